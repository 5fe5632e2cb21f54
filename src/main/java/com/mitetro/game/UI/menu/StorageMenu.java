/*
 * Shows one of three storages (type 0 with the silo icon, 1 with the barn icon, 2 with the tackle
 * box icon) as a grid of items in a scroll pane, and switches the same pane to an upgrade view
 * that lists three required parts. openWithData picks the storage type and fills the grid;
 * goUpgradeBt flips between the two views through swithUI. The upgrade view derives a per-part
 * requirement from the next capacity and stores each part's shortfall and diamond cost in
 * cuReqUpgradeItemNums and cuBuyItemReqDiaNums, which drive the buy buttons, tick marks and the
 * lock on upgradeBt. tryUpgradeStorage spends the parts, raises capacity, updates the world
 * building and closes the menu; close resets the storage type so the next open rebuilds.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIHolder.ButtonTouchDTListener;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.ComsumeDiaSpeButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.UI.menu.subMenuPart.StorageBar;
import com.mitetro.game.fishWorld.StorageFT;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.building.Barn;
import com.mitetro.game.world.worldObject.building.Silo;

import java.util.LinkedList;

public class StorageMenu extends ScrollPaneMenu{
    /**
     * Decides the pad layout (two grid columns, parts stacked vertically) versus the phone layout
     * (four grid columns, parts side by side); set from GameSetting.screenType == 0 in the
     * constructor.
     */
    private boolean isTapVersion = true;
    
    /**
     * STORAGE and STORAGE_UPGRADE serve both as view modes for currentUIType and as row indexes
     * into upgradeItemIds and upgradeItems, where they coincide with storage types 0 and 1; row 2
     * is the third storage.
     */
    private static final int STORAGE = 0;
    private static final int STORAGE_UPGRADE = 1;
    
    /**
     * Grid content for the storage view; rebuilt only when setStorageData is called with true,
     * otherwise just repositioned.
     */
    private LinkedList<UIObject> items;
    //top part
    private StorageBar storageBar;
    /**
     * One icon object reused for all storage types; setStorageData swaps its texture region and
     * size.
     */
    private GraphicUIObject storageIcon;
    /**
     * Toggles between the grid and the upgrade view; its text is reset on each switch to reflect
     * the other view.
     */
    private CTextButton goUpgradeBt;
    //storage
    private CScrollPane scrollPane;
    //upgrade
    private LinkedList<UIObject> siloUpgradeParts;
    /**
     * Each list holds the same label, upgradeBt, buy buttons and tick graphics, plus its own row
     * of upgradeItems, so only one list may be on the scroll pane at a time.
     */
    private LinkedList<UIObject> barnUpgradeParts;
    private LinkedList<UIObject> ftsUpgradeParts;
    private CLabel upgradeDesLabel;
    /**
     * Rows are indexed by storage type and columns match the buy button and tick index; rows 0 and
     * 2 name the same part ids.
     */
    private String[][] upgradeItemIds = {{"parts-b-01","parts-b-02","parts-b-03"},
                                        {"parts-a-01","parts-a-02","parts-a-03"},
                                        {"parts-b-01","parts-b-02","parts-b-03"}
    };
    /**
     * Indexed by storage type and used only as the prefix of the storage bar label.
     */
    private String[] storageNames;
    /**
     * upgradeItems[type][column]; each type gets its own StaticItem objects even where the ids
     * repeat, so labels set for one type do not show under another.
     */
    private StaticItem[][] upgradeItems;
    private ComsumeDiaSpeButton[] buyUpgradeItemBts;
    private GraphicUIObject[] tickGs;
    private SimpleButton upgradeBt;
    
    /**
     * -1 means no storage is shown; setStorage skips work when the type is unchanged, so close
     * must reset this to force a rebuild.
     */
    private int currentStorageType = -1;
    /**
     * Starts at -1 and becomes STORAGE in setStorage, so the first toggle always opens the upgrade
     * view.
     */
    private int currentUIType = -1;
    
    /**
     * Per column diamond cost of the missing parts; any positive entry keeps upgradeBt locked.
     */
    private int[] cuBuyItemReqDiaNums;
    /**
     * Per column required minus owned; negative when the player holds more than needed.
     */
    private int[] cuReqUpgradeItemNums;
    
    
    /**
     * Scratch vector reused for stage coordinate conversion in buyUpgradeItem.
     */
    private Vector2 vector2;
    
    public StorageMenu(MedievalFarmGame game){
        super(game);
        vector2 = new Vector2();
        isTapVersion = GameSetting.screenType == 0;
        
        items = new LinkedList<UIObject>();
        storageBar = new StorageBar(game);
        
        siloUpgradeParts = new LinkedList<UIObject>();
        barnUpgradeParts = new LinkedList<UIObject>();
        ftsUpgradeParts = new LinkedList<UIObject>();
        
        cuBuyItemReqDiaNums = new int[3];
        cuReqUpgradeItemNums = new int[3];
        
        storageNames = new String[3];
        storageNames[0] = game.getResourceBundleManager().getString("worldObject.storage-02.name");
        storageNames[1] = game.getResourceBundleManager().getString("worldObject.storage-01.name");
        storageNames[2] = game.getResourceBundleManager().getString("worldObject.storage-03.name");
        
        storageIcon = new GraphicUIObject(game);
        storageIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(8).createSprite("barn_icon")));
        
        upgradeDesLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
        upgradeItems = new StaticItem[3][3];

        // Pulls three StaticItems per storage row from the item pool and puts their count labels
        // at the same offset, so all layouts show "have/req" in one place.
        for(int i = 0; i < 3; i++){
            upgradeItems[STORAGE][i] = game.getItemPool().obtainStaticItem(upgradeItemIds[STORAGE][i]);
            upgradeItems[STORAGE][i].setLabelRefPos(180, 70);
            upgradeItems[STORAGE_UPGRADE][i] = game.getItemPool().obtainStaticItem(upgradeItemIds[STORAGE_UPGRADE][i]);
            upgradeItems[STORAGE_UPGRADE][i].setLabelRefPos(180, 70);
            upgradeItems[2][i] = game.getItemPool().obtainStaticItem(upgradeItemIds[2][i]);
            upgradeItems[2][i].setLabelRefPos(180, 70);
        }
        // The button style follows the layout: 0 for pad, 1 for phone.
        int btType = isTapVersion ? 0 : 1;
        buyUpgradeItemBts = new ComsumeDiaSpeButton[3];
        for(int i = 0; i < 3; i++){
            buyUpgradeItemBts[i] = ComsumeDiaSpeButton.createIncreaseButton(game, btType);
            // The initial cost of 10 is replaced by updateUpgradePart whenever the upgrade view is
            // filled.
            buyUpgradeItemBts[i].setDiamondNum(10);
            
            // Copied into a final local so each anonymous listener keeps its own column index.
            final int btIndex = i;
            buyUpgradeItemBts[i].setTouchListener(new ButtonTouchDTListener(game){
                public void handleClick(){
                    // Instant buying of parts is only allowed from user level 5; below that a
                    // warning is shown built from the unlock head and tail strings around " 5 ".
                    if(game.getDataManager().getDynamicDataManager().getUserLevel() >= 5){
                        buyUpgradeItem(btIndex);
                    }else{
                        game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("normalPhase.unlockAt.head") + " 5 " +game.getResourceBundleManager().getString("normalPhase.unlockAt.tail"));
                    }
                }
            });
        }
        TextureAtlas uiTA = game.getGraphicManager().getUITextureAtlas(9);
        tickGs = new GraphicUIObject[3];
        for(int i = 0; i < 3; i++){    
            tickGs[i] = new GraphicUIObject(game);
            tickGs[i].setGraphic(new SimpleUIGraphic(uiTA.createSprite("done")));
        }
        
        upgradeBt = new SimpleButton(game);
        upgradeBt.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_done")));
        upgradeBt.setSize(146, 137);
        upgradeBt.setTouchListener(new ButtonTouchListener(){
            public void handleClick(){
                // The lock blocks the click while parts are missing; after the upgrade it is
                // relocked, because tryUpgradeStorage calls goToUpgrade, whose updateUpgradeBt may
                // have unlocked it before the menu closes.
                if(!upgradeBt.isLocked()){
                    tryUpgradeStorage();
                    upgradeBt.setIsLock(true);
                }
            }
        });
        
        // The layout methods create scrollPane and goUpgradeBt, so they must run before fitting
        // the menu and before any setStorageData call.
        if(isTapVersion){
            setUIForPad();
        }else{
            setUIForPhone();
        }
        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);

        matchUIGraphicPart();
    }
    
    /**
     * Passing false keeps the current items list and only refreshes the bar, icon and grid
     * positions.
     */
    private void backToStorage(){
        setStorageData(false);
    }
    
    /**
     * Buys the missing quantity of one part with diamonds: checks the balance, deducts the cost,
     * plays the coin animation from the button, adds exactly cuReqUpgradeItemNums[index] of the
     * part, records the purchase, then recomputes that column and the upgrade lock. With 6
     * required and 4 owned, 2 units are added at 2 times the unit price, the column shows 6/6 and
     * its tick appears. Without enough diamonds the diamond pay menu opens instead.
     */
    private void buyUpgradeItem(int index){
        int reqDiamond = cuBuyItemReqDiaNums[index];
        if(game.getDataManager().getDynamicDataManager().isEnoughDiamond(cuBuyItemReqDiaNums[index])){
            
            // The debug flag is set true before and false after the diamond and item changes,
            // bracketing them as one action.
            game.getInsertActionHelper().setActionDebugData(true, upgradeItemIds[currentStorageType][index], true);  

            game.getDataManager().getDynamicDataManager().adjustDiamond(-cuBuyItemReqDiaNums[index]);    
            
            // Resetting to the origin before conversion gives the button's own corner in stage
            // coordinates as the animation start.
            vector2.set(0 , 0);
            buyUpgradeItemBts[index].toUIStageCoordinates(vector2);
            game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimationUI("premium-coin", (int)vector2.x, (int)vector2.y, (int)cuBuyItemReqDiaNums[index], 0);
            
            game.getDataManager().getDynamicDataManager().addItemAmount(upgradeItemIds[currentStorageType][index], cuReqUpgradeItemNums[index], false);
            
            game.getInsertActionHelper().setActionDebugData(false, upgradeItemIds[currentStorageType][index], true); 
            
            game.getInsertActionHelper().insertInstantBuy(WorldObjectUtil.getUniqueId(), upgradeItemIds[currentStorageType][index], cuReqUpgradeItemNums[index]);
            
            game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond(upgradeItemIds[currentStorageType][index], "instant_buy", (int)reqDiamond, game.getDataTrackUtilHelper().updateEventUserProperty());
            
            
            // Same requirement derivation as goToUpgrade; only the bought column is refreshed,
            // since the other columns' counts did not change.
            int nextCapacity = getNextLevelCapcity(currentStorageType);
            int expectedReqItemNum = 0;
            if(currentStorageType == 2){
                expectedReqItemNum = findExpectedFTStorageDropNum(nextCapacity);
            }else{
                expectedReqItemNum = findExpectedItemReqNum(nextCapacity);
            }
            int expectedSingleNum = (int)(expectedReqItemNum/3);
            updateUpgradePart(index, expectedSingleNum);
            updateUpgradeBt();    
        }else{
            game.getUIManager().getDiamondPayMenu().open();
        }    
    }
    
    
    /**
     * Capacity after one upgrade: type 2 grows by 5; other types grow by 25 below 1000 and by 50
     * from 1000 on. For example, 975 becomes 1000 and 1000 becomes 1050.
     */
    private int getNextLevelCapcity(int storageType){
        int currentCapacity = game.getDataManager().getDynamicDataManager().getStorageCapacity(storageType);
        int newStorage = 0;
        if(storageType == 2){
            newStorage = currentCapacity + 5;
        }else{
            if(currentCapacity < 1000){
                newStorage =  currentCapacity + 25;
            }else{
                newStorage =  currentCapacity + 50;
            }
        }
        return newStorage;
    }
    
    /**
     * Puts the current type's parts list into the scroll pane, then fills all three columns from
     * the next capacity. For a capacity of 50 the next is 75, findExpectedItemReqNum(75) gives
     * (75-50)/25*3 = 3, so each part needs 1.
     */
    private void goToUpgrade(){
        if(currentStorageType == 0){
            scrollPane.setUIObjects(siloUpgradeParts);
        }else if(currentStorageType == 1){
            scrollPane.setUIObjects(barnUpgradeParts);
        }else{
            scrollPane.setUIObjects(ftsUpgradeParts);
        }
        goUpgradeBt.setText(game.getResourceBundleManager().getString("normalPhase.back"));
        
        int nextCapacity = getNextLevelCapcity(currentStorageType);
        int expectedSingleNum = 0;
        if(currentStorageType == 2){
            expectedSingleNum = findExpectedFTStorageDropNum(nextCapacity);
        }else{
            expectedSingleNum = findExpectedItemReqNum(nextCapacity);
        }
        // Integer division splits the total evenly over three parts and drops any remainder, so
        // 117 gives 39 each.
        expectedSingleNum = (int)(expectedSingleNum/3);
        for(int i = 0; i < 3; i++){
            updateUpgradePart(i, expectedSingleNum);
        }
        updateUpgradeBt();    
        

        // Rebinds the pane to its content, scrolls to the top, lays out and syncs graphics;
        // setStorageData runs the same sequence after changing content.
        scrollPane.boundScrollPaneInterface();
        scrollPane.setScrollY(0);
        scrollPane.layout();
        scrollPane.matchUIGraphicPart();
        scrollPane.updatePaneInterfacePrePosition();
    }
    
    /**
     * Only rebuilds the grid when the type changes, and always resets the view to the storage
     * grid.
     */
    private void setStorage(int storageId){
        if(currentStorageType == storageId){
            return;
        }
        currentStorageType = storageId;
        currentUIType = STORAGE;
        setStorageData(true);
    }
    
    /**
     * Refreshes the bar and the icon for the current type, optionally reloads the item list, then
     * lays the items out as a grid anchored to the top of the pane.
     */
    private void setStorageData(boolean toSetup){
        updateStorageBar();
        
        if(currentStorageType == 0){
            ((SimpleUIGraphic)storageIcon.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getUITextureAtlas(8).findRegion("silo_icon"));
            storageIcon.setSize(98, 138);
            // The icon sits flush to the left of the bar, so its x must be recomputed after each
            // size change.
            storageIcon.setX(storageBar.getX() - storageIcon.getWidth());
        }else if(currentStorageType == 1){
            ((SimpleUIGraphic)storageIcon.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getUITextureAtlas(8).findRegion("barn_icon"));
            storageIcon.setSize(121, 145);
            storageIcon.setX(storageBar.getX() - storageIcon.getWidth());
        }else{
            ((SimpleUIGraphic)storageIcon.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getUITextureAtlas(8).findRegion("tackle_box_icon"));
            storageIcon.setSize(110, 125);
            storageIcon.setX(storageBar.getX() - storageIcon.getWidth());
        }
        storageIcon.matchUIGraphicPart();
        
        
        goUpgradeBt.setText(game.getResourceBundleManager().getString("normalPhase.storageInButton"));
        
        if(toSetup){
            items.clear();
            // The items come back in a libGDX Array and are copied into the list through a raw
            // cast.
            Array storageInserts = game.getDataManager().getStaticDataManager().getStorageNoZero(currentStorageType);
            int num = storageInserts.size;
            for(int i = 0; i < num; i++){
                ((LinkedList)items).add(storageInserts.get(i));
            }
        }
        
        int maxEachRow = 2;
        int startOffSetX = 0;
        if(!isTapVersion){
            maxEachRow = 4;
            startOffSetX = 20;
        }
        // The grid width is columns of 169 plus 100 gaps plus 20 per column: 478 on pad (2
        // columns) and 1056 on phone (4 columns); UIUtil.getCentralX centers that width in the
        // pane.
        int centralX = UIUtil.getCentralX(maxEachRow*169 + 100*(maxEachRow-1) + 20*maxEachRow, (int)scrollPane.getWidth());
        
        // Ceiling of items per row: 5 items at 2 per row give 2 full rows plus 1, so 3 rows.
        int bonusRow = items.size()%maxEachRow != 0 ? 1 : 0;
        int rowNum = items.size()/maxEachRow + bonusRow;
        
        // The content height is rows times 169, raised to the pane height so a short list starts
        // at the top; subtracting 169 gives the top row's y. Three pad rows give 507, raised to
        // 700, so the rows sit at 531, 362 and 193.
        int startY = rowNum*169;
        if(startY < scrollPane.getHeight()){
            startY = (int)scrollPane.getHeight();
        }
        startY = startY - 169;
        int cuIndex = 0;
        for(UIObject slot : items){
            // Column step 269 is the 169 slot plus the 100 gap; rows step down by 169.
            slot.setPosition(centralX + startOffSetX + (cuIndex%maxEachRow)*269,  startY - (cuIndex/maxEachRow)*169);
            cuIndex++;
        }
        scrollPane.setUIObjects(items);

        
        scrollPane.boundScrollPaneInterface();
        scrollPane.setScrollY(0);
        scrollPane.layout();
        scrollPane.matchUIGraphicPart();
        scrollPane.updatePaneInterfacePrePosition();
    }
    /**
     * Fixed 780 by 925 layout with the upgrade parts stacked in a column inside the 650 by 700
     * pane.
     */
    private void setUIForPad(){
        setSize(780, 925);
        
        GraphicUIObject menuBase = new GraphicUIObject(game);
        menuBase.setGraphic(UIUtil.createMenuBaseA(game, 0, 780, 850));
        menuBase.setPosition(0, 13);
        
        TitleBoard titleBoard = new TitleBoard(game);
        titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)getWidth()), 790);
     
        UIObject closeBt = createStandarCloseBt();
        closeBt.setPosition(660, 800);
        
        scrollPane = new CScrollPane(new CScrollPaneInterface.VerticalInterface());
        scrollPane.setSize(650, 700);
        scrollPane.setPosition(65, 82);
        
        goUpgradeBt = CTextButton.createButton(game, 1, 540);
        goUpgradeBt.setPosition(UIUtil.getCentralX(goUpgradeBt.getWidth(), (int)getWidth()), 0);
        goUpgradeBt.setTouchListener(new ButtonTouchListener(){
            public void handleClick(){
                swithUI();
            }
        });
        
        storageBar.setPosition(UIUtil.getCentralX(storageBar.getWidth(), (int)getWidth()), 776);
        storageBar.setPercentage(0);
        storageIcon.setPosition(storageBar.getX() - storageIcon.getWidth(), 780);
        
        addScrollPane(scrollPane);
        
        addUIObject(menuBase);
        addUIObject(titleBoard);
        addTopUIObject(closeBt);
        addUIObject(storageIcon);
        addUIObject(storageBar);
        addTopUIObject(goUpgradeBt);
        
        // The same label and upgrade button instances go into all three lists, so positioning them
        // once serves every storage type.
        siloUpgradeParts.add(upgradeDesLabel);
        barnUpgradeParts.add(upgradeDesLabel);
        ftsUpgradeParts.add(upgradeDesLabel);
        
        siloUpgradeParts.add(upgradeBt);
        barnUpgradeParts.add(upgradeBt);
        ftsUpgradeParts.add(upgradeBt);
        
        upgradeDesLabel.setPosition(100, 600);
        for(int i = 0; i < 3; i++){
            // Parts sit at y 152, 321 and 490, with their buy button or tick 40 higher and 290 to
            // the right, sharing one spot since only one is visible.
            upgradeItems[STORAGE][i].setPosition(70, 152+i*169);
            upgradeItems[STORAGE_UPGRADE][i].setPosition(70, 152+i*169);
            upgradeItems[2][i].setPosition(70, 152+i*169);

            buyUpgradeItemBts[i].setPosition(360, 192+i*169);
            tickGs[i].setPosition(360, 192+i*169);
            
            siloUpgradeParts.add(upgradeItems[STORAGE][i]);
            barnUpgradeParts.add(upgradeItems[STORAGE_UPGRADE][i]);
            ftsUpgradeParts.add(upgradeItems[2][i]);
            
            siloUpgradeParts.add(buyUpgradeItemBts[i]);
            barnUpgradeParts.add(buyUpgradeItemBts[i]);
            ftsUpgradeParts.add(buyUpgradeItemBts[i]);
            
            siloUpgradeParts.add(tickGs[i]);
            barnUpgradeParts.add(tickGs[i]);
            ftsUpgradeParts.add(tickGs[i]);
        }
        upgradeBt.setPosition(UIUtil.getCentralX(upgradeBt.getWidth(), (int)scrollPane.getWidth()), 30);     
    }
    
    private void setUIForPhone(){
        // Width follows the virtual UI viewport but is capped at 1280; height is used as is.
        int width = game.getMainScreen().getVirtualUIVPWidth();
        if(width > 1280){
            width = 1280;
        }
        int height = game.getMainScreen().getVirtualUIVPHeight();
        setSize(width, height);
        
        GraphicUIObject menuBase = new GraphicUIObject(game);
        menuBase.setGraphic(UIUtil.createMenuBaseA(game, 0, width, height - 75));
        menuBase.setPosition(0, 13);
        
        TitleBoard titleBoard = new TitleBoard(game);
        titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)getWidth()), height-125);
     
        UIObject closeBt = createStandarCloseBt();
        // Pins the close button to the right edge, 50 below the top.
        closeBt.setPosition(width - closeBt.getWidth(), height - closeBt.getHeight() - 50);


        goUpgradeBt = CTextButton.createButton(game, 1, 540);
        goUpgradeBt.setPosition(UIUtil.getCentralX(goUpgradeBt.getWidth(), (int)getWidth()), 0);
        goUpgradeBt.setTouchListener(new ButtonTouchListener(){
            public void handleClick(){
                swithUI();
            }
        });
        
        scrollPane = new CScrollPane(new CScrollPaneInterface.VerticalInterface());
        // The pane leaves 150 of width and 230 of height for the borders, top bar and bottom
        // button.
        scrollPane.setSize(width - 150, height - 230);
        scrollPane.setPosition(65, 92);
        
        storageBar.setPosition(UIUtil.getCentralX(storageBar.getWidth(), (int)getWidth()), titleBoard.getY() - 10);
        storageBar.setPercentage(0);
        storageIcon.setPosition(storageBar.getX() - storageIcon.getWidth(), titleBoard.getY());
        
        addScrollPane(scrollPane);
        
        addUIObject(menuBase);
        addUIObject(titleBoard);
        addUIObject(closeBt);
        addUIObject(storageIcon);
        addUIObject(storageBar);
        addTopUIObject(goUpgradeBt);
        
        siloUpgradeParts.add(upgradeDesLabel);
        barnUpgradeParts.add(upgradeDesLabel);
        ftsUpgradeParts.add(upgradeDesLabel);
        
        siloUpgradeParts.add(upgradeBt);
        barnUpgradeParts.add(upgradeBt);
        ftsUpgradeParts.add(upgradeBt);
        
        upgradeDesLabel.setPosition(100, 400);
        for(int i = 0; i < 3; i++){
            // Parts run left to right 289 apart on a single row, with buy buttons and ticks
            // sharing a spot below each.
            upgradeItems[STORAGE][i].setPosition(170+i*289, 330);
            upgradeItems[STORAGE_UPGRADE][i].setPosition(170+i*289, 330);
            upgradeItems[2][i].setPosition(170+i*289, 330);

            buyUpgradeItemBts[i].setPosition(190+i*289, 192);
            tickGs[i].setPosition(190+i*289, 192);
            
            siloUpgradeParts.add(upgradeItems[STORAGE][i]);
            barnUpgradeParts.add(upgradeItems[STORAGE_UPGRADE][i]);
            ftsUpgradeParts.add(upgradeItems[2][i]);
            
            siloUpgradeParts.add(buyUpgradeItemBts[i]);
            barnUpgradeParts.add(buyUpgradeItemBts[i]);
            ftsUpgradeParts.add(buyUpgradeItemBts[i]);
            
            siloUpgradeParts.add(tickGs[i]);
            barnUpgradeParts.add(tickGs[i]);
            ftsUpgradeParts.add(tickGs[i]);
        }
        upgradeBt.setPosition(UIUtil.getCentralX(upgradeBt.getWidth(), (int)scrollPane.getWidth()), 30); 

    }
    
    /**
     * Flips the view mode and shows the matching view; -1 and STORAGE both lead to the upgrade
     * view.
     */
    private void swithUI(){
        if(currentUIType == STORAGE_UPGRADE){
            currentUIType = STORAGE;
        }else{
            currentUIType = STORAGE_UPGRADE;
        }
        
        if(currentUIType == STORAGE_UPGRADE){
            goToUpgrade();
        }else{
            backToStorage();
        }
    }
    
    /**
     * Performs the upgrade once all parts are owned, which the upgradeBt lock ensures: subtracts
     * the per-part requirement from each part, stores the new capacity, updates the matching world
     * building or tackle box and plays its effect, refreshes the bar and view, records the upgrade
     * action, tracks silo and barn upgrades, then closes the menu. It always returns true.
     */
    private boolean tryUpgradeStorage(){
        game.getInsertActionHelper().setActionDebugData(true, upgradeItemIds[currentStorageType], false);
        int nextCapacity = getNextLevelCapcity(currentStorageType);
        int expectedReqItemNum = 0;
        if(currentStorageType == 2){
            expectedReqItemNum = findExpectedFTStorageDropNum(nextCapacity);
        }else{
            expectedReqItemNum = findExpectedItemReqNum(nextCapacity);
        }
        
        // The deducted amount must match what goToUpgrade showed, so the same derivation and
        // division by three are repeated here before the capacity changes.
        int expectedSingleNum = (int)(expectedReqItemNum/3);
        for(int i = 0; i < 3; i++){
            game.getDataManager().getDynamicDataManager().addItemAmount(upgradeItemIds[currentStorageType][i], -expectedSingleNum, false);
        }
        game.getInsertActionHelper().setActionDebugData(false, upgradeItemIds[currentStorageType], false);
        
        game.getDataManager().getDynamicDataManager().setStorageCapacity(currentStorageType, nextCapacity);
        
        if(currentStorageType == 0){
            // Only the first object in the reference list is updated, cast to Silo for type 0 and
            // to Barn for type 1.
            LinkedList<WorldObject> objs = game.getWorldManager().getWorld().getWorldObjectReferenceList("storage-b");
            if(objs != null && objs.size() > 0){
                ((Silo)(objs.getFirst())).updateBuildingLevel(nextCapacity);
                ((Silo)(objs.getFirst())).showUpgradeEffect();
            }
        }else if(currentStorageType == 1){
            LinkedList<WorldObject> objs = game.getWorldManager().getWorld().getWorldObjectReferenceList("storage-a");
            if(objs != null && objs.size() > 0){
                ((Barn)(objs.getFirst())).updateBuildingLevel(nextCapacity);
                ((Barn)(objs.getFirst())).showUpgradeEffect();
            }
        }else{
            StorageFT ftTackleBox = game.getFishWorldManager().getStoragetFT();
            if(ftTackleBox != null){
                ftTackleBox.updateBuildingLevel(nextCapacity);
                ftTackleBox.showUpgradeEffect();
            }
        }
        updateStorageBar();
        
        // Called after the capacity change, so the view is recomputed for the following level
        // before the menu closes.
        goToUpgrade();
        

        
        if(currentStorageType == 1){
            game.getInsertActionHelper().insertUpgradeStorageAction("storage-a");
        }else if(currentStorageType == 0){
            game.getInsertActionHelper().insertUpgradeStorageAction("storage-b");
        }else{
            game.getInsertActionHelper().insertUpgradeStorageAction("storage-c");
        }
        
        if(currentStorageType == 0){
            game.getDataTrackUtilHelper().getDataTrackUtil().trackUpgradeSilo(nextCapacity, game.getDataTrackUtilHelper().updateEventUserProperty());
        }else if(currentStorageType == 1){
            game.getDataTrackUtilHelper().getDataTrackUtil().trackUpgradeBarn(nextCapacity, game.getDataTrackUtilHelper().updateEventUserProperty());
        }
        
        close();
        return true;
    }
    
    /**
     * Fills the bar with usage over capacity (30 of 50 gives 0.6) and sets its label to "name :
     * usage/capacity" using the shared StringBuilder, which is cleared first since other code
     * reuses it.
     */
    private void updateStorageBar(){   
        int currentAmount = game.getDataManager().getDynamicDataManager().getStorageCapacity(currentStorageType);
        int currentUsage = game.getDataManager().getDynamicDataManager().getStorageAmount(currentStorageType);
        storageBar.setPercentage((currentUsage*1f)/currentAmount);
        
        MedievalFarmGame.strBuilder.delete(0, MedievalFarmGame.strBuilder.length());
        MedievalFarmGame.strBuilder.append(storageNames[currentStorageType]).append(" : ").append(currentUsage).append("/").append(currentAmount);
        storageBar.setLabelText(MedievalFarmGame.strBuilder.toString());
        storageBar.matchUIGraphicPart();
    }

    
    /**
     * Unlocked only when no column still has a positive diamond cost, that is when every part is
     * fully owned.
     */
    private void updateUpgradeBt(){
        upgradeBt.setIsLock(false);
        
        for(int i = 0; i < 3; i++){
            if(cuBuyItemReqDiaNums[i] > 0){
                upgradeBt.setIsLock(true);
                break;
            }
        }
    }
    
    /**
     * Compares the owned count of one part with reqNum: shortfall is reqNum minus owned and its
     * cost is shortfall times the part's unit diamond price. A positive cost shows the buy button
     * with that cost and label type 4; otherwise the tick and label type 1 are shown. The
     * shortfall may be negative, which counts as satisfied.
     */
    private void updateUpgradePart(int index, int reqNum){
        int have = game.getDataManager().getDynamicDataManager().getItemAmount(upgradeItemIds[currentStorageType][index]); 
        cuReqUpgradeItemNums[index] = reqNum - have;
        cuBuyItemReqDiaNums[index] = cuReqUpgradeItemNums[index]*game.getDataManager().getStaticDataManager().getInstantBuyDiamond(upgradeItemIds[currentStorageType][index]);

        upgradeItems[currentStorageType][index].setLabelText(have + "/" + reqNum);
        if(cuBuyItemReqDiaNums[index] > 0){
            upgradeItems[currentStorageType][index].setLabelType(4);
            buyUpgradeItemBts[index].setIsVisible(true);
            buyUpgradeItemBts[index].setDiamondNum(cuBuyItemReqDiaNums[index]);
            tickGs[index].setIsVisible(false);
        }else{
            upgradeItems[currentStorageType][index].setLabelType(1);
            buyUpgradeItemBts[index].setIsVisible(false);
            tickGs[index].setIsVisible(true);
        } 
    }
    
    public void close(){
        super.close();
        // Resetting to -1 makes the next openWithData pass the unchanged type check in setStorage
        // and reload the grid.
        currentStorageType = -1;
    }
    
    public void openWithData(int storageType){
        // The storage must be set before opening so the grid and bar are filled when the menu
        // appears.
        setStorage(storageType);
        super.open();
    }
    
    /**
     * Total parts needed for a tackle box capacity: (capacity - 20) / 5 levels times 3. For a next
     * capacity of 30 that is 10/5*3 = 6, so 2 per part.
     */
    private int findExpectedFTStorageDropNum(int capacity){
        int startCapacity = 20;
        int offset = 5;
        int startReqNum = 0;
        int reqAdditionAdd = 3;
        capacity = capacity - startCapacity;
        // Float division keeps fractional levels until the final int cast, which truncates.
        float capacityLevels = capacity*1f / offset*1f;
        int expectedReqNum = startReqNum + (int)(capacityLevels*reqAdditionAdd);
        return expectedReqNum;
    }
    
    /**
     * Total parts needed for silo and barn capacities: 3 per 25 above 50 up to 1000, then 3 per 50
     * beyond. 75 gives 3; 1000 gives 114; 1050 gives 114 + 3 = 117.
     */
    private int findExpectedItemReqNum(int capacity){
        int startCapacity = 50;
        int offset = 25;
        int startReqNum = 0;
        int reqAdditionAdd = 3;
        if(capacity <= 1000){
            capacity = capacity - startCapacity;
            float capacityLevels = capacity*1f / offset*1f;
            int expectedReqNum = startReqNum + (int)(capacityLevels*reqAdditionAdd);
            return expectedReqNum;
        }else{
            startCapacity = 1000;
            offset = 50;
            capacity = capacity -startCapacity;
            float capacityLevels = capacity*1f / offset*1f;
            // 950/25*3 equals 114, the total at capacity 1000, so the two ranges join without a
            // jump.
            int expectedReqNum = (int)(950*1f/25*3) + (int)(capacityLevels*reqAdditionAdd);
            return expectedReqNum;
        }
    }
}
