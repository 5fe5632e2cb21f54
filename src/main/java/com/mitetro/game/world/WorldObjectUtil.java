/*
 * Static helpers for the farm game: they check held item amounts against recipe ingredients and
 * truck orders, price and measure timed work, format countdown text and build unique id strings.
 * The check methods share two static lists that each call clears and refills, so a result must be
 * read before the next check. The countdown formatters cache their text in static StringBuilders
 * and rebuild it at most once per game-clock second, and resetTimeStamp forces the next call to
 * rebuild. Ids come from the wall-clock millisecond, with a random fallback when two calls fall in
 * the same millisecond.
 */
package com.mitetro.game.world;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.data.TruckOrderData;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Ingredient;
import com.mitetro.game.tool.ResourceBundleManager;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.LinkedList;

public class WorldObjectUtil {

    /**
     * Separator placed between each number and its unit word, and after the unit word, in the long
     * countdowns, so their text always ends with a space.
     */
    private static final String emptyStr = " ";
    private static final String sZero = "0";
    /**
     * Two-digit zero field used when an hour, minute or second part of the short countdown is
     * zero.
     */
    private static final String dZero = "00";
    
    private static Array<String> itemIds = new Array<String>();
    /**
     * Shared buffers: every check method clears and refills these same lists and returns the list
     * itself, so a caller must read the result before the next check call. Entries in missingQuantities
     * line up by index with itemIds.
     */
    private static Array<Integer> missingQuantities = new Array<Integer>();
    
    /**
     * Source of the random fallback ids in getShortUniqueId.
     */
    public static SecureRandom random = new SecureRandom();
    
    // pre_system_time is for get unique id.
    private static long pre_system_time = 0L;
    
    /**
     * Cached long countdown text, written by both getTimeStampLeft and getTimeStampLeftNoSecond.
     */
    private static StringBuilder timeLStr = new StringBuilder(128); 
    private static StringBuilder timeSStr = new StringBuilder(50);
    
    /**
     * Game-clock times in milliseconds before which the formatters return their cached text.
     * nextLTime is shared by both long formatters, so within one second either one can return text
     * the other built, even for a different endTime.
     */
    private static long nextSTime = 0L;
    private static long nextLTime = 0L;
    
    /**
     * Collects each ingredient of mid that is held in smaller amount than required, with the
     * shortfall stored at the same index in missingQuantities. For example, needing 5 and holding 2
     * records a shortfall of 3. An empty result means every ingredient is covered.
     */
    public static Array<String> checkIngredients(
            MedievalFarmGame game, String mid){
        
        itemIds.clear();
        missingQuantities.clear();
        
        Ingredient[] ingredients = game.getDataManager().getStaticDataManager().getIngredients(mid);
        
        for (int i = 0; i < ingredients.length; i++){
            int itemQuantity = game.getDataManager().getDynamicDataManager()
                    .getItemAmount(ingredients[i].consist_of_item_id);
            if (itemQuantity < ingredients[i].quantity){
                
                itemIds.add(ingredients[i].consist_of_item_id);
                missingQuantities.add((ingredients[i].quantity - itemQuantity));
                
            }
            
        }
        
        return itemIds;
    }
    
    /**
     * Lists the ingredients of mid that isLastItem reports as the last stock of a crop. It leaves
     * missingQuantities as the last checkIngredients call filled it.
     */
    public static Array<String> checkMachineLastItem(
            MedievalFarmGame game, String mid){
        
        itemIds.clear();
        
        Ingredient[] ingredients = game.getDataManager().getStaticDataManager().getIngredients(mid);
        
        for (int i = 0; i < ingredients.length; i++){
            if (isLastItem(game, ingredients[i].consist_of_item_id, ingredients[i].quantity)){
                
                itemIds.add(ingredients[i].consist_of_item_id);
                
            }
            
        }
        
        return itemIds;
    }
    
    /**
     * Returns a list holding em_id when isLastItem is true for needNum, otherwise an empty list.
     */
    public static Array<String> checkSingleLastItem(
            MedievalFarmGame game, String em_id, int needNum){
        
        itemIds.clear();
        
        if (isLastItem(game, em_id, needNum)){
            
            itemIds.add(em_id);
            
        }
        
        return itemIds;
    }
    
    /**
     * Lists each item of the truck order whose requested quantity would use up the last of a crop
     * that no farm plot is growing.
     */
    public static Array<String> checkTruckLastItem(
            MedievalFarmGame game, TruckOrderData todd){
        itemIds.clear();
        
        for (TruckOrderData.TruckOrderItemData toid : todd.items){
            
            if (isLastItem(game, toid.item_id, toid.quantity)){

                itemIds.add(toid.item_id);

            }
            
        }
        
        return itemIds;
    }
    
