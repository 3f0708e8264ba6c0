/*
 * Fixed integer ids for binding variable names, _all at 0 and the rest numbered alphabetically
 * from customTab 1 to tab 9.
 */
package com.belravel.nba.mobileapp;

public class BR {
  public static final int _all = 0;

  public static final int customTab = 1;

  public static final int item = 2;

  public static final int offer = 3;

  public static final int page = 4;

  public static final int player = 5;

  public static final int playerData = 6;

  public static final int slide = 7;

  public static final int style = 8;

  public static final int tab = 9;
}
