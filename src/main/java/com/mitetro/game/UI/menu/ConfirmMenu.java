/*
 * Shows a reusable confirm or cancel popup. openWidthData sets the callbacks, texts and layout,
 * resets the tap count and action, then opens the menu. The buttons record an action and close;
 * close then runs the confirm callback for CONFIRM, or the cancel callback for CANCEL or CLOSE. In
 * double-confirm mode the first confirm tap shows a warning, and only the second tap confirms.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.utils.Align;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;

public class ConfirmMenu extends PopupMenu{
    /**
     * Action codes kept in currentAction and read by close to choose a callback.
     */
    protected static final int CONFIRM = 0;
    protected static final int CANCEL = 1;
    protected static final int CLOSE = 2;

    /**
     * Used for both callbacks, so the cancel path also calls confirm().
     */
    public interface ButtonCallback{
        public void confirm();
    }

    private boolean isDoubleConfirm = false;
    /**
     * Counts confirm taps in double-confirm mode; it is reset on every open.
     */
    private int confirmTapCount = 0;

    private TitleBoard titleBar;
    protected CTextButton confirmBt;
    protected CTextButton cancelBt;
    protected CLabel messageLabel;

    private ButtonCallback confirmCallback;
    private ButtonCallback cancelCallback;

    /**
     * Set to CLOSE on each open, so a close that does not come from either button runs the cancel
     * callback.
     */
    protected int currentAction;

    public ConfirmMenu(final MedievalFarmGame game){
        super(game);

        // Children are placed in these unscaled menu coordinates before the menu is fitted and
        // centred at the end of the constructor.
        this.setSize(1140, 735);

        GraphicUIObject background = new GraphicUIObject(game);
        background.setGraphic(UIUtil.createMenuBaseA(game, 1, 1130, 670));
        background.setPosition(0, 0);

        titleBar = new TitleBoard(game);
        titleBar.setPosition(
                UIUtil.getCentralX(titleBar.getWidth(), (int) this.getWidth()),
                610);

        UIObject closeBt = createStandarCloseBt();
        closeBt.setPosition(1017, 560);

        messageLabel = new CLabel(game, 33, LabelManager.defaultColor,false);
        messageLabel.setTextBounding(true, false);
        messageLabel.setSize(840, 160);
        messageLabel.setLabelAlignment(Align.center);
        messageLabel.setPosition(UIUtil.getCentralX(messageLabel.getWidth(), (int)this.getWidth()), 360);

        confirmBt = CTextButton.createButton(game, 1, 300);
        confirmBt.setText(game.getResourceBundleManager().getString("normalPhase.confirm"));
        confirmBt.setPosition(170, 100);
        confirmBt.setTouchListener(new ButtonTouchListener(){
            public void handleClick() {
                // In double-confirm mode the first tap makes the count 1 and shows a warning, and
                // the second makes it 2, then confirms and closes.
                if(isDoubleConfirm){
                    confirmTapCount ++;
                    if(confirmTapCount >= 2){
                        currentAction = CONFIRM;
                        ConfirmMenu.this.close();
                    }
                    else{
                        // Resetting coor to (0,0) before converting gives the button's origin in
                        // stage coordinates; the warning appears 20 to the right of it.
                        coor.set(0, 0);
                        confirmBt.toUIStageCoordinates(coor);
                        game.getUIManager().getTopUIMenu().setShowWarningUI(
                                game.getResourceBundleManager().getString("warning.doubleClick"),
                                (int)coor.x + 20, (int)coor.y);
                    }
                }
                else{
                    currentAction = CONFIRM;
                    ConfirmMenu.this.close();
                }
            }
        });

        cancelBt = CTextButton.createButton(game, 1, 300);
        cancelBt.setText(game.getResourceBundleManager().getString("normalPhase.cancel"));
        cancelBt.setPosition(670, 100);
        cancelBt.setTouchListener(new ButtonTouchListener(){
            public void handleClick() {
                currentAction = CANCEL;
                ConfirmMenu.this.close();
            }
        });

        this.addUIObject(background);
        this.addUIObject(titleBar);
        this.addUIObject(closeBt);
        this.addUIObject(confirmBt);
        this.addUIObject(cancelBt);
        this.addUIObject(messageLabel);

        // The menu is fitted and centred after all children are added, then their graphics are
        // synced to the final placement.
        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        this.matchUIGraphicPart();
    }

    public void close(){
        // The base close runs first, then the callback chosen by currentAction; any other action
        // value runs no callback.
        super.close();
        switch (currentAction){
            case CONFIRM:
                if(confirmCallback != null){
                    confirmCallback.confirm();
                }
                break;

            case CLOSE:
            case CANCEL:
                if(cancelCallback != null){
                    cancelCallback.confirm();
                }
                break;
        }
    }

    /**
     * Uses the default confirm and cancel labels.
     */
    public void openWidthData(ButtonCallback confirmCallback, ButtonCallback cancelCallback, String title, String message, boolean isDoubleConfirm){
        this.openWidthData(confirmCallback, cancelCallback, title, message,
                game.getResourceBundleManager().getString("normalPhase.confirm"),
                game.getResourceBundleManager().getString("normalPhase.cancel"),
                isDoubleConfirm);
    }

    /**
     * Uses the default labels and single-tap confirm.
     */
    public void openWidthData(ButtonCallback confirmCallback, ButtonCallback cancelCallback, String title, String message){
        this.openWidthData(confirmCallback, cancelCallback, title, message,
                game.getResourceBundleManager().getString("normalPhase.confirm"),
                game.getResourceBundleManager().getString("normalPhase.cancel"),
                false);
    }

    public void openWidthData(ButtonCallback confirmCallback, ButtonCallback cancelCallback, String title, String message, String confirmMessage, String cancelMessage, boolean isDoubleConfirm){
        this.confirmCallback = confirmCallback;
        this.cancelCallback = cancelCallback;
        this.isDoubleConfirm = isDoubleConfirm;

        // A null cancel callback hides the cancel button and moves confirm from x 170 to x 400;
        // otherwise both buttons are restored.
        if(cancelCallback == null){
            cancelBt.setIsVisible(false);
            confirmBt.setPosition(400, 100);
            // Resync graphics after moving the button, so that the drawn button follows its new
            // position.
            this.matchUIGraphicPart();
        }else{
            cancelBt.setIsVisible(true);
            confirmBt.setPosition(170, 100);
            this.matchUIGraphicPart();
        }

        titleBar.setTitle(title);
        messageLabel.setText(message);
        confirmBt.setText(confirmMessage);
        cancelBt.setText(cancelMessage);

        confirmTapCount = 0;
        // Starts as CLOSE until a button sets an action.
        currentAction = CLOSE;

        this.open();
    }
}
