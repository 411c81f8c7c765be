/*
 * Formats counts of seconds as zero-padded clock strings for countdowns; secToTime2 splits off
 * whole days and then uses secToTime3 for the rest.
 */
package com.teltatra.teltatra.utils;

/**
 * 倒计时文字
 */
public class StringUtil {

    /**
     * 秒转为"分:秒"，满一小时为"时:分:秒"，如 75 → "01:15"，3725 → "01:02:05"；0及负数为"00:00"
     */
    public static String secToTime(int time) {
        if (time <= 0)
            return "00:00";
        int hour = time / 3600;
        // Minutes left after whole hours: 3725 % 3600 = 125, and 125 / 60 = 2.
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour == 0)
            return unitFormat(minute) + ":" + unitFormat(second);
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    /**
     * 秒转为"时:分:秒"，满一天前面加"X天"，如 90061 → "1天01:01:01"；0及负数为"00:00:00"
     */
    public static String secToTime2(long time) {
        // Only the part within one day is split: 90061 % 86400 = 3661 gives 01:01:01, and 90061 /
        // 86400 = 1 adds the day prefix.
        String[] hms = secToTime3(time % 86400);
        String str = hms[0] + ":" + hms[1] + ":" + hms[2];
        if (time >= 86400)
            str = time / 86400 + "天" + str;
        return str;
    }

    /**
     * 秒拆为{时, 分, 秒}，各两位，时可超过24，如 3725 → {"01", "02", "05"}；0及负数为{"00", "00", "00"}
     */
    public static String[] secToTime3(long time) {
        if (time <= 0)
            return new String[]{"00", "00", "00"};
        return new String[]{unitFormat(time / 3600), unitFormat(time % 3600 / 60), unitFormat(time % 60)};
    }

    private static String unitFormat(long i) {
        // Pads to at least two digits; larger values such as 100 hours are kept as they are.
        return i < 10 ? "0" + i : String.valueOf(i);
    }
}
