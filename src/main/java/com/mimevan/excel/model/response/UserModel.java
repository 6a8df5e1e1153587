/*
 * Gson-mapped user profile with identity, contact, avatar, coin and score fields, plus two VIP
 * flags and two VIP time fields. isForeverVip requires either flag and a vip_time above
 * 4000000000. isNormalForeverVip narrows that to the nvip flag and isSupreForeverVip to the vip
 * flag. getAddWechatCode builds a string from the id.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class UserModel extends BaseModel {

    @Expose
    @SerializedName("uid")
    String id;

    @Expose
    @SerializedName("vip")
    boolean vip;

    @Expose
    @SerializedName("nvip")
    boolean nvip;

    @Expose
    @SerializedName("vip_datetime")
    String vipTime;

    /**
     * Read from "vip_time" as a long. The forever-VIP checks use this value, not the vip_datetime
     * string. There is no setter for it.
     */
    @Expose
    @SerializedName("vip_time")
    long vipLongTime;

    @Expose
    @SerializedName("user_nickname")
    String nickName;

    @Expose
    @SerializedName("mobile")
    String mobile;

    @Expose
    @SerializedName("user_email")
    String email;

    @Expose
    @SerializedName("avatar")
    String avatar;

    @Expose
    @SerializedName("sex")
    int sex;

    @Expose
    @SerializedName("agent")
    boolean agent;

    @Expose
    @SerializedName("coin")
    int coin;

    /**
     * The Java name downloadScore maps to the "score" key.
     */
    @Expose
    @SerializedName("score")
    int downloadScore;

    public UserModel(MQManager $) {
        super($);
    }

    /**
     * Prefixes the id with "A_", so id "42" gives "A_42" and a null id gives "A_null".
     */
    public String getAddWechatCode() {
        return "A_" + getId();
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCoin() {
        return coin;
    }

    public int getDownloadScore() {
        return downloadScore;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public long getVipLongTime() {
        return vipLongTime;
    }

    public String getVipTime() {
        return vipTime;
    }

    public boolean isAgent() {
        return agent;
    }

    /**
     * Needs either flag and vipLongTime strictly above 4000000000L. With vip true, 4000000001
     * gives true and 4000000000 gives false. A large value with both flags false gives false.
     */
    public boolean isForeverVip() {
        return (isVip() || isNvip()) && getVipLongTime() > 4000000000L;
    }

    /**
     * Both flags can be true at once. In that case this method and isSupreForeverVip both return
     * true.
     */
    public boolean isNormalForeverVip() {
        return isNvip() && isForeverVip();
    }

    public boolean isNvip() {
        return nvip;
    }

    public boolean isSupreForeverVip() {
        return isVip() && isForeverVip();
    }

    public boolean isVip() {
        return vip;
    }

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDownloadScore(int downloadScore) {
        this.downloadScore = downloadScore;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNvip(boolean nvip) {
        this.nvip = nvip;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }
}
