/*
 * A perch provider: Bird and Bat query landability, coordinates and body height by rest-point
 * index, then register with landOn.
 */
package com.mitetro.game.world.worldObject.character.naturalAnimal;

public interface BirdRestArea {
    int getSpecialCode();

    boolean canLandOn(int restPointIndex);

    int getARestPointIndex();

    int getPointX(int landOnIndex);

    int getPointY(int landOnIndex);

    int getLandBodyHeight(int landOnIndex);

    void landOn(BirdReq bird, int landOnIndex);

    void emptyLand();
}
