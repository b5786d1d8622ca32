/*
 * Hosts a CardFragment created with argument 3 in R.id.framelayout under the toolbar. The activity
 * has no presenter, because initPresenter returns null.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.CardFragment

class CardCenterActivity : BaseActivity<Void>() {

    companion object {

        fun newInstance(context: Context) {
            val intent = Intent(context, CardCenterActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun initContentView(): Int {
        return R.layout.activity_card_center
    }

    override fun initViews() {

        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolBar)

    }

    override fun initPresenter(): Void? {
        return null
    }

    override fun initData() {

        if (supportFragmentManager.findFragmentById(R.id.framelayout) != null) return
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The fragment is added in initData with argument 3, which selects its mode, unless one
        // was restored from saved state above.
        fragmentTransaction.add(R.id.framelayout, CardFragment.newInstance(3))
        // commit is asynchronous, so the fragment is attached when the fragment manager runs the
        // transaction, not on return from this call.
        fragmentTransaction.commit()

    }


}
