/*
 * Contract for a row that shows a sender name and a message text.
 */
package cn.ralvefen.cranemachine.game.model.intfc;

public interface MessageItem {

    String getName();

    String getMessage();
}
