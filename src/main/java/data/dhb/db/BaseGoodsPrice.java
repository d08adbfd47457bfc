/*
 * A Sugar ORM record holding one goods price entry, with every value stored as a String. The
 * getters for order_num and for the middle and big unit prices and barcodes return "" in place of
 * null. All other getters return the stored value as is, so they may return null.
 */
package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

public class BaseGoodsPrice extends SugarRecord {
    /**
     * Declared unique, so two rows with the same price_id cannot coexist in the table.
     */
    @Column(name = "price_id", unique = true)
    private String price_id;
    @Column(name = "company_id")
    private String company_id;

    @Column(name = "goods_id")
    private String goods_id;

    @Column(name = "options_id")
    private String options_id;

    @Column(name = "options_name")
    private String options_name;

    @Column(name = "options_barcode")
    private String options_barcode;

    /**
     * The price columns are strings, so any arithmetic needs parsing first, and an unset price
     * reads back as null.
     */
    @Column(name = "selling_price")
    private String selling_price;

    @Column(name = "whole_price")
    private String whole_price;

    @Column(name = "type_price")
    private String type_price;

    @Column(name = "number_price")
    private String number_price;

    @Column(name = "client_price")
    private String client_price;

    @Column(name = "order_num")
    private String order_num;
    @Column(name = "middle_unit_whole_price")
    private String middle_unit_whole_price;// 中单位进货价
    @Column(name = "big_unit_whole_price")
    private String big_unit_whole_price;// 大单位进货价
    @Column(name = "options_big_barcode")
    private String options_big_barcode;// 大单位条形码
    @Column(name = "options_middle_barcode")
    private String options_middle_barcode;// 中单位条形码

    /**
     * Returns "" when unset, so callers can compare or concatenate without a null check.
     */
    public String getOrder_num() {
        return order_num == null ? "" : order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    /**
     * Unlike getOrder_num, this returns null for a record that has no price_id set.
     */
    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * May return null; the options name and barcode getters below behave the same way.
     */
    public String getOptions_id() {
        return options_id;
    }

    public void setOptions_id(String options_id) {
        this.options_id = options_id;
    }

    public String getOptions_name() {
        return options_name;
    }

    public void setOptions_name(String options_name) {
        this.options_name = options_name;
    }

    public String getOptions_barcode() {
        return options_barcode;
    }

    public void setOptions_barcode(String options_barcode) {
        this.options_barcode = options_barcode;
    }

    /**
     * Returns the stored text unchanged; neither the getter nor the setter checks that it is
     * numeric.
     */
    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }

    public String getType_price() {
        return type_price;
    }

    public void setType_price(String type_price) {
        this.type_price = type_price;
    }

    public String getNumber_price() {
        return number_price;
    }

    public void setNumber_price(String number_price) {
        this.number_price = number_price;
    }

    public String getClient_price() {
        return client_price;
    }

    public void setClient_price(String client_price) {
        this.client_price = client_price;
    }

    /**
     * An unset middle-unit price reads as "" rather than null, unlike the single-unit price
     * getters above.
     */
    public String getMiddle_unit_whole_price() {
        return middle_unit_whole_price == null ? "" : middle_unit_whole_price;
    }

    public void setMiddle_unit_whole_price(String middle_unit_whole_price) {
        this.middle_unit_whole_price = middle_unit_whole_price;
    }

    public String getBig_unit_whole_price() {
        return big_unit_whole_price == null ? "" : big_unit_whole_price;
    }

    public void setBig_unit_whole_price(String big_unit_whole_price) {
        this.big_unit_whole_price = big_unit_whole_price;
    }

    /**
     * An unset barcode reads as "", so an empty string and a missing value look the same to
     * callers.
     */
    public String getOptions_middle_barcode() {
        return options_middle_barcode == null ? "" : options_middle_barcode;
    }

    public void setOptions_middle_barcode(String options_middle_barcode) {
        this.options_middle_barcode = options_middle_barcode;
    }

    public String getOptions_big_barcode() {
        return options_big_barcode == null ? "" : options_big_barcode;
    }

    public void setOptions_big_barcode(String options_big_barcode) {
        this.options_big_barcode = options_big_barcode;
    }

}
