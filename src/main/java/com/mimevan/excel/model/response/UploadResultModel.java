/*
 * Gson-mapped model holding a single "url" string, with a getter and setter.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class UploadResultModel extends BaseModel
{
	@Expose
	@SerializedName("url")
	String url;

	public UploadResultModel(MQManager $)
	{
		super($);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
