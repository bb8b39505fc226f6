/*
 * Drives the meeting screens under Robolectric, starting from a logged-in launcher and going
 * deeper by clicking what a user would click. The helpers at the bottom build on each other:
 * meetings() logs in and opens the meeting list, open() and experts() go on to a meeting's detail
 * and its experts, and picker() and openBooking() reach the expert picker and the booking form.
 * Most new screens are taken from Screen.next() after the click that starts them. Lists are read
 * by asking the adapter for a fresh view of each row, not by reading the children on screen. JUnit
 * runs Screen.quiet() after every test, whether it passed or failed.
 */
package com.dorrenix.salemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrenix.salemgr.ui.ExpertActivity;
import com.dorrenix.salemgr.ui.ExpertAppointmentActivity;
import com.dorrenix.salemgr.ui.MeetingDetailActivity;
import com.dorrenix.salemgr.ui.MeetingExpertActivity;
import com.dorrenix.salemgr.ui.PdfActivity;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Meeting jobs from the launcher: meetings by date, detail, experts, the expert picker, bookings. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

    @After
    public void quiet() throws Exception {
        Screen.quiet();
    }

    @Test
    public void meetingsByDate() throws Exception {
        Activity m = meetings();
        TextView tvYear = m.findViewById(R.id.tvYear), tvMonth = m.findViewById(R.id.tvMonth);
        LocalDate today = LocalDate.now();
        // The Joda pattern "yyyy年" gives the four-digit year followed by the year character, so
        // this checks that the calendar opens on the current year.
        assertEquals(today.toString("yyyy年"), tvYear.getText().toString());
        assertTrue(Screen.waitFor(() -> rows(m, R.id.listView).contains("HY002")));
        assertTrue(rows(m, R.id.listView).contains("心血管新进展研讨会"));
        assertFalse(Screen.screen(m).contains("加载中..."));
        // getCompoundDrawables returns left, top, right and bottom, so index 3 checks that today's
        // cell carries a bottom marker.
        assertTrue(((TextView) cell(m, today.getDayOfMonth())).getCompoundDrawables()[3] != null);
        // A day three days ahead can fall in the next month, and tap() turns the page first in
        // that case.
        tap(m, today.plusDays(3));
        assertTrue(Screen.waitFor(() -> rows(m, R.id.listView).contains("HY003")));
        assertFalse(rows(m, R.id.listView).contains("HY001"));
        // next is the tapped day moved on one month, so it matches the month reached by one more
        // right click in either case. If the tapped day fell in month 2 after leaving month 1, the
        // page is already on month 2 and the click reaches month 3, which next also gives. If the
        // page stayed on month 1, the click reaches month 2.
        LocalDate next = today.plusDays(3).plusMonths(1);
        m.findViewById(R.id.btnMonthRight).performClick();
        // That month is expected to have no meetings, so the empty-state view must show and the
        // list must be hidden.
        assertTrue(Screen.waitFor(() -> m.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, m.findViewById(R.id.listView).getVisibility());
        assertEquals(next.toString("MM月"), tvMonth.getText().toString());
        assertEquals(next.toString("yyyy年"), tvYear.getText().toString());
        // Stepping back one year must change only the year header, which the month assertion below
        // checks.
        m.findViewById(R.id.btnYearLeft).performClick();
        assertEquals(next.minusYears(1).toString("yyyy年"), tvYear.getText().toString());
        assertEquals(next.toString("MM月"), tvMonth.getText().toString());
    }

    @Test
    public void meetingDetail() throws Exception {
        Activity m = meetings();
        Activity d = open(m, "HY001");
        assertTrue(Screen.waitFor(() -> Screen.screen(d).contains("会议地址：北京国际会议中心")));
        assertTrue(Screen.screen(d).contains("会议名称：心血管新进展研讨会"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btnExpert).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btnAccompany).getVisibility());
        d.findViewById(R.id.btnDetail).performClick();
        // The viewer's start is read from the application shadow, which records each started
        // activity.
        Intent pdf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        // Only the end of the URL is checked, so the assertion holds whatever server base the app
        // uses.
        assertTrue(pdf.getStringExtra("fileUrl").endsWith("/files/sample.pdf"));

        Activity d2 = open(m, "HY002");
        assertTrue(Screen.waitFor(() -> Screen.screen(d2).contains("会议编号：HY002")));
        d2.findViewById(R.id.btnDetail).performClick();
        // With no detail file, the screen shows this text and no activity start is recorded, which
        // the null below checks.
        assertTrue(Screen.screen(d2).contains("暂无会议详情"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void finishedMeetingOffersNoBooking() throws Exception {
        // The test skips the launcher and builds the detail screen straight from an Intent that
        // carries a meeting id, so it calls Screen.server() itself first.
        Screen.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingDetailActivity.class).putExtra("meetingId", "4");
        Activity d = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
        assertTrue(Screen.waitFor(() -> Screen.screen(d).contains("会议编号：HY004")));
        // Unlike the meeting in meetingDetail, this one must hide both booking buttons.
        assertEquals(View.GONE, d.findViewById(R.id.btnExpert).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btnAccompany).getVisibility());
    }

    @Test
    public void meetingExperts() throws Exception {
        Activity e = experts("HY001");
        assertEquals(View.VISIBLE, e.findViewById(R.id.btnAddExpert).getVisibility());
        // The booking screen must arrive with appointment id "1" and with its fields filled from
        // that booking.
        Activity a = openBooking(e, "王建国");
        assertEquals("1", a.getIntent().getStringExtra("appointmentId"));
        assertTrue(Screen.waitFor(() -> text(a, R.id.tvRoomType).equals("标准间")));
        assertEquals("北京协和医院", text(a, R.id.tvHospital));
        assertEquals("上海虹桥站", text(a, R.id.etGoStartAddr));
        // image() compares the resource id the drawable was made from, so a checkbox's state is
        // read from which icon it shows.
        assertEquals(R.drawable.ckon, image(a, R.id.ivRecvOff));
        e.findViewById(R.id.btnAddExpert).performClick();
        assertTrue(Screen.next() instanceof ExpertActivity);
    }

    @Test
    public void pickExpert() throws Exception {
        Activity p = picker(experts("HY001"));
        ListView lv = p.findViewById(R.id.lv_contact);
        // rows() joins a row's texts with a space and ends each row with '|'. A row showing a
        // section letter before a name therefore reads as "C name|", and a row with no letter
        // holds the name only.
        assertTrue(Screen.waitFor(() -> rows(p, R.id.lv_contact).equals("C 陈静|H 黄志强|L 李明|刘洋|S 孙丽|W 王建国|Z 张华|赵磊|")));
        // Search keys are typed in Latin letters: "li" must leave three rows, "jianguo" one, and
        // "zzz" none, which brings up the no-contact view.
        search(p, "li");
        assertTrue(Screen.waitFor(() -> rows(p, R.id.lv_contact).equals("李明|刘洋|孙丽|")));
        search(p, "jianguo");
        assertTrue(Screen.waitFor(() -> rows(p, R.id.lv_contact).equals("王建国|")));
        search(p, "zzz");
        assertTrue(Screen.waitFor(() -> p.findViewById(R.id.tv_no_contact).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, lv.getVisibility());
        search(p, "");
        assertTrue(Screen.waitFor(() -> p.findViewById(R.id.qib).getVisibility() == View.VISIBLE));

        for (String letter : new String[] {"L", "C"}) {
            // The drag lands in the middle of the letter's slot on the 27-symbol bar ('#' then A
            // to Z). For "L", at index 12, the fraction is 12.5/27, about 0.463; for "C" it is
            // 3.5/27, about 0.130.
            Screen.drag(p.findViewById(R.id.qib), ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f) / 27, 0);
            assertEquals(letter, text(p, R.id.tv_center));
            Screen.settle(100);
            // In the full list the L section starts at row 2 (after the C and H rows) and the C
            // section at row 0.
            assertEquals(letter.equals("L") ? 2 : 0, lv.getFirstVisiblePosition());
        }

        // Row 1 of the full list must start a booking with type 1 and expert id "8".
        click(lv, 1);
        Intent intent = Screen.next().getIntent();
        assertEquals(ExpertAppointmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals("8", intent.getStringExtra("expertId"));
    }

    @Test
    public void rowTappedWhileASearchRunsIsTheOneShown() throws Exception {
        List<Runnable> searches = new ArrayList<>();
        // Async tasks are added to searches instead of running, so the test decides when each
        // search runs.
        ShadowPausedAsyncTask.overrideExecutor(searches::add);
        Activity p = picker(experts("HY001"));
        ListView lv = p.findViewById(R.id.lv_contact);
        search(p, "li");
        // Running the queued task lets the "li" result reach the list before the next search is
        // typed.
        searches.remove(0).run();
        assertTrue(Screen.waitFor(() -> rows(p, R.id.lv_contact).equals("李明|刘洋|孙丽|")));
        search(p, "jianguo");
        searches.remove(0).run(); // its result is not on the screen yet
        // Position 2 is the third row of the "li" result still on screen. The booking must carry
        // that row's expert id, not one from the newer "jianguo" result.
        click(lv, 2);
        assertEquals("7", Screen.next().getIntent().getStringExtra("expertId"));
    }

    @Test
    public void bookExpert() throws Exception {
        Activity e = experts("HY001");
        // The row count is taken first so the end of the test can check that exactly one row was
        // added.
        int before = ((ListView) e.findViewById(R.id.listView)).getAdapter().getCount();
        Activity p = picker(e);
        assertTrue(Screen.waitFor(() -> rows(p, R.id.lv_contact).contains("赵磊")));
        click(p.findViewById(R.id.lv_contact), 0);
        Activity a = Screen.next();
        assertTrue(Screen.waitFor(() -> text(a, R.id.tvName).equals("陈静")));
        assertEquals("浙江大学附属第一医院", text(a, R.id.tvHospital));
        // Pressing "off" swaps the two accommodation icons: the on box now shows ckoff and the off
        // box ckon.
        a.findViewById(R.id.btnAccommodationOff).performClick();
        assertEquals(R.drawable.ckoff, image(a, R.id.ivAccommodationOn));
        assertEquals(R.drawable.ckon, image(a, R.id.ivAccommodationOff));
        // Pressing off and then on must leave the on box checked, so the last press wins.
        a.findViewById(R.id.btnSendOff).performClick();
        a.findViewById(R.id.btnSendOn).performClick();
        assertEquals(R.drawable.ckon, image(a, R.id.ivSendOn));
        a.findViewById(R.id.tvRoomType).performClick();
        // The room types appear in a popup whose content is a ListView; clicking row 1 picks the
        // second type.
        ListView rooms = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(rooms, 1);
        assertEquals("双人间", text(a, R.id.tvRoomType));
        a.findViewById(R.id.tvInDate).performClick();
        // Accepting the date picker without changes keeps today, shown in the form
        // LocalDate.toString() gives (yyyy-MM-dd).
        Screen.inDialog("确定").performClick(); // OK in the date picker
        assertEquals(LocalDate.now().toString(), text(a, R.id.tvInDate));
        a.findViewById(R.id.tvGoStartTime).performClick();
        Screen.inDialog("确定").performClick();
        // Accepting the time picker must give hours and minutes with two digits each.
        assertTrue(text(a, R.id.tvGoStartTime).matches("\\d\\d:\\d\\d"));
        ((TextView) a.findViewById(R.id.etGoBusNum)).setText("K88");
        a.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Screen.waitFor(() -> Screen.screen(a).contains("预约成功")));
        // Moves the main looper clock on by 300 ms before checking isFinishing, so that a finish
        // posted with a delay of up to that long has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(a.isFinishing());
        // Results are passed up one level at a time, from the booking to the picker and then from
        // the picker to the expert list, in that order.
        returnResult(p, a);
        assertTrue(p.isFinishing());
        returnResult(e, p);
        assertTrue(Screen.waitFor(() -> rows(e, R.id.listView).contains("陈静 教授")));
        assertEquals(before + 1, ((ListView) e.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void editedBookingIsStoredUnderItsId() throws Exception {
        Activity e = experts("HY001");
        int before = ((ListView) e.findViewById(R.id.listView)).getAdapter().getCount();
        Activity a = openBooking(e, "王建国");
        assertTrue(Screen.waitFor(() -> text(a, R.id.tvRoomType).equals("标准间")));
        // The bus number is built from the uptime, so the later check cannot pass on a value left
        // over from another test.
        String busNum = "G" + SystemClock.uptimeMillis();
        ((TextView) a.findViewById(R.id.etGoBusNum)).setText(busNum);
        a.findViewById(R.id.btnSubmit).performClick();
        // Saving an existing booking must show the edit-success text rather than the new-booking
        // text seen in bookExpert.
        assertTrue(Screen.waitFor(() -> Screen.screen(a).contains("修改成功")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        returnResult(e, a);
        Screen.settle(300);
        // The count must stay the same: an edit replaces a row and does not add one.
        assertEquals(before, ((ListView) e.findViewById(R.id.listView)).getAdapter().getCount());
        // Reopening the same row must load the new number, which shows the edit was stored under
        // that booking.
        Activity again = openBooking(e, "王建国");
        assertTrue(Screen.waitFor(() -> text(again, R.id.etGoBusNum).equals(busNum)));
    }

    @Test
    public void overdueBookingIsReadOnly() throws Exception {
        Activity e = experts("HY002");
        // For this meeting the add button must be hidden.
        assertEquals(View.GONE, e.findViewById(R.id.btnAddExpert).getVisibility());
        Activity a = openBooking(e, "张华");
        assertTrue(Screen.waitFor(() -> text(a, R.id.etBackBusNum).equals("MU5102")));
        assertEquals(View.GONE, a.findViewById(R.id.btnSubmit).getVisibility());
        assertFalse(a.findViewById(R.id.etBackBusNum).isFocusable());
        // In this read-only state, pressing "off" must leave the on box checked.
        a.findViewById(R.id.btnAccommodationOff).performClick();
        assertEquals(R.drawable.ckon, image(a, R.id.ivAccommodationOn));
        // The latest dialog is recorded before the date field is clicked; finding the same one
        // afterwards shows no date picker opened.
        Dialog latest = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.tvInDate).performClick();
        assertEquals(latest, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bookAccompaniment() throws Exception {
        Activity m = meetings();
        tap(m, LocalDate.now().plusDays(3));
        Activity d = open(m, "HY003");
        assertTrue(Screen.waitFor(() -> d.findViewById(R.id.btnAccompany).getVisibility() == View.VISIBLE));
        d.findViewById(R.id.btnAccompany).performClick();
        Activity a = Screen.next();
        // An accompaniment uses the booking screen, with its title changed and both expert
        // sections hidden.
        assertEquals("陪同预约", text(a, R.id.tvMenuTitle));
        assertEquals(View.GONE, a.findViewById(R.id.lyExpertInfo).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lyExpertInfoTitle).getVisibility());
        // The screen is given time to load before the return bus field is checked for being empty.
        Screen.settle(500);
        assertEquals("", text(a, R.id.etBackBusNum));
        a.findViewById(R.id.btnRecvOff).performClick();
        ((TextView) a.findViewById(R.id.etBackBusNum)).setText("D9");
        a.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Screen.waitFor(() -> Screen.screen(a).contains("预约成功")));

        // Pressing the button again opens a new booking screen, which must load the saved return
        // number and the checked receive box.
        d.findViewById(R.id.btnAccompany).performClick();
        Activity again = Screen.next();
        assertTrue(Screen.waitFor(() -> text(again, R.id.etBackBusNum).equals("D9")));
        assertEquals(R.drawable.ckon, image(again, R.id.ivRecvOff));
    }

    // --- the user's way in ---

    private static Activity meetings() throws Exception {
        // Logs in, opens the meeting list and waits for its first meeting, so callers start from a
        // loaded list.
        Activity main = Screen.login("13800000001", "123456");
        main.findViewById(R.id.btnMeeting).performClick();
        Activity m = Screen.next();
        assertTrue(Screen.waitFor(() -> rows(m, R.id.listView).contains("HY001")));
        return m;
    }

    private static Activity experts(String meetingNo) throws Exception {
        Activity d = open(meetings(), meetingNo);
        // The expert button is waited for before it is clicked, since it is checked while the
        // detail screen is still loading.
        assertTrue(Screen.waitFor(() -> d.findViewById(R.id.btnExpert).getVisibility() == View.VISIBLE));
        d.findViewById(R.id.btnExpert).performClick();
        Activity e = Screen.next();
        assertTrue(e instanceof MeetingExpertActivity);
        // Unlike the other waits, this result is not asserted, so an empty expert list does not
        // fail here; the short settle follows either way.
        Screen.waitFor(() -> ((ListView) e.findViewById(R.id.listView)).getAdapter().getCount() > 0);
        Screen.settle(200);
        return e;
    }

    private static Activity picker(Activity e) throws Exception {
        e.findViewById(R.id.btnAddExpert).performClick();
        return Screen.next();
    }

    /** Opens the meeting whose row shows the given text. */
    private static Activity open(Activity m, String text) throws Exception {
        ListView lv = m.findViewById(R.id.listView);
        // Waits until a row holds the text, then clicks the first such row.
        assertTrue(Screen.waitFor(() -> row(lv, text) >= 0));
        click(lv, row(lv, text));
        return Screen.next();
    }

    private static Activity openBooking(Activity e, String name) throws Exception {
        ListView lv = e.findViewById(R.id.listView);
        assertTrue(Screen.waitFor(() -> row(lv, name) >= 0));
        // getView builds a new, detached row, and clicking its lyBtn1 runs whatever listener the
        // adapter put on that view.
        lv.getAdapter().getView(row(lv, name), null, lv).findViewById(R.id.lyBtn1).performClick();
        return Screen.next();
    }

    /** Taps the given day in the calendar, turning to the next month first when it lies there. */
    private static void tap(Activity m, LocalDate day) throws Exception {
        // Only the month is compared, so the helper handles a day in the next month only.
        if (day.getMonthOfYear() != LocalDate.now().getMonthOfYear()) {
            m.findViewById(R.id.btnMonthRight).performClick();
            assertTrue(Screen.waitFor(() -> m.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE));
        }
        cell(m, day.getDayOfMonth()).performClick();
    }

    private static View cell(Activity m, int day) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches parts of texts, so "1" also finds "11" and "21"; the loop
        // keeps the first exact match.
        m.findViewById(R.id.ncalendar).findViewsWithText(found, String.valueOf(day), View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(String.valueOf(day))) return v;
        throw new AssertionError("no day " + day);
    }

    private static void search(Activity p, String key) {
        ((TextView) p.findViewById(R.id.et_search)).setText(key);
    }

    /** Hands the finished child's result to its parent, as the system does. */
    private static void returnResult(Activity parent, Activity child) {
        // The parent gets the child's starting intent, result code and result data, as
        // onActivityResult would.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    // --- reading the screen ---

    /** The list's rows as "texts|texts|...". */
    private static String rows(Activity a, int id) {
        ListView lv = a.findViewById(id);
        StringBuilder b = new StringBuilder();
        // An empty adapter gives "", and each row ends with '|', including the last.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) b.append(String.join(" ", rowTexts(lv, i))).append('|');
        return b.toString();
    }

    private static int row(ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Returns the first row whose joined text contains the given text, or -1 when none
            // does.
            if (String.join(" ", rowTexts(lv, i)).contains(text)) return i;
        }
        return -1;
    }

    private static java.util.List<String> rowTexts(ListView lv, int i) {
        return Screen.texts(lv.getAdapter().getView(i, null, lv));
    }

    private static void click(ListView lv, int i) {
        // Unlike the same helper in MyPageTest, this one passes the list's own item id for the
        // position.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getItemIdAtPosition(i));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int image(Activity a, int id) {
        // Reads the drawable's source resource id through its Robolectric shadow.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
