/*
 * One cell of the drink calendar: a weekday title (type 100) or a day (type 101) with its time,
 * day number, status (0 none, 1 drink day, 2 today), streak band (10 single, 11 start, 12 middle,
 * 13 end) and whether it lies outside the shown month.
 */
package com.calvidex.waterreminder.main2.history.calendar

class CalendarDayItem(
    val timestamp: Long,
    private val label: String,
    private val dayStatus: Int,
    private var band: Int,
    private val otherMonth: Boolean,
    private val viewType: Int
) {
    constructor(label: String, dayStatus: Int, band: Int, otherMonth: Boolean, viewType: Int) :
        this(0L, label, dayStatus, band, otherMonth, viewType)

    fun getType() = viewType
    fun getText() = label
    fun dayText() = label
    fun status() = dayStatus
    fun rangeType() = band
    fun getDrinkData() = band
    fun setDrinkData(value: Int) {
        band = value
    }
    fun isSelectedDay() = otherMonth
}
