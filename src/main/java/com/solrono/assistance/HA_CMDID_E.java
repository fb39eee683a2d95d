/*
 * Maps each command constant to a fixed integer code and back: swigValue() gives the code, and
 * swigToEnum finds the constant for a code or throws. Codes come in blocks that open with a base
 * entry such as HA_CMDID_DEV(4096) or HA_CMDID_SCENE(8192), followed by entries numbered upward
 * from it. Codes are unique only within this enum: HA_CMDID_MEDIA has 28672, the same number as
 * HA_ATTR_NULL, so a bare int must be converted with the enum it was meant for.
 */
package com.solrono.assistance;

public enum HA_CMDID_E {
  /**
   * HA_CMDID_INVALID is the only constant whose code equals its ordinal, so swigToEnum(0) is the
   * one lookup the index check answers.
   */
  HA_CMDID_INVALID(0),
  HA_CMDID_DEV(4096),
  HA_CMDID_DEV_READ(4097),
  HA_CMDID_DEV_CONTROL(4352),
  HA_CMDID_DEV_ON_OFF(4353),
  HA_CMDID_DEV_LEVEL(4354),
  HA_CMDID_DEV_MOVE(4355),
  HA_CMDID_DEV_TEMP(4356),
  HA_CMDID_DEV_FAN_SPEED(4357),
  HA_CMDID_DEV_AIR_MODE(4358),
  HA_CMDID_DEV_INFRARED_CMD(4359),
  HA_CMDID_DEV_SELF_TEST(4360),
  HA_CMDID_DEV_AUDIO_PLAY(4361),
  HA_CMDID_DEV_MUSIC_TRACK(4362),
  HA_CMDID_DEV_PLAY_MODE(4363),
  HA_CMDID_DEV_VOLUME(4364),
  HA_CMDID_DEV_HIGH_PITCH(4365),
  HA_CMDID_DEV_LOW_PITCH(4366),
  HA_CMDID_DEV_RADIO(4367),
  HA_CMDID_DEV_MULTI_SET(4368),
  HA_CMDID_DEV_SILENT(4369),
  HA_CMDID_DEV_AUDIO_SRC(4370),
  HA_CMDID_DEV_OPEN_DOOR(4371),
  HA_CMDID_DEV_ZOOM(4372),
  HA_CMDID_DEV_STUDY(4373),
  HA_CMDID_DEV_RESTART(4374),
  HA_CMDID_DEV_COLOR(4375),
  HA_CMDID_DEV_DISINFECT(4376),
  HA_CMDID_DEV_VENTING(4377),
  HA_CMDID_DEV_STOVING(4378),
  HA_CMDID_DEV_LIGHT(4379),
  HA_CMDID_DEV_HUMIDIFIER_MODE(4381),
  HA_CMDID_DEV_HUMIDIFIER_CHANGE_WATER(4382),
  HA_CMDID_DEV_HUMIDIFIER_HYSTERESIS(4383),
  HA_CMDID_DEV_HUMIDIFIER_HUMIDITY(4384),
  HA_CMDID_DEV_HUMIDIFIER_SLEEP_MODE(4385),
  HA_CMDID_DEV_HUMIDIFIER_TIMERANGE(4386),
  HA_CMDID_DEV_TEMP_MAX(4387),
  HA_CMDID_DEV_TEMP_MIN(4388),
  HA_CMDID_DEV_SET_WINDSTATE(4389),
  HA_CMDID_DEV_GET_ALLLINES(4390),
  HA_CMDID_DEV_BM_ALL_ON_OFF(4391),
  HA_CMDID_DEV_RADIO_AUTO_SERACH_SAVE(4392),
  HA_CMDID_DEV_DEVICE485_4THMODE_GET(4393),
  HA_CMDID_DEV_DEVICE485_LINE_NO_SET(4394),
  HA_CMDID_FAN_SPEED_IN(4395),
  HA_CMDID_FAN_SPEED_OUT(4396),
  HA_CMDID_FAN_SPEED_MODE(4397),
  HA_CMDID_SCENE(8192),
  HA_CMDID_SCENE_ACTIVE(8193),
  HA_CMDID_SCENE_SAVE(8194),
  HA_CMDID_SCENE_REMOVE(8195),
  HA_CMDID_SCENE_DEACTIVE(8196),
  HA_CMDID_SCENE_RETRIEVE(8197),
  HA_CMDID_GROUP(12288),
  HA_CMDID_GROUP_ADD(12289),
  HA_CMDID_GROUP_REMOVE(12290),
  HA_CMDID_GROUP_REMOVE_ALL(12291),
  HA_CMDID_NWK(16384),
  HA_CMDID_NWK_OPEN(16385),
  HA_CMDID_NWK_CLOSE(16386),
  HA_CMDID_IAS(20480),
  HA_CMDID_IAS_SET(20481),
  HA_CMDID_IAS_NORMAL(20482),
  HA_CMDID_IAS_AROUND(20483),
  HA_CMDID_IAS_CANCEL(20484),
  HA_CMDID_IAS_ALERM_CANCEL(20485),
  HA_CMDID_IAS_READ(20486),
  HA_CMDID_IAS_ZONE_STUDY(20487),
  HA_CMDID_IAS_ZONE_REMOVE(20488),
  HA_CMDID_IAS_ZONE_ON_OFF(20489),
  HA_CMDID_IAS_ZONE_ALERM_ON_OFF(20490),
  HA_CMDID_IAS_ZONE_CONTROL(20491),
  HA_CMDID_IAS_ALERM(20492),
  HA_CMDID_IAS_SCM_SET(20493),
  HA_CMDID_IAS_WIRELESS_LINK(20494),
  HA_CMDID_SYSSET_SYSTEM_RESET(20495),
  HA_CMDID_IAS_WITH_LOCK(20496),
  HA_CMDID_GW_SYS_NET_UPDATE(20497),
  HA_CMDID_GW(24576),
  HA_CMDID_GW_REQ_IP(24577),
  HA_CMDID_GW_UPLOAD_LOG(24578),
  HA_CMDID_GW_UPLOAD_VIDEO(24579),
  HA_CMDID_GW_SYS_UPDATE(24580),
  HA_CMDID_GW_READ(24581),
  HA_CMDID_GW_SET(24582),
  HA_CMDID_GW_UPLOAD_EQ_HIS(24583),
  HA_CMDID_GW_INSPECT(24584),
  HA_CMDID_GW_INFO_PUSH(24585),
  HA_CMDID_GW_TIMER_EQUIPMENT(24586),
  HA_CMDID_GW_TIMER_IAS(24587),
  HA_CMDID_GW_TIMER_SCENE(24588),
  HA_CMDID_GW_TIMER_GW(24589),
  HA_CMDID_GW_TIMER_SYSTEM(24590),
  HA_CMDID_GW_REBOOT(24592),
  HA_CMDID_MEDIA(28672),
  HA_CMDID_MEDIA_WATCH(28673),
  HA_CMDID_MEDIA_CALL(28674),
  HA_CMDID_MEDIA_HANG(28675),
  HA_CMDID_MEDIA_HANGALL(28676),
  HA_CMDID_INTNET_PING(32768),
  HA_CMDID_INTNET_PUSH(32769),
  HA_CMDID_CLIENT_DESC(32770),
  HA_CMDID_FIND_IS_ONLINE(32771);

