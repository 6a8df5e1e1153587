package request;

import java.util.HashMap;

import max.main.AppContext;
import max.main.BaseModel;

/**
 * Form of main/cloud/create: name, type, save time, size, the file as a data URL and the device.
 */
public class CloudFileUpload extends BaseModel {
    String name;
    String type;
    String file;
    long saveTime;
    long size;
    String deviceId;

    public CloudFileUpload(AppContext appContext) {
        super(appContext);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Name, type and save time always; size, file and device only when set. */
    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("type", type);
        params.put("lasttime", String.valueOf(saveTime));
        if (size > 0) params.put("size", String.valueOf(size));
        if (file != null && !file.isEmpty()) params.put("file", file);
        if (deviceId != null && !deviceId.isEmpty()) params.put("deviceid", deviceId);
        return params;
    }
}
