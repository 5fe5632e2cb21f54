/*
 * Models one expansion area of the farm map as a set of inclusive tile rectangles (sub-regions)
 * plus boundary lines (edges) that carry stone objects. While the region is locked,
 * addBoundingStoneToWorld places the edge stones, skins the covered tiles and marks them occupied.
 * unlock removes the stones and restores the tiles, then asks every region to place its stones
 * again. Because of that second pass, a border shared with a still-locked region keeps a stone.
 * Edges and sub-regions must be added before stones are placed, and only addEdges creates the
 * stone objects. The ExpansionGrid array records which border cells currently hold a stone.
 */
package com.mitetro.game.world.expansion;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectSprite;
import com.mitetro.game.world.worldObject.obstacle.BoundingStone;
import com.mitetro.game.world.worldObject.obstacle.Obstacle;

import java.util.LinkedList;

public class ExpansionRegion {
    private MedievalFarmGame game;
    private int regionIndex;
    private boolean isUnlocked = false;

    private int unlockPartsNum = 0;

    /**
     * Indices into the region list passed to canUnlock and isRegionConnectFarm; only the first
     * neighbourNum entries are read.
     */
    private int[] neighbourIndex;
    private int neighbourNum = 0;
    private int regionId;

    private TextureRegion overlay;

    private LinkedList<Edge> edges;
    private LinkedList<SubRegion> subRegions;
    /**
     * Grid of border cells indexed at tile row plus one and tile column plus one, so a neighbour
     * lookup one step before row or column 0 lands on index 0 instead of going negative.
     */
    private ExpansionManager.ExpansionGrid[][] expansionArea;

