/*
 * Checks the installed app against the version the server reports. When the parsed reply matches
 * the success code, its version string is compared with the app_version string resource. Equal
 * values give an already-latest toast; otherwise a MessageDialog offers update or cancel. Parse
 * failures end in a toast, and a network error does nothing.
 */
package com.renvibex.androidapp.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.VersionResult;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.dialog.MessageDialog;

/**
 * 版本检测
 */
public class VersionRequest implements RequestInterface {
	private VersionResult versionResult;

	Runnable downloadRun = new Runnable() {

		@Override
		public void run() {
		}
	};

	Activity activity;

	public VersionRequest(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void requestSuccess(String json) {
		try {
			Log.i("version", json);
			// The reply counts as successful only when the string form of the parsed result equals
			// Constants.SuccessCode. Any other code falls through with no feedback.
			if (JsonUtils.jiexiResult(json, VersionResult.class).toString()
					.equals(Constants.SuccessCode)) {
				VersionResult versionResult = (VersionResult) JsonUtils.jiexiResult(json,
						VersionResult.class);
				// This is exact string equality, so any difference opens the update dialog, not
				// only a newer server version. For example, 1.0 against 1.0.0 opens it.
				if (versionResult.getVersion().equals(
						activity.getResources().getString(R.string.app_version))) {
					ToastUtils.shortToast(activity, "已经是最新版本");
				} else {
					MessageDialog Dialog = new MessageDialog(activity, "版本更新",
							"更新", "取消","test");
					// Cancelling the dialog only shows a toast.
					Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							ToastUtils.shortToast(activity, "取消");
						}

					});
					Dialog.setBtn1ClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ToastUtils.shortToast(activity, "更新");
							new Thread(new Runnable() {
								@Override
								public void run() {
								}
							}).start();
						}
					});
					Dialog.show();
				}
			}
		} catch (Exception e) {
			ToastUtils.shortToast(activity, "获取数据失败");
		}
	}

	@Override
	public void requestError(VolleyError error) {

	}

}
