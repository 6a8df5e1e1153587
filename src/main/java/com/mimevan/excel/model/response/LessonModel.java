/*
 * Extends ArticleModel with a lesson's sessions and a need-to-buy flag from JSON. Its methods walk
 * the sessions and their items to count items and to find the first item with a non-blank video
 * URL. It also fetches or creates the play-history record keyed by the lesson id, and turns the
 * inherited resource cost into coins.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.realm.LessonPlayHistoryModel;

import java.util.List;

import m.query.main.MQManager;
import m.query.main.MQUtility;

public class LessonModel extends ArticleModel {

    public LessonModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("sessions")
    List<LessonSessionModel> sessions;

    @Expose
    @SerializedName("is_need_buy")
    boolean isNeedBuy;

    /**
     * Multiplies the resource count by 100, so 3 resources give 300 coins.
     */
    public int getConsumeCoin() {
        return getExtend().getConsumeResource() * 100;
    }

    public int getConsumeResource() {
        return getExtend().getConsumeResource();
    }

    /**
     * Positions are 1-based because each counter is incremented before the check, so the first
     * item of the first session yields {1, 1}. {0, 0} therefore means there are no sessions or no
     * item with a video URL. A session whose item list is null is skipped but still counted toward
     * later session numbers.
     */
    public int[] getDefaultPlay() {
        int[] index = new int[]{0, 0};
        if(sessions != null && sessions.size() != 0) {
            int sessionIndex = 0;
            for(LessonSessionModel session : sessions) {
                sessionIndex++;
                List<LessonItemModel> items = session.getItems();
                if(items != null) {
                    int itemIndex = 0;
                    for(LessonItemModel item : items) {
                        itemIndex++;
                        if($().util().str().isNotBlank(item.getVideoUrl())) {
                            index[0] = sessionIndex;
                            index[1] = itemIndex;
                            return index;
                        }
                    }
                }
            }
            return index;
        }

        return index;
    }

    /**
     * Sums the sizes of all non-null item lists; returns 0 when sessions is null or empty.
     */
    public int getLessonItemCount() {
        if(sessions != null && sessions.size() != 0) {
            int count = 0;
            for(LessonSessionModel session : sessions) {
                List<LessonItemModel> items = session.getItems();
                if(items != null) {
                    count += items.size();
                }
            }

            return count;
        }

        return 0;
    }

    /**
     * If no record exists for this lesson id, creates one with session 0, item 0, current time 0,
     * user "0", an empty title and now as the play time. It passes that record to
     * LessonPlayHistoryModel.add and returns it.
     */
    public LessonPlayHistoryModel getPlayHistoryModel() {
        LessonPlayHistoryModel model = LessonPlayHistoryModel.get(getId());
        if(model == null) {
            model = new LessonPlayHistoryModel();
            model.setId(getId());
            model.setCurrTime(0L);
            model.setPlayTime(MQUtility.instance().date().time());
            model.setItem(0);
            model.setSession(0);
            model.setUserId("0");
            model.setItemTitle("");
            LessonPlayHistoryModel.add(model);
        }
        return model;
    }

    public List<LessonSessionModel> getSessions() {
        return sessions;
    }

    public boolean isNeedBuy() {
        return isNeedBuy;
    }

    public void setNeedBuy(boolean needBuy) {
        isNeedBuy = needBuy;
    }

    public void setSessions(List<LessonSessionModel> sessions) {
        this.sessions = sessions;
    }
}
