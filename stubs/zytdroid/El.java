package zytdroid;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Stand-in for the XML DOM inside the native library zyt-droid: one element with its attributes,
 * its own text and its child elements. Whitespace-only text is dropped; output never uses the
 * self-closing form and escapes line breaks, so a serialised element is one line.
 */
public final class El {
    public String name;
    public final Map<String, String> attributes = new LinkedHashMap<>();
    public final List<El> kids = new ArrayList<>();
    public String text = "";
    public El parent;

    public El(String name) {
        this.name = name;
    }

    public String attribute(String key) {
        String value = attributes.get(key);
        return value == null ? "" : value;
    }

    public El set(String key, String value) {
        attributes.put(key, value == null ? "" : value);
        return this;
    }

    public El add(El child) {
        if (child.parent != null) child.parent.kids.remove(child);
        child.parent = this;
        kids.add(child);
        return child;
    }

    public void remove() {
        if (parent != null) parent.kids.remove(this);
        parent = null;
    }

    public El child(String n) {
        for (El k : kids) if (k.name.equals(n)) return k;
        return null;
    }

    /** The child named n, appended when missing. */
    public El need(String n) {
        El c = child(n);
        return c != null ? c : add(new El(n));
    }

    /** The elements reached from here by a relative path of names, "a/b" or "a". */
    public List<El> all(String path) {
        List<El> cur = new ArrayList<>();
        cur.add(this);
        for (String step : path.split("/")) {
            if (step.isEmpty()) continue;
            List<El> nxt = new ArrayList<>();
            for (El e : cur) for (El k : e.kids) if (step.equals("*") || k.name.equals(step)) nxt.add(k);
            cur = nxt;
        }
        return cur;
    }

    public El first(String path) {
        List<El> found = all(path);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first element at path whose attribute key equals value, ignoring case. */
    public El find(String path, String key, String value) {
        for (El e : all(path)) if (e.attribute(key).equalsIgnoreCase(value == null ? "" : value)) return e;
        return null;
    }

    /** The next sibling with the same name. */
    public El next() {
        if (parent == null) return null;
        List<El> siblings = parent.kids;
        for (int i = siblings.indexOf(this) + 1; i < siblings.size(); i++) if (siblings.get(i).name.equals(name)) return siblings.get(i);
        return null;
    }

    /** A detached deep copy. */
    public El copy() {
        El copy = new El(name);
        copy.attributes.putAll(attributes);
        copy.text = text;
        for (El k : kids) copy.add(k.copy());
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        write(b, -1);
        return b.toString();
    }

    /** Indented form for files. */
    public String pretty() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        write(b, 0);
        return b.append('\n').toString();
    }

    private void write(StringBuilder b, int indent) {
        b.append('<').append(name);
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            b.append(' ').append(e.getKey()).append("=\"").append(esc(e.getValue())).append('"');
        }
        b.append('>').append(esc(text));
        for (El k : kids) {
            if (indent >= 0) b.append('\n').append("  ".repeat(indent + 1));
            k.write(b, indent < 0 ? -1 : indent + 1);
        }
        if (indent >= 0 && !kids.isEmpty()) b.append('\n').append("  ".repeat(indent));
        b.append("</").append(name).append('>');
    }

    static String esc(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default:
                    if (c < 0x20) b.append("&#").append((int) c).append(';');
                    else b.append(c);
            }
        }
        return b.toString();
    }

    /** StAX (the JDK's own parser): Android's SAX parser is native, and javax.xml.stream is not part of Android. */
    private static final XMLInputFactory STAX = XMLInputFactory.newDefaultFactory();

    /** The document element of text, or null when text is no well-formed XML. */
    public static El parse(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        El root = null, cur = null;
        try {
            XMLStreamReader reader;
            synchronized (STAX) {
                reader = STAX.createXMLStreamReader(new StringReader(text.trim()));
            }
            while (reader.hasNext()) {
                switch (reader.next()) {
                    case XMLStreamConstants.START_ELEMENT:
                        El e = new El(reader.getLocalName());
                        for (int i = 0; i < reader.getAttributeCount(); i++) e.attributes.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
                        if (cur != null) cur.add(e);
                        else root = e;
                        cur = e;
                        break;
                    case XMLStreamConstants.CHARACTERS:
                    case XMLStreamConstants.CDATA:
                        cur.text += reader.getText();
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                        if (cur.text.trim().isEmpty()) cur.text = "";
                        cur = cur.parent;
                        break;
                    default:
                        break;
                }
            }
            return root;
        } catch (Exception e) {
            return null;
        }
    }
}
