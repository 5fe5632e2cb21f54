/*
 * Keeps the client-side state of the gift-card feature: letters from the server, the gift cards
 * they carry, mystery packages bought with those cards, and the gift boxes placed in the home
 * world. setData fills the pending and delivered letter lists from the server player JSON.
 * deliverLetters moves pending letters to delivered, and collectLetters turns card-bearing
 * delivered letters into gift card items, never past a cap of five; both refresh the gift stand.
 * tryToBuyGift and buyGift spend cards on a package chosen by index and queue an NPCRequestData.
 * deliverGift pops that request into the normal or special slot and spawns a box, and the collect
 * methods clear the slot. Package slot D rotates between two ids, and initialSetting and dispose
 * keep that id and its expiry in shared preferences.
 */
package com.mitetro.game.data.dataManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.data.LetterData;
import com.mitetro.game.data.MysteryPackageData;
import com.mitetro.game.data.NPCRequestData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.building.GiftBox;
import com.mitetro.game.world.worldObject.building.GiftStand;

import java.util.LinkedList;

public class GiftCardDataManager implements Manager {
	
	/**
	 * Indexes into packageIds, packageItemAIds and packageItemBIds; slot D is the rotating special
	 * package, filled by initialSetting or resetSpecialPackage rather than the constructor.
	 */
	public static final int A = 0;
	public static final int B = 1;
	public static final int C = 2;
	public static final int D = 3;
	
	//server return data
	private int mysteryPackageResult;
	/**
	 * Cards already held, as reported by the server; only collectLetters increases it, and every
	 * card count in this class is capped against maxGiftCardCount starting from this value.
	 */
	private int giftCardCount;
	/**
	 * Bought packages not yet placed in the world; buyGift appends and deliverGift uses Array.pop,
	 * which takes the last element, so the most recent purchase is delivered first.
	 */
	private Array<NPCRequestData> pendingGifts;
	private Array<LetterData> pendingLetters;
	private Array<LetterData> deliveredLetters;
	
	/**
	 * At most one unopened box of each kind; worldChangedUpdate recreates the box for a set slot
	 * on entering the home world, and hasNonCollectGift reports whether either slot is set.
	 */
	private NPCRequestData currentNormalGift;
	private NPCRequestData currentSpecialGift;
	
	//static data
	public static final int maxTotalGiftCount = 45;
	/**
	 * Cap on cards held; holding 4 with three card letters delivered yields only one more card.
	 */
	private static final int maxGiftCardCount = 5;
	public static final int unlockLevel = 15;
	/**
	 * Length of the package arrays: three fixed packages at A to C plus the special one at D.
	 */
	private static final int packageNumForBuy = 4;
	public static final String giftCardItemId = "giftcard";
	public static final String normal_gift_id = "gift";
	
	public static final String festival_r_id = "valentines-day";
	public static final String update_r_id = "update-gift";
	public static final String serverDown_r_id = "compensation";
	
	private String[] packageIds;
	private String[] packageItemAIds;
	private String[] packageItemBIds;
	
	//parameter
	private int SPTimeLengthInSecond = 2*24*60*60;
	/**
	 * Epoch milliseconds, compared with MedievalFarmGame.currentTimeMillis, after which
	 * initialSetting picks a new special package.
	 */
	private long sPackageExpireTime;
		
	private MedievalFarmGame game;
		
	
		
