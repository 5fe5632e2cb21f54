package com.mitetro.game.world.worldObject.farmPlot;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.tool.GraphicManager.WorldTextureAtlas;
import com.mitetro.game.tool.ShaderManager;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;

public abstract class Crop implements WorldObjectGraphicPart{
	

	public static final int STAGE_A = 0, STAGE_B = 1, STAGE_C = 2, STAGE_D = 3, STAGE_E = 4;
	/**
	 * One shared instance per animation style. All per-crop state (animationValue, animationState,
	 * cropAnimationTimer) lives on the crop, which lets a single handler drive every crop.
	 */
	private static HorizonAnimation horizonAnimation = new HorizonAnimation();
	private static VerticalAnimation verticalAnimation = new VerticalAnimation();
	

	protected Sprite cropGraphic;
	protected int cropIndex;
	
	private CropAnimation cropAnimation;
	protected MedievalFarmGame game;
	
	protected WorldObjectSpine harvestEffect = null;
	protected String spineEffectPoolKey;
	private WorldTextureAtlas graphicAtlasIndex;
	private String graphicBaseName;
	private boolean isFliped = false;
	private int x, y;
	
	protected float animationValue, cropAnimationTimer;
	
	protected int[] pointXYDiff = new int[]{0,0};
	
	/**
	 * Current growth stage, one of STAGE_A to STAGE_E; -1 until the first stage is set.</br></br>
	 * </p> 
	 */
	protected int stage = -1;
	protected int animationState = 0;
	
	/**
	 * Create new crop type. This method initializes all the animation related settings of the 
	 * crop type. E.g. cropAnimation is the handler of the animation in the world.</br> 
	 * </p>
	 * @param game. MedievalGameFarm
	 * @param graphicAtlasIndex. WOrldTexureAtlas index engum.
	 * @param graphicBaseName. Base name of the graphic in the texture atlas.
	 * @param cropAnimation. The CropAnimation object is used for handling the animation.
	 */
	public Crop(MedievalFarmGame game,
			WorldTextureAtlas graphicAtlasIndex,
			String graphicBaseName,
			CropAnimation cropAnimation){
		pointXYDiff = new int[2];
		this.game = game;
		this.graphicAtlasIndex = graphicAtlasIndex;
		this.graphicBaseName = graphicBaseName;
		this.cropAnimation = cropAnimation;
		// The timer starts randomly in [0, 3). The sway waits until the timer passes 3, so crops
		// created together begin swaying at different moments.
		cropAnimationTimer = (float)(Math.random()*3); 
	}
	
	/**
	 * Create differnet crop types based on the crop index.
	 * </p>
	 * @param game. MedievalFarmGame
	 * @param cropIndex. Crop inde value
	 * @return the new crop, or null for an unknown crop index
	 */
	public static Crop createCrop(MedievalFarmGame game, int cropIndex){
		Crop crop = null;
		// Any other index returns null.
		switch (cropIndex) {
		case 3000:
			crop = new Wheat(game, WorldTextureAtlas.FARM_A, "wheat", horizonAnimation);
			break;
		case 3001:
			crop = new Corn(game, WorldTextureAtlas.FARM_A, "corn", horizonAnimation);
			break;
		case 3002:
			crop = new Soybean(game, WorldTextureAtlas.FARM_A, "soybean", verticalAnimation);
			break;
		case 3003:
			crop = new Sugarcane(game, WorldTextureAtlas.FARM_A, "sugarcane", horizonAnimation);
			break;
		case 3004:
			crop = new Carrot(game, WorldTextureAtlas.FARM_A, "carrot", verticalAnimation);
			break;
		case 3005:
			crop = new Indigo(game, WorldTextureAtlas.FARM_A, "indigo", horizonAnimation);
			break;
		case 3006:
			crop = new Pumpkin(game, WorldTextureAtlas.FARM_A, "pumpkin", verticalAnimation);
			break;
		case 3007:
			crop = new Chili(game, WorldTextureAtlas.FARM_A, "chili", horizonAnimation);
			break;
		case 3008:
			crop = new Tomato(game, WorldTextureAtlas.FARM_A, "tomato", horizonAnimation);
			break;
		case 3009:
			crop = new Strawberry(game, WorldTextureAtlas.FARM_B, "strawberry", verticalAnimation);
			break;
		case 3010:
			crop = new Potato(game, WorldTextureAtlas.FARM_A, "potato", verticalAnimation);
			break;
		case 3011:
			crop = new Cotton(game, WorldTextureAtlas.FARM_B, "cotton", verticalAnimation);
			break;
		case 3012:
			crop = new Rice(game, WorldTextureAtlas.FARM_B, "rice", horizonAnimation);
			break;
		case 3013:
			crop = new Lettuce(game, WorldTextureAtlas.FARM_B, "lettuce", verticalAnimation);
			break;
		case 3014:
			crop = new Onion(game, WorldTextureAtlas.FARM_B, "onion", verticalAnimation);
			break;
		case 3015:
			crop = new TeaLeaf(game, WorldTextureAtlas.FARM_B, "tea-leaf", verticalAnimation);
			break;
		case 3016:
			crop = new Grape(game, WorldTextureAtlas.FARM_B, "grape", horizonAnimation);
			break;
		case 3017:
			crop = new Sesame(game, WorldTextureAtlas.FARM_B, "sesame", horizonAnimation);
			break;
		case 3018:
			crop = new Pineapple(game, WorldTextureAtlas.FARM_B, "pineapple", horizonAnimation);
			break;
		}
		return crop;
	}
	
