/*
 * Declares one binding identifier, _all, numbered 0 for name lookup.
 */
package com.jalronor.contactlist;

public class BR {
  public static final int _all = 0;
}
