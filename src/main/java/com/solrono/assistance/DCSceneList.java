/*
 * Holds a native list of DCScene objects behind swigCPtr and forwards size, capacity, reserve,
 * clear, add, get and set to zytJNI by handle. Both public constructors create an owning list.
 */
package com.solrono.assistance;

public class DCSceneList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DCSceneList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCSceneList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * With no base class, delete() only frees this list when it is owned, then zeroes the handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCSceneList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DCSceneList() {
    this(zytJNI.new_DCSceneList__SWIG_0(), true);
  }

  public DCSceneList(long n) {
    this(zytJNI.new_DCSceneList__SWIG_1(n), true);
  }

  public long size() {
    return zytJNI.DCSceneList_size(swigCPtr, this);
  }

  public long capacity() {
    return zytJNI.DCSceneList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    zytJNI.DCSceneList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return zytJNI.DCSceneList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    zytJNI.DCSceneList_clear(swigCPtr, this);
  }

  public void add(DCScene x) {
    zytJNI.DCSceneList_add(swigCPtr, this, DCScene.getCPtr(x), x);
  }

  /**
   * Returns a non-owning DCScene wrapper, so deleting it never frees the element.
   */
  public DCScene get(int i) {
    return new DCScene(zytJNI.DCSceneList_get(swigCPtr, this, i), false);
  }

  /**
   * A null val is passed as handle 0.
   */
  public void set(int i, DCScene val) {
    zytJNI.DCSceneList_set(swigCPtr, this, i, DCScene.getCPtr(val), val);
  }

}
