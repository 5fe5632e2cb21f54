/*
 * Runs one farm plot in the world: the player plants by dragging a "crop" item onto it, waits
 * while the crop grows, and harvests by dragging a "crop_collector" item. Planting goes from
 * checkIngredients to produce, which builds a Production and passes it to digestProductionData;
 * that method creates the Crop and stores both in FarmPlotData. Harvesting through tryToCollect
 * adds two items, clears the production and starts a 1.5 second timer, and update then uses that
 * timer to play the experience animation and grant rewards. The static currentFocusFarmPlot is
 * shared by every plot and controls which plot shows the highlighted base. Draw pass 0 draws the
 * base and dirt, and pass 1 draws the crop.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.UI.item.Item;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.UI.menu.topMenu.TopUIMenu;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.platformAPI.DataTrackUtilHelper;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectUtil;

import java.util.LinkedList;

public class FarmPlot extends OccupyObject {

	public static final int [] base = new int [] {1,1};

	/**
	 * Shared by all plots: click sets it to the clicked plot and clears the previous plot's
	 * highlight, and a dragged crop is planted only when this is null or is the plot under the
	 * drag.
	 */
	public static FarmPlot currentFocusFarmPlot = null;
	/**
	 * Static, so it spans plots: it becomes true when an empty plot is clicked and false after a
	 * planting succeeds. While it is false, a missing crop item returns false and does not open
	 * the not-enough menu.
	 */
	private static boolean isFirstTimeToProduce = true;

	/**
	 * Read in draw pass 0 to draw the focus effect. Set on click, cleared when another plot takes
	 * focus, and reset in pool.
	 */
	private boolean isShowWhiteBase = false;
	
	private FarmPlotData farmPlotData;

	/**
	 * Tutorial hooks, each fired once and then set to null.
	 */
	private TutorialAction produceListener;
	private TutorialAction harvestListener;

	/**
	 * Holds a harvested production until update has counted pendingTimer (in seconds) past 1.5,
	 * then plays its experience animation.
	 */
	private Production pendingCollectProducton;
	private float pendingTimer;

	public FarmPlot (MedievalFarmGame game) {
		super(game);

		this.canMove = true;
		this.canFlip = true;
		
		farmPlotData = new FarmPlotData();

		// Added to boundingBox[3] in updateBoundingBox, so taps a little beyond the plot still hit
		// it.
		boundingHeight = 90;
		
		setDefaultTouchListener();
	}
	
	/**
	 * Plants when at least one of the item is in stock. Otherwise, on the first shortfall it
	 * cancels input and offers an instant buy of one unit. It returns false even when that buy
	 * later plants through the callback.
	 */
	private boolean checkIngredients(final String itemId) {
		if(game.getDataManager().getDynamicDataManager().getItemAmount(itemId) > 0) {
			this.produce(itemId);
			
			isFirstTimeToProduce = false;
			return true;
		}else {
			if(isFirstTimeToProduce) {
				game.getMainScreen().cancelCurrentInput();
				
				game.getUIManager().getNotEnoughMenu().addItem(itemId, 1);
				game.getUIManager().getNotEnoughMenu().show(new NotEnoughMenu.InstantBuyCallback() {
					@Override
					public void callback(int diamondPrice) {

						produce(itemId);

						// Sends the per-crop planting counts gathered by produce and tryToCollect,
						// then resets them; the zero-padded 1-based id turns index 0 into
						// "crop-01" and index 11 into "crop-12".
						for(int i = 0, size = DataTrackUtilHelper.cropEventCounts.length; i < size; i++) {
							if(DataTrackUtilHelper.cropEventCounts[i] != 0) {
								String cropId = Integer.toString(i + 1);
								if (i + 1 < 10) { cropId = "0" + cropId; }
								game.getDataTrackUtilHelper().getDataTrackUtil().trackCropsStart("crop-" + cropId,
										DataTrackUtilHelper.cropEventCounts[i], game.getDataTrackUtilHelper().updateEventUserProperty());
								DataTrackUtilHelper.cropEventCounts[i] = 0;
							}
						}
					}
				});
			}

			return false;
		}
	}

	private void produce(String item_id) {
		Production production = new Production();
		production.production_id = WorldObjectUtil.getUniqueId();
		// Duration is in seconds: finish_time is the millisecond clock plus duration*1000, so a 60
		// second crop finishes 60000 ms from now.
		production.duration = game.getDataManager().getStaticDataManager().getItemDuration(item_id, null);
		production.finish_time = production.duration * 1000 +  MedievalFarmGame.currentTimeMillis();
		production.world_object_id = getWorldObjectData().world_object_id;
		production.item_id = item_id;

		// Runs before the count at the end of this method, because digestProductionData is what
		// sets the crop whose index is counted.
		digestProductionData(production);

		game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(item_id,
				locationPoints[0][0], locationPoints[0][1], -1, 0f);
		// The debug flag surrounds only the one-item stock decrement, so that change is marked for
		// the inserted action.
		game.getInsertActionHelper().setActionDebugData(true, item_id, false);
		game.getDataManager().getDynamicDataManager().addItemAmount(item_id, -1, false);
		game.getInsertActionHelper().setActionDebugData(false, item_id, false);

		game.getInsertActionHelper().insertProduceAction(production.production_id, worldObjectData.sub_class,
				worldObjectData.world_object_model_id, worldObjectData.world_object_id,
				production.item_id, worldObjectData.world_id, GameSetting.user_id);
		
		if (produceListener != null) {
			produceListener.callback();
			produceListener = null;
		}

		game.getSoundManager().play(SoundManager.FarmSound.TAP_FARMPLOT, game.getMainScreen().getInverseZoomRatio());

		// One count per planting; tryToCollect adds two more at harvest.
		if (farmPlotData.getCrop() != null) {
			DataTrackUtilHelper.cropEventCounts[farmPlotData.getCrop().getCropIndex()] += 1;
		}
	}

	public static void resetStaticVariable() {
		currentFocusFarmPlot = null;
	}

	private void setDefaultTouchListener() {
		final FarmPlot self = this;

		setTouchListener(new OOTouchListener(game, this) {
			@Override
			public void click(int pixel_x, int pixel_y) {
				// Three cases: a finished crop opens tool list 2 for harvesting, a growing crop
				// opens its progress bar, and an empty plot opens tool list 1 for planting.
				if (farmPlotData.hasProduction()) {
					if (farmPlotData.isProdutionFinish()) {		
						game.getUIManager().getProductionMenu().openToolUI(self,
								game.getDataManager().getStaticDataManager().getProductionToolList(2),
								locationPoints[0][0], locationPoints[0][1]);
					} else {				
						game.getUIManager().getProductionMenu()
								.openProductionBar(locationPoints[1][0], locationPoints[1][1], false)
								.setProductionBarData(self, farmPlotData.getProduction());
					}
				} else {

					game.getUIManager().getProductionMenu().openToolUI(self,
							game.getDataManager().getStaticDataManager().getProductionToolList(1),
							locationPoints[0][0], locationPoints[0][1]);

					// Clicking an empty plot re-arms the not-enough menu for the next shortfall.
					isFirstTimeToProduce = true;
				}
				
				isShowWhiteBase = true;
				if (currentFocusFarmPlot != null) {
					currentFocusFarmPlot.setIsShowWhiteBase(false);
				}
				currentFocusFarmPlot = self;
			}

			@Override
			public boolean handleInteractDrag(int pixel_x, int pixel_y) {
				TouchAble dragable = game.getMainScreen().getCurrentTouchAble();

				if (dragable instanceof MoveableItem) {
					Item item = (MoveableItem) dragable;

					// The type is the text before the first "-", so "crop_collector" never matches
					// "crop".
					String[] splits = item.getItemId().split("-");
					String itemType = splits[0];
					if (itemType.equals("crop")) {
						if (currentFocusFarmPlot == null
								|| currentFocusFarmPlot == self) {
							// Returns true on any planting attempt on an empty plot, even when
							// checkIngredients finds no stock; an occupied plot returns false.
							if (!farmPlotData.hasProduction()) {
								checkIngredients(item.getItemId());
								game.getUIManager().closeStaticUIWhileDrag();
								return true;
							} else {
								return false;
							}
						}
					}

					if (itemType.equals("crop_collector")) {
						// The result is ignored, so a collector drag always returns false.
						tryToCollect();
					}
				}

				return false;
			}
		});
	}

	/**
	 * Acts only on a finished production. A full storage shows a warning and stops the drag.
	 * Otherwise it adds two units, records the harvest and empties the plot.
	 */
	private boolean tryToCollect() {
		if (farmPlotData.hasProduction()
				&& farmPlotData.isProdutionFinish()) {
			Production toCollect = farmPlotData.getProduction();

			boolean isTooMuch = game.getDataManager().getDynamicDataManager()
					.isStorageExcess(toCollect.item_id, 2); // 依照商品數量判定儲存量是否足夠

			if (isTooMuch) {
				TopUIMenu topUI = game.getUIManager().getTopUIMenu();
				topUI.setShowWarningWorld(game.getResourceBundleManager().getString("warning.notEnoughCapacity"),
						locationPoints[0][0], locationPoints[0][1]);

				game.getUIManager().closeStaticUIWhileDrag();
				game.getMainScreen().cancelCurrentInput();
				
				return false;
			}
			else {
				if (farmPlotData.getCrop() != null) {
					DataTrackUtilHelper.cropEventCounts[farmPlotData.getCrop().getCropIndex()] += 2;
				}

				// Stage 3 is the harvested pose; the crop stays in farmPlotData, so pass 1 keeps
				// drawing it while update stops advancing it.
				farmPlotData.getCrop().setStage(3);

				pendingCollectProducton = toCollect;
				pendingTimer = 0;

				game.getInsertActionHelper().setActionDebugData(true, toCollect.item_id, false);
				game.getDataManager().getDynamicDataManager().addItemAmount(toCollect.item_id, 2, true);
				game.getInsertActionHelper().setActionDebugData(false, toCollect.item_id, false);

				game.getInsertActionHelper().insertHarvestAction(toCollect.production_id,
						getWorldObjectData().world_object_id, toCollect.item_id);

				// From here isEmpty is true and hasFinishCrop is false, so the next drag or click
				// treats the plot as free.
				farmPlotData.setProduction(null);
				game.getUIManager().closeStaticUIWhileDrag();

				game.getSoundManager().play(SoundManager.FarmSound.CROP_HARVEST);

				if (harvestListener != null) {
					harvestListener.callback();
					harvestListener = null;
				}
				
				return true;
			}
		}

		return false;
	}
	
	@Override
	public void backup() {
		game.getWorldManager().getWorldObjectDataBPHolder().backup_farmPlot(worldObjectData, farmPlotData);
	}
	
	@Override
	public TouchAble detectTouch(int pixel_x, int pixel_y, int row, int column) {
		if (!isInsideBoundingBox(pixel_x, pixel_y)) {
			return null;
		}
		
		// Within the bounding box, this plot still counts only when the given tile holds it.
		if (game.getWorldManager().getWorld().getTiles()[row][column].getWorldObject() == this) {
			return this;
		}
		return null;
	}
	
	/**
	 * Maps the item to its unique number to build the crop. If Crop.createCrop returns null,
	 * nothing is stored. Growth ratio is elapsed time over duration: with duration 100 s and
	 * finish_time 40000 ms ahead, (-40000+100000)/1000/100 = 0.6. A past finish time gives 1.
	 */
	public void digestProductionData(Production data) {
		int cId = game.getDataManager().getDynamicDataManager().getItemUniqueNo(data.item_id);
		Crop crop = Crop.createCrop(game, cId);
		if(crop != null) { 
			farmPlotData.setProduction(data);
			
			if(MedievalFarmGame.currentTimeMillis() > data.finish_time) {
				crop.setStageByTimeRatio(1f);
			}
			else {
				crop.setStageByTimeRatio((MedievalFarmGame.currentTimeMillis() - data.finish_time + data.duration * 1000L) / 1000f / data.duration);
			}
			
			if (crop != null) { 
				crop.setPosition(locationPoints[0][0], locationPoints[0][1]);
            }
			
			farmPlotData.setCrop(crop);
			// The crop's flip follows the plot's current flip.
			farmPlotData.getCrop().setFlip(isFliped);
		}
	}
	
	@Override
	public void draw(Batch batch, float deltaTime, int drawPass) {
		if (drawPass == 0) {
			if (isShowWhiteBase) {
				// The crop highlight is drawn only while a production exists, so a harvested crop
				// left in place is not highlighted.
				worldObjectGraphicPart.drawFocusEffect(batch); // Base
				if(farmPlotData.getCrop() != null) {
					if(farmPlotData.hasProduction()) {
						farmPlotData.getCrop().drawFocusEffect(batch); // Crop on dirt
					}
				}
			}
				
			worldObjectGraphicPart.draw(batch, deltaTime); // Dirt
		} else if (drawPass == 1) {
			// The crop has its own pass, separate from the dirt drawn in pass 0.
			if(farmPlotData.getCrop() != null) {
				farmPlotData.getCrop().draw(batch, deltaTime);
			}
		}
	}
	
	public FarmPlotData getFarmPlotData() {
		return farmPlotData;
	}

	public boolean hasFinishCrop() {
		return farmPlotData.hasProduction() && farmPlotData.isProdutionFinish();
	}
	
	/**
	 * Checks only the production, so a leftover harvested crop still counts as empty.
	 */
	public boolean isEmpty() {
		return !farmPlotData.hasProduction();
	}

	@Override
	public void pool() {
		isShowWhiteBase = false;
		
		// A fresh FarmPlotData drops the crop and production before the plot goes back to the pool
		// under its model id.
		this.farmPlotData = new FarmPlotData();
		
		game.getWorldObjectBuilder().getWorldObjectPool().put(this.get_world_object_model_id(), this);
		
		worldObjectGraphicPart.setFlip(false);
		isFliped = false;
	}

	public void setFarmPlotData(FarmPlotData farmPlotData) {
		this.farmPlotData = farmPlotData;
	}
	
	@Override
	public void setFlip(boolean flip) {
		super.setFlip(flip);
		
		// Keeps the crop mirrored with the plot.
		if (farmPlotData.getCrop() != null) {
			farmPlotData.getCrop().setFlip(flip);
		}
	}

	public void setHarvestListener(TutorialAction harvestListener) {
		this.harvestListener = harvestListener;
	}

	public void setIsShowWhiteBase(boolean isShowWhiteBase) {
		this.isShowWhiteBase = isShowWhiteBase;
	}

	@Override
	public void setPivotRowAndColumn(int row, int column) {
		// The crop is moved to locationPoints[0] after the base class has handled the new pivot.
		super.setPivotRowAndColumn(row, column);
		
		if (farmPlotData.getCrop() != null) {
			farmPlotData.getCrop().setPosition(locationPoints[0][0], locationPoints[0][1]);
        }
	}

	public void setProduceListener(TutorialAction produceListener) {
		this.produceListener = produceListener;
	}

	/**
	 * Charges diamonds priced from the remaining time. On success it finishes the production now
	 * and moves the progress bar to the first farm still growing. Without enough diamonds it opens
	 * the diamond store. It returns false in that case and when the plot has no production.
	 */
	public boolean tryToInstantFinish() {
		if (farmPlotData.hasProduction()) {
			Production toFinish = farmPlotData.getProduction();
			int diamond_price = WorldObjectUtil.getInstantFinishDiaNum(game, toFinish.duration,
					toFinish.finish_time);
			
			if(game.getDataManager().getDynamicDataManager().isEnoughDiamond(diamond_price)) {            
				game.getInsertActionHelper().setActionDebugData_exten(true);
				game.getDataManager().getDynamicDataManager().adjustDiamond(-diamond_price);
				game.getInsertActionHelper().setActionDebugData_exten(false);
				
				// Coin animation
				game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation("premium-coin",
						locationPoints[1][0], locationPoints[1][1], -diamond_price, 0f);
				
				// add particle effect
		    	ParticleEffectPool.PooledEffect shiningParticleEffect = game.getGraphicManager().getParticleEffect(4);
		        if (shiningParticleEffect != null) {
		        	shiningParticleEffect.setPosition(locationPoints[1][0], locationPoints[0][1]);
		        	game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(shiningParticleEffect);
		        }
		        ParticleEffectPool.PooledEffect coinParticleEffect = game.getGraphicManager().getParticleEffect(5);
		        if (coinParticleEffect != null) {
		        	coinParticleEffect.setPosition(locationPoints[1][0], locationPoints[0][1]);
		        	game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(coinParticleEffect);
		        }

				// isProdutionFinish uses a strict less-than, so the crop reads as finished from
				// the next millisecond on.
				toFinish.finish_time = MedievalFarmGame.currentTimeMillis();

				game.getInsertActionHelper().insertInstantFinishAction(
						WorldObjectUtil.getUniqueId(),
						toFinish.production_id,
						this.getWorldObjectData().world_object_id);

				FarmPlot nextFocusPlot = null;

				// Every object in this reference list is cast to FarmPlot; the first one whose
				// finish time is still ahead gets the bar.
				LinkedList<WorldObject> farmPlots = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-farm");
				if(farmPlots != null) {
					for(WorldObject o : farmPlots) {
						FarmPlot farmPlot = (FarmPlot) o;
						if(farmPlot.getFarmPlotData().isInProduction()) {
							nextFocusPlot = farmPlot;
							break;
						}
					}
				}
				if(nextFocusPlot != null) {
					int[][] p = nextFocusPlot.getLocationPoints();
					game.getUIManager().getProductionMenu().openProductionBar(p[1][0], p[1][1], false)
					.setProductionBarData(nextFocusPlot, nextFocusPlot.getFarmPlotData().getProduction());
				}

				game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond(toFinish.item_id,
						"instant_finish", diamond_price, game.getDataTrackUtilHelper().updateEventUserProperty());
				
				return true;
			}else {
			    // jump to buy diamond store
				game.getUIManager().getDiamondPayMenu().open();
			}
		}
		
		return false;
	}
	
	@Override
	public void update(float deltaTime, int drawPass) {
		if (drawPass == 0) {
			if (farmPlotData.hasProduction()) {
				// Growth stage is worked out again each frame from the production's times.
				farmPlotData.getCrop().update(deltaTime);
				farmPlotData.getCrop().setStageByProduction(farmPlotData.getProduction());
			}

			if (pendingCollectProducton != null) {
				pendingTimer += deltaTime;
				// The experience animation and reward come 1.5 seconds after harvest, using the
				// same quantity of 2 that tryToCollect added.
				if (pendingTimer > 1.5f) {
					int exp = game.getDataManager().getStaticDataManager()
							.getExp(pendingCollectProducton.item_id);

					game.getUIManager().getTopUIMenu().getTweenEffectTool()
							.addProductExpAnimation(pendingCollectProducton.item_id,
									locationPoints[0][0], locationPoints[0][1],
									2, exp, 0f);
					game.getGameManager().getRewardManager().tryGetRwardItem(exp,
							locationPoints[1][0], locationPoints[0][1]);

					pendingCollectProducton = null;
				}
			}
		}
	}

	@Override
	protected void updateBoundingBox() {
		super.updateBoundingBox();

		// Extends the fourth bounding value by boundingHeight (90).
		boundingBox[3] += boundingHeight;

	}
}
