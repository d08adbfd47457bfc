package com.rs.dhb.config;

/**
 * 全局配置
 */
public class C {

    /** 服务器地址，默认本机；启动时由 DhbApplication 读取设置 */
    public static String BaseUrl = "http://localhost:8080/";
    /** 微信授权成功后置为 true，支付页回到前台时发起支付 */
    public static boolean WXPAY = false;
    /** 微信支付结果："true"、"false"，未出结果为 "" */
    public static String WXPAYFINISH = "";
}
