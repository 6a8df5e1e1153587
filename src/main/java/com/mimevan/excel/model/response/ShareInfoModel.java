/*
 * Gson-mapped share payload with image, title, description, video, URL, click count, step image
 * and finish flag, each bound to a snake_case JSON key. The class has getters but no setters.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class ShareInfoModel extends BaseModel
{
	@Expose
	@SerializedName("share_image")
	String shareImage;

	@Expose
	@SerializedName("share_title")
	String shareTitle;

	@Expose
	@SerializedName("share_description")
	String shareDescription;

	@Expose
	@SerializedName("share_video")
	String shareVideo;

	@Expose
	@SerializedName("share_url")
	String shareUrl;

	/**
	 * Parsed as an int; a missing key leaves 0.
	 */
	@Expose
	@SerializedName("share_click")
	int shareClick;

	@Expose
	@SerializedName("step_image")
	String stepImage;

	/**
	 * Starts as false; a "finish" value in the JSON overrides it.
	 */
	@Expose
	@SerializedName("finish")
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
