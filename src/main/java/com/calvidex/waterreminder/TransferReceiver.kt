/*
 * Handles clicks on reminder notifications. The first step lifts the lock screen and closes system
 * dialogs. Each known action then either queues a DrinkRemindContent with
 * UserPresentPlacementProvider, or opens SplashActivity with a matching start-from extra. The
 * first four drink actions drop out of the `when` and store RemindAlarmScheduler.nextRemindTime in
 * the shared multi-process MMKV file. Both background actions instead store the click time and
 * return, and the weight action and unknown actions return without writing anything.
 */
package com.calvidex.waterreminder

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import app.animation.CompositionUtils
import app.common.ScreenLockUtils
import app.core.AppContextHolder
import app.remind.alarm.DrinkRemindContent
import app.remind.alarm.RemindAlarmScheduler

import com.calvidex.cnframework.utils.HBDismissKeyguardActivity
import com.calvidex.waterreminder.module.remind.userpresent.UserPresentPlacementProvider
import com.tencent.mmkv.MMKV

class TransferReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A null or empty action returns at once, before any keyguard or dialog work is done.
        if (TextUtils.isEmpty(intent.action)) {
            return
        }
        // If the keyguard query throws, the exception is reported and the screen is treated as
        // unlocked, so no dismiss activity is started.
        val isLocked = try {
            val keyguardManager = AppContextHolder
                    .getContext()
                    .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.inKeyguardRestrictedInputMode()
        } catch (e: Exception) {
            CompositionUtils.reportException(e)
            false
        }
        if (isLocked) {
            try {
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity. A failed launch is only printed, and handling still goes on to the
                // action dispatch.
                val dismissIntent = Intent(context,
                        HBDismissKeyguardActivity::class.java)
                dismissIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(dismissIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // ACTION_CLOSE_SYSTEM_DIALOGS asks the system to collapse open system windows such as the
        // notification shade, which the tapped notification sits in.
        // From Android 12 the system refuses it (SecurityException); the tap is handled anyway.
        try {
            context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        } catch (e: SecurityException) {
            CompositionUtils.reportException(e)
        }

        // Every branch computes the same flag. When reminders are allowed and the keyguard is
        // secure, content is queued for UserPresentPlacementProvider instead of an activity being
        // launched. Otherwise SplashActivity is started with the branch's own start-from value.
        when (intent.action) {
            "com.calvidex.waterreminder.remind.DRINK_REMIND_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED" -> {
                // Because of &&, isKeyguardSecure is only queried when isRemindAllowed returns
                // true.
                val flag = ScreenLockUtils.isRemindAllowed() && ScreenLockUtils.isKeyguardSecure(context)
                if (flag) {
                    val content = DrinkRemindContent("EXTRA_VALUE_START_FROM_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK")
                    UserPresentPlacementProvider.registerDynamicContent(content)
                } else {
                    startSplashActivity(
                            context,
                            "EXTRA_VALUE_START_FROM_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK"
                    )
                }
            }
            "com.calvidex.waterreminder.remind.DRINK_REMIND_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED" -> {
                val flag = ScreenLockUtils.isRemindAllowed() && ScreenLockUtils.isKeyguardSecure(context)
                if (flag) {
                    val content = DrinkRemindContent("EXTRA_VALUE_START_FROM_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK")
                    UserPresentPlacementProvider.registerDynamicContent(content)
                } else {
                    startSplashActivity(
                            context,
                            "EXTRA_VALUE_START_FROM_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK"
                    )
                }
            }
            "com.calvidex.waterreminder.remind.DRINK_REMIND_NORMAL_NOTIFICATION_DRINK_CLICKED" -> {
                val flag = ScreenLockUtils.isRemindAllowed() && ScreenLockUtils.isKeyguardSecure(context)
                if (flag) {
                    val content = DrinkRemindContent("EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_DRINK")
                    UserPresentPlacementProvider.registerDynamicContent(content)
                } else {
                    startSplashActivity(
                            context,
                            "EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_DRINK"
                    )
                }
            }
            "com.calvidex.waterreminder.toggle.ACTION_NOTIFICATION_TOGGLE_DRINK_CLICKED" -> {
                val flag = ScreenLockUtils.isRemindAllowed() && ScreenLockUtils.isKeyguardSecure(context)
                if (flag) {
                    val content = DrinkRemindContent("EXTRA_VALUE_START_FROM_NOTIFICATION_TOGGLE_CLICKED_DRINK")
                    UserPresentPlacementProvider.registerDynamicContent(content)
                } else {
                    startSplashActivity(
                            context,
                            "EXTRA_VALUE_START_FROM_NOTIFICATION_TOGGLE_CLICKED_DRINK"
                    )
                }
            }
            "com.calvidex.waterreminder.remind.DRINK_REMIND_NOTIFICATION_BACKGROUND_CLICKED" -> {
                val flag = ScreenLockUtils.isRemindAllowed() && ScreenLockUtils.isKeyguardSecure(context)
                if (flag) {
                    val content = DrinkRemindContent("EXTRA_VALUE_START_FROM_NOTIFICATION_REMIND_CLICKED_BACKGROUND")
                    UserPresentPlacementProvider.registerDynamicContent(content)
                } else {
                    startSplashActivity(
                            context,
                            "EXTRA_VALUE_START_FROM_NOTIFICATION_REMIND_CLICKED_BACKGROUND"
                    )
                }
                // The click time is taken after the launch or queueing step. The same key is
                // shared with the toggle background branch, so the key holds whichever click came
                // last.
                val currentTimeMillis = System.currentTimeMillis()
                MMKV.mmkvWithID(
                        "hbmmkv_file_default",
                        MMKV.MULTI_PROCESS_MODE
                ).putLong("MMKV_CLICK_DRINK_NOTIFICATION_BACKGROUND_TIME", currentTimeMillis)
                // Returning here skips the MMKV_ALLOWED_USER_PRESENT_REMIND_TIME write that the
                // drink-click actions make.
                return
            }
            "com.calvidex.waterreminder.toggle.ACTION_NOTIFICATION_TOGGLE_BACKGROUND_CLICKED" -> {
                val flag = ScreenLockUtils.isRemindAllowed() && ScreenLockUtils.isKeyguardSecure(context)
                if (flag) {
                    val content = DrinkRemindContent("EXTRA_VALUE_START_FROM_NOTIFICATION_TOGGLE_CLICKED_BACKGROUND")
                    UserPresentPlacementProvider.registerDynamicContent(content)
                } else {
                    startSplashActivity(
                            context,
                            "EXTRA_VALUE_START_FROM_NOTIFICATION_TOGGLE_CLICKED_BACKGROUND"
                    )
                }
                val currentTimeMillis = System.currentTimeMillis()
                MMKV.mmkvWithID(
                        "hbmmkv_file_default",
                        MMKV.MULTI_PROCESS_MODE
                ).putLong(
                        "MMKV_CLICK_DRINK_NOTIFICATION_BACKGROUND_TIME", currentTimeMillis
                )
                return
            }
            "com.calvidex.waterreminder.weight.ACTION_WEIGHT_RECORD_REMIND_NOTIFICATION_CLICKED" -> {
                val flag = ScreenLockUtils.isRemindAllowed() && ScreenLockUtils.isKeyguardSecure(context)
                if (flag) {
                    val content = DrinkRemindContent("EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_WEIGHT")
                    UserPresentPlacementProvider.registerDynamicContent(content)
                } else {
                    startSplashActivity(
                            context,
                            "EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_WEIGHT"
                    )
                }
                // Weight clicks write nothing to MMKV.
                return
            }
            else -> {
                // Unknown actions still get the keyguard dismissal and the close-dialogs broadcast
                // above, but nothing else.
                return
            }
        }
        // Only reached by the four drink-click actions that do not return inside their branch.
        val next = RemindAlarmScheduler.getNextRemindTime()
        MMKV.mmkvWithID(
                "hbmmkv_file_default",
                MMKV.MULTI_PROCESS_MODE
        ).putLong(
                "MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", next
        )


    }

    /**
     * NEW_TASK allows the launch from a non-activity context. CLEAR_TOP together with SINGLE_TOP
     * makes a SplashActivity already in the task take the intent instead of a new instance being
     * stacked. The start-from value travels under EXTRA_KEY_START_FROM.
     */
    fun startSplashActivity(context: Context, extraValueStartFrom: String) {
        context.startActivity(
                Intent(
                        context,
                        SplashActivity::class.java
                ).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                ).putExtra(
                        "EXTRA_KEY_START_FROM", extraValueStartFrom
                )
        )
    }
}
