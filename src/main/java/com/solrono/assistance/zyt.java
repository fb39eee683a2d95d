/*
 * Exposes a native library to Java as static methods, each forwarding directly to a matching
 * zytJNI native call with no logic or state of its own. Integer codes for builds, profiles and
 * device ids are fetched through a native getter on every call rather than kept in Java fields.
 * Enum arguments travel as their swigValue() ints, and enum results are mapped back through
 * swigToEnum. Native objects come back wrapped in Java classes such as DCEquipment, and wrapper
 * arguments are passed as the pointer from getCPtr together with the wrapper itself. Overloads
 * that omit an argument call a separate native entry (the __SWIG_1 variants), so any default for
 * the missing value is decided on the native side.
 */
package com.solrono.assistance;

/**
 * Declares no fields and no constructor of its own, so callers use it only through its static
 * methods. Implementing zytConstants lets code reach that interface's members through this class
 * name as well.
 */
public class zyt implements zytConstants {
  /**
   * Each build getter returns whatever int the native side holds at call time, so a Java caller
   * never sees a copy that could drift from the native value.
   */
  public static int getZYT_BUILD_GW_PC() {
    return zytJNI.ZYT_BUILD_GW_PC_get();
  }

  public static int getZYT_BUILD_GW_MAC() {
    return zytJNI.ZYT_BUILD_GW_MAC_get();
  }

  public static int getZYT_BUILD_GW_2440() {
    return zytJNI.ZYT_BUILD_GW_2440_get();
  }

  public static int getZYT_BUILD_GW_ANDROID() {
    return zytJNI.ZYT_BUILD_GW_ANDROID_get();
  }

  public static int getZYT_BUILD_GW_NEAT() {
    return zytJNI.ZYT_BUILD_GW_NEAT_get();
  }

  public static int getZYT_BUILD_GW_KAIYING_2440() {
    return zytJNI.ZYT_BUILD_GW_KAIYING_2440_get();
  }

  public static int getZYT_BUILD_GW_SHENYANG_2440() {
    return zytJNI.ZYT_BUILD_GW_SHENYANG_2440_get();
  }

  /**
   * The LIB build codes are read the same way as the GW ones; Java applies no grouping or ordering
   * between the two families.
   */
  public static int getZYT_BUILD_LIB_ANDROID() {
    return zytJNI.ZYT_BUILD_LIB_ANDROID_get();
  }

  public static int getZYT_BUILD_LIB_IOS() {
    return zytJNI.ZYT_BUILD_LIB_IOS_get();
  }

  public static int getZYT_BUILD_LIB_PHP() {
    return zytJNI.ZYT_BUILD_LIB_PHP_get();
  }

  /**
   * Profile ids are plain ints here, with no enum wrapper. Any int a caller passes to methods that
   * take a profile, such as getEquipmentByDev, is therefore not range-checked in Java.
   */
  public static int getHA_PROFILE_ID_NATIVE() {
    return zytJNI.HA_PROFILE_ID_NATIVE_get();
  }

  public static int getHA_PROFILE_ID_ZIGBEE() {
    return zytJNI.HA_PROFILE_ID_ZIGBEE_get();
  }

  public static int getHA_PROFILE_ID_NEAT() {
    return zytJNI.HA_PROFILE_ID_NEAT_get();
  }

  public static int getHA_PROFILE_ID_IP() {
    return zytJNI.HA_PROFILE_ID_IP_get();
  }

  public static int getHA_PROFILE_ID_NETION() {
    return zytJNI.HA_PROFILE_ID_NETION_get();
  }

  public static int getHA_PROFILE_ID_MODBUS485() {
    return zytJNI.HA_PROFILE_ID_MODBUS485_get();
  }

  public static int getHA_PROFILE_ID_METER645() {
    return zytJNI.HA_PROFILE_ID_METER645_get();
  }

  public static int getHA_PROFILE_ID_BSPH() {
    return zytJNI.HA_PROFILE_ID_BSPH_get();
  }

  public static int getHA_PROFILE_ID_GATES() {
    return zytJNI.HA_PROFILE_ID_GATES_get();
  }

  public static int getHA_PROFILE_ID_SECURITY() {
    return zytJNI.HA_PROFILE_ID_SECURITY_get();
  }

