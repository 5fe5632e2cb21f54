/*
 * Builds every menu of the game's UI once, registers each with a UserInterface, and adds most of
 * them as actors on the main screen's UI stage, where they remain for the life of the manager. It
 * also tracks the menus that are open in a stack. openMenu pushes a menu and raises it above a
 * shared gray layer. Only closeMenuFinished pops entries, and it then re-raises whatever menu is
 * left on top. The fish world menus are built and torn down on demand. The special-sale package
 * menu and the diamond bonus menu are only created when a caller asks for a fresh instance.
 */
package com.mitetro.game.UI;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIHolder.ButtonTouchDTListener;
import com.mitetro.game.UI.menu.AchievementMenu;
import com.mitetro.game.UI.menu.AdvertiseMenu;
import com.mitetro.game.UI.menu.CoinPayMenu;
import com.mitetro.game.UI.menu.ConfirmMenu;
import com.mitetro.game.UI.menu.ConstructConfirmMenu;
import com.mitetro.game.UI.menu.DiamondBonusMenu;
import com.mitetro.game.UI.menu.DiamondMineCollectMenu;
import com.mitetro.game.UI.menu.DiamondPayMenu;
import com.mitetro.game.UI.menu.DiscountMenu;
import com.mitetro.game.UI.menu.EditSaleMenu;
import com.mitetro.game.UI.menu.EventDecSalePopupMenu;
import com.mitetro.game.UI.menu.ExitMenu;
import com.mitetro.game.UI.menu.ExpansionMenu;
import com.mitetro.game.UI.menu.FBEncorageMenu;
import com.mitetro.game.UI.menu.FarmNameInputMenu;
import com.mitetro.game.UI.menu.FriendBookMenu;
import com.mitetro.game.UI.menu.FriendMenu;
import com.mitetro.game.UI.menu.GamePromoMenu;
import com.mitetro.game.UI.menu.GeneralTool;
import com.mitetro.game.UI.menu.GiftCombinedMenu;
import com.mitetro.game.UI.menu.GiftMenu;
import com.mitetro.game.UI.menu.LastItemMenu;
import com.mitetro.game.UI.menu.LeaderBoardMenu;
import com.mitetro.game.UI.menu.LevelInfoMenu;
import com.mitetro.game.UI.menu.LevelUpMenu;
import com.mitetro.game.UI.menu.MainUI;
import com.mitetro.game.UI.menu.MasteryMenu;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.UI.menu.NPCMessageMenu;
import com.mitetro.game.UI.menu.Newspaper;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.UI.menu.RatingMenu;
import com.mitetro.game.UI.menu.RequestMenu;
import com.mitetro.game.UI.menu.RoadSideShopMenu;
import com.mitetro.game.UI.menu.SaleMenu;
import com.mitetro.game.UI.menu.SettingMenu;
import com.mitetro.game.UI.menu.ShopMenu;
import com.mitetro.game.UI.menu.SpecialSaleConfirmMenu;
import com.mitetro.game.UI.menu.SpecialSalePackageMenu;
import com.mitetro.game.UI.menu.StorageMenu;
import com.mitetro.game.UI.menu.TicketMenu;
import com.mitetro.game.UI.menu.TrainCombinedMenu;
import com.mitetro.game.UI.menu.TrainOrderMenu;
import com.mitetro.game.UI.menu.TreasureCombinedMenu;
import com.mitetro.game.UI.menu.TruckOrderMenu;
import com.mitetro.game.UI.menu.UnlockDiamondMineMenu;
import com.mitetro.game.UI.menu.WheelFortuneMenu;
import com.mitetro.game.UI.menu.tomMenu.TomCombinedMenu;
import com.mitetro.game.UI.menu.tomMenu.TomInfoMenu;
import com.mitetro.game.UI.menu.tomMenu.TomSelectMenu;
import com.mitetro.game.UI.menu.topMenu.GrayLayer;
import com.mitetro.game.UI.menu.topMenu.SubTopUIMenu;
import com.mitetro.game.UI.menu.topMenu.TopUIMenu;
import com.mitetro.game.fishWorldUI.FishBook;
import com.mitetro.game.fishWorldUI.FishNetUI;
import com.mitetro.game.fishWorldUI.FishingSucPopup;
import com.mitetro.game.fishWorldUI.UpgradeMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tutorial.TutorialAniMenu;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;

/**
 * Most menu fields are assigned once in the constructor and never reassigned. The exceptions are
 * the fish world menus, the event sale popup, the special-sale package menu and the diamond bonus
 * menu, which can be null.
 */
