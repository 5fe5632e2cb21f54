/*
 * Builds the game's world objects (animals, animal houses, buildings, machines, decorators,
 * obstacles, vehicles, NPCs, nature objects, construction sites and fruit trees) from numeric type
 * ids, and gives most of them a graphic part made from libGDX sprites or Spine skeletons. Most
 * public create methods first ask the shared WorldObjectPool for an object under a key and return
 * a pooled object untouched. Otherwise they pick a concrete class by number, call a private
 * create...Graphic method with the same number, and set the model id. Every graphic is looked up
 * through the game's GraphicManager, which also supplies the one skeleton renderer all spine parts
 * share. Path and trail decorators load sixteen variants per style into lists on first use and
 * hand those same lists to every later tile of that style.
 */
package com.mitetro.game.tool;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.pool.WorldObjectPool;
import com.mitetro.game.world.MCharacterSpine;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSprite;
import com.esotericsoftware.spine.SkeletonData;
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
import static com.mitetro.game.tool.GraphicManager.DecorationSpine.*;
import static com.mitetro.game.tool.GraphicManager.UITextureAtlas.*;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.world.WorldObjectSpineAdvance;
import com.mitetro.game.world.worldObject.decoration.BoundaryGraphicPart;
import com.mitetro.game.world.worldObject.decoration.ChristmasLightGraphicPart;
import com.mitetro.game.world.worldObject.decoration.Decorator;
import com.mitetro.game.world.worldObject.decoration.TileDecoratorGraphicPart;
import com.mitetro.game.world.worldObject.obstacle.ObstacleTreeGraphicPart;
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
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.worldObject.building.FishPondPier;
import com.mitetro.game.world.worldObject.building.Pier;
import com.mitetro.game.world.worldObject.character.vehicle.Ship;
import com.mitetro.game.world.worldObject.character.vehicle.Truck;
import com.mitetro.game.world.worldObject.obstacle.ObstacleLargeStone;
import com.mitetro.game.world.worldObject.obstacle.ObstaclePond;
import com.mitetro.game.world.worldObject.building.ConstructionSite;
import com.mitetro.game.world.worldObject.character.animal.Bear;
import com.mitetro.game.world.worldObject.character.animal.Bee;
import com.mitetro.game.world.worldObject.character.animal.Cat;
import com.mitetro.game.world.worldObject.character.animal.Chicken;
import com.mitetro.game.world.worldObject.character.animal.Deer;
import com.mitetro.game.world.worldObject.character.animal.Dog;
import com.mitetro.game.world.worldObject.character.animal.Goat;
import com.mitetro.game.world.worldObject.character.animal.Horse;
import com.mitetro.game.world.worldObject.character.animal.MilkCow;
import com.mitetro.game.world.worldObject.character.animal.Parrot;
import com.mitetro.game.world.worldObject.character.animal.Pig;
import com.mitetro.game.world.worldObject.character.animal.Rabbit;
import com.mitetro.game.world.worldObject.character.animal.Sheep;
import com.mitetro.game.world.worldObject.character.nature.FlowingThing;
import com.mitetro.game.world.worldObject.character.nature.LongSeaWaterA;
import com.mitetro.game.world.worldObject.character.nature.LongSeaWaterB;
import com.mitetro.game.world.worldObject.character.nature.NatureObject;
import com.mitetro.game.world.worldObject.character.nature.ShortSeaWater;
import com.mitetro.game.world.worldObject.character.nature.WaterSpray;
import com.mitetro.game.world.worldObject.character.npc.NPC;
import com.mitetro.game.world.worldObject.character.npc.Postman;
import com.mitetro.game.world.worldObject.character.npc.RequestNPCOne;
import com.mitetro.game.world.worldObject.character.npc.RequestNPCThree;
import com.mitetro.game.world.worldObject.character.npc.RequestNPCTwo;
import com.mitetro.game.world.worldObject.character.npc.ScareCrow;
import com.mitetro.game.world.worldObject.character.npc.Tom;
import com.mitetro.game.world.worldObject.character.vehicle.Vehicle;
import com.mitetro.game.world.worldObject.character.vehicle.WheelTruck;
import com.mitetro.game.world.worldObject.machine.Machine;
import com.mitetro.game.world.worldObject.obstacle.Obstacle;
import com.mitetro.game.world.worldObject.obstacle.ObstacleSmallStone;
import com.mitetro.game.world.worldObject.obstacle.ObstacleTree;
import com.mitetro.game.world.worldObject.plant.FruitTree;
import com.mitetro.game.world.worldObject.decoration.BatHouse;
import com.mitetro.game.world.worldObject.decoration.BoundaryDecorator;
import com.mitetro.game.world.worldObject.decoration.ChristmasLightFence;
import com.mitetro.game.world.worldObject.decoration.DuckPoolDecorator;
import com.mitetro.game.world.worldObject.decoration.GeneralDecorator;
import com.mitetro.game.world.worldObject.decoration.GroundBoundaryDecorator;
import com.mitetro.game.world.worldObject.decoration.GroundGeneralDecorator;
import com.mitetro.game.world.worldObject.decoration.SpineDecorator;
import com.mitetro.game.world.worldObject.decoration.SummerFlowerDecorator;
import com.mitetro.game.world.worldObject.decoration.TileDecorator;
import com.mitetro.game.world.worldObject.decoration.TreeDecorator;
import com.mitetro.game.world.worldObject.decoration.VWagonDecorator;
import com.mitetro.game.world.worldObject.building.DiamondMine;
import com.mitetro.game.world.worldObject.plant.AppleTree;
import com.mitetro.game.world.worldObject.plant.BananaTree;
import com.mitetro.game.world.worldObject.plant.BlackberryTree;
import com.mitetro.game.world.worldObject.plant.CacaoTree;
import com.mitetro.game.world.worldObject.plant.CherryTree;
import com.mitetro.game.world.worldObject.plant.CoffeeTree;
import com.mitetro.game.world.worldObject.plant.LemonTree;
import com.mitetro.game.world.worldObject.plant.OliveTree;
import com.mitetro.game.world.worldObject.plant.OrangeTree;
import com.mitetro.game.world.worldObject.plant.PeachTree;
import com.mitetro.game.world.worldObject.plant.RaspberryTree;

public class WorldObjectBuilder {

    /**
     * The game supplies the GraphicManager used by every graphic method and the DataManager that
     * turns a model id into its unique number; each world object constructed here receives this
     * same reference as its first constructor argument.
     */
    private MedievalFarmGame game;
    /**
     * Both tables hold sixteen atlas region names indexed by tile variant 0 to 15. trailRegionName
     * is read only by the trail fills (2085, 2086) and jaTileRegionName only by the path fills
     * (2125 to 2127). Several indices repeat a name, so one atlas region can back two variants
     * that differ only in the flip flag read at the same index.
     */
    private String[] trailRegionName, jaTileRegionName;
    /**
     * Passed as the first argument of setFlip for the trail variant at the same index; the second
     * argument is always false. The paired indices hold opposite values: 1 true and 2 false, 4
     * true and 8 false, 5 true and 10 false, 6 false and 9 true, 7 false and 11 true, 13 false and
     * 14 true. Setting one value of a pair equal to the other gives both indices the same name and
     * the same arguments to setFlip.
     */
    /**
     * Read under the same index as jaTileRegionName and passed as the first argument of setFlip. The two
     * path_c indices differ: 5 is true and 10 is false. Among the path_a indices, only 1, 8, 9 and
     * 15 are false. The path_d index 3 and the path_b index 12 are both false.
     */
    private boolean[] jsTileFlipXs, trailFlipXs;

    /**
     * Rows of width and height for the tree b obstacles. Row k sizes treeComponent[k], so the four
     * rows cover shadow, stump, bottom and top. smallTreeTSize serves case 402 and largeTreeTSize
     * case 403, and the values go to setSize as they stand rather than as a factor of the atlas
     * size.
     */
    private float[][] smallTreeTSize, largeTreeTSize;
    /**
     * Five rows for the tree a obstacles, one per component in the order shadow, stump, top,
     * leaves1, leaves2. smallTreeRSize feeds case 400 and largetTreeRSize case 401. Every entry is
     * an exact multiple of 1.25; for example 126.25 is 101 × 1.25 and 81.25 is 65 × 1.25.
     */
    private float[][] smallTreeRSize, largetTreeRSize;
    /**
     * One pool per builder, created in the constructor and returned by getWorldObjectPool. When
     * obtain hands back an object, the create methods return it at once, so neither the class
     * switch nor the graphic step runs for pooled objects.
     */
    private WorldObjectPool worldObjectPool;
    /**
     * Cache for 2125, filled from DECORATOR_BROWN_PATH_U with jaTileRegionName and jsTileFlipXs.
     * Each region gets the 1.25 factor before setFlip is called.
     */
    private Array<Sprite> de_trail_shareRegions, de_water_trail_shareRegions, de_brown_tile_shareRegions, de_bright_tile_shareRegions, de_white_tile_shareRegions;
    /**
     * Each GXYPoints list runs parallel to the shareRegions list of the same style: entry i is the
     * offset pair for variant i. Both lists of a style are appended in the same loop iteration, so
     * their sizes stay equal, and that fill runs only while the region list is empty.
     */
    private Array<int[]> de_trail_GXYPoints, de_water_trail_GXYPoints, de_brown_tile_GXYPoints, de_bright_tile_GXYPoints, de_white_tile_GXYPoints;

    /**
     * Fills the lookup tables and allocates the pool and the ten empty shared lists. The
     * constructor makes no GraphicManager call; atlas regions for the tiles are created later, the
     * first time a decorator of that style is requested.
     */
    public WorldObjectBuilder(MedievalFarmGame game) {
        this.game = game;
        // Index i names the trail region for variant i. For example, index 4 gives 1direction_b
        // with trailFlipXs[4] true, while index 8 gives the same name with false, so those two
        // variants draw one region mirrored and unmirrored.
        trailRegionName = new String[]{"0direction", "1direction_a", "1direction_a", "2direction_a",
                "1direction_b", "2direction_b", "2direction_d", "3direction_a",
                "1direction_b", "2direction_d", "2direction_b", "3direction_a",
                "2direction_c", "3direction_b", "3direction_b", "4direction"};

        // Must keep the length of trailRegionName. Both trail fill loops index the two arrays with
        // i from 0 to 15, so a shorter array would throw ArrayIndexOutOfBoundsException during the
        // first fill.
        trailFlipXs = new boolean[]{false, true, false, false,
                true, true, false, false,
                false, true, false, true,
                false, false, true, false};

        // One table serves the brown, bright and white path fills alike, so renaming an entry
        // changes all three styles at once. Only indices 3 (path_d), 5 and 10 (path_c) and 12
        // (path_b) differ from path_a.
        jaTileRegionName = new String[]{"path_a", "path_a", "path_a", "path_d",
                "path_a", "path_c", "path_a", "path_a",
                "path_a", "path_a", "path_c", "path_a",
                "path_b", "path_a", "path_a", "path_a"};

        // Read alongside jaTileRegionName in the same loop, so it also needs sixteen entries. The
        // fills call setFlip after setSize, and setFlip on a libGDX Sprite changes only the
        // texture coordinates, so the flag does not alter the scaled size.
        jsTileFlipXs = new boolean[]{true, false, true, false,
                true, true, true, true,
                false, false, false, true,
                false, true, true, false};

        // Row 1 is the stump. It is 41.25 by 50 for the small tree b against 76.25 by 95 for the
        // large one in largeTreeTSize, so both trees keep the same four-row order.
        smallTreeTSize = new float[][]{
                {230.0f, 145.0f},
                {41.25f, 50.0f},
                {177.5f, 156.25f},
                {100.0f, 126.25f}};

        // Read only by case 403 of createObstacleGraphicPart, row by row in the same order as
        // smallTreeTSize; row 2, the bottom, is 318.75 by 275.
        largeTreeTSize = new float[][]{
                {330.0f, 220.0f},
                {76.25f, 95.0f},
                {318.75f, 275.0f},
                {163.75f, 182.5f}};

        // Rows 3 and 4 are leaves1 and leaves2. At 202.5 by 176.25 and 208.75 by 190 they are both
        // larger than the top in row 2, which is 126.25 by 145.
        smallTreeRSize = new float[][]{
                {126.25f, 81.25f},
                {43.75f, 37.5f},
                {126.25f, 145.0f},
                {202.5f, 176.25f},
                {208.75f, 190.0f}};

        // Read only by case 401 of createObstacleGraphicPart. Row k pairs with row k of
        // smallTreeRSize, so the large leaves2 in row 4 are 387.5 by 321.25 against 208.75 by 190
        // for the small tree.
        largetTreeRSize = new float[][]{
                {172.5f, 112.5f},
                {83.75f, 76.25f},
                {187.5f, 162.5f},
                {361.25f, 235.0f},
                {387.5f, 321.25f}};

        // This class only calls obtain on the pool and exposes it through getWorldObjectPool;
        // whatever it holds comes from its own constructor or from code that has that reference.
        worldObjectPool = new WorldObjectPool();
        // Each style gets a region list and an offset list. An empty region list, tested through
        // the public size field of the libGDX Array, means that style's variants have not been
        // loaded yet.
        de_trail_shareRegions = new Array<Sprite>();
        de_trail_GXYPoints = new Array<int[]>();
        de_water_trail_shareRegions = new Array<Sprite>();
        de_water_trail_GXYPoints = new Array<int[]>();

        // The three path styles share jaTileRegionName and jsTileFlipXs but have separate lists,
        // so loading one style leaves the other two empty until their own first request.
        de_brown_tile_shareRegions = new Array<Sprite>();
        de_brown_tile_GXYPoints = new Array<int[]>();
        de_bright_tile_shareRegions = new Array<Sprite>();
        de_bright_tile_GXYPoints = new Array<int[]>();
        de_white_tile_shareRegions = new Array<Sprite>();
        de_white_tile_GXYPoints = new Array<int[]>();
    }

    // Five boundary regions: mirrored side, side, top, side, mirrored side; all scaled by horizontalScale.
    private static Sprite[] commonSetBoundaryGraphic(TextureAtlas textureAtlas, String boundaryTopRegionName, String boundarySingleRegionName, float horizontalScale) {
        // Each createSprite call returns its own new Sprite, so the flips applied to index 0 and
        // index 4 do not reach the unmirrored side sprites at 1 and 3, even though all four come
        // from one region name.
        Sprite[] graphic = new Sprite[5];
        Sprite region = textureAtlas.createSprite(boundarySingleRegionName);
        // flip toggles the current horizontal flip; on a freshly created sprite this leaves it
        // mirrored. Index 4 repeats the same two steps on a second new sprite.
        region.flip(true, false);
        graphic[0] = region;
        graphic[1] = textureAtlas.createSprite(boundarySingleRegionName);
        graphic[2] = textureAtlas.createSprite(boundaryTopRegionName);
        graphic[3] = textureAtlas.createSprite(boundarySingleRegionName);
        region = textureAtlas.createSprite(boundarySingleRegionName);
        region.flip(true, false);
        graphic[4] = region;
        // Scale
        for (int i = 0; i < 5; i++)
            graphic[i].setSize(graphic[i].getWidth() * horizontalScale, graphic[i].getHeight() * horizontalScale);

        // Example: with horizontalScale 1.25, a side region of 80 by 40 comes back as 100 by 50;
        // with 1.0 the sizes stay as the atlas gave them. Callers place the five entries with
        // their own gXYPoints arrays in the same index order.
        return graphic;
    }

