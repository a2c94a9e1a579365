/*
 * Sells VIP plans and checks the result after the user comes back from an external payment. Four
 * fixed plans are built in code and shown in a four-column grid. The buy button enforces the
 * agreement tick (when its row is visible) and login, then passes the selected plan and "ALI" or
 * "WX" to PayUtils. A persisted "ispaying" flag and the showDialog counter link buyVip to
 * onResume: on the second resume while paying, a 3 s timer re-logs in to refresh "userbean", then
 * checks VIP status. Results from the timer thread and HTTP callbacks reach the UI through the
 * main-looper handler as codes 1, 2 and 3.
 */
package com.bravabex.remindauto.acitivity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravabex.remindauto.R
import com.bravabex.remindauto.WebViewActivity
import com.bravabex.remindauto.adapter.PayRecyclerAdapter
import com.bravabex.remindauto.ads.LogUtils
import com.bravabex.remindauto.ads.PackageUtils
import com.bravabex.remindauto.bean.PayBean
import com.bravabex.remindauto.bean.RegAndCheckCode
import com.bravabex.remindauto.bean.UserBean
import com.bravabex.remindauto.toast
import com.bravabex.remindauto.utils.GetDataUtils
import com.bravabex.remindauto.utils.GsonUtils
import com.bravabex.remindauto.utils.HttpUtils
import com.bravabex.remindauto.utils.PayUtils
import com.bravabex.remindauto.utils.SPUtil
import com.feisukj.base.widget.loaddialog.LoadingDialog
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.utils.Log

import java.util.Timer
import java.util.TimerTask
import java.util.TreeMap

