/*
 * Builds one fish-book entry from JSON layout data: a touchable FishPhoto child, atlas graphics,
 * three tier icons, two lure icons and a weight label, with icons found afterwards by their child
 * position. init must run before setModeId, setLures or updateWithFishRecordData, since those use
 * the fields it fills. updateWithFishRecordData either covers and greys the entry when there is no
 * record, or shows the weight and tier icons and makes the photo tappable when a tier reads 1.
 * Tapping the photo then tries to claim diamonds for all three tiers, animates each success,
 * refreshes the icons and records a claim action.
 */
package com.mitetro.game.fishWorldUI;

import com.badlogic.gdx.graphics.Color;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.UIHolder;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.GraphicUIObjectAni;
import com.mitetro.game.fishWorld.FishAnimationEffectManager;
import com.mitetro.game.fishWorld.FishWorldDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;

public class FishPhotoFrame extends StaticHolder{
	
	/**
	 * Slots 0, 1 and 2 receive the bronze, silver and gold values in updateWithFishRecordData;
	 * they are filled from children 1 to 3 in init.
	 */
	private  GraphicUIObjectAni fishIcons[];			
	private GraphicUIObject lureIcons[];	
	private FishPhoto fishPhoto;
	private CLabel fishWeightRecordLabel;
	
	/**
	 * Set by setModeId and used by the photo's click handler to look up the record and claim
	 * rewards.
	 */
	private String fishId;
	
	public FishPhotoFrame(MedievalFarmGame game){
		super(game);
	}
	
	/**
	 * Each entry needs name, flipX, flipY, w, h, x and y; a flip flag counts only when it equals
	 * 1. Objects are added in array order, and init's index lookups depend on that order.
	 */
	public static void addGraphicItem(MedievalFarmGame game, TextureAtlas textureAtlas, UIHolder holder, JsonArray totalGraphicData){
		for(JsonObject temp : (Iterable<JsonObject>) (Iterable) totalGraphicData){
			Sprite temp2 = textureAtlas.createSprite(temp.get("name").getAsString());
			temp2.setFlip(temp.get("flipX").getAsInt() == 1 ? true : false, temp.get("flipY").getAsInt() == 1 ? true : false);
						
			// Only the presence of the "Ani" key matters, not its value.
			GraphicUIObject tempObj = (temp.get("Ani") != null) ? new GraphicUIObjectAni(game) : new GraphicUIObject(game) ; 
			tempObj.setGraphic(new SimpleUIGraphic(temp2));
			tempObj.setSize(temp.get("w").getAsInt(), temp.get("h").getAsInt());
			tempObj.setPosition(temp.get("x").getAsInt(), temp.get("y").getAsInt());
			holder.addUIObject(tempObj);
		}
	}
	
	// value 0: icon not earned; 1: earned, reward not yet claimed; otherwise claimed
	private void updateFishIcon(int index, int value)
	{
		TextureAtlas atlas = game.getGraphicManager().getTextureAtlas("fish_ui/fish-book-photo.txt");
		
		// Any unearned tier shows the same region whatever its index; for other values an index
		// above 2 keeps its current region.
		if(value == 0)
		{
			((SimpleUIGraphic)fishIcons[index].getUIGraphicPart()).getGraphic().setRegion(atlas.findRegion("fish_icon_a"));
			
		}
		else
		{
			if(index == 0)
			{
				((SimpleUIGraphic)fishIcons[index].getUIGraphicPart()).getGraphic().setRegion(atlas.findRegion("fish_icon_b"));
			}
			else if(index == 1)
			{
				((SimpleUIGraphic)fishIcons[index].getUIGraphicPart()).getGraphic().setRegion(atlas.findRegion("fish_icon_c"));
			}
			else if(index == 2)
			{
				((SimpleUIGraphic)fishIcons[index].getUIGraphicPart()).getGraphic().setRegion(atlas.findRegion("fish_icon_d"));
			}
			
			// This only ever turns claimability on, so one unclaimed tier is enough;
			// updateWithFishRecordData turns it off before the three calls.
			if(value == 1)
			{
				fishPhoto.setCanTouchClaim(true);
				fishIcons[index].setIsFocus(true);
			}
			else
			{
				fishIcons[index].setIsFocus(false);
			}
		}
	}
	
	
	
	
	public String getFishId(){
		return fishId;
	}
	
