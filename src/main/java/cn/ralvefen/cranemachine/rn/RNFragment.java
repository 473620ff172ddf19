/*
 * Hosts a React Native screen inside a support Fragment on the shared App.sReactInstanceManager.
 * The router given to newInstance() names the component to start. onCreateView() builds the launch
 * props (container size, base URL, token, uid), which onActivityCreated() then passes to
 * startReactApplication, so the view must be created first. The remaining lifecycle overrides
 * forward pause, resume and destroy to the instance manager and unmount the root view.
 */
package cn.ralvefen.cranemachine.rn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvefen.cranemachine.home.App;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.facebook.react.ReactRootView;

public class RNFragment extends Fragment {
    Bundle mBundle;
    ReactRootView mReactRootView;
    /**
     * Request code that onActivityResult matches; ReactActivity uses the same value.
     */
    static final int OVERLAY_PERMISSION_REQ_CODE = 4369;

    public RNFragment() {
    }

    /**
     * Stored in the arguments Bundle so the router is still available when the system re-creates
     * the fragment.
     */
    public static RNFragment newInstance(String router) {
        RNFragment fragment = new RNFragment();

        Bundle bundle = new Bundle(1);
        bundle.putString("router", router);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getActivity())) {

                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created on attach so the root view exists before onCreateView returns it.
        mReactRootView = new ReactRootView(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The overlay permission is only requested in the "dev" flavor
        if ("0105".equals("dev") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(overlayIntent, OVERLAY_PERMISSION_REQ_CODE);
            }
        }

        // Filled here and read in onActivityCreated; the props are rebuilt each time the view is
        // created.
        mBundle = new Bundle();
        // container is dereferenced, so the fragment must be added into a container. The size is
        // whatever has been measured at this point, which is 0 before the first layout pass.
        mBundle.putInt("width", container.getMeasuredWidth());
        mBundle.putInt("height", container.getMeasuredHeight());
        mBundle.putString("BASE_URL", "http://api.example:26678/wawaji/");
        mBundle.putString("token", UserHelper.get().getToken());
        mBundle.putString("uid", UserHelper.get().getId());

        return mReactRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the router set by newInstance(); the fragment must be created through it.
        String router = getArguments().getString("router");
        mReactRootView.startReactApplication(App.sReactInstanceManager, router, mBundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unmounts when the view goes away. onDestroy unmounts again only if the view is still
        // non-null.
        mReactRootView.unmountReactApplication();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (App.sReactInstanceManager != null) {
            App.sReactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (App.sReactInstanceManager != null) {
            // A null back-button handler means back presses are not routed through this fragment,
            // unlike ReactActivity, which passes itself.
            App.sReactInstanceManager.onHostResume(getActivity(), null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (App.sReactInstanceManager != null) {
            // The instance manager is shared, so destroying this fragment also reports a host
            // destroy to the manager every other React screen uses.
            App.sReactInstanceManager.onHostDestroy(getActivity());
        }
    }
}
