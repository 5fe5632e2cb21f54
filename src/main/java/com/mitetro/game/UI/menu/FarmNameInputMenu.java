/*
 * Shows a popup where the player types a farm name and confirms it. open() pre-fills the text
 * field with the name stored in user data 0, gives the field keyboard focus and shows the
 * on-screen keyboard. After every typed key, the confirm button is locked or unlocked depending on
 * whether the text is empty. close() does its work only while that button is unlocked: it strips
 * line breaks, records a rename action, writes the name into user data 0 and fires any pending
 * tutorial callback once.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tutorial.TutorialAction;

public class FarmNameInputMenu extends PopupMenu {
    /**
     * The only input widget; its text is checked by updateDoneBtActor and read by close().
     */
    private TextField farmNameTextField;
    /**
     * Its lock state is the only gate in close(), so an empty name can never be saved.
     */
    private CTextButton confirmBt;

    /**
     * One-shot callback set by openWithTutorialListener; a successful close() calls it and then
     * clears it.
     */
    private TutorialAction tutorialListener;


    public FarmNameInputMenu(MedievalFarmGame g){
        super(g);

        setSize(1140, 480);

        GraphicUIObject bg = new GraphicUIObject(g);
        // The base graphic is 10 pixels narrower than the 1140-wide menu.
        bg.setGraphic(UIUtil.createMenuBaseA(g, 1, 1140-10, 480));
        bg.setPosition(0, 0);

        TitleBoard title = new TitleBoard(g);
        title.setPosition(UIUtil.getCentralX(title.getWidth(), (int) getWidth()), 415);
        title.setTitle(g.getResourceBundleManager().getString("ui.farmNameInput"));

        GraphicUIObject textBoxBg = new GraphicUIObject(g);
        // The 18-pixel nine-patch borders keep the corners intact when the box is stretched to
        // 700x100.
        textBoxBg.setGraphic(new NinePatchGraphic(new CNinePatch(g.getGraphicManager().getUITextureAtlas(5).findRegion("popup_b"), 18, 18, 18, 18)));
        textBoxBg.setSize(700, 100);
        // Centred horizontally: (1140 - 700) * 0.5 = 220.
        textBoxBg.setPosition((getWidth()-textBoxBg.getWidth())*0.5f, 250);

        confirmBt = CTextButton.createButton(g, 1, 300);
        confirmBt.setText(g.getResourceBundleManager().getString("normalPhase.confirm"));
        confirmBt.setPosition((getWidth()-confirmBt.getWidth())*0.5f, 100);
        confirmBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                close();
            }
        });

        BitmapFont numberFont = g.getAssetManager().get(LabelManager.CustomLabelStyle.increase_normal_36.assetKey, BitmapFont.class);
        // The style takes a font, brown text, and cursor and selection drawables; the background
        // is null because textBoxBg draws the box behind the field.
        TextField.TextFieldStyle tFStyle = new TextField.TextFieldStyle(numberFont, com.badlogic.gdx.graphics.Color.BROWN,
                new SpriteDrawable(new Sprite(g.getAssetManager().get("ui_image/cursor.png", Texture.class))),
                new SpriteDrawable(new Sprite(g.getAssetManager().get("ui_image/selection.png", Texture.class))),
                null);
        farmNameTextField = new TextField("", tFStyle);
        // In libGDX an alignment value of 1 means centre, so the name is centred in the box.
        farmNameTextField.setAlignment(1);
        farmNameTextField.setMaxLength(20);

        // Sizes and places the field exactly over the nine-patch box.
        farmNameTextField.setSize(textBoxBg.getWidth(), textBoxBg.getHeight());
        farmNameTextField.setPosition(textBoxBg.getX(), textBoxBg.getY());
        farmNameTextField.setTextFieldListener(new TextField.TextFieldListener(){
            @Override
            public void keyTyped (TextField textField, char key) {
                // Enter hides the keyboard and drops focus but does not confirm; close() also
                // removes any CR or LF characters from the text.
                if (key == '\r' || key == '\n'){
                    com.badlogic.gdx.Gdx.input.setOnscreenKeyboardVisible(false);
                    textField.getStage().setKeyboardFocus(null);
                }
                // Runs after every key, deletions included, so the lock always follows the current
                // text.
                updateDoneBtActor();
            }
        });
        addActor(farmNameTextField);

        addUIObject(bg);
        addUIObject(title);
        addUIObject(confirmBt);
        addUIObject(textBoxBg);

        UIUtil.fitMenuToUIVP(g, this);
        // The popup's top edge sits 200 units below the viewport top when screenType is 0,
        // otherwise 50; both cases centre it horizontally.
        if(GameSetting.screenType==0){
            setReferScreenXY((int)((g.getMainScreen().getVirtualUIVPWidth()-getWidth())*0.5f), (int)(g.getMainScreen().getVirtualUIVPHeight()-getHeight())-200);
        } else {
            setReferScreenXY((int)((g.getMainScreen().getVirtualUIVPWidth()-getWidth())*0.5f), (int)(g.getMainScreen().getVirtualUIVPHeight()-getHeight())-50);
        }
        matchUIGraphicPart();
    }

    private void updateDoneBtActor(){
        // Only a truly empty string locks the button; text made only of spaces still unlocks it.
        if(farmNameTextField.getText().equals("")){
            confirmBt.setIsLock(true);
        } else {
            confirmBt.setIsLock(false);
        }
    }

    @Override
    public void close() {
        // A locked button means the text is empty, so the whole close is skipped and the popup
        // stays open.
        if(!confirmBt.isLocked()) {
            super.close();

            String farmName = farmNameTextField.getText();
            // Removes carriage returns and newlines from the name before it is stored.
            farmName = farmName.replace("\r", "");
            farmName = farmName.replace("\n", "");
            // The rename action is recorded before the name is written into user data 0.
            game.getInsertActionHelper().insertRenameAction(farmName);
            game.getDataManager().getDynamicDataManager().getUserData(0).name = farmName;

            // Clearing the field after the call makes the callback fire at most once for each
            // openWithTutorialListener.
            if (tutorialListener != null) {
                tutorialListener.callback();
                tutorialListener = null;
            }

            com.badlogic.gdx.Gdx.input.setOnscreenKeyboardVisible(false);
            game.getMainScreen().getUiStage().setKeyboardFocus(null);
        }
    }

    @Override
    public void open() {
        super.open();

        // setText does not trigger keyTyped, so the lock state has to be refreshed explicitly on
        // the next line.
        farmNameTextField.setText(game.getDataManager().getDynamicDataManager().getUserData(0).name);
        updateDoneBtActor();
        com.badlogic.gdx.Gdx.input.setOnscreenKeyboardVisible(true);
        game.getMainScreen().getUiStage().setKeyboardFocus(farmNameTextField);
    }

    /**
     * The listener is stored before open() so it is already in place for whichever close()
     * succeeds.
     */
    public void openWithTutorialListener(TutorialAction t){
        this.tutorialListener = t;
        open();
    }
}
