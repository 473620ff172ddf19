/*
 * Shows the app's about page: the installed version name, company names fetched from the server,
 * and two rows that open WebViewActivity on either the FAQ or the user agreement. onCreate sets up
 * the back button, starts the company-info request and wires the rows through initEvent, then
 * fills the version label from the package manager.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.CompanyInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.img_logo)
    ImageView mImgLogo;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.company_name_en)
    TextView mCompanyNameEn;
    @BindView(R.id.company_name)
    TextView mCompanyName;
    @BindView(R.id.question_ly)
    LinearLayout mQuestionLy;
    @BindView(R.id.agreement_ly)
    LinearLayout mAgreementLy;
    /**
     * Extra key under which WebViewActivity receives which page to show; WEB_FAQ and WEB_AGREEMENT
     * are the two values sent from here.
     */
    public static String WEB_FLAG="web_flag";
    public static String WEB_FAQ="A";
    public static String WEB_AGREEMENT="B";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        initEvent();
        try {
            // Reads versionName of this app's own package, so a version name of 1.2 shows as V1.2;
            // if the lookup throws NameNotFoundException, the stack trace is printed and the label
            // keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mTvVersion.setText("V"+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void initEvent() {
        // The request is asynchronous, so the names are written only when the callback runs; on
        // failure the error message is toasted and both name labels keep their layout text.
        MineNetWorkHttp.get().getCompanyInfo(new HttpProtocol.Callback<CompanyInfoBean>() {
            @Override
            public void onSuccess(CompanyInfoBean companyInfoBean) {
                mCompanyName.setText(companyInfoBean.data.company_name);
                mCompanyNameEn.setText(companyInfoBean.data.company_name_en);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
        // Each row starts WebViewActivity with the same extra key but a different value, so one
        // web screen serves both pages.
        mQuestionLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AboutUsActivity.this,WebViewActivity.class);
                intent.putExtra(WEB_FLAG,WEB_FAQ);
                startActivity(intent);
            }
        });
        mAgreementLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AboutUsActivity.this,WebViewActivity.class);
                intent.putExtra(WEB_FLAG,WEB_AGREEMENT);
                startActivity(intent);
            }
        });
    }
}
