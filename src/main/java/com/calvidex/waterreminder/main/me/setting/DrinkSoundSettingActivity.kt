/*
 * Lets the user pick the drink-reminder sound from two ViewPager pages: a fixed list of bundled
 * raw sounds built in onCreate, and a second list that starts empty and is handed, through the
 * activity, to a RingtoneLoadRunnable running on a private HandlerThread. Tapping a row previews
 * it through the one shared MediaPlayer and moves the selection. pageOneSelection and
 * pageTwoSelection hold the choice, and each click handler clears the other page's value. Both
 * adapters draw their check marks by comparing each row's URI with getSelectedSoundUri. On back or
 * toolbar navigation, saveSoundSetting writes the enable flag to MMKV and writes the URI and
 * custom flag to DrinkStorage. On page two, a storage permission failure shows a dialog and a tip,
 * and uiHandler then polls for the grant.
 */
package com.calvidex.waterreminder.main.me.setting

import android.Manifest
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
import android.provider.Settings
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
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
import app.core.AppContextHolder
import app.core.BaseDialog
import app.dialog.ImmersionActivity
import app.dialog.OnItemClickListener
import app.health.settings.DrinkStorage
import app.setting.ui.PlaybackCompletionListener
import app.setting.ui.PreviewCompletionListener
import app.setting.ui.RequestStoragePermissionClickListener
import app.setting.ui.RingtoneLoadRunnable
import app.setting.ui.SaveAndFinishClickListener
import app.setting.ui.StoragePermissionClickListener
import app.animation.CompositionUtils
import com.google.android.material.tabs.TabLayout
import com.calvidex.waterreminder.R
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

class DrinkSoundSettingActivity : ImmersionActivity() {
    /**
     * name is shown in the row and sent as the analytics value. uri is what gets played, stored
     * and compared to place the check mark, so two items with the same uri are checked together.
     */
    inner class SoundItem(
        val name: String,
        val uri: String
    )

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Threshold used by saveSoundSetting: a page-two choice at this position or later is saved as
     * a custom sound. With the default of 0, every page-two choice counts as custom.
     */
    @JvmField var fallbackIndex: Int = 0
    /**
     * Only one preview plays at a time: each click stops and releases the previous player before
     * creating a new one, and onDestroy releases the last one.
     */
    @JvmField var mediaPlayer: MediaPlayer? = null

    /**
     * Page two wins over page one, and with no click yet (both -1) the stored URI is returned.
     * That fallback is why the saved sound shows as checked when the screen opens.
     */
    fun getSelectedSoundUri(): String {
        return if (pageTwoSelection != -1) {
            pageTwoSounds[pageTwoSelection].uri
        } else if (pageOneSelection != -1) {
            pageOneSounds[pageOneSelection].uri
        } else {
            DrinkStorage.INSTANCE.getSoundUri()
        }
    }

    /**
     * Runs when leaving the screen; it persists the current checkbox state and whichever sound
     * getSelectedSoundUri resolves to.
     */
    fun saveSoundSetting() {
        val soundEnabled =
            findViewById<CheckBox>(R.id.drinkSoundEnableCheckBox).isChecked
        // Reads the stored flag with a default of true and writes only on a change. Example:
        // nothing stored and the box unchecked gives true != false, so false is written and the
        // change is broadcast.
        if (soundEnabled != MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                .getBoolean("MMKV_DRINK_SOUND_ENABLED", true)
        ) {
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                .putBoolean("MMKV_DRINK_SOUND_ENABLED", soundEnabled)
            // Tell other processes that the stored value changed
            val context = AppContextHolder.context
            val contentResolver = context.contentResolver
            contentResolver.notifyChange(
                Uri.parse("content://" + context.packageName + "/hbmmkv_file_default/" + "MMKV_DRINK_SOUND_ENABLED"),
                null
            )
        }
        DrinkStorage.INSTANCE.setSoundUri(getSelectedSoundUri())
        // Picking a page-one sound, or no selection at all, saves false. Example: fallbackIndex 2
        // and pageTwoSelection 3 saves true, while pageTwoSelection 1 saves false.
        DrinkStorage.INSTANCE.setUseCustomSound(
            if (pageOneSelection != -1) false else
                if (pageTwoSelection != -1)
                    pageTwoSelection >= fallbackIndex
                else false
        )
    }

