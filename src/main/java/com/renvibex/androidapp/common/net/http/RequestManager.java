/*
 * Sends GET and POST requests through one shared Volley queue and hands back either the response
 * text or a Gson-parsed object. Every public overload funnels into request, which does four
 * things: optionally shows a loading dialog, picks a multipart request when params hold files and
 * a plain string request otherwise, turns caching off, and queues the request. The success and
 * error paths both dismiss the dialog before calling back. The typed overloads wrap the caller's
 * RequestJsonInterface in JsonRequest, which parses the body on success and reports JSON errors
 * through the same error callback.
 */
package com.renvibex.androidapp.common.net.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvibex.androidapp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley请求管理，所有请求共用一个RequestQueue
 * 返回结果按UTF-8读取；带参数的POST中有文件时以multipart/form-data上传
 */
public class RequestManager {

	/**
	 * Shared by every call and only touched under getRequestQueue's lock. mQueueContext records
	 * which application context the queue was built from.
	 */
	private static RequestQueue mRequestQueue;
	private static Context mQueueContext;
	/**
	 * One Gson instance is reused by every JsonRequest.
	 */
	private static Gson gson = new Gson();

	/**
	 * 应用换了(比如测试中重新创建Application)时重新创建队列
	 */
	private static synchronized RequestQueue getRequestQueue(Context context) {
		Context appContext = context.getApplicationContext();
		// Compares contexts by identity. A different application context stops the old queue's
		// dispatchers before a new queue replaces it.
		if (mRequestQueue == null || mQueueContext != appContext) {
			if (mRequestQueue != null) {
				mRequestQueue.stop();
			}
			mRequestQueue = Volley.newRequestQueue(appContext);
			mQueueContext = appContext;
		}
		return mRequestQueue;
	}

	public static void get(String url, Context mContext, RequestInterface mRequest) {
		// No params and no dialog: with loadingShow false, showLoading is never called.
		request(Request.Method.GET, url, mContext, null, null, false, mRequest);
	}

	public static void get(String url, Context mContext, String progressTitle,
			RequestInterface mRequest) {
		// Passing a null progressTitle here still shows the dialog, with the default loading text.
		request(Request.Method.GET, url, mContext, null, progressTitle, true, mRequest);
	}

	public static <T> void get(String url, Context mContext, Class<T> clazz,
			String progressTitle, boolean loadingShow, RequestJsonInterface<T> mRequest) {
		request(Request.Method.GET, url, mContext, null, progressTitle, loadingShow,
				new JsonRequest<T>(clazz, mRequest));
	}

	public static void post(String url, Context mContext, RequestParams params,
			RequestInterface mRequest) {
		request(Request.Method.POST, url, mContext, params, null, false, mRequest);
	}

	public static void post(String url, Context mContext, RequestParams params,
			String progressTitle, RequestInterface mRequest) {
		request(Request.Method.POST, url, mContext, params, progressTitle, true, mRequest);
	}

	public static <T> void post(String url, Context mContext, Class<T> clazz,
			RequestParams params, String progressTitle, boolean loadingShow,
			RequestJsonInterface<T> mRequest) {
		request(Request.Method.POST, url, mContext, params, progressTitle, loadingShow,
				new JsonRequest<T>(clazz, mRequest));
	}

