/*
 * Wraps a native list of XML nodes, forwarding size, capacity, reserve, clear, add, get and set to
 * zytJNI with the held pointer. Lists built by either constructor own their native storage and
 * free it in delete.
 */
package com.solrono.assistance;

public class XmlNodeList {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected XmlNodeList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(XmlNodeList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_XmlNodeList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public XmlNodeList() {
    this(zytJNI.new_XmlNodeList__SWIG_0(), true);
  }

  /**
   * reserveSize is passed straight to the native constructor instead of the no-argument entry
   * point.
   */
  public XmlNodeList(long reserveSize) {
    this(zytJNI.new_XmlNodeList__SWIG_1(reserveSize), true);
  }

  public long size() {
    return zytJNI.XmlNodeList_size(swigCPtr, this);
  }

  public long capacity() {
    return zytJNI.XmlNodeList_capacity(swigCPtr, this);
  }

  public void reserve(long size) {
    zytJNI.XmlNodeList_reserve(swigCPtr, this, size);
  }

  public boolean isEmpty() {
    return zytJNI.XmlNodeList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    zytJNI.XmlNodeList_clear(swigCPtr, this);
  }

  /**
   * The node's pointer and the node wrapper are both passed, which keeps the wrapper reachable for
   * the whole call; a null node is sent as pointer 0.
   */
  public void add(XmlNodeWrap x) {
    zytJNI.XmlNodeList_add(swigCPtr, this, XmlNodeWrap.getCPtr(x), x);
  }

  /**
   * Unlike the other getters in these wrappers, the result is non-owning, so deleting or
   * finalizing it only drops the pointer and never frees the element; the index is not checked on
   * the Java side.
   */
  public XmlNodeWrap get(int i) {
    return new XmlNodeWrap(zytJNI.XmlNodeList_get(swigCPtr, this, i), false);
  }

  public void set(int i, XmlNodeWrap val) {
    zytJNI.XmlNodeList_set(swigCPtr, this, i, XmlNodeWrap.getCPtr(val), val);
  }

}
