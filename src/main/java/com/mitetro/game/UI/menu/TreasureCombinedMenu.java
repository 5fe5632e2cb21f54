/*
 * A popup for a treasure building that swaps between two panels sharing one 1210x810 frame: a
 * locked panel that asks for diamonds and a display panel that shows the reward item over a
 * spinning glow. Both panels are built once in the constructor. openReqDiamondPanel and
 * openDisplayTreasurePanel store the treasure, set currentPart and attach the matching panel.
 * close grants any stored reward with an animation from the item's on-screen position, then
 * removes the treasure if isRemoveAtClosed is still set. update spins the glow and detectTouch
 * ignores touches only while the display panel is current.
 */
package com.mitetro.game.UI.menu;

import com.mitetro.game.UI.UIHolder.ButtonTouchDTListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.ConsumeDiaLonButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.worldObject.building.Treasure;

public class TreasureCombinedMenu extends PopupMenu {
    /**
     * Indices into mainParts and the values of currentPart; currentPart starts at 0, so the menu
     * counts as the diamond panel until a display panel opens.
     */
    private static final int REWQUIRE_DIA = 0;
    private static final int DISPLAY_TREASURE = 1;

	/**
	 * Diamond cost, used for the button label, the balance check and the deduction.
	 */
	private final int buyTreasureDiaNum = 3;

    private int currentPart;

    /**
     * Both open methods set this to true; the diamond button clears it before closing, so paying
     * keeps the treasure for treasureRef.open().
     */
    private boolean isRemoveAtClosed = false;

    /**
     * Set only when the display panel opens with a non-null product, and cleared once close grants
     * it, so each reward is granted at most once.
     */
    private String currentResultItemId;
    private Treasure treasureRef;

    private GraphicUIObject glow;
    private GraphicUIObject resultItem;

	private StaticHolder [] mainParts;

	public TreasureCombinedMenu(MedievalFarmGame mGame) {
		super(mGame);

        setSize(1210,810);

		mainParts = new StaticHolder[2];

        //==== create main parts ================
        setReqDiamondPanel();
        setDisplayTreasurePanel();


        // The panels are positioned before the menu is fitted and centred, and graphics are
        // matched only after that.
        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);

