/*
 * Static helpers for strings, numbers, dates and JSON. The date methods share two per-thread
 * SimpleDateFormat holders, one for date-time and one for date-only, both with slashes, so no
 * formatter object is used by two threads at once. daysBetween and formatDateMinute instead build
 * dash-separated formatters on each call. The parse* methods and daysBetween catch failures and
 * return null, a given default, 0 or false instead of throwing.
 */
package com.fenvatec.ksbao.util;

import android.content.Context;

import com.fenvatec.ksbao.ResultCallback;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Utility methods to help with general Java tasks.
 */
public class CommonUtils
{
    private static final Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * SimpleDateFormat keeps mutable parsing state, so each thread gets its own instance;
     * dateTimeFormat uses yyyy/MM/dd HH:mm:ss and dateFormat uses yyyy/MM/dd.
     */
    public static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new DateTimeFormatHolder();
    public static final ThreadLocal<SimpleDateFormat> dateFormat = new DateFormatHolder();
    
    public static String removeSpaces(String strA) {
    	
        // Only the ASCII space is removed; tabs and full-width spaces stay, and null input throws
        // NullPointerException.
        if (strA.indexOf(" ") != -1) {
        	strA = strA.replace(" ", "");
        }
        
		return strA;
	}
    
    public static String removeLastChar(String strA) {
    	
        if (strA != null && strA.length() > 0) {
        	strA = strA.substring(0, strA.length() - 1);
        }
        
        return strA;
    }
    
    public static boolean isNumeric(String str)
    { 
    	// Digits, an optional single dot and more digits: 12, 12. and 12.5 pass, while .5, -1 and
    	// the empty string fail.
    	Pattern pattern = Pattern.compile("\\d+\\.{0,1}\\d*");
    	
        Matcher isNum = pattern.matcher(str);
        
        return isNum.matches();
    }

    /**
     * Transform a string into a date.
     *
     * @param strDate the date in string format
     * @return a valid Date object or null if the string cannot be transformed
     */
    public static Date parseDateTime(String strDate)
    {
        Date date = null;
        try
        {
            // DateFormat.parse reads from the start of the text and ignores anything after a
            // match, so a trailing suffix still parses.
            date = dateTimeFormat.get().parse(strDate);
        }
        catch (ParseException ex)
        {
            // do nothing
        }

        return date;
    }

    /**
     * Transform a date into a formatted string.
     *
     * @param date the Date object
     * @return a string representation
     */
    public static String formatDateTime(Date date)
    {
        return dateTimeFormat.get().format(date);
    }

    public static String formatRelativeTime(String strDate)
    {

        Date date = CommonUtils.parseDateTime(strDate);
        if (date == null)
        {
            return "Unknown";
        }
        Calendar now = Calendar.getInstance();

        String strDate2 = dateFormat.get().format(now.getTime());

        // The days are compared as yyyy/MM/dd strings in the default time zone; on the same day,
        // 30 seconds ago gives 刚刚, 25 minutes gives 25分钟前, and 90 minutes gives 1小时前 because the
        // hour count truncates.
        if (strDate2.equals(dateFormat.get().format(date)))
        {//判断是否为今天
            int hours = (int) ((now.getTimeInMillis() - date.getTime()) / (3600 * 1000));
            if (hours == 0)
            {
                long minutes = (now.getTimeInMillis() - date.getTime()) / (60 * 1000);
                if (minutes < 1)
                {
                    return "刚刚";
                }
                else
                {
                    return minutes + "分钟前";
                }
            }
            else
            {
                return hours + "小时前";
            }
        }
        else
        {
            long ltime = date.getTime();
            long ntime = now.getTimeInMillis();
            // This branch counts whole multiples of 86400000 ms since the epoch, so days follow
            // UTC boundaries; a time on the previous local day can still give days 0 and fall back
            // to the hour and minute text.
            long ldays = ltime / (24 * 3600 * 1000);
            long ndays = ntime / (24 * 3600 * 1000);
            int days = (int) (ndays - ldays);
            if (days == 0)
            {
                int hours = (int) ((now.getTimeInMillis() - date.getTime()) / (3600 * 1000));
                if (hours == 0)
                {
                    long minutes = (now.getTimeInMillis() - date.getTime()) / (60 * 1000);
                    if (minutes < 1)
                    {
                        return "刚刚";
                    }
                    else
                    {
                        return minutes + "分钟前";
                    }
                }
                else
                {
                    return hours + "小时前";
                }
            }
            else if (days == 1)
            {
                return "昨天";
            }
            else if (days == 2)
            {
                return "前天";
            }
            else if (days > 2 && days <= 10)
            {
                return days + "天前";
            }
            else if (days > 10)
            {
                return dateFormat.get().format(date);
            }

        }
        // A later date on another day gives a negative count and reaches this empty result; 3 to
        // 10 days give N天前, and more than 10 gives the plain date.
        return "";
    }

