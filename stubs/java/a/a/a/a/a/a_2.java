// Stand-in for the obfuscated in-house player SDK (a.a.a.a.a.a_2): the local playlist server on
// localhost:8800 that offline playback reads from. Plain HTTP/1.0 GET, one thread per connection,
// loopback only; the request handler (a_3.b) finds the bytes.
package a.a.a.a.a;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

public class a_2 {

    public static final int PORT = 8800;

    /** Server settings: a = allowed origin, b = request handler. */
    public static class a_3 {
        public String a;
        public c b;
    }

    /** Running. */
    public volatile boolean a_5;

    /** Playback paused (set by pause, cleared by play). */
    public volatile boolean b;

    public ServerSocket c;

    public final a_3 d;

    /** Threads of the server (the accept loop and open connections). */
    public final List<Thread> e = new CopyOnWriteArrayList<>();

    public a_2(a_3 config) {
        this.d = config;
    }

    public void start() {
        try {
            ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            // a server closed just before keeps the port until its accept thread has woken up
            for (int tries = 1; ; tries++) {
                try {
                    socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
                    break;
                } catch (BindException busy) {
                    if (tries == 40) {
                        throw busy;
                    }
                    LockSupport.parkNanos(25_000_000L);
                }
            }
            c = socket;
        } catch (IOException e) {
            // another server (an earlier player) still holds the port
            Log.w("a_2", "local playlist server not started: " + e);
            return;
        }
        a_5 = true;
        Thread accept = new Thread(() -> {
            while (a_5) {
                try {
                    Socket client = c.accept();
                    Thread worker = new Thread(() -> serve(client), "local-playlist-conn");
                    e.add(worker);
                    worker.start();
                } catch (IOException closed) {
                    break;
                }
            }
        }, "local-playlist-server");
        e.add(accept);
        accept.start();
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // headers are not needed
            }
            OutputStream out = socket.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            Object[] body = parts.length >= 2 && "GET".equals(parts[0]) ? d.b.a(parts[1]) : null;
            String status = body == null ? "404 Not Found" : "200 OK";
            byte[] bytes = body == null ? new byte[0] : (byte[]) body[1];
            String type = body == null ? "text/plain" : (String) body[0];
            String head = "HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
                    + "\r\nAccess-Control-Allow-Origin: " + d.a + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException ignored) {
            // the client went away
        } finally {
            e.remove(Thread.currentThread());
        }
    }
}
