/*
 * Builds a custom Toast that shows a notice with circular avatars. The constructor fills the
 * layout according to the notice type, and show displays it. makeText is a thin factory over the
 * constructor, so callers create one object per notice and then call show. Each instance builds
 * its own Glide request chain and reuses it for both avatar loads.
 */
package cn.ralvefen.cranemachine.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.bean.NewNotice;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class NoticeToast {
    private Toast mMyToast;
    /**
     * Configured once with a circle transform and full disk caching, then reused for every avatar
     * load in this toast.
     */
    private final DrawableRequestBuilder<String> mRequestBuilder;

    /**
     * 自定义Toast
     *
     * @param context  上下文
     * @param notice   显示的公告
     * @param duration 时间长短
     */
    public NoticeToast(Context context, NewNotice notice, int duration) {

        mRequestBuilder =  GlideUtil.getRequestManager(context).fromString().transform(new CircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Inflated with no parent because the view is handed straight to Toast.setView below.
        View view = LayoutInflater.from(context).inflate(R.layout.notice_toast, null);
        TextView user1 = (TextView) view.findViewById(R.id.user1);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView user2 = (TextView) view.findViewById(R.id.user2);
        FrameLayout layout_avatar2 = (FrameLayout) view.findViewById(R.id.layout_avatar2);

        ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        ImageView iv_avatar2 = (ImageView) view.findViewById(R.id.iv_avatar2);

        // A switch on a String throws NullPointerException if getType returns null. Types other
        // than "1" and "3" skip both branches and leave every view as the layout inflates it.
        switch (notice.getType()) {
            // Type "1" shows one user and one avatar, with the second user and avatar hidden.
            case "1":
                user1.setText(notice.getUser());
                user1.setVisibility(View.VISIBLE);
                mRequestBuilder.load(notice.getAvatar()).into(iv_avatar);
                content.setText(notice.getMessage() + "  ");
                user2.setVisibility(View.GONE);
                layout_avatar2.setVisibility(View.GONE);
                break;
            // Type "3" shows two avatars with the message between them, and the first user name is
            // hidden.
            case "3":
                mRequestBuilder.load(notice.getAvatar()).into(iv_avatar);
                String newContent = notice.getMessage();
                if (!TextUtils.isEmpty(newContent)) {
                    // Collapses each run of whitespace, newlines included, to one space, so "a \n
                    // b" becomes "a b". The isEmpty check keeps a null message from reaching
                    // replaceAll.
                    newContent = newContent.replaceAll("\\s+", " ");
                }
                content.setText(newContent);
                mRequestBuilder.load(notice.getAvatar2()).into(iv_avatar2);
                user2.setText(notice.getUser2() + "   ");
                user2.setVisibility(View.VISIBLE);
                layout_avatar2.setVisibility(View.VISIBLE);
                user1.setVisibility(View.GONE);
                break;
        }

        mMyToast = new Toast(context);
        mMyToast.setDuration(duration);
        mMyToast.setView(view);
        // Anchored at top center, with a y offset of -280 pixels from that edge.
        mMyToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, -280);
    }


    /**
     * 设置Toast的显示内容和显示时间
     *
     * @param context  上下文
     * @param notice   要显示的公告
     * @param duration 显示的时间
     */
    public static NoticeToast makeText(Context context, NewNotice notice, int duration) {
        return new NoticeToast(context, notice, duration);
    }

    /**
     * 显示Toast
     */
    public void show() {
        if (mMyToast != null) {
            mMyToast.show();
        }
    }






}
