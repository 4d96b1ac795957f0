/*
 * Decodes an image from a URL on a new thread for each call and sets it on the ImageView from the
 * main thread. display first tags the view with the requested URL. The main-thread step checks
 * that tag, so an older, slower load cannot overwrite a newer one on a reused view. Calls made
 * without options use empty options, which show nothing while loading or on failure.
 */
package com.dradevio.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.milanix.paotui.shopclient.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from a URL (http, file or content) into an ImageView on a background thread.
 */
public class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        // Keeps the application context, so the background thread holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public void load(ImageView imageView, String url) {
        display(imageView, url, new ImageOptions());
    }

    public void display(ImageView imageView, String url) {
        display(imageView, url, new ImageOptions());
    }

    public void display(final ImageView imageView, final String url, final ImageOptions options) {
        // The tag is set before anything else, so even an empty URL makes any load still pending
        // for this view discard its result.
        imageView.setTag(R.id.image_loader_url, url);
        if (options.loadingImage != 0) {
            imageView.setImageResource(options.loadingImage);
        }
        if (url == null || url.isEmpty()) {
            showFailed(imageView, options);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = url.startsWith("http")
                    ? new URL(url).openStream()
                    : context.getContentResolver().openInputStream(Uri.parse(url))) {
                // decodeStream returns null for data it cannot decode, which shows the fail image
                // just as an exception does.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // shown as failed below
            }
            final Bitmap loaded = bitmap;
            main.post(() -> {
                if (!url.equals(imageView.getTag(R.id.image_loader_url))) {
                    return; // the view shows another image by now
                }
                if (loaded != null) {
                    imageView.setImageBitmap(loaded);
                } else {
                    showFailed(imageView, options);
                }
            });
        }).start();
    }

    private static void showFailed(ImageView imageView, ImageOptions options) {
        if (options.failImage != 0) {
            imageView.setImageResource(options.failImage);
        }
    }
}
