package com.mitetro.game.tool;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.WorldObject;

import java.util.LinkedList;

/**
 * AStar Pathfinder
 * */
public class AStarPathFinder {
    
	private TileBinaryHeap openset;
	private LinkedList<Tile> closeset;
	private int searchDepth;
	/**
	 * Limits neighbor evaluations per findPathA call; once reached, the search stops with whatever
	 * comeFrom links exist.
	 */
	private int maxSearchDepth = 1000;	
	/**
	 * Minimums are inclusive and maximums exclusive; every value must lie within the world tile
	 * array.
	 */
	private int[] mapBoundings;				// min row, max row, min column, max column of the walkable area
	private MedievalFarmGame game;
	private int[][] surLocaOffset;  // 8 neighboring position offsets to any tile
	private int[] fixedIndex;   // for random path fixed values
	private int[] randLocaIndex;   // finding random path, only to initialize once to speed up creating new path 8 neighbors offsets

	/**Initialize Finder's container objects for search state. 
	 * Note : Call setMapBoundings(int) to switch finder's map size specifications*/
	public AStarPathFinder(MedievalFarmGame g){
		game = g;
		// Starts with 150 slots and doubles when full.
		openset = new TileBinaryHeap(150);
		closeset = new LinkedList<Tile>();
		mapBoundings = new int[]{ 2,
								  58,
                                  8, 
                                  43 };
		
		/**8 direction offsets from current tile position*/
		surLocaOffset = new int[][] {
										{-1,-1},{-1,0},{-1,1},
		 								{0,-1},        {0,1},
		 		    					{1,-1} ,{1,0}, {1,1}};
		 		    					
		fixedIndex = new int[8];
		 		  
		randLocaIndex = new int[8];
		
	}
	
	/**construct a direct empty path from start to end*/
	private void constructDirectPath(LinkedList<Tile> listPath, Tile start, Tile end){
		listPath.add(start);
		listPath.add(end);
	}
	
	/**Reconstruct path with children's parent (i.e. comeFrom) tracer*/
    private void reConstructPath(LinkedList<Tile> listPath, Tile start, Tile end){
        Tile p = end;
		// The comeFrom chain from end must reach start; otherwise the loop hits null.
		while(p != start){
            listPath.addFirst(p);
            p = p.comeFrom;
        }
        listPath.addFirst(start); // add start point also
    }

    /**Find a random path of steps tiles starting at (startRow,startColumn) worldmap tilemap coordinates
     * 
     * @param listPath the linked list of tile found will be stored in to
     * @param startRow  start position row in worldTiles array
     * @param startColumn  start position column in worldTiles array
     * @param steps  how many tiles traveled
     * */
    public void findARandomPath(LinkedList<Tile> listPath,int startRow,int startColumn,int steps){
    	Tile[][] worldTiles = game.getWorldManager().getWorld().getTiles();
    	
    	// The start tile is not added, and the path may end before reaching steps tiles.
    	listPath.clear();
    	//reset closeset state of all tiles
        for(int i=0;i<GameSetting.worldRowNum;i++){
    		for(int j=0;j<GameSetting.worldColumnNum;j++){  
    			// The flags live on shared Tile objects, so stale marks from any earlier search
    			// must be cleared.
    			worldTiles[i][j].inCloseset = false;
    		}
    	}
        
        for(int i=0;i<8;i++){
        	fixedIndex[i] = i;
        }
        
        //each time shuffle the neighbor tile orders
        for(int last = 7  ; last >=0 ; last--){
        	// Picks one of the remaining indices, then closes the gap; e.g. picking 3 from 0..7
        	// leaves 0,1,2,4,5,6,7.
        	int randPos = (int)(Math.random()*(last+1));
        	// Builds a permutation of 0..7 from back to front.
        	randLocaIndex[last] = fixedIndex[randPos];
        	while(randPos < last){
        		//move all elements after randposition one step before
        		fixedIndex[randPos] = fixedIndex[randPos+1];
        		randPos++;
        	}
        }
        
    	// The start tile is checked neither for bounds nor for walkability.
    	Tile current = worldTiles[startRow][startColumn];
		for(int steps1=0;steps1<steps;steps1++){
			boolean foundOne = false;
			// The direction order is fixed for the whole call, so the first free direction keeps
			// winning.
			for(int i=0;i<8;i++){
				int nextRow = current.row + surLocaOffset[randLocaIndex[i]][0];
				int nextColumn  = current.column + surLocaOffset[randLocaIndex[i]][1];
				
				    if((nextRow >= mapBoundings[0] && nextRow< mapBoundings[1])
		            && (nextColumn >= mapBoundings[2] && nextColumn < mapBoundings[3])){
				    	// check if tile is walkable and not in closeset (tilemap)
						if((worldTiles[nextRow][nextColumn].getWorldObject() == null 
								|| worldTiles[nextRow][nextColumn].getWorldObject().canWalkOn())
						        && !worldTiles[nextRow][nextColumn].inCloseset){
						
							foundOne = true;
							// add last tile of path as inCloseset to prevent form crossing over path
							current.inCloseset = true;
							current = worldTiles[nextRow][nextColumn];
							listPath.add(current);
							break;
						}
				    }
			}
			if(!foundOne){
				break;  // cant find one
			}
		}
		
		
    }
    
