/*
 * Shows the reward popup for collecting from a diamond mine. It plays a one-shot Spine animation,
 * then after 0.9 seconds reveals a spinning glow with the diamond reward, plus the tool reward and
 * its "+N" label when there is one. openWithData must be called to show it: it stores the reward,
 * restarts the animation and lays out the icons. update drives the reveal timer and the glow spin.
 * Any touch closes the popup, which starts the fly-out animations, adds the tool items and opens
 * the first gem mine's upgrade menu.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.building.DiamondMine;

import java.util.LinkedList;

public class DiamondMineCollectMenu extends PopupMenu
{
    /**
     * Diamond amount shown in the label and passed to the diamond fly-out animation on close.
     */
    private int diamondNum;
    private String toolId;
    /**
     * Forced to 0 when no tool id is given, so close skips granting and animating a tool.
     */
    private int toolNum;
    /**
     * Seconds since openWithData; compared against 0.9 to time the reveal.
     */
    private float time;

    private GraphicUIObject toolItem;
    private CLabel toolNumLabel;

    private GraphicUIObject resultItem;
    private CLabel diamondLabel;
    private GraphicUIObject glow;

    private UISpineGraphic mainSpine;

    /**
     * Builds the layout once; openWithData only swaps the tool graphic and moves the result icon.
     */
    public DiamondMineCollectMenu(MedievalFarmGame game)
    {
        super(game);
        this.setSize(game.getMainScreen().getVirtualUIVPWidth(), game.getMainScreen().getVirtualUIVPHeight());

        // Spine
        GraphicUIObject centralGUIO = new GraphicUIObject(game);

        SkeletonData mainSPD = game.getGraphicManager().getSkeletonData("UI/diamond_mine_popup");
        Skeleton mainS = new Skeleton(mainSPD);
        com.esotericsoftware.spine.Animation mainSD = mainSPD.findAnimation("animation");
        com.esotericsoftware.spine.Animation[] mainSDA = new com.esotericsoftware.spine.Animation[1];
        mainSDA[0] = mainSD;

        mainSpine = new UISpineGraphic(mainS, mainSDA, new SkeletonRenderer());
        mainSpine.setIsPreMultuplyAlpha(true);
        mainSpine.setAnimation(0);
        mainSpine.setIsAnimationLoop(false);

        centralGUIO.setGraphic(mainSpine);
        centralGUIO.setPosition(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
        this.addUIObject(centralGUIO);

        // General
        glow = new GraphicUIObject(game);
        SimpleUIGraphic glowG = new SimpleUIGraphic(
            game.getGraphicManager().getUITextureAtlas(8).createSprite("glow")
        );
        glow.setGraphic(glowG);
        glow.setSize(480, 532);
        // The origin is half of the 480x532 size, so the rotation in update turns the glow about
        // its own centre.
        glowG.getGraphic().setOrigin(240, 266);
        // The glow is centred in the popup and then lowered by 100 units.
        glow.setPosition(UIUtil.getCentralX((int)glow.getWidth(), (int)this.getWidth()), UIUtil.getCentralY((int)glow.getHeight(), (int)this.getHeight()) - 100);
        this.addUIObject(glow);
        // Tool
        toolItem = new GraphicUIObject(game);
        toolItem.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("supply-01-a")));
        // Centring against a width 120 less than the glow's, while the result icon uses 120 more,
        // puts the two icons on different sides of the glow's centre.
        toolItem.setPosition(glow.getX() + UIUtil.getCentralX((int)toolItem.getWidth(), (int)glow.getWidth() - 120), glow.getY() + UIUtil.getCentralY((int)toolItem.getHeight(), (int)glow.getHeight()));
        this.addUIObject(toolItem);

        toolNumLabel = new CLabel(game, 32, Color.WHITE, true);
        // The count label sits 40 units in from the icon's right edge, level with its bottom.
        toolNumLabel.setPosition(toolItem.getX() + toolItem.getWidth() - 40, toolItem.getY());
        this.addUIObject(toolNumLabel);
        // Diamond
        resultItem = new GraphicUIObject(game);
        resultItem.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("premium-coin")));
        resultItem.setPosition(glow.getX() + UIUtil.getCentralX((int)resultItem.getWidth(), (int)glow.getWidth() + 120), glow.getY() + UIUtil.getCentralY((int)resultItem.getHeight(), (int)glow.getHeight()));
        this.addUIObject(resultItem);

        diamondLabel = new CLabel(game, 32, Color.WHITE, true);
        diamondLabel.setPosition(resultItem.getX() + resultItem.getWidth() - 40, resultItem.getY());
        this.addUIObject(diamondLabel);

        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        this.matchUIGraphicPart();
    }

    public void close()
    {
        super.close();

        // coor is reset to the origin so that toUIStageCoordinates gives the stage position of the
        // item's corner, which is where the fly-out starts.
        coor.set(0,0);
        resultItem.toUIStageCoordinates(coor);
        game.getUIManager().getTopUIMenu().getTweenEffectTool().addDiamondAnimationUI((int)coor.x, (int)coor.y, diamondNum, 0);

        // toolNum is positive only when a tool id was given, because openWithData zeroes it
        // otherwise; a zero or negative count grants nothing.
        if(toolNum > 0)
        {
            game.getDataManager().getDynamicDataManager().addItemAmount(toolId, toolNum, true);

            coor.set(0,0);
            toolItem.toUIStageCoordinates(coor);
            game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductAnimationUI(
                toolId, (int)coor.x, (int)coor.y, 1, 0);
        }

        // Look up the diamond mine in the world.
        LinkedList<WorldObject> refList = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-gemmine");
        // If no gem mine is registered, or the list is empty, no menu follows; only the first mine
        // in the list is used.
        if(refList != null && refList.size() > 0)
            ((DiamondMine)refList.getFirst()).showUpGradeMenu(); // Show the diamond mine's upgrade menu.
    }

    public boolean handleTouchUp(int screenX, int screenY)
    {
        // Any touch-up anywhere closes the popup and consumes the event.
        this.close();
        return true;
    }

    public void openWithData(int diamondNum, String toolId, int toolNum)
    {
        // Every reward element is hidden here and only revealed by update once the animation has
        // played for 0.9 seconds.
        super.open();

        this.diamondNum = diamondNum;
        this.toolId = toolId;
        this.toolNum = toolNum;
        time = 0;
        toolItem.setIsVisible(false);
        resultItem.setIsVisible(false);
        glow.setIsVisible(false);
        diamondLabel.setIsVisible(false);
        diamondLabel.setText("+" + Integer.toString(diamondNum));

        toolNumLabel.setIsVisible(false);
        toolNumLabel.setText("+" + Integer.toString(toolNum));

        // Restarts the one-shot animation, so a popup that is reopened plays it from the start
        // again.
        mainSpine.setAnimation(0);

        // With no tool, the result icon is re-centred in the glow. Otherwise it is moved back to
        // its side position, because an earlier open may have centred it.
        if(toolId == null)
        {
            this.toolNum = 0;
            resultItem.setPosition(glow.getX() + UIUtil.getCentralX((int)resultItem.getWidth(), (int)glow.getWidth()), glow.getY() + UIUtil.getCentralY((int)resultItem.getHeight(), (int)glow.getHeight()));
            resultItem.matchUIGraphicPart();
            diamondLabel.setPosition(resultItem.getX() + resultItem.getWidth() - 40, resultItem.getY());
            diamondLabel.matchUIGraphicPart();
        }
        else
        {
            // The tool graphic is replaced on each open to match toolId, and then synced to its
            // fixed position.
            toolItem.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic(toolId)));
            toolItem.matchUIGraphicPart();
            toolNumLabel.matchUIGraphicPart();

            resultItem.setPosition(glow.getX() + UIUtil.getCentralX((int)resultItem.getWidth(), (int)glow.getWidth() + 120), glow.getY() + UIUtil.getCentralY((int)resultItem.getHeight(), (int)glow.getHeight()));
            resultItem.matchUIGraphicPart();
            diamondLabel.setPosition(resultItem.getX() + resultItem.getWidth() - 40, resultItem.getY());
            diamondLabel.matchUIGraphicPart();
        }
    }

    public void update(float deltaTime)
    {
        super.update(deltaTime);
        time += deltaTime;

        // The glow's visibility makes this run only once per open. With 0.25-second frames, time
        // reaches 1.0 on the fourth frame, and the reveal happens then.
        if(!glow.isVisible() && time > 0.9f)
        {
            glow.setIsVisible(true);
            resultItem.setIsVisible(true);
            diamondLabel.setIsVisible(true);

            if(toolNum > 0)
            {
                toolItem.setIsVisible(true);
                toolNumLabel.setIsVisible(true);
            }
        }

        SimpleUIGraphic glowG = (SimpleUIGraphic)glow.getUIGraphicPart();
        // Spins at 100 degrees per second even while hidden, so one full turn takes 3.6 seconds.
        glowG.setRotation(glowG.getRotation() + deltaTime * 100.0f);
    }
}
