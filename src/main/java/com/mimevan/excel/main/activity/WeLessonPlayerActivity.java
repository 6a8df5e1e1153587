/*
 * Plays one lesson item, chosen by a 1-based session number and item number taken from the
 * launching intent. Once the tab bar has built its fragments, onInit either uses a LessonModel
 * passed in the intent or loads one by id through the lesson service. dataIn then marks the chosen
 * item as playing, saves play history, records the play, passes the item to the video and text
 * fragments and sets the title. play, playNext and playPrevious move between items across session
 * boundaries, and finish reports the final position through an event.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.dialog.SelectWeLessonItemDialog;
import com.mimevan.excel.main.fragment.WeLessonTextFragment;
import com.mimevan.excel.main.fragment.WeLessonVideoFragment;
import com.mimevan.excel.main.widget.tab.header.HeaderTabLayout;
import com.mimevan.excel.model.realm.LessonPlayHistoryModel;
import com.mimevan.excel.model.response.LessonItemModel;
import com.mimevan.excel.model.response.LessonModel;
import com.mimevan.excel.model.response.LessonSessionModel;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.callback.ResultCallback;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

public class WeLessonPlayerActivity extends BaseMainActivity {

    @MQBindElement(R.id.ll_mulu)
    ProElement ll_mulu;

    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    @MQBindElement(R.id.tab_bar_main)
    ProElement tab_bar_main;

    @MQBindElement(R.id.iv_back)
    ProElement iv_back;

    @MQBindElement(R.id.tv_title)
    ProElement tv_title;

    WeLessonVideoFragment weLessonVideoFragment;

    WeLessonTextFragment weLessonTextFragment;

    SelectWeLessonItemDialog selectWeLessonItemDialog;

    LessonModel lessonModel;

    /**
     * Set once the first model is in hand, so only the first loadData call asks the service to
     * load mp3 data.
     */
    boolean isInit = false;

    /**
     * Opens with a full model, so onInit can skip the network load; session and item are 1-based.
     */
    public static void open(MQManager $, LessonModel model, int session, int item) {
        Intent i = new Intent($.getContext(), WeLessonPlayerActivity.class);
        i.putExtra("model", model);
        i.putExtra("session", session);
        i.putExtra("item", item);
        $.getActivity(BaseActivity.class).startActivityAnimate(i);
    }

    /**
     * Opens with only an id, so onInit fetches the lesson through loadData.
     */
    public static void open(MQManager $, String id, int session, int item) {
        Intent i = new Intent($.getContext(), WeLessonPlayerActivity.class);
        i.putExtra("id", id);
        i.putExtra("session", session);
        i.putExtra("item", item);
        $.getActivity(BaseActivity.class).startActivityAnimate(i);
    }

    String getId() {
        return getIntent().getStringExtra("id");
    }

    /**
     * Caches the intent's model on first use; if reading or casting the extra throws, it returns
     * null and onInit falls back to loading by id.
     */
    LessonModel getModel() {
        try {
            if (lessonModel == null) {
                lessonModel = (LessonModel) getIntent().getSerializableExtra("model");
            }
            return lessonModel;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Zero means "not read yet": the getters then take the intent extras, defaulting to 1. Real
     * positions are 1-based, so zero never clashes with one.
     */
    int session = 0;
    int item = 0;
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
     * Turns 1-based positions into list indexes, e.g. session 2, item 3 reads
     * sessions[1].items[2]; returns null while no model is loaded.
     */
    LessonItemModel getLessonItemModel() {
        if (lessonModel != null) {
            return lessonModel.getSessions().get(getSession() - 1).getItems().get(getItem() - 1);
        }
        return null;
    }

    /**
     * With loading set, a spinner shows until the result arrives and rl_main is then revealed.
     */
    void loadData(String id, boolean loading) {
        if (loading) {
            $.openLoading();
        }

        boolean loadMp3 = false;
        if (!isInit) {
            loadMp3 = true;
            isInit = true;
        }

        AppServices.of($).lessonService().loadLesson(id, loadMp3, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (loading) {
                    $.closeLoading();
                    rl_main.visible(View.VISIBLE);
                }

                if (result.isSuccess()) {
                    // Must be computed before lessonModel is replaced. dataIn plays only for a
                    // cached result or the first model, so a later network result just swaps in
                    // the fresh model.
                    boolean firstResult = lessonModel == null;
                    lessonModel = result.parse(LessonModel.class);
                    dataIn(result.isFromCache() || firstResult);
                } else {
                    $.toast(result.getMessage());
                    // On failure the message is shown and the activity closes, and finish still
                    // fires the update event.
                    finish();
                }
            }
        });

    }

    /**
     * Does nothing without a model. If the selected item is already flagged as playing, it only
     * shows a toast, so picking the current item again does not restart it.
     */
    void dataIn(boolean needPlay) {
        if (lessonModel == null) {
            return;
        }

        LessonItemModel lesson = getLessonItemModel();
        if (lesson.isPlaying()) {
            $.toast("课程正在播放中");
            return;
        }

        if (needPlay) {
            // Clears every item's flag first, so the selected item is the only one left flagged as
            // playing.
            for (LessonSessionModel session: lessonModel.getSessions()) {
                for (LessonItemModel item : session.getItems()) {
                    item.setPlaying(false);
                }
            }

            lesson.setPlaying(true);

            LessonPlayHistoryModel lessonPlayHistoryModel = lessonModel.getPlayHistoryModel();
            // Saves the session and item fields directly; getLessonItemModel above has already
            // filled them from the intent if they were still zero.
            if (lessonPlayHistoryModel != null) {
                // 存播放记录
                lessonPlayHistoryModel.saveSession(session);
                lessonPlayHistoryModel.saveItem(item);
                lessonPlayHistoryModel.saveImage(lessonModel.getImage());
                lessonPlayHistoryModel.saveTitle(lessonModel.getTitle());
                lessonPlayHistoryModel.saveItemTitle(lesson.getName());
                lessonPlayHistoryModel.savePlayTime($.util().date().time());
                lessonPlayHistoryModel.saveIsWeLesson(true);
            }

            // 播放记录
            AppServices.of($).lessonRecord().addRecord(lessonModel.getId());

            if (weLessonVideoFragment != null) {
                weLessonVideoFragment.setLessonItem(getLessonItemModel());
            }

            if (weLessonTextFragment != null) {
                weLessonTextFragment.setLessonItem(getLessonItemModel());
            }

            // Title reads like "2.3 " followed by the item name.
            tv_title.text(getSession() + "." + getItem() + " " + lesson.getName());

            // The handler is set again on each play. The dialog is built once, with the position
            // at the first click, and play keeps it current through notifyUpdateData.
            ll_mulu.click(e -> {
                if (selectWeLessonItemDialog == null) {
                    selectWeLessonItemDialog = new SelectWeLessonItemDialog($, lessonModel, getSession(), getItem());
                }

                selectWeLessonItemDialog.show();
            });
        }
    }

    /**
     * Positions are 1-based, so only session 1, item 1 has no previous item.
     */
    public boolean hasPrevious() {
        return session != 1 || item != 1;
    }

    /**
     * Needs a loaded model. Returns false only at the last item of the last session.
     */
    public boolean hasNext() {
        return session != lessonModel.getSessions().size() || item != lessonModel.getSessions().get(session -1).getItems().size();
    }

    /**
     * Ignores positions below 1 or a missing model. For a locked item it asks to unlock;
     * confirming closes the player and fires the unlock event, cancelling does nothing, and the
     * current position stays.
     */
    public void play(int newSession, int newItem) {
        if (newSession < 1 || newItem < 1) {
            return;
        }
        if (lessonModel == null) {
            return;
        }
        if (lessonModel.getSessions().get(newSession - 1).getItems().get(newItem - 1).isNeedLocked()) {
            $.confirm("本节课需要解锁后才可以继续观看，是否要解锁？", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    finish();
                    $.fireEvent("WeLessonActivity_Unlock");
                }
            }, new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                }
            });
            return;
        }
        // Must be set before dataIn, which reads these fields to pick and show the item.
        session = newSession;
        item = newItem;

        dataIn(true);

        // Refreshes the picker so it shows the new position, then closes it.
        if (selectWeLessonItemDialog != null) {
            selectWeLessonItemDialog.notifyUpdateData();
            selectWeLessonItemDialog.dismiss();
        }
    }

    /**
     * E.g. at the last item of session 2 out of 3 sessions this plays 3.1. At the last item of the
     * last session it returns without playing.
     */
    public void playNext() {
        int newSession = this.session;
        int newItem = this.item;
        if (this.item >= lessonModel.getSessions().get(this.session - 1).getItems().size()) {
            if (this.session >= lessonModel.getSessions().size()) {
                return;
            } else {
                newSession += 1;
                newItem = 1;
            }
        } else {
            newItem += 1;
        }

        play(newSession, newItem);
    }

    /**
     * E.g. from 3.1 it plays the last item of session 2. From 1.1 it returns without playing.
     */
    public void playPrevious() {
        int newSession = this.session;
        int newItem = this.item;
        if (this.item <= 1) {
            if (this.session <= 1) {
                return;
            } else {
                newSession -= 1;
                newItem = lessonModel.getSessions().get(newSession - 1).getItems().size();
            }
        } else {
            newItem -= 1;
        }

        play(newSession, newItem);
    }

    // state is deliberately not persisted
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * The superclass writes into a fresh empty bundle instead of outState, so nothing the
     * framework would save reaches outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_welesson_player;
    }

    @Override
    protected void onInit() {

        // Black system bars with light status-bar icons.
        mImmersionBar
                .barColorInt($.util().color().parse("#000"))
                .statusBarDarkFont(false)
                .init();

        // Places the content below the status bar, plus a 10px gap.
        rl_main.marginTop($.statusHeight() + $.px(10));

        tab_bar_main.toView(HeaderTabLayout.class).getHeaderView().setPadding(0, 0, 0, $.px(40));

        // The listener captures both fragments before starting the first load, so dataIn can pass
        // the item to them.
        tab_bar_main.toView(HeaderTabLayout.class).setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
            @Override
            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> models) {
                for (MQTabBarLayout.MQTabBarItem model : models) {
                    Fragment fragment = model.getFragment();
                    if (fragment instanceof WeLessonVideoFragment) {
                        weLessonVideoFragment = (WeLessonVideoFragment) fragment;
                    }

                    if (fragment instanceof WeLessonTextFragment) {
                        weLessonTextFragment = (WeLessonTextFragment) fragment;
                    }
                }

            }

            @Override
            public void onSetItemsFinish(CommonTabLayout tabBarLayoutInstance) {
                // getId is the intent's id extra, which only the id-based open sets.
                AppServices.of($).lessonRecord().addRecord(getId());

                lessonModel = getModel();
                if (lessonModel != null) {
                    rl_main.visible(View.VISIBLE);
                    isInit = true;
                    // Clears any playing flags carried in the passed model, so dataIn's
                    // already-playing check does not reject the first play.
                    for (LessonSessionModel session: lessonModel.getSessions()) {
                        for (LessonItemModel item : session.getItems()) {
                            item.setPlaying(false);
                        }
                    }

                    dataIn(true);
                } else {
                    loadData(getId(), true);
                }

            }

            @Override
            public boolean onSelectItem(int id, MQTabBarLayout.MQTabBarItem model) {
                return true;
            }

            @Override
            public void onSelectedItem(int id, MQTabBarLayout.MQTabBarItem model) {

            }
        });

        iv_back.click(e -> {
            finish();
        });

    }

    /**
     * Sends the current position to the list screen before closing; the getters fall back to the
     * intent values if nothing was played.
     */
    @Override
    public void finish() {
        Bundle bundle = new Bundle();
        bundle.putInt("session", getSession());
        bundle.putInt("item", getItem());

        $.fireEvent("WeLessonActivity_Update_List", bundle);

        super.finish();
    }
}
