/*
 * Plain record of a pending NPC request plus seeker availability and expiry timestamps.
 */
package com.mitetro.game.data;

public class TomSaleData 
{	
	public NPCRequestData pendingRequesData;
	
	public long seeker_available_timestamp;
	public long seeker_expire;
}
