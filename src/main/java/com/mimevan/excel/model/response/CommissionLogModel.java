/*
 * Represents one entry of a commission log decoded from JSON. It records who earned it (uid) and
 * whose action produced it (fromUid, with that user's nickname and avatar). It also holds the
 * action string, a status code, the amount, a description and a creation time kept as text. Unlike
 * the customer and collection models, the ids here are typed int rather than String.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class CommissionLogModel extends BaseModel {
    public CommissionLogModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("id")
    int id;

    @Expose
    @SerializedName("uid")
    int uid;

    @Expose
    @SerializedName("from_uid")
    int fromUid;

    @Expose
    @SerializedName("from_user_nickname")
    String fromUserNickname;

    @Expose
    @SerializedName("from_user_avatar")
    String fromUserAvatar;

    /**
     * The action is the raw string from JSON and is not parsed or checked here.
     */
    @Expose
    @SerializedName("action")
    String action;

    /**
     * Status is a bare int; this class does not define what each code means.
     */
    @Expose
    @SerializedName("status")
    int status;

    /**
     * The amount of this entry as a double; getCommissionPriceStr turns it into text with the
     * "0.00" pattern for display.
     */
    @Expose
    @SerializedName("commission_price")
    double commissionPrice;

    @Expose
    @SerializedName("description")
    String description;

    /**
     * Read from the create_time key, unlike the createtime key used by the customer and order
     * models.
     */
    @Expose
    @SerializedName("create_time")
    String createTime;

    public String getAction() {
        return action;
    }

    public double getCommissionPrice() {
        return commissionPrice;
    }

    public String getCommissionPriceStr() {
        return $().util().str().parse(commissionPrice, "0.00");
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getFromUid() {
        return fromUid;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCommissionPrice(double commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
