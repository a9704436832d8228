/*
 * Process-wide store for camera photos, kept as .jpg files in a photo folder under the app's root
 * directory on storage. init must run with a context before getInstance, and calling init again
 * replaces the instance. Saving writes a bitmap as a JPEG named by timestamp, and listing returns
 * the files newest first. Each deletion posts a StringHolder on the default EventBus with the
 * newest remaining path.
 */
package ixdato.dook.camera.album;

import android.content.Context;
import android.graphics.Bitmap;

import ixdato.dook.camera.event.StringHolder;
import ixdato.dook.camera.util.Storage;
import ixdato.dook.camera.util.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlbumManager {
    private static AlbumManager instance;
    /**
     * Appended after the root directory name, giving storage path, then root, then photo.
     */
    private final static String photoSubDir = File.separator + "photo";

    private String rootDir;
    private Context context;

    private AlbumManager(Context context) {
        rootDir = StorageUtil.getRootDirName(context);
        this.context = context;
    }

    public static void init(Context context) {
        if (context == null) {
            throw new RuntimeException("context can't be null");
        }
        instance = new AlbumManager(context);
    }

    /**
     * Throws instead of creating the instance lazily, because building the manager needs a context
     * that only init receives.
     */
    public static AlbumManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("AlbumManager not init");
        }
        return instance;
    }

    public String getPhotoDir() {
        return Storage.getStoragePath() + File.separator + rootDir + photoSubDir;
    }

    public String newFileName() {
        // Milliseconds since the epoch, so file names in the folder grow with save time.
        return new Date().getTime() + ".jpg";
    }

    public String getFirstPhotoPath() {
        List<Photo> photos = listPhotos();
        // A null listing and an empty one both give null, so callers must check the result before
        // using the path.
        if (photos == null || photos.size() == 0) {
            return null;
        }
        return photos.get(0).getPath();
    }

    /**
     * Newest first, by modified time.
     *
     * @return ArrayList
     */
    public ArrayList<Photo> listPhotos() {
        File dir;
        try {
            dir = new File(getPhotoDir());
        } catch (Exception e) {
            return null;
        }
        // Only names ending in lowercase .jpg are listed; endsWith is case-sensitive, so .JPG
        // files are skipped.
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                if (s.endsWith(".jpg")) {
                    return true;
                }
                return false;
            }
        });

        // listFiles returns null when the folder is missing or unreadable; that case becomes an
        // empty list rather than null.
        if (files == null) {
            return new ArrayList<>();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return compareByTime(o1, o2);
            }

            public int compareByTime(File f1, File f2) {
                // Newer files come first: f1 modified at 2000 ms and f2 at 1000 ms give a diff of
                // 1000, so -1 puts f1 ahead.
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0) {
                    return -1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        ArrayList<Photo> photos = new ArrayList<>(files.length);

        for (File file : files) {
            photos.add(new Photo(file.getAbsolutePath()));
        }
        return photos;
    }

    /**
     * Save the bitmap, return the file path, or null.
     *
     * @param bitmap the bitmap needed to save.
     * @return String
     */
    public String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        FileOutputStream fos = null;
        String filePath = null;
        try {
            File dir = new File(getPhotoDir());
            // Creates the folder tree on first save. The mkdirs result is not checked, so a
            // failure shows up as a FileNotFoundException when the stream opens.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, newFileName());
            fos = new FileOutputStream(file);
            // Quality 100; the path is returned only when compress reports success.
            boolean isOk = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            filePath = isOk ? file.getAbsolutePath() : null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Once past the null check, the bitmap is recycled whether or not saving succeeded, so
            // the caller gives up ownership and must not draw it afterwards.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        return filePath;
    }

    public boolean deletePhoto(String path) {
        boolean delete = false;
        try {
            // The delete result is stored before the event post, so an exception from the post
            // still leaves the real delete outcome to return.
            delete = new File(path).delete();
            EventBus.getDefault().post(new StringHolder(listPhotos().get(0).getPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delete;
    }

    public boolean deletePhotos(List<? extends Photo> photos) {
        boolean allDelete = false;
        int count = 0;
        for (Photo photo : photos) {
            if (deletePhoto(photo.getPath())) {
                count++;
            }
        }
        // True only if every delete succeeded; an empty list gives 0 == 0 and so returns true.
        if (count == photos.size()) {
            allDelete = true;
        }
        return allDelete;
    }
}
