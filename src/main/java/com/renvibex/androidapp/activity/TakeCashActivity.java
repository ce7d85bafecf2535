/*
 * Lets the user withdraw wallet money. It loads the balance, lets the user pick Alipay or a bank
 * card from a bottom menu, and checks the typed amount. Picking a method starts AlipayActivity or
 * MyBankActivity for a result, and onActivityResult fills the method panel and sets bId. The OK
 * button needs bId set and an amount from 50 to 10000 that does not exceed the loaded balance. It
 * then starts TakeCashPwdActivity with bId and the amount, where the password is entered and the
 * request is sent.
 */
package com.renvibex.androidapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.CodeIntent;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.Alipay;
import com.renvibex.androidapp.model.Bank;
import com.renvibex.androidapp.model.MemberResultEntity;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.dialog.BottomMenuDialog;

/**
 * 
* @ClassName: TakeCashActivity 
* @Description: 提现界面
*
 */
public class TakeCashActivity extends BaseActivity implements View.OnClickListener {
	  private ImageView title_iv_back;//返回键
      private TextView title_tv_name;//标题
      
      private LinearLayout cash_lay_type_sel;//类型选择背景View
      private RelativeLayout cash_lay_type;//类型选择View
      private TextView cash_tv_select,cash_tv_typename,cash_tv_cardid,cash_tv_sum;//选择类型、类型名称、会员卡号、可用余额
      private ImageView cash_iv_logo;//LOGO
      private EditText cash_et_num;//请输入提现金额
      private Button cash_bt_ok;//提交按钮
      
