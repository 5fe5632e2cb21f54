/*
 * Builds two GLSL shader programs from shader source text already held in the game's AssetManager
 * and hands them out through getters. It also publishes the most recently constructed instance in
 * a static field. initialSetting must run before the getters can return anything but null. Any
 * program that throws or fails to compile stays null, so callers must check.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class ShaderManager implements Manager {
	public static ShaderManager instance;
	
	private MedievalFarmGame game;
	
	private ShaderProgram whiteColorShader = null;
	private ShaderProgram grayColorShader = null;
	private ShaderProgram waterShader = null;
	
	public ShaderManager(MedievalFarmGame game) {
		this.game = game;
		instance = this;
	}
	
	private void createShaderProgram(){
		try {
			// AssetManager.get throws if the text asset is not loaded; the catch below logs it and
			// leaves the field null.
			String vertexShader = game.getAssetManager().get("shaderScript/shaderScriptOne.vert", String.class);
			String fragmentShader = game.getAssetManager().get("shaderScript/shaderScriptOne.frag", String.class);
			grayColorShader = new ShaderProgram(vertexShader, fragmentShader);
			// Non-empty text from getLog() is logged; a program that failed to compile is released and dropped.
			if(grayColorShader.getLog().length() != 0)	FarmLog.log(grayColorShader.getLog());
			if(!grayColorShader.isCompiled()) {
				grayColorShader.dispose();
				grayColorShader = null;
			}
		} catch (Exception e) {
			FarmLog.log("grayColorShaderError : " + e);
		}
		
		try {
			// Reuses the same vertex source, paired with a second fragment shader.
			String vertexShader = game.getAssetManager().get("shaderScript/shaderScriptOne.vert", String.class);
			String fragmentShader = game.getAssetManager().get("shaderScript/shaderScriptTwo.frag", String.class);
			whiteColorShader = new ShaderProgram(vertexShader, fragmentShader);
			if(whiteColorShader.getLog().length() != 0)	FarmLog.log(whiteColorShader.getLog());
			if(!whiteColorShader.isCompiled()) {
				whiteColorShader.dispose();
				whiteColorShader = null;
			}
		} catch (Exception e) {
			FarmLog.log("WhiteColorShaderError : " + e);
    	}
	}

	@Override
	public void dispose() {
		// Releases the GPU programs but keeps the references, so the getters must not be used
		// after this.
		if(whiteColorShader != null) whiteColorShader.dispose();
		if(grayColorShader != null) grayColorShader.dispose();
	}
	
	public ShaderProgram getGrayColorShader() {
		return grayColorShader;
	}
	
	public ShaderProgram getWaterShader() {
		return waterShader;
	}
	
	public ShaderProgram getWhiteColorShader() {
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
