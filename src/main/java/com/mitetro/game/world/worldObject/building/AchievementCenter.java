/*
 * A repairable building whose Spine skeleton shows one of four looks. While it is unrepaired, a
 * click opens the repair tool list, and dragging an item whose id starts with "repair" onto it
 * calls tryToRepair. Once it is repaired, a click opens the achievement menu from user level 6.
 * controlBuildingLevel picks a row of the visibility table to set each slot's alpha and the
 * animation. At level 0 it swaps in an "old_skin" that is built once by copying default-skin
 * attachments with regions from the repair atlas. The award icon is shown while
 * setisShowIcon(true) is in effect.
 */
package com.mitetro.game.world.worldObject.building;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.SlotData;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.BuildingIcon;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.WorldObjectSpine;

public class AchievementCenter extends RepairBuilding {

    /**
     * Used as the key under which pool() returns this object.
     */
    public static final String world_object_model_id = "generalBuilding-04";
    public static final int[] base = {4, 4};

    private boolean isShowIcon = false;
    private Array<UIObject> icons;
    private BuildingIcon icon;

    /**
     * Index i here pairs with column i of every row in graphisPartsVisibility, so both must keep
     * the same order and length.
     */
    private static final String[] graphicPartsName = {"old_body1", "old_body2", "old_body3", "old_body4", "old_body5",
            "old_body6", "old_wood",
            "lv1_grass", "lv1_item_a",
            "home_lv2_body_a", "home_lv2_body_b", "home_lv2_body_c", "lv2_Shadow",
            "home_lv3_body_a", "home_lv3_body_b"};

    /**
     * Each row is a building level from 0 to 3, and a 1 or 0 becomes the slot's alpha. For
     * example, row 0 shows the six old_body parts, old_wood and lv1_grass, and hides every level 2
     * and 3 part.
     */
    private static final byte[][] graphisPartsVisibility = {{1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0},
                                                            {0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0},
                                                            {0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0},
                                                            {0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1}
                                                            };

