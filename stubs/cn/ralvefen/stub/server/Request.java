// Stand-in for the game's server (not part of the app; the app talks to it over HTTP): one request,
// with the query, form and multipart body fields merged and the uploaded files kept.
package cn.ralvefen.stub.server;

import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A request as a route sees it. Parameters come from the query string and the body
 * ({@code application/x-www-form-urlencoded} or {@code multipart/form-data}); a body
 * field wins over a query field of the same name.
 * <p>
 * {@link #route()} is the path without a trailing slash, with ThinkPHP's
 * {@code index.php?g=Api&m=Record&a=api} rewritten to its pretty form {@code /wawaji/api/record/api}
 * (the app uses both forms). {@link #selector()} is the {@code service} parameter, or else
 * {@code api_name}.
 */
public final class Request {

    /** A file part of a multipart body. */
    public static final class Upload {
        public final byte[] bytes;

        Upload(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    private final String method;
    private final String path;
    private final String route;
    private final Headers headers;
    private final byte[] body;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, Upload> files = new LinkedHashMap<>();

    Request(String method, String rawPath, String rawQuery, Headers headers, byte[] body) {
        this.method = method.toUpperCase(Locale.ROOT);
        this.headers = headers;
        this.body = body;
        this.path = decode(rawPath == null ? "/" : rawPath);
        Map<String, List<String>> query = new LinkedHashMap<>();
        parseForm(rawQuery, query);
        Map<String, List<String>> fields = new LinkedHashMap<>();
        parseBody(fields);
        params.putAll(query);
        params.putAll(fields);
        this.route = normalize(path, query);
    }

    // ---- what a route reads ----

    /** The decoded path, e.g. {@code /wawaji/api/public/}. */
    public String path() {
        return path;
    }

    /** The normalized path used for routing, e.g. {@code /wawaji/api/public}, {@code /wawaji/api/record/api}. */
    public String route() {
        return route;
    }

    /** {@code service} if sent, else {@code api_name}, else null. */
    public String selector() {
        String s = param("service");
        if (s == null || s.isEmpty()) {
            s = param("api_name");
        }
        return s == null || s.isEmpty() ? null : s;
    }

    /** The first value of a parameter, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The first value of a parameter, or {@code def} when it is missing or empty. */
    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public boolean has(String name) {
        String v = param(name);
        return v != null && !v.isEmpty();
    }

    /** The parameter's value; a missing or empty one answers code 1 "缺少参数: name". */
    public String require(String name) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(Reply.FAIL, "缺少参数: " + name);
        }
        return v.trim();
    }

    /** An int parameter; missing or empty gives {@code def}, a malformed one answers code 1. */
    public int intParam(String name, int def) {
        long v = longParam(name, def);
        if (v < Integer.MIN_VALUE || v > Integer.MAX_VALUE) {
            throw new ApiError(Reply.FAIL, "参数错误: " + name);
        }
        return (int) v;
    }

    /** A long parameter; missing or empty gives {@code def}, a malformed one answers code 1. */
    public long longParam(String name, long def) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(Reply.FAIL, "参数错误: " + name);
        }
    }

    /** The session token the app sends as {@code token} (null when not sent). */
    public String token() {
        return param("token");
    }

    /** The first uploaded file of a multipart field, or null. */
    public Upload file(String field) {
        return files.get(field);
    }

    public String header(String name) {
        return headers == null ? null : headers.getFirst(name);
    }

    @Override
    public String toString() {
        String sel = selector();
        return method + " " + route + (sel == null ? "" : " [" + sel + "]");
    }

    // ---- parsing ----

    private static String normalize(String path, Map<String, List<String>> query) {
        String p = path;
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        if (p.endsWith("/index.php") && first(query, "m") != null) {
            String base = p.substring(0, p.length() - "/index.php".length());
            String group = first(query, "g");
            String action = first(query, "a");
            p = base + "/" + (group == null ? "api" : group.toLowerCase(Locale.ROOT))
                    + "/" + first(query, "m").toLowerCase(Locale.ROOT)
                    + "/" + (action == null ? "index" : action.toLowerCase(Locale.ROOT));
        }
        return p;
    }

    private static String first(Map<String, List<String>> m, String name) {
        List<String> values = m.get(name);
        return values == null || values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
    }

    private void parseBody(Map<String, List<String>> out) {
        if (body == null || body.length == 0) {
            return;
        }
        String type = header("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            parseMultipart(type, out);
        } else if (lower.isEmpty() || lower.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), out);
        }
    }

    private static void parseForm(String encoded, Map<String, List<String>> out) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            add(out, name, value);
        }
    }

    private void parseMultipart(String contentType, Map<String, List<String>> out) {
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlfDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int lineEnd = pos + delimiter.length;
            if (lineEnd + 1 < body.length && body[lineEnd] == '-' && body[lineEnd + 1] == '-') {
                break; // closing delimiter
            }
            int headersStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), lineEnd);
            if (headersStart < 0) {
                break;
            }
            headersStart += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) {
                break;
            }
            int contentStart = headersEnd + 4;
            int next = indexOf(body, crlfDelimiter, contentStart);
            if (next < 0) {
                break;
            }
            String partHeaders = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = new byte[next - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            addPart(partHeaders, content, out);
            pos = next + 2;
        }
    }

    private void addPart(String partHeaders, byte[] content, Map<String, List<String>> out) {
        String disposition = null;
        for (String line : partHeaders.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon >= 0 && line.substring(0, colon).trim().equalsIgnoreCase("content-disposition")) {
                disposition = line.substring(colon + 1).trim();
            }
        }
        if (disposition == null) {
            return;
        }
        String field = headerParam(disposition, "name");
        if (field == null) {
            return;
        }
        String filename = headerParam(disposition, "filename");
        if (filename == null) {
            add(out, field, new String(content, StandardCharsets.UTF_8));
        } else {
            files.putIfAbsent(field, new Upload(content));
        }
    }

    /** A {@code name=value} or {@code name="value"} parameter of a header value. */
    private static String headerParam(String headerValue, String name) {
        for (String piece : headerValue.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq < 0 || !p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                continue;
            }
            String v = p.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                v = v.substring(1, v.length() - 1);
            }
            return v;
        }
        return null;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void add(Map<String, List<String>> out, String name, String value) {
        List<String> values = out.get(name);
        if (values == null) {
            values = new ArrayList<>();
            out.put(name, values);
        }
        values.add(value);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
