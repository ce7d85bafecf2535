/*
 * A form screen where the user enters a name, phone, card id and a contact, picks QQ or weixin as
 * the contact type, and attaches four photos. The screen then either saves the details or applies
 * to a platform. The "plataformId" extra picks the mode: with none, the title-bar save text is
 * used; with one, the submit button layout is used. Every edit, focus change, radio switch and
 * activity result posts message 1 to myHandler, which runs isSaveTrue or isApplyTrue and enables
 * or greys the active control. initData fills the form from the SharedPreferences cache, then from
 * the getApplyInfo reply, and save() writes that cache back after a successful modify call.
 */
package com.renvibex.androidapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.ApplyInfoResult;
import com.renvibex.androidapp.model.ResultEntity;
import com.renvibex.androidapp.utils.EditTestUtil;
import com.renvibex.androidapp.utils.ImageLoderUtil;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.PhotoUtil;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;
import com.renvibex.androidapp.utils.ToastUtils;

import java.io.File;

/**
 * The activity is its own click, focus and text listener for all widgets, so each callback either
 * dispatches on the view id or just posts a recheck.
 */
public class RequestInfoActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

	/**
	 * me_anchor_bt_submit is an ImageView, so its enabled and disabled look comes from swapping
	 * drawables, not from a button state.
	 */
	private ImageView title_iv_back, me_anchor_iv_type, me_anchor_iv_card,
			me_anchor_iv_poster, me_anchor_iv_life1, me_anchor_iv_life2, me_anchor_bt_submit;
	private TextView title_tv_name, me_anchor_tv_type, title_tv_save;
	private EditText me_anchor_et_contact, me_anchor_et_name, me_anchor_et_phone, me_anchor_et_cardid;
	private Button me_anchor_bt_example;
	private View me_anchor_lay_submit;
	private RadioGroup me_anchor_radiogroup;
	private RadioButton me_anchor_radio_qq, me_anchor_radio_weixin;

	private String title = "申请资料";
	/**
	 * Created in setContentView with the no-argument constructor, so it handles messages on the
	 * thread that built the activity, where the widgets it touches live; only what == 1 does
	 * anything.
	 */
	private Handler myHandler;

	/**
	 * Holds one pending camera output file; each camera launch replaces it, and onActivityResult
	 * reads whichever file was set last.
	 */
	private File sdcardTempFile; // 拍照后的图片暂存地址
	private ApplyInfoResult.Result mApplyInfoResult;

	/**
	 * name, phone, cardid and contact are copied from the fields on focus change or in save(), and
	 * are sent to the modify call.
	 */
	private String cardid;
	private String contact;
	private String name;
	private String phone;
	/**
	 * An empty string means no image for that slot; isApplyTrue rereads these from preferences and
	 * treats "" as missing.
	 */
	private String url_card = "";
	private String url_poster = "";
	private String url_life1 = "";
	private String url_life2 = "";
	/**
	 * 1 goes with the QQ radio and 2 with the weixin radio; it is sent to the modify call and
	 * compared with the cached Apply_otherType.
	 */
	private int type = 1;
	/**
	 * The local_* values mirror the preference keys that save() writes; isSaveTrue reloads them to
	 * find out whether the form differs from the last save.
	 */
	private String local_cardid;
	private int local_type = 1;
	private String local_contact;
	private String local_name;
	private String local_phone;
	/**
	 * Each radio option keeps its own contact text, so switching the radio refills the contact
	 * field with that option's text.
	 */
	private String contactQQ = "";
	private String contactWeixin = "";
	/**
	 * Stays "" when the extra lookup throws; a null or empty value selects save mode.
	 */
	private String plataformId = "";
	/**
	 * true selects save mode (title save text); false selects apply mode (submit layout).
	 */
	private boolean isSave = true;
	/**
	 * 申请者提交信息是否满足条件
	 */
	private boolean isCardid = false, isContact = false, isName = false, isPhone = false;
	/**
	 * 申请者是否上传全部图片
	 */
	private boolean isCardImg = false;
	private boolean isPosterImg = false;
	private boolean isLifeImg1 = false;
	private boolean isLifeImg2 = false;
	/**
	 * Mirrors the "Apply_true" preference that save() sets after a successful modify; initData
	 * prefills from the cache only when it is true.
	 */
	private boolean Apply_True = false; // 申请者是否上传资料成功

	private boolean isHeadpic = false;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_requestinfo);
		
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1:
					// In save mode the save text is clickable only when the fields are valid and
					// something differs from the cache; in apply mode the submit image is enabled
					// only when all four fields are valid and all four image URLs are set.
					if (isSave) {
						if (isSaveTrue()) {
							title_tv_save.setTextColor(getResources().getColor(R.color.theme_color));
							title_tv_save.setClickable(true);
						} else {
							title_tv_save.setTextColor(getResources().getColor(R.color.text_a));
							title_tv_save.setClickable(false);
						}
					} else {
						if (isApplyTrue()) {
							me_anchor_bt_submit.setClickable(true);
							me_anchor_bt_submit.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_bt_bg));
						} else {
							me_anchor_bt_submit.setClickable(false);
							me_anchor_bt_submit.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_bt_bg_gray));
						}
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		// getStringExtra returns null when the extra is absent, which is why the null test below
		// is needed.
		try {
			plataformId = super.getIntent().getStringExtra("plataformId");
		} catch (Exception e) {
		}
		if (plataformId == null || plataformId.equals("")) {
			isSave = true;
		} else if (plataformId.length() > 0) {
			isSave = false;
		}
	}

	@Override
	public void initViews() {
		title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_tv_save = (TextView) findViewById(R.id.title_tv_save);
		me_anchor_tv_type = (TextView) findViewById(R.id.me_anchor_tv_type);
		me_anchor_iv_type = (ImageView) findViewById(R.id.me_anchor_iv_type);
		me_anchor_et_name = (EditText) findViewById(R.id.me_anchor_et_name);
		me_anchor_et_phone = (EditText) findViewById(R.id.me_anchor_et_phone);
		me_anchor_et_cardid = (EditText) findViewById(R.id.me_anchor_et_cardid);
		me_anchor_et_contact = (EditText) findViewById(R.id.me_anchor_et_contact);
		me_anchor_bt_example = (Button) findViewById(R.id.me_anchor_bt_example);
		me_anchor_bt_submit = (ImageView) findViewById(R.id.me_anchor_bt_submit);
		me_anchor_lay_submit = findViewById(R.id.me_anchor_lay_submit);
		me_anchor_iv_card = (ImageView) findViewById(R.id.me_anchor_iv_card);
		me_anchor_iv_poster = (ImageView) findViewById(R.id.me_anchor_iv_poster);
		me_anchor_iv_life1 = (ImageView) findViewById(R.id.me_anchor_iv_life1);
		me_anchor_iv_life2 = (ImageView) findViewById(R.id.me_anchor_iv_life2);
		me_anchor_radiogroup = (RadioGroup) findViewById(R.id.me_anchor_radiogroup);
		me_anchor_radio_qq = (RadioButton) findViewById(R.id.me_anchor_radio_qq);
		me_anchor_radio_weixin = (RadioButton) findViewById(R.id.me_anchor_radio_weixin);

		// CENTER_CROP makes each picked photo fill its thumbnail, cropping the edges.
		me_anchor_iv_card.setScaleType(ImageView.ScaleType.CENTER_CROP);
		me_anchor_iv_poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
		me_anchor_iv_life1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		me_anchor_iv_life2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// Apply mode starts with the submit image disabled and grey; the first recheck message
		// from initData decides its real state.
		if (isSave) {
			title_tv_save.setVisibility(View.VISIBLE);
			me_anchor_lay_submit.setVisibility(View.GONE);
		} else {
			title_tv_save.setVisibility(View.GONE);
			me_anchor_lay_submit.setVisibility(View.VISIBLE);
			me_anchor_bt_submit.setClickable(false);
			me_anchor_bt_submit.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_bt_bg_gray));
		}
	}

	@Override
	public void initListeners() {
		me_anchor_bt_example.setOnClickListener(this);
		me_anchor_iv_card.setOnClickListener(this);
		me_anchor_iv_poster.setOnClickListener(this);
		me_anchor_iv_life1.setOnClickListener(this);
		me_anchor_iv_life2.setOnClickListener(this);
		title_tv_name.setOnClickListener(this);
		title_iv_back.setOnClickListener(this);
		title_tv_save.setOnClickListener(this);
		me_anchor_bt_submit.setOnClickListener(this);

		// Focus listeners copy valid text into the fields, and the text watchers recheck the
		// buttons on every keystroke.
		me_anchor_et_cardid.setOnFocusChangeListener(this);
		me_anchor_et_contact.setOnFocusChangeListener(this);
		me_anchor_et_name.setOnFocusChangeListener(this);
		me_anchor_et_phone.setOnFocusChangeListener(this);
		
		me_anchor_et_cardid.addTextChangedListener(this);
		me_anchor_et_contact.addTextChangedListener(this);
		me_anchor_et_name.addTextChangedListener(this);
		me_anchor_et_phone.addTextChangedListener(this);
		// setText on the contact field fires the text watchers, so a radio switch also rechecks
		// the buttons; for example, checking weixin sets type to 2 and shows contactWeixin.
		me_anchor_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.me_anchor_radio_qq:
							me_anchor_iv_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.me_qq));
							me_anchor_tv_type.setText("QQ");
							me_anchor_et_contact.setText(contactQQ);
							type = 1;
							break;
						case R.id.me_anchor_radio_weixin:
							me_anchor_iv_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.me_weixin));
							me_anchor_tv_type.setText("微信");
							me_anchor_et_contact.setText(contactWeixin);
							type = 2;
							break;

						default:
							break;
						}
					}
				});
	}

	@Override
    public void initData() {
        title_tv_name.setText(title);
        // When no save has succeeded yet, the form starts empty and waits for the server reply.
        Apply_True = SharedPreferencesUtils.getInstance(mContext).get("Apply_true", false);
        if (Apply_True) {
            local_name = SharedPreferencesUtils.getInstance(mContext).get("Apply_trueName");
            local_phone = SharedPreferencesUtils.getInstance(mContext).get("Apply_phone");
            local_cardid = SharedPreferencesUtils.getInstance(mContext).get("Apply_cardid");
            local_type = SharedPreferencesUtils.getInstance(mContext).get("Apply_otherType", 1);
            local_contact = SharedPreferencesUtils.getInstance(mContext).get("Apply_otherContact");
            url_card = SharedPreferencesUtils.getInstance(mContext).get("Apply_cardIdImage");
            url_poster = SharedPreferencesUtils.getInstance(mContext).get("Apply_posterImage");
            url_life1 = SharedPreferencesUtils.getInstance(mContext).get("Apply_lifeImage1");
            url_life2 = SharedPreferencesUtils.getInstance(mContext).get("Apply_lifeImage2");
            me_anchor_et_name.setText(local_name);
            me_anchor_et_phone.setText(local_phone);
            me_anchor_et_cardid.setText(local_cardid);
            // In this cached path both option slots get the same cached contact; a type other than
            // 1 or 2 leaves the radio as it is. Calling check() fires the radio listener, which
            // puts that slot's text into the contact field.
            if (local_type == 1) {
				contactQQ = local_contact;
				contactWeixin = local_contact;
				me_anchor_radiogroup.check(R.id.me_anchor_radio_qq);
			} else if (local_type == 2) {
				contactQQ = local_contact;
				contactWeixin = local_contact;
				me_anchor_radiogroup.check(R.id.me_anchor_radio_weixin);
			}
            ImageLoderUtil.simpleImageLoder2(me_anchor_iv_card, url_card);
            ImageLoderUtil.simpleImageLoder2(me_anchor_iv_poster, url_poster);
            ImageLoderUtil.simpleImageLoder2(me_anchor_iv_life1, url_life1);
            ImageLoderUtil.simpleImageLoder2(me_anchor_iv_life2, url_life2);
		}
        // Rechecks right after prefilling, so the buttons match the cached data before the server
        // answers.
        Message msg = new Message();
        msg.what = 1;
        myHandler.sendMessage(msg);
        // Replies arrive through the RequestInterface callbacks; on success the server values
        // replace what the cache put in the fields.
        HttpMethod.getApplyInfo(mContext, new RequestInterface() {

            @Override
            public void requestSuccess(String json) {
                try {
                    // Success is decided by comparing the parsed result's string form with
                    // Constants.SuccessCode; the same json is then parsed again to get the typed
                    // ApplyInfoResult.
                    if (JsonUtils.jiexiResult(json, ApplyInfoResult.class).toString().equals(Constants.SuccessCode)) {
                        Log.i("0000000000000", json);
                        ApplyInfoResult result = (ApplyInfoResult) JsonUtils.jiexiResult(json, ApplyInfoResult.class);
                        mApplyInfoResult = result.getResult();
                        result.save(mContext, mApplyInfoResult);
                        cardid = mApplyInfoResult.getCardId();
                        name = mApplyInfoResult.getTrueName();
                        phone = mApplyInfoResult.getPhone();
                        me_anchor_et_name.setText(name);
                        me_anchor_et_phone.setText(phone);
                        me_anchor_et_cardid.setText(cardid);
                        type = mApplyInfoResult.getOtherType();
                        // Unlike the cached path, only the slot matching the server type gets the
                        // contact, and the other slot is cleared.
                        if (type == 1) {
                            contactQQ = mApplyInfoResult.getOtherContact();
                            contactWeixin = "";
                            me_anchor_radiogroup.check(R.id.me_anchor_radio_qq);
                        } else if (type == 2) {
                            contactQQ = "";
                            contactWeixin = mApplyInfoResult.getOtherContact();
                            me_anchor_radiogroup.check(R.id.me_anchor_radio_weixin);
                        }
                        url_card = mApplyInfoResult.getCardIdImage();
                        url_life1 = mApplyInfoResult.getLifeImage1();
                        url_life2 = mApplyInfoResult.getLifeImage2();
                        url_poster = mApplyInfoResult.getPosterImage();
                        ImageLoderUtil.simpleImageLoder2(me_anchor_iv_card, url_card);
                        ImageLoderUtil.simpleImageLoder2(me_anchor_iv_life1, url_life1);
                        ImageLoderUtil.simpleImageLoder2(me_anchor_iv_life2, url_life2);
                        ImageLoderUtil.simpleImageLoder2(me_anchor_iv_poster, url_poster);
                        Message msg = new Message();
                        msg.what = 1;
                        myHandler.sendMessage(msg);
                    } else {
                        // On a non-success reply the cached type is checked again (QQ when none
                        // was cached), and the contact field shows that slot.
                        me_anchor_radiogroup.check(local_type == 2 ? R.id.me_anchor_radio_weixin : R.id.me_anchor_radio_qq);
                        Message msg = new Message();
                        msg.what = 1;
                        myHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // A parse failure only shows a toast and posts no recheck, so the buttons keep
                    // the state set by the message at the top of initData.
                    ToastUtils.shortToast(mContext, "获取数据失败");
                }
            }

			@Override
			public void requestError(VolleyError e) {
				// A network error leaves the cached values in place and still rechecks the
				// buttons.
				me_anchor_radiogroup.check(local_type == 2 ? R.id.me_anchor_radio_weixin : R.id.me_anchor_radio_qq);
				Message msg = new Message();
				msg.what = 1;
				myHandler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_anchor_bt_example:
			myStartIntent(mContext, ExampleActivity.class);
			break;
		// Slot numbers 0 to 3 stand for the card, poster, life1 and life2 images, and getPhoto
		// adds them to its request code bases.
		case R.id.me_anchor_iv_card:
			getPhoto(url_card, 0);
			break;
		case R.id.me_anchor_iv_poster:
			getPhoto(url_poster, 1);
			break;
		case R.id.me_anchor_iv_life1:
			getPhoto(url_life1, 2);
			break;
		case R.id.me_anchor_iv_life2:
			getPhoto(url_life2, 3);
			break;
		// request() runs whether or not save() ran, and it is not chained to the save callback, so
		// the apply call does not wait for the save reply.
		case R.id.me_anchor_bt_submit:
			if (isSaveTrue()) {
				save();
			}
			request();
			break;
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.title_tv_save:
			save();
			break;
		default:
			break;
		}
	}
	
	/**
	 * With no URL the camera opens with request code 1000 + slot; with a URL, PhotoActivity opens
	 * with 2000 + slot. For example, the poster slot (1) with an empty URL gives code 1001.
	 */
	void getPhoto(String url, int ActivityNum) {
		if (url == null || "".equals(url)) {
			// The file name carries SystemClock.currentThreadTimeMillis(), the calling thread's
			// running time in milliseconds.
			sdcardTempFile = new File("/mnt/sdcard/", "blm_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
			PhotoUtil.takePhono(RequestInfoActivity.this, sdcardTempFile,
					1000 + ActivityNum);
		} else {
			Intent intent = new Intent(mContext, PhotoActivity.class);
			intent.putExtra("ActivityNum", ActivityNum); // 图片编号
			intent.putExtra("url", url); // 图片链接地址
			startActivityForResult(intent, 2000 + ActivityNum); // 返回值编号
		}
	}

	/**
	 * On success this writes the same keys that isSaveTrue compares with, so right after a save
	 * the form matches the cache and the save text greys out.
	 */
	private void save() {
		name = me_anchor_et_name.getText().toString();
		phone = me_anchor_et_phone.getText().toString();
		cardid = me_anchor_et_cardid.getText().toString();
		contact = me_anchor_et_contact.getText().toString();
		HttpMethod.getModifyAnchorInfo(name, phone, cardid, contact, type, mContext,
				new RequestInterface() {
					@Override
					public void requestSuccess(String json) {
						try {
							if (JsonUtils.isLoginResult(json)) {
								SharedPreferencesUtils.getInstance(mContext).put("Apply_true", true);
								SharedPreferencesUtils.getInstance(mContext).put("Apply_trueName", me_anchor_et_name.getText().toString());
								SharedPreferencesUtils.getInstance(mContext).put("Apply_phone", me_anchor_et_phone.getText().toString());
								SharedPreferencesUtils.getInstance(mContext).put("Apply_cardid", me_anchor_et_cardid.getText().toString());
								SharedPreferencesUtils.getInstance(mContext).put("Apply_otherType", type);
								SharedPreferencesUtils.getInstance(mContext).put("Apply_otherContact", contact);
								// No text changes after a save, so nothing would post a recheck;
								// the save text is greyed here directly.
								if (isSave) {
									title_tv_save.setTextColor(getResources().getColor(R.color.text_a));
									title_tv_save.setClickable(false);
								}
							}
							// ToastError runs on both outcomes, with the success text passed as an
							// argument.
							JsonUtils.ToastError(json,mContext, "修改成功");
						} catch (Exception e) {
							ToastUtils.shortToast(mContext, "获取数据失败");
						}
					}

					@Override
					public void requestError(VolleyError e) {
						ToastUtils.shortToast(mContext, "请求数据失败");
					}
				});
	}

	/**
	 * Submits the application for plataformId; a success reply opens ApplySuccessActivity.
	 */
	void request() {
		HttpMethod.getApplyPlatform(plataformId, mContext,
				new RequestInterface() {
					@Override
					public void requestSuccess(String json) {
						try {
							Log.i("url-----------", json);
							if (JsonUtils.isLoginResult(json)) {
								myStartIntent(mContext, ApplySuccessActivity.class);
							} else {
								// A failure whose parsed result equals JsonUtils.Error gets the
								// platform-limit toast; any other failure goes to ToastError.
								if (JsonUtils.jiexiResult(json, ResultEntity.class).toString().equals(JsonUtils.Error)) {
									ToastUtils.shortToast(mContext, "您申请的平台个数已超过限制");
								} else {
									JsonUtils.ToastError(json, mContext, "申请成功");
								}
							}
						} catch (Exception e) {
							ToastUtils.shortToast(mContext, "获取数据失败");
						}
					}

					@Override
					public void requestError(VolleyError e) {
						Log.i("url", e.toString());
						ToastUtils.shortToast(mContext, "请求数据失败");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed results are ignored entirely, with no recheck message.
		if (resultCode == Activity.RESULT_OK) {
			Log.i("00000000000", "---" + requestCode);
			switch (requestCode) {
			// For codes 1100 to 1103 the slot passed on is requestCode - 1100; for example, 1102
			// gives slot 2 and the life1 view.
			case 1100:
				PhotoUtil.choosePictureResult(sdcardTempFile, requestCode - 1100, me_anchor_iv_card);
				break;
			case 1101:
				PhotoUtil.choosePictureResult(sdcardTempFile, requestCode - 1100, me_anchor_iv_poster);
				break;
			case 1102:
				PhotoUtil.choosePictureResult(sdcardTempFile, requestCode - 1100, me_anchor_iv_life1);
				break;
			case 1103:
				PhotoUtil.choosePictureResult(sdcardTempFile, requestCode - 1100, me_anchor_iv_life2);
				break;
			// Camera results use slot requestCode - 1000 with the file set in getPhoto; 1003 gives
			// slot 3 and the life2 view.
			case 1000:
				PhotoUtil.openCamereResult(sdcardTempFile, requestCode - 1000, me_anchor_iv_card);
				break;
			case 1001:
				PhotoUtil.openCamereResult(sdcardTempFile, requestCode - 1000, me_anchor_iv_poster);
				break;
			case 1002:
				PhotoUtil.openCamereResult(sdcardTempFile, requestCode - 1000, me_anchor_iv_life1);
				break;
			case 1003:
				PhotoUtil.openCamereResult(sdcardTempFile, requestCode - 1000, me_anchor_iv_life2);
				break;
			// Coming back from PhotoActivity reloads the cache and fetches from the server again
			// through initData, so image changes made there show up.
			case 2000:
				Log.i("00000000000", "---" + requestCode);
				initData();
				break;
			case 2001:
				initData();
				break;
			case 2002:
				initData();
				break;
			case 2003:
				initData();
				break;
			default:
				break;
			}
			// Runs after every OK result, including codes not handled above.
			Message msg = new Message();
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// All three watcher callbacks post a recheck, so one edit queues several; each recheck
		// recomputes from scratch, so the repeats give the same answer.
		Message msg = new Message();
		msg.what = 1;
		myHandler.sendMessage(msg);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Message msg = new Message();
		msg.what = 1;
		myHandler.sendMessage(msg);
	}

	@Override
	public void afterTextChanged(Editable s) {
		Message msg = new Message();
		msg.what = 1;
		myHandler.sendMessage(msg);
	}

	/**
	 * Passes 18, 1, 11 and 1 to EditTestUtil.isTrue for the card id, contact, phone and name. The
	 * image URLs are reread from preferences on each call, so an image counts once its key holds a
	 * non-empty value.
	 */
	private boolean isApplyTrue() {
		boolean myBool = false;
 
		isCardid = EditTestUtil.isTrue(me_anchor_et_cardid, 18);
		isContact = EditTestUtil.isTrue(me_anchor_et_contact, 1);
		isPhone = EditTestUtil.isTrue(me_anchor_et_phone, 11);
		isName = EditTestUtil.isTrue(me_anchor_et_name, 1);
		url_card = SharedPreferencesUtils.getInstance(mContext).get("Apply_cardIdImage");
		url_poster = SharedPreferencesUtils.getInstance(mContext).get("Apply_posterImage");
		url_life1 = SharedPreferencesUtils.getInstance(mContext).get("Apply_lifeImage1");
		url_life2 = SharedPreferencesUtils.getInstance(mContext).get("Apply_lifeImage2");
		isCardImg = !"".equals(url_card);
		isPosterImg = !"".equals(url_poster);
		isLifeImg1 = !"".equals(url_life1);
		isLifeImg2 = !"".equals(url_life2);
		if (isName && isPhone && isCardid && isContact
				&& isCardImg && isPosterImg && isLifeImg1 && isLifeImg2) {
			myBool = true;
		}
		return myBool;
	}

	/**
	 * Returns true only when all four fields pass EditTestUtil.isTrue and at least one differs
	 * from the cached save. For example, with a cached type of 1 and contact "abc", switching to
	 * weixin makes type 2, which counts as a contact change even though the text is the same.
	 */
	private boolean isSaveTrue() {
		boolean myBool = false;
		boolean isCardidChange = false;
		boolean isContactChange = false;
		boolean isPhoneChange = false;
		boolean isNameChange = false;
		isCardid = EditTestUtil.isTrue(me_anchor_et_cardid, 18);
		isContact = EditTestUtil.isTrue(me_anchor_et_contact, 1);
		isPhone = EditTestUtil.isTrue(me_anchor_et_phone, 11);
		isName = EditTestUtil.isTrue(me_anchor_et_name, 1);
		// The cache is reread on every call, so a save that just succeeded is compared against at
		// once.
		local_cardid = SharedPreferencesUtils.getInstance(mContext).get("Apply_cardid");
		local_type = SharedPreferencesUtils.getInstance(mContext).get("Apply_otherType", 1);
		local_contact = SharedPreferencesUtils.getInstance(mContext).get("Apply_otherContact");
		local_phone = SharedPreferencesUtils.getInstance(mContext).get("Apply_phone");
		local_name = SharedPreferencesUtils.getInstance(mContext).get("Apply_trueName");
		if (local_type != type) {
			isContactChange = true;
		} else {
			if (!local_contact.equals(me_anchor_et_contact.getText().toString())) {
				isContactChange = true;
			}
		}
		if (!local_cardid.equals(me_anchor_et_cardid.getText().toString())) {
			isCardidChange = true;
		}
		if (!local_phone.equals(me_anchor_et_phone.getText().toString())) {
			isPhoneChange = true;
		}
		if (!local_name.equals(me_anchor_et_name.getText().toString())) {
			isNameChange = true;
		}
		if (isName && isPhone && isCardid && isContact
				&& (isCardidChange || isContactChange || isPhoneChange || isNameChange)) {
			myBool = true;
		}
		return myBool;
	}

	/**
	 * Fires on both gaining and losing focus; a field is copied only when its text passes the same
	 * check used for the buttons.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.me_anchor_et_name:
			if (EditTestUtil.isTrue(me_anchor_et_name, 1)) {
				name = me_anchor_et_name.getText().toString();
			}
			break;
		case R.id.me_anchor_et_phone:
			if (EditTestUtil.isTrue(me_anchor_et_phone, 11)) {
				phone = me_anchor_et_phone.getText().toString();
			}
			break;
		case R.id.me_anchor_et_cardid:
			if (EditTestUtil.isTrue(me_anchor_et_cardid, 18)) {
				cardid = me_anchor_et_cardid.getText().toString();
			}
			break;
		case R.id.me_anchor_et_contact:
			if (EditTestUtil.isTrue(me_anchor_et_contact, 1)) {
				// The contact text goes to the slot of the current type, so switching the radio
				// later shows the right text.
				if (type == 1) {
					contactQQ = me_anchor_et_contact.getText().toString();
				} else {
					contactWeixin = me_anchor_et_contact.getText().toString();
				}
			}
			break;
		default:
			break;
		}
		// A recheck is posted even when the text failed the check, so the buttons still reflect
		// invalid input.
		Message msg = new Message();
		msg.what = 1;
		myHandler.sendMessage(msg);
	}

}
