/*
 * Derives the receive-message permission name from the application ID plus a suffix.
 */
package com.rs.dhb;

public final class Permissions {
  public static final class ReceiveMsgPermission {
    public static final String RECEIVE_MSG_PERMISSION = com.rs.dhb.BuildConfig.APPLICATION_ID + ".permission.RECEIVE_MSG";
  }
}
