/*
 * Lets the user pick the reminder sound from two swipeable pages: a fixed list of sounds packaged
 * as app resources, and the device's notification ringtones. The packaged list is filled on the
 * main thread in onCreate, while the device list is queried on a background HandlerThread and
 * handed back to the main thread through permissionPoller. Tapping a row previews it with a
 * MediaPlayer and moves the single selection, which is held as two indexes with the device index
 * taking priority. The chosen URI is written to ReminderSettings when the user leaves through the
 * toolbar or back. When playing a device sound throws SecurityException without storage
 * permission, the screen records that the permission is needed, asks for it, and polls for up to a
 * minute after sending the user to the app settings.
 */
package com.calvidex.waterreminder.modules.water.setting

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvidex.waterreminder.R
import app.core.BaseActivity
import app.core.Analytics
import app.health.settings.ReminderSettings
import com.tencent.mmkv.MMKV
import java.io.IOException

/**
 * Owns both sound lists, their adapters, the preview player and the permission flow. The two
 * selection indexes are shared by both adapters' click handlers, by row binding and by saving.
 */
class AlarmSoundSettingActivity : BaseActivity() {

    /**
     * Custom tab views keyed by tab position: 0 is the packaged-sounds tab and 1 is the
     * device-sounds tab. onPageSelected reads them by those keys.
     */
    private var tabViews: SparseArray<View>? = null

    /**
     * Pages in pager order: the packaged list at index 0 and the device list at index 1, matching
     * the page numbers restoreSelection sets.
     */
    private var pageViews: MutableList<View> = mutableListOf()
    private var builtinSoundsView: View? = null
    private var deviceSoundsView: View? = null
    private var pager: ViewPager? = null
    private var deviceRecycler: RecyclerView? = null
    private var builtinRecycler: RecyclerView? = null
    private var deviceAdapter: SoundAdapter? = null
    private var builtinAdapter: SoundAdapter? = null

    /**
     * Background handler for the ringtone cursor query. It must exist before populateBuiltinSounds
     * runs, because that method posts the query to it through a null-safe call.
     */
    private var workHandler: Handler? = null
    private var workThread: HandlerThread? = null
    /**
     * Holds at most one preview; each tap releases the previous player before creating a new one.
     */
    private var soundPlayer: MediaPlayer? = null
    /**
     * The adapters keep these same list objects, so rows added here show up once the adapter is
     * notified.
     */
    private var deviceSounds: MutableList<SoundItem> = mutableListOf()
    private var builtinSounds: MutableList<SoundItem> = mutableListOf()

    /**
     * -1 means no choice in that list. A click sets one index and resets the other to -1, and
     * resolveSelectedSoundUri checks the device index first.
     */
    private var selectedDeviceIndex: Int = -1
    private var selectedBuiltinIndex: Int = -1

    /**
     * Saves before finishing so the current choice is stored whenever the screen is left through
     * the toolbar.
     */
    private fun onNavigateUpClicked(view: View) {
        saveSelectedSound()
        finish()
    }

