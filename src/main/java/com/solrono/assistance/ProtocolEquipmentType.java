/*
 * Holds a pointer obtained through zytJNI in swigCPtr, beside the pointer the enum_t base keeps.
 * The public constructors create an owned object that delete releases, while getHomeClient and
 * getHomeGateway wrap an existing one without ownership.
 */
package com.solrono.assistance;

public class ProtocolEquipmentType extends enum_t {
  private long swigCPtr;

  protected ProtocolEquipmentType(long cPtr, boolean cMemoryOwn) {
    // The base class gets the pointer converted by ProtocolEquipmentType_SWIGUpcast, while this
    // class keeps the raw one.
    super(zytJNI.ProtocolEquipmentType_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ProtocolEquipmentType obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The first call zeroes swigCPtr, so later calls, including the one from finalize, skip the
   * release and only reach super.delete().
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        // The ownership flag, inherited from enum_t, is cleared before the release call.
        swigCMemOwn = false;
        zytJNI.delete_ProtocolEquipmentType(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ProtocolEquipmentType(String _user, String _mode) {
    this(zytJNI.new_ProtocolEquipmentType__SWIG_1(_user, _mode), true);
  }

  public ProtocolEquipmentType() {
    this(zytJNI.new_ProtocolEquipmentType__SWIG_0(), true);
  }

  public static ProtocolEquipmentType getHomeClient() {
    long cPtr = zytJNI.ProtocolEquipmentType_HomeClient_get();
    // Each call builds a new wrapper, and a zero pointer yields null.
    return (cPtr == 0) ? null : new ProtocolEquipmentType(cPtr, false);
  }

  public static ProtocolEquipmentType getHomeGateway() {
    long cPtr = zytJNI.ProtocolEquipmentType_HomeGateway_get();
    return (cPtr == 0) ? null : new ProtocolEquipmentType(cPtr, false);
  }

}
