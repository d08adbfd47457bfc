/*
 * Base for list screens. It picks a PC or mobile layout by channel and records which one in
 * layoutType, sets the header title, and hosts one list fragment in the list container. Subclasses
 * supply the title plus the data and action hooks, and setFragmentState forwards the refresh and
 * load-more switches to the fragment.
 */
package com.rs.dhb.base.activity.listActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.utils.AppChannelUtils;

public abstract class ListActivity extends DHBActivity {
    /**
     * Values for layoutType; the PC layout goes with the channel that matches the application ID.
     */
    public static final int LAYOUT_TYPE_PC = 1;
    public static final int LAYOUT_TYPE_MOBILE = 2;
    @BindView(R.id.header_title)
    TextView headTitle;
    protected com.rs.dhb.base.activity.listActivity.mListFragment listFragment;
    protected int layoutType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("com.rs.dongyouxuan.net".equals(AppChannelUtils.getChannelName())) {
            setContentView(R.layout.activity_list);
            layoutType = LAYOUT_TYPE_PC;
        }else {
            setContentView(R.layout.activity_m_list);
            layoutType = LAYOUT_TYPE_MOBILE;
        }
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        headTitle.setText(getListTitle());
        // A fragment restored with the saved state is reused; otherwise a fresh one is added.
        listFragment = (mListFragment) getSupportFragmentManager().findFragmentById(R.id.list_container);
        if (listFragment == null) {
            listFragment = new mListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.list_container, listFragment).commit();
        }
        // Runs for both a restored fragment and a new one, so either one gets this activity.
        listFragment.setActivity(this);
    }

    /**
     * Needs listFragment, so this is only callable after onCreate has run initViews.
     */
    protected void setFragmentState(boolean canRefresh, boolean canLoadMore) {
        listFragment.setState(canRefresh, canLoadMore);
    }

    @OnClick(R.id.header_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Read once in onCreate, before the fragment is looked up or created.
     */
    protected abstract String getListTitle();

    protected abstract void onListFragmentReady(final Fragment fragment);

    protected abstract void loadData();

    protected abstract void onListAction(final int action, Object params);
}
