package www.zkkjgs.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's media store and camera app, as far as the app's photo screens use them. The store keeps image rows
 * (path, folder, type, time): the album's images a test puts there, the files the system scans when a camera is
 * handed a file:// target, and pictures saved into it (insertImage). The camera writes a JPEG where the capture
 * intent points and answers OK.
 */
public class PhoneMedia extends ContentProvider {

    private static PhoneMedia current;
    private final List<ContentValues> rows = new ArrayList<>();

    /** Puts the media store on the phone of this test. */
    static void install() {
        current = Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
    }

    /** An image in the phone's album: a JPEG/PNG file under external storage, listed by the media store. */
    static void albumImage(String folder, String name, int w, int h) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
        file.getParentFile().mkdirs();
        jpeg(file, w, h);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        row.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
        row.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** Plays the camera app the screen started: writes a w x h JPEG where EXTRA_OUTPUT points and answers OK. */
    static void camera(Activity screen, int w, int h) {
        ShadowActivity.IntentForResult capture;
        do {    // screens started earlier are listed too
            capture = shadowOf(screen).getNextStartedActivityForResult();
            assertNotNull("camera started", capture);
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction()));
        jpeg(file((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), w, h);
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    static void jpeg(File file, int w, int h) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(
                    file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The file behind a capture target: a file:// path, a media row (the system turns file:// targets into those) or
     * the app's FileProvider path under external storage ("external" root, file_paths.xml).
     */
    static File file(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            return new File(current.rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.Images.Media.DATA));
        }
        assertEquals("www.zkkjgs.driver.fileprovider", uri.getAuthority());
        return new File(Environment.getExternalStorageDirectory(), uri.getPath().substring("/external/".length()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A row's uri gives that row; the images' uri gives the album's rows of the asked types, newest first. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> found = new ArrayList<>();
        if (uri.getLastPathSegment().matches("\\d+")) {
            long id = ContentUris.parseId(uri);
            if (id <= rows.size()) {
                found.add(rows.get((int) id - 1));
            }
        } else {
            for (ContentValues row : rows) {
                if (row.containsKey(MediaStore.Images.Media.DATA) && (selectionArgs == null
                        || Arrays.asList(selectionArgs).contains(row.getAsString(MediaStore.Images.Media.MIME_TYPE)))) {
                    found.add(row);
                }
            }
            found.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.Images.Media.DATE_MODIFIED), a.getAsLong(MediaStore.Images.Media.DATE_MODIFIED)));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** A new row; what is written to its uri is kept (as insertImage writes the picture). */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        Uri row = ContentUris.withAppendedId(uri, rows.size());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(row, new ByteArrayOutputStream());
        return row;
    }

    /** The scan the system runs on a file:// capture target (apps targeting below R): the file becomes a row. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            File file = new File(arg);
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            row.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
            out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row));
        }
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return uri.getLastPathSegment().matches("\\d+") ? "image/jpeg" : "vnd.android.cursor.dir/image";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
