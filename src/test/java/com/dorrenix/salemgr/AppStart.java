/*
 * Plays a user's session, given in the steps system property, against the running app one step at
 * a time, and reports what each step leaves behind. start() keeps its own stack of activities.
 * After every step, show() pushes each activity that Screen.next() reports, pops the finished ones
 * and hands their results down, so each step acts on the top of the stack. Views are found by id
 * name, with a showing dialog searched first, or by visible text, with a showing popup and then a
 * dialog searched first. show() prints the screen's texts, a new toast, an ungranted permission
 * request and media URLs, and saves a PNG numbered by step.
 */
package com.dorrenix.salemgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorrenix.salemgr.ui.LoginActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host would: the backend stand-in, then the launcher LoginActivity in Robolectric.
 * -Dsteps="type etMobile 13800000001; click btnLogin; tap 确认; item lvList 0; drag refresh 0.5 -150; back; wait 1000"
 * plays a user's part ("allow" answers a permission request), and "push NOTIFICATION_OPENED {...}" the push service's (a
 * broadcast to MyReceiver); after each step it prints the texts on the screen, the step's toast, a pending permission request,
 * the web views' URLs and video URIs, and writes target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Activities in start order; steps act on the last one. The first one, the login screen, is
     * never popped.
     */
    private final List<Activity> stack = new ArrayList<>();
    /**
     * The notification id for the next push step, starting at 1; show()'s parameter of the same
     * name hides this field inside that method.
     */
    private int n = 1;
    /**
     * The toast count already reported, so that each step prints only a toast it caused itself.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        Screen.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        stack.add(Robolectric.buildActivity(LoginActivity.class, launcher).setup().get());
        show(0, "start");
        // Steps are separated by semicolons. An unset property gives a single empty step, which is
        // skipped, so only the start screen is shown.
        String[] steps = System.getProperty("steps", "").split(";");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i].trim();
            if (step.isEmpty()) continue;
            // Split into at most three words, and the third keeps its spaces; for example, "drag
            // refresh 0.5 -150" gives "drag", "refresh" and "0.5 -150".
            String[] word = step.split(" ", 3);
            Activity top = stack.get(stack.size() - 1);
            // A type step without text clears the field. A tap step takes everything after "tap "
            // as the text to look for, spaces included.
            if (word[0].equals("type")) ((TextView) find(top, word[1])).setText(word.length > 2 ? word[2] : "");
            else if (word[0].equals("click")) find(top, word[1]).performClick();
            else if (word[0].equals("tap")) tap(byText(top, step.substring(4)));
            else if (word[0].equals("item")) {
                AdapterView<?> list = (AdapterView<?>) find(top, word[1]);
                int position = Integer.parseInt(word[2]);
                // The row view is built from the adapter, and its row id is looked up by position.
                list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
            } else if (word[0].equals("push")) {
                // The action name is the push service's intent prefix plus the given word, and the
                // broadcast is limited to this app's package.
                Intent push = new Intent("cn.jpush.android.intent." + word[1]).addCategory(top.getPackageName()).setPackage(top.getPackageName());
                push.putExtra("cn.jpush.android.NOTIFICATION_ID", n++);
                if (word.length > 2) push.putExtra("cn.jpush.android.EXTRA", word[2]);
                top.sendBroadcast(push);
            } else if (word[0].equals("drag")) {
                // "0.5 -150" splits into 0.5 and -150, which go to Screen.drag as given. A command
                // that matches none of these branches does nothing, but its screen is still shown.
                String[] arg = word[2].split(" ");
                Screen.drag(find(top, word[1]), Float.parseFloat(arg[0]), Float.parseFloat(arg[1]));
            } else if (word[0].equals("allow")) Screen.allow(top);
            else if (word[0].equals("back")) top.onBackPressed();
            else if (word[0].equals("wait")) Screen.settle(Long.parseLong(word[1]));
            show(i + 1, step);
        }
    }

    private void show(int n, String step) throws Exception {
        // Lets the work that the step started run before the screen is read.
        Screen.settle(800);
        // Every activity started since the last step is pushed, in order.
        for (Activity started; (started = Screen.next()) != null; ) stack.add(started);
        // Pops finished activities from the top, but always keeps at least one.
        while (stack.size() > 1 && stack.get(stack.size() - 1).isFinishing()) {
            Activity child = stack.remove(stack.size() - 1);
            try { // a result goes back to the screen that asked for it
                shadowOf(stack.get(stack.size() - 1)).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            } catch (RuntimeException notForResult) {
            }
        }
        Activity top = stack.get(stack.size() - 1);
        System.out.println("== " + n + " " + step + " -> " + top.getClass().getSimpleName());
        for (String text : Screen.screen(top)) System.out.println("   " + text);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) for (String text : Screen.texts(popup.getContentView())) System.out.println("   [picker] " + text);
        ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
        // A request is printed only while its first permission is still ungranted, so it stops
        // appearing after an allow step.
        if (asked != null && top.checkSelfPermission(asked.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("   [permission] " + String.join(" ", asked.requestedPermissions));
        }
        // Only a toast shown since the last step is printed, and then the count moves forward.
        if (ShadowToast.shownToastCount() > toasts) System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        media(top.getWindow().getDecorView());
        Screen.png(top, "target/screen-" + n + ".png");
    }

    /** What Robolectric draws none of: the URL each web view loaded, the URI of each video view. */
    private void media(View view) {
        String url = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : null;
        String uri = view instanceof VideoView ? shadowOf((VideoView) view).getVideoURIString() : null;
        if (url != null) System.out.println("   [web] " + url);
        if (uri != null) System.out.println("   [video] " + uri);
        // Recurses through every child of every ViewGroup, so media nested at any depth are
        // reported.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) media(((ViewGroup) view).getChildAt(i));
    }

    private View find(Activity activity, String idName) {
        // Resolves the id name at run time in the app's package; a view inside a showing dialog
        // wins over one with the same id in the activity.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    /** Clicks the view, or the first clickable view or list row (a picker's too) that holds it, as a finger does. */
    private void tap(View view) {
        // Walks up the parents: a row of an AdapterView gets an item click, and otherwise the
        // first clickable view gets performClick. When no view is clickable, the root does.
        for (View v = view; ; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable() || !(v.getParent() instanceof View)) {
                v.performClick();
                return;
            }
        }
    }

    private View byText(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View root = popup != null && popup.isShowing() ? popup.getContentView()
                : dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match. With no match, get(0) throws IndexOutOfBoundsException and the
        // run stops.
        return found.get(0);
    }
}
