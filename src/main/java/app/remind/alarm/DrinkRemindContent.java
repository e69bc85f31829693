/*
 * A Parcelable DynamicContent that, when displayed, opens SplashActivity and passes the startFrom
 * value on as EXTRA_KEY_START_FROM. The value travels through a Parcel as a single string.
 * writeToParcel writes it, and ContentCreator reads it back through the Parcel constructor.
 */
package app.remind.alarm;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.core.AppContextHolder;
import app.screen.receiver.DynamicContent;

import com.calvidex.waterreminder.SplashActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DrinkRemindContent implements DynamicContent {
    public static final ContentCreator CREATOR = new ContentCreator(null);
    public String startFrom;

    @Override
    public int describeContents() {
        return 0;
    }

    public DrinkRemindContent(String str) {
        this.startFrom = str;
    }

    /**
     * Every instance returns the same key, whatever startFrom holds.
     */
    @Override
    public String getKey() {
        return "DrinkRemindUserPresentDynamicContent";
    }

    @Override
    public void display() {
        AppContextHolder.AppContext appContext = AppContextHolder.Companion;
        Intent intent = new Intent(appContext.getContext(), SplashActivity.class);
        // NEW_TASK is needed because the application context is not an activity. CLEAR_TOP with
        // SINGLE_TOP brings an existing SplashActivity forward and clears the activities above it,
        // rather than creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("EXTRA_KEY_START_FROM", this.startFrom);
        appContext.getContext().startActivity(intent);
    }

    public static final class ContentCreator implements Parcelable.Creator {
        public ContentCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new DrinkRemindContent(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new DrinkRemindContent[i];
        }
    }

    public DrinkRemindContent(Parcel source) {
        Intrinsics.checkNotNullParameter(source, "source");
        // This reads the one string that writeToParcel writes, so the two must stay in the same
        // order; a null startFrom comes back as null.
        this.startFrom = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(this.startFrom);
    }
}
