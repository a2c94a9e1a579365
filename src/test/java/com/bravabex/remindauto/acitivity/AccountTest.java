package com.bravabex.remindauto.acitivity;

import static com.bravabex.remindauto.LaunchApp.run;
import static com.bravabex.remindauto.LaunchApp.runUntil;
import static com.bravabex.remindauto.LaunchApp.runUntilToast;
import static com.bravabex.remindauto.acitivity.EditorsTest.click;
import static com.bravabex.remindauto.acitivity.EditorsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bravabex.remindauto.HomeActivity;
import com.bravabex.remindauto.R;
import com.bravabex.remindauto.bean.UserBean;
import com.bravabex.remindauto.utils.GsonUtils;
import com.bravabex.remindauto.utils.MD5Utlis;
import com.bravabex.remindauto.utils.SPUtil;
import com.bravabex.standin.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private HttpServer server;

    /**
     * This runs before each test, so every test gets its own server on a new port; only the
     * passport address is set here.
     */
    @Before
    public void standInServers() throws Exception {
        server = StandInServer.start(0, "stubs/adconfig.json");
        System.setProperty("remindauto.passport", "http://127.0.0.1:" + server.getAddress().getPort() + "/passport");
    }

    @After
    public void stop() {
        // Stopping after each test keeps servers from piling up across tests.
        server.stop(0);
    }

    /**
     * Register or find-password screen: the number, its SMS code, the password, the tick, go.
     */
    public static RegisterOrFindActivity codeAndPassword(String workType, String phone, String password) throws Exception {
        // The workType extra picks the flow: the tests pass "add" to register and "reset" to find
        // a password.
        ActivityController<RegisterOrFindActivity> controller = Robolectric.buildActivity(RegisterOrFindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterOrFindActivity.class).putExtra("workType", workType)).setup();
        RegisterOrFindActivity screen = controller.get();
        type(screen, R.id.et_register_phone, phone);
        click(screen.findViewById(R.id.tv_getcode_2));
        // This waits until the server has recorded a code for the number. After 5 s without one,
        // smsCode stays null and that null is what gets typed.
        runUntil(() -> StandInServer.smsCode(phone) != null, 5000);
        type(screen, R.id.et_register_code, StandInServer.smsCode(phone));
        type(screen, R.id.et_register_pwd, password);
        click(screen.findViewById(R.id.protocol));
        // The helper waits up to 5 s for the answer's toast; callers then assert on the latest
        // toast text.
        runUntilToast(() -> click(screen.findViewById(R.id.tv_register_btn)), 5000);
        // the user leaves the screen, and its code countdown ends with it
        controller.pause().stop().destroy();
        // The screen is returned even though it has been destroyed, so callers can still check
        // isFinishing.
        return screen;
    }

    public static LoginActivity login(String phone, String password) throws Exception {
        // Each call builds a new login screen with no intent extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tv_user_name, phone);
        type(login, R.id.tv_user_pwd, password);
        click(login.findViewById(R.id.protocol));
        runUntilToast(() -> click(login.findViewById(R.id.tv_login)), 5000);
        return login;
    }

    static void logout() {
        // Logout uses a freshly built SettingActivity2 with no waiting afterwards, so the next
        // step sees only what the click did at once.
        click(Robolectric.buildActivity(SettingActivity2.class).setup().get().findViewById(R.id.logout));
    }

    @Test
    public void aNewNumberRegistersAndLogsIn() throws Exception {
        RegisterOrFindActivity register = codeAndPassword("add", "13800001234", "abc123");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // On success the registration screen closes, and the password is stored only in hashed
        // form.
        assertTrue(register.isFinishing());
        // only the password's MD5 is remembered, and the login screen logs in with it
        assertEquals(MD5Utlis.md5("abc123"), SPUtil.getInstance().getString("userpwd"));
        // Nothing is typed here: the new login screen logs in by itself with what registration
        // stored, and the test waits up to 5 s for it to close.
        LoginActivity back = Robolectric.buildActivity(LoginActivity.class).setup().get();
        runUntil(back::isFinishing, 5000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        logout();

        // a refused registration keeps the form open and remembers nothing
        RegisterOrFindActivity again = codeAndPassword("add", "13800001234", "xyz789");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // After the logout and the refused registration, the stored user name is empty.
        assertEquals("", SPUtil.getInstance().getString("username"));

        // A wrong password leaves the login screen open.
        LoginActivity wrong = login("13800001234", "abc999");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());

        LoginActivity login = login("13800001234", "abc123");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // After a successful login, islogin is set and the settings screen shows the phone number
        // as the user name.
        assertTrue(SPUtil.getInstance().getBoolean("islogin"));
        assertEquals(MD5Utlis.md5("abc123"), SPUtil.getInstance().getString("userpwd"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("13800001234", ((TextView) settings.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void aMalformedNumberIsRefusedBeforeAnyRequest() throws Exception {
        // The number is checked as it is typed, so the toast appears without clicking anything.
        RegisterOrFindActivity register = Robolectric.buildActivity(RegisterOrFindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterOrFindActivity.class).putExtra("workType", "add")).setup().get();
        type(register, R.id.et_register_phone, "12345678901");
        assertEquals("手机号填写有误", ShadowToast.getTextOfLatestToast());
        // A four-digit account is refused by the login screen as well.
        login("1234", "abc123");
        assertEquals("请输入正确的账号或密码", ShadowToast.getTextOfLatestToast());
        // No code was recorded for the number, which shows that no SMS request reached the server.
        assertNull(StandInServer.smsCode("12345678901"));
    }

    @Test
    public void aFoundPasswordReplacesTheOldOne() throws Exception {
        // The sequence is register, log out, reset the password, log out; after that the old
        // password is refused and the new one accepted.
        codeAndPassword("add", "13900005678", "old123");
        logout();
        codeAndPassword("reset", "13900005678", "new456");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        logout();
        login("13900005678", "old123");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        login("13900005678", "new456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // a bad new password goes nowhere
        codeAndPassword("reset", "13900005678", "短");
        assertEquals("手机号或密码格式错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqLoginLogsInThroughTheQqAccount() throws Exception {
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        click(controller.get().findViewById(R.id.protocol));
        click(controller.get().findViewById(R.id.iv_login_qq));
        // The QQ click needs the tick first; the test waits up to 5 s for the third-party login
        // flag, then checks the login type and a positive user id parsed from the stored user
        // JSON.
        runUntil(() -> SPUtil.getInstance().getBoolean("isloginbythird"), 5000);
        assertTrue(SPUtil.getInstance().getBoolean("isloginbythird"));
        assertEquals("qq", SPUtil.getInstance().getString("logintype"));
        assertTrue(GsonUtils.parseObject(SPUtil.getInstance().getString("userbean"), UserBean.class).getData().getId() > 0);
        // back from QQ, the screen sees the login and closes
        controller.pause().resume();
        // Each try takes 100 ms of looper time and about 130 ms of real time (50 ms in run plus 80
        // ms here), so 35 tries wait about 4.5 s in real time.
        for (int i = 0; i < 35 && !controller.get().isFinishing(); i++) {
            run(100);
            Thread.sleep(80);
        }
        assertTrue(controller.get().isFinishing());
        assertTrue(SPUtil.getInstance().getBoolean("islogin"));
    }

    @Test
    public void weChatLoginWithoutWeChatSaysSo() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.iv_login_wx));
        // The first click, before the tick, is refused; after ticking, the second click reports
        // that the WeChat client is missing in this environment.
        assertEquals("请先勾选同意隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        click(login.findViewById(R.id.protocol));
        click(login.findViewById(R.id.iv_login_wx));
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheTickNoLoginStarts() throws Exception {
        // Both credentials are typed and both login buttons are clicked without the tick. run(500)
        // gives any request time to act, yet neither login flag is set.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tv_user_name, "13800001234");
        type(login, R.id.tv_user_pwd, "abc123");
        click(login.findViewById(R.id.tv_login));
        click(login.findViewById(R.id.iv_login_qq));
        run(500);
        assertEquals("请先勾选同意隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtil.getInstance().getBoolean("islogin"));
        assertFalse(SPUtil.getInstance().getBoolean("isloginbythird"));
    }

    @Test
    public void startingLoggedInLogsInSilentlyAndRefreshesTheUser() throws Exception {
        codeAndPassword("add", "13700002468", "abc123");
        login("13700002468", "abc123");
        // The stored user is cleared, then building HomeActivity refills it: the app logs in
        // silently with the stored login and fetches the user again.
        SPUtil.getInstance().putString("userbean", "");
        Robolectric.buildActivity(HomeActivity.class).setup();
        runUntil(() -> !SPUtil.getInstance().getString("userbean").isEmpty(), 5000);
        assertTrue(GsonUtils.parseObject(SPUtil.getInstance().getString("userbean"), UserBean.class).getData().getId() > 0);
    }
}
