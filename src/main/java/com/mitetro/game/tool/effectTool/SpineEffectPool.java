/*
 * Recycles Spine effect animations per skeleton path, so repeated effects reuse WorldObjectSpine
 * objects that are already built. getSpineEffect pops a pooled object for the path. If none is
 * pooled, it builds one from the skeleton data supplied by the game's graphic manager.
 * putWorldObjectSpine returns an object to its path's pool and creates that pool on first use. The
 * string constants are asset paths that callers pass as keys.
 */
package com.mitetro.game.tool.effectTool;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObjectSpine;

import java.util.HashMap;
import java.util.Map;

public class SpineEffectPool {
	public final static String remove_axe = "special_animation/re-axe";
	public final static String remove_bomb = "special_animation/re-bomb";
	public final static String remove_saw = "special_animation/re-saw";
	public final static String remove_spade = "special_animation/re-spade";
	public final static String remove_tnt = "special_animation/re-tnt";
	
	public final static String harvest_carrot = "special_animation/harvest_carrot";
	public final static String harvest_chili = "special_animation/harvest_chili";
	public final static String harvest_corn = "special_animation/harvest_corn";
	public final static String harvest_cotton = "special_animation/harvest_cotton";
	public final static String harvest_grape = "special_animation/harvest_grape";
	public final static String harvest_indigo = "special_animation/harvest_indigo";
	public final static String harvest_lettuce = "special_animation/harvest_lettuce";
	public final static String harvest_onion = "special_animation/harvest_onion";
	public final static String harvest_pineapple = "special_animation/harvest_pineapple";
	public final static String harvest_potato = "special_animation/harvest_potato";
	public final static String harvest_pumpkin = "special_animation/harvest_pumpkin";
	public final static String harvest_rice = "special_animation/harvest_rice";
	public final static String harvest_sesame = "special_animation/harvest_sesame";
	public final static String harvest_soybean = "special_animation/harvest_soybean";
	public final static String harvest_strawberry = "special_animation/harvest_strawberry";
	public final static String harvest_sugarcane = "special_animation/harvest_sugarcane";
	public final static String harvest_tealeaf = "special_animation/harvest_tealeaf";
	public final static String harvest_tomato = "special_animation/harvest_tomato";
	public final static String harvest_wheat = "special_animation/harvest_wheat";
	
	/**
	 * One stack per path. The same path string must be used to get and to return an object, or the
	 * object lands in another pool.
	 */
	private Map<String, Array<WorldObjectSpine>> spineEffects;
	private MedievalFarmGame game;
	
	public SpineEffectPool(MedievalFarmGame game) {
		this.game = game;
		spineEffects = new HashMap<String, Array<WorldObjectSpine>>();
	}
	
	/**
	 * Drops all pools. Objects handed out earlier can still be put back, and they then start new
	 * pools.
	 */
	public void clear() {
		spineEffects.clear();
	}
	
	/**
	 * Pooled objects come back in whatever state they were returned in; nothing here resets them.
	 */
	public WorldObjectSpine getSpineEffect(String spineEffect) {
		Array<WorldObjectSpine> pool = spineEffects.get(spineEffect);
		WorldObjectSpine worldObjectSpine;
		if(pool!=null && pool.size>0) {
			worldObjectSpine = pool.pop();
		}else {
			SkeletonData skeletonData = game.getGraphicManager().getSkeletonData(spineEffect);
			Skeleton skeleton = new Skeleton(skeletonData);
			
			// The effect gets exactly one animation, the first in the skeleton data, so an effect
			// file needs at least one animation.
			com.esotericsoftware.spine.Animation[] skins = new com.esotericsoftware.spine.Animation[1];
			skins[0] = skeletonData.getAnimations().get(0);
			
			worldObjectSpine = new WorldObjectSpine(skeleton, skins, game.getGraphicManager().getSkeletonRenderer(), 1, 1);
		}
		return worldObjectSpine;
	}
	
	/**
	 * Adds without checking for duplicates, so an object returned twice can be handed to two
	 * callers.
	 */
	public void putWorldObjectSpine(String spineEffect, WorldObjectSpine worldObjectSpine) {
		Array<WorldObjectSpine> pool = spineEffects.get(spineEffect);
		
		if(pool==null) {
			pool = new Array<WorldObjectSpine>();
			spineEffects.put(spineEffect, pool);
		}
		
		pool.add(worldObjectSpine);
	}
	
}
