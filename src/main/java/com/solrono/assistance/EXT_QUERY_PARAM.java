/*
 * Exposes four string fields of a native query-parameter record through getter and setter pairs.
 * Each pair forwards to the native field accessor with the record's address. A no-argument
 * constructor allocates the record and makes this wrapper its owner.
 */
package com.solrono.assistance;

public class EXT_QUERY_PARAM {
  private long swigCPtr;
  /**
   * Tells delete() whether to free the native record; the constructor below always sets it true.
   */
  protected boolean swigCMemOwn;

  protected EXT_QUERY_PARAM(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EXT_QUERY_PARAM obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so two threads calling delete() cannot both free the record.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_EXT_QUERY_PARAM(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setParam(String value) {
    // Writes go straight to the native field; nothing is cached on the Java side.
    zytJNI.EXT_QUERY_PARAM_param_set(swigCPtr, this, value);
  }

  public String getParam() {
    return zytJNI.EXT_QUERY_PARAM_param_get(swigCPtr, this);
  }

  public void setValue(String value) {
    zytJNI.EXT_QUERY_PARAM_value_set(swigCPtr, this, value);
  }

  public String getValue() {
    return zytJNI.EXT_QUERY_PARAM_value_get(swigCPtr, this);
  }

  public void setParam2(String value) {
    zytJNI.EXT_QUERY_PARAM_param2_set(swigCPtr, this, value);
  }

  public String getParam2() {
    return zytJNI.EXT_QUERY_PARAM_param2_get(swigCPtr, this);
  }

  public void setValue2(String value) {
    zytJNI.EXT_QUERY_PARAM_value2_set(swigCPtr, this, value);
  }

  public String getValue2() {
    return zytJNI.EXT_QUERY_PARAM_value2_get(swigCPtr, this);
  }

  /**
   * The public constructor allocates the record through native code and takes ownership.
   */
  public EXT_QUERY_PARAM() {
    this(zytJNI.new_EXT_QUERY_PARAM(), true);
  }
}
