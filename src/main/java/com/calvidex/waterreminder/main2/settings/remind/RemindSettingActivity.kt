/*
 * Builds the reminder settings screen. The top section is a three-way mode picker: each tap saves
 * the mode through ReminderSettings and repaints the three icons and labels. Below it is a list of
 * four rows: two rows open another activity and two rows toggle a saved boolean. The `items` list
 * is built once in onCreate, before the adapter is attached. The adapter binds rows from that
 * list, and the activity's click listener reads and changes the same list by adapter position.
 */
package com.calvidex.waterreminder.main2.settings.remind

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.calvidex.waterreminder.R
import app.core.BaseActivity
import app.core.Analytics
import app.health.settings.ReminderSettings

/**
 * AppCompat activity; `supportActionBar` is non-null only because onCreate installs the toolbar
 * first.
 */
class RemindSettingActivity : BaseActivity() {

    private val itemPositions: MutableMap<String, Int> = HashMap()
    /**
     * Assigned once in onCreate before any click can arrive, so the `!!` uses in the click handler
     * rely on that order.
     */
    private var adapter: ReminderAdapter? = null
    /**
     * Single source of row data shared by the adapter and the click handler; a row's index here is
     * its adapter position, and the list is never reordered after initItems fills it.
     */
    private val items = ArrayList<ReminderItem>()

    fun onBackClick(view: View) {
        finish()
    }
    /**
     * Each mode handler saves first and then repaints, so the screen matches what is stored; the
     * codes 300, 301 and 302 must match the branches in updateModeSelection.
     */
    fun onFirstModeClick(view: View) {
        ReminderSettings.setReminderMode(300)
        updateModeSelection(300)
    }
    fun onSecondModeClick(view: View) {
        ReminderSettings.setReminderMode(301)
        updateModeSelection(301)
    }
    fun onThirdModeClick(view: View) {
        ReminderSettings.setReminderMode(302)
        updateModeSelection(302)
    }

