/*
 * Wraps a native center configuration node. Each call sends the stored native address to a static
 * zytJNI method, and the getters return the values of getSipusername, getSippassword and the three
 * Ser getters as Java strings. Besides the shared attribute and child-text writers, setCloudSer is
 * its only setter. Returned addresses become new owning SCSystemCenter wrappers, and delete or
 * finalize frees an owned native object once.
 */
package com.solrono.assistance;

public class SCSystemCenter extends ConfigBase {
  private long swigCPtr;

  protected SCSystemCenter(long cPtr, boolean cMemoryOwn) {
    super(zytJNI.SCSystemCenter_SWIGUpcast(cPtr), cMemoryOwn);
    // Kept unconverted for this class's own calls; the upcast form went to ConfigBase.
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SCSystemCenter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing ownership before the free stops a second delete from freeing the same native
        // object again.
        swigCMemOwn = false;
        zytJNI.delete_SCSystemCenter(swigCPtr);
      }
      // Zeroed whether or not the object was owned, so the wrapper no longer refers to the native
      // address after delete.
      swigCPtr = 0;
    }
    super.delete();
  }

  public SCSystemCenter() {
    this(zytJNI.new_SCSystemCenter(), true);
  }

  public boolean empty() {
    return zytJNI.SCSystemCenter_empty(swigCPtr, this);
  }

  public SCSystemCenter next() {
    return new SCSystemCenter(zytJNI.SCSystemCenter_next(swigCPtr, this), true);
  }

  public SCSystemCenter previous() {
    return new SCSystemCenter(zytJNI.SCSystemCenter_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.SCSystemCenter_getNodeName(swigCPtr, this);
  }

  public String get_attr(String attr_name) {
    return zytJNI.SCSystemCenter_get_attr(swigCPtr, this, attr_name);
  }

  public boolean set_attr(String attr_name, String attr_value) {
    return zytJNI.SCSystemCenter_set_attr(swigCPtr, this, attr_name, attr_value);
  }

  public boolean set_txt_child(String child_name, String child_value) {
    // The result is the native call's boolean, and Java does no check of child_name or
    // child_value.
    return zytJNI.SCSystemCenter_set_txt_child(swigCPtr, this, child_name, child_value);
  }

  public boolean add_txt_child(String child_name, String child_value) {
    return zytJNI.SCSystemCenter_add_txt_child(swigCPtr, this, child_name, child_value);
  }

  public String toXml() {
    return zytJNI.SCSystemCenter_toXml(swigCPtr, this);
  }

  public SCSystemCenter copy() {
    return new SCSystemCenter(zytJNI.SCSystemCenter_copy(swigCPtr, this), true);
  }

  public static SCSystemCenter fromNodeWrap(XmlNodeWrap wrap) {
    // The wrap argument is converted to its address by XmlNodeWrap.getCPtr and is also passed
    // itself, which keeps it reachable during the native call.
    return new SCSystemCenter(zytJNI.SCSystemCenter_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
  }

  public static SCSystemCenter fromXml(String xml_string) {
    return new SCSystemCenter(zytJNI.SCSystemCenter_fromXml(xml_string), true);
  }

  public static String node_name() {
    return zytJNI.SCSystemCenter_node_name();
  }

  public String getSipusername() {
    return zytJNI.SCSystemCenter_getSipusername(swigCPtr, this);
  }

  public String getSippassword() {
    return zytJNI.SCSystemCenter_getSippassword(swigCPtr, this);
  }

  public String getCloudSer() {
    return zytJNI.SCSystemCenter_getCloudSer(swigCPtr, this);
  }

  public String getServiceSer() {
    return zytJNI.SCSystemCenter_getServiceSer(swigCPtr, this);
  }

  public String getManagerSer() {
    return zytJNI.SCSystemCenter_getManagerSer(swigCPtr, this);
  }

  public void setCloudSer(String cloudSer) {
    // This changes only the native object; no Java field keeps a copy of the value.
    zytJNI.SCSystemCenter_setCloudSer(swigCPtr, this, cloudSer);
  }

}
