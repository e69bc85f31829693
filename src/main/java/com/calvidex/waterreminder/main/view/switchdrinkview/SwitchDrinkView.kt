/*
 * Builds a full-screen overlay panel for picking a drink type and volume, and for adding, editing
 * or changing the type of a drink record. Drink types are read from DrinkStorage into
 * `drinkTypes`, a paged grid list in column order with null padding, and into `settingItems`, a
 * header-grouped list of visible and hidden types. Reordering either list writes the new order
 * back to DrinkStorage and rebuilds the other list, so the two stay in sync. `setupPanel` must run
 * before the panel is shown, because it sets the volume, the selected type and the confirm
 * handlers. `viewState` gates the show and hide animations so that they cannot overlap.
 */
package com.calvidex.waterreminder.main.view.switchdrinkview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.drink.switchview.ClearSelectionClickListener
import app.drink.switchview.DrinkModeClickListener
import app.drink.switchview.DrinkModeSwitchListener
import app.drink.switchview.DrinkSwitchSlideListener
import app.drink.switchview.DrinkSwitchSlideReverseListener
import app.drink.switchview.DrinkSwitchTranslateReverseListener
import app.drink.switchview.DrinkTimePickClickListener
import app.drink.switchview.DrinkTypeClickListener
import app.drink.switchview.DrinkTypeSelectListener
import app.drink.switchview.DrinkViewClickListener
import app.drink.switchview.DrinkViewFlingListener
import app.drink.switchview.DrinkViewItemClickListener
import app.drink.switchview.EmptyDrinkSwitchHelper
import app.drink.switchview.ItemClickDispatcher
import app.drink.switchview.NoOpClickListener
import app.drink.switchview.ResetDrinkClickListener
import app.drink.switchview.RulerScrollListener
import app.drink.switchview.SelectableDrinkOnClickListener
import app.drink.switchview.StartCustomizedDrinkClickListener
import app.drink.switchview.SwitchDrinkViewDismissListener
import app.drink.switchview.TimePickerOpenClickListener
import app.drink.switchview.UnselectableDrinkOnClickListener

import app.drink.main.data.record.DrinkRecord
import app.health.settings.DrinkStorage
import app.core.AppContextHolder
import app.core.BaseActivity
import app.account.MemberStatusChangedEvent
import app.account.UserManager
import app.common.TimeUtils
import app.animation.CompositionUtils
import app.dialog.CustomTypefaceSpan
import app.dialog.OnItemClickListener

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder

import drinkrecords.snap.CenterSnapHelper

import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.WaterApplication
import com.calvidex.waterreminder.data.bean.DrinkType
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager

import android.view.ViewStub
import android.widget.CheckBox
import drinkrecords.snap.PageIndicatorView

import kotlin.jvm.internal.Ref

import java.util.Collections

/**
 * The view inflates `view_switch_drink` into itself and registers with EventBus at construction.
 * The synthetic view references used in its methods are only valid after that inflate.
 */
