package com.mitetro.game.tool;

import c.b.a.j;

import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.utils.a_2;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.pool.WorldObjectPool;
import com.mitetro.game.world.MCharacterSpine;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSprite;

public class WorldObjectBuilder {

    private MedievalFarmGame game;
    private String[] trailRegionName, jaTileRegionName;
    private boolean[] jsTileFlipXs, trailFlipXs;

    private float[][] smallTreeTSize, largeTreeTSize;
    private float[][] smallTreeRSize, largetTreeRSize;
    private WorldObjectPool worldObjectPool;
    private a_2<n> de_trail_shareRegions, de_water_trail_shareRegions, de_brown_tile_shareRegions, de_bright_tile_shareRegions, de_white_tile_shareRegions;
    private a_2<int[]> de_trail_GXYPoints, de_water_trail_GXYPoints, de_brown_tile_GXYPoints, de_bright_tile_GXYPoints, de_white_tile_GXYPoints;

    public WorldObjectBuilder(MedievalFarmGame game) {
        this.game = game;
        // Sixteen entries indexed 0 to 15, and the leading digit of each name equals the number of
        // set bits in its index. For example, index 7 (binary 0111) maps to "3direction_a" and
        // index 12 (binary 1100) to "2direction_c". Indexes that share a name, such as 1 and 2,
        // are told apart only by trailFlipXs.
        trailRegionName = new String[]{"0direction", "1direction_a", "1direction_a", "2direction_a",
                "1direction_b", "2direction_b", "2direction_d", "3direction_a",
                "1direction_b", "2direction_d", "2direction_b", "3direction_a",
                "2direction_c", "3direction_b", "3direction_b", "4direction"};

        // Parallel to trailRegionName, so both arrays must keep 16 entries in the same order. A
        // reordered name needs its flip flag moved with it.
        trailFlipXs = new boolean[]{false, true, false, false,
                true, true, false, false,
                false, true, false, true,
                false, false, true, false};

        // Sixteen entries, read by the same index as jsTileFlipXs. Most indexes reuse "path_a", so
        // the flip flag carries part of the difference between them.
        jaTileRegionName = new String[]{"path_a", "path_a", "path_a", "path_d",
                "path_a", "path_c", "path_a", "path_a",
                "path_a", "path_a", "path_c", "path_a",
                "path_b", "path_a", "path_a", "path_a"};

        // Must stay the same length and order as jaTileRegionName.
        jsTileFlipXs = new boolean[]{true, false, true, false,
                true, true, true, true,
                false, false, false, true,
                false, true, true, false};

        // Each row is a pair of floats. Row i of smallTreeTSize lines up with row i of
        // largeTreeTSize, so both tables must keep four rows.
        smallTreeTSize = new float[][]{
                {230.0f, 145.0f},
                {41.25f, 50.0f},
                {177.5f, 156.25f},
                {100.0f, 126.25f}};

        largeTreeTSize = new float[][]{
                {330.0f, 220.0f},
                {76.25f, 95.0f},
                {318.75f, 275.0f},
                {163.75f, 182.5f}};

        // The R tables have five rows against four in the T tables. Row i of smallTreeRSize lines
        // up with row i of largetTreeRSize.
        smallTreeRSize = new float[][]{
                {126.25f, 81.25f},
                {43.75f, 37.5f},
                {126.25f, 145.0f},
                {202.5f, 176.25f},
                {208.75f, 190.0f}};

        largetTreeRSize = new float[][]{
                {172.5f, 112.5f},
                {83.75f, 76.25f},
                {187.5f, 162.5f},
                {361.25f, 235.0f},
                {387.5f, 321.25f}};

        worldObjectPool = new WorldObjectPool();
        de_trail_shareRegions = new a_2<n>();
        de_trail_GXYPoints = new a_2<int[]>();
        de_water_trail_shareRegions = new a_2<n>();
        de_water_trail_GXYPoints = new a_2<int[]>();

        de_brown_tile_shareRegions = new a_2<n>();
        de_brown_tile_GXYPoints = new a_2<int[]>();
        de_bright_tile_shareRegions = new a_2<n>();
        de_bright_tile_GXYPoints = new a_2<int[]>();
        de_white_tile_shareRegions = new a_2<n>();
        de_white_tile_GXYPoints = new a_2<int[]>();
    }

    // Five boundary regions: mirrored side, side, top, side, mirrored side; all scaled by horizontalScale.
    private static n[] commonSetBoundaryGraphic(p textureAtlas, String boundaryTopRegionName, String boundarySingleRegionName, float horizontalScale) {
        n[] graphic = new n[5];
        // Each slot fetches its region by its own lookup, and only slots 0 and 4 are flipped on X.
        // Slots 1 and 3 are left unflipped.
        n region = textureAtlas.a(boundarySingleRegionName);
        region.a(true, false);
        graphic[0] = region;
        graphic[1] = textureAtlas.a(boundarySingleRegionName);
        graphic[2] = textureAtlas.a(boundaryTopRegionName);
        graphic[3] = textureAtlas.a(boundarySingleRegionName);
        region = textureAtlas.a(boundarySingleRegionName);
        region.a(true, false);
        graphic[4] = region;
        // Scale
        for (int i = 0; i < 5; i++)
            graphic[i].d(graphic[i].r() * horizontalScale, graphic[i].m() * horizontalScale);

        return graphic;
    }

