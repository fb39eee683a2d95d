/*
 * Wraps a native scene record that converts to and from XML. It has label, icon, code, gid, sid
 * and extension number fields, and gives access to its first DCSceneEquipment entry. Calls forward
 * to zytJNI with the stored handle. Ownership follows the same flag-checked delete() as the other
 * ConfigBase subclasses here. Every factory, navigation, copy and getFirstEquipment result is an
 * owning wrapper.
 */
package com.solrono.assistance;

public class DCScene extends ConfigBase {
  private long swigCPtr;

  /**
   * The base receives the handle from DCScene_SWIGUpcast, while swigCPtr keeps the raw cPtr for
   * this class's own calls.
   */
  protected DCScene(long cPtr, boolean cMemoryOwn) {
    super(zytJNI.DCScene_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCScene obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Can be called repeatedly: the flag is cleared before the native free and the handle is zeroed
   * after. super.delete() is then called on every pass.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCScene(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DCScene() {
    this(zytJNI.new_DCScene(), true);
  }

  public boolean empty() {
    return zytJNI.DCScene_empty(swigCPtr, this);
  }

  public DCScene next() {
    return new DCScene(zytJNI.DCScene_next(swigCPtr, this), true);
  }

  public DCScene previous() {
    return new DCScene(zytJNI.DCScene_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.DCScene_getNodeName(swigCPtr, this);
  }

  public String get_attr(String cName) {
    return zytJNI.DCScene_get_attr(swigCPtr, this, cName);
  }

  public boolean set_attr(String cName, String cValue) {
    return zytJNI.DCScene_set_attr(swigCPtr, this, cName, cValue);
  }

  public boolean set_txt_child(String cName, String cValue) {
    return zytJNI.DCScene_set_txt_child(swigCPtr, this, cName, cValue);
  }

  public boolean add_txt_child(String cName, String cValue) {
    return zytJNI.DCScene_add_txt_child(swigCPtr, this, cName, cValue);
  }

  public String toXml() {
    return zytJNI.DCScene_toXml(swigCPtr, this);
  }

  public DCScene copy() {
    return new DCScene(zytJNI.DCScene_copy(swigCPtr, this), true);
  }

  /**
   * A null pNode is sent as handle 0; the result owns its native object.
   */
  public static DCScene fromNodeWrap(XmlNodeWrap pNode) {
    return new DCScene(zytJNI.DCScene_fromNodeWrap(XmlNodeWrap.getCPtr(pNode), pNode), true);
  }

  public static DCScene fromXml(String cXml) {
    return new DCScene(zytJNI.DCScene_fromXml(cXml), true);
  }

  public static String node_name() {
    return zytJNI.DCScene_node_name();
  }

  public String getName() {
    return zytJNI.DCScene_getName(swigCPtr, this);
  }

  public String getLabel() {
    return zytJNI.DCScene_getLabel(swigCPtr, this);
  }

  public boolean setLabel(String cLabel) {
    return zytJNI.DCScene_setLabel(swigCPtr, this, cLabel);
  }

  public String getIcon() {
    return zytJNI.DCScene_getIcon(swigCPtr, this);
  }

  public boolean setIcon(String cIcon) {
    return zytJNI.DCScene_setIcon(swigCPtr, this, cIcon);
  }

  public String getCode() {
    return zytJNI.DCScene_getCode(swigCPtr, this);
  }

  public boolean setCode(String cCode) {
    return zytJNI.DCScene_setCode(swigCPtr, this, cCode);
  }

  /**
   * gid and sid are read and written as Strings, and their setters return the native boolean.
   */
  public String getgid() {
    return zytJNI.DCScene_getgid(swigCPtr, this);
  }

  public boolean setgid(String cGID) {
    return zytJNI.DCScene_setgid(swigCPtr, this, cGID);
  }

  public String getsid() {
    return zytJNI.DCScene_getsid(swigCPtr, this);
  }

  public boolean setsid(String cSID) {
    return zytJNI.DCScene_setsid(swigCPtr, this, cSID);
  }

  /**
   * getDeny and getName have no setter in this class, so these values are read-only from Java.
   */
  public String getDeny() {
    return zytJNI.DCScene_getDeny(swigCPtr, this);
  }

  public String getExtensionNumber() {
    return zytJNI.DCScene_getExtensionNumber(swigCPtr, this);
  }

  public boolean setExtensionNumber(String cValue) {
    return zytJNI.DCScene_setExtensionNumber(swigCPtr, this, cValue);
  }

  /**
   * Returns a new owning DCSceneEquipment wrapper on each call, so repeated calls create separate
   * objects to release.
   */
  public DCSceneEquipment getFirstEquipment() {
    return new DCSceneEquipment(zytJNI.DCScene_getFirstEquipment(swigCPtr, this), true);
  }

}
