/*
 * Shows a reward popup for a gift box in one of two prebuilt layouts. The normal layout has a
 * chest, a spinning glow and an item icon. The special layout plays a Spine letter animation, then
 * shows a letter with text, a diamond count and a claim button. The open methods store the gift
 * box, item id and quantity, attach one layout and open the popup. update drives that layout's
 * motion, close grants normal gifts, and the claim button grants special ones.
 */
package com.mitetro.game.UI.menu;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.building.GiftBox;

public class GiftCombinedMenu extends PopupMenu{

    /**
     * Index into mainParts and the value stored in currentPart for the chest layout.
     */
    public static final int NORMALPART = 0;
    /**
     * Index into mainParts and the value stored in currentPart for the letter layout.
     */
    public static final int SPECIALPART = 1;

    private StaticHolder[] mainParts;

    private GraphicUIObject glow;
    private GraphicUIObject resultItem;
    private WheelFortuneMenu.AniGraphicUIObject aniGraphicUIObject;
    private CTextButton claimBt;
    private CLabel[] contentLabels;
    private CLabel diamondLabel;

    /**
     * Set only by the two open methods, and read by update, detectTouch and close to decide which
     * layout's behaviour applies.
     */
    private int currentPart; // 0 is normal, 1 is special

    private StaticHolder letterContent;

    /**
     * The world gift box to remove once its reward is collected; it is nulled after removal so
     * remove runs only once per opening.
     */
    private GiftBox giftBoxRef = null;
    /**
     * Holds an item id for normal gifts and the content string for special ones; close grants from
     * it only for normal gifts, then nulls it so a second close grants nothing.
     */
    private String resultItemId;
    private int itemQuantity;

    public GiftCombinedMenu(MedievalFarmGame game) {
        super(game);

        // Matches the 1210 by 810 size given to both part holders, so either part fills the popup.
        setSize(1210.0f,810.0f);

        mainParts = new StaticHolder[2];

        // Both layouts are built once here; the open methods only swap which one is attached.
        setNormalGiftPart();
        setSpecialGiftPart();

        UIUtil.fitMenuToUIVP(game,this);
        UIUtil.setMenuCentralToVP(game,this);
        matchUIGraphicPart();
    }

    private void setNormalGiftPart() {
        mainParts[NORMALPART] = new StaticHolder(game);
        mainParts[NORMALPART].setSize(1210, 810);

        GraphicUIObject content = new GraphicUIObject(game);
        SimpleUIGraphic contentGraphic = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(51).createSprite("chestbox_lv1_on"));
        content.setGraphic(contentGraphic);
        // Centres the chest sprite inside the normal part.
        content.setPosition(UIUtil.getCentralX(content.getWidth(),mainParts[NORMALPART].getWidth()),UIUtil.getCentralY(content.getHeight(),mainParts[NORMALPART].getHeight()));

