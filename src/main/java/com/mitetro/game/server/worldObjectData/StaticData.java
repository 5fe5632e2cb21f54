package com.mitetro.game.server.worldObjectData;

/**
 * Base class for static server side data.
 * */
public class StaticData {

  /**
   * Explicit no-argument constructor; it only calls Object's constructor.
   */
  public StaticData() {
    super();
  }

}
