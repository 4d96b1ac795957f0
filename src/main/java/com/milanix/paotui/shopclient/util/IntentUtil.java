package com.milanix.paotui.shopclient.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class IntentUtil {
    /**
     * Opens a web address, with its page title and any extras the page needs.
     */
    public static Intent getWebIntent(Context context, String title, String url, Bundle extra) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("title", title);
        if (extra != null) {
            intent.putExtras(extra);
        }
        return intent;
    }
}
