/*
 * Wraps a native shortcut object that carries a name and an fname, with ConfigBase as its base and
 * the usual owning rules for objects it returns. Gateways and ExtConfig take shortcuts in by
 * address plus wrapper, so this instance stays reachable for the length of those calls.
 */
package com.solrono.assistance;

public class ECShortcut extends ConfigBase {
  /**
   * Raw native address; 0 after delete().
   */
  private long swigCPtr;

  protected ECShortcut(long cPtr, boolean cMemoryOwn) {
    // The base stores the address from ECShortcut_SWIGUpcast, while message-specific calls use
    // cPtr.
    super(zytJNI.ECShortcut_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ECShortcut obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A non-owning wrapper only forgets its address here, and super.delete() still runs either
    // way.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_ECShortcut(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ECShortcut() {
    this(zytJNI.new_ECShortcut(), true);
  }

  public boolean empty() {
    return zytJNI.ECShortcut_empty(swigCPtr, this);
  }

  public ECShortcut next() {
    // Each navigation call returns a new owning wrapper that the caller must release.
    return new ECShortcut(zytJNI.ECShortcut_next(swigCPtr, this), true);
  }

  public ECShortcut previous() {
    return new ECShortcut(zytJNI.ECShortcut_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.ECShortcut_getNodeName(swigCPtr, this);
  }

  public String get_attr(String att) {
    return zytJNI.ECShortcut_get_attr(swigCPtr, this, att);
  }

  public boolean set_attr(String att, String val) {
    return zytJNI.ECShortcut_set_attr(swigCPtr, this, att, val);
  }

  public boolean set_txt_child(String key, String val) {
    return zytJNI.ECShortcut_set_txt_child(swigCPtr, this, key, val);
  }

  public boolean add_txt_child(String key, String val) {
    return zytJNI.ECShortcut_add_txt_child(swigCPtr, this, key, val);
  }

  public String toXml() {
    return zytJNI.ECShortcut_toXml(swigCPtr, this);
  }

  public ECShortcut copy() {
    // The copy owns its own native object, separate from this one.
    return new ECShortcut(zytJNI.ECShortcut_copy(swigCPtr, this), true);
  }

  public static ECShortcut fromNodeWrap(XmlNodeWrap w) {
    return new ECShortcut(zytJNI.ECShortcut_fromNodeWrap(XmlNodeWrap.getCPtr(w), w),
        true);
  }

  public static ECShortcut fromXml(String xml) {
    return new ECShortcut(zytJNI.ECShortcut_fromXml(xml), true);
  }

  public static String node_name() {
    return zytJNI.ECShortcut_node_name();
  }

  public String getName() {
    return zytJNI.ECShortcut_getName(swigCPtr, this);
  }

  public String getFname() {
    // Two separate native fields back getName and getFname, each with its own setter.
    return zytJNI.ECShortcut_getFname(swigCPtr, this);
  }

  public boolean setName(String name) {
    return zytJNI.ECShortcut_setName(swigCPtr, this, name);
  }

  public boolean setFname(String fname) {
    return zytJNI.ECShortcut_setFname(swigCPtr, this, fname);
  }
}
