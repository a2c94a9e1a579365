/*
 * Drives the phone-number registration and password-recovery screen, where the intent extra
 * workType ("add" or "reset") picks the labels and which server call follows code verification.
 * Typing an 11-digit valid number swaps in the active get-code button, and tapping it starts a
 * 30-second countdown and requests a verification code. Submitting requires the agreement toggle
 * to be selected; checkCode then verifies the code with the server and, on "OK", posts a message
 * whose handler calls registerByPhone or findPwd. Timer ticks and network results are all turned
 * into Message codes by msg and dealt with in the handler, which updates views, dismisses the
 * loading dialog and shows toasts. On success the login is stored in SPUtil and the activity
 * finishes.
 */
package com.bravabex.remindauto.acitivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravabex.remindauto.R;
import com.bravabex.remindauto.WebViewActivity;
import com.bravabex.remindauto.ads.PackageUtils;
import com.bravabex.remindauto.bean.RegAndCheckCode;
import com.bravabex.remindauto.utils.GsonUtils;
import com.bravabex.remindauto.utils.HttpUtils;
import com.bravabex.remindauto.utils.KeyBoardUtlis;
import com.bravabex.remindauto.utils.LogUtils;
import com.bravabex.remindauto.utils.MD5Utlis;
import com.bravabex.remindauto.utils.RegularUtils;
import com.bravabex.remindauto.utils.SPUtil;
import com.bravabex.remindauto.utils.ToastUtils;
import com.feisukj.base.widget.loaddialog.LoadingDialog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class RegisterOrFindActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private TextView tvGetCode1;
    private TextView tvGetCode2;
    private TextView tvBtn;
    private TextView tvTitle;
    /**
     * Shared by countDown and showDownTime; null means no countdown is running, which the text
     * watcher checks before cutting a countdown short.
     */
    private Timer timer = null;
    /**
     * Seconds left in the countdown; showDownTime displays it, decrements it and schedules the
     * next tick until it reaches 0.
     */
    private int downNum;
    private LoadingDialog loadingDialog;
    private TextWatcher watcher;
    private EditText etRegisterPhone;
    private EditText etRegisterCode;
    private EditText etRegisterPwd;
    /**
     * Read from the workType extra; setTextTip and checkCode switch on it, so it must be non-null,
     * and only "reset" and "add" lead to any action.
     */
    private String type;
    /**
     * Server message stored by a callback just before it posts RESGISTER_FAILURE; the handler
     * shows it as a toast.
     */
    private String errMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_find);
        initView();

        // The agreement line is built from a plain prefix, two clickable spans and a joining word.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString userAgreement = new SpannableString("《用户协议》");
        // The span covers the whole bracketed title, so a tap anywhere on it opens the user
        // agreement page.
        userAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.Companion.gotoUserAgreement(RegisterOrFindActivity.this);
            }
        }, 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString privacyPolicy = new SpannableString("《隐私政策》");
        privacyPolicy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.Companion.gotoPrivacyPolicy(RegisterOrFindActivity.this);
            }
        }, 0, privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView agreement = findViewById(R.id.agreement);
        agreement.setText(builder.append(new SpannableString("登录即同意"))
                .append(userAgreement).append("和").append(privacyPolicy));
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans render but do
        // not respond.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());

        // The protocol view acts as a checkbox through its selected state, which onClick checks
        // before allowing submission.
        findViewById(R.id.protocol).setOnClickListener(v -> v.setSelected(!v.isSelected()));
    }

    private void initView() {
        // Application context, used for the toasts the handler shows.
        mContext = getApplicationContext();
        loadingDialog = new LoadingDialog(this);
        // Not cancelable, so it stays up until a handler branch or showDownTime dismisses it.
        loadingDialog.setCancelable(false);
        tvGetCode1 = findViewById(R.id.tv_getcode_1);
        tvGetCode2 = findViewById(R.id.tv_getcode_2);
        tvBtn = findViewById(R.id.tv_register_btn);
        tvTitle = findViewById(R.id.tv_register_title);
        etRegisterPhone = findViewById(R.id.et_register_phone);
        etRegisterCode = findViewById(R.id.et_register_code);
        etRegisterPwd = findViewById(R.id.et_register_pwd);
        tvGetCode1.setOnClickListener(this);
        tvGetCode2.setOnClickListener(this);
        tvBtn.setOnClickListener(this);
        findViewById(com.bravabex.daoshuri.R.id.iv_back).setOnClickListener(this);
        // setWatcher must run first so that watcher is non-null when it is attached on the next
        // line.
        setWatcher();
        etRegisterPhone.addTextChangedListener(watcher);
        // The extra must be read before setTextTip, which switches on type.
        type = getIntent().getStringExtra("workType");
        setTextTip();
        KeyBoardUtlis.autoShowKeyBoard(etRegisterPhone);
    }

    private void setWatcher() {
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation runs only at exactly 11 characters: a valid number shows the active
                // button tvGetCode2, while an invalid one only shows a toast and leaves the
                // buttons unchanged.
                if (s.length() == 11) {
                    //获取验证码
                    if (RegularUtils.validatePhoneNumber(etRegisterPhone.getText().toString())) {
                        tvGetCode1.setVisibility(View.GONE);
                        tvGetCode2.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.getInstance(getApplicationContext()).showShortToast("手机号填写有误");
                    }
                } else {
                    // Any other length restores the inactive button. If a countdown is running,
                    // downNum = 1 makes showDownTime display 1 and schedule one last tick, which a
                    // second later finds 0, stops the timer and re-enables the button.
                    tvGetCode1.setVisibility(View.VISIBLE);
                    tvGetCode2.setVisibility(View.GONE);
                    if (timer != null) {
                        downNum = 1;
                        showDownTime();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }


    private void setTextTip() {
        // Only the two known modes change the labels; any other value keeps the layout's defaults.
        switch (type) {
            case "reset":
                tvTitle.setText("找回密码");
                etRegisterPwd.setHint("设置新密码");
                tvBtn.setText("确定修改");
                break;

            case "add":
                tvTitle.setText("注册");
                tvBtn.setText("注册");
                etRegisterPwd.setHint("密码");
                break;

            default:
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // tv_getcode_1 is the button shown while the number is not a valid 11-digit one, so
        // tapping it only reports the number as wrong.
        if (id == R.id.tv_getcode_1) {

            ToastUtils.getInstance(getApplicationContext()).showShortToast("手机号填写有误");

        } else if (id == R.id.tv_getcode_2) {
            //点击倒计时
            downNum = 30;
            countDown();
            //注册
            getRegisterCode();
            // The button stays unclickable until showDownTime reaches 0 and enables it again.
            tvGetCode2.setClickable(false);

        } else if (id == R.id.tv_register_btn) {
            // Submission is refused until the protocol toggle is selected.
            if (!findViewById(R.id.protocol).isSelected()) {
                Toast.makeText(this, "请先勾选同意隐私政策和用户协议", Toast.LENGTH_SHORT).show();
                return;
            }
            //判断是找回密码还是注册
            KeyBoardUtlis.autoDismissKeyBoard(etRegisterPwd);
            // The mode-specific request is not sent here; checkCode runs first and dispatches by
            // type.
            checkCode();
        } else if (id == com.bravabex.daoshuri.R.id.iv_back) {
            finish();
        }
    }

    /**
     * Runs on the handler for each UPDATA. At 0 it resets downNum to 30, cancels and drops the
     * timer, clears "iscode", shows the retry label, re-enables the button and dismisses the
     * dialog. Otherwise it displays the number, decrements it and schedules the next tick.
     */
    private void showDownTime() {
        LogUtils.e(downNum + "");
        if (downNum <= 0) {
            //倒计到0 关闭计时器
            downNum = 30;
            // The timer is nulled after cancel because a cancelled Timer cannot schedule again;
            // countDown then creates a fresh one for the next countdown.
            timer.cancel();
            timer = null;
            SPUtil.getInstance().putBoolean("iscode", false);
            tvGetCode2.setText("重新获取");
            tvGetCode2.setClickable(true);
            loadingDialog.dismiss();
        } else {
            //没到0 继续倒计时
            tvGetCode2.setText(downNum + "");
            downNum--;//更新计数器
            countDown();//继续倒计时
        }
    }

    //计时器
    private void countDown() {
        //延迟1s发送消息，实现倒计时
        if (timer == null) {
            timer = new Timer();
        }
        // Schedules a single one-shot task 1000 ms ahead; the repeating effect comes from
        // showDownTime calling countDown again after each tick.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //延时后发送更新倒计时消息
                msg(UPDATA);
                LogUtils.e("发送消息成功");
            }
        }, 1000);
    }

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread creating
     * the activity, the main thread, so every branch here may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATA:
                    showDownTime();
                    break;
                case REGISTER:
                    loadingDialog.dismiss();
                    ToastUtils.getInstance(mContext).showShortToast("注册成功");
                    break;
                case GETCODE:
                    loadingDialog.dismiss();
                    break;
                case FAILURE:
                    loadingDialog.dismiss();
                    ToastUtils.getInstance(mContext).showShortToast("请求失败，请检查网络");
                    // Setting 0 makes the next countdown tick, if one is pending, stop the timer
                    // and re-enable the get-code button.
                    downNum = 0;
                    break;
                // Code verification only posts these two codes; the follow-up request then starts
                // from the handler.
                case INTENT_RESET:
                    findPwd();
                    break;
                case INTENT_REGISTER:
                    registerByPhone();
                    break;
                case RESGISTER_FAILURE:
                    loadingDialog.dismiss();
                    ToastUtils.getInstance(mContext).showShortToast(errMsg);
                    break;
                case CODE_FAILURE:
                    loadingDialog.dismiss();
                    ToastUtils.getInstance(mContext).showShortToast("请求错误");
                    break;
                case RESET_OK:
                    loadingDialog.dismiss();
                    ToastUtils.getInstance(mContext).showShortToast("密码修改成功");
                    break;
            }
        }
    };

    /**
     * After re-checking both formats, sends mobile, code and the MD5 of the new password to
     * passport.setPassByFind. On "OK" it posts RESET_OK, saves the phone number and hashed
     * password with isrememberuser set to true, and finishes.
     */
    private void findPwd() {
        if (!RegularUtils.validatePhoneNumber(etRegisterPhone.getText().toString()) || !RegularUtils.isPassword(etRegisterPwd.getText().toString())) {
            ToastUtils.getInstance(mContext).showShortToast("手机号或密码格式错误");
        } else {
            // TreeMap keeps the request parameters ordered by key.
            Map<String, String> params = new TreeMap<>();
            params.put("mobile", etRegisterPhone.getText().toString());
            params.put("code", etRegisterCode.getText().toString());
            params.put("password", MD5Utlis.md5(etRegisterPwd.getText().toString()));
            loadingDialog.setTitleText("修改密码中...");
            loadingDialog.show();
            HttpUtils.getData(params, "passport.setPassByFind", new HttpUtils.RequestCallback() {
                @Override
                public void onSuccess(String str) {
                    String str1 = GsonUtils.parseObject(str, RegAndCheckCode.class).getMsg();
                    Log.e("重置密码", str + "          str=" + str1);
                    if (str1.equals("OK")) {
                        msg(RESET_OK);
                        SPUtil.getInstance().putString("username", etRegisterPhone.getText().toString());
                        SPUtil.getInstance().putString("userpwd", MD5Utlis.md5(etRegisterPwd.getText().toString()));
                        SPUtil.getInstance().putBoolean("isrememberuser", true);
                        finish();
                    } else {
                        // Any message other than "OK" is shown to the user through errMsg.
                        errMsg = GsonUtils.parseObject(str, RegAndCheckCode.class).getMsg();
                        msg(RESGISTER_FAILURE);
                    }
                }

                @Override
                public void onFailure(String url, Exception exception) {
                    msg(FAILURE);
                }
            });
        }
    }


    /**
     * Registers through passport.registerByMobile with the mobile, code, package (process name),
     * the password as typed, and the platform taken from the UMENG_CHANNEL meta-data; only the
     * copy saved in SPUtil is MD5-hashed.
     */
    private void registerByPhone() {
        LogUtils.e("-------------------" + RegularUtils.validatePhoneNumber(etRegisterPhone.getText().toString()) + "-------" + RegularUtils.isPassword(etRegisterPwd.getText().toString()));
        if (RegularUtils.validatePhoneNumber(etRegisterPhone.getText().toString()) && RegularUtils.isPassword(etRegisterPwd.getText().toString())) {
            Map<String, String> params = new TreeMap<>();
            params.put("mobile", etRegisterPhone.getText().toString());
            params.put("code", etRegisterCode.getText().toString());
            params.put("package", getApplicationInfo().processName);
            params.put("password", etRegisterPwd.getText().toString());
            params.put("platform", PackageUtils.getAppMetaData(mContext, "UMENG_CHANNEL"));
            loadingDialog.setTitleText("注册账号中...");
            loadingDialog.show();
            HttpUtils.getData(params, "passport.registerByMobile", new HttpUtils.RequestCallback() {
                @Override
                public void onSuccess(String str) {
                    //注册成功
                    Log.e("注册账号----------->", str);
                    String str1 = GsonUtils.parseObject(str, RegAndCheckCode.class).getMsg();
                    if (str1.equals("OK")) {
                        msg(REGISTER);
                        // isrememberpwd is set only on registration; a password reset stores just
                        // the username, password and isrememberuser.
                        SPUtil.getInstance().putBoolean("isrememberpwd", true);
                        SPUtil.getInstance().putString("username", etRegisterPhone.getText().toString());
                        SPUtil.getInstance().putString("userpwd", MD5Utlis.md5(etRegisterPwd.getText().toString()));
                        SPUtil.getInstance().putBoolean("isrememberuser", true);
                        finish();
                    } else {
                        Log.e("test", GsonUtils.parseObject(str, RegAndCheckCode.class).getMsg());
                        errMsg = GsonUtils.parseObject(str, RegAndCheckCode.class).getMsg();
                        msg(RESGISTER_FAILURE);
                    }
                }

                @Override
                public void onFailure(String url, Exception exception) {
                    msg(FAILURE);
                }
            });
        } else {
            ToastUtils.getInstance(mContext).showShortToast("手机号或密码格式错误");
        }
    }

    //拿到验证码
    private void getRegisterCode() {
        // Only the phone number is checked before the code request.
        if (!RegularUtils.validatePhoneNumber(etRegisterPhone.getText().toString())) {
            ToastUtils.getInstance(mContext).showShortToast("手机号或密码格式错误");
        } else {
            loadingDialog.setTitleText("正在获取验证码");
            loadingDialog.show();
            Map<String, String> params = new TreeMap<>();
            params.put("mobile", etRegisterPhone.getText().toString());
            params.put("package", getApplicationInfo().processName);
            // The loading dialog shown above is dismissed by the GETCODE, CODE_FAILURE or FAILURE
            // branch of the handler.
            HttpUtils.getData(params, "passport.regcode", new HttpUtils.RequestCallback() {
                @Override
                public void onSuccess(String str) {
                    LogUtils.e("获取验证码---------->" + str);
                    String str1 = GsonUtils.parseObject(str, RegAndCheckCode.class).getMsg();

                    if (str1.equals("OK")) {
                        msg(GETCODE);
                    } else {
                        msg(CODE_FAILURE);
                    }
                }

                @Override
                public void onFailure(String url, Exception exception) {
                    msg(FAILURE);
                }
            });
        }
    }

    /*
     * 校验验证码
     */
    private void checkCode() {

        String trim = this.etRegisterCode.getText().toString();
        // Codes shorter than 5 characters are rejected locally; for example, "1234" gets a toast
        // and no request is sent.
        if (TextUtils.isEmpty(trim) || trim.length() < 5) {
            ToastUtils.getInstance(mContext).showShortToast("验证码错误");
        } else {
            //手机号和密码格式都正确
            if (RegularUtils.validatePhoneNumber(etRegisterPhone.getText().toString()) && RegularUtils.isPassword(etRegisterPwd.getText().toString())) {
                Map<String, String> params = new TreeMap<>();
                params.put("mobile", etRegisterPhone.getText().toString());
                params.put("key", trim);
                // No loading dialog is shown for this request. On "OK" the type picks the
                // follow-up message, and an unknown type posts nothing.
                HttpUtils.getData(params, "passport.checkcode", new HttpUtils.RequestCallback() {
                    @Override
                    public void onSuccess(String str) {
                        LogUtils.e("校验验证码", str);
                        String str1 = GsonUtils.parseObject(str, RegAndCheckCode.class).getMsg();
                        if (str1.equals("OK")) {
                            switch (type) {
                                case "reset":
                                    msg(INTENT_RESET);
                                    break;
                                case "add":
                                    msg(INTENT_REGISTER);
                                    break;
                                default:
                            }
                        } else {
                            errMsg = GsonUtils.parseObject(str, RegAndCheckCode.class).getMsg();
                            msg(RESGISTER_FAILURE);
                        }
                    }

                    @Override
                    public void onFailure(String url, Exception exception) {
                        msg(FAILURE);
                    }
                });
            } else {
                ToastUtils.getInstance(mContext).showShortToast("手机号或密码格式错误");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any tick that has not yet fired from posting UPDATA after the activity
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Every timer and network result passes through here to the handler; Message.obtain takes a
     * pooled Message instead of allocating a new one.
     */
    private void msg(int i) {
        Message message = Message.obtain();
        message.what = i;
        handler.sendMessage(message);
    }

    //获取到验证码消息
    private final static int GETCODE = 3;
    //注册成功消息
    private final static int REGISTER = 4;
    //更新倒计时
    private final static int UPDATA = 1;
    //网络请求失败
    private final static int FAILURE = 2;
    //执行找回密码
    private final static int INTENT_RESET = 8;
    //执行注册
    private final static int INTENT_REGISTER = 7;
    // 服务器返回错误信息
    private final static int RESGISTER_FAILURE = 5;
    // 验证码失败
    private final static int CODE_FAILURE = 9;
    // 修改密码成功
    private final static int RESET_OK = 6;


}
