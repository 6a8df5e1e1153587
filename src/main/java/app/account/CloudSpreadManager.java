/*
 * Wraps the cloud spreadsheet endpoints for listing, reading, creating, renaming, updating,
 * deleting and converting workbooks. Each public method builds a URL through AppManager, sends it
 * with an inherited authGet, authPost or decrypt helper, and passes the reply to a response helper
 * that answers through the caller's ResultCallback. Local files are read and base64-encoded in a
 * background task, then posted from onFinish as a data URL such as
 * data:excel/xlsx;base64,<payload>. Cached reads first deliver a stored result and then tell the
 * network reply, through !hasCache, whether data was already shown.
 */
package app.account;

import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import callback.ResultCallback;
import constant.ExcelFileTypes;
import excel.util.FileUtil;
import max.main.AppContext;
import max.main.manager.RequestManager;
import com.mimevan.excel.model.response.CloudSpreadWorkBookCreateResultModel;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;
import com.mimevan.excel.model.response.ExcelFreeResultModel;
import com.mimevan.excel.model.response.CloudSpreadWorkBookExistModel;
import model.PdfConvertResult;
import model.SpreadFunctionTypeModel;
import request.CloudFileRename;
import request.CloudFileUpload;
import max.main.util.StringUtil;
import max.main.util.AsyncTaskRunner;

public class CloudSpreadManager extends BaseManager {
    public CloudSpreadManager(AppContext context) {
        super(context);
    }

    public static CloudSpreadManager create(AppContext context) {
        return new CloudSpreadManager(context);
    }

