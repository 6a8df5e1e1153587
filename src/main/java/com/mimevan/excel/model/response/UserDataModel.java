package com.mimevan.excel.model.response;

import c.e.a.v.a_2;
import c.e.a.v.c_2;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

/**
 * Two per-user counters, collectNum and postNum, both ints that start at 0.
 */
public class UserDataModel extends BaseModel
{
	@a_2
	@c_2("collect_num")
	int collectNum;

	@a_2
	@c_2("post_num")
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
