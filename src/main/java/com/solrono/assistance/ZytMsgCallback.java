/*
 * Wraps a native callback object whose protected On methods a Java subclass can override: the
 * public constructor creates the native object and then registers this Java instance through
 * director_connect. The base On methods forward to zytJNI, and the ownership methods update both
 * the Java flag and the native side.
 */
package com.solrono.assistance;

public class ZytMsgCallback {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected ZytMsgCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ZytMsgCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_ZytMsgCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership before calling delete, so only the pointer is dropped and the native object
   * is not freed from here.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * This method and swigTakeOwnership change the Java flag first and then pass the same choice to
   * zytJNI, keeping both sides in agreement.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    zytJNI.ZytMsgCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    zytJNI.ZytMsgCallback_change_ownership(this, swigCPtr, true);
  }

  protected void OnMessage(String content) {
    zytJNI.ZytMsgCallback_OnMessage(swigCPtr, this, content);
  }

  protected void OnPushMessage(String content) {
    zytJNI.ZytMsgCallback_OnPushMessage(swigCPtr, this, content);
  }

  protected void OnStatusNotification(String domain, String clientid, boolean online) {
    zytJNI.ZytMsgCallback_OnStatusNotification(swigCPtr, this, domain, clientid, online);
  }

  protected void OnDisconnect() {
    zytJNI.ZytMsgCallback_OnDisconnect(swigCPtr, this);
  }

  protected void OnConnect() {
    zytJNI.ZytMsgCallback_OnConnect(swigCPtr, this);
  }

  public ZytMsgCallback() {
    this(zytJNI.new_ZytMsgCallback(), true);
    // Runs after this(...) has stored the pointer and set ownership to true, so director_connect
    // receives the live pointer and true for both flags.
    zytJNI.ZytMsgCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
