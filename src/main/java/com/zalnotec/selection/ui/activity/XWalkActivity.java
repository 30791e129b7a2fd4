/*
 * Shows a 3D viewer page in a WebView and offers an email share of the product. Product name, id
 * and code come from the "ProductName", "PrdId" and "Pn" extras. They are passed on to
 * EmailShareActivity as "ProductName", "ProductId" and "ProductCode". The page address comes from
 * "Url" and the toolbar title from "Title".
 */
package com.zalnotec.selection.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnotec.selection.R;
import com.zalnotec.selection.application.AppConfig;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.UIUtils;

import java.util.HashMap;

/**
 * 3D预览: shows the viewer page from GetProduct3DUrl ("Url"); the right button shares the model
 * files by email (EmailShareActivity, login needed).
 */
public class XWalkActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview)
    WebView webview;

    private String productName;
    private String productId;
    private String productCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xwalk);
        ButterKnife.bind(this);
        // These extras are kept in fields because the share click needs them later, after onCreate
        // has returned.
        productName = getIntent().getStringExtra("ProductName");
        productId = getIntent().getStringExtra("PrdId");
        productCode = getIntent().getStringExtra("Pn");
        initToolBar();
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webview.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("Url");
        // With no "Url" extra the WebView stays blank.
        if (url != null) {
            webview.loadUrl(url);
        }
    }

    private void initToolBar() {
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        title.setText(getIntent().getStringExtra("Title"));
        right.setText("邮件分享");
        right.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.back, R.id.right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right:
                // 邮件分享需要登录
                if (AppConfig.getUserInfo() == null) {
                    UIUtils.makeToast("请先登录！");
                    ActivityUtils.startActivity(this, LoginActivity.class);
                    break;
                }
                ActivityUtils.startActivity(this, EmailShareActivity.class, new HashMap<String, Object>() {
                    {
                        put("ProductName", productName);
                        put("ProductId", productId);
                        put("ProductCode", productCode);
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still being torn
        // down.
        webview.destroy();
        super.onDestroy();
    }
}
