/*
 * Builds and runs a gift-card menu shown as a two-sided book with a letter holder beside it. The
 * constructor picks a pad or phone layout from GameSetting.screenType. That layout sets the
 * page-side count, gifts per page, slot positions and the shared static page size, and the
 * constructor then creates the Book and its GiftPage leaves. initialSetting later fills a grid of
 * page contents (a cover, gift-package pages and a closing logo) and hands two rows to each leaf.
 * open resets the book and refreshes the gift-card count. Touches go to the book first, and to the
 * letter holder only while the left page number is 0.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.UIHolder;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.ComplicatedGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.menu.subMenuPart.Book;
import com.mitetro.game.UI.menu.subMenuPart.GiftPage;
import com.mitetro.game.UI.menu.subMenuPart.LetterHolder;
import com.mitetro.game.data.MysteryPackageData;
import com.mitetro.game.data.dataManager.GiftCardDataManager;
import com.mitetro.game.data.dataManager.StaticDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.TutorialAction;

public class GiftMenu extends Menu {
    /**
     * Page size is shared by every GiftMenu and by any code reading these static fields. setForPad
     * overwrites the height, and setForPhone overwrites both values, so the values seen depend on
     * the last menu constructed.
     */
    public static int PAGEHEIGHT = 855;
    public static int PAGEWIDTH = 825;

    private LetterHolder letterHolder;
    private CLabel giftCardNumLabel;
    private GraphicUIObject giftCard;
    /**
     * Holds the x, y of a gift holder within a page, indexed by slot number; the layout method
     * sets it, and it needs at least giftPerPage entries.
     */
    private int[][] giftPos;
    /**
     * These defaults are replaced by setForPad or setForPhone in the constructor.
     */
    private int pageNum = 2, giftPerPage = 2;
    private TutorialAction closeListener = null;
    /**
     * Evaluated at construction: screenType 0 selects the pad layout, and any other value selects
     * the phone layout.
     */
    private boolean isTapVersion = GameSetting.screenType == 0;
    private GiftPage[] giftPages;
    private Book book;
    /**
     * One row per page side and one column per slot: row 0 is the cover, the last row holds the
     * closing logo in column 0, and the rows in between hold gift holders.
     */
    private UIObject[][] giftHolders;

    public GiftMenu(MedievalFarmGame game) {
        super(game);
        // The layout must be set before anything below, since the Book size, leaf count and holder
        // grid all read the values it writes.
        if (isTapVersion) {
            setForPad();
        } else {
            setForPhone();
        }

        giftHolders = new UIObject[pageNum][giftPerPage];
        book = new Book(game, this, PAGEWIDTH * 2, PAGEHEIGHT);
        // Each GiftPage carries a front and a back side, so there are pageNum / 2 leaves. They are
        // added to the book's right stack from the last leaf to the first, filling giftPages
        // backwards; on pad, pageNum 4 gives two leaves, added as giftPages[1] then giftPages[0].
        giftPages = new GiftPage[pageNum / 2];
        int idx = giftPages.length - 1;
        for (int i = pageNum; i >= 2; i -= 2) {
            GiftPage page = new GiftPage(game, this, isTapVersion, PAGEWIDTH, PAGEHEIGHT);
            book.addPageToRightStack(page);
            giftPages[idx] = page;
            idx--;
        }

        book.setScale(getScaleX(), getScaleY());

        letterHolder = new LetterHolder(game);
        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        // The book is scaled again with the fit scale once the menu has been fitted to the UI
        // viewport.
        book.setScale(fitScaleX, fitScaleY);
    }

    /**
     * Fills giftHolders, and must run before the leaves receive their rows, which is why
     * initialSetting calls it first.
     */
    private void createUIObjects() {
        StaticDataManager staticDataManager = game.getDataManager().getStaticDataManager();
        GiftCardDataManager giftCardDataManager = game.getDataManager().getDynamicDataManager().getGiftCardDataManager();
        // idx is one running package index across all gift pages, so both layouts reach the same
        // packages. Pad uses sides 1 and 2 with two slots each, phone uses sides 1 to 4 with one
        // slot each, giving packages 0 to 3 either way.
        int idx = 0;
        for (int i = 1; i < pageNum - 1; i++) {
            for (int j = 0; j < giftPerPage; j++) {
                String mysteryId = giftCardDataManager.getMysteryPackageId(idx);
                MysteryPackageData data = staticDataManager.getMysteryPackageData(mysteryId);
                giftHolders[i][j] = new GiftPage.GiftHolder(game, isTapVersion, idx, data.giftcard,
                        giftCardDataManager.getPackageItemAId(idx), giftCardDataManager.getPackageItemBId(idx),
                        staticDataManager.getMysteryPackageDiaNum(mysteryId));
                giftHolders[i][j].setPosition(giftPos[j][0], giftPos[j][1]);
                idx++;
            }
        }

        // The cover groups the logo graphic, a description, the gift-card count label and a
        // gift-card icon in one static holder.
        UIHolder holder = new StaticHolder(game);
        CLabel descriptionLabel = new CLabel(game, 48, LabelManager.defaultColor, false);
        descriptionLabel.setSize(PAGEWIDTH - 100, 60);
        descriptionLabel.setTextBounding(true, true);
        descriptionLabel.setLabelAlignment(1);
        descriptionLabel.setText(game.getResourceBundleManager().getString("ui.giftcardMenu.count"));

        giftCardNumLabel = new CLabel(game, 36, Color.WHITE, true);
        giftCardNumLabel.setSize(120, 60);
        giftCard = new GraphicUIObject(game);
        giftCard.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("giftcard")));
        // The icon is shown at 70% of its sprite size.
        giftCard.setSize((int) (giftCard.getWidth() * 0.7f), (int) (giftCard.getHeight() * 0.7f));

        GraphicUIObject logo = new GraphicUIObject(game);
        SimpleUIGraphic pageOne = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("Pageone_logo"));
        SimpleUIGraphic middlePattern = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("middlepattern"));
        ComplicatedGraphic pageOneGraphic;
        // Pad and phone differ only in sizes and y offsets; in both, the number label is centred
        // on the page and the icon sits directly to its right at the same height.
        if (isTapVersion) {
            ComplicatedGraphic base = createCoverBase();
            pageOne.setSize(580, 450);
            pageOneGraphic = new ComplicatedGraphic(
                    new UIGraphicPart[]{
                            base, pageOne, middlePattern
                    },
                    new int[][]{
                            {58, 55},
                            {UIUtil.getCentralX(pageOne.getWidth(), PAGEWIDTH), 400},
                            {UIUtil.getCentralX(middlePattern.getWidth(), PAGEWIDTH), 310},
                    }
            );

            descriptionLabel.setPosition(
                    UIUtil.getCentralX(descriptionLabel.getWidth(), PAGEWIDTH), 250
            );

            giftCardNumLabel.setPosition(
                    UIUtil.getCentralX(giftCardNumLabel.getWidth(), PAGEWIDTH), 170
            );

            giftCard.setPosition(
                    giftCardNumLabel.getX() + giftCardNumLabel.getWidth(), giftCardNumLabel.getY()
            );
        } else {
            ComplicatedGraphic base = createCoverBase();
            pageOne.setSize(361, 280);
            middlePattern.setSize(390, 65);
            pageOneGraphic = new ComplicatedGraphic(
                    new UIGraphicPart[]{
                            base, pageOne, middlePattern
                    },
                    new int[][]{
                            {30, 30},
                            {UIUtil.getCentralX(pageOne.getWidth(), PAGEWIDTH), 280},
                            {UIUtil.getCentralX(middlePattern.getWidth(), PAGEWIDTH), 210},
                    }
            );

            descriptionLabel.setPosition(
                    UIUtil.getCentralX(descriptionLabel.getWidth(), PAGEWIDTH), 150
            );

            giftCardNumLabel.setPosition(
                    UIUtil.getCentralX(giftCardNumLabel.getWidth(), PAGEWIDTH), 80
            );

            giftCard.setPosition(
                    giftCardNumLabel.getX() + giftCardNumLabel.getWidth(), giftCardNumLabel.getY()
            );
        }

        logo.setGraphic(pageOneGraphic);
        holder.addUIObject(logo);
        holder.addUIObject(descriptionLabel);
        holder.addUIObject(giftCard);
        holder.addUIObject(giftCardNumLabel);
        giftHolders[0][0] = holder;

        GraphicUIObject lastPageLogo = new GraphicUIObject(game);
        lastPageLogo.setGraphic(
                new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("farmvillage_logo"))
        );
        if (isTapVersion) {
            lastPageLogo.setSize(435, 466);
        } else {
            lastPageLogo.setSize(278, 298);
        }

        lastPageLogo.setPosition(
                UIUtil.getCentralX(lastPageLogo.getWidth(), PAGEWIDTH),
                UIUtil.getCentralY(lastPageLogo.getHeight(), PAGEHEIGHT)
        );
        // Only column 0 of the first and last rows is filled, so with two slots per page
        // giftHolders[0][1] and giftHolders[pageNum - 1][1] stay null.
        giftHolders[pageNum - 1][0] = lastPageLogo;
    }

    /**
     * Assembles a frame from eight shell sprites, shrunk to 70% on phone and positioned relative
     * to the bottom-left corner at the origin; the order of pos must match tBoxes index for index.
     */
    private ComplicatedGraphic createCoverBase() {
        SimpleUIGraphic[] tBoxes = new SimpleUIGraphic[]{
                new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("shell_l")),
                new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("shell_tl")),
                new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("shell_t")),
                new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("shell_tr")),
                new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("shell_r")),
                new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("shell_br")),
                new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("shell_b")),
                new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("shell_bl"))
        };

        if (!isTapVersion) {
            for (SimpleUIGraphic box : tBoxes) {
                box.setSize((int) (box.getWidth() * 0.7f), (int) (box.getHeight() * 0.7f));
            }
        }

        // Each piece is placed from its neighbours' sizes: the left edge sits on the bottom-left
        // corner and the top-left corner sits on the left edge. The top edge is raised by the
        // top-left height minus the top height so their top edges line up, and the right edge is
        // shifted by the top-right width minus the right width so their right edges line up.
        int[][] pos = new int[][] {
                {0, tBoxes[7].getHeight()},                                                             // left
                {0, tBoxes[7].getHeight() + tBoxes[0].getHeight()},                                     // top-left
                {tBoxes[1].getWidth(), tBoxes[7].getHeight() + tBoxes[0].getHeight() + (tBoxes[1].getHeight() - tBoxes[2].getHeight())},          // top
                {tBoxes[1].getWidth() + tBoxes[2].getWidth(), tBoxes[7].getHeight() + tBoxes[0].getHeight()},                                    // top-right
                {tBoxes[7].getWidth() + tBoxes[6].getWidth() + (tBoxes[3].getWidth() - tBoxes[4].getWidth()), tBoxes[5].getHeight()},     // right
                {tBoxes[7].getWidth() + tBoxes[6].getWidth(), 0},                                                       // bottom-right
                {tBoxes[7].getWidth(), 0},                                                     // bottom
                {0, 0}                                                                                  // bottom-left
        };

        return new ComplicatedGraphic(tBoxes, pos);
    }

    /**
     * Returns the book to its starting state and then turns it one page left; open runs this each
     * time the menu is shown.
     */
    private void resetMenu() {
        book.reset();
        book.scrollLeftOnePage();
    }

    private void setForPad() {
        this.setSize(1656, 1000);
        PAGEHEIGHT = 1000;
        pageNum = 4;
        giftPerPage = 2;
        giftPos = new int[][]{
                {60, 50},
                {430, 50}
        };
    }

    private void setForPhone() {
        this.setSize(1087, 687);
        PAGEWIDTH = 543;
        PAGEHEIGHT = 687;
        pageNum = 6;
        giftPerPage = 1;
        giftPos = new int[][]{
                {40, 40}
        };
    }

    @Override
    public void close() {
        super.close();
        // The listener fires at most once: it is cleared after the call, so it must be set again
        // for a later close.
        if (closeListener != null) {
            closeListener.callback();
            closeListener = null;
        }

    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
        // While editing is locked, no touch is claimed.
        if (!isLockEdit) {
            if (book.hasTouchOnPage(screenX, screenY)) {
                return book;
            }

            // The letter holder takes touches only while the left page number is 0; any other
            // touch off the book returns null.
            if (book.getLeftPageNum() == 0) {
                TouchAble t = letterHolder.detectTouch(screenX, screenY, pointer, button);
                return t;
            }

        }
        return null;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float parentAlpha) {
        // The letter holder is drawn first so the book is painted over it.
        letterHolder.draw(spriteBatch, parentAlpha);
        book.draw(spriteBatch, parentAlpha);
    }

    @Override
    public void initialSetting() {
        // createUIObjects must come first because the loop below reads the grid it fills.
        createUIObjects();
        int idx = 0;
        int length = giftPages.length;
        // Leaf i takes rows 2i and 2i+1 as front and back, numbered i+1 and i+2. On pad, leaf 0
        // gets rows 0 and 1 with numbers 1 and 2, and leaf 1 gets rows 2 and 3 with numbers 2 and
        // 3.
        for (int i = 0; i < length; i++) {
            giftPages[i].setFrontPageData(i + 1, giftHolders[idx]);
            giftPages[i].setBackPageData(i + 2, giftHolders[idx + 1]);
            idx += 2;
        }

        book.matchUIGraphicPart();
    }

    @Override
    public void open() {
        // updateView writes to giftCardNumLabel, which exists only after initialSetting has run.
        super.open();
        resetMenu();
        updateView();
    }

    public void setCloseListener(TutorialAction action) {
        closeListener = action;
    }

    @Override
    public void setData() {
        // The letter holder is rebuilt from the delivered-letter count, then its graphics are
        // synced.
        letterHolder.updateView(game.getDataManager().getDynamicDataManager().getGiftCardDataManager().getDeliveredLetterNum());
        letterHolder.matchUIGraphicPart();
    }

    @Override
    public void update(float deltaTime) {
        book.update(deltaTime);
        letterHolder.update(deltaTime);
    }

    @Override
    public void updateVPLowerLeftPoint(int vpX, int vpY) {
        // This runs only when the menu keeps its viewport reference. The stored vpX and vpY
        // offsets are added to the new viewport corner, and the letter holder is then placed
        // relative to the menu's new position, at 80,200 on pad and 20,150 on phone.
        if (keepReferToVP){
            setPosition(this.vpX + vpX, this.vpY + vpY);
            book.setPostion(vpX + this.vpX, vpY + this.vpY);
            if (isTapVersion) {
                letterHolder.setPosition(getX() + 80, getY() + 200);
            } else {
                letterHolder.setPosition(getX() + 20, getY() + 150);
            }
            letterHolder.matchUIGraphicPart();
        }
    }

    public void updateView() {
        // The count is shown against a fixed 40, so 12 gift cards read 12/40.
        int current = game.getDataManager().getDynamicDataManager().getItemAmount("giftcard");
        giftCardNumLabel.setText(current + "/40");
        letterHolder.resetView();
    }
}
