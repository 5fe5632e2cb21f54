/*
 * Shows a speech popup made of an NPC portrait and a MessageCloud bubble. openWithData picks the
 * portrait and positions for an NPC index, hides both parts and opens the menu. Each update then
 * runs a step machine until isAppeared: it either slides the portrait up and grows the bubble, or
 * for index 5 plays a start animation before growing the bubble while talk loops. The menu claims
 * the first touch while open, and close resets that count and calls the TutorialAction set by
 * setCloseListener.
 */
package com.mitetro.game.UI.menu;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.DynamicHolder;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.TutorialAction;

public class NPCMessageMenu extends Menu 
{
	/**
	 * Indices into npcPhotoGs and npcGPox, passed as npcType to openWithData.
	 */
	public static final int ROSSA = 0, EVELYN = 1, THOMAS = 2, FISHERMAN = 3, TERRY = 4, SCARECROW = 5;
	private static final int SPRITE = 0, SPINE = 1;
	
	/**
	 * Portrait x for each NPC index; for every index but 5 the bubble sits 200 to its right, e.g.
	 * EVELYN at 185 puts the bubble at 385.
	 */
	private final int[] npcGPox = {226, 185, 226, 180, 0, 0};
	
	private GraphicUIObject npcPhoto;
	private UIGraphicPart[] npcPhotoGs;
	private MessageCloud messageCloud;
	
	private float stepTime, stepDuration;
	private int photoType = SPRITE, touchCount = 0, appearStep = 0;
	private boolean isAppeared = false;
	
	private TutorialAction closeListener = null;
	
	public NPCMessageMenu(MedievalFarmGame game) 
	{
		super(game);
		
		setSize(720, 1100);
		
		// load npc photos. (spine)
		npcPhotoGs = new UIGraphicPart[6];
		String[] fromName = new String[]{"character/npc_talk_01", 
								"character/npc_talk_02",
								"character/npc_talk_03",
								"character/fisherman_talk"};
		// Slots 0 to 3 each get a skeleton holding only its talk animation.
		for(int i = 0; i < 4; i++)
		{
            SkeletonData skeletonData = game.getGraphicManager().getSkeletonData(fromName[i]);
            Skeleton animationState = new Skeleton(skeletonData);
            animationState.setFlipX(false);
            com.esotericsoftware.spine.Animation[] collectAni = {skeletonData.findAnimation("talk")};
            npcPhotoGs[i] = new UISpineGraphic(animationState, collectAni, game.getGraphicManager().getSkeletonRenderer());
		}	
		
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("character/npc_05");
        Skeleton animationState = new Skeleton(skeletonData);
        // updatePopupOpenB picks start with index 0 and talk with index 1, so this order must
        // hold.
        com.esotericsoftware.spine.Animation[] collectAni = {skeletonData.findAnimation("start"), skeletonData.findAnimation("talk")};
        npcPhotoGs[5] = new UISpineGraphic(animationState, collectAni, game.getGraphicManager().getSkeletonRenderer());
		
        npcPhoto = new GraphicUIObject(game);
        npcPhoto.setGraphic(npcPhotoGs[0]);
        
        messageCloud = new MessageCloud(game, 700, 300);
        messageCloud.setPosition(300, 300);
        // Puts the scaling origin at the left edge, mid-height, so the bubble grows out from that
        // side.
        messageCloud.setOrigin(0, messageCloud.getHeight() * 0.5f);
        addUIObject(npcPhoto);
        addUIObject(messageCloud);
	}
	
	@Override
	public void close()
	{
		super.close();
		
		// This reset and the callback below still run when super.close is blocked by isLockClose.
		touchCount = 0;
		
		// let the tutorial know call back.
		if(closeListener != null)
		{
			closeListener.callback();
		}
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) 
	{
		// Claims only the first touch since construction or the last close; later touches return
		// null until close runs again.
		if(touchCount == 0)
		{
			touchCount++;
			
			return this;
		}
		return null;
	}
	
	private float adjustValue(float currentTime, float start, float distant, float duration) 
	{
		 // Quadratic ease-out from start to start + distant, with time clamped to duration. For
		 // start -350, distant 350, duration 0.3 and currentTime 0.15: t = 0.5, -350 × 0.5 × (0.5
		 // − 2) = 262.5, giving -87.5; at 0.3 or later the result is 0.
		 if(currentTime >= duration)	currentTime = duration;
		 currentTime /= duration;
		 return -distant * currentTime * (currentTime - 2) + start;
	}
	
	public void openWithData(int npcType, String text)
	{
		npcPhoto.setGraphic(npcPhotoGs[npcType]);
		npcPhoto.setX(npcGPox[npcType]);
		// Index 5 sits in place at y 0 and shows itself through its start animation; other indices
		// start 350 below and slide up in updatePopupOpenA.
		if(npcType == 5)
		{
			photoType = SPINE;
			npcPhoto.setY(0);
			messageCloud.setX(400);
		}
		else
		{
			photoType = SPRITE;
			npcPhoto.setY(-350);
			messageCloud.setX(npcGPox[npcType] + 200);
		}
		
		// Resetting the steps replays the appear animation on every open; both parts stay hidden
		// until their step reveals them.
		isAppeared = false;
		appearStep = 0;
		
		messageCloud.setMessage(text);
		messageCloud.setIsVisible(false);
		npcPhoto.setIsVisible(false);
		
		matchUIGraphicPart();
		
		open();
	}
	
