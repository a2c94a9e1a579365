/*
 * Click handler for the delete popup. It finds the row at the activity's mDeletePosition, deletes
 * that reminder from the database, and removes the row from the adapter and from mDateList. It
 * then refreshes the adapter and closes the popup.
 */
package com.bravabex.remindauto

import android.view.View
import android.widget.Toast
import com.bravabex.remindauto.db.Reminder
import com.zyyoona7.popup.EasyPopup

/**
 * Deletes the reminder selected for deletion and closes the popup.
 */
class DeletePopupClickListener(private val activity: HomeActivity, private val popup: EasyPopup) :
    View.OnClickListener {
    override fun onClick(v: View) {

            // The loop runs from size down to 0 inclusive, but only the index equal to
            // mDeletePosition acts. With size 3 and position 1, only i=1 deletes.
            for (i in activity.IDmap.size downTo 0) {
                if(i == activity.mDeletePosition){
                    // The row index is looked up in IDmap to get the reminder id, and !! throws if
                    // that index has no entry.
                    val idInt: Int = activity.IDmap[i]!!
                    val reminder: Reminder = activity.rb!!.getReminder(idInt)
                    activity.rb!!.deleteReminder(reminder)
                    activity.mAdapter!!.removeItemSelected(i)
                    activity.mAdapter!!.notifyDataSetChanged()
                    activity.mDateList.removeAt(i)
                }
            }

        // Runs after the loop even when no index matched.
        activity.mAdapter!!.onDeleteItem(activity.defaultItemCount)
            Toast.makeText(activity.applicationContext, "删除成功", Toast.LENGTH_SHORT).show()
            popup.dismiss()



    }
}
