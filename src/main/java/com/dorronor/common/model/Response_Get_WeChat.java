package com.dorronor.common.model;

/**
 * Reply of client/data/get_wechat: {"error": "0", "data": {"data": {...}}}.
 */
public class Response_Get_WeChat {
    public String error;
    public Data_Get_WeChat data;
}
