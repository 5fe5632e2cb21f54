/*
 * Builds components that publish a `g` name/version pair. The pair is either fixed up front or
 * computed from the Context by a caller's extractor when the container creates the component.
 */
package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.m;
import com.google.firebase.components.n;
import com.google.firebase.components.t;

public class h {

  public static m<?> a(String name, String version) {
    return m.a(g.a(name, version),
            g.class);
  }

  public static m<?> a(String name, a_2<Context> extractor) {
    final m.b_2 builder =
        m.b(g.class);
    builder.a(t.b(Context.class));
    // The extractor runs inside the factory, so it sees the Context the container supplies for the
    // declared dependency.
    builder.a(
            (n container) ->
                    g.a(name, extractor.a(container.a(Context.class))));
    return builder.a();
  }

  public interface a_2<T> {
    String a(T applicationContext);
  }
}
