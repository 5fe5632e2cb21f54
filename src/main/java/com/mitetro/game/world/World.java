package com.mitetro.game.world;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.pool.GenericObjectHolderList;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.InsertionSort;
import com.mitetro.game.tool.MergeSort;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.effectTool.WorldEffectTool;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdRestArea;

import java.lang.reflect.Array;
import java.util.LinkedList;

/*
 * The game world: holds the world levels, the tiles and the base/background images.
 */
public class World extends Actor implements WorldInterface{
	// Level indices
	public static final int WORLDLEVEL_ONE = 0;
	public static final int WORLDLEVEL_TWO = 1;
	public static final int WORLDLEVEL_THREE = 2;	
	
	// levels of World
	private WorldLevel[] worldLevels;
	
	// tiles in world
	private Tile[][] tiles;
	
	// 世界参数
	// World param :
	private int worldRowNum;
	private int worldColumnNum;
	private int worlLowerPointX;
	private int worldLowerPointY;
	private int[] xy;
	
	// World Background image
	private TextureRegion worldBaseImg;	
	private int[][][] worldBaseImgLoc;
	private int[][] worldBaseImgUnderView;
	
	// world bounadry image
	private LinkedList<Sprite> backgroundImgs;
	private Sprite[] backgroundImgsUnderView;
	private int backgroundImgSizeUnderView;
	
	
	// Game refer
	private MedievalFarmGame game;
	
	// debug render
	private ShapeRenderer debugRenderer;
	
	
	// Relative  Class Ref;
	private WorldEffectTool worldEffectTool;
	
	// 世界Object属性
	private WorldObjectReferenceHolder worldObjectReferenceHolder;
	private LinkedList<WorldObject> markedHelpPlants;
	
	// Sorting
	private MergeSort mergeSort;
	private InsertionSort insertionSort;
	
	
	// Special object in world
	private boolean hasMine = false;
	private boolean hasPier = false;
	private boolean hasFishPondPier = false;
	private boolean diamondMine = false;
	
	
	public World(MedievalFarmGame game, WorldEffectTool worldEffectTool, int worldRowNum, int worldColumnNum, int worlLowerPointX, int worldLowerPointY){
		this.game = game;
		this.worldEffectTool = worldEffectTool;

		
		this.worldRowNum = worldRowNum;
		this.worldColumnNum = worldColumnNum;
		this.worlLowerPointX = worlLowerPointX;
		this.worldLowerPointY = worldLowerPointY;	

		worldObjectReferenceHolder = new WorldObjectReferenceHolder();
		markedHelpPlants = new LinkedList<WorldObject>();
		
		
		// init Sorting objects (for merge sort world object)
		mergeSort = new MergeSort(50 * 68);
		insertionSort = new InsertionSort();
		
		// initial all Levels
		worldLevels = new WorldLevel[3];
		int[] level = {WORLDLEVEL_ONE, WORLDLEVEL_TWO, WORLDLEVEL_THREE};
		int[] size = {45*60, 45*60, 25*60};
		
		for(int i = 0; i < worldLevels.length; i++)
			worldLevels[i] = new WorldLevel(level[i], size[i], mergeSort, insertionSort);
		
		// init tiles
		int[] arraySize = { this.worldRowNum, this.worldColumnNum };
		// The array starts filled with nulls. Tiles must be stored before clear, drawing or
		// setSpace touch them.
		tiles = (Tile[][])Array.newInstance(Tile.class, arraySize);
		
		
		
		xy = new int[2];
		
		backgroundImgs = new LinkedList<Sprite>();
		backgroundImgsUnderView = new Sprite[300];
	}


	
	/**
	 * Draw the world base images under view, then the tiles under view
	 */	
	private void drawWorldBaseImg(Batch batch){
		// draw Base Level World Image
		batch.disableBlending();
			// Base cells are drawn from the range set in update, with the end exclusive. update
			// must therefore run before the first draw.
			for(int i = worldBaseImgUnderView[0][0]; i < worldBaseImgUnderView[1][0]; i++){
				for(int j = worldBaseImgUnderView[0][1]; j < worldBaseImgUnderView[1][1]; j++){
					batch.draw(worldBaseImg, worldBaseImgLoc[i][j][0], worldBaseImgLoc[i][j][1]);
				}
			}
		batch.enableBlending();	
		
		// draw Tiles
		int[] itemsPosi = game.getMainScreen().getRCRangeUnderView();
		for(int row = itemsPosi[0]; row < itemsPosi[1]; row++){
			for(int column = itemsPosi[2]; column < itemsPosi[3]; column++){
				tiles[row][column].draw(batch, 1);
			}
		}
	}
	
