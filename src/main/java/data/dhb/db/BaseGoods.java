/*
 * Maps one synced goods row to a SugarRecord table whose fields mirror the server's JSON keys,
 * which lets the sync code save parsed lists directly. Unit names and the big-unit conversion
 * count are stored as strings.
 */
package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * 本地同步的商品基础数据（SugarRecord 表）
 */
public class BaseGoods extends SugarRecord {
    /**
     * goods_id is unique in the table, and DataManager keys its in-memory map on it.
     */
    @Column(name = "goods_id", unique = true)
    private String goods_id;
    @Column(name = "goods_name")
    private String goods_name;
    @Column(name = "goods_num")
    private String goods_num;
    @Column(name = "base_units")
    private String base_units;// 基本单位
    @Column(name = "container_units")
    private String container_units;// 大单位
    @Column(name = "conversion_number")
    private String conversion_number;// 大单位换算数量
    @Column(name = "category_id")
    private String category_id;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }
}
