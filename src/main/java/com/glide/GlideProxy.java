package com.glide;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.dralevel.newutils.GoToTheMain;
import com.util.DensityUtil;

public class GlideProxy {
    private GlideProxy() {
    }

    /**
     * The holder class is initialized only on first access, so the instance is created lazily.
     * Class initialization also guarantees it is created once, even across threads.
     */
    public static GlideProxy getInstance() {
        return GlideControlHolder.instance;
    }

    private static class GlideControlHolder {
        private static GlideProxy instance = new GlideProxy();
    }

    public final static String ANDROID_RESOURCE = "android.resource://";
    public final static String  FOREWARD_SLASH = "/";


    /**
     * 通过图片ID获取Uri
     * @param  context 上下文
     * @param  resourceId  图片在资源文件中的名字,也就id.
     * @return a Uri
     */
    public Uri resourceIdToUri(Context context, int resourceId) {
      return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FOREWARD_SLASH +
                resourceId);

    }



    public void loadResImage(Context context, int resId, int defaultPicId, int failurePicId, ImageView imageView) {
        if (imageView == null)
            return;
        Glide.with(context)
                .load(resourceIdToUri(context,resId))
                .placeholder(defaultPicId)
                .error(failurePicId)
                .crossFade()
                .into(imageView);
    }

    public void loadLocalImage(Context context, String path, int defaultPicId, int failurePicId, ImageView imageView) {
        if (imageView == null)
            return;
        GoToTheMain.logger("path="+path);
        Glide.with(context)
                .load("file://" + path)
                .placeholder(defaultPicId)
                .error(failurePicId)
                .crossFade()
                .into(imageView);
    }


    /**
     * 本地圆形图片
     */
    public void loadLocalCircleImage(Context context, String path, int defaultPicId, int failurePicId, ImageView imageView) {
        if (imageView == null)
            return;
        Glide.with(context)
                .load(path)
                .asBitmap()
                .placeholder(defaultPicId)
                .error(failurePicId)
                .transform(new FitCenter(context), new GlideCircleTransform(context))
                .into(imageView);
    }




    /**
     * 限制大小，并且居中展示
     */
    public void loadNetImageWithFitCenter(Activity context, String path, int defaultPicId, int failurePicId, ImageView imageView) {
        if (imageView == null)
            return;
        // The decoded size is capped at half the screen width by DensityUtil.dip2px of 160, and
        // fitCenter scales the image inside that box while keeping its aspect ratio. A 1080 px
        // wide screen gives a 540 px width cap.
        Glide.with(context)
                .load(path)
                .placeholder(defaultPicId)
                .error(failurePicId)
                .override(DensityUtil.getScreenWidth(context)/2, DensityUtil.dip2px(context,160))
                .fitCenter()
                .into(imageView);
    }


    public void loadNetImage(Context context, String path, int defaultPicId, int failurePicId, ImageView imageView) {
        if (imageView == null)
            return;
        Glide.with(context)
                .load(path)
                .placeholder(defaultPicId)
                .error(failurePicId)
                .crossFade()
                .into(imageView);
    }

    public void loadNetImageWithCenterCrop(Context context, String path, int defaultPicId, int failurePicId, ImageView imageView) {
        if (imageView == null)
            return;
        // centerCrop fills the whole view and trims what overflows, instead of leaving empty
        // bands.
        Glide.with(context)
                .load(path)
                .placeholder(defaultPicId)
                .centerCrop()
                .error(failurePicId)
                .crossFade()
                .into(imageView);
    }


    public void loadCircleImage(Context context, String path, int defaultPicId, int failurePicId, ImageView imageView) {
        if (imageView == null)
            return;
        // FitCenter runs before GlideCircleTransform, so the circle is cut from the already fitted
        // bitmap.
        Glide.with(context)
                .load(path)
                .asBitmap()
                .placeholder(defaultPicId)
                .error(failurePicId)
                //对图片做圆形处理。
                .transform(new FitCenter(context), new GlideCircleTransform(context))
                .into(imageView);
    }

    /**
     * Same circle pipeline as loadCircleImage, but the source is a resource id turned into a URI
     * by resourceIdToUri.
     */
    public void loadCircleResImage(Context context, int resId, int defaultPicId, int failurePicId, ImageView imageView) {
        if (imageView == null)
            return;
        Glide.with(context)
                .load(resourceIdToUri(context, resId))
                .asBitmap()
                .placeholder(defaultPicId)
                .error(failurePicId)
                //对图片做圆形处理。
                .transform(new FitCenter(context), new GlideCircleTransform(context))
                .into(imageView);
    }

    public void loadCircleLocalImage(Context context, String path, int defaultPicId, int failurePicId, ImageView imageView) {
        if (imageView == null)
            return;
        Glide.with(context)
                .load("file://" + path)
                .placeholder(defaultPicId)
                .error(failurePicId)
                .crossFade()
                .transform(new FitCenter(context), new GlideCircleTransform(context))
                .into(imageView);
    }


    /**
     * 矩形图片加载
     */
    public void loadRectangleImage(Context context, String path, int defaultPicId, int failurePicId, ImageView imageView) {
        // centerCrop fills the view, then GlideRoundTransform rounds the corners with 10.
        if (imageView == null)
            return;
        Glide.with(context)
                .load(path)
                .asBitmap()
                .placeholder(defaultPicId)
                .error(failurePicId)
                //对图片做RoundTransForm处理。
                .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                .into(imageView);
    }

}
