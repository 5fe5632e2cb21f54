/*
 * Animates reward and item icons that either fly across the UI toward a target or drop and fade,
 * and tracks coin, diamond and experience amounts still in flight. The add methods build a pooled
 * FlyingItem through getFlyingItem and stage it in addedFlyingItems. update moves staged items
 * into flyingItems and advances each one by its type. Once an item reaches state -1, update runs
 * its callback, disposes it and drops it. Fly-up positions are kept relative to the viewport's
 * lower-left point, which updateVPLowerLeftPoint supplies, and draw renders the items that update
 * has already taken in.
 */
package com.mitetro.game.tool.effectTool;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.FlyingItem;
import com.mitetro.game.UI.menu.topMenu.TopUIMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

import java.util.LinkedList;

public class TweenEffectTool extends UIObject{
	/**
	 * Animation kinds dispatched in update; an item with any other type is never advanced, so it
	 * never reaches state -1 and stays in the list.
	 */
	public static final int FLY_UP = 0, DROP_DOWN = 1, FLY_UP_WITHSCALE = 2;
	/**
	 * pos is a scratch buffer that the add methods fill with the target button position, while
	 * they shadow it with a local pos for the start point; vpLowerLeftXY holds the viewport's
	 * lower-left UI point from updateVPLowerLeftPoint and starts at (0,0).
	 */
	private int pos[] = new int[2], vpLowerLeftXY[] = new int[2];
	private MedievalFarmGame game;
	private LinkedList<FlyingItem> flyingItems;
	/**
	 * Items are added and removed outside the iteration over flyingItems in update, because
	 * changing a LinkedList while a for-each walks it throws ConcurrentModificationException.
	 */
	private Array<FlyingItem> removedFlyingItems, addedFlyingItems;
	private FlyingItem.ExpItemCallback expItemCallback;
	private FlyingItem.CoinItemCallback coinItemCallback;
	private FlyingItem.DiamondItemCallback diamondCallback;
	private FlyingItem.GeneralItemCallback generalItemCallback;
	/**
	 * Running totals of the amounts queued by the coin, diamond and exp animations, raised as each
	 * animation is queued; here only the setters and clear lower them.
	 */
	private int pendingCoin, pendingDiamond, pendingExp;

	public TweenEffectTool(MedievalFarmGame game){
		super(game);
		this.game = game;

		flyingItems = new LinkedList<FlyingItem>();
		removedFlyingItems = new Array<FlyingItem>();
		addedFlyingItems = new Array<FlyingItem>();

		expItemCallback = new FlyingItem.ExpItemCallback();
		coinItemCallback = new FlyingItem.CoinItemCallback();
		diamondCallback = new FlyingItem.DiamondItemCallback();
		generalItemCallback = new FlyingItem.GeneralItemCallback();

		pendingCoin = 0;
		pendingDiamond = 0;
		pendingExp = 0;
	}

	/**
	 * Takes an item from the game's pool by itemType and resets its animation state, so a reused
	 * item starts hidden with state 0 and time 0; x,y is the start point and targetX,targetY is
	 * the displacement to the end, not an absolute end point.
	 */
	private FlyingItem getFlyingItem(int type, String itemType, int itemNo,
									 int x, int y, int targetX, int targetY,
									 float duration, float delay, int amount){
		FlyingItem item = game.getItemPool().obtainFlyingItem(itemType);
		item.type = type;
		item.uniqueNo = itemNo;
		item.itemAmount = amount;

		item.state = 0;
		item.time = 0;
		item.initialXY[0] = x;
		item.initialXY[1] = y;
		item.changeXY[0] = targetX;
		item.changeXY[1] = targetY;
		item.duration = duration;
		item.delay = delay;
		item.setScale(1, 1);
		item.labelType = 6;
		// Negative amounts already carry their minus sign, so only non-negative ones get a plus: 5
		// gives "+5", 0 gives "+0", -3 gives "-3".
		if(amount < 0)
			item.simpleText = "" + amount;
		else
			item.simpleText = "+" + amount;
		item.setPosition(x, y);
		item.matchUIGraphicPart();
		return item;
	}

	/**
	 * The tool only draws its items, so it has no graphic of its own to sync.
	 */
	@Override
	public void matchUIGraphicPart(){}
	
