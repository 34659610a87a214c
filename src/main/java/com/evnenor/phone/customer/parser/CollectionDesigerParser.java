/*
 * Reads a 200 reply's data into a page of saved designers; any other status has already given null
 * in BaseParser.parse.
 */
package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evnenor.phone.customer.domain.CollectionDesingerVo;
import com.evnenor.phone.customer.domain.PageVo;

/**
 * data: a page of CollectionDesingerVo.
 */
public class CollectionDesigerParser extends BaseParser<PageVo<CollectionDesingerVo>> {

	public CollectionDesigerParser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected PageVo<CollectionDesingerVo> parseJSON(String data) {
		// Without the TypeReference subclass, erasure would leave pageItems holding JSON maps
		// instead of CollectionDesingerVo objects.
		return JSON.parseObject(data, new TypeReference<PageVo<CollectionDesingerVo>>() {
		});
	}
}
