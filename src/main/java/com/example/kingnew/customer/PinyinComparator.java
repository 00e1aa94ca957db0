/*
 * Orders contact maps by their usernamepinyin entries, ignoring case by uppercasing both before a
 * plain string comparison.
 */
package com.example.kingnew.customer;

import java.util.Comparator;
import java.util.Map;

class PinyinComparator implements Comparator {
    final CustomerTongXunListActivity activity;

    PinyinComparator(CustomerTongXunListActivity activity){
        this.activity = activity;
    }

    public int comparePinyin(Map c1, Map c2) {
        String pinyin1 = ((String) c1.get("usernamepinyin")).toUpperCase();
        String pinyin2 = ((String) c2.get("usernamepinyin")).toUpperCase();
        // For example, da and li become DA and LI, so DA sorts before LI.
        return pinyin1.compareTo(pinyin2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return comparePinyin((Map) o1, (Map) o2);
    }

}