	public void init(JsonObject tempFile, JsonObject galleryFile){
		this.setSize(tempFile.get("w").getAsInt(), tempFile.get("h").getAsInt());

		// The photo is added before the extra graphics, so it is child 0 and those graphics start
		// at child 1.
		this.fishPhoto = new FishPhoto(game, galleryFile.get("w").getAsInt(), galleryFile.get("h").getAsInt());
		this.fishPhoto.init(galleryFile.get("graphics").getAsJsonArray());
		this.fishPhoto.setPosition(tempFile.get("fish_photo_x").getAsInt(), tempFile.get("fish_photo_y").getAsInt());
		this.addUIObject(fishPhoto);
		
		
		TextureAtlas atlas = game.getGraphicManager().getTextureAtlas("fish_ui/fish-book-photo.txt");
		
		JsonArray totalGraphicData = tempFile.get("exten_obj").getAsJsonObject().get("graphics").getAsJsonArray();
		
		FishPhotoFrame.addGraphicItem(game, atlas, this, totalGraphicData);
		this.fishWeightRecordLabel = new CLabel(game, 24, LabelManager.defaultColor, false);
		this.fishWeightRecordLabel.setTextBounding(true, true);
		this.fishWeightRecordLabel.setLabelAlignment(1);
		this.fishWeightRecordLabel.setSize(tempFile.get("weight_label_w").getAsInt(), 45);
		this.fishWeightRecordLabel.setPosition(tempFile.get("weight_label_x").getAsInt(), tempFile.get("weight_label_y").getAsInt());
		
		this.addUIObject(this.fishWeightRecordLabel);
		
		
		
		// The casts require the first three extra graphics to carry "Ani" and at least five extra
		// graphics in all; the label was added after them, so it does not shift these indices.
		this.lureIcons = new GraphicUIObject[2];
		this.fishIcons = new GraphicUIObjectAni[3];
		this.fishIcons[0] = (GraphicUIObjectAni)this.getUIObjects().get(1);
		this.fishIcons[1] = (GraphicUIObjectAni)this.getUIObjects().get(2);
		this.fishIcons[2] = (GraphicUIObjectAni)this.getUIObjects().get(3);
		this.lureIcons[0] = (GraphicUIObject)this.getUIObjects().get(4);
		this.lureIcons[1] = (GraphicUIObject)this.getUIObjects().get(5);
		
		fishPhoto.setTouchListener(new ButtonTouchListener() {
			
			@Override
			public void handleClick() {
				// Focus is only set when a tier reads 1, so this ignores taps on an entry with
				// nothing to claim. Clearing it first means a repeated tap does nothing until the
				// icons are refreshed.
				if(!fishPhoto.isFocus())
				{
					return;
				}
				fishPhoto.setIsFocus(false);
				FishWorldDataManager fDataManager = game.getDataManager().getFishWorldDataManager();
				// A missing record gives null, and then nothing happens, although focus has
				// already been cleared.
				FishWorldDataManager.FishRecordData fishRecordData = (FishWorldDataManager.FishRecordData) fDataManager.getFishRecordDatas().get(fishId, null);
				if(fishRecordData != null)
				{
					int targetSummationId = 0;
					int summationIndex = 0;
					
					// Each of the three tiers gets a claim attempt; a positive return is the id
					// passed to the diamond animation.
					for(int i = 0 ; i < 3; i++)
					{
						targetSummationId = fDataManager.tryClaimFishingDiamond(fishId, i);
						if(targetSummationId > 0)
						{
							// The animation starts at the centre of the UI viewport, for example
							// VPX 0 and width 720 give x = 360. The last argument is the number of
							// earlier successes: 0, 1, then 2.
							game.getUIManager().getTopUIMenu().getTweenEffectTool().addDiamondAnimationUI(
									(int)(game.getMainScreen().getUIVPX() + game.getMainScreen().getVirtualUIVPWidth() * 0.5F),
									(int)(game.getMainScreen().getUIVPY() + game.getMainScreen().getVirtualUIVPHeight() * 0.5F),
									targetSummationId, summationIndex * 1.0F);
							summationIndex++;
						}
					}
					// If no tier was claimed, the icons are left alone and no action is inserted.
					if(summationIndex > 0)
					{
						updateFishIcon(0, fishRecordData.bronze);
						updateFishIcon(1, fishRecordData.silver);
						updateFishIcon(2, fishRecordData.gold);
						
						game.getInsertActionHelper().insertClaimFishRewardAction(fishId);
					}
				}
				
				
			}
		});
	}
	
