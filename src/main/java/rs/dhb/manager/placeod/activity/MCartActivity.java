package rs.dhb.manager.placeod.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 代客下单购物车
 */
public class MCartActivity extends DHBActivity {

    //每次进入代客下单页面生成，标识本次购物车
    public static String cartToken;
}
