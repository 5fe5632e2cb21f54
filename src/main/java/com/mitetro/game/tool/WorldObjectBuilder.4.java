package com.mitetro.game.tool;

import static com.mitetro.game.tool.GraphicManager.DecorationSpine.*;
import static com.mitetro.game.tool.GraphicManager.UITextureAtlas.*;

import c.b.a.b_2;
import c.b.a.c_2;
import c.b.a.j;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.WorldObjectSpineAdvance;
import com.mitetro.game.world.WorldObjectSprite;
import com.mitetro.game.world.worldObject.decoration.BoundaryGraphicPart;
import com.mitetro.game.world.worldObject.decoration.ChristmasLightGraphicPart;
import com.mitetro.game.world.worldObject.decoration.Decorator;
import com.mitetro.game.world.worldObject.decoration.TileDecoratorGraphicPart;
import com.mitetro.game.world.worldObject.obstacle.ObstacleTreeGraphicPart;

/**
 * Builds the graphic part for a decoration from its combined id. Five pairs of list fields cache
 * the 16 variants of each tiling decoration. Because those lists are instance fields, two builders
 * each fill their own copies.
 */
public class WorldObjectBuilder {

    /**
     * Region names for the trail decorations (2085 and 2086), indexed by a 4-bit value whose bits
     * are given in each entry's comment. This table, trailFlipXs and the GXYPoints table inside
     * each trail case are all read with the same index, so adding, removing or moving an entry
     * means doing the same in all of them. Each name used twice sits on a pair of indices whose
     * trailFlipXs values differ: 1 and 2, 4 and 8, 5 and 10, 6 and 9, 7 and 11, 13 and 14. Only 0,
     * 3, 12 and 15 have a name of their own.
     */
    private String[] trailRegionName = new String[]{
            "0direction",       //0 0000
            "1direction_a",     //1 0001
            "1direction_a",     //2 0010
            "2direction_a",     //3 0011

            "1direction_b",     //4 0100
            "2direction_b",     //5 0101
            "2direction_d",     //6 0110
            "3direction_a",     //7 0111

            "1direction_b",     //8 1000
            "2direction_d",     //9 1001
            "2direction_b",     //10 1010
            "3direction_a",     //11 1011

            "2direction_c",     //12 1100
            "3direction_b",     //13 1101
            "3direction_b",     //14 1110
            "4direction"        //15 1111
    };

    /**
     * Passed as the first argument of b for the trail variant at the same index; the second
     * argument is always false. The paired indices hold opposite values: 1 true and 2 false, 4
     * true and 8 false, 5 true and 10 false, 6 false and 9 true, 7 false and 11 true, 13 false and
     * 14 true. Setting one value of a pair equal to the other gives both indices the same name and
     * the same arguments to b.
     */
    private boolean[] trailFlipXs = new boolean[]{
            false,              //0 0000
            true,               //1 0001
            false,              //2 0010
            false,              //3 0011

            true,               //4 0100
            true,               //5 0101
            false,              //6 0110
            false,              //7 0111

            false,              //8 1000
            true,               //9 1001
            false,              //10 1010
            true,               //11 1011

            false,              //12 1100
            false,              //13 1101
            true,               //14 1110
            false               //15 1111
    };

    /**
     * Region names for the brown, bright and white path tiles (2125, 2126, 2127), indexed by the
     * same 4-bit value as the trail table. Only index 3 (path_d), indices 5 and 10 (path_c) and
     * index 12 (path_b) use something other than path_a. Every other index uses path_a, including
     * 0 and 15.
     */
    private String[] jaTileRegionName = new String[]{
            "path_a",     //0 0000
            "path_a",     //1 0001
            "path_a",     //2 0010
            "path_d",     //3 0011

            "path_a",     //4 0100
            "path_c",     //5 0101
            "path_a",     //6 0110
            "path_a",     //7 0111

            "path_a",     //8 1000
            "path_a",     //9 1001
            "path_c",     //10 1010
            "path_a",     //11 1011

            "path_b",     //12 1100
            "path_a",     //13 1101
            "path_a",     //14 1110
            "path_a"      //15 1111
    };

    /**
     * Read under the same index as jaTileRegionName and passed as the first argument of b. The two
     * path_c indices differ: 5 is true and 10 is false. Among the path_a indices, only 1, 8, 9 and
     * 15 are false. The path_d index 3 and the path_b index 12 are both false.
     */
    private boolean[] jsTileFlipXs = new boolean[]{
            true,               //0 0000
            false,               //1 0001
            true,               //2 0010
            false,               //3 0011

            true,               //4 0100
            true,               //5 0101
            true,               //6 0110
            true,               //7 0111

            false,               //8 1000
            false,               //9 1001
            false,               //10 1010
            true,               //11 1011

            false,               //12 1100
            true,               //13 1101
            true,               //14 1110
            false               //15 1111
    };


    /**
     * Read on every call to createDecoratorGraphicPart to reach the graphic manager; the manager
     * itself is not kept in a field.
     */
    private MedievalFarmGame game;

    /**
     * Cache for the 2085 trail: sixteen regions and sixteen two-int pairs, added in step so that
     * index i in one list belongs with index i in the other. An empty list means not yet filled,
     * and the first 2085 request fills both lists. These are instance fields, so each
     * WorldObjectBuilder keeps its own cache.
     */
    private Array<n> de_trail_shareRegions;
    private Array<int[]> de_trail_GXYPoints;

    /**
     * Same layout as the trail cache. It is filled by the first 2086 request from
     * DE_WATER_TRAIL_U, using that case's own pairs and the trail name and flag tables.
     */
    private Array<n> de_water_trail_shareRegions;
    private Array<int[]> de_water_trail_GXYPoints;

    /**
     * Cache for 2125, filled from DECORATOR_BROWN_PATH_U with jaTileRegionName and jsTileFlipXs.
     * Each region gets the 1.25 factor before b is called.
     */
    private Array<n> de_brown_tile_shareRegions;
    private Array<int[]> de_brown_tile_GXYPoints;

    /**
     * Cache for 2126, filled from DECORATOR_BRIGHT_PATH_U. It uses the same name table, flag table
     * and factor as the brown cache.
     */
    private Array<n> de_bright_tile_shareRegions;
    private Array<int[]> de_bright_tile_GXYPoints;

    /**
     * Cache for 2127, filled from DECORATOR_WHITE_PATH_U. Its pair table differs from the brown
     * one only at index 5.
     */
    private Array<n> de_white_tile_shareRegions;
    private Array<int[]> de_white_tile_GXYPoints;


