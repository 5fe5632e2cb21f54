/*
 * Truck lifecycle states for the gdx-ai machine. FIRST_COME drives the truck in once and settles
 * it in STANDBY. LOAD_GOOD, entered by a changeState call outside these states, plays the loading
 * animation; SNED_GOOD then drives the goods out, BACK_COIN brings the truck back from off-route,
 * and STANDBY ends the loop. Movement states hand over when Truck.move returns false at the end of
 * their path.
 */
package com.mitetro.game.world.worldObject.character.vehicle;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.tool.SoundManager;

public enum TruckState implements State<Truck> {

    FIRST_COME() {
        @Override
        public void enter(Truck truck) {
            int x=0;
            int y=0;
            if(MapVersionControl.mapVersion==1) {
                x=25;
                y=6;
            }else{
                x=40;
                y=21;
            }
            // The truck starts at column 25 (or 40 on the other map) on the back-coin route, with
            // no cargo showing.
            truck.setPositionByRC(x,y);
            truck.initBackCoinPath();
            truck.setSkin(5);
        }

        @Override
        public void update(Truck truck) {

            if (!truck.move()) {
                // The state changes first, so STANDBY.enter has already placed the truck before
                // the camera-focus action fires.
                truck.getAIFSM().changeState(STANDBY);
                truck.firstComeCallback();
            }
        }
    },

    STANDBY() {
        @Override
        public void enter(Truck truck) {
            int x=0;
            int y=0;
            if(MapVersionControl.mapVersion==1) {
                x = 40;
                y = 20;

            }else{
                x = 55;
                y = 35;
            }
            truck.setPositionByRC(x, y);
            // Animation 4 loops and the sprite is flipped. The skin is left as it was, so callers
            // choose between EMPTY and gold.
            truck.setAnimation(4, true);
            truck.setGraphicPartFlip(true);
            truck.onStandBy();
        }

        @Override
        public void update(Truck truck) {
        }
    },

    LOAD_GOOD() {
        @Override
        public void enter(Truck truck) {
            // Animation 5 is played once; the timer reset by setAnimation drives the wait in
            // update.
            truck.setAnimation(5, false);
            truck.setGraphicPartFlip(false);
            truck.setSkin(Truck.BOX_DOWN);
            truck.playTruckSound(SoundManager.FarmSound.TRUCK_ENGINE_RETURN);
        }

        @Override
        public void update(Truck truck) {
            if (truck.isAnimationFinished()) {
                truck.getAIFSM().changeState(SNED_GOOD);
            }
        }
    },

    SNED_GOOD() {
        @Override
        public void enter(Truck truck) {
            truck.initSendGoodPath();
            // The complete-order tutorial action fires as the truck departs, not when it returns.
            truck.sendGoodCallback(); 
            truck.playTruckSound(SoundManager.FarmSound.TRUCK_SENDORDER);
        }

        @Override
        public void update(Truck truck) {

            if (!truck.move()) {
                truck.getAIFSM().changeState(BACK_COIN);
            }
        }
    },

    BACK_COIN() {
        @Override
        public void enter(Truck truck) {

            MedievalFarmGame game = truck.getGame();
            // From level 22 the truck returns from a column further away
            boolean backCoin = (game.getDataManager().getDynamicDataManager().getUserLevel() >= 22);
            int x=0;
            int y=0;
            if(MapVersionControl.mapVersion==1) {
                // Map version 2 columns follow the +15 map shift: 2 becomes 17 and 15 becomes 30.
                x = backCoin?2:15;
                y = 6;

            }else{
                x = backCoin?17:30;
                y = 21;
            }
            // The truck jumps to the start column, then drives backCoinPath, and findNextTargetXY
            // shows the gold slot on the first leg. On map version 1 it starts at (15,6) at level
            // 21 and at (2,6) at level 22.
            truck.setPositionByRC(x, y);
            truck.initBackCoinPath();

            truck.playTruckSound(SoundManager.FarmSound.TRUCK_STARTHORN);
        }

        @Override
        public void update(Truck truck) {
            if (!truck.move()) {
                truck.getAIFSM().changeState(STANDBY);
            }
        }
    };

    /**
     * Defaults for states that do not override them; onMessage returns false, so telegrams are
     * never handled.
     */
    public void enter(Truck truck) {
    }

    @Override
    public void update(Truck truck) {
    }

    @Override
    public void exit(Truck truck) {
    }

    @Override
    public boolean onMessage(Truck truck, Telegram telegram) {
        return false;
    }
}
