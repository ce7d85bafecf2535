/*
 * Collects a nickname, a sex choice and a head picture, then submits them as the member's basic
 * info. Each edit to the nickname field runs isClickable, which copies the text into nickname and
 * greys or enables the OK button, while the radio group keeps sex in step. OK sends nickname and
 * sex, and an accepted reply chains UserInfoRequest, which saves the fetched user info, starts
 * MainActivity and calls finishAll.
 */
package com.renvibex.androidapp.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.MainActivity;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.LoginResultEntity;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.PhotoUtil;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;
import com.renvibex.androidapp.utils.ToastUtils;

import java.io.File;

public class BasicActivity extends BaseActivity implements View.OnClickListener {
    private ImageView info_iv_head;
    private EditText info_et_nickname;

    private Button info_bt_ok;
    private RadioButton info_radio_sex_man, info_radio_sex_woman;
    private RadioGroup info_radiogroup;
    /**
     * Both values are sent as they stand when OK is pressed. sex is "0" for the man button and "1"
     * for the woman button, and starts as "0". nickname is only refreshed inside isClickable, so
     * it holds the text seen at the last edit.
     */
    private String nickname = "", sex = "0";
    /**
     * Set when the head image is tapped and read again in onActivityResult, so the result is
     * handled against the same file the capture was started with.
     */
    private File sdcardTempFile;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_basicinfo);
    }

    @Override
    public void initViews() {
        info_bt_ok = (Button) findViewById(R.id.info_bt_ok);
        info_et_nickname = (EditText) findViewById(R.id.info_et_nickname);
        info_iv_head = (ImageView) findViewById(R.id.info_iv_head);
        info_radiogroup = (RadioGroup) findViewById(R.id.info_radiogroup);
        info_radio_sex_woman = (RadioButton) findViewById(R.id.info_radio_sex_woman);
        info_radio_sex_man = (RadioButton) findViewById(R.id.info_radio_sex_man);
    }

    @Override
    public void initListeners() {
        info_iv_head.setOnClickListener(this);
        info_bt_ok.setOnClickListener(this);
        info_radio_sex_woman.setOnClickListener(this);
        info_radio_sex_man.setOnClickListener(this);
        info_radio_sex_man.setPadding(30,0,0,0);
        info_radio_sex_woman.setPadding(30,0,0,0);
        info_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves sex unchanged.
                switch (checkedId){
                    case R.id.info_radio_sex_man:
                        sex="0";
                        break;
                    case R.id.info_radio_sex_woman:
                        sex="1";
                        break;
                }
            }
        });
        info_et_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs the check, so clearing the field greys the button again.
                isClickable(info_bt_ok);
            }
        });
    }

    /**
     * Returns true and enables the button only for a non-empty nickname. An empty field, or any
     * exception while reading it, falls through to the grey, unclickable state. initData does not
     * call it, so until the first edit the button looks as the layout sets it.
     */
    boolean isClickable(Button bt) {
        try {
            nickname = info_et_nickname.getText()
                    .toString();
            if (nickname.length() > 0) {
                bt.setClickable(true);
                bt.setBackgroundResource(R.drawable.login_bt_bg);
                return true;
            }
        } catch (Exception e) {}
        bt.setClickable(false);
        bt.setBackgroundResource(R.drawable.login_bt_bg_gray);
        return false;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_iv_head:
                /** 生成路径 */
                sdcardTempFile = new File("/mnt/sdcard/", "blm_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
                // 1004 lies in the 1000 to 1004 band that onActivityResult hands to
                // openCamereResult.
                PhotoUtil.takePhono(BasicActivity.this, sdcardTempFile, 1004);
                break;
            case R.id.info_bt_ok:
                // The stored headpic value is compared with a fixed default image address. While
                // it still matches, only a toast shows and nothing is sent.
                if (SharedPreferencesUtils.getInstance(mContext).get("headpic").equals("http://app.example/images/uhead/default.png")) {
                    ToastUtils.shortToast(mContext,"请设置头像");
                } else {
                    HttpMethod.getModifymemberinfo(nickname, sex, mContext, new ModifymemberinfoRequest());
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            /** 第一次判断是调用系统相册还是相机还是裁剪 */
            if (requestCode >= 1100 && requestCode < 1105) {
                // Codes 1100 to 1104 go to choosePictureResult with their offset from 1100, so
                // 1102 passes 2.
                PhotoUtil.choosePictureResult(sdcardTempFile, requestCode - 1100, info_iv_head);
            }
            // Codes 1000 to 1004 go to openCamereResult the same way, so the camera's 1004 passes
            // 4. The bands do not overlap, so at most one branch runs.
            if (requestCode >= 1000 && requestCode < 1005) {
                PhotoUtil.openCamereResult(sdcardTempFile, requestCode - 1000, info_iv_head);
            }

        }
    }

    class ModifymemberinfoRequest implements RequestInterface {
        @Override
        public void requestSuccess(String json) {
            try {
                Log.i("error----------",json);
                // An accepted modify reply does not leave the screen. It chains a user-info fetch,
                // and only that callback moves on. Any other reply goes to JsonUtils.ToastError.
                if (JsonUtils.isLoginResult(json)) {
                    HttpMethod.getUserInfo(mContext, new UserInfoRequest());
                } else {

                    JsonUtils.ToastError(json,mContext,"成功");
                }
            } catch (Exception e) {
                ToastUtils.shortToast(mContext, "获取数据失败");
            }
        }

        @Override
        public void requestError(VolleyError e) {
            ToastUtils.shortToast(mContext, "获取数据失败");
        }
    }

    class UserInfoRequest implements RequestInterface {
        @Override
        public void requestSuccess(String json) {
            try {
                Log.i("error----------11",json);
                // jiexiResult runs twice: once to compare its toString with Constants.SuccessCode,
                // and again to get the entity that is saved.
                if ((JsonUtils.jiexiResult(json, LoginResultEntity.class)).toString().equals(Constants.SuccessCode)) {
                    LoginResultEntity result = (LoginResultEntity) JsonUtils.jiexiResult(json, LoginResultEntity.class);
                    result.save(mContext, result.result);
                    // Only this path leaves the form. Every failure path just shows a toast and
                    // keeps the screen open for another try.
                    myStartIntent(mContext, MainActivity.class);
                    finishAll();
                } else {
                    JsonUtils.ToastError(json,mContext,"成功");
                }
            } catch (Exception e) {
                ToastUtils.shortToast(mContext, "获取数据失败");
            }
        }

        @Override
        public void requestError(VolleyError e) {
            ToastUtils.shortToast(mContext, "获取数据失败");
        }
    }
}