	/**
	 * Drop-down treats initialXY[0..1] as a UI point without adding vpLowerLeftXY;
	 * updateVPLowerLeftPoint recomputes that point from the world coordinates in slots 2 and 3.
	 */
	private void showDropDown(FlyingItem item, float delta){
		item.time += delta;
		if(item.state == 0){
			item.setIsVisible(false);
			// Once the delay has passed, time restarts at zero so the motion runs its full
			// duration from the moment the item shows; any time beyond the delay is discarded.
			if(item.time >= item.delay){
				item.state = 1;
				item.time = 0;
				item.setIsVisible(true);	
				item.matchUIGraphicPart();
			}
		}else{
			// The end is noticed only once time exceeds duration, so the last drawn frame can stop
			// just short of the target; the next update then runs the callback and removes the
			// item.
			if(item.time > item.duration)
				item.state = -1;
			else{
				// Only y moves, linearly: with changeXY[1] = -120 and duration 1.2, at time 0.6
				// the item is 60 below its start. Alpha then falls linearly from 1 to 0 over the
				// same duration.
				float percentage = item.time / item.duration;
				int	tempX = (int)(item.initialXY[0]),
						tempY = (int)(item.changeXY[1] * percentage + item.initialXY[1]);
				
				// Skew the sprite's vertices a little each frame while it drops
				float imgxy[] = ((SimpleUIGraphic)item.getUIGraphicPart()).getGraphic().getVertices();
				// Each step scales with delta, so these offsets grow at 10 units per second.
				imgxy[0] += delta * 10;
				imgxy[5] += delta * 10;
				imgxy[10] -= delta * 10;
				imgxy[15] -= delta * 10;
				imgxy[1] += delta * 10;
				imgxy[6] -= delta * 10;
				imgxy[11] -= delta * 10;
				imgxy[16] += delta * 10;
				
				((SimpleUIGraphic)item.getUIGraphicPart()).getGraphic().setColor(
				1, 1, 1, ((item.duration) - (item.time)) / (item.duration));
				
				item.setPosition(tempX, tempY);
				item.matchUIGraphicPart();
			}
		}
	}
	
	/**
	 * Fly-up positions are stored relative to vpLowerLeftXY and offset by it on every frame, so
	 * the icon follows viewport changes while it flies; changingScale adds a grow-and-shrink
	 * pulse.
	 */
	private void showFlyUp(FlyingItem item, float delta, boolean changingScale){
		item.time += delta;
		if(item.state == 0){
			item.setIsVisible(false);
			if(item.time >= item.delay){
				item.state = 1;
				item.time = 0;
				item.setIsVisible(true);
				// The first visible position is the start point shifted back into UI space.
				item.setPosition(item.initialXY[0] + vpLowerLeftXY[0], item.initialXY[1] + vpLowerLeftXY[1]);
				item.matchUIGraphicPart();
			}
		}else{
			if(item.time > item.duration)
				item.state = -1;
			else{
				float percentage = item.time / item.duration;
				// x moves linearly but y follows percentage to the fourth power, so the icon
				// starts slowly and rushes at the end. With start (200,150), change (400,400) and
				// vp (100,50), percentage 0.5 gives (400,175)+vp = (500,225), and 1 gives
				// (600,550)+vp = (700,600).
				int tempX = (int)(item.changeXY[0] * percentage + item.initialXY[0]),
					tempY = (int)(item.changeXY[1] * (Math.pow(percentage, 4)) + (double)(item.initialXY[1]));
				
				item.setPosition(tempX + vpLowerLeftXY[0], tempY + vpLowerLeftXY[1]);
				item.matchUIGraphicPart();
				
				if(changingScale){
					// Scale rises linearly to 2.8 at the halfway point and falls back to 1 at the
					// end: percentage 0.25 gives 1.9, and 0.75 gives 1.9 too.
					if(percentage < 0.5f){
						float scaling = 1 + percentage * 2 * 1.8f;
						item.setScale(scaling, scaling);
					}else{
						float scaling = 1 + (2 - percentage * 2) * 1.8f;
						item.setScale(scaling, scaling);
					}
				}
			}
		}
	}

