/*
 * Reads a 200 reply's data as one ClientVersion. It is built with the default constructor, so its
 * context and handler stay null.
 */
package com.evnenor.phone.customer.parser;

import com.alibaba.fastjson.JSON;
import com.evnenor.phone.customer.domain.ClientVersion;

/**
 * data: the newest ClientVersion.
 */
public class ClientVersionParser extends BaseParser<ClientVersion> {

	@Override
	protected ClientVersion parseJSON(String data) {
		return JSON.parseObject(data, ClientVersion.class);
	}
}
