/*
 * Shows a picked image in a crop view at a fixed aspect ratio, saves the crop as a JPEG and
 * uploads it as the user's head picture. The launching intent supplies the ratio and the source
 * Uri. Loading, cropping and saving run through the view's callbacks, and a successful save starts
 * a multipart upload whose response decides the result. On a positive server reply the activity
 * returns RESULT_OK with the saved Uri under pick_uri and prunes older images in the download
 * folder. A failed upload or a missing saved file finishes without setting a result.
 */
package cn.com.ralvonix.homes.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.utils.FilePathUtil;
import cn.com.ralvonix.homes.utils.LogUtil;
import cn.com.ralvonix.homes.utils.PreferencesUtil;

import com.jeanboy.cropview.CropImageView;
import com.jeanboy.cropview.callback.CropCallback;
import com.jeanboy.cropview.callback.LoadCallback;
import com.jeanboy.cropview.callback.SaveCallback;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;

public class MyCropActivity extends BaseToolBarActivity {

    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.buttonRotateLeft)
    ImageButton buttonRotateLeft;
    @BindView(R.id.buttonRotateRight)
    ImageButton buttonRotateRight;
    @BindView(R.id.buttonDone)
    ImageButton buttonDone;

    /**
     * Crop ratio parts from the intent. Both default to 1, so the frame is square when the caller
     * omits them.
     */
    private int aspectX;
    private int aspectY;
    private Uri imgUri;

    @Override
    protected void initData() {
        setupView();
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.Intercept_pictures);
    }

    /**
     * 初始化view
     */
    public void setupView() {
        // Any failure here, including a null extras bundle, is only printed, and then no image is
        // loaded.
        try {
            aspectX = getIntent().getExtras().getInt("aspectX", 1);
            aspectY = getIntent().getExtras().getInt("aspectY", 1);
            imgUri = getIntent().getExtras().getParcelable("pick_uri");
            cropImageView = findViewById(R.id.cropImageView);
            cropImageView.setCustomRatio(aspectX, aspectY);
            cropImageView.startLoad(imgUri, mLoadCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_crop;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Load callbacks only close the progress HUD, whether or not the image loaded.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            dismissKProgressHUD();
        }

        @Override
        public void onError() {
            dismissKProgressHUD();
        }
    };

    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
        }

        @Override
        public void onError() {
        }
    };

    /**
     * Saving the crop, not the crop callback, drives what follows. A saved Uri goes straight to
     * upload, while a save error only hides the HUD and leaves the screen open.
     */
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            Log.d("================", "====" + outputUri);
            uploadImgOne(outputUri);
        }

        @Override
        public void onError() {
            dismissKProgressHUD();
        }
    };

    /**
     * The HUD stays up through cropping, saving and uploading, until the save fails or the server
     * answers.
     */
    public void cropImage() {
        showKProgressHUD(true);
        cropImageView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
    }

    public void rotateLeft(View view) {
        cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
    }

    public void rotateRight(View view) {
        cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
    }

    public void done(View view) {
        cropImage();
    }

    /**
     * Names carry the current millisecond, as cropped_<millis>.jpg, so crops made at different
     * milliseconds get separate files.
     */
    public Uri createSaveUri() {
        return Uri.fromFile(new File(MyApplication.downloadFileDir, "cropped_" + System.currentTimeMillis() + ".jpg"));
    }

    /*上传图片*/
    private void uploadImgOne(final Uri uri) {
        // The saved Uri is mapped back to a file path for the upload. If no file exists there, a
        // crop failure toast is shown and the screen closes without a result.
        String file = FilePathUtil.getFilePathFromUri(this, uri);
        if (!new File(file).exists()) {
            Toast.makeText(this, R.string.failed_Crop, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The file goes up as the myFile part next to a userId field holding user_id. Upload
        // progress is only logged.
        doUploadImg(HttpInfo.Builder().setUrl("https://api.example/app/modifyHeadPic")
                .addUploadFile("myFile", file, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
                        LogUtil.d("liangming", "上传进度1：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        dismissKProgressHUD();
                        String resp = info.getRetDetail();
                        // Success needs both a successful HTTP call and a body that parses as a
                        // BaseMessage with a true status. A parse failure leaves msg null and
                        // takes the failure toast.
                        if (info.isSuccessful()) {
                            BaseMessage msg = null;
                            try {
                                msg = fromJson(resp, BaseMessage.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (msg != null && msg.isStatus()) {
                                // The returned message text is stored as headPic only when a user
                                // is signed in.
                                if (user_id != null && user_id.length() > 0) {
                                    PreferencesUtil.setPreferences(MyCropActivity.this, "headPic", msg.getMessage());
                                }
                                // The caller gets the uploaded crop's Uri under pick_uri, the key
                                // MyCropperManager reads for its crop result.
                                MyCropActivity.this.setResult(Activity.RESULT_OK, new Intent().putExtra("pick_uri", uri));
                                // Deletes the other .png and .jpg files, in any letter case, from
                                // the download folder, keeping the file whose name ends the
                                // returned Uri's path. Example: the folder holds cropped_1.jpg,
                                // photo.PNG and a.txt, and the Uri path ends in cropped_1.jpg.
                                // Then only photo.PNG is deleted.
                                File downloadDir = new File(MyApplication.downloadFileDir);
                                if (downloadDir.exists() && downloadDir.isDirectory()) {
                                    String[] tempList = downloadDir.list();
                                    for (int i = 0; i < tempList.length; i++) {
                                        File file;
                                        // Joins folder and name with exactly one separator,
                                        // whether or not the folder path already ends in one.
                                        if (MyApplication.downloadFileDir.endsWith(File.separator)) {
                                            file = new File(MyApplication.downloadFileDir + tempList[i]);
                                        } else {
                                            file = new File(MyApplication.downloadFileDir + File.separator + tempList[i]);
                                        }
                                        if (file.isFile() && !uri.getPath().endsWith(file.getName()) && (file.getPath().toUpperCase().endsWith(".PNG") || file.getPath().toUpperCase().endsWith(".JPG"))) {
                                            file.delete();
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(MyCropActivity.this, R.string.Failed_change_Avatar, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MyCropActivity.this, R.string.Failed_change_Avatar, Toast.LENGTH_LONG).show();
                        }
                        // Finishing here covers success and failure alike. Without an earlier
                        // setResult, the caller receives RESULT_CANCELED.
                        finish();
                    }
                })
                .addParam("userId", user_id)
                .build());
    }

    private void doUploadImg(HttpInfo info) {
        // Starts the upload without blocking. Its outcome arrives through the ProgressCallback
        // built in uploadImgOne.
        OkHttpUtil.getDefault(this).doUploadFileAsync(info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
