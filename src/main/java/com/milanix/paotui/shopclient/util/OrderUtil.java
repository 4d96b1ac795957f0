package com.milanix.paotui.shopclient.util;

public class OrderUtil {
    /** Order type 1 is an order given as a photo (of a shopping list) instead of an address. */
    public static boolean isImageOrder(int orderType) {
        return orderType == 1;
    }
}
