/*
 * Shows an NPC's request as an animated popup: openWithData picks one of three talking NPC spines,
 * fills the speech cloud from that NPC's request data and restarts the entrance animation, which
 * update then advances each frame until it ends. The entrance has two steps: it first slides the
 * NPC portrait up, then reveals the holder with the cloud and buttons and grows it from half to
 * full scale. currentNPCNo, set by openWithData, is the shared state the yes and no buttons read
 * when they finish or delete the request through the game's request manager. Touches are tested
 * only inside the menu's 850 by 700 bounds.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.DynamicHolder;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.data.NPCRequestData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;

public class RequestMenu extends Menu{

    private PopupHolder popupHolder;

    private UISpineGraphic[] npcTalkSpines;
    private GraphicUIObject npcPhoto;
    private RequestCloud requestCloud;

    /**
     * Horizontal position of the popup holder for each NPC, indexed by the same id as
     * npcTalkSpines; openWithData applies it, so ids above 2 overflow this array.
     */
    private final int[] npcGPox = { 226, 185, 226 };

    /**
     * NPC id of the request on show; the reject and confirm handlers read it when clicked, so
     * openWithData must set it first.
     */
    private int currentNPCNo;

    /**
     * Entrance state: appearStep 0 resets the timer, 1 slides the portrait, 2 scales the popup;
     * isAppeared stops update from calling updatePopupOpen once step 2 has run its full duration.
     */
    private float elapsedTime;
    private float appearDuration;
    private boolean isAppeared = false;
    private int appearStep = 0;

    public RequestMenu(MedievalFarmGame game) {
        super(game);

        setSize(850,700);

        // Each path loads skeleton data that has a "talk" animation; the array index is the NPC id
        // used by openWithData and getNPCTalkSpine.
        String[] resPt = { "character/npc_talk_01", "character/npc_talk_02", "character/npc_talk_03" };
        npcTalkSpines = new UISpineGraphic[3];
        for (int i = 0; i < 3; ++i) {
            SkeletonData ske = game.getGraphicManager().getSkeletonData(resPt[i]);
            Skeleton state = new Skeleton(ske);
            state.setFlipX(false);
            Animation talk = ske.findAnimation("talk");

            Animation[] talks = {talk};
            npcTalkSpines[i] = new UISpineGraphic(state, talks, game.getGraphicManager().getSkeletonRenderer());
        }

        npcPhoto = new GraphicUIObject(game);
        // Starts on NPC 0 so the portrait has a graphic before any openWithData call replaces it.
        npcPhoto.setGraphic(npcTalkSpines[0]);

        // Lets the inner button listeners ask the menu itself whether it is visible.
        final RequestMenu self = this;

        requestCloud = new RequestCloud(game);
        requestCloud.setPosition(0, 360);

        // The three buttons are stacked upward from y 20, each placed 10 above the top edge of the
        // one below: cancel, then reject, then confirm.
        CTextButton cancel = CTextButton.createButton(game, 0, 600);
        cancel.setText(game.getResourceBundleManager().getString("npcRequest.wait"));
        cancel.setPosition(0, 20);
        cancel.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // Only closes; the request and the NPC are left as they are.
                close();
            }
        });

        CTextButton reject = CTextButton.createButton(game, 0, 600);
        reject.setText(game.getResourceBundleManager().getString("npcRequest.no"));
        reject.setPosition(cancel.getX(), cancel.getY() + cancel.getHeight() + 10);
        reject.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // Clicks that arrive while the menu is hidden do nothing.
                if (!self.isVisible()) {
                    return;
                }

                // delete the request and close
                game.getGameManager().getRequestManager().deleteRequest(currentNPCNo);
                // The NPC is sent away only after its request has been deleted.
                game.getGameManager().getNPCManager().callNPCLeave(currentNPCNo);
                close();
            }
        });

        CTextButton confirm = CTextButton.createButton(game, 0, 600);
        confirm.setText(game.getResourceBundleManager().getString("npcRequest.yes"));
        confirm.setPosition(reject.getX(), reject.getY() + reject.getHeight() + 10);
        confirm.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                if (!self.isVisible()) {
                    return;
                }

                // set the request to be finished and close
                close();

                // Closing first means the menu is already hidden, whatever tryToFinishRequest then
                // does.
                game.getGameManager().getRequestManager().tryToFinishRequest(currentNPCNo);
            }
        });

        popupHolder = new PopupHolder(game);

        popupHolder.addUIObject(requestCloud);
        popupHolder.addUIObject(confirm);
        popupHolder.addUIObject(reject);
        popupHolder.addUIObject(cancel);
        popupHolder.setSize(550, 480);
        // The origin is (0, 0) because the height is multiplied by zero; the scale set in
        // updatePopupOpen is taken about this point.
        popupHolder.setOrigin(0, popupHolder.getHeight() * 0);
        addUIObject(popupHolder);
        addUIObject(npcPhoto);

        // Centres the menu horizontally in the virtual UI viewport and places it at y 0.
        setReferScreenXY(UIUtil.getCentralX((int)getWidth(), game.getMainScreen().getVirtualUIVPWidth()), 0);
    }

    /**
     * Advances the two-step entrance by delta seconds and must run once per frame until isAppeared
     * is set. Step 1 eases the portrait from y -350 up to 0 over 0.3 s; step 2 shows the holder
     * and eases its scale from 0.5 to 1.0 over another 0.3 s. matchUIGraphicPart runs on every
     * call so the portrait graphic is matched to its new y.
     */
    private void updatePopupOpen(float delta) {
        // Step 0 only resets the timer; the slide itself starts on the next call.
        if (appearStep == 0) {
            elapsedTime = 0.0f;
            appearDuration = 0.3f;
            appearStep = 1;
        }
        else if (appearStep == 1) {
            elapsedTime += delta;

            // Start -350 plus a change of 350: at 0.15 s the portrait is at -87.5, and at 0.3 s or
            // later it reaches 0.
            float y = adjustValue(elapsedTime, -350, 700 / 2 , appearDuration);
            npcPhoto.setY(y);

            if (elapsedTime >= appearDuration) {
                elapsedTime = 0.f;
                appearDuration = 0.3f;
                appearStep = 2;

                // The holder becomes visible at half scale, which is exactly where the step 2 ease
                // starts.
                popupHolder.setScale(0.5f, 0.5f);
                popupHolder.setIsVisible(true);
            }
        }
        else if (appearStep == 2) {
            elapsedTime += delta;

            // Scale goes from 0.5 to 1.0; at 0.15 s it is 0.875.
            float scale = adjustValue(elapsedTime, 0.5f, 0.5f, appearDuration);
            popupHolder.setScale(scale, scale);

            // elapsedTime is not reset here; update stops calling this method once isAppeared is
            // true.
            if (elapsedTime >= appearDuration)
                isAppeared = true;
        }

        npcPhoto.matchUIGraphicPart();
    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
        if (isLockEdit)
            return null;

        coor.set(screenX, screenY);
        parentToLocalCoordinates(coor);

        TouchAble touchedObject = null;

        float x = coor.x;
        if (x >= 0 && x <= getWidth()) {
            float y = coor.y;
            if (y >= 0 && y <= getHeight()) {
                touchedObject = tableInterface.detectTouch((int)coor.x, (int)coor.y, pointer, button);
            }
        }

        return touchedObject;
    }

    /**
     * id is the NPC index 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
     */
    public UISpineGraphic getNPCTalkSpine(int id) {
        return npcTalkSpines[id];
    }

    /**
     * Shows the popup for NPC id's request. If that NPC's request entry is null, the method
     * returns before anything changes and open is not called. id must be 0 to 2, since it also
     * indexes npcTalkSpines and npcGPox.
     */
    public void openWithData(int id) {
        NPCRequestData metaData = game.getDataManager().getDynamicDataManager().getNpcRequestDatas()[id];
        if (metaData == null)
            return;

        String hello = game.getResourceBundleManager().getString("npcRequest.helloA");

        npcPhoto.setGraphic(npcTalkSpines[id]);

        popupHolder.setX(npcGPox[id]);

        currentNPCNo = id;
        requestCloud.setData(hello, metaData);

        // Resetting these restarts the entrance on the next update, even if an earlier entrance
        // did not finish.
        isAppeared = false;
        appearStep = 0;

        /** init appear **/
        npcPhoto.setY(-350);
        // The portrait goes to the slide's start and the holder is hidden until step 1 ends, so
        // the first frame after open shows the start of the entrance.
        popupHolder.setIsVisible(false);

        // Graphics are matched to the new positions before the menu opens.
        matchUIGraphicPart();

        open();
    }

    @Override public void update(float delta) {
        super.update(delta);

        // Once isAppeared is true, the entrance code no longer runs until openWithData resets it.
        if (!isAppeared)
            updatePopupOpen(delta);
    }

    /**
     * Quadratic ease-out: returns start + deltaValue * (2t - t*t) with t = elapsedTime / duration.
     * Movement is fastest at first and slows to zero at the end. duration must be above zero.
     */
    private float adjustValue(float elapsedTime, float start, float deltaValue, float duration) {
        float t;

        // Clamping keeps t at most 1, so a long frame cannot move the value past start +
        // deltaValue.
        if (elapsedTime >= duration)
            t = duration;
        else
            t = elapsedTime;

        t /= duration;

        // At t = 0.5 this is start + 0.75 * deltaValue; at t = 1 it is start + deltaValue.
        return (-deltaValue * t * ( t - 2) + start);
    }

    /**
     * Holder for the cloud and the three buttons; transform is enabled on it, and this is the
     * object whose scale the entrance changes.
     */
    private static class PopupHolder extends DynamicHolder {

        public PopupHolder(MedievalFarmGame game) {
            super(game);

            enableTransform(true);
        }

    }

    /**
     * Speech cloud showing the greeting, the requested item and quantity, the coin price, and how
     * many of that item the player owns. The constructor lays out the fixed parts; setData fills
     * in the values and places the labels whose position depends on text width.
     */
    private static class RequestCloud extends StaticHolder {
        private CLabel[] messageLabels;
        private CLabel[] valueLabels;
        /**
         * items[0] is the requested item beside its quantity; items[1] is a 60% copy beside the
         * owned amount.
         */
        private GraphicUIObject[] items;

        public RequestCloud(MedievalFarmGame game) {
            super(game);

            GraphicUIObject speechBubble = new GraphicUIObject(game);
            speechBubble.setGraphic(new NinePatchGraphic(new CNinePatch(
                    game.getGraphicManager().getUITextureAtlas(5).findRegion("ui-speech-bubble"), 32, 30, 27, 31
            )));
            speechBubble.setSize(600, 300);

            GraphicUIObject tip = new GraphicUIObject(game);
            tip.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("ui-speech-a")));
            tip.setPosition(30, 0);

            // The bubble sits on the tip sprite and overlaps its top by 20.
            speechBubble.setPosition(0, tip.getHeight() - 20);

            messageLabels = new CLabel[2];
            messageLabels[0] = new CLabel(game, 32, LabelManager.defaultColor, false);
            messageLabels[1] = new CLabel(game, 32, LabelManager.defaultColor, false);

            valueLabels = new CLabel[3];
            valueLabels[0] = new CLabel(game, 36, Color.WHITE, true);     // quantity of the item
            valueLabels[1] = new CLabel(game, 36, Color.WHITE, true);     // price given
            valueLabels[2] = new CLabel(game, 32, LabelManager.defaultColor, false);     // amount of the item owned

            // The owned amount gets a fixed 60 by 60 box; setData right-aligns it to items[1]
            // using this width.
            valueLabels[2].setLabelAlignment(16);
            valueLabels[2].setSize(60, 60);
            messageLabels[0].setLabelAlignment(1);
            messageLabels[0].setTextBounding(true, true);
            messageLabels[0].setSize(520, 50);
            messageLabels[0].setPosition(40, 280);
            messageLabels[1].setLabelAlignment(16);
            messageLabels[1].setSize(200, 60);
            messageLabels[1].setTextBounding(true, true);
            // This text is fixed; only messageLabels[0] changes in setData.
            messageLabels[1].setText(game.getResourceBundleManager().getString("normalPhase.youHave"));
            messageLabels[1].setPosition(30, 85);

            items = new GraphicUIObject[2];
            for (int i = 0; i < 2; ++i) {
                items[i] = new GraphicUIObject(game);
                items[i].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("product-01-01")));        // temporary draw
            }
            // items[1] shrinks to 60% of its width and height, truncated to whole pixels.
            items[1].setSize((int)(items[1].getWidth() * 0.6f), (int)(items[1].getHeight() * 0.6f));

            GraphicUIObject arrow = new GraphicUIObject(game);
            arrow.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("ui-npc-arrow")));
            arrow.setPosition(250, 160);

            GraphicUIObject coin = new GraphicUIObject(game);
            coin.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("coin_icon")));
            // The coin sits 10 to the right of the arrow at the same height, then is enlarged by
            // 1.2.
            coin.setPosition(arrow.getX() + arrow.getWidth() + 10, arrow.getY());
            coin.setSize((int)(coin.getWidth() * 1.2f), (int)(coin.getHeight() * 1.2f));

            // Only y is set here for valueLabels[0] and [2]; their x depends on item positions and
            // text width and is set in setData.
            valueLabels[0].setY(coin.getY() + 10);
            valueLabels[1].setPosition(coin.getX() + coin.getWidth() + 20, coin.getY() + 10);
            valueLabels[2].setY(85);

            addUIObject(speechBubble);
            addUIObject(tip);
            addUIObject(coin);
            addUIObject(arrow);

            for (int i = 0; i < 2; ++i)
                addUIObject(items[i]);

            for (int i = 0; i < 2; ++i)
                addUIObject(messageLabels[i]);

            for (int i = 0; i < 3; ++i)
                addUIObject(valueLabels[i]);
        }

        /**
         * Fills the cloud from one request. The price is truncated to an int for display, and the
         * owned amount is read from the dynamic data on every call. Both item sprites switch to
         * the requested item's texture region.
         */
        public void setData(String hello, NPCRequestData metaData) {
            messageLabels[0].setText(hello);

            valueLabels[0].setText(Integer.toString(metaData.quantity));
            // Sizing to the text makes getWidth the text width, which the right-alignment below
            // needs.
            valueLabels[0].setSizeToTextBounding();

            valueLabels[1].setText(Integer.toString((int)metaData.price));
            valueLabels[1].setSizeToTextBounding();

            int amount = game.getDataManager().getDynamicDataManager().getItemAmount(metaData.item_id);
            valueLabels[2].setText(Integer.toString(amount));

            /** setting values for items **/
            for (int i = 0; i < 2; ++i) {
                ((SimpleUIGraphic)items[i].getUIGraphicPart()).getGraphic().setRegion(
                        game.getGraphicManager().getItemGraphic_TR(metaData.item_id));
            }

            items[0].setPosition(110, 110);
            // The quantity label's right edge meets the item's left edge: a 40-wide label gets x
            // 70.
            valueLabels[0].setX(items[0].getX() - valueLabels[0].getWidth());

            items[1].setPosition(300, 60);
            // valueLabels[2] keeps its fixed width of 60, so its x is always 240.
            valueLabels[2].setX(items[1].getX() - valueLabels[2].getWidth());
        }
    }
}
