/*
 * Serializable order line with public fields for bno and bnoId, amount, total amount, a date
 * string, title and content; it has no behaviour.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

public class OrderItem implements Serializable {
    public String bno;
    public int bnoId;
    public int amount;
    public int totalAmount;
    public String date;
    public String orderTitle;
    public String orderContent;
}