        glow = new GraphicUIObject(game);
        SimpleUIGraphic glowGraphic = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(8).createSprite("glow"));
        glow.setGraphic(glowGraphic);
        glow.setSize(480,532);
        // Origin is half of the 480 by 532 size, so the rotation applied in update spins the glow
        // about its centre.
        glowGraphic.getGraphic().setOrigin(240.0f,266.0f);
        glow.setPosition(content.getX() + UIUtil.getCentralX(glow.getWidth(),content.getWidth()),content.getY() + UIUtil.getCentralY(glow.getHeight(),content.getHeight()));

        resultItem = new GraphicUIObject(game);
        // Starting sprite only; openNormalGiftMenu replaces its region with the gifted item's
        // image.
        SimpleUIGraphic resultGraphic = new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("product-01-01"));
        resultItem.setGraphic(resultGraphic);
        // Centred on the glow, which is centred on the chest, so all three share one centre.
        resultItem.setPosition(glow.getX() + UIUtil.getCentralX(resultItem.getWidth(),glow.getWidth()),glow.getY() + UIUtil.getCentralY(resultItem.getHeight(),glow.getHeight()));

        mainParts[NORMALPART].addUIObject(content);
        mainParts[NORMALPART].addUIObject(glow);
        mainParts[NORMALPART].addUIObject(resultItem);

        mainParts[NORMALPART].matchUIGraphicPart();
    }

    private void setSpecialGiftPart() {
        mainParts[SPECIALPART] = new StaticHolder(game);
        mainParts[SPECIALPART].setSize(1210, 810);

        aniGraphicUIObject = new WheelFortuneMenu.AniGraphicUIObject(game);
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("UI/ui-letter-s");
        Skeleton skeleton = new Skeleton(skeletonData);
        Animation open = skeletonData.findAnimation("open");
        Animation stop = skeletonData.findAnimation("stop");

        // Index 0 is the open animation that openSpecilGidtMenu restarts with setAnimation(0);
        // index 1 is stop.
        UISpineGraphic.UISpineEXUpdateGraphic spineGraphic = new UISpineGraphic.UISpineEXUpdateGraphic(skeleton,new Animation[]{open,stop},game.getGraphicManager().getSkeletonRenderer());
        aniGraphicUIObject.setGraphic(spineGraphic);
        aniGraphicUIObject.setY(40);
        // Without looping the animation can finish, which is what lets update reveal the letter.
        aniGraphicUIObject.setAnimationLoop(false);
        aniGraphicUIObject.setPosition(mainParts[SPECIALPART].getWidth() * 0.5f,mainParts[SPECIALPART].getHeight() * 0.5f);

        letterContent = new StaticHolder(game);
        letterContent.setSize(500,700);
        // The 500 by 700 letter area sits at x 700, on the right side of the 1210-wide part.
        letterContent.setPosition(700,0);

        claimBt = CTextButton.createButton(game, 1,400);
        claimBt.setText(game.getResourceBundleManager().getString("normalPhase.claim"));
        claimBt.setPosition(UIUtil.getCentralX(claimBt.getWidth(),letterContent.getWidth()),0);
        claimBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // currentPart is SPECIALPART here, so close skips its normal-gift granting branch.
                close();

                // Converts the letter's origin to stage space, then adds 350 and 175, the diamond
                // icon's local position, so the diamond animation starts from the icon; an origin
                // at 600,50 starts it at 950,225.
                coor.set(0,0);
                letterContent.toUIStageCoordinates(coor);
                game.getUIManager().getTopUIMenu().getTweenEffectTool().addDiamondAnimationUI(((int)coor.x + 350),((int)coor.y + 175),itemQuantity,0);

                if(giftBoxRef != null) {
                    giftBoxRef.remove();
                    giftBoxRef = null;
                }

                // Records the special gift as collected; nothing is added through addItemAmount on
                // this path.
                game.getDataManager().getDynamicDataManager().getGiftCardDataManager().collectSpecialGift();
            }
        });

        // Header, body and signature lines, filled per gift type in openSpecilGidtMenu.
        contentLabels = new CLabel[3];

        contentLabels[0] = new CLabel(game,33,LabelManager.defaultColor,false);
        contentLabels[0].setTextBounding(true, true);
        contentLabels[0].setSize(420,70);
        contentLabels[0].setLabelAlignment(1);
        contentLabels[0].setPosition(UIUtil.getCentralX(contentLabels[0].getWidth(),letterContent.getWidth()),600);

        contentLabels[1] = new CLabel(game,24,LabelManager.defaultColor,false);
        contentLabels[1].setTextBounding(true,false);
        contentLabels[1].setSize(435,361);
        contentLabels[1].setLabelAlignment(1);
        contentLabels[1].setPosition(UIUtil.getCentralX(contentLabels[1].getWidth(),letterContent.getWidth()),260);

        contentLabels[2] = new CLabel(game,24,LabelManager.defaultColor,false);
        contentLabels[2].setPosition(30,140);

        GraphicUIObject diamondGraphic = new GraphicUIObject(game);
        diamondGraphic.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("diamond_icon")));
        diamondGraphic.setPosition(350,175);

        diamondLabel = new CLabel(game,33,LabelManager.defaultColor,false);
        // The count label sits 70 left of the diamond icon and 10 above its base, at 280,185.
        diamondLabel.setPosition(((int)diamondGraphic.getX()) - 70,((int)diamondGraphic.getY()) + 10);

        letterContent.addUIObject(diamondGraphic);
        for(int p = 0; p < 3; ++p) {
            letterContent.addUIObject(contentLabels[p]);
        }
        letterContent.addUIObject(diamondLabel);
        letterContent.addUIObject(claimBt);

        mainParts[SPECIALPART].addUIObject(aniGraphicUIObject);
        mainParts[SPECIALPART].addUIObject(letterContent);

        mainParts[SPECIALPART].matchUIGraphicPart();
    }

    /**
     * Prepares the chest layout for one item gift; the item is granted later in close, not here.
     */
    public void openNormalGiftMenu(GiftBox giftBoxRef,String itemId,int amount) {
        currentPart = NORMALPART;
        this.giftBoxRef = giftBoxRef;
        this.resultItemId = itemId;
        this.itemQuantity = amount;

        SimpleUIGraphic resultGraphic = (SimpleUIGraphic)resultItem.getUIGraphicPart();
        // Swaps the region so the icon shows the gifted item rather than the starting sprite.
        resultGraphic.getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemId));

        // Both parts are removed before one is added, so only the normal part is attached
        // whichever layout was shown last.
        removeUIObject(mainParts[NORMALPART]);
        removeUIObject(mainParts[SPECIALPART]);
        addUIObject(mainParts[NORMALPART]);
        open();
    }

    /**
     * Prepares the letter layout for a diamond reward; the reward is granted when the claim button
     * is pressed.
     */
    public void openSpecilGidtMenu(GiftBox giftBoxRef,String content,int reward,String type) {
        currentPart = SPECIALPART;
        this.giftBoxRef = giftBoxRef;
        this.resultItemId = content;
        this.itemQuantity = reward;

        // Restarts the open animation so the letter plays from the start on each opening.
        aniGraphicUIObject.setAnimation(0);

        // Any type other than these two, including an unknown one, falls through to the
        // announcement text; a null type throws a NullPointerException.
        if(type.equals("valentines-day")) {
            contentLabels[0].setText(game.getResourceBundleManager().getString("ui.vday.header"));
            contentLabels[1].setText(game.getResourceBundleManager().getString("ui.vday.body"));
            contentLabels[2].setText(game.getResourceBundleManager().getString("ui.vday.signature"));
        }else if(type.equals("compensation")) {
            contentLabels[0].setText(game.getResourceBundleManager().getString("ui.sorry.header"));
            contentLabels[1].setText(game.getResourceBundleManager().getString("ui.sorry.body"));
            contentLabels[2].setText(game.getResourceBundleManager().getString("ui.sorry.signature"));
        }else {
            contentLabels[0].setText(game.getResourceBundleManager().getString("ui.announce.header"));
            contentLabels[1].setText(game.getResourceBundleManager().getString("ui.announce.body"));
            contentLabels[2].setText(game.getResourceBundleManager().getString("ui.announce.signature"));
        }

        // A reward of 50 shows as "+50".
        diamondLabel.setText("+" + reward);

        // Hidden until update sees the open animation finish, so the letter never appears over the
        // running animation.
        letterContent.setIsVisible(false);
        removeUIObject(mainParts[NORMALPART]);
        removeUIObject(mainParts[SPECIALPART]);
        addUIObject(mainParts[SPECIALPART]);
        open();
    }

    @Override
    public void close() {
        super.close();

        // The null check stops a repeated close from granting the same gift twice.
        if(currentPart == NORMALPART && resultItemId != null) {
            coor.set(0,0);
            resultItem.toUIStageCoordinates(coor);

            // Splits on hyphens only to test the first segment; "decoration-05" gives
            // "decoration".
            String[] temp = resultItemId.split("-");
            // Stays "nil" for every non-decoration item and is passed that way to
            // collectNormalGift.
            String id = "nil";
            // Checked before the split test; its first segment is "premium", so it would otherwise
            // fall into the generic item branch.
            if(resultItemId.equals("premium-coin")) {
                // Premium coins only play a diamond animation sized by itemQuantity; no item
                // amount is added in this branch.
                game.getUIManager().getTopUIMenu().getTweenEffectTool().addDiamondAnimationUI(((int)coor.x),((int)coor.y),itemQuantity,0);
            }else if(temp[0].equals("decoration")) {
                // Each decoration gets a fresh unique id, which is stored in its holder and
                // reported to collectNormalGift.
                id = WorldObjectUtil.getUniqueId();
                game.getDataManager().getDynamicDataManager().getDecoratorStorageManager().getDecoratorHolder(resultItemId,game.getDataManager().getDynamicDataManager().getItemUniqueNo(resultItemId)).addDecorator(id);
                // Refreshes shop list 4 so the new decoration's count shows there.
                game.getUIManager().getShopMenu().updateShopItemHolder(resultItemId,4);
                game.getUIManager().getShopMenu().updateList(4);
                game.getUIManager().getTopUIMenu().getTweenEffectTool().addDecorationAnimationUI(resultItemId,((int)coor.x),((int)coor.y));
            }else {
                // Adds exactly one of the item, whatever itemQuantity is.
                game.getDataManager().getDynamicDataManager().addItemAmount(resultItemId,1,true);
                game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductAnimationUI(resultItemId,((int)coor.x),((int)coor.y),1,0);
            }

            game.getDataManager().getDynamicDataManager().getGiftCardDataManager().collectNormalGift(id);

            resultItemId = null;
            if(giftBoxRef != null) {
                giftBoxRef.remove();
                giftBoxRef = null;
            }
        }
    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pixelPointer, int button) {
        // In the normal layout every touch returns null, so the popup ignores input and ends only
        // through close.
        if(currentPart == SPECIALPART) {
            return super.detectTouch(screenX,screenY,pixelPointer,button);
        }else {
            return null;
        }
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        if(currentPart == NORMALPART) {
            SimpleUIGraphic glowGraphic = (SimpleUIGraphic)glow.getUIGraphicPart();
            // Turns the glow 100 per second of deltaTime; at 60 frames per second that is about
            // 1.67 per frame.
            glowGraphic.setRotation(glowGraphic.getRotation() + (100 * deltaTime));
        }else {
            // Once the animation has finished it is no longer advanced, and the letter is shown on
            // every later frame.
            if(aniGraphicUIObject.isAnimationFinished()) {
                letterContent.setIsVisible(true);
            }else {
                aniGraphicUIObject.updateAnimation(deltaTime);
            }
        }
    }


}
