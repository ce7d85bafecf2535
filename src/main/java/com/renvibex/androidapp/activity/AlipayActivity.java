/*
 * Edits the Alipay account number and holder name. When the screen opens, and again on each
 * restart, it loads the saved account from the server, fills both fields and caches them in shared
 * preferences. When no card is bound yet, submitting hands a new Alipay to TrueInfoActivity;
 * otherwise it binds the account on the server. When the screen was opened from TakeCashActivity,
 * a successful bind returns the account to it and closes. The name and num fields mirror the two
 * inputs and are what gets submitted.
 */
package com.renvibex.androidapp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.renvibex.androidapp.model.Alipay;
import com.renvibex.androidapp.model.AlipayResult;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;
import com.renvibex.androidapp.utils.ToastUtils;

public class AlipayActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_tv_name;
    private String title = "支付宝账号";
    private ImageView title_iv_back;
    private EditText alipay_et_num;
    private EditText alipay_et_name;
    private Button alipay_bt_ok;
    private String name = "";
    private String num = "";
    private String bankbind = "0";
    private Alipay mAlipay = new Alipay();
    /**
     * True only when the starting intent's "result" extra equals "TakeCashActivity". It decides
     * whether a successful bind returns data or just shows a toast.
     */
    private boolean isFromTakeCash = false;


    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_alipay);
        // Read in setContentView so the flag is already set before any click can reach onClick.
        isFromTakeCash = "TakeCashActivity".equals(getIntent().getStringExtra("result"));
    }

    @Override
    public void initViews() {
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        alipay_et_num = (EditText) findViewById(R.id.alipay_et_num);
        alipay_et_name = (EditText) findViewById(R.id.alipay_et_name);
        alipay_bt_ok = (Button) findViewById(R.id.alipay_bt_ok);
    }

    @Override
    public void initListeners() {
        title_iv_back.setOnClickListener(this);
        alipay_bt_ok.setOnClickListener(this);
        alipay_et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the field in step with the input, although isClickable reads both inputs
                // again anyway.
                name = s.toString();
                isClickable(alipay_bt_ok);
            }
        });
        alipay_et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                num = s.toString();
                isClickable(alipay_bt_ok);
            }
        });

    }

    /**
     * Enables the button only when both inputs are non-empty; a filled number with an empty name
     * stays grey. It also refreshes name and num from the inputs, so each call leaves them
     * matching the screen.
     */
    boolean isClickable(Button bt) {
        try {
            name = alipay_et_name.getText().toString();
            num = alipay_et_num.getText().toString();
            if (name.length() > 0 && num.length() > 0) {
                bt.setClickable(true);
                bt.setBackgroundResource(R.drawable.login_bt_bg);
                return true;
            }
        } catch (Exception ex) {
        }
        bt.setClickable(false);
        bt.setBackgroundResource(R.drawable.login_bt_bg_gray);
        return false;
    }

    @Override
    public void initData() {
        title_tv_name.setText(title);

        // Checked once before the request so the button reflects the empty fields until the server
        // answers.
        isClickable(alipay_bt_ok);
        // Reloaded on every initData call, so onRestart also sees the latest stored value.
        bankbind = SharedPreferencesUtils.getInstance(mContext).get("bankbind");
        HttpMethod.getAlipay(mContext, new RequestInterface() {
            @Override
            public void requestSuccess(String result) {
                try {
                    Log.i("url", result);
                    if (JsonUtils.jiexiResult(result, AlipayResult.class).toString().equals(Constants.SuccessCode)) {
                        AlipayResult mAlipayResult = (AlipayResult) JsonUtils.jiexiResult(result, AlipayResult.class);
                        // setText fires the watchers, which update name and num from the loaded
                        // values.
                        alipay_et_num.setText(mAlipayResult.getResult().getAliPayNum());
                        alipay_et_name.setText(mAlipayResult.getResult().getAliPayName());
                        //缓存到本地
                        SharedPreferencesUtils.getInstance(mContext).put("Alipay_name",mAlipayResult.getResult().getAliPayName());
                        SharedPreferencesUtils.getInstance(mContext).put("Alipay_num",mAlipayResult.getResult().getAliPayNum());
                    } else {
                        JsonUtils.ToastError(result, mContext);
                    }
                    // Rechecks the button after the fields may have been filled, whether or not
                    // the code was a success.
                    isClickable(alipay_bt_ok);
                } catch (Exception e) {
                    ToastUtils.shortToast(mContext, "获取数据失败");
                }
            }

            @Override
            public void requestError(VolleyError error) {
                Log.i("url", error.toString());
                isClickable(alipay_bt_ok);
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the account on returning to this screen, for example from TrueInfoActivity, so
        // the fields show what the server holds.
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_back:
                this.finish();
                break;
            case R.id.alipay_bt_ok:
                // An empty stored value is treated like "0", meaning no card is bound yet. In that
                // case the account goes through TrueInfoActivity instead of being bound directly.
                if (bankbind.equals("0") || bankbind.equals("")) {

                    mAlipay = new Alipay();
                    mAlipay.setAliPayName(name);
                    mAlipay.setAliPayNum(num);
                    myStartIntent(mContext, TrueInfoActivity.class, 9022, mAlipay, "AlipayActivity");
                } else {
                    HttpMethod.getBindAliPay(name, num, mContext, new RequestInterface() {
                        @Override
                        public void requestSuccess(String result) {
                            try {
                                Log.i("url", result);
                                // Success here is decided by JsonUtils.isLoginResult, unlike the
                                // success-code comparison used when loading.
                                if (JsonUtils.isLoginResult(result)) {
                                    if (isFromTakeCash) {
                                        // Returns a fresh Alipay built from the current inputs, so
                                        // the caller gets exactly what was bound.
                                        mAlipay = new Alipay();
                                        mAlipay.setAliPayName(name);
                                        mAlipay.setAliPayNum(num);
                                        myBackIntent(mAlipay);
                                        finish();
                                    } else {
                                        ToastUtils.shortToast(mContext, "修改成功");
                                    }

                                } else {
                                    JsonUtils.ToastError(result, mContext);
                                }

                            } catch (Exception e) {
                                ToastUtils.shortToast(mContext, "获取数据失败");
                            }
                        }

                        @Override
                        public void requestError(VolleyError error) {
                            Log.i("url", error.toString());
                            // Network failures show a toast here, while a failed load in initData
                            // only logs.
                            ToastUtils.shortToast(mContext, "请求数据失败");
                        }
                    });
                }
                break;
        }
    }
}