    /**
     * Shortfalls from the most recent checkIngredients call, index-aligned with the list it
     * returned.
     */
    public static Array<Integer> getIngredientsNeedNums(){
        return missingQuantities;
    }
    
    /**
     * Diamond cost to finish at once: the static rate for the full duration (in seconds), scaled
     * by the fraction of that time still left.
     */
    public static int getInstantFinishDiaNum(
            MedievalFarmGame game,
            int totalLongOfTime,
            long endTime){
        
        int rate = game.getDataManager().getStaticDataManager().getInstantFinishDiamond(totalLongOfTime);
        float remainingTimePercentage = ((float)(endTime - MedievalFarmGame.currentTimeMillis()))/(totalLongOfTime *1000f);
        
        // Rounded up, so any part left costs a whole diamond. For example, a 600-second job at
        // rate 10 with 301 seconds left gives 5.02, which becomes 6.
        return (int)Math.ceil(remainingTimePercentage * rate);
        
    }
    
    /**
     * Progress as a fraction, where totalTime is in milliseconds. For example, 15000 ms left of
     * 60000 gives 0.75. It is capped at 1 once endTime has passed, and there is no lower bound.
     */
    public static float getPercentByTime(long endTime, long totalTime){
        float percent = 1 - (((float) (endTime - MedievalFarmGame.currentTimeMillis()) *1.0f/(float) totalTime));

        if (percent > 1){
            percent = 1;
        }
        
        return percent;
    }
    
    // return 00:00, if there is no time remaining.
    public static String getShortTimeStamp(MedievalFarmGame game, long endTime){
        
        // Within a second of the last rebuild, the cached text is returned whatever endTime is
        // passed.
        if (MedievalFarmGame.currentTimeMillis() < nextSTime){
            return timeSStr.toString();
        }
        
        nextSTime = MedievalFarmGame.currentTimeMillis()+1000l;
        
        int tl = (int)((endTime- MedievalFarmGame.currentTimeMillis())/1000l);
        if (tl < 0){
            tl = 0;
        }
        
        // Splits the seconds into whole hours and the minutes within the hour. tl keeps the hours'
        // seconds when th is above zero, but those seconds are cut off by the hh:mm substring. For
        // example, 125 s gives tm 2 and tl 5, which is formatted as "00:02:05" and then shown as
        // "02:05".
        int tm = tl/60;
        int th = tm/60;
        tm = tm-60*th;
        tl = tl-60*tm;
        
        timeSStr.delete(0, timeSStr.length());
        if (th <= 0){
            timeSStr.append(dZero);
        }else if (th < 10){
            timeSStr.append("0").append(th);
        }else{
            timeSStr.append(th);
        }
        
        timeSStr.append(":");
        if (tm <= 0){
            timeSStr.append(dZero);
        }else if (tm < 10){
            timeSStr.append("0").append(tm);
        }else{
            timeSStr.append(tm);
        }
        
        timeSStr.append(":");
        if (tl <= 0){
            timeSStr.append(dZero);
        }else if (tl < 10){
            timeSStr.append("0").append(tl);
        }else{
            timeSStr.append(tl);
        }
        
        // keep mm:ss when there are no hours, otherwise hh:mm
        String tempStr = (timeSStr.toString());
        timeSStr.delete(0, timeSStr.length());
        if (th == 0){
            timeSStr.append(tempStr.substring(3, 8));
        }else{
            timeSStr.append(tempStr.substring(0, 5));
        }
        
        return timeSStr.toString();
        
    }
    
    /**
     * Returns the current wall-clock millisecond as a decimal string when it differs from the
     * previous call's. Otherwise it returns a random 65-bit number in base 32.
     */
    public static String getShortUniqueId(){
        long current_system_time = System.currentTimeMillis();
        if(current_system_time != pre_system_time){
            pre_system_time = current_system_time;
            return ""+current_system_time;
        }
        synchronized (WorldObjectUtil.class) {
            return new BigInteger(65, random).toString(32);
    }
    }
    
