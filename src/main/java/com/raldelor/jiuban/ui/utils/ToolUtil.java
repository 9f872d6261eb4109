/*
 * Collects static helpers for an Android app. They cover date and relative-time text, distance and
 * level, VIP and family-rank lookups, hex encoding and decoding, spans that put icons inside
 * TextView text, clipboard, asset, resource and manifest metadata access, device and
 * foreground-app checks, and a chat notification. Most helpers get their Context from
 * CRApplication.getAppContext(), so that context must exist before they run. Most time helpers go
 * through timeString and decide which day an instant falls on by comparing yyyy-MM-dd strings
 * rather than elapsed milliseconds. The span builders get a drawable from the icon lookups, scale
 * it to the TextView's text size and set it over a placeholder string taken from resources. The
 * only static fields are pattern strings and constant lookup arrays, so no mutable state is shared
 * between calls.
 */
package com.raldelor.jiuban.ui.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.base.VerticalImageSpan;
import com.raldelor.jiuban.base.exception.NotMainThreadException;
import com.raldelor.jiuban.ui.rongim.ConversationListActivity;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.DecoderException;

public class ToolUtil {
    /**
     * SimpleDateFormat patterns used by timeString and smartTime. Unquoted ASCII letters are
     * pattern fields, and other characters such as '-', ':', the space and the CJK characters are
     * copied into the output as they are.
     */
    private static final String yyyy = "yyyy";
    private static final String yyyy_MM_dd = "yyyy-MM-dd";
    private static final String yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
    private static final String MM_dd = "MM-dd";
    private static final String MM_dd_HH_mm = "MM-dd HH:mm";
    private static final String MM_YUE_dd_RI = "MM月dd日";
    private static final String M_YUE_d_RI_HH_mm = "M月d日 HH:mm";
    private static final String HH_mm = "HH:mm";
    private static final String mm_ss = "mm:ss";

