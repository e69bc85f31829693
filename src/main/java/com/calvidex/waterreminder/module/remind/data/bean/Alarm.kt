package com.calvidex.waterreminder.module.remind.data.bean

import android.os.Parcel
import android.os.Parcelable

//重点分析下 Alarm 数据结构
class Alarm : Parcelable, Comparable<Alarm> {
    /**
     * 重点是Parcelable 解析时需要顺序相对应
     */
    var repeat: WeekInfo = WeekInfo(127)
    var hour: Int
    var minute: Int
    var enabled: Boolean

    /**
     * 和解包反向操作
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(repeat, flags)
        dest.writeInt(hour)
        dest.writeInt(minute)
        dest.writeByte((if (enabled) 1 else 0).toByte())
    }

    override fun compareTo(other: Alarm): Int {
        val tv1 = (hour * (60 * 60 * 1000) + minute * (60 * 1000)).toLong()
        val tv2 = (other.hour * (60 * 60 * 1000) + other.minute * (60 * 1000)).toLong()
        return if ((tv1 > tv2)) {
            1
        } else if ((tv1 == tv2)) {
            0
        } else {
            -1
        }
    }

    /**
     * 注意这里因为其他地方要 有对应时间的 影射所以这里 我们转成 millis 方便处理 返回的内容
     *
     * @return Time of day of the alarm in milliseconds
     */
    fun toMillis(): Long {
        return (hour * 60 * 60 * 1000 + minute * 60 * 1000).toLong()
    }

    constructor(paramHour: Int, paramMinute: Int) {
        hour = paramHour
        minute = paramMinute
        enabled = true
    }

    /**
     * Create an alarm from a time of day in milliseconds
     * 这里也和上面一样反其道行之
     *
     * @param paramInMillis
     */
    constructor(paramInMillis: Long) {
        hour = (paramInMillis / (3600 * 1000)).toInt()

        minute = ((paramInMillis % (3600 * 1000)) / (60 * 1000)).toInt()
        enabled = true
    }

    /**
     * 注意这里
     * 解包
     * 原顺序的复读机
     */
    constructor(parcel: Parcel) {
        repeat = parcel.readParcelable<WeekInfo>(WeekInfo::class.java.classLoader)!!
        hour = parcel.readInt()
        minute = parcel.readInt()
        enabled = parcel.readByte().toInt() != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 这里 注意PARCEL 的位置
     * 构造的 parcel 和 writeToParcel 的顺序一致
     * 最后 只要返回这个 构造就行
     */
    class AlarmCreator : Parcelable.Creator<Alarm> {
        override fun createFromParcel(parcel: Parcel): Alarm {
            return Alarm(parcel)
        }

        override fun newArray(size: Int): Array<Alarm?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = AlarmCreator()
    }
}