	/**
	 * Find the background images under view
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	private void findBackgroundImgUnderView(int x, int y, int width, int height){
		// The view list is rebuilt every update. An image counts only if it overlaps the view;
		// touching edges do not count.
		backgroundImgSizeUnderView = 0;
		for(Sprite background : backgroundImgs)
			if(background.getX() + background.getWidth() > x && x + width > background.getX() &&
					background.getY() + background.getHeight() > y && y + height > background.getY()){
				// At most 300 images may overlap the view at once, because the array does not
				// grow.
				backgroundImgsUnderView[backgroundImgSizeUnderView] = background;
				backgroundImgSizeUnderView++;
			}
	}
	

	
	/**
	 * find were of world base img under view 
	 * @param x
	 * @param y
	 * @param worldWidth
	 * @param worldHeight
	 */
	private void findWorldBaseImgUnderView(int x, int y, int worldWidth, int worldHeight){
		// Cells are 256 px. The range starts one cell early and ends 3 cells past the view, end
		// exclusive. For example, x = 600 with width 1024 gives cells 1 to 8.
		worldBaseImgUnderView[0][0] = x / 256 - 1; // initial x 		
		worldBaseImgUnderView[0][1] = y / 256 - 1; // initial y 		
		worldBaseImgUnderView[1][0] = worldBaseImgUnderView[0][0] + (worldWidth / 256) + 3; // end x
		worldBaseImgUnderView[1][1] = worldBaseImgUnderView[0][1] + (worldHeight / 256) + 3; // end y
		
		// limitation of array
		if(worldBaseImgUnderView[0][0] < 0)
			worldBaseImgUnderView[0][0] = 0;
		if(worldBaseImgUnderView[0][1] < 0)
			worldBaseImgUnderView[0][1] = 0;
		// The range is clamped to the 55 x 50 grid built by setWorldBaseImg. That method must run
		// before update.
		if(worldBaseImgUnderView[1][0] > worldBaseImgLoc.length)
			worldBaseImgUnderView[1][0] = worldBaseImgLoc.length;
		if(worldBaseImgUnderView[1][1] > worldBaseImgLoc[0].length)
			worldBaseImgUnderView[1][1] = worldBaseImgLoc[0].length;
	}
	
	/**
	 * 将Object 放入world map 中
	 * 
	 * @param newWorldObject
	 * @param level
	 * @param hasShadow whether the object occupies the tiles under it
	 */
	public void addWorldObject(WorldObject newWorldObject, int level, boolean hasShadow){
		// Pass the same hasShadow to removeWorldObject, otherwise its tiles keep pointing at the
		// object.
		worldLevels[level].postAddWorldObject(newWorldObject);	
		
		// 世界Object铺到格子上
		if(hasShadow)
			setSpace(newWorldObject, newWorldObject.getBaseSize(), newWorldObject.getPivotRowAndColumn()[0], newWorldObject.getPivotRowAndColumn()[1]);
	}
	
