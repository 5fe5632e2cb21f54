/*
 * Shows a chosen texture-atlas region on a Spine skeleton by switching it to a skin with the given
 * name. The first time a name is used, the skin is built by copying each slot's region or mesh
 * attachment from the default skin. Each copy keeps the original's geometry but draws the new
 * region. The new skin is then registered in the skeleton data, so later calls with the same name
 * only switch to it.
 */
package com.mitetro.game.fishWorld;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SlotData;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;

public class Beach extends ImageObject {
	
	public Beach(WorldObjectGraphicPart worldObjectGraphicPart) {
		super(worldObjectGraphicPart);
	}
	
	// Applies the named skin; if it does not exist yet, it is built from the default skin's attachments using the given atlas region.
	public void setFrame(TextureAtlas textureAtlas, String skinName,String regionName) {
		// The graphic part must be a WorldObjectSpine, or this cast throws ClassCastException.
		Skeleton skeleton = ((WorldObjectSpine)worldObjectGraphicPart).getSkeleton();
		SkeletonData skeletonData = skeleton.getData();
		com.esotericsoftware.spine.Skin skin = skeletonData.findSkin(skinName);
		if (skin == null) {
			com.esotericsoftware.spine.Skin defaultSkin = skeletonData.getDefaultSkin();
			skin = new com.esotericsoftware.spine.Skin(skinName);
			
			Array<SlotData> skeletonDataSlots = skeletonData.getSlots();
			for (int i = 0; i < skeletonDataSlots.size; i++) {
				// Looks up the slot again by name to get its index, which keys attachments in the
				// skin.
				int slotIndex = skeletonData.findSlot(skeletonDataSlots.get(i).getName()).getIndex();
				// Only the slot's setup-pose attachment name is used, so other attachments a slot
				// can switch to are not copied.
				Attachment attachment = defaultSkin.getAttachment(slotIndex, skeletonDataSlots.get(i).getAttachmentName());
				// Exact class match, not instanceof, so subclasses of either type get no copy and
				// their slot stays empty in the new skin. A slot with no attachment in the default
				// skin is skipped.
				if (attachment == null) continue;
				if (attachment.getClass() == RegionAttachment.class) {
					RegionAttachment mesh = (RegionAttachment)attachment;
					RegionAttachment newMesh = new RegionAttachment(mesh.getName());
					// Every copied attachment in the skin gets this same region.
					newMesh.setRegion(textureAtlas.findRegion(regionName));
					newMesh.setX(mesh.getX());
					newMesh.setY(mesh.getY());
					newMesh.setScaleX(mesh.getScaleX());
					newMesh.setScaleY(mesh.getScaleY());
					newMesh.setRotation(mesh.getRotation());
					newMesh.setWidth(mesh.getWidth());
					newMesh.setHeight(mesh.getHeight());
		            // Recomputes the quad corners from the position, scale, rotation, size and
		            // region set above, so it must run after all of those setters.
		            newMesh.updateOffset();
		            skin.addAttachment(slotIndex, mesh.getName(), newMesh);
				} else if (attachment.getClass() == MeshAttachment.class) {
					MeshAttachment region = (MeshAttachment)attachment;
					MeshAttachment newRegion = new MeshAttachment(region.getName());
					newRegion.setRegion(textureAtlas.findRegion(regionName));
					newRegion.setVertices(region.getVertices());
					newRegion.setBones(region.getBones());
					newRegion.setWorldVerticesLength(region.getWorldVerticesLength());
					newRegion.setEdges(region.getEdges());
					newRegion.setHeight(region.getHeight());
					newRegion.setHullLength(region.getHullLength());
					newRegion.setPath(region.getPath());
					newRegion.setRegionUVs(region.getRegionUVs());
		            newRegion.setTriangles(region.getTriangles());
		            newRegion.setWidth(region.getWidth());
		            // Maps the copied region UVs onto the new region's texture coordinates, so it
		            // must follow both setRegion and setRegionUVs.
		            newRegion.updateUVs();
		            skin.addAttachment(slotIndex, region.getName(), newRegion);
				}
            }
            skeleton.setSkin(skin);
	        // Registering the skin lets findSkin above return it next time; without this, every
	        // call would build a new skin.
	        skeletonData.getSkins().add(skin);
		} else {
			skeleton.setSkin(skin);
		}
	}
}
