/*
 * Collects POST form fields and files in two insertion-ordered maps that RequestManager reads
 * directly. Putting an existing key again replaces its value in place.
 */
package com.renvibex.androidapp.common.net.http;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * POST参数，有文件时以multipart/form-data上传
 */
public class RequestParams {

	LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		urlParams.put(key, value);
	}

	public void put(String key, File file) {
		fileParams.put(key, file);
	}

}
