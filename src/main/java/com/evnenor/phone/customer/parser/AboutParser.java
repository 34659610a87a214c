/*
 * Reads a 200 reply's data into a page of AboutVo rows.
 */
package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evnenor.phone.customer.domain.AboutVo;
import com.evnenor.phone.customer.domain.PageVo;

/**
 * data: a page of AboutVo.
 */
public class AboutParser extends BaseParser<PageVo<AboutVo>> {

	public AboutParser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected PageVo<AboutVo> parseJSON(String data) {
		// The anonymous TypeReference keeps PageVo's element type at run time, so pageItems holds
		// AboutVo objects rather than plain JSON maps.
		return JSON.parseObject(data, new TypeReference<PageVo<AboutVo>>() {
		});
	}
}
