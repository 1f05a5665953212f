package com.raltazo.kids.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    // This class cannot be instantiated
    private StringUtils() {
    }


    /**
     * Return Compound String from 2x Strings IF both are non-empty
     *
     * @param string1   Top String
     * @param string2   2nd String
     * @param separator Separator
     * @param def       Default String (Empty)
     * @return Compound or Single String
     */
    public static String getCompoundString(String string1, String string2, String def, String separator) {


        // Inputs are trimmed only for the emptiness test and are returned untrimmed. Null throws.
        // ("Beirut", "LB", "", ", ") gives "Beirut, LB". ("  ", "LB", "", ", ") gives "LB".
        if (!string1.trim().equals("") && !string2.trim().equals(""))
            return string1 + separator + string2;
        else if (!string1.trim().equals("")) return string1;
        else if (!string2.trim().equals("")) return string2;
        return def;
    }

    public static String getSingleString(String string1, String def) {

        return string1.trim().equals("") ? def : string1;
    }

    /**
     * Whitespace is trimmed and the rest must fit an int. "-5" is true. "1.5" and "3000000000" are
     * false.
     */
    public static boolean isNumeric(String string) {

        if (string.trim().equals("")) return false;
        try {

            Integer.valueOf(string.trim());
            return true;


        } catch (Exception e) {

            return false;
        }

    }


    /**
     * First digit 2-9. Leading and trailing spaces are ignored.
     */
    public static boolean validPhone(String phone) {

        //Validate phone numbers of format "234-567-8901"
        if (phone.trim().matches("^[2-9]\\d{2}-\\d{3}-\\d{4}$")) return true;
        else
            return false;

    }

    public static boolean validZipCode(String zipCode) {

        //Validate zip codes of format "12345" or "12345-6789"
        if (zipCode.trim().matches("^\\d{5}(-\\d{4})?$")) return true;
        else
            return false;

    }

    public static boolean validEmail(String email) {

        if (email.trim().matches("\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"))
            return true;
        else return false;
    }

    /**
     * Unlike the other helpers here, this accepts null.
     */
    public static boolean isNullorEmpty(String string) {
        return (string == null || string.trim().equals("")) ? true : false;

    }

    /**
     * The pattern is compiled on every call and must match the whole string. Each part of a link
     * matches one way only, so a rejected link fails at once. A null url throws
     * NullPointerException, which is caught and returns false.
     */
    public static boolean validUrl(String url) {
        try {

            Pattern URL_PATTERN = Pattern
                    .compile("(http|https)://([a-zA-Z0-9.]|%[0-9A-Za-z]|/[\\w-]*+|:[0-9]?+)*");
            Matcher matcher = URL_PATTERN.matcher(url);
            return matcher.matches();
        } catch (RuntimeException re) {
            return false;
        }
    }


}
