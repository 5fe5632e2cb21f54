/*
 * Configures a 2x2 pet house that cannot be flipped and also serves as a rest area for up to three
 * birds. Each rest point has a fixed offset and body height, and landedBirds tracks occupancy by
 * the same index as landPoints and landPointHeight. Landed birds are repositioned when the house
 * is placed, asked to fly away when it is clicked, and forgotten when it is pooled.
 */
package com.mitetro.game.world.worldObject.animalHouse;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdReq;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdRestArea;

public class ParrotHouse extends PetHouse implements BirdRestArea {

    public ParrotHouse(MedievalFarmGame game) {
        super(game);
        canFlip = false;
        petFoodId = "fruit-01";

        baseSize[0] = base[0];
        baseSize[1] = base[1];

        boundingHeight = 350;

        animalInitPos = new int[][]{ {0,  0}, {0,  0}, {0, 0}};

        petModelIds = new String[]{"experienceproducer-13", "experienceproducer-14",
        "experienceproducer-15"};

        landedBirds = new BirdReq[3];
    }

    final public static int[] base ={2, 2};

    @Override
    public void openToolMenu(){
        ProductionMenu productionMenu = game.getUIManager().
                getProductionMenu();

        Array<UIObject> toolUIComponentList = game.getDataManager()
                .getStaticDataManager().getProductionToolList(38);

        productionMenu.openToolUI(this, toolUIComponentList,
                locationPoints[0][0] + 192, locationPoints[0][1]);
    }

    /**
     * Slot i holds the bird on rest point i, or null when free; its length of three bounds the
     * indexes canLandOn accepts.
     */
    private BirdReq[] landedBirds;

    private static final int[][] landPoints =
            new int[][]{ {-120,0},{-40, 0}, {115, 10}};

    private static final int[] landPointHeight =
            new int[]{ 168, 130, 165};

    @Override
    protected void clickFuc(){
        emptyLand();
    }

    @Override
    public void pool(){
        super.pool();
        // Clears every slot so a reused instance starts with no birds recorded.
        for(int i = 0, size = landedBirds.length; i < size; i++){
            landedBirds[i] = null;
        }
    }

    @Override
    public void setPivotRowAndColumn(int row, int col){
        super.setPivotRowAndColumn(row, col);

        // Moves each landed bird to its rest point's new world position, read from the graphic
        // part after the parent has applied the new row and column.
        for(int i = 0, size = landedBirds.length; i < size; i++){
            if(landedBirds[i] != null){
                landedBirds[i].updatePosition(getPointX(i),
                        getPointY(i), getLandBodyHeight(i) );
            }
        }
    }

    @Override
    public int getSpecialCode(){
        return 0;
    }

    //-------------BirdRestArea--------------------

    @Override
    public int getARestPointIndex(){
        // Always offers the first rest point; whether a bird may actually land there is decided by
        // canLandOn.
        return 0;
    }

    @Override
    public int getPointX(int pointIndex){
        // World x is the point's offset plus the graphic's x; for example, point 2 with the
        // graphic at x 500 gives 115 + 500 = 615.
        return landPoints[pointIndex][0] + worldObjectGraphicPart.getX();
    }

    @Override
    public int getPointY(int pointIndex){
        return landPoints[pointIndex][1] + worldObjectGraphicPart.getY();
    }

    @Override
    public int getLandBodyHeight(int pointIndex){
        return landPointHeight[pointIndex];
    }

    @Override
    public void landOn(BirdReq bird, int pointIndex){
        // Does not check occupancy, so a bird already in the slot is replaced.
        landedBirds[pointIndex] = bird;
    }

    @Override
    public boolean canLandOn(int pointIndex){
        // Indexes past the last slot, occupied points and a house in moving mode all refuse
        // landing.
        if( pointIndex >= landedBirds.length){
            return false;
        }else if(landedBirds[pointIndex] == null &&
                !inMovingMode()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void emptyLand(){
        for(int i = 0, size = landedBirds.length; i < size; i++){
            if( landedBirds[i] != null){
                // A slot is freed only when flyAway returns true; otherwise the bird stays
                // recorded there.
                if( landedBirds[i].flyAway() ) {
                    landedBirds[i] = null;
                }
            }
        }
    }


}
