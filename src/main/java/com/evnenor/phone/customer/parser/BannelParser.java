/*
 * Reads a 200 reply's data, a JSON array, into a list of BannelVo.
 */
package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evnenor.phone.customer.domain.BannelVo;

import java.util.List;

/**
 * data: an array of BannelVo.
 */
public class BannelParser extends BaseParser<List<BannelVo>> {

	public BannelParser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected List<BannelVo> parseJSON(String data) {
		// parseArray takes the element class directly, so no TypeReference is needed; each array
		// element becomes one BannelVo.
		return JSON.parseArray(data, BannelVo.class);
	}
}
