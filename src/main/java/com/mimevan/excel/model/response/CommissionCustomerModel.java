/*
 * Holds one row of a commission customer list as read from JSON by Gson. It links a user (id,
 * nickname, avatar) to a commission user, with a level, the fee gained, a gained-customer count
 * and a creation time kept as text. Getters return fields as stored, and gainFee alone also has a
 * text form built by the string utility reached through $().
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class CommissionCustomerModel extends BaseModel {

    /**
     * Passes the manager up to BaseModel; the fields are then filled through Gson or the setters.
     */
    public CommissionCustomerModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("user_id")
    String userId;

    @Expose
    @SerializedName("user_nickname")
    String userNickname;

    @Expose
    @SerializedName("user_avatar")
    String userAvatar;

    @Expose
    @SerializedName("commission_user_id")
    String commissionUserId;

    @Expose
    @SerializedName("commission_user_nickname")
    String commissionUserNickname;

    @Expose
    @SerializedName("commission_user_avatar")
    String commissionUserAvatar;

    /**
     * Level is an int with no range check here, so any value the server sends is kept.
     */
    @Expose
    @SerializedName("level")
    int level;

    @Expose
    @SerializedName("gain_fee")
    double gainFee;

    @Expose
    @SerializedName("gain_customer")
    int gainCustomer;

    /**
     * Kept as the raw string from the createtime key; nothing here parses it into a date.
     */
    @Expose
    @SerializedName("createtime")
    String createTime;

    public String getCommissionUserAvatar() {
        return commissionUserAvatar;
    }

    public String getCommissionUserId() {
        return commissionUserId;
    }

    public String getCommissionUserNickname() {
        return commissionUserNickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getGainCustomer() {
        return gainCustomer;
    }

    public double getGainFee() {
        return gainFee;
    }

    /**
     * Formats the double fee with the "0.00" pattern. Callers that compare or sum fees should use
     * getGainFee rather than parse this text.
     */
    public String getGainFeeStr() {
        return $().util().str().parse(gainFee, "0.00");
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setCommissionUserAvatar(String commissionUserAvatar) {
        this.commissionUserAvatar = commissionUserAvatar;
    }

    public void setCommissionUserId(String commissionUserId) {
        this.commissionUserId = commissionUserId;
    }

    public void setCommissionUserNickname(String commissionUserNickname) {
        this.commissionUserNickname = commissionUserNickname;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGainCustomer(int gainCustomer) {
        this.gainCustomer = gainCustomer;
    }

    public void setGainFee(double gainFee) {
        this.gainFee = gainFee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
}
