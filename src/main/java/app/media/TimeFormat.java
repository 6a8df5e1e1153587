/*
 * Turns millisecond durations and second-based timestamps into short display strings;
 * formatTimestamp scales seconds to milliseconds and then hands off to formatRelativeTime.
 */
package app.media;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import util.ImageConfig;

public class TimeFormat {
    /**
     * 格式化时长
     *
     * @param t 时长（毫秒）
     * @return 格式化后的字符串 (格式：[时:]分:秒)
     */
    public static String formatDuration(int t) {
        // Example: t = 3725000 gives hour 1, minute 2, second 5, shown as 01:02:05. The hour part
        // appears only when nonzero, and hour is not wrapped, so long durations just print more
        // digits.
        int second = (t / 1000) % 60;
        int minute = (t / 1000 / 60) % 60;
        int hour = (t / 1000 / 60 / 60);
        String result = "";
        if (hour > 9) {
            result += hour + ":";
        } else if (hour > 0) {
            result += "0" + hour + ":";
        }
        if (minute > 9) {
            result += minute + ":";
        } else if (minute > 0) {
            result += "0" + minute + ":";
        } else {
            result += "00:";
        }
        if (second > 9) {
            result += second;
        } else if (second > 0) {
            result += "0" + second;
        } else {
            result += "00";
        }
        return result;
    }

    /**
     * 格式化时间（时间戳 -> 相对时间）
     *
     * @param timestamp 时间（时间戳，单位：秒）
     * @return 格式化后的字符串
     */
    public static String formatTimestamp(long timestamp) {
        // The multiplication runs in long arithmetic, so large second values do not overflow an
        // int.
        return formatRelativeTime(new Date(timestamp * 1000));
    }

    /**
     * 格式化时间为相对时间
     *
     * @param date 要格式化的时间
     * @return 格式化后的相对时间
     */
    public static String formatRelativeTime(Date date) {
        if (date == null) {
            return "Unknown";
        }
        String result = "";
        Calendar calendar = Calendar.getInstance(); //得到日历
        SimpleDateFormat dateFormat = new SimpleDateFormat(ImageConfig.TimePattern.ALL_TIME.getPattern());
        String nowStr = dateFormat.format(calendar.getTime());
        String dateStr = dateFormat.format(date);

        // When both times format to the same string under the configured pattern, minutes are
        // reported (at least 1) for gaps under an hour, otherwise whole hours; for example, 90
        // minutes ago gives 1小时前.
        if (nowStr.equals(dateStr)) {
            int esecnum = (int) ((calendar.getTimeInMillis() - date.getTime()) / (1000 * 60 * 60));
            if (esecnum == 0) {
                result = Math.max((calendar.getTimeInMillis() - date.getTime()) / 60000l, 1) + "分钟前";
            } else {
                result = esecnum + "小时前";
            }
        } else {
            // 相差的天数
            int esecnum = (int) (calendar.getTimeInMillis() / (1000 * 60 * 60 * 24) - date.getTime() / (1000 * 60 * 60 * 24));

            // The day gap counts epoch-day boundaries (millis divided by 86400000), so it follows
            // UTC days. Gaps of 1 and 2 map to fixed words, 3 to 10 to a count, and above 10 to
            // the full formatted date; a negative gap matches no branch and returns an empty
            // string.
            if (esecnum == 0) {
                int daynum = (int) ((calendar.getTimeInMillis() - date.getTime()) / (1000 * 60 * 60));
                if (daynum == 0) {
                    result = Math.max((calendar.getTimeInMillis() - date.getTime()) / 60000l, 1) + "分钟前";
                } else {
                    result = daynum + "小时前";
                }
            } else if (esecnum == 1) {
                result = "昨天";
            } else if (esecnum == 2) {
                result = "前天";
            } else if (esecnum > 2 && esecnum <= 10) {
                result = esecnum + "天前";
            } else if (esecnum > 10) {
                result = dateFormat.format(date);
            }
        }

        return result;
    }
}
