/*
 * Wraps Google Sign-In with an email request; the constructor restores any account that was signed
 * in earlier. signIn either starts the sign-in activity or, when an account already exists,
 * reports it right away. The host activity must pass its results to onActivityResult, which
 * updates the account and triggers the same report. The account is shared between the UI thread
 * and the game thread under accLock. Results reach the stored callback on the libGDX render
 * thread.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.mitetro.game.platformAPI.GoogleSignInCallBack;
import com.mitetro.game.platformAPI.GoogleSignInUtil;

public class AndroidGoogleSignInUtil implements GoogleSignInUtil{

	/**
	 * Passed to startActivityForResult and matched again in onActivityResult to pick out this
	 * flow's result.
	 */
	public static final int RC_SIGN_IN= 125994;

	private GoogleSignInAccount account;//Note: Accessed by different threads

	private Object accLock = new Object();//Note: lock for acc

	private GoogleSignInClient mGoogleSignInClient;

	private GoogleSignInCallBack callback;

	private Activity activity;

	public AndroidGoogleSignInUtil(Activity Activity)
	{
		activity = Activity;

		GoogleSignInOptions gso;
		GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
		builder = builder.requestEmail();
		gso = builder.build();

		// Build a GoogleSignInClient with the options specified by gso.
		mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);

		// getLastSignedInAccount returns null when there is no earlier session, so hasSignIned
		// starts false in that case.
		setAccount(GoogleSignIn.getLastSignedInAccount(activity));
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
				return account.getId();
			}
			// Returns "" instead of null when no one is signed in; getEmail does the same.
			return "";
		}
	}

	@Override
	public String getEmail() {

		synchronized (accLock) {
			if (account != null)
			{
				return account.getEmail();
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
		// Each call replaces the callback, and the callback is read later on the render thread.
		callback = Callback;

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// When an account already exists, the UI is skipped and the current account is
				// reported at once.
				if (!hasAccount())
				{
					Intent signInIntent = mGoogleSignInClient.getSignInIntent();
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


	/**
	 * Ignores other request codes, so it can be called for every result the host activity
	 * receives.
	 */
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			try {
				GoogleSignInAccount account;
				account = task.getResult(ApiException.class);

				setAccount(account);

			} catch (ApiException e) {
				// A failed or cancelled sign-in clears the account, so the callback receives false
				// with an empty id and email.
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

		// hasAccount takes accLock again, which is allowed because Java monitors are reentrant.
		// The values are copied out so the posted runnable is unaffected by later account changes.
		synchronized (accLock) {
			fHasAcc = hasAccount();
			fId = fHasAcc ? account.getId() : "";
			fEmail = fHasAcc ? account.getEmail() : "";
		}

		// postRunnable runs the callback on the libGDX render thread instead of the UI thread.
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

                    // The local account is cleared first, so hasSignIned reports false at once;
                    // the signOut task is not awaited.
                    setAccount(null);
					mGoogleSignInClient.signOut();
				}
				catch (Exception e)
				{
				}
			}
		});
	}
}
