package cn.com.ralvonix.homes.activity.heat;

/**
 * Screen of a "07" thermostat. It is the EU screen; what differs for "07" (°F dial, four
 * segments a day, closing the editor when the device is off) follows from the device type in
 * the control page and the schedule editor.
 */
public class HeatFragment_S725_Activity extends HeatFragmentActivity {
}
