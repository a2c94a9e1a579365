/*
 * Lets the user pick a background image and apply it to one reminder. onCreate reads the reminder
 * list and a position-to-ID map from the intent, then builds the image list and the grid. Tapping
 * an image stores its path in mBackgroundImage and opens a popup listing the reminders. Choosing a
 * reminder records its position and opens FullScreenEditActivity. When that screen returns the
 * expected result, the stored path is written to the matching reminder in the database.
 */
package com.bravabex.remindauto.acitivity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravabex.remindauto.R
import com.bravabex.remindauto.adapter.BackgroundGridAdapter
import com.bravabex.remindauto.bean.BackGroundBean2
import com.bravabex.remindauto.bean.ReminderItem
import com.bravabex.remindauto.bean.SerializableMap
import com.bravabex.remindauto.db.Reminder
import com.bravabex.remindauto.db.ReminderDatabase
import com.bravabex.remindauto.utils.PhotoUtils
import com.bravabex.remindauto.wiget.BackgroudPopup

import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Implements both click interfaces, so the grid adapter and the popup call back into this
 * activity.
 */
class BackgroundActivityNew: AppCompatActivity() ,BackgroundGridAdapter.OnItemClickListener, BackgroudPopup.OnGiftItemClickListenner{
    private var mItems //主界面事件集合
            :java.util.ArrayList<ReminderItem>?=null
    /**
     * Keys are positions in mItems and values are database IDs; onActivityResult uses this to turn
     * mClickPosition into an ID.
     */
    private var mIDmap //主界面ID
            :java.util.LinkedHashMap<Int,Int>?=null
    private var mSerializableMap //序列化map
            : SerializableMap? = null
    /**
     * Holds an absolute file path, first from the "image" extra or the fallback file, then
     * replaced by each grid tap; this value is what gets saved to the reminder.
     */
    var mBackgroundImage: String? = null //背景图片
    private var rb : ReminderDatabase? = null  //数据库

    private var mClickReminder //被选中的事件
            : Reminder? = null
    /**
     * Set by onGiftItemClick and read after the result comes back; reset to 0 once the background
     * is saved.
     */
    private var mClickPosition =0//被点击的事件
    var imageList: MutableList<BackGroundBean2> = ArrayList()

