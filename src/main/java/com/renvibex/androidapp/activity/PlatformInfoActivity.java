/*
 * Shows the details of one platform, named by the "plataformId" extra, together with a register
 * button whose look depends on the "state" extra. initData fetches the details with
 * getPlatformInfo only when the id is non-empty, and the response fills the logo, name,
 * introduction, need and range views. The state switch greys out the button and makes it
 * unclickable for -1, 1 and 2; any other value leaves it as laid out. Pressing the button opens
 * RequestInfoActivity with the same id and closes this screen.
 */
package com.renvibex.androidapp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.PlatformInfoResult;
import com.renvibex.androidapp.utils.ImageLoderUtil;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;

public class PlatformInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title_tv_name;
	private ImageView title_iv_back;
	// 数据
	private String title = "平台选择";
	private ImageView platforminfo_iv_logo;
	private TextView platforminfo_tv_name;
	private TextView platforminfo_tv_need;
	private TextView platforminfo_tv_info;
	private TextView platforminfo_tv_range;
	private Button platforminfo_bt_reg;
	/**
	 * The empty default is overwritten in setContentView, where getStringExtra gives null when the
	 * extra is absent.
	 */
	private String plataformId = "";

	/**
	 * The default 0 matches no case of the switch in initData, so the button keeps its layout text
	 * and stays clickable.
	 */
	private int state = 0;



	@Override
	public void setContentView() {
		super.setContentView(R.layout.activity_platforminfo);
		plataformId = super.getIntent().getStringExtra("plataformId");
		state = super.getIntent().getIntExtra("state", 0);
		Log.i("plataformId", "" + plataformId);
	}

	@Override
	public void initViews() {
		title_tv_name = (TextView) super.findViewById(R.id.title_tv_name);
		title_iv_back = (ImageView) super.findViewById(R.id.title_iv_back);
		platforminfo_iv_logo = (ImageView) super
				.findViewById(R.id.platforminfo_iv_logo);
		platforminfo_tv_name = (TextView) super
				.findViewById(R.id.platforminfo_tv_name);
		platforminfo_tv_need = (TextView) super
				.findViewById(R.id.platforminfo_tv_need);
		platforminfo_tv_info = (TextView) super
				.findViewById(R.id.platforminfo_tv_info);
		platforminfo_tv_range = (TextView) super
				.findViewById(R.id.platforminfo_tv_range);
		platforminfo_bt_reg = (Button) super
				.findViewById(R.id.platforminfo_bt_reg);
	}

	@Override
	public void initListeners() {
		title_iv_back.setOnClickListener(this);
		platforminfo_bt_reg.setOnClickListener(this);
	}

	@Override
	public void initData() {
		title_tv_name.setText(title);
		// A null or empty id skips both the request and the state switch, so only the title is
		// set.
		if(plataformId!=null&&(!"".equals(plataformId))){
			HttpMethod.getPlatformInfo(plataformId, mContext, new RequestInterface() {

				@Override
				public void requestSuccess(String result) {
					try {
						Log.i("url", result);
						if (JsonUtils.jiexiResult(result, PlatformInfoResult.class)
								.toString().equals(Constants.SuccessCode)) {

							PlatformInfoResult result_json = (PlatformInfoResult) JsonUtils
									.jiexiResult(result, PlatformInfoResult.class);

							// R.drawable.default_platform is given to the loader along with the
							// logo URL.
							ImageLoderUtil.simpleImageLoder(platforminfo_iv_logo,
									result_json.getResult().getImageUrl(),
									R.drawable.default_platform);
							platforminfo_tv_name.setText(result_json.getResult()
									.getPlataName());
							// The introduction is prefixed with eight spaces as a first-line
							// indent.
							platforminfo_tv_info.setText("        "
									+ result_json.getResult().getIntroduce());

							// The need and range values are appended to the text the views already
							// hold, so text set by the layout stays in front of them.
							platforminfo_tv_need.setText(platforminfo_tv_need
									.getText().toString()
									+ result_json.getResult().getNeed());
							platforminfo_tv_range.setText(platforminfo_tv_range
									.getText().toString()
									+ result_json.getResult().getRange());

						} else {
							JsonUtils.ToastError(result, mContext, "成功");
						}

					} catch (Exception e) {
						ToastUtils.shortToast(mContext, "获取数据失败");
					}
				}

				@Override
				public void requestError(VolleyError error) {
					Log.i("banner", error.toString());

				}

			});

			// The switch runs right after the request is sent, without waiting for its response,
			// and uses only the state extra.
			switch(state){
			case -1:
				platforminfo_bt_reg.setText("已拒绝");
				platforminfo_bt_reg.setClickable(false);
				platforminfo_bt_reg.setBackgroundColor(mContext.getResources()
						.getColor(R.color.gray));
				break;
			case 1:
				platforminfo_bt_reg.setText("审核中");
				platforminfo_bt_reg.setClickable(false);
				platforminfo_bt_reg.setBackgroundColor(mContext.getResources()
						.getColor(R.color.gray));
				break;
			case 2:
				platforminfo_bt_reg.setText("已开播");
				platforminfo_bt_reg.setClickable(false);
				platforminfo_bt_reg.setBackgroundColor(mContext.getResources()
						.getColor(R.color.gray));
				break;
			default:
				break;
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.platforminfo_bt_reg:
			Intent intent=new Intent(mContext, RequestInfoActivity.class);
			intent.putExtra("plataformId", plataformId);
			// This screen finishes right after starting RequestInfoActivity, so it is gone from
			// the back stack when the user leaves that screen.
			startActivityForResult(intent, 22);
			finish();
			break;

		case R.id.title_iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the superclass; no request code is handled here.
		super.onActivityResult(requestCode, resultCode, data);

	}
}
