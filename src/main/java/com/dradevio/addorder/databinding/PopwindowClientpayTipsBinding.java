/*
 * Binds the popwindow_clientpay_tips layout, whose root is itself a ClientPayPopView, so rootView
 * and payPopView hold the same object. Both inflate overloads create that view and pass it to
 * bind.
 */
package com.dradevio.addorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.milanix.paotui.shopclient.view.ordering.ClientPayPopView;
import com.dradevio.addorder.R;

public final class PopwindowClientpayTipsBinding implements ViewBinding {
  @NonNull
  private final ClientPayPopView rootView;

  @NonNull
  public final ClientPayPopView payPopView;

  private PopwindowClientpayTipsBinding(@NonNull ClientPayPopView rootView,
      @NonNull ClientPayPopView payPopView) {
    this.rootView = rootView;
    this.payPopView = payPopView;
  }

  @Override
  @NonNull
  public ClientPayPopView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopwindowClientpayTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopwindowClientpayTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root rather than the parent, so bind
    // gets the ClientPayPopView; attaching happens below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popwindow_clientpay_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwindowClientpayTipsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a ClientPayPopView; no child lookup is
    // needed because the root is the only bound view.
    ClientPayPopView payPopView = (ClientPayPopView) rootView;

    return new PopwindowClientpayTipsBinding((ClientPayPopView) rootView, payPopView);
  }
}
