/*
 * Wraps a native extension record that converts to and from XML. It exposes attribute and
 * text-child editing, navigation, copying and named fields through zytJNI calls on the stored
 * handle. It uses the same two-handle, ownership-flag scheme as DCEquipment: the base gets the
 * upcast handle, and delete() frees only when the wrapper owns the object. Every factory,
 * navigation and copy method returns an owning wrapper.
 */
package com.solrono.assistance;

public class DCExtension extends ConfigBase {
  private long swigCPtr;

  protected DCExtension(long cPtr, boolean cMemoryOwn) {
    super(zytJNI.DCExtension_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCExtension obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before freeing and zeroes the handle afterwards, so repeated calls
   * and a later finalize() never free twice. super.delete() runs each time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCExtension(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DCExtension() {
    this(zytJNI.new_DCExtension(), true);
  }

  public boolean empty() {
    return zytJNI.DCExtension_empty(swigCPtr, this);
  }

  /**
   * Each navigation result is a new owning wrapper, independent of this one.
   */
  public DCExtension next() {
    return new DCExtension(zytJNI.DCExtension_next(swigCPtr, this), true);
  }

  public DCExtension previous() {
    return new DCExtension(zytJNI.DCExtension_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.DCExtension_getNodeName(swigCPtr, this);
  }

  public String get_attr(String cName) {
    return zytJNI.DCExtension_get_attr(swigCPtr, this, cName);
  }

  public boolean set_attr(String cName, String cValue) {
    return zytJNI.DCExtension_set_attr(swigCPtr, this, cName, cValue);
  }

  public boolean set_txt_child(String cName, String cValue) {
    return zytJNI.DCExtension_set_txt_child(swigCPtr, this, cName, cValue);
  }

  public boolean add_txt_child(String cName, String cValue) {
    return zytJNI.DCExtension_add_txt_child(swigCPtr, this, cName, cValue);
  }

  public String toXml() {
    return zytJNI.DCExtension_toXml(swigCPtr, this);
  }

  public DCExtension copy() {
    return new DCExtension(zytJNI.DCExtension_copy(swigCPtr, this), true);
  }

  /**
   * A null pNode is passed as handle 0.
   */
  public static DCExtension fromNodeWrap(XmlNodeWrap pNode) {
    return new DCExtension(zytJNI.DCExtension_fromNodeWrap(XmlNodeWrap.getCPtr(pNode), pNode), true);
  }

  public static DCExtension fromXml(String cXml) {
    return new DCExtension(zytJNI.DCExtension_fromXml(cXml), true);
  }

  public static String node_name() {
    return zytJNI.DCExtension_node_name();
  }

  public String getName() {
    return zytJNI.DCExtension_getName(swigCPtr, this);
  }

  /**
   * These getters return the native String results directly, with no conversion on the Java side.
   */
  public String getEXtensionName() {
    return zytJNI.DCExtension_getEXtensionName(swigCPtr, this);
  }

  public String getEXtensionIp() {
    return zytJNI.DCExtension_getEXtensionIp(swigCPtr, this);
  }

  public String getEXtensionNumber() {
    return zytJNI.DCExtension_getEXtensionNumber(swigCPtr, this);
  }

  public String getEXtensionConnect() {
    return zytJNI.DCExtension_getEXtensionConnect(swigCPtr, this);
  }

  public String getIcon() {
    return zytJNI.DCExtension_getIcon(swigCPtr, this);
  }

  /**
   * Setters return the native boolean result unchanged.
   */
  public boolean setName(String cName) {
    return zytJNI.DCExtension_setName(swigCPtr, this, cName);
  }

  public boolean setEXtensionName(String cValue) {
    return zytJNI.DCExtension_setEXtensionName(swigCPtr, this, cValue);
  }

  public boolean setEXtensionIp(String cValue) {
    return zytJNI.DCExtension_setEXtensionIp(swigCPtr, this, cValue);
  }

  public boolean setEXtensionConnect(String cValue) {
    return zytJNI.DCExtension_setEXtensionConnect(swigCPtr, this, cValue);
  }

  public String getDescription() {
    return zytJNI.DCExtension_getDescription(swigCPtr, this);
  }

}
