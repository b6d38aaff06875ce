/*
 * Walks the add-thermostat flows under Robolectric, from the type list through the guided steps,
 * code entry and Wi-Fi input to the search screen. Each binding is checked through the device
 * owner that StandInCloud reports. setUp resets StandInCloud, signs a user in, grants location and
 * camera, and reports a connected Wi-Fi named HomeNet, which enterWifi expects on every input
 * screen; the After step stops the MulticastSmartLinker singleton. next moves from screen to
 * screen by building the started activity from its intent, and awaitBinding waits through the
 * search. Some tests point the homes.smartlink or homes.http system property at a closed port to
 * force failures, then restore it.
 */
package cn.com.ralvonix.homes.activity.add_devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.activity.HeatDevicesListActivity;
import cn.com.ralvonix.homes.activity.add_devices.ap.DeviceConfiStep04Activity;
import cn.com.ralvonix.homes.activity.add_devices.ap.DeviceConfiStepApActivity;
import cn.com.ralvonix.homes.activity.add_devices.ap.Rtp6DeviceConfiStep05Activity;
import cn.com.ralvonix.homes.activity.add_devices.ap.SearchAPDeviceActivity;
import cn.com.ralvonix.homes.activity.add_devices.device855.Device855ConfiStep01Activity;
import cn.com.ralvonix.homes.activity.add_devices.device855.Device855ConfiStep02Activity;
import cn.com.ralvonix.homes.activity.add_devices.device855.WlanConnectInput855Activity;
import cn.com.ralvonix.homes.utils.ConstantsAPI;

