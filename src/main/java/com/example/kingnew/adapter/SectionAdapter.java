/*
 * Flattens a list of DateSection objects into one ListView sequence in which each section adds a
 * header position followed by its rows. getItem walks the sections to map a flat position back to
 * a day string or a row map. getItemViewType, isEnabled and getView all rely on that same walk,
 * and they tell headers from rows by whether the item is a Map. Header and row views are recycled
 * separately because two view types are declared.
 */
package com.example.kingnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A list of day sections: each day's header row, then its rows (orderDate, Name, totalAmount,
 * goodsInfo and the show_pic mark). A header is not an entry and cannot be picked.
 */
public class SectionAdapter extends BaseAdapter {

	private static final int HEADER = 0;
	private static final int ITEM = 1;

	private final LayoutInflater inflater;
	/**
	 * Callers must pass a list of DateSection objects, because the loops below cast each element
	 * to that type.
	 */
	private List<DateSection> sections = new ArrayList<DateSection>();

	public SectionAdapter(Context context, List sections) {
		this.inflater = LayoutInflater.from(context);
		setData(sections);
	}

	public void setData(List sections) {
		// The list is kept as given, not copied, and nothing here calls notifyDataSetChanged, so
		// the caller must refresh the ListView after changing it.
		this.sections = sections;
	}

	public void setSections(List sections) {
		setData(sections);
	}

	@Override
	public int getCount() {
		int count = 0;
		for (DateSection section : sections) {
			// Each section takes one position for its header plus one per row, so a section of 3
			// rows counts 4.
			count += 1 + section.getItemCount();
		}
		return count;
	}

	/** The section's day for a header, the row's map for an entry. */
	@Override
	public Object getItem(int position) {
		for (DateSection section : sections) {
			if (position == 0) {
				return section.getDay();
			}
			if (position <= section.getItemCount()) {
				return section.getItem(position - 1);
			}
			// Skips this section's header and rows. Example with sections of 2 and 3 rows:
			// position 4 is past the first section (4 > 2), becomes 4 - 3 = 1, and in the second
			// section 1 <= 3 gives row index 0.
			position -= 1 + section.getItemCount();
		}
		// A position past the last section gives null, which getItemViewType treats as a header.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Headers are told apart only by not being a Map, so a row stored as anything else would
		// render as a header.
		return getItem(position) instanceof Map ? ITEM : HEADER;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		// A recycled convertView here was built for the header type, so it is known to contain
		// section_day.
		if (!(item instanceof Map)) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.section_header, parent, false);
			}
			((TextView) convertView.findViewById(R.id.section_day)).setText(String.valueOf(item));
			return convertView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.section_item, parent, false);
		}
		Map row = (Map) item;
		setText(convertView, R.id.orderDate, row.get("orderDate"));
		setText(convertView, R.id.Name, row.get("Name"));
		setText(convertView, R.id.totalAmount, row.get("totalAmount"));
		setText(convertView, R.id.goodsInfo, row.get("goodsInfo"));
		ImageView mark = (ImageView) convertView.findViewById(R.id.show_pic);
		// A missing or non-Integer show_pic clears the image, so a recycled row does not keep the
		// previous row's mark.
		if (row.get("show_pic") instanceof Integer) {
			mark.setImageResource((Integer) row.get("show_pic"));
		} else {
			mark.setImageDrawable(null);
		}
		return convertView;
	}

	private static void setText(View row, int id, Object value) {
		TextView view = (TextView) row.findViewById(id);
		view.setText(value == null ? "" : value.toString());
		// A null value hides the field, and a later non-null value on the recycled view makes it
		// visible again.
		view.setVisibility(value == null ? View.GONE : View.VISIBLE);
	}
}
