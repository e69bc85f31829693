/*
 * Builds the membership purchase screen: a header with user details, a list of selling points, a
 * row of fixed price plans and an animated purchase button. onCreate fills the lists, starts the
 * button's AnimatorSet and registers with EventBus. A PurchaseRequestEvent then opens the payment
 * sheet, and a UserChangedEvent refreshes the header. selectedPriceIndex, paymentMethod and
 * animatorSet are public fields that the listener classes read and change. For non-members, back
 * first shows BackAlertDialog, whose two RemoveAdsAction callbacks either leave the screen or
 * trigger the purchase button. onDestroy undoes the EventBus registration and stops the
 * animations.
 */
package com.calvidex.waterreminder.module.removead

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import app.core.AppContextHolder
import app.policy.ActivityIntent
import app.account.PayChannel
import app.lib.common.user.PurchaseRequestEvent
import app.account.UserChangedEvent
import app.account.UserManager
import app.common.DisplayUtils
import app.dialog.ImmersionActivity
import app.removead.anim.BackAlertDialog
import app.removead.anim.BackClickListener
import app.removead.anim.DismissSheetListener
import app.removead.anim.LightSweepListener
import app.removead.anim.PayWayClickListener
import app.removead.anim.PurchaseBounceListener
import app.removead.anim.PurchaseClickListener
import app.removead.anim.PurchasePulseListener
import app.removead.anim.PurchaseScaleListener
import app.removead.anim.RestartAnimatorListener
import app.removead.anim.SelectPositionListener
import app.removead.anim.SelectWeixinListener
import app.removead.anim.SelectZhifubaoListener
import app.removead.anim.SellingPointLayoutRunnable
import app.animation.CompositionUtils

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calvidex.waterreminder.R
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

import androidx.appcompat.widget.Toolbar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Calendar

class RemoveAdsActivity : ImmersionActivity() {
    /**
     * Each getter calls findViewById on every access, so the views are looked up again each time
     * instead of being cached.
     */
    private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
    private val userImageView get() = findViewById<ImageView>(R.id.userImageView)
    private val lightSweepImageView get() = findViewById<ImageView>(R.id.lightSweepImageView)
    private val userNameTextView get() = findViewById<TextView>(R.id.userNameTextView)
    private val dateTextView get() = findViewById<TextView>(R.id.dateTextView)
    private val userIdentityTextView get() = findViewById<TextView>(R.id.userIdentityTextView)
    private val purchaseTextView get() = findViewById<TextView>(R.id.purchaseTextView)
    private val vipPriceRecyclerView get() = findViewById<RecyclerView>(R.id.vipPriceRecyclerView)
    private val sellingPointRecyclerView get() = findViewById<RecyclerView>(R.id.sellingPointRecyclerView)
    private val purchaseButtonLayout get() = findViewById<ConstraintLayout>(R.id.purchaseButtonLayout)
    // 当前选中的订阅价格索引
    @JvmField var selectedPriceIndex = 0

    /**
     * Filled once in onCreate and read by SellingPointAdapter. The adapter never receives its own
     * copy of the list.
     */
    val sellingPoints = ArrayList<SellingPoint>()

    // 所有的价格列表
    @JvmField val vipPrices = ArrayList<VipPriceData>()

    // 购买按钮动画
    @JvmField var animatorSet = AnimatorSet()

    // 用户当前选择的支付方式
    @JvmField var paymentMethod = PayChannel.WEIXIN