	/**
	 * The world point is converted with convertWorldToUI and the target is the coin button; the
	 * start goes in viewport-relative and the target minus start becomes the displacement. The
	 * amount is added to the pending coins right away, before the icon arrives.
	 */
	public void addCoinAnimation(int x, int y, int amount, float delay){
		int pos[] = game.getMainScreen().convertWorldToUI(x, y);
		game.getUIManager().getMainUI().getCoinButtonPos(this.pos);
		FlyingItem item = getFlyingItem(FLY_UP, "coin", 3500,
									pos[0] - vpLowerLeftXY[0],
									pos[1] - vpLowerLeftXY[1],
									this.pos[0] - pos[0], this.pos[1] - pos[1], 1.5f,
									delay, amount);
		item.callback = coinItemCallback;
		addedFlyingItems.add(item);
		addPendingCoin(amount);
	}

	/**
	 * Same as addCoinAnimation, but x and y are already UI coordinates, so no conversion is done.
	 */
	public void addCoinAnimationUI(int x, int y, int amount, float delay){
		game.getUIManager().getMainUI().getCoinButtonPos(this.pos);
		FlyingItem item = getFlyingItem(FLY_UP, "coin", 3500,
									x - vpLowerLeftXY[0],
									y - vpLowerLeftXY[1],
									this.pos[0] - x, this.pos[1] - y, 1.5f,
									delay, amount);
		item.callback = coinItemCallback;
		addedFlyingItems.add(item);
		addPendingCoin(amount);
	}
	
	/**
	 * The displacement is vpLowerLeftXY minus the start, so after the viewport offset is added the
	 * item ends at the viewport's lower-left point; it has no delay and an amount of 1, and it
	 * changes no pending total.
	 */
	public void addDecorationAnimation(String itemType, int x, int y){
		int uniqueNo = game.getDataManager().getDynamicDataManager().getItemUniqueNo(itemType);
		int pos[] = game.getMainScreen().convertWorldToUI(x, y);
		FlyingItem item = getFlyingItem(FLY_UP, itemType, uniqueNo,
									pos[0] - vpLowerLeftXY[0],
									pos[1] - vpLowerLeftXY[1],
									vpLowerLeftXY[0] - pos[0], vpLowerLeftXY[1] - pos[1], 1.5f,
									0, 1);
		item.callback = generalItemCallback;
		addedFlyingItems.add(item);
	}
	
	public void addDecorationAnimationUI(String itemType, int x, int y){
		int uniqueNo = game.getDataManager().getDynamicDataManager().getItemUniqueNo(itemType);
		FlyingItem item = getFlyingItem(FLY_UP, itemType, uniqueNo,
									x - vpLowerLeftXY[0],
									y - vpLowerLeftXY[1],
									vpLowerLeftXY[0] - x, vpLowerLeftXY[1] - y, 1.5f,
									0, 1);
		item.callback = generalItemCallback;
		addedFlyingItems.add(item);
	}

	/**
	 * Diamonds fly to the position that getCoinButtonPos reports and add to the pending diamonds.
	 */
	public void addDiamondAnimation(int x, int y, int amount, float delay){
		int pos[] = game.getMainScreen().convertWorldToUI(x, y);
		game.getUIManager().getMainUI().getCoinButtonPos(this.pos);
		FlyingItem item = getFlyingItem(FLY_UP, "premium-coin", 3502,
									pos[0] - vpLowerLeftXY[0],
									pos[1] - vpLowerLeftXY[1],
									this.pos[0] - pos[0], this.pos[1] - pos[1], 1.5f,
									delay, amount);
		item.callback = diamondCallback;
		addedFlyingItems.add(item);
		addPendingDiamond(amount);
	}

	public void addDiamondAnimationUI(int x, int y, int amount, float delay){
		game.getUIManager().getMainUI().getCoinButtonPos(this.pos);
		FlyingItem item = getFlyingItem(FLY_UP, "premium-coin", 3502,
									x - vpLowerLeftXY[0],
									y - vpLowerLeftXY[1],
									this.pos[0] - x, this.pos[1] - y, 1.5f,
									delay, amount);
		item.callback = diamondCallback;
		addedFlyingItems.add(item);
		addPendingDiamond(amount);
	}

