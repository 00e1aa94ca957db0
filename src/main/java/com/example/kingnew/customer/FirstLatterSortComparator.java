/*
 * Sorts customer maps by the uppercased "firstLatter" value of each, so "c" and "C" compare equal
 * and "A" comes before "b". Items must be Maps holding a String under that key.
 */
package com.example.kingnew.customer;

import java.util.Comparator;
import java.util.Map;

class FirstLatterSortComparator implements Comparator
{
    final CustomerListActivity activity;
    public int compareByFirstLatter(Map map, Map map1)
    {
        String s1 = ((String)map.get("firstLatter")).toUpperCase();
        String s2 = ((String)map1.get("firstLatter")).toUpperCase();
        return s1.compareTo(s2);
    }

    public int compare(Object obj, Object obj1)
    {
        return compareByFirstLatter((Map)obj, (Map)obj1);
    }

    FirstLatterSortComparator(CustomerListActivity customerlistactivity)
    {
        super();
        activity = customerlistactivity;
    }
}
