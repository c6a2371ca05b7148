/*
 * Holds the State enum of playback stages, from Stopped through Paused.
 */
package com.dranoto.wallpapers.hipster.hd.core;

public final class PlayerState
{
  enum State
  {
    Stopped, 
    Preparing,
    Playing,
    Paused;
  }
}
