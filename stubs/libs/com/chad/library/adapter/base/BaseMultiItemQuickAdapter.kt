// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): adapter whose row layout follows each item's itemType.
package com.chad.library.adapter.base

import android.util.SparseIntArray
import android.view.ViewGroup
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseMultiItemQuickAdapter<T : MultiItemEntity, K : BaseViewHolder>(data: List<T>?) : BaseQuickAdapter<T, K>(data) {
    private val layouts = SparseIntArray()

    protected fun addItemType(type: Int, layoutResId: Int) {
        layouts.put(type, layoutResId)
    }

    override fun getDefItemViewType(position: Int): Int = getItem(position)?.itemType ?: 0

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): K = createBaseViewHolder(parent, layouts.get(viewType))
}
