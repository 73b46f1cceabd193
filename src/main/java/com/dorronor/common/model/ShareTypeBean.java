package com.dorronor.common.model;

/**
 * A web page's request to share through one channel (JHAPP.appNativeShareWithType).
 */
public class ShareTypeBean {
}
