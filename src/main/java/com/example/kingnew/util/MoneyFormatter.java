/*
 * Formats a numeric string with grouping and two decimals, e.g. "1234.5" becomes "1,234.50"; null
 * or empty gives "0.00".
 */
package com.example.kingnew.util;

import java.text.DecimalFormat;

public class MoneyFormatter {
	
	static DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
	
	public static String formatMoney(String moneyStr) {
		if (moneyStr == null || moneyStr.equals("")) {
			moneyStr = "0.0";
		}
		
		return decimalFormat.format(Double.parseDouble(moneyStr));
	}
}