    /**
     * Order matters: the saved mode is painted before the click handlers are wired, and initItems
     * runs before the adapter is created so that getItemCount already sees all four rows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_remind_setting)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        // Replaces the toolbar's back arrow with a vector drawable; tapping it finishes the
        // activity through onBackClick.
        toolbar.navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ic_arrow_back, null)
        toolbar.setNavigationOnClickListener { onBackClick(it) }
        // If the stored mode is not 300, 301 or 302, no branch in updateModeSelection matches and
        // the views keep their layout defaults.
        updateModeSelection(ReminderSettings.getReminderMode())

        findViewById<View>(R.id.third).setOnClickListener { onThirdModeClick(it) }
        findViewById<View>(R.id.second).setOnClickListener { onSecondModeClick(it) }
        findViewById<View>(R.id.first).setOnClickListener { onFirstModeClick(it) }

        initItems()

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        adapter = ReminderAdapter()
        recyclerView.adapter = adapter

        // The position passed in is the holder's layoutPosition, which indexes `items` directly
        // because the list is fixed after onCreate.
        adapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                when (items[position].getItemType()) {
                    RemindSettingActivity.ITEM_TYPE_REMINDER_SOUND -> {
                        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target
                        // activity on the back stack (delivered to it through onNewIntent) instead
                        // of stacking a second copy.
                        startActivity(Intent(this@RemindSettingActivity, AlarmSoundSettingNewUIActivity::class.java).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                        Analytics.logEvent(this@RemindSettingActivity, "setting_remindersound_clicked")
                    }
                    RemindSettingActivity.ITEM_TYPE_REMINDER_SCHEDULE -> {
                        startActivity(Intent(this@RemindSettingActivity, AlarmTimeSettingNewUIActivity::class.java).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                        Analytics.logEvent(this@RemindSettingActivity, "setting_reminderschedule_clicked")
                    }
                    // Toggle flow: flip the model flag, save it, then notifyItemChanged so
                    // onBindViewHolder re-reads isChecked into the switch. For example, checked
                    // true becomes false, false is stored and "off" is logged.
                    RemindSettingActivity.ITEM_TYPE_REMINDER_ALERT -> {
                        val currentChecked = !items[position].isChecked()
                        items[position].setChecked2(currentChecked)
                        ReminderSettings.setUnlockAlertReminderEnabled(currentChecked)
                        adapter!!.notifyItemChanged(position)
                        Analytics.logEvent(this@RemindSettingActivity, "setting_reminderalert_changed", "enable", if(currentChecked) "on" else "off")
                    }
                    // Same toggle as the alert row, but it also records that the user changed this
                    // setting.
                    RemindSettingActivity.ITEM_TYPE_FURTHER_REMINDER -> {
                        val currentChecked = !items[position].isChecked()
                        items[position].setChecked2(currentChecked)
                        ReminderSettings.setFurtherReminderEnabled(currentChecked)
                        ReminderSettings.setFurtherReminderChangedByUser(true)
                        adapter!!.notifyItemChanged(position)
                        Analytics.logEvent(this@RemindSettingActivity, "setting_furtherreminder_changed", "enable", if(currentChecked) "on" else "off")
                    }
                }
            }
        })


    }

    // Highlights the selected reminder mode (300, 301 or 302) and dims the other two.
    private fun updateModeSelection(mode: Int) {

        val firstIcon = findViewById<ImageView>(R.id.first_img)
        val secondIcon = findViewById<ImageView>(R.id.second_img)
        val thirdIcon = findViewById<ImageView>(R.id.third_img)
        val firstTxt = findViewById<TextView>(R.id.first_txt)
        val secondTxt = findViewById<TextView>(R.id.second_txt)
        val thirdTxt = findViewById<TextView>(R.id.third_txt)
        when (mode) {
            300 -> {
                firstTxt.setTextColor(resources.getColor(R.color.colorAccent))
                firstIcon.setImageResource(R.drawable.icon_aquapres)


                secondTxt.setTextColor(resources.getColor(R.color.color_45474D))
                secondIcon.setImageResource(R.drawable.icon_less)

                thirdTxt.setTextColor(resources.getColor(R.color.color_45474D))
                thirdIcon.setImageResource(R.drawable.icon_silence)

            }
            301 -> {
                secondTxt.setTextColor(resources.getColor(R.color.colorAccent))
                secondIcon.setImageResource(R.drawable.icon_motion2)


                firstTxt.setTextColor(resources.getColor(R.color.color_45474D))
                firstIcon.setImageResource(R.drawable.icon_aquapres2)

                thirdTxt.setTextColor(resources.getColor(R.color.color_45474D))
                thirdIcon.setImageResource(R.drawable.icon_silence)
            }
            302 -> {
                thirdTxt.setTextColor(resources.getColor(R.color.colorAccent))
                thirdIcon.setImageResource(R.drawable.icon_silence2)


                firstTxt.setTextColor(resources.getColor(R.color.color_45474D))
                firstIcon.setImageResource(R.drawable.icon_aquapres2)


                secondTxt.setTextColor(resources.getColor(R.color.color_45474D))
                secondIcon.setImageResource(R.drawable.icon_less)
            }
        }
    }

    /**
     * Row order is fixed by the add order: sound at 0, schedule at 1, alert at 2 and further
     * reminder at 3. The first two use the three-argument constructor, so they are not switchable
     * and have an empty subtitle, which hides the subtitle and shows the arrow. The last two start
     * from the stored switch values.
     */
    private fun initItems() {

        itemPositions[RemindSettingActivity.ITEM_TYPE_REMINDER_SOUND] = items.size
        val reminderItem = ReminderItem(
            getString(R.string.reminder_sound),
            "",
            RemindSettingActivity.ITEM_TYPE_REMINDER_SOUND
        )
        items.add(reminderItem)


        itemPositions[RemindSettingActivity.ITEM_TYPE_REMINDER_SCHEDULE] = items.size
        val reminderScheduleItem = ReminderItem(
            getString(R.string.reminder_schedule),
            "",
            RemindSettingActivity.ITEM_TYPE_REMINDER_SCHEDULE
        )

        items.add(reminderScheduleItem)
        itemPositions[RemindSettingActivity.ITEM_TYPE_REMINDER_ALERT] = items.size
        items.add(
            ReminderItem(
                getString(R.string.reminder_alert),
                getString(R.string.reminder_alert_desc),
                true,
                ReminderSettings.getUnlockAlertReminderEnabled(),
                RemindSettingActivity.ITEM_TYPE_REMINDER_ALERT
            )
        )


        itemPositions[RemindSettingActivity.ITEM_TYPE_FURTHER_REMINDER] = items.size
        items.add(
            ReminderItem(
                getString(R.string.further_reminder),
                getString(R.string.further_reminder_desc),
                true,
                ReminderSettings.getFurtherReminderEnabled(),
                RemindSettingActivity.ITEM_TYPE_FURTHER_REMINDER
            )
        )

    }

