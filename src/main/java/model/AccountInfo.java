/*
 * Gson fills every field as a String, and the getters turn them into typed values: on() treats
 * only "1" as true, and number() turns a missing or unparseable value into 0. The free-trial and
 * trial-prompt flags are the exceptions that count as on when their key is absent. isOlderThan
 * compares dotted version strings part by part as integers.
 */
package model;

import com.google.gson.annotations.SerializedName;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * The app configuration the server returns from main/app/get_config: hosts, versions, service
 * contacts, feature flags and cloud quota. Read by everyone through AppManager.getConfig().
 * Every value arrives as a string; a flag is on only for exactly "1".
 */
public class AccountInfo extends BaseModel {
    @SerializedName("api_host")
    String apiHost;
    @SerializedName("image_host")
    String imageHost;
    @SerializedName("cdn_host")
    String cdnHost;

    @SerializedName("current_version")
    String latestVersion;
    @SerializedName("min_version")
    String forceVersion;
    @SerializedName("download_url")
    String downloadUrl;

    @SerializedName("service_qq")
    String qq;
    @SerializedName("service_wechat")
    String weixin;
    @SerializedName("service_email")
    String email;

    @SerializedName("vip_image")
    String vipImage;
    @SerializedName("vip_video")
    String videoUrl;
    @SerializedName("commission_home_image")
    String commissionHomeImage;

    @SerializedName("openexcel_count")
    String checkMode;
    @SerializedName("cloud_spread_free_num")
    String cloudFreeCount;
    @SerializedName("cloud_spread_space")
    String cloudSpaceLength;

    @SerializedName("enable_free_make_excel")
    String freeTrialEnabled;
    @SerializedName("enable_free_make_excel_alert_msg")
    String trialPromptEnabled;
    @SerializedName("free_create_excel")
    String enableFreeUse;
    @SerializedName("create_excel_add_free_use")
    String countUse;
    @SerializedName("excel_free_remind")
    String vipRemind;
    @SerializedName("is_review")
    String review;
    @SerializedName("is_show_ad")
    String showAd;
    @SerializedName("enable_excel_templete")
    String showSearch;

    @SerializedName("free_insert_image")
    String free;
    @SerializedName("free_to_image")
    String imageFree;
    @SerializedName("free_share_excel")
    String shareFree;
    @SerializedName("free_pdf")
    String pdfFree;
    @SerializedName("free_save_mobile")
    String saveMobileFree;
    @SerializedName("free_save_cloud")
    String saveCloudFree;
    @SerializedName("free_share_file")
    String freeShare;
    @SerializedName("vip_purchase_page")
    String vip;
    @SerializedName("enable_grade_task")
    String gradeVip;
    @SerializedName("skip_ocr_quota")
    String skipOcrQuota;
    @SerializedName("wechat_pay_default")
    String weixinPayDefault;

    public AccountInfo(AppContext appContext) {
        super(appContext);
    }

    static boolean on(String flag) {
        // Comparing from the constant makes null give false, so a missing key is off; " 1" with a
        // space is off too, since nothing is trimmed here.
        return "1".equals(flag);
    }

    static long number(String value) {
        try {
            // Trims first, so " 20 " reads as 20; null, "", "1.5" and values past the long range
            // all give 0.
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getApiHost() {
        return apiHost;
    }

    public String getImageHost() {
        return imageHost;
    }

    public String getCdnHost() {
        return cdnHost;
    }

    /**
     * Same value as getLatestVersion; both read current_version.
     */
    public String getVersion() {
        return latestVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    /** Versions older than this one must update. */
    public String getForceVersion() {
        return forceVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getQq() {
        return qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getEmail() {
        return email;
    }

    public String getVipImage() {
        return vipImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /** The full-screen commission promotion image (FirstCommissionActivity). */
    public String getCommissionHomeImage() {
        return commissionHomeImage;
    }

    /** 0: editor actions need no login/VIP/free-use check. */
    public int getCheckMode() {
        // An absent or unparseable value gives 0, which is the no-check mode.
        return (int) number(checkMode);
    }

    public int getCloudFreeCount() {
        return (int) number(cloudFreeCount);
    }

    public long getCloudSpaceLength() {
        // Returned as the server sends it, with no unit conversion here; a missing value gives 0.
        return number(cloudSpaceLength);
    }

    /** Missing means on. */
    public boolean isFreeTrialEnabled() {
        // Only an explicit value other than "1" turns it off: null gives true, "1" gives true, "0"
        // gives false.
        return freeTrialEnabled == null || on(freeTrialEnabled);
    }

    /** Missing means on. */
    public boolean isTrialPromptEnabled() {
        return trialPromptEnabled == null || on(trialPromptEnabled);
    }

    public boolean isEnableFreeUse() {
        return on(enableFreeUse);
    }

    public boolean isCountUse() {
        return on(countUse);
    }

    public boolean isVipRemind() {
        return on(vipRemind);
    }

    /** Store-review mode. */
    public boolean isLimited() {
        // isLimited, isShareHidden and isHideDownload all read the same is_review flag, so they
        // always switch together.
        return on(review);
    }

    public boolean isShareHidden() {
        return on(review);
    }

    public boolean isHideDownload() {
        return on(review);
    }

    public boolean isAdEnabled() {
        return on(showAd);
    }

    public boolean isShowSearch() {
        return on(showSearch);
    }

    public boolean isFree() {
        return on(free);
    }

    public boolean isImageFree() {
        return on(imageFree);
    }

    public boolean isShareFree() {
        return on(shareFree);
    }

    public boolean isPdfFree() {
        return on(pdfFree);
    }

    public boolean isSaveMobileFree() {
        return on(saveMobileFree);
    }

    public boolean isSaveCloudFree() {
        return on(saveCloudFree);
    }

    public boolean isFreeShare() {
        return on(freeShare);
    }

    public boolean isVip() {
        // Reads the vip_purchase_page flag, not the user's VIP status.
        return on(vip);
    }

    /** The app-store rating task is offered. */
    public boolean isGradeVip() {
        return on(gradeVip);
    }

    /** VIP users pick an image for OCR without the quota being fetched first. */
    public boolean skipOcrQuota() {
        return on(skipOcrQuota);
    }

    public boolean isWeixinPayDefault() {
        return on(weixinPayDefault);
    }

    /** A free download was taken; it would be followed by an ad, and ads are not supported. */
    public void onFreeDownload() {
    }

    /** True when version {@code now} is older than {@code other} (numeric, part by part). */
    public boolean isOlderThan(String now, String other) {
        // A null on either side counts as not older.
        if (now == null || other == null) return false;
        String[] a = now.split("\\.");
        String[] b = other.split("\\.");
        try {
            // The shorter version is padded with zeros: "1.2" against "1.2.1" compares 0 with 1
            // and returns true, while "2.0" against "2" is equal.
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
                int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
                // The first differing part decides, e.g. "1.10" against "1.9" compares 10 with 9
                // and is not older.
                if (x != y) return x < y;
            }
        } catch (NumberFormatException e) {
            // Any non-numeric part, e.g. "1.2-beta", makes the answer false instead of throwing.
            return false;
        }
        // All parts equal: not older.
        return false;
    }
}
