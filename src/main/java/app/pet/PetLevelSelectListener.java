/*
 * Updates the pet screen whenever its pet list snaps to a new item. It stores the snapped item as
 * the selected level, fades the background from the old level's color to the new one, and shows or
 * hides the arrows at the ends of the list. It then switches between the unlocked and locked pet
 * views depending on whether the selected level exceeds the fragment's petLevel, and reports each
 * selection to analytics with the level number.
 */
package app.pet;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.calvidex.waterreminder.main.pet.PetDayUtil;
import com.calvidex.waterreminder.R;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PetLevelSelectListener implements GravitySnapHelper.SnapListener {
    public final PetFragment fragment;

    public PetLevelSelectListener(PetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSnap(int i2) {
        // With no pets loaded the snap is ignored entirely, so the stored selected level stays
        // unchanged and no event is sent.
        if (!fragment.pets.isEmpty()) {
            // animate the color from the previously selected level to the new one
            int prevColor = fragment.activity.getResources().getColor(PetDayUtil.getPetColorRes(PetDayUtil.getSelectedLevel(), fragment.petLevel));
            // Positions are 0-based and levels 1-based, so snapping to position 2 stores level 3;
            // the previous color has to be read before this call, since afterwards
            // getSelectedLevel returns the new level.
            PetDayUtil.setSelectedLevel(i2 + 1);
            int selectedColor = fragment.activity.getResources().getColor(PetDayUtil.getPetColorRes(PetDayUtil.getSelectedLevel(), fragment.petLevel));
            ValueAnimator colorAnimator = ValueAnimator.ofArgb(prevColor, selectedColor);
            // Each frame of the fade is delivered to a PetBackgroundFragmentListener built on this
            // fragment.
            colorAnimator.addUpdateListener(new PetBackgroundFragmentListener(fragment));
            colorAnimator.setDuration(100L);
            colorAnimator.start();
            if (PetDayUtil.getSelectedLevel() == 1) {
                fragment.getView().findViewById(R.id.petLeftArrowLottieView).setVisibility(View.INVISIBLE);
            } else {
                fragment.getView().findViewById(R.id.petLeftArrowLottieView).setVisibility(View.VISIBLE);
            }
            // The right arrow hides only when the level exceeds pets.size(): with 4 pets it stays
            // visible up to level 4 and hides from level 5.
            if (PetDayUtil.getSelectedLevel() > fragment.pets.size()) {
                fragment.getView().findViewById(R.id.petRightArrowLottieView).setVisibility(View.INVISIBLE);
            } else {
                fragment.getView().findViewById(R.id.petRightArrowLottieView).setVisibility(View.VISIBLE);
            }
            // Levels above petLevel are still locked, so the plant and bubble images are hidden,
            // the pet animation is paused, and the unlock description replaces the pet's name.
            if (PetDayUtil.getSelectedLevel() > fragment.petLevel) {
                fragment.getView().findViewById(R.id.aquaticPlantsImageView).setVisibility(View.INVISIBLE);
                fragment.getView().findViewById(R.id.aquaticBubbleImageView).setVisibility(View.INVISIBLE);
                if (fragment.petAnimator != null) {
                    fragment.petAnimator.pause();
                }
                fragment.getView().findViewById(R.id.unlockedPetDescGroup).setVisibility(View.GONE);
                fragment.getView().findViewById(R.id.unlockPetDescGroup).setVisibility(View.VISIBLE);
            } else {
                fragment.getView().findViewById(R.id.aquaticPlantsImageView).setVisibility(View.VISIBLE);
                fragment.getView().findViewById(R.id.aquaticBubbleImageView).setVisibility(View.VISIBLE);
                if (fragment.petAnimator != null) {
                    fragment.petAnimator.resume();
                }
                RecyclerView.Adapter adapter = (((GravitySnapRecyclerView) fragment.getView().findViewById(R.id.petRecyclerView)).getAdapter());
                Intrinsics.checkNotNull(adapter);
                // Passes payload 100 so the adapter can rebind just this item partially; what the
                // payload does is up to the adapter.
                adapter.notifyItemChanged(i2, 100);
                fragment.getView().findViewById(R.id.unlockedPetDescGroup).setVisibility(View.VISIBLE);
                fragment.getView().findViewById(R.id.unlockPetDescGroup).setVisibility(View.GONE);
                ((AppCompatTextView) fragment.getView().findViewById(R.id.unlockedPetTextView)).setText(fragment.pets.get(PetDayUtil.getSelectedIndex()).getName());
            }
            String level = String.valueOf(PetDayUtil.getSelectedLevel());
            HashMap<String, String> map = new HashMap<>();
            map.put("level", level);
            MobclickAgent.onEvent(fragment.activity, "pet_selected", map);
        }
    }
}