  /**
   * The invalid-profile value comes from native code like the rest. Callers should compare against
   * this getter's result rather than assume a fixed number.
   */
  public static int getHA_PROFILE_INVALID() {
    return zytJNI.HA_PROFILE_INVALID_get();
  }

  /**
   * Device-id getters follow the same one-call pattern, and each returns an int that methods
   * taking a dt parameter accept unchanged.
   */
  public static int getHA_DEVICEID_UPS() {
    return zytJNI.HA_DEVICEID_UPS_get();
  }

  public static int getHA_DEVICEID_ON_OFF_SWITCH() {
    return zytJNI.HA_DEVICEID_ON_OFF_SWITCH_get();
  }

  public static int getHA_DEVICEID_LEVEL_CONTROL_SWITCH() {
    return zytJNI.HA_DEVICEID_LEVEL_CONTROL_SWITCH_get();
  }

  public static int getHA_DEVICEID_ON_OFF_OUTPUT() {
    return zytJNI.HA_DEVICEID_ON_OFF_OUTPUT_get();
  }

  public static int getHA_DEVICEID_LEVEL_CONTROLLABLE_OUTPUT() {
    return zytJNI.HA_DEVICEID_LEVEL_CONTROLLABLE_OUTPUT_get();
  }

  public static int getHA_DEVICEID_SCENE_SELECTOR() {
    return zytJNI.HA_DEVICEID_SCENE_SELECTOR_get();
  }

  /**
   * The misspellings in this getter and the next must match the zytJNI method names exactly, so
   * renaming one side alone breaks the link at runtime.
   */
  public static int getHA_DEVICEID_CONFIGURATIOPN_TOOL() {
    return zytJNI.HA_DEVICEID_CONFIGURATIOPN_TOOL_get();
  }

  public static int getHA_DEVICEID_REMOTE_CONTROL() {
    return zytJNI.HA_DEVICEID_REMOTE_CONTROL_get();
  }

  public static int getHA_DEVICEID_COMBINED_INETRFACE() {
    return zytJNI.HA_DEVICEID_COMBINED_INETRFACE_get();
  }

  public static int getHA_DEVICEID_RANGE_EXTENDER() {
    return zytJNI.HA_DEVICEID_RANGE_EXTENDER_get();
  }

  public static int getHA_DEVICEID_MAINS_POWER_OUTLET() {
    return zytJNI.HA_DEVICEID_MAINS_POWER_OUTLET_get();
  }

  public static int getHA_DEVICEID_TEST_DEVICE() {
    return zytJNI.HA_DEVICEID_TEST_DEVICE_get();
  }

  public static int getHA_DEVICEID_ON_OFF_LIGHT() {
    return zytJNI.HA_DEVICEID_ON_OFF_LIGHT_get();
  }

  public static int getHA_DEVICEID_DIMMABLE_LIGHT() {
    return zytJNI.HA_DEVICEID_DIMMABLE_LIGHT_get();
  }

  public static int getHA_DEVICEID_COLORED_DIMMABLE_LIGHT() {
    return zytJNI.HA_DEVICEID_COLORED_DIMMABLE_LIGHT_get();
  }

  public static int getHA_DEVICEID_ON_OFF_LIGHT_SWITCH() {
    return zytJNI.HA_DEVICEID_ON_OFF_LIGHT_SWITCH_get();
  }

  public static int getHA_DEVICEID_DIMMER_SWITCH() {
    return zytJNI.HA_DEVICEID_DIMMER_SWITCH_get();
  }

  public static int getHA_DEVICEID_COLOR_DIMMER_SWITCH() {
    return zytJNI.HA_DEVICEID_COLOR_DIMMER_SWITCH_get();
  }

  public static int getHA_DEVICEID_LIGHT_SENSOR() {
    return zytJNI.HA_DEVICEID_LIGHT_SENSOR_get();
  }

  public static int getHA_DEVICEID_OCCUPANCY_SENSOR() {
    return zytJNI.HA_DEVICEID_OCCUPANCY_SENSOR_get();
  }

  public static int getHA_DEVICEID_SHADE() {
    return zytJNI.HA_DEVICEID_SHADE_get();
  }

  public static int getHA_DEVICEID_SHADE_CONTROLLER() {
    return zytJNI.HA_DEVICEID_SHADE_CONTROLLER_get();
  }