    /**
     * Copies the TextView's current text as plain text. The SDK check uses the old
     * android.text.ClipboardManager below HONEYCOMB and the ClipData-based manager otherwise; both
     * come from the application context.
     */
    public static void copyToClipboard(TextView textView) {
        Context context = CRApplication.getAppContext();
        String shareText = textView.getText().toString();
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(shareText);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // "Copied Text" is only the clip's label; the copied content is shareText.
            android.content.ClipData clip = android.content.ClipData.newPlainText(
                    "Copied Text", shareText);
            clipboard.setPrimaryClip(clip);
        }
    }


    /**
     * Treats time as an elapsed duration in seconds, not a timestamp, and buckets it with integer
     * division. For example, 7300 is at least 3600 and below 86400, so it returns 7300/60/60 = 2
     * with the hours suffix. Values under 300, including negatives, get the first label, and 365
     * days or more gets the last.
     */
    public static String prettyTime(long time) {
        if (time < 300) {
            return "刚刚";
        }

        if (time < 3600) {
            return time / 60 + "分钟前";
        }

        // The 1d factor makes this comparison double arithmetic, but the returned count still uses
        // long division.
        if (time < 1d * 24 * 3600) {
            return time / 60 / 60 + "小时前";
        }

        if (time < 1d * 24 * 3600 * 365) {
            return time / 60 / 60 / 24 + "天前";
        }

        return "远古";
    }

    /**
     * Takes a distance in meters and shows kilometers with fewer decimals as the distance grows:
     * 1234 gives 1.23km, 12345 gives 12.3km and 123456 gives 123km. Negative input gives the
     * unknown label, and 0 to 10 give 0.01km instead of 0.00km. The default locale may change the
     * decimal separator.
     */
    public static String prettyDistance(int dis) {
        if (dis < 0) return "未知";
        if (dis <= 10) return "0.01km";
        if (dis <= 10000)
            return String.format(Locale.getDefault(), "%.2fkm", dis / 1000.0);
        if (dis <= 100000)
            return String.format(Locale.getDefault(), "%.1fkm", dis / 1000.0);
        return String.format(Locale.getDefault(), "%.0fkm", dis / 1000.0);
    }

    /**
     * Formats an epoch-millisecond instant in the default time zone and locale. It builds a new
     * SimpleDateFormat on each call, so no formatter instance is shared between threads.
     */
    private static String timeString(String formatString, long time) {
        SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.getDefault());
        return format.format(new Date(time));
    }

    /**
     * 2018-01-23
     *
     * @param time
     * @return
     */
    public static String timeT0(long time) {
        return timeString(yyyy_MM_dd, time);
    }

    /**
     * 01月23日
     *
     * @param time
     * @return
     */
    public static String timeT1(long time) {
        return timeString(MM_YUE_dd_RI, time);
    }

    /**
     * 01-23 15:30
     * 或者 2018-01-23 17:33
     *
     * @param time
     * @return
     */
    public static String timeT2(long time) {
        // Formats both instants with yyyy and compares the strings. An instant in the current
        // calendar year drops the year (01-23 15:30); any other year gets the full yyyy-MM-dd
        // HH:mm form.
        if (timeString(yyyy, time).equals(timeString(yyyy, Calendar.getInstance().getTimeInMillis()))) {
            return timeString(MM_dd_HH_mm, time);
        } else {
            return timeString(yyyy_MM_dd_HH_mm, time);
        }
    }

    /**
     * 今天 15:30
     * 明天 15:30
     * 01-22 15:30
     *
     * @param time
     * @return
     */
    public static String timeT3(long time) {
        // Moves one Calendar forward a day at a time and compares the target's yyyy-MM-dd string
        // with each shifted day, so only today, the next day and the day after get labels. Any
        // other date, past or later, falls through to MM-dd HH:mm with no year.
        Calendar calendar = Calendar.getInstance();
        String dateString = timeString(yyyy_MM_dd, time);
        if (dateString.equals(timeString(yyyy_MM_dd, calendar.getTimeInMillis()))) {
            return getResourcesString(R.string.today) + " " + timeString(HH_mm, time);
        }

        // add(DATE, 1) rolls over month and year ends, so from Dec 31 the next step matches Jan 1
        // of the following year.
        calendar.add(Calendar.DATE, 1);
        if (dateString.equals(timeString(yyyy_MM_dd, calendar.getTimeInMillis()))) {
            return getResourcesString(R.string.mingtian) + " " + timeString(HH_mm, time);
        }

        calendar.add(Calendar.DATE, 1);
        if (dateString.equals(timeString(yyyy_MM_dd, calendar.getTimeInMillis()))) {
            return getResourcesString(R.string.houtian) + " " + timeString(HH_mm, time);
        }

        return timeString(MM_dd_HH_mm, time);
    }

    /**
     * 刚刚
     * 1分钟前
     * 1小时前
     * 1天前
     *
     * @param time
     * @return
     */
    public static String timeT4(long time) {
        // Unlike timeT5, the argument is an elapsed duration in seconds, not a timestamp. 150
        // gives 150/60 = 2 with the minutes label, and 90000 gives 90000/86400 = 1 with the days
        // label. Negative values are below 60 and get the first label. There is no upper bucket,
        // so large values keep counting days.
        if (time < 60) {
            return getResourcesString(R.string.ganggang);
        }

        if (time < 3600) {
            return time / 60 + getResourcesString(R.string.fenzhongqian);
        }

        if (time < 3600 * 24) {
            return time / 3600 + getResourcesString(R.string.xiaoshiqian);
        }

        return time / (3600 * 24) + getResourcesString(R.string.tianqian);
    }

    /**
     * 刚刚
     * 1分钟前
     * 1小时前
     * 昨天 15:30
     * 01-22 15:30
     * 或者 2018-01-23 17:33
     *
     * @param time
     * @return
     */
    public static String timeT5(long time) {
        // Here time is an epoch-millisecond timestamp and diffTime is its age. A timestamp in the
        // future makes diffTime negative, so it lands in the first branch.
        long diffTime = System.currentTimeMillis() - time;
        if (diffTime < 60000) {
            return getResourcesString(R.string.ganggang);
        }

        if (diffTime < 3600000) {
            return diffTime / 60000 + getResourcesString(R.string.fenzhongqian);
        }

        // From one hour on, an instant on the same calendar day still shows hours: something 3 h
        // 20 min old today gives 12000000/3600000 = 3.
        Calendar calendar = Calendar.getInstance();
        String dateString = timeString(yyyy_MM_dd, time);
        if (dateString.equals(timeString(yyyy_MM_dd, calendar.getTimeInMillis()))) {
            return diffTime / 3600000 + getResourcesString(R.string.xiaoshiqian);
        }

        // Moves the calendar back one day to test whether the instant was yesterday.
        calendar.add(Calendar.DATE, -1);
        if (dateString.equals(timeString(yyyy_MM_dd, calendar.getTimeInMillis()))) {
            return getResourcesString(R.string.zuotian) + " " + timeString(HH_mm, time);
        }

        // Puts the calendar back to today before the year comparison. Without this step, on
        // January 1 a date from the previous year would be compared with that same previous year
        // and lose its year.
        calendar.add(Calendar.DATE, 1);
        if (timeString(yyyy, time).equals(timeString(yyyy, calendar.getTimeInMillis()))) {
            return timeString(MM_dd_HH_mm, time);
        } else {
            return timeString(yyyy_MM_dd_HH_mm, time);
        }
    }

    /**
     * 15:30
     * 昨天 01-22
     * 2018-01-23
     *
     * @param time
     * @return
     */
    public static String timeT6(long time) {
        // Today shows only HH:mm, yesterday shows the yesterday label plus MM-dd, and every other
        // day, future days included, shows the full yyyy-MM-dd date with no time.
        Calendar calendar = Calendar.getInstance();
        String dateString = timeString(yyyy_MM_dd, time);
        if (dateString.equals(timeString(yyyy_MM_dd, calendar.getTimeInMillis()))) {
            return timeString(HH_mm, time);
        }

        calendar.add(Calendar.DATE, -1);
        if (dateString.equals(timeString(yyyy_MM_dd, calendar.getTimeInMillis()))) {
            return getResourcesString(R.string.zuotian) + " " + timeString(MM_dd, time);
        }

        return timeString(yyyy_MM_dd, time);
    }


    /**
     * 15:30
     * 昨天 15:30
     * 01-22 15:30
     * 2018-01-23 17:33
     *
     * @param time
     * @return
     */
    public static String timeT7(long time) {
        // Follows the same steps as the end of timeT5, but today shows a plain HH:mm instead of an
        // hours-ago count, and there is no elapsed-time branch.
        Calendar calendar = Calendar.getInstance();
        String dateString = timeString(yyyy_MM_dd, time);
        if (dateString.equals(timeString(yyyy_MM_dd, calendar.getTimeInMillis()))) {
            return timeString(HH_mm, time);
        }

        calendar.add(Calendar.DATE, -1);
        if (dateString.equals(timeString(yyyy_MM_dd, calendar.getTimeInMillis()))) {
            return getResourcesString(R.string.zuotian) + " " + timeString(HH_mm, time);
        }

        // Returns the calendar to today so the year test compares against the current year, not
        // yesterday's.
        calendar.add(Calendar.DATE, 1);
        if (timeString(yyyy, time).equals(timeString(yyyy, calendar.getTimeInMillis()))) {
            return timeString(MM_dd_HH_mm, time);
        } else {
            return timeString(yyyy_MM_dd_HH_mm, time);
        }
    }

    /**
     * 1月23日 15:30
     *
     * @param time
     * @return
     */
    public static String timeT8(long time) {
        // M and d are not zero-padded, so January 5 at 09:07 gives 1月5日 09:07.
        return timeString(M_YUE_d_RI_HH_mm, time);
    }

    /**
     * 12:52
     */
    public static String timeT9(long time) {
        // Reads the minute and second fields of time as an instant in the default time zone. A
        // millisecond count such as 125000 gives 02:05 only in zones whose offset is a whole
        // number of hours, and hours are dropped, so 3725000 also gives 02:05.
        return timeString(mm_ss, time);
    }

    /**
     * 根据时间差转换，昨天 15:30
     *
     * @param time
     * @return
     */
    public static String smartTime(long time) {
        // Passes both flags as false, so today shows a bare HH:mm and dates outside the labelled
        // window use MM-dd.
        return smartTime(time, false, false);
    }

    /**
     * 根据时间差转换，换一种显得时间日期格式
     *
     * @param time
     * @param returnTodayTime
     * @param returnTodayText
     * @return
     */
    public static String smartTime(long time, boolean returnTodayTime, boolean returnTodayText) {
        // Compares day strings, not elapsed time. It moves one Calendar by -1, -1, +3 and +1 days,
        // which visits today minus one, minus two, plus one and plus two, and labels each match
        // with the time.
        SimpleDateFormat formatterDay = new SimpleDateFormat(yyyy_MM_dd, Locale.getDefault());
        Calendar currentDate = Calendar.getInstance();
        Date targetDate = new Date(time);
        String targetDay = formatterDay.format(targetDate);
        if (targetDay.equals(formatterDay.format(currentDate.getTime()))) {
            // returnTodayText only adds the today label in front of the time. returnTodayTime only
            // picks the fallback pattern, MM_YUE_dd_RI instead of MM_dd.
            return (returnTodayText ? getResourcesString(R.string.today) + " " : "")
                    + (new SimpleDateFormat(HH_mm, Locale.getDefault())).format(targetDate);
        } else {
            // Adding to DAY_OF_MONTH rolls across month and year boundaries, so on March 1 the
            // first step reaches the last day of February.
            currentDate.add(Calendar.DAY_OF_MONTH, -1);
            if (targetDay.equals(formatterDay.format(currentDate.getTime()))) {
                return getResourcesString(R.string.zuotian) + " "
                        + (new SimpleDateFormat(HH_mm, Locale.getDefault())).format(targetDate);
            }

            currentDate.add(Calendar.DAY_OF_MONTH, -1);
            if (targetDay.equals(formatterDay.format(currentDate.getTime()))) {
                return getResourcesString(R.string.qiantian) + " "
                        + (new SimpleDateFormat(HH_mm, Locale.getDefault())).format(targetDate);
            }

            // +3 from two days ago lands on tomorrow.
            currentDate.add(Calendar.DAY_OF_MONTH, 3);
            if (targetDay.equals(formatterDay.format(currentDate.getTime()))) {
                return getResourcesString(R.string.mingtian) + " "
                        + (new SimpleDateFormat(HH_mm, Locale.getDefault())).format(targetDate);
            }

            currentDate.add(Calendar.DAY_OF_MONTH, 1);
            if (targetDay.equals(formatterDay.format(currentDate.getTime()))) {
                return getResourcesString(R.string.houtian) + " "
                        + (new SimpleDateFormat(HH_mm, Locale.getDefault())).format(targetDate);
            }

            // Only dates outside today plus or minus two reach this line, and they are shown
            // without time and without year.
            return new SimpleDateFormat(returnTodayTime ? MM_YUE_dd_RI : MM_dd, Locale.getDefault()).format(targetDate);
        }
    }

    /**
     * Turns pairs of hex characters into bytes, high nibble first: {'1','f','A','0'} gives 0x1F
     * and 0xA0, which is stored as -96. Upper-case and lower-case digits both work because toDigit
     * uses Character.digit with radix 16. An odd length or a non-hex character throws
     * DecoderException, and an empty array gives an empty result.
     */
    public static byte[] decodeHex(final char[] data)
            throws org.apache.commons.codec.DecoderException {
        final int len = data.length;

        // len & 1 is non-zero for odd lengths. The check comes before allocation because each byte
        // needs exactly two characters.
        if ((len & 0x01) != 0) {
            throw new DecoderException("Odd number of characters.");
        }

        // len >> 1 halves the length, so 4 characters give 2 bytes.
        final byte[] out = new byte[len >> 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; j < len; i++) {
            // j moves by two per byte while i moves by one, so the loop ends when every character
            // is used. The first digit is shifted into the high nibble and the second is ORed into
            // the low nibble.
            int f = toDigit(data[j], j) << 4;
            j++;
            f = f | toDigit(data[j], j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }

        return out;
    }

    /**
     * index is used only in the exception message, to point at the bad character's position in the
     * input.
     */
    protected static int toDigit(final char ch, final int index) throws DecoderException {
        final int digit = Character.digit(ch, 16);
        if (digit == -1) {
            throw new DecoderException("Illegal hexadecimal character " + ch
                    + " at index " + index);
        }
        return digit;
    }

    /**
     * Lookup tables that map a nibble value 0 to 15 to its hex character. encodeHex chooses one by
     * the case flag.
     */
    private static final char[] DIGITS_LOWER =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
                    'c', 'd', 'e', 'f'};

    private static final char[] DIGITS_UPPER =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
                    'C', 'D', 'E', 'F'};


    /**
     * Gives lower-case output: {0x1F, (byte) 0xA0} becomes "1fa0".
     */
    public static String encodeHexString(final byte[] data) {
        return new String(encodeHex(data));
    }

    public static char[] encodeHex(final byte[] data) {
        return encodeHex(data, true);
    }

    public static char[] encodeHex(final byte[] data, final boolean toLowerCase) {
        return encodeHex(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }


    /**
     * Each byte becomes two characters, so the output is exactly twice the input length, and an
     * empty input gives an empty array.
     */
    protected static char[] encodeHex(final byte[] data, final char[] toDigits) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // The 0xF0 mask before the unsigned shift matters for negative bytes. (byte) 0xA0 is
            // -96, and 0xF0 & -96 is 0xA0, which shifts to 10 and gives 'a'. Without the mask, the
            // sign-extended bits would give an index far outside the table.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }


    /**
     * Buckets levels in steps of five: below 6, 6–10, 11–15, 16–20, 21–25, 26–30, and 31 or more.
     * Zero and negatives fall in the first bucket. getLevelName and getLevelBackgroud use the same
     * boundaries, so a change to one should be made in all three.
     */
    public static int getLevelNameColor(int level) {
        Context context = CRApplication.getAppContext();
        if (level < 6) {
            return context.getResources().getColor(R.color.level_qingtong);
        } else if (level < 11) {
            return context.getResources().getColor(R.color.level_baiyin);
        } else if (level < 16) {
            return context.getResources().getColor(R.color.level_huangjin);
        } else if (level < 21) {
            return context.getResources().getColor(R.color.level_baijin);
        } else if (level < 26) {
            return context.getResources().getColor(R.color.level_zijin);
        } else if (level < 31) {
            return context.getResources().getColor(R.color.level_master);
        } else {
            return context.getResources().getColor(R.color.level_king);
        }
    }

    /**
     * Uses the same buckets as getLevelNameColor. For example, level 13 is not below 11 but is
     * below 16, so it returns the third name.
     */
    public static String getLevelName(int level) {
        if (level < 6) {
            return "青铜";
        } else if (level < 11) {
            return "白银";
        } else if (level < 16) {
            return "黄金";
        } else if (level < 21) {
            return "白金";
        } else if (level < 26) {
            return "紫金";
        } else if (level < 31) {
            return "大师";
        } else {
            return "王者";
        }
    }

    /**
     * Only levels 16 to 20, the fourth bucket of the other level helpers, get a separate text
     * color; every other level, including negatives, gets white.
     */
    public static int getLevelColor(int level) {
        Context context = CRApplication.getAppContext();
        if (level > 15 && level < 21) {
            return context.getResources().getColor(R.color.level_baijin_text);
        } else {
            return context.getResources().getColor(R.color.white);
        }
    }

    /**
     * Returns a drawable resource id, not a loaded Drawable, using the same buckets as
     * getLevelName.
     */
    public static int getLevelBackgroud(int level) {
        CRApplication.getAppContext();
        if (level < 6) {
            return R.drawable.ic_level_qingtong;
        } else if (level < 11) {
            return R.drawable.ic_level_baiyin;
        } else if (level < 16) {
            return R.drawable.ic_level_huangjin;
        } else if (level < 21) {
            return R.drawable.ic_level_baijin;
        } else if (level < 26) {
            return R.drawable.ic_level_zijin;
        } else if (level < 31) {
            return R.drawable.ic_level_master;
        } else {
            return R.drawable.ic_level_king;
        }
    }

    /**
     * Index i holds the icon for VIP level i+1. The array's length of 50 is the highest valid
     * level and also sets the range that isVIP accepts.
     */
    private static final int[] vip_icons = {
            R.drawable.icon_vip_01,
            R.drawable.icon_vip_02,
            R.drawable.icon_vip_03,
            R.drawable.icon_vip_04,
            R.drawable.icon_vip_05,
            R.drawable.icon_vip_06,
            R.drawable.icon_vip_07,
            R.drawable.icon_vip_08,
            R.drawable.icon_vip_09,
            R.drawable.icon_vip_10,
            R.drawable.icon_vip_11,
            R.drawable.icon_vip_12,
            R.drawable.icon_vip_13,
            R.drawable.icon_vip_14,
            R.drawable.icon_vip_15,
            R.drawable.icon_vip_16,
            R.drawable.icon_vip_17,
            R.drawable.icon_vip_18,
            R.drawable.icon_vip_19,
            R.drawable.icon_vip_20,
            R.drawable.icon_vip_21,
            R.drawable.icon_vip_22,
            R.drawable.icon_vip_23,
            R.drawable.icon_vip_24,
            R.drawable.icon_vip_25,
            R.drawable.icon_vip_26,
            R.drawable.icon_vip_27,
            R.drawable.icon_vip_28,
            R.drawable.icon_vip_29,
            R.drawable.icon_vip_30,
            R.drawable.icon_vip_31,
            R.drawable.icon_vip_32,
            R.drawable.icon_vip_33,
            R.drawable.icon_vip_34,
            R.drawable.icon_vip_35,
            R.drawable.icon_vip_36,
            R.drawable.icon_vip_37,
            R.drawable.icon_vip_38,
            R.drawable.icon_vip_39,
            R.drawable.icon_vip_40,
            R.drawable.icon_vip_41,
            R.drawable.icon_vip_42,
            R.drawable.icon_vip_43,
            R.drawable.icon_vip_44,
            R.drawable.icon_vip_45,
            R.drawable.icon_vip_46,
            R.drawable.icon_vip_47,
            R.drawable.icon_vip_48,
            R.drawable.icon_vip_49,
            R.drawable.icon_vip_50};

    /**
     * A table parallel to vip_icons with the same level-to-index rule, read by
     * getVipLevelSmallIcon.
     */
    private static final int[] vip_small_icons = {
            R.drawable.icon_vip_small_01,
            R.drawable.icon_vip_small_02,
            R.drawable.icon_vip_small_03,
            R.drawable.icon_vip_small_04,
            R.drawable.icon_vip_small_05,
            R.drawable.icon_vip_small_06,
            R.drawable.icon_vip_small_07,
            R.drawable.icon_vip_small_08,
            R.drawable.icon_vip_small_09,
            R.drawable.icon_vip_small_10,
            R.drawable.icon_vip_small_11,
            R.drawable.icon_vip_small_12,
            R.drawable.icon_vip_small_13,
            R.drawable.icon_vip_small_14,
            R.drawable.icon_vip_small_15,
            R.drawable.icon_vip_small_16,
            R.drawable.icon_vip_small_17,
            R.drawable.icon_vip_small_18,
            R.drawable.icon_vip_small_19,
            R.drawable.icon_vip_small_20,
            R.drawable.icon_vip_small_21,
            R.drawable.icon_vip_small_22,
            R.drawable.icon_vip_small_23,
            R.drawable.icon_vip_small_24,
            R.drawable.icon_vip_small_25,
            R.drawable.icon_vip_small_26,
            R.drawable.icon_vip_small_27,
            R.drawable.icon_vip_small_28,
            R.drawable.icon_vip_small_29,
            R.drawable.icon_vip_small_30,
            R.drawable.icon_vip_small_31,
            R.drawable.icon_vip_small_32,
            R.drawable.icon_vip_small_33,
            R.drawable.icon_vip_small_34,
            R.drawable.icon_vip_small_35,
            R.drawable.icon_vip_small_36,
            R.drawable.icon_vip_small_37,
            R.drawable.icon_vip_small_38,
            R.drawable.icon_vip_small_39,
            R.drawable.icon_vip_small_40,
            R.drawable.icon_vip_small_41,
            R.drawable.icon_vip_small_42,
            R.drawable.icon_vip_small_43,
            R.drawable.icon_vip_small_44,
            R.drawable.icon_vip_small_45,
            R.drawable.icon_vip_small_46,
            R.drawable.icon_vip_small_47,
            R.drawable.icon_vip_small_48,
            R.drawable.icon_vip_small_49,
            R.drawable.icon_vip_small_50};

    /**
     * Returns null for levels outside 1 to vip_icons.length, and callers treat null as having no
     * icon. Level 1 maps to index 0.
     */
    public static Drawable getVipLevelIcon(int level) {
        Context context = CRApplication.getAppContext();
        if (level > vip_icons.length || level <= 0) return null;
        return context.getResources().getDrawable(vip_icons[level - 1]);
    }

    /**
     * Uses the same range test as getVipLevelIcon, so it is true exactly when that method would
     * look up an icon.
     */
    public static boolean isVIP(int level) {
        return level <= vip_icons.length && level > 0;
    }

    /**
     * Sets the VIP icon over the first occurrence of the room_chat_vip placeholder in msg. The
     * icon is 1.3 times the text size high and keeps its aspect ratio. With a 40px text size and a
     * 52×26 bitmap, iconHeight is 52, scale is 52/26 = 2 and width is 104. If the level has no
     * icon or msg lacks the placeholder, the string comes back with no span.
     */
    public static Spannable parseVipChatMessage(TextView tv, String msg, int vipLevel) {
        SpannableString spannableString = new SpannableString(msg);
        Drawable drawable = getVipLevelIcon(vipLevel);
        if (drawable == null) return spannableString;
        // The icon must be a BitmapDrawable, or the cast in drawableToBitmap throws.
        Bitmap bitmap = drawableToBitmap(drawable);
        int iconHeight = (int) (tv.getTextSize() * 1.3);
        float scale = (float) iconHeight / (float) bitmap.getHeight();

        int width = (int) (bitmap.getWidth() * scale);

        // indexOf returns -1 when the placeholder is absent. end is then meaningless, which is why
        // the span is only set when start is at least 0.
        int start = msg.indexOf(getString(R.string.room_chat_vip));
        int end = start + getString(R.string.room_chat_vip).length();

        if (start >= 0) {
            // The left bound of 15 moves the image 15 pixels right inside its bounds, and the
            // right bound moves with it so the scaled width is kept.
            drawable.setBounds(15, 0, width + 15, iconHeight);
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Small-icon version of getVipLevelIcon, with the same 1-based range and the same null for
     * levels outside it.
     */
    public static Drawable getVipLevelSmallIcon(int level) {
        Context context = CRApplication.getAppContext();
        if (level > vip_small_icons.length || level <= 0) return null;
        return context.getResources().getDrawable(vip_small_icons[level - 1]);
    }

    /**
     * Works like parseVipChatMessage, but uses the small icon table, makes the icon exactly the
     * text size high and draws it with no left offset. The bitmap is read only for its width and
     * height, which give the scale.
     */
    public static Spannable parseMicVipName(TextView tv, String name, int vipLevel) {
        SpannableString spannableString = new SpannableString(name);
        Drawable drawable = getVipLevelSmallIcon(vipLevel);
        if (drawable == null) return spannableString;
        Bitmap bitmap = drawableToBitmap(drawable);
        int iconHeight = (int) tv.getTextSize();
        float scale = (float) iconHeight / (float) bitmap.getHeight();

        int width = (int) (bitmap.getWidth() * scale);

        int start = name.indexOf(getString(R.string.room_chat_vip));
        int end = start + getString(R.string.room_chat_vip).length();

        if (start >= 0) {
            drawable.setBounds(0, 0, width, iconHeight);
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Ten entries. getFamilyRankIcon and getFamilyRankRoman index this table and
     * family_rank_romans with the same clamped rank, so both tables must keep ten entries.
     */
    private static final int[] family_rank_icons = {
            R.drawable.ic_family_rank_big_1,
            R.drawable.ic_family_rank_big_2,
            R.drawable.ic_family_rank_big_3,
            R.drawable.ic_family_rank_big_4,
            R.drawable.ic_family_rank_big_5,
            R.drawable.ic_family_rank_big_6,
            R.drawable.ic_family_rank_big_7,
            R.drawable.ic_family_rank_big_8,
            R.drawable.ic_family_rank_big_9,
            R.drawable.ic_family_rank_big_10,
    };

    private static final String family_rank_romans[] = {
            "Ⅰ", "Ⅱ", "Ⅲ", "Ⅳ", "Ⅴ",
            "Ⅵ", "Ⅶ", "Ⅷ", "Ⅸ", "Ⅹ",
    };

    /**
     * Clamps rank into 1 to 10 before indexing: 0 and -3 map to 1 and 15 maps to 10, so no rank
     * goes out of range.
     */
    public static Drawable getFamilyRankIcon(int rank) {
        int index = rank <= 0 ? 1 : (rank > 10 ? 10 : rank);
        return CRApplication.getAppContext().getResources().getDrawable(family_rank_icons[index - 1]);
    }

    /**
     * Uses the same clamp as getFamilyRankIcon, so rank 15 returns the tenth numeral, matching the
     * icon returned for that rank.
     */
    public static String getFamilyRankRoman(int rank) {
        int index = rank <= 0 ? 1 : (rank > 10 ? 10 : rank);
        return family_rank_romans[index - 1];
    }

    /**
     * Unwraps the bitmap instead of drawing the drawable, so bounds set later with setBounds do
     * not change the returned bitmap's size. Callers use the bitmap only for its intrinsic width
     * and height.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    public static Bitmap bitmap2Gray(Bitmap bmSrc) {
        int width, height;
        height = bmSrc.getHeight();
        width = bmSrc.getWidth();
        // RGB_565 has no alpha channel, so transparent areas of the source come out black on the
        // new bitmap. The source bitmap is only read.
        Bitmap bmpGray = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGray);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps each pixel to its luminance, so the result is grayscale but keeps the
        // original brightness.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmSrc, 0, 0, paint);
        return bmpGray;
    }

    /**
     * Reads a whole asset into memory in 2 KB chunks. Any failure, such as a missing asset name,
     * is printed and the method returns an empty string instead of throwing, the same result an
     * empty file gives.
     */
    public static String getJsonData(String fileName) {
        String strResult = "";
        InputStream is = null;
        try {
            AssetManager am = CRApplication.getAppContext().getAssets();
            is = am.open(fileName);
            byte[] buffer = new byte[2048];
            int length = -1;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // read returns -1 at end of stream, and the > 0 test stops the loop on that.
            while ((length = is.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }
            // toString() decodes the bytes with the platform default charset, which is UTF-8 on
            // Android.
            strResult = bos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing is in finally so the stream is released after both success and failure. A
            // close error is ignored because the result is already set.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return strResult;
    }

    /**
     * Appends each element's toString() and then the separator, then removes the last character,
     * which is always the trailing separator because separator is a single char. For [a, b] and
     * ',' the builder holds "a,b," and the result is "a,b". Null elements appear as "null", and a
     * null or empty list gives "".
     */
    public static String listToString(List list, char separator) {
        if (list == null || list.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Always uses the ClipData API, unlike copyToClipboard, which also handles levels below
     * HONEYCOMB.
     */
    public static void saveToClipboard(String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) CRApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        android.content.ClipData mClipData = android.content.ClipData.newPlainText("text", text);
        // 将ClipData内容放到系统剪贴板里。
        clipboard.setPrimaryClip(mClipData);
    }

    /**
     * Same lookup as getString(int); it is the form the time helpers use for their labels.
     */
    private static String getResourcesString(int res) {
        return CRApplication.getAppContext().getResources().getString(res);
    }

    /**
     * Compares the event's X and Y with the view's rectangle in window coordinates. This assumes
     * the event's coordinates are relative to the window, as they are when the receiving view sits
     * at the window origin. The edges are exclusive, so a touch exactly on the border counts as
     * outside, and a null view gives false.
     */
    public static boolean isClickInView(View view, MotionEvent event) {
        boolean isClickInView = false;
        if (view != null) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            // getLocationInWindow fills location with the view's top-left corner. Adding the width
            // and height gives the right and bottom edges.
            int left = location[0], top = location[1], right = left + view.getWidth(), bottom = top
                    + view.getHeight();
            isClickInView = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
        }
        return isClickInView;
    }


    /**
     * Puts a square lock icon, one dip smaller than the text size, over the room_title_locked
     * placeholder in title. ImageSpan is a replacement span, so the placeholder characters are
     * drawn as the icon, aligned on the text baseline. If the placeholder is absent, the title
     * comes back with no span.
     */
    public static Spannable parseRoomLockTitle(TextView tv, String title, boolean tint) {
        SpannableString spannableString = new SpannableString(title);
        int iconSide = (int) tv.getTextSize() - BasicUiUtils.dip2px(CRApplication.getAppContext(), 1.0f);
        int start = title.indexOf(getString(R.string.room_title_locked));
        int end = start + getString(R.string.room_title_locked).length();
        if (start >= 0) {
            // DrawableCompat.wrap lets the tint below work on API levels without native drawable
            // tinting.
            Drawable drawable = DrawableCompat.wrap(CRApplication.getAppContext().getResources().getDrawable(R.drawable.ic_room_locked));
            if (tint) {
                // Uses the TextView's color state list, so the icon follows the text's colors in
                // states such as pressed and disabled.
                DrawableCompat.setTintList(drawable, tv.getTextColors());
            }
            if (drawable == null) return spannableString;
            drawable.setBounds(0, 0, iconSide, iconSide);
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static String getString(int res) {
        return CRApplication.getAppContext().getString(res);
    }

    /**
     * param is passed to Context.getString as format arguments, so placeholders in the resource
     * follow String.format rules.
     */
    public static String getString(int res, Object... param) {
        return CRApplication.getAppContext().getString(res, param);
    }

    public static int getColor(int res) {
        return CRApplication.getAppContext().getResources().getColor(res);
    }

    public static Drawable getDrawable(int res) {
        return CRApplication.getAppContext().getResources().getDrawable(res);
    }

    public static String getDrawableUri(int res) {
        return "drawable://" + res;
    }

    /**
     * Copies by turning the object into JSON with JsonUtils and parsing it back into clz, so the
     * copy holds only what that round trip keeps. Null input gives null, and a conversion failure
     * is printed and also gives null.
     */
    public static <T> T deepCopy(T object, Class<T> clz) {
        if (object == null) {
            return null;
        }
        T retObject = null;
        try {
            retObject = JsonUtils.JsonToObject(JsonUtils.ObjectToJson(object), clz);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return retObject;
    }

    /**
     * On Lollipop and above, returns the package with the latest last-used time among usage stats
     * from the last ten seconds. This needs usage access, which hasUsageStats checks, and gives
     * null when the stats are empty. Below Lollipop it returns the process name of the first
     * running process marked foreground or visible, or null if none is.
     */
    public static String getForegroundApp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            UsageStatsManager usage = (UsageStatsManager) context
                    .getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> stats = usage.queryUsageStats(
                    UsageStatsManager.INTERVAL_BEST, time - 1000 * 10, time);

            // stats is non-empty here, so the loop assigns usageStats at least once and
            // getPackageName is never called on null.
            if (stats != null && !stats.isEmpty()) {
                UsageStats usageStats = null;
                for (UsageStats usageStat : stats) {
                    // The strict < keeps the first entry when two share the same last-used time.
                    if (usageStats == null || usageStats.getLastTimeUsed() < usageStat.getLastTimeUsed()) {
                        usageStats = usageStat;
                    }
                }
                return usageStats.getPackageName();
            }
            return null;
        } else {
            String packageName = null;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Accepting IMPORTANCE_VISIBLE as well as foreground means a process that is
                // visible but not focused can be returned. The loop stops at the first match in
                // list order.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    packageName = appProcess.processName;
                    break;
                }
            }
            return packageName;
        }
    }


    public static boolean isRunningForeground(Context context) {
        boolean isRunningForeground = false;
        try {
            // Reads the top activity of the most recent task. An empty task list makes get(0)
            // throw, which the catch below turns into false.
            ComponentName cn = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity;
            String currentPackageName = cn.getPackageName();
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
                isRunningForeground = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs each result together with the SDK level.
        Log.i("ToolUtil", String.format("ToolUtil::isRunningForeground %b, sdk version: %d", isRunningForeground, Build.VERSION.SDK_INT));
        return isRunningForeground;
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name. getIdentifier returns 0
        // when it does not exist, and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取系统属性
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Starts a child process running getprop on every call, which costs far more than a
            // plain method call.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first output line is returned. An unset property gives an empty or null
            // line, and isMIUI treats both as absent through TextUtils.isEmpty.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    /**
     * 是否为 MIUI 系统
     */
    public static boolean isMIUI() {
        // True when the ro.miui.ui.version.name property has a non-empty value. It starts a new
        // getprop process on each call, including the calls made by hasShenYinModel and
        // hasDetailSetting.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * True only when isMIUI() holds and a launcher-category main intent aimed at the named
     * powerkeeper activity resolves through BasicUiUtils.isIntentAvailable.
     */
    public static boolean hasShenYinModel() {
        if (isMIUI()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity");
            intent.setComponent(cn);
            return BasicUiUtils.isIntentAvailable(CRApplication.getAppContext(), intent);
        }
        return false;
    }


    public static boolean isNeedUsageSetting() {
        if (Build.VERSION.SDK_INT >= 21) {
            // True on API 21 and above when some activity handles the usage-access settings
            // action; below API 21 it is always false.
            Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
            return BasicUiUtils.isIntentAvailable(CRApplication.getAppContext(),intent);
        }
        return false;
    }

    public static boolean hasUsageStats(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return true;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Below Lollipop the check is skipped and true is returned. Here only MODE_ALLOWED counts,
        // so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all read as not granted.
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        return  mode == AppOpsManager.MODE_ALLOWED;
    }


    public static boolean hasDetailSetting() {
        if (!isMIUI()) return false;
        // The package: URI aims the app-details settings screen at this app. The method is false
        // without checking the intent whenever isMIUI() is false.
        Uri uri = Uri.parse("package:" + CRApplication.getAppContext().getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        return BasicUiUtils.isIntentAvailable(CRApplication.getAppContext(), intent);
    }

    public static String getMetaData(String key) {
        Context context = CRApplication.getAppContext();
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo == null) return null;
        // Reads the value of a meta-data entry from this app's manifest. Passing null as the
        // default makes a missing key, or a value that is not a string, return null.
        return appInfo.metaData.getString(key, null);
    }


    public static void checkMainThread() throws NotMainThreadException {
        // Compares the calling thread with the main Looper's thread and throws
        // NotMainThreadException for any other thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new NotMainThreadException();
        }
    }


    public static void showMessageNotification(Context context, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        intent.setClass(context, ConversationListActivity.class);
        // Tapping the notification starts ConversationListActivity through this PendingIntent, and
        // setAutoCancel removes the notification after the tap.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification;
        // Both branches pass the CHAT_NOTICE channel id. The branch below O also sets the
        // priority, which those levels use instead of a channel's importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(context,"CHAT_NOTICE")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pIntent)
                    .setAutoCancel(true)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context,"CHAT_NOTICE")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true)
                    .build();
        }
        // The fixed id 123 means each new message replaces the earlier notification instead of
        // adding another.
        manager.notify(123, notification);
    }

    public static String getStar(int month, int day){
        String star = "";
        // && binds tighter than ||, so each test reads as (first month and day at least X) or
        // (next month and day at most Y). For example, month 3 day 21 fails the first two tests
        // and matches the third. Day numbers are not checked against month length, and input that
        // matches no test, such as month 13, returns the empty string.
        if (month==1&&day>=20 || month==2&&day<=18) {
            star = "水瓶座";
        } else if (month==2&&day>=19 || month==3&&day<=20) {
            star = "双鱼座";
        } else if (month==3&&day>=21 || month==4&&day<=19) {
            star = "白羊座";
        } else if (month==4&&day>=20 || month==5&&day<=20) {
            star = "金牛座";
        } else if (month==5&&day>=21 || month==6&&day<=21) {
            star = "双子座";
        } else if (month==6&&day>=22||month==7&&day<=22) {
            star = "巨蟹座";
        } else if (month==7&&day>=23||month==8&&day<=22) {
            star = "狮子座";
        } else if (month==8&&day>=23||month==9&&day<=22) {
            star = "处女座";
        } else if (month==9&&day>=23||month==10&&day<=22) {
            star = "天秤座";
        } else if (month==10&&day>=23||month==11&&day<=21) {
            star = "天蝎座";
        } else if (month==11&&day>=22||month==12&&day<=21) {
            star = "射手座";
        } else if (month==12&&day>=22||month==1&&day<=19) {
            star = "摩羯座";
        }
        return star;
    }




}
