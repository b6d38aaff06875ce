/*
 * Decodes a hex-encoded two-day schedule string into per-day lists of six slots, each holding a
 * start time in minutes since midnight and a temperature equal to the raw hex value times 5.
 * getScheduleNewBeans cuts the string into two day blocks and passes each block to parseSchedules,
 * which decodes the slots and tags each one with the device id and day code. Instances also serve
 * as plain serializable holders with a shallow clone.
 */
package cn.com.ralvonix.homes.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScheduleNewBean implements Serializable, Cloneable
{

	private String thProgWeek ;
	private String device_id ;
	private int startTime;
	private int temparatureC ;
	private String command_type2 ;
	private String command_id ;

	public int getStartTime()
	{
		return startTime;
	}

	public void setStartTime(int startTime)
	{
		this.startTime = startTime;
	}

	public String getDevice_id()
	{
		return device_id;
	}

	public void setDevice_id(String device_id)
	{
		this.device_id = device_id;
	}

	public String getThProgWeek()
	{
		return thProgWeek;
	}

	public void setThProgWeek(String thProgWeek)
	{
		this.thProgWeek = thProgWeek;
	}

	public int getTemparatureC()
	{
		return temparatureC;
	}

	public void setTemparatureC(int temparatureC)
	{
		this.temparatureC = temparatureC;
	}

	public String getCommand_type2()
	{
		return command_type2;
	}

	public void setCommand_type2(String command_type2)
	{
		this.command_type2 = command_type2;
	}

	public String getCommand_id()
	{
		return command_id;
	}

	public void setCommand_id(String command_id)
	{
		this.command_id = command_id;
	}

	/**
	 * Expects two day blocks of 40 characters. Characters 2-3 and 42-43 are the day codes, and each
	 * code is followed by 36 characters of slot data (24 time + 12 temperature). Any failure,
	 * including null or short input, is swallowed, so the result may hold one day or none.
	 */
	public static List<List<ScheduleNewBean>> getScheduleNewBeans(String scheduleData, String deviceId)
	{
		List<List<ScheduleNewBean>> list = new ArrayList<>();

		try
		{
			String dayOfWeek1 = scheduleData.substring(2, 4);
			list.add(parseSchedules(scheduleData.substring(4, 40), deviceId, dayOfWeek1));
			String dayOfWeek2 = scheduleData.substring(42, 44);
			list.add(parseSchedules(scheduleData.substring(44, 80), deviceId, dayOfWeek2));
		}
		catch (Exception e)
		{

		}

		return list;
	}
	
	
	public static List<ScheduleNewBean> parseSchedules(String schTemp,String deviceId,String dayOfWeek)
	{
		List<ScheduleNewBean> beanList = new ArrayList<>();
		//前24个字符为6个开始时间(时、分各一个十六进制字节)，其余为6个温度值
		String time =schTemp.substring(0,24);
		String temp =schTemp.substring(24);
		// A slot that is not valid hex throws NumberFormatException out of this method, and
		// getScheduleNewBeans then drops that day and any day after it.
		for(int i =0;i<6;i++)
		{
			ScheduleNewBean bean = new ScheduleNewBean();
			bean.setDevice_id(deviceId);
			bean.setThProgWeek(dayOfWeek);
			String hms =time.substring(i*4,i*4+4);
			// Hour byte times 60 plus minute byte, for example "061E" gives 6*60+30 = 390.
			int minute =Integer.parseInt(hms.substring(0, 2), 16)*60+Integer.parseInt(hms.substring(2, 4), 16);
			bean.setStartTime(minute);
			// Each temperature is one hex byte scaled by 5, for example "2D" gives 45*5 = 225.
			int currentTemp =Integer.parseInt(temp.substring(i*2,i*2+2), 16)*5;
			bean.setTemparatureC(currentTemp);
			beanList.add(bean);
		}
		
		return beanList;
	}

	

	@Override
	public Object clone() {
		Object o = null;
		try {
			// The class implements Cloneable, so super.clone() does not throw here and o is not
			// left null; all fields are ints or Strings, so the copy shares only immutable values.
			o = (ScheduleNewBean) super.clone();// Object 中的clone()识别出你要复制的是哪一个对象。
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		return o;
	}
}
