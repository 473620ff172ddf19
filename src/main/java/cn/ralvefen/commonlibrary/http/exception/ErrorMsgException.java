/*
 * Wraps an error message together with a numeric code. Server-reported failures keep the server's
 * code, while failures raised on the device use CODE_LOCAL. Wrapping another ErrorMsgException
 * keeps its code.
 */
package cn.ralvefen.commonlibrary.http.exception;

public class ErrorMsgException extends Exception {
    /**
     * Marks errors raised on the device, as opposed to a code returned by the server.
     */
    public static final int CODE_LOCAL = -1;

    private final int mCode;

    public ErrorMsgException(int code, String msg) {
        super(msg);
        mCode = code;
    }

    public ErrorMsgException(Throwable cause) {
        super(messageOf(cause), cause);
        mCode = cause instanceof ErrorMsgException ? ((ErrorMsgException) cause).getCode() : CODE_LOCAL;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Never returns null. A missing cause gives a fixed fallback message, and a blank message
     * gives the cause's simple class name.
     */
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
