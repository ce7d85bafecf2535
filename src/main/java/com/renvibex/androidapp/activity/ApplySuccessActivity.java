/*
 * Confirms a submitted platform application. The back arrow, the title bar "done" text and the OK
 * button all do the same thing: call finishAll, start MainActivity and close this screen. The user
 * therefore lands on the main screen rather than back in the application flow.
 */
package com.renvibex.androidapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.androidapp.MainActivity;
import com.renvibex.androidapp.R;

public class ApplySuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_tv_name;
    private ImageView title_iv_back;
    private String title="平台申请";
    private Button applysuccess_bt_ok;
    private TextView title_tv_save;
    private String save ="完成";
    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_applysuccess);
    }

    @Override
    public void initViews() {
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        title_tv_save = (TextView) findViewById(R.id.title_tv_save);
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        applysuccess_bt_ok = (Button) findViewById(R.id.applysuccess_bt_ok);
    }

    @Override
    public void initListeners() {
        title_iv_back.setOnClickListener(this);
        applysuccess_bt_ok.setOnClickListener(this);
        title_tv_save.setOnClickListener(this);

    }

    @Override
    public void initData() {
        title_tv_name.setText(title);
        title_tv_save.setText(save);
        title_tv_save.setVisibility(View.VISIBLE);
        // Makes the title bar's save text visible and tints it with the theme color so it reads as
        // a done action.
        title_tv_save.setTextColor(getResources().getColor(R.color.theme_color));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_iv_back:
                // finishAll runs before MainActivity starts, so whatever it closes cannot include
                // the new main screen.
                finishAll();
                this.myStartIntent(mContext, MainActivity.class);
                this.finish();
                break;
            case R.id.title_tv_save:
            // Falls through to share the OK button's handling.
            case R.id.applysuccess_bt_ok:
                finishAll();
                this.myStartIntent(mContext, MainActivity.class);
                this.finish();
                break;
        }
    }
}
