/*
 * Holds a paged list of goods entries inside a status envelope: the outer object carries a code,
 * message and action time plus one page, and the page carries a count, a current page number and
 * the entry list. Each entry stores its prices, quantities, units, stock and cart state as
 * strings, with nested lists for tiered prices, tags and multi-unit data. Most getters return
 * fields as stored, but several turn null into an empty string. The cart-unit getter fills itself
 * from the order unit on first read. The order-unit and minimum-order getters depend on the static
 * order-mode flag in MOrderValetActivity.
 */
package rs.dhb.manager.placeod.model;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;

import java.io.Serializable;
import java.util.List;

import rs.dhb.manager.order.activity.MOrderValetActivity;

/**
 * The envelope keeps code, message and action_time as raw strings and data as the page object;
 * nothing here ties data to code, so data is simply null whenever it was never set.
 */
public class MPLGoodsListResult {

    private String code;
    private String message;
    private String action_time;
    private MPLGoodsListData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public MPLGoodsListData getData() {
        return data;
    }

    public void setData(MPLGoodsListData data) {
        this.data = data;
    }

    /**
     * Declared as an inner (non-static) class, so every instance belongs to an enclosing
     * MPLGoodsListResult and code that builds one by hand must write outer.new MPLGoodsListData(),
     * unlike MPLGoodsList, which is static and can be created on its own.
     */
    public class MPLGoodsListData {

        /**
         * count and cpage stay strings, so any caller doing paging arithmetic must parse them
         * itself and cope with null or non-numeric text.
         */
        private String count;
        private String cpage;
        private List<MPLGoodsList> list;

        /**
         * Returns count exactly as stored; it is never checked against the size of list.
         */
        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getCpage() {
            return cpage;
        }

        public void setCpage(String cpage) {
            this.cpage = cpage;
        }

        /**
         * Returns the stored list itself, which stays null until setList runs, so an unset page
         * and an empty page look different to callers.
         */
        public List<MPLGoodsList> getList() {
            return list;
        }

        public void setList(List<MPLGoodsList> list) {
            this.list = list;
        }
    };

    /**
     * One goods entry; it implements Serializable, and serializing it succeeds only if the element
     * types held in number_price, goods_new_type and units_list are serializable as well.
     */
    public static class MPLGoodsList implements Serializable {

        /**
         * order_units holds a unit key of the same kind as the "base_units" literal that
         * getOrder_units can return; getCart_units reads this field raw, while getOrder_units
         * filters it through the order-mode flag, so the two can disagree.
         */
        private String order_units;
        private String conversion_number;
        private String container_units;
        private String base_units;
        /**
         * Prices, quantities and stock values here are plain strings; parsing them to numbers, and
         * handling null or empty text, is left to whoever reads them.
         */
        private String selling_price;
        private String multi_id;
        private String goods_picture;
        private String goods_name;
        private String goods_model;
        private String goods_id;
        private String goods_type;
        private String goods_num;
        private String cart_num;
        private String cart_units;
        private String wave_Price;
        private String zs_num;
        private String price_id;
        private String category_id;
        private String stock;
        private String options_id;
        private String options;
        private String is_out_of_stock;
        private String whole_price;
        private String offer_price;
        private String available_number;
        private String cart_price;
        private String keywords;
        /**
         * isInCar and hasPicture are primitive booleans, so they default to false and are never
         * null, unlike the string flags around them.
         */
        private boolean isInCar;
        private String inventory_control;
        private boolean hasPicture;
        private String brand_id;
        private String relation_goods;
        private String show_price_unit;
        private String show_price;
        /**
         * Both flags start true, so an entry on which setNumberOk or setPriceOk was never called
         * reports its number and price as acceptable.
         */
        private boolean isNumberOk = true;
        private boolean isPriceOk = true;
        private String offer_whole_price;
        private boolean isPutAway;
        /**
         * MCartOfflineOptionsModel is not imported, so it resolves from this same package; moving
         * the class means importing it.
         */
        private List<MCartOfflineOptionsModel.NumberPrice> number_price;
        private List<GoodsItem.GoodsNewType> goods_new_type;


        private String middle_unit_whole_price; //（string，批发品中价格）
        private String big_unit_whole_price; //（string，大单位批发品价格）
        private String is_double_sell; // （string，是否双倍计价）
        private String middle_units; // （string，中单位）
        private String base2middle_unit_rate; // （string，基单位和中单位的比例）
        private String middle_barcode; // （string，中单位条码）
        private String translation; // （string，原商品名称）

