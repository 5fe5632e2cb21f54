/*
 * Reports which heartbeat kind is due for a caller's tag. It asks the controller from provider `a`
 * two questions at one shared timestamp: is a heartbeat due for that tag, and is a global one due?
 * It folds the two answers into one enum value. The component factory declares the dependencies
 * and builds an instance through the private constructor, which hands `g.a(context)` to `y` and
 * builds a one-thread pool.
 */
package com.google.firebase.n;

import android.content.Context;

import com.google.firebase.components.m;
import com.google.firebase.components.n;
import com.google.firebase.components.t;
import com.google.firebase.components.y;
import com.google.firebase.o.b_2;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f {

  /**
   * Each thread the pool creates gets this same fixed name.
   */
  private static final ThreadFactory b =
          (Runnable r) -> new Thread(r, "heartbeat-information-executor");
  private b_2<g> a;

  private d_2(Context context, Set<e_2> registrars) {
    this(
            new y<>(() -> g.a(context)),
            registrars,
            new ThreadPoolExecutor(
                    0 /* core thread pool */,
                    1 /* max thread pool */,
                    30 /* timeout */,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    b));
  }

  d_2(
          b_2<g> heartbeatControllerProvider,
          Set<e_2> registrars,
          Executor executor) {
    this.a = heartbeatControllerProvider;
  }

  @Override
  public a_2 a(String workerTag) {
    // One timestamp feeds both checks, so both answer for the same instant. For example, a due tag
    // with no global heartbeat falls through to SDK.
    long currentMillis = System.currentTimeMillis();
    boolean isSDKHeartBeat = a.get().a(workerTag, currentMillis);
    boolean isGlobalHeartBeat = a.get().a(currentMillis);

    if (isSDKHeartBeat && isGlobalHeartBeat) {
      return a_2.COMBINED;
    }
    if (isGlobalHeartBeat) {
      return a_2.GLOBAL;
    }
    if (isSDKHeartBeat) {
      return a_2.SDK;
    }
    return a_2.NONE;
  }

  public static m<f> a() {
    // `container.b(e_2.class)` returns the set matching the `t.c(e_2.class)` declaration and
    // becomes `registrars`.
    m.b_2 builder =
        m.a(f.class);
    builder.a(t.b(Context.class));
    builder.a(t.c(e_2.class));
    builder.a(
            (n container) -> new
                    d_2(
                    container.a(Context.class), container.b(e_2.class)));
    return builder.a();
  }
}
