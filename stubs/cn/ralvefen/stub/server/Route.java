// Stand-in for the game's server (not part of the app; the app talks to it over HTTP): one endpoint.
package cn.ralvefen.stub.server;

/**
 * One endpoint of the server stand-in. It computes its answer from the request and the state.
 * It runs holding the {@link State} lock, so it may read and change the state freely; IM messages
 * it posts through {@link Im} are delivered when it returns, before the HTTP answer is written.
 * Failures are answered either by returning {@link Reply#fail} or by throwing {@link ApiError}.
 */
@FunctionalInterface
public interface Route {
    Reply handle(Request req, State state) throws Exception;
}
