/*
 * Realm record that links a resource id and url to a FileDownloader task id, and reads that task's
 * progress and state back. A downloadId of 0 means no task has been saved, and each progress or
 * status method returns 0 or false for it without asking FileDownloader. The local path is built
 * from the url under external storage and passed with the id to each status query. saveDownloadId
 * and saveUrl write inside their own transaction, which suits a managed object from get, while the
 * plain setters only change fields, which suits building an unmanaged object before add.
 */
package com.mimevan.excel.model.realm;

import android.os.Environment;

import excel.util.FileUtil;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import io.realm.DownloadResourceModelRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.File;

import max.main.JsonSerializer;

public class DownloadResourceModel extends RealmObject implements DownloadResourceModelRealmProxyInterface {
    String id;

    int downloadId;

    String url;

    public DownloadResourceModel() {
        // Managed proxy subclasses need their object context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * copyToRealm stores a copy. The object passed in stays unmanaged, and later setters on it do
     * not reach the database.
     */
    public static void add(final DownloadResourceModel downloadResourceModel) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(downloadResourceModel);
            }
        });
        realm.close();
    }

    /**
     * The Realm instance is left open, which the returned managed object needs to stay readable.
     * The result is null when no row has this id.
     */
    public static DownloadResourceModel get(String id) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(DownloadResourceModel.class).equalTo("id", id).findFirst();
    }

    public int getDownloadId() {
        return realmGet$downloadId();
    }

    public String getId() {
        return realmGet$id();
    }

    /**
     * Returns null for an empty url. Otherwise the file name and extension come from FileUtil
     * applied to the url, joined with a dot under the downloadfiles folder of external storage.
     */
    public String getPath() {
        if (JsonSerializer.getInstance().str().isEmpty(getUrl()))
            return null;

        return Environment.getExternalStorageDirectory() + "/yipei/downloadfiles/" +  FileUtil.getFileName(getUrl())
                + "." + FileUtil.getFileExtension(realmGet$url());
    }

    /**
     * Both byte counts are 0 while no task id is saved. Otherwise FileDownloader reports them for
     * that id.
     */
    public long getSoFarBytes() {
        if (getDownloadId() == 0)
            return 0;

        return FileDownloader.getImpl().getSoFar(getDownloadId());
    }

    public long getTotalBytes() {
        if (getDownloadId() == 0)
            return 0;

        return FileDownloader.getImpl().getTotal(getDownloadId());
    }

    public String getUrl() {
        return realmGet$url();
    }

    /**
     * With a nonzero downloadId the url must be non-empty, since a null path makes new File throw.
     * A file already at the path counts as finished even if FileDownloader no longer knows the
     * task.
     */
    public boolean isDownloadFinish() {
        if (getDownloadId() == 0)
            return false;

        if (new File(getPath()).exists())
            return true;

        //获取下载状态
        int status = FileDownloader.getImpl().getStatus(getDownloadId(), getPath());
        if (status == FileDownloadStatus.completed)
            return true;

        return false;
    }

    /**
     * True only for the paused status. An id of 0 or any other status gives false.
     */
    public boolean isDownloadPause() {
        if (getDownloadId() == 0)
            return false;

        //获取下载状态
        int status = FileDownloader.getImpl().getStatus(getDownloadId(), getPath());
        if (status == FileDownloadStatus.paused)
            return true;

        return false;
    }

    public boolean isDownloading() {
        if (getDownloadId() == 0)
            return false;

        //获取下载状态
        int status = FileDownloader.getImpl().getStatus(getDownloadId(), getPath());
        if (status == FileDownloadStatus.progress)
            return true;

        return false;
    }

    /**
     * True whenever the task is neither in progress nor finished. This includes an id of 0, a
     * paused task, or any status other than progress or completed without a file present.
     */
    public boolean isNeedDownload() {
        return !isDownloading() && !isDownloadFinish();
    }

    @Override
    public int realmGet$downloadId() {
        return downloadId;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$downloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    /**
     * On a managed object the proxy setter writes to the database, which needs the write
     * transaction opened here.
     */
    public void saveDownloadId(final int downloadId) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$downloadId(downloadId);
            }
        });
        realm.close();
    }

    public void saveUrl(final String url) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$url(url);
            }
        });
        realm.close();
    }

    public void setDownloadId(int downloadId) {
        realmSet$downloadId(downloadId);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }
}
