/*
 * Wraps a native configuration built from a file name, with save, version queries, and per-gateway
 * shortcut, scene-shortcut and message lookups. Most calls take a gateway name and pass it to
 * native code unchanged. Shortcuts go in as address plus wrapper, and gateways and message lists
 * come back as owning wrappers.
 */
package com.solrono.assistance;

public class ExtConfig {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ExtConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ExtConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_ExtConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ExtConfig(String fname) {
    // fname goes to the native constructor; the wrapper owns the result, so delete() frees it.
    this(zytJNI.new_ExtConfig(fname), true);
  }

  public boolean saveFile() {
    // Returns the native save result; the Java side adds no error handling.
    return zytJNI.ExtConfig_saveFile(swigCPtr, this);
  }

  public int getVersion() {
    return zytJNI.ExtConfig_getVersion(swigCPtr, this);
  }

  public int getCfgVer() {
    return zytJNI.ExtConfig_getCfgVer(swigCPtr, this);
  }

  public ECGateway getGatewayByName(String gatewayName) {
    // A new owning ECGateway is built on each lookup, even for the same name, so each result needs
    // its own delete().
    return new ECGateway(zytJNI.ExtConfig_getGatewayByName(swigCPtr, this,
        gatewayName), true);
  }

  public boolean removeShortcut(String gatewayName, ECShortcut scut) {
    // A null scut is sent as address 0.
    return zytJNI.ExtConfig_removeShortcut(swigCPtr, this, gatewayName,
        ECShortcut.getCPtr(scut), scut);
  }

  public boolean addShortcut(String gatewayName, ECShortcut scut) {
    return zytJNI.ExtConfig_addShortcut(swigCPtr, this, gatewayName,
        ECShortcut.getCPtr(scut), scut);
  }

  public int getShortcuts(String gatewayName) {
    // Returns the native int result as is; its meaning is decided on the native side.
    return zytJNI.ExtConfig_getShortcuts(swigCPtr, this, gatewayName);
  }

  public boolean addShortcutScene(String gatewayName, ECShortcut scut) {
    return zytJNI.ExtConfig_addShortcutScene(swigCPtr, this, gatewayName,
        ECShortcut.getCPtr(scut), scut);
  }

  public boolean removeShortcutScene(String gatewayName, ECShortcut scut) {
    return zytJNI.ExtConfig_removeShortcutScene(swigCPtr, this, gatewayName,
        ECShortcut.getCPtr(scut), scut);
  }

  public int getShortcutScenes(String gatewayName) {
    return zytJNI.ExtConfig_getShortcutScenes(swigCPtr, this, gatewayName);
  }

  public ECMessageList getListMessage(String gatewayName, String type) {
    // The list wrapper owns the native list, but elements taken from it with get() do not own
    // their messages.
    return new ECMessageList(zytJNI.ExtConfig_getListMessage(swigCPtr, this,
        gatewayName, type), true);
  }
}
