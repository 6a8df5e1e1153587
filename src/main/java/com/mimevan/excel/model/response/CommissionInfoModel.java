/*
 * Carries a user's commission summary from one JSON response: agent time as a number and as text,
 * three customer counts, total and frozen commission, balance, a link, an ercode string and a
 * minimum amount. The only derived value is the spendable balance, balance minus the frozen fee,
 * offered as a double and as text. The other money fields get "0.00"-pattern text forms from the
 * string utility behind $().
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class CommissionInfoModel extends BaseModel {
    public CommissionInfoModel(MQManager $) {
        super($);
    }

    /**
     * agentTime and agentStrTime come from separate keys, and this class does not keep them in
     * step; setting one leaves the other unchanged.
     */
    @Expose
    @SerializedName("agent_time")
    long agentTime;

    @Expose
    @SerializedName("agent_str_time")
    String agentStrTime;

    @Expose
    @SerializedName("customers")
    int customers;

    /**
     * customers, customers1 and customers2 are independent counts; nothing here checks that the
     * first equals the sum of the others.
     */
    @Expose
    @SerializedName("customers1")
    int customers1;

    @Expose
    @SerializedName("customers2")
    int customers2;

    @Expose
    @SerializedName("commission_fee")
    double commissionFee;

    @Expose
    @SerializedName("commission_freeze_fee")
    double commissionFreezeFee;

    @Expose
    @SerializedName("balance")
    double balance;

    @Expose
    @SerializedName("link")
    String link;

    @Expose
    @SerializedName("ercode")
    String ercode;

    @Expose
    @SerializedName("commission_min")
    double commissionMin;

    public String getAgentStrTime() {
        return agentStrTime;
    }

    public long getAgentTime() {
        return agentTime;
    }

    public double getBalance() {
        return balance;
    }

    /**
     * Subtracts the frozen fee from the balance through the getters, so a balance of 100.50 with
     * 20.00 frozen gives 80.50. The result goes negative when the frozen amount exceeds the
     * balance.
     */
    public double getBalanceReal() {
        return getBalance() - getCommissionFreezeFee();
    }

    /**
     * Repeats the same subtraction on the fields directly before formatting, so it matches
     * getBalanceReal as long as those getters are not overridden.
     */
    public String getBalanceRealStr() {
        return $().util().str().parse(balance - commissionFreezeFee, "0.00");
    }

    public String getBalanceStr() {
        return $().util().str().parse(balance, "0.00");
    }

    public double getCommissionFee() {
        return commissionFee;
    }

    public String getCommissionFeeStr() {
        return $().util().str().parse(commissionFee, "0.00");
    }

    public double getCommissionFreezeFee() {
        return commissionFreezeFee;
    }

    public String getCommissionFreezeFeeStr() {
        return $().util().str().parse(commissionFreezeFee, "0.00");
    }

    public double getCommissionMin() {
        return commissionMin;
    }

    public int getCustomers() {
        return customers;
    }

    public int getCustomers1() {
        return customers1;
    }

    public int getCustomers2() {
        return customers2;
    }

    public String getErcode() {
        return ercode;
    }

    public String getLink() {
        return link;
    }

    public void setAgentStrTime(String agentStrTime) {
        this.agentStrTime = agentStrTime;
    }

    public void setAgentTime(long agentTime) {
        this.agentTime = agentTime;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCommissionFee(double commissionFee) {
        this.commissionFee = commissionFee;
    }

    public void setCommissionFreezeFee(double commissionFreezeFee) {
        this.commissionFreezeFee = commissionFreezeFee;
    }

    public void setCommissionMin(double commissionMin) {
        this.commissionMin = commissionMin;
    }

    public void setCustomers(int customers) {
        this.customers = customers;
    }

    public void setCustomers1(int customers1) {
        this.customers1 = customers1;
    }

    public void setCustomers2(int customers2) {
        this.customers2 = customers2;
    }

    public void setErcode(String ercode) {
        this.ercode = ercode;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
