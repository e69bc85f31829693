/*
 * Callback told whether a window has gained or lost focus.
 */
package app.dialog;

public interface OnWindowFocusChangedListener {
    void onWindowFocusChanged(boolean hasFocus);
}
