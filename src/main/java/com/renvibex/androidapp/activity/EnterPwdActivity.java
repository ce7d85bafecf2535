/*
 * Confirms a six-character withdrawal password by comparing what is typed with a password handed
 * over by the calling screen, then sends that caller's pending request. setContentView reads the
 * "Activity" extra to pick the caller and the expected pwd. The text watcher calls isClickable,
 * which unlocks OK only on an exact match. OK starts a bank binding, an Alipay binding or a
 * cash-password change. Each reply handler shows a toast, may chain UserInfoRequest to refresh the
 * stored user info, and finishes the screen.
 */
package com.renvibex.androidapp.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.Alipay;
import com.renvibex.androidapp.model.Bank;
import com.renvibex.androidapp.model.LoginResultEntity;
import com.renvibex.androidapp.model.ResultEntity;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.FillBlankView;

public class EnterPwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_tv_name, setpwd_tv_pwd;
    private ImageView title_iv_back;
    /**
     * pwd is the value the typed text must equal. It stays empty unless one of the three callers
     * is recognised, and an empty pwd can never match a six-character entry.
     */
    private String title = "确认提现密码", pwd = "", trueName = "", idCard = "";
    private FillBlankView setpwd_et_pwd;
    private Button setpwd_bt_ok;
    private int SETPWD = 1007;
    /**
     * At most one flag is true, since each one compares the same extra with a different caller
     * name. OK sends one request per true flag.
     */
    private boolean isFromBank = false, isFromAlipay = false, isFromSetPwd = false;
    private Bank mBank;
    private Alipay mAlipay;
    private Intent intent;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_set_pwd);
        Intent intent = getIntent();
        // The caller must supply an "Activity" string extra; without it, equals is called on null
        // and throws.
        isFromBank = intent.getStringExtra("Activity").equals("AddBankActivity");
        isFromAlipay = intent.getStringExtra("Activity").equals("AlipayActivity");
        isFromSetPwd = intent.getStringExtra("Activity").equals("SettingPwdActivity");
        if (isFromBank) {
            // For bank and Alipay callers, the "result" extra carries the object to bind, and its
            // getGetpasswrod value is the password to confirm. The object is kept so OK can send
            // it.
            mBank = (Bank) intent.getSerializableExtra("result");
            pwd = mBank.getGetpasswrod();
        }
        if (isFromAlipay) {
            mAlipay = (Alipay) intent.getSerializableExtra("result");
            pwd = mAlipay.getGetpasswrod();
        }
        if (isFromSetPwd) {
            // From the settings screen, the expected password arrives in the errorcode field of a
            // ResultEntity. The same value is later sent as the new cash password.
            pwd = ((ResultEntity) intent.getSerializableExtra("result")).getErrorcode();
        }
    }

    @Override
    public void initViews() {
        setpwd_et_pwd = (FillBlankView) findViewById(R.id.setpwd_et_pwd);
        setpwd_tv_pwd = (TextView) findViewById(R.id.setpwd_tv_pwd);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        setpwd_bt_ok = (Button) findViewById(R.id.setpwd_bt_ok);
        setpwd_bt_ok.setClickable(false);
    }

    @Override
    public void initListeners() {
        setpwd_et_pwd.setOnClickListener(this);
        title_iv_back.setOnClickListener(this);
        setpwd_bt_ok.setVisibility(View.VISIBLE);
        setpwd_bt_ok.setClickable(false);
        setpwd_bt_ok.setOnClickListener(this);
        setpwd_et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isClickable(setpwd_bt_ok);
            }
        });
    }

    @Override
    public void initData() {
        title_tv_name.setText(title);
        setpwd_tv_pwd.setText("请输入提现密码");
        // Run once up front so the button starts grey, since the empty field cannot match.
        isClickable(setpwd_bt_ok);
    }

    /**
     * Enables the button only when the entry is exactly six characters and equals pwd. With pwd
     * "123456", typing "12345" keeps it grey and "123456" turns it on. Any exception counts as no
     * match.
     */
    boolean isClickable(Button bt) {
        try {
            if (setpwd_et_pwd.getText()
                    .toString()
                    .length() == 6 && pwd.equals(setpwd_et_pwd.getText()
                    .toString())) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.setpwd_bt_ok:
                // Each flag is tested on its own rather than with else, so the request sent
                // depends only on which flag setContentView set.
                if (isFromBank) {
                    HttpMethod.getBindBankCardFirst(mBank, mContext, new BindBankRequest());
                }
                if (isFromAlipay) {
                    HttpMethod.getBindAliPay(mAlipay, mContext, new BindAlipayRequest());
                }
                if (isFromSetPwd) {
                    HttpMethod.getModifyCashPwd(pwd, mContext, new ModifyRequest());
                }
                // fall through: the keyboard is shown again as well
            case R.id.setpwd_et_pwd:
                // Tapping the field, or reaching here from OK through the fall-through, refocuses
                // it and asks for the soft keyboard.
                showInputMethod(setpwd_et_pwd);
            default:
                break;
        }
    }

    /**
     * 自动弹出软键盘 *
     */
    private void showInputMethod(EditText editText) {
        // The view is made focusable and given focus first, because the soft keyboard is shown for
        // the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 makes a plain request that does not force the keyboard.
        imm.showSoftInput(editText, 0);
    }

    class ModifyRequest implements RequestInterface {
        @Override
        public void requestSuccess(String json) {
            Log.i("error", json);
            // An accepted reply re-fetches the user info so the stored copy reflects the change.
            // Other replies are shown by ToastError.
            if (JsonUtils.isLoginResult(json)) {
                ToastUtils.shortToast(mContext, "修改提现密码成功");
                HttpMethod.getUserInfo(mContext, new UserInfoRequest());
            } else {
                JsonUtils.ToastError(json, mContext, "");
            }
            // finish runs on both branches, so the screen closes whatever the server answered.
            finish();
        }

        @Override
        public void requestError(VolleyError e) {
            Log.i("error", e.toString());

            ToastUtils.shortToast(mContext, "绑定支付宝失败");
            finish();
        }
    }

    class BindBankRequest implements RequestInterface {
        @Override
        public void requestSuccess(String json) {
            Log.i("error", json);
            // This follows the same flow as ModifyRequest: on an accepted reply it shows a success
            // toast and refreshes the user info, otherwise it calls ToastError, and it finishes
            // either way.
            if (JsonUtils.isLoginResult(json)) {
                ToastUtils.shortToast(mContext, "绑定银行卡成功");
                HttpMethod.getUserInfo(mContext, new UserInfoRequest());
            } else {
                JsonUtils.ToastError(json, mContext, "");
            }
            finish();
        }

        @Override
        public void requestError(VolleyError e) {
            Log.i("error", e.toString());

            ToastUtils.shortToast(mContext, "绑定银行卡失败");
            finish();
        }
    }

    class BindAlipayRequest implements RequestInterface {
        @Override
        public void requestSuccess(String json) {
            // Unlike the other two handlers, this one catches exceptions. When one is thrown,
            // finish is skipped and only a failure toast shows.
            try {
                Log.i("error", json);
                if (JsonUtils.isLoginResult(json)) {
                    ToastUtils.shortToast(mContext, "绑定支付宝成功");
                    HttpMethod.getUserInfo(mContext, new UserInfoRequest());
                } else {
                    JsonUtils.ToastError(json, mContext, "");
                }
                finish();
            } catch (Exception e) {
                ToastUtils.shortToast(mContext, "获取数据失败");
            }
        }

        @Override
        public void requestError(VolleyError e) {
            Log.i("error", e.toString());

            ToastUtils.shortToast(mContext, "绑定支付宝失败");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the refreshed user info and closes the screen. A failed fetch shows a toast.
     */
    class UserInfoRequest implements RequestInterface {
        @Override
        public void requestSuccess(String json) {
            try {
                Log.i("error----------", json);
                // The parsed result is compared through toString with Constants.SuccessCode. The
                // reply is then parsed a second time to get the entity that is saved under
                // result.result.
                if ((JsonUtils.jiexiResult(json, LoginResultEntity.class)).toString().equals(Constants.SuccessCode)) {
                    LoginResultEntity result = (LoginResultEntity) JsonUtils.jiexiResult(json, LoginResultEntity.class);
                    result.save(mContext, result.result);
                    finish();
                } else {
                    JsonUtils.ToastError(json, mContext);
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