    /**
     * The reply is ignored, so callers get no success or failure signal from this request.
     */
    public void addUseCount() {
        String addUseCountUrl = AppManager.create(appContext).buildApiUrl("main/cloud/addusecount?token={TOKEN}");
        authGet(addUseCountUrl, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {

            }
        });
    }

    /**
     * The checks run in order (name, type, then a known type), and the first one that fails
     * reports its message and returns before any request. The type is upper-cased only for the
     * lookup in ExcelFileTypes.types, so "xlsx" is accepted when that set holds "XLSX", while the
     * data URL keeps the lower-case form.
     */
    public void createFile(CloudFileUpload model, ResultCallback callback) {
        if(appContext.util().str().isEmpty(model.getName())) {
            callBackError(callback, "请输入名称");
            return;
        }

        if(appContext.util().str().isEmpty(model.getType())) {
            callBackError(callback, "请选择文件类型");
            return;
        }

        String type = model.getType().toUpperCase();

        if(!ExcelFileTypes.types.contains(type)) {
            callBackError(callback, "无法识别文件类型");
            return;
        }

        String createUrl = AppManager.create(appContext).buildApiUrl("main/cloud/create?token={TOKEN}");

        // The file content is sent as a base64 data URL
        if(appContext.util().str().isNotEmpty(model.getFile())) {
            // Rewrites the caller's model in place, turning the raw base64 in file into a data
            // URL; an empty file field is left as it is and posted without content.
            model.setFile("data:excel/"+model.getType().toLowerCase()+";base64,"+ model.getFile());
        }

        // The success data is parsed as CloudSpreadWorkBookCreateResultModel, and uploadAndOpen
        // reads its id from that model to open the editor.
        authPost(createUrl, model.toParams(),(ResultCallback) response -> responseAuthResult(callback, CloudSpreadWorkBookCreateResultModel.class, response));
    }

    public void deleteFiles(List<String> ids, ResultCallback callback) {
        AppManager appManager = AppManager.create(appContext);

        // The ids are joined with commas into one id parameter, so ["a","b"] becomes id=a,b and
        // one request covers all of them.
        String deleteUrl = appManager.buildApiUrl("main/cloud/delete?id={0}&token={TOKEN}", StringUtil.getInstance().join(ids, ","));

        authGet(deleteUrl, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                responseAuthAction(callback, response);
            }
        });
    }

    /**
     * Asks the server whether a workbook with this name and type exists, and parses the reply as
     * CloudSpreadWorkBookExistModel.
     */
    public void checkExist(String name, String type, ResultCallback callback) {
        AppManager appManager = AppManager.create(appContext);
        String existUrl = appManager.buildApiUrl("main/cloud/exist?name={0}&type={1}&token={TOKEN}", name, type);

        authGet(existUrl, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                responseAuthResult(callback, CloudSpreadWorkBookExistModel.class, response);
            }
        });
    }

    /**
     * Works in two stages. run() reads and encodes the local file in the background and returns
     * null if the path cannot be opened. onFinish then either posts the data URL or reports a read
     * error when data is null.
     */
    public void convertToPdf(String path, String type, ResultCallback callback) {
        appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public Object run() {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
                return appContext.util().cipher().encode(appContext.util().file().readBytes(inputStream));
            }

            @Override
            public void onFinish(Object data) {
                HashMap<String, String> params = new HashMap<>();
                if(data != null) {
                    params.put("file", "data:excel/"+type.toLowerCase()+";base64,"+ (String) data);

                    // Uses buildWebUrl rather than buildApiUrl, passes false to authPost, and
                    // parses the reply as PdfConvertResult.
                    authPost(AppManager.create(appContext).buildWebUrl("webapi/cloud_spread/filetopdf?token={TOKEN}"), false,
                            params, new ResultCallback() {
                                @Override
                                public void onResult(ApiResult response) {
                                    responseAuthResult(callback, PdfConvertResult.class, response);
                                }
                            });
                } else {
                    callBackError(callback, "文件读取失败");
                }
            }
        });
    }

    /**
     * When useCache is set, a cached ExcelFreeResultModel is delivered first and hasCache records
     * whether one existed.
     */
    public void getFreeList(boolean useCache, ResultCallback callback) {
        AppManager appManager = AppManager.create(appContext);
        String freeUrl = appManager.buildApiUrl("main/cloud/free?token={TOKEN}");

        boolean hasCache = false;
        if(useCache) {
            hasCache = responseCacheResult(callback, ExcelFreeResultModel.class, freeUrl);
        }

        // The copy is needed because the anonymous callback can only read a final or effectively
        // final local.
        boolean finalHasCache = hasCache;
        // useCache is also handed to authGet, and !finalHasCache tells the helper whether this
        // network reply is the first data the caller sees.
        authGet(freeUrl, useCache, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                responseAuthResult(callback, ExcelFreeResultModel.class, !finalHasCache, response);
            }
        });
    }

    /**
     * This is the list form of the cached read: the cached page and the network page are both
     * parsed as CloudSpreadWorkBookModel items, keyed by the full URL including page and pageSize.
     */
    public void getCloudPage(int page, int pageSize, boolean useCache, ResultCallback callback) {
        AppManager appManager = AppManager.create(appContext);
        String getUrl = appManager.buildApiUrl("main/cloud/get?page={0}&pageSize={1}&token={TOKEN}", page, pageSize);

        boolean hasCache = false;
        if(useCache) {
            hasCache = responseCacheResultList(callback, CloudSpreadWorkBookModel.class, getUrl);
        }

        boolean finalHasCache = hasCache;
        authGet(getUrl, useCache, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                responseAuthResultList(callback, CloudSpreadWorkBookModel.class, !finalHasCache, response);
            }
        });
    }

    public void getDetail(String id, boolean useCache, ResultCallback callback) {
        getDetailWithOptions(id, useCache, true, callback);
    }

    /**
     * Cache delivery follows useCache, but the flag given to authGet is forceNetwork, so the two
     * are chosen separately; getDetail always passes true for forceNetwork.
     */
    public void getDetailWithOptions(String id, boolean useCache, boolean forceNetwork, ResultCallback callback) {
        AppManager appManager = AppManager.create(appContext);
        String detailUrl = appManager.buildApiUrl("main/cloud/detail?id={0}&token={TOKEN}", id);

        boolean hasCache = false;
        if(useCache) {
            hasCache = responseCacheResult(callback, CloudSpreadWorkBookModel.class, detailUrl);
        }

        boolean finalHasCache = hasCache;
        authGet(detailUrl, forceNetwork, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                responseAuthResult(callback, CloudSpreadWorkBookModel.class, !finalHasCache, response);
            }
        });
    }

    /**
     * Makes a plain GET through appContext with no token and no response helper, delivering the
     * raw body string.
     */
    public void fetchUrlContent(String url, ResultCallback callback) {
        // An empty url fails at once, and no request is sent.
        if(!appContext.util().str().isNotEmpty(url) || appContext.util().str().isEmpty(url)) {
            callBackError(callback, "数据读取失败");
            return;
        }

        // The app version is appended as the v query parameter, so the request is url?v=<version>.
        appContext.get(url+"?v="+appContext.util().appInfo().getVersion(), new RequestManager.RequestCallback() {
            @Override
            public void onError(RequestManager.HttpResponse response) {
                callBackError(callback);
            }

            @Override
            public void onSuccess(RequestManager.HttpResponse response) {
                // An empty body counts as failure and gets the same message as an empty url, while
                // a transport error gives the generic error.
                if(appContext.util().str().isNotEmpty(response.getBody())) {
                    callBackSuccessResult(callback, response.getBody());
                } else {
                    callBackError(callback, "数据读取失败");
                }
            }
        });
    }

    /**
     * Unlike the other reads, this method always tries the cache and fetches without a token
     * through decryptGet.
     */
    public void getSpreadFunctionList(ResultCallback callback) {
        AppManager appManager = AppManager.create(appContext);
        String listUrl = appManager.buildApiUrl("main/cloud/spreadfunctionlist");

        boolean hasCache = responseCacheResultList(callback, SpreadFunctionTypeModel.class, listUrl);

        decryptGet(listUrl, new RequestManager.RequestCallback() {
            @Override
            public void onError(RequestManager.HttpResponse response) {
                callBackError(callback);
            }

            @Override
            public void onSuccess(RequestManager.HttpResponse response) {
                // The URL and hasCache are passed on so that responseResultList can relate the
                // network list to the cached one.
                responseResultList(callback, SpreadFunctionTypeModel.class, listUrl, hasCache, response);
            }
        });
    }

    /**
     * The id travels in the URL, while name and type go in a CloudFileRename body; the reply only
     * reports success or failure.
     */
    public void rename(String id, String name, String type, ResultCallback callback) {
        String renameUrl = AppManager.create(appContext).buildApiUrl("main/cloud/rename?token={TOKEN}&id={0}", id);

        CloudFileRename fileRename = new CloudFileRename(appContext);
        fileRename.setName(name);
        fileRename.setType(type);

        authPost(renameUrl, fileRename.toParams(), new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                responseAuthAction(callback, response);
            }
        });
    }

    /**
     * Replaces a cloud workbook's content with a local file. A null type is rejected first and a
     * missing file second; otherwise the file is read and encoded in the background, and the body
     * is posted from onFinish.
     */
    public void update(String id, String localPath, String type, long lastTime, long oldLastTime, ResultCallback callback) {
        if(type == null) {
            callBackError(callback, "文件类型不正确");
            return;
        }

        String updateUrl = AppManager.create(appContext).buildApiUrl("main/cloud/update?id={0}&token={TOKEN}", id);

        // params is filled only in onFinish, after the background read has finished.
        HashMap<String, String> params = new HashMap<>();

        File file = new File(localPath);
        if(file.exists()) {
            // Read and encode the file off the main thread, then upload it
            appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
                @Override
                public Object run() {
                    try {
                        FileInputStream fis = new FileInputStream(file);
                        byte[] buffer = appContext.util().file().readBytes(fis);
                        return appContext.util().cipher().encode(buffer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onFinish(Object data) {
                    if(data != null) {
                        params.put("file", "data:excel/"+type.toLowerCase()+";base64,"+ (String) data);
                        // lasttime is always sent, but oldlasttime only when oldLastTime is
                        // positive, so a value of 0 or below leaves that field out.
                        params.put("lasttime", String.valueOf(lastTime));

                        // size is the file length in bytes, read when the body is built.
                        params.put("size", ""+file.length());
                        if(oldLastTime > 0) {
                            params.put("oldlasttime", String.valueOf(oldLastTime));
                        }

                        authPost(updateUrl, params, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult response) {
                                responseAuthAction(callback, response);
                            }
                        });
                    } else {
                        callBackError(callback, "文件读取失败");
                    }
                }
            });
        } else {
            callBackError(callback, "保存失败，文件不存在");
        }
    }

    /**
     * Converts a workbook that is already on the server, by its id, with no upload; it uses the
     * web URL and authDecryptGet and parses the reply as PdfConvertResult.
     */
    public void toPdf(String id, ResultCallback callback) {
        String toPdfUrl = AppManager.create(appContext).buildWebUrl("webapi/cloud_spread/topdf?token={TOKEN}&id={0}", id);

        authDecryptGet(toPdfUrl, false, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                responseAuthResult(callback, PdfConvertResult.class, response);
            }
        });
    }

    public void getFirstPageList(ResultCallback callback) {
        // Asks for page 1 with 50 items, with the cache on.
        getCloudPage(1, 50, true, callback);
    }

    /**
     * Returns silently when the user is not logged in. Otherwise the current AppBaseActivity's
     * checkExcelFreeUse decides whether uploadAndOpen runs, and the message string is passed along
     * for it.
     */
    public void uploadExcel(String path) {
        AuthManager userManager = AuthManager.create(appContext);

        if(!userManager.hasAuth()) {
            return;
        }

        appContext.getActivity(AppBaseActivity.class).checkExcelFreeUse(new Runnable() {
            @Override
            public void run() {
                uploadAndOpen(path);
            }
        }, false, "开通VIP才可以上传到云表格中并打开编辑！");
    }

    /**
     * The workbook name is the path's file name without its extension, and the type is that
     * extension upper-cased, which is the form createFile checks against ExcelFileTypes.
     */
    void uploadAndOpen(String path) {
        String type = FileUtil.getFileExtension(path).toUpperCase();
        String name = FileUtil.getFileNameWithoutExtension(path);

        CloudFileUpload upload = new CloudFileUpload(appContext);
        upload.setName(name);
        upload.setType(type);

        upload.setDeviceId(appContext.util().appInfo().getDeviceId());

        // The loading indicator opened here is closed on every outcome below: success, server
        // error or read failure.
        appContext.openLoading();
        appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public Object run() {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }

                return appContext.util().cipher().encode(appContext.util().file().readBytes(inputStream));
            }

            @Override
            public void onFinish(Object data) {
                if(data != null) {
                    // Only the raw base64 is stored here, because createFile adds the data URL
                    // prefix.
                    upload.setFile((String) data);

                    CloudSpreadManager.create(appContext).createFile(upload, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult response) {
                            if(response.isSuccess()) {
                                appContext.closeLoading();
                                // On success the indicator closes first, and the editor opens for
                                // the new id after a 200 ms delay.
                                appContext.util().async().delay(200L, new AsyncTaskRunner.DataLoadCallback() {
                                    @Override
                                    public void onFinish() {

                                        // This data shadows the outer onFinish parameter; it is
                                        // the parsed create result, not the encoded file.
                                        CloudSpreadWorkBookCreateResultModel data = response.getDataAs(CloudSpreadWorkBookCreateResultModel.class);
                                        String id = data.getId();

                                        SpreadEditActivity.openCloudId(appContext, id);
                                    }
                                });
                            } else {
                                appContext.toast(response.getMessage());
                                appContext.closeLoading();
                            }
                        }
                    });
                } else {
                    appContext.toast("文件解析失败");
                    appContext.closeLoading();
                }
            }
        });
    }
}
