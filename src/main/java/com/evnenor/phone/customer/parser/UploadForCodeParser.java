/*
 * Reads a 200 reply's data into a page of uploaded pictures with their key codes.
 */
package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evnenor.phone.customer.domain.PageVo;
import com.evnenor.phone.customer.domain.UploadForCodeVo;

/**
 * data: a page of UploadForCodeVo.
 */
public class UploadForCodeParser extends BaseParser<PageVo<UploadForCodeVo>> {

	public UploadForCodeParser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected PageVo<UploadForCodeVo> parseJSON(String data) {
		// The anonymous TypeReference keeps UploadForCodeVo as the element type, so each row
		// carries its key, dateTime and expireStatus.
		return JSON.parseObject(data, new TypeReference<PageVo<UploadForCodeVo>>() {
		});
	}
}
