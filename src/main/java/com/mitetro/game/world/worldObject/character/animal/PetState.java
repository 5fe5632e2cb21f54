/*
 * Defines the pet's behaviours as gdx-ai states run by Pet's state machine, with enter setting
 * animation, speed, path or timer and update choosing what comes next. STAND waits for its
 * animation or timer, then heads home when feeding is possible or otherwise wanders or stands
 * again. RAN_MOVE and RAN_RUN follow a random path with limit 10 and RUN_HOME follows the path to
 * the house, and each drops back to STAND when its path runs out. RUN_HOME ends in EAT when
 * feeding is possible, EAT feeds and then leads to SLEEP, and SLEEP lasts until Pet changes state
 * itself, as on a harvest tap.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

public enum PetState implements State<Pet> {
    IDLE(){
        @Override
        public void enter(Pet entity) {
            entity.setAnimation(Pet.ANI_STAND, true, 0);
        }
    },
    STAND(){
        @Override
        public void enter(Pet entity) {
            entity.setAnimation(Pet.ANI_STAND, false, 0);
            entity.setTimer(0);
        }

        @Override
        public void update(Pet entity) {
            // Ends when the animation finishes or the timer passes its length; changing to STAND
            // again re-enters it, restarting animation and timer.
            if(entity.isCurrentAnimationFinish() || entity.getTimer() > entity.getCurrentAnimationDuration()){
                if(entity.canFeed()){
                    entity.getAIFSM().changeState(RUN_HOME);
                }else{
                    // Math.random() above 0.35 starts a walk, so about 65% of idle ends wander and
                    // the rest stand again.
                    if(Math.random() > 0.35f){
                        entity.getAIFSM().changeState(RAN_MOVE);
                    }else{
                        entity.getAIFSM().changeState(STAND);
                    }
                }
            }
        }
    },
    RAN_MOVE{
        @Override
        public void enter(Pet entity) {
            entity.setSpeedToWalk();
            entity.setAnimation(Pet.ANI_RAN_MOVE, true, 0);
            entity.findRandomPath(10);
        }

        @Override
        public void update(Pet entity) {
            if(!entity.move()){
                entity.getAIFSM().changeState(STAND);
            }
        }
    },
    RAN_RUN{
        @Override
        public void enter(Pet entity) {
            entity.setSpeedToRun();
            entity.setAnimation(Pet.ANI_RAN_RUN, true, 0);
            entity.findRandomPath(10);
        }

        @Override
        public void update(Pet entity) {
            if(!entity.move()){
                entity.getAIFSM().changeState(STAND);
            }
        }
    },
    RUN_HOME(){
        @Override
        public void enter(Pet entity) {
            entity.setSpeedToRun();
            entity.setAnimation(Pet.ANI_RUN_HOME, true, 0);
            entity.findHomePath();
        }

        @Override
        public void update(Pet entity) {
            if(!entity.move()){
                if(entity.canFeed()){
                    entity.getAIFSM().changeState(EAT);
                }else{
                    entity.getAIFSM().changeState(STAND);
                }
            }
        }
    },
    EAT(){
        @Override
        public void enter(Pet pet) {
            pet.feed();

            pet.setAnimation(Pet.ANI_EAT, false, 3);
            pet.setTimer(0);
        }

        @Override
        public void update(Pet pet) {
            // Ends after the eat animation and its 3 extra plays, or after 5 seconds if that comes
            // first.
            if(pet.isCurrentAnimationFinish() || pet.getTimer() > 5){
                //改變 FULL 狀態
                pet.getHome().controlFoodCanDisplay(pet.getHomeIndex(), true, false);
                pet.getAIFSM().changeState(SLEEP);
            }
        }
    },
    SLEEP(){
        @Override
        public void enter(Pet entity) {
            entity.setAnimation(Pet.ANI_SLEEP, true, 0);
        }
    };

    /**
     * Shared defaults: any state without its own overrides does nothing on enter, exit and update,
     * and turns down every message.
     */
    @Override
    public void enter(Pet pet) {

    }

    @Override
    public void exit(Pet pet) {

    }

    @Override
    public boolean onMessage(Pet entity, Telegram telegram) {
        return false;
    }

    @Override
    public void update(Pet pet) {

    }
}
