/*
 * Collects the bank name, cardholder name, card number and opening branch into the Bank object
 * handed in by the previous screen, and enables the submit button only once all are filled. The
 * bank name comes back from SelectBankActivity through onActivityResult, while the three text
 * fields report changes to this activity as their TextWatcher. The stored "bankbind" value picks
 * the submit route: "0" passes the Bank on to TrueInfoActivity for identity details, and anything
 * else binds the card on the server and returns the Bank to the caller.
 */
package com.renvibex.androidapp.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.CodeIntent;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.Bank;
import com.renvibex.androidapp.model.ResultEntity;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;
import com.renvibex.androidapp.utils.ToastUtils;

public class AddBankActivity extends BaseActivity implements View.OnClickListener, TextWatcher{

    private ImageView title_iv_back;
    private TextView title_tv_name;
    private EditText addbank_et_name;
    private EditText addbank_et_cardnum;
    private EditText addbank_et_openAddress;
    private TextView addbank_tv_bankname;
    private LinearLayout addbank_lay_sel;
    private Button addbank_bt_next;
    private String title="添加银行卡";
    private Bank mBank;
    /**
     * Read from shared preferences in setContentView, before initViews, because initViews already
     * branches on it to choose the button label.
     */
    private String bankbind ="0";
    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_addbank);
        // mBank must be set here because isClickable and onClick write into it. If it is null, the
        // setters throw and isClickable falls back to the disabled state.
        mBank = (Bank)this.myIntentMsg();
        bankbind= SharedPreferencesUtils.getInstance(mContext).get("bankbind");
    }

    @Override
    public void initViews() {
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        addbank_lay_sel = (LinearLayout) findViewById(R.id.addbank_lay_sel);
        addbank_tv_bankname = (TextView) findViewById(R.id.addbank_tv_bankname);
        addbank_et_name = (EditText) findViewById(R.id.addbank_et_name);
        addbank_et_cardnum = (EditText) findViewById(R.id.addbank_et_cardnum);
        addbank_et_openAddress = (EditText) findViewById(R.id.addbank_et_openAddress);
        addbank_bt_next = (Button) findViewById(R.id.addbank_bt_next);
        if(bankbind.equals("0")){
            addbank_bt_next.setText("下一步");
        }else{
            addbank_bt_next.setText("完成");
        }
    }


    /**
     * Copies all four inputs into mBank, then enables or greys out the button. Every field must be
     * non-empty and the card number must be at least 16 characters, so 15 digits keeps the button
     * disabled and 16 enables it. Any exception also ends in the disabled state.
     */
    boolean isClickable(Button bt){
        try{
            mBank.setBankName(addbank_tv_bankname.getText().toString());
            mBank.setCardName(addbank_et_name.getText().toString());
            mBank.setCardNumber(addbank_et_cardnum.getText().toString());
            mBank.setOpenAddress(addbank_et_openAddress.getText().toString());
            if(mBank.getBankName().length() > 0 && mBank.getCardName().length() >= 1 && mBank.getCardNumber().length() >= 16 && mBank.getOpenAddress().length() > 0){
                bt.setClickable(true);
                bt.setBackgroundResource(R.drawable.login_bt_bg);
                return true;
            }
        }catch (Exception ex){
        }
        bt.setClickable(false);
        bt.setBackgroundResource(R.drawable.login_bt_bg_gray);
        return false;
    }

    @Override
    public void initListeners() {
        title_iv_back.setOnClickListener(this);
        addbank_bt_next.setOnClickListener(this);
        addbank_lay_sel.setOnClickListener(this);
        addbank_et_name.addTextChangedListener(this);
        addbank_et_cardnum.addTextChangedListener(this);
        addbank_et_openAddress.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        title_tv_name.setText(title);
        // Seeds the bank name from whatever the layout shows before the first check, so the button
        // starts in the correct state.
        mBank.setBankName(addbank_tv_bankname.getText().toString());
        isClickable(addbank_bt_next);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_iv_back:
                this.finish();
                break;
            case R.id.addbank_lay_sel:
                // Passes the current bank name along; the choice comes back under
                // REQUEST_BANK_SEL.
                myStartIntent(mContext, SelectBankActivity.class,CodeIntent.REQUEST_BANK_SEL,addbank_tv_bankname.getText().toString());
                break;
            case R.id.addbank_bt_next:
                // Recopies the inputs so the Bank sent on holds the text as it is at the moment of
                // the click.
                mBank.setBankName(addbank_tv_bankname.getText().toString());
                mBank.setCardName(addbank_et_name.getText().toString());
                mBank.setCardNumber(addbank_et_cardnum.getText().toString());
                mBank.setOpenAddress(addbank_et_openAddress.getText().toString());
                if(bankbind.equals("0")){
                    // The extra label tells TrueInfoActivity which screen sent the Bank. This
                    // screen closes right after starting it.
                    myStartIntent(mContext, TrueInfoActivity.class,CodeIntent.REQUEST_TRUE_INFO,mBank,"AddBankActivity");
                    finish();
                }else{
                    HttpMethod.getBindBankCard(mBank,mContext,new BindBankRequest());
                }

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
        // Each edit in any of the three fields rechecks the button state.
        isClickable(addbank_bt_next);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Main", "requestCode:" + requestCode + "resultCode:" + resultCode);
        // Only a successful return from the bank picker updates the name. A cancelled pick leaves
        // the previous choice in place.
        if(resultCode==RESULT_OK){
            if(requestCode==CodeIntent.REQUEST_BANK_SEL){
                Log.i("bank", data.getStringExtra("result"));
                addbank_tv_bankname.setText(data.getStringExtra("result"));
                isClickable(addbank_bt_next);
            }
        }
    }

    class BindBankRequest implements RequestInterface{
        @Override
        public void requestSuccess(String result) {
            //调用接口成功
            try {
                Log.i("url", result);
                // A success code sends mBank back to the caller and closes the screen. Any other
                // code shows the server's message, and a parse failure shows a generic toast.
                if (JsonUtils.object(result, ResultEntity.class).toString().equals(Constants.SuccessCode)) {
                    myBackIntent(mBank);
                    finish();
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
        }
    }
}
