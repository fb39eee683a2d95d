package com.solrono.assistance;

/**
 * Ordinals double as native values unless a constructor sets one, and each explicit value moves
 * the counter for later constants.
 */
public enum CODEC_TYPE { //编码数据类型
  CODEC_AUDIO, 
  CODEC_VIDEO;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the constant at that ordinal first, then scans every constant, so gaps or out-of-order
   * values still resolve.
   */
  public static CODEC_TYPE swigToEnum(int swigValue) {
    CODEC_TYPE[] swigValues = CODEC_TYPE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CODEC_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // An integer with no matching constant throws instead of returning null.
    throw new IllegalArgumentException("No enum " + CODEC_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CODEC_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CODEC_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CODEC_TYPE(CODEC_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
