package com.solrono.assistance;

public class ControlChild {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ControlChild(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ControlChild obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_ControlChild(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean empty() {
    return zytJNI.ControlChild_empty(swigCPtr, this);
  }

  public HA_ATTRID_E getAttrId() {
    return HA_ATTRID_E.swigToEnum(zytJNI.ControlChild_getAttrId(swigCPtr, this));
  }

  public String toXml() {
    return zytJNI.ControlChild_toXml(swigCPtr, this);
  }

  /**
   * next() and previous() always wrap the result as owned and never check for 0. The end of the
   * list shows up as a wrapper holding address 0, not as null.
   */
  public ControlChild next() {
    return new ControlChild(zytJNI.ControlChild_next(swigCPtr, this), true);
  }

  public ControlChild previous() {
    return new ControlChild(zytJNI.ControlChild_previous(swigCPtr, this), true);
  }

  public String getValue() {
    return zytJNI.ControlChild_getValue(swigCPtr, this);
  }

}
