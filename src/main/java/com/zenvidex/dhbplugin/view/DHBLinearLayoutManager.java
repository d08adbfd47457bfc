/*
 * Supplies a LinearLayoutManager fixed to vertical, non-reversed layout, so callers pass only a
 * Context.
 */
package com.zenvidex.dhbplugin.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 纵向列表的 LayoutManager
 */
public class DHBLinearLayoutManager extends LinearLayoutManager {

    public DHBLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
