/*
 * Reads a 200 reply's data into a page of saved works; other statuses stop in BaseParser.parse
 * with null.
 */
package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evnenor.phone.customer.domain.CollectionWorkVo;
import com.evnenor.phone.customer.domain.PageVo;

/**
 * data: a page of CollectionWorkVo.
 */
public class CollectionWorkParser extends BaseParser<PageVo<CollectionWorkVo>> {

	public CollectionWorkParser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected PageVo<CollectionWorkVo> parseJSON(String data) {
		// The TypeReference subclass carries CollectionWorkVo as PageVo's element type, so each
		// row is built as that class.
		return JSON.parseObject(data, new TypeReference<PageVo<CollectionWorkVo>>() {
		});
	}
}
