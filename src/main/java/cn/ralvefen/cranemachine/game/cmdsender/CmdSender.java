/*
 * The contract for a command channel: configure it with game data, connect, send commands with an
 * optional success listener, and disconnect.
 */
package cn.ralvefen.cranemachine.game.cmdsender;

import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.model.Cmd;

/**
 * 娃娃机操作指令通道
 */
public interface CmdSender {

    void configFactors(StartGameBean.DataBean data);

    void connect();

    boolean isConnected();

    /** Reconnects when configured but not connected. */
    void checkConnect();

    void sendCmd(Cmd cmd, CmdListener listener);

    void disconnect();

    interface CmdListener {
        void onSendSuccess(Cmd cmd);
    }
}
