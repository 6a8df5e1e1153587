package com.mimevan.excel.model.response;

import com.google.gson.annotations.SerializedName;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * A recent purchase shown in the VIP page ticker (main/order/remind_orders): who, a label and what.
 */
public class RemindOrderModel extends BaseModel {
    @SerializedName("name")
    String name;
    @SerializedName("label")
    String label;
    @SerializedName("title")
    String title;

    public RemindOrderModel(AppContext appContext) {
        super(appContext);
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }
}
