/*
 * Wraps a native gateway object known only by its address, forwarding each method to a zytJNI
 * native call that gets that address plus the wrapper itself. The constructor hands ConfigBase the
 * address returned by ECGateway_SWIGUpcast and keeps the raw one here, so the two layers may hold
 * different addresses for one object. Any method that returns an ECGateway, ECShortcut or
 * ECMessage wraps the native result in a new wrapper marked as owner. Each such result is freed by
 * its own delete() or finalize.
 */
package com.solrono.assistance;

public class ECGateway extends ConfigBase {
  /**
   * Raw native address used by every method here; set to 0 by delete(), after which calls pass 0
   * to native code.
   */
  private long swigCPtr;

  protected ECGateway(long cPtr, boolean cMemoryOwn) {
    // super must run first, so the base gets the upcast address before swigCPtr can be stored.
    super(zytJNI.ECGateway_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ECGateway obj) {
    // A null wrapper maps to address 0, so callers can pass a missing gateway without a
    // NullPointerException.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs only when the collector reclaims the wrapper; calling delete() yourself frees native
   * memory at a known time.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The inherited flag is cleared before the native delete, so super.delete() no longer sees
      // this object as owned; a non-owning wrapper only drops its address.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_ECGateway(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ECGateway() {
    this(zytJNI.new_ECGateway(), true);
  }

  public boolean empty() {
    // Passing this with swigCPtr keeps the wrapper reachable for the whole native call, so
    // finalize cannot free the object mid-call.
    return zytJNI.ECGateway_empty(swigCPtr, this);
  }

  public ECGateway next() {
    // Every call builds a new owning wrapper around whatever address native code returns, so each
    // result needs its own delete().
    return new ECGateway(zytJNI.ECGateway_next(swigCPtr, this), true);
  }

  public ECGateway previous() {
    return new ECGateway(zytJNI.ECGateway_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.ECGateway_getNodeName(swigCPtr, this);
  }

  public String get_attr(String att) {
    return zytJNI.ECGateway_get_attr(swigCPtr, this, att);
  }

  public boolean set_attr(String att, String val) {
    return zytJNI.ECGateway_set_attr(swigCPtr, this, att, val);
  }

  public boolean set_txt_child(String key, String val) {
    return zytJNI.ECGateway_set_txt_child(swigCPtr, this, key, val);
  }

  public boolean add_txt_child(String key, String val) {
    return zytJNI.ECGateway_add_txt_child(swigCPtr, this, key, val);
  }

  public String toXml() {
    return zytJNI.ECGateway_toXml(swigCPtr, this);
  }

  public ECGateway copy() {
    return new ECGateway(zytJNI.ECGateway_copy(swigCPtr, this), true);
  }

  public static ECGateway fromNodeWrap(XmlNodeWrap w) {
    // A null XmlNodeWrap reaches native code as address 0 through getCPtr.
    return new ECGateway(zytJNI.ECGateway_fromNodeWrap(XmlNodeWrap.getCPtr(w), w), true);
  }

  public static ECGateway fromXml(String xml) {
    return new ECGateway(zytJNI.ECGateway_fromXml(xml), true);
  }

  public static String node_name() {
    return zytJNI.ECGateway_node_name();
  }

  public String getName() {
    return zytJNI.ECGateway_getName(swigCPtr, this);
  }

  public boolean setName(String name) {
    return zytJNI.ECGateway_setName(swigCPtr, this, name);
  }

  public ECShortcut getShortcut(String name) {
    return new ECShortcut(zytJNI.ECGateway_getShortcut(swigCPtr, this, name), true);
  }

  public ECShortcut getFirstShortcut() {
    return new ECShortcut(zytJNI.ECGateway_getFirstShortcut(swigCPtr, this), true);
  }

  public boolean addShortcut(ECShortcut shortcut) {
    // The shortcut goes over as address plus object, keeping it reachable during the call; a null
    // shortcut becomes 0.
    return zytJNI.ECGateway_addShortcut(swigCPtr, this, ECShortcut.getCPtr(shortcut),
        shortcut);
  }

  public boolean removeShortcut(String fname) {
    return zytJNI.ECGateway_removeShortcut(swigCPtr, this, fname);
  }

  public ECShortcut getSceneShortcut(String name) {
    return new ECShortcut(zytJNI.ECGateway_getSceneShortcut(swigCPtr, this, name), true);
  }

  public ECShortcut getFirstSceneShortcut() {
    return new ECShortcut(zytJNI.ECGateway_getFirstSceneShortcut(swigCPtr, this), true);
  }

  public boolean addSceneShortcut(ECShortcut shortcut) {
    return zytJNI.ECGateway_addSceneShortcut(swigCPtr, this,
                                             ECShortcut.getCPtr(shortcut),
                                             shortcut);
  }

  public boolean removeSceneShortcut(String fname) {
    return zytJNI.ECGateway_removeSceneShortcut(swigCPtr, this, fname);
  }

  public ECMessage getMsg(String id) {
    return new ECMessage(zytJNI.ECGateway_getMsg(swigCPtr, this, id), true);
  }

  public ECMessage getFirstMsg() {
    return new ECMessage(zytJNI.ECGateway_getFirstMsg(swigCPtr, this), true);
  }

  public boolean addMsg(ECMessage msg) {
    return zytJNI.ECGateway_addMsg(swigCPtr, this, ECMessage.getCPtr(msg), msg);
  }

  public boolean removeMsg(String id) {
    return zytJNI.ECGateway_removeMsg(swigCPtr, this, id);
  }
}
