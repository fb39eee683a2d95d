/*
 * Gives Java code a handle on one native menu-item node: the object stores a native address, and
 * each method passes it with its arguments to a static zytJNI call and returns the result. Only a
 * wrapper created as owner frees the native object, through delete or finalize, and at most once.
 * Every SCMenuItem that a method here returns is such an owner.
 */
package com.solrono.assistance;

public class SCMenuItem extends ConfigBase {
  /**
   * Address of the wrapped native object; delete sets it to zero, and any later method call then
   * hands zero to zytJNI.
   */
  private long swigCPtr;

  protected SCMenuItem(long cPtr, boolean cMemoryOwn) {
    // ConfigBase gets the address converted by SCMenuItem_SWIGUpcast, while this class keeps the
    // unconverted one for its own calls.
    super(zytJNI.SCMenuItem_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SCMenuItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free, so a repeated delete, from finalize or
        // another thread, skips the free.
        swigCMemOwn = false;
        zytJNI.delete_SCMenuItem(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SCMenuItem() {
    this(zytJNI.new_SCMenuItem(), true);
  }

  public boolean empty() {
    // Passing this next to the raw address keeps the wrapper reachable for the length of the
    // native call.
    return zytJNI.SCMenuItem_empty(swigCPtr, this);
  }

  public SCMenuItem next() {
    return new SCMenuItem(zytJNI.SCMenuItem_next(swigCPtr, this), true);
  }

  public SCMenuItem previous() {
    return new SCMenuItem(zytJNI.SCMenuItem_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.SCMenuItem_getNodeName(swigCPtr, this);
  }

  public String get_attr(String attr_name) {
    return zytJNI.SCMenuItem_get_attr(swigCPtr, this, attr_name);
  }

  public boolean set_attr(String attr_name, String attr_value) {
    return zytJNI.SCMenuItem_set_attr(swigCPtr, this, attr_name, attr_value);
  }

  public boolean set_txt_child(String child_name, String child_value) {
    return zytJNI.SCMenuItem_set_txt_child(swigCPtr, this, child_name, child_value);
  }

  public boolean add_txt_child(String child_name, String child_value) {
    return zytJNI.SCMenuItem_add_txt_child(swigCPtr, this, child_name, child_value);
  }

  public String toXml() {
    return zytJNI.SCMenuItem_toXml(swigCPtr, this);
  }

  public SCMenuItem copy() {
    return new SCMenuItem(zytJNI.SCMenuItem_copy(swigCPtr, this), true);
  }

  public static SCMenuItem fromNodeWrap(XmlNodeWrap wrap) {
    return new SCMenuItem(zytJNI.SCMenuItem_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
  }

  public static SCMenuItem fromXml(String xml_string) {
    return new SCMenuItem(zytJNI.SCMenuItem_fromXml(xml_string), true);
  }

  public static String node_name() {
    return zytJNI.SCMenuItem_node_name();
  }

  public String getName() {
    return zytJNI.SCMenuItem_getName(swigCPtr, this);
  }

  public String getLabel() {
    return zytJNI.SCMenuItem_getLabel(swigCPtr, this);
  }

  public String getIcon() {
    return zytJNI.SCMenuItem_getIcon(swigCPtr, this);
  }

  public String getActivity() {
    return zytJNI.SCMenuItem_getActivity(swigCPtr, this);
  }

}
