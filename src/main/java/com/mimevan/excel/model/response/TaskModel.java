package com.mimevan.excel.model.response;

import c.e.a.v.a_2;
import c.e.a.v.c_2;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

/**
 * A task with a coin reward. complete and rewardNumber are plain counts, with no check that
 * complete stays within rewardNumber. finish is stored separately and is never derived from them.
 * All setters assign without validation.
 */
public class TaskModel extends BaseModel {
    @a_2
    @c_2("task_id")
    String id;

    @a_2
    @c_2("name")
    String name;

    @a_2
    @c_2("coin")
    int coin;

    @a_2
    @c_2("cycle_type")
    int type;

    @a_2
    @c_2("description")
    String description;

    @a_2
    @c_2("action")
    String action;

    @a_2
    @c_2("image")
    String image;

    @a_2
    @c_2("reward_number")
    int rewardNumber;

    @a_2
    @c_2("complete")
    int complete;

    @a_2
    @c_2("finish")
    boolean finish;

    public TaskModel(MQManager $) {
        super($);
    }

    public String getAction() {
        return action;
    }

    public int getCoin() {
        return coin;
    }

    public int getComplete() {
        return complete;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getRewardNumber() {
        return rewardNumber;
    }

    public int getType() {
        return type;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardNumber(int rewardNumber) {
        this.rewardNumber = rewardNumber;
    }

    public void setType(int type) {
        this.type = type;
    }
}
