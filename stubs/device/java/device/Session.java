// Device stand-in: the session that runs inside Robolectric's sandbox and carries out the commands.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Commands, one a line (blank lines and lines starting with # are skipped):
 * launch | start ACTIVITY|SERVICE [key=value ...] (key:int=, key:long=, key:bool= for typed extras, key:str= for
 * a string extra named data, data=URI for the intent data) | follow service (runs the last service the app
 * started, as the system does) | click ID [N] (with N: a touch tap at the N-th on-screen view with that id, 1 = first, e.g. a list's rows) | type ID TEXT | back | idle [MS] | dump | toasts | intents | follow |
 * js HANDLER JSON | jsi NAME METHOD [ARG ...] (the page calls a method of the JavaScript interface NAME; the
 * last argument takes the rest of the line) | loaded | shot FILE.png | install PACKAGE (another app, e.g. com.tencent.mobileqq, is
 * installed on the device from then on) | grant | deny (answer the current activity's last permission
 * request) | grant PERMISSION [...] (the user grants these to the app in the system settings).
 * After each command the main looper runs what was posted to it, and the device prints what the app
 * did: "started: CLASS" (or "started service: ...") for each activity or service it started, which is
 * entered only by "follow"; "toast: TEXT"; "finished: CLASS" and "current: CLASS" when an activity
 * finished; and what the app sent to the page of the current activity: "load: URL", "answer: HANDLER
 * DATA" (the bridge's answer to a "js" call), "page call: HANDLER DATA" (native calling the page) and
 * "js: SCRIPT"; and "returned: VALUE" for a "jsi" method that returns one. Failures print "error: ...".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebView.class, PhoneStorage.class, PlayingVideoView.class, DeviceDownloadManager.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Session {
    private PrintStream out;
    private Application app;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<Intent> started = new ArrayList<>();
    private final List<Intent> services = new ArrayList<>();
    private int toastsSeen;
    /** Page calls by callbackId, for their answers. */
    private final Map<String, String> calls = new HashMap<>();
    /** How many of each web view's loads were printed. */
    private final Map<WebView, Integer> seen = new WeakHashMap<>();

    @Test
    public void run() throws Exception {
        out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        app = RuntimeEnvironment.getApplication();
        String script = System.getProperty("device.script");
        BufferedReader in = new BufferedReader(new InputStreamReader(
                script == null ? System.in : new FileInputStream(script), StandardCharsets.UTF_8));
        String first = next(in);
        String start = System.getProperty("device.start");
        if (start != null) {
            command("start " + start.replace('\n', ' '), Arrays.asList(start.split("\n")));
        } else if (first == null || !first.startsWith("start ")) {
            command("launch", null);
        }
        for (String line = first; line != null; line = next(in)) {
            command(line, null);
        }
    }

    private static String next(BufferedReader in) throws Exception {
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                return line;
            }
        }
        return null;
    }

    private void command(String line, List<String> startArgs) {
        out.println("> " + line);
        String[] words = line.split("\\s+"), w = line.split("\\s+", 3);
        String arg = w.length > 1 ? w[1] : null;
        String rest = w.length > 2 ? w[2] : "";
        try {
            switch (w[0]) {
                case "launch": launch(launcher()); break;
                case "start": start(startArgs != null ? startArgs : Arrays.asList(words).subList(1, words.length)); break;
                case "click": if (rest.isEmpty()) click(find(arg)); else tap(find(arg, Integer.parseInt(rest.trim()))); break;
                case "type": TextView t = (TextView) find(arg); t.requestFocus(); t.setText(rest); break;
                case "back": back(); break;
                case "swipe": swipe(find(arg), rest); break;
                case "idle": idle(arg == null ? 3000 : Long.parseLong(arg)); break;
                case "dump": dump(); break;
                case "toasts": for (Toast t2 : shadowOf(app).getShownToasts()) out.println("toast: " + text(t2)); break;
                case "intents":
                    for (Intent i : started) out.println("activity: " + describe(i));
                    for (Intent i : services) out.println("service: " + describe(i));
                    break;
                case "follow":
                    if (!"service".equals(arg)) follow();
                    else if (services.isEmpty()) throw new Fail("no started service");
                    else launch(services.get(services.size() - 1));
                    break;
                case "js": js(arg, rest); break;
                case "jsi": jsi(arg, rest); break;
                case "loaded": loaded(); break;
                case "shot": shot(arg); break;
                case "install": install(arg); break;
                case "grant": if (arg == null) answerPermissions(true); else grant(Arrays.asList(words).subList(1, words.length)); break;
                case "deny": answerPermissions(false); break;
                default: throw new Fail("unknown command " + w[0]);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Fail e) {
            out.println("error: " + e.getMessage());
        } catch (Throwable e) {
            out.println("error: " + e);
            for (Throwable c = e.getCause(); c != null; c = c.getCause()) out.println("error: caused by " + c);
            e.printStackTrace();
        }
        try {
            report();
        } catch (Throwable e) {
            out.println("error: " + e);
            e.printStackTrace();
        }
    }

    /** Prints what the last command started or showed, and leaves activities that finished. */
    private void report() throws Exception {
        reportWeb();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(i);
            out.println("started: " + target(i));
        }
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(i);
            out.println("started service: " + target(i));
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) out.println("toast: " + text(toasts.get(toastsSeen)));
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> c = stack.pop();
            c.pause().stop().destroy();
            out.println("finished: " + c.get().getClass().getName());
            int code = shadowOf(c.get()).getResultCode();
            out.println("result: " + (code == Activity.RESULT_OK ? "RESULT_OK" : code == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : code));
            if (!stack.isEmpty()) stack.peek().restart().resume();
            out.println("current: " + (stack.isEmpty() ? "none" : stack.peek().get().getClass().getName()));
        }
    }

    private Activity current() {
        if (stack.isEmpty()) throw new Fail("no activity");
        return stack.peek().get();
    }

    private Intent launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new Fail("no launcher activity in the manifest");
        ActivityInfo a = found.get(0).activityInfo;
        return main.setClassName(a.packageName, a.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void start(List<String> args) {
        String name = args.get(0).startsWith(".") ? app.getPackageName() + args.get(0) : args.get(0);
        Intent intent = new Intent().setClassName(app.getPackageName(), name);
        for (String kv : args.subList(1, args.size())) {
            String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
            if (k.equals("data")) intent.setData(Uri.parse(v));
            else if (k.endsWith(":int")) intent.putExtra(k.substring(0, k.length() - 4), Integer.parseInt(v));
            else if (k.endsWith(":long")) intent.putExtra(k.substring(0, k.length() - 5), Long.parseLong(v));
            else if (k.endsWith(":bool")) intent.putExtra(k.substring(0, k.length() - 5), Boolean.parseBoolean(v));
            else if (k.endsWith(":str")) intent.putExtra(k.substring(0, k.length() - 4), v);
            else intent.putExtra(k, v);
        }
        launch(intent);
    }

    private void follow() {
        if (started.isEmpty()) throw new Fail("no started activity");
        Intent i = started.get(started.size() - 1);
        if (i.getComponent() == null) {
            ResolveInfo r = app.getPackageManager().resolveActivity(i, 0);
            if (r == null) throw new Fail("no activity handles " + describe(i));
            i = new Intent(i).setClassName(r.activityInfo.packageName, r.activityInfo.name);
        }
        launch(i);
    }

    private void launch(Intent intent) {
        Class<?> target;
        try {
            target = Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new Fail("no activity class " + intent.getComponent().getClassName());
        }
        if (Service.class.isAssignableFrom(target)) {
            // As startService: create, then onStartCommand; an IntentService works on its own thread.
            Robolectric.buildService(target.asSubclass(Service.class), intent).create().startCommand(0, 1);
            out.println("service: " + target.getName());
            return;
        }
        Class<? extends Activity> cls = target.asSubclass(Activity.class);
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) previous.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.push(c);
        c.setup();
        if (previous != null) previous.stop();
        out.println("current: " + cls.getName());
    }

    /** Views a user can reach: the showing popup window, the showing dialogs, topmost first, then the current activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (!stack.isEmpty()) roots.add(current().getWindow().getDecorView());
        return roots;
    }

    private View find(String id) {
        View hidden = null;
        for (View root : roots()) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View v : all) {
                if (id.equals(idName(v))) {
                    if (v.isShown()) return v;
                    hidden = v;
                }
            }
        }
        if (hidden != null) throw new Fail("view " + id + " is not shown");
        throw new Fail("no view " + id + " on screen");
    }

    /**
     * The n-th (1 = first) shown view with this id whose area lies at least partly on the screen, once running
     * scrolls (a ViewPager moving to its page) have ended as the frames a device draws would end them.
     */
    private View find(String id, int n) {
        for (int i = 0; i < 40; i++) {
            for (View root : roots()) {
                List<View> all = new ArrayList<>();
                collect(root, all);
                for (View v : all) v.computeScroll();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        int seen = 0;
        for (View root : roots()) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View v : all) {
                if (id.equals(idName(v)) && v.isShown() && v.getGlobalVisibleRect(new Rect()) && ++seen == n) return v;
            }
        }
        throw new Fail(seen + " views " + id + " on screen, no number " + n);
    }

    /** A finger's tap at the view's centre: touch down and up on its window, then the time a tap takes. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void collect(View v, List<View> all) {
        all.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A tap goes to the view, or to its nearest clickable parent when the view itself is not clickable. */
    private static void click(View v) {
        for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (t.isClickable()) {
                t.performClick();
                return;
            }
        }
        v.performClick();
    }

    /** Drags a finger over the view: "up" (to scroll its content on, the default) or "down" (to pull it). */
    private static void swipe(View v, String direction) {
        boolean up = !direction.trim().equals("down");
        float x = v.getWidth() / 2f, from = v.getHeight() * (up ? 0.8f : 0.2f), to = v.getHeight() * (up ? 0.2f : 0.8f);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, to, 0));
    }

    private void back() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).dispatchKeyEvent(down);
                dialogs.get(i).dispatchKeyEvent(up);
                return;
            }
        }
        current().dispatchKeyEvent(down);
        current().dispatchKeyEvent(up);
    }

    /**
     * Runs the main looper, moving its clock on to tasks due within a second, until nothing was
     * posted and no other thread ran for 300 ms, or for at most `limit` ms of real time.
     */
    private void idle(long limit) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long now = System.currentTimeMillis(), end = now + limit, quiet = now;
        while (now < end) {
            boolean busy = !looper.isIdle() || othersRunning();
            looper.idle();
            Duration next = looper.getNextScheduledTaskTime();
            long wait = next.toMillis() - SystemClock.uptimeMillis();
            if (!next.isZero() && wait <= 1000) {
                looper.idleFor(Duration.ofMillis(Math.max(wait, 0)));
                busy = true;
            }
            report();
            if (busy) quiet = now;
            else if (now - quiet >= 300) break;
            Thread.sleep(20);
            now = System.currentTimeMillis();
        }
    }

    private static final List<String> JVM_THREADS = Arrays.asList("Signal Dispatcher", "Attach Listener",
            "Reference Handler", "Finalizer", "Common-Cleaner", "process reaper", "Notification Thread");

    /** True while a thread of the app (an OkHttp call, an Rx io worker) runs, waits on I/O or sleeps. */
    private static boolean othersRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            StackTraceElement[] stack = e.getValue();
            if (t == Thread.currentThread() || stack.length == 0 || JVM_THREADS.contains(t.getName())) {
                continue; // native threads such as the graphics RenderThread show no Java frames
            }
            if (t.getState() == Thread.State.RUNNABLE
                    || stack[0].getClassName().equals("java.lang.Thread") && stack[0].getMethodName().startsWith("sleep")) {
                return true;
            }
        }
        return false;
    }

    private void dump() {
        out.println("activity: " + current().getClass().getName());
        tree(current().getWindow().getDecorView().findViewById(android.R.id.content), 1);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.println("dialog: " + d.getClass().getName());
                tree(d.findViewById(android.R.id.content), 1);
            }
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            out.println("popup: " + popup.getClass().getName());
            tree(popup.getContentView(), 1);
        }
    }

    private void tree(View v, int depth) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < depth; i++) s.append("  ");
        s.append(v.getClass().getName().replaceFirst("^android\\.(widget|view|webkit)\\.", ""));
        if (idName(v) != null) s.append(" #").append(idName(v));
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) s.append(" \"").append(oneLine(t.getText())).append('"');
            else if (t.getHint() != null) s.append(" hint=\"").append(oneLine(t.getHint())).append('"');
        }
        if (v.getVisibility() == View.GONE) s.append(" gone");
        if (v.getVisibility() == View.INVISIBLE) s.append(" invisible");
        if (!v.isEnabled()) s.append(" disabled");
        if (v instanceof Checkable && ((Checkable) v).isChecked()) s.append(" checked");
        if (v instanceof WebView) {
            RecordingWebView w = Shadow.extract(v);
            s.append(" url=").append(w.pageUrl());
            if (w.data != null) s.append(" data=\"").append(text(w.data)).append('"');
        }
        out.println(s);
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), depth + 1);
        }
    }

    /** A command that cannot be carried out on the screen as it is. */
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private static String oneLine(CharSequence s) {
        return s.toString().replace("\n", "\\n");
    }

    /** What a page of this HTML shows: its body's text on one line, without the tags. */
    private static String text(String html) {
        String body = html.replaceAll("(?is)<(head|style|script)\\b.*?</\\1\\s*>", "");
        return android.text.Html.fromHtml(body, 0).toString().trim().replaceAll("\\s+", " ");
    }

    private static String text(Toast t) {
        Object text = ReflectionHelpers.getField(Shadow.extract(t), "text");
        return text == null ? "" : oneLine(text.toString());
    }

    private static String target(Intent i) {
        return i.getComponent() != null ? i.getComponent().getClassName() : describe(i);
    }

    private static String describe(Intent i) {
        StringBuilder s = new StringBuilder();
        if (i.getComponent() != null) s.append(i.getComponent().getClassName());
        if (i.getAction() != null) s.append(" act=").append(i.getAction());
        if (i.getData() != null) s.append(" dat=").append(i.getData());
        Bundle extras = i.getExtras();
        if (extras != null) {
            for (String k : extras.keySet()) s.append(' ').append(k).append('=').append(extras.get(k));
        }
        return s.toString().trim();
    }

    /** The first web view in the current activity's view tree. */
    private WebView webView() {
        List<View> all = new ArrayList<>();
        collect(current().getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof WebView) return (WebView) v;
        }
        throw new Fail("no web view in " + current().getClass().getName());
    }

    /** The page finished loading, reported the way the web engine does. */
    private void loaded() {
        WebView w = webView();
        String url = ((RecordingWebView) Shadow.extract(w)).pageUrl();
        if (url == null) throw new Fail("the web view has loaded no page");
        WebChromeClient chrome = w.getWebChromeClient();
        if (chrome != null) chrome.onProgressChanged(w, 100);
        // A phone's web view has a default client when the app sets none.
        (w.getWebViewClient() != null ? w.getWebViewClient() : new android.webkit.WebViewClient()).onPageFinished(w, url);
        out.println("loaded: " + url);
    }

    private static final String HANDLE_MESSAGE = "WebViewJavascriptBridge._handleMessageFromNative(";

    /**
     * The page calls a bridge handler as the bridge script does: it queues the message and loads
     * the bridge's queue URL; when the view asks for the queue, it hands it over in the return URL.
     */
    private void js(String handler, String data) throws Exception {
        WebView w = webView();
        RecordingWebView s = Shadow.extract(w);
        if (!bridgeReady(s)) throw new Fail("the page has no bridge: its load has not finished (see loaded)");
        String id = "cb_" + (calls.size() + 1) + "_" + System.currentTimeMillis();
        calls.put(id, handler);
        JSONObject m = new JSONObject().put("handlerName", handler).put("callbackId", id);
        if (!data.isEmpty()) m.put("data", data);
        int before = s.loads.size();
        w.getWebViewClient().shouldOverrideUrlLoading(w, "yy://__QUEUE_MESSAGE__/");
        shadowOf(Looper.getMainLooper()).idle();
        boolean fetched = false;
        for (String u : s.loads.subList(before, s.loads.size())) fetched |= u.contains("WebViewJavascriptBridge._fetchQueue()");
        if (!fetched) throw new Fail("the web view did not fetch the page's queue");
        w.getWebViewClient().shouldOverrideUrlLoading(w, "yy://return/_fetchQueue/" + Uri.encode(new JSONArray().put(m).toString()));
    }

    /**
     * The page calls METHOD of the JavaScript interface the app added as NAME, on a thread of its own as
     * the web engine does; the words after the method are its arguments, the last one the rest of the line.
     */
    private void jsi(String name, String rest) throws Exception {
        Object target = shadowOf(webView()).getJavascriptInterface(name);
        if (target == null) throw new Fail("the page has no interface " + name);
        String[] mw = rest.split("\\s+", 2);
        for (Method m : target.getClass().getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            String[] in = types.length == 0 || mw.length < 2 ? new String[0] : mw[1].split("\\s+", types.length);
            if (!m.getName().equals(mw[0]) || !m.isAnnotationPresent(JavascriptInterface.class) || in.length != types.length) continue;
            Object[] args = new Object[in.length];
            for (int i = 0; i < in.length; i++) {
                Class<?> t = types[i];
                args[i] = t == int.class ? Integer.valueOf(in[i]) : t == long.class ? Long.valueOf(in[i])
                        : t == boolean.class ? Boolean.valueOf(in[i]) : t == double.class ? Double.valueOf(in[i]) : in[i];
            }
            m.setAccessible(true);
            Object[] result = new Object[1];
            Throwable[] error = new Throwable[1];
            Thread bridge = new Thread(() -> {
                try {
                    result[0] = m.invoke(target, args);
                } catch (Throwable e) {
                    error[0] = e;
                }
            }, "JavaBridge");
            bridge.start();
            bridge.join();
            if (error[0] != null) throw new Exception(error[0]);
            if (m.getReturnType() != void.class) out.println("returned: " + result[0]);
            return;
        }
        throw new Fail("interface " + name + " has no method " + mw[0] + " for those arguments");
    }

    /** True once the bridge script was run in the page the view shows now. */
    private static boolean bridgeReady(RecordingWebView s) {
        for (int i = s.loads.size() - 1; i >= 0; i--) {
            String u = s.loads.get(i);
            if (!u.startsWith("javascript:")) return false;
            if (u.contains("window.WebViewJavascriptBridge =")) return true;
        }
        return false;
    }

    /** Prints what the app sent to the pages of the current activity since the last time. */
    private void reportWeb() throws Exception {
        if (stack.isEmpty()) return;
        List<View> all = new ArrayList<>();
        collect(current().getWindow().getDecorView(), all);
        for (View v : all) {
            if (!(v instanceof WebView)) continue;
            List<String> loads = ((RecordingWebView) Shadow.extract(v)).loads;
            Integer from = seen.get(v);
            for (String u : loads.subList(from == null ? 0 : from, loads.size())) {
                if (!u.startsWith("javascript:")) {
                    out.println("load: " + u);
                    continue;
                }
                String js = Uri.decode(u.substring("javascript:".length())); // as the engine runs it
                if (js.startsWith(HANDLE_MESSAGE)) {
                    JSONObject m = new JSONObject(js.substring(HANDLE_MESSAGE.length(), js.lastIndexOf(')')));
                    if (m.has("responseId")) out.println("answer: " + calls.get(m.getString("responseId")) + " " + m.opt("responseData"));
                    else out.println("page call: " + m.opt("handlerName") + " " + m.opt("data"));
                } else if (!js.contains("WebViewJavascriptBridge._fetchQueue()")) {
                    out.println("js: " + (js.length() > 80 ? js.substring(0, 80) + "... (" + js.length() + " chars)" : js));
                }
            }
            seen.put((WebView) v, loads.size());
        }
    }

    /** Grants (or denies) what the current activity last asked for, and hands it the answer. */
    private void answerPermissions(boolean grant) {
        Activity a = current();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (r == null) throw new Fail("no permission request");
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(app).grantPermissions(r.requestedPermissions);
        else shadowOf(app).denyPermissions(r.requestedPermissions);
        // Through the activity's result dispatch, as the system answers, so that it may ask again.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", r.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", r.requestCode,
                Activity.RESULT_OK, data);
        out.println((grant ? "granted: " : "denied: ") + String.join(", ", r.requestedPermissions));
    }

    /** The user grants these permissions to the app in its system settings screen. */
    private void grant(List<String> permissions) {
        shadowOf(app).grantPermissions(permissions.toArray(new String[0]));
        out.println("granted: " + String.join(", ", permissions));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        out.println("installed: " + packageName);
    }

    private void shot(String file) throws Exception {
        View root = current().getWindow().getDecorView();
        DisplayMetrics m = app.getResources().getDisplayMetrics();
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, m.widthPixels, m.heightPixels);
        }
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        root.draw(c);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            View dv = d.getWindow().getDecorView();
            if (dv.getWidth() == 0) {
                dv.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
                dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
            }
            c.drawColor(0x99000000);
            c.save();
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        try (FileOutputStream f = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        out.println("shot: " + file + " " + b.getWidth() + "x" + b.getHeight());
    }
}