	/**
	 * Experience flies to the position that getExpPos reports and adds to the pending experience.
	 */
	public void addEXPAnimation(int x, int y, int amount, float delay){
		int pos[] = game.getMainScreen().convertWorldToUI(x, y);
		game.getUIManager().getMainUI().getExpPos(this.pos);
		FlyingItem item = getFlyingItem(FLY_UP, "exp", 3504,
									pos[0] - vpLowerLeftXY[0],
									pos[1] - vpLowerLeftXY[1],
									this.pos[0] - pos[0], this.pos[1] - pos[1], 1.5f,
									delay, amount);
		item.callback = expItemCallback;
		addedFlyingItems.add(item);
		addPendingExp(amount);
	}

	public void addEXPAnimationUI(int x, int y, int amount, float delay){
		game.getUIManager().getMainUI().getExpPos(this.pos);
		FlyingItem item = getFlyingItem(FLY_UP, "exp", 3504,
									x - vpLowerLeftXY[0],
									y - vpLowerLeftXY[1],
									this.pos[0] - x, this.pos[1] - y, 1.5f,
									delay, amount);
		item.callback = expItemCallback;
		addedFlyingItems.add(item);
		addPendingExp(amount);
	}

	/**
	 * Items fly to the storage icon of the top menu's storage bar and have no callback, so
	 * finishing only removes them; no pending total changes.
	 */
	public void addItemAnimation(String itemType, int x, int y, int amount, float delay){
		int uniqueNo = game.getDataManager().getDynamicDataManager().getItemUniqueNo(itemType);
		int pos[] = game.getMainScreen().convertWorldToUI(x, y);
		TopUIMenu.StorageInfoBar storageUI = game.getUIManager().getTopUIMenu().getStorageInfoBar();
		FlyingItem item = getFlyingItem(FLY_UP, itemType, uniqueNo,
									pos[0] - vpLowerLeftXY[0],
									pos[1] - vpLowerLeftXY[1],
									storageUI.getStorageIconUIX() - pos[0],
									storageUI.getStorageIconUIY() - pos[1], 1.5f,
									delay, amount);
		item.callback = null;
		addedFlyingItems.add(item);
	}

	public void addPendingCoin(int num){
		pendingCoin += num;
	}

	public void addPendingDiamond(int num){
		pendingDiamond += num;
	}

	public void addPendingExp(int num){
		pendingExp += num;
	}

	/**
	 * This overload takes a caller-chosen duration, while the one below uses 1.5 seconds; both end
	 * at the storage icon and use the general callback.
	 */
	public void addProductAnimation(String productName, int x, int y,
		int amount, float duration, float delay){
		int uniqueNo = game.getDataManager().getDynamicDataManager().getItemUniqueNo(productName);
		int pos[] = game.getMainScreen().convertWorldToUI(x, y);
		TopUIMenu.StorageInfoBar storageUI = game.getUIManager().getTopUIMenu().getStorageInfoBar();
		FlyingItem item = getFlyingItem(FLY_UP, productName, uniqueNo,
										pos[0] - vpLowerLeftXY[0],
										pos[1] - vpLowerLeftXY[1],
										storageUI.getStorageIconUIX() - pos[0],
										storageUI.getStorageIconUIY() - pos[1], duration,
										delay, amount);
		item.callback = generalItemCallback;
		addedFlyingItems.add(item);
	}
	public void addProductAnimation(String productName, int x, int y,
		int amount, float delay){
		int uniqueNo = game.getDataManager().getDynamicDataManager().getItemUniqueNo(productName);
		int pos[] = game.getMainScreen().convertWorldToUI(x, y);
		TopUIMenu.StorageInfoBar storageUI = game.getUIManager().getTopUIMenu().getStorageInfoBar();
		FlyingItem item = getFlyingItem(FLY_UP, productName, uniqueNo,
										pos[0] - vpLowerLeftXY[0],
										pos[1] - vpLowerLeftXY[1],
										storageUI.getStorageIconUIX() - pos[0],
										storageUI.getStorageIconUIY() - pos[1], 1.5f,
										delay, amount);
		item.callback = generalItemCallback;
		addedFlyingItems.add(item);
	}
	public void addProductAnimationUI(String productName, int x, int y,
		int amount, float delay){
		int uniqueNo = game.getDataManager().getDynamicDataManager().getItemUniqueNo(productName);
		TopUIMenu.StorageInfoBar storageUI = game.getUIManager().getTopUIMenu().getStorageInfoBar();
		FlyingItem item = getFlyingItem(FLY_UP, productName, uniqueNo,
										x - vpLowerLeftXY[0],
										y- vpLowerLeftXY[1],
										storageUI.getStorageIconUIX() - x,
										storageUI.getStorageIconUIY() - y, 1.5f,
										delay, amount);
		item.callback = generalItemCallback;
		addedFlyingItems.add(item);
	}

