/*
 * Wraps one native XML node and forwards navigation, attribute access, editing, XPath queries and
 * printing to zytJNI. Every call that yields another node, such as parent, child, the sibling
 * walks, append_child, addRAWContent and select_single, returns a new wrapper marked as owning the
 * returned pointer, while select_nodes returns an owning XmlNodeList. The set, remove and
 * addTextChild calls return the boolean result of their zytJNI call.
 */
package com.solrono.assistance;

public class XmlNodeWrap {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected XmlNodeWrap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(XmlNodeWrap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_XmlNodeWrap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Creates a new native node and owns it.
   */
  public XmlNodeWrap() {
    this(zytJNI.new_XmlNodeWrap(), true);
  }

  public boolean empty() {
    return zytJNI.XmlNodeWrap_empty(swigCPtr, this);
  }

  public String name() {
    return zytJNI.XmlNodeWrap_name(swigCPtr, this);
  }

  public String value() {
    return zytJNI.XmlNodeWrap_value(swigCPtr, this);
  }

  public XmlNodeWrap parent() {
    return new XmlNodeWrap(zytJNI.XmlNodeWrap_parent(swigCPtr, this), true);
  }

  public XmlNodeWrap child(String name) {
    return new XmlNodeWrap(zytJNI.XmlNodeWrap_child(swigCPtr, this, name), true);
  }

  public String attribute(String name) {
    return zytJNI.XmlNodeWrap_attribute(swigCPtr, this, name);
  }

  /**
   * The no-argument and name-taking sibling overloads reach separate zytJNI entry points, picked
   * by Java overload resolution on the argument list.
   */
  public XmlNodeWrap next_sibling() {
    return new XmlNodeWrap(zytJNI.XmlNodeWrap_next_sibling__SWIG_0(swigCPtr, this), true);
  }

  public XmlNodeWrap previous_sibling() {
    return new XmlNodeWrap(zytJNI.XmlNodeWrap_previous_sibling__SWIG_0(swigCPtr, this), true);
  }

  public XmlNodeWrap next_sibling(String name) {
    return new XmlNodeWrap(zytJNI.XmlNodeWrap_next_sibling__SWIG_1(swigCPtr, this, name), true);
  }

  public XmlNodeWrap previous_sibling(String name) {
    return new XmlNodeWrap(zytJNI.XmlNodeWrap_previous_sibling__SWIG_1(swigCPtr, this, name), true);
  }

  /**
   * child_value with and without a name likewise maps to two separate entry points.
   */
  public String child_value() {
    return zytJNI.XmlNodeWrap_child_value__SWIG_0(swigCPtr, this);
  }

  public String child_value(String name) {
    return zytJNI.XmlNodeWrap_child_value__SWIG_1(swigCPtr, this, name);
  }

  public boolean set_name(String rhs) {
    return zytJNI.XmlNodeWrap_set_name(swigCPtr, this, rhs);
  }

  public boolean set_attribute(String name, String value) {
    return zytJNI.XmlNodeWrap_set_attribute(swigCPtr, this, name, value);
  }

  public XmlNodeWrap append_child(String name) {
    return new XmlNodeWrap(zytJNI.XmlNodeWrap_append_child(swigCPtr, this, name), true);
  }

  public boolean remove_attribute(String pName) {
    return zytJNI.XmlNodeWrap_remove_attribute(swigCPtr, this, pName);
  }

  /**
   * Removing by node passes the child's pointer plus the wrapper itself, keeping it reachable
   * during the call; a null child is sent as pointer 0.
   */
  public boolean remove_child(XmlNodeWrap child) {
    return zytJNI.XmlNodeWrap_remove_child__SWIG_0(swigCPtr, this, XmlNodeWrap.getCPtr(child), child);
  }

  public boolean remove_child(String pName) {
    return zytJNI.XmlNodeWrap_remove_child__SWIG_1(swigCPtr, this, pName);
  }

  public String print2String() {
    return zytJNI.XmlNodeWrap_print2String(swigCPtr, this);
  }

  public boolean addTextChild(String name, String value) {
    return zytJNI.XmlNodeWrap_addTextChild(swigCPtr, this, name, value);
  }

  public XmlNodeWrap addRAWContent(String name, String content) {
    return new XmlNodeWrap(zytJNI.XmlNodeWrap_addRAWContent(swigCPtr, this, name, content), true);
  }

  public XmlNodeWrap select_single(String xpath) {
    return new XmlNodeWrap(zytJNI.XmlNodeWrap_select_single(swigCPtr, this, xpath), true);
  }

  /**
   * The returned list owns its storage, but the nodes it hands out through get are non-owning
   * wrappers.
   */
  public XmlNodeList select_nodes(String xpath) {
    return new XmlNodeList(zytJNI.XmlNodeWrap_select_nodes(swigCPtr, this, xpath), true);
  }

  public boolean set_node_text(String text) {
    return zytJNI.XmlNodeWrap_set_node_text(swigCPtr, this, text);
  }

}
