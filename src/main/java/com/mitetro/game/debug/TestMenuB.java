/*
 * Menu of 1200 by 700 holding two graphic objects, a base panel and a title bar at scale 1.0,
 * centred on the viewport after its size and contents are set.
 */
package com.mitetro.game.debug;

import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class TestMenuB extends Menu{

	public TestMenuB(final MedievalFarmGame game){
		super(game);

		setSize(1200, 700);
		
		GraphicUIObject obj = new GraphicUIObject(game);
		obj.setGraphic(UIUtil.createMenuBaseA(game, 0, 1200, 700));
		addUIObject(obj);
		
		obj = new GraphicUIObject(game);
		UIUtil.setTitleBarG(game, obj, 1.0f);
		addUIObject(obj);
		
		UIUtil.setMenuCentralToVP(game, this);
	}

	@Override
	public void dispose() {}

	@Override
	public void initialSetting() {}

	@Override
	public void setData() {}
	
}
