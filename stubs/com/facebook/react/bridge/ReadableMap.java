// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// a read-only JS object passed to native code (numbers arrive as double, as in JS).
package com.facebook.react.bridge;

public interface ReadableMap {

    boolean hasKey(String name);

    int getInt(String name);

    String getString(String name);
}
