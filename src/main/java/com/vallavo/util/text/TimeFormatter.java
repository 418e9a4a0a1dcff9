package com.vallavo.util.text;

import com.zennoza.teacher.utils.CommonUtils;

import java.util.Date;

/**
 * A message's time as the chat shows it: the hour today, the day and hour this year, the full
 * date before.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static String format(long time) {
        Date date = new Date(time);
        if (CommonUtils.isSameDay(date, new Date())) {
            return CommonUtils.formatDate("HH:mm", date);
        }
        return CommonUtils.formatDate(CommonUtils.isSameYear(time) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", date);
    }
}
