/*
 * What the retired kotlin-android-extensions plugin generated for layout activity_home: one property
 * per view id, each looking its view up by id.
 */
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import com.bravabex.remindauto.R

/**
 * Every access runs a fresh findViewById with nothing cached. It therefore works only after
 * activity_home's views are in place, and finds nothing on another layout.
 */
val Activity.recycler_view: com.yanzhenjie.recyclerview.SwipeRecyclerView get() = findViewById(R.id.recycler_view)
val Activity.recycler_view_drag: com.yanzhenjie.recyclerview.SwipeRecyclerView get() = findViewById(R.id.recycler_view_drag)
/**
 * HomeTest expects this frame to turn VISIBLE when tv_sort is tapped and GONE when iv_drag_confirm
 * is tapped.
 */
val Activity.fl_sort: android.widget.FrameLayout get() = findViewById(R.id.fl_sort)
val Activity.ll_ad_native: android.widget.FrameLayout get() = findViewById(R.id.ll_ad_native)
val Activity.title_content_text: android.widget.TextView get() = findViewById(R.id.title_content_text)
/**
 * Typed only as View, so only View members such as click listeners are reachable without a cast;
 * the same holds for title_right_text.
 */
val Activity.title_left_text: android.view.View get() = findViewById(R.id.title_left_text)
val Activity.title_right_text: android.view.View get() = findViewById(R.id.title_right_text)
val Activity.tv_setbackground: android.widget.TextView get() = findViewById(R.id.tv_setbackground)
val Activity.tv_sort: android.widget.TextView get() = findViewById(R.id.tv_sort)
val Activity.iv_add: android.widget.ImageView get() = findViewById(R.id.iv_add)
val Activity.iv_backtohome: android.widget.ImageView get() = findViewById(R.id.iv_backtohome)
val Activity.iv_drag_confirm: android.widget.ImageView get() = findViewById(R.id.iv_drag_confirm)
val Activity.horizontalScrollView: android.widget.HorizontalScrollView get() = findViewById(R.id.horizontalScrollView)
/**
 * The type tabs. HomeTest clicks typeAll, typeWork, typeJnr, typeBirth and typeMyown through these
 * ids and expects each to filter the list, and typeMyown to ask for a title.
 */
val Activity.typeAll: android.widget.TextView get() = findViewById(R.id.typeAll)
val Activity.typeWork: android.widget.TextView get() = findViewById(R.id.typeWork)
val Activity.typeJnr: android.widget.TextView get() = findViewById(R.id.typeJnr)
val Activity.typeBirth: android.widget.TextView get() = findViewById(R.id.typeBirth)
val Activity.typePlay: android.widget.TextView get() = findViewById(R.id.typePlay)
val Activity.typeStudy: android.widget.TextView get() = findViewById(R.id.typeStudy)
val Activity.typeLove: android.widget.TextView get() = findViewById(R.id.typeLove)
val Activity.typeHoliday: android.widget.TextView get() = findViewById(R.id.typeHoliday)
val Activity.typeThings: android.widget.TextView get() = findViewById(R.id.typeThings)
val Activity.typeLife: android.widget.TextView get() = findViewById(R.id.typeLife)
val Activity.typeMyown: android.widget.TextView get() = findViewById(R.id.typeMyown)
