// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// a package contributes native modules to the ReactInstanceManager's context. (The stand-in has no
// view managers, so unlike the real interface there is no createViewManagers.)
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {

    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
