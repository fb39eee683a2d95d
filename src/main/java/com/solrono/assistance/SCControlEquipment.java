/*
 * Wraps a native control-equipment configuration node that also acts as a ConfigBase. It offers
 * sibling navigation, attribute and text-child editing, XML output, and read-only getters for
 * name, label, icon, class name, haid and setting class. Every call passes swigCPtr to zytJNI. The
 * no-argument constructor, copy, fromNodeWrap, fromXml, next and previous each return a wrapper
 * that owns its native object and must be deleted separately.
 */
package com.solrono.assistance;

public class SCControlEquipment extends ConfigBase {
  /**
   * Address of the derived native object; the base class holds a separately converted address.
   */
  private long swigCPtr;

  protected SCControlEquipment(long cPtr, boolean cMemoryOwn) {
    // The base gets the address converted by SCControlEquipment_SWIGUpcast, and this class keeps
    // the original address, so inherited methods and this class's methods each get the pointer
    // form they need.
    super(zytJNI.SCControlEquipment_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SCControlEquipment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The derived object is freed first, then super.delete runs. swigCMemOwn is the inherited flag,
   * so clearing it here means the base delete finds it already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_SCControlEquipment(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SCControlEquipment() {
    this(zytJNI.new_SCControlEquipment(), true);
  }

  public boolean empty() {
    return zytJNI.SCControlEquipment_empty(swigCPtr, this);
  }

  public SCControlEquipment next() {
    // The native result is wrapped without a zero check, unlike ProtocolMessage.fromXml; a zero
    // address yields a wrapper whose pointer is 0.
    return new SCControlEquipment(zytJNI.SCControlEquipment_next(swigCPtr, this), true);
  }

  public SCControlEquipment previous() {
    return new SCControlEquipment(zytJNI.SCControlEquipment_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.SCControlEquipment_getNodeName(swigCPtr, this);
  }

  public String get_attr(String path) {
    return zytJNI.SCControlEquipment_get_attr(swigCPtr, this, path);
  }

  public boolean set_attr(String path, String value) {
    return zytJNI.SCControlEquipment_set_attr(swigCPtr, this, path, value);
  }

  public boolean set_txt_child(String node, String value) {
    return zytJNI.SCControlEquipment_set_txt_child(swigCPtr, this, node, value);
  }

  public boolean add_txt_child(String node, String value) {
    return zytJNI.SCControlEquipment_add_txt_child(swigCPtr, this, node, value);
  }

  public String toXml() {
    return zytJNI.SCControlEquipment_toXml(swigCPtr, this);
  }

  public SCControlEquipment copy() {
    return new SCControlEquipment(zytJNI.SCControlEquipment_copy(swigCPtr, this), true);
  }

  public static SCControlEquipment fromNodeWrap(XmlNodeWrap wrap) {
    // A null wrap is passed as address 0.
    return new SCControlEquipment(zytJNI.SCControlEquipment_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
  }

  public static SCControlEquipment fromXml(String xml) {
    // No null is ever returned here; a zero parse result still gives an owning wrapper with
    // pointer 0.
    return new SCControlEquipment(zytJNI.SCControlEquipment_fromXml(xml), true);
  }

  public static String node_name() {
    return zytJNI.SCControlEquipment_node_name();
  }

  public String getName() {
    return zytJNI.SCControlEquipment_getName(swigCPtr, this);
  }

  public String getLabel() {
    return zytJNI.SCControlEquipment_getLabel(swigCPtr, this);
  }

  public String getIcon() {
    return zytJNI.SCControlEquipment_getIcon(swigCPtr, this);
  }

  public String getClassName() {
    return zytJNI.SCControlEquipment_getClassName(swigCPtr, this);
  }

  public String getHaid() {
    return zytJNI.SCControlEquipment_getHaid(swigCPtr, this);
  }

  public String getSettingClass() {
    return zytJNI.SCControlEquipment_getSettingClass(swigCPtr, this);
  }

}
