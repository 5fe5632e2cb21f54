package com.mitetro.game.tool;
import c.b.a.j;
import c.b.a.m;

import com.badlogic.gdx.graphics.g2d.n;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.WorldObjectSprite;
import com.mitetro.game.world.worldObject.building.AchievementCenter;
import com.mitetro.game.world.worldObject.building.AdTicket;
import com.mitetro.game.world.worldObject.building.Barn;
import com.mitetro.game.world.worldObject.building.BrokenDiamondMine;
import com.mitetro.game.world.worldObject.building.BrokenFishPondPier;
import com.mitetro.game.world.worldObject.building.BrokenMine;
import com.mitetro.game.world.worldObject.building.BrokenPier;
import com.mitetro.game.world.worldObject.building.GiftBox;
import com.mitetro.game.world.worldObject.building.GiftStand;
import com.mitetro.game.world.worldObject.building.NewsStand;
import com.mitetro.game.world.worldObject.building.RoadSideShop;
import com.mitetro.game.world.worldObject.building.Silo;
import com.mitetro.game.world.worldObject.building.TomBox;
import com.mitetro.game.world.worldObject.building.Treasure;
import com.mitetro.game.world.worldObject.building.TruckOrderBoard;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;
import com.mitetro.game.world.worldObject.plant.Nectar;

/**
 * Builds the graphic part for a world object from its numeric building type. Animated buildings
 * get a spine skeleton, and static ones get atlas regions.
 */
public class WorldObjectBuilder {
    private MedievalFarmGame game;

