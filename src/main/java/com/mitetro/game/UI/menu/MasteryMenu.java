/*
 * Runs a reusable popup that shows a production building's mastery progress: three tier stars, a
 * progress bar with a text label, an instant-upgrade diamond button and three tier cards. The
 * constructor builds the fixed layout once, and openWithData fills it from static MasteryData
 * tiers (type, value, duration) and from the per-model dynamic state (tier, production_timer),
 * then opens the menu. The upgrade handler uses the machine and ids stored by openWithData, so
 * openWithData must run before the button can be used. After a successful upgrade the menu closes
 * and reopens with the same arguments to redraw. Each nested MasteryUpgradeInfo card shows one
 * tier's bonus and, while pressed, shows a sentence built from five parts in the top menu's item
 * info holder.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchDTListener;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.ConsumeDiaLonButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.PercentageBar;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.ToggleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.data.MasteryData;
import com.mitetro.game.data.dataManager.MasteryDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.effectTool.TweenEffectTool;
import com.mitetro.game.world.worldObject.machine.Machine;

public class MasteryMenu extends PopupMenu{

  /**
   * Bonus type keys, compared with each tier's type string in setHolderData; BEEHIVE_BONUS also
   * turns off the info sentence when a card is pressed.
   */
  public static final String COIN_BONUS = "coin";
  public static final String EXP_BONUS = "exp";
  public static final String TIME_BONUS = "time";
  public static final String BEEHIVE_BONUS = "pcs";
  /**
   * Set by openWithData and passed again to the upgrade call and to the reopen after a successful
   * upgrade.
   */
  private String worldObjectId;
  private String worldObjectModelId;

  private TitleBoard titleBar;
  private GraphicUIObject targetImg;
  private GraphicUIObject[] starImgs;
  private PercentageBar percentageBar;

  private GraphicUIObject percentBase;
  private ConsumeDiaLonButton upgradeBt;

  private MasteryUpgradeInfo[] upgradeInfoHolders;
  private CLabel percentLabel;
  private CLabel desLabel;

  /**
   * Diamond price of the current instant upgrade, set in openWithData; the upgrade animation shows
   * it as a negative amount.
   */
  private int currentUpgradeDiaNum = 0;

  private Machine machine;

  public MasteryMenu(MedievalFarmGame game){
    super(game);
    setSize(1140, 750);
    GraphicUIObject base = new GraphicUIObject(game);
    // The base panel is 688 high and sits at y 26 inside the 750-high menu.
    base.setGraphic(UIUtil.createMenuBaseA(game, 0, 1140, 688));
    base.setPosition(0,26);

    titleBar = new TitleBoard(game);
    titleBar.setPosition(UIUtil.getCentralX(titleBar.getWidth(), (int)getWidth()), 640);

    UIObject closeBt = createStandarCloseBt();
    closeBt.setPosition(1000, 580);

    targetImg = new GraphicUIObject(game);
    targetImg.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("product-01-01")));
    targetImg.setSize(180,180);
    targetImg.setPosition(160, 370);

    // Each star toggles between an off and an on sprite; openWithData lights one star per finished
    // tier.
    starImgs = new GraphicUIObject[3];
    for(int i=0; i<3; ++i){
      starImgs[i] = new GraphicUIObject(game);
      ToggleUIGraphic t = new ToggleUIGraphic(game.getGraphicManager().getUITextureAtlas(19).createSprite("ui-mastery-star-off"),
          game.getGraphicManager().getUITextureAtlas(19).createSprite("ui-mastery-star-on"));
      starImgs[i].setGraphic(t);
      starImgs[i].setPosition(160 + i*70, 320);
    }

    percentBase = new GraphicUIObject(game);
    percentBase.setGraphic(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(5).findRegion("score_bar-d"), 38, 38,0,0)));
    percentBase.setSize(470, 74);
    percentBase.setPosition(UIUtil.getCentralX(percentBase.getWidth(), (int)getWidth()), 582);

    percentageBar = PercentageBar.createLevelBar(game, 410);
    percentageBar.setPosition(percentBase.getX() + 30, percentBase.getY() + 26);

    upgradeBt = ConsumeDiaLonButton.createButton(game, 0, 660, 350);
    // openWithData replaces this count whenever the maximum tier is not reached.
    upgradeBt.setDiamondNum(10);
    upgradeBt.setDescription(game.getResourceBundleManager().getString("ui.mastery.instantUpgrade"));
    upgradeBt.setPosition(380, 360);
    upgradeBt.setTouchListener(new ButtonTouchDTListener(game){
      @Override
      public void handleClick() {
        // The coin animation, close and reopen run only when the manager reports a successful
        // upgrade.
        if(game.getDataManager().getDynamicDataManager().getMasterDataManager()
            .tryToInstantUpgrade(machine, worldObjectId, worldObjectModelId)){
          // Menu.coor is a shared vector, so it is reset to 0,0 before being turned into the
          // button origin's stage coordinates.
          Menu.coor.set(0, 0);
          upgradeBt.toUIStageCoordinates(Menu.coor);

          TweenEffectTool tweenEffectTool = game.getUIManager().getTopUIMenu().getTweenEffectTool();
          tweenEffectTool.addUseItemAnimationUI("premium-coin", (int)Menu.coor.x, (int)Menu.coor.y, -currentUpgradeDiaNum, 0);

          // Reopening rebuilds stars, cards, progress and price from the data the upgrade just
          // changed.
          close();
          MasteryMenu.this.openWithData(machine, worldObjectId, worldObjectModelId);
        }
      }
    });

    upgradeInfoHolders = new MasteryUpgradeInfo[3];
    for(int i=0; i<3; ++i){
      // Cards get levels 1 to 3, which set how many stars each card shows.
      upgradeInfoHolders[i] = new MasteryUpgradeInfo(game, (i+1));
      upgradeInfoHolders[i].setPosition(100 + i*320, 120);
    }

    percentLabel = new CLabel(game, 32, Color.WHITE, true, true);
    percentLabel.setPosition(480, percentageBar.getY() - 10);

    desLabel = new CLabel(game, 26, LabelManager.defaultColor, false);
    desLabel.setSize(600, 60);
    desLabel.setTextBounding(true, true);
    desLabel.setPosition(395, 510);


    addUIObject(base);
    addUIObject(titleBar);
    addUIObject(closeBt);

    for(int i=0; i<3; ++i){
      addUIObject(starImgs[i]);
    }
    addUIObject(targetImg);
    addUIObject(percentBase);
    addUIObject(percentageBar);
    addUIObject(upgradeBt);
    for(int i=0; i<3; ++i){
      addUIObject(upgradeInfoHolders[i]);
    }

    addUIObject(desLabel);
    addUIObject(percentLabel);

    // Fitting and centering come after every child is added so the whole menu is placed as one
    // block.
    UIUtil.fitMenuToUIVP(game, this);
    UIUtil.setMenuCentralToVP(game, this);
    matchUIGraphicPart();
  }

  /**
   * Fills the menu for one building model and opens it. The model id must have a MasteryData
   * entry, or reading data.masteryTiers throws a NullPointerException.
   */
  public void openWithData(Machine machine, String worldObjectId, String worldObjectModelId){
    this.machine = machine;
    this.worldObjectId = worldObjectId;
    this.worldObjectModelId = worldObjectModelId;

    titleBar.setTitle(game.getResourceBundleManager()
        .getString("worldObject." + worldObjectModelId + ".name"));

    // The beehive tree gets its own description because its progress is counted in nectar, not
    // hours.
    if(worldObjectModelId.equals("productionbuilding-beehivetree"))
      desLabel.setText(game.getResourceBundleManager()
          .getString("ui.mastery.beehiveupgrade"));
    else
      desLabel.setText(game.getResourceBundleManager()
          .getString("ui.mastery.upgrade"));

    ((SimpleUIGraphic)targetImg.getUIGraphicPart()).getGraphic()
        .setRegion(game.getGraphicManager().getItemGraphic_TR(worldObjectModelId));

    MasteryData data = (MasteryData) game.getDataManager().getStaticDataManager()
        .getMasteryReqData().get(worldObjectModelId);

    //init
    boolean reachMaxLevel = false;
    for(int i=0; i<3; ++i){
      // Tier values are fractions turned into whole percents by the int cast, e.g. 0.25 becomes
      // 25.
      upgradeInfoHolders[i].setHolderData(worldObjectModelId, data.masteryTiers[i].type, (int)(data.masteryTiers[i].value*100));
    }
    // The menu instance is reused, so every star is switched off and every card grayed before the
    // current tier is applied.
    for(int i=0; i<3; ++i){
      ((ToggleUIGraphic)starImgs[i].getUIGraphicPart()).setIsToggle(false);
      upgradeInfoHolders[i].setIsGray(true);
    }

    MasteryDataManager.MachineMasterySituData data2 = game.getDataManager()
        .getDynamicDataManager().getMasterDataManager().getMachineMasterySituData(worldObjectModelId);
    long currentTime = 0;
    long targetTime = 0;
    int currentTier = 0;
    // With no saved mastery state, the tier and the timer stay 0 and the target is the first
    // tier's duration.
    if(data2!=null){
      currentTier = data2.tier;
      if(currentTier>=3) reachMaxLevel = true;
      currentTime = data2.production_timer;

      // Lights the first currentTier stars and un-grays those cards, capped at three.
      for(int i=0; i<currentTier && i<3; ++i){
        ((ToggleUIGraphic)starImgs[i].getUIGraphicPart()).setIsToggle(true);
        upgradeInfoHolders[i].setIsGray(false);
      }
      // At the maximum tier the index is clamped to 2, so the target is the last tier's duration.
      int index = currentTier>=3?2:currentTier;
      targetTime = data.masteryTiers[index].duration;
    }
    else{
      targetTime = data.masteryTiers[0].duration;
    }

    if(!reachMaxLevel){
      // Price is the full instant-finish cost for the tier's duration, scaled by the fraction
      // still remaining and rounded up: base 20, duration 7200, timer 1800 gives 20 * 5400 / 7200
      // = 15.
      currentUpgradeDiaNum = game.getDataManager().getStaticDataManager()
          .getInstantFinishDiamond((int) data.masteryTiers[currentTier].duration);
      currentUpgradeDiaNum = (int)Math.ceil(currentUpgradeDiaNum *
          ((data.masteryTiers[currentTier].duration - currentTime*1.0f)/data.masteryTiers[currentTier].duration));
      // A timer past the duration makes the fraction negative, so the price is clamped to 0.
      if(currentUpgradeDiaNum<0) currentUpgradeDiaNum = 0;
      upgradeBt.setDiamondNum(currentUpgradeDiaNum);
    }

    // At the maximum tier the button, the bar and its label are hidden.
    upgradeBt.setIsVisible(!reachMaxLevel);
    percentageBar.setIsVisible(!reachMaxLevel);
    percentLabel.setIsVisible(!reachMaxLevel);
    percentBase.setIsVisible(!reachMaxLevel);
    // Progress comes from the raw timer and target before any hour conversion below.
    float progress = currentTime*1.0f/targetTime;
    if(worldObjectModelId.equals("productionbuilding-beehivetree")){
      // Beehive progress shows raw counts with the nectar unit.
      percentLabel.setText(currentTime + "/" + targetTime +" "+game.getResourceBundleManager().getString("ui.mastery.nectar"));
    }
    else{
      // Integer division turns seconds into whole hours, e.g. 5400 becomes 1. The bar below is
      // computed from the raw seconds, not from these hour values.
      currentTime = currentTime/60/60;
      targetTime = targetTime/60/60;
      percentLabel.setText(currentTime + "/" + targetTime + game.getResourceBundleManager()
          .getString("normalPhase.hour"));
    }

    // The label is sized to its text first so it can be centered over the bar.
    percentLabel.setSizeToTextBounding();
    percentLabel.setX(percentageBar.getX() + UIUtil.getCentralX(percentLabel.getWidth(), percentageBar.getWidth()));

    percentageBar.setPercentage(progress);

    matchUIGraphicPart();
    super.open();
  }

  /**
   * One tier card: a target picture, a bonus icon, a percent label and a fixed row of stars for
   * its level. It draws grayed until the tier is reached.
   */
  private static class MasteryUpgradeInfo extends ButtonHolder{
    private GraphicUIObject targetImg;
    private GraphicUIObject bounsImg;
    private CLabel bounsLabel;
    private int level;

    public MasteryUpgradeInfo(MedievalFarmGame game, int level){
      super(game);

      this.level = level;
      setSize(300, 180);
      setBackground(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(19).findRegion("blue_button"),
          41,41,41,41)));

      targetImg = new GraphicUIObject(game);
      targetImg.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(19).createSprite("truck_icon")));
      targetImg.setPosition(140, 20);

      bounsImg = new GraphicUIObject(game);
      bounsImg.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(19).createSprite("coin_icon")));
      bounsImg.setPosition(70,70);

      bounsLabel = new CLabel(game, 33, Color.WHITE, true);
      bounsLabel.setPosition(20,100);

      addUIObject(targetImg);
      addUIObject(bounsImg);

      // Level 1 lights one star, level 2 two, and any other level all three.
      boolean[] select = {true, false, false};
      if(level == 2){
        select[1] = true;
      }
      else if(level != 1){
        select[1] = true;
        select[2] = true;
      }

      for(int i=0; i<3; ++i){
        GraphicUIObject u = new GraphicUIObject(game);
        if(select[i])
          u.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(19).createSprite("ui-mastery-star-on")));
        else
          u.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(19).createSprite("ui-mastery-star-off")));
        u.setPosition(20 + i*50, 22);
        addUIObject(u);
      }

      addUIObject(bounsLabel);

      setTouchListener(new ButtonTouchListener() {
        @Override
        public void handleClick() {

        }
      });
    }

    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
      // The card answers for any visible point inside its bounds, edges included, without asking
      // its children, so it is touched as one unit.
      if(isVisible)
        if(x>=this.x && x<=this.x+width)
          if(y>=this.y && y<=this.y+height)
            return this;
      return null;
    }

    private boolean isGray = false;
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
      // After the gray draw the shader is reset to null so later batch draws are not grayed.
      if(isGray){
        batch.setShader(game.getShaderManager().getGrayColorShader());
        super.draw(batch, parentAlpha);
        batch.setShader(null);
      }
      else{
        super.draw(batch, parentAlpha);
      }
    }

    /**
     * Type from the last setHolderData call. It must be set before a touch, because
     * handleTouchDown calls equals on it.
     */
    private String currentTye = null;
    /**
     * Info sentence parts: slots 0, 2 and 4 are phrase pieces for the bonus type, and slots 1 and
     * 3 hold the building name and the value, in an order set by the language.
     */
    private String[] infoStr = new String[5];

    @Override
    public boolean handleTouchDown(int x, int y) {
      if(!currentTye.equals(MasteryMenu.BEEHIVE_BONUS)){
        // The shared static builder is cleared, then the five parts are joined with single spaces,
        // leaving a trailing space.
        MedievalFarmGame.strBuilder.delete(0, MedievalFarmGame.strBuilder.length());
        for(int i=0; i<5; ++i){
          MedievalFarmGame.strBuilder.append(infoStr[i]);
          MedievalFarmGame.strBuilder.append(" ");
        }
        game.getUIManager().getTopUIMenu().getItemInfoHolder().setInfo(null, MedievalFarmGame.strBuilder.toString());
        Menu.coor.set(0,0);
        toUIStageCoordinates(Menu.coor);
        // The info popup is placed at the card's origin in stage coordinates.
        game.getUIManager().getTopUIMenu().getItemInfoHolder().updatePosition((int)Menu.coor.x, (int)Menu.coor.y);
      }

      return super.handleTouchDown(x, y);
    }

    @Override
    public boolean handleTouchUp(int x, int y) {
      // Releasing the card hides the info sentence shown on touch down.
      game.getUIManager().getTopUIMenu().getItemInfoHolder().cancelInfo();
      return super.handleTouchUp(x, y);
    }

    public void setHolderData(String worldObjectModelId, String type, int value){
      // The time bonus branch below overwrites this text without the plus sign.
      bounsLabel.setText("+" + value + "%");

      // this language puts the value before the building name
      if(GameSetting.languageType == 13){
        infoStr[1] = Integer.toString(value);
        infoStr[3] = game.getResourceBundleManager().getString("worldObject." + worldObjectModelId + ".name");
      }
      else{
        infoStr[1] = game.getResourceBundleManager().getString("worldObject." + worldObjectModelId + ".name");
        infoStr[3] = Integer.toString(value);
      }

      // Size, position and visibility are reset on every call because the beehive branch changes
      // them.
      targetImg.setSize(145,149);
      targetImg.setPosition(140,20);
      bounsLabel.setIsVisible(true);
      bounsImg.setIsVisible(true);

      TextureAtlas atlas = game.getGraphicManager().getUITextureAtlas(19);
      // The coin and exp branches reload icons and phrases only when the type changed; the time
      // branch always reloads because its picture depends on the model.
      if(type.equals(MasteryMenu.COIN_BONUS) && !type.equals(currentTye)){
        ((SimpleUIGraphic)targetImg.getUIGraphicPart()).getGraphic().setRegion(atlas.findRegion("truck_icon"));

        com.badlogic.gdx.graphics.g2d.TextureRegion g = atlas.findRegion("coin_icon");
        ((SimpleUIGraphic)bounsImg.getUIGraphicPart()).getGraphic().setRegion(g);
        bounsImg.setSize(g.getRegionWidth(), g.getRegionHeight());

        infoStr[0] = game.getResourceBundleManager().getString("ui.mastery.coin.head");
        infoStr[2] = game.getResourceBundleManager().getString("ui.mastery.coin.middle");
        infoStr[4] = game.getResourceBundleManager().getString("ui.mastery.coin.tail");
      }
      else if(type.equals(MasteryMenu.EXP_BONUS) && !type.equals(currentTye)){
        ((SimpleUIGraphic)targetImg.getUIGraphicPart()).getGraphic().setRegion(atlas.findRegion("truck_icon"));

        com.badlogic.gdx.graphics.g2d.TextureRegion g = atlas.findRegion("experience_icon");
        ((SimpleUIGraphic)bounsImg.getUIGraphicPart()).getGraphic().setRegion(g);
        bounsImg.setSize(g.getRegionWidth(), g.getRegionHeight());

        infoStr[0] = game.getResourceBundleManager().getString("ui.mastery.xp.head");
        infoStr[2] = game.getResourceBundleManager().getString("ui.mastery.xp.middle");
        infoStr[4] = game.getResourceBundleManager().getString("ui.mastery.xp.tail");
      }
      else if(type.equals(MasteryMenu.TIME_BONUS)){
        ((SimpleUIGraphic)targetImg.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(worldObjectModelId));

        com.badlogic.gdx.graphics.g2d.TextureRegion reg = atlas.findRegion("time_icon");
        ((SimpleUIGraphic)bounsImg.getUIGraphicPart()).getGraphic().setRegion(atlas.findRegion("time_icon"));
        bounsImg.setSize(reg.getRegionWidth(), reg.getRegionHeight());
        bounsLabel.setText(value + "%");

        infoStr[0] = game.getResourceBundleManager().getString("ui.mastery.speed.head");
        infoStr[2] = game.getResourceBundleManager().getString("ui.mastery.speed.middle");
        infoStr[4] = game.getResourceBundleManager().getString("ui.mastery.speed.tail");
      }
      else if(type.equals(MasteryMenu.BEEHIVE_BONUS)){
        // Beehive cards show a picture of the tree at that level, with its own size and offset,
        // and hide the bonus icon and label. Their phrase slots are never filled, which matches
        // handleTouchDown skipping the sentence for this type.
        if(level == 1){
          ((SimpleUIGraphic)targetImg.getUIGraphicPart()).getGraphic().setRegion(atlas.findRegion("Beehive_Tree_lv1"));
          targetImg.setSize(224, 146);
          targetImg.setPosition(40,20);
        }
        else if(level == 2){
          ((SimpleUIGraphic)targetImg.getUIGraphicPart()).getGraphic().setRegion(atlas.findRegion("Beehive_Tree_lv2"));
          targetImg.setSize(272, 165);
          targetImg.setPosition(20,20);
        }
        else if(level == 3){
          ((SimpleUIGraphic)targetImg.getUIGraphicPart()).getGraphic().setRegion(atlas.findRegion("Beehive_Tree_lv3"));
          targetImg.setSize(333, 165);
          targetImg.setPosition(-5,20);
        }

        bounsLabel.setIsVisible(false);
        bounsImg.setIsVisible(false);
      }

      // Stored so the next call can skip reloading an unchanged coin or exp type.
      currentTye = type;
    }

    public void setIsGray(boolean value){
      isGray = value;
    }
  }

}
