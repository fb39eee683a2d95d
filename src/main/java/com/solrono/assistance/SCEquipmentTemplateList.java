/*
 * Wraps a native growable list of equipment templates, kept by address. It offers size, capacity,
 * reserve, add, and get and set by index. Counts are long, but indices are int. Elements come back
 * as non-owning wrappers, so the list keeps charge of their native memory.
 */
package com.solrono.assistance;

public class SCEquipmentTemplateList {
  private long swigCPtr;
  /**
   * When true, delete frees the native list.
   */
  protected boolean swigCMemOwn;

  protected SCEquipmentTemplateList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SCEquipmentTemplateList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clearing the flag first stops a second delete, including one from finalize, from freeing the
   * list again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_SCEquipmentTemplateList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SCEquipmentTemplateList() {
    this(zytJNI.new_SCEquipmentTemplateList__SWIG_0(), true);
  }

  public SCEquipmentTemplateList(long n) {
    // n is passed to the native constructor unchanged.
    this(zytJNI.new_SCEquipmentTemplateList__SWIG_1(n), true);
  }

  public long size() {
    return zytJNI.SCEquipmentTemplateList_size(swigCPtr, this);
  }

  public long capacity() {
    return zytJNI.SCEquipmentTemplateList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    zytJNI.SCEquipmentTemplateList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return zytJNI.SCEquipmentTemplateList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    zytJNI.SCEquipmentTemplateList_clear(swigCPtr, this);
  }

  public void add(SCEquipmentTemplate x) {
    // A null template is sent as address 0; the wrapper object itself is also passed.
    zytJNI.SCEquipmentTemplateList_add(swigCPtr, this, SCEquipmentTemplate.getCPtr(x), x);
  }

  public SCEquipmentTemplate get(int i) {
    // The wrapper is made with ownership false, so its delete never calls
    // delete_SCEquipmentTemplate on the list's element.
    return new SCEquipmentTemplate(zytJNI.SCEquipmentTemplateList_get(swigCPtr, this, i), false);
  }

  public void set(int i, SCEquipmentTemplate val) {
    zytJNI.SCEquipmentTemplateList_set(swigCPtr, this, i, SCEquipmentTemplate.getCPtr(val), val);
  }

}
