/*
 * Launches the PictureSelector gallery so the user can pick images or one video, with camera
 * capture allowed in every case. A singleton with no fields of its own reaches the three launch
 * methods. Each method builds a new selector configuration and ends with forResult(code), so the
 * picked media does not come back as a return value. It arrives in the host's result callback
 * under that request code. The two image methods differ only in the host passed to create(), which
 * decides whether the Activity or the Fragment receives the result.
 */
package com.lordenor.padstudent.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

public class FileSelectorManager {
    private static FileSelectorManager instance;

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static FileSelectorManager getInstance(){
        if(instance == null){
            instance = new FileSelectorManager();
        }
        return instance;
    }

    /**
     * activity选择图片
     * @param activity
     * @param max 最多选择图片个数
     * @param selectionMode   多选（PictureConfig.MULTIPLE） 单选（PictureConfig.SINGLE）
     * @param code  回调码
     */
    public void getPhotoForActivity(Activity activity,int max, int selectionMode, int code){
        // Lets the user preview, crop and compress images before they are returned, and the crop
        // overlay is not drawn as a circle.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(max)
                .selectionMode(selectionMode)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(true)
                .compress(true)
                .circleDimmedLayer(false)
                .forResult(code);
    }

    /**
     * fragment选择图片
     * @param fragment
     * @param max 最多选择图片个数
     * @param selectionMode   多选（PictureConfig.MULTIPLE） 单选（PictureConfig.SINGLE）
     * @param code  回调码
     */
    public void getPhotoForFragment(Fragment fragment,int max, int selectionMode, int code){
        // Same configuration as getPhotoForActivity, but the result is delivered to this Fragment
        // instead of its Activity.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(max)
                .selectionMode(selectionMode)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(true)
                .compress(true)
                .circleDimmedLayer(false)
                .forResult(code);
    }

    /**
     * activity选择视频
     * @param activity
     * @param code  回调码
     */
    public void getVideo(Activity activity, int code){
        // Allows exactly one video, and caps both gallery videos and camera recordings at 300
        // seconds, which is five minutes.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)// 最大选择数量
                .selectionMode(2)
                .compress(true)
                .previewVideo(true)//开启预览视频
                .isCamera(true)
                .videoQuality(1)//视频质量 0 or 1
                .synOrAsy(false)
                .videoMaxSecond(300)
                .recordVideoSecond(300)//录制视频秒数
                .forResult(code);
    }
}
