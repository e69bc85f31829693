/*
 * Click handler bound to one row of an ItemAdapter; it forwards the clicked view and its stored
 * position to the adapter's item listener.
 */
package app.main.settings;

import android.view.View;

import app.dialog.OnItemClickListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * 设置项点击的事件类
 */
@SuppressWarnings("all")
public final class PositionClickListener implements View.OnClickListener {
    public final int position;
    public final ItemAdapter owner;

    public PositionClickListener(int position, ItemAdapter owner) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        ItemAdapter adapter = this.owner;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // A position of -1 is ignored, and so is a click that comes while the adapter has no item
        // listener.
        if (position != -1) {
            OnItemClickListener listener = adapter.getItemListener();
            if (listener != null) {
                Intrinsics.checkNotNullExpressionValue(view, "it");
                listener.onItemClick(view, position);
            }
        }
    }
}
