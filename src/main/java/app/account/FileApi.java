/*
 * Asks the server for a file's download details. It builds the endpoint URL, fills a FileRequest
 * with the id, name and project, and sends it with decryptPost. The reply reaches the caller's
 * ResultCallback either as an error or as a DownloadResult.
 */
package app.account;

import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.BaseManager;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.manager.RequestManager.HttpResponse;
import max.main.manager.RequestManager.RequestCallback;
import model.DownloadResult;
import request.FileRequest;

public class FileApi extends BaseManager {
    private FileApi(AppContext max) {
        super(max);
    }

    public static FileApi create(AppContext max){
        return new FileApi(max);
    }

    public void downloadFile(String name, String project, String id, ResultCallback resultCallback){
        AppManager appManager = AppManager.create(appContext);

        String url = appManager.buildApiUrl("main/wps/fileurl");

        FileRequest request = new FileRequest(appContext);
        // The file id goes into the request's url field. The endpoint URL is a separate value that
        // is passed to decryptPost on its own.
        request.setUrl(id);
        request.setName(name);
        request.setProject(project);

        decryptPost(url, request.build(), new RequestCallback() {
            @Override
            public void onError(HttpResponse response) {
                callBackError(resultCallback);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                responseResult(resultCallback, DownloadResult.class, response);
            }
        });
    }
}
