/*
 * Describes one row of a list: a title, an optional description and image, and two flags for a
 * line and a divider below it. Equality, hashing and toString all cover the same five fields.
 */
package app.main.settings;

import kotlin.jvm.internal.Intrinsics;

public final class MoreItem {
    public final String description;
    /**
     * This is the only non-final field, so the image can be replaced after construction. Because
     * equals and hashCode read its current value, changing it while the item is in a hash-based
     * collection breaks lookups.
     */
    public String image;
    public final boolean showBottomDivide;
    public final boolean showBottomLine;
    public final String title;

    public MoreItem(String title, String description, boolean showBottomLine, boolean showBottomDivide, String image, int mask) {
        this.title = title;
        this.description = description;
        this.showBottomLine = showBottomLine;
        this.showBottomDivide = showBottomDivide;
        // This overload keeps the supplied image
        this.image = image;
    }

    public MoreItem(String title, String description, boolean showBottomLine, boolean showBottomDivide, String image) {
        this.title = title;
        this.description = description;
        this.showBottomLine = showBottomLine;
        this.showBottomDivide = showBottomDivide;
        this.image = image;
    }

    @Override
    public final boolean equals(Object obj) {
        // Title, description and image are compared with Intrinsics.areEqual, which treats two
        // nulls as equal; the flags are compared directly.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MoreItem)) {
            return false;
        }
        MoreItem moreItem = (MoreItem) obj;
        if (!Intrinsics.areEqual(this.title, moreItem.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, moreItem.description)) {
            return false;
        }
        if (this.showBottomLine != moreItem.showBottomLine) {
            return false;
        }
        if (this.showBottomDivide != moreItem.showBottomDivide) {
            return false;
        }
        if (!Intrinsics.areEqual(this.image, moreItem.image)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses a 31-multiplier hash in field order, where null strings add 0 and flags add 1 or 0.
        // Example: title "A" (65), null description, showBottomLine false, showBottomDivide true
        // and a null image give (65·31³ + 1)·31 = 60028896.
        int result = this.title.hashCode() * 31;
        String description = this.description;
        result = (result + (description == null ? 0 : description.hashCode())) * 31;
        result = (result + (this.showBottomLine ? 1 : 0)) * 31;
        result = (result + (this.showBottomDivide ? 1 : 0)) * 31;
        String image = this.image;
        return result + (image != null ? image.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The text is labelled MoreData and desc rather than with the class and field names, which
        // matters when searching logs for these items.
        StringBuilder sb = new StringBuilder("MoreData(title=");
        sb.append(this.title);
        sb.append(", desc=");
        sb.append(this.description);
        sb.append(", showBottomLine=");
        sb.append(this.showBottomLine);
        sb.append(", showBottomDivide=");
        sb.append(this.showBottomDivide);
        sb.append(", image=");
        sb.append(this.image);
        sb.append(')');
        return sb.toString();
    }
}
