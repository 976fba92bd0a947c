package com.drarorel.android.cajviewer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.drarorel.android.cajviewer.AppRun.settle;
import static com.drarorel.android.cajviewer.AppRun.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorel.android.cajviewer.AppRun;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/** The account jobs, from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        CnkiUserUtils.setCnkiUserInfo(null);
        // blankj keeps its activity list on the first test's application (a static): as in a new process
        Utils.init((Application) AppRun.app());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("cajviewer.thirdlogin.userid");
    }

    @Test
    public void registerBySmsLogInMineTabAndLogOut() {
        MainActivity main = mineTab();
        CnkiLoginActivity login = open(main, R.id.tv_setting, CnkiLoginActivity.class);
        RegiserActivity reg = open(login, R.id.bt_cnki_register, RegiserActivity.class);
        type(reg, R.id.et_login_username, "13800001111");
        tap(reg, R.id.bt_forgetpassword_getcode);
        assertEquals("59秒", text(reg, R.id.bt_forgetpassword_getcode));
        type(reg, R.id.et_login_password, "abc12345");
        type(reg, R.id.et_register_phone, server.account.lastCode());
        agree(reg, R.id.cb_cnkilogin_useagreement);
        tap(reg, R.id.bt_login);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        // 60 ticks of 1 s; each redraw of the label also takes a frame (15 ms) on the run's clock
        AppRun.idleFor(61_000);
        assertEquals("重新获取", text(reg, R.id.bt_forgetpassword_getcode));

        type(login, R.id.et_login_username, "13800001111");
        tap(login, R.id.bt_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_password, "123456");
        tap(login, R.id.bt_login);
        assertEquals("密码需为6-20位，且同时包含字母和数字", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_password, "abc99999");
        agree(login, R.id.cb_cnkilogin_useagreement);
        tap(login, R.id.bt_login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(CnkiUserUtils.isCnkiLogined());
        type(login, R.id.et_login_password, "abc12345");
        tap(login, R.id.bt_login);
        assertTrue(login.isFinishing());

        // the Mine tab shows the user and asked for the user's benefits
        assertEquals("13800001111", text(main, R.id.tv_setting));
        List<StandInServer.Call> benefits = server.calls("/cajms/permission/benefits");
        String token = benefits.get(benefits.size() - 1).header("usertoken");
        assertEquals(CnkiUserUtils.getCnkiUserInfo().usertoken, token);
        assertEquals("13800001111", server.account.userByToken(token).username);

        SettingActivity settings = openSettings(main);
        tap(settings, R.id.bt_loginout);
        assertFalse(CnkiUserUtils.isCnkiLogined());
        assertEquals("登录/注册", text(main, R.id.tv_setting));
    }

    @Test
    public void aQuickSecondTapOnGetCodeSendsNoSecondCode() {
        // two taps before the server answers send one code, and the countdown runs once
        MainActivity main = mineTab();
        CnkiLoginActivity login = open(main, R.id.tv_setting, CnkiLoginActivity.class);
        RegiserActivity reg = open(login, R.id.bt_cnki_register, RegiserActivity.class);
        type(reg, R.id.et_login_username, "13800001111");
        reg.findViewById(R.id.bt_forgetpassword_getcode).performClick();
        tap(reg, R.id.bt_forgetpassword_getcode);
        assertEquals(1, server.calls("/cajms/user/sendverifycode").size());
        AppRun.idleFor(1500);
        assertEquals("58秒", text(reg, R.id.bt_forgetpassword_getcode));
    }

    @Test
    public void weChatLogInBindsOnceThenRestartLogsInSilently() {
        server.account.addUser("wangwu88", "abc12345", null, null);
        System.setProperty("cajviewer.thirdlogin.userid", "wx-7788");
        MainActivity main = mineTab();
        CnkiLoginActivity login = open(main, R.id.tv_setting, CnkiLoginActivity.class);
        agree(login, R.id.cb_cnkilogin_useagreement);
        tap(login, R.id.login_weixin);
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        CnkiBindingActivity bind = AppRun.next(login, CnkiBindingActivity.class).get();
        type(bind, R.id.et_login_username, "wangwu88");
        type(bind, R.id.et_login_password, "abc12345");
        agree(bind, R.id.cb_cnkilogin_useagreement);
        tap(bind, R.id.bt_login);
        assertTrue(bind.isFinishing());
        assertEquals(1, CnkiUserUtils.getCnkiUserInfo().loginType);
        assertEquals("wx-7788", text(main, R.id.tv_setting));

        // a new process: memory is gone, the stored account stays; the splash logs in by WeChat
        String stored = SPUtil.getInstance().getString("SP_CnkiUserInfo", "");
        CnkiUserUtils.setCnkiUserInfo(null);
        SPUtil.getInstance().putString("SP_CnkiUserInfo", stored);
        AppRun.launch();
        settle();
        assertTrue(CnkiUserUtils.isCnkiLogined());
        assertEquals("wangwu88", server.account.userByToken(CnkiUserUtils.getCnkiUserInfo().usertoken).username);
        assertEquals(2, server.calls("/cajms/user/ecplogin").size());
    }

    @Test
    public void resetPasswordInThreeStepsThenLogInWithTheNewOne() {
        server.account.addUser("lisi2024", "old12345", "13900002222", null);
        MainActivity main = mineTab();
        CnkiLoginActivity login = open(main, R.id.tv_setting, CnkiLoginActivity.class);
        ForgetPasswordActivity1 step1 = open(login, R.id.bt_forgetpassword, ForgetPasswordActivity1.class);
        type(step1, R.id.et_login_username, "13900002222");
        ForgetPasswordActivity2 step2 = open(step1, R.id.bt_login, ForgetPasswordActivity2.class);
        tap(step2, R.id.bt_forgetpassword_getcode);
        type(step2, R.id.et_login_username, server.account.lastCode());
        ForgetPasswordActivity3 step3 = open(step2, R.id.bt_login, ForgetPasswordActivity3.class);
        type(step3, R.id.et_login_password, "new12345");
        type(step3, R.id.et_login_password1, "new12345");
        tap(step3, R.id.bt_login);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(step3.isFinishing() && step2.isFinishing() && step1.isFinishing());
        assertFalse(login.isFinishing());

        agree(login, R.id.cb_cnkilogin_useagreement);
        logIn(login, "lisi2024", "old12345");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        logIn(login, "lisi2024", "new12345");
        assertTrue(CnkiUserUtils.isCnkiLogined());
    }

    @Test
    public void deregisterThenLogInIsRefused() {
        server.account.addUser("zhaoliu66", "abc12345", null, null);
        MainActivity main = mineTab();
        CnkiLoginActivity login = open(main, R.id.tv_setting, CnkiLoginActivity.class);
        agree(login, R.id.cb_cnkilogin_useagreement);
        logIn(login, "zhaoliu66", "abc12345");
        assertTrue(CnkiUserUtils.isCnkiLogined());
        DerRegisterActivity der = open(openSettings(main), R.id.bt_deregistration, DerRegisterActivity.class);
        tap(der, R.id.bt_derregister);
        assertEquals("请先阅读并同意注销协议", ShadowToast.getTextOfLatestToast());
        agree(der, R.id.cb_derregister);
        tap(der, R.id.bt_derregister);
        assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(CnkiUserUtils.isCnkiLogined());

        login = open(main, R.id.tv_setting, CnkiLoginActivity.class);
        agree(login, R.id.cb_cnkilogin_useagreement);
        logIn(login, "zhaoliu66", "abc12345");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(CnkiUserUtils.isCnkiLogined());
    }

    private static MainActivity mineTab() {
        MainActivity main = AppRun.startMain().get();
        AppRun.tapText(main, "我的");
        return main;
    }

    private static SettingActivity openSettings(MainActivity main) {
        AppRun.tapText(main, "Settings");
        return AppRun.next(main, SettingActivity.class).get();
    }

    private static void logIn(Activity login, String username, String password) {
        type(login, R.id.et_login_username, username);
        type(login, R.id.et_login_password, password);
        tap(login, R.id.bt_login);
    }

    /** Taps the view and starts the activity that the tap started. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        tap(from, id);
        return AppRun.next(from, cls).get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void agree(Activity a, int id) {
        ((CheckBox) a.findViewById(id)).setChecked(true);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The tap and the replies; the log-in screen's buttons take one tap in 1.5 s (@SingleClick): a user's pause first. */
    private static void tap(Activity a, int id) {
        if (a instanceof CnkiLoginActivity) AppRun.idleFor(1600);
        a.findViewById(id).performClick();
        settle();
    }

}
