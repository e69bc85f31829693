/*
 * Keeps a seven-day repeat pattern as bits of one Int, one bit per day, and parcels it as that
 * single Int; the creator and dayMasks map day numbers to those bits.
 */
package com.calvidex.waterreminder.module.remind.data.bean

import android.os.Parcel
import android.os.Parcelable

import java.util.HashSet

//指定 星期几的 数据
class WeekInfo(var bits: Int) : Parcelable {

    /**
     * 注意解包方法
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    )

    /**
     * Returns each set bit among the low seven as its own single-bit mask, ignoring higher bits,
     * so bits 0x41 gives {0x01, 0x40}.
     */
    fun getDayBits(): Set<Int> {
        val set = HashSet<Int>()
        for (i in 0..6) {
            val day = 1 shl i
            if ((bits and day) > 0) {
                set.add(day)
            }
        }
        return set
    }

    /**
     * Turns off every bit set in days and keeps the rest, so 127 cleared with 0x40 leaves 0x3F.
     */
    fun clearDays(days: Int) {
        bits = bits and days.inv()
    }


    //核心就是想要存储这些信息 再拿出来
    /**
     * 注意这里
     * 1 写出
     * 2 写读取
     * 3 写reader
     * 变量结构没异议 按部就班 可以类推其他的
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only bits is written, matching the single readInt in the Parcel constructor.
        dest.writeInt(bits)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 这里要 同上
     */
    class WeekInfoCreator : Parcelable.Creator<WeekInfo> {

        /**
         * Days 1 to 7 give dayMasks[0] to dayMasks[6]: day 1 shifts by 6 to 0x40, and day 2 shifts
         * by 0 to 0x01.
         */
        fun toDayMask(day: Int): Int {
            return 1 shl (day + 5) % 7
        }

        override fun createFromParcel(parcel: Parcel): WeekInfo {
            return WeekInfo(parcel)
        }

        override fun newArray(size: Int): Array<WeekInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = WeekInfoCreator()

        // one bit mask per day of the week
        val dayMasks = intArrayOf(
            0x40,
            0x01,
            0x02,
            0x04,
            0x08,
            0x10,
            0x20
        )
    }
}
