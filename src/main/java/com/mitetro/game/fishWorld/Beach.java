package com.mitetro.game.fishWorld;

import c.b.a.j;
import c.b.a.m;
import c.b.a.r;
import c.b.a.s.b_2;
import c.b.a.s.f;
import c.b.a.s.g;

import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.utils.a_2;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;

public class Beach extends ImageObject {
	
	public Beach(WorldObjectGraphicPart worldObjectGraphicPart) {
		super(worldObjectGraphicPart);
	}
	
	// Applies the named skin; if it does not exist yet, it is built from the default skin's attachments using the given atlas region.
	public void setFrame(p textureAtlas, String skinName,String regionName) {
		j skeleton = ((WorldObjectSpine)worldObjectGraphicPart).getSkeleton();
		m skeletonData = skeleton.c();
		c.b.a.p skin = skeletonData.f(skinName);
		// An existing skin is reused as is, so the copies below are built only once per skin name.
		if (skin == null) {
			c.b.a.p defaultSkin = skeletonData.b();
			skin = new c.b.a.p(skinName);
			
			a_2<r> skeletonDataSlots = skeletonData.e();
			for (int i = 0; i < skeletonDataSlots.m; i++) {
				int slotIndex = skeletonData.g(skeletonDataSlots.get(i).d());
				b_2 attachment = defaultSkin.a(slotIndex, skeletonDataSlots.get(i).b());
				// Exact class match, not instanceof, so subclasses of either type get no copy and
				// their slot stays empty in the new skin. A slot with no attachment in the default
				// skin makes getClass() throw NullPointerException.
				if (attachment.getClass() == g.class) {
					g mesh = (g)attachment;
					g newMesh = new g(mesh.a());
					newMesh.a(textureAtlas.b(regionName));
					newMesh.f(mesh.j());
					newMesh.g(mesh.k());
					newMesh.c(mesh.f());
					newMesh.d(mesh.g());
					newMesh.b(mesh.e());
					newMesh.e(mesh.h());
					newMesh.a(mesh.c());
		            newMesh.l();
		            // The copy is stored under the same slot and name as the original.
		            skin.a(slotIndex, mesh.a(), newMesh);
				} else if (attachment.getClass() == f.class) {
					f region = (f)attachment;
					f newRegion = new f(region.a());
					newRegion.a(textureAtlas.b(regionName));
					newRegion.b(region.j());
					newRegion.a(region.c());
					newRegion.a(region.d());
					newRegion.a(region.e());
					newRegion.a(region.f());
					newRegion.a(region.h());
		            newRegion.a(region.i());
		            newRegion.b(region.k());
		            newRegion.m();
		            skin.a(slotIndex, region.a(), newRegion);
				}
            }
            skeleton.a(skin);
	        skeletonData.d().add(skin);
		} else {
			skeleton.a(skin);
		}
	}
}
