/*
 * Holds the one binding property ID, zero, named _all here.
 */
package com.alnefen.archmage;

/**
 * <p>auto generated</p>
 */

public class BR {
  public static final int _all = 0;
}