	/**
	 * Sets the stage. Note method appends "stage-X" to graphic base name and the name has to be 
	 * in the world texture atlas</br>
	 * </p>
	 * @param new stage
	 */
	public void setStage(int stage){
		// Setting the same stage again is a no-op, so the graphic is not looked up again and the
		// harvest effect is not fetched twice.
		if(this.stage == stage)
			return;
		this.stage = stage;
		String graphicName = null;
		switch (stage) {
		case STAGE_A:
			graphicName = "farm-"+graphicBaseName+"-"+"stage-A";
			break;
		case STAGE_B:
			graphicName = "farm-"+graphicBaseName+"-"+"stage-B";
			break;
		case STAGE_C:
			graphicName = "farm-"+graphicBaseName+"-"+"stage-C";
			break;
		case STAGE_D:
			graphicName = "farm-"+graphicBaseName+"-"+"stage-D";
			// Stage D fetches the harvest effect only once, and only for crops with a pool key.
			// The effect is positioned from the previous stage's graphic because the new graphic
			// is looked up after this switch. The +48 mirrors the -48 applied in setPosition.
			if(this.spineEffectPoolKey !=null && this.harvestEffect == null){
				this.harvestEffect = game.getSpineEffectPool().getSpineEffect(this.spineEffectPoolKey);
				this.harvestEffect.setAnimation(0);
				this.harvestEffect.setAnimationLoop(false);
				this.harvestEffect.setPosition((int)cropGraphic.getX(), (int)(cropGraphic.getY()+48));
			}
			break;
		}
		// Replacing cropGraphic drops its position and flip, so both are reapplied from the stored
		// x, y and isFliped right after.
		cropGraphic = game.getGraphicManager().getWorldTextureAtlas(graphicAtlasIndex).createSprite(graphicName); 
		setPosition(x, y);
		setFlip(isFliped);
	}
	
	/**
	 * Sets the stage with production object.</br>
	 * </p>
	 * @param production. Production object
	 */
	public void setStageByProduction(Production production){
		// Advances at most one stage per call: the return after B stops a late crop from skipping
		// to C in the same call. Nothing changes unless the stage is already A or B.
		if(stage == STAGE_A){
			// finish_time is compared in milliseconds and duration is scaled from seconds. For
			// example, duration 60 and finish_time F switch to B once the clock passes F - 30000,
			// which is halfway.
			if(MedievalFarmGame.currentTimeMillis() > production.finish_time-(production.duration*1000*0.5)){
				setStage(STAGE_B);
				return;
			}
		}
		if(stage == STAGE_B){
			if(MedievalFarmGame.currentTimeMillis() > production.finish_time){
				setStage(STAGE_C);
			}
		}

	}
	
