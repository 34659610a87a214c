/*
 * Reads a 200 reply's data into a page of feedback entries; other statuses have already given null
 * in BaseParser.
 */
package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evnenor.phone.customer.domain.FeedbackVo;
import com.evnenor.phone.customer.domain.PageVo;

/**
 * data: a page of FeedbackVo.
 */
public class FeedbackAllParser extends BaseParser<PageVo<FeedbackVo>> {

	public FeedbackAllParser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected PageVo<FeedbackVo> parseJSON(String data) {
		// The TypeReference subclass keeps FeedbackVo as the element type, so rows are not left as
		// JSON maps.
		return JSON.parseObject(data, new TypeReference<PageVo<FeedbackVo>>() {
		});
	}
}
