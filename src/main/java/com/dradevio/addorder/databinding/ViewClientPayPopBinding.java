/*
 * Binds the view_client_pay_pop layout's close button frame and tip text. The layout's views are
 * added straight into the given parent, and the parent becomes the binding's root, so bind
 * searches the parent's children.
 */
package com.dradevio.addorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.addorder.R;

public final class ViewClientPayPopBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final TextView tipText;

  private ViewClientPayPopBinding(@NonNull View rootView, @NonNull FrameLayout btnClose,
      @NonNull TextView tipText) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewClientPayPopBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this inflate attaches the views to parent, which is why bind receives
    // parent rather than the returned view.
    inflater.inflate(R.layout.view_client_pay_pop, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewClientPayPopBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID looked up, so breaking out reports the first missing view: if btn_close
    // is found but tip_text is not, the message names tip_text.
    missingId: {
      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      return new ViewClientPayPopBinding(rootView, btnClose, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
