// Stand-in for AdColony: AdColonyZone, the zone an unfilled request names.
package com.adcolony.sdk;

public class AdColonyZone
{
	private final String zoneId;

	AdColonyZone(String zoneId)
	{
		this.zoneId = zoneId;
	}
}
