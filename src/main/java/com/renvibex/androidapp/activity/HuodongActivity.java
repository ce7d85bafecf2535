/*
 * Shows a fixed-title detail screen that closes on the back icon. Its register button opens a
 * bottom menu with three labels, and the confirm and middle listeners each only cancel the dialog.
 */
package com.renvibex.androidapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.widget.dialog.BottomMenuDialog;

public class HuodongActivity extends BaseActivity implements View.OnClickListener {
    private Button huodonginfo_bt_reg;
    private TextView title_tv_name;
    private ImageView title_iv_back;
    private String title = "活动详情";
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_huodonginfo);
    }

    @Override
    public void initViews() {
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        huodonginfo_bt_reg = (Button) findViewById(R.id.huodonginfo_bt_reg);
    }

    @Override
    public void initListeners() {
        title_iv_back.setOnClickListener(this);
        huodonginfo_bt_reg.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title_tv_name.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.huodonginfo_bt_reg:
                // A new dialog is built on every tap. It is final so the anonymous listeners below
                // can reach it and cancel it.
                final BottomMenuDialog dialog = new BottomMenuDialog(
                        mContext, "拍摄视频", "录制视频", "取消");
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.setMiddleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
                break;

            default:
                break;
        }
    }


}
