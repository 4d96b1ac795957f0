package com.milanix.paotui.shopclient.util;

public class OrderStateUtil {
    /** 0 waits for a runman, 1 goes to pick up, 2 is on the way, 3 is delivered. */
    public static String getStateText(int state) {
        switch (state) {
            case 0:
                return "待接单";
            case 1:
                return "取货中";
            case 2:
                return "配送中";
            case 3:
                return "已完成";
            default:
                return "未知状态";
        }
    }
}
