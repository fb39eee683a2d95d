package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zytdroid.El;
import zytdroid.Zyt;

/**
 * The HTTP side of the gateway stand-in (GatewayStandIn): the /service/ API the app calls, with form fields as
 * HttpRest sends them (mostly not URL-encoded) and XML replies whose root is code="1", or code="0" with a message,
 * answered from the gateway's config and changing it where the call edits; and the gateway's web page on every
 * other path, which asks for Basic auth against the gateway's users.
 */
final class Service implements HttpHandler {
    private static final String[] EQUIPMENT_ATTRS = {"label", "equipmentid", "haid", "controlequipmentname", "typename",
            "spatialname", "customicon", "subtype", "securityname"};
    private final GatewayStandIn gateway;

    Service(GatewayStandIn gateway) {
        this.gateway = gateway;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = new LinkedHashMap<>();
        form(exchange.getRequestURI().getRawQuery(), fields);
        form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
        Object reply;
        try {
            if (path.startsWith("/service/")) {
                System.out.println("gateway: http " + path + " " + fields.keySet());
                synchronized (gateway) {
                    String before = gateway.cfg.toString();
                    reply = call(path.substring(9), fields);
                    // an edited config is a new revision, which the app sees in downloaded configs
                    if (!gateway.cfg.toString().equals(before)) gateway.cfg.set("version", String.valueOf(GatewayStandIn.num(gateway.cfg.attribute("version")) + 1));
                }
            } else {
                reply = page(exchange);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace(System.out);
            reply = 500;
        }
        byte[] body = new byte[0];
        int code = 200;
        if (reply instanceof Integer) {
            code = (Integer) reply;
        } else if (reply instanceof byte[]) {
            body = (byte[]) reply;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            boolean html = ((El) reply).name.equals("html");
            body = ((html ? "" : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>") + reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", (html ? "text/html" : "text/xml") + "; charset=UTF-8");
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(body);
            }
        }
        exchange.close();
    }

    /** Fields "k=v&..."; a value runs up to the next "&name=", as HttpRest does not encode most values. */
    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&(?=[A-Za-z_][A-Za-z0-9_]*=)")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            String value = kv.substring(i + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException raw) {
                // a raw value with a lone '%' stays as it came
            }
            into.put(kv.substring(0, i), value.trim());
        }
    }

    /** The gateway's own web page: Basic auth against its users, 401 otherwise. */
    private Object page(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization"), user = "", pass = "";
        if (authorization != null && authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = credentials.indexOf(':');
                user = colon < 0 ? credentials : credentials.substring(0, colon);
                pass = colon < 0 ? "" : credentials.substring(colon + 1);
            } catch (IllegalArgumentException ignored) {
                // not Base64: no user
            }
        }
        System.out.println("gateway: web page for '" + user + "'");
        if (!gateway.user(user, pass)) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + gateway.gwid + "\"");
            return 401;
        }
        El html = new El("html");
        html.need("body").text = gateway.label() + " " + gateway.gwid + " " + gateway.sys("version");
        return html;
    }

    // ------------------------------------------------------------------------------------------ helpers
    private static String field(Map<String, String> fields, String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    private static El ok() {
        return new El("result").set("code", "1");
    }

    private static El ok(String text) {
        El e = ok();
        e.text = text;
        return e;
    }

    private static El fail(String message) {
        return new El("result").set("code", "0").set("message", message);
    }

    private static El list(List<El> items) {
        El r = ok();
        for (El e : items) r.add(e.copy());
        return r;
    }

    private static El text(String name, String value) {
        El e = new El(name);
        e.text = value;
        return e;
    }

    private List<El> all(String path) {
        return gateway.cfg.all(path);
    }

    /** The item named name in container box ("spatials" holds "spatial" ...), null when none. */
    private El find(String box, String name) {
        return name.isEmpty() ? null : gateway.cfg.find(box + "/" + box.substring(0, box.length() - 1), "name", name);
    }

    /** Adds item to container box under the next free number as its name (the first attribute). */
    private El add(String box, El item) {
        int max = 0;
        for (El e : gateway.cfg.need(box).kids) max = Math.max(max, GatewayStandIn.num(e.attribute("name")));
        Map<String, String> rest = new LinkedHashMap<>(item.attributes);
        rest.remove("name");
        item.attributes.clear();
        item.set("name", String.valueOf(max + 1)).attributes.putAll(rest);
        return gateway.cfg.need(box).add(item);
    }

    /** The command nodes in text: ControlXML serialisations, one or more, maybe joined by "*". */
    private static List<El> commands(String text) {
        El x = El.parse("<x>" + text.replaceAll(">\\s*\\*\\s*<", "><") + "</x>");
        return x == null ? new ArrayList<>() : x.all("attr");
    }

    /** The equipment names a scene's steps control, in order. */
    private static Set<String> stepNames(El scene) {
        Set<String> names = new LinkedHashSet<>();
        for (El s : scene.all("attr")) if (!s.attribute("eqname").isEmpty()) names.add(s.attribute("eqname"));
        return names;
    }

    // ------------------------------------------------------------------------------------------ the API
    private Object call(String path, Map<String, String> fields) throws IOException {
        String name = field(fields, "name");
        El sys = gateway.cfg.need("system");
        switch (path) {
            case "system/config": {
                El r = ok();
                El users = sys.child("users");
                r.add(users == null ? new El("users") : users.copy());
                r.add(text("useralias", gateway.label()));
                r.add(text("roomno", gateway.sys("roomno")));
                r.add(text("version", gateway.sys("version")));
                r.add(text("gwid", gateway.gwid));
                synchronized (GatewayStandIn.TIME) {
                    r.add(text("last_start_time", GatewayStandIn.TIME.format(gateway.started)));
                }
                r.add(text("canupdate", "0"));
                return r;
            }
            case "system/downconfig": {
                El c = gateway.cfg.copy();
                El users = c.first("system/users");
                if (users != null) users.remove();
                return GatewayStandIn.deflate(c.pretty());
            }
            case "system/test":
                return 200;
            case "system/synchronous":
                return ok();
            case "system/save":
                sys.need("label").text = field(fields, "useralias");
                sys.need("roomno").text = field(fields, "roomno");
                return 200;
            case "system/logs":
                return logs(gateway.sysLog, fields);
            case "security/logs":
                return logs(gateway.secLog, fields);
            case "system/clearlogs":
                gateway.sysLog.clear();
                return 200;
            case "system/adminverify":
                return gateway.user(field(fields, "username"), field(fields, "password")) ? 200 : 401;
            case "system/adminedit": {
                if (field(fields, "user").isEmpty() || field(fields, "pass").isEmpty()) return 400;
                El u = null;
                for (El e : sys.all("users/user")) if (e.child("username") != null && e.child("username").text.equals(field(fields, "user"))) u = e;
                if (u == null) {
                    u = sys.need("users").add(new El("user").set("name", field(fields, "user")).set("isdefault", "false"));
                    u.need("username").text = field(fields, "user");
                }
                u.need("password").text = field(fields, "pass");
                return 200;
            }
            case "system/restart":
                gateway.log(gateway.sysLog, "INFO", "网关重启");
                gateway.disconnect();
                return 200;
            case "system/restore_default":
                gateway.load();
                gateway.log(gateway.sysLog, "INFO", "恢复出厂设置");
                gateway.disconnect();
                return 200;
            case "system/protocol_ls": {
                // the bus protocols of the equipment on this gateway, from the profiles of their HAIDs
                El r = ok();
                Set<String> seen = new LinkedHashSet<>();
                for (El e : all("equipments/equipment")) if (e.attribute("haid").length() >= 4) seen.add(e.attribute("haid").substring(0, 4).toUpperCase());
                for (String pf : seen) {
                    int id = Zyt.hex(pf, 0);
                    String label = id == Zyt.PROFILE_ZIGBEE ? "ZigBee" : id == Zyt.PROFILE_NEAT ? "485" : id == Zyt.PROFILE_IP ? "IP"
                            : id == Zyt.PROFILE_SECURITY ? "安防" : pf;
                    r.add(new El("protocol").set("name", pf).set("label", label).set("enable", "1").set("profile", pf).set("serial", ""));
                }
                return r;
            }
            case "system/get_config_properties": {
                El r = ok();
                r.add(gateway.settings.need("properties").copy());
                return r;
            }
            case "system/set_config_properties": {
                String[] names = field(fields, "name").split(","), values = field(fields, "value").split(",", -1);
                for (int i = 0; i < names.length && i < values.length; i++) {
                    if (!names[i].trim().isEmpty()) gateway.settings.need("properties").set(names[i].trim(), values[i].trim());
                }
                return ok();
            }
            case "system/date":
                return ok(gateway.now());
            case "system/set_date":
                try {
                    synchronized (GatewayStandIn.TIME) {
                        gateway.offset = GatewayStandIn.TIME.parse(field(fields, "date")).getTime() - System.currentTimeMillis();
                    }
                    gateway.log(gateway.sysLog, "INFO", "设置时间 " + field(fields, "date"));
                    return ok();
                } catch (ParseException e) {
                    return fail("时间格式错误");
                }
            case "system/netcard":
                return list(gateway.settings.need("netcard").kids);
            case "system/set_netcard": {
                El n = El.parse(field(fields, "netcard")), cur = gateway.settings.need("netcard");
                if (n == null) return 400;
                for (El card : n.all("card")) {
                    El old = cur.find("card", "name", card.attribute("name"));
                    if (old != null) old.remove();
                    cur.add(card.copy());
                }
                for (String k : new String[] {"dns", "hostname"}) if (n.child(k) != null) cur.need(k).text = n.child(k).text;
                return 200;
            }
            case "system/server_ls":
                return list(gateway.settings.need("servers").kids);
            case "system/save_server":
                for (String k : new String[] {"service_ser", "manager_ser", "update_ser"}) gateway.settings.need("servers").need(k).text = field(fields, k);
                return 200;
            case "system/test_cloud_server":
                return gateway.relayConnected() ? 200 : 503;
            case "system/ctr_eq_list": {
                // the control equipment of the gateway's catalogue on the given profiles (HAID prefixes, comma-separated)
                List<El> l = new ArrayList<>();
                for (El c : all("controlequipments/controlequipment")) {
                    for (String pf : field(fields, "profile_id").split(",")) if (!pf.trim().isEmpty() && c.attribute("haid").toUpperCase().startsWith(pf.trim().toUpperCase())) l.add(c);
                }
                return list(l);
            }
            case "system/getparams": {
                // the parameter models in use on this gateway for equipment of that HAID
                El r = ok();
                Set<String> ids = new LinkedHashSet<>();
                for (El e : all("equipments/equipment")) {
                    El ps = e.child("params"), sub = ps == null ? null : ps.find("parm", "content", "sub_type");
                    // of the sub type asked for (an infrared TV, an infrared air conditioner ...), when one is asked for
                    if (!field(fields, "subtype").isEmpty() && (sub == null || !sub.attribute("value").equalsIgnoreCase(field(fields, "subtype")))) continue;
                    if (ps == null || !e.attribute("haid").equalsIgnoreCase(field(fields, "haid")) || !ids.add(ps.attribute("paramsid"))) continue;
                    r.add(new El("model").set("name", ps.attribute("paramsid")).set("label", e.attribute("label")).set("icon", e.attribute("customicon"))
                            .set("type", field(fields, "subtype")).set("controlequipment", e.attribute("controlequipmentname"))).add(ps.copy());
                }
                return r;
            }
            case "system/bind_auth":
                // the code on the gateway is its id; the cloud binds the user to the id returned
                if (!field(fields, "no").equalsIgnoreCase(gateway.gwid)) return fail("网关标识码错误");
                gateway.log(gateway.sysLog, "INFO", "绑定用户 " + field(fields, "user"));
                return ok(gateway.gwid);
            case "security/settingnewpassword":
                if (field(fields, "newpass").isEmpty() || !Zyt.md5(field(fields, "oldpass")).equalsIgnoreCase(gateway.sys("security"))) return fail("原密码错误");
                sys.need("security").text = Zyt.md5(field(fields, "newpass"));
                return ok();
            case "security/clearequipment":
                for (El e : all("equipments/equipment")) {
                    if (e.attribute("haid").length() >= 8 && Zyt.hex(e.attribute("haid"), 4) == Zyt.DT_IAS_ZONE) removeEquipment(e);
                }
                return 200;

            case "spatial/list":
                return list(all("spatials/spatial"));
            case "spatial/add":
                if (field(fields, "label").isEmpty()) return fail("请输入空间名称");
                return ok(add("spatials", new El("spatial").set("label", field(fields, "label")).set("icon", field(fields, "icon"))).attribute("name"));
            case "spatial/update": {
                El s = find("spatials", name);
                if (s == null) return fail("空间不存在");
                s.set("label", field(fields, "label")).set("icon", field(fields, "icon"));
                return ok();
            }
            case "spatial/remove": {
                El s = find("spatials", name);
                if (s == null) return fail("空间不存在");
                if (name.equals(Zyt.SPATIAL_ID)) return fail("默认区域不能删除");
                for (El e : all("equipments/equipment")) if (e.attribute("spatialname").equals(name)) e.set("spatialname", Zyt.SPATIAL_ID);
                s.remove();
                return ok();
            }

            case "equipment/list": {
                // typename "-1" (or none) is every type
                String t = field(fields, "typename");
                List<El> l = new ArrayList<>();
                for (El e : all("equipments/equipment")) if (t.isEmpty() || t.equals("-1") || e.attribute("typename").equals(t)) l.add(e);
                return list(l);
            }
            case "equipment/get": {
                El e = gateway.equipment(name);
                return e == null ? fail("设备不存在") : e.copy().set("code", "1");
            }
            case "equipment/get2":
            case "equipment/get3": {
                String k = path.endsWith("2") ? "haid" : "equipmentid", want = field(fields, path.endsWith("2") ? "haid" : "eqid");
                List<El> l = new ArrayList<>();
                for (El e : all("equipments/equipment")) if (!want.isEmpty() && e.attribute(k).equalsIgnoreCase(want)) l.add(e);
                return list(l);
            }
            case "equipment/save":
                return saveEquipment(fields);
            case "equipment/remove": {
                El e = gateway.equipment(name);
                if (e == null) return fail("设备不存在");
                removeEquipment(e);
                return ok();
            }
            case "commissioning/findnetworknewdevices":
                gateway.log(gateway.sysLog, "INFO", "搜索新设备 " + field(fields, "duration") + " 秒");
                gateway.searchUntil = System.currentTimeMillis() + GatewayStandIn.num(field(fields, "duration")) * 1000L;
                return 200;
            case "commissioning/shownewdevices":
                // while a search runs: the devices switched on (console "join") that are no equipment yet
                return list(System.currentTimeMillis() < gateway.searchUntil ? gateway.unpaired() : new ArrayList<>());
            case "commissioning/matchcode": {
                // pairs the equipment with a device of its HAID switched on and not yet paired: it takes the device's id
                El e = gateway.equipment(name);
                if (e == null) return 404;
                for (El d : gateway.unpaired()) {
                    if (d.attribute("haid").equalsIgnoreCase(e.attribute("haid"))) {
                        e.set("equipmentid", d.attribute("equipmentid"));
                        return 200;
                    }
                }
                return 408;
            }

            case "scene/ls":
                return list(all("scenes/scene"));
            case "scene/add":
                if (field(fields, "label").isEmpty()) return fail("请输入情景名称");
                return ok(add("scenes", new El("scene").set("label", field(fields, "label")).set("icon", field(fields, "icon")).set("code", "")
                        .set("deny", "").set("editable", "1")).attribute("name"));
            case "scene/update": {
                El s = find("scenes", name);
                if (s == null) return fail("情景不存在");
                s.set("label", field(fields, "label")).set("icon", field(fields, "icon"));
                return ok();
            }
            case "scene/remove": {
                El s = find("scenes", name);
                if (s == null) return fail("情景不存在");
                s.remove();
                removeClocks("2", name);
                return ok();
            }
            case "scene/active_scene":
                return gateway.activate(name) ? 200 : 404;
            case "scene/begine_scene":
                gateway.recording = new ArrayList<>();
                return 200;
            case "scene/end_scene": {
                El s = find("scenes", field(fields, "scene_id"));
                List<El> rec = gateway.recording;
                gateway.recording = null;
                if (s == null || rec == null) return 404;
                Set<String> names = new LinkedHashSet<>();
                for (El c : rec) names.add(c.attribute("eqname"));
                for (String n : names) removeSteps(s, n);
                for (El c : rec) s.add(c);
                return 200;
            }
            case "scene/equipment_add":
            case "scene/equipment_edit": {
                El s = find("scenes", name);
                String eq = field(fields, "eq_id");
                List<El> cmds = commands(field(fields, "xml_data"));
                boolean good = s != null && gateway.equipment(eq) != null && !cmds.isEmpty();
                if (good) {
                    removeSteps(s, eq);
                    for (El c : cmds) s.add(c.copy().set("eqname", eq).set("delay", String.valueOf(GatewayStandIn.num(field(fields, "delay")))));
                }
                if (path.endsWith("edit")) return good ? 200 : 404;
                return good ? ok() : fail(s == null ? "情景不存在" : gateway.equipment(eq) == null ? "设备不存在" : "没有控制命令");
            }
            case "scene/remove_equipment": {
                El s = find("scenes", name);
                if (s == null) return 404;
                removeSteps(s, field(fields, "eq_id"));
                return 200;
            }
            case "scene/equipment_ls":
            case "scene/option_equipment_ls": {
                El s = find("scenes", name);
                Set<String> in = s == null ? new LinkedHashSet<>() : stepNames(s);
                List<El> l = new ArrayList<>();
                if (path.equals("scene/equipment_ls")) {
                    // each equipment with the scene's commands for it as its control
                    for (String n : in) {
                        if (gateway.equipment(n) == null) continue;
                        El e = gateway.equipment(n).copy();
                        for (El c : e.all("attr")) c.remove();
                        for (El c : s.all("attr")) if (c.attribute("eqname").equals(n)) e.add(c.copy());
                        l.add(e);
                    }
                } else {
                    for (El e : all("equipments/equipment")) if (!in.contains(e.attribute("name"))) l.add(e);
                }
                return list(l);
            }
            case "scene/eq_ls": {
                // one record per equipment of the scene: fname, the delay, and its commands
                El s = find("scenes", name), r = ok();
                if (s == null) return r;
                for (String n : stepNames(s)) {
                    El rec = r.add(new El("equipment").set("fname", n));
                    for (El c : s.all("attr")) {
                        if (!c.attribute("eqname").equals(n)) continue;
                        if (!rec.attributes.containsKey("delay")) rec.set("delay", c.attribute("delay"));
                        rec.add(c.copy());
                    }
                }
                return r;
            }

            case "equipmentclock/list": {
                List<El> l = new ArrayList<>();
                String type = field(fields, "type");
                for (El c : all("clockequipments/clockequipment")) {
                    String t = c.attribute("type").isEmpty() ? "0" : c.attribute("type");
                    if (type.isEmpty() || t.equals(type)) l.add(c);
                }
                return list(l);
            }
            case "equipmentclock/get": {
                El c = find("clockequipments", name);
                return c == null ? fail("定时不存在") : c.copy().set("code", "1");
            }
            case "equipmentclock/equipment":
                return list(untimed("0", all("equipments/equipment")));
            case "equipmentclock/scene":
                return list(untimed("2", all("scenes/scene")));
            case "equipmentclock/security": {
                // the arming modes the timers can set, named as the pad names them
                List<El> l = new ArrayList<>();
                String[] labels = {"关闭布防", "周界布防", "正常布防"};
                for (int i = 0; i < labels.length; i++) l.add(new El("security").set("name", String.valueOf(i + 1)).set("label", labels[i]));
                return list(untimed("1", l));
            }
            case "equipmentclock/add": {
                El c = El.parse(field(fields, "xml_data"));
                if (c == null || !c.name.equals("clockequipment")) return fail("定时数据错误");
                return ok(add("clockequipments", c).attribute("name"));
            }
            case "equipmentclock/edit": {
                El c = find("clockequipments", name), n = El.parse(field(fields, "xml_data"));
                if (c == null || n == null || !n.name.equals("clockequipment")) return 404;
                c.attributes.clear();
                c.attributes.putAll(n.attributes);
                c.set("name", name);
                c.kids.clear();
                for (El k : n.kids) c.add(k.copy());
                return 200;
            }
            case "equipmentclock/enable": {
                El c = find("clockequipments", name);
                if (c == null) return 404;
                c.set("enable", String.valueOf(Boolean.parseBoolean(field(fields, "enable"))));
                return 200;
            }
            case "equipmentclock/remove": {
                El c = find("clockequipments", name);
                if (c == null) return 404;
                c.remove();
                return 200;
            }

            case "community/ls": {
                List<El> l = new ArrayList<>();
                for (El m : gateway.msgs) if (field(fields, "type").isEmpty() || m.attribute("type").equals(field(fields, "type"))) l.add(m);
                return list(l);
            }
            default:
                return 404;
        }
    }

    private El logs(List<El> log, Map<String, String> fields) {
        int row = Math.max(1, GatewayStandIn.num(field(fields, "row"))), size = 20;
        List<El> hit = new ArrayList<>();
        for (El e : log) {
            if (e.attribute("datetime").startsWith(field(fields, "date")) && (field(fields, "level").isEmpty() || e.attribute("level").equalsIgnoreCase(field(fields, "level")))) hit.add(e);
        }
        El r = ok().set("row_count", String.valueOf(hit.size())).set("row_list", String.valueOf(size));
        for (El e : hit.subList(Math.min(row - 1, hit.size()), Math.min(row - 1 + size, hit.size()))) r.add(e.copy());
        return r;
    }

    /** Adds equipment (no name) or changes the one named; the reply holds its name. */
    private El saveEquipment(Map<String, String> fields) {
        String name = field(fields, "name");
        El e = gateway.equipment(name);
        if (e == null) {
            El n = new El("equipment");
            e = name.isEmpty() ? add("equipments", n) : gateway.cfg.need("equipments").add(n.set("name", name));
        }
        for (String k : EQUIPMENT_ATTRS) if (fields.containsKey(k)) e.set(k, field(fields, k));
        if (fields.containsKey("checked")) e.set("allowedremote", String.valueOf(field(fields, "checked").equals("on")));
        El x = El.parse("<x>" + field(fields, "xml_data") + "</x>");
        if (x != null) {
            List<El> cmds = x.all("attr");
            if (!cmds.isEmpty()) {
                for (El c : e.all("attr")) c.remove();
                for (El c : cmds) e.add(c.copy().set("eqname", e.attribute("name")));
            }
            El ps = x.child("params");
            if (ps != null) {
                El old = e.child("params");
                if (old != null) old.remove();
                if (ps.attribute("paramsid").isEmpty() && !field(fields, "paramsid").isEmpty()) ps.set("paramsid", field(fields, "paramsid"));
                e.add(ps.copy());
            }
        }
        return ok(e.attribute("name"));
    }

    /** Drops equipment e with its scene steps and equipment timers; its state goes too. */
    private void removeEquipment(El e) {
        String name = e.attribute("name");
        e.remove();
        for (El s : all("scenes/scene")) removeSteps(s, name);
        removeClocks("0", name);
        gateway.states.remove(name);
    }

    private static void removeSteps(El scene, String eqname) {
        for (El c : scene.all("attr")) if (c.attribute("eqname").equals(eqname)) c.remove();
    }

    /** The items that no clock of that type (0 equipment, 1 security, 2 scene) is set for yet. */
    private List<El> untimed(String type, List<El> items) {
        Set<String> timed = new LinkedHashSet<>();
        for (El c : all("clockequipments/clockequipment")) if ((c.attribute("type").isEmpty() ? "0" : c.attribute("type")).equals(type)) timed.add(c.attribute("fname"));
        List<El> l = new ArrayList<>();
        for (El e : items) if (!timed.contains(e.attribute("name"))) l.add(e);
        return l;
    }

    private void removeClocks(String type, String fname) {
        for (El c : all("clockequipments/clockequipment")) {
            String t = c.attribute("type").isEmpty() ? "0" : c.attribute("type");
            if (t.equals(type) && c.attribute("fname").equals(fname)) c.remove();
        }
    }
}
