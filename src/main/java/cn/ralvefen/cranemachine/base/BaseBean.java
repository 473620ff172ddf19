package cn.ralvefen.cranemachine.base;

/**
 * The plain server answer {@code {"code": int, "msg": String}} of requests that return no data.
 * Code 0 is success; otherwise {@code msg} is the user-facing text.
 */
public class BaseBean {
    public int code;
    public String msg;
}
