/*
 * Builds the drawable for one fruit tree or bush from a type code and a growth stage.
 * createFruitGraphicPart takes the atlas for the type and picks layer sprites for the stage:
 * stages 3 and 5 get the full-grown set, stage 0 and stage 1 get their own sets, and any other
 * value gets a third growing set. It copies the matching row of offset pairs from the static
 * tables, scales the sprites, and wraps everything in a FruitTreeGraphicPart with a swing pair, a
 * base shift from the tree class and a sign at the full-grown stages. For growing stages,
 * setTreeComGraphicPart then adds fruit and flower sprites with their own offset rows through
 * FruitTreeDelegate.setComponents. The banana code builds a FruitTreeGraphicSpinePart from Spine
 * skeleton data instead and adds no fruit or flower sprites.
 */
package com.mitetro.game.world.worldObject.plant;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;
import com.mitetro.game.world.WorldObjectGraphicPart;

public class FruitTreeGraphicSetupHelper {


    /**
     * Layer offsets for the apple tree, one row per stage branch: row 0 for stage 0, row 1 for
     * stage 1, row 2 for any other growing stage, and row 3 for stages 3 and 5. Pair i goes with
     * layer slot i of the same stage (shadow, second shadow or stump, trunk, leaves), so a row
     * needs exactly four pairs to fill the 4x2 array that copyList writes into. Negative values
     * such as {-11, 130} are legal offsets. These tables are only read; copyList copies a row out
     * of them.
     */
    private static final int[][][] appleTreeStrcXY = {
            { {35, 12}, {40, 12}, {38, 43}, {21, 84} },
            { {40, 12}, {40, 12}, {16, 39}, {-11, 130} },
            { {40, 12}, {40, 12}, {16, 39}, {-34, 128} },
            { {40, 12}, {79, 39}, {31, 56}, {19, 162} }
    };
    /**
     * Fruit offsets for the apple tree, one row per growing stage (0, 1, other). Each row holds
     * four pairs because the target array is always 4x2. Only the first 2, 3 or 4 pairs match
     * fruit sprites, since stage 0 creates two fruits, stage 1 three and the other stage four. The
     * remaining {0, 0} pairs fill slots that have no fruit.
     */
    private static final int[][][] appleFruitXYDiff = {
            { {41, 112}, {107, 108}, {0, 0}, {0, 0} },
            { {37, 201}, {32, 150}, {122, 160}, {0, 0} },
            { {12, 164}, {37, 257}, {64, 168}, {117, 166} }
    };
    /**
     * Flower offsets, one pair per growing-stage row, because each growing stage creates exactly
     * one flower sprite and the flower target array is 1x2.
     */
    private static final int[][][] appleFlowerXYDiff = {
            { {29, 92} },
            { {-5, 133} },
            { {-26, 136} }
    };


    /**
     * Cherry layer offsets laid out like the apple table. A {0, 0} pair sits in every slot that
     * holds the transparent-img region. In row 0, for example, slots 1 and 3 are zero because
     * stage 0 puts that region in both slots, while row 3 has a real stump pair in slot 1 and zero
     * in slot 3.
     */
    private static final int[][][] cherryTreeStrcXY = {
            { {30, 10}, {0, 0}, {15, 40}, {0, 0} },
            { {10, -10}, {0, 0}, {32, 28}, {-4, 124} },
            { {10, -10}, {10, 0}, {4, 25}, {-33, 125} },
            { {2, -12}, {47, 26}, {-19, 56}, {0, 0} }
    };
    /**
     * Cherry fruit offsets. The rows hold 2, 3 and 4 live pairs, matching the fruit sprites
     * created for stages 0, 1 and the other growing stage.
     */
    private static final int[][][] cherryFruitXYDiff = {
            { {50, 140}, {115, 125}, {0, 0}, {0, 0} },
            { {17, 179}, {85, 206}, {149, 160}, {0, 0} },
            { {39, 230}, {183, 187}, {118, 241}, {-5, 205} }
    };
    /**
     * Cherry flower offset, one pair per growing-stage row.
     */
    private static final int[][][] cherryFlowerXYDiff = {
            { {26, 95} },
            { {9, 142} },
            { {-14, 183} }
    };


    /**
     * Raspberry layer offsets with only two pairs per row, for the shadow slot and the bush slot.
     * That matches the two-slot layer array and the 2x2 target array. Rows follow the usual order:
     * stage 0, stage 1, other growing stage, and stages 3 and 5.
     */
    private static final int[][][] raspberryTreeStrXY = {
            { {34, 4}, {56, 26} },
            { {14, -10}, {29, 12} },
            { {-6, -16}, {7, 6} },
            { {-6, -16}, {6, 8} }
    };
    /**
     * Raspberry fruit offsets. Trailing {0, 0} pairs pad each row to the fixed four rows of the
     * fruit target array.
     */
    private static final int[][][] raspberryFruitXYDiff = {
            { {74, 36}, {139, 64}, {0, 0}, {0, 0} },
            { {47, 28}, {118, 47}, {180, 81}, {0, 0} },
            { {19, 24}, {86, 30}, {135, 63}, {192, 95} }
    };
    /**
     * Raspberry flower offset, one pair for each of the three growing-stage branches.
     */
    private static final int[][][] raspberryFlowerXYDiff = {
            { {85, 40} },
            { {63, 36} },
            { {20, 26} }
    };


    /**
     * Blackberry layer offsets: two pairs per row (shadow, bush), indexed by stage branch like the
     * raspberry table.
     */
    private static final int[][][] blackberryTreeStrcXY = {
            { {25, 1}, {31, 9} },
            { {-2, -17}, {16, 11} },
            { {-30, -45}, {8, -5} },
            { {-29, -29}, {0, -2} }
    };
    /**
     * Blackberry fruit offsets. Rows 0, 1 and 2 carry 2, 3 and 4 live pairs, the same counts as
     * the fruit sprites created for those stages.
     */
    private static final int[][][] blackberryFruitXYDiff = {
            { {43, 20}, {163, 80}, {0, 0}, {0, 0} },
            { {59, 26}, {121, 51}, {182, 80}, {0, 0} },
            { {17, 21}, {92, 28}, {139, 60}, {206, 90} }
    };
    /**
     * Blackberry flower offset, one pair per growing-stage row.
     */
    private static final int[][][] blackberryFlowerXYDiff = {
            { {38, 27} },
            { {24, 27} },
            { {5, 8} }
    };


    /**
     * Coffee layer offsets: two pairs per row, for the shadow and the coffee bush sprite.
     */
    private static final int[][][] coffeeTreeStrcXY = {
            { {21, -4}, {14, 16} },
            { {15, -1}, {16, 3} },
            { {15, -1}, {10, 16} },
            { {15, -1}, {22, 15} }
    };
    /**
     * Coffee fruit offsets. The live pairs per row follow the 2, 3 and 4 fruit sets built for each
     * growing stage.
     */
    private static final int[][][] coffeeFruitXYDiff = {
            { {28, 54}, {92, 51}, {0, 0}, {0, 0} },
            { {31, 53}, {93, 47}, {63, 103}, {0, 0} },
            { {24, 49}, {98, 49}, {47, 101}, {75, 38} }
    };
    /**
     * Coffee flower offset per growing stage. The trailing comma inside the initializer adds no
     * fourth row.
     */
    private static final int[][][] coffeeflowerXYDiff = {
            { {29, 44} },
            { {26, 49} },
            { {27, 40} },
    };


    /**
     * Cacao layer offsets in the four-slot layout. Slot 1 is {0, 0} wherever that slot holds
     * transparent-img, and so is slot 3 in rows 0 and 3. The literal 00 is octal zero and equals
     * 0.
     */
    private static final int[][][] cacaoTreeStrcXY = {
            { {36, 11}, {0, 0}, {10, 43}, {0, 0} },
            { {36, 11}, {0, 0}, {00, 43}, {26, 142} },
            { {19, 1}, {0, 0}, {-6, 31}, {0, 121} },
            { {19, 1}, {85, 40}, {3, 68}, {0, 0} }
    };
    /**
     * Cacao fruit offsets, with 2, 3 and 4 live pairs for the three growing-stage branches.
     */
    private static final int[][][] cacaoFruitXYDiff = {
            { {85, 67}, {54, 63}, {0, 0}, {0, 0} },
            { {108, 101}, {42, 73}, {75, 76}, {0, 0} },
            { {18, 85}, {110, 101}, {53, 67}, {59, 147} }
    };
    /**
     * Cacao flower offset, one pair per growing-stage row.
     */
    private static final int[][][] cacaoflowerXYDiff = {
            { {32, 64} },
            { {43, 92} },
            { {16, 91} },
    };


    /**
     * Olive layer offsets. Slot 1 is {0, 0} in the three growing rows, where that slot holds
     * transparent-img, and carries a real pair only in row 3, where the trunk-bottom sprite sits.
     */
    private static final int[][][] oliveTreeStrcXY = {
            { {54, 17}, {0, 0}, {56, 43}, {30, 63} },
            { {32, 1}, {0, 0}, {8, 24}, {-20, 117} },
            { {11, -11}, {0, 0}, {-40, 19}, {-57, 160} },
            { {11, -11}, {53, 23}, {-29, 29}, {-56, 158} },
    };
    /**
     * Olive fruit offsets. Stage 0 uses the first two pairs, stage 1 three and the other growing
     * stage all four.
     */
    private static final int[][][] oliveFruitXYDiff = {
            { {49, 79}, {85, 63}, {0, 0}, {0, 0} },
            { {1, 153}, {64, 168}, {137, 151}, {0, 0} },
            { {-30, 188}, {42, 235}, {49, 183}, {145, 201} }
    };
    /**
     * Olive flower offset, one pair per growing-stage row.
     */
    private static final int[][][] oliveFlowerXYDiff = {
            { {46, 76} },
            { {-1, 126} },
            { {-43, 163} }
    };


