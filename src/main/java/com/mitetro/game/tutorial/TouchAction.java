/*
 * Tutorial step that waits for the player to touch one particular object in the world. show() uses
 * objectType to find that object, registers this action on it as the tutorial touch listener (or
 * as the launch listener for a ranch construction site) and places the pointing arrow over it.
 * update() keeps the arrow over the object, and callback() removes the arrow, passes null as the
 * scarecrow message and marks the step fulfilled. When no suitable object is found, show() marks
 * the step fulfilled at once and places no arrow.
 */
package com.mitetro.game.tutorial;

import com.badlogic.gdx.ai.fsm.State;

import com.mitetro.game.fishWorld.FishCenter;
import com.mitetro.game.fishWorld.FishWorldSpecialMachine;
import com.mitetro.game.fishWorld.LobsterPool;
import com.mitetro.game.fishWorld.LureMaker;
import com.mitetro.game.fishWorld.NetMaker;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.expansion.ExpansionRegionObject;
import com.mitetro.game.world.worldObject.building.BrokenMine;
import com.mitetro.game.world.worldObject.building.BrokenPier;
import com.mitetro.game.world.worldObject.building.ConstructionSite;
import com.mitetro.game.world.worldObject.building.FishPondPier;
import com.mitetro.game.world.worldObject.building.GiftStand;
import com.mitetro.game.world.worldObject.building.NewsStand;
import com.mitetro.game.world.worldObject.building.RoadSideShop;
import com.mitetro.game.world.worldObject.building.TruckOrderBoard;
import com.mitetro.game.world.worldObject.character.npc.RequestNPC;
import com.mitetro.game.world.worldObject.character.npc.RequestNPCState;
import com.mitetro.game.world.worldObject.character.vehicle.Truck;
import com.mitetro.game.world.worldObject.plant.Nectar;

import java.util.Iterator;
import java.util.LinkedList;

public class TouchAction extends TutorialAction {
    /**
     * Codes for objectType; each one selects one case of the switch in show().
     */
    public static final int NPC_ONE = 0;
    public static final int NPC_TWO = 1;
    public static final int NPC_THREE = 2;
    public static final int BUILDING_ORDERBOARD = 3;
    public static final int CHARACTER_TRUNK = 4;
    public static final int BUIlDING_ROADSIDESHOP = 5;
    public static final int BUILDING_NEWSPAPERBOX = 6;
    public static final int BUILDING_BROKEN_PIER = 7;
    public static final int BUILDING_GIFTCARDSTAND = 8;
    public static final int BUILDING_BROKEN_MINE = 9;
    public static final int EXPANSION_REGION = 10;
    public static final int CHICKENRANCH_CONST = 11;
    public static final int NECTAR = 12;
    public static final int FISH_CENTER = 13;
    public static final int LURE_MAKER = 14;
    public static final int FISH_POND_PIER = 15;
    public static final int OLD_NET_MAKER = 16;
    public static final int OLD_LOBSTER_POOL = 17;
    public static final int LOBSTER_POOL = 18;

    /**
     * One of the constants above, fixed at construction; it picks the target in show() and the
     * arrow formula in show() and update().
     */
    private int objectType;
    private int touchId;
    /**
     * Target found by show(); it stays null when nothing suitable exists, and update() then does
     * nothing.
     */
    private WorldObject worldObject;

    /**
     * Same as the four-argument constructor with touchId 1.
     */
    public TouchAction(MedievalFarmGame game, int actionId, int objectType) {
        super(game, actionId);
        this.objectType = objectType;
        this.touchId = 1;
    }

    public TouchAction(MedievalFarmGame game, int actionId, int objectType, int touchId) {
        super(game, actionId);
        this.objectType = objectType;
        this.touchId = touchId;
    }

