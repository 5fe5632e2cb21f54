/*
 * Shows one double-sided newspaper page and the holder widget that presents a single market offer
 * on it. For each face, NewsPage keeps a list of background objects built here and an array of
 * content objects handed in by setFrontPageData and setBackPageData. The background objects are
 * the page sprite, plus a flipped copy and a middle strip on the back, and a "-N-" page number
 * label. Draw, update and touch lookup work only on the face that Page marks as current through
 * isFront. NewsHolder fills its labels and icons from a News record in setData, requests the
 * seller's photo through FBPhotoManager, and on click leaves the newspaper to visit the seller's
 * farm.
 */
package com.mitetro.game.UI.menu.subMenuPart;

import com.mitetro.game.tool.LabelManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchNDListener;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.menu.Newspaper;
import com.mitetro.game.data.News;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.gameManager.FBPhotoManager;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;

public class NewsPage extends Page
{

    /**
     * One clickable entry, built for either the iPad layout (365x278) or the phone layout
     * (480x320). handleClick does nothing until setData has stored a News, and getFBID reads that
     * stored News directly.
     */
    public static class NewsHolder extends ButtonHolder implements FBPhotoManager.FBPhotoHolder
    {

        /**
         * Returns without change when region or its getTexture() is null, so the placeholder icon set in
         * setData stays.
         */
        @Override
        public void callback(Sprite region)
        {
            if (region == null || region.getTexture() == null)
            {
                return;
            }
            ((SimpleUIGraphic) fbPhoto.getUIGraphicPart()).getGraphic().setRegion((TextureRegion) region);
        }

        @Override
        public String getFBID()
        {
            // Never null once setData has run, because setData turns a missing facebook_id into an
            // empty string.
            return news.seller.facebook_id;
        }

        /**
         * Index 0 is the seller name, 1 the item name, 2 the quantity and 3 the price; labels 2
         * and 3 get their positions only in setData.
         */
        private CLabel[] labels;
        private News news;


        private GraphicUIObject mark;
        private GraphicUIObject coin, item, fbPhoto;
        /**
         * Overlay covering the whole holder; shown after a click starts a farm visit and hidden
         * again by the next setData.
         */
        private GraphicUIObject dim;
        private CLabel levelLabel;


        public NewsHolder(final MedievalFarmGame game, final boolean isIPad)
        {
            super(game);

            if (isIPad)
                this.setSize(365, 278);
            else
                this.setSize(480, 320);

            if (isIPad)
            {
                this.setBackground(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(28).createSprite("holder_ipad")));
            }
            else
            {
                this.setBackground(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(28).createSprite("holder_iphone")));
            }


