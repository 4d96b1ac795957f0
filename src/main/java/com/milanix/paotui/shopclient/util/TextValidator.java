package com.milanix.paotui.shopclient.util;

public class TextValidator {
    /** Text that says something: not empty once blanks are trimmed. */
    public static boolean isValid(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