    /**<p>Finds a shortest path with AStar algorithm from (startRow,startColumn) position to goal (goalRow,goalColumn) position.
     * If the goal tile holds goalObj, the search stops at once.</p> 
     * <p>Note: if no path is found, the resulting path only holds the start and goal tiles</p>
     * @param listPath will be filled with the path the item has found*/
    public void findPathA(LinkedList<Tile> listPath,
    		                         int startRow,
    		                         int startColumn,
    		                         int goalRow,
    		                         int goalColumn,
    		                         WorldObject goalObj){
    	Tile[][] worldTiles = game.getWorldManager().getWorld().getTiles();
    	
    	// Counts neighbor evaluations and is compared against maxSearchDepth.
    	searchDepth = 0;
    	
    	listPath.clear();
    	openset.clear();
    	
    	// Reset every tile's flags; they persist from earlier searches on the same tiles.
    	for(int i=0;i<GameSetting.worldRowNum;i++){
    		for(int j=0;j<GameSetting.worldColumnNum;j++){  
    			worldTiles[i][j].inOpenset = false;
    			worldTiles[i][j].inCloseset = false;
    		}
    	}
    	worldTiles[startRow][startColumn].fCost = 0;
    	worldTiles[startRow][startColumn].gCost = 0;
    	// Only this search can set it again, so a non-null value afterwards means the goal was
    	// reached as a neighbor.
    	worldTiles[goalRow][goalColumn].comeFrom = null;  // destination comefrom must be set to null 
    	openset.add(worldTiles[startRow][startColumn]);
    	worldTiles[startRow][startColumn].inOpenset = true;
    	// until openset is empty((All possible states are explored) or until goal is reached
    	long startTime = System.currentTimeMillis();
    	while(searchDepth < maxSearchDepth && openset.size() > 0){
    		Tile current = openset.getFirst();  
    		// either goal tile is reached
    		if(current == worldTiles[goalRow][goalColumn] 
    		               // or goal tile holds the target object
    		     || (goalObj != null 
    		           && goalObj == worldTiles[goalRow][goalColumn].getWorldObject())){
    			// This test ignores current: if the goal holds goalObj, the loop ends before
    			// expanding anything, which gives the direct path.
    			break;
    		}
    		openset.removeFirst();
    		current.inOpenset = false;
    		current.inCloseset = true;
    		for(int x=-1;x<2;x++){
    			for(int y=-1;y<2;y++){
    				if(x == 0 && y == 0){  //neighbor itself, skip
    					continue;
    				}
    				int nextRow = current.row + x;
    				int nextColumn  = current.column + y;
    				// check if neighbor tile position is inside map range
    				if((nextRow >= mapBoundings[0] && nextRow< mapBoundings[1])
    		            && (nextColumn >= mapBoundings[2] && nextColumn < mapBoundings[3])){
    					if(
    						// check if tile is walkable and not in closeset
    						(worldTiles[nextRow][nextColumn].getWorldObject() == null 
            				    || worldTiles[nextRow][nextColumn].getWorldObject().canWalkOn())
        				        && !worldTiles[nextRow][nextColumn].inCloseset){

	        				Tile neighbor = worldTiles[nextRow][nextColumn];
	        				// Diagonal steps also cost 1, the same as straight ones.
	        				float costToNeighbor = current.gCost+1;       // neighbor tiles are 1-unit away
	        				// Links and costs are updated when the tile is new to the open set or
	        				// is reached more cheaply.
	        				if(!neighbor.inOpenset 
	        						|| (costToNeighbor < neighbor.gCost)){
	        					neighbor.comeFrom = current;
	        					neighbor.gCost = costToNeighbor;
	        					// The heuristic is straight-line distance; a tile 3 rows and 4
	        					// columns from the goal gets 5 added.
	        					neighbor.fCost = costToNeighbor + (float)Math.sqrt((double)(Math.pow((double)neighbor.row
	        																		-(double)worldTiles[goalRow][goalColumn].row, 2)
			                                                                         +Math.pow((double)neighbor.column
			                                                                         		-(double)worldTiles[goalRow][goalColumn].column,2)));
	        					if(neighbor.inOpenset){
	        						openset.decreased(neighbor);
	        					}
	        				}
	        				if(!neighbor.inOpenset){
	        					openset.add(neighbor);
	        					neighbor.inOpenset = true;
	        				}
	        				searchDepth++;
    					}
    				}
    			}
    		}
    	} // end first while loop of adding items intp openset and closeset
    	FarmLog.log("Path Search time : "+(System.currentTimeMillis()-startTime));
    	FarmLog.log("Path search Depth : "+searchDepth);
    	// construct the path linkedlist based on options
    	if(worldTiles[goalRow][goalColumn].comeFrom != null){
    		reConstructPath(listPath,worldTiles[startRow][startColumn],worldTiles[goalRow][goalColumn]);
    	}
    	else{
    		// Also used when start equals goal, the goal is unwalkable, or the cap is hit first:
    		// the result is [start, goal].
    		constructDirectPath(listPath,worldTiles[startRow][startColumn],worldTiles[goalRow][goalColumn]);
    	}
    	
    }

	
	public void setMapBoundings(int i){
		// 1 selects rows 2..57 and columns 8..42; any other value selects rows 2..71 and columns
		// 3..57.
		if(i == 1){
			mapBoundings = new int[]{ 2,
	                   				  58,
	                   				  8, 
	                   				  43};
		}
		else{
			mapBoundings = new int[]{ 2,
	   				  72,
	   				  3, 
	   				  58};
		}
	}
	
