package com.weldemex.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * The ASR websocket (FunASR's 2pass protocol as FunAsrEngineAdapter speaks it) on GET
 * /asr?token=..., a minimal RFC 6455 server over the raw connection (its handshake and frames serve the
 * IM server of MessageRoutes too).
 *
 * <p>The client sends a JSON config (is_speaking true), binary audio frames, then
 * {"is_speaking": false}. There is no recogniser here: <b>each audio frame is taken as UTF-8 text</b>
 * (trailing zero bytes dropped), so a test that feeds the text of a question as "audio" gets it back.
 * Each non-empty frame is answered with a partial result {"mode": "2pass-online", "text": piece,
 * "is_final": false}; the end of speech with the whole text {"mode": "2pass-offline", "is_final":
 * true}. The session is kept in collection "asrSessions" (userId, frames, text).
 */
final class AsrSocket {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private AsrSocket() {
    }

    static Response handle(Request req, Store store) throws Exception {
        JsonObject token = store.get("asrTokens", req.query("token"));
        if (token == null) {
            throw new HttpError(401, 401, "ASR token invalid");
        }
        String accept = accept(req);
        JsonObject session = new JsonObject();
        session.add("userId", token.get("userId"));
        session.addProperty("frames", 0);
        session.addProperty("text", "");
        store.insert("asrSessions", session);
        return Response.raw((in, out) -> {
            upgrade(out, accept);
            StringBuilder text = new StringBuilder();
            frames(in, out, (opcode, payload) -> {
                if (opcode == 0x2) {
                    int end = payload.length;
                    while (end > 0 && payload[end - 1] == 0) {
                        end--;
                    }
                    String piece = new String(payload, 0, end, StandardCharsets.UTF_8);
                    synchronized (store) {
                        session.addProperty("frames", session.get("frames").getAsInt() + 1);
                    }
                    if (!piece.isEmpty()) {
                        text.append(piece);
                        send(out, 0x1, result("2pass-online", piece, false));
                    }
                } else if (opcode == 0x1) {
                    JsonObject message = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (message.has("is_speaking") && !message.get("is_speaking").getAsBoolean()) {
                        synchronized (store) {
                            session.addProperty("text", text.toString());
                        }
                        send(out, 0x1, result("2pass-offline", text.toString(), true));
                    }
                }
            });
        });
    }

    /** The Sec-WebSocket-Accept value for an upgrade request (400 when it is none). */
    static String accept(Request req) throws Exception {
        String key = req.header("Sec-WebSocket-Key");
        if (key == null || !"websocket".equalsIgnoreCase(req.header("Upgrade"))) {
            throw new HttpError(400, 400, "websocket upgrade expected");
        }
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key.trim() + GUID).getBytes(StandardCharsets.ISO_8859_1)));
    }

    /** Switches the raw connection to the websocket protocol. */
    static void upgrade(OutputStream out, String accept) throws IOException {
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** What a connection does with the client's text (0x1) and binary (0x2) frames. */
    interface FrameHandler {
        void frame(int opcode, byte[] payload) throws IOException;
    }

    /**
     * Reads the client's frames until it closes: pings are answered, a close is echoed, every
     * other frame goes to the handler. Writes lock the output, which others may send on too.
     */
    static void frames(InputStream in, OutputStream out, FrameHandler handler) throws IOException {
        DataInputStream data = new DataInputStream(in);
        while (true) {
            int first = data.read();
            if (first < 0) {
                return;
            }
            int opcode = first & 0x0F;
            int second = data.readUnsignedByte();
            long length = second & 0x7F;
            if (length == 126) {
                length = data.readUnsignedShort();
            } else if (length == 127) {
                length = data.readLong();
            }
            byte[] mask = new byte[4];
            if ((second & 0x80) != 0) {
                data.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            data.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            if (opcode == 0x8) {
                synchronized (out) {
                    send(out, 0x8, payload);
                }
                return;
            } else if (opcode == 0x9) {
                synchronized (out) {
                    send(out, 0xA, payload);
                }
            } else {
                handler.frame(opcode, payload);
            }
        }
    }

    private static byte[] result(String mode, String text, boolean isFinal) {
        JsonObject result = new JsonObject();
        result.addProperty("mode", mode);
        result.addProperty("text", text);
        result.addProperty("wav_name", "default");
        result.addProperty("is_final", isFinal);
        return result.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** One unmasked, unfragmented server frame. */
    static void send(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >>> 8);
            frame.write(payload.length & 0xFF);
        } else {
            frame.write(127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                frame.write((int) ((long) payload.length >>> shift) & 0xFF);
            }
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }
}
