package zytdroid;

import com.solrono.assistance.*;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/*
 * Stand-in for the native library zyt-droid (libzyt-droid.so) under Robolectric: answers the
 * natives of com.solrono.assistance.zytJNI that the app reaches and forwards them to the
 * plain-Java engine of this package (Zyt, El, Msg, Relay). Registered in robolectric.properties:
 *   shadows=zytdroid.ShadowZytJNI
 *   instrumentedPackages=com.solrono.assistance,com.dalravex.assistance.client
 *
 * Settings (Java system properties):
 *   zyt.remote.host   REMOTE_HOSTNAME, REMOTE_MESSAGE_SERVER_HOSTNAME, relay host (default 127.0.0.1)
 *   zyt.cloud.port    REMOTE_CLOUD_PORT, HTTP port of the cloud stand-in (default 8090)
 *   zyt.relay.port    REMOTE_SRV_PORT, relay port of ZytMsgClient (default 8091)
 *   zyt.multicast.ip  MULTICAST_IP, SSDP group (default 239.255.255.250, as in GWConstants)
 *
 * Relay protocol of ZytMsgClient: TCP, one UTF-8 line per frame, fields split by one space,
 * B64 = Base64 of the UTF-8 bytes.
 *   client to relay:  DESC B64(name) B64(clientId) B64(version) B64(des) B64(data)
 *                         (send_client_desc; the connection is clientId from then on)
 *                     PUB dest B64(content)          (publish content to client dest)
 *                     FIND clientId                  (find_client_state)
 *   relay to client:  MSG from B64(content)          OnMessage(content)
 *                     PUSH B64(content)              OnPushMessage(content)
 *                     STATUS domain clientId 0|1     OnStatusNotification(domain, clientId, online)
 *                     STATE clientId 0|1             answer to FIND ("1", "0"; "" after 3 s)
 *   The socket opening calls OnConnect, its end OnDisconnect.
 * The message XML is described in Msg.
 */
