/*
 * Shows a stack of up to five delivered letters, each an envelope whose flap and content are
 * animated by editing sprite vertices and moving child objects. Dragging the stack about 100 units
 * starts a cycle. In the UP phase every letter rises one slot and the top one lifts 400 and
 * closes. In the DOWN phase that letter drops to slot 0 and is drawn at the back while the new top
 * opens; updateLetterPosition drives both phases from progress. The collect button makes each
 * letter fly off in turn, and once every letter reports itself collected the stack is cleared and
 * the data manager collects the letters. updateView builds the stack and resetView syncs labels,
 * card visibility and the button lock with the delivered-letter data.
 */
package com.mitetro.game.UI.menu.subMenuPart;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.DynamicHolder;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.data.LetterData;
import com.mitetro.game.data.dataManager.GiftCardDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.TouchListener;

import java.util.LinkedList;

/**
 * Three animations exclude each other in update: auto-looping, collecting and dragging. A touch
 * starts a drag only when none of them is active and at least two letters are on screen.
 */
public class LetterHolder extends StaticHolder {
	private GraphicUIObject emptyBackground;
	private ButtonHolder collectButton;
	private CLabel collectLabel;
	
	/**
	 * setLetters clamps to this, and initialPos and deltaYChangeValue hold one row more because
	 * setLoopDownDeltaValue writes one index past the top letter.
	 */
	private final int MAX_LETTER_NUM = 5;
	
	/**
	 * One tilted envelope; transform is enabled so setRotation turns the whole letter, and the
	 * stack and fly-out moves read that rotation back to pick their direction.
	 */
	public static class Letter extends DynamicHolder {
		private StaticHolder letterContent;
		private GraphicUIObject[] bases;
		private GraphicUIObject[] covers;
		private CLabel letterText;
		private CLabel letterEndText;
		private GraphicUIObject callerPhoto;
		private GraphicUIObject card;
		
		/**
		 * collectTimer may start negative to delay the fly-out; it counts up to 0.5 while
		 * holderAlpha falls from 1 to 0 over that span.
		 */
		private float collectTimer = 0.0f;
		private boolean isCollecting = false;
		private boolean isCollected = false;
		private float holderAlpha = 1.0f;
		
		/**
		 * Top-edge y of the flap when open and closed, measured from the sprite's y, plus the
		 * travel between them; the content uses a fixed 170 travel.
		 */
		private int coverInitOpenY;
		private int coverInitCloseY;
		private int coverChangeYValue;
		private int contentInitOpenY;
		private int contentInitCloseY;
		private int contentChangeYValue;
		
		public Letter(MedievalFarmGame g) {
			super(g);
			
			enableTransform(true);
			
			init();
		}
		
		private void init() {
			bases = new GraphicUIObject[2];
			bases[0] = new GraphicUIObject(game);
			bases[0].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(50).
					createSprite("letter_b")));
			bases[0].setSize(454, 224);
			bases[0].setPosition(5, 82);
			
