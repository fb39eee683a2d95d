/*
 * Wraps a native configuration object held through one pointer field and forwards each public
 * operation to a matching zytJNI call, passing that pointer along with this wrapper. The String
 * constructor builds the native object from inFile and owns it, and delete, also reached from
 * finalize, frees an owned object at most once. Every getter that yields another object, from
 * getSystem and getDefaultUsers to the equipment, security, menu and template lookups, wraps the
 * returned pointer in a new owning wrapper. The edit, write and remove methods return nothing, a
 * String or a boolean straight from their zytJNI call.
 */
package com.solrono.assistance;

public class SystemConfig {
  /**
   * True while this wrapper is responsible for freeing the native object; delete clears it so the
   * native free is requested at most once.
   */
  protected boolean swigCMemOwn;
  /**
   * Address of the native object, or 0 once delete has run; every forwarding method passes it
   * unchanged, so calls made after delete pass 0.
   */
  private long swigCPtr;

  /**
   * Adopts an existing pointer; with cMemoryOwn false, delete only forgets the pointer and leaves
   * the native object alone.
   */
  protected SystemConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so an absent object can be passed to zytJNI as a zero pointer.
   */
  protected static long getCPtr(SystemConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete when the garbage collector finalizes this wrapper, so an owned native object is
   * freed even if delete is never called explicitly.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that two threads, or an explicit call racing finalize, cannot both see a
   * nonzero owned pointer and free it twice; after the first call the pointer is 0 and later calls
   * do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_SystemConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Creates the native object from inFile and takes ownership, so this wrapper must be deleted or
   * finalized to release it.
   */
  public SystemConfig(String inFile) {
    this(zytJNI.new_SystemConfig(inFile), true);
  }

  public boolean saveFile() {
    return zytJNI.SystemConfig_saveFile(swigCPtr, this);
  }

  /**
   * Two calls give two separate owning wrappers, and each one frees the pointer it holds when
   * deleted or finalized.
   */
  public SCSystem getSystem() {
    return new SCSystem(zytJNI.SystemConfig_getSystem(swigCPtr, this), true);
  }

  public String getVersion() {
    return zytJNI.SystemConfig_getVersion(swigCPtr, this);
  }

  public void editSystemConfig(String sn, String psw, String sceneSn, String broaDomain) {
    zytJNI.SystemConfig_editSystemConfig(swigCPtr, this, sn, psw, sceneSn, broaDomain);
  }

  public String write_License(String licenseFile, String gateId, String license, String broadcast) {
    return zytJNI.SystemConfig_write_License(swigCPtr, this, licenseFile, gateId, license, broadcast);
  }

  public SCUser getDefaultUsers() {
    return new SCUser(zytJNI.SystemConfig_getDefaultUsers(swigCPtr, this), true);
  }

  public boolean editAccount(String userName, String password, String userDefault, boolean allow) {
    return zytJNI.SystemConfig_editAccount(swigCPtr, this, userName, password, userDefault, allow);
  }

  /**
   * The two overloads reach distinct zytJNI entry points; the two-argument form sends no isAdmin
   * value at all, leaving that case to the native side.
   */
  public String writeAccount(String sn, String psw, boolean isAdmin) {
    return zytJNI.SystemConfig_writeAccount__SWIG_0(swigCPtr, this, sn, psw, isAdmin);
  }

  public String writeAccount(String sn, String psw) {
    return zytJNI.SystemConfig_writeAccount__SWIG_1(swigCPtr, this, sn, psw);
  }

  public boolean removeUser(String userName) {
    return zytJNI.SystemConfig_removeUser(swigCPtr, this, userName);
  }

  public boolean clearUser() {
    return zytJNI.SystemConfig_clearUser(swigCPtr, this);
  }

  public void changeUserDefault(String userName) {
    zytJNI.SystemConfig_changeUserDefault(swigCPtr, this, userName);
  }

  public void editSIPAccount(String sipAccount, String sipPassword) {
    zytJNI.SystemConfig_editSIPAccount(swigCPtr, this, sipAccount, sipPassword);
  }

  public void writeWebAutoReport(boolean auto) {
    zytJNI.SystemConfig_writeWebAutoReport(swigCPtr, this, auto);
  }

  public void writeRelationDevices(String equip_types) {
    zytJNI.SystemConfig_writeRelationDevices(swigCPtr, this, equip_types);
  }

  public void writeSingleRelationDevice(String equip_type, String enabled) {
    zytJNI.SystemConfig_writeSingleRelationDevice(swigCPtr, this, equip_type, enabled);
  }

  public void editDeviceLabel(String equip_type, String label) {
    zytJNI.SystemConfig_editDeviceLabel(swigCPtr, this, equip_type, label);
  }

  public void changeSelectDevices(String equip_types) {
    zytJNI.SystemConfig_changeSelectDevices(swigCPtr, this, equip_types);
  }

  public String getSelectRelationDevice() {
    return zytJNI.SystemConfig_getSelectRelationDevice(swigCPtr, this);
  }

  public SCEquipmentType getFirstEquipmentType() {
    return new SCEquipmentType(zytJNI.SystemConfig_getFirstEquipmentType(swigCPtr, this), true);
  }

  public SCEquipmentType getEquipmentTypeByName(String name) {
    return new SCEquipmentType(zytJNI.SystemConfig_getEquipmentTypeByName(swigCPtr, this, name), true);
  }

  public void changeSelectSecurity(String sectionId) {
    zytJNI.SystemConfig_changeSelectSecurity(swigCPtr, this, sectionId);
  }

  public String getSelectSecurity() {
    return zytJNI.SystemConfig_getSelectSecurity(swigCPtr, this);
  }

  public SCSecurity getFirstSecurity() {
    return new SCSecurity(zytJNI.SystemConfig_getFirstSecurity(swigCPtr, this), true);
  }

  public SCSecurity getSecurityByName(String name) {
    return new SCSecurity(zytJNI.SystemConfig_getSecurityByName(swigCPtr, this, name), true);
  }

  public SCMenuItem getFirstMenu() {
    return new SCMenuItem(zytJNI.SystemConfig_getFirstMenu(swigCPtr, this), true);
  }

  public SCMenuItem getMenuByName(String uiname) {
    return new SCMenuItem(zytJNI.SystemConfig_getMenuByName(swigCPtr, this, uiname), true);
  }

  public SCControlEquipment getFirstControlEquipment() {
    return new SCControlEquipment(zytJNI.SystemConfig_getFirstControlEquipment(swigCPtr, this), true);
  }

  public SCControlEquipment getControlEquipmentByName(String name) {
    return new SCControlEquipment(zytJNI.SystemConfig_getControlEquipmentByName(swigCPtr, this, name), true);
  }

  public SCControlEquipment getControlEquipmentByHAID(String id) {
    return new SCControlEquipment(zytJNI.SystemConfig_getControlEquipmentByHAID(swigCPtr, this, id), true);
  }

  public SCEquipmentTemplate getFirstEquipmentTemplate() {
    return new SCEquipmentTemplate(zytJNI.SystemConfig_getFirstEquipmentTemplate(swigCPtr, this), true);
  }

  public SCEquipmentTemplateList getWIFIEquipmentModels() {
    return new SCEquipmentTemplateList(zytJNI.SystemConfig_getWIFIEquipmentModels(swigCPtr, this), true);
  }

  public SCEquipmentTemplateList getEquipmentTemplatesByControlName(String control_name) {
    return new SCEquipmentTemplateList(zytJNI.SystemConfig_getEquipmentTemplatesByControlName(swigCPtr, this, control_name), true);
  }

  public SCEquipmentTemplate getEquipmentTemplateByName(String name) {
    return new SCEquipmentTemplate(zytJNI.SystemConfig_getEquipmentTemplateByName(swigCPtr, this, name), true);
  }

  /**
   * AddRemoveActiveScene and its Status variant take the same scene id and flag but reach
   * different zytJNI entry points; retrieveActiveScenes reads a String back from the native
   * object.
   */
  public void AddRemoveActiveScene(String sceneId, boolean active) {
    zytJNI.SystemConfig_AddRemoveActiveScene(swigCPtr, this, sceneId, active);
  }

  public void AddRemoveActiveSceneStatus(String sceneId, boolean active) {
    zytJNI.SystemConfig_AddRemoveActiveSceneStatus(swigCPtr, this, sceneId, active);
  }

  public String retrieveActiveScenes() {
    return zytJNI.SystemConfig_retrieveActiveScenes(swigCPtr, this);
  }

}