    /**
     * Runs on the work thread. RingtoneManager's cursor puts the title in column 1 and the URI in
     * column 2, and rows whose URI column is empty are skipped. Rows are gathered in a local list
     * and only added to deviceSounds on the main thread, so the adapter never sees the list change
     * off the main thread.
     */
    private fun loadDeviceRingtones() {
        val ringtoneManager = RingtoneManager(this)
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION)
        val cursor = ringtoneManager.cursor
        val loaded = mutableListOf<SoundItem>()
        try {
            while (cursor.moveToNext()) {
                // Any exception ends the loop but keeps the rows read so far, and they are still
                // posted below.
                if (!TextUtils.isEmpty(cursor.getString(2))) {
                    loaded.add(
                        SoundItem(
                            name = cursor.getString(1),
                            uriString = ringtoneManager.getRingtoneUri(cursor.position).toString()
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // permissionPoller runs on the main looper, so this post acts as the hand-off to the UI
        // thread. It is queued before the onDeviceSoundsLoaded post in loadDeviceSoundsAsync, so
        // the list is filled before the selection is restored.
        permissionPoller.post {
            deviceSounds.addAll(loaded)
            deviceAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Returns true only on the first call ever and stores false, so every later call returns
     * false. Because the value is in a multi-process MMKV store, it outlives this screen.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun consumeFirstDenialFlag(): Boolean {
        val isFirstDeniedExternalStoragePermission =
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_IS_FIRST_DENIED_EXTERNAL_STORAGE_PERMISSION", true)
        if (isFirstDeniedExternalStoragePermission) {
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean(
                "MMKV_IS_FIRST_DENIED_EXTERNAL_STORAGE_PERMISSION", false
            )
        }
        return isFirstDeniedExternalStoragePermission
    }

    /**
     * Compares against 0, which is PackageManager.PERMISSION_GRANTED.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun hasStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == 0
    }

    /**
     * Opens this app's system settings page only when no rationale should be shown and this is not
     * the first recorded denial. After a first denial the method just consumes the flag and
     * returns, so settings open only from the second such denial on.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun openAppSettingsIfDenied() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) || consumeFirstDenialFlag()
        ) {
            return
        }

        startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:$packageName")
            )
        )
    }

    /**
     * The answer comes back in onRequestPermissionsResult. Nothing is requested when the
     * permission is already held.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        if (hasStoragePermission()) {
            return
        }

        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Handles the button on the device page's permission prompt.
     */
    private fun onPermissionButtonClicked(view: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }

        requestStoragePermission()
        Analytics.logEvent(this, "phone_permission_page_clicked")
    }

    /**
     * Stores whatever resolveSelectedSoundUri gives, which may be the previously saved URI when
     * nothing was tapped. The analytics type is app only while a packaged sound is selected.
     */
    private fun saveSelectedSound() {
        ReminderSettings.setReminderSoundUri(resolveSelectedSoundUri())
        if (selectedBuiltinIndex != -1) {
            Analytics.logEvent(this, "reminder_sound_changed", "type", "app")
        } else {
            Analytics.logEvent(this, "reminder_sound_changed", "type", "system")
        }
    }

    /**
     * Switches the device page between its ringtone list and its permission prompt; exactly one of
     * the two is shown after each call.
     */
    private fun showDeviceSoundsList() {
        deviceSoundsView!!.findViewById<View>(R.id.layout_permission_prompt).visibility = View.GONE
        deviceRecycler!!.visibility = View.VISIBLE
    }

    private fun showPermissionPromptView() {
        deviceRecycler!!.visibility = View.GONE
        deviceSoundsView!!.findViewById<View>(R.id.layout_permission_prompt).visibility = View.VISIBLE
    }

    // Polls for the storage permission after the user was sent to the app settings screen
    @SuppressLint("HandlerLeak")
    private val permissionPoller: Handler = object : Handler(Looper.getMainLooper()) {
        // Start message: if the permission is now held, it shows the list and relaunches;
        // otherwise it queues another check. Stop message: it removes every pending message and
        // posted runnable on this handler, which ends the polling.
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_START_PERMISSION_MONITOR) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasStoragePermission()) {
                    showDeviceSoundsList()
                    relaunch()
                } else {
                    // The literals match MSG_START_PERMISSION_MONITOR and
                    // PERMISSION_MONITOR_INTERVAL, so this queues the same check again two seconds
                    // later. With the 60 000 ms stop message, that gives about thirty checks.
                    this.sendEmptyMessageDelayed(200, 2000)
                }
            }
            if (msg.what == MSG_STOP_PERMISSION_MONITOR) {
                this.removeCallbacksAndMessages(null)
            }
        }
    }

    /**
     * Saves the choice on back, as the toolbar does.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        saveSelectedSound()
    }

    /**
     * Setup order matters. The work thread starts before populateBuiltinSounds posts the ringtone
     * query, and the adapters are created in this method before any posted result can run, because
     * posts to the main looper wait until onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_alarm_sound_setting)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener{ view: View ->
            onNavigateUpClicked(view)
        }

        workThread = HandlerThread("main_process_sounds_work_thread")
        workThread!!.start()
        workHandler = Handler(workThread!!.looper)
        populateBuiltinSounds()

        pageViews = java.util.ArrayList()
        val inflater = LayoutInflater.from(this)
        builtinSoundsView = inflater.inflate(R.layout.view_sound_list, null)
        deviceSoundsView = inflater.inflate(R.layout.view_system_sound_list, null)
        // Packaged-sounds click: preview the sound, then move the selection to this row and clear
        // any device selection.
        builtinAdapter = SoundAdapter(builtinSounds).apply {
            setItemClickListener(object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Ignores clicks that carry a negative position.
                    if (position < 0) {
                        return
                    }
                    if (position > builtinSounds.size) {
                        return
                    }

                    // Each tap replaces the previous preview. The player releases itself when
                    // playback completes, and if opening or preparing fails, the half-built player
                    // is released.
                    try {
                        releaseSoundPlayer()
                        val mediaPlayer = MediaPlayer()
                        soundPlayer = mediaPlayer
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION)
                        mediaPlayer.setDataSource(
                            this@AlarmSoundSettingActivity,
                            Uri.parse(builtinSounds[position].uri)
                        )
                        mediaPlayer.prepare()
                        mediaPlayer.setOnCompletionListener { releaseSoundPlayer() }
                        val audioManager =
                            this@AlarmSoundSettingActivity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        val maxAlarmVolume =
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
                        val currentAlarmVolume =
                            audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
                        // Scales playback by the notification stream's current fraction of its
                        // maximum. For example, volume 5 of 15 gives 0.333 for both channels, and
                        // 0 gives silence.
                        val volumeScale =
                            currentAlarmVolume.toFloat() / maxAlarmVolume.toFloat()
                        mediaPlayer.setVolume(volumeScale, volumeScale)
                        mediaPlayer.start()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        releaseSoundPlayer()
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                        releaseSoundPlayer()
                    }

                    // The old and new rows are notified so they rebind. Binding compares each
                    // row's URI with resolveSelectedSoundUri, and by the time rows rebind, the
                    // index assignments below have already happened.
                    if (selectedBuiltinIndex != -1) {
                        builtinAdapter!!.notifyItemChanged(selectedBuiltinIndex)
                    }
                    builtinAdapter!!.notifyItemChanged(position)

                    selectedBuiltinIndex = position
                    // The device index must be cleared because resolveSelectedSoundUri checks it
                    // first; otherwise the packaged choice would be hidden.
                    if (selectedDeviceIndex != -1) {
                        deviceAdapter!!.notifyItemChanged(selectedDeviceIndex)
                        selectedDeviceIndex = -1
                    }
                }
            })
        }

        builtinRecycler = builtinSoundsView?.findViewById(R.id.sounds_recycler_view)
        builtinRecycler?.adapter = builtinAdapter
        builtinRecycler?.setHasFixedSize(true)
        builtinRecycler?.layoutManager = LinearLayoutManager(this)
        (builtinRecycler?.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false

        // Device-sounds click: the same preview and selection steps as the packaged list, plus the
        // storage-permission handling when playback is refused.
        deviceAdapter = SoundAdapter(deviceSounds).apply {
            setItemClickListener(object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    if (position < 0) {
                        return
                    }
                    if (position > deviceSounds.size) {
                        return
                    }

                    try {
                        releaseSoundPlayer()
                        val mediaPlayer = MediaPlayer()
                        soundPlayer = mediaPlayer
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION)
                        mediaPlayer.setDataSource(
                            this@AlarmSoundSettingActivity,
                            Uri.parse(deviceSounds[position].uri)
                        )
                        mediaPlayer.prepare()
                        mediaPlayer.setOnCompletionListener { releaseSoundPlayer() }
                        val audioManager =
                            this@AlarmSoundSettingActivity.getSystemService(AUDIO_SERVICE) as AudioManager
                        val maxAlarmVolume =
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
                        val currentAlarmVolume =
                            audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
                        val volumeScale =
                            currentAlarmVolume.toFloat() / maxAlarmVolume.toFloat()
                        mediaPlayer.setVolume(volumeScale, volumeScale)
                        mediaPlayer.start()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        releaseSoundPlayer()
                        if ((e as Any) is SecurityException) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()) {
                                MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean(
                                    "MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION",
                                    true
                                )
                                val dialog = PermissionDialog(this@AlarmSoundSettingActivity)
                                dialog.setOnDismissListener {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()) {
                                        showPermissionPromptView()
                                    }
                                    app.core.DialogDismissListener { }.onDismiss(it)
                                }
                                dialog.show()
                                selectedDeviceIndex = -1
                                selectedBuiltinIndex = 0
                                builtinAdapter!!.notifyItemChanged(selectedBuiltinIndex)
                                return
                            }
                        }
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                        releaseSoundPlayer()
                        // Without storage permission, this records that the permission is needed,
                        // which the prompt check in onCreate and the page listener later read. It
                        // shows the request dialog and falls back to the first packaged sound.
                        // When the dialog closes and the permission is still missing, the device
                        // page switches to its prompt.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()) {
                            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean(
                                "MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION",
                                true
                            )
                            val dialog = PermissionDialog(this@AlarmSoundSettingActivity)
                            dialog.setOnDismissListener {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()) {
                                    showPermissionPromptView()
                                }
                                app.core.DialogDismissListener { }.onDismiss(it)
                            }
                            dialog.show()
                            // Returns early so the normal selection update below does not select
                            // the refused device row.
                            selectedDeviceIndex = -1
                            selectedBuiltinIndex = 0
                            builtinAdapter!!.notifyItemChanged(selectedBuiltinIndex)
                            return
                        }
                    }

                    // Same selection update as the packaged list, with the roles swapped.
                    if (selectedDeviceIndex != -1) {
                        deviceAdapter!!.notifyItemChanged(selectedDeviceIndex)
                    }
                    deviceAdapter!!.notifyItemChanged(position)

                    selectedDeviceIndex = position
                    if (selectedBuiltinIndex != -1) {
                        builtinAdapter!!.notifyItemChanged(selectedBuiltinIndex)
                        selectedBuiltinIndex = -1
                    }
                }
            })
        }
        deviceRecycler = deviceSoundsView?.findViewById(R.id.sounds_recycler_view)
        deviceRecycler?.adapter = deviceAdapter
        deviceRecycler?.setHasFixedSize(true)
        deviceRecycler?.layoutManager = LinearLayoutManager(this)
        (deviceRecycler?.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false

        // The prompt's button sends the permission request straight away, without the dialog.
        deviceSoundsView?.findViewById<Button>(R.id.btn_action)?.setOnClickListener { view ->
            onPermissionButtonClicked(view)
        }

        // The prompt replaces the list only when a SecurityException was recorded earlier and the
        // permission is still missing. On devices below API 23 the list is always shown.
        if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", false)
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && !hasStoragePermission()
        ) {
            showPermissionPromptView()
        } else {
            showDeviceSoundsList()
        }

        // Adding pages in this order fixes page 0 as packaged and page 1 as device.
        pageViews!!.add(builtinSoundsView!!)
        pageViews!!.add(deviceSoundsView!!)
        pager = findViewById(R.id.pager)
        pager?.adapter = SoundPagerAdapter(pageViews!!)
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Dims the unselected tab title to 0.7 alpha. tabViews is filled later in onCreate,
            // before any page change can reach this listener.
            override fun onPageSelected(position: Int) {
                val builtinTabTextView =
                    tabViews!![0].findViewById<View>(R.id.title) as TextView
                val deviceTabTextView =
                    tabViews!![1].findViewById<View>(R.id.title) as TextView
                if (position == 0) {
                    builtinTabTextView.alpha = 1.0f
                    deviceTabTextView.alpha = 0.7f
                    return
                }
                if (position == 1) {
                    builtinTabTextView.alpha = 0.7f
                    deviceTabTextView.alpha = 1.0f
                    // Logs a prompt view only when the device page currently shows the permission
                    // prompt, using the same test as onCreate.
                    if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean(
                            "MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION",
                            false
                        ) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !hasStoragePermission()
                    ) {
                        Analytics.logEvent(this@AlarmSoundSettingActivity, "phone_permission_page_viewed")
                    }
                }
            }
        })

        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.setupWithViewPager(pager)
        tabLayout.tabMode = TabLayout.MODE_FIXED
        // These custom views replace the default tab titles that setupWithViewPager created from
        // the adapter.
        tabViews = SparseArray<View>().apply {
            put(0, LayoutInflater.from(this@AlarmSoundSettingActivity)
                .inflate(R.layout.tab_title_item, null))
            put(1, LayoutInflater.from(this@AlarmSoundSettingActivity)
                .inflate(R.layout.tab_title_item_system, null))
        }
        // Visits tab indexes 0 to tabCount-1 and attaches the custom view stored under each index.
        // With two pages, tabs 0 and 1 both get one; the loop is skipped when there are no tabs.
        val tabCount = tabLayout.tabCount
        var i = 0
        if (tabCount > 0) {
            while (true) {
                val next = i + 1
                val tabAt = tabLayout.getTabAt(i)
                if (tabAt != null && tabViews!!.indexOfKey(i) >= 0) {
                    tabAt.setCustomView(tabViews!![i])
                }
                i = if (next < tabCount) next
                else break
            }
        }
        // At this point deviceSounds is normally still empty, so only a packaged match can be
        // found. onDeviceSoundsLoaded calls this again once the device list arrives.
        restoreSelection()
    }

    /**
     * Setting the field to null makes repeated calls do nothing after the first.
     */
    private fun releaseSoundPlayer() {
        soundPlayer?.release()
        soundPlayer = null
    }

    /**
     * Clears pending polls and posted hand-offs, stops the work thread's looper and frees the
     * preview player.
     */
    override fun onDestroy() {
        super.onDestroy()
        permissionPoller.removeCallbacksAndMessages(null)
        workThread?.quit()
        releaseSoundPlayer()
    }

    /**
     * Only the first result is read, and 0 means granted. A refusal while no rationale should be
     * shown starts polling: a check every two seconds until a stop message at 60 seconds. It then
     * tries to open the app settings page, where the user can grant the permission while the
     * poller watches.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults.size != 0) {
                if (grantResults[0] == 0) {
                    showDeviceSoundsList()
                    Analytics.logEvent(this, "permission_granted")
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    // Both messages are queued together, so the stop message ends the chain even
                    // if the permission is never granted.
                    permissionPoller.sendEmptyMessageDelayed(
                        MSG_START_PERMISSION_MONITOR,
                        PERMISSION_MONITOR_INTERVAL
                    )
                    permissionPoller.sendEmptyMessageDelayed(
                        MSG_STOP_PERMISSION_MONITOR,
                        PERMISSION_MONITOR_TIMEOUT
                    )
                    openAppSettingsIfDenied()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Starts this activity again with clear-top and single-top flags, adding NEW_TASK below API
     * 24, so the screen comes back up once the permission is granted.
     */
    private fun relaunch() {
        val intent = Intent(this, AlarmSoundSettingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        // Clears the remaining poll and stop messages so no second relaunch is scheduled.
        permissionPoller.removeCallbacksAndMessages(null)
    }

    /**
     * Priority: device selection, then packaged selection, then the stored URI, then an empty
     * string when nothing is stored. This method also decides which rows show a checkmark.
     */
    private fun resolveSelectedSoundUri(): String {
        return if (selectedDeviceIndex != -1) {
            deviceSounds[selectedDeviceIndex].uri
        } else {
            if (selectedBuiltinIndex != -1) {
                builtinSounds[selectedBuiltinIndex].uri
            } else {
                ReminderSettings.getReminderSoundUri() ?: ""
            }
        }
    }

    /**
     * Click callback that receives the row's layout position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Row adapter shared by both lists. The checkmark is computed on every bind from the
     * activity's current selection, not kept per row.
     */
    inner class SoundAdapter(list: List<SoundItem>) : RecyclerView.Adapter<SoundAdapter.SoundViewHolder>() {
        inner class SoundViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
            var nameView: TextView
            var checkedImage: ImageView

            /**
             * Skips clicks that arrive while the row has no layout position (-1), such as during a
             * layout change.
             */
            override fun onClick(v: View) {
                itemClickListener?.let { onItemClickListener ->
                    if (layoutPosition == -1) {
                        return
                    }
                    onItemClickListener.onItemClick(itemView, layoutPosition)
                }
            }

            init {
                itemView.findViewById<View>(R.id.item_panel).setOnClickListener(this)
                nameView = itemView.findViewById(R.id.reminder_sound_name)
                checkedImage = itemView.findViewById(R.id.checked_image)
            }
        }

        /**
         * Null until setItemClickListener is called, and taps are ignored while it is null.
         */
        private var itemClickListener: OnItemClickListener? = null
        private val sounds: List<SoundItem>

        override fun getItemCount(): Int {
            return sounds.size
        }

        fun setItemClickListener(onItemClickListener: OnItemClickListener?) {
            itemClickListener = onItemClickListener
        }

        /**
         * A row shows its checkmark when its URI equals the resolved selection. A URI present in
         * both lists would be marked in both.
         */
        override fun onBindViewHolder(holder: SoundViewHolder, position: Int) {
            holder.checkedImage.visibility = if (TextUtils.equals(
                    sounds[position].uri,
                    resolveSelectedSoundUri()
                )
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
            holder.nameView.text = sounds[position].name
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundViewHolder {
            return SoundViewHolder(
                LayoutInflater.from(this@AlarmSoundSettingActivity)
                    .inflate(R.layout.item_alarm_sound, parent, false)
            )
        }

        init {
            sounds = list
        }
    }

    /**
     * Dialog that asks for storage access. Its button issues the same request as the device page's
     * prompt button.
     */
    inner class PermissionDialog(context: Context) : AlertDialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.view_permission_dialog)
            findViewById<Button>(R.id.btn_action)!!.setOnClickListener { view ->
                onGrantClick(this@AlarmSoundSettingActivity, view)
            }
            val dialogWindow = window
            // An empty BitmapDrawable replaces the window's default dialog background, leaving the
            // custom layout as the only visible surface.
            dialogWindow?.setBackgroundDrawable(BitmapDrawable())
            Analytics.logEvent(this@AlarmSoundSettingActivity, "permission_alert_viewed")
        }

        /**
         * Does nothing below API 23, where runtime permission requests do not exist.
         */
        private fun onGrantClick(activity: AlarmSoundSettingActivity, view: View?) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return
            }
            activity.requestStoragePermission()
            Analytics.logEvent(activity, "permission_alert_clicked")
        }
    }

    /**
     * One row: a display name and a URI string that MediaPlayer opens through the activity's
     * context.
     */
    inner class SoundItem(val name: String, private val uriString: String) {
        val uri: String
            get() = uriString
    }

    /**
     * Runs on the main thread after deviceSounds is filled. It redraws the device list and tries
     * the selection again, now that device URIs can match.
     */
    private fun onDeviceSoundsLoaded() {
        deviceRecycler?.adapter?.notifyDataSetChanged()
        restoreSelection()
    }

    // Selects the saved sound; a match among the bundled sounds wins over the device sounds
    private fun restoreSelection() {
        // Packaged sounds are searched first, and the first match switches to page 0 and returns.
        // For example, a stored URI equal to the third packaged entry selects index 2. Device
        // sounds are checked only when no packaged entry matches. Each loop visits indexes 0 to
        // size-1 and is skipped for an empty list.
        val savedSoundUri = ReminderSettings.getReminderSoundUri()
        var builtinIndex = 0
        if ((builtinSounds.size - 1) >= 0) {
            while (true) {
                val nextIndex = builtinIndex + 1
                if (TextUtils.equals(builtinSounds[builtinIndex].uri, savedSoundUri)) {
                    pager!!.currentItem = 0
                    selectedBuiltinIndex = builtinIndex
                    builtinAdapter!!.notifyItemChanged(selectedBuiltinIndex)
                    builtinRecycler!!.scrollToPosition(selectedBuiltinIndex)
                    return
                } else if (nextIndex > (builtinSounds.size - 1)) {
                    break
                } else {
                    builtinIndex = nextIndex
                }
            }
        }

        // The first device match switches to page 1. If neither list matches, both indexes keep
        // their current values.
        var deviceIndex = 0
        if (((deviceSounds.size - 1) >= 0)) {
            while (true) {
                val nextIndex = deviceIndex + 1
                if (TextUtils.equals(deviceSounds[deviceIndex].uri, savedSoundUri)) {
                    pager!!.currentItem = 1
                    selectedDeviceIndex = deviceIndex
                    deviceAdapter!!.notifyItemChanged(selectedDeviceIndex)
                    deviceRecycler!!.scrollToPosition(selectedDeviceIndex)
                    return
                }
                if (nextIndex > (deviceSounds.size - 1)) {
                    return
                }
                deviceIndex = nextIndex
            }
        }
    }

    /**
     * Builds 22 packaged entries whose URIs use the android.resource scheme with this package's
     * raw resource IDs. The add order fixes each sound's row position, and the selection indexes
     * refer to those positions.
     */
    private fun populateBuiltinSounds() {
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound1), "android.resource://$packageName/${R.raw.reminder_line_wave}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound2), "android.resource://$packageName/${R.raw.reminder_swing_jungle}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound3), "android.resource://$packageName/${R.raw.reminder_water_dripping}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound4), "android.resource://$packageName/${R.raw.reminder_wind_chime}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound5), "android.resource://$packageName/${R.raw.reminder_xylophone}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound6), "android.resource://$packageName/${R.raw.reminder_glasses_tapping}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound7), "android.resource://$packageName/${R.raw.reminder_ocean_wave}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound8), "android.resource://$packageName/${R.raw.reminder_bird}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound9), "android.resource://$packageName/${R.raw.reminder_favorite_phone_ringtone}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound10), "android.resource://$packageName/${R.raw.reminder_life_is_only_ringtone}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound11), "android.resource://$packageName/${R.raw.reminder_love_angel_ringtone}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound12), "android.resource://$packageName/${R.raw.reminder_western_sadness_positivity}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound13), "android.resource://$packageName/${R.raw.reminder_eastern_sadness_liberation}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound14), "android.resource://$packageName/${R.raw.reminder_western_efficacy}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound15), "android.resource://$packageName/${R.raw.reminder_western_holy_litany}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound16), "android.resource://$packageName/${R.raw.reminder_eastern_sutra_harmony}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound17), "android.resource://$packageName/${R.raw.reminder_ancient_moon_lake}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound18), "android.resource://$packageName/${R.raw.reminder_english_sadness_rebellion}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound19), "android.resource://$packageName/${R.raw.reminder_christmas_resonance}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound20), "android.resource://$packageName/${R.raw.reminder_western_suffering_spark}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound21), "android.resource://$packageName/${R.raw.reminder_english_fury_music}"))
        builtinSounds.add(SoundItem(resources.getString(R.string.reminder_sound22), "android.resource://$packageName/${R.raw.reminder_american_romanticism}"))

        // If the work thread were not running yet, this null-safe post would skip the device query
        // entirely.
        workHandler?.post {
            loadDeviceSoundsAsync()
        }
    }

    /**
     * Runs on the work thread. Both posts go to the same main-looper queue in order, so
     * deviceSounds is updated before onDeviceSoundsLoaded reads it.
     */
    private fun loadDeviceSoundsAsync() {
        loadDeviceRingtones()
        permissionPoller.post {
            onDeviceSoundsLoaded()
        }
    }

    /**
     * The two message codes tell the poller's start and stop messages apart. The interval and
     * timeout are in milliseconds.
     */
    companion object {
        private const val PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE = 100
        private const val MSG_START_PERMISSION_MONITOR = 200
        private const val MSG_STOP_PERMISSION_MONITOR = 201
        private const val PERMISSION_MONITOR_INTERVAL = 2000L
        private const val PERMISSION_MONITOR_TIMEOUT = 60000L
    }

    /**
     * Serves a fixed list of already inflated views; each view stays in memory and is only
     * attached and detached as pages come and go.
     */
    inner class SoundPagerAdapter(private val views: List<View>) : PagerAdapter() {
        override fun getCount(): Int {
            return views.size
        }

        /**
         * instantiateItem returns the page view itself as its key, so an identity check matches a
         * page to its view.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(views[position])
        }
    }
}