    private var mGiftPopup: BackgroudPopup? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_background_new)
        // Both casts allow null, so a missing extra sends onCreate to the error branch, which
        // shows a toast and closes the screen.
        val items = intent.getSerializableExtra("list") as ArrayList<ReminderItem>?
        val serializableMap: SerializableMap? = intent.getSerializableExtra("IDmap") as SerializableMap?
        mItems = items
        mSerializableMap = serializableMap
        if (mItems != null && mSerializableMap != null) {
            mIDmap = mSerializableMap!!.map
            rb = ReminderDatabase(this)

            mBackgroundImage = intent.getStringExtra("image")
            Log.e("原来的背景",""+mBackgroundImage)
            // With no incoming path, the bundled default image is written as a JPEG at quality 100
            // to private storage, so there is always a file path to use.
            if (mBackgroundImage == null||mBackgroundImage!!.isEmpty()) {
                val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.background_new)
                try {
                    val fileOutputStream = openFileOutput("main_background.jpg", MODE_PRIVATE)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                    fileOutputStream.close()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                mBackgroundImage = getFilesDir().toString() + "/" + "main_background.jpg"
            }

            // initData fills imageList before initView gives that list to the adapter, so the grid
            // has its items when it is created.
            initData()
            initView()
        } else {
            Toast.makeText(this, "未知异常", Toast.LENGTH_SHORT).show()
            finish()
        }

    }

    /**
     * Each bundled image is saved to the app files directory under a fixed name. The path added
     * below must match that name, or the grid would point to a file that does not exist.
     */
    private fun initData() {
        PhotoUtils.savaImage(this,"beauty1.jpg", BitmapFactory.decodeResource(resources,
            R.mipmap.beauty1
        ))
        PhotoUtils.savaImage(this,"sky1.jpg", BitmapFactory.decodeResource(resources, R.mipmap.sky1))
        PhotoUtils.savaImage(this,"sky2.jpg", BitmapFactory.decodeResource(resources, R.mipmap.sky2))
        PhotoUtils.savaImage(this,"sky3.jpg", BitmapFactory.decodeResource(resources, R.mipmap.sky3))
        PhotoUtils.savaImage(this,"sky4.jpg", BitmapFactory.decodeResource(resources, R.mipmap.sky4))
        PhotoUtils.savaImage(this,"sky5.jpg", BitmapFactory.decodeResource(resources, R.mipmap.sky5))
        PhotoUtils.savaImage(this,"sky6.jpg", BitmapFactory.decodeResource(resources, R.mipmap.sky6))
        imageList.add(BackGroundBean2(getFilesDir().toString() + "/" + "beauty1.jpg"))
        imageList.add(BackGroundBean2(getFilesDir().toString() + "/" + "sky1.jpg"))
        imageList.add(BackGroundBean2(getFilesDir().toString() + "/" + "sky2.jpg"))
        imageList.add(BackGroundBean2(getFilesDir().toString() + "/" + "sky3.jpg"))
        imageList.add(BackGroundBean2(getFilesDir().toString() + "/" + "sky4.jpg"))
        imageList.add(BackGroundBean2(getFilesDir().toString() + "/" + "sky5.jpg"))
        imageList.add(BackGroundBean2(getFilesDir().toString() + "/" + "sky6.jpg"))
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_backtohome).setOnClickListener { finish() }
        initGiftPop()


        // Shows the images in two columns.
        findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            GridLayoutManager(this,2)
        findViewById<RecyclerView>(R.id.rv_list).apply {
            adapter =
                BackgroundGridAdapter(imageList, this@BackgroundActivityNew,this@BackgroundActivityNew)
        }


    }
    //操作按钮的监听位置
     // 第一步：点击图片，弹出选择事件弹窗
    override fun OnItemClick(position: Int) {
        // The position indexes imageList; resId here carries the file path built in initData.
        val backgroudsBean = imageList[position]
        mBackgroundImage = backgroudsBean.resId
        // The popup was created in initView, before any item could be tapped.
        mGiftPopup!!.showAtLocation(findViewById<LinearLayout>(R.id.ll_root), Gravity.BOTTOM, 0, 0)

    }

    //选择事件后进入全屏界面
    // 第二步：选择某个事件，点击开始，进入设置事件全屏界面
    override fun onGiftItemClick(position: Int, view: View) {
        // The popup's position indexes mItems, and it is kept so the result handler can find the
        // database ID.
        mClickPosition = position
        val intent = Intent(this, FullScreenEditActivity::class.java)
        intent.putExtra("jump_flag", "1") // 添加标识，用于跳转后判断
        intent.putExtra("background",mBackgroundImage.toString()) // 背景
        intent.putExtra("title", mItems!![position].getmTitle()) //标题
        intent.putExtra("time", mItems!![position].getmDateTime()) //事件时间
        intent.putExtra("couttime", mItems!![position].getmCountDownTime()) //显示的时间
        intent.putExtra("textcolor", mItems!![position].getmColor()) //字体颜色
        // This request code is checked again in onActivityResult.
        startActivityForResult(intent, 0xa3)
        if (mGiftPopup != null) {
            if (mGiftPopup!!.isShowing()) mGiftPopup!!.dismiss()
        }
    }

    /*
        回调设置项
     */
    //选择事件返回后，将新的背景设置进去
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code with result 10000 saves the change; any other result, including
        // backing out, shows the cancel toast.
        if (requestCode == 0xa3 && resultCode == 10000) {
            // Throws if the map has no entry for the stored position.
            val id = mIDmap!![mClickPosition]!! //获取数据库中的ID
            mClickReminder = rb!!.getReminder(id)
            Log.e("设置的背景",mBackgroundImage!!)
            if (mClickReminder != null) mClickReminder!!.mBackImage = mBackgroundImage
            rb!!.updateReminder(mClickReminder)
            Toast.makeText(getApplicationContext(), "背景设置成功", Toast.LENGTH_SHORT).show()
            if (mGiftPopup != null) {
                if (mGiftPopup!!.isShowing()) mGiftPopup!!.dismiss()
            }
            mClickPosition = 0
        } else {
            Toast.makeText(getApplicationContext(), "取消设置", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * The popup is built from mItems, so its positions line up with mItems and with the keys of
     * mIDmap.
     */
    private fun initGiftPop() {
        mGiftPopup = BackgroudPopup.create(
            mItems
        )
            .setContext(this) //必须是Activity的Context
            .setFocusAndOutsideEnable(true) //设置点击外部或返回键可退出
            .setBackgroundDimEnable(true) //设置背景是否变暗
            .apply()
        if (mGiftPopup != null) {
            mGiftPopup!!.setOnItemClickListenner(this)
        }
    }

}
