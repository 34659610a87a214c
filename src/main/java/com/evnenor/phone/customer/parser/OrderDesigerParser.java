/*
 * Reads a 200 reply's data into a page of OrderDesignerVo rows for the designer lists.
 */
package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evnenor.phone.customer.domain.OrderDesignerVo;
import com.evnenor.phone.customer.domain.PageVo;

/**
 * data: a page of OrderDesignerVo.
 */
public class OrderDesigerParser extends BaseParser<PageVo<OrderDesignerVo>> {

	public OrderDesigerParser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected PageVo<OrderDesignerVo> parseJSON(String data) {
		// fastjson fills each row through its setters; the TypeReference keeps OrderDesignerVo as
		// the element type at run time.
		return JSON.parseObject(data, new TypeReference<PageVo<OrderDesignerVo>>() {
		});
	}
}