	/**a BinaryHeap (priorityQueue) for pathfinder to find smallest FCost of other tiles adjacent to the item*/
	private static class TileBinaryHeap {
		/**Nodes in the heap, the root is at index 0.*/
		private Tile[] nodes;
		private int size;

		public TileBinaryHeap () {
			this(32);
		}

		public TileBinaryHeap (int capacity) {
			nodes = new Tile[capacity];
			size = 0;
		}

		/**
		 * Moves the element toward the leaves; when the children are equal, the right one is
		 * taken.
		 */
		private void down (int index) {
			Tile[] nodes = this.nodes;
			int size = this.size;

			Tile element = nodes[index];
			float elementF = element.fCost;
			
			while (true) {
				int leftIndex = 2 * index + 1;
				if (leftIndex >= size) break;
				int rightIndex = leftIndex + 1;

				// If the right index is a child, get the one with the smaller F value.
				Tile leftNode = nodes[leftIndex];
				float leftF = leftNode.fCost;
				Tile rightNode;
				float rightF;
				if (rightIndex >= size) {
					rightNode = null;
					rightF = Float.MAX_VALUE;
				} else {
					rightNode = nodes[rightIndex];
					rightF = rightNode.fCost;
				}

				// Move the smaller child up while it is smaller than the element.
				if (leftF < rightF) {
					if (leftF >= elementF) break;
					nodes[index] = leftNode;
					index = leftIndex;
				} else {
					if (rightF >= elementF) break;
					nodes[index] = rightNode;
					index = rightIndex;
				}
			}

			nodes[index] = element;
		}

		/**
		 * Moves the element toward the root while its fCost is strictly smaller than its parent's.
		 */
		private void up (int index) {
			Tile[] nodes = this.nodes;
			Tile element = nodes[index];
			float elementF = element.fCost;

			while (index > 0) {
				int parentIndex = (index - 1) / 2;
				Tile parent = nodes[parentIndex];
				if (elementF < parent.fCost) {
					nodes[index] = parent;
					index = parentIndex;
				} else
					break;
			}

			nodes[index] = element;
		}

		/**Moves a tile whose fCost has dropped toward the root to restore heap order.*/
		private void decreased (Tile tile) {
			for (int i = 0; i < size; i++)
				if (nodes[i] == tile) {
					up(i);
					return;
				}
		}

		public void add (Tile tile) {
			// Resize the nodes array if necessary.
			if (size == nodes.length) {
				// Doubles the capacity, e.g. from 150 to 300 slots.
				Tile[] newNodes = new Tile[size << 1];
				System.arraycopy(nodes, 0, newNodes, 0, size);
				nodes = newNodes;
			}

			nodes[size] = tile;
			size++;
			up(size - 1);
		}

		/**Removes all nodes from this heap.*/
		public void clear () {
			// Old references stay in the array; only size is reset.
			size = 0;
		}

		public boolean contains (Tile value) {
			Tile[] nodes = this.nodes;
			for (int i = 0, n = size; i < n; i++)
				if (nodes[i] == value) return true;
			return false;
		}

		/**
		 * There is no size check, so callers must test size() first, as findPathA does.
		 */
		public Tile getFirst () {
			return nodes[0];
		}

		/**Removes and returns the lowest value.*/
		public Tile pop () {
			return remove(0);
		}

		/**Removes the value at the specified index.*/
		public Tile remove (int index) {
			Tile[] nodes = this.nodes;
			Tile removed = nodes[index];

			// Take the last child and move it up to the root, then
			// down, to maintain heap order.
			size--;
			Tile last = nodes[size];
			nodes[index] = last;
			// Skipped when the removed slot was the last one or the heap is now empty.
			if (size > 0 && index < size) down(index);
			return removed;
		}

		/**Removes and returns the lowest value.*/
		public Tile removeFirst () {
			return remove(0);
		}

		public int size () {
			return size;
		}
	}
    
}
