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
    private final GatewayStandIn g;

    Service(GatewayStandIn g) {
        this.g = g;
    }

    public void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        Map<String, String> p = new LinkedHashMap<>();
        form(x.getRequestURI().getRawQuery(), p);
        form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        Object r;
        try {
            if (path.startsWith("/service/")) {
                System.out.println("gateway: http " + path + " " + p.keySet());
                synchronized (g) {
                    String before = g.cfg.toString();
                    r = call(path.substring(9), p);
                    // an edited config is a new revision, which the app sees in downloaded configs
                    if (!g.cfg.toString().equals(before)) g.cfg.set("version", String.valueOf(GatewayStandIn.num(g.cfg.a("version")) + 1));
                }
            } else {
                r = page(x);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace(System.out);
            r = 500;
        }
        byte[] body = new byte[0];
        int code = 200;
        if (r instanceof Integer) {
            code = (Integer) r;
        } else if (r instanceof byte[]) {
            body = (byte[]) r;
            x.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            boolean html = ((El) r).name.equals("html");
            body = ((html ? "" : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>") + r).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", (html ? "text/html" : "text/xml") + "; charset=UTF-8");
        }
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream o = x.getResponseBody()) {
                o.write(body);
            }
        }
        x.close();
    }

    /** Fields "k=v&..."; a value runs up to the next "&name=", as HttpRest does not encode most values. */
    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&(?=[A-Za-z_][A-Za-z0-9_]*=)")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            String v = kv.substring(i + 1);
            try {
                v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException raw) {
                // a raw value with a lone '%' stays as it came
            }
            into.put(kv.substring(0, i), v.trim());
        }
    }

    /** The gateway's own web page: Basic auth against its users, 401 otherwise. */
    private Object page(HttpExchange x) {
        String h = x.getRequestHeaders().getFirst("Authorization"), user = "", pass = "";
        if (h != null && h.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String s = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
                int c = s.indexOf(':');
                user = c < 0 ? s : s.substring(0, c);
                pass = c < 0 ? "" : s.substring(c + 1);
            } catch (IllegalArgumentException ignored) {
                // not Base64: no user
            }
        }
        System.out.println("gateway: web page for '" + user + "'");
        if (!g.user(user, pass)) {
            x.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + g.gwid + "\"");
            return 401;
        }
        El html = new El("html");
        html.need("body").text = g.label() + " " + g.gwid + " " + g.sys("version");
        return html;
    }

    // ------------------------------------------------------------------------------------------ helpers
    private static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null ? "" : s;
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
        return g.cfg.all(path);
    }

    /** The item named name in container box ("spatials" holds "spatial" ...), null when none. */
    private El find(String box, String name) {
        return name.isEmpty() ? null : g.cfg.find(box + "/" + box.substring(0, box.length() - 1), "name", name);
    }

    /** Adds item to container box under the next free number as its name (the first attribute). */
    private El add(String box, El item) {
        int max = 0;
        for (El e : g.cfg.need(box).kids) max = Math.max(max, GatewayStandIn.num(e.a("name")));
        Map<String, String> rest = new LinkedHashMap<>(item.at);
        rest.remove("name");
        item.at.clear();
        item.set("name", String.valueOf(max + 1)).at.putAll(rest);
        return g.cfg.need(box).add(item);
    }

    /** The command nodes in text: ControlXML serialisations, one or more, maybe joined by "*". */
    private static List<El> commands(String text) {
        El x = El.parse("<x>" + text.replaceAll(">\\s*\\*\\s*<", "><") + "</x>");
        return x == null ? new ArrayList<>() : x.all("attr");
    }

    /** The equipment names a scene's steps control, in order. */
    private static Set<String> stepNames(El scene) {
        Set<String> names = new LinkedHashSet<>();
        for (El s : scene.all("attr")) if (!s.a("eqname").isEmpty()) names.add(s.a("eqname"));
        return names;
    }

    // ------------------------------------------------------------------------------------------ the API
    private Object call(String path, Map<String, String> p) throws IOException {
        String name = v(p, "name");
        El sys = g.cfg.need("system");
        switch (path) {
            case "system/config": {
                El r = ok();
                El users = sys.child("users");
                r.add(users == null ? new El("users") : users.copy());
                r.add(text("useralias", g.label()));
                r.add(text("roomno", g.sys("roomno")));
                r.add(text("version", g.sys("version")));
                r.add(text("gwid", g.gwid));
                synchronized (GatewayStandIn.TIME) {
                    r.add(text("last_start_time", GatewayStandIn.TIME.format(g.started)));
                }
                r.add(text("canupdate", "0"));
                return r;
            }
            case "system/downconfig": {
                El c = g.cfg.copy();
                El users = c.first("system/users");
                if (users != null) users.remove();
                return GatewayStandIn.deflate(c.pretty());
            }
            case "system/test":
                return 200;
            case "system/synchronous":
                return ok();
            case "system/save":
                sys.need("label").text = v(p, "useralias");
                sys.need("roomno").text = v(p, "roomno");
                return 200;
            case "system/logs":
                return logs(g.sysLog, p);
            case "security/logs":
                return logs(g.secLog, p);
            case "system/clearlogs":
                g.sysLog.clear();
                return 200;
            case "system/adminverify":
                return g.user(v(p, "username"), v(p, "password")) ? 200 : 401;
            case "system/adminedit": {
                if (v(p, "user").isEmpty() || v(p, "pass").isEmpty()) return 400;
                El u = null;
                for (El e : sys.all("users/user")) if (e.child("username") != null && e.child("username").text.equals(v(p, "user"))) u = e;
                if (u == null) {
                    u = sys.need("users").add(new El("user").set("name", v(p, "user")).set("isdefault", "false"));
                    u.need("username").text = v(p, "user");
                }
                u.need("password").text = v(p, "pass");
                return 200;
            }
            case "system/restart":
                g.log(g.sysLog, "INFO", "网关重启");
                g.disconnect();
                return 200;
            case "system/restore_default":
                g.load();
                g.log(g.sysLog, "INFO", "恢复出厂设置");
                g.disconnect();
                return 200;
            case "system/protocol_ls": {
                // the bus protocols of the equipment on this gateway, from the profiles of their HAIDs
                El r = ok();
                Set<String> seen = new LinkedHashSet<>();
                for (El e : all("equipments/equipment")) if (e.a("haid").length() >= 4) seen.add(e.a("haid").substring(0, 4).toUpperCase());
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
                r.add(g.settings.need("properties").copy());
                return r;
            }
            case "system/set_config_properties": {
                String[] names = v(p, "name").split(","), values = v(p, "value").split(",", -1);
                for (int i = 0; i < names.length && i < values.length; i++) {
                    if (!names[i].trim().isEmpty()) g.settings.need("properties").set(names[i].trim(), values[i].trim());
                }
                return ok();
            }
            case "system/date":
                return ok(g.now());
            case "system/set_date":
                try {
                    synchronized (GatewayStandIn.TIME) {
                        g.offset = GatewayStandIn.TIME.parse(v(p, "date")).getTime() - System.currentTimeMillis();
                    }
                    g.log(g.sysLog, "INFO", "设置时间 " + v(p, "date"));
                    return ok();
                } catch (ParseException e) {
                    return fail("时间格式错误");
                }
            case "system/netcard":
                return list(g.settings.need("netcard").kids);
            case "system/set_netcard": {
                El n = El.parse(v(p, "netcard")), cur = g.settings.need("netcard");
                if (n == null) return 400;
                for (El card : n.all("card")) {
                    El old = cur.find("card", "name", card.a("name"));
                    if (old != null) old.remove();
                    cur.add(card.copy());
                }
                for (String k : new String[] {"dns", "hostname"}) if (n.child(k) != null) cur.need(k).text = n.child(k).text;
                return 200;
            }
            case "system/server_ls":
                return list(g.settings.need("servers").kids);
            case "system/save_server":
                for (String k : new String[] {"service_ser", "manager_ser", "update_ser"}) g.settings.need("servers").need(k).text = v(p, k);
                return 200;
            case "system/test_cloud_server":
                return g.relayConnected() ? 200 : 503;
            case "system/ctr_eq_list": {
                // the control equipment of the gateway's catalogue on the given profiles (HAID prefixes, comma-separated)
                List<El> l = new ArrayList<>();
                for (El c : all("controlequipments/controlequipment")) {
                    for (String pf : v(p, "profile_id").split(",")) if (!pf.trim().isEmpty() && c.a("haid").toUpperCase().startsWith(pf.trim().toUpperCase())) l.add(c);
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
                    if (!v(p, "subtype").isEmpty() && (sub == null || !sub.a("value").equalsIgnoreCase(v(p, "subtype")))) continue;
                    if (ps == null || !e.a("haid").equalsIgnoreCase(v(p, "haid")) || !ids.add(ps.a("paramsid"))) continue;
                    r.add(new El("model").set("name", ps.a("paramsid")).set("label", e.a("label")).set("icon", e.a("customicon"))
                            .set("type", v(p, "subtype")).set("controlequipment", e.a("controlequipmentname"))).add(ps.copy());
                }
                return r;
            }
            case "system/bind_auth":
                // the code on the gateway is its id; the cloud binds the user to the id returned
                if (!v(p, "no").equalsIgnoreCase(g.gwid)) return fail("网关标识码错误");
                g.log(g.sysLog, "INFO", "绑定用户 " + v(p, "user"));
                return ok(g.gwid);
            case "security/settingnewpassword":
                if (v(p, "newpass").isEmpty() || !Zyt.md5(v(p, "oldpass")).equalsIgnoreCase(g.sys("security"))) return fail("原密码错误");
                sys.need("security").text = Zyt.md5(v(p, "newpass"));
                return ok();
            case "security/clearequipment":
                for (El e : all("equipments/equipment")) {
                    if (e.a("haid").length() >= 8 && Zyt.hex(e.a("haid"), 4) == Zyt.DT_IAS_ZONE) removeEquipment(e);
                }
                return 200;

            case "spatial/list":
                return list(all("spatials/spatial"));
            case "spatial/add":
                if (v(p, "label").isEmpty()) return fail("请输入空间名称");
                return ok(add("spatials", new El("spatial").set("label", v(p, "label")).set("icon", v(p, "icon"))).a("name"));
            case "spatial/update": {
                El s = find("spatials", name);
                if (s == null) return fail("空间不存在");
                s.set("label", v(p, "label")).set("icon", v(p, "icon"));
                return ok();
            }
            case "spatial/remove": {
                El s = find("spatials", name);
                if (s == null) return fail("空间不存在");
                if (name.equals(Zyt.SPATIAL_ID)) return fail("默认区域不能删除");
                for (El e : all("equipments/equipment")) if (e.a("spatialname").equals(name)) e.set("spatialname", Zyt.SPATIAL_ID);
                s.remove();
                return ok();
            }

            case "equipment/list": {
                // typename "-1" (or none) is every type
                String t = v(p, "typename");
                List<El> l = new ArrayList<>();
                for (El e : all("equipments/equipment")) if (t.isEmpty() || t.equals("-1") || e.a("typename").equals(t)) l.add(e);
                return list(l);
            }
            case "equipment/get": {
                El e = g.equipment(name);
                return e == null ? fail("设备不存在") : e.copy().set("code", "1");
            }
            case "equipment/get2":
            case "equipment/get3": {
                String k = path.endsWith("2") ? "haid" : "equipmentid", want = v(p, path.endsWith("2") ? "haid" : "eqid");
                List<El> l = new ArrayList<>();
                for (El e : all("equipments/equipment")) if (!want.isEmpty() && e.a(k).equalsIgnoreCase(want)) l.add(e);
                return list(l);
            }
            case "equipment/save":
                return saveEquipment(p);
            case "equipment/remove": {
                El e = g.equipment(name);
                if (e == null) return fail("设备不存在");
                removeEquipment(e);
                return ok();
            }
            case "commissioning/findnetworknewdevices":
                g.log(g.sysLog, "INFO", "搜索新设备 " + v(p, "duration") + " 秒");
                g.searchUntil = System.currentTimeMillis() + GatewayStandIn.num(v(p, "duration")) * 1000L;
                return 200;
            case "commissioning/shownewdevices":
                // while a search runs: the devices switched on (console "join") that are no equipment yet
                return list(System.currentTimeMillis() < g.searchUntil ? g.unpaired() : new ArrayList<>());
            case "commissioning/matchcode": {
                // pairs the equipment with a device of its HAID switched on and not yet paired: it takes the device's id
                El e = g.equipment(name);
                if (e == null) return 404;
                for (El d : g.unpaired()) {
                    if (d.a("haid").equalsIgnoreCase(e.a("haid"))) {
                        e.set("equipmentid", d.a("equipmentid"));
                        return 200;
                    }
                }
                return 408;
            }

            case "scene/ls":
                return list(all("scenes/scene"));
            case "scene/add":
                if (v(p, "label").isEmpty()) return fail("请输入情景名称");
                return ok(add("scenes", new El("scene").set("label", v(p, "label")).set("icon", v(p, "icon")).set("code", "")
                        .set("deny", "").set("editable", "1")).a("name"));
            case "scene/update": {
                El s = find("scenes", name);
                if (s == null) return fail("情景不存在");
                s.set("label", v(p, "label")).set("icon", v(p, "icon"));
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
                return g.activate(name) ? 200 : 404;
            case "scene/begine_scene":
                g.recording = new ArrayList<>();
                return 200;
            case "scene/end_scene": {
                El s = find("scenes", v(p, "scene_id"));
                List<El> rec = g.recording;
                g.recording = null;
                if (s == null || rec == null) return 404;
                Set<String> names = new LinkedHashSet<>();
                for (El c : rec) names.add(c.a("eqname"));
                for (String n : names) removeSteps(s, n);
                for (El c : rec) s.add(c);
                return 200;
            }
            case "scene/equipment_add":
            case "scene/equipment_edit": {
                El s = find("scenes", name);
                String eq = v(p, "eq_id");
                List<El> cmds = commands(v(p, "xml_data"));
                boolean good = s != null && g.equipment(eq) != null && !cmds.isEmpty();
                if (good) {
                    removeSteps(s, eq);
                    for (El c : cmds) s.add(c.copy().set("eqname", eq).set("delay", String.valueOf(GatewayStandIn.num(v(p, "delay")))));
                }
                if (path.endsWith("edit")) return good ? 200 : 404;
                return good ? ok() : fail(s == null ? "情景不存在" : g.equipment(eq) == null ? "设备不存在" : "没有控制命令");
            }
            case "scene/remove_equipment": {
                El s = find("scenes", name);
                if (s == null) return 404;
                removeSteps(s, v(p, "eq_id"));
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
                        if (g.equipment(n) == null) continue;
                        El e = g.equipment(n).copy();
                        for (El c : e.all("attr")) c.remove();
                        for (El c : s.all("attr")) if (c.a("eqname").equals(n)) e.add(c.copy());
                        l.add(e);
                    }
                } else {
                    for (El e : all("equipments/equipment")) if (!in.contains(e.a("name"))) l.add(e);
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
                        if (!c.a("eqname").equals(n)) continue;
                        if (!rec.at.containsKey("delay")) rec.set("delay", c.a("delay"));
                        rec.add(c.copy());
                    }
                }
                return r;
            }

            case "equipmentclock/list": {
                List<El> l = new ArrayList<>();
                String type = v(p, "type");
                for (El c : all("clockequipments/clockequipment")) {
                    String t = c.a("type").isEmpty() ? "0" : c.a("type");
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
                El c = El.parse(v(p, "xml_data"));
                if (c == null || !c.name.equals("clockequipment")) return fail("定时数据错误");
                return ok(add("clockequipments", c).a("name"));
            }
            case "equipmentclock/edit": {
                El c = find("clockequipments", name), n = El.parse(v(p, "xml_data"));
                if (c == null || n == null || !n.name.equals("clockequipment")) return 404;
                c.at.clear();
                c.at.putAll(n.at);
                c.set("name", name);
                c.kids.clear();
                for (El k : n.kids) c.add(k.copy());
                return 200;
            }
            case "equipmentclock/enable": {
                El c = find("clockequipments", name);
                if (c == null) return 404;
                c.set("enable", String.valueOf(Boolean.parseBoolean(v(p, "enable"))));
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
                for (El m : g.msgs) if (v(p, "type").isEmpty() || m.a("type").equals(v(p, "type"))) l.add(m);
                return list(l);
            }
            default:
                return 404;
        }
    }

    private El logs(List<El> log, Map<String, String> p) {
        int row = Math.max(1, GatewayStandIn.num(v(p, "row"))), size = 20;
        List<El> hit = new ArrayList<>();
        for (El e : log) {
            if (e.a("datetime").startsWith(v(p, "date")) && (v(p, "level").isEmpty() || e.a("level").equalsIgnoreCase(v(p, "level")))) hit.add(e);
        }
        El r = ok().set("row_count", String.valueOf(hit.size())).set("row_list", String.valueOf(size));
        for (El e : hit.subList(Math.min(row - 1, hit.size()), Math.min(row - 1 + size, hit.size()))) r.add(e.copy());
        return r;
    }

    /** Adds equipment (no name) or changes the one named; the reply holds its name. */
    private El saveEquipment(Map<String, String> p) {
        String name = v(p, "name");
        El e = g.equipment(name);
        if (e == null) {
            El n = new El("equipment");
            e = name.isEmpty() ? add("equipments", n) : g.cfg.need("equipments").add(n.set("name", name));
        }
        for (String k : EQUIPMENT_ATTRS) if (p.containsKey(k)) e.set(k, v(p, k));
        if (p.containsKey("checked")) e.set("allowedremote", String.valueOf(v(p, "checked").equals("on")));
        El x = El.parse("<x>" + v(p, "xml_data") + "</x>");
        if (x != null) {
            List<El> cmds = x.all("attr");
            if (!cmds.isEmpty()) {
                for (El c : e.all("attr")) c.remove();
                for (El c : cmds) e.add(c.copy().set("eqname", e.a("name")));
            }
            El ps = x.child("params");
            if (ps != null) {
                El old = e.child("params");
                if (old != null) old.remove();
                if (ps.a("paramsid").isEmpty() && !v(p, "paramsid").isEmpty()) ps.set("paramsid", v(p, "paramsid"));
                e.add(ps.copy());
            }
        }
        return ok(e.a("name"));
    }

    /** Drops equipment e with its scene steps and equipment timers; its state goes too. */
    private void removeEquipment(El e) {
        String name = e.a("name");
        e.remove();
        for (El s : all("scenes/scene")) removeSteps(s, name);
        removeClocks("0", name);
        g.states.remove(name);
    }

    private static void removeSteps(El scene, String eqname) {
        for (El c : scene.all("attr")) if (c.a("eqname").equals(eqname)) c.remove();
    }

    /** The items that no clock of that type (0 equipment, 1 security, 2 scene) is set for yet. */
    private List<El> untimed(String type, List<El> items) {
        Set<String> timed = new LinkedHashSet<>();
        for (El c : all("clockequipments/clockequipment")) if ((c.a("type").isEmpty() ? "0" : c.a("type")).equals(type)) timed.add(c.a("fname"));
        List<El> l = new ArrayList<>();
        for (El e : items) if (!timed.contains(e.a("name"))) l.add(e);
        return l;
    }

    private void removeClocks(String type, String fname) {
        for (El c : all("clockequipments/clockequipment")) {
            String t = c.a("type").isEmpty() ? "0" : c.a("type");
            if (t.equals(type) && c.a("fname").equals(fname)) c.remove();
        }
    }
}