    @Override
    public void show() {
        // Reset first so that a case which finds nothing leaves null, which the check after the
        // switch turns into an immediately fulfilled step.
        this.worldObject = null;

        switch (objectType) {
            // Each NPC case looks up the request NPC at a fixed index 0, 1 or 2. It targets that
            // NPC only while its AI state machine is in neither INIT nor LEAVE; in those two
            // states the step is fulfilled without a touch.
            case NPC_ONE : {
                RequestNPC npc = (RequestNPC) game.getGameManager().getNPCManager().getRequestNPC(0);

                if (npc.getAIFSM().getCurrentState() != RequestNPCState.INIT &&
                        npc.getAIFSM().getCurrentState() != RequestNPCState.LEAVE) {
                    npc.setTutorialTouchListener(this);
                    this.worldObject = npc;
                }
            } break;
            case NPC_TWO : {
                RequestNPC npc = (RequestNPC) game.getGameManager().getNPCManager().getRequestNPC(1);

                if (npc.getAIFSM().getCurrentState() != RequestNPCState.INIT &&
                        npc.getAIFSM().getCurrentState() != RequestNPCState.LEAVE) {
                    npc.setTutorialTouchListener(this);
                    this.worldObject = npc;
                }
            } break;
            case NPC_THREE : {
                RequestNPC npc = (RequestNPC) game.getGameManager().getNPCManager().getRequestNPC(2);

                if (npc.getAIFSM().getCurrentState() != RequestNPCState.INIT &&
                        npc.getAIFSM().getCurrentState() != RequestNPCState.LEAVE) {
                    npc.setTutorialTouchListener(this);
                    this.worldObject = npc;
                }
            } break;
            case BUILDING_ORDERBOARD : {
                this.worldObject = game.getWorldManager().getWorld()
                        .getFirstWorldObjectReference("generalBuilding-01");
                // The order board is targeted only while the truck order menu is hidden; if the
                // menu is already visible, or the building is absent, the target is cleared.
                if (worldObject != null && !game.getUIManager().getTruckOrderMenu().isVisible()) {
                    ((TruckOrderBoard) worldObject).setTutorialTouchListener(this);
                }
                else {
                    this.worldObject = null;
                }
            } break;
            case CHARACTER_TRUNK : {
                // The truck comes from the vehicle manager and is registered without a null check.
                this.worldObject = game.getGameManager().getVehicleManager().getTruck();
                ((Truck) worldObject).setTutorialTouchListener(this);
            } break;
            case BUIlDING_ROADSIDESHOP : {
                this.worldObject = game.getWorldManager().getWorld()
                        .getFirstWorldObjectReference("generalBuilding-02");
                if (worldObject != null) {
                    ((RoadSideShop) worldObject).setTutorialTouchListener(this);
                }
            } break;
            case BUILDING_NEWSPAPERBOX : {
                this.worldObject = game.getWorldManager().getWorld()
                        .getFirstWorldObjectReference("generalBuilding-03");
                if (worldObject != null) {
                    ((NewsStand) worldObject).setTutorialTouchListener(this);
                }
            } break;
            case BUILDING_BROKEN_PIER : {
                this.worldObject = game.getWorldManager().getWorld()
                        .getFirstWorldObjectReference("productionbuilding-broken-train");
                if (worldObject != null) {
                    ((BrokenPier) worldObject).setTutorialTouchListener(this);
                }
            } break;
            case BUILDING_GIFTCARDSTAND : {
                this.worldObject = game.getWorldManager().getWorld()
                        .getFirstWorldObjectReference("generalBuilding-gift-stand");
                if (worldObject != null) {
                    ((GiftStand) worldObject).setTutorialTouchListener(this);
                }
            } break;
            case BUILDING_BROKEN_MINE : {
                this.worldObject = game.getWorldManager().getWorld()
                        .getFirstWorldObjectReference("productionbuilding-broken-mine");
                if (worldObject != null) {
                    ((BrokenMine) worldObject).setTutorialTouchListener(this);
                }
            } break;
            case EXPANSION_REGION : {
                this.worldObject = game.getWorldManager().getExpansionManager().getExpansionRegionObject();
                ((ExpansionRegionObject) worldObject).setTutorialTouchListener(this);
                // Besides registering on the expansion region object, this case calls
                // SetScareCrowAction.setScareCrowTo on the scarecrow with the arguments 10 and
                // null.
                SetScareCrowAction.setScareCrowTo(game, game.getGameManager().
                        getNPCManager().getScareCrow(), 10, null);
            } break;
            case CHICKENRANCH_CONST : {
                // The flag is set to fulfilled first and cleared only when a matching site is
                // found, so a null list or a list with no ranch site ends the step.
                isFullfilled = true;
                LinkedList<WorldObject> list = (LinkedList<WorldObject>)game.getWorldManager().getWorld().getWorldObjectReferenceList("construction-site");

                if (list != null) {
                    Iterator<WorldObject> iterator = list.iterator();
                    // Stops at the first construction site whose current building model id is
                    // ranchbuilding-01. This case registers a launch listener rather than a touch
                    // listener, and it sets the ranch removal text from the resource bundle as the
                    // scarecrow message.
                    while (iterator.hasNext()) {
                        WorldObject tempObject = iterator.next();
                        ConstructionSite site = ((ConstructionSite)tempObject);
                        if (site.getCurrentBuildingModelId().equals("ranchbuilding-01")) {
                            worldObject = tempObject;
                            site.setLaunchListener(this);
                            isFullfilled = false;
                            SetScareCrowAction.setScareCrowMessage(game.
                                    getGameManager().getNPCManager().getScareCrow(), game.
                                    getResourceBundleManager().getString("tutorial.ranch.small.ben.remove"));
                            break;
                        }
                    }
                }
            } break;
            case NECTAR: {
                this.worldObject = game.getWorldManager().getWorld()
                        .getFirstWorldObjectReference("plant-07");
                if (worldObject != null) {
                    ((Nectar) worldObject).setTutorialTouchListener(this);
                }
            } break;
            case FISH_CENTER: {
                // The fish-world cases take their objects from the fish world manager rather than
                // looking them up by world reference name.
                this.worldObject = game.getFishWorldManager().getFishCenter();
                if (worldObject != null) {
                    ((FishCenter) worldObject).setTutorialTouchListener(this);
                }
            } break;
            case LURE_MAKER: {
                this.worldObject = game.getFishWorldManager().getLureMaker();
                if (worldObject != null) {
                    ((LureMaker) worldObject).setTutorialTouchListener(this);
                }
            } break;
            case FISH_POND_PIER: {
                this.worldObject = game.getWorldManager().getWorld()
                        .getFirstWorldObjectReference("productionbuilding-pond");
                if (worldObject != null) {
                    ((FishPondPier) worldObject).setTutorialTouchListener(this);
                }
            } break;
            case OLD_NET_MAKER: {
                this.worldObject = game.getFishWorldManager().getNetMaker();
                if (worldObject != null) {
                    ((NetMaker) worldObject).setTutorialTouchListener(this);
                }
            } break;
            case OLD_LOBSTER_POOL: {
                this.worldObject = game.getFishWorldManager().getLobsterPool();
                if (worldObject != null) {
                    ((LobsterPool) worldObject).setTutorialTouchListener(this);
                }
            } break;
            case LOBSTER_POOL: {
                // Unlike OLD_LOBSTER_POOL, this case targets the lobster pool only while its
                // machine state machine is IDLE or WORKING.
                State state = game.getFishWorldManager().getLobsterPool().getMachineFSM().getCurrentState();

                if (state == FishWorldSpecialMachine.FWSpecialMachineState.IDLE ||
                        state == FishWorldSpecialMachine.FWSpecialMachineState.WORKING) {
                    this.worldObject = game.getFishWorldManager().getLobsterPool();
                    if (worldObject != null) {
                        ((LobsterPool) worldObject).setTutorialTouchListener(this);
                    }
                }
            } break;
        }

        if (worldObject != null) {
            int pointX = 0, pointY = 0;

            // The fish center's arrow uses a fixed offset from its first location point. For
            // example, point (100, 200) gives (-50, 450).
            if (objectType == FISH_CENTER) {
                pointX = worldObject.getLocationPoints()[0][0] - 150;
                pointY = worldObject.getLocationPoints()[0][1] + 250;
            }
            else {
                // Other objects get the arrow midway between the x values of location points 0 and
                // 2, shifted 50 to the left, with y raised by 120. For example, x0 = 100, x2 = 400
                // and y0 = 200 give (100 + (400 - 100 - 100) * 0.5, 320) = (200, 320).
                pointX = (int)(worldObject.getLocationPoints()[0][0] + (worldObject.getLocationPoints()[2][0]
                        - worldObject.getLocationPoints()[0][0] - 100) * 0.5f);
                pointY = worldObject.getLocationPoints()[0][1] + 120;
            }

            game.getUIManager().getSubTopUIMenu().setPointingArrow(pointX, pointY);
        }
        else {
            // No target, so the step is fulfilled without waiting for a touch.
            isFullfilled = true;
        }
    }

    @Override
    public void update(float delta) {
        // Recomputes the arrow on every call with the same formula as show(), so it follows the
        // object if its location points change. The fish center arrow stays where show() placed
        // it.
        if (worldObject != null) {
            if (objectType != FISH_CENTER) {
                int pointX = (int)(worldObject.getLocationPoints()[0][0] + (worldObject.getLocationPoints()[2][0]
                        - worldObject.getLocationPoints()[0][0] - 100) * 0.5f);
                int pointY = worldObject.getLocationPoints()[0][1] +  120;

                game.getUIManager().getSubTopUIMenu().setPointingArrow(pointX, pointY);
            }
        }
    }

    @Override
    protected void end() {
        isFullfilled = true;
    }

    @Override
    public void callback() {
        // Cancels the arrow placed in show(), then marks the step fulfilled and passes null as the
        // scarecrow message, where the ranch case had set its removal text.
        game.getUIManager().getSubTopUIMenu().cancelPointingArrow();
        isFullfilled = true;
        SetScareCrowAction.setScareCrowMessage(game.
                getGameManager().getNPCManager().getScareCrow(), null);
    }

}
