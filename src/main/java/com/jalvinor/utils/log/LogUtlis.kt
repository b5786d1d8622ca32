/*
 * Wraps android.util.Log with a global on/off switch and a default tag, and prefixes each message
 * with the caller's file, line and method read from the current thread's stack.
 */
package com.jalvinor.utils.log

import android.util.Log
import java.util.Locale

/**
 *
 * 描述：log日志封装
 */
object LogUtlis {

    //debug日志等级
    private val D = 1
    //error日志等级
    private val E = 2

    //日志开关，false时不打印
    var debug = true

    //全局Tag，打印时过滤标识
    private var TAG = "xiaoruan"

    /**
     * 初始化Log管理器
     *
     * @param debug 日志开关
     * @param tag   日志Tag
     */
    fun init(debug: Boolean, tag: String) {
        // Only the overloads without a tag argument use the stored tag; the switch silences every
        // overload.
        this.debug = debug
        this.TAG = tag
    }

    fun e(`object`: Any) {
        log(E, TAG, `object`)
    }

    fun e(tag: String, `object`: Any) {
        log(E, tag, `object`)
    }

    fun d(`object`: Any) {
        log(D, TAG, `object`)
    }

    fun d(tag: String, `object`: Any) {
        log(D, tag, `object`)
    }

    /**
     * 打印log日志
     *
     * @param type   日志等级（debug 和 error）
     * @param tagStr 日志标识
     * @param object 日志内容
     */
    private fun log(type: Int, tagStr: String, `object`: Any) {
        if (!debug) {
            return
        }
        //获取当前线程的调用堆栈
        val stackTrace = Thread.currentThread().stackTrace
        //获取要查找的堆栈索引（方法调用日志位置的索引）
        val targetElementIndex = 4
        // Index 4 is meant to skip the runtime's stack frames, this method and the public e/d
        // wrapper to land on their caller, so log must be reached only through those wrappers.
        val className = stackTrace[targetElementIndex].fileName
        val methodName = stackTrace[targetElementIndex].methodName
        val lineNumber = stackTrace[targetElementIndex].lineNumber

        val logStr = "[ ($className:$lineNumber)#${methodName.substring(0, 1)
            .uppercase(Locale.getDefault())}${methodName.substring(1)} ] ${`object`}"

        // A type other than D or E prints nothing.
        when (type) {
            D -> Log.d(tagStr, logStr)
            E -> Log.e(tagStr, logStr)
        }
    }
}