public class UIManager {
    /**
     * Every menu constructor receives this game, and the manager reads the main screen, its UI
     * stage and the asset manager from it.
     */
    private MedievalFarmGame game;
    /**
     * openMenu closes the entry at index size - 1 whenever currentOpeningMenus.size has reached this
     * value, whatever closeLast says.
     */
    private final int maxOpeningMenu = 2;
    /**
     * Works as a stack: the entry at index size - 1 is the top menu. Entries are added only in
     * openMenu and removed only by pop in closeMenuFinished.
     */
    private Array<Menu> currentOpeningMenus;

    /**
     * Registry for every menu and UI object created here. It is also the first actor added to the
     * UI stage, so actors added later are drawn above it.
     */
    private UserInterface userInterface;
    /**
     * Registered with addUIObject rather than addMenu, and not added to the stage directly by this
     * class.
     */
    private MainUI mainUI;
    private SubTopUIMenu subTopUIMenu;
    private GeneralTool generalTool;
    /**
     * Dimmed backdrop that openMenu opens and closeMenuFinished closes once the stack is empty.
     * Its z index is reset on each open and close.
     */
    private GrayLayer grayLayer;

    private ShopMenu shopMenu;
    private FriendMenu friendMenu;
    private LevelUpMenu levelUpMenu;
    private TruckOrderMenu truckOrderMenu;
    private EditSaleMenu editSaleMenu;
    private SaleMenu saleMenu;
    private RoadSideShopMenu roadSideShopMenu;
    private RequestMenu requestMenu;
    private NPCMessageMenu npcMessageMenu;
    private NotEnoughMenu notEnoughMenu;
    private LastItemMenu lastItemMenu;
    private AchievementMenu achievementMenu;
    private MasteryMenu masteryMenu;
    private WheelFortuneMenu wheelFortuneMenu;
    private StorageMenu storageMenu;
    private TutorialAniMenu tutorialAniMenu;
    private TomSelectMenu tomSelectMenu;
    private TomCombinedMenu tomCombinedMenu;
    private TomInfoMenu tomInforMenu;
    private Newspaper newspaper;
    private FBEncorageMenu fbEncorageMenu;
    private ConfirmMenu confirmMenu;
    private ConstructConfirmMenu constructConfirmMenu;
    private CoinPayMenu coinPayMenu;
    private DiamondPayMenu diamondPayMenu;
    private DiscountMenu discountMenu;
    private SettingMenu settingMenu;
    private TreasureCombinedMenu treasureMenu;
    private ExpansionMenu expansionMenu;
    private TicketMenu ticketMenu;
    private TrainOrderMenu trainOrderMenu;
    private LeaderBoardMenu leaderBoardMenu;
    private TrainCombinedMenu trainCombinedMenu;
    private GiftMenu giftMenu;
    private GiftCombinedMenu giftCombinedMenu;
    /**
     * Created once in createUserInterface, unlike the package menu below, which stays null until
     * getSpecialSalePackageMenu(true).
     */
    private SpecialSaleConfirmMenu specialSaleConfirmMenu;
    private SpecialSalePackageMenu specialSalePackageMenu;
    /**
     * Stays null when the event decor atlas was not loaded at construction, so callers of its
     * getter must handle null.
     */
    private EventDecSalePopupMenu eventDecSalePopupMenu;
    private LevelInfoMenu levelInfoMenu;
    private AdvertiseMenu advertiseMenu;
    private UnlockDiamondMineMenu unlockDiamondMineMenu;
    private DiamondMineCollectMenu diamondMineCollectMenu;
    private ExitMenu exitMenu;
    private FarmNameInputMenu farmNameInputMenu;
    private RatingMenu ratingMenu;
    private FriendBookMenu friendBookMenu;
    private GamePromoMenu gamePromoMenu;

    private ProductionMenu productionMenu;
    private TopUIMenu topUIMenu;
    /**
     * Null until getDiamondBonusMenu(true) is called.
     */
    private DiamondBonusMenu diamondBonusMenu;

    /**
     * These four stay null outside the span between createFishWorldUI and disposeFishWorldUI.
     */
    private FishBook fishBook;
    private UpgradeMenu upgradeMenu;
    private FishNetUI fishNetUI;
    private FishingSucPopup fishingSucPopup;

    /**
     * game.getMainScreen() and its UI stage must already exist, because createUserInterface uses
     * them right away.
     */
    public UIManager(MedievalFarmGame game) {
        this.game = game;
        // The initial capacity of 2 matches maxOpeningMenu. The stack can still grow past it,
        // because openMenu adds a menu even when it closes one.
        currentOpeningMenus = new Array<Menu>(2);
        createUserInterface();
    }

