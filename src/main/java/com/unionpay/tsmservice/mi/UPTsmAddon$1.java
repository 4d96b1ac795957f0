/*
 * Dispatches handler messages by code: 0 and 1 run static addon routines and count as handled;
 * other codes return false for the handler's default handling.
 */
package com.unionpay.tsmservice.mi;

import android.os.Handler;
import android.os.Message;

final class UPTsmAddon$1
  implements Handler.Callback
{
  final UPTsmAddon addon;

  UPTsmAddon$1(UPTsmAddon addon)
  {
    this.addon = addon;
  }

  public final synchronized boolean handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
      UPTsmAddon.access$22800();
      return true;
    case 1:
      UPTsmAddon.handleMessageOne();
      return true;
    default:
      return false;
    }
  }
}
