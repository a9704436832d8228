/*
 * Covers the app's utility layer: the preferences singleton, the guards in Prefs and AlbumManager
 * against use before init, and the album's listing, deleting and JPEG saving. It also covers Photo
 * parceling, PhotoBean equality, the drawable wrapper ed_2, the logger and the toast helpers. The
 * album tests pass the application returned by Device.prepare to AlbumManager.init, so external
 * storage is mounted before any file work.
 */
package ixdato.dook.camera.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Parcel;
import android.support.v7.pa.ed.ed_2;
import android.util.Log;

import ixdato.dook.camera.Device;
import ixdato.dook.camera.album.AlbumManager;
import ixdato.dook.camera.album.Photo;
import ixdato.dook.camera.bean.PhotoBean;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void prefsRoundTripEachSupportedType() {
        Prefs p = Prefs.getInstance();
        // Each pair is a value and a default of the same type, and the key is built from the value
        // so each type uses its own key, such as k7 or ktrue.
        Object[][] cases = {{7, 0}, {true, false}, {"s", ""}, {1.5f, 0f}, {9L, 0L}};
        for (Object[] c : cases) {
            p.put("k" + c[0], c[0]);
            assertEquals(c[0], p.get("k" + c[0], c[1]));
        }
        // A Double default, outside the five types above, makes get return null even though k7
        // holds 7.
        assertNull(p.get("k7", 0.0));
    }

    @Test
    public void singletonsThrowBeforeInit() throws Exception {
        Class<?>[] classes = {Prefs.class, AlbumManager.class};
        Callable<?>[] getters = {Prefs::getInstance, AlbumManager::getInstance};
        for (int i = 0; i < 2; i++) {
            // The static instance is saved and put back in finally, so later tests in the same run
            // still find the initialized singletons.
            Object saved = ReflectionHelpers.getStaticField(classes[i], "instance");
            ReflectionHelpers.setStaticField(classes[i], "instance", null);
            try {
                getters[i].call();
                fail(classes[i].getSimpleName());
            } catch (RuntimeException expected) {
            } finally {
                ReflectionHelpers.setStaticField(classes[i], "instance", saved);
            }
        }
    }

    @Test
    public void albumListsOnlyJpgNewestFirstAndDeletes() throws Exception {
        AlbumManager.init(Device.prepare(true, 0x20000));
        AlbumManager album = AlbumManager.getInstance();
        assertNull(album.getFirstPhotoPath());
        File dir = new File(album.getPhotoDir());
        dir.mkdirs();
        String[] names = {"old.jpg", "new.jpg", "newest.png"};
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, names[i]);
            f.createNewFile();
            // Modified times rise with i (1,000,000, 2,000,000 and 3,000,000 ms), so newest first
            // is newest.png, new.jpg, old.jpg. The png must be left out, giving new.jpg then
            // old.jpg.
            f.setLastModified(1000000L * (i + 1));
        }
        List<Photo> photos = album.listPhotos();
        assertEquals(Arrays.asList(new Photo(dir + "/new.jpg"), new Photo(dir + "/old.jpg")), photos);
        // A list naming a missing file makes deletePhotos return false. Yet new.jpg is still
        // deleted: the next call removes only old.jpg, and the album is then empty.
        assertFalse(album.deletePhotos(Arrays.asList(photos.get(0), new Photo(dir + "/gone.jpg"))));
        assertTrue(album.deletePhotos(photos.subList(1, 2)));
        assertEquals(0, album.listPhotos().size());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Storage.getStoragePath depends on the external storage state and gives null once storage
        // is unmounted.
        assertNull(Storage.getStoragePath());
    }

    @Test
    public void albumSavesBitmapAsJpegUnderPhotoDir() throws Exception {
        AlbumManager.init(Device.prepare(true, 0x20000));
        AlbumManager album = AlbumManager.getInstance();
        // A null bitmap yields a null path rather than an exception.
        assertNull(album.saveBitmap(null));
        String path = album.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        String pkg = StorageUtil.getRootDirName(RuntimeEnvironment.getApplication());
        // The file must land in the photo folder under the storage path and the root directory
        // name StorageUtil derives for this application.
        assertEquals(new File(Storage.getStoragePath(), pkg + "/photo"), new File(path).getParentFile());
        try (FileInputStream in = new FileInputStream(path)) {
            // The first two bytes are read big-endian; 0xFFD8 is the JPEG start-of-image marker,
            // so the bitmap was written as JPEG.
            assertEquals(0xFFD8, in.read() << 8 | in.read());
        }
    }

    @Test
    public void photoParcelsAndEqualsByPath() {
        Parcel parcel = Parcel.obtain();
        new Photo("/a.jpg").writeToParcel(parcel, 0);
        // The read position is rewound to 0 after writing, or createFromParcel would start reading
        // past the written data.
        parcel.setDataPosition(0);
        assertEquals("/a.jpg", Photo.CREATOR.createFromParcel(parcel).getPath());
        PhotoBean selected = new PhotoBean("/a.jpg");
        selected.setSelected(true);
        // PhotoBean equality goes by path alone, so the selected flag does not affect it.
        assertEquals(new PhotoBean("/a.jpg"), selected);
        assertNotEquals(new PhotoBean("/b.jpg"), selected);
    }

    @Test
    public void wrapperForwardsToWrappedDrawable() {
        ColorDrawable inner = new ColorDrawable(0xFF00FF00);
        ed_2 wrapper = new ed_2(inner);
        wrapper.setBounds(1, 2, 3, 4);
        int[] state = {android.R.attr.state_pressed};
        wrapper.setState(state);
        wrapper.setLevel(5);
        wrapper.setVisible(false, false); // the wrapper's own visibility changes too
        // Rect's text form compares all four bounds at once; the wrapped drawable must have
        // received the bounds, state, level and visibility set on the wrapper.
        assertEquals("Rect(1, 2 - 3, 4) true 5 false", inner.getBounds() + " "
                + Arrays.equals(state, inner.getState()) + " " + inner.getLevel() + " " + inner.isVisible());
        final int[] invalidated = {0};
        Drawable.Callback callback = new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) {
                // Counting 1 for the wrapper and 100 for any other drawable makes the result
                // exact: a total of 1 means inner's invalidation reached the callback once, passed
                // on with the wrapper as the drawable.
                invalidated[0] += who == wrapper ? 1 : 100;
            }
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        };
        wrapper.setCallback(callback);
        inner.invalidateSelf();
        assertEquals(1, invalidated[0]);
    }

    @Test
    public void loggerAndToastsReachAndroid() {
        Logger.error("boom");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("effect_battery");
        ShadowLog.LogItem last = logs.get(logs.size() - 1);
        assertEquals(Log.ERROR, last.type);
        // The logger writes under the tag effect_battery, and its message must carry the caller's
        // file, line and method before the text. It therefore reports where Logger.error was
        // called, not a location inside the logger.
        assertTrue(last.msg, last.msg.matches(".*UtilTest.java:\\d+ loggerAndToastsReachAndroid.*boom"));
        ToastUtil.showShort("short");
        // Toast counts add up within the test: 1 after the short toast, 2 after the long one.
        assertEquals("1 short", ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
        ToastUtil.showLong("long");
        assertEquals("2 long", ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
    }
}
