/*
 * Drives the album grid and the photo browser over real JPEG files in AlbumManager's photo folder.
 * setUp prepares the device, initializes AlbumManager and empties the folder. Each test builds its
 * screen into the screen field, and tearDown idles the looper and destroys that screen. The
 * helpers write photos with shuffled modified times, list the folder newest first as the expected
 * order, and press grid items. The assertions compare each screen's list, title and buttons with
 * the files left on disk.
 */
package ixdato.dook.camera.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ixdato.dook.camera.Device;
import ixdato.dook.camera.R;
import ixdato.dook.camera.adapter.ImagePagerAdapter;
import ixdato.dook.camera.adapter.PhotoAdapter;
import ixdato.dook.camera.album.AlbumManager;
import ixdato.dook.camera.album.Photo;
import ixdato.dook.camera.bean.PhotoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 10 (album) and 11 (browser), on real JPEG files in the album's photo folder. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * The album's photo folder, emptied before each test so only that test's files exist.
     */
    private File dir;
    /**
     * Set by each test so tearDown can destroy its screen; it stays null if a test fails before
     * building one, and tearDown then skips the destroy.
     */
    private ActivityController<?> screen;

    @Before
    public void setUp() {
        AlbumManager.init(Device.prepare(true, 0x20000));
        dir = new File(AlbumManager.getInstance().getPhotoDir());
        dir.mkdirs();
        // Files left by earlier tests would otherwise show up in the grid and break the
        // newest-first comparisons.
        for (File f : dir.listFiles()) f.delete();
    }

    @After
    public void tearDown() {
        // Runs Butter Knife's pending click re-enable (a static flag) and takes the album off the
        // default EventBus: both outlive the test.
        idle();
        if (screen != null) screen.destroy();
    }

    /** A small real JPEG; modified times are distinct and not in name order. */
    private File photo(int i) throws Exception {
        File f = new File(dir, "p" + i + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Times are 1,000,000,000 ms plus (i * 3 % 11) million. For i from 0 to 7 that gives
        // offsets 0, 3, 6, 9, 1, 4, 7, 10, so the order newest first is p7, p3, p6, p2, p5, p1,
        // p4, p0.
        f.setLastModified(1_000_000_000L + (i * 3 % 11) * 1_000_000L);
        return f;
    }

    /** The files on disk, newest first. */
    private List<String> disk() {
        File[] files = dir.listFiles();
        // Sorting by descending modified time matches the album's order. Ties cannot arise for i
        // below 11, since i * 3 % 11 is distinct for those values.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> paths = new ArrayList<>();
        for (File f : files) paths.add(f.getAbsolutePath());
        return paths;
    }

    private static List<String> paths(List<? extends Photo> photos) {
        List<String> paths = new ArrayList<>();
        for (Photo p : photos) paths.add(p.getPath());
        return paths;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void press(RecyclerView grid, int position, boolean longPress) {
        // The position must be bound, which holds for rows on screen, and the click goes to the
        // row's photo view rather than to the row itself.
        View photo = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_photo);
        if (longPress) photo.performLongClick(); else photo.performClick();
        // Idling after each press lets Butter Knife's debouncing re-enable clicks, so the next
        // press is not swallowed.
        idle();
    }

    private static int checkboxesShown(RecyclerView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only attached child rows are counted, so the result covers laid-out rows rather than
            // every item.
            if (grid.getChildAt(i).findViewById(R.id.item_photo_select_checkbox).getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }

    @Test
    public void albumGridOpensBrowserAndEditsTheSelection() throws Exception {
        // 7 photos: more than RecyclerView keeps per view type (5), so rebinding moves holders between photos.
        for (int i = 0; i < 7; i++) photo(i);
        screen = Robolectric.buildActivity(PhotoAlbumActivity.class).setup();
        Activity album = (Activity) screen.get();
        RecyclerView grid = album.findViewById(R.id.album_list);
        TextView button = album.findViewById(R.id.album_btn_operation);
        // items is the adapter's own list, read once; the later checks rely on the screen changing
        // this same list in place rather than replacing it.
        List<PhotoBean> items = ((PhotoAdapter) grid.getAdapter()).getItems();
        idle();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(disk(), paths(items));

        press(grid, 2, false);
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoBrowserActivity.class.getName(), open.getComponent().getClassName());
        // A tap outside edit mode opens the browser with the tapped position and the full list as
        // Photo parcelables in newest-first order.
        assertEquals(2, open.getIntExtra("position", -1));
        assertEquals(disk(), paths(open.<Photo>getParcelableArrayListExtra("list")));
        // Back from the browser: resuming ends the scene transition, which holds the album's layout.
        screen.pause().stop().restart().start().resume();
        idle();

        // Long press: edit mode with that photo selected; a tap selects another; Delete deletes both.
        List<String> kept = disk();
        press(grid, 0, true);
        assertEquals("Delete", button.getText().toString());
        assertEquals(7, checkboxesShown(grid));
        press(grid, 3, false);
        // In edit mode a tap selects the photo instead of opening the browser, so no activity is
        // started.
        assertNull(shadowOf(album).getNextStartedActivity());
        button.performClick();
        idle();
        // Index 3 is removed before index 0 so index 0 still names the same file. With p0 to p6
        // newest first (p3, p6, p2, p5, p1, p4, p0), this drops p5 and p3.
        kept.remove(3);
        kept.remove(0);
        assertEquals(kept, disk());
        assertEquals(kept, paths(items));
        assertEquals("Edit", button.getText().toString());
        assertEquals(0, checkboxesShown(grid));

        // A failed delete (file already gone) reloads the list from the album, new photo included.
        press(grid, 1, true);
        // The selected item's file is removed outside the album and p7 is written, so the delete
        // fails and the reload picks up p7: 5 files before, one gone, one added, 5 after.
        new File(items.get(1).getPath()).delete();
        photo(7);
        button.performClick();
        idle();
        assertEquals(disk(), paths(items));
        assertEquals(5, items.size());

        // Back leaves edit mode first, then closes the album.
        button.performClick();
        assertEquals("Delete", button.getText().toString());
        album.onBackPressed();
        assertEquals("Edit", button.getText().toString());
        assertFalse(album.isFinishing());
        album.onBackPressed();
        assertTrue(album.isFinishing());
    }

    @Test
    public void browserPagesFromTheTappedPhotoAndDeletesToNoPhotos() throws Exception {
        ArrayList<PhotoBean> list = new ArrayList<>();
        File[] files = {photo(0), photo(1), photo(2)};
        for (File f : files) list.add(new PhotoBean(f.getAbsolutePath()));
        screen = Robolectric.buildActivity(PhotoBrowserActivity.class,
                new Intent().putExtra("position", 2).putParcelableArrayListExtra("list", list)).setup();
        Activity browser = (Activity) screen.get();
        ViewPager pager = browser.findViewById(R.id.browser_viewpager);
        TextView title = browser.findViewById(R.id.browser_textview_title);
        View delete = browser.findViewById(R.id.browser_btn_delete);
        ImagePagerAdapter pages = (ImagePagerAdapter) pager.getAdapter();
        idle();
        assertEquals("3/3", title.getText().toString());
        // Page index 2 shows files[2], and the title counts pages from 1.
        assertEquals(files[2].getPath(), pages.getItems().get(pager.getCurrentItem()).getUrl());
        pager.setCurrentItem(1);
        idle();
        assertEquals("2/3", title.getText().toString());

        // Deleting page 2 shows the next photo as 2/2; deleting that last page steps back to 1/1.
        delete.performClick();
        idle();
        assertEquals("2/2", title.getText().toString());
        assertEquals(files[2].getPath(), pages.getItems().get(pager.getCurrentItem()).getUrl());
        // On disk, p2 (offset 6) is newer than p0 (offset 0); p1 was the page deleted.
        assertEquals(Arrays.asList(files[2].getPath(), files[0].getPath()), disk());
        delete.performClick();
        idle();
        assertEquals("1/1", title.getText().toString());
        assertEquals(Arrays.asList(files[0].getPath()), disk());
        // The last photo still shows the delete button; deleting it leaves No Photos, an empty
        // adapter, an empty folder and a hidden button.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        idle();
        assertEquals("No Photos", title.getText().toString());
        assertEquals(0, pages.getCount());
        assertEquals(0, dir.list().length);
        assertEquals(View.GONE, delete.getVisibility());
    }
}
