/*
 * A frame layout that holds a passcode pad and a row of up to six indicator dots, and runs the
 * create, confirm and verify flows for a recovery passcode kept in AppSettings. init(mode, number)
 * sets the mode, hides the dots beyond the digit count and installs the pad listener. Each key
 * press updates the dots; once the input reaches the full length, the code is saved or compared
 * and the result goes to IPasscodeListener. The mode and the enable flag are shared state:
 * animations clear enable, and their end handlers reset the pad and set it back. Call init before
 * input is expected, because the pad listener is installed only there.
 */
package com.welrovan.smart.android.screenlock.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.diy.LockPack;
import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.diy.Tool;
import com.welrovan.smart.android.screenlock.locker.AnimListenerAdapter;
import com.welrovan.smart.android.settings.AppSettings;

public class PasscodeLockLayout extends FrameLayout {
	private IPasscodeListener mListener;
	private String savedPassword = "";
	private PasscodeLayout mPadLayout;
	private MODE myMode = MODE.MODE_VERIFY;
	/**
	 * Gates pad input through isButtonEnable. The shake and slide animations clear it and their
	 * end handlers restore it.
	 */
	private boolean enable = true;
	public PasscodeLockLayout(Context context) {
		super(context);
		init();
	}

	public PasscodeLockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public PasscodeLockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@SuppressLint("NewApi")
	public PasscodeLockLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * The six dot views in digit order. onDotInput, init and reloadLock walk this array by index.
	 */
	private static int[] padDotIds = {R.id.passcode_dot1, R.id.passcode_dot2, R.id.passcode_dot3,R.id.passcode_dot4, R.id.passcode_dot5, R.id.passcode_dot6};
	/**
	 * Inflates with attachToRoot false so the layout's own params can get bottom gravity before
	 * addView. The pad is made square from the screen width minus a 30dp margin on each side, but
	 * never under 240dp. Example: 1080px wide at density 3 gives margin 90, width max(900, 720) =
	 * 900, so the pad is 900x900.
	 */
	private void init() {
		 View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_passcodelock, this,false);
		 FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)v.getLayoutParams();
		 
		 lp.gravity= Gravity.BOTTOM;
		addView(v);
		mPadLayout = (PasscodeLayout) findViewById(R.id.passcode_layout);
		lp = (FrameLayout.LayoutParams)mPadLayout.getLayoutParams();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int sw = dm.widthPixels;
		int sh = dm.heightPixels;
		int margin= Tool.dp2px(30f, dm);
		int width=Math.max(sw-margin*2,Tool.dp2px(240f, dm));
		int height=Math.max(sh-margin*2,Tool.dp2px(320f, dm));
		int pw=width;
		height=Math.max(height,  (int) (width*1.3333334f));
		// the pad is kept square
			lp.width=pw;lp.height=pw;
		
		mPadLayout.setLayoutParams(lp);
		mPadLayout.requestLayout();
	}

	/**
	 * Each mode carries the string id shown as the title. MODE_WAIT also blocks pad buttons in
	 * isButtonEnable.
	 */
	public static enum MODE{MODE_CREATE(R.string.passcode_title_create),MODE_CONFIRM(R.string.passcode_title_confirm),MODE_VERIFY(R.string.passcode_title_verify),MODE_WAIT(R.string.wait_sec);

		

		int textId;
		MODE(int t){
			this.textId=t;
		}
	}


	public MODE getMode() {
		return myMode;
	}
	public void setEnable(boolean enable){
		this.enable=enable;
		mPadLayout.setEnabled(enable);
	}

	/**
	 * Uses the digit count stored with the recovery passcode as the input length.
	 */
	public void init(MODE mode) {
		init(mode,AppSettings.get().getRecoveryPasscodeDigit());
	}
	/**
	 * Unlike setEnable, this leaves the enable flag untouched, so isButtonEnable still follows
	 * that flag.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		mPadLayout.setEnabled(enabled);
	}


	public void init(final MODE mode, final int number) {
		setNewMode(mode);
		// The stored code is read once here and captured by the listener, so a later change is
		// seen only after init runs again.
		final String mypassword=AppSettings.get().getRecoveryPasscode();
		// With no stored passcode, every requested mode other than create becomes create.
		if(mypassword.isEmpty()&&mode!=MODE.MODE_CREATE)setNewMode(MODE.MODE_CREATE);
		for(int i=0;i<padDotIds.length;i++){
			// Example: with number 4, dots 0 to 3 are shown and dots 4 and 5 are gone.
			if(i>=number)findViewById(padDotIds[i]).setVisibility(View.GONE);
			else findViewById(padDotIds[i]).setVisibility(View.VISIBLE);
		}
		mPadLayout.setPadButtonListener(new PasscodeLayout.IOnPadButtonClickListener() {

			@Override
			public void onPadInput(String password) {
				
				// Without a listener, input does nothing, not even a dot update.
				if(mListener!=null) {
					onDotInput(password.length());
					if(number==password.length()){
						if(myMode==MODE.MODE_CREATE){
							// Remembers the first entry, switches to confirm, and slides the dot
							// row out and back for the second entry.
							savedPassword=password;
							setNewMode(MODE.MODE_CONFIRM);
							animateToLeft();
							
							
						}else if(myMode==MODE.MODE_CONFIRM){
							// On a match, the code is stored with its length. On a mismatch, the
							// create flow restarts with the same length.
							if(savedPassword.equals(password)) {
								AppSettings.get().setRecoveryPasscode(password,number);
								mListener.onPasscodeSuccess(myMode);
							}
							else{
								//switch to create mode
								((TextView)findViewById(R.id.passcode_lock_title)).setText(R.string.passcode_title_confirm_wrong);
								switchToCreateMode(number);
								
							}
						}else if(myMode==MODE.MODE_VERIFY&&!mypassword.isEmpty()){
								if(mypassword.equals(password)) {
									mListener.onPasscodeDot(myMode);
									mListener.onPasscodeSuccess(myMode);
								}
								else{
									((TextView)findViewById(R.id.passcode_lock_title)).setText(R.string.passcode_title_verify_wrong);
									mListener.onPasscodeWrong(myMode);
									shake();
								}
					}
						
					}else if(password.length()>0)mListener.onPasscodeDot(myMode);
					
					
				}
				
			}

			@Override
			public void onCancel() {
				// Cancel clears every dot before telling the listener.
				onDotInput(0);
				if(mListener!=null)mListener.onPasscodeCancel();
			}
			@Override
			public int getMaxInputLimit() {
				// The pad uses this as the maximum input length.
				return number;
			}
			@Override
			public boolean isButtonEnable() {
				return enable&&(myMode!=MODE.MODE_WAIT);
			}
		});
		
	}
	/**
	 * The title changes only when the mode changes. The null check covers a title view that is not
	 * found.
	 */
	public void setNewMode(MODE mode){
		if(myMode!=mode){
			myMode = mode;
			if (findViewById(R.id.passcode_lock_title) !=null)((TextView)findViewById(R.id.passcode_lock_title)).setText(mode.textId);
		}
	}

	/**
	 * Clears the dots and slides the row in from one parent width to the right over 400ms. At the
	 * end it restores the title, resets the pad and re-enables input.
	 */
	private void animateFromRight() {
		onDotInput(0);
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(400);
		anim.setAnimationListener(new AnimListenerAdapter(){

			@Override
			public void onAnimationEnd(Animation animation) {
				((TextView)PasscodeLockLayout.this.findViewById(R.id.passcode_lock_title)).setText(myMode.textId);
				PasscodeLockLayout.this.mPadLayout.reset(false);
				PasscodeLockLayout.this.enable=true;
			}
		});
		findViewById(R.id.passcode_dot_parent).clearAnimation();
		findViewById(R.id.passcode_dot_parent).startAnimation(anim);
	}
	/**
	 * Disables input and slides the row one parent width to the left, then chains animateFromRight
	 * so the row re-enters from the right.
	 */
	private void animateToLeft() {
		enable=false;
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(400);
		anim.setAnimationListener(new AnimListenerAdapter(){
			@Override
			public void onAnimationEnd(Animation animation) {

				animateFromRight();
			}
		});
		findViewById(R.id.passcode_dot_parent).clearAnimation();
		findViewById(R.id.passcode_dot_parent).startAnimation(anim);
	}


	/**
	 * Shakes the dot row with translationX keyframes over 800ms with input disabled. End and
	 * cancel both restore the title, clear the pad and dots, and re-enable input.
	 */
	private void shake(){
		enable=false;
		View v = findViewById(R.id.passcode_dot_parent);
		ObjectAnimator anim = ObjectAnimator.ofFloat(v,
				"translationX", 0.0f, 30, -28, 25.0f, -25.0f, 15.0f, -15.0f, 6.0f, -6.0f, 0.0f).
				setDuration(800);
		anim.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				((TextView)findViewById(R.id.passcode_lock_title)).setText(myMode.textId);
				mPadLayout.reset(false);
				onDotInput(0);
				enable=true;
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				((TextView)findViewById(R.id.passcode_lock_title)).setText(myMode.textId);
				mPadLayout.reset(false);
				onDotInput(0);
				enable=true;
			}
		});
		anim.start();
	}
	
	/**
	 * Selects at most one dot per call: it breaks at the first unselected dot below size. It
	 * deselects selected dots at or above size until then. Example: size 3 with dots 0 and 1
	 * selected selects dot 2; size 0 deselects all.
	 */
	private void onDotInput(int size) {
		for(int i=0;i<padDotIds.length;i++) {
			View v=findViewById(padDotIds[i]);
			if(!v.isSelected()&&i<size) {
				v.setSelected(true);
				break;
			}
			else if(v.isSelected()&&i>=size){
				v.setSelected(false);
				v.clearAnimation();
			}
		}
	}

	public void setListener(IPasscodeListener l) {
		this.mListener = l;
	}

	/**
	 * Pauses the pad and clears the dots. Called when the layout is hidden.
	 */
	private void close() {
		mPadLayout.pause();
		onDotInput(0);
		
	}
	/**
	 * Restarts creation with the stored digit count, clears the pad and plays the slide
	 * transition.
	 */
	public void switchToCreateMode() {
		init(MODE.MODE_CREATE);
		mPadLayout.reset(false);
		animateToLeft();

	}
	public void switchToCreateMode(int length) {
		init(MODE.MODE_CREATE,length);
		mPadLayout.reset(false);

		animateToLeft();

	}
	/**
	 * Forwards to the pad, then applies the theme's lock pack if there is one: title color, plus
	 * dot images for the normal and selected states.
	 */
	public void reloadLock(boolean isLock) {
		mPadLayout.reLoad(isLock);
		final LockPack lp=ThemeHelper.get().getLockPack();
		if(lp==null)return;
		final int color=lp.getColor("passcode_title",-1);
		((TextView)findViewById(R.id.passcode_lock_title)).setTextColor(color);


		final Drawable normal=lp.loadDrawable("indicator_normal");
		final Drawable pressed=lp.loadDrawable("indicator_selected");
		
		Drawable newnormal=normal,newpressed=pressed;

		// If either themed image is missing, both fall back to ovals. The normal oval is inset 4dp
		// and the selected one 2dp, so a selected dot draws larger.
		if(normal==null||pressed==null){
			final int colorNormal=lp.getColor("indicator_normal",0xffDFDFDF);
			final int colorSelected=lp.getColor("indicator_selected",0xffffffff);
			
			ShapeDrawable oval = new ShapeDrawable(new OvalShape());
			oval.getPaint().setColor(colorNormal);
			ShapeDrawable oval2 = new ShapeDrawable(new OvalShape());
			oval2.getPaint().setColor(colorSelected);
			newnormal=new LayerDrawable(new Drawable[]{oval});
			int dp=Tool.dp2px(4, getContext());
			((LayerDrawable) newnormal).setLayerInset(0, dp, dp, dp, dp);
			dp=Tool.dp2px(2, getContext());
			newpressed=new LayerDrawable(new Drawable[]{oval2});
			((LayerDrawable) newpressed).setLayerInset(0, dp, dp, dp, dp);
		}
		// Each dot gets its own StateListDrawable, but all of them share the same two layer
		// drawables.
		for(int i=0;i<padDotIds.length;i++){
			final StateListDrawable states = new StateListDrawable();
			states.addState(new int[] {android.R.attr.state_selected}, newpressed);
			states.addState(new int[] {}, newnormal);
			final ImageView v=findViewById(padDotIds[i]);
			if(states!=null)v.setImageDrawable(states);

		}
	}
	
	
	/**
	 * Callbacks raised from the pad listener in init.
	 */
	public interface IPasscodeListener {
		void onPasscodeSuccess(MODE mode);
		void onPasscodeDot(MODE mode);
		void onPasscodeCancel();
		void onPasscodeWrong(MODE mode);
	}
	/**
	 * The text stays until the next mode change or animation end rewrites the title.
	 */
	public void setMessage(String s) {
		((TextView)findViewById(R.id.passcode_lock_title)).setText(s);
		
	}
	
	/**
	 * Showing the layout resumes the pad. Any other visibility pauses it and clears the dots.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility==View.VISIBLE)mPadLayout.resume();
		else close();
	}
}
