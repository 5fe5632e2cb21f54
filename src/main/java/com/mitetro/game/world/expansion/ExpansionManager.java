/*
 * Builds the map's expansion regions from hard-coded tables of edges, rectangles, neighbour lists
 * and unlock counts, and manages a grid of per-cell flags that every region shares. Calls must
 * come in this order: construct, then initialSetting, which allocates the grid and only then
 * creates the regions and wraps them in an ExpansionRegionObject. Map version 1 gets one layout
 * and any other version gets a larger one. setBoundingEdge clears the grid and reapplies an unlock
 * array region by region, and getLeastExpansionItemNeed scans the same list. A region's list
 * position is also its id, the number other regions use to name it as a neighbour, and its slot in
 * the unlock array.
 */
package com.mitetro.game.world.expansion;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.MapVersionControl;

import java.util.LinkedList;

public class ExpansionManager {
    /**
     * Equals the number of rows in the tables of the second layout (48); the version 1 layout
     * builds only 26 regions.
     */
    public static final int totalRegionNum = 48;

    public static final int unlockLevel = 22;

    /**
     * Side codes stored as the fifth value of each edge record in pointData.
     */
    public static final int N = 0, //北
                            E = 1, //东
                            S = 2, //南
                            W = 3; //西

    public static final int areaOffetR = 1, areaOffsetC = 1;

    /**
     * One instance per grid cell; both flags start false and are cleared for every cell at the
     * start of setBoundingEdge.
     */
    public static class ExpansionGrid{
        public boolean isEdgeGrid = false;
        public boolean hasAddStoneToWorld = false;

    }


    /**
     * Passed on to every region and to the ExpansionRegionObject.
     */
    private MedievalFarmGame game;

    /**
     * Null until initialSetting runs; every region's constructor receives this same array
     * reference, so all regions work on one shared grid.
     */
    private ExpansionGrid[][] expansionArea;

    /**
     * Built at the end of setupExpanesionRegion; getExpansionRegionObject returns null before
     * initialSetting has run.
     */
    private ExpansionRegionObject expansionRegionObject;

    /**
     * The order matches table index i, which is also the id given to each region, the value used
     * in neighbour lists and the index into expandUnlock in setBoundingEdge.
     */
    private LinkedList<ExpansionRegion> expansionRegions;

    /**
     * Stores the game and creates an empty region list; no grid or regions exist until
     * initialSetting is called.
     */
    public ExpansionManager(MedievalFarmGame game){
        this.game = game;
        expansionRegions = new LinkedList<>();


    }

