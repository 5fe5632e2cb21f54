/*
 * Runs a flying pet through a gdx-ai state machine. Each enum constant is one behaviour, and
 * getFlyAIFSM().changeState moves the pet to the next one. From SKY_RAN_MOVE the pet either flies
 * to a ground tile, lands and walks, or flies to a rest point and perches, then later takes off
 * again. A pet that can be fed heads home, eats and then sleeps. The pet's timer, chosen rest
 * object and point index, and ground tile are shared between states, so each landing state depends
 * on an earlier state having set them.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.worldObject.animalHouse.ParrotHouse;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdRestArea;

public enum FlyPetState implements State<FlyPet> {

    // 待機
    IDLE {
        // Plays animation 0 looping. Update has no transition, so the pet stays idle until
        // something outside this enum changes its state.
        public void enter(FlyPet entity) {
            entity.setAnimation(0, true, 0);
        }

        public void update(FlyPet entity) {

        }

        public void exit(FlyPet entity) {

        }
    },

    // 飛天亂逛
    SKY_RAN_MOVE {
        public void enter(FlyPet entity) {
            entity.setTimer(0);
            entity.setRandomFlyPath();

            // 若站在別人的家
            BirdRestArea tHome = entity.getCBirdRestObject();
            // If the pet was perched, landOn is called with null at the saved index, the
            // counterpart of landOn(entity, index) in LANDING_ON_POINT, before the reference is
            // dropped.
            if (tHome != null) {
                int uTargetIndex = entity.getCBirdRestPointIndex();

                // 若是鸚鵡家
                if (tHome instanceof ParrotHouse) {
                    tHome.landOn(null, uTargetIndex);
                } else {
                    tHome.landOn(null, uTargetIndex);
                }

                entity.resetCBirdRestObject();
            }
        }

        public void update(FlyPet entity) {
            entity.flyToTarget(true, GameSetting.cFrameTime);
            // Each time the timer reaches 6 it is reset and one choice is made. A pet that can be
            // fed goes home. Otherwise about 60% of the time (random above 0.4) it looks for a
            // ground tile, and the rest is split evenly between the two kinds of rest point. A
            // lookup that returns false leaves the pet wandering until the next check.
            if (entity.getTimer() >= 6) {
                entity.setTimer(0);

                if (entity.canFeed()) {
                    entity.getFlyAIFSM().changeState(FlyPetState.SKY_HOME_MOVE);
                } else {
                    if (Math.random() > 0.4) {
                        // 找地面位置 (準備降落於地面)
                        if (entity.getAGoundLandingPoint())
                            entity.getFlyAIFSM().changeState(FlyPetState.SKY_G_MOVE);

                    } else {
                        // 隨機站 in 家 或 牆
                        if (Math.random() > 0.5) {
                            if (entity.getARestLandingPoint(true)) {
                                entity.getFlyAIFSM().changeState(FlyPetState.SKY_L_MOVE);
                            }

                        } else {
                            if (entity.getARestLandingPoint(false)) {
                                entity.getFlyAIFSM().changeState(FlyPetState.SKY_L_MOVE);
                            }
                        }
                    }
                }
            }
        }

        public void exit(FlyPet entity) {

        }
    },

    // 飛去站立地面
    SKY_G_MOVE {
        public void enter(FlyPet entity) {
            // Uses the tile chosen by getAGoundLandingPoint in SKY_RAN_MOVE as the flight target.
            Tile tTargetP = entity.getCGroundLandPoint();
            entity.setTargetXY(tTargetP.getPoX(), tTargetP.getPoY());
        }

        public void update(FlyPet entity) {
            // A false return from flyToTarget is taken as arrival and starts the landing.
            if (entity.flyToTarget(false, GameSetting.cFrameTime)) {

            } else {
                entity.getFlyAIFSM().changeState(FlyPetState.LANDING_ON_GROUND);

            }
        }

        public void exit(FlyPet entity) {

        }
    },

    // 降落於地面
    LANDING_ON_GROUND {
        public void enter(FlyPet entity) {
            Tile tTargetP = entity.getCGroundLandPoint();
            // Lands with body height 0, flat on the tile. A false return from landToPoint ends the
            // landing and the pet stands.
            entity.setLandPoint(tTargetP.getPoX(), tTargetP.getPoY(), 0);
        }

        public void update(FlyPet entity) {
            if (entity.landToPoint(GameSetting.cFrameTime)) {

            } else {
                entity.getFlyAIFSM().changeState(FlyPetState.GROUND_STAND);

            }
        }

        public void exit(FlyPet entity) {

        }
    },

    // 飛天站家或牆
    SKY_L_MOVE {
        public void enter(FlyPet entity) {
            // Reads the rest object and point index chosen by getARestLandingPoint, in
            // SKY_RAN_MOVE or SKY_HOME_MOVE.
            BirdRestArea tRestObj = entity.getCBirdRestObject();
            int uTargetIndex = entity.getCBirdRestPointIndex();
            int toX = tRestObj.getPointX(uTargetIndex);
            int toY = tRestObj.getPointY(uTargetIndex);
            entity.setTargetXY(toX, toY);
        }

        public void update(FlyPet entity) {
            if (entity.flyToTarget(false, GameSetting.cFrameTime)) {

            } else {
                entity.getFlyAIFSM().changeState(FlyPetState.LANDING_ON_POINT);
            }
        }

        public void exit(FlyPet entity) {

        }
    },

    // 降落於寵物站立點上
    LANDING_ON_POINT {
        public void enter(FlyPet entity) {
            BirdRestArea tRestObj = entity.getCBirdRestObject();
            int uTargetIndex = entity.getCBirdRestPointIndex();
            int[] tTargetXY = entity.getLandTargetXY();

            // Landing goes ahead only if the point still accepts a bird and the stored land target
            // lies within 20 of the point on each axis. For point (100, 50), a target of (115, 62)
            // passes, but (125, 50) fails because 25 is not below 20. Otherwise the pet forgets
            // the rest object and wanders again, switching state from inside enter.
            if (tRestObj.canLandOn(uTargetIndex) &&
                    Math.abs(tTargetXY[0] - tRestObj.getPointX(uTargetIndex)) < 20 &&
                    Math.abs(tTargetXY[1] - tRestObj.getPointY(uTargetIndex)) < 20) {
                entity.setLandPoint(tRestObj.getPointX(uTargetIndex), tRestObj.getPointY(uTargetIndex),
                        tRestObj.getLandBodyHeight(uTargetIndex));

            } else {
                entity.resetCBirdRestObject();
                entity.getFlyAIFSM().changeState(FlyPetState.SKY_RAN_MOVE);
            }
        }

        public void update(FlyPet entity) {
            if (entity.landToPoint(GameSetting.cFrameTime)) {

            } else {
                // On touchdown the pet registers itself on the point. It eats only at its home and
                // only if it can be fed; otherwise it perches.
                entity.getCBirdRestObject().landOn(entity, entity.getCBirdRestPointIndex());

                if (entity.isLandingPointAtHome() &&
                        entity.canFeed()) {
                    entity.getFlyAIFSM().changeState(FlyPetState.EAT);

                } else {
                    entity.getFlyAIFSM().changeState(FlyPetState.ON_LAND);
                }
            }
        }

        public void exit(FlyPet entity) {

        }
    },

    // 飛到家上
    SKY_HOME_MOVE {
        public void enter(FlyPet entity) {
            // 找寵物家站立點 (準備降落於家上)
            if (entity.getARestLandingPoint(true)) {
                entity.getFlyAIFSM().changeState(FlyPetState.SKY_L_MOVE);

            } else {
                entity.getFlyAIFSM().changeState(FlyPetState.SKY_RAN_MOVE);
            }
        }

        public void update(FlyPet entity) {

        }

        public void exit(FlyPet entity) {

        }
    },

    // 站到家上
    ON_LAND {
        public void enter(FlyPet entity) {
            entity.setTimer(0);
            entity.setAnimation(0, true, 0);
        }

        public void update(FlyPet entity) {
            // The timer is reset on entry. Whenever the animation ends, a timer above 10 gives
            // about a 30% chance to take off; otherwise animation 0 replays.
            if (entity.isCurrentAnimationFinish()) {
                if (entity.getTimer() > 10 && Math.random() > 0.7f) {
                    entity.getFlyAIFSM().changeState(FlyPetState.SKY_RAN_MOVE);
                } else {
                    entity.setAnimation(0, true, 0);
                }
            }
        }

        public void exit(FlyPet entity) {

        }
    },

    // 站地面
    GROUND_STAND {
        public void enter(FlyPet entity) {
            entity.setAnimation(0, false, 0);
        }

        public void update(FlyPet entity) {
            // Animation 0 does not loop, so once it ends each update has about a 70% chance to
            // start walking.
            if (entity.isCurrentAnimationFinish() && Math.random() > 0.3f) {
                entity.getFlyAIFSM().changeState(FlyPetState.GROUND_RAN_MOVE);
            }
        }

        public void exit(FlyPet entity) {

        }
    },

    // 地面亂逛
    GROUND_RAN_MOVE {
        public void enter(FlyPet entity) {
            entity.setSpeedToWalk();
            entity.setAnimation(1, true, 0);
            // When move returns false the walk is over. The pet then stands again 80% of the time
            // and takes off 20% of the time.
            entity.findRandomPath(10);
        }

        public void update(FlyPet entity) {
            if (entity.move()) {

            } else {
                if (Math.random() > 0.2f) {
                    entity.getFlyAIFSM().changeState(FlyPetState.GROUND_STAND);
                } else {
                    entity.getFlyAIFSM().changeState(FlyPetState.SKY_RAN_MOVE);
                }
            }
        }

        public void exit(FlyPet entity) {

        }
    },

    // 吃飼料
    EAT {
        public void enter(FlyPet entity) {
            entity.feed();
            entity.setAnimation(4, true, 2);
            entity.setTimer(0.0f);
        }

        public void update(FlyPet entity) {
            // Leaves when the animation finishes or the timer passes 10, whichever comes first.
            // The home's food display for this pet's index is updated before sleeping.
            if (entity.isCurrentAnimationFinish() || entity.getTimer() > 10) {
                entity.getHome().controlFoodCanDisplay(entity.getHomeIndex(), true, false);
                entity.getFlyAIFSM().changeState(FlyPetState.SLEEP);

            }
        }

        public void exit(FlyPet entity) {

        }
    },

    // 睡覺
    SLEEP {
        public void enter(FlyPet entity) {
            // No state in this enum leaves SLEEP.
            entity.setAnimation(5, true, 0);
        }

        public void update(FlyPet entity) {

        }

        public void exit(FlyPet entity) {

        }
    };

    /**
     * Every constant overrides these defaults. onMessage returns false for each state, so
     * telegrams are not handled here.
     */
    public void enter(FlyPet entity) {
    }

    public void update(FlyPet entity) {
    }

    public void exit(FlyPet entity) {
    }

    public boolean onMessage(FlyPet entity, Telegram telegram) {
        return false;
    }
}
