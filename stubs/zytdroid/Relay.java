package zytdroid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push client of the native library zyt-droid (ZytMsgClient): one TCP
 * connection to the cloud stand-in's relay, one UTF-8 line per frame (protocol in
 * ShadowZytJNI's header). Events arrive on the connection's reader thread.
 */
public final class Relay {
    public interface Listener {
        void onConnect();

        void onDisconnect();

        void onMessage(String content);

        void onPush(String content);

        void onStatus(String domain, String clientId, boolean online);
    }

    private final String host;
    private final int port;
    private volatile Socket sock;
    private volatile Writer out;
    private volatile Listener listener;
    private final Map<String, String> states = new HashMap<>();

    /** broaddr is "host:port", "host" (relay port setting) or "" (both settings); a "scheme://" is ignored. */
    public Relay(String broaddr) {
        String address = broaddr == null ? "" : broaddr.replaceFirst("^[a-z]+://", "").trim();
        int colon = address.lastIndexOf(':');
        host = colon > 0 ? address.substring(0, colon) : address.isEmpty() ? Zyt.remoteHost() : address;
        int relayPort = Zyt.relayPort();
        try {
            if (colon > 0) relayPort = Integer.parseInt(address.substring(colon + 1));
        } catch (NumberFormatException ignored) {
        }
        port = relayPort;
    }

    public void listener(Listener l) {
        listener = l;
    }

    public synchronized boolean connect() {
        if (isConnected()) return true;
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 5000);
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            sock = s;
            Thread t = new Thread(() -> read(s), "zyt-relay");
            t.setDaemon(true);
            t.start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void read(Socket s) {
        Listener l = listener;
        if (l != null) l.onConnect();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                try {
                    handle(line.split(" ", -1));
                } catch (RuntimeException ignored) {
                    // a bad frame or a failing callback must not end the connection
                }
            }
        } catch (IOException ignored) {
        } finally {
            close(s);
            if (sock == s) sock = null;
            l = listener;
            if (l != null) l.onDisconnect();
        }
    }

    private void handle(String[] fields) {
        Listener l = listener;
        if (fields[0].equals("STATE")) {
            synchronized (states) {
                states.put(fields[1], fields[2]);
                states.notifyAll();
            }
        } else if (l != null && fields[0].equals("MSG")) l.onMessage(dec(fields[2]));
        else if (l != null && fields[0].equals("PUSH")) l.onPush(dec(fields[1]));
        else if (l != null && fields[0].equals("STATUS")) l.onStatus(fields[1], fields[2], fields[3].equals("1"));
    }

    public boolean isConnected() {
        Socket s = sock;
        return s != null && !s.isClosed();
    }

    public boolean disconnect() {
        Socket s = sock;
        sock = null;
        close(s);
        return true;
    }

    public boolean reconnect() {
        disconnect();
        return connect();
    }

    /** Traffic is handled by the reader thread; answers whether the connection is up. */
    public boolean loop() {
        return isConnected();
    }

    public boolean publish(String content, String destination) {
        return send("PUB " + destination + " " + enc(content));
    }

    public boolean describe(String name, String clientId, String version, String des, String data) {
        return send("DESC " + enc(name) + " " + enc(clientId) + " " + enc(version) + " " + enc(des) + " " + enc(data));
    }

    /** The relay's answer for clientId ("1" online, "0" offline), "" when none came within 3 s. */
    public String state(String clientId) {
        synchronized (states) {
            states.remove(clientId);
            if (!send("FIND " + clientId)) return "";
            long end = System.currentTimeMillis() + 3000;
            try {
                for (long w; !states.containsKey(clientId) && (w = end - System.currentTimeMillis()) > 0; ) states.wait(w);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            String state = states.remove(clientId);
            return state == null ? "" : state;
        }
    }

    private boolean send(String line) {
        Writer w = out;
        if (!isConnected() || w == null) return false;
        synchronized (w) {
            try {
                w.write(line + "\n");
                w.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    private static String enc(String s) {
        return Base64.getEncoder().encodeToString((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
    }

    private static String dec(String s) {
        return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }

    private static void close(Socket s) {
        try {
            if (s != null) s.close();
        } catch (IOException ignored) {
        }
    }
}
