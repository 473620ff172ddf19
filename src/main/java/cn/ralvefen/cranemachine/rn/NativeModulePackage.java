/*
 * Registers a single ReactNativeModule, built with the React application context, as this
 * package's native module list; each call creates a fresh instance.
 */
package cn.ralvefen.cranemachine.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes the app's native module "NativeModule" ({@link ReactNativeModule}) to the RN screens.
 */
public class NativeModulePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ReactNativeModule(reactContext));
        return modules;
    }
}