    // Returns null for building types without a graphic here
    private WorldObjectGraphicPart createBuildingGraphicPart(int buildingType){
        // Each spine case builds a new j, so every returned part holds its own instance rather
        // than one shared with other buildings.
        WorldObjectGraphicPart part = null;
        GraphicManager graphicManager = game.getGraphicManager();
        switch (buildingType){
            case 9:
                j spineAC = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.ACHIEVEMENTCENTER_SPINE));
                c.b.a.a_2[] animationsAC = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.ACHIEVEMENTCENTER_SPINE);
                part = new WorldObjectSpine(spineAC, animationsAC, graphicManager.getSkeletonRenderer(), AchievementCenter.base[0], AchievementCenter.base[1]);
                break;
            case 50:
                j spine = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.BARN_SPINE));
                c.b.a.a_2[] animations = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.BARN_SPINE);
                part = new WorldObjectSpine(spine, animations, graphicManager.getSkeletonRenderer(), Barn.base[0], Barn.base[1]);
                break;
            case 51:
                j spine2 = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.SILO_SPINE));
                c.b.a.a_2[] animations2 = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.SILO_SPINE);
                part = new WorldObjectSpine(spine2, animations2, graphicManager.getSkeletonRenderer(), Silo.base[0], Silo.base[1]);
                break;
            case 73:
                j spinebDM = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.DIAMOND_MINE_SPINE));
                c.b.a.a_2[] animationsDM = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.DIAMOND_MINE_SPINE);
                part = new WorldObjectSpine(spinebDM, animationsDM, graphicManager.getSkeletonRenderer(), BrokenDiamondMine.base[0], BrokenDiamondMine.base[1]);
                break;
            case 66:
                n[] regsPIER = {graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PIER).a("pier_a_2p"),
                        graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PIER).a("pier_old")};
                // Both values from r() and m() are multiplied by 1.25F before going to d(), so 80
                // becomes 100. Every region in the array gets this.
                for (int i = 0; i < regsPIER.length; i++){
                    regsPIER[i].d(regsPIER[i].r() * 1.25F,regsPIER[i].m() * 1.25F);
                }
                // Offsets pair with regions by index, so the first pair belongs to "pier_a_2p" and
                // the second to "pier_old". Both arrays must keep the same length and order.
                int[][] offsetsPIER = {{-5,7},{86,33}};
                part = new WorldObjectSprite(regsPIER,offsetsPIER, BrokenPier.base[0],BrokenPier.base[1]);
                break;
            case 70:
                n[] regsFPP = {graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.BROKEN_FISHPOND_PIER).a("fish_pier_off")};
                for (int i = 0; i < regsFPP.length; i++){
                    // The multiplier here is 1.24F, not the 1.25F used for the other sprite
                    // buildings, so 100 becomes 124.
                    regsFPP[i].d(regsFPP[i].r() * 1.24F,regsFPP[i].m() * 1.24F);
                }
                int[][] offsetsFPP = {{-10,40}};
                part = new WorldObjectSprite(regsFPP,offsetsFPP, BrokenFishPondPier.base[0],BrokenFishPondPier.base[1]);
                break;
            case 63:
                n[] regsMINE = {graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.MINE).a("mine"),
                        graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.MINE).a("mine-stone")};
                for (int i = 0; i < regsMINE.length; i++){
                    regsMINE[i].d(regsMINE[i].r() * 1.25F,regsMINE[i].m() * 1.25F);
                }
                int[][] offsetsMINE = {{0,-32},{7,-25}};
                part = new WorldObjectSprite(regsMINE,offsetsMINE, BrokenMine.base[0],BrokenMine.base[1]);
                break;
            case 68:
                j spineGB = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.GIFT_BOX_SPINE));
                c.b.a.a_2[] animationsGB = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.GIFT_BOX_SPINE);
                part = new WorldObjectSpine(spineGB, animationsGB, graphicManager.getSkeletonRenderer(), GiftBox.base[0], GiftBox.base[1]);
                break;
            case 67:
                j spineGS = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.GIFTCARD_STAND_SPINE));
                c.b.a.a_2[] animationsGS = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.GIFTCARD_STAND_SPINE);
                part = new WorldObjectSpine(spineGS, animationsGS, graphicManager.getSkeletonRenderer(), GiftStand.base[0], GiftStand.base[1]);
                break;
            case 52:
                // board, then 9 task slots, then 9 tick marks
                n[] regs = new n[19];
                n missionBoard = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.MISSIONBOARD).a("mission-board");
                // Only the board is multiplied by 1.25F. The task and tick regions below use 1.0F,
                // which passes the values from r() and m() through unchanged.
                missionBoard.d(missionBoard.r() * 1.25F, missionBoard.m() * 1.25F);
                regs[0] = missionBoard;
                for (int i = 0; i < 9; i++){
                    // The atlas is looked up again on every pass, once per slot.
                    n mission = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.MISSIONBOARD).a("mission-task");
                    mission.d(mission.r() * 1.0F,mission.m() * 1.0F);
                    regs[i+1] = mission;
                }
                for (int i = 0; i < 9; i++){
                    n tick = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.MISSIONBOARD).a("mission-task-tick");
                    tick.d(tick.r() * 1.0F,tick.m() * 1.0F);
                    // Ticks fill indices 10 to 18, so tick i pairs with task i+1.
                    regs[i+10] = tick;
                }
                // Entry k positions regs[k]: first the board, then nine task slots, then nine
                // ticks. Tasks go row by row across x 100, 135 and 170, and each row sits 32
                // lower. Each tick is its task offset plus (4, 10), e.g. task {100,134} gives tick
                // {104,144}, so a tick always lands on its own slot.
                int[][] offsetsRegs = {{-3,-11},{100,134},{135,154},{170,172},{100,102},{135,122},{170,142},
                        {100,70},{135,90},{170,110},{104,144},{139,164},{174,182},
                        {104,112},{139,132},{174,152},{104,80},{139,100},{174,120}};
                part = new WorldObjectSprite(regs,offsetsRegs, TruckOrderBoard.base[0],TruckOrderBoard.base[1]);
                break;
            case 59:
                j spineNEWS = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.NEWSPAPERSTAND_SPINE));
                c.b.a.a_2[] animationsNEWS = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.NEWSPAPERSTAND_SPINE);
                part = new WorldObjectSpine(spineNEWS, animationsNEWS, graphicManager.getSkeletonRenderer(), NewsStand.base[0], NewsStand.base[1]);
                break;
            case 1506:
                j spinePN = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.PLANT_NECTAR_SPINE));
                c.b.a.a_2[] animationsPN = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.PLANT_NECTAR_SPINE);
                part = new WorldObjectSpine(spinePN, animationsPN, graphicManager.getSkeletonRenderer(), Nectar.base[0], Nectar.base[1]);
                break;
            case 101:
                j spineTRB = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.TREASURE_BOX_SPINE));
                c.b.a.a_2[] animationsTRB = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.TREASURE_BOX_SPINE);
                part = new WorldObjectSpine(spineTRB, animationsTRB, graphicManager.getSkeletonRenderer(), Treasure.base[0], Treasure.base[1]);
                break;
            case 64:
                // The tom box and farm plot regions are used at their atlas values, with no
                // multiplier.
                n[] regsTOMB = {graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.TOM_BOX).a("tom_box")};
                // This is written as a difference and evaluates to {33, 13}.
                int[][] offsetsTOMB = {{67 - 34,40 - 27}};
                part = new WorldObjectSprite(regsTOMB,offsetsTOMB, TomBox.base[0],TomBox.base[1]);
                break;
            case 58:
                j spineRS = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.ROADSIDE_SPINE));
                c.b.a.a_2[] animationsRS = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.ROADSIDE_SPINE);
                part = new WorldObjectSpine(spineRS, animationsRS, graphicManager.getSkeletonRenderer(), RoadSideShop.base[0], RoadSideShop.base[1]);
                break;
            case 100:
                n[] regsFP = {graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.FARM_PLOT).a("farm-plot")};
                int[][] offsetsFP = {{0,0}};
                part = new WorldObjectSprite(regsFP,offsetsFP, FarmPlot.base[0], FarmPlot.base[1]);
                break;
            case 69:
                j spineADT = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.ADTICKET_SPINE));
                c.b.a.a_2[] animationsADT = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.ADTICKET_SPINE);
                part = new WorldObjectSpine(spineADT, animationsADT, graphicManager.getSkeletonRenderer(), AdTicket.base[0], AdTicket.base[1]);
                break;
        }
        return part;
    }

    /**
     * Animated scaffold for a building under construction, sized by base[0] and base[1].
     */
    private WorldObjectGraphicPart createConstructionSiteGraphic(int key, int[] base){
        // Slots are filled in the same order, working, working_push, ready, open, for every size.
        c.b.a.a_2[] anims = new c.b.a.a_2[4];
        m data = game.getGraphicManager().getSkeletonData("building/construction");
        j skeleton = new j(data);
        // animation set is chosen by the footprint size
        switch (base[0]){
            // Only 2, 3 and 4 are handled. Any other base[0] leaves all four slots null when the
            // part is built.
            case 2:
                anims[0] = data.a("2x2_working");
                anims[1] = data.a("2x2_working_push");
                anims[2] = data.a("2x2_ready");
                anims[3] = data.a("2x2_open");
                break;
            case 3:
                anims[0] = data.a("3x3_working");
                anims[1] = data.a("3x3_working_push");
                anims[2] = data.a("3x3_ready");
                anims[3] = data.a("3x3_open");
                break;
            case 4:
                anims[0] = data.a("4x4_working");
                anims[1] = data.a("4x4_working_push");
                anims[2] = data.a("4x4_ready");
                anims[3] = data.a("4x4_open");
                break;
        }
        // base[0] and base[1] are passed as the footprint, the same way the building cases pass
        // their class base values.
        return new WorldObjectSpine(skeleton, anims, game.getGraphicManager().getSkeletonRenderer(), base[0], base[1]);
    }

}
