/*
 * Gives the page index to request next.
 */
package com.telrivio.library.utils;

public class PageUtil {

	/** 已有size条时下一页的页码(从0开始)；最后一页不满时为总页数 */
	public static int getPage(int size, int pageSize) {
		// Ceiling division: 25 items in pages of 10 give 3, and 20 give 2.
		return (size + pageSize - 1) / pageSize;
	}
}
