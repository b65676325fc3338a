package com.welvidor.app.testing;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's gallery, the host's part of the start (a phone's media store holds what its camera
 * took): three pictures and a short video in DCIM/Camera, listed by a media store provider
 * ("media" authority, the files table in SQLite) that PictureSelector queries, with the storage
 * permissions a user grants when asked. Call install() once the app's environment is up.
 */
public class Gallery extends ContentProvider {

    /** The files the gallery holds (the pictures one colour each). */
    public static final String[] PICTURES = {"IMG_0001.png", "IMG_0002.png", "IMG_0003.png"};
    public static final String VIDEO = "VID_0001.mp4";
    private static final int[] COLOURS = {0xE57373, 0x64B5F6, 0x81C784};

    private SQLiteDatabase db;

    /** Writes the files, registers the media store and grants the storage permissions. */
    public static void install() throws IOException {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        Gallery gallery = Robolectric.buildContentProvider(Gallery.class).create("media").get();
        for (int i = 0; i < PICTURES.length; i++) {
            BufferedImage img = new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(COLOURS[i]));
            g.fillRect(0, 0, 480, 360);
            g.dispose();
            File file = new File(camera, PICTURES[i]);
            ImageIO.write(img, "png", file);
            gallery.add(file, "image/png", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 480, 360, 0);
        }
        // A short clip: its bytes stand for the recording (no codec runs here), the store gives its length.
        File video = new File(camera, VIDEO);
        Files.write(video.toPath(), new byte[4096]);
        gallery.add(video, "video/mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 640, 360, 8000);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    private void add(File file, String mime, int mediaType, int width, int height, long duration) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType);
        row.put(MediaStore.MediaColumns.WIDTH, width);
        row.put(MediaStore.MediaColumns.HEIGHT, height);
        row.put(MediaStore.MediaColumns.DURATION, duration);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.BUCKET_ID, file.getParent().hashCode());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        long id = db.insert("files", null, row);
        // its bytes as the content uri PictureSelector lists it by (images/media/<id> or video/media/<id>)
        Uri uri = Uri.parse("content://media/external/" + mime.substring(0, mime.indexOf('/')) + "s/media/" + id);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                + " media_type INTEGER, width INTEGER, height INTEGER, duration INTEGER, _size INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath().contains("thumbnails")) return new MatrixCursor(projection); // none made yet
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** The query form of Android 11 and up: selection, sort order, limit and offset in a Bundle. */
    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal cancel) {
        if (args == null || uri.getPath().contains("thumbnails")) return query(uri, projection, null, null, null);
        // "n offset m", the SQL form PictureSelector sends, is "m,n" here
        String limit = args.getString("android:query-arg-sql-limit");
        if (limit != null && limit.contains("offset")) {
            String[] parts = limit.trim().split("\\s+offset\\s+");
            limit = parts[1] + "," + parts[0];
        }
        return db.query("files", projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null,
                args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), limit);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = db.query("files", new String[]{"mime_type"}, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
