/*
 * Builds six invite posters, each a bundled background image with a QR code of the passed URL and
 * the app logo drawn onto it, and shows them in a paged gallery for sharing. newInstance starts
 * the screen with the URL, initData reads it, and initImage renders every poster on an io thread.
 * setImage then installs the pager adapter on the main thread, only after all six poster fields
 * are set. The adapter reads those fields through getBitmap, and the two share buttons and a tap
 * on a page save the current page's poster to a file and hand it to a share helper, but only once
 * storage write permission is granted.
 */
package com.jalvinor.ui.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.tbruyelle.rxpermissions2.RxPermissions
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.share.wc.WcShareUtils
import com.jalvinor.ui.R
import com.jalvinor.ui.view.GalleryTransformer
import com.jalvinor.utils.image.ImageUtils
import com.jalvinor.utils.image.QRCodeUtil
import com.jalvinor.utils.image.SizeUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.find

class InviteFaceActivity: BaseActivity<Nothing>() {

    /**
     * Set in initData before initImage runs; reading it any earlier throws because it is lateinit.
     */
    private lateinit var mUrl : String
    /**
     * First holds a 480 by 480 pixel QR code with the logo, then each share replaces it with the
     * poster of the current page.
     */
    var mBitmap : Bitmap?=null

    /**
     * Posters for pager positions 0 to 5 in order; they stay null until the background work has
     * finished.
     */
    private var bitmap_1 : Bitmap?=null
    private var bitmap_2 : Bitmap?=null
    private var bitmap_3 : Bitmap?=null
    private var bitmap_4 : Bitmap?=null
    private var bitmap_5 : Bitmap?=null
    private var bitmap_6 : Bitmap?=null
    /**
     * Handle of the poster-rendering chain, kept so onDestroy can cancel it.
     */
    private var disposable: Disposable? = null

