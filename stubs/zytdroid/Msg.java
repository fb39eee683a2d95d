package zytdroid;

import java.util.UUID;

/**
 * Stand-in for the message model of the native library zyt-droid (ProtocolMessage, ControlXML),
 * shared with the gateway stand-in. One message on the wire:
 * <pre>
 * &lt;message type="1" uuid="..." from="id@ip" to="gwid@ip:port" error="" [delay=".."]&gt;
 *   &lt;attr cmd="4353" eqname="12" [delay=".."]&gt;&lt;X1001&gt;X7101&lt;/X1001&gt;...&lt;/attr&gt;&lt;/message&gt;
 * </pre>
 * type is MSG_TYPE_E (1 request, 2 report, 3 notify), cmd is HA_CMDID_E in decimal, each attribute
 * value is the text of a child named "X" + 4 upper-case hex digits of its HA_ATTRID_E code, and an
 * HA_ATTR_E value is written "X" + 4 hex digits of its code (HA_ATTR_ON = "X7101").
 */
public final class Msg {
    private Msg() {
    }

    public static El create(int type) {
        El message = new El("message").set("type", String.valueOf(type)).set("uuid", UUID.randomUUID().toString())
                .set("from", "").set("to", "").set("error", "");
        message.add(new El("attr").set("cmd", "0").set("eqname", ""));
        return message;
    }

    /** The message in xml, or null when xml is no message. */
    public static El parse(String xml) {
        El message = El.parse(xml);
        return message != null && message.name.equals("message") ? message : null;
    }

    /** A report answering request: same uuid, cmd and eqname, from and to swapped. */
    public static El reply(El request) {
        El report = create(2).set("uuid", request.attribute("uuid")).set("from", request.attribute("to")).set("to", request.attribute("from"));
        El requestAttr = attr(request, false);
        if (requestAttr != null) attr(report, true).set("cmd", requestAttr.attribute("cmd")).set("eqname", requestAttr.attribute("eqname"));
        return report;
    }

    public static El attr(El message, boolean create) {
        return create ? message.need("attr") : message.child("attr");
    }

    public static String key(int id) {
        return "X" + hex4(id);
    }

    public static String hex4(int code) {
        return String.format("%04X", code & 0xFFFF);
    }

    public static String value(El attr, int id) {
        El child = attr == null ? null : attr.child(key(id));
        return child == null ? "" : child.text;
    }

    public static void value(El attr, int id, String value) {
        attr.need(key(id)).text = value == null ? "" : value;
    }
}