class SwitchDrinkView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val drinkTypeRecyclerView get() = findViewById<RecyclerView>(R.id.drinkTypeRecyclerView)
    private val presetDrinkVolumeRecyclerView get() = findViewById<RecyclerView>(R.id.presetDrinkVolumeRecyclerView)
    private val rulerRecyclerView get() = findViewById<RecyclerView>(R.id.rulerRecyclerView)
    private val indicator get() = findViewById<PageIndicatorView>(R.id.indicator)
    private val closeButton get() = findViewById<View>(R.id.closeButton)
    private val deleteImageView get() = findViewById<View>(R.id.deleteImageView)
    private val drinkTypeSwitchLayout get() = findViewById<View>(R.id.drinkTypeSwitchLayout)
    private val drinkTypeSettingLayout get() = findViewById<View>(R.id.drinkTypeSettingLayout)
    private val backgroundView get() = findViewById<View>(R.id.backgroundView)
    private val settingViewStub get() = findViewById<ViewStub>(R.id.settingViewStub)
    private val chooseDrinkDescTextView get() = findViewById<TextView>(R.id.chooseDrinkDescTextView)
    private val drinkTimeTextView get() = findViewById<TextView>(R.id.drinkTimeTextView)
    private val drinkVolumeTextView get() = findViewById<TextView>(R.id.drinkVolumeTextView)
    private val actualDrinkVolumeDescTextView get() = findViewById<TextView>(R.id.actualDrinkVolumeDescTextView)
    private val fastModeDesc get() = findViewById<TextView>(R.id.fastModeDesc)
    private val confirmButton get() = findViewById<View>(R.id.confirmButton)
    private val fastModeCheckBox get() = findViewById<CheckBox>(R.id.fastModeCheckBox)

    /**
     * Preset volumes in ml, filled in `init` with 100, 200, 250 and 330, in the order the preset
     * row shows them.
     */
    @JvmField val presetVolumes = mutableListOf<Int>()
    /**
     * Grid-ordered drink types: each page of 12 slots is stored column by column (3 per column),
     * and slots past the last real entry hold null.
     */
    @JvmField val drinkTypes = mutableListOf<DrinkType?>()
    /**
     * Mixed list for the settings panel: String headers and DrinkType rows, in the order built by
     * `refreshSettingItems`.
     */
    val settingItems = mutableListOf<Any>()
    val drinkTypeDragManager = RecyclerViewDragDropManager()
    val drinkTypeRecyclerManager = RecyclerViewDragDropManager()
    val presetVolumeAdapter = PresetVolumeAdapter()
    val drinkSettingAdapter = DrinkListAdapter()
    val drinkTypeAdapter = DrinkTypeAdapter()

    lateinit var selectedDrinkType: DrinkType
    /**
     * Volume in ml as a float; the ruler, the preset match and the volume text all truncate it to
     * an Int.
     */
    var currentVolume = 0f
    /**
     * The preset equal to the current volume, or 0 when none matches. No preset is 0, so 0
     * highlights nothing.
     */
    var selectedPresetVolume = 0

    /**
     * Panel state. The show and hide methods check it first and return early when the panel is not
     * in the state they expect.
     */
    var viewState = ViewState.HIDEN


    // 为真时，预设容量不被高亮
    var presetHighlightSuppressed = false
    var deleteButtonClickedListener: (() -> Unit)? = null
    var confirmButtonClickedListener: ((DrinkRecord) -> Unit)? = null

    lateinit var gestureDetector: GestureDetector

    /**
     * The order here matters: storage values are read first, then the layout is inflated before
     * any synthetic view is touched. The grid data is loaded before adapters are attached.
     */
    init {
        selectedDrinkType = DrinkStorage.INSTANCE.selectedDrinkType
        currentVolume = DrinkStorage.INSTANCE.drinkVolume
        viewState = ViewState.HIDEN
        gestureDetector = GestureDetector(context, DrinkViewFlingListener(this))
        // Inflating into `this` is what makes the synthetic view properties below resolvable.
        View.inflate(context, R.layout.view_switch_drink, this)
        loadDrinkTypes()
        drinkTypeRecyclerManager.setCheckCanDropEnabled(true)
        drinkTypeRecyclerManager.setInitiateOnTouch(true)
        drinkTypeRecyclerManager.setInitiateOnMove(false)
        drinkTypeRecyclerManager.itemMoveMode = 1
        drinkTypeRecyclerManager.dragStartItemAnimationDuration = 250
        drinkTypeRecyclerManager.draggingItemAlpha = 1f
        drinkTypeRecyclerManager.draggingItemScale = 1f
        // The recycler manager is configured first and then given the grid view. Its `createWrappedAdapter` result,
        // built from `drinkTypeAdapter`, becomes the grid's adapter below.
        drinkTypeRecyclerManager.attachRecyclerView(drinkTypeRecyclerView)
        // The snap helper is set to 3 rows by 4 columns, which matches the 12-slot pages produced
        // by `loadDrinkTypes` and the 4-column indicator.
        val snapHelper = CenterSnapHelper()
        if (snapHelper.row <= 0) {
            throw IllegalArgumentException("row must be greater than zero")
        }
        snapHelper.row = 3
        if (snapHelper.column <= 0) {
            throw IllegalArgumentException("column must be greater than zero")
        }
        snapHelper.column = 4
        snapHelper.attachToRecyclerView(drinkTypeRecyclerView)
        drinkTypeRecyclerView.setHasFixedSize(true)
        // A horizontal GridLayoutManager with span 3 fills each column top to bottom before moving
        // right. This is why `drinkTypes` is kept in column order.
        drinkTypeRecyclerView.layoutManager = GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false)
        drinkTypeRecyclerView.adapter = drinkTypeRecyclerManager.createWrappedAdapter(drinkTypeAdapter)
        drinkTypeRecyclerView.setItemAnimator(DraggableItemAnimator())
        indicator.setRecyclerView(drinkTypeRecyclerView)
        indicator.setPageColumn(4)
        // The preset values are added before the match loop below, which needs them.
        presetVolumes.add(100)
        presetVolumes.add(200)
        presetVolumes.add(250)
        presetVolumes.add(330)

        // The loop picks the preset equal to the truncated current volume. For example, 250.4
        // truncates to 250 and selects the 250 preset, while 240 leaves `selectedPresetVolume` at
        // 0.
        for (value in presetVolumes) {
            if (currentVolume.toInt() == value) {
                selectedPresetVolume = value
            }
        }
        presetDrinkVolumeRecyclerView?.let {
            // The preset row only shows its four fixed entries, so horizontal scrolling is turned
            // off.
            it.layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
        }
        presetVolumeAdapter.presetVolumeTextHolder = DrinkViewItemClickListener(
            this
        )
        presetDrinkVolumeRecyclerView?.adapter = presetVolumeAdapter
        val rlm = RulerLayoutManager(0)
        rulerRecyclerView.layoutManager = rlm
        rlm.attachToView(rulerRecyclerView, 50)
        rlm.snapListener = RulerScrollListener(
            this
        )
        closeButton.setOnClickListener(
            ClearSelectionClickListener(this)
        )
        rulerRecyclerView.adapter = RulerAdapter()
        // The ruler position and the label are set from the volume read from storage, so the panel
        // opens already in sync.
        updateRuler()
        updateVolumeText()
        drinkTypeSwitchLayout.setOnClickListener(
            NoOpClickListener.instance)
        backgroundView.setOnClickListener(
            SwitchDrinkViewDismissListener(
                this
            )
        )
        // Registering here is what lets the two `onEvent` subscribers below receive events on the
        // main thread.
        EventBus.getDefault().register(this)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The panel opens only from HIDEN. It starts one screen height below its place, with a
     * transparent background, and its update listener drives a 0-to-1 animator over 300 ms.
     */
    fun showDrinkTypePanel() {
        if (viewState != ViewState.HIDEN) { return }
        visibility = VISIBLE
        val panelHeight = context.resources.displayMetrics.heightPixels.toFloat()
        drinkTypeSwitchLayout.translationY = panelHeight
        backgroundView.alpha = 0f
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.duration = 300
        anim.addUpdateListener(DrinkSwitchSlideListener(this, panelHeight))
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // The state becomes DRINK_TYPE_SHOWED only after the animation ends, so the hide
                // methods ignore calls made during the slide-in.
                viewState = ViewState.DRINK_TYPE_SHOWED
            }
        })
        anim.start()
    }

    /**
     * Hides the whole panel. When the settings panel is open, only that panel is closed, and
     * `animCompleteListener` is not called in that case.
     */
    fun hideDrinkTypePanel(animCompleteListener: (() -> Unit)? = null) {
        when (viewState) {
            // HIDEN and MOVING both return here, so a second hide call during an animation does
            // nothing.
            ViewState.HIDEN -> return
            ViewState.DRINK_SETTING_SHOWED -> {
                hideDrinkSettingPanel()
                return
            }
            ViewState.DRINK_TYPE_SHOWED -> {}
            else -> return
        }
        // MOVING is set before the 250 ms slide-out starts, which blocks both show and hide until
        // the animation ends.
        viewState = ViewState.MOVING
        val panelHeight = context.resources.displayMetrics.heightPixels.toFloat()
        drinkTypeSwitchLayout.translationY = 0f
        backgroundView.alpha = 1f
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.duration = 250
        anim.addUpdateListener(DrinkSwitchSlideReverseListener(this, panelHeight))
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // The panel turns INVISIBLE and the callback runs while the state is still MOVING.
                // HIDEN is set last, so the callback cannot reopen the panel directly.
                visibility = INVISIBLE
                animCompleteListener?.invoke()
                viewState = ViewState.HIDEN
            }
        })
        anim.start()
    }

    /**
     * Slides the settings layer out sideways over the screen width in 250 ms and returns the state
     * to DRINK_TYPE_SHOWED. It acts only when the settings panel is showing.
     */
    fun hideDrinkSettingPanel() {
        if (viewState != ViewState.DRINK_SETTING_SHOWED) { return }
        viewState = ViewState.MOVING
        if (settingViewStub != null) {
            return
        }
        val panelWidth = context.resources.displayMetrics.widthPixels
        drinkTypeSettingLayout.translationX = 0f
        val anim = ValueAnimator.ofInt(0, panelWidth)
        anim.duration = 250
        anim.addUpdateListener(DrinkSwitchTranslateReverseListener(this, panelWidth))
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                viewState = ViewState.DRINK_TYPE_SHOWED
            }
        })
        anim.start()
    }

    /**
     * Converts the column-ordered grid back into row order and saves it. It also clears
     * `isSelected` on every listed type and then marks only `selectedDrinkType`. Any exception is
     * logged and swallowed.
     */
    fun saveDrinkTypeOrder() {
        try {
            // 网格按列排列，保存前还原为按行排列的顺序
            val orderedDrinkTypes = ArrayList<DrinkType?>()
            // The target list is pre-filled with nulls so that entries can be assigned by index in
            // any order.
            for (index in 0 until drinkTypes.size) {
                orderedDrinkTypes.add(null)
            }
            for (index in 0 until drinkTypes.size) {
                if (drinkTypes[index] != DrinkType.setting) {
                    // This is the inverse of the mapping in `loadDrinkTypes`. Grid index i on a
                    // page has row i%3 and column i/3, and it goes to row*4+column. For example,
                    // grid index 4 (row 1, column 1) goes back to slot 5, and index 3 goes to slot
                    // 1.
                    val indexInPage = index % 12
                    val column = indexInPage / 3
                    val targetInPage = indexInPage % 3 * 4 + column
                    // The setting entry is skipped, so its slot stays null. `filterNotNull` then
                    // drops it together with the padding slots.
                    orderedDrinkTypes[index / 12 * 12 + targetInPage] = drinkTypes[index]
                    drinkTypes[index]?.isSelected = false
                }
            }
            selectedDrinkType.isSelected = true
            // The saved list holds the grid types in row order, followed by the hidden types.
            val hiddenDrinkTypes = DrinkStorage.INSTANCE.loadDrinkTypes(context).filter { !it.isSelectable }
            DrinkStorage.INSTANCE.saveDrinkTypes(context, orderedDrinkTypes.filterNotNull() + hiddenDrinkTypes)
        } catch (e: Exception) {
            CompositionUtils.reportException(e)
        }
    }

    /**
     * Rebuilds `drinkTypes` from storage: only selectable types are kept, the setting entry is
     * added last, and the list is laid out in pages of 12 in column order.
     */
    fun loadDrinkTypes() {
        // 只显示可以选中的水型
        val drinkTypeList = ArrayList<DrinkType>().apply {
            for (o in DrinkStorage.INSTANCE.loadDrinkTypes(AppContextHolder.getContext())
            ) {
                if (o.isSelectable) {
                    add(o)
                }
            }
        }
        // The setting tile always goes after the last real type, so the list is never empty. This
        // means the size check below cannot fail.
        val allDrinkTypeList = ArrayList(drinkTypeList)
        allDrinkTypeList.add(DrinkType.setting)
        drinkTypes.clear()
        if (allDrinkTypeList.size == 0) {
            throw IllegalArgumentException("data list must be not null or size must > 0")
        }
        // 按三行排列：每页 12 项按列填充，不足一页的位置用 null 补齐
        val gridList = ArrayList<DrinkType?>()
        // The slot total is rounded up to whole pages. For example, 8 items give 12 slots, 12 give
        // 12, 13 give 24 and 24 give 24.
        val pageSize = 3 * 4
        val size = allDrinkTypeList.size
        var total = pageSize
        if (size >= pageSize) {
            total = if (size % pageSize == 0) size else pageSize * (size / pageSize + 1)
        }
        for (index in 0 until total) {
            val page = index / pageSize
            val indexInPage = index % pageSize
            val row = indexInPage % 3
            val column = indexInPage / 3
            // Slot i on a page has row i%3 and column i/3, and it takes source item column +
            // row*4. With 8 items, slots 0, 1 and 2 take items 0, 4 and null (8 is past the end).
            // Slots 3, 4 and 5 take items 1, 5 and null.
            val sourceIndex = page * pageSize + column + row * 4
            gridList.add(if (sourceIndex in 0 until size) allDrinkTypeList[sourceIndex] else null)
        }
        drinkTypes.addAll(gridList)
        drinkTypeAdapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds `settingItems` as: a header, all selectable types, a second header, then the
     * unselectable types, all in storage order.
     */
    fun refreshSettingItems() {
        val selectedDrinkTypes = ArrayList<DrinkType>()
        val unselectedDrinkTypes = ArrayList<DrinkType>()

        // 获取所有水型并区分选中状态
        val drinkTypeList = DrinkStorage.INSTANCE.loadDrinkTypes(context)
        for (item in drinkTypeList) {
            if (item.isSelectable) {
                selectedDrinkTypes.add(item)
            } else {
                unselectedDrinkTypes.add(item)
            }
        }

        // 构建新的 settingItems 列表
        settingItems.clear()
        // The two headers mark the group boundaries. `getLastHeaderIndex` and the drag rules in
        // `DrinkListAdapter` depend on this layout.
        settingItems.add(context.getString(R.string.current_drinks))
        settingItems.addAll(selectedDrinkTypes)
        settingItems.add(context.getString(R.string.more_drinks))
        settingItems.addAll(unselectedDrinkTypes)

        // 通知适配器数据发生变化
        drinkSettingAdapter.notifyDataSetChanged()
    }

    /**
     * Sets the panel content and the confirm behavior for one mode. Each branch loads the selected
     * type and volume from storage, or from `oldRecord` when a record is updated, before the
     * shared refresh at the end.
     */
    fun setupPanel(activity: BaseActivity, viewType: ViewMode, oldRecord: DrinkRecord?, isShowFastMode: Boolean) {

        when (viewType) {
            ViewMode.ADD_DRINK -> {
                selectedDrinkType = DrinkStorage.INSTANCE.selectedDrinkType
                currentVolume = DrinkStorage.INSTANCE.drinkVolume
                chooseDrinkDescTextView.visibility = View.INVISIBLE
                deleteImageView.visibility = View.INVISIBLE
                drinkTimeTextView.visibility = View.VISIBLE
                // Both the time-pick listener and the confirm listener receive the same LongRef
                // box. A time written through one is therefore what the other reads.
                val drinkTime = Ref.LongRef()
                drinkTime.element = System.currentTimeMillis()
                drinkTimeTextView.text = TimeUtils.formatTimeWithScaledSuffix(drinkTime.element, WaterApplication.getInstance().locale, 16f)
                drinkTimeTextView.setOnClickListener(
                    DrinkTimePickClickListener(
                        this,
                        drinkTime,
                        activity
                    )
                )
                confirmButton.setOnClickListener(
                    DrinkModeClickListener(
                        this,
                        drinkTime
                    )
                )
            }
            ViewMode.CHANGE_DRINK_TYPE -> {
                selectedDrinkType = DrinkStorage.INSTANCE.selectedDrinkType
                currentVolume = DrinkStorage.INSTANCE.drinkVolume
                chooseDrinkDescTextView.visibility = View.VISIBLE
                chooseDrinkDescTextView.text = context.getString(R.string.choose_drink_type)
                drinkTimeTextView.visibility = View.INVISIBLE
                deleteImageView.visibility = View.INVISIBLE
                confirmButton.setOnClickListener(
                    DrinkModeSwitchListener(this)
                )
            }
            ViewMode.UPDATE_DRINK_RECORD -> {
                // When no record is given, the method returns before the fast-mode controls, the
                // preset reset and the ruler refresh run.
                if (oldRecord == null) {
                    return
                }
                selectedDrinkType = oldRecord.findDrinkType()
                currentVolume = oldRecord.drinkVolume
                chooseDrinkDescTextView.visibility = View.INVISIBLE
                drinkTimeTextView.visibility = View.VISIBLE
                drinkTimeTextView.text = TimeUtils.formatTimeWithScaledSuffix(oldRecord.drinkTime, WaterApplication.getInstance().locale, 16f)
                drinkTimeTextView.setOnClickListener(
                    TimePickerOpenClickListener(
                        this,
                        oldRecord,
                        activity
                    )
                )
                deleteImageView.visibility = View.VISIBLE
                deleteImageView.setOnClickListener(DrinkViewClickListener(this))
                confirmButton.setOnClickListener(
                    DrinkTypeSelectListener(this, oldRecord)
                )
            }
            ViewMode.CHANGE_APPWIDGET_DRINK_TYPE -> {
                selectedDrinkType = DrinkStorage.INSTANCE.selectedDrinkType
                currentVolume = DrinkStorage.INSTANCE.drinkVolume
                chooseDrinkDescTextView.visibility = View.VISIBLE
                chooseDrinkDescTextView.text = context.getString(R.string.choose_widget_drink_type)
                drinkTimeTextView.visibility = View.INVISIBLE
                deleteImageView.visibility = View.INVISIBLE
                confirmButton.setOnClickListener(
                    ResetDrinkClickListener(this)
                )
            }
        }
        this.fastModeCheckBox.isChecked = DrinkStorage.INSTANCE.drinkMode == 701
        this.fastModeCheckBox.visibility = if (isShowFastMode) View.VISIBLE else View.GONE
        this.fastModeDesc.visibility = if (isShowFastMode) View.VISIBLE else View.GONE
        // Resetting to 0 clears any preset highlight, even if the loaded volume equals a preset.
        selectedPresetVolume = 0
        presetVolumeAdapter.notifyDataSetChanged()
        drinkTypeAdapter.notifyDataSetChanged()
        updateRuler()
        updateVolumeText()
    }

    /**
     * Each ruler position is 10 ml, and position p stands for (p+1)*10 ml. For example, 250 gives
     * 2*10 + 50/10 - 1 = 24. Units below 10 ml are dropped, so 255 also gives position 24.
     */
    fun updateRuler() {
        val decimal = (currentVolume.toInt() % 100)
        val position = ((currentVolume.toInt() / 100) * 10) + (decimal / 10) - 1
        val lm = rulerRecyclerView.layoutManager as RulerLayoutManager
        lm.setPendingPosition(position)
        // Rebinding the ruler items after setting the pending position lets the layout manager
        // apply it on the next layout.
        rulerRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Shows the volume with a smaller 20sp unit suffix. Below it, either a fixed alcohol note or
     * the converted actual volume is shown.
     */
    fun updateVolumeText() {
        val unit = getContext().getString(R.string.ml)
        // For example, 250.7 ml is shown as "250" followed by the unit string, because the float
        // is truncated.
        val drink_text_center = "${currentVolume.toInt()}$unit"
        val drinkVolumeTextView = SpannableString(drink_text_center)
        val pos = drinkVolumeTextView.indexOf(unit)
        if (pos >= 0) {
            val end = pos + unit.length
            drinkVolumeTextView.setSpan(
                AbsoluteSizeSpan((20 * context.resources.displayMetrics.scaledDensity).toInt()),
                pos,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        this.drinkVolumeTextView.text = drinkVolumeTextView
        // Any positive alcohol coefficient replaces the converted-volume line with the fixed
        // alcohol description.
        if (selectedDrinkType.alcoholCoefficient > 0f) {
            actualDrinkVolumeDescTextView.text = getContext().getString(R.string.alcohol_drink_desc)
        } else {
            val actual_text = "${selectedDrinkType.transformActualVolume(currentVolume)}$unit"
            val desc_text = context.getString(R.string.actual_drink_volume_desc, actual_text)
            val actualDrinkVolumeText = SpannableString(desc_text)
            val pos2 = actualDrinkVolumeText.indexOf(actual_text)
            if (pos2 >= 0) {
                val end = pos2 + actual_text.length
                val typeface =
                    ResourcesCompat.getFont(
                        context,
                        R.font.num_light
                    )
                // If the number font fails to load, the description is shown without any color or
                // font spans.
                if (typeface != null) {
                    val color =
                        resources.getColor(R.color.NeutralIcons)
                    // The text before the volume figure gets the neutral color, and the figure
                    // itself gets the light number font.
                    actualDrinkVolumeText.setSpan(
                        ForegroundColorSpan(color),
                        0,
                        pos2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    actualDrinkVolumeText.setSpan(
                        CustomTypefaceSpan("", typeface),
                        pos2,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            actualDrinkVolumeDescTextView.text = actualDrinkVolumeText
        }
    }

    /**
     * Runs on the main thread. It re-reads the selected type and rebuilds both lists and the
     * volume text from storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyDrinkSwitchHelper) {
        selectedDrinkType = DrinkStorage.INSTANCE.selectedDrinkType
        loadDrinkTypes()
        refreshSettingItems()
        updateVolumeText()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MemberStatusChangedEvent) {
        // The grid is reloaded because its lock icons depend on the member flag read in
        // `onBindViewHolder`.
        loadDrinkTypes()
        // The add-type label may not exist in the view tree, in which case only the grid reload
        // takes effect.
        val textView: TextView = findViewById(R.id.addDrinkTypeTextView) ?: return
        val stringResId = if (UserManager.readMemberFlag()) {
            R.string.add_drink_type_vip
        } else {
            R.string.add_drink_type
        }
        textView.text = context.getString(stringResId)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun getLastHeaderIndex(view: SwitchDrinkView): Int {
            // Returns the index of the last String header, which is the hidden-types header. For
            // example, [header, A, B, header, C] gives 3. An empty list gives -1, because
            // `indexOf(null)` finds nothing.
            return view.settingItems.indexOf(view.settingItems.lastOrNull { it is String })
        }

        @JvmStatic
        fun saveDrinkTypes(view: SwitchDrinkView) {
            val context = view.context
            // Collect non-String items only.
            val drinkTypesToSave = ArrayList<Any>()
            for (item in view.settingItems) {
                if (item !is String) {
                    drinkTypesToSave.add(item)
                }
            }

            // Save the filtered list
            @Suppress("UNCHECKED_CAST")
            DrinkStorage.INSTANCE.saveDrinkTypes(context, drinkTypesToSave as List<DrinkType>)
            view.loadDrinkTypes()
            view.drinkTypeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A fixed ruler of 100 marks at 10 ml each, covering 10 to 1000 ml.
     */
    inner class RulerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            // Every fifth mark, at positions 4, 9, 14 and so on (50, 100, 150 ml), gets type 101,
            // which is the numbered long mark. All other marks get the blank type 100.
            val rulerMark = (position + 1) % 5
            if (rulerMark == 0) {
                return 101
            }
            return 100
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is RulerNumberViewHolder) {
                // The label works out to (position+1)*10. For example, position 24 gives 25/10*100
                // + 25%10*10 = 200 + 50 = 250.
                holder.numberTextView.text = (((position + 1) / 10) * 100 + ((position + 1) % 10 * 10)).toString()
            }
        }

        override fun getItemCount(): Int {
            return 100
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 100) {
                val ruleBlankView = LayoutInflater.from(context).inflate(R.layout.rule_item_blank, parent, false)
                return RulerBlankViewHolder(ruleBlankView)
            }
            val ruleNumberView = LayoutInflater.from(context).inflate(R.layout.item_drink_volume_ruler_long_scale, parent, false)
            return RulerNumberViewHolder(ruleNumberView)
        }

        inner class RulerBlankViewHolder(view: View) : RecyclerView.ViewHolder(view)

        inner class RulerNumberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val numberTextView: TextView = itemView.findViewById(R.id.numberTextView)

        }

    }

    /**
     * Binds the four fixed preset volumes. The highlight follows `selectedPresetVolume` and
     * `presetHighlightSuppressed`.
     */
    inner class PresetVolumeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        /**
         * Set in `init` to a `DrinkViewItemClickListener` for this view.
         */
        var presetVolumeTextHolder: OnItemClickListener? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val presetVolumeText = LayoutInflater.from(context).inflate(R.layout.item_preset_drink_volume, parent, false)
            return PresetVolumeViewHolder(
                presetVolumeText
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is PresetVolumeViewHolder) {
                return
            }
            val item = presetVolumes[position]
            val volumeStr = item.toString() + context.getString(R.string.ml)
            holder.volumeTextView.text = volumeStr
            // A preset is highlighted only when it equals `selectedPresetVolume` and suppression
            // is off. Otherwise the background is cleared, so a recycled holder keeps no old
            // highlight.
            if (selectedPresetVolume == item && !presetHighlightSuppressed) {
                holder.volumeTextView.setBackgroundResource(R.drawable.preset_volume_selected_bg)
            } else {
                holder.volumeTextView.background = null
            }
            // The dispatcher receives the bound position and this adapter, which holds
            // `presetVolumeTextHolder`.
            holder.itemView.setOnClickListener(
                ItemClickDispatcher(position, this)
            )
        }

        override fun getItemCount(): Int {
            return presetVolumes.size
        }

        inner class PresetVolumeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val volumeTextView: TextView = itemView.findViewById(R.id.presetDrinkVolumeTextView)
        }
    }

    /**
     * Adapter for the settings list, bound to `settingItems`. Its `DraggableItemAdapter` overrides keep headers
     * fixed and allow reordering only inside the visible group.
     */
    inner class DrinkListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        DraggableItemAdapter<RecyclerView.ViewHolder> {
        init {
            // IDs come from `getItemId`: a DrinkType's id, or Long.MAX_VALUE for headers.
            setHasStableIds(true)
        }

        /**
         * Moves the item from i1 to i2, shifting the items in between, then saves the settings
         * order and rebuilds the grid.
         */
        override fun onMoveItem(i1: Int, i2: Int) {
            if (i1 == i2) {
                return
            }
            val itemToMove = settingItems.removeAt(i1)
            settingItems.add(i2, itemToMove)
            saveDrinkTypes(this@SwitchDrinkView)
        }

        override fun onGetItemDraggableRange(holder: RecyclerView.ViewHolder, i1: Int): ItemDraggableRange? {
            return null
        }

        override fun getItemViewType(position: Int): Int {
            // Headers use view type 1 and drink rows use view type 0, which `onCreateViewHolder`
            // maps to the title and row layouts.
            return if (settingItems[position] is String) { // Return 1 for String items to indicate a different view type.
                1
            } else {
                0 // Return 0 for other items.
            }
        }

        override fun onCheckCanStartDrag(
            holder: RecyclerView.ViewHolder,
            fromPosition: Int,
            x: Int,
            y: Int
        ): Boolean {
            return if (settingItems[fromPosition] is String) { // 列表的头部，不能拖动
                false
            } else {
                val drinkType = settingItems[fromPosition] as DrinkType
                if (drinkType.isSelectable) {
                    val viewHolder = holder as DrinkSettingViewHolder
                    val dragHandlerView = viewHolder.dragHandlerView
                    val dragAreaLeft = dragHandlerView.left
                    val dragAreaRight = dragHandlerView.right
                    // A drag may start only when x falls between the drag handle's left and right
                    // edges. The handle is shown only on selectable rows.
                    x in dragAreaLeft..dragAreaRight
                } else { // 不可选中的水型，不能拖动
                    false
                }
            }
        }

        /**
         * Moves are allowed only from a selectable type onto another selectable type. The visible
         * group sits between the two headers, so a row can never pass a header or enter the hidden
         * group.
         */
        override fun onCheckCanDrop(i1: Int, i2: Int): Boolean {
            if (settingItems[i1] is String) { // 列表的头部，不能拖动
                return false
            }
            val drinkType1 = settingItems[i1] as DrinkType
            if (drinkType1.isSelectable) { // 可显示水型和隐藏水型到两个分组列表，可以拖动排序，但是不可以跨组拖动，从可显示拖动到隐藏分组
                if (settingItems[i2] is String) {
                    return false
                }
                val drinkType2 = settingItems[i2] as DrinkType
                return drinkType2.isSelectable // Return true if dragging within the selectable scope.
            }
            return false
        }

        /**
         * Both overrides redraw the whole list instead of updating single items.
         */
        override fun onItemDragFinished(i1: Int, i2: Int, z: Boolean) {
            notifyDataSetChanged()
        }

        override fun onItemDragStarted(i1: Int) {
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) {
                val titleView = LayoutInflater.from(context)
                    .inflate(R.layout.item_switch_drink_setting_title, parent, false)
                TitleViewHolder(titleView)
            } else {
                val drinkSettingItem = LayoutInflater.from(context)
                    .inflate(R.layout.item_switch_drink_setting, parent, false)
                DrinkSettingViewHolder(
                    drinkSettingItem
                )
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is TitleViewHolder && settingItems[position] is String) {
                val titleViewHolder = holder
                val title = settingItems[position] as String
                titleViewHolder.titleView.text = title // Set the title from the settingItems
                // The first header, at position 0 (DEFAULT_VALUE), gets a 5dp top padding. Later
                // headers get 28dp to separate the groups, and all headers get a 10dp bottom
                // padding.
                if (position == DEFAULT_VALUE){
                    titleViewHolder.titleView.setPadding(
                        0,
                        (5 * context.resources.displayMetrics.density).toInt(),
                        0,
                        (10 * context.resources.displayMetrics.density).toInt()
                    )
                } else {
                    titleViewHolder.titleView.setPadding(
                        0,
                        (28 * context.resources.displayMetrics.density).toInt(),
                        0,
                        (10 * context.resources.displayMetrics.density).toInt()
                    )
                }
            } else if (holder is DrinkSettingViewHolder && settingItems[position] is DrinkType) {
                val drinkType = settingItems[position] as DrinkType
                holder.drinkIconView.setImageDrawable(drinkType.getIconDrawable(context))
                holder.drinkNameView.text = drinkType.getName(context)

                // Drink is selectable
                if (drinkType.isSelectable) {
                    holder.actionView.setImageResource(R.drawable.icon_minus_accent)
                    holder.dragHandlerView.visibility = View.VISIBLE
                    holder.actionView.setOnClickListener(
                        UnselectableDrinkOnClickListener(
                            this@SwitchDrinkView,
                            position
                        )
                    )
                } else {
                    holder.actionView.setImageResource(R.drawable.icon_plus_accent)
                    holder.dragHandlerView.visibility = View.INVISIBLE
                    holder.actionView.setOnClickListener(
                        SelectableDrinkOnClickListener(
                            this@SwitchDrinkView,
                            position
                        )
                    )
                }

                // Handle customized drink types
                if (drinkType.isCustomized) {
                    holder.itemView.setOnClickListener(
                        StartCustomizedDrinkClickListener(
                            this@SwitchDrinkView,
                            drinkType
                        )
                    )
                    holder.customizedView.visibility = View.VISIBLE
                } else {
                    // The click listener is cleared so that a recycled row that was once a
                    // customized type does not keep its old listener.
                    holder.itemView.setOnClickListener(null)
                    holder.customizedView.visibility = View.GONE
                }
            }
        }

        override fun getItemCount(): Int {
            return settingItems.size
        }

        override fun getItemId(position: Int): Long {
            val item = settingItems[position]
            val drinkType = if (item is DrinkType) item else null
            // Entries that are not DrinkTypes report Long.MAX_VALUE as their id.
            return drinkType?.id?.toLong() ?: Long.MAX_VALUE
        }

        inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.title)
        }

        inner class DrinkSettingViewHolder(itemView: View) : AbstractDraggableItemViewHolder(itemView) {
            val actionView: ImageView = itemView.findViewById(R.id.actionImageView)
            val drinkIconView: ImageView = itemView.findViewById(R.id.drinkTypeImage)
            val drinkNameView: TextView = itemView.findViewById(R.id.drinkTypeTextView)
            val customizedView: TextView = itemView.findViewById(R.id.drinkTypeCustomized)
            val dragHandlerView: View = itemView.findViewById(R.id.dragHandler)
        }
    }

    /**
     * Adapter for the drink-type grid, bound to `drinkTypes` in column order. Null slots render as
     * blank tiles, and the `DraggableItemAdapter` overrides swap tiles and save the result.
     */
    inner class DrinkTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DraggableItemAdapter<RecyclerView.ViewHolder> {
        init {
            setHasStableIds(true)
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val drinkTypeItem = LayoutInflater.from(context).inflate(R.layout.view_drink_type_item, parent, false)
            // Each tile is a quarter of the screen width, so four columns fill one page. The
            // height is fixed at 76dp.
            val width = context.resources.displayMetrics.widthPixels / 4
            val height = (76 * parent.context.resources.displayMetrics.density).toInt()
            val layoutParams = ConstraintLayout.LayoutParams(width, height)
            drinkTypeItem.layoutParams = layoutParams
            return DrinkTypeViewHolder(
                drinkTypeItem
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is DrinkTypeViewHolder) {
                return
            }
            val drinkType = drinkTypes[position]
            if (drinkType != null) {
                // The lock icon is shown only when the user is not a member and the type is
                // locked.
                if (!UserManager.readMemberFlag() && drinkType.isLocked) {
                    holder.lockView.visibility = View.VISIBLE
                } else {
                    holder.lockView.visibility = View.INVISIBLE
                }
                holder.iconView.setImageDrawable(drinkType.getIconDrawable(context))
                holder.nameView.text = drinkType.getName(context)
                holder.itemView.setOnClickListener(
                    DrinkTypeClickListener(position, drinkType, this@SwitchDrinkView, this)
                )
                holder.backgroundView.setBackgroundResource(R.drawable.table_item_selected_bg)
                // This is an identity check, so a tile is highlighted only when its object is the
                // same instance as `selectedDrinkType`.
                if (drinkType === selectedDrinkType) {
                    holder.nameView.setTextColor(
                        this@SwitchDrinkView.context.resources.getColor(
                            R.color.Primary
                        )
                    )
                    holder.nameView.typeface = Typeface.DEFAULT_BOLD
                    holder.checkedView.visibility = View.VISIBLE
                    holder.backgroundView.setBackgroundResource(R.drawable.table_item_selected_bg)
                } else {
                    holder.nameView.setTextColor(
                        this@SwitchDrinkView.context.resources.getColor(
                            R.color.holo_gray
                        )
                    )
                    holder.nameView.typeface = Typeface.DEFAULT
                    holder.checkedView.visibility = View.INVISIBLE
                    holder.backgroundView.background = null
                }
                // The left padding decreases by column to spread the 60dp circles. The padding is
                // itemSpace*4/5 minus the previous column's right space. For example, with a
                // 1080px width at density 3: itemSpace = 270 - 180 = 90 and the base padding is
                // 72. The columns then get 72, 54, 36 and 18 px.
                val diameter = (60 * context.resources.displayMetrics.density).toInt()
                val itemSpace = context.resources.displayMetrics.widthPixels / 4 - diameter
                val horizontalPadding = itemSpace * 4 / 5
                val targetPosition = position % 12
                // 每页按列排列（每列 3 项），左边距只取决于所在的列
                for (row in 0 until 3) {
                    var rightSpace = 0
                    for (column in 0 until 4) {
                        val horizontalPaddingSum = horizontalPadding - rightSpace
                        rightSpace = itemSpace - horizontalPaddingSum
                        if (column * 3 + row == targetPosition) {
                            holder.itemView.setPadding(horizontalPaddingSum, 0, 0, 0)
                            // Returning here ends the bind once the padding is set, because
                            // padding is the last step for a real tile.
                            return
                        }
                    }
                }
            } else {
                // A padding slot clears every bound field and its click listener, so a recycled
                // holder shows no stale tile.
                holder.iconView.setImageDrawable(null)
                holder.checkedView.visibility = View.INVISIBLE
                holder.lockView.visibility = View.INVISIBLE
                holder.itemView.setOnClickListener(null)
                holder.backgroundView.background = null
                holder.nameView.text = null
            }
        }

        override fun getItemCount(): Int {
            return drinkTypes.size
        }

        override fun getItemId(position: Int): Long {
            return drinkTypes[position]?.id?.toLong() ?: Long.MAX_VALUE
        }

        override fun onGetItemDraggableRange(holder: RecyclerView.ViewHolder, i1: Int): ItemDraggableRange? {
            return null
        }

        /**
         * A move is accepted only between two real slots, and never onto the setting tile.
         */
        override fun onCheckCanDrop(i1: Int, i2: Int): Boolean {
            return if (drinkTypes[i1] != null && drinkTypes[i2] != null) {
                drinkTypes[i2] != DrinkType.setting
            } else false
        }

        /**
         * The two slots are swapped rather than shifted. Then the grid is saved in row order and
         * the settings list is rebuilt from storage.
         */
        override fun onMoveItem(i1: Int, i2: Int) {
            if (i1 == i2) {
                return
            }
            Collections.swap(drinkTypes, i2, i1)
            saveDrinkTypeOrder()
            refreshSettingItems()
        }

        override fun onItemDragFinished(i1: Int, i2: Int, z: Boolean) {
            notifyDataSetChanged()
        }

        override fun onItemDragStarted(i1: Int) {
            notifyDataSetChanged()
        }

        /**
         * Blank padding slots and the setting tile cannot start a drag.
         */
        override fun onCheckCanStartDrag(
            holder: RecyclerView.ViewHolder,
            fromPosition: Int,
            x: Int,
            y: Int
        ): Boolean {
            // Limit drag to items that correspond to actual drink types (skip settings button)
            return if (drinkTypes[fromPosition] != null) {
                val drinkType = drinkTypes[fromPosition]
                drinkType != DrinkType.setting
            } else {
                false
            }
        }

        inner class DrinkTypeViewHolder(itemView: View) : AbstractDraggableItemViewHolder(itemView) {
            val iconView: ImageView =
                itemView.findViewById(R.id.drinkTypeImageView)
            val nameView: TextView = itemView.findViewById(R.id.drinkTypeTextView)
            val checkedView: ImageView =
                itemView.findViewById(R.id.checkedImageView)
            val lockView: ImageView =
                itemView.findViewById(R.id.lockImageView)
            val backgroundView: View =
                itemView.findViewById(R.id.backgroundView)
            val containerView: View =
                itemView.findViewById(R.id.container)

        }
    }

    /**
     * The modes handled by `setupPanel`. Each one sets its own visible controls and confirm
     * listener.
     */
    enum class ViewMode {
        ADD_DRINK,
        CHANGE_DRINK_TYPE,
        UPDATE_DRINK_RECORD,
        CHANGE_APPWIDGET_DRINK_TYPE
    }

    /**
     * Panel states used by the show and hide methods. MOVING is set only during hide animations,
     * and HIDEN is spelled as it is referenced everywhere.
     */
    enum class ViewState {
        HIDEN,
        DRINK_TYPE_SHOWED,
        DRINK_SETTING_SHOWED,
        MOVING
    }

}