    companion object {
        /**
         * The extra keys must match the ones initData reads.
         */
        fun newInstance(activity: Activity,url:String,inviteExplain:String?) {
            val intent = Intent(activity, InviteFaceActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("INVITEEXPLAIN", inviteExplain)
            activity.startActivity(intent)
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_invite_face
    }

    override fun initViews() {
        val toolbar = find<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
    }

    override fun initPresenter(): Nothing? {
        return null
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initData() {
        mUrl = intent.getStringExtra("URL")

        initImage()

    }

    @SuppressLint("CheckResult")
    private fun initImage() {
        showLoading("初始化")
        // just emits one item, so the map block runs exactly once; its Unit result only triggers
        // setImage.
        disposable = Observable.just("")
                .map {
                    mBitmap = QRCodeUtil.createQRCodeBitmap(mUrl, 480, 480)!!.run {
                        val logo =  BitmapFactory.decodeResource(resources, GlobalConfig.appLogoID)
                        QRCodeUtil.addLogo(this, logo)
                    }

                    // A 80 dp code is used for posters 1 to 3 and a 120 dp code for posters 4 to
                    // 6; at density 3 these become 240 and 360 pixels square.
                    val logoBm1  = QRCodeUtil.createQRCodeBitmap(mUrl, SizeUtils.dip2px(this@InviteFaceActivity, 80f).toInt(), SizeUtils.dip2px(this@InviteFaceActivity, 80f).toInt())!!.run {
                        val logo =  BitmapFactory.decodeResource(resources, GlobalConfig.appLogoID)
                        QRCodeUtil.addLogo(this, logo)
                    }

                    val logoBm2  = QRCodeUtil.createQRCodeBitmap(mUrl, SizeUtils.dip2px(this@InviteFaceActivity, 120f).toInt(), SizeUtils.dip2px(this@InviteFaceActivity, 120f).toInt())!!.run {
                        val logo =  BitmapFactory.decodeResource(resources, GlobalConfig.appLogoID)
                        QRCodeUtil.addLogo(this, logo)
                    }

                    // The offsets passed to mergeBitmap are in dp converted to pixels, so at
                    // density 2 the QR code on poster 1 lands at x 170, y 490.
                    val bm1 = (resources.getDrawable(R.mipmap.p1) as BitmapDrawable).bitmap
                    bitmap_1 = mergeBitmap(bm1,logoBm1, SizeUtils.dip2px(this@InviteFaceActivity, 85f), SizeUtils.dip2px(this@InviteFaceActivity, 245f))

                    val bm2 = (resources.getDrawable(R.mipmap.p2) as BitmapDrawable).bitmap
                    bitmap_2 = mergeBitmap(bm2,logoBm1, SizeUtils.dip2px(this@InviteFaceActivity, 85f), SizeUtils.dip2px(this@InviteFaceActivity, 230f))

                    val bm3 = (resources.getDrawable(R.mipmap.p3) as BitmapDrawable).bitmap
                    bitmap_3 = mergeBitmap(bm3,logoBm1, SizeUtils.dip2px(this@InviteFaceActivity, 80f), SizeUtils.dip2px(this@InviteFaceActivity, 268f))

                    val bm4 = (resources.getDrawable(R.mipmap.p4) as BitmapDrawable).bitmap
                    bitmap_4 = mergeBitmap(bm4,logoBm2, SizeUtils.dip2px(this@InviteFaceActivity, 60f), SizeUtils.dip2px(this@InviteFaceActivity, 80f))

                    val bm5 = (resources.getDrawable(R.mipmap.p5) as BitmapDrawable).bitmap
                    bitmap_5 = mergeBitmap(bm5,logoBm2, SizeUtils.dip2px(this@InviteFaceActivity, 62f), SizeUtils.dip2px(this@InviteFaceActivity, 110f))

                    val bm6 = (resources.getDrawable(R.mipmap.p6) as BitmapDrawable).bitmap
                    bitmap_6 = mergeBitmap(bm6,logoBm2, SizeUtils.dip2px(this@InviteFaceActivity, 60f), SizeUtils.dip2px(this@InviteFaceActivity, 245f))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    setImage()
                }



        // This button shares to the timeline, while share2Button and a tap on a page use
        // shareImages instead.
        find<LinearLayout>(R.id.share1Button).setOnClickListener{
            RxPermissions(this@InviteFaceActivity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe {
                        if (it) {
                            // A failed save or a null poster throws here and is reported as a
                            // failed share.
                            try {
                                // The page is read when the permission result arrives, and every
                                // share writes the same file name, so each save overwrites the
                                // last one.
                                mBitmap = getBitmap(find<ViewPager>(R.id.mainViewPager).currentItem)
                                WcShareUtils.sharePictureToTimeLine(this@InviteFaceActivity, ImageUtils.saveImageToFile(this@InviteFaceActivity, mBitmap!!, "invite2_face.jpg")!!)
                            } catch (e:Exception) {
                                showMsg("分享失败，请重试")
                            }

                        }
                    }
        }

        find<LinearLayout>(R.id.share2Button).setOnClickListener{
            RxPermissions(this@InviteFaceActivity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe {
                        if (it) {
                            try {
                                mBitmap = getBitmap(find<ViewPager>(R.id.mainViewPager).currentItem)
                                WcShareUtils.shareImages(this@InviteFaceActivity, ImageUtils.saveImageToFile(this@InviteFaceActivity, mBitmap!!, "invite2_face.jpg")!!)
                            } catch (e:Exception) {
                                showMsg("分享失败，请重试")
                            }
                        }
                    }
        }
    }

    override fun onDestroy() {
        // Posters still being built are not shown on this finished activity.
        disposable?.dispose()
        super.onDestroy()
    }

    private fun setImage() {
        // Closes the loading dialog opened at the start of initImage.
        hideLoading()

        // With six pages, a limit of 3 on each side keeps nearly every page alive, so pages are
        // not rebuilt while swiping.
        find<ViewPager>(R.id.mainViewPager).offscreenPageLimit = 3
        find<ViewPager>(R.id.mainViewPager).pageMargin = 10
        find<ViewPager>(R.id.mainViewPager).adapter = MainPagerAdapter()
        find<ViewPager>(R.id.mainViewPager).setPageTransformer(true, GalleryTransformer())
        // Starting on position 1 leaves a neighbouring poster on each side of the first page
        // shown.
        find<ViewPager>(R.id.mainViewPager).currentItem = 1

    }


    /**
     * 返回一个合并后的图片
     */
    fun mergeBitmap(firstBitmap:Bitmap?, secondBitmap:Bitmap?, left:Float, top:Float):Bitmap?  {
        // Returns null when either input is missing, which leaves that page blank and makes a
        // share from it fail.
        if (firstBitmap == null || secondBitmap == null) {
            return null
        }
        // The result has the background's size, so any part of the QR code placed past its edges
        // is clipped.
        val bitmap = Bitmap.createBitmap(firstBitmap.width, firstBitmap.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        canvas.drawBitmap(firstBitmap, 0f, 0f, null)
        // No transform is applied between save and restore, so the pair does not change what gets
        // drawn.
        canvas.save()
        // left and top are the x and y pixel offsets of the QR's top-left corner on the
        // background, not its size.
        canvas.drawBitmap(secondBitmap, left, top, null)
        canvas.restore()


        return bitmap
    }

    /**
     * Positions outside 0 to 5 fall back to the fourth poster.
     */
    fun getBitmap(position:Int) : Bitmap? {

        return when(position) {
            0-> bitmap_1
            1-> bitmap_2
            2-> bitmap_3
            3-> bitmap_4
            4-> bitmap_5
            5-> bitmap_6
            else -> bitmap_4
        }
    }

    inner class MainPagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself as its key, so a reference comparison
            // is enough here.
            return view == obj
        }

        override fun getCount(): Int {
            // Must match the six branches of getBitmap; a larger count would repeat the fourth
            // poster through the else branch.
            return 6
        }


        @SuppressLint("CheckResult")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            val imageView = ImageView(this@InviteFaceActivity)
            // FIT_XY stretches the poster to the page size, ignoring its aspect ratio.
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.setImageBitmap(getBitmap(position))
            // The tap shares the pager's current item, looked up at the moment of sharing, rather
            // than this page's position.
            imageView.setOnClickListener{
                RxPermissions(this@InviteFaceActivity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe {
                            if (it) {
                                try {
                                    mBitmap = getBitmap(find<ViewPager>(R.id.mainViewPager).currentItem)
                                    WcShareUtils.shareImages(this@InviteFaceActivity, ImageUtils.saveImageToFile(this@InviteFaceActivity, mBitmap!!, "invite2_face.jpg")!!)
                                } catch (e:Exception) {
                                    showMsg("分享失败，请重试")
                                }
                            }
                        }
            }
            // The view added here is the object returned, and destroyItem later removes that same
            // object.
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

}
