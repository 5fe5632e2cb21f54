/*
 * A tutorial step that finishes when a game condition holds. update polls the condition chosen by
 * eventType each frame and sets isFullfilled once it holds, while callback and end set it without
 * any check. FEEDMILL_BUY and BAKERY_LAUNCH have no case in update, so those steps only finish
 * through callback or end.
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.fishWorld.FishWorldSpecialMachine;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.worldObject.character.vehicle.Truck;
import com.mitetro.game.world.worldObject.character.vehicle.TruckState;

public class WaitEventAction extends TutorialAction {

    public static final int FEEDMILL_BUY                     = 0;
    public static final int TRUNK_ARRIVE                     = 1;
    public static final int BAKERY_LAUNCH                    = 2;
    public static final int WAIT_SOMETIME                    = 3;

    public static final int WAIT_LEVEL                       = 4;

    public static final int GOTO_NPC_WORLD                    = 5;

    public static final int WAIT_NET_MAKER_LAUNCH             = 6;

    public static final int WAIT_LOBSTER_POOL_LAUNCH          = 7;

    private int eventType;
    private float timer;
    private float delay;
    private int level;
    private int exp;

    /**
     * Leaves delay, level and exp at zero. A WAIT_SOMETIME made this way finishes on its first
     * update, and a WAIT_LEVEL on any level and experience that is not negative.
     */
    public WaitEventAction(MedievalFarmGame game_A, int id, int eventType_A) {
        super(game_A, id);
        eventType = eventType_A;
    }

    /**
     * param1 is the delay in seconds for WAIT_SOMETIME or the target level for WAIT_LEVEL, and
     * param2 is the target experience for WAIT_LEVEL. Every other event type ignores both.
     */
    public WaitEventAction(MedievalFarmGame game_A, int id, int eventType_A, int param1, int param2) {
        super(game_A, id);
        eventType = eventType_A;

        if (eventType_A == WAIT_SOMETIME) {
            delay = param1;
        } else if (eventType_A == WAIT_LEVEL) {
            level = param1;
            exp = param2;
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void callback() {
        isFullfilled = true;
    }

    @Override
    protected void end() {
        isFullfilled = true;
    }

    @Override
    public void update(float delta) {
        switch (eventType) {
            // Only checked from user level 4 up. The step is met when the truck is visible and its
            // state machine is in STANDBY.
            case TRUNK_ARRIVE: {
                int level = game.getDataManager().getDynamicDataManager().getUserLevel();
                if (level >= 4) {
                    Truck tk = game.getGameManager().getVehicleManager().getTruck();
                    if (tk.isVisible()) {
                        if (tk.getAIFSM().getCurrentState() == TruckState.STANDBY) {
                            isFullfilled = true;
                        }
                    }
                }
                break;
            }
            case WAIT_SOMETIME: {
                // The timer accumulates over updates and is never reset, so the step completes
                // after delay seconds of updates in total.
                timer += delta;
                if (timer >= delay) {
                    isFullfilled = true;
                }
                break;
            }
            case WAIT_LEVEL: {
                int level = game.getDataManager().getDynamicDataManager().getUserLevel();
                int exp = game.getDataManager().getDynamicDataManager().getUserExp();
                // A higher level passes regardless of experience. For a target of level 5 with 100
                // exp: level 5 with 120 exp passes, level 6 with 0 exp passes, and level 5 with 50
                // exp does not.
                if ((level >= this.level && exp >= this.exp) || (level > this.level)) {
                    isFullfilled = true;
                }
                break;
            }
            case GOTO_NPC_WORLD: {
                if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 2) {
                    isFullfilled = true;
                }
                break;
            }
            case WAIT_NET_MAKER_LAUNCH: {
                // Waits until the net maker has been launched.
                if (game.getFishWorldManager().getNetMaker().isLaunched()) {
                    isFullfilled = true;
                }
                break;
            }
            case WAIT_LOBSTER_POOL_LAUNCH: {
                // Met when the lobster pool's state machine is in IDLE.
                FishWorldSpecialMachine.FWSpecialMachineState state = game.getFishWorldManager().getLobsterPool().getMachineFSM().getCurrentState();
                if (state == FishWorldSpecialMachine.FWSpecialMachineState.IDLE) {
                    isFullfilled = true;
                }
            }
        }
    }
}
