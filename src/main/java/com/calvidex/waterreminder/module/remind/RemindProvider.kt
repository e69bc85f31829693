/*
 * Acts as a cross-process entry point for the water reminder: callers send a method name through
 * call(), which either reschedules the alarm, reports the next alarm time, or plays the reminder
 * alert. The alert path stops any player left in the shared GoodStatusMessages.player slot. It may
 * wake the screen, then picks vibration and/or sound from the ringer mode. Before playing it
 * resolves a sound URI, falling back from a custom file to the system notification tone or the
 * bundled raw resource. Settings are read and written in the multi-process MMKV store
 * "hbmmkv_file_default", so other processes see the same values.
 */
package com.calvidex.waterreminder.module.remind

import android.Manifest
import android.app.KeyguardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.Vibrator
import androidx.core.content.ContextCompat
import app.animation.CompositionUtils
import app.core.AppContextHolder
import app.health.settings.ReminderSettings
import app.remind.alarm.GoodStatusMessages
import app.remind.alarm.RemindAlarmScheduler
import app.remind.alarm.ReleasePlayerListener
import app.util.AppUtils
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.IOException
import com.calvidex.waterreminder.R

/**
 * Every CRUD override returns null or zero, so the only working entry point is call(), reached
 * through ContentResolver.call on URI_BASE.
 */
class RemindProvider : ContentProvider() {
    companion object {
        @JvmField val URI_BASE: Uri = Uri.parse("content://com.calvidex.waterreminder.remind")
    }

    /**
     * An unknown method name, or either action-only method, returns an empty Bundle; only
     * METHOD_NEXT_REMIND_TIME fills in EXTRA_NEXT_REMIND_TIME.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val result = Bundle()
        when (method) {
            "METHOD_UPDATE_REMIND_ALARM" -> RemindAlarmScheduler.rescheduleAlarm()
            "METHOD_NEXT_REMIND_TIME" -> result.putLong("EXTRA_NEXT_REMIND_TIME", RemindAlarmScheduler.getNextAlarmTime())
        "METHOD_TRY_TO_MAKE_SOUND_AND_VIBRATION" -> makeSoundAndVibration()
        }
        return result
    }

    private fun makeSoundAndVibration() {
        run {
            // A player still running from an earlier reminder is stopped, released and cleared
            // first, so two alerts never hold the shared slot at once.
            val player = GoodStatusMessages.player
            if (player != null && player.isPlaying) {
                player.stop()
                player.release()
                GoodStatusMessages.player = null
            }
        }

        val appContextHolder = AppContextHolder.Companion
        // wake screen if keyguard is secure
        run {
            var isKeyguardSecure = false
            try {
                val keyguardManager = appContextHolder.context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                // isKeyguardSecure is looked up by reflection; if anything throws, the error is
                // reported and the flag stays false, so the screen is not woken.
                val isKeyguardSecureMethod = KeyguardManager::class.java.getDeclaredMethod("isKeyguardSecure")
                isKeyguardSecureMethod.isAccessible = true
                isKeyguardSecure = isKeyguardSecureMethod.invoke(keyguardManager) as Boolean
            } catch (e: Exception) {
                CompositionUtils.reportException(e)
            }

            if (isKeyguardSecure) {
                (appContextHolder.context.getSystemService(Context.POWER_SERVICE) as? PowerManager)
                    ?.apply {
                        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; the
                        // 10-minute timeout bounds how long it could be held.
                        val wakeLock = newWakeLock(PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, ":RemindReceiver")
                        wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/)
                        wakeLock.release()
                    }
            }
        }
        val audioManager = AppUtils.getSystemServiceChecked(appContextHolder, Context.AUDIO_SERVICE, "null cannot be cast to non-null type android.media.AudioManager") as AudioManager
        // The ringer mode decides the output: silent gives nothing, vibrate gives vibration only,
        // normal gives vibration and sound.
        if (audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT) {
            val vibrator = appContextHolder.context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            // Vibration also needs the stored vibration preference to be on and a device that
            // reports a vibrator.
            if (AppUtils.getBooleanPref("MMKV_REMINDER_VIBRATION_ENABLE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_REMINDER_VIBRATION_ENABLE", true) && vibrator != null && vibrator.hasVibrator()) {
                // Pattern values are wait/vibrate durations in ms (100 off, 200 on, 100 off, 200
                // on, about 600 ms in all); repeat index -1 plays it once.
                val pattern = longArrayOf(100, 200, 100, 200)
                vibrator.vibrate(pattern, -1)
            }
            if (audioManager.ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
                val defaultReminderUri = AppUtils.newBuilder("android.resource://").append(appContextHolder.context.packageName).append("/" + R.raw.reminder_line_wave).toString()
                var soundUri: Uri? = Uri.parse(ReminderSettings.getReminderSoundUri())
                // A custom sound whose file is missing, or that can't be read because storage
                // permission is denied on API 23+, is replaced by the bundled sound, and that
                // choice is saved so later reminders skip the check.
                if (ReminderSettings.getReminderSoundUseCustomAudio() && (!File(ReminderSettings.getReminderSoundUri()).exists() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(appContextHolder.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)) {
                    soundUri = Uri.parse(defaultReminderUri)
                    ReminderSettings.setReminderSoundUri(defaultReminderUri)
                    ReminderSettings.setReminderSoundUseCustomAudio(false)
                }

                // A null URI falls back first to the user's default notification tone, then to the
                // bundled sound if that lookup fails or gives null.
                if (soundUri == null) {
                    try {
                        soundUri = RingtoneManager.getActualDefaultRingtoneUri(appContextHolder.context, RingtoneManager.TYPE_NOTIFICATION)
                    } catch (e: SecurityException) {
                        CompositionUtils.reportException(e)
                    }

                    if (soundUri == null) {
                        soundUri = Uri.parse(defaultReminderUri)
                    }
                }

                val player = MediaPlayer()
                player.setAudioStreamType(AudioManager.STREAM_ALARM)
                // The player goes into the shared slot before preparing, so another call can find
                // and stop it.
                GoodStatusMessages.player = player
                var theThrowable: Exception? = null
                // An IOException drops the player and returns silently. A SecurityException is
                // handled below and also resets the saved sound to the bundled default.
                try {
                    GoodStatusMessages.player?.setDataSource(AppContextHolder.context, soundUri!!)
                    GoodStatusMessages.player?.prepare()
                } catch (e: IOException) {
                    CompositionUtils.reportException(e)

                    player.release()
                    GoodStatusMessages.player = null
                    return
                } catch (e: SecurityException) {
                    theThrowable = e
                }

                if (theThrowable != null) {
                    MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putString("MMKV_REMINDER_SOUND_URI", defaultReminderUri)
                    MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO", false)
                    CompositionUtils.reportException(theThrowable)
                    player.release()
                    GoodStatusMessages.player = null
                    return
                }

                // The completion listener is attached only once prepare succeeded.
                GoodStatusMessages.player?.setOnCompletionListener(ReleasePlayerListener.INSTANCE)

                val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
                val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
                // Volume follows the alarm stream's level as a fraction, e.g. level 5 of max 7
                // gives about 0.71 for both channels.
                val volume = currentVolume / maxVolume.toFloat()
                GoodStatusMessages.player?.setVolume(volume, volume)
                GoodStatusMessages.player?.start()
            }
        }
    }

    /**
     * Returning true reports the provider as loaded; it keeps no data, so the CRUD methods below
     * do nothing.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun query(uri: Uri, projection: Array<String?>?, selection: String?, selectionArgs: Array<String?>?, sortOrder: String?): Cursor? {
        return null
    }
}
