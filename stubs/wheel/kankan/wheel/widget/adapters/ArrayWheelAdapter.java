/*
 * Replacement for the wheel picker library (stubs/, see README): not served by any registry.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/** The items a wheel shows, from an array. */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    /**
     * An index out of range gives an empty string in this stub, where the library's adapter gives
     * null; items here are always turned into text with String.valueOf.
     */
    public CharSequence getItemText(int index) {
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : "";
    }
}
