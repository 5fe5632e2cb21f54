/*
 * Implements a 3x2 building that opens the roadside shop menu when tapped. Outside the NPC world,
 * the tap is blocked below user level 7, and a Facebook login prompt can take the place of the
 * shop. An optional tutorial action runs on the first tap and is then dropped. When enabled, a
 * single focused box icon is handed to the world effect tool on every draw.
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.BuildingIcon;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;

public class RoadSideShop extends OccupyObject {
	public final static String world_object_model_id = "generalBuilding-02";
	public final static int[] base = {3,2};
	
	private boolean isShowIcon = false;
	private BuildingIcon icon;
	/**
	 * One-element list that holds only icon, because addMachineProducts takes an array.
	 */
	private Array<UIObject> icons;
	private TutorialAction tutorialTouchListener = null;
	
	public RoadSideShop(MedievalFarmGame game) {
		super(game);
		baseSize[0] = base[0];
		baseSize[1] = base[1];
		boundingHeight = 400;
		
		icons = new Array<UIObject>();
		icon = new BuildingIcon(game);
		icon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(2).createSprite("road-box")));
		icon.setSize(169, 169);
		icon.setIsFocus(true);
		icons.add(icon);
		
		setTouchListener(new OOTouchListener(game,this){
			@Override
			public void click(int x, int y) {
				// The tutorial callback runs before the level check, so even a tap that gets the
				// lock warning advances the tutorial. Clearing the field makes the callback fire
				// only once.
				if(tutorialTouchListener != null) {
					tutorialTouchListener.callback();
					tutorialTouchListener = null;
				}
				
				// world type 2 is the NPC world
				boolean isOnNPCWorld = game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 2;
				// In the NPC world there is no level gate. Elsewhere, levels 0 to 6 get a warning
				// placed at the x of location point 1 and the y of point 0.
				if(!isOnNPCWorld && game.getDataManager().getDynamicDataManager().getUserLevel() < 7) {
					game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.unlock.roadside"), locationPoints[1][0], locationPoints[0][1]);
				}else {
					if(!isOnNPCWorld && !GameSetting.isTurnOffFacebook() && game.getGameManager().getCFacebookManager().isEncorageFBLogin()) {
						game.getUIManager().getFBEncorageMenu().openWithData(0);
						// Returning here means that on this tap the Facebook prompt replaces the
						// shop menu rather than adding to it.
						return;
					}
					if(!game.getUIManager().getRoadSideShopMenu().isVisible()) {
						game.getUIManager().getRoadSideShopMenu().open();
					}
				}
			}
		});
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, int mode) {
		worldObjectGraphicPart.draw(batch, parentAlpha);
		
		if(isShowIcon) {
			game.getWorldManager().getWorldEffectTool().addMachineProducts(icons);
		}
	}

	@Override
	public void pool() {
		game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
		// Clearing the listener keeps a reused pooled instance from firing a tutorial step that
		// belonged to its previous placement.
		tutorialTouchListener = null;
	}

	@Override
	public void backup() {}
	
	public void setIsShowIcon(boolean isShowIcon) {
		this.isShowIcon = isShowIcon;
		
		// The icon is positioned only here, from the current location points: centred over the
		// span between points 0 and 2, at the y of point 0. Call this after the building has been
		// placed.
		icon.setPosition(locationPoints[0][0] + UIUtil.getCentralX(icon.getWidth(),locationPoints[2][0]-locationPoints[0][0]), locationPoints[0][1]);
		icon.matchUIGraphicPart();
	}
	
	public void setTutorialTouchListener(TutorialAction tutorialTouchListener) {
		this.tutorialTouchListener = tutorialTouchListener;
	}

	@Override
	public void update(float deltaTime, int mode) {
		worldObjectGraphicPart.update(deltaTime);
	}
}
