// Stand-in for the game's server (not part of the app; the app talks to it over HTTP): an answer,
// either the JSON envelope {code, msg, data} the app's HTTP layer reads or raw bytes (media, pages).
package cn.ralvefen.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An answer. JSON answers carry {@code code} (0 = success), {@code msg} and, when not null,
 * {@code data} (any object Gson can write: maps, lists, strings, numbers; nulls are left out).
 */
public final class Reply {
    /** The success code the app's HTTP layer expects. */
    public static final int OK = 0;
    /** A generic failure (bad or missing parameter, refused action ...). */
    public static final int FAIL = 1;
    /** No route for the request. */
    public static final int NOT_FOUND = 404;
    /** A route threw an unexpected exception. */
    public static final int ERROR = 500;

    public static final String OK_MSG = "操作成功";

    /** Writes JSON answers: nulls left out, no HTML escaping (HTML contents stay readable). */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int httpStatus;
    final int code;
    final String msg;
    final Object data;
    final String contentType;
    final byte[][] chunks;
    final boolean chunked;

    private Reply(int httpStatus, int code, String msg, Object data, String contentType, byte[][] chunks,
                  boolean chunked) {
        this.httpStatus = httpStatus;
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.contentType = contentType;
        this.chunks = chunks;
        this.chunked = chunked;
    }

    /** {@code {"code":0,"msg":"操作成功"}}. */
    public static Reply ok() {
        return ok(OK_MSG, null);
    }

    /** {@code {"code":0,"msg":"操作成功","data":data}}. */
    public static Reply ok(Object data) {
        return ok(OK_MSG, data);
    }

    /** Success with the message the app shows (toasts read {@code msg}) and data (may be null). */
    public static Reply ok(String msg, Object data) {
        return new Reply(200, OK, msg, data, null, null, false);
    }

    /** Success with a message and no data. */
    public static Reply okMsg(String msg) {
        return ok(msg, null);
    }

    /** {@code {"code":code,"msg":msg}}. */
    public static Reply fail(int code, String msg) {
        return new Reply(200, code, msg, null, null, null, false);
    }

    /** {@code {"code":1,"msg":msg}}. */
    public static Reply fail(String msg) {
        return fail(FAIL, msg);
    }

    /** A JSON envelope with an HTTP status other than 200 (unknown route, server error). */
    static Reply httpError(int httpStatus, int code, String msg) {
        return new Reply(httpStatus, code, msg, null, null, null, false);
    }

    /** Raw bytes (an image, a video ...) with their content type. */
    public static Reply raw(String contentType, byte[] bytes) {
        return new Reply(200, OK, null, null, contentType, new byte[][]{bytes}, false);
    }

    /** Raw bytes sent with chunked transfer encoding, one flush per chunk (a live stream's start). */
    public static Reply stream(String contentType, byte[]... chunks) {
        return new Reply(200, OK, null, null, contentType, chunks, true);
    }

    /** An ordered map from alternating keys and values: {@code map("id", "1", "name", "x")}. */
    public static Map<String, Object> map(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("map() needs key/value pairs");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return m;
    }

    public boolean isJson() {
        return chunks == null;
    }

    public int code() {
        return code;
    }

    public String msg() {
        return msg;
    }

    /** The JSON text of a JSON answer. */
    public String json() {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg == null ? "" : msg);
        if (data != null) {
            envelope.put("data", data);
        }
        return GSON.toJson(envelope);
    }
}
