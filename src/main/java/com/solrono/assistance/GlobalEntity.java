/*
 * Wraps a native GlobalEntity object and exposes its global settings to Java. An instance holds a
 * handle plus an ownership flag. Delete, called directly or from finalize, releases the native
 * object at most once, and only when this instance owns it. The static getters and helpers hold no
 * state here and forward each call to zytJNI, so every read crosses the boundary afresh. INFO_TYPE
 * maps between Java constants and the integer codes used on the other side.
 */
package com.solrono.assistance;

public class GlobalEntity {
  /**
   * Address of the native object. 0 means there is none or it was already released, and both
   * getCPtr and delete treat it that way.
   */
  private long swigCPtr;
  /**
   * True only when this wrapper must free the native object. Delete clears it before freeing.
   */
  protected boolean swigCMemOwn;

  protected GlobalEntity(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns the raw handle. A null wrapper yields 0 rather than a NullPointerException.
   */
  protected static long getCPtr(GlobalEntity obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native object if the wrapper is collected without an explicit delete call. The
   * guards in delete make an earlier explicit call harmless.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that two threads, or a caller and the finalizer, cannot free the same handle
   * twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is dropped before the native call, so a repeated entry will not free the object
        // again.
        swigCMemOwn = false;
        zytJNI.delete_GlobalEntity(swigCPtr);
      }
      // The handle is zeroed in both cases, so a non-owning wrapper just forgets it without
      // freeing anything.
      swigCPtr = 0;
    }
  }

/**
 * Declaration order differs from code order, so a constant's ordinal is not its code:
 * INTERACTIVE_INFO is ordinal 0 but has code 5.
 */
public enum INFO_TYPE {
    INTERACTIVE_INFO(5),
    SECURITY_INFO(1),
    PROPERTY_INFO(2),
    COMMUNITY_INFO(3),
    SHOP_INFO(4),
    CONTACT_INFO(6);

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Tries the code as an array index first, then falls back to a scan. Code 1 hits index 1,
     * SECURITY_INFO, directly. Code 5 lands on CONTACT_INFO (code 6) at index 5, so the scan
     * returns INTERACTIVE_INFO instead. Code 6 is past the six-element array and is also found by
     * the scan. Code 0 matches nothing and throws.
     */
    public static INFO_TYPE swigToEnum(int swigValue) {
      INFO_TYPE[] swigValues = INFO_TYPE.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (INFO_TYPE swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + INFO_TYPE.class + " with value " + swigValue);
    }

    /**
     * Would take the next free code from SwigNext, but none of the listed constants use this
     * constructor.
     */
    @SuppressWarnings("unused")
    private INFO_TYPE() {
      this.swigValue = SwigNext.next++;
    }

