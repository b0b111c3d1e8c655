/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector), which no registry serves.
 * create(activity|fragment).openGallery(mimeType)...forResult(code) opens the system picker (see
 * PictureSelectionModel) and remembers the kind, maximum count and compress option of that request.
 * obtainMultipleResult(data) turns the picker's result (data.getData() or its ClipData) into
 * LocalMedia items: path = a file path (file: uri, or a content: uri's MediaStore DATA column when
 * that file exists, or else a copy of the content in <cache dir>/picked), or the uri string when none
 * can be had; compressPath = a CompressHelper JPEG copy when compress was asked for images, else the
 * path. An empty list when nothing was picked.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static Context appContext;
    private static int lastMimeType = PictureMimeType.ofImage();
    private static int lastMaxSelectNum = Integer.MAX_VALUE;
    private static boolean lastCompress;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, fragment, mimeType);
    }

    static void remember(Context context, int mimeType, int maxSelectNum, boolean compress) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        lastMimeType = mimeType;
        lastMaxSelectNum = maxSelectNum > 0 ? maxSelectNum : Integer.MAX_VALUE;
        lastCompress = compress;
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size() && result.size() < lastMaxSelectNum; i++) {
            String path = resolvePath(uris.get(i), i);
            String compressPath = path;
            File file = new File(path);
            if (lastCompress && lastMimeType == PictureMimeType.ofImage() && appContext != null && file.isFile()) {
                compressPath = CompressHelper.getDefault(appContext).compressToFile(file).getAbsolutePath();
            }
            result.add(new LocalMedia(path, compressPath));
        }
        return result;
    }

    private static String resolvePath(Uri uri, int index) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return uri.toString();
        }
        Cursor cursor = null;
        try {
            cursor = appContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                String path = cursor.getString(0);
                if (new File(path).isFile()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
            // No DATA column: fall back to a copy below.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File dir = new File(appContext.getCacheDir(), "picked");
        dir.mkdirs();
        File copy = new File(dir, "pick_" + System.currentTimeMillis() + "_" + index
                + (lastMimeType == PictureMimeType.ofVideo() ? ".mp4" : ".jpg"));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = appContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                return uri.toString();
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return uri.toString();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
