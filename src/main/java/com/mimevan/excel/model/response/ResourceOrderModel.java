package com.mimevan.excel.model.response;

import c.e.a.v.a_2;
import c.e.a.v.c_2;

import m.query.main.MQManager;

/**
 * An order whose post field holds a ResourceModel, with its file and coin details.
 */
public class ResourceOrderModel extends OrderModel {

    @a_2
    @c_2("post")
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