  public static int getHA_DEVICEID_HEATING_COOLING_UNIT() {
    return zytJNI.HA_DEVICEID_HEATING_COOLING_UNIT_get();
  }

  public static int getHA_DEVICEID_THERMOSTAT() {
    return zytJNI.HA_DEVICEID_THERMOSTAT_get();
  }

  public static int getHA_DEVICEID_TEMPERATURE_SENSOR() {
    return zytJNI.HA_DEVICEID_TEMPERATURE_SENSOR_get();
  }

  public static int getHA_DEVICEID_PUMP() {
    return zytJNI.HA_DEVICEID_PUMP_get();
  }

  public static int getHA_DEVICEID_PUMP_CONTROLLER() {
    return zytJNI.HA_DEVICEID_PUMP_CONTROLLER_get();
  }

  public static int getHA_DEVICEID_PRESSURE_SENSOR() {
    return zytJNI.HA_DEVICEID_PRESSURE_SENSOR_get();
  }

  public static int getHA_DEVICEID_FLOW_SENSOR() {
    return zytJNI.HA_DEVICEID_FLOW_SENSOR_get();
  }

  public static int getHA_DEVICEID_AIR_SENSOR() {
    return zytJNI.HA_DEVICEID_AIR_SENSOR_get();
  }

  public static int getHA_DEVICEID_GAS_SENSOR() {
    return zytJNI.HA_DEVICEID_GAS_SENSOR_get();
  }

  public static int getHA_DEVICEID_HUMIDITY_SENSOR() {
    return zytJNI.HA_DEVICEID_HUMIDITY_SENSOR_get();
  }

  public static int getHA_DEVICEID_INFRAREDSEND() {
    return zytJNI.HA_DEVICEID_INFRAREDSEND_get();
  }

  public static int getHA_DEVICEID_INFRAREDRECV() {
    return zytJNI.HA_DEVICEID_INFRAREDRECV_get();
  }

  public static int getHA_DEVICEID_ON_OFF_LIGHT_INFRAREDSENSOR_SWITCH() {
    return zytJNI.HA_DEVICEID_ON_OFF_LIGHT_INFRAREDSENSOR_SWITCH_get();
  }

  public static int getHA_DEVICEID_ONOFF_COLLECTORS() {
    return zytJNI.HA_DEVICEID_ONOFF_COLLECTORS_get();
  }

  public static int getHA_DEVICEID_DOORLOCK() {
    return zytJNI.HA_DEVICEID_DOORLOCK_get();
  }

  public static int getHA_DEVICEID_L_BEST() {
    return zytJNI.HA_DEVICEID_L_BEST_get();
  }

  public static int getHA_DEVICEID_VENTILATOR() {
    return zytJNI.HA_DEVICEID_VENTILATOR_get();
  }

  public static int getHA_DEVICEID_AIR_QUALITY_SENSOR() {
    return zytJNI.HA_DEVICEID_AIR_QUALITY_SENSOR_get();
  }

  public static int getHA_DEVICEID_HUMIDIFIER() {
    return zytJNI.HA_DEVICEID_HUMIDIFIER_get();
  }

  public static int getHA_DEVICEID_SOLENOID() {
    return zytJNI.HA_DEVICEID_SOLENOID_get();
  }

  public static int getHA_DEVICEID_GREE_HVAC() {
    return zytJNI.HA_DEVICEID_GREE_HVAC_get();
  }

  public static int getHA_DEVICEID_HEATING_COOLING_BUS() {
    return zytJNI.HA_DEVICEID_HEATING_COOLING_BUS_get();
  }

  public static int getHA_DEVICEID_TEMP_HUMIDITY() {
    return zytJNI.HA_DEVICEID_TEMP_HUMIDITY_get();
  }

  public static int getHA_DEVICEID_IAS_CONTROL_INDICATING_EQUIPMENT() {
    return zytJNI.HA_DEVICEID_IAS_CONTROL_INDICATING_EQUIPMENT_get();
  }

  public static int getHA_DEVICEID_IAS_ANCILLARY_CONTROL_EQUIPMENT() {
    return zytJNI.HA_DEVICEID_IAS_ANCILLARY_CONTROL_EQUIPMENT_get();
  }

  public static int getHA_DEVICEID_IAS_ZONE() {
    return zytJNI.HA_DEVICEID_IAS_ZONE_get();
  }

