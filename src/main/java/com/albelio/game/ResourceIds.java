package com.albelio.game;

public final class ResourceIds {

  /**
   * Four resource ids, at positions 0 to 3 as the inline markers show.
   */
  public static final int[] ids = {
    /* 0 */ 0x7F010000,
    /* 1 */ 0x7F010001,
    /* 2 */ 0x7F010002,
    /* 3 */ 0x7F010003,
  };
}
