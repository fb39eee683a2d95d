/*
 * Wraps a native messaging client created from a broker address string and owned by this wrapper.
 * connect, reconnect, disconnect, loop, publish and isconnect each return the boolean from their
 * zytJNI call, and setCallback hands a ZytMsgCallback to the native client.
 */
package com.solrono.assistance;

public class ZytMsgClient {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected ZytMsgClient(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ZytMsgClient obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_ZytMsgClient(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ZytMsgClient(String broaddr) {
    this(zytJNI.new_ZytMsgClient(broaddr), true);
  }

  public boolean connect() {
    return zytJNI.ZytMsgClient_connect(swigCPtr, this);
  }

  public String find_client_state(String clientid) {
    return zytJNI.ZytMsgClient_find_client_state(swigCPtr, this, clientid);
  }

  public boolean send_client_desc(String name, String clientId, String version, String des, String data) {
    return zytJNI.ZytMsgClient_send_client_desc(swigCPtr, this, name, clientId, version, des, data);
  }

  public boolean reconnect() {
    return zytJNI.ZytMsgClient_reconnect(swigCPtr, this);
  }

  public boolean disconnect() {
    return zytJNI.ZytMsgClient_disconnect(swigCPtr, this);
  }

  public boolean loop() {
    return zytJNI.ZytMsgClient_loop(swigCPtr, this);
  }

  public boolean publish(String content, String destination) {
    return zytJNI.ZytMsgClient_publish(swigCPtr, this, content, destination);
  }

  /**
   * Passes the callback's pointer and the callback object; a null callback is sent as pointer 0.
   * No field in this class keeps the callback, so nothing here stops it from being garbage
   * collected and finalized, which deletes its native object if it owns it.
   */
  public void setCallback(ZytMsgCallback callback) {
    zytJNI.ZytMsgClient_setCallback(swigCPtr, this, ZytMsgCallback.getCPtr(callback), callback);
  }

  public boolean isconnect() {
    return zytJNI.ZytMsgClient_isconnect(swigCPtr, this);
  }

}