	/**
	 * Shows the photo's covers and dims both lure icons to half brightness.
	 */
	private void lock()
	{
		this.fishPhoto.lock();
		int count = lureIcons.length;
		for(int i = 0; i < count; i++)
		{
			this.lureIcons[i].getUIGraphicPart().setColor(0.5F, 0.5F, 0.5F, 1.0F);
		}
	}
	
	private void unlock(){
		this.fishPhoto.unlock();
		int count = lureIcons.length;
		for(int i = 0; i < count; i++){
			this.lureIcons[i].getUIGraphicPart().setColor(1.0F, 1.0F, 1.0F, 1.0F);
		}
	}
	
	/**
	 * The first lure is always set; when the second id is null its icon is hidden instead.
	 */
	public void setLures(String lureId1, String lureId2){
		((SimpleUIGraphic)this.lureIcons[0].getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(lureId1));
		
		if(lureId2 != null){
			((SimpleUIGraphic)this.lureIcons[1].getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(lureId2));
			this.lureIcons[1].setIsVisible(true);
		}else{
			this.lureIcons[1].setIsVisible(false);
		}
	}
	
	public void setModeId(String id){
		this.fishId = id;
		this.fishPhoto.setModeId(id);
	}
	
	public void updateWithFishRecordData(FishWorldDataManager.FishRecordData data){
		// This is reset first so a claimable state from a previously shown fish does not carry
		// over; updateFishIcon may set it again.
		this.fishPhoto.setCanTouchClaim(false);
		if(data == null){
			this.lock();
		}else{
			// max_weight is divided by 1000, so 2500 shows as 2.5 between the label text and the
			// unit text.
			this.fishWeightRecordLabel.setText(game.getResourceBundleManager().getString("ui.fishbook.text") + (data.max_weight / 1000.0F) + " " + game.getResourceBundleManager().getString("ui.fishbook.weigh"));
			
			updateFishIcon(0, data.bronze);
			updateFishIcon(1, data.silver);
			updateFishIcon(2, data.gold);

			unlock();
		}
	}
	
	/**
	 * Same rules as the holder version, but the objects are collected into the given array instead
	 * of being added to a holder.
	 */
	public static void addGraphicItem(MedievalFarmGame game, TextureAtlas textureAtlas, Array<GraphicUIObject> container, JsonArray totalGraphicData){
		for(JsonObject temp : (Iterable<JsonObject>) (Iterable) totalGraphicData){
			Sprite temp2 = textureAtlas.createSprite(temp.get("name").getAsString());
			temp2.setFlip(temp.get("flipX").getAsInt() == 1 ? true : false, temp.get("flipY").getAsInt() == 1 ? true : false);
						
			GraphicUIObject tempObj = (temp.get("Ani") != null) ? new GraphicUIObjectAni(game) : new GraphicUIObject(game) ; 
			tempObj.setGraphic(new SimpleUIGraphic(temp2));
			tempObj.setSize(temp.get("w").getAsInt(), temp.get("h").getAsInt());
			tempObj.setPosition(temp.get("x").getAsInt(), temp.get("y").getAsInt());
			container.add(tempObj);
		}
	}
	
	//--------------------------------------------------------Fish Photo
	
	public static class FishPhoto extends ButtonHolder{
		