    /**
     * Lemon layer offsets. Slot 1 is {0, 0} in the growing rows, where it holds transparent-img,
     * and has a real pair in row 3 for the lower trunk.
     */
    private static final int[][][] lemonTreeStrcXY = {
            { {50, 24}, {0, 0}, {69, 40}, {49, 79} },
            { {37, 16}, {0, 0}, {29, 40}, {14, 132} },
            { {3, 1}, {0, 0}, {19, 40}, {-14, 150} },
            { {4, 0}, {81, 41}, {20, 40}, {-15, 155} },
    };
    /**
     * Lemon fruit offsets. The rows hold 2, 3 and 4 live pairs, and the rest is zero padding up to
     * the fixed 4x2 target.
     */
    private static final int[][][] lemonFruitXYDiff = {
            { {53, 104}, {114, 99}, {0, 0}, {0, 0} },
            { {44, 199}, {21, 115}, {90, 125}, {0, 0} },
            { {-11, 209}, {81, 228}, {26, 169}, {111, 167} }
    };
    /**
     * Lemon flower offset for each growing-stage branch.
     */
    private static final int[][][] lemonFlowerXYDiff = {
            { {55, 89} },
            { {31, 142} },
            { {0, 163} }
    };
    
    
    /**
     * Orange layer offsets in the same four-slot layout. Slot 1 is zero except in the full-grown
     * row.
     */
    private static final int[][][] orangeTreeStrcXY = {
            { {64, 30}, {0, 0}, {47, 43}, {38, 74} },
            { {57, 29}, {0, 0}, {20, 48}, {9, 127} },
            { {47, 24}, {0, 0}, {-29, 42}, {-47, 86} },
            { {47, 24}, {80, 39}, {-24, 59}, {-43, 83} },
    };
    /**
     * Orange fruit offsets with 2, 3 and 4 live pairs per growing-stage row.
     */
    private static final int[][][] orangeFruitXYDiff = {
            { {35, 82}, {94, 70}, {0, 0}, {0, 0} },
            { {18, 160}, {59, 121}, {96, 160}, {0, 0} },
            { {12, 103}, {-25, 157}, {139, 135}, {46, 146} }
    };
    /**
     * Orange flower offset, one pair per growing-stage row.
     */
    private static final int[][][] orangeFlowerXYDiff = {
            { {38, 75} },
            { {16, 128} },
            { {-44, 113} }
    };
    
    
    /**
     * Peach layer offsets, laid out like the orange table, with a real slot-1 pair only in row 3.
     */
    private static final int[][][] peachTreeStrcXY = {
            { {70, 30}, {0, 0}, {61, 42}, {35, 67} },
            { {54, 23}, {0, 0}, {24, 39}, {-5, 111} },
            { {43, 18}, {0, 0}, {-32, 37}, {-34, 121} },
            { {43, 18}, {77, 37}, {-33, 65}, {-33, 119} },
    };
    /**
     * Peach fruit offsets. The row 2 pairs go with four fruit sprites, one of which
     * setTreeComGraphicPart mirrors horizontally.
     */
    private static final int[][][] peachFruitXYDiff = {
            { {81, 111}, {57, 74}, {0, 0}, {0, 0} },
            { {82, 184}, {11, 149}, {83, 111}, {0, 0} },
            { {-7, 221}, {-7, 123}, {93, 245}, {92, 143} }
    };
    /**
     * Peach flower offset, one pair per growing-stage row.
     */
    private static final int[][][] peachFlowerXYDiff = {
            { {48, 90} },
            { {18, 134} },
            { {-10, 144} }
    };

    
    
    
    
    /**
     * Writes the first two ints of each of from's first to.length rows into the matching rows of
     * to. It copies values, so later changes to the target array cannot alter the static tables.
     * from needs at least to.length rows, each with at least two entries, or an
     * ArrayIndexOutOfBoundsException is thrown; extra rows in from are ignored. Every call here
     * pairs a 4-row, 2-row or 1-row target with a table row of the same length.
     */
    public static void copyList(int[][] to, int[][] from) {
        // The row count comes from the target. With a 4x2 target and a row such as {{35, 12}, {40,
        // 12}, {38, 43}, {21, 84}}, to ends up equal to that row, pair by pair.
        for(int i = 0; i < to.length; i++) {
            to[i][0] = from[i][0];
            to[i][1] = from[i][1];
        }
    }

    
    
    // Stages 3 and 5 use the full-grown graphics with a fruit sign; other stages get fruits and flowers.
    public static WorldObjectGraphicPart createFruitGraphicPart(MedievalFarmGame game, int type, int stage) {
        // The switch has no default case, so this stays null for any type code that no case
        // matches, and the caller receives null.
        WorldObjectGraphicPart graphicPart = null;

        // Graphics
        GraphicManager gm = game.getGraphicManager();
        // Set inside each case to the atlas of that plant type; every sprite in that case,
        // including the sign, comes from it.
        TextureAtlas atlas;

        // World Pixel Shift
        int leftPixel = 0;
        int bottomPixel = 0;


        // Each case declares its locals inside braces so the repeated names (swingComponent1,
        // treeSign and others) do not clash across cases.
        switch(type) {

            // Apple Tree
            case 1500: {
                Sprite[] appleTreeLayers;
                // Four rows match the four layer slots used at every stage of this tree, so
                // copyList can fill it from any row of appleTreeStrcXY.
                int[][] appleTreeLayersXY = new int[4][2];
                // Stays null at growing stages, so only stages 3 and 5 hand a sign sprite to
                // FruitTreeGraphicPart.
                Sprite appleTreeSign = null;
                Sprite swingComponent1;
                Sprite swingComponent2;

                atlas = gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_APPLE);

                // The full-grown layers use table row 3, which is shared by stage 3 and stage 5.
                // The growing branch below picks row 0, 1 or 2.
                if(stage == 3 || stage == 5) {
                    // Slot order is shadow, stump, trunk, leaves. The layer array index, the XY
                    // row index and the swing picks below all depend on this order.
                    appleTreeLayers = new Sprite[] {
                            atlas.createSprite("fruit-apple-shadow"),
                            atlas.createSprite("fruit-apple-stage4-stump"),
                            atlas.createSprite("fruit-apple-stage4-trunk"),
                            atlas.createSprite("fruit-apple-stage4-leaves"),
                    };
                    // Row 3 goes with the full-grown slot order: shadow at {40, 12}, stump at {79,
                    // 39}, trunk at {31, 56}, leaves at {19, 162}.
                    copyList(appleTreeLayersXY, appleTreeStrcXY[3]);
                    // The swing pair is trunk and leaves, so the shadow and stump are not part of
                    // it.
                    swingComponent1 = appleTreeLayers[2];
                    swingComponent2 = appleTreeLayers[3];

                    // The sign comes from the same plant atlas and is created only here, so
                    // growing stages get none.
                    appleTreeSign = atlas.createSprite("fruit-sign");

                    // Both branches use AppleTree.base for the world shift, so the tree sits on
                    // the same base point at every stage.
                    leftPixel = AppleTree.base[0];
                    bottomPixel = AppleTree.base[1];
                } else {
                    // Two separate createSprite calls put the shadow region in both slot 0 and
                    // slot 1. If one Sprite object filled both slots, the scaling loop below would
                    // scale it twice: ×1.25 × 1.25 = ×1.5625 instead of ×1.25.
                    Sprite part1 = atlas.createSprite("fruit-apple-shadow");
                    Sprite part2 = atlas.createSprite("fruit-apple-shadow");
                    // Slots 2 and 3 start null and every stage branch below fills them. The
                    // scaling loop needs all four slots to hold a sprite.
                    appleTreeLayers = new Sprite[] {part1, part2, null, null};

                    // Stage 0 uses the stage1-named trunk and leaves regions together with table
                    // row 0.
                    if(stage == 0) {
                        appleTreeLayers[2] = atlas.createSprite("fruit-apple-stage1-trunk");
                        appleTreeLayers[3] = atlas.createSprite("fruit-apple-stage1-leaves");

                        copyList(appleTreeLayersXY, appleTreeStrcXY[0]);
                    } else if(stage == 1) {
                        // Stage 1 uses the plain trunk region, with leaves and offsets (table row
                        // 1) specific to this stage.
                        appleTreeLayers[2] = atlas.createSprite("fruit-apple-trunk");
                        appleTreeLayers[3] = atlas.createSprite("fruit-apple-stage2-leaves");

                        copyList(appleTreeLayersXY, appleTreeStrcXY[1]);
                    } else {
                        // Every growing stage other than 0 and 1 ends up here, 2 and also 4 or any
                        // other value, and uses table row 2.
                        appleTreeLayers[2] = atlas.createSprite("fruit-apple-trunk");
                        appleTreeLayers[3] = atlas.createSprite("fruit-apple-stage3-leaves");

                        copyList(appleTreeLayersXY, appleTreeStrcXY[2]);
                    }
                    // The swing pair is picked after the branch has filled slots 2 and 3. Picking
                    // it earlier would capture null.
                    swingComponent1 = appleTreeLayers[2];
                    swingComponent2 = appleTreeLayers[3];

                    leftPixel = AppleTree.base[0];
                    bottomPixel = AppleTree.base[1];
                }


                // Runs after the stage branch and covers every layer, shadow included. Every slot
                // must hold a sprite by now, because a null slot throws NullPointerException on
                // getWidth(). The XY pairs copied above are not changed by this factor.
                for(int i = 0; i < appleTreeLayers.length; i++) {
                    // For example, a 64×96 trunk region becomes 80×120. The swing array and the
                    // part hold these same objects, so they see the new size.
                    float width = appleTreeLayers[i].getWidth() * 1.25f;
                    float height = appleTreeLayers[i].getHeight() * 1.25f;
                    appleTreeLayers[i].setSize(width, height);
                }
                // The swing array holds references to sprites already in the layer array, not
                // copies.
                Sprite[] appleSwingArray = {swingComponent1, swingComponent2};

                // The layer array, XY rows, swing pair, base shift and sign (null at growing
                // stages) are handed over together. Index i of the layers goes with row i of the
                // XY array.
                graphicPart = new FruitTreeGraphicPart(appleTreeLayers, appleTreeLayersXY,
                        appleSwingArray, leftPixel, bottomPixel, appleTreeSign);
                // setTreeComGraphicPart returns at once for stages 3 and 5, so only growing stages
                // get fruit and flower sprites added.
                setTreeComGraphicPart(game, type, graphicPart, stage);
                break;
            }




            // Black Berry
            case 1501: {
                Sprite[] fruitTreeLayers;
                // The bush draws only two layers (shadow and bush), so the offset array has two
                // rows and matches the two-pair rows of blackberryTreeStrcXY.
                int[][] fruitTreeLayersXY = new int[2][2];
                Sprite treeSign = null;
                Sprite swingComponent1;
                Sprite swingComponent2;

                atlas = gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_BLACKBERRY);

                // The shadow is created once before the stage branch, then each branch scales it
                // by its own factor before the common ×1.15 loop.
                Sprite shadow = atlas.createSprite("shadow");
                if (stage == 3 || stage == 5) {
                    // The full-grown shadow becomes ×2.78, then ×1.15 in the loop, about ×3.197 in
                    // all. A 40 px wide shadow ends near 127.9 px.
                    shadow.setSize(shadow.getWidth() * 2.78f, shadow.getHeight() * 2.78f);
                    fruitTreeLayers = new Sprite[2];
                    fruitTreeLayers[0] = shadow;
                    // Unlike the trees, the swing pair here is the shadow and the bush sprite, and
                    // the part later has swing turned off.
                    swingComponent1 = fruitTreeLayers[0];
                    fruitTreeLayers[1] = atlas.createSprite("fruit-blackbush-4");
                    swingComponent2 = fruitTreeLayers[1];
                    copyList(fruitTreeLayersXY, blackberryTreeStrcXY[3]);

                    // The sign is created only at stages 3 and 5, as with every sprite-based plant
                    // here.
                    treeSign = atlas.createSprite("fruit-sign");

                    leftPixel = BlackberryTree.base[0];
                    bottomPixel = BlackberryTree.base[1];
                } else {
                    // Slot 1 starts null and each stage branch below fills it, so the scaling loop
                    // finds both slots set.
                    fruitTreeLayers = new Sprite[]{shadow, null};


                    if (stage == 0) {
                        // Stage 0: ×1.8 here, then ×1.15 in the loop, so a 40 px shadow becomes 72
                        // px and then 82.8 px.
                        shadow.setSize(shadow.getWidth() * 1.8f, shadow.getHeight() * 1.8f);
                        fruitTreeLayers[1] = atlas.createSprite("fruit-blackbush-1");

                        copyList(fruitTreeLayersXY, blackberryTreeStrcXY[0]);
                    } else if (stage == 1) {
                        // Stage 1: ×2.0 then ×1.15 gives ×2.3 overall.
                        shadow.setSize(shadow.getWidth() * 2.0f, shadow.getHeight() * 2.0f);
                        fruitTreeLayers[1] = atlas.createSprite("fruit-blackbush-2");

                        copyList(fruitTreeLayersXY, blackberryTreeStrcXY[1]);

                    } else {
                        // Every other growing stage shares the full-grown shadow factor of 2.78
                        // but uses the stage-3 bush region and table row 2.
                        shadow.setSize(shadow.getWidth() * 2.78f, shadow.getHeight() * 2.78f);
                        fruitTreeLayers[1] = atlas.createSprite("fruit-blackbush-3");

                        copyList(fruitTreeLayersXY, blackberryTreeStrcXY[2]);
                    }
                    swingComponent1 = fruitTreeLayers[0];
                    swingComponent2 = fruitTreeLayers[1];

                    leftPixel = BlackberryTree.base[0];
                    bottomPixel = BlackberryTree.base[1];
                }

                // This loop covers both slots, so the shadow is scaled twice: by its stage factor
                // and by this ×1.15.
                for (int i = 0; i < fruitTreeLayers.length; i++) {
                    float width = fruitTreeLayers[i].getWidth() * 1.15f;
                    float height = fruitTreeLayers[i].getHeight() * 1.15f;
                    fruitTreeLayers[i].setSize(width, height);
                }
                Sprite[] berrySwingArray = {swingComponent1, swingComponent2};

                FruitTreeGraphicPart treeDelegate1 = new FruitTreeGraphicPart(fruitTreeLayers, fruitTreeLayersXY,
                        berrySwingArray, leftPixel, bottomPixel, treeSign);
                // Swing is switched off on the part even though a swing pair was passed, so the
                // pair is stored but the bush is set not to swing.
                treeDelegate1.setIsSwing(false);

                graphicPart = treeDelegate1;
                // Called on the same object assigned just above, so the cast to FruitTreeDelegate
                // inside works on this FruitTreeGraphicPart.
                setTreeComGraphicPart(game, type, graphicPart, stage);
                break;
            }



