package com.mimevan.excel.model.response;

import c.e.a.v.a_2;
import c.e.a.v.c_2;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

/**
 * Result of an upload, holding only the resulting URL.
 */
public class UploadResultModel extends BaseModel
{
	@a_2
	@c_2("url")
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
