/*
 * A Serializable withdrawal record whose private fields are read and written only through plain
 * getters and setters. No method checks or relates the values: amount, actualAmount and
 * balanceAfterWithdraw hold whatever was set, including negatives, and none is derived from
 * another. Until set, numbers default to 0 and strings to null.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

public class WithdrawInfo implements Serializable {
    /**
     * createTime and operTime are raw longs; the getters return them without conversion or
     * formatting.
     */
    private long createTime;
    /**
     * These three amounts are ints, so actualAmount is not checked to be at most amount.
     */
    private int amount;
    private int actualAmount;
    private int balanceAfterWithdraw;
    /**
     * status is free text; nothing here limits it to a fixed set of values.
     */
    private String status;
    private String remark;
    private String orderNo;
    private long operTime;
    private String operUser;
    private String operUserPhone;
    private int id;
    private int userId;
    private int schoolId;

    public int getActualAmount() {
        return actualAmount;
    }

    public int getAmount() {
        return amount;
    }

    public int getBalanceAfterWithdraw() {
        return balanceAfterWithdraw;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns a boxed Long built from the primitive field, so it never returns null; an unset time
     * gives 0.
     */
    public Long getOperTime() {
        return operTime;
    }

    public String getOperUser() {
        return operUser;
    }

    public String getOperUserPhone() {
        return operUserPhone;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRemark() {
        return remark;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public void setActualAmount(int actualAmount) {
        this.actualAmount = actualAmount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBalanceAfterWithdraw(int balanceAfterWithdraw) {
        this.balanceAfterWithdraw = balanceAfterWithdraw;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOperTime(long operTime) {
        this.operTime = operTime;
    }

    public void setOperUser(String operUser) {
        this.operUser = operUser;
    }

    public void setOperUserPhone(String operUserPhone) {
        this.operUserPhone = operUserPhone;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
