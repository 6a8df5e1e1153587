/*
 * Describes one commission rule from JSON: an item with id, title, name, description and action,
 * its cost, and two commission tiers, each given as a fixed price and as a rate. The type field
 * decides what the tier getters report: type 1 returns the stored fixed price, and any other type
 * derives the amount from cost and rate. The text variants pass the chosen or stored number
 * through the "0.00" pattern of the string utility behind $().
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class CommissionModel extends BaseModel {
    public CommissionModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("id")
    int id;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("description")
    String description;

    @Expose
    @SerializedName("action")
    String action;

    @Expose
    @SerializedName("type")
    int type;

    @Expose
    @SerializedName("cost")
    double cost;

    @Expose
    @SerializedName("commission1_price")
    double commission1_price;

    @Expose
    @SerializedName("commission1_rate")
    double commission1_rate;

    @Expose
    @SerializedName("commission2_price")
    double commission2_price;

    @Expose
    @SerializedName("commission2_rate")
    double commission2_rate;

    public String getAction() {
        return action;
    }

    /**
     * For type 1 the stored commission1_price is returned as is. For every other type, including
     * the default 0, it is cost × rate × 0.01, which treats the rate as a percentage: a cost of
     * 200 at rate 15 gives 30.
     */
    public double getCommission1_price() {
        if(getType() == 1) {
            return commission1_price;
        } else {
            return getCost() * getCommission1_rate() * 0.01;
        }
    }

    /**
     * Goes through getCommission1_price, so the text follows the same type rule rather than
     * showing the raw field.
     */
    public String getCommission1_price_str() {
        return $().util().str().parse(getCommission1_price(), "0.00");
    }

    public double getCommission1_rate() {
        return commission1_rate;
    }

    public String getCommission1_rate_str() {
        return $().util().str().parse(commission1_rate, "0.00");
    }

    /**
     * Same rule as tier one with the second tier's fields: a cost of 200 at rate 5 gives 10 unless
     * type is 1.
     */
    public double getCommission2_price() {
        if(getType() == 1) {
            return commission2_price;
        } else {
            return getCost() * getCommission2_rate() * 0.01;
        }
    }

    public String getCommission2_price_str() {
        return $().util().str().parse(getCommission2_price(), "0.00");
    }

    public double getCommission2_rate() {
        return commission2_rate;
    }

    /**
     * Formats the raw rate field; the rate is not changed by type.
     */
    public String getCommission2_rate_str() {
        return $().util().str().parse(commission2_rate, "0.00");
    }

    public double getCost() {
        return cost;
    }

    public String getCostStr() {
        return $().util().str().parse(cost, "0.00");
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCommission1_price(double commission1_price) {
        this.commission1_price = commission1_price;
    }

    public void setCommission1_rate(double commission1_rate) {
        this.commission1_rate = commission1_rate;
    }

    public void setCommission2_price(double commission2_price) {
        this.commission2_price = commission2_price;
    }

    public void setCommission2_rate(double commission2_rate) {
        this.commission2_rate = commission2_rate;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
