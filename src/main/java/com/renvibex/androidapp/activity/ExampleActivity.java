/*
 * A minimal screen that sets its layout, shows a fixed title in the title bar and closes when the
 * back icon is tapped. Each BaseActivity hook does only that one step.
 */
package com.renvibex.androidapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.androidapp.R;

public class ExampleActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_tv_name;
	private ImageView title_iv_back;
	private String title = "示例";
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_example);
	}

	@Override
	public void initViews() {
		title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);

	}

	@Override
	public void initListeners() {
		title_iv_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		title_tv_name.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;

		default:
			break;
		}
	}
}
