/*
 * Reads a 200 reply's data into a page of works; other statuses have already given null in
 * BaseParser.
 */
package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evnenor.phone.customer.domain.DetailWorkVo;
import com.evnenor.phone.customer.domain.PageVo;

/**
 * data: a page of DetailWorkVo.
 */
public class DetailWorkParser extends BaseParser<PageVo<DetailWorkVo>> {

	public DetailWorkParser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected PageVo<DetailWorkVo> parseJSON(String data) {
		// The anonymous TypeReference tells fastjson to build each page item as DetailWorkVo
		// despite erasure.
		return JSON.parseObject(data, new TypeReference<PageVo<DetailWorkVo>>() {
		});
	}
}
