/*
 * Lets the user choose the reminder sound from two swipeable tabs: sounds bundled in the app and
 * the device's notification ringtones. onCreate fills the bundled list, then hands ringtone
 * loading to a background HandlerThread, which posts its results to the main thread; there the
 * list is appended, its adapter refreshed and the stored sound selected again. The two selection
 * indices, builtinSelected and systemSelected, drive both the check marks, through
 * getSelectedSoundUri, and the URI written to ReminderSettings when the screen is left. On API 23
 * and above, failing to preview a system sound without read-storage permission opens a permission
 * dialog and switches the system tab to a hint. After a denial with no rationale left, mainHandler
 * polls for the grant so the screen can reload itself.
 */
package com.calvidex.waterreminder.main2.settings.remind

import android.Manifest.permission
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
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvidex.waterreminder.R
import app.core.Analytics
import app.storage.PreferenceStore
import app.core.DialogDismissListener
import app.core.BaseActivity
import app.health.settings.ReminderSettings
import java.io.IOException

class AlarmSoundSettingNewUIActivity : BaseActivity() {

    private var pager: ViewPager? = null
    /**
     * Views shown by the pager, in page order: index 0 is the bundled list and index 1 the system
     * list.
     */
    private lateinit var pages: MutableList<View>
    /**
     * Custom tab views keyed by tab index (0 and 1), read by onPageSelected to dim the tab that is
     * not shown.
     */
    private lateinit var tabViews: SparseArray<View>

    private lateinit var builtinPage: View
    private lateinit var systemPage: View

    private var systemRecycler: RecyclerView? = null
    private var builtinRecycler: RecyclerView? = null

    private lateinit var systemAdapter: SoundAdapter
    private lateinit var builtinAdapter: SoundAdapter

    /**
     * Posts work to workThread's looper; it stays null until onCreate creates it, so any earlier
     * post through it is skipped.
     */
    private var workHandler: Handler? = null
    private lateinit var workThread: HandlerThread

    /**
     * Written only on the main thread, through posts from loadSystemRingtones, because
     * systemAdapter reads this same list while binding rows.
     */
    private var systemSounds = ArrayList<SoundItem>()
    private var builtinSounds = ArrayList<SoundItem>()

    /**
     * Index into systemSounds of the chosen row, or -1 when that list holds no selection;
     * builtinSelected uses the same rule for builtinSounds.
     */
    private var systemSelected = -1
    private var builtinSelected = -1

