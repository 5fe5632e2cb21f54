/*
 * Builds and runs a level-up popup. The constructor lays out a fixed 1200x800 panel with a
 * background, a title, done and close buttons, a congratulation label and six reward slots, then
 * scales and centres the panel to the UI viewport. openWithData fills the slots from parallel id
 * and quantity arrays, hides unused slots, writes the level line, adds three firework effects and
 * a sound, and then opens the menu. close notifies the game manager and then calls an optional
 * tutorial callback.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tutorial.TutorialAction;

public class LevelUpMenu extends PopupMenu {
    /**
     * Six matches the six entries of holderPos in the constructor; raising it without adding
     * positions would index past that table.
     */
    private final int maxHolderNum=6;

    private BonusHolder[] bonusHolders;
    private CLabel bigDes,smallDes;

    private TutorialAction closeListener;

    /**
     * Offsets from the menu's origin; openWithData adds getX() and getY(), so the fireworks follow
     * the menu after it has been centred. The three entries match the three loop passes there.
     */
    private int[][] fireworkPos={
        {50,50},{500,400},{1000,400}
    };



    public LevelUpMenu(MedievalFarmGame game) {
        super(game);
        closeListener=null;

        this.setSize(1200f, 800f);

        GraphicUIObject bg=new GraphicUIObject(game);
        bg.setGraphic(UIUtil.createMenuBaseA(game, 1, 1200, 700));
        bg.setPosition(0,26);

        UIObject titleBoard=new TitleBoard(game);
        titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)this.getWidth()), 660);

        UIObject closeB=createStandarCloseBt();
        closeB.setPosition(1070, 630);

        SimpleButton confirmBt=new SimpleButton(game);
        confirmBt.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_done")));
        confirmBt.setSize(183, 172);
        confirmBt.setPosition(UIUtil.getCentralX(confirmBt.getWidth(), (int)this.getWidth()), 0);
        confirmBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // Ignores a click that arrives while the menu is hidden, so close() and its
                // callbacks do not run again.
                if (LevelUpMenu.this.isVisible()){
                    LevelUpMenu.this.close();
                }
            }
        });

        GraphicUIObject title=new GraphicUIObject(game);
        title.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(13).createSprite("title_level_up")));
        title.setPosition(UIUtil.getCentralX(title.getWidth(), (int)this.getWidth()), 575);

        //holder position for up to 6 holders
        int[][] holderPos={
            {168,320},{168+315,320},{168+315*2,320},
            {168,135},{168+315,135},{168+315*2,135},
        };
        // The slots form two rows of three, 315 px apart: x = 168, 483 and 798, on y = 320 and
        // again on y = 135.
        bonusHolders=new BonusHolder[maxHolderNum];
        for (int i = 0; i < maxHolderNum; i++) {
            bonusHolders[i]=new BonusHolder(game);
            bonusHolders[i].setPosition(holderPos[i][0], holderPos[i][1]);
        }

        bigDes=new CLabel(game, 48, Color.WHITE, true);
        bigDes.setText(game.getResourceBundleManager().getString("normalPhase.congratulation"));
        bigDes.setSizeToTextBounding();
        bigDes.setPosition(UIUtil.getCentralX(bigDes.getWidth(), (int)this.getWidth()), 540);

        smallDes=new CLabel(game, 33, LabelManager.defaultColor, false);

        this.addUIObject(bg);
        this.addUIObject(titleBoard);
        this.addUIObject(title);

        for (int i = 0; i <maxHolderNum; i++) {
            this.addUIObject(bonusHolders[i]);
        }

        this.addUIObject(confirmBt);
        this.addUIObject(closeB);

        this.addUIObject(bigDes);
        this.addUIObject(smallDes);

        // Fitting and centring run once every child has been added, and matchUIGraphicPart is
        // called after them.
        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        this.matchUIGraphicPart();
    }

    @Override
    public void close() {
        super.close();

        // The game manager is notified on every close, including the one openWithData makes when
        // the menu is already visible; the tutorial listener runs after it.
        game.getGameManager().levelUpMenuCloseCallback();

        if (closeListener!=null){
            closeListener.callback();
        }
    }

    /**
     * itemIds and iques are parallel, so iques needs at least as many entries as the number of
     * slots shown. A quantity of 0 marks the item as new; for example, ids [a,b] with [0,5] show a
     * with the new badge and b with "+5".
     */
    public void openWithData(int level, com.badlogic.gdx.utils.Array<String> itemIds, com.badlogic.gdx.utils.Array<Integer> iques ){
        // Closing first also fires the close callbacks before the new data is shown.
        if (this.isVisible()){
            this.close();
        }

        int itemN=itemIds.size;
        // Items past the sixth are dropped; for example, 8 ids show only the first 6.
        if (itemN>maxHolderNum){
            itemN=maxHolderNum;
        }

        for (int i = 0; i < itemN; i++) {
            bonusHolders[i].setHoldeData(itemIds.get(i), iques.get(i), iques.get(i)==0);
            bonusHolders[i].setIsVisible(true);
        }

        // Hides slots left filled by an earlier, longer reward list.
        for (int i = itemN; i < maxHolderNum; i++) {
            bonusHolders[i].setIsVisible(false);
        }

        smallDes.setText(game.getResourceBundleManager().getString("normalPhase.levelup.head")+" "+level+" "+game.getResourceBundleManager().getString("normalPhase.levelup.tail") );
        smallDes.setSizeToTextBounding();
        // The text width depends on the level, so the label is measured and centred again each
        // time before its graphic is matched.
        smallDes.setPosition(UIUtil.getCentralX(smallDes.getWidth(), (int)this.getWidth()), 488);
        smallDes.matchUIGraphicPart();

        for (int i = 0; i <3; i++) {
            com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect e=game.getGraphicManager().getParticleEffect(6);
            // The effect source can return null, and then that firework is skipped.
            if (e!=null){
                e.setPosition(this.getX()+ fireworkPos[i][0], this.getY()+ fireworkPos[i][1]);
                // Effects go to whichever menu is on top at this moment; this menu is opened only
                // after the loop.
                game.getUIManager().getTopUIMenu().addUIParticleEffect(e);
            }
        }
        game.getSoundManager().play(SoundManager.FarmSound.LEVEL_UP);

        this.open();
    }

    public void setCloseListener(TutorialAction closeListener) {
        this.closeListener = closeListener;
    }

    /**
    * Remember to set Position after instance creation
    */
    private static class BonusHolder extends StaticHolder{
        private GraphicUIObject newG;
        private CLabel quanaityLabel;
        private StaticItem item;

        public BonusHolder(MedievalFarmGame game) {
            super(game);

            this.setSize(200,200);
            this.setBackground(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(13).createSprite("shinng-base")));

            newG=new GraphicUIObject(game);
            newG.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(13).createSprite("new_icon")));
            // Scaled to 80% of the sprite size and centred across the 200 px slot near its top.
            newG.setSize((int)(newG.getWidth()*0.8f), (int)(newG.getHeight()*0.8f));
            newG.setPosition(UIUtil.getCentralX(newG.getWidth(), this.getWidth()), 120);

            // The item is obtained once with a fixed id and scaled to 80%; setHoldeData later
            // swaps its texture region and id instead of obtaining a new item.
            item=game.getItemPool().obtainStaticItem("product-01-01");
            item.setSize((int)(item.getWidth()*0.8f), (int)(item.getHeight()*0.8f));
            item.setPosition(UIUtil.getCentralX(item.getWidth(), this.width), UIUtil.getCentralY(item.getHeight(), this.height));

            quanaityLabel=new CLabel(game, 33, Color.WHITE, true);
            quanaityLabel.setPosition(136,0);

            this.addUIObject(item);
            this.addUIObject(quanaityLabel);
            this.addUIObject(newG);
        }

        public void setHoldeData(String itemId, int ques, boolean isNew){
            newG.setIsVisible(isNew);
            // The label shows only for positive quantities; for zero or less it is hidden and its
            // old text stays.
            quanaityLabel.setIsVisible(ques>0);
            if (ques>0){
                quanaityLabel.setText("+"+ques);
            }
            ((SimpleUIGraphic)item.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemId));
            item.setItemId(itemId);
        }

    }

}
