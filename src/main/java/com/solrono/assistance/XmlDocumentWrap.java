/*
 * Holds a native XML document behind an owned pointer and forwards loading, saving, printing and
 * root access to zytJNI. The load and save calls report their result as a boolean, and root
 * returns a new owning node wrapper on each call.
 */
package com.solrono.assistance;

public class XmlDocumentWrap {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected XmlDocumentWrap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(XmlDocumentWrap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native document only while owned, then zeroes the pointer so a second call is a
   * no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_XmlDocumentWrap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Creates a new native document owned by this wrapper.
   */
  public XmlDocumentWrap() {
    this(zytJNI.new_XmlDocumentWrap(), true);
  }

  public XmlNodeWrap root() {
    return new XmlNodeWrap(zytJNI.XmlDocumentWrap_root(swigCPtr, this), true);
  }

  public String print2String() {
    return zytJNI.XmlDocumentWrap_print2String(swigCPtr, this);
  }

  public boolean save_file(String pFileName) {
    return zytJNI.XmlDocumentWrap_save_file(swigCPtr, this, pFileName);
  }

  public boolean load_file(String pFileName) {
    return zytJNI.XmlDocumentWrap_load_file(swigCPtr, this, pFileName);
  }

  public boolean load_buffer(String pXmlBuff) {
    return zytJNI.XmlDocumentWrap_load_buffer(swigCPtr, this, pXmlBuff);
  }

}
