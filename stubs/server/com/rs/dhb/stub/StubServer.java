package com.rs.dhb.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;

/**
 * 替身：App 的订货/支付服务器（C.BaseUrl）。真服务器在这里拿不到，这个小 HTTP 服务在本机空闲端口上
 * 按 c/a 应答 App 发来的表单（c、a、val=JSON），答案都由 dhb-data.json 的数据状态和请求算出：
 * 余额支付扣款、超额拒绝；设备校验（授权）一律拒绝；网关支付在测试自己调用 markPaid 前一直是未付 "N"。
 */
public class StubServer {
    private static final String[] UNITS = {"base_units", "middle_units", "container_units"};
    private static final String[] UNIT_PRICES = {"whole_price", "middle_unit_whole_price", "big_unit_whole_price"};
    private static final String TIME = "yyyy-MM-dd HH:mm:ss", STAMP = "yyyyMMddHHmmss";
    private final Map<String, JsonObject> pays = new HashMap<>();
    private JsonObject d;
    private int seq;

    public static StubServer start() {
        StubServer s = new StubServer();
        s.reset();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", s::handle);
            http.start();
            System.setProperty("dhb.server", "http://localhost:" + http.getAddress().getPort() + "/");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return s;
    }

    /** 重新载入数据文件，丢掉之前的支付单 */
    public synchronized void reset() {
        d = new JsonParser().parse(new InputStreamReader(StubServer.class.getResourceAsStream("/dhb-data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        pays.clear();
    }

    /** 测试自己标记一笔网关支付的结果；成功时订单已付，充值则入余额 */
    public synchronized void markPaid(String paySn, boolean success) {
        JsonObject p = pays.get(paySn);
        p.addProperty("is_success", success ? "T" : "F");
        if (!success) return;
        List<JsonObject> os = orders(p, "orders_num", false);
        for (JsonObject o : os) o.addProperty("pay_status", "T");
        if (os.isEmpty()) {
            d.addProperty("balance", money(num(s(d, "balance")) + num(s(p, "amount"))));
            addDeposit(s(p, "amount"), "充值", "在线充值" + paySn);
        }
    }

    public synchronized String balance() {
        return s(d, "balance");
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) f.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        String val = f.get("val");
        JsonObject r;
        try {
            JsonObject v = val == null || val.isEmpty() ? new JsonObject() : new JsonParser().parse(val).getAsJsonObject();
            synchronized (this) {
                r = obj("code", "200", "message", "ok", "action_time", now(TIME), "data", answer(f.get("c") + "/" + f.get("a"), v));
            }
        } catch (RuntimeException e) {
            String code = e instanceof IllegalStateException ? "400" : e instanceof IllegalArgumentException ? "404" : "500";
            r = obj("code", code, "message", String.valueOf(e.getMessage()), "action_time", now(TIME));
        }
        byte[] b = r.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private JsonObject answer(String ca, JsonObject v) {
        JsonArray l = new JsonArray();
        switch (ca) {
            case "SynManager/synNewData": {
                String lt = s(v, "last_time");
                return obj("is_need", lt.isEmpty() || lt.compareTo(s(d, "goods_time")) < 0);
            }
            case "SynManager/checkDevice": // 设备授权校验：替身一律不放行
                return obj("is_legal", "F", "barcode", s(v, "barcode"));
            case "SynManager/getGoodsStock": {
                JsonObject g = find(arr("goods"), "goods_id", s(v, "goods_id"), "商品不存在");
                if (!"T".equals(s(v, "more")))
                    return obj("stock", s(find(g.getAsJsonArray("options"), "options_id", s(v, "options_id"), "规格不存在"), "stock"));
                for (JsonElement o : g.getAsJsonArray("options")) l.add(pick(obj(), o, "options_id", "price_id", "stock"));
                return obj("list", l);
            }
            case "SynManager/synBaseGoods":
                for (JsonElement g : arr("goods"))
                    l.add(pick(obj(), g, "goods_id", "goods_name", "goods_num", "base_units", "middle_units",
                            "container_units", "base2middle_unit_rate", "conversion_number", "category_id"));
                return obj("time", s(d, "goods_time"), "list", l);
            case "SynManager/synBaseGoodsPrice":
                for (JsonElement g : arr("goods"))
                    for (JsonElement o : g.getAsJsonObject().getAsJsonArray("options")) {
                        JsonObject p = pick(obj("company_id", s(d, "company_id")), g, "goods_id");
                        l.add(pick(p, o, "price_id", "options_id", "options_name", "options_barcode", "options_middle_barcode",
                                "options_big_barcode", "selling_price", "whole_price", "middle_unit_whole_price", "big_unit_whole_price"));
                    }
                return obj("list", l);
            case "ManagerHome/getSystemInfo": {
                JsonObject r = d.getAsJsonObject("settings").deepCopy();
                String date = s(d, "expire_date");
                if (ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date)) <= 30) {
                    l.add(obj("type", "telephone", "value", s(d, "telephone"), "name", "联系客服"));
                    l.add(obj("type", "index", "name", "我知道了"));
                    r.add("dialog", obj("dialog_type", "expire", "button", l, "message", obj("title", "到期提醒",
                            "content", "您的订货系统使用期限至" + date + "，为免影响使用，请及时续费", "params", date)));
                }
                return r;
            }
            case "ManagerClient/getClientList":
                for (JsonElement c : arr("clients")) l.add(pick(obj(), c, "client_id", "client_name"));
                return obj("count", String.valueOf(l.size()), "list", l);
            case "ManagerClient/getStaffList": {
                String company = s(find(arr("clients"), "client_id", s(v, "client_id"), "客户不存在"), "company_id");
                for (JsonElement st : arr("staff"))
                    if (company.equals(s(st, "company_id"))) l.add(pick(obj(), st, "staff_id", "staff_name"));
                return obj("list", l);
            }
            case "ManagerGoods/getGoodsList": {
                find(arr("clients"), "client_id", s(v, "client_id"), "客户不存在");
                String control = s(d.getAsJsonObject("settings").getAsJsonObject("inventory_set"), "inventory_control");
                for (JsonElement ge : arr("goods")) {
                    JsonArray opts = ge.getAsJsonObject().getAsJsonArray("options");
                    for (JsonElement oe : opts)
                        for (int u = 0; u < 3; u++) { // 每个单位一行
                            if (s(ge, UNITS[u]).isEmpty()) continue;
                            JsonObject r = obj("multi_id", opts.size() > 1 ? s(oe, "options_id") : "0", "options", s(oe, "options_name"),
                                    "cart_units", UNITS[u], "order_units", UNITS[u], "whole_price", s(oe, UNIT_PRICES[u]),
                                    "base_barcode", s(oe, "options_barcode"), "middle_barcode", s(oe, "options_middle_barcode"),
                                    "is_out_of_stock", num(s(oe, "stock")) > 0 ? "F" : "T", "inventory_control", control, "cart_num", "");
                            pick(r, ge, "goods_id", "goods_name", "goods_num", "category_id", "base_units", "middle_units",
                                    "container_units", "conversion_number", "base2middle_unit_rate", "translation");
                            l.add(pick(r, oe, "price_id", "options_id", "selling_price", "middle_unit_whole_price", "big_unit_whole_price", "stock"));
                        }
                }
                return obj("count", String.valueOf(l.size()), "cpage", "1", "list", l);
            }
            case "PayApi/getPayMethods": {
                boolean recharge = "recharge".equals(s(v, "type"));
                List<JsonObject> os = orders(v, "orders_num", !recharge);
                double sum = 0;
                for (JsonObject o : os) sum += num(s(o, "amount"));
                String should = recharge ? s(v, "amount") : money(sum); // 充值金额照请求
                for (JsonElement pe : arr("pay_methods")) {
                    String type = s(pe, "paytype_value");
                    if (recharge && (type.equals("Deposit") || type.equals("Delivery"))) continue;
                    JsonObject m = obj("money", type.equals("Deposit") ? s(d, "balance") : "", "min", "", "max", "",
                            "is_manager", "T", "is_client", "T", "ordersNum", s(v, "orders_num"), "shouldPay", should);
                    l.add(pick(m, pe, "paytype", "paytype_value", "min", "max"));
                }
                JsonObject first = os.isEmpty() ? obj() : os.get(0);
                return obj("list", l, "is_red", "T".equals(s(first, "is_red")) ? "T" : "F", "red_describle", s(first, "red_describle"));
            }
            case "DingHuo/depositPay": {
                List<JsonObject> os = orders(v, "orders_num", true);
                double amt = amount(v), bal = num(s(d, "balance"));
                if (amt > bal + 0.001) throw no("余额不足");
                d.addProperty("balance", money(bal - amt));
                for (JsonObject o : os) o.addProperty("pay_status", "T");
                addDeposit("-" + money(amt), "订单支付", "订单" + s(v, "orders_num"));
                return obj("orders_num", s(v, "orders_num"), "amount", money(amt), "balance", s(d, "balance"));
            }
            case "DingHuo/deliveryPay": {
                for (JsonObject o : orders(v, "orders_num", true)) o.addProperty("pay_status", "D"); // 货到付款
                return obj("orders_num", s(v, "orders_num"), "pay_status", "D");
            }
            case "DingHuo/getDepositList":
                for (int i = arr("deposits").size() - 1; i >= 0; i--) l.add(arr("deposits").get(i)); // 最新在前
                return obj("balance", s(d, "balance"), "list", l);
            case "DingHuo/getDepositDetail":
                return find(arr("deposits"), "id", s(v, "id"), "记录不存在");
            case "AlipayApi/alipayPay": {
                orders(v, "orders_num", false);
                String n = s(v, "orders_num"), para = "out_trade_no=" + (n.isEmpty() ? "CZ" + now(STAMP) : n) + "&total_amount="
                        + money(amount(v)) + "&subject=" + s(d, "company_name") + (n.isEmpty() ? "充值" : "订单" + n);
                // The sign is a plain MD5 hex of the parameter string. Alipay's app payment string
                // is instead signed with RSA and names its sign_type.
                return obj("para", para + "&sign=" + md5(para));
            }
            case "QuickApi/weChatPay": {
                orders(v, "orders_num", false);
                amount(v);
                if (s(v, "openid").isEmpty()) throw no("缺少openid，请先微信授权");
                // The prepayid is built here from the time and a counter. WeChat Pay issues it
                // from its unified order call.
                String prepay = "wx" + now(STAMP) + (++seq), ts = String.valueOf(System.currentTimeMillis() / 1000);
                JsonObject r = obj("appid", s(v, "appid"), "partnerid", s(d.getAsJsonObject("wechat"), "partnerid"),
                        "prepayid", prepay, "package", "Sign=WXPay", "noncestr", md5(prepay), "timestamp", ts);
                // The sign is the uppercased MD5 of this object's JSON text followed by
                // company_id. WeChat Pay instead hashes the parameters sorted as key=value pairs
                // joined by &, with the merchant API key appended.
                r.addProperty("sign", md5(r + s(d, "company_id")).toUpperCase());
                return r;
            }
            case "QuickApi/getOpenId":
                if (s(v, "code").isEmpty()) throw no("缺少code");
                return obj("open_id", s(d.getAsJsonObject("wechat"), "open_id_prefix") + md5(s(v, "code")).substring(0, 22));
            case "ZhongjinPayApi/addTransOrder": {
                orders(v, "order_sn", false);
                String sn = "ZJ" + now(STAMP) + String.format("%03d", ++seq);
                pays.put(sn, obj("pay_sn", sn, "amount", money(amount(v)), "orders_num", s(v, "order_sn"),
                        "paytype_value", s(v, "paytype_value"), "is_success", "N"));
                return pick(obj(), pays.get(sn), "pay_sn", "amount", "orders_num");
            }
            case "ZhongjinPayApi/payConfirm": {
                String sn = s(pay(v), "pay_sn");
                long exp = System.currentTimeMillis() + 15 * 60_000;
                String url = "ALIPAY".equals(s(v, "scan_code")) ? "https://qr.alipay.com/" + sn : "weixin://wxpay/bizpayurl?pr=" + sn;
                return obj("pay_sn", sn, "codeUrl", url, "expireTimeText",
                        new SimpleDateFormat(TIME).format(new Date(exp)), "expireTimestamp", String.valueOf(exp / 1000));
            }
            case "ZhongjinPayApi/getPayInformation":
                return pick(obj(), pay(v), "pay_sn", "is_success");
            case "MyBankApi/payMyBankOrder":
                orders(v, "orders_num", false);
                return pick(obj("orders_num", s(v, "orders_num"), "amount", money(amount(v))), d.getAsJsonObject("mybank"),
                        "payee_name", "payee_card_no", "bank_name");
            case "RedPack/receiveRedPack": {
                JsonObject o = find(arr("orders"), "orders_num", s(v, "orders_num"), "订单不存在"), rp = d.getAsJsonObject("redpack");
                if (!"T".equals(s(o, "is_red"))) throw no("该订单没有红包");
                if ("T".equals(s(o, "red_received"))) throw no("红包已领取");
                if ("T".equals(s(rp, "is_follow"))) o.addProperty("red_received", "T"); // 未关注则不算领取
                return pick(obj("amount", s(o, "red_amount")), rp, "is_follow", "nickname");
            }
            default:
                throw new IllegalArgumentException("没有这个接口：" + ca);
        }
    }

    /** 请求里的订单（合并支付时逗号分隔），都须存在且未付；空单号（充值）给空表，除非 required */
    private List<JsonObject> orders(JsonObject v, String key, boolean required) {
        List<JsonObject> os = new ArrayList<>();
        for (String n : s(v, key).split(",")) {
            if (n.trim().isEmpty()) continue;
            JsonObject o = find(arr("orders"), "orders_num", n.trim(), "订单不存在");
            if ("T".equals(s(o, "pay_status"))) throw no("订单已支付");
            if ("D".equals(s(o, "pay_status"))) throw no("订单已选择货到付款");
            os.add(o);
        }
        if (required && os.isEmpty()) throw no("订单不存在");
        return os;
    }

    private JsonObject pay(JsonObject v) {
        JsonObject p = pays.get(s(v, "pay_sn"));
        if (p == null) throw no("支付单不存在");
        return p;
    }

    private double amount(JsonObject v) {
        double a = num(s(v, "amount"));
        if (a <= 0) throw no("金额不正确");
        return a;
    }

    private void addDeposit(String amount, String type, String remark) {
        JsonArray ds = arr("deposits");
        ds.add(obj("id", String.valueOf(501 + ds.size()), "amount", amount, "type", type, "remark", remark, "time", now(TIME)));
    }

    private static JsonObject find(JsonArray list, String key, String value, String missing) {
        for (JsonElement e : list) if (value.equals(s(e, key))) return e.getAsJsonObject();
        throw no(missing);
    }

    private static JsonObject pick(JsonObject into, JsonElement src, String... keys) {
        JsonObject o = src.getAsJsonObject();
        for (String k : keys) if (o.has(k)) into.add(k, o.get(k));
        return into;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object x = kv[i + 1];
            if (x instanceof JsonElement) o.add((String) kv[i], (JsonElement) x);
            else if (x instanceof Boolean) o.addProperty((String) kv[i], (Boolean) x);
            else o.addProperty((String) kv[i], String.valueOf(x));
        }
        return o;
    }

    private static String s(JsonElement e, String k) {
        JsonObject o = e.getAsJsonObject();
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static IllegalStateException no(String message) { // 拒绝：code 400
        return new IllegalStateException(message);
    }

    private JsonArray arr(String name) {
        return d.getAsJsonArray(name);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
