package com.mitetro.game.platformAPI;

/**
 * Both sign-in triggers return void, so their results come only through the callback passed in.
 */
public interface AppleSignInUtil {
	public void signIn(AppleSignInCallBack signInCallBack);//触发 点击登录
	public void checkHasAuthorizedId(AppleSignInCallBack signInCallBack);//触发 自动登录
	public boolean isSignedIn();//判断 已经登录
	public void signOut();//登出
	public String getAppleId();//获取 apple id
	public String getEmail();//获取 apple邮箱(有可能为空)
}
