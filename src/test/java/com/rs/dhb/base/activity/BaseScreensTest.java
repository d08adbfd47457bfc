/*
 * Runs Robolectric checks on three base screens: DHBActivity's side effects on create and destroy,
 * a ListActivity subclass hosting its list fragment, and a BaseWebActivity subclass loading a URL
 * from its intent. ListScreen and WebScreen are minimal subclasses that record which hooks the
 * base classes call and in what order. The list test then drives scrolling, pull-to-refresh and
 * back through real views and reads that record. WebScreen's title is a static field, so each test
 * sets it before building the activity.
 */
package com.rs.dhb.base.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.listActivity.ListActivity;
import com.zenvidex.dhbplugin.common.ActivityCollector;
import com.zenvidex.dhbplugin.common.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Logs each hook the base list screen invokes into calls, so a test can assert the exact
     * order, such as ready, load, action1, load.
     */
    public static class ListScreen extends ListActivity {
        final List<String> calls = new ArrayList<>();
        Fragment fragment;

        @Override
        protected String getListTitle() {
            return "订单列表";
        }

        @Override
        protected void onListFragmentReady(Fragment fragment) {
            this.fragment = fragment;
            calls.add("ready");
            // Installs 40 rows of 100 pixels, so the list is taller than the screen and can be
            // scrolled to its end, which is what makes the base class ask for more.
            RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.list_view);
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                    TextView row = new TextView(parent.getContext());
                    row.setHeight(100);
                    return new RecyclerView.ViewHolder(row) {};
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return 40;
                }
            });
        }

        /**
         * Each load is recorded and then reports setFragmentState(false, true); after this the
         * test sees refresh disabled, and a scroll to the end still triggers one list action.
         */
        @Override
        protected void loadData() {
            calls.add("load");
            setFragmentState(false, true);
        }

        /**
         * After an action the state becomes (true, false): refresh is enabled, and the test's
         * second scroll adds no further action.
         */
        @Override
        protected void onListAction(int action, Object params) {
            calls.add("action" + action);
            setFragmentState(true, false);
        }
    }

    /**
     * The title is read from a static field, so a test can choose it before the activity is built;
     * a null title hides the header (see the last check below).
     */
    public static class WebScreen extends BaseWebActivity {
        static String title;

        @Override
        protected String getHeaderTitle() {
            return title;
        }
    }

    // ButterKnife re-enables clicks from a posted task
    @After
    public void releaseClicks() {
        // Runs the click re-enable task now, so it cannot fire during the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A running task whose top activity is WebScreen is registered before setup, because
     * DHBActivity stores that class name under recent_page; the test also checks theme, portrait
     * lock, and ActivityCollector membership from create until destroy.
     */
    @Test
    public void baseActivitySetsThemePortraitCollectorAndRecentPage() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, WebScreen.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        ActivityController<DHBActivity> controller = Robolectric.buildActivity(DHBActivity.class).setup();
        DHBActivity activity = controller.get();
        assertEquals(R.style.ThemeOrange, activity.getThemeResId());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(ActivityCollector.activities.contains(activity));
        assertEquals(WebScreen.class.getName(), PrefsUtils.getString(activity, "recent_page"));
        controller.destroy();
        assertFalse(ActivityCollector.activities.contains(activity));
    }

    /**
     * Follows the list screen through its life: header text from getListTitle, fragment placed in
     * list_container, then ready before load.
     */
    @Test
    public void listScreenHostsFragmentAndFollowsItsState() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        assertEquals("订单列表", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
        assertEquals(screen.fragment, screen.getSupportFragmentManager().findFragmentById(R.id.list_container));
        assertEquals(Arrays.asList("ready", "load"), screen.calls);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) screen.findViewById(R.id.list_refresh);
        assertFalse(refresh.isEnabled());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_view);
        // Two scrolls far past 40 × 100 pixels both reach the end, yet calls gains only one
        // action1, because the action set the state that stops further requests.
        list.scrollBy(0, 100000);
        list.scrollBy(0, 100000);
        assertEquals(Arrays.asList("ready", "load", "action1"), screen.calls);
        assertTrue(refresh.isEnabled());
        // Calls the SwipeRefreshLayout's stored listener directly, since a refresh normally comes
        // from a gesture; the base class answers with loadData, the fourth recorded call.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertEquals("load", screen.calls.get(3));
        screen.findViewById(R.id.header_back).performClick();
        assertTrue(screen.isFinishing());
        // After recreate the fragment manager restores the existing fragment instead of adding a
        // second one, and the new instance records ready and load once.
        ListScreen again = Robolectric.buildActivity(ListScreen.class).setup().recreate().get();
        assertEquals(1, again.getSupportFragmentManager().getFragments().size());
        assertEquals(Arrays.asList("ready", "load"), again.calls);
    }

    @Test
    public void webScreenShowsTitleLoadsPageAndFinishes() {
        // The URL travels in the url extra; the screen loads it into a WebView that it adds as the
        // first child of base_web_container.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebScreen.class).putExtra("url", "http://localhost/help");
        WebScreen.title = "帮助";
        WebScreen screen = Robolectric.buildActivity(WebScreen.class, intent).setup().get();
        assertEquals("帮助", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
        WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.base_web_container)).getChildAt(0);
        assertEquals("http://localhost/help", shadowOf(web).getLastLoadedUrl());
        screen.findViewById(R.id.header_back).performClick();
        assertTrue(screen.isFinishing());

        // With a null title the whole header_root is GONE, not just empty text.
        WebScreen.title = null;
        screen = Robolectric.buildActivity(WebScreen.class, intent).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.header_root).getVisibility());
    }
}
