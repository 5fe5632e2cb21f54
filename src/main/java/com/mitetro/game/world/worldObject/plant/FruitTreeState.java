/*
 * Drives a fruit tree's production display from its finish time compared with the game clock.
 * PRODUCTING hides flowers and fruits, then moves to PRODUCTING_FLOWER once the time left drops
 * under getDuration() × 500, or straight to PRODUCTING_FINISH once the finish time has passed.
 * PRODUCTING_FINISH shows a fruit for each non-null production. DIE and CUTTING keep the default
 * no-op hooks.
 */
package com.mitetro.game.world.worldObject.plant;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;

public enum FruitTreeState implements State<FruitTree> {
    PRODUCTING() {
        @Override
        public void enter(FruitTree entity) {
            FruitTreeDelegate delegate = (FruitTreeDelegate) entity.getWorldObjectGraphicPart();
            delegate.setFlowersVisible(false);
            delegate.setFruitsVisible(false);
        }

        @Override
        public void update(FruitTree entity) {
            if (entity.getFinishTime() < MedievalFarmGame.currentTimeMillis()) {
                entity.getControlFSM().changeState(FruitTreeState.PRODUCTING_FINISH);
            } else if (entity.getFinishTime() - MedievalFarmGame.currentTimeMillis() < entity.getDuration() * 500.0f) {
                entity.getControlFSM().changeState(FruitTreeState.PRODUCTING_FLOWER);
            }
        }
    },
    PRODUCTING_FLOWER() {
        @Override
        public void enter(FruitTree entity) {
            FruitTreeDelegate delegate = (FruitTreeDelegate) entity.getWorldObjectGraphicPart();
            delegate.setFlowersVisible(true);
        }

        @Override
        public void update(FruitTree entity) {
            if (entity.getFinishTime() < MedievalFarmGame.currentTimeMillis()) {
                FruitTreeDelegate delegate = (FruitTreeDelegate) entity.getWorldObjectGraphicPart();
                // Flowers are hidden here before leaving the state, because PRODUCTING_FINISH only
                // sets fruit visibility.
                delegate.setFlowersVisible(false);

                entity.getControlFSM().changeState(FruitTreeState.PRODUCTING_FINISH);
            }
        }
    },
    PRODUCTING_FINISH() {
        @Override
        public void enter(FruitTree entity) {
            Production[] production = entity.getProdutions();

            FruitTreeDelegate delegate = (FruitTreeDelegate) entity.getWorldObjectGraphicPart();

            // Reads four entries, so getProdutions() must return an array of at least length 4;
            // the delegate ignores indexes beyond its own fruit count.
            for (int i = 0; i < 4; i++) {
                if (production[i] != null) {
                    delegate.setFruitVisible(i, true);
                } else {
                    delegate.setFruitVisible(i, false);
                }
            }
        }
    },
    DIE() {

    },
    CUTTING() {

    };

    public void enter(FruitTree entity) {
    }

    public void update(FruitTree entity) {
    }

    public void exit(FruitTree entity) {

    }

    public boolean onMessage(FruitTree agent, Telegram msg) {

        // Returning false reports the message as unhandled.
        return false;
    }
}
