/*
 * Holds one request's ids, an int quantity, a float price and a character model id, with no logic.
 */
package com.mitetro.game.data;

public class NPCRequestData {
	public String request_id;
	public String item_id; 
	public int quantity;
	public float price;
	public String character_model_id;
}
