/*
 * Runs one tutorial step in which the player produces at a farm plot, chicken, bakery or milk cow,
 * chosen by objectType. show() looks for a suitable target; if there is none, the step is marked
 * fulfilled at once. Otherwise it places a pointing arrow, focuses a production tool, sets a
 * scarecrow hint and registers this action as the target's produce listener. callback() removes
 * the arrow, the focus and the hint and marks the step fulfilled. update() keeps the arrow on
 * animal and bakery targets each frame.
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.animalHouse.ChickenRanch;
import com.mitetro.game.world.worldObject.animalHouse.MilkCowRanch;
import com.mitetro.game.world.worldObject.character.animal.Chicken;
import com.mitetro.game.world.worldObject.character.animal.MilkCow;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;
import com.mitetro.game.world.worldObject.machine.Bakery;

import java.util.Iterator;
import java.util.LinkedList;

public class ProductionAction extends TutorialAction {
    /**
     * Values accepted for objectType; any other value makes show() match no branch and leave the
     * step unfulfilled.
     */
    public static final int FARMSLOT = 0;
    public static final int CHICKEN = 1;
    public static final int BAKERY = 2;
    public static final int MILKCOW = 3;

    private MoveableItem focusedItem;
    /**
     * Target that update() follows with the arrow; set for chicken, cow and bakery targets but
     * never for a farm plot, so a farm plot's arrow stays where show() put it.
     */
    private WorldObject worldObject = null;
    private int productionId;
    private int objectType;

    /**
     * productionId defaults to 1 here.
     */
    public ProductionAction(MedievalFarmGame game, int componentId, int objectType){
        super(game, componentId);

        this.objectType = objectType;
        productionId = 1;
    }

    public ProductionAction(MedievalFarmGame game, int componentId, int objectType, int productionId){
        super(game, componentId);

        this.objectType = objectType;
        this.productionId = productionId;
    }

    @Override
    protected void end(){
    }

    /**
     * Undoes what show() set up; focusedItem stays null when show() found no target, hence the
     * check.
     */
    @Override
    public void callback(){
        if(focusedItem != null) {
            focusedItem.setIsFocus(false);
        }
        game.getUIManager().getSubTopUIMenu().cancelPointingArrow();
        isFullfilled = true;

        SetScareCrowAction.setScareCrowMessage(game.getGameManager().getNPCManager().getScareCrow(), null);
    }

    @Override
    public void show() {
        FarmPlot farmPlot = null;
        Chicken peter = null;
        MilkCow milkCow = null;
        Bakery bakery = null;
        LinkedList<WorldObject> buildings;
        // The first empty plot in the farm list is chosen, and every entry is cast to FarmPlot.
        if(objectType == FARMSLOT){
            buildings = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-farm");
            if(buildings != null){
                Iterator<WorldObject> iterator = buildings.iterator();
                FarmPlot object;
                while(iterator.hasNext()){
                    object = (FarmPlot)iterator.next();
                    if(object.isEmpty()){
                        farmPlot = (FarmPlot)object;
                        break;
                    }
                }
            }

            if(farmPlot == null){
                isFullfilled = true;
            } else {
                // Arrow x = left x + (right x - left x - 100) * 0.5, using location points 0 and
                // 2, and y = point 0's y; e.g. x values 200 and 500 give 200 + 200 * 0.5 = 300.
                int x = (int) (farmPlot.getLocationPoints()[0][0] + (farmPlot.getLocationPoints()[2][0] - farmPlot.getLocationPoints()[0][0] - 100) * 0.5f);
                int y = farmPlot.getLocationPoints()[0][1];

                game.getUIManager().getSubTopUIMenu().setPointingArrow(x, y);

                // The tool list id differs by type (1 farm, 11 cow, 10 chicken, 3 bakery), and the
                // first entry of that list is focused.
                focusedItem = (MoveableItem) game.getDataManager().getStaticDataManager().getProductionToolList(1).get(0);
                focusedItem.setIsFocus(true);

                SetScareCrowAction.setScareCrowTo(game, game.getGameManager().getNPCManager().getScareCrow(), 0, game.getResourceBundleManager().getString("tutorial.farm.small.ben.seed"));

                farmPlot.setProduceListener(this);
            }
        } else if(objectType == MILKCOW){
            buildings = game.getWorldManager().getWorld().getWorldObjectReferenceList("ranchbuilding-02");
            Iterator<WorldObject> iterator;
            if(buildings != null){
                iterator = buildings.iterator();
                WorldObject object;
                while(iterator.hasNext()){
                    object = iterator.next();
                    // Exact class match, so subclasses of MilkCowRanch are skipped; the loop stops
                    // at the first match even if no hungry cow comes back, and the step then
                    // completes at once.
                    if(object.getClass() == MilkCowRanch.class){
                        MilkCowRanch m = (MilkCowRanch)object;
                        milkCow = (MilkCow) m.getAHungryAnimal();
                        break;
                    }
                }
            }
            if(milkCow == null){
                isFullfilled = true;
            } else {
                worldObject = milkCow;
                milkCow.setProduceListener(this);

                // The arrow starts offset by (-50, +50) from the cow's point; update() then moves
                // it every frame using worldObject.
                int x = (int) (milkCow.getPoX() - 50);
                int y = (int) (milkCow.getPoY() + 50);
                game.getUIManager().getSubTopUIMenu().setPointingArrow(x, y);

                focusedItem = (MoveableItem) game.getDataManager().getStaticDataManager().getProductionToolList(11).get(0);
                focusedItem.setIsFocus(true);

                SetScareCrowAction.setScareCrowTo(game, game.getGameManager().getNPCManager().getScareCrow(), 5, game.getResourceBundleManager().getString("tutorial.cow.small.ben.feed"));
            }
        } else if(objectType == CHICKEN){
            buildings = game.getWorldManager().getWorld().getWorldObjectReferenceList("ranchbuilding-01");
            Iterator<WorldObject> iterator;
            if(buildings != null){
                iterator = buildings.iterator();
                WorldObject object;
                while(iterator.hasNext()){
                    object = iterator.next();
                    // Same rule as the cow: exact ChickenRanch class, first match only.
                    if(object.getClass() == ChickenRanch.class){
                        ChickenRanch ranch = (ChickenRanch)object;
                        peter = (Chicken) ranch.getAHungryAnimal();
                        break;
                    }
                }
            }
            if(peter == null){
                isFullfilled = true;
            } else {
                worldObject = peter;
                peter.setProduceListener(this);

                int x = (int)(peter.getPoX() - 50);
                int y = (int)(peter.getPoY() + 50);
                game.getUIManager().getSubTopUIMenu().setPointingArrow(x, y);

                focusedItem = (MoveableItem) game.getDataManager().getStaticDataManager().getProductionToolList(10).get(0);
                focusedItem.setIsFocus(true);

                SetScareCrowAction.setScareCrowTo(game, game.getGameManager().getNPCManager().getScareCrow(), 1, game.getResourceBundleManager().getString("tutorial.ranch.small.ben.feed"));
            }
        } else if(objectType == BAKERY){
            buildings = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-01");
            // Only the first bakery in the list is used; if there is none, or it already has
            // production, the step counts as done.
            if(buildings != null && buildings.size() > 0){
                bakery = (Bakery) buildings.getFirst();
            }

            if(bakery == null || bakery.getMachineData().hasProduction()){
                isFullfilled = true;
            } else {
                worldObject = bakery;
                bakery.setProduceListener(this);

                // Arrow at point 1's x and point 0's y.
                int x = bakery.getLocationPoints()[1][0];
                int y = bakery.getLocationPoints()[0][1];
                game.getUIManager().getSubTopUIMenu().setPointingArrow(x, y);

                focusedItem = (MoveableItem) game.getDataManager().getStaticDataManager().getProductionToolList(3).get(0);
                focusedItem.setIsFocus(true);

                SetScareCrowAction.setScareCrowTo(game, game.getGameManager().getNPCManager().getScareCrow(), 2, game.getResourceBundleManager().getString("tutorial.bakery.small.ben.bake"));
            }
        }
    }

    @Override
    public void update(float delta){
        // Same x rule as for the farm plot, with y raised by 120; e.g. point x values 200 and 500
        // and a point-0 y of 80 give (300, 200).
        if(worldObject != null){
            int x = (int) (worldObject.getLocationPoints()[0][0] + (worldObject.getLocationPoints()[2][0] - worldObject.getLocationPoints()[0][0] - 100) * 0.5f);
            int y = worldObject.getLocationPoints()[0][1] + 120;
            game.getUIManager().getSubTopUIMenu().setPointingArrow(x, y);
        }
    }
}
