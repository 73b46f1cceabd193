package com.dorronor.common.model;

/**
 * A reply read only for its outcome: error "0" is success, message is shown.
 */
public class SharedResponse {
    public String error;
    public String message;
}
