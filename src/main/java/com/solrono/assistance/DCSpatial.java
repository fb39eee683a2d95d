/*
 * Wraps a long handle obtained from zytJNI and forwards every instance call to a matching
 * DCSpatial_ function on zytJNI, passing that handle and this object. The constructor gives
 * ConfigBase an upcast form of the same handle through DCSpatial_SWIGUpcast, and both layers share
 * the inherited swigCMemOwn ownership flag. next(), previous(), copy(), fromNodeWrap() and
 * fromXml() each wrap whatever handle comes back, 0 included, in a new owning DCSpatial rather
 * than returning null.
 */
package com.solrono.assistance;

public class DCSpatial extends ConfigBase {
  /**
   * Handle passed to each zytJNI call; it stays 0 after delete() has run.
   */
  private long swigCPtr;

  /**
   * cMemoryOwn decides whether delete() calls delete_DCSpatial; ConfigBase receives the upcast
   * handle, while this class keeps cPtr unchanged.
   */
  protected DCSpatial(long cPtr, boolean cMemoryOwn) {
    super(zytJNI.DCSpatial_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers pass a DCSpatial to zytJNI; null maps to 0, so callers need no separate
   * null check.
   */
  protected static long getCPtr(DCSpatial obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * When the garbage collector finalizes this object, delete() runs, so an owned handle is
   * released even without an explicit call.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that a direct call and the finalizer cannot both release the handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The flag is cleared before delete_DCSpatial, so a repeat call never releases the handle
      // twice; a non-owning wrapper only forgets its handle.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCSpatial(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Reached on every path, including when swigCPtr was already 0; if this call released the
    // handle, the inherited swigCMemOwn is already false here.
    super.delete();
  }

  public DCSpatial() {
    this(zytJNI.new_DCSpatial(), true);
  }

  public boolean empty() {
    return zytJNI.DCSpatial_empty(swigCPtr, this);
  }

  /**
   * Each step yields a separate owning object that must be deleted or finalized on its own,
   * independent of the object it was called on.
   */
  public DCSpatial next() {
    return new DCSpatial(zytJNI.DCSpatial_next(swigCPtr, this), true);
  }

  public DCSpatial previous() {
    return new DCSpatial(zytJNI.DCSpatial_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.DCSpatial_getNodeName(swigCPtr, this);
  }

  public String get_attr(String name) {
    return zytJNI.DCSpatial_get_attr(swigCPtr, this, name);
  }

  public boolean set_attr(String name, String value) {
    return zytJNI.DCSpatial_set_attr(swigCPtr, this, name, value);
  }

  public boolean set_txt_child(String name, String text) {
    return zytJNI.DCSpatial_set_txt_child(swigCPtr, this, name, text);
  }

  public boolean add_txt_child(String name, String text) {
    return zytJNI.DCSpatial_add_txt_child(swigCPtr, this, name, text);
  }

  public String toXml() {
    return zytJNI.DCSpatial_toXml(swigCPtr, this);
  }

  public DCSpatial copy() {
    return new DCSpatial(zytJNI.DCSpatial_copy(swigCPtr, this), true);
  }

  /**
   * Both the handle from XmlNodeWrap.getCPtr and indoc itself are passed; the new DCSpatial owns
   * the handle that comes back.
   */
  public static DCSpatial fromNodeWrap(XmlNodeWrap indoc) {
    return new DCSpatial(zytJNI.DCSpatial_fromNodeWrap(XmlNodeWrap.getCPtr(indoc), indoc), true);
  }

  public static DCSpatial fromXml(String inxml) {
    return new DCSpatial(zytJNI.DCSpatial_fromXml(inxml), true);
  }

  public static String node_name() {
    return zytJNI.DCSpatial_node_name();
  }

  public String getName() {
    return zytJNI.DCSpatial_getName(swigCPtr, this);
  }

  public String getLabel() {
    return zytJNI.DCSpatial_getLabel(swigCPtr, this);
  }

  public String getAreaLabel() {
    return zytJNI.DCSpatial_getAreaLabel(swigCPtr, this);
  }

  public String getExtensionNumber() {
    return zytJNI.DCSpatial_getExtensionNumber(swigCPtr, this);
  }

  public boolean setName(String name) {
    return zytJNI.DCSpatial_setName(swigCPtr, this, name);
  }

  public boolean setLabel(String label) {
    return zytJNI.DCSpatial_setLabel(swigCPtr, this, label);
  }

  public boolean setAreaLabel(String areaLabel) {
    return zytJNI.DCSpatial_setAreaLabel(swigCPtr, this, areaLabel);
  }

  public boolean setExtensionNumber(String extensionNumber) {
    return zytJNI.DCSpatial_setExtensionNumber(swigCPtr, this, extensionNumber);
  }

  public String getIcon() {
    return zytJNI.DCSpatial_getIcon(swigCPtr, this);
  }

  public String getDescription() {
    return zytJNI.DCSpatial_getDescription(swigCPtr, this);
  }

}
