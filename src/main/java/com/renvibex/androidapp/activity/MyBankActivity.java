/*
 * Loads the user's bank cards with HttpMethod.getBankCard and shows them through a MybankAdapter,
 * which is given a RemoveBankBindRequest to report unbind results. initData starts the first load,
 * and onRestart loads again whenever the screen comes back from another activity, such as
 * AddBankActivity. Each successful load replaces listData and builds a new adapter. A successful
 * unbind drops one row locally and then requests the whole list again.
 */
package com.renvibex.androidapp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.CodeIntent;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.adapter.MybankAdapter;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.Bank;
import com.renvibex.androidapp.model.MyBankResult;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.listview.ListViewUseScrollView;

import java.util.ArrayList;

/**
 * Shows the user's bank cards from getBankCard. The add row opens AddBankActivity with request
 * code REQUEST_BANK_ADD, passing along the Bank this screen was started with.
 */
public class MyBankActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_tv_name;
	private ImageView title_iv_back;
	// 数据
	private String title = "我的银行卡";
	private ListViewUseScrollView refreshlistview;
	private LinearLayout mybank_lay_add;

	private Bank mBank;

	@Override
	public void setContentView() {
		super.setContentView(R.layout.activity_mybank);

		// mBank is only forwarded, unchanged, to AddBankActivity by the add row; this screen reads
		// none of its fields.
		mBank = (Bank) super.myIntentMsg();
	}

	@Override
	public void initViews() {
		title_tv_name = (TextView) super.findViewById(R.id.title_tv_name);
		title_iv_back = (ImageView) super.findViewById(R.id.title_iv_back);
		refreshlistview = (ListViewUseScrollView) super
				.findViewById(R.id.mybank_lv);
		mybank_lay_add = (LinearLayout) super
				.findViewById(R.id.mybank_lay_add);
	}

	@Override
	public void initListeners() {
		title_iv_back.setOnClickListener(this);
		mybank_lay_add.setOnClickListener(this);
	}

	@Override
	public void initData() {
		title_tv_name.setText(title);
		HttpMethod.getBankCard(mContext, new BankRequest());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_iv_back:
			finish();
			break;

		case R.id.mybank_lay_add:
			myStartIntent(mContext, AddBankActivity.class, CodeIntent.REQUEST_BANK_ADD, mBank);
			break;
		default:
			break;
		}
	}

	// 数据结果
	ArrayList<Bank> listData = new ArrayList<Bank>();
	private MybankAdapter adapter;
	/**
	 * Position in listData that a successful unbind removes.
	 */
	private int removeId = 0;

	/**
	 * Used as the callback of every MybankAdapter built here. On success it edits the shown list
	 * at once and also refetches it; the BankRequest for that refetch later replaces the adapter.
	 */
	class RemoveBankBindRequest implements RequestInterface {

		@Override
		public void requestSuccess(String result) {
			try {
				if (JsonUtils.isLoginResult(result)) {
					ToastUtils.shortToast(mContext, "银行卡解绑成功");
					// remove(int) removes by position; on an empty list it throws, and the catch
					// below turns that into the load-failure toast.
					listData.remove(removeId);
					HttpMethod.getBankCard(mContext, new BankRequest());
					// notifyDataSetChanged is called right after the refetch is sent, so it shows
					// the local removal before the new list arrives.
					adapter.notifyDataSetChanged();
				} else {
					JsonUtils.ToastError(result, mContext, "成功");
				}
			} catch (Exception e) {
				ToastUtils.shortToast(mContext, "获取数据失败");
			}
		}

		@Override
		public void requestError(VolleyError error) {
			ToastUtils.shortToast(mContext, "银行卡解绑失败");

		}

	}

	/**
	 * Called for the first load, the reload in onRestart and the reload after an unbind; it
	 * ignores any response whose code is not SuccessCode, so the current list stays on screen.
	 */
	class BankRequest implements RequestInterface {

		@Override
		public void requestSuccess(String result) {

			Log.i("url", result);

			// jiexiResult runs twice: once here to compare its toString with SuccessCode, then
			// again below to get the typed result.
			if (JsonUtils.jiexiResult(result, MyBankResult.class).toString()
					.equals(Constants.SuccessCode)) {

				MyBankResult result_json = (MyBankResult) JsonUtils.jiexiResult(result,
						MyBankResult.class);

				// listData is pointed at the response's list so that later removals act on the
				// same list the new adapter shows.
				listData = result_json.getResult();

				adapter = new MybankAdapter(MyBankActivity.this,
						new RemoveBankBindRequest(), listData);

				refreshlistview.setAdapter(adapter);
				Log.i("error", result_json.toString());

			}

		}

		@Override
		public void requestError(VolleyError error) {
			Log.i("url", error.toString());

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarting the activity always reloads, so returning from another screen shows the cards
		// as the server has them now.
		HttpMethod.getBankCard(mContext, new BankRequest());
	}

}
