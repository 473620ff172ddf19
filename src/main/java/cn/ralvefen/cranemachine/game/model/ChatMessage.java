/*
 * A mutable chat entry that exposes a sender name and message text through MessageItem; both are
 * filled through setters, and a boolean me flag is stored alongside them.
 */
package cn.ralvefen.cranemachine.game.model;

import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;

public class ChatMessage implements MessageItem {

    private String name;
    private String message;
    private boolean me;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMe(boolean me) {
        this.me = me;
    }
}