open class BuyVipActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Set by onClick and reset in initView, but buyVip chooses the pay type from the ck_ali_pay
     * row's selection, not from this field.
     */
    var payType = 0//0：支付宝；1：微信
    companion object{
        /**
         * Holds the application context set in initView; the "already VIP" toast uses it.
         */
        var context: Context? = null
    }

    /**
     * Counts resumes while "ispaying" is true; the loading dialog's click and the post-payment
     * timer task both reset it to 0.
     */
    var showDialog=0//支付中回到页面的次数
    /**
     * Request code that onActivityResult matches to recognise the return from LoginActivity.
     */
    private val TO_LOGIN_CODE = 741
    private val list = ArrayList<PayBean>()
    private var loadingDialog: LoadingDialog?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_vip)
        initView()
        val agreement = SpannableString("《会员服务协议》")
         // The span covers the whole agreement text; a click opens the agreement page, passing
         // this app's package name and label in the URL.
         agreement.setSpan(object:ClickableSpan(){
             override fun onClick(p0: View) {
                 WebViewActivity.goToH5(this@BuyVipActivity,"http://docs.example/privacy_policy/aaa_jianbao/${this@BuyVipActivity.packageName}/pay_protocol.html?appName=${getPackageManager().getApplicationLabel(getApplicationInfo())}&companyName=示例企业&email=contact@mail.example")
             }

         },0,agreement.length,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        val builder = SpannableStringBuilder()
        builder.append("同意")
        val color = ForegroundColorSpan(Color.parseColor("#FF338BFF"))
        // Arguments run left to right, so the start is the length before the append (2, for "同意")
        // and the end is the length after it (2 + 8 = 10). Only the agreement text is coloured.
        builder.setSpan(color,builder.length,builder.append(agreement).length,SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.agreementText).setText(SpannedString(builder))
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
        findViewById<TextView>(R.id.agreementText).movementMethod = LinkMovementMethod.getInstance()
        findViewById<LinearLayoutCompat>(R.id.payAgreement).setOnClickListener {
           // The row's selected state is the agreement tick that the buy button checks.
           it.isSelected = it.isSelected.not()
        }

        initListener()
    }

    private fun initView() {
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).init()
        // Not cancelable, so back does not close it; its click listener or the handler closes it.
        loadingDialog = LoadingDialog(this)
        loadingDialog?.setCancelable(false)
        context = applicationContext
        payType = 0
        addDataForlist()
        val mLayoutManager = LinearLayoutManager(this)
        // Four columns with four plans lay them all out in a single row.
        val gridLayoutManager = GridLayoutManager(this, 4)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycler_view_vip).setLayoutManager(gridLayoutManager)
        findViewById<RecyclerView>(R.id.recycler_view_vip).adapter = PayRecyclerAdapter(list)
        loadingDialog?.setClickListener(object : LoadingDialog.clickListener {
            override fun click() {
                // Resetting the counter means the post-payment check starts counting resumes again
                // from zero.
                showDialog =0
                loadingDialog?.dismiss()
            }

        })

    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_btn_buy).setOnClickListener {
            // The agreement is only required while its row is visible.
            if(findViewById<LinearLayoutCompat>(R.id.payAgreement).visibility== View.VISIBLE&&!findViewById<LinearLayoutCompat>(R.id.payAgreement).isSelected){
                toast("请先同意《会员服务协议》")
                return@setOnClickListener
            }
            // Users who are not logged in go to LoginActivity; the result comes back in
            // onActivityResult.
            if (SPUtil.getInstance()!!.getBoolean("islogin", false)) {//已登录
                if (GetDataUtils.isVip().not()) {
                    //pay
                    buyVip()
                } else {
                    Toast.makeText(context, "您已是VIP", Toast.LENGTH_SHORT).show()
                }
            } else {
                startActivityForResult(
                    Intent(
                        this@BuyVipActivity,
                        LoginActivity::class.java
                    ), TO_LOGIN_CODE
                )
            }
        }
        findViewById<LinearLayout>(R.id.ck_ali_pay).setOnClickListener {
            // The two rows stay opposite. For example, tapping a selected Alipay row deselects it
            // and selects WeChat.
            it.isSelected = it.isSelected.not()
            findViewById<LinearLayout>(R.id.ck_wechat_pay).isSelected = it.isSelected.not()
        }
        findViewById<LinearLayout>(R.id.ck_wechat_pay).setOnClickListener {
            it.isSelected = it.isSelected.not()
            findViewById<LinearLayout>(R.id.ck_ali_pay).isSelected = it.isSelected.not()
        }
        // WeChat is preselected when the screen opens.
        findViewById<LinearLayout>(R.id.ck_wechat_pay).isSelected = true


    }

    /**
     * Runs on the main looper, so it is safe to call msg() from the Timer thread or from HTTP
     * callbacks. Each message first dismisses the loading dialog. Code 1 means payment failed, 2
     * means success and 3 means a network error.
     */
    private val handler: Handler = object :Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            loadingDialog!!.dismiss()
            if(msg.what==1){
                Toast.makeText(applicationContext,"支付失败",Toast.LENGTH_SHORT).show()
            }else if(msg.what==2){
                Toast.makeText(applicationContext,"支付成功",Toast.LENGTH_SHORT).show()
            }else if(msg.what==3){
                Toast.makeText(applicationContext,"请求失败，请检查网络",Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Takes a pooled Message carrying one of the handler's result codes.
     */
    private fun msg(msg:Int){
        val message = Message.obtain()
        message.what = msg
        handler.sendMessage(message)
    }
    /**
     * Sets the two rows from payType so exactly one of them is selected.
     */
    private fun toggleChecking(){
        if(payType==0){//选中支付宝
            findViewById<LinearLayout>(R.id.ck_ali_pay).isSelected = true
            findViewById<LinearLayout>(R.id.ck_wechat_pay).isSelected = false
        }else{
            findViewById<LinearLayout>(R.id.ck_ali_pay).isSelected = false
            findViewById<LinearLayout>(R.id.ck_wechat_pay).isSelected = true
        }
    }
    private fun addDataForlist(){
        // Clearing first keeps repeated calls from adding duplicate plans.
        list.clear()
        list.add(PayBean("VIP13","永久卡", 18.0,true,
            PackageUtils.getAppName(this).toString().plus("永久VIP"),
            PackageUtils.getAppName(this).toString().plus("永久VIP")))
        list.add(PayBean("VIP12","年", 22.99,false,
            PackageUtils.getAppName(this).toString().plus("一年VIP"),
            PackageUtils.getAppName(this).toString().plus("一年VIP")))
        list.add(PayBean("VIP1","月", 17.0,false,
            PackageUtils.getAppName(this).toString().plus("一个月VIP"),
            PackageUtils.getAppName(this).toString().plus("一个月VIP")))
        list.add(PayBean("VIP3","季", 17.99,false,
            PackageUtils.getAppName(this).toString().plus("三个月VIP"),
            PackageUtils.getAppName(this).toString().plus("三个月VIP")))
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ck_ali_pay -> {
                payType = 0
                toggleChecking()
            }
            R.id.ck_wechat_pay -> {
                payType = 1
                toggleChecking()
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After login, an account that is already VIP closes this screen; otherwise the user stays
        // here to buy.
        if (requestCode == TO_LOGIN_CODE) {
            if (GetDataUtils.isVip()) {
                finish()
            }
        }
    }

    private fun buyVip() {
        // Persisted before the payment app opens, so onResume can tell that it is returning from a
        // payment.
        SPUtil.getInstance()!!.putBoolean("ispaying", true)
        Log.e("支付测试----->","开始执行充值事件")
        //传入参数
        //选中的会员类型对象
        var bean = PayBean()
        // The first plan marked select wins. If none is marked, a default-constructed PayBean is
        // passed on.
        for (it in list) {
            if (it.select) {
                bean = it
                break
            }
        }
        //支付方式 ALI:支付宝,WX：微信
        val type = if (findViewById<LinearLayout>(R.id.ck_ali_pay).isSelected) {
            "ALI"
        } else {
            "WX"
        }
        // The dialog stays open until the handler gets a result code or the user clicks it.
        loadingDialog?.show()
        loadingDialog!!.isVisibility()

        PayUtils.payByWXOrALI(this,bean,type)

    }

  override  fun onResume() {
        super.onResume()

        Log.e("ispaying",""+SPUtil.getInstance()!!.getBoolean("ispaying",false))
        // The check fires only when the counter reaches exactly 2. Later resumes do nothing until
        // the counter is reset.
        if(SPUtil.getInstance()!!.getBoolean("ispaying",false)){
            showDialog++
            LogUtils.e("showDialog-------->"+showDialog)
            if(showDialog==2){
                // Timer runs the task on its own background thread after 3000 ms, which is why
                // results go through msg().
                val timer = Timer()
                val timerTask = object : TimerTask() {
                    override fun run() {
                        if(SPUtil.getInstance()!!.getBoolean("isloginbythird")){
                            otherLogin()
                        }else{
                            login()
                        }
                        // The flag and counter are cleared as soon as the login request is issued,
                        // without waiting for its response.
                        SPUtil.getInstance()!!.putBoolean("ispaying",false)
                        showDialog =0
                    }

                }
                //延迟3s
                timer.schedule(timerTask, 3000)
            }

        }

        // Any resume after "isvip" is set closes this screen.
        if(SPUtil.getInstance()!!.getBoolean("isvip")){
            finish()
        }
    }

    private fun otherLogin() {
        // TreeMap keeps the request parameters in key order.
        val paramsMap = TreeMap<String,String>().apply {
            put("openId",SPUtil.getInstance()!!.getString("openid"))
            put("type",SPUtil.getInstance()!!.getString("logintype"))
        }
        HttpUtils.getData(paramsMap,"passport.loginThird",object : HttpUtils.RequestCallback{
            override fun onSuccess(response: String) {
                LogUtils.e("支付后--------->"+response)
            var msg:String
                // Parses the response as UserBean first and falls back to RegAndCheckCode if that
                // throws. Either way only the msg field is used.
                try {
                    val bean = GsonUtils.parseObject(response, UserBean::class.java)
                    msg = bean!!.msg
                }catch (e:Exception){
                    val bean = GsonUtils.parseObject(response, RegAndCheckCode::class.java)
                    msg = bean!!.msg
                }

                if(msg =="OK"){//登录成功
                    // The response is stored before GetDataUtils.isVip() is called below.
                    SPUtil.getInstance()!!.putString("userbean",response)
                    SPUtil.getInstance()!!.putBoolean("isloginbythird",true)
                    if (GetDataUtils.isVip()) {
                        msg(2)
                        finish()
                    }else{
                        msg(1)
                    }

                }
            }

            // Any request failure shows the network-error toast (code 3).
            override fun onFailure(msg: String, e: Exception) {
                msg(3)
            }


        })
    }

    private fun login() {
        val paramsMap = TreeMap<String,String>().apply {
            put("mobile",SPUtil.getInstance()!!.getString("username"))
            put("password",SPUtil.getInstance()!!.getString("userpwd"))
        }
        HttpUtils.getData(paramsMap,"passport.loginMobile",object : HttpUtils.RequestCallback{
            override fun onSuccess(response: String) {
                // Stores the mobile-login response without checking its msg, then reports success
                // or failure from the VIP status.
                SPUtil.getInstance()!!.putString("userbean",response)
                LogUtils.e("支付完成后用户资料："+response)
                if (GetDataUtils.isVip()) {
                    msg(2)
                    finish()
                }else{
                    msg(1)
                }
            }

            override fun onFailure(msg: String, e: Exception) {

            }


        })
    }


}
