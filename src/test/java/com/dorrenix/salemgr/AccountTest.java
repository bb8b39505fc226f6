/*
 * Drives the login, remember-password, find-password, set-password and home screens through
 * Robolectric by clicking views and then reading back the texts on screen and the stored
 * preferences. Some tests call Screen.server() and build a screen themselves. Others let
 * Screen.login reach MainActivity, after which Screen.next() returns the activity that a click
 * started. Screen.reply and Screen.waitFor wait for a condition that depends on the backend's
 * answer. Verification codes are read from what the backend prints, so getCode captures System.out
 * around its click. Two accounts get new nanoTime-based passwords on every run, and one of these
 * passwords is kept in a system property so that later runs in the same JVM can still log in.
 */
package com.dorrenix.salemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrenix.salemgr.app.Data;
import com.dorrenix.salemgr.ui.BaiBaoTypeActivity;
import com.dorrenix.salemgr.ui.FindPwdActivity;
import com.dorrenix.salemgr.ui.LoginActivity;
import com.dorrenix.salemgr.ui.MainActivity;
import com.dorrenix.salemgr.ui.MeetingActivity;
import com.dorrenix.salemgr.ui.MyQuestionActivity;
import com.dorrenix.salemgr.ui.ScoreActivity;
import com.dorrenix.salemgr.ui.SetPwdActivity;
import com.dorrenix.salemgr.ui.VisitActivity;
import com.valnenix.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Account jobs from the launcher: start, log in, remember, find and change the password, home.
 * 李娜 (13800000002) and 王强 (13800000003) are this file's own: their passwords change here, each time to a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** 李娜's password once a test in this JVM changed it (the backend keeps it across test classes). */
    private static final String LINA_PWD = "salemgr.test.pwd.13800000002";

    /**
     * Runs after every test, whether the test passed or failed.
     */
    @After
    public void quiet() throws Exception {
        Screen.quiet();
    }

    @Test
    public void launcherShowsLoginFields() {
        // A launcher intent, so LoginActivity starts the same way the home-screen icon would start
        // it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.etMobile).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.etPwd).getVisibility());
        assertTrue(Screen.screen(login).contains("记住密码"));
    }

    @Test
    public void loginReachesMainWithUserAndLists() throws Exception {
        // Clearing the singleton first means the userId and lists checked below come from this
        // login and not from an earlier one.
        Data.mData = null;
        Activity main = Screen.login("13800000001", "123456");
        assertTrue(main instanceof MainActivity);
        // An hasChangePwd extra of 1 marks this account as already past its first password change,
        // so MainActivity starts no further screen.
        assertEquals(1, main.getIntent().getIntExtra("hasChangePwd", -1));
        assertNull(Screen.next()); // a changed password: nothing more is asked
        Data data = Data.getInstance();
        assertEquals("1", data.userId);
        // A raw List array lets six lists with different element types go through one loop.
        for (List list : new List[]{data.listProduct, data.listAttr, data.listKeywords,
                data.listActiveType, data.listDepartment, data.listLiterature}) {
            assertFalse(list.isEmpty());
        }
    }

    @Test
    public void loginRefusesEmptyFieldsWithoutRequestAndShowsServerMsg() throws Exception {
        Screen.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // a request would put its 登录中... over the message at once
        assertTrue(submit(login, "", "123456").contains("请输入手机号或邮箱"));
        assertTrue(submit(login, "13800000001", "").contains("请输入密码"));
        // A wrong password passes every check on the device, so the refusal only shows up once the
        // server's reply has arrived.
        submit(login, "13800000001", "wrong");
        assertTrue(Screen.reply(() -> Screen.screen(login).contains("用户名或密码错误")));
        // A refused login leaves the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void rememberPasswordTogglesAndFillsTheNextStart() throws Exception {
        Screen.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // check is the unticked drawable and check_on the ticked one; checkImage reads the
        // resource that the ImageView's drawable was created from.
        assertEquals(R.drawable.check, checkImage(login));
        login.findViewById(R.id.layoutRemPwd).performClick();
        assertEquals(R.drawable.check_on, checkImage(login));
        // Each click stores the box's state under rempwd at once, as "1" or "0", before any login
        // happens.
        assertEquals("1", SharedPreferencesUtils.getString(login, "rempwd", "0"));
        login.findViewById(R.id.layoutRemPwd).performClick();
        assertEquals(R.drawable.check, checkImage(login));
        assertEquals("0", SharedPreferencesUtils.getString(login, "rempwd", "0"));
        // The third click ticks the box again, so the login below stores the mobile and the
        // password.
        login.findViewById(R.id.layoutRemPwd).performClick();
        submit(login, "13800000001", "123456");
        // The activity finishes only after the server has accepted the login.
        assertTrue(Screen.reply(() -> login.isFinishing()));
        assertNotEquals("123456", SharedPreferencesUtils.getString(login, "pwd", "")); // kept as its hash

        // A fresh LoginActivity reads the stored values, so the box is ticked and the mobile is
        // filled. Clicking 登录 without typing then logs in with the stored password.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(R.drawable.check_on, checkImage(again));
        assertEquals("13800000001", text(again, R.id.etMobile));
        again.findViewById(R.id.btnLogin).performClick();
        assertTrue(Screen.reply(() -> again.isFinishing()));
    }

    @Test
    public void loginWithRememberOffStoresNothing() throws Exception {
        // The box is never ticked in this test, so a successful login must leave both stored
        // fields unset.
        Screen.login("13800000001", "123456");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Joining both fields checks in one assertion that both are empty.
        assertEquals("", text(again, R.id.etMobile) + text(again, R.id.etPwd));
    }

    @Test
    public void findPasswordStoresTheNewOne() throws Exception {
        Screen.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvFindPwd).performClick();
        FindPwdActivity find = (FindPwdActivity) Screen.next();
        String code = getCode(find, "13800000003");
        // The code button now shows a countdown; waiting for a lower number proves that it ticks
        // down and is not a fixed label.
        int first = seconds(find);
        assertTrue(Screen.waitFor(() -> seconds(find) < first)); // counts down

        // A new password on every run, so it never matches a password the backend already holds
        // from an earlier run.
        String pwd = "w" + System.nanoTime();
        fill(find, "13800000003", code, pwd, pwd);
        assertTrue(Screen.waitFor(() -> Screen.screen(find).contains("修改成功")));
        // Idling the main looper for two seconds lets the finish that follows 修改成功 run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(find.isFinishing());

        // The new password logs in, and a fresh screen then checks that the old one is refused.
        assertTrue(Screen.login("13800000003", pwd) instanceof MainActivity);
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(old, "13800000003", "111111"); // the seed's, which every run here replaces
        assertTrue(Screen.waitFor(() -> Screen.screen(old).contains("用户名或密码错误")));
    }

    @Test
    public void findPasswordRefusesWrongInput() throws Exception {
        Screen.server();
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        // With the mobile empty, the refusal comes before any request and is on screen straight
        // after the click.
        find.findViewById(R.id.tvGetCode).performClick();
        assertTrue(Screen.screen(find).contains("请输入手机号或邮箱"));
        ((TextView) find.findViewById(R.id.etMobile)).setText("13900000000");
        find.findViewById(R.id.tvGetCode).performClick();
        assertTrue(Screen.reply(() -> Screen.screen(find).contains("该手机号或邮箱未注册")));

        // getCode types its own mobile, so this code belongs to that number, and the checks below
        // change one field at a time around it.
        String code = getCode(find, "13800000003");
        // A mobile that differs from the one the code was sent to is refused on the device, right
        // after the click.
        assertTrue(fill(find, "13800000002", code, "a1", "a1").contains("填写手机号或邮箱与验证码的不一致"));
        assertTrue(fill(find, "13800000003", "", "a1", "a1").contains("请输入验证码"));
        fill(find, "13800000003", code + "0", "a1", "a1");
        assertTrue(Screen.reply(() -> Screen.screen(find).contains("验证码错误"))); // the server's check
        assertTrue(fill(find, "13800000003", code, "", "a1").contains("请输入密码"));
        assertTrue(fill(find, "13800000003", code, "a1", "").contains("请再次输入密码"));
        assertTrue(fill(find, "13800000003", code, "a1", "a2").contains("两次输入的密码不一致"));
    }

    @Test
    public void changePasswordWhenNeverChanged() throws Exception {
        // This is null on the first run in this JVM, while the seed password still holds.
        String current = System.getProperty(LINA_PWD);
        Activity main = Screen.login("13800000002", current == null ? "654321" : current);
        assertTrue(main instanceof MainActivity);
        Activity asked = Screen.next();
        // the seed's hasChangePwd 0 makes MainActivity ask; only a later run in this JVM finds it changed
        assertEquals(current == null, asked instanceof SetPwdActivity);
        // On a later run no SetPwdActivity was started, so one is built directly to change the
        // password again.
        Activity set = asked != null ? asked : Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        String pwd = "l" + System.nanoTime();
        String code = getCode(set, "13800000002");
        // Another account's mobile with this account's code triggers the mismatch check.
        assertTrue(fill(set, "13800000001", code, pwd, pwd).contains("填写手机号或邮箱与验证码的不一致"));
        fill(set, "13800000002", code + "0", pwd, pwd);
        assertTrue(Screen.reply(() -> Screen.screen(set).contains("验证码错误")));
        fill(set, "13800000002", code, pwd, pwd);
        assertTrue(Screen.waitFor(() -> Screen.screen(set).contains("修改成功")));
        // Stored in a system property so that a later run of this test in the same JVM logs in
        // with it.
        System.setProperty(LINA_PWD, pwd);

        assertTrue(Screen.login("13800000002", pwd) instanceof MainActivity);
        // Once the password has been changed, logging in starts no further screen.
        assertNull(Screen.next());
    }

    @Test
    public void setPasswordRefusesEmptyOrUnequal() throws Exception {
        // No server is started, because each of these checks refuses before any request is made.
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        assertTrue(setPwds(set, "", "").contains("请输入密码"));
        assertTrue(setPwds(set, "a1", "").contains("请再次输入密码"));
        assertTrue(setPwds(set, "a1", "a2").contains("两次输入的密码不一致"));
        // Equal passwords pass, so the next check, the empty code, is the one that refuses.
        assertTrue(setPwds(set, "a1", "a1").contains("请输入验证码"));
    }

    @Test
    public void homeEntriesOpenTheirScreensAndTabsSwitch() throws Exception {
        Activity main = Screen.login("13800000001", "123456");
        // Each entry holds a button id, the expected activity class, the expected "type" extra (0
        // where none is put, because 0 is getIntExtra's default) and a label that the opened
        // screen must show.
        Object[][] entries = {{R.id.btnVisit1, VisitActivity.class, 1, "拜访厅"}, {R.id.btnVisit2, VisitActivity.class, 2, "军需处"},
                {R.id.btnVisit3, VisitActivity.class, 3, "战况报"}, {R.id.btnVisit4, VisitActivity.class, 4, "医事部"},
                {R.id.btnMeeting, MeetingActivity.class, 0, "会议"}, {R.id.btnBaiBao, BaiBaoTypeActivity.class, 0, "白皮书"},
                {R.id.btnScore, ScoreActivity.class, 0, "榜单"}, {R.id.btnMyQuestion, MyQuestionActivity.class, 0, "我的提问"}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            Activity screen = Screen.next();
            assertSame(entry[1], screen.getClass());
            assertEquals(entry[2], screen.getIntent().getIntExtra("type", 0));
            // Joining the texts of the whole window finds the label wherever it appears, the title
            // included.
            assertTrue(String.join("|", Screen.texts(screen.getWindow().getDecorView())).contains((String) entry[3]));
        }

        // The two tabs switch which layout is visible, and each click hides the other layout.
        main.findViewById(R.id.tabMy).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lyMy).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lyHome).getVisibility());
        main.findViewById(R.id.tabHome).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lyHome).getVisibility());
    }

    /** Types the login fields, clicks 登录 and returns the screen's texts right after the click. */
    private static List<String> submit(Activity login, String mobile, String pwd) {
        ((TextView) login.findViewById(R.id.etMobile)).setText(mobile);
        ((TextView) login.findViewById(R.id.etPwd)).setText(pwd);
        login.findViewById(R.id.btnLogin).performClick();
        return Screen.screen(login);
    }

    /** Asks user/sendMsg (find or set password) for a code for the mobile and returns it from the text message that the stand-in prints. */
    private static String getCode(Activity screen, String mobile) throws Exception {
        // The console stream is restored in finally, even when the wait fails, so later output is
        // not lost into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sent, true, "UTF-8"));
        try {
            ((TextView) screen.findViewById(R.id.etMobile)).setText(mobile);
            screen.findViewById(R.id.tvGetCode).performClick();
            // A countdown above zero means that the server answered and a code was sent.
            assertTrue(Screen.reply(() -> seconds(screen) > 0));
        } finally {
            System.setOut(out);
        }
        // Requiring the mobile in the pattern ignores codes printed for other numbers.
        Matcher sms = Pattern.compile("短信 " + mobile + ": 验证码 (\\d{6})").matcher(sent.toString("UTF-8"));
        // On failure, the assertion message is the whole captured output.
        assertTrue(sent.toString("UTF-8"), sms.find());
        return sms.group(1);
    }

    private static List<String> fill(Activity screen, String mobile, String code, String pwd, String rePwd) {
        ((TextView) screen.findViewById(R.id.etMobile)).setText(mobile);
        ((TextView) screen.findViewById(R.id.etCode)).setText(code);
        return setPwds(screen, pwd, rePwd);
    }

    /**
     * Returns the texts straight after the click, so only refusals made before any request can be
     * seen in them.
     */
    private static List<String> setPwds(Activity activity, String pwd, String rePwd) {
        ((TextView) activity.findViewById(R.id.etPwd)).setText(pwd);
        ((TextView) activity.findViewById(R.id.etRePwd)).setText(rePwd);
        activity.findViewById(R.id.btnOk).performClick();
        return Screen.screen(activity);
    }

    /** The countdown on tvGetCode, 0 when it shows 获取验证码. */
    private static int seconds(Activity find) {
        String text = text(find, R.id.tvGetCode);
        // Any text ending in 秒 counts as the countdown; for example, "59秒" becomes 59, and any
        // other text gives 0.
        return text.endsWith("秒") ? Integer.parseInt(text.replace("秒", "")) : 0;
    }

    private static int checkImage(Activity login) {
        return shadowOf(((ImageView) login.findViewById(R.id.ivCheckBox)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
