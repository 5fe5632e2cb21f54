/*
 * Turns each call on the DataTrackUtil interface into the same-named call on the FirebaseDataTrack
 * given to the constructor, with the same arguments in the same order. Every override is guarded
 * by the constant isUseFirebase flag. Since that flag is final and true, each event goes through
 * at once; nothing is buffered, filtered, reordered or transformed here. The class keeps no state
 * of its own that changes after construction, so calls may arrive in any order and each one is
 * independent of the others.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import com.badlogic.gdx.utils.ObjectSet;
import com.mitetro.game.data.EventUserProperty;
import com.mitetro.game.platformAPI.DataTrackUtil;

/**
 * Every override has the same shape: test a constant flag, then delegate. Adding a method to
 * DataTrackUtil therefore means adding one more forwarder of this form.
 */
public class CombinedDataTrackAndroid implements DataTrackUtil {

    /**
     * Set once in the constructor and the only target of the forwarding below. A null value here
     * would surface as a NullPointerException on the first tracking or enable call, not at
     * construction.
     */
    private FirebaseDataTrack firebaseDataTrack;
    private AndroidDataTrackAmplitude amplitudeDataTrack;
    /**
     * Holds boxed Integer values. ObjectSet ignores a duplicate add, so each of the four numbers
     * added below is stored once.
     */
    private ObjectSet<Integer> ignoredLanguages;
    /**
     * Zone codes kept as Strings. ObjectSet compares with equals, so a lookup must use exactly the
     * same case and spelling to match.
     */
    private ObjectSet<String> ignoredLocaleZones;

    /**
     * A final boolean set to a literal is a compile-time constant, so every if (isUseFirebase)
     * below is always true. Stopping the Firebase calls means changing this value and rebuilding.
     */
    private final boolean isUseFirebase = true;
    private final boolean isUseAmplitude = false;

    /**
     * Stores both trackers as given, with no null checks, and fills the two sets with fixed
     * entries. No event is sent to either tracker during construction.
     */
    public CombinedDataTrackAndroid(FirebaseDataTrack firebaseDataTrack, AndroidDataTrackAmplitude amplitudeDataTrack) {

        this.firebaseDataTrack = firebaseDataTrack;
        this.amplitudeDataTrack = amplitudeDataTrack;

        // Autoboxing turns each int literal added below into an Integer key.
        ignoredLanguages = new ObjectSet<>();
        ignoredLanguages.add(13);
        ignoredLanguages.add(4);
        ignoredLanguages.add(22);
        ignoredLanguages.add(23);

        ignoredLocaleZones = new ObjectSet<>();
        ignoredLocaleZones.add("IN");
    }

    /**
     * Only the Firebase tracker's enabled state changes. This class keeps no enabled flag of its
     * own, so it keeps forwarding every event whatever value was last passed here, and the
     * Firebase tracker decides what disabling means.
     */
    @Override
    public void setIsEnable(boolean isEnable) {
        if (isUseFirebase) {firebaseDataTrack.setIsEnable(isEnable);}
    }

    /**
     * Passed straight through. No track method in this class checks this setting first.
     */
    @Override
    public void setIsEnableAdvanceTracking(boolean isEnableAdvanceTracking) {
        if (isUseFirebase) {firebaseDataTrack.setIsEnableAdvanceTracking(isEnableAdvanceTracking);}
    }

    /**
     * The only track method here with no EventUserProperty, so just the bare call is forwarded.
     */
    @Override
    public void trackAccountCreation() {
        if (isUseFirebase) {firebaseDataTrack.trackAccountCreation();}
    }