	/**
	 * Clear all levels, the object references, the marked plants and empty all tiles
	 */
	public void clear(boolean clearCharacter) {
		for(WorldLevel worldLevel : worldLevels){
			worldLevel.clear(clearCharacter); 
		}
		
		worldObjectReferenceHolder.clear();
		markedHelpPlants.clear();
		
		// This loops over the GameSetting sizes, not the sizes given to the constructor. Those
		// sizes must not exceed the tile array.
		for(int row = 0; row < GameSetting.worldRowNum; row++)
			for(int column = 0; column < GameSetting.worldColumnNum; column++){
				 tiles[row][column].setIsEmpty(true);
				 tiles[row][column].setWorldObject(null);
			}
	}


	public void clearOwnObjectReference(){}
	
	
	public void addWorldObjectReference(String worldObjectName, WorldObject refer){
		worldObjectReferenceHolder.addWorldObjectRefer(worldObjectName, refer);
	}

	public void debugWorldObject(Batch batch, ShapeRenderer debugRenderer, com.badlogic.gdx.graphics.Camera worldCamera){
		for(WorldLevel worldLevel : worldLevels)
			worldLevel.debugWorldObject(batch, debugRenderer, worldCamera);
	}
	


	@Override
	public TouchAble detectTouch(int x, int y, int renderX, int renderY) {
		TouchAble detect = null;
		
		// 判断 buildings
		for(int i = World.WORLDLEVEL_TWO; i >= World.WORLDLEVEL_ONE; i--){
			detect = worldLevels[i].detectTouch(x, y, renderX, renderY);		
			if(detect != null)
				break;
		}
		
		return detect;
	}
	
	
	@Override
	public TouchAble detectTouchSpecific(int x, int y, int renderX, int renderY, int cTouchAble) {
		TouchAble detect = null;
		
		// 判断 buildings
		for(int i = World.WORLDLEVEL_TWO; i >= World.WORLDLEVEL_ONE; i--){
			detect = worldLevels[i].detectTouchSpecific(x, y, renderX, renderY, cTouchAble);		
			if(detect != null)
				break;
		}
		
		return detect;
	}
	

	// Draw object by order
	@Override
	public void draw(Batch batch, float alpha) {		
		// 1. worldBaseImg and tiles 2. background images 3. world levels
		batch.setBlendFunction(1, 771);
		game.getGraphicManager().getSkeletonRenderer().setPremultipliedAlpha(true);
		batch.setColor(1,1,1,1);
	
		drawWorldBaseImg(batch);
		
		// Draw background images under view
		for(int i = 0; i < backgroundImgSizeUnderView; i++)
			backgroundImgsUnderView[i].draw(batch);
		
		
		// draw world
		for(WorldLevel worldLevel : worldLevels)
			worldLevel.draw(batch, GameSetting.cFrameTime);
	
		batch.setBlendFunction(770, 771);
		game.getGraphicManager().getSkeletonRenderer().setPremultipliedAlpha(false);
		
		// Draw the particle effect of world
		worldEffectTool.drawWorldParticleEffect(batch, GameSetting.cFrameTime);
		
		// render bounding box debug
	    if(GameSetting.isWorldObjectBoundDebug){
	    	// The debug renderer is created only the first time the flag is seen on.
	    	if(debugRenderer == null)
	    		debugRenderer = new ShapeRenderer();
	    	drawObjectBoundingBox(batch, debugRenderer, game.getMainScreen().getWorldCamera());
	    }	
	    
	}
	
	
	

	

	/**
	 * Show object bounding box for debugging
	 * @param batch
	 */
	public void drawObjectBoundingBox(Batch batch, ShapeRenderer debugRenderer, com.badlogic.gdx.graphics.Camera camera){
		for(WorldLevel worldLevel : worldLevels)
			worldLevel.drawObjectBoundingBox(batch, debugRenderer, camera);
	}
	
	/**
	 * Show location line for debugging
	 * @param batch
	 */
	public void drawObjectLocationLine(Batch batch, ShapeRenderer debugRenderer, com.badlogic.gdx.graphics.Camera camera){
		for(WorldLevel worldLevel : worldLevels)
			worldLevel.drawObjectLocationLine(batch, debugRenderer, camera);
	}
	
	
	
