/*
 * Exposes a native library to Java through JNI as static native entry points. Native objects are
 * handled as long addresses. An instance call passes the address first and its Java proxy second,
 * and every object-valued result comes back as a bare long rather than a proxy. Class
 * initialization calls swig_module_init once, before any other member can run. Calls also run the
 * other way: the native side invokes the SwigDirector_ static methods to reach a Java
 * ZytMsgCallback.
 */
package com.solrono.assistance;

/**
 * Declares no fields and builds no proxies. Every value is read from native memory again on each
 * call, including the constant-like ports, device ids and build codes, so caching them is up to
 * the caller. Each read costs one JNI transition. Binding is by exact name and descriptor, so the
 * declaration order in this class has no effect on linking.
 */
public class zytJNI {
    static {
        // Runs once per class loader, during class initialization and before any other member can
        // execute. The class does not load a library itself, so the native library must already be
        // loaded by then. If swig_module_init cannot be bound, the UnsatisfiedLinkError propagates
        // out of initialization, the class is marked erroneous, and every later use of zytJNI
        // fails with NoClassDefFoundError instead of retrying.
        swig_module_init();
    }

    /**
     * Called from native code, not from Java. The director of a connected ZytMsgCallback invokes
     * this static method, which forwards to the Java override. Native code finds it by the
     * signature (Lcom/solrono/assistance/ZytMsgCallback;Ljava/lang/String;)V, so the name, the
     * parameter list and the static modifier must stay exactly as they are. Nothing here switches
     * threads, so OnMessage runs on whatever thread the native side calls from. An exception
     * thrown by the handler goes back to native code as a pending JNI exception.
     */
    public static void SwigDirector_ZytMsgCallback_OnMessage(ZytMsgCallback callback, String jarg1) {
        // OnMessage is an ordinary virtual call. A subclass override runs if there is one;
        // otherwise ZytMsgCallback's own OnMessage runs. jarg1 is handed on exactly as native code
        // passed it, with no null check or copy, and callback is dereferenced unchecked.
        callback.OnMessage(jarg1);
    }

    /**
     * Has the same descriptor as the OnMessage relay,
     * (Lcom/solrono/assistance/ZytMsgCallback;Ljava/lang/String;)V. Native code can therefore tell
     * push messages from ordinary ones only by the method name, and renaming this relay breaks
     * that lookup silently until the first push arrives. The string is forwarded unchanged, null
     * included.
     */
    public static void SwigDirector_ZytMsgCallback_OnPushMessage(ZytMsgCallback callback, String jarg1) {
        // Nothing is queued or deferred here, so the handler's work sits on the native caller's
        // stack for as long as it runs.
        callback.OnPushMessage(jarg1);
    }

    /**
     * Signature (Lcom/solrono/assistance/ZytMsgCallback;Ljava/lang/String;Ljava/lang/String;Z)V. The
     * boolean crosses as a JNI jboolean. The order String, String, boolean is part of the lookup
     * key, so reordering these parameters breaks the binding, not just the call below it.
     */
    public static void SwigDirector_ZytMsgCallback_OnStatusNotification(ZytMsgCallback callback, String jarg1, String jarg2, boolean jarg3) {
        // The arguments pass straight through in the order received, with no swap or validation.
        // What each string means is fixed entirely by the native caller, and the Java override
        // must read them in that same order.
        callback.OnStatusNotification(jarg1, jarg2, jarg3);
    }

    /**
     * OnDisconnect and OnConnect share the signature (Lcom/solrono/assistance/ZytMsgCallback;)V, so
     * only the method name tells the two events apart when native code resolves them.
     */
    public static void SwigDirector_ZytMsgCallback_OnDisconnect(ZytMsgCallback callback) {
        // Updates no state in this class on disconnect. Any bookkeeping, such as dropping
        // references to a client, has to happen inside the override.
        callback.OnDisconnect();
    }

    /**
     * Like the other relays, this returns nothing to native code. The only way a handler can
     * signal failure back across the boundary is by throwing.
     */
    public static void SwigDirector_ZytMsgCallback_OnConnect(ZytMsgCallback callback) {
        callback.OnConnect();
    }

    /**
     * Takes only the address, with no proxy, and so frees whatever native object that address
     * names. Each address may be passed here at most once. It must not reach any other entry point
     * afterwards, because in C++ a second delete of the same pointer, or any use after delete, is
     * undefined behaviour rather than a catchable error.
     */
    public final static native void delete_ConfigManager(long jarg1);
    /**
     * Takes no arguments and returns an address. Whether two calls yield the same native object
     * can be checked by comparing the returned longs with ==, since a long carries the raw address
     * and nothing else.
     */
    public final static native long ConfigManager_getInstance();
    /**
     * Initialize and reInitialize share one parameter shape: the address and proxy, then two
     * Strings. The JNI lookup separates them only by name. The proxy argument is a JNI local
     * reference for the length of the call, which keeps that Java object reachable until native
     * code returns even if the caller has already dropped its own reference.
     */
    public final static native void ConfigManager_Initialize(long jarg1, ConfigManager jarg1_, String jarg2, String jarg3);
    public final static native void ConfigManager_reInitialize(long jarg1, ConfigManager jarg1_, String jarg2, String jarg3);
    /**
     * Returns the ExtConfig as a bare address. The ExtConfig_ entry points further down take that
     * address together with an ExtConfig proxy, so a caller has to wrap it before using them.
     */
    public final static native long ConfigManager_getExtConfig(long jarg1, ConfigManager jarg1_);
    /**
     * jarg2 is a bare long with no companion proxy. Unlike the address-plus-proxy pairs, nothing
     * in this call keeps any Java owner of that value reachable while native code runs.
     */
    public final static native String ConfigManager_initDataConfig_ScenesNode(long jarg1, ConfigManager jarg1_, long jarg2);
    public final static native void ConfigManager_resetDefDevice(long jarg1, ConfigManager jarg1_, String jarg2);
    /**
     * The _SWIG_0 and _SWIG_1 suffixes give each C++ overload its own Java name. JNI can then bind
     * each one by its short symbol instead of the long form that encodes the argument descriptor.
     * Here _SWIG_0 takes a String and _SWIG_1 takes none, and both return an address.
     */
    public final static native long ConfigManager_getDeviceConfig__SWIG_0(long jarg1, ConfigManager jarg1_, String jarg2);
    public final static native long ConfigManager_getDeviceConfig__SWIG_1(long jarg1, ConfigManager jarg1_);
    /**
     * Mirrors the getDeviceConfig pair with the same String and no-argument shapes. Calling code
     * has to pick the _bak name explicitly, because the two families differ only in name.
     */
    public final static native long ConfigManager_getDeviceConfig_bak__SWIG_0(long jarg1, ConfigManager jarg1_, String jarg2);
    public final static native long ConfigManager_getDeviceConfig_bak__SWIG_1(long jarg1, ConfigManager jarg1_);
    /**
     * Both take only the instance pair and return an address. As with every long result here, the
     * address is unowned from Java's point of view until the caller wraps it.
     */
    public final static native long ConfigManager_getSysConfig(long jarg1, ConfigManager jarg1_);
    public final static native long ConfigManager_getSysConfig_bak(long jarg1, ConfigManager jarg1_);
    /**
     * Returns a fresh Java String built from native data. It cannot alias native memory, so later
     * native changes to the path never show up in a String already returned.
     */
    public final static native String ConfigManager_getFilePath(long jarg1, ConfigManager jarg1_);
    /**
     * add takes the element as a Java int, while get also returns an int and size and capacity
     * return long. Values travel in the int type on both add and set.
     */
    public final static native void ShortList_add(long jarg1, ShortList jarg1_, int jarg2);
    /**
     * Indices are Java int while size is long. Only positions 0 to 2,147,483,647 are reachable
     * through get and set: a list reporting size 3,000,000,000 could not have its last element
     * read here.
     */
    public final static native int ShortList_get(long jarg1, ShortList jarg1_, int jarg2);
    public final static native void ShortList_set(long jarg1, ShortList jarg1_, int jarg2, int jarg3);
    /**
     * size and capacity come back as long. Casting them to int for a loop bound silently wraps
     * once a count passes 2,147,483,647.
     */
    public final static native long ShortList_size(long jarg1, ShortList jarg1_);
    public final static native long ShortList_capacity(long jarg1, ShortList jarg1_);
    /**
     * reserve takes the requested count as a long, matching the type capacity returns, so a
     * capacity can be passed straight back without a cast.
     */
    public final static native void ShortList_reserve(long jarg1, ShortList jarg1_, long jarg2);
    /**
     * Under JNI's name-based binding, this declaration resolves to the exported symbol
     * Java_com_solrono_assistance_zytJNI_new_1ShortList_1_1SWIG_10. Package dots become underscores,
     * and each underscore in the method name becomes _1. Renaming the method, this class or the
     * package therefore breaks the link with UnsatisfiedLinkError at the first call.
     */
    public final static native long new_ShortList__SWIG_0();
    /**
     * The _SWIG_1 constructor takes a single bare long with no proxy, and _SWIG_0 takes nothing.
     * Both return the new native address, which the caller must eventually pass to
     * delete_ShortList exactly once.
     */
    public final static native long new_ShortList__SWIG_1(long jarg1);
    /**
     * Frees by address only. The same once-only rule as delete_ConfigManager applies, and the
     * proxy is not consulted.
     */
    public final static native void delete_ShortList(long jarg1);
    /**
     * Elements cross as Java Strings. get always yields a Java value detached from native storage,
     * so the only write-back path is set or add.
     */
    public final static native void StringList_add(long jarg1, StringList jarg1_, String jarg2);
    /**
     * index is an int, with the same reach limit as ShortList_get against a long size.
     */
    public final static native String StringList_get(long jarg1, StringList jarg1_, int jarg2);
    public final static native void StringList_set(long jarg1, StringList jarg1_, int jarg2, String jarg3);
    public final static native long StringList_size(long jarg1, StringList jarg1_);
    public final static native long StringList_capacity(long jarg1, StringList jarg1_);
    public final static native void StringList_reserve(long jarg1, StringList jarg1_, long jarg2);
    public final static native long new_StringList__SWIG_0();
    public final static native long new_StringList__SWIG_1(long jarg1);
    public final static native void delete_StringList(long jarg1);
    /**
     * clear and isEmpty for StringList sit after its destructor rather than with the rest of the
     * group. Binding is by name, so the position has no effect.
     */
    public final static native void StringList_clear(long jarg1, StringList jarg1_);
    public final static native boolean StringList_isEmpty(long jarg1, StringList jarg1_);
    /**
     * The three version values come back as long, not int. Storing them in an int would truncate
     * any value above 2,147,483,647.
     */
    public final static native long GlobalEntity_SYSTEMCONFIG_VERSION_get();
    public final static native long GlobalEntity_CONFIG_VERSION_get();
    public final static native long GlobalEntity_ZYT_CONFIG_VERSION_get();
    /**
     * These take no instance, so the result cannot depend on any object the caller holds. Each
     * call returns a newly made Java String.
     */
    public final static native String GlobalEntity_getVersion();
    public final static native String GlobalEntity_writeVerison();
    public final static native String GlobalEntity_getBuildTypeName();
    /**
     * Takes two Strings and returns an int. The two fSeekString variants below take nothing, so
     * any path or pattern they use is chosen on the native side.
     */
    public final static native int GlobalEntity_fileSeekString(String jarg1, String jarg2);
    public final static native int GlobalEntity_fSeekString();
    public final static native int GlobalEntity_fSeekString_bak();
    /**
     * A no-argument constructor paired with delete_GlobalEntity. None of the GlobalEntity
     * accessors in this class take an instance address, so they never need the object this
     * returns.
     */
    public final static native long new_GlobalEntity();
    public final static native void delete_GlobalEntity(long jarg1);
    /**
     * The build type is an int, the same Java type as the ZYT_BUILD_ constants further down, so
     * the two can be compared with == directly.
     */
    public final static native int GlobalEntity_BUILD_TYPE_get();
    /**
     * Ports come back as Java int. The SCSystemServer entries further down return a port as
     * String, so code mixing the two sources must convert.
     */
    public final static native int GlobalEntity_TCP_SRV_PORT_get();
    public final static native int GlobalEntity_REMOTE_SRV_PORT_get();
    public final static native int GlobalEntity_REMOTE_CLOUD_PORT_get();
    public final static native int GlobalEntity_ROW_LIST_get();
    public final static native String GlobalEntity_DEF_CODEC_VIDEO_get();
    public final static native String GlobalEntity_DEF_CODEC_AUDIO_get();
    public final static native int GlobalEntity_MULTICAST_PORT_get();
    public final static native String GlobalEntity_MULTICAST_IP_get();
    public final static native int GlobalEntity_CACHE_DAY_get();
    public final static native int GlobalEntity_BROADCAST_TIME_get();
    /**
     * COMPILE is read as a long, unlike the int-valued port and count constants around it.
     */
    public final static native long GlobalEntity_COMPILE_get();
    public final static native int GlobalEntity_SERVER_PORT_get();
    public final static native String GlobalEntity_BROADCAST_UI_get();
    public final static native int GlobalEntity_PROPERTY_SERVER_PORT_get();
    /**
     * The separator is read from native code rather than taken from the JVM's line separator, so
     * it stays the same on every platform this runs on.
     */
    public final static native String GlobalEntity_NEWLINE_get();
    /**
     * Both alarm intervals come back as long, while SCHEDULE_CHECK_TIME and DEVICE_TIMEOUT come
     * back as int. Mixing them in arithmetic promotes to long.
     */
    public final static native long GlobalEntity_ALARM_INTERVAL_get();
    public final static native long GlobalEntity_LOCK_ALARM_INTERVAL_get();
    public final static native int GlobalEntity_SCHEDULE_CHECK_TIME_get();
    /**
     * These scene, spatial and equipment-id strings are fetched on every call. Comparing them with
     * equals against config values costs a JNI round trip each time unless they are read once.
     */
    public final static native String GlobalEntity_SCENE_LIJIA_get();
    public final static native String GlobalEntity_SCENE_HUIJIA_get();
    public final static native String GlobalEntity_SPATIAL_ID_get();
    public final static native String GlobalEntity_EQUIPMENT_OTHER_get();
    public final static native String GlobalEntity_EQUIPMENT_GROUP_OTHER_ID_get();
    /**
     * MAX_SCENE is an int, read live on each call like every constant here.
     */
    public final static native int GlobalEntity_MAX_SCENE_get();
    /**
     * The separator is returned as a String, not a char, so a multi-character value works the same
     * way for callers that split on it.
     */
    public final static native String GlobalEntity_PARAM_SEPARATOR_get();
    public final static native int GlobalEntity_DEVICE_TIMEOUT_get();
    /**
     * Both maxima are read as long, unlike MAX_SCENE's int.
     */
    public final static native long GlobalEntity_MAX_ZIGBEETO485_get();
    public final static native long GlobalEntity_MAX_INFRAREDSEND_get();
    /**
     * The ProtocolEquipmentType destructor sits apart from the main delete block. Order does not
     * matter to binding, and the usual once-only rule on the address still holds.
     */
    public final static native void delete_ProtocolEquipmentType(long jarg1);
    /**
     * A pure int-to-int function with no instance argument, so it can be called before any
     * configuration object exists.
     */
    public final static native int get_big_cmd(int jarg1);
    /**
     * Takes a bare long with no proxy, while the single-spatial form below takes a DCSpatial
     * address-and-proxy pair. The plural form therefore gives the JVM nothing to keep reachable
     * during the call.
     */
    public final static native String getXMLSpatials(long jarg1);
    public final static native String getXMLSpatial(long jarg1, DCSpatial jarg1_);
    /**
     * Three Strings in and one String out. All three share one Java type, so swapped arguments
     * compile without complaint and only the order checks them.
     */
    public final static native String getAlarmMessage(String jarg1, String jarg2, String jarg3);

