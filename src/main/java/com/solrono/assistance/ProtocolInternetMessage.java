/*
 * Wraps an object reached through zytJNI by its pointer. The public constructors own the object
 * and delete releases it, while getAlarm's wrappers do not own theirs, so delete skips
 * delete_ProtocolInternetMessage for them.
 */
package com.solrono.assistance;

public class ProtocolInternetMessage extends enum_t {
  private long swigCPtr;

  protected ProtocolInternetMessage(long cPtr, boolean cMemoryOwn) {
    super(zytJNI.ProtocolInternetMessage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ProtocolInternetMessage obj) {
    // A null argument maps to 0, the same value a deleted wrapper holds.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Because swigCPtr is zeroed on the first run, repeated calls release the object here at most
   * once.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_ProtocolInternetMessage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ProtocolInternetMessage(String _user, String _mode) {
    this(zytJNI.new_ProtocolInternetMessage__SWIG_1(_user, _mode), true);
  }

  public ProtocolInternetMessage() {
    this(zytJNI.new_ProtocolInternetMessage__SWIG_0(), true);
  }

  public static ProtocolInternetMessage getAlarm() {
    long cPtr = zytJNI.ProtocolInternetMessage_Alarm_get();
    // Returns null when zytJNI reports a zero pointer; otherwise it returns a fresh wrapper that
    // does not own the object.
    return (cPtr == 0) ? null : new ProtocolInternetMessage(cPtr, false);
  }

}