            // Cherry
            case 1502: {
                Sprite[] cherryTreeLayers;
                // Four rows go with the four cherry layer slots. Slots holding transparent-img
                // take {0, 0} pairs from cherryTreeStrcXY.
                int[][] cherryTreeLayersXY = new int[4][2];
                Sprite cherryTreeSign = null;
                Sprite swingComponent1;
                Sprite swingComponent2;

                atlas = gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_CHERRY);

                if (stage == 3 || stage == 5) {
                    // At full growth, the leaves slot holds transparent-img, so that slot draws
                    // nothing visible while the four-slot layout and swing pair stay intact.
                    cherryTreeLayers = new Sprite[] {
                            atlas.createSprite("fruit-cherry-shadow"),
                            atlas.createSprite("fruit-cherry-stage4-stump"),
                            atlas.createSprite("fruit-cherry-stage4-trunk"),
                            atlas.createSprite("transparent-img")
                    };
                    copyList(cherryTreeLayersXY, cherryTreeStrcXY[3]);
                    swingComponent1 = cherryTreeLayers[2];
                    swingComponent2 = cherryTreeLayers[3];
                    // The shadow is scaled ×1.4 here and ×1.5 in the loop, ×2.1 in all. A 50 px
                    // shadow ends at 105 px.
                    cherryTreeLayers[0].setSize(cherryTreeLayers[0].getWidth() * 1.4f, cherryTreeLayers[0].getHeight() * 1.4f);

                    cherryTreeSign = atlas.createSprite("fruit-sign");

                    leftPixel = CherryTree.base[0];
                    bottomPixel = CherryTree.base[1];
                } else {
                    Sprite part0 = atlas.createSprite("fruit-cherry-shadow");
                    // Slot 1 gets transparent-img at every growing stage, so the four-slot layout
                    // and offset rows stay the same as at full growth.
                    Sprite part1 = atlas.createSprite("transparent-img");
                    cherryTreeLayers = new Sprite[] {part0, part1, null, null};

                    if (stage == 0) {
                        // Stage 0 also fills the leaves slot with transparent-img, and its shadow
                        // gets no extra factor, so it is scaled only by the loop's ×1.5.
                        cherryTreeLayers[2] = atlas.createSprite("fruit-cherry-stage1-trunk");
                        cherryTreeLayers[3] = atlas.createSprite("transparent-img");

                        copyList(cherryTreeLayersXY, cherryTreeStrcXY[0]);
                    } else if (stage == 1) {
                        cherryTreeLayers[2] = atlas.createSprite("fruit-cherry-stage2-trunk");
                        cherryTreeLayers[3] = atlas.createSprite("fruit-cherry-stage2-leaves");
                        // From stage 1 on, the shadow gets the same ×1.4 used at full growth.
                        cherryTreeLayers[0].setSize(cherryTreeLayers[0].getWidth() * 1.4f, cherryTreeLayers[0].getHeight() * 1.4f);
                        copyList(cherryTreeLayersXY, cherryTreeStrcXY[1]);
                    } else {
                        cherryTreeLayers[2] = atlas.createSprite("fruit-cherry-stage3-trunk");
                        cherryTreeLayers[3] = atlas.createSprite("fruit-cherry-stage3-leaves");
                        cherryTreeLayers[0].setSize(cherryTreeLayers[0].getWidth() * 1.4f, cherryTreeLayers[0].getHeight() * 1.4f);

                        copyList(cherryTreeLayersXY, cherryTreeStrcXY[2]);
                    }
                    // At stage 0 the second swing component is the transparent-img sprite.
                    swingComponent1 = cherryTreeLayers[2];
                    swingComponent2 = cherryTreeLayers[3];

                    leftPixel = CherryTree.base[0];
                    bottomPixel = CherryTree.base[1];
                }


                // All four cherry slots are scaled ×1.5, a larger factor than the ×1.25 used for
                // apple, olive, lemon, cacao and coffee.
                for (int i = 0; i < cherryTreeLayers.length; i++) {
                    float width = cherryTreeLayers[i].getWidth() * 1.5f;
                    float height = cherryTreeLayers[i].getHeight() * 1.5f;
                    cherryTreeLayers[i].setSize(width, height);
                }
                Sprite[] cherrySwingArray = {swingComponent1, swingComponent2};

