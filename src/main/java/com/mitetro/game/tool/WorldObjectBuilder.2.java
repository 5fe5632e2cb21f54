package com.mitetro.game.tool;
import c.b.a.j;
import c.b.a.m;

import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.utils.a_2;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.worldObject.animalHouse.BearHouse;
import com.mitetro.game.world.worldObject.animalHouse.CatHouse;
import com.mitetro.game.world.worldObject.animalHouse.ChickenRanch;
import com.mitetro.game.world.worldObject.animalHouse.DeerHouse;
import com.mitetro.game.world.worldObject.animalHouse.DogHouse;
import com.mitetro.game.world.worldObject.animalHouse.GoatRanch;
import com.mitetro.game.world.worldObject.animalHouse.HorseHouse;
import com.mitetro.game.world.worldObject.animalHouse.MilkCowRanch;
import com.mitetro.game.world.worldObject.animalHouse.ParrotHouse;
import com.mitetro.game.world.worldObject.animalHouse.PigRanch;
import com.mitetro.game.world.worldObject.animalHouse.RabbitHouse;
import com.mitetro.game.world.worldObject.animalHouse.RanchGraphicPart;
import com.mitetro.game.world.worldObject.animalHouse.SheepRanch;

public class WorldObjectBuilder {
    private MedievalFarmGame game;

