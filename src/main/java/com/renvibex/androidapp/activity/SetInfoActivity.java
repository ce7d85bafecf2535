/*
 * Edits the stored nickname and sex and shows the stored phone number and head picture. Stored
 * values come from SharedPreferencesUtils under the keys nickname, sex, phone and headpic.
 * isClickable compares the text box and the sex field with the stored pair to enable or grey the
 * submit button. Submitting sends both through HttpMethod.getModifymemberinfo, and
 * MemberinfoRequest writes them back to storage when JsonUtils accepts the reply, which greys the
 * button again. The head picture is changed in PhotoActivity under request code 1004 and is
 * reloaded from storage on return and in onStart.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.utils.ImageLoderUtil;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;
import com.renvibex.androidapp.utils.ToastUtils;

/**
 * 修改基础信息
 *
 */
public class SetInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_iv_back;
    private TextView title_tv_name;
    private String title = "编辑资料";
    private TextView infoset_tv_phone;
    private EditText infoset_et_nickname;
    private RadioGroup infoset_radiogroup;
    private RadioButton infoset_radio_sex_man;
    private RadioButton infoset_radio_sex_woman;
    private Button infoset_bt_ok;
    private ImageView infoset_iv_head;
    private String headpic;
    private String nickname = "";
    private String phone = "";
    /**
     * Holds "0" for the man button and "1" for the woman button, the same codes the radio listener
     * writes and initData reads.
     */
    private String sex;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_setinfo);
    }

    @Override
    public void initViews() {
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);

        infoset_tv_phone = (TextView) findViewById(R.id.infoset_tv_phone);
        infoset_et_nickname = (EditText) findViewById(R.id.infoset_et_nickname);
        infoset_iv_head = (ImageView) findViewById(R.id.infoset_iv_head);

        infoset_radiogroup = (RadioGroup) findViewById(R.id.infoset_radiogroup);
        infoset_radio_sex_woman = (RadioButton) findViewById(R.id.infoset_radio_sex_woman);
        infoset_radio_sex_man = (RadioButton) findViewById(R.id.infoset_radio_sex_man);
        infoset_bt_ok = (Button) findViewById(R.id.infoset_bt_ok);
    }

    @Override
    public void initListeners() {
        infoset_iv_head.setOnClickListener(this);
        title_iv_back.setOnClickListener(this);
        infoset_radio_sex_woman.setOnClickListener(this);
        infoset_radio_sex_man.setOnClickListener(this);
        infoset_bt_ok.setOnClickListener(this);
        infoset_radiogroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each change of checked button updates sex and rechecks whether the
                        // submit button should be enabled.
                        switch (checkedId) {
                            // 取得用户选择了哪个RadioButton
                            case R.id.infoset_radio_sex_woman:
                                sex = "1";
                                isClickable(infoset_bt_ok);
                                break;
                            case R.id.infoset_radio_sex_man:
                                sex = "0";
                                isClickable(infoset_bt_ok);
                                break;
                        }
                    }
                });
        infoset_et_nickname.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Any edit of the nickname box rechecks the submit button.
            public void afterTextChanged(Editable s) {
                isClickable(infoset_bt_ok);

            }
        });
    }

    /**
     * Enables the button only when the nickname box is not empty and either its text differs from
     * the stored nickname or sex differs from the stored sex. For example, with stored nickname
     * Ann and sex 0, typing Anna enables it, clearing the box greys it, and typing Ann again with
     * sex 0 greys it. Any exception while reading or comparing falls through to the greyed state.
     * The return value matches the clickable state set.
     */
    boolean isClickable(Button bt) {
        try {
            String localNickanme = SharedPreferencesUtils.getInstance(mContext)
                    .get("nickname");
            String localSex = SharedPreferencesUtils.getInstance(mContext).get(
                    "sex");
            nickname = infoset_et_nickname.getText().toString();
            if (nickname.length() > 0) {
                if (!localNickanme.equals(nickname) || !sex.equals(localSex)) {
                    bt.setClickable(true);
                    bt.setBackgroundResource(R.drawable.login_bt_bg);
                    return true;
                }
            }
        } catch (Exception e) {

        }
        bt.setClickable(false);
        bt.setBackgroundResource(R.drawable.login_bt_bg_gray);
        return false;
    }

    @Override
    public void initData() {
        title_tv_name.setText(title);
        nickname = SharedPreferencesUtils.getInstance(mContext).get("nickname");
        headpic = SharedPreferencesUtils.getInstance(mContext).get("headpic");
        phone = SharedPreferencesUtils.getInstance(mContext).get("phone");
        sex = SharedPreferencesUtils.getInstance(mContext).get("sex");
        Log.i("sex", sex);
        infoset_et_nickname.setText(nickname);
        infoset_tv_phone.setText(phone);
        // A stored sex of 0 checks the man button; any other value checks the woman button.
        if (sex.equals("0")) {
            infoset_radio_sex_man.setChecked(true);
            infoset_radio_sex_woman.setChecked(false);
        } else {
            infoset_radio_sex_man.setChecked(false);
            infoset_radio_sex_woman.setChecked(true);

        }
        Log.i("sex", nickname + "---");
        infoset_iv_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Sets the initial state of the submit button from the values just loaded.
        isClickable(infoset_bt_ok);
        ImageLoderUtil.simpleImageLoder(infoset_iv_head, headpic, R.drawable.default_headpic);
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Reloads the head picture each time the screen starts, so a picture stored while away is
        // shown on return.
        headpic = SharedPreferencesUtils.getInstance(mContext).get("headpic");
        ImageLoderUtil.simpleImageLoder(infoset_iv_head, headpic, R.drawable.default_headpic);
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard on every click, including the radio buttons, which have no case
        // in the switch below.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(v.getWindowToken(),0);

        switch (v.getId()) {

            case R.id.infoset_iv_head:
                Intent intent = new Intent(mContext, PhotoActivity.class);
                // PhotoActivity is started with ActivityNum 4 and the current picture address. Its
                // request code, 1004, is the one handled in onActivityResult.
                intent.putExtra("ActivityNum", 4);
                intent.putExtra("url", headpic);
                startActivityForResult(intent, 1004);
                break;
            case R.id.infoset_bt_ok:

                // Sends the nickname in the text box and the sex field. The nickname field is
                // copied from the box first, since returning from the photo screen rereads it
                // from storage.
                nickname = infoset_et_nickname.getText().toString();
                HttpMethod.getModifymemberinfo(nickname, sex, mContext,
                        new MemberinfoRequest());

                break;
            case R.id.title_iv_back:

                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK return for request 1004 reloads the picture and the nickname field from
        // storage; other results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1004:
                    headpic = SharedPreferencesUtils.getInstance(mContext).get(
                            "headpic");
                    nickname = SharedPreferencesUtils.getInstance(mContext).get(
                            "nickname");
                    ImageLoderUtil.simpleImageLoder(infoset_iv_head, headpic, R.drawable.default_headpic);
                    break;

            }
        }

    }

    /**
     * Callback for the modify request. It reads the activity's nickname and sex fields when the
     * reply arrives, not the values they had when the request was sent.
     */
    class MemberinfoRequest implements RequestInterface {

        public void requestSuccess(String result) {
            try {
                // Storage is updated only when JsonUtils accepts the reply, but the toast and the
                // recheck run either way. After a stored update the recheck finds no difference
                // and greys the button.
                if (JsonUtils.isLoginResult(result)) {
                    SharedPreferencesUtils.getInstance(mContext).put("nickname",
                            nickname);
                    SharedPreferencesUtils.getInstance(mContext).put("sex", sex);

                }
                JsonUtils.ToastError(result, mContext, "修改成功");
                isClickable(infoset_bt_ok);
            } catch (Exception e) {
                // Any exception from parsing, storing or toasting shows a generic failure toast
                // and skips the recheck.
                ToastUtils.shortToast(mContext, "获取数据失败");
            }

        }

        public void requestError(VolleyError error) {
            // A network error leaves storage unchanged, so the recheck keeps the button enabled if
            // the edits still differ.
            ToastUtils.shortToast(mContext, "修改失败");
            isClickable(infoset_bt_ok);
        }

    }

}
