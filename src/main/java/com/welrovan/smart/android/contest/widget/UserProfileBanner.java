/*
 * Shows the signed-in Firebase user's name, photo and coin balance, or a login prompt and zero
 * coins when nobody is signed in. init() must run first to inflate the layout and bind the views.
 * updateUser() then reads the current user and, when someone is signed in, subscribes to coin
 * changes so the count follows later updates. The subscription is keyed "User_layout" and is
 * removed when the view leaves the window.
 */
package com.welrovan.smart.android.contest.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.welrovan.smart.android.contest.R;
import com.welrovan.smart.android.contest.utils.UserSettings;

public class UserProfileBanner extends FrameLayout {

	
    // User dependencies
    private TextView mTextUserName;
    private TextView mTextUserCoin;
    private ImageView mImageUserProfile;
    
    private FirebaseAuth mAuth;
	
    public UserProfileBanner(Context context) {
		super(context);
	}
	
	public UserProfileBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@SuppressLint("NewApi")
	public UserProfileBanner(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
	}
	
	@SuppressLint("NewApi")
	public UserProfileBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		
	}
	
	public void init(Activity activity){
		inflate(activity, R.layout.layout_user_top, this);
		mTextUserName = (TextView) findViewById(R.id.tv_user_name);
        mTextUserCoin = (TextView) findViewById(R.id.tv_user_coin);
        mImageUserProfile = (ImageView) findViewById(R.id.im_user_profile);
        
        mAuth = FirebaseAuth.getInstance();
	}
	
	public void updateUser(){
		// mAuth stays null until init() runs, so earlier calls do nothing.
		if(mAuth != null){
			 FirebaseUser currentUser = mAuth.getCurrentUser();
			 updateUI(currentUser);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		UserSettings.get().unRegisterListener("User_layout");
		super.onDetachedFromWindow();
	}
	
	private void updateUI(FirebaseUser user){
		if(user != null){
			long coin = UserSettings.get(getContext()).getUserCoin();
			// A negative balance is shown as 0.
			if(coin < 0) coin = 0;
			mTextUserCoin.setText(coin+"");
			mTextUserName.setText(user.getDisplayName());
			if(user.getPhotoUrl() != null)
				Glide.with(getContext()).load(user.getPhotoUrl().toString()).into(mImageUserProfile);
			else
				mImageUserProfile.setImageResource(R.drawable.cn_user_profile);
			
			// Registered on each signed-in update under a fixed key; onDetachedFromWindow()
			// removes it under the same key.
			UserSettings.get().registerListener("User_layout", new UserSettings.IonValueChanged() {
				
				@Override
				public void onScoreUpdated(long score) {
					
				}
				
				@Override
				public void onCoinUpdated(long coin) {
					// Live updates show the value as given, without the clamp to 0 applied above.
					mTextUserCoin.setText(coin+"");
				}
			});
		}else{
			mTextUserCoin.setText("0");
			mTextUserName.setText(R.string.cn_user_login);
			mImageUserProfile.setImageResource(R.drawable.cn_user_profile);
		}
	}
}
