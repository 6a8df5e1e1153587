/*
 * Holds a cloud-quota answer read from JSON: remaining and used cloud space, remaining and used
 * item counts, and a free flag. All values are stored and returned as received, with nothing
 * derived.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class ExcelFreeResultModel extends BaseModel {
    public ExcelFreeResultModel(MQManager $) {
        super($);
    }

    /**
     * Remaining space is a long but useCloudSpace is an int, so any arithmetic mixing the two is
     * done in long after promotion.
     */
    @Expose
    @SerializedName("residue_cloud_space")
    long residueCloudSpace;

    @Expose
    @SerializedName("residue_cloud_num")
    int residueCloudNum;

    @Expose
    @SerializedName("use_cloud_space")
    int useCloudSpace;

    @Expose
    @SerializedName("use_cloud_num")
    int useCloudNum;

    /**
     * The free flag comes straight from the JSON boolean; nothing here relates it to the remaining
     * counts.
     */
    @Expose
    @SerializedName("free")
    boolean free;

    public int getResidueCloudNum() {
        return residueCloudNum;
    }

    public long getResidueCloudSpace() {
        return residueCloudSpace;
    }

    public int getUseCloudNum() {
        return useCloudNum;
    }

    public int getUseCloudSpace() {
        return useCloudSpace;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setResidueCloudNum(int residueCloudNum) {
        this.residueCloudNum = residueCloudNum;
    }

    public void setResidueCloudSpace(long residueCloudSpace) {
        this.residueCloudSpace = residueCloudSpace;
    }

    public void setUseCloudNum(int useCloudNum) {
        this.useCloudNum = useCloudNum;
    }

    public void setUseCloudSpace(int useCloudSpace) {
        this.useCloudSpace = useCloudSpace;
    }
}