    ///------------- creating UI -------------

    private void createUserInterface() {

        // userInterface goes on the stage before any menu, so it sits lowest in the stage root's
        // child order.
        userInterface = new UserInterface(game);
        game.getMainScreen().getUiStage().addActor(userInterface);

        // Added to the stage before the other menus, so it is drawn beneath them unless its z
        // index is changed later.
        subTopUIMenu = new SubTopUIMenu(game);
        userInterface.addMenu(subTopUIMenu);
        game.getMainScreen().getUiStage().addActor(subTopUIMenu);

        // mainUI, productionMenu and generalTool only go through addUIObject. They are never
        // passed to the stage's addActor here.
        mainUI = new MainUI(game);
        userInterface.addUIObject(mainUI);

        productionMenu = new ProductionMenu(game);
        userInterface.addUIObject(productionMenu);

        generalTool = new GeneralTool(game);
        userInterface.addUIObject(generalTool);

        // From here on, each menu follows the same pattern: register it with userInterface, then
        // add it to the stage so it is drawn and receives input. Stage order follows creation
        // order.
        shopMenu = new ShopMenu(game);
        userInterface.addMenu(shopMenu);
        game.getMainScreen().getUiStage().addActor(shopMenu);

        friendMenu = new FriendMenu(game);
        userInterface.addMenu(friendMenu);
        game.getMainScreen().getUiStage().addActor(friendMenu);


        levelUpMenu = new LevelUpMenu(game);
        userInterface.addMenu(levelUpMenu);
        game.getMainScreen().getUiStage().addActor(levelUpMenu);

        truckOrderMenu = new TruckOrderMenu(game);
        userInterface.addMenu(truckOrderMenu);
        game.getMainScreen().getUiStage().addActor(truckOrderMenu);

        editSaleMenu = new EditSaleMenu(game);
        userInterface.addMenu(editSaleMenu);
        game.getMainScreen().getUiStage().addActor(editSaleMenu);


        saleMenu = new SaleMenu(game);
        userInterface.addMenu(saleMenu);
        game.getMainScreen().getUiStage().addActor(saleMenu);

        roadSideShopMenu = new RoadSideShopMenu(game);
        userInterface.addMenu(roadSideShopMenu);
        game.getMainScreen().getUiStage().addActor(roadSideShopMenu);

        requestMenu = new RequestMenu(game);
        userInterface.addMenu(requestMenu);
        game.getMainScreen().getUiStage().addActor(requestMenu);

        npcMessageMenu = new NPCMessageMenu(game);
        userInterface.addMenu(npcMessageMenu);
        game.getMainScreen().getUiStage().addActor(npcMessageMenu);

        notEnoughMenu = new NotEnoughMenu(game);
        userInterface.addMenu(notEnoughMenu);
        game.getMainScreen().getUiStage().addActor(notEnoughMenu);

        lastItemMenu = new LastItemMenu(game);
        userInterface.addMenu(lastItemMenu);
        game.getMainScreen().getUiStage().addActor(lastItemMenu);

        achievementMenu = new AchievementMenu(game);
        userInterface.addMenu(achievementMenu);
        game.getMainScreen().getUiStage().addActor(achievementMenu);

        masteryMenu = new MasteryMenu(game);
        userInterface.addMenu(masteryMenu);
        game.getMainScreen().getUiStage().addActor(masteryMenu);

        wheelFortuneMenu = new WheelFortuneMenu(game);
        userInterface.addMenu(wheelFortuneMenu);
        game.getMainScreen().getUiStage().addActor(wheelFortuneMenu);

        storageMenu = new StorageMenu(game);
        userInterface.addMenu(storageMenu);
        game.getMainScreen().getUiStage().addActor(storageMenu);

        tutorialAniMenu = new TutorialAniMenu(game);
        userInterface.addMenu(tutorialAniMenu);
        game.getMainScreen().getUiStage().addActor(tutorialAniMenu);

        tomSelectMenu = new TomSelectMenu(game);
        userInterface.addMenu(tomSelectMenu);
        game.getMainScreen().getUiStage().addActor(tomSelectMenu);

        tomCombinedMenu = new TomCombinedMenu(game);
        userInterface.addMenu(tomCombinedMenu);
        game.getMainScreen().getUiStage().addActor(tomCombinedMenu);

        tomInforMenu = new TomInfoMenu(game);
        userInterface.addMenu(tomInforMenu);
        game.getMainScreen().getUiStage().addActor(tomInforMenu);

        newspaper = new Newspaper(game);
        userInterface.addMenu(newspaper);
        game.getMainScreen().getUiStage().addActor(newspaper);

        fbEncorageMenu = new FBEncorageMenu(game);
        userInterface.addMenu(fbEncorageMenu);
        game.getMainScreen().getUiStage().addActor(fbEncorageMenu);

        confirmMenu = new ConfirmMenu(game);
        userInterface.addMenu(confirmMenu);
        game.getMainScreen().getUiStage().addActor(confirmMenu);

        constructConfirmMenu = new ConstructConfirmMenu(game);
        userInterface.addMenu(constructConfirmMenu);
        game.getMainScreen().getUiStage().addActor(constructConfirmMenu);

        coinPayMenu = new CoinPayMenu(game);
        userInterface.addMenu(coinPayMenu);
        game.getMainScreen().getUiStage().addActor(coinPayMenu);

        diamondPayMenu = new DiamondPayMenu(game);
        userInterface.addMenu(diamondPayMenu);
        game.getMainScreen().getUiStage().addActor(diamondPayMenu);

        discountMenu = new DiscountMenu(game);
        userInterface.addMenu(discountMenu);
        game.getMainScreen().getUiStage().addActor(discountMenu);

        settingMenu = new SettingMenu(game);
        userInterface.addMenu(settingMenu);
        game.getMainScreen().getUiStage().addActor(settingMenu);

        treasureMenu = new TreasureCombinedMenu(game);
        userInterface.addMenu(treasureMenu);
        game.getMainScreen().getUiStage().addActor(treasureMenu);

        expansionMenu = new ExpansionMenu(game);
        userInterface.addMenu(expansionMenu);
        game.getMainScreen().getUiStage().addActor(expansionMenu);

        ticketMenu = new TicketMenu(game);
        userInterface.addMenu(ticketMenu);
        game.getMainScreen().getUiStage().addActor(ticketMenu);

        trainOrderMenu = new TrainOrderMenu(game);
        userInterface.addMenu(trainOrderMenu);
        game.getMainScreen().getUiStage().addActor(trainOrderMenu);

        leaderBoardMenu = new LeaderBoardMenu(game);
        userInterface.addMenu(leaderBoardMenu);
        game.getMainScreen().getUiStage().addActor(leaderBoardMenu);

        trainCombinedMenu = new TrainCombinedMenu(game);
        userInterface.addMenu(trainCombinedMenu);
        game.getMainScreen().getUiStage().addActor(trainCombinedMenu);

        giftMenu = new GiftMenu(game);
        userInterface.addMenu(giftMenu);
        game.getMainScreen().getUiStage().addActor(giftMenu);

        giftCombinedMenu = new GiftCombinedMenu(game);
        userInterface.addMenu(giftCombinedMenu);
        game.getMainScreen().getUiStage().addActor(giftCombinedMenu);

        specialSaleConfirmMenu = new SpecialSaleConfirmMenu(game);
        userInterface.addMenu(specialSaleConfirmMenu);
        game.getMainScreen().getUiStage().addActor(specialSaleConfirmMenu);

        // topUIMenu is added before the menus that follow, but openMenu and closeMenuFinished move
        // it to the end of the child list again, so it ends up above any opened menu.
        topUIMenu = new TopUIMenu(game);
        userInterface.addMenu(topUIMenu);
        game.getMainScreen().getUiStage().addActor(topUIMenu);

        // The popup is only built when this atlas is already loaded. Otherwise the field stays
        // null, and initialSetMenu skips it.
        boolean loaded = game.getAssetManager().isLoaded("UI/ui-event-decor.txt");
        if(loaded) {
            eventDecSalePopupMenu = new EventDecSalePopupMenu(game);
            userInterface.addMenu(eventDecSalePopupMenu);
            game.getMainScreen().getUiStage().addActor(eventDecSalePopupMenu);
        }

        levelInfoMenu = new LevelInfoMenu(game);
        userInterface.addMenu(levelInfoMenu);
        game.getMainScreen().getUiStage().addActor(levelInfoMenu);

        advertiseMenu = new AdvertiseMenu(game);
        userInterface.addMenu(advertiseMenu);
        game.getMainScreen().getUiStage().addActor(advertiseMenu);

        unlockDiamondMineMenu = new UnlockDiamondMineMenu(game);
        userInterface.addMenu(unlockDiamondMineMenu);
        game.getMainScreen().getUiStage().addActor(unlockDiamondMineMenu);

        diamondMineCollectMenu = new DiamondMineCollectMenu(game);
        userInterface.addMenu(diamondMineCollectMenu);
        game.getMainScreen().getUiStage().addActor(diamondMineCollectMenu);

        exitMenu = new ExitMenu(game);
        userInterface.addMenu(exitMenu);
        game.getMainScreen().getUiStage().addActor(exitMenu);

        farmNameInputMenu = new FarmNameInputMenu(game);
        userInterface.addMenu(farmNameInputMenu);
        game.getMainScreen().getUiStage().addActor(farmNameInputMenu);

        ratingMenu = new RatingMenu(game);
        userInterface.addMenu(ratingMenu);
        game.getMainScreen().getUiStage().addActor(ratingMenu);

        friendBookMenu = new FriendBookMenu(game);
        userInterface.addMenu(friendBookMenu);
        game.getMainScreen().getUiStage().addActor(friendBookMenu);

        gamePromoMenu = new GamePromoMenu(game);
        userInterface.addMenu(gamePromoMenu);
        game.getMainScreen().getUiStage().addActor(gamePromoMenu);

        // Added last, so right after construction the gray layer lies above every other menu in
        // the stage order.
        grayLayer = new GrayLayer(game);
        userInterface.addMenu(grayLayer);
        game.getMainScreen().getUiStage().addActor(grayLayer);
    }

