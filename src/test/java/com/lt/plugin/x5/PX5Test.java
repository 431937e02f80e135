/*
 * Tests PX5's video cache, playback and enabled-state methods. setUp mounts external storage, then
 * writes a 3-byte file under the internal VideoCache and a 5-byte file under the external one, so
 * the expected total is 8. Cache work runs on a background looper and its answer is posted to the
 * main one. lastData drains them in that order, and cacheFoldersAreWalkedOffTheMainThread idles
 * them separately to show the split.
 */
package com.lt.plugin.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.PluginResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PX5Test {
    private final List<PluginResult> results = new ArrayList<>();
    private final PX5 x5 = new PX5();
    private ActivityBase page;
    private File internal;
    private File external;

    @Before
    public void setUp() throws Exception {
        // Mounted before the page is built, since the external VideoCache folder is used below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page = Robolectric.buildActivity(ActivityBase.class).setup().get();
        internal = new File(page.getFilesDir(), "VideoCache");
        external = page.getExternalFilesDir("VideoCache");
        // The internal file sits one folder down, at a/part1, so counting and clearing must walk
        // subfolders.
        write(new File(internal, "a/part1"), 3);
        write(new File(external, "part2"), 5);
    }

    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    /** Runs what the plug-in posted to its background looper, leaving the main looper alone. */
    private static void idleBackground() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
    }

    private Object lastData() {
        idleBackground();
        // Background first, then main: the callback is posted from the background work to the main
        // looper, so the reverse order would leave it unrun.
        shadowOf(Looper.getMainLooper()).idle();
        return results.get(results.size() - 1).data;
    }

    @Test
    public void videoCacheSizeCountsBothFolders() {
        x5.videoCacheSize(new JSONObject(), page, results::add);
        // The size comes back as the string "8", which is 3 + 5 bytes.
        assertEquals("8", lastData());
    }

    @Test
    public void clearVideoCacheEmptiesBothFolders() {
        x5.clearVideoCache(new JSONObject(), page, results::add);
        assertEquals(true, lastData());
        // list() would give null if a folder had been deleted, so clearing removes the contents
        // and keeps both folders.
        assertEquals(0, internal.list().length);
        assertEquals(0, external.list().length);
    }

    @Test
    public void onClearCacheEmptiesThemWithNoCallback() {
        x5.onClearCache(page);
        idleBackground();
        // Only the background looper is idled, yet the files are gone and no callback was made.
        assertEquals(0, internal.list().length + external.list().length);
        assertTrue(results.isEmpty());
    }

    @Test
    public void cacheFoldersAreWalkedOffTheMainThread() {
        x5.videoCacheSize(new JSONObject(), page, results::add);
        x5.clearVideoCache(new JSONObject(), page, results::add);
        // Both tasks run in posting order on the background looper. The size is therefore measured
        // before the clear, and it still reads "8" once the main looper delivers the results.
        idleBackground();
        assertEquals(0, internal.list().length + external.list().length);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8", results.get(0).data);
        assertEquals(true, results.get(1).data);
    }

    @Test
    public void playVideoWithoutUrlOrX5CoreAnswersFalse() throws Exception {
        // Without a url, the answer is false.
        x5.playVideo(new JSONObject(), page, results::add);
        assertEquals(false, lastData());
        // no X5 core on this machine
        x5.playVideo(new JSONObject("{\"url\":\"file:///v.mp4\"}"), page, results::add);
        assertEquals(false, lastData());
    }

    @Test
    public void enabledStateIsKeptInPreferences() throws Exception {
        x5.getEnabledState(new JSONObject(), page, results::add);
        assertEquals(-1, lastData());
        // Each pair is {value set, value read back}. 1 and 0 keep their values, 7 reads back as
        // -1, the same as never set, and setting always answers true.
        for (int[] set : new int[][]{{1, 1}, {0, 0}, {7, -1}, {1, 1}}) {
            x5.setEnabledState(new JSONObject().put("s", set[0]), page, results::add);
            assertEquals(true, lastData());
            x5.getEnabledState(new JSONObject(), page, results::add);
            assertEquals(set[1], lastData());
        }
        // A new PX5 reads 1, so the state lives in the preferences, not in the instance.
        assertEquals(1, new PX5().getState(page));
    }
}