    /**
     * Builds the extra shadow part for the three parrot kinds 515 to 517. Each case takes
     * image/Shadow from that parrot's own animal atlas, scales it by 1.7 (so 40 by 20 becomes 68
     * by 34), and places it at offset -35, 30 with a 1 by 1 base. Any other kind returns null;
     * createAnimal calls this only from its parrot case.
     */
    private WorldObjectGraphicPart createAddiAnimalGraphic(int kind) {
        GraphicManager gm = game.getGraphicManager();
        WorldObjectGraphicPart wogp;

        switch (kind) {
            case 515:
                // The three cases differ only in the AnimalSpine constant, so changing the factor
                // or the offset in one case leaves the other two parrots as they are.
                Sprite[] r = {gm.getAnimalTextureAtlas(GraphicManager.AnimalSpine.ANIMAL_PARROTONE_SPINE).createSprite("image/Shadow")};
                r[0].setSize(r[0].getWidth() * 1.7f, r[0].getHeight() * 1.7f);
                int[][] addiXY = {{-35, 30}};
                wogp = new WorldObjectSprite(r, addiXY, 1, 1);
                break;
            case 516:
                Sprite[] r2 = {gm.getAnimalTextureAtlas(GraphicManager.AnimalSpine.ANIMAL_PARROTTWO_SPINE).createSprite("image/Shadow")};
                r2[0].setSize(r2[0].getWidth() * 1.7f, r2[0].getHeight() * 1.7f);
                int[][] addiXY2 = {{-35, 30}};
                wogp = new WorldObjectSprite(r2, addiXY2, 1, 1);
                break;
            case 517:
                Sprite[] r3 = {gm.getAnimalTextureAtlas(GraphicManager.AnimalSpine.ANIMAL_PARROTTHREE_SPINE).createSprite("image/Shadow")};
                r3[0].setSize(r3[0].getWidth() * 1.7f, r3[0].getHeight() * 1.7f);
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
        Skeleton sk;
        com.esotericsoftware.spine.Animation[] sas;
        // Livestock clear the first flag, parrots clear the second; every other kind keeps both set.
        boolean nonLivestock = true, nonParrot = true;

        // Numbers 500 to 504 are the livestock. 505 to 528 are the pets, the bee and the wild
        // animals, with horse five at 527 and rabbit three at 528 placed after the deer.
        // createAnimal picks the animal class from the same number, so the class and the skeleton
        // always agree.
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
        sk = new Skeleton(gm.getAnimalSkeletonData(animalSpine));
        // Animation
        sas = gm.getAnimalAnimation(animalSpine);

        // A new Skeleton per call gives each animal its own pose state, while the SkeletonData and
        // the animation array come from the GraphicManager. Every kind gets a 1 by 1 base, unlike
        // the houses, which read their class base.
        return (new MCharacterSpine(sk, sas, game.getGraphicManager().getSkeletonRenderer(), 1, 1, nonLivestock, nonParrot));
    }

    /**
     * Builds the graphic for animal house types 0 to 7 and 10 to 13. Types 0 to 4 are ranches
     * assembled from many atlas sprites in a RanchGraphicPart, where sprite k is drawn at
     * bgPosition[k] and one index goes to setFrontIndex. Types 5 to 7 and 10 to 13 are spine
     * houses. Types 8, 9 or any other value leave graphicPart null.
     */
    private WorldObjectGraphicPart createAnimalHouseGraphicPart(int type) {
        WorldObjectGraphicPart graphicPart = null;
        GraphicManager graphicManager = game.getGraphicManager();
        switch (type) {
            case 0: { // chicken ranch
                Sprite[] bg = new Sprite[9];
                // The ground is sized from base[0] on both axes: width base[0] × 192 and height
                // base[0] × 96. A base[0] of 3 would give 576 by 288 whatever base[1] holds.
                bg[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_B).createSprite("ranchground");
                bg[0].setSize(ChickenRanch.base[0] * 192, ChickenRanch.base[0] * 96);
                // Sprites 1 and 2 are the back fences: 1 is mirrored at -5, 132 and 2 is
                // unmirrored at 274, 132. On the front row the mirrored fence is instead the right
                // one, index 8 at 265, -3.
                bg[1] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("chicken_fence");
                bg[1].flip(true, false);
                bg[2] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("chicken_fence");
                // Three separate sprites from one region name, so each takes its own position from
                // bgPosition[3] to [5]: 78, 110, then 228, 70, then 240, 120.
                bg[3] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-chicken-ground-pattern");
                bg[4] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-chicken-ground-pattern");
                bg[5] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-chicken-ground-pattern");
                bg[6] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("chicken_house");
                bg[7] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("chicken_fence");
                bg[8] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("chicken_fence");
                bg[8].flip(true, false);
                // Only the two side fences (1 and 2) and the house with the two closing fences (6
                // to 8) get the 1.25 factor. A value of 80 from getWidth() becomes 100. The ground at 0
                // and the patterns at 3 to 5 keep their values.
                for (int i = 1; i < 3; i++) {
                    bg[i].setSize(bg[i].getWidth() * 1.25f, bg[i].getHeight() * 1.25f);
                }
                for (int i = 6; i < 9; i++) {
                    bg[i].setSize(bg[i].getWidth() * 1.25f, bg[i].getHeight() * 1.25f);
                }
                // Entry k positions bg[k], so the array must keep nine pairs for nine sprites. The
                // closing fences at 7 and 8 sit at y -3, lower than the ground at 11, 3.
                int[][] bgPosition = new int[][] {{11, 3}, {-5, 132}, {274, 132}, {78, 110}, {228, 70}, {240, 120}, {104, 163}, {4, -3}, {265, -3}};
                // getObjectBaseSize returns this same ChickenRanch.base array for number 0, so a
                // construction site for number 0 is given the same footprint as the finished
                // ranch.
                graphicPart = new RanchGraphicPart(bg, bgPosition, ChickenRanch.base[0], ChickenRanch.base[1]);
                ((RanchGraphicPart)graphicPart).setFrontIndex(7);
            } break;
            case 1: { // milk cow ranch
                // Twenty-two sprites: ground, two back fences, six stone copies and nine grass
                // copies, the bell, the feed, and then the two front fences. Only the feed at 19
                // is scaled (by 1.25); the cow fences keep their atlas size, unlike the chicken
                // fences.
                Sprite[] bg = new Sprite[22];
                bg[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_C).createSprite("ranch-bg");
                // The milk cow, pig, sheep and goat ranches take their ground from ranch-bg in
                // RANCH_C, while the chicken ranch uses ranchground from RANCH_B.
                bg[0].setSize(MilkCowRanch.base[0] * 192, MilkCowRanch.base[0] * 96);
                bg[1] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-cow-fence");
                bg[1].flip(true, false);
                bg[2] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-cow-fence");
                // The loop bounds fix the layout: indices 3 to 8 are stones and 9 to 17 are grass.
                // Moving a bound shifts every later index, which then has to be matched in
                // bgPosition and in the front index.
                for (int i = 3; i < 9; i++) {
                    bg[i] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-stones");
                }
                for (int i = 9; i < 18; i++) {
                    bg[i] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-grass");
                }
                bg[18] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("cow-bell");
                bg[19] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-milkCow-food");
                bg[19].setSize(bg[19].getWidth() * 1.25f, bg[19].getHeight() * 1.25f);
                bg[20] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-cow-fence");
                bg[21] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-cow-fence");
                bg[21].flip(true, false);
                // bg[20] sits unmirrored at -6, 0 and bg[21] mirrored at 369, 2. On the back row
                // the mirrored fence is the left one, index 1 at -4, 184.
                int[][] bgPosition = new int[][] {{3,1}, {-4,184}, {369,184}, {567, 207}, {136,172}, {191,158}, {196,219}, {276,91},
                        {125,201}, {263,289}, {528,233}, {571,145}, {48,184}, {97,143}, {218,154}, {161,207}, {291,118}, {197,201},{360,392},
                        {482,247},{-6, 0},{369,2}};
                // In every ranch the index passed to setFrontIndex is the first of the final two
                // fence sprites (7, 20, 12, 9 and 8). Inserting a sprite before the fences means
                // raising this index by one.
                graphicPart = new RanchGraphicPart(bg, bgPosition, MilkCowRanch.base[0], MilkCowRanch.base[1]);
                ((RanchGraphicPart)graphicPart).setFrontIndex(20);
            } break;
            case 2: { // pig ranch
                Sprite[] bg = new Sprite[14];
                // Fourteen sprites: ground, back fences from pig_fence_b, four stones, three
                // grass, mud scaled 1.25, food scaled 1.1, and front fences from pig_fence. As in
                // the sheep ranch, the mirrored back fence is the right one at index 2, while the
                // chicken, cow and goat ranches mirror index 1.
                bg[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_C).createSprite("ranch-bg");
                bg[0].setSize(PigRanch.base[0] * 192, PigRanch.base[0] * 96);
                bg[1] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("pig_fence_b");
                bg[2] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("pig_fence_b");
                bg[2].flip(true, false);
                bg[3] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-stones");
                bg[4] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-stones");
                bg[5] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-stones");
                bg[6] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-stones");
                bg[7] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-grass");
                bg[8] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-grass");
                bg[9] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-grass");
                bg[10] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("pig-mud");
                bg[10].setSize(bg[10].getWidth() * 1.25f, bg[10].getHeight() * 1.25f);
                bg[11] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-pig-food");
                bg[11].setSize(bg[11].getWidth() * 1.1f, bg[11].getHeight() * 1.1f);
                bg[12] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("pig_fence");
                bg[13] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("pig_fence");
                // setFlip(true, false) sets the flip state outright, whereas the other fences call
                // flip, which toggles it. On a freshly created sprite both calls end mirrored.
                bg[13].setFlip(true, false);
                // Both front fences sit at y 0, at 0, 0 and 371, 0, the same origin as the ground
                // at index 0.
                int[][] bgPosition = {{0,0}, {0,188}, {373,189}, {413,294}, {556,202}, {194,223}, {133,175},
                        {569,147}, {189,200}, {139,177}, {252,110}, {450, 244},{0,0}, {371,0}};
                graphicPart = new RanchGraphicPart(bg, bgPosition, PigRanch.base[0], PigRanch.base[1]);
                ((RanchGraphicPart)graphicPart).setFrontIndex(12);
            } break;
            case 3: { // sheep ranch
                // Eleven sprites: ground, back fences, sheep_food, five ranch-goat-grass copies,
                // and front fences. Only the ground is resized; the food at 3 and all the fences
                // keep their atlas size.
                Sprite[] bg = new Sprite[11];
                bg[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_C).createSprite("ranch-bg");
                bg[0].setSize(SheepRanch.base[0] * 192, SheepRanch.base[0] * 96);
                bg[1] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-sheep-fence-b");
                bg[2] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-sheep-fence-b");
                bg[2].flip(true, false);
                bg[3] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("sheep_food");
                bg[4] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-goat-grass");
                bg[5] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-goat-grass");
                bg[6] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-goat-grass");
                bg[7] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-goat-grass");
                bg[8] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-goat-grass");
                bg[9] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-sheep-fence-a");
                bg[10] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-sheep-fence-a");
                bg[10].flip(true, false);
                // The front fences at -19, -15 and 367, -15 start left of and lower than the
                // ground at 0, 0.
                int[][] bgPosition = new int[][]{{0,0}, {-11,177}, {372,174}, {430,246}, {135,102},{251,79},{440,105}, {421, 95}, {340,216}, {-19, -15}, {367,-15}};
                graphicPart = new RanchGraphicPart(bg, bgPosition, SheepRanch.base[0], SheepRanch.base[1]);
                ((RanchGraphicPart)graphicPart).setFrontIndex(9);
            } break;
            case 4: { // goat ranch
                // Ten sprites, split like the sheep ranch but with no food sprite. One region
                // name, goat-fence, serves both the back and the front fences.
                Sprite[] bg = new Sprite[10];
                bg[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_C).createSprite("ranch-bg");
                bg[0].setSize(GoatRanch.base[0] * 192, GoatRanch.base[0] * 96);
                bg[1] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("goat-fence");
                bg[1].flip(true, false);
                bg[2] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("goat-fence");
                bg[3] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-goat-grass");
                bg[4] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-goat-grass");
                bg[5] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-goat-grass");
                bg[6] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-goat-grass");
                bg[7] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("ranch-goat-grass");
                bg[8] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("goat-fence");
                bg[9] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.RANCH_A).createSprite("goat-fence");
                bg[9].flip(true, false);
                // Index 9, the mirrored front fence, sits at 277, -7, the same x as the unmirrored
                // back fence at index 2 (277, 131).
                int[][] bgPosition = new int[][] {{0,0}, {-7,131}, {277,131}, {244,218}, {164,160}, {111,144}, {181,126}, {360,125}, {-9,-7}, {277,-7}};
                graphicPart = new RanchGraphicPart(bg, bgPosition, GoatRanch.base[0], GoatRanch.base[1]);
                ((RanchGraphicPart)graphicPart).setFrontIndex(8);
            } break;
            case 5: { // dog house
                // Every spine case follows one pattern. A new Skeleton is built from the skeleton data
                // for that building and paired with that building's animations and the common
                // skeleton renderer. The footprint comes from the class's base pair.
                Skeleton dogHouseSkeleton = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.DOG_HOUSE_SPINE));
                com.esotericsoftware.spine.Animation[] dh = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.DOG_HOUSE_SPINE);
                graphicPart = new WorldObjectSpine(dogHouseSkeleton, dh, graphicManager.getSkeletonRenderer(), DogHouse.base[0],
                        DogHouse.base[1]);
            } break;
            case 6: { // cat house
                // The cat, horse, deer, rabbit, parrot and bear houses repeat the dog house steps;
                // only the GeneralBuildingSpine constant and the class whose base is read change
                // per case.
                Skeleton catHouseSkeleton = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.CAT_HOUSE_SPINE));
                com.esotericsoftware.spine.Animation[] ch = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.CAT_HOUSE_SPINE);
                graphicPart = new WorldObjectSpine(catHouseSkeleton, ch, graphicManager.getSkeletonRenderer(), CatHouse.base[0],
                        CatHouse.base[1]);
            } break;
            case 7: { // horse house
                Skeleton horseHouseSkeleton = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.HORSE_HOUSE_SPINE));
                com.esotericsoftware.spine.Animation[] hh = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.HORSE_HOUSE_SPINE);
                graphicPart = new WorldObjectSpine(horseHouseSkeleton, hh, graphicManager.getSkeletonRenderer(), HorseHouse.base[0],
                        HorseHouse.base[1]);
            } break;
            // Case 13 appears before 10 in the source. The order of cases in a switch has no
            // effect, since the number alone selects the case.
            case 13: { // deer house
                Skeleton deerHouseSkeleton = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.DEER_HOUSE_SPINE));
                com.esotericsoftware.spine.Animation[] dh = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.DEER_HOUSE_SPINE);
                graphicPart = new WorldObjectSpine(deerHouseSkeleton, dh, graphicManager.getSkeletonRenderer(), DeerHouse.base[0],
                        DeerHouse.base[1]);
            } break;
            case 10: { // rabbit house
                Skeleton rabbitHouseSkeleton = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.RABBIT_HOUSE_SPINE));
                com.esotericsoftware.spine.Animation[] rh = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.RABBIT_HOUSE_SPINE);
                graphicPart = new WorldObjectSpine(rabbitHouseSkeleton, rh, graphicManager.getSkeletonRenderer(), RabbitHouse.base[0],
                        RabbitHouse.base[1]);
            } break;
            case 11: { // parrot house
                Skeleton parrotHouseSkeleton = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.PARROT_HOUSE_SPINE));
                com.esotericsoftware.spine.Animation[] ph = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.PARROT_HOUSE_SPINE);
                graphicPart = new WorldObjectSpine(parrotHouseSkeleton, ph, graphicManager.getSkeletonRenderer(), ParrotHouse.base[0],
                        ParrotHouse.base[1]);
            } break;
            case 12: { // bear house
                Skeleton bearHouseSkeleton = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.BEAR_HOUSE_SPINE));
                com.esotericsoftware.spine.Animation[] bh = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.BEAR_HOUSE_SPINE);
                graphicPart = new WorldObjectSpine(bearHouseSkeleton, bh, graphicManager.getSkeletonRenderer(), BearHouse.base[0],
                        BearHouse.base[1]);
            } break;
        }
        // A type with no case returns null. createAnimalHouse calls this only after its own switch
        // has matched, and that switch lists the same twelve numbers.
        return graphicPart;
    }

