/*
 * Handles a tap on one entry of the drink type list. A tap on the shared setting entry acts only
 * while the view is in DRINK_TYPE_SHOWED. It marks the view MOVING, prepares the settings panel,
 * refreshes the add-drink label and slides the panel in over 250 ms;
 * DrinkSettingShownAnimatorListener then sets DRINK_SETTING_SHOWED. A tap on a locked type by a
 * non-member opens UnlockDrinkDialog through the host BaseActivity. Any other tap makes the type
 * the view's selection, rebinds the list and redraws the volume text.
 */
package app.drink.switchview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserManager;
import app.core.BaseActivity;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.data.bean.DrinkType;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class DrinkTypeClickListener implements View.OnClickListener {

    /**
     * Captured when the listener was created, not read again at click time.
     */
    public final int position;
    public final DrinkType drinkType;
    public final SwitchDrinkView drinkView;
    public final SwitchDrinkView.DrinkTypeAdapter adapter;

    public DrinkTypeClickListener(int position, DrinkType drinkType, SwitchDrinkView drinkView,
                                  SwitchDrinkView.DrinkTypeAdapter adapter) {
        this.position = position;
        this.drinkType = drinkType;
        this.drinkView = drinkView;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View it) {
        int clickedPosition = position;
        DrinkType clickedType = drinkType;
        SwitchDrinkView switchView = drinkView;
        RecyclerView.Adapter typeAdapter = adapter;
        Intrinsics.checkNotNullParameter(switchView, "this$0");
        Intrinsics.checkNotNullParameter(typeAdapter, "this$1");

        // A position of -1 (RecyclerView.NO_POSITION) means the row had no adapter position when
        // this listener was made, so the click is ignored.
        if (clickedPosition == -1) {
            return;
        }
        Objects.requireNonNull(DrinkType.Companion);
        // The tapped type is compared by equality with the shared setting entry. That entry opens
        // the settings panel instead of becoming the selection.
        if (Intrinsics.areEqual(clickedType, DrinkType.setting)) {
            // Taps that arrive while the panel is moving or already shown are ignored. Setting
            // MOVING first stops a second tap from starting another animation.
            if (switchView.getViewState() == SwitchDrinkView.ViewState.DRINK_TYPE_SHOWED) {
                switchView.setViewState(SwitchDrinkView.ViewState.MOVING);
                // the settings panel is inflated and wired up only on first use
                ViewStub stub = (ViewStub) switchView.findViewById(R.id.settingViewStub);
                if (stub != null) {
                    stub.inflate();
                    // Setting items are loaded before the list below gets its adapter.
                    switchView.refreshSettingItems();

                    com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager bs = switchView.getDrinkTypeDragManager();
                    bs.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(switchView.getContext(), R.drawable.bg_material_shadow_z3));
                    // Drag setup: a drag starts on touch rather than on move, and each drop target
                    // is checked before an item may land there.
                    bs.setItemMoveMode(0);
                    bs.setCheckCanDropEnabled(true);
                    bs.setInitiateOnTouch(true);
                    bs.setInitiateOnMove(false);
                    bs.attachRecyclerView((RecyclerView) switchView.findViewById(R.id.drinkTypeSettingRecyclerView));

                    // The setting list gets a fixed size, a vertical LinearLayoutManager, the drag
                    // manager's wrapped version of the setting adapter and a draggable item
                    // animator.
                    RecyclerView recyclerView = (RecyclerView) switchView.findViewById(R.id.drinkTypeSettingRecyclerView);
                    recyclerView.setHasFixedSize(true);
                    RecyclerView recyclerView2 = (RecyclerView) switchView.findViewById(R.id.drinkTypeSettingRecyclerView);
                    Context context = switchView.getContext();
                    recyclerView2.setLayoutManager(new LinearLayoutManager(context));
                    ((RecyclerView) switchView.findViewById(R.id.drinkTypeSettingRecyclerView)).setAdapter(bs.createWrappedAdapter(switchView.getDrinkSettingAdapter()));
                    ((RecyclerView) switchView.findViewById(R.id.drinkTypeSettingRecyclerView))
                            .setItemAnimator(new com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator());
                    ImageView backButton = (ImageView) switchView.findViewById(R.id.backButton);
                    // The back button and the add-drink row get their handlers inside this block,
                    // so these handlers are attached once, together with the panel.
                    backButton.setOnClickListener(new SettingBackClickListener(switchView));
                    LinearLayout layout = (LinearLayout) switchView.findViewById(R.id.addDrinkTypeLayout);
                    layout.setOnClickListener(new DrinkSwitchClickListener(switchView));
                }

                UserManager userManager = UserManager.INSTANCE;
                String text;
                // Members see the add_customized_drink text and everyone else sees the other
                // string resource. This runs on every opening, outside the stub block, so a change
                // in membership shows the next time the panel opens.
                if (UserManager.readMemberFlag()) {
                    text = switchView.getContext().getString(R.string.add_customized_drink);
                } else {
                    text = switchView.getContext().getString(R.string.add_customized_drink_remove_ads);
                }
                ((TextView) switchView.findViewById(R.id.addDrinkTypeTextView)).setText(text);

                ((RecyclerView) switchView.findViewById(R.id.drinkTypeSettingRecyclerView)).scrollToPosition(0);

                Context context = switchView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                Intrinsics.checkNotNullParameter(context, "context");

                // slide the settings panel in from the right edge of the screen
                int width = context.getResources().getDisplayMetrics().widthPixels;
                ((RelativeLayout) switchView.findViewById(R.id.drinkTypeSettingLayout))
                        .setTranslationX(width);
                // Values run from 0 to the screen width over 250 ms, e.g. 0 to 1080 on a screen
                // 1080 pixels wide. Each update goes to DrinkSwitchTranslateListener along with
                // the width. The list was scrolled back to its top just before this.
                ValueAnimator ani = ValueAnimator.ofInt(0, width);
                ani.setDuration(250L);
                ani.addUpdateListener(new DrinkSwitchTranslateListener(switchView, width));
                ani.addListener(new DrinkSettingShownAnimatorListener(switchView));
                ani.start();
            }
        } else {
            UserManager userManager = UserManager.INSTANCE;
            // Members may pick locked types. Only a non-member tapping a locked type is stopped
            // and shown the unlock dialog.
            if (!UserManager.readMemberFlag() && clickedType.isLocked()) {
                Context context = switchView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // Passed to the dialog as its upgradeListener.
                UnlockDrinkAction upgradeAction = new UnlockDrinkAction(switchView);
                UnlockDrinkDialog dialog = new UnlockDrinkDialog(context, clickedType, upgradeAction);
                Context hostContext = switchView.getContext();
                // The dialog is shown only when the view's context is a BaseActivity. In any other
                // context the tap has no visible effect.
                BaseActivity hostBaseActivity = hostContext instanceof BaseActivity ? (BaseActivity) hostContext : null;
                if (hostBaseActivity != null) {
                    hostBaseActivity.showDialog(dialog);
                }
            } else {
                // The selection is stored on the view. The whole adapter is refreshed because the
                // previously selected row's position is not tracked here, and the volume text is
                // redrawn afterwards.
                switchView.selectedDrinkType = clickedType;
                typeAdapter.notifyDataSetChanged();
                switchView.updateVolumeText();
            }
        }
    }
}
