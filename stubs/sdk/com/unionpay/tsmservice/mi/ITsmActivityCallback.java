package com.unionpay.tsmservice.mi;

import android.os.Bundle;

/**
 * Stand-in for the UnionPay TSM addon SDK's activity callback (no registry serves the SDK, and its
 * payment service is not rebuilt): the TSM service asks the app to start a screen through it.
 */
public interface ITsmActivityCallback {
    void startActivity(String packageName, String className, int flags, Bundle bundle);

    /** The service side's base of a callback. */
    abstract class Stub implements ITsmActivityCallback {
    }
}
