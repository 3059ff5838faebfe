/*
 * Stand-in for the kbeanie multipicker library (com.kbeanie.multipicker), which no registry serves.
 * Written from this app's calls only. pickImage() opens the system's image picker for request code
 * 3111; submit(Intent) copies each picked image into the app's cache dir and reports ChosenImages.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    /** The request code that the callers' onActivityResult expects. */
    private static final int PICK_IMAGE_DEVICE = 3111;

    private final Activity activity;
    private boolean multiple;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void allowMultiple() {
        multiple = true;
    }

    /** Accepted for the callers; this stand-in makes neither metadata nor thumbnails. */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /** Accepted for the callers; this stand-in makes neither metadata nor thumbnails. */
    public void shouldGenerateThumbnails(boolean generate) {
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, PICK_IMAGE_DEVICE);
    }

    /**
     * Takes the picker's result: the uri in getData() or the uris in getClipData(). The copies are
     * made on the calling thread and the callback runs before this returns.
     */
    public void submit(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            if (callback != null) {
                callback.onError("No image was picked");
            }
            return;
        }

        List<ChosenImage> images = new ArrayList<>();
        // The library processes the picked files on a background thread and calls back on the main
        // thread; here the loop runs inline, so a large image holds up the caller until it is
        // copied.
        try {
            for (Uri uri : uris) {
                images.add(copy(uri));
            }
        } catch (IOException | SecurityException e) {
            if (callback != null) {
                callback.onError(e.getMessage() != null ? e.getMessage() : e.toString());
            }
            return;
        }
        if (callback != null) {
            callback.onImagesChosen(images);
        }
    }

    private ChosenImage copy(Uri uri) throws IOException {
        ContentResolver resolver = activity.getContentResolver();
        String displayName = displayName(resolver, uri);
        String mimeType = resolver.getType(uri);
        if (mimeType == null) {
            String fromName = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(displayName));
            mimeType = fromName != null ? fromName : "image/jpeg";
        }
        String ext = extension(displayName);
        if (ext.isEmpty()) {
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        File file = File.createTempFile("picked_", "." + (ext == null || ext.isEmpty() ? "jpg" : ext), activity.getCacheDir());

        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }

        ChosenImage image = new ChosenImage();
        image.setOriginalPath(file.getAbsolutePath());
        image.setQueryUri(uri.toString());
        image.setDisplayName(displayName != null ? displayName : file.getName());
        image.setMimeType(mimeType);
        return image;
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return uri.getLastPathSegment();
    }

    private static String extension(String name) {
        if (name == null || name.lastIndexOf('.') < 0) {
            return "";
        }
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }
}
