/*
 * Reuses the client picker to list staff for the client_id passed in the intent. Rows are labelled
 * by staff_name, and staff_id and staff_name are returned with STAFF_RESULT_CODE.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择客户所属公司的业务员（退货时）
 */
public class MStaffChooseActivity extends MCustomChooseActivity {

    @Override
    protected void loadList() {
        mTvTitle.setText("选择业务员");
        Map<String, String> data = new HashMap<>();
        // A missing client_id extra puts null into the request map.
        data.put("client_id", getIntent().getStringExtra("client_id"));
        request("getStaffList", data);
    }

    @Override
    protected String nameKey() {
        return "staff_name";
    }

    @Override
    protected void onPick(Map<String, String> row) {
        Intent intent = new Intent();
        intent.putExtra("staff_id", row.get("staff_id"));
        intent.putExtra("staff_name", row.get("staff_name"));
        setResult(MOrderValetActivity.STAFF_RESULT_CODE, intent);
        finish();
    }
}
