/*
 * Serializable goods model with an empty nested type, so both can go in Intent extras.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;

public class GoodsItem implements Serializable {

    public static class GoodsNewType implements Serializable {
    }
}
