/*
 * Collects four attribute resource ids into one array in the fixed order shown by the index
 * comments, so any reading by position depends on that order.
 */
package com.albelio.game;

public final class ResourceIds {

  public static final int[] ids = {
    /* 0 */ R.attr.adapterViewBackground,
    /* 1 */ R.attr.headerBackground,
    /* 2 */ R.attr.headerTextColor,
    /* 3 */ R.attr.mode,
  };
}
