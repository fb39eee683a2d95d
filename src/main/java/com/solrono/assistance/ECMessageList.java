/*
 * Wraps a native list of ECMessage entries with its own address and ownership flag, because it has
 * no base class. Sizes and indexes cross to native code unchanged, and get() hands out non-owning
 * views of elements.
 */
package com.solrono.assistance;

public class ECMessageList {
  private long swigCPtr;
  /**
   * True only when this wrapper must free the list; cleared by delete() before the native free.
   */
  protected boolean swigCMemOwn;

  protected ECMessageList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ECMessageList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_ECMessageList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ECMessageList() {
    this(zytJNI.new_ECMessageList__SWIG_0(), true);
  }

  public ECMessageList(long n) {
    // n is passed to the native constructor as is.
    this(zytJNI.new_ECMessageList__SWIG_1(n), true);
  }

  public long size() {
    return zytJNI.ECMessageList_size(swigCPtr, this);
  }

  public long capacity() {
    return zytJNI.ECMessageList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    zytJNI.ECMessageList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return zytJNI.ECMessageList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    zytJNI.ECMessageList_clear(swigCPtr, this);
  }

  public void add(ECMessage x) {
    zytJNI.ECMessageList_add(swigCPtr, this, ECMessage.getCPtr(x), x);
  }

  public ECMessage get(int i) {
    // The false flag means deleting or finalizing this element wrapper never frees the element
    // itself.
    return new ECMessage(zytJNI.ECMessageList_get(swigCPtr, this, i), false);
  }

  public void set(int i, ECMessage val) {
    // A null val reaches native code as address 0.
    zytJNI.ECMessageList_set(swigCPtr, this, i, ECMessage.getCPtr(val), val);
  }
}
