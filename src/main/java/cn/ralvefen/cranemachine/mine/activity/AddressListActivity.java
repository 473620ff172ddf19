/*
 * Lists the user's saved addresses and lets them delete, edit or add entries. When started with
 * the Address_Result extra, it also acts as a picker that returns the tapped address. The list is
 * reloaded from the server in every onResume, so coming back from the add or edit screen shows
 * fresh data, and a successful delete reloads it by calling onResume directly. Taps arrive through
 * the adapter callbacks set in initEvent.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.rv_tool.EmptyRecyclerView;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.adapter.AddressListAdapter;
import cn.ralvefen.cranemachine.mine.bean.AddListBean;
import cn.ralvefen.cranemachine.mine.bean.DeleteAddBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

public class AddressListActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    AddressListAdapter mAdapter;
    /**
     * Intent extra keys: ADDRESS carries an item to the edit screen, Address_Result only needs to
     * be present to switch on pick mode, and Address_Simgel carries the chosen item back in the
     * result.
     */
    public static String ADDRESS = "AddressList";
    public static String Address_Result = "address_result";
    public static String Address_Simgel = "address_simgel";
    /**
     * True only when the starting intent had a non-null Address_Result string; the extra's actual
     * value is not read here.
     */
    private boolean mPickMode=false;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra(Address_Result)!=null){
            mPickMode=true;
        }
        mTitleBar.leftExit(this);
        mAdapter = new AddressListAdapter();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
        EmptyRecyclerView.bind(mRv, mEmptyView);
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDatas();
    }

    public void initEvent() {
        mAdapter.setOnClickListener(new AddressListAdapter.OnClickListener() {
            @Override
            public void onDelectClick(AddListBean.DataBean item, int postion) {
                // The delete request is keyed by addr_id alone; the position argument plays no
                // part here.
                MineNetWorkHttp.get().deleteAddress(item.addr_id, new HttpProtocol.Callback<DeleteAddBean>() {
                    @Override
                    public void onSuccess(DeleteAddBean deleteAddBean) {
                        showToast(deleteAddBean.msg);
                        // Calling onResume here reruns getDatas, so the list refreshes after the
                        // delete.
                        onResume();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showToast(e.getMessage());
                    }
                });

            }

            @Override
            public void onModify(AddListBean.DataBean item, int postion) {
                Intent intent = new Intent(AddressListActivity.this, AddNewAddressActivity.class);
                intent.putExtra(ADDRESS, item);
                startActivity(intent);
            }

            @Override
            public void onItemClick(AddListBean.DataBean item, int postion) {
                // Outside pick mode a row tap does nothing. In pick mode the item is returned with
                // RESULT_OK and this screen closes, so the caller receives it in its activity
                // result.
                if (mPickMode){
                    Intent intent=new Intent(AddressListActivity.this,DeliveryAddressActivity.class);
                    intent.putExtra(Address_Simgel,item);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        mTitleBar.rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddNewAddressActivity.class);
            }
        });
    }

    public void getDatas() {
        MineNetWorkHttp.get().getAddList(new HttpProtocol.Callback<AddListBean>() {
            @Override
            public void onSuccess(AddListBean addListBean) {
                // The whole list is replaced with the server's data each time rather than merged.
                mAdapter.setNewData(addListBean.data);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }
}
