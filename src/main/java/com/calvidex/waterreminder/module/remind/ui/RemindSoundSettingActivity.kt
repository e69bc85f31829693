/*
 * Lets the user pick the reminder sound from two swipeable lists, a fixed list of 22 bundled raw
 * resources and a list of custom sounds. Each pick is previewed with a MediaPlayer, and the chosen
 * URI is stored in the shared multi-process MMKV store. Tapping a row in either SoundAdapter plays
 * it and moves the selection, held in selectedPresetIndex and selectedCustomIndex.
 * getReminderSoundUri turns those indexes into a URI, and each row's check mark is worked out
 * again from that URI whenever the row is bound. The custom page swaps its list for a
 * no-permission view when storage read access is missing, and mainHandler polls for a later grant;
 * saveSoundSettings, called from onBackPressed, writes the choice back.
 */
package com.calvidex.waterreminder.module.remind.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.animation.CompositionUtils
import app.core.AppContextHolder
import app.core.BaseDialog
import app.dialog.ImmersionActivity
import app.dialog.OnItemClickListener
import app.remind.settings.SoundPermissionClickListener
import app.remind.settings.SoundLoaderRunnable
import app.remind.settings.SoundPermissionRequestListener
import app.remind.settings.SoundSettingDoneClickListener
import app.remind.settings.SoundPlaybackCompletionListener
import app.remind.settings.SoundPlaybackResetListener

import com.google.android.material.tabs.TabLayout
import com.calvidex.waterreminder.R
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

/**
 * All state below lives as long as this activity instance, and onDestroy tears down the player,
 * handlers and worker thread that onCreate creates.
 */
class RemindSoundSettingActivity : ImmersionActivity() {
    /**
     * At most one preview player exists: each row click stops and releases the previous one before
     * building a new one, and onDestroy releases the last.
     */
    @JvmField var mediaPlayer: MediaPlayer? = null
    /**
     * Custom tab views keyed 0 and 1, matching the ViewPager positions; onPageSelected dims the
     * unselected one to alpha 0.7.
     */
    lateinit var tabViews: SparseArray<View>
    /**
     * Holds exactly the two page roots, presets first, in the order the ViewPager shows them.
     */
    lateinit var pageViews: MutableList<View>
    var secondPageView: View? = null
    var firstPageView: View? = null
    @JvmField var viewPager: ViewPager? = null
    @JvmField var firstPageRecycler: RecyclerView? = null
    @JvmField var secondPageRecycler: RecyclerView? = null
    @JvmField var presetSoundAdapter: SoundAdapter? = null
    @JvmField var customSoundAdapter: SoundAdapter? = null
    /**
     * Created and started in onCreate and quit in onDestroy; workHandler posts onto its looper.
     */
    var workThread: HandlerThread? = null
    var workHandler: Handler? = null
    /**
     * Backs customSoundAdapter, which holds this same list, so changes here appear once the
     * adapter is notified.
     */
    @JvmField val customSounds: MutableList<SoundItem> = ArrayList()
    @JvmField val presetSounds: MutableList<SoundItem> = ArrayList()
    /**
     * saveSoundSettings counts a selected custom index at or above this value as custom audio.
     * Example: with a count of 3, index 4 stores true and index 1 stores false.
     */
    @JvmField var customSoundCount = 0
    /**
     * -1 means no custom sound is selected. The click handlers leave at most one of this and
     * selectedPresetIndex non-negative, and getReminderSoundUri checks this one first.
     */
    @JvmField var selectedCustomIndex = -1
    /**
     * -1 means no preset is selected; the custom-sound failure path sets it to 0, the first
     * preset.
     */
    @JvmField var selectedPresetIndex = -1