        private String subtitle;
        private List<MultiUnitsBean> units_list;
        //中单位单价
        private String middle_offer_price;
        //购物车数量为中单位时 价格
        private String cart_middle_price;
        //购物车数量为大单位时 价格
        private String cart_big_price;

        private String zs_Unit;

        /**
         * Returns an empty string in place of null, as do the getters for the fields declared from
         * subtitle to translation, so callers can concatenate or compare without a null check;
         * most getters further down return the field as stored, null included.
         */
        public String getZs_Unit() {
            return zs_Unit == null ? "" : zs_Unit;
        }

        public void setZs_Unit(String zs_Unit) {
            this.zs_Unit = zs_Unit;
        }

        public String getCart_middle_price() {
            return cart_middle_price == null ? "" : cart_middle_price;
        }

        public void setCart_middle_price(String cart_middle_price) {
            this.cart_middle_price = cart_middle_price;
        }

        public String getCart_big_price() {
            return cart_big_price == null ? "" : cart_big_price;
        }

        public void setCart_big_price(String cart_big_price) {
            this.cart_big_price = cart_big_price;
        }

        public String getMiddle_offer_price() {
            return middle_offer_price == null ? "" : middle_offer_price;
        }

        public void setMiddle_offer_price(String middle_offer_price) {
            this.middle_offer_price = middle_offer_price;
        }

        /**
         * Returns the list reference as stored, null included and not a copy, so changes made
         * through it alter this entry.
         */
        public List<MultiUnitsBean> getUnits_list() {
            return units_list;
        }

        public void setUnits_list(List<MultiUnitsBean> units_list) {
            this.units_list = units_list;
        }

