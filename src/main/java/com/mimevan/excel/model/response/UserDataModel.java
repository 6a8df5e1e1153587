/*
 * Gson-mapped pair of user counters read from "collect_num" and "post_num", each with a getter and
 * setter. An absent key leaves its counter at 0.
 */
package com.mimevan.excel.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class UserDataModel extends BaseModel
{
	@Expose
	@SerializedName("collect_num")
	int collectNum;

	@Expose
	@SerializedName("post_num")
	int postNum;

	public UserDataModel(MQManager $)
	{
		super($);
	}

	public int getCollectNum() {
		return collectNum;
	}

	public int getPostNum() {
		return postNum;
	}

	public void setCollectNum(int collectNum) {
		this.collectNum = collectNum;
	}

	public void setPostNum(int postNum) {
		this.postNum = postNum;
	}
}
