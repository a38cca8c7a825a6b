// Stand-in for the kbeanie image chooser library: takes a picture with the camera. choose() starts
// an ACTION_IMAGE_CAPTURE activity for a new file under the app's external files (or cache)
// directory, in the folder named at construction; submit() reads that file once the camera has
// returned, writes a scaled thumbnail next to it (when asked to) and hands both paths to the
// listener as a ChosenImage, on the calling thread.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageChooserManager {

    /**
     * The longer side of a thumbnail, in pixels.
     */
    static final int THUMBNAIL_SIZE = 300;

    private final Activity activity;
    private final int requestCode;
    private final String folderName;
    private final boolean createThumbnails;
    private ImageChooserListener listener;
    private String filePath;

    /**
     * @param activity         starts the camera and receives its result
     * @param requestCode      the request code the camera activity is started with
     * @param folderName       the folder, under the app's files directory, the pictures go to
     * @param createThumbnails whether to write a thumbnail; if not, the thumbnail is the picture
     */
    public ImageChooserManager(Activity activity, int requestCode, String folderName, boolean createThumbnails) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.folderName = folderName;
        this.createThumbnails = createThumbnails;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the camera to take a picture into a new file.
     *
     * @return the path of that file
     * @throws Exception when the folder cannot be made or no camera activity can be started
     */
    public String choose() throws Exception {
        File base = activity.getExternalFilesDir(null);
        if (base == null) {
            base = activity.getCacheDir();
        }
        File folder = new File(base, folderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        filePath = file.getAbsolutePath();
        // This stub always starts the camera, whatever number was passed at construction; the
        // kbeanie manager uses that argument as a chooser type, which can pick from the gallery
        // instead.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
        return filePath;
    }

    /**
     * Hands the picture taken after choose() to the listener.
     */
    public void submit(int requestCode, Intent data) {
        if (listener == null) {
            return;
        }
        if (requestCode != this.requestCode) {
            listener.onError("Unexpected request code " + requestCode);
            return;
        }
        if (filePath == null) {
            listener.onError("No picture was requested");
            return;
        }
        File file = new File(filePath);
        if (!file.isFile() || file.length() == 0) {
            listener.onError("No picture was taken");
            return;
        }
        String thumbnail = createThumbnails ? writeThumbnail(file) : filePath;
        // The listener is called here, on the calling thread, before submit returns; the kbeanie
        // library processes the picture on a background thread and calls the listener from that
        // thread.
        listener.onImageChosen(new ChosenImage(filePath, thumbnail));
    }

    /**
     * Writes a scaled copy of the picture next to it and returns its path, or the picture's own
     * path when it cannot be decoded or written.
     */
    private static String writeThumbnail(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            return file.getAbsolutePath();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (decoded == null) {
            return file.getAbsolutePath();
        }
        Bitmap thumbnail = decoded;
        int decodedLonger = Math.max(decoded.getWidth(), decoded.getHeight());
        if (decodedLonger > THUMBNAIL_SIZE) {
            float scale = (float) THUMBNAIL_SIZE / decodedLonger;
            thumbnail = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
                    Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(file.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_thumb.jpg");
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            if (!thumbnail.compress(Bitmap.CompressFormat.JPEG, 85, stream)) {
                return file.getAbsolutePath();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            if (thumbnail != decoded) {
                thumbnail.recycle();
            }
            decoded.recycle();
        }
    }
}