  public static int getHA_DEVICEID_IAS_WARNING_DEVICE() {
    return zytJNI.HA_DEVICEID_IAS_WARNING_DEVICE_get();
  }

  public static int getHA_DEVICEID_IAS_CAMERA_DEVICE() {
    return zytJNI.HA_DEVICEID_IAS_CAMERA_DEVICE_get();
  }

  public static int getHA_DEVICEID_IAS_RTSP_CAMERA_DEVICE() {
    return zytJNI.HA_DEVICEID_IAS_RTSP_CAMERA_DEVICE_get();
  }

  public static int getHA_DEVICEID_IAS_VIDEO_DOOR_PHONE_DEVICE() {
    return zytJNI.HA_DEVICEID_IAS_VIDEO_DOOR_PHONE_DEVICE_get();
  }

  public static int getHA_DEVICEID_IAS_MJPEG_CAMERA_DEVICE() {
    return zytJNI.HA_DEVICEID_IAS_MJPEG_CAMERA_DEVICE_get();
  }

  public static int getHA_DEVICEID_IAS_RTP_CAMERA_DEVICE() {
    return zytJNI.HA_DEVICEID_IAS_RTP_CAMERA_DEVICE_get();
  }

  public static int getHA_DEVICEID_IAS_MJPEG_VIDEO_DOOR_PHONE_DEVICE() {
    return zytJNI.HA_DEVICEID_IAS_MJPEG_VIDEO_DOOR_PHONE_DEVICE_get();
  }

  public static int getHA_DEVICEID_IAS_SMARTLOCK_DEVICE() {
    return zytJNI.HA_DEVICEID_IAS_SMARTLOCK_DEVICE_get();
  }

  public static int getHA_DEVICEID_IAS_P2P_CAMERA_DEVICE() {
    return zytJNI.HA_DEVICEID_IAS_P2P_CAMERA_DEVICE_get();
  }

  public static int getHA_DEVICEID_IAS_FIRE() {
    return zytJNI.HA_DEVICEID_IAS_FIRE_get();
  }

  public static int getHA_DEVICEID_HEATING_COOLING_MIDEA_DEVICE() {
    return zytJNI.HA_DEVICEID_HEATING_COOLING_MIDEA_DEVICE_get();
  }

  public static int getHA_DEVICEID_HEATING_COOLING_GELI_DEVICE() {
    return zytJNI.HA_DEVICEID_HEATING_COOLING_GELI_DEVICE_get();
  }

  public static int getHA_DEVICEID_XINFENG() {
    return zytJNI.HA_DEVICEID_XINFENG_get();
  }

  public static int getHA_DEVICEID_LVJIAN_CENTERAIR_DEVICE() {
    return zytJNI.HA_DEVICEID_LVJIAN_CENTERAIR_DEVICE_get();
  }

  public static int getHA_DEVICEID_DEVICE485_BACKMUSIC() {
    return zytJNI.HA_DEVICEID_DEVICE485_BACKMUSIC_get();
  }

  public static int getHA_DEVICEID_DEVICE485_CENTERAIR() {
    return zytJNI.HA_DEVICEID_DEVICE485_CENTERAIR_get();
  }

  public static int getHA_DEVICEID_DEVICE485_SMARTLOCK() {
    return zytJNI.HA_DEVICEID_DEVICE485_SMARTLOCK_get();
  }

  public static int getHA_DEVICEID_DEVICE485_VENTILATOR() {
    return zytJNI.HA_DEVICEID_DEVICE485_VENTILATOR_get();
  }

  public static int getHA_DEVICEID_ELECEQUIPMENT_CONTROL_DEVICE() {
    return zytJNI.HA_DEVICEID_ELECEQUIPMENT_CONTROL_DEVICE_get();
  }

  public static int getHA_DEVICEID_CENTERAIR_DEVICE() {
    return zytJNI.HA_DEVICEID_CENTERAIR_DEVICE_get();
  }

  public static int getHA_DEVICEID_CURTAIN_CONTROL_DEVICE() {
    return zytJNI.HA_DEVICEID_CURTAIN_CONTROL_DEVICE_get();
  }

  public static int getHA_DEVICEID_PIN_THE_SHADE_CONTROL_DEVICE() {
    return zytJNI.HA_DEVICEID_PIN_THE_SHADE_CONTROL_DEVICE_get();
  }