	/**
	 * Sets the stage by the timeRatio.</br>
	 * </p>
	 * @param timeRatio. below 0.5 gives stage A, below 1 stage B, otherwise stage C.
	 */
	public void setStageByTimeRatio(float timeRatio){
		// Examples: 0.49 gives A, 0.5 gives B, 0.99 gives B, and 1.0 or more gives C.
		if(timeRatio < 0.5f)
			this.setStage(STAGE_A);
		else if(timeRatio <1f)
			this.setStage(STAGE_B);
		else
			this.setStage(STAGE_C);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(stage != STAGE_E){
			cropGraphic.draw(batch);
		}
		if(stage == STAGE_D){
			//if spine exist then draw spine, stage set to E when finished
			if(harvestEffect != null){
				harvestEffect.draw(batch, parentAlpha);
				// A finished effect goes back to the pool and the stage jumps straight to E
				// without calling setStage, so no graphic lookup happens. A stage D crop with no
				// effect stays in D and keeps being drawn.
				if(harvestEffect.isAnimationFinished()){
					game.getSpineEffectPool().putWorldObjectSpine(spineEffectPoolKey, harvestEffect);
					harvestEffect = null;
					stage = STAGE_E;
				}
			}
		}
		
	}
	

	/**
	 * Draw crop focus boundary with the white color shader.
	 * </p>
	 * @param batch. Batch object
	 */
	@Override
	public void drawFocusEffect(Batch batch){
		batch.setShader(ShaderManager.instance.getWhiteColorShader());
		//enlarge the graphic around its center, draw it, then restore size and position
		cropGraphic.setSize(cropGraphic.getWidth()+30, cropGraphic.getHeight()+15);
		cropGraphic.setPosition(cropGraphic.getX()-15, cropGraphic.getY()-7);
		cropGraphic.draw(batch);
		// The size and position changes are undone in the opposite direction, so the graphic ends
		// the call where it started.
		cropGraphic.setSize(cropGraphic.getWidth()-30, cropGraphic.getHeight()-15);
		cropGraphic.setPosition(cropGraphic.getX()+15, cropGraphic.getY()+7);
		// The focus shader is cleared after the single draw so later batch draws use the default
		// shader.
		batch.setShader(null);
	}
	

	
	public int getCropIndex() {
		return cropIndex;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}
	
	@Override
	public void setBoundingBox(int[] points) {
		//not use in this class, the cropGraphic is also the bounding box.
		
	}
	
	@Override
	public boolean isInsideGraphicPart(int coX, int coY) {
		//the cropGraphic is also the bounding box.
		if(coX < cropGraphic.getX() || coX > cropGraphic.getX()+cropGraphic.getWidth())
			return false;
		if(coY < cropGraphic.getY() || coY > cropGraphic.getY()+cropGraphic.getHeight())
			return false;
		return true;
	}

	@Override
	public void setFlip(boolean faceRight) {
		this.isFliped = faceRight;
		this.cropGraphic.setFlip(faceRight, false);
	}
	
