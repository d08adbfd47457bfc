/*
 * Serializable cart container whose NumberPrice holds the unit rows stored for one goods item in
 * the valet cart.
 */
package rs.dhb.manager.placeod.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MCartOfflineOptionsModel implements Serializable {

    /**
     * 购物车中一个商品的各单位条目
     */
    public static class NumberPrice implements Serializable {
        /**
         * Starts as an empty list, so a new entry can be added to at once.
         */
        public List<MPLGoodsListResult.MPLGoodsList> optionsList = new ArrayList<>();
    }
}
