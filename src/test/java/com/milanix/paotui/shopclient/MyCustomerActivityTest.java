/*
 * Drives the customer screen under Robolectric with no server running. It checks the first tab,
 * the single-choice period chips, a click on a situation figure, and the second tab's vitality
 * rows. The vitality rows are looked up only after title_bar_2 is clicked and the looper is idled,
 * so the order of steps matters.
 */
package com.milanix.paotui.shopclient;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milanix.paotui.shopclient.activity.MyCustomerActivity;
import com.milanix.paotui.shopclient.fragment.CustomerVitalityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCustomerActivityTest {

    @Test
    public void showsPagesSelectsChipsAndColoursDots() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MyCustomerActivity.class.getName());
        MyCustomerActivity activity = Robolectric.buildActivity(MyCustomerActivity.class, intent).setup().get();
        // Runs pending main-looper work so views filled after setup, such as the title and the
        // selected tab, are in their final state before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的客户", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(activity.findViewById(R.id.title_bar_1).isSelected());

        ViewGroup period = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.period_group_view)).getChildAt(0);
        assertEquals(3, period.getChildCount());
        // Clicking chip 1 and then chip 2 checks that selecting a chip clears the one selected
        // before it, not only that a click selects.
        period.getChildAt(1).performClick();
        period.getChildAt(2).performClick();
        assertFalse(period.getChildAt(1).isSelected());
        assertTrue(period.getChildAt(2).isSelected());

        TextView number = (TextView) ((ViewGroup) activity.findViewById(R.id.situation_info_view)).findViewById(R.id.number_tv);
        assertEquals("118人", number.getText().toString());
        ((View) number.getParent()).performClick();
        // The click goes to the number's parent row, and its toast reports position 0, the first
        // situation item.
        assertEquals("position=0", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.title_bar_2).performClick();
        // Idled again so that work queued by the tab switch finishes before the vitality list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.title_bar_2).isSelected());
        LinearLayout rows = activity.findViewById(R.id.vitality_info);
        assertEquals(3, rows.getChildCount());
        View dot = rows.getChildAt(0).findViewById(R.id.round_dot);
        assertEquals(Color.parseColor("#ffb155"), dot.getBackgroundTintList().getDefaultColor());
        assertEquals("62%", ((TextView) rows.getChildAt(0).findViewById(R.id.proportion_tv)).getText().toString());
        // Calls refreshData on every vitality fragment found; the count check after it shows that
        // a refresh rebuilds the three rows instead of appending to them.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof CustomerVitalityFragment) ((CustomerVitalityFragment) page).refreshData();
        }
        assertEquals(3, rows.getChildCount());
    }
}
