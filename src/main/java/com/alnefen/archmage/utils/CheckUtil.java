package com.alnefen.archmage.utils;

public class CheckUtil {
    /**
     * A mainland mobile number: 11 digits starting with 1, nothing around them, since the callers
     * send the text as typed. null and "null" (from "" + null) are refused.
     */
    public static boolean checkPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
