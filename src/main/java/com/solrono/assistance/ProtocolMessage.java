/*
 * Wraps a native protocol message that is held by address. Each accessor passes that address and
 * this object to a zytJNI call, which reads or changes the message. A message is made from a type
 * (with an optional GUID string), parsed from XML, or derived from another message by fromRequest,
 * and toXml turns it back into text. swigCPtr and swigCMemOwn decide whether delete frees the
 * native side, and no other method should be called after delete.
 */
package com.solrono.assistance;

public class ProtocolMessage {
  /**
   * Native address of the message; it becomes 0 once delete has run.
   */
  private long swigCPtr;
  /**
   * True when delete must free the native message; the wrappers returned by fromXml and fromXmlAll
   * start with it false.
   */
  protected boolean swigCMemOwn;

  protected ProtocolMessage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper is sent to native calls as address 0.
   */
  protected static long getCPtr(ProtocolMessage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the native delete, so a later call, such as from finalize after an
   * explicit delete, cannot free the same memory twice. The address is zeroed even for a wrapper
   * that does not own the message.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_ProtocolMessage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getFrom() {
    return zytJNI.ProtocolMessage_getFrom(swigCPtr, this);
  }

  public String getTo() {
    return zytJNI.ProtocolMessage_getTo(swigCPtr, this);
  }

  public boolean setFrom(String stFrom) {
    return zytJNI.ProtocolMessage_setFrom(swigCPtr, this, stFrom);
  }

  public boolean setTo(String stTo) {
    return zytJNI.ProtocolMessage_setTo(swigCPtr, this, stTo);
  }

  public String getError() {
    return zytJNI.ProtocolMessage_getError(swigCPtr, this);
  }

  public boolean setError(String stError) {
    return zytJNI.ProtocolMessage_setError(swigCPtr, this, stError);
  }

  public ControlXML getAttr() {
    // The ControlXML owns its native object, so it frees that object on its own delete, apart from
    // this message.
    return new ControlXML(zytJNI.ProtocolMessage_getAttr(swigCPtr, this), true);
  }

  public ControlXML getAttrEditable() {
    return new ControlXML(zytJNI.ProtocolMessage_getAttrEditable(swigCPtr, this), true);
  }

  public boolean setAttr(ControlXML xmlAttr) {
    return zytJNI.ProtocolMessage_setAttr(swigCPtr, this, ControlXML.getCPtr(xmlAttr), xmlAttr);
  }

  public boolean empty() {
    return zytJNI.ProtocolMessage_empty(swigCPtr, this);
  }

  public ProtocolMessage(MSG_TYPE_E type, String stGUID) {
    // The enum goes to native code as its integer swigValue, and type() maps that integer back
    // with swigToEnum.
    this(zytJNI.new_ProtocolMessage__SWIG_0(type.swigValue(), stGUID), true);
  }

  public ProtocolMessage(MSG_TYPE_E type) {
    this(zytJNI.new_ProtocolMessage__SWIG_1(type.swigValue()), true);
  }

  public String uuid() {
    return zytJNI.ProtocolMessage_uuid(swigCPtr, this);
  }

  public MSG_TYPE_E type() {
    return MSG_TYPE_E.swigToEnum(zytJNI.ProtocolMessage_type(swigCPtr, this));
  }

  public String getNodeName() {
    return zytJNI.ProtocolMessage_getNodeName(swigCPtr, this);
  }

  public String get_attr(String path) {
    return zytJNI.ProtocolMessage_get_attr(swigCPtr, this, path);
  }

  public boolean set_attr(String path, String value) {
    return zytJNI.ProtocolMessage_set_attr(swigCPtr, this, path, value);
  }

  public StringList get_attrNames() {
    return new StringList(zytJNI.ProtocolMessage_get_attrNames(swigCPtr, this), true);
  }

  public String toXml() {
    return zytJNI.ProtocolMessage_toXml(swigCPtr, this);
  }

  public static ProtocolMessage fromXml(String stXml) {
    long cPtr = zytJNI.ProtocolMessage_fromXml(stXml);
    // A zero address from the parser is returned as null, not as a wrapper; the result does not
    // own the message, so its delete never frees it.
    return (cPtr == 0) ? null : new ProtocolMessage(cPtr, false);
  }

  public static ProtocolMessage fromXmlAll(String stXml) {
    long cPtr = zytJNI.ProtocolMessage_fromXmlAll(stXml);
    return (cPtr == 0) ? null : new ProtocolMessage(cPtr, false);
  }

  public static ProtocolMessage fromRequest(ProtocolMessage msgRep) {
    // A null msgRep is passed as address 0, and the new message is owned by the returned wrapper.
    return new ProtocolMessage(zytJNI.ProtocolMessage_fromRequest(ProtocolMessage.getCPtr(msgRep), msgRep), true);
  }

  public static String getRoot_name() {
    return zytJNI.ProtocolMessage_root_name_get();
  }

}
