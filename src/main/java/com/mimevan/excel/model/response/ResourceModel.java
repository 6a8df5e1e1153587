/*
 * Wraps an article whose extend record describes a downloadable file, exposing its coin prices,
 * URL, size and extension, and linking it to a stored DownloadResourceModel with the same id.
 * getDownloadModel finds that stored record, or creates and registers one on first use, and by
 * default refreshes its URL from the extend's file field. The file accessors handle a missing
 * extend. The coin getters and isNeedConsumeResource read extend without a null check.
 */
package com.mimevan.excel.model.response;

import constant.ExcelFileTypes;
import com.mimevan.excel.model.realm.DownloadResourceModel;

import m.query.main.MQManager;

public class ResourceModel extends ArticleModel {

    public ResourceModel(MQManager $) {
        super($);
    }

    public int getConsumeCoin() {
        return getExtend().getConsumeCoin();
    }

    public DownloadResourceModel getDownloadModel() {
        return getDownloadModel(true);
    }

    /**
     * Looks up by getId(). On a miss it builds a record with the id and any file URL and adds it,
     * so later calls find the same record. When updateUrl is true and a URL exists, saveUrl runs
     * even right after creation.
     */
    public DownloadResourceModel getDownloadModel(boolean updateUrl) {

        DownloadResourceModel model = DownloadResourceModel.get(getId());
        if (model == null) {
            model = new DownloadResourceModel();
            model.setId(getId());

            String url = getFileUrl();
            if (url != null) {
                model.setUrl(url);
            }

            DownloadResourceModel.add(model);
        }

        if (updateUrl && getFileUrl() != null) {
            model.saveUrl(getFileUrl());
        }

        return model;
    }

    /**
     * Returns the text after the last dot, lowercased, so "report.XLSX" gives "xlsx". A name
     * without a dot returns the whole name, because split then yields one piece.
     */
    public String getFileExtension() {
        if (getExtend() != null) {
            String file = getExtend().getFile();
            if (file != null) {
                String[] fileList = file.split("\\.");
                if (fileList.length > 0) {
                    return fileList[fileList.length - 1].toLowerCase();
                }
            }
        }
        return null;
    }

    /**
     * Returns an empty string, not null, when extend is missing, unlike getFileUrl.
     */
    public String getFileSize() {
        if (getExtend() != null) {
            return getExtend().getFilesize();
        }

        return "";
    }

    public String getFileUrl() {
        if (getExtend() != null) {
            return getExtend().getFile();
        }

        return null;
    }

    public int getVipConsumeCoin() {
        return getExtend().getVipConsumeCoin();
    }

    /**
     * Uppercases the last dot-separated piece, for example "sheet.xlsx" gives "XLSX", and checks
     * it against ExcelFileTypes.types. Returns false when extend or file is missing.
     */
    public boolean isExcelTemplate() {
        if (getExtend() != null) {
            String file = getExtend().getFile();
            if (file != null) {
                String[] fileList = file.split("\\.");
                if (fileList.length > 0) {
                    String extension = fileList[fileList.length - 1].toUpperCase();
                    return ExcelFileTypes.types.contains(extension);
                }
            }
        }

        return false;
    }

    /**
     * True when the extend's file field is blank. A null extend throws here.
     */
    public boolean isNeedConsumeResource() {
        return $().util().str().isBlank(getExtend().getFile());
    }
}
