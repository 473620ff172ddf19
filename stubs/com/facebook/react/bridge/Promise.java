// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// a JS promise handed to a native method, settled once by resolve or reject.
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable e);

    void reject(Throwable e);
}
