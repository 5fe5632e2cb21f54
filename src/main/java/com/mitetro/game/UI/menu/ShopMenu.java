/*
 * Runs a side shop panel that slides horizontally between closed and open. In the closed state
 * only its shop button is drawn and touchable. When open, a vertical scroll pane lists the shop
 * item holders of one of five categories, picked through a side select bar. The decoration
 * category adds a horizontal sub-selector; whichever sub item sits in its middle picks a filtered
 * decoration list. initialSetting must run before setData, level-ups or purchases, because it
 * builds the holder lists from shopMenuSetting.txt. The class also keeps per-category new-item
 * badges and a running total of the coins still needed for ranch, animal and machine items.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.OnOffButton;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.ComplicatedGraphic;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.UI.item.BGLabel;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.menu.subMenuPart.ShopItemHolder;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.data.dataManager.StaticDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;

import java.util.Iterator;
import java.util.LinkedList;

public class ShopMenu extends ScrollPaneMenu
{
	/**
	 * Category indices; they index itemHolders, newItems and the select bar buttons, so their
	 * order must match the JSON key order in initialSetting.
	 */
	public static final int RANCH = 0;
	public static final int ANIMAL = 1;
	public static final int MACHINE = 2;
	public static final int PLANT = 3;
	public static final int DECORATION = 4;
	
	/**
	 * Column of five category buttons stacked from y 600 for index 0 down to y 0 for index 4;
	 * button i calls selectShopItemType(i).
	 */
	private static class SelectBar extends StaticHolder
	{
		public SelectBar(MedievalFarmGame g, ShopMenu shop) 
		{
			super(g);
			setSize(154, 750);
			
			String[] onNameArr = new String[] { "shop_icon_w_c", "shop_icon_w_a", "shop_icon_w_d", "shop_icon_w_b", "shop_icon_w_e" };
			String[] offNameArr = new String[] { "shop_icon_c", "shop_icon_a", "shop_icon_d", "shop_icon_b", "shop_icon_e" };
			
			selectButtons = new Array<SelectButton>(5);
			for(int i = 0; i < 5; i++)
			{	
				SelectButton bt = new SelectButton(g, shop, i,
						g.getGraphicManager().getUITextureAtlas(11).createSprite(onNameArr[i]), 
						g.getGraphicManager().getUITextureAtlas(11).createSprite(offNameArr[i]));
				// A selected button's reference position is raised 20 above its unselected one,
				// e.g. index 1 sits at y 450 off and y 470 on.
				int offPosY = (4-i)*150;
				bt.setOffReferPos(0, offPosY);
				bt.setOnReferPos(0, offPosY+20);
				
				selectButtons.add(bt);
				addUIObject(bt);
			}
		}
		
		/**
		 * Turns every button off and then only the given one on, so exactly one category shows as
		 * selected.
		 */
		public void selectButtonIndex(int index)
		{
			for(int i = 0; i < selectButtons.size; i++)
			{
				selectButtons.get(i).switchOnOff(false);
			}
			selectButtons.get(index).switchOnOff(true);
			
			matchUIGraphicPart();
		}
		
		public void setButtonCount(int index, int count)
		{
			selectButtons.get(index).setCount(count);
		}
		
		private Array<SelectButton> selectButtons;	
	}
	
	/**
	 * Holds the items unlocked by the latest level-up for one category; its size drives the badge
	 * counts.
	 */
	private static class UIObjectArray
	{
		// Wraps Array for push and pop actions.
		public UIObjectArray(int size)
		{
			items = new Array<UIObject>(size);
		}
		
		public void add(UIObject o)
		{
			items.add(o);
		}
		
		public void clear()
		{
			items.clear();
		}
		
		public UIObject get(int index)
		{
			return items.get(index);
		}
		
		/**
		 * Removes and returns the last added item; used only to count a badge down by one.
		 */
		public UIObject pop()
		{
			return items.pop();
		}
		
		public int size()
		{
			return items.size;
		}
		
		private Array<UIObject> items;
	}
	
	/**
	 * Category button whose on and off graphics each layer a frame sprite with a centred logo; the
	 * off logo is shifted 20 left and 15 up.
	 */
	private static class SelectButton extends OnOffButton
	{
		public SelectButton(MedievalFarmGame g, ShopMenu menu, int index, Sprite onButton, Sprite offButton)
		{
			super(g);
			shopMenu = menu;
			buttonIndex = index;
			
			SimpleUIGraphic shopOn = new SimpleUIGraphic(
					g.getGraphicManager().getUITextureAtlas(11).createSprite("shop_button-on"));
			SimpleUIGraphic logoOn = new SimpleUIGraphic(onButton);
			
			SimpleUIGraphic[] uis = new SimpleUIGraphic[] { shopOn, logoOn };
			int[][] refPos = new int[][] { { 0, 0 }, { UIUtil.getCentralX(logoOn.getWidth(), shopOn.getWidth()), 
																  UIUtil.getCentralY(logoOn.getHeight(), shopOn.getHeight()) } };
			ComplicatedGraphic onGraph = new ComplicatedGraphic(uis, refPos);
			
			SimpleUIGraphic shopOff = new SimpleUIGraphic(
					g.getGraphicManager().getUITextureAtlas(11).createSprite("shop_button-off"));
			SimpleUIGraphic logoOff = new SimpleUIGraphic(offButton);
			
			SimpleUIGraphic[] uis2 = new SimpleUIGraphic[] { shopOff, logoOff };
			int[][] refPos2 = new int[][] { { 0, 0 }, { UIUtil.getCentralX(logoOff.getWidth(), shopOff.getWidth())  - 20, 
																   UIUtil.getCentralY(logoOff.getHeight(), shopOff.getHeight()) + 15 } };
			ComplicatedGraphic offGraph = new ComplicatedGraphic(uis2, refPos2);
			
			setButtonGraphics(onGraph, offGraph);
			setTouchListener(new ButtonTouchListener()
			{
				@Override
				public void handleClick() 
				{
					shopMenu.selectShopItemType(buttonIndex);
				}
			});
			
			countLabel = new BGLabel(g, 24, Color.WHITE, false);
			countLabel.setBackground(new NinePatchGraphic(new CNinePatch(g.getGraphicManager().getUITextureAtlas(11).findRegion("new_popup"), 29, 29, 0, 0)));
			
			countLabel.setPosition(0, 20);
			countLabel.setSize(80, 69);
			countLabel.setIsVisible(false);
			addUIObject(countLabel);
		}
		
		/**
		 * Shows the badge only for a positive count; zero or negative hides it without clearing
		 * the old text.
		 */
		public void setCount(int c)
		{
			if( c > 0 )
			{
				countLabel.setText(Integer.toString(c));
				countLabel.setIsVisible(true);
			}
			
			else countLabel.setIsVisible(false);
		}
		
		private ShopMenu shopMenu;
		private BGLabel countLabel;
		
		private int buttonIndex;
	}
	
	/**
	 * Horizontal sub-selector entry that plays a stretch "jump" by editing its sprite's vertices
	 * directly, which is why it needs a SimpleUIGraphic.
	 */
	private static class SubSelectItem extends GraphicUIObject
	{
		public SubSelectItem(MedievalFarmGame g)
		{
			super(g);
		}
		
		/**
		 * Rejects any other graphic type up front, because updateElasticJump needs the underlying
		 * Sprite kept in graphic.
		 */
		public void setGraphic(UIGraphicPart g)
		{
			if( !(g instanceof SimpleUIGraphic) ) 
			{
				throw new IllegalArgumentException("SubSelectItem must set SimpleUIGraphic");
			}
			
			super.setGraphic(g);
			graphic = ((SimpleUIGraphic)g).getGraphic();
		}
		
		/**
		 * Only starts the jump; update advances it each frame until it finishes.
		 */
		public void focus()
		{
			isShowJump = true;
		}
		
		/**
		 * Passes the whole duration so the jump snaps straight to its end, restoring the quad, and
		 * then resets the tint to white, overriding the gray set at jump end.
		 */
		public void unFocus()	
		{
			updateElasticJump(jumpDuration);
			uiGraphicPart.setColor(1f, 1f, 1f, 1f);
		}
		
		public void update(float delta)
		{
			super.update(delta);
			
			if( isShowJump )
			{
				updateElasticJump(delta);
			}
		}
		
		/**
		 * jumpTime is kept normalised to 0..1 between calls, so it is scaled back to seconds,
		 * advanced, clamped to the duration and normalised again.
		 */
		private void updateElasticJump(float delta)
		{
			jumpTime = jumpTime * jumpDuration + delta;
			if( jumpTime > jumpDuration ) jumpTime = jumpDuration;
			
			jumpTime /= jumpDuration;
			float offSet = 0.0f;
			
			// The offset rises from 0 to 20 by t 0.3, falls to -10 by t 0.7, then returns to 0 at
			// t 1; e.g. t 0.5 gives 20 - 30*(0.2/0.4) = 5.
			if( jumpTime < 0.3f )
			{
				offSet = (jumpTime/0.3f)*20.0f;
			}
			else if( jumpTime < 0.7f )
			{
				offSet = 20.0f + -30.0f*((jumpTime-0.3f)/0.4f);
			}
			else 
			{
				offSet = -10.0f + 10.0f*((jumpTime-0.7f)/0.3f);
			}
			
			// Stretch the sprite quad: x of vertices 1, 2 and 3, 4, y of vertices 2, 3.
			float[] vertices = graphic.getVertices();
			// Sprite vertices hold five floats per corner, so 0/5/10/15 are corner x values and
			// 6/11 the top y values. The bottom edge stays put while width grows by 2*offset and
			// height by 2*offset.
			vertices[0] = graphic.getX() - offSet;
			vertices[5] = vertices[0];
			vertices[6] = graphic.getY() + graphic.getHeight() + offSet*2;
			vertices[10] = graphic.getX() + graphic.getWidth() + offSet;
			vertices[11] = vertices[6];
			vertices[15] = vertices[10];
			
			// When finished, the state is reset so the next focus starts from zero, and the item
			// is left tinted 0.5 gray.
			if( jumpTime >= 1 ) 
			{
				isShowJump = false;
				jumpTime = 0.0f;
				uiGraphicPart.setColor(0.5f, 0.5f, 0.5f, 1f);
			}
		}
		private Sprite graphic;
		
		private boolean isShowJump = false;
		private float jumpDuration = 0.7f;
		private float jumpTime = 0.0f;
	}
	
	// To construct subScrollPane.
	private static class SubSelectCScrollPaneInterface extends CScrollPaneInterface.HorizontalInterface
	{
		public SubSelectCScrollPaneInterface(ShopMenu shop)
		{
			shopMenu = shop;
		}
		
		/**
		 * Finds the item whose x span contains half the table width, using a half-open test (left
		 * edge excluded). If no item spans that point, the index is kept.
		 */
		private void findCurrentMiddleIndex()
		{
			int table_middleX = (int)(table.getWidth()*0.5f);
			
			int oldIndex = currentMiddleIndex;
			int ccc = 0;
			for(UIObject o : uiObjects)
			{
				if( table_middleX > o.getX() && table_middleX <= o.getX()+o.getWidth() )
				{
					// Only an item that was not already the middle one gets focus, so a jump is
					// not restarted while it stays centred.
					if( currentMiddleIndex != ccc )
					{
						SubSelectItem si = (SubSelectItem)o;
						si.focus();
					}
					currentMiddleIndex = ccc;
					break;
				}
				ccc++;
			}
			
			// On a change the previous middle item is un-jumped and the shop reloads the
			// decoration list for the new index.
			if( currentMiddleIndex != oldIndex )
			{
				SubSelectItem si = (SubSelectItem)uiObjects.get(oldIndex);
				si.unFocus();
				shopMenu.subScrollPaneCallback();
			}
		}
		
		public int getCurrentMiddleIndex()
		{
			return currentMiddleIndex;
		}
		
		/**
		 * The middle is only searched again when the interface position differs from the previous
		 * frame, i.e. while the sub-pane is scrolling.
		 */
		public void update(float delta)
		{
			if( previousX != getX() || previousY != getY() )
			{
				findCurrentMiddleIndex();
			}
			
			super.update(delta);
		}
		
		private ShopMenu shopMenu;
		private int currentMiddleIndex = 0;
	}
	
	private static class ShopTableInterface extends TableInterface
	{
		// Draws and touches only the shop button while isShowShopBtOnly is set.
		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float paretnAlpha)
		{
			if( !isShowShopBtOnly )
			{
				super.draw(batch, paretnAlpha);
			}
			else
			{
				if(shopBt != null) shopBt.draw(batch, paretnAlpha);
			}
		}
		
		/**
		 * In button-only mode touches reach only the shop button; it returns null when none has
		 * been set.
		 */
		@Override
		public TouchAble detectTouch(int TX, int TY, int tag, int id)
		{
			if( !isShowShopBtOnly ) 
			{
				return super.detectTouch(TX, TY, tag, id);
			}
			
			else
			{
				if( shopBt != null ) return shopBt.detectTouch(TX, TY, tag, id);
			}
			
			return null;
		}
		
		public void setIsShowBtOnly(boolean in)
		{
			isShowShopBtOnly = in;
		}
		
		public void setShopBt(UIObject bt)
		{
			shopBt = bt;
		}
		private UIObject shopBt;
		private boolean isShowShopBtOnly = false;
	}
	
	/**
	 * Holder list for one category; for DECORATION it also caches the visible subset, since hidden
	 * decorations must not be laid out.
	 */
	private static class ItemHolderArray
	{
		public ItemHolderArray(LinkedList<UIObject> holders, int type)
		{
			this.type = type;
			shopItemHolders = holders;
			if( type == DECORATION )
			{
				tempList = new LinkedList<UIObject>();
			}
		}
		
		// Decorations return only the visible holders, rebuilt when the visible count changes.
		public LinkedList<UIObject> getArray()
		{
			if( type == DECORATION )
			{
				int visibleNum = 0;
				for(UIObject o : shopItemHolders)
				{
					if( o.isVisible() ) visibleNum++;
				}
				
				// The cached list is rebuilt only when the visible count differs from its size;
				// otherwise the cached list is returned as is.
				if( visibleNum != tempList.size() )
				{
					tempList.clear();
					for(UIObject o : shopItemHolders)
					{
						if( o.isVisible() ) tempList.add(o);
					}
				}
				
				return tempList;
			}
			
			return shopItemHolders;
		}
		
		/**
		 * The whole list, hidden holders included, used for lookups and unlocking.
		 */
		public LinkedList<UIObject> getFullArray()
		{
			return shopItemHolders;
		}
		
		private int type;
		private LinkedList<UIObject> shopItemHolders;
		private LinkedList<UIObject> tempList;
	}
	
	/**
	 * Coins still required to buy every remaining allowed copy of unlocked ranch, animal and
	 * machine items, plus some buildings; lowered by purchases and rebuilt by
	 * calculateTotalReqCoin.
	 */
	private int totlaRequireCoin;	
	
	/**
	 * Animation states: NEEDOPEN and NEEDCLOSE animate in update, while OPENED and CLOSED are at
	 * rest.
	 */
	private static final int NEEDOPEN = 2;
	private static final int OPENED = 1;
	private static final int NEEDCLOSE = 3;
	private static final int CLOSED = 0;
	
	/**
	 * Returns the first holder in the category's list that reports being currently new, or null.
	 * The raw cast reinterprets the UIObject list as ShopItemHolders.
	 */
	private ShopItemHolder getNewShopItemHolder(int type)
	{
		LinkedList<ShopItemHolder> items = (LinkedList<ShopItemHolder>) (LinkedList) itemHolders[type].getArray();
		for(ShopItemHolder shopHolder : items)
		{
			if( shopHolder.isCurrentlyNewitem() )
			{
				return shopHolder;
			}
		}
		
		return null;
	}
	
	/**
	 * Both table interfaces handed to super are ShopTableInterfaces; the shopTableInterface fields
	 * cast them back so the closed state can show only the shop button.
	 */
	public ShopMenu(final MedievalFarmGame g)
	{
		super(g, new ShopTableInterface(), new ShopTableInterface());
		
		base = new GraphicUIObject(g);
		base.setGraphic(new NinePatchGraphic(
				new CNinePatch(g.getGraphicManager().getUITextureAtlas(11).findRegion("bg"), 0, 0, 0, 0)));
		
		titleBar = new GraphicUIObject(g);
		titleBar.setGraphic(new SimpleUIGraphic(
				g.getGraphicManager().getUITextureAtlas(11).createSprite("title_shop")));
		
		shopNameLabel = new CLabel(g, 48, Color.WHITE, true);
		shopNameLabel.setLabelAlignment(1);
		shopNameLabel.setSize(220, 60);
		shopNameLabel.setTextBounding(true, true);
		shopNameLabel.setText(g.getResourceBundleManager().getString("worldObject.roadSideShop.name"));
		
		edge = new GraphicUIObject(g);
		edge.setGraphic(new SimpleUIGraphic(
				g.getGraphicManager().getUITextureAtlas(11).createSprite("shop_bar_wood")));
	
		selectBar = new SelectBar(g, this);
		
		CScrollPaneInterface.VerticalInterface vi = new CScrollPaneInterface.VerticalInterface();
		scrollPane = new CScrollPane(vi);		
		
		subSelectScrollPaneInterface = new SubSelectCScrollPaneInterface(this);
		subScrollPane = new CScrollPane(subSelectScrollPaneInterface);
		
		subSelBase = new GraphicUIObject(g);
		subSelBase.setGraphic(new NinePatchGraphic(
				new CNinePatch(g.getGraphicManager().getUITextureAtlas(5).findRegion("popup_b"), 18, 18, 18, 18)));
		subSelBase.setSize(subScrollPaneWidth, subScrollPaneHeight);
		
		subSelLight = new GraphicUIObject(g);
		subSelLight.setGraphic(new SimpleUIGraphic(
				g.getGraphicManager().getUITextureAtlas(11).createSprite("selected_light")));
		subSelLight.setSize(354, 152);
				
		shopBtLabel = new BGLabel(g, 24, Color.WHITE, false);
		shopBtLabel.setBackground(new NinePatchGraphic(
				new CNinePatch(g.getGraphicManager().getUITextureAtlas(11).findRegion("new_popup"), 29, 29, 0, 0)));
		
		shopBt = new ButtonHolder(g);
		shopBt.setBackground(new SimpleUIGraphic(
				g.getGraphicManager().getUITextureAtlas(11).createSprite("button_shop")));
		shopBt.addUIObject(shopBtLabel);
		shopBt.setTouchListener(new ButtonTouchListener() 
		{
			@Override
			public void handleClick() 
			{
				// A click while closed or closing opens the menu, and a click while open or
				// opening closes it, so one button toggles even mid-animation.
				if( menuState == CLOSED || menuState == NEEDCLOSE )
				{
					// A pending special-decoration request is used up by this one click: its "1"
					// badge is cleared before opening on decorations.
					if( isForSpecialDecorations )
					{
						isForSpecialDecorations = false;
						
						shopBtLabel.setIsVisible(false);
						shopBtLabel.setText("");
						
						openForSpecialDecorations();
					}
					else
					{
						open();
					}
				}
				else if( menuState == OPENED || menuState == NEEDOPEN )
				{
					close();
				}
			}
		});
		
		// The layout must run before setSubScrollPane, because that method places the sub-pane and
		// arrows from subScrollPaneY and subSelBase's position set here.
		if( isTapVersion ) setFroPad();
		else setForPhone();
		
		setSubScrollPane();

		addUIObject(base);
		addUIObject(edge);
		addUIObject(subSelBase);
		addUIObject(subSelLight);
		addUIObject(shopBt);
		
		shopTableInterface.setShopBt(shopBt);
		
		addScrollPane(scrollPane);
		addScrollPane(subScrollPane);
		
		addTopUIObject(titleBar);
		addTopUIObject(leftBt);
		addTopUIObject(rightBt);
		addTopUIObject(selectBar);
		addTopUIObject(shopNameLabel);
		
		// animationTime starts at 0, so advancing by the whole duration reaches CLOSED at once,
		// hiding the list and leaving only the shop button.
		closeMenu(animationDuration);
		matchUIGraphicPart();
		setVisible(true);
	}
	
	/**
	 * For each unlocked holder, sums the price of every copy from the next one up to the allowed
	 * number. E.g. owned 1 and allowed 3 adds getReqCoin(id, 2) + getReqCoin(id, 3); owning the
	 * allowed number or more adds nothing.
	 */
	private int calculateReqCoin(final int type, ItemHolderArray items)
	{
		int coin = 0;
		
		StaticDataManager staticMgr = game.getDataManager().getStaticDataManager();
		DynamicDataManager dynmamicMgr = game.getDataManager().getDynamicDataManager();
		
		for(ShopItemHolder itemHold : (LinkedList<ShopItemHolder>) (LinkedList) items.getArray())
		{		
			if( itemHold.isLock() ) continue;

			int itemNum = dynmamicMgr.getWorldObjectAmount(itemHold.getItemId()) + 1;
			int allowNum = itemHold.getAllowNum();
	
			while( itemNum <= allowNum )
			{
				coin += staticMgr.getReqCoin(itemHold.getItemId(), itemNum++);
			}
		}
		
		return coin;
	}
	
	/**
	 * Rebuilds the total from scratch, then adds the first-copy price of each listed building
	 * whose paired level in reqUserLevel is reached and that is not yet owned.
	 */
	private void calculateTotalReqCoin()
	{
		totlaRequireCoin = 0;
		totlaRequireCoin += calculateReqCoin(MACHINE, itemHolders[MACHINE]);
		totlaRequireCoin += calculateReqCoin(RANCH, itemHolders[RANCH]);
		totlaRequireCoin += calculateReqCoin(ANIMAL, itemHolders[ANIMAL]);

		DynamicDataManager dynmamicMgr = game.getDataManager().getDynamicDataManager();
		String[] buildings = new String[]{ "productionbuilding-mine", "productionbuilding-train", "productionbuilding-pond" };
		int[] reqUserLevel = new int[] { 24, 17, 27 };
		int userLevel = dynmamicMgr.getUserLevel();
		
		for(int i = 0, len = buildings.length; i < len; i++)
		{
			if( userLevel >= reqUserLevel[i] && dynmamicMgr.getWorldObjectAmount(buildings[i]) <= 0 )
			{
				totlaRequireCoin += game.getDataManager().getStaticDataManager().getReqCoin(buildings[i], 1);
			}
		}
	}
	
	// Prints the decoration numbers below 200 that the list lacks.
	private void checkDecoration(com.google.gson.JsonArray readerV)
	{
		// Ids are split on "-" and the second segment parsed as an int, so an id without a dash or
		// with a non-numeric part throws.
		boolean[] dd = new boolean[200];
		Iterator<JsonElement> iter = readerV.iterator();
		while( iter.hasNext() )
		{
			JsonElement v = iter.next();
			String worldID = v.getAsString();
			String[] seg = worldID.split("-");
			int no = Integer.parseInt(seg[1]);
			if( no < dd.length ) dd[no] = true;
		}
		
		for(int i = 0, len = dd.length; i < len; i++)
		{
			if( !dd[i] ) System.out.println("decoration-" + i);
		}
	}
	
	/**
	 * Advances the closing animation. The offset is 568*x*(x-2) with x = animationTime/duration: 0
	 * at x 0 (open), -426 at x 0.5 and -568 at x 1 (slid off by its width).
	 */
	private void closeMenu(float delta)
	{
		animationTime += delta;

		if( animationTime >= animationDuration )
		{
			animationTime = animationDuration;
			menuState = CLOSED;
			
			// At rest in CLOSED, only the shop button is drawn or touched, and the list is hidden
			// with any scroll in progress cancelled.
			shopTableInterface.setIsShowBtOnly(true);
			shopTopTableInterface.setIsShowBtOnly(true);
			
			scrollPane.setVisible(false);
			isFakeVisible = false;
			scrollPane.cancel();
			
			// On the phone layout the shop button sits at x 568, which is 0 after the -568 slide,
			// so it stays at the left edge of the view.
			if( !isTapVersion )
			{
				shopBt.setX(shopBtX);
				shopBt.matchUIGraphicPart();
			}
		}
		
		float x = animationTime/animationDuration;
		vpX = (int)(IX-DX * (x * (x-2)));
		setX(game.getMainScreen().getUIVPX() + vpX);
	}
	
	/**
	 * Makes one holder per id, in JSON order, keyed by the object's unique number from the dynamic
	 * data.
	 */
	private ItemHolderArray createItemHolderArray(String[] itemArray, int type)
	{
		int len = itemArray.length;
		LinkedList<UIObject> holders = new LinkedList<UIObject>();
		DynamicDataManager dynmamicMgr = game.getDataManager().getDynamicDataManager();
		for(int i = 0; i < len; i++)
		{		
			ShopItemHolder holder = new ShopItemHolder(game, itemArray[i], dynmamicMgr.getWorldObjectUniqueNo(itemArray[i]), type);
			holders.add(holder);
		}
		
		return new ItemHolderArray(holders, type);
	}
	
	/**
	 * Matches by unique number in the full list, so hidden holders are found too; returns null
	 * when the id has no holder in this category.
	 */
	private ShopItemHolder getShopItemHolder(String itemId, int type)
	{
		DynamicDataManager dynmamicMgr = game.getDataManager().getDynamicDataManager();
		int uniqueNo = dynmamicMgr.getWorldObjectUniqueNo(itemId);
		
		LinkedList<UIObject> items = itemHolders[type].getFullArray();
		for(UIObject i : items)
		{
			if( ((ShopItemHolder)i).getUniqueNo() == uniqueNo ) return (ShopItemHolder)i;
		}
		
		return null;
	}
	
	/**
	 * Subtracts the price at the currently owned amount. After a purchase brings the count from 1
	 * to 2, this removes getReqCoin(id, 2), the first term calculateReqCoin had counted.
	 */
	private void minusTotlaRequireCoin(ShopItemHolder itemHold)
	{
		DynamicDataManager dynmamicMgr = game.getDataManager().getDynamicDataManager();
		int itemNum = dynmamicMgr.getWorldObjectAmount(itemHold.getItemId());	
		int reqCoin = game.getDataManager().getStaticDataManager().getReqCoin(itemHold.getItemId(), itemNum);
		totlaRequireCoin -= reqCoin;
	}
	
	/**
	 * Reverse of closeMenu: time runs down to 0, giving offset 0 when fully open. On the phone the
	 * button then moves 70 right of its closed spot.
	 */
	private void openMenu(float delta)
	{
		animationTime -= delta;

		if( animationTime <= 0 )
		{
			animationTime = 0;
			menuState = OPENED;
			
			if( !isTapVersion )
			{
				shopBt.setX(shopBtX+70);
				shopBt.matchUIGraphicPart();
			}
		}
		
		float x = animationTime/animationDuration;
		vpX = (int)(IX-DX * (x * (x-2)));
		setX(game.getMainScreen().getUIVPX() + vpX);
	}
	
	/**
	 * Stable insertion sort by unlock level: a new id goes after all ids of equal or lower level.
	 * The list is then printed from highest level to lowest as quoted, comma-ended lines.
	 */
	private void printSortedData(com.google.gson.JsonArray readerV)
	{
		LinkedList<String> list= new LinkedList<String>();
		StaticDataManager staticMgr = game.getDataManager().getStaticDataManager();
		Iterator<JsonElement> iter = readerV.iterator();
		while( iter.hasNext() )
		{	
			JsonElement v = iter.next();
			String worldID = v.getAsString();	
			int newLevel = staticMgr.getUnLockLevel(worldID);
			
			int ccc = 0;
			Iterator<String> iter2 = list.iterator();
			while( iter2.hasNext() )
			{
				String worldID2 = iter2.next();
				int listLevel = staticMgr.getUnLockLevel(worldID2);
				if( listLevel > newLevel ) break;
				ccc++;
			}
			
			list.add(ccc, worldID);
		}
		
		for(int i = list.size()-1; i >= 0; i--)
		{
			System.out.println("\"" + list.get(i) + "\",");
		}
	}
	
	private void printSpecialSortedData(com.google.gson.JsonArray readerV)
	{
		LinkedList<String> list= new LinkedList<String>();
		StaticDataManager staticMgr = game.getDataManager().getStaticDataManager();
		Iterator<JsonElement> iter = readerV.iterator();
		while( iter.hasNext() )
		{	
			JsonElement v = iter.next();
			String worldID = v.getAsString();	
			int newLevel = staticMgr.getUnLockLevel(worldID);
			
			int ccc = 0;
			Iterator<String> iter2 = list.iterator();
			while( iter2.hasNext() )
			{
				String worldID2 = iter2.next();
				int listLevel = staticMgr.getUnLockLevel(worldID2);
				if(listLevel > newLevel) break;
				ccc++;
			}
			
			list.add(ccc, worldID);
		}
		
		for(int i = list.size()-1; i >= 0; i--)
		{
			String worldID = list.get(i);
			
			// Besides the sorting above, only decoration ids numbered 200 to 299 are printed.
			if( worldID.contains("decoration") )
			{
				int id = Integer.parseInt(worldID.split("-")[1]);
				if( id < 200 || id >= 300 ) continue;
				
				System.out.println("\"" + list.get(i) + "\",");
			}
		}
	}
	
	/**
	 * A positive flag moves the sub-selector one item right and a negative one moves it one item
	 * left; zero does nothing, and the range is checked in setSubScrollPaneIndex.
	 */
	private void scrollSubScollPane(int flag)
	{
		int currentMidIndex = subSelectScrollPaneInterface.getCurrentMiddleIndex();
		
		if( flag > 0 )
		{
			currentMidIndex++;
			setSubScrollPaneIndex(currentMidIndex);
		}
		else if( flag < 0 )
		{
			currentMidIndex--;
			setSubScrollPaneIndex(currentMidIndex);	
		}		
	}
	
	/**
	 * Lays out and shows one category. Decorations shrink the list to stop 10 below the
	 * sub-selector and use the sub list at the current middle index; other categories hide the
	 * sub-selector and arrows.
	 */
	private void selectShopItemType(int itemType)
	{
		LinkedList<UIObject> items = null;
		
		if( itemType == DECORATION )
		{
			scrollPane.setSize(scrollPaneWidth, (subSelBase.getY()-10));
			subSelBase.setIsVisible(true);
			subSelLight.setIsVisible(false);
			subScrollPane.setVisible(true);
			leftBt.setIsVisible(true);
			rightBt.setIsVisible(true);
			
			items = subDecorationHolders[subSelectScrollPaneInterface.getCurrentMiddleIndex()].getArray();
		}
		else
		{
			scrollPane.setSize(scrollPaneWidth, scrollPaneHeight);
			subSelBase.setIsVisible(false);
			subSelLight.setIsVisible(false);
			subScrollPane.setVisible(false);
			leftBt.setIsVisible(false);
			rightBt.setIsVisible(false);
			
			items = itemHolders[itemType].getArray();
		}
		
		// Holders stack upward from y 20. If they are shorter than the pane, all shift up by the
		// spare height, e.g. pane 690 with three 200-high holders gives indent 620, so each moves
		// up by 70. staticY keeps the unshifted value.
		int indent = 20;
		for(UIObject holder : items)
		{
			holder.setPosition(20, indent);
			((ShopItemHolder)holder).setStaticY(indent);
			indent += holder.getHeight();
		}
		
		int extraHeight = (int)(scrollPane.getHeight() - indent);
		if( extraHeight > 0 )
		{
			for(UIObject i : items)
			{
				i.setY(i.getY()+extraHeight);
			}
		}
		
		scrollPane.setUIObjects(items);
		scrollPane.boundScrollPaneInterface();
		
		scrollPane.setScrollY(0.0f);
		scrollPane.layout();
		scrollPane.matchUIGraphicPart();
		scrollPane.updatePaneInterfacePrePosition();
		
		// If the category has a new item, the pane scrolls so that holder is in view; otherwise it
		// stays at scroll 0.
		ShopItemHolder holder = getNewShopItemHolder(itemType);
		if( holder != null )
		{
			scrollPane.setScrollY(scrollPane.getScrollPaneInterface().getHeight()-((ShopItemHolder)holder).getStaticY()-holder.getHeight());
		}
		selectBar.selectButtonIndex(itemType);
	}
	
	/**
	 * Phone layout: an 800-high panel with a 690-high list. edge is doubled from its current size,
	 * so this should run once only.
	 */
	private void setForPhone()
	{
		setSize(628.0f, 800);
		
		base.setSize(baseWidth, 815);
		base.setPosition(0.0f, -10.0f);
		
		titleBar.setPosition(0.0f, 800-titleBar.getHeight());
		
		shopNameLabel.setPosition(
				UIUtil.getCentralX(shopNameLabel.getWidth(), titleBar.getWidth()), 
				titleBar.getY() + 35.0f);
		
		edge.setSize(edge.getWidth()*2, edge.getHeight()*2);
		edge.setPosition(edgeX, -400);
		
		selectBar.setPosition(selectBarX, 0.0f);
		
		scrollPaneHeight = 690;
		scrollPane.setSize(scrollPaneWidth, scrollPaneHeight);
		
		// The sub-selector sits directly under the title bar, so its top meets the title bar's
		// bottom.
		subScrollPaneY = (int)(titleBar.getY() - subSelBase.getHeight());
		subSelBase.setPosition(subScrollPaneX, subScrollPaneY);
		subSelLight.setPosition(
				subSelBase.getX() + UIUtil.getCentralX(subSelLight.getWidth(), subSelBase.getWidth()), 
				subSelBase.getY() + UIUtil.getCentralY(subSelLight.getHeight(), subSelBase.getHeight()));
		
		shopBtLabel.setSize(80, 69);
		shopBtLabel.setPosition(120, 0);
		
		shopBt.setSize(180, 180);
		shopBt.setPosition(shopBtX, 0.0f);
	}
	
	/**
	 * Pad layout, matching the phone one but 1200 high with a 1090-high list and the select bar
	 * raised 300.
	 */
	private void setFroPad()
	{
		setSize(628.0f, 1200);
		
		base.setSize(baseWidth, 1215);
		base.setPosition(0.0f, -10.0f);
		
		titleBar.setPosition(0.0f, 1200-titleBar.getHeight());
		
		shopNameLabel.setPosition(UIUtil.getCentralX(shopNameLabel.getWidth(), titleBar.getWidth()), 
				titleBar.getY() + 35.0f);
		
		edge.setSize(edge.getWidth()*2, edge.getHeight()*2);
		edge.setPosition(edgeX, 0);
		
		selectBar.setPosition(selectBarX, 300);
		
		scrollPaneHeight = 1090;
		scrollPane.setSize(scrollPaneWidth, scrollPaneHeight);
		
		subScrollPaneY = (int)(titleBar.getY() - subSelBase.getHeight());
		subSelBase.setPosition(subScrollPaneX, subScrollPaneY);
		subSelLight.setPosition(
				subSelBase.getX() + UIUtil.getCentralX(subSelLight.getWidth(), subSelBase.getWidth()), 
				subSelBase.getY() + UIUtil.getCentralY(subSelLight.getHeight(), subSelBase.getHeight()));
		
		shopBtLabel.setSize(80, 69);
		shopBtLabel.setPosition(120, 0);
		
		shopBt.setSize(180, 180);
		shopBt.setPosition(shopBtX, 0.0f);
	}
	
	private void setSubScrollPane()
	{
		LinkedList<UIObject> subItems = new LinkedList<UIObject>();
		
		// These names are in the same order as the sub-list keys in initialSetting, so sub item i
		// selects subDecorationHolders[i].
		String[] subEventName = { "dec_cost_all", "dec_flower_type", "dec_box_type", "dec_bound_type", "dec_tre_type", "dec_cost_coin", "dec_cost_dia", "dec_cost_ticket"};
		for(int i = 0, len = subEventName.length; i < len; i++)
		{
			SubSelectItem item = new SubSelectItem(game);
			item.setGraphic(new SimpleUIGraphic(
					game.getGraphicManager().getUITextureAtlas(11).createSprite(subEventName[i])));
			
			subItems.add(item);
		}
		
		// Set position.
		int indent = subItems.getFirst().getWidth() + 30;
		for(UIObject i : subItems)
		{
			i.setPosition(indent, UIUtil.getCentralY(i.getHeight(), subScrollPaneHeight));
			indent += i.getWidth() + 30;
		}
		
		subScrollPane.setSize(subScrollPaneWidth, subScrollPaneHeight);
		subScrollPane.setPosition(subScrollPaneX, subScrollPaneY);
		subScrollPane.setUIObjects(subItems);
		subScrollPane.boundScrollPaneInterface();

		subScrollPane.setScrollPaneInterfaceSize(
				subScrollPane.getScrollPaneInterface().getWidth() + (subItems.getFirst().getWidth() + 30)*2, subScrollPane.getScrollPaneInterface().getHeight());
		
		subScrollPane.setScrollY(0.0f);
		subScrollPane.layout();
		subScrollPane.matchUIGraphicPart();
		subScrollPane.updatePaneInterfacePrePosition();
		
		rightBt = new SimpleButton(game);
		// The right arrow reuses the left arrow sprite flipped horizontally. Each arrow overlaps
		// the sub-selector edge by 40.
		Sprite arrowOn = game.getGraphicManager().getUITextureAtlas(11).createSprite("arrow_on");

		arrowOn.setFlip(true, false);
		rightBt.setGraphic(new SimpleUIGraphic(arrowOn));
		rightBt.setSize(83, 88);
		rightBt.setPosition(subSelBase.getX() + subSelBase.getWidth() - 40, subSelBase.getY() + UIUtil.getCentralY(rightBt.getHeight(), subSelBase.getHeight()));
		rightBt.setTouchListener(new ButtonTouchListener() 
		{
			@Override
			public void handleClick() 
			{
				// Locked at the end of the list by subScrollPaneCallback, so clicks there are
				// ignored.
				if( rightBt.isLocked() ) return;
				scrollSubScollPane(1);
			}
		});
		
		leftBt = new SimpleButton(game);
		leftBt.setGraphic(new SimpleUIGraphic(
				game.getGraphicManager().getUITextureAtlas(11).createSprite("arrow_on")));
		leftBt.setSize(83, 88);
		leftBt.setPosition(subSelBase.getX() - leftBt.getWidth() + 40, subSelBase.getY() + UIUtil.getCentralY(leftBt.getHeight(), subSelBase.getHeight()));
		leftBt.setTouchListener(new ButtonTouchListener() 
		{
			@Override
			public void handleClick() 
			{
				if( leftBt.isLocked() ) return;
				scrollSubScollPane(-1);
			}
		});	
	}
	
	/**
	 * Ignores out-of-range indices, so the arrows cannot move past either end. Otherwise it
	 * scrolls so the item's centre meets the pane centre, e.g. centre 450 with interface x 0 and
	 * width 360 gives scroll 270.
	 */
	private void setSubScrollPaneIndex(int index)
	{
		if( index < 0 || index > subSelectScrollPaneInterface.getUIObjects().size()-1 ) return;
		
		UIObject item = subSelectScrollPaneInterface.getUIObjects().get(index);
		subScrollPane.setScrollX(item.getX() + item.getWidth()*0.5f - subSelectScrollPaneInterface.getX() - subScrollPane.getWidth()*0.5f);
	}
	
	/**
	 * Called when the middle sub item changes. It reloads the decoration list and locks the left
	 * arrow at index 0 and the right arrow at the last index.
	 */
	private void subScrollPaneCallback()
	{
		selectShopItemType(DECORATION);
		
		int currentMidIndex = subSelectScrollPaneInterface.getCurrentMiddleIndex();
		if( currentMidIndex == 0 )
		{
			leftBt.setIsLock(true);
		}
		else
		{
			leftBt.setIsLock(false);
		}
		
		if( currentMidIndex == subDecorationHolders.length-1 )
		{
			rightBt.setIsLock(true);
		}
		else
		{
			rightBt.setIsLock(false);
		}
	}
	
	/**
	 * Indexed by category; subDecorationHolders is indexed by sub-selector item and shares holder
	 * objects with itemHolders[DECORATION].
	 */
	private ItemHolderArray[] itemHolders;
	private ItemHolderArray[] subDecorationHolders;
	private UIObjectArray[] newItems;
	
	private int menuState;
	
	/**
	 * IX and DX shape the slide: vpX = IX - DX*x*(x-2) runs from IX open to IX + DX closed.
	 */
	private int IX = 0;
	private int DX = -568;
	
	private float animationTime;
	private float animationDuration = 0.4f;
	private int subScrollPaneY;
	
	/**
	 * True from open() until the close animation ends; while false, touches reach only the shop
	 * button.
	 */
	private boolean isFakeVisible = false;
	private int baseWidth = 552;
	private int edgeX = 498;
	
	private int scrollPaneWidth = 523;
	private int scrollPaneHeight = 0;
	
	private int selectBarX = 488;
	
	private int shopBtX = 568;

	private int subScrollPaneWidth = 360;
	private int subScrollPaneHeight = 160;
	private int subScrollPaneX = 60;
	
	/**
	 * Set by setForSpecialDecorations and cleared by the next open click, which then opens on
	 * decorations.
	 */
	private boolean isForSpecialDecorations = false;
	
	private GraphicUIObject base;
	private GraphicUIObject titleBar;
	private CLabel shopNameLabel;
	private GraphicUIObject edge;
	private SelectBar selectBar;
	private CScrollPane scrollPane;
	private SubSelectCScrollPaneInterface subSelectScrollPaneInterface;
	private CScrollPane subScrollPane;
	private GraphicUIObject subSelBase;
	private GraphicUIObject subSelLight;
	private SimpleButton leftBt;
	private SimpleButton rightBt;
	private ButtonHolder shopBt;
	private BGLabel shopBtLabel;
	
	/**
	 * Screen type 0 selects the taller pad layout and keeps the shop button fixed during the
	 * slide.
	 */
	private boolean isTapVersion = GameSetting.screenType == 0 ? true : false;
	
	private ShopTableInterface shopTableInterface = (ShopTableInterface)tableInterface;
	private ShopTableInterface shopTopTableInterface = (ShopTableInterface)topTableInterface;
	
	/**
	 * Refreshes the holder and, for ranch, animal and machine items, removes the bought copy's
	 * price from the running coin total.
	 */
	public void callbackForBroughtItem(String itemId, int type)
	{
		updateShopItemHolder(itemId, type);
		
		if( type == MACHINE || type == ANIMAL || type == RANCH )
		{
			ShopItemHolder holder = getShopItemHolder(itemId, type);
			if( holder != null ) minusTotlaRequireCoin(holder);
		}
	}
	
	/**
	 * Only requests closing; update then runs closeMenu each frame until CLOSED.
	 */
	@Override
	public void close() 
	{
		menuState = NEEDCLOSE;
	}

	@Override
	public TouchAble detectTouch(int TX, int TY, int tag, int id) 
	{
		TouchAble find = null;
		
		// While open, panel contents get first chance; the shop button is tried after them, with
		// the touch converted into the panel's local coordinates.
		if( isFakeVisible )
		{
			find = super.detectTouch(TX, TY, tag, id);
			if( find == null )
			{
				find = shopBt.detectTouch((int)(TX-getX()), (int)(TY-getY()), tag, id);
			}
		}
		
		else if( !isFakeVisible )
		{
			find = shopBt.detectTouch((int)(TX-getX()), (int)(TY-getY()), tag, id);
		}
		
		return find;
	}
	
	/**
	 * Clears the given array and fills it with every category's new items, category by category.
	 */
	public void getNewItems(Array<UIObject> items)
	{
		UIObjectArray[] newItemsA = newItems;
		
		items.clear();
		for(int i = 0, len = newItemsA.length; i < len; i++)
		{
			int listNum = newItemsA[i].size();
			for(int k = 0; k < listNum; k++)
			{
				items.add(newItemsA[i].get(k));
			}
		}
	}
	
	public int getTotlaContentRequireCoin()
	{
		return totlaRequireCoin;
	}
	
	/**
	 * Builds the five category lists from the JSON keys in category order. Then it builds eight
	 * decoration sub lists by matching each listed id's unique number to an existing decoration
	 * holder. A missing key throws; ids with no holder are skipped.
	 */
	@Override
	public void initialSetting() 
	{
		JsonObject v = (JsonObject)game.getJsonParser().parse(game.getAssetManager().get("gameData/shopMenuSetting.txt", String.class));
		
		int arraySize = 5;
		newItems = new UIObjectArray[5];
		for(int i = 0, len = newItems.length; i < len; i++)
		{
			newItems[i] = new UIObjectArray(10);
		}
		
		itemHolders = new ItemHolderArray[arraySize];
		String[] typeArrayName = new String[] { "ranchIds", "animalIds", "machineIds", "plantIds", "decorationIds" };
		int len = typeArrayName.length;
		for(int i = 0; i < len; i++)
		{
			com.google.gson.JsonArray reader = v.get(typeArrayName[i]).getAsJsonArray();
			String[] allArray = new String[reader.size()];
			
			Iterator<JsonElement> iter = reader.iterator();
			int index = 0;
			
			while( iter.hasNext() )
			{
				JsonElement vv = iter.next();
				String worldId = vv.getAsString();
				
				allArray[index++] = worldId;
			}
			itemHolders[i] = createItemHolderArray(allArray, i);
		}
		
		typeArrayName = new String[] { "decorationIds", "dec_flower_type", "dec_box_type", "dec_bound_type", "dec_tre_type", "dec_cost_coin", "dec_cost_dia", "dec_cost_ticket" };
		subDecorationHolders = new ItemHolderArray[typeArrayName.length];
		
		DynamicDataManager dynmamicMgr = game.getDataManager().getDynamicDataManager();
		
		LinkedList<UIObject> listV = itemHolders[DECORATION].getFullArray();
		len = typeArrayName.length;
		for(int i = 0; i < len; i++)
		{
			com.google.gson.JsonArray reader = v.get(typeArrayName[i]).getAsJsonArray();
			LinkedList<UIObject> items = new LinkedList<UIObject>();
			
			Iterator<JsonElement> iter = reader.iterator();
			while( iter.hasNext() )
			{
				JsonElement vv = iter.next();
				String worldId = vv.getAsString();
				
				int uniqueNo = dynmamicMgr.getWorldObjectUniqueNo(worldId);
				for(UIObject item : listV)
				{
					if( ((ShopItemHolder)item).getUniqueNo() == uniqueNo ) 
					{
						items.add(item);
						break;
					}
				}
			}
			
			subDecorationHolders[i] = new ItemHolderArray(items, DECORATION);
		}
	}
	
	/**
	 * Rebuilds the new-item lists from holders that unlock at this level. It updates each category
	 * badge and the shop button's total, then reselects RANCH and recomputes the coin total.
	 */
	public void levelUpUpdate(int userLevel)
	{
		UIObjectArray[] newItemsA = newItems;
		ItemHolderArray[] allItems = itemHolders;
		
		for(UIObjectArray i : newItemsA) i.clear();
			
		int stop = allItems.length;
		for(int type = 0; type < stop; type++)
		{
			LinkedList<UIObject> holders = allItems[type].getFullArray();
			for(UIObject o : holders)
			{
				if( ((ShopItemHolder)o).tryToUnlock(userLevel) )
				{
					newItemsA[type].add(((ShopItemHolder)o));
				}
			}
			selectBar.setButtonCount(type, newItemsA[type].size());
		}
		
		int total = 0;
		for(UIObjectArray i : newItemsA) total += i.size();
		if( total > 0 )
		{
			shopBtLabel.setText(Integer.toString(total));
			shopBtLabel.setIsVisible(true);
		}
		else
		{
			shopBtLabel.setIsVisible(false);
		}
		
		selectShopItemType(RANCH);
		calculateTotalReqCoin();
	}
	
	/**
	 * touchId is a category index; each call takes one from that category's new count and
	 * refreshes the badges, and an empty category is left as is.
	 */
	public void newItemTouchCallback(int touchId)
	{
		UIObjectArray[] newItemsA = newItems;
		
		if( newItemsA[touchId].size() > 0 )
		{
			newItemsA[touchId].pop();
			
			selectBar.setButtonCount(touchId, newItemsA[touchId].size());
		}
	
		int total = 0;
		for(UIObjectArray i : newItemsA) total += i.size();
		if( total > 0 )
		{
			shopBtLabel.setText(Integer.toString(total));
			shopBtLabel.setIsVisible(true);
		}
		else
		{
			shopBtLabel.setIsVisible(false);
		}
	}
	
	/**
	 * Closes the opposite menu and shows the full contents right away, so the list is visible
	 * while it slides in.
	 */
	@Override
	public void open() 
	{
		game.getUIManager().closeOppositeMenu();
				
		menuState = NEEDOPEN;
		shopTableInterface.setIsShowBtOnly(false);
		shopTopTableInterface.setIsShowBtOnly(false);
		scrollPane.setVisible(true);
		isFakeVisible = true;
	}
	
	/**
	 * Passes DECORATION (4) as a sub-selector index, centring sub item 4; layout runs first so the
	 * item positions used for that are current.
	 */
	public void openForSpecialDecorations()
	{
		selectShopItemType(DECORATION);
		open();
		
		subScrollPane.layout();
		setSubScrollPaneIndex(DECORATION);	
	}
	
	public void openWithData(int type)
	{
		selectShopItemType(type);
		open();
	}
	
	/**
	 * Focuses the matching holder and scrolls it into view before the open animation starts; an
	 * unknown id just opens the category.
	 */
	public void openWithData(int type, String itemId)
	{
		selectShopItemType(type);
		ShopItemHolder holder = getShopItemHolder(itemId, type);
		if( holder != null )
		{
			holder.getShopItem().setIsFocus(true);
			scrollPane.setScrollY(scrollPane.getScrollPaneInterface().getHeight()-holder.getStaticY()-holder.getHeight());
		}
		open();
	}
	
	/**
	 * Only the first matching unlocked holder is focused and scrolled to; later ids are ignored.
	 */
	public void openWithData(int type, String[] itemIds)
	{
		selectShopItemType(type);
		for(String id : itemIds)
		{
			ShopItemHolder holder = getShopItemHolder(id, type);
			if( holder != null && !holder.isLock() ) 
			{
				holder.getShopItem().setIsFocus(true);
				scrollPane.setScrollY(scrollPane.getScrollPaneInterface().getHeight()-holder.getStaticY()-holder.getHeight());
				break;
			}
		}
		open();
	}
	
	/**
	 * Loads each holder's data and stacks it at x 40. selectShopItemType later re-lays the shown
	 * list at x 20. The callback runs before RANCH is selected so the arrow locks are set while
	 * RANCH ends up shown.
	 */
	@Override
	public void setData() 
	{
		for(int type = 0; type < 5; type++)
		{
			int indent = 0;
			LinkedList<UIObject> items = itemHolders[type].getArray();
			for(UIObject item : items)
			{
				((ShopItemHolder)item).setData();
				item.setPosition(40, indent);
				indent += item.getHeight();
			}
		}
		
		shopBtLabel.setIsVisible(false);
		subScrollPaneCallback();
		selectShopItemType(RANCH);
		setVisible(true);
		calculateTotalReqCoin();
	}
	
	public void setForSpecialDecorations()
	{
		isForSpecialDecorations = true;
		shopBtLabel.setIsVisible(true);
		shopBtLabel.setText("1");
	}
	
	/**
	 * Only the two transitional states animate; OPENED and CLOSED need no per-frame work.
	 */
	@Override
	public void update(float delta)
	{
		super.update(delta);
		
		switch( menuState )
		{
		case NEEDOPEN:
			openMenu(delta);
			break;
		case NEEDCLOSE:
			closeMenu(delta);
			break;
		}
	}
	
	public void updateList(int type)
	{
		selectShopItemType(type);
	}
	
	/**
	 * The list is re-laid only when the refresh changed the holder's visibility, since that
	 * changes which decorations are stacked.
	 */
	public void updateShopItemHolder(String itemId, int type)	
	{
		ShopItemHolder holder = getShopItemHolder(itemId, type);
		if( holder != null )
		{
			boolean isOldVisible = holder.isVisible();
			holder.updateHolder();
			if( holder.isVisible() != isOldVisible ) selectShopItemType(type);
		}
	}

	/**
	 * The menu is shown only in world type 0 and hidden in any other.
	 */
	@Override
	public void worldChangedUpdate() 
	{
		int worldType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
		if( worldType == 0 )
		{
			setVisible(true);
		}
		else
		{
			setVisible(false);
		}
	}
}
