/*
 * Accepts a barcode typed into a text field in place of a camera scan and forwards it to the scan
 * result screen. All extras of this screen's intent, such as the client name, are carried over.
 */
package rs.dhb.manager.placeod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppContext;
import com.zenvidex.dhbplugin.common.ToastUtils;
import com.zenvidex.dhbplugin.utils.StringUtils;

/**
 * 扫码下单：本机无摄像头扫码，手动录入条码代替
 */
public class MScanActivity extends DHBActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.edt_code)
    EditText mEdtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mscan);
        ButterKnife.bind(this);
        mTvTitle.setText("扫码下单");
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        // Surrounding spaces are trimmed, so an entry of only spaces counts as empty.
        String code = mEdtCode.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToast(this, "请输入条码");
            return;
        }
        Intent intent = new Intent(this, MPDAScanActivity.class);
        // Copying the incoming extras first lets the result screen read client_name from them;
        // barcode is added on top.
        intent.putExtras(getIntent());
        intent.putExtra("barcode", code);
        AppContext.startActivity(intent, this);
    }
}