  public static int getHA_DEVICEID_MEDIA_VIDEO_PHONE_DEVICE() {
    return zytJNI.HA_DEVICEID_MEDIA_VIDEO_PHONE_DEVICE_get();
  }

  public static int getHA_DEVICEID_MEDIA_MICRO_DEVICE() {
    return zytJNI.HA_DEVICEID_MEDIA_MICRO_DEVICE_get();
  }

  public static int getHA_DEVICEID_MEDIA_AUDIO_DEVICE() {
    return zytJNI.HA_DEVICEID_MEDIA_AUDIO_DEVICE_get();
  }

  public static int getHA_DEVICEID_BG_MUSIC_1TOM() {
    return zytJNI.HA_DEVICEID_BG_MUSIC_1TOM_get();
  }

  public static int getHA_DEVICEID_BG_MUSIC_1TO1() {
    return zytJNI.HA_DEVICEID_BG_MUSIC_1TO1_get();
  }

  public static int getHA_DEVICEID_SECURITY_DEVICE() {
    return zytJNI.HA_DEVICEID_SECURITY_DEVICE_get();
  }

  public static int getHA_DEVICEID_METER_ELECTRICITY() {
    return zytJNI.HA_DEVICEID_METER_ELECTRICITY_get();
  }

  public static int getHA_DEVICEID_GATES_UNIT_DOOR() {
    return zytJNI.HA_DEVICEID_GATES_UNIT_DOOR_get();
  }

  /**
   * The invalid-device value is read natively, so code testing whether haid2dt or getEqDt found
   * nothing should compare with this getter's result.
   */
  public static int getHA_DEVICEID_INVALID_DEVICE() {
    return zytJNI.HA_DEVICEID_INVALID_DEVICE_get();
  }

  /**
   * cmd must be non-null, because cmd.swigValue() runs before the native call and would throw
   * NullPointerException. The int that native code returns is turned back into a constant by
   * HA_CMDID_E.swigToEnum, so any unmatched value is handled there, not in this method.
   */
  public static HA_CMDID_E get_big_cmd(HA_CMDID_E cmd) {
    return HA_CMDID_E.swigToEnum(zytJNI.get_big_cmd(cmd.swigValue()));
  }

  /**
   * The checksum and digest methods hand the String straight to native code and return the result
   * as a String. Callers therefore compare results as text, not as numbers or byte arrays.
   */
  public static String crc_32(String buff) {
    return zytJNI.crc_32(buff);
  }

  public static String crc_64(String buff) {
    return zytJNI.crc_64(buff);
  }

  public static String adler_32(String buff) {
    return zytJNI.adler_32(buff);
  }

  public static String md5(String buff) {
    return zytJNI.md5(buff);
  }

  /**
   * Unlike the other digest methods, this one receives a file name rather than the data. Opening
   * and reading the file happen entirely on the native side.
   */
  public static String MDFile(String filename) {
    return zytJNI.MDFile(filename);
  }

  public static String sha256(String buff) {
    return zytJNI.sha256(buff);
  }

  public static String sha1(String buff) {
    return zytJNI.sha1(buff);
  }

  /**
   * Passes the flag through unchanged and returns nothing, so Java gets no confirmation that the
   * setting took effect.
   */
  public static void setAutoReport(boolean enable) {
    zytJNI.setAutoReport(enable);
  }

  /**
   * Every object-returning lookup wraps the native handle in a new Java object on each call, with
   * true as the constructor's second argument. Two calls for the same haid therefore give two
   * distinct Java objects.
   */
  public static DCEquipment getEquipment(String haid) {
    return new DCEquipment(zytJNI.getEquipment(haid), true);
  }

  /**
   * Returns a DCEquipmentList wrapper instead of a single DCEquipment, so several matches for one
   * haid come back as one object.
   */
  public static DCEquipmentList get_HAID_DT_Equipments(String haid) {
    return new DCEquipmentList(zytJNI.get_HAID_DT_Equipments(haid), true);
  }

  /**
   * Takes no key. Which equipment counts as first is decided entirely by the native side.
   */
  public static DCEquipment getFirstEquipment() {
    return new DCEquipment(zytJNI.getFirstEquipment(), true);
  }

