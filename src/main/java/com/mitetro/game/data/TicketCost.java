/*
 * Collects up to four ticket costs in a fixed array. addCost appends them in order, and costNum
 * tells how many leading slots are filled.
 */
package com.mitetro.game.data;

public class TicketCost {
    public static class CostData {
        public String ticket_id;
        public int quantity;
    }

    private int costNum = 0;
    private CostData[] costDatas = new CostData[4]; // we only support four kinds of tickets at max

    public void addCost(CostData costData) {
        // A fifth call throws ArrayIndexOutOfBoundsException, because the array has exactly four
        // slots.
        costDatas[costNum] = costData;
        costNum ++;
    }

    public int getCostNum() {
        return costNum;
    }

    /**
     * Returns the whole array, and slots at index costNum and above stay null.
     */
    public CostData[] getCostDatas() {
        return costDatas;
    }
}
