/*
 * Plays a looping fishing tutorial animation inside a fixed 890x650 panel made of a background, a
 * lure and a hand Spine skeleton, three fish shadows and four one-shot effects. Each frame, the
 * fish shadows copy the position of bones in the hand skeleton and fade by their own action
 * timelines. update() advances a timer that shows and hides the effects at fixed times taken from
 * index-matched arrays. When the timer reaches resetTime, reset() rewinds the skeletons, fish
 * fades and effects and zeroes the timer, so the cycle repeats.
 */
package com.mitetro.game.tutorial;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Animator;

public class FishTutorialAnimationHolder extends StaticHolder {
	private GraphicUIObject handSpine;
	private GraphicUIObject lureSpine;
	private Array<FishUIGraphicPart> fishes;
	/**
	 * Effects switched on and off by time. Entry i here pairs with entry i of both time arrays, so
	 * all three must grow together, or update()'s get(i) runs past the end of a time array.
	 */
	private Array<GraphicUIObject> uiGraphics;
	// times at which the matching entry of uiGraphics becomes visible / invisible again
	private Array<Float> timeForUiGraphicToShow;
	private Array<Float> timeForInvisGraohics;
	/**
	 * Length in seconds of one cycle. update() calls reset() once timer reaches it, and reset()
	 * hides every effect, so entries 1 to 3, whose hide time is 20, are hidden by this reset at
	 * 15.88 instead.
	 */
	private final float resetTime = 15.88f;
	/**
	 * Seconds since the last reset; update() advances it and reset() sets it back to zero.
	 */
	private float timer;
	
	public FishTutorialAnimationHolder(MedievalFarmGame game) {
		super(game);
		
		fishes = new Array<FishUIGraphicPart>(2);
		uiGraphics = new Array<GraphicUIObject>(4);
		timeForUiGraphicToShow = new Array<Float>(4);
		timeForInvisGraohics = new Array<Float>(4);
		
		this.setSize(890, 650);
		
		GraphicUIObject bg1 = new GraphicUIObject(game);
		bg1.setGraphic(new SimpleUIGraphic(new Sprite(game.getAssetManager().get("tutorial/bg.png", Texture.class))));
		bg1.setSize(844, 456);
		
		// Only the first animation of each skeleton data is given to the graphic, so the lure and
		// the hand each play a single clip.
		com.esotericsoftware.spine.SkeletonData lureJSkeleine = game.getGraphicManager().getSkeletonData("tutorial/tutorial-fish-lure");
		Skeleton lureSkeleton = new Skeleton(lureJSkeleine);
		com.esotericsoftware.spine.Animation[] lureAnimationList = {(com.esotericsoftware.spine.Animation) lureJSkeleine.getAnimations().get(0)};
		UISpineGraphic lureGraphic = new UISpineGraphic(lureSkeleton, 
				lureAnimationList, 
				game.getGraphicManager().getSkeletonRenderer());
		this.lureSpine = new GraphicUIObject(game);
		this.lureSpine.setGraphic(lureGraphic);
		
		com.esotericsoftware.spine.SkeletonData handJSkeleton = game.getGraphicManager().getSkeletonData("tutorial/tutorial-fish-hand");
		Skeleton handSkeleton = new Skeleton(handJSkeleton);
		com.esotericsoftware.spine.Animation[] handAnimationList = {(com.esotericsoftware.spine.Animation) handJSkeleton.getAnimations().get(0)};
		UISpineGraphic handGraphic = new UISpineGraphic(handSkeleton, 
				handAnimationList, 
				game.getGraphicManager().getSkeletonRenderer());
		this.handSpine = new GraphicUIObject(game);
		this.handSpine.setGraphic(handGraphic);
		
		// The fish follow bones of handSkeleton, the same Skeleton instance the hand graphic
		// draws, so they move with whatever pose the hand animation gives those bones.
		FishUIGraphicPart fish1 = this.createFishTypeA(handSkeleton.findBone("fish-a"));
		FishUIGraphicPart fish2 = this.createFishTypeA(handSkeleton.findBone("fish-b"));
		FishUIGraphicPart fish3 = this.createFishTypeB(handSkeleton.findBone("fish-c"));
		
		fishes.add(fish1);
		fishes.add(fish2);
		fishes.add(fish3);
		
		GraphicUIObject waterSpray = createEffect("fishWorld/water-effect-e");
		
		// Each spray is built separately, so each keeps its own skeleton and animation time and
		// can be rewound on its own.
		GraphicUIObject caughtSpray1 = createEffect("fish/fish-spray-effect");
		
		GraphicUIObject caughtSpray2 = createEffect("fish/fish-spray-effect");
		
		GraphicUIObject caughtFish = new GraphicUIObject(game);
		// Animation 3 of this fish spine plays once rather than looping, starting when update()
		// shows it at 11.73 s.
		caughtFish.setGraphic(game.getFishAnimationEffectManager().getFishUISpine("fish-001", 1.3f, true));
		((UISpineGraphic)caughtFish.getUIGraphicPart()).setAnimation(3);
		((UISpineGraphic)caughtFish.getUIGraphicPart()).setIsAnimationLoop(false);
		
		this.uiGraphics.add(waterSpray);
		this.uiGraphics.add(caughtSpray1);
		this.uiGraphics.add(caughtFish);
		this.uiGraphics.add(caughtSpray2);
		
		// Timeline: the water spray (index 0) shows at 0 s and hides at 3.7 s; the first spray and
		// the caught fish show together at 11.73 s; the second spray shows at 14 s.
		timeForUiGraphicToShow.add(0f);
		timeForUiGraphicToShow.add(11.73f);
		timeForUiGraphicToShow.add(11.73f);
		timeForUiGraphicToShow.add(14f);
		
		timeForInvisGraohics.add(3.7f);
		timeForInvisGraohics.add(20f);
		timeForInvisGraohics.add(20f);
		timeForInvisGraohics.add(20f);
		
		bg1.setPosition(20f, 70f);
		
		// Both sprays and the caught fish share one point, with the second spray placed 191 units
		// further along x.
		waterSpray.setPosition(459, 332);
		caughtSpray1.setPosition(459, 332);
		caughtSpray2.setPosition(650, 332);
		caughtFish.setPosition(459, 332);
		
		this.addUIObject(bg1);
		this.addUIObject(waterSpray);
		this.addUIObject(fish1);
		this.addUIObject(fish2);
		this.addUIObject(fish3);
		this.addUIObject(caughtSpray1);
		this.addUIObject(caughtSpray2);
		this.addUIObject(caughtFish);
		this.addUIObject(lureSpine);
		this.addUIObject(handSpine);
	}
	
