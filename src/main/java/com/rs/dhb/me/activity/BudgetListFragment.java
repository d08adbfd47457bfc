/*
 * Wallet list. When its view is created, it requests getDepositList with the login skey, then
 * shows the balance and one clickable row for each record in the reply. Row taps and the recharge
 * button go to the host through the ResultListener, which must be set before either can happen.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.base.callback.ResultListener;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequest;
import com.zenvidex.dhbplugin.common.ToastUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.net.NetworkCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 余额明细：可用余额和收支记录，点一条回报 8（记录 id），右上角充值回报 200
 */
public class BudgetListFragment extends Fragment implements NetworkCallback {
    @BindView(R.id.pay_text)
    TextView balanceV;
    @BindView(R.id.pay_list)
    LinearLayout listV;
    private ResultListener listener;

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * 页面右上角的“充值”
     */
    public void onRightButtonClick() {
        // The host treats 200 as go-to-recharge. listener must already be set, or this call
        // throws.
        listener.onResult(200, 0, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_list, container, false);
        // Binds balanceV and listV before the request goes out, so the reply finds them in place.
        ButterKnife.bind(this, view);
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppContext.skey);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("c", "DingHuo");
        requestParams.put("a", "getDepositList");
        requestParams.put("val", JsonUtils.toJson(params));
        HttpRequest.request(getActivity(), this, C.BaseUrl, 1, requestParams);
        return view;
    }

    @Override
    public void networkSuccess(int interfaceIdentification, Object result) {
        try {
            // Expected shape: data holds balance and a list of records, each with type, amount,
            // remark and time, and optionally id.
            JSONObject data = new JSONObject(result.toString()).getJSONObject("data");
            balanceV.setText(getString(R.string.pay_balance, data.getString("balance")));
            JSONArray list = data.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                // Declared final so the click listener below captures this record rather than the
                // loop variable.
                final JSONObject record = list.getJSONObject(i);
                TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_pay_text, listV, false);
                item.setText(getString(R.string.pay_record, record.getString("type"), record.getString("amount"),
                        record.getString("remark"), record.getString("time")));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // optString gives an empty string when a record has no id, so the host
                        // still receives a string.
                        listener.onResult(8, 0, record.optString("id"));
                    }
                });
                // Rows are appended to the listV of the current view. A view recreated by
                // onCreateView starts empty.
                listV.addView(item);
            }
        } catch (JSONException e) {
            // A missing field ends the loop here, and any rows already added stay visible.
            ToastUtils.showToast(getContext(), getString(R.string.request_fail));
        }
    }

    @Override
    public void networkFailure(int interfaceIdentification, Object result) {
        ToastUtils.showToast(getContext(), String.valueOf(result));
    }
}
