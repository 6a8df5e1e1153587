/*
 * Article variant whose extend record supplies the video file, its image and a coin price.
 * isUnLock is true when the file field is non-blank. Each accessor reads extend without a null
 * check.
 */
package com.mimevan.excel.model.response;

import m.query.main.MQManager;

public class VideoModel extends ArticleModel {

    public VideoModel(MQManager $) {
        super($);
    }

    public int getConsumeCoin() {
        return getExtend().getConsumeCoin();
    }

    public String getVideo() {
        return getExtend().getFile();
    }

    public String getVideoImage() {
        return getExtend().getVideoImage();
    }

    public boolean isUnLock() {
        return $().util().str().isNotBlank(getExtend().getFile());
    }
}
