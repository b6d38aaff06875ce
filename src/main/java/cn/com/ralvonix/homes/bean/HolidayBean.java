package cn.com.ralvonix.homes.bean;

/**
 * The getholiday reply: one thermostat's holiday record (departure and return time, holiday
 * temperature), so it reads like a ThermostatBean and shares its hex time helpers.
 */
public class HolidayBean extends ThermostatBean {
}