			bases[1] = new GraphicUIObject(game);
			bases[1].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(50).
					createSprite("letter_a")));
			bases[1].setSize(466, 304);
			bases[1].setPosition(0, 0);
			
			covers = new GraphicUIObject[2];
			for (int i = 0;i < 2;++i) {
				covers[i] = new GraphicUIObject(game);
				covers[i].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(50).
						createSprite("letter_c")));
				covers[i].setSize(461, 210);
			}
			covers[0].setPosition(3, 303);
			covers[1].setPosition(3, 303);
			
			letterContent = new StaticHolder(game);
			letterContent.setBackground(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(50).
					createSprite("letter_d")));
			letterContent.setSize(246, 300);
			letterContent.setPosition(44, 179);
			
			letterText = new CLabel(game, 24, LabelManager.defaultColor, false);
			letterText.setText("Thank You");
			letterText.setSizeToTextBounding();
			letterText.setPosition(UIUtil.getCentralX(letterText.getWidth(), letterContent.getWidth()), 191);
			
			letterEndText = new CLabel(game, 24, LabelManager.defaultColor, false);
			
			callerPhoto = new GraphicUIObject(game);
			callerPhoto.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).
					createSprite("friend_icon")));
			callerPhoto.setSize(100, 100);
			callerPhoto.setPosition(124, 50);
			
			letterContent.addUIObject(letterText);
			letterContent.addUIObject(letterEndText);
			letterContent.addUIObject(callerPhoto);
			
			card = new GraphicUIObject(game);
			card.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(50).
					createSprite("giftcard")));
			card.setSize(169, 216);
			card.setPosition(260, 179);
			
			// Added back to front: back base, back flap, content, card, front base, front flap;
			// the two flap copies let the flap show either behind or in front of the content.
			addUIObject(bases[0]);
			addUIObject(covers[0]);
			addUIObject(letterContent);
			addUIObject(card);
			addUIObject(bases[1]);
			addUIObject(covers[1]);
			
			// Closing lowers the flap's top edge by twice its graphic height; openLetter and
			// closeLetter interpolate between these two values.
			coverInitOpenY = covers[0].getHeight();
			coverInitCloseY = coverInitOpenY - covers[0].getUIGraphicPart().getHeight() * 2;
			coverChangeYValue = covers[0].getUIGraphicPart().getHeight() * 2;
			
			// Content sits at its laid-out y of 179 when open and 170 lower, at 9, when closed.
			contentInitOpenY = (int)letterContent.getY();
			contentInitCloseY = contentInitOpenY - 170;
			contentChangeYValue = 170;
		}
		
		/**
		 * Runs each frame of the fly-out. The envelope layers drop 1000 units per second while
		 * content and card rise at the same rate along the letter's tilted up axis, and the letter
		 * fades with the timer.
		 */
		private void showCollect(float dt) {
			for (int i = 0;i < 2;++i) {
				bases[i].setPosition(bases[i].getX(), bases[i].getY() - 1000 * dt);
				covers[i].setPosition(covers[i].getX(), covers[i].getY() - 1000 * dt);
			}
			
			float rotation = this.getRotation();
			float adjRotation;
			// adjRotation is the angle of the letter's up axis from the x axis: rotation 10 gives
			// 80, rotation -10 gives -80.
			if (rotation >= 0) {
				adjRotation = 90 - rotation;
			}
			else {
				adjRotation = -90 + Math.abs(rotation);
			}
			
			// content and card fly out along the tilted axis of the letter
			int distance = (int)(1000 * dt);
			// For rotation 10 and a 0.016 s frame, distance is 16 and tan(80°) is about 5.67, so x
			// changes by -2 (truncated from -2.82) and the content drifts left as the letter leans
			// left. Rotation 0 gives a huge tangent and no x change.
			int contentChangeX = (int)(distance / -Math.tan(Math.toRadians(adjRotation)));
			int contentChangeY = distance;
			
			letterContent.setPosition(letterContent.getX() + contentChangeX, letterContent.getY() + contentChangeY);
			card.setPosition(card.getX() + contentChangeX, card.getY() + contentChangeY);
			
			// At the clamp value 0.5 this reaches 0, so a collected letter ends fully transparent.
			holderAlpha = 1.0f - collectTimer * 2;
			this.matchUIGraphicPart();
		}
		
		/**
		 * percent 0 is open and 1 is closed; values above 1 are clamped, values below 0 are not.
		 * Content sinks within the first fifth, so at 0.1 it is already 85 below its open y, and
		 * the flap switches from the back copy to the front copy at 0.5, after the content has
		 * sunk.
		 */
		public void closeLetter(float percent) {
			if (percent > 1.0f) {
				percent = 1.0f;
			}
			
			if (percent < 0.5f) {
				covers[0].setIsVisible(true);
				covers[1].setIsVisible(false);
			}
			else {
				covers[0].setIsVisible(false);
				covers[1].setIsVisible(true);
			}
			
			int coverChangeY = (int)(coverInitOpenY - (coverChangeYValue * (percent / 1.0f)));
			
			float contentPercent = percent * 5;
			if (contentPercent > 1.0f) {
				contentPercent = 1.0f;
			}
			int contentChangeY = (int)(contentInitOpenY - (contentChangeYValue * (contentPercent / 1.0f)));
			
			// stretch the top edge of the cover graphic
			for (int i = 0;i < 2;++i) {
				Sprite graphic = ((SimpleUIGraphic)covers[i].getUIGraphicPart()).getGraphic();
				float[] vertices = graphic.getVertices();
				// In a Sprite's vertex array indices 6 and 11 are the y of the top-left and
				// top-right corners, so only the top edge moves while the bottom stays at the
				// sprite's base.
				vertices[6] = coverChangeY + graphic.getY();
				vertices[11] = coverChangeY + graphic.getY();
			}
			
			letterContent.setPosition(letterContent.getX(), contentChangeY);
			card.setPosition(card.getX(), contentChangeY);
			
			letterContent.matchUIGraphicPart();
			card.matchUIGraphicPart();
		}
		
		/**
		 * initTime is zero or negative; a negative value holds the letter still for that long,
		 * because update moves it only once the timer passes 0. The letter is opened first so its
		 * content flies out from the open position.
		 */
		public void collect(float initTime) {
			isCollecting = true;
			isCollected = false;
			collectTimer = initTime;
			openLetter(1.0f);
		}
		
		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batcher, float alpha) {
			// Uses the letter's own fade value in place of the alpha passed by the parent.
			super.draw(batcher, holderAlpha);
		}
		
		public boolean isCollected() {
			return isCollected;
		}
		
		/**
		 * Reverse of closeLetter: 0 is closed and 1 open, clamped above 1. Only the back flap copy
		 * is shown, and the content is fully up by percent 0.2.
		 */
		public void openLetter(float percent) {
			if (percent > 1.0f) {
				percent = 1.0f;
			}
			
			covers[0].setIsVisible(true);
			covers[1].setIsVisible(false);
			
			int coverChangeY = (int)(coverInitCloseY + (coverChangeYValue * (percent / 1.0f)));
			
			float contentPercent = percent * 5;
			if (contentPercent > 1.0f) {
				contentPercent = 1.0f;
			}
			int contentChangeY = (int)(contentInitCloseY + (contentChangeYValue * (contentPercent / 1.0f)));
			
			for (int i = 0;i < 2;++i) {
				Sprite graphic = ((SimpleUIGraphic)covers[i].getUIGraphicPart()).getGraphic();
				float[] vertices = graphic.getVertices();
				vertices[6] = coverChangeY + graphic.getY();
				vertices[11] = coverChangeY + graphic.getY();
			}
			
			letterContent.setPosition(letterContent.getX(), contentChangeY);
			card.setPosition(card.getX(), contentChangeY);
			
			letterContent.matchUIGraphicPart();
			card.matchUIGraphicPart();
		}
		
		@Override
		public void update(float dt) {
			super.update(dt);
			
			if (isCollecting) {
				collectTimer += dt;
				// On the frame the timer reaches 0.5 it is clamped and showCollect still runs once
				// with that value, leaving alpha at 0.
				if (collectTimer >= 0.5f) {
					isCollecting = false;
					isCollected = true;
					collectTimer = 0.5f;
				}
				if (collectTimer > 0) {
					showCollect(dt);
				}
			}
		}
		
		public void updateView(boolean hasCard) {
			card.setIsVisible(hasCard);
		}
	}
	
	/**
	 * Phase progress from 0 to 1; a drag sets it to distance/200 and stops at 0.5, after which
	 * update adds 2 per second.
	 */
	private float progress;
	/**
	 * Start x/y per list index for the current phase; deltaYChangeValue holds the y travel reached
	 * at progress 1.
	 */
	private int[][] initialPos;
	private int[] touchPoint;
	
	private boolean isCollected = false;
	private boolean isAutoLooping = false;
	private boolean isCollecting = false;
	private boolean isDraging = false;
	
	private int dragDistance = 0;
	
	private LinkedList<Letter> letters;
	
	private final int UP = 1;
	private final int DOWN = 2;
	
	/**
	 * 0 until setLoopUpDeltaValue first runs; updateLetterPosition opens the top letter for any
	 * value other than UP.
	 */
	private int direction = 0;
	
	/**
	 * Slot offsets from the back letter (index 0) to the front, each 20 higher than the one below.
	 * The x values are used only in addLetter, since updateLetterPosition derives x from y and
	 * tilt.
	 */
	private int[][] letterPos = {{0, 0}, {20, 20}, {40, 40}, {60, 60}, {80, 80}, {0, 0}};
	private int[] deltaYChangeValue = {0, 0, 0, 0, 0, 0};
	
	/**
	 * Count of delivered letters read in resetView; letterIndex is the next entry whose card flag
	 * goes to a letter, kept below this count.
	 */
	private int totlaLetterSize = 0;
	
	private int letterIndex = 0;
	
	public LetterHolder(MedievalFarmGame g) {
		super(g);
		
		setSize(520, 650);
		
		init();
	}
	
	/**
	 * Appends a closed letter at the next slot with a random tilt in [-15, 15) degrees. The list
	 * runs back to front, so the newest letter is the top one.
	 */
	private void addLetter() {
		if (letters.size() <= MAX_LETTER_NUM) {			
			int index = letters.size() % MAX_LETTER_NUM;
			float rotation = (float)Math.random() * 30 - 15;
			Letter letter = new Letter(game);
			letter.closeLetter(1.0f);
			letter.setPosition(letterPos[index][0], letterPos[index][1]);
			letter.setRotation(rotation);
			letters.addLast(letter);
		}
	}
	
	/**
	 * Delays each letter 0.15 s per position below the top: with five letters the back one waits
	 * 0.6 s and the top starts at once, so the stack peels off from the front. Hidden letters are
	 * shown again so they fly out too.
	 */
	private void collectLetters() {
		int index = letters.size() - 1;
		for (Letter letter : letters) {
			letter.setIsVisible(true);
			letter.collect(-index * 0.15f);
			index--;
		}
		isCollecting = true;
	}
	
	private void init() {
		emptyBackground = new GraphicUIObject(game);
		emptyBackground.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(50).createSprite("no_letter")));
		emptyBackground.setSize(436, 238);
		emptyBackground.setPosition(0, 0);
		emptyBackground.setIsVisible(false);
		
		collectButton = new ButtonHolder(game);
		collectButton.setSize(500, 99);
		collectButton.setBackground(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(5).findRegion("button_color-green"), 60, 60, 0, 0)));
		
		GraphicUIObject giftCardIcon = new GraphicUIObject(game);
		giftCardIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).
				createSprite("giftcard")));
		giftCardIcon.setSize(45, 59);
		giftCardIcon.setPosition(400, 23);
		
		CLabel label = new CLabel(game, 24, Color.WHITE, true);
		label.setTextBounding(true, true);
		label.setSize(400, 99);
		label.setLabelAlignment(1);
		label.setText(game.getResourceBundleManager().getString("ui.giftcardMenu.collectAll"));
		
		collectLabel = new CLabel(game, 24, Color.WHITE, true);
		collectLabel.setPosition(330, 35);
		
		collectButton.addUIObject(label);
		collectButton.addUIObject(collectLabel);
		collectButton.addUIObject(giftCardIcon);
		collectButton.setIsVisible(false);
		// The button hides itself before collecting, so the visibility check drops any further
		// clicks.
		collectButton.setTouchListener(new ButtonTouchListener() {
			@Override
			public void handleClick() {
				if (collectButton.isVisible()) {
					collectButton.setIsVisible(false);
					collectLetters();
				}
			}
		});
		
		letters = new LinkedList<Letter>();
		
		initialPos = new int[6][2];
		touchPoint = new int[2];
		
		this.setTouchListener(new TouchListener() {
			@Override
			public void cancelInput() {
				
			}
			
			@Override
			public boolean handleInteractDrag(int x, int y) {
				return false;
			}
			
			@Override
			public boolean handleInteractUp(int x, int y) {
				return false;
			}
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				// setLoopUpDeltaValue resets every start position so each drag begins a fresh UP
				// phase; the touch is consumed either way.
				if (!isCollected && !isAutoLooping && !isCollecting && letters.size() > 1) {
					touchPoint[0] = x;
					touchPoint[1] = y;
					isDraging = true;
					setLoopUpDeltaValue();
				}
				
				return true;
			}
			
			@Override
			public boolean handleTouchDragged(int x, int y) {
				if (isDraging) {
					// Straight-line distance from the touch-down point, so a drag in any direction
					// counts.
					dragDistance = (int)Math.sqrt(Math.pow(Math.abs(touchPoint[0] - x), 2) + 
							Math.pow(Math.abs(touchPoint[1] - y), 2));
					
					progress = dragDistance / 200f;
					
					// At 100 units the gesture commits: the drag no longer follows the finger and
					// update finishes the cycle by itself.
					if (progress >= 0.5f) {
						progress = 0.5f;
						isDraging = false;
						isAutoLooping = true;
						
						Array<LetterData> data = game.getDataManager().getDynamicDataManager().getGiftCardDataManager().getDeliveredLetters();
						// The second-to-last letter becomes the top after the cycle, so it takes
						// the card flag of the next delivered letter before it is revealed.
						letters.get(letters.size() - 2).updateView((data.get(letterIndex).have_card == 1) ? true : false);
						letterIndex++;
						if (letterIndex >= totlaLetterSize) {
							letterIndex = totlaLetterSize - 1;
						}
					}
				}
				
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				// Releasing before the commit point snaps every letter back to its progress-0
				// position.
				if (isDraging) {
					progress = 0;
					updateLetterPosition();
				}
				isDraging = false;
				
				return true;
			}
		});
	}
	
	// the first object in uiObjects is drawn first, so the letter ends up at the back
	private void moveLetterToLast(Letter letter) {
		uiObjects.remove(letter);
		uiObjects.addFirst(letter);
	}
	
	/**
	 * Rebuilds the stack with at most five letters and clears every state flag. Letters are added
	 * before the empty background and button, so both are drawn above them.
	 */
	private void setLetters(int number) {
		if (number >= MAX_LETTER_NUM) {
			number = MAX_LETTER_NUM;
		}
		
		isCollecting = false;
		isCollected = false;
		isAutoLooping = false;
		isDraging = false;
		
		this.clear();
		letters.clear();
		
		for (int i = 0;i < number;++i) {
			addLetter();
		}
		
		for (Letter letter : letters) {
			this.addUIObject(letter);
		}
		addUIObject(emptyBackground);
		addUIObject(collectButton);
		
		setLoopUpDeltaValue();
		
		collectButton.setIsVisible(true);
	}
	
	/**
	 * Prepares DOWN after UP ends. Positions are stored one index higher because the top letter
	 * then moves to the front of the list. Only that letter travels, down to slot 0's y; the
	 * others keep their risen positions, which match their new slots. With five letters the top
	 * letter at y 480 gets travel -480.
	 */
	private void setLoopDownDeltaValue() {
		int lastLetterIndex = letters.size() - 1;
		int index = 0;
		
		for (Letter letter : letters) {
			initialPos[index + 1][0] = (int)letter.getX();
			initialPos[index + 1][1] = (int)letter.getY();
			
			deltaYChangeValue[index] = 0;
			
			if (index == lastLetterIndex) {
				initialPos[0][0] = (int)letter.getX();
				initialPos[0][1] = (int)letter.getY();
				deltaYChangeValue[0] = -(int)(letter.getY() - letterPos[0][1]);
			}
			
			index++;
		}
		
		direction = DOWN;
		moveLetterToLast(letters.getLast());
		
		Letter firstLetter = letters.getLast();
		// Once totlaLetterSize minus letterIndex is 5 or less, the cycled letter is hidden instead
		// of reappearing at the back.
		if (totlaLetterSize - letterIndex <= 5) {
			firstLetter.setIsVisible(false);
		}
		letters.removeLast();
		letters.addFirst(firstLetter);
		
	}
	
	private void setLoopUpDeltaValue() {
		int lastLetterIndex = letters.size() - 1;
		int index = 0;
		for (Letter letter : letters) {
			// Each letter starts at its slot y and rises to the next slot's y, for example from 20
			// to 40 for index 1. The top letter rises by 400. letterPos needs one entry more than
			// the letter count.
			initialPos[index][0] = (int)letter.getX();
			initialPos[index][1] = letterPos[index][1];
			
			deltaYChangeValue[index] = letterPos[index + 1][1] - letterPos[index][1];
			
			if (index == lastLetterIndex) {
				deltaYChangeValue[index] = 400;
			}
			
			index++;
		}
		direction = UP;
	}
	
	/**
	 * x is not interpolated but derived from y and the letter's tilt, so each letter slides along
	 * a line through the holder's origin; for rotation 10 and y 40, x is about -7.
	 */
	private void updateLetterPosition() {
		if (progress >= 1.0f) {
			progress = 1.0f;
		}
		if (direction == UP) {
			letters.getLast().closeLetter(progress);
		}
		else {
			letters.getLast().openLetter(progress);
		}
		

		int index = 0;
		for (Letter letter : letters) {
			float rotation = letter.getRotation();
			float adjRotation;
			if (rotation >= 0) {
				adjRotation = 90 - rotation;
			}
			else {
				adjRotation = -90 + Math.abs(rotation);
			}
			
			// move each letter along its own tilted axis
			int distance = (int)(initialPos[index][1] + deltaYChangeValue[index] * progress / 1.0f);
			letter.setPosition((int)(distance / -Math.tan(Math.toRadians(adjRotation))), distance);
			letter.matchUIGraphicPart();
			index++;
		}
		
		// Finishing UP chains straight into DOWN; finishing DOWN ends the auto loop.
		if (progress >= 1.0f && direction == UP) {
			progress = 0;
			setLoopDownDeltaValue();
		}
		else if (progress >= 1.0f && direction == DOWN){
			progress = 0;
			isAutoLooping = false;
		}
	}
	
	/**
	 * Children are tried in uiObjects order with coordinates relative to the holder, and the first
	 * hit wins. A touch inside the bounds that no child claims returns the holder, so its own
	 * listener gets the drag.
	 */
	@Override
	public TouchAble detectTouch(int x, int y, int durationTime, int pointerAmount) {
		TouchAble target = null;
		if (isVisible && (x >= this.x && x <= this.x + width) &&
				(y >= this.y && y <= this.y + height)) {
			int newX = (int)(x - this.x);
			int newY = (int)(y - this.y);
			
			for (UIObject uiObject : uiObjects) {
				target = uiObject.detectTouch(newX, newY, durationTime, pointerAmount);
				if (target != null) {
					break;
				}
			}
			
			if (target == null) {
				target = this;
			}
		}
		
		return target;
	}
	
	
	/**
	 * The local letters is the delivered data and this.letters the on-screen stack. With letters
	 * to show, the top letter takes entry 0's card flag and opens, and letterIndex moves to 1 for
	 * the next cycle.
	 */
	public void resetView() {		
		// check whether letters are empty or not
		int size = letters.size();
		letterIndex = 0;
		
		GiftCardDataManager giftCardDataManager = game.getDataManager()
				.getDynamicDataManager().getGiftCardDataManager();
		Array<LetterData> letters = giftCardDataManager.getDeliveredLetters();
		totlaLetterSize = letters.size;
		
		if (size == 0 || totlaLetterSize == 0) {
			emptyBackground.setIsVisible(true);
			collectButton.setIsVisible(false);
		}
		else {
			emptyBackground.setIsVisible(false);
			collectButton.setIsVisible(true);
			
			collectLabel.setText("(" + Integer.toString(giftCardDataManager.getGiftCardNumInLetters()) + ")");
			
			this.letters.getLast().updateView((letters.get(0).have_card == 1) ? true : false);
			this.letters.getLast().openLetter(1.0f);
			letterIndex++;
		}
		
		// check whether the number of free space of backpack is enough or not
		int giftcardItemNum = game.getDataManager().getDynamicDataManager().getItemAmount("giftcard");
		int goodCardNum = giftCardDataManager.getGiftCardNumInLetters();
		// Locks when gift cards already held plus those in the letters reach 45; for example 40
		// held and 5 in letters locks it.
		collectButton.setIsLock((giftcardItemNum + goodCardNum) >= 45);
		
		for (Letter letter : this.letters) {
			letter.setIsVisible(true);
		}
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		
		// One animation runs per frame, checked in the order auto-loop, collect, drag.
		if (isAutoLooping) {
			progress += dt * 2;
			updateLetterPosition();
		}
		else {
			if (isCollecting) {
				isCollected = true;
				for (Letter letter : letters) {
					if (!letter.isCollected()) {
						isCollected = false;
						break;
					}
				}
				// resetView sees the cleared stack and shows the empty background; its counts are
				// read before the data manager's collectLetters runs.
				if (isCollected) {
					isCollecting = false;
					letters.clear();
					resetView();
					game.getDataManager().getDynamicDataManager().getGiftCardDataManager().collectLetters();
				}
			}
			else {
				if (isDraging) {
					updateLetterPosition();
				}
			}
		}
	}
	
	/**
	 * Rebuilds only when the stack holds fewer than num letters; since the stack is capped at
	 * five, a num of six or more rebuilds on every call.
	 */
	public void updateView(int num) {
		if (letters.size() < num) {
			setLetters(num);
		}
		else {
			addUIObject(emptyBackground);
		}
		
		resetView();
	}
}
