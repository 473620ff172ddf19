// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// factory for the maps that native code passes to JS; here plain Java maps (JavaOnlyMap).
package com.facebook.react.bridge;

public class Arguments {

    private Arguments() {
    }

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