    /**
     * Serves the same two prebuilt page views for the whole activity life. The page view itself is
     * the key object, so isViewFromObject compares by identity, and destroyItem only detaches the
     * view, leaving it in the list for reuse.
     */
    inner class SoundPagerAdapter(val pages: List<View>) : PagerAdapter() {

        override fun getCount(): Int {
            return pages.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pages[position])
            return pages[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(pages[position])
        }
    }

    /**
     * Background thread whose looper backs workHandler; it is quit in onDestroy.
     */
    var workThread: HandlerThread? = null

    /**
     * Backing lists of the two adapters; positions in these lists are the values held in
     * pageOneSelection and pageTwoSelection.
     */
    @JvmField val pageOneSounds: MutableList<SoundItem> = ArrayList()
    @JvmField val pageTwoSounds: MutableList<SoundItem> = ArrayList()

    @JvmField var pageOneAdapter: SoundAdapter? = null
    @JvmField var pageTwoAdapter: SoundAdapter? = null

    var pageViews: ArrayList<View>? = null

    var tabLabelViews: SparseArray<View>? = null

    var firstPageView: View? = null
    var secondPageView: View? = null

    /**
     * -1 means nothing picked on that page; a click handler sets its own page's value and resets
     * the other to -1.
     */
    @JvmField var pageOneSelection: Int = -1
    @JvmField var pageTwoSelection: Int = -1

    @JvmField var viewPager: ViewPager? = null
    @JvmField var pageOneRecycler: RecyclerView? = null
    @JvmField var pageTwoRecycler: RecyclerView? = null

    /**
     * Posts to workThread; it is only usable after workThread.start(), because a HandlerThread's
     * looper exists only once the thread runs.
     */
    var workHandler: Handler? = null

    // 200 polls for the storage permission every two seconds, 201 stops the polling
    @SuppressLint("HandlerLeak")
    @JvmField val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Started from onRequestPermissionsResult, this checks every 2000 ms until the
            // permission appears or message 201 arrives 60 s later, which is roughly 30 checks.
            if (msg.what == 200) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        hidePermissionTip()

