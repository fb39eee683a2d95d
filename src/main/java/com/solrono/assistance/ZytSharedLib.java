/*
 * Exposes static create, instance and destroy calls on a native shared object. instance wraps the
 * pointer without ownership, so deleting or finalizing that wrapper only drops its pointer.
 */
package com.solrono.assistance;

public class ZytSharedLib {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected ZytSharedLib(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ZytSharedLib obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_ZytSharedLib(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static void create() {
    zytJNI.ZytSharedLib_create();
  }

  /**
   * Each call builds a new wrapper around the pointer zytJNI returns.
   */
  public static ZytSharedLib instance() {
    return new ZytSharedLib(zytJNI.ZytSharedLib_instance(), false);
  }

  public static void destroy() {
    zytJNI.ZytSharedLib_destroy();
  }

}
