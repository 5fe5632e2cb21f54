/*
 * Holds one machine's production state. A queue of pending productions is kept in finish order,
 * and a finished list sits next to an array of product items that is kept index-aligned with it.
 * Both are appended together and removed from the head together, so item i always belongs to
 * finished production i.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.ProductItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;

import java.util.Iterator;
import java.util.LinkedList;

public class MachineData {
	private int level = 0;

    // Queued productions, in finishing order
    private LinkedList<Production> productions = new LinkedList<>();
    /**
     * Finished productions, oldest first. Collection always takes from the head.
     */
    private LinkedList<Production> finishedProductions = new LinkedList<>();
    private Array<UIObject> finishedItems = new Array<>();

	
	public static final int MAX_PRODUCTION = 16;

	public MachineData() {
	}

    public void clear() {
        // Disposes each product item graphic before all three collections are emptied.
        Iterator<UIObject> iterator = finishedItems.iterator();
        while (iterator.hasNext()) {
            UIObject item = iterator.next();
            if (item instanceof ProductItem) {
                ((ProductItem) item).dispose();
            }
        }
        finishedItems.clear();
        productions.clear();
        finishedProductions.clear();
    }

    /** Finish time of the last queued production, or now if the queue is empty. */
    public long getLastItemFinishTime() {
        if (productions.size() > 0) {
            // The next order chains after this time, because Machine.produce adds its duration to
            // it.
            return productions.getLast().finish_time;
        } else {
            return MedievalFarmGame.currentTimeMillis();
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
		this.level = level;
	}

    public LinkedList<Production> getProductions() {
        return productions;
    }

    public void addProduction(Production production) {
        // Appends at the tail, so callers must add productions in finish order.
        this.productions.add(production);
    }

    public LinkedList<Production> getFinishedProductions() { return finishedProductions; }

    public Array<UIObject> getFinishedItems() {
        return finishedItems;
    }

    public void addFinishedProduction(Production production, ProductItem productItem) {
        this.finishedProductions.add(production);
        this.finishedItems.add(productItem);
    }

    public Production collectProduction() {
        // Returns null when nothing is finished. Otherwise the head production and head item leave
        // together.
        if (finishedProductions.size() > 0) {
            Production item = finishedProductions.removeFirst();
            finishedItems.removeIndex(0);
            return item;
        }

        return null;
    }

    public boolean hasProduction() {
        return productions.size() > 0;
    }
}