                graphicPart = new FruitTreeGraphicPart(cherryTreeLayers, cherryTreeLayersXY,
                        cherrySwingArray, leftPixel, bottomPixel, cherryTreeSign);
                setTreeComGraphicPart(game, type, graphicPart, stage);
                break;
            }





            // Coffee Tree
            case 1505: {
                Sprite[] coffeeTreeLayers;
                // Two rows for the shadow and the bush, matching the two-pair rows of
                // coffeeTreeStrcXY.
                int[][] coffeeTreeLayersXY = new int[2][2];
                Sprite coffeeTreeSign = null;
                Sprite swingComponent1;
                Sprite swingComponent2;

                atlas = gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_COFFEE);

                // One shadow is created up front and scaled per stage: ×2.0 at stage 0, and ×2.16
                // at stage 1, the other growing stage and full growth.
                Sprite shadow2 = atlas.createSprite("shadow");
                if (stage == 3 || stage == 5) {
                    // ×2.16 here, then ×1.25 in the loop, gives ×2.7 overall. A 40 px shadow ends
                    // at 108 px.
                    shadow2.setSize(shadow2.getWidth() * 2.16f, shadow2.getHeight() * 2.16f);
                    coffeeTreeLayers = new Sprite[2];
                    coffeeTreeLayers[0] = shadow2;
                    // As with the berry bushes, the swing pair is the shadow and the bush, and
                    // swing is switched off below.
                    swingComponent1 = coffeeTreeLayers[0];
                    coffeeTreeLayers[1] = atlas.createSprite("coffeebush_stage4");
                    swingComponent2 = coffeeTreeLayers[1];

                    copyList(coffeeTreeLayersXY, coffeeTreeStrcXY[3]);

                    // The coffee sign comes from the coffee atlas and is present only at stages 3
                    // and 5.
                    coffeeTreeSign = atlas.createSprite("fruit-sign");

                    leftPixel = CoffeeTree.base[0];
                    bottomPixel = CoffeeTree.base[1];
                } else {
                    // Slot 1 is filled in each stage branch before the scaling loop reads it.
                    coffeeTreeLayers = new Sprite[]{shadow2, null};


                    if (stage == 0) {
                        // Stage 0: ×2.0 then ×1.25 gives ×2.5, so a 40 px shadow ends at 100 px.
                        shadow2.setSize(shadow2.getWidth() * 2.0f, shadow2.getHeight() * 2.0f);
                        coffeeTreeLayers[1] = atlas.createSprite("coffeebush_stage1");

                        copyList(coffeeTreeLayersXY, coffeeTreeStrcXY[0]);
                    } else if (stage == 1) {
                        shadow2.setSize(shadow2.getWidth() * 2.16f, shadow2.getHeight() * 2.16f);
                        coffeeTreeLayers[1] = atlas.createSprite("coffeebush_stage2");

                        copyList(coffeeTreeLayersXY, coffeeTreeStrcXY[1]);

                    } else {
                        shadow2.setSize(shadow2.getWidth() * 2.16f, shadow2.getHeight() * 2.16f);
                        // Any growing stage other than 0 and 1 uses the coffeebush_stage3b region
                        // and table row 2.
                        coffeeTreeLayers[1] = atlas.createSprite("coffeebush_stage3b");

                        copyList(coffeeTreeLayersXY, coffeeTreeStrcXY[2]);
                    }
                    swingComponent1 = coffeeTreeLayers[0];
                    swingComponent2 = coffeeTreeLayers[1];

                    leftPixel = CoffeeTree.base[0];
                    bottomPixel = CoffeeTree.base[1];
                }


                // Both coffee slots are scaled ×1.25 on top of the shadow's stage factor.
                for (int i = 0; i < coffeeTreeLayers.length; i++) {
                    float width = coffeeTreeLayers[i].getWidth() * 1.25f;
                    float height = coffeeTreeLayers[i].getHeight() * 1.25f;
                    coffeeTreeLayers[i].setSize(width, height);
                }
                Sprite[] coffeeSwingArray = {swingComponent1, swingComponent2};

                FruitTreeGraphicPart treeDelegate3 = new FruitTreeGraphicPart(coffeeTreeLayers, coffeeTreeLayersXY,
                        coffeeSwingArray, leftPixel, bottomPixel, coffeeTreeSign);
                // Swing is switched off for the coffee part, as for the two berry bushes.
                treeDelegate3.setIsSwing(false);

                graphicPart = treeDelegate3;
                setTreeComGraphicPart(game, type, graphicPart, stage);

                break;
            }






            // Olive
            case 1507: {
                Sprite[] oliveTreeLayers;
                // Four rows go with the olive layer slots: shadow, transparent-img or trunk
                // bottom, trunk, leaves.
                int[][] oliveTreeLayersXY = new int[4][2];
                Sprite oliveTreeSign = null;
                Sprite swingComponent1;
                Sprite swingComponent2;

                atlas = gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_OLIVE);


                if (stage == 3 || stage == 5) {
                    // The full-grown set reuses the stage3_shadow region and adds a stage4 trunk
                    // bottom in slot 1.
                    oliveTreeLayers = new Sprite[] {
                            atlas.createSprite("stage3_shadow"),
                            atlas.createSprite("stage4_trunk_bottom"),
                            atlas.createSprite("stage4_trunk"),
                            atlas.createSprite("stage4_leaves")
                    };
                    copyList(oliveTreeLayersXY, oliveTreeStrcXY[3]);
                    swingComponent1 = oliveTreeLayers[2];
                    swingComponent2 = oliveTreeLayers[3];
                    // The olive shadow gets ×1.6 in every branch, then ×1.25 in the loop, ×2.0 in
                    // all. A 50 px shadow ends at 100 px.
                    oliveTreeLayers[0].setSize(oliveTreeLayers[0].getWidth() * 1.6f, oliveTreeLayers[0].getHeight() * 1.6f);

                    oliveTreeSign = atlas.createSprite("fruit-sign");

                    leftPixel = OliveTree.base[0];
                    bottomPixel = OliveTree.base[1];
                } else {
                    // All four slots start null and each branch fills every one of them, so the
                    // scaling loop never meets a null.
                    oliveTreeLayers = new Sprite[]{null, null, null, null};


                    if (stage == 0) {
                        // Stage 0 takes stage1-named regions. Slot 1 holds transparent-img, which
                        // goes with the {0, 0} pair in row 0 of oliveTreeStrcXY.
                        oliveTreeLayers[0] = atlas.createSprite("stage1_shadow");
                        oliveTreeLayers[1] = atlas.createSprite("transparent-img");
                        oliveTreeLayers[2] = atlas.createSprite("stage1_trunk");
                        oliveTreeLayers[3] = atlas.createSprite("stage1_leaves");
                        oliveTreeLayers[0].setSize(oliveTreeLayers[0].getWidth() * 1.6f, oliveTreeLayers[0].getHeight() * 1.6f);

                        copyList(oliveTreeLayersXY, oliveTreeStrcXY[0]);
                    } else if (stage == 1) {
                        // Stage 1 takes stage2-named regions and table row 1.
                        oliveTreeLayers[0] = atlas.createSprite("stage2_shadow");
                        oliveTreeLayers[1] = atlas.createSprite("transparent-img");
                        oliveTreeLayers[2] = atlas.createSprite("stage2_trunk");
                        oliveTreeLayers[3] = atlas.createSprite("stage2_leaves");
                        oliveTreeLayers[0].setSize(oliveTreeLayers[0].getWidth() * 1.6f, oliveTreeLayers[0].getHeight() * 1.6f);

                        copyList(oliveTreeLayersXY, oliveTreeStrcXY[1]);
                    } else {
                        // Stage 2 and any other growing value take stage3-named regions and table
                        // row 2.
                        oliveTreeLayers[0] = atlas.createSprite("stage3_shadow");
                        oliveTreeLayers[1] = atlas.createSprite("transparent-img");
                        oliveTreeLayers[2] = atlas.createSprite("stage3_trunk");
                        oliveTreeLayers[3] = atlas.createSprite("stage3_leaves");
                        oliveTreeLayers[0].setSize(oliveTreeLayers[0].getWidth() * 1.6f, oliveTreeLayers[0].getHeight() * 1.6f);

                        copyList(oliveTreeLayersXY, oliveTreeStrcXY[2]);
                    }
                    // The swing pair is trunk and leaves, picked after the branch has filled slots
                    // 2 and 3.
                    swingComponent1 = oliveTreeLayers[2];
                    swingComponent2 = oliveTreeLayers[3];

                    leftPixel = OliveTree.base[0];
                    bottomPixel = OliveTree.base[1];
                }


                // Covers all four olive slots, including the transparent-img slot, at ×1.25.
                for (int i = 0; i < oliveTreeLayers.length; i++) {
                    float width = oliveTreeLayers[i].getWidth() * 1.25f;
                    float height = oliveTreeLayers[i].getHeight() * 1.25f;
                    oliveTreeLayers[i].setSize(width, height);
                }
                Sprite[] oliveSwingArray = {swingComponent1, swingComponent2};

                graphicPart = new FruitTreeGraphicPart(oliveTreeLayers, oliveTreeLayersXY,
                        oliveSwingArray, leftPixel, bottomPixel, oliveTreeSign);
                setTreeComGraphicPart(game, type, graphicPart, stage);
                break;
            }






            // Raspberry Tree
            case 1503: {
                Sprite[] fruitTreeLayers;
                // Two rows for the shadow and the bush, matching raspberryTreeStrXY.
                int[][] fruitTreeLayersXY = new int[2][2];
                Sprite treeSign = null;
                Sprite swingComponent1;
                Sprite swingComponent2;

                atlas = gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_RASPBERRY);

                // The raspberry shadow factors are smaller than the blackberry ones: ×1.39 at full
                // growth and the other growing stage, ×1.23 at stage 1, and no extra factor at
                // stage 0.
                Sprite shadow3 = atlas.createSprite("shadow");
                if (stage == 3 || stage == 5) {
                    // ×1.39 here, then ×1.15 in the loop, about ×1.5985. A 40 px shadow ends near
                    // 63.9 px.
                    shadow3.setSize(shadow3.getWidth() * 1.39f, shadow3.getHeight() * 1.39f);
                    fruitTreeLayers = new Sprite[2];
                    fruitTreeLayers[0] = shadow3;
                    // The swing pair is the shadow and the bush, and swing is disabled below.
                    swingComponent1 = fruitTreeLayers[0];
                    fruitTreeLayers[1] = atlas.createSprite("fruit-raspbush-4");
                    swingComponent2 = fruitTreeLayers[1];
                    copyList(fruitTreeLayersXY, raspberryTreeStrXY[3]);

                    treeSign = atlas.createSprite("fruit-sign");

                    leftPixel = RaspberryTree.base[0];
                    bottomPixel = RaspberryTree.base[1];
                } else {
                    fruitTreeLayers = new Sprite[]{shadow3, null};


                    if (stage == 0) {
                        // Stage 0 leaves the shadow at its region size, so the loop's ×1.15 is its
                        // only scaling.
                        fruitTreeLayers[1] = atlas.createSprite("fruit-raspbush-1");

                        copyList(fruitTreeLayersXY, raspberryTreeStrXY[0]);
                    } else if (stage == 1) {
                        // Stage 1: ×1.23 then ×1.15 is about ×1.4145.
                        shadow3.setSize(shadow3.getWidth() * 1.23f, shadow3.getHeight() * 1.23f);
                        fruitTreeLayers[1] = atlas.createSprite("fruit-raspbush-2");

                        copyList(fruitTreeLayersXY, raspberryTreeStrXY[1]);
                    } else {
                        shadow3.setSize(shadow3.getWidth() * 1.39f, shadow3.getHeight() * 1.39f);
                        fruitTreeLayers[1] = atlas.createSprite("fruit-raspbush-3");

                        copyList(fruitTreeLayersXY, raspberryTreeStrXY[2]);
                    }
                    swingComponent1 = fruitTreeLayers[0];
                    swingComponent2 = fruitTreeLayers[1];

                    leftPixel = RaspberryTree.base[0];
                    bottomPixel = RaspberryTree.base[1];
                }

                // Scales both raspberry slots ×1.15, the same factor as the blackberry bush.
                for (int i = 0; i < fruitTreeLayers.length; i++) {
                    float width = fruitTreeLayers[i].getWidth() * 1.15f;
                    float height = fruitTreeLayers[i].getHeight() * 1.15f;
                    fruitTreeLayers[i].setSize(width, height);
                }
                Sprite[] berrySwingArray = {swingComponent1, swingComponent2};

                FruitTreeGraphicPart treeDelegate2 = new FruitTreeGraphicPart(fruitTreeLayers, fruitTreeLayersXY,
                        berrySwingArray, leftPixel, bottomPixel, treeSign);
                // Swing is disabled for this bush as well.
                treeDelegate2.setIsSwing(false);

                graphicPart = treeDelegate2;
                setTreeComGraphicPart(game, type, graphicPart, stage);
                break;
            }



            // Cacao
            case 1504: {
                Sprite[] cacaoTreeLayers;
                // Four rows for shadow, transparent-img or stump, trunk, leaves. Zero pairs in
                // cacaoTreeStrcXY line up with the transparent slots.
                int[][] cacaoTreeLayersXY = new int[4][2];
                Sprite cacaoTreeSign = null;
                Sprite swingComponent1;
                Sprite swingComponent2;

                atlas = gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_CACAO);

                if (stage == 3 || stage == 5) {
                    // The cacao shadow region is named plain "shadow". At full growth it gets only
                    // the loop's ×1.25, with no per-stage factor.
                    cacaoTreeLayers = new Sprite[] {
                            atlas.createSprite("shadow"),
                            atlas.createSprite("fruit-cacao-stage4-stump"),
                            atlas.createSprite("fruit-cacao-stage4-trunk"),
                            atlas.createSprite("transparent-img")
                    };
                    copyList(cacaoTreeLayersXY, cacaoTreeStrcXY[3]);
                    swingComponent1 = cacaoTreeLayers[2];
                    swingComponent2 = cacaoTreeLayers[3];

                    // The sign is created only in this full-grown branch.
                    cacaoTreeSign = atlas.createSprite("fruit-sign");

                    leftPixel = AppleTree.base[0];
                    bottomPixel = AppleTree.base[1];
                } else {
                    // The shadow and the transparent-img slot are made before the stage branch.
                    // Slots 2 and 3 are filled inside it.
                    Sprite partA = atlas.createSprite("shadow");
                    Sprite partB = atlas.createSprite("transparent-img");
                    cacaoTreeLayers = new Sprite[] {partA, partB, null, null};


                    if (stage == 0) {
                        // Stages 0 and 1 shrink the shadow ×0.78 before the loop's ×1.25, ×0.975
                        // overall. A 100 px shadow ends at 97.5 px.
                        cacaoTreeLayers[0].setSize(cacaoTreeLayers[0].getWidth() * 0.78f, cacaoTreeLayers[0].getHeight() * 0.78f);
                        cacaoTreeLayers[2] = atlas.createSprite("fruit-cacao-stage1-trunk");
                        // At stage 0 the leaves slot holds transparent-img, and row 0 of
                        // cacaoTreeStrcXY gives it {0, 0}.
                        cacaoTreeLayers[3] = atlas.createSprite("transparent-img");

                        copyList(cacaoTreeLayersXY, cacaoTreeStrcXY[0]);
                    } else if (stage == 1) {
                        cacaoTreeLayers[0].setSize(cacaoTreeLayers[0].getWidth() * 0.78f, cacaoTreeLayers[0].getHeight() * 0.78f);
                        cacaoTreeLayers[2] = atlas.createSprite("fruit-cacao-stage2-trunk");
                        cacaoTreeLayers[3] = atlas.createSprite("fruit-cacao-stage2-leaves");

                        copyList(cacaoTreeLayersXY, cacaoTreeStrcXY[1]);
                    } else {
                        // The other growing stage applies no shadow factor, so its shadow ends at
                        // ×1.25 like the full-grown one.
                        cacaoTreeLayers[2] = atlas.createSprite("fruit-cacao-stage3-trunk");
                        cacaoTreeLayers[3] = atlas.createSprite("fruit-cacao-stage3-leaves");

                        copyList(cacaoTreeLayersXY, cacaoTreeStrcXY[2]);
                    }
                    swingComponent1 = cacaoTreeLayers[2];
                    swingComponent2 = cacaoTreeLayers[3];

                    leftPixel = AppleTree.base[0];
                    bottomPixel = AppleTree.base[1];
                }


                // Covers every cacao slot at ×1.25 after the per-stage shadow factor.
                for (int i = 0; i < cacaoTreeLayers.length; i++) {
                    float width = cacaoTreeLayers[i].getWidth() * 1.25f;
                    float height = cacaoTreeLayers[i].getHeight() * 1.25f;
                    cacaoTreeLayers[i].setSize(width, height);
                }
                Sprite[] cacaoSwingArray = {swingComponent1, swingComponent2};

                graphicPart = new FruitTreeGraphicPart(cacaoTreeLayers, cacaoTreeLayersXY,
                        cacaoSwingArray, leftPixel, bottomPixel, cacaoTreeSign);
                setTreeComGraphicPart(game, type, graphicPart, stage);
                break;
            }




            // Lemon
            case 1508: {
                Sprite[] lemonTreeLayers;
                // Four rows go with the lemon layer slots, filled from lemonTreeStrcXY by stage
                // branch.
                int[][] lemonTreeLayersXY = new int[4][2];
                Sprite lemonTreeSign = null;
                Sprite swingComponent1;
                Sprite swingComponent2;

                atlas = gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_LEMON);

                if (stage == 3 || stage == 5) {
                    // The full-grown lemon gets no extra shadow factor, only the loop's ×1.25.
                    lemonTreeLayers = new Sprite[] {
                            atlas.createSprite("s4_shadow"),
                            atlas.createSprite("s4_trunk_lower"),
                            atlas.createSprite("s4_trunk"),
                            atlas.createSprite("s4_leaves")
                    };
                    copyList(lemonTreeLayersXY, lemonTreeStrcXY[3]);
                    swingComponent1 = lemonTreeLayers[2];
                    swingComponent2 = lemonTreeLayers[3];

                    // The lemon sign is made only at stages 3 and 5.
                    lemonTreeSign = atlas.createSprite("fruit-sign");

                    leftPixel = LemonTree.base[0];
                    bottomPixel = LemonTree.base[1];
                } else {
                    // All four slots start null and each growing branch fills all of them, with
                    // slot 1 always transparent-img.
                    lemonTreeLayers = new Sprite[] {null, null, null, null};


                    if (stage == 0) {
                        // Stage 0 takes the s1 regions and table row 0.
                        lemonTreeLayers[0] = atlas.createSprite("s1_shadow");
                        lemonTreeLayers[1] = atlas.createSprite("transparent-img");
                        lemonTreeLayers[2] = atlas.createSprite("s1_trunk");
                        lemonTreeLayers[3] = atlas.createSprite("s1_leaves");

                        copyList(lemonTreeLayersXY, lemonTreeStrcXY[0]);
                    } else if (stage == 1) {
                        // Stage 1 takes the s2 regions and table row 1.
                        lemonTreeLayers[0] = atlas.createSprite("s2_shadow");
                        lemonTreeLayers[1] = atlas.createSprite("transparent-img");
                        lemonTreeLayers[2] = atlas.createSprite("s2_trunk");
                        lemonTreeLayers[3] = atlas.createSprite("s2_leaves");

                        copyList(lemonTreeLayersXY, lemonTreeStrcXY[1]);
                    } else {
                        // Stage 2 and any other growing value take the s3 regions and table row 2.
                        lemonTreeLayers[0] = atlas.createSprite("s3_shadow");
                        lemonTreeLayers[1] = atlas.createSprite("transparent-img");
                        lemonTreeLayers[2] = atlas.createSprite("s3_trunk");
                        lemonTreeLayers[3] = atlas.createSprite("s3_leaves");

                        copyList(lemonTreeLayersXY, lemonTreeStrcXY[2]);
                    }
                    swingComponent1 = lemonTreeLayers[2];
                    swingComponent2 = lemonTreeLayers[3];

                    leftPixel = LemonTree.base[0];
                    bottomPixel = LemonTree.base[1];
                }


                // All four lemon slots scale ×1.25. Lemon applies no per-stage shadow factor, so
                // its shadow is ×1.25 at every stage.
                for (int i = 0; i < lemonTreeLayers.length; i++) {
                    float width = lemonTreeLayers[i].getWidth() * 1.25f;
                    float height = lemonTreeLayers[i].getHeight() * 1.25f;
                    lemonTreeLayers[i].setSize(width, height);
                }
                Sprite[] lemonSwingArray = {swingComponent1, swingComponent2};

                graphicPart = new FruitTreeGraphicPart(lemonTreeLayers, lemonTreeLayersXY,
                        lemonSwingArray, leftPixel, bottomPixel, lemonTreeSign);
                setTreeComGraphicPart(game, type, graphicPart, stage);
                break;
            }




            // Orange
            case 1509: {
                Sprite[] orangeTreeLayers;
                // Four rows for shadow, transparent-img or lower trunk, trunk, leaves.
                int[][] orangeTreeLayersXY = new int[4][2];
                Sprite orangeTreeSign = null;
                Sprite swingComponent1;
                Sprite swingComponent2;

                atlas = gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_ORANGE);

                if (stage == 3 || stage == 5) {
                    // The full-grown orange reuses the s1_shadow region; its size comes only from
                    // the ×1.52 below.
                    orangeTreeLayers = new Sprite[] {
                            atlas.createSprite("s1_shadow"),
                            atlas.createSprite("s4_trunk_lower"),
                            atlas.createSprite("s4_trunk"),
                            atlas.createSprite("s4_leaves")
                    };
                    // The shadow gets ×1.52 and nothing else, because the loop below starts at
                    // index 1. A 50 px shadow ends at 76 px.
                    orangeTreeLayers[0].setSize(orangeTreeLayers[0].getWidth() * 1.52f, orangeTreeLayers[0].getHeight() * 1.52f);

                    copyList(orangeTreeLayersXY, orangeTreeStrcXY[3]);
                    swingComponent1 = orangeTreeLayers[2];
                    swingComponent2 = orangeTreeLayers[3];
                    // The orange sign is created only in the full-grown branch.
                    orangeTreeSign = atlas.createSprite("fruit-sign");

                    leftPixel = OrangeTree.base[0];
                    bottomPixel = OrangeTree.base[1];
                } else {
                    // Each growing branch fills all four slots. Slot 0 is s1_shadow in every one,
                    // scaled by a factor that depends on the stage.
                    orangeTreeLayers = new Sprite[] {null, null, null, null};


                    if (stage == 0) {
                        // Stage 0 applies no shadow factor, so the shadow keeps its region size.
                        orangeTreeLayers[0] = atlas.createSprite("s1_shadow");
                        orangeTreeLayers[1] = atlas.createSprite("transparent-img");
                        orangeTreeLayers[2] = atlas.createSprite("s1_trunk");
                        orangeTreeLayers[3] = atlas.createSprite("s1_leaves");

                        copyList(orangeTreeLayersXY, orangeTreeStrcXY[0]);
                    } else if (stage == 1) {
                        orangeTreeLayers[0] = atlas.createSprite("s1_shadow");
                        // Stage 1: ×1.22 on the shadow, e.g. 50 px becomes 61 px, with no further
                        // scaling.
                        orangeTreeLayers[0].setSize(orangeTreeLayers[0].getWidth() * 1.22f, orangeTreeLayers[0].getHeight() * 1.22f);
                        orangeTreeLayers[1] = atlas.createSprite("transparent-img");
                        orangeTreeLayers[2] = atlas.createSprite("s2_trunk");
                        orangeTreeLayers[3] = atlas.createSprite("s2_leaves");

                        copyList(orangeTreeLayersXY, orangeTreeStrcXY[1]);
                    } else {
                        orangeTreeLayers[0] = atlas.createSprite("s1_shadow");
                        // The other growing stage shares the full-grown ×1.52 shadow factor.
                        orangeTreeLayers[0].setSize(orangeTreeLayers[0].getWidth() * 1.52f, orangeTreeLayers[0].getHeight() * 1.52f);
                        orangeTreeLayers[1] = atlas.createSprite("transparent-img");
                        orangeTreeLayers[2] = atlas.createSprite("s3_trunk");
                        orangeTreeLayers[3] = atlas.createSprite("s3_leaves");

                        copyList(orangeTreeLayersXY, orangeTreeStrcXY[2]);
                    }
                    swingComponent1 = orangeTreeLayers[2];
                    swingComponent2 = orangeTreeLayers[3];

                    leftPixel = OrangeTree.base[0];
                    bottomPixel = OrangeTree.base[1];
                }



                // Starts at 1 so the shadow in slot 0 keeps only its stage factor, while the
                // stump, trunk and leaves get ×1.02: a 100 px trunk becomes 102 px. Starting at 0
                // would scale the shadow by another 2%.
                for (int i = 1; i < orangeTreeLayers.length; i++) {
                    float width = orangeTreeLayers[i].getWidth() * 1.02f;
                    float height = orangeTreeLayers[i].getHeight() * 1.02f;
                    orangeTreeLayers[i].setSize(width, height);
                }
                Sprite[] orangeSwingArray = {swingComponent1, swingComponent2};

                graphicPart = new FruitTreeGraphicPart(orangeTreeLayers, orangeTreeLayersXY,
                        orangeSwingArray, leftPixel, bottomPixel, orangeTreeSign);
                setTreeComGraphicPart(game, type, graphicPart, stage);
                break;
            }





            // Peach
            case 1510: {
                Sprite[] peachTreeLayers;
                // Four rows for the peach layer slots, filled from peachTreeStrcXY.
                int[][] peachTreeLayersXY = new int[4][2];
                Sprite peachTreeSign = null;
                Sprite swingComponent1;
                Sprite swingComponent2;

                atlas = gm.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_PEACH);

                if (stage == 3 || stage == 5) {
                    // The peach also reuses s1_shadow at full growth.
                    peachTreeLayers = new Sprite[] {
                            atlas.createSprite("s1_shadow"),
                            atlas.createSprite("s4_trunk_lower"),
                            atlas.createSprite("s4_trunk"),
                            atlas.createSprite("s4_leaves")
                    };
                    // ×1.73 on the shadow, its only scaling because the loop below skips index 0.
                    // A 50 px shadow ends at 86.5 px.
                    peachTreeLayers[0].setSize(peachTreeLayers[0].getWidth() * 1.73f, peachTreeLayers[0].getHeight() * 1.73f);

                    copyList(peachTreeLayersXY, peachTreeStrcXY[3]);
                    swingComponent1 = peachTreeLayers[2];
                    swingComponent2 = peachTreeLayers[3];
                    // The sign is created only at stages 3 and 5.
                    peachTreeSign = atlas.createSprite("fruit-sign");

                    leftPixel = PeachTree.base[0];
                    bottomPixel = PeachTree.base[1];
                } else {
                    // Every growing branch fills all four slots, with transparent-img in slot 1.
                    peachTreeLayers = new Sprite[] {null, null, null, null};


                    if (stage == 0) {
                        // Stage 0 leaves the shadow at its region size.
                        peachTreeLayers[0] = atlas.createSprite("s1_shadow");
                        peachTreeLayers[1] = atlas.createSprite("transparent-img");
                        peachTreeLayers[2] = atlas.createSprite("s1_trunk");
                        peachTreeLayers[3] = atlas.createSprite("s1_leaves");

                        copyList(peachTreeLayersXY, peachTreeStrcXY[0]);
                    } else if (stage == 1) {
                        peachTreeLayers[0] = atlas.createSprite("s1_shadow");
                        // Stage 1: ×1.35 on the shadow, so 50 px becomes 67.5 px.
                        peachTreeLayers[0].setSize(peachTreeLayers[0].getWidth() * 1.35f, peachTreeLayers[0].getHeight() * 1.35f);
                        peachTreeLayers[1] = atlas.createSprite("transparent-img");
                        peachTreeLayers[2] = atlas.createSprite("s2_trunk");
                        peachTreeLayers[3] = atlas.createSprite("s2_leaves");

                        copyList(peachTreeLayersXY, peachTreeStrcXY[1]);
                    } else {
                        peachTreeLayers[0] = atlas.createSprite("s1_shadow");
                        // The other growing stage uses the same ×1.73 shadow factor as full
                        // growth.
                        peachTreeLayers[0].setSize(peachTreeLayers[0].getWidth() * 1.73f, peachTreeLayers[0].getHeight() * 1.73f);
                        peachTreeLayers[1] = atlas.createSprite("transparent-img");
                        peachTreeLayers[2] = atlas.createSprite("s3_trunk");
                        peachTreeLayers[3] = atlas.createSprite("s3_leaves");

                        copyList(peachTreeLayersXY, peachTreeStrcXY[2]);
                    }
                    swingComponent1 = peachTreeLayers[2];
                    swingComponent2 = peachTreeLayers[3];

                    leftPixel = PeachTree.base[0];
                    bottomPixel = PeachTree.base[1];
                }



                // Skips slot 0, so only the stump or transparent slot, trunk and leaves get
                // ×1.086. A 100 px trunk becomes 108.6 px.
                for (int i = 1; i < peachTreeLayers.length; i++) {
                    float width = peachTreeLayers[i].getWidth() * 1.086f;
                    float height = peachTreeLayers[i].getHeight() * 1.086f;
                    peachTreeLayers[i].setSize(width, height);
                }
                Sprite[] peachSwingArray = {swingComponent1, swingComponent2};

                graphicPart = new FruitTreeGraphicPart(peachTreeLayers, peachTreeLayersXY,
                        peachSwingArray, leftPixel, bottomPixel, peachTreeSign);
                setTreeComGraphicPart(game, type, graphicPart, stage);
                break;
            }






            // Banana
            case 1511: {
                // Unlike the sprite cases, the sign here is created at every stage, not only at 3
                // and 5.
                Sprite skeletonTreeSign = null;

                GraphicManager skeletonGm = game.getGraphicManager();
                GraphicManager.GeneralBuildingSpine atlasEnum = GraphicManager.GeneralBuildingSpine.PLANT_BANANA_SPINE;

                // The atlas and the skeleton data both come from the same GeneralBuildingSpine
                // entry, so the sign region and the skeleton share one source.
                TextureAtlas skeletonAtlas = skeletonGm.getGenBuildingTextureAtlas(atlasEnum);
                skeletonTreeSign = skeletonAtlas.createSprite("fruit-sign");

                SkeletonData skeletonData = skeletonGm.getGenBuildingSkeletonData(atlasEnum);
                // The AnimationStateData wraps the skeleton data and is what the AnimationState
                // below is built on.
                AnimationStateData skeleton = new AnimationStateData(skeletonData);

                // A new Skeleton and AnimationState are built on every call, so each banana tree
                // keeps its own pose and animation state over the shared skeleton data.
                Skeleton animationState1 = new Skeleton(skeletonData);
                AnimationState skeletonBounds = new AnimationState(skeleton);


                // The base shift comes from BananaTree.base, as the sprite cases take theirs from
                // their tree classes.
                leftPixel = BananaTree.base[0];
                bottomPixel = BananaTree.base[1];

                // The stage goes to the spine part itself. setTreeComGraphicPart is not called
                // here, so no fruit or flower sprites are attached.
                graphicPart = new FruitTreeGraphicSpinePart(
                        animationState1, skeletonBounds, game.getGraphicManager().getSkeletonRenderer(),
                        leftPixel, bottomPixel, stage, skeletonTreeSign);
                break;
            }
        }

        // Null when the type matched no case, otherwise the part built for that type and stage.
        return graphicPart;
    }



    /**
     * Attaches fruit and flower sprites for a growing stage to a part built by
     * createFruitGraphicPart. Each case picks the plant's atlas, creates one flower and 2, 3 or 4
     * fruits depending on the stage branch, copies the matching offset rows, scales the sprites
     * and passes the four arrays to setComponents. It must run after the part is constructed,
     * because it casts and mutates that object.
     */
    private static void setTreeComGraphicPart(MedievalFarmGame game, int type, WorldObjectGraphicPart graphicPart, int stage) {

        // Full-grown stages 3 and 5 skip all of this, so those parts never get setComponents
        // called from here.
        if(stage != 3 && stage != 5) {
            Sprite[] fruitComComponents = null;
            // Always 4x2, however many fruits the stage has. Stage 0 fills it with two live pairs
            // and two {0, 0} pairs from the table row.
            int[][] fruitComComponentsXY = new int[4][2];

            Sprite[] flowerComComponents = null;
            // One row, matching the single flower sprite each growing branch creates.
            int[][] flowerComComponentsXY = new int[1][2];

            // Graphics
            TextureAtlas atlas;

            // A type with no case here leaves both sprite arrays null, and the code still reaches
            // setComponents with those nulls.
            switch(type) {

                // Apple Tree
                case 1500:
                    // Every case allocates exactly one flower slot before choosing the region by
                    // stage.
                    flowerComComponents = new Sprite[1];

                    atlas = game.getGraphicManager().getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_APPLE);

                    if(stage == 0) {
                        // Stage 0 uses the stage1-named flower region, two fruit regions and row 0
                        // of both offset tables.
                        flowerComComponents[0] = atlas.createSprite("fruit-apple-stage1-flowers");

                        fruitComComponents = new Sprite[2];
                        fruitComComponents[0] = atlas.createSprite("fruit-apple");
                        fruitComComponents[1] = atlas.createSprite("fruit-apple-e");

                        copyList(fruitComComponentsXY, appleFruitXYDiff[0]);
                        copyList(flowerComComponentsXY, appleFlowerXYDiff[0]);
                    } else if(stage == 1) {
                        flowerComComponents[0] = atlas.createSprite("fruit-apple-stage3-flowers");
                        // The stage 1 flower is shrunk ×0.85 before the shared ×1.25 below,
                        // ×1.0625 overall. An 80 px flower becomes 68 px and then 85 px.
                        float width = flowerComComponents[0].getWidth() * 0.85f;
                        float height = flowerComComponents[0].getHeight() * 0.85f;
                        flowerComComponents[0].setSize(width, height);

                        fruitComComponents = new Sprite[3];
                        fruitComComponents[0] = atlas.createSprite("fruit-apple");
                        fruitComComponents[1] = atlas.createSprite("fruit-apple-b");
                        fruitComComponents[2] = atlas.createSprite("fruit-apple-c");

                        copyList(fruitComComponentsXY, appleFruitXYDiff[1]);
                        copyList(flowerComComponentsXY, appleFlowerXYDiff[1]);
                    } else {
                        // Stage 2 and any other growing value reuse the stage3 flower region
                        // without the 0.85 shrink, and create four fruits.
                        flowerComComponents[0] = atlas.createSprite("fruit-apple-stage3-flowers");

                        fruitComComponents = new Sprite[4];
                        fruitComComponents[0] = atlas.createSprite("fruit-apple");
                        fruitComComponents[1] = atlas.createSprite("fruit-apple-b");
                        fruitComComponents[2] = atlas.createSprite("fruit-apple-c");
                        fruitComComponents[3] = atlas.createSprite("fruit-apple-d");

                        copyList(fruitComComponentsXY, appleFruitXYDiff[2]);
                        copyList(flowerComComponentsXY, appleFlowerXYDiff[2]);
                    }

                    // This shared scaling runs after the stage branch, so it multiplies any size
                    // already set inside the branch.
                    flowerComComponents[0].setSize(flowerComComponents[0].getWidth() * 1.25f,
                            flowerComComponents[0].getHeight() * 1.25f);
                    // Goes over however many fruits the branch created, 2 to 4, each ×1.25.
                    for(int i = 0; i < fruitComComponents.length; i++) {
                        fruitComComponents[i].setSize(fruitComComponents[i].getWidth() * 1.25f,
                                fruitComComponents[i].getHeight() * 1.25f);
                    }

                    break;





                 // Black Berry
                case 1501:
                    // One flower slot for the blackberry bush. The region changes by stage: plain,
                    // -b, -c.
                    flowerComComponents = new Sprite[1];

                    atlas = game.getGraphicManager().getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_BLACKBERRY);


                    if(stage == 0) {
                        // Stage 0 fruits get no rotation, unlike the later growing stages.
                        flowerComComponents[0] = atlas.createSprite("fruit-blackbush-flower");

                        fruitComComponents = new Sprite[2];
                        for(int i = 0; i < fruitComComponents.length; i++) {
                            // Each pass calls createSprite again, so every fruit is its own
                            // Sprite. Sizing or rotating one does not affect the others.
                            fruitComComponents[i] = atlas.createSprite("fruit-blackbush-fruit");
                        }

                        copyList(fruitComComponentsXY, blackberryFruitXYDiff[0]);
                        copyList(flowerComComponentsXY, blackberryFlowerXYDiff[0]);
                    } else if(stage == 1) {
                        // Stage 1 uses the -b flower with three fruits and row 1 of both offset
                        // tables.
                        flowerComComponents[0] = atlas.createSprite("fruit-blackbush-flower-b");

                        fruitComComponents = new Sprite[3];
                        for(int i = 0; i < fruitComComponents.length; i++) {
                            fruitComComponents[i] = atlas.createSprite("fruit-blackbush-fruit");
                        }
                        // Only the first fruit gets setRotation(-30), and only at stages other than 0.
                        // Raspberry follows the same pattern.
                        fruitComComponents[0].setRotation(-30);

                        copyList(fruitComComponentsXY, blackberryFruitXYDiff[1]);
                        copyList(flowerComComponentsXY, blackberryFlowerXYDiff[1]);
                    } else {
                        // Any other growing stage uses the -c flower, four fruits and row 2 of
                        // both tables.
                        flowerComComponents[0] = atlas.createSprite("fruit-blackbush-flower-c");

                        fruitComComponents = new Sprite[4];
                        for(int i = 0; i < fruitComComponents.length; i++) {
                            fruitComComponents[i] = atlas.createSprite("fruit-blackbush-fruit");
                        }
                        fruitComComponents[0].setRotation(-30);

                        copyList(fruitComComponentsXY, blackberryFruitXYDiff[2]);
                        copyList(flowerComComponentsXY, blackberryFlowerXYDiff[2]);
                    }

                    // Flowers here scale ×1.15, like the bush layers, while fruits scale ×1.25: a
                    // 20 px fruit becomes 25 px and a 20 px flower 23 px.
                    flowerComComponents[0].setSize(flowerComComponents[0].getWidth() * 1.15f,
                            flowerComComponents[0].getHeight() * 1.15f);
                    for(int i = 0; i < fruitComComponents.length; i++) {
                        fruitComComponents[i].setSize(fruitComComponents[i].getWidth() * 1.25f,
                                fruitComComponents[i].getHeight() * 1.25f);
                    }

                    break;





                // Cherry
                case 1502:
                    // One flower slot for the cherry tree.
                    flowerComComponents = new Sprite[1];

                    atlas = game.getGraphicManager().getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_CHERRY);

                    if(stage == 0) {
                        flowerComComponents[0] = atlas.createSprite("fruit-cherry-stage1-flowers");

                        fruitComComponents = new Sprite[2];
                        // At stage 0 both fruits use the -d region, as two separate sprites.
                        fruitComComponents[0] = atlas.createSprite("fruit-cherry-d");
                        fruitComComponents[1] = atlas.createSprite("fruit-cherry-d");

                        copyList(fruitComComponentsXY, cherryFruitXYDiff[0]);
                        copyList(flowerComComponentsXY, cherryFlowerXYDiff[0]);
                    } else if(stage == 1) {
                        flowerComComponents[0] = atlas.createSprite("fruit-cherry-stage2-flowers");
                        // The stage 1 flower gets ×0.85 here and then ×1.25 below, ×1.0625
                        // overall.
                        float width = flowerComComponents[0].getWidth() * 0.85f;
                        float height = flowerComComponents[0].getHeight() * 0.85f;
                        flowerComComponents[0].setSize(width, height);

                        fruitComComponents = new Sprite[3];
                        fruitComComponents[0] = atlas.createSprite("fruit-cherry-a");
                        fruitComComponents[1] = atlas.createSprite("fruit-cherry-b");
                        fruitComComponents[2] = atlas.createSprite("fruit-cherry-c");

                        copyList(fruitComComponentsXY, cherryFruitXYDiff[1]);
                        copyList(flowerComComponentsXY, cherryFlowerXYDiff[1]);
                    } else {
                        // Any other growing stage uses the stage3 flower with four fruits, two of
                        // them from the -a region.
                        flowerComComponents[0] = atlas.createSprite("fruit-cherry-stage3-flowers");

                        fruitComComponents = new Sprite[4];
                        fruitComComponents[0] = atlas.createSprite("fruit-cherry-a");
                        fruitComComponents[1] = atlas.createSprite("fruit-cherry-a");
                        fruitComComponents[2] = atlas.createSprite("fruit-cherry-b");
                        fruitComComponents[3] = atlas.createSprite("fruit-cherry-c");

                        copyList(fruitComComponentsXY, cherryFruitXYDiff[2]);
                        copyList(flowerComComponentsXY, cherryFlowerXYDiff[2]);
                    }

                    // Cherry fruits and flowers scale ×1.25, while the cherry layers scaled ×1.5
                    // in createFruitGraphicPart.
                    flowerComComponents[0].setSize(flowerComComponents[0].getWidth() * 1.25f,
                            flowerComComponents[0].getHeight() * 1.25f);
                    for(int i = 0; i < fruitComComponents.length; i++) {
                        fruitComComponents[i].setSize(fruitComComponents[i].getWidth() * 1.25f,
                                fruitComComponents[i].getHeight() * 1.25f);
                    }
                    break;






                // Coffee Tree
                case 1505:
                    // One flower slot for the coffee bush.
                    flowerComComponents = new Sprite[1];

                    atlas = game.getGraphicManager().getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_COFFEE);

                    if(stage == 0) {
                        flowerComComponents[0] = atlas.createSprite("stage1_Flower");

                        fruitComComponents = new Sprite[2];
                        // Stage 0 uses two fruit-set regions. The later stages reuse these two and
                        // add stage-specific sets after them.
                        fruitComComponents[0] = atlas.createSprite("stage1_fruit_set_a");
                        fruitComComponents[1] = atlas.createSprite("stage1_fruit_set_b");

                        copyList(fruitComComponentsXY, coffeeFruitXYDiff[0]);
                        copyList(flowerComComponentsXY, coffeeflowerXYDiff[0]);
                    } else if(stage == 1) {
                        flowerComComponents[0] = atlas.createSprite("stage2_Flower");

                        fruitComComponents = new Sprite[3];
                        fruitComComponents[0] = atlas.createSprite("stage1_fruit_set_a");
                        fruitComComponents[1] = atlas.createSprite("stage1_fruit_set_b");
                        // Stage 1 adds a third set and uses row 1 of coffeeFruitXYDiff.
                        fruitComComponents[2] = atlas.createSprite("stage2_fruit_set_c");

                        copyList(fruitComComponentsXY, coffeeFruitXYDiff[1]);
                        copyList(flowerComComponentsXY, coffeeflowerXYDiff[1]);
                    } else {
                        flowerComComponents[0] = atlas.createSprite("stage3_Flower");

                        fruitComComponents = new Sprite[4];
                        // Stage 2 and any other growing value keep the first two stage1 sets and
                        // add two stage3 sets, four fruits in all.
                        fruitComComponents[0] = atlas.createSprite("stage1_fruit_set_a");
                        fruitComComponents[1] = atlas.createSprite("stage1_fruit_set_b");
                        fruitComComponents[2] = atlas.createSprite("stage3_fruit_set_b");
                        fruitComComponents[3] = atlas.createSprite("stage3_fruit_set_d");

                        copyList(fruitComComponentsXY, coffeeFruitXYDiff[2]);
                        copyList(flowerComComponentsXY, coffeeflowerXYDiff[2]);
                    }

                    // Coffee flowers and fruits scale ×1.25, the same factor as the coffee layers
                    // in createFruitGraphicPart.
                    flowerComComponents[0].setSize(flowerComComponents[0].getWidth() * 1.25f,
                            flowerComComponents[0].getHeight() * 1.25f);
                    for(int i = 0; i < fruitComComponents.length; i++) {
                        fruitComComponents[i].setSize(fruitComComponents[i].getWidth() * 1.25f,
                                fruitComComponents[i].getHeight() * 1.25f);
                    }
                    break;






                // Olive
                case 1507:
                    // One flower slot for the olive tree.
                    flowerComComponents = new Sprite[1];

                    atlas = game.getGraphicManager().getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_OLIVE);

                    if(stage == 0) {
                        flowerComComponents[0] = atlas.createSprite("stage1_flowers");

                        // Stage 0 uses stage1_fruit_a twice, each as its own sprite.
                        fruitComComponents = new Sprite[2];
                        fruitComComponents[0] = atlas.createSprite("stage1_fruit_a");
                        fruitComComponents[1] = atlas.createSprite("stage1_fruit_a");

                        copyList(fruitComComponentsXY, oliveFruitXYDiff[0]);
                        copyList(flowerComComponentsXY, oliveFlowerXYDiff[0]);
                    } else if(stage == 1) {
                        flowerComComponents[0] = atlas.createSprite("stage2_flowers");

                        // Stage 1 uses three sprites from the same stage2 region.
                        fruitComComponents = new Sprite[3];
                        fruitComComponents[0] = atlas.createSprite("stage2_fruit_a");
                        fruitComComponents[1] = atlas.createSprite("stage2_fruit_a");
                        fruitComComponents[2] = atlas.createSprite("stage2_fruit_a");

                        copyList(fruitComComponentsXY, oliveFruitXYDiff[1]);
                        copyList(flowerComComponentsXY, oliveFlowerXYDiff[1]);
                    } else {
                        flowerComComponents[0] = atlas.createSprite("stage3_flowers");

                        // Stage 2 and any other growing value mix three stage3 fruit regions over
                        // four slots.
                        fruitComComponents = new Sprite[4];
                        fruitComComponents[0] = atlas.createSprite("stage3_fruit_a");
                        fruitComComponents[1] = atlas.createSprite("stage3_fruit_a");
                        fruitComComponents[2] = atlas.createSprite("stage3_fruit_b");
                        fruitComComponents[3] = atlas.createSprite("stage3_fruit_c");

                        copyList(fruitComComponentsXY, oliveFruitXYDiff[2]);
                        copyList(flowerComComponentsXY, oliveFlowerXYDiff[2]);
                    }

                    // Olive flowers and fruits scale ×1.25 after the branch.
                    flowerComComponents[0].setSize(flowerComComponents[0].getWidth() * 1.25f,
                            flowerComComponents[0].getHeight() * 1.25f);
                    for(int i = 0; i < fruitComComponents.length; i++) {
                        fruitComComponents[i].setSize(fruitComComponents[i].getWidth() * 1.25f,
                                fruitComComponents[i].getHeight() * 1.25f);
                    }
                    break;






                // Raspberry Tree
                case 1503:
                    // One flower slot for the raspberry bush, with plain, -b or -c regions by
                    // stage.
                    flowerComComponents = new Sprite[1];

                    atlas = game.getGraphicManager().getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_RASPBERRY);

                    if(stage == 0) {
                        flowerComComponents[0] = atlas.createSprite("fruit-raspbush-flower");

                        fruitComComponents = new Sprite[2];
                        for(int i = 0; i < fruitComComponents.length; i++) {
                            // Every fruit comes from the same region but is a separate sprite.
                            fruitComComponents[i] = atlas.createSprite("fruit-raspbush-fruit");
                        }

                        copyList(fruitComComponentsXY, raspberryFruitXYDiff[0]);
                        copyList(flowerComComponentsXY, raspberryFlowerXYDiff[0]);
                    } else if(stage == 1) {
                        flowerComComponents[0] = atlas.createSprite("fruit-raspbush-flower-b");

                        fruitComComponents = new Sprite[3];
                        for(int i = 0; i < fruitComComponents.length; i++) {
                            fruitComComponents[i] = atlas.createSprite("fruit-raspbush-fruit");
                        }
                        // The rotation is set here, before the resize below. It is a separate
                        // Sprite property, so the resize does not remove it.
                        fruitComComponents[0].setRotation(-30);

                        copyList(fruitComComponentsXY, raspberryFruitXYDiff[1]);
                        copyList(flowerComComponentsXY, raspberryFlowerXYDiff[1]);
                    } else {
                        flowerComComponents[0] = atlas.createSprite("fruit-raspbush-flower-c");

                        fruitComComponents = new Sprite[4];
                        for(int i = 0; i < fruitComComponents.length; i++) {
                            fruitComComponents[i] = atlas.createSprite("fruit-raspbush-fruit");
                        }
                        fruitComComponents[0].setRotation(-30);

                        copyList(fruitComComponentsXY, raspberryFruitXYDiff[2]);
                        copyList(flowerComComponentsXY, raspberryFlowerXYDiff[2]);
                    }

                    // As with blackberry, flowers scale ×1.15 and fruits ×1.25.
                    flowerComComponents[0].setSize(flowerComComponents[0].getWidth() * 1.15f,
                            flowerComComponents[0].getHeight() * 1.15f);
                    for(int i = 0; i < fruitComComponents.length; i++) {
                        fruitComComponents[i].setSize(fruitComComponents[i].getWidth() * 1.25f,
                                fruitComComponents[i].getHeight() * 1.25f);
                    }

                    break;




                // Cacao
                case 1504:
                    // One flower slot for the cacao tree.
                    flowerComComponents = new Sprite[1];

                    atlas = game.getGraphicManager().getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_CACAO);

                    if(stage == 0) {
                        flowerComComponents[0] = atlas.createSprite("fruit-cacao-stage1-flowers");

                        fruitComComponents = new Sprite[2];
                        // Stage 0 starts with the -b and -c fruit regions.
                        fruitComComponents[0] = atlas.createSprite("fruit-cacao-b");
                        fruitComComponents[1] = atlas.createSprite("fruit-cacao-c");

                        copyList(fruitComComponentsXY, cacaoFruitXYDiff[0]);
                        copyList(flowerComComponentsXY, cacaoflowerXYDiff[0]);
                    } else if(stage == 1) {
                        flowerComComponents[0] = atlas.createSprite("fruit-cacao-stage2-flowers");
                        // The stage 1 flower gets ×0.85 before the shared ×1.25, ×1.0625 overall.
                        float width = flowerComComponents[0].getWidth() * 0.85f;
                        float height = flowerComComponents[0].getHeight() * 0.85f;
                        flowerComComponents[0].setSize(width, height);

                        fruitComComponents = new Sprite[3];
                        fruitComComponents[0] = atlas.createSprite("fruit-cacao-b");
                        fruitComComponents[1] = atlas.createSprite("fruit-cacao-c");
                        fruitComComponents[2] = atlas.createSprite("fruit-cacao-e");

                        copyList(fruitComComponentsXY, cacaoFruitXYDiff[1]);
                        copyList(flowerComComponentsXY, cacaoflowerXYDiff[1]);
                    } else {
                        flowerComComponents[0] = atlas.createSprite("fruit-cacao-stage3-flowers");

                        // Stage 2 and any other growing value use four distinct fruit regions (-a,
                        // -c, -d, -e).
                        fruitComComponents = new Sprite[4];
                        fruitComComponents[0] = atlas.createSprite("fruit-cacao-a");
                        fruitComComponents[1] = atlas.createSprite("fruit-cacao-c");
                        fruitComComponents[2] = atlas.createSprite("fruit-cacao-d");
                        fruitComComponents[3] = atlas.createSprite("fruit-cacao-e");

                        copyList(fruitComComponentsXY, cacaoFruitXYDiff[2]);
                        copyList(flowerComComponentsXY, cacaoflowerXYDiff[2]);
                    }

                    // Cacao flowers and fruits scale ×1.25 after the branch.
                    flowerComComponents[0].setSize(flowerComComponents[0].getWidth() * 1.25f,
                            flowerComComponents[0].getHeight() * 1.25f);
                    for(int i = 0; i < fruitComComponents.length; i++) {
                        fruitComComponents[i].setSize(fruitComComponents[i].getWidth() * 1.25f,
                                fruitComComponents[i].getHeight() * 1.25f);
                    }

                    break;





                // Lemon
                case 1508:
                    // One flower slot for the lemon tree, using s1, s2 or s3 regions by stage.
                    flowerComComponents = new Sprite[1];

                    atlas = game.getGraphicManager().getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_LEMON);

                    if(stage == 0) {
                        flowerComComponents[0] = atlas.createSprite("s1_flowers");

                        fruitComComponents = new Sprite[2];
                        // Stage 0 uses the s1_fruits_a region twice, as separate sprites.
                        fruitComComponents[0] = atlas.createSprite("s1_fruits_a");
                        fruitComComponents[1] = atlas.createSprite("s1_fruits_a");

                        copyList(fruitComComponentsXY, lemonFruitXYDiff[0]);
                        copyList(flowerComComponentsXY, lemonFlowerXYDiff[0]);
                    } else if(stage == 1) {
                        flowerComComponents[0] = atlas.createSprite("s2_flowers");

                        fruitComComponents = new Sprite[3];
                        // Stage 1 uses one -a and two -b fruit sprites with row 1 of
                        // lemonFruitXYDiff.
                        fruitComComponents[0] = atlas.createSprite("s2_fruits_a");
                        fruitComComponents[1] = atlas.createSprite("s2_fruits_b");
                        fruitComComponents[2] = atlas.createSprite("s2_fruits_b");

                        copyList(fruitComComponentsXY, lemonFruitXYDiff[1]);
                        copyList(flowerComComponentsXY, lemonFlowerXYDiff[1]);
                    } else {
                        flowerComComponents[0] = atlas.createSprite("s3_flowers");

                        fruitComComponents = new Sprite[4];
                        // Any other growing stage uses four fruits from three s3 regions.
                        fruitComComponents[0] = atlas.createSprite("s3_fruits_a");
                        fruitComComponents[1] = atlas.createSprite("s3_fruits_a");
                        fruitComComponents[2] = atlas.createSprite("s3_fruits_b");
                        fruitComComponents[3] = atlas.createSprite("s3_fruits_c");

                        copyList(fruitComComponentsXY, lemonFruitXYDiff[2]);
                        copyList(flowerComComponentsXY, lemonFlowerXYDiff[2]);
                    }

                    // Lemon flowers and fruits scale ×1.25, the same as the lemon layers.
                    flowerComComponents[0].setSize(flowerComComponents[0].getWidth() * 1.25f,
                            flowerComComponents[0].getHeight() * 1.25f);
                    for(int i = 0; i < fruitComComponents.length; i++) {
                        fruitComComponents[i].setSize(fruitComComponents[i].getWidth() * 1.25f,
                                fruitComComponents[i].getHeight() * 1.25f);
                    }
                    break;







                // Orange
                case 1509:
                    // One flower slot for the orange tree.
                    flowerComComponents = new Sprite[1];

                    atlas = game.getGraphicManager().getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_ORANGE);

                    if(stage == 0) {
                        flowerComComponents[0] = atlas.createSprite("s1_flowers");

                        fruitComComponents = new Sprite[2];
                        // Stage 0 uses two sprites from s1_fruits_a.
                        fruitComComponents[0] = atlas.createSprite("s1_fruits_a");
                        fruitComComponents[1] = atlas.createSprite("s1_fruits_a");

                        copyList(fruitComComponentsXY, orangeFruitXYDiff[0]);
                        copyList(flowerComComponentsXY, orangeFlowerXYDiff[0]);
                    } else if(stage == 1) {
                        flowerComComponents[0] = atlas.createSprite("s2_flowers");

                        fruitComComponents = new Sprite[3];
                        // Stage 1 uses two -a fruits and one -b fruit.
                        fruitComComponents[0] = atlas.createSprite("s2_fruits_a");
                        fruitComComponents[1] = atlas.createSprite("s2_fruits_a");
                        fruitComComponents[2] = atlas.createSprite("s2_fruits_b");

                        copyList(fruitComComponentsXY, orangeFruitXYDiff[1]);
                        copyList(flowerComComponentsXY, orangeFlowerXYDiff[1]);
                    } else {
                        flowerComComponents[0] = atlas.createSprite("s3_flowers");

                        fruitComComponents = new Sprite[4];
                        // Any other growing stage uses the -b region in slots 1 and 3 and the -c
                        // region in slot 2.
                        fruitComComponents[0] = atlas.createSprite("s3_fruits_a");
                        fruitComComponents[1] = atlas.createSprite("s3_fruits_b");
                        fruitComComponents[2] = atlas.createSprite("s3_fruits_c");
                        fruitComComponents[3] = atlas.createSprite("s3_fruits_b");

                        copyList(fruitComComponentsXY, orangeFruitXYDiff[2]);
                        copyList(flowerComComponentsXY, orangeFlowerXYDiff[2]);
                    }

                    // ×1.02 matches the factor applied to the orange trunk and leaves, so a 50 px
                    // flower becomes 51 px.
                    float widthA = flowerComComponents[0].getWidth() * 1.02f;
                    float heightA = flowerComComponents[0].getHeight() * 1.02f;
                    flowerComComponents[0].setSize(widthA, heightA);
                    // Every orange fruit gets the same ×1.02 as the flower.
                    for (int i = 0; i < fruitComComponents.length; i++) {
                        float width = fruitComComponents[i].getWidth() * 1.02f;
                        float height = fruitComComponents[i].getHeight() * 1.02f;
                        fruitComComponents[i].setSize(width, height);
                    }
                    break;





                // Peach
                case 1510:
                    // One flower slot for the peach tree.
                    flowerComComponents = new Sprite[1];

                    atlas = game.getGraphicManager().getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.PLANT_PEACH);

                    if(stage == 0) {
                        flowerComComponents[0] = atlas.createSprite("s1_flowers");

                        fruitComComponents = new Sprite[2];
                        // Stage 0 uses two sprites from s1_fruits_a.
                        fruitComComponents[0] = atlas.createSprite("s1_fruits_a");
                        fruitComComponents[1] = atlas.createSprite("s1_fruits_a");

                        copyList(fruitComComponentsXY, peachFruitXYDiff[0]);
                        copyList(flowerComComponentsXY, peachFlowerXYDiff[0]);
                    } else if(stage == 1) {
                        flowerComComponents[0] = atlas.createSprite("s2_flowers");

                        fruitComComponents = new Sprite[3];
                        // Stage 1 uses two -a fruits and one -b fruit with row 1 of
                        // peachFruitXYDiff.
                        fruitComComponents[0] = atlas.createSprite("s2_fruits_a");
                        fruitComComponents[1] = atlas.createSprite("s2_fruits_a");
                        fruitComComponents[2] = atlas.createSprite("s2_fruits_b");

                        copyList(fruitComComponentsXY, peachFruitXYDiff[1]);
                        copyList(flowerComComponentsXY, peachFlowerXYDiff[1]);
                    } else {
                        flowerComComponents[0] = atlas.createSprite("s3_flowers");

                        fruitComComponents = new Sprite[4];
                        // Any other growing stage uses four fruits from the s3 regions.
                        fruitComComponents[0] = atlas.createSprite("s3_fruits_a");
                        fruitComComponents[1] = atlas.createSprite("s3_fruits_a");
                        fruitComComponents[2] = atlas.createSprite("s3_fruits_b");
                        // Only the third fruit at the last growing stage gets setFlip(true, false). The
                        // fourth fruit uses the same region without it.
                        fruitComComponents[2].setFlip(true, false);
                        fruitComComponents[3] = atlas.createSprite("s3_fruits_b");

                        copyList(fruitComComponentsXY, peachFruitXYDiff[2]);
                        copyList(flowerComComponentsXY, peachFlowerXYDiff[2]);
                    }

                    // ×1.086 matches the factor used on the peach trunk and leaves. A 50 px flower
                    // becomes 54.3 px.
                    float widthB = flowerComComponents[0].getWidth() * 1.086f;
                    float heightB = flowerComComponents[0].getHeight() * 1.086f;
                    flowerComComponents[0].setSize(widthB, heightB);
                    // Every peach fruit gets ×1.086. The horizontal flip set earlier is a separate
                    // Sprite property, so the resize does not remove it.
                    for (int i = 0; i < fruitComComponents.length; i++) {
                        float width = fruitComComponents[i].getWidth() * 1.086f;
                        float height = fruitComComponents[i].getHeight() * 1.086f;
                        fruitComComponents[i].setSize(width, height);
                    }
                    break;
            }

            // The cast requires the part to be a FruitTreeDelegate; any other
            // WorldObjectGraphicPart would throw ClassCastException here. Every call from
            // createFruitGraphicPart passes a FruitTreeGraphicPart.
            FruitTreeDelegate treeDelegate = (FruitTreeDelegate)graphicPart;
            // Hands over the fruit sprites with their 4x2 offsets and the flower sprite with its
            // 1x2 offset. Index i of each sprite array goes with row i of its offset array, and
            // fruit rows past the fruit count hold {0, 0}.
            treeDelegate.setComponents(fruitComComponents, fruitComComponentsXY, flowerComComponents, flowerComComponentsXY);
        }

    }




}