	public void setCloseListener(TutorialAction action)
	{
		closeListener = action;
	}
	
	private void updatePopupOpenA(float timeDelta)
	{
		// Step 0 only sets timing and shows the portrait, which takes one frame; step 1 slides it
		// from -350 to 0 over 0.3 s, and step 2 grows the bubble from half to full scale over
		// another 0.3 s.
		if(appearStep == 0)
		{
			stepTime = 0;
			stepDuration = 0.3f;
			appearStep = 1;
			npcPhoto.setIsVisible(true);
		}
		else if(appearStep == 1)
		{
			stepTime += timeDelta;
			npcPhoto.setY(adjustValue(stepTime, -350, 350, stepDuration));
			if(stepTime >= stepDuration)
			{
				stepTime = 0;
				stepDuration = 0.3f;
				appearStep = 2;
				messageCloud.setScale(0.5f, 0.5f);
				messageCloud.setIsVisible(true);
			}
		}
		else if(appearStep == 2)
		{
			stepTime += timeDelta;
			float scale = adjustValue(stepTime, 0.5f, 0.5f, stepDuration);
			messageCloud.setScale(scale, scale);
			if(stepTime >= stepDuration)
			{
				isAppeared = true;
			}
		}
		npcPhoto.matchUIGraphicPart();
	}
	
	private void updatePopupOpenB(float timeDelta)
	{
		if(appearStep == 0) // play the start ani.
		{
			appearStep = 1;
			((UISpineGraphic)npcPhotoGs[5]).setAnimation(0);
			((UISpineGraphic)npcPhotoGs[5]).setIsAnimationLoop(false);
			
			npcPhoto.setIsVisible(true);
		}
		else if(appearStep == 1) // check if start ani is finished.
		{
			// Waits, with no time limit, for the non-looping start animation to end.
			if(((UISpineGraphic)npcPhotoGs[5]).isAnimationFinished())
			{
				stepTime = 0;
				stepDuration = 0.3f;
				appearStep = 2;
				messageCloud.setScale(0.5f, 0.5f);
				messageCloud.setIsVisible(true);
				((UISpineGraphic)npcPhotoGs[5]).setAnimation(1);
				((UISpineGraphic)npcPhotoGs[5]).setIsAnimationLoop(true);
			}
		}
		else if(appearStep == 2)
		{
			stepTime += timeDelta;
			float scale = adjustValue(stepTime, 0.5f, 0.5f, stepDuration);
			messageCloud.setScale(scale, scale);
			if(stepTime >= stepDuration)
			{
				isAppeared = true;
			}
		}
		npcPhoto.matchUIGraphicPart();
	}
	
	@Override
	public void update(float timeDelta)
	{
		super.update(timeDelta);
		
		// Once isAppeared is true the steps stop until openWithData resets them.
		if(!isAppeared)
		{
			if(photoType == SPRITE)
			{
				updatePopupOpenA(timeDelta);
			}
			else
			{
				updatePopupOpenB(timeDelta);
			}
		}
	}
	
	public static class MessageCloud extends DynamicHolder
	{
		public static final int BIG = 0;
		public static final int SMALL = 1;
		
		private GraphicUIObject baseA;
		private CLabel messageLabel;
		
		public MessageCloud(MedievalFarmGame game, int width, int height)
		{
			this(game, width, height, 33, BIG);
		}
		public MessageCloud(MedievalFarmGame game, int width, int height, int labelWordSize, int type)
		{
			super(game);
			
			enableTransform(true);
			
			baseA = new GraphicUIObject(game);
			baseA.setGraphic(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(5).findRegion("ui-speech-bubble"), 32, 30, 27, 31)));
			
			GraphicUIObject dotA = new GraphicUIObject(game);
			if(type == BIG)
			{
				dotA.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("ui-speech-a")));
			}
			else
			{
				dotA.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("ui-speech-b")));
			}
			dotA.setPosition(30, 0);
			
			// The body fills the height left after the tail and is lowered 20 so it overlaps the
			// tail's top.
			baseA.setSize(width, height - dotA.getHeight());
			baseA.setPosition(0, dotA.getHeight() - 20);
			
			messageLabel = new CLabel(game, labelWordSize, LabelManager.defaultColor, false);
			// The label is 40 smaller than the body in each dimension and is placed from the
			// body's origin using UIUtil's central offsets.
			messageLabel.setSize(baseA.getWidth() - 40, baseA.getHeight() - 40);
			messageLabel.setTextBounding(true, false);
			messageLabel.setLabelAlignment(1);
			messageLabel.setPosition(baseA.getX() + UIUtil.getCentralX(messageLabel.getWidth(), baseA.getWidth()), 
									 baseA.getY() + UIUtil.getCentralY(messageLabel.getHeight(), baseA.getHeight()));
			
			addUIObject(baseA);
			addUIObject(dotA);
			addUIObject(messageLabel);
		}
		
		public void setMessage(String message)
		{
			messageLabel.setText(message);
		}
	}
}
