package com.evnenor.phone.customer.domain;

import android.content.Context;

import com.evnenor.phone.customer.parser.BaseParser;

import java.util.Map;

/**
 * One request to the backend: the path under Config.HOST, the form fields, and the parser that
 * turns the reply into a result.
 */
public class RequestVo {
	public Context context;
	public String requestUrl;
	public Map<String, String> requestDataMap;
	public BaseParser<?> jsonParser;
}
