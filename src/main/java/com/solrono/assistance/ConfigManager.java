package com.solrono.assistance;

public class ConfigManager  {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ConfigManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConfigManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_ConfigManager(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns null when the native side gives 0. The wrapper never owns the instance, so delete() on
   * it frees nothing.
   */
  public static ConfigManager getInstance() {
    long cPtr = zytJNI.ConfigManager_getInstance();
    return (cPtr == 0) ? null : new ConfigManager(cPtr, false);
  }

  public void Initialize(String cfgDeviceName, String cfgEtcName) {
    zytJNI.ConfigManager_Initialize(swigCPtr, this, cfgDeviceName, cfgEtcName);
  }

  public void reInitialize(String cfgDeviceName, String cfgEtcName) {
    zytJNI.ConfigManager_reInitialize(swigCPtr, this, cfgDeviceName, cfgEtcName);
  }
  
  /**
   * Like every getter here, returns null for a 0 address or else a non-owning wrapper (false), so
   * deleting it never frees the native config.
   */
  public SystemConfig getSysConfig() {
    long cPtr = zytJNI.ConfigManager_getSysConfig(swigCPtr, this);
    return (cPtr == 0) ? null : new SystemConfig(cPtr, false);
  }

  public SystemConfig getSysConfig_bak() {
    long cPtr = zytJNI.ConfigManager_getSysConfig_bak(swigCPtr, this);
    return (cPtr == 0) ? null : new SystemConfig(cPtr, false);
  }
  
  /**
   * Two overloads, with and without logic_root, reach separate native entry points; both return
   * null on a 0 address.
   */
  public DeviceConfig getDeviceConfig_bak(String logic_root) {
    long cPtr = zytJNI.ConfigManager_getDeviceConfig_bak__SWIG_0(swigCPtr, this, logic_root);
    return (cPtr == 0) ? null : new DeviceConfig(cPtr, false);
  }

  public DeviceConfig getDeviceConfig_bak() {
    long cPtr = zytJNI.ConfigManager_getDeviceConfig_bak__SWIG_1(swigCPtr, this);
    return (cPtr == 0) ? null : new DeviceConfig(cPtr, false);
  }
  
  public ExtConfig getExtConfig() {
    long cPtr = zytJNI.ConfigManager_getExtConfig(swigCPtr, this);
    return (cPtr == 0) ? null : new ExtConfig(cPtr, false);
  }

  public DeviceConfig getDeviceConfig(String logic_root) {
    long cPtr = zytJNI.ConfigManager_getDeviceConfig__SWIG_0(swigCPtr, this, logic_root);
    return (cPtr == 0) ? null : new DeviceConfig(cPtr, false);
  }

  public DeviceConfig getDeviceConfig() {
    long cPtr = zytJNI.ConfigManager_getDeviceConfig__SWIG_1(swigCPtr, this);
    return (cPtr == 0) ? null : new DeviceConfig(cPtr, false);
  }

  public void resetDefDevice(String logic_root) {
    zytJNI.ConfigManager_resetDefDevice(swigCPtr, this, logic_root);
  }

  public String getFilePath() {
    return zytJNI.ConfigManager_getFilePath(swigCPtr, this);
  }
  
  /**
   * Takes the native address of a wrapped string, not a Java String.
   */
  public String initDataConfig_ScenesNode(SWIGTYPE_p_std__string filename) {
    return zytJNI.ConfigManager_initDataConfig_ScenesNode(swigCPtr, this, SWIGTYPE_p_std__string.getCPtr(filename));
  }
  
}
