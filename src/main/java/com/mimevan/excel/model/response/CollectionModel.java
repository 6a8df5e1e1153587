/*
 * Maps one saved-post record from a JSON response, through Gson's @Expose and @SerializedName
 * keys, onto fields that pair the record's own id, post id, user id and time with the nested
 * ArticleModel it points to. The static toPosts helper unwraps a list of these records into a list
 * of their nested posts in the same order.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;

public class CollectionModel extends BaseModel {
    public CollectionModel(MQManager $) {
        super($);
    }
    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("post_id")
    String postId;
    @Expose
    @SerializedName("uid")
    String uid;
    @Expose
    @SerializedName("time")
    long time;

    @Expose
    @SerializedName("post")
    ArticleModel post;

    public String getId() {
        return id;
    }

    public ArticleModel getPost() {
        return post;
    }

    /**
     * Returns null for a null list and an empty list for an empty one. Each element must be
     * non-null. A record whose post is absent adds a null entry at its position.
     */
    public static List<ArticleModel> toPosts(List<CollectionModel> posts) {
        if(posts != null) {
            List<ArticleModel> collections = new ArrayList<>();
            for(CollectionModel collectionModel : posts) {
                collections.add(collectionModel.getPost());
            }
            return collections;
        }
        return null;
    }

    public String getPostId() {
        return postId;
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPost(ArticleModel post) {
        this.post = post;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
