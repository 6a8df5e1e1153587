/*
 * Holds the app configuration read from JSON by Gson. Each field is bound to its snake_case key
 * through @SerializedName and marked @Expose, so a Gson that requires that annotation still fills
 * it. Every value arrives as a string. Accessors turn flags into booleans, where only the exact
 * text "1" is true, and turn counts or sizes into numbers that fall back to 0. A missing flag
 * mostly reads as false, but three read as true. isAppNewVersion compares dotted version strings
 * part by part, and only the download link and service WeChat value can be set after parsing.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;
import m.query.main.MQUtility;

public class AppConfigModel extends BaseModel {
    @Expose
    @SerializedName("service_wechat")
    String serviceWechat;

    @Expose
    @SerializedName("min_version")
    String minVersion;

    @Expose
    @SerializedName("current_version")
    String currentVersion;

    @Expose
    @SerializedName("download_url")
    String downloadUrl;

    @Expose
    @SerializedName("wechat_pay_notify")
    String wechatPayNotify;

    @Expose
    @SerializedName("wechat_app_id")
    String wechatPayAppId;

    @Expose
    @SerializedName("service_qq")
    String serviceQQ;

    @Expose
    @SerializedName("openexcel_count")
    String openExcelCount;

    @Expose
    @SerializedName("service_email")
    String serviceEmail;

    @Expose
    @SerializedName("jiqiao_count")
    String jiqiaoCount;

    @Expose
    @SerializedName("vip_image")
    String vipImage;

    @Expose
    @SerializedName("first_image_enable")
    String firstImageEnable;

    @Expose
    @SerializedName("free_create_excel")
    String freeCreateExcel;

    @Expose
    @SerializedName("create_excel_add_free_use")
    String createExcelAddFreeUse;

    @Expose
    @SerializedName("enable_free_make_excel")
    String enableFreeMakeExcel;

    @Expose
    @SerializedName("enable_free_make_excel_alert_msg")
    String enableFreeMakeExcelAlertMsg;

    @Expose
    @SerializedName("excel_free_remind")
    String excelFreeRemind;

    @Expose
    @SerializedName("excel_consume_coin")
    String excelConsumeCoin;

    @Expose
    @SerializedName("enable_excel_templete")
    String enableExcelTemplete;

    @Expose
    @SerializedName("enable_login_agree_privacy")
    String enableLoginAgreePrivacy;

    @Expose
    @SerializedName("enable_start_app_agree_privacy")
    String enableStartAppAgreePrivacy;

    @Expose
    @SerializedName("enable_regist_agree_privacy")
    String enableRegistAgreePrivacy;

    @Expose
    @SerializedName("cloud_spread_free_num")
    String cloudSpreadFreeNum;

    @Expose
    @SerializedName("cloud_spread_space")
    String cloudSpreadSpace;

    @Expose
    @SerializedName("commission_enable")
    String commissionEnable;

    @Expose
    @SerializedName("commission_home_image")
    String commissionHomeImage;

    @Expose
    @SerializedName("is_review")
    String isReview;

    @Expose
    @SerializedName("is_support_app_store_review")
    String isSupportAppStoreReview;

    @Expose
    @SerializedName("is_show_ad")
    String isShowAd;

    @Expose
    @SerializedName("show_vip_discount_people_num")
    String showVipDiscountPeopleNum;

    @Expose
    @SerializedName("show_task_change_vip_remind")
    String showTaskChangeVipRemind;

    public AppConfigModel(MQManager $) {
        super($);
    }

    /**
     * Matching is exact and case-sensitive, so null, "true", "01" or " 1" all give false.
     */
    public boolean commissionEnable() {
        if(commissionEnable == null) return false;
        return commissionEnable.equals("1");
    }

    public boolean enableExcelTemplete() {
        if(enableExcelTemplete == null) {
            return false;
        }
        else {
            return enableExcelTemplete.equals("1");
        }
    }

    /**
     * Unlike most flags here, a missing value means enabled; only a value that is present and
     * other than "1", such as "0", turns it off.
     */
    public boolean enableFreeMakeExcel() {
        if(enableFreeMakeExcel == null) {
            return true;
        }
        else {
            return enableFreeMakeExcel.equals("1");
        }
    }

    /**
     * Defaults to true when the key is absent, following the same rule as enableFreeMakeExcel.
     */
    public boolean enableFreeMakeExcelAlertMsg() {
        if(enableFreeMakeExcelAlertMsg == null) {
            return true;
        }
        else {
            return enableFreeMakeExcelAlertMsg.equals("1");
        }
    }

    /**
     * Also true when absent, so this stays on unless the config sends a value other than "1".
     */
    public boolean enableStartAppAgreePrivacy() {
        if(enableStartAppAgreePrivacy == null) {
            return true;
        }
        else {
            return enableStartAppAgreePrivacy.equals("1");
        }
    }

    public boolean firstImageEnable() {
        if(firstImageEnable == null) {
            return false;
        }
        return firstImageEnable.equals("1");
    }

    /**
     * A missing or unparsable value, for example "abc" or "2.5", returns 0 instead of throwing, so
     * callers cannot tell an unset count from a zero one.
     */
    public int getCloudSpreadFreeNum() {
        try {
            if(cloudSpreadFreeNum == null) return 0;
            return Integer.parseInt(cloudSpreadFreeNum);
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * Parsed as a long, so a value beyond int range such as "3000000000" is kept, while anything
     * unparsable gives 0.
     */
    public long getCloudSpreadSpace() {
        try {
            if(cloudSpreadSpace == null) return 0;
            return Long.parseLong(cloudSpreadSpace);
        }
        catch (Exception e) {
            return 0;
        }
    }

    public String getCommissionHomeImage() {
        return commissionHomeImage;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Uses the same 0 fallback as getCloudSpreadFreeNum for missing or non-numeric text.
     */
    public int getJiqiaoCount() {
        try {
            if(jiqiaoCount == null) return 0;
            return Integer.parseInt(jiqiaoCount);
        }
        catch (Exception e) {
            return 0;
        }
    }

    public String getMinVersion() {
        return minVersion;
    }

    public int getOpenExcelCount() {
        try {
            if(openExcelCount == null) return 0;
            return Integer.parseInt(openExcelCount);
        }
        catch (Exception e) {
            return 0;
        }
    }

    public String getServiceEmail() {
        return serviceEmail;
    }

    public String getServiceQQ() {
        // A blank value is replaced by a fixed placeholder, and the check goes through the shared
        // MQUtility instance rather than the model's manager.
        if(MQUtility.instance().str().isBlank(serviceQQ)) return "123456789";
        return serviceQQ;
    }

    public String getServiceWechat() {
        return serviceWechat;
    }

    public String getVipImage() {
        return vipImage;
    }

    public String getWechatPayAppId() {
        return wechatPayAppId;
    }

    public String getWechatPayNotify() {
        return wechatPayNotify;
    }

    // true when min is ahead of current on the first differing part
    public boolean isAppNewVersion(String current, String min) {
        // Any exception, whether from a null argument or from a part that is not an integer such
        // as "1.2b", ends in false, so bad input never reports a newer required version.
        try {
            // Only identical strings stop here. "1.0" against "1.00" passes on to the loop and
            // compares equal there.
            if(current.equals(min)) {
                return false;
            }

            // split takes a regular expression, so the dot is escaped to split on a literal
            // period.
            String[] m1 = current.split("\\.");
            String[] m2 = min.split("\\.");
            int len1 = m1.length;
            int len2 = m2.length;

            // A missing trailing part counts as 0. For example, current "1.2" with min "1.2.1"
            // gives true, while current "1.2.1" with min "1.2", or "1.2" with "1.2.0", gives false.
            int size = 0;
            // The loop runs over the longer of the two part lists.
            if(len1 < len2) {
                size = len2;
            }
            else {
                size = len1;
            }

            for (int i = 0; i < size; i ++) {
                // n1 holds min's part and n2 holds current's, so n1 > n2 means min is ahead. Parts
                // compare as numbers: current "1.9" and min "1.10" give 10 > 9, so true, where a
                // text comparison would not.
                int n1 = i < len2 ? Integer.parseInt(m2[i]) : 0;
                int n2 = i < len1 ? Integer.parseInt(m1[i]) : 0;
                if(n1 > n2) return true;
                else if (n1 < n2) return false;
            }

            // Reached only when every part matched numerically, so equal versions give false.
            return false;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * This flag and the other is* flags below treat a missing value as false and only "1" as true.
     */
    public boolean isCreateExcelAddFreeUse() {
        if(createExcelAddFreeUse == null) {
            return false;
        }
        else {
            return createExcelAddFreeUse.equals("1");
        }
    }

    public boolean isEnableLoginAgreePrivacy() {
        if(enableLoginAgreePrivacy == null) {
            return false;
        }
        else {
            return enableLoginAgreePrivacy.equals("1");
        }
    }

    public boolean isEnableRegistAgreePrivacy() {
        if(enableRegistAgreePrivacy == null) {
            return false;
        }
        else {
            return enableRegistAgreePrivacy.equals("1");
        }
    }

    public boolean isExcelConsumeCoin() {
        if(excelConsumeCoin == null) {
            return false;
        }
        else {
            return excelConsumeCoin.equals("1");
        }
    }

    public boolean isExcelFreeRemind() {
        if(excelFreeRemind == null) {
            return false;
        }
        else {
            return excelFreeRemind.equals("1");
        }
    }

    public boolean isFreeCreateExcel() {
        if(freeCreateExcel == null) {
            return false;
        }
        else {
            return freeCreateExcel.equals("1");
        }
    }

    /**
     * The method shares its name with the field it reads, which Java allows because methods and
     * fields live in separate namespaces.
     */
    public boolean isReview() {
        if(isReview == null) {
            return false;
        }
        return isReview.equals("1");
    }

    public boolean isShowAd() {
        if(isShowAd == null) {
            return false;
        }
        return isShowAd.equals("1");
    }

    public boolean isShowTaskChangeVipRemind() {
        if(showTaskChangeVipRemind == null) {
            return false;
        }
        return showTaskChangeVipRemind.equals("1");
    }

    public boolean isShowVipDiscountPeopleNum() {
        if(showVipDiscountPeopleNum == null) {
            return false;
        }
        return showVipDiscountPeopleNum.equals("1");
    }

    public boolean isSupportAppStoreReview() {
        if(isSupportAppStoreReview == null) {
            return false;
        }
        return isSupportAppStoreReview.equals("1");
    }

    /**
     * These two setters let code replace the parsed download link and WeChat value.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setServiceWechat(String serviceWechat) {
        this.serviceWechat = serviceWechat;
    }

}
