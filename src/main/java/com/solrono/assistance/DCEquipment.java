/*
 * Wraps a native equipment record that converts to and from XML. It reads and writes attributes,
 * text children, named fields, parameters and a control node through static calls on zytJNI. Each
 * wrapper holds two handles: its own swigCPtr, and the upcast handle given to ConfigBase. The
 * ownership flag swigCMemOwn decides whether delete() frees the native object. Objects come from
 * the public constructor, fromXml, fromNodeWrap, next, previous or copy, and each of these marks
 * the new wrapper as owning. delete() may be called any number of times, but only the first call
 * on an owning wrapper frees memory.
 */
package com.solrono.assistance;

public class DCEquipment extends ConfigBase {
  /**
   * Native handle for this class's own view of the object. It is 0 after delete(), and every later
   * forwarding call passes that 0 on.
   */
  private long swigCPtr;

  /**
   * The base class receives the handle converted by DCEquipment_SWIGUpcast, while swigCPtr keeps
   * the unconverted cPtr. cMemoryOwn goes to the base, whose swigCMemOwn flag delete() later
   * reads.
   */
  protected DCEquipment(long cPtr, boolean cMemoryOwn) {
    super(zytJNI.DCEquipment_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a null argument reaches native calls such as DCEquipmentList.add as a
   * zero handle.
   */
  protected static long getCPtr(DCEquipment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete() when the wrapper is collected; if delete() already ran, the zeroed handle makes
   * the native free a no-op for this class.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so two threads, or a thread and the finalizer, cannot both free the handle. The
   * ownership flag is cleared before the native free and the handle is zeroed after, so a repeat
   * call skips both steps. A non-owning wrapper only drops its handle. super.delete() is reached
   * on every call, owning or not.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCEquipment(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DCEquipment() {
    this(zytJNI.new_DCEquipment(), true);
  }

  /**
   * Each forwarding call passes this along with the handle, which keeps the wrapper reachable
   * during the native call so finalize() cannot free it mid-call.
   */
  public boolean empty() {
    return zytJNI.DCEquipment_empty(swigCPtr, this);
  }

  /**
   * next and previous wrap the returned handle as owning, so each call yields a new wrapper that
   * frees its own native object on delete().
   */
  public DCEquipment next() {
    return new DCEquipment(zytJNI.DCEquipment_next(swigCPtr, this), true);
  }

  public DCEquipment previous() {
    return new DCEquipment(zytJNI.DCEquipment_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.DCEquipment_getNodeName(swigCPtr, this);
  }

  public String get_attr(String cName) {
    return zytJNI.DCEquipment_get_attr(swigCPtr, this, cName);
  }

  public boolean set_attr(String cName, String cValue) {
    return zytJNI.DCEquipment_set_attr(swigCPtr, this, cName, cValue);
  }

  public boolean set_txt_child(String cName, String cValue) {
    return zytJNI.DCEquipment_set_txt_child(swigCPtr, this, cName, cValue);
  }

  public boolean add_txt_child(String cName, String cValue) {
    return zytJNI.DCEquipment_add_txt_child(swigCPtr, this, cName, cValue);
  }

  public String toXml() {
    return zytJNI.DCEquipment_toXml(swigCPtr, this);
  }

  /**
   * copy, fromNodeWrap and fromXml also return owning wrappers; fromNodeWrap passes handle 0 when
   * pNode is null.
   */
  public DCEquipment copy() {
    return new DCEquipment(zytJNI.DCEquipment_copy(swigCPtr, this), true);
  }

  public static DCEquipment fromNodeWrap(XmlNodeWrap pNode) {
    return new DCEquipment(zytJNI.DCEquipment_fromNodeWrap(XmlNodeWrap.getCPtr(pNode), pNode), true);
  }

  public static DCEquipment fromXml(String cXml) {
    return new DCEquipment(zytJNI.DCEquipment_fromXml(cXml), true);
  }

  public static String node_name() {
    return zytJNI.DCEquipment_node_name();
  }

  /**
   * Each getter and setter pair below forwards one named field by handle, and each setter returns
   * the native call's boolean unchanged.
   */
  public String getName() {
    return zytJNI.DCEquipment_getName(swigCPtr, this);
  }

  public boolean setName(String cValue) {
    return zytJNI.DCEquipment_setName(swigCPtr, this, cValue);
  }

  public String getLabel() {
    return zytJNI.DCEquipment_getLabel(swigCPtr, this);
  }

  public boolean setLabel(String cValue) {
    return zytJNI.DCEquipment_setLabel(swigCPtr, this, cValue);
  }

  public String getSpatialname() {
    return zytJNI.DCEquipment_getSpatialname(swigCPtr, this);
  }

  public boolean setSpatialname(String cValue) {
    return zytJNI.DCEquipment_setSpatialname(swigCPtr, this, cValue);
  }

  public String getTypeName() {
    return zytJNI.DCEquipment_getTypeName(swigCPtr, this);
  }

  public boolean setTypeName(String cValue) {
    return zytJNI.DCEquipment_setTypeName(swigCPtr, this, cValue);
  }

  public String getControlequipmentname() {
    return zytJNI.DCEquipment_getControlequipmentname(swigCPtr, this);
  }

  public boolean setControlequipmentname(String cValue) {
    return zytJNI.DCEquipment_setControlequipmentname(swigCPtr, this, cValue);
  }

  public String getHaid() {
    return zytJNI.DCEquipment_getHaid(swigCPtr, this);
  }

  public boolean setHaid(String cValue) {
    return zytJNI.DCEquipment_setHaid(swigCPtr, this, cValue);
  }

  public String getEquipmentid() {
    return zytJNI.DCEquipment_getEquipmentid(swigCPtr, this);
  }

  public boolean setEquipmentid(String cValue) {
    return zytJNI.DCEquipment_setEquipmentid(swigCPtr, this, cValue);
  }

  public String getNwk() {
    return zytJNI.DCEquipment_getNwk(swigCPtr, this);
  }

  public boolean setNwk(String cValue) {
    return zytJNI.DCEquipment_setNwk(swigCPtr, this, cValue);
  }

  public String getExtensionNumber() {
    return zytJNI.DCEquipment_getExtensionNumber(swigCPtr, this);
  }

  public boolean setExtensionNumber(String cValue) {
    return zytJNI.DCEquipment_setExtensionNumber(swigCPtr, this, cValue);
  }

  /**
   * Allowedremote is the only field here read and written as a boolean rather than a String.
   */
  public boolean getAllowedremote() {
    return zytJNI.DCEquipment_getAllowedremote(swigCPtr, this);
  }

  public boolean setAllowedremote(boolean cValue) {
    return zytJNI.DCEquipment_setAllowedremote(swigCPtr, this, cValue);
  }

  public String getSecurityname() {
    return zytJNI.DCEquipment_getSecurityname(swigCPtr, this);
  }

  public boolean setSecurityname(String cValue) {
    return zytJNI.DCEquipment_setSecurityname(swigCPtr, this, cValue);
  }

  public String getSecurityname1() {
    return zytJNI.DCEquipment_getSecurityname1(swigCPtr, this);
  }

  public boolean setSecurityname1(String cValue) {
    return zytJNI.DCEquipment_setSecurityname1(swigCPtr, this, cValue);
  }

  public String getSecurityname2() {
    return zytJNI.DCEquipment_getSecurityname2(swigCPtr, this);
  }

  public boolean setSecurityname2(String cValue) {
    return zytJNI.DCEquipment_setSecurityname2(swigCPtr, this, cValue);
  }

  public String getSecurityname4() {
    return zytJNI.DCEquipment_getSecurityname4(swigCPtr, this);
  }

  public boolean setSecurityname4(String cValue) {
    return zytJNI.DCEquipment_setSecurityname4(swigCPtr, this, cValue);
  }

  public String getSubType() {
    return zytJNI.DCEquipment_getSubType(swigCPtr, this);
  }

  public boolean setSubType(String cValue) {
    return zytJNI.DCEquipment_setSubType(swigCPtr, this, cValue);
  }

  public String getProtocol() {
    return zytJNI.DCEquipment_getProtocol(swigCPtr, this);
  }

  public boolean setProtocol(String cValue) {
    return zytJNI.DCEquipment_setProtocol(swigCPtr, this, cValue);
  }

  public String getCustomIcon() {
    return zytJNI.DCEquipment_getCustomIcon(swigCPtr, this);
  }

  public boolean setCustomIcon(String cValue) {
    return zytJNI.DCEquipment_setCustomIcon(swigCPtr, this, cValue);
  }

  public String getUUID() {
    return zytJNI.DCEquipment_getUUID(swigCPtr, this);
  }

  public boolean setUUID(String cValue) {
    return zytJNI.DCEquipment_setUUID(swigCPtr, this, cValue);
  }

  public boolean containParam(String cName) {
    return zytJNI.DCEquipment_containParam(swigCPtr, this, cName);
  }

  /**
   * getParam, getFirstParam and setParamValue each return a fresh owning SCEquipmentTemplateParam
   * wrapper, so every call creates an object to delete or leave to finalize.
   */
  public SCEquipmentTemplateParam getParam(String cName) {
    return new SCEquipmentTemplateParam(zytJNI.DCEquipment_getParam(swigCPtr, this, cName), true);
  }

  public String getParamValue(String cName) {
    return zytJNI.DCEquipment_getParamValue(swigCPtr, this, cName);
  }

  public String getParamsID() {
    return zytJNI.DCEquipment_getParamsID(swigCPtr, this);
  }

  public boolean setParamsID(String cParamsID) {
    return zytJNI.DCEquipment_setParamsID(swigCPtr, this, cParamsID);
  }

  public SCEquipmentTemplateParam getFirstParam() {
    return new SCEquipmentTemplateParam(zytJNI.DCEquipment_getFirstParam(swigCPtr, this), true);
  }

  /**
   * Passes pParam's handle, or 0 when pParam is null, together with pParam itself.
   */
  public boolean setParam(SCEquipmentTemplateParam pParam) {
    return zytJNI.DCEquipment_setParam(swigCPtr, this, SCEquipmentTemplateParam.getCPtr(pParam), pParam);
  }

  public SCEquipmentTemplateParam setParamValue(String cName, String cValue) {
    return new SCEquipmentTemplateParam(zytJNI.DCEquipment_setParamValue(swigCPtr, this, cName, cValue), true);
  }

  public void clearParam() {
    zytJNI.DCEquipment_clearParam(swigCPtr, this);
  }

  /**
   * Both control getters return owning ControlXML wrappers around whatever handle the native side
   * returns.
   */
  public ControlXML getControlNodeXML() {
    return new ControlXML(zytJNI.DCEquipment_getControlNodeXML(swigCPtr, this), true);
  }

  public ControlXML getControlEditable() {
    return new ControlXML(zytJNI.DCEquipment_getControlEditable(swigCPtr, this), true);
  }

  /**
   * A null pControl reaches the native call as handle 0.
   */
  public boolean setControlNodeXML(ControlXML pControl) {
    return zytJNI.DCEquipment_setControlNodeXML(swigCPtr, this, ControlXML.getCPtr(pControl), pControl);
  }

}
