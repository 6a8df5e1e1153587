/*
 * User profile decoded by Gson from the JSON keys named in each annotation, plus checks derived
 * from the VIP fields. isForeverVip needs both the vip flag and a vip_time above 4000000000.
 * isNormalForeverVip and isSupreForeverVip split that set by the nvip flag, so for a given user at
 * most one of them is true.
 */
package com.mimevan.excel.model.prop;

import max.main.BaseModel;

import max.main.AppContext;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserModel extends BaseModel {
    @Expose
    @SerializedName("uid")
    String id;

    @Expose
    @SerializedName("mobile")
    String mobile;

    @Expose
    @SerializedName("avatar")
    String avatar;

    @Expose
    @SerializedName("user_email")
    String email;

    @Expose
    @SerializedName("user_nickname")
    String nickName;

    /**
     * The JSON key is "score", not the field's name.
     */
    @Expose
    @SerializedName("score")
    int downloadScore;

    @Expose
    @SerializedName("coin")
    int coin;

    @Expose
    @SerializedName("ocr_num")
    int ocrNum;

    @Expose
    @SerializedName("sex")
    int sex;

    /**
     * Used only to split forever VIPs into the normal and super groups.
     */
    @Expose
    @SerializedName("nvip")
    boolean nvip;

    @Expose
    @SerializedName("vip")
    boolean vip;

    /**
     * A string form of the VIP time, kept apart from the numeric vip_time below. Nothing here
     * parses it.
     */
    @Expose
    @SerializedName("vip_datetime")
    String vipTime;

    /**
     * Declared long because isForeverVip compares it with 4000000000, which is beyond the int
     * range of 2147483647.
     */
    @Expose
    @SerializedName("vip_time")
    long vipLongTime;

    @Expose
    @SerializedName("agent")
    boolean agent;

    public UserModel(AppContext appContext) {
        super(appContext);
    }

    /**
     * The code is "A_" joined to the id. A null id gives "A_null" through string concatenation.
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

    public int getOcrNum() {
        return ocrNum;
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

    public boolean isForeverVip() {
        // Both conditions must hold. With vip true and vipLongTime 4000000001 the result is true,
        // but exactly 4000000000 gives false, and a false vip flag gives false whatever the time.
        return isVip() && getVipLongTime() > 4000000000L;
    }

    /**
     * The counterpart of isSupreForeverVip: a forever VIP whose nvip flag is set.
     */
    public boolean isNormalForeverVip() {
        return isNvip() && isForeverVip();
    }

    public boolean isNvip() {
        return nvip;
    }

    /**
     * A permanent VIP whose longest VIP is not the normal one (nvip), so the super VIP.
     */
    public boolean isSupreForeverVip() {
        return !isNvip() && isForeverVip();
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

    public void setOcrNum(int ocrNum) {
        this.ocrNum = ocrNum;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipLongTime(long vipLongTime) {
        this.vipLongTime = vipLongTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }
}
