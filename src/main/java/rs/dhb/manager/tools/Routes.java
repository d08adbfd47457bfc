/*
 * Route path constants grouped by area in nested static classes. The strings themselves are the
 * route keys, so editing a value changes which route a caller refers to.
 */
package rs.dhb.manager.tools;

/**
 * 页面路由路径
 */

public class Routes {

    /**
     * Nested groups are reached through this class, e.g.
     * Routes.MainRoutes.OrderRoutes.ORDER_VALET.
     */
    public static class MainRoutes {
        public static final String FRAGMENT_CONTAINER = "/m/fragment/container";

        public static final String GOODS_ADD = "/m/goods/add";
        public static final String STOCK_INVENTORY = "/m/stock/inventory";
        //数据看板
        public static final String DATA_BOARD = "/m/data/boardash";
        //员工提成
        public static final String STAFF_COMMISSION = "/m/staff/commission";
        //联盟管理
        public static final String UNION_MANAGEMENT = "/m/union/managment";
        //建议与反馈
        public static final String SUGGESTION_FEEDBACK = "/m/suggestion/fadeback";
        /**
         * Message pages share the "/m/message/" prefix.
         */
        public static class MessageRoutes {
            public static final String COMPANY_PLACARD = "/m/message/company_placard";
            public static final String SYSTEM_PLACARD = "/m/message/system_placard";
            public static final String SYSTEM_DETAIL = "/m/message/system_detail";
        }

        public static class ClientRoutes {
            public static final String CLIENT_ADD = "/m/client/add";
            public static final String CLIENT_INVITE = "/m/client/invite";
        }

        public static class OrderRoutes{
            public static final String ORDER_VALET = "/m/order/valet";
            public static final String ORDER_RECEIPTS = "/m/order/recepts";
            public static final String ORDER_STOCK = "/m/order/stock";
        }

    }

    /**
     * Declares no routes.
     */
    public static class PlaceholderRoutes { }
}