	/**
	 * Builds a one-shot effect from the named skeleton's first animation, drawn with premultiplied
	 * alpha and without looping, so it plays through once each time update() rewinds it to time 0
	 * when showing it.
	 */
	private GraphicUIObject createEffect(String effectName) {
		com.esotericsoftware.spine.SkeletonData effectJSkeleton = game.getGraphicManager().getSkeletonData(effectName);
		Skeleton effectSkeleton = new Skeleton(effectJSkeleton);
		com.esotericsoftware.spine.Animation[] effectAnimationList = {(com.esotericsoftware.spine.Animation) effectJSkeleton.getAnimations().get(0)};
		UISpineGraphic effectGraphic = new UISpineGraphic(effectSkeleton, effectAnimationList, 
				game.getGraphicManager().getSkeletonRenderer());
		effectGraphic.setIsPreMultuplyAlpha(true);
		effectGraphic.setIsAnimationLoop(false);
		
		GraphicUIObject effect = new GraphicUIObject(game);
		effect.setGraphic(effectGraphic);
		return effect;
	}
	
	/**
	 * This fish starts at alpha 0.5 and, once the 3.73 s delay ends, fades to 0 over 0.233 s. It
	 * stays hidden until reset() restores the alpha and rewinds the action.
	 */
	private FishUIGraphicPart createFishTypeA(Bone followBone) {
		DelayAction fishSwim = new DelayAction();
		fishSwim.setDuration(3.73f);
		
		com.badlogic.gdx.scenes.scene2d.actions.AlphaAction alphaAction = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
		alphaAction.setDuration(0.233f);
		alphaAction.setAlpha(0f);
		fishSwim.setAction(alphaAction);
		
		Animator fishAnimator = new Animator();
		fishAnimator.addActonWithBuffer(fishSwim);
		
		FishUIGraphicPart fish = new FishUIGraphicPart(game, followBone, 0.5f);
		fish.setAnimator(fishAnimator);
		
		return fish;
	}
	
	private FishUIGraphicPart createFishTypeB(Bone followBone) {
		// A ParallelAction starts all three delays together, so each delay counts from the cycle
		// start, not from the step before. The fish fades in to 0.5 over 0.6 s at 5.43 s, dips to
		// 0 and back at 8.53 s, and vanishes at 11.69 s.
		ParallelAction route = new ParallelAction();
		
		DelayAction swimIn = new DelayAction();
		swimIn.setDuration(5.43f);
		com.badlogic.gdx.scenes.scene2d.actions.AlphaAction alphaAction2 = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
		alphaAction2.setAlpha(0.5f);
		alphaAction2.setDuration(0.6f);
		swimIn.setAction(alphaAction2);
		
		DelayAction swimTurn = new DelayAction();
		swimTurn.setDuration(8.53f);
		// SequenceAction runs its children one after another, so the 0.167 s fade to 0 finishes
		// before the 0.01 s jump back to 0.5, giving a blink from about 8.53 to 8.71 s.
		ParallelAction turnAction = new SequenceAction();
		com.badlogic.gdx.scenes.scene2d.actions.AlphaAction alphaAction3 = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
		alphaAction3.setAlpha(0f);
		alphaAction3.setDuration(0.167f);
		com.badlogic.gdx.scenes.scene2d.actions.AlphaAction alphaAction30 = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
		alphaAction30.setDuration(0.01f);
		alphaAction30.setAlpha(0.5f);
		turnAction.addAction(alphaAction3);
		turnAction.addAction(alphaAction30);
		swimTurn.setAction(turnAction);
		
		DelayAction swimOut = new DelayAction();
		swimOut.setDuration(11.69f);
		com.badlogic.gdx.scenes.scene2d.actions.AlphaAction alphaAction4 = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
		alphaAction4.setAlpha(0f);
		alphaAction4.setDuration(0.01f);
		swimOut.setAction(alphaAction4);
		
		route.addAction(swimIn);
		route.addAction(swimTurn);
		route.addAction(swimOut);
		
		Animator fishAnimator = new Animator();
		fishAnimator.addActonWithBuffer(route);
		
		// Starts invisible, at alpha 0, until the swim-in fade.
		FishUIGraphicPart fish = new FishUIGraphicPart(game, followBone, 0);
		fish.setAnimator(fishAnimator);
		
		return fish;
	}
	
