/*
 * Groups the items of one lesson section, decoded from JSON together with its own id, the owning
 * lesson's id, a name and a description.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

public class LessonSessionModel extends BaseModel {
    public LessonSessionModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("lesson_id")
    String lessonId;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("descript")
    String descript;

    /**
     * May be null when the JSON has no items; LessonModel's walks skip such sessions, so a null
     * list counts as zero items.
     */
    @Expose
    @SerializedName("items")
    List<LessonItemModel> items;

    public String getDescript() {
        return descript;
    }

    public String getId() {
        return id;
    }

    public List<LessonItemModel> getItems() {
        return items;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getName() {
        return name;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getItems.
     */
    public void setItems(List<LessonItemModel> items) {
        this.items = items;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