                        // CLEAR_TOP with SINGLE_TOP brings this activity back to the front and
                        // reuses the running instance when it is on top, instead of stacking a
                        // copy.
                        val intent =
                            Intent(this@DrinkSoundSettingActivity, DrinkSoundSettingActivity::class.java)
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(intent)
                        // Drops the pending 201 and any queued 200 so polling stops once the grant
                        // is seen.
                        uiHandler.removeCallbacksAndMessages(null)
                    } else {
                        sendEmptyMessageDelayed(200, 2000)
                    }
                } else {
                    // Below M there is no runtime check, so the message only reschedules itself
                    // until 201 clears the queue.
                    sendEmptyMessageDelayed(200, 2000)
                }
            }
            if (msg.what == 201) {
                uiHandler.removeCallbacksAndMessages(null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ha_activity_sound)

        val saveAndFinishToolbar = findViewById<Toolbar>(R.id.saveAndFinishToolbar)
        setSupportActionBar(saveAndFinishToolbar)
        // The !! holds because setSupportActionBar was just called with the layout's toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        saveAndFinishToolbar.navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ha_setting_return, null)
        saveAndFinishToolbar.setNavigationOnClickListener(SaveAndFinishClickListener(this))
        findViewById<AppCompatTextView>(R.id.toolbarTitle).text = getString(R.string.reminder_sound)
        // The checkbox is seeded from DrinkStorage, while saveSoundSetting compares against the
        // MMKV key directly.
        findViewById<CheckBox>(R.id.drinkSoundEnableCheckBox).isChecked = DrinkStorage.INSTANCE.isSoundEnabled()


        // The thread must be started before its looper is requested on the next lines.
        workThread = HandlerThread("main_process_sounds_work_thread")
        workThread!!.start()
        workHandler = Handler(workThread!!.looper)

        // Display order here is independent of the raw resource numbers. Position 0 also matters,
        // because the page-two failure path falls back to pageOneSelection = 0, the first entry
        // added.
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound1), "android.resource://" + packageName + "/${R.raw.sound1}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound2), "android.resource://" + packageName + "/${R.raw.sound2}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound3), "android.resource://" + packageName + "/${R.raw.sound6}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound4), "android.resource://" + packageName + "/${R.raw.sound7}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound5), "android.resource://" + packageName + "/${R.raw.sound8}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound6), "android.resource://" + packageName + "/${R.raw.sound4}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound7), "android.resource://" + packageName + "/${R.raw.sound5}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound8), "android.resource://" + packageName + "/${R.raw.sound0}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound9), "android.resource://" + packageName + "/${R.raw.sound9}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound10), "android.resource://" + packageName + "/${R.raw.sound10}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound11), "android.resource://" + packageName + "/${R.raw.sound11}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound12), "android.resource://" + packageName + "/${R.raw.sound12}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound13), "android.resource://" + packageName + "/${R.raw.sound13}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound14), "android.resource://" + packageName + "/${R.raw.sound14}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound15), "android.resource://" + packageName + "/${R.raw.sound15}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound16), "android.resource://" + packageName + "/${R.raw.sound16}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound17), "android.resource://" + packageName + "/${R.raw.sound17}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound18), "android.resource://" + packageName + "/${R.raw.sound18}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound19), "android.resource://" + packageName + "/${R.raw.sound19}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound20), "android.resource://" + packageName + "/${R.raw.sound20}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound21), "android.resource://" + packageName + "/${R.raw.sound21}"
            )
        )
        pageOneSounds.add(
            SoundItem(
                resources.getString(R.string.reminder_sound22), "android.resource://" + packageName + "/${R.raw.sound3}"
            )
        )
        // Runs asynchronously on the worker thread while onCreate keeps building views, so its
        // work may finish before or after the adapters below exist.
        workHandler?.post(RingtoneLoadRunnable(this))

        pageViews = ArrayList()

        val mInflater = LayoutInflater.from(this)
        // Inflated without a parent; the ViewPager supplies layout params when SoundPagerAdapter
        // adds each page.
        firstPageView = mInflater.inflate(R.layout.ha_sound_settings_recycle, null)
        secondPageView = mInflater.inflate(R.layout.ha_sound_settings_ringtone_recycle, null)
        pageOneAdapter = SoundAdapter(pageOneSounds).apply {
            clickListener = object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    if (position < 0 || position > pageOneSounds.size) {
                        return
                    }
                    // Stop is only called while playing, but the player is released in every case
                    // so the native player is freed before the next one is made.
                    if (mediaPlayer != null) {
                        if (mediaPlayer!!.isPlaying) mediaPlayer?.stop()
                        mediaPlayer?.release()
                        mediaPlayer = null
                    }

                    try {
                        mediaPlayer = MediaPlayer()
                        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                        mediaPlayer?.setDataSource(
                            this@DrinkSoundSettingActivity,
                            Uri.parse(pageOneSounds[position].uri)
                        )
                        // prepare is synchronous, so the sound is loaded on the main thread before
                        // start.
                        mediaPlayer?.prepare()
                        mediaPlayer?.setOnCompletionListener(
                            PlaybackCompletionListener(this@DrinkSoundSettingActivity)
                        )

                        val audioManager =
                            getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        val currentVolume =
                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                        // Scales the preview by the music stream's current level. Example: stream
                        // at 5 of 15 gives 5f/15 ≈ 0.33 for both channels.
                        val volumePercentage = currentVolume.toFloat() / maxVolume

                        mediaPlayer?.setVolume(volumePercentage, volumePercentage)
                        mediaPlayer?.start()
                    } catch (ifse: IOException) {
                        // Playback failures are only reported; the row is still selected below.
                        CompositionUtils.reportException(ifse)
                    } catch (se: SecurityException) {
                        CompositionUtils.reportException(se)
                    }

                    // The rows rebind on the next layout pass and read getSelectedSoundUri then,
                    // so the old row loses its mark and the new row gains it once pageOneSelection
                    // is set.
                    if (pageOneSelection != -1) {
                        pageOneAdapter!!.notifyItemChanged(pageOneSelection)
                    }
                    pageOneAdapter!!.notifyItemChanged(position)
                    pageOneSelection = position

                    // Clearing page two is required, because getSelectedSoundUri checks page two
                    // first and would otherwise keep returning its sound.
                    if (pageTwoSelection != -1) {
                        pageTwoAdapter!!.notifyItemChanged(pageTwoSelection)
                        pageTwoSelection = -1
                    }

                    // Each preview click logs the item's display name under the
                    // sound_selector_clicked key.
                    val eventValue = pageOneSounds[position].name
                    val eventMap = HashMap<String, String>()
                    eventMap["sound_selector_clicked"] = eventValue
                    MobclickAgent.onEvent(this@DrinkSoundSettingActivity, "drink_sound_page_action", eventMap)
                }
            }
        }
        
        // Both page layouts use the same id, so the lookup is scoped to each page view to keep the
        // two lists apart.
        pageOneRecycler = firstPageView?.findViewById(R.id.soundRecycleView)
        pageOneRecycler?.adapter = pageOneAdapter
        // Turning off change animations lets notifyItemChanged move the check mark without a
        // cross-fade; the cast assumes the default item animator.
        pageOneRecycler?.setHasFixedSize(true)
        pageOneRecycler?.layoutManager = LinearLayoutManager(this)
        (pageOneRecycler?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Same preview and selection flow as page one, except that a SecurityException without
        // storage permission cancels the selection and asks for access.
        pageTwoAdapter = SoundAdapter(pageTwoSounds).apply {
            clickListener = object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    if (position < 0 || position > pageTwoSounds.size) {
                        return
                    }
                    if (mediaPlayer != null) {
                        if (mediaPlayer!!.isPlaying) mediaPlayer?.stop()
                        mediaPlayer?.release()
                        mediaPlayer = null
                    }

                    try {
                        mediaPlayer = MediaPlayer()
                        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                        mediaPlayer?.setDataSource(
                            this@DrinkSoundSettingActivity,
                            Uri.parse(pageTwoSounds[position].uri)
                        )
                        mediaPlayer?.prepare()
                        mediaPlayer?.setOnCompletionListener(
                            PreviewCompletionListener(this@DrinkSoundSettingActivity)
                        )

                        val audioManager =
                            getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        val currentVolume =
                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                        val volumePercentage = currentVolume.toFloat() / maxVolume

                        mediaPlayer?.setVolume(volumePercentage, volumePercentage)
                        mediaPlayer?.start()
                    } catch (ifse: IOException) {
                        CompositionUtils.reportException(ifse)
                        if ((ifse as Any) is SecurityException && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!hasStoragePermission()) {
                                val key = "MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION"
                                MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean(key, true)
                                val dialog = PermissionDialog(this@DrinkSoundSettingActivity)
                                dialog.setDismissCallback(PermissionCheckClickListener(0, this@DrinkSoundSettingActivity))
                                showDialog(dialog)
                                pageTwoSelection = -1
                                pageOneSelection = 0
                                pageOneAdapter!!.notifyItemChanged(pageOneSelection)
                                return
                            }
                        }
                    } catch (se: SecurityException) {
                        CompositionUtils.reportException(se)
                        // With the permission missing, the MMKV flag makes onCreate show the tip
                        // on later visits. The dialog's dismiss callback gets 1 here. Selection
                        // falls back to the first page-one sound, and the early return skips the
                        // page-two selection and the analytics event.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!hasStoragePermission()) {
                                val key = "MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION"
                                MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean(key, true)
                                val dialog = PermissionDialog(this@DrinkSoundSettingActivity)
                                dialog.setDismissCallback(PermissionCheckClickListener(1, this@DrinkSoundSettingActivity))
                                showDialog(dialog)
                                pageTwoSelection = -1
                                pageOneSelection = 0
                                pageOneAdapter!!.notifyItemChanged(pageOneSelection)
                                return
                            }
                        }
                    }

                    // When the exception is reported but the permission is held, or below M, the
                    // row is still selected.
                    if (pageTwoSelection != -1) {
                        pageTwoAdapter!!.notifyItemChanged(pageTwoSelection)
                    }
                    pageTwoAdapter!!.notifyItemChanged(position)
                    pageTwoSelection = position

                    // Clears page one so getSelectedSoundUri and the page-one check marks no
                    // longer point at it.
                    if (pageOneSelection != -1) {
                        pageOneAdapter!!.notifyItemChanged(pageOneSelection)
                        pageOneSelection = -1
                    }

                    val eventValue = pageTwoSounds[position].name
                    val eventMap = HashMap<String, String>()
                    eventMap["sound_selector_clicked"] = eventValue
                    MobclickAgent.onEvent(this@DrinkSoundSettingActivity, "drink_sound_page_action", eventMap)
                }
            }
        }
        pageTwoRecycler = secondPageView?.findViewById(R.id.soundRecycleView)
        pageTwoRecycler?.adapter = pageTwoAdapter
        pageTwoRecycler?.setHasFixedSize(true)
        pageTwoRecycler?.layoutManager = LinearLayoutManager(this)
        (pageTwoRecycler?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Tapping the button inside page two's permission tip hands the activity to
        // RequestStoragePermissionClickListener.
        secondPageView?.findViewById<Button>(R.id.regain)
            ?.setOnClickListener(RequestStoragePermissionClickListener(this))
        val key = "MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION"
        // The tip replaces the ringtone list only when an earlier page-two failure set the flag
        // and the permission is still missing on M or later.
        if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean(key, false)
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()
        ) {
            showPermissionTip()
        } else {
            hidePermissionTip()
        }

        // Insertion order is page order: index 0 is the built-in list and index 1 the ringtone
        // list, matching the tab label indexes below.
        pageViews!!.add(firstPageView!!)
        pageViews!!.add(secondPageView!!)

        viewPager = findViewById(R.id.soundViewPager)
        viewPager?.adapter = SoundPagerAdapter(pageViews!!)

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Dims the unselected tab's label to 0.7 alpha. It relies on tabLabelViews, which is
            // assigned later in onCreate, before any page change can arrive.
            override fun onPageSelected(position: Int) {

                val tab0 = tabLabelViews!![0].findViewById<TextView>(R.id.oneTabLable)
                val tab1 = tabLabelViews!![1].findViewById<TextView>(R.id.oneTabLable)
                when (position) {
                    0 -> {
                        tab0.alpha = 1.0f
                        tab1.alpha = 0.7f
                    }
                    1 -> {
                        tab0.alpha = 0.7f
                        tab1.alpha = 1.0f
                    }
                }
            }

        })

        val tabs = findViewById<TabLayout>(R.id.tabs)
        // Tabs are created from the pager adapter's page count. SoundPagerAdapter gives no titles,
        // so the custom views set below supply the labels, and they must be set after this call
        // because it rebuilds the tabs.
        tabs.setupWithViewPager(viewPager)
        tabs.tabMode = TabLayout.MODE_FIXED

        val tabLabelOne = LayoutInflater.from(this).inflate(R.layout.ha_sound_tab_one, null)
        val tabLabelTwo = LayoutInflater.from(this).inflate(R.layout.ha_sound_tab_two, null)
        tabLabelViews = SparseArray()

        tabLabelViews!!.put(0, tabLabelOne)
        tabLabelViews!!.put(1, tabLabelTwo)

        for (i in 0 until tabs.tabCount) {
            val tab = tabs.getTabAt(i)
            // The key check skips any tab without a matching label view.
            if (tab != null && tabLabelViews!!.indexOfKey(i) >= 0) {
                tab.customView = tabLabelViews!![i]
            }
        }

        MobclickAgent.onEvent(this, "drink_sound_page_viewed", "drink_sound_page_viewed")
    }

    /**
     * Handles the storage request: a grant hides the tip, and a denial with no rationale to show
     * starts polling. On the second such denial, the app's system settings page is opened.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        // An interrupted request delivers an empty result array, which is ignored; otherwise only
        // the first entry is read.
        if (grantResults.isEmpty()) {
            return
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            hidePermissionTip()
        } else {
            val permissionClass = "android.permission.READ_EXTERNAL_STORAGE"
            // Android returns false here after the user chose not to be asked again, so the dialog
            // cannot appear and polling over the next 60 s can pick up a grant made in settings.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionClass)) {
                uiHandler.sendEmptyMessageDelayed(200, 2000)
                uiHandler.sendEmptyMessageDelayed(201, 60000)
                // 选择不再询问
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionClass)) {
                    val keyOne = "MMKV_IS_FIRST_DENIED_EXTERNAL_STORAGE_PERMISSION"
                    // The flag defaults to true. The first such denial only flips it to false, and
                    // every later one opens the details screen. Example: first denial gives true,
                    // written false, no screen; second denial reads false and opens settings.
                    val firstDeniedFlag = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        .getBoolean(keyOne, true)
                    if (firstDeniedFlag) {
                        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean(keyOne, false)
                    }
                    if (!firstDeniedFlag) {
                        val intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Swaps the ringtone list for the permission message on page two; hidePermissionTip reverses
     * this.
     */
    fun showPermissionTip() {
        pageTwoRecycler!!.visibility = View.GONE
        secondPageView!!.findViewById<View>(R.id.plasePermission).visibility = View.VISIBLE
    }

    /**
     * Every caller checks SDK_INT >= M before calling this.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun hasStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this@DrinkSoundSettingActivity, Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hidePermissionTip() {
        secondPageView!!.findViewById<View>(R.id.plasePermission).visibility = View.GONE
        pageTwoRecycler!!.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Saving runs after super, still inside this call, so the checkbox and selections are
        // still readable.
        saveSoundSetting()
    }

    /**
     * Releases the preview player and clears both handlers so a pending 200 poll cannot restart
     * the activity after it is gone. Then it quits the worker thread, which drops any messages
     * still queued.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
        uiHandler.removeCallbacksAndMessages(null)
        workHandler?.removeCallbacksAndMessages(null)
        workThread?.quit()
    }

    /**
     * Shared by both pages. Check marks come from URI equality with getSelectedSoundUri, not from
     * a per-adapter index, so both lists stay consistent with the activity's selection fields.
     */
    inner class SoundAdapter(val sounds: MutableList<SoundItem>) :
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
        var clickListener: OnItemClickListener? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(this@DrinkSoundSettingActivity)
                .inflate(R.layout.item_reminder_sound, parent, false)
            return SoundViewHolder(view)
        }

        override fun getItemCount(): Int {
            return sounds.size
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as SoundViewHolder
            holder.checkedView.visibility =
                if (TextUtils.equals(sounds[position].uri, getSelectedSoundUri())) View.VISIBLE else View.GONE
            holder.nameView.text = sounds[position].name
        }

        inner class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {
            var nameView: TextView = itemView.findViewById(R.id.reminder_sound_name)
            var checkedView: ImageView = itemView.findViewById(R.id.checked_image)

            init {
                itemView.findViewById<View>(R.id.itemRoot).setOnClickListener(this)
            }

            override fun onClick(view: View) {
                // layoutPosition is -1 (NO_POSITION) while the row is not laid out; such clicks
                // are ignored.
                if (clickListener != null && layoutPosition != -1) {
                    clickListener!!.onItemClick(itemView, layoutPosition)
                }
            }

        }
    }

    /**
     * Shown by page two's failure branches; its content view is set in onCreate, so the regain
     * button exists only after the dialog is shown.
     */
    inner class PermissionDialog(context: Context) : BaseDialog(context) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.ha_dialog_permission)
            val regainClickListener = StoragePermissionClickListener(this@DrinkSoundSettingActivity)
            val regailBtn = findViewById<android.widget.Button>(R.id.regain)
            // The !! requires ha_dialog_permission to contain a view with id regain.
            regailBtn!!.setOnClickListener(regainClickListener)
        }
    }
}
