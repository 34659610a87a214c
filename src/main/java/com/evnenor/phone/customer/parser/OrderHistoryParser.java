/*
 * Reads a 200 reply's data into a page of history rows, each an OrderVo with its nested
 * consumption list.
 */
package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evnenor.phone.customer.domain.OrderVo;
import com.evnenor.phone.customer.domain.PageVo;

/**
 * data: a page of OrderVo.
 */
public class OrderHistoryParser extends BaseParser<PageVo<OrderVo>> {

	public OrderHistoryParser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected PageVo<OrderVo> parseJSON(String data) {
		// The TypeReference keeps OrderVo as PageVo's element type, so each row is built as
		// OrderVo rather than a JSON map.
		return JSON.parseObject(data, new TypeReference<PageVo<OrderVo>>() {
		});
	}
}
