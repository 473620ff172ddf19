// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// a Java module that JS reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
