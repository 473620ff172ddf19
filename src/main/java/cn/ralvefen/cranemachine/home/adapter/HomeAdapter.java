/*
 * Binds room cards for a grid or list of home items, each showing a cover image, a status tag, a
 * type tag, a name and a price. Each bind stores the item in the holder's tag, then loads the
 * cover as a bitmap only to size the image and card to a fixed width at the bitmap's aspect ratio,
 * and then loads it again into the image through a shared builder with a placeholder. The tag lets
 * a late bitmap callback tell whether the holder has since been rebound to another item. Room
 * status pushed by a text message is written into the matching items, followed by one full
 * refresh.
 */
package cn.ralvefen.cranemachine.home.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.bean.intfc.HomeItem;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class HomeAdapter<T extends HomeItem> extends BaseRecyclerAdapter<T> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Shared template for the visible cover load: placeholder card and caching of both source and
     * resized images; each bind only adds fitCenter and the URL.
     */
    private final DrawableRequestBuilder<String> mRequestBuilder;
    /**
     * Used for the bitmap load that only measures the cover before the visible load runs.
     */
    private RequestManager mManager;
    private View mHeader;

    public HomeAdapter(Object ui) {
        mRequestBuilder = GlideUtil.getRequestManager(ui).fromString()
                .placeholder(R.mipmap.main_doll_card)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        mManager = GlideUtil.getRequestManager(ui);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_room;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public T getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, int position) {
        holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });
        final T item = getItem(position);
        // The tag must be set before the asynchronous load starts, because the callback compares
        // it with the item captured here.
        holder.itemView.setTag(R.id.item_home_room, item);
        if (item != null) {
            mManager.load(item.getCover()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // A load for an item this holder no longer shows is dropped.
                    if (holder.itemView.getTag(R.id.item_home_room) != item) {
                        return;
                    }
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    int w = holder.itemView.getResources().getDimensionPixelSize(R.dimen.normal_360dp);
                    ImageView img = holder.getImage(R.id.img_doll);
                    ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                    // Scale the image to a fixed width, keeping the bitmap's aspect ratio
                    layoutParams.width = w;
                    // For example, if the dimension resolves to 720 px and the bitmap is 400 x
                    // 300, the height is (720 / 400) * 300 = 540 px; the cast truncates any
                    // fraction.
                    layoutParams.height = (int) ((w * 1.0 / width) * height);
                    img.setLayoutParams(layoutParams);

                    // The card root takes exactly the image's size, so the card wraps the scaled
                    // cover with no gap.
                    ViewGroup.LayoutParams lp = holder.getView(R.id.item_home_room).getLayoutParams();
                    lp.width = layoutParams.width;
                    lp.height = layoutParams.height;
                    holder.getView(R.id.item_home_room).setLayoutParams(lp);
                    // This second load fills the view; the bitmap above was used only for its
                    // width and height.
                    mRequestBuilder.fitCenter().load(item.getCover()).into(img);
                }
            });

            setStatus(item.getStatus(), holder);

            setType(item, holder);

            final TextView textName = holder.getText(R.id.text_name);
            holder.setText(R.id.text_name, item.getName());
            // The line count is 0 until the text has been laid out, so the check waits for a
            // global layout pass; the listener removes itself once it has chosen a background, so
            // it acts once per bind.
            textName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (textName.getLineCount() > 0) {
                        // A two-line name gets the taller background; one line, or three or more,
                        // gets the single-line one.
                        if (textName.getLineCount() == 2) {
                            holder.getImage(R.id.img_name_bg).setImageResource(R.mipmap.main_name_bg2);
                        } else {
                            holder.getImage(R.id.img_name_bg).setImageResource(R.mipmap.main_name_bg1);
                        }
                        textName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            TextView tvPrice = holder.getText(R.id.text_coin);
            tvPrice.setText(String.valueOf(item.getPrice()));
        }
    }

    /**
     * A status outside the three known constants leaves the image unchanged, so a recycled holder
     * keeps the tag of the item it showed before.
     */
    private void setStatus(int status, CommonHolder holder) {
        ImageView ivStatus = (ImageView) holder.getView(R.id.img_status);
        switch (status) {
            case HomeItem.STATUS_OUT:
                ivStatus.setImageResource(R.mipmap.tag_wrong);
                break;
            case HomeItem.STATUS_CAN:
                ivStatus.setImageResource(R.mipmap.tag_free);
                break;
            case HomeItem.STATUS_HOT:
                ivStatus.setImageResource(R.mipmap.tag_paly);
                break;
        }
    }

    /**
     * Shows the tag when any of the three flags is set and hides it otherwise, still taking up
     * space. Pairs are checked before single flags, so when all three are set, vip plus strong
     * wins and tag_6 is shown.
     */
    private void setType(T item, CommonHolder holder) {
        ImageView ivType = (ImageView) holder.getView(R.id.img_type);
        if (item.isStrong() || item.isBaosong() || item.isVip()) {
            ivType.setVisibility(View.VISIBLE);
        } else {
            ivType.setVisibility(View.INVISIBLE);
        }

        if (item.isVip() && item.isStrong()) {
            ivType.setImageResource(R.mipmap.tag_6);
        } else if (item.isVip() && item.isBaosong()) {
            ivType.setImageResource(R.mipmap.tag_5);
        } else if (item.isStrong() && item.isBaosong()) {
            ivType.setImageResource(R.mipmap.tag_4);
        } else if (item.isVip()) {
            ivType.setImageResource(R.mipmap.tag_3);
        } else if (item.isBaosong()) {
            ivType.setImageResource(R.mipmap.tag_2);
        } else if (item.isStrong()) {
            ivType.setImageResource(R.mipmap.tag_1);
        }
    }

    @Override
    public CommonHolder createCommonHolder(ViewGroup parent, int viewType) {
        CommonHolder holder;
        switch (viewType) {
            // Wraps the view passed to setHeader, which must be set before a holder of this type
            // is created.
            case TYPE_HEADER:
                holder = new CommonHolder(mHeader);
                break;
            default:
                holder = super.createCommonHolder(parent, viewType);
                break;
        }
        return holder;
    }

    public void setHeader(View header) {
        mHeader = header;
    }

    /**
     * Parses the status from the message; a parse failure leaves -1, and so does a literal "-1",
     * and either makes the call do nothing.
     */
    public void updateRoomStatus(TextMsg textMsg) {
        int status = -1;
        try {
            status = Integer.parseInt(textMsg.status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status != -1) {
            boolean needUpdate = false;
            // Each item whose ID equals gift_id is updated, duplicates included, but the list is
            // refreshed only once, and only if something matched.
            for (T item : mData) {
                if (item.getID().equals(textMsg.gift_id)) {
                    item.setStatus(status);
                    needUpdate = true;
                }
            }
            if (needUpdate) {
                notifyDataSetChanged();
            }
        }
    }
}
