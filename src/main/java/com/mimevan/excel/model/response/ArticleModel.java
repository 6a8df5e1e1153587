/*
 * Holds one content item parsed from JSON through the Gson annotations, with nested extend, more,
 * photo and author objects and a list of recommended items of the same shape. Static constants
 * give category and list ids and the integer post_type codes. The is* checks, the name lookups and
 * getDetailUrl all compare getType against those codes. Display helpers derive text from raw
 * fields, such as a shortened hit count or an image that falls back to the thumbnail. Prices in
 * ArticleExtendModel depend on the logged-in user read through AuthManager, and toCollectionModel
 * copies a subset of fields into a CollectionModel.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.config.api.DetailUrls;
import app.account.AuthManager;
import com.mimevan.excel.model.BaseModel;
import com.mimevan.excel.model.realm.CollectionModel;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;
import m.query.main.MQUtility;
import m.query.utils.StringUtils;

public class ArticleModel extends BaseModel {
    /**
     * Category ids, grouped by section prefix; they are Strings, while the parsed category_id
     * field cid is an int, so comparing the two needs a conversion.
     */
    public static final String CATE_ID_EXCEL_LESSONS = "75";
    public static final String CATE_ID_EXCEL_JINGYAN = "76";
    public static final String CATE_ID_EXCEL_RESOURCE = "77";
    public static final String CATE_ID_EXCEL_JIQIAO = "78";

    public static final String CATE_ID_SP_LESSONS = "80";
    public static final String CATE_ID_SP_AE_JINGYAN = "83";
    public static final String CATE_ID_SP_PR_JINGYAN = "82";
    public static final String CATE_ID_SP_RESOURCE = "84";
    public static final String CATE_ID_SP_JIQIAO = "81";

    public static final String CATE_ID_PPT_LESSONS = "64";
    public static final String CATE_ID_PPT_JINGYAN = "63";
    public static final String CATE_ID_PPT_RESOURCE = "65";
    public static final String CATE_ID_PPT_MUBAN = "66";
    public static final String CATE_ID_PPT_JIQIAO = "67";


    public static final String CATE_ID_WORD_JINGYAN = "88";
    public static final String CATE_ID_WORD_JIQIAO = "87";

    public static final String CATE_ID_GQ_LESSONS = "52";
    public static final String CATE_ID_GQ_JINGYAN = "51";
    public static final String CATE_ID_GQ_RESOURCE = "54";
    public static final String CATE_ID_GQ_QUPU = "53";

    public static final String CATE_ID_GT_LESSONS = "41";
    public static final String CATE_ID_GT_JINGYAN = "38";
    public static final String CATE_ID_GT_RESOURCE = "42";
    public static final String CATE_ID_GT_QUPU = "43";


    public static final String CATE_ID_PS = "16";
    public static final String CATE_ID_PS_LESSONS = "17";

    public static final String CATE_ID_PS_NAV = "27";
    public static final String CATE_ID_PS_NAV_JICHU = "26";

    public static final String CATE_ID_PS_FILES = "40";
    public static final String CATE_ID_GP = "13";
    public static final String CATE_ID_GP_ZAOPAN = "14";


    public static final String CATE_ID_CAD_LESSONS = "95";
    public static final String CATE_ID_CAD_RESOURCE = "96";
    public static final String CATE_ID_CAD_JIQIAO = "97";
    public static final String CATE_ID_CAD_JINGYAN = "98";


    //首页列表id
    public static final String HOME_LIST_ID = "154";

    //首页推荐课程id
    public static final String HOME_RECOMMEND_LESSON_ID = "151";

    //发现列表id 27
    public static final String FAXIAN_LIST_ID = "27";

    /**
     * Same value as RESOURCE_LIST_ID below, just as HOME_RECOMMEND_LESSON_ID and LESSON_LIST_ID
     * share one value.
     */
    public static final String HOME_RECOMMEND_FILE_ID = "153";

    public static final String RESOURCE_LIST_ID = "153";

    //课程列表
    public static final String LESSON_LIST_ID = "151";

    /**
     * Same value as CATE_ID_PPT_MUBAN.
     */
    public static final String MUBAN_LIST_ID = "66";

    //技巧
    public static final String JIQIAO_LIST_ID = "157";

    /**
     * post_type codes compared with the parsed type field; code 5 is tested directly by isCreator
     * instead of through a constant.
     */
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_LESSON = 2;
    public static final int TYPE_FILE = 3;
    public static final int TYPE_TAO = 4;
    public static final int TYPE_WELESSON = 7;

    public static final int TYPE_ALL = -1;
    public static final int TYPE_ZAO = 100;

    /**
     * Passes the manager to BaseModel, which also supplies the $() used in getHitsStr.
     */
    public ArticleModel(MQManager manager) {
        super(manager);
    }

    /**
     * Maps a type code to a section heading; any code not matched, such as TYPE_WELESSON, 5 or
     * TYPE_ALL, falls through to the same heading as TYPE_ARTICLE.
     */
    public static String getRecommendTypeName(int type) {
        if (type == TYPE_ARTICLE) {
            return "热门攻略";
        } else  if (type == TYPE_LESSON) {
            return "推荐课程";
        } else if (type == TYPE_FILE) {
            return "精选资源";
        } else if (type == TYPE_VIDEO) {
            return "精彩视频";
        } else if (type == TYPE_TAO) {
            return "精选商品";
        }
        return "热门攻略";
    }
    /**
     * Short label per type, with the same fallback to the article label for unmatched codes; the
     * instance getTypeName applies it to this item's type.
     */
    public static String getTypeName(int type) {
        if (type == TYPE_ARTICLE) {
            return "攻略";
        } else  if (type == TYPE_LESSON) {
            return "课程";
        } else if (type == TYPE_FILE) {
            return "秘籍";
        } else if (type == TYPE_VIDEO) {
            return "视频";
        } else if (type == TYPE_TAO) {
            return "商品";
        }
        return "攻略";
    }

    /**
     * Kept as the String received; getIdInt converts it on demand.
     */
    @Expose
    @SerializedName("id")
    String id;

    public String getId() {
        return id;
    }

    /**
     * Integer.parseInt throws NumberFormatException when id is null or not a decimal integer, e.g.
     * "12" gives 12 but "" throws.
     */
    public int getIdInt() {
        return Integer.parseInt(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    @Expose
    @SerializedName("post_title")
    String title;

    public String getTitle() {
        return title;
    }

    /**
     * Delegates to the library's cut with a limit of 30; the stored title is left unchanged.
     */
    public String getTitleEllipsis() {
        return MQUtility.instance().str().cut(title, 30);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Expose
    @SerializedName("post_content")
    String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Expose
    @SerializedName("post_excerpt")
    String excerpt;

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    @Expose
    @SerializedName("post_hits")
    int hits;

    public int getHits() {
        return hits;
    }

    /**
     * Formats hits with the Chinese units 万 (10,000) and 亿 (100,000,000). Below 10000 the plain
     * number is returned, e.g. 9999 gives "9999". Otherwise hits is divided by the unit and
     * formatted with the pattern "0.0"; when the digit after the point is 0 it is dropped, so
     * 20000 gives "2.0" and then "2万", while 15000 gives "1.5万".
     */
    public String getHitsStr() {
        if (hits < 10000) {
            return hits + "";
        }
        // Values from 10000 up to 99,999,999 use 万; larger ones fall through to the 亿 steps below.
        if (hits < 100000000) {
            String str = $().util().str().parse(hits / 10000d, "0.0");
            // Splits on a literal dot, so the formatted text must contain one; index 1 is the
            // single decimal digit.
            if (str.split("\\.")[1].equals("0")) {
                return str.split("\\.")[0] + "万";
            }
            return str + "万";
        }
        // Same steps as the 万 branch with the divisor 100,000,000, e.g. 250000000 gives "2.5亿" and
        // 300000000 gives "3亿".
        String str = $().util().str().parse(hits / 100000000d, "0.0");
        if (str.split("\\.")[1].equals("0")) {
            return str.split("\\.")[0] + "亿";
        }
        return $().util().str().parse(hits / 100000000d, "0.0") + "亿";
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    @Expose
    @SerializedName("post_like")
    int like;

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    /**
     * Stored as the raw int from is_private; unlike isVip and isShareFree, no boolean conversion
     * is applied.
     */
    @Expose
    @SerializedName("is_private")
    int is_private;

    public int getPrivate() {
        return is_private;
    }

    public void setPrivate(int is_private) {
        this.is_private = is_private;
    }

    /**
     * The parsed post_type code; every is* check and getDetailUrl compare it against the TYPE_
     * constants.
     */
    @Expose
    @SerializedName("post_type")
    int type;

    public int getType() {
        return type;
    }
    public String getTypeName() {
        return getTypeName(type);
    }

    /**
     * This check and the ones after it each compare getType with one code, so at most one of them
     * is true for an item.
     */
    public boolean isWeLesson() {
        return getType() == TYPE_WELESSON;
    }

    public boolean isArticle() {
        return getType() == TYPE_ARTICLE;
    }

    public boolean isFile() {
        return getType() == TYPE_FILE;
    }

    public boolean isLesson() {
        return getType() == TYPE_LESSON;
    }

    public boolean isTao() {return getType() == TYPE_TAO;}

    public boolean isVideo() {
        return getType() == TYPE_VIDEO;
    }

    /**
     * Tests type code 5, which has no named constant.
     */
    public boolean isCreator() {
        return getType() == 5;
    }
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 1 means true for isShareFree; any other value, including the default 0 when the key is
     * absent, means false.
     */
    @Expose
    @SerializedName("share_free")
    int shareFree;

    /**
     * A JSON boolean, unlike the 0/1 int flags shareFree and isVip.
     */
    @Expose
    @SerializedName("collected")
    boolean collected;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isShareFree() {
        return shareFree == 1;
    }

    public void setShareFree(int shareFree) {
        this.shareFree = shareFree;
    }

    @Expose
    @SerializedName("image")
    String image;

    /**
     * When image is blank and a more object was parsed, the thumbnail from more is returned
     * instead; otherwise image is returned as is, even if blank.
     */
    public String getImage() {
        if (StringUtils.instance().isBlank(image) && ( getMore() != null)) {
            return getMore().getThumbnail();
        }
        return image;
    }

    /**
     * Appends the marker "#round" to the resolved image, so the thumbnail fallback applies here
     * too.
     */
    public String getImageRound() {
        return getImage() + "#round";
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Same 1-means-true rule as shareFree.
     */
    @Expose
    @SerializedName("is_vip")
    int isVip;

    public boolean isVip() {
        return isVip == 1;
    }


    @Expose
    @SerializedName("category_id")
    int cid;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    /**
     * Holds file and price data; its getFinalConsumeCoin gives the price for the current user.
     */
    @Expose
    @SerializedName("extend")
    ArticleExtendModel extend;

    public ArticleExtendModel getExtend() {
        return extend;
    }

    public void setExtend(ArticleExtendModel extend) {
        this.extend = extend;
    }

    /**
     * Null when the key is absent; getImage checks for that before reading the thumbnail.
     */
    @Expose
    @SerializedName("more")
    ArticleMoreModel more;

    public ArticleMoreModel getMore() {
        return more;
    }

    public void setMore(ArticleMoreModel more) {
        this.more = more;
    }

    @Expose
    @SerializedName("published_time")
    String publishedTime;

    public String getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    @Expose
    @SerializedName("update_time")
    String updateTime;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Expose
    @SerializedName("author")
    AuthorModel author;

    /**
     * Nested items use this same class, so each can carry its own recommends list.
     */
    @Expose
    @SerializedName("recommends")
    List<ArticleModel> recommends;

    public List<ArticleModel> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<ArticleModel> recommends) {
        this.recommends = recommends;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing ArticleModel. Prices arrive
     * as Strings and are read as ints by the getters below.
     */
    public class ArticleExtendModel extends BaseModel {

        @Expose
        @SerializedName("fileurl")
        String file;

        @Expose
        @SerializedName("video_image")
        String videoImage;

        public ArticleExtendModel(MQManager mq) {
            super(mq);
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        @Expose
        @SerializedName("filesize")
        String filesize;

        public String getFilesize() {
            return filesize;
        }

        public void setFilesize(String filesize) {
            this.filesize = filesize;
        }

        public String getVideoImage() {
            return videoImage;
        }

        public void setVideoImage(String videoImage) {
            this.videoImage = videoImage;
        }

        @Expose
        @SerializedName("vip_consume_resource")
        String vipConsumeResource;

        @Expose
        @SerializedName("consume_resource")
        String consumeResource;

        /**
         * Coin amount is the resource amount times 100, e.g. consume_resource "3" gives 300.
         */
        public int getConsumeCoin() {
            return getConsumeResource() * 100;
        }
        /**
         * Blank text or anything Integer.parseInt rejects, such as "1.5", yields 0 instead of an
         * exception.
         */
        public int getConsumeResource() {
            if (MQUtility.instance().str().isBlank(consumeResource)) {
                return 0;
            }
            try {
                return Integer.parseInt(consumeResource);
            } catch (Exception e) {
                return 0;
            }
        }

        public int getVipConsumeCoin() {
            return getVipConsumeResource() * 100;
        }
        /**
         * Same parsing and fallback to 0 as getConsumeResource, applied to vip_consume_resource.
         */
        public int getVipConsumeResource() {
            if (MQUtility.instance().str().isBlank(vipConsumeResource)) {
                return 0;
            }
            try {
                return Integer.parseInt(vipConsumeResource);
            } catch (Exception e) {
                return 0;
            }
        }

        public int getFinalConsumeCoin() {
            return getFinalConsumeResource() * 100;
        }

        /**
         * Reads the current user through AuthManager on each call. A VIP user gets the VIP price,
         * and a null or non-VIP user the regular one. The result can therefore change after login
         * or logout without this model changing.
         */
        public int getFinalConsumeResource() {
            com.mimevan.excel.model.prop.UserModel userModel = AuthManager.create($()).getUser();
            if (userModel != null && userModel.isVip()) {
                //会员
                return getVipConsumeResource();
            } else {
                return getConsumeResource();
            }
        }
    }

     /**
      * Carries the thumbnail that getImage uses as a fallback, its size, and the photo list.
      */
     public class ArticleMoreModel extends BaseModel {
        public ArticleMoreModel(MQManager mq) {
            super(mq);
        }

        @Expose
        @SerializedName("thumbnail")
        String thumbnail;

        @Expose
        @SerializedName("thumbnail_width")
        int thumbnail_width;

        @Expose
        @SerializedName("thumbnail_height")
        int thumbnail_height;

        @Expose
        @SerializedName("photos")
        List<ArticlePhotoModel> photos;

        /**
         * Builds a new list of photo URLs in order on each call; a null or empty photos list gives
         * an empty list, never null.
         */
        public List<String> getImages () {
            List<String> images = new ArrayList<>();
            if (getPhotos() != null && getPhotos().size() > 0) {
                for (ArticlePhotoModel photoModel: getPhotos()) {
                    images.add(photoModel.getUrl());
                }
            }
            return images;
        }

        public List<ArticlePhotoModel> getPhotos() {
            return photos;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public int getThumbnail_width() {
            return thumbnail_width;
        }

        public void setThumbnail_width(int thumbnail_width) {
            this.thumbnail_width = thumbnail_width;
        }

        public int getThumbnail_height() {
            return thumbnail_height;
        }

        public void setThumbnail_height(int thumbnail_height) {
            this.thumbnail_height = thumbnail_height;
        }

        /**
         * Each photo has a url and a name; getImages reads only url.
         */
        public class ArticlePhotoModel extends BaseModel {

            public ArticlePhotoModel(MQManager mq) {
                super(mq);
            }

            @Expose
            @SerializedName("url")
            String url;
            @Expose
            @SerializedName("name")
            String name;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

        /**
         * Fills a DetailUrls template with the id. Files and lessons have their own templates, and
         * every other type, including video and TYPE_TAO, uses the article template.
         */
        public String getDetailUrl() {
            if (this.getType() == TYPE_FILE) {
                return MQUtility.instance().str().format(DetailUrls.FILE_DETAIL_URL, getId());
            } else if (this.getType() == TYPE_LESSON) {
                return MQUtility.instance().str().format(DetailUrls.LESSON_DETAIL_URL, getId());
            }
            return MQUtility.instance().str().format(DetailUrls.ARTICLE_DETAIL_URL, getId());
        }


        /**
         * Copies id, excerpt, hits, resolved image, title and type into a new CollectionModel; the
         * image goes through getImage, so the thumbnail is stored when image is blank.
         */
        public CollectionModel toCollectionModel() {
            CollectionModel collectionModel = new CollectionModel();
            collectionModel.setId(getId());
            collectionModel.setDescript(getExcerpt());
            collectionModel.setHits(getHits());
            collectionModel.setPic(getImage());
            collectionModel.setTitle(getTitle());
            collectionModel.setType(getType());
            return collectionModel;
        }

    /**
     * Author fields; the JSON key id is held as uid.
     */
    public class AuthorModel extends BaseModel {
        public AuthorModel(MQManager manager) {
            super(manager);
        }

        @Expose
        @SerializedName("id")
        String uid;

        @Expose
        @SerializedName("user_nickname")
        String name;

        @Expose
        @SerializedName("avatar")
        String avatar;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
