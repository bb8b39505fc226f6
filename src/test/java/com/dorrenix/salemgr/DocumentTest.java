/*
 * Tests the document side of the app: the four VisitActivity sections with their filter pickers
 * and two search buttons, paging by dragging the refresh layout, opening each type of document,
 * download requests and questions. Most tests log in once through section(), which keeps
 * MainActivity in a field, and then move on with open() or row(). Each of these takes the activity
 * that Screen.next() reports and waits until the latest dialog is closed. Rows are built from the
 * list's adapter, not read from the views on screen. Backend failures are produced with
 * Screen.intercept, and the test that sets it resets it to null at the end.
 */
package com.dorrenix.salemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorrenix.salemgr.config.Define;
import com.dorrenix.salemgr.ui.DetailActivity;
import com.dorrenix.salemgr.ui.PPTActivity;
import com.dorrenix.salemgr.ui.PdfActivity;
import com.dorrenix.salemgr.ui.VideoAcitivity;
import com.dorrenix.salemgr.ui.VideoDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Document jobs from the launcher: sections, filters, paging, documents, download requests, questions. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    /**
     * The logged-in home screen. JUnit creates a new instance for every test, so each test logs in
     * at most once.
     */
    private Activity main;

    /** Logs in and opens a VisitActivity section from the home screen, its first page loaded. */
    private Activity section(int button) throws Exception {
        if (main == null) main = Screen.login("13800000001", "123456");
        return open(main, button);
    }

    /** Clicks the view and returns the screen it opens, once its loading indicator is gone. */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        Activity next = Screen.next();
        // Waiting for the indicator to close means the new screen's first load is finished before
        // the checks run.
        loaded();
        return next;
    }

    private static Activity row(Activity from, int position) throws Exception {
        ListView list = from.findViewById(R.id.listview);
        // The position is passed as the row id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Activity next = Screen.next();
        loaded();
        return next;
    }

    private static void loaded() throws Exception {
        // Done when no dialog has been shown yet or the latest one is closed.
        assertTrue(Screen.waitFor(() -> {
            Dialog hud = ShadowDialog.getLatestDialog();
            return hud == null || !hud.isShowing();
        }));
    }

    private static void search(Activity a, int button) throws Exception {
        a.findViewById(button).performClick();
        loaded();
    }

    /** Opens a filter picker and taps the entry with this label. */
    private static void pick(Activity a, int id, String label) {
        a.findViewById(id).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The picker's content view is taken to be the ListView itself.
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared to the label with equals, so the adapter's items must be the
            // label strings themselves.
            if (label.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // Picking an entry closes the picker.
                assertFalse(popup.isShowing());
                return;
            }
        }
        fail("no " + label);
    }

    /** The texts of one view of each row of the list. */
    private static List<String> rows(Activity a, int id) {
        ListView list = a.findViewById(R.id.listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are built from the adapter, so rows that are not on screen are counted too.
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger's drag of dy pixels over the refresh layout. */
    private static void drag(Activity a, float dy) throws Exception {
        Screen.drag(a.findViewById(R.id.refresh), 0.5f, dy);
        // Gives the drag time to take effect before the caller checks the list.
        Screen.settle(100);
    }

    /**
     * The ten titles of the first section's first page, in the order the server sends them.
     */
    private static final List<String> SECTION1 = Arrays.asList("心安片产品介绍", "心安片临床研究摘要", "心安片拜访话术培训",
            "降糖宁胶囊产品介绍", "降糖宁胶囊说明书", "降糖宁胶囊用药视频", "清肺颗粒产品介绍", "清肺颗粒临床研究",
            "心内科拜访要点", "内分泌科拜访要点");

    @After
    public void quiet() throws Exception {
        Screen.quiet();
    }

    @Test
    public void browseSectionWithFiltersAndSearches() throws Exception {
        Activity visit = section(R.id.btnVisit1);
        assertEquals("拜访厅", text(visit, R.id.tvMenuTitle));
        assertEquals(SECTION1, rows(visit, R.id.tvTitle));
        assertEquals("产品手册", rows(visit, R.id.tvAttrName).get(0));

        pick(visit, R.id.tvProduct, "心安片");
        pick(visit, R.id.tvKeyword, "心内科");
        pick(visit, R.id.tvAttr, "培训资料");
        // Picking alone does not reload the list; only a search applies the filters.
        assertEquals(SECTION1, rows(visit, R.id.tvTitle));
        search(visit, R.id.btnSearch2);
        assertEquals(Arrays.asList("心安片拜访话术培训", "心内科拜访要点"), rows(visit, R.id.tvTitle));

        // search 1: the keyword alone, the filters dropped
        ((TextView) visit.findViewById(R.id.etKey)).setText("拜访要点");
        search(visit, R.id.btnSearch1);
        // 呼吸科拜访要点 is the eleventh document and is not on the loaded page, so this search runs on
        // the server over every document, not over the rows already shown.
        assertEquals(Arrays.asList("心内科拜访要点", "内分泌科拜访要点", "呼吸科拜访要点"), rows(visit, R.id.tvTitle));
        // All three pickers are back to their default labels.
        assertEquals("产品 科室 文件类型", text(visit, R.id.tvProduct) + " " + text(visit, R.id.tvKeyword) + " " + text(visit, R.id.tvAttr));

        // search 2: the keyword cleared, the filters kept
        pick(visit, R.id.tvProduct, "清肺颗粒");
        search(visit, R.id.btnSearch2);
        assertEquals("", text(visit, R.id.etKey));
        assertEquals(Arrays.asList("清肺颗粒产品介绍", "清肺颗粒临床研究", "呼吸科拜访要点"), rows(visit, R.id.tvTitle));
        // Picking the default label 产品 clears the product filter, so the unfiltered first page
        // returns.
        pick(visit, R.id.tvProduct, "产品");
        search(visit, R.id.btnSearch2);
        assertEquals(SECTION1, rows(visit, R.id.tvTitle));
    }

    @Test
    public void pullUpAppendsNextPageAndPullDownRefreshes() throws Exception {
        Activity visit = section(R.id.btnVisit1);
        ListView list = visit.findViewById(R.id.listview);
        // One page holds ten rows.
        assertEquals(10, list.getCount());
        // Drags up until the list cannot scroll any further, at most 30 times; one more drag past
        // the end then asks for the next page.
        for (int i = 0; i < 30 && list.canScrollVertically(1); i++) drag(visit, -150);
        assertFalse(list.canScrollVertically(1));
        drag(visit, -150);
        // The second page adds a single row, the eleventh document.
        assertTrue(Screen.waitFor(() -> list.getCount() == 11));
        assertEquals(SECTION1, rows(visit, R.id.tvTitle).subList(0, 10));
        assertEquals("呼吸科拜访要点", rows(visit, R.id.tvTitle).get(10));

        // Back at the top, one more pull down reloads the first page, which replaces the eleven
        // rows with ten.
        for (int i = 0; i < 30 && list.canScrollVertically(-1); i++) drag(visit, 150);
        drag(visit, 150);
        assertTrue(Screen.waitFor(() -> list.getCount() == 10));
        assertEquals(SECTION1, rows(visit, R.id.tvTitle));
    }

    @Test
    public void otherSectionsShowTheirRowsAndPickers() throws Exception {
        Activity visit = section(R.id.btnVisit3);
        assertEquals("战况报", text(visit, R.id.tvMenuTitle));
        // The third section hides the product filter and lists activity types instead.
        assertEquals(View.GONE, visit.findViewById(R.id.lyProduct).getVisibility());
        assertEquals(Arrays.asList("科室会", "城市会"), rows(visit, R.id.tvAttrName));
        pick(visit, R.id.tvActiveType, "城市会");
        search(visit, R.id.btnSearch2);
        assertEquals(Arrays.asList("华东大区城市会战报"), rows(visit, R.id.tvTitle));
        pick(visit, R.id.tvDepartment, "华北大区");
        search(visit, R.id.btnSearch2);
        // Activity type and department together match nothing, so the list ends up empty.
        assertEquals(0, rows(visit, R.id.tvTitle).size());
        // Resetting the activity type to its label keeps the department filter, so only that
        // department's report remains.
        pick(visit, R.id.tvActiveType, "活动类型");
        search(visit, R.id.btnSearch2);
        assertEquals(Arrays.asList("华北大区科室会战报"), rows(visit, R.id.tvTitle));
        visit.finish();

        visit = section(R.id.btnVisit4);
        assertEquals("医事部", text(visit, R.id.tvMenuTitle));
        assertEquals(Arrays.asList("指南共识", "研究文献"), rows(visit, R.id.tvAttrName));
        pick(visit, R.id.tvLiterature, "研究文献");
        search(visit, R.id.btnSearch2);
        assertEquals(Arrays.asList("2型糖尿病研究文献综述"), rows(visit, R.id.tvTitle));
    }

    @Test
    public void openDocumentsByType() throws Exception {
        Activity visit = section(R.id.btnVisit1);

        Activity detail = row(visit, 0);
        assertTrue(detail instanceof DetailActivity);
        // The loaded URL is fetched directly with java.net.URL, so the test checks the HTML the
        // server actually serves.
        String page = shadowOf((WebView) detail.findViewById(R.id.mWebView)).getLastLoadedUrl();
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(page, new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h2>心安片产品介绍</h2>"));
        }
        detail.finish();

        Activity pdf = row(visit, 1);
        assertTrue(pdf instanceof PdfActivity);
        // pdfView shows text only once a file has loaded.
        assertEquals("", text(pdf, R.id.pdfView)); // the download waits for the storage permission
        Screen.allow(pdf);
        assertTrue(Screen.waitFor(() -> "加载完成".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("PDF: 2 pages, sample.pdf", text(pdf, R.id.pdfView));
        pdf.finish();

        Activity ppt = row(visit, 2);
        assertTrue(ppt instanceof PPTActivity);
        String fileUrl = ppt.getIntent().getStringExtra("fileUrl");
        assertTrue(fileUrl.endsWith("/files/sample.pdf"));
        // The PPT screen loads an online viewer page and passes the file URL, URL-encoded as
        // UTF-8, as its src parameter.
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=" + URLEncoder.encode(fileUrl, "utf8"),
                shadowOf((WebView) ppt.findViewById(R.id.mWebView)).getLastLoadedUrl());
        ppt.finish();

        // Row 5 is the video document; its detail screen shows the title and introduction and
        // loads a cover image before the player is opened.
        Activity video = row(visit, 5);
        assertTrue(video instanceof VideoDetailActivity);
        assertEquals("降糖宁胶囊用药视频", text(video, R.id.tvTitle));
        assertEquals("三分钟了解降糖宁胶囊的正确服用方法。", text(video, R.id.tvIntroduce));
        assertTrue(Screen.waitFor(() -> ((ImageView) video.findViewById(R.id.ivImg)).getDrawable() != null));
        Activity player = open(video, R.id.ivPlay);
        assertTrue(player instanceof VideoAcitivity);
        ShadowVideoView shadow = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertTrue(shadow.getVideoURIString().endsWith("/files/sample.mp4"));
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void aMissingPdfFailsAndClosesItsIndicator() throws Exception {
        Screen.server();
        // A file URL on the same host as the service, for a file the server does not have.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class)
                .putExtra("fileUrl", Define.SERVICE_URL.replace("/service/", "/files/missing.pdf"));
        Activity pdf = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        Screen.allow(pdf);
        assertTrue(Screen.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        // The loading indicator must close after a failure too.
        loaded();
        assertEquals("", text(pdf, R.id.pdfView));
    }

    @Test
    public void listsEndTheirRefreshWhenALoadFails() throws Exception {
        Activity visit = section(R.id.btnVisit4);
        Activity all = open(visit, R.id.tvQuestionList);
        // main is set by the section() call just above.
        Activity mine = open(main, R.id.btnMyQuestion);
        main.findViewById(R.id.tabMy).performClick();
        // Switching to the My tab creates main's refresh layout and its rows; waiting for both
        // avoids a missing view or pulling an empty page.
        assertTrue(Screen.waitFor(() -> main.findViewById(R.id.refresh) != null && !Screen.texts(main.findViewById(R.id.lyMy)).isEmpty()));
        View[] lists = {visit.findViewById(R.id.refresh), all.findViewById(R.id.refresh), mine.findViewById(R.id.refresh), main.findViewById(R.id.refresh)};
        // From here every request fails with an IOException, and each list shows that exception's
        // message in a toast.
        Screen.intercept(chain -> {
            throw new IOException("offline");
        });
        for (View list : lists) {
            pullDown(list);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("offline"));
        }
        // Now every request gets a 200 reply that carries an error code and a message.
        Screen.intercept(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\": \"101\", \"msg\": \"服务繁忙\"}")).build());
        for (int i = 0; i < lists.length; i++) {
            pullDown(lists[i]);
            // Only the first two lists, the section and all questions, are checked for the message
            // on screen; the others only need their refresh to end.
            assertTrue(i > 1 || Screen.screen(all).contains("服务繁忙")); // a section and all questions show the server's message
        }
        // Passing null removes the interception so that later requests reach the server again.
        Screen.intercept(null);
    }

    /** Pulls the list down at its top and waits for its loading indicator to go. */
    private static void pullDown(View refresh) throws Exception {
        Screen.drag(refresh, 0.5f, 150);
        // The refresh layout's second child is taken as the indicator at its top; it must show
        // right after the drag and hide once the load ends, whether the load failed or not.
        View top = ((ViewGroup) refresh).getChildAt(1);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertTrue(Screen.waitFor(() -> top.getVisibility() == View.GONE));
    }

    @Test
    public void requestDownloadShowsPendingThenInMyPage() throws Exception {
        Activity visit = section(R.id.btnVisit1);
        // Row 6 of SECTION1 is 清肺颗粒产品介绍, which the My tab's download list must show later.
        Activity detail = row(visit, 6);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnReqDownload).getVisibility());
        assertEquals("申请下载", text(detail, R.id.btnReqDownloadText));
        detail.findViewById(R.id.btnReqDownload).performClick();
        // The label changes only after the server has stored the request.
        assertTrue(Screen.waitFor(() -> "审核中".equals(text(detail, R.id.btnReqDownloadText))));
        detail.finish();

        // the stored state, on opening again
        Activity again = row(visit, 6);
        assertEquals("审核中", text(again, R.id.btnReqDownloadText));
        again.finish();
        visit.finish();

        main.findViewById(R.id.tabMy).performClick();
        assertTrue(Screen.waitFor(() -> Screen.texts(main.findViewById(R.id.listview)).contains("清肺颗粒产品介绍")));
        ListView downloads = main.findViewById(R.id.listview);
        // The row is found by its title, because other requests may be listed before it.
        int i = rows(main, R.id.tvTitle).indexOf("清肺颗粒产品介绍");
        View row = downloads.getAdapter().getView(i, null, downloads);
        assertEquals("审核中", ((TextView) row.findViewById(R.id.tvState)).getText().toString());
        assertEquals("清肺颗粒", ((TextView) row.findViewById(R.id.tvProductName)).getText().toString());
    }

    @Test
    public void requestButtonFollowsCanDownloadAndState() throws Exception {
        Activity visit = section(R.id.btnVisit1);
        // canDownload "0": no button
        Activity detail = row(visit, 3);
        assertEquals(View.GONE, detail.findViewById(R.id.btnReqDownload).getVisibility());
        detail.finish();

        // an approved request (state 2)
        Activity approved = row(visit, 0);
        assertEquals("允许下载", text(approved, R.id.btnReqDownloadText));
        approved.finish();

        // PPTActivity loads its state too, and requests in state 0
        Activity ppt = row(visit, 2);
        assertEquals(View.VISIBLE, ppt.findViewById(R.id.btnReqDownload).getVisibility());
        assertEquals("申请下载", text(ppt, R.id.btnReqDownloadText));
        ppt.findViewById(R.id.btnReqDownload).performClick();
        assertTrue(Screen.waitFor(() -> "审核中".equals(text(ppt, R.id.btnReqDownloadText))));
        ppt.finish();

        // a refused request (state 3) ignores the click
        Activity pdf = row(visit, 4);
        assertEquals("不允许下载", text(pdf, R.id.btnReqDownloadText));
        // The latest dialog is kept so the test can show that the click opens no new one, meaning
        // no request starts.
        Dialog hud = ShadowDialog.getLatestDialog();
        pdf.findViewById(R.id.btnReqDownload).performClick();
        assertTrue(hud == ShadowDialog.getLatestDialog());
    }

    @Test
    public void askQuestionRefusesThenStoresIt() throws Exception {
        Activity visit = section(R.id.btnVisit4);
        TextView title = visit.findViewById(R.id.etQuestionTitle);
        // The first two refusals are checks on the device, visible right after the click.
        visit.findViewById(R.id.btnQuestion).performClick();
        assertTrue(Screen.screen(visit).contains("请输入提问内容"));
        title.setText("清肺颗粒可否长期服用？");
        visit.findViewById(R.id.btnQuestion).performClick();
        assertTrue(Screen.screen(visit).contains("请选择产品"));

        pick(visit, R.id.tvSelQuestionProduct, "清肺颗粒");
        visit.findViewById(R.id.btnQuestion).performClick();
        // The field clears only after the server has stored the question.
        assertTrue(Screen.waitFor(() -> title.getText().length() == 0));
        assertTrue(Screen.screen(visit).contains("提问成功，请等待专家解答"));

        // stored with its product
        Activity all = open(visit, R.id.tvQuestionList);
        pick(all, R.id.tvProduct, "清肺颗粒");
        search(all, R.id.btnSearch);
        // Titles are listed with a Q： prefix.
        assertTrue(rows(all, R.id.tvTitle).contains("Q：清肺颗粒可否长期服用？"));
        all.finish();
        visit.finish();

        Activity mine = open(main, R.id.btnMyQuestion);
        assertTrue(rows(mine, R.id.tvTitle).contains("Q：清肺颗粒可否长期服用？"));
    }

    @Test
    public void allQuestionsByKeyAndProduct() throws Exception {
        Activity all = open(section(R.id.btnVisit4), R.id.tvQuestionList);
        List<String> titles = rows(all, R.id.tvTitle);
        assertTrue(titles.containsAll(Arrays.asList("Q：心安片能否与阿司匹林联用？", "Q：清肺颗粒适用于哪些人群？")));
        // tvNum counts the rows; for example, the single match below gives 提问（1）.
        assertEquals("提问（" + titles.size() + "）", text(all, R.id.tvNum));

        ((TextView) all.findViewById(R.id.etKey)).setText("阿司匹林");
        search(all, R.id.btnSearch);
        assertEquals(Arrays.asList("Q：心安片能否与阿司匹林联用？"), rows(all, R.id.tvTitle));
        assertEquals("提问（1）", text(all, R.id.tvNum));

        ((TextView) all.findViewById(R.id.etKey)).setText("");
        pick(all, R.id.tvProduct, "降糖宁胶囊");
        search(all, R.id.btnSearch);
        titles = rows(all, R.id.tvTitle);
        assertTrue(titles.contains("Q：降糖宁胶囊的常见不良反应有哪些？"));
        assertFalse(titles.contains("Q：心安片能否与阿司匹林联用？"));
        assertEquals("提问（" + titles.size() + "）", text(all, R.id.tvNum));
    }

    @Test
    public void myQuestionsAreThisUsersWithAnswers() throws Exception {
        // Logs in directly, not through section(), because only the home screen is needed.
        main = Screen.login("13800000001", "123456");
        Activity mine = open(main, R.id.btnMyQuestion);
        List<String> titles = rows(mine, R.id.tvTitle);
        // Another user's question does not appear in this list.
        assertFalse(titles.contains("Q：清肺颗粒适用于哪些人群？"));
        ListView list = mine.findViewById(R.id.listview);
        View answered = list.getAdapter().getView(titles.indexOf("Q：心安片能否与阿司匹林联用？"), null, list);
        // An answered question shows its answer layer and an unanswered one hides it.
        assertEquals(View.VISIBLE, answered.findViewById(R.id.layerAnswer1).getVisibility());
        assertEquals("A：可以联用，但需监测出血风险，具体遵医嘱。", ((TextView) answered.findViewById(R.id.tvAnswer)).getText().toString());
        View open = list.getAdapter().getView(titles.indexOf("Q：降糖宁胶囊的常见不良反应有哪些？"), null, list);
        assertEquals(View.GONE, open.findViewById(R.id.layerAnswer1).getVisibility());
    }
}
