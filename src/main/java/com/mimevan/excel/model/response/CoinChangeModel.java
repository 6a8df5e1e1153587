/*
 * Holds one purchasable coin or VIP item parsed from JSON: identity and display fields, a score, a
 * coin amount, the current and previous cost, and an action code. Accessors only get and set, and
 * no value is derived. Static constants list action code strings.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class CoinChangeModel extends BaseModel {
    /**
     * Action code strings with the same shape as the action field: the VIP codes share the
     * buy_vip_ prefix and the download codes share the download_coin_ prefix, each followed by a
     * number.
     */
    public static final String ActionVip90 = "buy_vip_90";
    public static final String ActionVip30 = "buy_vip_30";
    public static final String ActionVip7 = "buy_vip_7";
    public static final String ActionVip365 = "buy_vip_365";
    public static final String ActionDownloadCoin1 = "download_coin_1";
    public static final String ActionDownloadCoin6 = "download_coin_6";
    public static final String ActionDownloadCoin13 = "download_coin_13";
    
    public static final String ActionDownloadCoin30 = "download_coin_30";
    public static final String ActionDownloadCoin50 = "download_coin_50";
    
    public CoinChangeModel(MQManager mq) {
        super(mq);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("description")
    String description;

    /**
     * The JSON key score is held as downloadScore, the name its getter and setter use.
     */
    @Expose
    @SerializedName("score")
    int downloadScore;

    @Expose
    @SerializedName("coin")
    int coin;

    /**
     * cost and old_cost are ints that stay 0 when absent; old_cost is held as oldCost.
     */
    @Expose
    @SerializedName("cost")
    int cost;

    @Expose
    @SerializedName("old_cost")
    int oldCost;

    /**
     * Plain text as received; nothing in this class checks it against the constants above.
     */
    @Expose
    @SerializedName("action")
    String action;
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDownloadScore() {
        return downloadScore;
    }

    public void setDownloadScore(int downloadScore) {
        this.downloadScore = downloadScore;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getOldCost() {
        return oldCost;
    }

    public void setOldCost(int oldCost) {
        this.oldCost = oldCost;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