    /**
     * Each menu is built only if its field is null, so repeated calls without a dispose in between
     * add nothing twice. The vpX and vpY values are applied only to fishBook.
     */
    public void createFishWorldUI() {
        int vpX = (int)game.getMainScreen().getUIVPX();
        int vpY = (int)game.getMainScreen().getUIVPY();

        if(fishBook == null) {
            fishBook = new FishBook(game, 0, 0);
            fishBook.updateVPLowerLeftPoint(vpX, vpY);
            userInterface.addMenu(fishBook);
            game.getMainScreen().getUiStage().addActor(fishBook);
        }

        if(fishNetUI == null) {
            fishNetUI = new FishNetUI(game);
            userInterface.addMenu(fishNetUI);
            game.getMainScreen().getUiStage().addActor(fishNetUI);
        }

        // The popup is not put on the stage directly. It becomes a UI object of topUIMenu, so it
        // is drawn wherever topUIMenu sits.
        if(fishingSucPopup == null) {
            fishingSucPopup = new FishingSucPopup(game);
            topUIMenu.addUIObject(fishingSucPopup);
        }

        if(upgradeMenu == null) {
            upgradeMenu = new UpgradeMenu(game);
            userInterface.addMenu(upgradeMenu);
            game.getMainScreen().getUiStage().addActor(upgradeMenu);
        }
    }

