/*
 * Maps message kinds to codes 0 to 4 and back, where each code equals its constant's ordinal.
 */
package com.solrono.assistance;

public enum MSG_TYPE_E {
  MSG_NULL(0),
  MSG_REQUEST(1),
  MSG_REPORT(2),
  MSG_NOTIFY(3),
  MSG_AUTO(4);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Each valid code, 0 through 4, is answered by the index check; for example, 2 gives MSG_REPORT.
   * 5 fails the bound (it is not below 5) and -1 fails the sign test, so both reach the loop,
   * match nothing and throw.
   */
  public static MSG_TYPE_E swigToEnum(int swigValue) {
    MSG_TYPE_E[] swigValues = MSG_TYPE_E.class.getEnumConstants();
    // Fast path when the value matches the ordinal, otherwise a linear search
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (MSG_TYPE_E swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MSG_TYPE_E.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private MSG_TYPE_E() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private MSG_TYPE_E(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private MSG_TYPE_E(MSG_TYPE_E swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
