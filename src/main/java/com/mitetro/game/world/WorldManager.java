/*
 * Builds and fills the game world. createWorld makes the World with an isometric tile grid,
 * background sprites and grass skins read from a map JSON. setDefaultWorldObject places the fixed
 * buildings, the expansion region and the constructor, marks blocked tiles and hands the world to
 * the main screen. setWorldObject loads objects and obstacles from server JSON, and
 * resetWorldObject recycles them. createWorld must run before the others, since they use the world
 * field, which is null until then.
 */
package com.mitetro.game.world;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.data.ImageData;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.pool.WorldObjectDataBPHolder;
import com.mitetro.game.tool.GraphicManager;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.tool.effectTool.WorldEffectTool;
import com.mitetro.game.world.expansion.ExpansionManager;
import com.mitetro.game.world.expansion.ExpansionRegionObject;
import com.mitetro.game.world.worldObject.building.AchievementCenter;
import com.mitetro.game.world.worldObject.building.AdTicket;
import com.mitetro.game.world.worldObject.building.BrokenDiamondMine;
import com.mitetro.game.world.worldObject.building.BrokenFishPondPier;
import com.mitetro.game.world.worldObject.building.BrokenMine;
import com.mitetro.game.world.worldObject.building.BrokenPier;
import com.mitetro.game.world.worldObject.building.GiftStand;
import com.mitetro.game.world.worldObject.building.NewsStand;
import com.mitetro.game.world.worldObject.building.RoadSideShop;
import com.mitetro.game.world.worldObject.building.TomBox;
import com.mitetro.game.world.worldObject.building.TruckOrderBoard;
import com.mitetro.game.world.worldObject.building.WOConstructor;

public class WorldManager {
	// World.
	private World world;
	
	// World - expansion manager.
	private ExpansionManager expansionManager;
	
	// Datas.
	private boolean[] userExpansionDatas;
	
	// World object data holder.
	private WorldObjectDataBPHolder worldObjectDataBPHolder;
	
	/**
	 * Created on the first setDefaultWorldObject call and reused on later calls; null before that.
	 */
	private WOConstructor woConstructor;
	
	// Placeholder object for tiles that block movement.
	private BlcokObject blockObject;
	
	// Project reference.
	private MedievalFarmGame game;
	
	// For world effects.
	private WorldEffectTool worldEffectTool;
	
	// Constructor.
	public WorldManager(MedievalFarmGame mGame) {
		game = mGame;
		
		worldObjectDataBPHolder = new WorldObjectDataBPHolder(game);
		
		expansionManager = new ExpansionManager(game);
		
		// A fixed 48 flags, passed to the expansion manager's setBoundingEdge in resetWorldObject.
		userExpansionDatas = new boolean[48];
		
		worldEffectTool = new WorldEffectTool(game);
		
		// One shared instance is set as the occupant of every movement-blocked tile.
		blockObject = new BlcokObject(mGame);
	}

	/**
	 * Create the world tiles and the background images.
	 * 
	 * @param mapVersion : map version, selects the background image data.
	 */
	public void createWorld(int mapVersion) {
		// Tile width is 192, tile height is 96.
		int mRowNum = GameSetting.worldRowNum;
		int mColumnNum = GameSetting.worldColumnNum;
		// Each row step moves a tile 96 left and 48 up, and each column step moves it 96 right and
		// 48 up. The origin X of 96*rowNum - 96 puts the last row's column-0 tile at x = 0; with
		// 70 rows, origin X is 6624 and tile (69,0) sits at 6624 - 96*69 = 0.
		int mOriginX = (int)(192 * 0.5f * mRowNum - 192 * 0.5f);
		int mOriginY = 0;
		int mTileStepX_Adjust_Row = (int)(192 * 0.5f);
		int mTileStepY_Adjust_Row = (int)(96 * 0.5f);
		int mTileStepX_Adjust_Column = (int)(192 * 0.5f);
		int mTileStepY_Adjust_Column = (int)(96 * 0.5f);
		
		world = new World(game, worldEffectTool, mRowNum, mColumnNum, mOriginX, mOriginY);
		
		int mCurrentTileX, mCurrentTileY;
		Tile[][] mTiles = world.getTiles();
		
		for(int i = 0, j, k = mRowNum; i < k; i++)
			for(j = 0; j < mColumnNum; j++) {
				// For example, tile (0,0) is at (originX, 0), tile (1,0) at (originX-96, 48) and
				// tile (0,1) at (originX+96, 48).
				mCurrentTileX = mOriginX + mTileStepX_Adjust_Column * j - mTileStepX_Adjust_Row * i;
				mCurrentTileY = mOriginY + mTileStepY_Adjust_Column * j + mTileStepY_Adjust_Row * i;

				mTiles[i][j] = new Tile(mCurrentTileX, mCurrentTileY, i, j);
			}
		
		world.setWorldBaseImg(game.getAssetManager().get("environment/environment-grass.txt", TextureAtlas.class).findRegion("environment-grass-base"));
		
		setBackgroundImage(mapVersion);
	}
	
