/*
 * Bundles an atlas id, a graphic name and number, a storage type and an amount into one mutable
 * object.
 */
package com.mitetro.game.data;

public class ItemDataHolder {
	public int atlasId;
	public String graphicName;
	public int graphicNo;
	public int storageType;
	public int amount;
	
	/**
	 * This is the only constructor, so every instance needs all five values; each argument goes to
	 * the same-named field, and graphicName keeps the caller's reference.
	 */
	public ItemDataHolder(int atlasId, String graphicName, int graphicNo, int storageType, int amount) {
		this.atlasId = atlasId;
		this.graphicName = graphicName;
		this.graphicNo = graphicNo;
		this.storageType = storageType;
		this.amount = amount;
	}
}
