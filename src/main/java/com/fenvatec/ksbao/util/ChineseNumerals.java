/*
 * Converts between Chinese numerals and int values. Parsing splits the text at 亿 and 万 into up to
 * three groups, turns each group into exactly four digit characters through chineseSectionToDigits
 * and digitValue, and parses the joined string. Formatting cuts the decimal string into four-digit
 * groups from the right and spells each group with sectionToChinese and toChineseDigit. It appends
 * 亿 or 万 after each non-zero leading group, then collapses repeated 零 and drops a trailing one.
 */
package com.fenvatec.ksbao.util;

/**
 * 中文数字与阿拉伯数字互转
 */
public class ChineseNumerals {

    /**
     * Index i gives the place unit of the i-th digit in a four-digit group, and the empty string
     * marks the ones place.
     */
    private static final String[] placeUnits = new String[]{"千", "百", "十", ""};
    private static final String[] bigUnits = new String[]{"万", "亿"};
    private static final char[] digitChars = new char[]{'一', '二', '三', '四', '五', '六', '七', '八', '九'};
    private static char zeroChar = '零';
    
   /**
    * 中文转阿拉伯数字
    * @param chineseNumber 中文数字
	*/
    public static int parseChineseNumber(String chineseNumber) {
        if (chineseNumber == null) {
            return 0;
        }
        // secs[2] holds the 亿 group, secs[1] the 万 group and secs[0] the remainder; a null entry
        // later becomes 0000.
        String[] secs = new String[bigUnits.length + 1];
        secs[0]=chineseNumber;
        String tmpChineseNumber = chineseNumber;
        for(int i = bigUnits.length - 1; i >= 0; i--) {
            if(tmpChineseNumber.indexOf(bigUnits[i]) != -1) {
                String[] tmpSecs = tmpChineseNumber.split(bigUnits[i]);
                if(secs[0] != null)
                    secs[0] = null;
                if(tmpSecs[0] != null) {
                    secs[i+1] = tmpSecs[0];
                }
                // A value that ends in the unit, such as 一万, splits into one piece, so the part
                // after it stays null and reads as 0000.
                if(tmpSecs.length <= 1)
                    break;
                tmpChineseNumber = tmpSecs[1];
                secs[0] = tmpSecs[1];
            }
        }
        String digits = "";
        // For 一万二千三百四十五, secs is {二千三百四十五, 一, null}, which joins as 0000 + 0001 + 2345 and parses
        // to 12345; with no 亿 or 万, 十五 gives 0000 + 0000 + 0015, which parses to 15.
        for(int i = secs.length - 1; i >= 0; i--) {
            if(secs[i]!= null) {
                digits += chineseSectionToDigits(secs[i]);
            }
            else {
                digits += "0000";
            }
        }
        // Null input returns 0 above, and empty input joins to all zeros, which is also 0; a value
        // above Integer.MAX_VALUE, such as 三十亿, makes parseInt throw NumberFormatException.
        return Integer.parseInt(digits);
    }

    /**
     * 把中文数字字符转换成对应的数值，“两”视为2，无法识别的字符返回0
     * @param character 字符
     * @return 数字
     */
    public static int digitValue(char character) {
        // Unit characters and 零 fall through to 0, which chineseSectionToDigits relies on when a
        // group ends in a unit, as in 三百.
        if(digitChars[0] == character) {
            return 1;
        }
        else if(digitChars[1] == character || '两' == character) {
            return 2;
        }
        else if(digitChars[2] == character) {
            return 3;
        }
        else if(digitChars[3] == character) {
            return 4;
        }
        else if(digitChars[4] == character) {
            return 5;
        }
        else if(digitChars[5] == character) {
            return 6;
        }
        else if(digitChars[6]==character) {
            return 7;
        }
        else if(digitChars[7] == character) {
            return 8;
        }
        else if(digitChars[8] == character) {
            return 9;
        }
        return 0;
    }

    /**
     * 把数字转变成“零”或“一二三四...九”
     * @param character 字符
     * @return 字符
     */
    public static char toChineseDigit(char character) {
        char result = character;
        if (character == '0') {
            result = zeroChar;
        } else if (character > '0' && character <= '9') {
            // Subtracting 48 ('0') and 1 maps '1'..'9' to indices 0..8, so '5' gives 五; characters
            // that are not digits, such as '-', are returned unchanged.
            result = digitChars[character - 48 - 1];
        }
        return result;
    }