    /**
     * Mirrors createFishWorldUI. Each menu is unregistered from userInterface and detached from
     * its parent actor, and its field is set to null so that a later createFishWorldUI builds a
     * fresh instance. Null checks make repeated calls harmless.
     */
    public void disposeFishWorldUI() {
        if(fishBook != null) {
            userInterface.removeMenu(fishBook);
            fishBook.remove();
            fishBook = null;
        }

        if(fishNetUI != null) {
            userInterface.removeMenu(fishNetUI);
            fishNetUI.remove();
            fishNetUI = null;
        }

        if(fishingSucPopup != null) {
            // The popup was added to topUIMenu and not to the stage, so it is removed from
            // topUIMenu instead of calling remove().
            topUIMenu.removeUIObject(fishingSucPopup);
            fishingSucPopup = null;
        }

        if(upgradeMenu != null) {
            userInterface.removeMenu(upgradeMenu);
            upgradeMenu.remove();
            upgradeMenu = null;
        }
    }

    //-------------- setting and operate UI --------------

    public void addMenu(Menu menu) {
        // The hasAdded check keeps a menu from being registered or put on the stage twice. For a
        // menu already added, the viewport lower-left point is not updated either.
        if(!userInterface.hasAdded(menu)) {
            userInterface.addMenu(menu);
            game.getMainScreen().getUiStage().addActor(menu);
            // Places the menu relative to the current UI viewport origin, read from the main
            // screen and cast to int.
            menu.updateVPLowerLeftPoint((int)game.getMainScreen().getUIVPX(), (int)game.getMainScreen().getUIVPY());
        }
    }

    /**
     * Unlike addMenu this has no guard. It removes the menu from the stage root, which is where
     * addMenu put it.
     */
    public void removeMenu(Menu menu) {
        userInterface.removeMenu(menu);
        game.getMainScreen().getUiStage().getRoot().removeActor(menu);
    }

    /**
     * Calls setData on sixteen of the menus. Any menu not listed here gets its data some other
     * way.
     */
    public void setMenuData() {
        truckOrderMenu.setData();
        friendMenu.setData();
        roadSideShopMenu.setData();
        mainUI.setData();
        shopMenu.setData();
        achievementMenu.setData();
        wheelFortuneMenu.setData();
        newspaper.setData();
        coinPayMenu.setData();
        discountMenu.setData();
        settingMenu.setData();
        trainOrderMenu.setData();
        leaderBoardMenu.setData();
        trainCombinedMenu.setData();
        giftMenu.setData();
        friendBookMenu.setData();
    }

