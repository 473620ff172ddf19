package cn.ralvefen.cranemachine.game.model;

public enum Cmd {
    ROTATE,
    LEFT,
    RIGHT,
    UP,
    DOWN,
    GRAB;

    private String cmd;

    Cmd() {
        this.cmd = name().toLowerCase();
    }

    public String getCmd() {
        return cmd;
    }
}