	/**
	 * Notify every level that adding objects has finished
	 */
	public void finishAddObjects(){
		for(WorldLevel worldLevel : worldLevels)
			worldLevel.finishAddObjects();
	}

	
	public LinkedList<BirdRestArea> getBirdRestObjects(int worldLevel) {
		return worldLevels[worldLevel].getBirdRestObjects();
	}
	
	/**
	 * Return the first object of the list with the given name
	 * @param worldObjectName
	 * @return null if there is none
	 */
	public WorldObject getFirstWorldObjectReference(String worldObjectName) {
		LinkedList<WorldObject> worldObjects = worldObjectReferenceHolder.getList(worldObjectName);
		// An unknown name or an empty list gives null.
		if(worldObjects != null && worldObjects.size() > 0)
			return worldObjects.getFirst();
		else
			return null;
	}

	/**
	 * This returns the live list, so changes made by callers affect the world.
	 */
	public LinkedList<WorldObject> getMarkedPlants() {
		return markedHelpPlants;
	}

	public LinkedList<BirdRestArea> getSeagullRestObjects(int worldLevel) {
		return worldLevels[worldLevel].getSeagullRestObjects();
	}

	
	public Tile[][] getTiles() {
		return tiles;
	}
	
	
	/**
	 * Get the number of world object with the specific name
	 * @param worldObjectName
	 * @return  0 if no count
	 */
	public int getWorldObjectNum(final String worldObjectName) {
		LinkedList<WorldObject> worldObjects = worldObjectReferenceHolder.getList(worldObjectName);
		// An unknown name gives 0.
		if(worldObjects != null)
			return worldObjects.size();
		else
			return 0;
	}
	
	public LinkedList<WorldObject> getWorldObjectReferenceList(final String worldObjectName) {
		return worldObjectReferenceHolder.getList(worldObjectName);
	}
	
	
	/**
	 * Returns the shared xy array, which the next call overwrites, so copy it if it must be kept.
	 * For example, row 1, column 2 gives (lowerX + 96, lowerY + 144).
	 */
	public int[] getXYFromRC(int row, int column){
		xy[0] = worlLowerPointX - (row * 96) + (column * 96);
		xy[1] = worldLowerPointY + (row * 48) + (column * 48);
		
		return xy;
	}

	

	/**
	 * Get whether world has a diamond mine or not
	 * @return true if the world has a diamond mine
	 */
	public boolean hasDiamondMine() {
		return diamondMine;
	}
	
	public boolean hasFishPondPier() {
		return hasFishPondPier;
	}


	public boolean hasMine() {
		return hasMine;
	}


	public boolean hasPier() {
		return hasPier;
	}
	

	public void mergeSort(int worldLevel){
		worldLevels[worldLevel].mergeSort();
	}

	public void onEnterGameLoop(){
		for(int i = 0, size = worldLevels.length; i < size; i++){
			worldLevels[i].onEnterGameLoop();
		}
	}
	 
	public void printWorldOBjectSize(){
		for(int i = 0, size = worldLevels.length; i < size; i++)
			FarmLog.log("World level ( " + Integer.toString(i) + ") : " + worldLevels[i].getWorldObjectSize());
	}
	
	public void addMarkedHelpPlant(WorldObject plant) {
		markedHelpPlants.add(plant);
	}

	public void removeMarkedHelpPlant(WorldObject plant) {
		markedHelpPlants.remove(plant);		
	}

	public void addBackgroundImg(Sprite img) {
		backgroundImgs.add(img);
	}


	/**
	 * @description unpost Method of postAddWorldObject
	 */
	public void removeWorldObject(WorldObject removeWorldObject, int level, boolean hasShadow){
		// Passing null to setSpace frees the tiles. The object's pivot and base size must not have
		// changed since it was added.
		worldLevels[level].postRemoveWorldObject(removeWorldObject);
		
		// free the tiles under the object
		if(hasShadow)
			setSpace(null, removeWorldObject.getBaseSize(), removeWorldObject.getPivotRowAndColumn()[0], removeWorldObject.getPivotRowAndColumn()[1]);
	}
	
