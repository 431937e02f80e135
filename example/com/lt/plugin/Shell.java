/*
 * Drives every plug-in from one Robolectric test. run builds the page and creates each plug-in
 * under its call prefix. For each line of the calls file it dispatches through call, drains the
 * loopers, then reports with printWhatShows. call chooses the plug-in by the text before the first
 * dot. A few names go through the shell-facing interfaces; all other names are looked up by
 * reflection as method(JSONObject, ActivityBase, PluginCallback). printWhatShows keeps the count
 * of toasts already seen, so each toast is printed once, and it empties the queue of started
 * intents.
 */
package com.lt.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.lt.plugin.qq.QQ;
import com.lt.plugin.rc.Rc;
import com.lt.plugin.scan.Scan;
import com.lt.plugin.uapp.UApp;
import com.lt.plugin.x5.PX5;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The example shell: it does the app shell's part and no more, under Robolectric. One page, each
 * plug-in created once, and the calls file (-Dcalls) run a line "plugin.method {json}" at a time,
 * with what comes back printed: results, toasts, started intents and the screens they open.
 * Run: mvn -q test -Dtest=Shell -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class Shell {
    /**
     * Keyed by the prefix before the first dot of a call. Each plug-in is created once for the
     * whole run, so state set by one line, such as an init, is still there for the next line.
     */
    private final Map<String, Object> plugins = new HashMap<>();
    private ActivityBase page;
    /**
     * Toasts already printed. ShadowToast counts every toast of the test, so only a rise since the
     * last line means a new one.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        page = Robolectric.buildActivity(ActivityBase.class).setup().get();
        plugins.put("qq", new QQ());
        plugins.put("rc", new Rc());
        plugins.put("scan", new Scan());
        plugins.put("uapp", new UApp());
        plugins.put("x5", new PX5());
        // When -Dcalls is not given, the file is example/calls.txt, resolved against the working
        // directory.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // A line with no space, such as "x5.onClearCache", gets "{}" as its parameters.
            // Otherwise everything after the first space must be one JSON object, or JSONObject
            // throws and the run stops.
            int space = line.indexOf(' ');
            String call = space < 0 ? line : line.substring(0, space);
            call(call, new JSONObject(space < 0 ? "{}" : line.substring(space + 1)));
            // background loopers first (the X5 cache walks), then what they hand to the UI
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            printWhatShows();
        }
    }

    /**
     * The shell's own moments go through the plug-ins' interfaces; the page's calls go to the
     * bridge methods by name.
     */
    private void call(String call, JSONObject params) throws Exception {
        // A call with no dot makes indexOf return -1, and substring then throws. An unknown prefix
        // gives a null plugin, and the cast or getClass on it fails.
        Object plugin = plugins.get(call.substring(0, call.indexOf('.')));
        switch (call) {
            case "qq.login":
                ((SocialPlatform) plugin).login(page, (user, error) -> print(user + ", " + error));
                break;
            case "qq.share":
                Bundle bundle = new Bundle();
                // Every JSON value is stored as a string, so {"forSub":true} also lands in the
                // bundle as "true", besides being read as a boolean below.
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    bundle.putString(key, params.optString(key));
                }
                ((SocialPlatform) plugin).share(page, bundle, params.optBoolean("forSub"), ok -> print(ok));
                break;
            case "scan.startScan":
                ((IScan) plugin).startScan(page, text -> print("\"" + text + "\""), null);
                break;
            case "uapp.preInit":
                ((IUApp) plugin).preInit(page.getApplication());
                break;
            case "uapp.initAnalytics":
                ((IUApp) plugin).initAnalytics(page);
                break;
            case "x5.onClearCache":
                ((IX5) plugin).onClearCache(page);
                break;
            default:
                // getMethod finds only public methods with exactly these three parameter types.
                // Whatever the plug-in hands to the callback is printed, whenever that happens.
                Method method = plugin.getClass().getMethod(call.substring(call.indexOf('.') + 1),
                        JSONObject.class, ActivityBase.class, PluginCallback.class);
                method.invoke(plugin, params, page, (PluginCallback) result -> print(result));
        }
    }

    private void printWhatShows() throws Exception {
        // Shows only the latest text. If two toasts appear for one line, the count still rises by
        // two, but only the second toast is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            print("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Loops until getNextStartedActivity gives null, so every intent started during this line
        // is printed, in order.
        for (Intent intent; (intent = shadowOf(page).getNextStartedActivity()) != null; ) {
            print("started: " + intent.toUri(0));
            ResolveInfo screen = page.getPackageManager().resolveActivity(intent, 0);
            // Only activities whose class is under com.lt.plugin. are built. Intents that resolve
            // elsewhere, or to nothing, are only printed.
            if (screen != null && screen.activityInfo.name.startsWith("com.lt.plugin.")) {
                // Built with the started intent, so the screen reads its extras and data during
                // setup, as it would on a device.
                Activity opened = Robolectric.buildActivity(
                        Class.forName(screen.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
                print("screen: " + screen.activityInfo.name + ", title \"" + opened.getTitle() + "\"");
            }
        }
    }

    private static void print(Object what) {
        System.out.println("  " + what);
    }
}
