/*
 * Serializable order record kept in private fields behind plain getter and setter pairs. It covers
 * buyer identity and contact details, school and grade, goods and pricing, payment and trade type,
 * order and client statuses, and creation and update times. No accessor validates, converts or
 * copies anything: each setter stores its argument as given, null included, and each getter
 * returns the stored value. The two boolean flags are read through isDeleteFlag and isTagged.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    /**
     * Typed as Object, as are remark and tradeType, so any value can be stored, and callers must
     * check the runtime type before casting what getBankType returns.
     */
    private Object bankType;
    private String bno;
    private int bnoId;
    private int bnoSchoolId;
    private String clientIp;
    /**
     * Kept independently of orderStatus; nothing in this class ties the two strings together.
     */
    private String clientOrderStatus;
    /**
     * createTime and updateTime are longs that default to 0; no ordering between them is enforced.
     */
    private long createTime;
    private boolean deleteFlag;
    private String deviceInfo;
    private int goodsId;
    private String grade;
    /**
     * id, userId, orderUserId, goodsId, bnoId and bnoSchoolId are separate ints with no link
     * enforced here; all default to 0 when unset.
     */
    private int id;
    private String identityCard;
    private String orderContent;
    private String orderNo;
    private String orderStatus;
    private String orderTitle;
    private int orderUserId;
    private String orderUserType;
    private String paymentType;
    private Object remark;
    private String schoolName;
    private String smallClassTime;
    private boolean tagged;
    /**
     * An int, so the total carries no fractional part, unlike the double price on MicroCourseInfo.
     */
    private int totalPrice;
    private Object tradeType;
    private long updateTime;
    private String userAgent;
    private String userGender;
    private int userId;
    private String userPhone;
    private String userType;
    private String username;

    /**
     * Returns the stored Object reference itself, or null if it was never set.
     */
    public Object getBankType() {
        return bankType;
    }

    public void setBankType(Object bankType) {
        this.bankType = bankType;
    }

    public String getBno() {
        return bno;
    }

    public void setBno(String bno) {
        this.bno = bno;
    }

    public int getBnoId() {
        return bnoId;
    }

    public void setBnoId(int bnoId) {
        this.bnoId = bnoId;
    }

    public int getBnoSchoolId() {
        return bnoSchoolId;
    }

    public void setBnoSchoolId(int bnoSchoolId) {
        this.bnoSchoolId = bnoSchoolId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getClientOrderStatus() {
        return clientOrderStatus;
    }

    public void setClientOrderStatus(String clientOrderStatus) {
        this.clientOrderStatus = clientOrderStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Boolean accessors use the is prefix, so the deleteFlag property is read through isDeleteFlag
     * rather than getDeleteFlag.
     */
    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public int getOrderUserId() {
        return orderUserId;
    }

    public void setOrderUserId(int orderUserId) {
        this.orderUserId = orderUserId;
    }

    public String getOrderUserType() {
        return orderUserType;
    }

    public void setOrderUserType(String orderUserType) {
        this.orderUserType = orderUserType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSmallClassTime() {
        return smallClassTime;
    }

    public void setSmallClassTime(String smallClassTime) {
        this.smallClassTime = smallClassTime;
    }

    /**
     * Uses the same is-prefix form as isDeleteFlag; the value defaults to false.
     */
    public boolean isTagged() {
        return tagged;
    }

    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    /**
     * Accepts any int, including negative values, without a check.
     */
    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Object getTradeType() {
        return tradeType;
    }

    public void setTradeType(Object tradeType) {
        this.tradeType = tradeType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
