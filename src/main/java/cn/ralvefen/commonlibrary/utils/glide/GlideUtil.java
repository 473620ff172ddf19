/*
 * Chooses a Glide RequestManager that matches the kind of UI object passed in, so loads follow
 * that component's lifecycle. Helpers load a URL into an ImageView as is or cropped to a circle,
 * caching on disk.
 */
package cn.ralvefen.commonlibrary.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideUtil {
    private GlideUtil() {
    }

    /**
     * The checks go from most to least specific. The support Fragment comes before the platform
     * Fragment, FragmentActivity comes before Activity, and both come before the general Context
     * case, because each of those types is also a Context. A View uses its own context. Any other
     * object, including null, throws IllegalArgumentException.
     */
    public static RequestManager getRequestManager(Object ui) {
        if (ui instanceof android.support.v4.app.Fragment) {
            return Glide.with((android.support.v4.app.Fragment) ui);
        }
        if (ui instanceof android.app.Fragment) {
            return Glide.with((android.app.Fragment) ui);
        }
        if (ui instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) ui);
        }
        if (ui instanceof Activity) {
            return Glide.with((Activity) ui);
        }
        if (ui instanceof Context) {
            return Glide.with((Context) ui);
        }
        if (ui instanceof View) {
            return Glide.with(((View) ui).getContext());
        }
        throw new IllegalArgumentException("No Glide RequestManager for " + ui);
    }

    public static void loadImg(Context context, String url, ImageView view) {
        // DiskCacheStrategy.ALL keeps both the original data and the transformed result on disk.
        getRequestManager(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    public static void loadCircleImg(Context context, String url, ImageView view) {
        // The same context gives the request manager and builds the transform. Results are cached
        // under CircleTransform's id.
        getRequestManager(context).load(url)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }
}
