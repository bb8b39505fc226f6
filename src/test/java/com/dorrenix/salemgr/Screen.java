package com.dorrenix.salemgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrenix.salemgr.config.Define;
import com.dorrenix.salemgr.ui.LoginActivity;
import com.valnenix.utils.OkHttp3Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import server.BackendServer;

/** The host's part under Robolectric: starts the backend stand-in, runs the looper, follows started activities, reads the screen. */
public class Screen {

    public static void server() {
        BackendServer.start(URI.create(Define.SERVICE_URL).getPort());
    }

    /** Logs in from the launcher as a user does and returns the screen that opens (MainActivity), or null. */
    public static Activity login(String mobile, String pwd) throws Exception {
        server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        ((TextView) login.findViewById(R.id.etMobile)).setText(mobile);
        ((TextView) login.findViewById(R.id.etPwd)).setText(pwd);
        login.findViewById(R.id.btnLogin).performClick();
        reply(() -> login.isFinishing());
        return next();
    }

    /** waitFor for up to 4 rounds: the first request in a test JVM loads the HTTP classes, which can take longer than one. */
    public static boolean reply(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 4; i++) {
            if (waitFor(condition)) return true;
        }
        return false;
    }

    /** Lets the requests still under way answer within this test, so that none reaches the screens of the next one. */
    public static void quiet() throws Exception {
        if (plain != null) intercept(null);
        Field field = OkHttp3Utils.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(OkHttp3Utils.getmInstance(null));
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Until called with null, every request of the app goes through the interceptor first (a network failure, a reply). */
    public static void intercept(Interceptor interceptor) throws Exception {
        Field field = OkHttp3Utils.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        if (plain == null) plain = (OkHttpClient) field.get(OkHttp3Utils.getmInstance(null));
        field.set(OkHttp3Utils.getmInstance(null), interceptor == null ? plain : plain.newBuilder().addInterceptor(interceptor).build());
    }

    private static OkHttpClient plain;

    /** The user's answer to the activity's last permission request: allow. */
    public static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    /** Runs the main looper (and the clock) until the condition holds or about 5 s pass. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper for ms of real time, its clock keeping pace (delayed messages fire as on a device). */
    public static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pressed on the view at its horizontal middle, fy (0 to 1) down its height, moved dy pixels in 5 moves and lifted. */
    public static void drag(View view, float fy, float dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The activity that the given one started last, created and resumed, or null. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // a system screen (PdfActivity's permission request) is no activity of the app: skip it
        if (intent != null && intent.getComponent() == null) return next();
        if (intent == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The texts of the activity's window and of the dialog on top, if one shows. */
    public static List<String> screen(Activity activity) {
        List<String> out = texts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) out.addAll(texts(dialog.getWindow().getDecorView()));
        return out;
    }

    /** The first view showing the text in the dialog on top. */
    public static View inDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    public static void png(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
