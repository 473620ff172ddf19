/*
 * Fragment that shows the user's profile summary and links to account screens. getUserInfo fetches
 * the profile and fills the avatar, VIP badge, name, id, coins and score. It runs on every
 * onResume and again when a child started with request code 1 returns. While the view exists, an
 * IM text-message observer updates the coin count live; it is added in onViewCreated and removed
 * in onDestroyView. Click handlers open native activities, most of them for a result with code 1,
 * or React screens chosen by name.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txim.observer.TextMsgObserver;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.imsdk.event.MessageEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.tencent.imsdk.TIMMessage;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends BaseFragment {

    @BindView(R.id.tv_id)
    TextView mID;//ID
    @BindView(R.id.iv_pic)
    CircleImageView mImage;//图片
    @BindView(R.id.tv_coin_num)
    TextView mMyCoins;//币
    @BindView(R.id.tv_score_num)
    TextView mMyScore;//积分
    @BindView(R.id.tv_name)
    TextView mName;//昵称
    /**
     * Kept as a field so that the same instance can be passed to deleteObserver in onDestroyView.
     */
    private TextMsgObserver mTextMsgObserver;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches each time the fragment resumes, so values changed on other screens appear on
        // return.
        getUserInfo();//获取用户信息
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextMsgObserver = new TextMsgObserver() {
            @Override
            public void onNewTextMsg(TIMMessage msg, TextMsg textMsg) {
                // Only type 20 is handled; any other type is ignored. The pushed coin value is
                // converted with String.valueOf before display.
                switch (textMsg.type) {
                    case 20://余额推送
                        mMyCoins.setText(String.valueOf(textMsg.coin));
                        break;
                }
            }
        };
        // Paired with deleteObserver in onDestroyView; a recreated view registers a new observer.
        MessageEvent.getInstance().addObserver(mTextMsgObserver);
    }

    /**
     * Private overload that wraps an activity class in an explicit Intent; its parameter types
     * differ from Fragment's own startActivityForResult.
     */
    private void startActivityForResult(Class<? extends Activity> activityClass, int requestCode) {
        startActivityForResult(new Intent(getActivity(), activityClass), requestCode);
    }

    /**
     * 请求用户信息
     */
    private void getUserInfo() {
        MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean getInfoBean) {
                // The fragment's view may be gone by the time the answer arrives.
                if (getView() == null) return;
                GetInfoBean.DataBean data = getInfoBean.data;
                LogPlus.e(data.avatar);
                // Shows default_avatar until loading finishes and caches everything on disk. The
                // custom target sets the drawable directly, with no transition, since dontAnimate
                // is set.
                Glide.with(getActivity()).load(data.avatar).placeholder(R.drawable.default_avatar).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(new ImageViewTarget<GlideDrawable>(mImage) {
                    @Override
                    protected void setResource(GlideDrawable resource) {
                        mImage.setImageDrawable(resource);
                    }
                });
                //用户性别
                switch (data.sex) {
                    case "1"://男
                        break;
                    case "2"://女
                        break;
                    default://不限
                        break;
                }
                //VIP等级
                Button vip_level = (Button) getActivity().findViewById(R.id.vip_level);
                // The button is found in the host activity's view tree, not among the fragment's
                // bound views. Level 0 makes it INVISIBLE, which keeps its space; 1 to 6 pick the
                // matching badge; any other value, such as 9 or -1, shows the level-7 badge.
                switch (data.vip_level){
                    case 0:
                        vip_level.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        vip_level.setBackgroundResource(R.mipmap.me_vip_1);
                        break;
                    case 2:
                        vip_level.setBackgroundResource(R.mipmap.me_vip_2);
                        break;
                    case 3:
                        vip_level.setBackgroundResource(R.mipmap.me_vip_3);
                        break;
                    case 4:
                        vip_level.setBackgroundResource(R.mipmap.me_vip_4);
                        break;
                    case 5:
                        vip_level.setBackgroundResource(R.mipmap.me_vip_5);
                        break;
                    case 6:
                        vip_level.setBackgroundResource(R.mipmap.me_vip_6);
                        break;
                    default:
                        vip_level.setBackgroundResource(R.mipmap.me_vip_7);
                        break;
                }
                //昵称
                mName.setText(data.user_nicename);
                //id
                mID.setText("ID:" + data.id);
                //币
                mMyCoins.setText(data.coin);
                //积分
                mMyScore.setText(data.score);
            }

            @Override
            public void onFailed(int code, ErrorMsgException errorMsgException) {
                // On failure only a toast is shown; the views keep their previous values.
                showToast(errorMsgException.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every for-result launch here uses code 1, so returning from any of them refreshes the
        // profile; resultCode is not checked.
        if (requestCode == 1) {
            getUserInfo();//刷新用户信息
        }
    }

    /**
     * 我的资料
     */
    @OnClick({R.id.fg_mine_img, R.id.iv_pic})
    public void onPic(View view) {
        startActivityForResult(MyInformaticaActivity.class, 1);
    }

    /**
     * 我的币
     */
    @OnClick({R.id.fg_mine_coins, R.id.tv_coin_num})
    public void onCoin(View view) {
        startActivityForResult(MyCoinsActivity.class, 1);
    }

    /**
     * 我的积分
     */
    @OnClick(R.id.fg_mine_score)
    public void onScore(View view) {
        // Shows the will_soon string as a toast instead of opening a screen.
        showToast(getResources().getString(R.string.will_soon));
    }

    /**
     * VIP福利
     */
    @OnClick({R.id.fg_mine_vip_welfare, R.id.vip_img})
    public void onVip(View view) {
        // Opens the React screen named VipWeal; the empty third argument is passed as is, as in
        // the other React launches.
        ReactActivity.open(getActivity(), "VipWeal","");
    }

    /**
     * 我的娃娃
     */
    @OnClick({R.id.fg_mine_wawa, R.id.fg_mine_wawa_details})
    public void onWawa(View view) {
        ReactActivity.open(getActivity(), "MyWawa","");
    }

    /**
     * 消息中心
     */
    @OnClick(R.id.fg_mine_message_center)
    public void onNews(View view) {
        ReactActivity.open(getActivity(), "News","");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the MessageEvent singleton from calling into this fragment's views after they are
        // destroyed.
        MessageEvent.getInstance().deleteObserver(mTextMsgObserver);
    }

    /**
     * 邀请码
     */
    @OnClick(R.id.fg_mine_invitation_code)
    public void onInviteCode(View view) {
        startActivityForResult(InvitationCodeActivity.class, 1);
    }

    /**
     * 充值记录
     */
    @OnClick(R.id.fg_mine_charging_details)
    public void onCD(View view) {
        startActivityForResult(MyBillsActivity.class, 1);

    }

    /**
     * 输入邀请码
     */
    @OnClick(R.id.fg_mine_be_invited)
    public void onBeInvite(View view) {
        startActivityForResult(InputInvitationCodeActivity.class, 1);
    }

    /**
     * 常见问题
     */
    @OnClick(R.id.fg_mine_common_problem)
    public void onCS(View view) {
        ReactActivity.open(getActivity(), "CommonProblem","");
    }

    /**
     * 设置
     */
    @OnClick(R.id.fg_mine_system_settings)
    public void onSettins(View view) {
        // Opened without a result, so onActivityResult doesn't run on return, but onResume still
        // refetches the profile.
        startActivity(SystemSettingActivity.class);
    }

    /**
     * 意见反馈
     */
    @OnClick(R.id.fg_mine_suggestion)
    public void onFeedback(View view) {
        startActivity(SuggestionFeedbackActivity.class);
    }

}
