/*
 * Maps result codes to constants and back through swigValue() and swigToEnum, which throws on an
 * unknown code.
 */
package com.solrono.assistance;

public enum HA_ERR_CODE_E {
  HA_ERR_SUCCESS(0),
  HA_ERR_ERROR(1),
  HA_ERR_TIMEOUT(2),
  HA_ERR_UNSUPPORT(3),
  HA_ERR_CFG_ERROR(4),
  HA_ERR_UNKNOW_PROFILE(5),
  HA_ERR_NOT_FOUND(6),
  HA_ERR_NOT_CONTROLLABLE(7),
  HA_ERR_SCENE_CFG_ERROR(8),
  HA_ERR_INIT_ERROR(9),
  HA_ERR_BUSY(10),
  HA_ERR_PARAM_ERROR(11),
  HA_ERR_READ_ERROR(12),
  HA_ERR_SCENE_NO_EQUIPMENT_ERROR(13),
  HA_ERR_OFFLINE_ERROR(14),
  HA_ERR_EXCEED_MAX_SCENES_NUM(15),
  HA_ERR_CONTROL_DATA_ERROR(16),
  HA_ERR_CHECK_DATA_ERROR(17),
  HA_ERR_SLAVER_ERROR(18),
  HA_ERR_UNKNOW_ERROR(19),
  HA_ERR_UPDATEING(254),
  HA_ERR_FULL(255);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Codes 0 to 19 equal their constants' ordinals, so swigToEnum(11) indexes straight to
   * HA_ERR_PARAM_ERROR. Codes 254 and 255 lie beyond the 22 constants' index range and are found
   * by the loop. A code of 20 indexes HA_ERR_UPDATEING, whose code is 254, so it misses, falls to
   * the loop and throws.
   */
  public static HA_ERR_CODE_E swigToEnum(int swigValue) {
    HA_ERR_CODE_E[] swigValues = HA_ERR_CODE_E.class.getEnumConstants();
    // Fast path when the value matches the ordinal, otherwise a linear search
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (HA_ERR_CODE_E swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + HA_ERR_CODE_E.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private HA_ERR_CODE_E() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private HA_ERR_CODE_E(int swigValue) {
    // Stores the code and leaves SwigNext.next at the code plus one.
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private HA_ERR_CODE_E(HA_ERR_CODE_E swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
