/*
 * Wraps a native device configuration node for Java. Each method passes the stored native address
 * and its arguments to a static zytJNI call, and getName, getLabel and getIcon return native
 * strings unchanged. next, previous, copy and the two factories wrap the returned address as a new
 * owner. Owners free their native object once, through delete or finalize.
 */
package com.solrono.assistance;

public class SCSystemDevice extends ConfigBase {
  private long swigCPtr;

  protected SCSystemDevice(long cPtr, boolean cMemoryOwn) {
    super(zytJNI.SCSystemDevice_SWIGUpcast(cPtr), cMemoryOwn);
    // This address, not the upcast one handed to ConfigBase, is what every SCSystemDevice call
    // sends to zytJNI.
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SCSystemDevice obj) {
    // A null argument becomes address 0 for native code.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Reached only while the address is nonzero and owned, and ownership is cleared first, so
        // this free runs at most once per wrapper.
        zytJNI.delete_SCSystemDevice(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs after this class's cleanup even for a non-owning or already deleted wrapper.
    super.delete();
  }

  public SCSystemDevice() {
    this(zytJNI.new_SCSystemDevice(), true);
  }

  public boolean empty() {
    return zytJNI.SCSystemDevice_empty(swigCPtr, this);
  }

  public SCSystemDevice next() {
    // Every call returns a distinct Java object marked as owner, so callers stepping with next
    // should delete each wrapper they no longer need.
    return new SCSystemDevice(zytJNI.SCSystemDevice_next(swigCPtr, this), true);
  }

  public SCSystemDevice previous() {
    return new SCSystemDevice(zytJNI.SCSystemDevice_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.SCSystemDevice_getNodeName(swigCPtr, this);
  }

  public String get_attr(String attr_name) {
    return zytJNI.SCSystemDevice_get_attr(swigCPtr, this, attr_name);
  }

  public boolean set_attr(String attr_name, String attr_value) {
    return zytJNI.SCSystemDevice_set_attr(swigCPtr, this, attr_name, attr_value);
  }

  public boolean set_txt_child(String child_name, String child_value) {
    return zytJNI.SCSystemDevice_set_txt_child(swigCPtr, this, child_name, child_value);
  }

  public boolean add_txt_child(String child_name, String child_value) {
    return zytJNI.SCSystemDevice_add_txt_child(swigCPtr, this, child_name, child_value);
  }

  public String toXml() {
    return zytJNI.SCSystemDevice_toXml(swigCPtr, this);
  }

  public SCSystemDevice copy() {
    return new SCSystemDevice(zytJNI.SCSystemDevice_copy(swigCPtr, this), true);
  }

  public static SCSystemDevice fromNodeWrap(XmlNodeWrap wrap) {
    return new SCSystemDevice(zytJNI.SCSystemDevice_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
  }

  public static SCSystemDevice fromXml(String xml_string) {
    // Parsing is native, and the result is wrapped as owner without any Java-side check of
    // xml_string.
    return new SCSystemDevice(zytJNI.SCSystemDevice_fromXml(xml_string), true);
  }

  public static String node_name() {
    return zytJNI.SCSystemDevice_node_name();
  }

  public String getName() {
    // Passing this as well keeps the wrapper from being finalized while the native read is
    // running.
    return zytJNI.SCSystemDevice_getName(swigCPtr, this);
  }

  public String getLabel() {
    return zytJNI.SCSystemDevice_getLabel(swigCPtr, this);
  }

  public String getIcon() {
    return zytJNI.SCSystemDevice_getIcon(swigCPtr, this);
  }

}