    /**
     * Builds the graphic part for an animal-house type code. Codes 0 to 4 are ranches assembled
     * from atlas regions placed at fixed offsets. Codes 5, 6, 7 and 10 to 13 are spine buildings.
     * Every result is sized from the matching class's base pair.
     */
    private WorldObjectGraphicPart createAnimalHouseGraphicPart(int type) {
        WorldObjectGraphicPart graphicPart = null;
        GraphicManager graphicManager = game.getGraphicManager();
        // Codes 8 and 9, and any code not listed, match no case, so the method returns null and
        // callers must handle that.
        switch (type) {
            case 0: { // chicken ranch
                // Each ranch keeps two parallel arrays. Entry i of bg is placed at entry i of
                // bgPosition, so both must have the same length and order. Here that is 9 and 9.
                n[] bg = new n[9];
                bg[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_B).a("ranchground");
                // The ground is sized from base[0] alone, at 192 by 96 per unit. A base[0] of 3
                // gives 576 by 288. The same 2:1 rule is used for every ranch ground below.
                bg[0].d(ChickenRanch.base[0] * 192, ChickenRanch.base[0] * 96);
                bg[1] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("chicken_fence");
                bg[1].a(true, false);
                bg[2] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("chicken_fence");
                bg[3] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-chicken-ground-pattern");
                bg[4] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-chicken-ground-pattern");
                bg[5] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-chicken-ground-pattern");
                bg[6] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("chicken_house");
                bg[7] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("chicken_fence");
                bg[8] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("chicken_fence");
                bg[8].a(true, false);
                // Only the two side fences (1 and 2) and the house with the two closing fences (6
                // to 8) get the 1.25 factor. A value of 80 from r() becomes 100. The ground at 0
                // and the patterns at 3 to 5 keep their values.
                for (int i = 1; i < 3; i++) {
                    bg[i].d(bg[i].r() * 1.25f, bg[i].m() * 1.25f);
                }
                for (int i = 6; i < 9; i++) {
                    bg[i].d(bg[i].r() * 1.25f, bg[i].m() * 1.25f);
                }
                // Offsets in order: ground, two side fences, three ground patterns, house, two
                // closing fences.
                int[][] bgPosition = new int[][] {{11, 3}, {-5, 132}, {274, 132}, {78, 110}, {228, 70}, {240, 120}, {104, 163}, {4, -3}, {265, -3}};
                // In every ranch, the value passed to setFrontIndex is the index of the first of
                // the two closing fence entries at the end of bg. Inserting or removing an entry
                // before them means changing this value too.
                graphicPart = new RanchGraphicPart(bg, bgPosition, ChickenRanch.base[0], ChickenRanch.base[1]);
                ((RanchGraphicPart)graphicPart).setFrontIndex(7);
            } break;
            case 1: { // milk cow ranch
                // Layout by index: 0 is the ground, 1 and 2 are side fences, 3 to 8 are stones, 9
                // to 17 are grass, 18 is the bell, 19 is food, and 20 and 21 are the closing
                // fences.
                n[] bg = new n[22];
                bg[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_C).a("ranch-bg");
                bg[0].d(MilkCowRanch.base[0] * 192, MilkCowRanch.base[0] * 96);
                bg[1] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-cow-fence");
                bg[1].a(true, false);
                bg[2] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-cow-fence");
                // The loop bounds must match the stone and grass entries in bgPosition. Shifting
                // either range moves every later sprite onto the wrong offset.
                for (int i = 3; i < 9; i++) {
                    bg[i] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-stones");
                }
                for (int i = 9; i < 18; i++) {
                    bg[i] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-grass");
                }
                bg[18] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("cow-bell");
                bg[19] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-milkCow-food");
                // Only the food entry is enlarged, by 1.25. The stones, grass and bell keep their
                // values.
                bg[19].d(bg[19].r() * 1.25f, bg[19].m() * 1.25f);
                bg[20] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-cow-fence");
                bg[21] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-cow-fence");
                bg[21].a(true, false);
                // There are 22 offsets for 22 entries. The last two, at x -6 and 369, belong to
                // the closing fences at 20 and 21.
                int[][] bgPosition = new int[][] {{3,1}, {-4,184}, {369,184}, {567, 207}, {136,172}, {191,158}, {196,219}, {276,91},
                        {125,201}, {263,289}, {528,233}, {571,145}, {48,184}, {97,143}, {218,154}, {161,207}, {291,118}, {197,201},{360,392},
                        {482,247},{-6, 0},{369,2}};
                graphicPart = new RanchGraphicPart(bg, bgPosition, MilkCowRanch.base[0], MilkCowRanch.base[1]);
                ((RanchGraphicPart)graphicPart).setFrontIndex(20);
            } break;
            case 2: { // pig ranch
                // Layout by index: 0 is the ground, 1 and 2 are side fences, 3 to 6 are stones, 7
                // to 9 are grass, 10 is mud, 11 is food, and 12 and 13 are the closing fences.
                n[] bg = new n[14];
                bg[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_C).a("ranch-bg");
                bg[0].d(PigRanch.base[0] * 192, PigRanch.base[0] * 96);
                bg[1] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("pig_fence_b");
                bg[2] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("pig_fence_b");
                bg[2].a(true, false);
                bg[3] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-stones");
                bg[4] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-stones");
                bg[5] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-stones");
                bg[6] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-stones");
                bg[7] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-grass");
                bg[8] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-grass");
                bg[9] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-grass");
                bg[10] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("pig-mud");
                // Mud uses a factor of 1.25. Food below uses 1.1, so a value of 50 becomes 55.
                bg[10].d(bg[10].r() * 1.25f, bg[10].m() * 1.25f);
                bg[11] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-pig-food");
                bg[11].d(bg[11].r() * 1.1f, bg[11].m() * 1.1f);
                bg[12] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("pig_fence");
                bg[13] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("pig_fence");
                bg[13].b(true, false);
                // There are 14 offsets for 14 entries. The ground and the first closing fence both
                // sit at 0,0.
                int[][] bgPosition = {{0,0}, {0,188}, {373,189}, {413,294}, {556,202}, {194,223}, {133,175},
                        {569,147}, {189,200}, {139,177}, {252,110}, {450, 244},{0,0}, {371,0}};
                graphicPart = new RanchGraphicPart(bg, bgPosition, PigRanch.base[0], PigRanch.base[1]);
                ((RanchGraphicPart)graphicPart).setFrontIndex(12);
            } break;
            case 3: { // sheep ranch
                // Layout by index: 0 is the ground, 1 and 2 are side fences, 3 is food, 4 to 8 are
                // grass, and 9 and 10 are the closing fences. No entry here is rescaled.
                n[] bg = new n[11];
                bg[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_C).a("ranch-bg");
                bg[0].d(SheepRanch.base[0] * 192, SheepRanch.base[0] * 96);
                bg[1] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-sheep-fence-b");
                bg[2] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-sheep-fence-b");
                bg[2].a(true, false);
                bg[3] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("sheep_food");
                bg[4] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-goat-grass");
                bg[5] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-goat-grass");
                bg[6] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-goat-grass");
                bg[7] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-goat-grass");
                bg[8] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-goat-grass");
                bg[9] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-sheep-fence-a");
                bg[10] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-sheep-fence-a");
                bg[10].a(true, false);
                // There are 11 offsets for 11 entries. The closing fences sit below the origin at
                // y -15.
                int[][] bgPosition = new int[][]{{0,0}, {-11,177}, {372,174}, {430,246}, {135,102},{251,79},{440,105}, {421, 95}, {340,216}, {-19, -15}, {367,-15}};
                graphicPart = new RanchGraphicPart(bg, bgPosition, SheepRanch.base[0], SheepRanch.base[1]);
                ((RanchGraphicPart)graphicPart).setFrontIndex(9);
            } break;
            case 4: { // goat ranch
                // Layout by index: 0 is the ground, 1 and 2 are side fences, 3 to 7 are grass, and
                // 8 and 9 are the closing fences. No entry here is rescaled.
                n[] bg = new n[10];
                bg[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_C).a("ranch-bg");
                bg[0].d(GoatRanch.base[0] * 192, GoatRanch.base[0] * 96);
                bg[1] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("goat-fence");
                bg[1].a(true, false);
                bg[2] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("goat-fence");
                bg[3] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-goat-grass");
                bg[4] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-goat-grass");
                bg[5] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-goat-grass");
                bg[6] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-goat-grass");
                bg[7] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("ranch-goat-grass");
                bg[8] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("goat-fence");
                bg[9] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).a("goat-fence");
                bg[9].a(true, false);
                // There are 10 offsets for 10 entries. The side fences and the closing fences
                // share x positions of -7 or -9 and 277.
                int[][] bgPosition = new int[][] {{0,0}, {-7,131}, {277,131}, {244,218}, {164,160}, {111,144}, {181,126}, {360,125}, {-9,-7}, {277,-7}};
                graphicPart = new RanchGraphicPart(bg, bgPosition, GoatRanch.base[0], GoatRanch.base[1]);
                ((RanchGraphicPart)graphicPart).setFrontIndex(8);
            } break;
            case 5: { // dog house
                // Every spine case follows one pattern. A new j is built from the skeleton data
                // for that building and paired with that building's animations and the common
                // skeleton renderer. The footprint comes from the class's base pair.
                j dogHouseSkeleton = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.DOG_HOUSE_SPINE));
                c.b.a.a_2[] dh = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.DOG_HOUSE_SPINE);
                graphicPart = new WorldObjectSpine(dogHouseSkeleton, dh, graphicManager.getSkeletonRenderer(), DogHouse.base[0],
                        DogHouse.base[1]);
            } break;
            case 6: { // cat house
                j catHouseSkeleton = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.CAT_HOUSE_SPINE));
                c.b.a.a_2[] ch = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.CAT_HOUSE_SPINE);
                graphicPart = new WorldObjectSpine(catHouseSkeleton, ch, graphicManager.getSkeletonRenderer(), CatHouse.base[0],
                        CatHouse.base[1]);
            } break;
            case 7: { // horse house
                j horseHouseSkeleton = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.HORSE_HOUSE_SPINE));
                c.b.a.a_2[] hh = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.HORSE_HOUSE_SPINE);
                graphicPart = new WorldObjectSpine(horseHouseSkeleton, hh, graphicManager.getSkeletonRenderer(), HorseHouse.base[0],
                        HorseHouse.base[1]);
            } break;
            case 13: { // deer house
                j deerHouseSkeleton = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.DEER_HOUSE_SPINE));
                c.b.a.a_2[] dh = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.DEER_HOUSE_SPINE);
                graphicPart = new WorldObjectSpine(deerHouseSkeleton, dh, graphicManager.getSkeletonRenderer(), DeerHouse.base[0],
                        DeerHouse.base[1]);
            } break;
            case 10: { // rabbit house
                j rabbitHouseSkeleton = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.RABBIT_HOUSE_SPINE));
                c.b.a.a_2[] rh = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.RABBIT_HOUSE_SPINE);
                graphicPart = new WorldObjectSpine(rabbitHouseSkeleton, rh, graphicManager.getSkeletonRenderer(), RabbitHouse.base[0],
                        RabbitHouse.base[1]);
            } break;
            case 11: { // parrot house
                j parrotHouseSkeleton = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.PARROT_HOUSE_SPINE));
                c.b.a.a_2[] ph = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.PARROT_HOUSE_SPINE);
                graphicPart = new WorldObjectSpine(parrotHouseSkeleton, ph, graphicManager.getSkeletonRenderer(), ParrotHouse.base[0],
                        ParrotHouse.base[1]);
            } break;
            case 12: { // bear house
                j bearHouseSkeleton = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.BEAR_HOUSE_SPINE));
                c.b.a.a_2[] bh = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.BEAR_HOUSE_SPINE);
                graphicPart = new WorldObjectSpine(bearHouseSkeleton, bh, graphicManager.getSkeletonRenderer(), BearHouse.base[0],
                        BearHouse.base[1]);
            } break;
        }
        return graphicPart;
    }
}
