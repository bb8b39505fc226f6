/*
 * Covers the "my" tab and the screens reached from the launcher: white papers, rankings, messages,
 * logout and the push receiver. Each test logs in through Screen.login, clicks or broadcasts, and
 * reads the started screen through Screen.next(). The helpers read a list by asking its adapter
 * for fresh row views and joining each row's texts with '|'. push() sends a broadcast to this
 * package and then idles the main looper, so the receiver has run before the assertions. Some
 * tests change static state, such as Data's userId and MainActivity.mMainActivity.
 */
package com.dorrenix.salemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrenix.salemgr.app.Data;
import com.dorrenix.salemgr.config.Define;
import com.dorrenix.salemgr.net.NetInterface;
import com.dorrenix.salemgr.ui.BaiBaoActivity;
import com.dorrenix.salemgr.ui.BaiBaoDetailActivity;
import com.dorrenix.salemgr.ui.BaiBaoTypeActivity;
import com.dorrenix.salemgr.ui.LoginActivity;
import com.dorrenix.salemgr.ui.MainActivity;
import com.dorrenix.salemgr.ui.MessageActivity;
import com.dorrenix.salemgr.ui.MessageDetailActivity;
import com.dorrenix.salemgr.ui.MyFragment;
import com.dorrenix.salemgr.ui.UserInfoActivity;
import com.valnenix.utils.BadgeIntentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My page, messages, rankings, white papers and push notices, from the launcher as user 13800000001. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    /** The texts of every row of the list, as its adapter makes them. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row becomes one string, e.g. a ranking row reads rank|name|score.
            out.add(String.join("|", Screen.texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    private static ListView list(Activity activity, int id) throws Exception {
        ListView list = (ListView) activity.findViewById(id);
        // Fails unless the adapter comes to hold at least one row.
        assertTrue(Screen.waitFor(() -> list.getAdapter().getCount() > 0));
        return list;
    }

    private static void click(ListView list, int position) {
        // The item id is always passed as 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvMenuTitle)).getText().toString();
    }

    private static String loadedUrl(Activity activity) {
        // The last URL loaded into the page's WebView, taken from its shadow.
        return shadowOf((WebView) activity.findViewById(R.id.mWebView)).getLastLoadedUrl();
    }

    private static MainActivity myPage() throws Exception {
        MainActivity main = (MainActivity) Screen.login("13800000001", "123456");
        main.findViewById(R.id.tabMy).performClick();
        // The name view is checked for null first, since findViewById returns null while no such
        // view exists yet.
        assertTrue(Screen.waitFor(() -> main.findViewById(R.id.tvName) != null
                && ((TextView) main.findViewById(R.id.tvName)).length() > 0 && ((ListView) main.findViewById(R.id.listview)).getCount() > 0));
        return main;
    }

    private static void push(String action, Intent extras) {
        Context app = RuntimeEnvironment.getApplication();
        // The action, category and package are all set to this app, so only this app's receivers
        // get the broadcast.
        app.sendBroadcast(extras.setAction(action).addCategory(app.getPackageName()).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void quiet() throws Exception {
        Screen.quiet();
    }

    @Test
    public void whitePapersOpenByTypeWithTheirPage() throws Exception {
        Screen.login("13800000001", "123456").findViewById(R.id.btnBaiBao).performClick();
        Activity types = Screen.next();
        assertTrue(types instanceof BaiBaoTypeActivity);
        ListView typeList = list(types, R.id.listView);
        assertEquals("[心血管, 糖尿病]", rows(typeList).toString());

        click(typeList, 0);
        Activity papers = Screen.next();
        assertTrue(papers instanceof BaiBaoActivity);
        assertEquals("心血管", title(papers));
        ListView paperList = list(papers, R.id.listView);
        assertEquals("[心血管疾病防治白皮书, 高血压用药白皮书]", rows(paperList).toString());

        click(paperList, 1);
        Activity paper = Screen.next();
        assertTrue(paper instanceof BaiBaoDetailActivity);
        assertEquals("高血压用药白皮书", title(paper));
        // The expected URL is the service URL with "service/" replaced by "files/bb2.html".
        assertEquals(Define.SERVICE_URL.replace("service/", "files/bb2.html"), loadedUrl(paper));
        paper.findViewById(R.id.btnBack).performClick();
        assertTrue(paper.isFinishing());
    }

    @Test
    public void myPageShowsNameDownloadsProfileAndMessages() throws Exception {
        MainActivity main = myPage();
        assertEquals("张伟", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        List<String> downloads = rows((ListView) main.findViewById(R.id.listview));
        // The list is passed as the failure message, so a failing run shows every row that was
        // read.
        assertTrue(downloads.toString(), downloads.contains("心安片临床研究摘要|心安片|2026-11-19 10:20|允许下载"));
        assertTrue(downloads.toString(), downloads.contains("降糖宁胶囊说明书|降糖宁胶囊|2026-11-21 15:02|不允许下载"));
        assertEquals(View.GONE, main.findViewById(R.id.lyNoData).getVisibility());

        main.findViewById(R.id.lyInfo).performClick();
        Activity info = Screen.next();
        assertTrue(info instanceof UserInfoActivity);
        // The profile texts may be anywhere in the window; only that all of them appear is
        // checked.
        assertTrue(Screen.texts(info.getWindow().getDecorView()).containsAll(Arrays.asList(
                "张伟", "13800000001", "男", "华北大区", "北京办事处", "心血管产品线", "一组", "销售代表")));

        main.findViewById(R.id.btnMessage).performClick();
        assertTrue(Screen.next() instanceof MessageActivity);
    }

    @Test
    public void anEmptyDownloadListShowsNoData() throws Exception {
        MainActivity main = myPage();
        ListView list = (ListView) main.findViewById(R.id.listview);
        MyFragment fragment = (MyFragment) main.getFragmentManager().findFragmentById(R.id.lyMy);
        // The user id is set to "0" before a reload with true, which must give an empty list, show
        // the no-data view and leave PAGE_START at 0.
        Data.getInstance().userId = "0";
        fragment.loadData(true);
        assertTrue(Screen.waitFor(() -> main.findViewById(R.id.lyNoData).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, fragment.PAGE_START);
    }

    @Test
    public void logoutAsksFirstAndReturnsToLogin() throws Exception {
        MainActivity main = myPage();
        main.findViewById(R.id.btnLogout).performClick();
        // The dialog is kept before cancelling so the test can check afterwards that it closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screen.screen(main).contains("确定退出账号？"));
        Screen.inDialog("取消").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // After cancel, nothing has finished and nothing has been started.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.btnLogout).performClick();
        // The confirm button's label is not the same word as in the question text.
        Screen.inDialog("确认").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(Screen.next() instanceof LoginActivity);
    }

    @Test
    public void messagesListThisUsersAndHideTheDot() throws Exception {
        MainActivity main = myPage();
        // The dot is shown first, so opening messages has to be what hides it.
        main.showNumVisiable(true);
        main.findViewById(R.id.btnMessage).performClick();
        Activity messages = Screen.next();
        assertEquals(View.GONE, main.findViewById(R.id.viewDot).getVisibility());
        ListView list = list(messages, R.id.listView);
        assertEquals(2, list.getCount());
        assertTrue(rows(list).get(1).startsWith("会议提醒|心血管新进展研讨会即将召开"));

        click(list, 1);
        Activity detail = Screen.next();
        assertTrue(detail instanceof MessageDetailActivity);
        // Row 1 must open the detail page with messageId=2 in the query.
        assertEquals(NetInterface.messagehtml + "?messageId=2", loadedUrl(detail));
        detail.findViewById(R.id.btnBack).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void rankingsSwitchTitleAndList() throws Exception {
        Screen.login("13800000001", "123456").findViewById(R.id.btnScore).performClick();
        Activity score = Screen.next();
        ListView regions = list(score, R.id.listView2);
        ListView people = list(score, R.id.listView1);
        assertEquals("大区榜单", title(score));
        assertEquals(View.VISIBLE, regions.getVisibility());
        assertEquals(View.GONE, people.getVisibility());
        assertEquals("[1|华东大区|402, 2|华北大区|356, 3|华南大区|318]", rows(regions).toString());

        score.findViewById(R.id.lyTab2).performClick();
        assertEquals("总榜单", title(score));
        assertEquals(View.GONE, regions.getVisibility());
        assertEquals(View.VISIBLE, people.getVisibility());
        assertEquals("[1|王强|95, 2|张伟|92, 3|李娜|88, 4|赵敏|79]", rows(people).toString());
    }

    @Test
    public void pushNoticeShowsDotAndBadgeAndOpensItsMessage() throws Exception {
        MainActivity main = (MainActivity) Screen.login("13800000001", "123456");
        assertEquals(View.GONE, main.findViewById(R.id.viewDot).getVisibility());
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", new Intent().putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewDot).getVisibility());

        // Robolectric only records the service start, so the test runs the service by hand and
        // then waits for one notification.
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BadgeIntentService.class.getName(), badge.getComponent().getClassName());
        Robolectric.buildIntentService(BadgeIntentService.class, badge).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Screen.waitFor(() -> shadowOf(manager).size() == 1));
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("您有1条新消息", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The opened action carries a JSON extra, and the detail URL must use its messageId.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", new Intent().putExtra("cn.jpush.android.EXTRA", "{\"messageId\": \"1\"}"));
        Activity detail = Screen.next();
        assertTrue(detail instanceof MessageDetailActivity);
        assertEquals(NetInterface.messagehtml + "?messageId=1", loadedUrl(detail));

        // a notice while no home screen lives (the process started for it): the badge all the same
        MainActivity.mMainActivity = null;
        // With the static home-screen reference cleared, the badge service must still be started.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", new Intent().putExtra("cn.jpush.android.NOTIFICATION_ID", 8));
        assertEquals(BadgeIntentService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void otherPushActionsAreLogged() throws Exception {
        Screen.login("13800000001", "123456");
        // Three other actions are sent, and each must leave one log line of the given level under
        // the receiver's tag.
        push("cn.jpush.android.intent.REGISTRATION", new Intent().putExtra("cn.jpush.android.REGISTRATION_ID", "reg-42"));
        push("cn.jpush.android.intent.CONNECTION", new Intent().putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        push("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK", new Intent().putExtra("cn.jpush.android.EXTRA", "{\"a\": \"b\"}"));
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JIGUANG-Example")) {
            logs.add(item.type + " " + item.msg);
        }
        assertTrue(logs.toString(), logs.contains(Log.DEBUG + " [MyReceiver] 接收Registration Id : reg-42"));
        assertTrue(logs.toString(), logs.contains(Log.WARN + " [MyReceiver]cn.jpush.android.intent.CONNECTION connected state change to true"));
        assertTrue(logs.toString(), logs.contains(Log.DEBUG + " [MyReceiver] 用户收到到RICH PUSH CALLBACK: {\"a\": \"b\"}"));
        // None of these actions may start an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
