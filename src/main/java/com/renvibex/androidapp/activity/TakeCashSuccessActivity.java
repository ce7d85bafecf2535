/*
 * Confirms a finished withdrawal and sends the user back to the main screen; the back arrow and
 * the OK button run the same steps.
 */
package com.renvibex.androidapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.androidapp.MainActivity;
import com.renvibex.androidapp.R;

 /**
 * @ClassName: TakeCashSuccessActivity 
 * @Decription: 提现成功
 *
 */
public class TakeCashSuccessActivity extends BaseActivity implements View.OnClickListener {
      private ImageView title_iv_back;//返回键
      private TextView title_tv_name;//标题
      
      private Button takecashsuccess_bt_ok;//确定
      
      
      
	  private String title="提现";
	

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_takecash_success);
	}

	@Override
	public void initViews() {
		title_tv_name=(TextView)this.findViewById(R.id.title_tv_name);
		title_iv_back=(ImageView)this.findViewById(R.id.title_iv_back);
		takecashsuccess_bt_ok=(Button)this.findViewById(R.id.takecashsuccess_bt_ok);
		
	}

	@Override
	public void initListeners() {
		title_iv_back.setOnClickListener(this);
		takecashsuccess_bt_ok.setOnClickListener(this);
		
	}

	@Override
	public void initData() {
		title_tv_name.setText(title);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Calls BaseActivity's finishAll, then opens MainActivity and finishes this screen, so
		// either button lands on MainActivity.
		case R.id.title_iv_back:
			finishAll();
			myStartIntent(mContext,MainActivity.class);
			this.finish();
			break;
		case R.id.takecashsuccess_bt_ok:
			finishAll();
			myStartIntent(mContext,MainActivity.class);
			this.finish();
			break;
		default:
			break;
		}
		
	}

}
