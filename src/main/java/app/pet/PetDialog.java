/*
 * Shows a full-width dialog for browsing pets. It has two lists: a horizontal snapping pager of
 * pet animations and a strip of illustrated-book cards. Each list has one more item than the pet
 * list, and that last slot is a placeholder. selectedIndex is the shared 0-based position. It
 * starts from the level stored in MMKV. selectPet changes it, fades the background colour, toggles
 * the arrows and the plant and bubble images, and refreshes the texts through updatePetInfo. Pets
 * at 1-based levels up to unlockedCount are unlocked and show animations, while later ones show
 * mask images.
 */
package app.pet;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.pet.PetData;
import com.tencent.mmkv.MMKV;

import java.util.List;

import app.core.BaseDialog;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class PetDialog extends BaseDialog {
    /**
     * Pets in display order; index i holds level i + 1, and its size fixes both adapters at size +
     * 1 items.
     */
    public final List<PetData> pets;
    /**
     * Number of unlocked levels counted from level 1; index i is unlocked when i + 1 <=
     * unlockedCount.
     */
    public final int unlockedCount;
    /**
     * Bound to the constructing thread's looper and used to post holder refreshes out of
     * onBindViewHolder.
     */
    public final Handler handler;
    /**
     * 0-based; may equal pets.size(), which is the placeholder slot.
     */
    public int selectedIndex;
    /**
     * Repeating 0 to 5dp to 0 animator built in onCreate; it runs only while the selected pet is
     * unlocked.
     */
    public ValueAnimator plantsAnimator;

    public PetDialog(Context context, List<PetData> list, int i) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "petDataList");
        this.pets = list;
        this.unlockedCount = i;
        this.handler = new Handler();
        Intrinsics.checkNotNullParameter("MMKV_PET_SELECTED_LEVEL", "key");
        // MULTI_PROCESS_MODE lets several processes of the app share this same store.
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // The stored value is a 1-based level defaulting to 1, so an empty store selects index 0
        // and a stored 4 selects index 3.
        this.selectedIndex = mmkv.getInt("MMKV_PET_SELECTED_LEVEL", 1) - 1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // Widens the dialog to the full screen width in pixels; the height stays as the window
        // already had it.
        WindowManager.LayoutParams attributes = window == null ? null : window.getAttributes();
        if (attributes != null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Intrinsics.checkNotNullParameter(context, "context");
            attributes.width = context.getResources().getDisplayMetrics().widthPixels;
        }
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setAttributes(attributes);
        }
        setContentView(R.layout.dialog_pet);
        ((AppCompatImageView) findViewById(R.id.closeImageView)).setOnClickListener(new PetDismissClickListener(this));
        PetDialog petDialog = this;
        Context context = getContext();
        // Values go 0 to 5dp and back to 0, so at density 3 each 2-second cycle runs 0 to 15 to 0
        // pixels.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, context.getResources().getDisplayMetrics().density * 5.0f, 0.0f);
        petDialog.plantsAnimator = ofFloat;
        if (ofFloat != null) {
            ofFloat.setDuration(2000L);
        }
        ValueAnimator valueAnimator = petDialog.plantsAnimator;
        if (valueAnimator != null) {
            valueAnimator.setInterpolator(new LinearInterpolator());
        }
        ValueAnimator valueAnimator2 = petDialog.plantsAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.addUpdateListener(new PetRecyclerAnimatorListener(this));
        }
        ValueAnimator valueAnimator3 = petDialog.plantsAnimator;
        if (valueAnimator3 != null) {
            // -1 is ValueAnimator.INFINITE, so the loop keeps going until selectPet cancels it for
            // a locked choice.
            valueAnimator3.setRepeatCount(-1);
            // Starts only for an unlocked selection: with unlockedCount 2, index 1 starts it and
            // index 2 does not.
            if (this.selectedIndex <= this.unlockedCount - 1) {
                valueAnimator3.start();
            }
        }
        // The pager uses a GridLayoutManager with one span and orientation 0, which lays pages
        // side by side horizontally. It opens at the stored selection, and settled snaps are
        // reported to PetBookPageListener.
        PetAdapter petAdapter = new PetAdapter();
        ((GravitySnapRecyclerView) findViewById(R.id.petRecyclerView)).setAdapter(petAdapter);
        ((GravitySnapRecyclerView) findViewById(R.id.petRecyclerView)).setLayoutManager(new GridLayoutManager(getContext(), 1, 0, false));
        ((GravitySnapRecyclerView) findViewById(R.id.petRecyclerView)).setSnapListener(new PetBookPageListener(this));
        ((GravitySnapRecyclerView) findViewById(R.id.petRecyclerView)).scrollToPosition(this.selectedIndex);
        // Only the left arrow is hidden at start, because index 0 has nothing before it.
        if (this.selectedIndex == 0) {
            ((LottieAnimationView) findViewById(R.id.petLeftArrowLottieView)).setVisibility(View.INVISIBLE);
        }
        ((LottieAnimationView) findViewById(R.id.petLeftArrowLottieView)).setOnClickListener(new PetLeftArrowClickListener2(this));
        ((LottieAnimationView) findViewById(R.id.petLeftArrowLottieView)).playAnimation();
        ((LottieAnimationView) findViewById(R.id.petRightArrowLottieView)).setOnClickListener(new PetDialogRightArrowClickListener(this));
        ((LottieAnimationView) findViewById(R.id.petRightArrowLottieView)).playAnimation();
        // The card strip has the same item count and starting position as the pager, laid out by a
        // horizontal LinearLayoutManager.
        IllustratedBookAdapter illustratedBookAdapter = new IllustratedBookAdapter();
        ((RecyclerView) findViewById(R.id.illustratedBookRecyclerView)).setAdapter(illustratedBookAdapter);
        ((RecyclerView) findViewById(R.id.illustratedBookRecyclerView)).setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        ((RecyclerView) findViewById(R.id.illustratedBookRecyclerView)).scrollToPosition(this.selectedIndex);
        // Fills the name, description and score for the starting selection.
        updatePetInfo();
        setOnDismissListener(new PetDialogDismissListener(this));
    }

    /**
     * Switches to pet i with a 100 ms colour fade from the old selection's level colour to the new
     * one's, then syncs the arrows, decorations and texts.
     */
    public final void selectPet(int i) {
        Resources resources = getContext().getResources();
        int i2 = this.selectedIndex + 1;
        // The start colour is read before selectedIndex changes. Unlocked levels 1 to 5 map to
        // their own colours, and anything locked or past level 5 gets pet_level_locked.
        int color = resources.getColor(i2 <= this.unlockedCount ? (i2 == 1 ? R.color.pet_level1 : i2 == 2 ? R.color.pet_level2 : i2 == 3 ? R.color.pet_level3 : i2 == 4 ? R.color.pet_level4 : i2 == 5 ? R.color.pet_level5 : R.color.pet_level_locked) : R.color.pet_level_locked);
        this.selectedIndex = i;
        Resources resources2 = getContext().getResources();
        int i3 = this.selectedIndex + 1;
        // Example: with unlockedCount 3, moving from index 1 to index 4 fades pet_level2 into
        // pet_level_locked.
        ValueAnimator ofArgb = ValueAnimator.ofArgb(color, resources2.getColor(i3 <= this.unlockedCount ? (i3 == 1 ? R.color.pet_level1 : i3 == 2 ? R.color.pet_level2 : i3 == 3 ? R.color.pet_level3 : i3 == 4 ? R.color.pet_level4 : i3 == 5 ? R.color.pet_level5 : R.color.pet_level_locked) : R.color.pet_level_locked));
        // Each animated colour value is handed to PetBackgroundColorListener.
        ofArgb.addUpdateListener(new PetBackgroundColorListener(this));
        ofArgb.setDuration(100L);
        ofArgb.start();
        if (this.selectedIndex == 0) {
            ((LottieAnimationView) findViewById(R.id.petLeftArrowLottieView)).setVisibility(View.INVISIBLE);
        } else {
            ((LottieAnimationView) findViewById(R.id.petLeftArrowLottieView)).setVisibility(View.VISIBLE);
        }
        // The right arrow hides only on the placeholder slot at index pets.size().
        if (this.selectedIndex > this.pets.size() - 1) {
            ((LottieAnimationView) findViewById(R.id.petRightArrowLottieView)).setVisibility(View.INVISIBLE);
        } else {
            ((LottieAnimationView) findViewById(R.id.petRightArrowLottieView)).setVisibility(View.VISIBLE);
        }
        // Locked or placeholder selections hide the plant and bubble images and cancel their
        // animator; unlocked ones show them and start it again.
        if (this.selectedIndex > this.unlockedCount - 1) {
            ((AppCompatImageView) findViewById(R.id.aquaticPlantsImageView)).setVisibility(View.INVISIBLE);
            ((AppCompatImageView) findViewById(R.id.aquaticBubbleImageView)).setVisibility(View.INVISIBLE);
            ValueAnimator valueAnimator = this.plantsAnimator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
        } else {
            ((AppCompatImageView) findViewById(R.id.aquaticPlantsImageView)).setVisibility(View.VISIBLE);
            ((AppCompatImageView) findViewById(R.id.aquaticBubbleImageView)).setVisibility(View.VISIBLE);
            ValueAnimator valueAnimator2 = this.plantsAnimator;
            if (valueAnimator2 != null) {
                valueAnimator2.start();
            }
        }
        updatePetInfo();
    }

    /**
     * Runs the values 1, 0.85, 1 over 200 ms and hands each one to ViewScaleAnimatorListener for
     * the given view.
     */
    public final void pulseView(View view) {
        ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, 0.85f, 1.0f);
        ofFloat.addUpdateListener(new ViewScaleAnimatorListener(view));
        ofFloat.setDuration(200L);
        ofFloat.start();
    }

    public final void updatePetInfo() {
        AppCompatTextView appCompatTextView;
        String string;
        // The placeholder slot, or any index past the list, shows the level-999 texts with a ? in
        // the score.
        if (this.selectedIndex >= this.pets.size()) {
            ((AppCompatTextView) findViewById(R.id.petNameTextView)).setText(getContext().getString(R.string.fish_level999_name));
            ((AppCompatTextView) findViewById(R.id.introDescTextView)).setText(getContext().getString(R.string.fish_level999_desc));
            ((AppCompatTextView) findViewById(R.id.petScoreTextView)).setText(getContext().getString(R.string.get_fish_score, "?"));
            return;
        }
        // Resource names are built from the 1-based level, so index 0 looks up fish_level1_name.
        // getIdentifier returns 0 when no such string exists, and getString then throws.
        int identifier = getContext().getResources().getIdentifier(AppUtils.concatIntString("fish_level", this.selectedIndex + 1, "_name"), "string", getContext().getPackageName());
        ((AppCompatTextView) findViewById(R.id.petNameTextView)).setText(getContext().getString(identifier));
        int identifier2 = getContext().getResources().getIdentifier(AppUtils.concatIntString("fish_level", this.selectedIndex + 1, "_desc"), "string", getContext().getPackageName());
        ((AppCompatTextView) findViewById(R.id.introDescTextView)).setText(getContext().getString(identifier2));
        // A score of 0 shows the first_pet text; any other score is filled into get_fish_score.
        if (this.pets.get(this.selectedIndex).getScore() == 0) {
            appCompatTextView = (AppCompatTextView) findViewById(R.id.petScoreTextView);
            string = getContext().getString(R.string.first_pet);
        } else {
            appCompatTextView = (AppCompatTextView) findViewById(R.id.petScoreTextView);
            string = getContext().getString(R.string.get_fish_score, String.valueOf(this.pets.get(this.selectedIndex).getScore()));
        }
        appCompatTextView.setText(string);
    }

    /**
     * Binds the pager pages: unlocked pets become Lottie animations, locked pets become mask
     * images, and the extra last page becomes a coming-soon image.
     */
    public final class PetAdapter extends RecyclerView.Adapter {

        public final class PetViewHolder extends RecyclerView.ViewHolder {
            public final ImageView maskImageView;
            public final LottieAnimationView petAnimationView;

            public PetViewHolder(View view) {
                super(view);
                Intrinsics.checkNotNullParameter(view, "itemView");
                LottieAnimationView lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.petLottieView);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "itemView.petLottieView");
                this.petAnimationView = lottieAnimationView;
                AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.petMaskImageView);
                Intrinsics.checkNotNullExpressionValue(appCompatImageView, "itemView.petMaskImageView");
                this.maskImageView = appCompatImageView;
            }
        }

        /**
         * One page past the pet list holds the coming-soon slot.
         */
        @Override
        public int getItemCount() {
            return PetDialog.this.pets.size() + 1;
        }

        public PetAdapter() {
            Intrinsics.checkNotNullParameter(PetDialog.this, "this$0");
        }

        /**
         * Payload binds still do a full bind first. Payload 100 on an unlocked page then posts
         * PetHolderRefreshRunnable, so it runs after binding has returned.
         */
        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
            PetViewHolder petViewHolder = (PetViewHolder) viewHolder;
            Intrinsics.checkNotNullParameter(petViewHolder, "holder");
            Intrinsics.checkNotNullParameter(list, "payloads");
            onBindViewHolder(petViewHolder, i);
            // Only the first payload is read, and it must be an Integer or the cast throws; pages
            // past unlockedCount ignore it.
            if (!list.isEmpty() && i + 1 <= PetDialog.this.unlockedCount && ((Integer) list.get(0)).intValue() == 100) {
                PetDialog.this.handler.post(new PetHolderRefreshRunnable(petViewHolder));
            }
        }

        @Override
        public PetViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            View inflate = LayoutInflater.from(PetDialog.this.getContext()).inflate(R.layout.item_pet_lottie, viewGroup, false);
            PetDialog petDialog = PetDialog.this;
            Context context = petDialog.getContext();
            // Item width is the screen width minus 48dp; height keeps a 0.56 ratio.
            int width = ((int) (float) context.getResources().getDisplayMetrics().widthPixels) - ((int) (context.getResources().getDisplayMetrics().density * 48.0f));
            // Example: a screen 1080 px wide at density 3 gives 1080 - 144 = 936 px wide and 936 *
            // 0.56 = 524 px high.
            inflate.setLayoutParams(new ConstraintLayout.LayoutParams(width, (int) (width * 0.56f)));
            Intrinsics.checkNotNullExpressionValue(inflate, "view");
            return new PetViewHolder(inflate);
        }

        public void onBindViewHolder(PetViewHolder petViewHolder, int i) {
            Intrinsics.checkNotNullParameter(petViewHolder, "holder");
            // i2 is the 1-based level shown on this page.
            int i2 = i + 1;
            if (i2 > PetDialog.this.unlockedCount) {
                if (i2 > PetDialog.this.pets.size()) {
                    // The coming-soon image is lifted by 15dp, which is 45 px at density 3.
                    petViewHolder.maskImageView.setTranslationY(-(PetDialog.this.getContext().getResources().getDisplayMetrics().density * 15.0f));
                    petViewHolder.maskImageView.setImageResource(R.drawable.pet_coming_soon);
                } else {
                    PetDialog petDialog = PetDialog.this;
                    petViewHolder.maskImageView.setImageResource(petDialog.getContext().getResources().getIdentifier(AppUtils.concatIntString("fish_level", i2, "_mask"), "drawable", petDialog.getContext().getPackageName()));
                    // Resets the lift, since a recycled holder may come from the coming-soon page.
                    petViewHolder.maskImageView.setTranslationY(0.0f);
                }
                petViewHolder.maskImageView.setVisibility(View.VISIBLE);
                // Locked pages keep the animation view invisible so only the mask shows.
                petViewHolder.petAnimationView.setVisibility(View.INVISIBLE);
                return;
            }
            petViewHolder.maskImageView.setVisibility(View.INVISIBLE);
            petViewHolder.petAnimationView.setVisibility(View.VISIBLE);
            // The asset folder records which level a holder last loaded. Rebinding the same level
            // keeps its running animation instead of reloading it.
            if (!Intrinsics.areEqual(petViewHolder.petAnimationView.getImageAssetsFolder(), "lottie/fish_level" + i2 + "/images")) {
                petViewHolder.petAnimationView.setAnimation(AppUtils.concatMixed5("lottie/fish_level", i2, "/fish_level", i2, ".json"));
                petViewHolder.petAnimationView.setImageAssetsFolder("lottie/fish_level" + i2 + "/images");
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            onBindViewHolder((PetViewHolder) viewHolder, i);
        }
    }

    /**
     * Binds the card strip: each card shows a pet image and a background that marks whether it is
     * the current selection.
     */
    public final class IllustratedBookAdapter extends RecyclerView.Adapter {

        public final class IllustratedBookViewHolder extends RecyclerView.ViewHolder {
            public final ImageView cardBgImageView;
            public final ImageView petImageView;

            public IllustratedBookViewHolder(View view) {
                super(view);
                Intrinsics.checkNotNullParameter(view, "itemView");
                AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.petImageView);
                Intrinsics.checkNotNullExpressionValue(appCompatImageView, "itemView.petImageView");
                this.petImageView = appCompatImageView;
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(R.id.cardBgImageView);
                Intrinsics.checkNotNullExpressionValue(appCompatImageView2, "itemView.cardBgImageView");
                this.cardBgImageView = appCompatImageView2;
            }
        }

        @Override
        public int getItemCount() {
            return PetDialog.this.pets.size() + 1;
        }

        public IllustratedBookAdapter() {
            Intrinsics.checkNotNullParameter(PetDialog.this, "this$0");
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            IllustratedBookViewHolder bookViewHolder = (IllustratedBookViewHolder) viewHolder;
            Intrinsics.checkNotNullParameter(bookViewHolder, "holder");
            View itemView = bookViewHolder.itemView;
            PetDialog petDialog = PetDialog.this;
            // Every bind attaches a fresh click listener that carries this card's position.
            itemView.setOnClickListener(new PetScrollClickListener(petDialog, i));
            int i2 = i + 1;
            ImageView imageView;
            int resId;
            // Locked and placeholder cards take this branch; unlocked cards use the level's big
            // drawable below.
            if (i2 > petDialog.unlockedCount) {
                // The extra last item is a placeholder card without a pet.
                if (i2 > petDialog.pets.size()) {
                    bookViewHolder.petImageView.setVisibility(View.INVISIBLE);
                    if (petDialog.selectedIndex == i) {
                        imageView = bookViewHolder.cardBgImageView;
                        resId = R.drawable.ic_unknown_pet_selected_illustrated_book_card_bg;
                    } else {
                        imageView = bookViewHolder.cardBgImageView;
                        resId = R.drawable.ic_unknown_pet_illustrated_book_card_bg;
                    }
                    imageView.setImageResource(resId);
                    return;
                }
                // A locked pet card shows its level's mask drawable, for example fish_level4_mask
                // at position 3.
                int identifier = petDialog.getContext().getResources().getIdentifier(AppUtils.concatIntString("fish_level", i2, "_mask"), "drawable", petDialog.getContext().getPackageName());
                bookViewHolder.petImageView.setImageResource(identifier);
                bookViewHolder.petImageView.setVisibility(View.VISIBLE);
                // A selected locked card gets the default selected background; unselected ones
                // fall through to the plain default at the end.
                if (petDialog.selectedIndex == i) {
                    imageView = bookViewHolder.cardBgImageView;
                    resId = R.drawable.ic_default_pet_selected_illustrated_book_card_bg;
                    imageView.setImageResource(resId);
                    return;
                }
            } else {
                int identifier2 = petDialog.getContext().getResources().getIdentifier(AppUtils.concatIntString("fish_level", i2, "_big"), "drawable", petDialog.getContext().getPackageName());
                bookViewHolder.petImageView.setImageResource(identifier2);
                bookViewHolder.petImageView.setVisibility(View.VISIBLE);
                if (petDialog.selectedIndex == i) {
                    // The selected unlocked card gets its level's own background, for example
                    // ic_level2_pet_illustrated_book_card_bg at position 1.
                    resId = petDialog.getContext().getResources().getIdentifier(AppUtils.concatIntString("ic_level", i2, "_pet_illustrated_book_card_bg"), "drawable", petDialog.getContext().getPackageName());
                    imageView = bookViewHolder.cardBgImageView;
                    imageView.setImageResource(resId);
                    return;
                }
            }
            // Every unselected real card, locked or unlocked, ends here; the reset matters because
            // a recycled holder may still show a selected background.
            bookViewHolder.cardBgImageView.setImageResource(R.drawable.ic_default_pet_illustrated_book_card_bg);
        }

        @Override
        public IllustratedBookViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            View inflate = LayoutInflater.from(PetDialog.this.getContext()).inflate(R.layout.item_pet_illustrated_book, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(R.layout.item_pet_illustrated_book, parent, false)");
            return new IllustratedBookViewHolder(inflate);
        }
    }
}
