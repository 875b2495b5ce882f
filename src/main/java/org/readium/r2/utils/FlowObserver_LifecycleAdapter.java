/*
 * Bridges lifecycle events to a FlowObserver: callMethods starts or stops the receiver on ON_START
 * and ON_STOP, and ignores every other event and the onAny pass.
 */
package org.readium.r2.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FlowObserver_LifecycleAdapter implements GeneratedAdapter {
  final  FlowObserver mReceiver;

  FlowObserver_LifecycleAdapter(FlowObserver _receiver) {
    this.mReceiver = _receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // When a logger is present, approveCall decides whether the method runs; without a logger
      // the call always runs.
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        mReceiver.onStart();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onStop", 1)) {
        mReceiver.onStop();
      }
      return;
    }
  }
}
