// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// the map-backed WritableMap/ReadableMap (insertion-ordered) that Arguments.createMap() returns.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {

    private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

    public JavaOnlyMap() {
    }

    public static JavaOnlyMap from(Map<String, ?> map) {
        JavaOnlyMap result = new JavaOnlyMap();
        if (map != null) {
            result.mBackingMap.putAll(map);
        }
        return result;
    }

    @Override
    public boolean hasKey(String name) {
        return mBackingMap.containsKey(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) require(name)).intValue();
    }

    @Override
    public String getString(String name) {
        Object value = mBackingMap.get(name);
        // Any non-null value comes back as its toString(), so a number reads as text in this stub,
        // whereas React Native's JavaOnlyMap casts the value and throws for a non-string.
        return value == null ? null : value.toString();
    }

    @Override
    public void putInt(String key, int value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mBackingMap.put(key, value);
    }

    private Object require(String name) {
        Object value = mBackingMap.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No value for key: " + name);
        }
        return value;
    }
}