    public ExpansionRegion(MedievalFarmGame game, int regionIndex, int unlockPartsNum, ExpansionManager.ExpansionGrid[][] area) {
        this.game = game;
        this.regionIndex = regionIndex;
        this.unlockPartsNum = unlockPartsNum;
        this.expansionArea = area;

        // Index 3 gives id 903; this id is what gets reported when the region is unlocked.
        this.regionId = regionIndex + 900;   // 900開始

        edges = new LinkedList<Edge>();
        subRegions = new LinkedList<SubRegion>();

        // Loaded once and drawn on every sub-region tile by drawOverlay.
        overlay = game.getGraphicManager()
                      .getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.OVERLAY)
                      .findRegion("environment-square4");
    }

    // 建立禺數據
    private static class Edge {
        /**
         * One stone slot per tile along the edge, filled in order by addBoundingStone; slots stay
         * null until setPhysicalEdges runs.
         */
        private WorldObject[] boundingStones;
        private int[] pointsValue;  // int[5]  0~3 => row, col  4 => 擺放的角度
        private int size = 0;
        /**
         * Per-slot flag telling whether that stone is currently in the world; unlock and resetData
         * clear it.
         */
        private boolean[] stoneHasAddToWorld;

        public Edge(int r1, int c1, int r2, int c2, int angle) {
            pointsValue = new int[5];
            pointsValue[0] = r1;
            pointsValue[1] = c1;
            pointsValue[2] = r2;
            pointsValue[3] = c2;
            pointsValue[4] = angle;

            // A horizontal edge needs one stone per column, so (5,3)-(5,7) gives 5 slots; a
            // vertical edge needs one per row. Both cases expect the second point not to come
            // before the first.
            if (pointsValue[0] == pointsValue[2]) {  // 平躺
                boundingStones = new WorldObject[pointsValue[3] - pointsValue[1] + 1];
            } else {
                boundingStones = new WorldObject[pointsValue[2] - pointsValue[0] + 1];
            }

            stoneHasAddToWorld = new boolean[boundingStones.length];
            for (int i = 0; i < stoneHasAddToWorld.length; i++) {
                stoneHasAddToWorld[i] = false;
            }
        }

        /**
         * There is no bounds check: filling past the slot count throws
         * ArrayIndexOutOfBoundsException, so each edge can take exactly one pass of
         * setPhysicalEdges.
         */
        public void addBoundingStone(WorldObject boundingStone) {
            boundingStones[size] = boundingStone;
            size ++;
        }
        public WorldObject[] getBoundingStones() {
            return boundingStones;
        }
        public int[] getPointsValue() {
            return pointsValue;
        }
        public boolean[] getStoneHasAddToWorld() {
            return stoneHasAddToWorld;
        }
    }

    // 建立圖格數據
    private static class SubRegion {
        private int[] pointsValue;  // int[4]  0~3 => row, col
        /**
         * Corners are inclusive, with r1<=r2 and c1<=c2 expected, since every loop over a
         * sub-region counts upward; (r1,c1) is the tile read by getReionSimpleRow and
         * getReionSimpleColumn.
         */
        public SubRegion(int r1, int c1, int r2, int c2) {
            pointsValue = new int[4];
            pointsValue[0] = r1;
            pointsValue[1] = c1;
            pointsValue[2] = r2;
            pointsValue[3] = c2;
        }
        public int[] getPointsValue() {
            return pointsValue;
        }
    }

    /**
     * Builds one stone obstacle from a single 143x92 sprite occupying one grid cell, with its
     * pivot at the given world position; the stone is not added to the world here.
     */
    private BoundingStone createBoundingStone(int poX, int poY) {
        BoundingStone boundingStone = new BoundingStone(game);

        Sprite[] skins = new Sprite[]{
            game.getGraphicManager()
                .getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A)
                .createSprite("environment-stone-b")
        };
        skins[0].setSize(143, 92);

        int[][] grids = new int[][]{
            new int[]{0,0}
        };

        boundingStone.setWorldObjectGraphicPart(new WorldObjectSprite(skins, grids, 1, 1));
        boundingStone.setPivotXY(poX, poY);
        return boundingStone;
    }

    // 把資料設進物件
    private void setPhysicalEdges() {
        // Creates the stone objects for every edge in the list, shifting each stone off its tile
        // position according to the edge angle and lifting it by 48.
        Tile[][] map = game.getWorldManager().getWorld().getTiles();
        for (Edge edge : edges) {
            int[] v = edge.getPointsValue();
            int offsetY = 0;
            int offsetX = 0;

            // The angle picks a half-tile shift: 0 gives (-48,+24), 1 gives (+48,+24), 2 gives
            // (+48,-24), and any other value gives (-48,-24). With the extra 48, a tile at
            // (100,200) with angle 0 yields a pivot of (52,272).
            if (v[4] == 0) { offsetY = 24; offsetX = -48; }
            else if (v[4] == 1) { offsetY = 24; offsetX = 48;
            } else if (v[4] == 2) { offsetY = -24; offsetX = 48;
            } else {
                offsetY = -24; offsetX = -48;
            }

            if (v[0] == v[2]) {  // 平躺
                for (int i = v[1]; i <= v[3]; i++) {
                    edge.addBoundingStone(createBoundingStone(map[v[0]][i].getPoX() + offsetX,
                        map[v[0]][i].getPoY() + 48 + offsetY));
                }
            } else {
                for (int i = v[0]; i <= v[2]; i++) {
                    edge.addBoundingStone(createBoundingStone(map[i][v[1]].getPoX() + offsetX,
                        map[i][v[1]].getPoY() + 48 + offsetY));
                }
            }
        }
    }


    /**
     * Does nothing once the region is unlocked. Stones already flagged as placed are skipped, so
     * this can run repeatedly without adding a stone twice.
     */
    public void addBoundingStoneToWorld() {
        if (isUnlocked) return;
        for (Edge edge : edges) {
            ExpansionManager.ExpansionGrid subGrid1, subGrid2;
            WorldObject stone;
            int[] v = edge.getPointsValue();

            int rOffset = 0;
            int cOffset = 0;

            // The angle selects which neighbouring border cell to check: 0 is the next row, 1 the
            // next column, 2 the previous row, and any other value the previous column.
            if (v[4] == 0) { rOffset = 1; cOffset = 0;
            } else if (v[4] == 1) { rOffset = 0; cOffset = 1;
            } else if (v[4] == 2) { rOffset = -1;cOffset = 0;
            } else { rOffset = 0; cOffset = -1; }

            if (v[0] == v[2]) {  // 平躺
                int stoneIndex = 0;
                for (int i = v[1]; i <= v[3]; i++) {
                    if (!edge.getStoneHasAddToWorld()[stoneIndex]) {
                        // subGrid1 is this stone's own cell and subGrid2 is the adjacent cell on
                        // the angle side, both shifted by one into grid coordinates.
                        subGrid1 = expansionArea[v[0]+1][i+1];
                        subGrid2 = expansionArea[v[0]+1+rOffset][i+1+cOffset];
                        stone = edge.getBoundingStones()[stoneIndex];
                        // If the adjacent cell already shows a stone, for example from a matching
                        // edge of another locked region, this stone is held back and its cell
                        // flagged as empty, so the shared border shows one stone. It is retried
                        // the next time this method runs.
                        if (!subGrid2.hasAddStoneToWorld && stone != null) {
                            game.getWorldManager().getWorld().addWorldObject(stone, 1, false);
                            subGrid1.hasAddStoneToWorld = true;
                            edge.getStoneHasAddToWorld()[stoneIndex] = true;
                        } else {
                            subGrid1.hasAddStoneToWorld = false;
                        }
                    }
                    stoneIndex ++;
                }
            } else { // 直立
                int stoneIndex = 0;
                for (int i = v[0]; i <= v[2]; i++) {
                    if (!edge.getStoneHasAddToWorld()[stoneIndex]) {
                        // Same test as the horizontal branch, walking the rows at a fixed column.
                        subGrid1 = expansionArea[i+1][v[1]+1];
                        subGrid2 = expansionArea[i+1+rOffset][v[1]+1+cOffset];
                        stone = edge.getBoundingStones()[stoneIndex];

                        if (!subGrid2.hasAddStoneToWorld && stone != null) {
                            game.getWorldManager().getWorld().addWorldObject(stone, 1, false);
                            subGrid1.hasAddStoneToWorld = true;
                            edge.getStoneHasAddToWorld()[stoneIndex] = true;
                        } else {
                            subGrid1.hasAddStoneToWorld = false;
                        }
                    }
                    stoneIndex ++;
                }
            }
        }

        TextureAtlas.AtlasRegion expansionGrid = game.getGraphicManager()
                                  .getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_D)
                                  .findRegion("expansionGrid");

        Tile[][] worldTiles = game.getWorldManager().getWorld().getTiles();
        int[] v;
        for (SubRegion edge : subRegions) {
            v = edge.getPointsValue();
            for (int r = v[0]; r <= v[2]; r++) {
                for (int c = v[1]; c <= v[3]; c++) {
                    // Obstacles on locked tiles become non-removable, and empty tiles are marked
                    // not empty. unlock undoes both by checking whether the tile holds an object.
                    if (worldTiles[r][c].getWorldObject() != null && worldTiles[r][c].getWorldObject() instanceof Obstacle) {
                        ((Obstacle)worldTiles[r][c].getWorldObject()).setIsRemovable(false);
                    } else if (worldTiles[r][c].isEmpty()) {
                        worldTiles[r][c].setIsEmpty(false);
                    }
                    // Skin layer 0 shows the expansion grid; unlock and resetData set it back to
                    // null.
                    worldTiles[r][c].setSkin(0, expansionGrid);
                }
            }
        }
    }

    /**
     * Adds an edge without creating stones. Its slots stay null, and null stones are skipped by
     * addBoundingStoneToWorld until setPhysicalEdges runs through addEdges.
     */
    public void addEdge(int r1, int c1, int r2, int c2, int angle) {
        edges.add(new Edge(r1, c1, r2, c2, angle));
    }

    /**
     * points holds 5 ints per edge (r1,c1,r2,c2,angle), so size 2 reads points[0..9].
     * setPhysicalEdges then runs over the whole edge list, including edges added earlier.
     */
    public void addEdges(int[] points, int size) {
        for (int i = 0; i < size; i++) {
            edges.add(new Edge(points[i*5], points[i*5+1], points[i*5+2], points[i*5+3], points[i*5+4]));
        }
        setPhysicalEdges();
    }

    public void addSubRegion(int r1, int c1, int r2, int c2) {
        subRegions.add(new SubRegion(r1, c1, r2, c2));
    }

    /**
     * points holds 4 ints per sub-region (r1,c1,r2,c2), so size 3 reads points[0..11].
     */
    public void addSubRegions(int[] points, int size) {
        for (int i = 0; i < size; i++) {
            subRegions.add(new SubRegion(points[i*4], points[i*4+1], points[i*4+2], points[i*4+3]));
        }
    }

    /**
     * A region with no neighbours can always be unlocked; otherwise at least one listed neighbour
     * must already be unlocked. isRegionConnectFarm applies the same rule.
     */
    public boolean canUnlock(LinkedList<ExpansionRegion> expansionRegions) {
        if (neighbourNum == 0) {
            return true;
        }

        for (int i = 0; i < neighbourNum; i++) {
            if (expansionRegions.get(neighbourIndex[i]).isUnlocked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns this region when the tile lies inside any sub-region, bounds inclusive, and null
     * when the region is unlocked or the tile is outside. Only row and col are tested.
     */
    public ExpansionRegion detectTouch(int worldX, int worldY, int row, int col) {
        if (isUnlocked) return null;

        int[] v;
        for (SubRegion subRegion : subRegions) {
            v = subRegion.getPointsValue();
            if (row >= v[0] && row <= v[2] && col >= v[1] && col <= v[3]) {
                return this;
            }
        }
        return null;
    }

    public void drawOverlay(Batch spriteBatch) {
        // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        spriteBatch.setBlendFunction(770, 771);
        // Alpha 0.6 draws the overlay translucent on every tile of every sub-region.
        spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.6f);

        int[] v;
        Tile[][] polygon = game.getWorldManager().getWorld().getTiles();
        for (SubRegion subRegion : subRegions) {
            v = subRegion.getPointsValue();
            for (int r = v[0]; r <= v[2]; r++) {
                for (int c = v[1]; c <= v[3]; c++) {
                    spriteBatch.draw(overlay, polygon[r][c].getPoX(), polygon[r][c].getPoY());
                }
            }
        }

        // GL_ONE, GL_ONE_MINUS_SRC_ALPHA
        spriteBatch.setBlendFunction(1, 771);
        // Blend function and colour are restored afterwards because later draws on the same batch
        // expect GL_ONE source blending and white.
        spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    public int getRegionId() {
        return regionId;
    }
    public int getRegionIndex() {
        return regionIndex;
    }
    public int getReionSimpleColumn() {
        // Top-left column of the first sub-region, or 0 when there are none; callers use it as a
        // representative tile for positioning.
        return subRegions.size() > 0 ? subRegions.getFirst().getPointsValue()[1] : 0;
    }
    public int getReionSimpleRow() {
        return subRegions.size() > 0 ? subRegions.getFirst().getPointsValue()[0] : 0;
    }

    public int getUnlockPartsNum() {
        return unlockPartsNum;
    }

    public boolean isRegionConnectFarm(LinkedList<ExpansionRegion> expansionRegions) {
        if (neighbourNum == 0) {
            return true;
        }

        for (int i = 0; i < neighbourNum; i++) {
            if (expansionRegions.get(neighbourIndex[i]).isUnlocked()) {
                return true;
            }
        }
        return false;
    }
    public boolean isUnlocked() {
        return isUnlocked;
    }

    /**
     * Clears every stone's placed flag and the layer-0 skins of the sub-region tiles. World
     * objects, tile emptiness and the grid cell flags are left as they are.
     */
    public void resetData() {
        int[] v;
        for (Edge edge : edges) {
            v = edge.getPointsValue();

            if (v[0] == v[2]) {  // 平躺
                for (int i = v[1]; i <= v[3]; i++) {
                    // Maps the tile position to its slot, so columns 3..7 become slots 0..4.
                    int index = i - v[1];
                    edge.getStoneHasAddToWorld()[index] = false;
                }
            } else {
                for (int i = v[0]; i <= v[2]; i++) {
                    int index = i - v[0];
                    edge.getStoneHasAddToWorld()[index] = false;
                }
            }
        }

        Tile[][] worldTiles = game.getWorldManager().getWorld().getTiles();
        for (SubRegion edge : subRegions) {
            v = edge.getPointsValue();
            for (int r = v[0]; r <= v[2]; r++) {
                for (int c = v[1]; c <= v[3]; c++) {
                    worldTiles[r][c].setSkin(0, null);
                }
            }
        }
    }

    public void setIsUnlock(boolean isUnlocked) {
        this.isUnlocked = isUnlocked;
    }

    /**
     * Keeps the caller's array; size is how many leading entries count as neighbours.
     */
    public void setNeighbourIndex(int[] neighbours, int size) {
        this.neighbourIndex = neighbours;
        this.neighbourNum = size;
    }

    public void unlock(LinkedList<ExpansionRegion> expansionRegions) {
        // Set first so that this region's own addBoundingStoneToWorld call at the end returns at
        // once and its stones are not put back.
        this.isUnlocked = true;

        WorldObject stone;
        ExpansionManager.ExpansionGrid subGrid1;
        int[] v;
        for (Edge edge : edges) {
            v = edge.getPointsValue();

            if (v[0] == v[2]) {  // 平躺
                int stoneIndex = 0;
                for (int i = v[1]; i <= v[3]; i++) {
                    // Only stones this region placed are removed, but the cell flag is cleared at
                    // every position so neighbours that were held back can place their stone.
                    subGrid1 = expansionArea[v[0]+1][i+1];
                    stone = edge.getBoundingStones()[stoneIndex];
                    if (edge.getStoneHasAddToWorld()[stoneIndex] && stone != null) {
                        game.getWorldManager().getWorld().removeWorldObject(stone, 1, false);
                        edge.getStoneHasAddToWorld()[stoneIndex] = false;
                    }
                    subGrid1.hasAddStoneToWorld = false;
                    stoneIndex ++;
                }
            } else { // 直立
                int stoneIndex = 0;
                for (int i = v[0]; i <= v[2]; i++) {
                    subGrid1 = expansionArea[i+1][v[1]+1];
                    stone = edge.getBoundingStones()[stoneIndex];
                    if (edge.getStoneHasAddToWorld()[stoneIndex] && stone != null) {
                        game.getWorldManager().getWorld().removeWorldObject(stone, 1, false);
                        edge.getStoneHasAddToWorld()[stoneIndex] = false;
                    }
                    subGrid1.hasAddStoneToWorld = false;
                    stoneIndex ++;
                }
            }
        }

        Tile[][] worldTiles = game.getWorldManager().getWorld().getTiles();
        for (SubRegion edge : subRegions) {
            v = edge.getPointsValue();
            for (int r = v[0]; r <= v[2]; r++) {
                for (int c = v[1]; c <= v[3]; c++) {
                    // Tiles with no object become empty again and obstacles removable, undoing the
                    // lock step in addBoundingStoneToWorld.
                    if (worldTiles[r][c].getWorldObject() == null) {
                        worldTiles[r][c].setIsEmpty(true);
                    } else if (worldTiles[r][c].getWorldObject() instanceof Obstacle) {
                        ((Obstacle)worldTiles[r][c].getWorldObject()).setIsRemovable(true);
                    }
                    worldTiles[r][c].setSkin(0, null);
                }
            }
        }

        // Every other locked region runs placement again, and stones it held back because of this
        // region's flagged cells now appear on the shared border.
        for (ExpansionRegion region : expansionRegions) {
            region.addBoundingStoneToWorld();
        }
    }

}
