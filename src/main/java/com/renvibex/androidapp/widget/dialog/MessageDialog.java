/*
 * Shows a dialog from layout_dialog_message with a title, a message and two buttons. The title bar
 * is removed before the content is set. The second button cancels the dialog, and the first does
 * nothing until setBtn1ClickListener is called.
 */
package com.renvibex.androidapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renvibex.androidapp.R;

/**
 * 标题、内容和两个按钮的对话框：按钮 1 由调用者设置，按钮 2 取消。
 */
public class MessageDialog extends Dialog {

	private TextView tv_title;
	private TextView tv_message;
	private TextView btn_confirm;
	private TextView btn_cancel;

	public MessageDialog(Context context, String title, String btn1Text,
			String btn2Text, String message) {
		super(context);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_message);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_message = (TextView) findViewById(R.id.tv_message);
		btn_confirm = (TextView) findViewById(R.id.btn_confirm);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		tv_title.setText(title);
		tv_message.setText(message);
		btn_confirm.setText(btn1Text);
		btn_cancel.setText(btn2Text);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	/** 按钮 1 */
	public void setBtn1ClickListener(View.OnClickListener listener) {
		// This listener does not close the dialog; it has to call dismiss itself if that is
		// wanted.
		btn_confirm.setOnClickListener(listener);
	}
}
