/*
 * Reads a 200 reply's data into a page of comments; other statuses have already given null in
 * BaseParser.
 */
package com.evnenor.phone.customer.parser;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evnenor.phone.customer.domain.DetailCommentVo;
import com.evnenor.phone.customer.domain.PageVo;

/**
 * data: a page of DetailCommentVo.
 */
public class DetailCommentParser extends BaseParser<PageVo<DetailCommentVo>> {

	public DetailCommentParser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected PageVo<DetailCommentVo> parseJSON(String data) {
		// The TypeReference keeps the generic type at run time, so pageItems holds DetailCommentVo
		// objects, not JSON maps.
		return JSON.parseObject(data, new TypeReference<PageVo<DetailCommentVo>>() {
		});
	}
}