/**
 * Builds the graphic part for a world object from its numeric building type. Animated buildings
 * get a spine skeleton, and static ones get atlas regions.
 */
    // Returns null for building types without a graphic here
    private WorldObjectGraphicPart createBuildingGraphicPart(int buildingType){
        // Each spine case builds a new Skeleton, so every returned part holds its own instance rather
        // than one shared with other buildings.
        WorldObjectGraphicPart part = null;
        GraphicManager graphicManager = game.getGraphicManager();
        // Numbers follow the createBuilding switch. 100 is FarmPlot and 101 is Treasure here,
        // while createMachineGraphic reads 101 as the bakery, so each factory keeps its own
        // numbering.
        switch (buildingType){
            case 9:
                Skeleton spineAC = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.ACHIEVEMENTCENTER_SPINE));
                com.esotericsoftware.spine.Animation[] animationsAC = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.ACHIEVEMENTCENTER_SPINE);
                part = new WorldObjectSpine(spineAC, animationsAC, graphicManager.getSkeletonRenderer(), AchievementCenter.base[0], AchievementCenter.base[1]);
                break;
            // Barn and silo are spine buildings whose skeleton data and animations are looked up
            // by GeneralBuildingSpine constant. The footprint given to WorldObjectSpine comes from
            // the class's static base array, not from the skeleton.
            case 50:
                Skeleton spine = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.BARN_SPINE));
                com.esotericsoftware.spine.Animation[] animations = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.BARN_SPINE);
                part = new WorldObjectSpine(spine, animations, graphicManager.getSkeletonRenderer(), Barn.base[0], Barn.base[1]);
                break;
            case 51:
                Skeleton spine2 = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.SILO_SPINE));
                com.esotericsoftware.spine.Animation[] animations2 = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.SILO_SPINE);
                part = new WorldObjectSpine(spine2, animations2, graphicManager.getSkeletonRenderer(), Silo.base[0], Silo.base[1]);
                break;
            // The broken diamond mine uses DIAMOND_MINE_SPINE with BrokenDiamondMine.base, which
            // is the same data and the same base that createMachineGraphic uses for machine 72.
            case 73:
                Skeleton spinebDM = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.DIAMOND_MINE_SPINE));
                com.esotericsoftware.spine.Animation[] animationsDM = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.DIAMOND_MINE_SPINE);
                part = new WorldObjectSpine(spinebDM, animationsDM, graphicManager.getSkeletonRenderer(), BrokenDiamondMine.base[0], BrokenDiamondMine.base[1]);
                break;
            case 66:
                Sprite[] regsPIER = {graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PIER).createSprite("pier_a_2p"),
                        graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PIER).createSprite("pier_old")};
                // Both values from getWidth() and getHeight() are multiplied by 1.25F before going to setSize(), so 80
                // becomes 100. Every region in the array gets this.
                for (int i = 0; i < regsPIER.length; i++){
                    regsPIER[i].setSize(regsPIER[i].getWidth() * 1.25F,regsPIER[i].getHeight() * 1.25F);
                }
                // The offsets pair with the sprites in order: pier_a_2p at -5, 7 and pier_old at
                // 86, 33. Machine 65 draws pier_a_2p at the same -5, 7, puts pier_a_1p at 86, 33
                // and adds pier_b at 150, 207.
                int[][] offsetsPIER = {{-5,7},{86,33}};
                part = new WorldObjectSprite(regsPIER,offsetsPIER, BrokenPier.base[0],BrokenPier.base[1]);
                break;
            // The broken fish pond pier uses 1.24 where the other sprite buildings use 1.25, so
            // 100 by 50 becomes 124 by 62. Machine 71 applies the same factor and the same -10, 40
            // offset to fish_pier_on.
            case 70:
                Sprite[] regsFPP = {graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.BROKEN_FISHPOND_PIER).createSprite("fish_pier_off")};
                for (int i = 0; i < regsFPP.length; i++){
                    regsFPP[i].setSize(regsFPP[i].getWidth() * 1.24F,regsFPP[i].getHeight() * 1.24F);
                }
                int[][] offsetsFPP = {{-10,40}};
                part = new WorldObjectSprite(regsFPP,offsetsFPP, BrokenFishPondPier.base[0],BrokenFishPondPier.base[1]);
                break;
            // Broken mine: mine and mine-stone, both scaled 1.25, at 0, -32 and 7, -25. Machine 62
            // draws mine at the same offset but puts mine-sand at 60, -25.
            case 63:
                Sprite[] regsMINE = {graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.MINE).createSprite("mine"),
                        graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.MINE).createSprite("mine-stone")};
                for (int i = 0; i < regsMINE.length; i++){
                    regsMINE[i].setSize(regsMINE[i].getWidth() * 1.25F,regsMINE[i].getHeight() * 1.25F);
                }
                int[][] offsetsMINE = {{0,-32},{7,-25}};
                part = new WorldObjectSprite(regsMINE,offsetsMINE, BrokenMine.base[0],BrokenMine.base[1]);
                break;
            case 68:
                Skeleton spineGB = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.GIFT_BOX_SPINE));
                com.esotericsoftware.spine.Animation[] animationsGB = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.GIFT_BOX_SPINE);
                part = new WorldObjectSpine(spineGB, animationsGB, graphicManager.getSkeletonRenderer(), GiftBox.base[0], GiftBox.base[1]);
                break;
            case 67:
                Skeleton spineGS = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.GIFTCARD_STAND_SPINE));
                com.esotericsoftware.spine.Animation[] animationsGS = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.GIFTCARD_STAND_SPINE);
                part = new WorldObjectSpine(spineGS, animationsGS, graphicManager.getSkeletonRenderer(), GiftStand.base[0], GiftStand.base[1]);
                break;
            case 52:
                // board, then 9 task slots, then 9 tick marks
                Sprite[] regs = new Sprite[19];
                Sprite missionBoard = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.MISSIONBOARD).createSprite("mission-board");
                // Only the board is multiplied by 1.25F. The task and tick regions below use 1.0F,
                // which passes the values from getWidth() and getHeight() through unchanged.
                missionBoard.setSize(missionBoard.getWidth() * 1.25F, missionBoard.getHeight() * 1.25F);
                regs[0] = missionBoard;
                // The i+1 and i+10 indices keep the board at 0 and place task k at k+1 and tick k
                // at k+10, so a task and its tick are always nine indices apart.
                for (int i = 0; i < 9; i++){
                    Sprite mission = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.MISSIONBOARD).createSprite("mission-task");
                    mission.setSize(mission.getWidth() * 1.0F,mission.getHeight() * 1.0F);
                    regs[i+1] = mission;
                }
                for (int i = 0; i < 9; i++){
                    Sprite tick = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.MISSIONBOARD).createSprite("mission-task-tick");
                    tick.setSize(tick.getWidth() * 1.0F,tick.getHeight() * 1.0F);
                    regs[i+10] = tick;
                }
                // Each tick sits 4 right and 10 up from its task. For example, task regs[1] is at
                // 100, 134 and tick regs[10] at 104, 144; task regs[9] is at 170, 110 and tick
                // regs[18] at 174, 120.
                int[][] offsetsRegs = {{-3,-11},{100,134},{135,154},{170,172},{100,102},{135,122},{170,142},
                        {100,70},{135,90},{170,110},{104,144},{139,164},{174,182},
                        {104,112},{139,132},{174,152},{104,80},{139,100},{174,120}};
                part = new WorldObjectSprite(regs,offsetsRegs, TruckOrderBoard.base[0],TruckOrderBoard.base[1]);
                break;
            case 59:
                Skeleton spineNEWS = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.NEWSPAPERSTAND_SPINE));
                com.esotericsoftware.spine.Animation[] animationsNEWS = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.NEWSPAPERSTAND_SPINE);
                part = new WorldObjectSpine(spineNEWS, animationsNEWS, graphicManager.getSkeletonRenderer(), NewsStand.base[0], NewsStand.base[1]);
                break;
            // Nectar, 1506, is built as a building with the general building spine
            // PLANT_NECTAR_SPINE; createFruitTree has no case for 1506.
            case 1506:
                Skeleton spinePN = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.PLANT_NECTAR_SPINE));
                com.esotericsoftware.spine.Animation[] animationsPN = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.PLANT_NECTAR_SPINE);
                part = new WorldObjectSpine(spinePN, animationsPN, graphicManager.getSkeletonRenderer(), Nectar.base[0], Nectar.base[1]);
                break;
            case 101:
                Skeleton spineTRB = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.TREASURE_BOX_SPINE));
                com.esotericsoftware.spine.Animation[] animationsTRB = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.TREASURE_BOX_SPINE);
                part = new WorldObjectSpine(spineTRB, animationsTRB, graphicManager.getSkeletonRenderer(), Treasure.base[0], Treasure.base[1]);
                break;
            case 64:
                // The tom box keeps its atlas size. Its offset is written as a difference and
                // evaluates to 33, 13.
                Sprite[] regsTOMB = {graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.TOM_BOX).createSprite("tom_box")};
                int[][] offsetsTOMB = {{67 - 34,40 - 27}};
                part = new WorldObjectSprite(regsTOMB,offsetsTOMB, TomBox.base[0],TomBox.base[1]);
                break;
            case 58:
                Skeleton spineRS = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.ROADSIDE_SPINE));
                com.esotericsoftware.spine.Animation[] animationsRS = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.ROADSIDE_SPINE);
                part = new WorldObjectSpine(spineRS, animationsRS, graphicManager.getSkeletonRenderer(), RoadSideShop.base[0], RoadSideShop.base[1]);
                break;
            case 100:
                // The farm plot sprite keeps its atlas size and sits at 0, 0. FarmPlot.base is
                // also the fallback footprint returned by getObjectBaseSize.
                Sprite[] regsFP = {graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.FARM_PLOT).createSprite("farm-plot")};
                int[][] offsetsFP = {{0,0}};
                part = new WorldObjectSprite(regsFP,offsetsFP, FarmPlot.base[0], FarmPlot.base[1]);
                break;
            case 69:
                Skeleton spineADT = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.ADTICKET_SPINE));
                com.esotericsoftware.spine.Animation[] animationsADT = graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.ADTICKET_SPINE);
                part = new WorldObjectSpine(spineADT, animationsADT, graphicManager.getSkeletonRenderer(), AdTicket.base[0], AdTicket.base[1]);
                break;
        }
        // createBuilding and this method list the same seventeen numbers, so every building
        // created there receives a non-null part from here.
        return part;
    }

    /**
     * Builds the generic construction spine from building/construction and picks its four
     * animations by footprint width: working, working_push, ready and open for the 2x2, 3x3 or 4x4
     * set. The key argument is not read, so base alone decides, and any two buildings with equal
     * base[0] share an animation set. For a width other than 2, 3 or 4 the four entries stay null.
     */
    private WorldObjectGraphicPart createConstructionSiteGraphic(int key, int[] base){
        com.esotericsoftware.spine.Animation[] anims = new com.esotericsoftware.spine.Animation[4];
        SkeletonData data = game.getGraphicManager().getSkeletonData("building/construction");
        // Each site gets a new Skeleton, while the SkeletonData is fetched from the GraphicManager
        // by path.
        Skeleton skeleton = new Skeleton(data);
        // animation set is chosen by the footprint size
        switch (base[0]){
            case 2:
                anims[0] = data.findAnimation("2x2_working");
                anims[1] = data.findAnimation("2x2_working_push");
                anims[2] = data.findAnimation("2x2_ready");
                anims[3] = data.findAnimation("2x2_open");
                break;
            case 3:
                anims[0] = data.findAnimation("3x3_working");
                anims[1] = data.findAnimation("3x3_working_push");
                anims[2] = data.findAnimation("3x3_ready");
                anims[3] = data.findAnimation("3x3_open");
                break;
            case 4:
                anims[0] = data.findAnimation("4x4_working");
                anims[1] = data.findAnimation("4x4_working_push");
                anims[2] = data.findAnimation("4x4_ready");
                anims[3] = data.findAnimation("4x4_open");
                break;
        }
        // Width and height both come from base, so the footprint of the spine part equals the
        // array that createConstructionSite also passes to setWorldObjectGraphicPart.
        return new WorldObjectSpine(skeleton, anims, game.getGraphicManager().getSkeletonRenderer(), base[0], base[1]);
    }

    /**
     * Maps each decorator id from 2000 to 2243 to a graphic part. Most cases take one of four
     * shapes: a single scaled sprite in a WorldObjectSprite; a five-sprite fence from
     * commonSetBoundaryGraphic in a BoundaryGraphicPart; a new Skeleton with shared animations in
     * a WorldObjectSpine; or, for 2085, 2086 and 2125 to 2127, a TileDecoratorGraphicPart backed
     * by shared variant lists. Each part gets one of the Decorator.base_* pairs as its footprint.
     * Ids without a case return null.
     */
    private WorldObjectGraphicPart createDecoratorGraphicPart(int combinedId) {
        Sprite[] regions;
        int[][] gXYPoints;
        Skeleton skeletonAnimation;
        com.esotericsoftware.spine.Animation[] spineAnimations;

        GraphicManager graphicManager = game.getGraphicManager();
        WorldObjectGraphicPart worldObjectGraphicPart = null;

        switch (combinedId) {
            case 2000:
                //de000
                regions = new Sprite[1];
                // The first of the single-region sprite cases: one name looked up in one atlas,
                // one call to setSize, and one pair.
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).createSprite("kegs");
                // getWidth() and getHeight() are both multiplied by 1.15, which keeps their ratio: 100 and 80
                // become 115 and 92. Both are read before setSize is called, so the factor applies to
                // the values createSprite() returned.
                regions[0].setSize(regions[0].getWidth() * 1.15f, regions[0].getHeight() * 1.15f);
                gXYPoints = new int[][]{{8, -18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // dhalias and daisies (2003) share the 1.25 factor and the offset 9, 3; only the
            // region name differs between the two cases.
            case 2001:
                //de001
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).createSprite("dhalias");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{9, 3}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // A factor below 1 shrinks the sprite: 0.85 turns 100 by 120 into 85 by 102. The
            // birdhouse at 2011 uses the same factor from the same atlas.
            case 2002:
                //de002
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).createSprite("wrenhouse");
                regions[0].setSize(regions[0].getWidth() * 0.85f, regions[0].getHeight() * 0.85f);
                gXYPoints = new int[][]{{32, 17}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2003:
                //de003
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).createSprite("daisies");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{9, 3}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // The haystack from DECORATOR_D_U is scaled by 1.2, so 100 by 80 becomes 120 by 96,
            // and it sits at 10, -3.
            case 2004:
                //de004
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_D_U).createSprite("haystack");
                regions[0].setSize(regions[0].getWidth() * 1.2f, regions[0].getHeight() * 1.2f);
                gXYPoints = new int[][]{{10, -3}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // The first name goes to the top slot and the second to the four side slots. With
            // scale 1.0 all five keep their atlas size. gXYPoints[2], here 41, 18, places the top
            // region, and entries 0, 1, 3 and 4 place the side copies.
            case 2005:
                //de005
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_C_U),
                        "d-stone-path-p",
                        "d-stone-path-s",
                        1.0f
                );
                gXYPoints = new int[][]{{2, 48}, {102, 48}, {41, 18}, {2, -1}, {101, -4}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // Same helper with the fence post and slats. createDecorator gives 2006 a
            // BoundaryDecorator, while 2005 gets a GroundBoundaryDecorator, though both graphics
            // are BoundaryGraphicPart.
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
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).createSprite("wheelbarrow");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{30, 5}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2008:
                //de008
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).createSprite("lantern");
                // A factor of 1.0 leaves both values as createSprite() returned them.
                regions[0].setSize(regions[0].getWidth() * 1.0f, regions[0].getHeight() * 1.0f);
                gXYPoints = new int[][]{{40, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // Scale 1.25 on the stone wall: a 64 by 48 slats region becomes 80 by 60 before the
            // five offsets below position it.
            case 2009:
                //de009
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_C_U),
                        "d-stonewall-post",
                        "d-stonewall-slats",
                        1.25f
                );
                gXYPoints = new int[][]{{0, 48}, {98, 41}, {62, 23}, {0, 0}, {95, -5}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2010:
                //de010
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).createSprite("lilylog");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{10, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2011:
                //de011
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).createSprite("birdhouse");
                regions[0].setSize(regions[0].getWidth() * 0.85f, regions[0].getHeight() * 0.85f);
                gXYPoints = new int[][]{{25, 5}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2012:
                //de012
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).createSprite("woodpile");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{32, 7}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2013:
                //de013
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).createSprite("lupines");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{3, 9}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2014:
                //de014
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).createSprite("haycart");
                regions[0].setSize(regions[0].getWidth() * 1.1f, regions[0].getHeight() * 1.1f);
                gXYPoints = new int[][]{{0, -15}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // Ids 2015 and 2016 have no case, so this method returns null for them, and
            // createDecorator builds no object for them either.
            case 2017:
                //de017
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_J_U).createSprite("topiary");
                regions[0].setSize(regions[0].getWidth() * 1.06f, regions[0].getHeight() * 1.06f);
                gXYPoints = new int[][]{{0, 15}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // The topiary (2017) and cone_topiary both use 1.06, so 100 becomes 106. Id 2019 has
            // neither a case here nor a class in createDecorator.
            case 2018:
                //de018
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).createSprite("cone_topiary");
                regions[0].setSize(regions[0].getWidth() * 1.06f, regions[0].getHeight() * 1.06f);
                gXYPoints = new int[][]{{35, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2020:
                //de020
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DE_PAVILION_A_U).createSprite("pavilion_a");
                // setSize gets the fixed values 318 and 329, not multiples of getWidth() and getHeight(), so these
                // values do not follow whatever createSprite() returned. 2021, the other pavilion, uses the
                // 1.25 factor instead.
                regions[0].setSize(318, 329);
                gXYPoints = new int[][]{{30, 7}};
                // The pavilions take the 2x2 footprint, the same base_2X2 that createDecorator
                // passes to their GeneralDecorator.
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;
            case 2021:
                //de021
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DE_PAVILION_B_U).createSprite("pavilion_b");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{38, 11}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;
            // Hedge offsets are negative for the left pieces (-18 and -21), so those pieces start
            // left of the tile origin. 2034 repeats these five offsets with the flower hedge
            // regions.
            case 2022:
                //de022
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_I_U),
                        "de-hedge-p",
                        "de-hedge-s",
                        1.25f
                );
                gXYPoints = new int[][]{{-18, 28}, {77, 26}, {49, 10}, {-21, -22}, {78, -20}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // The bench takes base_2X1, a two-by-one footprint; the garden_bench at 2027 uses the
            // same pair and factor from its own atlas.
            case 2023:
                //de023
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DE_BENCH_U).createSprite("bench");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{40, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;


            // Spine-backed cases need neither regions nor pairs. Each one builds a new Skeleton from the
            // data for its constant and passes the animations and the shared renderer with a
            // Decorator.base_* pair.
            case 2024:
                //de024
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_WATERFALL_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_WATERFALL_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_3X3[0], Decorator.base_3X3[1]);
                break;
            // The big pond is a sprite with a 3x3 footprint, the same as the waterfall spine at
            // 2024. Its offset 77, 49 is repeated by the big snow pond at 2111.
            case 2025:
                //de025
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_J_U).createSprite("d-big-pond");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{77, 49}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_3X3[0], Decorator.base_3X3[1]);
                break;
            // The small pond uses 1.06 on a 2x2 footprint; snow_pond_small at 2112 repeats the
            // offset 55, 39.
            case 2026:
                //de026
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).createSprite("d-small-pond");
                regions[0].setSize(regions[0].getWidth() * 1.06f, regions[0].getHeight() * 1.06f);
                gXYPoints = new int[][]{{55, 39}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;
            case 2027:
                //de027
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DE_G_BENCH_U).createSprite("garden_bench");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{20, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;
            // Brick path at 1.25. createDecorator gives it a BoundaryDecorator, while the other
            // paths 2033, 2040, 2056 and 2063 get a GroundBoundaryDecorator.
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
            // The pool spine has a 3 by 2 footprint, and createDecorator passes the same base_3X2
            // to its SpineDecorator.
            case 2029:
                //de029
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_POOL_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_POOL_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_3X2[0], Decorator.base_3X2[1]);
                break;
            case 2030:
                //de030
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_BRIDGE_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_BRIDGE_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X3[0], Decorator.base_2X3[1]);
                break;
            // Swing spine on base_2X1; the gold swing at 2092 uses the same footprint with its own
            // spine data.
            case 2031:
                //de031
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_SWING_SPINE));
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
            // Same five offsets as 2005, from 2, 48 through 101, -4, with the gold path regions
            // from DECORATOR_F_U at scale 1.0.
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
                gXYPoints = new int[][]{{-18, 28}, {77, 26}, {49, 10}, {-21, -22}, {78, -20}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // Cases 2035 to 2039 differ only in the colour word inside the post and loop names;
            // atlas, scale and offsets are identical. Changing the layout of one case leaves the
            // other four as they were.
            case 2035:
                //de035
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_G_U),
                        "ro-white-post",
                        "ro-white-loop",
                        1.25f
                );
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
            // Trail path at 1.25. Its side offsets are those of 2005 raised by 4 in y (48 to 52,
            // -1 to 3, -4 to 0), and its top moves from 41, 18 to 31, 13.
            case 2040:
                //de040
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_F_U),
                        "d-trail-path-p",
                        "d-trail-path-s",
                        1.25f
                );
                gXYPoints = new int[][]{{2, 52}, {102, 52}, {31, 13}, {2, 3}, {101, 0}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2041:
                //de041
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).createSprite("well");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{10, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // The tractor is the only sprite decorator on base_2X3; the bridge spine at 2030 is
            // the other user of that footprint.
            case 2043:
                //de043
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_E_U).createSprite("tractor");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{54, 20}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X3[0], Decorator.base_2X3[1]);
                break;
            // Fountain spine on a 1x1 footprint; createDecorator gives it a SpineDecorator with
            // base_1X1.
            case 2044:
                //de044
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_FOUNTAIN_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_FOUNTAIN_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2045:
                //de045
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).createSprite("outhouse");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                // Both values are negative. 2091 repeats {-20, -26} with fixed values for setSize.
                gXYPoints = new int[][]{{-20, -26}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;


            // Both gnomes shrink to 0.95 of their atlas size, so 100 by 120 becomes 95 by 114.
            // They differ in region name and offset, 50, 22 against 52, 26.
            case 2046:
                //de046
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).createSprite("mr-gnome");
                regions[0].setSize(regions[0].getWidth() * 0.95f, regions[0].getHeight() * 0.95f);
                gXYPoints = new int[][]{{50, 22}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2047:
                //de047
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).createSprite("mrs-gnome");
                regions[0].setSize(regions[0].getWidth() * 0.95f, regions[0].getHeight() * 0.95f);
                gXYPoints = new int[][]{{52, 26}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // Banners A, B and C (2048 to 2050) each load their own spine data and animations, all
            // on a 1x1 footprint.
            case 2048:
                //de048
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_BANNER_A_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_BANNER_A_SPINE);

                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2049:
                //de049
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_BANNER_B_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_BANNER_B_SPINE);

                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2050:
                //de050
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_BANNER_C_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_BANNER_C_SPINE);

                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2051:
                //de051
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).createSprite("caterpilla");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{44, 11}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // The road tiles 2053, 2073 and 2074 all sit at 0, 0 at 1.25 and get a
            // GroundGeneralDecorator in createDecorator. Id 2052 has no case here and no class
            // there.
            case 2053:
                //de053
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_H_U).createSprite("limestone_road");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{0, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2054:
                //de054
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_D_U).createSprite("ball_topiary");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{50, 20}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2055:
                //de055
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_B_U).createSprite("picnic_table");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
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
            // 2057 to 2060 are spine animals using DE_G_COW_SPINE, DE_G_CHICKEN_SPINE,
            // DE_G_PIG_SPINE and DE_G_GOAT_SPINE, each on 1x1 with its own new Skeleton.
            case 2057:
                //de057
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_G_COW_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_G_COW_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2058:
                //de058
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_G_CHICKEN_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_G_CHICKEN_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2059:
                //de059
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_G_PIG_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_G_PIG_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2060:
                //de060
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_G_GOAT_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_G_GOAT_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2061:
                //de061
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).createSprite("bee_deco");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{28, 22}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2062:
                //de062
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_A_U).createSprite("butterfly");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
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
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_D_U).createSprite("harp");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{63, 34}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2065:
                //de065
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_D_U).createSprite("layered_topiary");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{90, 33}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;
            // rose_arch uses 1.45, the largest factor among the scaled decorators, so 100 by 150
            // becomes 145 by 217.5. It sits on a 1x2 footprint.
            case 2066:
                //de066
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_E_U).createSprite("rose_arch");
                regions[0].setSize(regions[0].getWidth() * 1.45f, regions[0].getHeight() * 1.45f);
                gXYPoints = new int[][]{{38, 2}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X2[0], Decorator.base_1X2[1]);
                break;
            case 2067:
                //de067
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_D_U).createSprite("swan_topiary");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{12, -2}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // 2068 and 2070 to 2072 reuse the obstacle tree graphics: 2068 takes small tree b
            // (402), 2070 large tree b (403), 2071 small tree a (400) and 2072 large tree a (401).
            // Each result is an ObstacleTreeGraphicPart on a 1 by 1 base.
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
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_H_U).createSprite("stone_road");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{0, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2074:
                //de074
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_H_U).createSprite("pebble_road");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{0, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2080:
                //de080
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_GIRL_STATUE_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_GIRL_STATUE_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;
            // gc_deco_A and gc_deco_B (2082) both sit at 0, 0 on 1x1 with the 1.25 factor from
            // DECORATOR_K_U.
            case 2081:
                //de081
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_K_U).createSprite("gc_deco_A");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{0, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2082:
                //de082
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_K_U).createSprite("gc_deco_B");
                regions[0].setSize(regions[0].getWidth() * 1.25f, regions[0].getHeight() * 1.25f);
                gXYPoints = new int[][]{{0, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2083:
                //de083
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DE_TOTAM_U).createSprite("farm_totem");
                // Fixed values 129 and 265 for setSize; no factor of getWidth() or getHeight().
                regions[0].setSize(129, 265);
                gXYPoints = new int[][]{{43, 15}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // Boundary at 1.25 from DECORATOR_F_U; its side offsets 90, 51 and 88, 5 differ from
            // the stone path's 102, 48 and 101, -4.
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
                    // Offsets for variants 0 to 15 of the land trail. 2086 keeps a separate table
                    // in which several pairs differ; variant 2 is 8, 2 here and -4, 0 for the
                    // water trail.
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
                    // The atlas is fetched once per fill, not once per variant; all sixteen
                    // variant regions come from DE_TRAIL_U.
                    TextureAtlas packer = graphicManager.getUITextureAtlas(DE_TRAIL_U);

                    // The bound 16 matches the sixteen entries of trailRegionName, trailFlipXs and
                    // GXYPoints, all read with the same i.
                    for (int i = 0; i < 16; i++) {

                        // createSprite gives a new Sprite per call, so variants 1 and 2, both
                        // 1direction_a, are separate objects and can carry different flips.
                        Sprite textureRegion = packer.createSprite(trailRegionName[i]);
                        // The trail variants go to setFlip as createSprite() returned them. The path tile fills
                        // (2125–2127) call setSize with a 1.25 factor first, but trail fills do not.
                        textureRegion.setFlip(trailFlipXs[i], false);

                        // The shared list keeps the sprite object itself, and the offset list
                        // keeps the row array from GXYPoints. Later instances read entries from
                        // both lists at the same index.
                        de_trail_shareRegions.add(textureRegion);
                        de_trail_GXYPoints.add(GXYPoints[i]);
                    }
                }

                regions = new Sprite[1];
                // Each new instance starts from variant 0, the 0000 entry. It is given a new Sprite
                // built from the shared entry, so the object held in the shared list is not the
                // one placed in regions.
                regions[0] = new Sprite(de_trail_shareRegions.get(0));
                // A new two-element array copied from entry 0, so writes to this instance's
                // gXYPoints leave de_trail_GXYPoints unchanged. Variant 0 here is 27, 10.
                gXYPoints = new int[][]{
                        {
                                de_trail_GXYPoints.get(0)[0],
                                de_trail_GXYPoints.get(0)[1]
                        }
                };

                // The part gets its own region and offset for variant 0 plus the two shared lists,
                // which are the same list objects for every trail tile. A change made to them
                // through one part is seen by all trail tiles.
                worldObjectGraphicPart = new TileDecoratorGraphicPart(
                        regions,
                        gXYPoints,
                        Decorator.base_1X1[0],
                        Decorator.base_1X1[1],
                        de_trail_shareRegions,
                        de_trail_GXYPoints
                );
                break;

            // Water trail: the same region names and flips as 2085, but from DE_WATER_TRAIL_U,
            // with its own offsets and its own lists. createDecorator passes false as the last
            // TileDecorator argument for this id and true for 2085.
            case 2086:
                //de086
                if (de_water_trail_shareRegions.size == 0) {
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

                        Sprite textureRegion = packer.createSprite(trailRegionName[i]);
                        // As in 2085, there is no setSize call, so the water trail variants keep
                        // their atlas size.
                        textureRegion.setFlip(trailFlipXs[i], false);

                        de_water_trail_shareRegions.add(textureRegion);
                        de_water_trail_GXYPoints.add(GXYPoints[i]);
                    }
                }

                regions = new Sprite[1];
                // As in 2085, variant 0 is handed over as a new Sprite and the pair as a fresh array.
                // This keeps the shared water-trail lists out of reach of per-instance writes.
                regions[0] = new Sprite(de_water_trail_shareRegions.get(0));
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
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_01_U).createSprite("mossy_rock");
                // From 2088 onward, most sprite cases pass fixed values to setSize instead of a factor.
                regions[0].setSize(157, 129);
                gXYPoints = new int[][]{{20, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2089:
                //de089
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_01_U).createSprite("Mushroom_Log");
                regions[0].setSize(160, 121);
                gXYPoints = new int[][]{{7, 2}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // golden_well keeps the well's offset 10, 18 from 2041, but uses a fixed 140 by 230
            // where the well uses the 1.25 factor.
            case 2090:
                //de090
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_01_U).createSprite("golden_well");
                regions[0].setSize(140, 230);
                gXYPoints = new int[][]{{10, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2091:
                //de091
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_01_U).createSprite("gold_outhouse");
                regions[0].setSize(226, 295);
                gXYPoints = new int[][]{{-20, -26}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2092:
                //de092
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_GOLD_SWING_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_GOLD_SWING_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;
            // With a fixed 101 by 104, the pumpkin's drawn size does not follow any later change
            // to its region in the atlas.
            case 2093:
                //de093
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_HW_A_U).createSprite("pumpkin");
                regions[0].setSize(101, 104);
                gXYPoints = new int[][]{{48, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // Halloween fence with a factor of 1.031, so a 100-pixel slat becomes 103.1. The
            // Christmas fence at 2104 uses the same factor.
            case 2094:
                //de094
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_HW_B_U),
                        "halloween_fence_post",
                        "halloween_fence_slats",
                        1.031f
                );
                gXYPoints = new int[][]{{2, 51}, {104, 51}, {59, 26}, {2, -1}, {100, 5}};
                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2095:
                //de095
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_TOMBSTONE_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_TOMBSTONE_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2096:
                //de096
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_HW_A_U).createSprite("candy_bucket");
                regions[0].setSize(112, 127);
                gXYPoints = new int[][]{{40, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2097:
                //de097
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_HW_TREE_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_HW_TREE_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2098:
                //de098
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_HW_A_U).createSprite("pumpkin_pedestal");
                regions[0].setSize(104, 149);
                gXYPoints = new int[][]{{40, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2099:
                //de099
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_SECRET_COFFIN_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_SECRET_COFFIN_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;


            // The Christmas sprites 2100 to 2103 and 2109 all sit at offset 40, 18 on a 1x1
            // footprint with fixed sizes; flowers and turkey are both 108 by 117.
            case 2100:
                //de100
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_C_U).createSprite("d-chr-flowers");
                regions[0].setSize(108, 117);
                gXYPoints = new int[][]{{40, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2101:
                //de101
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_C_U).createSprite("fv_snowman");
                regions[0].setSize(123, 179);
                gXYPoints = new int[][]{{40, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2102:
                //de102
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_C_U).createSprite("d-chr-elf");
                regions[0].setSize(83, 86);
                gXYPoints = new int[][]{{40, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            case 2103:
                //de103
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_C_U).createSprite("christmas_turkey");
                regions[0].setSize(108, 117);
                gXYPoints = new int[][]{{40, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;
            // Christmas fence: post and slats from DECORATOR_CH_A_U at 1.031. The Valentine fence
            // at 2118 has the same offsets except that the right-hand x values are 95 instead of
            // 85 and the top sits at 68 instead of 74.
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
            // A Christmas tree built like the obstacle trees: four sprites (shadow, trunk, bottom,
            // top) in an ObstacleTreeGraphicPart with a 1 by 1 base. Its third argument receives
            // regions[2] and regions[3], the role topImage plays in createObstacleGraphicPart.
            case 2105:
                //de105
                regions = new Sprite[4];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_TREE_U).createSprite("shadow");
                regions[1] = graphicManager.getUITextureAtlas(DECORATOR_CH_TREE_U).createSprite("trunk");
                regions[2] = graphicManager.getUITextureAtlas(DECORATOR_CH_TREE_U).createSprite("bottom");
                regions[3] = graphicManager.getUITextureAtlas(DECORATOR_CH_TREE_U).createSprite("top");

                // All four regions pass through setSize before xenghuregions is built. xenghuregions
                // holds the same two objects as regions[2] and regions[3], so it sees the values setSize
                // received, and no region goes through setSize twice.
                for (int i = 0; i < 4; i++) {
                    regions[i].setSize(regions[i].getWidth() * 1.25f, regions[i].getHeight() * 1.25f);
                }
                // The offsets pair with the regions in order: shadow at -42, -43, trunk at 57, 24,
                // bottom at -46, 53 and top at 19, 230.
                int[][] indThresGXYPoints = new int[][]{{-42, -43}, {57, 24}, {-46, 53}, {19, 230}};
                Sprite[] xenghuregions = new Sprite[]{regions[2], regions[3]};
                worldObjectGraphicPart = new ObstacleTreeGraphicPart(regions, indThresGXYPoints, xenghuregions, 1, 1);
                break;

            case 2106:
                //de106
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_C_U).createSprite("snow_sledge");
                regions[0].setSize(166, 100);
                gXYPoints = new int[][]{{20, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            // The carousel and the light fence at 2108 are the only two cases in this method that
            // call setIsPreMultuplyAlpha.
            case 2107:
                //de107
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_CAROUSEL_SPINE));
                spineAnimations = graphicManager.getDecorAnimation(DE_CAROUSEL_SPINE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                worldObjectGraphicPart.setIsPreMultuplyAlpha(true);
                break;

            // Builds two parts and wraps them: a spine for the lights and a five-sprite fence,
            // joined in a ChristmasLightGraphicPart. The braces only group the spine steps;
            // skeletonAnimation and spineAnimations are method variables and stay in scope
            // afterwards.
            case 2108:
                //de108
                WorldObjectSpine xianying;
                {
                    skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_CMAX_FENCE_LIGHT));
                    spineAnimations = graphicManager.getDecorAnimation(DE_CMAX_FENCE_LIGHT);
                    xianying = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                }

                // This atlas is fetched by file path through getTextureAtlas rather than through a
                // UITextureAtlas constant, and scale 1.0 keeps the atlas sizes.
                Sprite[] ligarets = commonSetBoundaryGraphic(
                        graphicManager.getTextureAtlas("decoration/ch_light_fence.txt"),
                        "decoration-fence-post",
                        "decoration-fence-slats",
                        1.0f
                );
                int[][] guiyuePoints = new int[][]{{2, 46}, {94, 46}, {59, 21}, {2, -1}, {90, 0}};
                WorldObjectSprite guiyueJianTou = new WorldObjectSprite(ligarets, guiyuePoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);


                // Only the wrapper is flagged for premultiplied alpha; this case makes no such
                // call on the inner sprite part or the spine part.
                worldObjectGraphicPart = new ChristmasLightGraphicPart(guiyueJianTou, xianying);
                worldObjectGraphicPart.setIsPreMultuplyAlpha(true);
                break;

            case 2109:
                //de109
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_C_U).createSprite("fv_snowlady");
                regions[0].setSize(111, 181);
                gXYPoints = new int[][]{{40, 18}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2110:
                //de110
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_D_U).createSprite("candy-pole");
                regions[0].setSize(66, 186);
                gXYPoints = new int[][]{{60, 20}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2111:
                //de111
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_B_U).createSprite("snow_pond_big");
                regions[0].setSize(361, 209);
                gXYPoints = new int[][]{{77, 49}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_3X3[0], Decorator.base_3X3[1]);
                break;

            case 2112:
                //de112
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_B_U).createSprite("snow_pond_small");
                regions[0].setSize(234, 128);
                gXYPoints = new int[][]{{55, 39}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2113:
                //de113
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_SNOWBALL));
                spineAnimations = graphicManager.getDecorAnimation(DE_SNOWBALL);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2114:
                //de114
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_SNOWGLOBE));
                spineAnimations = graphicManager.getDecorAnimation(DE_SNOWGLOBE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            // The Valentine sprites 2115 to 2117 take fixed sizes from DECORATOR_V_A_U: 151 by
            // 245, 117 by 167 and 82 by 140, each with its own offset.
            case 2115:
                //de115
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_V_A_U).createSprite("chocolate_angel");
                regions[0].setSize(151, 245);
                gXYPoints = new int[][]{{12, 5}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2116:
                //de116
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_V_A_U).createSprite("v_cake");
                regions[0].setSize(117, 167);
                gXYPoints = new int[][]{{35, 14}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2117:
                //de117
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_V_A_U).createSprite("v_heart_topiary");
                regions[0].setSize(82, 140);
                gXYPoints = new int[][]{{50, 30}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            // Valentine fence at 1.2, so a 100 by 40 slat becomes 120 by 48.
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
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_HEART_POOL));
                spineAnimations = graphicManager.getDecorAnimation(DE_HEART_POOL);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            // The summer sprites 2120 to 2122 take fixed sizes from DECORATOR_S_A_U; the picnic
            // mat at 202 by 203 is the widest of the three.
            case 2120:
                //de120
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_S_A_U).createSprite("sand_castle");
                regions[0].setSize(173, 162);
                gXYPoints = new int[][]{{5, 5}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2121:
                //de121
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_S_A_U).createSprite("beach_chair");
                regions[0].setSize(139, 153);
                gXYPoints = new int[][]{{25, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2122:
                //de122
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_S_A_U).createSprite("picnic_mat");
                regions[0].setSize(202, 203);
                gXYPoints = new int[][]{{10, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2123:
                //de123
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_HAMMOCK));
                spineAnimations = graphicManager.getDecorAnimation(DE_HAMMOCK);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;

            case 2124:
                //de124
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_PEARLOFOCEAN));
                spineAnimations = graphicManager.getDecorAnimation(DE_PEARLOFOCEAN);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2125:
                //de125
                if (de_brown_tile_shareRegions.size == 0) {
                    // All offsets are 0, 0 except variant 5 at 92, 0 and variant 12 at 0, 48. 2126
                    // uses the same table, and 2127 moves variant 5 to 72, 0.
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
                    // Only the atlas and the target lists differ between the three path styles:
                    // DECORATOR_BROWN_PATH_U here, and the bright and white atlases for 2126 and
                    // 2127.
                    TextureAtlas packer = graphicManager.getUITextureAtlas(DECORATOR_BROWN_PATH_U);

                    for (int i = 0; i < 16; i++) {

                        Sprite textureRegion = packer.createSprite(jaTileRegionName[i]);
                        // setSize receives getWidth() and getHeight() times 1.25, and then setFlip is called with the flag.
                        // For example, 80 and 40 become 100 and 50. This step runs only while
                        // de_brown_tile_shareRegions is empty, so later 2125 requests do not
                        // repeat it.
                        textureRegion.setSize(textureRegion.getWidth() * 1.25f, textureRegion.getHeight() * 1.25f);
                        textureRegion.setFlip(jsTileFlipXs[i], false);

                        // The scaled, flipped sprite itself is stored. Each tile instance later
                        // gets its own copy through the libGDX Sprite copy constructor, which
                        // carries the size and flip set here.
                        de_brown_tile_shareRegions.add(textureRegion);
                        de_brown_tile_GXYPoints.add(GXYPoints[i]);
                    }
                }

                regions = new Sprite[1];
                // The new tile starts from variant 0, path_a with flip true and the 1.25 size.
                regions[0] = new Sprite(de_brown_tile_shareRegions.get(0));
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

                        Sprite textureRegion = packer.createSprite(jaTileRegionName[i]);
                        // Same order as the brown fill: setSize with the 1.25 factor first, then setFlip with
                        // jsTileFlipXs[i]. Only DECORATOR_BRIGHT_PATH_U and the target lists
                        // differ from the brown fill.
                        textureRegion.setSize(textureRegion.getWidth() * 1.25f, textureRegion.getHeight() * 1.25f);
                        textureRegion.setFlip(jsTileFlipXs[i], false);

                        de_bright_tile_shareRegions.add(textureRegion);
                        de_bright_tile_GXYPoints.add(GXYPoints[i]);
                    }
                }

                regions = new Sprite[1];
                regions[0] = new Sprite(de_bright_tile_shareRegions.get(0));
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

            // White path: it follows the brown and bright flow, and its offset table differs only
            // at variant 5, 72 rather than 92.
            case 2127:
                //de127
                if (de_white_tile_shareRegions.size == 0) {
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

                        Sprite textureRegion = packer.createSprite(jaTileRegionName[i]);
                        textureRegion.setSize(textureRegion.getWidth() * 1.25f, textureRegion.getHeight() * 1.25f);
                        textureRegion.setFlip(jsTileFlipXs[i], false);

                        de_white_tile_shareRegions.add(textureRegion);
                        de_white_tile_GXYPoints.add(GXYPoints[i]);
                    }
                }

                regions = new Sprite[1];
                regions[0] = new Sprite(de_white_tile_shareRegions.get(0));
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

            // big_gate at 307 by 350 on 2x1 with x offset -1; halloween_wall at 2156 is the other
            // sprite on base_2X1 in that id range.
            case 2128:
                //de128
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_03_U).createSprite("big_gate");
                regions[0].setSize(307, 350);
                gXYPoints = new int[][]{{-1, 13}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;

            // The hydrangeas at 2129 and 2137 share the size 104 by 107 and the offset 43, 17;
            // only the region name differs.
            case 2129:
                //de129
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).createSprite("blue_hydrangeas");
                regions[0].setSize(104, 107);
                gXYPoints = new int[][]{{43, 17}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2130:
                //de130
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).createSprite("bonsai");
                regions[0].setSize(104, 125);
                gXYPoints = new int[][]{{39, 22}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2131:
                //de131
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_03_U).createSprite("carriage");
                regions[0].setSize(256, 266);
                gXYPoints = new int[][]{{63, 13}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2132:
                //de132
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).createSprite("flower_tire");
                regions[0].setSize(136, 159);
                gXYPoints = new int[][]{{30, 1}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2133:
                //de133
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).createSprite("laundry_tub");
                regions[0].setSize(109, 132);
                gXYPoints = new int[][]{{48, 13}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2134:
                //de134
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).createSprite("lion_statue");
                regions[0].setSize(96, 184);
                gXYPoints = new int[][]{{49, 20}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2135:
                //de135
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).createSprite("lush_fern");
                regions[0].setSize(164, 210);
                gXYPoints = new int[][]{{6, 2}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            // peacock_topiary sits on 1x2 at x -21; rose_arch (2066) and flower_wagon (2138) are
            // the other sprite decorators on base_1X2.
            case 2136:
                //de136
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).createSprite("peacock_topiary");
                regions[0].setSize(301, 256);
                gXYPoints = new int[][]{{-21, 2}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X2[0], Decorator.base_1X2[1]);
                break;

            case 2137:
                //de137
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_02_U).createSprite("purple_hydrangeas");
                regions[0].setSize(104, 107);
                gXYPoints = new int[][]{{43, 17}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2138:
                //de138
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_03_U).createSprite("flower_wagon");
                regions[0].setSize(207, 207);
                gXYPoints = new int[][]{{37, 8}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X2[0], Decorator.base_1X2[1]);
                break;

            case 2139:
                //de139
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_03_U).createSprite("armor_scarecrow");
                regions[0].setSize(138, 189);
                gXYPoints = new int[][]{{20, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2140:
                //de140
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_03_U).createSprite("barrels_stand");
                regions[0].setSize(174, 231);
                gXYPoints = new int[][]{{0, 0}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2141:
                //de141
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_CELLO));
                spineAnimations = graphicManager.getDecorAnimation(DE_CELLO);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2142:
                //de142
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_ANIMAL_FLAG));
                spineAnimations = graphicManager.getDecorAnimation(DE_ANIMAL_FLAG);
                // 2142, 2143, 2144, 2145 and 2218 all build from DE_ANIMAL_FLAG and differ only in
                // the string given to setSkin: chicken, pig, cow, sheep and goat. setSkin is called on this
                // case's own Skeleton before the part is constructed.
                skeletonAnimation.setSkin("chicken");
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2143:
                //de143
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_ANIMAL_FLAG));
                spineAnimations = graphicManager.getDecorAnimation(DE_ANIMAL_FLAG);
                skeletonAnimation.setSkin("pig");
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2144:
                //de144
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_ANIMAL_FLAG));
                spineAnimations = graphicManager.getDecorAnimation(DE_ANIMAL_FLAG);
                skeletonAnimation.setSkin("cow");
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2145:
                //de145
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_ANIMAL_FLAG));
                spineAnimations = graphicManager.getDecorAnimation(DE_ANIMAL_FLAG);
                skeletonAnimation.setSkin("sheep");
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2146:
                //de146
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_GARDEN_TORCH));
                spineAnimations = graphicManager.getDecorAnimation(DE_GARDEN_TORCH);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;


            // rock_exhibit from DECORATOR_ROCK_ECHIBIT_U at 312 by 205 on 2x2. Ids 2147 and 2148
            // have no case here and no class in createDecorator.
            case 2149:
                //de149
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_ROCK_ECHIBIT_U).createSprite("rock_exhibit");
                regions[0].setSize(312, 205);
                gXYPoints = new int[][]{{30, 12}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2150:
                //de150
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_BAMBOO_FOUNTAIN));
                spineAnimations = graphicManager.getDecorAnimation(DE_BAMBOO_FOUNTAIN);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X2[0], Decorator.base_1X2[1]);
                break;

            case 2151:
                //de151
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_03_U).createSprite("stonelantern");
                regions[0].setSize(75, 177);
                gXYPoints = new int[][]{{58, 24}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            // Rope fence: rope_fence_a is passed as the top name and rope_fence_b as the side
            // name, so b fills four positions and a fills one. Entries 0 and 1 sit at y 72 and 76,
            // and entries 3 and 4 at y 30.
            case 2153:
                //de153
                regions = commonSetBoundaryGraphic(
                        graphicManager.getUITextureAtlas(DECORATOR_ROPE_FENCE_U),
                        "rope_fence_a",
                        "rope_fence_b",
                        1.0f
                );

                gXYPoints = new int[][]{{-3, 72}, {95, 76}, {68, 28}, {-3, 30}, {95, 30}};

                worldObjectGraphicPart = new BoundaryGraphicPart(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2154:
                //de154
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_03_U).createSprite("dolphine_topiary");
                regions[0].setSize(112, 198);
                gXYPoints = new int[][]{{45, 16}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2155:
                //de155
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_HW_C_U).createSprite("Gargoyle");
                regions[0].setSize(152, 262);
                gXYPoints = new int[][]{{20, 15}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2156:
                //de156
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_HW_C_U).createSprite("halloween_wall");
                regions[0].setSize(225, 270);
                gXYPoints = new int[][]{{30, 10}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;

            case 2157:
                //de157
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_BATHOUSE));
                spineAnimations = graphicManager.getDecorAnimation(DE_BATHOUSE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2158:
                //de158
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_PUMKIN_LIGHT));
                spineAnimations = graphicManager.getDecorAnimation(DE_PUMKIN_LIGHT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2159:
                //de159
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_CHRISTMAS_BELL));
                spineAnimations = graphicManager.getDecorAnimation(DE_CHRISTMAS_BELL);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2160:
                //de160
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_CHRISTMAS_CANDYHOUSE));
                spineAnimations = graphicManager.getDecorAnimation(DE_CHRISTMAS_CANDYHOUSE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2161:
                //de161
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_V_WAGON));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_WAGON);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2162:
                //de162
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_V_TABLE));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_TABLE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2163:
                //de163
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_S_DUCK_POOL));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_DUCK_POOL);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2164:
                //de164
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_S_FLOWER_TOWER));
                // getDecorSkeletonData is called a second time to build an AnimationStateData. This case passes
                // new AnimationState(animationStateData) where the other spine cases pass getDecorAnimation,
                // and it builds a WorldObjectSpineAdvance instead of a WorldObjectSpine.
                AnimationStateData animationStateData = new AnimationStateData(graphicManager.getDecorSkeletonData(DE_S_FLOWER_TOWER));
                // WorldObjectSpineAdvance takes an AnimationState where the other spine cases take
                // an animation array. The state is built new on each call, so two flower towers do
                // not share one state object.
                worldObjectGraphicPart = new WorldObjectSpineAdvance(
                        skeletonAnimation,
                        new AnimationState(animationStateData),
                        graphicManager.getSkeletonRenderer(),
                        Decorator.base_1X1[0],
                        Decorator.base_1X1[1]);
                break;

            case 2165:
                //de165
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_YELLOW_FLOWER));
                spineAnimations = graphicManager.getDecorAnimation(DE_YELLOW_FLOWER);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2166:
                //de166
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_BLUE_FLOWER));
                spineAnimations = graphicManager.getDecorAnimation(DE_BLUE_FLOWER);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2167:
                //de167
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_WHITE_CHAIR));
                spineAnimations = graphicManager.getDecorAnimation(DE_WHITE_CHAIR);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2168:
                //de168
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_GOlDEN_ANIMAL));
                spineAnimations = graphicManager.getDecorAnimation(DE_GOlDEN_ANIMAL);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2169:
                //de169
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_GOLDEN_TREE));
                spineAnimations = graphicManager.getDecorAnimation(DE_GOLDEN_TREE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2170:
                //de170
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_HW_SKELETON));
                spineAnimations = graphicManager.getDecorAnimation(DE_HW_SKELETON);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2171:
                //de171
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_HW_PIANO));
                spineAnimations = graphicManager.getDecorAnimation(DE_HW_PIANO);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2172:
                //de172
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_C_RED_TREE));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_RED_TREE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2173:
                //de173
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_C_HOT_AIR_BALLOON));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_HOT_AIR_BALLOON);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2174:
                //de174
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_C_DEER));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_DEER);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            // candy_cane_bench is a single sprite at 204 by 182 on a 2x1 footprint from
            // DECORATOR_CH_B_U.
            case 2175:
                //de175
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_CH_B_U).createSprite("candy_cane_bench");
                regions[0].setSize(204, 182);
                gXYPoints = new int[][]{{35, 5}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;

            case 2176:
                //de176
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_V_LOVE_LADDER));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_LOVE_LADDER);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2177:
                //de177
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_V_BIRDHOUSE));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_BIRDHOUSE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2178:
                //de178
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_E_CHOCOLATE_BUNNY));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_CHOCOLATE_BUNNY);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2179:
                //de179
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_E_EASTER_TREE));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_EASTER_TREE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2180:
                //de180
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_S_SURFING_CHICKEN));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_SURFING_CHICKEN);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2181:
                //de181
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_S_CANOE_PIG));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_CANOE_PIG);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2182:
                //de182
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_S_001_U).createSprite("Anchor");
                // No setSize call. The region goes to the sprite with the values createSprite() gave it, and 2183
                // and 2184 do the same.
                gXYPoints = new int[][]{{60, 20}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2183:
                //de183
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_S_001_U).createSprite("cannon");
                gXYPoints = new int[][]{{60, 7}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2184:
                //de184
                regions = new Sprite[1];
                regions[0] = graphicManager.getUITextureAtlas(DECORATOR_S_001_U).createSprite("Ship_Wheel");
                gXYPoints = new int[][]{{60, 20}};
                worldObjectGraphicPart = new WorldObjectSprite(regions, gXYPoints, Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2185:
                //de185
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_H_MR_PLANT));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_MR_PLANT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2186:
                //de186
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_H_SPOOKY_PLANT));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_SPOOKY_PLANT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2187:
                //de187
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_H_CANVAS_TENT));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_CANVAS_TENT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2188:
                //de188
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_H_CAMPFIRE_KETTLE));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_CAMPFIRE_KETTLE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X2[0], Decorator.base_1X2[1]);
                break;

            // Ids 2189 to 2198 have no case here and no class in createDecorator.
            case 2199:
                //de199
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_C_IGLOO));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_IGLOO);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2200:
                //de200
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_C_SNOW_ROYALTY));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_SNOW_ROYALTY);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2201:
                //de201
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_V_PLACARD));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_PLACARD);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2202:
                //de202
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_V_HEART_GATE));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_HEART_GATE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X1[0], Decorator.base_1X1[1]);
                break;

            case 2203:
                //de203
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_E_EGGS));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_EGGS);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2204:
                //de204
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_E_BIG_TREE));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_BIG_TREE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2205:
                //de205
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_S_SANDPATH));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_SANDPATH);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2206:
                //de206
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_S_PINWHEELS));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_PINWHEELS);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2207:
                //de207
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_H_WITCH_CAT));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_WITCH_CAT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2208:
                //de208
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_H_PUMPKIN_CAR));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_PUMPKIN_CAR);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2209:
                //de209
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_C_GINGERBREAD_MAN));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_GINGERBREAD_MAN);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2210:
                //de210
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_C_FESTIVE_SWING));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_FESTIVE_SWING);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;

            case 2211:
                //de211
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_ROCKING_HORSE));
                spineAnimations = graphicManager.getDecorAnimation(DE_ROCKING_HORSE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2212:
                //de212
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_RUSTIC_POT));
                spineAnimations = graphicManager.getDecorAnimation(DE_RUSTIC_POT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2213:
                //de213
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_LARGE_POT));
                spineAnimations = graphicManager.getDecorAnimation(DE_LARGE_POT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2214:
                //de214
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_COLUMN_POT));
                spineAnimations = graphicManager.getDecorAnimation(DE_COLUMN_POT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2215:
                //de215
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_MAPLE_BONSAI));
                spineAnimations = graphicManager.getDecorAnimation(DE_MAPLE_BONSAI);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2216:
                //de216
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_PINE_BONSAI));
                spineAnimations = graphicManager.getDecorAnimation(DE_PINE_BONSAI);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2217:
                //de217
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_AXE_STUMP));
                spineAnimations = graphicManager.getDecorAnimation(DE_AXE_STUMP);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2218:
                //de218
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_ANIMAL_FLAG));
                spineAnimations = graphicManager.getDecorAnimation(DE_ANIMAL_FLAG);
                skeletonAnimation.setSkin("goat");
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2219:
                //de219
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_V_CHOCOLATE_PIG));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_CHOCOLATE_PIG);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2220:
                //de220
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_V_POND_OF_LOVE));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_POND_OF_LOVE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_3X3[0], Decorator.base_3X3[1]);
                break;

            case 2221:
                //de221
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_E_BIG_EASTER_EGG));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_BIG_EASTER_EGG);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2222:
                //de222
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_E_BUNNY_FLOWERPOT));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_BUNNY_FLOWERPOT);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2223:
                //de223
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_S_GOALPOST));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_GOALPOST);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2224:
                //de224
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_S_BEACH_TOYS));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_BEACH_TOYS);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2225:
                //de225
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_H_CEMETERY_LAMP));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_CEMETERY_LAMP);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2226:
                //de226
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_H_GHOST));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_GHOST);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2227:
                //de227
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_WINDMILL));
                spineAnimations = graphicManager.getDecorAnimation(DE_WINDMILL);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2228:
                //de228
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_CHRYSANTHEMUMTIRE));
                spineAnimations = graphicManager.getDecorAnimation(DE_CHRYSANTHEMUMTIRE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2229:
                //de229
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_ROSEIRE));
                spineAnimations = graphicManager.getDecorAnimation(DE_ROSEIRE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2230:
                //de230
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_FLOWERBOOTS));
                spineAnimations = graphicManager.getDecorAnimation(DE_FLOWERBOOTS);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2231:
                //de231
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_FLOWERBOX));
                spineAnimations = graphicManager.getDecorAnimation(DE_FLOWERBOX);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2232:
                //de232
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_C_HOLIDAYBELL));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_HOLIDAYBELL);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;

            case 2233:
                //de233
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_C_GINDERWOMAN));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_GINDERWOMAN);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2234:
                //de234
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_V_THREEHEARTTOPIARY));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_THREEHEARTTOPIARY);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2235:
                //de235
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_V_HEARTBENCH));
                spineAnimations = graphicManager.getDecorAnimation(DE_V_HEARTBENCH);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X2[0], Decorator.base_1X2[1]);
                break;

            case 2236:
                //de236
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_E_BASKET));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_BASKET);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2237:
                //de237
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_E_POND));
                spineAnimations = graphicManager.getDecorAnimation(DE_E_POND);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2238:
                //de238
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_S_PODIUM));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_PODIUM);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X1[0], Decorator.base_2X1[1]);
                break;

            case 2239:
                //de239
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_S_GOLDTORCH));
                spineAnimations = graphicManager.getDecorAnimation(DE_S_GOLDTORCH);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2240:
                //de240
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_H_PUMPKIN_CANDLE));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_PUMPKIN_CANDLE);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_1X1[0], Decorator.base_1X1[1]);
                break;

            case 2241:
                //de241
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_H_PUMPKIN_PILLAR));
                spineAnimations = graphicManager.getDecorAnimation(DE_H_PUMPKIN_PILLAR);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            // The last two ids, 2242 and 2243, use separate spine constants on 2x2. Past 2243 the
            // switch has no case.
            case 2242:
                //de242
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_C_XMAX_2021_1));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_XMAX_2021_1);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;

            case 2243:
                //de243
                skeletonAnimation = new Skeleton(graphicManager.getDecorSkeletonData(DE_C_XMAX_2021_2));
                spineAnimations = graphicManager.getDecorAnimation(DE_C_XMAX_2021_2);
                worldObjectGraphicPart = new WorldObjectSpine(skeletonAnimation, spineAnimations, graphicManager.getSkeletonRenderer(), Decorator.base_2X2[0], Decorator.base_2X2[1]);
                break;
        }
        // Null for any id without a case; otherwise the single part built by the matched case.
        return worldObjectGraphicPart;
    }

    /**
     * Builds a machine's graphic by index. Cases 62, 71 and 65 build sprite parts directly, and 72
     * builds a general-building spine. Every other case only records a MachineSpine constant and
     * the class base, and the block after the switch turns that into a spine part with skin lv1,
     * except for 119, whose flag skips the skin.
     */
    private WorldObjectGraphicPart createMachineGraphic(int machineIndex) {
        WorldObjectGraphicPart graphicPart = null;
        GraphicManager.MachineSpine spine = null;
        // Each case sets these from a class base array, and they fill the two footprint arguments
        // that other methods give base[0] and base[1].
        int originX = 0;
        int originY = 0;
        boolean autoSetSkinLv1 = true;
        GraphicManager gm = game.getGraphicManager();

        switch (machineIndex) {
            case 62:
                // regions and offset are declared in case 62 and assigned again in 71 and 65. In
                // Java a variable declared in one case stays in scope for the rest of the switch
                // block, and each case assigns it before use.
                Sprite[] regions = new Sprite[2];
                regions[0] = gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.MINE).createSprite("mine");
                regions[1] = gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.MINE).createSprite("mine-sand");

                for (int i = 0; i < regions.length; i++) {
                    // Multiplies both the getWidth() and getHeight() values of each region by 1.25 and passes
                    // them to setSize(). For example, 100 by 80 becomes 125 by 100.
                    regions[i].setSize(regions[i].getWidth() * 1.25f, regions[i].getHeight() * 1.25f);
                }

                int[][] offset = new int[][]{{0, -32}, {60, -25}};
                // Machine 62 takes its footprint from Mine.base, while getObjectBaseSize has no
                // entry for 62 and returns FarmPlot.base for its construction site.
                originX = Mine.base[0];
                originY = Mine.base[1];
                graphicPart = new WorldObjectSprite(regions, offset, originX, originY);
                break;
            case 71:
                regions = new Sprite[]{
                        gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.FISHPOND_PIER).createSprite("fish_pier_on")
                };
                for (int i = 0; i < regions.length; i++) {
                    regions[i].setSize(regions[i].getWidth() * 1.24f, regions[i].getHeight() * 1.24f);
                }
                offset = new int[][] { {-10, 40} };
                // The footprint is BrokenFishPondPier.base, the same array case 70 of
                // createBuildingGraphicPart uses.
                originX = BrokenFishPondPier.base[0];
                originY = BrokenFishPondPier.base[1];
                graphicPart = new WorldObjectSprite(regions, offset, originX, originY);
                break;
            case 65:
                regions = new Sprite[]{
                        gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PIER).createSprite("pier_a_2p"),
                        gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PIER).createSprite("pier_a_1p"),
                        gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PIER).createSprite("pier_b")
                };
                for (int i = 0; i < regions.length; i++) {
                    regions[i].setSize(regions[i].getWidth() * 1.25f, regions[i].getHeight() * 1.25f);
                }
                // Three pier sprites: pier_a_2p at -5, 7, pier_a_1p at 86, 33 and pier_b at 150,
                // 207, all scaled by 1.25, on BrokenPier.base.
                offset = new int[][]{{-5, 7}, {86, 33}, {150, 207}};
                originX = BrokenPier.base[0];
                originY = BrokenPier.base[1];
                graphicPart = new WorldObjectSprite(regions,offset, originX, originY);
                break;
            // The spine cases only set spine, originX and originY, then break with graphicPart
            // still null, which routes them to the block after the switch. Example: 101 selects
            // MA_BAKERY_SPINE with Bakery.base and is then given skin lv1.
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
            // Built here rather than in the common block because it uses GeneralBuildingSpine
            // data. graphicPart is then non-null, so the lv1 skin step does not run for 72.
            case 72:
                originX = BrokenDiamondMine.base[0];
                originY = BrokenDiamondMine.base[1];

                Skeleton skeleton = new Skeleton(gm.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.DIAMOND_MINE_SPINE));
                com.esotericsoftware.spine.Animation[] animations = gm.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.DIAMOND_MINE_SPINE);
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
                // The beehive tree is the only machine that clears this flag, so the
                // setSkin("lv1") call after the switch is skipped for it.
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
            // Each machine gets a new Skeleton from the shared machine SkeletonData, paired with
            // the animation array getMachineAnimation returns for the same constant.
            Skeleton skeleton = new Skeleton(gm.getMachineSkeletonData(spine));
            com.esotericsoftware.spine.Animation[] animations = gm.getMachineAnimation(spine);
            graphicPart = new WorldObjectSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), originX, originY);

            if (autoSetSkinLv1) {
                graphicPart.setSkin("lv1");
            }
        }

        return graphicPart;
    }

    /**
     * Builds a looping spine part for NPC indices 1000 to 1002 and 1004 to 1006; 1003 and any
     * other value give null. Tom passes an extra false to MCharacterSpine, and the scarecrow at
     * 1006 loads character/npc_05 by path with two named animations. After the switch every built
     * part has its animation loop turned on.
     */
    private WorldObjectGraphicPart createNPCGraphic(int index) {
        WorldObjectGraphicPart graphicPart = null;

        GraphicManager gm = game.getGraphicManager();
        switch (index) {
            case 1004:
                Skeleton skeleton = new Skeleton(gm.getNPCSkeletonData(GraphicManager.NPCSpine.NPC_TOM_SPINE));
                com.esotericsoftware.spine.Animation[] animations = gm.getNPCAnimation(GraphicManager.NPCSpine.NPC_TOM_SPINE);
                // Tom uses the six-argument MCharacterSpine with false as the extra flag; the
                // other NPCs use the five-argument form.
                graphicPart = new MCharacterSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 1,1, false);
                break;
            case 1005:
                skeleton = new Skeleton(gm.getNPCSkeletonData(GraphicManager.NPCSpine.NPC_POSTMAN_SPINE));
                animations = gm.getNPCAnimation(GraphicManager.NPCSpine.NPC_POSTMAN_SPINE);
                graphicPart = new MCharacterSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 1,1);
                break;
            case 1000:
                skeleton = new Skeleton(gm.getNPCSkeletonData(GraphicManager.NPCSpine.NPC_01_SPINE));
                animations = gm.getNPCAnimation(GraphicManager.NPCSpine.NPC_01_SPINE);
                graphicPart = new MCharacterSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 1,1);
                break;
            case 1001:
                skeleton = new Skeleton(gm.getNPCSkeletonData(GraphicManager.NPCSpine.NPC_02_SPINE));
                animations = gm.getNPCAnimation(GraphicManager.NPCSpine.NPC_02_SPINE);
                graphicPart = new MCharacterSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 1,1);
                break;
            case 1002:
                skeleton = new Skeleton(gm.getNPCSkeletonData(GraphicManager.NPCSpine.NPC_03_SPINE));
                animations = gm.getNPCAnimation(GraphicManager.NPCSpine.NPC_03_SPINE);
                graphicPart = new MCharacterSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 1,1);
                break;
            case 1006:
                // This skeleton is not taken from an NPCSpine constant: the data is fetched by
                // path and the animations are picked by name, so index 0 is small_talk and index 1
                // is small_jump.
                SkeletonData spinData = game.getGraphicManager().getSkeletonData("character/npc_05");
                skeleton = new Skeleton(spinData);
                animations = new com.esotericsoftware.spine.Animation[2];
                animations[0] = spinData.findAnimation("small_talk");
                animations[1] = spinData.findAnimation("small_jump");
                graphicPart = new MCharacterSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 1,1);
                // start with "small_talk"
                graphicPart.setAnimation(0);
                break;
        }

        // createNPC only calls this for the six numbers it matched, and those are the numbers with
        // cases here, so the check passes there.
        if (graphicPart != null) {
            graphicPart.setAnimationLoop(true);
        }

        return graphicPart;
    }

    /**
     * Builds tree, stone and pond graphics for obstacle types 400 to 406 and returns null for any
     * other type. Trees return early with an ObstacleTreeGraphicPart whose third argument holds
     * the upper sprites; the stones and the pond return a single fixed-size sprite.
     */
    private WorldObjectGraphicPart createObstacleGraphicPart(int objectType){
        int[][] relatedPos;
        int[] baseSize;
        Sprite[] treeComponent;

        Sprite[] relatedSprite;
        Sprite[] topImage;

        GraphicManager graphicManager = game.getGraphicManager();

        switch (objectType){
            case 400: // small tree a
                treeComponent = new Sprite[5];
                // shadow, stump, top, leaves1, leaves2
                treeComponent[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-a-small-shadow");
                treeComponent[1] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-a-small-stump");
                treeComponent[2] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-a-small-top");
                treeComponent[3] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-a-small-leaves1");
                treeComponent[4] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-a-small-leaves2");

                // Sizes come from smallTreeRSize row by row and replace the atlas size; the table
                // needs one row for each of the five components.
                for(int i = 0; i < 5; i += 1){
                    treeComponent[i].setSize(smallTreeRSize[i][0], smallTreeRSize[i][1]);
                }

                // topImage holds the same Sprite objects as treeComponent[2] to [4], not copies,
                // so both arrays share one size and flip per sprite.
                topImage = new Sprite[3];
                topImage[0] = treeComponent[2];
                topImage[1] = treeComponent[3];
                topImage[2] = treeComponent[4];

                // relatedPos[k] is the offset of treeComponent[k].
                relatedPos = new int[][]{{27, -5}, {73, 32}, {41, 58}, {-8, 102}, {-6, 97}};

                // Every tree gets a 1 by 1 base, whatever its drawn size.
                return new ObstacleTreeGraphicPart(treeComponent, relatedPos, topImage, 1, 1);

            case 401: // large tree a
                treeComponent = new Sprite[5];
                treeComponent[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-a-shadow");
                treeComponent[1] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-a-stump");
                treeComponent[2] =graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-a-top");
                treeComponent[3] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-a-leaves1");
                treeComponent[4] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-a-leaves2");

                for(int i = 0; i < 5; i += 1){
                    treeComponent[i].setSize(largetTreeRSize[i][0], largetTreeRSize[i][1]);
                }

                topImage = new Sprite[3];
                topImage[0] = treeComponent[2];
                topImage[1] = treeComponent[3];
                topImage[2] = treeComponent[4];

                // Same layout as the small tree a.
                relatedPos = new int[][]{{7, -12}, {58, 25}, {-10, 74}, {-101, 184}, {-119, 119}};


                return new ObstacleTreeGraphicPart(treeComponent, relatedPos, topImage, 1, 1);

            case 402: // small tree b
                // Tree b has four parts, shadow, stump, bottom and top, sized from smallTreeTSize;
                // its top image is the bottom plus the top.
                treeComponent = new Sprite[4];
                treeComponent[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-b-small-shadow");
                treeComponent[1] =graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-b-small-stump");
                treeComponent[2] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-b-small-bottom");
                treeComponent[3] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-b-small-top");

                for(int i = 0; i < 4; i += 1){
                    treeComponent[i].setSize(smallTreeTSize[i][0], smallTreeTSize[i][1]);
                }

                topImage = new Sprite[2];
                topImage[0] = treeComponent[2];
                topImage[1] = treeComponent[3];

                // The offsets pair with shadow, stump, bottom and top; the top at 43, 173 sits 115
                // above the bottom at 3, 58.
                relatedPos = new int[][]{{-16, -25}, {68, 32}, {3, 58}, {43, 173}};

                return new ObstacleTreeGraphicPart(treeComponent, relatedPos, topImage, 1, 1);

            case 403: // large tree b
                treeComponent = new Sprite[4];
                treeComponent[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-b-shadow");
                treeComponent[1] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-b-stump");
                treeComponent[2] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-b-bottom");
                treeComponent[3] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-tree-b-top");
                for(int i = 0; i < 4; i += 1){
                    treeComponent[i].setSize(largeTreeTSize[i][0], largeTreeTSize[i][1]);
                }

                topImage = new Sprite[2];
                topImage[0] = treeComponent[2];
                topImage[1] = treeComponent[3];

                // Large tree b: the top at 0, 267 sits 209 above the bottom at -71, 58, and the
                // shadow reaches to -71, -53.
                relatedPos = new int[][]{{-71, -53}, {55, 22}, {-71, 58}, {0, 267}};

                return new ObstacleTreeGraphicPart(treeComponent, relatedPos, topImage, 1, 1);

            // The small stone reads no class base and uses 1 by 1, while 405 and 406 read
            // ObstacleLargeStone.base and ObstaclePond.base.
            case 404: // Small stone (b)
                relatedSprite = new Sprite[1];
                relatedSprite[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("stone-b");
                relatedSprite[0].setSize(145, 81.25f);

                relatedPos = new int[][]{{30, 11}};

                return new WorldObjectSprite(relatedSprite, relatedPos, 1, 1);

            case 405: // Large stone(c)
                relatedSprite = new Sprite[1];
                relatedSprite[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("stone-c");
                relatedSprite[0].setSize(227.5f, 168.75f);

                relatedPos = new int[][]{{106, 24}};
                baseSize = ObstacleLargeStone.base;
                return new WorldObjectSprite(relatedSprite, relatedPos, baseSize[0], baseSize[1]);

            case 406: // Pond
                relatedSprite = new Sprite[1];
                relatedSprite[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("environment-pond");
                relatedSprite[0].setSize(367.5f, 170);

                relatedPos = new int[][]{{101, 68}};
                baseSize = ObstaclePond.base;
                return new WorldObjectSprite(relatedSprite, relatedPos, baseSize[0], baseSize[1]);
        }
        // Any type outside 400 to 406 falls through to this null.
        return null;
    }

    /**
     * Construction site graphics for three numbers: 0 uses a tutorial skeleton, 62 a mirrored mine
     * cover and 65 the 3x3 set from building/construction. Width and height are fixed per case and
     * do not read the base that getObjectBaseSize gives. Other numbers return null;
     * createConstructionSite sends only 0, 62 and 65 here.
     */
    private WorldObjectGraphicPart createSConstructionSiteGraphic(int uniqueNo){
        Animation[] animations;
        WorldObjectSpine buildingSpineGraphicPart;

        SkeletonData temp;
        Skeleton temp2;

        int width, height;
        animations = new Animation[4];
        switch (uniqueNo){

            case 0:
                temp = game.getGraphicManager().getSkeletonData("tutorial/construction_chicken");
                temp2 = new Skeleton(temp);

                // The slots follow the order used in createConstructionSiteGraphic: working,
                // working_push, ready, open. Case 0 puts ready in the first three, so only slot 3
                // plays something different, open.
                animations[0] = temp.findAnimation("ready");
                animations[1] = temp.findAnimation("ready");
                animations[2] = temp.findAnimation("ready");
                animations[3] = temp.findAnimation("open");

                width = 3;
                height = 3;

                buildingSpineGraphicPart = new WorldObjectSpine(temp2,
                        animations, game.getGraphicManager().getSkeletonRenderer(),
                        width, height);
                return buildingSpineGraphicPart;
            case 62:
                temp = game.getGraphicManager().getSkeletonData("building/construction");
                temp2 = new Skeleton(temp);
                // setFlipX(true) mirrors the whole skeleton horizontally; case 62 is the only
                // flipped construction skeleton in this class.
                temp2.setFlipX(true);


                // mine-cover_working is used for both slot 0 and slot 1, and the cover's ready and
                // open fill slots 2 and 3.
                animations[0] = temp.findAnimation("mine-cover_working");
                animations[1] = temp.findAnimation("mine-cover_working");
                animations[2] = temp.findAnimation("mine-cover_ready");
                animations[3] = temp.findAnimation("mine-cover_open");

                // 2 by 1 for the mine cover is set here; the base passed alongside it in
                // createConstructionSite is FarmPlot.base, the fallback of getObjectBaseSize for
                // 62.
                width = 2;
                height = 1;

                buildingSpineGraphicPart = new WorldObjectSpine(temp2,
                        animations, game.getGraphicManager().getSkeletonRenderer(),
                        width, height);
                return buildingSpineGraphicPart;

            case 65:
                // This uses the same skeleton data as case 62, but with the 3x3 animation set and
                // without the setFlipX(true) call.
                temp = game.getGraphicManager().getSkeletonData("building/construction");
                temp2 = new Skeleton(temp);

                animations[0] = temp.findAnimation("3x3_working");
                animations[1] = temp.findAnimation("3x3_working_push");
                animations[2] = temp.findAnimation("3x3_ready");
                animations[3] = temp.findAnimation("3x3_open");

                width = 3;
                height = 3;

                buildingSpineGraphicPart = new WorldObjectSpine(temp2,
                        animations, game.getGraphicManager().getSkeletonRenderer(),
                        width, height);
                return buildingSpineGraphicPart;
        }
        return null;
    }

    private WorldObjectGraphicPart createVehicleGraphicPart(int vehicleType){
        GraphicManager graphicManager = game.getGraphicManager();
        Animation[] animations;

        MCharacterSpine characterSpine;
        SkeletonData temp;
        Skeleton temp2;

        switch (vehicleType){
            case 1100: // Truck
                temp = graphicManager.getSkeletonData("character/truck");
                temp2 = new Skeleton(temp);

                animations = new Animation[6];

                // The order fixes the animation indices 0 to 5; index k of the array holds the
                // animation named tempString[k], so index 2 is up and index 4 is up_left_stop.
                String[] tempString = {"down_left_box", "left_box", "up", "up_left", "up_left_stop", "down_left_ready_box"};

                for(int i = 0; i < 6; i += 1){
                    animations[i] = temp.findAnimation(tempString[i]);
                }

                characterSpine = new MCharacterSpine(temp2,
                        animations, game.getGraphicManager().getSkeletonRenderer(), Truck.base[0], Truck.base[1]);
                return characterSpine;

            case 1101: // Wheel truck
                temp = graphicManager.getSkeletonData("character/wheelTruck");
                temp2 = new Skeleton(temp);

                animations = new Animation[2];

                String[] tempString2 = {"start", "stop"};

                for(int i = 0; i < 2; i += 1){
                    animations[i] = temp.findAnimation(tempString2[i]);
                }

                // The wheel truck takes its footprint from Truck.base; no WheelTruck base is read
                // here.
                characterSpine = new MCharacterSpine(temp2,
                        animations, game.getGraphicManager().getSkeletonRenderer(), Truck.base[0], Truck.base[1]);
                return characterSpine;

            case 1102: // Ship
                temp = graphicManager.getSkeletonData("character/ship");
                temp2 = new Skeleton(temp);

                animations = new Animation[2];

                String[] tempString3 = {"start", "idle"};

                for(int i = 0; i < 2; i += 1){
                    animations[i] = temp.findAnimation(tempString3[i]);
                }

                // The ship passes true, true as the two extra flags, the same pair
                // createAnimalGraphicPart gives any animal that is neither livestock nor a parrot.
                characterSpine = new MCharacterSpine(temp2,
                        animations, game.getGraphicManager().getSkeletonRenderer(), Ship.base[0], Ship.base[1], true, true);
                return characterSpine;

        }
        return null;
    }

    /**
     * Footprint lookup for construction sites. It covers the chicken ranch (0), the pier (65), the
     * fish pond pier (71) and the machines 101 to 115, 117 and 120 to 134. It returns the class's
     * static array itself, not a copy.
     */
    private int[] getObjectBaseSize(int objectType){
        switch (objectType){
            case 0:
                return ChickenRanch.base;
            case 65:
                return Pier.base;
            case 71:
                return FishPondPier.base;
            case 117:
                return SewingMachine.base;
            case 101:
                return Bakery.base;
            case 102:
                return FeedMill.base;
            case 103:
                return Dairy.base;
            case 104:
                return SugarMill.base;
            case 105:
                return PopcornPot.base;
            case 106:
                return BBQGrill.base;
            case 107:
                return PieOven.base;
            case 108:
                return Loom.base;
            case 109:
                return CakeOven.base;
            case 110:
                return Smelter.base;
            case 111:
                return JuicePress.base;
            case 112:
                return IceCreamMaker.base;
            case 113:
                return JamMaker.base;
            case 114:
                return JewelerHouse.base;
            case 115:
                return CoffeeHouse.base;
            case 120:
                return HoneyExtractor.base;
            case 121:
                return SoupKitchen.base;
            case 122:
                return CandleMaker.base;
            case 123:
                return CandyMachine.base;
            case 124:
                return SauceMaker.base;
            case 125:
                return SushiBar.base;
            case 126:
                return SaladBar.base;
            case 127:
                return SandwichBar.base;
            case 128:
                return SmoothieMixer.base;
            case 129:
                return PastaMaker.base;
            case 130:
                return HatMaker.base;
            case 131:
                return PastaKitchen.base;
            case 132:
                return HotDogStand.base;
            case 133:
                return TacoKitchen.base;
            case 134:
                return TeaStand.base;
        }
        // Every other number, including 62, 72 and 119, falls back to FarmPlot.base.
        return FarmPlot.base;
    }

    /**
     * Resolves the model id to its unique number through the dynamic data manager and delegates to
     * the two-argument form; a number with no case there gives null unless the pool already holds
     * an object.
     */
    public MCharacter createAnimal(String objectKey){
        return createAnimal(objectKey, game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(objectKey));
    }

    /**
     * Same resolve-then-delegate step for animal houses; the model id is also the pool key in the
     * two-argument method.
     */
    public OccupyObject createAnimalHouse(String objectKey){
        return createAnimalHouse(objectKey, game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(objectKey));
    }

    /**
     * Same resolve-then-delegate step for buildings, using the building numbering.
     */
    public OccupyObject createBuilding(String objectKey){
        return createBuilding(objectKey, game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(objectKey));
    }

	/**
	 * Not pooled: each call builds a new ConstructionSite. A model id that resolves to -1 returns
	 * null without any graphics work.
	 */
	public ConstructionSite createConstructionSite(String modelID) {
		ConstructionSite worldObject = null;
		int uniqueNo = game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(modelID);
		if (uniqueNo != -1) {
			worldObject = new ConstructionSite(game);
			// valueList is the footprint, for example ChickenRanch.base for 0, Pier.base for 65
			// and FarmPlot.base for 62. It is both an input to createConstructionSiteGraphic and
			// the second argument of setWorldObjectGraphicPart.
			int[]  valueList = getObjectBaseSize(uniqueNo);
			// these objects use the simple construction site graphic
			if (uniqueNo == 0 || uniqueNo == 62 || uniqueNo == 65) {
				worldObject.setWorldObjectGraphicPart(createSConstructionSiteGraphic(uniqueNo), valueList);
			}
			else {
				// Example: a machine number such as 101 gives Bakery.base, and its first entry
				// then picks the 2x2, 3x3 or 4x4 animation set.
				worldObject.setWorldObjectGraphicPart(createConstructionSiteGraphic(uniqueNo, valueList), valueList);
			}
		}
		return worldObject;
	}

	/**
	 * Resolves the model id to the decorator number, which createDecorator then range-checks to
	 * choose a class.
	 */
	public Decorator createDecorator(String modelID) {
		int uniqueNo = game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(modelID);
		return createDecorator(modelID, uniqueNo);
	}

	/**
	 * Resolves the model id and delegates; the two-argument form does not use the pool.
	 */
	public FruitTree createFruitTree(String modelID) {
		int uniqueNo = game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(modelID);
		return createFruitTree(modelID, uniqueNo);
	}
	
	/**
	 * Resolves the model id and delegates to the pooled two-argument createMachine.
	 */
	public Machine createMachine(String modelID) {
		int uniqueNo = game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(modelID);
		return createMachine(modelID, uniqueNo);
	}

	/**
	 * Graphics for the nature objects 1200 to 1205: sea effect sprites scaled by 1.58, two spines,
	 * and a fixed-size fog sprite. Any other number returns null.
	 */
	public WorldObjectGraphicPart createNOGraphicPart(int uniqueNo) {
		WorldObjectGraphicPart worldObjectPart = null;
		GraphicManager graphicManager = game.getGraphicManager();
		// The factor applies only to the sea effect sprites (1200 to 1202); the fog uses a fixed
		// 972 by 588.
		float factor = 1.58f;
		Sprite[] imgList;
		int[][] offsetList;
		switch (uniqueNo) {
		// 1200 and 1201 share one graphic, sea_move_effect_b, and the footprint of LongSeaWaterA
		// even for 1201.
		case 1200: case 1201:
			imgList = new Sprite[1];
			imgList[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_C).createSprite("sea_move_effect_b");
			// Both values from getWidth() and getHeight() are multiplied by 1.58 before setSize is called. For example,
			// 100 and 60 become 158 and 94.8.
			imgList[0].setSize(imgList[0].getWidth() * factor, imgList[0].getHeight() * factor);
			// new int[1][2] starts out filled with zeros; the two assignments below write the same
			// zeros and only spell the offset out.
			offsetList = new int[1][2];
			offsetList[0][0] = 0;
			offsetList[0][1] = 0;
			worldObjectPart = new WorldObjectSprite(imgList, offsetList, LongSeaWaterA.base[0], LongSeaWaterA.base[1]);
			break;
		case 1202:
			imgList = new Sprite[1];
			imgList[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_C).createSprite("sea_move_effect");
			imgList[0].setSize(imgList[0].getWidth() * factor, imgList[0].getHeight() * factor);
			offsetList = new int[1][2];
			offsetList[0][0] = 0;
			offsetList[0][1] = 0;
			worldObjectPart = new WorldObjectSprite(imgList, offsetList, ShortSeaWater.base[0], ShortSeaWater.base[1]);
			break;
		case 1203:
			Skeleton skeleton;
			skeleton = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.WATER_SPRAY));
			worldObjectPart = new MCharacterSpine(skeleton, graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.WATER_SPRAY), game.getGraphicManager().getSkeletonRenderer(), 1, 1);
			// The water spray is the only part here set to play once; the sea stone at 1204 leaves
			// the loop setting as its constructor made it.
			worldObjectPart.setAnimationLoop(false);
			break;
		case 1204:
			skeleton = new Skeleton(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.SEA_STONE));
			worldObjectPart = new MCharacterSpine(skeleton, graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.SEA_STONE), game.getGraphicManager().getSkeletonRenderer(), 1, 1);
			break;
		case 1205:
			Sprite[] fogImg = new Sprite[1];
			fogImg[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.FOG).createSprite("fog_image");
			fogImg[0].setSize(972, 588);
			offsetList = new int[1][2];
			offsetList[0][0] = 0;
			offsetList[0][1] = 0;
			// The fog is given a 0 by 0 base, unlike the other nature graphics, which use a class
			// base or 1 by 1.
			worldObjectPart = new WorldObjectSprite(fogImg, offsetList, 0, 0);
			break;
		}
		return worldObjectPart;
	}
	
	/**
	 * Not pooled. Maps six numbers to NPC classes and gives each one the graphic from
	 * createNPCGraphic with the same number; 1003 and any other number return null.
	 */
	public NPC createNPC(int uniqueNo) {
		NPC npc = null;
		switch (uniqueNo) {
		case 1000:
			npc = new RequestNPCOne(game);
			break;
		case 1001:
			npc = new RequestNPCTwo(game);
			break;
		case 1002:
			npc = new RequestNPCThree(game);
			break;
		case 1004:
			npc = new Tom(game);
			break;
		case 1005:
			npc = new Postman(game);
			break;
		case 1006:
			npc = new ScareCrow(game);
			break;
		}
		if (npc != null) {
			npc.setWorldObjectGraphicPart(createNPCGraphic(uniqueNo));
		}
		return npc;
	}

	/**
	 * Pooled by model id. A newly built object gets its graphic from createNOGraphicPart and its
	 * model id; a pooled one is returned as it is.
	 */
	public MCharacter createNatureObject(String modelID, int uniqueNo) {
		MCharacter natureObject = (MCharacter)worldObjectPool.obtain(modelID);
		if (natureObject != null) {
			return natureObject;
		}
		switch (uniqueNo) {
		case 1200:
			natureObject = new LongSeaWaterA(game);
			break;
		case 1201:
			natureObject = new LongSeaWaterB(game);
			break;
		case 1202:
			natureObject = new ShortSeaWater(game);
			break;
		case 1203:
			natureObject = new WaterSpray(game);
			break;
		case 1204:
			natureObject = new NatureObject(game);
			break;
		case 1205:
			natureObject = new FlowingThing(game);
			break;
		}
		if (natureObject != null) {
			natureObject.setWorldObjectGraphicPart(createNOGraphicPart(uniqueNo));
			natureObject.set_world_object_model_id(modelID);
		}
		return natureObject;
	}
	
	/**
	 * Pooled under the number as text, for example "400", while a newly built obstacle gets a
	 * model id such as obstacle-01-a, so the pool key and the model id are different strings.
	 */
	public Obstacle createObstacle(int uniqueNo) {
		Obstacle obstacle = (Obstacle)worldObjectPool.obtain("" + uniqueNo);
		if (obstacle != null) {
			return obstacle;
		}
		String modelId = null;
		switch (uniqueNo) {
		// Small trees a and b share the model id obstacle-01-a, and large trees share
		// obstacle-02-a; the uniqueNo passed to ObstacleTree and to createObstacleGraphicPart
		// keeps them apart.
		case 400: case 402:
			obstacle = new ObstacleTree(game, uniqueNo);
			modelId = "obstacle-01-a";
			break;
		case 401: case 403:
			obstacle = new ObstacleTree(game, uniqueNo);
			modelId = "obstacle-02-a";
			break;
		case 404:
			obstacle = new ObstacleSmallStone(game, uniqueNo);
			modelId = "obstacle-01-b";
			break;
		case 405:
			obstacle = new ObstacleLargeStone(game, uniqueNo);
			modelId = "obstacle-02-b";
			break;
		case 406:
			obstacle = new ObstaclePond(game, uniqueNo);
			modelId = "obstacle-02-c";
			break;
		}
		if (obstacle != null) {
			obstacle.setWorldObjectGraphicPart(createObstacleGraphicPart(uniqueNo));
			obstacle.set_world_object_model_id(modelId);
		}
		return obstacle;
	}
	
	/**
	 * Not pooled; the vehicle class and its spine both come from the same number, and other
	 * numbers give null.
	 */
	public Vehicle createVehicle(int uniqueNo) {
		Vehicle vehicle = null;
		switch (uniqueNo) {
		case 1100:
			vehicle = new Truck(game);
			break;
		case 1101:
			vehicle = new WheelTruck(game);
			break;
		case 1102:
			vehicle = new Ship(game);
			break;
		}
		if (vehicle != null) {
			vehicle.setWorldObjectGraphicPart(createVehicleGraphicPart(uniqueNo));
		}
		return vehicle;
	}

	/**
	 * Returns the builder's own pool, the same instance every pooled create method calls obtain
	 * on.
	 */
	public WorldObjectPool getWorldObjectPool() {
		return worldObjectPool;
	}

	/**
	 * A pooled animal gets a new random animation time and is returned; a new one gets its class,
	 * graphic, model id and the same kind of random time. Math.random() × 2 yields a value from 0
	 * up to but not including 2, so a draw of 0.37 gives 0.74.
	 */
	public MCharacter createAnimal(String modelID, int uniqueNo) {
		MCharacter animal = (MCharacter)worldObjectPool.obtain(modelID);
		if (animal != null) {
			((WorldObjectSpine) animal.getWorldObjectGraphicPart()).setAnimationTime((float)(Math.random() * 2f));
			return animal;
		}
		switch (uniqueNo) {
		case 500:
			animal = new Chicken(game);
			break;
		case 501:
			animal = new MilkCow(game);
			break;
		case 502:
			animal = new Pig(game);
			break;
		case 503:
			animal = new Sheep(game);
			break;
		case 504:
			animal = new Goat(game);
			break;
		// Dogs 505 to 507 share the Dog class; the number still selects one of three skeletons in
		// createAnimalGraphicPart.
		case 505: case 506: case 507:
			animal = new Dog(game);
			break;
		case 508: case 509: case 510:
			animal = new Cat(game);
			break;
		case 511: case 512: case 513: case 514: case 527:
			animal = new Horse(game);
			break;
		// Parrots get a second part, the shadow from createAddiAnimalGraphic, before the main
		// spine is set after the switch.
		case 515: case 516: case 517:
			animal = new Parrot(game);
			((Parrot) animal).setShadwoGraphicPart(createAddiAnimalGraphic(uniqueNo));
			break;
		case 518: case 519: case 528:
			animal = new Rabbit(game);
			break;
		case 520: 
			animal = new Bee(game);
			break;
		case 521: case 522: case 523:
			animal = new Bear(game);
			break;
		case 524: case 525: case 526:
			animal = new Deer(game);
			break;
		}
		// The graphic is set first because the random start time below is applied through
		// getWorldObjectGraphicPart.
		if (animal != null) {
			animal.setWorldObjectGraphicPart(createAnimalGraphicPart(uniqueNo));
			animal.set_world_object_model_id(modelID);
			((WorldObjectSpine) animal.getWorldObjectGraphicPart()).setAnimationTime((float)(Math.random() * 2f));
		}
		return animal;
	}
	
	/**
	 * Pooled by model id. Numbers 8 and 9 have no class, so they return null unless the pool
	 * already has an object.
	 */
	public OccupyObject createAnimalHouse(String modelID, int uniqueNo) {
		OccupyObject animalHouse = (OccupyObject)worldObjectPool.obtain(modelID);
		if (animalHouse != null) {
			return animalHouse;
		}
		switch (uniqueNo) {
		case 0:
			animalHouse = new ChickenRanch(game);
			break;
		case 1:
			animalHouse = new MilkCowRanch(game);
			break;
		case 2:
			animalHouse = new PigRanch(game);
			break;
		case 3:
			animalHouse = new SheepRanch(game);
			break;
		case 4:
			animalHouse = new GoatRanch(game);
			break;
		case 5:
			animalHouse = new DogHouse(game);
			break;
		case 6:
			animalHouse = new CatHouse(game);
			break;
		case 7:
			animalHouse = new HorseHouse(game);
			break;
		case 10:
			animalHouse = new RabbitHouse(game);
			break;
		case 11:
			animalHouse = new ParrotHouse(game);
			break;
		case 12:
			animalHouse = new BearHouse(game);
			break;
		case 13:
			animalHouse = new DeerHouse(game);
			break;
		}
		if (animalHouse != null) {
			animalHouse.setWorldObjectGraphicPart(createAnimalHouseGraphicPart(uniqueNo));
			animalHouse.set_world_object_model_id(modelID);
		}
		return animalHouse;
	}
	
	/**
	 * Pooled by model id. It uses the building numbering, where 101 is Treasure and 100 is
	 * FarmPlot.
	 */
	public OccupyObject createBuilding(String modelID, int uniqueNo) {
		OccupyObject building = (OccupyObject)worldObjectPool.obtain(modelID);
		if (building != null) {
			return building;
		}
		switch (uniqueNo) {
		case 9:
			building = new AchievementCenter(game);
			break;
		case 100:
			building = new FarmPlot(game);
			break;
		case 50:
			building = new Barn(game);
			break;
		case 51:
			building = new Silo(game);
			break;
		case 52:
			building = new TruckOrderBoard(game);
			break;
		case 1506:
			building = new Nectar(game);
			break;
		case 69:
			building = new AdTicket(game);
			break;
		case 68:
			building = new GiftBox(game);
			break;
		case 59:
			building = new NewsStand(game);
			break;
		case 67:
			building = new GiftStand(game);
			break;
		case 70:
			building = new BrokenFishPondPier(game);
			break;
		case 101:
			building = new Treasure(game);
			break;
		case 66:
			building = new BrokenPier(game);
			break;
		case 73:
			building = new BrokenDiamondMine(game);
			break;
		case 63:
			building = new BrokenMine(game);
			break;
		case 58:
			building = new RoadSideShop(game);
			break;
		case 64:
			building = new TomBox(game);
			break;
		}
		if (building != null) {
			building.setWorldObjectGraphicPart(createBuildingGraphicPart(uniqueNo));
			building.set_world_object_model_id(modelID);
		}
		return building;
	}

/**
 * Maps a numeric decorator id to a Decorator subclass and a base footprint constant. Every
 * instance built here is given the shared game object.
 */
    // Creates a decorator for the given model id and decorator id, reusing a pooled
    // instance when one is available.
    public Decorator createDecorator(String modelId, int decoratorId) {
        Decorator decorator = (Decorator) worldObjectPool.obtain(modelId);
        if (decorator != null) {
            return decorator;
        }

        // Range tests narrow the id before each switch: up to 2012, then 2013 to 2014, 2015 to
        // 2045, 2046 to 2067, 2068 to 2099, 2100 to 2179, and 2180 upward. Example: 2046 fails the
        // first three tests and is matched in the fourth block as a GeneralDecorator on base_1X1.
        if (decoratorId <= 2012) {
            switch (decoratorId) {
                case 2000:
                case 2001:
                case 2002:
                case 2003:
                case 2004:
                case 2007:
                case 2008:
                case 2010:
                case 2011:
                case 2012:
                    // These are the single-sprite items; the base passed here is the same pair
                    // createDecoratorGraphicPart uses for these ids, base_1X1.
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                // 2005 is a ground boundary and 2006 and 2009 are raised boundaries, though all
                // three graphics come from commonSetBoundaryGraphic.
                case 2005:
                    decorator = new GroundBoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2006:
                case 2009:
                    decorator = new BoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                default:
                    break;
            }
        }
        else if (decoratorId <= 2014) {
            if (decoratorId == 2013 || decoratorId == 2014) {
                decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
            }
        }
        else if (decoratorId <= 2045) {
            switch (decoratorId){
                case 2017:
                case 2018:
                case 2041:
                case 2045:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                // The pool's SpineDecorator takes base_3X2, the same footprint its spine part
                // receives.
                case 2029:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_3X2);
                    break;
                case 2044:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2035:
                case 2036:
                case 2037:
                case 2038:
                case 2039:
                case 2028:
                case 2032:
                case 2034:
                    decorator = new BoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2022:
                    decorator = new BoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2033:
                case 2040:
                    decorator = new GroundBoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2043:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X3);
                    break;
                case 2031:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X1);
                    break;
                case 2030:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X3);
                    break;
                case 2023:
                case 2027:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X1);
                    break;
                case 2026:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2020:
                case 2021:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2024:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_3X3);
                    break;
                case 2025:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_3X3);
                    break;
                default:
                    break;
            }
        }
        else if (decoratorId <= 2067) {
            switch (decoratorId) {
                case 2046:
                case 2047:
                case 2051:
                case 2054:
                case 2062:
                case 2064:
                case 2067:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2048:
                case 2050:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2049:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X1);
                    break;

                case 2061:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2053:
                    decorator = new GroundGeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2055:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2056:
                case 2063:
                    decorator = new GroundBoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2057:
                case 2058:
                case 2059:
                case 2060:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2065:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2066:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X2);
                    break;
                default:
                    break;
            }
        }
        else if (decoratorId <= 2099) {
            switch (decoratorId) {
                // 2068 and 2070 to 2072 draw obstacle tree graphics from
                // createObstacleGraphicPart, wrapped in a TreeDecorator on 1x1.
                case 2068:
                case 2069:
                case 2070:
                case 2071:
                case 2072:
                    decorator = new TreeDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2073:
                case 2074:
                    decorator = new GroundGeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2088:
                case 2089:
                case 2090:
                case 2091:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2095:
                case 2099:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2093:
                case 2096:
                case 2098:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2084:
                    decorator = new BoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2094:
                    decorator = new BoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                // The last TileDecorator argument is true for the land trail 2085 and for the path
                // tiles 2125 to 2127, and false for the water trail 2086.
                case 2085:
                    decorator = new TileDecorator(game, decoratorId, Decorator.base_1X1, true);
                    break;
                case 2086:
                    decorator = new TileDecorator(game, decoratorId, Decorator.base_1X1, false);
                    break;
                case 2080:
                case 2097:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2092:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X1);
                    break;
                case 2082:
                case 2081:
                case 2083:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                default:
                    break;
            }
        }
        else if (decoratorId < 2180) {
            switch (decoratorId) {
                // In this range BatHouse, ChristmasLightFence, VWagonDecorator, DuckPoolDecorator
                // and SummerFlowerDecorator are each used for one id only.
                case 2157:
                    decorator = new BatHouse(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2125:
                case 2126:
                case 2127:
                    decorator = new TileDecorator(game, decoratorId, Decorator.base_1X1, true);
                    break;
                case 2102:
                case 2100:
                case 2101:
                case 2103:
                case 2106:
                case 2137:
                case 2139:
                case 2140:
                case 2154:
                case 2155:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2129:
                case 2130:
                case 2132:
                case 2133:
                case 2134:
                case 2135:
                case 2151:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2153:
                    decorator = new BoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2104:
                case 2118:
                    decorator = new BoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2128:
                case 2156:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X1);
                    break;
                case 2105:
                    decorator = new TreeDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2149:
                case 2131:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2107:
                case 2119:
                case 2168:
                case 2169:
                case 2171:
                case 2172:
                case 2176:
                case 2178:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2138:
                case 2136:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X2);
                    break;
                case 2150:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X2);
                    break;
                case 2108:
                    decorator = new ChristmasLightFence(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2109:
                case 2110:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2112:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2114:
                case 2159:
                case 2160:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2161:
                    decorator = new VWagonDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2162:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2163:
                    decorator = new DuckPoolDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2113:
                case 2124:
                case 2141:
                case 2142:
                case 2143:
                case 2144:
                case 2145:
                case 2146:
                case 2158:
                case 2165:
                case 2166:
                case 2167:
                case 2170:
                case 2173:
                case 2174:
                case 2177:
                case 2179:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2123:
                case 2175:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X1);
                    break;
                case 2116:
                case 2115:
                case 2117:
                case 2120:
                case 2121:
                case 2122:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2111:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_3X3);
                    break;
                case 2164:
                    decorator = new SummerFlowerDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                default:
                    break;
            }
        }
        else {
            // From 2180 up, every matched id is a SpineDecorator except 2182 to 2184 (anchor,
            // cannon, ship wheel), which are GeneralDecorator on 2x2.
            switch (decoratorId) {
                case 2180:
                case 2181:
                case 2187:
                case 2199:
                case 2208:
                case 2221:
                case 2223:
                case 2224:
                case 2226:
                case 2237:
                case 2241:
                case 2242:
                case 2243:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2182:
                case 2183:
                case 2184:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2185:
                case 2186:
                case 2200:
                case 2201:
                case 2203:
                case 2204:
                case 2205:
                case 2206:
                case 2207:
                case 2209:
                case 2211:
                case 2212:
                case 2213:
                case 2214:
                case 2215:
                case 2216:
                case 2217:
                case 2218:
                case 2219:
                case 2222:
                case 2225:
                case 2227:
                case 2228:
                case 2229:
                case 2230:
                case 2231:
                case 2233:
                case 2234:
                case 2236:
                case 2239:
                case 2240:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2188:
                case 2235:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X2);
                    break;
                case 2202:
                case 2210:
                case 2232:
                case 2238:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X1);
                    break;
                case 2220:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_3X3);
                    break;
                default:
                    break;
            }
        }

        // Only a matched id gets a graphic part and a model id; an unmatched id returns null with
        // nothing built.
        if (decorator != null) {
            decorator.setWorldObjectGraphicPart(createDecoratorGraphicPart(decoratorId));
            decorator.set_world_object_model_id(modelId);
        }
        return decorator;
    }

	/**
	 * Builds a fruit tree for 1500 to 1511 except 1506, without a pool lookup and without setting
	 * a graphic part here; only the model id is set.
	 */
	public FruitTree createFruitTree(String modelId, int typeId) {
		FruitTree fruitTree = null;

		switch (typeId) {
		case 1500: {fruitTree = new AppleTree(game); break;}
		case 1501: {fruitTree = new BlackberryTree(game); break;}
		case 1502: {fruitTree = new CherryTree(game); break;}
		case 1503: {fruitTree = new RaspberryTree(game); break;}
		case 1504: {fruitTree = new CacaoTree(game); break;}
		case 1505: {fruitTree = new CoffeeTree(game); break;}
		case 1507: {fruitTree = new OliveTree(game); break;}
		case 1508: {fruitTree = new LemonTree(game); break;}
		case 1509: {fruitTree = new OrangeTree(game); break;}
		case 1510: {fruitTree = new PeachTree(game); break;}
		case 1511: {fruitTree = new BananaTree(game); break;}
		}

		if(fruitTree != null)
		{
			fruitTree.set_world_object_model_id(modelId);
		}

		return fruitTree;
	}

	/**
	 * Pooled by model id. A new machine gets createMachineGraphic with the same typeId and then
	 * its model id. Numbers 116 and 118 have no class and return null unless pooled.
	 */
	public Machine createMachine(String modelId, int typeId) {
		Machine machine = null;

		machine = (Machine)worldObjectPool.obtain(modelId);
		if(machine != null)
		{
			return machine;
		}

		switch (typeId) {
		case 62: {machine = new Mine(game); break;}
		case 65: {machine = new Pier(game); break;}
		case 71: {machine = new FishPondPier(game); break;}
		case 72: {machine = new DiamondMine(game); break;}
		case 101: {machine = new Bakery(game); break;}
		case 102: {machine = new FeedMill(game); break;}
		case 103: {machine = new Dairy(game); break;}
		case 104: {machine = new SugarMill(game); break;}
		case 105: {machine = new PopcornPot(game); break;}
		case 106: {machine = new BBQGrill(game); break;}
		case 107: {machine = new PieOven(game); break;}
		case 108: {machine = new Loom(game); break;}
		case 109: {machine = new CakeOven(game); break;}
		case 110: {machine = new Smelter(game); break;}
		case 111: {machine = new JuicePress(game); break;}
		case 112: {machine = new IceCreamMaker(game); break;}
		case 113: {machine = new JamMaker(game); break;}
		case 114: {machine = new JewelerHouse(game); break;}
		case 115: {machine = new CoffeeHouse(game); break;}
		case 117: {machine = new SewingMachine(game); break;}
		case 119: {machine = new BeehiveTree(game); break;}
		case 120: {machine = new HoneyExtractor(game); break;}
		case 121: {machine = new SoupKitchen(game); break;}
		case 122: {machine = new CandleMaker(game); break;}
		case 123: {machine = new CandyMachine(game); break;}
		case 124: {machine = new SauceMaker(game); break;}
		case 125: {machine = new SushiBar(game); break;}
		case 126: {machine = new SaladBar(game); break;}
		case 127: {machine = new SandwichBar(game); break;}
		case 128: {machine = new SmoothieMixer(game); break;}
		case 129: {machine = new PastaMaker(game); break;}
		case 130: {machine = new HatMaker(game); break;}
		case 131: {machine = new PastaKitchen(game); break;}
		case 132: {machine = new HotDogStand(game); break;}
		case 133: {machine = new TacoKitchen(game); break;}
		case 134: {machine = new TeaStand(game); break;}
	
		}

		if(machine != null)
		{
			machine.setWorldObjectGraphicPart(createMachineGraphic(typeId));
			machine.set_world_object_model_id(modelId);
		}
	

		return machine;
	}

}