	/**
	 * Background images setting.
	 *
	 * @param mapVersion : has the same mechanism of mapVersion in <code>createWorld</code> method.
	 */
	private void setBackgroundImage(int mapVersion) {
		// Map version 1 selects the first image file, and any other value selects the second.
		String mStaticWorldImgFilePath = mapVersion == 1 ? 
			"gameData/mapImageOne.txt" :
				"gameData/mapImageTwo.txt";
		
		String json = game.getAssetManager().get(mStaticWorldImgFilePath, String.class);
		JsonObject jsonObj = (JsonObject)game.getJsonParser().parse(json);
		
		int rowIndex = 0;
		
		JsonArray rowArray = jsonObj.get("images").getAsJsonArray();
		
		for(JsonElement rowValue : rowArray) {
			// Entry N of the images array must hold the key layer_N (layer_0, layer_1 and so on),
			// because rowIndex is post-incremented per entry. A missing key makes get return null,
			// and the chained call then throws.
			JsonArray imgArray = rowValue.getAsJsonObject().get(
					"layer_" + rowIndex++)
					.getAsJsonArray();
			
			for(JsonElement imgValue : imgArray) {
				ImageData imgData = game.getGson().fromJson(imgValue, ImageData.class);
				// al names the atlas and rgn the region; each sprite is positioned, optionally
				// flipped horizontally, sized and added to the world in file order.
				Sprite img = game.getAssetManager().get(imgData.al, TextureAtlas.class)
						.createSprite(imgData.rgn);
				img.setPosition(imgData.x, imgData.y);
				img.setFlip(imgData.rt, false);

				// A non-zero shY shears the sprite by editing vertex y values in the libGDX Sprite
				// layout, which uses five floats per corner. With shY = 20 and h = 100, the sprite
				// height becomes 120 and the top-left y is lowered by 20, so the left edge spans y
				// to y+100. The bottom-right y is raised by 20, so the right edge spans y+20 to
				// y+120.
				if(imgData.shY != 0)
					if(imgData.shY > 0) {
						img.setSize(imgData.w, imgData.h + imgData.shY);
						
						float[] vertices = img.getVertices();
						vertices[6] = vertices[6] - (float) imgData.shY;
						vertices[16] += imgData.shY;
					} else {
						// For a negative shY the left edge is the raised one instead. With shY =
						// -20, the bottom-left y goes up by 20 and the top-right y comes down by
						// 20.
						img.setSize(imgData.w, imgData.h + (- imgData.shY));
						
						float[] vertices = img.getVertices();
						vertices[1] = vertices[1] - (float) imgData.shY;
						vertices[11] += imgData.shY;
					}
				else
					img.setSize(imgData.w, imgData.h);
				world.addBackgroundImg(img);
			}
		}
		
		TextureAtlas backgroundImgPkg = game.getGraphicManager().getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.GRASSSKIN);
		Tile[][] mTiles = world.getTiles();

		// Each name must be a key in the map's grass_skin object and a region in the grass skin
		// atlas; names are processed in this order.
		String[] grassSkinImageName = {
			"environment-weed-b",
			"environment-weed-d",
			"environment-weed-f",
			"environment-weed-e",
			"environment-weed-h",
			"environment-weed-a",
			"environment-weed-c",
			"environment-weed-g",
		};
		
