/*
 * Reads a 200 reply's data into a page of store rows for the store lists.
 */
package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evnenor.phone.customer.domain.OrderStoreVo;
import com.evnenor.phone.customer.domain.PageVo;

/**
 * data: a page of OrderStoreVo.
 */
public class OrderStoreParser extends BaseParser<PageVo<OrderStoreVo>> {

	public OrderStoreParser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected PageVo<OrderStoreVo> parseJSON(String data) {
		// The TypeReference keeps OrderStoreVo as the element type, so each row is filled through
		// its setters rather than left as a map.
		return JSON.parseObject(data, new TypeReference<PageVo<OrderStoreVo>>() {
		});
	}
}
