/*
 * Drives picking an image from a picker or the camera, then cropping it in MyCropActivity, and
 * reports the outcome to a CropperHandler. One shared instance holds the handler and activity set
 * by build. Build must run before the pickers are used, and pickFromCamera returns without effect
 * until it has. Each picker is started for a result under its own request code, and handlerResult
 * routes the returned data. Picks launch MyCropActivity with the source Uri and the handler's
 * aspect ratio, and a returned crop Uri goes to onCropped. The camera path keeps its output
 * location in cameraCacheUri or mTempImageFile between launching the camera and handling its
 * result.
 */
package cn.com.ralvonix.homes.crop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.utils.UriUtils;

import com.jeanboy.cropview.cropper.CropperHandler;
import com.jeanboy.cropview.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyCropperManager {

    /**
     * Messages handed to onCropFailed. The first is used when the crop step returns no data, the
     * second when a picker or the camera yields no image.
     */
    public static final String MSG_ERROR = "操作失败";
    public static final String MSG_FILE_NOT_FOUND = "图片不可用";

    /**
     * Distinct request codes that handlerResult uses to tell the four launched activities apart.
     */
    private static final int REQUEST_CODE_CAMERA = 10010;
    private static final int REQUEST_CODE_GALLERY = 10011;
    private static final int REQUEST_CODE_DOCUMENT = 10012;
    private static final int REQUEST_CODE_CROP = 10013;

    /**
     * 单例
     */
    private static MyCropperManager instance = null;

    private CropperHandler cropperHandler;

    /**
     * Used for the camera intent, the content resolver and scanning. Picker and crop launches go
     * through the handler's own activity instead.
     */
    AppCompatActivity activity;

    /**
     * Camera output Uri on API 29, set in pickFromCamera and read when the camera returns.
     * createCameraUri also writes it. Other levels keep the output in mTempImageFile, which stays
     * null when the temp file could not be created.
     */
    private Uri cameraCacheUri;

    /**
     * 拍照调用时候的零时文件
     */
    private File mTempImageFile;

    private MyCropperManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static MyCropperManager getInstance() {
        if (instance == null) {
            synchronized (MyCropperManager.class) {
                if (instance == null) {
                    instance = new MyCropperManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier handler and activity, so later results go to whichever caller built
     * last.
     */
    public void build(CropperHandler cropperHandler, AppCompatActivity context) {
        this.cropperHandler = cropperHandler;
        this.activity = context;
    }

    /**
     * 创建作为照相后图片文件路径的Uri
     */
    private Uri createImageUri(AppCompatActivity activity) {
        // Inserts a new MediaStore image row named after the current millisecond, placed under
        // Pictures on Q and later. It returns that row's content Uri for the camera to write into,
        // or null if the insert fails.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(System.currentTimeMillis()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
        ContentResolver resolver = activity.getContentResolver();
        return resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), contentValues);
    }

    private void createCameraTempImageFile(AppCompatActivity activity) {
        // Starts from the public Pictures folder, or DCIM/Camera when that is null. If the folder
        // is not a directory and cannot be made, it falls back to app external files, then
        // internal files, then a cache path under /data/data built from the package name.
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (directory == null) {
            directory = new File(Environment.getExternalStorageDirectory(), File.separator + "DCIM" + File.separator + "Camera" + File.separator);
        }
        if (!directory.isDirectory()) {
            if (!directory.mkdirs()) { // 另判目录
                directory = activity.getExternalFilesDir(null);
                if (directory == null || !directory.exists()) {
                    directory = activity.getFilesDir();
                    if (directory == null || !directory.exists()) {
                        directory = activity.getFilesDir();
                        if (directory == null || !directory.exists()) {
                            String cacheDirPath = File.separator + "data" + File.separator + "data" + File.separator + activity.getPackageName() + File.separator + "cache" + File.separator;
                            directory = new File(cacheDirPath);
                            if (!directory.exists()) {
                                //如果可以,则创建文件夹
                                directory.mkdirs();
                            }
                        }
                    }
                }
            }
        }

        try {
            // Creates an empty file named IMG, random characters, then .jpg. On failure the field
            // becomes null, which pickFromCamera turns into an image error toast.
            mTempImageFile = File.createTempFile("IMG", ".jpg", directory);
        } catch (IOException e) {
            e.printStackTrace();
            mTempImageFile = null;
        }
    }

    public void pickFromCamera() {
        if (cropperHandler == null) {
            return;
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The toast appears only when no app resolves the intent and the device also reports no
        // camera. Either one alone lets the launch go ahead.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) == null && !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Toast.makeText(activity.getApplicationContext(), "Unable to activate camera", Toast.LENGTH_SHORT).show();
        } else {
            // Only API 29 exactly uses a MediaStore row as output. Every other level writes to a
            // temp file exposed through UriUtils.getUri.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                cameraCacheUri = createImageUri(activity);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraCacheUri);
                // The grant flags let the camera app write the photo to the given Uri and read it
                // back.
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//赋予读取与写入的权限
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
            } else {
                createCameraTempImageFile(activity);
                if (mTempImageFile != null && mTempImageFile.isFile()) {
                    Uri uri = UriUtils.getUri(activity, mTempImageFile);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//赋予读取与写入的权限
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    activity.startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                } else {
                    Toast.makeText(activity.getApplicationContext(), "image error", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void pickFromGallery() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            // Before KitKat the plain content chooser is used, and its result comes back under the
            // gallery code.
            cropperHandler.getActivity().startActivityForResult(intent, REQUEST_CODE_GALLERY);
        } else {
            // From KitKat on, the document picker is used, limited to openable images.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            cropperHandler.getActivity().startActivityForResult(intent, REQUEST_CODE_DOCUMENT);
        }
    }

    public void handlerResult(int requestCode, int resultCode, Intent data) {
        if (cropperHandler == null) {
            return;
        }
        // A cancel from any step goes to onCropCancel, including a crop screen that finished
        // without setting a result. Result codes other than cancel and OK, and unknown request
        // codes, are ignored.
        if (resultCode == Activity.RESULT_CANCELED) {
            cropperHandler.onCropCancel();
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DOCUMENT:
                    if (data != null) {
                        // The document result is passed through the library's ensureUriPermission
                        // before reaching the crop screen. The gallery case passes data.getData()
                        // as it is.
                        cropperHandler.getActivity().startActivityForResult(new Intent(cropperHandler.getActivity(), MyCropActivity.class)
                                .putExtra("pick_uri", Utils.ensureUriPermission(cropperHandler.getActivity(), data))
                                .putExtra("aspectX", cropperHandler.getCropperHandlerParams().aspectX)
                                .putExtra("aspectY", cropperHandler.getCropperHandlerParams().aspectY), REQUEST_CODE_CROP);
                    } else {
                        cropperHandler.onCropFailed(MSG_FILE_NOT_FOUND);
                    }
                    break;
                case REQUEST_CODE_GALLERY:
                    if (data != null) {
                        cropperHandler.getActivity().startActivityForResult(new Intent(cropperHandler.getActivity(), MyCropActivity.class)
                                .putExtra("pick_uri", data.getData())
                                .putExtra("aspectX", cropperHandler.getCropperHandlerParams().aspectX)
                                .putExtra("aspectY", cropperHandler.getCropperHandlerParams().aspectY), REQUEST_CODE_CROP);
                    } else {
                        cropperHandler.onCropFailed(MSG_FILE_NOT_FOUND);
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        // Asks the scanner to pick up the new MediaStore image, then starts
                        // cropping through a worker thread that only posts the launch back to the
                        // UI thread.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraCacheUri));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cropperHandler.getActivity().startActivityForResult(new Intent(cropperHandler.getActivity(), MyCropActivity.class)
                                                .putExtra("pick_uri", cameraCacheUri)
                                                .putExtra("aspectX", cropperHandler.getCropperHandlerParams().aspectX)
                                                .putExtra("aspectY", cropperHandler.getCropperHandlerParams().aspectY), REQUEST_CODE_CROP);
                                    }
                                });
                            }
                        }).start();
                    } else {
                        // A missing temp file, as after the process was recreated while the camera
                        // ran, is reported through the handler.
                        if (mTempImageFile != null && mTempImageFile.isFile()) {
                            // Renaming, decoding and scanning run off the UI thread, and the crop
                            // launch is posted back to it.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Renames the temp file to a timestamp name,
                                    // IMG_yyyyMMdd_HH_mm_ss.jpg, in the same folder. If that name
                                    // already exists, as for two photos in the same second, or the
                                    // rename fails, the temp name is kept.
                                    String fileName = String.format("IMG_%s.jpg", new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.getDefault())
                                            .format(new Date()));
                                    File newFile = new File(mTempImageFile.getParentFile(), fileName);
                                    if (!newFile.exists() && mTempImageFile.renameTo(newFile)) {
                                        mTempImageFile = newFile;
                                    }
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(mTempImageFile.getAbsolutePath(), options);
                                    // Announces the file to the media scanner both through
                                    // MediaScannerConnection and through the scan broadcast, then
                                    // hands its Uri to the crop screen.
                                    MediaScannerConnectionUtils.refresh(activity, mTempImageFile);

                                    final Uri uri = UriUtils.getUri(activity, mTempImageFile);
                                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cropperHandler.getActivity().startActivityForResult(new Intent(cropperHandler.getActivity(), MyCropActivity.class)
                                                    .putExtra("pick_uri", uri)
                                                    .putExtra("aspectX", cropperHandler.getCropperHandlerParams().aspectX)
                                                    .putExtra("aspectY", cropperHandler.getCropperHandlerParams().aspectY), REQUEST_CODE_CROP);
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            cropperHandler.onCropFailed(MSG_FILE_NOT_FOUND);
                        }
                    }
                    break;
                case REQUEST_CODE_CROP:
                    if (data != null) {
                        // MyCropActivity sets this Uri under pick_uri only after a successful
                        // upload.
                        Uri uri = data.getExtras().getParcelable("pick_uri");
                        cropperHandler.onCropped(uri);
                    } else {
                        cropperHandler.onCropFailed(MSG_ERROR);
                    }
                    break;
            }
        }
    }

    public void createCameraUri() {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (directory == null) {
            directory = new File(Environment.getExternalStorageDirectory(), File.separator + "DCIM" + File.separator + "Camera" + File.separator);
        }
        try {
            // Puts cropper_<millis>.jpg in the app's external cache. A NullPointerException, as
            // when that cache folder is null, retries with the internal cache and shows the memory
            // card toast even if the retry worked.
            cameraCacheUri = Uri.fromFile(cropperHandler.getActivity().getExternalCacheDir()).buildUpon().appendPath(getCameraFileName()).build();
        } catch (NullPointerException e) {
            try {
                cameraCacheUri = Uri.fromFile(cropperHandler.getActivity().getCacheDir()).buildUpon().appendPath(getCameraFileName()).build();
            } catch (NullPointerException e1) {
            }
            Toast.makeText(MyApplication.getInstance(), "This operation requires the operation of memory cards, please allow!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Any other failure leaves cameraCacheUri unchanged and shows the camera toast.
            Toast.makeText(MyApplication.getInstance(), "This operation requires the use of a camera, please allow.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Getting the camera file name with proper time stamp
     */
    private String getCameraFileName() {
        return "cropper_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Notify image to the gallery
     *
     * @param context
     * @param fileUri
     */
    public void notifyImageToGallery(Context context, Uri fileUri) {
        try {
            File file = new File(fileUri.getPath());
            // Copies the image into the MediaStore by its file path. A missing file is only
            // printed, and the scan broadcast is still sent.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
    }

}