    /**
     * Only these menus have an initialSetting step. The event sale popup is included only when it
     * was built, which depends on the atlas check in createUserInterface.
     */
    public void initialSetMenu() {
        shopMenu.initialSetting();
        requestMenu.initialSetting();
        achievementMenu.initialSetting();
        coinPayMenu.initialSetting();
        diamondPayMenu.initialSetting();
        giftMenu.initialSetting();

        if(eventDecSalePopupMenu != null) {
            eventDecSalePopupMenu.initialSetting();
        }
    }

    /**
     * With currentOpeningMenus.size at 0 nothing is closed; at 1 the menu at index size - 1 closes only
     * if closeLast is true; at maxOpeningMenu (2) or more it always closes.
     */
    public void openMenu(Menu menu, boolean closeLast) {
        // close the top menu when the limit is reached, or when asked to
        if(currentOpeningMenus.size >= maxOpeningMenu) {
            // close() is only called here. The closed menu's entry stays in currentOpeningMenus
            // until closeMenuFinished pops it.
            currentOpeningMenus.get(currentOpeningMenus.size - 1).close();
        }else if(currentOpeningMenus.size >= 1) {
            if(closeLast) currentOpeningMenus.get(currentOpeningMenus.size - 1).close();
        }

        // The new menu is added before the z-order calls so it becomes the entry at index size - 1.
        currentOpeningMenus.add(menu);
        // In libGDX, setZIndex with an index past the last child moves the actor to the end of its
        // parent's children. Each of these three calls therefore lifts its actor above the ones
        // before it, leaving the gray layer under the new menu and topUIMenu above both.
        grayLayer.open();
        grayLayer.setZIndex(9999);
        menu.setZIndex(9999);
        topUIMenu.setZIndex(9999);

        // Any production menu, focused farm plot highlight or item info left over from before is
        // cleared whenever a menu opens.
        closeOppositeMenu();
    }

    /**
     * Nothing happens when currentOpeningMenus.size is 0. This method only calls close() on the entry
     * at index size - 1 and does not change currentOpeningMenus itself.
     */
    public void closeTopOpeningMenu() {
        // Any entry stays in the stack until closeMenuFinished runs.
        int l = currentOpeningMenus.size;
        if(l > 0) {
            currentOpeningMenus.get(l-1).close();
        }
    }

    /**
     * Returns null when currentOpeningMenus.size is 0.
     */
    public Menu getTopOpeningMenu() {
        int l = currentOpeningMenus.size;
        if(l > 0) {
            return currentOpeningMenus.get(l-1);
        }
        return null;
    }

    /**
     * True while any pushed menu has not yet been popped by closeMenuFinished.
     */
    public boolean hasOpenedMenu() {
        return currentOpeningMenus.size > 0;
    }

    /**
     * The size >= 1 check keeps this from calling currentOpeningMenus.pop() when size is 0.
     */
    public void closeMenuFinished() {
        if(currentOpeningMenus.size >= 1) {
            currentOpeningMenus.pop();
        }

        // The gray layer stays up while any menu remains. It and the menu now at index size - 1 are
        // raised again in the same order as in openMenu, so that menu ends up above the gray layer
        // and below topUIMenu.
        if(currentOpeningMenus.size == 0) {
            // The gray layer is only closed here, when the last entry has been popped.
            grayLayer.close();
        }else {
            grayLayer.setZIndex(9999);

            currentOpeningMenus.get(currentOpeningMenus.size - 1).setZIndex(9999);
            topUIMenu.setZIndex(9999);
        }

        // The listener is reset on every close, including the one where currentOpeningMenus.size was
        // already 0.
        ButtonTouchDTListener.reset();
    }

    /**
     * Closes both menus directly, whether or not they are in currentOpeningMenus, and leaves the
     * stack as it is.
     */
    public void closeShopFriendMenu() {
        shopMenu.close();
        friendMenu.close();
        ButtonTouchDTListener.reset();
    }

