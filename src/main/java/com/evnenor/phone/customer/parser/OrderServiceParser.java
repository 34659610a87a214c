/*
 * Reads a 200 reply's data into a page of a store's service items.
 */
package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evnenor.phone.customer.domain.OrderConfigInfoVo;
import com.evnenor.phone.customer.domain.PageVo;

/**
 * data: a page of OrderConfigInfoVo.
 */
public class OrderServiceParser extends BaseParser<PageVo<OrderConfigInfoVo>> {

	public OrderServiceParser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected PageVo<OrderConfigInfoVo> parseJSON(String data) {
		// Rows are OrderConfigInfoVo, which compare equal by attrName, so two items with the same
		// name count as one in contains or in a set.
		return JSON.parseObject(data, new TypeReference<PageVo<OrderConfigInfoVo>>() {
		});
	}
}
