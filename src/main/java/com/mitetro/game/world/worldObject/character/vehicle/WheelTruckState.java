/*
 * States for the wheel truck. COME places it at the start point and drives it in, and LEAVE drives
 * it from where it stands to the leave point. Both switch to STAY when Vehicle.move reports the
 * path done, and STAY only shows the stop animation.
 */
package com.mitetro.game.world.worldObject.character.vehicle;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

import com.mitetro.game.tool.MapVersionControl;

public enum WheelTruckState implements State<WheelTruck>{

    COME () {
        @Override
        public void enter(WheelTruck truck) {
            if(MapVersionControl.mapVersion==1) {
                // The truck starts at (12,3), or (27,19) on the other map, and then heads for the
                // single come waypoint.
                truck.setPositionByRC(12, 3);
            }else{
                truck.setPositionByRC(27, 19);
            }
            truck.initComePath();
            truck.setAnimation(WheelTruck.START_ANI, true);
        }

        @Override
        public void update(WheelTruck truck) {
            if (!truck.move()) {
                truck.getAIFSM().changeState(WheelTruckState.STAY);
            }
        }
    },

    LEAVE() {
        @Override
        public void enter(WheelTruck truck) {
            truck.initLeavePath();
            truck.setAnimation(WheelTruck.START_ANI, true);
        }

        @Override
        public void update(WheelTruck truck) {
            // LEAVE also ends in STAY, and visibility is not changed here.
            if (!truck.move()) {
                truck.getAIFSM().changeState(WheelTruckState.STAY);
            }
        }
    },

    STAY (){
        @Override
        public void enter(WheelTruck truck) {
            truck.setAnimation(WheelTruck.STOP_ANI, true);
        }

        @Override
        public void update(WheelTruck truck) {

        }
    };


    /**
     * Defaults for callbacks the states do not override; onMessage returns false.
     */
    @Override
    public void enter(WheelTruck truck) {

    }

    @Override
    public void update(WheelTruck entity) {

    }

    @Override
    public void exit(WheelTruck entity) {

    }

    @Override
    public boolean onMessage(WheelTruck entity, Telegram telegram) {
        return false;
    }
}
