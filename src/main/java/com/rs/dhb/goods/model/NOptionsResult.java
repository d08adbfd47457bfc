/*
 * Serializable result holder with an empty nested data type, usable in Intent extras.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;

public class NOptionsResult implements Serializable {

    public static class NOptionsData implements Serializable {
    }
}
