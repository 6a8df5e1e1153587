/*
 * Gson fills one comment from the keys avatar, nickname, content and tags, with the AppContext
 * passed to BaseModel. There are no setters, so the values come only from deserialization, and
 * each getter returns its raw string unchanged, tags included, unsplit.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.SerializedName;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * A user comment shown on the VIP page (main/order/vip_comments); tags are comma-joined codes.
 */
public class VipCommentModel extends BaseModel {
    @SerializedName("avatar")
    String avatar;
    @SerializedName("nickname")
    String nickname;
    @SerializedName("content")
    String content;
    @SerializedName("tags")
    String tags;

    public VipCommentModel(AppContext appContext) {
        super(appContext);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getTags() {
        return tags;
    }
}
