// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// the Promise that the bridge builds from two JS callbacks; resolve calls the first with the value,
// reject calls the second with a map {code, message}. Only the first settle counts.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {

    private static final String DEFAULT_ERROR = "EUNSPECIFIED";

    private Callback mResolve;
    private Callback mReject;

    public PromiseImpl(Callback resolve, Callback reject) {
        mResolve = resolve;
        mReject = reject;
    }

    @Override
    public void resolve(Object value) {
        Callback resolve;
        synchronized (this) {
            resolve = mResolve;
            mResolve = null;
            mReject = null;
        }
        if (resolve != null) {
            resolve.invoke(value);
        }
    }

    @Override
    public void reject(String code, String message) {
        Callback reject;
        synchronized (this) {
            reject = mReject;
            mResolve = null;
            mReject = null;
        }
        if (reject != null) {
            WritableMap error = Arguments.createMap();
            error.putString("code", code != null ? code : DEFAULT_ERROR);
            error.putString("message", message);
            reject.invoke(error);
        }
    }

    @Override
    public void reject(String code, Throwable e) {
        reject(code, e != null ? e.getMessage() : null);
    }

    @Override
    public void reject(Throwable e) {
        reject(DEFAULT_ERROR, e);
    }
}
