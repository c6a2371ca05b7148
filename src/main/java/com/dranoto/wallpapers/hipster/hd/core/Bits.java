/*
 * Checks one fixed bit, value 8, of an int flag word.
 */
package com.dranoto.wallpapers.hipster.hd.core;

public final class Bits
{
  public static boolean isFlagSet(int flags)
  {
    return (flags & 8) != 0;
  }
}
