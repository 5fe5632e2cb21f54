/*
 * Plays an intro story as a sequence of nine non-looping Spine animations under a fading text
 * label. When an animation finishes, an optional pause from animationStopTime is counted down in
 * update, and then the next animation starts with its label fade. During the last animation the
 * label is switched at animation times 3.8 and 4.2 seconds, and finishing it dispatches event 20.
 * setNextAnimation lets the caller skip ahead, and init resets the whole sequence.
 */
package com.mitetro.game.screen;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.BGLabel;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class StoryDrawer extends LoadingScreen.GraphicActor {

	private MedievalFarmGame game;
	private UISpineGraphic.UISpineEXUpdateGraphic spineGraphic;
	private SkeletonRenderer skeletonRenderer;
	/**
	 * One flag per animation, so each finish sets the pause and fires its event only once.
	 */
	private boolean[] animationEnded;
	private BGLabel mainLabel;
	private float fadeTime = 0;
	private float labelAlpha = 0;
	/**
	 * While true, update moves labelAlpha toward 1 (isAppear) or 0 over fadeDuration seconds, once
	 * delay has run out.
	 */
	private boolean visibilityTransform;
	private boolean isAppear;
	private float delay;
	private final float fadeDuration = 0.3f;
	
    private final int totalAnimationSet = 9;
    private String[] textKey = {"story.text.01", "story.text.02", "story.text.03",
                        "story.text.04", "story.text.05", "", "story.text.06"};
	/**
	 * Indexed by animationIndex through setAnimation. Each story step has a play clip at an even
	 * index and a follow-up clip at the next odd index.
	 */
	private String[] animNames = {
			"01s_play", "01s_play_b",
			"02s_play", "02s_play_b",
			"03s_play", "03s_play_b",
			"04s_play", "04s_play_b",
			"05s_play"};
    private int animationIndex = 0;
    private int lastAnimProcessStep;
    private float stopTime = 0;
    /**
     * Seconds to pause after animation i finishes before moving on: one second after each even
     * clip and none after the odd ones.
     */
    private float[] animationStopTime = {
    		1f, 0f,
    		1f, 0f,
    		1f, 0f,
    		1f, 0f,
    		0f};
	
	public StoryDrawer(MedievalFarmGame game) {
		this.game = game;
		// Both the skeleton and the atlas must already be loaded in the asset manager.
		SkeletonData skeletonData = game.getAssetManager().get("loading/intro_story", SkeletonData.class);
		Skeleton stateData = new Skeleton(skeletonData);
        Animation[] animations = new Animation[animNames.length];
        for (int i = 0; i < animations.length; i++) {
        	animations[i] = skeletonData.findAnimation(animNames[i]);
        }
		skeletonRenderer = new SkeletonRenderer();
		spineGraphic = new UISpineGraphic.UISpineEXUpdateGraphic(stateData, animations, skeletonRenderer);
		// Non-looping playback is what lets isAnimationFinished become true and drive the
		// sequence.
		spineGraphic.setIsAnimationLoop(false);
        spineGraphic.setPosition((int)(LoadingScreen.loadingScreenWidth * 0.5f), (int)(LoadingScreen.loadingScreenHeight * 0.5f));

		TextureAtlas atlas = game.getAssetManager().get("loading/intro_story.txt", TextureAtlas.class);

		mainLabel = new BGLabel(game, 48, Color.WHITE, false);
		mainLabel.setBackground(new SimpleUIGraphic(atlas.createSprite("text_box")));
		mainLabel.setTextBounding(true, false);
		mainLabel.setLabelAlignment(1);
		mainLabel.setSize(1200, 206);
		// Runs last, because it sets text on the label created above.
		init();
	}
	
    private void nextAnimation(){
        // The last animation never advances, so a zero pause after it ends with spine updates
        // resuming.
        if (animationIndex == totalAnimationSet - 1) { 
        	return;
        }

        animationIndex ++;
        
        if(animationIndex >= totalAnimationSet)
            animationIndex = totalAnimationSet - 1;

        spineGraphic.setAnimation(animationIndex);

        // Even indices show their story text, odd ones fade it out.
        setMainLabel(animationIndex / 2, animationIndex % 2 == 0);
    }
	
	
    private void setMainLabel(int index, boolean visible){
        mainLabel.setText(game.getResourceBundleManager().getString(textKey[index]));
        visibilityTransform = true;
        fadeTime = 0;
        isAppear = visible;
        if (isAppear) {
        	// A fade-in waits 0.4 s, while a fade-out starts at once.
        	delay = 0.4f;
        } else {
        	delay = 0;
        }
    }
    
    private void trySetStopTime() {
    	if (!animationEnded[animationIndex]) {
    		if (spineGraphic.isAnimationFinished()) {
    			animationEnded[animationIndex] = true;
    			// A non-negative stopTime makes update pause the skeleton and count down before
    			// calling nextAnimation.
    			stopTime = animationStopTime[animationIndex];
    			if (animationIndex == totalAnimationSet - 1) {
    				game.getCentalEventDispatcher().dispatchMessage(20);
    			}
    		}
    	}
    }
    
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
		spineGraphic.draw(batch, delta);
		// labelAlpha is passed as the label's alpha, so the fade also applies to the label's
		// background.
		mainLabel.draw(batch, labelAlpha);
	}
	
	public void init() {
		// A new array clears every finish flag, so the sequence can be replayed.
		animationEnded = new boolean[totalAnimationSet];
		for (int i = 0; i < totalAnimationSet; i++) {
			animationEnded[i] = false;
		}
		animationIndex = 0;
		String s = textKey[animationIndex / 2];
		mainLabel.setText(game.getResourceBundleManager().getString(s));
		mainLabel.setPosition(UIUtil.getCentralX(mainLabel.getWidth(), LoadingScreen.loadingScreenWidth), 50);
		mainLabel.matchUIGraphicPart();
		
		visibilityTransform = true;
        isAppear = true;
		// The first fade-in starts after 0.2 s. A stopTime of -1 means no pause is pending.
		delay = 0.2f;
		stopTime = -1;
		
		lastAnimProcessStep = 0;
	}
	
	public void setNextAnimation() {
		// On the last animation, skipping jumps the animation time to the next label threshold
		// (3.8, then 4.2, then 20 s), and update advances the step on the next frame.
		if (animationIndex == totalAnimationSet - 1) {
			if (lastAnimProcessStep == 0) {
				spineGraphic.setAnimationTime(3.8f);
			} else if (lastAnimProcessStep == 1) {
				spineGraphic.setAnimationTime(4.2f);
			} else if (lastAnimProcessStep == 2) {
				spineGraphic.setAnimationTime(20f);
			}
		} else {
			// Clears any pending pause so the jump is immediate.
			stopTime = -1;
			nextAnimation();	
		}
	}
	
	@Override
	public void update(float delta) {
		// While a pause is pending, the skeleton is frozen. For example, a stopTime of 1 lasts
		// about 63 frames at 0.016 s each.
		if (stopTime >= 0) {
			stopTime -= delta;
			if (stopTime < 0) {
				nextAnimation();
			}
		} else {
			spineGraphic.update(delta);
		}

        if (visibilityTransform) {
        	if (delay <= 0) {
                fadeTime += delta;
                // For example, fadeTime 0.15 gives 0.5, so alpha is 0.5 either way. Past 1 the
                // value is clamped and the fade ends.
                float percentage = fadeTime / fadeDuration;
                if (percentage > 1) {
                    visibilityTransform = false;
                    percentage = 1;
                }
                if (isAppear) {
                	labelAlpha = percentage;
                } else {
                	labelAlpha = 1 - percentage;
                }
        	}
        	delay -= delta;
        }
        
		// The last animation switches the label text at fixed animation times.
		if(animationIndex == totalAnimationSet - 1){
			// Step 0 to 1 fades out text 4 at 3.8 s. Step 1 to 2 shows text 6 at 4.2 s, moved 200
			// px below the top of the loading screen.
			if (lastAnimProcessStep == 0 && spineGraphic.getAnimationTime() >= 3.8f) {
				lastAnimProcessStep = 1;
                setMainLabel(4, false);
				
			} else if (lastAnimProcessStep == 1 && spineGraphic.getAnimationTime() >= 4.2f) {
				lastAnimProcessStep = 2;
				setMainLabel(6, true);
				mainLabel.setY(LoadingScreen.loadingScreenHeight - 200);
				mainLabel.matchUIGraphicPart();
			}
		}
		// Checked after the skeleton update, so a finish in this frame starts its pause right
		// away.
		trySetStopTime();
	}
}
