/*
 * Static helpers that format the current clock with fixed SimpleDateFormat patterns, convert date
 * strings between compact, dashed and 年月日 layouts, shift today by days or months, and list the
 * days of a range. Every method builds its own formatter or Calendar, so no state is shared
 * between calls. Most parse failures are printed and end in an empty string, an empty list, false
 * or a fallback value; the exceptions are noted at the methods concerned.
 */
package com.alnefen.archmage.utils;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class TimeHelper {
    /**
     * Gives twelve digits, two each for year, month, day, hour, minute and second, so calls within
     * the same second return the same value. The literal is returned only if formatting throws.
     */
    public static String getSerialNumber() {
        SimpleDateFormat df;
        String serialNumber = "112233445566";
        try {
            df = new SimpleDateFormat("yyMMddHHmmss");
            serialNumber = df.format(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialNumber;
    }

    /*系统默认时间格式*/
    //年 月 日 时 分
    public static String getDateyMdHm() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");//设置日期格式
        return df.format(System.currentTimeMillis());
    }

    public static String getDateyMdHms() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
        return df.format(System.currentTimeMillis());
    }

    // 年 月 日 时 分 秒 毫秒
    public static String getDateyMdHmsS() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");//设置日期格式
        return df.format(System.currentTimeMillis());
    }

    /**
     * Both strings must be yyyy-MM-dd. For a start day D and an end D+2, the loop adds D and D+1,
     * then dateSecond is appended, giving three entries. If start is on or after end, only
     * dateSecond is returned. If either string fails to parse, the list stays empty.
     */
    public static List<String> getTimeList(String dateFirst, String dateSecond) {
        List<String> list = new ArrayList<>();
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date start = df.parse(dateFirst);
            Date end = df.parse(dateSecond);
            Calendar calendar = Calendar.getInstance();//定义日期实例
            calendar.setTime(start);//设置日期起始时间
            // before() stops short of end, so the last day is appended once below, as the caller's
            // own string.
            while (calendar.getTime().before(end)) {//判断是否到结束日期
                String day = df.format(calendar.getTime());
                calendar.add(Calendar.DATE, 1);//进行当前日期加1
                list.add(day);
            }
            list.add(dateSecond);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String getDateYMD() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        return df.format(System.currentTimeMillis());
    }

    /**
     * Tries the 年月日 pattern first and falls back to the compact eight-digit pattern, reformatting
     * whichever one parses as yyyy-MM-dd. When neither parses, the empty string is returned.
     */
    public static String get_Date(String date_t) {//2011年10月10日
        Date date;
        String formatdate = "";
        //2017年07月25日
        try {
            date = new SimpleDateFormat("yyyy年MM月dd日").parse(date_t);//将制定格式date_t转化为date
            formatdate = new SimpleDateFormat("yyyy-MM-dd").format(date);//格式化
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                //20170725
                date = new SimpleDateFormat("yyyyMMdd").parse(date_t);//将制定格式date_t转化为date
                formatdate = new SimpleDateFormat("yyyy-MM-dd").format(date);//格式化
            } catch (ParseException eb) {
                eb.printStackTrace();
            }
        }
        return formatdate;

    }

    public static String getAssignY_M_D() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");//设置日期格式
        return df.format(System.currentTimeMillis());
    }

    //从身份证号中取出生日期，格式化为 yyyy年MM月dd日
    public static String idCodeToBirthday(String idCode) {
        Date date;
        // Characters 6 to 13 of the code are read as yyyyMMdd. A code shorter than 14 characters
        // throws StringIndexOutOfBoundsException here rather than returning the empty string.
        String birthday = idCode.substring(6, 14);
        try {
            date = new SimpleDateFormat("yyyyMMdd").parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        //设置默认日期
        GregorianCalendar iDate = new GregorianCalendar();
        iDate.setTime(date);

        int year = iDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what getWzDate passes straight back to
        // Calendar.set, so no adjustment is needed.
        int month = iDate.get(Calendar.MONTH);
        int day = iDate.get(Calendar.DATE);
        return getWzDate(year, month, day);
    }


    //判断是否在授权期限之内
    public static boolean checkAuthorizationDate(String StartTime) {
        if (TextUtils.isEmpty(StartTime)) return false;
        try {
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMdd");
            Date toDay;
            Date endday;
            toDay = new Date();
            endday = myFmt.parse(StartTime);
            long toDaytime, end;
            toDaytime = toDay.getTime();
            end = endday.getTime();
            return end > toDaytime;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

    }


    public static String getAssignToDay(String days) {
        // days is a signed day offset in decimal. Non-numeric input throws NumberFormatException.
        int offset = Integer.parseInt(days);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar is lenient, so a day past the month's end rolls over. Day 30 plus 5 in a 30-day
        // month lands on the 5th of the next month, and negative offsets roll back the same way.
        day += offset;
        calendar.set(year, month, day);

        return DateFormat.format("yyyy-MM-dd", calendar).toString();
    }

    //日期时间-选中
    public static String getSystemDate(int months) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // months are added. Calendar.set normalises month 12 to January of the next year. A day
        // missing in the target month rolls forward, e.g. Jan 31 plus 1 gives Mar 3 in a non-leap
        // year.
        int month = calendar.get(Calendar.MONTH) + months;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        calendar.set(year, month, day, hour, minute);

        return DateFormat.format("yyyy-MM-dd HH:mm", calendar).toString();
    }

    //日期时间-选中
    public static String getWzDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        return DateFormat.format("yyyy年MM月dd日", calendar).toString();
    }

}
