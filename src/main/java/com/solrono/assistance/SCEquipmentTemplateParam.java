/*
 * Wraps one native template parameter that also acts as a ConfigBase. It reads and writes the
 * parameter's name, label, edit, content and value, and walks to sibling parameters with next and
 * previous. Setters return the native call's boolean. Changes act on this wrapper's own native
 * object, which SCEquipmentTemplate.setParam can write into a template. Every wrapper made here
 * owns its native object.
 */
package com.solrono.assistance;

public class SCEquipmentTemplateParam extends ConfigBase {
  /**
   * Address of the derived native parameter; 0 after delete.
   */
  private long swigCPtr;

  protected SCEquipmentTemplateParam(long cPtr, boolean cMemoryOwn) {
    // The base gets the upcast address, and this field keeps the derived one for the
    // parameter-specific calls.
    super(zytJNI.SCEquipmentTemplateParam_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SCEquipmentTemplateParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The inherited swigCMemOwn is cleared before super.delete, so the base delete finds it false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_SCEquipmentTemplateParam(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SCEquipmentTemplateParam() {
    this(zytJNI.new_SCEquipmentTemplateParam(), true);
  }

  public boolean empty() {
    return zytJNI.SCEquipmentTemplateParam_empty(swigCPtr, this);
  }

  public SCEquipmentTemplateParam next() {
    // The result is wrapped without a zero check; when there is no next parameter, the wrapper can
    // hold pointer 0.
    return new SCEquipmentTemplateParam(zytJNI.SCEquipmentTemplateParam_next(swigCPtr, this), true);
  }

  public SCEquipmentTemplateParam previous() {
    return new SCEquipmentTemplateParam(zytJNI.SCEquipmentTemplateParam_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.SCEquipmentTemplateParam_getNodeName(swigCPtr, this);
  }

  public String get_attr(String path) {
    return zytJNI.SCEquipmentTemplateParam_get_attr(swigCPtr, this, path);
  }

  public boolean set_attr(String path, String value) {
    return zytJNI.SCEquipmentTemplateParam_set_attr(swigCPtr, this, path, value);
  }

  public boolean set_txt_child(String node, String value) {
    return zytJNI.SCEquipmentTemplateParam_set_txt_child(swigCPtr, this, node, value);
  }

  public boolean add_txt_child(String node, String value) {
    return zytJNI.SCEquipmentTemplateParam_add_txt_child(swigCPtr, this, node, value);
  }

  public String toXml() {
    return zytJNI.SCEquipmentTemplateParam_toXml(swigCPtr, this);
  }

  public SCEquipmentTemplateParam copy() {
    // copy returns a separately owned native object, so its setters leave this parameter
    // unchanged.
    return new SCEquipmentTemplateParam(zytJNI.SCEquipmentTemplateParam_copy(swigCPtr, this), true);
  }

  public static SCEquipmentTemplateParam fromNodeWrap(XmlNodeWrap wrap) {
    // A null wrap is passed as address 0.
    return new SCEquipmentTemplateParam(zytJNI.SCEquipmentTemplateParam_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
  }

  public static SCEquipmentTemplateParam fromXml(String xml) {
    return new SCEquipmentTemplateParam(zytJNI.SCEquipmentTemplateParam_fromXml(xml), true);
  }

  public static String node_name() {
    return zytJNI.SCEquipmentTemplateParam_node_name();
  }

  public String getName() {
    return zytJNI.SCEquipmentTemplateParam_getName(swigCPtr, this);
  }

  public boolean setName(String name) {
    // The boolean comes straight from the native setter; the Java side does no checking.
    return zytJNI.SCEquipmentTemplateParam_setName(swigCPtr, this, name);
  }

  public String getLabel() {
    return zytJNI.SCEquipmentTemplateParam_getLabel(swigCPtr, this);
  }

  public boolean setLabel(String label) {
    return zytJNI.SCEquipmentTemplateParam_setLabel(swigCPtr, this, label);
  }

  public String getEdit() {
    return zytJNI.SCEquipmentTemplateParam_getEdit(swigCPtr, this);
  }

  public boolean setEdit(String edit) {
    return zytJNI.SCEquipmentTemplateParam_setEdit(swigCPtr, this, edit);
  }

  public String getContent() {
    return zytJNI.SCEquipmentTemplateParam_getContent(swigCPtr, this);
  }

  public boolean setContent(String content) {
    return zytJNI.SCEquipmentTemplateParam_setContent(swigCPtr, this, content);
  }

  public String getValue() {
    return zytJNI.SCEquipmentTemplateParam_getValue(swigCPtr, this);
  }

  public boolean setValue(String value) {
    // Like the other setters, only the native object is changed; a template sees the new value
    // only through setParam.
    return zytJNI.SCEquipmentTemplateParam_setValue(swigCPtr, this, value);
  }

}
