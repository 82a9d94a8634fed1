/*
 * Lets an activity change a user's avatar. Once camera and storage permissions are granted, it
 * shows a dialog and launches either the camera or the gallery. It then sends the chosen image to
 * the system crop action and decodes the cropped file into new_head. The steps are chained through
 * onActivityResult by three request codes and through shared fields: tempFile and imageUri hold
 * the source image, and newimageUri holds the crop output. chooseChangeHeaderWay must run before
 * the camera or gallery methods because it sets tempFile.
 */
package com.ixleria.donutlive.modify_info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.dialog.ChangeHeadIconDialog;
import com.ixleria.donutlive.medal_upgrade.photography_tools.FileUtils;
import com.ixleria.donutlive.util.PathUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.xutils.common.util.LogUtil;

public class BaseModifyHeadActivity extends BaseActivity {
    /**
     * The three request codes must stay distinct, since onActivityResult picks its next step by
     * them.
     */
    protected static final int CODE_CAMERA_REQUEST = 0xa1;
    protected static final int CODE_GALLERY_REQUEST = 0xa0;
    protected static final int CODE_RESULT_REQUEST = 0xa2;
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    /**
     * Width and height passed to the crop action. With the 1:1 aspect ratio requested there, the
     * result is a 480 by 480 image unless a subclass changes these values.
     */
    protected static int output_X = 480;
    protected static int output_Y = 480;
    protected ChangeHeadIconDialog changeHeadIconDialog;
    protected Uri imageUri, newimageUri;
    protected File tempFile;
    protected Bitmap new_head = null;


    //点击设置头像   true:中国    false:外国
    protected void clickHeadIcon(final boolean language) {
        // The rationale callback calls again(true), so when the system wants a rationale the
        // request simply proceeds. Only a full grant opens the chooser; a denial shows a long
        // toast about the camera permission.
        PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE").rationale(shouldRequest -> shouldRequest.again(true))
                .callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                chooseChangeHeaderWay(language);
            }

            @Override
            public void onDenied() {
                ToastUtils.showLong("请授予照相机权限，否则无法完成拍照");
            }
        }).request();
    }


    //点击后选择相机拍摄，还是从相册选择
    protected void chooseChangeHeaderWay(boolean language) {
        // tempFile is reset on every call. It later serves as the camera's output file and as the
        // file the gallery step recreates.
        tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
        // The dialog is built once and reused, so the language flag given at first creation stays
        // in force for later calls.
        if (changeHeadIconDialog == null) {
            changeHeadIconDialog = new ChangeHeadIconDialog(BaseModifyHeadActivity.this,language, new ChangeHeadIconDialog.ChangeHeadBtnClickListener() {
                @Override
                public void takePictureClick() {//选择照相机
                    choseHeadImageFromCameraCapture();
                    changeHeadIconDialog.dismiss();
                }

                @Override
                public void albumClick() {//选择相册
                    choseHeadImageFromGallery();
                    changeHeadIconDialog.dismiss();
                }
            });
            changeHeadIconDialog.setCancelable(true);

        }
        changeHeadIconDialog.show();
    }


    //点击调用相机
    protected void choseHeadImageFromCameraCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its photo to this URI only when external storage is mounted. The
        // camera branch of onActivityResult then crops from imageUri, which still points at
        // tempFile.
        imageUri = Uri.fromFile(tempFile);
        if (imageUri == null) {
            imageUri = Uri.fromFile(new File(PathUtil.getTempPath(), IMAGE_FILE_NAME));
        }

        if (hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // If no app handles the capture intent, startActivityForResult throws; the exception is
        // printed and nothing else happens.
        try {
            startActivityForResult(intent, CODE_CAMERA_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //检查是否已经插入sdcard
    protected static boolean hasSdcard() {
        // Only the fully mounted state counts; states such as read-only mounting or removed
        // storage give false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    //手机从相册选择
    protected void choseHeadImageFromGallery() {
        // 激活系统图库，选择一张图片
        try {
            // The file is deleted and recreated empty. Failures here are only printed, and the
            // gallery launch goes ahead anyway.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            // 创建文件

            tempFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageUri = Uri.fromFile(tempFile);
        if (imageUri == null) {
            imageUri = Uri.fromFile(new File(PathUtil.getTempPath(), IMAGE_FILE_NAME));
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 开启一个带有返回值的Activity，请求码为CODE_GALLERY_REQUEST
        startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }


    /**
     * Returns before calling super when the user cancels any step. Gallery results replace
     * imageUri with the picked content URI before cropping, camera results crop the file captured
     * into tempFile, and the crop result is decoded from newimageUri into new_head.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("onActivityResult 00000");
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        LogUtil.e("onActivityResult 11111");
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                LogUtil.e("onActivityResult 22222");
                imageUri = data.getData();
                LogUtil.e("onActivityResult imageUri" + imageUri.toString());
                cropRawPhoto1();
                LogUtil.e("onActivityResult 55555");
                break;
            case CODE_CAMERA_REQUEST:
                LogUtil.e("onActivityResult 33333");
                if (hasSdcard()) {
                    cropRawPhoto1();
                } else {
                    Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG)
                            .show();
                }
                break;
            case CODE_RESULT_REQUEST:
                LogUtil.e("onActivityResult 44444");
                if (newimageUri != null) {
                    LogUtil.e("onActivityResult 55555");
                    LogUtil.e("onActivityResult 66666");
                    Bitmap bitmap = decodeUriAsBitmap(newimageUri);
                    // A missing or undecodable crop file returns here without calling
                    // super.onActivityResult.
                    if (bitmap == null) {
                        ToastUtils.showShort("头像裁剪失败");
                        return;
                    }
                    LogUtil.e("新的图片....出来了啊");
                    new_head = bitmap;
                    LogUtil.e("新的图片....出来了啊222222222");
                }
                LogUtil.e("onActivityResult 77777");
                break;
            default:

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Prepares an empty temp_head_image_new.jpg in the temp path and points newimageUri at it, so
     * the CODE_RESULT_REQUEST branch knows where to read the crop.
     */
    protected void cropRawPhoto1() {
        File newfile = new File(PathUtil.getTempPath(), "temp_head_image_new.jpg");
        try {
            if (newfile.exists()) {
                newfile.delete();
            }

            // 创建文件

            newfile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        newimageUri = Uri.fromFile(newfile);
        LogUtil.e("cropRawPhoto=====");
        Intent intent = new Intent("com.android.camera.action.CROP");

        //com.android.camera.action.CROP这个action是调用系统内部的剪裁功能
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        // Setting return-data to false asks the crop activity to write the image to EXTRA_OUTPUT
        // instead of returning it in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, newimageUri);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * Returns null when the URI cannot be opened or when BitmapFactory cannot decode the stream.
     * In either case the stream is handed to FileUtils.closeStream.
     */
    protected Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.closeStream(in);
        }
        return bitmap;
    }

}
