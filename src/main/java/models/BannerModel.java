package models;

import com.google.gson.annotations.SerializedName;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * A banner/slide: title (also a lookup key), image URL and the action URL it opens.
 */
public class BannerModel extends BaseModel implements java.io.Serializable {
    @SerializedName("title")
    String title;
    @SerializedName("image")
    String image;
    @SerializedName("url")
    String url;

    public BannerModel(AppContext appContext) {
        super(appContext);
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