    public AchievementCenter(final MedievalFarmGame game) {
        super(game);
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        // Inside the anonymous listener, this means the listener, so self is what lets the
        // building itself reach openToolUI.
        final AchievementCenter self = this;

        boundingHeight = 750;

        // A single-entry list, because draw hands an Array to addMachineProducts rather than a
        // single icon.
        icons = new Array<UIObject>();
        icon = new BuildingIcon(game);
        icon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(2).createSprite("award_icon")));
        icon.setSize(223, 177);
        icon.setIsFocus(true);
        icons.add(icon);

        // Entries are paired by index: the part in repairPartName at position i goes with the four
        // values in repairLoc at position i.
        repairPartName = new String[] {"old_body3", "old_body4", "old_body1", "old_body2", "old_body5", "old_body6"};
        repairLoc = new int[][] {{-205, 53, -4, 240},
                {-100, 204, 63, 334},
                {-181, 281, -97, 372},
                {-172, 394, -14, 491},
                {47, 211, 164, 304},
                {13, 66, 158, 182}};

        setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int screenX, int screenY) {
                if (isRepaired) {
                    // The achievement menu opens only from user level 6, and only if it is not
                    // already open. Below that level, a warning is shown at the x of point 1 and
                    // the y of point 0.
                    if (game.getDataManager().getDynamicDataManager().getUserLevel() >= 6) {
                        if (!game.getUIManager().getAchievementMenu().isVisible())
                            game.getUIManager().getAchievementMenu().open();
                    } else game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.unlock.achievement"), locationPoints[1][0], locationPoints[0][1]);
                } else game.getUIManager().getProductionMenu().openToolUI(self, game.getDataManager().getStaticDataManager().getProductionToolList(19), locationPoints[0][0]+200, locationPoints[0][1]);
            }

            @Override
            public boolean handleInteractDrag(int x, int y) {
                if (!isRepaired) {
                    TouchAble drop = game.getMainScreen().getCurrentTouchAble();
                    if (drop instanceof MoveableItem) {
                        // For example, an id of "repair-a" splits to "repair" first, while any
                        // other prefix is ignored.
                        String[] temp = ((MoveableItem)drop).getItemId().split("-");
                        if (temp[0].equals("repair")) tryToRepair(x, y);
                    }
                }
                // Returns false on every path, whether or not a repair was attempted.
                return false;
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha, int l) {
        worldObjectGraphicPart.draw(batch, parentAlpha);
        // The icon is not drawn here; it is handed to the world effect tool on every frame while
        // the flag is set.
        if (isShowIcon) game.getWorldManager().getWorldEffectTool().addMachineProducts(icons);
    }

    @Override
    public void backup() {

    }

    @Override
    public void pool() {
        // Flags go back to their default state before the object enters the pool, so a reused
        // instance starts repaired and without an icon.
        isShowIcon = false;
        isRepaired = true;
        game.getWorldObjectBuilder().getWorldObjectPool().put(world_object_model_id, this);
    }

    public void setisShowIcon(boolean b) {
        this.isShowIcon = b;
        // Centres the icon horizontally between the x of point 0 and the x of point 2, at the y of
        // point 0, so location points must already be set.
        icon.setPosition(locationPoints[0][0] + UIUtil.getCentralX(icon.getWidth(), locationPoints[2][0]-locationPoints[0][0]), locationPoints[0][1]);
        icon.matchUIGraphicPart();
    }

    @Override
    public void update(float delta, int l) {
        worldObjectGraphicPart.update(delta);
    }

    @Override
    public void controlBuildingLevel(int state) {

        if (state > graphisPartsVisibility.length) return;

        WorldObjectSpine part = (WorldObjectSpine) worldObjectGraphicPart;

        if (part != null) {

            int size = graphicPartsName.length;
            Skeleton skeleton = part.getSkeleton();

            for (int i=0; i<size; i++) {
                // A white colour keeps the slot untinted, and only the alpha from the table
                // changes.
                skeleton.findSlot(graphicPartsName[i]).getColor().set(1f, 1f, 1f, graphisPartsVisibility[state][i]);
            }

            // Levels 1 and above play animation 1, and level 0 plays animation 0.
            if (state >= 1 && worldObjectGraphicPart != null) {
                worldObjectGraphicPart.setAnimation(1);
            } else {
                worldObjectGraphicPart.setAnimation(0);
            }

            // skin
            if (state == 0) setSkin(true);
            else setSkin(false);
        }
    }

    /**
     * Switches between the default skin and an "old_skin" whose attachments keep the default
     * geometry but take their regions from the repair atlas.
     */
    private void setSkin(boolean isOldSkin) {

        Skin oldSkin;
        Skin newSkin;
        RegionAttachment regionAttachment;
        RegionAttachment regionAttachmentOld;
        MeshAttachment meshAttachment;
        MeshAttachment meshAttachmentOld;

        WorldObjectSpine part = (WorldObjectSpine) getWorldObjectGraphicPart();
        SkeletonData skeletonData = part.getSkeleton().getData();

        if (!isOldSkin) {
            // set new skin
            newSkin = skeletonData.getDefaultSkin();
            ((WorldObjectSpine) getWorldObjectGraphicPart()).getSkeleton().setSkin(newSkin);
        } else {
            // If the repair atlas is not loaded yet, the current skin is left as it is.
            if (!game.getAssetManager().isLoaded("building/home_repaire.txt")) return;
            // Because the built skin is added to the skeleton data's skins further down, findSkin
            // finds it on later calls and it is built only once.
            if ((oldSkin = skeletonData.findSkin("old_skin")) == null) {
                // build old skin from the default skin with regions of the repair atlas
                Attachment attachmentNameAndType;

                TextureAtlas atlas_repair = game.getAssetManager().get("building/home_repaire.txt", TextureAtlas.class);
                newSkin = skeletonData.getDefaultSkin();
                oldSkin = new Skin("old_skin");

                Array<SlotData> slots = skeletonData.getSlots();
                int size = slots.size;
                for (int i=0; i<size; i++) {
                    int slotIndex = skeletonData.findSlot(slots.get(i).getName()).getIndex();
                    // Only the setup-pose attachment of each slot is copied, and slots with no
                    // attachment name or no matching default attachment are skipped.
                    attachmentNameAndType = slots.get(i).getAttachmentName() == null ? null : newSkin.getAttachment(slotIndex, slots.get(i).getAttachmentName());
                    if (attachmentNameAndType == null) continue;
                    // Exact class checks mean that only plain region and mesh attachments are
                    // copied, and any other type is left out of the old skin.
                    if (attachmentNameAndType.getClass() == RegionAttachment.class) {
                        regionAttachmentOld = (RegionAttachment) attachmentNameAndType;
                        regionAttachment = new RegionAttachment(regionAttachmentOld.getName());
                        // The region is looked up by the original attachment's name, so the repair
                        // atlas needs a region with each such name.
                        regionAttachment.setRegion(atlas_repair.findRegion(regionAttachmentOld.getName()));
                        regionAttachment.setX(regionAttachmentOld.getX());
                        regionAttachment.setY(regionAttachmentOld.getY());
                        regionAttachment.setScaleX(regionAttachmentOld.getScaleX());
                        regionAttachment.setScaleY(regionAttachmentOld.getScaleY());
                        regionAttachment.setRotation(regionAttachmentOld.getRotation());
                        regionAttachment.setWidth(regionAttachmentOld.getWidth());
                        regionAttachment.setHeight(regionAttachmentOld.getHeight());
                        // Recomputes the quad offsets from the position, scale, rotation and size
                        // that were just copied. Without this call, the attachment would keep
                        // offsets from before these values were set.
                        regionAttachment.updateOffset();
                        oldSkin.addAttachment(slotIndex, regionAttachmentOld.getName(), regionAttachment);
                    } else if (attachmentNameAndType.getClass() == MeshAttachment.class) {
                        meshAttachmentOld = (MeshAttachment) attachmentNameAndType;
                        meshAttachment = new MeshAttachment(meshAttachmentOld.getName());
                        meshAttachment.setRegion(atlas_repair.findRegion(meshAttachmentOld.getName()));
                        // The original mesh's arrays are passed to the new mesh as they are
                        // returned.
                        meshAttachment.setVertices(meshAttachmentOld.getVertices());
                        meshAttachment.setBones(meshAttachmentOld.getBones());
                        meshAttachment.setWorldVerticesLength(meshAttachmentOld.getWorldVerticesLength());
                        meshAttachment.setEdges(meshAttachmentOld.getEdges());
                        meshAttachment.setHeight(meshAttachmentOld.getHeight());
                        meshAttachment.setHullLength(meshAttachmentOld.getHullLength());
                        meshAttachment.setPath(meshAttachmentOld.getPath());
                        meshAttachment.setRegionUVs(meshAttachmentOld.getRegionUVs());
                        meshAttachment.setTriangles(meshAttachmentOld.getTriangles());
                        meshAttachment.setWidth(meshAttachmentOld.getWidth());
                        // Maps the copied region UVs into the texture coordinates of the repair
                        // atlas region.
                        meshAttachment.updateUVs();
                        oldSkin.addAttachment(slotIndex, meshAttachmentOld.getName(), meshAttachment);
                    }
                }

                // set old skin
                ((WorldObjectSpine) getWorldObjectGraphicPart()).getSkeleton().setSkin(oldSkin);

                // keep old skin in the skeleton data
                Array<Skin> skins = skeletonData.getSkins();
                // Adding the skin to the skeleton data is what lets findSkin return it on the next
                // call.
                skins.add(oldSkin);
            } else {
                // set old skin
                ((WorldObjectSpine) getWorldObjectGraphicPart()).getSkeleton().setSkin(oldSkin);
            }
        }
    }

    /**
     * A count of 6 or more gives level 3, and 5 gives level 2. A count from 2 to 4 gives level 1;
     * for example, 3 leads to controlBuildingLevel(1). A count of 1 or less leaves the level
     * unchanged.
     */
    public void updateBuildingLevel(int animalCountLevel) {
        if (animalCountLevel >= 6) {
            controlBuildingLevel(3);
        } else if (animalCountLevel >= 5) {
            controlBuildingLevel(2);
        } else if (animalCountLevel > 1 && animalCountLevel < 5) {
            controlBuildingLevel(1);
        }
    }
}
