/*
 * Holds a native list of DCEquipment objects behind swigCPtr and forwards sizing, clearing,
 * adding, reading and replacing to zytJNI by handle. The list owns its native storage when built
 * by either public constructor, while get() hands out non-owning element wrappers.
 */
package com.solrono.assistance;

public class DCEquipmentList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DCEquipmentList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCEquipmentList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Unlike the element classes, this class has no base class, so delete() only frees or drops this
   * one handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCEquipmentList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DCEquipmentList() {
    this(zytJNI.new_DCEquipmentList__SWIG_0(), true);
  }

  public DCEquipmentList(long n) {
    this(zytJNI.new_DCEquipmentList__SWIG_1(n), true);
  }

  public long size() {
    return zytJNI.DCEquipmentList_size(swigCPtr, this);
  }

  public long capacity() {
    return zytJNI.DCEquipmentList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    zytJNI.DCEquipmentList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return zytJNI.DCEquipmentList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    zytJNI.DCEquipmentList_clear(swigCPtr, this);
  }

  /**
   * Only x's handle crosses to native code; a null x is sent as handle 0.
   */
  public void add(DCEquipment x) {
    zytJNI.DCEquipmentList_add(swigCPtr, this, DCEquipment.getCPtr(x), x);
  }

  /**
   * The element wrapper is marked non-owning, so its delete() never calls delete_DCEquipment.
   */
  public DCEquipment get(int i) {
    return new DCEquipment(zytJNI.DCEquipmentList_get(swigCPtr, this, i), false);
  }

  public void set(int i, DCEquipment val) {
    zytJNI.DCEquipmentList_set(swigCPtr, this, i, DCEquipment.getCPtr(val), val);
  }

}
