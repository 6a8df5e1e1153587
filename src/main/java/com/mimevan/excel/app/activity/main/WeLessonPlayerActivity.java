/*
 * Plays one item of a lesson made of numbered sessions, each holding numbered items, both counted
 * from 1. The lesson arrives either as a serialized model extra or as an id that is fetched
 * through LessonDetailManager. Either way, loading starts only after the tab bar has reported its
 * fragments, so the video and text fragments exist when dataIn hands them the current item. play,
 * playNext and playPrevious move the shared session/item position, and dataIn marks that item as
 * the only playing one, saves play history and refreshes the title. finish reports the final
 * position through an app event.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.app.dialog.main.SelectWeLessonItemDialog;
import com.mimevan.excel.app.fragment.main.WeLessonTextFragment;
import com.mimevan.excel.app.fragment.main.WeLessonVideoFragment;
import com.mimevan.excel.app.view.widget.header.HeaderTabLayout;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.realm.LessonPlayHistoryModel;
import com.mimevan.excel.model.response.LessonModel;

import java.util.List;

import callback.ResultCallback;
import max.main.android.dialog.DialogHelper;
import com.mimevan.excel.model.response.LessonItemModel;
import com.mimevan.excel.model.response.LessonSessionModel;
import app.account.LessonDetailManager;
import app.account.VideoViewRecorder;

import max.main.AppContext;
import max.main.android.widget.tab.MTabBarLayout;

public class WeLessonPlayerActivity extends AppBaseActivity {
    Element ll_mulu;
    Element rl_main;
    Element tab_bar_main;
    Element iv_back;
    Element tv_title;
    /**
     * Set once a lesson is shown or the first detail load begins; loadData reads it to ask for a
     * persisted result only on that first load.
     */
    boolean isInit = false;

    /**
     * Starts the player for a lesson known only by id; the lesson is then fetched in
     * onSetItemsFinish via loadData.
     */
    public static void open(AppContext context, String id, int session, int item) {
        Intent intent = new Intent(context.getContext(), WeLessonPlayerActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("session", session);
        intent.putExtra("item", item);
        context.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    /**
     * Passes the whole model, which getModel reads back with getSerializableExtra, so no network
     * load is needed.
     */
    public static void open(AppContext context, LessonModel model, int session, int item) {
        Intent intent = new Intent(context.getContext(), WeLessonPlayerActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("session", session);
        intent.putExtra("item", item);

        context.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    LessonModel lessonModel;
    /**
     * Both hold 1-based positions; 0 means the value has not yet been read from the intent.
     */
    int session = 0;
    int item = 0;

    String getId() {
        return getIntent().getStringExtra("id");
    }

    /**
     * Caches the model extra on first call; any failure reading it yields null, which makes
     * onSetItemsFinish fall back to loading by id.
     */
    LessonModel getModel() {

        try {
            if (lessonModel == null) {
                lessonModel = (LessonModel) getIntent().getSerializableExtra("model");
            }

            return lessonModel;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Lazily reads the session extra, defaulting to 1 when it is absent; once a nonzero value is
     * stored, the intent is no longer consulted.
     */
    int getSession() {
        if (session == 0) {
            session = getIntent().getIntExtra("session", 1);
        }
        return session;
    }

    int getItem() {
        if (item == 0) {
            item = getIntent().getIntExtra("item", 1);
        }
        return item;
    }

    /**
     * Converts the 1-based position to list indexes, e.g. session 2, item 3 reads
     * sessions[1].items[2]; a position past either list throws.
     */
    LessonItemModel getLessonItemModel() {
        if (lessonModel != null) {
            List<LessonSessionModel> sessions = lessonModel.getSessions();
            return sessions.get(getSession() - 1).getItems().get(getItem() - 1);
        } else {
            return null;
        }
    }

    @Override
    public void finish() {
        // 通知课程更新播放进度
        Bundle params = new Bundle();
        // Reports the last position so the course list can update its progress; getSession and
        // getItem fall back to the intent if nothing has been played.
        params.putInt("session", getSession());
        params.putInt("item", getItem());
        appContext.fireEvent("WeLessonActivity_Update_List", params);
        super.finish();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_welesson_player;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    /**
     * Hands the superclass an empty bundle in place of outState, so none of this activity's view
     * state is written.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * Uses the session and item fields directly, so it relies on dataIn having already filled them
     * through getSession and getItem. Example with sessions of 3 and 2 items: at 1.3 the item is
     * the last of its session, so it moves to 2.1; at 2.2, the last of the last session, it
     * returns without playing.
     */
    public void playNext() {
        int newSession, newItem;

        if (item >= lessonModel.getSessions().get(session - 1).getItems().size()) {
            if (session >= lessonModel.getSessions().size()) {
                return;
            }
            newSession = session + 1;
            newItem = 1;
        } else {
            newSession = session;
            newItem = item + 1;
        }

        play(newSession, newItem);
    }

    /**
     * Mirrors playNext: from 2.1 it steps back to the last item of session 1 (1.3 in the example
     * above), and at 1.1 it does nothing.
     */
    public void playPrevious() {
        int newSession, newItem;

        if (item <= 1) {
            if (session <= 1) {
                return;
            }
            newSession = session - 1;
            newItem = lessonModel.getSessions().get(newSession - 1).getItems().size();
        } else {
            newSession = session;
            newItem = item - 1;
        }

        play(newSession, newItem);
    }

    /**
     * True for every position except the very first item, 1.1.
     */
    public boolean hasPrevious() {
        if (session != 1 || item != 1 ) {
            return true;
        }
        return  false;
    }

    /**
     * True unless the position is the last item of the last session; needs lessonModel to be
     * loaded.
     */
    public boolean hasNext() {
        if (session != lessonModel.getSessions().size() || item != lessonModel.getSessions().get(session - 1).getItems().size()) {
            return true;
        }
        return  false;
    }

    WeLessonVideoFragment weLessonVideoFragment;
    WeLessonTextFragment weLessonTextFragment;

    /**
     * Ignores positions below 1 or a missing lesson; larger positions are not range-checked here
     * and would throw on the list lookup.
     */
    public void play(int newSession, int newItem) {
        if(newSession < 1 || newItem < 1) return;
        if (lessonModel == null) return;

        LessonItemModel lessonItem = lessonModel.getSessions().get(newSession - 1).getItems().get(newItem - 1);

        // A locked item leaves the position unchanged and asks the user; confirming closes the
        // player and fires the unlock event, while cancelling does nothing.
        if (lessonItem.isNeedLocked()) {

            appContext.confirm("本节课需要解锁后才可以继续观看，是否要解锁？", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {
                    finish();
                    appContext.fireEvent("WeLessonActivity_Unlock");
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {

                }
            });

            return;
        }

        // The position is stored only after the lock check, so dataIn and the dialog see the new
        // item.
        session = newSession;
        item = newItem;



        dataIn(true);
        // The item dialog is created only on the first tap of ll_mulu; if it exists, it is
        // refreshed and closed after a pick.
        if(selectWeLessonItemDialog != null) {
            selectWeLessonItemDialog.notifyUpdateData();
            selectWeLessonItemDialog.dismiss();
        }
    }

    SelectWeLessonItemDialog selectWeLessonItemDialog;

    void dataIn(boolean saveHistory) {
        if(lessonModel == null) return;

        LessonItemModel lessonItemModel = getLessonItemModel();
        // Selecting an item already flagged as playing only shows a toast and stops.
        if (lessonItemModel.isPlaying()) {
            appContext.toast("课程正在播放中");
            return;
        }

        // Every visible update sits inside this branch, so a call with false performs only the
        // playing check above.
        if(saveHistory) {
            // Clears the playing flag on every item first, so exactly one item ends up marked.
            List<LessonSessionModel> sessions = lessonModel.getSessions();
            for (LessonSessionModel lessonSession : sessions) {
                for (LessonItemModel item1 : lessonSession.getItems()) {
                    item1.setPlaying(false);
                }
            }

            lessonItemModel.setPlaying(true);
            LessonPlayHistoryModel playHistoryModel = lessonModel.getPlayHistoryModel();
            // History fields are written only when the model carries a history record.
            if(playHistoryModel != null) {
                playHistoryModel.saveSession(session);
                playHistoryModel.saveItem(item);
                playHistoryModel.saveImage(lessonModel.getImage());
                playHistoryModel.saveTitle(lessonModel.getTitle());
                playHistoryModel.saveItemTitle(lessonItemModel.getName());
                playHistoryModel.savePlayTime(appContext.util().time().now());
                playHistoryModel.saveIsWeLesson(true);
            }

            VideoViewRecorder.create(appContext).record(lessonModel.getId());
            if (weLessonVideoFragment != null) weLessonVideoFragment.setLessonItem(getLessonItemModel());
            if (weLessonTextFragment != null) weLessonTextFragment.setLessonItem(getLessonItemModel());

            // The title shows the dotted position, e.g. "2.3 " followed by the item name.
            tv_title.text(getSession() + "." + getItem() + " " + lessonItemModel.getName());

            // The listener is reattached on each call; the dialog is built once with the position
            // at the first tap and is later kept current by play.
            ll_mulu.click(e -> {
                if (selectWeLessonItemDialog == null) {
                    selectWeLessonItemDialog = new SelectWeLessonItemDialog(appContext, lessonModel, getSession(), getItem());
                }
                selectWeLessonItemDialog.show();
            });
        }
    }

    @Override
    protected void onInit() {

        // Sets a black status bar with light icons, then pushes the content below it by the status
        // bar height plus appContext.px(10).
        mImmersionBar.barColorInt(appContext.util().color().parse("#000")).statusBarDarkFont(false).init();
        rl_main.marginTop(appContext.statusHeight() + appContext.px(10.0f));

        tab_bar_main.toView(HeaderTabLayout.class).getHeaderView().setPadding(0,0,0, appContext.px(40.0f));
        // Loading is driven from this listener: onSetItems captures the two fragments, then
        // onSetItemsFinish picks the data source.
        tab_bar_main.toView(HeaderTabLayout.class).setTabBarLayoutListener(new MTabBarLayout.TabBarLayoutListener() {
            @Override
            public boolean onSelectItem(int index, MTabBarLayout.TabItem item) {
                // Allows every tab selection.
                return true;
            }

            @Override
            public void onSelectedItem(int index, MTabBarLayout.TabItem item) {

            }

            @Override
            public void onSetItems(List<MTabBarLayout.TabItem> items) {
                for (MTabBarLayout.TabItem item : items) {
                    Fragment fragment = item.getFragment();
                    if (fragment instanceof WeLessonVideoFragment) {
                        weLessonVideoFragment =  ((WeLessonVideoFragment)fragment);
                    }
                    if (fragment instanceof WeLessonTextFragment) {
                        weLessonTextFragment = ((WeLessonTextFragment)fragment);
                    }
                }
            }

            @Override
            public void onSetItemsFinish(CommonTabLayout tabLayout) {
                lessonModel = getModel();

                // With a passed model, the flags are cleared so dataIn does not stop at its
                // already-playing check, then the stored position is shown; without one, the
                // lesson is fetched by id.
                if(lessonModel != null) {
                    rl_main.visible(0);
                    isInit = true;
                    List<LessonSessionModel> sessions = lessonModel.getSessions();
                    for (LessonSessionModel lessonSession : sessions) {
                        for (LessonItemModel item1 : lessonSession.getItems()) {
                            item1.setPlaying(false);
                        }
                    }

                    dataIn(true);
                } else {
                    loadData(getId(), true);
                }
            }
        });

        iv_back.click(e -> {
            finish();
        });
    }

    /**
     * Only the first call asks LessonDetailManager for a persisted result; dataIn then saves
     * history and updates the views only if the result reports isPersist.
     */
    void loadData(String id, boolean loading) {
        if(loading) appContext.openLoading();
        boolean persist = false;
        if (!isInit) {
            persist = true;
            isInit = true;
        }
        LessonDetailManager.create(appContext).loadLessonDetail(id, persist, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // visible(0) is View.VISIBLE, revealing the main content once loading ends.
                if(loading) {
                    appContext.closeLoading();
                    rl_main.visible(0);
                }

                if (result.isSuccess()) {
                    lessonModel = result.getDataAs(LessonModel.class);
                    dataIn(result.isPersist());
                } else {
                    appContext.toast(result.getMessage());
                    finish();
                }
            }
        });
    }
}
