package model;

import com.google.gson.annotations.SerializedName;

import max.main.BaseModel;

import max.main.AppContext;

/**
 * The app configuration the server returns from main/app/get_config: hosts, versions, service
 * contacts, feature flags and cloud quota. Read by everyone through AppManager.getConfig().
 */
public class AccountInfo extends BaseModel {
    @SerializedName("api_host")
    String apiHost;
    @SerializedName("image_host")
    String imageHost;
    @SerializedName("cdn_host")
    String cdnHost;

    @SerializedName("current_version")
    String version;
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
    @SerializedName("video_url")
    String videoUrl;

    @SerializedName("cloud_spread_free_num")
    int cloudFreeCount;
    @SerializedName("cloud_spread_space")
    long cloudSpaceLength;
    @SerializedName("check_mode")
    int checkMode;

    @SerializedName("is_vip")
    boolean vip;
    @SerializedName("is_free")
    boolean free;
    @SerializedName("is_limited")
    boolean limited;
    @SerializedName("is_show_ad")
    boolean adEnabled;
    @SerializedName("share_free")
    boolean shareFree;
    @SerializedName("pdf_free")
    boolean pdfFree;
    @SerializedName("image_free")
    boolean imageFree;
    @SerializedName("free_share")
    boolean freeShare;
    @SerializedName("save_cloud_free")
    boolean saveCloudFree;
    @SerializedName("save_mobile_free")
    boolean saveMobileFree;
    @SerializedName("share_hidden")
    boolean shareHidden;
    @SerializedName("hide_download")
    boolean hideDownload;
    @SerializedName("show_search")
    boolean showSearch;
    @SerializedName("count_use")
    boolean countUse;
    @SerializedName("enable_free_use")
    boolean enableFreeUse;
    @SerializedName("free_trial_enabled")
    boolean freeTrialEnabled;
    @SerializedName("trial_prompt_enabled")
    boolean trialPromptEnabled;
    @SerializedName("vip_remind")
    boolean vipRemind;
    @SerializedName("weixin_pay_default")
    boolean weixinPayDefault;
    @SerializedName("grade_vip")
    boolean gradeVip;
    @SerializedName("skip_ocr_quota")
    boolean skipOcrQuota;

    public AccountInfo(AppContext appContext) {
        super(appContext);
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

    /** Latest version offered for download. */
    public String getVersion() {
        return version;
    }

    public String getLatestVersion() {
        return version;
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

    public int getCloudFreeCount() {
        return cloudFreeCount;
    }

    public long getCloudSpaceLength() {
        return cloudSpaceLength;
    }

    public int getCheckMode() {
        return checkMode;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isLimited() {
        return limited;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isShareFree() {
        return shareFree;
    }

    public boolean isPdfFree() {
        return pdfFree;
    }

    public boolean isImageFree() {
        return imageFree;
    }

    public boolean isFreeShare() {
        return freeShare;
    }

    public boolean isSaveCloudFree() {
        return saveCloudFree;
    }

    public boolean isSaveMobileFree() {
        return saveMobileFree;
    }

    public boolean isShareHidden() {
        return shareHidden;
    }

    public boolean isHideDownload() {
        return hideDownload;
    }

    public boolean isShowSearch() {
        return showSearch;
    }

    public boolean isCountUse() {
        return countUse;
    }

    public boolean isEnableFreeUse() {
        return enableFreeUse;
    }

    public boolean isFreeTrialEnabled() {
        return freeTrialEnabled;
    }

    public boolean isTrialPromptEnabled() {
        return trialPromptEnabled;
    }

    public boolean isVipRemind() {
        return vipRemind;
    }

    public boolean isWeixinPayDefault() {
        return weixinPayDefault;
    }

    /** The app-store rating task is offered. */
    public boolean isGradeVip() {
        return gradeVip;
    }

    /** VIP users pick an image for OCR without the quota being fetched first. */
    public boolean skipOcrQuota() {
        return skipOcrQuota;
    }

    /** A free download was used; the server counts it when the file is fetched, nothing is kept here. */
    public void onFreeDownload() {
    }

    /** True when version {@code now} is older than {@code other} (numeric, part by part). */
    public boolean isOlderThan(String now, String other) {
        if (now == null || other == null) return false;
        String[] a = now.split("\\.");
        String[] b = other.split("\\.");
        try {
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
                int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
                if (x != y) return x < y;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }
}
