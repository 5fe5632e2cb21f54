/*
 * States of a ranch animal's behaviour; each sets an animation on entry and, where needed, chooses
 * the next state in update. A fed animal moves between STAND and WALK_AROUND until its production
 * finishes, then stays in FINISH until it is collected. Collecting enters COLLECTING, which falls
 * back to HUNGRY, and HUNGRY is left only when a new production is stored. ACTIVE and ACTIVE_MOVE
 * play their animation once and then revert to the state before them.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

/** This is the state machine for a ranch animal character making dynamic animation*/

public enum RanchAnimalState implements State<RanchAnimal> {
    IDLE(){
        @Override
        public void enter(RanchAnimal animal) {
            animal.setAnimation(RanchAnimal.ANI_STAND, true);
        }
    }, HUNGRY(){
        @Override
        public void enter(RanchAnimal animal) {
            animal.setAnimation(RanchAnimal.ANI_HUNGRY, true);
        }
    }, WALK_AROUND(){
        @Override
        public void enter(RanchAnimal animal) {
            animal.setAnimation(RanchAnimal.ANI_WALK_AROUND, true);
            // A failed target pick leaves targetXY empty, so the first move() returns false and
            // the animal goes back to STAND.
            animal.findNextTargetXY();
            animal.setSpeedToDefault();
        }

        @Override
        public void update(RanchAnimal animal) {

            if (animal.isFinished()){
                animal.getAIFSM().changeState(FINISH);
            }else {
                if (animal.move() == false) {
                    animal.getAIFSM().changeState(STAND);
                }
            }
        }
    }, STAND(){
        @Override
        public void enter(RanchAnimal animal) {
            animal.setAnimation(RanchAnimal.ANI_STAND, false);
        }

        @Override
        public void update(RanchAnimal animal) {

            if (animal.isFinished()){
                animal.getAIFSM().changeState(FINISH);
            }else {
                if (animal.isCurrentAnimationFinish()) {
                    // About three in ten finished stand animations lead to a walk, and never while
                    // the home is being moved.
                    if (Math.random() > 0.7f && !animal.isHomeInMoveMode()) {
                        animal.getAIFSM().changeState(WALK_AROUND);
                    } else {
                        // Changing from STAND to STAND still exits and re-enters it, so a fresh
                        // stand animation is chosen each time one ends.
                        animal.getAIFSM().changeState(STAND);
                    }
                }
            }
        }
    }, FINISH(){
        @Override
        public void enter(RanchAnimal animal) {
            animal.setAnimation(RanchAnimal.ANI_FINISH, false);
        }

        @Override
        public void update(RanchAnimal animal) {
            // The finish animation restarts each time it ends; this state never moves on by
            // itself, and collecting switches it to COLLECTING.
            if (animal.isCurrentAnimationFinish())
                animal.setAnimation(RanchAnimal.ANI_FINISH, false);
        }
    }, COLLECTING(){
        @Override
        public void enter(RanchAnimal animal) {
            animal.setAnimation(RanchAnimal.ANI_COLLECTING, false);
        }

        @Override
        public void update(RanchAnimal animal) {
            if (animal.isCurrentAnimationFinish())
                animal.getAIFSM().changeState(HUNGRY);
        }
    }, ACTIVE(){
        @Override
        public void enter(RanchAnimal animal) {
            animal.setAnimation(RanchAnimal.ANI_ACTIVE, false);
        }

        @Override
        public void update(RanchAnimal animal) {
            if (animal.isCurrentAnimationFinish()){
                // Returns to whatever state was active before, running its enter again.
                animal.getAIFSM().revertToPreviousState();
            }
        }
    }, ACTIVE_MOVE(){
        @Override
        public void enter(RanchAnimal animal) {
            animal.setAnimation(RanchAnimal.ANI_ACTIVE, false);
            animal.findNextTargetXY();
            // Three times the default walking speed; it stays in effect until WALK_AROUND's enter
            // resets it.
            animal.setSpeed(150, 75);
        }

        @Override
        public void update(RanchAnimal animal) {
            if (animal.isCurrentAnimationFinish()){
                animal.getAIFSM().revertToPreviousState();
            }else {
                if (animal.move() == false){
                    // A new target is picked whenever the last one is reached or none was found,
                    // so the animal keeps running until the animation ends.
                    animal.findNextTargetXY();
                }
            }
        }
    };


    /**
     * Defaults for constants that do not override them; IDLE and HUNGRY have no update, so they
     * stay until something outside changes the state.
     */
    @Override
    public void enter(RanchAnimal animal) {

    }

    @Override
    public void update(RanchAnimal animal) {

    }

    @Override
    public void exit(RanchAnimal animal) {

    }

    @Override
    public boolean onMessage(RanchAnimal animal, Telegram m) {
        // Messages are not handled.
        return false;
    }
}
