/*
 * Empty Serializable model, so instances can be passed in Intent extras or Bundles.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;

public class MultiUnitsBean implements Serializable {
}
