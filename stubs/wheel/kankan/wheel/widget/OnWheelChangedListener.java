/*
 * Replacement for the wheel picker library (stubs/, see README): not served by any registry.
 */
package kankan.wheel.widget;

/** Told when a wheel's current item changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