	/**
	 * Only slots A to C are filled here; slot D stays null until initialSetting runs, so
	 * getMysteryPackageId(D) returns null before then.
	 */
	public GiftCardDataManager(MedievalFarmGame game){
		this.game = game;
		
		packageIds = new String[packageNumForBuy];
		packageItemAIds = new String[packageNumForBuy];
		packageItemBIds = new String[packageNumForBuy];
		
		packageIds[0] = "mystery_package_a";
		packageIds[1] = "mystery_package_b";
		packageIds[2] = "mystery_package_c";
		
		packageItemAIds[0] = "decoration-300";
		packageItemAIds[1] = "decoration-301";
		packageItemAIds[2] = "decoration-302";
		
		packageItemBIds[0] = "premium-coin";
		packageItemBIds[1] = "premium-coin";
		packageItemBIds[2] = "premium-coin";
		
		pendingLetters = new Array<LetterData>();
		deliveredLetters = new Array<LetterData>();
		
		pendingGifts = new Array<NPCRequestData>();
	}

	
	/**
	 * Only acts in world type 0; if both slots are set, only the normal box is placed, because the
	 * branches are exclusive.
	 */
	public void worldChangedUpdate(){
		
		int enterType;
		
		enterType =  game.getDataManager().getDynamicDataManager().getCurrentWorldType();
		
		//world type 0 is the home world
		boolean isHomeWorld = (enterType == 0)?true:false;
		
		if (!isHomeWorld)
			return;
		
		if (currentNormalGift != null) {
			
			setGiftBoxToWorld(true);
			
		} else if (currentSpecialGift != null) {
			
			setGiftBoxToWorld(false);
		}
				
	}

	
	public void resume(){
		
	}


	
	public void pause(){
		
	}

	
	public void initialSetting(){
		
		// A missing or blank stored id, or an expiry already in the past, triggers a fresh random
		// pick with a new two-day expiry.
		sPackageExpireTime = game.getSharePreferenceUtil().getSharePreferencesLongValue("gift_package_time");
		
		packageIds[D] = game.getSharePreferenceUtil().getSharePreferencesStringValue("gift_package_id");
		
		if (packageIds[D] == null || packageIds[D].equals("") || sPackageExpireTime < MedievalFarmGame.currentTimeMillis()) {
			
			resetSpecialPackage();
		}
		
		// Must run after packageIds[D] is set, because it calls equals on that value.
		setsSpeicalPackageItems();
		
	}
	
	
	public void dispose(){
		
		// Writing slot D and its expiry back lets the next initialSetting restore the same special
		// package until it expires.
		game.getSharePreferenceUtil().editSharePreferences("gift_package_time", sPackageExpireTime);
		
		game.getSharePreferenceUtil().editSharePreferences("gift_package_id", packageIds[D]);
	}
	
	
	public void setData(){
		Gson gson = game.getGson();
		
		JsonObject privateData,giftCardDataJson;
		JsonElement giftCardArrayJson;
		JsonArray giftCardArray;
		
		LetterData ld;
		
		// Expects the keys mystery_package_result, gift_card_data.gift_card_count and gift_card; a
		// missing key makes the chained getAs call throw a NullPointerException.
		privateData = game.getServerResponseHandler().getServerJsonData().playerDataJson.get("data").getAsJsonObject();		
		

		mysteryPackageResult = privateData.get("mystery_package_result").getAsInt();
		
		
		giftCardDataJson = privateData.get("gift_card_data").getAsJsonObject();
		giftCardCount = giftCardDataJson.get("gift_card_count").getAsInt();
		
		
		giftCardArrayJson = privateData.get("gift_card");
		giftCardArray = giftCardArrayJson.getAsJsonArray();
		
		pendingLetters.clear();
		deliveredLetters.clear();
		
		// Running total starts from the cards held, and each letter's have_card is added before
		// the check. Once the total passes 5, that letter's card is zeroed, and so is every later
		// one's. Example: held 3, three card letters give totals 4, 5, 6, so only the third is
		// cleared.
		int tempGiftCount = giftCardCount;
		
		for (JsonElement temp : giftCardArray){
			ld = gson.fromJson(temp, LetterData.class);
			
			tempGiftCount += ld.have_card;
			
			//over max gift card count
			if (tempGiftCount > maxGiftCardCount)
				ld.have_card = 0;
			
			if (ld.is_pending == 0){
				//delivered letter
				deliveredLetters.add(ld);
				
			} else {
				//pending letter
				if (pendingLetters.size < maxTotalGiftCount/3*2)
					pendingLetters.add(ld);
			}
		}
		
		updateGiftStand();

	}
	
