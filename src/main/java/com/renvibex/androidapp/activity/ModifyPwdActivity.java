/*
 * Resets a forgotten password using a phone number, a 6-character verification code and a new
 * password. Every edit in the three inputs runs isClickable, which copies the text into the phone,
 * code and pwd fields and turns the submit button on or off. onClick later sends those copies. The
 * send-code button asks the server for a code and, once the server accepts, starts a 60-second
 * countdown on itself. A successful submit returns to the login screen, and a text link places a
 * call to customer service.
 */
package com.renvibex.androidapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.LogUtils;
import com.renvibex.androidapp.utils.TimeCount;
import com.renvibex.androidapp.utils.ToastUtils;

/**
 * 忘记密码
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView title_tv_name; // 标题栏
    private String title = "忘记密码"; // 标题
    private ImageView title_iv_back; // 标题栏

    private Button modifypwd_bt_pwd,modifypwd_bt_sendcode; // 修改密码按钮、发送验证码按钮
    private TextView modifypwd_tv_tel; // 客服

    private EditText modifypwd_et_code,modifypwd_et_phone,modifypwd_et_pwd; // 验证码、手机号、密码输入框

    /**
     * Copies of the three inputs, refreshed by isClickable on every text change. onClick sends
     * these copies, not text read from the EditTexts at click time.
     */
    private String phone = "";
    private String code = "";
    private String pwd = "";

    private TimeCount time; // 验证码时间计时器
    /**
     * Dialled through the ACTION_CALL intent built in onClick when the customer-service text is
     * tapped.
     */
    private String blmPhone = "000-00000000"; // 客服电话

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_modifypwd);
    }

    @Override
    public void initViews() {
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        title_tv_name.setText(title);
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        modifypwd_bt_pwd = (Button) findViewById(R.id.modifypwd_bt_pwd);
        modifypwd_bt_sendcode = (Button) findViewById(R.id.modifypwd_bt_sendcode);
        modifypwd_et_code = (EditText) findViewById(R.id.modifypwd_et_code);
        modifypwd_et_phone = (EditText) findViewById(R.id.modifypwd_et_phone);
        modifypwd_et_pwd = (EditText) findViewById(R.id.modifypwd_et_pwd);
        modifypwd_tv_tel = (TextView) findViewById(R.id.modifypwd_tv_tel);

        // Countdown on the send-code button: 60000 ms in total with a 1000 ms tick. It is created
        // here but started only after the server accepts a send-code request.
        time = new TimeCount(60000, 1000, modifypwd_bt_sendcode, getApplicationContext()); // 验证码计时器
    }

    /**
     * Reads the three inputs into phone, code and pwd. It enables and colours bt only when the
     * code has exactly 6 characters, the phone exactly 11 and the password 6 to 16. Example: a
     * 16-character password passes, and 17 fails the < 17 test. Every other case, including an
     * exception while reading, falls through to the grey, unclickable state. The shown callers
     * ignore the returned result.
     */
    boolean isClickable(Button bt) {
        try {
            phone = modifypwd_et_phone.getText().toString();
            code = modifypwd_et_code.getText().toString();
            pwd = modifypwd_et_pwd.getText().toString();


            if (code.length() == 6 && phone.length() == 11 && pwd.length() >= 6 && pwd.length() < 17) {
                bt.setClickable(true);
                bt.setBackgroundResource(R.drawable.login_bt_bg);
                return true;
            }
        } catch (Exception e) {

        }
        bt.setClickable(false);
        bt.setBackgroundResource(R.drawable.login_bt_bg_gray);
        return false;
    }

    @Override
    public void initListeners() {
        modifypwd_bt_pwd.setOnClickListener(this);
        modifypwd_bt_sendcode.setOnClickListener(this);
        modifypwd_tv_tel.setOnClickListener(this);
        title_iv_back.setOnClickListener(this);
        // All three fields use this activity as their watcher, so an edit in any of them re-runs
        // the check through afterTextChanged.
        modifypwd_et_phone.addTextChangedListener(this);
        modifypwd_et_code.addTextChangedListener(this);
        modifypwd_et_pwd.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        // setOnClickListener made the button clickable; it starts grey until the fields pass.
        isClickable(modifypwd_bt_pwd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep running against this screen's button after the
        // screen is gone.
        time.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modifypwd_bt_sendcode: //发送验证码
                // phone holds the text from the last check. The send button therefore works once
                // the phone field alone has 11 characters, even while the submit button is still
                // grey.
                if (phone.length() != 11)
                    ToastUtils.shortToast(mContext, "请输入正确的手机号");
                else
                    HttpMethod.forgetpwd(phone, mContext, new RequestInterface() {
                        @Override
                        public void requestSuccess(String s) {
                            // The countdown starts only when the response passes isLoginResult.
                            // The toast below is shown in both cases through ToastError.
                            if (JsonUtils.isLoginResult(s)) { //启动验证时间
                                time.start();
                            }
                            JsonUtils.ToastError(s, mContext, "验证码已发送!");
                        }

                        @Override
                        public void requestError(VolleyError e) {
                            LogUtils.i("modifypwd_bt_sendcode", e.toString());
                        }
                    });
                break;
            case R.id.title_iv_back: //返回
                finish();
                break;
            case R.id.modifypwd_bt_pwd: //修改密码
                // This is reached only while the button is clickable, so phone, code and pwd have
                // already passed the length rules.
                HttpMethod.modifyPwd(phone, code, pwd, mContext, new RequestInterface() {
                    @Override
                    public void requestSuccess(String s) {
                        try {
                            LogUtils.i("modifyPwd----http", s);
                            JsonUtils.ToastError(s, mContext, "密码修改成功");
                            // On success the user goes to the login screen and this activity
                            // closes. Otherwise a hint to check the code is shown after
                            // ToastError's message.
                            if (JsonUtils.isLoginResult(s)) {
                                myStartIntent(mContext, LoginActivity.class);
                                finish();
                            } else {
                                ToastUtils.shortToast(mContext, "密码修改失败，请检查验证码是否正确。");
                            }

                        } catch (Exception e) {
                            ToastUtils.shortToast(mContext, "获取数据失败");
                        }
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        LogUtils.i("modifyPwd----http", e.toString());
                    }
                });

                break;
            case R.id.modifypwd_tv_tel: //客服电话
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + blmPhone));
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        isClickable(modifypwd_bt_pwd);
    }
}
