/*
 * Holds world effects for drawing. Pooled particle effects stay until they complete, while machine
 * product lists and helper photos are drawn once and then cleared. Callers therefore re-add those
 * before each drawWorldParticleEffect call.
 */
package com.mitetro.game.tool.effectTool;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIHolder.complicatedCP.PhotoButton;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class WorldEffectTool{
	private MedievalFarmGame game;
	private Array<ParticleEffectPool.PooledEffect> worldParticleEffects;
	private Array<Array<UIObject>> machineProducts;
	private Array<PhotoButton> treeHelperPhotos;

	public WorldEffectTool(MedievalFarmGame game){
		this.game = game;

		worldParticleEffects = new Array<ParticleEffectPool.PooledEffect>();
		machineProducts = new Array<Array<UIObject>>();
		treeHelperPhotos = new Array<PhotoButton>();
	}

	public void addMachineProducts(Array<UIObject> products){
		machineProducts.add(products);
	}

	public void addTreeHelperPhoto(PhotoButton treeHelperPhoto){
		treeHelperPhotos.add(treeHelperPhoto);
	}

	public void addWorldParticleEffect(ParticleEffectPool.PooledEffect effect){
		worldParticleEffects.add(effect);
	}

	public void drawWorldParticleEffect(com.badlogic.gdx.graphics.g2d.Batch uiBatch,
		float delta){
		// Walking backwards lets removeIndex drop a finished effect without skipping the next one;
		// free returns the effect to its pool.
		for(int i = worldParticleEffects.size - 1; i >= 0; i--){
			ParticleEffectPool.PooledEffect particleEffect = worldParticleEffects.get(i);
			particleEffect.draw(uiBatch, delta);
			if(particleEffect.isComplete()){
				particleEffect.free();
				worldParticleEffects.removeIndex(i);
			}
		}

		for(int i = 0, n = machineProducts.size; i < n; i++){
			Array<UIObject> products = machineProducts.get(i);
			// At most the first nine products of each machine are drawn
			for(int j = Math.min(products.size - 1, 8); j >= 0; j--){
				machineProducts.get(i).get(j).update(delta);
				machineProducts.get(i).get(j).draw(uiBatch, 1);
			}
		}
		machineProducts.clear();

		for(int i = 0, n = treeHelperPhotos.size; i < n; i++)
			treeHelperPhotos.get(i).draw(uiBatch, 1);
		treeHelperPhotos.clear();
	}

}
