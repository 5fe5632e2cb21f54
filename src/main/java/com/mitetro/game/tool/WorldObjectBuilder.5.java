package com.mitetro.game.tool;
import c.b.a.j;
import c.b.a.m;

import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.utils.a_2;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.MCharacterSpine;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.WorldObjectSprite;
import com.mitetro.game.world.worldObject.building.BrokenDiamondMine;
import com.mitetro.game.world.worldObject.building.BrokenFishPondPier;
import com.mitetro.game.world.worldObject.building.BrokenPier;
import com.mitetro.game.world.worldObject.building.Mine;
import com.mitetro.game.world.worldObject.machine.BBQGrill;
import com.mitetro.game.world.worldObject.machine.Bakery;
import com.mitetro.game.world.worldObject.machine.BeehiveTree;
import com.mitetro.game.world.worldObject.machine.CakeOven;
import com.mitetro.game.world.worldObject.machine.CandleMaker;
import com.mitetro.game.world.worldObject.machine.CandyMachine;
import com.mitetro.game.world.worldObject.machine.CoffeeHouse;
import com.mitetro.game.world.worldObject.machine.Dairy;
import com.mitetro.game.world.worldObject.machine.FeedMill;
import com.mitetro.game.world.worldObject.machine.HatMaker;
import com.mitetro.game.world.worldObject.machine.HoneyExtractor;
import com.mitetro.game.world.worldObject.machine.HotDogStand;
import com.mitetro.game.world.worldObject.machine.IceCreamMaker;
import com.mitetro.game.world.worldObject.machine.JamMaker;
import com.mitetro.game.world.worldObject.machine.JewelerHouse;
import com.mitetro.game.world.worldObject.machine.JuicePress;
import com.mitetro.game.world.worldObject.machine.Loom;
import com.mitetro.game.world.worldObject.machine.PastaKitchen;
import com.mitetro.game.world.worldObject.machine.PastaMaker;
import com.mitetro.game.world.worldObject.machine.PieOven;
import com.mitetro.game.world.worldObject.machine.PopcornPot;
import com.mitetro.game.world.worldObject.machine.SaladBar;
import com.mitetro.game.world.worldObject.machine.SandwichBar;
import com.mitetro.game.world.worldObject.machine.SauceMaker;
import com.mitetro.game.world.worldObject.machine.SewingMachine;
import com.mitetro.game.world.worldObject.machine.Smelter;
import com.mitetro.game.world.worldObject.machine.SmoothieMixer;
import com.mitetro.game.world.worldObject.machine.SoupKitchen;
import com.mitetro.game.world.worldObject.machine.SugarMill;
import com.mitetro.game.world.worldObject.machine.SushiBar;
import com.mitetro.game.world.worldObject.machine.TacoKitchen;
import com.mitetro.game.world.worldObject.machine.TeaStand;

/**
 * Builds the graphic part for a world object from its numeric index. Machines and broken buildings
 * are built in createMachineGraphic, and NPCs in createNPCGraphic.
 */
public class WorldObjectBuilder {

    /**
     * Both builders dereference this first, so it must be non-null before either one runs.
     */
    private MedievalFarmGame game;

    /**
     * Returns a sprite for indices 62, 65 and 71 and a general-building spine for 72. Every other
     * index gets a machine spine using that machine class's static base as origin.
     */
    private WorldObjectGraphicPart createMachineGraphic(int machineIndex) {
        WorldObjectGraphicPart graphicPart = null;
        GraphicManager.MachineSpine spine = null;
        int originX = 0;
        int originY = 0;
        // Stays true for every machine spine except the beehive tree, which keeps whatever skin
        // its skeleton starts with.
        boolean autoSetSkinLv1 = true;
        GraphicManager gm = game.getGraphicManager();

        // Variables declared in this case (regions, offset) and in case 72 (skeleton, animations)
        // are reused by later cases through the shared switch scope. Moving a case into its own
        // braces or reordering the declaring cases stops later cases compiling.
        switch (machineIndex) {
            case 62:
                n[] regions = new n[2];
                regions[0] = gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.MINE).a("mine");
                regions[1] = gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.MINE).a("mine-sand");

