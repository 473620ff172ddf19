// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// a JS function handed to a native method; invoke passes the results back to JS.
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
