/*
 * Turns Chinese text into lowercase, toneless pinyin one char at a time with pinyin4j. The output
 * format is set once in the constructor and reused for every call.
 */
package com.braberia.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，用于好友按字母排序
 */
public class PinyinTool {

	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public PinyinTool() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * 汉字换成拼音，其它字符原样保留
	 */
	public String toPinYin(String str) throws BadHanyuPinyinOutputFormatCombination {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (pinyins != null && pinyins.length > 0) {
				// Where a character has several readings, only the first one returned is used;
				// other characters get null or no readings and are copied as they are.
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
