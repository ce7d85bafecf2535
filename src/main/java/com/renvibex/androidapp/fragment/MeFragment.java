/*
 * Shows the user's profile screen. A pull-to-zoom list with no rows serves only as a zooming
 * header holding the avatar, nickname and phone. Those values are read from SharedPreferences when
 * the view is created and again on every onStart. Each onStart also requests the unread message
 * count and the wallet balance from the server. Header, message, wallet and settings clicks, plus
 * taps on the feature grid, open other activities; some use startActivityForResult with fixed
 * request codes.
 */
package com.renvibex.androidapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.activity.AlipayActivity;
import com.renvibex.androidapp.activity.BannerActivity;
import com.renvibex.androidapp.activity.MessageListActivity;
import com.renvibex.androidapp.activity.MoneyActivity;
import com.renvibex.androidapp.activity.MyLiveListActivity;
import com.renvibex.androidapp.activity.RequestInfoActivity;
import com.renvibex.androidapp.activity.SelPlatFormActivity;
import com.renvibex.androidapp.activity.SetInfoActivity;
import com.renvibex.androidapp.activity.SettingActivity;
import com.renvibex.androidapp.adapter.GridAdapter;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.common.net.http.RequestJsonInterface;
import com.renvibex.androidapp.model.MemberResultEntity;
import com.renvibex.androidapp.model.ResultEntity;
import com.renvibex.androidapp.utils.ImageLoderUtil;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.LogUtils;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.ImageView.CircleImageView;
import com.renvibex.androidapp.widget.listview.PullToZoomListView;

import java.util.ArrayList;

