// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// a read-only JS object passed to native code (numbers arrive as double, as in JS).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {

    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    HashMap<String, Object> toHashMap();
}
