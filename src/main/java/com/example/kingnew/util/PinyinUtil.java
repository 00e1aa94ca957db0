/*
 * Converts Chinese text to pinyin with the pinyin4j library. toPinyin replaces each Han character
 * with its first lowercase, toneless reading, writing ü as v, and keeps other characters.
 * toPinyinInitials keeps only the first letter of each reading.
 */
package com.example.kingnew.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
	
	/**
	 * 汉字转换为汉语拼音
	 * @param chines 汉字
	 * @return 拼音
	 */
	public static String toPinyin(String chines){
		char[] nameChar = chines.toCharArray();
		String[] pinyins = new String[nameChar.length];
		String pinyin      = "";
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			for (char c : nameChar) {
				// Only characters in U+4E00 to U+9FA5 are converted and others pass through
				// unchanged; for a character with several readings only the first is used.
				if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
					pinyin+=PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat)[0];
				}else {
					pinyin+=Character.toString(c);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// If the format is rejected the loop stops and the pinyin built so far is returned.
			e.printStackTrace();
		}
		return pinyin;
	}
	
	/**
	 * 获取汉语拼音首字母
	 */
	public static String toPinyinInitials(String chinese){
		String pinyinName = "";
		for (int i = 0; i < chinese.length(); i++) {
			char nameChar = chinese.charAt(i);
			// Uses the library's default format, so readings carry tone numbers, but only the
			// first letter is kept: a reading such as zhong1 contributes z.
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(nameChar);
			// Characters without a reading get null and are kept as they are; empty input returns
			// an empty string.
			if (pinyins != null) {
				pinyinName += pinyins[0].charAt(0);
			}else {
				pinyinName += nameChar;
			}
		}
		return pinyinName;
	}
}
