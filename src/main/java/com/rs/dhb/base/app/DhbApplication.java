/*
 * Application start-up: it publishes itself as the global context, initializes Sugar ORM, and then
 * lets a system property override the server address.
 */
package com.rs.dhb.base.app;

import android.app.Application;

import com.orm.SugarContext;
import com.rs.dhb.config.C;

public class DhbApplication extends Application {

    /** 微信开放平台的 AppID（发布时填本应用登记的 AppID） */
    public static final String WXAPPID = "wx0000000000000000";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything that reads AppContext.context afterwards finds it.
        AppContext.context = this;
        SugarContext.init(this);
        // 服务器地址可用系统属性 dhb.server 指定
        C.BaseUrl = System.getProperty("dhb.server", C.BaseUrl);
    }
}
