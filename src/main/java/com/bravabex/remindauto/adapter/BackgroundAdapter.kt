/*
 * RecyclerView adapter for background pictures: position 0 is a slot for a user-picked image and
 * positions 1..n map to listDate[0..n-1]. Every item shows the same title, countdown and date
 * texts and the same countdown color. Those values sit in fields that onBindViewHolder applies.
 * setText, setTextColor and isVip also walk the holders created so far to update items in place
 * without rebinding. customImage redraws the first item through notifyItemChanged(0), and tapping
 * that item fires addAction.
 */
package com.bravabex.remindauto.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.recyclerview.widget.RecyclerView
import com.bravabex.remindauto.R
import com.bravabex.remindauto.bean.BackGroundBean2
import com.bravabex.remindauto.utils.GetDataUtils
import java.io.File
import java.lang.ref.SoftReference

class BackgroundAdapter(private var listDate: List<BackGroundBean2>) :
    RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * View type of position 0; other positions get the default type 0 from super.getItemViewType.
     */
    private val addType = -1
    /**
     * Holders are only ever added, so this includes recycled ones as well as those on screen; once
     * the soft reference is cleared, the live-update methods do nothing and new values show only
     * on the next bind.
     */
    private val viewHolders = SoftReference(ArrayList<BaseViewHolder>())
    /**
     * Defaults stay until setText supplies non-empty values.
     */
    private var title = "聚餐"
    private var counttime = "36天6小时6分钟22秒"
    private var dateTime = "2021年02月11 星期四 (辛丑年（牛年）12月30日"
    private var colorString = "#FFFFFF"
    /**
     * Only tv2, the countdown, is recolored. Color.parseColor throws on a malformed string before
     * the field is saved, so a bad value is never stored.
     */
    public fun setTextColor(colorString: String) {
        val color = Color.parseColor(colorString)
        viewHolders.get()?.forEach {
            arrayOf(R.id.tv2).forEach { id ->
                it.itemView.findViewById<TextView>(id).run {
                    setTextColor(color)
                }
            }
        }
        this.colorString = colorString
    }

    /**
     * Not stored: true hides the badge and lock on existing holders, while onBindViewHolder reads
     * GetDataUtils.isVip() afresh.
     */
    public fun isVip(b: Boolean) {
        viewHolders.get()?.forEach {
            arrayOf(R.id.vipLog, R.id.lockVip).forEach { id ->
                it.itemView.findViewById<View>(id).run {
                    visibility = if (b) View.GONE else View.VISIBLE
                }
            }
        }
    }

    /**
     * Empty arguments keep the previous value; setText("", "5天", "") replaces only counttime.
     */
    public fun setText(title: String, counttime: String, dateTime: String) {
        if (title.isNotEmpty()) this.title = title
        if (counttime.isNotEmpty()) this.counttime = counttime
        if (dateTime.isNotEmpty()) this.dateTime = dateTime
        viewHolders.get()?.forEach {
            it.itemView.findViewById<TextView>(R.id.tv1).run { setText(this@BackgroundAdapter.title) }
            it.itemView.findViewById<TextView>(R.id.tv2).run { setText(this@BackgroundAdapter.counttime) }
            it.itemView.findViewById<TextView>(R.id.tv3).run { setText(this@BackgroundAdapter.dateTime) }
        }
    }

    public fun getItem(index: Int): BackGroundBean2? {
        // Index 0, or any index above listDate.size, yields the custom image wrapped in
        // BackGroundBean2, or null if none is set. Index 1..size yields listDate[index - 1].
        return if (index == 0 || index > listDate.size) (customImage?.let { BackGroundBean2(it) }) else listDate.get(
            index - 1
        )
    }

    public var customImage: String? = null
        set(value) {
            // A null value, or a path to a missing or empty file, is stored as null, and the first
            // item then shows its placeholder. For example, null becomes File(""), which does not
            // exist.
            if (value != field) {
                val file = File(value ?: "")
                field = if (!file.exists() || file.length() == 0L) null else value
                notifyItemChanged(0)
            }
        }

    public var addAction: (() -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        if (position == 0) return addType
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = BaseViewHolder(
            if (viewType == addType)
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_background_pic2, parent, false) else LayoutInflater.from(
                parent.context
            ).inflate(R.layout.item_background_pic, parent, false)
        )
        viewHolders.get()?.add(holder)
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == addType) {
            holder.itemView.setOnClickListener {
                addAction?.invoke()
            }
            // The local copy lets the compiler treat it as non-null after the elvis return below.
            val customImage = customImage
            holder.itemView.findViewById<ViewSwitcher>(R.id.backgroundViewSwitcher).apply {
                // backgroundImageView2 should show exactly when there is no custom image. The xor
                // is true when the current child disagrees, and showNext then moves to the other
                // child. With no image and another child showing: false xor true flips.
                if ((currentView == holder.itemView.findViewById<View>(R.id.backgroundImageView2))
                    xor (customImage == null)
                ) showNext()
            }
            // With no custom image it returns here, so the badge and text binding below is skipped
            // for the first item.
            customImage ?: return
            holder.setImageView(R.id.backgroundImageView, customImage)
        } else {
            // Position 1 maps to listDate[0], because position 0 is the add slot.
            holder.setImageView(R.id.backgroundImageView, listDate[position - 1].resId)
        }
        arrayOf(
            holder.itemView.findViewById<View>(R.id.vipLog),
            holder.itemView.findViewById<View>(R.id.lockVip)
        ).forEach {
            it.visibility = if (GetDataUtils.isVip()) View.GONE else View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.tv1).run { setText(this@BackgroundAdapter.title) }
        holder.itemView.findViewById<TextView>(R.id.tv2).run {
            setTextColor(
                Color.parseColor(
                    this@BackgroundAdapter.colorString
                )
            )
            setText(this@BackgroundAdapter.counttime)
        }
        holder.itemView.findViewById<TextView>(R.id.tv3).run { setText(this@BackgroundAdapter.dateTime) }
    }

    override fun getItemCount(): Int {
        // One extra for the add slot, so an empty list still gives one item.
        return listDate.size + 1
    }
}
