/*
 * Wraps a native system configuration node and exposes its parts: getters build new owning SCUser,
 * SCView, SCSms, SCSystemIndex, SCSystemCenter, SCSystemServer, SCSystemDevice and
 * SCSystemProtocol objects from addresses that zytJNI returns. Scalar values such as getDeviceID,
 * getRoomno and getLastStartTime come back as strings, and the setters pass their arguments
 * straight to native code. Every call uses the address stored at construction, and delete or
 * finalize releases it when this wrapper owns it.
 */
package com.solrono.assistance;

public class SCSystem extends ConfigBase {
  private long swigCPtr;

  protected SCSystem(long cPtr, boolean cMemoryOwn) {
    super(zytJNI.SCSystem_SWIGUpcast(cPtr), cMemoryOwn);
    // ConfigBase receives the address converted by SCSystem_SWIGUpcast, and this class keeps the
    // unconverted one for all its own calls.
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SCSystem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_SCSystem(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SCSystem() {
    this(zytJNI.new_SCSystem(), true);
  }

  public boolean empty() {
    return zytJNI.SCSystem_empty(swigCPtr, this);
  }

  public SCSystem next() {
    return new SCSystem(zytJNI.SCSystem_next(swigCPtr, this), true);
  }

  public SCSystem previous() {
    return new SCSystem(zytJNI.SCSystem_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.SCSystem_getNodeName(swigCPtr, this);
  }

  public String get_attr(String attr_name) {
    return zytJNI.SCSystem_get_attr(swigCPtr, this, attr_name);
  }

  public boolean set_attr(String attr_name, String attr_value) {
    return zytJNI.SCSystem_set_attr(swigCPtr, this, attr_name, attr_value);
  }

  public boolean set_txt_child(String child_name, String child_value) {
    return zytJNI.SCSystem_set_txt_child(swigCPtr, this, child_name, child_value);
  }

  public boolean add_txt_child(String child_name, String child_value) {
    return zytJNI.SCSystem_add_txt_child(swigCPtr, this, child_name, child_value);
  }

  public String toXml() {
    return zytJNI.SCSystem_toXml(swigCPtr, this);
  }

  public SCSystem copy() {
    return new SCSystem(zytJNI.SCSystem_copy(swigCPtr, this), true);
  }

  public static SCSystem fromNodeWrap(XmlNodeWrap wrap) {
    return new SCSystem(zytJNI.SCSystem_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
  }

  public static SCSystem fromXml(String xml_string) {
    return new SCSystem(zytJNI.SCSystem_fromXml(xml_string), true);
  }

  public static String node_name() {
    return zytJNI.SCSystem_node_name();
  }

  public SCUser getFirstUser() {
    // Each call creates a new owning SCUser wrapper, which the caller releases with delete or
    // leaves to finalize.
    return new SCUser(zytJNI.SCSystem_getFirstUser(swigCPtr, this), true);
  }

  public boolean existUser(String name) {
    // existUser and existUser2 both pass the name unchanged, so any difference between them lies
    // on the native side.
    return zytJNI.SCSystem_existUser(swigCPtr, this, name);
  }

  public boolean existUser2(String name) {
    return zytJNI.SCSystem_existUser2(swigCPtr, this, name);
  }

  public SCView getFirstView() {
    return new SCView(zytJNI.SCSystem_getFirstView(swigCPtr, this), true);
  }

  public SCView getView(String view_id) {
    // The view_id string goes to native code as is, and whatever address comes back is wrapped as
    // owner, with no check in Java for a missing view.
    return new SCView(zytJNI.SCSystem_getView(swigCPtr, this, view_id), true);
  }

  public SCSms getSms() {
    return new SCSms(zytJNI.SCSystem_getSms(swigCPtr, this), true);
  }

  public String getSysconfigVersion() {
    return zytJNI.SCSystem_getSysconfigVersion(swigCPtr, this);
  }

  public String getUseralias() {
    return zytJNI.SCSystem_getUseralias(swigCPtr, this);
  }

  public String getHousesName() {
    return zytJNI.SCSystem_getHousesName(swigCPtr, this);
  }

  public String getHousesCode() {
    return zytJNI.SCSystem_getHousesCode(swigCPtr, this);
  }

  public String getLastStartTime() {
    return zytJNI.SCSystem_getLastStartTime(swigCPtr, this);
  }

  public void setLastStartTime() {
    // No argument is passed, so the stored value is chosen entirely by native code.
    zytJNI.SCSystem_setLastStartTime(swigCPtr, this);
  }

  public String getDeviceID() {
    return zytJNI.SCSystem_getDeviceID(swigCPtr, this);
  }

  public String get_child_attr(String attr_name) {
    // Forwards attr_name to a native call separate from get_attr, and what it reads is decided
    // there.
    return zytJNI.SCSystem_get_child_attr(swigCPtr, this, attr_name);
  }

  public void setDeviceID(String deviceID) {
    zytJNI.SCSystem_setDeviceID(swigCPtr, this, deviceID);
  }

  public String getRoomno() {
    return zytJNI.SCSystem_getRoomno(swigCPtr, this);
  }

  public String getIndexs_fname() {
    return zytJNI.SCSystem_getIndexs_fname(swigCPtr, this);
  }

  public SCSystemIndex getFirstIndex() {
    return new SCSystemIndex(zytJNI.SCSystem_getFirstIndex(swigCPtr, this), true);
  }

  public SCSystemCenter getCenter() {
    return new SCSystemCenter(zytJNI.SCSystem_getCenter(swigCPtr, this), true);
  }

  public SCSystemServer getFirstServer() {
    return new SCSystemServer(zytJNI.SCSystem_getFirstServer(swigCPtr, this), true);
  }

  public String getRelationdevices_fname() {
    return zytJNI.SCSystem_getRelationdevices_fname(swigCPtr, this);
  }

  public SCSystemDevice getFirstDevice() {
    return new SCSystemDevice(zytJNI.SCSystem_getFirstDevice(swigCPtr, this), true);
  }

  public SCSystemProtocol getFirstProtocol() {
    return new SCSystemProtocol(zytJNI.SCSystem_getFirstProtocol(swigCPtr, this), true);
  }

  public SCSystemProtocol getProtocolByProfile(SWIGTYPE_p_std__string profile) {
    // The profile reaches native code only as the raw address from SWIGTYPE_p_std__string.getCPtr;
    // unlike this, the profile wrapper itself is not passed along.
    return new SCSystemProtocol(zytJNI.SCSystem_getProtocolByProfile(swigCPtr, this, SWIGTYPE_p_std__string.getCPtr(profile)), true);
  }

}
