/*
 * position identifies the list item, and obj carries whatever data the caller attaches.
 */
package com.rs.dhb.base.listener;

import android.view.View;

/**
 * 列表项的点击和数值修改
 */
public interface ItemClickListener {

    void adapterViewClicked(int position, View view, Object obj);

    void valueChange(int position, Object obj);
}
