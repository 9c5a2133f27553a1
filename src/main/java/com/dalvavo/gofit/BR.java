/*
 * Integer ids as constants: _all is 0 and groupViewModel is 1.
 */
package com.dalvavo.gofit;

public class BR {
  public static final int _all = 0;

  public static final int groupViewModel = 1;
}
