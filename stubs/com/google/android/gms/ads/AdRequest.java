// Stand-in for AdMob: AdRequest and its Builder. A request carries nothing; ERROR_CODE_NO_FILL is
// the code every load fails with.
package com.google.android.gms.ads;

public class AdRequest
{
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest()
	{
	}

	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
