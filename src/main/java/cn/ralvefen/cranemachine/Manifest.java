/*
 * Holds a custom permission name as a string constant for code to reference.
 */
package cn.ralvefen.cranemachine;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dqt.zszww.permission.JPUSH_MESSAGE";
    }
}
