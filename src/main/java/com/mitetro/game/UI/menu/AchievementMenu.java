/*
 * Shows a scrollable popup of achievements, with one reusable row per supported achievement. The
 * constructor builds the frame, and initialSetting fills a pool with 32 rows. setData binds each
 * supported id to the pooled row whose index is the id's number, stacks the bound rows top to
 * bottom and passes them to the scroll pane. open then scrolls to the first claimable row. A row's
 * claim button claims through the dynamic achievement manager, starts EXP and diamond reward
 * animations, and then refreshes that one row through updateAchiHolder on the menu fetched from
 * the UI manager.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.PercentageBar;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.ToggleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.data.AchievementData;
import com.mitetro.game.data.dataManager.AchievementDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;

import java.util.LinkedList;
import java.util.Map;

public class AchievementMenu extends ScrollPopupMenu{

    private CScrollPane scrollPane;

    /**
     * Pool of rows indexed by achievement number. It only grows, through initialSetting and
     * getAchiHolder, and rows are reused on every setData call.
     */
    private Array<AchiHolder> achiHolders;
    /**
     * Rows bound in the latest setData pass, in supportedAchi order; the scroll pane gets this
     * list, and scrollToClaimable searches it.
     */
    private LinkedList<UIObject> achiHolderOnViews;

    public AchievementMenu(MedievalFarmGame game) {
        super(game);
        setSize(1230, 810);

        GraphicUIObject menuBase = new GraphicUIObject(game);
        menuBase.setGraphic(UIUtil.createMenuBaseA(game, 0, 1230, 740));
        menuBase.setPosition(0,26);

        TitleBoard board = new TitleBoard(game);
        // Centers the board horizontally within the menu's 1230 width.
        board.setPosition(UIUtil.getCentralX(board.getWidth(),(int)getWidth()), 686);
        board.setTitle(game.getResourceBundleManager().getString("normalPhase.achievement"));

        UIObject closeButton = createStandarCloseBt();
        closeButton.setPosition(1090, 640);

        scrollPane = new CScrollPane(new CScrollPaneInterface.VerticalInterface());
        scrollPane.setSize(900, 590);
        scrollPane.setPosition(60,100);

        GraphicUIObject titleAward = new GraphicUIObject(game);
        titleAward.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(18).createSprite("title_award")));
        // Enlarges the sprite by 1.25 and truncates to int, so 100 becomes 125.
        titleAward.setSize((int)(titleAward.getWidth()*1.25f),(int)(titleAward.getHeight()*1.25f));
        titleAward.setPosition(960,110);

        addUIObject(menuBase);
        addUIObject(board);
        addScrollPane(scrollPane);
        addTopUIObject(titleAward);
        addTopUIObject(closeButton);

        // The menu is fitted and centered before matchUIGraphicPart, so the graphic parts are
        // matched after the final placement.
        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        matchUIGraphicPart();

        // Starts empty; the 32 rows are created in initialSetting, and setData reads row 0's
        // height.
        achiHolders = new Array<AchiHolder>(32);
        achiHolderOnViews = new LinkedList<UIObject>();
    }

    /**
     * Returns the pooled row at index i, first growing the pool if i lies past its end, so any
     * achievement number gets a row.
     */
    private AchiHolder getAchiHolder(int i){
        if(achiHolders.size <= i) {
            // Adds i - size + 1 holders when size is not above i. With size at 32 and i at 35, that adds
            // four, so get(i) below has an entry to return.
            for (int index = 0, size = i - (achiHolders.size - 1); index < size; index += 1) {
                AchiHolder holder = new AchiHolder(game);
                achiHolders.add(holder);
            }
        }
        return achiHolders.get(i);
    }

    /**
     * Picks the first bound row, in display order, whose claim button is visible. If no row can
     * claim, the scroll position stays as it is. The target's y comes from the stacking done in
     * setData.
     */
    private void scrollToClaimable(){
        AchiHolder target = null;
        for(UIObject obj:achiHolderOnViews){
            if(!(obj instanceof AchiHolder))continue;
            AchiHolder holder = (AchiHolder)obj;
            if(holder.canClaim()){
                target = holder;
                break;
            }
        }
        if(target != null)scrollPane.scrollItemToMiddleVertical(target.getY());
    }

    @Override
    public void initialSetting() {
        // Fills pool indices 0 to 31 ahead of time, so getAchiHolder only grows the pool for
        // achievement numbers of 32 or more.
        for(int index=0;index<32;index+=1){
            AchiHolder holder = new AchiHolder(game);
            achiHolders.add(holder);
        }
    }

    @Override
    public void open(){
        super.open();
        // Scrolls only after the base open has run.
        scrollToClaimable();
    }

    @Override
    public void setData() {
        // Cleared first so that repeated setData calls don't add the same rows twice.
        achiHolderOnViews.clear();
        Map<String, AchievementData> achi_data = game.getDataManager().getStaticDataManager().getAchievementReqDatas();
        AchievementDataManager achiDataManager = game.getDataManager().getDynamicDataManager().getAchievementDataManager();

        String id;
        AchievementDataManager.AchiSituationData dyn_data;
        for (String name : AchievementDataManager.supportedAchi) {
            // Each supported name must be a plain integer string, for example "7", which selects
            // row 7 and id "achievement-7"; any other string throws NumberFormatException.
            int i = Integer.parseInt(name); //transfer string to int
            id = "achievement-" + name;
            getAchiHolder(i).setAchievementId(id);
            achiHolderOnViews.add(getAchiHolder(i));
            dyn_data = achiDataManager.getAchiSituationData(id);
            // Stored tiers start at 1, so tier 3 reads subAchievementDatas[2]; with no dynamic
            // data yet, the first tier at index 0 is shown.
            int tier = dyn_data!=null? dyn_data.tier-1:0;
            getAchiHolder(i).updateUI(achi_data.get(id).subAchievementDatas[tier],dyn_data);
        }

        // All rows share one height (260), taken from row 0. With 5 rows, top starts at 1300 and
        // the rows land at y 1040, 780, 520, 260 and 0, so the first supported achievement sits
        // highest.
        int h = achiHolders.get(0).getHeight();
        int top = achiHolderOnViews.size()*h;
        for(UIObject obj: achiHolderOnViews){
            top -= h;
            obj.setY(top);
        }

        // Hands over the new row list, then resets the scroll position to 0 before laying the pane
        // out again.
        scrollPane.setUIObjects(achiHolderOnViews);
        scrollPane.boundScrollPaneInterface();
        scrollPane.setScrollY(0);
        scrollPane.layout();
        scrollPane.matchUIGraphicPart();
        scrollPane.updatePaneInterfacePrePosition();
    }

    /**
     * Refreshes one row in place, using the number after the first "-"; for example
     * "achievement-12" gives row 12. The row's id and position are left unchanged. Only its
     * progress, awards, claim state and texts are rebuilt.
     */
    public void updateAchiHolder(String achievementId){
        int i = Integer.parseInt( achievementId.split("-")[1] );
        AchievementDataManager.AchiSituationData dyn_data = game.getDataManager().getDynamicDataManager().getAchievementDataManager()
                .getAchiSituationData(achievementId);
        AchievementData achi_data = game.getDataManager().getStaticDataManager().getAchievementReqDatas()
                .get(achievementId);
        int tier = dyn_data!=null? dyn_data.tier-1:0;
        getAchiHolder(i).updateUI(achi_data.subAchievementDatas[tier],dyn_data);
    }

    /////Inner Class start/////
    private static class AchiHolder extends StaticHolder{

        /**
         * Set through setAchievementId; the claim handler uses it, and it is the prefix for the
         * row's resource-bundle keys.
         */
        private String achievementId;

        private GraphicUIObject percentBase;
        private PercentageBar percentageBar;
        private CTextButton claimBt;
        private GraphicUIObject[] awards;
        private CLabel titleLabel;
        private CLabel[] valueLabels;

        public AchiHolder(MedievalFarmGame game) {
            super(game);
            // The 260 height here is the spacing setData uses between rows.
            setSize(850, 260);
            setX(55);

            percentBase = new GraphicUIObject(game);
            percentBase.setGraphic(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(5)
                    .findRegion("score_bar-d"),38,38,0,0)));
            percentBase.setSize(470, 74);
            percentBase.setPosition(0,15);

            percentageBar = PercentageBar.createLevelBar(game, 410);
            // Places the bar 30 right and 26 up from the base's corner, inside the nine-patch
            // frame.
            percentageBar.setPosition(percentBase.getX()+30,percentBase.getY()+26);

            claimBt = CTextButton.createButton(game, 0,300);
            claimBt.setText(game.getResourceBundleManager().getString("normalPhase.claim"));
            claimBt.setPosition(100,50);
            // Inside the anonymous listener, this would mean the listener, so the row is captured
            // here for the coordinate conversions.
            final AchiHolder self = this;
            claimBt.setTouchListener(new ButtonTouchListener(){
                @Override
                public void handleClick() {
                    AchievementDataManager achiDataManager = game.getDataManager().getDynamicDataManager().getAchievementDataManager();
                    // The tier is read before tryToClaim, so the reward shown matches the tier
                    // just claimed. For example, tier 2 pays out from subAchievementDatas[1]. The
                    // button only becomes visible when the row has dynamic data.
                    int tier = achiDataManager.getAchiSituationData(achievementId).tier;
                    if(achiDataManager.tryToClaim(achievementId)){
                        AchievementData data = game.getDataManager().getStaticDataManager().getAchievementReqDatas().get(achievementId);
                        // Menu.coor is a shared static point. It is set to a row-local spot near
                        // the EXP icon, converted to stage coordinates, and then reused for the
                        // diamond spot.
                        Menu.coor.set(536,170);
                        self.toUIStageCoordinates(Menu.coor);
                        game.getUIManager().getTopUIMenu().getTweenEffectTool().addEXPAnimationUI((int)Menu.coor.x, (int)Menu.coor.y,
                                data.subAchievementDatas[tier-1].exp,0);
                        Menu.coor.set(690,170);
                        self.toUIStageCoordinates(Menu.coor);
                        game.getUIManager().getTopUIMenu().getTweenEffectTool().addDiamondAnimationUI((int)Menu.coor.x,(int)Menu.coor.y,
                                 data.subAchievementDatas[tier-1].reward_premium_coin,0);
                        // The row is refreshed through the menu held by the UI manager, so the
                        // claim button and award icons show the new state.
                        game.getUIManager().getAchievementMenu().updateAchiHolder(achievementId);
                    }
                }
            });

            // Each of the three award icons toggles between the shared off sprite and its own on
            // sprite, a, b or c.
            awards = new GraphicUIObject[3];
            String[] awardNames = new String[]{"Award_icon_small_on_a", "Award_icon_small_on_b", "Award_icon_small_on_c"};
            ToggleUIGraphic graphic;
            for(int i=0;i<3;i+=1){
                awards[i] = new GraphicUIObject(game);
                graphic = new ToggleUIGraphic(game.getGraphicManager().getUITextureAtlas(18).createSprite("Award_icon_small_off"),
                        game.getGraphicManager().getUITextureAtlas(18).createSprite(awardNames[i]));
                awards[i].setGraphic(graphic);
            }
            for(int i=0;i<3;i+=1){
                // Places the icons at x 550, 640 and 730.
                awards[i].setPosition(550+90*i, 10);
            }

            GraphicUIObject divider = new GraphicUIObject(game);
            divider.setGraphic(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(18).findRegion("line"),6,6,0,0)));
            divider.setSize(820,5);

            GraphicUIObject expIcon = new GraphicUIObject(game);
            expIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("exp_icon")));
            expIcon.setPosition(536, 180);

            GraphicUIObject diamondIcon = new GraphicUIObject(game);
            diamondIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("diamond_icon")));
            diamondIcon.setPosition(690, 180);

            titleLabel = new CLabel(game, 33,Color.WHITE,true);
            titleLabel.setTextBounding(true,true);
            titleLabel.setLabelAlignment(8);
            titleLabel.setSize(500,50);
            titleLabel.setPosition(10,180);

            valueLabels = new CLabel[4];

            valueLabels[0] = new CLabel(game, 26, LabelManager.defaultColor,false);
            valueLabels[0].setSize(520,80);
            valueLabels[0].setLabelAlignment(8);
            valueLabels[0].setTextBounding(true,false);
            valueLabels[0].setPosition(10,95);

            valueLabels[1] = new CLabel(game, 36,Color.WHITE,true);
            valueLabels[1].setLabelAlignment(1);
            // The count text sits 15 below the bar's y.
            valueLabels[1].setPosition(190, percentageBar.getY() - 15);

            valueLabels[2] = new CLabel(game, 33,Color.WHITE,true);
            // The reward amounts sit 10 to the right of their icons.
            valueLabels[2].setPosition(expIcon.getX()+expIcon.getWidth()+10, expIcon.getY());

            valueLabels[3] = new CLabel(game, 33,Color.WHITE,true);
            valueLabels[3].setPosition(diamondIcon.getX()+diamondIcon.getWidth() + 10, diamondIcon.getY());

            addUIObject(divider);
            for(int i=0;i<3;i+=1){
                addUIObject(awards[i]);
            }
            addUIObject(percentBase);
            addUIObject(expIcon);
            addUIObject(diamondIcon);
            addUIObject(percentageBar);
            addUIObject(claimBt);
            addUIObject(titleLabel);
            for(int i=0;i<valueLabels.length;i+=1){
                addUIObject(valueLabels[i]);
            }
        }

        /**
         * Swaps the progress widgets for the claim button. The button's visibility is the only
         * record of the claim state, and canClaim reads it back.
         */
        private void setCanClaim(boolean canClaim){
            percentBase.setIsVisible(!canClaim);
            percentageBar.setIsVisible(!canClaim);
            valueLabels[0].setIsVisible(!canClaim);
            valueLabels[1].setIsVisible(!canClaim);
            claimBt.setIsVisible(canClaim);
            claimBt.setIsFocus(canClaim);
        }

        public boolean canClaim(){
            return claimBt.isVisible();
        }

        public void setAchievementId(String achievementId){
            this.achievementId = achievementId;
            titleLabel.setText(game.getResourceBundleManager().getString(this.achievementId + ".title"));
        }

        public void updateUI(AchievementData.SubAchievementData data, AchievementDataManager.AchiSituationData dyn_data){
            //clear the shared string builder
            StringBuilder strBuilder = MedievalFarmGame.strBuilder;
            // The shared builder may hold text from other users, so it is emptied before the
            // description is built.
            strBuilder.delete(0,strBuilder.length());
            if(dyn_data!=null){
                valueLabels[1].setText(dyn_data.count+"/"+data.amount);
                // Float division: a count of 30 of 50 gives 0.6.
                percentageBar.setPercentage((dyn_data.count*1.f)/data.amount);
                int tier = dyn_data.tier-1;
                for(int i=0;i<3;i+=1){
                    // Awards below the current tier index are lit, and the award at the tier index
                    // is lit only once it is claimed. At tier 2 claimed, awards 0 and 1 are lit;
                    // at tier 2 unclaimed, only award 0 is.
                    if(i<tier){
                        ((ToggleUIGraphic)awards[i].getUIGraphicPart()).setIsToggle(true);
                    }else{
                        if(i==tier && dyn_data.is_claimed == 1){
                            ((ToggleUIGraphic)awards[i].getUIGraphicPart()).setIsToggle(true);
                        }else {
                            ((ToggleUIGraphic)awards[i].getUIGraphicPart()).setIsToggle(false);
                        }
                    }
                }
                // Claiming opens once the count reaches the amount and the tier is unclaimed; for
                // example, 50/50 with is_claimed 0 shows the button.
                if(dyn_data.count >= data.amount && dyn_data.is_claimed == 0){
                    setCanClaim(true);
                }else{
                    setCanClaim(false);
                }
            }else{
                valueLabels[1].setText("0/"+data.amount);
                percentageBar.setPercentage(0);
                for(int i=0;i<3;i+=1){
                    ((ToggleUIGraphic)awards[i].getUIGraphicPart()).setIsToggle(false);
                }
                setCanClaim(false);
            }
            // Builds the description as the head text, a space, the amount, a space and the tail
            // text.
            strBuilder.append(game.getResourceBundleManager().getString(achievementId+".description.head"))
                    .append(" ").append(Integer.toString(data.amount)).append(" ")
                    .append(game.getResourceBundleManager().getString(achievementId + ".description.tail"));
            valueLabels[0].setText(strBuilder.toString());

            // The EXP and diamond rewards shown are those of the tier passed in.
            valueLabels[2].setText(Integer.toString(data.exp));
            valueLabels[3].setText(Integer.toString(data.reward_premium_coin));
        }
    }
}