	/**
	 * Shows the delivered-letter count on the first gift stand and hides the stand below level 15;
	 * does nothing if no stand exists.
	 */
	private void updateGiftStand(){
		int userLevel = game.getDataManager().getDynamicDataManager().getUserLevel();
		
		WorldObject go = game.getWorldManager().getWorld().getFirstWorldObjectReference("generalBuilding-gift-stand");
				
		if (go != null) {
			
			GiftStand gs = (GiftStand)go;
			gs.updateGiftStand(deliveredLetters.size);
			
			if (userLevel < unlockLevel)
				gs.setIsVisible(false);
			else
				gs.setIsVisible(true);
		}
	}


	public void setMysterPackageResult(int result){
		mysteryPackageResult = result;
	}
	
	public int getMysterPackageResult(){
		return mysteryPackageResult;
	}

	/**
	 * Predicts how many cards collectLetters would grant, using the same cap but changing no
	 * state; with 4 cards held and three card letters, it returns 1.
	 */
	public int getGiftCardNumInLetters(){
		int maxNum = giftCardCount;
		int num = 0;
		
		int size = deliveredLetters.size;
		LetterData ld;
		
		for(int i=0; i < size; i++){
			ld =  deliveredLetters.get(i);
			
			if (ld.have_card == 1){
				
				if (maxNum < maxGiftCardCount){
					maxNum += 1;
					num += 1;
				}
			}
		}
		
		return num;
		
	}


	public Array<LetterData> getDeliveredLetters() {
		return deliveredLetters;
	}

	public int getDeliveredLetterNum() {
		return deliveredLetters.size;
	}


	public Array<LetterData> getPendingLetters() {
		return pendingLetters;
	}
	
	public Array<NPCRequestData> getPendingGifts(){
		return pendingGifts;
	}
	

	/**
	 * Marks every pending letter as delivered and moves it over, then records the action and
	 * refreshes the gift menu and the stand.
	 */
	public void deliverLetters(){
		
		LetterData ld;
		int size = pendingLetters.size;
		
		for (int i = 0; i < size; i++) {
			ld = pendingLetters.get(i);
			
			ld.is_pending = 0;
			
			deliveredLetters.add(ld);
		}
		
		pendingLetters.clear();
		
		game.getInsertActionHelper().insertDeliverLetter();
		
		game.getUIManager().getGiftMenu().setData();
		
		updateGiftStand();
	}
	
	/**
	 * No-op when the queue is empty; the popped gift overwrites whatever was in its slot, and
	 * model id "gift" selects the normal slot.
	 */
	public void deliverGift(){
		
		if (pendingGifts.size > 0) {
			
			boolean isNormalGift;
			
			NPCRequestData ngd = pendingGifts.pop();
			
			isNormalGift = (ngd.character_model_id.equals(GiftCardDataManager.normal_gift_id))? true : false;
			
			if (isNormalGift) {
				
				currentNormalGift = ngd;
				
			} else {
				
				currentSpecialGift = ngd;
			}
					
			setGiftBoxToWorld(isNormalGift);
		}
		
	}
	
	
	/**
	 * Both kinds use the same column; the special box sits four rows above the normal one, at
	 * (53,40) versus (57,40) on map version 2, otherwise (38,25) versus (42,25).
	 */
	public void setGiftBoxToWorld(boolean isNormalType){
		
		GiftBox gb = (GiftBox)game.getWorldObjectBuilder().createBuilding("gift_box", 68);
		
		gb.setBoxData(isNormalType);
		
		if (isNormalType) {
			
			int row,col;
			
			if (MapVersionControl.mapVersion == 2){
				row = 57;
				col = 40;
			} else {
				row = 42;
				col = 25;
			}		
			
			gb.setPivotRowAndColumn(row, col);			
			
		} else {
			
			int row,col;
			
			if (MapVersionControl.mapVersion == 2){
				row = 53;
				col = 40;
			} else {
				row = 38;
				col = 25;
			}		
			
			gb.setPivotRowAndColumn(row, col);	
		}
		
		//add to world
		game.getWorldManager().getWorld().addWorldObject(gb, 1, false);
		
	}
	
