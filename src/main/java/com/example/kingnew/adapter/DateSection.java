/*
 * Holds one group for SectionAdapter: a header day string and a list of row maps. Rows are kept in
 * the order they are added and read back by index.
 */
package com.example.kingnew.adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One day of a list: the day shown in its header row and the rows of that day.
 */
public class DateSection {

	private final String day;
	private final List<Map> items = new ArrayList<Map>();

	public DateSection(String day) {
		this.day = day;
	}

	public String getDay() {
		return day;
	}

	public void addItem(Map item) {
		items.add(item);
	}

	/**
	 * The index is zero-based within this section; an index outside it makes the backing ArrayList
	 * throw.
	 */
	public Map getItem(int index) {
		return items.get(index);
	}

	public int getItemCount() {
		return items.size();
	}
}
