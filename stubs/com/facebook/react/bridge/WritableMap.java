// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// a JS object that native code fills in and hands back to JS.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {

    void putInt(String key, int value);

    void putString(String key, String value);
}
