// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// the host's default back action, which the ReactInstanceManager calls when JS does not handle back.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
