/*
 * ViewHolder with helpers that find a child view by id, fill it and return it for further calls.
 * Images load through Glide bound to the view's context, from either a resource id or a string
 * source.
 */
package com.bravabex.remindauto.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setText(id: Int, text: String): TextView {
        val it = itemView.findViewById<TextView>(id)
        it.setText( text)
        return it
    }

    fun setImageView(id: Int, res: Int): ImageView {
        val it = itemView.findViewById<ImageView>(id)
        Glide.with(it.context)
            .load( res)
            .into(it)
        return it
    }

    /**
     * Same as the resource version, but the string is passed to Glide as the source, such as the
     * custom image path from BackgroundAdapter.
     */
    fun setImageView(id: Int, res: String): ImageView {
        val it = itemView.findViewById<ImageView>(id)
        Glide.with(it.context)
            .load( res)
            .into(it)
        return it
    }
}
