/*
 * Duck pool decoration with two particle effects on top of its Spine animation. An idle effect is
 * drawn and restarted each time it finishes, but only while no push effect is running. A touch
 * plays the Spine touch animation and, if no push is active, starts a push effect that is handed
 * to the world effect tool.
 */
package com.mitetro.game.world.worldObject.decoration;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class DuckPoolDecorator extends SpineDecorator {
    private ParticleEffectPool.PooledEffect pushEffect = null;
    private ParticleEffectPool.PooledEffect idleEffect = null;


    public DuckPoolDecorator(MedievalFarmGame g, int uNo, int[] bSize) {
        super(g, uNo, bSize);

        // Taken once and reused for the object's lifetime.
        idleEffect = g.getGraphicManager().getParticleEffect(9);
    }

    @Override
    public void draw(Batch b, float dt, int scom) {
        super.draw(b, dt, scom);
        // The idle effect is hidden for the whole time the push effect runs, so the two never show
        // at once.
        if (pushEffect == null || pushEffect.isComplete()) {
            if (idleEffect.isComplete()) {
                idleEffect.setPosition(worldObjectGraphicPart.getX()-50, worldObjectGraphicPart.getY()+100);
                idleEffect.start();
            }
            idleEffect.draw(b, dt);
            // Sets the blend function back after the effect draw so later sprites are not drawn
            // additively.
            b.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    @Override
    protected void showTouchAnimation() {
        super.showTouchAnimation();
        // Repeated taps during a push start nothing new; the null check covers the case where no
        // effect is returned.
        if (pushEffect == null || pushEffect.isComplete()) {
            pushEffect = game.getGraphicManager().getParticleEffect(10);
            if (pushEffect != null) {
                pushEffect.setPosition(locationPoints[1][0]-50, locationPoints[0][1]+50);
                game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(pushEffect);
            }
        }
    }
}
