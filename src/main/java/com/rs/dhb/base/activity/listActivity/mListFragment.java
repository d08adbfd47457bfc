/*
 * Hosts a pull-to-refresh RecyclerView for a ListActivity. When the view is created, the activity
 * attaches its adapter and then the first load starts. Pulling down calls loadData again, and
 * reaching the bottom while scrolling down asks once for the next page. The activity answers
 * through setState, which stops both spinners and re-arms load-more.
 */
package com.rs.dhb.base.activity.listActivity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rs.dhb.R;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

/**
 * ListActivity 的列表：下拉刷新调用 loadData，滑到底部调用 onListAction(ACTION_LOAD_MORE, null)。
 * 页面在 onListFragmentReady 里给 list_view 设置 Adapter，数据到达后用 setState 说明还能否刷新、加载更多。
 */
public class mListFragment extends Fragment {

    public static final int ACTION_LOAD_MORE = 1;

    /**
     * Must be set with setActivity before the view is created, because onViewCreated and both
     * listeners call it without a null check.
     */
    private ListActivity activity;
    private SwipeRefreshLayout refreshLayout;
    private boolean canRefresh = true;
    /**
     * Stays off until the first setState allows it, so no page request fires before any data has
     * loaded.
     */
    private boolean canLoadMore = false;
    /**
     * Set when a load-more request goes out and cleared only by setState, so scrolling at the
     * bottom asks only once per page.
     */
    private boolean loadingMore = false;

    public void setActivity(ListActivity activity) {
        this.activity = activity;
    }

    /**
     * 同时结束正在进行的刷新和加载更多
     */
    public void setState(boolean canRefresh, boolean canLoadMore) {
        this.canRefresh = canRefresh;
        this.canLoadMore = canLoadMore;
        loadingMore = false;
        // setState may arrive before onViewCreated. The flags are kept, and onViewCreated applies
        // canRefresh later.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(canRefresh);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_m_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.list_refresh);
        refreshLayout.setEnabled(canRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                activity.loadData();
            }
        });
        RecyclerView list = view.findViewById(R.id.list_view);
        list.setLayoutManager(new DHBLinearLayoutManager(getContext()));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && canLoadMore && !loadingMore && !recyclerView.canScrollVertically(1)) {
                    loadingMore = true;
                    activity.onListAction(ACTION_LOAD_MORE, null);
                }
            }
        });
        // The adapter is attached before loadData so the first results have somewhere to go.
        activity.onListFragmentReady(this);
        activity.loadData();
    }
}
