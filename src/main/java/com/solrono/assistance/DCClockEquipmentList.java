package com.solrono.assistance;

public class DCClockEquipmentList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DCClockEquipmentList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCClockEquipmentList obj) {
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
        zytJNI.delete_DCClockEquipmentList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DCClockEquipmentList() {
    this(zytJNI.new_DCClockEquipmentList__SWIG_0(), true);
  }

  public DCClockEquipmentList(long n) {
    this(zytJNI.new_DCClockEquipmentList__SWIG_1(n), true);
  }

  public long size() {
    return zytJNI.DCClockEquipmentList_size(swigCPtr, this);
  }

  public long capacity() {
    return zytJNI.DCClockEquipmentList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    zytJNI.DCClockEquipmentList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return zytJNI.DCClockEquipmentList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    zytJNI.DCClockEquipmentList_clear(swigCPtr, this);
  }

  /**
   * Passes x's native address; a null x passes address 0.
   */
  public void add(DCClockEquipment x) {
    zytJNI.DCClockEquipmentList_add(swigCPtr, this, DCClockEquipment.getCPtr(x), x);
  }

  /**
   * Returns a non-owning view, so deleting it never frees the element. Indices are int while
   * size() returns long, so elements past Integer.MAX_VALUE cannot be reached.
   */
  public DCClockEquipment get(int i) {
    return new DCClockEquipment(zytJNI.DCClockEquipmentList_get(swigCPtr, this, i), false);
  }

  /**
   * Takes an int index and the native address of val; a null val passes address 0.
   */
  public void set(int i, DCClockEquipment val) {
    zytJNI.DCClockEquipmentList_set(swigCPtr, this, i, DCClockEquipment.getCPtr(val), val);
  }

}
