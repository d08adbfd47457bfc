/*
 * Common base for app screens. onCreate applies the theme, records the class name for page
 * analytics, flags an invalid network environment, and styles the status bar by channel and
 * Android version. It also locks the screen to portrait and registers the activity in a shared
 * collector. onDestroy cancels this activity's tagged HTTP requests and unregisters it. onResume
 * and onPause send paired page-start and page-end analytics events under the same recorded name,
 * and onResume also stores the top activity's class name as the recent page.
 */
package com.rs.dhb.base.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.network.http.HttpRequest;
import com.rs.dhb.utils.AppChannelUtils;
import com.rs.dhb.utils.StatusBarUtils;
import com.zenvidex.dhbplugin.common.ActivityCollector;
import com.zenvidex.dhbplugin.common.PrefsUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.http.okhttp.OkHttpUtils;

@SuppressLint("Registered")
public class DHBActivity extends AppCompatActivity {

    /**
     * Set in onCreate when HttpRequest reports the environment as invalid and never cleared here,
     * so subclasses should read it after calling super.onCreate.
     */
    protected boolean hasInvalidEnv = false;

    /**
     * Replaced in onCreate by the runtime subclass's simple name, so analytics events report the
     * concrete screen.
     */
    private String pageName = "DHBActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API level 26 exactly gets its own theme, and every other level uses the default orange
        // theme.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setTheme(R.style.ThemeOrangeEight);
        } else {
            setTheme(R.style.ThemeOrange);
        }
        pageName = this.getClass().getSimpleName();
        if (!HttpRequest.isEnvironmentValid(this)) {
            hasInvalidEnv = true;
        }
        // Translucent status is skipped on one device model even when it is supported.
        if (AppContext.isTranslucentStatusSupported()
                && !"EVA-AL10".equals(Build.MODEL)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if ("com.rs.dongyouxuan.net".equals(AppChannelUtils.getChannelName())) {
                StatusBarUtils.initStatusBar(this);
            } else {
                // Other channels undo the translucent flags on M and later and paint a solid
                // status bar color instead; below M, the translucent flag stays set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    setStatusBarColorRes(getStatusBarColorRes());
                }
            }
        }
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ActivityCollector.addActivity(this);
        Logger.d("\nthis is " + pageName + "\n===============================================================");
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * Subclasses override this to change the status bar color used for non-matching channels on M
     * and later.
     */
    protected int getStatusBarColorRes() {
        return R.color.bg_m_home_bg1;
    }

    /**
     * Does nothing below M.
     */
    public void setStatusBarColorRes(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    protected void initData() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, then drops it from the collector.
        OkHttpUtils.getInstance().cancelTag(this);
        ActivityCollector.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //记录当前用户最近浏览页面
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        // Only the top task is requested; an empty list leaves the previous recent_page value in
        // place.
        if (!runningTaskInfos.isEmpty()) {
            String runningActivity = runningTaskInfos.get(0).topActivity.getClassName();
            PrefsUtils.putString(this, "recent_page", runningActivity);
        }
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }
}
