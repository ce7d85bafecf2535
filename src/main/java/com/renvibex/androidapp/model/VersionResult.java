/*
 * Response body carrying a version string and an apkUrl, both read-only.
 */
package com.renvibex.androidapp.model;

/**
 * 返回结果 版本信息
 */
public class VersionResult extends ResultEntity {

	private String version;
	private String apkUrl;

	public String getVersion() {
		return version;
	}

	public String getApkUrl() {
		return apkUrl;
	}

}