	/**
	 * Grants one card per card letter until giftCardCount reaches 5, then discards all delivered
	 * letters. The amount granted, possibly 0, is added to the inventory and recorded as an
	 * action.
	 */
	public void collectLetters(){
		
		int size = deliveredLetters.size;
		LetterData ld;
		int itemAcquireCount = 0;
		
		for (int i = 0; i < size; i++) {
			
			ld = deliveredLetters.get(i);
			
			if (ld.have_card == 1) {
				
				if (giftCardCount < maxGiftCardCount){
					itemAcquireCount += 1;
					giftCardCount += 1;
				}
			}
		}
		
		deliveredLetters.clear();
		
		game.getDataManager().getDynamicDataManager().addItemAmount(GiftCardDataManager.giftCardItemId, itemAcquireCount, false);
		
		game.getUIManager().getGiftMenu().updateView();
		
		game.getInsertActionHelper().insertCollectGiftCard(itemAcquireCount);
		
		updateGiftStand();
		
	}
	
	public void collectNormalGift(String orderId){
		
		// Reads currentNormalGift first, so calling this with no normal gift set throws a
		// NullPointerException.
		game.getInsertActionHelper().insertCollectMysteryPackage(currentNormalGift.request_id,orderId);
		
		currentNormalGift = null;
	}
	
	public void collectSpecialGift(){
		
		game.getInsertActionHelper().insertCompleteRequestAction(currentSpecialGift);
		
		currentSpecialGift = null;
				
	}

	/**
	 * Buys at once if enough gift card items are held. Otherwise it shows the not-enough menu with
	 * the shortfall and buys from its instant-buy callback; needing 3 with 1 held shows a lack of
	 * 2. It returns false on both paths.
	 */
	public boolean tryToBuyGift(final int packageIndex){
		int itemAmount, needAmount;
		String srcItemId = giftCardItemId;
		String packageId;
		final MysteryPackageData mpd;
		
		packageId = getMysteryPackageId(packageIndex);
		
		mpd = game.getDataManager().getStaticDataManager().getMysteryPackageData(packageId);
		
		needAmount = mpd.giftcard;
		
		itemAmount = game.getDataManager().getDynamicDataManager().getItemAmount(srcItemId);
		
		if (itemAmount >= needAmount) {
			
			buyGift(packageIndex);
			
		} else {
			
			int lackItemCount = needAmount - itemAmount;
			
			game.getUIManager().getNotEnoughMenu().addItem(srcItemId, lackItemCount);			
			
			game.getUIManager().getNotEnoughMenu().show(new NotEnoughMenu.InstantBuyCallback() {
				
				@Override
				public void callback(int totalDiamond) {
					
					buyGift(packageIndex);
				}
			});
		}
		
		return false;
		
	}
	