      private LinearLayout money_lay_detail;//选择改变显示LAYOUT
      private String title="提现";
      private Bank mBank;//银行信息
      private Alipay mAlipay;//支付宝信息
      /**
       * Wallet balance written by MemberChangeRequest. It stays 0 until that request succeeds, so
       * until then any amount of 50 or more is refused with 余额不足.
       */
      private double moneySum=0;
      /**
       * Whole-yuan amount kept in step with cash_et_num by the TextWatcher.
       */
      private int money = 0;
      /**
       * Withdrawal target id: empty until a method is chosen, "0" after Alipay, or the chosen
       * Bank's id.
       */
      private String bId = "";
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_cash);
	}

	@Override
	public void initViews() {
		 title_iv_back=(ImageView)this.findViewById(R.id.title_iv_back);
	     title_tv_name=(TextView)this.findViewById(R.id.title_tv_name);
	     cash_lay_type_sel=(LinearLayout)this.findViewById(R.id.cash_lay_type_sel);
	     cash_lay_type=(RelativeLayout)this.findViewById(R.id.cash_lay_type);
	     cash_tv_select=(TextView)this.findViewById(R.id.cash_tv_select);
	     cash_tv_sum=(TextView)this.findViewById(R.id.cash_tv_sum);
	     cash_tv_typename=(TextView)this.findViewById(R.id.cash_tv_typename);
	     cash_tv_cardid=(TextView)this.findViewById(R.id.cash_tv_cardid);
	     cash_iv_logo=(ImageView)this.findViewById(R.id.cash_iv_logo);
	     cash_et_num=(EditText)this.findViewById(R.id.cash_et_num);
	     cash_bt_ok=(Button)this.findViewById(R.id.cash_bt_ok);
		
	}

	@Override
	public void initListeners() {
		 title_iv_back.setOnClickListener(this);
		 cash_lay_type_sel.setOnClickListener(this);
		 cash_bt_ok.setOnClickListener(this);
		 cash_et_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field counts as no amount. Text that parseInt cannot read, such as
				// "12.5", throws NumberFormatException here.
				money = 0;
				if(s.length()>0){
					money = Integer.parseInt(s.toString());
				}
			}
		});
	}

	@Override
	public void initData() {
		title_tv_name.setText(title);
		// Fetches the balance asynchronously; MemberChangeRequest writes it to moneySum and
		// cash_tv_sum.
		HttpMethod.getMemberChange(mContext,new MemberChangeRequest());
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.cash_lay_type_sel:
			final BottomMenuDialog dialog =new BottomMenuDialog(mContext, "支付宝（推荐）","银行卡", "取消");
			   dialog.setConfirmListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
					
				}
			});
			dialog.setTitle("请选择提现到");
		     // The confirm choice opens AlipayActivity, and its result returns under
		     // CodeIntent.REQUEST_ALIPAY_ID.
		     dialog.setConfirmListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 myStartIntent(mContext,AlipayActivity.class,CodeIntent.REQUEST_ALIPAY_ID,"TakeCashActivity");
						dialog.cancel();
					}
				});
		     dialog.setMiddleListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A fresh Bank is passed to MyBankActivity; the chosen card comes back as the
					// "result" extra under CodeIntent.REQUEST_BANK_MY.
					mBank=new Bank();
				  myStartIntent(mContext,MyBankActivity.class,CodeIntent.REQUEST_BANK_MY,mBank,"TakeCashActivity");
				  
					dialog.cancel();
				}
			});
			dialog.show();
			break;
		case R.id.cash_bt_ok:
			if(bId==null||bId.equals("")){
				ToastUtils.shortToast(mContext, "请选择提现方式");
			}else{
						if(bId==null||bId.equals("")){
							ToastUtils.shortToast(mContext, "请选择提现方式");
				}else{
					// The checks run in order, so only the first failing one is shown. 30 gives
					// 50元起提, 12000 gives the 10000 limit, and 500 against a balance of 300 gives
					// 余额不足; 500 against 800 passes.
					if(money<50){
						ToastUtils.shortToast(mContext, "50元起提");
					}else if(money>10000) {
						ToastUtils.shortToast(mContext, "每笔限额10000元");
					}else if(money>moneySum){
						
						ToastUtils.shortToast(mContext, "余额不足");
					
					}else{
						// Request code 199 has no case in onActivityResult, so whatever comes back
						// leaves this screen as it is.
						Intent mainIntent=new Intent(mContext,TakeCashPwdActivity.class);
						mainIntent.putExtra("bId", bId);
						mainIntent.putExtra("money", money);
						this.startActivityForResult(mainIntent,199);
						
					}
					/**
					 * "0"为支付宝，其他方式为银行卡，ID赋值如上
					 */
				}
				
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled selection keeps the previous method and bId.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CodeIntent.REQUEST_BANK_MY:
				cash_tv_select.setVisibility(View.GONE);
				cash_lay_type.setVisibility(View.VISIBLE);
				 mBank = (Bank) data.getSerializableExtra("result");
				 cash_tv_typename.setText(mBank.getBankName());
				 // Only these two bank names set a logo. For any other bank the icon keeps the
				 // image it showed before, such as the Alipay logo from an earlier choice.
				 if(mBank.getBankName().equals("中国农业银行")){
					 cash_iv_logo.setImageResource(R.drawable.me_bank_abc);
				 }
				 if(mBank.getBankName().equals("中国工商银行")){
					 cash_iv_logo.setImageResource(R.drawable.me_bank_icbc);
				 }
				bId=mBank.getId();
				 
				 cash_tv_cardid.setText(mBank.getCardNumber());
				
				break;
			case CodeIntent.REQUEST_ALIPAY_ID:
				cash_tv_select.setVisibility(View.GONE);
				cash_lay_type.setVisibility(View.VISIBLE);
				mAlipay = (Alipay) data.getSerializableExtra("result");
				cash_iv_logo.setImageResource(R.drawable.me_alipay);
				cash_tv_typename.setText(mAlipay.getAliPayName());
				cash_tv_cardid.setText(mAlipay.getAliPayNum());
				// Marks Alipay as the target; no Alipay account field is passed on to the password
				// screen.
				bId="0";
				
				
				
			default:
				break;
			}
		}
	}
	
	/**
	 * 
	* @ClassName: MemberChangeRequest 
	* @Description: 获取用户余额
	*
	 */
	class MemberChangeRequest implements RequestInterface{

		/**
		 * Parses the reply and compares its string form with Constants.SuccessCode; only on a
		 * match is the wallet value stored in moneySum and shown. Any exception here ends in the
		 * 获取数据失败 toast.
		 */
		@Override
		public void requestSuccess(String result) {
			try {
				if(JsonUtils.jiexiResult(result,MemberResultEntity.class).toString().equals(Constants.SuccessCode)){
					MemberResultEntity member=(MemberResultEntity) JsonUtils.jiexiResult(result,MemberResultEntity.class);
					moneySum=member.getResult().getWallet();
					cash_tv_sum.setText(""+moneySum);
					}
				Log.i("banner", result);
				
			} catch (Exception e) {
				ToastUtils.shortToast(mContext, "获取数据失败");
			}
		}

		/**
		 * A network error is only logged, so moneySum keeps its value (0 on first load) and
		 * withdrawals of 50 or more are refused as 余额不足.
		 */
		@Override
		public void requestError(VolleyError error) {
			Log.i("banner", error.toString());
		}
		
	}
	
	/**
	 * 
	* @ClassName: IncomeRequest 
	* @Description: 立即提现
	*
	 */
	class IncomeRequest implements RequestInterface{

		/**
		 * Passes the reply to JsonUtils.ToastError with 成功 as the extra text; no field of this
		 * activity changes.
		 */
		@Override
		public void requestSuccess(String result) {
			Log.i("url", result);
			try {
				JsonUtils.ToastError(result, mContext,"成功");
				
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