    /**
     * Records the explicit code and moves the counter past it, so any default-numbered constant
     * continues from there. After CONTACT_INFO(6) the counter is 7.
     */
    @SuppressWarnings("unused")
    private INFO_TYPE(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    /**
     * Copies another constant's code and advances the counter the same way.
     */
    @SuppressWarnings("unused")
    private INFO_TYPE(INFO_TYPE swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    /**
     * Kept in a nested class because enum constructors may not read the enum's own non-constant
     * static fields while the constants are being built.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

  /**
   * Each getter returns the current value from zytJNI on every call. Nothing is cached in this
   * class, so results follow whatever the other side holds.
   */
  public static String getEQUIPMENT_OTHER() {
    return zytJNI.GlobalEntity_EQUIPMENT_OTHER_get();
  }

  public static String getSCENE_HUIJIA() {
    return zytJNI.GlobalEntity_SCENE_HUIJIA_get();
  }

  public static String getSCENE_LIJIA() {
    return zytJNI.GlobalEntity_SCENE_LIJIA_get();
  }

  public static String getSPATIAL_ID() {
    return zytJNI.GlobalEntity_SPATIAL_ID_get();
  }

  public static String getEQUIPMENT_GROUP_OTHER_ID() {
    return zytJNI.GlobalEntity_EQUIPMENT_GROUP_OTHER_ID_get();
  }

  public static String getSERVICES_URL() {
    return zytJNI.GlobalEntity_SERVICES_URL_get();
  }

  public static String getSAVE_SECURITY_URL() {
    return zytJNI.GlobalEntity_SAVE_SECURITY_URL_get();
  }

  public static String getEQUIPMENT_URL() {
    return zytJNI.GlobalEntity_EQUIPMENT_URL_get();
  }

  public static String getSECURITY_URL() {
    return zytJNI.GlobalEntity_SECURITY_URL_get();
  }

  public static String getGATEWAY_URL() {
    return zytJNI.GlobalEntity_GATEWAY_URL_get();
  }

  public static String getSYSTEM_XML_FILENAME() {
    return zytJNI.GlobalEntity_SYSTEM_XML_FILENAME_get();
  }

  public static String getSYSTEM_XML_FILENAME_BAK() {
    return zytJNI.GlobalEntity_SYSTEM_XML_FILENAME_BAK_get();
  }

  public static String getEXT_XML_FILENAME() {
    return zytJNI.GlobalEntity_EXT_XML_FILENAME_get();
  }

  public static int getSERVER_PORT() {
    return zytJNI.GlobalEntity_SERVER_PORT_get();
  }

  public static int getREMOTE_CLOUD_PORT() {
    return zytJNI.GlobalEntity_REMOTE_CLOUD_PORT_get();
  }

  public static int getPROPERTY_SERVER_PORT() {
    return zytJNI.GlobalEntity_PROPERTY_SERVER_PORT_get();
  }

  public static int getBROADCAST_TIME() {
    return zytJNI.GlobalEntity_BROADCAST_TIME_get();
  }

  public static int getSCHEDULE_CHECK_TIME() {
    return zytJNI.GlobalEntity_SCHEDULE_CHECK_TIME_get();
  }

  public static String getMULTICAST_IP() {
    return zytJNI.GlobalEntity_MULTICAST_IP_get();
  }

  public static int getMULTICAST_PORT() {
    return zytJNI.GlobalEntity_MULTICAST_PORT_get();
  }

  public static int getDEVICE_TIMEOUT() {
    return zytJNI.GlobalEntity_DEVICE_TIMEOUT_get();
  }

  public static String getDEF_CODEC_AUDIO() {
    return zytJNI.GlobalEntity_DEF_CODEC_AUDIO_get();
  }

  public static String getDEF_CODEC_VIDEO() {
    return zytJNI.GlobalEntity_DEF_CODEC_VIDEO_get();
  }

  public static String getPARAM_SEPARATOR() {
    return zytJNI.GlobalEntity_PARAM_SEPARATOR_get();
  }

  public static int getROW_LIST() {
    return zytJNI.GlobalEntity_ROW_LIST_get();
  }

  public static int getTCP_SRV_PORT() {
    return zytJNI.GlobalEntity_TCP_SRV_PORT_get();
  }

  public static int getREMOTE_SRV_PORT() {
    return zytJNI.GlobalEntity_REMOTE_SRV_PORT_get();
  }

  public static int getREMOTE_KEEPALIVE() {
    return zytJNI.GlobalEntity_REMOTE_KEEPALIVE_get();
  }

  public static String getREMOTE_HOSTNAME() {
    return zytJNI.GlobalEntity_REMOTE_HOSTNAME_get();
  }

  public static String getREMOTE_MESSAGE_SERVER_HOSTNAME() {
    return zytJNI.GlobalEntity_REMOTE_MESSAGE_SERVER_HOSTNAME_get();
  }

  public static String getREMOTE_TURN_USER() {
    return zytJNI.GlobalEntity_REMOTE_TURN_USER_get();
  }

  public static String getREMOTE_TURN_PASS() {
    return zytJNI.GlobalEntity_REMOTE_TURN_PASS_get();
  }

  public static int getBUILD_TYPE() {
    return zytJNI.GlobalEntity_BUILD_TYPE_get();
  }

  public static int getCACHE_DAY() {
    return zytJNI.GlobalEntity_CACHE_DAY_get();
  }

  /**
   * The interval and limit values from here on come back as long rather than int.
   */
  public static long getALARM_INTERVAL() {
    return zytJNI.GlobalEntity_ALARM_INTERVAL_get();
  }

  public static long getLOCK_ALARM_INTERVAL() {
    return zytJNI.GlobalEntity_LOCK_ALARM_INTERVAL_get();
  }

  public static long getUPLOAD_CFG_INTERVAL() {
    return zytJNI.GlobalEntity_UPLOAD_CFG_INTERVAL_get();
  }

  public static int getMAX_SCENE() {
    return zytJNI.GlobalEntity_MAX_SCENE_get();
  }

  public static String getNEWLINE() {
    return zytJNI.GlobalEntity_NEWLINE_get();
  }

  public static String getSSDP_URN() {
    return zytJNI.GlobalEntity_SSDP_URN_get();
  }

  public static String getAPP_WORK_DIR() {
    return zytJNI.GlobalEntity_APP_WORK_DIR_get();
  }

  public static String getAPP_CFG_DIR() {
    return zytJNI.GlobalEntity_APP_CFG_DIR_get();
  }

  public static String getAPP_LOG_DIR() {
    return zytJNI.GlobalEntity_APP_LOG_DIR_get();
  }

  public static String getAPP_HTML_DIR() {
    return zytJNI.GlobalEntity_APP_HTML_DIR_get();
  }

  public static String getAPP_SCRIPT_DIR() {
    return zytJNI.GlobalEntity_APP_SCRIPT_DIR_get();
  }

  public static String getAPP_TEMP_DIR() {
    return zytJNI.GlobalEntity_APP_TEMP_DIR_get();
  }

  public static String getAPP_PLUGIN_DIR() {
    return zytJNI.GlobalEntity_APP_PLUGIN_DIR_get();
  }

  public static long getCOMPILE() {
    return zytJNI.GlobalEntity_COMPILE_get();
  }

  public static String getBROADCAST_UI() {
    return zytJNI.GlobalEntity_BROADCAST_UI_get();
  }

  public static long getMAX_INFRAREDSEND() {
    return zytJNI.GlobalEntity_MAX_INFRAREDSEND_get();
  }

  public static long getMAX_ZIGBEETO485() {
    return zytJNI.GlobalEntity_MAX_ZIGBEETO485_get();
  }

  public static String getCLOCK_UPDATA() {
    return zytJNI.GlobalEntity_CLOCK_UPDATA_get();
  }

  /**
   * These helpers return strings computed by zytJNI; this class adds no logic of its own.
   */
  public static String getBuildTypeName() {
    return zytJNI.GlobalEntity_getBuildTypeName();
  }

  public static String TransBuildType() {
    return zytJNI.GlobalEntity_TransBuildType();
  }

  public static String getVersion() {
    return zytJNI.GlobalEntity_getVersion();
  }

  public static long getSYSTEMCONFIG_VERSION() {
    return zytJNI.GlobalEntity_SYSTEMCONFIG_VERSION_get();
  }

  public static long getCONFIG_VERSION() {
    return zytJNI.GlobalEntity_CONFIG_VERSION_get();
  }

  public static long getZYT_CONFIG_VERSION() {
    return zytJNI.GlobalEntity_ZYT_CONFIG_VERSION_get();
  }

  public static String writeVerison() {
    return zytJNI.GlobalEntity_writeVerison();
  }

  /**
   * Passes both strings straight through and returns the int result from zytJNI unchanged.
   */
  public static int fileSeekString(String name, String as) {
    return zytJNI.GlobalEntity_fileSeekString(name, as);
  }

  public static int fSeekString() {
    return zytJNI.GlobalEntity_fSeekString();
  }

  public static int fSeekString_bak() {
    return zytJNI.GlobalEntity_fSeekString_bak();
  }

  /**
   * Creates a new native object and takes ownership of it, so delete or finalization frees it.
   */
  public GlobalEntity() {
    this(zytJNI.new_GlobalEntity(), true);
  }

}