    /**
     * Returns the graphic part for one decoration id, or null when the id has no case. Examples of
     * such ids are 2015, 2016, 2019, 2042, 2052, 2069, 2075–2079, 2087, 2147, 2148, 2152,
     * 2189–2198, and anything below 2000 or above 2243. Every call builds a new part. Only the
     * tile cases (2085, 2086, 2125–2127) keep state between calls, in the shared lists.
     */
    private WorldObjectGraphicPart createDecoratorGraphicPart(int combinedId) {
        n[] regions;
        int[][] gXYPoints;
        j skeletonAnimation;
        c.b.a.a_2[] spineAnimations;

        // Fetched once per call and used by every case below.
        GraphicManager graphicManager = game.getGraphicManager();
        // Stays null for an id that matches no case, and the method returns it as it is.
        WorldObjectGraphicPart worldObjectGraphicPart = null;

        // Every case ends in break, so none falls through into the next.
        switch (combinedId) {
            case 2000:
                //de000
                regions = new n[1];
                // The first of the single-region sprite cases: one name looked up in one atlas,
                // one call to d, and one pair.
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).a("kegs");
                // r() and m() are both multiplied by 1.15, which keeps their ratio: 100 and 80
                // become 115 and 92. Both are read before d is called, so the factor applies to
                // the values a() returned.
                regions[0].d(regions[0].r() * 1.15f, regions[0].m() * 1.15f);
                // A sprite case gives one pair for each entry of regions, so regions and gXYPoints
                // stay the same length.
                gXYPoints = new int[][]{{8, -18}};
                // base_1X1[0] and base_1X1[1] fill the last two arguments. Cases that use another
                // Decorator.base_* array pass its [0] and [1] in the same places.
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2001:
                //de001
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).a("dhalias");
                // Factor 1.25, the one most cases use: 80 and 64 become 100 and 80.
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{9, 3}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2002:
                //de002
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).a("wrenhouse");
                // A factor below 1: 100 and 60 become 85 and 51. 2011 uses the same 0.85.
                regions[0].d(regions[0].r() * 0.85f, regions[0].m() * 0.85f);
                gXYPoints = new int[][]{{32, 17}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2003:
                //de003
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).a("daisies");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                // Same factor and pair as 2001, with only the region name changed. The pair is a
                // separate literal, so the two cases do not share it.
                gXYPoints = new int[][]{{9, 3}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2004:
                //de004
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_D_U).a("haystack");
                regions[0].d(regions[0].r() * 1.2f, regions[0].m() * 1.2f);
                gXYPoints = new int[][]{{10, -3}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2005:
                //de005
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_C_U),
                        "d-stone-path-p",
                        "d-stone-path-s",
                        1.0f
                );
                // Five pairs, the count every boundary case uses. 2033 uses these same five values
                // in a separate literal, so editing one does not change the other.
                gXYPoints = new int[][]{{2, 48}, {102, 48}, {41, 18}, {2, -1}, {101, -4}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2006:
                //de006
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_C_U),
                        "dec-fence-a-post",
                        "dec-fence-a-slats",
                        1.0f
                );
                gXYPoints = new int[][]{{2, 48}, {97, 48}, {85, 35}, {2, -1}, {98, 1}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2007:
                //de007
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).a("wheelbarrow");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{30, 5}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2008:
                //de008
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).a("lantern");
                // A factor of 1.0 leaves both values as a() returned them.
                regions[0].d(regions[0].r() * 1.0f, regions[0].m() * 1.0f);
                gXYPoints = new int[][]{{40, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2009:
                //de009
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_C_U),
                        "d-stonewall-post",
                        "d-stonewall-slats",
                        1.25f
                );
                // Same region names as other stone pieces but with 1.25 and its own five pairs;
                // the first and fourth pairs start at 0, not 2.
                gXYPoints = new int[][]{{0, 48}, {98, 41}, {62, 23}, {0, 0}, {95, -5}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2010:
                //de010
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).a("lilylog");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{10, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2011:
                //de011
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).a("birdhouse");
                regions[0].d(regions[0].r() * 0.85f, regions[0].m() * 0.85f);
                gXYPoints = new int[][]{{25, 5}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2012:
                //de012
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).a("woodpile");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{32, 7}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2013:
                //de013
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).a("lupines");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{3, 9}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2014:
                //de014
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).a("haycart");
                regions[0].d(regions[0].r() * 1.1f, regions[0].m() * 1.1f);
                gXYPoints = new int[][]{{0, -15}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2017:
                //de017
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_J_U).a("topiary");
                regions[0].d(regions[0].r() * 1.06f, regions[0].m() * 1.06f);
                gXYPoints = new int[][]{{0, 15}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2018:
                //de018
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).a("cone_topiary");
                regions[0].d(regions[0].r() * 1.06f, regions[0].m() * 1.06f);
                gXYPoints = new int[][]{{35, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2020:
                //de020
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DE_PAVILION_A_U).a("pavilion_a");
                // d gets the fixed values 318 and 329, not multiples of r() and m(), so these
                // values do not follow whatever a() returned. 2021, the other pavilion, uses the
                // 1.25 factor instead.
                regions[0].d(318, 329);
                gXYPoints = new int[][]{{30, 7}};
                // base_2X2 fills the last two arguments.
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;
            case 2021:
                //de021
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DE_PAVILION_B_U).a("pavilion_b");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{38, 11}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;
            case 2022:
                //de022
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_I_U),
                        "de-hedge-p",
                        "de-hedge-s",
                        1.25f
                );
                // Negative first values (-18 and -21) sit at the first and fourth pairs. 2034
                // repeats these five pairs exactly in its own literal.
                gXYPoints = new int[][]{{-18, 28}, {77, 26}, {49, 10}, {-21, -22}, {78, -20}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2023:
                //de023
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DE_BENCH_U).a("bench");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{40, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;


            // Spine-backed cases need neither regions nor pairs. Each one builds a new j from the
            // data for its constant and passes the animations and the shared renderer with a
            // Decorator.base_* pair.
            case 2024:
                //de024
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_WATERFALL_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_WATERFALL_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_3X3[0], Decorator.base_3X3[1]);
                break;
            case 2025:
                //de025
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_J_U).a("d-big-pond");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{77, 49}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_3X3[0], Decorator.base_3X3[1]);
                break;
            case 2026:
                //de026
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).a("d-small-pond");
                regions[0].d(regions[0].r() * 1.06f, regions[0].m() * 1.06f);
                gXYPoints = new int[][]{{55, 39}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;
            case 2027:
                //de027
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DE_G_BENCH_U).a("garden_bench");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{20, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;
            case 2028:
                //de028
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_F_U),
                        "dec-brick-path-p",
                        "dec-brick-path-s",
                        1.25f
                );
                gXYPoints = new int[][]{{0, 36}, {92, 39}, {71, 27}, {-10, -10}, {98, -9}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2029:
                //de029
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_POOL_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_POOL_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_3X2[0], Decorator.base_3X2[1]);
                break;
            case 2030:
                //de030
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_BRIDGE_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_BRIDGE_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X3[0], Decorator.base_2X3[1]);
                break;
            case 2031:
                //de031
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_SWING_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_SWING_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;
            case 2032:
                //de032
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_C_U),
                        "dec-goldW-p",
                        "dec-goldW-s",
                        1.25f
                );
                gXYPoints = new int[][]{{0, 36}, {96, 36}, {57, 23}, {0, -14}, {92, -12}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2033:
                //de033
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_F_U),
                        "d-gold-path-p",
                        "d-gold-path-s",
                        1.0f
                );
                gXYPoints = new int[][]{{2, 48}, {102, 48}, {41, 18}, {2, -1}, {101, -4}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2034:
                //de034
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_I_U),
                        "de-flower-hedge-p",
                        "de-flower-hedge-s",
                        1.25f
                );
                // Identical to the 2022 pairs, kept as a separate literal.
                gXYPoints = new int[][]{{-18, 28}, {77, 26}, {49, 10}, {-21, -22}, {78, -20}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2035:
                //de035
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_G_U),
                        "ro-white-post",
                        "ro-white-loop",
                        1.25f
                );
                // 2035 to 2039 share these five pairs and the 1.25 value, and differ only in
                // region names. Each has its own literal, so keeping them equal means editing all
                // five.
                gXYPoints = new int[][]{{-13, 36}, {82, 34}, {54, 23}, {-16, -14}, {83, -12}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2036:
                //de036
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_G_U),
                        "ro-orange-post",
                        "ro-orange-loop",
                        1.25f
                );
                gXYPoints = new int[][]{{-13, 36}, {82, 34}, {54, 23}, {-16, -14}, {83, -12}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2037:
                //de037
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_G_U),
                        "ro-yellow-post",
                        "ro-yellow-loop",
                        1.25f
                );
                gXYPoints = new int[][]{{-13, 36}, {82, 34}, {54, 23}, {-16, -14}, {83, -12}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2038:
                //de038
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_G_U),
                        "ro-red-post",
                        "ro-red-loop",
                        1.25f
                );
                gXYPoints = new int[][]{{-13, 36}, {82, 34}, {54, 23}, {-16, -14}, {83, -12}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2039:
                //de039
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_G_U),
                        "ro-pink-post",
                        "ro-pink-loop",
                        1.25f
                );
                gXYPoints = new int[][]{{-13, 36}, {82, 34}, {54, 23}, {-16, -14}, {83, -12}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2040:
                //de040
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_F_U),
                        "d-trail-path-p",
                        "d-trail-path-s",
                        1.25f
                );
                // The second value of the fifth pair is 0 here, where most path boundaries have a
                // negative value.
                gXYPoints = new int[][]{{2, 52}, {102, 52}, {31, 13}, {2, 3}, {101, 0}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2041:
                //de041
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).a("well");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{10, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2043:
                //de043
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_E_U).a("tractor");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{54, 20}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X3[0], Decorator.base_2X3[1]);
                break;
            case 2044:
                //de044
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_FOUNTAIN_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_FOUNTAIN_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2045:
                //de045
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).a("outhouse");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                // Both values are negative. 2091 repeats {-20, -26} with fixed values for d.
                gXYPoints = new int[][]{{-20, -26}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;


            case 2046:
                //de046
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).a("mr-gnome");
                regions[0].d(regions[0].r() * 0.95f, regions[0].m() * 0.95f);
                gXYPoints = new int[][]{{50, 22}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2047:
                //de047
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).a("mrs-gnome");
                regions[0].d(regions[0].r() * 0.95f, regions[0].m() * 0.95f);
                gXYPoints = new int[][]{{52, 26}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2048:
                //de048
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_BANNER_A_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_BANNER_A_SPINE);

                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2049:
                //de049
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_BANNER_B_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_BANNER_B_SPINE);

                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2050:
                //de050
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_BANNER_C_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_BANNER_C_SPINE);

                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2051:
                //de051
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).a("caterpilla");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{44, 11}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2053:
                //de053
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_H_U).a("limestone_road");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{0, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2054:
                //de054
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_D_U).a("ball_topiary");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{50, 20}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2055:
                //de055
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).a("picnic_table");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{65, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;
            case 2056:
                //de056
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_F_U),
                        "de-gravel-path-p",
                        "de-gravel-path-s",
                        1.25f
                );
                gXYPoints = new int[][]{{2, 44}, {90, 44}, {47, 17}, {2, -11}, {90, -4}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2057:
                //de057
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_G_COW_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_G_COW_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2058:
                //de058
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_G_CHICKEN_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_G_CHICKEN_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2059:
                //de059
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_G_PIG_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_G_PIG_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2060:
                //de060
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_G_GOAT_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_G_GOAT_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2061:
                //de061
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).a("bee_deco");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{28, 22}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2062:
                //de062
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).a("butterfly");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{25, 23}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2063:
                //de063
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_F_U),
                        "de-cobblestone-path-p",
                        "de-cobblestone-path-s",
                        1.25f
                );
                gXYPoints = new int[][]{{2, 46}, {105, 46}, {51, 22}, {5, 0}, {102, -1}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2064:
                //de064
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_D_U).a("harp");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{63, 34}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2065:
                //de065
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_D_U).a("layered_topiary");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{90, 33}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;
            case 2066:
                //de066
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_E_U).a("rose_arch");
                regions[0].d(regions[0].r() * 1.45f, regions[0].m() * 1.45f);
                gXYPoints = new int[][]{{38, 2}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X2[0], Decorator.base_1X2[1]);
                break;
            case 2067:
                //de067
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_D_U).a("swan_topiary");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{12, -2}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // Ids 2068, 2070, 2071 and 2072 reuse createObstacleGraphicPart, and the obstacle ids
            // are not in the same order as the decoration ids. The mapping is 2068 to 402, 2070 to
            // 403, 2071 to 400 and 2072 to 401.
            case 2068:
                //de068
                worldObjectGraphicPart = createObstacleGraphicPart(402);
                break;
            case 2070:
                //de070
                worldObjectGraphicPart = createObstacleGraphicPart(403);
                break;
            case 2071:
                //de071
                worldObjectGraphicPart = createObstacleGraphicPart(400);
                break;
            case 2072:
                //de072
                worldObjectGraphicPart = createObstacleGraphicPart(401);
                break;
            case 2073:
                //de073
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_H_U).a("stone_road");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{0, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2074:
                //de074
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_H_U).a("pebble_road");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{0, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2080:
                //de080
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_GIRL_STATUE_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_GIRL_STATUE_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;
            case 2081:
                //de081
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_K_U).a("gc_deco_A");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{0, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2082:
                //de082
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_K_U).a("gc_deco_B");
                regions[0].d(regions[0].r() * 1.25f, regions[0].m() * 1.25f);
                gXYPoints = new int[][]{{0, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2083:
                //de083
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DE_TOTAM_U).a("farm_totem");
                // Fixed values 129 and 265 for d; no factor of r() or m().
                regions[0].d(129, 265);
                gXYPoints = new int[][]{{43, 15}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2084:
                //de084
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_F_U),
                        "dec-wf-p",
                        "dec-wf-s",
                        1.25f
                );
                gXYPoints = new int[][]{{2, 48}, {90, 51}, {66, 31}, {2, -1}, {88, 5}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2085:
                //de085
                // the 16 tile variants are loaded once and shared by all instances
                if (de_trail_shareRegions.size == 0) {
                    // One pair per 4-bit index, in the order of trailRegionName. Each row is added
                    // to de_trail_GXYPoints as the same int[] object, not a copy, so these rows
                    // are the ones every later trail instance reads.
                    int[][] GXYPoints = {
                            {27, 10},//0
                            {21, 2},//1
                            {8, 2},//2
                            {9, 1},//3

                            {25, 3},//4
                            {27, 6},//5
                            {6, 3},//6
                            {10, 3},//7

                            {9, 3},//8
                            {9, 4},//9
                            {7, 6},//10
                            {8, 2},//11

                            {9, 15},//12
                            {12, 3},//13
                            {5, 3},//14
                            {9, 0},//15
                    };
                    TextureAtlas packer = graphicManager.getUITextureAtlas(DE_TRAIL_U);

                    // Exactly 16 passes, one per entry of trailRegionName, trailFlipXs and
                    // GXYPoints. If any of those arrays were shorter than 16, this loop would
                    // throw ArrayIndexOutOfBoundsException.
                    for (int i = 0; i < 16; i++) {

                        n textureRegion = packer.a(trailRegionName[i]);
                        // The trail variants go to b as a() returned them. The path tile fills
                        // (2125–2127) call d with a 1.25 factor first, but trail fills do not.
                        textureRegion.b(trailFlipXs[i], false);

                        // The region and its pair are added in the same pass, which keeps index i
                        // of de_trail_shareRegions matched with index i of de_trail_GXYPoints.
                        de_trail_shareRegions.add(textureRegion);
                        de_trail_GXYPoints.add(GXYPoints[i]);
                    }
                }

                regions = new n[1];
                // Each new instance starts from variant 0, the 0000 entry. It is given a new n
                // built from the shared entry, so the object held in the shared list is not the
                // one placed in regions.
                regions[0] = new n(de_trail_shareRegions.get(0));
                // A fresh two-int array holding variant 0's pair, {27, 10} for the trail. Writes
                // to this array cannot reach the row stored in de_trail_GXYPoints.
                gXYPoints = new int[][]{
                        {
                                de_trail_GXYPoints.get(0)[0],
                                de_trail_GXYPoints.get(0)[1]
                        }
                };

                // The part gets its own starting region and pair, plus both shared lists, which
                // hold all 16 variants in index order.
                worldObjectGraphicPart = new TileDecoratorGraphicPart(
                        regions,
                        gXYPoints,
                        Decorator.base_1X1[0],
                        Decorator.base_1X1[1],
                        de_trail_shareRegions,
                        de_trail_GXYPoints
                );
                break;

            case 2086:
                //de086
                if (de_water_trail_shareRegions.size == 0) {
                    // Differs from the trail pairs at indices 1, 2, 3, 4, 5, 7, 8, 9 and 14, and
                    // matches them everywhere else. Index 2's {-4, 0} is the only negative value
                    // in either trail table.
                    int[][] GXYPoints = {
                            {27, 10},//0
                            {22, 1},//1
                            {-4, 0},//2
                            {7, 1},//3

                            {28, 3},//4
                            {25, 5},//5
                            {6, 3},//6
                            {10, 2},//7

                            {6, 3},//8
                            {7, 2},//9
                            {7, 6},//10
                            {8, 2},//11

                            {9, 15},//12
                            {12, 3},//13
                            {7, 3},//14
                            {9, 0},//15
                    };
                    TextureAtlas packer = graphicManager.getUITextureAtlas(DE_WATER_TRAIL_U);

                    for (int i = 0; i < 16; i++) {

                        // Looks up DE_WATER_TRAIL_U with trailRegionName and trailFlipXs, the same
                        // name and flag tables the 2085 trail uses. Only the atlas and the pairs
                        // differ between the two trail cases.
                        n textureRegion = packer.a(trailRegionName[i]);
                        textureRegion.b(trailFlipXs[i], false);

                        de_water_trail_shareRegions.add(textureRegion);
                        de_water_trail_GXYPoints.add(GXYPoints[i]);
                    }
                }

                regions = new n[1];
                // As in 2085, variant 0 is handed over as a new n and the pair as a fresh array.
                // This keeps the shared water-trail lists out of reach of per-instance writes.
                regions[0] = new n(de_water_trail_shareRegions.get(0));
                gXYPoints = new int[][]{
                        {
                                de_water_trail_GXYPoints.get(0)[0],
                                de_water_trail_GXYPoints.get(0)[1]
                        }
                };

                worldObjectGraphicPart = new TileDecoratorGraphicPart(
                        regions,
                        gXYPoints,
                        Decorator.base_1X1[0],
                        Decorator.base_1X1[1],
                        de_water_trail_shareRegions,
                        de_water_trail_GXYPoints
                );
                break;
            case 2088:
                //de088
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_01_U).a("mossy_rock");
                // From 2088 onward, most sprite cases pass fixed values to d instead of a factor.
                regions[0].d(157, 129);
                gXYPoints = new int[][]{{20, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2089:
                //de089
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_01_U).a("Mushroom_Log");
                regions[0].d(160, 121);
                gXYPoints = new int[][]{{7, 2}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2090:
                //de090
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_01_U).a("golden_well");
                regions[0].d(140, 230);
                gXYPoints = new int[][]{{10, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2091:
                //de091
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_01_U).a("gold_outhouse");
                regions[0].d(226, 295);
                gXYPoints = new int[][]{{-20, -26}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2092:
                //de092
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_GOLD_SWING_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_GOLD_SWING_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;
            case 2093:
                //de093
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_HW_A_U).a("pumpkin");
                regions[0].d(101, 104);
                gXYPoints = new int[][]{{48, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2094:
                //de094
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_HW_B_U),
                        "halloween_fence_post",
                        "halloween_fence_slats",
                        1.031f
                );
                // 1.031 is also the value 2104 passes to commonSetBoundaryGraphic.
                gXYPoints = new int[][]{{2, 51}, {104, 51}, {59, 26}, {2, -1}, {100, 5}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2095:
                //de095
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_TOMBSTONE_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_TOMBSTONE_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2096:
                //de096
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_HW_A_U).a("candy_bucket");
                regions[0].d(112, 127);
                gXYPoints = new int[][]{{40, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2097:
                //de097
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_HW_TREE_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_HW_TREE_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2098:
                //de098
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_HW_A_U).a("pumpkin_pedestal");
                regions[0].d(104, 149);
                gXYPoints = new int[][]{{40, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2099:
                //de099
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_SECRET_COFFIN_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_SECRET_COFFIN_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;


            case 2100:
                //de100
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_C_U).a("d-chr-flowers");
                regions[0].d(108, 117);
                gXYPoints = new int[][]{{40, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2101:
                //de101
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_C_U).a("fv_snowman");
                regions[0].d(123, 179);
                gXYPoints = new int[][]{{40, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2102:
                //de102
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_C_U).a("d-chr-elf");
                regions[0].d(83, 86);
                gXYPoints = new int[][]{{40, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2103:
                //de103
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_C_U).a("christmas_turkey");
                regions[0].d(108, 117);
                gXYPoints = new int[][]{{40, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2104:
                //de104
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_CH_A_U),
                        "ch-fence-post",
                        "ch-fence-slats",
                        1.031f
                );
                gXYPoints = new int[][]{{-3, 42}, {85, 42}, {74, 28}, {-3, -1}, {85, -3}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2105:
                //de105
                regions = new n[4];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_TREE_U).a("shadow");
                regions[1] = graphicManager.getUITextureAtlas(DECORATOR_CH_TREE_U).a("trunk");
                regions[2] = graphicManager.getUITextureAtlas(DECORATOR_CH_TREE_U).a("bottom");
                regions[3] = graphicManager.getUITextureAtlas(DECORATOR_CH_TREE_U).a("top");

                // All four regions pass through d before xenghuregions is built. xenghuregions
                // holds the same two objects as regions[2] and regions[3], so it sees the values d
                // received, and no region goes through d twice.
                for (int i = 0; i < 4; i++) {
                    regions[i].d(regions[i].r() * 1.25f, regions[i].m() * 1.25f);
                }
                // Four pairs for the four regions, in the order shadow, trunk, bottom, top. The
                // last pair, {19, 230}, belongs to top.
                int[][] indThresGXYPoints = new int[][]{{-42, -43}, {57, 24}, {-46, 53}, {19, 230}};
                // Holds bottom and top, the same objects as regions[2] and regions[3], not new
                // ones.
                n[] xenghuregions = new n[]{regions[2], regions[3]};
                // The last two arguments here are the literals 1 and 1, not a Decorator.base_*
                // pair.
                worldObjectGraphicPart = new ObstacleTreeGraphicPart(regions, indThresGXYPoints, xenghuregions, 1, 1);
                break;

            case 2106:
                //de106
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_C_U).a("snow_sledge");
                regions[0].d(166, 100);
                gXYPoints = new int[][]{{20, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2107:
                //de107
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_CAROUSEL_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_CAROUSEL_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                // Only 2107 and 2108 call setIsPreMultuplyAlpha(true) in this method. Every other
                // case leaves the part as its constructor made it.
                worldObjectGraphicPart.setIsPreMultuplyAlpha(true);
                break;

            case 2108:
                //de108
                WorldObjectSpine xianying;
                {
                    // Builds the spine half of 2108 inside its own block. skeletonAnimation and
                    // spineAnimations are reused as working variables, so the block must finish
                    // before anything else reads them.
                    skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_CMAX_FENCE_LIGHT));
                    spineAnimations = graphicManager.getDecorAnimation(DE_CMAX_FENCE_LIGHT);
                    xianying = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                }

                // The only case that looks up its atlas by a file path through getTextureAtlas;
                // every other case uses getUITextureAtlas with a constant.
                n[] ligarets = commonSetBoundaryGraphic(
                        graphicManager.getTextureAtlas("decoration/ch_light_fence.txt"),
                        "decoration-fence-post",
                        "decoration-fence-slats",
                        1.0f
                );
                // Five pairs, the same count every boundary case uses.
                int[][] guiyuePoints = new int[][]{{2, 46}, {94, 46}, {59, 21}, {2, -1}, {90, 0}};
                // The boundary regions and five pairs go into a plain WorldObjectSprite here, not
                // a BoundaryGraphicPart as in the other boundary cases.
                WorldObjectSprite guiyueJianTou = new WorldObjectSprite(ligarets, guiyuePoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);


                // The sprite is the first argument and the spine part the second.
                worldObjectGraphicPart = new ChristmasLightGraphicPart(guiyueJianTou, xianying);
                // Set on the combined part only; neither inner part gets this call here.
                worldObjectGraphicPart.setIsPreMultuplyAlpha(true);
                break;

            case 2109:
                //de109
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_C_U).a("fv_snowlady");
                regions[0].d(111, 181);
                gXYPoints = new int[][]{{40, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2110:
                //de110
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_D_U).a("candy-pole");
                regions[0].d(66, 186);
                gXYPoints = new int[][]{{60, 20}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2111:
                //de111
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_B_U).a("snow_pond_big");
                regions[0].d(361, 209);
                gXYPoints = new int[][]{{77, 49}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_3X3[0], Decorator.base_3X3[1]);
                break;

            case 2112:
                //de112
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_B_U).a("snow_pond_small");
                regions[0].d(234, 128);
                gXYPoints = new int[][]{{55, 39}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2113:
                //de113
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_SNOWBALL));
                spineAnimations = graphicManager.getDecorAnimation(DE_SNOWBALL);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2114:
                //de114
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_SNOWGLOBE));
                spineAnimations = graphicManager.getDecorAnimation(DE_SNOWGLOBE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2115:
                //de115
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_V_A_U).a("chocolate_angel");
                regions[0].d(151, 245);
                gXYPoints = new int[][]{{12, 5}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2116:
                //de116
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_V_A_U).a("v_cake");
                regions[0].d(117, 167);
                gXYPoints = new int[][]{{35, 14}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2117:
                //de117
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_V_A_U).a("v_heart_topiary");
                regions[0].d(82, 140);
                gXYPoints = new int[][]{{50, 30}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2118:
                //de118
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_V_B_U),
                        "d-fence-post",
                        "d-fence-slats",
                        1.2f
                );
                gXYPoints = new int[][]{{-3, 42}, {95, 42}, {68, 28}, {-3, -1}, {95, -3}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2119:
                //de119
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_HEART_POOL));
                spineAnimations = graphicManager.getDecorAnimation(DE_HEART_POOL);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2120:
                //de120
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_S_A_U).a("sand_castle");
                regions[0].d(173, 162);
                gXYPoints = new int[][]{{5, 5}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2121:
                //de121
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_S_A_U).a("beach_chair");
                regions[0].d(139, 153);
                gXYPoints = new int[][]{{25, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2122:
                //de122
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_S_A_U).a("picnic_mat");
                regions[0].d(202, 203);
                gXYPoints = new int[][]{{10, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2123:
                //de123
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_HAMMOCK));
                spineAnimations = graphicManager.getDecorAnimation(DE_HAMMOCK);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;

            case 2124:
                //de124
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_PEARLOFOCEAN));
                spineAnimations = graphicManager.getDecorAnimation(DE_PEARLOFOCEAN);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2125:
                //de125
                if (de_brown_tile_shareRegions.size == 0) {
                    // Only index 5 ({92, 0}) and index 12 ({0, 48}) are nonzero. Index 5 is a
                    // path_c entry, and 12 is the only path_b. The bright table in 2126 is
                    // identical. The white table in 2127 differs only at index 5 ({72, 0}).
                    int[][] GXYPoints = {
                            {0, 0},//0
                            {0, 0},//1
                            {0, 0},//2
                            {0, 0},//3

                            {0, 0},//4
                            {92, 0},//5
                            {0, 0},//6
                            {0, 0},//7

                            {0, 0},//8
                            {0, 0},//9
                            {0, 0},//10
                            {0, 0},//11

                            {0, 48},//12
                            {0, 0},//13
                            {0, 0},//14
                            {0, 0},//15
                    };
                    TextureAtlas packer = graphicManager.getUITextureAtlas(DECORATOR_BROWN_PATH_U);

                    for (int i = 0; i < 16; i++) {

                        n textureRegion = packer.a(jaTileRegionName[i]);
                        // d receives r() and m() times 1.25, and then b is called with the flag.
                        // For example, 80 and 40 become 100 and 50. This step runs only while
                        // de_brown_tile_shareRegions is empty, so later 2125 requests do not
                        // repeat it.
                        textureRegion.d(textureRegion.r() * 1.25f, textureRegion.m() * 1.25f);
                        textureRegion.b(jsTileFlipXs[i], false);

                        de_brown_tile_shareRegions.add(textureRegion);
                        de_brown_tile_GXYPoints.add(GXYPoints[i]);
                    }
                }

                regions = new n[1];
                // A new instance starts from variant 0 (path_a, flag true). Its pair is {0, 0},
                // copied into a fresh array.
                regions[0] = new n(de_brown_tile_shareRegions.get(0));
                gXYPoints = new int[][]{
                        {
                                de_brown_tile_GXYPoints.get(0)[0],
                                de_brown_tile_GXYPoints.get(0)[1]
                        }
                };

                worldObjectGraphicPart = new TileDecoratorGraphicPart(
                        regions,
                        gXYPoints,
                        Decorator.base_1X1[0],
                        Decorator.base_1X1[1],
                        de_brown_tile_shareRegions,
                        de_brown_tile_GXYPoints
                );
                break;

            case 2126:
                //de126
                if (de_bright_tile_shareRegions.size == 0) {
                    // Same sixteen pairs as the brown table in 2125. They are a separate literal,
                    // so editing one leaves the other as it was.
                    int[][] GXYPoints = {
                            {0, 0},//0
                            {0, 0},//1
                            {0, 0},//2
                            {0, 0},//3

                            {0, 0},//4
                            {92, 0},//5
                            {0, 0},//6
                            {0, 0},//7

                            {0, 0},//8
                            {0, 0},//9
                            {0, 0},//10
                            {0, 0},//11

                            {0, 48},//12
                            {0, 0},//13
                            {0, 0},//14
                            {0, 0},//15
                    };
                    TextureAtlas packer = graphicManager.getUITextureAtlas(DECORATOR_BRIGHT_PATH_U);

                    for (int i = 0; i < 16; i++) {

                        n textureRegion = packer.a(jaTileRegionName[i]);
                        // Same order as the brown fill: d with the 1.25 factor first, then b with
                        // jsTileFlipXs[i]. Only DECORATOR_BRIGHT_PATH_U and the target lists
                        // differ from the brown fill.
                        textureRegion.d(textureRegion.r() * 1.25f, textureRegion.m() * 1.25f);
                        textureRegion.b(jsTileFlipXs[i], false);

                        de_bright_tile_shareRegions.add(textureRegion);
                        de_bright_tile_GXYPoints.add(GXYPoints[i]);
                    }
                }

                regions = new n[1];
                regions[0] = new n(de_bright_tile_shareRegions.get(0));
                gXYPoints = new int[][]{
                        {
                                de_bright_tile_GXYPoints.get(0)[0],
                                de_bright_tile_GXYPoints.get(0)[1]
                        }
                };

                worldObjectGraphicPart = new TileDecoratorGraphicPart(
                        regions,
                        gXYPoints,
                        Decorator.base_1X1[0],
                        Decorator.base_1X1[1],
                        de_bright_tile_shareRegions,
                        de_bright_tile_GXYPoints
                );
                break;

            case 2127:
                //de127
                if (de_white_tile_shareRegions.size == 0) {
                    // Matches the brown and bright tables except at index 5, where the first value
                    // is 72 instead of 92.
                    int[][] GXYPoints = {
                            {0, 0},//0
                            {0, 0},//1
                            {0, 0},//2
                            {0, 0},//3

                            {0, 0},//4
                            {72, 0},//5
                            {0, 0},//6
                            {0, 0},//7

                            {0, 0},//8
                            {0, 0},//9
                            {0, 0},//10
                            {0, 0},//11

                            {0, 48},//12
                            {0, 0},//13
                            {0, 0},//14
                            {0, 0},//15
                    };

                    TextureAtlas packer = graphicManager.getUITextureAtlas(DECORATOR_WHITE_PATH_U);

                    for (int i = 0; i < 16; i++) {

                        n textureRegion = packer.a(jaTileRegionName[i]);
                        // Same 1.25 factor and the same call order as the other two path fills,
                        // applied here to DECORATOR_WHITE_PATH_U.
                        textureRegion.d(textureRegion.r() * 1.25f, textureRegion.m() * 1.25f);
                        textureRegion.b(jsTileFlipXs[i], false);

                        de_white_tile_shareRegions.add(textureRegion);
                        de_white_tile_GXYPoints.add(GXYPoints[i]);
                    }
                }

                regions = new n[1];
                regions[0] = new n(de_white_tile_shareRegions.get(0));
                gXYPoints = new int[][]{
                        {
                                de_white_tile_GXYPoints.get(0)[0],
                                de_white_tile_GXYPoints.get(0)[1]
                        }
                };

                worldObjectGraphicPart = new TileDecoratorGraphicPart(
                        regions,
                        gXYPoints,
                        Decorator.base_1X1[0],
                        Decorator.base_1X1[1],
                        de_white_tile_shareRegions,
                        de_white_tile_GXYPoints
                );
                break;

            case 2128:
                //de128
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_03_U).a("big_gate");
                regions[0].d(307, 350);
                gXYPoints = new int[][]{{-1, 13}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;

            case 2129:
                //de129
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).a("blue_hydrangeas");
                regions[0].d(104, 107);
                gXYPoints = new int[][]{{43, 17}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2130:
                //de130
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).a("bonsai");
                regions[0].d(104, 125);
                gXYPoints = new int[][]{{39, 22}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2131:
                //de131
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_03_U).a("carriage");
                regions[0].d(256, 266);
                gXYPoints = new int[][]{{63, 13}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2132:
                //de132
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).a("flower_tire");
                regions[0].d(136, 159);
                gXYPoints = new int[][]{{30, 1}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2133:
                //de133
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).a("laundry_tub");
                regions[0].d(109, 132);
                gXYPoints = new int[][]{{48, 13}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2134:
                //de134
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).a("lion_statue");
                regions[0].d(96, 184);
                gXYPoints = new int[][]{{49, 20}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2135:
                //de135
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).a("lush_fern");
                regions[0].d(164, 210);
                gXYPoints = new int[][]{{6, 2}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2136:
                //de136
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).a("peacock_topiary");
                regions[0].d(301, 256);
                gXYPoints = new int[][]{{-21, 2}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X2[0], Decorator.base_1X2[1]);
                break;

            case 2137:
                //de137
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).a("purple_hydrangeas");
                regions[0].d(104, 107);
                gXYPoints = new int[][]{{43, 17}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2138:
                //de138
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_03_U).a("flower_wagon");
                regions[0].d(207, 207);
                gXYPoints = new int[][]{{37, 8}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X2[0], Decorator.base_1X2[1]);
                break;

            case 2139:
                //de139
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_03_U).a("armor_scarecrow");
                regions[0].d(138, 189);
                gXYPoints = new int[][]{{20, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2140:
                //de140
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_03_U).a("barrels_stand");
                regions[0].d(174, 231);
                gXYPoints = new int[][]{{0, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2141:
                //de141
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_CELLO));
                spineAnimations = graphicManager.getDecorAnimation(DE_CELLO);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2142:
                //de142
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_ANIMAL_FLAG));
                spineAnimations = graphicManager.getDecorAnimation(DE_ANIMAL_FLAG);
                // 2142, 2143, 2144, 2145 and 2218 all build from DE_ANIMAL_FLAG and differ only in
                // the string given to c: chicken, pig, cow, sheep and goat. c is called on this
                // case's own j before the part is constructed.
                skeletonAnimation.c("chicken");
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2143:
                //de143
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_ANIMAL_FLAG));
                spineAnimations = graphicManager.getDecorAnimation(DE_ANIMAL_FLAG);
                skeletonAnimation.c("pig");
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2144:
                //de144
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_ANIMAL_FLAG));
                spineAnimations = graphicManager.getDecorAnimation(DE_ANIMAL_FLAG);
                skeletonAnimation.c("cow");
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2145:
                //de145
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_ANIMAL_FLAG));
                spineAnimations = graphicManager.getDecorAnimation(DE_ANIMAL_FLAG);
                skeletonAnimation.c("sheep");
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2146:
                //de146
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_GARDEN_TORCH));
                spineAnimations = graphicManager.getDecorAnimation(DE_GARDEN_TORCH);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;


            case 2149:
                //de149
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_ROCK_ECHIBIT_U).a("rock_exhibit");
                regions[0].d(312, 205);
                gXYPoints = new int[][]{{30, 12}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2150:
                //de150
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_BAMBOO_FOUNTAIN));
                spineAnimations = graphicManager.getDecorAnimation(DE_BAMBOO_FOUNTAIN);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X2[0], Decorator.base_1X2[1]);
                break;

            case 2151:
                //de151
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_03_U).a("stonelantern");
                regions[0].d(75, 177);
                gXYPoints = new int[][]{{58, 24}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2153:
                //de153
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_ROPE_FENCE_U),
                        "rope_fence_a",
                        "rope_fence_b",
                        1.0f
                );

                // The last two pairs both have 30 as their second value, where the other boundary
                // cases sit near 0 or below.
                gXYPoints = new int[][]{{-3, 72}, {95, 76}, {68, 28}, {-3, 30}, {95, 30}};

                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2154:
                //de154
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_03_U).a("dolphine_topiary");
                regions[0].d(112, 198);
                gXYPoints = new int[][]{{45, 16}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2155:
                //de155
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_HW_C_U).a("Gargoyle");
                regions[0].d(152, 262);
                gXYPoints = new int[][]{{20, 15}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2156:
                //de156
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_HW_C_U).a("halloween_wall");
                regions[0].d(225, 270);
                gXYPoints = new int[][]{{30, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;

            case 2157:
                //de157
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_BATHOUSE));
                spineAnimations = graphicManager.getDecorAnimation(DE_BATHOUSE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2158:
                //de158
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_PUMKIN_LIGHT));
                spineAnimations = graphicManager.getDecorAnimation(DE_PUMKIN_LIGHT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2159:
                //de159
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_CHRISTMAS_BELL));
                spineAnimations = graphicManager.getDecorAnimation(DE_CHRISTMAS_BELL);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2160:
                //de160
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_CHRISTMAS_CANDYHOUSE));
                spineAnimations = graphicManager.getDecorAnimation(DE_CHRISTMAS_CANDYHOUSE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2161:
                //de161
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_V_WAGON));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_WAGON);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2162:
                //de162
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_V_TABLE));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_TABLE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2163:
                //de163
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_S_DUCK_POOL));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_DUCK_POOL);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2164:
                //de164
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_S_FLOWER_TOWER));
                // getDecorSkeletonData is called a second time to build a c_2. This case passes
                // new b_2(animationStateData) where the other spine cases pass getDecorAnimation,
                // and it builds a WorldObjectSpineAdvance instead of a WorldObjectSpine.
                c_2 animationStateData = new c_2(graphicManager.getDecorSkeletonData(DE_S_FLOWER_TOWER));
                worldObjectGraphicPart = new WorldObjectSpineAdvance(
                        skeletonAnimation,
                        new b_2(animationStateData),
                        graphicManager.getSkeletonRenderer(),
                        Decorator.base_1X1[0],
                        Decorator.base_1X1[1]);
                break;

            case 2165:
                //de165
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_YELLOW_FLOWER));
                spineAnimations = graphicManager.getDecorAnimation(DE_YELLOW_FLOWER);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2166:
                //de166
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_BLUE_FLOWER));
                spineAnimations = graphicManager.getDecorAnimation(DE_BLUE_FLOWER);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2167:
                //de167
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_WHITE_CHAIR));
                spineAnimations = graphicManager.getDecorAnimation(DE_WHITE_CHAIR);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2168:
                //de168
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_GOlDEN_ANIMAL));
                spineAnimations = graphicManager.getDecorAnimation(DE_GOlDEN_ANIMAL);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2169:
                //de169
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_GOLDEN_TREE));
                spineAnimations = graphicManager.getDecorAnimation(DE_GOLDEN_TREE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2170:
                //de170
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_HW_SKELETON));
                spineAnimations = graphicManager.getDecorAnimation(DE_HW_SKELETON);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2171:
                //de171
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_HW_PIANO));
                spineAnimations = graphicManager.getDecorAnimation(DE_HW_PIANO);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2172:
                //de172
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_C_RED_TREE));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_RED_TREE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2173:
                //de173
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_C_HOT_AIR_BALLOON));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_HOT_AIR_BALLOON);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2174:
                //de174
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_C_DEER));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_DEER);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2175:
                //de175
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_B_U).a("candy_cane_bench");
                regions[0].d(204, 182);
                gXYPoints = new int[][]{{35, 5}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;

            case 2176:
                //de176
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_V_LOVE_LADDER));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_LOVE_LADDER);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2177:
                //de177
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_V_BIRDHOUSE));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_BIRDHOUSE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2178:
                //de178
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_E_CHOCOLATE_BUNNY));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_CHOCOLATE_BUNNY);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2179:
                //de179
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_E_EASTER_TREE));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_EASTER_TREE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2180:
                //de180
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_S_SURFING_CHICKEN));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_SURFING_CHICKEN);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2181:
                //de181
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_S_CANOE_PIG));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_CANOE_PIG);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2182:
                //de182
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_S_001_U).a("Anchor");
                // No d call. The region goes to the sprite with the values a() gave it, and 2183
                // and 2184 do the same.
                gXYPoints = new int[][]{{60, 20}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2183:
                //de183
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_S_001_U).a("cannon");
                gXYPoints = new int[][]{{60, 7}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2184:
                //de184
                regions = new n[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_S_001_U).a("Ship_Wheel");
                gXYPoints = new int[][]{{60, 20}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2185:
                //de185
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_H_MR_PLANT));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_MR_PLANT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2186:
                //de186
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_H_SPOOKY_PLANT));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_SPOOKY_PLANT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2187:
                //de187
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_H_CANVAS_TENT));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_CANVAS_TENT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2188:
                //de188
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_H_CAMPFIRE_KETTLE));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_CAMPFIRE_KETTLE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X2[0], Decorator.base_1X2[1]);
                break;

            case 2199:
                //de199
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_C_IGLOO));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_IGLOO);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2200:
                //de200
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_C_SNOW_ROYALTY));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_SNOW_ROYALTY);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2201:
                //de201
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_V_PLACARD));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_PLACARD);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2202:
                //de202
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_V_HEART_GATE));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_HEART_GATE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X1[0], Decorator.base_1X1[1]);
                break;

            case 2203:
                //de203
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_E_EGGS));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_EGGS);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2204:
                //de204
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_E_BIG_TREE));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_BIG_TREE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2205:
                //de205
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_S_SANDPATH));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_SANDPATH);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2206:
                //de206
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_S_PINWHEELS));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_PINWHEELS);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2207:
                //de207
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_H_WITCH_CAT));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_WITCH_CAT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2208:
                //de208
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_H_PUMPKIN_CAR));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_PUMPKIN_CAR);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2209:
                //de209
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_C_GINGERBREAD_MAN));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_GINGERBREAD_MAN);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2210:
                //de210
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_C_FESTIVE_SWING));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_FESTIVE_SWING);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;

            case 2211:
                //de211
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_ROCKING_HORSE));
                spineAnimations = graphicManager.getDecorAnimation(DE_ROCKING_HORSE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2212:
                //de212
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_RUSTIC_POT));
                spineAnimations = graphicManager.getDecorAnimation(DE_RUSTIC_POT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2213:
                //de213
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_LARGE_POT));
                spineAnimations = graphicManager.getDecorAnimation(DE_LARGE_POT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2214:
                //de214
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_COLUMN_POT));
                spineAnimations = graphicManager.getDecorAnimation(DE_COLUMN_POT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2215:
                //de215
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_MAPLE_BONSAI));
                spineAnimations = graphicManager.getDecorAnimation(DE_MAPLE_BONSAI);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2216:
                //de216
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_PINE_BONSAI));
                spineAnimations = graphicManager.getDecorAnimation(DE_PINE_BONSAI);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2217:
                //de217
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_AXE_STUMP));
                spineAnimations = graphicManager.getDecorAnimation(DE_AXE_STUMP);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2218:
                //de218
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_ANIMAL_FLAG));
                spineAnimations = graphicManager.getDecorAnimation(DE_ANIMAL_FLAG);
                skeletonAnimation.c("goat");
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2219:
                //de219
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_V_CHOCOLATE_PIG));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_CHOCOLATE_PIG);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2220:
                //de220
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_V_POND_OF_LOVE));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_POND_OF_LOVE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_3X3[0], Decorator.base_3X3[1]);
                break;

            case 2221:
                //de221
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_E_BIG_EASTER_EGG));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_BIG_EASTER_EGG);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2222:
                //de222
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_E_BUNNY_FLOWERPOT));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_BUNNY_FLOWERPOT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2223:
                //de223
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_S_GOALPOST));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_GOALPOST);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2224:
                //de224
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_S_BEACH_TOYS));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_BEACH_TOYS);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2225:
                //de225
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_H_CEMETERY_LAMP));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_CEMETERY_LAMP);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2226:
                //de226
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_H_GHOST));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_GHOST);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2227:
                //de227
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_WINDMILL));
                spineAnimations = graphicManager.getDecorAnimation(DE_WINDMILL);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2228:
                //de228
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_CHRYSANTHEMUMTIRE));
                spineAnimations = graphicManager.getDecorAnimation(DE_CHRYSANTHEMUMTIRE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2229:
                //de229
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_ROSEIRE));
                spineAnimations = graphicManager.getDecorAnimation(DE_ROSEIRE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2230:
                //de230
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_FLOWERBOOTS));
                spineAnimations = graphicManager.getDecorAnimation(DE_FLOWERBOOTS);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2231:
                //de231
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_FLOWERBOX));
                spineAnimations = graphicManager.getDecorAnimation(DE_FLOWERBOX);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2232:
                //de232
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_C_HOLIDAYBELL));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_HOLIDAYBELL);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;

            case 2233:
                //de233
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_C_GINDERWOMAN));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_GINDERWOMAN);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2234:
                //de234
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_V_THREEHEARTTOPIARY));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_THREEHEARTTOPIARY);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2235:
                //de235
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_V_HEARTBENCH));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_HEARTBENCH);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X2[0], Decorator.base_1X2[1]);
                break;

            case 2236:
                //de236
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_E_BASKET));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_BASKET);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2237:
                //de237
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_E_POND));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_POND);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2238:
                //de238
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_S_PODIUM));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_PODIUM);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;

            case 2239:
                //de239
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_S_GOLDTORCH));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_GOLDTORCH);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2240:
                //de240
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_H_PUMPKIN_CANDLE));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_PUMPKIN_CANDLE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2241:
                //de241
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_H_PUMPKIN_PILLAR));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_PUMPKIN_PILLAR);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2242:
                //de242
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_C_XMAX_2021_1));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_XMAX_2021_1);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2243:
                //de243
                skeletonAnimation = new j(graphicManager.getDecorSkeletonData(DE_C_XMAX_2021_2));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_XMAX_2021_2);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;
        }
        // Null when no case matched; otherwise the part built by the matching case.
        return worldObjectGraphicPart;
    }

}
