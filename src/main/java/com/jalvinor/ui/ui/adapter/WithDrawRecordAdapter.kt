/*
 * Plays deposit records as an endless scrolling list on a plain RecyclerView adapter. Adapter
 * positions wrap around the data by modulo, so each record is bound again on every pass. Rows
 * alternate white and light grey by position and show an avatar, name, amount and a formatted
 * creation time.
 */
package com.jalvinor.ui.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.TimeUtils
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.UserJsonModle
import com.jalvinor.ui.R

class WithDrawRecordAdapter(private val mData: List<UserJsonModle.DepositBean>) : RecyclerView.Adapter<WithDrawRecordAdapter.BaseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_withdraw_record_layout, parent, false)
        return BaseViewHolder(view)
    }

    // Endless list: the records repeat cyclically
    override fun getItemCount(): Int {

        // An empty list yields a count of 0, so the modulo in onBindViewHolder never runs with a
        // zero divisor.
        return if (mData.isEmpty()) 0 else Integer.MAX_VALUE
    }

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.moneyView.typeface = GlobalConfig.fontFace
        // Parity comes from the raw position, not from the record index. With an odd number of
        // records, the same record alternates backgrounds from one pass to the next.
        holder.rootView.setBackgroundColor(Color.parseColor(if (position % 2 == 0) "#ffffff" else "#F2F2F2"))
        // For example, with 3 records, positions 0, 1, 2, 3 and 4 read records 0, 1, 2, 0 and 1.
        val depositBean = mData.get(position % mData.size)

        GlideUtils.loadCircleImage(BaseApplication.context, depositBean.head_avatar, holder.userImageView)
        holder.outer_name.text = depositBean.outer_name
        holder.moneyView.text = depositBean.money
        // create_time must match "yyyy-MM-dd HH:mm:ss" to be parsed before TimeUtils turns it into
        // display text.
        holder.create_time.text = TimeUtils.getTimeFormatText(TimeUtils.stringToDate(depositBean.create_time, "yyyy-MM-dd HH:mm:ss"))
    }

    /**
     * Looks up its five child views once at creation, so binding only assigns values.
     */
    inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var userImageView: ImageView = itemView.findViewById(R.id.userImageView)
        var outer_name: TextView = itemView.findViewById(R.id.outer_name)
        var moneyView: TextView = itemView.findViewById(R.id.moneyView)
        var create_time: TextView = itemView.findViewById(R.id.create_time)
        var rootView: View = itemView.findViewById(R.id.rootView)


    }
}
