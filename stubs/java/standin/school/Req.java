/*
 * Builds one request from an HttpExchange by reading the method, path and "token" header, then the
 * query string, then the body according to its Content-Type. A form-encoded body goes into the
 * same params map as the query, so a body field overwrites a query field of the same name. A
 * multipart body is split into Parts, and a body whose type contains "json" is parsed into json.
 * param() checks params before text parts, and session() looks up the token in the server's
 * sessions while holding the server's lock, throwing Expired when the token is missing or unknown.
 */
package standin.school;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the school server stand-in: its query, form fields, multipart parts or JSON body,
 * and the session its "token" header names.
 */
public class Req {
    /** One multipart part: a field (fileName null) or a file. */
    public static class Part {
        public String name;
        public String fileName;
        public String contentType;
        public byte[] bytes;

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public final SchoolServer server;
    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final List<Part> parts = new ArrayList<>();
    public final String token;
    /** The parsed body when it is JSON, else null. */
    public JsonElement json;

    Req(SchoolServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getPath();
        this.token = ex.getRequestHeaders().getFirst("token");
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = SchoolServer.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("json")) {
            json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** A query, form or multipart text field; null when absent. */
    public String param(String name) {
        if (params.containsKey(name)) {
            return params.get(name);
        }
        for (Part p : parts) {
            if (p.name.equals(name) && p.fileName == null) {
                return p.text();
            }
        }
        return null;
    }

    /** The parts that carry files. */
    public List<Part> files() {
        List<Part> out = new ArrayList<>();
        for (Part p : parts) {
            if (p.fileName != null) {
                out.add(p);
            }
        }
        return out;
    }

    /** The session of the token header: {account, studentId}; throws Expired when unknown. */
    public JsonObject session() {
        synchronized (server) {
            JsonObject s = token == null ? null : server.sessions.get(token);
            if (s == null) {
                throw new SchoolServer.Expired();
            }
            return s;
        }
    }

    /** The current student's id of this request's session. */
    public String studentId() {
        return session().get("studentId").getAsString();
    }

    private void parseForm(String raw) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(k, v);
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            Part p = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    p.name = attr(line, "name");
                    p.fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type")) {
                    p.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            p.bytes = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            parts.add(p);
            pos = next;
        }
    }

    private static String attr(String header, String name) {
        int i = header.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = header.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + name.length() + 3;
        return header.substring(s, header.indexOf('"', s));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
