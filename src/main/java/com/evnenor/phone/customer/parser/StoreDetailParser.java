/*
 * Reads a 200 reply's data as a single store with its designers.
 */
package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evnenor.phone.customer.domain.StoreDetailVo;

/**
 * data: one StoreDetailVo.
 */
public class StoreDetailParser extends BaseParser<StoreDetailVo> {

	public StoreDetailParser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected StoreDetailVo parseJSON(String data) {
		// parseObject with the class maps data's keys onto the public fields and builds
		// designerList as OrderDesignerVo rows.
		return JSON.parseObject(data, StoreDetailVo.class);
	}
}
