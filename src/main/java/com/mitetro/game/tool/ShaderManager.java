package com.mitetro.game.tool;

import com.badlogic.gdx.graphics.glutils.q;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

/**
 * Also reachable through the static instance, which each new constructor overwrites.
 */
public class ShaderManager implements Manager {
	public static ShaderManager instance;
	
	private MedievalFarmGame game;
	
	private q whiteColorShader = null;
	private q grayColorShader = null;
	private q waterShader = null;
	
	public ShaderManager(MedievalFarmGame game) {
		this.game = game;
		instance = this;
	}
	
	/**
	 * Both programs share one vertex shader and differ only in the fragment file. Separate try
	 * blocks ensure one failure leaves the other program usable while its own field stays null.
	 */
	private void createShaderProgram(){
		try {
			String vertexShader = game.getAssetManager().get("shaderScript/shaderScriptOne.vert", String.class);
			String fragmentShader = game.getAssetManager().get("shaderScript/shaderScriptOne.frag", String.class);
			grayColorShader = new q(vertexShader, fragmentShader);
			// Non-empty text from u() is logged; the program is kept either way.
			if(grayColorShader.u().length() != 0)	FarmLog.log(grayColorShader.u());
		} catch (Exception e) {
			FarmLog.log("grayColorShaderError : " + e);
		}
		
		try {
			String vertexShader = game.getAssetManager().get("shaderScript/shaderScriptOne.vert", String.class);
			String fragmentShader = game.getAssetManager().get("shaderScript/shaderScriptTwo.frag", String.class);
			whiteColorShader = new q(vertexShader, fragmentShader);
			if(whiteColorShader.u().length() != 0)	FarmLog.log(whiteColorShader.u());
		} catch (Exception e) {
			FarmLog.log("WhiteColorShaderError : " + e);
    	}
	}

	@Override
	public void dispose() {
		whiteColorShader.dispose();
		grayColorShader.dispose();
	}
	
	public q getGrayColorShader() {
		return grayColorShader;
	}
	
	public q getWaterShader() {
		return waterShader;
	}
	
	public q getWhiteColorShader() {
		return whiteColorShader;
	}

	@Override
	public void initialSetting() {
		createShaderProgram();
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void setData() {}

	@Override
	public void worldChangedUpdate() {}
	
}