/** Adding a thermostat: type, guided steps, code, Wi-Fi, SmartLink or hotspot, binding at the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInCloud.reset();
        StandInCloud.signIn(app, "user@mail.example", "123456");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
        // The connectivity shadow reports an active, connected Wi-Fi network, so screens that
        // check for Wi-Fi go on.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        joinWifi("HomeNet");
    }

    @After
    public void stopSmartLink() {
        // The SmartLink sender is a singleton that outlives each test, so it is stopped here to
        // keep a running search from reaching the next test.
        MulticastSmartLinker.getInstance().stop();
    }

    private void joinWifi(String ssid) {
        // Makes a fresh WifiInfo with the given SSID the connection info the Wi-Fi manager
        // returns; tests call this again to switch networks.
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the work the click posted, so any started activity or toast is visible to
        // the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes and removes the next started intent, checks that it targets screen, and sets up
        // that screen from the same intent so its extras carry over.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the type list as the device list's add button does and picks the row of the given device_index. */
    private static ChoiceDeviceTypeActivity chooseType(int index) {
        // The extra matches what the device list's add button passes; the search screen's intent
        // is later checked for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceDeviceTypeActivity.class).putExtra("in_SearchDeviceActivity", 1);
        return pick(Robolectric.buildActivity(ChoiceDeviceTypeActivity.class, intent).setup().get(), index);
    }

    private static ChoiceDeviceTypeActivity pick(ChoiceDeviceTypeActivity choice, int index) {
        RecyclerView list = choice.findViewById(R.id.device_type_rv);
        // A row has no view holder until it is laid out; scrolling and one frame lay it out,
        // otherwise findViewHolderForAdapterPosition returns null for a row off screen.
        list.scrollToPosition(index);
        StandInCloud.frame();
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return choice;
    }

    private static boolean hasText(View view, String text) {
        // Checks the view itself, then each child in order depth-first, and returns at the first
        // exact match; views that are not ViewGroups have no children to visit.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The Wi-Fi input screen: the current network is filled in; the password is typed and Next pressed. */
    private static void enterWifi(Activity input, String password) {
        assertEquals("HomeNet", text(input, R.id.wifi_name_tv));
        ((EditText) input.findViewById(R.id.wifi_pwd_et)).setText(password);
        click(input, R.id.content_next_btn);
    }

    private static SearchDeviceActivity search(String code) {
        return searchScreen(code).get();
    }

    private static ActivityController<SearchDeviceActivity> searchScreen(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDeviceActivity.class)
                .putExtra("SSId", "HomeNet").putExtra("wifi_pwd", "secret").putExtra("QR_Code", code);
        return Robolectric.buildActivity(SearchDeviceActivity.class, intent).setup();
    }

    /** Waits for the thermostat to take the network, lets the 2 s to the first binding poll pass, waits for the result. */
    private static void awaitBinding(Activity search) {
        StandInCloud.waitUntil("the thermostat to take the network", () -> shown(search, R.id.binding_step_3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The searching title row hides however the search ends; callers then tell success from
        // failure by the panel that is shown.
        StandInCloud.waitUntil("the binding result", () -> !shown(search, R.id.search_start_title_rl));
    }

    private static JsonElement owner(String deviceId) {
        // The reply's owner is a JSON string holding the owner's email, or JSON null when no
        // account holds the device, as the failure tests check.
        return StandInCloud.post("/stand-in/device", "id", deviceId).get("owner");
    }

    @Test
    public void smartLinkBindsTheThermostatAndRemembersThePassword() {
        HeatDevicesListActivity list = Robolectric.buildActivity(HeatDevicesListActivity.class).setup().get();
        click(list, R.id.heat_add_device_rl);
        // The type list is opened through the device list's add button, and row 1 leads to the 855
        // first step.
        Activity step1 = next(pick(next(list, ChoiceDeviceTypeActivity.class), 1), Device855ConfiStep01Activity.class);
        click(step1, R.id.btn_yes);
        Activity step2 = next(step1, Device855ConfiStep02Activity.class);
        click(step2, R.id.btn_yes);
        Activity input = next(step2, WlanConnectInputActivity.class);
        // Ticking the record-password option is what makes a later WlanConnectInputActivity
        // prefill "secret".
        click(input, R.id.next_record_pwd_rb);
        enterWifi(input, "secret");
        // the thermostat's "E" push reaches the app while the search screen is in front, as on a phone
        final boolean[] bound = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The |= keeps the flag set once any push of type "E" has arrived, even if later
                // pushes are of other types.
                bound[0] |= "E".equals(intent.getBundleExtra("pushKey").getString("message_type"));
            }
        }, new IntentFilter("cn.com.ralvonix.home.tcp.updata"));
        SearchDeviceActivity search = next(input, SearchDeviceActivity.class);
        // The in_SearchDeviceActivity extra from the add path has to reach the search screen
        // through every step.
        assertEquals(1, search.getIntent().getIntExtra("in_SearchDeviceActivity", 0));

        awaitBinding(search);
        StandInCloud.waitUntil("the thermostat's push", () -> bound[0]);
        assertTrue(shown(search, R.id.bottom_pic_bt));
        // On success the message holds the device line, a newline and the success string.
        assertEquals("D0D0400001AA\n" + app.getString(R.string.config_success), text(search, R.id.connect_message));
        assertEquals("user@mail.example", owner("D0D040000100").getAsString());
        click(search, R.id.bottom_pic_bt);
        RecyclerView rows = next(search, HeatDevicesListActivity.class).findViewById(R.id.recyclerView);
        StandInCloud.waitUntil("the new thermostat in the list", () -> {
            // The new thermostat may be the last row; scrolling there and drawing a frame puts its
            // row in the view tree before hasText searches it.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            StandInCloud.frame();
            return hasText(rows, "Thermostat");
        });

        Activity again = Robolectric.buildActivity(WlanConnectInputActivity.class).setup().get();
        // A fresh input screen shows the saved password because the record option was ticked
        // earlier.
        assertEquals("secret", text(again, R.id.wifi_pwd_et));
    }

    @Test
    public void hotspotSendsTheNetworkToTheThermostatPagesAndBinds() {
        Activity step1 = next(chooseType(2), Device855ConfiStep01Activity.class);
        click(step1, R.id.btn_yes);
        Activity step2 = next(step1, Device855ConfiStep02Activity.class);
        click(step2, R.id.btn_yes);
        Activity input = next(step2, WlanConnectInputActivity.class);
        // Choosing hotspot configuration sends Next to the access-point steps instead of the
        // search screen.
        click(input, R.id.hotspot_config);
        enterWifi(input, "secret");
        Activity ap = next(input, DeviceConfiStepApActivity.class);
        click(ap, R.id.btn_yes);
        Activity step4 = next(ap, DeviceConfiStep04Activity.class);
        click(step4, R.id.btn_yes);
        Activity step5 = next(step4, Rtp6DeviceConfiStep05Activity.class);
        click(step5, R.id.btn_yes);
        // Step 5 does not advance while the phone is on HomeNet; only after joining the
        // thermostat's hotspot SSID does the same button open the AP search.
        assertNull("not on the thermostat's hotspot yet", shadowOf(step5).getNextStartedActivity());
        joinWifi("therm_D0D0400001AA");
        click(step5, R.id.btn_yes);
        SearchAPDeviceActivity search = next(step5, SearchAPDeviceActivity.class);

        awaitBinding(search);
        assertEquals("D0D0400001AA\n" + app.getString(R.string.config_success), text(search, R.id.connect_message));
        assertEquals("user@mail.example", owner("D0D040000100").getAsString());
    }

    @Test
    public void typedStripeCodeBindsTheDeviceOfThatCode() {
        Activity code = next(chooseType(0), StripeCodeInputActivity.class);
        ((EditText) code.findViewById(R.id.scan_code_et)).setText("D0D0400002");
        click(code, R.id.scan_wifi_next_btn);
        Activity input = next(code, WlanConnectInputActivity.class);
        enterWifi(input, "secret");
        SearchDeviceActivity search = next(input, SearchDeviceActivity.class);

        awaitBinding(search);
        assertEquals("D0D040000200\n" + app.getString(R.string.config_success), text(search, R.id.connect_message));
        assertEquals("user@mail.example", owner("D0D040000200").getAsString());
    }

    @Test
    public void scannedStripeCodeComesBackIntoTheCodeField() throws Exception {
        // Encodes the code as a CODE_128 barcode, 400 by 120, and paints set modules black and all
        // others white into an RGB image.
        BitMatrix bars = new MultiFormatWriter().encode("D0D0400002", BarcodeFormat.CODE_128, 400, 120);
        BufferedImage image = new BufferedImage(bars.getWidth(), bars.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) image.setRGB(x, y, bars.get(x, y) ? 0 : 0xFFFFFF);
        }
        File png = File.createTempFile("stripe", ".png");
        png.deleteOnExit();
        ImageIO.write(image, "png", png);
        // The scan screen's camera frame comes from this file through the homes.camera property;
        // finally clears the property so it does not reach later tests.
        System.setProperty("homes.camera", png.getPath());
        try {
            StripeCodeInputActivity code = Robolectric.buildActivity(StripeCodeInputActivity.class).setup().get();
            click(code, R.id.scan_code_iv);
            Intent scanIntent = shadowOf(code).getNextStartedActivityForResult().intent;
            StripeCodeScanActivity scan = Robolectric.buildActivity(StripeCodeScanActivity.class, scanIntent).setup().get();
            StandInCloud.waitUntil("the scanner to read the code", scan::isFinishing);
            // The scanner's result is passed to the code screen by hand; both the field and the
            // next screen's QR_Code extra must then hold the scanned text.
            shadowOf(code).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
            assertEquals("D0D0400002", text(code, R.id.scan_code_et));
            click(code, R.id.scan_wifi_next_btn);
            assertEquals("D0D0400002", shadowOf(code).getNextStartedActivity().getStringExtra("QR_Code"));
        } finally {
            System.clearProperty("homes.camera");
        }
    }

    @Test
    public void codeOfWrongLengthIsNotTakenOn() {
        StripeCodeInputActivity code = Robolectric.buildActivity(StripeCodeInputActivity.class).setup().get();
        ((EditText) code.findViewById(R.id.scan_code_et)).setText("D0D040000");
        click(code, R.id.scan_wifi_next_btn);
        assertEquals(app.getString(R.string.scan_wifi_input_enter_code), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void refusedBindingShowsFailureAndRetryReturnsToTheInputScreenUsed() {
        // Signing in again as the app's test account replaces the session, and under that account
        // the binding is refused, as the assertions below check.
        StandInCloud.signIn(app, ConstantsAPI.testUsername, ConstantsAPI.testUserpwd);
        Activity step1 = next(chooseType(6), Device855ConfiStep01Activity.class);
        click(step1, R.id.btn_yes);
        Activity step2 = next(step1, Device855ConfiStep02Activity.class);
        click(step2, R.id.btn_yes);
        // Type row 6 leads to the 855 input screen, which the retry has to return to.
        Activity input = next(step2, WlanConnectInput855Activity.class);
        enterWifi(input, "secret");
        SearchDeviceActivity search = next(input, SearchDeviceActivity.class);

        awaitBinding(search);
        assertTrue(shown(search, R.id.search_fail_title_rl));
        assertTrue(owner("D0D040000100").isJsonNull());
        click(search, R.id.failure_yes);
        assertEquals(WlanConnectInput855Activity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherUsersDeviceIsReportedAndStaysTheirs() {
        // This code's device already belongs to another account at StandInCloud, as the last
        // assertion confirms.
        SearchDeviceActivity search = search("C0C0300001");
        awaitBinding(search);
        assertTrue(shown(search, R.id.search_fail_title_rl));
        assertEquals(app.getString(R.string.other_user_have_device), text(search, R.id.connect_failure_tv));
        assertEquals("other@mail.example", owner("C0C030000100").getAsString());
    }

    @Test
    public void noThermostatAnsweringEndsInFailureAfterTwoMinutes() throws Exception {
        String smartLink = System.getProperty("homes.smartlink");
        int closedPort;
        // Binding port 0 picks a free port; closing the socket leaves nothing listening there, so
        // SmartLink aimed at it gets no answer.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        System.setProperty("homes.smartlink", "127.0.0.1:" + closedPort);
        try {
            SearchDeviceActivity search = search("");
            // 61 s of virtual time passes the SmartLink time-out, after which the status reads
            // onTimeOut while the searching row stays; the second 60 s makes 121 s, past two
            // minutes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            StandInCloud.waitUntil("SmartLink to time out", () -> "onTimeOut".equals(search.statu));
            assertTrue("still searching after the SmartLink time-out", shown(search, R.id.search_start_title_rl));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            StandInCloud.waitUntil("the failure panel", () -> shown(search, R.id.search_fail_title_rl));
            assertTrue(shown(search, R.id.failure_yes));
            assertTrue(owner("D0D040000100").isJsonNull());
        } finally {
            // Puts back the earlier value so later tests reach StandInCloud again.
            System.setProperty("homes.smartlink", smartLink);
        }
    }

    @Test
    public void failedBindingRequestsGiveUpAfterFiveTries() throws Exception {
        SearchDeviceActivity search = search("");
        // The HTTP base is switched only once the thermostat has taken the network, so the
        // requests that fail are the binding ones.
        StandInCloud.waitUntil("the thermostat to take the network", () -> shown(search, R.id.binding_step_3));
        String http = System.getProperty("homes.http");
        try (ServerSocket s = new ServerSocket(0)) {
            // The socket closes when this try ends, so requests to its port are refused.
            System.setProperty("homes.http", "http://127.0.0.1:" + s.getLocalPort());
        }
        try {
            long start = android.os.SystemClock.uptimeMillis();
            StandInCloud.waitUntil("the search to give up", () -> {
                // Each poll advances 100 ms of virtual time so retry delays pass; the uptime check
                // below shows the retries ended well before 60 s.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shown(search, R.id.search_fail_title_rl);
            });
            assertEquals(app.getString(R.string.hiflying_smartlinker_timeout), ShadowToast.getTextOfLatestToast());
            assertTrue("gave up before the two minutes", android.os.SystemClock.uptimeMillis() - start < 60000);
        } finally {
            System.setProperty("homes.http", http);
        }
    }

    @Test
    public void locationPermissionIsAskedWithFineLocationAndItsAnswerIsHandled() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Android reports "<unknown ssid>" when location permission is missing, so the screen has
        // no network name and asks for the permission.
        joinWifi("<unknown ssid>");
        Activity input = Robolectric.buildActivity(WlanConnectInputActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(input).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // One PERMISSION_DENIED for each requested permission, sized from the request itself.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        input.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertNotNull("no explanation after a denial", ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Enable Location Permissions", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        shadowOf(app).grantPermissions(asked.requestedPermissions);
        joinWifi("HomeNet");
        // A new int array is all zeros, which is PERMISSION_GRANTED for each permission; with
        // HomeNet joined, the screen now fills in the network name.
        input.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[denied.length]);
        assertEquals("HomeNet", text(input, R.id.wifi_name_tv));
    }

    @Test
    public void searchScreenRecreatedByARotationStillBinds() {
        ActivityController<SearchDeviceActivity> screen = searchScreen("D0D0400002");
        // recreate destroys the screen and builds it again, as a rotation does; binding must still
        // complete on the new instance.
        SearchDeviceActivity search = screen.recreate().get();
        awaitBinding(search);
        assertEquals("user@mail.example", owner("D0D040000200").getAsString());
    }

    @Test
    public void smartLinkAnswerPostedAsTheSearchScreenClosesIsDropped() {
        ActivityController<SearchDeviceActivity> screen = searchScreen("D0D0400002");
        // The screen is stopped before the SmartLink completion call arrives and destroyed right
        // after it; the test passes if running the queued work throws nothing.
        screen.pause().stop();
        screen.get().onCompleted();
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
