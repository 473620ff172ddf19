// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// the host lifecycle states that the ReactInstanceManager moves through.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