                for (int i = 0; i < regions.length; i++) {
                    // Multiplies both the r() and m() values of each region by 1.25 and passes
                    // them to d(). For example, 100 by 80 becomes 125 by 100.
                    regions[i].d(regions[i].r() * 1.25f, regions[i].m() * 1.25f);
                }

                // offset[i] belongs to regions[i], so both arrays must keep the same length and
                // order. The mine has two regions and two offsets.
                int[][] offset = new int[][]{{0, -32}, {60, -25}};
                // base[0] is used as the x origin and base[1] as the y origin, as in every case
                // below.
                originX = Mine.base[0];
                originY = Mine.base[1];
                graphicPart = new WorldObjectSprite(regions, offset, originX, originY);
                break;
            case 71:
                regions = new n[]{
                        gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.FISHPOND_PIER).a("fish_pier_on")
                };
                for (int i = 0; i < regions.length; i++) {
                    // This pier uses 1.24, not the 1.25 used by the mine and the other pier. For
                    // example, 100 becomes 124.
                    regions[i].d(regions[i].r() * 1.24f, regions[i].m() * 1.24f);
                }
                // One offset for the single "fish_pier_on" region.
                offset = new int[][] { {-10, 40} };
                originX = BrokenFishPondPier.base[0];
                originY = BrokenFishPondPier.base[1];
                graphicPart = new WorldObjectSprite(regions, offset, originX, originY);
                break;
            case 65:
                regions = new n[]{
                        gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PIER).a("pier_a_2p"),
                        gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PIER).a("pier_a_1p"),
                        gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PIER).a("pier_b")
                };
                for (int i = 0; i < regions.length; i++) {
                    regions[i].d(regions[i].r() * 1.25f, regions[i].m() * 1.25f);
                }
                // Three offsets, matched in order to "pier_a_2p", "pier_a_1p" and "pier_b".
                offset = new int[][]{{-5, 7}, {86, 33}, {150, 207}};
                originX = BrokenPier.base[0];
                originY = BrokenPier.base[1];
                graphicPart = new WorldObjectSprite(regions,offset, originX, originY);
                break;
            case 101:
                spine = GraphicManager.MachineSpine.MA_BAKERY_SPINE;
                originX = Bakery.base[0];
                originY = Bakery.base[1];
                break;
            case 115:
                spine = GraphicManager.MachineSpine.MA_COFFEE_SPINE;
                originX = CoffeeHouse.base[0];
                originY = CoffeeHouse.base[1];
                break;
            case 114:
                spine = GraphicManager.MachineSpine.MA_JEWELWER_SPINE;
                originX = JewelerHouse.base[0];
                originY = JewelerHouse.base[1];
                break;
            case 113:
                spine = GraphicManager.MachineSpine.MA_JAMMAKER_SPINE;
                originX = JamMaker.base[0];
                originY = JamMaker.base[1];
                break;
            case 112:
                spine = GraphicManager.MachineSpine.MA_ICECREAM_SPINE;
                originX = IceCreamMaker.base[0];
                originY = IceCreamMaker.base[1];
                break;
            case 111:
                spine = GraphicManager.MachineSpine.MA_JUICEPRESS_SPINE;
                originX = JuicePress.base[0];
                originY = JuicePress.base[1];
                break;
            case 110:
                spine = GraphicManager.MachineSpine.MA_SMELTER_SPINE;
                originX = Smelter.base[0];
                originY = Smelter.base[1];
                break;
            case 109:
                spine = GraphicManager.MachineSpine.MA_CAKE_SPINE;
                originX = CakeOven.base[0];
                originY = CakeOven.base[1];
                break;
            case 108:
                spine = GraphicManager.MachineSpine.MA_LOOM_SPINE;
                originX = Loom.base[0];
                originY = Loom.base[1];
                break;
            case 107:
                spine = GraphicManager.MachineSpine.MA_PIEOVEN_SPINE;
                originX = PieOven.base[0];
                originY = PieOven.base[1];
                break;
            case 106:
                spine = GraphicManager.MachineSpine.MA_BBQ_SPINE;
                originX = BBQGrill.base[0];
                originY = BBQGrill.base[1];
                break;
            case 105:
                spine = GraphicManager.MachineSpine.MA_POPCORN_SPINE;
                originX = PopcornPot.base[0];
                originY = PopcornPot.base[1];
                break;
            case 104:
                spine = GraphicManager.MachineSpine.MA_SUGARMILL_SPINE;
                originX = SugarMill.base[0];
                originY = SugarMill.base[1];
                break;
            case 103:
                spine = GraphicManager.MachineSpine.MA_DAIRY_SPINE;
                originX = Dairy.base[0];
                originY = Dairy.base[1];
                break;
            case 102:
                spine = GraphicManager.MachineSpine.MA_FEEDMILL_SPINE;
                originX = FeedMill.base[0];
                originY = FeedMill.base[1];
                break;
            case 72:
                originX = BrokenDiamondMine.base[0];
                originY = BrokenDiamondMine.base[1];

                // The diamond mine is built from general-building skeleton data, not machine data.
                // Because graphicPart is set here, the machine-spine block below is skipped and no
                // "lv1" skin is applied.
                j skeleton = new j(gm.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.DIAMOND_MINE_SPINE));
                c.b.a.a_2[] animations = gm.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.DIAMOND_MINE_SPINE);
                graphicPart = new WorldObjectSpine(skeleton,animations, gm.getSkeletonRenderer(), originX, originY);
                break;
            case 134:
                spine = GraphicManager.MachineSpine.MA_TEASTAND_SPINE;
                originX = TeaStand.base[0];
                originY = TeaStand.base[1];
                break;
            case 133:
                spine = GraphicManager.MachineSpine.MA_TACOKITCHEN_SPINE;
                originX = TacoKitchen.base[0];
                originY = TacoKitchen.base[1];
                break;
            case 132:
                spine = GraphicManager.MachineSpine.MA_HOTDOG_SPINE;
                originX = HotDogStand.base[0];
                originY = HotDogStand.base[1];
                break;
            case 131:
                spine = GraphicManager.MachineSpine.MA_PASTAKITCHEN_SPINE;
                originX = PastaKitchen.base[0];
                originY = PastaKitchen.base[1];
                break;
            case 130:
                spine = GraphicManager.MachineSpine.MA_HATMAKER_SPINE;
                originX = HatMaker.base[0];
                originY = HatMaker.base[1];
                break;
            case 129:
                spine = GraphicManager.MachineSpine.MA_PASTAMAKER_SPINE;
                originX = PastaMaker.base[0];
                originY = PastaMaker.base[1];
                break;
            case 128:
                spine = GraphicManager.MachineSpine.MA_SMOOTHIEMIXER_SPINE;
                originX = SmoothieMixer.base[0];
                originY = SmoothieMixer.base[1];
                break;
            case 127:
                spine = GraphicManager.MachineSpine.MA_SANDWICHBAR_SPINE;
                originX = SandwichBar.base[0];
                originY = SandwichBar.base[1];
                break;
            case 126:
                spine = GraphicManager.MachineSpine.MA_SALADBAR_SPINE;
                originX = SaladBar.base[0];
                originY = SaladBar.base[1];
                break;
            case 125:
                spine = GraphicManager.MachineSpine.MA_SUSHIBAR_SPINE;
                originX = SushiBar.base[0];
                originY = SushiBar.base[1];
                break;
            case 124:
                spine = GraphicManager.MachineSpine.MA_SAUCEMAKER_SPINE;
                originX = SauceMaker.base[0];
                originY = SauceMaker.base[1];
                break;
            case 123:
                spine = GraphicManager.MachineSpine.MA_CANNDYMACHINE_SPINE;
                originX = CandyMachine.base[0];
                originY = CandyMachine.base[1];
                break;
            case 122:
                spine = GraphicManager.MachineSpine.MA_CANDLEMAKER_SPINE;
                originX = CandleMaker.base[0];
                originY = CandleMaker.base[1];
                break;
            case 121:
                spine = GraphicManager.MachineSpine.MA_SOUPKITCHEN_SPINE;
                originX = SoupKitchen.base[0];
                originY = SoupKitchen.base[1];
                break;
            case 119:
                // Must be cleared before the shared block below runs, otherwise the beehive tree
                // would be forced onto the "lv1" skin.
                autoSetSkinLv1 = false;
                spine = GraphicManager.MachineSpine.MA_BEEHIVETREE_SPINE;
                originX = BeehiveTree.base[0];
                originY = BeehiveTree.base[1];
                break;
            case 120:
                spine = GraphicManager.MachineSpine.MA_HONEYEXTACTOR_SPINE;
                originX = HoneyExtractor.base[0];
                originY = HoneyExtractor.base[1];
                break;
            case 117:
                spine = GraphicManager.MachineSpine.MA_SEWING_SPINE;
                originX = SewingMachine.base[0];
                originY = SewingMachine.base[1];
                break;
        }

        // Every index without its own sprite or spine above, unknown ones included, builds a machine spine
        if (graphicPart == null) {
            // Each spine case only picks the enum and origin; the skeleton and animations are
            // built once here. An index matched by no case reaches this line with spine still null
            // and an origin of 0, 0.
            j skeleton = new j(gm.getMachineSkeletonData(spine));
            c.b.a.a_2[] animations = gm.getMachineAnimation(spine);
            graphicPart = new WorldObjectSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), originX, originY);

            // New machine spines start on the "lv1" skin unless the case above cleared the flag.
            if (autoSetSkinLv1) {
                graphicPart.setSkin("lv1");
            }
        }

        return graphicPart;
    }

    /**
     * Returns null for any index without a case, including 1003, so callers must handle a null
     * result. Every NPC built here loops its animation.
     */
    private WorldObjectGraphicPart createNPCGraphic(int index) {
        WorldObjectGraphicPart graphicPart = null;

        GraphicManager gm = game.getGraphicManager();
        switch (index) {
            case 1004:
                j skeleton = new j(gm.getNPCSkeletonData(GraphicManager.NPCSpine.NPC_TOM_SPINE));
                c.b.a.a_2[] animations = gm.getNPCAnimation(GraphicManager.NPCSpine.NPC_TOM_SPINE);
                // Only this NPC passes the extra false argument. All the others use the
                // five-argument constructor.
                graphicPart = new MCharacterSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 1,1, false);
                break;
            case 1005:
                skeleton = new j(gm.getNPCSkeletonData(GraphicManager.NPCSpine.NPC_POSTMAN_SPINE));
                animations = gm.getNPCAnimation(GraphicManager.NPCSpine.NPC_POSTMAN_SPINE);
                graphicPart = new MCharacterSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 1,1);
                break;
            case 1000:
                skeleton = new j(gm.getNPCSkeletonData(GraphicManager.NPCSpine.NPC_01_SPINE));
                animations = gm.getNPCAnimation(GraphicManager.NPCSpine.NPC_01_SPINE);
                graphicPart = new MCharacterSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 1,1);
                break;
            case 1001:
                skeleton = new j(gm.getNPCSkeletonData(GraphicManager.NPCSpine.NPC_02_SPINE));
                animations = gm.getNPCAnimation(GraphicManager.NPCSpine.NPC_02_SPINE);
                graphicPart = new MCharacterSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 1,1);
                break;
            case 1002:
                skeleton = new j(gm.getNPCSkeletonData(GraphicManager.NPCSpine.NPC_03_SPINE));
                animations = gm.getNPCAnimation(GraphicManager.NPCSpine.NPC_03_SPINE);
                graphicPart = new MCharacterSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 1,1);
                break;
            case 1006:
                // This NPC has no NPCSpine entry. Its skeleton data is looked up by path, and its
                // animations are picked by name.
                m spinData = game.getGraphicManager().getSkeletonData("character/npc_05");
                skeleton = new j(spinData);
                // The order here fixes the animation indices: 0 is "small_talk" and 1 is
                // "small_jump".
                animations = new c.b.a.a_2[2];
                animations[0] = spinData.a("small_talk");
                animations[1] = spinData.a("small_jump");
                graphicPart = new MCharacterSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 1,1);
                // start with "small_talk"
                graphicPart.setAnimation(0);
                break;
        }

        // Skipped for unknown indices, which return null without looping being set.
        if (graphicPart != null) {
            graphicPart.setAnimationLoop(true);
        }

        return graphicPart;
    }
}
