/*
 * Groups int status codes; RETRYCOUNT and REFRESHSUCCESS share the value 2, so their values alone
 * cannot tell them apart.
 */
package com.android.zeyizhuanka.bean;

/**
 * 网络请求状态参数
 */
public class NetStatusCosData {
	public static final int LOCALDATA = 4;

	public static final int REFRESHSUCCESS = 2;
	public static final int RESULTISNULL = 1;
	public static final int RETRYCOUNT = 2;
	public static final int SEARCHEXCEPTION = 3;
}
