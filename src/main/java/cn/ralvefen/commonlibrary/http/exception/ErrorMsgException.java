package cn.ralvefen.commonlibrary.http.exception;

/**
 * A failed request or operation, carrying a user-facing message ({@link #getMessage()}) and a
 * code: the server's envelope code for server-side failures, -1 for local ones (no network,
 * unreadable answer, wrapped exceptions).
 */
public class ErrorMsgException extends Exception {
    /** Code of failures that did not come from the server. */
    public static final int CODE_LOCAL = -1;

    private final int mCode;

    public ErrorMsgException(String msg) {
        this(CODE_LOCAL, msg);
    }

    public ErrorMsgException(int code, String msg) {
        super(msg);
        mCode = code;
    }

    /** Wraps another failure; an ErrorMsgException keeps its code, anything else gets -1. */
    public ErrorMsgException(Throwable cause) {
        super(messageOf(cause), cause);
        mCode = cause instanceof ErrorMsgException ? ((ErrorMsgException) cause).getCode() : CODE_LOCAL;
    }

    public int getCode() {
        return mCode;
    }

    private static String messageOf(Throwable cause) {
        if (cause == null) {
            return "未知错误";
        }
        String msg = cause.getMessage();
        if (msg == null || msg.trim().isEmpty()) {
            return cause.getClass().getSimpleName();
        }
        return msg;
    }
}
