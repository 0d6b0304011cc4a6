/*
 * Collects an event's times, time zone, title and reminder flag through its setters, then save
 * writes them through the calendar content provider. save checks the calendar write permission,
 * takes the calendar with the lowest id and inserts the event. When a reminder was enabled, it
 * also adds an alert reminder for that event. All setters must run before save, since save reads
 * the fields as they are.
 */
package com.dradatro.android.common.notification;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * An event in the device's first calendar, optionally with a reminder at its start.
 */
public class CalendarEntry
{
    private final Context context;
    private long start;
    private long end;
    private TimeZone timeZone;
    private String title;
    /**
     * False until enableReminder is called, and no method sets it back.
     */
    private boolean reminder;

    public CalendarEntry(Context context)
    {
        this.context = context;
    }

    public void setTime(long start, long end, TimeZone timeZone)
    {
        this.start = start;
        this.end = end;
        this.timeZone = timeZone;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void enableReminder()
    {
        reminder = true;
    }

    /**
     * Inserts the event; nothing is saved without the calendar permission or a calendar.
     */
    public void save()
    {
        if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR)
            != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
            new String[] { CalendarContract.Calendars._ID }, null, null, CalendarContract.Calendars._ID);
        // A null cursor means the provider could not be queried, so the event is dropped.
        if (cursor == null)
        {
            return;
        }
        long calendarId;
        try
        {
            if (!cursor.moveToFirst())
            {
                // There is no calendar on the device; the finally block still closes the cursor.
                return;
            }
            calendarId = cursor.getLong(0);
        }
        finally
        {
            cursor.close();
        }

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
        // Marks the event as having an alarm, matching the reminder row inserted below.
        event.put(CalendarContract.Events.HAS_ALARM, reminder ? 1 : 0);
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (reminder && eventUri != null)
        {
            ContentValues values = new ContentValues();
            // parseId reads the new event's id from the last segment of the returned URI; for
            // example, .../events/42 gives 42.
            values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            // Zero minutes places the alert at the event's start.
            values.put(CalendarContract.Reminders.MINUTES, 0);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
        }
    }
}
