package com.dorronor.common.utils;

/**
 * 网络请求成功或失败时成功的回调接口
 * 
 */
public interface OnRequestSuccessCallback {
	public void onBeforeAnimate();

	/**
	 * One callback carries both the response text and an error string.
	 */
	public void onSuccess(String jsonContent, String error);

	public void onErrorAnimate();
	
}