	private static void request(int method, String url, Context mContext,
			RequestParams params, String progressTitle, boolean loadingShow,
			final RequestInterface mRequest) {
		// dialog is null when loading is off, or when mContext is not an Activity that is still
		// open. dismissLoading accepts null, so the callbacks need no extra check.
		final Dialog dialog = loadingShow ? showLoading(mContext, progressTitle) : null;
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissLoading(dialog);
				mRequest.requestSuccess(response);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissLoading(dialog);
				mRequest.requestError(error);
			}
		};
		Request<String> request;
		// MultipartRequest always posts and ignores method. Only the post overloads pass params,
		// so a GET never takes this branch.
		if (params != null && !params.fileParams.isEmpty()) {
			request = new MultipartRequest(url, params, listener, errorListener);
		} else {
			request = new Utf8StringRequest(method, url, params, listener, errorListener);
		}
		// 接口数据是实时的，不用缓存(同一地址的请求也不会被合并)
		request.setShouldCache(false);
		// With Volley's default delivery, the listeners run on the main thread, so they can
		// dismiss the dialog directly.
		getRequestQueue(mContext).add(request);
	}

	/**
	 * 等待提示框，只在Activity未关闭时显示
	 */
	private static Dialog showLoading(Context mContext, String progressTitle) {
		// With no live Activity there is nothing to show the dialog in. The request still goes
		// out, just without a dialog.
		if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
			return null;
		}
		Dialog dialog = new Dialog(mContext, R.style.MyLoadDialog);
		dialog.setContentView(R.layout.fragment_loading);
		TextView loading_text = (TextView) dialog.findViewById(R.id.loading_text);
		if (progressTitle != null) {
			loading_text.setText(progressTitle);
		} else {
			loading_text.setText(R.string.common_loading_tips);
		}
		dialog.show();
		return dialog;
	}

	private static void dismissLoading(Dialog dialog) {
		// The isShowing check skips a dialog the user has already closed, for example with the
		// back key.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 返回内容按UTF-8解码
	 */
	private static Response<String> parseUtf8(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset. Either way the body is reported as a
			// success.
			parsed = new String(response.data);
		}
		// A cache entry is built from the headers, but because request sets setShouldCache(false),
		// Volley never stores it.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * 用Gson把返回内容解析成clazz
	 */
	private static class JsonRequest<T> implements RequestInterface {
		private Class<T> clazz;
		private RequestJsonInterface<T> mRequest;

		JsonRequest(Class<T> clazz, RequestJsonInterface<T> mRequest) {
			this.clazz = clazz;
			this.mRequest = mRequest;
		}

		@Override
		public void requestSuccess(String result) {
			T t;
			try {
				// Only JsonSyntaxException becomes a ParseError. In that case requestSuccess is
				// skipped and the caller's requestError gets the error, just as it would for a
				// network failure.
				t = gson.fromJson(result, clazz);
			} catch (JsonSyntaxException e) {
				mRequest.requestError(new ParseError(e));
				return;
			}
			mRequest.requestSuccess(t);
		}

		@Override
		public void requestError(VolleyError error) {
			mRequest.requestError(error);
		}
	}

	/**
	 * GET，或普通表单POST
	 */
	private static class Utf8StringRequest extends StringRequest {
		private RequestParams params;

		Utf8StringRequest(int method, String url, RequestParams params,
				Response.Listener<String> listener, Response.ErrorListener errorListener) {
			super(method, url, listener, errorListener);
			this.params = params;
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			// Volley reads these only to build a POST or PUT body, form-encoding the entries in
			// the map's insertion order. Returning null sends no body.
			return params != null ? params.urlParams : null;
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			return parseUtf8(response);
		}
	}

	/**
	 * multipart/form-data 上传文件
	 */
	private static class MultipartRequest extends Request<String> {
		/**
		 * Must not appear inside any field value or file content, because the parts are separated
		 * by this exact text.
		 */
		private static final String BOUNDARY = "----VolleyFormBoundary7MA4YWxkTrZu0gW";
		private static final String LINE_END = "\r\n";
		private RequestParams params;
		private Response.Listener<String> listener;

		MultipartRequest(String url, RequestParams params,
				Response.Listener<String> listener, Response.ErrorListener errorListener) {
			super(Method.POST, url, errorListener);
			this.params = params;
			this.listener = listener;
			// 上传较慢，延长超时且不重发
			setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
		}

		@Override
		public String getBodyContentType() {
			return "multipart/form-data; boundary=" + BOUNDARY;
		}

		@Override
		public byte[] getBody() throws AuthFailureError {
			// Example: with field uid=7 and file a.jpg under pic, the body is the boundary line,
			// the uid disposition, a blank line and 7, then the boundary, the pic disposition with
			// filename="a.jpg", the octet-stream type, a blank line, the file bytes and CRLF, and
			// finally the boundary followed by "--".
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				// Text fields always come before files, in insertion order. A null value is sent
				// as an empty part.
				for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
					String value = entry.getValue() == null ? "" : entry.getValue();
					write(bos, "--" + BOUNDARY + LINE_END);
					write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
							+ LINE_END + LINE_END);
					write(bos, value + LINE_END);
				}
				for (Map.Entry<String, File> entry : params.fileParams.entrySet()) {
					File file = entry.getValue();
					write(bos, "--" + BOUNDARY + LINE_END);
					write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"" + LINE_END);
					write(bos, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
					// The whole file is copied into memory in 8192-byte chunks. The finally block
					// closes the stream even when a read fails.
					FileInputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							bos.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					write(bos, LINE_END);
				}
				write(bos, "--" + BOUNDARY + "--" + LINE_END);
			} catch (IOException e) {
				// getBody may only declare AuthFailureError, so the IOException is wrapped in it
				// and reaches the error callback like any other VolleyError.
				throw new AuthFailureError("读取上传文件失败", e);
			}
			return bos.toByteArray();
		}

		private static void write(ByteArrayOutputStream bos, String s) throws IOException {
			bos.write(s.getBytes("UTF-8"));
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			return parseUtf8(response);
		}

		@Override
		protected void deliverResponse(String response) {
			// Request<String> has no listener of its own, so the success listener kept here must
			// be called explicitly.
			listener.onResponse(response);
		}
	}

}
