/*
 * Registers per-class graphic recipes under string keys and turns them into WorldObjectGraphicPart
 * instances on request. Each recipe implements CGraphicData: it fetches its atlas through the
 * GraphicManager, cuts Sprites from named regions, sizes them from its graphicSizes rows and wraps
 * them with position data in a WorldObjectSprite. addCGraphicData stores recipes.
 * setGraphicManager supplies the manager that each later createGraphicPart(int) call passes on, so
 * it must be set before parts are built.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSprite;

import java.util.HashMap;
import java.util.Map;

/**
 * Create a GraphicPart object for WorldObject
 */
public class CGraphicBundleData{
	
	/**
	 * Keyed by the class id as a decimal string; createGraphicPart(int) looks up
	 * Integer.toString(id), so id 7 is found only under "7", not "07".
	 */
	private Map<String, CGraphicData> graphicDatas;
	private GraphicManager graphicManager;
	
	public CGraphicBundleData()
	{
		graphicDatas = new HashMap<String, CGraphicData>();
	}

	/**
	 * Implementations fetch their atlas from the passed manager on each call, and
	 * TextureAtlas.createSprite returns a new Sprite each time (or null for an unknown region
	 * name), so every region name a recipe uses must exist in its atlas.
	 */
	public interface CGraphicData{
		WorldObjectGraphicPart createGraphicPart(GraphicManager graphicManager);
	}

	
	/*
	 * TYPE: SPRITE_BOUNDARY
	 * Save graphic data of SPRITE_BOUNDARY to CGraphicBundleData
	 */
	public static class WorldObjectSpriteBounData implements CGraphicData
	{
		private String atlasName;
		private String slatGName;
		private String postGName;
		/**
		 * graphicXYs is handed unchanged to WorldObjectSprite; graphicSizes holds one {width,
		 * height} row per region, in region order.
		 */
		private int[][] graphicXYs;
		private float[][] graphicSizes;
		
		/**
		 * Always builds five regions in the order slat, slat, post, slat, slat, with flip(true,
		 * false) applied to entries 0 and 4. graphicSizes therefore needs at least five rows of
		 * two values.
		 */
		private Sprite[] commonSetBoundaryGraphic(TextureAtlas textureAtlas,String postRegionName,String slatRegionName)
		{
			Sprite[] regions = new Sprite[5];
			Sprite region;
			
			//Slat (flipped)
			region = textureAtlas.createSprite(slatRegionName);
			region.flip(true, false);
			regions[0] = region;
			
			//Slat
			region = textureAtlas.createSprite(slatRegionName);
			regions[1] = region;
			
			//Post
			region = textureAtlas.createSprite(postRegionName);
			regions[2] = region;
			
			//Slat
			region = textureAtlas.createSprite(slatRegionName);
			regions[3] = region;
			
			//Slat (flipped)
			region = textureAtlas.createSprite(slatRegionName);
			region.flip(true, false);
			regions[4] = region;
			
			for(int i = 0 ; i < 5 ; i++)
			{
				region = regions[i];
				region.setSize(graphicSizes[i][0], graphicSizes[i][1]);
			}
			
			return regions;
		}

		@Override
		public WorldObjectGraphicPart createGraphicPart(GraphicManager graphicManager) {
			Sprite[] regions = null;
			Sprite region;
			TextureAtlas textureAtlas = graphicManager.getTextureAtlas(atlasName);
			
			// Names are passed in the helper's parameter order, post first, which is the reverse
			// of the field order.
			regions = commonSetBoundaryGraphic(textureAtlas, postGName, slatGName);

			//Set Region Widths-Heights
			for(int i = 0 ; i < regions.length ; i++)
			{
				region = regions[i];
				region.setSize(graphicSizes[i][0], graphicSizes[i][1]);
			}

			// Unlike WorldObjectSpriteData, the two trailing constructor arguments are fixed at 1
			// and 1 rather than read from data.
			return new WorldObjectSprite(regions, graphicXYs, 1, 1);
		}
		
	}

	/*
	 * TYPE: SPRITE
	 * Save graphic data of SPRITE to CGraphicBundleData
	 */
	public static class WorldObjectSpriteData implements CGraphicData
	{
		private String[] regionNames;
		private String atlasName;
		private int[][] graphicXYs;
		private float[][] graphicSizes;
		/**
		 * Needs at least two entries; base[0] and base[1] become the last two WorldObjectSprite
		 * arguments.
		 */
		private int[] base;
		
		@Override
		public WorldObjectGraphicPart createGraphicPart(GraphicManager graphicManager) {
			Sprite[] regions = null;
			// The region count comes from regionNames, so graphicSizes must have at least as many
			// rows; an empty regionNames yields an empty Sprite array.
			int regionSize = regionNames.length;
			Sprite region;
			
			//Set Regions
			regions = new Sprite[regionSize];
			TextureAtlas textureAtlas = graphicManager.getTextureAtlas(atlasName);
			for(int i = 0 ; i < regionSize ; i++)
			{
				region = textureAtlas.createSprite(regionNames[i]);
				regions[i] = region;
			}
			
			//Set Region Widths-Heights
			for(int i = 0 ; i < regions.length ; i++)
			{
				region = regions[i];
				region.setSize(graphicSizes[i][0], graphicSizes[i][1]);
			}

			return new WorldObjectSprite(regions,graphicXYs,base[0],base[1]);
		}
	}

	/**
	 * Registering a second recipe under the same key replaces the first, as HashMap.put does.
	 */
	public void addCGraphicData(String classId, CGraphicData graphicData)
	{
		graphicDatas.put(classId, graphicData);
	}
	
	public WorldObjectGraphicPart createGraphicPart(int classId)
	{
		// An unregistered id yields null rather than an exception, so callers must handle a
		// missing graphic.
		CGraphicData gd = graphicDatas.get(Integer.toString(classId));
		if(gd != null)
			return gd.createGraphicPart(graphicManager);
		else
			return null;
	}
	
	public void setGraphicManager(GraphicManager graphicManager)
	{
		this.graphicManager = graphicManager;
	}
}
