package com.solrono.assistance;

/**
 * Wraps a native node by raw address; swigCMemOwn decides whether delete() frees it.
 */
public class ConfigBase { // XML节点类
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ConfigBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConfigBase obj) {
    // A null wrapper yields address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before freeing and then zeroes the address, so a second call or the finalizer
   * does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_ConfigBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean empty() {
    return zytJNI.ConfigBase_empty(swigCPtr, this);
  }

  public String getNodeName() {
    return zytJNI.ConfigBase_getNodeName(swigCPtr, this);
  }

  public String toXml() {
    return zytJNI.ConfigBase_toXml(swigCPtr, this);
  }

  public String get_attr(String keyName) {// 获取该节点对应keyname的属性
    return zytJNI.ConfigBase_get_attr(swigCPtr, this, keyName);
  }

  public boolean set_attr(String keyName, String value) {// 设置该节点的属性值
    return zytJNI.ConfigBase_set_attr(swigCPtr, this, keyName, value);
  }

  public boolean set_txt_child(String node_name, String value) {// 设置节点下的节点node_name的值为value。
    return zytJNI.ConfigBase_set_txt_child(swigCPtr, this, node_name, value);
  }

  public boolean add_txt_child(String node_name, String value) {// 添加节点到前节点下。
    return zytJNI.ConfigBase_add_txt_child(swigCPtr, this, node_name, value);
  }

}
