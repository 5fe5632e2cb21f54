/*
 * Operations a bird exposes; BirdRestArea.landOn receives birds through this type.
 */
package com.mitetro.game.world.worldObject.character.naturalAnimal;

public interface BirdReq {
    void updatePosition(int x, int y, int randomShake);
    boolean flyAway();
    void setHide(boolean visible);
}
