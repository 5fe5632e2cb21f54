package com.mitetro.game.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.tool.ShaderManager;
import com.mitetro.game.world.WorldObjectGraphicPart;

//////////////////////////////////////////////////////////////
//the drawing logic of the world opbject is in this class
public class WorldObjectSimpleSprite implements WorldObjectGraphicPart
{

	private Sprite sprite; //the main sprite of the object
	
	//for cal purpose
	private static final int[] boundingBox = new int[4];
	
	/////////////////////////
	//constructor
	////////////////////////
	public WorldObjectSimpleSprite( Sprite sprite )
	{
		this.sprite = sprite;
	}
	
	////////////////////////
	//draw function
	////////////////////////
	@Override
	public void draw(Batch batch, float deltaTime)
	{
		sprite.draw( batch );	
	}
	
	@Override
	public void drawFocusEffect(Batch batch) 
	{
		batch.setShader( ShaderManager.instance.getWhiteColorShader() );
		
		//enlarge the sprite around its centre, draw it, then restore it
		sprite.setSize(sprite.getWidth() + 30.0F, sprite.getHeight() + 15.0F );
		sprite.setPosition(sprite.getX() - 15.0F, sprite.getY() - 7.0F);
		sprite.draw( batch );
		sprite.setSize(sprite.getWidth() - 30.0F, sprite.getHeight() - 15.0F );
		sprite.setPosition(sprite.getX() + 15.0F, sprite.getY() + 7.0F);
		
		// Pairs with the shader call at the top of this method; keep both so only the focus draw
		// gets that shader.
		batch.setShader( null );
	}
	
	/////////////////////////////////
	//get function
	/////////////////////////////////
	@Override
	public boolean isAnimationFinished() 
	{
		// With no animation, callers that wait for an animation to end go on at once.
		return true; //currently, the object without animation, consider animation finished
	}

	@Override
	public boolean isGraphicFaceRight() 
	{
		// Always false for this class, whatever setFlip was given.
		return false; //currently, not support face left
	}
	
	@Override
	public float getAnimationDuration()
	{
		// Both duration getters return 0, matching isAnimationFinished always being true.
		return 0;
	}
	
	@Override
	public float getAnimationDuration(int animation_index)
	{	
		return 0;
	}
	
	@Override
	public int getAnimationIndex() 
	{
		return 0;
	}	
	
	@Override
	public int getX() 
	{
		return (int)sprite.getX();
	}

	@Override
	public int getY() 
	{
		return (int)sprite.getY();
	}
	
	
	//sub-method for handle isinsideArea
	@Override
	public boolean isInsideArea( int left_x, int bottom_y, int inputWidth, int inputHeight ) //if the graphic part is inside that area
	{
		
		// True when any corner of the box lies in the area, edges included, or when the box
		// overhangs the area on both sides of one axis. Those last two checks also need the box
		// to overlap the area on the other axis.
		this.setBoundingBox(boundingBox);
		int bb_minx = boundingBox[0];
		int bb_miny = boundingBox[1];
		int bb_maxx = boundingBox[2];
		int bb_maxy = boundingBox[3];
		
		if( bb_minx >= left_x && bb_minx <= (left_x+inputWidth) && ( bb_miny >= bottom_y && bb_miny <= (bottom_y + inputHeight) ) )
			return true;
		else if( bb_maxx >= left_x && bb_maxx <= (left_x+inputWidth) && ( bb_miny >= bottom_y && bb_miny <= (bottom_y + inputHeight) ) )
			return true;
		else if( bb_maxx >= left_x && bb_maxx <= (left_x+inputWidth) && ( bb_maxy >= bottom_y && bb_maxy <= (bottom_y + inputHeight) ) )
			return true;
		else if( bb_minx >= left_x && bb_minx <= (left_x+inputWidth) && ( bb_maxy >= bottom_y && bb_maxy <= (bottom_y + inputHeight) ) )
			return true;
		else if( bb_miny < bottom_y && bb_maxy > (bottom_y + inputHeight) && bb_maxx >= left_x && bb_minx <= (left_x+inputWidth) )
			return true;
		else if( bb_minx < left_x && bb_maxx > (left_x+inputWidth) && bb_maxy >= bottom_y && bb_miny <= (bottom_y + inputHeight) )
			return true;
		
		return false;
	}
	
