/*
 * Creates touch handlers that let a UIObject be dragged: touch-down stores the pointer position,
 * each drag moves the target by the change since the previous event, and touch-up prints the final
 * position.
 */
package com.mitetro.game.debug;

import com.mitetro.game.UI.UIObject;
import com.mitetro.game.tool.TouchListener;

public class DebugUIEventHandler {

	public static GraphicItemDragPosHandler getGraphicItemDragPosHandler(UIObject x){
		return new GraphicItemDragPosHandler(x);
	}

	// **********************************************************************
	//	GraphicItemDragPosHandler.
	public static class GraphicItemDragPosHandler implements TouchListener{
		private int touchDownX;
		private int touchDownY;
		
		private UIObject target;

		public GraphicItemDragPosHandler(UIObject target){
			this.target = target;
		}

		@Override
		public void cancelInput() {}

		/**
		 * Interact drag and up events are reported as not handled.
		 */
		@Override
		public boolean handleInteractDrag(int x, int y) {return false;}
		
		@Override
		public boolean handleInteractUp(int x, int y) {return false;}
		
		@Override
		public boolean handleTouchDown(int x, int y) {
			touchDownX = x;
			touchDownY = y;
			
			return true;
		}

		@Override
		public boolean handleTouchDragged(int x, int y) {
			// The delta is taken from the previous event and the stored point is then updated, so
			// each drag moves by its own step; down at (100,50) then drag to (110,45) moves the
			// target by (10,-5).
			float factorX = x - touchDownX;
			float factorY = y - touchDownY;

			touchDownX = x;
			touchDownY = y;

			// Move!
			target.setX(target.getX()+factorX);
			target.setY(target.getY()+factorY);
			// Called once after both coordinates change.
			target.matchUIGraphicPart();
			
			return true;
		}

		@Override
		public boolean handleTouchUp(int x, int y) {
			System.out.println("Pos: "+target.getX()+", "+target.getY());
			return true;
		}
	}

}
