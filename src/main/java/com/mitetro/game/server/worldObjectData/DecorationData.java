/*
 * WorldObjectData subclass with no fields of its own, so it differs only by type.
 */
package com.mitetro.game.server.worldObjectData;

public class DecorationData extends WorldObjectData {

}