    //Add the region
    private void setupExpanesionRegion(){

        // Version 1 selects the 26-region layout; every other value selects the 48-region branch.
        if(MapVersionControl.mapVersion == 1) {

            // Each row is a flat run of five-int edge records: first and second coordinate of one
            // end, the same for the other end, then a side code. Row 0 has 20 values, so 4 edges,
            // and its first edge {25,10,25,13,N} keeps the first coordinate at 25 while the second
            // runs from 10 to 13.
            int[][] pointData = {{25, 10, 25, 13, N, 21, 13, 25, 13, E, 21, 10, 21, 13, S, 21, 10, 25, 10, W},

                    {25, 14, 25, 17, N, 22, 17, 25, 17, E, 22, 14, 22, 17, S, 22, 14, 25, 14, W},

                    {25, 18, 25, 20, N, 19, 20, 25, 20, E, 19, 16, 19, 20, S, 13, 16, 18, 16, E,
                            13, 14, 13, 16, S, 13, 14, 21, 14, W, 21, 14, 21, 17, N, 22, 18, 25, 18, W},

                    {25, 21, 25, 23, N, 19, 23, 25, 23, E, 19, 21, 19, 23, S, 19, 21, 25, 21, W},

                    {25, 24, 25, 26, N, 19, 26, 25, 26, E, 19, 24, 19, 26, S, 19, 24, 25, 24, W},

                    {25, 27, 25, 29, N, 19, 29, 25, 29, E, 19, 27, 19, 29, S, 19, 27, 25, 27, W},

                    {25, 30, 25, 33, N, 22, 33, 25, 33, E, 22, 30, 22, 33, S, 22, 30, 25, 30, W},

                    {25, 34, 25, 36, N, 19, 36, 25, 36, E, 19, 30, 19, 36, S, 19, 30, 21, 30, W,
                            21, 30, 21, 34, N, 21, 34, 25, 34, W},

                    {25, 37, 25, 41, N, 21, 41, 25, 41, E, 21, 37, 21, 41, S, 21, 37, 25, 37, W},

                    {20, 10, 20, 13, N, 13, 13, 20, 13, E, 13, 10, 13, 13, S, 13, 10, 20, 10, W},

                    {18, 17, 18, 20, N, 13, 20, 18, 20, E, 13, 17, 13, 20, S, 13, 17, 18, 17, W},

                    {18, 21, 18, 29, N, 13, 29, 18, 29, E, 13, 27, 13, 29, S, 13, 27, 16, 27, W,
                            16, 24, 16, 26, S, 13, 23, 16, 23, E, 13, 21, 13, 23, S, 13, 21, 18, 21, W},

                    {18, 30, 18, 36, N, 12, 36, 18, 36, E, 12, 37, 12, 41, N, 10, 41, 12, 41, E,
                            10, 34, 10, 41, S, 10, 34, 15, 34, W, 16, 30, 16, 33, S, 16, 30, 18, 30, W},

                    {20, 37, 20, 41, N, 13, 41, 20, 41, E, 13, 37, 13, 41, S, 13, 37, 20, 37, W},

                    {12, 10, 12, 18, N, 10, 18, 12, 18, E, 10, 10, 10, 18, S, 10, 10, 12, 10, W},

                    {12, 19, 12, 23, N, 12, 24, 15, 24, W, 15, 24, 15, 26, N, 13, 26, 15, 26, E,
                            12, 26, 12, 30, N, 10, 30, 12, 30, E, 10, 19, 10, 30, S, 10, 19, 12, 19, W},

                    {15, 30, 15, 33, N, 10, 33, 15, 33, E, 10, 31, 10, 33, S, 10, 31, 13, 31, W,
                            13, 30, 13, 31, S, 13, 30, 15, 30, W},

                    {9, 10, 9, 17, N, 5, 17, 9, 17, E, 5, 13, 5, 17, S, 5, 13, 6, 13, W,
                            7, 10, 7, 12, S, 7, 10, 9, 10, W},

                    {9, 18, 9, 23, N, 6, 23, 9, 23, E, 6, 21, 6, 23, S, 6, 21, 7, 21, W,
                            7, 18, 7, 20, S, 7, 18, 9, 18, W},

                    {9, 24, 9, 29, N, 2, 29, 9, 29, E, 2, 27, 2, 29, S, 2, 27, 5, 27, W,
                            6, 24, 6, 26, S, 6, 24, 9, 24, W},

                    {9, 30, 9, 34, N, 6, 34, 9, 34, E, 6, 30, 6, 34, S, 6, 30, 9, 30, W},

                    {9, 35, 9, 41, N, 2, 41, 9, 41, E, 2, 38, 2, 41, S, 2, 38, 6, 38, W,
                            7, 35, 7, 37, S, 7, 35, 9, 35, W},

                    {6, 10, 6, 12, N, 5, 12, 6, 12, E, 4, 13, 4, 16, N, 2, 16, 4, 16, E,
                            2, 10, 2, 16, S, 2, 10, 6, 10, W},

                    {6, 18, 6, 20, N, 2, 20, 6, 20, E, 2, 17, 2, 20, S, 2, 17, 4, 17, W,
                            4, 17, 4, 18, N, 4, 18, 6, 18, W},

                    {5, 21, 5, 26, N, 2, 26, 5, 26, E, 2, 21, 2, 26, S, 2, 21, 5, 21, W},

                    {5, 30, 5, 34, N, 5, 35, 6, 35, W, 6, 35, 6, 37, N, 2, 37, 6, 37, E,
                            2, 30, 2, 37, S, 2, 30, 5, 30, W}};

            // Must equal pointData[i].length / 5 for each row; row 2 holds 40 values, giving 8.
            int[] edgeNumInRegion = {4, 4, 8, 4, 4, 4, 4, 6, 4, 4, 4, 8, 8, 4, 4, 8, 6, 6, 6, 6, 4, 6, 6, 6, 4, 6};


            // Four ints per rectangle, giving two opposite corners with the smaller values first.
            // Row 0, {21,10,25,13}, covers the same 21..25 by 10..13 box its four edges outline,
            // and row 2 has 12 values, so 3 rectangles.
            int[][] subRegionData = {{21, 10, 25, 13}, {22, 14, 25, 17}, {13, 14, 18, 16, 19, 14, 21, 20, 22, 18, 25, 20},
                    {19, 21, 25, 23}, {19, 24, 25, 26}, {19, 27, 25, 29}, {22, 30, 25, 33},
                    {19, 30, 21, 33, 19, 34, 25, 36}, {21, 37, 25, 41}, {13, 10, 20, 13}, {13, 17, 18, 20},
                    {13, 21, 18, 23, 16, 24, 18, 26, 13, 27, 18, 29}, {16, 30, 18, 33, 10, 34, 18, 36, 10, 37, 12, 41},
                    {13, 37, 20, 41}, {10, 10, 12, 18}, {10, 19, 12, 23, 10, 24, 15, 26, 10, 27, 12, 30},
                    {13, 30, 15, 30, 10, 31, 15, 33}, {7, 10, 9, 12, 5, 13, 9, 17}, {7, 18, 9, 20, 6, 21, 9, 23},
                    {6, 24, 9, 26, 2, 27, 9, 29}, {6, 30, 9, 34}, {7, 35, 9, 37, 2, 38, 9, 41},
                    {2, 10, 6, 12, 2, 13, 4, 16}, {2, 17, 4, 17, 2, 18, 6, 20}, {2, 21, 5, 26},
                    {2, 30, 5, 34, 2, 35, 6, 37}};

            // Count of rectangles per row, equal to subRegionData[i].length / 4.
            int[] subRegionNumInRegion = {1, 1, 3, 1, 1, 1, 1, 2, 1, 1, 1, 3, 3, 1, 1, 3, 2, 2, 2, 2, 1, 2, 2, 2, 1, 2};

            //Set up the neighbour
            int[][] neighbourIndexArray = {{-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {0, 2, 14}, {2, 11, 14, 15},
                    {3, 4, 5, 10, 12, 16, 15}, {11, 7, 13, 16, 20, 21}, {8, 7, 12}, {9, 2, 10, 15, 17, 18},
                    {14, 10, 11, 12, 16, 18, 19}, {11, 12, 15, 20}, {14, 18, 22, 23}, {15, 19, 23, 24, 17, 14},
                    {15, 20, 25, 24, 18}, {16, 21, 25, 19, 12}, {12, 20, 25}, {17, 23}, {18, 24, 17, 22}, {18, 19, 23},
                    {19, 20, 21}};

            // Number of neighbour entries per region. Rows that hold real indices have a count
            // equal to their list length, for example row 9 {0,2,14} gives 3. The first nine rows
            // hold only -1 and have a count of 0.
            int[] neighbourIndexNumArray = {0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 4, 7, 6, 3, 6, 7, 4, 4, 6, 5, 5, 3, 2, 4, 3, 3};

            // Per-region unlock number handed to the ExpansionRegion constructor.
            int[] unlockNum = {6, 5, 16, 6, 6, 6, 5, 15, 7, 10, 7, 12, 15, 11, 8, 12, 6, 12, 7, 13, 9, 15, 9, 6, 8, 10};

            // Every table is read with the same i, so each needs at least pointData.length
            // entries, or ArrayIndexOutOfBoundsException is thrown partway through and leaves a
            // partial list.
            for (int i = 0; i < pointData.length; i++) {
                // expansionArea must already be allocated here, which is why initialSetting fills
                // the grid before calling this method.
                ExpansionRegion expansionRegion = new ExpansionRegion(game, i, unlockNum[i], expansionArea);
                expansionRegion.setNeighbourIndex(neighbourIndexArray[i], neighbourIndexNumArray[i]);

                expansionRegion.addEdges(pointData[i], edgeNumInRegion[i]);
                expansionRegion.addSubRegions(subRegionData[i], subRegionNumInRegion[i]);

                expansionRegions.add(expansionRegion);
            }
            // Created only after the loop, so it receives the complete list.
            expansionRegionObject = new ExpansionRegionObject(game, expansionRegions);
        }
        else {
            // Rows 0 to 25 repeat the version 1 layout shifted by 15 in both coordinates; for
            // example {25,10,...} becomes {40,25,...}. Rows 26 to 47 add new regions, and rows 39
            // to 47 sit in second coordinates 4 to 17, apart from the rest.
            int[][] pointData = {{40, 25, 40, 28, N, 36, 28, 40, 28, E, 36, 25, 36, 28, S, 36, 25, 40, 25, W},

                    {40, 29, 40, 32, N, 37, 32, 40, 32, E, 37, 29, 37, 32, S, 37, 29, 40, 29, W},

                    {40, 33, 40, 35, N, 34, 35, 40, 35, E, 34, 31, 34, 35, S, 28, 31, 33, 31, E,
                            28, 29, 28, 31, S, 28, 29, 36, 29, W, 36, 29, 36, 32, N, 37, 33, 40, 33, W},

                    {40, 36, 40, 38, N, 34, 38, 40, 38, E, 34, 36, 34, 38, S, 34, 36, 40, 36, W},

                    {40, 39, 40, 41, N, 34, 41, 40, 41, E, 34, 39, 34, 41, S, 34, 39, 40, 39, W},

                    {40, 42, 40, 44, N, 34, 44, 40, 44, E, 34, 42, 34, 44, S, 34, 42, 40, 42, W},

                    {40, 45, 40, 48, N, 37, 48, 40, 48, E, 37, 45, 37, 48, S, 37, 45, 40, 45, W},

                    {40, 49, 40, 51, N, 34, 51, 40, 51, E, 34, 45, 34, 51, S, 34, 45, 36, 45, W,
                            36, 45, 36, 49, N, 36, 49, 40, 49, W},

                    {40, 52, 40, 56, N, 36, 56, 40, 56, E, 36, 52, 36, 56, S, 36, 52, 40, 52, W},

                    {35, 25, 35, 28, N, 28, 28, 35, 28, E, 28, 25, 28, 28, S, 28, 25, 35, 25, W},

                    {33, 32, 33, 35, N, 28, 35, 33, 35, E, 28, 32, 28, 35, S, 28, 32, 33, 32, W},

                    {33, 36, 33, 44, N, 28, 44, 33, 44, E, 28, 42, 28, 44, S, 28, 42, 31, 42, W,
                            31, 39, 31, 41, S, 28, 38, 31, 38, E, 28, 36, 28, 38, S, 28, 36, 33, 36, W},

                    {33, 45, 33, 51, N, 27, 51, 33, 51, E, 27, 52, 27, 56, N, 25, 56, 27, 56, E,
                            25, 49, 25, 56, S, 25, 49, 30, 49, W, 31, 45, 31, 48, S, 31, 45, 33, 45, W},

                    {35, 52, 35, 56, N, 28, 56, 35, 56, E, 28, 52, 28, 56, S, 28, 52, 35, 52, W},

                    {27, 25, 27, 33, N, 25, 33, 27, 33, E, 25, 25, 25, 33, S, 25, 25, 27, 25, W},

                    {27, 34, 27, 38, N, 27, 39, 30, 39, W, 30, 39, 30, 41, N, 28, 41, 30, 41, E,
                            27, 41, 27, 45, N, 25, 45, 27, 45, E, 25, 34, 25, 45, S, 25, 34, 27, 34, W},

                    {30, 45, 30, 48, N, 25, 48, 30, 48, E, 25, 46, 25, 48, S, 25, 46, 28, 46, W,
                            28, 45, 28, 46, S, 28, 45, 30, 45, W},

                    {24, 25, 24, 32, N, 20, 32, 24, 32, E, 20, 28, 20, 32, S, 20, 28, 21, 28, W,
                            22, 25, 22, 27, S, 22, 25, 24, 25, W},

                    {24, 33, 24, 38, N, 21, 38, 24, 38, E, 21, 36, 21, 38, S, 21, 36, 22, 36, W,
                            22, 33, 22, 35, S, 22, 33, 24, 33, W},

                    {24, 39, 24, 44, N, 17, 44, 24, 44, E, 17, 42, 17, 44, S, 17, 42, 20, 42, W,
                            21, 39, 21, 41, S, 21, 39, 24, 39, W},

                    {24, 45, 24, 49, N, 21, 49, 24, 49, E, 21, 45, 21, 49, S, 21, 45, 24, 45, W},

                    {24, 50, 24, 56, N, 17, 56, 24, 56, E, 17, 53, 17, 56, S, 17, 53, 21, 53, W,
                            22, 50, 22, 52, S, 22, 50, 24, 50, W},

                    {21, 25, 21, 27, N, 20, 27, 21, 27, E, 19, 28, 19, 31, N, 17, 31, 19, 31, E,
                            17, 25, 17, 31, S, 17, 25, 21, 25, W},

                    {21, 33, 21, 35, N, 17, 35, 21, 35, E, 17, 32, 17, 35, S, 17, 32, 19, 32, W,
                            19, 32, 19, 33, N, 19, 33, 21, 33, W},

                    {20, 36, 20, 41, N, 17, 41, 20, 41, E, 17, 36, 17, 41, S, 17, 36, 20, 36, W},

                    {20, 45, 20, 49, N, 20, 50, 21, 50, W, 21, 50, 21, 52, N, 17, 52, 21, 52, E,
                            17, 45, 17, 52, S, 17, 45, 20, 45, W},

                    {16, 25, 16, 31, N, 14, 31, 16, 31, E, 14, 28, 14, 31, S, 10, 27, 13, 27, E,
                            10, 25, 10, 27, S, 10, 25, 16, 25, W},

                    {16, 32, 16, 37, N, 14, 37, 16, 37, E, 14, 37, 14, 37, S, 8, 36, 13, 36, E,
                            8, 33, 8, 36, S, 8, 33, 12, 33, W, 13, 32, 13, 32, S, 13, 32, 16, 32, W},

                    {16, 38, 16, 46, N, 13, 46, 16, 46, E, 13, 46, 13, 46, S, 10, 45, 12, 45, E,
                            10, 42, 10, 45, S, 10, 42, 13, 42, W, 14, 38, 14, 41, S, 14, 38, 16, 38, W},

                    {16, 47, 16, 56, N, 10, 56, 16, 56, E, 10, 52, 10, 56, S, 10, 52, 13, 52, W,
                            13, 47, 13, 51, S, 13, 47, 16, 47, W},

                    {9, 25, 9, 27, N, 10, 28, 13, 28, W, 13, 28, 13, 31, N, 13, 31, 13, 31, E,
                            12, 32, 12, 32, N, 8, 32, 12, 32, E, 8, 25, 8, 32, S, 8, 25, 9, 25, W},

                    {13, 37, 13, 41, N, 10, 41, 13, 41, E, 10, 37, 10, 41, S, 10, 37, 13, 37, W},

                    {12, 46, 12, 51, N, 8, 51, 12, 51, E, 8, 46, 8, 51, S, 8, 46, 12, 46, W},

                    {9, 52, 9, 56, N, 4, 56, 9, 56, E, 4, 52, 4, 56, S, 4, 52, 9, 52, W},

                    {7, 25, 7, 29, N, 2, 29, 7, 29, E, 2, 25, 2, 29, S, 2, 25, 7, 25, W},

                    {7, 30, 7, 34, N, 2, 34, 7, 34, E, 2, 30, 2, 34, S, 2, 30, 7, 30, W},

                    {7, 35, 7, 36, N, 8, 37, 9, 37, W, 9, 37, 9, 42, N, 2, 42, 9, 42, E,
                            2, 35, 2, 42, S, 2, 35, 7, 35, W},

                    {9, 43, 9, 45, N, 2, 45, 9, 45, E, 2, 43, 2, 45, S, 2, 43, 9, 43, W},

                    {7, 46, 7, 51, N, 4, 51, 7, 51, E, 3, 52, 3, 56, N, 2, 56, 3, 56, E,
                            2, 46, 2, 56, S, 2, 46, 7, 46, W},

                    {37, 4, 37, 7, N, 35, 7, 37, 7, E, 35, 4, 35, 7, S, 35, 4, 37, 4, W},

                    {37, 8, 37, 11, N, 35, 11, 37, 11, E, 35, 8, 35, 11, S, 35, 8, 37, 8, W},

                    {37, 12, 37, 17, N, 33, 17, 37, 17, E, 33, 14, 33, 17, S, 33, 14, 33, 14, W,
                            34, 12, 34, 13, S, 34, 12, 37, 12, W},

                    {34, 4, 34, 7, N, 28, 7, 34, 7, E, 28, 4, 28, 7, S, 28, 4, 34, 4, W},

                    {34, 8, 34, 11, N, 34, 11, 34, 11, E, 33, 12, 33, 13, N, 31, 13, 33, 13, E,
                            31, 8, 31, 13, S, 31, 8, 34, 8, W},

                    {32, 14, 32, 17, N, 28, 17, 32, 17, E, 28, 14, 28, 17, S, 28, 14, 32, 14, W},

                    {30, 8, 30, 13, N, 28, 13, 30, 13, E, 28, 8, 28, 13, S, 28, 8, 30, 8, W},

                    {27, 4, 27, 11, N, 24, 11, 27, 11, E, 24, 4, 24, 11, S, 24, 4, 27, 4, W},

                    {27, 12, 27, 17, N, 24, 17, 27, 17, E, 24, 12, 24, 17, S, 24, 12, 27, 12, W}};

            // 48 entries; the first 26 equal the version 1 counts.
            int[] edgeNumInRegion = {4, 4, 8, 4, 4, 4, 4, 6, 4, 4, 4, 8, 8, 4, 4, 8, 6, 6, 6, 6, 4, 6, 6, 6, 4, 6,
                                    6, 8, 8, 6, 8, 4, 4, 4, 4, 4, 6, 4, 6, 4, 4, 6, 4, 6, 4, 4, 4, 4};


            // Same four-int rectangle format; the first 26 rows are the version 1 rectangles
            // shifted by 15.
            int[][] subRegionData = {{36, 25, 40, 28}, {37, 29, 40, 32}, {28, 29, 33, 31, 34, 29, 36, 35, 37, 33, 40, 35},
                    {34, 36, 40, 38}, {34, 39, 40, 41}, {34, 42, 40, 44}, {37, 45, 40, 48},
                    {34, 45, 36, 48, 34, 49, 40, 51}, {36, 52, 40, 56}, {28, 25, 35, 28}, {28, 32, 33, 35},
                    {28, 36, 33, 38, 31, 39, 33, 41, 28, 42, 33, 44}, {31, 45, 33, 48, 25, 49, 33, 51, 25, 52, 27, 56},
                    {28, 52, 35, 56}, {25, 25, 27, 33}, {25, 34, 27, 38, 25, 39, 30, 41, 25, 42, 27, 45},
                    {28, 45, 30, 45, 25, 46, 30, 48}, {22, 25, 24, 27, 20, 28, 24, 32},
                    {22, 33, 24, 35, 21, 36, 24, 38}, {21, 39, 24, 41, 17, 42, 24, 44}, {21, 45, 24, 49},
                    {22, 50, 24, 52, 17, 53, 24, 56}, {17, 25, 21, 27, 17, 28, 19, 31},
                    {17, 32, 19, 32, 17, 33, 21, 35}, {17, 36, 20, 41}, {17, 45, 20, 49, 17, 50, 21, 52},
                    {10, 25, 16, 27, 14, 28, 16, 31}, {13, 32, 16, 32, 8, 33, 16, 36, 14, 37, 16, 37},
                    {14, 38, 16, 41, 10, 42, 16, 45, 13, 46, 16, 46}, {13, 47, 16, 51, 10, 52, 16, 56},
                    {8, 25, 9, 27, 8, 28, 13, 31, 8, 32, 12, 32}, {10, 37, 13, 41}, {8, 46, 12, 51}, {4, 52, 9, 56},
                    {2, 25, 7, 29}, {2, 30, 7, 34}, {2, 35, 7, 36, 2, 37, 9, 42}, {2, 43, 9, 45},
                    {2, 46, 7, 51, 2, 52, 3, 56}, {35, 4, 37, 7}, {35, 8, 37, 11}, {34, 12, 37, 13, 33, 14, 37, 17},
                    {28, 4, 34, 7}, {31, 8, 34, 11, 31, 12, 33, 13}, {28, 14, 32, 17}, {28, 8, 30, 13}, {24, 4, 27, 11},
                    {24, 12, 27, 17}};

            // 48 entries, one rectangle count per region.
            int[] subRegionNumInRegion = {1, 1, 3, 1, 1, 1, 1, 2, 1, 1, 1, 3, 3, 1, 1, 3, 2, 2, 2, 2, 1, 2, 2, 2, 1, 2, 2, 3, 3, 2, 3, 1, 1, 1, 1, 1, 2, 1, 2,
                                            1, 1, 2, 1, 2, 1, 1, 1, 1};

            //Set up the neighbour
            int[][] neighbourIndexArray = {{-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {0, 2, 14}, {2, 11, 14, 15},
                    {3, 4, 5, 10, 12, 16, 15}, {11, 7, 13, 16, 20, 21}, {8, 7, 12}, {9, 2, 10, 15, 17, 18},
                    {14, 10, 11, 12, 16, 18, 19}, {11, 12, 15, 20}, {14, 18, 22, 23}, {15, 19, 23, 24, 17, 14},
                    {15, 20, 25, 24, 18, 28}, {16, 21, 25, 19, 12}, {12, 20, 25, 29}, {17, 23, 26},
                    {18, 24, 17, 22, 27}, {18, 19, 23, 27, 28}, {19, 20, 21, 28, 29}, {22, 27, 30},
                    {26, 23, 24, 28, 31, 35, 36, 30}, {27, 24, 19, 25, 29, 32, 37, 31, 36}, {28, 25, 21, 32, 33},
                    {26, 27, 34, 35}, {27, 28, 36}, {28, 29, 33, 38, 37}, {32, 29, 38}, {30, 27, 35}, {30, 27, 36, 34},
                    {35, 27, 31, 37, 28}, {36, 28, 32, 38}, {37, 32, 33}, {-1}, {-1}, {-1}, {39, 43, 45, 46},
                    {40, 41, 44, 45, 42}, {43, 41, 45}, {42, 43, 44, 46, 47}, {42, 45, 47}, {46, 45, 44}};

            // Row 28 lists 9 neighbours and row 27 lists 8. Rows 39 to 41 hold -1 with a count of
            // 0, and rows 42 to 47 refer only to indices 39 to 47, so that group never links to
            // regions 0 to 38.
            int[] neighbourIndexNumArray = {0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 4, 7, 6, 3, 6, 7, 4, 4, 6, 6, 5, 4, 3, 5, 5, 5, 3, 8,
                    9, 5, 4, 3, 5, 3, 3, 4, 5, 4, 3, 0, 0, 0, 4, 5, 3, 5, 3, 3};

            // 48 unlock numbers, read by index like the other tables.
            int[] unlockNum = {6, 5, 16, 6, 6, 6, 5, 15, 7, 10, 7, 12, 15, 11, 8, 12, 6, 12, 7, 13, 9, 15, 9, 6, 8, 10, 15, 15, 18, 24,
                                15, 8, 12, 12, 12, 12, 24, 10, 19, 15, 15, 34, 34, 22, 29, 22, 39, 29};

            // Same build sequence as the version 1 branch, applied to the 48-row tables.
            for (int i = 0; i < pointData.length; i++) {
                ExpansionRegion expansionRegion = new ExpansionRegion(game, i, unlockNum[i], expansionArea);
                expansionRegion.setNeighbourIndex(neighbourIndexArray[i], neighbourIndexNumArray[i]);

                expansionRegion.addEdges(pointData[i], edgeNumInRegion[i]);
                expansionRegion.addSubRegions(subRegionData[i], subRegionNumInRegion[i]);

                expansionRegions.add(expansionRegion);
            }
            // Receives all 48 regions once the loop finishes.
            expansionRegionObject = new ExpansionRegionObject(game, expansionRegions);
        }
    }

    /**
     * Null until initialSetting has run.
     */
    public ExpansionRegionObject getExpansionRegionObject(){
        return expansionRegionObject;
    }

    /**
     * Returns the smallest getUnlockPartsNum among regions that are still locked and for which
     * isRegionConnectFarm, given the whole list, returns true. With such regions at 6, 5 and 16
     * the result is 5. It returns 0 when the list is empty or nothing qualifies, and a qualifying
     * region whose count is 0 also produces 0.
     */
    public int getLeastExpansionItemNeed(){
        if(expansionRegions.size() > 0){
            int minNum = Integer.MAX_VALUE;

            for(ExpansionRegion expansionRegion: expansionRegions){
                if(expansionRegion.isRegionConnectFarm(expansionRegions)){
                    if(!expansionRegion.isUnlocked()){
                        if(expansionRegion.getUnlockPartsNum() < minNum){
                            minNum = expansionRegion.getUnlockPartsNum();
                        }
                    }
                }

            }

            // minNum stays at Integer.MAX_VALUE only if no region passed both checks, and that
            // case falls through to 0.
            if(minNum < Integer.MAX_VALUE){
                return minNum;
            }
        }

        return 0;
    }

    /**
     * Each call replaces the grid and then adds another full set of regions to expansionRegions,
     * which is created only in the constructor.
     */
    public void initialSetting(){
        //Initial the area
        expansionArea = new ExpansionGrid[GameSetting.worldRowNum +2][GameSetting.worldColumnNum +2];
        // The width is read from row 0, and every row has the same length because the array is
        // rectangular.
        for(int i = 0; i < expansionArea.length; i++){
            for(int j = 0; j < expansionArea[0].length; j++){
                expansionArea[i][j] = new ExpansionGrid();
            }
        }

        // Must follow grid allocation, because each ExpansionRegion constructor is handed
        // expansionArea.
        setupExpanesionRegion();

    }

    /**
     * expandUnlock needs at least as many entries as there are regions (26 or 48), or the loop
     * throws ArrayIndexOutOfBoundsException. All cell flags are cleared before any region runs, so
     * each call starts from an all-false grid.
     */
    public void setBoundingEdge(boolean[] expandUnlock){

        for(int i = 0; i < expansionArea.length; i++){
            for(int j = 0; j < expansionArea[0].length; j++){
                expansionArea[i][j].hasAddStoneToWorld = false;
                expansionArea[i][j].isEdgeGrid = false;
            }
        }

        // Tracks list position, which equals the region's table index i.
        int index = 0;
        for(ExpansionRegion expansionRegion: expansionRegions){
            // Sets each region's unlock state to exactly expandUnlock[index].
            if(!expandUnlock[index]) {
                expansionRegion.setIsUnlock(false);
            }
            else{
                expansionRegion.setIsUnlock(true);
            }

            // For each region the order is unlock state, then resetData, then
            // addBoundingStoneToWorld. Regions run one after another in list order on the shared
            // grid, so cell flags set while an earlier region runs are already in place when later
            // ones run.
            expansionRegion.resetData();

            expansionRegion.addBoundingStoneToWorld();

            index++;
        }
    }
}
