package com.mitetro.game.tool;

public class AABBBoundingBox {

	/**<p>Elements [0] and [1] represent x-y bottom-left corner point in local coordinates 
	 *   which is always the one with lower x y values in axes-aligned bounding box;</p>
	 *   <p>Elements [2] and [3] represent x-y upper-right corner point in local coordinates; </p>
	 */
	private int[] points;
	
	/**Create a axis-aligned bounding box with all points at local coordinates (0,0)*/
	public AABBBoundingBox(){
		// All four values start at 0, giving a zero-size box at the origin.
		points = new int[4];
	}

	/**Create a axis-aligned bounding box with given local points*/
	public AABBBoundingBox(int p1x,int p1y,int p2x,int p2y){
		// No sorting is done; callers must pass the lower corner first, since every check assumes
		// it.
		points = new int[]{p1x,p1y,p2x,p2y};
	}
	
	/**Get world x coordinate of the point at the left of box*/
	public int getLeftX(){
		return points[0];
	}
	
	/**Get world x coordinate of the point at the middle of the box*/
	public int getMiddleX(){
		// Integer division truncates, so corners 0 and 5 give a middle of 2.
		return (points[2] + points[0]) / 2;
	}
	
	/**Get world y coordinate of the point at the middle of the box*/
	public int getMiddleY(){
		return (points[3] + points[1]) / 2;
	}
	
	/**Check if this AABBbox is overlapped with rectangle region defined by world coordinates*/
	public boolean isOverlapRegion(int x,int y,int width,int height){
		// Edges count as inside, so a box that only touches the region overlaps it.
		int p1x = points[0];
		int p1y = points[1];
		int p2x = points[2];
		int p2y = points[3];
		
		// the points in the box are sorted from low x,y value to high x,y values
		
		// If any of the box's point is in the region, then it is overlapped with the region
		// check p1 is inside rectangle region
		if(p1x >= x && p1x <= x+width && p1y >= y && p1y <= y+height){
			return true;
		}
		// check p2 is inside rectangle region
		else if(p2x >= x && p2x <= x+width && p1y >= y && p1y <= y+height){
			return true;
		}
		// check p3 is inside rectangle region
		else if(p2x >= x && p2x <= x+width && p2y >= y && p2y <= y+height){
			return true;
		}
		// check p4 is insede rectangle region
		else if(p1x >= x && p1x <= x+width && p2y >= y && p2y <= y+height){
			return true;
		}
		// check if the box spans the region vertically
		else if(p1y < y && p2y > y+height && p1x <= x+width && p2x >= x){
			return true;
		}
		// check if the box spans the region horizontally
		else if(p1x < x && p2x > x+width && p1y <= y+height && p2y >= y){
			return true;
		}
		return false;
	}
	
	/**Check if a given world point position is inside this AABBbox*/
	public boolean isPointInside(int px,int py){
		return px >= points[0] && px <= points[2] && py >= points[1] && py <= points[3];
	}
	
	/**Set new points at local coordinates
	 */
	public void setPoints(int p1x,int p1y,int p2x,int p2y){
		points[0] = p1x;
		points[1] = p1y;
		points[2] = p2x;
		points[3] = p2y;
	}
	

}
