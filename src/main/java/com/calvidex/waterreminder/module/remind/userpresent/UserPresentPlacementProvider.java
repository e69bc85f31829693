/*
 * Carries dynamic-content registration and a user-presence check between processes through
 * ContentProvider.call instead of rows. On the client side, the static registerDynamicContent
 * packs a DynamicContent into a Bundle and calls the provider at an authority built from the
 * package name. On the provider side, call() dispatches on the method string to register,
 * unregister, or report whether the user is present. Register and unregister share one lazily
 * created DynamicContentRegistry obtained through getRegistry. Exceptions on either side are
 * reported and answered with false or an empty bundle.
 */
package com.calvidex.waterreminder.module.remind.userpresent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.animation.CompositionUtils;

import app.common.ProviderCaller;

import app.core.AppContextHolder;

import app.screen.receiver.DynamicContent;
import app.screen.receiver.DynamicContentRegistry;
import app.screen.receiver.ScreenStateMonitor;

import kotlin.jvm.internal.Intrinsics;

public final class UserPresentPlacementProvider extends ContentProvider {

	public static final boolean registerDynamicContent(DynamicContent dc) {
		boolean succeed = false;
		try {
			Bundle extra = new Bundle();
			extra.putParcelable("EXTRA_KEY_DYNAMIC_CONTENT", (Parcelable)dc);
			Context context = AppContextHolder.Companion.getContext();
			// The authority is the package name plus .user_present_placement, so the provider must
			// be declared under that authority for this call to resolve.
			Bundle result = ProviderCaller.instance.call(
					Uri.parse("content://" + context.getPackageName() + ".user_present_placement/"),
					"METHOD_REGISTER_DYNAMIC_CONTENT",
					(String)null,
					extra);
			// A null result and a reply without the succeed key both leave succeed false. The
			// ever-lasting flag is never put in extra, so the provider reads it as false for calls
			// from this helper.
			if (result != null) {
				succeed = result.getBoolean("EXTRA_KEY_REGISTER_SUCCEED", false);
			}
		} catch (Exception e) {
			CompositionUtils.reportException(e);
		}

		return succeed;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Intrinsics.checkNotNullParameter(method, "method");
		Bundle out = new Bundle();
		try {
			if (Intrinsics.areEqual("METHOD_REGISTER_DYNAMIC_CONTENT", method)) {
				if (extras != null) {
					// Without the app's class loader, the Bundle cannot rebuild the app-defined
					// DynamicContent parcelable.
					extras.setClassLoader(AppContextHolder.Companion.getContext().getClassLoader());
					Parcelable parcelable = extras.getParcelable("EXTRA_KEY_DYNAMIC_CONTENT");
					// A missing parcelable throws here. The catch below reports it and returns the
					// empty bundle, which the caller reads as not succeeded.
					Intrinsics.checkNotNull(parcelable);
					Intrinsics.checkNotNullExpressionValue(parcelable, "extras.getParcelable(EXTRA_KEY_DYNAMIC_CONTENT)!!");
					DynamicContent dc = (DynamicContent)parcelable;
					boolean everLasting = extras.getBoolean("EXTRA_KEY_DYNAMIC_CONTENT_EVER_LASTING", false);
					DynamicContentRegistry registry = getRegistry();
					Intrinsics.checkNotNull(registry);
					registry.register(dc, everLasting);
					out.putBoolean("EXTRA_KEY_REGISTER_SUCCEED", true);
					return out;
				} else {
					out.putBoolean("EXTRA_KEY_REGISTER_SUCCEED", false);
					return out;
				}
			} else {
				if (Intrinsics.areEqual("METHOD_UNREGISTER_DYNAMIC_CONTENT", method)) {
					if (extras != null) {
						extras.setClassLoader(AppContextHolder.Companion.getContext().getClassLoader());
						Parcelable parcelable = extras.getParcelable("EXTRA_KEY_DYNAMIC_CONTENT");
						Intrinsics.checkNotNull(parcelable);
						Intrinsics.checkNotNullExpressionValue(parcelable, "extras.getParcelable(EXTRA_KEY_DYNAMIC_CONTENT)!!");
						DynamicContent dc = (DynamicContent)parcelable;
						DynamicContentRegistry registry = getRegistry();
						Intrinsics.checkNotNull(registry);
						out.putBoolean("EXTRA_KEY_UNREGISTER_SUCCEED", registry.unregister(dc));
						return out;
					}
					out.putBoolean("EXTRA_KEY_UNREGISTER_SUCCEED", false);
					return out;
				} else {
					if (Intrinsics.areEqual("METHOD_IS_USER_PRESENTED", method)) {
						ScreenStateMonitor sm = ScreenStateMonitor.INSTANCE;
						// The user counts as present only when the screen is on and the keyguard
						// is unlocked, so a lit lock screen gives false.
						out.putBoolean("EXTRA_KEY_IS_USER_PRESENTED", !sm.isKeyguardLocked() && sm.isScreenOn());
						return out;
					}

					// An unknown method gets an empty bundle rather than an error.
					return out;
				}
			}
		} catch (Exception e) {
			CompositionUtils.reportException(e);
			return out;
		}
	}

	// Lazily creates the shared registry (double-checked locking)
	private static DynamicContentRegistry getRegistry() {
		if (DynamicContentRegistry.instance == null) {
			synchronized (DynamicContentRegistry.class) {
				// The second check inside the lock stops two threads that both saw null from
				// creating two registries.
				if (DynamicContentRegistry.instance == null) {
					DynamicContentRegistry.instance = new DynamicContentRegistry(null);
				}
			}
		}
		return DynamicContentRegistry.instance;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * No rows are exposed. query, insert, update, delete and getType do nothing, and only call()
	 * carries data.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