        public String getSubtitle() {
            return subtitle == null ? "" : subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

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

        public String getIs_double_sell() {
            return is_double_sell == null ? "" : is_double_sell;
        }

        public void setIs_double_sell(String is_double_sell) {
            this.is_double_sell = is_double_sell;
        }

        public String getMiddle_units() {
            return middle_units == null ? "" : middle_units;
        }

        public void setMiddle_units(String middle_units) {
            this.middle_units = middle_units;
        }

        public String getBase2middle_unit_rate() {
            return base2middle_unit_rate == null ? "" : base2middle_unit_rate;
        }

        public void setBase2middle_unit_rate(String base2middle_unit_rate) {
            this.base2middle_unit_rate = base2middle_unit_rate;
        }

        public String getMiddle_barcode() {
            return middle_barcode == null ? "" : middle_barcode;
        }

        public void setMiddle_barcode(String middle_barcode) {
            this.middle_barcode = middle_barcode;
        }

        public String getTranslation() {
            return translation == null ? "" : translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        /**
         * From here down to getConversion_number the getters return stored values with no null
         * substitution, apart from getCart_units, which fills itself in.
         */
        public void setGoods_new_type(List<GoodsItem.GoodsNewType> goods_new_type) {
            this.goods_new_type = goods_new_type;
        }

        public List<GoodsItem.GoodsNewType> getGoods_new_type() {
            return goods_new_type;
        }

        public String getZs_num() {
            return zs_num;
        }

        public void setZs_num(String zs_num) {
            this.zs_num = zs_num;
        }

        /**
         * Boolean accessors use the is/set pattern, so isPutAway pairs with setPutAway and not
         * setIsPutAway; tools that go by JavaBeans accessor names see a property called putAway.
         */
        public boolean isPutAway() {
            return isPutAway;
        }

        public void setPutAway(boolean isPutAway) {
            this.isPutAway = isPutAway;
        }

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public String getOffer_whole_price() {
            return offer_whole_price;
        }

        public void setOffer_whole_price(String offer_whole_price) {
            this.offer_whole_price = offer_whole_price;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getRelation_goods() {
            return relation_goods;
        }

        public void setRelation_goods(String relation_goods) {
            this.relation_goods = relation_goods;
        }

        public String getShow_price_unit() {
            return show_price_unit;
        }

        public void setShow_price_unit(String show_price_unit) {
            this.show_price_unit = show_price_unit;
        }

        public boolean isNumberOk() {
            return isNumberOk;
        }

        public void setNumberOk(boolean numberOk) {
            isNumberOk = numberOk;
        }

        public boolean isPriceOk() {
            return isPriceOk;
        }

        public void setPriceOk(boolean priceOk) {
            isPriceOk = priceOk;
        }

        public String getCart_price() {
            return cart_price;
        }

        public void setCart_price(String cart_price) {
            this.cart_price = cart_price;
        }

        public String getShow_price() {
            return show_price;
        }

        public void setShow_price(String show_price) {
            this.show_price = show_price;
        }

        public String getOffer_price() {
            return offer_price;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }

        public String getCart_num() {
            return cart_num;
        }

        public void setCart_num(String cart_num) {
            this.cart_num = cart_num;
        }

        public String getWave_Price() {
            return wave_Price;
        }

        public void setWave_Price(String wave_Price) {
            this.wave_Price = wave_Price;
        }

        /**
         * hasOptions is declared below these accessors; field order changes nothing at runtime,
         * and the flag defaults to false.
         */
        public boolean isHasOptions() {
            return hasOptions;
        }

        public void setHasOptions(boolean hasOptions) {
            this.hasOptions = hasOptions;
        }

        private boolean hasOptions;


        public List<MCartOfflineOptionsModel.NumberPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<MCartOfflineOptionsModel.NumberPrice> number_price) {
            this.number_price = number_price;
        }

        private String base_barcode;

        public String getBase_barcode() {
            return base_barcode;
        }

        public void setBase_barcode(String base_barcode) {
            this.base_barcode = base_barcode;
        }

        private boolean ignore_available;

        public boolean isIgnore_available() {
            return ignore_available;
        }

        public void setIgnore_available(boolean ignore_available) {
            this.ignore_available = ignore_available;
        }


        /**
         * Lazily copies the raw order_units field into cart_units the first time it is read while
         * null, and keeps it, so later setOrder_units calls no longer change it. Because it reads
         * the field and not getOrder_units, the order-mode flag is ignored: with cart_units null,
         * order_units "container_units" and the flag false, this returns "container_units" while
         * getOrder_units returns "base_units". If order_units is null too, null is returned and
         * the next call tries again.
         */
        public String getCart_units() {
            if (cart_units == null) {
                cart_units = order_units;
            }
            return cart_units;
        }

        public void setCart_units(String cart_units) {
            this.cart_units = cart_units;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }

        public boolean isInCar() {
            return isInCar;
        }

        public void setInCar(boolean inCar) {
            isInCar = inCar;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        public boolean isHasPicture() {
            return hasPicture;
        }

        public void setHasPicture(boolean hasPicture) {
            this.hasPicture = hasPicture;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getMulti_id() {
            return multi_id;
        }

        public void setMulti_id(String multi_id) {
            this.multi_id = multi_id;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_model() {
            return goods_model;
        }

        public void setGoods_model(String goods_model) {
            this.goods_model = goods_model;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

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

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public String getContainer_units() {
            return container_units;
        }

        public void setContainer_units(String container_units) {
            this.container_units = container_units;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
        }

        /**
         * min_order, max_order and price_count are strings, and of the three only min_order is
         * gated by the order-mode flag.
         */
        private String min_order;
        private String max_order;
        private String price_count;

        /**
         * Returns the stored unit only while the static MOrderValetActivity.isOrderMode is true,
         * and otherwise the literal "base_units" whatever was set; since the flag is shared, every
         * entry switches together when it changes, and the same entry can report different units
         * before and after.
         */
        public String getOrder_units() {
            return MOrderValetActivity.isOrderMode ? order_units : "base_units";
        }

        public void setOrder_units(String order_units) {
            this.order_units = order_units;
        }

        /**
         * Uses the same flag: min_order "5" reads as "5" in order mode and as "0" otherwise, while
         * getMax_order has no such gate and always returns the stored value.
         */
        public String getMin_order() {
            return MOrderValetActivity.isOrderMode ? min_order : "0";
        }

        public void setMin_order(String min_order) {
            this.min_order = min_order;
        }

        public String getMax_order() {
            return max_order;
        }

        public void setMax_order(String max_order) {
            this.max_order = max_order;
        }

        public String getPrice_count() {
            return price_count;
        }

        public void setPrice_count(String price_count) {
            this.price_count = price_count;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }
    }
}
