package cn.ralvefen.cranemachine.home.bean;

/**
 * One notice of the home marquee. type "1": user + message (e.g. a catch); type "3": avatar,
 * message, avatar2 and user2 (e.g. a gift from one user to another).
 */
public class NewNotice {

    private String type;
    private String user;
    private String avatar;
    private String message;
    private String avatar2;
    private String user2;

    public NewNotice() {
    }

    public NewNotice(String type, String user, String avatar, String message, String avatar2, String user2) {
        this.type = type;
        this.user = user;
        this.avatar = avatar;
        this.message = message;
        this.avatar2 = avatar2;
        this.user2 = user2;
    }

    public String getType() {
        return type;
    }

    /**
     * The first user's name (the spelling is the callers').
     */
    public String getUer() {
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

    @Override
    public String toString() {
        return "NewNotice{type='" + type + "', user='" + user + "', message='" + message + "', user2='" + user2 + "'}";
    }
}
