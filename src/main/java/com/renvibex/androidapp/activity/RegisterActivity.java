/*
 * Registers a new account from a phone number, a verification code and a password. Three text
 * watchers copy each box into the phone, code and pwd fields as the user types, and onClick reads
 * only those fields. The send-code button checks the phone length, calls HttpMethod.sendCode and
 * starts the TimeCount only after JsonUtils accepts the reply. The register button checks all
 * three lengths and calls HttpMethod.register; on a success code it saves the returned result,
 * opens BasicActivity and closes this screen. The TimeCount is cancelled in onDestroy.
 */
package com.renvibex.androidapp.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.LoginResultEntity;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.LogUtils;
import com.renvibex.androidapp.utils.TimeCount;
import com.renvibex.androidapp.utils.ToastUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_iv_back;
    private TextView title_tv_name;
    private Button reg_bt_login;
    private Button reg_bt_sendcode;
    private TextView reg_tv_agreement;
    private EditText reg_et_code;
    private EditText reg_et_phone;
    private EditText reg_et_pwd;
    /**
     * These stay empty until the matching text watcher fires, so an untouched box has length 0 and
     * fails the checks in onClick.
     */
    private String phone = "";
    private String code = "";
    private String pwd = "";
    private String title = "注册";
    /**
     * Created in initViews with the send-code button, started only from a successful send-code
     * reply and cancelled in onDestroy.
     */
    private TimeCount time;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initViews() {
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        title_tv_name.setText(title);
        reg_bt_login = (Button) findViewById(R.id.reg_bt_login);
        reg_bt_sendcode = (Button) findViewById(R.id.reg_bt_sendcode);
        reg_et_code = (EditText) findViewById(R.id.reg_et_code);
        reg_et_phone = (EditText) findViewById(R.id.reg_et_phone);
        reg_et_pwd = (EditText) findViewById(R.id.reg_et_pwd);
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        reg_tv_agreement = (TextView) findViewById(R.id.reg_tv_agreement);
        //初始化时间工具
        time = new TimeCount(60000, 1000, reg_bt_sendcode, getApplicationContext());
    }

    @Override
    public void initListeners() {
        reg_bt_login.setOnClickListener(this);
        reg_bt_sendcode.setOnClickListener(this);
        reg_tv_agreement.setOnClickListener(this);
        title_iv_back.setOnClickListener(this);
        // Each watcher rereads the whole box after every edit, so the field holds the current text
        // even after deletes or pastes.
        reg_et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = reg_et_phone.getText().toString();

            }
        });
        reg_et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                code = reg_et_code.getText().toString();


            }
        });
        reg_et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                pwd = reg_et_pwd.getText().toString();

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the TimeCount created in initViews when the screen is torn down.
        time.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_bt_sendcode:
                // Exactly 11 characters are required. A 10-digit entry shows the toast and breaks
                // out before any request is sent, and only the length is checked, not which
                // characters were typed.
                if (phone.length() != 11) {
                    ToastUtils.shortToast(mContext, "请输入正确的手机号");
                    break;
                }
                HttpMethod.sendCode(phone, mContext, new RequestInterface() {
                    @Override
                    public void requestSuccess(String result) {
                        try {
                            // The countdown starts only when JsonUtils accepts the reply, but
                            // ToastError below runs either way, with the sent-message text as its
                            // third argument.
                            if (JsonUtils.isLoginResult(result)) {
                                time.start();

                            }
                            JsonUtils.ToastError(result, mContext, "验证码已发送!");
                        } catch (Exception e) {
                            // Any exception from parsing or toasting ends in a generic
                            // failed-to-get-data toast.
                            ToastUtils.shortToast(mContext, "获取数据失败");
                        }

                    }

                    // A network failure of the send-code request shows nothing and leaves the
                    // countdown unstarted.
                    @Override
                    public void requestError(VolleyError error) {

                    }
                });
                break;


            case R.id.reg_bt_login:

                // The checks run in order and the first failure wins: the phone must be 11
                // characters, the code exactly 6, and the password 6 to 16 inclusive. So a 5- or
                // 17-character password is rejected and a 16-character one passes.
                if (phone.length() != 11) {
                    ToastUtils.shortToast(mContext, "请输入正确的手机号");
                    break;
                }
                if (code.length() != 6) {
                    ToastUtils.shortToast(mContext, "请输入正确的验证码");
                    break;
                }
                if (pwd.length() < 6 || pwd.length() > 16) {
                    ToastUtils.shortToast(mContext, "密码长度为6-16位");
                    break;
                }
                HttpMethod.register(phone, code, pwd, mContext, new RequestInterface() {
                    @Override
                    public void requestSuccess(String result) {
                        LogUtils.i("login", result);

                        // The parsed result's toString is compared with Constants.SuccessCode. The
                        // body is then parsed a second time to get the entity whose result is
                        // saved.
                        if (JsonUtils.jiexiResult(result, LoginResultEntity.class).toString().equals(Constants.SuccessCode)) {
                            LoginResultEntity loginResultEntity = (LoginResultEntity) JsonUtils.jiexiResult(result, LoginResultEntity.class);
                            loginResultEntity.save(mContext, loginResultEntity.result);
                            // Calling finish after starting BasicActivity removes registration
                            // from the back stack, so pressing back does not return here.
                            myStartIntent(mContext, BasicActivity.class);
                            finish();
                        } else {
                            // Any non-success reply is passed to ToastError along with the result
                            // text.
                            JsonUtils.ToastError(result, mContext, "成功");
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        // A network error on the register request is only logged; the user sees no
                        // toast.
                        LogUtils.i("error", error.toString());
                    }
                });


                break;
            case R.id.reg_tv_agreement:
                // Opens the agreement page in BannerActivity, passing its address and title as the
                // url and title extras.
                Intent intent = new Intent(mContext, BannerActivity.class);
                intent.putExtra("url", "http://app.example/h5/agreement.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.title_iv_back:
                finish();
                break;

        }
    }
}
