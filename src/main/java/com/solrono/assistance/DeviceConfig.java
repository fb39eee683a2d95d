/*
 * Wraps a long handle from zytJNI, created either by new_DeviceConfig(filename) with ownership or
 * by fromXml without it. Every public instance method other than delete() forwards to a
 * DeviceConfig_ function on zytJNI with that handle, this object and its arguments unchanged.
 * Query methods wrap the returned handles in new DCSpatial, DCExtension, DCEquipment,
 * DCEquipmentList, DCScene, DCSceneList, DCClockEquipmentList or DCClockEquipment objects, each
 * built with true as its ownership argument. Add, edit, write and remove methods return exactly
 * what zytJNI returns. The handle is the only state: once delete() has run, directly or from
 * finalize(), it is 0 and every later forwarding call passes 0.
 */
package com.solrono.assistance;

public class DeviceConfig {
  /**
   * First argument of each zytJNI call; delete() sets it to 0 and nothing restores it.
   */
  private long swigCPtr;
  /**
   * True when delete() must call delete_DeviceConfig; because it is protected, subclasses and
   * classes in the same package can read or clear it.
   */
  protected boolean swigCMemOwn;

  /**
   * Stores the handle with no check, so a 0 handle is accepted and forwarded as is.
   */
  protected DeviceConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DeviceConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is dropped before delete_DeviceConfig, and the handle is zeroed on both the owning
   * and the non-owning path, so a second call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DeviceConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The object owns the handle that new_DeviceConfig(filename) returns, so delete() or
   * finalization will release it.
   */
  public DeviceConfig(String filename) {
    this(zytJNI.new_DeviceConfig(filename), true);
  }

  /**
   * Nothing in this class tracks pending edits, so callers decide when to call this after the add,
   * edit and remove methods; the result is zytJNI's boolean.
   */
  public boolean saveFile() {
    return zytJNI.DeviceConfig_saveFile(swigCPtr, this);
  }

  public String getVersion() {
    return zytJNI.DeviceConfig_getVersion(swigCPtr, this);
  }

  public String getVersion2() {
    return zytJNI.DeviceConfig_getVersion2(swigCPtr, this);
  }

  /**
   * Takes no argument, so whatever it sets is decided entirely by zytJNI; the boolean comes back
   * unchanged.
   */
  public boolean setVersion2() {
    return zytJNI.DeviceConfig_setVersion2(swigCPtr, this);
  }

  public String getSystemNodeValue(String key) {
    return zytJNI.DeviceConfig_getSystemNodeValue(swigCPtr, this, key);
  }

  public boolean EditSystemNodeValue(String key, String value) {
    return zytJNI.DeviceConfig_EditSystemNodeValue(swigCPtr, this, key, value);
  }

  /**
   * Each call returns a separate owning DCSpatial, which must be deleted independently of this
   * DeviceConfig; its next() and previous() step from it.
   */
  public DCSpatial getFirstSpatial() {
    return new DCSpatial(zytJNI.DeviceConfig_getFirstSpatial(swigCPtr, this), true);
  }

  public DCExtension getFirstExtension() {
    return new DCExtension(zytJNI.DeviceConfig_getFirstExtension(swigCPtr, this), true);
  }

  /**
   * The String result comes back from zytJNI as is; no Java-side validation of number, name or
   * label happens first.
   */
  public String addExtension(String number, String name, String label) {
    return zytJNI.DeviceConfig_addExtension(swigCPtr, this, number, name, label);
  }

  public String editExtension(String number, String name, String label) {
    return zytJNI.DeviceConfig_editExtension(swigCPtr, this, number, name, label);
  }

  public String editExtension2(String devid, String name, String label, String areaLabel) {
    return zytJNI.DeviceConfig_editExtension2(swigCPtr, this, devid, name, label, areaLabel);
  }

  /**
   * Returns nothing, so this call alone cannot tell whether anything was removed;
   * checkExtensionExist can be asked beforehand.
   */
  public void removeExtension(String number, String areaLabel) {
    zytJNI.DeviceConfig_removeExtension(swigCPtr, this, number, areaLabel);
  }

  /**
   * The addSpatial overloads differ only in argument count: one, three, two and four Strings
   * select __SWIG_0, __SWIG_1, __SWIG_2 and __SWIG_3 respectively.
   */
  public String addSpatial(String name) {
    return zytJNI.DeviceConfig_addSpatial__SWIG_0(swigCPtr, this, name);
  }

  public String addSpatial(String name, String label, String extensionNumber) {
    return zytJNI.DeviceConfig_addSpatial__SWIG_1(swigCPtr, this, name, label, extensionNumber);
  }

