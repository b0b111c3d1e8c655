/*
 * Launches the camera, the gallery picker and the system crop screen through
 * startActivityForResult, so each result comes back to the caller's onActivityResult under the
 * given request code. The remaining methods turn a result Uri into data. getBitmapFromUri decodes
 * the stream, and getPath resolves a file path by document authority or scheme. Each content
 * lookup goes through getDataColumn, which reads the DATA column of the first matching row.
 */
package com.lordenor.commonlib.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * 拍照、相册选图、系统裁剪及Uri转路径/图片的工具
 */
public class PhotoUtils {

    /**
     * 拍照，照片写入imageUri（相机不返回图片数据，结果在onActivityResult里按imageUri读取）
     */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A FileProvider content Uri: the camera app needs the grant to write into it.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // With EXTRA_OUTPUT the camera stores the full-size photo at imageUri instead of returning
        // a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册选一张图片，结果的getData()是所选图片的Uri
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to the external MediaStore images collection.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 系统裁剪：裁剪orgUri的图片，按aspectX:aspectY的比例、width×height的大小写入desUri
     */
    public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY,
                                    int width, int height, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The grant lets the crop app read orgUri when it is a content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // The result goes to desUri, not into the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 读取Uri对应的图片，失败时返回null
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        // Declared before the try so the finally block can close it on every path.
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null, and decodeStream returns null for data it cannot
            // decode, so the caller sees null in both cases.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a missing file or a denied Uri, also ends in null.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Uri转文件路径：file://取其路径；content://（含相册文档Uri）查MediaStore的DATA列；
     * 都取不到时返回uri自身的路径
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document Uris exist only from KitKat, and this check keeps older devices on the scheme
        // branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg" is DCIM/a.jpg on the primary external storage.
                String[] split = docId.split(":");
                // split always has at least one element; length > 1 guards ids with no path part.
                // Ids on other volumes fall through to the final uri.getPath().
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    // The id carries an absolute path after the 4-character prefix, e.g.
                    // raw:/sdcard/Download/a.pdf gives /sdcard/Download/a.pdf.
                    return docId.substring(4);
                }
                try {
                    // A numeric id becomes a row in public downloads; a non-numeric id throws
                    // NumberFormatException, which is ignored so the final fallback runs.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    String path = getDataColumn(context, contentUri, null, null);
                    if (path != null) {
                        return path;
                    }
                } catch (NumberFormatException ignored) {
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42" is row 42 of the images table.
                String[] split = docId.split(":");
                Uri contentUri = null;
                // The prefix picks the table; any other prefix leaves contentUri null and the
                // lookup is skipped.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    // The row id goes in as a selection argument rather than being joined into the
                    // SQL.
                    String path = getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                    if (path != null) {
                        return path;
                    }
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content Uri that is not a document Uri is queried directly for its DATA column.
            String path = getDataColumn(context, uri, null, null);
            if (path != null) {
                return path;
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Reached whenever no branch returned a path, including failed lookups; for a content Uri
        // this is its path segment, not a file path.
        return uri.getPath();
    }

    /**
     * Returns the DATA value of the first row, or null when the query gives no cursor, no rows or
     * no such column, or throws; the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