    /**
     * 数字转变成中文，如：12345 -> 一万二千三百四十五
     * @param number 数字
     * @return 字符串
     */
    public static String toChinese(Integer number) {

        String str = number + "";

        // 从个位数开始，四位一组，分组
        // 获取组数
        int numberOfNums = str.length();
        // This is ceiling division, so 5 digits give (5+3)/4 = 2 groups; the first group takes the
        // leftover digits, here 5 % 4 = 1, or a full 4 when the length is a multiple of 4.
        int numberOfSections = (numberOfNums + 4 - 1) / 4;

        // 多余的数
        int numberOfSecondHeadNums = numberOfNums % 4;
        if (numberOfSecondHeadNums == 0) {
            numberOfSecondHeadNums = 4;
        }
        String[] sections = new String[numberOfSections];

        for (int i = numberOfSections - 1; i >= 0; i--) {
            // For 12345, i=1 reads indices 1..5 (2345), and i=0 starts at -3, which is clamped to
            // 0, and reads 1 digit (1).
            int indexStart = (i - 1) * 4 + numberOfSecondHeadNums;
            if (indexStart < 0) {
                indexStart = 0;
            }
            int indexEnd = indexStart + 4;
            if (i == 0) {
                indexEnd = indexStart + numberOfSecondHeadNums;
            }
            sections[i] = str.substring(indexStart, indexEnd);
        }

        // 为每一个section添加单位（万、亿等）
        String result = "";
        for (int i = 0, len = sections.length; i < len; i++) {
            // parseInt drops the leading zeros of a later group below 1000, so 零 is inserted in
            // front: 10005 becomes 一万零五.
            if (i > 0 && Integer.parseInt(sections[i]) < 1000) {
                result = result + zeroChar + sectionToChinese(Integer.parseInt(sections[i]));
            } else {
                result = result + sectionToChinese(Integer.parseInt(sections[i]));
            }
            // The big-unit index counts from the right, so with three groups the first gets 亿 and
            // the second 万; a zero group gets no unit, and 100000000 ends as 一亿 after the zero
            // cleanup.
            if (i < len - 1 && Integer.parseInt(sections[i]) != 0) {
                result = result + bigUnits[len - i - 2];
            }
        }

        // A zero group spells as an empty string, so toChinese(0) returns an empty string.
        result = result.replaceAll(zeroChar + "+", zeroChar + "");
        // 去掉末尾的零
        result = result.replaceAll(zeroChar + "$", "");
        return result;
    }

    private static String sectionToChinese(Integer section) {
        char[] charArray = ("" + section).toCharArray();
        String result = "";
        // sp aligns the last digit with the empty ones unit: for 305, sp = 1 gives 三百, 零, 五, which
        // join as 三百零五, while 10 gives 一十.
        int sp = placeUnits.length - charArray.length;
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] != '0') {
                result = result + toChineseDigit(charArray[i]) + placeUnits[i + sp];
            } else {
                result = result + toChineseDigit(charArray[i]);
            }
        }

        //最后再把多余的零去留一个
        result = result.replaceAll(zeroChar + "+", zeroChar + "");

        //去掉结尾的零
        result = result.replaceAll(zeroChar + "$", "");
        return result;
    }

    private static String chineseSectionToDigits(String section) {
        if("".equals(section)) {
            return "";
        }
        int[] digits = new int[4];
        if(section != null) {
            // Each unit's first occurrence supplies the digit just before it; the empty unit is
            // always found at index 0, so it never sets a digit here.
            for (int i = 0; i < placeUnits.length; i++) {
                int index = section.indexOf(placeUnits[i]);
                if(index > 0) {
                    digits[i] = digitValue(section.charAt(index - 1));
                }
            }
            char[] lastChars = new char[]{
                    section.charAt(section.length() - 1)
            };
            // The ones digit is taken from the last character, so a group that ends in a unit,
            // like 三百, gets 0 there and becomes 0300.
            digits[digits.length - 1] = digitValue(lastChars[0]);
            // A group that starts with 十 and is at most two characters long, like 十 or 十五, has no
            // digit before 十, so the tens digit is forced to 1, giving 0010 or 0015.
            if (section.length() == 2 || section.length() == 1) {
                if (section.charAt(0) == '十') {
                    digits[digits.length - 2] = 1;
                }
            }
        }
        String result = "";
        for (int i = 0; i < digits.length; i++) {
            result += digits[i];
        }
        return result;
    }

}