    /**
     * Builds localized text with at most two units: days and hours; hours and minutes; or minutes
     * and seconds. Zero parts are skipped, so an expired countdown gives an empty string.
     */
    public static String getTimeStampLeft(MedievalFarmGame game, long endTime){
        
        if (MedievalFarmGame.currentTimeMillis() < nextLTime){
            return timeLStr.toString();
        }
        
        nextLTime = MedievalFarmGame.currentTimeMillis()+1000l;
        
        int tl = (int)((endTime- MedievalFarmGame.currentTimeMillis())/1000l);
        if (tl < 0){
            tl = 0;
        }
        
        // Days and hours within the day are exact. tm and tl are exact only when the larger units
        // are zero, which is the only time they are printed. For example, 3725 s gives 1 hour 2
        // minute, and 90061 s gives 1 day 1 hour.
        int tm = tl/60;
        int th = tm/60;
        int td = th/24;
        
        th = th-24*td;
        tm = tm-60*th;
        tl = tl-60 *tm;
                
        timeLStr.delete(0, timeLStr.length());
        
        ResourceBundleManager rbm = game.getResourceBundleManager();
        
        if (td != 0){
            timeLStr.append(td)
            .append(emptyStr)
            .append(rbm.getString("normalPhase.day"))
            .append(emptyStr);
        }
        
        if (th != 0){
            timeLStr.append(th)
            .append(emptyStr)
            .append(rbm.getString("normalPhase.hour"))
            .append(emptyStr);
        }
        
        if (tm != 0 && td == 0){
            timeLStr.append(tm)
            .append(emptyStr)
            .append(rbm.getString("normalPhase.minute"))
            .append(emptyStr);
        }
        
        if (tl != 0 && td == 0 && th == 0){
            timeLStr.append(tl)
            .append(emptyStr)
            .append(rbm.getString("normalPhase.second"))
            .append(emptyStr);
        }
        
        return timeLStr.toString();
        
    }
    
    /**
     * Same as getTimeStampLeft but never shows seconds, so under one minute left it returns an
     * empty string. For example, 45 s gives tm 0 and no text.
     */
    public static String getTimeStampLeftNoSecond(MedievalFarmGame game, long endTime){
        if (MedievalFarmGame.currentTimeMillis() < nextLTime){
            return timeLStr.toString();
        }
        
        nextLTime = MedievalFarmGame.currentTimeMillis()+1000l;
        
        int tl = (int)((endTime- MedievalFarmGame.currentTimeMillis())/1000l);
        if (tl < 0){
            tl = 0;
        }
        
        int tm = tl/60;
        int th = tm/60;
        int td = th/24;
        
        th = th-24*td;
        tm = tm -60*th;
        
        timeLStr.delete(0, timeLStr.length());
        
        ResourceBundleManager rbm = game.getResourceBundleManager();
        
        if (td != 0){
            timeLStr.append(td)
            .append(emptyStr)
            .append(rbm.getString("normalPhase.day"))
            .append(emptyStr);
        }
        
        if (th != 0){
            timeLStr.append(th)
            .append(emptyStr)
            .append(rbm.getString("normalPhase.hour"))
            .append(emptyStr);
        }
        
        if (tm != 0 && td == 0){
            timeLStr.append(tm)
            .append(emptyStr)
            .append(rbm.getString("normalPhase.minute"))
            .append(emptyStr);
        }
        
        return timeLStr.toString();
        
    }
    
    /**
     * Prefixes the configured base to the short id.
     */
    public static String getUniqueId(){
        return GameSetting.unique_id_base + getShortUniqueId();
    }
    
    // a crop is the last one when the stock does not exceed the need
    // and no farm plot is currently growing it.
    private static boolean isLastItem(
            MedievalFarmGame game, String e_id, int need_amount){
        
        // Only ids whose first dash-separated segment is "crop" can qualify.
        String[] ids = e_id.split("-");
        boolean isYes = true;
        
        if (ids[0].equals("crop")){
            
            int num = game.getDataManager().getDynamicDataManager().getItemAmount(e_id);
            // Zero stock does not count. For example, needing 3 and holding 2 qualifies, but
            // holding 0 or 4 does not.
            if (num > 0 && num <= need_amount){
                
                isYes = true;
            }else{
                isYes = false;
            }
        }else{
            isYes = false;
        }
        
        if (isYes){
            LinkedList<WorldObject> prod = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-farm");
            // With no farm list in the world, no plot can be growing the crop, so the item is the
            // last one.
            if (prod == null){
                return true;
            }
            
            for (WorldObject wo : prod){
                // Every object in the "productionbuilding-farm" list is cast to FarmPlot. A plot
                // with no production is skipped.
                FarmPlot fp = (FarmPlot) wo;
                if (!fp.getFarmPlotData().hasProduction()){
                    continue;
                }
                if (fp.getFarmPlotData().getProduction().item_id.equals(e_id)){
                    isYes = false;
                    break;
                }
                
            }
        }
        
        return isYes;
    }

    /**
     * Zeroes both throttle times so the next formatter call rebuilds its text at once instead of
     * returning text cached for an earlier endTime.
     */
    public static void resetTimeStamp(){
        nextLTime = 0;
        nextSTime = 0;
    }
}
