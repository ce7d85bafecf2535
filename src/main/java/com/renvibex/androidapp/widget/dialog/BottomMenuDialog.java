/*
 * Builds a dialog from layout_dialog_bottom with three text buttons whose labels come from the
 * constructor. Only the cancel button gets a handler here, and it cancels the dialog. Callers
 * attach the other two buttons through the setters after construction. The window is pinned to the
 * bottom edge at full width.
 */
package com.renvibex.androidapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvibex.androidapp.R;

/**
 * 底部弹出的菜单：第一项、中间项和取消，取消只关闭对话框。
 */
public class BottomMenuDialog extends Dialog {

	private TextView photographBtn;
	private TextView localPhotosBtn;
	private TextView cancelBtn;

	public BottomMenuDialog(Context context, String firstText, String middleText,
			String cancelText) {
		super(context, R.style.dialogFullscreen);
		setContentView(R.layout.layout_dialog_bottom);
		photographBtn = (TextView) findViewById(R.id.photographBtn);
		localPhotosBtn = (TextView) findViewById(R.id.localPhotosBtn);
		cancelBtn = (TextView) findViewById(R.id.cancelBtn);
		photographBtn.setText(firstText);
		localPhotosBtn.setText(middleText);
		cancelBtn.setText(cancelText);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		// 显示在屏幕底部，宽度铺满
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// The attributes are read, changed and set back so that the MATCH_PARENT width reaches the
		// window.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	/** 第一项 */
	public void setConfirmListener(View.OnClickListener listener) {
		// This replaces any earlier listener, and clicking does not close the dialog, so the
		// listener must dismiss it if needed.
		photographBtn.setOnClickListener(listener);
	}

	/** 中间项 */
	public void setMiddleListener(View.OnClickListener listener) {
		localPhotosBtn.setOnClickListener(listener);
	}
}