  /**
   * Looks up by haid like getEquipment but yields an SCControlEquipment wrapper, which is a
   * different Java type and not interchangeable with DCEquipment.
   */
  public static SCControlEquipment getControlEquipmentByHAID(String haid) {
    return new SCControlEquipment(zytJNI.getControlEquipmentByHAID(haid), true);
  }

  public static DCScene getScene(String sceneId) {
    return new DCScene(zytJNI.getScene(sceneId), true);
  }

  /**
   * Uses a group id and scene id pair instead of the single id that getScene takes. Both strings
   * go to native code unchanged.
   */
  public static DCScene getSceneByGidSid(String group_id, String scene_id) {
    return new DCScene(zytJNI.getSceneByGidSid(group_id, scene_id), true);
  }

  /**
   * With an EXT_QUERY_PARAM, both its pointer from getCPtr and the wrapper itself are passed to
   * native entry __SWIG_0. The three-argument overload below calls __SWIG_1 instead, so leaving
   * out exp changes which native function runs.
   */
  public static DCEquipment getEquipmentByDev(String dev, int dt, int profile, EXT_QUERY_PARAM exp) {
    return new DCEquipment(zytJNI.getEquipmentByDev__SWIG_0(dev, dt, profile, EXT_QUERY_PARAM.getCPtr(exp), exp), true);
  }

  public static DCEquipment getEquipmentByDev(String dev, int dt, int profile) {
    return new DCEquipment(zytJNI.getEquipmentByDev__SWIG_1(dev, dt, profile), true);
  }

  /**
   * getEquipmentByDev2 mirrors getEquipmentByDev, but its first argument is named haid instead of
   * dev. It has the same exp and no-exp split between native entries __SWIG_0 and __SWIG_1.
   */
  public static DCEquipment getEquipmentByDev2(String haid, int dt, int profile, EXT_QUERY_PARAM exp) {
    return new DCEquipment(zytJNI.getEquipmentByDev2__SWIG_0(haid, dt, profile, EXT_QUERY_PARAM.getCPtr(exp), exp), true);
  }

  public static DCEquipment getEquipmentByDev2(String haid, int dt, int profile) {
    return new DCEquipment(zytJNI.getEquipmentByDev2__SWIG_1(haid, dt, profile), true);
  }

  /**
   * security must be non-null, since swigValue() is called on it before the native call.
   */
  public static void setSelectSecurity(HA_ATTR_E security) {
    zytJNI.setSelectSecurity(security.swigValue());
  }

  /**
   * Without a haid this calls native entry __SWIG_0, and with a haid it calls __SWIG_1. Both
   * results are mapped back through HA_ATTR_E.swigToEnum.
   */
  public static HA_ATTR_E getSelectSecurity() {
    return HA_ATTR_E.swigToEnum(zytJNI.getSelectSecurity__SWIG_0());
  }

  public static HA_ATTR_E getSelectSecurity(String haid) {
    return HA_ATTR_E.swigToEnum(zytJNI.getSelectSecurity__SWIG_1(haid));
  }

  /**
   * The equipment accessors take an existing DCEquipment and read from it through its native
   * pointer. The eq object has to stay a valid wrapper for the duration of the call.
   */
  public static String getEquipmentHaid(DCEquipment eq) {
    return zytJNI.getEquipmentHaid(DCEquipment.getCPtr(eq), eq);
  }

  public static int getEqDt(DCEquipment eq) {
    return zytJNI.getEqDt(DCEquipment.getCPtr(eq), eq);
  }

  public static int getEqProfile(DCEquipment eq) {
    return zytJNI.getEqProfile(DCEquipment.getCPtr(eq), eq);
  }

  /**
   * haid2dt and haid2profile return ints, while haid2sdt and haid2sprofile return Strings. All
   * four take only the haid string, so no DCEquipment is needed.
   */
  public static int haid2dt(String haid) {
    return zytJNI.haid2dt(haid);
  }

  public static String haid2sdt(String haid) {
    return zytJNI.haid2sdt(haid);
  }

  public static int haid2profile(String haid) {
    return zytJNI.haid2profile(haid);
  }

  public static String haid2sprofile(String haid) {
    return zytJNI.haid2sprofile(haid);
  }

  /**
   * Resolves an sp_id string natively and returns a String.
   */
  public static String getSpatilName(String sp_id) {
    return zytJNI.getSpatilName(sp_id);
  }

