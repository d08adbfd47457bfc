/*
 * Lists clients from the server in a plain ListView and returns the chosen one to the caller
 * through setResult. loadList, request, nameKey and onPick are protected hooks. A subclass can
 * change the action and parameters sent, which map key labels each row, and what result is
 * returned, while parsing and list wiring stay here. Rows are kept as string maps, so any key the
 * server sends is available to onPick.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequest;
import com.zenvidex.dhbplugin.common.ToastUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.net.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择客户
 */
public class MCustomChooseActivity extends DHBActivity implements NetworkCallback {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lv_list)
    ListView mLvList;

    private List<Map<String, String>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mlist);
        ButterKnife.bind(this);
        loadList();
    }

    protected void loadList() {
        mTvTitle.setText("选择客户");
        request("getClientList", new HashMap<String, String>());
    }

    protected void request(String action, Map<String, String> data) {
        // Adds the session key to the caller's own map, which is mutated, so callers pass only
        // action-specific fields.
        data.put("skey", AppContext.skey);
        Map<String, String> maps = new HashMap<>();
        maps.put("c", "ManagerClient");
        maps.put("a", action);
        maps.put("val", JsonUtils.mapToJson(data));
        // Every request from this screen, including subclass ones, uses code 1002, and the success
        // callback does not check it.
        HttpRequest.request(this, C.BaseUrl, 1002, maps);
    }

    protected String nameKey() {
        return "client_name";
    }

    protected void onPick(Map<String, String> row) {
        Intent intent = new Intent();
        intent.putExtra("clientId", row.get("client_id"));
        intent.putExtra("clientName", row.get("client_name"));
        // Client id and name go back under camel-case extra keys, unlike the staff picker's
        // snake-case keys, so the caller must read the matching names.
        setResult(MOrderValetActivity.CLIENT_RESULT_CODE, intent);
        finish();
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        // Reads data.list from the reply and keeps the parsed rows in a field, so the click
        // handler can map a list position back to its full row.
        list = (List<Map<String, String>>) JsonUtils.jsonToObject(JsonUtils.getJsonValue(result.toString(), "data", "list").toString(),
                new TypeToken<List<Map<String, String>>>() {}.getType());
        List<String> names = new ArrayList<>();
        for (Map<String, String> row : list) {
            // A row missing the name key adds a null label, which keeps label positions aligned
            // with list.
            names.add(row.get(nameKey()));
        }
        mLvList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(list.get(position));
            }
        });
    }

    @Override
    public void networkFailure(int requestCode, Object msg) {
        ToastUtils.showToast(this, String.valueOf(msg));
    }
}
