/*
 * Callback that passes a position and an associated object to its listener.
 */
package com.rs.dhb.base.listener;

public interface CallbackListener {

    void callBack(int position, Object object);
}
