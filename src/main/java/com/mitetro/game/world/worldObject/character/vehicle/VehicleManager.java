/*
 * Owns the three vehicles. initialSetting builds them, setData places them in the world and picks
 * their start states from the user level and saved data, and worldChangedUpdate redoes this when
 * the world type changes. pause stores the wheel-truck use time that setData later reads.
 * initialSetting must run first, because the other methods use the objects it creates.
 */
package com.mitetro.game.world.worldObject.character.vehicle;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;

public class VehicleManager implements Manager{

    private MedievalFarmGame game;
    private Ship ship;

    private Truck truck;

    private WheelTruck wheelTruck;

    private long lastWheelUseTime=0;
    /**
     * Stored in seconds: 20*60 is 1200, which setData turns into 1,200,000 ms (20 minutes).
     */
    private int wheelTruckStayDuration=20*60;

    public VehicleManager(MedievalFarmGame game) {
        this.game=game;
    }

    public void initialSetting() {
        // Builder ids 1100, 1101 and 1102 must yield a Truck, a WheelTruck and a Ship, or these
        // casts fail. The truck starts hidden and without cargo until setData.
        truck = (Truck) game.getWorldObjectBuilder().createVehicle(1100);
        truck.setIsVisible(false);
        truck.setSkin(Truck.EMPTY);

        wheelTruck = (WheelTruck) game.getWorldObjectBuilder().createVehicle(1101);
        wheelTruck.getAIFSM().changeState(WheelTruckState.STAY);

        ship = (Ship) game.getWorldObjectBuilder().createVehicle(1102);
        ship.getAIFSM().changeState(ShipState.IDLE);
    }

    @Override
    public void resume() {

    }

    public void pause() {
        // Zero means no use was recorded this session, so an older stored value is left untouched.
        // The key must match the one read in setData.
        if (lastWheelUseTime!=0) {
            game.getSharePreferenceUtil().editSharePreferences("las_use_wof_time", lastWheelUseTime);
        }
    }

    public void setData() {
        int userLevel=game.getDataManager().getDynamicDataManager().getUserLevel();
        // Both trucks are added at every level; below level 4 the truck stays hidden from
        // initialSetting.
        game.getWorldManager().getWorld().addWorldObject(truck, 1, false);
        game.getWorldManager().getWorld().addWorldObject(wheelTruck, 1, false);
        if (userLevel>=4) {
            truck.setIsVisible(true);
            // A pending order shows the truck in standby carrying gold; otherwise it waits empty.
            if (game.getDataManager().getDynamicDataManager().getPendingTruckOrder()!=null) {
                truck.showGoldWithStandBy();
            }
            else {
                truck.getAIFSM().changeState(TruckState.STANDBY);
                truck.setSkin(Truck.EMPTY);

            }
        }

        // wheel truck
        if (userLevel>=8 &&
                (game.getDataManager().getDynamicDataManager().getSpinData().spin_pointer==0
                        || game.getSharePreferenceUtil().getSharePreferencesLongValue("las_use_wof_time")+wheelTruckStayDuration*1000>MedievalFarmGame.currentTimeMillis())) {
            // The wheel truck is shown at level 8 or above when spin_pointer is 0 or when the
            // stored use time plus 20 minutes is still ahead of now. For example, if it was used
            // 10 minutes ago, it drives in with COME.
            wheelTruck.setIsVisible(true);
            wheelTruck.getAIFSM().changeState(WheelTruckState.COME);
        }
        else {
            wheelTruck.setIsVisible(false);
            wheelTruck.getAIFSM().changeState(WheelTruckState.STAY);
        }

        // The ship is added only when the user has at least one train order.
        if(game.getDataManager().getDynamicDataManager().getTrainDataManager().getUserTrainOrderDatas().size>0){
            ship.autoAddToWorld();
            ship.getAIFSM().changeState(ShipState.STAY);
        }
    }

    public void setWOFTruckLastUseTime(long lastUseTime) {
        lastWheelUseTime = lastUseTime;
    }

    @Override
    public void worldChangedUpdate() {
        int worldType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
        // The ship is reset to IDLE for every world type; for type 3 nothing else is placed.
        ship.getAIFSM().changeState(ShipState.IDLE);
        if(worldType==0) {

            game.getWorldManager().getWorld().addWorldObject(truck, 1, false);

            game.getWorldManager().getWorld().addWorldObject(wheelTruck, 1, false);

            if(game.getDataManager().getDynamicDataManager().getPendingTruckOrder()!=null){
                // STANDBY.enter leaves the skin as it was before the world change.
                truck.showGoldWithStandBy();
            }else{
                truck.getAIFSM().changeState(TruckState.STANDBY);
            }

            if(game.getDataManager().getDynamicDataManager().getTrainDataManager().getUserTrainOrderDatas().size>0){
                ship.autoAddToWorld();
                ship.getAIFSM().changeState(ShipState.STAY);
            }
        }else if(worldType!=3){
            // Other world types show the ship only when there are friend train orders, and they
            // add neither truck.
            if(game.getDataManager().getDynamicDataManager().getTrainDataManager().getFriendTrainOderData().size>0) {
                ship.autoAddToWorld();
                ship.getAIFSM().changeState(ShipState.STAY);
            }
        }
    }

    public void debug() {

    }

    @Override
    public void dispose() {

    }

    public Ship getShip() {
        return ship;
    }

    public Truck getTruck() {
        return truck;
    }

    public WheelTruck getWheelTruck() { return wheelTruck; }
}
