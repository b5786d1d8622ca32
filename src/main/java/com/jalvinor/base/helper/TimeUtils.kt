/*
 * Turns a past Date into a Chinese relative-time label by comparing elapsed milliseconds with
 * fixed unit lengths, largest unit first, using integer division. For example, 90 minutes is
 * 5,400,000 ms, which is above hour but below day, so it gives "1小时前".
 */
package com.jalvinor.base.helper

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

object TimeUtils {

    private var minute: Long = (60 * 1000).toLong()// 1分钟
    private var hour = 60 * minute// 1小时
    private var day = 24 * hour// 1天
    /**
     * A month is fixed at 31 days, so year works out to 372 days.
     */
    private var month = 31 * day// 月
    private var year = 12 * month// 年

    @SuppressLint("SimpleDateFormat")
    fun stringToDate(strTime: String?, formatType: String): Date? {
        // A new formatter is built on every call, and parse throws ParseException on text that
        // does not match.
        val formatter = SimpleDateFormat(formatType)
        return formatter.parse(strTime)

    }


    fun getTimeFormatText(date: Date?): String? {
        if (date == null) {
            return null
        }
        // A future date gives a negative diff, which falls through to "刚刚". Every comparison is
        // strict, so exactly 60,000 ms also gives "刚刚".
        val diff = Date().time - date.time
        var r: Long = 0
        if (diff > year) {
            r = diff / year
            return r.toString() + "年前"
        }
        if (diff > month) {
            r = diff / month
            return r.toString() + "个月前"
        }
        if (diff > day) {
            r = diff / day
            return r.toString() + "天前"
        }
        if (diff > hour) {
            r = diff / hour
            return r.toString() + "小时前"
        }
        if (diff > minute) {
            r = diff / minute
            return r.toString() + "分钟前"
        }
        return "刚刚"
    }
}
