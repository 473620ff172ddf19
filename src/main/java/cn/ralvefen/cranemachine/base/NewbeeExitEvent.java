package cn.ralvefen.cranemachine.base;

//新手退出事件
public class NewbeeExitEvent {
}