    /**
     * Only kinds 515 to 517 get an extra shadow part, and every other kind returns null, so
     * callers must handle null. Apart from the atlas, the three cases are identical.
     */
    private WorldObjectGraphicPart createAddiAnimalGraphic(int kind) {
        GraphicManager gm = game.getGraphicManager();
        WorldObjectGraphicPart wogp;

        switch (kind) {
            case 515:
                n[] r = {gm.getAnimalTextureAtlas(GraphicManager.AnimalSpine.ANIMAL_PARROTONE_SPINE).a("image/Shadow")};
                // Enlarges the shadow by 1.7 on both axes, so a 20 x 10 region becomes 34 x 17.
                // The sprite then draws it offset by -35, 30.
                r[0].d(r[0].r() * 1.7f, r[0].m() * 1.7f);
                int[][] addiXY = {{-35, 30}};
                wogp = new WorldObjectSprite(r, addiXY, 1, 1);
                break;
            case 516:
                n[] r2 = {gm.getAnimalTextureAtlas(GraphicManager.AnimalSpine.ANIMAL_PARROTTWO_SPINE).a("image/Shadow")};
                r2[0].d(r2[0].r() * 1.7f, r2[0].m() * 1.7f);
                int[][] addiXY2 = {{-35, 30}};
                wogp = new WorldObjectSprite(r2, addiXY2, 1, 1);
                break;
            case 517:
                n[] r3 = {gm.getAnimalTextureAtlas(GraphicManager.AnimalSpine.ANIMAL_PARROTTHREE_SPINE).a("image/Shadow")};
                r3[0].d(r3[0].r() * 1.7f, r3[0].m() * 1.7f);
                int[][] addiXY3 = {{-35, 30}};
                wogp = new WorldObjectSprite(r3, addiXY3, 1, 1);
                break;
            default:
                wogp = null;
        }

        return wogp;
    }

    private WorldObjectGraphicPart createAnimalGraphicPart(int kind) {
        GraphicManager gm = game.getGraphicManager();
        GraphicManager.AnimalSpine animalSpine = null;
        j sk;
        c.b.a.a_2[] sas;
        // Livestock clear the first flag, parrots clear the second; every other kind keeps both set.
        boolean nonLivestock = true, nonParrot = true;

        // Handles kinds 500 to 528. Any other kind leaves animalSpine null, and that null is still
        // passed on below.
        switch (kind) {
            // livestock
            case 500: // chicken
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_CHICKEN_SPINE;
                nonLivestock = false;
                break;
            case 501: // cow
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_COW_SPINE;
                nonLivestock = false;
                break;
            case 502: // pig
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_PIG_SPINE;
                nonLivestock = false;
                break;
            case 503: // sheep
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_SHEEP_SPINE;
                nonLivestock = false;
                break;
            case 504: // goat
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_GOAT_SPINE;
                nonLivestock = false;
                break;
            case 505: // dogone
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_DOGONE_SPINE;
                break;
            case 506: // dogtwo
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_DOGTWO_SPINE;
                break;
            case 507: // dogthree
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_DOGTHREE_SPINE;
                break;
            case 508: // catone
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_CATONE_SPINE;
                break;
            case 509: // cattwo
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_CATTWO_SPINE;
                break;
            case 510: // catthree
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_CATTHREE_SPINE;
                break;
            case 511: // horseone
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_HORSEONE_SPINE;
                break;
            case 512: // horsetwo
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_HORSETWO_SPINE;
                break;
            case 513: // horsethree
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_HORSETHREE_SPINE;
                break;
            case 514: // horsefour
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_HORSEFOUR_SPINE;
                break;
            // parrot
            case 515: // parrotone
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_PARROTONE_SPINE;
                nonParrot = false;
                break;
            case 516: // parrottwo
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_PARROTTWO_SPINE;
                nonParrot = false;
                break;
            case 517: // parrotthree
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_PARROTTHREE_SPINE;
                nonParrot = false;
                break;
            case 518: // rabbitone
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_RABBITONE_SPINE;
                break;
            case 519: // rabbittwo
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_RABBITTWO_SPINE;
                break;
            case 520: // bee
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_BEE_SPINE;
                break;
            case 521: // bearone
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_BEARONE_SPINE;
                break;
            case 522: // beartwo
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_BEARTWO_SPINE;
                break;
            case 523: // bearthree
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_BEARTHREE_SPINE;
                break;
            case 524: // deerone
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_DEERONE_SPINE;
                break;
            case 525: // deertwo
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_DEERTWO_SPINE;
                break;
            case 526: // deerthree
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_DEERTHREE_SPINE;
                break;
            case 527: // horsefive
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_HORSEFIVE_SPINE;
                break;
            case 528: // rabbitthree
                animalSpine = GraphicManager.AnimalSpine.ANIMAL_RABBITTHREE_SPINE;
                break;

        }

        // Skeleton
        sk = new j(gm.getAnimalSkeletonData(animalSpine));
        // Animation
        sas = gm.getAnimalAnimation(animalSpine);

        return (new MCharacterSpine(sk, sas, game.getGraphicManager().getSkeletonRenderer(), 1, 1, nonLivestock, nonParrot));
    }

}
