/*
 * Describes one workbook for Gson: name, path, type string, a cloud flag and its sheets.
 * getJsonData turns the whole object, sheets included, into JSON. getSpreadWorkBookHistoryModel
 * uses that JSON to create a history record keyed by path when none exists yet. The other helpers
 * derive a cloud id from the path, strip the file extension, test the type for XLS or XLSX, and
 * look up a sheet by name, ignoring case.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.account.AuthManager;
import com.mimevan.excel.model.BaseModel;
import com.mimevan.excel.model.realm.SpreadWorkBookHistoryModel;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;
import m.query.main.MQUtility;

public class ExcelDocument extends BaseModel {

    @Expose
    @SerializedName("description")
    String description;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("path")
    String path;

    @Expose
    @SerializedName("type")
    String type;

    @Expose
    @SerializedName("iscloud")
    boolean isCloud;

    @Expose
    @SerializedName("sheets")
    List<SheetData> sheets = new ArrayList<>();

    public ExcelDocument(MQManager query) {
        super(query);
    }

    public String getCloudId() {
        if(isCloud()) {
            // the cloud id is the part of the path before the first "_"
            String ss [] = path.split("_");
            // A path with no "_" splits into a single element and is returned whole, so "book"
            // gives "book" while "7f_book" gives "7f".
            if(ss != null && ss.length > 1) {
                return ss[0];
            } else {
                return path;
            }
        } else {
            return null;
        }
    }

    public String getDescription() {
        return description;
    }

    public String getJsonData() {
        // The stringified JSON covers the sheets list, so its size grows with the cell data.
        return $().util().json().stringify(this);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public List<SheetData> getSheets() {
        if(sheets == null) {
            sheets = new ArrayList<>();
        }

        return sheets;
    }

    public SpreadWorkBookHistoryModel getSpreadWorkBookHistoryModel() {
        // Without a path there is no key to look up or store under, so nothing is created.
        if($().util().str().isBlank(getPath())) {
            return null;
        }

        SpreadWorkBookHistoryModel spreadWorkBookHistoryModel = SpreadWorkBookHistoryModel.get(getPath());

        if(spreadWorkBookHistoryModel == null) {
            spreadWorkBookHistoryModel = new SpreadWorkBookHistoryModel();

            spreadWorkBookHistoryModel.setPath(getPath());
            spreadWorkBookHistoryModel.setName(getName());
            spreadWorkBookHistoryModel.setDescription(getDescription());
            spreadWorkBookHistoryModel.setJsonData(getJsonData());
            spreadWorkBookHistoryModel.setLastTime(MQUtility.instance().date().time());
            spreadWorkBookHistoryModel.setSize(0L);
            // Local documents get the user id "0"; cloud documents get the id of the signed-in
            // user from AuthManager.
            spreadWorkBookHistoryModel.setUserId("0");
            if(isCloud()) {
                spreadWorkBookHistoryModel.setUserId(AuthManager.create($()).getUser().getId());
            }
            // A new record starts marked unsaved, with size 0 and the current time as its last
            // time.
            spreadWorkBookHistoryModel.setHasSave(false);

            SpreadWorkBookHistoryModel.add(spreadWorkBookHistoryModel);

            // After add, the record is read back by path, so the caller gets it as the store
            // returns it rather than the object built above.
            spreadWorkBookHistoryModel = SpreadWorkBookHistoryModel.get(getPath());
        }

        return spreadWorkBookHistoryModel;
    }

    public String getTrueName() {
        if(name != null) {
            // Only the text after the last dot is removed: "report.v2.xlsx" gives "report.v2", and
            // a name without a dot is returned unchanged.
            return name.lastIndexOf(".") >= 0 ? name.substring(0, name.lastIndexOf(".")) : name;
        } else {
            return "";
        }
    }

    public String getType() {
        return type;
    }

    public boolean isCloud() {
        return isCloud;
    }

    public boolean isXls() {
        // The upper-case comparison makes "xls" match too, while "xlsx" matches only isXlsx.
        return getType().toUpperCase().equals("XLS");
    }

    public boolean isXlsx() {
        return getType().toUpperCase().equals("XLSX");
    }

    public void setCloud(boolean cloud) {
        isCloud = cloud;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSheets(List<SheetData> sheets) {
        this.sheets = sheets;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sheet names are compared in lower case, so "Sheet1" finds "sheet1"; a null or empty sheets
     * list gives false.
     */
    public boolean sheetExist(String sheetName) {
        if(sheets != null && sheets.size() > 0) {
            for(SheetData spreadSheetModel: sheets) {
                if(spreadSheetModel.getName().toLowerCase().equals(sheetName.toLowerCase())) {
                    return true;
                }
            }
        }

        return false;
    }
}
