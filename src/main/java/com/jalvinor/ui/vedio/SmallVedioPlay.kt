/*
 * Video view built on JzvdStd that drives its own start button (ll_start with iv_start) and a
 * touch overlay. Tapping the overlay clicks the fullscreen button while isPlay holds, and tapping
 * the start button pauses, resumes or starts playback depending on the state. In fullscreen,
 * startVideo prepares playback itself instead of calling the base version. When playback ends, the
 * same URL is set up again in the current screen mode.
 */
package com.jalvinor.ui.vedio

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.jzvd.JZMediaManager
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.jalvinor.ui.R

/**
 * file desc:没什么用，处理状态 + 其他功能
 */
class SmallVedioPlay : JzvdStd {
	/**
	 * Looked up in init and possibly null if the layout lacks these ids, so every use goes through
	 * ?.
	 */
	private var rl_touch_help: RelativeLayout? = null
	private var ll_start: LinearLayout? = null
	private var iv_start: ImageView? = null
	
	constructor(context: Context):super(context)
	
	constructor(context: Context,attrs:AttributeSet):super(context,attrs)
	
	/**
	 * The thumbnail is hidden first, then the finished URL is set up again in the same screen mode
	 * so the view is ready to replay.
	 */
	override fun onAutoCompletion() {
		thumbImageView.visibility = View.GONE
		// 2: 全屏模式
		if (currentScreen == Jzvd.SCREEN_WINDOW_FULLSCREEN) {
			//这里重置全屏播放完毕
			onStateAutoComplete()
			// In fullscreen the base completion handling is skipped, and only the complete state
			// is set before rebinding.
			setUp(currentUrl as String, "", Jzvd.SCREEN_WINDOW_FULLSCREEN)
		} else {
			super.onAutoCompletion()
			//播放完毕重置播放器
			setUp(currentUrl as String, "", Jzvd.SCREEN_WINDOW_NORMAL)
		}
	}
	
	override fun init(context: Context) {
		super.init(context)
		rl_touch_help = findViewById(R.id.rl_touch_help)
		ll_start = findViewById(R.id.ll_start)
		iv_start = findViewById(R.id.iv_start)
		
		// Sets the icon for the starting state before any click.
		resetPlayView()
		rl_touch_help?.setOnClickListener(View.OnClickListener {
			resetPlayView()
			if (isPlay()) {
				fullscreenButton.performClick()
			}
		}
		)
		ll_start?.setOnClickListener(View.OnClickListener {
			// Preparing, playing or idle counts as playing and pauses; the paused state resumes;
			// any other state starts the video.
			if (isPlay()) {
				goOnPlayOnPause()
			} else {
				// 5: 暂停状态
				if (currentState == Jzvd.CURRENT_STATE_PAUSE) {
					goOnPlayOnResume()
				} else {
					startVideo()
				}
			}
			// The icon is refreshed after the state change so that it matches the new state.
			resetPlayView()
		})

		mRetryLayout.visibility = View.GONE
	}
	
	override fun startVideo() {
		// The fullscreen path does the texture, audio focus, keep-screen-on and data-source steps
		// itself and shows the start button; the normal path delegates to JzvdStd and hides the
		// button.
		if (currentScreen == Jzvd.SCREEN_WINDOW_FULLSCREEN) {
			initTextureView()
			addTextureView()
			val mAudioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
			mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
			val activity = JZUtils.scanForActivity(context)
			activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
			JZMediaManager.setDataSource(this.jzDataSource)
			JZMediaManager.instance().positionInList = positionInList
			onStatePreparing()
			ll_start?.visibility = View.VISIBLE
			Log.d("JZVD", "startVideo [" + this.hashCode() + "] ")
		} else {
			super.startVideo()
			ll_start?.visibility = View.INVISIBLE
		}
		
		resetPlayView()
	}
	
	override fun startWindowTiny() {
	
	}
	
	private fun resetPlayView() {
		// iv_start shows video_play_parse while isPlay holds and stop otherwise.
		if (isPlay()) {
			iv_start?.setBackgroundResource(R.mipmap.video_play_parse)
		} else {
			iv_start?.setBackgroundResource(R.mipmap.stop)
		}
	}
	
	// 状态 1、3、-1 视为播放中
	private fun isPlay(): Boolean {
		return currentState == Jzvd.CURRENT_STATE_PREPARING || currentState == Jzvd.CURRENT_STATE_PLAYING || currentState == Jzvd.CURRENT_STATE_IDLE
	}
}