		JsonObject grassSkinJsonObjs = jsonObj.get("grass_skin").getAsJsonObject();
		
		for(int i = 0, j = grassSkinImageName.length; i < j; i++) {
			JsonArray mTileLocationValueArray = grassSkinJsonObjs.get(grassSkinImageName[i]).getAsJsonArray();
			int mTileLocationValueSize = mTileLocationValueArray.size();
			
			// Tile locations are stored as row, column pairs.
			for(int k = 0; k < mTileLocationValueSize; k += 2) {
				// Values come in pairs: an even index holds the tile row and the next index holds
				// its column. An odd-length array makes get(k + 1) throw.
				int mSkinTileLocationX = mTileLocationValueArray.get(k).getAsInt();
				int mSkinTileLocationY = mTileLocationValueArray.get(k + 1).getAsInt();
				TextureAtlas.AtlasRegion mGrassSkin = backgroundImgPkg.findRegion(grassSkinImageName[i]);
				mTiles[mSkinTileLocationX][mSkinTileLocationY].setSkin(1, mGrassSkin);
			}
		}
	}
	
	// Tiles blocked for placing, per map version: {rowFrom, rowTo, columnFrom, columnTo}.
	private int[][] blockAreas_mv1 = new int[][] {
			{0, 69, 0, 9},
			{58, 69, 0, 59},
			{0, 69, 43, 59},
			{0, 1, 0, 59},
			{39, 41, 10, 25},
			{42, 42, 25, 25},
	};
	// Tiles blocked for movement, per map version: {rowFrom, rowTo, columnFrom, columnTo}.
	private int[][] moveBlockAreas_mv1 = new int[][] {
			{40, 40, 19, 21}
	};
	/**
	 * Same layout for map version 2. Bounds are inclusive, so {0, 1, 0, 64} covers rows 0 to 1 and
	 * columns 0 to 64, which is 130 tiles.
	 */
	private int[][] blockAreas_mv2 = new int[][] {
			{38, 84, 0, 24},
			{0, 23, 0, 23},
			{24, 38, 0, 3},
			{24, 38, 18, 24},
			{73, 84, 0, 64},
			{0, 84, 58, 64},
			{0, 1, 0, 64},
			{54, 56, 22, 40},
			{57, 57, 40, 40},
	};
	private int[][] moveBlockAreas_mv2 = new int[][] {
			{43, 84, 0, 17},
			{0, 39, 0, 2},
			{0, 23, 0, 18},
			{55, 56, 34, 36},
	};
	
	public void setDefaultWorldObject() {
		int[][] blockAreas;
		int[][] moveBlockAreas;

		MapVersionControl mapVersionControl = game.getMapVersionControl();
		
		// Most fixed objects are placed at a base row and column plus these per-map offsets; the
		// gem mine below uses absolute 44, 15.
		int adjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
		int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
		
		AchievementCenter mMaterialboard_Task = (AchievementCenter)game.getWorldObjectBuilder().
				createBuilding("generalBuilding-04", 9);
		// Each building below is created by the builder under a name, has its pivot set, is
		// registered as a reference under that same name and is then added to the world.
		mMaterialboard_Task.controlBuildingLevel(1);
		mMaterialboard_Task.setPivotRowAndColumn(adjustR + 42, adjustC + 26);
		world.addWorldObjectReference("generalBuilding-04", mMaterialboard_Task);
		world.addWorldObject(mMaterialboard_Task, 1, true);

		TruckOrderBoard mWorldObject_TruckOrderBoard 
			= (TruckOrderBoard)game.getWorldObjectBuilder().createBuilding("generalBuilding-01", 52);
		mWorldObject_TruckOrderBoard.setPivotRowAndColumn(adjustR + 42, adjustC + 23);
		world.addWorldObjectReference("generalBuilding-01", mWorldObject_TruckOrderBoard);
		world.addWorldObject(mWorldObject_TruckOrderBoard, 1, true);

		RoadSideShop mRoadSideShop = (RoadSideShop)game.getWorldObjectBuilder().
				createBuilding("generalBuilding-02", 58);
		mRoadSideShop.setPivotRowAndColumn(adjustR + 44, adjustC + 8);
		world.addWorldObjectReference("generalBuilding-02", mRoadSideShop);
		world.addWorldObject(mRoadSideShop, 1, true);

		NewsStand mNewsBoard = (NewsStand)game.getWorldObjectBuilder().
				createBuilding("generalBuilding-03", 59);
		mNewsBoard.setPivotRowAndColumn(adjustR + 38, adjustC + 8);
		world.addWorldObjectReference("generalBuilding-03", mNewsBoard);
		world.addWorldObject(mNewsBoard, 1, true);

		TomBox mTomBox = (TomBox)game.getWorldObjectBuilder().
				createBuilding("tom_box", 64);
		mTomBox.setPivotRowAndColumn(adjustR + 32, adjustC + 8);
		world.addWorldObjectReference("tom_box", mTomBox);
		world.addWorldObject(mTomBox, 1, true);

		// Each broken building is added only when the world does not already report the matching
		// building.
		if(!world.hasMine()) {
			BrokenMine mBrokenMine = (BrokenMine)game.getWorldObjectBuilder().
					createBuilding("productionbuilding-broken-mine", 63);
			
			mBrokenMine.setPivotRowAndColumn(adjustR + 60, adjustC + 30);
			world.addWorldObjectReference("productionbuilding-broken-mine", mBrokenMine);
			world.addWorldObject(mBrokenMine, 1, true);
		}
		
		if(!world.hasPier()) {
			BrokenPier mBrokenPier = (BrokenPier)game.getWorldObjectBuilder().
					createBuilding("productionbuilding-broken-train", 66);

			mBrokenPier.setPivotRowAndColumn(adjustR + 39, adjustC + 44);
			world.addWorldObjectReference("productionbuilding-broken-train", mBrokenPier);
			world.addWorldObject(mBrokenPier, 1, true);
		}
		
		if(!world.hasFishPondPier()) {
			BrokenFishPondPier mBrokenFishPondPier = (BrokenFishPondPier)game.getWorldObjectBuilder().
					createBuilding("productionbuilding-broken-pond", 70);

			mBrokenFishPondPier.setPivotRowAndColumn(adjustR + 34, adjustC + 45);
			world.addWorldObjectReference("productionbuilding-broken-pond", mBrokenFishPondPier);
			world.addWorldObject(mBrokenFishPondPier, 1, true);
		}

		// The gem mine is switched on by a game parameter.
		if(game.getDataManager().getStaticDataManager().getGameParameter().SWITCH_GEMMINE.getAsInt() == 1) {
			if(!world.hasDiamondMine()) {
				BrokenDiamondMine mBrokenDiamondMine = (BrokenDiamondMine)game.getWorldObjectBuilder().
						createBuilding("productionbuilding-broken-gemmine", 73);
				mBrokenDiamondMine.setPivotRowAndColumn(44, 15);
				
				world.addWorldObjectReference("productionbuilding-broken-gemmine", mBrokenDiamondMine);
				world.addWorldObject(mBrokenDiamondMine, 1, true);
			}
		}
		
		GiftStand mGiftStand = (GiftStand)game.getWorldObjectBuilder().
			createBuilding("generalBuilding-gift-stand", 67);
		mGiftStand.setPivotRowAndColumn(adjustR + 35, adjustC + 8);
		world.addWorldObjectReference("generalBuilding-gift-stand", mGiftStand);
		world.addWorldObject(mGiftStand, 1, true);
		
		AdTicket mAdTicket = (AdTicket)game.getWorldObjectBuilder().
				createBuilding("ad_ticket", 69);
		mAdTicket.setPivotRowAndColumn(adjustR + 39, adjustC + 8);
		// The ad ticket is added to the world hidden.
		mAdTicket.setIsVisible(false);
		world.addWorldObjectReference("ad_ticket", mAdTicket);
		world.addWorldObject(mAdTicket, 1, true);
		
		// Block areas and expansion region position by map version.
		if(MapVersionControl.mapVersion == 1) {
			blockAreas = blockAreas_mv1;
			moveBlockAreas = moveBlockAreas_mv1;
			
			ExpansionRegionObject mExpansionRegionObject = expansionManager.getExpansionRegionObject();
			mExpansionRegionObject.setPivotRowAndColumn(adjustR + 25, adjustC + 8);
		} else {
			blockAreas = blockAreas_mv2;
			moveBlockAreas = moveBlockAreas_mv2;
			
			ExpansionRegionObject mExpansionRegionObject = expansionManager.getExpansionRegionObject();
			mExpansionRegionObject.setPivotRowAndColumn(adjustR + 25, 3);
		}
		// The expansion region and the constructor are added with different arguments than the
		// buildings.
		world.addWorldObject(expansionManager.getExpansionRegionObject(), 0, false);
		
		if(woConstructor == null) woConstructor = new WOConstructor(game);
		world.addWorldObject(woConstructor, 2, false);

		Tile[][] mTiles = world.getTiles();
		
		// Inclusive loops mark every tile in each rectangle as not empty. All bounds must lie
		// inside the tile grid, or the access throws.
		for(int i = 0, j = blockAreas.length, p, q; i < j; i++)
			for(p = blockAreas[i][0]; p <= blockAreas[i][1]; p++)
				for(q = blockAreas[i][2]; q <= blockAreas[i][3]; q++)
					mTiles[p][q].setIsEmpty(false);
		
		// Movement-blocked tiles get the shared blockObject as their occupant.
		for(int i = 0, j = moveBlockAreas.length, p, q; i < j; i++) {
			for(p = moveBlockAreas[i][0]; p <= moveBlockAreas[i][1]; p++)
				for(q = moveBlockAreas[i][2]; q <= moveBlockAreas[i][3]; q++)
					mTiles[p][q].setWorldObject(blockObject);
		}
		
		// Set current world.
		game.getMainScreen().setWorld(world);
	}

	// Set world objects and obstacles from the server data.
	public void setWorldObject() {
		JsonObject jsonString;
		// World type 0 counts as the main world.
		boolean isMainWorld = game.getDataManager()
				.getDynamicDataManager().getCurrentWorldType() == 0;
		
		jsonString = game.getServerResponseHandler().getServerJsonData().worldObjectDataJson;
		// Objects are set before obstacles, and both read the same server JSON.
		game.getServerJsonDigester().setWorldObjectFromJson(jsonString, world, isMainWorld);

		game.getServerJsonDigester().setObstacleFromJson(
				game.getServerResponseHandler().getServerJsonData().worldObjectDataJson,
				GameSetting.obstaclesData, expansionManager, world, isMainWorld);
	}
	
	// Debug method.
	public void debug() {}

	// World object that is never pooled or backed up.
	public class BlcokObject extends WorldObject {
		public BlcokObject(MedievalFarmGame mGame) {
			super(mGame);
		}

		/**
		 * Empty pool and backup mean those calls do nothing on the shared instance that occupies
		 * the blocked tiles.
		 */
		@Override
		public void pool() {
		}

		@Override
		public void backup() {
		}
	}

	// Getter method.
	public World getWorld() {
		// Null until createWorld has run.
		return world;
	}

	public WorldObjectDataBPHolder getWorldObjectDataBPHolder() {
		return worldObjectDataBPHolder;
	}
	
	public ExpansionManager getExpansionManager() {
		return expansionManager;
	}
	
	public boolean[] getuserExpansionDatas() {
		// Returns the array itself, so flags set through it are the ones resetWorldObject passes
		// on.
		return userExpansionDatas;
	}
	
	public WorldEffectTool getWorldEffectTool() {
		return worldEffectTool;
	}
	
	public WOConstructor getWOConstructor() {
		return woConstructor;
	}

	// Recycle world objects to pool.
	public void resetWorldObject() {
		// Objects are recycled through the holder first, then the expansion edges are set from the
		// flags, and the holder is cleared last.
		worldObjectDataBPHolder.resetWorldObject(world);
		expansionManager.setBoundingEdge(userExpansionDatas);
		worldObjectDataBPHolder.clear();
	}
}
