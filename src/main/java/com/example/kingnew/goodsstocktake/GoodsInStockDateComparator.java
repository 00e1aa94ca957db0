/*
 * Sorts record maps newest first by their "datelong" string.
 */
package com.example.kingnew.goodsstocktake;

import java.util.Comparator;
import java.util.Map;

	class GoodsInStockDateComparator implements Comparator {
		final GoodsInStockDeatailActivity activity;

		GoodsInStockDateComparator(GoodsInStockDeatailActivity activity) {
			this.activity=activity;
		}

		public int compareDates(Map obj1, Map obj2) {
			// Arguments are swapped to sort descending; values compare as strings, so equal-length
			// digit strings order like numbers. A missing value throws.
			return ((String) obj2.get("datelong"))
					.compareTo((String) obj1.get("datelong"));
		}

		@Override
		public int compare(Object obj1, Object obj2) {
			return this.compareDates((Map) obj1, (Map) obj2);
		}
	}
