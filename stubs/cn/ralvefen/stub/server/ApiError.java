// Stand-in for the game's server (not part of the app; the app talks to it over HTTP): a failure answer.
package cn.ralvefen.stub.server;

/**
 * Thrown by a route (or by {@link Auth}, {@link Request#require}) to answer
 * {@code {"code": code, "msg": msg}} instead of a success. The state changes the route made before
 * throwing stay; IM messages it queued are dropped.
 */
public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public ApiError(String msg) {
        this(Reply.FAIL, msg);
    }
}
