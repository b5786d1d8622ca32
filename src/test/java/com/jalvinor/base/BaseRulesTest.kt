/*
 * Checks shared base rules against a StubServer that is restarted before every test. The rules
 * covered are BaseObserver's sorting of replies, JSON params surviving encryption, TimeUtils'
 * relative time text and LoadingDialog's timer. The RxJava hooks a test installs are reset
 * afterwards, so its TestScheduler cannot reach later tests.
 */
package com.jalvinor.base

import android.app.Activity
import android.os.Looper
import com.jalvinor.Backend
import com.jalvinor.base.dialog.LoadingDialog
import com.jalvinor.base.helper.JsonParamsHelper
import com.jalvinor.base.helper.TimeUtils
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.utils.data.ParamBean
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BaseRulesTest {
    @Before
    fun setUp() {
        Backend.fresh()
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Records whichever BaseObserver callback fires. The tests read it right after subscribe
     * returns, so these calls must deliver by then.
     */
    private class Seen<T : BaseModle> : BaseObserver<T>() {
        var ok: T? = null
        var code: Int? = null
        var msg: String? = null
        override fun onSuccess(o: T) { ok = o }
        override fun onError(errorType: Int, msg: String?) { code = errorType; this.msg = msg }
    }

    private fun <T : BaseModle> call(o: Observable<T>) = Seen<T>().also { o.subscribe(it) }

    @Test
    fun baseObserverSplitsSuccessRefusalAndTransportError() {
        val ok = call(ApiManager.audit())
        assertEquals(1, ok.ok!!.audit_type)
        assertNull(ok.code)
        // userInfo without a login token gets the server's refusal code and message through
        // onError, not onSuccess.
        val refused = call(ApiManager.userInfo())
        assertNull(refused.ok)
        assertEquals(10002, refused.code)
        assertEquals("请先登录", refused.msg)
        // With the server stopped, the call fails in transport and maps to NET_ERROR with a fixed
        // message.
        Backend.server!!.stop()
        val down = call(ApiManager.audit())
        assertNull(down.ok)
        assertEquals(BaseObserver.NET_ERROR, down.code)
        assertEquals("网络异常，请稍后重试", down.msg)
    }

    @Test
    fun encryptedJsonParamsReachTheServerIntact() {
        val json = JsonParamsHelper.creatRequestParams(listOf(ParamBean("a", "x\"y"), ParamBean("b", null)))
        // A quote is escaped, and a null value becomes an empty JSON string.
        assertEquals("{\"a\":\"x\\\"y\",\"b\":\"\"}", json)
        // Quotes, ampersand, plus, slash, percent and a backslash must arrive unchanged after the
        // server decrypts them.
        val text = "读后感\"好文\" & a+b=c?/100%\\n末尾"
        assertEquals(200, call(ApiManager.feedback("意见反馈", text, "13800000001")).ok!!.code)
        assertEquals(text, Backend.server!!.backend.feedbacks.last()["content"])
        assertEquals(listOf("城市地铁新线今日开通"), call(ApiManager.search("地铁", 1)).ok!!.data!!.map { it.title })
    }

    @Test
    fun timeUtilsNamesTheLargestWholeUnit() {
        val m = 60_000L
        val h = 60 * m
        val d = 24 * h
        fun ago(ms: Long) = TimeUtils.getTimeFormatText(Date(System.currentTimeMillis() - ms))
        assertNull(TimeUtils.getTimeFormatText(null))
        // A time one day in the future gives the same text as 30 seconds ago.
        assertEquals("刚刚", ago(-d))
        assertEquals("刚刚", ago(30_000))
        assertEquals("5分钟前", ago(5 * m + 1000))
        assertEquals("3小时前", ago(3 * h + m))
        assertEquals("2天前", ago(2 * d + h))
        assertEquals("1个月前", ago(40 * d))
        // Exactly 365 days is still reported in months, so years begin only beyond that.
        assertEquals("11个月前", ago(365 * d))
        assertEquals("2年前", ago(800 * d))
        val fmt = "yyyy-MM-dd HH:mm:ss"
        val text = SimpleDateFormat(fmt, Locale.US).format(Date(System.currentTimeMillis() - 10 * d - h))
        // stringToDate parses the same pattern back, so a formatted time round-trips to its day
        // count.
        assertEquals("10天前", TimeUtils.getTimeFormatText(TimeUtils.stringToDate(text, fmt)))
    }

    @Test
    fun loadingDialogTimerClosesOnlyItsOwnShowing() {
        // Computation and io work both run on one virtual clock that moves only when advanced by
        // hand.
        val clock = TestScheduler().also { c -> RxJavaPlugins.setComputationSchedulerHandler { c }; RxJavaPlugins.setIoSchedulerHandler { c } }
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoadingDialog.create(act).apply { showMsg("a"); dismiss() }
        // The timer of the dismissed first showing runs out here. The later second showing must
        // survive both advances.
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        val second = LoadingDialog.create(act).apply { showMsg("b") }
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(second.isShowing)
    }
}
