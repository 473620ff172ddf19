package cn.ralvefen.cranemachine.game.model.intfc;

/**
 * One line of the room's chat list, as MessageAdapter shows it.
 */
public interface MessageItem {

    /**
     * Sender's name; null shows the message without a name.
     */
    String getName();

    String getMessage();
}
