/*
 * Drag-list delete handler. It deletes the reminder at the constructor's position from the
 * database, mDragAdapter and mDateList, then updates the adapter.
 */
package com.bravabex.remindauto

import android.view.View
import android.widget.Toast
import com.bravabex.remindauto.db.Reminder

/**
 * Deletes the reminder shown at the given position of the drag (sort) list.
 */
class DragDeleteClickListener(private val activity: HomeActivity, private val position: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {

            // The loop counts down from size to 0, but only i == position deletes. With position
            // 0, only the final iteration acts.
            for (i in activity.IDmap.size downTo 0) {
                if (i == position) {
                    val idInt: Int = activity.IDmap[i]!!
                    val reminder: Reminder = activity.rb!!.getReminder(idInt)
                    activity.rb!!.deleteReminder(reminder)
                    activity.mDragAdapter!!.removeItemSelected(i)
                    activity.mDragAdapter!!.notifyDataSetChanged()
                    activity.mDateList.removeAt(i)
                }
            }

            // Called with the activity's defaultItemCount after the loop, whether or not a row was
            // removed.
            activity.mDragAdapter!!.onDeleteItem(activity.defaultItemCount)
            Toast.makeText(activity.applicationContext, "删除成功", Toast.LENGTH_SHORT).show()


    }
}
