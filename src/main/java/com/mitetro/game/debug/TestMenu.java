/*
 * Empty scroll-pane menu sized 500 by 1000 whose lifecycle methods do nothing.
 */
package com.mitetro.game.debug;

import com.mitetro.game.UI.menu.ScrollPaneMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class TestMenu extends ScrollPaneMenu{

	public TestMenu(final MedievalFarmGame game){
		super(game);

		setSize(500, 1000);
	}

	@Override
	public void dispose() {}

	@Override
	public void initialSetting() {}

	@Override
	public void setData() {}
	
}
