/*
 * Opens a scroll-pane menu with a scale-in. On open the scale jumps to half of fitScaleX and
 * fitScaleY, then grows linearly with time until it reaches them after timeToAppear seconds, when
 * openFinishedCallback runs once.
 */
package com.mitetro.game.UI.menu;

import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class ScrollPopupMenu extends ScrollPaneMenu {

    //state
    private final static int OPENING = 0, OPENED = 1;
    private int state = OPENING;
    private int appearingState=0;
    private float time;
    private float timeToAppear = 0.3f;

    public ScrollPopupMenu(MedievalFarmGame game) {
        super(game);
    }

    public ScrollPopupMenu(final MedievalFarmGame game, TableInterface down, TableInterface top) {
        super(game, down, top);
    }

    @Override
    public void open() {

        super.open();
        state = OPENING;
        appearingState=0;
        // Applying the half scale now means the first drawn frame already shows the start of the
        // animation.
        this.showAppear(0);   // update scale first time

    }


    public void showAppear(float delta) {

        float s;

        if (state == OPENING) {
            if(appearingState==0)
            {
                appearingState=1;
                // Time starts halfway, at 0.15 of 0.3 s, so the menu begins at half its fitted
                // scale.
                time = timeToAppear*0.5f;
                setScale(fitScaleX*time/timeToAppear, time/timeToAppear*fitScaleY);
            }
            else if(appearingState==1)
            {
                time += delta;
                // Each axis scales toward its own fit scale. For example, time 0.225 gives 0.75 *
                // fitScaleX.
                s=time/timeToAppear;
                setScale(s*fitScaleX, s*fitScaleY);

                if (time >= timeToAppear) {
                    appearingState=0;
                    // Snaps to the exact fit because the last step can overshoot: time 0.32 would
                    // give 1.07 times the fit.
                    setScale(fitScaleX, fitScaleY);
                    state = OPENED;
                    openFinishedCallback();     // callback method
                }
            }
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        showAppear(delta);
    }

    /**
     * Empty hook, run once per open after the scale-in ends; subclasses override it.
     */
    public void openFinishedCallback(){

    }
}
