/*
 * Item subclass with no fields of its own, so it differs from Item only by type.
 */
package com.mitetro.game.server.worldItemData;

public class Fruit extends Item {

}
