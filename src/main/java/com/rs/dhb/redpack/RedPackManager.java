/*
 * A lazily created single instance offers two prompts. The first is a tip dialog asking the user
 * to follow first. The second is a popup under an anchor view naming who received the red packet
 * and for which order.
 */
package com.rs.dhb.redpack;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.view.TipDialog;

/**
 * 订单红包的提示：未关注公众号时提示先关注，领到后在标题下弹出
 */
public class RedPackManager {

    private static RedPackManager instance;

    public static RedPackManager getInstance() {
        // Creation is lazy and has no locking, so there is one instance only when this is called
        // from a single thread such as the UI thread.
        if (instance == null) {
            instance = new RedPackManager();
        }
        return instance;
    }

    public void showFollowTip(Activity activity) {
        new TipDialog(activity, R.style.MyDialog, activity.getString(R.string.pay_red_follow),
                activity.getString(R.string.wozhidaole_awj), true).show();
    }

    /**
     * 红包发到 nickname 的微信，点外面关闭
     */
    public void showReceived(View anchor, Activity activity, String nickname, String ordersNum) {
        TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_pay_text, null);
        view.setText(activity.getString(R.string.pay_red_received, nickname, ordersNum));
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets the outside-touch setting close the popup on older Android
        // versions.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }
}
