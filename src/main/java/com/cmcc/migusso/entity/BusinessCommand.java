/*
 * Pairs a request's parameter Bundle with the IPCCallback that receives its result; both are
 * stored as passed and only read afterwards.
 */
package com.cmcc.migusso.entity;

import android.os.Bundle;

import com.cmcc.migusso.service.IPCCallback;

/**
 * 一条待处理的请求：请求参数及结果回调
 */
public class BusinessCommand {

	private Bundle mValues;
	private IPCCallback mCallback;

	public BusinessCommand(Bundle values, IPCCallback callback) {
		mValues = values;
		mCallback = callback;
	}

	public Bundle getValues() {
		return mValues;
	}

	public IPCCallback getCallback() {
		return mCallback;
	}
}