    /**
     * Message 200 checks for the storage permission and, if it is missing, queues itself again
     * after 2000 ms, so it polls every two seconds. Message 201 drops every pending message,
     * including the next 200, which ends the polling. onRequestPermissionsResult queues 201 with a
     * 60000 ms delay, so polling stops after about a minute unless the permission arrives first.
     */
    @SuppressLint("HandlerLeak")
    private val mainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 200) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasReadStoragePermission()) {
                    showSoundListView()
                    restartActivity()
                } else {
                    sendEmptyMessageDelayed(200, 2000)
                }
            }
            if (msg.what == 201) {
                removeCallbacksAndMessages(null)
            }
        }
    }

    /**
     * Saves before finishing so that leaving through the toolbar arrow keeps the choice, the same
     * way onBackPressed does.
     */
    private fun onNavigateUpClicked(view: View) {
        saveSelectedSound()
        finish()
    }

    /**
     * Called by the button on the system tab's hint layout, wired in onCreate; below API 23 it
     * does nothing, because the permission is not requested at runtime there.
     */
    fun onPermissionButtonClicked(view: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        requestReadStoragePermission()
        Analytics.logEvent(this, "phone_permission_page_clicked")
    }

    /**
     * Runs on workThread. loadSystemRingtones has already posted its addAll to mainHandler, and
     * this refresh is posted after it to the same handler, so the two run in that order and the
     * refresh sees the filled list.
     */
    private fun loadRingtonesAndRefresh() {
        loadSystemRingtones()
        mainHandler.post { refreshAdapterAndSelection() }
    }

    private fun refreshAdapterAndSelection() {
        systemRecycler?.adapter?.notifyDataSetChanged()
        selectCurrentSound()
    }

    /**
     * Reads notification-type ringtones and skips rows whose URI column is empty; each item's URI
     * comes from the row's cursor position. An exception while iterating is printed, and the rows
     * collected before it are still published. The list is built locally and handed to the main
     * thread so the worker never touches systemSounds.
     */
    private fun loadSystemRingtones() {
        val ringtoneManager = RingtoneManager(this)
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION)
        val cursor = ringtoneManager.cursor
        val found = ArrayList<SoundItem>()
        try {
            while (cursor.moveToNext()) {
                if (!TextUtils.isEmpty(cursor.getString(RingtoneManager.URI_COLUMN_INDEX))) {
                    found.add(SoundItem(cursor.getString(1), ringtoneManager.getRingtoneUri(cursor.position).toString()))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mainHandler.post { systemSounds.addAll(found) }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun consumeFirstDeniedFlag(): Boolean {
        var isFirstDenied = PreferenceStore.getBool("MMKV_IS_FIRST_DENIED_EXTERNAL_STORAGE_PERMISSION", true)
        if (isFirstDenied) {
            PreferenceStore.putBool("MMKV_IS_FIRST_DENIED_EXTERNAL_STORAGE_PERMISSION", false)
        }
        return isFirstDenied
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun hasReadStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun openAppSettingsIfDenied() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.READ_EXTERNAL_STORAGE)) return
        if (consumeFirstDeniedFlag()) return

        startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:$packageName")))
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestReadStoragePermission() {
        if (hasReadStoragePermission()) return
        ActivityCompat.requestPermissions(this, arrayOf<String>(permission.READ_EXTERNAL_STORAGE), 100)
    }

    /**
     * Stores whatever getSelectedSoundUri returns, so with no row selected the stored URI is
     * written back unchanged. The analytics type is "app" only when a bundled row is selected;
     * every other case, including no selection, logs "system".
     */
    private fun saveSelectedSound() {
        ReminderSettings.setReminderSoundUri(getSelectedSoundUri())
        if (builtinSelected != -1) {
            Analytics.logEvent(this, "reminder_sound_changed", "type", "app")
        } else {
            Analytics.logEvent(this, "reminder_sound_changed", "type", "system")
        }
    }

    /**
     * Both this and showPermissionHint need systemPage and systemRecycler, so they may only run
     * after onCreate has built them.
     */
    private fun showSoundListView() {
        systemPage.findViewById<View>(R.id.tip_layout).visibility = View.GONE
        systemRecycler!!.visibility = View.VISIBLE
    }

    /**
     * super runs first and starts finishing the activity; the selection is still saved afterwards
     * within this same call.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        saveSelectedSound()
    }

    /**
     * The order matters here. workThread must be started before its looper is passed to
     * workHandler, and workHandler must exist before loadBuiltinSounds, which posts the ringtone
     * load through it. Results from the worker are posted to the main looper, and this method also
     * runs on the main thread, so they are handled only after onCreate returns, when the adapters,
     * pager and tabs all exist.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sound)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationIcon(VectorDrawableCompat.create(resources, R.drawable.ic_action_back, null))
        toolbar.setNavigationOnClickListener { v -> onNavigateUpClicked(v) }
        workThread = HandlerThread("main_process_sounds_work_thread")
        workThread.start()

        workHandler = Handler(workThread.looper)
        loadBuiltinSounds()
        //将要分页显示的View装入数组中
        pages = ArrayList<View>()
        val layoutInflater = LayoutInflater.from(this)
        builtinPage = layoutInflater.inflate(R.layout.layout_platform_recyclerview, null)
        systemPage = layoutInflater.inflate(R.layout.layout_system_recyclerview, null)

        //每个页面的view数据
        builtinAdapter = SoundAdapter(builtinSounds)
        // Each click previews the sound with a new MediaPlayer. That player is released when
        // playback completes or when setup throws an IOException or a SecurityException. The row's
        // selection is updated even when playback fails.
        builtinAdapter.setItemClickListener(object : OnSoundClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (position >= 0 && position <= builtinSounds.size) {
                    var mediaPlayer = MediaPlayer()
                    try {
                        // The same stream type is used both for playback and for the volume query
                        // below, so the preview's loudness follows that stream's current level.
                        val streamType = 5
                        mediaPlayer.setAudioStreamType(streamType)
                        mediaPlayer.setDataSource(this@AlarmSoundSettingNewUIActivity, Uri.parse(builtinSounds[position].soundUriString))
                        mediaPlayer.prepare()
                        mediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                            override fun onCompletion(mp: MediaPlayer) {
                                mp.release()
                            }
                        })
                        var audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                        var maxVolume = audioManager.getStreamMaxVolume(streamType)
                        var currentVolume = audioManager.getStreamVolume(streamType)
                        // Scales the preview by the stream's current level as a share of its
                        // maximum; for example, a current level of 4 with a maximum of 7 gives 4/7
                        // ≈ 0.571 for both channels.
                        var volume = currentVolume.toFloat() / maxVolume
                        mediaPlayer.setVolume(volume, volume);
                        mediaPlayer.start()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        mediaPlayer.release()
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                        mediaPlayer.release()
                    }
                    // 处理被点击内容的选择状态
                    if (builtinSelected != -1) {
                        builtinAdapter.notifyItemChanged(builtinSelected)
                    }
                    // 处理点击项的选择状态
                    builtinAdapter.notifyItemChanged(position)
                    // 重新赋值被选中项索引
                    builtinSelected = position

                    // 处理被点击内容的选择状态
                    if (systemSelected != -1) {
                        systemAdapter.notifyItemChanged(systemSelected)
                        systemSelected = -1
                    }
                }
            }
        })
        //绑定View组件
        builtinRecycler = builtinPage.findViewById<RecyclerView>(R.id.recyclerview)
        builtinRecycler!!.setAdapter(builtinAdapter)
        builtinRecycler!!.setHasFixedSize(true)
        builtinRecycler!!.setLayoutManager(LinearLayoutManager(this))
        //RecyclerItem禁用动画效果
        var animator = builtinRecycler!!.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false

        //每个页面的view数据
        systemAdapter = SoundAdapter(systemSounds)
        // Works like the bundled list's handler, but it also handles playback failing because of
        // the storage permission.
        systemAdapter.setItemClickListener(object : OnSoundClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (position >= 0 && position <= systemSounds.size) {
                    var mediaPlayer = MediaPlayer()
                    try {
                        val streamType = 5
                        mediaPlayer.setAudioStreamType(streamType)
                        mediaPlayer.setDataSource(
                            this@AlarmSoundSettingNewUIActivity,
                            Uri.parse(systemSounds[position].soundUriString)
                        )
                        mediaPlayer.prepare()
                        mediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                            override fun onCompletion(mp: MediaPlayer) {
                                mp.release()
                            }
                        })
                        var audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                        var maxVolume = audioManager.getStreamMaxVolume(streamType)
                        var currentVolume = audioManager.getStreamVolume(streamType)
                        var volume = currentVolume.toFloat() / maxVolume
                        mediaPlayer.setVolume(volume, volume);
                        mediaPlayer.start()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        mediaPlayer.release()
                        if ((e as Any) is SecurityException
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasReadStoragePermission()
                        ) {
                            PreferenceStore.putBool("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", true)

                            val permissionDialog = PermissionDialog(this@AlarmSoundSettingNewUIActivity)
                            permissionDialog!!.setOnDismissListener {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    && !hasReadStoragePermission()
                                ) {
                                    showPermissionHint()
                                }
                                DialogDismissListener { }.onDismiss(it)
                            }
                            permissionDialog!!.show()
                            systemSelected = -1
                            builtinSelected = 0
                            builtinAdapter.notifyItemChanged(builtinSelected)
                            return
                        }
                    } catch (e1: SecurityException) {
                        e1.printStackTrace()
                        mediaPlayer.release()

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasReadStoragePermission()) {
                            PreferenceStore.putBool("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", true)
                            val permissionDialog = PermissionDialog(this@AlarmSoundSettingNewUIActivity)

                            // If the dialog is dismissed while the permission is still missing,
                            // the system tab switches from the list to the hint layout.
                            permissionDialog!!.setOnDismissListener {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    && !hasReadStoragePermission()
                                ) {
                                    showPermissionHint()
                                }
                                DialogDismissListener { }.onDismiss(it)
                            }
                            permissionDialog!!.show()
                            // Sets systemSelected to -1 and builtinSelected to 0 and rebinds
                            // bundled row 0, so the first bundled sound becomes the value that
                            // saveSelectedSound would write.
                            systemSelected = -1
                            builtinSelected = 0
                            builtinAdapter.notifyItemChanged(builtinSelected)
                            return
                        }
                    }
                    // 处理被点击内容的选择状态
                    if (systemSelected != -1) {
                        // 处理被点击内容的选择状态
                        systemAdapter.notifyItemChanged(systemSelected)
                    }
                    // 处理点击项的选择状态
                    systemAdapter.notifyItemChanged(position)
                    // 重新赋值被选中项索引
                    systemSelected = position

                    // 处理被点击内容的选择状态
                    if (builtinSelected != -1) {
                        builtinAdapter.notifyItemChanged(builtinSelected)
                        builtinSelected = -1
                    }

                }
            }
        })
        //绑定View组件
        systemRecycler = systemPage.findViewById<RecyclerView>(R.id.recyclerview)
        systemRecycler!!.setAdapter(systemAdapter)
        systemRecycler!!.setHasFixedSize(true)
        systemRecycler!!.setLayoutManager(LinearLayoutManager(this))
        //RecyclerItem禁用动画效果
        var animator2 = systemRecycler!!.itemAnimator as SimpleItemAnimator
        animator2.supportsChangeAnimations = false
        // The safe call means a hint layout without this button is simply not wired.
        systemPage.findViewById<Button>(R.id.permission_button)
            ?.setOnClickListener { v -> onPermissionButtonClicked(v) }
        // The hint replaces the list only after an earlier playback failure has set the flag and
        // while the permission is still missing; in every other case the system list is shown.
        if (PreferenceStore.getBool("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", false)
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasReadStoragePermission()
        ) {
            showPermissionHint()
        } else {
            showSoundListView()
        }
        // The page order must match the tab keys in tabViews and the indices passed to
        // setCurrentItem in selectCurrentSound: 0 for bundled sounds and 1 for system sounds.
        pages.add(builtinPage)
        pages.add(systemPage)

        pager = findViewById<View>(R.id.viewPager) as ViewPager?
        pager?.setAdapter(SoundPagerAdapter(pages))

        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The selected tab's title gets alpha 1.0 and the other gets 0.7. Opening the system
            // tab while the hint applies is logged as a view of the permission page.
            override fun onPageSelected(position: Int) {
                val builtInSoundTabView = tabViews.get(0).findViewById<TextView>(R.id.tab_title)
                val systemTabView = tabViews.get(1).findViewById<TextView>(R.id.tab_title)
                when (position) {
                    0 -> {
                        builtInSoundTabView.alpha = 1.0f
                        systemTabView.alpha = 0.7f
                    }

                    1 -> {
                        builtInSoundTabView.alpha = 0.7f
                        systemTabView.alpha = 1.0f

                        if (PreferenceStore.getBool("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", false)
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && !hasReadStoragePermission()
                        ) {
                            Analytics.logEvent(this@AlarmSoundSettingNewUIActivity, "phone_permission_page_viewed")
                        }
                    }
                }
            }

        })

        val tabLayout = findViewById<View>(R.id.tablayout) as TabLayout
        //tabLayout相关设置
        tabLayout.setupWithViewPager(pager)

        tabLayout.setTabMode(TabLayout.MODE_FIXED)
        //自定义tabItem样式
        val tab0 = LayoutInflater.from(this).inflate(R.layout.item_tab, null)
        val tab1 = LayoutInflater.from(this).inflate(R.layout.item_tab_system, null)

        tabViews = SparseArray<View>()
        tabViews.put(0, tab0)
        tabViews.put(1, tab1)

        //tabLayout相关设置
        val tabCount = tabLayout!!.tabCount
        if (tabCount > 0) {
            run {
                var i = 0
                while (i < tabCount) {
                    val tabAt = tabLayout.getTabAt(i)
                    if (tabAt != null) {

                        // Tabs with no entry in tabViews keep their default view.
                        if (tabViews.indexOfKey(i) < 0) {
                            i++
                            continue
                        }
                        tabAt.setCustomView(tabViews.get(i))
                    }
                    i++
                }
            }
        }
        // At this point only the bundled list is filled. If the stored sound is a system ringtone,
        // refreshAdapterAndSelection selects it later, once the worker has loaded the ringtones.
        selectCurrentSound()
    }

    /**
     * Removing pending messages also stops the permission polling loop; quitting workThread ends
     * the worker looper.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        workThread.quit()
    }

    /**
     * When the permission is granted, the system list is shown right away. When it is denied with
     * no rationale left, the two-second polling starts, is set to stop after 60 s, and the
     * settings page may be opened, so a grant made there is noticed on return. A denial that can
     * still show a rationale changes nothing here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.size > 0) {
            if (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                showSoundListView()
                Analytics.logEvent(this, "permission_granted")
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission.READ_EXTERNAL_STORAGE)) {
                mainHandler.sendEmptyMessageDelayed(200, 2000)
                mainHandler.sendEmptyMessageDelayed(201, 60000)
                openAppSettingsIfDenied()
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Starts this same activity with CLEAR_TOP and SINGLE_TOP, then clears mainHandler so the
     * polling loop does not fire again.
     */
    private fun restartActivity() {
        val intent = Intent(this, AlarmSoundSettingNewUIActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The system index is checked first, then the bundled index, then the stored URI; it falls
     * back to an empty string when nothing is stored. onBindViewHolder calls it for every row, so
     * the check marks follow the in-memory choice before anything is saved.
     */
    private fun getSelectedSoundUri(): String {
        if (systemSelected != -1) {
            return systemSounds[systemSelected].soundUriString
        } else if (builtinSelected != -1) {
            return builtinSounds[builtinSelected].soundUriString
        }

        return ReminderSettings.getReminderSoundUri() ?: ""
    }

    private fun showPermissionHint() {
        systemRecycler!!.visibility = View.GONE
        systemPage.findViewById<View>(R.id.tip_layout).visibility = View.VISIBLE
    }

    /**
     * The order of the additions sets each sound's index, which builtinSelected and the fallback
     * to index 0 rely on. Saved choices are matched as exact strings, so a stored URI matches only
     * while the package name and resource id in it are unchanged.
     */
    private fun loadBuiltinSounds() {
        // sound URIs point at the raw resource ids of the bundled sounds
        val reminderSound1 = resources.getString(R.string.reminder_sound1)
        val reminderSound1Uri = "android.resource://$packageName/${R.raw.reminder_line_wave}"
        builtinSounds!!.add(SoundItem(reminderSound1, reminderSound1Uri))

        val reminderSound2 = resources.getString(R.string.reminder_sound2)
        val reminderSound2Uri = "android.resource://$packageName/${R.raw.reminder_swing_jungle}"
        builtinSounds!!.add(SoundItem(reminderSound2, reminderSound2Uri))

        val reminderSound3 = resources.getString(R.string.reminder_sound3)
        val reminderSound3Uri = "android.resource://$packageName/${R.raw.reminder_water_dripping}"
        builtinSounds!!.add(SoundItem(reminderSound3, reminderSound3Uri))

        val reminderSound4 = resources.getString(R.string.reminder_sound4)
        val reminderSound4Uri = "android.resource://$packageName/${R.raw.reminder_wind_chime}"
        builtinSounds!!.add(SoundItem(reminderSound4, reminderSound4Uri))

        val reminderSound5 = resources.getString(R.string.reminder_sound5)
        val reminderSound5Uri = "android.resource://$packageName/${R.raw.reminder_xylophone}"
        builtinSounds!!.add(SoundItem(reminderSound5, reminderSound5Uri))

        val reminderSound6 = resources.getString(R.string.reminder_sound6)
        val reminderSound6Uri = "android.resource://$packageName/${R.raw.reminder_glasses_tapping}"
        builtinSounds!!.add(SoundItem(reminderSound6, reminderSound6Uri))

        val reminderSound7 = resources.getString(R.string.reminder_sound7)
        val reminderSound7Uri = "android.resource://$packageName/${R.raw.reminder_ocean_wave}"
        builtinSounds!!.add(SoundItem(reminderSound7, reminderSound7Uri))

        val reminderSound8 = resources.getString(R.string.reminder_sound8)
        val reminderSound8Uri = "android.resource://$packageName/${R.raw.reminder_bird}"
        builtinSounds!!.add(SoundItem(reminderSound8, reminderSound8Uri))

        val reminderSound9 = resources.getString(R.string.reminder_sound9)
        val reminderSound9Uri = "android.resource://$packageName/${R.raw.reminder_favorite_phone_ringtone}"
        builtinSounds!!.add(SoundItem(reminderSound9, reminderSound9Uri))

        val reminderSound10 = resources.getString(R.string.reminder_sound10)
        val reminderSound10Uri = "android.resource://$packageName/${R.raw.reminder_life_is_only_ringtone}"
        builtinSounds!!.add(SoundItem(reminderSound10, reminderSound10Uri))

        val reminderSound11 = resources.getString(R.string.reminder_sound11)
        val reminderSound11Uri = "android.resource://$packageName/${R.raw.reminder_love_angel_ringtone}"
        builtinSounds!!.add(SoundItem(reminderSound11, reminderSound11Uri))

        val reminderSound12 = resources.getString(R.string.reminder_sound12)
        val reminderSound12Uri = "android.resource://$packageName/${R.raw.reminder_western_sadness_positivity}"
        builtinSounds!!.add(SoundItem(reminderSound12, reminderSound12Uri))

        val reminderSound13 = resources.getString(R.string.reminder_sound13)
        val reminderSound13Uri = "android.resource://$packageName/${R.raw.reminder_eastern_sadness_liberation}"
        builtinSounds!!.add(SoundItem(reminderSound13, reminderSound13Uri))

        val reminderSound14 = resources.getString(R.string.reminder_sound14)
        val reminderSound14Uri = "android.resource://$packageName/${R.raw.reminder_western_efficacy}"
        builtinSounds!!.add(SoundItem(reminderSound14, reminderSound14Uri))

        val reminderSound15 = resources.getString(R.string.reminder_sound15)
        val reminderSound15Uri = "android.resource://$packageName/${R.raw.reminder_western_holy_litany}"
        builtinSounds!!.add(SoundItem(reminderSound15, reminderSound15Uri))

        val reminderSound16 = resources.getString(R.string.reminder_sound16)
        val reminderSound16Uri = "android.resource://$packageName/${R.raw.reminder_eastern_sutra_harmony}"
        builtinSounds!!.add(SoundItem(reminderSound16, reminderSound16Uri))

        val reminderSound17 = resources.getString(R.string.reminder_sound17)
        val reminderSound17Uri = "android.resource://$packageName/${R.raw.reminder_ancient_moon_lake}"
        builtinSounds!!.add(SoundItem(reminderSound17, reminderSound17Uri))

        val reminderSound18 = resources.getString(R.string.reminder_sound18)
        val reminderSound18Uri = "android.resource://$packageName/${R.raw.reminder_english_sadness_rebellion}"
        builtinSounds!!.add(SoundItem(reminderSound18, reminderSound18Uri))

        val reminderSound19 = resources.getString(R.string.reminder_sound19)
        val reminderSound19Uri = "android.resource://$packageName/${R.raw.reminder_christmas_resonance}"
        builtinSounds!!.add(SoundItem(reminderSound19, reminderSound19Uri))

        val reminderSound20 = resources.getString(R.string.reminder_sound20)
        val reminderSound20Uri = "android.resource://$packageName/${R.raw.reminder_western_suffering_spark}"
        builtinSounds!!.add(SoundItem(reminderSound20, reminderSound20Uri))

        val reminderSound21 = resources.getString(R.string.reminder_sound21)
        val reminderSound21Uri = "android.resource://$packageName/${R.raw.reminder_english_fury_music}"
        builtinSounds!!.add(SoundItem(reminderSound21, reminderSound21Uri))

        val reminderSound22 = resources.getString(R.string.reminder_sound22)
        val reminderSound22Uri = "android.resource://$packageName/${R.raw.reminder_american_romanticism}"
        builtinSounds!!.add(SoundItem(reminderSound22, reminderSound22Uri))


        // Posted only after all 22 bundled items are added, so the worker's later refresh runs
        // against the complete bundled list.
        workHandler?.post({ this.loadRingtonesAndRefresh() })

    }

    /**
     * Searches the bundled list first and then the system list, and the first exact URI match
     * wins. On a match it moves the pager to that page, sets the index and scrolls to the row.
     * With no match, or no stored URI, the indices and the current page stay as they are.
     */
    private fun selectCurrentSound() {

        var currentSoundUri = ReminderSettings.getReminderSoundUri()

        for (i in builtinSounds.indices) {
            if (TextUtils.equals(builtinSounds[i].soundUriString, currentSoundUri)) {
                pager!!.setCurrentItem(0)
                builtinSelected = i
                builtinAdapter.notifyItemChanged(builtinSelected)
                builtinRecycler!!.scrollToPosition(builtinSelected)
                return
            }
        }

        for (i in systemSounds.indices) {
            if (TextUtils.equals(systemSounds[i].soundUriString, currentSoundUri)) {
                pager!!.setCurrentItem(1)
                systemSelected = i
                systemAdapter.notifyItemChanged(systemSelected)
                systemRecycler!!.scrollToPosition(systemSelected)
                return
            }
        }
    }

    /**
     * The URI string serves as the item's identity: selection, check marks and saving all compare
     * it, never the display name.
     */
    inner class SoundItem(val soundName: String, val soundUriString: String)

    /**
     * Serves a fixed list of already-inflated views. instantiateItem returns the view itself,
     * which is why isViewFromObject can compare by identity.
     */
    private inner class SoundPagerAdapter(val viewList: List<View>) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(viewList[position])
        }

        //返回要滑动的VIew的个数
        override fun getCount(): Int {
            return viewList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(viewList[position])
            return viewList[position]
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }

    /**
     * Offers a button that requests the read-storage permission. An empty BitmapDrawable replaces
     * the window background, so only the layout's own content is drawn.
     */
    private inner class PermissionDialog(context: Context) : AlertDialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            setContentView(R.layout.layout_permission_view)

            val permissionView = findViewById<Button>(R.id.permission_button)

            permissionView!!.setOnClickListener(View.OnClickListener({ v -> onPermissionAlertClicked(v) }))

            val window = getWindow()
            window?.setBackgroundDrawable(BitmapDrawable())
            Analytics.logEvent(this@AlarmSoundSettingNewUIActivity, "permission_alert_viewed")
        }

        /**
         * Does nothing below API 23. requestReadStoragePermission also returns at once when the
         * permission is already granted.
         */
        private fun onPermissionAlertClicked(view: View) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
            requestReadStoragePermission()
            Analytics.logEvent(this@AlarmSoundSettingNewUIActivity, "permission_alert_clicked")
        }
    }

    /**
     * position is the clicked holder's layout position in that adapter's list.
     */
    interface OnSoundClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Keeps a reference to the activity's list rather than a copy, so items appended to
     * systemSounds appear after a notify call.
     */
    private inner class SoundAdapter(soundList: List<SoundItem>) :
        RecyclerView.Adapter<SoundAdapter.SoundViewHolder>() {

        private val sounds: List<SoundItem>
        private var itemClickListener: OnSoundClickListener? = null

        init {
            this.sounds = soundList
        }

        fun setItemClickListener(listener: OnSoundClickListener) {
            itemClickListener = listener
        }

        /**
         * A row gets the check mark when its URI equals getSelectedSoundUri, not when its index
         * matches, so every row carrying the selected URI is marked.
         */
        override fun onBindViewHolder(holder: SoundViewHolder, position: Int) {

            if (TextUtils.equals(sounds[position].soundUriString, getSelectedSoundUri())) {
                holder.checkedImage.visibility = View.VISIBLE
            } else {
                holder.checkedImage.visibility = View.GONE
            }

            holder.nameView.text = sounds[position].soundName

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundViewHolder {
            val layoutInflater =
                LayoutInflater.from(this@AlarmSoundSettingNewUIActivity)
            val recyclerView = layoutInflater.inflate(R.layout.item_alarm_sound_new_ui, parent, false)

            var viewHolder = SoundViewHolder(recyclerView)
            return viewHolder
        }

        override fun getItemCount(): Int {
            return sounds.size
        }

        inner class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {
            val nameView: TextView
            val checkedImage: ImageView

            init {

                nameView = itemView.findViewById<TextView>(R.id.reminder_sound_name)
                checkedImage = itemView.findViewById<ImageView>(R.id.checked_image)

                itemView.findViewById<View>(R.id.click_root).setOnClickListener(this)
            }

            /**
             * Clicks are ignored when no listener is set or the holder has no layout position
             * (-1), e.g. while the row is being removed.
             */
            override fun onClick(v: View) {
                if (itemClickListener == null || this.layoutPosition == -1) return
                itemClickListener!!.onItemClick(itemView, this.layoutPosition)
            }
        }
    }
}
