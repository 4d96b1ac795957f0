/*
 * App bar that adds nothing to BaseAppBar and can be inflated from layout XML.
 */
package finals.appbar;

import android.content.Context;
import android.util.AttributeSet;

import com.alvirel.appbar.BaseAppBar;

public class FAppBar extends BaseAppBar {
    public FAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
