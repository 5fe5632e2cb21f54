package com.mitetro.game.tool.effectTool;

import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.utils.a_2;
import com.mitetro.game.UI.UIHolder.complicatedCP.PhotoButton;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

/**
 * Holds world effects that are drawn with the UI batch. Machine products and helper photos are
 * drawn for one frame only. Both lists are emptied after drawing, so callers must add them again
 * every frame.
 */
public class WorldEffectTool{
	private MedievalFarmGame game;
	private a_2<g.a_2> worldParticleEffects;
	private a_2<a_2<UIObject>> machineProducts;
	private a_2<PhotoButton> treeHelperPhotos;

	public WorldEffectTool(MedievalFarmGame game){
		this.game = game;

		worldParticleEffects = new a_2<g.a_2>();
		machineProducts = new a_2<a_2<UIObject>>();
		treeHelperPhotos = new a_2<PhotoButton>();
	}

	public void addMachineProducts(a_2<UIObject> products){
		machineProducts.add(products);
	}

	public void addTreeHelperPhoto(PhotoButton treeHelperPhoto){
		treeHelperPhotos.add(treeHelperPhoto);
	}

	public void addWorldParticleEffect(g.a_2 effect){
		worldParticleEffects.add(effect);
	}

	public void drawWorldParticleEffect(com.badlogic.gdx.graphics.g2d.a_2 uiBatch,
		float delta){
		for(int i = worldParticleEffects.m - 1; i >= 0; i--){
			g.a_2 particleEffect = worldParticleEffects.get(i);
			particleEffect.a(uiBatch, delta);
			if(particleEffect.u()){
				particleEffect.x();
				worldParticleEffects.i(i);
			}
		}

		for(int i = 0, n = machineProducts.m; i < n; i++){
			a_2<UIObject> products = machineProducts.get(i);
			// At most the first nine products of each machine are drawn
			for(int j = Math.min(products.m - 1, 8); j >= 0; j--){
				machineProducts.get(i).get(j).update(delta);
				machineProducts.get(i).get(j).draw(uiBatch, 1);
			}
		}
		machineProducts.clear();

		for(int i = 0, n = treeHelperPhotos.m; i < n; i++)
			treeHelperPhotos.get(i).draw(uiBatch, 1);
		treeHelperPhotos.clear();
	}

}
