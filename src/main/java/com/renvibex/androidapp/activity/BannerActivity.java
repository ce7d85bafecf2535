/*
 * Shows a web page in an in-app WebView, taking the page address and title bar text from the "url"
 * and "title" intent extras set by the caller. JavaScript is enabled, and every link the page
 * follows loads in the same view instead of leaving the app.
 */
package com.renvibex.androidapp.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.androidapp.R;

public class BannerActivity extends BaseActivity implements View.OnClickListener {

    private WebView banner_web;
    private String url;
    private String title = "";
    private TextView title_tv_name;
    private ImageView title_iv_back;

    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_banner);
    }

    @Override
    public void initViews() {
        banner_web = (WebView) findViewById(R.id.banner_web);
        url = super.getIntent().getStringExtra("url");
        title = super.getIntent().getStringExtra("title");
        banner_web.loadUrl(url);
        banner_web.getSettings().setJavaScriptEnabled(true);
        banner_web.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
    }

    @Override
    public void initListeners() {
        title_iv_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The title is read from the intent in initViews, so initViews must run first.
        title_tv_name.setText(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_iv_back:
                finish();
                break;
        }
    }
}
