/*
 * A base for menus that scale in when opened. open resets the animation and sets half of the fit
 * scale at once. Each update then grows the scale linearly with elapsed time until it reaches the
 * fit scale.
 */
package com.mitetro.game.UI.menu;

import com.mitetro.game.medievalFarm.MedievalFarmGame;

public abstract class PopupMenu extends Menu {

    private static final int OPENING = 0;
    private static final int OPENED = 1;

    private int state = OPENING;

    /**
     * 0 means the start step is still pending, and 1 means the menu is growing.
     */
    private int appearingState = 0;

    private float time;
    private float timeToAppear = 0.3f;

    public PopupMenu(MedievalFarmGame game) {
        super(game);
    }

    @Override
    public void open() {
        super.open();
        state = OPENING;
        appearingState = 0;
        showAppear(0);
    }

    public void showAppear(float delta){
        if(state == OPENING){
            switch (appearingState) {
                case 0:
                    appearingState = 1;
                    time = timeToAppear * 0.5f;
                    // Starting at half of timeToAppear gives half of the fit scale, which is 0.15
                    // of 0.3 seconds.
                    setScale(fitScaleX * (time / timeToAppear), fitScaleY * (time / timeToAppear));
                    break;
                case 1:
                    time += delta;
                    float scale;
                    scale = time / timeToAppear;
                    setScale(scale * fitScaleX, scale * fitScaleY);

                    if(time >= timeToAppear){
                        appearingState = 0;
                        // Snaps to the exact fit scale because the last time step can overshoot;
                        // for example, reaching a time of 0.32 would give a scale above 1.
                        setScale(fitScaleX, fitScaleY);
                        state = OPENED;
                    }
                    break;
            }
        }
    }

    @Override
    public void update(float delta){
        super.update(delta);
        showAppear(delta);
    }

}