    public static long daysBetween(String strDate1, String strDate2)
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        long days = 0;
        try
        {
            Date date1 = df.parse(strDate1);
            Date date2 = df.parse(strDate2);
            // Adding 1000000 ms before the integer division lets a gap up to about 16.7 minutes
            // short of whole days still count as those days; two dates three days apart give
            // 260200000 / 86400000 = 3, and a parse failure of either string, including null,
            // leaves 0.
            days = (date2.getTime() - date1.getTime() + 1000000) / 86400000;
            return days;
        } catch (Exception e)
        {
        }
        return days;
    }

    public static boolean isToday(String strDate)
    {

        Date date = CommonUtils.parseDateTime(strDate);

        Date date1 = new Date();//当前时间

        // A string that fails to parse makes date null, so the method returns false.
        if (date != null && dateFormat.get().format(date1).equals(dateFormat.get().format(date)))
        {
            return true;
        }
        else
        {
        	return false;
		}
    }

    /**
     * Returns true if the string is null, empty or contains only whitespace.
     *
     * @param str the source string to check
     * @return true if the input string is blank
     */
    public static boolean isBlank(String str)
    {
        boolean result = false;
        if (str == null || "".equals(str))
        {
            result = true;
        }
        else
        {
            for (int i = 0; i < str.length(); i++)
            {
                char ch = str.charAt(i);
                // Only space, tab, CR and LF count as blank; any other character, such as a form
                // feed or a full-width space, makes the method return false at once.
                if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n')
                {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Returns true if the string is null or has no characters.
     */
    public static boolean isEmpty(String str)
    {
        return str == null || str.length() == 0;
    }

    public static boolean isEmail(String str)
    {
        // The trim check only rejects input that is all spaces; the match runs on the untrimmed
        // text, so surrounding spaces make it fail.
        return str != null && str.trim().length() != 0 && emailPattern.matcher(str).matches();
    }

    public static int parseIntOrDefault(String strInt, int def)
    {
        int result = def;
        try
        {
            // Any failure, including null, text that is not a number, or a value outside the int
            // range, keeps def.
            result = Integer.parseInt(strInt);
        }
        catch (Exception ex)
        {
            // do nothing
        }
        return result;
    }

    public static int objectToInt(Object object)
    {
        int result = 0;
        if (object != null)
        {
            // The value goes through toString, so an Integer 7 or the text 7 gives 7, but a Double
            // 7.0 becomes "7.0" and gives 0.
            result = parseIntOrDefault(object.toString(), 0);
        }
        return result;
    }

    public static long parseLongSafely(String str)
    {
        long result = 0;
        try
        {
            // Unparseable input returns 0, which cannot be told apart from a real 0.
            result = Long.parseLong(str);
        }
        catch (Exception ex)
        {
            // do nothing
        }
        return result;
    }

    public static boolean parseBooleanSafely(String strBoolean)
    {
        boolean result = false;
        try
        {
            // The result is true only for true in any letter case; null and any other text give
            // false.
            result = Boolean.parseBoolean(strBoolean);
        }
        catch (Exception ex)
        {
            // do nothing
        }
        return result;
    }

    public static String normalizeUrlKey(String key)
    {
        if (key == null)
        {
            throw new IllegalArgumentException("Null url passed in");
        }
        return key.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
    }

    public static String mapListToJson(Context context, List<Map<String, Object>> params) {
        String result = null;
        JSONStringer stringer = new JSONStringer();
        try {
            stringer.
                    object();

            for (int i = 0; i < params.size(); i++) {
                // Each map gives its name under "key", cast to String, and its value under
                // "value"; a JSONException from the stringer, such as for a null name, is passed
                // to ResultCallback.jsonError and shown against the context, and the method
                // returns null.
                stringer.key((String) params.get(i).get("key")).value(params.get(i).get("value"));
            }
            stringer.endObject();
        } catch (JSONException e) {
            ResultCallback.jsonError(e).showError(context);
            return null;
        }
        result = stringer.toString();
        // The replacement runs over the whole text, so true inside names or string values also
        // changes, and untrue becomes unTrue.
        return result.replace("true", "True");
    }

    public static double formatDouble(double x, String d) {
        DecimalFormat df = new DecimalFormat(d);
        // The value is rounded by going through text: formatDouble(3.14159, "0.00") formats 3.14
        // and parses it back, using DecimalFormat's default half-even rounding.
        return Double.parseDouble(df.format(x));
    }

    public static String formatDateMinute(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dd = sdf.format(date);
        return dd;
    }

    /**
     * Returns true if the string is null, empty, or contains none of the listed special characters.
     */
    public static boolean hasNoSpecialCharacters(String source) {
        if (source == null || source.equals("")) {
            return true;
        }

        // A negated character class repeated over the whole input, so the result is true only when
        // every character lies outside the listed ASCII and full-width symbols: abc中文 passes and
        // a@b fails.
        String regEx = "[^＾＠＃！～＄％＆＊＜＞？\\\\`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]{1,}";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(source);
        return m.matches();
    }

    public static String stripPackagePrefix(String exception) {
        // Keeps the text from the last occurrence of "java." onward, so "Caused by:
        // java.io.IOException: x" gives "java.io.IOException: x"; text without "java." is returned
        // whole.
        int index = exception.lastIndexOf("java.");
        if (index < 0) {
            return exception;
        }
        String classNameException = exception.substring(index);
        if (classNameException != null && !classNameException.equalsIgnoreCase("")) {
            return classNameException;
        }
        return exception;
    }

    public static String unescapeUnicode(String input)
    {
        Charset cset = Charset.forName("UTF-16");
        Pattern pat = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
        Matcher mat = pat.matcher(input);
        StringBuffer buf = new StringBuffer();
        int pos = 0;
        // Text between escapes is copied unchanged, and only a backslash-u followed by exactly
        // four hex digits is replaced.
        while (mat.find(pos))
        {
            int escapePos = mat.start();
            if (escapePos > pos)
                buf.append(input.substring(pos, escapePos));

            int ascii = Integer.valueOf(mat.group(1), 16);
            byte[] bytes = new byte[4];
            bytes[0] = (byte) ((ascii >> 8) & 0xff);
            bytes[1] = (byte) (ascii & 0xff);

            buf.append(String.valueOf(cset.decode(ByteBuffer.wrap(bytes))).trim());

            pos = mat.end();
        }
        int end = input.length();
        if (end > pos)
            buf.append(input.substring(pos, end));

        return buf.toString();
    }
}
