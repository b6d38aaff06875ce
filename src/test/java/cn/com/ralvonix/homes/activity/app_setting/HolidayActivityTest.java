/*
 * Robolectric tests of HolidayActivity against StandInCloud. Each test signs in during setUp and
 * may first seed a holiday through the setholiday endpoint. It then opens the activity, waits for
 * the thermostat list and drives either the edit fragment or the show fragment. Dates are chosen
 * through a full EditTimeActivity round trip, and the tests check both the on-screen text and the
 * device records read back from the cloud. The default time zone is forced to UTC for each test
 * and restored afterwards, so the day arithmetic and the formatted dates agree.
 */
package cn.com.ralvonix.homes.activity.app_setting;

import static cn.com.ralvonix.homes.StandInCloud.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.fragment.holiday.HolidayShowFragment;

@RunWith(RobolectricTestRunner.class)
public class HolidayActivityTest {
    /**
     * Milliseconds in one day; under the UTC default, adding k * DAY moves the formatted date
     * exactly k days on, e.g. clock + 3 * DAY prints three dates later.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Device ids that device() looks up; KITCHEN and GARAGE are checked after a holiday for all
     * thermostats, and FLOOR is checked as one left without a holiday.
     */
    private static final String KITCHEN = "A0C010000200", FLOOR = "A0C010000400", GARAGE = "A0C010000C00";
    /**
     * Saved in setUp so tearDown can restore it, because TimeZone.setDefault changes the whole JVM
     * and would otherwise leak into later tests.
     */
    private TimeZone zone;
    /**
     * Taken from the sign-in response and sent with every post that device() and holidayInCloud()
     * make.
     */
    private String token, userId;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));   // day counts free of daylight saving
        // Reset before signing in, so holidays stored by an earlier test are not seen by this one.
        StandInCloud.reset();
        JsonObject login = StandInCloud.signIn(RuntimeEnvironment.getApplication(), "demo@mail.example", "TEST_PASSWORD_PLACEHOLDER");
        token = login.get("token").getAsString();
        userId = login.get("userid").getAsString();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(HolidayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * English locale so that the "MMM" and "MMMM" month names match the activity's text; the zone
     * is the UTC default set in setUp.
     */
    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(ms));
    }

    /**
     * setup() runs create, start and resume, but the device list arrives asynchronously, so
     * callers can rely on thermostatBeens being filled only after this wait.
     */
    private ActivityController<HolidayActivity> open() {
        ActivityController<HolidayActivity> c = Robolectric.buildActivity(HolidayActivity.class).setup();
        StandInCloud.waitUntil("device list", () -> c.get().thermostatBeens.size() > 0);
        return c;
    }

    /**
     * Fragment 0 is the show page and fragment 1 the edit page; e.g. show == false waits until
     * fragment 0 is hidden and fragment 1 is visible.
     */
    private static void waitForShow(HolidayActivity a, boolean show) {
        StandInCloud.waitUntil(show ? "show fragment" : "edit fragment",
                () -> a.fragments.get(0).isHidden() != show && a.fragments.get(1).isHidden() == show);
    }

    /** The device clock the edit form starts from (minute precision). */
    private static long clock(HolidayActivity a) throws Exception {
        // The date and hour labels are joined with a space and parsed back, so seconds are lost
        // and the result is a whole minute.
        return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH)
                .parse(text(a, R.id.holiday_depart_date_tv) + " " + text(a, R.id.holiday_depart_hour_tv)).getTime();
    }

    /** Picks a row's date in EditTimeActivity (its time of day stays) and hands the result back. */
    private static long pick(ActivityController<HolidayActivity> c, int row, long day) {
        HolidayActivity a = c.get();
        click(a.findViewById(row));
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EditTimeActivity.class.getName(), request.intent.getComponent().getClassName());
        // The type extra tells EditTimeActivity which row is being edited: 1 for departure, 2 for
        // return.
        assertEquals(row == R.id.holiday_set_depart_time_ll ? 1 : 2, request.intent.getIntExtra("type", 0));
        EditTimeActivity edit = Robolectric.buildActivity(EditTimeActivity.class, request.intent).setup().get();
        // Calendar.getInstance uses the UTC default, so the year, month and day set below are the
        // same date that format() prints for this instant.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(day);
        ((DatePicker) edit.findViewById(R.id.edit_time_date)).updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        click(edit.findViewById(R.id.edit_time_save));
        // Result code 1 is the one the save button is expected to set; the activity is then handed
        // the same code.
        assertEquals(1, shadowOf(edit).getResultCode());
        long picked = shadowOf(edit).getResultIntent().getLongExtra("selectedTimeStamp", 0);
        // Pausing before delivering the result and resuming after it follows the lifecycle of
        // returning from a started activity; idling the main looper then lets the labels update
        // before the test reads them.
        c.pause();
        shadowOf(a).receiveResult(request.intent, 1, shadowOf(edit).getResultIntent());
        c.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the timestamp EditTimeActivity produced rather than day, because the form's time
        // of day is kept and only the date changes.
        return picked;
    }

    /** A thermostat as the stand-in now holds it. */
    private JsonObject device(String id) {
        // Page size 20 is enough to hold the six thermostats counted by the paging tests, so any
        // of the ids can be found on page 1.
        for (JsonElement e : StandInCloud.post("/service/getHolidayDeviceList", "token", token, "user_id", userId,
                "pageNum", "1", "pageSize", "20").getAsJsonArray("devices")) {
            if (id.equals(e.getAsJsonObject().get("device_id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no device " + id);
    }

    /** A holiday for all thermostats that began an hour before now and ends in two days, on the show page. */
    private HolidayActivity openRunningHoliday(long now) {
        // Departure one hour in the past makes the holiday already running when the activity
        // opens; a null id applies it to all thermostats.
        holidayInCloud(null, now - 3600000, now + 2 * DAY);
        HolidayActivity a = open().get();
        waitForShow(a, true);
        return a;
    }

    private void holidayInCloud(String deviceId, long departure, long ret) {
        // Arguments are key/value pairs; the last pair is device_id when one is given, otherwise
        // pageNum "1". Times go through converHex, the same encoding the later asserts compare
        // with.
        StandInCloud.post("/service/setholiday", "token", token, "user_id", userId, "departure_time", ThermostatBean.converHex(departure),
                "return_time", ThermostatBean.converHex(ret), "temperature", "120", "edit", "1", "enable", "1",
                deviceId == null ? "pageNum" : "device_id", deviceId == null ? "1" : deviceId);
    }

    @Test
    public void withoutHolidayTheEditFormOpensOnTheDeviceClock() throws Exception {
        HolidayActivity a = open().get();
        waitForShow(a, false);
        assertEquals(4, a.thermostatBeens.size());   // page 1 of 6 less the two 07 thermostats
        for (ThermostatBean b : a.thermostatBeens) assertFalse("07".equals(b.getDevice_type()));
        assertEquals(a.getString(R.string.holiday_unable_tip), text(a, R.id.holiday_flag));
        assertEquals(View.VISIBLE, a.findViewById(R.id.holiday_start_holiday_btn).getVisibility());
        long clock = clock(a);
        // The clock label has minute precision, so it may trail the device timestamp by up to a
        // minute; two minutes of tolerance covers that.
        assertTrue(Math.abs(clock - a.thermostatBeen_noHolOrUnonlie.getDevice_Timestamp()) < 120000);
        // With no holiday, the return time defaults to exactly one day after the departure clock.
        assertEquals(format("dd MMM yyyy HH:mm", clock + DAY), text(a, R.id.holiday_return_date_tv) + " " + text(a, R.id.holiday_return_hour_tv));
        assertEquals("7.0", ((cn.com.ralvonix.homes.view.TempPicker) a.findViewById(R.id.holiday_Temp_View)).getSelectedText());
    }

    @Test
    public void startSetsTheHolidayOnEveryThermostatAndShowsIt() throws Exception {
        ActivityController<HolidayActivity> c = open();
        HolidayActivity a = c.get();
        waitForShow(a, false);
        long clock = clock(a);
        // Departure one day and return three days after the device clock, so both lie in the
        // future and the holiday lasts two days.
        long departure = pick(c, R.id.holiday_set_depart_time_ll, clock + DAY);
        long ret = pick(c, R.id.holiday_set_retun_time_ll, clock + 3 * DAY);
        assertEquals(format("dd MMM yyyy", clock + 3 * DAY), text(a, R.id.holiday_return_date_tv));
        ViewGroup picker = a.findViewById(R.id.holiday_Temp_View);
        for (int i = 0; i < 5; i++) click(picker.getChildAt(0));   // 7.0 down to the 5.0 floor
        click(a.findViewById(R.id.holiday_start_holiday_btn));
        waitForShow(a, true);
        assertEquals(format("dd", departure), text(a, R.id.show_departure_day));
        assertEquals(format("MMMM yyyy", departure), text(a, R.id.show_departure_mon_year));
        assertEquals(format("HH:mm", ret), text(a, R.id.show_return_time));
        assertEquals(a.getString(R.string.holiday_able_tip), text(a, R.id.holiday_flag));
        for (String id : new String[]{KITCHEN, GARAGE}) {
            JsonObject d = device(id);
            assertTrue(d.get("holidayRecord").getAsBoolean());
            assertEquals(ThermostatBean.converHex(departure), d.get("departure_time").getAsString());
            assertEquals(ThermostatBean.converHex(ret), d.get("return_time").getAsString());
            // The 5.0 chosen on the picker appears as 50 in the device record.
            assertEquals(50, d.get("holidayTemparature").getAsInt());
            assertFalse("6".equals(d.get("work_mode").getAsString()));   // not yet departed
        }
    }

    @Test
    public void showListsTheRunningHolidayAndPagesTheThermostats() {
        long now = System.currentTimeMillis();
        HolidayActivity a = openRunningHoliday(now);
        assertEquals(format("dd", now + 2 * DAY), text(a, R.id.show_return_day));
        assertEquals(format("MMMM yyyy", now - 3600000), text(a, R.id.show_departure_mon_year));
        RecyclerView list = a.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = a.findViewById(R.id.swipeToLoadLayout);
        // The first page shows four thermostats; loading more brings the count to six and a
        // refresh brings it back to four.
        assertEquals(4, list.getAdapter().getItemCount());
        // Lets the RecyclerView lay out and bind its rows, so getChildAt(0) is not null.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        TextView mode = list.getChildAt(0).findViewById(R.id.tv_mode);
        assertEquals(a.getString(R.string.holiday_mode), mode.getText().toString());   // work mode 6 while it runs
        assertEquals("6", a.thermostatBeens.get(0).getWork_mode());
        // Setting the flag fires the fragment's load-more listener as a swipe would; the flag
        // clearing again shows the response was handled.
        swipe.setLoadingMore(true);
        StandInCloud.waitUntil("page 2", () -> list.getAdapter().getItemCount() == 6 && !swipe.isLoadingMore());
        swipe.setRefreshing(true);
        StandInCloud.waitUntil("page 1 again", () -> list.getAdapter().getItemCount() == 4 && !swipe.isRefreshing());
    }

    @Test
    public void cancelEndsTheHolidayAndOpensTheEditForm() {
        HolidayActivity a = openRunningHoliday(System.currentTimeMillis());
        // Cancelling should both clear the holiday in the cloud and switch back to the edit form
        // with its start button.
        click(a.findViewById(R.id.cancel_holiday));
        waitForShow(a, false);
        assertEquals(a.getString(R.string.holiday_unable_tip), text(a, R.id.holiday_flag));
        JsonObject d = device(KITCHEN);
        assertFalse(d.get("holidayRecord").getAsBoolean());
        assertFalse("6".equals(d.get("work_mode").getAsString()));
    }

    @Test
    public void saveChangesTheHolidayOfTheThermostatsHoldingIt() throws Exception {
        long now = System.currentTimeMillis();
        // Only KITCHEN gets a holiday, starting tomorrow; the show page still opens because one
        // thermostat holds a holiday.
        holidayInCloud(KITCHEN, now + DAY, now + 2 * DAY);
        ActivityController<HolidayActivity> c = open();
        HolidayActivity a = c.get();
        waitForShow(a, true);
        click(a.findViewById(R.id.edit_holiday));
        waitForShow(a, false);
        // In edit mode the form shows a cancel/save row instead of the start button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.holiday_edit_cancel_save).getVisibility());
        // The edit form is preloaded with the stored departure rather than the device clock.
        assertEquals(format("dd MMM yyyy", now + DAY), text(a, R.id.holiday_depart_date_tv));
        long ret = pick(c, R.id.holiday_set_retun_time_ll, now + 5 * DAY);
        click(a.findViewById(R.id.holiday_edit_save_btn));
        waitForShow(a, true);
        assertEquals(format("dd", ret), text(a, R.id.show_return_day));
        assertEquals(ThermostatBean.converHex(ret), device(KITCHEN).get("return_time").getAsString());
        assertFalse(device(FLOOR).get("holidayRecord").getAsBoolean());   // edit 2 leaves thermostats without one alone
    }

    @Test
    public void returnBeforeTheDeviceClockOrTheDepartureIsRefused() throws Exception {
        ActivityController<HolidayActivity> c = open();
        HolidayActivity a = c.get();
        waitForShow(a, false);
        long clock = clock(a);
        // Both times are before the device clock, so the first check refuses them; only the start
        // of that message is fixed here.
        pick(c, R.id.holiday_set_depart_time_ll, clock - 2 * DAY);
        pick(c, R.id.holiday_set_retun_time_ll, clock - DAY);
        click(a.findViewById(R.id.holiday_start_holiday_btn));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Return time must be greater than the device time"));
        // The return is now after the clock but a day before the departure, which triggers the
        // second message.
        pick(c, R.id.holiday_set_depart_time_ll, clock + 2 * DAY);
        pick(c, R.id.holiday_set_retun_time_ll, clock + DAY);
        click(a.findViewById(R.id.holiday_start_holiday_btn));
        assertEquals(a.getString(R.string.return_time__return_time), ShadowToast.getTextOfLatestToast());
        // Idle so that any request already posted would have reached the cloud before the record
        // and the visible fragment are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(device(KITCHEN).get("holidayRecord").getAsBoolean());
        assertFalse(a.fragments.get(1).isHidden());
    }

    @Test
    public void aHolidayLastsAtMost99Days() throws Exception {
        ActivityController<HolidayActivity> c = open();
        HolidayActivity a = c.get();
        waitForShow(a, false);
        long clock = clock(a);
        // One day over the limit is refused; 99 days from the same clock is then accepted, which
        // pins the boundary.
        pick(c, R.id.holiday_set_retun_time_ll, clock + 100 * DAY);
        click(a.findViewById(R.id.holiday_start_holiday_btn));
        assertEquals(a.getString(R.string.holiday_not_larger_99), ShadowToast.getTextOfLatestToast());
        assertFalse(device(KITCHEN).get("holidayRecord").getAsBoolean());
        long ret = pick(c, R.id.holiday_set_retun_time_ll, clock + 99 * DAY);
        click(a.findViewById(R.id.holiday_start_holiday_btn));
        waitForShow(a, true);
        assertEquals(ThermostatBean.converHex(ret), device(KITCHEN).get("return_time").getAsString());
    }

    @Test
    public void recreatingKeepsOneFragmentOfEachKind() {
        ActivityController<HolidayActivity> c = open();
        waitForShow(c.get(), false);
        // recreate destroys and rebuilds the activity while the fragment manager restores its
        // fragments, so a count of 2 shows the new instance did not add a second pair.
        c.recreate();
        HolidayActivity a = c.get();
        // The new instance loads the device list again, so the test waits before reading it.
        StandInCloud.waitUntil("device list", () -> a.thermostatBeens.size() > 0);
        assertEquals(2, a.getSupportFragmentManager().getFragments().size());
        waitForShow(a, false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.holiday_start_holiday_btn).getVisibility());
    }

    @Test
    public void loadMoreBeforeARefreshIsAnsweredKeepsThePage() {
        HolidayActivity a = openRunningHoliday(System.currentTimeMillis());
        HolidayShowFragment show = (HolidayShowFragment) a.fragments.get(0);
        show.onRefresh();
        show.onLoadMore();   // the page count is unknown until the refresh is answered
        // Let both requests be answered before a real load-more.
        StandInCloud.settle();
        RecyclerView list = a.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = a.findViewById(R.id.swipeToLoadLayout);
        swipe.setLoadingMore(true);
        StandInCloud.waitUntil("next page", () -> !swipe.isLoadingMore());
        // A count of six shows that the early load-more did not move the page counter, so the next
        // load still fetches page 2.
        assertEquals(6, list.getAdapter().getItemCount());   // page 2 after page 1
    }
}
