/*
 * Static helpers that build composite UI backgrounds and lay out UI objects. Each builder takes
 * sprites and nine-patches from the game's UI texture atlases and puts them in a parts array with
 * a matching array of {x, y} offsets, so entry i in one array goes with row i in the other. Both
 * arrays are passed to a ComplicatedGraphic at position 0,0. The layout helpers center visible
 * objects in a row, size a holder to fit its children, and scale or center a menu inside the
 * virtual UI viewport. The only shared state is the static boundingBox scratch array.
 */
package com.mitetro.game.UI;

import com.mitetro.game.UI.UIHolder.UIHolder;
import com.mitetro.game.UI.UIView.ComplicatedGraphic;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

import java.lang.reflect.Array;
import java.util.LinkedList;

public class UIUtil {

	/**
	 * Scratch array for setHolderSizeToBounding, holding minX, minY, maxX and maxY. It is static,
	 * so every call reuses the same four slots.
	 */
	private static int[] boundingBox = new int[4];
	
	/**
	 * A bgType of 0 or 1 picks a nine-patch background colour. Any other value leaves out the
	 * background, so the result has four parts instead of five.
	 */
	public static ComplicatedGraphic createMenuBaseA(MedievalFarmGame game, int bgType, int menuW, int menuH) {
		UIGraphicPart[] uiGraphicParts;
		int[][] renferXYs;
		
		//Background
		NinePatchGraphic bg;
		
		if (bgType == 0) {
			bg = new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(12).findRegion("popup_set-a_bg_color-a"), 42, 42, 42, 42));
		}
		else if (bgType == 1) {
			bg = new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(12).findRegion("popup_set-a_bg_color-b"), 46, 46, 46, 46));
		}
		else {
			bg = null;
		}
		if (bg != null) {
			// The background is the menu size less fixed margins of 123 across and 150 down. For
			// example, 600x500 gives 477x350.
			bg.setSize(menuW - 50 - 73, menuH - 50 - 100);
		}
		
		//Wall
		NinePatchGraphic topWall = new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(12).findRegion("w_set-a-flip"), 75, 75, 0, 0));
		NinePatchGraphic bottomWall = new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(12).findRegion("w_set-a"), 75, 75, 0, 0));
		
		SimpleUIGraphic leftSideWall = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(12).createSprite("h"));
		SimpleUIGraphic rightSideWall = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(12).createSprite("h"));
		rightSideWall.setFlip(true, false);
		
		bottomWall.setSize(menuW, 99);
		topWall.setSize(menuW, 99);
		// The side walls start at y 75 and fill the height the top and bottom walls leave.
		leftSideWall.setSize(61, menuH - 130);
		rightSideWall.setSize(61, menuH - 130);
		
		if (bg != null) {
			uiGraphicParts = new UIGraphicPart[]{bg, leftSideWall, rightSideWall, topWall, bottomWall};
			// The right wall's x mirrors the left wall's 10-pixel inset. The top wall sits at
			// menuH minus its own height so it is flush with the top edge, and the bottom wall
			// sits at the origin.
			renferXYs = new int[][]{{50 + 12, 75}, {10, 75}, {menuW - 10 - rightSideWall.getWidth(), 75}, {0, menuH - topWall.getHeight()}, {0, 0}};
		}
		else {
			uiGraphicParts = new UIGraphicPart[]{leftSideWall, rightSideWall, topWall, bottomWall};
			renferXYs = new int[][]{{10, 75}, {menuW - 10 - rightSideWall.getWidth(), 75}, {0, menuH - topWall.getHeight()}, {0, 0}};
		}
		
		ComplicatedGraphic bgGraphic = new ComplicatedGraphic(uiGraphicParts, renferXYs);
		
		bgGraphic.setPosition(0, 0);
		
		return bgGraphic;
	}
	
	/** Most parts of the menu are the same as the "Menu Base Type-A", 
	 	but the bg is a Wood Background that is different from the "Menu Base Type-A" */
	public static ComplicatedGraphic createMenuBaseB(MedievalFarmGame game, int menuW, int menuH) {
		UIGraphicPart[] uiGraphicParts;
		int[][] renferXYs;
		
		// Slots 0 to 7 hold the wood strips and slots 8 to 11 hold the four walls.
		uiGraphicParts = new UIGraphicPart[8 + 4];
		renferXYs = new int[8 + 4][2];
		
		//Wall
		NinePatchGraphic topWall = new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(12).findRegion("w_set-a-flip"), 75, 75, 0, 0));
		NinePatchGraphic bottomWall = new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(12).findRegion("w_set-a"), 75, 75, 0, 0));
		
		SimpleUIGraphic leftSideWall = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(12).createSprite("h"));
		SimpleUIGraphic rightSideWall = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(12).createSprite("h"));
		rightSideWall.setFlip(true, false);
		
		// Strips are spaced by menuH / 8 using integer division, and each strip is 101 high. At
		// menuH 800 the step is 100, so strips sit at y 0 to 700 and overlap by one pixel. Smaller
		// menus give a smaller step and more overlap.
		int bgH = menuH / 8;
		for (int i = 0; i < 8; i++) {
			SimpleUIGraphic bgA = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(12).createSprite("wood_bg"));
			bgA.setSize(menuW - 25 * 2, 101);
			uiGraphicParts[i] = bgA;			
			renferXYs[i][0] = 25 + 5;
			renferXYs[i][1] = bgH * i;
		}
		
		bottomWall.setSize(menuW, 99);
		topWall.setSize(menuW, 99);
		leftSideWall.setSize(61, menuH - 130);
		rightSideWall.setSize(61, menuH - 130);
		
		uiGraphicParts[8] = leftSideWall;
		uiGraphicParts[8 + 1] = rightSideWall;
		uiGraphicParts[8 + 2] = topWall;
		uiGraphicParts[8 + 3] = bottomWall;
		
		renferXYs[8][0] = 10; renferXYs[8][1] = 75;
		renferXYs[8 + 1][0] = menuW - 10 - rightSideWall.getWidth(); renferXYs[8 + 1][1] = 75;
		renferXYs[8 + 2][0] = 0; renferXYs[8 + 2][1] = menuH - topWall.getHeight();
		renferXYs[8 + 3][0] = 0; renferXYs[8 + 3][1] = 0;
		
		ComplicatedGraphic bgGraphic = new ComplicatedGraphic(uiGraphicParts, renferXYs);
		
		bgGraphic.setPosition(0, 0);
		
		return bgGraphic;
	}
	
	public static ComplicatedGraphic createScrollG(MedievalFarmGame game, boolean bright, int w, int h) {
		UIGraphicPart[] uiGraphicParts;
		int[][] renferXYs;
		
		//Background
		NinePatchGraphic bg = new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(7).findRegion("popup_set-d"), 0, 0, 75, 60));
		bg.setSize(w, h);
		
		SimpleUIGraphic shadow = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(7).createSprite("shadow"));
		shadow.setSize(w, h);
		
		// Two columns of paper textures, one per full 100 pixels of height left after the 75 and
		// 60 pixel nine-patch edges. For example, h 500 gives 365 / 100 = 3 per column, or 6 in
		// total. Heights below 235 give none. The count is always even, so both halves are equal.
		int belowLineCount = (h - 75 - 60) / 100 * 2;
		
		SimpleUIGraphic[] belowLines = new SimpleUIGraphic[belowLineCount];
		
		String[] paperTextureRegionNames = new String[]{"paper_texture-a", "paper_texture-b", "paper_texture-c"};
		
		for (int i = 0; i < belowLineCount; i++) {
			// The texture is picked at random from three, so two scrolls built with the same size
			// can look different.
			belowLines[i] = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(7).createSprite(paperTextureRegionNames[(int) (Math.random() * 3.0)]));
			belowLines[i].setSize((int)(belowLines[i].getWidth() * 0.7f), (int)(belowLines[i].getHeight() * 0.7f));
			// The second half goes in the right column and is mirrored.
			if (i >= belowLineCount * 0.5)
				belowLines[i].setFlip(true, false);
		}
		
		uiGraphicParts = new UIGraphicPart[2 + belowLineCount];
		renferXYs = new int[2 + belowLineCount][2];
		
		// The shadow and the nine-patch both cover the full w×h area at the origin.
		uiGraphicParts[0] = shadow;
		uiGraphicParts[1] = bg;
		for (int i = 0; i < belowLineCount; i++) {
			uiGraphicParts[2 + i] = belowLines[i];
		}
		
		renferXYs[0][0] = 0; renferXYs[0][1] = 0;
		renferXYs[1][0] = 0; renferXYs[1][1] = 0;
		
		int rightI = 0, leftJ = 0;
		
		for (int i = 0; i < belowLineCount; i++) {
			// Left-column textures sit at x 29 and right-column textures end 12 pixels short of w.
			// Each column starts at y 100 and steps by 100.
			if (i < belowLineCount * 0.5f) {
				renferXYs[2 + i][0] = 29;
				renferXYs[2 + i][1] = leftJ * 100 + 50 + 50;
				leftJ++;
			}
			else {
				renferXYs[2 + i][0] = w - 12 - belowLines[i].getWidth();
				renferXYs[2 + i][1] = rightI * 100 + 50 + 50;
				rightI++;
			}
		}
		
		ComplicatedGraphic bgGraphic = new ComplicatedGraphic(uiGraphicParts, renferXYs);
		
		bgGraphic.setPosition(0, 0);
		
		return bgGraphic;
	}
	
	public static void fitMenuToUIVP(MedievalFarmGame game, Menu menu) {
		// The origin is set to the centre so that scaling shrinks the menu around its middle.
		menu.setOrigin(menu.getWidth() * 0.5f, menu.getHeight() * 0.5f);
		
		// The new scale works out to viewport width divided by unscaled width. For example, vp
		// 800, width 1000 and scale 1 give 0.8. The height check that follows uses the updated
		// scale, so the smaller of the two factors wins. A menu that already fits is left
		// unscaled.
		if (game.getMainScreen().getVirtualUIVPWidth() < menu.getWidth() * menu.getScaleX()) {
			menu.setScale(( game.getMainScreen().getVirtualUIVPWidth() / (menu.getWidth() * menu.getScaleX())) * menu.getScaleX());
		}
		if (game.getMainScreen().getVirtualUIVPHeight() < menu.getHeight() * menu.getScaleY()) {
			menu.setScale(( game.getMainScreen().getVirtualUIVPHeight() / (menu.getHeight() * menu.getScaleY())) * menu.getScaleY());
		}
		
		// Records the final scale as the menu's fit scale.
		menu.setFitScale(menu.getScaleX(), menu.getScaleY());
	}
	
	/**
	 * Sums widths of all objects, visible or not, with no gaps.
	 */
	public static int getTotalComponentWidth(UIHolder holder) {
		int width = 0;
		
		for (UIObject o : holder.getUIObjects()) {
			width += o.getWidth();
		}
		
		return width;
	}
	
	/**
	 * Visible objects are placed left to right with the given gap, and the whole row is centered
	 * in the holder. Hidden objects take no space and are not moved. For example, holder 400 with
	 * two 100-wide objects and gap 20 totals 220, so the objects start at x 90 and 210. When
	 * overrideY is true, each object keeps its current y.
	 */
	public static void setComponentsToCenter(UIHolder holder, int gapBetweenComponent, boolean overrideY) {
		LinkedList<UIObject> os = holder.getUIObjects();
		
		int totalUIW = 0, componentAmount = 0;
		
		for (UIObject o : os) {
			if (o.isVisible()) {
				totalUIW += o.getWidth();
				componentAmount++;
			}
		}
		
		if (componentAmount > 1) {
			totalUIW += gapBetweenComponent * (componentAmount - 1);
		}
		
		int currentCompX = (int)(((float)holder.getWidth() - (float)totalUIW) * 0.5f);
		
		for (UIObject o : os) {
			if (o.isVisible()) {
				o.setX(currentCompX);
				if (!overrideY) {
					o.setY((int)(((float)holder.getHeight() - o.getHeight()) * 0.5f));
				}
				currentCompX += o.getWidth() + gapBetweenComponent;
			}
		}
	}
	
	/**
	 * Sets only the holder's size, to the extent from the smallest child x/y to the largest
	 * right/top edge. Children and the holder's position are left as they are. Hidden children
	 * count too.
	 */
	public static void setHolderSizeToBounding(UIHolder holder) {
		boundingBox[0] = 9999; boundingBox[1] = 9999;
		boundingBox[2] = 0; boundingBox[3] = 0;
		
		for (UIObject o : holder.getUIObjects()) {
			if (o.getX() < boundingBox[0])
				boundingBox[0] = (int)o.getX();
			if (o.getX() + o.getWidth() > boundingBox[2])
				boundingBox[2] = (int)(o.getX() + o.getWidth());
			if (o.getY() < boundingBox[1])
				boundingBox[1] = (int)o.getY();
			if (o.getY() + o.getHeight() > boundingBox[3])
				boundingBox[3] = (int)(o.getY() + o.getHeight());
		}
		holder.setSize(boundingBox[2] - boundingBox[0], boundingBox[3] - boundingBox[1]);		
	}
	
	public static void setMenuCentralToVP(MedievalFarmGame game, Menu menu) {
		// Uses the menu's unscaled size. For example, a viewport 800 wide and a menu 600 wide give
		// x 100.
		menu.setReferScreenXY((int)((float)(game.getMainScreen().getVirtualUIVPWidth() - menu.getWidth()) * 0.5f), (int)((float)(game.getMainScreen().getVirtualUIVPHeight() - menu.getHeight()) * 0.5f));
	}
	
	/**
	 * Builds a title bar from two mirrored bodies scaled by sizeF between two fixed 173x120 end
	 * caps. With sizeF 1 the bodies are 287 wide and sit at x 110 and 396, and the right cap sits
	 * at 621. The bar is then 794 wide, which is exactly where the right cap ends.
	 */
	public static void setTitleBarG(MedievalFarmGame game, GraphicUIObject titleBarO, float sizeF) {
		UIGraphicPart[] uiGraphicParts;
		int[][] renferXYs;
		
		//Wall
		SimpleUIGraphic leftEnd = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(7).createSprite("title_wood-b_size-a"));
		leftEnd.setSize(173, 120);
		SimpleUIGraphic rightEnd = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(7).createSprite("title_wood-b_size-a"));
		rightEnd.setSize(173, 120);
		rightEnd.setFlip(true, false);
		
		SimpleUIGraphic leftBody = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(7).createSprite("title_wood-a_size-a"));
		leftBody.setSize((int)(287 * sizeF), (int)(120 * sizeF));
		SimpleUIGraphic rightBody = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(7).createSprite("title_wood-a_size-a"));
		rightBody.setSize((int)(287 * sizeF), (int)(120 * sizeF));
		rightBody.setFlip(true, false);
		
		uiGraphicParts = new UIGraphicPart[]{leftBody, rightBody, leftEnd, rightEnd};
		// The left body starts 63 pixels inside the left cap. The right body starts one pixel
		// before the left body ends.
		renferXYs = new int[][]{
				{173 - 63, 0},
				{173 - 64 + leftBody.getWidth(), 0},
				{0, 0},
				{rightBody.getWidth() * 2 + 110 - 63, 0}
		};
		
		ComplicatedGraphic titleG = new ComplicatedGraphic(uiGraphicParts, renferXYs);
		
		titleG.setPosition(0, 0);
		
		titleBarO.setSize((rightBody.getWidth() + 173 - 63) * 2, rightBody.getHeight());
		titleBarO.setGraphic(titleG);
	}
	
	/**
	 * Same row layout as the holder version, but the objects and holder size are passed in
	 * directly.
	 */
	public static void setComponentsToCenter(UIObject[] os, float holderW, float holderH, int componentGapW, boolean overrideY) {
		int currentCompX;
		
		int totalUIW = 0, componentAmount = 0;
		
		for (UIObject o : os) {
			if (o.isVisible()) {
				totalUIW += o.getWidth();
				componentAmount++;
			}
		}
		
		// A gap is counted only between visible components. For example, three
		// 100-wide parts with gap 10 total 320.
		totalUIW += componentGapW * Math.max(componentAmount - 1, 0);
		
		currentCompX = (int)(((float)holderW - (float)totalUIW) * 0.5f);
		
		for (UIObject o : os) {
			if (o.isVisible()) {
				o.setX(currentCompX);
				if (!overrideY) {
					o.setY((int)(((float)holderH - o.getHeight()) * 0.5f));
				}
				currentCompX += o.getWidth() + componentGapW;
			}
		}
	}
	
	/**
	 * Returns half of uiW minus holderW, truncated toward zero. For example, getCentralX(100, 300)
	 * is 100.
	 */
	public static int getCentralX(float holderW, float uiW) {
		return (int)(((float)uiW - (float)holderW) * 0.5f);
	}
	
	public static int getCentralY(float holderH, float uiH) {
		return (int)(((float)uiH - (float)holderH) * 0.5f);
	}
}