    /**
     * The first of many node types that share one accessor set: attribute get and set by name,
     * text-child add and set, emptiness test, node name and XML serialization. The mutators report
     * success as a boolean rather than throwing, so a false result has to be checked by the
     * caller.
     */
    public final static native boolean ConfigBase_add_txt_child(long jarg1, ConfigBase jarg1_, String jarg2, String jarg3);
    public final static native boolean ConfigBase_empty(long jarg1, ConfigBase jarg1_);
    public final static native String ConfigBase_getNodeName(long jarg1, ConfigBase jarg1_);
    public final static native String ConfigBase_get_attr(long jarg1, ConfigBase jarg1_, String jarg2);
    public final static native boolean ConfigBase_set_attr(long jarg1, ConfigBase jarg1_, String jarg2, String jarg3);
    public final static native boolean ConfigBase_set_txt_child(long jarg1, ConfigBase jarg1_, String jarg2, String jarg3);
    public final static native String ConfigBase_toXml(long jarg1, ConfigBase jarg1_);
    /**
     * ControlChild has no copy, fromXml or fromNodeWrap entry here, so in this class its instances
     * can only be reached as addresses returned by other calls.
     */
    public final static native boolean ControlChild_empty(long jarg1, ControlChild jarg1_);
    /**
     * The attribute id is an int. It has the same Java type as the int keys that ControlXML's
     * getValue, setValue and existAttr accept.
     */
    public final static native int ControlChild_getAttrId(long jarg1, ControlChild jarg1_);
    public final static native String ControlChild_getValue(long jarg1, ControlChild jarg1_);
    /**
     * next and previous return bare addresses. The Java type cannot tell whether there is a
     * neighbour, so callers must apply whatever end-of-chain test the native side uses.
     */
    public final static native long ControlChild_next(long jarg1, ControlChild jarg1_);
    public final static native long ControlChild_previous(long jarg1, ControlChild jarg1_);
    public final static native String ControlChild_toXml(long jarg1, ControlChild jarg1_);
    /**
     * Converts an address of this type into the address of its base-class part. Under C++ multiple
     * inheritance that conversion can add an offset, so a derived address must go through this
     * call rather than being reused directly as a base-class address.
     */
    public final static native long ControlXML_SWIGUpcast(long jarg1);
    public final static native boolean ControlXML_add_txt_child(long jarg1, ControlXML jarg1_, String jarg2, String jarg3);
    public final static native boolean ControlXML_clear(long jarg1, ControlXML jarg1_);
    /**
     * Takes two address-and-proxy pairs, this object and the one to compare. Both proxies stay
     * reachable until the comparison returns.
     */
    public final static native boolean ControlXML_compareValue(long jarg1, ControlXML jarg1_, long jarg2, ControlXML jarg2_);
    /**
     * Returns a new address. Whether it must later be freed is not expressed in the Java type, and
     * that ownership decides whether delete_ControlXML applies to it.
     */
    public final static native long ControlXML_copy(long jarg1, ControlXML jarg1_);
    public final static native boolean ControlXML_empty(long jarg1, ControlXML jarg1_);
    public final static native boolean ControlXML_existAttr(long jarg1, ControlXML jarg1_, int jarg2);
    /**
     * Takes no instance of its own, only an XmlNodeWrap pair. It builds from an existing XML node
     * and returns the result's address.
     */
    public final static native long ControlXML_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    /**
     * Takes no instance, only the XML text, so it can be called without any existing object. Its
     * long result is the only handle to what it builds.
     */
    public final static native long ControlXML_fromXml(String jarg1);
    /**
     * Delay and id are plain ints. Their setters return a boolean success flag like the string
     * setters do.
     */
    public final static native int ControlXML_getCmdDelay(long jarg1, ControlXML jarg1_);
    public final static native int ControlXML_getCmdId(long jarg1, ControlXML jarg1_);
    public final static native String ControlXML_getEqName(long jarg1, ControlXML jarg1_);
    public final static native long ControlXML_getFirstChild(long jarg1, ControlXML jarg1_);
    public final static native String ControlXML_getNodeName(long jarg1, ControlXML jarg1_);
    /**
     * These three are keyed by an int attribute id, while get_attr and set_attr are keyed by a
     * String name. The same node can be addressed both ways.
     */
    public final static native String ControlXML_getValue(long jarg1, ControlXML jarg1_, int jarg2);
    public final static native String ControlXML_get_attr(long jarg1, ControlXML jarg1_, String jarg2);
    public final static native long ControlXML_next(long jarg1, ControlXML jarg1_);
    /**
     * Takes no arguments, so it reports a name tied to the type rather than to any instance.
     * getNodeName is the per-instance counterpart.
     */
    public final static native String ControlXML_node_name();
    public final static native long ControlXML_previous(long jarg1, ControlXML jarg1_);
    public final static native boolean ControlXML_setCmdDelay(long jarg1, ControlXML jarg1_, int jarg2);
    public final static native boolean ControlXML_setCmdId(long jarg1, ControlXML jarg1_, int jarg2);
    public final static native boolean ControlXML_setEqName(long jarg1, ControlXML jarg1_, String jarg2);
    public final static native boolean ControlXML_setValue(long jarg1, ControlXML jarg1_, int jarg2, String jarg3);
    public final static native boolean ControlXML_set_attr(long jarg1, ControlXML jarg1_, String jarg2, String jarg3);
    public final static native boolean ControlXML_set_txt_child(long jarg1, ControlXML jarg1_, String jarg2, String jarg3);
    public final static native String ControlXML_toXml(long jarg1, ControlXML jarg1_);
    /**
     * The object-list pattern used by every typed list here: add and set take the element as an
     * address-and-proxy pair, and get returns the element as a bare address.
     */
    public final static native void DCClockEquipmentList_add(long jarg1, DCClockEquipmentList jarg1_, long jarg2, DCClockEquipment jarg2_);
    public final static native long DCClockEquipmentList_capacity(long jarg1, DCClockEquipmentList jarg1_);
    public final static native void DCClockEquipmentList_clear(long jarg1, DCClockEquipmentList jarg1_);
    /**
     * get returns an address, not a proxy. Two gets of the same index yield equal longs, which is
     * how identity is compared across calls.
     */
    public final static native long DCClockEquipmentList_get(long jarg1, DCClockEquipmentList jarg1_, int jarg2);
    public final static native boolean DCClockEquipmentList_isEmpty(long jarg1, DCClockEquipmentList jarg1_);
    public final static native void DCClockEquipmentList_reserve(long jarg1, DCClockEquipmentList jarg1_, long jarg2);
    /**
     * Index first, then the element pair. The element's proxy stays reachable only until this call
     * returns.
     */
    public final static native void DCClockEquipmentList_set(long jarg1, DCClockEquipmentList jarg1_, int jarg2, long jarg3, DCClockEquipment jarg3_);
    public final static native long DCClockEquipmentList_size(long jarg1, DCClockEquipmentList jarg1_);
    public final static native long DCClockEquipment_SWIGUpcast(long jarg1);
    /**
     * Adds a timer item given as an object pair, but removeTimeaction below takes a String.
     * Removing therefore needs a key, not the object that was added.
     */
    public final static native boolean DCClockEquipment_addTimeaction(long jarg1, DCClockEquipment jarg1_, long jarg2, DCClockItem jarg2_);
    public final static native boolean DCClockEquipment_add_txt_child(long jarg1, DCClockEquipment jarg1_, String jarg2, String jarg3);
    public final static native long DCClockEquipment_copy(long jarg1, DCClockEquipment jarg1_);
    public final static native boolean DCClockEquipment_empty(long jarg1, DCClockEquipment jarg1_);
    public final static native long DCClockEquipment_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long DCClockEquipment_fromXml(String jarg1);
    /**
     * Here the enable flag is a boolean in both directions, whereas DCClockItem's getEnable and
     * setEnable use String. The same word carries different Java types on the two classes.
     */
    public final static native boolean DCClockEquipment_getEnable(long jarg1, DCClockEquipment jarg1_);
    public final static native long DCClockEquipment_getFirstTimeaction(long jarg1, DCClockEquipment jarg1_);
    public final static native String DCClockEquipment_getFname(long jarg1, DCClockEquipment jarg1_);
    public final static native String DCClockEquipment_getLabel(long jarg1, DCClockEquipment jarg1_);
    public final static native String DCClockEquipment_getLoops(long jarg1, DCClockEquipment jarg1_);
    public final static native String DCClockEquipment_getName(long jarg1, DCClockEquipment jarg1_);
    public final static native String DCClockEquipment_getNodeName(long jarg1, DCClockEquipment jarg1_);
    public final static native String DCClockEquipment_getType(long jarg1, DCClockEquipment jarg1_);
    public final static native String DCClockEquipment_getWeeks(long jarg1, DCClockEquipment jarg1_);
    public final static native String DCClockEquipment_get_attr(long jarg1, DCClockEquipment jarg1_, String jarg2);
    public final static native long DCClockEquipment_next(long jarg1, DCClockEquipment jarg1_);
    public final static native String DCClockEquipment_node_name();
    public final static native long DCClockEquipment_previous(long jarg1, DCClockEquipment jarg1_);
    /**
     * Removes by String key and reports the outcome as a boolean.
     */
    public final static native boolean DCClockEquipment_removeTimeaction(long jarg1, DCClockEquipment jarg1_, String jarg2);
    public final static native boolean DCClockEquipment_setEnable(long jarg1, DCClockEquipment jarg1_, boolean jarg2);
    public final static native boolean DCClockEquipment_setFname(long jarg1, DCClockEquipment jarg1_, String jarg2);
    public final static native boolean DCClockEquipment_setLabel(long jarg1, DCClockEquipment jarg1_, String jarg2);
    public final static native boolean DCClockEquipment_setLoops(long jarg1, DCClockEquipment jarg1_, String jarg2);
    public final static native boolean DCClockEquipment_setName(long jarg1, DCClockEquipment jarg1_, String jarg2);
    public final static native boolean DCClockEquipment_setType(long jarg1, DCClockEquipment jarg1_, String jarg2);
    public final static native boolean DCClockEquipment_setWeeks(long jarg1, DCClockEquipment jarg1_, String jarg2);
    public final static native boolean DCClockEquipment_set_attr(long jarg1, DCClockEquipment jarg1_, String jarg2, String jarg3);
    public final static native boolean DCClockEquipment_set_txt_child(long jarg1, DCClockEquipment jarg1_, String jarg2, String jarg3);
    public final static native String DCClockEquipment_toXml(long jarg1, DCClockEquipment jarg1_);
    /**
     * Same base-address conversion as the other SWIGUpcast entries, needed before a DCClockItem
     * address is used where its base type is expected.
     */
    public final static native long DCClockItem_SWIGUpcast(long jarg1);
    public final static native boolean DCClockItem_add_txt_child(long jarg1, DCClockItem jarg1_, String jarg2, String jarg3);
    public final static native long DCClockItem_copy(long jarg1, DCClockItem jarg1_);
    public final static native boolean DCClockItem_empty(long jarg1, DCClockItem jarg1_);
    public final static native long DCClockItem_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long DCClockItem_fromXml(String jarg1);
    /**
     * getControlEditable and getControlNodeXML both return addresses, and setControlNodeXML takes
     * a ControlXML pair. The Java signatures alone do not show whether the two getters return the
     * same address.
     */
    public final static native long DCClockItem_getControlEditable(long jarg1, DCClockItem jarg1_);
    public final static native long DCClockItem_getControlNodeXML(long jarg1, DCClockItem jarg1_);
    public final static native String DCClockItem_getDate(long jarg1, DCClockItem jarg1_);
    public final static native String DCClockItem_getDayInterval(long jarg1, DCClockItem jarg1_);
    /**
     * Enable travels as a String here, both out of getEnable and into setEnable, unlike
     * DCClockEquipment's boolean.
     */
    public final static native String DCClockItem_getEnable(long jarg1, DCClockItem jarg1_);
    public final static native String DCClockItem_getMinInterval(long jarg1, DCClockItem jarg1_);
    public final static native String DCClockItem_getName(long jarg1, DCClockItem jarg1_);
    public final static native String DCClockItem_getNodeName(long jarg1, DCClockItem jarg1_);
    public final static native String DCClockItem_getTime(long jarg1, DCClockItem jarg1_);
    public final static native String DCClockItem_getWeeks(long jarg1, DCClockItem jarg1_);
    public final static native String DCClockItem_get_attr(long jarg1, DCClockItem jarg1_, String jarg2);
    public final static native long DCClockItem_next(long jarg1, DCClockItem jarg1_);
    public final static native String DCClockItem_node_name();
    public final static native long DCClockItem_previous(long jarg1, DCClockItem jarg1_);
    public final static native boolean DCClockItem_setControlNodeXML(long jarg1, DCClockItem jarg1_, long jarg2, ControlXML jarg2_);
    public final static native boolean DCClockItem_setDate(long jarg1, DCClockItem jarg1_, String jarg2);
    public final static native boolean DCClockItem_setDayInterval(long jarg1, DCClockItem jarg1_, String jarg2);
    /**
     * Takes the enable value as a String. Any parsing into a true or false value happens natively.
     */
    public final static native boolean DCClockItem_setEnable(long jarg1, DCClockItem jarg1_, String jarg2);
    public final static native boolean DCClockItem_setMinInterval(long jarg1, DCClockItem jarg1_, String jarg2);
    public final static native boolean DCClockItem_setName(long jarg1, DCClockItem jarg1_, String jarg2);
    public final static native boolean DCClockItem_setTime(long jarg1, DCClockItem jarg1_, String jarg2);
    public final static native boolean DCClockItem_setWeeks(long jarg1, DCClockItem jarg1_, String jarg2);
    public final static native boolean DCClockItem_set_attr(long jarg1, DCClockItem jarg1_, String jarg2, String jarg3);
    public final static native boolean DCClockItem_set_txt_child(long jarg1, DCClockItem jarg1_, String jarg2, String jarg3);
    public final static native String DCClockItem_toXml(long jarg1, DCClockItem jarg1_);
    /**
     * Same object-list pattern as DCClockEquipmentList, with DCEquipment elements.
     */
    public final static native void DCEquipmentList_add(long jarg1, DCEquipmentList jarg1_, long jarg2, DCEquipment jarg2_);
    public final static native long DCEquipmentList_capacity(long jarg1, DCEquipmentList jarg1_);
    public final static native void DCEquipmentList_clear(long jarg1, DCEquipmentList jarg1_);
    public final static native long DCEquipmentList_get(long jarg1, DCEquipmentList jarg1_, int jarg2);
    public final static native boolean DCEquipmentList_isEmpty(long jarg1, DCEquipmentList jarg1_);
    public final static native void DCEquipmentList_reserve(long jarg1, DCEquipmentList jarg1_, long jarg2);
    public final static native void DCEquipmentList_set(long jarg1, DCEquipmentList jarg1_, int jarg2, long jarg3, DCEquipment jarg3_);
    public final static native long DCEquipmentList_size(long jarg1, DCEquipmentList jarg1_);
    /**
     * Base-address conversion for DCEquipment.
     */
    public final static native long DCEquipment_SWIGUpcast(long jarg1);
    public final static native boolean DCEquipment_add_txt_child(long jarg1, DCEquipment jarg1_, String jarg2, String jarg3);
    /**
     * clearParam returns nothing, while most DCEquipment mutators return a boolean. There is no
     * success flag to check after it.
     */
    public final static native void DCEquipment_clearParam(long jarg1, DCEquipment jarg1_);
    /**
     * Answers by parameter name, the same String key that getParam and getParamValue take.
     */
    public final static native boolean DCEquipment_containParam(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native long DCEquipment_copy(long jarg1, DCEquipment jarg1_);
    public final static native boolean DCEquipment_empty(long jarg1, DCEquipment jarg1_);
    public final static native long DCEquipment_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long DCEquipment_fromXml(String jarg1);
    /**
     * Allowedremote is a boolean in both directions.
     */
    public final static native boolean DCEquipment_getAllowedremote(long jarg1, DCEquipment jarg1_);
    public final static native long DCEquipment_getControlEditable(long jarg1, DCEquipment jarg1_);
    public final static native long DCEquipment_getControlNodeXML(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getControlequipmentname(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getCustomIcon(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getEquipmentid(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getExtensionNumber(long jarg1, DCEquipment jarg1_);
    /**
     * Returns the address of the first parameter. getParam below fetches one by name instead.
     */
    public final static native long DCEquipment_getFirstParam(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getHaid(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getLabel(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getName(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getNodeName(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getNwk(long jarg1, DCEquipment jarg1_);
    /**
     * getParam returns an address by name, while getParamValue returns just the value as a String.
     * The second avoids handling an address when only the text is needed.
     */
    public final static native long DCEquipment_getParam(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native String DCEquipment_getParamValue(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native String DCEquipment_getParamsID(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getProtocol(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getSecurityname(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getSecurityname1(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getSecurityname2(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getSecurityname4(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getSpatialname(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getSubType(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getTypeName(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_getUUID(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_get_attr(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native long DCEquipment_next(long jarg1, DCEquipment jarg1_);
    public final static native String DCEquipment_node_name();
    public final static native long DCEquipment_previous(long jarg1, DCEquipment jarg1_);
    public final static native boolean DCEquipment_setAllowedremote(long jarg1, DCEquipment jarg1_, boolean jarg2);
    public final static native boolean DCEquipment_setControlNodeXML(long jarg1, DCEquipment jarg1_, long jarg2, ControlXML jarg2_);
    public final static native boolean DCEquipment_setControlequipmentname(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setCustomIcon(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setEquipmentid(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setExtensionNumber(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setHaid(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setLabel(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setName(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setNwk(long jarg1, DCEquipment jarg1_, String jarg2);
    /**
     * Takes an SCEquipmentTemplateParam pair, so a parameter object built from the template types
     * can be attached here directly.
     */
    public final static native boolean DCEquipment_setParam(long jarg1, DCEquipment jarg1_, long jarg2, SCEquipmentTemplateParam jarg2_);
    /**
     * Unlike nearly every other setter, which returns a boolean, this returns a long. The result
     * is an address, not a success flag.
     */
    public final static native long DCEquipment_setParamValue(long jarg1, DCEquipment jarg1_, String jarg2, String jarg3);
    public final static native boolean DCEquipment_setParamsID(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setProtocol(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setSecurityname(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setSecurityname1(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setSecurityname2(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setSecurityname4(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setSpatialname(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setSubType(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setTypeName(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_setUUID(long jarg1, DCEquipment jarg1_, String jarg2);
    public final static native boolean DCEquipment_set_attr(long jarg1, DCEquipment jarg1_, String jarg2, String jarg3);
    public final static native boolean DCEquipment_set_txt_child(long jarg1, DCEquipment jarg1_, String jarg2, String jarg3);
    public final static native String DCEquipment_toXml(long jarg1, DCEquipment jarg1_);
    /**
     * Base-address conversion for DCExtension.
     */
    public final static native long DCExtension_SWIGUpcast(long jarg1);
    public final static native boolean DCExtension_add_txt_child(long jarg1, DCExtension jarg1_, String jarg2, String jarg3);
    public final static native long DCExtension_copy(long jarg1, DCExtension jarg1_);
    public final static native boolean DCExtension_empty(long jarg1, DCExtension jarg1_);
    public final static native long DCExtension_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long DCExtension_fromXml(String jarg1);
    /**
     * getDescription and getIcon have no matching setters in this class, so those values can be
     * changed from Java only through set_attr or set_txt_child.
     */
    public final static native String DCExtension_getDescription(long jarg1, DCExtension jarg1_);
    /**
     * The getters and setters keep the EXtension spelling exactly as written. JNI binds by that
     * exact name, so the capital X cannot be changed on this side alone.
     */
    public final static native String DCExtension_getEXtensionConnect(long jarg1, DCExtension jarg1_);
    public final static native String DCExtension_getEXtensionIp(long jarg1, DCExtension jarg1_);
    public final static native String DCExtension_getEXtensionName(long jarg1, DCExtension jarg1_);
    public final static native String DCExtension_getEXtensionNumber(long jarg1, DCExtension jarg1_);
    public final static native String DCExtension_getIcon(long jarg1, DCExtension jarg1_);
    public final static native String DCExtension_getName(long jarg1, DCExtension jarg1_);
    public final static native String DCExtension_getNodeName(long jarg1, DCExtension jarg1_);
    public final static native String DCExtension_get_attr(long jarg1, DCExtension jarg1_, String jarg2);
    public final static native long DCExtension_next(long jarg1, DCExtension jarg1_);
    public final static native String DCExtension_node_name();
    public final static native long DCExtension_previous(long jarg1, DCExtension jarg1_);
    public final static native boolean DCExtension_setEXtensionConnect(long jarg1, DCExtension jarg1_, String jarg2);
    public final static native boolean DCExtension_setEXtensionIp(long jarg1, DCExtension jarg1_, String jarg2);
    public final static native boolean DCExtension_setEXtensionName(long jarg1, DCExtension jarg1_, String jarg2);
    public final static native boolean DCExtension_setName(long jarg1, DCExtension jarg1_, String jarg2);
    public final static native boolean DCExtension_set_attr(long jarg1, DCExtension jarg1_, String jarg2, String jarg3);
    public final static native boolean DCExtension_set_txt_child(long jarg1, DCExtension jarg1_, String jarg2, String jarg3);
    public final static native String DCExtension_toXml(long jarg1, DCExtension jarg1_);
    /**
     * Base-address conversion for DCSceneEquipment.
     */
    public final static native long DCSceneEquipment_SWIGUpcast(long jarg1);
    public final static native boolean DCSceneEquipment_add_txt_child(long jarg1, DCSceneEquipment jarg1_, String jarg2, String jarg3);
    public final static native long DCSceneEquipment_copy(long jarg1, DCSceneEquipment jarg1_);
    public final static native boolean DCSceneEquipment_empty(long jarg1, DCSceneEquipment jarg1_);
    public final static native long DCSceneEquipment_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long DCSceneEquipment_fromXml(String jarg1);
    /**
     * DCSceneEquipment exposes getControlNodeXML but declares no setControlNodeXML or
     * getControlEditable here, unlike DCEquipment and DCClockItem.
     */
    public final static native long DCSceneEquipment_getControlNodeXML(long jarg1, DCSceneEquipment jarg1_);
    /**
     * The delay comes back as a String, not an int as ControlXML_getCmdDelay returns.
     */
    public final static native String DCSceneEquipment_getDelay(long jarg1, DCSceneEquipment jarg1_);
    public final static native String DCSceneEquipment_getFname(long jarg1, DCSceneEquipment jarg1_);
    public final static native String DCSceneEquipment_getNodeName(long jarg1, DCSceneEquipment jarg1_);
    public final static native String DCSceneEquipment_get_attr(long jarg1, DCSceneEquipment jarg1_, String jarg2);
    public final static native long DCSceneEquipment_next(long jarg1, DCSceneEquipment jarg1_);
    public final static native String DCSceneEquipment_node_name();
    public final static native long DCSceneEquipment_previous(long jarg1, DCSceneEquipment jarg1_);
    public final static native boolean DCSceneEquipment_set_attr(long jarg1, DCSceneEquipment jarg1_, String jarg2, String jarg3);
    public final static native boolean DCSceneEquipment_set_txt_child(long jarg1, DCSceneEquipment jarg1_, String jarg2, String jarg3);
    public final static native String DCSceneEquipment_toXml(long jarg1, DCSceneEquipment jarg1_);
    /**
     * Same object-list pattern as the other typed lists, with DCScene elements.
     */
    public final static native void DCSceneList_add(long jarg1, DCSceneList jarg1_, long jarg2, DCScene jarg2_);
    public final static native long DCSceneList_capacity(long jarg1, DCSceneList jarg1_);
    public final static native void DCSceneList_clear(long jarg1, DCSceneList jarg1_);
    public final static native long DCSceneList_get(long jarg1, DCSceneList jarg1_, int jarg2);
    public final static native boolean DCSceneList_isEmpty(long jarg1, DCSceneList jarg1_);
    public final static native void DCSceneList_reserve(long jarg1, DCSceneList jarg1_, long jarg2);
    public final static native void DCSceneList_set(long jarg1, DCSceneList jarg1_, int jarg2, long jarg3, DCScene jarg3_);
    public final static native long DCSceneList_size(long jarg1, DCSceneList jarg1_);
    /**
     * Base-address conversion for DCScene.
     */
    public final static native long DCScene_SWIGUpcast(long jarg1);
    public final static native boolean DCScene_add_txt_child(long jarg1, DCScene jarg1_, String jarg2, String jarg3);
    public final static native long DCScene_copy(long jarg1, DCScene jarg1_);
    public final static native boolean DCScene_empty(long jarg1, DCScene jarg1_);
    public final static native long DCScene_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long DCScene_fromXml(String jarg1);
    /**
     * getDeny has no setter in this class. Code, extension number, icon and label each have a
     * getter and a boolean-returning setter.
     */
    public final static native String DCScene_getCode(long jarg1, DCScene jarg1_);
    public final static native String DCScene_getDeny(long jarg1, DCScene jarg1_);
    public final static native String DCScene_getExtensionNumber(long jarg1, DCScene jarg1_);
    /**
     * Returns the first member's address of the scene. Enumeration then continues through whatever
     * next entry fits that address's type.
     */
    public final static native long DCScene_getFirstEquipment(long jarg1, DCScene jarg1_);
    public final static native String DCScene_getIcon(long jarg1, DCScene jarg1_);
    public final static native String DCScene_getLabel(long jarg1, DCScene jarg1_);
    public final static native String DCScene_getName(long jarg1, DCScene jarg1_);
    public final static native String DCScene_getNodeName(long jarg1, DCScene jarg1_);
    public final static native String DCScene_get_attr(long jarg1, DCScene jarg1_, String jarg2);
    /**
     * gid and sid each have a getter and setter. The same pair of Strings is what
     * DeviceConfig_getSceneByGidSid and the free getSceneByGidSid take as a lookup key.
     */
    public final static native String DCScene_getgid(long jarg1, DCScene jarg1_);
    public final static native String DCScene_getsid(long jarg1, DCScene jarg1_);
    public final static native long DCScene_next(long jarg1, DCScene jarg1_);
    public final static native String DCScene_node_name();
    public final static native long DCScene_previous(long jarg1, DCScene jarg1_);
    public final static native boolean DCScene_setCode(long jarg1, DCScene jarg1_, String jarg2);
    public final static native boolean DCScene_setExtensionNumber(long jarg1, DCScene jarg1_, String jarg2);
    public final static native boolean DCScene_setIcon(long jarg1, DCScene jarg1_, String jarg2);
    public final static native boolean DCScene_setLabel(long jarg1, DCScene jarg1_, String jarg2);
    public final static native boolean DCScene_set_attr(long jarg1, DCScene jarg1_, String jarg2, String jarg3);
    public final static native boolean DCScene_set_txt_child(long jarg1, DCScene jarg1_, String jarg2, String jarg3);
    public final static native boolean DCScene_setgid(long jarg1, DCScene jarg1_, String jarg2);
    public final static native boolean DCScene_setsid(long jarg1, DCScene jarg1_, String jarg2);
    public final static native String DCScene_toXml(long jarg1, DCScene jarg1_);
    /**
     * Base-address conversion for DCSpatial.
     */
    public final static native long DCSpatial_SWIGUpcast(long jarg1);
    public final static native boolean DCSpatial_add_txt_child(long jarg1, DCSpatial jarg1_, String jarg2, String jarg3);
    public final static native long DCSpatial_copy(long jarg1, DCSpatial jarg1_);
    public final static native boolean DCSpatial_empty(long jarg1, DCSpatial jarg1_);
    public final static native long DCSpatial_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long DCSpatial_fromXml(String jarg1);
    /**
     * getAreaLabel and setAreaLabel form a pair, while getDescription and getIcon are read-only
     * here.
     */
    public final static native String DCSpatial_getAreaLabel(long jarg1, DCSpatial jarg1_);
    public final static native String DCSpatial_getDescription(long jarg1, DCSpatial jarg1_);
    public final static native String DCSpatial_getExtensionNumber(long jarg1, DCSpatial jarg1_);
    public final static native String DCSpatial_getIcon(long jarg1, DCSpatial jarg1_);
    public final static native String DCSpatial_getLabel(long jarg1, DCSpatial jarg1_);
    public final static native String DCSpatial_getName(long jarg1, DCSpatial jarg1_);
    public final static native String DCSpatial_getNodeName(long jarg1, DCSpatial jarg1_);
    public final static native String DCSpatial_get_attr(long jarg1, DCSpatial jarg1_, String jarg2);
    public final static native long DCSpatial_next(long jarg1, DCSpatial jarg1_);
    public final static native String DCSpatial_node_name();
    public final static native long DCSpatial_previous(long jarg1, DCSpatial jarg1_);
    public final static native boolean DCSpatial_setAreaLabel(long jarg1, DCSpatial jarg1_, String jarg2);
    public final static native boolean DCSpatial_setExtensionNumber(long jarg1, DCSpatial jarg1_, String jarg2);
    public final static native boolean DCSpatial_setLabel(long jarg1, DCSpatial jarg1_, String jarg2);
    public final static native boolean DCSpatial_setName(long jarg1, DCSpatial jarg1_, String jarg2);
    public final static native boolean DCSpatial_set_attr(long jarg1, DCSpatial jarg1_, String jarg2, String jarg3);
    public final static native boolean DCSpatial_set_txt_child(long jarg1, DCSpatial jarg1_, String jarg2, String jarg3);
    public final static native String DCSpatial_toXml(long jarg1, DCSpatial jarg1_);
    /**
     * EditSystemNodeValue takes two Strings and returns a boolean, while getSystemNodeValue takes
     * one String and returns the value. The first String is the shared key.
     */
    public final static native boolean DeviceConfig_EditSystemNodeValue(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    /**
     * Returns a String rather than a boolean, so success and any identifier of the new entry both
     * come back through text.
     */
    public final static native String DeviceConfig_addExtension(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4);
    /**
     * The suffix numbers do not follow argument count: _SWIG_0 takes one String, _SWIG_2 two,
     * _SWIG_1 three and _SWIG_3 four. Choose by parameter list, not by the digit, and all four
     * return a String.
     */
    public final static native String DeviceConfig_addSpatial__SWIG_0(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native String DeviceConfig_addSpatial__SWIG_1(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4);
    public final static native String DeviceConfig_addSpatial__SWIG_2(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    public final static native String DeviceConfig_addSpatial__SWIG_3(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
    /**
     * Four Strings of the same Java type. The compiler cannot catch reordered arguments, so the
     * call order must match the native declaration exactly.
     */
    public final static native String DeviceConfig_areaeditSpatial(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
    /**
     * Returns nothing, so a failed assignment cannot be seen from the return value.
     */
    public final static native void DeviceConfig_assignEquipmentID(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    /**
     * _SWIG_0 takes four Strings and _SWIG_1 three. Both return a boolean.
     */
    public final static native boolean DeviceConfig_checkExtensionExist__SWIG_0(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
    public final static native boolean DeviceConfig_checkExtensionExist__SWIG_1(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4);
    public final static native boolean DeviceConfig_checkSceneExist(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    public final static native boolean DeviceConfig_checkSpatialExist(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    /**
     * Both Strings go through as given, and nothing comes back, unlike writeClockequipment which
     * returns a String.
     */
    public final static native void DeviceConfig_editClockEquipment(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    /**
     * _SWIG_0 takes three Strings, a boolean, then eleven more Strings: jarg6 to jarg16. _SWIG_1
     * stops at jarg15, ten after the boolean. With fourteen same-typed Strings, argument order is
     * the only thing keeping fields apart.
     */
    public final static native void DeviceConfig_editEquipment2__SWIG_0(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5, String jarg6, String jarg7, String jarg8, String jarg9, String jarg10, String jarg11, String jarg12, String jarg13, String jarg14, String jarg15, String jarg16);
    public final static native void DeviceConfig_editEquipment2__SWIG_1(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5, String jarg6, String jarg7, String jarg8, String jarg9, String jarg10, String jarg11, String jarg12, String jarg13, String jarg14, String jarg15);
    public final static native void DeviceConfig_editEquipmentToScene(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4);
    /**
     * The last argument is a StringList pair. Its proxy stays reachable only for the call, and the
     * list itself stays owned by the caller.
     */
    public final static native void DeviceConfig_editEquipmentToSceneDelay(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4, long jarg5, StringList jarg5_);
    /**
     * _SWIG_0 takes three Strings, a boolean and ten Strings, exactly the list of
     * editEquipment2__SWIG_1. The two differ only by name, so choosing between them is purely a
     * matter of which native function is wanted. _SWIG_1 drops one more trailing String.
     */
    public final static native void DeviceConfig_editEquipment__SWIG_0(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5, String jarg6, String jarg7, String jarg8, String jarg9, String jarg10, String jarg11, String jarg12, String jarg13, String jarg14, String jarg15);
    public final static native void DeviceConfig_editEquipment__SWIG_1(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5, String jarg6, String jarg7, String jarg8, String jarg9, String jarg10, String jarg11, String jarg12, String jarg13, String jarg14);
    /**
     * _SWIG_2 ends at the boolean after three Strings, and _SWIG_3 takes just two Strings. All
     * four editEquipment overloads return nothing.
     */
    public final static native void DeviceConfig_editEquipment__SWIG_2(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5);
    public final static native void DeviceConfig_editEquipment__SWIG_3(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    /**
     * Both edit variants return a String. editExtension2 takes one String more than editExtension.
     */
    public final static native String DeviceConfig_editExtension(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4);
    public final static native String DeviceConfig_editExtension2(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
    public final static native void DeviceConfig_editGroupToScene(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
    /**
     * editScene overloads take two, three and five Strings for _SWIG_0, _SWIG_1 and _SWIG_2, and
     * none returns a value.
     */
    public final static native void DeviceConfig_editScene__SWIG_0(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    public final static native void DeviceConfig_editScene__SWIG_1(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4);
    public final static native void DeviceConfig_editScene__SWIG_2(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6);
    public final static native String DeviceConfig_editSpatial(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4);
    /**
     * _SWIG_0 passes an explicit boolean, while _SWIG_1 takes only the String. With _SWIG_1 the on
     * or off choice is made natively.
     */
    public final static native void DeviceConfig_enableClockEquipent__SWIG_0(long jarg1, DeviceConfig jarg1_, String jarg2, boolean jarg3);
    public final static native void DeviceConfig_enableClockEquipent__SWIG_1(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native boolean DeviceConfig_existSceneEquipment(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    public final static native boolean DeviceConfig_existSceneGroup(long jarg1, DeviceConfig jarg1_, String jarg2);
    /**
     * Static: takes only the XML text and returns a new address, parallel to new_DeviceConfig,
     * which also takes a single String.
     */
    public final static native long DeviceConfig_fromXml(String jarg1);
    /**
     * Every lookup here returns an address. A long tells nothing about whether a match was found,
     * so the caller must apply the native side's convention for no result.
     */
    public final static native long DeviceConfig_getClockEquipmentByName(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native long DeviceConfig_getClockEquipments(long jarg1, DeviceConfig jarg1_);
    public final static native long DeviceConfig_getClockEquipmentsByFName__SWIG_0(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    public final static native long DeviceConfig_getClockEquipmentsByFName__SWIG_1(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native long DeviceConfig_getClockOptionEquipments(long jarg1, DeviceConfig jarg1_);
    public final static native long DeviceConfig_getClockOptionScene(long jarg1, DeviceConfig jarg1_);
    public final static native long DeviceConfig_getClock_Updata(long jarg1, DeviceConfig jarg1_);
    /**
     * The counts are int, not the long used for list sizes.
     */
    public final static native int DeviceConfig_getCountEquipments(long jarg1, DeviceConfig jarg1_);
    public final static native int DeviceConfig_getCountExtensions(long jarg1, DeviceConfig jarg1_);
    /**
     * These lookups differ by key: device id, HAID, HAID plus device id, HAID plus extension
     * number, or name. The two-key forms take their Strings in the order their names list them.
     */
    public final static native long DeviceConfig_getEquipmentByDeviceId(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native long DeviceConfig_getEquipmentByHAID(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native long DeviceConfig_getEquipmentByHAIDDeviceId(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    public final static native long DeviceConfig_getEquipmentByHAIDExNum(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    public final static native long DeviceConfig_getEquipmentByName(long jarg1, DeviceConfig jarg1_, String jarg2);
    /**
     * _SWIG_0 takes one int profile, while _SWIG_1 takes a ShortList pair, which lets several
     * values be passed in a single call.
     */
    public final static native long DeviceConfig_getEquipmentByProfile__SWIG_0(long jarg1, DeviceConfig jarg1_, int jarg2);
    public final static native long DeviceConfig_getEquipmentByProfile__SWIG_1(long jarg1, DeviceConfig jarg1_, long jarg2, ShortList jarg2_);
    public final static native long DeviceConfig_getEquipmentByType(long jarg1, DeviceConfig jarg1_, int jarg2);
    public final static native long DeviceConfig_getEquipmentsByExNum(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native long DeviceConfig_getEquipmentsBySpatial(long jarg1, DeviceConfig jarg1_, String jarg2);
    /**
     * _SWIG_0 takes one String filter and _SWIG_1 two.
     */
    public final static native long DeviceConfig_getEquipments__SWIG_0(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native long DeviceConfig_getEquipments__SWIG_1(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    public final static native long DeviceConfig_getExtensionByNum(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native long DeviceConfig_getFirstEquipment(long jarg1, DeviceConfig jarg1_);
    public final static native long DeviceConfig_getFirstExtension(long jarg1, DeviceConfig jarg1_);
    public final static native long DeviceConfig_getFirstSpatial(long jarg1, DeviceConfig jarg1_);
    /**
     * Takes gid then sid, the same order as the free getSceneByGidSid.
     */
    public final static native long DeviceConfig_getSceneByGidSid(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    public final static native long DeviceConfig_getSceneByName(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native long DeviceConfig_getScenes(long jarg1, DeviceConfig jarg1_);
    public final static native long DeviceConfig_getScenesEquipmentByName2(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native long DeviceConfig_getSpatialByName(long jarg1, DeviceConfig jarg1_, String jarg2);
    /**
     * Takes a String, unlike the first-item getters, which take none.
     */
    public final static native long DeviceConfig_getSpatials(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native String DeviceConfig_getSystemNodeValue(long jarg1, DeviceConfig jarg1_, String jarg2);
    /**
     * getVersion and getVersion2 both return Strings. setVersion2 takes no value, so whatever it
     * stores is decided on the native side.
     */
    public final static native String DeviceConfig_getVersion(long jarg1, DeviceConfig jarg1_);
    public final static native String DeviceConfig_getVersion2(long jarg1, DeviceConfig jarg1_);
    /**
     * Most remove calls return nothing, but removeEquipment returns a boolean. Only there can a
     * failed removal be detected from Java.
     */
    public final static native void DeviceConfig_removeClockEquipment(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native void DeviceConfig_removeClockEquipments(long jarg1, DeviceConfig jarg1_);
    public final static native boolean DeviceConfig_removeEquipment(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native void DeviceConfig_removeExSpatial(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native void DeviceConfig_removeExtension(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    public final static native void DeviceConfig_removeScene(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native void DeviceConfig_removeSceneEquipment(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    /**
     * _SWIG_0 takes two Strings and _SWIG_1 one.
     */
    public final static native void DeviceConfig_removeSceneGroup__SWIG_0(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    public final static native void DeviceConfig_removeSceneGroup__SWIG_1(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native void DeviceConfig_removeShortcutEquipment(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native void DeviceConfig_removeSpatial(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native void DeviceConfig_removescenes(long jarg1, DeviceConfig jarg1_);
    /**
     * Saving reports success as a boolean. The in-memory edits made by the calls above may be lost
     * if this returns false and it goes unchecked.
     */
    public final static native boolean DeviceConfig_saveFile(long jarg1, DeviceConfig jarg1_);
    public final static native boolean DeviceConfig_setVersion2(long jarg1, DeviceConfig jarg1_);
    /**
     * Four same-typed Strings, and nothing is returned.
     */
    public final static native void DeviceConfig_sync_spatial(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
    /**
     * Takes a bare long where getClock_Updata returns one. The parameter has no proxy, so nothing
     * here ties it to any Java object.
     */
    public final static native void DeviceConfig_writeClock_Updata(long jarg1, DeviceConfig jarg1_, long jarg2);
    /**
     * The write calls that return a String and those that return nothing sit side by side. Only
     * writeClockequipment, writeEquipment, writeScene and writeTrigger give a result back.
     */
    public final static native String DeviceConfig_writeClockequipment(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native String DeviceConfig_writeEquipment(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native void DeviceConfig_writeEquipmentToScene(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    public final static native void DeviceConfig_writeGroupToScene(long jarg1, DeviceConfig jarg1_, String jarg2, String jarg3);
    public final static native String DeviceConfig_writeScene(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native void DeviceConfig_writeShortcutEquipment(long jarg1, DeviceConfig jarg1_, String jarg2);
    public final static native String DeviceConfig_writeTrigger(long jarg1, DeviceConfig jarg1_, String jarg2);
    /**
     * Base-address conversion for ECGateway.
     */
    public final static native long ECGateway_SWIGUpcast(long jarg1);
    /**
     * Messages, shortcuts and scene shortcuts all follow one shape: add takes an object pair,
     * while get and remove take a String key. What is removed is picked by key, not by the object
     * that was added.
     */
    public final static native boolean ECGateway_addMsg(long jarg1, ECGateway jarg1_, long jarg2, ECMessage jarg2_);
    public final static native boolean ECGateway_addSceneShortcut(long jarg1, ECGateway jarg1_, long jarg2, ECShortcut jarg2_);
    public final static native boolean ECGateway_addShortcut(long jarg1, ECGateway jarg1_, long jarg2, ECShortcut jarg2_);
    public final static native boolean ECGateway_add_txt_child(long jarg1, ECGateway jarg1_, String jarg2, String jarg3);
    public final static native long ECGateway_copy(long jarg1, ECGateway jarg1_);
    public final static native boolean ECGateway_empty(long jarg1, ECGateway jarg1_);
    public final static native long ECGateway_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long ECGateway_fromXml(String jarg1);
    public final static native long ECGateway_getFirstMsg(long jarg1, ECGateway jarg1_);
    public final static native long ECGateway_getFirstSceneShortcut(long jarg1, ECGateway jarg1_);
    public final static native long ECGateway_getFirstShortcut(long jarg1, ECGateway jarg1_);
    public final static native long ECGateway_getMsg(long jarg1, ECGateway jarg1_, String jarg2);
    public final static native String ECGateway_getName(long jarg1, ECGateway jarg1_);
    public final static native String ECGateway_getNodeName(long jarg1, ECGateway jarg1_);
    public final static native long ECGateway_getSceneShortcut(long jarg1, ECGateway jarg1_, String jarg2);
    public final static native long ECGateway_getShortcut(long jarg1, ECGateway jarg1_, String jarg2);
    public final static native String ECGateway_get_attr(long jarg1, ECGateway jarg1_, String jarg2);
    public final static native long ECGateway_next(long jarg1, ECGateway jarg1_);
    public final static native String ECGateway_node_name();
    public final static native long ECGateway_previous(long jarg1, ECGateway jarg1_);
    public final static native boolean ECGateway_removeMsg(long jarg1, ECGateway jarg1_, String jarg2);
    public final static native boolean ECGateway_removeSceneShortcut(long jarg1, ECGateway jarg1_, String jarg2);
    public final static native boolean ECGateway_removeShortcut(long jarg1, ECGateway jarg1_, String jarg2);
    public final static native boolean ECGateway_setName(long jarg1, ECGateway jarg1_, String jarg2);
    public final static native boolean ECGateway_set_attr(long jarg1, ECGateway jarg1_, String jarg2, String jarg3);
    public final static native boolean ECGateway_set_txt_child(long jarg1, ECGateway jarg1_, String jarg2, String jarg3);
    public final static native String ECGateway_toXml(long jarg1, ECGateway jarg1_);
    /**
     * Same object-list pattern as the other typed lists, with ECMessage elements.
     */
    public final static native void ECMessageList_add(long jarg1, ECMessageList jarg1_, long jarg2, ECMessage jarg2_);
    public final static native long ECMessageList_capacity(long jarg1, ECMessageList jarg1_);
    public final static native void ECMessageList_clear(long jarg1, ECMessageList jarg1_);
    public final static native long ECMessageList_get(long jarg1, ECMessageList jarg1_, int jarg2);
    public final static native boolean ECMessageList_isEmpty(long jarg1, ECMessageList jarg1_);
    public final static native void ECMessageList_reserve(long jarg1, ECMessageList jarg1_, long jarg2);
    public final static native void ECMessageList_set(long jarg1, ECMessageList jarg1_, int jarg2, long jarg3, ECMessage jarg3_);
    public final static native long ECMessageList_size(long jarg1, ECMessageList jarg1_);
    /**
     * Base-address conversion for ECMessage.
     */
    public final static native long ECMessage_SWIGUpcast(long jarg1);
    public final static native boolean ECMessage_add_txt_child(long jarg1, ECMessage jarg1_, String jarg2, String jarg3);
    public final static native long ECMessage_copy(long jarg1, ECMessage jarg1_);
    public final static native boolean ECMessage_empty(long jarg1, ECMessage jarg1_);
    public final static native long ECMessage_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long ECMessage_fromXml(String jarg1);
    /**
     * The creation time travels as a String in both directions. Any parsing or formatting is up to
     * native code and the caller.
     */
    public final static native String ECMessage_getCreateTime(long jarg1, ECMessage jarg1_);
    public final static native String ECMessage_getID(long jarg1, ECMessage jarg1_);
    public final static native String ECMessage_getNodeName(long jarg1, ECMessage jarg1_);
    public final static native String ECMessage_getSummary(long jarg1, ECMessage jarg1_);
    public final static native String ECMessage_getTitle(long jarg1, ECMessage jarg1_);
    public final static native String ECMessage_getType(long jarg1, ECMessage jarg1_);
    public final static native String ECMessage_getUUID(long jarg1, ECMessage jarg1_);
    public final static native String ECMessage_get_attr(long jarg1, ECMessage jarg1_, String jarg2);
    public final static native long ECMessage_next(long jarg1, ECMessage jarg1_);
    public final static native String ECMessage_node_name();
    public final static native long ECMessage_previous(long jarg1, ECMessage jarg1_);
    public final static native boolean ECMessage_setCreateTime(long jarg1, ECMessage jarg1_, String jarg2);
    public final static native boolean ECMessage_setID(long jarg1, ECMessage jarg1_, String jarg2);
    public final static native boolean ECMessage_setSummary(long jarg1, ECMessage jarg1_, String jarg2);
    public final static native boolean ECMessage_setTitle(long jarg1, ECMessage jarg1_, String jarg2);
    public final static native boolean ECMessage_setType(long jarg1, ECMessage jarg1_, String jarg2);
    public final static native boolean ECMessage_setUUID(long jarg1, ECMessage jarg1_, String jarg2);
    public final static native boolean ECMessage_set_attr(long jarg1, ECMessage jarg1_, String jarg2, String jarg3);
    public final static native boolean ECMessage_set_txt_child(long jarg1, ECMessage jarg1_, String jarg2, String jarg3);
    public final static native String ECMessage_toXml(long jarg1, ECMessage jarg1_);
    /**
     * Base-address conversion for ECShortcut.
     */
    public final static native long ECShortcut_SWIGUpcast(long jarg1);
    public final static native boolean ECShortcut_add_txt_child(long jarg1, ECShortcut jarg1_, String jarg2, String jarg3);
    public final static native long ECShortcut_copy(long jarg1, ECShortcut jarg1_);
    public final static native boolean ECShortcut_empty(long jarg1, ECShortcut jarg1_);
    public final static native long ECShortcut_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long ECShortcut_fromXml(String jarg1);
    public final static native String ECShortcut_getFname(long jarg1, ECShortcut jarg1_);
    public final static native String ECShortcut_getName(long jarg1, ECShortcut jarg1_);
    public final static native String ECShortcut_getNodeName(long jarg1, ECShortcut jarg1_);
    public final static native String ECShortcut_get_attr(long jarg1, ECShortcut jarg1_, String jarg2);
    public final static native long ECShortcut_next(long jarg1, ECShortcut jarg1_);
    public final static native String ECShortcut_node_name();
    public final static native long ECShortcut_previous(long jarg1, ECShortcut jarg1_);
    public final static native boolean ECShortcut_setFname(long jarg1, ECShortcut jarg1_, String jarg2);
    public final static native boolean ECShortcut_setName(long jarg1, ECShortcut jarg1_, String jarg2);
    public final static native boolean ECShortcut_set_attr(long jarg1, ECShortcut jarg1_, String jarg2, String jarg3);
    public final static native boolean ECShortcut_set_txt_child(long jarg1, ECShortcut jarg1_, String jarg2, String jarg3);
    public final static native String ECShortcut_toXml(long jarg1, ECShortcut jarg1_);
    /**
     * Each member has its own _get and _set pair, so every field read or write is a separate JNI
     * transition. The object is created with new_EXT_QUERY_PARAM and freed with
     * delete_EXT_QUERY_PARAM.
     */
    public final static native String EXT_QUERY_PARAM_param2_get(long jarg1, EXT_QUERY_PARAM jarg1_);
    public final static native void EXT_QUERY_PARAM_param2_set(long jarg1, EXT_QUERY_PARAM jarg1_, String jarg2);
    public final static native String EXT_QUERY_PARAM_param_get(long jarg1, EXT_QUERY_PARAM jarg1_);
    public final static native void EXT_QUERY_PARAM_param_set(long jarg1, EXT_QUERY_PARAM jarg1_, String jarg2);
    public final static native String EXT_QUERY_PARAM_value2_get(long jarg1, EXT_QUERY_PARAM jarg1_);
    public final static native void EXT_QUERY_PARAM_value2_set(long jarg1, EXT_QUERY_PARAM jarg1_, String jarg2);
    public final static native String EXT_QUERY_PARAM_value_get(long jarg1, EXT_QUERY_PARAM jarg1_);
    public final static native void EXT_QUERY_PARAM_value_set(long jarg1, EXT_QUERY_PARAM jarg1_, String jarg2);
    /**
     * Each shortcut call names a gateway by String and passes the shortcut as an object pair. add
     * and remove report a boolean.
     */
    public final static native boolean ExtConfig_addShortcut(long jarg1, ExtConfig jarg1_, String jarg2, long jarg3, ECShortcut jarg3_);
    public final static native boolean ExtConfig_addShortcutScene(long jarg1, ExtConfig jarg1_, String jarg2, long jarg3, ECShortcut jarg3_);
    /**
     * getCfgVer and getVersion are both plain ints, unlike the long version constants on
     * GlobalEntity.
     */
    public final static native int ExtConfig_getCfgVer(long jarg1, ExtConfig jarg1_);
    public final static native long ExtConfig_getGatewayByName(long jarg1, ExtConfig jarg1_, String jarg2);
    /**
     * Takes two Strings and returns a bare address.
     */
    public final static native long ExtConfig_getListMessage(long jarg1, ExtConfig jarg1_, String jarg2, String jarg3);
    /**
     * Both return an int, not a list address, so the items themselves must be reached another way,
     * such as through the gateway's own getters.
     */
    public final static native int ExtConfig_getShortcutScenes(long jarg1, ExtConfig jarg1_, String jarg2);
    public final static native int ExtConfig_getShortcuts(long jarg1, ExtConfig jarg1_, String jarg2);
    public final static native int ExtConfig_getVersion(long jarg1, ExtConfig jarg1_);
    public final static native boolean ExtConfig_removeShortcut(long jarg1, ExtConfig jarg1_, String jarg2, long jarg3, ECShortcut jarg3_);
    public final static native boolean ExtConfig_removeShortcutScene(long jarg1, ExtConfig jarg1_, String jarg2, long jarg3, ECShortcut jarg3_);
    public final static native boolean ExtConfig_saveFile(long jarg1, ExtConfig jarg1_);
    /**
     * A second block of GlobalEntity accessors. They bind by name exactly like the first block, so
     * their separation here has no effect.
     */
    public final static native String GlobalEntity_APP_CFG_DIR_get();
    public final static native String GlobalEntity_APP_HTML_DIR_get();
    public final static native String GlobalEntity_APP_LOG_DIR_get();
    public final static native String GlobalEntity_APP_PLUGIN_DIR_get();
    public final static native String GlobalEntity_APP_SCRIPT_DIR_get();
    public final static native String GlobalEntity_APP_TEMP_DIR_get();
    public final static native String GlobalEntity_APP_WORK_DIR_get();
    public final static native String GlobalEntity_CLOCK_UPDATA_get();
    public final static native String GlobalEntity_EQUIPMENT_URL_get();
    public final static native String GlobalEntity_EXT_XML_FILENAME_get();
    public final static native String GlobalEntity_GATEWAY_URL_get();
    public final static native String GlobalEntity_REMOTE_HOSTNAME_get();
    public final static native int GlobalEntity_REMOTE_KEEPALIVE_get();
    public final static native String GlobalEntity_REMOTE_MESSAGE_SERVER_HOSTNAME_get();
    public final static native String GlobalEntity_REMOTE_TURN_PASS_get();
    public final static native String GlobalEntity_REMOTE_TURN_USER_get();
    public final static native String GlobalEntity_SAVE_SECURITY_URL_get();
    public final static native String GlobalEntity_SECURITY_URL_get();
    public final static native String GlobalEntity_SERVICES_URL_get();
    public final static native String GlobalEntity_SSDP_URN_get();
    public final static native String GlobalEntity_SYSTEM_XML_FILENAME_BAK_get();
    public final static native String GlobalEntity_SYSTEM_XML_FILENAME_get();
    /**
     * Has no _get suffix, unlike the accessors around it, so it binds to a native function rather
     * than to a field accessor.
     */
    public final static native String GlobalEntity_TransBuildType();
    /**
     * The upload interval is a long.
     */
    public final static native long GlobalEntity_UPLOAD_CFG_INTERVAL_get();
    /**
     * Every device id is read as an int through its own native call. Comparing an equipment's id
     * against several of these in a loop repeats the transitions unless the values are read once.
     */
    public final static native int HA_DEVICEID_AIR_QUALITY_SENSOR_get();
    public final static native int HA_DEVICEID_AIR_SENSOR_get();
    public final static native int HA_DEVICEID_BG_MUSIC_1TO1_get();
    public final static native int HA_DEVICEID_BG_MUSIC_1TOM_get();
    public final static native int HA_DEVICEID_CENTERAIR_DEVICE_get();
    public final static native int HA_DEVICEID_COLORED_DIMMABLE_LIGHT_get();
    public final static native int HA_DEVICEID_COLOR_DIMMER_SWITCH_get();
    public final static native int HA_DEVICEID_COMBINED_INETRFACE_get();
    public final static native int HA_DEVICEID_CONFIGURATIOPN_TOOL_get();
    public final static native int HA_DEVICEID_CURTAIN_CONTROL_DEVICE_get();
    public final static native int HA_DEVICEID_DEVICE485_BACKMUSIC_get();
    public final static native int HA_DEVICEID_DEVICE485_CENTERAIR_get();
    public final static native int HA_DEVICEID_DEVICE485_SMARTLOCK_get();
    public final static native int HA_DEVICEID_DEVICE485_VENTILATOR_get();
    public final static native int HA_DEVICEID_DIMMABLE_LIGHT_get();
    public final static native int HA_DEVICEID_DIMMER_SWITCH_get();
    public final static native int HA_DEVICEID_DOORLOCK_get();
    public final static native int HA_DEVICEID_ELECEQUIPMENT_CONTROL_DEVICE_get();
    public final static native int HA_DEVICEID_FLOW_SENSOR_get();
    public final static native int HA_DEVICEID_GAS_SENSOR_get();
    public final static native int HA_DEVICEID_GATES_UNIT_DOOR_get();
    public final static native int HA_DEVICEID_GREE_HVAC_get();
    public final static native int HA_DEVICEID_HEATING_COOLING_BUS_get();
    public final static native int HA_DEVICEID_HEATING_COOLING_GELI_DEVICE_get();
    public final static native int HA_DEVICEID_HEATING_COOLING_MIDEA_DEVICE_get();
    public final static native int HA_DEVICEID_HEATING_COOLING_UNIT_get();
    public final static native int HA_DEVICEID_HUMIDIFIER_get();
    public final static native int HA_DEVICEID_HUMIDITY_SENSOR_get();
    public final static native int HA_DEVICEID_IAS_ANCILLARY_CONTROL_EQUIPMENT_get();
    public final static native int HA_DEVICEID_IAS_CAMERA_DEVICE_get();
    public final static native int HA_DEVICEID_IAS_CONTROL_INDICATING_EQUIPMENT_get();
    public final static native int HA_DEVICEID_IAS_FIRE_get();
    public final static native int HA_DEVICEID_IAS_MJPEG_CAMERA_DEVICE_get();
    public final static native int HA_DEVICEID_IAS_MJPEG_VIDEO_DOOR_PHONE_DEVICE_get();
    public final static native int HA_DEVICEID_IAS_P2P_CAMERA_DEVICE_get();
    public final static native int HA_DEVICEID_IAS_RTP_CAMERA_DEVICE_get();
    public final static native int HA_DEVICEID_IAS_RTSP_CAMERA_DEVICE_get();
    public final static native int HA_DEVICEID_IAS_SMARTLOCK_DEVICE_get();
    public final static native int HA_DEVICEID_IAS_VIDEO_DOOR_PHONE_DEVICE_get();
    public final static native int HA_DEVICEID_IAS_WARNING_DEVICE_get();
    public final static native int HA_DEVICEID_IAS_ZONE_get();
    public final static native int HA_DEVICEID_INFRAREDRECV_get();
    public final static native int HA_DEVICEID_INFRAREDSEND_get();
    /**
     * Every HA_DEVICEID_ value, this one included, is fetched live. Nothing in this class checks
     * that the returned values are distinct.
     */
    public final static native int HA_DEVICEID_INVALID_DEVICE_get();
    public final static native int HA_DEVICEID_LEVEL_CONTROLLABLE_OUTPUT_get();
    public final static native int HA_DEVICEID_LEVEL_CONTROL_SWITCH_get();
    public final static native int HA_DEVICEID_LIGHT_SENSOR_get();
    public final static native int HA_DEVICEID_LVJIAN_CENTERAIR_DEVICE_get();
    public final static native int HA_DEVICEID_L_BEST_get();
    public final static native int HA_DEVICEID_MAINS_POWER_OUTLET_get();
    public final static native int HA_DEVICEID_MEDIA_AUDIO_DEVICE_get();
    public final static native int HA_DEVICEID_MEDIA_MICRO_DEVICE_get();
    public final static native int HA_DEVICEID_MEDIA_VIDEO_PHONE_DEVICE_get();
    public final static native int HA_DEVICEID_METER_ELECTRICITY_get();
    public final static native int HA_DEVICEID_OCCUPANCY_SENSOR_get();
    public final static native int HA_DEVICEID_ONOFF_COLLECTORS_get();
    public final static native int HA_DEVICEID_ON_OFF_LIGHT_INFRAREDSENSOR_SWITCH_get();
    public final static native int HA_DEVICEID_ON_OFF_LIGHT_SWITCH_get();
    public final static native int HA_DEVICEID_ON_OFF_LIGHT_get();
    public final static native int HA_DEVICEID_ON_OFF_OUTPUT_get();
    public final static native int HA_DEVICEID_ON_OFF_SWITCH_get();
    public final static native int HA_DEVICEID_PIN_THE_SHADE_CONTROL_DEVICE_get();
    public final static native int HA_DEVICEID_PRESSURE_SENSOR_get();
    public final static native int HA_DEVICEID_PUMP_CONTROLLER_get();
    public final static native int HA_DEVICEID_PUMP_get();
    public final static native int HA_DEVICEID_RANGE_EXTENDER_get();
    public final static native int HA_DEVICEID_REMOTE_CONTROL_get();
    public final static native int HA_DEVICEID_SCENE_SELECTOR_get();
    public final static native int HA_DEVICEID_SECURITY_DEVICE_get();
    public final static native int HA_DEVICEID_SHADE_CONTROLLER_get();
    public final static native int HA_DEVICEID_SHADE_get();
    public final static native int HA_DEVICEID_SOLENOID_get();
    public final static native int HA_DEVICEID_TEMPERATURE_SENSOR_get();
    public final static native int HA_DEVICEID_TEMP_HUMIDITY_get();
    public final static native int HA_DEVICEID_TEST_DEVICE_get();
    public final static native int HA_DEVICEID_THERMOSTAT_get();
    public final static native int HA_DEVICEID_UPS_get();
    public final static native int HA_DEVICEID_VENTILATOR_get();
    public final static native int HA_DEVICEID_XINFENG_get();
    /**
     * The profile ids are ints, the same Java type that getEqProfile, haid2profile and
     * DeviceConfig_getEquipmentByProfile__SWIG_0 use.
     */
    public final static native int HA_PROFILE_ID_BSPH_get();
    public final static native int HA_PROFILE_ID_GATES_get();
    public final static native int HA_PROFILE_ID_IP_get();
    public final static native int HA_PROFILE_ID_METER645_get();
    public final static native int HA_PROFILE_ID_MODBUS485_get();
    public final static native int HA_PROFILE_ID_NATIVE_get();
    public final static native int HA_PROFILE_ID_NEAT_get();
    public final static native int HA_PROFILE_ID_NETION_get();
    public final static native int HA_PROFILE_ID_SECURITY_get();
    public final static native int HA_PROFILE_ID_ZIGBEE_get();
    /**
     * Read live like the other profile ids.
     */
    public final static native int HA_PROFILE_INVALID_get();
    /**
     * Takes and returns a String.
     */
    public final static native String MDFile(String jarg1);
    /**
     * These two return addresses, not values. Each call hands back a long that the caller must
     * wrap before using it as a ProtocolEquipmentType.
     */
    public final static native long ProtocolEquipmentType_HomeClient_get();
    public final static native long ProtocolEquipmentType_HomeGateway_get();
    /**
     * Base-address conversion for ProtocolEquipmentType.
     */
    public final static native long ProtocolEquipmentType_SWIGUpcast(long jarg1);
    /**
     * Returns an address, like the ProtocolEquipmentType accessors above.
     */
    public final static native long ProtocolInternetMessage_Alarm_get();
    /**
     * Base-address conversion for ProtocolInternetMessage.
     */
    public final static native long ProtocolInternetMessage_SWIGUpcast(long jarg1);
    /**
     * ProtocolMessage declares no SWIGUpcast entry here, unlike the node types.
     */
    public final static native boolean ProtocolMessage_empty(long jarg1, ProtocolMessage jarg1_);
    /**
     * fromRequest is an instance call taking this message's pair, while fromXml and fromXmlAll are
     * static and take only text. All three return addresses.
     */
    public final static native long ProtocolMessage_fromRequest(long jarg1, ProtocolMessage jarg1_);
    public final static native long ProtocolMessage_fromXml(String jarg1);
    public final static native long ProtocolMessage_fromXmlAll(String jarg1);
    /**
     * getAttr and getAttrEditable are separate entry points returning addresses. setAttr takes a
     * ControlXML pair.
     */
    public final static native long ProtocolMessage_getAttr(long jarg1, ProtocolMessage jarg1_);
    public final static native long ProtocolMessage_getAttrEditable(long jarg1, ProtocolMessage jarg1_);
    public final static native String ProtocolMessage_getError(long jarg1, ProtocolMessage jarg1_);
    public final static native String ProtocolMessage_getFrom(long jarg1, ProtocolMessage jarg1_);
    public final static native String ProtocolMessage_getNodeName(long jarg1, ProtocolMessage jarg1_);
    public final static native String ProtocolMessage_getTo(long jarg1, ProtocolMessage jarg1_);
    public final static native String ProtocolMessage_get_attr(long jarg1, ProtocolMessage jarg1_, String jarg2);
    /**
     * Returns an address rather than a String list.
     */
    public final static native long ProtocolMessage_get_attrNames(long jarg1, ProtocolMessage jarg1_);
    /**
     * A static String, read live on each call.
     */
    public final static native String ProtocolMessage_root_name_get();
    public final static native boolean ProtocolMessage_setAttr(long jarg1, ProtocolMessage jarg1_, long jarg2, ControlXML jarg2_);
    public final static native boolean ProtocolMessage_setError(long jarg1, ProtocolMessage jarg1_, String jarg2);
    public final static native boolean ProtocolMessage_setFrom(long jarg1, ProtocolMessage jarg1_, String jarg2);
    public final static native boolean ProtocolMessage_setTo(long jarg1, ProtocolMessage jarg1_, String jarg2);
    public final static native boolean ProtocolMessage_set_attr(long jarg1, ProtocolMessage jarg1_, String jarg2, String jarg3);
    public final static native String ProtocolMessage_toXml(long jarg1, ProtocolMessage jarg1_);
    /**
     * type returns an int, the same Java type as the first constructor argument of
     * new_ProtocolMessage.
     */
    public final static native int ProtocolMessage_type(long jarg1, ProtocolMessage jarg1_);
    /**
     * uuid is a String with no setter in this class.
     */
    public final static native String ProtocolMessage_uuid(long jarg1, ProtocolMessage jarg1_);
    /**
     * Base-address conversion for SCControlEquipment.
     */
    public final static native long SCControlEquipment_SWIGUpcast(long jarg1);
    public final static native boolean SCControlEquipment_add_txt_child(long jarg1, SCControlEquipment jarg1_, String jarg2, String jarg3);
    public final static native long SCControlEquipment_copy(long jarg1, SCControlEquipment jarg1_);
    public final static native boolean SCControlEquipment_empty(long jarg1, SCControlEquipment jarg1_);
    public final static native long SCControlEquipment_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCControlEquipment_fromXml(String jarg1);
    /**
     * getClassName and getSettingClass are separate getters, and neither has a setter here.
     */
    public final static native String SCControlEquipment_getClassName(long jarg1, SCControlEquipment jarg1_);
    public final static native String SCControlEquipment_getHaid(long jarg1, SCControlEquipment jarg1_);
    public final static native String SCControlEquipment_getIcon(long jarg1, SCControlEquipment jarg1_);
    public final static native String SCControlEquipment_getLabel(long jarg1, SCControlEquipment jarg1_);
    public final static native String SCControlEquipment_getName(long jarg1, SCControlEquipment jarg1_);
    public final static native String SCControlEquipment_getNodeName(long jarg1, SCControlEquipment jarg1_);
    public final static native String SCControlEquipment_getSettingClass(long jarg1, SCControlEquipment jarg1_);
    public final static native String SCControlEquipment_get_attr(long jarg1, SCControlEquipment jarg1_, String jarg2);
    public final static native long SCControlEquipment_next(long jarg1, SCControlEquipment jarg1_);
    public final static native String SCControlEquipment_node_name();
    public final static native long SCControlEquipment_previous(long jarg1, SCControlEquipment jarg1_);
    public final static native boolean SCControlEquipment_set_attr(long jarg1, SCControlEquipment jarg1_, String jarg2, String jarg3);
    public final static native boolean SCControlEquipment_set_txt_child(long jarg1, SCControlEquipment jarg1_, String jarg2, String jarg3);
    public final static native String SCControlEquipment_toXml(long jarg1, SCControlEquipment jarg1_);
    /**
     * Same object-list pattern as the other typed lists, with SCEquipmentTemplate elements.
     */
    public final static native void SCEquipmentTemplateList_add(long jarg1, SCEquipmentTemplateList jarg1_, long jarg2, SCEquipmentTemplate jarg2_);
    public final static native long SCEquipmentTemplateList_capacity(long jarg1, SCEquipmentTemplateList jarg1_);
    public final static native void SCEquipmentTemplateList_clear(long jarg1, SCEquipmentTemplateList jarg1_);
    public final static native long SCEquipmentTemplateList_get(long jarg1, SCEquipmentTemplateList jarg1_, int jarg2);
    public final static native boolean SCEquipmentTemplateList_isEmpty(long jarg1, SCEquipmentTemplateList jarg1_);
    public final static native void SCEquipmentTemplateList_reserve(long jarg1, SCEquipmentTemplateList jarg1_, long jarg2);
    public final static native void SCEquipmentTemplateList_set(long jarg1, SCEquipmentTemplateList jarg1_, int jarg2, long jarg3, SCEquipmentTemplate jarg3_);
    public final static native long SCEquipmentTemplateList_size(long jarg1, SCEquipmentTemplateList jarg1_);
    /**
     * Base-address conversion for SCEquipmentTemplateParam.
     */
    public final static native long SCEquipmentTemplateParam_SWIGUpcast(long jarg1);
    public final static native boolean SCEquipmentTemplateParam_add_txt_child(long jarg1, SCEquipmentTemplateParam jarg1_, String jarg2, String jarg3);
    public final static native long SCEquipmentTemplateParam_copy(long jarg1, SCEquipmentTemplateParam jarg1_);
    public final static native boolean SCEquipmentTemplateParam_empty(long jarg1, SCEquipmentTemplateParam jarg1_);
    public final static native long SCEquipmentTemplateParam_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCEquipmentTemplateParam_fromXml(String jarg1);
    /**
     * Content, edit, label, name and value each have a getter and a boolean-returning setter, the
     * fullest such set among the template types.
     */
    public final static native String SCEquipmentTemplateParam_getContent(long jarg1, SCEquipmentTemplateParam jarg1_);
    public final static native String SCEquipmentTemplateParam_getEdit(long jarg1, SCEquipmentTemplateParam jarg1_);
    public final static native String SCEquipmentTemplateParam_getLabel(long jarg1, SCEquipmentTemplateParam jarg1_);
    public final static native String SCEquipmentTemplateParam_getName(long jarg1, SCEquipmentTemplateParam jarg1_);
    public final static native String SCEquipmentTemplateParam_getNodeName(long jarg1, SCEquipmentTemplateParam jarg1_);
    public final static native String SCEquipmentTemplateParam_getValue(long jarg1, SCEquipmentTemplateParam jarg1_);
    public final static native String SCEquipmentTemplateParam_get_attr(long jarg1, SCEquipmentTemplateParam jarg1_, String jarg2);
    public final static native long SCEquipmentTemplateParam_next(long jarg1, SCEquipmentTemplateParam jarg1_);
    public final static native String SCEquipmentTemplateParam_node_name();
    public final static native long SCEquipmentTemplateParam_previous(long jarg1, SCEquipmentTemplateParam jarg1_);
    public final static native boolean SCEquipmentTemplateParam_setContent(long jarg1, SCEquipmentTemplateParam jarg1_, String jarg2);
    public final static native boolean SCEquipmentTemplateParam_setEdit(long jarg1, SCEquipmentTemplateParam jarg1_, String jarg2);
    public final static native boolean SCEquipmentTemplateParam_setLabel(long jarg1, SCEquipmentTemplateParam jarg1_, String jarg2);
    public final static native boolean SCEquipmentTemplateParam_setName(long jarg1, SCEquipmentTemplateParam jarg1_, String jarg2);
    public final static native boolean SCEquipmentTemplateParam_setValue(long jarg1, SCEquipmentTemplateParam jarg1_, String jarg2);
    public final static native boolean SCEquipmentTemplateParam_set_attr(long jarg1, SCEquipmentTemplateParam jarg1_, String jarg2, String jarg3);
    public final static native boolean SCEquipmentTemplateParam_set_txt_child(long jarg1, SCEquipmentTemplateParam jarg1_, String jarg2, String jarg3);
    public final static native String SCEquipmentTemplateParam_toXml(long jarg1, SCEquipmentTemplateParam jarg1_);
    /**
     * Base-address conversion for SCEquipmentTemplate.
     */
    public final static native long SCEquipmentTemplate_SWIGUpcast(long jarg1);
    public final static native boolean SCEquipmentTemplate_add_txt_child(long jarg1, SCEquipmentTemplate jarg1_, String jarg2, String jarg3);
    /**
     * clearParam returns nothing, while setParam below returns a boolean.
     */
    public final static native void SCEquipmentTemplate_clearParam(long jarg1, SCEquipmentTemplate jarg1_);
    public final static native long SCEquipmentTemplate_copy(long jarg1, SCEquipmentTemplate jarg1_);
    public final static native boolean SCEquipmentTemplate_empty(long jarg1, SCEquipmentTemplate jarg1_);
    public final static native long SCEquipmentTemplate_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCEquipmentTemplate_fromXml(String jarg1);
    public final static native String SCEquipmentTemplate_getClassName(long jarg1, SCEquipmentTemplate jarg1_);
    public final static native String SCEquipmentTemplate_getControlequipment(long jarg1, SCEquipmentTemplate jarg1_);
    public final static native long SCEquipmentTemplate_getFirstParam(long jarg1, SCEquipmentTemplate jarg1_);
    public final static native String SCEquipmentTemplate_getIcon(long jarg1, SCEquipmentTemplate jarg1_);
    public final static native String SCEquipmentTemplate_getLabel(long jarg1, SCEquipmentTemplate jarg1_);
    public final static native String SCEquipmentTemplate_getName(long jarg1, SCEquipmentTemplate jarg1_);
    public final static native String SCEquipmentTemplate_getNodeName(long jarg1, SCEquipmentTemplate jarg1_);
    public final static native long SCEquipmentTemplate_getParam(long jarg1, SCEquipmentTemplate jarg1_, String jarg2);
    /**
     * Returns the parameter description as a single String, so no address needs handling.
     */
    public final static native String SCEquipmentTemplate_getParamsDescribe(long jarg1, SCEquipmentTemplate jarg1_);
    public final static native String SCEquipmentTemplate_getType(long jarg1, SCEquipmentTemplate jarg1_);
    public final static native String SCEquipmentTemplate_get_attr(long jarg1, SCEquipmentTemplate jarg1_, String jarg2);
    public final static native long SCEquipmentTemplate_next(long jarg1, SCEquipmentTemplate jarg1_);
    public final static native String SCEquipmentTemplate_node_name();
    public final static native long SCEquipmentTemplate_previous(long jarg1, SCEquipmentTemplate jarg1_);
    public final static native boolean SCEquipmentTemplate_setParam(long jarg1, SCEquipmentTemplate jarg1_, long jarg2, SCEquipmentTemplateParam jarg2_);
    public final static native boolean SCEquipmentTemplate_set_attr(long jarg1, SCEquipmentTemplate jarg1_, String jarg2, String jarg3);
    public final static native boolean SCEquipmentTemplate_set_txt_child(long jarg1, SCEquipmentTemplate jarg1_, String jarg2, String jarg3);
    public final static native String SCEquipmentTemplate_toXml(long jarg1, SCEquipmentTemplate jarg1_);
    /**
     * Base-address conversion for SCEquipmentType.
     */
    public final static native long SCEquipmentType_SWIGUpcast(long jarg1);
    public final static native boolean SCEquipmentType_add_txt_child(long jarg1, SCEquipmentType jarg1_, String jarg2, String jarg3);
    public final static native long SCEquipmentType_copy(long jarg1, SCEquipmentType jarg1_);
    public final static native boolean SCEquipmentType_empty(long jarg1, SCEquipmentType jarg1_);
    public final static native long SCEquipmentType_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCEquipmentType_fromXml(String jarg1);
    public final static native String SCEquipmentType_getIcon(long jarg1, SCEquipmentType jarg1_);
    public final static native String SCEquipmentType_getLabel(long jarg1, SCEquipmentType jarg1_);
    public final static native String SCEquipmentType_getName(long jarg1, SCEquipmentType jarg1_);
    public final static native String SCEquipmentType_getNodeName(long jarg1, SCEquipmentType jarg1_);
    public final static native String SCEquipmentType_get_attr(long jarg1, SCEquipmentType jarg1_, String jarg2);
    public final static native long SCEquipmentType_next(long jarg1, SCEquipmentType jarg1_);
    public final static native String SCEquipmentType_node_name();
    public final static native long SCEquipmentType_previous(long jarg1, SCEquipmentType jarg1_);
    public final static native boolean SCEquipmentType_set_attr(long jarg1, SCEquipmentType jarg1_, String jarg2, String jarg3);
    public final static native boolean SCEquipmentType_set_txt_child(long jarg1, SCEquipmentType jarg1_, String jarg2, String jarg3);
    public final static native String SCEquipmentType_toXml(long jarg1, SCEquipmentType jarg1_);
    /**
     * Base-address conversion for SCMenuItem.
     */
    public final static native long SCMenuItem_SWIGUpcast(long jarg1);
    public final static native boolean SCMenuItem_add_txt_child(long jarg1, SCMenuItem jarg1_, String jarg2, String jarg3);
    public final static native long SCMenuItem_copy(long jarg1, SCMenuItem jarg1_);
    public final static native boolean SCMenuItem_empty(long jarg1, SCMenuItem jarg1_);
    public final static native long SCMenuItem_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCMenuItem_fromXml(String jarg1);
    /**
     * getActivity returns a String and has no setter here.
     */
    public final static native String SCMenuItem_getActivity(long jarg1, SCMenuItem jarg1_);
    public final static native String SCMenuItem_getIcon(long jarg1, SCMenuItem jarg1_);
    public final static native String SCMenuItem_getLabel(long jarg1, SCMenuItem jarg1_);
    public final static native String SCMenuItem_getName(long jarg1, SCMenuItem jarg1_);
    public final static native String SCMenuItem_getNodeName(long jarg1, SCMenuItem jarg1_);
    public final static native String SCMenuItem_get_attr(long jarg1, SCMenuItem jarg1_, String jarg2);
    public final static native long SCMenuItem_next(long jarg1, SCMenuItem jarg1_);
    public final static native String SCMenuItem_node_name();
    public final static native long SCMenuItem_previous(long jarg1, SCMenuItem jarg1_);
    public final static native boolean SCMenuItem_set_attr(long jarg1, SCMenuItem jarg1_, String jarg2, String jarg3);
    public final static native boolean SCMenuItem_set_txt_child(long jarg1, SCMenuItem jarg1_, String jarg2, String jarg3);
    public final static native String SCMenuItem_toXml(long jarg1, SCMenuItem jarg1_);
    /**
     * Base-address conversion for SCSecurity.
     */
    public final static native long SCSecurity_SWIGUpcast(long jarg1);
    public final static native boolean SCSecurity_add_txt_child(long jarg1, SCSecurity jarg1_, String jarg2, String jarg3);
    public final static native long SCSecurity_copy(long jarg1, SCSecurity jarg1_);
    public final static native boolean SCSecurity_empty(long jarg1, SCSecurity jarg1_);
    public final static native long SCSecurity_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCSecurity_fromXml(String jarg1);
    public final static native String SCSecurity_getIcon(long jarg1, SCSecurity jarg1_);
    public final static native String SCSecurity_getLabel(long jarg1, SCSecurity jarg1_);
    public final static native String SCSecurity_getName(long jarg1, SCSecurity jarg1_);
    public final static native String SCSecurity_getNodeName(long jarg1, SCSecurity jarg1_);
    public final static native String SCSecurity_get_attr(long jarg1, SCSecurity jarg1_, String jarg2);
    public final static native long SCSecurity_next(long jarg1, SCSecurity jarg1_);
    public final static native String SCSecurity_node_name();
    public final static native long SCSecurity_previous(long jarg1, SCSecurity jarg1_);
    public final static native boolean SCSecurity_set_attr(long jarg1, SCSecurity jarg1_, String jarg2, String jarg3);
    public final static native boolean SCSecurity_set_txt_child(long jarg1, SCSecurity jarg1_, String jarg2, String jarg3);
    public final static native String SCSecurity_toXml(long jarg1, SCSecurity jarg1_);
    /**
     * Base-address conversion for SCSms.
     */
    public final static native long SCSms_SWIGUpcast(long jarg1);
    public final static native boolean SCSms_add_txt_child(long jarg1, SCSms jarg1_, String jarg2, String jarg3);
    public final static native long SCSms_copy(long jarg1, SCSms jarg1_);
    public final static native boolean SCSms_empty(long jarg1, SCSms jarg1_);
    public final static native long SCSms_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCSms_fromXml(String jarg1);
    /**
     * Takes a String key and returns the matching message as a String.
     */
    public final static native String SCSms_getMessage(long jarg1, SCSms jarg1_, String jarg2);
    public final static native String SCSms_getNodeName(long jarg1, SCSms jarg1_);
    public final static native String SCSms_get_attr(long jarg1, SCSms jarg1_, String jarg2);
    public final static native long SCSms_next(long jarg1, SCSms jarg1_);
    public final static native String SCSms_node_name();
    public final static native long SCSms_previous(long jarg1, SCSms jarg1_);
    public final static native boolean SCSms_set_attr(long jarg1, SCSms jarg1_, String jarg2, String jarg3);
    public final static native boolean SCSms_set_txt_child(long jarg1, SCSms jarg1_, String jarg2, String jarg3);
    public final static native String SCSms_toXml(long jarg1, SCSms jarg1_);
    /**
     * Base-address conversion for SCSystemCenter.
     */
    public final static native long SCSystemCenter_SWIGUpcast(long jarg1);
    public final static native boolean SCSystemCenter_add_txt_child(long jarg1, SCSystemCenter jarg1_, String jarg2, String jarg3);
    public final static native long SCSystemCenter_copy(long jarg1, SCSystemCenter jarg1_);
    public final static native boolean SCSystemCenter_empty(long jarg1, SCSystemCenter jarg1_);
    public final static native long SCSystemCenter_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCSystemCenter_fromXml(String jarg1);
    public final static native String SCSystemCenter_getCloudSer(long jarg1, SCSystemCenter jarg1_);
    public final static native String SCSystemCenter_getManagerSer(long jarg1, SCSystemCenter jarg1_);
    public final static native String SCSystemCenter_getNodeName(long jarg1, SCSystemCenter jarg1_);
    public final static native String SCSystemCenter_getServiceSer(long jarg1, SCSystemCenter jarg1_);
    public final static native String SCSystemCenter_getSippassword(long jarg1, SCSystemCenter jarg1_);
    public final static native String SCSystemCenter_getSipusername(long jarg1, SCSystemCenter jarg1_);
    public final static native String SCSystemCenter_get_attr(long jarg1, SCSystemCenter jarg1_, String jarg2);
    public final static native long SCSystemCenter_next(long jarg1, SCSystemCenter jarg1_);
    public final static native String SCSystemCenter_node_name();
    public final static native long SCSystemCenter_previous(long jarg1, SCSystemCenter jarg1_);
    /**
     * setCloudSer returns nothing, unlike the boolean-returning setters elsewhere, so there is no
     * success flag to check.
     */
    public final static native void SCSystemCenter_setCloudSer(long jarg1, SCSystemCenter jarg1_, String jarg2);
    public final static native boolean SCSystemCenter_set_attr(long jarg1, SCSystemCenter jarg1_, String jarg2, String jarg3);
    public final static native boolean SCSystemCenter_set_txt_child(long jarg1, SCSystemCenter jarg1_, String jarg2, String jarg3);
    public final static native String SCSystemCenter_toXml(long jarg1, SCSystemCenter jarg1_);
    /**
     * Base-address conversion for SCSystemDevice.
     */
    public final static native long SCSystemDevice_SWIGUpcast(long jarg1);
    public final static native boolean SCSystemDevice_add_txt_child(long jarg1, SCSystemDevice jarg1_, String jarg2, String jarg3);
    public final static native long SCSystemDevice_copy(long jarg1, SCSystemDevice jarg1_);
    public final static native boolean SCSystemDevice_empty(long jarg1, SCSystemDevice jarg1_);
    public final static native long SCSystemDevice_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCSystemDevice_fromXml(String jarg1);
    public final static native String SCSystemDevice_getIcon(long jarg1, SCSystemDevice jarg1_);
    public final static native String SCSystemDevice_getLabel(long jarg1, SCSystemDevice jarg1_);
    public final static native String SCSystemDevice_getName(long jarg1, SCSystemDevice jarg1_);
    public final static native String SCSystemDevice_getNodeName(long jarg1, SCSystemDevice jarg1_);
    public final static native String SCSystemDevice_get_attr(long jarg1, SCSystemDevice jarg1_, String jarg2);
    public final static native long SCSystemDevice_next(long jarg1, SCSystemDevice jarg1_);
    public final static native String SCSystemDevice_node_name();
    public final static native long SCSystemDevice_previous(long jarg1, SCSystemDevice jarg1_);
    public final static native boolean SCSystemDevice_set_attr(long jarg1, SCSystemDevice jarg1_, String jarg2, String jarg3);
    public final static native boolean SCSystemDevice_set_txt_child(long jarg1, SCSystemDevice jarg1_, String jarg2, String jarg3);
    public final static native String SCSystemDevice_toXml(long jarg1, SCSystemDevice jarg1_);
    /**
     * Base-address conversion for SCSystemIndex.
     */
    public final static native long SCSystemIndex_SWIGUpcast(long jarg1);
    public final static native boolean SCSystemIndex_add_txt_child(long jarg1, SCSystemIndex jarg1_, String jarg2, String jarg3);
    public final static native long SCSystemIndex_copy(long jarg1, SCSystemIndex jarg1_);
    public final static native boolean SCSystemIndex_empty(long jarg1, SCSystemIndex jarg1_);
    public final static native long SCSystemIndex_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCSystemIndex_fromXml(String jarg1);
    public final static native String SCSystemIndex_getActivity(long jarg1, SCSystemIndex jarg1_);
    public final static native String SCSystemIndex_getIcon(long jarg1, SCSystemIndex jarg1_);
    public final static native String SCSystemIndex_getLabel(long jarg1, SCSystemIndex jarg1_);
    public final static native String SCSystemIndex_getName(long jarg1, SCSystemIndex jarg1_);
    public final static native String SCSystemIndex_getNodeName(long jarg1, SCSystemIndex jarg1_);
    public final static native String SCSystemIndex_get_attr(long jarg1, SCSystemIndex jarg1_, String jarg2);
    public final static native long SCSystemIndex_next(long jarg1, SCSystemIndex jarg1_);
    public final static native String SCSystemIndex_node_name();
    public final static native long SCSystemIndex_previous(long jarg1, SCSystemIndex jarg1_);
    public final static native boolean SCSystemIndex_set_attr(long jarg1, SCSystemIndex jarg1_, String jarg2, String jarg3);
    public final static native boolean SCSystemIndex_set_txt_child(long jarg1, SCSystemIndex jarg1_, String jarg2, String jarg3);
    public final static native String SCSystemIndex_toXml(long jarg1, SCSystemIndex jarg1_);
    /**
     * Base-address conversion for SCSystemProtocol.
     */
    public final static native long SCSystemProtocol_SWIGUpcast(long jarg1);
    public final static native boolean SCSystemProtocol_add_txt_child(long jarg1, SCSystemProtocol jarg1_, String jarg2, String jarg3);
    public final static native long SCSystemProtocol_copy(long jarg1, SCSystemProtocol jarg1_);
    public final static native boolean SCSystemProtocol_empty(long jarg1, SCSystemProtocol jarg1_);
    public final static native long SCSystemProtocol_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCSystemProtocol_fromXml(String jarg1);
    /**
     * Values such as the baud rate come back as Strings, and any numeric use needs parsing by the
     * caller.
     */
    public final static native String SCSystemProtocol_get485Ctl(long jarg1, SCSystemProtocol jarg1_);
    public final static native String SCSystemProtocol_getBaudRate(long jarg1, SCSystemProtocol jarg1_);
    public final static native String SCSystemProtocol_getLabel(long jarg1, SCSystemProtocol jarg1_);
    public final static native String SCSystemProtocol_getName(long jarg1, SCSystemProtocol jarg1_);
    public final static native String SCSystemProtocol_getNodeName(long jarg1, SCSystemProtocol jarg1_);
    public final static native String SCSystemProtocol_getProfile(long jarg1, SCSystemProtocol jarg1_);
    public final static native String SCSystemProtocol_getSerial(long jarg1, SCSystemProtocol jarg1_);
    public final static native String SCSystemProtocol_get_attr(long jarg1, SCSystemProtocol jarg1_, String jarg2);
    /**
     * isEnable returns a boolean, unlike getEnable on DCClockItem, which returns a String.
     */
    public final static native boolean SCSystemProtocol_isEnable(long jarg1, SCSystemProtocol jarg1_);
    public final static native long SCSystemProtocol_next(long jarg1, SCSystemProtocol jarg1_);
    public final static native String SCSystemProtocol_node_name();
    public final static native long SCSystemProtocol_previous(long jarg1, SCSystemProtocol jarg1_);
    public final static native boolean SCSystemProtocol_set_attr(long jarg1, SCSystemProtocol jarg1_, String jarg2, String jarg3);
    public final static native boolean SCSystemProtocol_set_txt_child(long jarg1, SCSystemProtocol jarg1_, String jarg2, String jarg3);
    public final static native String SCSystemProtocol_toXml(long jarg1, SCSystemProtocol jarg1_);
    /**
     * Base-address conversion for SCSystemServer.
     */
    public final static native long SCSystemServer_SWIGUpcast(long jarg1);
    public final static native boolean SCSystemServer_add_txt_child(long jarg1, SCSystemServer jarg1_, String jarg2, String jarg3);
    public final static native long SCSystemServer_copy(long jarg1, SCSystemServer jarg1_);
    public final static native boolean SCSystemServer_empty(long jarg1, SCSystemServer jarg1_);
    public final static native long SCSystemServer_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCSystemServer_fromXml(String jarg1);
    public final static native String SCSystemServer_getCert(long jarg1, SCSystemServer jarg1_);
    public final static native String SCSystemServer_getExtAddr(long jarg1, SCSystemServer jarg1_);
    public final static native String SCSystemServer_getIp(long jarg1, SCSystemServer jarg1_);
    public final static native String SCSystemServer_getMsgType(long jarg1, SCSystemServer jarg1_);
    public final static native String SCSystemServer_getName(long jarg1, SCSystemServer jarg1_);
    public final static native String SCSystemServer_getNodeName(long jarg1, SCSystemServer jarg1_);
    public final static native String SCSystemServer_getPass(long jarg1, SCSystemServer jarg1_);
    /**
     * The port is a String here, while GlobalEntity's port constants are int.
     */
    public final static native String SCSystemServer_getPort(long jarg1, SCSystemServer jarg1_);
    public final static native String SCSystemServer_getType(long jarg1, SCSystemServer jarg1_);
    public final static native String SCSystemServer_getUser(long jarg1, SCSystemServer jarg1_);
    public final static native String SCSystemServer_get_attr(long jarg1, SCSystemServer jarg1_, String jarg2);
    public final static native long SCSystemServer_next(long jarg1, SCSystemServer jarg1_);
    public final static native String SCSystemServer_node_name();
    public final static native long SCSystemServer_previous(long jarg1, SCSystemServer jarg1_);
    public final static native boolean SCSystemServer_setCert(long jarg1, SCSystemServer jarg1_, String jarg2);
    public final static native boolean SCSystemServer_setExtAddr(long jarg1, SCSystemServer jarg1_, String jarg2);
    public final static native boolean SCSystemServer_setIp(long jarg1, SCSystemServer jarg1_, String jarg2);
    public final static native boolean SCSystemServer_setMsgType(long jarg1, SCSystemServer jarg1_, String jarg2);
    public final static native boolean SCSystemServer_setName(long jarg1, SCSystemServer jarg1_, String jarg2);
    public final static native boolean SCSystemServer_setPass(long jarg1, SCSystemServer jarg1_, String jarg2);
    public final static native boolean SCSystemServer_setPort(long jarg1, SCSystemServer jarg1_, String jarg2);
    public final static native boolean SCSystemServer_setType(long jarg1, SCSystemServer jarg1_, String jarg2);
    public final static native boolean SCSystemServer_setUser(long jarg1, SCSystemServer jarg1_, String jarg2);
    public final static native boolean SCSystemServer_set_attr(long jarg1, SCSystemServer jarg1_, String jarg2, String jarg3);
    public final static native boolean SCSystemServer_set_txt_child(long jarg1, SCSystemServer jarg1_, String jarg2, String jarg3);
    public final static native String SCSystemServer_toXml(long jarg1, SCSystemServer jarg1_);
    /**
     * Base-address conversion for SCSystem.
     */
    public final static native long SCSystem_SWIGUpcast(long jarg1);
    public final static native boolean SCSystem_add_txt_child(long jarg1, SCSystem jarg1_, String jarg2, String jarg3);
    public final static native long SCSystem_copy(long jarg1, SCSystem jarg1_);
    public final static native boolean SCSystem_empty(long jarg1, SCSystem jarg1_);
    /**
     * existUser and existUser2 share one shape, a String returning a boolean, and are told apart
     * only by name.
     */
    public final static native boolean SCSystem_existUser(long jarg1, SCSystem jarg1_, String jarg2);
    public final static native boolean SCSystem_existUser2(long jarg1, SCSystem jarg1_, String jarg2);
    public final static native long SCSystem_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCSystem_fromXml(String jarg1);
    /**
     * getCenter and the getFirst getters return addresses.
     */
    public final static native long SCSystem_getCenter(long jarg1, SCSystem jarg1_);
    public final static native String SCSystem_getDeviceID(long jarg1, SCSystem jarg1_);
    public final static native long SCSystem_getFirstDevice(long jarg1, SCSystem jarg1_);
    public final static native long SCSystem_getFirstIndex(long jarg1, SCSystem jarg1_);
    public final static native long SCSystem_getFirstProtocol(long jarg1, SCSystem jarg1_);
    public final static native long SCSystem_getFirstServer(long jarg1, SCSystem jarg1_);
    public final static native long SCSystem_getFirstUser(long jarg1, SCSystem jarg1_);
    public final static native long SCSystem_getFirstView(long jarg1, SCSystem jarg1_);
    public final static native String SCSystem_getHousesCode(long jarg1, SCSystem jarg1_);
    public final static native String SCSystem_getHousesName(long jarg1, SCSystem jarg1_);
    public final static native String SCSystem_getIndexs_fname(long jarg1, SCSystem jarg1_);
    public final static native String SCSystem_getLastStartTime(long jarg1, SCSystem jarg1_);
    public final static native String SCSystem_getNodeName(long jarg1, SCSystem jarg1_);
    /**
     * Takes the profile as a bare long with no proxy.
     */
    public final static native long SCSystem_getProtocolByProfile(long jarg1, SCSystem jarg1_, long jarg2);
    public final static native String SCSystem_getRelationdevices_fname(long jarg1, SCSystem jarg1_);
    public final static native String SCSystem_getRoomno(long jarg1, SCSystem jarg1_);
    public final static native long SCSystem_getSms(long jarg1, SCSystem jarg1_);
    public final static native String SCSystem_getSysconfigVersion(long jarg1, SCSystem jarg1_);
    public final static native String SCSystem_getUseralias(long jarg1, SCSystem jarg1_);
    /**
     * Takes a String key and returns an address.
     */
    public final static native long SCSystem_getView(long jarg1, SCSystem jarg1_, String jarg2);
    public final static native String SCSystem_get_attr(long jarg1, SCSystem jarg1_, String jarg2);
    /**
     * get_child_attr takes a single String, while get_attr takes a single String too. The two are
     * separate native entry points.
     */
    public final static native String SCSystem_get_child_attr(long jarg1, SCSystem jarg1_, String jarg2);
    public final static native long SCSystem_next(long jarg1, SCSystem jarg1_);
    public final static native String SCSystem_node_name();
    public final static native long SCSystem_previous(long jarg1, SCSystem jarg1_);
    /**
     * setDeviceID returns nothing, and setLastStartTime takes no value at all, so the time it
     * stores is chosen natively.
     */
    public final static native void SCSystem_setDeviceID(long jarg1, SCSystem jarg1_, String jarg2);
    public final static native void SCSystem_setLastStartTime(long jarg1, SCSystem jarg1_);
    public final static native boolean SCSystem_set_attr(long jarg1, SCSystem jarg1_, String jarg2, String jarg3);
    public final static native boolean SCSystem_set_txt_child(long jarg1, SCSystem jarg1_, String jarg2, String jarg3);
    public final static native String SCSystem_toXml(long jarg1, SCSystem jarg1_);
    /**
     * Base-address conversion for SCUser.
     */
    public final static native long SCUser_SWIGUpcast(long jarg1);
    public final static native boolean SCUser_add_txt_child(long jarg1, SCUser jarg1_, String jarg2, String jarg3);
    public final static native long SCUser_copy(long jarg1, SCUser jarg1_);
    public final static native boolean SCUser_empty(long jarg1, SCUser jarg1_);
    public final static native long SCUser_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCUser_fromXml(String jarg1);
    /**
     * getIsdefault is the only boolean getter on SCUser.
     */
    public final static native boolean SCUser_getIsdefault(long jarg1, SCUser jarg1_);
    public final static native String SCUser_getName(long jarg1, SCUser jarg1_);
    public final static native String SCUser_getNodeName(long jarg1, SCUser jarg1_);
    public final static native String SCUser_getPassword(long jarg1, SCUser jarg1_);
    public final static native String SCUser_getUsername(long jarg1, SCUser jarg1_);
    public final static native String SCUser_get_attr(long jarg1, SCUser jarg1_, String jarg2);
    public final static native long SCUser_next(long jarg1, SCUser jarg1_);
    public final static native String SCUser_node_name();
    public final static native long SCUser_previous(long jarg1, SCUser jarg1_);
    public final static native boolean SCUser_set_attr(long jarg1, SCUser jarg1_, String jarg2, String jarg3);
    public final static native boolean SCUser_set_txt_child(long jarg1, SCUser jarg1_, String jarg2, String jarg3);
    public final static native String SCUser_toXml(long jarg1, SCUser jarg1_);
    /**
     * Base-address conversion for SCView.
     */
    public final static native long SCView_SWIGUpcast(long jarg1);
    public final static native boolean SCView_add_txt_child(long jarg1, SCView jarg1_, String jarg2, String jarg3);
    public final static native long SCView_copy(long jarg1, SCView jarg1_);
    public final static native boolean SCView_empty(long jarg1, SCView jarg1_);
    public final static native long SCView_fromNodeWrap(long jarg1, XmlNodeWrap jarg1_);
    public final static native long SCView_fromXml(String jarg1);
    public final static native String SCView_getKey(long jarg1, SCView jarg1_);
    public final static native String SCView_getNodeName(long jarg1, SCView jarg1_);
    public final static native String SCView_getValue(long jarg1, SCView jarg1_);
    public final static native String SCView_get_attr(long jarg1, SCView jarg1_, String jarg2);
    public final static native long SCView_next(long jarg1, SCView jarg1_);
    public final static native String SCView_node_name();
    public final static native long SCView_previous(long jarg1, SCView jarg1_);
    public final static native boolean SCView_set_attr(long jarg1, SCView jarg1_, String jarg2, String jarg3);
    public final static native boolean SCView_set_txt_child(long jarg1, SCView jarg1_, String jarg2, String jarg3);
    public final static native String SCView_toXml(long jarg1, SCView jarg1_);
    /**
     * clear and isEmpty for ShortList sit far from the rest of its group. Binding is unaffected.
     */
    public final static native void ShortList_clear(long jarg1, ShortList jarg1_);
    public final static native boolean ShortList_isEmpty(long jarg1, ShortList jarg1_);
    /**
     * A String-to-String map. get, del and has_key take the key as a String, set takes key then
     * value, and size returns a long.
     */
    public final static native void StringMap_clear(long jarg1, StringMap jarg1_);
    public final static native void StringMap_del(long jarg1, StringMap jarg1_, String jarg2);
    public final static native boolean StringMap_empty(long jarg1, StringMap jarg1_);
    /**
     * get returns a String for a key. has_key is the separate entry point for asking whether the
     * key exists.
     */
    public final static native String StringMap_get(long jarg1, StringMap jarg1_, String jarg2);
    public final static native boolean StringMap_has_key(long jarg1, StringMap jarg1_, String jarg2);
    public final static native void StringMap_set(long jarg1, StringMap jarg1_, String jarg2, String jarg3);
    public final static native long StringMap_size(long jarg1, StringMap jarg1_);
    /**
     * The two calls share one shape, a String and a boolean, and differ only by name.
     */
    public final static native void SystemConfig_AddRemoveActiveScene(long jarg1, SystemConfig jarg1_, String jarg2, boolean jarg3);
    public final static native void SystemConfig_AddRemoveActiveSceneStatus(long jarg1, SystemConfig jarg1_, String jarg2, boolean jarg3);
    public final static native void SystemConfig_changeSelectDevices(long jarg1, SystemConfig jarg1_, String jarg2);
    public final static native void SystemConfig_changeSelectSecurity(long jarg1, SystemConfig jarg1_, String jarg2);
    public final static native void SystemConfig_changeUserDefault(long jarg1, SystemConfig jarg1_, String jarg2);
    /**
     * clearUser and removeUser return a boolean, while changeUserDefault returns nothing.
     */
    public final static native boolean SystemConfig_clearUser(long jarg1, SystemConfig jarg1_);
    /**
     * Takes three Strings and a boolean, and reports success as a boolean.
     */
    public final static native boolean SystemConfig_editAccount(long jarg1, SystemConfig jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5);
    public final static native void SystemConfig_editDeviceLabel(long jarg1, SystemConfig jarg1_, String jarg2, String jarg3);
    public final static native void SystemConfig_editSIPAccount(long jarg1, SystemConfig jarg1_, String jarg2, String jarg3);
    public final static native void SystemConfig_editSystemConfig(long jarg1, SystemConfig jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
    /**
     * Each lookup returns an address.
     */
    public final static native long SystemConfig_getControlEquipmentByHAID(long jarg1, SystemConfig jarg1_, String jarg2);
    public final static native long SystemConfig_getControlEquipmentByName(long jarg1, SystemConfig jarg1_, String jarg2);
    public final static native long SystemConfig_getDefaultUsers(long jarg1, SystemConfig jarg1_);
    public final static native long SystemConfig_getEquipmentTemplateByName(long jarg1, SystemConfig jarg1_, String jarg2);
    public final static native long SystemConfig_getEquipmentTemplatesByControlName(long jarg1, SystemConfig jarg1_, String jarg2);
    public final static native long SystemConfig_getEquipmentTypeByName(long jarg1, SystemConfig jarg1_, String jarg2);
    public final static native long SystemConfig_getFirstControlEquipment(long jarg1, SystemConfig jarg1_);
    public final static native long SystemConfig_getFirstEquipmentTemplate(long jarg1, SystemConfig jarg1_);
    public final static native long SystemConfig_getFirstEquipmentType(long jarg1, SystemConfig jarg1_);
    public final static native long SystemConfig_getFirstMenu(long jarg1, SystemConfig jarg1_);
    public final static native long SystemConfig_getFirstSecurity(long jarg1, SystemConfig jarg1_);
    public final static native long SystemConfig_getMenuByName(long jarg1, SystemConfig jarg1_, String jarg2);
    public final static native long SystemConfig_getSecurityByName(long jarg1, SystemConfig jarg1_, String jarg2);
    /**
     * The selection getters return Strings, and changeSelectDevices and changeSelectSecurity take
     * one String each.
     */
    public final static native String SystemConfig_getSelectRelationDevice(long jarg1, SystemConfig jarg1_);
    public final static native String SystemConfig_getSelectSecurity(long jarg1, SystemConfig jarg1_);
    public final static native long SystemConfig_getSystem(long jarg1, SystemConfig jarg1_);
    public final static native String SystemConfig_getVersion(long jarg1, SystemConfig jarg1_);
    /**
     * Returns an address.
     */
    public final static native long SystemConfig_getWIFIEquipmentModels(long jarg1, SystemConfig jarg1_);
    public final static native boolean SystemConfig_removeUser(long jarg1, SystemConfig jarg1_, String jarg2);
    /**
     * Returns the active scenes as a single String. The free retrieveActiveScenes has the same
     * result type but takes no instance.
     */
    public final static native String SystemConfig_retrieveActiveScenes(long jarg1, SystemConfig jarg1_);
    public final static native boolean SystemConfig_saveFile(long jarg1, SystemConfig jarg1_);
    /**
     * _SWIG_0 takes two Strings and a boolean, and _SWIG_1 just the two Strings. Both return a
     * String.
     */
    public final static native String SystemConfig_writeAccount__SWIG_0(long jarg1, SystemConfig jarg1_, String jarg2, String jarg3, boolean jarg4);
    public final static native String SystemConfig_writeAccount__SWIG_1(long jarg1, SystemConfig jarg1_, String jarg2, String jarg3);
    /**
     * writeRelationDevices takes one String and writeSingleRelationDevice two, and neither returns
     * a value.
     */
    public final static native void SystemConfig_writeRelationDevices(long jarg1, SystemConfig jarg1_, String jarg2);
    public final static native void SystemConfig_writeSingleRelationDevice(long jarg1, SystemConfig jarg1_, String jarg2, String jarg3);
    /**
     * The boolean goes straight into the configuration object. The free setAutoReport takes the
     * same boolean with no instance.
     */
    public final static native void SystemConfig_writeWebAutoReport(long jarg1, SystemConfig jarg1_, boolean jarg2);
    /**
     * Four same-typed Strings in and a String back, so argument order alone keeps the fields
     * apart.
     */
    public final static native String SystemConfig_write_License(long jarg1, SystemConfig jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
    /**
     * load_buffer takes the XML text itself and load_file a path. Both report success as a boolean
     * that must be checked before root is used.
     */
    public final static native boolean XmlDocumentWrap_load_buffer(long jarg1, XmlDocumentWrap jarg1_, String jarg2);
    public final static native boolean XmlDocumentWrap_load_file(long jarg1, XmlDocumentWrap jarg1_, String jarg2);
    public final static native String XmlDocumentWrap_print2String(long jarg1, XmlDocumentWrap jarg1_);
    /**
     * Returns the root node's address.
     */
    public final static native long XmlDocumentWrap_root(long jarg1, XmlDocumentWrap jarg1_);
    /**
     * Takes the target path and reports success as a boolean.
     */
    public final static native boolean XmlDocumentWrap_save_file(long jarg1, XmlDocumentWrap jarg1_, String jarg2);
    /**
     * Same object-list pattern as the other typed lists, with XmlNodeWrap elements.
     */
    public final static native void XmlNodeList_add(long jarg1, XmlNodeList jarg1_, long jarg2, XmlNodeWrap jarg2_);
    public final static native long XmlNodeList_capacity(long jarg1, XmlNodeList jarg1_);
    public final static native void XmlNodeList_clear(long jarg1, XmlNodeList jarg1_);
    public final static native long XmlNodeList_get(long jarg1, XmlNodeList jarg1_, int jarg2);
    public final static native boolean XmlNodeList_isEmpty(long jarg1, XmlNodeList jarg1_);
    public final static native void XmlNodeList_reserve(long jarg1, XmlNodeList jarg1_, long jarg2);
    public final static native void XmlNodeList_set(long jarg1, XmlNodeList jarg1_, int jarg2, long jarg3, XmlNodeWrap jarg3_);
    public final static native long XmlNodeList_size(long jarg1, XmlNodeList jarg1_);
    /**
     * addRAWContent returns an address, while addTextChild returns a boolean. Only the first hands
     * back the node it affects.
     */
    public final static native long XmlNodeWrap_addRAWContent(long jarg1, XmlNodeWrap jarg1_, String jarg2, String jarg3);
    public final static native boolean XmlNodeWrap_addTextChild(long jarg1, XmlNodeWrap jarg1_, String jarg2, String jarg3);
    /**
     * Returns the new child's address.
     */
    public final static native long XmlNodeWrap_append_child(long jarg1, XmlNodeWrap jarg1_, String jarg2);
    public final static native String XmlNodeWrap_attribute(long jarg1, XmlNodeWrap jarg1_, String jarg2);
    public final static native long XmlNodeWrap_child(long jarg1, XmlNodeWrap jarg1_, String jarg2);
    /**
     * _SWIG_0 takes no argument and _SWIG_1 a child name, and both return the value as a String.
     */
    public final static native String XmlNodeWrap_child_value__SWIG_0(long jarg1, XmlNodeWrap jarg1_);
    public final static native String XmlNodeWrap_child_value__SWIG_1(long jarg1, XmlNodeWrap jarg1_, String jarg2);
    public final static native boolean XmlNodeWrap_empty(long jarg1, XmlNodeWrap jarg1_);
    public final static native String XmlNodeWrap_name(long jarg1, XmlNodeWrap jarg1_);
    /**
     * Each sibling move has a no-argument form and a form taking a name String, and all return
     * addresses.
     */
    public final static native long XmlNodeWrap_next_sibling__SWIG_0(long jarg1, XmlNodeWrap jarg1_);
    public final static native long XmlNodeWrap_next_sibling__SWIG_1(long jarg1, XmlNodeWrap jarg1_, String jarg2);
    public final static native long XmlNodeWrap_parent(long jarg1, XmlNodeWrap jarg1_);
    public final static native long XmlNodeWrap_previous_sibling__SWIG_0(long jarg1, XmlNodeWrap jarg1_);
    public final static native long XmlNodeWrap_previous_sibling__SWIG_1(long jarg1, XmlNodeWrap jarg1_, String jarg2);
    public final static native String XmlNodeWrap_print2String(long jarg1, XmlNodeWrap jarg1_);
    public final static native boolean XmlNodeWrap_remove_attribute(long jarg1, XmlNodeWrap jarg1_, String jarg2);
    /**
     * _SWIG_0 removes by an XmlNodeWrap pair and _SWIG_1 by name String. Both report a boolean.
     */
    public final static native boolean XmlNodeWrap_remove_child__SWIG_0(long jarg1, XmlNodeWrap jarg1_, long jarg2, XmlNodeWrap jarg2_);
    public final static native boolean XmlNodeWrap_remove_child__SWIG_1(long jarg1, XmlNodeWrap jarg1_, String jarg2);
    /**
     * select_nodes and select_single take the same String and both return addresses. They differ
     * only by name.
     */
    public final static native long XmlNodeWrap_select_nodes(long jarg1, XmlNodeWrap jarg1_, String jarg2);
    public final static native long XmlNodeWrap_select_single(long jarg1, XmlNodeWrap jarg1_, String jarg2);
    public final static native boolean XmlNodeWrap_set_attribute(long jarg1, XmlNodeWrap jarg1_, String jarg2, String jarg3);
    public final static native boolean XmlNodeWrap_set_name(long jarg1, XmlNodeWrap jarg1_, String jarg2);
    /**
     * set_attribute, set_name and set_node_text each report success as a boolean.
     */
    public final static native boolean XmlNodeWrap_set_node_text(long jarg1, XmlNodeWrap jarg1_, String jarg2);
    public final static native String XmlNodeWrap_value(long jarg1, XmlNodeWrap jarg1_);
    /**
     * Build codes are ints read live, the same Java type as GlobalEntity_BUILD_TYPE_get.
     */
    public final static native int ZYT_BUILD_GW_2440_get();
    public final static native int ZYT_BUILD_GW_ANDROID_get();
    public final static native int ZYT_BUILD_GW_KAIYING_2440_get();
    public final static native int ZYT_BUILD_GW_MAC_get();
    public final static native int ZYT_BUILD_GW_NEAT_get();
    public final static native int ZYT_BUILD_GW_PC_get();
    public final static native int ZYT_BUILD_GW_SHENYANG_2440_get();
    public final static native int ZYT_BUILD_LIB_ANDROID_get();
    public final static native int ZYT_BUILD_LIB_IOS_get();
    public final static native int ZYT_BUILD_LIB_PHP_get();
    /**
     * These run in the opposite direction to the SwigDirector_ relays, from Java into native code.
     * They take the usual address-and-proxy pair, and their remaining parameters match the relays'
     * order, including String, String, boolean for OnStatusNotification.
     */
    public final static native void ZytMsgCallback_OnConnect(long jarg1, ZytMsgCallback jarg1_);
    public final static native void ZytMsgCallback_OnDisconnect(long jarg1, ZytMsgCallback jarg1_);
    public final static native void ZytMsgCallback_OnMessage(long jarg1, ZytMsgCallback jarg1_, String jarg2);
    public final static native void ZytMsgCallback_OnPushMessage(long jarg1, ZytMsgCallback jarg1_, String jarg2);
    public final static native void ZytMsgCallback_OnStatusNotification(long jarg1, ZytMsgCallback jarg1_, String jarg2, String jarg3, boolean jarg4);
    /**
     * Takes the proxy first, then its address, then the flag. The proxy object itself is passed,
     * not only its address.
     */
    public final static native void ZytMsgCallback_change_ownership(ZytMsgCallback obj, long cptr, boolean take_or_release);
    /**
     * Also takes the proxy before its address, followed by two flags. These two calls are the only
     * entries that hand native code the Java callback object with its address.
     */
    public final static native void ZytMsgCallback_director_connect(ZytMsgCallback obj, long cptr, boolean mem_own, boolean weak_global);
    /**
     * connect, disconnect, isconnect, loop and reconnect all take only the client pair and return
     * a boolean. A false result is the only failure signal they give.
     */
    public final static native boolean ZytMsgClient_connect(long jarg1, ZytMsgClient jarg1_);
    public final static native boolean ZytMsgClient_disconnect(long jarg1, ZytMsgClient jarg1_);
    public final static native String ZytMsgClient_find_client_state(long jarg1, ZytMsgClient jarg1_, String jarg2);
    public final static native boolean ZytMsgClient_isconnect(long jarg1, ZytMsgClient jarg1_);
    public final static native boolean ZytMsgClient_loop(long jarg1, ZytMsgClient jarg1_);
    /**
     * Takes two Strings and returns a boolean.
     */
    public final static native boolean ZytMsgClient_publish(long jarg1, ZytMsgClient jarg1_, String jarg2, String jarg3);
    public final static native boolean ZytMsgClient_reconnect(long jarg1, ZytMsgClient jarg1_);
    /**
     * Five same-typed Strings, so argument order alone keeps the fields apart.
     */
    public final static native boolean ZytMsgClient_send_client_desc(long jarg1, ZytMsgClient jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6);
    /**
     * The callback proxy passed here is a JNI local reference for this call only. The declaration
     * itself gives nothing that keeps the callback alive after the call returns.
     */
    public final static native void ZytMsgClient_setCallback(long jarg1, ZytMsgClient jarg1_, long jarg2, ZytMsgCallback jarg2_);
    /**
     * create and destroy take and return nothing, and instance returns an address.
     * delete_ZytSharedLib is a separate entry that takes an explicit address.
     */
    public final static native void ZytSharedLib_create();
    public final static native void ZytSharedLib_destroy();
    public final static native long ZytSharedLib_instance();
    /**
     * The free functions take no instance address, so which configuration they act on is decided
     * natively. The caller has no argument with which to pick one.
     */
    public final static native void addRemoveActiveScene(String jarg1, boolean jarg2);
    public final static native void addRemoveActiveSceneStatus(String jarg1, boolean jarg2);
    /**
     * Each digest takes a Java String and returns a String, not a byte array. Its textual format
     * is set by the native side.
     */
    public final static native String adler_32(String jarg1);
    public final static native String crc_32(String jarg1);
    public final static native String crc_64(String jarg1);
    /**
     * Every destructor takes only an address. Each address should reach a delete_ entry once and
     * no other entry afterwards, since a repeated C++ delete or a use after delete is undefined
     * behaviour.
     */
    public final static native void delete_ConfigBase(long jarg1);
    public final static native void delete_ControlChild(long jarg1);
    public final static native void delete_ControlXML(long jarg1);
    public final static native void delete_DCClockEquipment(long jarg1);
    public final static native void delete_DCClockEquipmentList(long jarg1);
    public final static native void delete_DCClockItem(long jarg1);
    public final static native void delete_DCEquipment(long jarg1);
    public final static native void delete_DCEquipmentList(long jarg1);
    public final static native void delete_DCExtension(long jarg1);
    public final static native void delete_DCScene(long jarg1);
    public final static native void delete_DCSceneEquipment(long jarg1);
    public final static native void delete_DCSceneList(long jarg1);
    public final static native void delete_DCSpatial(long jarg1);
    public final static native void delete_DeviceConfig(long jarg1);
    public final static native void delete_ECGateway(long jarg1);
    public final static native void delete_ECMessage(long jarg1);
    public final static native void delete_ECMessageList(long jarg1);
    public final static native void delete_ECShortcut(long jarg1);
    public final static native void delete_EXT_QUERY_PARAM(long jarg1);
    public final static native void delete_ExtConfig(long jarg1);
    public final static native void delete_ProtocolInternetMessage(long jarg1);
    public final static native void delete_ProtocolMessage(long jarg1);
    public final static native void delete_SCControlEquipment(long jarg1);
    public final static native void delete_SCEquipmentTemplate(long jarg1);
    public final static native void delete_SCEquipmentTemplateList(long jarg1);
    public final static native void delete_SCEquipmentTemplateParam(long jarg1);
    public final static native void delete_SCEquipmentType(long jarg1);
    public final static native void delete_SCMenuItem(long jarg1);
    public final static native void delete_SCSecurity(long jarg1);
    public final static native void delete_SCSms(long jarg1);
    public final static native void delete_SCSystem(long jarg1);
    public final static native void delete_SCSystemCenter(long jarg1);
    public final static native void delete_SCSystemDevice(long jarg1);
    public final static native void delete_SCSystemIndex(long jarg1);
    public final static native void delete_SCSystemProtocol(long jarg1);
    public final static native void delete_SCSystemServer(long jarg1);
    public final static native void delete_SCUser(long jarg1);
    public final static native void delete_SCView(long jarg1);
    public final static native void delete_StringMap(long jarg1);
    public final static native void delete_SystemConfig(long jarg1);
    public final static native void delete_XmlDocumentWrap(long jarg1);
    public final static native void delete_XmlNodeList(long jarg1);
    public final static native void delete_XmlNodeWrap(long jarg1);
    /**
     * Frees a callback's native side by address. Native code must not invoke the SwigDirector_
     * relays for that object afterwards.
     */
    public final static native void delete_ZytMsgCallback(long jarg1);
    public final static native void delete_ZytMsgClient(long jarg1);
    public final static native void delete_ZytSharedLib(long jarg1);
    public final static native void delete_enum_t(long jarg1);
    /**
     * The code and name members each have a _get and _set pair. new_enum_t__SWIG_1 takes the same
     * two Strings, and which one goes first is fixed by the native constructor.
     */
    public final static native String enum_t_code_get(long jarg1, enum_t jarg1_);
    public final static native void enum_t_code_set(long jarg1, enum_t jarg1_, String jarg2);
    public final static native String enum_t_name_get(long jarg1, enum_t jarg1_);
    public final static native void enum_t_name_set(long jarg1, enum_t jarg1_, String jarg2);
    /**
     * Returns an address.
     */
    public final static native long getAllIASType();
    /**
     * Takes a DCClockEquipment pair and returns XML text.
     */
    public final static native String getClockXMLEquipment(long jarg1, DCClockEquipment jarg1_);
    public final static native long getControlEquipmentByHAID(String jarg1);
    /**
     * getEqDt and getEqProfile return ints. getEqParam takes an int index and returns a String.
     */
    public final static native int getEqDt(long jarg1, DCEquipment jarg1_);
    public final static native String getEqParam(long jarg1, DCEquipment jarg1_, int jarg2);
    public final static native int getEqProfile(long jarg1, DCEquipment jarg1_);
    public final static native long getEquipment(String jarg1);
    /**
     * The _SWIG_0 forms add an EXT_QUERY_PARAM pair after the String and two ints, and the _SWIG_1
     * forms omit it. The Dev and Dev2 families have identical parameter lists and differ only by
     * name.
     */
    public final static native long getEquipmentByDev2__SWIG_0(String jarg1, int jarg2, int jarg3, long jarg4, EXT_QUERY_PARAM jarg4_);
    public final static native long getEquipmentByDev2__SWIG_1(String jarg1, int jarg2, int jarg3);
    public final static native long getEquipmentByDev__SWIG_0(String jarg1, int jarg2, int jarg3, long jarg4, EXT_QUERY_PARAM jarg4_);
    public final static native long getEquipmentByDev__SWIG_1(String jarg1, int jarg2, int jarg3);
    public final static native String getEquipmentHaid(long jarg1, DCEquipment jarg1_);
    /**
     * Takes no instance, unlike DeviceConfig_getFirstEquipment, so the source object is chosen
     * natively.
     */
    public final static native long getFirstEquipment();
    public final static native long getScene(String jarg1);
    public final static native long getSceneByGidSid(String jarg1, String jarg2);
    /**
     * _SWIG_0 takes nothing and _SWIG_1 a String, and both return an int. setSelectSecurity takes
     * that same int type.
     */
    public final static native int getSelectSecurity__SWIG_0();
    public final static native int getSelectSecurity__SWIG_1(String jarg1);
    public final static native String getSpatilName(String jarg1);
    public final static native String getTURNPass();
    public final static native String getTURNUser();
    public final static native String getXMLEquipment(long jarg1, DCEquipment jarg1_);
    public final static native String getXMLEquipments(long jarg1, DCEquipmentList jarg1_);
    public final static native long get_HAID_DT_Equipments(String jarg1);
    /**
     * ha_attr2str and str2ha_attr have mirror-image types, int to String and String to int. Their
     * types alone do not guarantee that a value survives a round trip.
     */
    public final static native String ha_attr2str(int jarg1);
    /**
     * haid2dt and haid2profile return ints from a HAID String, while haid2sdt and haid2sprofile
     * return the same kinds of result as Strings.
     */
    public final static native int haid2dt(String jarg1);
    public final static native int haid2profile(String jarg1);
    public final static native String haid2sdt(String jarg1);
    public final static native String haid2sprofile(String jarg1);
    /**
     * id2str and str2id have mirror-image types, int to String and String to int.
     */
    public final static native String id2str(int jarg1);
    public final static native String md5(String jarg1);
    /**
     * No-argument constructors return a fresh address, and each has a matching delete_ entry.
     */
    public final static native long new_ControlXML();
    public final static native long new_DCClockEquipment();
    /**
     * The list constructors come in pairs: _SWIG_0 with no argument, and _SWIG_1 with a single
     * bare long.
     */
    public final static native long new_DCClockEquipmentList__SWIG_0();
    public final static native long new_DCClockEquipmentList__SWIG_1(long jarg1);
    public final static native long new_DCClockItem();
    public final static native long new_DCEquipment();
    public final static native long new_DCEquipmentList__SWIG_0();
    public final static native long new_DCEquipmentList__SWIG_1(long jarg1);
    public final static native long new_DCExtension();
    public final static native long new_DCScene();
    public final static native long new_DCSceneEquipment();
    public final static native long new_DCSceneList__SWIG_0();
    public final static native long new_DCSceneList__SWIG_1(long jarg1);
    public final static native long new_DCSpatial();
    /**
     * Takes one String, the same shape as new_SystemConfig, new_ExtConfig and new_ZytMsgClient.
     */
    public final static native long new_DeviceConfig(String jarg1);
    public final static native long new_ECGateway();
    public final static native long new_ECMessage();
    public final static native long new_ECMessageList__SWIG_0();
    public final static native long new_ECMessageList__SWIG_1(long jarg1);
    public final static native long new_ECShortcut();
    public final static native long new_EXT_QUERY_PARAM();
    public final static native long new_ExtConfig(String jarg1);
    /**
     * _SWIG_0 takes nothing and _SWIG_1 two Strings.
     */
    public final static native long new_ProtocolEquipmentType__SWIG_0();
    public final static native long new_ProtocolEquipmentType__SWIG_1(String jarg1, String jarg2);
    public final static native long new_ProtocolInternetMessage__SWIG_0();
    public final static native long new_ProtocolInternetMessage__SWIG_1(String jarg1, String jarg2);
    /**
     * _SWIG_0 takes an int and a String, and _SWIG_1 only the int. The int has the type that
     * ProtocolMessage_type later returns.
     */
    public final static native long new_ProtocolMessage__SWIG_0(int jarg1, String jarg2);
    public final static native long new_ProtocolMessage__SWIG_1(int jarg1);
    public final static native long new_SCControlEquipment();
    public final static native long new_SCEquipmentTemplate();
    public final static native long new_SCEquipmentTemplateList__SWIG_0();
    public final static native long new_SCEquipmentTemplateList__SWIG_1(long jarg1);
    public final static native long new_SCEquipmentTemplateParam();
    public final static native long new_SCEquipmentType();
    public final static native long new_SCMenuItem();
    public final static native long new_SCSecurity();
    public final static native long new_SCSms();
    public final static native long new_SCSystem();
    public final static native long new_SCSystemCenter();
    public final static native long new_SCSystemDevice();
    public final static native long new_SCSystemIndex();
    public final static native long new_SCSystemProtocol();
    public final static native long new_SCSystemServer();
    public final static native long new_SCUser();
    public final static native long new_SCView();
    /**
     * _SWIG_1 takes an existing StringMap pair, whose proxy stays reachable during construction.
     */
    public final static native long new_StringMap__SWIG_0();
    public final static native long new_StringMap__SWIG_1(long jarg1, StringMap jarg1_);
    public final static native long new_SystemConfig(String jarg1);
    public final static native long new_XmlDocumentWrap();
    public final static native long new_XmlNodeList__SWIG_0();
    public final static native long new_XmlNodeList__SWIG_1(long jarg1);
    public final static native long new_XmlNodeWrap();
    /**
     * Returns the native address of a new callback.
     */
    public final static native long new_ZytMsgCallback();
    /**
     * Takes one String and returns the client's address. The ZytMsgClient_ calls need that address
     * paired with its proxy.
     */
    public final static native long new_ZytMsgClient(String jarg1);
    /**
     * _SWIG_0 takes nothing and _SWIG_1 two Strings.
     */
    public final static native long new_enum_t__SWIG_0();
    public final static native long new_enum_t__SWIG_1(String jarg1, String jarg2);
    /**
     * Takes no instance, parallel to SystemConfig_retrieveActiveScenes.
     */
    public final static native String retrieveActiveScenes();
    /**
     * The free form of writeWebAutoReport's boolean, with no instance argument.
     */
    public final static native void setAutoReport(boolean jarg1);
    /**
     * _SWIG_0 takes a String and a boolean and returns a boolean, while _SWIG_1 takes only the
     * String and returns nothing. Only the first lets failure be seen.
     */
    public final static native boolean setClockEquipentTimer__SWIG_0(String jarg1, boolean jarg2);
    public final static native void setClockEquipentTimer__SWIG_1(String jarg1);
    public final static native void setSelectSecurity(int jarg1);
    public final static native String sha1(String jarg1);
    public final static native String sha256(String jarg1);
    /**
     * The String-to-int direction of ha_attr2str.
     */
    public final static native int str2ha_attr(String jarg1);
    public final static native int str2id(String jarg1);
    /**
     * Takes and returns a String.
     */
    public final static native String trans_attr_value(String jarg1);

    /**
     * Private, so only the static initializer can call it. That confines this native setup to the
     * single class-initialization run.
     */
    private final static native void swig_module_init();
}
