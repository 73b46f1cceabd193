package com.dorronor.waimai.model;

import java.io.Serializable;

/**
 * A red envelope of the member: amount, the order amount it needs, and when it runs out (seconds).
 */
public class HongbaoBean implements Serializable {
    public String hongbao_id;
    public String title;
    public String amount;
    public String min_amount;
    public String ltime;
}
