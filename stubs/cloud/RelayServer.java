package cloud;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * Stand-in for the cloud's push relay (the broker ZytMsgClient talks to), in the line protocol that
 * the header of zytdroid.ShadowZytJNI states: a connection is a client id from its DESC on; PUB dest
 * hands the content to every connection of that id as MSG from; FIND id answers STATE id 0|1 and
 * STATUS &lt;finder&gt; id 0|1, and the finder gets STATUS again whenever id comes or goes. Ids are
 * matched ignoring case. Every published content also goes to the observer (message pages).
 */
final class RelayServer {
    private static final class Conn {
        final Socket sock;
        final Writer out;
        volatile String id = "";
        final Set<String> watching = new HashSet<>();

        Conn(Socket sock) throws IOException {
            this.sock = sock;
            out = new OutputStreamWriter(sock.getOutputStream(), StandardCharsets.UTF_8);
        }

        void send(String line) {
            synchronized (out) {
                try {
                    out.write(line + "\n");
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            try {
                sock.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final BiConsumer<String, String> observer;

    RelayServer(int port, BiConsumer<String, String> observer) throws IOException {
        this.observer = observer;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "relay-accept");
        t.setDaemon(true);
        t.start();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
    }

    boolean online(String id) {
        for (Conn c : conns) if (c.id.equalsIgnoreCase(id) && !c.id.isEmpty()) return true;
        return false;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "relay-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        Conn c;
        try {
            c = new Conn(s);
        } catch (IOException e) {
            return;
        }
        conns.add(c);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                try {
                    handle(c, line.split(" ", -1));
                } catch (RuntimeException bad) {
                    System.out.println("relay: bad frame from '" + c.id + "': " + line);
                }
            }
        } catch (IOException ignored) {
        } finally {
            conns.remove(c);
            c.close();
            changed(c.id);
        }
    }

    private void handle(Conn c, String[] fields) {
        switch (fields[0]) {
            case "DESC":
                String old = c.id;
                c.id = dec(fields[2]);
                System.out.println("relay: " + c.id + " described (" + dec(fields[1]) + ")");
                if (!old.equalsIgnoreCase(c.id)) {
                    changed(old);
                    changed(c.id);
                }
                break;
            case "PUB":
                String content = dec(fields[2]);
                int delivered = 0;
                for (Conn to : conns) {
                    if (to.id.equalsIgnoreCase(fields[1])) {
                        to.send("MSG " + c.id + " " + fields[2]);
                        delivered++;
                    }
                }
                if (delivered == 0) System.out.println("relay: " + fields[1] + " is offline, dropped a message from " + c.id);
                observer.accept(c.id, content);
                break;
            case "FIND":
                String state = online(fields[1]) ? "1" : "0";
                synchronized (c.watching) {
                    c.watching.add(fields[1].toUpperCase());
                }
                c.send("STATE " + fields[1] + " " + state);
                c.send("STATUS " + c.id + " " + fields[1] + " " + state);
                break;
            default:
                throw new IllegalArgumentException(fields[0]);
        }
    }

    /** Tells every client that asked about id its state now. */
    private void changed(String id) {
        if (id.isEmpty()) return;
        String state = online(id) ? "1" : "0";
        for (Conn w : conns) {
            boolean watches;
            synchronized (w.watching) {
                watches = w.watching.contains(id.toUpperCase());
            }
            if (watches) w.send("STATUS " + w.id + " " + id + " " + state);
        }
    }

    private static String dec(String s) {
        return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }
}
