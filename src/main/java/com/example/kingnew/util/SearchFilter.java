/*
 * Builds a search result list one map per call: a map is skipped when an entry with the same
 * values under the given keys is already listed, and otherwise added if the keyword occurs in its
 * value under key or in PinyinUtil's full pinyin or initials of that value. Any exception, such as
 * a missing key or a null keyword, leaves the list unchanged.
 */
package com.example.kingnew.util;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchFilter {
    public static void addIfMatches(String keyword, List list, Map map, String key) {
        // Passing key twice makes the duplicate check compare that single key.
        SearchFilter.addIfMatches(keyword, list, map, key, key);
    }

    // Adds map to list if its value under key matches keyword directly or by pinyin,
    // unless an entry with equal values under key and secondKey is already in the list
    public static void addIfMatches(String keyword, List list, Map map, String key, String secondKey) {
        try {
            String value = map.get(key).toString();
            keyword.toCharArray();
            if (list.size() > 0) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Map existing = (Map) iterator.next();
                    if (map.get(key).toString().equals(existing.get(key).toString())
                            && map.get(secondKey).toString().equals(existing.get(secondKey).toString())) {
                        return;
                    }
                }
            }
            // Checks run in order and stop at the first hit: full pinyin with the keyword as
            // given, then lowercased, the raw value, then the initials both ways.
            if (PinyinUtil.toPinyin(value).contains(keyword)) {
                list.add(map);
                return;
            }
            if (PinyinUtil.toPinyin(value).contains(keyword.toLowerCase())) {
                list.add(map);
                return;
            }
            if (value.contains(keyword)) {
                list.add(map);
                return;
            }
            if (PinyinUtil.toPinyinInitials(value).contains(keyword)) {
                list.add(map);
                return;
            }
            if (!PinyinUtil.toPinyinInitials(value).contains(keyword.toLowerCase())) return;
            list.add(map);
        }
        catch (Exception exception) {
            return;
        }
    }
}
