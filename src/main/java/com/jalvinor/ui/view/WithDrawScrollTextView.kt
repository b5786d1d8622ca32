/*
 * Shows a two-row ticker of withdrawal entries from mList: each tick fills both rows and slides
 * them 100 pixels up over 300 ms, so the next entry replaces the current one. A 3-second RxJava
 * timer held in disposable drives the ticks, and each tick schedules the next, so only one chain
 * runs. position walks the list and isShow flips which row leaves and which enters. Set mList
 * before startScroll. stopScroll and detaching cancel the timer, and reattaching restarts it while
 * hasPostRunnable is true.
 */
package com.jalvinor.ui.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.UserJsonModle
import com.jalvinor.ui.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class WithDrawScrollTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {


    private val layoutView_2: View

    private val layoutView_1: View

    private val mBannerTV1: TextView

    private val mBannerTV2: TextView

    private val tv_name2: TextView

    private val tv_name1: TextView
    private val iv_banner1: ImageView
    private val iv_banner2: ImageView

    /**
     * Index of the entry that leaves on the next tick; doScroll advances it by one and resets it
     * to 0 at the last index.
     */
    private var position: Int = 0

    // When more than one item is set, the first item is appended so the scroll wraps around smoothly
    var mList: MutableList<UserJsonModle.DepositBean>? = null
        set(value) {
            field = value
            if (value == null)
                throw NullPointerException()
            // The passed list itself is changed, so [A, B, C] becomes [A, B, C, A] and the pair
            // C→A is shown before position wraps; setting the same list again appends another
            // copy.
            if (value.size > 1) {
                value.add(value[0])
            }
        }

    private var hasPostRunnable: Boolean = false
    private var disposable: Disposable? = null
    private var startY1: Int = 0
    private var endY1: Int = 0
    private var startY2: Int = 0
    private var endY2: Int = 0
    /**
     * Flipped each tick; true moves row 1 from 0 to -100 and row 2 from 100 to 0, while false
     * moves row 1 from 100 to 0 and row 2 from 0 to -100.
     */
    private var isShow: Boolean = false
    private val offsetY = 100


    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_scroll_text_layout2, this)
        layoutView_2 = view.findViewById(R.id.layoutView_2)
        layoutView_1 = view.findViewById(R.id.layoutView_1)
        mBannerTV1 = view.findViewById(R.id.tv_banner1)
        mBannerTV2 = view.findViewById(R.id.tv_banner2)
        tv_name2 = view.findViewById(R.id.tv_name2)
        tv_name1 = view.findViewById(R.id.tv_name1)

        iv_banner1 = view.findViewById(R.id.iv_banner1)
        iv_banner2 = view.findViewById(R.id.iv_banner2)
        mBannerTV1.typeface = GlobalConfig.fontFace
        mBannerTV2.typeface = GlobalConfig.fontFace

        scheduleScroll()
    }

    /**
     * Schedules a single doScroll on the main thread after 3 seconds, in place of any one still
     * pending; doScroll calls this again, so the rotation keeps itself going while mList is
     * non-empty, and hasPostRunnable is not checked here.
     */
    fun scheduleScroll() {
        disposable?.dispose()
        // The timer emits once on the io scheduler and is observed on the main thread, since
        // doScroll changes views.
        disposable = Observable.timer(3,
                TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(it: Long) {
                        doScroll()
                    }
                })
    }


    fun doScroll() {
        try {
            isShow = !isShow
            // With mList null or empty nothing is shown and scheduleScroll is not called, so the
            // chain started in init ends here.
            if (mList?.isEmpty() == false) {
                // For [A, B, C, A] (size 4) the ticks show A→B, B→C and C→A; then position 3
                // equals size - 1 and resets to 0, so A→B repeats.
                if (position == mList!!.size - 1) {
                    position = 0
                }

                val item1 = mList!![position++]

                val item2 = mList!![position]


                // The entering row always gets item2: row 2 when isShow is true, row 1 otherwise.
                if (isShow) {
                    tv_name1!!.text = item1!!.outer_name + "刚刚提现"
                    tv_name2!!.text = item2!!.outer_name + "刚刚提现"
                    // ".00" is removed wherever it appears in the amount, so "12.00" becomes "12"
                    // while "12.50" stays as it is before the unit suffix.
                    mBannerTV1!!.text = item1!!.money!!.replace(".00", "") + "元"
                    mBannerTV2!!.text = item2!!.money!!.replace(".00", "") + "元"
                    GlideUtils.loadCircleImage(BaseApplication.context, item1!!.head_avatar, iv_banner1);
                    GlideUtils.loadCircleImage(BaseApplication.context, item2!!.head_avatar, iv_banner2);
                } else {
                    tv_name2!!.text = item1!!.outer_name + "刚刚提现"
                    tv_name1!!.text = item2!!.outer_name + "刚刚提现"
                    mBannerTV2!!.text = item1!!.money!!.replace(".00", "") + "元"
                    mBannerTV1!!.text = item2!!.money!!.replace(".00", "") + "元"
                    GlideUtils.loadCircleImage(BaseApplication.context, item1!!.head_avatar, iv_banner1);
                    GlideUtils.loadCircleImage(BaseApplication.context, item2!!.head_avatar, iv_banner2);
                }


                startY1 = if (isShow) 0 else offsetY
                endY1 =  if (isShow) -offsetY  else 0

                ObjectAnimator.ofFloat(layoutView_1, "translationY", startY1.toFloat(), endY1.toFloat()).setDuration(300).start()


                startY2 =if (isShow) offsetY  else 0
                endY2 =if (isShow)  0     else -offsetY
                ObjectAnimator.ofFloat(layoutView_2, "translationY", startY2.toFloat(), endY2.toFloat()).setDuration(300).start()

                // Rescheduling happens only after a full update; an exception jumps to the empty
                // catch, which ends the chain until scheduleScroll is called again.
                scheduleScroll()
            }
        } catch (e: Exception) {

        }
    }

    @SuppressLint("SetTextI18n")
    fun startScroll() {
        if (mList == null)
            throw NullPointerException()
        // An empty list throws IndexOutOfBoundsException here; otherwise the first entry fills row
        // 1 at once, before any tick.
        val item = mList!![0]
        tv_name1!!.text = item.outer_name + "刚刚提现"
        mBannerTV1!!.text = item.money!!.replace(".00", "") + "元"
        GlideUtils.loadCircleImage(BaseApplication.context, item.head_avatar, iv_banner1);
        if (mList!!.size > 1) {
            // The guard stops a second call from restarting the timer. Since scheduleScroll already runs
            // from init, its pending timer can be replaced here; only one chain runs.
            if (!hasPostRunnable) {
                hasPostRunnable = true
                scheduleScroll()
            }
        } else {
            hasPostRunnable = false
        }
    }

    fun stopScroll() {
        hasPostRunnable = false
        disposable?.dispose()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (hasPostRunnable) scheduleScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // hasPostRunnable is left unchanged, so onAttachedToWindow resumes the rotation when the
        // view is attached again.
        disposable?.dispose()
    }


}
