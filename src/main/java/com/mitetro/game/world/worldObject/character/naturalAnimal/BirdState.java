/*
 * Flight states for Bird, run by its DefaultStateMachine. RAN_FLY flies to random targets and
 * switches to FLY_TO_LAND once a landing place is found. FLY_TO_LAND goes to TRY_TO_LAND on
 * arrival, which either returns to RAN_FLY or, after the one-second landing, enters LANDED. LANDED
 * stays until flyAway; an expired lifetime sends RAN_FLY to FLY_OUT, which removes the bird on
 * arrival. Messages are ignored.
 */
package com.mitetro.game.world.worldObject.character.naturalAnimal;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

public enum BirdState implements State<Bird> {
    RAN_FLY() {
        @Override
        public void enter(Bird character) {
            // Switching inside enter still lets the FLY animation line below run.
            if (character.getlifeEndTime() < System.currentTimeMillis()) {
                character.getAIFSM().changeState(FLY_OUT);
            } else {
                character.findARandomLocation();
                // About a 30% chance to start a landing search from a random cursor.
                if (Math.random() > 0.7f) {
                    character.setIsWantToLand(true);
                    character.randSearchMapIndex();
                }
            }
            character.setAnimation(Bird.FLY);
        }

        @Override
        public void update(Bird character) {
            if (character.isWantToland()) {
                // move still runs in this update after the state change, continuing toward the
                // landing target just set.
                if (character.findALandPlace()) {
                    character.getAIFSM().changeState(FLY_TO_LAND);
                    character.setIsWantToLand(false);
                }
            }
            if (!character.move()) {
                // Re-entering RAN_FLY runs its enter again, so arrival picks a fresh target or
                // heads out.
                character.getAIFSM().changeState(RAN_FLY);
            }
        }

        @Override
        public void exit(Bird character) {
        }

        @Override
        public boolean onMessage(Bird character, Telegram telegram) {
            return false;
        }
    },

    FLY_TO_LAND() {
        @Override
        public void enter(Bird character) {

        }

        @Override
        public void update(Bird character) {
            if (!character.move()) {
                character.getAIFSM().changeState(TRY_TO_LAND);
            }
        }

        @Override
        public void exit(Bird character) {
        }

        @Override
        public boolean onMessage(Bird character, Telegram telegram) {
            return false;
        }
    },

    TRY_TO_LAND() {
        @Override
        public void enter(Bird character) {
            // On failure the bird returns to flight, where a new random target is chosen.
            if (!character.setLandingData()) {
                character.getAIFSM().changeState(RAN_FLY);
                return;
            }
        }

        @Override
        public void update(Bird character) {
            if (!character.land()) {
                character.getAIFSM().changeState(LANDED);
            }
        }

        @Override
        public void exit(Bird character) {
        }

        @Override
        public boolean onMessage(Bird character, Telegram telegram) {
            return false;
        }
    },

    LANDED() {
        @Override
        public void enter(Bird character) {
            // Index 1 is the stand animation; the bird stays put until flyAway.
            character.setAnimation(Bird.STAND);
        }

        @Override
        public void update(Bird character) {
        }

        @Override
        public void exit(Bird character) {
        }

        @Override
        public boolean onMessage(Bird character, Telegram telegram) {
            return false;
        }
    },

    FLY_OUT() {
        @Override
        public void enter(Bird character) {
            character.findLeaveLocation();
        }

        @Override
        public void update(Bird character) {
            if (!character.move()) {
                // Arrival at the exit tile removes the bird from the world and from the bird list.
                character.remove();
            }
        }

        @Override
        public void exit(Bird character) {
        }

        @Override
        public boolean onMessage(Bird character, Telegram telegram) {
            return false;
        }
    }

}
