/*
 * Gson-mapped task entry with id, name, coin amount, cycle type, description, action, image,
 * reward count, completion count and finish flag. Each field has a plain getter and setter with no
 * logic between them.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class TaskModel extends BaseModel {
    /**
     * Named id in Java but read from the "task_id" key. getId and setId use this field.
     */
    @Expose
    @SerializedName("task_id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    /**
     * An int read as-is; this class does not check or combine it with any other value.
     */
    @Expose
    @SerializedName("coin")
    int coin;

    /**
     * The Java name type maps to the "cycle_type" key. Its values are plain ints that this class
     * does not check.
     */
    @Expose
    @SerializedName("cycle_type")
    int type;

    @Expose
    @SerializedName("description")
    String description;

    @Expose
    @SerializedName("action")
    String action;

    @Expose
    @SerializedName("image")
    String image;

    /**
     * reward_number and complete are separate ints. Nothing here relates them or derives finish
     * from them, so finish comes straight from the JSON.
     */
    @Expose
    @SerializedName("reward_number")
    int rewardNumber;

    @Expose
    @SerializedName("complete")
    int complete;

    @Expose
    @SerializedName("finish")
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