	@Override
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		// pointXYDiff shifts the graphic by a per-crop offset. The fixed -48 is undone by the +48
		// used for the harvest effect.
		this.cropGraphic.setPosition(x - 0 + pointXYDiff[0], y - 48f + pointXYDiff[1]);
	}

	@Override
	public void setSkin(String skinName) {
		//not use in this class
		
	}
	
	@Override
	public void setSize(float width, float height) {
		//not use in this class
		
	}
	
	@Override
	public void setColor(float r, float g, float b, float a) {
		//not use in this class
		
	}
	
	@Override
	public void setAlpha(float alpha) {
		//not use in this class
		
	}


	@Override
	public void update(float deltaTime) {
		cropAnimation.apply(this, deltaTime);
		// apply sees the timer from before this frame's delta is added.
		cropAnimationTimer += deltaTime;
	}

	@Override
	public boolean isGraphicFaceRight() {
		//not use in this class
		return false;
	}




	@Override
	public void setAnimation(int index) {
		//not use in this class, there is only one graphic frame.
		
	}
	
	@Override
	public float getAnimationDuration(int index) {
		//not use in this class
		return 0;
	}

	@Override
	public void setAnimation(String name) {
		//not use in this class, there is only one graphic frame.
		
	}
	
	@Override
	public float getAnimationDuration() {
		//not use in this class, there is only one graphic frame.
		return 0;
	}

	@Override
	public void setAnimationLoop(boolean loop) {
		//not use in this class, there is only one graphic frame.
		
	}
	
	@Override
	public int getAnimationIndex() {
		//not use in this class, there is only one graphic frame.
		return 0;
	}

	@Override
	public boolean isAnimationFinished() {
		//not use in this class, there is only one graphic frame.
		return false;
	}

	@Override
	public boolean isInsideArea(int centerX, int centerY, int width, int height) {
		//not use in this class, there is only one graphic frame.
		return true;
	}


	@Override
	public void setIsPreMultuplyAlpha(boolean preMultiplyAlpha) {
		//not use in this class
		
	}

	@Override
	public void setScale(float x, float y) {
		//not use in this class
		
	}

	@Override
	public void setRotation(float degrees) {
		//not use in this class
		
	}

	
	
	
	
	public interface CropAnimation{
		/**
		 * CropAnimation is the handler of the animation. Every crop object has a CropAnimation designated
		 * to it, and one CropAnimation instance is shared by many crops. </br>
		 * </p>
		 * @param crop, Crop object
		 * @param deltatime, delta time of the game logic
		 */
		public void apply(Crop crop, float deltaTime);
	}
	
	public static class HorizonAnimation implements CropAnimation{
		private int animationSpeed = 60;

		@Override
		public void apply(Crop crop, float deltaTime) {
			
			// Only grown crops (stage C) sway, and only once more than 3 seconds have passed on
			// the crop's timer.
			if(crop.stage != STAGE_C)
				return;
			if(crop.cropAnimationTimer <= 3)
				return;
			
			
			Sprite cropGraphic = crop.cropGraphic;
			float animationValue = crop.animationValue;
			//translate crop graphic horizontal
			int animationState = crop.animationState;
			if(animationState == 0){
				// At 60 per second the value climbs from 0 to 10 in about 0.17 s. Overshoot is
				// clamped to 10 before the state flips to 1.
				animationValue = animationValue+deltaTime*animationSpeed;
				if(animationValue > 10){
					crop.animationState = 1;
					animationValue = 10;
				}
				cropGraphic.getVertices()[5] = cropGraphic.getX()+animationValue;
				cropGraphic.getVertices()[10] = cropGraphic.getX()+animationValue+cropGraphic.getWidth();
			}else if(animationState == 1){
				animationValue = animationValue-deltaTime*animationSpeed;
				if(animationValue <= 0){
					crop.animationState = 0;
					// Resetting the timer on return to 0 means each sway is followed by another
					// wait of more than 3 seconds.
					crop.cropAnimationTimer = 0;
					animationValue = 0;
				}
				cropGraphic.getVertices()[5] = cropGraphic.getX()+animationValue;
				cropGraphic.getVertices()[10] = cropGraphic.getX()+animationValue+cropGraphic.getWidth();
			}
			crop.animationValue = animationValue;
		}
		
	}
	
	public static class VerticalAnimation implements CropAnimation{
		private int animationSpeed = 50;

		@Override
		public void apply(Crop crop, float deltaTime) {

			if(crop.stage != STAGE_C)
				return;
			
			if(crop.cropAnimationTimer <= 3)
				return;

			Sprite cropGraphic = crop.cropGraphic;
			float animationValue = crop.animationValue;
			//translate crop graphic vertical
			int animationState = crop.animationState;
			if(animationState == 0){
				// At 50 per second the rise from 0 to 10 takes 0.2 s. It is clamped at 10, then
				// falls back the same way.
				animationValue = animationValue+deltaTime*animationSpeed;
				if(animationValue > 10){
					crop.animationState = 1;
					animationValue = 10;
				}
				cropGraphic.getVertices()[6] = cropGraphic.getY()+animationValue+cropGraphic.getHeight();
				cropGraphic.getVertices()[11] = cropGraphic.getY()+animationValue+cropGraphic.getHeight();
			}else if(animationState == 1){
				animationValue = animationValue-deltaTime*animationSpeed;
				if(animationValue <= 0){
					crop.animationState = 0;
					crop.cropAnimationTimer = 0;
					animationValue = 0;
				}
				cropGraphic.getVertices()[6] = cropGraphic.getY()+animationValue+cropGraphic.getHeight();
				cropGraphic.getVertices()[11] = cropGraphic.getY()+animationValue+cropGraphic.getHeight();
			}
			crop.animationValue = animationValue;
		}
		
	}

}
