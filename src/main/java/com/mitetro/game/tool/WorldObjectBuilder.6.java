package com.mitetro.game.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.MCharacterSpine;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.WorldObjectSprite;
import com.mitetro.game.world.worldObject.animalHouse.ChickenRanch;
import com.mitetro.game.world.worldObject.building.FishPondPier;
import com.mitetro.game.world.worldObject.building.Pier;
import com.mitetro.game.world.worldObject.character.vehicle.Ship;
import com.mitetro.game.world.worldObject.character.vehicle.Truck;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;
import com.mitetro.game.world.worldObject.machine.BBQGrill;
import com.mitetro.game.world.worldObject.machine.Bakery;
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
import com.mitetro.game.world.worldObject.obstacle.ObstacleLargeStone;
import com.mitetro.game.world.worldObject.obstacle.ObstaclePond;
import com.mitetro.game.world.worldObject.obstacle.ObstacleTreeGraphicPart;

public class WorldObjectBuilder {
    /**
     * Row i gives the width and height of tree-b component i, in the order shadow, stump, bottom,
     * top. The loops in cases 402 and 403 read exactly rows 0 to 3.
     */
    private float[][] smallTreeTSize = {{230, 145}, {41.25f, 50}, {177.5f, 156.25f}, {100, 126.25f}};
    private float[][] largeTreeTSize = {{330, 220}, {76.25f, 95}, {318.75f, 275}, {163.75f, 182.5f}};

    /**
     * Row i sizes tree-a component i, in the order shadow, stump, top, leaves1, leaves2. The loops
     * in cases 400 and 401 read five rows, so fewer rows would throw
     * ArrayIndexOutOfBoundsException.
     */
    private float[][] smallTreeRSize = {{126.25f, 81.25f}, {43.75f, 37.5f}, {126.25f, 145}, {202.5f, 176.25f}, {208.75f, 190}};
    private float[][] largetTreeRSize = {{172.5f, 112.5f}, {83.75f, 76.25f}, {187.5f, 162.5f}, {361.25f, 235}, {387.5f, 321.25f}};

    private MedievalFarmGame game;

    /**
     * Builds the sprite layers for an obstacle type code. Codes 400 to 403 are trees with a
     * one-by-one base, and 404 to 406 are single-sprite stones and the pond. Any other code
     * returns null, so callers must handle that.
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

                // The bound of 5 must match both the treeComponent length and the smallTreeRSize
                // row count. libGDX createSprite returns null for a missing region name, which
                // would fail here with a NullPointerException.
                for(int i = 0; i < 5; i += 1){
                    treeComponent[i].setSize(smallTreeRSize[i][0], smallTreeRSize[i][1]);
                }

                // topImage holds the same Sprite objects as treeComponent[2..4], not copies, so
                // the sizes set above apply to both and a later change to one shows in the other.
                topImage = new Sprite[3];
                topImage[0] = treeComponent[2];
                topImage[1] = treeComponent[3];
                topImage[2] = treeComponent[4];

                // relatedPos[k] is the offset of treeComponent[k].
                relatedPos = new int[][]{{27, -5}, {73, 32}, {41, 58}, {-8, 102}, {-6, 97}};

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

                // Example: the top layer gets the size 163.75 by 182.5 from largeTreeTSize[3] and
                // the offset (0, 267).
                relatedPos = new int[][]{{-71, -53}, {55, 22}, {-71, 58}, {0, 267}};

                return new ObstacleTreeGraphicPart(treeComponent, relatedPos, topImage, 1, 1);

            case 404: // Small stone (b)
                relatedSprite = new Sprite[1];
                relatedSprite[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_A).createSprite("stone-b");
                relatedSprite[0].setSize(145, 81.25f);

                // This stone uses a one-by-one base, while 405 and 406 read their base from their
                // obstacle class.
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
        return null;
    }

    /**
     * Builds the spine graphic for a construction site by uniqueNo. Only 0, 62 and 65 are handled,
     * and others return null. Every case fills the four animation slots in the same order: two
     * working slots, then ready, then open.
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
                // A fresh Skeleton per call gives each site its own pose state, while the
                // SkeletonData is shared.
                temp2 = new Skeleton(temp);

                // The first three slots all take "ready", and only slot 3 differs.
                animations[0] = temp.findAnimation("ready");
                animations[1] = temp.findAnimation("ready");
                animations[2] = temp.findAnimation("ready");
                // Spine's findAnimation returns null for an unknown name, and that null is stored
                // and passed on as is.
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
                temp2.a(true);


                animations[0] = temp.findAnimation("mine-cover_working");
                animations[1] = temp.findAnimation("mine-cover_working");
                animations[2] = temp.findAnimation("mine-cover_ready");
                animations[3] = temp.findAnimation("mine-cover_open");

                width = 2;
                height = 1;

                buildingSpineGraphicPart = new WorldObjectSpine(temp2,
                        animations, game.getGraphicManager().getSkeletonRenderer(),
                        width, height);
                return buildingSpineGraphicPart;

            case 65:
                // This uses the same skeleton data as case 62, but with the 3x3 animation set and
                // without the a(true) call.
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

    /**
     * Builds a spine character for vehicle codes 1100 to 1102 and returns null for any other code.
     * The animation slot order follows each name array below, so code that indexes the animations
     * depends on that order.
     */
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

                String[] tempString = {"down_left_box", "left_box", "up", "up_left", "up_left_stop", "down_left_ready_box"};

                for(int i = 0; i < 6; i += 1){
                    animations[i] = temp.findAnimation(tempString[i]);
                }

                characterSpine = new MCharacterSpine(temp2,
                        animations, game.getGraphicManager().getSkeletonRenderer(), Truck.base[0], Truck.base[1]);
                return characterSpine;

            // The wheel truck reuses Truck.base for its footprint.
            case 1101: // Wheel truck
                temp = graphicManager.getSkeletonData("character/wheelTruck");
                temp2 = new Skeleton(temp);

                animations = new Animation[2];

                String[] tempString2 = {"start", "stop"};

                for(int i = 0; i < 2; i += 1){
                    animations[i] = temp.findAnimation(tempString2[i]);
                }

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

                // Only the ship passes the two extra boolean flags to MCharacterSpine.
                characterSpine = new MCharacterSpine(temp2,
                        animations, game.getGraphicManager().getSkeletonRenderer(), Ship.base[0], Ship.base[1], true, true);
                return characterSpine;

        }
        return null;
    }

    /**
     * Maps an object type code to its footprint. It returns the class's static array itself, not a
     * copy, so writing into the result changes that class's base for every caller. Any unlisted
     * code falls back to FarmPlot.base.
     */
    private int[] getObjectBaseSize(int objectType){
        switch (objectType){
            case 0:
                return ChickenRanch.base;
            case 65:
                return Pier.base;
            case 71:
                return FishPondPier.base;
            // 117 sits out of numeric order. Reordering the cases does not change behaviour, since
            // each one returns at once.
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
        return FarmPlot.base;
    }

    /**
     * Looks up the unique number stored for objectKey in the dynamic data and passes both to the
     * two-argument overload.
     */
    public MCharacter createAnimal(String objectKey){
        return createAnimal(objectKey, game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(objectKey));
    }

    /**
     * Same lookup as createAnimal, for animal houses.
     */
    public OccupyObject createAnimalHouse(String objectKey){
        return createAnimalHouse(objectKey, game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(objectKey));
    }

    /**
     * Same lookup as createAnimal, for buildings.
     */
    public OccupyObject createBuilding(String objectKey){
        return createBuilding(objectKey, game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(objectKey));
    }
}
