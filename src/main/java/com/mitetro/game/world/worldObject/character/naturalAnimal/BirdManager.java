/*
 * Spawns birds into the world on a timer, reusing pooled birds and capping how many exist. update
 * calls tryToAddBird every 35 seconds of accumulated time, only in world type 0, at the last
 * column of a random row. tryToAddBird checks the Bird reference list, fetches or builds a bird,
 * gives it a lifetime and starts its state machine.
 */
package com.mitetro.game.world.worldObject.character.naturalAnimal;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectSpine;

import java.util.LinkedList;

public class BirdManager {

    /**
     * Starts above the 35-second threshold, so the first update spawns at once.
     */
    private float updateTimer = 45f;
    private MedievalFarmGame game;
    private int maxBirdNum = 20;

    public BirdManager(MedievalFarmGame _game) {
        game = _game;
    }

    /**
     * Builds a Bat with the bat skeleton; animation slots 0 and 1 match Bird.FLY and Bird.STAND.
     */
    private Bird createBat() {
        Bat bat = new Bat(game);
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("character/bat");
        Animation[] as = new Animation[2];
        as[0] = skeletonData.findAnimation("fly_a");
        as[1] = skeletonData.findAnimation("stand_a");
        bat.setWorldObjectGraphicPart(new WorldObjectSpine(new Skeleton(skeletonData), as, game.getGraphicManager().getSkeletonRenderer(), 1, 1, false));
        bat.set_world_object_model_id(Bat.world_object_model_id);
        return bat;
    }

    private Bird createBird() {
        Bird bird = new Bird(game);
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("character/bird");
        Animation[] as = new Animation[2];
        as[0] = skeletonData.findAnimation("fly_a");
        as[1] = skeletonData.findAnimation("stand_a");
        bird.setWorldObjectGraphicPart(new WorldObjectSpine(new Skeleton(skeletonData), as, game.getGraphicManager().getSkeletonRenderer(), 1, 1, false));
        bird.set_world_object_model_id(Bird.world_object_model_id);
        return bird;
    }

    public void tryToAddBird(int x, int y) {
        LinkedList<WorldObject> birdList = game.getWorldManager().getWorld().getWorldObjectReferenceList(Bird.world_object_model_id);
        // A missing reference list counts as zero birds.
        if (birdList == null || birdList.size() < maxBirdNum) {
            Bird bird = null;
            WorldObject tmpObject = game.getWorldObjectBuilder().getWorldObjectPool().obtain(Bird.world_object_model_id);
            if (tmpObject != null) {
                bird = (Bird) tmpObject;
            }
            if (bird == null) {
                bird = createBird();
            }
            bird.setPosition(x, y);
            // The lifetime is 60 to 119 whole seconds: (int)(random * 60) gives 0 to 59, plus 60.
            bird.setLifeEndTime(System.currentTimeMillis() + ((int) (Math.random() * 60) + 60) * 1000);
            // changeState runs RAN_FLY's enter, which chooses the first target and may start a
            // landing search.
            bird.getAIFSM().changeState(BirdState.RAN_FLY);
            game.getWorldManager().getWorld().addWorldObject(bird, 1, false);
            // Registering under Bird's id feeds the count checked above and the list that
            // Bird.remove clears.
            game.getWorldManager().getWorld().addWorldObjectReference(Bird.world_object_model_id, bird);
        }
    }

    public void tryToAddBirdWithChance(int x, int y, float chance) {
        if (Math.random() < chance) {
            tryToAddBird(x, y);
        }
    }

    public void tryToAddBirdWithChance(int x, int y) {
        // Spawns with roughly a 15% chance.
        if (Math.random() > 0.85f) {
            tryToAddBird(x, y);
        }
    }

    public void update(float time) {
        updateTimer += time;
        if (updateTimer < 35f) {
            return;
        }
        updateTimer=0f;
        if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0) {
            // The row is 5 to worldRowNum - 6, keeping five rows clear at each edge; the column is
            // always the last one.
            Tile tile = game.getWorldManager().getWorld().getTiles()[(int) (Math.random() * (GameSetting.worldRowNum - 10) + 5)][GameSetting.worldColumnNum - 1];
            tryToAddBird(tile.getPoX(), tile.getPoY());
        }
    }
}
