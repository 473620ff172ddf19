/*
 * Lists the crane's control commands; each constant keeps its lower-case name, so ROTATE yields
 * "rotate" from getCmd.
 */
package cn.ralvefen.cranemachine.game.model;

import java.util.Locale;

public enum Cmd {
    ROTATE,
    LEFT,
    RIGHT,
    UP,
    DOWN,
    GRAB;

    private String cmd;

    Cmd() {
        this.cmd = name().toLowerCase(Locale.ROOT);
    }

    public String getCmd() {
        return cmd;
    }
}
