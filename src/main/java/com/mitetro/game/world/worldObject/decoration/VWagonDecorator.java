package com.mitetro.game.world.worldObject.decoration;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class VWagonDecorator extends SpineDecorator {
    private ParticleEffectPool.PooledEffect effect = null;

    public VWagonDecorator(MedievalFarmGame medievalFarmGame, int decoratorNo, int[] startRowAndColumn) {
        super(medievalFarmGame, decoratorNo, startRowAndColumn);
    }

    @Override
    protected void showTouchAnimation() {
        super.showTouchAnimation();
        // A new effect is fetched only when none is held or the held one reports isComplete(). If
        // getParticleEffect returns null, nothing is added and the next tap tries again.
        if (this.effect == null || this.effect.isComplete()) {
            this.effect = this.game.getGraphicManager().getParticleEffect(8);
            if (this.effect != null) {
                this.effect.setPosition(this.locationPoints[1][0],
                        this.locationPoints[0][1] + 50);
                this.game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(this.effect);
            }
        }
    }
}