@Implements(className = "com.solrono.assistance.zytJNI")
public class ShadowZytJNI {
    /** Code c when HA_CMDID_E has it, else HA_CMDID_INVALID. */
    static int cmd(int c) {
        try {
            return HA_CMDID_E.swigToEnum(c).swigValue();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** Code t when MSG_TYPE_E has it, else MSG_NULL. */
    static int type(int t) {
        try {
            return MSG_TYPE_E.swigToEnum(t).swigValue();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** Code a when HA_ATTR_E has it, else HA_ATTR_NULL. */
    static int attr(int a) {
        try {
            return HA_ATTR_E.swigToEnum(a).swigValue();
        } catch (IllegalArgumentException e) {
            return Zyt.ATTR_NULL;
        }
    }

    static Relay relay(long h) {
        Object o = Zyt.get(h);
        return o instanceof Relay ? (Relay) o : null;
    }

    /** Calls a ZytMsgCallback back through the SwigDirector entry points, as the native director does. */
    static final class Director implements Relay.Listener {
        private final ZytMsgCallback cb;

        Director(ZytMsgCallback cb) {
            this.cb = cb;
        }

        public void onConnect() {
            zytJNI.SwigDirector_ZytMsgCallback_OnConnect(cb);
        }

        public void onDisconnect() {
            zytJNI.SwigDirector_ZytMsgCallback_OnDisconnect(cb);
        }

        public void onMessage(String content) {
            zytJNI.SwigDirector_ZytMsgCallback_OnMessage(cb, content);
        }

        public void onPush(String content) {
            zytJNI.SwigDirector_ZytMsgCallback_OnPushMessage(cb, content);
        }

        public void onStatus(String domain, String clientId, boolean online) {
            zytJNI.SwigDirector_ZytMsgCallback_OnStatusNotification(cb, domain, clientId, online);
        }
    }

    @Implementation protected static void ConfigManager_Initialize(long a1, ConfigManager o1, String a2, String a3) {
        Zyt.initialize(a2, a3);
    }
    @Implementation protected static long ConfigManager_getDeviceConfig__SWIG_0(long a1, ConfigManager o1, String a2) {
        return Zyt.device(a2);
    }
    @Implementation protected static long ConfigManager_getDeviceConfig__SWIG_1(long a1, ConfigManager o1) {
        return Zyt.device();
    }
    @Implementation protected static long ConfigManager_getExtConfig(long a1, ConfigManager o1) { return Zyt.ext(); }
    @Implementation protected static long ConfigManager_getInstance() { return Zyt.manager(); }
    @Implementation protected static long ConfigManager_getSysConfig(long a1, ConfigManager o1) { return Zyt.sys(); }
    @Implementation protected static void ConfigManager_resetDefDevice(long a1, ConfigManager o1, String a2) { Zyt.reset(a2); }
    @Implementation protected static long ControlXML_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static long ControlXML_copy(long a1, ControlXML o1) { return Zyt.copy(a1); }
    @Implementation protected static boolean ControlXML_empty(long a1, ControlXML o1) { return Zyt.empty(a1); }
    @Implementation protected static boolean ControlXML_existAttr(long a1, ControlXML o1, int a2) { return Zyt.has(a1, a2); }
    @Implementation protected static int ControlXML_getCmdId(long a1, ControlXML o1) { return cmd(Zyt.num(a1, "cmd")); }
    @Implementation protected static String ControlXML_getEqName(long a1, ControlXML o1) { return Zyt.attribute(a1, "eqname"); }
    @Implementation protected static String ControlXML_getValue(long a1, ControlXML o1, int a2) { return Zyt.value(a1, a2); }
    @Implementation protected static String ControlXML_get_attr(long a1, ControlXML o1, String a2) { return Zyt.attribute(a1, a2); }
    @Implementation protected static long ControlXML_next(long a1, ControlXML o1) { return Zyt.next(a1); }
    @Implementation protected static boolean ControlXML_setCmdDelay(long a1, ControlXML o1, int a2) {
        return Zyt.set(a1, "delay", String.valueOf(a2));
    }
    @Implementation protected static boolean ControlXML_setCmdId(long a1, ControlXML o1, int a2) {
        return Zyt.set(a1, "cmd", String.valueOf(a2));
    }
    @Implementation protected static boolean ControlXML_setEqName(long a1, ControlXML o1, String a2) {
        return Zyt.set(a1, "eqname", a2);
    }
    @Implementation protected static boolean ControlXML_setValue(long a1, ControlXML o1, int a2, String a3) {
        return Zyt.text(a1, Msg.key(a2), a3);
    }
    @Implementation protected static boolean ControlXML_set_txt_child(long a1, ControlXML o1, String a2, String a3) {
        return Zyt.text(a1, a2, a3);
    }
    @Implementation protected static String ControlXML_toXml(long a1, ControlXML o1) { return Zyt.xml(a1); }
    @Implementation protected static long DCClockEquipmentList_get(long a1, DCClockEquipmentList o1, int a2) {
        return Zyt.item(a1, a2);
    }
    @Implementation protected static long DCClockEquipmentList_size(long a1, DCClockEquipmentList o1) { return Zyt.size(a1); }
    @Implementation protected static long DCClockEquipment_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static boolean DCClockEquipment_addTimeaction(long a1, DCClockEquipment o1, long a2, DCClockItem o2) {
        return Zyt.append(a1, a2);
    }
    @Implementation protected static long DCClockEquipment_copy(long a1, DCClockEquipment o1) { return Zyt.copy(a1); }
    @Implementation protected static long DCClockEquipment_fromNodeWrap(long a1, XmlNodeWrap o1) { return Zyt.same(a1); }
    @Implementation protected static boolean DCClockEquipment_getEnable(long a1, DCClockEquipment o1) {
        return Zyt.on(a1, "enable");
    }
    @Implementation protected static long DCClockEquipment_getFirstTimeaction(long a1, DCClockEquipment o1) {
        return Zyt.at(a1, "timeaction");
    }
    @Implementation protected static String DCClockEquipment_getFname(long a1, DCClockEquipment o1) { return Zyt.attribute(a1, "fname"); }
    @Implementation protected static String DCClockEquipment_getLabel(long a1, DCClockEquipment o1) { return Zyt.attribute(a1, "label"); }
    @Implementation protected static String DCClockEquipment_getLoops(long a1, DCClockEquipment o1) { return Zyt.attribute(a1, "loops"); }
    @Implementation protected static String DCClockEquipment_getName(long a1, DCClockEquipment o1) { return Zyt.attribute(a1, "name"); }
    @Implementation protected static String DCClockEquipment_getType(long a1, DCClockEquipment o1) { return Zyt.attribute(a1, "type"); }
    @Implementation protected static String DCClockEquipment_getWeeks(long a1, DCClockEquipment o1) { return Zyt.attribute(a1, "weeks"); }
    @Implementation protected static String DCClockEquipment_get_attr(long a1, DCClockEquipment o1, String a2) {
        return Zyt.attribute(a1, a2);
    }
    @Implementation protected static boolean DCClockEquipment_removeTimeaction(long a1, DCClockEquipment o1, String a2) {
        return Zyt.remove(a1, "timeaction", "name", a2);
    }
    @Implementation protected static boolean DCClockEquipment_setEnable(long a1, DCClockEquipment o1, boolean a2) {
        return Zyt.set(a1, "enable", String.valueOf(a2));
    }
    @Implementation protected static boolean DCClockEquipment_setFname(long a1, DCClockEquipment o1, String a2) {
        return Zyt.set(a1, "fname", a2);
    }
    @Implementation protected static boolean DCClockEquipment_setLabel(long a1, DCClockEquipment o1, String a2) {
        return Zyt.set(a1, "label", a2);
    }
    @Implementation protected static boolean DCClockEquipment_setLoops(long a1, DCClockEquipment o1, String a2) {
        return Zyt.set(a1, "loops", a2);
    }
    @Implementation protected static boolean DCClockEquipment_setName(long a1, DCClockEquipment o1, String a2) {
        return Zyt.set(a1, "name", a2);
    }
    @Implementation protected static boolean DCClockEquipment_setType(long a1, DCClockEquipment o1, String a2) {
        return Zyt.set(a1, "type", a2);
    }
    @Implementation protected static boolean DCClockEquipment_setWeeks(long a1, DCClockEquipment o1, String a2) {
        return Zyt.set(a1, "weeks", a2);
    }
    @Implementation protected static boolean DCClockEquipment_set_attr(long a1, DCClockEquipment o1, String a2, String a3) {
        return Zyt.set(a1, a2, a3);
    }
    @Implementation protected static String DCClockEquipment_toXml(long a1, DCClockEquipment o1) { return Zyt.xml(a1); }
    @Implementation protected static long DCClockItem_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static boolean DCClockItem_empty(long a1, DCClockItem o1) { return Zyt.empty(a1); }
    @Implementation protected static long DCClockItem_fromXml(String a1) { return Zyt.parse(a1, "timeaction"); }
    @Implementation protected static long DCClockItem_getControlNodeXML(long a1, DCClockItem o1) {
        return Zyt.control(a1, false);
    }
    @Implementation protected static String DCClockItem_getDate(long a1, DCClockItem o1) { return Zyt.attribute(a1, "date"); }
    @Implementation protected static String DCClockItem_getName(long a1, DCClockItem o1) { return Zyt.attribute(a1, "name"); }
    @Implementation protected static String DCClockItem_getTime(long a1, DCClockItem o1) { return Zyt.attribute(a1, "time"); }
    @Implementation protected static String DCClockItem_get_attr(long a1, DCClockItem o1, String a2) { return Zyt.attribute(a1, a2); }
    @Implementation protected static long DCClockItem_next(long a1, DCClockItem o1) { return Zyt.next(a1); }
    @Implementation protected static boolean DCClockItem_setControlNodeXML(long a1, DCClockItem o1, long a2, ControlXML o2) {
        return Zyt.setControl(a1, a2);
    }
    @Implementation protected static boolean DCClockItem_setDate(long a1, DCClockItem o1, String a2) {
        return Zyt.set(a1, "date", a2);
    }
    @Implementation protected static boolean DCClockItem_setName(long a1, DCClockItem o1, String a2) {
        return Zyt.set(a1, "name", a2);
    }
    @Implementation protected static boolean DCClockItem_setTime(long a1, DCClockItem o1, String a2) {
        return Zyt.set(a1, "time", a2);
    }
    @Implementation protected static boolean DCClockItem_set_attr(long a1, DCClockItem o1, String a2, String a3) {
        return Zyt.set(a1, a2, a3);
    }
    @Implementation protected static String DCClockItem_toXml(long a1, DCClockItem o1) { return Zyt.xml(a1); }
    @Implementation protected static long DCEquipmentList_get(long a1, DCEquipmentList o1, int a2) { return Zyt.item(a1, a2); }
    @Implementation protected static long DCEquipmentList_size(long a1, DCEquipmentList o1) { return Zyt.size(a1); }
    @Implementation protected static long DCEquipment_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static void DCEquipment_clearParam(long a1, DCEquipment o1) { Zyt.clearParams(a1); }
    @Implementation protected static boolean DCEquipment_containParam(long a1, DCEquipment o1, String a2) {
        return Zyt.hasParam(a1, a2);
    }
    @Implementation protected static long DCEquipment_copy(long a1, DCEquipment o1) { return Zyt.copy(a1); }
    @Implementation protected static boolean DCEquipment_empty(long a1, DCEquipment o1) { return Zyt.empty(a1); }
    @Implementation protected static long DCEquipment_fromNodeWrap(long a1, XmlNodeWrap o1) { return Zyt.same(a1); }
    @Implementation protected static boolean DCEquipment_getAllowedremote(long a1, DCEquipment o1) {
        return Zyt.on(a1, "allowedremote");
    }
    @Implementation protected static long DCEquipment_getControlEditable(long a1, DCEquipment o1) {
        return Zyt.control(a1, true);
    }
    @Implementation protected static long DCEquipment_getControlNodeXML(long a1, DCEquipment o1) {
        return Zyt.control(a1, false);
    }
    @Implementation protected static String DCEquipment_getControlequipmentname(long a1, DCEquipment o1) {
        return Zyt.attribute(a1, "controlequipmentname");
    }
    @Implementation protected static String DCEquipment_getCustomIcon(long a1, DCEquipment o1) { return Zyt.attribute(a1, "customicon"); }
    @Implementation protected static String DCEquipment_getEquipmentid(long a1, DCEquipment o1) {
        return Zyt.attribute(a1, "equipmentid");
    }
    @Implementation protected static long DCEquipment_getFirstParam(long a1, DCEquipment o1) { return Zyt.at(a1, "params/parm"); }
    @Implementation protected static String DCEquipment_getHaid(long a1, DCEquipment o1) { return Zyt.attribute(a1, "haid"); }
    @Implementation protected static String DCEquipment_getLabel(long a1, DCEquipment o1) { return Zyt.attribute(a1, "label"); }
    @Implementation protected static String DCEquipment_getName(long a1, DCEquipment o1) { return Zyt.attribute(a1, "name"); }
    @Implementation protected static long DCEquipment_getParam(long a1, DCEquipment o1, String a2) { return Zyt.param(a1, a2); }
    @Implementation protected static String DCEquipment_getParamValue(long a1, DCEquipment o1, String a2) {
        return Zyt.paramValue(a1, a2);
    }
    @Implementation protected static String DCEquipment_getParamsID(long a1, DCEquipment o1) {
        return Zyt.attribute(a1, "params@paramsid");
    }
    @Implementation protected static String DCEquipment_getSecurityname(long a1, DCEquipment o1) {
        return Zyt.attribute(a1, "securityname");
    }
    @Implementation protected static String DCEquipment_getSpatialname(long a1, DCEquipment o1) {
        return Zyt.attribute(a1, "spatialname");
    }
    @Implementation protected static String DCEquipment_getSubType(long a1, DCEquipment o1) { return Zyt.attribute(a1, "subtype"); }
    @Implementation protected static String DCEquipment_getTypeName(long a1, DCEquipment o1) { return Zyt.attribute(a1, "typename"); }
    @Implementation protected static String DCEquipment_getUUID(long a1, DCEquipment o1) { return Zyt.attribute(a1, "uuid"); }
    @Implementation protected static String DCEquipment_get_attr(long a1, DCEquipment o1, String a2) { return Zyt.attribute(a1, a2); }
    @Implementation protected static long DCEquipment_next(long a1, DCEquipment o1) { return Zyt.next(a1); }
    @Implementation protected static boolean DCEquipment_setAllowedremote(long a1, DCEquipment o1, boolean a2) {
        return Zyt.set(a1, "allowedremote", String.valueOf(a2));
    }
    @Implementation protected static boolean DCEquipment_setControlNodeXML(long a1, DCEquipment o1, long a2, ControlXML o2) {
        return Zyt.setControl(a1, a2);
    }
    @Implementation protected static boolean DCEquipment_setControlequipmentname(long a1, DCEquipment o1, String a2) {
        return Zyt.set(a1, "controlequipmentname", a2);
    }
    @Implementation protected static boolean DCEquipment_setCustomIcon(long a1, DCEquipment o1, String a2) {
        return Zyt.set(a1, "customicon", a2);
    }
    @Implementation protected static boolean DCEquipment_setHaid(long a1, DCEquipment o1, String a2) {
        return Zyt.set(a1, "haid", a2);
    }
    @Implementation protected static boolean DCEquipment_setLabel(long a1, DCEquipment o1, String a2) {
        return Zyt.set(a1, "label", a2);
    }
    @Implementation protected static boolean DCEquipment_setName(long a1, DCEquipment o1, String a2) {
        return Zyt.set(a1, "name", a2);
    }
    @Implementation protected static boolean DCEquipment_setParam(long a1, DCEquipment o1, long a2, SCEquipmentTemplateParam o2) {
        return Zyt.setParam(a1, a2);
    }
    @Implementation protected static long DCEquipment_setParamValue(long a1, DCEquipment o1, String a2, String a3) {
        return Zyt.setParamValue(a1, a2, a3);
    }
    @Implementation protected static boolean DCEquipment_setParamsID(long a1, DCEquipment o1, String a2) {
        return Zyt.set(a1, "params@paramsid", a2);
    }
    @Implementation protected static boolean DCEquipment_setSecurityname(long a1, DCEquipment o1, String a2) {
        return Zyt.set(a1, "securityname", a2);
    }
    @Implementation protected static boolean DCEquipment_setSpatialname(long a1, DCEquipment o1, String a2) {
        return Zyt.set(a1, "spatialname", a2);
    }
    @Implementation protected static boolean DCEquipment_setSubType(long a1, DCEquipment o1, String a2) {
        return Zyt.set(a1, "subtype", a2);
    }
    @Implementation protected static boolean DCEquipment_setTypeName(long a1, DCEquipment o1, String a2) {
        return Zyt.set(a1, "typename", a2);
    }
    @Implementation protected static boolean DCEquipment_setUUID(long a1, DCEquipment o1, String a2) {
        return Zyt.set(a1, "uuid", a2);
    }
    @Implementation protected static boolean DCEquipment_set_attr(long a1, DCEquipment o1, String a2, String a3) {
        return Zyt.set(a1, a2, a3);
    }
    @Implementation protected static String DCEquipment_toXml(long a1, DCEquipment o1) { return Zyt.xml(a1); }
    @Implementation protected static long DCSceneList_get(long a1, DCSceneList o1, int a2) { return Zyt.item(a1, a2); }
    @Implementation protected static boolean DCSceneList_isEmpty(long a1, DCSceneList o1) { return Zyt.size(a1) == 0; }
    @Implementation protected static long DCSceneList_size(long a1, DCSceneList o1) { return Zyt.size(a1); }
    @Implementation protected static long DCScene_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static long DCScene_copy(long a1, DCScene o1) { return Zyt.copy(a1); }
    @Implementation protected static boolean DCScene_empty(long a1, DCScene o1) { return Zyt.empty(a1); }
    @Implementation protected static long DCScene_fromNodeWrap(long a1, XmlNodeWrap o1) { return Zyt.same(a1); }
    @Implementation protected static String DCScene_getCode(long a1, DCScene o1) { return Zyt.attribute(a1, "code"); }
    @Implementation protected static String DCScene_getDeny(long a1, DCScene o1) { return Zyt.attribute(a1, "deny"); }
    @Implementation protected static String DCScene_getIcon(long a1, DCScene o1) { return Zyt.attribute(a1, "icon"); }
    @Implementation protected static String DCScene_getLabel(long a1, DCScene o1) { return Zyt.attribute(a1, "label"); }
    @Implementation protected static String DCScene_getName(long a1, DCScene o1) { return Zyt.attribute(a1, "name"); }
    @Implementation protected static String DCScene_get_attr(long a1, DCScene o1, String a2) { return Zyt.attribute(a1, a2); }
    @Implementation protected static String DCScene_getsid(long a1, DCScene o1) { return Zyt.attribute(a1, "sid"); }
    @Implementation protected static boolean DCScene_setIcon(long a1, DCScene o1, String a2) { return Zyt.set(a1, "icon", a2); }
    @Implementation protected static boolean DCScene_setLabel(long a1, DCScene o1, String a2) { return Zyt.set(a1, "label", a2); }
    @Implementation protected static long DCSpatial_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static long DCSpatial_copy(long a1, DCSpatial o1) { return Zyt.copy(a1); }
    @Implementation protected static boolean DCSpatial_empty(long a1, DCSpatial o1) { return Zyt.empty(a1); }
    @Implementation protected static long DCSpatial_fromNodeWrap(long a1, XmlNodeWrap o1) { return Zyt.same(a1); }
    @Implementation protected static String DCSpatial_getIcon(long a1, DCSpatial o1) { return Zyt.attribute(a1, "icon"); }
    @Implementation protected static String DCSpatial_getLabel(long a1, DCSpatial o1) { return Zyt.attribute(a1, "label"); }
    @Implementation protected static String DCSpatial_getName(long a1, DCSpatial o1) { return Zyt.attribute(a1, "name"); }
    @Implementation protected static long DCSpatial_next(long a1, DCSpatial o1) { return Zyt.next(a1); }
    @Implementation protected static long DeviceConfig_fromXml(String a1) { return Zyt.document(a1); }
    @Implementation protected static long DeviceConfig_getClockEquipments(long a1, DeviceConfig o1) {
        return Zyt.list(a1, "clockequipments/clockequipment");
    }
    @Implementation protected static long DeviceConfig_getEquipmentByName(long a1, DeviceConfig o1, String a2) {
        return Zyt.find(a1, "equipments/equipment", "name", a2);
    }
    @Implementation protected static long DeviceConfig_getEquipmentsBySpatial(long a1, DeviceConfig o1, String a2) {
        return Zyt.where(a1, "equipments/equipment", "spatialname", a2, Zyt.SPATIAL_ID.equals(a2));
    }
    @Implementation protected static long DeviceConfig_getFirstEquipment(long a1, DeviceConfig o1) {
        return Zyt.at(a1, "equipments/equipment");
    }
    @Implementation protected static long DeviceConfig_getFirstSpatial(long a1, DeviceConfig o1) {
        return Zyt.at(a1, "spatials/spatial");
    }
    @Implementation protected static long DeviceConfig_getSceneByName(long a1, DeviceConfig o1, String a2) {
        return Zyt.find(a1, "scenes/scene", "name", a2);
    }
    @Implementation protected static long DeviceConfig_getScenes(long a1, DeviceConfig o1) {
        return Zyt.list(a1, "scenes/scene");
    }
    @Implementation protected static long DeviceConfig_getSpatialByName(long a1, DeviceConfig o1, String a2) {
        return Zyt.find(a1, "spatials/spatial", "name", a2);
    }
    @Implementation protected static String DeviceConfig_getSystemNodeValue(long a1, DeviceConfig o1, String a2) {
        return Zyt.text(a1, "system/" + a2);
    }
    @Implementation protected static String DeviceConfig_getVersion(long a1, DeviceConfig o1) { return Zyt.attribute(a1, "version"); }
    @Implementation protected static long ECGateway_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static boolean ECGateway_addMsg(long a1, ECGateway o1, long a2, ECMessage o2) {
        return Zyt.addMessage(a1, a2);
    }
    @Implementation protected static long ECGateway_getFirstSceneShortcut(long a1, ECGateway o1) {
        return Zyt.at(a1, "sceneshortcut");
    }
    @Implementation protected static long ECGateway_getFirstShortcut(long a1, ECGateway o1) { return Zyt.at(a1, "shortcut"); }
    @Implementation protected static long ECMessageList_get(long a1, ECMessageList o1, int a2) { return Zyt.item(a1, a2); }
    @Implementation protected static long ECMessageList_size(long a1, ECMessageList o1) { return Zyt.size(a1); }
    @Implementation protected static long ECMessage_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static long ECMessage_copy(long a1, ECMessage o1) { return Zyt.copy(a1); }
    @Implementation protected static long ECMessage_fromNodeWrap(long a1, XmlNodeWrap o1) { return Zyt.same(a1); }
    @Implementation protected static String ECMessage_getCreateTime(long a1, ECMessage o1) { return Zyt.attribute(a1, "createtime"); }
    @Implementation protected static String ECMessage_getID(long a1, ECMessage o1) { return Zyt.attribute(a1, "id"); }
    @Implementation protected static String ECMessage_getSummary(long a1, ECMessage o1) { return Zyt.attribute(a1, "summary"); }
    @Implementation protected static String ECMessage_getTitle(long a1, ECMessage o1) { return Zyt.attribute(a1, "title"); }
    @Implementation protected static String ECMessage_getUUID(long a1, ECMessage o1) { return Zyt.attribute(a1, "uuid"); }
    @Implementation protected static boolean ECMessage_setCreateTime(long a1, ECMessage o1, String a2) {
        return Zyt.set(a1, "createtime", a2);
    }
    @Implementation protected static boolean ECMessage_setID(long a1, ECMessage o1, String a2) { return Zyt.set(a1, "id", a2); }
    @Implementation protected static boolean ECMessage_setSummary(long a1, ECMessage o1, String a2) {
        return Zyt.set(a1, "summary", a2);
    }
    @Implementation protected static boolean ECMessage_setTitle(long a1, ECMessage o1, String a2) {
        return Zyt.set(a1, "title", a2);
    }
    @Implementation protected static boolean ECMessage_setType(long a1, ECMessage o1, String a2) {
        return Zyt.set(a1, "type", a2);
    }
    @Implementation protected static long ECShortcut_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static boolean ECShortcut_empty(long a1, ECShortcut o1) { return Zyt.empty(a1); }
    @Implementation protected static String ECShortcut_getFname(long a1, ECShortcut o1) { return Zyt.attribute(a1, "fname"); }
    @Implementation protected static long ECShortcut_next(long a1, ECShortcut o1) { return Zyt.next(a1); }
    @Implementation protected static boolean ECShortcut_setFname(long a1, ECShortcut o1, String a2) {
        return Zyt.set(a1, "fname", a2);
    }
    @Implementation protected static boolean ExtConfig_addShortcut(long a1, ExtConfig o1, String a2, long a3, ECShortcut o3) {
        return Zyt.addShortcut(a1, a2, a3, "shortcut");
    }
    @Implementation protected static boolean ExtConfig_addShortcutScene(long a1, ExtConfig o1, String a2, long a3, ECShortcut o3) {
        return Zyt.addShortcut(a1, a2, a3, "sceneshortcut");
    }
    @Implementation protected static long ExtConfig_getGatewayByName(long a1, ExtConfig o1, String a2) {
        return Zyt.gateway(a1, a2);
    }
    @Implementation protected static long ExtConfig_getListMessage(long a1, ExtConfig o1, String a2, String a3) {
        return Zyt.messages(a1, a2, a3);
    }
    @Implementation protected static int ExtConfig_getShortcutScenes(long a1, ExtConfig o1, String a2) {
        return Zyt.count(a1, a2, "sceneshortcut");
    }
    @Implementation protected static int ExtConfig_getShortcuts(long a1, ExtConfig o1, String a2) {
        return Zyt.count(a1, a2, "shortcut");
    }
    @Implementation protected static boolean ExtConfig_removeShortcut(long a1, ExtConfig o1, String a2, long a3, ECShortcut o3) {
        return Zyt.removeShortcut(a1, a2, a3, "shortcut");
    }
    @Implementation protected static boolean ExtConfig_removeShortcutScene(long a1, ExtConfig o1, String a2, long a3, ECShortcut o3) {
        return Zyt.removeShortcut(a1, a2, a3, "sceneshortcut");
    }
    @Implementation protected static boolean ExtConfig_saveFile(long a1, ExtConfig o1) { return Zyt.save(a1); }
    @Implementation protected static int GlobalEntity_BROADCAST_TIME_get() { return Zyt.BROADCAST_TIME; }
    @Implementation protected static long GlobalEntity_COMPILE_get() { return Zyt.COMPILE; }
    @Implementation protected static String GlobalEntity_EQUIPMENT_OTHER_get() { return Zyt.EQUIPMENT_OTHER; }
    @Implementation protected static long GlobalEntity_MAX_INFRAREDSEND_get() { return Zyt.MAX_INFRAREDSEND; }
    @Implementation protected static String GlobalEntity_MULTICAST_IP_get() { return Zyt.multicastIp(); }
    @Implementation protected static int GlobalEntity_MULTICAST_PORT_get() { return Zyt.MULTICAST_PORT; }
    @Implementation protected static String GlobalEntity_NEWLINE_get() { return Zyt.NEWLINE; }
    @Implementation protected static int GlobalEntity_REMOTE_CLOUD_PORT_get() { return Zyt.cloudPort(); }
    @Implementation protected static String GlobalEntity_REMOTE_HOSTNAME_get() { return Zyt.remoteHost(); }
    @Implementation protected static String GlobalEntity_SCENE_HUIJIA_get() { return Zyt.SCENE_HUIJIA; }
    @Implementation protected static String GlobalEntity_SCENE_LIJIA_get() { return Zyt.SCENE_LIJIA; }
    @Implementation protected static int GlobalEntity_SERVER_PORT_get() { return Zyt.SERVER_PORT; }
    @Implementation protected static String GlobalEntity_SPATIAL_ID_get() { return Zyt.SPATIAL_ID; }
    @Implementation protected static String GlobalEntity_SSDP_URN_get() { return Zyt.SSDP_URN; }
    @Implementation protected static int GlobalEntity_TCP_SRV_PORT_get() { return Zyt.TCP_SRV_PORT; }
    @Implementation protected static int HA_DEVICEID_CENTERAIR_DEVICE_get() { return Zyt.DT_CENTERAIR; }
    @Implementation protected static int HA_DEVICEID_ELECEQUIPMENT_CONTROL_DEVICE_get() { return Zyt.DT_ELECEQUIPMENT_CONTROL; }
    @Implementation protected static int HA_DEVICEID_GREE_HVAC_get() { return Zyt.DT_GREE_HVAC; }
    @Implementation protected static int HA_DEVICEID_HEATING_COOLING_BUS_get() { return Zyt.DT_HEATING_COOLING_BUS; }
    @Implementation protected static int HA_DEVICEID_IAS_P2P_CAMERA_DEVICE_get() { return Zyt.DT_P2P_CAMERA; }
    @Implementation protected static int HA_DEVICEID_IAS_VIDEO_DOOR_PHONE_DEVICE_get() { return Zyt.DT_VIDEO_DOOR_PHONE; }
    @Implementation protected static int HA_DEVICEID_IAS_WARNING_DEVICE_get() { return Zyt.DT_IAS_WARNING; }
    @Implementation protected static int HA_DEVICEID_IAS_ZONE_get() { return Zyt.DT_IAS_ZONE; }
    @Implementation protected static int HA_DEVICEID_INFRAREDSEND_get() { return Zyt.DT_INFRAREDSEND; }
    @Implementation protected static int HA_DEVICEID_MEDIA_AUDIO_DEVICE_get() { return Zyt.DT_MEDIA_AUDIO; }
    @Implementation protected static int HA_PROFILE_ID_IP_get() { return Zyt.PROFILE_IP; }
    @Implementation protected static int HA_PROFILE_ID_NEAT_get() { return Zyt.PROFILE_NEAT; }
    @Implementation protected static int HA_PROFILE_ID_SECURITY_get() { return Zyt.PROFILE_SECURITY; }
    @Implementation protected static int HA_PROFILE_ID_ZIGBEE_get() { return Zyt.PROFILE_ZIGBEE; }
    @Implementation protected static boolean ProtocolMessage_empty(long a1, ProtocolMessage o1) { return Zyt.empty(a1); }
    @Implementation protected static long ProtocolMessage_fromRequest(long a1, ProtocolMessage o1) { return Zyt.reply(a1); }
    @Implementation protected static long ProtocolMessage_fromXml(String a1) { return Zyt.parseMessage(a1); }
    @Implementation protected static long ProtocolMessage_getAttr(long a1, ProtocolMessage o1) { return Zyt.attr(a1, false); }
    @Implementation protected static long ProtocolMessage_getAttrEditable(long a1, ProtocolMessage o1) {
        return Zyt.attr(a1, true);
    }
    @Implementation protected static String ProtocolMessage_getError(long a1, ProtocolMessage o1) { return Zyt.attribute(a1, "error"); }
    @Implementation protected static String ProtocolMessage_getFrom(long a1, ProtocolMessage o1) { return Zyt.attribute(a1, "from"); }
    @Implementation protected static String ProtocolMessage_getTo(long a1, ProtocolMessage o1) { return Zyt.attribute(a1, "to"); }
    @Implementation protected static boolean ProtocolMessage_setFrom(long a1, ProtocolMessage o1, String a2) {
        return Zyt.set(a1, "from", a2);
    }
    @Implementation protected static boolean ProtocolMessage_setTo(long a1, ProtocolMessage o1, String a2) {
        return Zyt.set(a1, "to", a2);
    }
    @Implementation protected static String ProtocolMessage_toXml(long a1, ProtocolMessage o1) { return Zyt.xml(a1); }
    @Implementation protected static int ProtocolMessage_type(long a1, ProtocolMessage o1) { return type(Zyt.num(a1, "type")); }
    @Implementation protected static String ProtocolMessage_uuid(long a1, ProtocolMessage o1) { return Zyt.attribute(a1, "uuid"); }
    @Implementation protected static long SCControlEquipment_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static long SCControlEquipment_copy(long a1, SCControlEquipment o1) { return Zyt.copy(a1); }
    @Implementation protected static boolean SCControlEquipment_empty(long a1, SCControlEquipment o1) { return Zyt.empty(a1); }
    @Implementation protected static long SCControlEquipment_fromNodeWrap(long a1, XmlNodeWrap o1) { return Zyt.same(a1); }
    @Implementation protected static String SCControlEquipment_getClassName(long a1, SCControlEquipment o1) {
        return Zyt.attribute(a1, "class");
    }
    @Implementation protected static String SCControlEquipment_getHaid(long a1, SCControlEquipment o1) {
        return Zyt.attribute(a1, "haid");
    }
    @Implementation protected static String SCControlEquipment_getIcon(long a1, SCControlEquipment o1) {
        return Zyt.attribute(a1, "icon");
    }
    @Implementation protected static String SCControlEquipment_getLabel(long a1, SCControlEquipment o1) {
        return Zyt.attribute(a1, "label");
    }
    @Implementation protected static String SCControlEquipment_getName(long a1, SCControlEquipment o1) {
        return Zyt.attribute(a1, "name");
    }
    @Implementation protected static String SCControlEquipment_getSettingClass(long a1, SCControlEquipment o1) {
        return Zyt.attribute(a1, "settingclass");
    }
    @Implementation protected static long SCEquipmentTemplateList_get(long a1, SCEquipmentTemplateList o1, int a2) {
        return Zyt.item(a1, a2);
    }
    @Implementation protected static long SCEquipmentTemplateList_size(long a1, SCEquipmentTemplateList o1) {
        return Zyt.size(a1);
    }
    @Implementation protected static long SCEquipmentTemplateParam_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static long SCEquipmentTemplateParam_copy(long a1, SCEquipmentTemplateParam o1) {
        return Zyt.copy(a1);
    }
    @Implementation protected static boolean SCEquipmentTemplateParam_empty(long a1, SCEquipmentTemplateParam o1) {
        return Zyt.empty(a1);
    }
    @Implementation protected static String SCEquipmentTemplateParam_getContent(long a1, SCEquipmentTemplateParam o1) {
        return Zyt.attribute(a1, "content");
    }
    @Implementation protected static String SCEquipmentTemplateParam_getEdit(long a1, SCEquipmentTemplateParam o1) {
        return Zyt.attribute(a1, "edit");
    }
    @Implementation protected static String SCEquipmentTemplateParam_getLabel(long a1, SCEquipmentTemplateParam o1) {
        return Zyt.attribute(a1, "label");
    }
    @Implementation protected static String SCEquipmentTemplateParam_getName(long a1, SCEquipmentTemplateParam o1) {
        return Zyt.attribute(a1, "name");
    }
    @Implementation protected static String SCEquipmentTemplateParam_getValue(long a1, SCEquipmentTemplateParam o1) {
        return Zyt.attribute(a1, "value");
    }
    @Implementation protected static long SCEquipmentTemplateParam_next(long a1, SCEquipmentTemplateParam o1) {
        return Zyt.next(a1);
    }
    @Implementation protected static boolean SCEquipmentTemplateParam_setContent(long a1, SCEquipmentTemplateParam o1, String a2) {
        return Zyt.set(a1, "content", a2);
    }
    @Implementation protected static boolean SCEquipmentTemplateParam_setEdit(long a1, SCEquipmentTemplateParam o1, String a2) {
        return Zyt.set(a1, "edit", a2);
    }
    @Implementation protected static boolean SCEquipmentTemplateParam_setLabel(long a1, SCEquipmentTemplateParam o1, String a2) {
        return Zyt.set(a1, "label", a2);
    }
    @Implementation protected static boolean SCEquipmentTemplateParam_setName(long a1, SCEquipmentTemplateParam o1, String a2) {
        return Zyt.set(a1, "name", a2);
    }
    @Implementation protected static boolean SCEquipmentTemplateParam_setValue(long a1, SCEquipmentTemplateParam o1, String a2) {
        return Zyt.set(a1, "value", a2);
    }
    @Implementation protected static String SCEquipmentTemplateParam_toXml(long a1, SCEquipmentTemplateParam o1) {
        return Zyt.xml(a1);
    }
    @Implementation protected static long SCEquipmentTemplate_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static void SCEquipmentTemplate_clearParam(long a1, SCEquipmentTemplate o1) { Zyt.clearParams(a1); }
    @Implementation protected static long SCEquipmentTemplate_copy(long a1, SCEquipmentTemplate o1) { return Zyt.copy(a1); }
    @Implementation protected static boolean SCEquipmentTemplate_empty(long a1, SCEquipmentTemplate o1) { return Zyt.empty(a1); }
    @Implementation protected static long SCEquipmentTemplate_fromNodeWrap(long a1, XmlNodeWrap o1) { return Zyt.same(a1); }
    @Implementation protected static long SCEquipmentTemplate_fromXml(String a1) { return Zyt.parse(a1, "model"); }
    @Implementation protected static String SCEquipmentTemplate_getClassName(long a1, SCEquipmentTemplate o1) {
        return Zyt.attribute(a1, "class");
    }
    @Implementation protected static String SCEquipmentTemplate_getControlequipment(long a1, SCEquipmentTemplate o1) {
        return Zyt.attribute(a1, "controlequipment");
    }
    @Implementation protected static long SCEquipmentTemplate_getFirstParam(long a1, SCEquipmentTemplate o1) {
        return Zyt.at(a1, "params/parm");
    }
    @Implementation protected static String SCEquipmentTemplate_getIcon(long a1, SCEquipmentTemplate o1) {
        return Zyt.attribute(a1, "icon");
    }
    @Implementation protected static String SCEquipmentTemplate_getLabel(long a1, SCEquipmentTemplate o1) {
        return Zyt.attribute(a1, "label");
    }
    @Implementation protected static String SCEquipmentTemplate_getName(long a1, SCEquipmentTemplate o1) {
        return Zyt.attribute(a1, "name");
    }
    @Implementation protected static long SCEquipmentTemplate_getParam(long a1, SCEquipmentTemplate o1, String a2) {
        return Zyt.param(a1, a2);
    }
    @Implementation protected static String SCEquipmentTemplate_getParamsDescribe(long a1, SCEquipmentTemplate o1) {
        return Zyt.attribute(a1, "params@describe");
    }
    @Implementation protected static String SCEquipmentTemplate_getType(long a1, SCEquipmentTemplate o1) {
        return Zyt.attribute(a1, "type");
    }
    @Implementation protected static boolean SCEquipmentTemplate_setParam(long a1, SCEquipmentTemplate o1, long a2, SCEquipmentTemplateParam o2) {
        return Zyt.setParam(a1, a2);
    }
    @Implementation protected static long SCEquipmentType_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static long SCEquipmentType_copy(long a1, SCEquipmentType o1) { return Zyt.copy(a1); }
    @Implementation protected static boolean SCEquipmentType_empty(long a1, SCEquipmentType o1) { return Zyt.empty(a1); }
    @Implementation protected static String SCEquipmentType_getIcon(long a1, SCEquipmentType o1) { return Zyt.attribute(a1, "icon"); }
    @Implementation protected static String SCEquipmentType_getLabel(long a1, SCEquipmentType o1) { return Zyt.attribute(a1, "label"); }
    @Implementation protected static String SCEquipmentType_getName(long a1, SCEquipmentType o1) { return Zyt.attribute(a1, "name"); }
    @Implementation protected static long SCEquipmentType_next(long a1, SCEquipmentType o1) { return Zyt.next(a1); }
    @Implementation protected static long SCMenuItem_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static long SCMenuItem_copy(long a1, SCMenuItem o1) { return Zyt.copy(a1); }
    @Implementation protected static boolean SCMenuItem_empty(long a1, SCMenuItem o1) { return Zyt.empty(a1); }
    @Implementation protected static String SCMenuItem_getActivity(long a1, SCMenuItem o1) { return Zyt.attribute(a1, "activity"); }
    @Implementation protected static String SCMenuItem_getIcon(long a1, SCMenuItem o1) { return Zyt.attribute(a1, "icon"); }
    @Implementation protected static String SCMenuItem_getLabel(long a1, SCMenuItem o1) { return Zyt.attribute(a1, "label"); }
    @Implementation protected static String SCMenuItem_getName(long a1, SCMenuItem o1) { return Zyt.attribute(a1, "name"); }
    @Implementation protected static long SCMenuItem_next(long a1, SCMenuItem o1) { return Zyt.next(a1); }
    @Implementation protected static long SCSecurity_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static long SCSecurity_copy(long a1, SCSecurity o1) { return Zyt.copy(a1); }
    @Implementation protected static boolean SCSecurity_empty(long a1, SCSecurity o1) { return Zyt.empty(a1); }
    @Implementation protected static long SCSecurity_fromNodeWrap(long a1, XmlNodeWrap o1) { return Zyt.same(a1); }
    @Implementation protected static String SCSecurity_getIcon(long a1, SCSecurity o1) { return Zyt.attribute(a1, "icon"); }
    @Implementation protected static String SCSecurity_getLabel(long a1, SCSecurity o1) { return Zyt.attribute(a1, "label"); }
    @Implementation protected static String SCSecurity_getName(long a1, SCSecurity o1) { return Zyt.attribute(a1, "name"); }
    @Implementation protected static long SCSecurity_next(long a1, SCSecurity o1) { return Zyt.next(a1); }
    @Implementation protected static boolean SCSecurity_set_attr(long a1, SCSecurity o1, String a2, String a3) {
        return Zyt.set(a1, a2, a3);
    }
    @Implementation protected static long SCSystemCenter_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static String SCSystemCenter_getCloudSer(long a1, SCSystemCenter o1) {
        return Zyt.attribute(a1, "cloudser");
    }
    @Implementation protected static void SCSystemCenter_setCloudSer(long a1, SCSystemCenter o1, String a2) {
        Zyt.set(a1, "cloudser", a2);
    }
    @Implementation protected static long SCSystemDevice_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static boolean SCSystemDevice_empty(long a1, SCSystemDevice o1) { return Zyt.empty(a1); }
    @Implementation protected static String SCSystemDevice_getLabel(long a1, SCSystemDevice o1) { return Zyt.attribute(a1, "label"); }
    @Implementation protected static String SCSystemDevice_getName(long a1, SCSystemDevice o1) { return Zyt.attribute(a1, "name"); }
    @Implementation protected static long SCSystemDevice_next(long a1, SCSystemDevice o1) { return Zyt.next(a1); }
    @Implementation protected static long SCSystemIndex_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static long SCSystemIndex_copy(long a1, SCSystemIndex o1) { return Zyt.copy(a1); }
    @Implementation protected static boolean SCSystemIndex_empty(long a1, SCSystemIndex o1) { return Zyt.empty(a1); }
    @Implementation protected static String SCSystemIndex_getActivity(long a1, SCSystemIndex o1) { return Zyt.attribute(a1, "activity"); }
    @Implementation protected static String SCSystemIndex_getIcon(long a1, SCSystemIndex o1) { return Zyt.attribute(a1, "icon"); }
    @Implementation protected static String SCSystemIndex_getLabel(long a1, SCSystemIndex o1) { return Zyt.attribute(a1, "label"); }
    @Implementation protected static String SCSystemIndex_getName(long a1, SCSystemIndex o1) { return Zyt.attribute(a1, "name"); }
    @Implementation protected static long SCSystemIndex_next(long a1, SCSystemIndex o1) { return Zyt.next(a1); }
    @Implementation protected static long SCSystem_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static long SCSystem_getCenter(long a1, SCSystem o1) { return Zyt.at(a1, "center"); }
    @Implementation protected static long SCSystem_getFirstDevice(long a1, SCSystem o1) {
        return Zyt.at(a1, "relationdevices/device");
    }
    @Implementation protected static long SCSystem_getFirstIndex(long a1, SCSystem o1) { return Zyt.at(a1, "indexs/index"); }
    @Implementation protected static String SCSystem_getIndexs_fname(long a1, SCSystem o1) { return Zyt.attribute(a1, "indexs@fname"); }
    @Implementation protected static long SCSystem_getView(long a1, SCSystem o1, String a2) {
        return Zyt.find(a1, "views/view", "name", a2);
    }
    @Implementation protected static long SCView_SWIGUpcast(long a1) { return a1; }
    @Implementation protected static String SCView_getValue(long a1, SCView o1) { return Zyt.attribute(a1, "value"); }
    @Implementation protected static String StringList_get(long a1, StringList o1, int a2) { return Zyt.string(a1, a2); }
    @Implementation protected static long StringList_size(long a1, StringList o1) { return Zyt.size(a1); }
    @Implementation protected static void SystemConfig_changeSelectDevices(long a1, SystemConfig o1, String a2) {
        Zyt.select(a1, a2);
    }
    @Implementation protected static boolean SystemConfig_clearUser(long a1, SystemConfig o1) { return Zyt.clearUsers(a1); }
    @Implementation protected static void SystemConfig_editDeviceLabel(long a1, SystemConfig o1, String a2, String a3) {
        Zyt.deviceLabel(a1, a2, a3);
    }
    @Implementation protected static long SystemConfig_getControlEquipmentByHAID(long a1, SystemConfig o1, String a2) {
        return Zyt.find(a1, "controlequipments/controlequipment", "haid", a2);
    }
    @Implementation protected static long SystemConfig_getControlEquipmentByName(long a1, SystemConfig o1, String a2) {
        return Zyt.find(a1, "controlequipments/controlequipment", "name", a2);
    }
    @Implementation protected static long SystemConfig_getEquipmentTemplateByName(long a1, SystemConfig o1, String a2) {
        return Zyt.find(a1, "equipmenttemplatemodels/model", "name", a2);
    }
    @Implementation protected static long SystemConfig_getFirstEquipmentType(long a1, SystemConfig o1) {
        return Zyt.at(a1, "equipmenttypes/equipmenttype");
    }
    @Implementation protected static long SystemConfig_getFirstMenu(long a1, SystemConfig o1) { return Zyt.at(a1, "menus/menu"); }
    @Implementation protected static long SystemConfig_getFirstSecurity(long a1, SystemConfig o1) {
        return Zyt.at(a1, "securitys/security");
    }
    @Implementation protected static long SystemConfig_getSystem(long a1, SystemConfig o1) { return Zyt.at(a1, "system"); }
    @Implementation protected static long SystemConfig_getWIFIEquipmentModels(long a1, SystemConfig o1) {
        return Zyt.where(a1, "equipmenttemplatemodels/model", "type", "WIFI", false);
    }
    @Implementation protected static boolean SystemConfig_saveFile(long a1, SystemConfig o1) { return Zyt.save(a1); }
    @Implementation protected static void SystemConfig_writeRelationDevices(long a1, SystemConfig o1, String a2) {
        Zyt.writeDevices(a1, a2);
    }
    @Implementation protected static void SystemConfig_writeSingleRelationDevice(long a1, SystemConfig o1, String a2, String a3) {
        Zyt.writeDevice(a1, a2, a3);
    }
    @Implementation protected static boolean XmlDocumentWrap_load_buffer(long a1, XmlDocumentWrap o1, String a2) {
        return Zyt.load(a1, a2);
    }
    @Implementation protected static long XmlDocumentWrap_root(long a1, XmlDocumentWrap o1) { return Zyt.same(a1); }
    @Implementation protected static long XmlNodeList_get(long a1, XmlNodeList o1, int a2) { return Zyt.item(a1, a2); }
    @Implementation protected static boolean XmlNodeList_isEmpty(long a1, XmlNodeList o1) { return Zyt.size(a1) == 0; }
    @Implementation protected static long XmlNodeList_size(long a1, XmlNodeList o1) { return Zyt.size(a1); }
    @Implementation protected static String XmlNodeWrap_attribute(long a1, XmlNodeWrap o1, String a2) { return Zyt.attribute(a1, a2); }
    @Implementation protected static long XmlNodeWrap_child(long a1, XmlNodeWrap o1, String a2) { return Zyt.at(a1, a2); }
    @Implementation protected static String XmlNodeWrap_child_value__SWIG_0(long a1, XmlNodeWrap o1) { return Zyt.text(a1, ""); }
    @Implementation protected static String XmlNodeWrap_child_value__SWIG_1(long a1, XmlNodeWrap o1, String a2) {
        return Zyt.text(a1, a2);
    }
    @Implementation protected static boolean XmlNodeWrap_empty(long a1, XmlNodeWrap o1) { return Zyt.empty(a1); }
    @Implementation protected static String XmlNodeWrap_print2String(long a1, XmlNodeWrap o1) { return Zyt.xml(a1); }
    @Implementation protected static long XmlNodeWrap_select_nodes(long a1, XmlNodeWrap o1, String a2) {
        return Zyt.list(a1, a2);
    }
    @Implementation protected static long XmlNodeWrap_select_single(long a1, XmlNodeWrap o1, String a2) { return Zyt.at(a1, a2); }
    @Implementation protected static int ZYT_BUILD_LIB_ANDROID_get() { return Zyt.BUILD_LIB_ANDROID; }
    @Implementation protected static String crc_64(String a1) { return Zyt.crc64(a1); }
    @Implementation protected static void delete_ConfigBase(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_ConfigManager(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_ControlXML(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_DCClockEquipment(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_DCClockEquipmentList(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_DCClockItem(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_DCEquipment(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_DCEquipmentList(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_DCScene(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_DCSceneList(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_DCSpatial(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_DeviceConfig(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_ECGateway(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_ECMessage(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_ECMessageList(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_ECShortcut(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_ExtConfig(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_ProtocolMessage(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_SCControlEquipment(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_SCEquipmentTemplate(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_SCEquipmentTemplateList(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_SCEquipmentTemplateParam(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_SCEquipmentType(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_SCMenuItem(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_SCSecurity(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_SCSystem(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_SCSystemCenter(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_SCSystemDevice(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_SCSystemIndex(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_SCView(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_StringList(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_SystemConfig(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_XmlDocumentWrap(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_XmlNodeList(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_XmlNodeWrap(long a1) { Zyt.del(a1); }
    @Implementation protected static long getAllIASType() { return Zyt.strings(Zyt.iasTypes()); }
    @Implementation protected static int get_big_cmd(int a1) { return a1 & 0xF000; }
    @Implementation protected static String ha_attr2str(int a1) { return Zyt.attr2str(a1); }
    @Implementation protected static int haid2dt(String a1) { return Zyt.hex(a1, 4); }
    @Implementation protected static int haid2profile(String a1) { return Zyt.hex(a1, 0); }
    @Implementation protected static String id2str(int a1) { return Msg.hex4(a1); }
    @Implementation protected static String md5(String a1) { return Zyt.md5(a1); }
    @Implementation protected static long new_ControlXML() { return Zyt.put(new Zyt.Blank(null)); }
    @Implementation protected static long new_DCClockEquipment() { return Zyt.fresh("clockequipment"); }
    @Implementation protected static long new_DCClockItem() { return Zyt.fresh("timeaction"); }
    @Implementation protected static long new_DCEquipment() { return Zyt.fresh("equipment"); }
    @Implementation protected static long new_DCScene() { return Zyt.fresh("scene"); }
    @Implementation protected static long new_ECMessage() { return Zyt.fresh("msg"); }
    @Implementation protected static long new_ECShortcut() { return Zyt.fresh("shortcut"); }
    @Implementation protected static long new_ProtocolMessage__SWIG_1(int a1) { return Zyt.message(a1); }
    @Implementation protected static long new_SCEquipmentTemplate() { return Zyt.fresh("model"); }
    @Implementation protected static long new_SCSecurity() { return Zyt.fresh("security"); }
    @Implementation protected static long new_XmlDocumentWrap() { return Zyt.newDocument(); }
    @Implementation protected static int str2ha_attr(String a1) { return attr(Zyt.str2attr(a1)); }
    @Implementation protected static void swig_module_init() { }
    @Implementation protected static String trans_attr_value(String a1) { return Zyt.iasLabel(a1); }
    @Implementation protected static int GlobalEntity_REMOTE_SRV_PORT_get() { return Zyt.relayPort(); }
    @Implementation protected static String GlobalEntity_getVersion() { return Zyt.VERSION; }
    @Implementation protected static int GlobalEntity_REMOTE_KEEPALIVE_get() { return Zyt.KEEPALIVE; }
    @Implementation protected static String GlobalEntity_REMOTE_MESSAGE_SERVER_HOSTNAME_get() { return Zyt.remoteHost(); }
    @Implementation protected static void ZytMsgCallback_OnConnect(long a1, ZytMsgCallback o1) { }
    @Implementation protected static void ZytMsgCallback_OnDisconnect(long a1, ZytMsgCallback o1) { }
    @Implementation protected static void ZytMsgCallback_OnMessage(long a1, ZytMsgCallback o1, String a2) { }
    @Implementation protected static void ZytMsgCallback_OnPushMessage(long a1, ZytMsgCallback o1, String a2) { }
    @Implementation protected static void ZytMsgCallback_OnStatusNotification(long a1, ZytMsgCallback o1, String a2, String a3, boolean a4) {
    }
    @Implementation protected static void ZytMsgCallback_change_ownership(ZytMsgCallback obj, long cptr, boolean take_or_release) {
    }
    @Implementation protected static void ZytMsgCallback_director_connect(ZytMsgCallback obj, long cptr, boolean mem_own, boolean weak_global) {
    }
    @Implementation protected static boolean ZytMsgClient_connect(long a1, ZytMsgClient o1) {
        Relay r = relay(a1); return r != null && r.connect();
    }
    @Implementation protected static boolean ZytMsgClient_disconnect(long a1, ZytMsgClient o1) {
        Relay r = relay(a1); return r != null && r.disconnect();
    }
    @Implementation protected static String ZytMsgClient_find_client_state(long a1, ZytMsgClient o1, String a2) {
        Relay r = relay(a1); return r == null ? "" : r.state(a2);
    }
    @Implementation protected static boolean ZytMsgClient_isconnect(long a1, ZytMsgClient o1) {
        Relay r = relay(a1); return r != null && r.isConnected();
    }
    @Implementation protected static boolean ZytMsgClient_loop(long a1, ZytMsgClient o1) {
        Relay r = relay(a1); return r != null && r.loop();
    }
    @Implementation protected static boolean ZytMsgClient_publish(long a1, ZytMsgClient o1, String a2, String a3) {
        Relay r = relay(a1); return r != null && r.publish(a2, a3);
    }
    @Implementation protected static boolean ZytMsgClient_reconnect(long a1, ZytMsgClient o1) {
        Relay r = relay(a1); return r != null && r.reconnect();
    }
    @Implementation protected static boolean ZytMsgClient_send_client_desc(long a1, ZytMsgClient o1, String a2, String a3, String a4, String a5, String a6) {
        Relay r = relay(a1); return r != null && r.describe(a2, a3, a4, a5, a6);
    }
    @Implementation protected static void ZytMsgClient_setCallback(long a1, ZytMsgClient o1, long a2, ZytMsgCallback o2) {
        Relay r = relay(a1); if (r != null) r.listener(o2 == null ? null : new Director(o2));
    }
    @Implementation protected static void delete_ZytMsgCallback(long a1) { Zyt.del(a1); }
    @Implementation protected static void delete_ZytMsgClient(long a1) { Zyt.del(a1); }
    @Implementation protected static long new_ZytMsgCallback() { return Zyt.put(new Object()); }
    @Implementation protected static long new_ZytMsgClient(String a1) { return Zyt.put(new Relay(a1)); }
}
