/*
 * Storage building placed in the fish world. It cannot be moved, has a zero base size and a
 * bounding height of 400, and opens the storage menu with data 2 when clicked, unless that menu is
 * already visible. updateBuildingLevel maps a level number onto four spine skins, and setPosition
 * moves both the graphic and the location points that showUpgradeEffect reads.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectSpine;

public class StorageFT extends OccupyObject {

    public StorageFT(MedievalFarmGame game) {
        super(game);

        canMove = false;
        baseSize[0] = 0;
        baseSize[1] = 0;
        boundingHeight = 400;

        OOTouchListener clickListener = new OOTouchListener(game, this) {
            @Override
            public void click(int screenX, int screenY) {
                // The visibility check keeps a second click from reopening a menu that is already
                // shown.
                if (!game.getUIManager().getStorageMenu().isVisible())
                    game.getUIManager().getStorageMenu().openWithData(2);
            }
        };
        setTouchListener(clickListener);
    }

    public void controlBuildingLevel(int level) {
        // 0, 1 and 2 pick lv1 to lv3; any other value, negative ones included, picks lv4.
        if (level == 0) {
            ((WorldObjectSpine) worldObjectGraphicPart).getSkeleton().setSkin("lv1");
        } else if (level == 1) {
            ((WorldObjectSpine) worldObjectGraphicPart).getSkeleton().setSkin("lv2");
        } else if (level == 2) {
            ((WorldObjectSpine) worldObjectGraphicPart).getSkeleton().setSkin("lv3");
        } else {
            ((WorldObjectSpine) worldObjectGraphicPart).getSkeleton().setSkin("lv4");
        }
    }

    public void updateBuildingLevel(int currentLevel) {
        // Thresholds: up to 20 gives skin lv1, 21 to 25 lv2, 26 to 30 lv3, and above 30 lv4; e.g.
        // 27 calls controlBuildingLevel(2) and gets skin lv3.
        if (currentLevel <= 20) {
             controlBuildingLevel(0);
        } else if (currentLevel <= 25) {
             controlBuildingLevel(1);
        } else if (currentLevel <= 30) {
             controlBuildingLevel(2);
        } else {
             controlBuildingLevel(3);
        }
    }

    @Override
    public void draw(Batch spriteBatch, float parentAlpha, int zIndex) {
        worldObjectGraphicPart.draw(spriteBatch, parentAlpha);
    }

    @Override
    public boolean isInsideArea(int xPad, int yPad, int width, int height) {
        return worldObjectGraphicPart.isInsideArea(xPad, yPad, width, height);
    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int width, int height) {
        // A hidden storage takes no touches; otherwise the hit test is done on the graphic shape.
        if (!isVisible) return null;
        else {
            if (worldObjectGraphicPart.isInsideGraphicPart(screenX, screenY)) return this;
            else return null;
        }
    }

    @Override
    public void backup() {

    }

    @Override
    public void update(float delta, int zIndex) {
        worldObjectGraphicPart.update(delta);
    }

    @Override
    public void pool() {

    }

    public void setPosition(int x, int y) {
        worldObjectGraphicPart.setPosition(x, y);
        // The location points must be set here before showUpgradeEffect runs, because it reads
        // locationPoints[1].
        setupLocationPoints(x, y);
    }

    public void showUpgradeEffect() {
        ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(2);
        // No effect is shown when the graphic manager returns none; otherwise the effect sits 150
        // units above locationPoints[1].
        if (effect != null) {
            effect.setPosition(locationPoints[1][0], locationPoints[1][1] + 150);
            game.getFishWorldManager().getWorldEffectTool().addWorldParticleEffect(effect);
        }
    }
}