    /**
     * Clears the transient world UI: the production menu, the highlighted farm plot and the item
     * info popup.
     */
    private void closeComponents() {
        if (productionMenu.isVisible()) productionMenu.close();

        // currentFocusFarmPlot is static shared state on FarmPlot. It is read into a local before
        // being cleared so that its white base can still be turned off.
        FarmPlot currentFarmPlot = FarmPlot.currentFocusFarmPlot;
        if(currentFarmPlot != null) {
            // The highlight is turned off before the static reference is dropped. Otherwise that
            // plot would keep showing its white base with nothing left pointing to it.
            currentFarmPlot.setIsShowWhiteBase(false);
            FarmPlot.currentFocusFarmPlot = null;
        }

        // cancelInfo is only called while the holder is visible.
        if (topUIMenu.getItemInfoHolder().isVisible())
            topUIMenu.getItemInfoHolder().cancelInfo();

        // Resets the listener's touch state each time these components are cleared.
        ButtonTouchDTListener.reset();
    }

    /**
     * Same effect as closeStaticUIWhileDrag. Both run closeComponents, and neither touches
     * subTopUIMenu or the opened-menu stack.
     */
    public void closeOppositeMenu() {
        // sub top UI menu is not to be closed by opposite menu
        closeComponents();
    }

    /**
     * Called during a drag. It runs the same clearing as closeOppositeMenu.
     */
    public void closeStaticUIWhileDrag() {
        closeComponents();
    }

    /**
     * Only these four menus are told that the world changed.
     */
    public void worldChandedUpdateUI() {
        mainUI.worldChangedUpdate();

        shopMenu.worldChangedUpdate();
        roadSideShopMenu.worldChangedUpdate();
        trainOrderMenu.worldChangedUpdate();
    }

    /**
     * The getters below return the stored fields as they are. The ones set in createUserInterface
     * are never null after construction, except getEventDecSalePopupMenu.
     */
    public UserInterface getUserInterface() {
        return userInterface;
    }

    public SubTopUIMenu getSubTopUIMenu() {
        return subTopUIMenu;
    }

    public MainUI getMainUI() {
        return mainUI;
    }

    public GeneralTool getGeneralTool() {
        return generalTool;
    }

    public ShopMenu getShopMenu() {
        return shopMenu;
    }

    public FriendMenu getFriendMenu() {
        return friendMenu;
    }

    public LevelUpMenu getLevelUpMenu() {
        return levelUpMenu;
    }

    public TruckOrderMenu getTruckOrderMenu() {
        return truckOrderMenu;
    }

    public EditSaleMenu getEditSaleMenu() {
        return editSaleMenu;
    }

    public SaleMenu getSaleMenu() {
        return saleMenu;
    }

    public RoadSideShopMenu getRoadSideShopMenu() {
        return roadSideShopMenu;
    }

    public RequestMenu getRequestMenu() {
        return requestMenu;
    }

    public NPCMessageMenu getNPCMessageMenu() {
        return npcMessageMenu;
    }

    public NotEnoughMenu getNotEnoughMenu() {
        return notEnoughMenu;
    }

    public LastItemMenu getLastItemMenu() {
        return lastItemMenu;
    }

    public AchievementMenu getAchievementMenu() {
        return achievementMenu;
    }

    public MasteryMenu getMasteryMenu() {
        return masteryMenu;
    }

    public WheelFortuneMenu getWheelFortuneMenu() {
        return wheelFortuneMenu;
    }

    public StorageMenu getStorageMenu() {
        return storageMenu;
    }

    public TomSelectMenu getTomSelectMenu() {
        return tomSelectMenu;
    }

    public TomCombinedMenu getTomCombinedMenu() {
        return tomCombinedMenu;
    }

    /**
     * The field behind this getter is tomInforMenu.
     */
    public TomInfoMenu getTomInfoMenu() {
        return tomInforMenu;
    }

    public Newspaper getNewspaper() {
        return newspaper;
    }

    public FBEncorageMenu getFBEncorageMenu() {
        return fbEncorageMenu;
    }

    public ConfirmMenu getConfirmMenu() {
        return confirmMenu;
    }

    public ConstructConfirmMenu getConstructConfirmMenu() {
        return constructConfirmMenu;
    }

    public CoinPayMenu getCoinPayMenu() {
        return coinPayMenu;
    }

    public DiamondPayMenu getDiamondPayMenu() {
        return diamondPayMenu;
    }

    public DiscountMenu getDiscountMenu() {
        return discountMenu;
    }

    public SettingMenu getSettingMenu() {
        return settingMenu;
    }

    /**
     * The field behind this getter is treasureMenu.
     */
    public TreasureCombinedMenu getTreasureCombinedMenu() {
        return treasureMenu;
    }

    public ExpansionMenu getExpansionMenu() {
        return expansionMenu;
    }

    public TicketMenu getTicketMenu() {
        return ticketMenu;
    }

    public TrainOrderMenu getTrainOrderMenu() {
        return trainOrderMenu;
    }