  /**
   * Returns the code passed to the constructor, which is independent of the ordinal.
   */
  public final int swigValue() {
    return swigValue;
  }

  /**
   * With 104 constants, any code from 104 up skips the index check; for example, 4353 goes to the
   * loop, which returns HA_CMDID_DEV_ON_OFF. An in-range code such as 1 indexes HA_CMDID_DEV,
   * whose code 4096 differs, so it also falls through to the loop.
   */
  public static HA_CMDID_E swigToEnum(int swigValue) {
    HA_CMDID_E[] swigValues = HA_CMDID_E.class.getEnumConstants();
    // Fast path when the value matches the ordinal, otherwise a linear search
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // The first constant in declaration order with an equal code is returned.
    for (HA_CMDID_E swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Gaps in the numbering, such as 4380 between HA_CMDID_DEV_LIGHT and
    // HA_CMDID_DEV_HUMIDIFIER_MODE, end here with IllegalArgumentException.
    throw new IllegalArgumentException("No enum " + HA_CMDID_E.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private HA_CMDID_E() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private HA_CMDID_E(int swigValue) {
    // Records the code and sets SwigNext.next to the code plus one.
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private HA_CMDID_E(HA_CMDID_E swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Nested so that enum constructors can reach the counter, since they may not access the enum's
   * own non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