  public String areaeditSpatial(String name, String areaLabel, String extensionNumber, String oldname) {
    return zytJNI.DeviceConfig_areaeditSpatial(swigCPtr, this, name, areaLabel, extensionNumber, oldname);
  }

  /**
   * All four Strings go to zytJNI in the order old_name, new_name, au_DY, old_DY; because they
   * share one type, swapping two of them still compiles.
   */
  public void sync_spatial(String old_name, String new_name, String au_DY, String old_DY) {
    zytJNI.DeviceConfig_sync_spatial(swigCPtr, this, old_name, new_name, au_DY, old_DY);
  }

  public String addSpatial(String name, String label) {
    return zytJNI.DeviceConfig_addSpatial__SWIG_2(swigCPtr, this, name, label);
  }

  public String editSpatial(String name, String label, String iicon) {
    return zytJNI.DeviceConfig_editSpatial(swigCPtr, this, name, label, iicon);
  }

  /**
   * Takes label first and then name, the reverse of addSpatial, where name comes first.
   */
  public boolean checkSpatialExist(String label, String name) {
    return zytJNI.DeviceConfig_checkSpatialExist(swigCPtr, this, label, name);
  }

  /**
   * The four-argument form, which adds label, calls __SWIG_0; the three-argument form below calls
   * __SWIG_1.
   */
  public boolean checkExtensionExist(String devid, String name, String areaLabel, String label) {
    return zytJNI.DeviceConfig_checkExtensionExist__SWIG_0(swigCPtr, this, devid, name, areaLabel, label);
  }

  public boolean checkExtensionExist(String devid, String name, String areaLabel) {
    return zytJNI.DeviceConfig_checkExtensionExist__SWIG_1(swigCPtr, this, devid, name, areaLabel);
  }

  /**
   * The result is built with true as its ownership argument, like every other wrapper returned
   * here.
   */
  public SWIGTYPE_p_std__vectorT_zyt__DCSpatial_t getSpatials(String label) {
    return new SWIGTYPE_p_std__vectorT_zyt__DCSpatial_t(zytJNI.DeviceConfig_getSpatials(swigCPtr, this, label), true);
  }

  public String addSpatial(String name, String label, String iicon, String old_name) {
    return zytJNI.DeviceConfig_addSpatial__SWIG_3(swigCPtr, this, name, label, iicon, old_name);
  }

  public void removeSpatial(String label) {
    zytJNI.DeviceConfig_removeSpatial(swigCPtr, this, label);
  }

  public void removeExSpatial(String iicon) {
    zytJNI.DeviceConfig_removeExSpatial(swigCPtr, this, iicon);
  }

  /**
   * Whatever handle comes back, 0 included, is wrapped in a new owning DCSpatial; only
   * DeviceConfig.fromXml turns 0 into null.
   */
  public DCSpatial getSpatialByName(String name) {
    return new DCSpatial(zytJNI.DeviceConfig_getSpatialByName(swigCPtr, this, name), true);
  }

  public int getCountEquipments() {
    return zytJNI.DeviceConfig_getCountEquipments(swigCPtr, this);
  }

  public DCEquipment getFirstEquipment() {
    return new DCEquipment(zytJNI.DeviceConfig_getFirstEquipment(swigCPtr, this), true);
  }

  /**
   * Java picks between the one-String and two-String getEquipments by argument count, giving
   * __SWIG_0 and __SWIG_1 respectively.
   */
  public DCEquipmentList getEquipments(String gateway) {
    return new DCEquipmentList(zytJNI.DeviceConfig_getEquipments__SWIG_0(swigCPtr, this, gateway), true);
  }

  public DCEquipmentList getEquipments(String extensionNumber, String nodeType) {
    return new DCEquipmentList(zytJNI.DeviceConfig_getEquipments__SWIG_1(swigCPtr, this, extensionNumber, nodeType), true);
  }

  public DCEquipmentList getEquipmentsBySpatial(String extensionNumber) {
    return new DCEquipmentList(zytJNI.DeviceConfig_getEquipmentsBySpatial(swigCPtr, this, extensionNumber), true);
  }

  public DCEquipmentList getEquipmentsByExNum(String iicon) {
    return new DCEquipmentList(zytJNI.DeviceConfig_getEquipmentsByExNum(swigCPtr, this, iicon), true);
  }

  public DCEquipmentList getEquipmentByHAIDExNum(String haid, String type) {
    return new DCEquipmentList(zytJNI.DeviceConfig_getEquipmentByHAIDExNum(swigCPtr, this, haid, type), true);
  }

