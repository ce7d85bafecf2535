/*
 * Starts the camera so it writes a photo into a given file. When a photo comes back from the
 * camera or the picker, shows it in an ImageView and uploads it to the endpoint chosen by index.
 * Both result methods go through showAndUpload, so they behave the same, and the upload context
 * comes from the ImageView.
 */
package com.renvibex.androidapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.impl.CardIdRequest;
import com.renvibex.androidapp.impl.HeadPicRequest;
import com.renvibex.androidapp.impl.Life1Request;
import com.renvibex.androidapp.impl.Life2Request;
import com.renvibex.androidapp.impl.LiveRequest;

import java.io.File;

/**
 * 拍照和上传图片
 * index: 0 手持身份证, 1 直播海报, 2 生活照1, 3 生活照2, 4 头像
 */
public class PhotoUtil {

	/**
	 * 打开相机，照片保存到file
	 */
	public static void takePhono(Activity activity, File file, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file, so the caller reads the result from the
		// file it passed in.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 拍照返回：显示并上传
	 */
	public static void openCamereResult(File file, int index, ImageView imageView) {
		showAndUpload(file, index, imageView);
	}

	/**
	 * 选择图片返回：显示并上传
	 */
	public static void choosePictureResult(File file, int index, ImageView imageView) {
		showAndUpload(file, index, imageView);
	}

	private static void showAndUpload(File file, int index, ImageView imageView) {
		// The picture is displayed before the switch, so it appears even when index matches no
		// upload.
		ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), imageView);
		Context context = imageView.getContext();
		// An index outside 0 to 4 uploads nothing. Indexes 2 and 3 use the same upload call,
		// passing 1 or 2 as its first argument.
		switch (index) {
		case 0:
			HttpMethod.uploadIDCard(file, context, new CardIdRequest(context));
			break;
		case 1:
			HttpMethod.uploadLiveImage(file, context, new LiveRequest(context));
			break;
		case 2:
			HttpMethod.uploadLifeImage(1, file, context, new Life1Request(context));
			break;
		case 3:
			HttpMethod.uploadLifeImage(2, file, context, new Life2Request(context));
			break;
		case 4:
			HttpMethod.uploadModifyHead(file, context, new HeadPicRequest(context));
			break;
		}
	}

}
