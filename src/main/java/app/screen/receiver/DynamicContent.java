/*
 * Declares parcelable content that a registry identifies by key and shows on demand through
 * display().
 */
package app.screen.receiver;

import android.os.Parcelable;

public interface DynamicContent extends Parcelable {
    String getKey();

    void display();
}
