/*
 * Declares a query that maps a tag to one of four heartbeat codes, numbered 0 to 3.
 */
package com.google.firebase.n;

public interface f {

  public enum a_2 {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int l;

    a_2(int value) {
      this.l = value;
    }

    public int c() {
      return l;
    }
  }

  a_2 a(String domain);
}
