/*
 * Shows a free premium-coin reward popup. open reads the reward size from a game parameter and
 * labels the item with it. Every close, whether from the claim button or otherwise, runs
 * collectDiamonds after the base close. collectDiamonds plays a diamond animation from the item's
 * stage position, records a claim action and tracks the claim.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class DiamondBonusMenu extends PopupMenu {
    /**
     * Starts at 50 for the first label; open replaces it, and collectDiamonds grants that value.
     */
    private int diamondQuantity = 50;
    private StaticItem diamondItem;

    public DiamondBonusMenu(final MedievalFarmGame game){
        super(game);

        this.setSize(1210, 810);

        GraphicUIObject background = new GraphicUIObject(game);
        background.setGraphic(UIUtil.createMenuBaseA(game,1, 1210, 736));
        background.setPosition(0, 0);

        TitleBoard titleBar = new TitleBoard(game);
        titleBar.setPosition(
                UIUtil.getCentralX(titleBar.getWidth(), (int)this.getWidth()),
                680);
        titleBar.setTitle(game.getResourceBundleManager().getString("ui.freediamond.title"));

        UIObject closeBt = createStandarCloseBt();
        closeBt.setPosition(1080, 630);

        CTextButton claimBt = CTextButton.createButton(game, 1, 500);
        claimBt.setText(game.getResourceBundleManager().getString("normalPhase.claim"));
        claimBt.setPosition(UIUtil.getCentralX(claimBt.getWidth(), (int)this.getWidth()), 0);
        claimBt.setTouchListener(new ButtonTouchListener(){
            public void handleClick() {
                // Closes only while visible, so a tap on a hidden menu does not run close and its
                // collection again.
                if(DiamondBonusMenu.this.isVisible()){
                    DiamondBonusMenu.this.close();
                }
            }
        });

        TextureAtlas textureAtlas = game.getGraphicManager().getUITextureAtlas(GraphicManager.UITextureAtlas.UI_BONUS_DIAMOND);
        GraphicUIObject frame = new GraphicUIObject(game);
        frame.setGraphic(new SimpleUIGraphic(textureAtlas.createSprite("free_bg")));
        frame.setSize(903, 538);
        frame.setPosition(155, 116);

        GraphicUIObject star = new GraphicUIObject(game);
        star.setGraphic(new SimpleUIGraphic(textureAtlas.createSprite("star")));
        star.setSize(294, 296);
        star.setPosition(720, 369);

        diamondItem = game.getItemPool().obtainStaticItem("premium-coin");
        diamondItem.setLabelType(6);
        diamondItem.setLabelRefPos(100, 10);
        diamondItem.setLabelText("X" + diamondQuantity);
        diamondItem.setPosition(775, 440);

        this.addUIObject(background);
        this.addUIObject(titleBar);
        this.addUIObject(closeBt);
        this.addUIObject(claimBt);
        this.addUIObject(frame);
        this.addUIObject(star);
        this.addUIObject(diamondItem);

        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        this.matchUIGraphicPart();
    }

    private void collectDiamonds(){
        // The debug data flag is switched on only for the duration of the animation call and
        // switched off right after.
        game.getInsertActionHelper().setActionDebugData(true, "premium-coin", true);
        // Resetting coor to (0,0) before converting gives the item's origin in stage coordinates
        // as the start point of the animation.
        coor.set(0, 0);
        diamondItem.toUIStageCoordinates(coor);
        game.getUIManager().getTopUIMenu().getTweenEffectTool().addDiamondAnimationUI(
                (int)coor.x, (int)coor.y, diamondQuantity, 0);
        game.getInsertActionHelper().setActionDebugData(false, "premium-coin", true);
        game.getInsertActionHelper().insertClaimDiamondBonusAction();
        game.getDataTrackUtilHelper().getDataTrackUtil().trackClaimBonusDiamond(
                diamondQuantity, game.getDataTrackUtilHelper().updateEventUserProperty());
    }

    /**
     * Collection is tied to every close, so each call grants and tracks the current quantity.
     */
    public void close(){
        super.close();
        this.collectDiamonds();
    }

    public void open(){
        super.open();
        // The quantity is refreshed after the base open and the label is updated, so the label and
        // the later collection use the same value.
        diamondQuantity = game.getDataManager().getStaticDataManager().getGameParameter().CLAIM_CHURN_PREMIUM_COIN.getAsInt();
        diamondItem.setLabelText("X" + diamondQuantity);
    }
}
