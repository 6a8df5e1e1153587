// Stand-in for LFilePicker 1.8 (com.leon:lfilepickerlibrary, not on Maven Central): the builder that
// opens the file/folder picker (ui.LFilePickerActivity) for a result with "paths" (files) or "path" (folder).
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {
    private Activity activity;
    private String title;
    private String startPath;
    private String[] fileFilter;
    private boolean chooseMode = true;
    private boolean mutilyMode = true;
    private int requestCode;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    public LFilePicker withStartPath(String startPath) {
        this.startPath = startPath;
        return this;
    }

    public LFilePicker withFileFilter(String[] fileFilter) {
        this.fileFilter = fileFilter;
        return this;
    }

    /** true: pick files; false: pick a folder. */
    public LFilePicker withChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
        return this;
    }

    public LFilePicker withMutilyMode(boolean mutilyMode) {
        this.mutilyMode = mutilyMode;
        return this;
    }

    /** The picker draws plain text rows, so the icon style has no effect. */
    public LFilePicker withIconStyle(int iconStyle) {
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("path", startPath);
        intent.putExtra("fileFilter", fileFilter);
        intent.putExtra("chooseMode", chooseMode);
        intent.putExtra("mutilyMode", mutilyMode);
        activity.startActivityForResult(intent, requestCode);
    }
}
