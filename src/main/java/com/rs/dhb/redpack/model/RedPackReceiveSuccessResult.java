/*
 * Parsed reply of a red-packet claim, holding the follow flag and the nickname that
 * RedPackManager.showReceived can put in its message.
 */
package com.rs.dhb.redpack.model;

/**
 * 领红包（RedPack/receiveRedPack）：is_follow 为 F 时没有关注公众号，红包没有发出
 */
public class RedPackReceiveSuccessResult {
    private RedPackData data;

    public RedPackData getData() {
        return data;
    }

    public static class RedPackData {
        private String is_follow;
        private String nickname;

        public String getIs_follow() {
            return is_follow;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
