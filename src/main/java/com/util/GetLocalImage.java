/*
 * Starts the camera or the gallery from the given activity. Once the activity forwards its result,
 * this class turns it into a Bitmap, saves it as a JPEG in the app's files and reports the bitmap
 * and path to the view. The activity must pass its onActivityResult calls here; other request
 * codes are ignored, so the method can be shared with other requests.
 */
package com.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照或从相册取图：图片存成本地文件后回调 setLocalImgV(图片, 文件路径)，失败回调 error。
 */
public class GetLocalImage {
    public static final int REQUEST_CAMERA = 3021;
    public static final int REQUEST_GALLERY = 3022;
    /** 图片最长边 */
    private static final int MAX_SIDE = 1024;

    private final Activity activity;
    private final ISetLocalLargeImgView<Bitmap, String> view;

    public GetLocalImage(Activity activity, ISetLocalLargeImgView<Bitmap, String> view) {
        this.activity = activity;
        this.view = view;
    }

    public void doTakePhoto() {
        try {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (Exception e) {
            // A missing camera app throws here, and the error goes to the view with code -1.
            view.error(-1, "无法打开相机");
        }
    }

    public void doPickPhotoFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception e) {
            view.error(-1, "无法打开相册");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            // A cancelled pick reports the result code itself, 0 for cancellation, which stays
            // distinct from the negative codes used below.
            view.error(resultCode, "未选择图片");
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == REQUEST_CAMERA) {
                // The camera intent sets no output file, so the result carries only a small
                // thumbnail in the data extra.
                Object extra = data.getExtras() == null ? null : data.getExtras().get("data");
                if (extra instanceof Bitmap) {
                    bitmap = (Bitmap) extra;
                }
            }
            // Gallery results, and camera results without a thumbnail, are decoded from the
            // returned Uri.
            if (bitmap == null && data.getData() != null) {
                bitmap = decode(data.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            view.error(-2, "读取图片失败");
            return;
        }
        String path = save(bitmap);
        if (path == null) {
            view.error(-3, "保存图片失败");
            return;
        }
        view.setLocalImgV(bitmap, path);
    }

    private Bitmap decode(Uri uri) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions, with no pixels, so the sample size is chosen
        // before any large allocation.
        opts.inJustDecodeBounds = true;
        InputStream in = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, opts);
        in.close();
        int sample = 1;
        // Doubles the sample until the longest side fits, e.g. 3000 px gives 3000, then 1500, then
        // 750, so sample 4 and about 750 px.
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options clear inJustDecodeBounds so the second pass decodes pixels; the stream is
        // reopened because the first one was consumed.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        in = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
        in.close();
        return bitmap;
    }

    private String save(Bitmap bitmap) {
        File dir = new File(activity.getFilesDir(), "images");
        dir.mkdirs();
        // Millisecond timestamp names keep successive images apart; nothing here removes earlier
        // files.
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A null path makes onActivityResult report error -3.
            return null;
        }
    }
}
