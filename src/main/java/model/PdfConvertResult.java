package model;

import com.google.gson.annotations.SerializedName;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * Result of a PDF conversion (webapi/cloud_spread/filetopdf, topdf): the PDF's URL and the WeChat open id to send it to.
 */
public class PdfConvertResult extends BaseModel {
    @SerializedName("url")
    String url;
    @SerializedName("wechat_openid")
    String wechat_openid;

    public PdfConvertResult(AppContext appContext) {
        super(appContext);
    }

    public String getUrl() {
        return url;
    }

    public String getWechat_openid() {
        return wechat_openid;
    }
}
