/*
 * Home menu item inflated from item_home_menu, with a photo image, a sign image, a background
 * image, a name label and a flag dot. setMenuItemData and setMenuItemInfo both lead into
 * setMenuItemInfoWithRatio, which lays out the item and then calls updateIcon and
 * updateIconWithFlag to load the icon and colour the label. The flag string is state shared across
 * these calls: a "1" lets the dot show until BannerHelper records the item's name as shown. Type
 * "0" shows only the sign image, and any other type shows the label and the photo.
 */
package com.android.zeyizhuanka.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.zeyizhuanka.App;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.BannerHelper;
import com.android.zeyizhuanka.util.ImageLoader;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class MenuItemView extends LinearLayout{
	private Context context;
	private ImageNetView photoView,signImageView,backgroundView;
	private TextView nameText;
	private View flagView;
	/**
	 * setFlagVisible stores "0" for GONE and "1" for any other visibility. While it is still null
	 * the dot stays hidden in setMenuItemInfoWithRatio.
	 */
	private String flag;
	/**
	 * The constructor adds a placeholder and an error image to this instance. Only the photo load
	 * in setMenuItemData uses it; updateIconWithFlag goes through ImageNetView's own default
	 * options.
	 */
	private RequestOptions defaultOptions=ImageLoader.createOptions(false);
	
	public MenuItemView(Context context) {
		this(context, null);
	}

	public String getFlag() {
		return flag;
	}

	public String getText(){
		return nameText == null ? "" : nameText.getText().toString();
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	
	public void setFlagVisible(int visibility){
		// INVISIBLE also stores "1", even though the dot is not visible.
		if(View.GONE == visibility){
			setFlag("0");
		}else{
			setFlag("1");
		}
		flagView.setVisibility(visibility);
	}

	public MenuItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
    /**
     * Both image views load iconUrl. The sign view loads it without options and the photo view
     * with defaultOptions. If a load fails, both views get defaultIcon. Returning false leaves
     * Glide's own failure and success handling in place.
     */
    public void setMenuItemData(String menuName, final Drawable defaultIcon,String iconUrl,String tintColor){
    	RequestListener requestListener=new RequestListener() {

			@Override
			public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
				photoView.setImageDrawable(defaultIcon);
				signImageView.setImageDrawable(defaultIcon);
				return false;
			}
		};
		if(!StringUtils.isNullOrBlank(iconUrl)){
			signImageView.loadImage(iconUrl, requestListener);
			photoView.loadImageWithOptions(iconUrl, requestListener,defaultOptions);
		}else{
		    // With a blank URL only the photo view gets defaultIcon, so the sign view keeps
		    // whatever it showed before.
		    photoView.setImageDrawable(defaultIcon);
		}
		// The null drawable and URL make updateIconWithFlag skip the icon branch and only colour
		// the label. A blank name gives type "0", which selects sign-image mode.
		setMenuItemInfo(menuName, null, null, tintColor, false, null, StringUtils.isNullOrBlank(menuName)?"0":"1");
    }
	
	public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_home_menu, this);
		photoView = (ImageNetView) findViewById(R.id.iv_photo);
		signImageView = (ImageNetView) findViewById(R.id.iv_sign_img);
		backgroundView = (ImageNetView) findViewById(R.id.iv_bg);
		nameText = (TextView) findViewById(R.id.tv_name);
		flagView = findViewById(R.id.v_flag);
		// Set right after inflation, before any load can use these options.
		defaultOptions.placeholder(R.drawable.small_loadpic_empty);
		defaultOptions.error(R.drawable.small_loadpic_empty);
	}

	public void setMenuItemInfo(String menuName, Drawable iconDrawable,String iconURL,String tintColor,boolean isSelected,String backgroundURL,String type) {
		setMenuItemInfoWithRatio(menuName,iconDrawable,iconURL,tintColor,isSelected,backgroundURL,type,null);
	}


	public void setMenuItemInfoWithRatio(String menuName, Drawable iconDrawable,String iconURL,String tintColor,boolean isSelected,String backgroundURL,String type, @Nullable String whRatio) {
		// The background is shown only for a non-blank URL and is hidden again if loading fails. A
		// blank URL leaves its visibility as it was.
		if (!StringUtils.isNullOrBlank(backgroundURL)) {
	    	backgroundView.setVisibility(View.VISIBLE);
	    	RequestListener requestListener=new RequestListener() {
				@Override
				public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
					return false;
				}

	        	@Override
	        	public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
	        		backgroundView.setVisibility(View.GONE);
	        		return false;
	        	}
	        };
 		    backgroundView.loadImage(backgroundURL,requestListener);
	    }
	    
		// The dot shows only when flag is "1" and BannerHelper has not recorded this menuName as
		// shown.
		if("1".equals(flag) && !BannerHelper.isBannerShown(context, menuName)){
			flagView.setVisibility(View.VISIBLE);
		}else{
			flagView.setVisibility(View.GONE);
		}
		nameText.setText(menuName);
		
		// Type "0" switches to sign-image mode; any other type switches a reused item back.
		if("0".equals(type)){
			nameText.setVisibility(View.GONE);
			signImageView.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.GONE);
		} else {
			nameText.setVisibility(View.VISIBLE);
			signImageView.setVisibility(View.GONE);
			photoView.setVisibility(View.VISIBLE);
		}

		// The photo width is a fifth of the screen and its height is that width divided by the
		// ratio. For example, a 1080 px screen gives 216, and ratio "1.2" gives a height of 180.
		// The item's own height becomes the photo height plus 40 dp. A non-numeric ratio makes
		// Float.parseFloat throw NumberFormatException.
		if(!StringUtils.isNullOrBlank(whRatio)) {
			LinearLayout.LayoutParams photoParams = (LayoutParams) photoView.getLayoutParams();
			photoParams.width = ScreenUtils.getScreenWidth(context) / 5;
			float ratio = Float.parseFloat(whRatio);
			photoParams.height = (int) ((ScreenUtils.getScreenWidth(context) / 5) / ratio);
			photoView.setLayoutParams(photoParams);
			if(getLayoutParams() instanceof LayoutParams) {
				((LayoutParams) getLayoutParams()).height = photoParams.height + AppUtils.dpToPx(context, 40.0F);
			}
		}
		updateIcon(iconDrawable, iconURL, tintColor, isSelected);
	}
	

	public void updateIcon(Drawable iconDrawable,String iconURL, String tintColor,boolean isSelected) {
		updateIconWithFlag(iconDrawable, iconURL, tintColor, isSelected, false);
	}

    public void updateIconWithFlag(Drawable iconDrawable, String iconURL, String tintColor, boolean isSelected, boolean isRefresh){
        // Selecting the item outside a refresh hides the dot and records the label text. Later
        // setMenuItemInfoWithRatio calls then keep the dot hidden for that name.
        if (isSelected && !isRefresh && "1".equals(flag)) {
            flagView.setVisibility(View.GONE);
            BannerHelper.markBannerShown(context, nameText.getText().toString());
        }
        if(!StringUtils.isNullOrBlank(iconURL)){
        	try {
        		// "http" URLs load through loadImageCompat without fade. Other strings are looked
        		// up with AppUtils.getResourceId. If no resource is found, the fallback drawable
        		// is used and the preference flag is set to "0".
        		if (iconURL.startsWith("http")) {
					photoView.setImageNetUrlWithDefaultHold(iconURL);
					signImageView.setImageNetUrlWithDefaultHold(iconURL);
				} else {
        			if(AppUtils.getResourceId(iconURL) == null) {
	        			SharedPrefs.putString(App.getInstance(), "save_first_bottom_menu_image_flag", "0");
	        			photoView.setImageDrawable(iconDrawable);
						signImageView.setImageDrawable(iconDrawable);
        			}
        			else {
        				photoView.setCategoryImageNetUrlWithDefaultHold(iconURL);
         				signImageView.setCategoryImageNetUrlWithDefaultHold(iconURL);
        			}
        		}
        		
			} catch (Exception e) {
				// Any exception ends the same way as an unresolved resource: the given drawable
				// and the "0" preference flag.
				SharedPrefs.putString(App.getInstance(), "save_first_bottom_menu_image_flag", "0");
				photoView.setImageDrawable(iconDrawable);
				signImageView.setImageDrawable(iconDrawable);
			}
        }else if (iconDrawable != null){
        	photoView.setImageDrawable(iconDrawable);
        	// do not set signIcon
        }
        
        // A blank tint uses main_color when selected and gray otherwise. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if(StringUtils.isNullOrBlank(tintColor)){
        	if(isSelected){
        		nameText.setTextColor(getResources().getColor(R.color.main_color));
            }else{
            	nameText.setTextColor(getResources().getColor(R.color.gray));
            }
        }else{
        	nameText.setTextColor(Color.parseColor(tintColor));
        }
    }
}
