// Stand-in for React Native 0.55 (its bridge and JS engine need native libraries that do not exist
// for a JVM): the view that hosts a JS screen. Started with a screen (JS module) name and props, it
// attaches to the ReactInstanceManager and shows the screen name and its props as text, since there
// is no JS to render the screen itself. A started view must be unmounted before it is started again.
package com.facebook.react;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactRootView extends FrameLayout {

    private final TextView mTextView;
    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.DKGRAY);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        if (reactInstanceManager == null) {
            throw new IllegalStateException("startReactApplication(" + moduleName + ") without a ReactInstanceManager");
        }
        // This stub refuses a second start by checking the stored module name, whereas React
        // Native refuses it when the view already holds an instance manager.
        if (mJSModuleName != null) {
            throw new IllegalStateException("root view already started with " + mJSModuleName);
        }
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        reactInstanceManager.attachRootView(this);
        render();
    }

    public void unmountReactApplication() {
        // This stub only clears the screen name and props, whereas React Native also detaches the
        // view from its instance manager.
        mJSModuleName = null;
        mAppProperties = null;
        render();
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }

    private void render() {
        if (mJSModuleName == null) {
            mTextView.setText("");
            return;
        }
        StringBuilder text = new StringBuilder(mJSModuleName);
        if (mAppProperties != null) {
            List<String> keys = new ArrayList<>(mAppProperties.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                text.append('\n').append(key).append(": ").append(mAppProperties.get(key));
            }
        }
        mTextView.setText(text);
    }
}