  public DCEquipment getEquipmentByName(String name) {
    return new DCEquipment(zytJNI.DeviceConfig_getEquipmentByName(swigCPtr, this, name), true);
  }

  /**
   * type is the only lookup argument and is forwarded unchanged; the DCExtension is built as
   * owning whatever handle returns.
   */
  public DCExtension getExtensionByNum(String type) {
    return new DCExtension(zytJNI.DeviceConfig_getExtensionByNum(swigCPtr, this, type), true);
  }

  public DCEquipmentList getEquipmentByDeviceId(String areaLabel) {
    return new DCEquipmentList(zytJNI.DeviceConfig_getEquipmentByDeviceId(swigCPtr, this, areaLabel), true);
  }

  public DCEquipmentList getEquipmentByHAID(String ha_is) {
    return new DCEquipmentList(zytJNI.DeviceConfig_getEquipmentByHAID(swigCPtr, this, ha_is), true);
  }

  public DCEquipment getEquipmentByHAIDDeviceId(String ha_is, String Deviceid) {
    return new DCEquipment(zytJNI.DeviceConfig_getEquipmentByHAIDDeviceId(swigCPtr, this, ha_is, Deviceid), true);
  }

  public int getCountExtensions() {
    return zytJNI.DeviceConfig_getCountExtensions(swigCPtr, this);
  }

  /**
   * Both overloads share one name: an int calls __SWIG_0, while a ShortList calls __SWIG_1 with
   * the list's handle from ShortList.getCPtr and the list object itself.
   */
  public DCEquipmentList getEquipmentByProfile(int profile) {
    return new DCEquipmentList(zytJNI.DeviceConfig_getEquipmentByProfile__SWIG_0(swigCPtr, this, profile), true);
  }

  public DCEquipmentList getEquipmentByProfile(ShortList profiles) {
    return new DCEquipmentList(zytJNI.DeviceConfig_getEquipmentByProfile__SWIG_1(swigCPtr, this, ShortList.getCPtr(profiles), profiles), true);
  }

  public DCEquipmentList getEquipmentByType(int type) {
    return new DCEquipmentList(zytJNI.DeviceConfig_getEquipmentByType(swigCPtr, this, type), true);
  }

  public boolean checkSceneExist(String label, String areaLabel) {
    return zytJNI.DeviceConfig_checkSceneExist(swigCPtr, this, label, areaLabel);
  }

  /**
   * Each call builds a fresh owning DCSceneList, so repeated calls yield distinct wrappers to
   * release.
   */
  public DCSceneList getScenes() {
    return new DCSceneList(zytJNI.DeviceConfig_getScenes(swigCPtr, this), true);
  }

  public DCScene getSceneByName(String name) {
    return new DCScene(zytJNI.DeviceConfig_getSceneByName(swigCPtr, this, name), true);
  }

  public DCScene getSceneByGidSid(String gweid, String SID) {
    return new DCScene(zytJNI.DeviceConfig_getSceneByGidSid(swigCPtr, this, gweid, SID), true);
  }

  public DCEquipmentList getScenesEquipmentByName2(String haid) {
    return new DCEquipmentList(zytJNI.DeviceConfig_getScenesEquipmentByName2(swigCPtr, this, haid), true);
  }

  public DCClockEquipmentList getClockEquipments() {
    return new DCClockEquipmentList(zytJNI.DeviceConfig_getClockEquipments(swigCPtr, this), true);
  }

  public DCEquipmentList getClockOptionEquipments() {
    return new DCEquipmentList(zytJNI.DeviceConfig_getClockOptionEquipments(swigCPtr, this), true);
  }

  public DCSceneList getClockOptionScene() {
    return new DCSceneList(zytJNI.DeviceConfig_getClockOptionScene(swigCPtr, this), true);
  }

  /**
   * Takes a single devid, while removeClockEquipments below takes none and leaves the scope of
   * removal to zytJNI.
   */
  public void removeClockEquipment(String devid) {
    zytJNI.DeviceConfig_removeClockEquipment(swigCPtr, this, devid);
  }

  public void removeClockEquipments() {
    zytJNI.DeviceConfig_removeClockEquipments(swigCPtr, this);
  }

  public void removescenes() {
    zytJNI.DeviceConfig_removescenes(swigCPtr, this);
  }

  /**
   * The two-argument form passes disable through; the one-argument form below calls __SWIG_1 and
   * leaves the flag's value to zytJNI.
   */
  public void enableClockEquipent(String name, boolean disable) {
    zytJNI.DeviceConfig_enableClockEquipent__SWIG_0(swigCPtr, this, name, disable);
  }

