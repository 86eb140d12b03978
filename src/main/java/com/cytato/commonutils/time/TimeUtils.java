/*
 * Static helpers that format timestamps into display strings with Chinese labels and split second
 * counts into minutes and seconds. Others estimate server time from a stored clock offset,
 * debounce clicks and build an identifier string. getServerTime and getMsgTimeSpan reflect the
 * server only after updateTimeError has run; until then the offset is 0 and they use the device
 * clock. timeErrorWithServer, versionName and lastClickTime are static and shared by every caller,
 * and dates are read in the default time zone.
 */
package com.cytato.commonutils.time;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    public static long timeErrorWithServer;
    public static String versionName = "0";
    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * Both inputs use yyyy-MM-dd HH:mm:ss. Only the start's month and day are shown, and the end
     * contributes just its hour and minute. If either parse fails, the result is an empty string.
     */
    public static String getClassTimeSpaceStr(String startTime, String endTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        String result;
        try {
            Date startDate = inputFormat.parse(startTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            // MONTH is zero-based.
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // %2d pads with a space, so month 3 day 9 becomes " 3月 9日" and the full result looks
            // like "( 3月 9日 09:00-10:30)".
            result = String.format(Locale.CHINA, "%2d月%2d日", month + 1, day);
            calendar.get(Calendar.HOUR_OF_DAY);
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            String startStr = hourFormat.format(startDate);
            String endStr = hourFormat.format(inputFormat.parse(endTime));
            String text = "(" + result + " ";
            text = text + startStr;
            text = text + "-";
            text = text + endStr;
            text = text + ")";
            result = text;
        } catch (ParseException e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    public static String getCommentTimeSpaceStr(long startMillis, long endMillis) {
        Calendar calendar = Calendar.getInstance();
        Date startDate = new Date(startMillis);
        calendar.setTime(startDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Year is padded to four places and month and day to two with spaces, so month 3 day 9
        // give ". 3. 9" after the year, then " HH:mm-HH:mm" is appended.
        String result = String.format(Locale.CHINA, "%4d.%2d.%2d", year, month + 1, day);
        calendar.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String startStr = hourFormat.format(startDate);
        String endStr = hourFormat.format(new Date(endMillis));
        result = result + " ";
        result = result + startStr;
        result = result + "-";
        result = result + endStr;
        return result;
    }

    /**
     * Compares calendar year and day of year with now, and the today, yesterday and tomorrow
     * labels apply only within the same year. A time on the last day of the previous year, seen on
     * the first day of this one, therefore gets the full yyyy.MM.dd HH:mm form.
     */
    public static String getConversionTime(long timeMillis) {
        String result = "";
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
        Calendar calendarNew = Calendar.getInstance();
        calendarNew.setTimeInMillis(timeMillis);
        int newYear = calendarNew.get(Calendar.YEAR);
        int newDay = calendarNew.get(Calendar.DAY_OF_YEAR);
        if (nowYear == newYear) {
            //如果是今天
            if (nowDay == newDay) {
                result = "今天" + getDateTimeString(timeMillis, " HH:mm");

            } else {
                //昨天
                if (nowDay - newDay == 1) {
                    result = "昨天" + getDateTimeString(timeMillis, " HH:mm");

                } else if (nowDay - newDay == -1) {
                    //明天
                    result = "明天" + getDateTimeString(timeMillis, " HH:mm");
                } else {
                    result = getDateTimeString(timeMillis, "MM.dd HH:mm");
                }


            }
        } else {
            result = getDateTimeString(timeMillis, "yyyy.MM.dd HH:mm");
        }
        return result;
    }



    public static String getCurTimeStr() {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(now);
    }

    public static String getDateTimeString(long pTimestamp, String pFormat) {
        Date curDate = new Date(pTimestamp);
        SimpleDateFormat formatter = new SimpleDateFormat(pFormat, Locale.getDefault());
        return formatter.format(curDate);
    }

    /**
     * getTimeInMillis is epoch milliseconds, so this equals getUTCMilliSeconds whatever the time
     * zone.
     */
    public static long getMilliSecondsWithTimeZone()
    {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    /**
     * Example: 3700 leaves remainder 100, so 1 minute; 7230 leaves 30, not above 60, so 0; 3600
     * itself is not above 3600 and gives 60.
     */
    public static long getMins(long seconds) {
        long remainder = seconds % 3600L;
        long mins = 0L;
        if (seconds > 3600L) {
            if (remainder != 0L && remainder > 60L) {
                mins = remainder / 60L;
            }
        } else {
            mins = seconds / 60L;
        }

        return mins;
    }

    /**
     * msgTime must be a decimal count of milliseconds, or Long.valueOf throws
     * NumberFormatException. The result is server-adjusted now minus that time.
     */
    public static long getMsgTimeSpan(String msgTime) {
        return getUTCMilliSeconds() + timeErrorWithServer - Long.valueOf(msgTime);
    }

    public static String getRandomNumber() {
        String fullName = versionName + "-0.4.6-210715";
        return "android_" + fullName + "_1" + System.nanoTime();
    }

    public static long getRemainTime(String startTime, String endTime) {
        // Uses the default locale. The result is end minus start in milliseconds, negative if end
        // is earlier, and 0 when either string fails to parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            long start = format.parse(startTime).getTime();
            long end = format.parse(endTime).getTime();
            return end - start;
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * Pairs with getMins. Example: 3725 leaves 125, so 125 % 60 = 5; 7230 returns 30; 3660 leaves
     * exactly 60 and returns 60 while getMins gives 0.
     */
    public static long getSeconds(long seconds) {
        long remainder = seconds % 3600L;
        long result;
        if (seconds > 3600L) {
            if (remainder != 0L && remainder <= 60L) {
                result = remainder;
                return result;
            }

            result = remainder % 60L;
            if (result != 0L) {
                return result;
            }
        } else {
            remainder = seconds % 60L;
            if (remainder != 0L) {
                return remainder;
            }
        }

        return 0L;
    }

    public static long getServerTime() {
        return getUTCMilliSeconds() + timeErrorWithServer;
    }

    public static String getTimebyFormat(String time, String pattern) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat outputFormat = new SimpleDateFormat(pattern, Locale.CHINA);

        String result;
        try {
            result = outputFormat.format(inputFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            // Parse failure returns the input unchanged.
            result = time;
        }

        return result;
    }

    public static long getUTCMilliSeconds()
    {
        Date date = new Date();
        return date.getTime();
    }

    /**
     * Subtracts only the zone's raw offset, so daylight saving is not taken into account.
     */
    public static long getUTCMilliSeconds1() {
        Calendar calendar = Calendar.getInstance();
        long millis = calendar.getTimeInMillis();
        long rawOffset = TimeZone.getDefault().getRawOffset();
        return millis - rawOffset;
    }

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast;
        // The first call compares against 0 and returns false.
        if (now - lastClickTime < MIN_DELAY_TIME) {
            fast = true;
        } else {
            fast = false;
        }

        // Updated on every call, fast or not, so taps made 500 ms apart keep reporting fast.
        lastClickTime = now;
        return fast;
    }

    public static void setAppVersionName(String versionName) {
        // Null or empty keeps the current value, which starts as "0".
        if (!TextUtils.isEmpty(versionName)) {
            TimeUtils.versionName = versionName;
        }

    }

    public static void updateTimeError(String serverTime) {
        // The offset is server minus local: server 1000500 and local 1000000 store 500, which
        // getServerTime then adds.
        timeErrorWithServer = Long.valueOf(serverTime) - getUTCMilliSeconds();
    }
}
