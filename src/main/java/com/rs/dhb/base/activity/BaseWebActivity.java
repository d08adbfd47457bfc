/*
 * Base for web-page screens. After the parent setup, it picks one of two layouts by channel name,
 * binds the header views, and then either hides the header or shows the title a subclass supplies.
 * The web container is looked up in whichever layout was chosen, so both layouts need a view with
 * that ID.
 */
package com.rs.dhb.base.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.utils.AppChannelUtils;

public abstract class BaseWebActivity extends BaseAgentWebActivity implements View.OnClickListener {

    @BindView(R.id.header_root)
    RelativeLayout headLayout;
    @BindView(R.id.header_title)
    TextView headTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A channel matching the application ID gets the PC-style layout, and any other channel
        // gets the mobile one.
        if ("com.rs.dongyouxuan.net".equals(AppChannelUtils.getChannelName())) {
            setContentView(R.layout.activity_base_web);
        } else {
            setContentView(R.layout.activity_m_base_web);
        }
        // Binding must follow setContentView, since the bound views live in that layout.
        ButterKnife.bind(this);
        initHeader();
    }

    @NonNull
    @Override
    protected ViewGroup getWebContainer() {
        return findViewById(R.id.base_web_container);
    }

    private void initHeader() {
        // A null title hides the whole header bar.
        if (getHeaderTitle() == null) {
            headLayout.setVisibility(View.GONE);
        } else {
            headTitle.setText(getHeaderTitle());
        }
    }

    @Override
    @OnClick(R.id.header_back)
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            default:
                break;
        }
    }

    protected abstract String getHeaderTitle();
}
