package com.renvibex.androidapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.androidapp.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView about_version;
    private ImageView title_iv_back;
    private TextView title_tv_name;
    private String title="关于";
    private View about_copyright;
    private View about_agreement;
    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_about);
    }

    @Override
    public void initViews() {
        about_version = (TextView) findViewById(R.id.about_version);
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        about_copyright = findViewById(R.id.about_copyright);
        about_agreement = findViewById(R.id.about_agreement);

    }

    @Override
    public void initListeners() {

        // One listener serves all three views, and onClick tells them apart by view id.
        title_iv_back.setOnClickListener(this);
        about_copyright.setOnClickListener(this);
        about_agreement.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title_tv_name.setText(title);
        about_version.setText(R.string.app_version);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_iv_back:
                this.finish();
                break;
            case R.id.about_copyright:
                Intent intent = new Intent(mContext,BannerActivity.class);
                intent.putExtra("url","http://app.example/h5/copyright.html");
                intent.putExtra("title","版权声明");
                startActivity(intent);
                break;
            case R.id.about_agreement:
                Intent intent2 = new Intent(mContext,BannerActivity.class);
                intent2.putExtra("url","http://app.example/h5/agreement.html");
                intent2.putExtra("title","用户协议");
                startActivity(intent2);
                break;
        }
    }
}