    public LeaderBoardMenu getLeaderBoardMenu() {
        return leaderBoardMenu;
    }

    public TrainCombinedMenu getTrainCombinedMenu() {
        return trainCombinedMenu;
    }

    public GiftMenu getGiftMenu() {
        return giftMenu;
    }

    public GiftCombinedMenu getGiftCombinedMenu() {
        return giftCombinedMenu;
    }

    public SpecialSaleConfirmMenu getSpecialSaleConfirmMenu() {
        return specialSaleConfirmMenu;
    }

    /**
     * With allocatNew true, a new menu is built, registered, put on the stage and positioned, and
     * it replaces the field. With false, the current field is returned, which is null if none was
     * ever allocated.
     */
    public SpecialSalePackageMenu getSpecialSalePackageMenu(boolean allocatNew) {
        if(allocatNew) {
            specialSalePackageMenu = new SpecialSalePackageMenu(game);
            userInterface.addMenu(specialSalePackageMenu);
            game.getMainScreen().getUiStage().addActor(specialSalePackageMenu);
            // The lower-left point comes from the stage camera and the virtual viewport size, not
            // from getUIVPX and getUIVPY as in addMenu.
            com.badlogic.gdx.graphics.Camera ca = game.getMainScreen().getUiStage().getCamera();
            // x is ca.position.x minus half the virtual UI viewport width, and y is ca.position.y minus half its
            // height, each cast to int. For example, with ca.position.x at 640 and a width of 1280, x is
            // 0.
            specialSalePackageMenu.updateVPLowerLeftPoint((int)(ca.position.x - game.getMainScreen().getVirtualUIVPWidth() * 0.5f), (int)(ca.position.y - game.getMainScreen().getVirtualUIVPHeight() * 0.5f));
        }

        return specialSalePackageMenu;
    }

    /**
     * Works like getSpecialSalePackageMenu: true builds, registers and positions a new instance,
     * and false returns the stored field, which may be null.
     */
    public DiamondBonusMenu getDiamondBonusMenu(boolean allocatNew) {
        if(allocatNew) {
            diamondBonusMenu = new DiamondBonusMenu(game);
            userInterface.addMenu(diamondBonusMenu);
            game.getMainScreen().getUiStage().addActor(diamondBonusMenu);
            com.badlogic.gdx.graphics.Camera ca = game.getMainScreen().getUiStage().getCamera();
            // With ca.position.y at 360 and a virtual height of 720, y is 360 - 360 = 0. x is
            // worked out the same way from the width.
            diamondBonusMenu.updateVPLowerLeftPoint((int)(ca.position.x - game.getMainScreen().getVirtualUIVPWidth() * 0.5f), (int)(ca.position.y - game.getMainScreen().getVirtualUIVPHeight() * 0.5f));
        }

        return diamondBonusMenu;
    }

    /**
     * Null when the event decor atlas was not loaded at construction.
     */
    public EventDecSalePopupMenu getEventDecSalePopupMenu() {
        return eventDecSalePopupMenu;
    }

    public LevelInfoMenu getLevelInfoMenu() {
        return levelInfoMenu;
    }

    public AdvertiseMenu getAdvertiseMenu() {
        return advertiseMenu;
    }

    public UnlockDiamondMineMenu getUnlockDiamondMineMenu() {
        return unlockDiamondMineMenu;
    }

    public DiamondMineCollectMenu getDiamondMineCollectMenu() {
        return diamondMineCollectMenu;
    }

    public ExitMenu getExitMenu() {
        return exitMenu;
    }

    public FarmNameInputMenu getFarmNameInputMenu() {
        return farmNameInputMenu;
    }

    public RatingMenu getRatingMenu() {
        return ratingMenu;
    }

    public FriendBookMenu getFriendBookMenu() {
        return friendBookMenu;
    }

    public GamePromoMenu getGamePromoMenu() {
        return gamePromoMenu;
    }

    public TutorialAniMenu getTutorialAniMenu() {
        return tutorialAniMenu;
    }

    public ProductionMenu getProductionMenu() {
        return productionMenu;
    }

    public TopUIMenu getTopUIMenu() {
        return topUIMenu;
    }

    /**
     * This and the three fish getters below return null unless createFishWorldUI has run since the
     * last disposeFishWorldUI.
     */
    public FishBook getFishBook() {
        return fishBook;
    }

    public UpgradeMenu getUpgradeMenu() {
        return upgradeMenu;
    }

    public FishNetUI getFishNetUI() {
        return fishNetUI;
    }

    public FishingSucPopup getFishingSucPopup() {
        return fishingSucPopup;
    }

}
