/*
 * Runs the game's startup and a scripted series of bridge calls in one Robolectric run, printing a
 * transcript. start builds GameActivity, then reads the calls file line by line. @-lines go to
 * player; other lines find Advert's static method by name and argument count, convert the words to
 * its parameter types and invoke it. After every line, settle advances the main looper with real
 * time, and device() prints what changed. The instance fields remember how far requests, downloads
 * and dialogs have been printed and the last text of each watched value, so only new things
 * appear.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.gson.GsonBuilder;
import com.umeng.social.UmengSocial;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/**
 * The game's start under Robolectric, its Android host here (not a test: `mvn test` doesn't run
 * it; the README gives the command). The backend stand-in serves its sample data at the shipped
 * address, then Robolectric creates GameApplication and GameActivity as Android does. A stand-in
 * for the game's JS then reads the calls file named by -Dcalls: one bridge call a line,
 * `method arg...` ("quoted" for an argument with spaces, # for a comment), each calling Advert's
 * static method of that name; lines starting with @ are the player's (see player). It prints each
 * call (>), its return value (<), each evalString, and what the device shows after it: activities
 * started (and shown, their videos played), dialogs, ad containers, clipboard, vibration,
 * downloads, backend requests.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    /**
     * A quoted group wins over a bare word: `say "a b" c` gives [say, a b, c]. The quotes are
     * dropped, and "" yields an empty word.
     */
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    private static BackendStandIn backend;

    /**
     * The last text printed for each watched item, used by report to detect changes.
     */
    private final Map<String, String> shown = new HashMap<>();
    /**
     * How many backend requests have been printed so far; settle also uses it to tell whether a
     * new request arrived.
     */
    private int requestsSeen;
    private int downloadsSeen;
    private int dialogsSeen;
    private Activity launched;
    /**
     * Time of the last looper advance; settle moves Android's clock by the real time elapsed since
     * then.
     */
    private long clock = System.nanoTime();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start(BackendStandIn.SAMPLE_DATA, BackendStandIn.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        // setup() takes GameActivity through create, start and resume, as Android would.
        Robolectric.buildActivity(GameActivity.class).setup();
        System.out.println("game started");
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            List<String> words = new ArrayList<>();
            // Each match yields the quoted text (group 1) or the bare word (group 2).
            for (Matcher m = WORD.matcher(line); m.find(); ) words.add(m.group(1) != null ? m.group(1) : m.group(2));
            // Only the first word is checked, so # later on a line is just another argument.
            if (words.isEmpty() || words.get(0).startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                if (words.get(0).startsWith("@")) {
                    player(words);
                    settle();
                    continue;
                }
                // Overloads are told apart only by argument count; with two candidates of equal
                // count, whichever getMethods lists first is used.
                Method method = advertMethod(words.get(0), words.size() - 1);
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < args.length; i++) args[i] = convert(words.get(i + 1), types[i]);
                // The target is null because the method is static. A void method prints "< null".
                System.out.println("< " + method.invoke(null, args));
            } catch (InvocationTargetException e) {
                System.out.println("! " + e.getCause());
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            // Also runs after an error, so the device state after a failing call is still printed.
            settle();
        }
    }

    /** The player and the device: `@tap name`, `@wechat key=value...` (see README). */
    private void player(List<String> words) {
        // A tap looks in the latest dialog while it is showing, otherwise in the front activity's
        // window.
        if (words.get(0).equals("@tap") && words.size() == 2) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // front() is the last activity launched here while it isn't finishing, otherwise the
            // game activity.
            View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : front().getWindow().getDecorView();
            View view = find(window, words.get(1));
            if (view == null) throw new IllegalArgumentException("nothing named " + words.get(1) + " on the screen");
            view.performClick();
        } else if (words.get(0).equals("@wechat")) {
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            // Registers WeChat as installed in Robolectric's package manager, so install checks
            // succeed.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
            Map<String, String> account = new LinkedHashMap<>();
            // With limit 2, "a=b=c" gives key a and value b=c. A word without = throws
            // ArrayIndexOutOfBoundsException, which start prints as a ! line.
            for (String word : words.subList(1, words.size())) account.put(word.split("=", 2)[0], word.split("=", 2)[1]);
            UmengSocial.setWechatAccount(account);
        } else {
            throw new IllegalArgumentException("unknown player line " + words);
        }
    }

    private Activity front() {
        return launched != null && !launched.isFinishing() ? launched : GameApplication.getInstance().getGameActivity();
    }

    private static View find(View view, String name) {
        // Depth-first, with the parent before its children; the first match wins. Since && binds
        // tighter than ||, a view matches by tag, or by id name when it has an id.
        if (name.equals(view.getTag()) || view.getId() != View.NO_ID && name.equals(idName(view))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    private static String idName(View view) {
        try {
            // Ids with no resource entry throw NotFoundException and count as having no name.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static Method advertMethod(String name, int argCount) {
        for (Method m : Advert.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == argCount && Modifier.isStatic(m.getModifiers())) return m;
        }
        throw new IllegalArgumentException("Advert has no static " + name + " with " + argCount + " argument(s)");
    }

    private static Object convert(String word, Class<?> type) {
        // Only primitive parameter types are parsed; any other type gets the word as a String.
        if (type == int.class) return Integer.parseInt(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == double.class) return Double.parseDouble(word);
        // parseBoolean gives false for anything but "true" in any letter case, so a typo never
        // fails.
        if (type == boolean.class) return Boolean.parseBoolean(word);
        return word;
    }

    /**
     * Lets the main looper and pending requests finish: until nothing has run for 0.2 s (at most
     * 10 s; Bugly's watchdog posts to the main looper every 0.5 s). Android's clock moves on with
     * the time that really passes, so timers, countdowns and throttles run as on a device.
     */
    private void settle() throws Exception {
        for (int quiet = 0, i = 0; quiet < 10 && i < 500; i++) {
            // device() below catches requestsSeen up, so a new request counts as activity only in
            // the round it arrives.
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && backend.requests.size() == requestsSeen ? quiet + 1 : 0;
            long now = System.nanoTime();
            // idleFor runs every task due within the elapsed real time. For example, a 3 s
            // countdown finishes after about 3 s of rounds, provided activity keeps settle going
            // that long.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock));
            clock = now;
            // Called every round, so output appears as things happen, not only at the end.
            device();
            Thread.sleep(20);
        }
    }

    /** Plays the device: starts the activities asked for and prints what changed on it. */
    private void device() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every start recorded since the last round. Intents without an explicit component
        // are printed but not launched.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("  activity started: " + intent + extras(intent));
            if (intent.getComponent() != null) launch(intent);
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // getShownDialogs keeps every dialog ever shown, so dialogsSeen indexes the first one not
        // yet printed.
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) System.out.println("  dialog shown: " + dialogs.get(dialogsSeen).getClass().getName());
        GameActivity game = GameApplication.getInstance().getGameActivity();
        // Printed as the simple class names of the container's children, or as hidden.
        report("banner container", views(game.bannerContainer));
        report("flow container", views(game.flowContainer));
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        report("clipboard", clip == null ? "" : clip.getItemAt(0).getText());
        // This is the last vibration's length, so two vibrations of the same length in a row print
        // only once.
        long ms = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
        report("vibration ms", ms);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        for (; downloadsSeen < shadowOf(dm).getRequestCount(); downloadsSeen++) {
            System.out.println("  download: " + shadowOf(shadowOf(dm).getRequest(downloadsSeen)).getUri());
        }
        for (; requestsSeen < backend.requests.size(); requestsSeen++) System.out.println("  backend: " + backend.requests.get(requestsSeen));
    }

    /** The intent's extras, each as text (an ad as JSON), so that the page or ad it opens shows. */
    private static String extras(Intent intent) {
        StringBuilder text = new StringBuilder();
        for (String key : intent.getExtras() == null ? Collections.<String>emptySet() : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            // Non-string extras go through Gson with HTML escaping off, so characters such as =
            // and & in URLs stay readable.
            text.append(' ').append(key).append('=').append(value instanceof String ? value : new GsonBuilder().disableHtmlEscaping().create().toJson(value));
        }
        return text.toString();
    }

    private void launch(Intent intent) {
        try {
            // The launched activity becomes front(), so later @tap lines look in it.
            launched = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("  activity shown: " + launched.getClass().getSimpleName());
            playVideos(launched.getWindow().getDecorView());
        } catch (ClassNotFoundException e) {
            System.out.println("! " + e);
        }
    }

    /** No media plays here: each video of the activity is prepared and is over at once. */
    private static void playVideos(View view) {
        // Only videos with an OnPreparedListener are handled; calling it directly with a new
        // MediaPlayer is the whole playback.
        if (view instanceof VideoView && shadowOf((VideoView) view).getOnPreparedListener() != null) {
            System.out.println("  video played: " + shadowOf((VideoView) view).getVideoPath());
            shadowOf((VideoView) view).getOnPreparedListener().onPrepared(new MediaPlayer());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            playVideos(((ViewGroup) view).getChildAt(i));
        }
    }

    private void report(String what, Object now) {
        String text = String.valueOf(now);
        String before = shown.put(what, text);
        // A change is printed unless it is a first value of "" or "0", so an empty clipboard or no
        // vibration stays quiet at the start. Once a value has been seen, a change back to ""
        // prints.
        if (!text.equals(before) && !(before == null && (text.isEmpty() || text.equals("0")))) {
            System.out.println("  " + what + ": " + text);
        }
    }

    private static String views(ViewGroup container) {
        // INVISIBLE and GONE both read as hidden. A visible container with no children gives "".
        if (container.getVisibility() != View.VISIBLE) return "hidden";
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) names.append(container.getChildAt(i).getClass().getSimpleName()).append(' ');
        return names.toString().trim();
    }
}
