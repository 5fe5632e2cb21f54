/*
 * Draws a debug overlay of the world's isometric tile grid, anchored at the x position of the
 * world's first tile. Each draw reads the tile array and the grid sizes, points the debug renderer
 * at the stage camera, then draws one slanted line per row and one per column.
 */
package com.mitetro.game.debug;

import com.b.a.f;
import com.b.a.j;
import com.b.a.m;
import com.b.a.o;
import com.badlogic.gdx.g.a.b_2;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.graphics.glutils.r;
import com.badlogic.gdx.utils.a_2;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.WorldObjectGraphicPart;

public class WorldGridDebugger extends b_2{
	private MedievalFarmGame game;
	private r debugRenderer;
	
	private n textGraphic;
	
	/*animation test*/
	m skeletonData;
	j skeleton;
	com.b.a.a_2 walkAnimation;
	
	@SuppressWarnings("rawtypes")
	a_2<f> events = new a_2();
	float time;
	
	private boolean isResortRenderSence=true;
	
	private WorldObjectGraphicPart graphicPart;
	
	private o skeletonRenderer;
	
	
	public WorldGridDebugger(MedievalFarmGame game)
	{
		this.game=game;
		this.debugRenderer=new r();
		
		textGraphic = game.getAssetManager().get("environment/environment-grass.txt",p.class).b("environment-grass-base");
	}
	
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch,float parentAlpha)
	{
		// Only tiles[0][0] is read below, as the x origin, so the grid needs at least one tile.
		Tile[][] tiles=game.getWorldManager().getWorld().getTiles();
		batch.b();
		
		debugRenderer.a(this.getStage().getCamera().f);
        debugRenderer.a(1, 0, 0, 1);
        debugRenderer.a(r.a_2.Line);

        int worldRowNum=GameSetting.worldRowNum;
        int worldColumnNum=GameSetting.worldColumnNum;

        // one isometric grid line per row
        for(int i=0;i<worldRowNum;++i)
        {
            // Row i runs from (poX-96i, 48i+48), worldColumnNum*96 right and worldColumnNum*48 up;
            // e.g. i=2, 3 columns: (poX-192,144) to (poX+96,288).
            debugRenderer.b(0-i*96+tiles[0][0].getPoX(),
                    i*48+0+48,
                    worldColumnNum*96-i*96+tiles[0][0].getPoX(),
                    worldColumnNum*48+i*48+48);
        }

        // one isometric grid line per column
        for(int i=0;i<worldColumnNum;++i)
        {
            // Column i starts at (poX+96i+96, 48i) and runs worldRowNum*96 left and worldRowNum*48
            // up, crossing the row lines.
            debugRenderer.b(i*96+0+tiles[0][0].getPoX()
                            +96,
                    i*48+0,
                    0-worldRowNum*96+i*96+tiles[0][0].getPoX()
                            +96,
                    worldRowNum*48+i*48);
        }

        debugRenderer.c();
        
		batch.a();
	}
	
}
