/*
 * Holds one order as returned in JSON: its id, the ordering user, the action and post it refers to
 * with a title, and an order number. It also holds a status code, payment type and time, creation
 * time, price and original price, score and coin amounts, and the pay info string. All values are
 * stored and returned as received, and no getter derives or formats anything.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class OrderModel extends BaseModel {
    public OrderModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("uid")
    String uid;

    @Expose
    @SerializedName("action")
    String action;

    @Expose
    @SerializedName("post_id")
    String postId;

    @Expose
    @SerializedName("title")
    String title;

    /**
     * orderid is an order number separate from id; both are strings and are never compared here.
     */
    @Expose
    @SerializedName("orderid")
    String orderid;

    /**
     * Status is a bare int whose codes this class does not define.
     */
    @Expose
    @SerializedName("status")
    int status;

    @Expose
    @SerializedName("paytype")
    String payType;

    /**
     * payTime and createTime stay as the raw strings from paytime and createtime; nothing here
     * parses them.
     */
    @Expose
    @SerializedName("paytime")
    String payTime;

    @Expose
    @SerializedName("createtime")
    String createTime;

    @Expose
    @SerializedName("price")
    double price;

    /**
     * price and originalPrice are independent doubles with no check that one is lower. Unlike the
     * commission models, no "0.00" text form is offered.
     */
    @Expose
    @SerializedName("original_price")
    double originalPrice;

    @Expose
    @SerializedName("score")
    int score;

    @Expose
    @SerializedName("coin")
    int coin;

    /** Signed order string handed to the payment app (WeChat Pay or Alipay). */
    @Expose
    @SerializedName("pay_info")
    String payInfo;

    public String getAction() {
        return action;
    }

    public int getCoin() {
        return coin;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getOrderid() {
        return orderid;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    /**
     * payInfo has a getter but no setter here, so it is filled only from JSON or by direct field
     * access within the package.
     */
    public String getPayInfo() {
        return payInfo;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getPostId() {
        return postId;
    }

    public double getPrice() {
        return price;
    }

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
