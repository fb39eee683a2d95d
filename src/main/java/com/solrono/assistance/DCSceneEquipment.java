/*
 * Wraps a native scene equipment entry that converts to and from XML. It exposes attribute and
 * text-child editing, navigation and copying, plus read-only Fname, Delay and control node access
 * through zytJNI. The base receives the upcast handle, and swigCMemOwn decides whether delete()
 * frees the native object. Every method here that returns a DCSceneEquipment or ControlXML wraps
 * it as owning.
 */
package com.solrono.assistance;

public class DCSceneEquipment extends ConfigBase {
  private long swigCPtr;

  protected DCSceneEquipment(long cPtr, boolean cMemoryOwn) {
    super(zytJNI.DCSceneEquipment_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCSceneEquipment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroing swigCPtr after the first pass makes later calls, including the one from finalize(),
   * skip the native free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCSceneEquipment(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DCSceneEquipment() {
    this(zytJNI.new_DCSceneEquipment(), true);
  }

  public boolean empty() {
    return zytJNI.DCSceneEquipment_empty(swigCPtr, this);
  }

  /**
   * Every navigation call allocates a new owning wrapper rather than moving this one.
   */
  public DCSceneEquipment next() {
    return new DCSceneEquipment(zytJNI.DCSceneEquipment_next(swigCPtr, this), true);
  }

  public DCSceneEquipment previous() {
    return new DCSceneEquipment(zytJNI.DCSceneEquipment_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.DCSceneEquipment_getNodeName(swigCPtr, this);
  }

  public String get_attr(String cName) {
    return zytJNI.DCSceneEquipment_get_attr(swigCPtr, this, cName);
  }

  public boolean set_attr(String cName, String cValue) {
    return zytJNI.DCSceneEquipment_set_attr(swigCPtr, this, cName, cValue);
  }

  public boolean set_txt_child(String cName, String cValue) {
    return zytJNI.DCSceneEquipment_set_txt_child(swigCPtr, this, cName, cValue);
  }

  public boolean add_txt_child(String cName, String cValue) {
    return zytJNI.DCSceneEquipment_add_txt_child(swigCPtr, this, cName, cValue);
  }

  public String toXml() {
    return zytJNI.DCSceneEquipment_toXml(swigCPtr, this);
  }

  public DCSceneEquipment copy() {
    return new DCSceneEquipment(zytJNI.DCSceneEquipment_copy(swigCPtr, this), true);
  }

  public static DCSceneEquipment fromNodeWrap(XmlNodeWrap pNode) {
    return new DCSceneEquipment(zytJNI.DCSceneEquipment_fromNodeWrap(XmlNodeWrap.getCPtr(pNode), pNode), true);
  }

  public static DCSceneEquipment fromXml(String cXml) {
    return new DCSceneEquipment(zytJNI.DCSceneEquipment_fromXml(cXml), true);
  }

  public static String node_name() {
    return zytJNI.DCSceneEquipment_node_name();
  }

  public String getFname() {
    return zytJNI.DCSceneEquipment_getFname(swigCPtr, this);
  }

  /**
   * Delay comes back as a String, and no numeric parsing happens here.
   */
  public String getDelay() {
    return zytJNI.DCSceneEquipment_getDelay(swigCPtr, this);
  }

  /**
   * The returned ControlXML owns its handle, so each call yields a separate object to release.
   */
  public ControlXML getControlNodeXML() {
    return new ControlXML(zytJNI.DCSceneEquipment_getControlNodeXML(swigCPtr, this), true);
  }

}
