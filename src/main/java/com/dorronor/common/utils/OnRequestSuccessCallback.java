package com.dorronor.common.utils;

/**
 * 网络请求成功或失败时成功的回调接口
 * 
 */
public interface OnRequestSuccessCallback {
	public void onBeforeAnimate();

	/**
	 * The api path that was posted and the raw reply text.
	 */
	public void onSuccess(String url, String json);

	public void onErrorAnimate();
	
}
