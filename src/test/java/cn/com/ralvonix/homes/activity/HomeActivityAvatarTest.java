/*
 * Drives the home screen's avatar change under Robolectric against StandInCloud. Before each test,
 * setUp resets StandInCloud, registers an account with an empty username and signs it in, keeping
 * the user id used later to ask for the stored picture. The gallery test follows the picture from
 * the chooser through MyCropActivity, the upload, the toast and the image view, then through a
 * fresh HomeActivity that must download it again. The camera tests cover the permission answer,
 * the shot handed to the cropper, and a shot result that reaches a reset MyCropperManager; pick,
 * writePicture, shown and picture are the steps they share.
 */
package cn.com.ralvonix.homes.activity;

import static cn.com.ralvonix.homes.StandInCloud.click;
import static cn.com.ralvonix.homes.StandInCloud.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.jeanboy.cropview.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.crop.MyCropActivity;
import cn.com.ralvonix.homes.crop.MyCropperManager;
import cn.com.ralvonix.homes.utils.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityAvatarTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    /** A user without a name: the picture must be kept all the same. */
    @Before
    public void setUp() {
        StandInCloud.reset();
        StandInCloud.post("/app/register", "email", "pic@mail.example", "username", "", "password", "123456", "type", "1");
        // The user id from the sign-in reply is what /app/getHeadPic is asked with later, so the
        // upload can be checked at StandInCloud.
        userId = StandInCloud.signIn(app, "pic@mail.example", "123456").get("userid").getAsString();
    }

    /**
     * Taps the avatar, then taps the dialog row whose text is the string resource choice, searched
     * for under the window's content view.
     */
    private static void pick(HomeActivity home, int choice) {
        click(home.findViewById(R.id.head_portrait_iv));
        click(row(home.findViewById(android.R.id.content), home.getString(choice)));
    }

    private static void writePicture(File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes a blank 300 by 200 PNG; because the size is not square, the 1:1 crop shows up
            // in the uploaded size.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Drawable shown(HomeActivity home) {
        return ((ImageView) home.findViewById(R.id.head_portrait_iv)).getDrawable();
    }

    /** Whether the avatar shows a picture rather than its placeholder. */
    private static boolean picture(HomeActivity home) {
        // Drawables loaded from the same resource share one ConstantState, so a different state
        // means the view holds an image other than the placeholder.
        return shown(home).getConstantState() != home.getDrawable(R.drawable.a1_head_default).getConstantState();
    }

    @Test
    public void galleryPictureIsCroppedUploadedShownAndDownloadedOnTheNextStart() throws Exception {
        // Storage permissions are granted first so the gallery choice goes straight to the chooser
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse("placeholder", picture(home));
        pick(home, R.string.choose_photo);
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.intent.getAction());
        File picture = new File(app.getFilesDir(), "picked.png");
        writePicture(picture);
        // Answers the chooser with a file Uri of the picture just written, as a document picker
        // returns its pick in the result data.
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MyCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        MyCropActivity cropper = Robolectric.buildActivity(MyCropActivity.class, crop.intent).setup().get();
        CropImageView view = cropper.findViewById(R.id.cropImageView);
        // The crop view's loaded bitmap is read by reflection; waiting until it is non-null keeps
        // the rotate and done clicks from running before the picture is there.
        Field loaded = CropImageView.class.getDeclaredField("bitmap");
        loaded.setAccessible(true);
        StandInCloud.waitUntil("picture loaded", () -> {
            try {
                return loaded.get(view) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        click(cropper.findViewById(R.id.buttonRotateRight));
        click(cropper.findViewById(R.id.buttonDone));
        // The cropper finishes only once the crop and upload are over, so its result code is read
        // after this wait.
        StandInCloud.waitUntil("upload", cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        String url = StandInCloud.post("/app/getHeadPic", "userId", userId).get("headPic").getAsString();
        assertTrue(url, url.contains("/headpic/"));
        assertEquals(url, PreferencesUtil.getPreferences(app, "headPic", ""));
        try (InputStream in = new URL(url).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            // Rotating turns 300 by 200 into 200 by 300, and the square crop keeps the shorter
            // side, so both edges are 200.
            assertEquals("cropped 1:1", 200, uploaded.getWidth());
            assertEquals("cropped 1:1", 200, uploaded.getHeight());
        }

        // The cropper's result is handed back to HomeActivity by hand, because Robolectric runs
        // the two screens separately.
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertEquals(home.getString(R.string.Change_avatar_success), ShadowToast.getTextOfLatestToast());
        assertTrue(picture(home));

        // The cache file is named after the last path segment of the URL; deleting it forces the
        // next HomeActivity to fetch the picture, and the assert fails if the delete fails.
        File cached = new File(MyApplication.downloadFileDir, url.substring(url.lastIndexOf('/') + 1));
        assertTrue(!cached.exists() || cached.delete());
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandInCloud.waitUntil("picture downloaded and shown", () -> cached.exists() && picture(next));
    }

    @Test
    public void cameraWaitsForPermissionThenItsShotGoesToTheCropper() throws Exception {
        // As on a device, the public Pictures folder lies in external storage (the provider's root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The camera feature is reported so the camera choice goes on to the permission request
        // checked below.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pick(home, R.string.esi_camera);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Removes whatever activity the pick started, so the assertNull below sees only what the
        // denial starts.
        shadowOf(home).getNextStartedActivityForResult();

        // -1 is PackageManager.PERMISSION_DENIED for each of three permissions; the array length
        // assumes the request asked for three.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1});
        assertEquals(home.getString(R.string.opened_camer), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // 0 is PERMISSION_GRANTED; the grant is also applied to the app, so later permission
        // checks agree with this answer.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0});
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Writes the shot where the camera would: a file named after the output Uri's last
        // segment, in the public Pictures folder.
        writePicture(new File(pictures, output.getLastPathSegment()));
        // A null data intent matches a camera that wrote only to EXTRA_OUTPUT.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The cropper may start after receiveResult returns, so the test polls for it instead of
        // reading it at once.
        StandInCloud.waitUntil("cropper started", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MyCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri shot = crop.getParcelableExtra("pick_uri");
        // The cropper receives a content Uri from the app's FileProvider rather than a file path;
        // its last segment still names the file in Pictures.
        assertEquals("cn.com.ralvonix.homes.fileprovider", shot.getAuthority());
        File file = new File(pictures, shot.getLastPathSegment());
        assertTrue(file.getName(), file.getName().startsWith("IMG_") && file.length() > 0);
    }

    @Test
    public void cameraShotReachingARecreatedAppIsReportedAsAFailure() {
        // The process ended while the camera ran: the new one holds a new manager, without the shot's file.
        ReflectionHelpers.setStaticField(MyCropperManager.class, "instance", null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The request code is read from MyCropperManager's static field, so the test follows
        // whatever value that field holds.
        home.onActivityResult(ReflectionHelpers.<Integer>getStaticField(MyCropperManager.class, "REQUEST_CODE_CAMERA"),
                Activity.RESULT_OK, null);
        assertEquals(home.getString(R.string.Failed_change_Avatar), ShadowToast.getTextOfLatestToast());
    }
}