	/**
	 * Takes the same path as the addProductAnimation overload with a duration, but the
	 * FLY_UP_WITHSCALE type makes showFlyUp also pulse the scale.
	 */
	public void addProductAnimationWithScale(String productName, int x, int y,
		int amount, float duration, float delay){
		int uniqueNo = game.getDataManager().getDynamicDataManager().getItemUniqueNo(productName);
		int pos[] = game.getMainScreen().convertWorldToUI(x, y);
		TopUIMenu.StorageInfoBar storageUI = game.getUIManager().getTopUIMenu().getStorageInfoBar();
		FlyingItem item = getFlyingItem(FLY_UP_WITHSCALE, productName, uniqueNo,
										pos[0] - vpLowerLeftXY[0],
										pos[1] - vpLowerLeftXY[1],
										storageUI.getStorageIconUIX() - pos[0],
										storageUI.getStorageIconUIY() - pos[1], duration,
										delay, amount);
		item.callback = generalItemCallback;
		addedFlyingItems.add(item);
	}

	/**
	 * Queues two items from the same start with the same delay: experience toward the exp position
	 * and the product toward the storage icon. Only the experience amount is added to a pending
	 * total.
	 */
	public void addProductExpAnimation(String productName, int productX, int productY,
		int productAmount, int expAmount, float delay){
		int uniqueNo = game.getDataManager().getDynamicDataManager().getItemUniqueNo(productName);
		int pos[] = game.getMainScreen().convertWorldToUI(productX, productY);
		game.getUIManager().getMainUI().getExpPos(this.pos);
		//Exp
		FlyingItem item = getFlyingItem(FLY_UP, "exp", 3504,
									pos[0] - vpLowerLeftXY[0],
									pos[1] - vpLowerLeftXY[1],
									this.pos[0] - pos[0], this.pos[1] - pos[1], 1.5f,
									delay, expAmount);
		item.callback = expItemCallback;
		addedFlyingItems.add(item);

		//Product
		TopUIMenu.StorageInfoBar storageUI = game.getUIManager().getTopUIMenu().getStorageInfoBar();
		// this.pos still holds the exp target from above; the product's target comes from the
		// storage bar instead.
		FlyingItem item2 = getFlyingItem(FLY_UP, productName, uniqueNo,
										pos[0] - vpLowerLeftXY[0],
										pos[1] - vpLowerLeftXY[1],
										storageUI.getStorageIconUIX() - pos[0],
										storageUI.getStorageIconUIY() - pos[1], 1.5f,
										delay, productAmount);
		item2.callback = generalItemCallback;
		addedFlyingItems.add(item2);
		addPendingExp(expAmount);
	}

	/**
	 * Tickets fly to the ticket button over 2 seconds, with no callback and no pending total.
	 */
	public void addTicketAnimation(String ticketType, int x, int y,
		int amount, float delay){
		int pos[] = game.getMainScreen().convertWorldToUI(x, y);
		game.getUIManager().getMainUI().getTicketButtonPos(this.pos);
		int uniqueNo = game.getDataManager().getDynamicDataManager().getItemUniqueNo(ticketType);
		FlyingItem item = getFlyingItem(FLY_UP, ticketType, uniqueNo,
									pos[0] - vpLowerLeftXY[0],
									pos[1] - vpLowerLeftXY[1],
									this.pos[0] - pos[0], this.pos[1] - pos[1], 2f,
									delay, amount);
		item.callback = null;
		addedFlyingItems.add(item);
	}

