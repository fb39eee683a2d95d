package com.solrono.assistance;

/**
 * Same layout as ControlXML: a derived address, an upcast base address, and one shared ownership
 * flag.
 */
public class DCClockEquipment extends ConfigBase {
  private long swigCPtr;

  protected DCClockEquipment(long cPtr, boolean cMemoryOwn) {
    super(zytJNI.DCClockEquipment_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCClockEquipment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The derived destructor runs first and clears ownership, so the base delete() only zeroes its
   * address.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCClockEquipment(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DCClockEquipment() {
    this(zytJNI.new_DCClockEquipment(), true);
  }

  /**
   * Overrides the base empty() so the call goes through the derived address, not the upcast one.
   */
  public boolean empty() {
    return zytJNI.DCClockEquipment_empty(swigCPtr, this);
  }

  public DCClockEquipment next() {
    return new DCClockEquipment(zytJNI.DCClockEquipment_next(swigCPtr, this), true);
  }

  public DCClockEquipment previous() {
    return new DCClockEquipment(zytJNI.DCClockEquipment_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.DCClockEquipment_getNodeName(swigCPtr, this);
  }

  public String get_attr(String keyName) {
    return zytJNI.DCClockEquipment_get_attr(swigCPtr, this, keyName);
  }

  public boolean set_attr(String keyName, String value) {
    return zytJNI.DCClockEquipment_set_attr(swigCPtr, this, keyName, value);
  }

  public boolean set_txt_child(String node_name, String value) {
    return zytJNI.DCClockEquipment_set_txt_child(swigCPtr, this, node_name, value);
  }

  public boolean add_txt_child(String node_name, String value) {
    return zytJNI.DCClockEquipment_add_txt_child(swigCPtr, this, node_name, value);
  }

  public String toXml() {
    return zytJNI.DCClockEquipment_toXml(swigCPtr, this);
  }

  public DCClockEquipment copy() {
    return new DCClockEquipment(zytJNI.DCClockEquipment_copy(swigCPtr, this), true);
  }

  public static DCClockEquipment fromNodeWrap(XmlNodeWrap src) {
    return new DCClockEquipment(zytJNI.DCClockEquipment_fromNodeWrap(XmlNodeWrap.getCPtr(src), src), true);
  }

  /**
   * Returns an owned wrapper without a null check, whatever the parse result.
   */
  public static DCClockEquipment fromXml(String xml) {
    return new DCClockEquipment(zytJNI.DCClockEquipment_fromXml(xml), true);
  }

  public static String node_name() {
    return zytJNI.DCClockEquipment_node_name();
  }

  public String getName() {
    return zytJNI.DCClockEquipment_getName(swigCPtr, this);
  }

  public String getFname() {
    return zytJNI.DCClockEquipment_getFname(swigCPtr, this);
  }

  public String getLabel() {
    return zytJNI.DCClockEquipment_getLabel(swigCPtr, this);
  }

  public String getType() {
    return zytJNI.DCClockEquipment_getType(swigCPtr, this);
  }

  /**
   * Enable is a boolean here, while DCClockItem keeps its enable as a String.
   */
  public boolean getEnable() {
    return zytJNI.DCClockEquipment_getEnable(swigCPtr, this);
  }

  public String getWeeks() {
    return zytJNI.DCClockEquipment_getWeeks(swigCPtr, this);
  }

  public String getLoops() {
    return zytJNI.DCClockEquipment_getLoops(swigCPtr, this);
  }

  public boolean setName(String value) {
    return zytJNI.DCClockEquipment_setName(swigCPtr, this, value);
  }

  public boolean setFname(String value) {
    return zytJNI.DCClockEquipment_setFname(swigCPtr, this, value);
  }

  public boolean setLabel(String value) {
    return zytJNI.DCClockEquipment_setLabel(swigCPtr, this, value);
  }

  public boolean setType(String value) {
    return zytJNI.DCClockEquipment_setType(swigCPtr, this, value);
  }

  public boolean setEnable(boolean value) {
    return zytJNI.DCClockEquipment_setEnable(swigCPtr, this, value);
  }

  public boolean setWeeks(String value) {
    return zytJNI.DCClockEquipment_setWeeks(swigCPtr, this, value);
  }

  public boolean setLoops(String value) {
    return zytJNI.DCClockEquipment_setLoops(swigCPtr, this, value);
  }

  /**
   * Wrapped as owned without checking for 0, so the returned item is never null.
   */
  public DCClockItem getFirstTimeaction() {
    return new DCClockItem(zytJNI.DCClockEquipment_getFirstTimeaction(swigCPtr, this), true);
  }

  /**
   * Passes the item's native address; a null item passes address 0.
   */
  public boolean addTimeaction(DCClockItem timeaction) {
    return zytJNI.DCClockEquipment_addTimeaction(swigCPtr, this, DCClockItem.getCPtr(timeaction), timeaction);
  }

  /**
   * Removes by name string, not by object; the boolean reports the native outcome.
   */
  public boolean removeTimeaction(String name) {
    return zytJNI.DCClockEquipment_removeTimeaction(swigCPtr, this, name);
  }

}