    @Override
    public void trackAnimalCollect(String animalType, int expGain, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackAnimalCollect(animalType, expGain, eventUserProperty);}
    }

    @Override
    public void trackAnimalStart(String animalType, int expGain, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackAnimalStart(animalType, expGain, eventUserProperty);}
    }

    @Override
    public void trackBuyBuilding(String buildingType, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackBuyBuilding(buildingType, eventUserProperty);}
    }

    @Override
    public void trackBuyDeco(String decoType, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackBuyDeco(decoType, eventUserProperty);}
    }

    @Override
    public void trackBuyPet(String petType, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackBuyPet(petType, eventUserProperty);}
    }

    @Override
    public void trackClaimBonusDiamond(int bonusDiamond, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackClaimBonusDiamond(bonusDiamond, eventUserProperty);}
    }

    /**
     * The arguments keep their declared order. itemId and itemType are both Strings, so a call
     * site that swaps them compiles and is forwarded unnoticed.
     */
    @Override
    public void trackConsumeDiamond(String itemId, String itemType, int itemPrice, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackConsumeDiamond(itemId, itemType, itemPrice, eventUserProperty);}
    }

    @Override
    public void trackCropsCollect(String cropsType, int expGain, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackCropsCollect(cropsType, expGain, eventUserProperty);}
    }

    /**
     * The int here is named startId, while trackCropsCollect takes expGain. Either way the value
     * is forwarded unchanged.
     */
    @Override
    public void trackCropsStart(String cropsType, int startId, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackCropsStart(cropsType, startId, eventUserProperty);}
    }

    @Override
    public void trackDecoMove(String decoId, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackDecoMove(decoId, eventUserProperty);}
    }

    @Override
    public void trackDecoRotate(String decoId, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackDecoRotate(decoId, eventUserProperty);}
    }

    /**
     * The percentage is sent as an argument as well as being implied by the method name. Nothing
     * here checks that they agree: for example, trackEXP25 called with 60 is forwarded as 60.
     */
    @Override
    public void trackEXP25(int expPercentage, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackEXP25(expPercentage, eventUserProperty);}
    }

    @Override
    public void trackEXP50(int expPercentage, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackEXP50(expPercentage, eventUserProperty);}
    }

    @Override
    public void trackEXP75(int expPercentage, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackEXP75(expPercentage, eventUserProperty);}
    }

    @Override
    public void trackExpandLand(String expandId, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackExpandLand(expandId, eventUserProperty);}
    }

    @Override
    public void trackFeedPet(String petName, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackFeedPet(petName, eventUserProperty);}
    }

    @Override
    public void trackFruitCollect(String fruitType, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackFruitCollect(fruitType, eventUserProperty);}
    }

    @Override
    public void trackFruitCut(String fruitId, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackFruitCut(fruitId, eventUserProperty);}
    }

    @Override
    public void trackFruitStart(String fruitId, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackFruitStart(fruitId, eventUserProperty);}
    }

    @Override
    public void trackGemmineCollect(int expGain, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackGemmineCollect(expGain, eventUserProperty);}
    }

    /**
     * A free-form event name is forwarded without validation, so an empty or null name reaches the
     * Firebase tracker exactly as given.
     */
    @Override
    public void trackGeneralEvent(String eventName, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackGeneralEvent(eventName, eventUserProperty);}
    }

    @Override
    public void trackHireTom(int hireTomTime, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackHireTom(hireTomTime, eventUserProperty);}
    }

    @Override
    public void trackLevelUp(int newLevel, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackLevelUp(newLevel, eventUserProperty);}
    }

    @Override
    public void trackLogin(EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackLogin(eventUserProperty);}
    }

    @Override
    public void trackMachineCollect(String machineId, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackMachineCollect(machineId, eventUserProperty);}
    }

    @Override
    public void trackMachineStart(String machineId, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackMachineStart(machineId, eventUserProperty);}
    }

    /**
     * The third int is a tradeId here but a price in trackMarketList and trackMarketSell. All
     * three forward by position, so a mix-up between these int parameters is not caught.
     */
    @Override
    public void trackMarketBuy(String itemId, int amount, int tradeId, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackMarketBuy(itemId, amount, tradeId, eventUserProperty);}
    }

    @Override
    public void trackMarketList(String itemId, int amount, int listPrice, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackMarketList(itemId, amount, listPrice, eventUserProperty);}
    }

    @Override
    public void trackMarketSell(String itemId, int amount, int sellPrice, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackMarketSell(itemId, amount, sellPrice, eventUserProperty);}
    }

    @Override
    public void trackNeedBarn(EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackNeedBarn(eventUserProperty);}
    }

    /**
     * The key is forwarded as an opaque int. This method and trackNeedGem share the same shape and
     * differ only in which Firebase method receives the value.
     */
    @Override
    public void trackNeedCoin(int key, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackNeedCoin(key, eventUserProperty);}
    }

    @Override
    public void trackNeedGem(int key, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackNeedGem(key, eventUserProperty);}
    }

    @Override
    public void trackNeedSilo(EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackNeedSilo(eventUserProperty);}
    }

    @Override
    public void trackOpenChest(EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackOpenChest(eventUserProperty);}
    }

    @Override
    public void trackOpenWheels(EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackOpenWheels(eventUserProperty);}
    }

    @Override
    public void trackRemoveObstacle(String obstacleId, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackRemoveObstacle(obstacleId, eventUserProperty);}
    }

    /**
     * The transactionID and receipt strings go to the Firebase tracker unmodified. priceInDollar
     * stays a float, so a price such as 0.99f carries binary rounding from here on.
     */
    @Override
    public void trackRevenue(String productType, String productTitle, String transactionID, String receipt, float priceInDollar, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackRevenue(productType, productTitle, transactionID, receipt, priceInDollar, eventUserProperty);}
    }

    @Override
    public void trackSubmitBigTrainOrder(String orderId, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackSubmitBigTrainOrder(orderId, eventUserProperty);}
    }

    @Override
    public void trackSubmitNpcOrder(String npcName, int happy, int coinGain, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackSubmitNpcOrder(npcName, happy, coinGain, eventUserProperty);}
    }

    /**
     * firstOrder is an int, not a boolean, and is forwarded before price. This matches
     * trackSubmitTruckOrder below, so the two orders can be told apart only by which method is
     * called.
     */
    @Override
    public void trackSubmitSmallTrainOrder(int firstOrder, int price, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackSubmitSmallTrainOrder(firstOrder, price, eventUserProperty);}
    }

    @Override
    public void trackSubmitTruckOrder(int firstOrder, int price, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackSubmitTruckOrder(firstOrder, price, eventUserProperty);}
    }

    @Override
    public void trackUnlockFishing(EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackUnlockFishing(eventUserProperty);}
    }

    @Override
    public void trackUnlockMine(EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackUnlockMine(eventUserProperty);}
    }

    @Override
    public void trackUnlockTrain(EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackUnlockTrain(eventUserProperty);}
    }

    /**
     * Barn and silo upgrades are separate events, each carrying its own level argument. A level of
     * zero or below is forwarded without a check.
     */
    @Override
    public void trackUpgradeBarn(int barnLevel, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackUpgradeBarn(barnLevel, eventUserProperty);}
    }

    @Override
    public void trackUpgradeSilo(int siloLevel, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackUpgradeSilo(siloLevel, eventUserProperty);}
    }

    /**
     * Both counts go through unchanged. Nothing here relates othersVisitCount to totalRoomVisit or
     * rejects negative values.
     */
    @Override
    public void trackVisitOthers(int othersVisitCount, int totalRoomVisit, EventUserProperty eventUserProperty) {
        if (isUseFirebase) {firebaseDataTrack.trackVisitOthers(othersVisitCount, totalRoomVisit, eventUserProperty);}
    }
}
