/*
 * Every time the screen is created, each bundled picture is decoded, written out to a file by
 * PhotoUtils.savaImage and wrapped in a BackGroundBean2. The adapter also gets the reminder's
 * texts and colour from the Intent. A horizontal list with a PagerSnapHelper shows one page at a
 * time, and confirm acts on whichever page the helper has settled on. When addAction is invoked,
 * it opens the system picker. The picked image comes back in onActivityResult, is saved as the
 * custom image, and the list returns to its first page.
 */
package com.bravabex.remindauto.acitivity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bravabex.remindauto.R
import com.bravabex.remindauto.adapter.BackgroundAdapter
import com.bravabex.remindauto.bean.BackGroundBean2
import com.bravabex.remindauto.utils.GetDataUtils
import com.bravabex.remindauto.utils.PhotoUtils

/**
 * The editor's background: the reminder previewed on each picture, or on one of the user's own;
 * 确定 hands "color" and "image" back. The pictures are for VIP users.
 */
class BackgroundActivity2 : AppCompatActivity() {
    private lateinit var adapter: BackgroundAdapter
    private lateinit var list: RecyclerView
    /**
     * pictures and names are parallel arrays, so both must keep the same length and order; for
     * example, index 2 is R.mipmap.sky2 in one and "sky2" in the other.
     */
    private val pictures = arrayOf(R.mipmap.beauty1, R.mipmap.sky1, R.mipmap.sky2, R.mipmap.sky3, R.mipmap.sky4,
        R.mipmap.sky5, R.mipmap.sky6)
    private val names = arrayOf("beauty1", "sky1", "sky2", "sky3", "sky4", "sky5", "sky6")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_background2)
        // Defaults to white when the caller sends none, and is handed back unchanged in the
        // result.
        val color = intent.getStringExtra("color") ?: "#FFFFFF"
        // Makes one bean per index, named by names[it] plus ".jpg", so the bundled pictures are
        // decoded and saved again on every create.
        adapter = BackgroundAdapter(pictures.indices.map {
            BackGroundBean2(PhotoUtils.savaImage(this, names[it] + ".jpg", BitmapFactory.decodeResource(resources, pictures[it])))
        })
        // Absent extras become empty strings, so the adapter is never handed a null text.
        adapter.setText(intent.getStringExtra("title") ?: "", intent.getStringExtra("counttime") ?: "",
            intent.getStringExtra("dateTime") ?: "")
        adapter.setTextColor(color)
        adapter.customImage = intent.getStringExtra("image")
        adapter.addAction = {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
        }
        list = findViewById(R.id.rv_background)
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        val snap = PagerSnapHelper()
        snap.attachToRecyclerView(list)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // Uses the adapter position of the snapped page, or 0 when no view is snapped, for
            // example while the list has no children yet.
            val shown = snap.findSnapView(list.layoutManager)?.let { list.getChildAdapterPosition(it) } ?: 0
            val picked = adapter.getItem(shown)
            // The VIP check comes first, so a non-VIP user is sent to purchase even when a picture
            // is shown, and the null check below only matters for VIP users.
            if (!GetDataUtils.isVip()) {
                Toast.makeText(this, "开通VIP后可使用背景", Toast.LENGTH_SHORT).show()
                startActivity(Intent(this, BuyVipActivity::class.java))
            } else if (picked == null) {
                Toast.makeText(this, "请先选择图片", Toast.LENGTH_SHORT).show()
            } else {
                // The colour goes back as it came in, and "image" carries the resId of the bean on
                // the snapped page.
                setResult(RESULT_OK, Intent().putExtra("color", color).putExtra("image", picked.resId))
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick brings no data Uri, so nothing changes then.
        if (requestCode == PICK_IMAGE && uri != null) {
            // If the stream can't be opened or the bytes don't decode, the method returns early
            // and the earlier custom image stays.
            val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
            // Each pick is saved under the same fixed file name.
            adapter.customImage = PhotoUtils.savaImage(this, "custom_background.jpg", bitmap)
            list.scrollToPosition(0)
        }
    }

    companion object {
        /**
         * Request code of the image picker started from addAction, matched in onActivityResult.
         */
        private const val PICK_IMAGE = 1
    }
}
