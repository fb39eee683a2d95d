/*
 * Wraps a native equipment-template node that also acts as a ConfigBase. It adds template fields
 * (type, control equipment, class name, parameter description) to the usual navigation, attribute
 * and XML methods. Parameters are reached by key with getParam, or in order by calling
 * getFirstParam and then next on each SCEquipmentTemplateParam. setParam and clearParam change
 * them. Every returned template or parameter wrapper owns its native object.
 */
package com.solrono.assistance;

public class SCEquipmentTemplate extends ConfigBase {
  /**
   * Address of the derived native template; 0 after delete.
   */
  private long swigCPtr;

  protected SCEquipmentTemplate(long cPtr, boolean cMemoryOwn) {
    // The base receives the upcast address from SCEquipmentTemplate_SWIGUpcast, while this field
    // keeps the derived address.
    super(zytJNI.SCEquipmentTemplate_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SCEquipmentTemplate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * swigCMemOwn is the inherited flag, so clearing it here means the base delete finds it already
   * false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_SCEquipmentTemplate(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SCEquipmentTemplate() {
    this(zytJNI.new_SCEquipmentTemplate(), true);
  }

  public boolean empty() {
    return zytJNI.SCEquipmentTemplate_empty(swigCPtr, this);
  }

  public SCEquipmentTemplate next() {
    return new SCEquipmentTemplate(zytJNI.SCEquipmentTemplate_next(swigCPtr, this), true);
  }

  public SCEquipmentTemplate previous() {
    return new SCEquipmentTemplate(zytJNI.SCEquipmentTemplate_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.SCEquipmentTemplate_getNodeName(swigCPtr, this);
  }

  public String get_attr(String path) {
    return zytJNI.SCEquipmentTemplate_get_attr(swigCPtr, this, path);
  }

  public boolean set_attr(String path, String value) {
    return zytJNI.SCEquipmentTemplate_set_attr(swigCPtr, this, path, value);
  }

  public boolean set_txt_child(String node, String value) {
    return zytJNI.SCEquipmentTemplate_set_txt_child(swigCPtr, this, node, value);
  }

  public boolean add_txt_child(String node, String value) {
    return zytJNI.SCEquipmentTemplate_add_txt_child(swigCPtr, this, node, value);
  }

  public String toXml() {
    return zytJNI.SCEquipmentTemplate_toXml(swigCPtr, this);
  }

  public SCEquipmentTemplate copy() {
    return new SCEquipmentTemplate(zytJNI.SCEquipmentTemplate_copy(swigCPtr, this), true);
  }

  public static SCEquipmentTemplate fromNodeWrap(XmlNodeWrap wrap) {
    return new SCEquipmentTemplate(zytJNI.SCEquipmentTemplate_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
  }

  public static SCEquipmentTemplate fromXml(String xml) {
    // The result is always a wrapper; a zero native result leaves its pointer at 0.
    return new SCEquipmentTemplate(zytJNI.SCEquipmentTemplate_fromXml(xml), true);
  }

  public static String node_name() {
    return zytJNI.SCEquipmentTemplate_node_name();
  }

  public String getName() {
    return zytJNI.SCEquipmentTemplate_getName(swigCPtr, this);
  }

  public String getLabel() {
    return zytJNI.SCEquipmentTemplate_getLabel(swigCPtr, this);
  }

  public String getIcon() {
    return zytJNI.SCEquipmentTemplate_getIcon(swigCPtr, this);
  }

  public String getType() {
    return zytJNI.SCEquipmentTemplate_getType(swigCPtr, this);
  }

  public String getControlequipment() {
    return zytJNI.SCEquipmentTemplate_getControlequipment(swigCPtr, this);
  }

  public String getClassName() {
    return zytJNI.SCEquipmentTemplate_getClassName(swigCPtr, this);
  }

  public String getParamsDescribe() {
    return zytJNI.SCEquipmentTemplate_getParamsDescribe(swigCPtr, this);
  }

  public SCEquipmentTemplateParam getParam(String key) {
    // The returned parameter is owned by its wrapper, so changing or deleting it does not go
    // through this template; write changes back with setParam.
    return new SCEquipmentTemplateParam(zytJNI.SCEquipmentTemplate_getParam(swigCPtr, this, key), true);
  }

  public SCEquipmentTemplateParam getFirstParam() {
    // Start point for walking the parameters with next on the result.
    return new SCEquipmentTemplateParam(zytJNI.SCEquipmentTemplate_getFirstParam(swigCPtr, this), true);
  }

  public boolean setParam(SCEquipmentTemplateParam param) {
    // A null param is passed as address 0; the boolean is the native call's result.
    return zytJNI.SCEquipmentTemplate_setParam(swigCPtr, this, SCEquipmentTemplateParam.getCPtr(param), param);
  }

  public void clearParam() {
    zytJNI.SCEquipmentTemplate_clearParam(swigCPtr, this);
  }

}