	public void buyGift(int packageIndex) {
		int tagetItemPixelX, tagetItemPixlY;
		int needAmount;
		String srcItemId = giftCardItemId;
		String packageId;
		String itemId;
		int amount;
		final MysteryPackageData mpd;
		
		packageId = getMysteryPackageId(packageIndex);
		
		mpd = game.getDataManager().getStaticDataManager().getMysteryPackageData(packageId);
		
		int resultPointer = mpd.items.length;
		
		// The prize index is the server's result modulo the item count; result 7 with 3 items
		// picks index 1. The same result is reused until setData or setMysterPackageResult changes
		// it.
		MysteryPackageData.MsteryItem item = mpd.items[mysteryPackageResult % resultPointer];		
		
		itemId = item.item_id;
		amount = item.quantity;
		
		needAmount = mpd.giftcard;
		
		// buyGift does not check the card amount itself; tryToBuyGift's check, or its instant-buy
		// callback, comes before this call.
		game.getDataManager().getDynamicDataManager().addItemAmount(srcItemId, -needAmount, false);
		
		//show the used gift cards at the gift stand
		
		LinkedList<WorldObject> gList = game.getWorldManager().getWorld().getWorldObjectReferenceList("generalBuilding-gift-stand");
		
		// The used-card animation starts at the stand's first location point, and only when a
		// stand exists.
		if (gList != null && gList.size() > 0) {
			
			GiftStand gs = (GiftStand)gList.getFirst();
			
			tagetItemPixelX = gs.getLocationPoints()[0][0];
			tagetItemPixlY = gs.getLocationPoints()[0][1];
			
			game.getUIManager().getTopUIMenu().getTweenEffectTool()
					.addUseItemAnimation(srcItemId, tagetItemPixelX,
							tagetItemPixlY, -needAmount, 0f);
		} 
		
		
		// The purchase becomes a pending request with a fresh unique id, price 0, and the normal
		// model id, so deliverGift places it in the normal slot.
		NPCRequestData ngd = new NPCRequestData();
		
		ngd.request_id = WorldObjectUtil.getUniqueId();
		
		ngd.character_model_id = GiftCardDataManager.normal_gift_id;		
		ngd.item_id = itemId;
		ngd.quantity = amount;		
		ngd.price = 0;
		
		pendingGifts.add(ngd);
		
		game.getUIManager().getGiftMenu().updateView();
		
		// Records the claim with the package id, the current world id and the negative card
		// amount.
		game.getInsertActionHelper().insertClaimMysteryPackage(ngd.request_id, mpd.mystery_package_id, game.getDataManager().getDynamicDataManager().getCurrentWorldID(),-needAmount);

		
	}
	
	/**
	 * Picks the two item ids shown for slot D: one pair for mystery_package_d, another pair for
	 * any other id.
	 */
	private void setsSpeicalPackageItems(){
		
		if(packageIds[D].equals("mystery_package_d")){
			packageItemAIds[D] = "supply-02-c";
			packageItemBIds[D] = "supply-01-a";
		} else {
			packageItemAIds[D] = "decoration-303";
			packageItemBIds[D] = "decoration-302";
		}
	}
	
	/**
	 * Sets the expiry two days from now and chooses package d or e with equal chance.
	 */
	public void resetSpecialPackage(){
		
		sPackageExpireTime = MedievalFarmGame.currentTimeMillis() + SPTimeLengthInSecond*1000;
		
		if (Math.random() > 0.5) {
			
			packageIds[D] = "mystery_package_d";
			
		} else {
			
			packageIds[D] = "mystery_package_e";
		}
		
		setsSpeicalPackageItems();
		
	}
	
	public long getSpecialPackageExpireTime(){
		return sPackageExpireTime;
		
	}


	/**
	 * Valid indexes are 0 to 3; anything else throws ArrayIndexOutOfBoundsException.
	 */
	public String getMysteryPackageId(int packageIndex) {
		return packageIds[packageIndex];
	}
	
	public String getPackageItemAId(int packageIndex){
		return packageItemAIds[packageIndex];
	}
	
	public String getPackageItemBId(int packageIndex){
		return packageItemBIds[packageIndex];		
	}
	
	public boolean hasNonCollectGift(){
		if (currentNormalGift != null || currentSpecialGift != null)
			return true;
		else
			return false;
	}

	public NPCRequestData getCurrentNormalGift() {
		return currentNormalGift;
	}

	public void setCurrentNormalGift(NPCRequestData npcRequestData) {
		this.currentNormalGift = npcRequestData;
	}

	public NPCRequestData getCurrentSpecialGift() {
		return currentSpecialGift;
	}

	public void setCurrentSpecialGift(NPCRequestData npcRequestData) {
		this.currentSpecialGift = npcRequestData;
	}


	
	

}
