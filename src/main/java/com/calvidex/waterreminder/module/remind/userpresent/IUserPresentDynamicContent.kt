/*
 * Parcelable content whose text can be read and refreshed.
 */
package com.calvidex.waterreminder.module.remind.userpresent

import android.os.Parcelable

interface IUserPresentDynamicContent : Parcelable {

    fun getContent(): String?

    fun refresh()
}
