/*
 * Decides whether a tapped fish zone may be expanded: a zone qualifies when any zone in its
 * neighbour list is already unlocked, and then the expansion menu opens with that zone's part
 * count; otherwise a localized warning appears at the zone's left edge. Zone ids index both tables
 * directly, so each table needs one entry per id. setFishZones must run before
 * tryOpenExpansionMenu or getCurrentTouchFishZone, since both read the zone array.
 */
package com.mitetro.game.fishWorld;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.AABBBoundingBox;

public class FishZoneExpansionManager {
    private int currentTouchFishZoneId;
    /**
     * Zones 0 and 1 have empty lists, so canUnlock returns false for them whatever else is
     * unlocked.
     */
    private int neighBours[][];
    /**
     * Part counts by zone id; for example, zone 9 needs 26.
     */
    private int requireParts[];
    private FishZone[] fishZones;
    private MedievalFarmGame game;

    public FishZoneExpansionManager(MedievalFarmGame game){
        this.game = game;

        neighBours = new int [][]{
                {},                //id == 0
                {},                //id == 1
                {1},            //id == 2
                {2, 4, 10, 11},   //id == 3
                {2, 3, 11, 10, 9, 5},      //id == 4
                {4, 6, 8, 9},            //id == 5
                {0, 5, 7},            //id == 6
                {6},                //id == 7
                {5},               //id == 8
                {4, 5, 10},    //id == 9
                {3, 4, 9, 11},        //id == 10
                {3, 10},            //id == 11
        };

        requireParts = new int[]{
                0, //id == 0
                0, //id == 1
                8, //id == 2
                14, //id == 3
                18, //id == 4
                16, //id == 5
                4, //id == 6
                12, //id == 7
                22, //id == 8
                26, //id == 9
                20, //id == 10
                24, //id == 11
        };

    }

    /**
     * Returns true on the first unlocked neighbour; an empty list falls through to false, and an
     * id past the table throws ArrayIndexOutOfBoundsException.
     */
    private boolean canUnlock(int id){
        int[] neighBour = neighBours[id];
        for(int i : neighBour){
            if(fishZones[i].hasUnlocked()){
                return true;
            }
        }
        return false;
    }

    public FishZone getCurrentTouchFishZone() {
        return fishZones[currentTouchFishZoneId];
    }

    public int getReqExpansionParsNum(int id) {
        return requireParts[id];
    }

    public void setFishZones(FishZone[] fishZones) {
        this.fishZones = fishZones;
    }

    public void tryOpenExpansionMenu(int currentTouchFishZoneId) {
        // Stored before the check, so getCurrentTouchFishZone reports this zone on the warning
        // path too.
        this.currentTouchFishZoneId = currentTouchFishZoneId;
        if (canUnlock(currentTouchFishZoneId)) {
            // Example: tapping zone 4 while zone 2 is unlocked opens the menu asking for 18 parts.
            game.getUIManager().getExpansionMenu().openWidthData(3, requireParts[currentTouchFishZoneId]);
        } else {
            AABBBoundingBox boundingBox = fishZones[currentTouchFishZoneId].getAABBBoundingBox();
            game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.fishNeedConnect"), boundingBox.getLeftX(), boundingBox.getMiddleY());
        }
    }
}