public class MeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Never receives rows; it is kept for its zooming header image and header layout.
	 */
	PullToZoomListView listView;
	private String[] adapterData;

	private RelativeLayout header_layout_head;
	private View headerLayout;
	private CircleImageView header_iv_head;
	private TextView header_tv_nickname,header_tv_phone;
	private LinearLayout me_layout_message;
	private Button me_bt_message_num;
	private LinearLayout me_layout_money;
	private TextView me_tv_money;
	private ImageView me_iv_setting;
	private GridView me_gv;

	private String nickname;
	private String phone;
	/**
	 * Avatar address from preferences. It is also passed to SetInfoActivity under the extra
	 * "result".
	 */
	private String headpic;

	ArrayList<String> listData;
	GridAdapter adapter;
	/**
	 * Unread message count from the last successful member response; it drives the badge.
	 */
	private int noReadnum;
	private double wallet;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before initData, because initData writes into the header views that
		// initView looks up.
		View view = inflater.inflate(R.layout.fragment_me, container, false);
		initView(view);
		initData();
		initListener();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-reads the stored profile so values saved while another activity was open show when
		// the screen returns.
		initData();

		//加载数据
		HttpMethod.getMemberChange(getActivity(), new RequestInterface() {
			//请求成功
			@Override
			public void requestSuccess(String result) {
				try {

					// Success is judged by comparing the parsed object's toString() with
					// Constants.SuccessCode. Any other code leaves the badge and balance
					// unchanged.
					String code =JsonUtils.jiexiResult(result,MemberResultEntity.class).toString();
					if (code.equals(Constants.SuccessCode)) {

						MemberResultEntity bean =  (MemberResultEntity) JsonUtils
								.jiexiResult(result, MemberResultEntity.class);

						//未读信息
						noReadnum = bean.getResult().getNoReadNum();
						// For example, 3 unread messages shows the badge with "3". A count of 0 or
						// less hides it.
						if (noReadnum > 0) {
							//小红点显示
							me_bt_message_num.setVisibility(View.VISIBLE);
							me_bt_message_num.setText(noReadnum + "");
						} else {
							me_bt_message_num.setVisibility(View.GONE);
						}
						//余额
						wallet = bean.getResult().getWallet();
						// The double is printed by string concatenation, so 12.5 shows as "12.5"
						// and 10 shows as "10.0".
						me_tv_money.setText( wallet + "");

					}
				} catch (Exception e) {
					// Parse failures, including a missing result object, end here as a short
					// toast.
					ToastUtils.shortToast(getActivity(), "获取数据失败");
				}

			}

			@Override
			public void requestError(VolleyError error) {
				// Network errors are only logged, so the previous badge and balance stay on
				// screen.
				Log.i("banner", error.toString());

			}
		});

	}

	private void initData() {

		nickname = SharedPreferencesUtils.getInstance(getActivity()).get("nickname");
		headpic = SharedPreferencesUtils.getInstance(getActivity()).get("headpic");
		phone = SharedPreferencesUtils.getInstance(getActivity()).get("phone");

		// Loads the stored avatar address into the round header image.
		ImageLoderUtil.simpleImageLoder2(header_iv_head, headpic);

		//设置昵称
		header_tv_nickname.setText(nickname);
		header_tv_phone.setText(phone);

	}

	private void initListener() {
		header_layout_head.setOnClickListener(this);
		me_layout_message.setOnClickListener(this);
		me_iv_setting.setOnClickListener(this);
		me_layout_money.setOnClickListener(this);
		me_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid positions follow the order of listData. Positions 5 to 8 are the empty
				// cells and match no case, so tapping them does nothing.
				switch (position) {
				// 选择主播申请
					case 0:
						myStartIntent(getActivity(), SelPlatFormActivity.class);
						break;
					// 我的直播
					case 1:
						myStartIntent(getActivity(), MyLiveListActivity.class);
						break;
					// 申请个人资料
					case 2:
						// Opens the profile request screen with an empty "plataformId" extra and
						// request code 21.
						Intent intentRequst = new Intent(getActivity(), RequestInfoActivity.class);
						intentRequst.putExtra("plataformId","");
						startActivityForResult(intentRequst, 21);

						break;
					// 支付宝
					case 3:
						myStartIntent(getActivity(), AlipayActivity.class);
						break;
					// 联系我们
					case 4:
						// Opens a web page screen, passing the page address and title as the "url"
						// and "title" extras.
						Intent intent = new Intent(getActivity(),BannerActivity.class);
						intent.putExtra("url", "http://app.example/h5/contact.html");
						intent.putExtra("title", "联系我们");
						startActivity(intent);
						break;
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//消息列表
		case R.id.me_layout_message:
			myStartIntent(getActivity(), MessageListActivity.class);
			break;
		//钱包
		case R.id.me_layout_money:
			// Starts the wallet screen with request code 55 and the string "10" under the extra
			// "result".
			myStartIntent(getActivity(), MoneyActivity.class, 55, "10");
			break;
		case R.id.me_iv_setting:
			myStartIntent(getActivity(), SettingActivity.class);
			break;
		case R.id.header_layout_head:
			// Starts profile editing with request code 1009 and the current avatar address.
			myStartIntent(getActivity(), SetInfoActivity.class, 1009, headpic);
			break;
		}
	}

	/**
	 * Plain start with no extras and no result expected.
	 */
	public void myStartIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		startActivity(intent);
	}

	public void myStartIntent(Context context, Class<?> cls, int requestCode) {
		Intent intent = new Intent(context, cls);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Like the two-argument form with a request code, but also puts msg under the extra key
	 * "result".
	 */
	public void myStartIntent(Context context, Class<?> cls, int requestCode,
			String msg) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("result", msg);
		startActivityForResult(intent, requestCode);
	}

	private void initView(View view) {

		listView = (PullToZoomListView) view.findViewById(R.id.listview);
        //设置空Adapter
		adapterData = new String[0];
		listView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, adapterData));
		listView.getHeaderView().setImageResource(R.drawable.me_head_bg);
		listView.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        //获取HeaderView
		headerLayout = listView.getHeaderLayout();
		header_layout_head = (RelativeLayout) headerLayout
				.findViewById(R.id.header_layout_head);
		header_iv_head = (CircleImageView) headerLayout
				.findViewById(R.id.header_iv_head);
		//昵称
		header_tv_nickname = (TextView) headerLayout
				.findViewById(R.id.header_tv_nickname);
		header_tv_phone = (TextView) headerLayout
				.findViewById(R.id.header_tv_phone);

		me_layout_message = (LinearLayout) view
				.findViewById(R.id.me_layout_message);
		//小红点信息
		me_bt_message_num = (Button) view.findViewById(R.id.me_bt_message_num);
		me_layout_money = (LinearLayout) view
				.findViewById(R.id.me_layout_money);
		me_tv_money = (TextView) view.findViewById(R.id.me_tv_money);
		me_iv_setting = (ImageView) view.findViewById(R.id.me_iv_setting);
		me_gv = (GridView) view.findViewById(R.id.me_gv);

		// Nine labels fill the grid. The last four are empty strings, and their order sets the
		// position numbers used in the item click handler.
		listData = new ArrayList<String>();
		listData.add("主播申请");
		listData.add("我的直播");
		listData.add("申请资料");
		listData.add("支付宝");
		listData.add("联系我们");
		listData.add("");
		listData.add("");
		listData.add("");
		listData.add("");
		adapter = new GridAdapter(getActivity(), listData);
		me_gv.setAdapter(adapter);
	}

	/**
	 * Typed callback that logs the error code of a parsed ResultEntity on success. On failure it
	 * logs the error and shows it in a long toast.
	 */
	public class ResultRequest implements
			RequestJsonInterface<ResultEntity> {

		@Override
		public void requestSuccess(ResultEntity bean) {
			LogUtils.i("result########", bean.getErrorcode());
		}

		@Override
		public void requestError(VolleyError error) {
			LogUtils.i("result########", error.toString());
			ToastUtils.longToast(getActivity(), error.toString());

		}
	}


}