  public void enableClockEquipent(String name) {
    zytJNI.DeviceConfig_enableClockEquipent__SWIG_1(swigCPtr, this, name);
  }

  public void editClockEquipment(String oldname, String newname) {
    zytJNI.DeviceConfig_editClockEquipment(swigCPtr, this, oldname, newname);
  }

  public String writeClockequipment(String Haid) {
    return zytJNI.DeviceConfig_writeClockequipment(swigCPtr, this, Haid);
  }

  public DCClockEquipment getClockEquipmentByName(String devid) {
    return new DCClockEquipment(zytJNI.DeviceConfig_getClockEquipmentByName(swigCPtr, this, devid), true);
  }

  public DCClockEquipment getClock_Updata() {
    return new DCClockEquipment(zytJNI.DeviceConfig_getClock_Updata(swigCPtr, this), true);
  }

  /**
   * standby_time is a signed 64-bit Java long and is passed to zytJNI without conversion.
   */
  public void writeClock_Updata(long standby_time) {
    zytJNI.DeviceConfig_writeClock_Updata(swigCPtr, this, standby_time);
  }

  /**
   * With room and type this calls __SWIG_0; with room alone, __SWIG_1; each returns a new owning
   * DCClockEquipment.
   */
  public DCClockEquipment getClockEquipmentsByFName(String room, String type) {
    return new DCClockEquipment(zytJNI.DeviceConfig_getClockEquipmentsByFName__SWIG_0(swigCPtr, this, room, type), true);
  }

  public DCClockEquipment getClockEquipmentsByFName(String room) {
    return new DCClockEquipment(zytJNI.DeviceConfig_getClockEquipmentsByFName__SWIG_1(swigCPtr, this, room), true);
  }

  public String writeEquipment(String name) {
    return zytJNI.DeviceConfig_writeEquipment(swigCPtr, this, name);
  }

  public void assignEquipmentID(String name, String type) {
    zytJNI.DeviceConfig_assignEquipmentID(swigCPtr, this, name, type);
  }

  /**
   * Java chooses among the editEquipment overloads by argument count: 14 arguments go to __SWIG_0,
   * 13 to __SWIG_1, 4 to __SWIG_2 and 2 to __SWIG_3.
   */
  public void editEquipment(String oldName, String newName, String value, boolean enable, String area1ID, String area2ID, String profileStr, String deviceidStr, String option_1Str, String option_2Str, String option_3Str, String option_4Str, String option_5Str, String option_6Str) {
    zytJNI.DeviceConfig_editEquipment__SWIG_0(swigCPtr, this, oldName, newName, value, enable, area1ID, area2ID, profileStr, deviceidStr, option_1Str, option_2Str, option_3Str, option_4Str, option_5Str, option_6Str);
  }

  /**
   * Every argument after enable is a String, so a shifted argument compiles without error and is
   * simply passed in the wrong slot.
   */
  public void editEquipment(String oldName, String newName, String value, boolean enable, String ControllerID, String IOModuleID, String area1ID, String area2ID, String SightUse, String area4ID, String Audable, String optionI, String option2) {
    zytJNI.DeviceConfig_editEquipment__SWIG_1(swigCPtr, this, oldName, newName, value, enable, ControllerID, IOModuleID, area1ID, area2ID, SightUse, area4ID, Audable, optionI, option2);
  }

  /**
   * The 15-argument form carries option_1 to option_6 and calls __SWIG_0; the 14-argument form
   * below stops at option_5 and calls __SWIG_1.
   */
  public void editEquipment2(String oldname, String newname, String value, boolean bnable, String type, String area1ID, String area2ID, String SightUse, String area4ID, String option_1, String option_2, String option_3, String option_4, String option_5, String option_6) {
    zytJNI.DeviceConfig_editEquipment2__SWIG_0(swigCPtr, this, oldname, newname, value, bnable, type, area1ID, area2ID, SightUse, area4ID, option_1, option_2, option_3, option_4, option_5, option_6);
  }

  public void editEquipment2(String oldname, String newname, String value, boolean bnable, String type, String area1ID, String area2ID, String SightUse, String area4ID, String option_1, String option_2, String option_3, String option_4, String option_5) {
    zytJNI.DeviceConfig_editEquipment2__SWIG_1(swigCPtr, this, oldname, newname, value, bnable, type, area1ID, area2ID, SightUse, area4ID, option_1, option_2, option_3, option_4, option_5);
  }

