/*
 * Shows the dolls named by the w_list string it was started with, lets the user choose an address
 * and a remark, and submits the delivery. onCreate fetches the dolls with that string and turns
 * each entry into a goods row with a count of one; if the fetch fails, the screen closes. Tapping
 * the address opens AddressListActivity for a result, and onActivityResult stores the chosen
 * addr_id and shows its text. Submit is refused until that id is set. The same w_list string is
 * used both for the list fetch and for the final submit.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.adapter.GiftListAdapter;
import cn.ralvefen.cranemachine.mine.bean.AddListBean;
import cn.ralvefen.cranemachine.mine.bean.AllWayBillBean;
import cn.ralvefen.cranemachine.mine.bean.SendChildBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

/** Delivery of the chosen dolls (mywawa mail): pick an address in AddressListActivity, a remark, set_mail. */
public class DeliveryAddressActivity extends BaseActivity {
    /**
     * Intent extra key for the w_list string; newIntent writes it and onCreate reads it back.
     */
    private static final String W_LIST = "w_list";
    /**
     * Request code that onActivityResult checks to recognise the address picker's reply.
     */
    private static final int PICK_ADDRESS = 1;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.remark)
    EditText mRemark;
    private final GiftListAdapter mAdapter = new GiftListAdapter();
    private String mWList;
    /**
     * Null until an address comes back from the picker; onViewClicked refuses to submit while it
     * is null.
     */
    private String mAddrId;

    public static Intent newIntent(Context context, String wList) {
        return new Intent(context, DeliveryAddressActivity.class).putExtra(W_LIST, wList);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_delivery_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        mWList = getIntent().getStringExtra(W_LIST);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
        MineNetWorkHttp.get().sendChild(mWList, new HttpProtocol.Callback<SendChildBean>() {
            @Override
            public void onSuccess(SendChildBean bean) {
                // Each doll is mapped into the goods type used by the waybill rows, with num fixed
                // at "1" for every entry, so three entries show as three rows of one each.
                List<AllWayBillBean.DataBean.GoodsBean> goods = new ArrayList<>();
                for (SendChildBean.DataBean d : bean.data) {
                    AllWayBillBean.DataBean.GoodsBean g = new AllWayBillBean.DataBean.GoodsBean();
                    g.name = d.name;
                    g.img = d.img;
                    g.num = "1";
                    goods.add(g);
                }
                mAdapter.setNewData(goods);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
                // The screen closes on failure, so submit is never reached with a list that did
                // not load.
                finish();
            }
        });
    }

    @OnClick({R.id.address, R.id.submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.address) {
            // AddressListActivity is started for a result with Address_Result set to "1"; its
            // reply comes back in onActivityResult under PICK_ADDRESS.
            startActivityForResult(new Intent(this, AddressListActivity.class)
                    .putExtra(AddressListActivity.Address_Result, "1"), PICK_ADDRESS);
        } else if (mAddrId == null) {
            showToast(R.string.dolls_choose_address);
        } else {
            // The remark is sent as typed, so an empty field sends an empty string. The screen
            // closes only on success, so a failed submit can be tried again.
            MineNetWorkHttp.get().SendWawaAdress(mWList, mAddrId, mRemark.getText().toString(), new HttpProtocol.Callback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    showToast(bean.msg);
                    finish();
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    showToast(e.getMessage());
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a reply without data, leaves any earlier choice in place.
        if (requestCode == PICK_ADDRESS && resultCode == RESULT_OK && data != null) {
            AddListBean.DataBean a = data.getParcelableExtra(AddressListActivity.Address_Simgel);
            mAddrId = a.addr_id;
            // Name and phone go on one line, separated by two spaces, and address plus detail on
            // the next, joined with no space. For example, username "A", mobile "1", addr "X" and
            // addr_info "Y" give "A  1\nXY".
            mAddress.setText(a.username + "  " + a.mobile + "\n" + a.addr + a.addr_info);
        }
    }
}
