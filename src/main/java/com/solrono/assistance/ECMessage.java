/*
 * Wraps a native message object by address, on the same ConfigBase pattern as the gateway wrapper.
 * It offers XML attribute and text-child access, copy and parse helpers, and string accessors for
 * ID, title, type, creation time, summary and UUID. Each setter returns the native call's boolean
 * result, and every message returned as a new object is an owning wrapper.
 */
package com.solrono.assistance;

public class ECMessage extends ConfigBase {
  /**
   * Address of the native message; the base class keeps the upcast form separately.
   */
  private long swigCPtr;

  protected ECMessage(long cPtr, boolean cMemoryOwn) {
    // ECMessage_SWIGUpcast converts the address into the one ConfigBase expects; the unconverted
    // value is kept for the message-specific calls below.
    super(zytJNI.ECMessage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ECMessage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Freeing happens once: the first delete() zeroes swigCPtr, so a second call or a later
    // finalize skips the native delete.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_ECMessage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ECMessage() {
    this(zytJNI.new_ECMessage(), true);
  }

  public boolean empty() {
    return zytJNI.ECMessage_empty(swigCPtr, this);
  }

  public ECMessage next() {
    // The returned message owns its native object, even though it was reached from this one.
    return new ECMessage(zytJNI.ECMessage_next(swigCPtr, this), true);
  }

  public ECMessage previous() {
    return new ECMessage(zytJNI.ECMessage_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.ECMessage_getNodeName(swigCPtr, this);
  }

  public String get_attr(String att) {
    return zytJNI.ECMessage_get_attr(swigCPtr, this, att);
  }

  public boolean set_attr(String att, String val) {
    return zytJNI.ECMessage_set_attr(swigCPtr, this, att, val);
  }

  public boolean set_txt_child(String key, String val) {
    return zytJNI.ECMessage_set_txt_child(swigCPtr, this, key, val);
  }

  public boolean add_txt_child(String key, String val) {
    return zytJNI.ECMessage_add_txt_child(swigCPtr, this, key, val);
  }

  public String toXml() {
    return zytJNI.ECMessage_toXml(swigCPtr, this);
  }

  public ECMessage copy() {
    // The copy is an independent owning wrapper; deleting it leaves this message alone.
    return new ECMessage(zytJNI.ECMessage_copy(swigCPtr, this), true);
  }

  public static ECMessage fromNodeWrap(XmlNodeWrap w) {
    return new ECMessage(zytJNI.ECMessage_fromNodeWrap(XmlNodeWrap.getCPtr(w), w),
        true);
  }

  /**
   * The parse result is always wrapped as owning, whatever address the native parser returns.
   */
  public static ECMessage fromXml(String xml) {
    return new ECMessage(zytJNI.ECMessage_fromXml(xml), true);
  }

  public static String node_name() {
    return zytJNI.ECMessage_node_name();
  }

  public String getID() {
    return zytJNI.ECMessage_getID(swigCPtr, this);
  }

  public String getTitle() {
    return zytJNI.ECMessage_getTitle(swigCPtr, this);
  }

  public boolean setID(String id) {
    return zytJNI.ECMessage_setID(swigCPtr, this, id);
  }

  public boolean setTitle(String title) {
    return zytJNI.ECMessage_setTitle(swigCPtr, this, title);
  }

  public String getType() {
    return zytJNI.ECMessage_getType(swigCPtr, this);
  }

  public boolean setType(String type) {
    return zytJNI.ECMessage_setType(swigCPtr, this, type);
  }

  public String getCreateTime() {
    return zytJNI.ECMessage_getCreateTime(swigCPtr, this);
  }

  /**
   * The time is passed through as text with no parsing or checking on the Java side.
   */
  public boolean setCreateTime(String time) {
    return zytJNI.ECMessage_setCreateTime(swigCPtr, this, time);
  }

  public String getSummary() {
    return zytJNI.ECMessage_getSummary(swigCPtr, this);
  }

  public boolean setSummary(String the) {
    return zytJNI.ECMessage_setSummary(swigCPtr, this, the);
  }

  public String getUUID() {
    return zytJNI.ECMessage_getUUID(swigCPtr, this);
  }

  public boolean setUUID(String uuid) {
    return zytJNI.ECMessage_setUUID(swigCPtr, this, uuid);
  }
}
