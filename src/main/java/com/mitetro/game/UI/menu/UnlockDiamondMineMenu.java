/*
 * Shows a popup that sells unlocking the diamond mine or upgrading it to the next level, and
 * applies the purchase to the world once it completes. The constructor builds every widget once at
 * fixed coordinates; openWithData (or openWithDefaultData, which derives the level from the world)
 * then picks the store SKU, the price texts, the discount decorations, the arrow and the mine
 * picture for that level before opening. The purchase button sends whichever SKU openWithData last
 * stored in currentSKU, so openWithData must run before the button is usable. unlockDiamondMine
 * takes the purchased SKU, builds, relaunches or levels the mine, plays a particle effect and
 * closes the menu.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.data.PaymentData;
import com.mitetro.game.data.dataManager.DiscountDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldObjectData.ProductionBuildingData;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.building.DiamondMine;

import java.util.LinkedList;

public class UnlockDiamondMineMenu extends PopupMenu {
    private TitleBoard titleBar;

    /**
     * Level passed to the last openWithData call: 0 means the mine is not unlocked yet, 1 means it
     * can go to level 2, and any other value is treated as the level 3 upgrade.
     */
    private int currentLevel;
    /**
     * Expiry time of the level 0 discount, compared against MedievalFarmGame.currentTimeMillis();
     * it is only refreshed when the level is 0.
     */
    private long discountExpireTime;
    /**
     * True when the level 0 unlock should be sold at the discounted SKU and shown with the sale
     * decorations.
     */
    private boolean withDiscount;
    /**
     * True when the discount has no cool down, which hides the time-left label because the offer
     * does not run out.
     */
    private boolean foreverDiscount;

    private String timeLabelHead = "";

    /**
     * Store SKU that the purchase button requests, chosen in openWithData.
     */
    private String currentSKU;

    public static final String skuSubFix = "gemmine";

    private static final String unlockSKU_level1_normal = "villy_com_playdaygames_premium_coin_gemmine0_2020";
    private static final String unlockSKU_level1_discountA = "villy_com_playdaygames_premium_coin_gemmine1_2020";
    private static final String unlockSKU_level1_discountB = "villy_com_playdaygames_premium_coin_gemmine4_2020";
    /**
     * Static and reassigned on every openWithData call, so it is shared by all instances;
     * unlockDiamondMine matches against whichever discount SKU was chosen last.
     */
    private static String unlockSKU_level1_discount = "";
    private static final String unlockSKU_level2 = "villy_com_playdaygames_premium_coin_gemmine_lv2_2020";
    private static final String unlockSKU_level3 = "villy_com_playdaygames_premium_coin_gemmine_lv3_2020";

    private GraphicUIObject mine;
    private GraphicUIObject flower;
    private GraphicUIObject arrowLevel2;
    private GraphicUIObject arrowLevel3;
    private GraphicUIObject redCross;
    private CLabel desLabel;
    private CLabel discountText;
    private CLabel oldPriceText;
    private CLabel newPriceText;
    private CLabel timeLeftText;


    /**
     * Layout is in menu units on a 1210 x 810 panel: the 736-high base leaves room at the top for
     * the title board placed at y 680.
     */
    public UnlockDiamondMineMenu(final MedievalFarmGame game) {
        super(game);

        this.setSize(1210, 810);

        GraphicUIObject base = null;
        base = new GraphicUIObject(game);
        base.setGraphic(UIUtil.createMenuBaseA(game, 1, 1210, 736));
        base.setPosition(0, 0);

        titleBar = new TitleBoard(game);
        // Title text is replaced in openWithData depending on whether this is an unlock or an
        // upgrade.
        titleBar.setPosition(UIUtil.getCentralX(titleBar.getWidth(), (int) getWidth()), 680);
        titleBar.setTitle(game.getResourceBundleManager().getString("ui.discount.title"));

        UIObject closeButton = null;
        closeButton = createStandarCloseBt();
        closeButton.setPosition(1080, 630);

        CTextButton purchase = null;
        purchase = CTextButton.createButton(game, 1, 500);
        purchase.setText(game.getResourceBundleManager().getString("ui.diamondmine.button"));
        purchase.setPosition(UIUtil.getCentralX(purchase.getWidth(), (int) getWidth()), 0);
        // The listener reads currentSKU at click time, not at construction, so it follows
        // whichever level was opened last.
        purchase.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                game.getIAPUtil().initiatePurchaseRequest(currentSKU);
            }
        });

        TextureAtlas atlas = null;
        atlas = game.getGraphicManager().getUITextureAtlas(101);

        GraphicUIObject brownBg = null;
        brownBg = new GraphicUIObject(game);
        brownBg.setGraphic(new SimpleUIGraphic(atlas.createSprite("bg")));
        brownBg.setSize(944, 612);
        brownBg.setPosition(144, 53);


        // The mine graphic is swapped per level in openWithData; it is kept as a field for that
        // reason.
        mine = new GraphicUIObject(game);
        mine.setGraphic(new SimpleUIGraphic(atlas.createSprite("gemMineLv1")));
        mine.setSize(376, 305);
        mine.setPosition(384, 181);

        GraphicUIObject paper = new GraphicUIObject(game);
        paper.setGraphic(new SimpleUIGraphic(atlas.createSprite("paper")));
        paper.setSize(369, 174);
        paper.setPosition(737, 92);

        flower = new GraphicUIObject(game);
        flower.setGraphic(new SimpleUIGraphic(atlas.createSprite("flower")));
        flower.setSize(255, 156);
        flower.setPosition(796, 256);

        // Both arrows share one position; openWithData shows at most one of them, depending on the
        // level.
        arrowLevel2 = new GraphicUIObject(game);
        arrowLevel2.setGraphic(new SimpleUIGraphic(atlas.createSprite("level2")));
        arrowLevel2.setSize(251, 282);
        arrowLevel2.setPosition(200, 156);

        arrowLevel3 = new GraphicUIObject(game);
        arrowLevel3.setGraphic(new SimpleUIGraphic(atlas.createSprite("level3")));
        arrowLevel3.setSize(251, 282);
        arrowLevel3.setPosition(200, 156);

        // Sale badge drawn over the old price; only visible while the level 0 discount applies.
        redCross = new GraphicUIObject(game);
        redCross.setGraphic(new SimpleUIGraphic(atlas.createSprite("sale")));
        redCross.setSize(184, 63);
        redCross.setPosition(833, 190);

        // Texts set here are initial values; openWithData overwrites the description and prices
        // before the menu is shown.
        desLabel = new CLabel(game, 33, Color.WHITE, true);
        desLabel.setText("Produce 3 diamond daily");
        desLabel.setTextBounding(true, true);
        desLabel.setLabelAlignment(1);
        desLabel.setSize(900, 50);
        desLabel.setPosition(170, 590);

        discountText = new CLabel(game, 48, LabelManager.defaultColor, false);
        discountText.setText("-20%");
        discountText.setTextBounding(true, true);
        discountText.setLabelAlignment(1);
        discountText.setSize(200, 50);
        discountText.setPosition(822, 272);

        oldPriceText = new CLabel(game, 33, LabelManager.defaultColor, false);
        oldPriceText.setText("HKD 40.00");
        oldPriceText.setTextBounding(true, true);
        oldPriceText.setLabelAlignment(1);
        oldPriceText.setSize(300, 50);
        oldPriceText.setPosition(771, 195);

        newPriceText = new CLabel(game, 48, LabelManager.c_e10000, false);
        newPriceText.setText("HKD 8.00");
        newPriceText.setTextBounding(true, true);
        newPriceText.setLabelAlignment(1);
        newPriceText.setSize(300, 50);
        newPriceText.setPosition(768, 144);

        timeLeftText = new CLabel(game, 33, LabelManager.defaultColor, false);
        timeLeftText.setTextBounding(true, true);
        timeLeftText.setLabelAlignment(1);
        timeLeftText.setSize(900, 50);
        timeLeftText.setPosition(170, 530);

        addUIObject(base);
        addUIObject(titleBar);
        addUIObject(closeButton);
        addUIObject(brownBg);
        addUIObject(mine);
        addUIObject(paper);
        addUIObject(flower);
        addUIObject(desLabel);
        addUIObject(discountText);
        addUIObject(oldPriceText);
        addUIObject(newPriceText);
        addUIObject(timeLeftText);
        addUIObject(redCross);
        addUIObject(arrowLevel2);
        addUIObject(arrowLevel3);
        addUIObject(purchase);

        // Scale to the UI viewport first, then centre, so centring uses the fitted size.
        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);

        matchUIGraphicPart();
    }

    /**
     * Worked example: level 1 selects unlockSKU_level2, shows arrowLevel2, uses the gemMineLv2
     * picture and the upgrade title, and hides all discount widgets.
     */
    public void openWithData(int level) {
        currentLevel = level;
        // Discount flags are reset on every call so a previous level 0 discount does not carry
        // over to an upgrade.
        withDiscount = false;
        foreverDiscount = false;

        // Discount rules only apply to the first unlock: a cool down of 0 makes it permanent, a
        // duration of 0 disables it, otherwise it holds until the expiry time passes.
        if(level == 0){
            DiscountDataManager.DiscountData discount = game.getDataManager().getDynamicDataManager().
                    getDiscountDataManager().getDiamondMineInitialDiscountData();
            discountExpireTime = discount.expireTime;

            // no cool down: the discount never ends
            if(discount.coolDown == 0){
                withDiscount = true;
                foreverDiscount = true;
            }
            else{
                // no duration: no discount
                if(discount.duration == 0){
                    withDiscount = false;
                    foreverDiscount = false;
                }
                // discount is valid
                else{
                    withDiscount = true;
                    foreverDiscount = false;

                    // if expired
                    if(discountExpireTime < MedievalFarmGame.currentTimeMillis()){
                        withDiscount = false;
                        foreverDiscount = false;
                    }
                }
            }
        }

        LinkedList gem = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-gemmine");
        // Discount variant B is used when the world already has at least one gem mine reference,
        // variant A otherwise.
        if(gem != null && gem.size() > 0){
            unlockSKU_level1_discount = unlockSKU_level1_discountB;
        }
        else{
            unlockSKU_level1_discount = unlockSKU_level1_discountA;
        }

        // Only level 0 without a discount uses the normal unlock SKU; level 0 with a discount uses
        // the discount SKU, level 1 the level 2 SKU, and every other level the level 3 SKU.
        if(level == 0 && withDiscount == false){
            currentSKU = unlockSKU_level1_normal;
        }
        else{
            if(level == 0){
                currentSKU = unlockSKU_level1_discount;
            }
            else if(level == 1){
                currentSKU = unlockSKU_level2;
            }
            else{
                currentSKU = unlockSKU_level3;
            }
        }


        game.getDataManager().getStaticDataManager().getGameParameter();

        // Level 0 maps to 1 gem, level 1 to 2, and anything else to 3; the description text is
        // built from nextGemCapacity.
        int gemCapacity = 0;
        if(currentLevel == 0){
            gemCapacity = 1;
        }
        else if(currentLevel == 1){
            gemCapacity = 2;
        }
        else{
            gemCapacity = 3;
        }

        int currentGemCapacity = 0;
        int nextGemCapacity = 0;
        currentGemCapacity = gemCapacity;

        // Arrow visibility follows the same level split as the SKU: none for the unlock, the level
        // 2 arrow for level 1, the level 3 arrow otherwise.
        if(currentLevel == 0){
            arrowLevel2.setIsVisible(false);
            arrowLevel3.setIsVisible(false);

            nextGemCapacity = 1;
        }
        else if(currentLevel == 1){
            arrowLevel2.setIsVisible(true);
            arrowLevel3.setIsVisible(false);

            nextGemCapacity = 2;
        }
        else{
            arrowLevel2.setIsVisible(false);
            arrowLevel3.setIsVisible(true);

            nextGemCapacity = 3;
        }


        boolean upgradeGemCapacity = false;
        if(currentGemCapacity != nextGemCapacity){
            upgradeGemCapacity = true;
        }

        // Description reads head text, the gem count, then tail text; for level 1 the count is 2.
        if(upgradeGemCapacity){
            desLabel.setText(game.getResourceBundleManager().getString("ui.diamondmineMenu.description.head") +
                    " " + Integer.toString(nextGemCapacity) + " " +
                    game.getResourceBundleManager().getString("ui.diamondmineMenu.description.tail"));
        }
        else{
            desLabel.setText(game.getResourceBundleManager().getString("ui.diamondmineMenu.description.head") + " " +
                    Integer.toString(nextGemCapacity) + " " +
                    game.getResourceBundleManager().getString("ui.diamondmineMenu.description.tail"));
        }

        // Discounted layout compares the SKU's store price with the price of a fixed reference
        // payment entry, shown as the struck-through old price.
        if(level == 0 && withDiscount){
            PaymentData paymentData = game.getDataManager().getStaticDataManager().getPaymentData(currentSKU);
            PaymentData oldPaymentData = game.getDataManager().getStaticDataManager().getPaymentData("villy_com_playdaygames_premium_coin_c");

            String realPrice = game.getIAPUtil().getPrice(paymentData.payment_sku_id);
            String oldPrice = game.getIAPUtil().getPrice(oldPaymentData.payment_sku_id);

            // When the store returns no localised price (null or empty), the static price from
            // payment data is shown with a "US $" prefix instead.
            if(realPrice == null || realPrice.equals("")){
                realPrice = "US $" + paymentData.price;
            }

            if(oldPrice == null || oldPrice.equals("")){
                oldPrice = "US $" + oldPaymentData.price;
            }

            oldPriceText.setText(oldPrice);
            newPriceText.setText(realPrice);
            discountText.setText("-90%");

            oldPriceText.setIsVisible(true);
            // The new price sits lower (y 141) when the old price is shown above it, and higher (y
            // 162) when it is alone.
            newPriceText.setY(141);
            discountText.setIsVisible(true);
            flower.setIsVisible(true);
            redCross.setIsVisible(true);
            // A permanent discount has no end time, so the time-left label is only shown for a
            // timed discount.
            if(foreverDiscount == false){
                timeLeftText.setIsVisible(true);
            }
            else{
                timeLeftText.setIsVisible(false);
            }
        }
        else{
            // Non-discounted layout shows just the single price and hides the old price,
            // percentage, flower, sale badge and timer.
            PaymentData paymentData = game.getDataManager().getStaticDataManager().getPaymentData(currentSKU);

            String realPrice = game.getIAPUtil().getPrice(paymentData.payment_sku_id);
            if(realPrice == null || realPrice.equals("")){
                realPrice = "US $" + paymentData.price;
            }

            newPriceText.setText(realPrice);
            oldPriceText.setIsVisible(false);
            newPriceText.setY(162);
            discountText.setIsVisible(false);
            flower.setIsVisible(false);
            redCross.setIsVisible(false);
            timeLeftText.setIsVisible(false);
        }

        if(level == 0) {
            titleBar.setTitle(game.getResourceBundleManager().getString("ui.diamondmineMenu.title"));
        }
        else{
            titleBar.setTitle(game.getResourceBundleManager().getString("ui.diamondmineMenu.upgradetitle"));
        }

        // Picture names follow the same level split: gemMineLv1 for 0, gemMineLv2 for 1,
        // gemMineLv3 otherwise.
        String mineGraghicName = "";
        if(level == 0){
            mineGraghicName = "gemMineLv1";
        }
        else if(level == 1){
            mineGraghicName = "gemMineLv2";
        }
        else{
            mineGraghicName = "gemMineLv3";
        }

        TextureAtlas atlas = null;
        atlas = game.getGraphicManager().getUITextureAtlas(101);
        mine.setGraphic(new SimpleUIGraphic(atlas.createSprite(mineGraghicName)));
        // The size is set again because a new graphic is attached to the same object.
        mine.setSize(376, 305);

        // Re-run after visibility and graphic changes so the graphics match the updated objects
        // before opening.
        matchUIGraphicPart();
        open();
    }

    /**
     * The first gem mine's capacity is passed as the level, so a mine with capacity 2 opens the
     * level 3 upgrade; with no mine in the world the unlock offer (level 0) opens.
     */
    public void openWithDefaultData() {
        LinkedList mineList = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-gemmine");
        if(mineList != null && mineList.size() > 0){
            DiamondMine firstMine = (DiamondMine) mineList.getFirst();
            ProductionBuildingData data = (ProductionBuildingData) firstMine.getWorldObjectData();
            int capacity = data.capacity;

            openWithData(capacity);
        }
        else{
            openWithData(0);
        }
    }

    /**
     * Applies a completed purchase: both level 1 SKUs unlock the mine, the level 2 and level 3
     * SKUs raise the first mine's level. Any SKU that matches none of these only closes the menu.
     */
    public void unlockDiamondMine(String skuID){
        if(skuID.equals(unlockSKU_level1_normal) ||
                skuID.equals(unlockSKU_level1_discount) ){
            LinkedList currentBrokenMines = game.getWorldManager().getWorld().
                    getWorldObjectReferenceList("productionbuilding-broken-gemmine");

            // At most one broken mine is taken out per purchase, removed from both the world and
            // its reference list so the two stay in step.
            if(currentBrokenMines != null && currentBrokenMines.size() > 0){
                WorldObject firstBrokenMine = (WorldObject) currentBrokenMines.getFirst();
                game.getWorldManager().getWorld().removeWorldObject(firstBrokenMine, 1, false);
                currentBrokenMines.removeFirst();
            }

            LinkedList currentMines = game.getWorldManager().getWorld().
                    getWorldObjectReferenceList("productionbuilding-gemmine");

            DiamondMine addedMine = null;

            // Without an existing mine, a new one is built from scratch: data with capacity 1 and
            // launched, ids derived from GameSetting.user_id, placed at pivot row 44 column 15,
            // given a production, then registered in the reference list and added to the world.
            if(currentMines == null || currentMines.size() == 0){
                ProductionBuildingData productionBuildingData = null;
                productionBuildingData = new ProductionBuildingData();
                productionBuildingData.world_object_model_id = "productionbuilding-gemmine";
                productionBuildingData.sub_class = "production_building";
                productionBuildingData.finish_time = 0L;
                productionBuildingData.world_object_id = "" + GameSetting.user_id + "-gemmine";
                productionBuildingData.world_id = "" + GameSetting.user_id + "-farm";
                productionBuildingData.capacity = 1;
                productionBuildingData.is_launched = 1;

                int modelID = 72;

                DiamondMine addedBuilding = null;
                addedBuilding = (DiamondMine) game.getWorldObjectBuilder().createMachine("productionbuilding-gemmine", modelID);
                addedBuilding.setWorldObjectData(productionBuildingData);
                addedBuilding.setPivotRowAndColumn(44, 15);
                // The production is created after the data is attached, since the mine reads its
                // data to produce.
                addedBuilding.createAProduction(false);

                game.getWorldManager().getWorld().addWorldObjectReference("productionbuilding-gemmine", addedBuilding);
                game.getWorldManager().getWorld().addWorldObject(addedBuilding, 1, false);

                addedMine = addedBuilding;
            }
            else{
                // An existing mine is reused and relaunched at capacity 1 instead of adding a
                // second one.
                addedMine = (DiamondMine) currentMines.getFirst();

                ProductionBuildingData data = (ProductionBuildingData) addedMine.getWorldObjectData();
                data.is_launched = 1;
                data.capacity = 1;
            }

            com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect particleEffect = null;
            // The effect may be unavailable (null); in that case the purchase still applies
            // without the effect.
            particleEffect = game.getGraphicManager().getParticleEffect(2);
            if(particleEffect != null){
                int[][] vertex = addedMine.getLocationPoints();

                // The effect is placed at the mine's second location point, raised by 150 so it
                // appears above the building.
                particleEffect.setPosition(vertex[1][0], vertex[1][1] + 150);

                game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(particleEffect);
            }
        }
        else if(skuID.equals(unlockSKU_level2)) {
            LinkedList currentMines = game.getWorldManager().getWorld().
                    getWorldObjectReferenceList("productionbuilding-gemmine");

            // Upgrades only affect the first mine in the reference list and do nothing when the
            // list is empty or null.
            if(currentMines != null && currentMines.size() > 0){
                DiamondMine thisMine = (DiamondMine) currentMines.getFirst();
                thisMine.setLevel(2);

                com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect particleEffect = null;
                particleEffect = game.getGraphicManager().getParticleEffect(2);
                if(particleEffect != null){
                    int[][] vertex = thisMine.getLocationPoints();

                    particleEffect.setPosition(vertex[1][0], vertex[1][1] + 150);

                    game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(particleEffect);
                }
            }
        }
        else if(skuID.equals(unlockSKU_level3)) {
            LinkedList currentMines = game.getWorldManager().getWorld().
                    getWorldObjectReferenceList("productionbuilding-gemmine");

            if(currentMines != null && currentMines.size() > 0){
                DiamondMine thisMine = (DiamondMine) currentMines.getFirst();
                thisMine.setLevel(3);

                com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect particleEffect = null;
                particleEffect = game.getGraphicManager().getParticleEffect(2);
                if(particleEffect != null){
                    int[][] vertex = thisMine.getLocationPoints();

                    particleEffect.setPosition(vertex[1][0], vertex[1][1] + 150);

                    game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(particleEffect);
                }
            }
        }

        // Runs for every SKU, including unmatched ones, so the menu always closes after a purchase
        // callback.
        close();
    }
}
