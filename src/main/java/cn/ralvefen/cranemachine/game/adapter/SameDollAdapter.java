/*
 * Lists rooms that offer the same doll, each row showing one shared cover image from the static
 * sImg and an idle or gaming icon chosen from the room's status. updateRoomStatus reads a chat
 * text message carrying comma-separated room ids and a status, writes that status into each
 * matching loaded room, and refreshes the list once if any room changed.
 */
package cn.ralvefen.cranemachine.game.adapter;

import android.app.Activity;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.bean.SameDollBean;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Arrays;
import java.util.List;

public class SameDollAdapter<T extends SameDollBean.RoomInfo> extends BaseRecyclerAdapter<T> {
    /**
     * Static, so it is shared by every instance and every row loads this same URL; it has to be
     * set before rows are bound.
     */
    public static String sImg;
    private final DrawableRequestBuilder<String> mRequestBuilder;

    public SameDollAdapter(Activity activity) {
        mRequestBuilder = GlideUtil.getRequestManager(activity).fromString()
                .placeholder(R.drawable.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.adapter_same_doll;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        //图片
        mRequestBuilder.load(sImg).into(holder.getImage(R.id.img_doll));
        //状态
        T item = getItem(position);
        // Only the exact string "0" counts as idle; any other value shows the gaming icon. status
        // must be non-null here.
        if (item.status.equals("0")) {
            holder.getImage(R.id.img_status).setImageResource(R.mipmap.game_idle);
        } else {
            holder.getImage(R.id.img_status).setImageResource(R.mipmap.game_gaming);
        }
    }

    /**
     * 更新房间状态
     */
    public void updateRoomStatus(TextMsg textMsg) {

        //房间id和其状态
        int status = -1;
        List<String> roomIds = null;

        // On any parse failure status stays -1 and nothing is updated. Because split runs before
        // parseInt, roomIds is always set whenever status is not -1.
        try {
            // For room_ids "3,7" and status "1", rooms "3" and "7" get status "1". A message whose
            // status parses to -1 is treated the same as a parse failure and changes nothing.
            roomIds = Arrays.asList(textMsg.room_ids.split(","));
            status = Integer.parseInt(textMsg.status);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (status != -1) {
            //判断是否有数据更新
            boolean updateFlag = false;
            for (T t : mData) {
                if (roomIds.contains(t.room_id)) {
                    t.status = String.valueOf(status);
                    updateFlag = true;
                }
            }

            if (updateFlag) {
                // The whole list is redrawn once, however many rooms matched.
                notifyDataSetChanged();
            }
        }
    }

}
