/*
 * Pull-to-refresh list that a screen inflates from XML or builds in code. Its screen calls
 * onDestroy when it goes, which drops the refresh listener so the list keeps no reference to it.
 */
package finals;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The app's pull-to-refresh list; onDestroy releases it when its screen goes.
 */
public class FPullToRefreListView extends PullToRefreshListView {
    public FPullToRefreListView(Context context) {
        super(context);
    }

    public FPullToRefreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDestroy() {
        // Casting the null picks the OnRefreshListener2 overload of setOnRefreshListener.
        setOnRefreshListener((PullToRefreshBase.OnRefreshListener2<ListView>) null);
    }
}
