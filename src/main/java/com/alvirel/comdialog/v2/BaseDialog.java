package com.alvirel.comdialog.v2;

import android.app.Dialog;
import android.content.Context;

/** Base of the app's dialogs. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }
}