		/**
		 * The five graphic fields below are children 0 to 4 of FishPhoto, in the order of the
		 * layout array given to init.
		 */
		private GraphicUIObject bg;
		private GraphicUIObject fishHead;
		private GraphicUIObject cover;
		private GraphicUIObject banner;
		private GraphicUIObject bannerCover;
		private CLabel fishNameLabel;
		
		private String fishId;
		
		
		public FishPhoto(MedievalFarmGame game, int width, int height) {
			super(game);
			this.setSize(width, height);
			// The origin is the centre, for example (150, 100) for a 300 by 200 photo.
			this.setOrigin(width * 0.5F, height * 0.5F);
		}

		
		/**
		 * The array needs at least five entries; the name label is added after them, so it does
		 * not move their indices.
		 */
		private void init(JsonArray groupGraphicData){
			TextureAtlas atlas = game.getGraphicManager().getTextureAtlas("fish_ui/fish-book-photo.txt");
			
			FishPhotoFrame.addGraphicItem(game, atlas, this, groupGraphicData);

			this.bg = (GraphicUIObject)this.getUIObjects().get(0);
			this.fishHead = (GraphicUIObject)this.getUIObjects().get(1);
			this.cover = (GraphicUIObject)this.getUIObjects().get(2);
			this.banner = (GraphicUIObject)this.getUIObjects().get(3);
			this.bannerCover = (GraphicUIObject)this.getUIObjects().get(4);
			
			// The name stays a placeholder until unlock replaces it.
			this.fishNameLabel = new CLabel(game, 33, Color.WHITE , true);
			this.fishNameLabel.setTextBounding(true, true);
			this.fishNameLabel.setLabelAlignment(1);
			this.fishNameLabel.setSize(230, 45);
			this.fishNameLabel.setText("? ? ?");
			this.fishNameLabel.setPosition(35.0F, 10.0F);
			this.addUIObject(this.fishNameLabel);
		}
		
		@Override
		public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
			// An unfocused photo reports no hit, so taps fall through to whatever lies beneath it.
			if(this.isFocus){
				return super.detectTouch(screenX, screenY, pointer, button);
			}
			return null;
		}
		
		public void setCanTouchClaim(boolean b){
			this.setIsFocus(b);
		}
		
		/**
		 * Only the covers change here; the name label keeps its current text.
		 */
		private void lock(){
			this.bannerCover.setIsVisible(true);
			this.cover.setIsVisible(true);
		}
		
		private void unlock(){
			this.bannerCover.setIsVisible(false);
			this.cover.setIsVisible(false);
			// The key is built from fishId, so setModeId has to run before unlock for the right
			// name to appear.
			this.fishNameLabel.setText(game.getResourceBundleManager().getString("uiObject." + this.fishId + ".name"));
		}
		
		/**
		 * bgName picks both the atlas file and the region; for bgName "3" that is
		 * "fish_ui/spotAtlas3.txt" and region "Spot3".
		 */
		private void setModeId(String id){
			this.fishId = id;
			
			FishAnimationEffectManager.FishGraphicData fGData = game.getFishAnimationEffectManager().getFishGraphicData(id);
			String target = fGData.bgName;
			
			TextureAtlas atlas = game.getGraphicManager().getTextureAtlas("fish_ui/spotAtlas"+target+".txt");
			((SimpleUIGraphic)bg.getUIGraphicPart()).getGraphic().setRegion(atlas.findRegion("Spot"+target));
			
			
			target = fGData.fhName;
			com.badlogic.gdx.graphics.Texture headTexture = game.getGraphicManager().getFishBigHead(target);
			((SimpleUIGraphic)fishHead.getUIGraphicPart()).getGraphic().setRegion(headTexture);
			// The head is resized to the texture's own pixel size, replacing the size from the
			// layout.
			fishHead.setSize(headTexture.getWidth(), headTexture.getHeight());
			
			// The head offsets are relative to the background's position, so the head moves with
			// the background in the layout.
			fishHead.setX(fGData.fhX + bg.getX());
			fishHead.setY(fGData.fhY + bg.getY());
			
		}
		
	}
}