	/**
	 * The drop starts at the UI point itself, not viewport-relative, and falls 120 units over 1.2
	 * seconds. The world point is kept in initialXY slots 2 and 3 so updateVPLowerLeftPoint can
	 * recompute the UI start.
	 */
	public void addUseItemAnimation(String itemType, int x, int y, int amount, float delay){
		int uniqueNo = game.getDataManager().getDynamicDataManager().getItemUniqueNo(itemType);
		int pos[] = game.getMainScreen().convertWorldToUI(x, y);
		FlyingItem item = getFlyingItem(DROP_DOWN, itemType, uniqueNo,
									pos[0], pos[1], 0, -120,
									1.2f, delay, amount);
		item.initialXY[2] = x;
		item.initialXY[3] = y;
		addedFlyingItems.add(item);
	}
	/**
	 * Same as addUseItemAnimation, starting from a UI point.
	 */
	public void addUseItemAnimationUI(String itemType, int x, int y, int amount, float delay){
		int uniqueNo = game.getDataManager().getDynamicDataManager().getItemUniqueNo(itemType);
		FlyingItem item = getFlyingItem(DROP_DOWN, itemType, uniqueNo,
									x, y, 0, -120,
									1.2f, delay, amount);
		// Slots 2 and 3 hold world coordinates, so the UI point is converted back first.
		int pos[] = game.getMainScreen().covertUIToWorld(x, y);
		item.initialXY[2] = pos[0];
		item.initialXY[3] = pos[1];
		addedFlyingItems.add(item);
	}
	
	/**
	 * Drops active and finished items without running their callbacks and zeroes the pending
	 * totals; items still staged in addedFlyingItems stay and join on the next update.
	 */
	public void clear(){
		flyingItems.clear();
		removedFlyingItems.clear();

		setPendingCoin(0);
		setPendingDiamond(0);
		setPendingExp(0);
	}
	
	/**
	 * Draws only items already moved into flyingItems, so a newly queued item first shows after
	 * the next update.
	 */
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
		for(FlyingItem flyingItem: flyingItems)
			flyingItem.draw(batch, delta);
	}
	
	public int getPendingCoin(){ return pendingCoin; }
	public int getPendingDiamond(){ return pendingDiamond; }
	public int getPendingExp(){ return pendingExp; }

	public void setPendingCoin(int coin){ pendingCoin = coin; }
	public void setPendingDiamond(int diamond){ pendingDiamond = diamond; }
	public void setPendingExp(int exp){ pendingExp = exp; }

	/**
	 * Order matters here. Staged items join first, so they are advanced in this same frame. Each
	 * item is then advanced, or, if it finished on an earlier frame, called back and marked.
	 * Marked items are disposed and removed after the loop.
	 */
	@Override
	public void update(float delta){
		if(addedFlyingItems.size > 0){
			for(FlyingItem item: addedFlyingItems)
				flyingItems.add(item);
			addedFlyingItems.clear();
		}

		for(FlyingItem item: flyingItems){
			if(item.state == -1){
				// Each callback runs once, on the update after its item reached state -1; item,
				// ticket and use-item animations have none.
				if(item.callback != null)
					item.callback.callback(game, item);
				removedFlyingItems.add(item);
			}else{
				if(item.type == FLY_UP)
					showFlyUp(item, delta, false);
				else if(item.type == DROP_DOWN)
					showDropDown(item, delta);
				else if(item.type == FLY_UP_WITHSCALE)
					showFlyUp(item, delta, true);
			}
		}
		if(removedFlyingItems.size > 0){
			for(FlyingItem item: removedFlyingItems){
				item.dispose();
				// LinkedList.remove searches from the head, so each removal costs time in
				// proportion to the list length.
				flyingItems.remove(item);
			}
			removedFlyingItems.clear();
		}
	}
	
	/**
	 * Stores the viewport origin used for fly-up positioning and moves each drop-down item's start
	 * to the current UI position of its saved world point.
	 */
	@Override
	public void updateVPLowerLeftPoint(int x, int y){
		vpLowerLeftXY[0] = x;
		vpLowerLeftXY[1] = y;
		
		for(FlyingItem item: flyingItems){
			if(item.type == DROP_DOWN){
				int pos[] = game.getMainScreen().convertWorldToUI(item.initialXY[2], item.initialXY[3]);
				item.initialXY[0] = pos[0];
				item.initialXY[1] = pos[1];
			}
		}
	}
}
