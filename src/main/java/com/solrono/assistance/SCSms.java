/*
 * Wraps a native SMS configuration node. Reads, writes and XML conversion pass the stored address
 * to static zytJNI methods, and any returned address is wrapped as a new owning SCSms. Besides the
 * shared node operations it offers getMessage, a lookup by key done on the native side.
 */
package com.solrono.assistance;

public class SCSms extends ConfigBase {
  private long swigCPtr;

  protected SCSms(long cPtr, boolean cMemoryOwn) {
    super(zytJNI.SCSms_SWIGUpcast(cPtr), cMemoryOwn);
    // This unconverted address is kept apart from the upcast one given to ConfigBase, and every
    // SCSms call uses it.
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SCSms obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    // Runs delete when the collector reclaims the wrapper; after an earlier explicit delete the
    // address is zero, so the native free here is skipped.
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_SCSms(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SCSms() {
    this(zytJNI.new_SCSms(), true);
  }

  public boolean empty() {
    return zytJNI.SCSms_empty(swigCPtr, this);
  }

  public SCSms next() {
    return new SCSms(zytJNI.SCSms_next(swigCPtr, this), true);
  }

  public SCSms previous() {
    return new SCSms(zytJNI.SCSms_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.SCSms_getNodeName(swigCPtr, this);
  }

  public String get_attr(String attr_name) {
    return zytJNI.SCSms_get_attr(swigCPtr, this, attr_name);
  }

  public boolean set_attr(String attr_name, String attr_value) {
    return zytJNI.SCSms_set_attr(swigCPtr, this, attr_name, attr_value);
  }

  public boolean set_txt_child(String child_name, String child_value) {
    return zytJNI.SCSms_set_txt_child(swigCPtr, this, child_name, child_value);
  }

  public boolean add_txt_child(String child_name, String child_value) {
    return zytJNI.SCSms_add_txt_child(swigCPtr, this, child_name, child_value);
  }

  public String toXml() {
    return zytJNI.SCSms_toXml(swigCPtr, this);
  }

  public SCSms copy() {
    return new SCSms(zytJNI.SCSms_copy(swigCPtr, this), true);
  }

  public static SCSms fromNodeWrap(XmlNodeWrap wrap) {
    return new SCSms(zytJNI.SCSms_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
  }

  public static SCSms fromXml(String xml_string) {
    return new SCSms(zytJNI.SCSms_fromXml(xml_string), true);
  }

  public static String node_name() {
    return zytJNI.SCSms_node_name();
  }

  public String getMessage(String msg_key) {
    // The key goes to native code unchanged, and the string returned by SCSms_getMessage is passed
    // straight back.
    return zytJNI.SCSms_getMessage(swigCPtr, this, msg_key);
  }

}