	public void setHasDiamondMine(boolean diamondMine) {
		this.diamondMine = diamondMine;
	}
	
	public void setHasFishPondPier(boolean hasFishPondPier) {
		this.hasFishPondPier = hasFishPondPier;
	}
	
	public void setHasMine(boolean hasMine) {
		this.hasMine= hasMine;
	}


	public void setHasPier(boolean hasPier) {
		this.hasPier = hasPier;
	}
	
	/**
	 * Set the space under worldObject
	 * @param worldObject is null for recoverying the space under the destoryed object
	 * @param baseSize   rows and columns covered by the object
	 */
	public void setSpace(WorldObject worldObject, int[] baseSize, int pivotX, int pivotY){
		// Rows run from pivotX down through pivotX - baseSize[0] + 1, and columns from pivotY to
		// pivotY + baseSize[1] - 1. For example, pivot (10,5) with size {2,3} covers rows 10 and
		// 9, columns 5 to 7.
		int startX = pivotX - baseSize[0];
		int endY = pivotY + baseSize[1];	
		
		// 越界处理
		if(startX < 0)
			startX = -1;
		if(endY >= worldColumnNum)
			endY = worldColumnNum;
		
		while(pivotX > startX){					
			for(int y = pivotY; y < endY; y++){
				// This sets only the object reference; the tile's empty flag is left unchanged.
				tiles[pivotX][y].setWorldObject(worldObject);
			}
			pivotX--;
		}                                                           
	}


	/**
	 * Set the world image
	 * @param worldBaseImg
	 */
	public void setWorldBaseImg(TextureRegion worldBaseImg) {
		this.worldBaseImg = worldBaseImg;
		
		int[] worldBaseLoc = new int[2]; 
		
		// This builds a 55 x 50 grid of 256 px cells, where cell [i][j] holds (i*256, j*256). For
		// example, [2][3] is (512, 768).
		worldBaseImgLoc = new int[55][50][2];
		for(int i = 0; i < worldBaseImgLoc.length; i++){
			worldBaseLoc[0] = i * 256;
			for(int j = 0; j < worldBaseImgLoc[0].length; j++){
				worldBaseLoc[1]= j * 256;
			
				worldBaseImgLoc[i][j][0] = worldBaseLoc[0];
				worldBaseImgLoc[i][j][1] = worldBaseLoc[1]; 
			}
		}
		
		worldBaseImgUnderView = new int[2][2];	
	}
	

	/**
	 * Set the world object can be touched or not
	 * @param canTouch
	 */
	public void setWorldObjectCanTouch(boolean canTouch){
		for(WorldLevel worldLevel : worldLevels)
			worldLevel.setWorldObjectCanTouch(canTouch);
	}

	public void update(float delta, int updateX, int updateY, int updateWidth, int updateHeight){	
		// The view ranges used by draw are computed here.
		findWorldBaseImgUnderView(updateX, updateY, updateWidth, updateHeight);
		findBackgroundImgUnderView(updateX, updateY, updateWidth, updateHeight);
		for(WorldLevel worldLevel : worldLevels)
			worldLevel.update(delta, updateX, updateY, updateWidth, updateHeight);
	}


	
	
	// Stores world object references grouped by type name
	public static class WorldObjectReferenceHolder {
		private GenericObjectHolderList<WorldObject> holder;
				
		public WorldObjectReferenceHolder(){
			holder = new GenericObjectHolderList<WorldObject>();
		}
		
		public void addWorldObjectRefer(String worldObjectType, WorldObject object){
			holder.addObject(worldObjectType, object);
		}
		
		public void clear(){			
			holder.clear();
		}
		
		public LinkedList<WorldObject> getList(String worldObjectType){
			return holder.getObjects(worldObjectType);
		}
		
		

	}

}
