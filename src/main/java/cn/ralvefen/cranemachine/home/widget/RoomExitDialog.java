/*
 * Confirmation dialog built from the shared common_dialog layout, created and shown in one step
 * through showRoomExitDialog. init fills the description from the play count, item name and expiry
 * time, then wires the buttons. Close only dismisses, while sure and cancel dismiss and then
 * report to the listener.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.cranemachine.R;

public class RoomExitDialog extends Dialog {
    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.text_desc)
    TextView mTextDesc;
    @BindView(R.id.btn_sure)
    Button mBtnSure;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.text_cancel)
    TextView mTextCancel;
    /**
     * Private so callers go through showRoomExitDialog, which makes init run after the views are
     * bound and before show.
     */
    private RoomExitDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.common_dialog);
        DialogUtil.adjustDialogLayout(this, true, false);
        ButterKnife.bind(this);

    }

    public static void showRoomExitDialog(Activity activity,int count,String dollName,String time,boolean isNewbee,RoomExitDialogListener listener) {
        RoomExitDialog dialog = new RoomExitDialog(activity);
        dialog.init(count,dollName,time,isNewbee,listener);
        dialog.show();
    }

    public void init(int count,String dollName,String time,boolean isNewbee,RoomExitDialogListener listener){
        // For example, count 3, dollName "A" and time "T" give a text saying that three more
        // rounds in this room earn A for free, expiring at T.
        mTextDesc.setText("在此房间再玩"+count+"局，系统免费赠送"+dollName+"（到期时间："+time+"）");
        // Newbee mode removes both cancel views and hides the close button with INVISIBLE, which
        // keeps its layout space, leaving sure as the only visible action.
        if(isNewbee){
            mBtnCancel.setVisibility(View.GONE);
            mTextCancel.setVisibility(View.GONE);
            mBtnClose.setVisibility(View.INVISIBLE);
        }
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClickSure();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClickCancel();
            }
        });
    }

    public interface RoomExitDialogListener{
        void onClickSure();
        void onClickCancel();
    }

}
