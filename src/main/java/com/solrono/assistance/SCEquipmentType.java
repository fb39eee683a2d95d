/*
 * Wraps a native equipment-type configuration node that also acts as a ConfigBase. It exposes
 * name, label and icon as read-only strings, plus sibling navigation, attribute and text-child
 * editing, copying and XML output. Every method passes swigCPtr to zytJNI. The constructor, copy,
 * fromNodeWrap, fromXml, next and previous each return an owning wrapper, so each one needs its
 * own delete or finalization.
 */
package com.solrono.assistance;

public class SCEquipmentType extends ConfigBase {
  /**
   * Address of the derived native object; 0 after delete.
   */
  private long swigCPtr;

  protected SCEquipmentType(long cPtr, boolean cMemoryOwn) {
    // The base gets the address converted by SCEquipmentType_SWIGUpcast, and this class keeps the
    // original address.
    super(zytJNI.SCEquipmentType_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SCEquipmentType obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The derived object is freed first, then the inherited flag, already cleared here, is seen by
   * super.delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_SCEquipmentType(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SCEquipmentType() {
    this(zytJNI.new_SCEquipmentType(), true);
  }

  public boolean empty() {
    return zytJNI.SCEquipmentType_empty(swigCPtr, this);
  }

  public SCEquipmentType next() {
    // A zero native result still becomes an owning wrapper with pointer 0.
    return new SCEquipmentType(zytJNI.SCEquipmentType_next(swigCPtr, this), true);
  }

  public SCEquipmentType previous() {
    return new SCEquipmentType(zytJNI.SCEquipmentType_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.SCEquipmentType_getNodeName(swigCPtr, this);
  }

  public String get_attr(String path) {
    return zytJNI.SCEquipmentType_get_attr(swigCPtr, this, path);
  }

  public boolean set_attr(String path, String value) {
    return zytJNI.SCEquipmentType_set_attr(swigCPtr, this, path, value);
  }

  public boolean set_txt_child(String node, String value) {
    return zytJNI.SCEquipmentType_set_txt_child(swigCPtr, this, node, value);
  }

  public boolean add_txt_child(String node, String value) {
    return zytJNI.SCEquipmentType_add_txt_child(swigCPtr, this, node, value);
  }

  public String toXml() {
    return zytJNI.SCEquipmentType_toXml(swigCPtr, this);
  }

  public SCEquipmentType copy() {
    return new SCEquipmentType(zytJNI.SCEquipmentType_copy(swigCPtr, this), true);
  }

  public static SCEquipmentType fromNodeWrap(XmlNodeWrap wrap) {
    return new SCEquipmentType(zytJNI.SCEquipmentType_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
  }

  public static SCEquipmentType fromXml(String xml) {
    // This never returns null; a zero parse result still gives a wrapper.
    return new SCEquipmentType(zytJNI.SCEquipmentType_fromXml(xml), true);
  }

  public static String node_name() {
    return zytJNI.SCEquipmentType_node_name();
  }

  public String getName() {
    return zytJNI.SCEquipmentType_getName(swigCPtr, this);
  }

  public String getLabel() {
    return zytJNI.SCEquipmentType_getLabel(swigCPtr, this);
  }

  public String getIcon() {
    return zytJNI.SCEquipmentType_getIcon(swigCPtr, this);
  }

}
