/*
 * Wraps one native security configuration node. Each call forwards the stored native address and
 * its arguments to a matching static zytJNI method and returns the native result unchanged, except
 * that returned addresses come back as new owning SCSecurity objects. Release is explicit through
 * delete or happens in finalize.
 */
package com.solrono.assistance;

public class SCSecurity extends ConfigBase {
  private long swigCPtr;

  protected SCSecurity(long cPtr, boolean cMemoryOwn) {
    super(zytJNI.SCSecurity_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SCSecurity obj) {
    // A null wrapper is sent to native code as address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_SCSecurity(swigCPtr);
      }
      // Zeroed even when not owned, so a non-owning wrapper also stops using the address after
      // delete.
      swigCPtr = 0;
    }
    // ConfigBase.delete runs on every call, after this class's own native free when there is one.
    super.delete();
  }

  public SCSecurity() {
    this(zytJNI.new_SCSecurity(), true);
  }

  public boolean empty() {
    return zytJNI.SCSecurity_empty(swigCPtr, this);
  }

  public SCSecurity next() {
    return new SCSecurity(zytJNI.SCSecurity_next(swigCPtr, this), true);
  }

  public SCSecurity previous() {
    return new SCSecurity(zytJNI.SCSecurity_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.SCSecurity_getNodeName(swigCPtr, this);
  }

  public String get_attr(String attr_name) {
    return zytJNI.SCSecurity_get_attr(swigCPtr, this, attr_name);
  }

  public boolean set_attr(String attr_name, String attr_value) {
    return zytJNI.SCSecurity_set_attr(swigCPtr, this, attr_name, attr_value);
  }

  public boolean set_txt_child(String child_name, String child_value) {
    return zytJNI.SCSecurity_set_txt_child(swigCPtr, this, child_name, child_value);
  }

  public boolean add_txt_child(String child_name, String child_value) {
    return zytJNI.SCSecurity_add_txt_child(swigCPtr, this, child_name, child_value);
  }

  public String toXml() {
    return zytJNI.SCSecurity_toXml(swigCPtr, this);
  }

  public SCSecurity copy() {
    // The copy is wrapped as owner, so its delete frees whatever address SCSecurity_copy returned.
    return new SCSecurity(zytJNI.SCSecurity_copy(swigCPtr, this), true);
  }

  public static SCSecurity fromNodeWrap(XmlNodeWrap wrap) {
    return new SCSecurity(zytJNI.SCSecurity_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
  }

  public static SCSecurity fromXml(String xml_string) {
    // Parsing happens natively, and the returned address is wrapped as owner with no check in
    // Java.
    return new SCSecurity(zytJNI.SCSecurity_fromXml(xml_string), true);
  }

  public static String node_name() {
    return zytJNI.SCSecurity_node_name();
  }

  public String getName() {
    return zytJNI.SCSecurity_getName(swigCPtr, this);
  }

  public String getLabel() {
    return zytJNI.SCSecurity_getLabel(swigCPtr, this);
  }

  public String getIcon() {
    return zytJNI.SCSecurity_getIcon(swigCPtr, this);
  }

}