	@Override
	public boolean isInsideGraphicPart(int checkX, int checkY )
	{	
		// Both bounds are inclusive, so a point on the right or top edge counts as inside.
		if( checkX >= sprite.getX()  && checkX <= sprite.getX() + sprite.getWidth() )
		{
			if( checkY >= sprite.getY() && checkY <= sprite.getY() + sprite.getHeight() )
			{
				return true;
			}
		}
		return false; 
	}
		
	
	/////////////////////////////////
	//set functions
	/////////////////////////////////
	@Override
	public void setAlpha(float setValue) //set the alpha
	{
		// The same value goes in all four slots. This is the r*a, g*a, b*a, a form of setColor
		// with r = g = b = 1.
		sprite.setColor(setValue, setValue, setValue, setValue );
	}
	
	@Override
	public void setAnimation( int animation_index )
	{
		//currently, no do other things if an object withou animation
	}
	
	@Override
	public void setAnimation(String animationName) 
	{
		//currently, no do other things if an object withou animation
	}
	
	@Override
	public void setAnimationLoop(boolean isLoop)
	{
		//currently, no do other things if an object withou animation
	}
	
	@Override
	public void setBoundingBox( int[] outputBox )
	{
		outputBox[0] = 9999999; //set to a big number for the min
		outputBox[1] = 9999999; //set to a big number for the min
		outputBox[2] = 0;
		outputBox[3] = 0;
		
		
		// With a single sprite these checks always take the sprite's own values, cast to int. The
		// cast truncates, e.g. 12.7 becomes 12.
		if( sprite.getX() < outputBox[0] )
			outputBox[0] = (int) sprite.getX();
		if( sprite.getY() < outputBox[1] )
			outputBox[1] = (int) sprite.getY();
		
		if( sprite.getX() + sprite.getWidth() > outputBox[2] )
			outputBox[2] = (int) (sprite.getX() + sprite.getWidth());
		
		if( sprite.getY() + sprite.getHeight() > outputBox[3] )
			outputBox[3] = (int) (sprite.getY() + sprite.getHeight());
	}
	
	@Override
	public void setColor(float r, float g, float b, float a)
	{
		// r, g and b are multiplied by a before being passed on, e.g. (1, 0.5, 0, 0.5) gives (0.5,
		// 0.25, 0, 0.5).
		sprite.setColor( r*a , g*a , b*a , a ); 
	}
	
	@Override
	public void setFlip( boolean input_isFlipped )
	{
		// Only the first argument follows the input; the second is always false.
		sprite.setFlip(input_isFlipped, false);
	}
	
	@Override
	public void setIsPreMultuplyAlpha(boolean input) 
	{
		//currently, do nothing
	}
	
	@Override
	public void setPosition(int posX, int posY)
	{
		sprite.setPosition( posX , posY );
	}
	
	@Override
	public void setRotation( float rotateRatio )
	{
		sprite.setRotation(rotateRatio); 
	}
	
	@Override
	public void setScale(float scaleX, float scaleY)
	{
		sprite.setScale(scaleX, scaleY);
	}
	
	@Override
	public void setSize(float inputWidth, float inputHeight)
	{
		sprite.setSize(inputWidth, inputHeight);
	}
	
	@Override
	public void setSkin(String skinName) {
		//nothing to do
	}
	
	/////////////////////////////////
	//update logic
	/////////////////////////////////
	@Override
	public void update(float deltaTime) 
	{
		
	}

}
