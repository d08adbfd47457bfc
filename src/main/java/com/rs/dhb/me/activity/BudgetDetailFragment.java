/*
 * Shows one balance record. When its view is created, it posts a getDepositDetail request for the
 * record id in its arguments. The reply arrives on the main thread and is formatted into a single
 * text view. A failure shows the error text as a toast.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.base.callback.ResultListener;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequest;
import com.zenvidex.dhbplugin.common.ToastUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.net.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条收支记录的详情
 */
public class BudgetDetailFragment extends Fragment implements NetworkCallback {
    private TextView textV;
    private ResultListener listener;

    /**
     * type 是打开详情的来源（支付页为 1），详情本身不因来源而不同
     */
    public static BudgetDetailFragment newInstance(String id, int type) {
        // Only id goes into the arguments, which the system keeps when it recreates the fragment;
        // type is not stored.
        Bundle args = new Bundle();
        args.putString("id", id);
        BudgetDetailFragment fragment = new BudgetDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_list, container, false);
        textV = view.findViewById(R.id.pay_text);
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppContext.skey);
        // Requires the arguments set by newInstance; without them getArguments returns null and
        // this line throws.
        params.put("id", getArguments().getString("id"));
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("c", "DingHuo");
        requestParams.put("a", "getDepositDetail");
        // The business parameters travel as one JSON string in val, alongside the c and a fields.
        // The 1 passed below is the identifier echoed back to the callbacks.
        requestParams.put("val", JsonUtils.toJson(params));
        HttpRequest.request(getActivity(), this, C.BaseUrl, 1, requestParams);
        return view;
    }

    @Override
    public void networkSuccess(int interfaceIdentification, Object result) {
        String json = result.toString();
        // result is the whole response body. type, amount, remark and time are read from its data
        // object, in that order, to fill pay_record.
        textV.setText(getString(R.string.pay_record, JsonUtils.getJsonValue(json, "data", "type"),
                JsonUtils.getJsonValue(json, "data", "amount"), JsonUtils.getJsonValue(json, "data", "remark"),
                JsonUtils.getJsonValue(json, "data", "time")));
    }

    @Override
    public void networkFailure(int interfaceIdentification, Object result) {
        ToastUtils.showToast(getContext(), String.valueOf(result));
    }
}
