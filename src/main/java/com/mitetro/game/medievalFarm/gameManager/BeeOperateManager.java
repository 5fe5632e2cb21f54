/*
 * Passes lifecycle events to every beehive tree in the current world. On resume, on setData, and
 * when the world type changes back to 0, it asks each tree to trace back its bee translation;
 * tryResetBeeTranslationTime asks each tree to reset its last translation time. It keeps no state
 * beyond the game reference.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.machine.BeehiveTree;

import java.util.LinkedList;

public class BeeOperateManager
    implements Manager
{
    private MedievalFarmGame game;

    public BeeOperateManager(MedievalFarmGame game)
    {
        this.game = game;
    }

    private void tryTraceBackBeeTranslation()
    {
        LinkedList<WorldObject> beehiveTrees = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-beehivetree");
        if(beehiveTrees != null)
        {
            // The list holds WorldObject references looked up by the beehive tree id; the
            // unchecked cast works only if every entry is a BeehiveTree, and otherwise the loop
            // throws ClassCastException.
            for(BeehiveTree beehiveTree : (LinkedList<BeehiveTree>)(LinkedList)beehiveTrees)
            {
                beehiveTree.tryTraceBackBeeTranslation();
            }
        }
    }

    public void dispose()
    {
    }

    public void initialSetting()
    {
    }

    public void pause()
    {
    }

    public void resume()
    {
        tryTraceBackBeeTranslation();
    }

    public void setData()
    {
        tryTraceBackBeeTranslation();
    }

    public void tryResetBeeTranslationTime()
    {
        LinkedList<WorldObject> beehiveTrees = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-beehivetree");
        if(beehiveTrees != null)
        {
            for(BeehiveTree beehiveTree : (LinkedList<BeehiveTree>)(LinkedList)beehiveTrees)
            {
                beehiveTree.tryResetBeeLastTranslationTime();
            }
        }
    }

    public void worldChangedUpdate()
    {
        // Type 0 counts as the home world; any other world skips the trace-back.
        boolean goHome = game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0;
        if(goHome)
        {
            tryTraceBackBeeTranslation();
        }
    }
}
