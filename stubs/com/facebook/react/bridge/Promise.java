// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// a JS promise handed to a native method, settled once (the app only ever resolves).
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);
}
