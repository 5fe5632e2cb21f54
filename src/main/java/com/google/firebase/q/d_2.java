/*
 * Builds a version string by joining `g` entries as "name/version" pairs separated by spaces. The
 * injected set is joined once at construction. The entries from `e_2.b()` are joined again on
 * every call to `a()`.
 */
package com.google.firebase.q;

import com.google.firebase.components.m;
import com.google.firebase.components.n;
import com.google.firebase.components.t;

import java.util.Iterator;
import java.util.Set;

public class d_2 implements i {
  private final String a;
  private final e_2 b;

  d_2(Set<g> versionInfos, e_2 globalVersions) {
    // The string is built once here, so `a()` reflects the set as it was at construction.
    this.a = a(versionInfos);
    this.b = globalVersions;
  }

  public static m<i> b() {
    final m.b_2 builder = m.a(i.class);
    builder.a(t.c(g.class));
    builder.a(
            (n container) ->
                    new d_2(
                    container.b(g.class), e_2.b()));
    return builder.a();
  }

  /**
   * Returns the registered versions joined by spaces, each in the form "name/version", followed
   * by the globally registered versions if there are any.
   */
  @Override
  public String a() {
    if (b.a().isEmpty()) {
      return a;
    }
    // For example, entries a/1 and b/2 with a global entry c/3 give "a/1 b/2 c/3". With no global
    // entries the result is just "a/1 b/2".
    return a + ' ' + a(b.a());
  }

  private static String a(Set<g> versionInfos) {
    StringBuilder builder = new StringBuilder();
    Iterator<g> iterator = versionInfos.iterator();
    while (iterator.hasNext()) {
      g version = iterator.next();
      builder.append(version.a());
      builder.append('/');
      builder.append(version.b());
      // A space goes only between entries, so there is no trailing space. An empty set yields "".
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }
}
