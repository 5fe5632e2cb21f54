/*
 * Holds polygon vertices in the order they are added and tests points by ray casting. Each edge
 * crossed by a ray from the point toward larger x flips an inside flag.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.utils.Array;

public class BoundingBox {

	private Array<int[]> points;
	
	public BoundingBox(){
		points = new Array<int[]>(4);
	}
	
	public void addPoint(int x,int y){
		points.add(new int[]{x,y});
	}
	
	public boolean isInBoundBox(int px,int py){
		// With no points the loop is skipped and the result is false.
		int m = points.size;
		boolean inside = false;
		// each edge runs from point i to the next point, the last one closes the polygon
		for (int i = 0; i < m; i++) {
			int j = (i + 1) % m;
	        if ((intersect(px,py,points.get(i)[0],points.get(i)[1],points.get(j)[0],points.get(j)[1]))){
	            inside = !inside;
	        }
	        
	    }
	    return inside;
	}
	
	private boolean intersect(float p_x, float p_y, float l1_x, float l1_y, float l2_x, float l2_y) {
        float slope1 = (l1_y - l2_y) / (l1_x - l2_x);
        float yOffset1 = l1_y - (slope1 * l1_x);
        // x is where the edge meets the point's height. For the square (0,0),(10,0),(10,10),(0,10)
        // and the point (5,5), only the x=10 edge gives x > 5, so the point is inside.
        float x = l1_x + (p_y - l1_y) * (l2_x - l1_x) / (l2_y - l1_y);
        if (l2_y > l1_y && (p_y > l1_y && p_y < l2_y) && (x > p_x)) {
            return true;
        }
        if (l1_y > l2_y && (p_y > l2_y && p_y < l1_y) && (x > p_x)) {
            return true;
        }
        return false;
    }
}
