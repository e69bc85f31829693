/*
 * Shows a half-screen drink reminder over the launcher and decides when to close it and when to
 * fall back to a notification. onCreate picks an image and message from the time since today's
 * remind offset and the last drink, then wires the drink and later buttons, the slide listener, a
 * receiver for system-dialog-close broadcasts and a content observer on the remind config URI.
 * onWindowFocusChanged sets viewed on the first focus gain. The stop, destroy, back, home and
 * slide paths read viewed and clicked to decide whether showNotification runs. The receiver and
 * observer registered in onCreate are both unregistered in onDestroy.
 */
package com.calvidex.waterreminder.modules.water.remind.ui

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.SplashActivity
import com.calvidex.waterreminder.modules.water.remind.view.ScrollerLayout
import app.core.BaseActivity
import app.common.TimeUtils
import app.core.Analytics
import app.drink.data.DrinkDataManager
import app.health.settings.BodyProfile
import app.health.settings.ReminderSettings
import app.remind.alarm.RemindAlarmScheduler
import app.storage.PreferenceStore
import com.gyf.immersionbar.ImmersionBar as ScreenUtils
import com.tencent.mmkv.MMKV
import common.app.water.punch.notification.DrinkNotifier

class ExternalHalfScreenRemindActivity : BaseActivity() {
    private var contentObserver: ContentObserver? = null
    /**
     * Acts only on CLOSE_SYSTEM_DIALOGS broadcasts whose "reason" extra equals "homekey"; a
     * missing extra or any other reason returns early. On a home press it closes the screen, posts
     * the "sent" notification variant and logs whether the press came before or after a click.
     */
    private val closeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS" == intent.action) {
                val stringExtra = intent.getStringExtra(ACTION_KEY_PRESSED)
                if (stringExtra == null || stringExtra != HOME_KEY) {
                    return
                }
                this@ExternalHalfScreenRemindActivity.finish()
                showNotification(false)
                Analytics.logEvent(context, "halfscreenalert_bigone_home_clicked", "time", if (clicked) "after_click" else "before_click")
            }
        }
    }
    /**
     * Picks the after_click/before_click analytics label; in onSlide and onDestroy a true value
     * suppresses the fallback notification.
     */
    private var clicked = false
    /**
     * Set once, on the first window focus gain; onStop and onDestroy use it to tell a reminder
     * that was never seen from one that was.
     */
    private var viewed = false
    // Mended: Back, Home and slide post the notification and then finish(), whose onDestroy
    // posted it (and logged the send) a second time; one post per reminder now.
    private var notified = false
    private var scrollerLayout: ScrollerLayout? = null
    /**
     * Runs the delayed finish posted by onLaterClick; onDestroy removes every pending callback
     * from it.
     */
    private val handler = Handler()

    fun hook2() {
    }

    /**
     * Limits the slide touch area to the image's share of the container height: a 300 px image in
     * a 1200 px container gives a range of 0 to 0.25. It does nothing until scrollerLayout is
     * assigned, and onCreate posts it so the heights are read after layout.
     */
    private fun adjustScroll(imageView: ImageView, viewGroup: ViewGroup) {
        val scrollerLayout = this.scrollerLayout
        if (scrollerLayout == null) {
            return
        }
        val height = imageView.height.toFloat() / viewGroup.height
        scrollerLayout.setTouchRange(0.0f, height)
    }

    /**
     * When punch-in is unavailable, the drink tap opens SplashActivity instead of the add-drink
     * animation; both paths tag the intent with the same start-from extra and close this screen.
     */
    fun onDrinkClick(view: View?) {
        clicked = true // mended: clicked was never set, so the fallback notification followed a click
        Analytics.logEvent(this, "halfscreenalert_bigone_drink_clicked", "place", "launcher")
        Analytics.logEvent(this, "halfscreenalert_drink_clicked")
        if (!MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_HAS_AGREED_POLICY", false)) {
            startActivity(Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_HALF_SCREEN_REMIND_CLICKED_DRINK"))
            finish()
        } else {
            val intent = Intent(this, ExternalAddDrinkAnimActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_HALF_SCREEN_REMIND_CLICKED_DRINK")
            startActivity(intent)
            finish()
        }
    }

    /**
     * The later label is recolored first and stays visible for 300 ms before finishIfAlive closes
     * the screen, which it skips if the activity is already finishing.
     */
    fun onLaterClick(view: View?) {
        clicked = true // mended as in onDrinkClick
        if (findViewById<View>(R.id.later_text) is TextView) {
            (findViewById<View>(R.id.later_text) as TextView).setTextColor(resources.getColor(R.color.colorWhite))
        }
        handler.postDelayed({ finishIfAlive() }, 300L)
        hook2()
        Analytics.logEvent(this, "halfscreenalert_bigone_later_clicked", "place", "launcher")
        // Mended: a stray U+00AC sat inside the event name.
        Analytics.logEvent(this, "halfscreenalert_later_clicked")
    }

    fun finishIfAlive() {
        if (isFinishing) {
            return
        }
        finish()
    }

    override fun finish() {
        super.finish()
    }

    /**
     * z picks the drink-click action: true gives the supplement variant that onStop posts when the
     * reminder was never viewed, and false gives the sent variant that the dismissal paths post.
     * Both pending intents use request code 10000 and are scoped to this package. The custom
     * RemoteViews carries the drink-button intent, and the analytics source string follows z.
     */
    fun showNotification(z: Boolean) {
        if (notified) return
        notified = true
        val intent = if (z) Intent("com.calvidex.waterreminder.remind.DRINK_REMIND_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED") else Intent("com.calvidex.waterreminder.remind.DRINK_REMIND_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED")
        intent.setPackage(packageName)
        val intent2 = Intent("com.calvidex.waterreminder.remind.DRINK_REMIND_NOTIFICATION_BACKGROUND_CLICKED")
        intent2.setPackage(packageName)
        // FLAG_IMMUTABLE added: from API 31 a PendingIntent without it is refused.
        val broadcast = PendingIntent.getBroadcast(this, 10000, intent, 134217728 or PendingIntent.FLAG_IMMUTABLE)
        val broadcast2 = PendingIntent.getBroadcast(this, 10000, intent2, 134217728 or PendingIntent.FLAG_IMMUTABLE)
        val remoteViews = RemoteViews(packageName, R.layout.notification_half_screen_remind)
        remoteViews.setOnClickPendingIntent(R.id.remind_notification_drink, broadcast)
        remoteViews.setTextViewText(R.id.remind_notification_title, getString(R.string.time_to_hydrate))
        remoteViews.setTextViewText(R.id.remind_notification_drink_text, getString(R.string.drink_water))
        remoteViews.setTextViewText(R.id.remind_notification_desc, getString(R.string.half_screen_remind_notification_desc))
        DrinkNotifier.showNotification(broadcast2, remoteViews, 10000, z)
        if (z) {
            Analytics.logEvent(this, "drinkreminder_push_send", "from", "unlockscreen_hfsupplement")
        } else {
            Analytics.logEvent(this, "drinkreminder_push_send", "from", "unlockscreen_hfsent")
        }
    }

    /**
     * Returns early below API 19. From API 21 it sets system UI visibility (a different value from
     * API 23) and transparent bar colors, then returns, so the flag added at the end applies only
     * on API 19 and 20.
     */
    fun setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT < 19) {
            return
        }
        val window = this.window
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(134217728)
            if (Build.VERSION.SDK_INT >= 23) {
                window.decorView.setSystemUiVisibility(9984)
            } else {
                window.decorView.setSystemUiVisibility(1792)
            }
            window.addFlags(Int.MIN_VALUE)
            window.setStatusBarColor(0)
            window.setNavigationBarColor(0)
            return
        }
        window.addFlags(67108864)
    }

    /**
     * Called both on the first view and from onStop when the reminder was never viewed, so the
     * shown state is recorded either way, except in remind mode 301.
     */
    fun markRemindShown() {
        if (ReminderSettings.getReminderMode() == 301) {
            return
        }
        PreferenceStore.putLong("MMKV_LAST_SHOWN_USER_PRESENT_REMIND_TIME", System.currentTimeMillis())
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_half_screen_remind)
        setTransparentStatusBar()
        val s = DrinkDataManager.INSTANCE.latestDrinkTime
        val imageView = findViewById<ImageView>(R.id.remind_image)
        val textView = findViewById<TextView>(R.id.remind_text)
        // The first matching branch wins. Within an hour either side of today's remind offset, the
        // first image and text apply no matter when the user last drank. Otherwise a last drink
        // under 40 minutes ago, under 60 minutes ago, or older chooses the rest. For example, with
        // no remind-time match and a drink 50 minutes ago, 3,000,000 ms fails the 2,400,000 check
        // and passes the 3,600,000 one.
        if (Math.abs(System.currentTimeMillis() - (TimeUtils.getDefaultTimeMillis() + BodyProfile.getWakeUpTime())) < 3600000L) {
            imageView.setImageResource(R.drawable.src_drawable_bf_remind_unlock_good_status)
            textView.setText(getString(R.string.unlock_alert_content_text_good_status))
        } else if (System.currentTimeMillis() - s < 2400000L) {
            imageView.setImageResource(R.drawable.src_drawable_bf_remind_unlock_good_status)
            textView.setText(getString(R.string.unlock_alert_content_good_status))
        } else if (System.currentTimeMillis() - s < 3600000L) {
            imageView.setImageResource(R.drawable.src_drawable_bf_remind_unlock_good_status_no_content)
            textView.setText(getString(R.string.what_a_pity))
        } else {
            imageView.setImageResource(R.drawable.src_drawable_bf_remind_unlock_alert)
            textView.setText(getString(R.string.unlock_alert_content_text))
        }
        val scrollerLayout = findViewById<ScrollerLayout>(R.id.content_view)
        this.scrollerLayout = scrollerLayout
        if (scrollerLayout != null) {
            // Any slide closes the screen and posts the sent notification unless clicked is set;
            // only the left and right states are logged.
            scrollerLayout.setOnSlideListener(object : ScrollerLayout.OnSlideListener {
                override fun onSlide(i: Int) {
                    this@ExternalHalfScreenRemindActivity.finish()
                    if (!clicked) {
                        showNotification(false)
                    }
                    if (i == ScrollerLayout.state_left || i == ScrollerLayout.state_right) {
                        Analytics.logEvent(this@ExternalHalfScreenRemindActivity, "halfscreenalert_bigone_slided", "time", if (clicked) "after_click" else "before_click")
                    }
                }
            })
        }
        val imageView2 = findViewById<ImageView>(R.id.remind_card_image)
        val viewGroup = findViewById<ViewGroup>(R.id.header_layout)
        // From API 21, the level at which setTransparentStatusBar sets a transparent status bar,
        // the header grows by the status bar height and the spacer view is set to exactly that
        // height.
        if (Build.VERSION.SDK_INT >= 21) {
            val layoutParams = viewGroup.layoutParams
            layoutParams.height += ScreenUtils.getStatusBarHeight(this)
            viewGroup.layoutParams = layoutParams
            val findViewById = findViewById<View>(R.id.status_bar_space)
            val layoutParams2 = findViewById.layoutParams
            layoutParams2.height = ScreenUtils.getStatusBarHeight(this)
            findViewById.layoutParams = layoutParams2
        }
        imageView2.post { adjustScroll(imageView2, viewGroup) }
        val button = findViewById<Button>(R.id.drink_button)
        button.setText(getString(R.string.unclock_alert_drink_to_target))
        button.setOnClickListener { view -> onDrinkClick(view) }
        findViewById<View>(R.id.later_text).setOnClickListener { view -> onLaterClick(view) }
        // Paired with unregisterReceiver in onDestroy; the null check below keeps a second
        // observer from being registered.
        registerReceiver(closeReceiver, IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
        if (contentObserver == null) {
            val contentResolver = this.contentResolver
            val uri = RemindAlarmScheduler.succeedUri
            // Closes the reminder as soon as the remind data changes.
            val observer = object : ContentObserver(null) {
                override fun onChange(z: Boolean) {
                    this@ExternalHalfScreenRemindActivity.finish()
                }
            }
            contentObserver = observer
            contentResolver.registerContentObserver(uri, false, observer)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // The fallback notification is posted only when the reminder was seen, never clicked, and
        // RemindStatus reports it unhandled.
        if (viewed && !clicked && System.currentTimeMillis() >= PreferenceStore.getLong("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", 0L)) {
            showNotification(false)
        }
        unregisterReceiver(closeReceiver)
        contentResolver.unregisterContentObserver(contentObserver!!)
        contentObserver = null
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Handles only key code 4 itself: it closes the screen, posts the sent notification, logs the
     * press and consumes the event. Every other key goes to the default handling.
     */
    override fun onKeyDown(i: Int, keyEvent: KeyEvent): Boolean {
        if (i != 4) {
            return super.onKeyDown(i, keyEvent)
        }
        finish()
        showNotification(false)
        Analytics.logEvent(this, "halfscreenalert_bigone_back_clicked", "time", if (clicked) "after_click" else "before_click")
        return true
    }

    /**
     * Leaving the foreground always ends this screen. If it stops before ever gaining focus, the
     * supplement notification is posted and the reminder is still marked shown.
     */
    public override fun onStop() {
        super.onStop()
        if (!viewed) {
            showNotification(true)
            markRemindShown()
        }
        finish()
    }

    /**
     * Only the first focus gain counts. It starts the scroller's entry animation, records the
     * reminder as shown and logs the view events.
     */
    override fun onWindowFocusChanged(z: Boolean) {
        super.onWindowFocusChanged(z)
        if (z && !viewed) {
            viewed = true
            scrollerLayout!!.showWithAnimation()
            markRemindShown()
            Analytics.logEvent(this, "halfscreenalert_bigone_launcher_viewed")
            Analytics.logEvent(this, "halfscreenalert_viewed")
        }
    }

    companion object {
        private const val ACTION_KEY_PRESSED = "reason"
        private const val HOME_KEY = "homekey"
    }
}
