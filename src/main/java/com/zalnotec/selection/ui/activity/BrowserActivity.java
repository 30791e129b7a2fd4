/*
 * Shows one web page under a toolbar whose caption comes from the launching intent, and keeps
 * every link the page follows inside the same view. Back walks the page history before leaving the
 * screen, and the web view is released before the activity finishes its own teardown.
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
import com.zalnotec.selection.ui.base.BaseActivity;

/**
 * 网页: loads the "Url" extra (news and company pages under assets App/web/) with "Title" in the
 * toolbar.
 */
public class BrowserActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ButterKnife.bind(this);
        if (toolbar != null) {
            // Clearing the built-in title leaves the centered title TextView as the only caption.
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        title.setText(getIntent().getStringExtra("Title"));
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在本页面内打开
        webview.setWebViewClient(new WebViewClient());
        // Without a "Url" extra nothing is loaded and the view stays blank.
        String url = getIntent().getStringExtra("Url");
        if (url != null) {
            webview.loadUrl(url);
        }
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Each press steps one page back; only on the first page does it close the screen.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity still exists.
        webview.destroy();
        super.onDestroy();
    }
}
