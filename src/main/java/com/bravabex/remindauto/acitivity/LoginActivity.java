/*
 * Runs the login screen, which offers phone-and-password login and two third-party logins through
 * the QQ and WeChat SDKs. Each login path requires the protocol view to be selected first.
 * Password login posts the phone number and the MD5 of the password through HttpUtils; the
 * callback reports back through msg() to a Handler that dismisses the loading dialog and shows a
 * toast. On success, login flags, the username, the hash and the raw response are saved in SPUtil
 * and the activity finishes. Each onResume can log in again from the saved hash, and it schedules
 * a timer that checks the isloginbythird flag to close the screen after a third-party login.
 */
package com.bravabex.remindauto.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bravabex.remindauto.R;
import com.bravabex.remindauto.WebViewActivity;
import com.bravabex.remindauto.bean.RegAndCheckCode;
import com.bravabex.remindauto.bean.UserBean;
import com.bravabex.remindauto.utils.BaseUiListener;
import com.bravabex.remindauto.utils.GsonUtils;
import com.bravabex.remindauto.utils.HttpUtils;
import com.bravabex.remindauto.utils.MD5Utlis;
import com.bravabex.remindauto.utils.RegularUtils;
import com.bravabex.remindauto.utils.SPUtil;
import com.bravabex.remindauto.utils.ToastUtils;
import com.feisukj.base.widget.loaddialog.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Implements OnClickListener so that all six clickable views share the single dispatch in onClick.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    //登录界面


    private TextView tvLogin, tvAddUser, tvResetPwd, tvUserName, tvUserPwd;
    private ImageView ivLoginByQQ, ivLoginByWX, ivBack;
    private Tencent mTencent;
    private LoadingDialog loadingDialog;
    /**
     * A new listener is made on each QQ attempt and kept here so that onActivityResult can hand
     * the QQ result to the same instance.
     */
    private BaseUiListener mIUiListener;

    private IWXAPI api;
    /**
     * Written by the network callback just before msg(2), and read by the handler to show the
     * server's own message.
     */
    private String errmsg;

    /**
     * Delay in milliseconds before the third-party check runs: 500 for the first resume, then 3000
     * for every later resume of this instance.
     */
    private int time = 500;//默认延迟加载时间
    /**
     * A new timer is made on each onResume and cancelled in onPause.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        // Must run before loginBYWX, which reads api without a null check.
        regToWx();

        // The later toasts in login() and the handler take this context, so it has to be set
        // before any click can happen.
        UMSLEnvelopeBuild.mContext = getApplicationContext();
        loadingDialog = new LoadingDialog(this);
        // The user cannot dismiss the dialog; only the handler closes it, and it does so for every
        // message code.
        loadingDialog.setCancelable(false);
        tvLogin = findViewById(R.id.tv_login);
        tvAddUser = findViewById(R.id.tv_add_user);
        tvResetPwd = findViewById(R.id.tv_reset_pwd);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserPwd = findViewById(R.id.tv_user_pwd);
        ivLoginByQQ = findViewById(R.id.iv_login_qq);
        ivLoginByWX = findViewById(R.id.iv_login_wx);
        ivBack = findViewById(R.id.iv_login_back);
        tvLogin.setOnClickListener(this);
        tvAddUser.setOnClickListener(this);
        tvResetPwd.setOnClickListener(this);
        ivLoginByQQ.setOnClickListener(this);
        ivLoginByWX.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
        // 其中APP_ID是分配给第三方应用的appid，类型为String。
        mTencent = Tencent.createInstance("1111826822", getApplicationContext());
        // Builds "agree on login" text followed by two clickable titles that open the agreement
        // and the privacy pages.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString ss = new SpannableString("《用户协议》");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.Companion.gotoUserAgreement(LoginActivity.this);
            }
        }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ss1 = new SpannableString("《隐私政策》");
        ss1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.Companion.gotoPrivacyPolicy(LoginActivity.this);
            }
        }, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView agreement = findViewById(R.id.agreement);
        agreement.setText(spannableStringBuilder
                .append(new SpannableString("登录即同意"))
                .append(ss)
                .append("和")
                .append(ss1));
        // ClickableSpan only reacts to taps when the TextView uses LinkMovementMethod.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());

        // The protocol view serves as a checkbox: each tap flips its selected state, and the three
        // login branches in onClick read that state.
        findViewById(R.id.protocol).setOnClickListener(view -> view.setSelected(!view.isSelected()));
    }

    @Override
    public void onClick(View v) {
        // Password, QQ and WeChat login are blocked until the protocol view is selected; back,
        // register and reset are not blocked.
        int id = v.getId();
        if (id == R.id.iv_login_back) {
            finish();
        } else if (id == R.id.tv_login) {

            if (!findViewById(R.id.protocol).isSelected()){
                Toast.makeText(LoginActivity.this,"请先勾选同意隐私政策和用户协议",Toast.LENGTH_SHORT).show();
                return;
            }
            String pwd = tvUserPwd.getText().toString();
            // A password that fails RegularUtils.isPassword becomes null, so login() shows the
            // error toast and sends nothing.
            login(RegularUtils.isPassword(pwd) ? MD5Utlis.md5(pwd) : null);
        } else if (id == R.id.tv_add_user) {
            Intent intent_a_u = new Intent(this, RegisterOrFindActivity.class);
            // The same RegisterOrFindActivity handles both flows; the workType extra, "add" here
            // and "reset" below, selects which one.
            intent_a_u.putExtra("workType", "add");
            startActivity(intent_a_u);
        } else if (id == R.id.tv_reset_pwd) {
            Intent intent_r = new Intent(this, RegisterOrFindActivity.class);
            intent_r.putExtra("workType", "reset");
            startActivity(intent_r);
        } else if (id == R.id.iv_login_qq) {
            if (!findViewById(R.id.protocol).isSelected()){
                Toast.makeText(LoginActivity.this,"请先勾选同意隐私政策和用户协议",Toast.LENGTH_SHORT).show();
                return;
            }
            loginByQQ();
        } else if (id == R.id.iv_login_wx) {
            if (!findViewById(R.id.protocol).isSelected()){
                Toast.makeText(LoginActivity.this,"请先勾选同意隐私政策和用户协议",Toast.LENGTH_SHORT).show();
                return;
            }
            loginBYWX();
        }
    }

    /**
     * 通过微信登录
     */
    private void loginBYWX() {
        if (!api.isWXAppInstalled()) {
            //提醒用户没有安装微信客户端
            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            // Requests the user-info scope; the state string is sent along with the request.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
            // The dialog stays up until the timer scheduled in onResume posts its message after
            // the user returns from the other app.
            loadingDialog.show();
        }
    }

    /**
     * 通过QQ登录
     */
    private void loginByQQ() {
        mIUiListener = new BaseUiListener(getApplicationContext());
        //all表示获取所有权限
        mTencent.login(this, "all", mIUiListener);
        loadingDialog.show();
    }

    /**
     * 通过账号登录. md5Pwd is the MD5 of a well-formed password (null for none): the server takes it,
     * and it is what is remembered, never the password itself.
     */
    private void login(String md5Pwd) {
        // The request is sent only when both the phone number and the hash are valid; otherwise
        // only a toast is shown.
        if (RegularUtils.validatePhoneNumber(tvUserName.getText().toString()) && md5Pwd != null) {
            // TreeMap keeps the parameters ordered by key.
            Map<String, String> params = new TreeMap<>();
            params.put("mobile", tvUserName.getText().toString());
            params.put("password", md5Pwd);
            loadingDialog.setTitleText("请稍后...");
            loadingDialog.show();
            HttpUtils.getData(params, "passport.loginMobile", new HttpUtils.RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.e("test", response);
                    // If parsing throws, msg stays empty and the response is treated as a failure
                    // in the else branch.
                    String msg = "";
                    try {
                        msg = GsonUtils.parseObject(response, UserBean.class).getMsg();
                    } catch (Exception e) {
                    }

                    // Only an "OK" message counts as success; the raw response is kept under
                    // "userbean" for later use.
                    if (msg.equals("OK")) {
                        msg(1);
                        SPUtil.getInstance().putBoolean("islogin", true);
                        SPUtil.getInstance().putBoolean("isrememberuser", true);
                        SPUtil.getInstance().putBoolean("isrememberpwd", true);
                        SPUtil.getInstance().putString("username", tvUserName.getText().toString());
                        SPUtil.getInstance().putString("userpwd", md5Pwd);
                        SPUtil.getInstance().putString("userbean", response);
                        finish();
                    } else {
                        // The remembered credentials are cleared here, so the next onResume does
                        // not repeat a rejected login.
                        RegAndCheckCode regAndCheckCode = GsonUtils.parseObject(response, RegAndCheckCode.class);
                        errmsg = regAndCheckCode.getMsg();
                        msg(2);
                        SPUtil.getInstance().putBoolean("islogin", false);
                        SPUtil.getInstance().putBoolean("isrememberuser", false);
                        SPUtil.getInstance().putBoolean("isrememberpwd", false);
                        SPUtil.getInstance().putString("username", "");
                        SPUtil.getInstance().putString("userpwd", "");
                    }
                }

                @Override
                public void onFailure(String response, Exception e) {
                    // A network failure only shows a toast and leaves the stored login state as it
                    // was.
                    msg(3);
                }
            });

        } else {
            ToastUtils.getInstance(UMSLEnvelopeBuild.mContext).showShortToast("请输入正确的账号或密码");
        }
    }


    /**
     * Codes: 1 means success, 2 means a server error shown from errmsg, 3 means a network failure,
     * and 4 means no third-party login yet, which shows no toast.
     */
    private void msg(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * The handler is created during construction on the main thread, so handleMessage runs there
     * and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Dismissing happens before the switch, so code 4, which has no case, still closes the
            // dialog.
            loadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    ToastUtils.getInstance(UMSLEnvelopeBuild.mContext).showShortToast("登录成功");
                    break;

                case 2:
                    ToastUtils.getInstance(UMSLEnvelopeBuild.mContext).showShortToast(errmsg);
                    break;

                case 3:
                    ToastUtils.getInstance(UMSLEnvelopeBuild.mContext).showShortToast("请求失败,请检查网络");
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A remembered user with a remembered password is logged in again from the stored hash,
        // which goes through the same checks in login().
        if (SPUtil.getInstance().getBoolean("isrememberuser", false)) {
            tvUserName.setText(SPUtil.getInstance().getString("username"));
            if (SPUtil.getInstance().getBoolean("isrememberpwd", false)) {
                login(SPUtil.getInstance().getString("userpwd"));
            }
        }

        timer = new Timer();
        // Example: on the first resume the check runs after 500 ms; run() then sets time to 3000,
        // so each later resume waits 3 seconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time = 3000;
                //判断是否第三方登录成功
                if (SPUtil.getInstance().getBoolean("isloginbythird", false)) {
                    // Marks the app as logged in with an empty username, reports success and
                    // closes the screen.
                    SPUtil.getInstance().putBoolean("islogin", true);
                    SPUtil.getInstance().putString("username", "");
                    msg(1);
                    finish();
                } else {
                    //第三方登录失败
                    msg(4);
                }
            }
        }, time);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume schedules the check again
        timer.cancel();
    }

    private void regToWx() {
        // The same app id is passed both to create the API object and to register it.
        api = WXAPIFactory.createWXAPI(this, "wx1e779eced8e6a83b", false);
        api.registerApp("wx1e779eced8e6a83b");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录的请求码
        if (requestCode == 11101) {
            // Hands the QQ result to the listener that loginByQQ stored.
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
