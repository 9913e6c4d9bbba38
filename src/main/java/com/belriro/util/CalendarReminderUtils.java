/*
 * Adds a reminder event to the system calendar through the CalendarContract provider.
 * addCalendarEvent first finds a calendar to write into, creating a local one when the provider
 * has none. It then inserts the event, and finally a reminder tied to the new event's id. A
 * failure at any step, including any exception thrown by the provider, ends in false instead of
 * propagating.
 */
package com.belriro.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 通过系统日历提供者添加带提醒的日程（需要日历读写权限）
 */
public class CalendarReminderUtils {

	/**
	 * Account name used both for the local calendar's account and as its owner.
	 */
	private static final String ACCOUNT_NAME = "kaoke";
	private static final String CALENDAR_NAME = "考客提醒";

	/**
	 * 在 reminderTime（毫秒）添加一个一小时的日程，提前 previousMinutes 分钟提醒。
	 * 返回是否添加成功。
	 */
	public static boolean addCalendarEvent(Context context, String title, String description, long reminderTime, int previousMinutes) {
		if (context == null) {
			return false;
		}
		try {
			long calendarId = checkAndAddCalendarAccount(context);
			// A negative id means no calendar could be found or created.
			if (calendarId < 0) {
				return false;
			}
			ContentValues event = new ContentValues();
			event.put(CalendarContract.Events.TITLE, title);
			event.put(CalendarContract.Events.DESCRIPTION, description);
			event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
			event.put(CalendarContract.Events.DTSTART, reminderTime);
			// The event lasts one hour: 60 × 60 × 1000 = 3,600,000 ms after the start.
			event.put(CalendarContract.Events.DTEND, reminderTime + 60 * 60 * 1000L);
			event.put(CalendarContract.Events.HAS_ALARM, 1);
			// The provider needs a timezone for events that are not all-day; the device default is
			// used.
			event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
			if (eventUri == null) {
				return false;
			}
			ContentValues reminder = new ContentValues();
			// The reminder links to the event through the row id parsed from the Uri returned by
			// the event insert.
			reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
			// For example, previousMinutes 30 alerts half an hour before reminderTime.
			reminder.put(CalendarContract.Reminders.MINUTES, previousMinutes);
			reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
			return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 已有日历账户时用第一个，没有时新建一个本地账户；失败为 -1 */
	private static long checkAndAddCalendarAccount(Context context) {
		long id = checkCalendarAccount(context);
		if (id >= 0) {
			return id;
		}
		return addCalendarAccount(context);
	}

	private static long checkCalendarAccount(Context context) {
		// Any calendar counts, not only the one this class creates; the first row's _ID is used.
		Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
				new String[]{CalendarContract.Calendars._ID}, null, null, null);
		if (cursor == null) {
			return -1;
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
			return -1;
		} finally {
			// The cursor is closed on every path, including the early return.
			cursor.close();
		}
	}

	private static long addCalendarAccount(Context context) {
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
		values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
		values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
		values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
		values.put(CalendarContract.Calendars.VISIBLE, 1);
		values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.RED);
		values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
		values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
		values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
		values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
		values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
		// Creating a calendar row requires acting as a sync adapter, with the account name and
		// type in the Uri matching the inserted values.
		Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
				.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
				.build();
		Uri result = context.getContentResolver().insert(uri, values);
		return result == null ? -1 : ContentUris.parseId(result);
	}
}