  public void editEquipment(String oldName, String newName, String value, boolean bnable) {
    zytJNI.DeviceConfig_editEquipment__SWIG_2(swigCPtr, this, oldName, newName, value, bnable);
  }

  /**
   * Takes area before name, unlike the other editEquipment overloads, which begin with oldName.
   */
  public void editEquipment(String area, String name) {
    zytJNI.DeviceConfig_editEquipment__SWIG_3(swigCPtr, this, area, name);
  }

  /**
   * The only remove method here that returns a result, which is zytJNI's boolean.
   */
  public boolean removeEquipment(String name) {
    return zytJNI.DeviceConfig_removeEquipment(swigCPtr, this, name);
  }

  public void writeShortcutEquipment(String name) {
    zytJNI.DeviceConfig_writeShortcutEquipment(swigCPtr, this, name);
  }

  public void removeShortcutEquipment(String oldKey) {
    zytJNI.DeviceConfig_removeShortcutEquipment(swigCPtr, this, oldKey);
  }

  public String writeScene(String name) {
    return zytJNI.DeviceConfig_writeScene(swigCPtr, this, name);
  }

  public void writeGroupToScene(String oldsid, String name) {
    zytJNI.DeviceConfig_writeGroupToScene(swigCPtr, this, oldsid, name);
  }

  public void editGroupToScene(String gid, String sid, String value, String targetType) {
    zytJNI.DeviceConfig_editGroupToScene(swigCPtr, this, gid, sid, value, targetType);
  }

  public void writeEquipmentToScene(String gid, String sid) {
    zytJNI.DeviceConfig_writeEquipmentToScene(swigCPtr, this, gid, sid);
  }

  public void editEquipmentToScene(String GID, String SID, String action) {
    zytJNI.DeviceConfig_editEquipmentToScene(swigCPtr, this, GID, SID, action);
  }

  /**
   * After the three Strings, the StringList is passed both as its handle from StringList.getCPtr
   * and as the object itself.
   */
  public void editEquipmentToSceneDelay(String GID, String SID, String action, StringList sence) {
    zytJNI.DeviceConfig_editEquipmentToSceneDelay(swigCPtr, this, GID, SID, action, StringList.getCPtr(sence), sence);
  }

  public void removeScene(String name) {
    zytJNI.DeviceConfig_removeScene(swigCPtr, this, name);
  }

  /**
   * Two Strings call __SWIG_0, three call __SWIG_1 and five call __SWIG_2.
   */
  public void editScene(String name, String value) {
    zytJNI.DeviceConfig_editScene__SWIG_0(swigCPtr, this, name, value);
  }

  public void editScene(String name, String label, String icon) {
    zytJNI.DeviceConfig_editScene__SWIG_1(swigCPtr, this, name, label, icon);
  }

  public void editScene(String name, String label, String icon, String oldGID, String oldSID) {
    zytJNI.DeviceConfig_editScene__SWIG_2(swigCPtr, this, name, label, icon, oldGID, oldSID);
  }

  /**
   * With value this calls __SWIG_0, and the one-argument form below calls __SWIG_1;
   * existSceneGroup can be asked before either.
   */
  public void removeSceneGroup(String sid, String value) {
    zytJNI.DeviceConfig_removeSceneGroup__SWIG_0(swigCPtr, this, sid, value);
  }

  public boolean existSceneGroup(String sid) {
    return zytJNI.DeviceConfig_existSceneGroup(swigCPtr, this, sid);
  }

  public void removeSceneGroup(String sid) {
    zytJNI.DeviceConfig_removeSceneGroup__SWIG_1(swigCPtr, this, sid);
  }

  /**
   * Takes sid then Name, while removeSceneEquipment takes value then name; both pass their Strings
   * on unchanged.
   */
  public boolean existSceneEquipment(String sid, String Name) {
    return zytJNI.DeviceConfig_existSceneEquipment(swigCPtr, this, sid, Name);
  }

  public void removeSceneEquipment(String value, String name) {
    zytJNI.DeviceConfig_removeSceneEquipment(swigCPtr, this, value, name);
  }

  public String writeTrigger(String name) {
    return zytJNI.DeviceConfig_writeTrigger(swigCPtr, this, name);
  }

  /**
   * The only factory here that maps a 0 handle to null; otherwise the object is built with
   * ownership false, so delete() and finalize() zero the handle without calling
   * delete_DeviceConfig.
   */
  public static DeviceConfig fromXml(String xml) {
    long cPtr = zytJNI.DeviceConfig_fromXml(xml);
    return (cPtr == 0) ? null : new DeviceConfig(cPtr, false);
  }

}
