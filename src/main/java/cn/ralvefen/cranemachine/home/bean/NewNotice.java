/*
 * One notice for the home marquee, read through getters only. MarqueeAdapter chooses the layout by
 * type: "3" shows avatar2 and user2 beside avatar and message, while any other type shows user
 * instead.
 */
package cn.ralvefen.cranemachine.home.bean;

public class NewNotice {

    private String type;
    private String user;
    private String avatar;
    private String message;
    private String avatar2;
    private String user2;

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMessage() {
        return message;
    }

    public String getAvatar2() {
        return avatar2;
    }

    public String getUser2() {
        return user2;
    }
}
