/*
 * Mutable holder for thermostat temperature and humidity settings, each kept as a String with no
 * parsing, range check or default. Most temperature settings come in _c and _f pairs, and nothing
 * here converts between them or keeps them consistent, so a writer must set each variant itself.
 * Unlike the schedule beans in this package, the class does not implement Serializable.
 */
package cn.com.ralvonix.homes.bean;

public class TemperHumidity {

	/**
	 * Setpoint fields stored as raw strings; getters return exactly what was set, including null.
	 */
	private String s_set_temp_c;
	private String s_set_temp_f;
	private String cl_s_set_temp_c;
	private String cl_s_set_temp_f;
	private String s_set_hum;
	private String s_set_dehum;
	/**
	 * Swing and calibration values follow the same _c/_f pairing as the setpoints, with humidity
	 * having a single variant each.
	 */
	private String heat_swing_c;
	private String heat_swing_f;
	private String cool_swing_c;
	private String cool_swing_f;
	private String temp_cal_c;
	private String temp_cal_f;
	private String hum_swing;
	private String hum_cal;
	private String system_fg;
	private String hum_dehum_sys;
	private String temp_dly_on;
	private String hum_dly_on;
	/**
	 * Stored independently of the _c/_f fields; nothing in this class chooses between the pairs
	 * based on it.
	 */
	private String tempUnit;

	/**
	 * Limit values stay raw strings like the rest; any numeric comparison has to parse them first.
	 */
	private String temp_limit_c;
	private String temp_limit_f;
	private String hum_limit;

	/**
	 * Timing values held verbatim with no unit or format enforced.
	 */
	private String COT_time;
	private String light_time;

	public String getLight_time() {
		return light_time;
	}

	public void setLight_time(String light_time) {
		this.light_time = light_time;
	}

	public String getCOT_time() {
		return COT_time;
	}

	public void setCOT_time(String COT_time) {
		this.COT_time = COT_time;
	}

	public String getTemp_limit_c() {
		return temp_limit_c;
	}

	public void setTemp_limit_c(String temp_limit_c) {
		this.temp_limit_c = temp_limit_c;
	}

	public String getTemp_limit_f() {
		return temp_limit_f;
	}

	public void setTemp_limit_f(String temp_limit_f) {
		this.temp_limit_f = temp_limit_f;
	}

	public String getHum_limit() {
		return hum_limit;
	}

	public void setHum_limit(String hum_limit) {
		this.hum_limit = hum_limit;
	}

	public String getS_set_temp_c() {
		return s_set_temp_c;
	}
	public void setS_set_temp_c(String s_set_temp_c) {
		this.s_set_temp_c = s_set_temp_c;
	}
	public String getS_set_temp_f() {
		return s_set_temp_f;
	}
	public void setS_set_temp_f(String s_set_temp_f) {
		this.s_set_temp_f = s_set_temp_f;
	}
	public String getCl_s_set_temp_c() {
		return cl_s_set_temp_c;
	}
	public void setCl_s_set_temp_c(String cl_s_set_temp_c) {
		this.cl_s_set_temp_c = cl_s_set_temp_c;
	}
	public String getCl_s_set_temp_f() {
		return cl_s_set_temp_f;
	}
	public void setCl_s_set_temp_f(String cl_s_set_temp_f) {
		this.cl_s_set_temp_f = cl_s_set_temp_f;
	}
	public String getS_set_hum() {
		return s_set_hum;
	}
	public void setS_set_hum(String s_set_hum) {
		this.s_set_hum = s_set_hum;
	}
	public String getS_set_dehum() {
		return s_set_dehum;
	}
	public void setS_set_dehum(String s_set_dehum) {
		this.s_set_dehum = s_set_dehum;
	}
	public String getHeat_swing_c() {
		return heat_swing_c;
	}
	public void setHeat_swing_c(String heat_swing_c) {
		this.heat_swing_c = heat_swing_c;
	}
	public String getHeat_swing_f() {
		return heat_swing_f;
	}
	public void setHeat_swing_f(String heat_swing_f) {
		this.heat_swing_f = heat_swing_f;
	}
	public String getCool_swing_c() {
		return cool_swing_c;
	}
	public void setCool_swing_c(String cool_swing_c) {
		this.cool_swing_c = cool_swing_c;
	}
	public String getCool_swing_f() {
		return cool_swing_f;
	}
	public void setCool_swing_f(String cool_swing_f) {
		this.cool_swing_f = cool_swing_f;
	}
	public String getTemp_cal_c() {
		return temp_cal_c;
	}
	public void setTemp_cal_c(String temp_cal_c) {
		this.temp_cal_c = temp_cal_c;
	}
	public String getTemp_cal_f() {
		return temp_cal_f;
	}
	public void setTemp_cal_f(String temp_cal_f) {
		this.temp_cal_f = temp_cal_f;
	}
	public String getHum_swing() {
		return hum_swing;
	}
	public void setHum_swing(String hum_swing) {
		this.hum_swing = hum_swing;
	}
	public String getHum_cal() {
		return hum_cal;
	}
	public void setHum_cal(String hum_cal) {
		this.hum_cal = hum_cal;
	}
	public String getSystem_fg() {
		return system_fg;
	}
	public void setSystem_fg(String system_fg) {
		this.system_fg = system_fg;
	}
	public String getHum_dehum_sys() {
		return hum_dehum_sys;
	}
	public void setHum_dehum_sys(String hum_dehum_sys) {
		this.hum_dehum_sys = hum_dehum_sys;
	}
	public String getTemp_dly_on() {
		return temp_dly_on;
	}
	public void setTemp_dly_on(String temp_dly_on) {
		this.temp_dly_on = temp_dly_on;
	}
	public String getHum_dly_on() {
		return hum_dly_on;
	}
	public void setHum_dly_on(String hum_dly_on) {
		this.hum_dly_on = hum_dly_on;
	}
	public String getTempUnit() {
		return tempUnit;
	}
	public void setTempUnit(String tempUnit) {
		this.tempUnit = tempUnit;
	}
}
