/*
 * Order model whose JSON "post" object is deserialized into a ResourceModel.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import m.query.main.MQManager;

public class ResourceOrderModel extends OrderModel {

    /**
     * Filled by Gson from the "post" key; stays null when the response omits it.
     */
    @Expose
    @SerializedName("post")
    ResourceModel post;

    public ResourceOrderModel(MQManager $) {
        super($);
    }

    public ResourceModel getPost() {
        return post;
    }

    public void setPost(ResourceModel post) {
        this.post = post;
    }

}
