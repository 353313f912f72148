package com.mirolio.strom.mobile.app.crayonpedia;

import org.ocpsoft.prettytime.PrettyTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts: relative times, the ISO 8601 form the backend reads and writes, and hours of day.
 */
public class DateUtils {

    /**
     * Tried in order, longest first. parse(String) accepts trailing text, so a shorter pattern
     * listed earlier would drop the milliseconds or the zone and read the time as GMT.
     */
    private static final String[] ISO_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"};

    /**
     * How long ago the moment was, e.g. "3 minutes ago".
     */
    public static String getTimeAgo(long time) {
        return new PrettyTime().format(new Date(time));
    }

    /**
     * The date in UTC as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", e.g. 2020-05-01T08:30:00.000Z.
     */
    public static String dateToStringISO8601(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // Without this, the 'Z' suffix would sit on a local time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * The local hour and minute ("HH:mm") of an ISO 8601 timestamp; one without a zone is taken
     * as GMT, and text that is no such timestamp comes back unchanged.
     */
    public static String toNormalHourGMT(String timestamp) {
        if (timestamp == null) return "";
        // A space between date and time is accepted: "2020-05-01 08:30:00" becomes
        // "2020-05-01T08:30:00".
        String text = timestamp.trim().replace(' ', 'T');
        for (String pattern : ISO_PATTERNS) {
            // A fresh parser per pattern, as SimpleDateFormat keeps state while parsing.
            SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
            parser.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                Date date = parser.parse(text);
                // No zone is set, so the hour is in the device's default zone.
                return new SimpleDateFormat("HH:mm", Locale.US).format(date);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return timestamp;
    }
}
