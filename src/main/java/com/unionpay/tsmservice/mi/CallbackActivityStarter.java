/*
 * Forwards an activity-start request arriving through the callback stub to a callback that the
 * addon holds under the fixed id 1000, then drops that stored entry.
 */
package com.unionpay.tsmservice.mi;

import android.os.Bundle;

public final class CallbackActivityStarter extends ITsmActivityCallback.Stub
{
  final UPTsmAddon addon;
  private int callbackId = 1000;

  public CallbackActivityStarter(UPTsmAddon addon)
  {
    this.addon = addon;
  }

  public final void startActivity(String packageName, String className, int flags, Bundle bundle)
  {
    UPTsmAddon.access$22900((ITsmActivityCallback)UPTsmAddon.access$23200(this.addon, this.callbackId).get(UPTsmAddon.access$23400(this.addon)), packageName, className, flags, bundle);
    // Removing the entry after forwarding means a stored callback serves one request.
    UPTsmAddon.access$23200(this.addon, this.callbackId).remove(UPTsmAddon.access$23400(this.addon));
  }
}
