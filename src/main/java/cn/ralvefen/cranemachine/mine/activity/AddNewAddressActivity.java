/*
 * Serves as both the add-address and the edit-address form. When the starting intent carries an
 * address item under AddressListActivity.ADDRESS, the form is prefilled and titled for editing,
 * and saving calls changeAddress with that item's addr_id; otherwise saving calls addAddress. The
 * region line is filled only from DialogSelectAddress. The submit handler checks all four inputs
 * before any request is sent, and on a successful save it toasts the server message and closes the
 * screen.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.AddAddBean;
import cn.ralvefen.cranemachine.mine.bean.AddListBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.mine.widget.DialogSelectAddress;
import cn.ralvefen.cranemachine.utils.AddressParser;

public class AddNewAddressActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.phoen)
    EditText mPhoen;
    @BindView(R.id.address1)
    TextView mAddress1;
    @BindView(R.id.address)
    EditText mAddress;
    @BindView(R.id.btn_sure)
    Button mBtnSure;
    @BindView(R.id.address_ly)
    RelativeLayout mAddressLy;
    DialogSelectAddress mDialog;
    /**
     * The address being edited, or null when adding a new one; the null check in onClick uses this
     * to choose which save request runs.
     */
    AddListBean.DataBean item;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_add_addres;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = getIntent().getParcelableExtra(AddressListActivity.ADDRESS);
        if (item != null) {
            // Edit mode: the fields are prefilled from the item, with addr going to the region
            // label and addr_info to the detail field.
            mTitleBar.titleText.setText(getString(R.string.text51));
            mName.setText(item.username);
            mPhoen.setText(item.mobile);
            mAddress1.setText(item.addr);
            mAddress.setText(item.addr_info);
        }
        mTitleBar.leftExit(this);
        mDialog = new DialogSelectAddress(this);
        mAddressLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();

            }
        });
        mDialog.setSelectAddressListener(new DialogSelectAddress.SelectAddressListener() {
            @Override
            public void selectAddress(String province, String city, String district) {
                // The three parts are joined with no separator, so the chosen province, city and
                // district become one string in the region label, and that string is what is later
                // sent as addr.
                mAddress1.setText(province + city + district);
            }
        });
    }

    public void showDialog() {
        mDialog.show();
        // The dialog is shown first and then given the province list that AddressParser reads
        // using this activity as context.
        mDialog.updateView(AddressParser.getProvinces(this));
    }

    @OnClick(R.id.btn_sure)
    public void onClick() {
        String name = mName.getText().toString();
        String phoen = mPhoen.getText().toString();
        String addr = mAddress1.getText().toString();
        String addrInfo = mAddress.getText().toString();
        // Checks run in order and stop at the first failure, so only one toast appears per tap.
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.text52));
        } else if (TextUtils.isEmpty(phoen) || (phoen.length()!=11 && phoen.length() != 8)) {
            showToast(getString(R.string.text53));
        } else if (TextUtils.isEmpty(addr)) {
            showToast(getString(R.string.text54));
        } else if (TextUtils.isEmpty(addrInfo)) {
            showToast(getString(R.string.text55));
        } else {
            // Both branches close the screen only on success; on failure the form stays open with
            // the user's input intact.
            if (item != null) {
                MineNetWorkHttp.get().changeAddress(item.addr_id, name, phoen, addr, addrInfo, new HttpProtocol.Callback<AddAddBean>() {
                    @Override
                    public void onSuccess(AddAddBean addAddBean) {
                        showToast(addAddBean.msg);
                        finish();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showToast(e.getMessage());
                    }
                });
            } else {
                MineNetWorkHttp.get().addAddress(name, phoen, addr, addrInfo, new HttpProtocol.Callback<AddAddBean>() {
                    @Override
                    public void onSuccess(AddAddBean addAddBean) {
                        showToast(addAddBean.msg);
                        finish();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showToast(e.getMessage());
                    }
                });
            }

        }
    }
}
