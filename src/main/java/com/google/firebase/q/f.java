/*
 * Returns the runtime version text, or null when that class is absent at run time.
 */
package com.google.firebase.q;

public final class f {

  public static String a() {
    try {
      return runtime.RuntimeVersion.CURRENT.toString();
    } catch (NoClassDefFoundError ignored) {
      return null;
    }
  }
}
