package com.solrono.assistance;

/**
 * Same layout as ControlXML: a derived address, an upcast base address, and one shared ownership
 * flag.
 */
public class DCClockItem extends ConfigBase {
  private long swigCPtr;

  protected DCClockItem(long cPtr, boolean cMemoryOwn) {
    super(zytJNI.DCClockItem_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCClockItem obj) {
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
        zytJNI.delete_DCClockItem(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DCClockItem() {
    this(zytJNI.new_DCClockItem(), true);
  }

  public boolean empty() {
    return zytJNI.DCClockItem_empty(swigCPtr, this);
  }

  /**
   * next() and previous() wrap the result as owned with no check for 0. The end shows up as
   * address 0, not null.
   */
  public DCClockItem next() {
    return new DCClockItem(zytJNI.DCClockItem_next(swigCPtr, this), true);
  }

  public DCClockItem previous() {
    return new DCClockItem(zytJNI.DCClockItem_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.DCClockItem_getNodeName(swigCPtr, this);
  }

  public String get_attr(String keyName) {
    return zytJNI.DCClockItem_get_attr(swigCPtr, this, keyName);
  }

  public boolean set_attr(String keyName, String value) {
    return zytJNI.DCClockItem_set_attr(swigCPtr, this, keyName, value);
  }

  public boolean set_txt_child(String node_name, String value) {
    return zytJNI.DCClockItem_set_txt_child(swigCPtr, this, node_name, value);
  }

  public boolean add_txt_child(String node_name, String value) {
    return zytJNI.DCClockItem_add_txt_child(swigCPtr, this, node_name, value);
  }

  public String toXml() {
    return zytJNI.DCClockItem_toXml(swigCPtr, this);
  }

  public DCClockItem copy() {
    return new DCClockItem(zytJNI.DCClockItem_copy(swigCPtr, this), true);
  }

  public static DCClockItem fromNodeWrap(XmlNodeWrap src) {
    return new DCClockItem(zytJNI.DCClockItem_fromNodeWrap(XmlNodeWrap.getCPtr(src), src), true);
  }

  public static DCClockItem fromXml(String xml) {
    return new DCClockItem(zytJNI.DCClockItem_fromXml(xml), true);
  }

  public static String node_name() {
    return zytJNI.DCClockItem_node_name();
  }

  public String getName() {
    return zytJNI.DCClockItem_getName(swigCPtr, this);
  }

  public String getTime() {
    return zytJNI.DCClockItem_getTime(swigCPtr, this);
  }

  public String getDate() {
    return zytJNI.DCClockItem_getDate(swigCPtr, this);
  }

  public String getWeeks() {
    return zytJNI.DCClockItem_getWeeks(swigCPtr, this);
  }

  /**
   * Enable is a String here for both get and set, unlike the boolean in DCClockEquipment.
   */
  public String getEnable() {
    return zytJNI.DCClockItem_getEnable(swigCPtr, this);
  }

  /**
   * Both intervals pass through as strings; nothing on this side parses them.
   */
  public String getMinInterval() {
    return zytJNI.DCClockItem_getMinInterval(swigCPtr, this);
  }

  public String getDayInterval() {
    return zytJNI.DCClockItem_getDayInterval(swigCPtr, this);
  }

  public boolean setName(String value) {
    return zytJNI.DCClockItem_setName(swigCPtr, this, value);
  }

  public boolean setTime(String value) {
    return zytJNI.DCClockItem_setTime(swigCPtr, this, value);
  }

  public boolean setDate(String value) {
    return zytJNI.DCClockItem_setDate(swigCPtr, this, value);
  }

  public boolean setWeeks(String value) {
    return zytJNI.DCClockItem_setWeeks(swigCPtr, this, value);
  }

  public boolean setEnable(String value) {
    return zytJNI.DCClockItem_setEnable(swigCPtr, this, value);
  }

  public boolean setMinInterval(String value) {
    return zytJNI.DCClockItem_setMinInterval(swigCPtr, this, value);
  }

  public boolean setDayInterval(String value) {
    return zytJNI.DCClockItem_setDayInterval(swigCPtr, this, value);
  }

  /**
   * getControlNodeXML and getControlEditable both return owned ControlXML wrappers with no null
   * check. Each one's delete() calls the native destructor.
   */
  public ControlXML getControlNodeXML() {
    return new ControlXML(zytJNI.DCClockItem_getControlNodeXML(swigCPtr, this), true);
  }

  public ControlXML getControlEditable() {
    return new ControlXML(zytJNI.DCClockItem_getControlEditable(swigCPtr, this), true);
  }

  /**
   * A null src passes a null object along with address 0.
   */
  public boolean setControlNodeXML(ControlXML src) {
    return zytJNI.DCClockItem_setControlNodeXML(swigCPtr, this, ControlXML.getCPtr(src), src);
  }

}
