/*
 * Runs app-wide startup and hands out one shared AppComponent per process. On creation it
 * registers Element as the view-element class, then initialises the file-type table, the app
 * initializer, the downloader and Realm, in that order. getComponent builds the component on first
 * request and reuses it after that.
 */
package com.mimevan.excel.app;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

import component.AppComponent;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import constant.ExcelFileTypes;
import initializer.AppInitializer;
import max.main.android.MaxApplication;

public class App extends MaxApplication {
    private AppComponent component;
    /**
     * Casts the application context to App, so the running Application must be this class. The
     * component is created on the first call and reused after that.
     */
    public static AppComponent getComponent(Context context) {
        App app = (App) context.getApplicationContext();
        if(app.component == null) {
            app.component = app.createComponent();
        }
        return app.component;
    }

    private AppComponent createComponent() {
        return new AppComponent(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Done before any screen is built; the binders cast each view they find to Element.
        binder.binderElementClass(Element.class);

        ExcelFileTypes.init();

        AppInitializer.init(this);


        FileDownloader.setup(this);

        Realm.init(this);

        // When the stored schema no longer matches the model, Realm deletes the database instead
        // of migrating it, so locally stored records are lost.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build());
    }

}
