package com.milanix.paotui.shopclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.viewpager.widget.ViewPager;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.shopclient.app.AppConfigManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.jvm.functions.Function0;
import shopstub.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the shop server stand-in on the settings' port and waits for replies. */
public class TestSupport {
    public static ShopServer server;

    public static synchronized void startServer() throws Exception {
        if (server == null) {
            String url = RuntimeEnvironment.getApplication().getString(R.string.config_shop_api_url);
            server = new ShopServer("stubs/shop-data.tsv").start(Uri.parse(url).getPort());
        }
    }

    /** Starts a screen as the manifest declares it, with the given extras (or none). */
    public static <T extends Activity> T start(Class<T> screen, Intent extras) {
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClassName(RuntimeEnvironment.getApplication(), screen.getName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Saves a setting or account value as the larger app would. */
    public static void save(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfigManager.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /** The list in view: a list, a pull-to-refresh list's, or a pager's shown page. */
    private static ListView list(View view) {
        if (view instanceof ViewPager) {
            for (int i = 0; i < ((ViewPager) view).getChildCount(); i++) {
                View page = ((ViewPager) view).getChildAt(i);
                if (page.getLeft() == ((ViewPager) view).getCurrentItem() * view.getWidth()) return list(page);
            }
        }
        return (ListView) (view instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) view).getRefreshableView() : view);
    }

    /** Row position (from 0, headers not counted) of a list (as list() finds it), as laid out. */
    public static View row(View view, int position) {
        ListView list = list(view);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Taps row position of a list (as list() finds it). */
    public static void clickItem(View view, int position) {
        ListView list = list(view);
        int at = position + list.getHeaderViewsCount();
        list.performItemClick(row(view, position), at, list.getItemIdAtPosition(at));
    }

    /** The semantics nodes of the Compose view under root, depth first. */
    public static List<SemanticsNode> semantics(View root) {
        List<SemanticsNode> nodes = new ArrayList<>();
        if (root instanceof ViewRootForTest) {
            Deque<SemanticsNode> todo = new ArrayDeque<>();
            todo.push(((ViewRootForTest) root).getSemanticsOwner().getUnmergedRootSemanticsNode());
            while (!todo.isEmpty()) {
                SemanticsNode node = todo.pop();
                nodes.add(node);
                List<SemanticsNode> children = node.getChildren();
                for (int i = children.size() - 1; i >= 0; i--) todo.push(children.get(i));
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) nodes.addAll(semantics(((ViewGroup) root).getChildAt(i)));
        }
        return nodes;
    }

    public static List<String> texts(SemanticsNode node) {
        List<String> texts = new ArrayList<>();
        List<AnnotatedString> value = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (value != null) for (AnnotatedString text : value) texts.add(text.getText());
        return texts;
    }

    /** The shown plain view under root that shows text, depth first, or null. */
    private static View showing(View root, String text) {
        if (root.getVisibility() != View.VISIBLE || !root.getGlobalVisibleRect(new Rect())) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View view = showing(((ViewGroup) root).getChildAt(i), text);
            if (view != null) return view;
        }
        return null;
    }

    /**
     * Clicks the plain view or Compose node that shows text (or the nearest clickable one above
     * it), in the first of roots that shows one.
     */
    public static void clickText(String text, View... roots) {
        for (View root : roots) {
            for (View at = showing(root, text); at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.isClickable()) {
                    at.performClick();
                    return;
                }
            }
            for (SemanticsNode node : semantics(root)) {
                if (!texts(node).contains(text)) continue;
                for (SemanticsNode at = node; at != null; at = at.getParent()) {
                    AccessibilityAction<Function0<Boolean>> click = SemanticsConfigurationKt.getOrNull(at.getConfig(), SemanticsActions.INSTANCE.getOnClick());
                    if (click != null) {
                        click.getAction().invoke();
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("nothing to click shows " + text);
    }

    /** Runs the main looper and lets replies come for about a second. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Runs the main looper until done holds, at most 10 s. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
