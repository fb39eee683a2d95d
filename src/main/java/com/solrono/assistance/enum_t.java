/*
 * Wraps a native record with name and code String fields, read and written through paired getters
 * and setters that call zytJNI. Both constructors create and own the native record, one empty and
 * one filled from name and code.
 */
package com.solrono.assistance;

public class enum_t {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected enum_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(enum_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_enum_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each setter writes straight through to the native field; no Java-side copy is kept.
   */
  public void setName(String value) {
    zytJNI.enum_t_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return zytJNI.enum_t_name_get(swigCPtr, this);
  }

  public void setCode(String value) {
    zytJNI.enum_t_code_set(swigCPtr, this, value);
  }

  public String getCode() {
    return zytJNI.enum_t_code_get(swigCPtr, this);
  }

  public enum_t() {
    this(zytJNI.new_enum_t__SWIG_0(), true);
  }

  public enum_t(String name, String code) {
    this(zytJNI.new_enum_t__SWIG_1(name, code), true);
  }

}
