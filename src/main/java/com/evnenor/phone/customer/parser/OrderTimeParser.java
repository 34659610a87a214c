/*
 * Reads a 200 reply's data, a JSON array, into one day's time slots.
 */
package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evnenor.phone.customer.domain.OrderTimeVo;

import java.util.List;

/**
 * data: an array of OrderTimeVo, a day's slots.
 */
public class OrderTimeParser extends BaseParser<List<OrderTimeVo>> {

	public OrderTimeParser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected List<OrderTimeVo> parseJSON(String data) {
		// Each element becomes one slot. When the busy key is missing, the int stays at 0, not 1.
		return JSON.parseArray(data, OrderTimeVo.class);
	}
}