  /**
   * All three strings pass to native code unchanged, and the text built from them is returned as a
   * single String.
   */
  public static String getAlarmMessage(String alarm_content, String haid, String icona_addr) {
    return zytJNI.getAlarmMessage(alarm_content, haid, icona_addr);
  }

  /**
   * Combines an equipment pointer with an attribute id. attr_id must be non-null because its
   * swigValue() is taken in Java.
   */
  public static String getEqParam(DCEquipment eq, HA_ATTRID_E attr_id) {
    return zytJNI.getEqParam(DCEquipment.getCPtr(eq), eq, attr_id.swigValue());
  }

  /**
   * The XML methods serialize native objects into one String. The clock variant takes a
   * DCClockEquipment, so an ordinary DCEquipment cannot be passed to it.
   */
  public static String getClockXMLEquipment(DCClockEquipment eq) {
    return zytJNI.getClockXMLEquipment(DCClockEquipment.getCPtr(eq), eq);
  }

  public static String getXMLEquipment(DCEquipment eq) {
    return zytJNI.getXMLEquipment(DCEquipment.getCPtr(eq), eq);
  }

  public static String getXMLEquipments(DCEquipmentList eqs) {
    return zytJNI.getXMLEquipments(DCEquipmentList.getCPtr(eqs), eqs);
  }

  public static String getXMLSpatial(DCSpatial sp) {
    return zytJNI.getXMLSpatial(DCSpatial.getCPtr(sp), sp);
  }

  /**
   * Takes an opaque vector handle type rather than a Java list. Only its pointer from getCPtr is
   * sent, and unlike the other wrapper arguments the wrapper object itself is not passed.
   */
  public static String getXMLSpatials(SWIGTYPE_p_std__vectorT_zyt__DCSpatial_t sps) {
    return zytJNI.getXMLSpatials(SWIGTYPE_p_std__vectorT_zyt__DCSpatial_t.getCPtr(sps));
  }

  /**
   * The two-argument overload reports a boolean result through native entry __SWIG_0. The
   * one-argument overload below calls __SWIG_1 and returns nothing, so the caller learns no
   * outcome.
   */
  public static boolean setClockEquipentTimer(String ID, boolean Immediately) {
    return zytJNI.setClockEquipentTimer__SWIG_0(ID, Immediately);
  }

  public static void setClockEquipentTimer(String ID) {
    zytJNI.setClockEquipentTimer__SWIG_1(ID);
  }

  /**
   * h is passed to native code unchanged, and the add-or-remove decision is made there.
   * addRemoveActiveSceneStatus takes the same flag but receives org_data instead of a scene id.
   */
  public static void addRemoveActiveScene(String scene_id, boolean h) {
    zytJNI.addRemoveActiveScene(scene_id, h);
  }

  public static void addRemoveActiveSceneStatus(String org_data, boolean h) {
    zytJNI.addRemoveActiveSceneStatus(org_data, h);
  }

  /**
   * Returns the natively held collection of active scenes as a single String, not as a list.
   */
  public static String retrieveActiveScenes() {
    return zytJNI.retrieveActiveScenes();
  }

  /**
   * ha_attr2str and str2ha_attr convert between HA_ATTR_E and String through native code. A String
   * that native code cannot match still goes through swigToEnum on the way back.
   */
  public static String ha_attr2str(HA_ATTR_E attr) {
    return zytJNI.ha_attr2str(attr.swigValue());
  }

  public static HA_ATTR_E str2ha_attr(String value) {
    return HA_ATTR_E.swigToEnum(zytJNI.str2ha_attr(value));
  }

  public static String trans_attr_value(String value) {
    return zytJNI.trans_attr_value(value);
  }

  /**
   * id2str and str2id convert between int and String natively, with no validation in Java.
   */
  public static String id2str(int id) {
    return zytJNI.id2str(id);
  }

  public static int str2id(String str) {
    return zytJNI.str2id(str);
  }

  /**
   * Wraps the native string collection in a StringList, created with the same true flag as the
   * equipment wrappers.
   */
  public static StringList getAllIASType() {
    return new StringList(zytJNI.getAllIASType(), true);
  }

  /**
   * getTURNUser and getTURNPass each return a String held by native code, fetched again on every
   * call.
   */
  public static String getTURNUser() {
    return zytJNI.getTURNUser();
  }

  public static String getTURNPass() {
    return zytJNI.getTURNPass();
  }

}
