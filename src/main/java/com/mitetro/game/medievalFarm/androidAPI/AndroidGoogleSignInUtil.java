package com.mitetro.game.medievalFarm.androidAPI;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import c.c.b.b.g.i;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.a_2;
import com.google.android.gms.auth.api.signin.c_2;
import com.google.android.gms.common.api.b_2;
import com.mitetro.game.platformAPI.GoogleSignInCallBack;
import com.mitetro.game.platformAPI.GoogleSignInUtil;

public class AndroidGoogleSignInUtil implements GoogleSignInUtil{

	public static final int RC_SIGN_IN= 125994;

	private GoogleSignInAccount account;//Note: Accessed by different threads

	private Object accLock = new Object();//Note: lock for acc

	private c_2 mGoogleSignInClient;

	private GoogleSignInCallBack callback;

	private Activity activity;

	public AndroidGoogleSignInUtil(Activity Activity)
	{
		activity = Activity;

		GoogleSignInOptions gso;
		GoogleSignInOptions.a_2 builder = new GoogleSignInOptions.a_2(GoogleSignInOptions.v);
		builder = builder.b();
		gso = builder.a();

		// Build a GoogleSignInClient with the options specified by gso.
		mGoogleSignInClient = a_2.a(activity, gso);

		setAccount(a_2.a(activity));
	}


	private boolean hasAccount()
	{
		synchronized (accLock) {
			return account != null;
		}
	}

	@Override
	public String getGoogleId() {

		synchronized (accLock) {
			if (account != null)
			{
				return account.l();
			}
			return "";
		}
	}

	@Override
	public String getEmail() {

		synchronized (accLock) {
			if (account != null)
			{
				return account.i();
			}
			return "";
		}
	}

	@Override
	public boolean hasSignIned() {
		return hasAccount();
	}

	@Override
	public void signIn(GoogleSignInCallBack Callback) {
		callback = Callback;

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!hasAccount())
				{
					Intent signInIntent = mGoogleSignInClient.j();
					activity.startActivityForResult(signInIntent, RC_SIGN_IN);
				}
				 else
				{
					HandleSignInResult();
				}
			}
		});
	}

	private void setAccount(GoogleSignInAccount Account)
	{
		synchronized (accLock) {
			account = Account;
		}
	}


	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (requestCode == RC_SIGN_IN) {
			i<GoogleSignInAccount> task = a_2.a(data);
			try {
				GoogleSignInAccount account;
				account = task.a(b_2.class);

				setAccount(account);

			} catch (b_2 e) {
				setAccount(null);
			}

			HandleSignInResult();
		}
	}

	private void HandleSignInResult()
	{
		// do callback
		boolean fHasAcc;
		String fId;
		String fEmail;

		synchronized (accLock) {
			fHasAcc = hasAccount();
			fId = fHasAcc ? account.l() : "";
			fEmail = fHasAcc ? account.i() : "";
		}

		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if( callback != null ){
					callback.signInCallBack(fHasAcc
							, fId
							,fEmail//may be ""
					);
				}
			}
		});
	}

	@Override
	public void signOut() {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {

                    setAccount(null);
					mGoogleSignInClient.l();
				}
				catch (Exception e)
				{
				}
			}
		});
	}
}
