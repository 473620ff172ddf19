// Stand-in for the game's server (not part of the app; the app talks to it over HTTP): session
// checks, a token the server does not know answers code 700 "登录已过期".
package cn.ralvefen.stub.server;

/** Resolves the {@code token} parameter the app sends to the logged-in user. */
public final class Auth {
    /** The code the app's error paths treat as "session expired, log in again". */
    public static final int EXPIRED = 700;
    public static final String EXPIRED_MSG = "登录已过期";

    private Auth() {
    }

    /** The user the request's token belongs to; a missing or unknown token answers 700. */
    public static State.User require(Request req, State state) {
        State.User u = state.userByToken(req.token());
        if (u == null) {
            throw new ApiError(EXPIRED, EXPIRED_MSG);
        }
        return u;
    }
}
