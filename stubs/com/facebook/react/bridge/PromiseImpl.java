// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// the Promise that the bridge builds from two JS callbacks (resolve, reject); resolve calls the
// first with the value. Only the first settle counts. The app never rejects, so the second callback
// is never called.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {

    private Callback mResolve;

    public PromiseImpl(Callback resolve, Callback reject) {
        mResolve = resolve;
    }

    @Override
    public void resolve(Object value) {
        Callback resolve;
        synchronized (this) {
            resolve = mResolve;
            mResolve = null;
        }
        if (resolve != null) {
            resolve.invoke(value);
        }
    }
}