    // Message 200 polls for the storage permission every two seconds; message 201 stops the polling.
    @SuppressLint("HandlerLeak")
    @JvmField val mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Permission checks only exist from API 23, so on older versions the poll just
            // reschedules itself until message 201 or onDestroy clears the queue.
            if (msg.what == 200) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        hideNoPermissionView()
                        // Once access is granted, the list is revealed and this activity is
                        // started again with CLEAR_TOP and SINGLE_TOP, which target the existing
                        // instance rather than stacking a new one above it.
                        val intent = Intent(this@RemindSoundSettingActivity, RemindSoundSettingActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(intent)
                        // Clearing every pending message, including a pending 201, ends the
                        // polling after the first detected grant.
                        this.removeCallbacksAndMessages(null)
                    } else {
                        this.sendEmptyMessageDelayed(200, 2000)
                    }
                } else {
                    this.sendEmptyMessageDelayed(200, 2000)
                }
            }
            if (msg.what == 201) {
                this.removeCallbacksAndMessages(null)
            }
        }
    }

    /**
     * Resolves the active URI in priority order: selected custom sound, then selected preset, then
     * the stored MMKV value. The stored value defaults to the first preset's raw resource URI, so
     * with nothing chosen or stored, preset 0 shows the check mark. A null from MMKV becomes an
     * empty string, which matches no preset row.
     */
    fun getReminderSoundUri(): String {
        return if (selectedCustomIndex != -1) {
            customSounds[selectedCustomIndex].uriString
        } else if (selectedPresetIndex != -1) {
            presetSounds[selectedPresetIndex].uriString
        } else {
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getString("MMKV_REMINDER_SOUND_URI", "android.resource://${AppContextHolder.context.packageName}/${R.raw.reminder_line_wave}") ?: ""
        }
    }

    /**
     * Persists the current choice: the URI from getReminderSoundUri, and a flag that is true only
     * when no preset is picked and the picked custom entry sits at or past customSoundCount. With
     * no click this session, the stored URI is read and written back unchanged.
     */
    fun saveSoundSettings() {
        val soundUri = getReminderSoundUri()
        val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putString("MMKV_REMINDER_SOUND_URI", soundUri)
        val useCustomAudio = selectedPresetIndex == -1 && selectedCustomIndex != -1 && selectedCustomIndex >= customSoundCount
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO", useCustomAudio)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remind_sound_setting)
        val activityParent = findViewById<Toolbar>(R.id.activityParent)
        setSupportActionBar(activityParent)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        val actionBar2 = supportActionBar
        actionBar2!!.setDisplayShowTitleEnabled(false)
        activityParent.navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ic_return, null)
        activityParent.setNavigationOnClickListener(SoundSettingDoneClickListener(this))
        val toolbarTitle = findViewById<AppCompatTextView>(R.id.toolbarTitle)
        toolbarTitle.text = "${resources.getString(R.string.more_reminder_sound)}"
        // The thread must be started before its looper is read for workHandler, and workHandler
        // must exist before SoundLoaderRunnable is posted below.
        workThread = HandlerThread("main_process_sounds_work_thread")
        workThread!!.start()
        workHandler = Handler(workThread!!.looper)
        // Presets are appended in a fixed order, and that order is their index:
        // selectedPresetIndex, the analytics name and the reset to 0 on a permission failure all
        // refer to positions in this list. Entry 0 uses the same raw resource as the default
        // stored URI.
        var presetName: String = resources.getString(R.string.reminder_sound1)
        var soundUri: String = "android.resource://${packageName}/${R.raw.reminder_line_wave}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound2)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_swing_jungle}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound3)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_water_dripping}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound4)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_wind_chime}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound5)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_xylophone}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound6)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_glasses_tapping}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound7)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_ocean_wave}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound8)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_bird}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound9)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_favorite_phone_ringtone}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound10)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_life_is_only_ringtone}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound11)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_love_angel_ringtone}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound12)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_western_sadness_positivity}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound13)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_eastern_sadness_liberation}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound14)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_western_efficacy}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound15)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_western_holy_litany}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound16)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_eastern_sutra_harmony}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound17)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_ancient_moon_lake}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound18)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_english_sadness_rebellion}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound19)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_christmas_resonance}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound20)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_western_suffering_spark}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound21)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_english_fury_music}"
        presetSounds.add(SoundItem(presetName, soundUri))
        presetName = resources.getString(R.string.reminder_sound22)
        soundUri = "android.resource://${packageName}/${R.raw.reminder_american_romanticism}"
        presetSounds.add(SoundItem(presetName, soundUri))
        // Posted only after all 22 presets are in the list; the runnable gets this activity and
        // runs on the worker thread.
        workHandler?.post(SoundLoaderRunnable(this))
        this.pageViews = ArrayList()
        val inflater = LayoutInflater.from(this)
        // Both pages are inflated with no parent so that ViewListAdapter can add them to the
        // ViewPager itself.
        firstPageView = inflater.inflate(R.layout.remind_recycler_view, null)
        secondPageView = inflater.inflate(R.layout.remind_recycler_view_custom, null)
        presetSoundAdapter = SoundAdapter(presetSounds)
        // Preset click: replace any playing preview, play the tapped preset, then move the check
        // mark and send an analytics event carrying the sound's name.
        presetSoundAdapter!!.itemClickListener = object : OnItemClickListener {
            override fun onItemClick(view: View, viewHolder: Int) {
                if (viewHolder in 0..presetSounds.size) {
                    // The old player is stopped only if it is playing, but it is always released
                    // and nulled, so a new MediaPlayer never overlaps an old one.
                    if (mediaPlayer != null) {
                        if (mediaPlayer!!.isPlaying) mediaPlayer!!.stop()
                        mediaPlayer!!.release()
                        mediaPlayer = null
                    }
                    try {
                        mediaPlayer = MediaPlayer()
                        // Stream type 4 is used both for playback and for the volume lookup below,
                        // so the preview follows that stream's volume setting.
                        mediaPlayer?.setAudioStreamType(4)
                        mediaPlayer?.setDataSource(this@RemindSoundSettingActivity, Uri.parse(presetSounds[viewHolder].uriString))
                        // setDataSource and prepare run synchronously on the main thread; an
                        // IOException from either is reported, and start is skipped.
                        mediaPlayer?.prepare()
                        mediaPlayer?.setOnCompletionListener(SoundPlaybackCompletionListener(this@RemindSoundSettingActivity))
                        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        val maxVolume = audioManager.getStreamMaxVolume(4)
                        val currentVolume = audioManager.getStreamVolume(4)
                        // The player volume is the stream's current level as a fraction of its
                        // maximum, e.g. level 5 of 7 gives about 0.71 on both channels; at level 0
                        // the preview is silent.
                        val volumeRatio = currentVolume.toFloat() / maxVolume.toFloat()
                        mediaPlayer?.setVolume(volumeRatio, volumeRatio)
                        mediaPlayer?.start()
                    } catch (ioException: IOException) {
                        CompositionUtils.reportException(ioException)
                    } catch (securityException: SecurityException) {
                        CompositionUtils.reportException(securityException)
                    }
                    // Old and new rows are notified so they bind again, and binding reads
                    // getReminderSoundUri at that time, so the check mark follows the indexes as
                    // they stand after this handler.
                    if (selectedPresetIndex != -1) {
                        presetSoundAdapter!!.notifyItemChanged(selectedPresetIndex)
                    }
                    presetSoundAdapter!!.notifyItemChanged(viewHolder)
                    selectedPresetIndex = viewHolder
                    // Picking a preset clears any custom choice; otherwise getReminderSoundUri,
                    // which checks custom first, would keep returning the custom sound.
                    if (selectedCustomIndex != -1) {
                        customSoundAdapter!!.notifyItemChanged(selectedCustomIndex)
                        selectedCustomIndex = -1
                    }
                    val soundName = presetSounds[viewHolder].name
                    val model = "sound_selector_clicked"
                    val map: MutableMap<String, String> = HashMap()
                    map[model] = soundName
                    MobclickAgent.onEvent(this@RemindSoundSettingActivity, "reminder_sound_page_action", map)
                }
            }
        }
        firstPageRecycler = firstPageView?.findViewById(R.id.recyclerView)
        firstPageRecycler?.adapter = presetSoundAdapter
        firstPageRecycler?.setHasFixedSize(true)
        firstPageRecycler?.layoutManager = LinearLayoutManager(this)
        (firstPageRecycler?.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        customSoundAdapter = SoundAdapter(customSounds)
        // Custom click follows the preset flow, except on a storage-permission failure on API 23
        // or later. In that case it records in MMKV that the permission is needed, shows
        // PermissionDialog and forces the selection back to preset 0 instead of selecting the
        // tapped row.
        customSoundAdapter!!.itemClickListener = object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (position in 0..customSounds.size) {
                    if (mediaPlayer != null) {
                        if (mediaPlayer!!.isPlaying) mediaPlayer!!.stop()
                        mediaPlayer!!.release()
                        mediaPlayer = null
                    }
                    try {
                        mediaPlayer = MediaPlayer()
                        mediaPlayer?.setAudioStreamType(4)
                        mediaPlayer?.setDataSource(this@RemindSoundSettingActivity, Uri.parse(customSounds[position].uriString))
                        mediaPlayer?.prepare()
                        // Completion goes to SoundPlaybackResetListener here, while presets use
                        // SoundPlaybackCompletionListener.
                        mediaPlayer?.setOnCompletionListener(SoundPlaybackResetListener(this@RemindSoundSettingActivity))
                        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        val maxVolume = audioManager.getStreamMaxVolume(4)
                        val currentVolume = audioManager.getStreamVolume(4)
                        val volumeRatio = currentVolume.toFloat() / maxVolume.toFloat()
                        mediaPlayer?.setVolume(volumeRatio, volumeRatio)
                        mediaPlayer?.start()
                    } catch (exception: IOException) {
                        CompositionUtils.reportException(exception)
                        if ((exception as Exception) is SecurityException && Build.VERSION.SDK_INT >= 23 && !hasStoragePermission()) {
                            val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                            // This flag makes every later onCreate check the permission and show
                            // the no-permission view while it is missing.
                            mmkv.putBoolean("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", true)
                            val permissionDialog = PermissionDialog(this@RemindSoundSettingActivity)
                            permissionDialog.setDismissCallback(SoundSettingListener(0, this@RemindSoundSettingActivity))
                            showDialog(permissionDialog)
                            if (selectedCustomIndex != -1) {
                                customSoundAdapter!!.notifyItemChanged(selectedCustomIndex)
                            }
                            if (selectedPresetIndex != -1) {
                                presetSoundAdapter!!.notifyItemChanged(selectedPresetIndex)
                            }
                            selectedCustomIndex = -1
                            selectedPresetIndex = 0
                            presetSoundAdapter!!.notifyItemChanged(selectedPresetIndex)
                            return
                        }
                    } catch (securityException: SecurityException) {
                        // setDataSource can throw SecurityException. On API 23 and later without
                        // read access, the permission dialog opens with a SoundSettingListener
                        // built with 1 as its dismiss callback.
                        CompositionUtils.reportException(securityException)
                        if (Build.VERSION.SDK_INT >= 23 && !hasStoragePermission()) {
                            val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                            mmkv.putBoolean("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", true)
                            val permissionDialog = PermissionDialog(this@RemindSoundSettingActivity)
                            permissionDialog.setDismissCallback(SoundSettingListener(1, this@RemindSoundSettingActivity))
                            showDialog(permissionDialog)
                            if (selectedCustomIndex != -1) {
                                customSoundAdapter!!.notifyItemChanged(selectedCustomIndex)
                            }
                            if (selectedPresetIndex != -1) {
                                presetSoundAdapter!!.notifyItemChanged(selectedPresetIndex)
                            }
                            // Falling back to preset 0 leaves a playable selection when the tapped
                            // custom file could not be read.
                            selectedCustomIndex = -1
                            selectedPresetIndex = 0
                            presetSoundAdapter!!.notifyItemChanged(selectedPresetIndex)
                            // Returning skips the success path below, so the tapped row is not
                            // selected and no analytics event is sent.
                            return
                        }
                    }
                    // On success, or on a failure that is not a missing-permission case, the
                    // tapped row becomes the selection and any preset choice is cleared.
                    if (selectedCustomIndex != -1) {
                        customSoundAdapter!!.notifyItemChanged(selectedCustomIndex)
                    }
                    customSoundAdapter!!.notifyItemChanged(position)
                    selectedCustomIndex = position
                    if (selectedPresetIndex != -1) {
                        presetSoundAdapter!!.notifyItemChanged(selectedPresetIndex)
                        selectedPresetIndex = -1
                    }
                    val soundName = customSounds[position].name
                    val model = "sound_selector_clicked"
                    val map: MutableMap<String, String> = HashMap()
                    map[model] = soundName
                    MobclickAgent.onEvent(this@RemindSoundSettingActivity, "reminder_sound_page_action", map)
                }
            }
        }
        secondPageRecycler = secondPageView?.findViewById(R.id.recyclerView)
        secondPageRecycler?.adapter = customSoundAdapter
        secondPageRecycler?.setHasFixedSize(true)
        secondPageRecycler?.layoutManager = LinearLayoutManager(this)
        (secondPageRecycler?.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        // The grant button sits in the custom page's no-permission view.
        val buttonGrantPermission = secondPageView?.findViewById<Button>(R.id.buttonGrantPermission)
        buttonGrantPermission?.setOnClickListener(SoundPermissionClickListener(this))
        // The no-permission view shows only when an earlier failure recorded that the permission
        // is needed and it is still missing on API 23 or later; every other case shows the list.
        if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()) {
                showNoPermissionView()
            } else {
                hideNoPermissionView()
            }
        } else {
            hideNoPermissionView()
        }
        this.pageViews.add(firstPageView!!)
        this.pageViews.add(secondPageView!!)
        viewPager = findViewById(R.id.viewPager)
        if (viewPager != null) {
            viewPager!!.adapter = ViewListAdapter(pageViews)
        }
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The selected tab's text gets full opacity and the other gets 0.7; positions other
            // than 0 and 1 change nothing.
            override fun onPageSelected(position: Int) {
                val tabView1 = tabViews[0].findViewById<TextView>(R.id.tabText)
                val tabView2 = tabViews[1].findViewById<TextView>(R.id.tabText)
                when (position) {
                    0 -> {
                        tabView1.alpha = 1f
                        tabView2.alpha = 0.7f
                    }
                    1 -> {
                        tabView1.alpha = 0.7f
                        tabView2.alpha = 1f
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // setupWithViewPager creates the tabs from the ViewPager's pages, so the custom views can
        // only be attached after it, in the loop below.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.setTabMode(1)
        val tabView1 = LayoutInflater.from(this).inflate(R.layout.custom_tab, null)
        val tabView2 = LayoutInflater.from(this).inflate(R.layout.custom_tab2, null)
        tabViews = SparseArray()
        tabViews.put(0, tabView1)
        tabViews.put(1, tabView2)
        // Only tabs whose index has an entry in tabViews get a custom view; with zero tabs, the
        // guard skips the do-while.
        val tabCount = tabLayout.tabCount
        if (tabCount > 0) {
            var i = 0
            do {
                val tab = tabLayout.getTabAt(i)
                if (tab != null && tabViews.indexOfKey(i) >= 0) {
                    tab.customView = tabViews[i]
                }
            } while (++i < tabCount)
        }
        // Sends one page-view analytics event per onCreate.
        MobclickAgent.onEvent(this@RemindSoundSettingActivity, "reminder_sound_page_viewed", "reminder_sound_page_viewed")
    }

    /**
     * Reads only the first grant entry and ignores requestCode. A grant reveals the custom list,
     * and an empty result or a denial with a rationale to show does nothing. A denial without a
     * rationale starts the 2-second poll and schedules its stop at 60 seconds.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Build.VERSION.SDK_INT >= 23 && grantResults.size != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hideNoPermissionView()
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                mainHandler.sendEmptyMessageDelayed(200, 2000)
                mainHandler.sendEmptyMessageDelayed(201, 60000)
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                    // The MMKV flag starts true, and the first such denial only flips it to false,
                    // so this app's system settings page opens from the second such denial on.
                    val isFirstDenied: Boolean = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_IS_FIRST_DENIED_EXTERNAL_STORAGE_PERMISSION", true)
                    if (isFirstDenied) {
                        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_IS_FIRST_DENIED_EXTERNAL_STORAGE_PERMISSION", false)
                    }
                    if (!isFirstDenied) {
                        val settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:$packageName"))
                        startActivity(settingsIntent)
                    }
                }
            }
        }
    }

    /**
     * Both visibility toggles dereference secondPageRecycler and secondPageView with !!, so they
     * need onCreate to have set those fields first.
     */
    fun showNoPermissionView() {
        secondPageRecycler!!.visibility = View.GONE
        secondPageView!!.findViewById<View>(R.id.noPermissionView).visibility = View.VISIBLE
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun hasStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
    }

    fun hideNoPermissionView() {
        secondPageView!!.findViewById<View>(R.id.noPermissionView).visibility = View.GONE
        secondPageRecycler!!.visibility = View.VISIBLE
    }

    /**
     * Saves after super.onBackPressed, so the settings are written while the activity is
     * finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        saveSoundSettings()
    }

    /**
     * Frees the preview player and clears both handlers' queues, which also stops any permission
     * polling, then quits the worker thread's looper.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        mainHandler.removeCallbacksAndMessages(null)
        workHandler?.removeCallbacksAndMessages(null)
        workThread?.let { it.quit() }
    }

    /**
     * The dialog's grant button hands control to SoundPermissionRequestListener, built with the
     * outer activity.
     */
    inner class PermissionDialog(context: Context) : BaseDialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_permission)
            val buttonGrantPermission = findViewById<Button>(R.id.buttonGrantPermission)
            buttonGrantPermission!!.setOnClickListener(SoundPermissionRequestListener(this@RemindSoundSettingActivity))
        }
    }

    /**
     * Pager adapter over a fixed list of views. Each item object is the view itself, so
     * isViewFromObject is an identity check, and destroyItem removes the same view that
     * instantiateItem added.
     */
    inner class ViewListAdapter(val views: List<View>) : PagerAdapter() {
        override fun getCount(): Int {
            return views.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(views[position])
        }
    }

    /**
     * One adapter class serves both pages over the list passed in. A row shows its check mark when
     * its URI equals getReminderSoundUri, so two rows sharing a URI are both checked.
     */
    inner class SoundAdapter(val sounds: MutableList<SoundItem>) : RecyclerView.Adapter<SoundAdapter.SoundViewHolder>() {
        var itemClickListener: OnItemClickListener? = null

        override fun getItemCount(): Int {
            return sounds.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SoundViewHolder {
            return SoundViewHolder(LayoutInflater.from(this@RemindSoundSettingActivity).inflate(R.layout.item_reminder_sound, viewGroup, false))
        }

        override fun onBindViewHolder(viewHolder: SoundViewHolder, position: Int) {
            // getReminderSoundUri runs for every bound row; when nothing is selected, each call
            // reads MMKV.
            viewHolder.checkedImage.visibility = if (TextUtils.equals(sounds[position].uriString, getReminderSoundUri())) View.VISIBLE else View.GONE
            viewHolder.nameView.text = sounds[position].name
        }

        inner class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            var nameView: TextView
            var checkedImage: ImageView

            init {
                itemView.findViewById<View>(R.id.rootView).setOnClickListener(this)
                nameView = itemView.findViewById(R.id.reminder_sound_name)
                checkedImage = itemView.findViewById(R.id.checked_image)
            }

            override fun onClick(view: View) {
                // layoutPosition is -1 while the holder has no layout position, and clicks in that
                // state are dropped.
                if (itemClickListener != null && this.layoutPosition != -1) {
                    itemClickListener!!.onItemClick(this.itemView, this.layoutPosition)
                }
            }
        }
    }

    /**
     * Display name and playable URI string; selection, check marks and saving all compare or store
     * the URI.
     */
    inner class SoundItem(val name: String, @JvmField val uriString: String)

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