	/**
	 * Fish shadow graphic that takes its position and mirroring from a bone, and its alpha from an
	 * Animator driven by scene2d actions.
	 */
	public static class FishUIGraphicPart extends GraphicUIObject {
		private Bone followBone;
		private Animator alphaAnimator;
		private final float initialAlpha;
		public FishUIGraphicPart(MedievalFarmGame game, Bone followBone, float alpha) {
			super(game);
			this.followBone = followBone;
			initialAlpha = alpha;
			com.esotericsoftware.spine.SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("fish/fishShadow");
			Skeleton skeleton = new Skeleton(skeletonData);
			// Scaling the root bone by 1.3 enlarges the whole shadow skeleton.
			skeleton.getRootBone().setScale(1.3f);
			com.esotericsoftware.spine.Animation[] animationList = {skeletonData.findAnimation("idle1")};
			UISpineGraphic graphic = new UISpineGraphic(skeleton, animationList, game.getGraphicManager().getSkeletonRenderer());
			graphic.setIsPreMultuplyAlpha(true);
			this.setGraphic(graphic);
		}
		
		/**
		 * Puts the animator's alpha back to the starting value before rewinding its actions, so
		 * the fades of the next cycle begin from initialAlpha.
		 */
		private void reset() {
			alphaAnimator.setColor(1, 1, 1, initialAlpha);
			alphaAnimator.resetActionInBuffer();
		}
		
		private void setAnimator(Animator animator) {
			alphaAnimator = animator;
		}
		
		@Override
		public void update(float delta) {
			super.update(delta);
			
			// follow the bone of the hand animation and fade by the alpha animator
			this.setX(followBone.getX());
			this.setY(followBone.getY());
			// Mirrored whenever followBone.getScaleX() is negative.
			this.uiGraphicPart.setFlip(followBone.getScaleX() < 0, false);
			// The fade actions advance before the alpha is read, so the colour set this frame
			// reflects this delta.
			alphaAnimator.act(delta);
			// Only alpha comes from the animator; the colour is always white.
			uiGraphicPart.setColor(1f, 1f, 1f, alphaAnimator.getColor().a);
		}
	}
	
	/**
	 * Rewinds one cycle: lure and hand go back to animation 0, the fishes get their start alpha
	 * and rewound fades, every effect is hidden, and the timer is zeroed. update() calls it at
	 * resetTime.
	 */
	public void reset() {
		((UISpineGraphic)lureSpine.getUIGraphicPart()).setAnimation(0);
		((UISpineGraphic)handSpine.getUIGraphicPart()).setAnimation(0);
		for (int i=0; i<fishes.size; i++) {
			fishes.get(i).reset();
		}
		for (int i=0; i<uiGraphics.size; i++) {
			uiGraphics.get(i).setIsVisible(false);
		}
		timer = 0f;
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		timer += delta;
		for (int i=0; i<uiGraphics.size; i++) {
			// The visibility test makes showing happen on the crossing. The entry is shown and its
			// Spine time set to 0, so a non-looping effect starts from its first frame.
			if (timer >= timeForUiGraphicToShow.get(i) && !uiGraphics.get(i).isVisible()) {
				uiGraphics.get(i).setIsVisible(true);
				((UISpineGraphic)uiGraphics.get(i).getUIGraphicPart()).setAnimationTime(0);
			}
			
			// This check runs after the show check, so once timer passes the hide time, the entry
			// ends each frame hidden even if the show check turned it on earlier in the same pass.
			if (timer >= timeForInvisGraohics.get(i) && uiGraphics.get(i).isVisible()) {
				uiGraphics.get(i).setIsVisible(false);
			}
		}
		
		if (timer >= resetTime) {
			reset();
		}
		
		matchUIGraphicPart();
	}
}