            mark = new GraphicUIObject(game);
            mark.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(28).createSprite("friend_help")));
            // Shrinks the icon to 60% of its natural size, truncating to int: a 100x50 sprite
            // becomes 60x30.
            mark.setSize((int)((float)mark.getWidth()*0.6f), (int)((float)mark.getHeight()*0.6f));
            if (isIPad)
            {
                mark.setPosition(60, 230);
            }
            else
            {
                mark.setPosition(80, 260);
            }

            coin = new GraphicUIObject(game);
            coin.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("coin")));
            coin.setSize(68, 68);
            if (isIPad)
            {
                coin.setPosition(250, 10);
            }
            else
            {
                coin.setPosition(350, 30);
            }

            // Kept local: the star is only a backdrop whose bounds levelLabel copies further down.
            GraphicUIObject star = new GraphicUIObject(game);
            star.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(28).createSprite("friend_level_star")));
            star.setSize(60, 60);
            if (isIPad)
            {
                star.setPosition(-15, 220);
            }
            else
            {
                star.setPosition(-10, 260);
            }

            item = new GraphicUIObject(game);
            item.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("product-01-01")));
            item.setSize(88, 88);
            if (isIPad)
            {
                item.setPosition(68, 10);
            }
            else
            {
                item.setPosition(100, 25);
            }

            fbPhoto = new GraphicUIObject(game);
            // Placeholder that stays until callback receives a usable seller photo.
            fbPhoto.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("friend_icon")));
            if (isIPad)
            {
                fbPhoto.setSize(70, 70);
                fbPhoto.setPosition(21, 185);
            }
            else
            {
                fbPhoto.setSize(80, 80);
                fbPhoto.setPosition(30, 210);
            }


            dim = new GraphicUIObject(game);
            dim.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(6).createSprite("dim")));
            // Sized from the holder, so it must come after the setSize calls at the top of the
            // constructor.
            dim.setSize(getWidth(), getHeight());

            labels = new CLabel[4];

            {
                int labelSize = 26;
                labels[0] = new CLabel(game, labelSize, LabelManager.defaultColor, true, true, true);
                labels[0].setTextBounding(true, false);
                // 1 = centre alignment
                labels[0].setLabelAlignment(1);
                if (isIPad)
                {
                    labels[0].setSize(210, 80);
                    labels[0].setPosition(120, 180);
                }
                else
                {
                    labels[0].setSize(300, 100);
                    labels[0].setPosition(120, 200);
                }
            }

            labels[1] = new CLabel(game, 30, LabelManager.defaultColor, false);
            labels[1].setTextBounding(true, true);
            labels[1].setLabelAlignment(1);
            if (isIPad)
            {
                labels[1].setSize(getWidth() - 20, 60);
                labels[1].setPosition(0, 110);
            }
            else
            {
                labels[1].setSize(getWidth() - 40, 40);
                labels[1].setPosition(20, 140);
            }

            {
                // Quantity label; its position depends on its text width, so it is placed in
                // setData rather than here.
                labels[2] = new CLabel(game, 32, LabelManager.defaultColor, true);
                // 16 = right alignment
                labels[2].setLabelAlignment(16);
            }

            {
                labels[3] = new CLabel(game, 32, LabelManager.defaultColor, true);
                labels[3].setLabelAlignment(16);
            }

            {
                int labelSize = 26;
                levelLabel = new CLabel(game, labelSize, LabelManager.defaultColor, true);
                levelLabel.setTextBounding(true, true);
                // Same bounds as the star, with centred text, so the level number sits on the
                // star.
                levelLabel.setSize(star.getWidth(), star.getHeight());
                levelLabel.setLabelAlignment(1);
                levelLabel.setPosition(star.getX(), star.getY());
            }

            this.addUIObject(coin);
            this.addUIObject(fbPhoto);
            this.addUIObject(star);
            this.addUIObject(mark);
            this.addUIObject(item);
            for (int i = 0; i < labels.length; ++i)
                this.addUIObject(labels[i]);
            this.addUIObject(levelLabel);
            // Added last, after every other child.
            this.addUIObject(dim);


            this.setTouchListener(new ButtonTouchNDListener()
            {
                @Override
                public void handleClick()
                {
                    // Clicks that arrive before the first setData are ignored.
                    if (news == null)
                    {
                        return;
                    }

                    // Outside the GAME_LOOP state the click has no effect.
                    if (game.getGameFSM().getCurrentState() == GameState.GAME_LOOP)
                    {
                        game.getUIManager().getNewspaper().close();
                        game.getGameManager().starVisitOtherFarm(news.seller_user_id);
                        // Dims this entry after the visit starts; it stays dimmed until setData
                        // refills it.
                        dim.setIsVisible(true);
                    }
                }
            });
        }

        /**
         * Refills the entry so it can be reused for another offer. It sets icons and labels first,
         * then compares the previous and new seller ids to request and release photos, then sets
         * the mark and dim visibility.
         */
        public void setData(final News _news)
        {

            SimpleUIGraphic uiGraphic = (SimpleUIGraphic) item.getUIGraphicPart();
            // Both the item art and the name key uiObject.<item_id>.name are derived from item_id.
            uiGraphic.getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(_news.item_id));

            uiGraphic = (SimpleUIGraphic) fbPhoto.getUIGraphicPart();
            // Resets the photo to the placeholder, so the previous seller's picture is not left
            // showing for a seller without an id or before a new photo arrives.
            uiGraphic.getGraphic().setRegion(game.getGraphicManager().getUITextureAtlas(5).findRegion("friend_icon"));

            labels[0].setText(_news.seller.name);
            labels[1].setText(game.getResourceBundleManager().getString("uiObject." + _news.item_id + ".name"));
            labels[2].setText(Integer.toString(_news.quantity));
            labels[3].setText(Integer.toString(_news.price));

            // Right-aligns quantity and price against the left edges of the item and coin icons.
            // On phone the item is at x 100, so a 40-wide quantity label lands at x 60. This runs
            // after setText and uses each label's width at that point.
            labels[2].setPosition(item.getX() - labels[2].getWidth(), 35);
            labels[3].setPosition(coin.getX() - labels[3].getWidth(), 35);

            levelLabel.setText(Integer.toString(_news.seller.user_level));

            String oldNewsFBID = null;
            // Writes into the passed News itself, so that object keeps the empty id afterwards.
            if (_news.seller.facebook_id == null)
            {
                _news.seller.facebook_id = "";
            }
            // The previous id is captured before news is replaced; an empty or missing old id
            // means there is nothing to release.
            if (news != null && news.seller.facebook_id != null && !news.seller.facebook_id.equals(""))
            {
                oldNewsFBID = news.seller.facebook_id;
            }


            news = _news;
            if (news.seller.facebook_id != null && !news.seller.facebook_id.equals(""))
            {
                // Passes this holder as the FBPhotoHolder for the new seller, whose id it reports
                // through getFBID.
                game.getGameManager().getFBPhotoManager().getFBPhoto(this);
            }

            // The old id is released only after the request for the new one has been made.
            if (oldNewsFBID != null)
            {
                game.getGameManager().getFBPhotoManager().removeFBPhoto(oldNewsFBID);
            }


            // The help mark shows only when marked_help_counter is positive.
            if (_news.seller.marked_help_counter <= 0)
            {
                mark.setIsVisible(false);

            }
            else
            {
                mark.setIsVisible(true);
            }
            // A reused entry always starts undimmed.
            dim.setIsVisible(false);

        }
    }

    /**
     * Page numbers last passed in; the visible "-N-" labels are set at the same time.
     */
    private int backPageNo;
    private int frontPageNo;

    /**
     * Background objects for each face, drawn in insertion order before the content. setupGraphic
     * adds the page sprites before the constructor adds the page number label, so the label is
     * drawn over them.
     */
    private Array<UIObject> frontBGObjs = new Array<UIObject>(4);
    private Array<UIObject> backBGObjs = new Array<UIObject>(4);

    /**
     * Content arrays from setFrontPageData and setBackPageData. They stay null until set, and
     * draw, update, matchUIGraphicPart and touch lookup iterate them directly, so both setters
     * must run first. Null entries are allowed and skipped.
     */
    private UIObject[] frontObjs = null;
    private UIObject[] backObjs = null;
    private CLabel frontTitleWrap;
    private CLabel backTitleWrap;

    public NewsPage(final MedievalFarmGame game, final float pageWidth, final float pageHeight)
    {
        super(game, pageWidth, pageHeight);

        // Runs before the title labels exist, so the backgrounds come first in both lists.
        this.setupGraphic();


        frontTitleWrap = new CLabel(game, 24, LabelManager.defaultColor, false);
        frontTitleWrap.setPosition(UIUtil.getCentralX(72.0f, Newspaper.PAGEWIDTH), Newspaper.PAGEHEIGHT - 100);
        frontBGObjs.add(frontTitleWrap);

        backTitleWrap = new CLabel(game, 24, LabelManager.defaultColor, false);
        backTitleWrap.setPosition(UIUtil.getCentralX(72.0f, Newspaper.PAGEWIDTH), Newspaper.PAGEHEIGHT - 100);
        backBGObjs.add(backTitleWrap);

    }

    /**
     * super.draw only checks that begin has been called. Backgrounds get the real delta, while
     * content objects are drawn with a fixed 1 and only when visible.
     */
    @Override
    public void draw(Batch batch, float delta)
    {

        super.draw(batch, delta);
        if (this.isFront)
        {
            for (UIObject obj : frontBGObjs)
            {
                obj.draw(batch, delta);
            }

            for (UIObject obj : frontObjs)
            {
                if (obj != null && obj.isVisible())
                {
                    obj.draw(batch, 1);
                }
            }
        }
        else
        {
            for (UIObject obj : backBGObjs)
            {
                obj.draw(batch, delta);
            }

            for (UIObject obj : backObjs)
            {
                if (obj != null && obj.isVisible())
                {
                    obj.draw(batch, 1);
                }
            }
        }
    }

    @Override
    protected TouchAble getBackFaceTouchAble(final int x, final int y)
    {
        TouchAble touchAble = null;
        // Coordinates arrive already relative to the face. The first content object in array order
        // that reports a hit wins, so where objects overlap, the one drawn earlier (underneath)
        // takes the touch. Returns null when nothing is hit.
        for (UIObject obj : backObjs)
        {
            if (obj == null) continue;
            touchAble = obj.detectTouch(x, y, 0, 0);
            if (touchAble != null)
            {
                return touchAble;
            }
        }

        return touchAble;
    }

    /**
     * Same search as the back face, over frontObjs.
     */
    @Override
    protected TouchAble getFrontFaceTouchAble(final int x, final int y)
    {

        TouchAble touchAble = null;
        for (UIObject obj : frontObjs)
        {
            if (obj == null) continue;
            touchAble = obj.detectTouch(x, y, 0, 0);
            if (touchAble != null)
            {
                return touchAble;
            }
        }

        return touchAble;
    }

    /**
     * Unlike draw and update, this covers both faces at once: content objects only when visible,
     * backgrounds always.
     */
    @Override
    public void matchUIGraphicPart()
    {
        for (UIObject obj : frontObjs)
        {
            if (obj != null && obj.isVisible())
            {
                obj.matchUIGraphicPart();
            }
        }

        for (UIObject obj : backObjs)
        {
            if (obj != null && obj.isVisible())
            {
                obj.matchUIGraphicPart();
            }
        }

        for (UIObject obj : backBGObjs)
        {
            obj.matchUIGraphicPart();
        }

        for (UIObject obj : frontBGObjs)
        {
            obj.matchUIGraphicPart();
        }
    }

    public void setBackPageData(final int pageNo, final UIObject[] objs)
    {
        this.backPageNo = pageNo;
        this.backObjs = objs;

        // Page 3, for example, is titled -3-.
        backTitleWrap.setText("-" + pageNo + "-");
    }

    public void setFrontPageData(final int pageNo, final UIObject[] objs)
    {
        this.frontPageNo = pageNo;
        this.frontObjs = objs;

        frontTitleWrap.setText("-" + pageNo + "-");
    }

    /**
     * Builds each face's background from the same atlas sprite, using the iPad art when
     * GameSetting.screenType is 0. The back copy is mirrored horizontally, and only the back gets
     * the paper-middle strip.
     */
    protected void setupGraphic()
    {
        String bgGraphicName;
        boolean isIPad = (GameSetting.screenType == 0) ? true : false;

        if (isIPad)
        {
            bgGraphicName = "ipad_rightpage";
        }
        else
        {
            bgGraphicName = "phone_rightpage";
        }


        TextureAtlas textureAtlas = game.getGraphicManager().getUITextureAtlas(49);
        Sprite region = textureAtlas.createSprite(bgGraphicName);
        region.setSize(pageWidth, pageHeight);
        GraphicUIObject bgGraphic = new GraphicUIObject(game);
        bgGraphic.setGraphic(new SimpleUIGraphic(region));
        frontBGObjs.add(bgGraphic);

        Sprite backRegion = textureAtlas.createSprite(bgGraphicName);
        backRegion.setSize(pageWidth, pageHeight);
        backRegion.setFlip(true, false);
        bgGraphic = new GraphicUIObject(game);
        bgGraphic.setGraphic(new SimpleUIGraphic(backRegion));
        backBGObjs.add(bgGraphic);

        {
            bgGraphic = new GraphicUIObject(game);
            bgGraphic.setGraphic(new SimpleUIGraphic(textureAtlas.createSprite("paper-middle")));
            // The x offset uses the strip's width before the setSize below, so it is right-aligned
            // by its atlas width and then resized to 67 wide and 18 short of the page height.
            bgGraphic.setPosition(Newspaper.PAGEWIDTH - bgGraphic.getWidth(), 0);
            bgGraphic.setSize(67, Newspaper.PAGEHEIGHT - 18);
            backBGObjs.add(bgGraphic);
        }
    }

    /**
     * Lets Page advance any automatic turn first, then updates only the visible content of the
     * face that is current after that step.
     */
    @Override
    public void update(float delta)
    {

        super.update(delta);

        if (this.isFront)
        {
            for (UIObject obj : frontObjs)
            {
                if (obj != null && obj.isVisible())
                {
                    obj.update(delta);
                }
            }
        }
        else
        {
            for (UIObject obj : backObjs)
            {
                if (obj != null && obj.isVisible())
                {
                    obj.update(delta);
                }
            }
        }
    }
}
