package com.dorronor.common.utils;

/**
 * The server's reply envelope: {"error": 0, "message": "...", "data": {...}}.
 */
public class BaseResponse<T> {
    public int error;
    public String message;
    public T data;

    public T getData() {
        return data;
    }
}