        //after setting position
        matchUIGraphicPart();

	}

    private void setDisplayTreasurePanel()
    {
        mainParts[DISPLAY_TREASURE] = new StaticHolder(game);
        mainParts[DISPLAY_TREASURE].setSize(1210,810);

        GraphicUIObject portrait = new GraphicUIObject(game);
        portrait.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(33).createSprite("tc-portrait")));
        // Scaled to 1.25 times the sprite size, then centred in the 1210x810 panel.
        portrait.setSize((int)(portrait.getWidth()*1.25),(int)(portrait.getHeight()*1.25f));
        portrait.setPosition(UIUtil.getCentralX(portrait.getWidth(),mainParts[DISPLAY_TREASURE].getWidth()),UIUtil.getCentralY(portrait.getHeight(),mainParts[DISPLAY_TREASURE].getHeight()));

        //======= setup glow ===============
        glow = new GraphicUIObject(game);
        SimpleUIGraphic glowGraphic = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(8).createSprite("glow"));
        glow.setGraphic(glowGraphic);
        glow.setSize(480,532);
        // The origin is half of 480x532, so the rotation applied in update turns the glow about
        // its centre.
        glowGraphic.getGraphic().setOrigin(240f,266f);
        // The glow is centred on the portrait and the result item on the glow, so all three share
        // one centre.
        glow.setPosition(portrait.getX()+UIUtil.getCentralX(glow.getWidth(),portrait.getWidth()),portrait.getY()+UIUtil.getCentralY(glow.getHeight(),portrait.getHeight()));

        //====== setup reward item ================
        resultItem = new GraphicUIObject(game);
        // This sprite's region is replaced per product in openDisplayTreasurePanel; its position
        // comes from this initial size.
        resultItem.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("product-01-01")));
        resultItem.setPosition(glow.getX()+UIUtil.getCentralX(resultItem.getWidth(),glow.getWidth()),glow.getY()+UIUtil.getCentralY(resultItem.getHeight(),glow.getHeight()));

        mainParts[DISPLAY_TREASURE].addUIObject(portrait);
        mainParts[DISPLAY_TREASURE].addUIObject(glow);
        mainParts[DISPLAY_TREASURE].addUIObject(resultItem);

        mainParts[DISPLAY_TREASURE].matchUIGraphicPart();
    }

	private void setReqDiamondPanel()
    {
        mainParts[REWQUIRE_DIA] = new StaticHolder(game);
        mainParts[REWQUIRE_DIA].setSize(1210,810);

        GraphicUIObject board = new GraphicUIObject(game);
        board.setGraphic(UIUtil.createMenuBaseA(game,0,1210,736));
        board.setPosition(0,0);

        TitleBoard title = new TitleBoard(game);
        // Centred against the menu width, which the constructor has already set to 1210.
        title.setPosition(UIUtil.getCentralX(title.getWidth(),(int)getWidth()),680);
        title.setTitle(game.getResourceBundleManager().getString("ui.treasure.lockedTitle"));

        //close button
        UIObject clBt = this.createStandarCloseBt();
        clBt.setPosition(1080,630);

        GraphicUIObject treasurePortrait = new GraphicUIObject(game);
        treasurePortrait.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(33).createSprite("tc-portraitclosed")));
        treasurePortrait.setSize((int) (treasurePortrait.getWidth()*1.25), (int) (treasurePortrait.getHeight()*1.25f));
        treasurePortrait.setPosition(UIUtil.getCentralX(treasurePortrait.getWidth(),mainParts[REWQUIRE_DIA].getWidth()),UIUtil.getCentralY(treasurePortrait.getHeight(),mainParts[REWQUIRE_DIA].getHeight()));

        CLabel toOpenText = new CLabel(game,33,LabelManager.defaultColor,false);
        toOpenText.setTextBounding(true,false);
        toOpenText.setSize(900,80);
        toOpenText.setLabelAlignment(1);
        toOpenText.setText(game.getResourceBundleManager().getString("ui.treasure.needDiamond"));
        toOpenText.setPosition(UIUtil.getCentralX(toOpenText.getWidth(),mainParts[REWQUIRE_DIA].getWidth()),treasurePortrait.getY()+treasurePortrait.getHeight());

        ConsumeDiaLonButton diaBt = ConsumeDiaLonButton.createButton(game,0,540);
        diaBt.setDiamondNum(buyTreasureDiaNum);
        diaBt.setDescription(game.getResourceBundleManager().getString("ui.treasure.diamondButtonText"));
        diaBt.setPosition(UIUtil.getCentralX(diaBt.getWidth(),mainParts[REWQUIRE_DIA].getWidth()),100);
        diaBt.setTouchListener(new ButtonTouchDTListener(game){
            @Override
            public void handleClick() {
                // verify there are enough diamonds
                // yes: spend them and open the treasure / no: go to the diamond pay menu
                isRemoveAtClosed = false;
                // Closing first with the flag cleared keeps the treasure whether or not payment
                // succeeds. Because currentPart is the diamond panel here, close grants no reward.
                TreasureCombinedMenu.this.close();
                if(game.getDataManager().getDynamicDataManager().isEnoughDiamond(buyTreasureDiaNum))
                {
                    //remove diamonds and allow open
                    game.getDataManager().getDynamicDataManager().adjustDiamond(-buyTreasureDiaNum);

                    if(treasureRef != null)
                     treasureRef.open();

                    isRemoveAtClosed = false;

                    game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond("","treasure", buyTreasureDiaNum, game.getDataTrackUtilHelper().updateEventUserProperty());

                }
                else
                {
                    game.getUIManager().getDiamondPayMenu().open();
                }
            }
        });
        mainParts[REWQUIRE_DIA].addUIObject(board);
		mainParts[REWQUIRE_DIA].addUIObject(title);
        mainParts[REWQUIRE_DIA].addUIObject(clBt);
        mainParts[REWQUIRE_DIA].addUIObject(treasurePortrait);
        mainParts[REWQUIRE_DIA].addUIObject(toOpenText);
        mainParts[REWQUIRE_DIA].addUIObject(diaBt);
        mainParts[REWQUIRE_DIA].matchUIGraphicPart();
	}

	@Override
	public void close() {
        super.close();

        if(currentPart == DISPLAY_TREASURE && currentResultItemId != null)
        {
            //add reward and play its animation from the result item position
            float lx,ly;

            // coor is reset to the item's local origin and converted in place, giving the stage
            // point where the reward animation starts.
            coor.set(0,0);
            resultItem.toUIStageCoordinates(coor);

            lx = coor.x;
            ly = coor.y;

            if(currentResultItemId.equals("coin"))
            {
                int level = game.getDataManager().getDynamicDataManager().getUserLevel();

                // The int cast applies before the multiply. For level 4: sqrt 2 + 2.5 = 4.5, cast
                // to 4, times 4 = 16 coins. For level 10: 5.66 casts to 5, giving 50.
                int coinNum = (int) (Math.sqrt(level)+2.5) * level;

                // The coin and premium-coin branches only call the animation tool here; only the
                // item branch below changes data directly.
                game.getUIManager().getTopUIMenu().getTweenEffectTool().addCoinAnimationUI((int)lx,(int)ly,coinNum,0.f);
            }
            else if(currentResultItemId.equals("premium-coin"))
            {
                // A fixed 5 is passed as the animated amount whatever the user's level.
                game.getUIManager().getTopUIMenu().getTweenEffectTool().addDiamondAnimationUI((int)lx,(int)ly,5,0.f);
            }
            else {
                // Any other id is treated as an item id: one unit is added, then animated.
                game.getDataManager().getDynamicDataManager().addItemAmount(currentResultItemId, 1, true);

                game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductAnimationUI(currentResultItemId,(int)lx,(int)ly,1,0.f);
            }

            currentResultItemId = null;
        }

        // This runs after every close, including closes of the diamond panel by its close button.
        // The only path that skips it is the diamond button, which clears the flag first.
        if(treasureRef!=null&&isRemoveAtClosed)
            treasureRef.remove();
	}

    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        // While the reward is shown, every touch returns null, so no child of the menu reacts.
        if(currentPart == DISPLAY_TREASURE)
            return null;
        else
            return super.detectTouch(x, y, pointer, button);
    }

    /**
     * With a null productId, only the treasure and the removal flag are recorded. The panel is not
     * swapped or opened, and currentPart keeps its old value.
     */
    public void openDisplayTreasurePanel(String productId, Treasure treasureRef)
    {
        this.treasureRef = treasureRef;
        isRemoveAtClosed = true;

        if(productId != null){

            currentPart = DISPLAY_TREASURE;
            //setup new product image
            ((SimpleUIGraphic)resultItem.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(productId));
            currentResultItemId = productId;

        // Both panels are removed before one is added, so repeated opens never attach a panel
        // twice, whichever one was showing.
        removeUIObject(mainParts[REWQUIRE_DIA]);
        removeUIObject(mainParts[DISPLAY_TREASURE]);
        addUIObject(mainParts[DISPLAY_TREASURE]);

        game.getSoundManager().play(SoundManager.FarmSound.REWARD_SHOWN);

        open();

        }
    }


	public void openReqDiamondPanel(Treasure treasure)
	{
		currentPart = REWQUIRE_DIA;

        treasureRef = treasure;
        isRemoveAtClosed = true;
        // Same detach-then-attach pattern as the display panel, leaving only the diamond panel
        // attached.
        removeUIObject(mainParts[REWQUIRE_DIA]);
        removeUIObject(mainParts[DISPLAY_TREASURE]);
        addUIObject(mainParts[REWQUIRE_DIA]);
		open();
	}

    @Override
    public void update(float delta) {
        super.update(delta);
        // Rotation grows by 100 per second of delta. For example, a 0.016 s frame adds 1.6, and
        // the glow keeps turning until the other panel is opened.
        if(currentPart == DISPLAY_TREASURE)
        {
            ((SimpleUIGraphic)glow.getUIGraphicPart()).setRotation(((SimpleUIGraphic)glow.getUIGraphicPart()).getRotation()+delta*100.f);
        }
    }


}
