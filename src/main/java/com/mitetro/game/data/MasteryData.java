/*
 * Holds a fixed-size array of MasteryTier entries, each a type string, a float value and a long
 * duration.
 */
package com.mitetro.game.data;

public class MasteryData {
	public MasteryTier [] masteryTiers;
	
	public MasteryData () {
		// Allocates three slots but no MasteryTier objects, so masteryTiers[0] to [2] are null
		// until filled and index 3 throws ArrayIndexOutOfBoundsException; because the field is
		// public, the array can later be replaced by one of another length.
		masteryTiers = new MasteryTier [3];
	}
	
	public static class MasteryTier {
		public String type;
		public float value;
		public long duration;
	}
}