    /**
     * Inner class, so it reads the activity's `items` directly rather than holding its own copy.
     */
    internal inner class ReminderAdapter : RecyclerView.Adapter<RemindSettingActivity.ReminderAdapter.ReminderViewHolder>() {

        /**
         * Stays null until setOnItemClickListener is called; clicks are ignored while it is null.
         */
        private var listener: RemindSettingActivity.OnItemClickListener? = null

        inner class ReminderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

            private val switchButton: SwitchCompat
            private val arrowImage: ImageView
            private val titleView: TextView
            private val subtitleView: TextView


            init {
                switchButton = itemView.findViewById(R.id.switch_button)
                arrowImage = itemView.findViewById(R.id.arrow_image)
                titleView = itemView.findViewById(R.id.title)
                subtitleView = itemView.findViewById(R.id.sub_title)

                // Only taps on card_view reach onClick; the click listener is attached there, not
                // to the root item view.
                itemView.findViewById<View>(R.id.card_view).setOnClickListener(this)
            }

            fun getArrowImage(): ImageView {
                return arrowImage
            }

            fun getSubtitleView(): TextView {
                return subtitleView
            }

            fun getSwitchButton(): SwitchCompat {
                return switchButton
            }

            fun getTitleView(): TextView {
                return titleView
            }

            /**
             * NO_POSITION is returned for a holder that is not laid out at the moment of the tap;
             * the check keeps that value from being used as an index into `items`.
             */
            override fun onClick(v: View) {
                if (listener != null && layoutPosition != RecyclerView.NO_POSITION) {
                    listener!!.onItemClick(itemView, layoutPosition)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RemindSettingActivity.ReminderAdapter.ReminderViewHolder {

            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params and leaves attaching to RecyclerView.
            val view = LayoutInflater.from(this@RemindSettingActivity)
                .inflate(R.layout.item_reminder_setting, parent, false)
            return ReminderViewHolder(view)
        }

        /**
         * Every branch sets both visibilities because holders are recycled; without the resets, a
         * row bound after a switch row could keep a visible switch or subtitle.
         */
        override fun onBindViewHolder(
            holder: RemindSettingActivity.ReminderAdapter.ReminderViewHolder,
            position: Int
        ) {
            val reminderItem = items[position]
            holder.getTitleView().setText(reminderItem.getTitle())
            if (TextUtils.isEmpty(reminderItem.getSubtitle())) {
                holder.getSubtitleView().setVisibility(View.GONE)
            } else {
                holder.getSubtitleView().setVisibility(View.VISIBLE)
                holder.getSubtitleView().setText(reminderItem.getSubtitle())

            }
            if (reminderItem.isSwitchable()) {
                // The switch gets its checked state only from the model here and has no listener
                // of its own, so toggles go through the card click path.
                holder.getSwitchButton().setChecked(reminderItem.isChecked())
                holder.getSwitchButton().setVisibility(View.VISIBLE)
                holder.getArrowImage().setVisibility(View.GONE)

            } else {
                holder.getArrowImage().setVisibility(View.VISIBLE)
                holder.getSwitchButton().setVisibility(View.GONE)
            }


        }

        /**
         * Passing null detaches the listener, and later taps then do nothing.
         */
        fun setOnItemClickListener(listener: RemindSettingActivity.OnItemClickListener?) {
            this.listener = listener
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }


    /**
     * Callback from a row tap to the activity, carrying the tapped view and its adapter position.
     */
    interface OnItemClickListener {


        fun onItemClick(view: View?, position: Int)
    }

    /**
     * Plain row model. `checked` only has meaning when `switchable` is true; the three-argument
     * constructor leaves both false.
     */
    internal inner class ReminderItem {

        private var itemType: String


        private var title: String
        private var subtitle: String
        private var switchable: Boolean = false
        private var checked: Boolean = false



        constructor(title: String, subtitle: String, itemType: String) {
            this.itemType = itemType

            this.title=title
            this.subtitle=subtitle
        }


        fun isSwitchable(): Boolean {
            return switchable
        }

        /**
         * Only mutator on the item. It does not refresh the view, so callers must notify the
         * adapter afterwards, as the click handler does.
         */
        fun setChecked2(checked: Boolean) {
            this.checked = checked
        }

        fun isChecked(): Boolean {
            return checked
        }

        /**
         * Used for switch rows; `checked` is seeded from the stored setting at build time.
         */
        constructor(title: String, subtitle: String, switchable: Boolean, checked: Boolean, itemType: String) {
            this.itemType = itemType

            this.switchable = switchable
            this.checked = checked
            this.title = title
            this.subtitle = subtitle
        }


        fun getItemType(): String {
            return itemType
        }

        fun getSubtitle(): String {
            return subtitle
        }

        fun getTitle(): String {
            return title
        }
    }


    /**
     * String keys compared by equality in the click handler's `when`; every row's `itemType` must
     * be one of these four, or its taps do nothing.
     */
    companion object {

        private const val ITEM_TYPE_REMINDER_SOUND = "ITEM_TYPE_REMINDER_SOUND"
        private const val ITEM_TYPE_REMINDER_SCHEDULE = "ITEM_TYPE_REMINDER_SCHEDULE"
        private const val ITEM_TYPE_REMINDER_ALERT = "ITEM_TYPE_REMINDER_ALERT"

        private const val ITEM_TYPE_FURTHER_REMINDER = "ITEM_TYPE_FURTHER_REMINDER"

    }

}
