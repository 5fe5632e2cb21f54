/*
 * Places newly bought objects and moves existing ones on the world grid, using one touch listener
 * and a per-frame update. tryToCreate builds a preview building or animal from a model id and sets
 * its category. Each drag then recomputes the pivot tile, tests the spot and tints the preview. On
 * release the code checks and charges the cost, creates the saved data, adds the result to the
 * world and records actions. For moves, tryToStartMove starts a long-press timer that update turns
 * into startMove, and the release occupies either the new tiles or the original ones.
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.server.worldObjectData.DecorationData;
import com.mitetro.game.server.worldObjectData.ExperienceProducerData;
import com.mitetro.game.server.worldObjectData.NestProducerData;
import com.mitetro.game.server.worldObjectData.PlantData;
import com.mitetro.game.server.worldObjectData.ProducerData;
import com.mitetro.game.server.worldObjectData.ProductionBuildingData;
import com.mitetro.game.server.worldObjectData.RanchBuildingData;
import com.mitetro.game.server.worldObjectData.WorldObjectData;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.TouchListener;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.animalHouse.PetHouse;
import com.mitetro.game.world.worldObject.animalHouse.Ranch;
import com.mitetro.game.world.worldObject.character.animal.Bee;
import com.mitetro.game.world.worldObject.character.animal.FlyPet;
import com.mitetro.game.world.worldObject.character.animal.FlyPetState;
import com.mitetro.game.world.worldObject.character.animal.Pet;
import com.mitetro.game.world.worldObject.character.animal.PetState;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimal;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimalState;
import com.mitetro.game.world.worldObject.decoration.BoundaryDecorator;
import com.mitetro.game.world.worldObject.decoration.Decorator;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;
import com.mitetro.game.world.worldObject.machine.BeehiveTree;
import com.mitetro.game.world.worldObject.plant.FruitTree;

import java.util.LinkedList;

public class WOConstructor extends OccupyObject{

	public static final String world_object_model_id = "generalBuilding-05";
	/**
	 * Category codes held in worldObjectType, plus IN_STORAGE. IN_STORAGE is a result code of
	 * checkResourceReq and shares the value 4 with PLANT, but it is only compared against
	 * checkResourceReq results.
	 */
	private static final int FARM_PLOT = 0, MACHINE = 1, EXP_PRODUCER = 6, PRODUCT_PRODUCER = 2, RANCH = 3, PLANT = 4, DECORATION = 5, NECTAR = 9, NEST_PRODUCER = 8, BEEHIVE_TREE = 7, IN_STORAGE = 4;
	public static final int MOVE_WORLDOBJECT = 0, BUY_WORLDOBJECT = 1;
	/**
	 * Results of checkResourceReq. The three NOT_ENOUGH codes pick the warning text in
	 * showNotFuillMessage, and FULL_FILL means every cost can be paid.
	 */
	private static final int NOT_ENOUGH_COIN = 0, NOT_ENOUGH_DIA = 1, NOT_ENOUGH_TICKET = 2, FULL_FILL = 3;
	
	/**
	 * offsetX and offsetY are pixel offsets taken off the touch point before it is converted to a
	 * tile. They keep the preview placed relative to the finger rather than with its pivot
	 * directly under it.
	 */
	private int actionType, shopMenuListType, worldObjectType, offsetX, offsetY;
	private MCharacter currentMCharacter;
	private OccupyObject currentOccupyObject;
	private Ranch currentRanch;
	private boolean isInAction = false;
	/**
	 * moveTimer counts up during a long press, and a move starts once it passes moveDuration
	 * seconds.
	 */
	private float moveTimer, moveDuration = 0.8f;
	/**
	 * isCounting means a long-press timer is running. inMovingProcedure stays true from startMove
	 * until cancelMove. canObjectCreateInArea holds the result of the last placement test.
	 */
	private boolean isCounting = false, inMovingProcedure = false, canObjectCreateInArea = false;
	private String cuWorldObjectModelID = "";
	private float shiningTimer;
	/**
	 * shiningTimer and shiningState drive the pulsing tint in shining. boundingZone is the width
	 * in UI pixels of the screen-edge band where a dragging finger scrolls the camera.
	 */
	private int shiningState, boundingZone = 150;
	/**
	 * Finger position relative to the UI viewport origin, read by adjustCamera.
	 */
	private int[] currentFingerXY;
	/**
	 * Raw coordinates of the last touch-down, used by startMove to keep the grab point under the
	 * finger.
	 */
	private int[] currentDownXY;
	
	/**
	 * Pivot tile the moved object had before the move, restored when the drop spot is rejected.
	 */
	private int[] intialMovePivotRC;
	
	/**
	 * One-shot tutorial hook. It fires once when the matching model id is bought, then both fields
	 * are cleared.
	 */
	private TutorialAction buyActionListener = null;
	private String buyObjectWorldModelId = null;

	public WOConstructor(MedievalFarmGame p_game) {
		super(p_game);
		intialMovePivotRC = new int[2];
		currentFingerXY = new int[2];
		currentDownXY = new int[2];
		
		// Touch-down only records positions. Drags move the preview and re-test the spot, and
		// touch-up commits or rejects the buy or move.
		setTouchListener(new TouchListener() {

			@Override
			public boolean handleTouchDown(int x, int y) {				
				// Stored relative to the UI viewport so adjustCamera can compare it against the
				// viewport size directly.
				currentFingerXY[0] = (int) (x - game.getMainScreen().getUIVPX());
				currentFingerXY[1] = (int) (y - game.getMainScreen().getUIVPY());
				currentDownXY[0] = x;
				currentDownXY[1] = y;
				return true;
			}

			@Override
			public boolean handleTouchDragged(int x, int y) {
				currentFingerXY[0] = (int) (x - game.getMainScreen().getUIVPX());
				currentFingerXY[1] = (int) (y - game.getMainScreen().getUIVPY());
				
				if (isInAction) {
					
					if (actionType == BUY_WORLDOBJECT) {
						
						if (currentOccupyObject != null) {
							
							// Only offsetX is taken off here, so the pivot tile uses the finger's
							// own y for a bought building. The tile checks and tinting rerun only
							// when the pivot tile actually changes, not on every pixel of drag.
							int[] pivotRC = game.getConvertXYToRCTool()
									.convertXYToRowColumnOfWorld(x - offsetX, y);
							if (pivotRC[0] != pivotRowAndColumn[0]
									|| pivotRC[1] != pivotRowAndColumn[1]) {
								setPivotRowAndColumn(pivotRC[0], pivotRC[1]);
								currentOccupyObject.setPivotRowAndColumn(pivotRC[0], pivotRC[1]);
								
								canObjectCreateInArea = checkEnoughSpace();	
								showCanBuildInAreaEffect(canObjectCreateInArea);
								
							}		
							
						} else if(currentMCharacter != null) {
							
							// Animals have no offset. The character follows the finger in pixels
							// while the pivot tile is tracked separately for the placement test.
							int[] pivotRC = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(x, y);
							setPivotRowAndColumn(pivotRC[0], pivotRC[1]);
							currentMCharacter.setPosition(x, y);
							
							if (worldObjectType == PRODUCT_PRODUCER) {
								
								// Besides returning the test result, this sets currentRanch, which
								// the touch-up branch later reads to add the animal.
								canObjectCreateInArea = checkIsCorrectRanch(pivotRC[0], pivotRC[1]);
								
							} else if (worldObjectType == NEST_PRODUCER) {
								
								// Bee placement always passes here. Whether a tree has room is
								// decided only on release, through getABeehiveTree.
								canObjectCreateInArea = checkIsCorrectBeehiveTree();	
								
							} else if(worldObjectType == EXP_PRODUCER) {
								
								if (currentMCharacter instanceof Pet) {
									// Pets may stand on an empty tile or on their own kind of
									// home, while any other experience producer needs an empty
									// tile.
									canObjectCreateInArea = checkIsCorrectFlyPetPlace(getPivotRowAndColumn());
								} else {
									canObjectCreateInArea = checkEnoughSpace(getPivotRowAndColumn());
								}
								
							} else {
								
								canObjectCreateInArea = checkEnoughSpace(getPivotRowAndColumn());
								
							}
							
							showCanBuildInAreaEffect(canObjectCreateInArea);
							
						}
					
					} else if (actionType == MOVE_WORLDOBJECT && currentOccupyObject != null) {
					
						// A move subtracts both offsets, which were taken from the grab point in
						// startMove. Because of that, the object does not jump when the drag
						// begins.
						int[] pivotRC = game
								.getConvertXYToRCTool().convertXYToRowColumnOfWorld(x - offsetX, y - offsetY);
						if (pivotRC[0] != pivotRowAndColumn[0]
								|| pivotRC[1] != pivotRowAndColumn[1]) {
							setPivotRowAndColumn(pivotRC[0], pivotRC[1]);
							currentOccupyObject.setPivotRowAndColumn(pivotRC[0], pivotRC[1]);
							
							// No tint is applied here, because during a move shining reads
							// canObjectCreateInArea every frame. The general tool popup follows
							// the object's first location point.
							canObjectCreateInArea = checkEnoughSpace();
							
							int[] actionPoints = currentOccupyObject.getLocationPoints()[0];
							game.getUIManager().getGeneralTool().updateLocation(actionPoints[0], actionPoints[1]);
						}
					
					}			
				}
				
				return true;
			}

			@Override
			public boolean handleInteractDrag(int x, int y) {
				return false;
			}

			@Override
			public boolean handleInteractUp(int x, int y) {
				return false;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				
				if (isInAction) {
					
					if (actionType == BUY_WORLDOBJECT) {
					
						if (currentOccupyObject != null) {
							if (canObjectCreateInArea == true) {
								
								// Storage-held decorations return IN_STORAGE and are placed
								// without charging anything. Only FULL_FILL goes through
								// reduceResource.
								int checkReq_result = checkResourceReq(cuWorldObjectModelID);
								if (checkReq_result == FULL_FILL || checkReq_result == IN_STORAGE) {
									
									String decoratorWorldObjectID = null;
									// The action helper flag is switched on just for the resource
									// deduction and switched off right after it.
									game.getInsertActionHelper().setActionDebugData_exten(true);
									if(checkReq_result == FULL_FILL)
										reduceResource(cuWorldObjectModelID
												, (int) locationPoints[1][0], (int) locationPoints[0][1]);
									game.getInsertActionHelper().setActionDebugData_exten(false);
									
									//if in storage, need to set WorldObjectID exist in storage
									if(checkReq_result == IN_STORAGE) {
										int worldObjectUniqueNo = game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(cuWorldObjectModelID);
										decoratorWorldObjectID = game.getDataManager().getDynamicDataManager().getDecoratorStorageManager()
												.getDecoratorHolder(cuWorldObjectModelID, worldObjectUniqueNo).getWorldObjectId();
									}
									
									WorldObjectData worldObjectData = createWorldObjectData(
													worldObjectType
													, cuWorldObjectModelID
													, (int) (getPivotRowAndColumn()[0])
													, (int) (getPivotRowAndColumn()[1])
													, decoratorWorldObjectID);

									OccupyObject instance = currentOccupyObject;
									// Machines are not placed directly. A construction site takes
									// their tiles and carries the finished object's data with a
									// completion time of duration seconds times 1000 plus now. For
									// example, a 60-second duration finishes 60000 ms later.
									if (worldObjectType == MACHINE) {

										ConstructionSite cSite = game.getWorldObjectBuilder()
												.createConstructionSite(cuWorldObjectModelID);
										cSite.setPivotRowAndColumn(pivotRowAndColumn[0],
												pivotRowAndColumn[1]);

										long ct = game.getDataManager()
												.getStaticDataManager()
												.getObjectDuration(cuWorldObjectModelID) * 1000
												+ MedievalFarmGame.currentTimeMillis();
										cSite.setConstructionData(worldObjectData, ct);

										game.getWorldManager().getWorld()
												.addWorldObject(cSite, 1, true);
										game.getWorldManager().getWorld().addWorldObjectReference("construction-site", cSite);
										game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("15", 1);

									} else {

										instance.setWorldObjectData(worldObjectData);
										instance.setPivotRowAndColumn(pivotRowAndColumn[0],
												pivotRowAndColumn[1]);

										// autoAddToWorld adds the decoration itself, so the world
										// add in the other branch is skipped. EXP is granted only
										// when the decoration was paid for, not taken from
										// storage.
										if (worldObjectType == DECORATION) {
											Decorator decoration = (Decorator) instance;
											decoration.autoAddToWorld(game.getWorldManager()
													.getWorld());
											if(checkReq_result != IN_STORAGE){
												// give EXP when use coins
												int giveEXP = game.getDataManager().getStaticDataManager().getExp(cuWorldObjectModelID);
												game.getUIManager().getTopUIMenu().getTweenEffectTool().addEXPAnimation((int) locationPoints[0][0], (int) locationPoints[0][1], giveEXP, 0);
												game.getGameManager().getRewardManager().tryGetRwardItem(giveEXP, (int) locationPoints[0][0], (int) locationPoints[0][1]);
											}
										} else {
										
											// Farm plots and ranches also go into world layer 0.
											// This matches draw, which renders their layer 1 as
											// well during placement.
											if (worldObjectType == FARM_PLOT || (worldObjectType == RANCH && instance instanceof Ranch)) {
										
												game.getWorldManager().getWorld()
														.addWorldObject(instance, 0, false);
										
											} else if(worldObjectType == PLANT) {
										
												((FruitTree)instance).setFruitTreeStage(0, null);
										
											} else if(worldObjectType == NECTAR) {

												game.getGameManager().getBeeOperateManager().tryResetBeeTranslationTime();
												
											} else if(worldObjectType == BEEHIVE_TREE) {
												// A newly built beehive tree gets a hive added and
												// its level set to 0 before it enters the world.
												BeehiveTree beehiveTree = (BeehiveTree)instance;
												beehiveTree.addBeehive();
												beehiveTree.setLevel(0);
											}
										
											game.getWorldManager().getWorld()
													.addWorldObject(instance, 1, true);
											game.getWorldManager().getWorld()
													.addWorldObjectReference(cuWorldObjectModelID, instance);
										
										}
									}

									// The duration is read again here to stamp the construct
									// action. Both paths use the same duration, so the stamp lines
									// up with the construction site's time for machines.
									int buildDuration = game.getDataManager()
											.getStaticDataManager()
											.getObjectDuration(worldObjectData.world_object_model_id);
									long finishTime = MedievalFarmGame.currentTimeMillis() + buildDuration * 1000L;

									// Paid purchases are recorded as construct actions and tracked
									// by model id prefix. Storage placements are recorded only as
									// a storage placement at the pivot tile.
									if (checkReq_result == FULL_FILL) {
										game.getInsertActionHelper().insertConstructAction(worldObjectData, finishTime);
										
										// DataTrack for buy
										if(worldObjectData.world_object_model_id.startsWith("decoration"))
											game.getDataTrackUtilHelper().getDataTrackUtil().trackBuyDeco(worldObjectData.world_object_model_id, game.getDataTrackUtilHelper().updateEventUserProperty());
										else if(worldObjectData.world_object_model_id.startsWith("plant"))
											game.getDataTrackUtilHelper().getDataTrackUtil().trackFruitStart(worldObjectData.world_object_model_id, game.getDataTrackUtilHelper().updateEventUserProperty());
										else
											game.getDataTrackUtilHelper().getDataTrackUtil().trackBuyBuilding(worldObjectData.world_object_model_id, game.getDataTrackUtilHelper().updateEventUserProperty());
									
									} else {
										game.getInsertActionHelper().insertDecoratorStorageAction(worldObjectData.world_id, worldObjectData.world_object_id
												, (int) getPivotRowAndColumn()[0]
												, (int) getPivotRowAndColumn()[1]);
									}

									// With Math.random() above 0.5, roughly half of new farm plots
									// are flipped. The flip is recorded as a rotate action so the
									// saved state matches what is drawn.
									if (worldObjectType == FARM_PLOT) {
										if (Math.random() > 0.5) {
											instance.setFlip(true);
											game.getInsertActionHelper().insertRotateAction(
													worldObjectData);
										}
									}
									
									// The owned count is bumped only for paid purchases, which
									// raises the cost tier that checkResourceReq uses next time.
									if(checkReq_result == FULL_FILL)
										game.getDataManager().getDynamicDataManager().addWorldObjectAmount(cuWorldObjectModelID);

									game.getUIManager().getShopMenu().callbackForBroughtItem(cuWorldObjectModelID, shopMenuListType);
									
									//Tutorial
									if (buyActionListener != null && cuWorldObjectModelID.equals(buyObjectWorldModelId)) {
										buyActionListener.callback();
										buyActionListener = null;
										buyObjectWorldModelId = null;
									}
										
								} else {
									// On failure the preview is parked at tile 0,0; it is dropped
									// anyway a few lines later when currentOccupyObject is nulled.
									showNotFuillMessage(checkReq_result, (int) locationPoints[0][0], (int) locationPoints[0][1]);
									currentOccupyObject.setPivotRowAndColumn(0, 0);
								}

							} else {
								game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.notEnoughSpace"), (int) locationPoints[0][0], (int) locationPoints[0][1]);
								currentOccupyObject.setPivotRowAndColumn(0, 0);
							}

							// Every outcome clears the boundary decoration's extra outline and
							// resets the tint to white before the preview is let go.
							if (currentOccupyObject instanceof BoundaryDecorator) {
								((BoundaryDecorator) currentOccupyObject).setIsDrawExternPart(false);
							}
							currentOccupyObject.setSpecificColor(1, 1, 1, 1);
						} else if(currentMCharacter != null) {
							
							if (canObjectCreateInArea) {
								int checkReq_result = checkResourceReq(cuWorldObjectModelID);
								
								// isHomeFull being true blocks the purchase. It means the ranch
								// is full, or that no beehive tree or pet house has room. That
								// case shows the ranchFull warning instead of a resource message.
								boolean isHomeFull = false;
								BeehiveTree beehiveTree = null;
								PetHouse house = null;
								if(worldObjectType == PRODUCT_PRODUCER) {
									// currentRanch is non-null here, because checkIsCorrectRanch
									// sets canObjectCreateInArea true only when it also stores a
									// ranch.
									isHomeFull = currentRanch.isFull();
								} else if(worldObjectType == NEST_PRODUCER) {
									beehiveTree = getABeehiveTree("productionbuilding-beehivetree");
									if (beehiveTree==null) {
										isHomeFull = true;
									} else {
										isHomeFull = false;
									}
								} else {
									// Any type other than ranch animals and bees is treated as a
									// pet, and its home is the first pet house of its home model
									// that is not full.
									house = getPetHouse(((Pet)currentMCharacter).get_home_model_id());
									if (house == null) {
										isHomeFull = true;
									} else {
										isHomeFull = false;
									}
								}
								
								// The purchase goes through only when every cost can be paid and a
								// home has room. In that case the resources are charged at the
								// character's position.
								if(checkReq_result == FULL_FILL && !isHomeFull) {
									
									game.getInsertActionHelper().setActionDebugData_exten(true);
									reduceResource(cuWorldObjectModelID
											, (int) currentMCharacter.getPoX(), (int) currentMCharacter.getPoY());
									game.getInsertActionHelper().setActionDebugData_exten(false);
									
									if (worldObjectType == PRODUCT_PRODUCER) {
										// Animals are saved with x and y of 0, because their
										// position comes from their home. Their data links to the
										// home through home_id or the spawn action's home id.
										ProducerData producerData = (ProducerData) createWorldObjectData(worldObjectType, cuWorldObjectModelID, 0, 0, null);
										producerData.home_id = currentRanch.getWorldObjectData().world_object_id;
										((RanchAnimal)currentMCharacter).setProducerData(producerData);
										((RanchAnimal)currentMCharacter).getAIFSM().changeState(RanchAnimalState.HUNGRY);
										currentRanch.addAnimal((RanchAnimal)currentMCharacter);
										game.getInsertActionHelper().insertSpawnAction(producerData, currentRanch.getWorldObjectData().world_object_id);
										
									} else if(worldObjectType == NEST_PRODUCER) {
										NestProducerData data = (NestProducerData) createWorldObjectData(worldObjectType, cuWorldObjectModelID, 0, 0, null);
										Bee bee = (Bee) currentMCharacter;
										bee.setNestProducerData(data);
										bee.getAIFSM().changeState(Bee.BeeState.FLYUP_HOME);
										// The bee is added to the tree and to world layer 2, and
										// its spawn action uses the home id the tree gave it.
										beehiveTree.addBee(bee, false);
										
										game.getWorldManager().getWorld().addWorldObject(currentMCharacter, 2, false);
										game.getWorldManager().getWorld().addWorldObjectReference(cuWorldObjectModelID, currentMCharacter);
										game.getInsertActionHelper().insertSpawnAction(data, bee.getHomeID());
										
										game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("40", 1);
										
									} else {
										ExperienceProducerData data = (ExperienceProducerData) createWorldObjectData(worldObjectType, cuWorldObjectModelID, 0, 0, null);
										data.home_id = house.getWorldObjectData().world_object_id;
										Pet pet = (Pet)currentMCharacter;
										pet.setExperienceProducerData(data);
										
										// Flying pets use their own state machine, so each kind is
										// sent to its own starting state.
										if (pet instanceof FlyPet) {
											((FlyPet)pet).getFlyAIFSM().changeState(FlyPetState.SKY_RAN_MOVE);
										} else {
											pet.getAIFSM().changeState(PetState.STAND);
										}
										
										game.getWorldManager().getWorld().addWorldObject(currentMCharacter, 1, false);
										game.getWorldManager().getWorld().addWorldObjectReference(cuWorldObjectModelID, currentMCharacter);
										game.getInsertActionHelper().insertSpawnAction(data, house.getWorldObjectData().world_object_id);
										
										game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("22", 1);
										house.addPet(pet, false);
										
										// DataTrack for buy
										game.getDataTrackUtilHelper().getDataTrackUtil().trackBuyPet(data.world_object_model_id, game.getDataTrackUtilHelper().updateEventUserProperty());
									}
									
									//Tutorial
									if (buyActionListener != null && cuWorldObjectModelID.equals(buyObjectWorldModelId)) {
										buyActionListener.callback();
										buyActionListener = null;
										buyObjectWorldModelId = null;
									}
									
									game.getDataManager().getDynamicDataManager().addWorldObjectAmount(cuWorldObjectModelID);
									game.getUIManager().getShopMenu().callbackForBroughtItem(cuWorldObjectModelID, shopMenuListType);
								} else {
									// A full home takes priority over a resource shortfall when
									// choosing the warning.
									if (isHomeFull) {
										game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.ranchFull"), (int) currentMCharacter.getPoX(), (int) currentMCharacter.getPoY());
									} else {
										showNotFuillMessage(checkReq_result, (int)currentMCharacter.getPoX(), (int)currentMCharacter.getPoY());
									}
								}
							} else {
								game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.placeAnimalRight"), (int) currentMCharacter.getPoX(), (int) currentMCharacter.getPoY());
							}
							
							currentMCharacter.setSpecificColor(1, 1, 1, 1);	
						}

						// Every buy release clears the preview and its ranch, then reopens the
						// shop, whether or not the buy succeeded.
						currentOccupyObject = null;
						currentMCharacter = null;
						currentRanch = null;
						canObjectCreateInArea = false;
						
						game.getUIManager().getShopMenu().open();
						
					} else if (actionType == MOVE_WORLDOBJECT) {
						
						if (currentOccupyObject != null) {
							// A successful move occupies the new tiles and records a move action
							// with the new pivot row and column.
							if (canObjectCreateInArea) {
								game.getWorldManager().getWorld().setSpace(currentOccupyObject, currentOccupyObject.getBaseSize()
										, (int) currentOccupyObject.getPivotRowAndColumn()[0]
										, (int) currentOccupyObject.getPivotRowAndColumn()[1]);
								game.getInsertActionHelper()
										.insertMoveAction(currentOccupyObject.getWorldObjectData().world_id, currentOccupyObject.getWorldObjectData().world_object_id, (int) (currentOccupyObject.getPivotRowAndColumn()[0]), (int) (currentOccupyObject.getPivotRowAndColumn()[1]));
								
								// Data Track
								if(currentOccupyObject.getWorldObjectData().world_object_model_id.startsWith("decoration"))
									game.getDataTrackUtilHelper().getDataTrackUtil().trackDecoMove(currentOccupyObject.getWorldObjectData().world_object_model_id, game.getDataTrackUtilHelper().updateEventUserProperty());
							} else {
								// A rejected drop puts the object back on its original pivot and
								// re-occupies those tiles, which startMove had freed.
								setPivotRowAndColumn(intialMovePivotRC[0], intialMovePivotRC[1]);
								currentOccupyObject.setPivotRowAndColumn(intialMovePivotRC[0],
										intialMovePivotRC[1]);
								game.getWorldManager().getWorld().setSpace(currentOccupyObject, currentOccupyObject.getBaseSize()
										, (int) currentOccupyObject.getPivotRowAndColumn()[0]
										, (int) currentOccupyObject.getPivotRowAndColumn()[1]);
								game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.notEnoughSpace"), (int) locationPoints[0][0], (int) locationPoints[0][1]);
								
								if (actionType==MOVE_WORLDOBJECT) {
									game.getUIManager().getGeneralTool().updateLocation((int) locationPoints[0][0],(int) locationPoints[0][1]);
								}
								// Set back to true because the object now sits on its original
								// valid spot, so shining stops tinting it red.
								canObjectCreateInArea = true;
							}
						}
						
						if (currentOccupyObject instanceof BoundaryDecorator) {
							((BoundaryDecorator) currentOccupyObject).setIsDrawExternPart(false);
						}
						
					}
					
				}
				
				// Runs for both buy and move. During a move this also clears the object's
				// on-constructor flag through setIsInAction.
				setIsInAction(false);
				return true;
			}

			@Override
			public void cancelInput() {
				// The coordinates are not used by handleTouchUp, so a cancelled input commits or
				// rejects the current placement just like a release.
				handleTouchUp(0, 0);
			}
			
		});
	}

	/**
	 * Enters move mode for an existing object. Only ranches and farm plots get their own type, and
	 * everything else is treated as MACHINE, which affects only how draw layers it.
	 */
	public void startMove(OccupyObject target) {
		currentOccupyObject = target;
		setIsInAction(true);
		actionType = MOVE_WORLDOBJECT;
		inMovingProcedure = true;
		canObjectCreateInArea = true;

		if (target instanceof Ranch) {
			worldObjectType = RANCH;
		} else if (target instanceof FarmPlot) {
			worldObjectType = FARM_PLOT;
		} else {
			worldObjectType = MACHINE;
		}

		int[] baseSize = currentOccupyObject.getBaseSize();
		// For a one-row object the grab offset is fixed, for example base 1x1 gives offsetY of
		// (1+1)*96*0.25 = 48. Larger objects keep the distance from the touch-down point to their
		// first location point.
		if (baseSize[0] <= 1) {
			offsetX = 0;
			offsetY = (int) ((baseSize[0] + baseSize[1]) * 96 * 0.25f);
		} else {
			offsetX = currentDownXY[0] - currentOccupyObject.getLocationPoints()[0][0];
			offsetY = currentDownXY[1] - currentOccupyObject.getLocationPoints()[0][1];
		}		
		
		intialMovePivotRC[0] = target.getPivotRowAndColumn()[0];
		intialMovePivotRC[1] = target.getPivotRowAndColumn()[1];
		// Clears the object's tiles so the drag test does not see the object's own old footprint
		// as blocked.
		game.getWorldManager().getWorld().setSpace(null, currentOccupyObject.getBaseSize(), intialMovePivotRC[0], intialMovePivotRC[1]);
		
		currentOccupyObject.setInMovingMode(true);		
		currentOccupyObject.setIsMoving(true);
		
		if (currentOccupyObject instanceof BoundaryDecorator) {
			((BoundaryDecorator)currentOccupyObject).setIsDrawExternPart(true);
		}
		
		// Routes further touches to this constructor, and opens the general tool popup at the
		// object's first location point.
		game.getMainScreen().setCurrentTouchAble(game.getWorldManager().getWOConstructor(), false, true);
		
		int[] p1 = target.getLocationPoints()[0]; 
		game.getUIManager().getGeneralTool().openTool(target, (int)p1[0], (int)p1[1]);
	}
	
	/**
	 * Ends any move or pending long press and closes the arrow and tool UI. It does not restore
	 * tiles, so it is meant for when the object is not mid-drag.
	 */
	public void cancelMove() {
		if (currentOccupyObject != null) {
			currentOccupyObject.setInMovingMode(false);
			currentOccupyObject.setIsMoving(false);	
		}
		setIsInAction(false);
		isCounting = false;
		inMovingProcedure = false;
		currentOccupyObject = null;
		game.getUIManager().getTopUIMenu().cancelMovingArrow();
		game.getUIManager().getGeneralTool().close();
	}
	
	/**
	 * Starts the long-press countdown that update turns into startMove after moveDuration seconds.
	 * The moving arrow is centred over the object, 200 pixels of its width being taken off first.
	 */
	public void tryToStartMove(OccupyObject target) {
		cancelMove();
		currentOccupyObject = target;
		moveTimer = 0;
		isCounting = true;
		
		// Example: location points at x 100 and 500 give (500-100-200)*0.5 = 100, so the arrow
		// sits at x 200 and 50 pixels below the first point's y.
		int lengthInterval = (int)((currentOccupyObject.getLocationPoints()[2][0] - currentOccupyObject.getLocationPoints()[0][0] - 200)*0.5f);
		int arrowX = lengthInterval + (int)currentOccupyObject.getLocationPoints()[0][0];
		int arrowY = (int)currentOccupyObject.getLocationPoints()[0][1] + 50;
		int point[] = game.getMainScreen().convertWorldToUI(arrowX, arrowY);
		game.getUIManager().getTopUIMenu().setShowMovingArrow(point[0], point[1], moveDuration);
	}
	
	/**
	 * A move is cancelled only when a touch lands on something other than this constructor and
	 * other than a child of the general tool popup.
	 */
	public void tryToCancelMove(TouchAble topTouch) {
		boolean onGeneralTool = false;
		if (topTouch instanceof UIObject) {
			if(((UIObject)topTouch).getParent() == game.getUIManager().getGeneralTool()) {
				onGeneralTool = true;
			}
		}
		if (inMovingProcedure && this != topTouch && !onGeneralTool) {
			cancelMove();	
		}
	}

	/**
	 * Starts a purchase preview from a model id whose first "-" segment picks the category. For
	 * example "plant-07" has prefix "plant", and its second segment "07" selects NECTAR rather
	 * than PLANT.
	 */
	public void tryToCreate(String cuWorldObjectModelID) {
		setIsInAction(true);
		actionType = BUY_WORLDOBJECT;
		canObjectCreateInArea = false;

		String[] modelIDSplit = cuWorldObjectModelID.split("-");
		String objectName = modelIDSplit[0];

		this.cuWorldObjectModelID = cuWorldObjectModelID;
		// Exactly one of currentOccupyObject or currentMCharacter ends up set for a known prefix.
		// Buildings use the first and animals the second, and the drag and release code branch on
		// which one is set.
		this.currentOccupyObject = null;
		this.currentMCharacter = null;
		
		if (objectName.equals("productionbuilding")) {
			if (cuWorldObjectModelID.equals("productionbuilding-farm")) {
				worldObjectType = FARM_PLOT;
				shopMenuListType = 0;
				this.currentOccupyObject = game.getWorldObjectBuilder().createBuilding(cuWorldObjectModelID);
			} else if (cuWorldObjectModelID.equals("productionbuilding-beehivetree")) {
				worldObjectType = BEEHIVE_TREE;
				shopMenuListType = 0;
				this.currentOccupyObject = game.getWorldObjectBuilder().createMachine(cuWorldObjectModelID);
			}else {
				worldObjectType = MACHINE;
				shopMenuListType = 2;
				this.currentOccupyObject = game.getWorldObjectBuilder().createMachine(cuWorldObjectModelID);
			}
		} else if (objectName.equals("ranchbuilding")) {
			worldObjectType = RANCH;
			shopMenuListType = 0;
			this.currentOccupyObject = game.getWorldObjectBuilder().createAnimalHouse(cuWorldObjectModelID);
		} else if (objectName.equals("plant")) {
			
			if(modelIDSplit[1].equals("07")){
				worldObjectType = NECTAR;
				shopMenuListType = 3;
				this.currentOccupyObject = game.getWorldObjectBuilder().createBuilding(cuWorldObjectModelID);
			}else{
				worldObjectType = PLANT;
				shopMenuListType = 3;
				FruitTree plant = game.getWorldObjectBuilder().createFruitTree(cuWorldObjectModelID);
				// The preview tree gets an empty four-slot production array so it can show stage 0
				// before it has saved data.
				plant.setFruitTreeStage(0, new Production[4]);
				this.currentOccupyObject = plant;
			}
		} else if (objectName.equals("decoration")) {
			worldObjectType = DECORATION;
			shopMenuListType = 4;
			Decorator p_object = game.getWorldObjectBuilder().createDecorator(cuWorldObjectModelID);
			
			if(p_object instanceof BoundaryDecorator){
				((BoundaryDecorator) p_object).setIsDrawExternPart(true);
			}
			
			this.currentOccupyObject = p_object;
		} else if (objectName.equals("productproducer")) {
			worldObjectType = PRODUCT_PRODUCER;
			shopMenuListType = 1;
			
			MCharacter p_object = game.getWorldObjectBuilder().createAnimal(cuWorldObjectModelID);
			// Preview animals are put into idle states so they do not wander while following the
			// finger.
			if (p_object instanceof RanchAnimal) {
				((RanchAnimal)p_object).getAIFSM().changeState(RanchAnimalState.IDLE);
			}
			
			currentMCharacter = p_object;
		} else if (objectName.equals("experienceproducer")) {
			worldObjectType = EXP_PRODUCER;
			shopMenuListType = 1;
			
			MCharacter p_object = game.getWorldObjectBuilder().createAnimal(cuWorldObjectModelID);
			if (p_object instanceof FlyPet) {
				((FlyPet)p_object).getFlyAIFSM().changeState(FlyPetState.IDLE);
			} else if (p_object instanceof Pet) {
				((Pet)p_object).getAIFSM().changeState(PetState.IDLE);
			}
			
			currentMCharacter = p_object;
		}else if(objectName.equals("nestproducer")) {
			worldObjectType = NEST_PRODUCER;
			shopMenuListType = 1;
			
			MCharacter p_object = game.getWorldObjectBuilder().createAnimal(cuWorldObjectModelID);
			currentMCharacter = p_object;
		}

		
		// The offset centres the preview's footprint on the finger. For example, base 2x2 gives
		// offsetX (2+2)*192*0.25 = 192 and offsetY (2+2)*96*0.25 = 96.
		if(currentOccupyObject != null) {
			int[] baseSize = currentOccupyObject.getBaseSize();
			offsetX = (int) ((baseSize[0] + baseSize[1]) * 192 * 0.25f);
			offsetY = (int) ((baseSize[0] + baseSize[1]) * 96 * 0.25f);
		} else if(currentMCharacter != null) {
			offsetX = 0;
			offsetY = 0;
		}
		
		setIsInAction(true);
	}

	public void setBuyActionListener(TutorialAction cba, String worldObjectModelID) {
		buyActionListener = cba;
		buyObjectWorldModelId = worldObjectModelID;
	}
	
	/**
	 * Checks each cost for the next copy of the model. The cost list is fetched for owned count
	 * plus one, so owning 2 prices the third, and the first unpayable cost decides the returned
	 * code.
	 */
	private int checkResourceReq(String cuWorldObjectModelID) {

		// decorations kept in storage can be placed without cost
		if (worldObjectType == DECORATION) {
			int worldObjectUniqueNo = game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(cuWorldObjectModelID);
			if (game.getDataManager().getDynamicDataManager().getDecoratorStorageManager().getDecoratorHolder(cuWorldObjectModelID, worldObjectUniqueNo).getDecoratorNum() > 0) {
				return IN_STORAGE;
			}
		}
		
		int currentWorldObjectAmount = game.getDataManager()
				.getDynamicDataManager().getWorldObjectAmount(cuWorldObjectModelID);
		Array<String> obj_req_IDs = game.getDataManager()
				.getStaticDataManager().getCostReqIDs(cuWorldObjectModelID, currentWorldObjectAmount + 1);
		// The quantity list is read right after the id list and indexed in parallel with it, so
		// index i of both describes one cost.
		Array<Integer> obj_Req_Quantities = game.getDataManager()
				.getStaticDataManager().getCostReqQuantitys();

		for (int i = 0, m = obj_req_IDs.size; i < m; i++) {
			if (obj_req_IDs.get(i).equals("coin")) {
				
				if (!game.getDataManager().getDynamicDataManager().isEnoughCoin(obj_Req_Quantities.get(i))) {
					return NOT_ENOUGH_COIN;
				}
				
			} else if (obj_req_IDs.get(i).equals("premium_coin")) {
				
				if (!game.getDataManager().getDynamicDataManager().isEnoughDiamond(obj_Req_Quantities.get(i))) {
					return NOT_ENOUGH_DIA;
				}
				
			} else {
				
				// Any cost id other than coin or premium_coin is treated as an inventory item, and
				// a shortfall reports NOT_ENOUGH_TICKET.
				if (game.getDataManager().getDynamicDataManager()
						.getItemAmount(obj_req_IDs.get(i)) < obj_Req_Quantities
						.get(i)) {
					return NOT_ENOUGH_TICKET;
				}
				
			}
		}
		return FULL_FILL;
	}
	
	/**
	 * Builds the saved data for a new object, setting sub_class and default fields by category.
	 * The world id, an object id (new unique or the one passed in), the model id and the x and y
	 * tile are added last.
	 */
	private WorldObjectData createWorldObjectData(int worldObjectType,
			String world_object_model_id, int x, int y, String worldObjectId) {
		WorldObjectData result = null;

		switch (worldObjectType) {
		case PLANT:
		case NECTAR:
			{
				PlantData plant = new PlantData();
				plant.capacity = 2;
				plant.marked = 0;
				plant.revived = 0;
				plant.rotated = 0;
				plant.helper_id = "";
				plant.helper_facebook_id = "";
				plant.sub_class = "plant";
				result = plant;
			}
			break;
		case DECORATION:
			{
				DecorationData decoration = new DecorationData();
				decoration.rotated = 0;
				decoration.sub_class = "decoration";
				result = decoration;			
			}

			break;
		case FARM_PLOT:
		case MACHINE:
		case BEEHIVE_TREE:
			{
				ProductionBuildingData building = new ProductionBuildingData();
				building.capacity = 2;
				building.is_launched = 0;
				building.rotated = 0;
				building.finish_time = game.getDataManager()
						.getStaticDataManager()
						.getObjectDuration(world_object_model_id) * 1000L
						+ MedievalFarmGame.currentTimeMillis();
				// This one model id is built with capacity 3 instead of the default 2.
				if(world_object_model_id.equals("productionbuilding-02")){
					building.capacity = 3;
				}
				
				building.sub_class = "production_building";
				result = building;
			}
			break;
		case PRODUCT_PRODUCER:
			{
				ProducerData producer = new ProducerData();
				producer.sub_class = "producer";
				result = producer;
			}
			break;
		case NEST_PRODUCER:
			{
				NestProducerData nestProducer = new NestProducerData();
				result = nestProducer;
				result.sub_class = "nest_producer";
				nestProducer.last_action_timestamp = MedievalFarmGame.currentTimeMillis();
				break;
			}
		case EXP_PRODUCER:
			{
				ExperienceProducerData expProducer = new ExperienceProducerData();
				expProducer.have_feed = 0;
				expProducer.is_fed = 0;
				result = expProducer;
				result.sub_class = "experience_producer";
				break;
			}
		case RANCH:
			
			result = new RanchBuildingData();
			result.rotated = 0;
			result.sub_class = "ranch_building";
			break;
		}

		result.world_id = game.getDataManager().getDynamicDataManager().getUserWorldID();

		if (worldObjectId == null) {
			result.world_object_id = WorldObjectUtil.getUniqueId();
		} else {
			result.world_object_id = worldObjectId;
		}

		result.world_object_model_id = world_object_model_id;
		
		result.x = x;
		result.y = y;
		return result;
	}
	
	/**
	 * Returns the first pet house of that model that is not full, or null when there is none or no
	 * list exists.
	 */
	private PetHouse getPetHouse(String modelId) {
		LinkedList<WorldObject> list = game.getWorldManager().getWorld().getWorldObjectReferenceList(modelId);
		if (list != null) {
			for (WorldObject houseObject : list) {
				PetHouse house = (PetHouse)houseObject;
				if (house.isFull()) {
					continue;
				} else {
					return house;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the first beehive tree of that model that can still take a bee, or null when every
	 * tree is full or none exists.
	 */
	private BeehiveTree getABeehiveTree(String modelId){
		LinkedList<WorldObject> list = game.getWorldManager().getWorld().getWorldObjectReferenceList(modelId);
		BeehiveTree tree=null;
		if (list != null) {
			for (WorldObject houseObject : list) {
				BeehiveTree candidate = (BeehiveTree)houseObject;
				if (candidate.isBeeFull()) {
					continue;
				} else {
					return candidate;
				}
			}
		}
		return tree;
	}
	
	/**
	 * Pays the costs for the next copy, fetched the same way as in checkResourceReq. Each cost
	 * plays a use-item animation at x and y, delayed by half a second per index, so the third cost
	 * animates at 1.0 seconds.
	 */
	private void reduceResource(String cuWorldObjectModelID, int x, int y) {
		int currentWorldObjectAmount = game.getDataManager()
				.getDynamicDataManager().getWorldObjectAmount(cuWorldObjectModelID);
		Array<String> obj_req_IDs = game.getDataManager()
				.getStaticDataManager().getCostReqIDs(cuWorldObjectModelID, currentWorldObjectAmount + 1);
		Array<Integer> obj_Req_Quantities = game.getDataManager()
				.getStaticDataManager().getCostReqQuantitys();

		for (int i = 0, m = obj_req_IDs.size; i < m; i++) {
			if (obj_req_IDs.get(i).equals("coin")) {
				
				game.getDataManager().getDynamicDataManager().adjustCoin(-obj_Req_Quantities.get(i));
				
				// Coins spent on decorations are also added to an achievement counter, by amount
				// rather than by one.
				if (worldObjectType == DECORATION) {
					game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("16", obj_Req_Quantities.get(i));
				}
			} else if (obj_req_IDs.get(i).equals("premium_coin")) {
				
				game.getDataManager().getDynamicDataManager().adjustDiamond(-obj_Req_Quantities.get(i));				
				game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond(cuWorldObjectModelID, "buy", obj_Req_Quantities.get(i), game.getDataTrackUtilHelper().updateEventUserProperty());
				
			} else {
				game.getDataManager()
						.getDynamicDataManager()
						.addItemAmount(obj_req_IDs.get(i),
								-obj_Req_Quantities.get(i), false);
			}

			game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(obj_req_IDs.get(i), x, y, -obj_Req_Quantities.get(i), i*0.5f);
		}
	}
	
	/**
	 * Only the three shortage codes have text; any other code leaves message null.
	 */
	private void showNotFuillMessage(int reason, int x, int y) {
		String message = null;
		switch (reason) {
		case NOT_ENOUGH_COIN:
			message = game.getResourceBundleManager().getString("warning.notEnough.coin");
			break;
		case NOT_ENOUGH_DIA:
			message = game.getResourceBundleManager().getString("warning.notEnough.diamond");
			break;
		case NOT_ENOUGH_TICKET:
			message = game.getResourceBundleManager().getString("warning.notEnough.ticket");
			break;
		}
		game.getUIManager().getTopUIMenu().setShowWarningWorld(message, x, y);
	}
	
	/**
	 * Only move actions pass the flag on to the object, so a buy preview never gets it set.
	 */
	private void setIsInAction(boolean bool) {
		isInAction = bool;
		if (actionType==MOVE_WORLDOBJECT) {
			if (currentOccupyObject != null) {
				currentOccupyObject.setIsOnWOConstructor(isInAction);
			}
		}
	}
	
	// pulses the moved object's brightness, or tints it red where it cannot be placed
	private void shining(float deltaTime) {
		// The timer falls until it reaches 1, then rises to 1.8 and falls again. Since color is
		// timer/2, a valid spot pulses between about 0.5 and 0.9 grey, and an invalid one stays
		// solid red.
		if (shiningState==0) {
			shiningTimer-=deltaTime;
			if (shiningTimer <= 1) {
				shiningState = 1;
			}
		} else {
			shiningTimer+=deltaTime;
			if (shiningTimer >= 1.8) {
				shiningState = 0;
			}
		}
				
		float color = shiningTimer/2;
		if (canObjectCreateInArea) {
			currentOccupyObject.setSpecificColor(color, color, color, 1);
		} else {
			currentOccupyObject.setSpecificColor(1, 0, 0, 1);
		}
	}
	
	/**
	 * Single-tile test used for animals: true only when the tile under the pivot is empty.
	 */
	private boolean checkEnoughSpace(int[] rc) {
		Tile[][] tiles = game.getWorldManager().getWorld().getTiles();
		
		return (tiles[rc[0]][rc[1]].isEmpty()); 
	}
	
	/**
	 * Walks the footprint from the pivot upward in rows toward row 0 and rightward in columns. For
	 * example pivot 5,3 with base 2x2 checks rows 5 and 4 and columns 3 and 4, and tiles held by
	 * the object itself count as free.
	 */
	private boolean checkEnoughSpace() {
		if (currentOccupyObject != null) {
			Tile[][] tiles = game.getWorldManager().getWorld().getTiles();
			int[] baseSize = currentOccupyObject.getBaseSize();
			int[] pivotRC = currentOccupyObject.getPivotRowAndColumn();

			for (int row = 0; row < baseSize[0]; row++) {
				for (int column = 0; column < baseSize[1]; column++) {
					if (!(pivotRC[0] - row >= 0)) {
						return false;
					} else if (!(pivotRC[1] + column < GameSetting.worldColumnNum)) {
						return false;
					}
					if (!tiles[pivotRC[0] - row][pivotRC[1] + column].isEmpty() && tiles[pivotRC[0] - row][pivotRC[1] + column].getWorldObject() != currentOccupyObject) {
						return false;
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * A pet may stand on an empty tile or on a tile held by an object whose model id equals the
	 * pet's home model.
	 */
	public boolean checkIsCorrectFlyPetPlace(int[] rc) {
		if (currentMCharacter != null && currentMCharacter instanceof Pet) {
			Pet pet = (Pet)currentMCharacter;
			Tile[][] tiles = game.getWorldManager().getWorld().getTiles();
			
			if (tiles[rc[0]][rc[1]].isEmpty()) {
				return true;
			} else if (tiles[rc[0]][rc[1]].getWorldObject()!=null){
				if (pet.get_home_model_id().equals(tiles[rc[0]][rc[1]].getWorldObject().get_world_object_model_id())) {
					return true;
				}
			}
		}
		
		
		return false;
	}
	
	/**
	 * Passes only on a tile held by a Ranch of the animal's home model, and records that ranch in
	 * currentRanch or clears it on failure.
	 */
	private boolean checkIsCorrectRanch(int row, int column) {
		if (currentMCharacter != null) {
			Tile[][] tiles = game.getWorldManager().getWorld().getTiles();
			if(tiles[row][column].getWorldObject() instanceof Ranch
					&& ((RanchAnimal)currentMCharacter).get_home_model_id().equals(tiles[row][column].getWorldObject().get_world_object_model_id())){
				currentRanch = (Ranch) tiles[row][column].getWorldObject();
				return true;
			}
		}
		currentRanch = null;
		return false;
	}
	
	private boolean checkIsCorrectBeehiveTree(){
		return true;
	}
	
	/**
	 * Green means the spot passed and red means it failed, applied to whichever preview is active.
	 */
	private void showCanBuildInAreaEffect(boolean canObjectCreateInArea) {
		if (currentOccupyObject != null) {
			if (canObjectCreateInArea == true) {
				currentOccupyObject.setSpecificColor(0, 1, 0, 1);
			} else {
				currentOccupyObject.setSpecificColor(1, 0, 0, 1);
			}
		} else if (currentMCharacter != null) {
			if (canObjectCreateInArea == true) {
				currentMCharacter.setSpecificColor(0, 1, 0, 1);
			} else {
				currentMCharacter.setSpecificColor(1, 0, 0, 1);
			}
		}
	}
	
	@Override
	public void backup() {
	}

	/**
	 * Returns true for any area, so hit tests against the constructor succeed everywhere while it
	 * is the current touch target.
	 */
	@Override
	public boolean isInsideArea(int x, int y, int x2, int y2) {
		return true;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float deltaTime, int layer) {
		
		if(isInAction) {

			if (currentOccupyObject != null) {
			
				currentOccupyObject.draw(batch, deltaTime, 0);
				// Values 3 and 0 are RANCH and FARM_PLOT, the types that also occupy world layer
				// 0, so their second layer is drawn during placement too.
				if (worldObjectType==3 || worldObjectType==0) {
					currentOccupyObject.draw(batch, deltaTime, 1);
				}
				
			} else if (currentMCharacter != null) {
				currentMCharacter.draw(batch, deltaTime, layer);			
			}
			
		}
	}

	@Override
	public void update(float deltaTime, int layer) {

		if (isInAction) {
			
			// Only a bought animal preview is updated here, so it animates while it follows the
			// finger; buildings are not updated by the constructor.
			if (actionType == BUY_WORLDOBJECT) {
				if (currentMCharacter != null)
					currentMCharacter.update(deltaTime, layer);	
			}
			
			adjustCamera(deltaTime);
		}
		
		// Long-press countdown from tryToStartMove. At about 0.016 seconds a frame, the 0.8-second
		// duration is reached after roughly 50 frames.
		if (isCounting) {
			moveTimer+=deltaTime;
			if (moveTimer > moveDuration) {
				isCounting = false;
				startMove(currentOccupyObject);
			}
		}
		
		if (inMovingProcedure) {
			if (currentOccupyObject!=null) {
				shining(deltaTime);
			}
		}
		
	}

	@Override
	public void pool() {
	}
	
	/**
	 * Scrolls the camera at 500 pixels per second while the finger is within boundingZone of a
	 * viewport edge. For example, at 0.016 seconds the step is (int)(500*0.016) = 8 pixels.
	 */
	private void adjustCamera(float deltaTime) {
		int cameraXDirection = 0, cameraYDirection = 0;
		if (currentFingerXY[0] < boundingZone) {
			cameraXDirection = -1;
		} else if (currentFingerXY[0] > game.getMainScreen().getVirtualUIVPWidth() - boundingZone) {
			cameraXDirection = 1;
		} 
		if (currentFingerXY[1] < boundingZone) {
			cameraYDirection = -1;
		} else if (currentFingerXY[1] > game.getMainScreen().getVirtualUIVPHeight() - boundingZone) {
			cameraYDirection = 1;
		}
		
		game.getMainScreen().moveCameraBy((int)(cameraXDirection * 500 * deltaTime), (int)(cameraYDirection * 500 * deltaTime));
	}
}
