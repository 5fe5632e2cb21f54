/*
 * Shows up to nine truck orders as a three-by-three grid of clickable cards, with a side panel
 * giving the details of the selected order. setData reads the order array from the dynamic data
 * manager and pushes each entry into a TaskHolder card, which then shows itself as a normal order,
 * a ticket order, a trashed (waiting) order or an empty slot. Clicking a card wobbles it and
 * passes its position to TaskInfoHolder.setInfo. The panel then shows the order's items and
 * rewards, plus buttons to ship it, trash it, or spend diamonds to end the trash wait. Both
 * holders index the same shared order array by position, so a card's position must match its array
 * index.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.ConsumeDiaLonButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.ComplicatedGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.data.TruckOrderData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.world.worldObject.character.vehicle.TruckState;

public class TruckOrderMenu extends PopupMenu{
	/**
	 * Sizes the card array and bounds TaskInfoHolder.setInfo; the pos table in the constructor has
	 * exactly nine rows, so raising this needs more rows there.
	 */
	private static final int MAX_TASK_NUM = 9;
	private TaskHolder[] taskHolders;
	private TaskInfoHolder taskInfoHolder;
	
	
	public TruckOrderMenu(MedievalFarmGame _game){
		super(_game);
		
		this.setSize(1400, 830);
		
		GraphicUIObject menuBase = new GraphicUIObject(_game);
		menuBase.setGraphic(createMenuBaseG());
		menuBase.setPosition(70, 0);
		
		GraphicUIObject taskBoard_a = new GraphicUIObject(_game);
		taskBoard_a.setGraphic(new SimpleUIGraphic(_game.getGraphicManager().getUITextureAtlas(14).createSprite("board_top")));
		taskBoard_a.setPosition(15, 550);
		
		GraphicUIObject taskBoard_b = new GraphicUIObject(_game);
		SimpleUIGraphic boardGraphic_b = new SimpleUIGraphic(_game.getGraphicManager().getUITextureAtlas(14).createSprite("board_top"));
		boardGraphic_b.setFlip(true, false);
		taskBoard_b.setGraphic(boardGraphic_b);
		// The mirrored copy starts one pixel left of the first board's right edge, so the two
		// halves overlap by a pixel instead of leaving a gap.
		taskBoard_b.setPosition(taskBoard_a.getX() + taskBoard_a.getWidth() - 1, 550);
		
		
		// Card anchors fill left to right, then row by row downward (y 475, 277, 70), with columns
		// 201 apart; each is shifted 15 to the right when applied below.
		int[][] pos = new int[][]{
				{140, 475},
				{341, 475},
				{542, 475},
				{140, 277},
				{341, 277},
				{542, 277},
				{140, 70},
				{341, 70},
				{542, 70}
		};
		
		taskHolders = new TaskHolder[MAX_TASK_NUM];
		for (int i = 0; i < MAX_TASK_NUM; i++) {
			taskHolders[i] = new TaskHolder(_game, this);
			taskHolders[i].setPosition(pos[i][0] + 15, pos[i][1]);
			// The origin sits at the card's horizontal centre, 30 below its top edge, so the
			// wobble from rotate pivots near the top of the card.
			taskHolders[i].setOrigin(taskHolders[i].getWidth() * 0.5f, taskHolders[i].getHeight() - 30);
		}
		
		taskInfoHolder = new TaskInfoHolder(_game, this);
		taskInfoHolder.setPosition(810, 0);
		
		
		UIObject closeButton = this.createStandarCloseBt();
		closeButton.setPosition(1220, 680);
		
		
		TitleBoard title = new TitleBoard(_game);
		title.setPosition(UIUtil.getCentralX(title.getWidth(), (int) this.getWidth()), 680);
		title.setTitle(_game.getResourceBundleManager().getString("worldObject.missionBoard.name"));
		
		this.addUIObject(menuBase);
		for (int i = 0; i < MAX_TASK_NUM; i++) {
			this.addUIObject(taskHolders[i]);
		}
		this.addUIObject(taskInfoHolder);
		this.addUIObject(taskBoard_a);
		this.addUIObject(taskBoard_b);
		this.addUIObject(title);
		this.addUIObject(closeButton);

		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(_game, this);
		matchUIGraphicPart();
	}
	
	/**
	 * Builds the menu background from twelve sprites whose gs and pos entries must share indexes:
	 * eight 1240x101 wood strips stacked every 100 (y 0 to 700, each overlapping the next by one
	 * pixel), two 780-high posts at x 0 and 1210 with the right one mirrored, a 1160x65 bar at
	 * (70,5), and a narrower mirrored post at (700,65).
	 */
	private ComplicatedGraphic createMenuBaseG(){
		SimpleUIGraphic[] gs = new SimpleUIGraphic[12];
		int[][] pos = new int[12][2];

		SimpleUIGraphic h_a = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(12).createSprite("h"));
		h_a.setSize(91, 780);
		SimpleUIGraphic h_b = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(12).createSprite("h"));
		h_b.setSize(91, 780);
		h_b.setFlip(true, false);
		SimpleUIGraphic h_c = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(12).createSprite("h"));
		h_c.setFlip(true, false);
		h_c.setSize(61, 680);
		SimpleUIGraphic h_t = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(12).createSprite("w_set-b"));
		h_t.setSize(1160, 65);
		for (int i = 0; i < 8; i++) {
			SimpleUIGraphic info = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(12).createSprite("wood_bg"));
			info.setSize(1240, 101);
			gs[i] = info;
			pos[i][0] = 30;
			pos[i][1] = i * 100;
		}
		gs[8] = h_a;
		pos[8][0] = 0;
		pos[8][1] = 0;
		gs[9] = h_b;
		pos[9][0] = 1210;
		pos[9][1] = 0;
		gs[10] = h_t;
		pos[10][0] = 70;
		pos[10][1] = 5;
		gs[11] = h_c;
		pos[11][0] = 700;
		pos[11][1] = 65;
		
		
		ComplicatedGraphic result = new ComplicatedGraphic(gs, pos);
		result.setPosition(0, 0);
		return result;
	}
	
	/**
	 * Private, but reachable from the nested TaskInfoHolder, which uses it to switch a card's
	 * state after trashing.
	 */
	private TaskHolder[] getTaskHolders(){
		return taskHolders;
	}
	
	/**
	 * Turns the milliseconds left until the given timestamp into hour, minute and second parts
	 * using integer division. Example: 3725000 ms gives 1 hour and 2 minutes, producing "1 HR \n2
	 * MIN "; seconds are shown only when there are no hours. 125000 ms gives "\n2 MIN \n5 SEC ".
	 * Less than one second left gives an empty string.
	 */
	public static String getTimeStampLeft(long _timeStampLeft){
		int seconds = (int) ((_timeStampLeft - MedievalFarmGame.currentTimeMillis()) / 1000);
		int minutes = seconds / 60;
		int hours = minutes / 60;
		minutes = minutes - (60 * hours);
		seconds  = seconds - (60 * minutes);
		String result = "";
		if(hours != 0){
			result += hours + " HR ";
		}
		if(minutes != 0){
			result += "\n" + minutes + " MIN ";
		}
		if(seconds != 0 && hours == 0){
			result += "\n" + seconds + " SEC ";
		}
		return result;
	}
	
	public TaskInfoHolder getTaskInfoHolder(){
		return taskInfoHolder;
	}
	
	/**
	 * Redraws the panel for the last selected position before asking the order manager to collect
	 * orders.
	 */
	@Override
	public void open() {
		super.open();
		taskInfoHolder.resetData();
		game.getGameManager().getTruckOrderManager().collectOrder();
	}
	
	@Override
    public void initialSetting() {
    	
    }
	@Override
    public void setData() {
    	// The current level's number_of_order decides how many leading slots may show data; later
    	// slots are always emptied.
    	int level = game.getDataManager().getDynamicDataManager().getUserLevel();
    	int number_of_order = game.getDataManager().getStaticDataManager().getLevelData(level).number_of_order;
    	TruckOrderData[] datas = game.getDataManager().getDynamicDataManager().getTruckOrderDatas();
    	int i = 0;
    	// This loop and the next assume the order array has at least number_of_order entries and
    	// at most MAX_TASK_NUM, since both index taskHolders with the same counter.
    	for(; i < number_of_order; i++){
    		if(datas[i] != null){
    			taskHolders[i].setTaskData(datas[i]);
    			// trashTaskHolder must follow setTaskData, because setTaskData makes the content
    			// visible and sets a normal type, which the trashed state then overrides.
    			if(datas[i].trash_end_timestamp != 0 ){
            		taskHolders[i].trashTaskHolder();
                }
    		}else{
    			taskHolders[i].emptyTaskHOlder();
    		}
    	}
    	for(; i < datas.length; i++){
    		taskHolders[i].emptyTaskHOlder();
    	}
    	// After each refresh the panel falls back to showing slot 0.
    	taskInfoHolder.setInfo(0);
    	matchUIGraphicPart();
    }
	@Override
    public void dispose() {
    	
    }
	
	/**
	 * Shows or hides the card's done tick; setTaskData hides it again, so this must be called
	 * after any data refresh.
	 */
	public void setTaskFullfill(int _position, boolean _f){
		taskHolders[_position].setIsFullfill(_f);
	}
	
	/**
	 * Refreshes one card from the current order array; the entry must be non-null, since
	 * setTaskData reads its fields, and a trashed entry is shown as normal here.
	 */
	public void updateTaskHolder(int _position){
		taskHolders[_position].setTaskData(game.getDataManager().getDynamicDataManager().getTruckOrderDatas()[_position]);
		taskHolders[_position].matchUIGraphicPart();
	}
	
	
	
	
	/**
	 * One order card: a base panel with up to three reward rows and a done tick, swapped for a
	 * wait graphic and countdown while the order is trashed, plus a small wobble when tapped.
	 */
	private static class TaskHolder extends ButtonHolder{
		private static final int METAL = 1;
		private static final int NORMAL = 0;
		private static final int TRASHED = 2;
		private static final int EMPTY = 3;

		private TruckOrderMenu truckOrderMenu;
		private StaticHolder baseHolder;
		private GraphicUIObject trashG;
		private GraphicUIObject base;
		private GraphicUIObject tick;
		private GraphicUIObject[] resItems;
		private CLabel[] resLabels;
		private CLabel timeLabel;
		
		/**
		 * Starts at -1, matching no type constant, so the first setTaskData always runs its layout
		 * branch.
		 */
		private int currentType = -1;
		
		/**
		 * Wobble state for rotate: angle in degrees, speed clamped to plus or minus maxSpeed,
		 * force as the pull back toward zero, direction as the sign of that pull, and count as the
		 * number of direction changes seen.
		 */
		private int maxSpeed = 100;
		private int direction = -1;
		private int previousDir = 0;
		private int count = 0;
		private float speed = 100f;
		private float angle = 0f;
		private float force = 200f;
		
		/**
		 * Copied from the order's own position field, and used by the click handler and update to
		 * look the order up.
		 */
		private int position;
		private boolean needRotate = false;
		 
		public TaskHolder(final MedievalFarmGame _game, final TruckOrderMenu _truckOrderMenu) {
			super(_game);
			this.truckOrderMenu = _truckOrderMenu;
			this.setSize(196, 212);
			
			baseHolder = new StaticHolder(_game);
			baseHolder.setSize(192, 212);
			
			trashG = new GraphicUIObject(_game);
			trashG.setGraphic(new SimpleUIGraphic(_game.getGraphicManager().getUITextureAtlas(14).createSprite("task_wait")));
			trashG.setPosition(35, 32);
			
			base = new GraphicUIObject(game);
			base.setGraphic(new SimpleUIGraphic(_game.getGraphicManager().getUITextureAtlas(14).createSprite("task_color_a")));
			
			tick = new GraphicUIObject(_game);
			tick.setGraphic(new SimpleUIGraphic(_game.getGraphicManager().getUITextureAtlas(14).createSprite("done")));
			tick.setPosition(this.getWidth() - tick.getWidth() - 20, 20);
			
			resItems = new GraphicUIObject[3];
			for(int i = 0; i < 3; i++){
				resItems[i] = new GraphicUIObject(_game);
			}
			resItems[0].setGraphic(new SimpleUIGraphic(_game.getGraphicManager().getUITextureAtlas(14).createSprite("coin_icon")));
			resItems[1].setGraphic(new SimpleUIGraphic(_game.getGraphicManager().getUITextureAtlas(14).createSprite("exp_icon")));
			resItems[2].setGraphic(new SimpleUIGraphic(_game.getGraphicManager().getUITextureAtlas(14).createSprite("ticket_icon")));
			for(int i = 0; i < 3; i++){
				resItems[i].setSize((int)(resItems[i].getWidth() * 0.8f), (int)(resItems[i].getHeight() * 0.8f));
			}
			
			resLabels = new CLabel[3];
			for(int i = 0; i < 3; i++){
				resLabels[i] = new CLabel(_game, 32, Color.WHITE, true);
			}
			
			timeLabel = new CLabel(_game, 24, Color.WHITE, true);
			timeLabel.setPosition(50, 60);
			
			baseHolder.addUIObject(base);
			for(int i = 0; i < 3; i++){
				baseHolder.addUIObject(resItems[i]);
			}
			for(int i = 0; i < 3; i++){
				baseHolder.addUIObject(resLabels[i]);
			}
			baseHolder.addUIObject(tick);
			
			this.addUIObject(baseHolder);
			this.addUIObject(trashG);
			this.addUIObject(timeLabel);
			this.setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick() {
					// A wobble is only started when none is running and the card is not trashed,
					// but the panel is updated on every click, trashed or not.
					if(!needRotate){
						if(currentType != TRASHED){
							needRotate = true;
						}
					}
					_truckOrderMenu.getTaskInfoHolder().setInfo(position);
				}
			});
		}
		
		// Swings the holder back and forth around its origin; stops after three direction changes.
		private void rotate(float _delta){
			// Trace from angle 0, speed 100, delta 0.1: angle becomes 10 and speed 80, and the
			// first sign change from 0 counts as 1. Speed falls 20 per step until the angle turns
			// back below zero (count 2), then returns to zero or above (count 3), and the wobble
			// stops. Angle and speed are not reset when it stops, so the next wobble continues
			// from them.
			angle += speed * _delta;
			speed += force * _delta * direction;
			setRotation(angle);
			
			// Choosing the pull from the angle's sign always pushes speed back toward zero angle,
			// which gives the spring-like swing.
			if(angle >= 0f){
	    		direction = -1;
			}else{
				direction = 1;
			}
			
			if(direction != previousDir){
				previousDir = direction;
				count++;
				if(count >= 3){
					needRotate = false;
					count = 0;
					setRotation(0f);
				}
			}
			
			// The clamp applies after this step's angle change, so it limits only the next frame's
			// speed.
			if(speed > maxSpeed){
				speed = maxSpeed;
			}else if(speed < -maxSpeed){
				speed = -maxSpeed;
			}
		}
		
		/**
		 * Only hides the card itself; the visibility of its parts is left unchanged, and
		 * setTaskData or trashTaskHolder restore it.
		 */
		public void emptyTaskHOlder(){
			this.setIsVisible(false);
			currentType = EMPTY;
		}
		
		public void setIsFullfill(boolean _f){
			tick.setIsVisible(_f);
		}
		
		/**
		 * Any non-empty reward_ticket marks a ticket order (METAL), which gets a third reward row
		 * and the alternate colour. The layout is redone only when the type changes, and because
		 * trashed and empty states store their own codes, leaving them always redoes it.
		 */
		public void setTaskData(TruckOrderData _data){
			int type = NORMAL;
			if(!_data.reward_ticket.equals("")){
				type = METAL;
			}
			
			if(currentType != type){
				if(type == NORMAL){
					resItems[2].setIsVisible(false);
					resLabels[2].setIsVisible(false);
					resItems[0].setPosition(30, 96);
					resLabels[0].setPosition(80, 91);
					resItems[1].setPosition(30, 36);
					resLabels[1].setPosition(80, 31);
				}else{
					resItems[2].setIsVisible(true);
					resLabels[2].setIsVisible(true);
					resItems[0].setPosition(30, 130);
					resLabels[0].setPosition(80, 125);
					resItems[1].setPosition(30, 80);
					resLabels[1].setPosition(80, 75);
					resItems[2].setPosition(30, 30);
					resLabels[2].setPosition(80, 30);
				}
				// Swaps the texture region on the existing sprite instead of creating a new
				// graphic.
				if(type == METAL){
					((SimpleUIGraphic) base.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getUITextureAtlas(14).findRegion("task_color_b"));
				}else{
					((SimpleUIGraphic) base.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getUITextureAtlas(14).findRegion("task_color_a"));
				}
			}
			
			tick.setIsVisible(false);
			resLabels[0].setText("" + _data.reward_coin);
			resLabels[1].setText("" + _data.reward_exp);
			// A ticket reward is always shown as a count of one.
			resLabels[2].setText("1");
			
			position = _data.position;
			this.setIsVisible(true);
			trashG.setIsVisible(false);
			timeLabel.setIsVisible(false);
			baseHolder.setIsVisible(true);
			currentType = type;
		}
		
		/**
		 * Hides the reward panel and shows the wait graphic and countdown; the TRASHED type makes
		 * update refresh the timer each frame and makes clicks skip the wobble.
		 */
		public void trashTaskHolder(){
			this.setIsVisible(true);
			trashG.setIsVisible(true);
			timeLabel.setIsVisible(true);
			baseHolder.setIsVisible(false);
			currentType = TRASHED;
		}
		
		@Override
		public void update(float _delta) {
			super.update(_delta);
			
			if(needRotate){
				rotate(_delta);
			}
			
			// Recomputes the countdown every frame from the shared array; a null entry leaves the
			// last text in place.
			if(currentType == TRASHED){
				TruckOrderData data = game.getDataManager().getDynamicDataManager().getTruckOrderDatas()[position];
				if(data != null){
					timeLabel.setText(getTimeStampLeft(data.trash_end_timestamp));
				}
			}
		}

	}
	
	/**
	 * Detail panel for the selected order: a name, up to five required items, reward icons, and
	 * ship, trash and instant-trash buttons, with the content chosen by setInfo according to the
	 * order's state.
	 */
	public static class TaskInfoHolder extends StaticHolder{
		private static final int MAX_ITEM_NUM = 5;
		
		private TruckOrderMenu truckOrderMenu;
		private CLabel orderNameLabel;
		private CLabel descriptionLabel;
		private StaticItem[] items;
		private GraphicUIObject[] resItems;
		private CLabel[] resLabels;
		private SimpleButton truckButton;
		private SimpleButton trashButton;
		private ConsumeDiaLonButton instanTrashButton;
		/**
		 * Last in-range index given to setInfo; defaults to 0, and resetData redraws it.
		 */
		private int position;
		public TaskInfoHolder(MedievalFarmGame _game, TruckOrderMenu _truckOrderMenu) {
			super(_game);
			this.truckOrderMenu = _truckOrderMenu;
			this.setSize(440, 570);
			
			GraphicUIObject scroll = new GraphicUIObject(_game);
			scroll.setGraphic(UIUtil.createScrollG(_game, true, 461, 570));
			scroll.setPosition(0, 120);
			
			orderNameLabel = new CLabel(_game, 32, LabelManager.defaultColor, false);
			
			// Holds the instant-trash explanation, visible only while a trashed order is selected.
			descriptionLabel = new CLabel(_game, 24, LabelManager.defaultColor, false);
			descriptionLabel.setSize(360, 100);
			descriptionLabel.setTextBounding(true, false);
			descriptionLabel.setLabelAlignment(1);
			descriptionLabel.setText(_game.getResourceBundleManager().getString("ui.order.instantTrash"));
			descriptionLabel.setPosition(UIUtil.getCentralX(descriptionLabel.getWidth(), this.getWidth()) + 10, 400);
			
			// Anchors for the five item slots, in two rows; an order must list at most
			// MAX_ITEM_NUM items, since setInfo fills the slots by index.
			int[][] pos = new int[][]{
					{40, 410},
					{180, 410},
					{320, 410},
					{40, 275},
					{180, 275},
			};
			items = new StaticItem[MAX_ITEM_NUM];
			for(int i = 0; i < MAX_ITEM_NUM; i++){
				// A placeholder item that setInfo replaces with the order's real item graphics and
				// ids.
				items[i] = _game.getItemPool().obtainStaticItem("product-01-01", 120, 120);
				items[i].setPosition(pos[i][0], pos[i][1] + 40);
				items[i].setLabelType(1);
				items[i].setLabelRefPos(30, 0);
			}
			
			resItems = new GraphicUIObject[3];
			for(int i = 0; i < 3; i++){
				resItems[i] = new GraphicUIObject(_game);
			}
			resItems[0].setGraphic(new SimpleUIGraphic(_game.getGraphicManager().getUITextureAtlas(14).createSprite("coin_icon")));
			resItems[1].setGraphic(new SimpleUIGraphic(_game.getGraphicManager().getUITextureAtlas(14).createSprite("exp_icon")));
			resItems[2].setGraphic(new SimpleUIGraphic(_game.getGraphicManager().getUITextureAtlas(14).createSprite("ticket_icon")));
			
			resLabels = new CLabel[3];
			for(int i = 0; i < 3; i++){
				resLabels[i] = new CLabel(_game, 33, Color.WHITE, true);
			}
			
			truckButton = new SimpleButton(_game);
			truckButton.setGraphic(new SimpleUIGraphic(_game.getGraphicManager().getUITextureAtlas(14).createSprite("button_go")));
			truckButton.setSize(187, 175);
			truckButton.setPosition(160, 5);
			truckButton.setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick() {
					// Ships only while the menu is visible and the truck's state machine is in
					// STANDBY; the menu is closed before the order manager is asked to finish the
					// order.
					if(_truckOrderMenu.isVisible()){
						if(position != -1){
							if(_game.getGameManager().getVehicleManager().getTruck().getAIFSM().getCurrentState() == TruckState.STANDBY){
								truckOrderMenu.close();
								_game.getGameManager().getTruckOrderManager().tryToFinishOrder(position);
							}
						}
					}
					
				}
			});
			
			trashButton = new SimpleButton(_game);
			trashButton.setGraphic(new SimpleUIGraphic(_game.getGraphicManager().getUITextureAtlas(14).createSprite("button_trash")));
			trashButton.setSize(112, 112);
			trashButton.setPosition(0, 5);
			trashButton.setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick() {
					// Acts only on an existing order that is not yet trashed. After trashOrder the
					// card is switched to its waiting state, and resetData re-reads the order so
					// the panel follows whatever trashOrder stored.
					if(_truckOrderMenu.isVisible()){
						if(position != -1){
							TruckOrderData[] datas = _game.getDataManager().getDynamicDataManager().getTruckOrderDatas();
							if(datas[position] != null){
								if(datas[position].trash_end_timestamp == 0){
									game.getGameManager().getTruckOrderManager().trashOrder(position);
									truckOrderMenu.getTaskHolders()[position].trashTaskHolder();
									resetData();
								}
							}
						}
					}
				}
			});
			
			instanTrashButton = ConsumeDiaLonButton.createButton(_game, 0, 400);
			// A starting count only; setInfo replaces it with the cost computed from the remaining
			// wait.
			instanTrashButton.setDiamondNum(3);
			instanTrashButton.setDescription(_game.getResourceBundleManager().getString("ui.order.getNow"));
			instanTrashButton.setPosition(UIUtil.getCentralX(instanTrashButton.getWidth(), this.getWidth()) + 10,  300);
			instanTrashButton.setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick() {
					// Acts only on an order already trashed, meaning its trash_end_timestamp is
					// non-zero; otherwise the click does nothing.
					if(_truckOrderMenu.isVisible()){
						if(position != -1){
							TruckOrderData[] datas = _game.getDataManager().getDynamicDataManager().getTruckOrderDatas();
							if(datas[position] != null){
								if(datas[position].trash_end_timestamp != 0){
									game.getGameManager().getTruckOrderManager().tryInstantTrashOrder(position);
									resetData();
								}
							}
						}
					}
				}
			});
			
			this.addUIObject(scroll);
			for(int i = 0; i < 3; i++){
				this.addUIObject(resItems[i]);
			}
			for(int i = 0; i < 3; i++){
				this.addUIObject(resLabels[i]);
			}
			this.addUIObject(orderNameLabel);
			this.addUIObject(descriptionLabel);
			for(int i = 0; i < MAX_ITEM_NUM; i++){
				this.addUIObject(items[i]);
			}
			this.addUIObject(trashButton);
			this.addUIObject(truckButton);
			this.addUIObject(instanTrashButton);
		}
		
		public void resetData(){
			setInfo(position);
		}
		
		/**
		 * Out-of-range positions are ignored entirely, and position is left unchanged. A null
		 * entry hides everything and empties its card; a trashed entry shows only the explanation
		 * and the diamond button; any other entry shows its items, rewards and name.
		 */
		public void setInfo(int _position){
	        if(_position >= 0 && _position < MAX_TASK_NUM){
	        	position = _position;
	            TruckOrderData data = game.getDataManager().getDynamicDataManager().getTruckOrderDatas()[_position];
	            if(data == null || data.trash_end_timestamp != 0){
	            	for(int i = 0; i < MAX_ITEM_NUM; i++){
		            	items[i].setIsVisible(false);
		            }
	            	for(int i = 0; i < 3; i++){
	            		resItems[i].setIsVisible(false);
		        		resLabels[i].setIsVisible(false);
		        	}
	            	orderNameLabel.setIsVisible(false);
	            	descriptionLabel.setIsVisible(false);
					instanTrashButton.setIsVisible(false);
					
	            	if(data == null){
	            		truckOrderMenu.getTaskHolders()[_position].emptyTaskHOlder();
	            	}else{
	            		instanTrashButton.setIsVisible(true);
	            		descriptionLabel.setIsVisible(true);
	            		truckOrderMenu.getTaskHolders()[_position].trashTaskHolder();
	            		int level = game.getDataManager().getDynamicDataManager().getUserLevel();
	            		// Cost scales with the fraction of the trash duration still remaining.
	            		int diaNum = (int) Math.ceil(((float)(data.trash_end_timestamp - MedievalFarmGame.currentTimeMillis() ) / (float)(game.getDataManager().getStaticDataManager().getLevelData(data.level_when_create).trash_order_duration * 1000) ) * game.getDataManager().getStaticDataManager().getLevelData(level).trash_order_boost_premium_coin);
	            		instanTrashButton.setDiamondNum(diaNum);
	            	}
	            }else{
	            	for(int i = 0; i < 3; i++){
	            		resItems[i].setIsVisible(true);
	            		resLabels[i].setIsVisible(true);
	            	}
	            	orderNameLabel.setIsVisible(true);
	            	descriptionLabel.setIsVisible(false);
	            	instanTrashButton.setIsVisible(false);
	            	int pos = data.position;
			        TruckOrderData.TruckOrderItemData[] includes = data.items;
			        // The counter stays past the filled slots so the later loop can hide only the
			        // unused ones.
			        int i = 0;
			        for(; i < includes.length; i++){
			        	((SimpleUIGraphic) items[i].getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(includes[i].item_id));
			        	items[i].setItemId(includes[i].item_id);
			        	items[i].setIsVisible(true);
			        }
			        resLabels[0].setText("" + data.reward_coin);
			        resLabels[1].setText("" + data.reward_exp);
			        resLabels[2].setText("1");
			        // Ticket orders spread three reward columns (x 50, 206, 356); others centre
			        // two columns (x 70, 260) and hide the ticket row.
			        if(!data.reward_ticket.equals("")){
		            	resItems[0].setPosition(50, 190);
		            	// Each label sits just right of its icon and 5 below the icon's y.
		            	resLabels[0].setPosition(resItems[0].getX() + resItems[0].getWidth(), resItems[0].getY() - 5);
		            	resItems[1].setPosition(206, 190);
		            	resLabels[1].setPosition(resItems[1].getX() + resItems[1].getWidth(), resItems[1].getY() - 5);
		            	resItems[2].setPosition(356, 190);
		            	resLabels[2].setPosition(resItems[2].getX() + resItems[2].getWidth(), resItems[2].getY() - 5);
		            	resItems[2].setIsVisible(true);
		        		resLabels[2].setIsVisible(true);
		            }else{
		            	resItems[0].setPosition(70, 190);
		            	resLabels[0].setPosition(resItems[0].getX() + resItems[0].getWidth(), resItems[0].getY() - 5);
		            	resItems[1].setPosition(260, 190);
		            	resLabels[1].setPosition(resItems[1].getX() + resItems[1].getWidth(), resItems[1].getY() - 5);
		            	resItems[2].setIsVisible(false);
		        		resLabels[2].setIsVisible(false);
		            }
			        
			        // The requirement check gets the item slots just filled, and its result only
			        // sets the ship button's focus; shipping itself is gated by the truck state in
			        // the click handler.
			        boolean b = game.getGameManager().getTruckOrderManager().checkOrderReq(pos, items);
			        truckButton.setIsFocus(b);
			        
			        for(; i < MAX_ITEM_NUM; i++){
			        	items[i].setIsVisible(false);
			        }
			        
			        String orderName ;
			        // Ids of 9 or less are zero-padded to two digits, so 7 looks up
			        // "ui.order.holder-07.name" and 12 looks up "ui.order.holder-12.name".
			        if(data.mission_holder_model_id <= 9){
			        	orderName = game.getResourceBundleManager().getString("ui.order.holder-0" + data.mission_holder_model_id + ".name");
			        }else{
			        	orderName = game.getResourceBundleManager().getString("ui.order.holder-" + data.mission_holder_model_id + ".name");
			        }
			        orderNameLabel.setText(orderName);
			        orderNameLabel.setSizeToTextBounding();
					// The name is centred horizontally and placed 10 above the panel's height.
					orderNameLabel.setPosition(UIUtil.getCentralX(orderNameLabel.getWidth(), this.getWidth()), this.getHeight() + 10);
					
	            }
	            matchUIGraphicPart();
	        }
		}
		
		/**
		 * Lets other code lock or unlock the ship button independently of the focus set by
		 * setInfo.
		 */
		public void setIsLockTruckButton(boolean _b){
	    	truckButton.setIsLock(_b);
	    }
	}
}
