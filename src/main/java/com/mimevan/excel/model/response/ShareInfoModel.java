package com.mimevan.excel.model.response;

import c.e.a.v.a_2;
import c.e.a.v.c_2;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

/**
 * Share content with read-only accessors. finish starts as false and shareClick as 0 until
 * populated.
 */
public class ShareInfoModel extends BaseModel
{
	@a_2
	@c_2("share_image")
	String shareImage;

	@a_2
	@c_2("share_title")
	String shareTitle;

	@a_2
	@c_2("share_description")
	String shareDescription;

	@a_2
	@c_2("share_video")
	String shareVideo;

	@a_2
	@c_2("share_url")
	String shareUrl;

	@a_2
	@c_2("share_click")
	int shareClick;

	@a_2
	@c_2("step_image")
	String stepImage;

	@a_2
	@c_2("finish")
	boolean finish = false;

	public ShareInfoModel(MQManager $)
	{
		super($);
	}

	public int getShareClick() {
		return shareClick;
	}

	public String getShareDescription() {
		return shareDescription;
	}

	public String getShareImage() {
		return shareImage;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShareVideo() {
		return shareVideo;
	}

	public String getStepImage() {
		return stepImage;
	}

	public boolean isFinish() {
		return finish;
	}

}
