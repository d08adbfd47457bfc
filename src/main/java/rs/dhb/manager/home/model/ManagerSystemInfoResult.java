/*
 * JSON model for the system-info reply. Its data object holds inventory settings, order and
 * returns rights, a salesman flag as a string, and an optional dialog description made of a type,
 * a button list and a message. Fields are private with getters only, so values come solely from
 * JSON parsing by field name. Field names must keep matching the server keys for parsing to fill
 * them.
 */
package rs.dhb.manager.home.model;

import java.util.List;

/**
 * 管理端系统信息：库存、订单设置及系统提示框
 */
public class ManagerSystemInfoResult {

    private ManagerSystemInfoData data;

    public ManagerSystemInfoData getData() {
        return data;
    }

    public static class ManagerSystemInfoData {
        private InventorySet inventory_set;
        private OrderSet order_set;
        private String is_salesman;
        /**
         * The home screen passes this to DialogFactory to build the server-driven prompt.
         */
        private DialogBean dialog;

        public InventorySet getInventory_set() {
            return inventory_set;
        }

        public OrderSet getOrder_set() {
            return order_set;
        }

        public String getIs_salesman() {
            return is_salesman;
        }

        public DialogBean getDialog() {
            return dialog;
        }
    }

    public static class InventorySet {
        private String inventory_control;

        public String getInventory_control() {
            return inventory_control;
        }
    }

    public static class OrderSet {
        private String order_rights;
        private String returns_rights;

        public String getOrder_rights() {
            return order_rights;
        }

        public String getReturns_rights() {
            return returns_rights;
        }
    }

    public static class DialogBean {
        private String dialog_type;
        /**
         * Each button carries a type, a value and a display name; this model only holds them and
         * does not act on them.
         */
        private List<ButtonBean> button;
        private MessageBean message;

        public String getDialog_type() {
            return dialog_type;
        }

        public List<ButtonBean> getButton() {
            return button;
        }

        public MessageBean getMessage() {
            return message;
        }
    }

    public static class ButtonBean {
        private String type;
        private String value;
        private String name;

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    public static class MessageBean {
        private String title;
        private String content;
        /**
         * params is kept as a raw string, and nothing in this model parses it.
         */
        private String params;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getParams() {
            return params;
        }
    }
}