    /**
     * sourceFrom is stored on the companion, so it outlives the activity instance. Each onCreate
     * overwrites it from the "from" extra.
     */
    companion object {
        // 记录用户来到这里的来源
        @JvmField
        var sourceFrom = ""

        /**
         * Passes the entry point as the "from" extra. onCreate reads that extra into sourceFrom
         * and sends it with the page-view event.
         */
        @JvmStatic
        fun start(activity: Activity, from: String) {
            activity.startActivity(
                ActivityIntent(activity, RemoveAdsActivity::class.java)
                    .putExtra("from", from)
            )
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        /**
         * Lets RemoveAdsAction reach Activity.onBackPressed without going through this class's
         * override, which would show the retention dialog again.
         */
        fun callSuperOnBackPressed(activity: RemoveAdsActivity) = activity.superOnBackPressed()
    }

    private fun superOnBackPressed() = super.onBackPressed()

    /**
     * 计算屏幕的长宽比（真实长宽，包括虚拟按键区域，用于适配不同长宽比时的屏幕布局）
     */
    fun getScreenRatio(): Float {
        // 获取并缓存屏幕的真实高度
        if (DisplayUtils.cachedValue < 0) {
            // The real height is cached in DisplayUtils.cachedValue and fetched only while that
            // value is negative. If the reflective call throws, the error is reported and the
            // cache keeps its old value.
            val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
            val display = windowManager.getDefaultDisplay()
            val displayMetrics = DisplayMetrics()
            try {
                val displayClass = Class.forName("android.view.Display")
                val method =
                    displayClass.getMethod("getRealMetrics", DisplayMetrics::class.java)
                method.invoke(display, displayMetrics)
                DisplayUtils.cachedValue = displayMetrics.heightPixels
            } catch (e: Exception) {
                CompositionUtils.reportException(e)
            }
        }
        // 真实高度与屏幕宽度之比
        return DisplayUtils.cachedValue * 1f / resources.displayMetrics.widthPixels
    }


    /**
     * Fills the header for three cases: logged-out, logged-in non-member, and member. A member
     * with memberType 1 also loses the price list and the purchase button.
     */
    fun updateUserInfo() {
        if (UserManager.isLoggedIn()) {
            // The corner radius is 7.1% of the screen width, about 76 px on a 1080 px screen. A
            // gender value of 201 picks the male placeholder, and any other value, including the
            // default 200, picks the female one.
            Glide.with(this)
                .load(UserManager.userInfo.avatarUrl)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(
                            (resources.displayMetrics.widthPixels * 0.071f).toInt()
                        )
                    )
                )
                .placeholder(if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_USER_GENDER", 200) == 201) R.drawable.default_avatar_male else R.drawable.default_avatar_female)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(userImageView)

            userNameTextView.text = UserManager.userInfo.nickname

            if (UserManager.isNotMember()) {
                // 非会员用户，显示当前日期
                val calendar = Calendar.getInstance()
                // Calendar.MONTH counts from zero, hence the + 1. The result has no zero padding,
                // for example 2/5 rather than 02/05.
                dateTextView.text =
                    "${calendar.get(Calendar.YEAR)}/${calendar.get(Calendar.MONTH) + 1}/${
                        calendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    }"
                userIdentityTextView.text = resources.getString(R.string.vip_not_vip)
                purchaseTextView.text = resources.getString(R.string.vip_purchase)

            } else {
                userIdentityTextView.text = resources.getString(R.string.vip_already_vip)
                if (UserManager.userInfo.memberType == 1) {
                    dateTextView.text = "终身会员"

                    vipPriceRecyclerView.visibility = View.GONE
                    purchaseButtonLayout.visibility = View.GONE
                } else {
                    val calendar = Calendar.getInstance()
                    // memberExpiredDate is treated as epoch milliseconds, and only its year, month
                    // and day are shown after the label.
                    calendar.timeInMillis = UserManager.userInfo.memberExpiredDate
                    dateTextView.text =
                        StringBuilder().append("截止：").append(calendar.get(Calendar.YEAR))
                            .append('/')
                            .append(calendar.get(Calendar.MONTH) + 1).append('/')
                            .append(calendar.get(Calendar.DAY_OF_MONTH)).toString()

                    purchaseTextView.text = resources.getString(R.string.vip_renew)
                }
            }
        } else {
            // When logged out, only the local placeholder is shown, and no network avatar is
            // requested.
            userImageView?.setImageResource(if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_USER_GENDER", 200) == 201) R.drawable.default_avatar_male else R.drawable.default_avatar_female)
            userNameTextView.text = "健康生活每一天"

            userIdentityTextView.text = resources.getString(R.string.vip_not_vip)
            // 未登录，也需要更新一下时间
            val calendar = Calendar.getInstance()
            dateTextView.text =
                "${calendar.get(Calendar.YEAR)}/${calendar.get(Calendar.MONTH) + 1}/${
                    calendar.get(
                        Calendar.DAY_OF_MONTH
                    )
                }"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remove_ads)

        // Registered at the start of onCreate and unregistered in onDestroy, so both @Subscribe
        // handlers run on the main thread while the activity exists.
        EventBus.getDefault().register(this)

        // 初始化界面
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.navigationIcon = VectorDrawableCompat.create(
            resources,
            R.drawable.tb_highlight_back,
            null
        )
        toolbar.setNavigationOnClickListener(BackClickListener(this))

        // 记录用户从哪里进入的这里
        sourceFrom = intent?.getStringExtra("from") ?: ""
        MobclickAgent.onEvent(this, "iap_page_viewed", HashMap<String, String>().apply {
            put("from", sourceFrom)
        })

        // 会员权益列表
        sellingPoints.add(
            SellingPoint(
                getString(R.string.vip_selling_point_desc1),
                R.drawable.vip_selling_point1
            )
        )
        sellingPoints.add(
            SellingPoint(
                getString(R.string.vip_selling_point_desc2),
                R.drawable.vip_selling_point2
            )
        )
        sellingPoints.add(
            SellingPoint(
                getString(R.string.vip_selling_point_desc3),
                R.drawable.vip_selling_point3
            )
        )
        sellingPoints.add(
            SellingPoint(
                getString(R.string.vip_selling_point_desc4),
                R.drawable.vip_selling_point4
            )
        )
        sellingPoints.add(
            SellingPoint(
                getString(R.string.vip_selling_point_desc5),
                R.drawable.vip_selling_point5
            )
        )
        sellingPoints.add(
            SellingPoint(
                getString(R.string.vip_selling_point_desc6),
                R.drawable.vip_selling_point6
            )
        )


        // Posted so that SellingPointLayoutRunnable runs after the view has been laid out and has
        // real sizes.
        sellingPointRecyclerView.post(SellingPointLayoutRunnable(this@RemoveAdsActivity))

        // 购买按钮动画信息
        val anim1 = ValueAnimator.ofFloat(1f, 0.93f)
        anim1.duration = 270L
        anim1.addUpdateListener(PurchaseScaleListener(this@RemoveAdsActivity))
        val anim2 = ValueAnimator.ofFloat(0.93f, 1.03f)
        anim2.duration = 240L
        anim2.startDelay = 270L
        anim2.addUpdateListener(PurchasePulseListener(this@RemoveAdsActivity))
        val anim3 = ValueAnimator.ofFloat(1.03f, 1f)
        anim3.duration = 190L
        anim3.startDelay = 510L
        anim3.addUpdateListener(PurchaseBounceListener(this@RemoveAdsActivity))
        // 购买控件的宽度，光晕从左侧开始切入
        val anim4 = ValueAnimator.ofFloat(
            -100 * resources.displayMetrics.density,
            resources.displayMetrics.widthPixels * 0.98f
        )
        anim4.duration = 700
        anim4.addUpdateListener(LightSweepListener(this))

        // The whole set waits 600 ms before its first run. RestartAnimatorListener is attached to
        // the set itself, not to the individual animators.
        animatorSet.addListener(RestartAnimatorListener(this))
        animatorSet.startDelay = 600L
        animatorSet.playTogether(anim1, anim2, anim3, anim4)
        animatorSet.start()

        lightSweepImageView.translationX = -100 * resources.displayMetrics.density

        // The four plans are fixed here and shown in list order. selectedPriceIndex 0 therefore
        // starts on the first entry, whose dayCount is Int.MAX_VALUE.
        vipPrices.clear()
        vipPrices.add(
            VipPriceData(
                memberType = 0,
                originPrice = 588,
                discountPrice = 128,
                dayCount = Int.MAX_VALUE,
                durationDesc = "终身会员",
                shineDesc = "热门推荐"
            )
        )
        vipPrices.add(
            VipPriceData(
                memberType = 3,
                originPrice = 300,
                discountPrice = 98,
                dayCount = 365,
                durationDesc = "1年",
                shineDesc = "限时优惠"
            )
        )
        vipPrices.add(
            VipPriceData(
                memberType = 2,
                originPrice = 75,
                discountPrice = 36,
                dayCount = 90,
                durationDesc = "3个月",
                shineDesc = "限时优惠"
            )
        )
        vipPrices.add(
            VipPriceData(
                memberType = 1,
                originPrice = 25,
                discountPrice = 18,
                dayCount = 30,
                durationDesc = "1个月",
                shineDesc = ""
            )
        )

        // 排列会员价格列表
        val layoutManager = if (vipPrices.size <= 3) {
            GridLayoutManager(this@RemoveAdsActivity, vipPrices.size, GridLayoutManager.VERTICAL, false)
        } else {
            LinearLayoutManager(this@RemoveAdsActivity, LinearLayoutManager.HORIZONTAL, false)
        }
        vipPriceRecyclerView.layoutManager = layoutManager
        vipPriceRecyclerView.adapter = VipPriceAdapter()

        // 长宽比较小的屏幕，左右间距留出宽一点
        val layoutParam = vipPriceRecyclerView.layoutParams as ConstraintLayout.LayoutParams
        // A ratio below 1.7 gets wider side margins: 6.25% of the width per side, about 67 px at
        // 1080 px, instead of 4%, about 43 px.
        val margin = if (getScreenRatio() < 1.7f) {
            (resources.displayMetrics.widthPixels * 0.125f / 2f).toInt()
        } else {
            (resources.displayMetrics.widthPixels * 0.08f / 2f).toInt()
        }
        layoutParam.marginStart = margin
        layoutParam.marginEnd = margin
        vipPriceRecyclerView.layoutParams = layoutParam

        // Turning off change animations makes notifyItemChanged swap the highlight at once, with
        // no cross-fade. The cast relies on the default item animator being a SimpleItemAnimator.
        vipPriceRecyclerView.itemAnimator?.changeDuration =
            0
        ((vipPriceRecyclerView.itemAnimator) as SimpleItemAnimator).supportsChangeAnimations =
            false

        purchaseButtonLayout.setOnClickListener(PurchaseClickListener(this))

        updateUserInfo()

        MobclickAgent.onEvent(this, "iap_pay_user_info", HashMap<String, String>().apply {
            // The drink count is grouped into buckets of ten. For example, 37 gives placeCount 3
            // and the value "30_40".
            val placeCount = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_ADD_DRINK_COUNT", 0) / 10
            put(
                "drink_count",
                "${placeCount * 10}_${(placeCount + 1) * 10}"
            )
            val context = AppContextHolder.context
            // Whole days since first install, rounded down by integer division. For example, 3.5
            // days reports "3".
            val firstInstallTime =
                context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            put(
                "use_day",
                ((System.currentTimeMillis() - firstInstallTime) / (24 * 60 * 60 * 1000))
                    .toString()
            )
            put(
                "gender",
                if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_USER_GENDER", 200) == 200) getString(R.string.female) else getString(
                    R.string.male
                )
            )
        })
    }

    /**
     * memberType 1 is the value for which updateUserInfo hides the plans and the purchase button,
     * so no payment sheet is shown for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: PurchaseRequestEvent) {
        if (UserManager.userInfo.memberType == 1) {
            // 已经是终身会员，不再弹出支付方式
            return
        }
        showPaymentDialog()
    }

    /**
     * The sheet opens showing the current paymentMethod. The check icons and confirm button colour
     * are set to match it, and the listeners change them afterwards.
     */
    fun showPaymentDialog() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val bottomSheetDialogView = View.inflate(this, R.layout.remove_ad_dialog_pay_way, null)
        bottomSheetDialog.setContentView(bottomSheetDialogView)
        // The coordinator view is looked up in the sheet's window after show(). Its background is
        // cleared so the inflated layout's own background shows through.
        bottomSheetDialog.show()
        bottomSheetDialog.window?.findViewById<View>(R.id.coordinator)
            ?.setBackgroundResource(android.R.color.transparent)
        when (paymentMethod) {
            PayChannel.WEIXIN -> {
                bottomSheetDialogView.findViewById<ImageView>(R.id.weixinCheckImageView)
                    .setImageResource(R.drawable.secret_icon_checked)
                bottomSheetDialogView.findViewById<ImageView>(R.id.zhifubaoCheckImageView)
                    .setImageResource(R.drawable.secret_icon_unchecked)
                bottomSheetDialogView.findViewById<TextView>(R.id.confirmTextView)
                    .setBackgroundResource(R.drawable.secret_bg_blue_btn)
            }
            PayChannel.ZHIFUBAO -> {
                bottomSheetDialogView.findViewById<ImageView>(R.id.weixinCheckImageView)
                    .setImageResource(R.drawable.secret_icon_unchecked)
                bottomSheetDialogView.findViewById<ImageView>(R.id.zhifubaoCheckImageView)
                    .setImageResource(R.drawable.secret_icon_checked_orange)
                bottomSheetDialogView.findViewById<TextView>(R.id.confirmTextView)
                    .setBackgroundResource(R.drawable.secret_bg_orange_btn)
            }
        }

        bottomSheetDialogView.findViewById<TextView>(R.id.cancelTextView)
            .setOnClickListener(DismissSheetListener(bottomSheetDialog))
        bottomSheetDialogView.findViewById<FrameLayout>(R.id.weixinPayLayout)
            .setOnClickListener(SelectWeixinListener(this, bottomSheetDialogView))
        bottomSheetDialogView.findViewById<FrameLayout>(R.id.zhifubaoPayLayout)
            .setOnClickListener(SelectZhifubaoListener(this, bottomSheetDialogView))
        bottomSheetDialogView.findViewById<TextView>(R.id.confirmTextView)
            .setOnClickListener(PayWayClickListener(bottomSheetDialog, this))
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun onBackPressed() {
        // 会员直接返回，否则先弹出挽留对话框
        if (UserManager.isMember()) {
            super.onBackPressed()
            return
        }
        showDialog(BackAlertDialog(this@RemoveAdsActivity, RemoveAdsAction(0, this), RemoveAdsAction(1, this)))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Listeners are removed before cancel, because cancel notifies listeners of the cancel and
        // end. Without this step, RestartAnimatorListener would receive those callbacks during
        // teardown.
        animatorSet.removeAllListeners()
        animatorSet.cancel()

        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: UserChangedEvent) {
        updateUserInfo()
    }

    @Keep
    inner class VipPriceData(
        val memberType: Int,
        val originPrice: Int,
        val discountPrice: Int,
        val dayCount: Int,
        val durationDesc: String,
        val shineDesc: String
    )

    inner class SellingPoint(val title: String, val iconRes: Int)

    /**
     * isWideItem makes each item a fixed fraction of the screen width instead of the width set in
     * the layout.
     */
    inner class SellingPointAdapter(val isWideItem: Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        inner class SellingPointViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            // 文案描述
            val titleView: TextView = itemView.findViewById(R.id.textView)

            // 对应的图标
            val iconView: ImageView = itemView.findViewById(R.id.imageView)
        }

        override fun getItemCount(): Int {
            return sellingPoints.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as SellingPointViewHolder
            // Reads by adapterPosition, which equals position at bind time because the list never
            // changes after onCreate.
            holder.titleView.text = sellingPoints[holder.adapterPosition].title
            holder.iconView.setImageResource(sellingPoints[holder.adapterPosition].iconRes)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val itemView =
                LayoutInflater.from(this@RemoveAdsActivity)
                    .inflate(R.layout.remove_ad_item_selling_point, parent, false)

            if (isWideItem) {
                val itemLayout = itemView.layoutParams
                // 每项宽度为屏幕宽度的1/4.5
                itemLayout.width = (resources.displayMetrics.widthPixels / 4.5f).toInt()
                itemView.layoutParams = itemLayout
            }
            return SellingPointViewHolder(itemView)
        }
    }

    inner class VipPriceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        inner class VipPriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            // 会员时长描述，例如：1年
            val durationView: TextView =
                itemView.findViewById(R.id.vipDurationTextView)

            // 会员现价
            val priceView: TextView =
                itemView.findViewById(R.id.priceTextView)

            // 会员原价
            val originPriceView: TextView =
                itemView.findViewById(R.id.originPriceTextView)

            val selectedBgLayout: ConstraintLayout =
                itemView.findViewById(R.id.selectedBgLayout)

            // 会员价格项的Lottie动画
            val lottieView: LottieAnimationView =
                itemView.findViewById(R.id.lottieAnimationView)

            // 优惠标签
            val discountView: TextView =
                itemView.findViewById(R.id.discountTextView)

            // 蓝色阴影，用来区分当前选中的价格项
            val shadowView: ImageView =
                itemView.findViewById(R.id.blueShadowImageView)
        }

        override fun getItemCount(): Int {
            return vipPrices.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as VipPriceViewHolder
            val data = vipPrices[holder.adapterPosition]
            holder.durationView.text = data.durationDesc
            // 现价，叠加了一个货币单位
            val currentPrice = "${data.discountPrice}"
            val priceUnit = getString(R.string.vip_price_unit)
            val desc = priceUnit + currentPrice
            val priceSpan = SpannableString(desc)
            val unitIndex =
                desc.indexOf(priceUnit)
            if (unitIndex >= 0) {
                priceSpan.setSpan(
                    AbsoluteSizeSpan((20 * resources.displayMetrics.scaledDensity).toInt()),
                    unitIndex,
                    unitIndex + priceUnit.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            holder.priceView.text = priceSpan
            // A plan whose discount price is not below its original price hides the original
            // price. All four plans here are discounted, so each shows a struck-through original
            // price.
            if (data.discountPrice >= data.originPrice) {
                // 没有优惠，不显示原价
                holder.originPriceView.visibility = View.INVISIBLE
            } else {
                // 显示加划线的原价
                holder.originPriceView.paint.flags =
                    Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                holder.originPriceView.text = "原价 ￥${data.originPrice}"
            }

            // An empty badge text hides the badge and stops its Lottie animation. Among the plans
            // above, only the last has an empty text.
            if (data.shineDesc.isEmpty()) {
                holder.discountView.visibility = View.INVISIBLE
                holder.lottieView.cancelAnimation()
            } else {
                holder.discountView.visibility = View.VISIBLE
                holder.discountView.text = data.shineDesc
                holder.lottieView.playAnimation()
            }

            // Every bind recomputes the highlight from selectedPriceIndex. Changing the selection
            // therefore only needs the adapter to be notified.
            if (holder.adapterPosition == selectedPriceIndex) {
                // 当前选中项，有一层蓝色光效阴影
                holder.durationView.setTypeface(Typeface.DEFAULT_BOLD)
                holder.selectedBgLayout.setBackgroundResource(R.drawable.secret_bg_selected_sub)
                holder.shadowView.visibility = View.VISIBLE
            } else {
                // 没有阴影
                holder.durationView.setTypeface(Typeface.DEFAULT)
                holder.selectedBgLayout.setBackgroundResource(R.drawable.secret_bg_unselected_sub)
                holder.shadowView.visibility = View.INVISIBLE
            }

            // A new listener is attached on every bind. It is given the holder and this adapter so
            // it can update the selection and refresh the affected rows.
            holder.itemView.setOnClickListener(
                SelectPositionListener(
                    this@RemoveAdsActivity,
                    holder,
                    this@VipPriceAdapter
                )
            )
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val itemView =
                LayoutInflater.from(this@RemoveAdsActivity)
                    .inflate(R.layout.remove_ad_item_vip_plan, parent, false)
            // 限定item的宽度，3个项不超过一行
            itemView.layoutParams = ConstraintLayout.LayoutParams(
                if (getScreenRatio() < 1.7f) {
                    (resources.displayMetrics.widthPixels * 0.9f / 3f).toInt()
                } else {
                    (resources.displayMetrics.widthPixels * 0.92f / 3f).toInt()
                },
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

            return VipPriceViewHolder(itemView)
        }
    }

    /**
     * Implements Function0, so the dialog can run it as a plain () -> Unit callback. The index is
     * fixed at construction, and any index other than 0 or 1 throws.
     */
    class RemoveAdsAction(private val index: Int, private val activity: RemoveAdsActivity) : Function0<Unit> {
        override fun invoke() {
            when (index) {
                0 -> RemoveAdsActivity.callSuperOnBackPressed(activity)

                // Runs the purchase button's click listener directly, just as a tap would.
                1 -> activity.findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).callOnClick()
                else -> throw NullPointerException()
            }
        }
    }
}
