// Stand-in for React Native 0.55 (its bridge and JS engine need native libraries that do not exist
// for a JVM): holds the app's ReactPackages, builds one ReactApplicationContext with their native
// modules, follows the host activity's lifecycle, and lets a caller invoke a module's @ReactMethod by
// name with arguments, as the JS side would (callNativeMethod). There is no JS runtime.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();

    private ReactApplicationContext mReactContext;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;

    private ReactInstanceManager(Builder builder) {
        mApplication = builder.mApplication;
        mPackages = new ArrayList<>(builder.mPackages);
    }

    public static Builder builder() {
        return new Builder();
    }

    public NativeModule getNativeModule(String moduleName) {
        ensureContext();
        synchronized (this) {
            return mModules.get(moduleName);
        }
    }

    public Object callNativeMethod(String moduleName, String methodName, Object... args) {
        NativeModule module = getNativeModule(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module named " + moduleName);
        }
        Object[] actual = args == null ? new Object[0] : args;
        Method method = findReactMethod(module.getClass(), methodName, actual.length);
        if (method == null) {
            throw new IllegalArgumentException("Module " + moduleName + " has no @ReactMethod "
                    + methodName + " taking " + actual.length + " argument(s)");
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] converted = new Object[actual.length];
        for (int i = 0; i < actual.length; i++) {
            converted[i] = convert(actual[i], types[i], moduleName + "." + methodName);
        }
        try {
            method.setAccessible(true);
            return method.invoke(module, converted);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        ReactApplicationContext context;
        synchronized (this) {
            mCurrentActivity = activity;
            mDefaultBackButtonImpl = defaultBackButtonImpl;
            context = mReactContext;
        }
        if (context != null) {
            context.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        ReactApplicationContext context;
        synchronized (this) {
            // A pause from an activity that is not the current one is silently ignored in this
            // stub, whereas React Native asserts that the paused activity is the current one and
            // throws otherwise.
            if (activity != mCurrentActivity) {
                return;
            }
            context = mReactContext;
        }
        if (context != null) {
            context.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        ReactApplicationContext context;
        synchronized (this) {
            if (activity != mCurrentActivity) {
                return;
            }
            mCurrentActivity = null;
            mDefaultBackButtonImpl = null;
            context = mReactContext;
        }
        if (context != null) {
            context.onHostDestroy();
        }
    }

    /**
     * This stub always runs the default handler, whereas React Native sends the press to JS as a
     * hardwareBackPress event once a context exists and uses the handler only when there is none.
     */
    public void onBackPressed() {
        DefaultHardwareBackBtnHandler handler;
        synchronized (this) {
            handler = mDefaultBackButtonImpl;
        }
        if (handler != null) {
            handler.invokeDefaultOnBackPressed();
        }
    }

    public void showDevOptionsDialog() {
        // The app never turns developer support on, and without it RN has no dev menu to show.
    }

    void attachRootView(ReactRootView rootView) {
        ensureContext();
    }

    /**
     * The context and its modules are built synchronously on the calling thread at first use in
     * this stub, whereas React Native creates its context on a background thread and attaches root
     * views when it is ready.
     */
    private void ensureContext() {
        List<ReactPackage> packages;
        ReactApplicationContext context;
        Activity activity;
        synchronized (this) {
            if (mReactContext != null) {
                return;
            }
            context = new ReactApplicationContext(mApplication);
            activity = mCurrentActivity;
            packages = new ArrayList<>(mPackages);
        }
        if (activity != null) {
            context.onHostResume(activity);
        }
        Map<String, NativeModule> modules = new LinkedHashMap<>();
        for (ReactPackage reactPackage : packages) {
            List<NativeModule> created = reactPackage.createNativeModules(context);
            if (created == null) {
                continue;
            }
            for (NativeModule module : created) {
                String name = module.getName();
                // Any repeated module name throws in this stub, whereas React Native lets a module
                // replace an earlier one when it reports canOverrideExistingModule.
                if (modules.containsKey(name)) {
                    throw new IllegalStateException("Native module " + module.getClass().getSimpleName()
                            + " tried to override " + modules.get(name).getClass().getSimpleName()
                            + " for module name " + name);
                }
                modules.put(name, module);
            }
        }
        synchronized (this) {
            if (mReactContext == null) {
                mModules.putAll(modules);
                mReactContext = context;
            }
        }
    }

    private static Method findReactMethod(Class<?> type, String name, int argCount) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == argCount
                        && method.isAnnotationPresent(ReactMethod.class)) {
                    return method;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Class<?> type, String where) {
        if (value == null) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException(where + ": null for a " + type.getName() + " parameter");
            }
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
            if (type == float.class || type == Float.class) {
                return number.floatValue();
            }
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
        }
        if (value instanceof Map && ReadableMap.class.isAssignableFrom(type) && !(value instanceof ReadableMap)) {
            return JavaOnlyMap.from((Map<String, ?>) value);
        }
        Class<?> boxed = box(type);
        if (!boxed.isInstance(value)) {
            throw new IllegalArgumentException(where + ": " + value.getClass().getName()
                    + " does not fit a " + type.getName() + " parameter");
        }
        return value;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        return type;
    }

    public static class Builder {

        private Application mApplication;
        private final List<ReactPackage> mPackages = new ArrayList<>();

        Builder() {
        }

        public Builder setApplication(Application application) {
            mApplication = application;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            mPackages.add(reactPackage);
            return this;
        }

        public ReactInstanceManager build() {
            // Only the application is required in this stub, whereas React Native's builder also
            // demands a JS bundle or main module path, for which this stub has no setter.
            if (mApplication == null) {
                throw new IllegalStateException("Application property has not been set with this builder");
            }
            return new ReactInstanceManager(this);
        }
    }
}
