/*
 * Fresco drawee view whose setters and load methods pass the URL, this view and the Context saved
 * by the constructor on to ImageLoader with Glide RequestOptions, or to ImageCacheTrimmer. Two
 * option sets are built once per view, from ImageLoader.createOptions(false) and
 * createOptions(true), and the convenience setters use them. The other methods take their options
 * from the caller. Below Android 5.0, setImageNetUrlForGlideWithDefaultHold switches to
 * ImageCacheTrimmer.display and loadImageCompat switches to setImageURI.
 */
package com.android.zeyizhuanka.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.util.ImageLoader;
import com.android.zeyizhuanka.util.image.ImageCacheTrimmer;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 功能:网络图片显示
 */
public class ImageNetView extends SimpleDraweeView {

	/**
	 * Both public constants name the same drawable.
	 */
	public static final int PLACEHOLDER_RES = R.drawable.small_loadpic_empty_listpage;
	public static final int ERROR_RES = R.drawable.small_loadpic_empty_listpage;
	/**
	 * Set by the three-argument constructor, which the other two reach through this(...). Every
	 * ImageLoader and ImageCacheTrimmer call passes it along.
	 */
	private  Context context;
	/**
	 * Field initializers run before the constructor body, so both option sets exist whichever
	 * constructor is used.
	 */
	private RequestOptions defaultOptions=ImageLoader.createOptions(false);
	private RequestOptions circleOptions=ImageLoader.createOptions(true);
	public ImageNetView(Context context) {
		this(context, null);
	}

	public ImageNetView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setCategoryImageNetUrlWithDefaultHold(String imgUrl) {
		loadCategoryImage(imgUrl, defaultOptions);
	}
	
	public void setCircleImage(String imgUrl){
		ImageLoader.loadImage(context, imgUrl,this,circleOptions);
	}
	
	public void setImageNetUrl(String imgUrl) {
		loadImage(imgUrl,null);
	}

	public void setImageNetUrlForGlideWithDefaultHold(String imgUrl) {
		// On 5.0 and above this goes through ImageLoader with defaultOptions. Below that,
		// ImageCacheTrimmer.display is called without any options.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			loadGlideImage(imgUrl, defaultOptions);
		} else {
			ImageCacheTrimmer.display(this,imgUrl,context);
		}
	}

	public void setImageNetUrlWithDefaultHold(String imgUrl) {
		loadImageNoAnimation(imgUrl, defaultOptions);
	}

	/**
	 * Every constructor ends here, and this is where the loader context is stored.
	 */
	public ImageNetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	
	
	public  void loadImageUrl(String imgurl,RequestOptions options){
		loadCategoryImage(imgurl,options);
	}
	/**
	 * 加载图片,低于 Android 5.0 时直接设置 URI
	 * @param imgUrl
	 * @param options
	 */
	 public void loadImageCompat(String imgUrl,RequestOptions options,boolean fade) {
		// The options' placeholder and error pictures go to the Fresco hierarchy both paths use.
		if (options != null && options.getPlaceholderId() != 0) {
			getHierarchy().setPlaceholderImage(options.getPlaceholderId());
		}
		if (options != null && options.getErrorId() != 0) {
			getHierarchy().setFailureImage(options.getErrorId());
		}
		// On 5.0 and above the fade flag is passed to ImageCacheTrimmer.displayWithFade.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ImageCacheTrimmer.displayWithFade(this, imgUrl,context,fade);
		} else {
			// Below Android 5.0 fade is ignored and the URL is handed straight to the Fresco view.
			this.setImageURI(imgUrl);
		}
	}

	 public void loadCategoryImage(String imgUrl, RequestOptions options) {
		 ImageLoader.loadImage(context, imgUrl,this,options);
	 }

	 public void loadImageNoAnimation(String imgUrl,RequestOptions options){
		 loadImageCompat(imgUrl, options, false);
	 }

	/**
	 * Uses null options, so only the URL and the listener reach ImageLoader.loadWithListener.
	 */
	public void loadImage(String imgUrl, RequestListener requestListener) {
		loadImageWithOptions(imgUrl,requestListener,null);
	}
	public void loadImageWithOptions(String imgUrl, RequestListener requestListener,RequestOptions options) {
		 ImageLoader.loadWithListener(context, imgUrl, this, requestListener, options);
	}

	public void loadCenterCropImage(String imgUrl,RequestOptions options){
		ImageLoader.loadCenterCrop(context, imgUrl, this, options);
	}

	public void loadWithRequest(String imgUrl,RequestOptions options){
		ImageLoader.loadImage(context, imgUrl, this, options);
	}
	public void loadGlideImage(String imgUrl, RequestOptions options) {
		ImageLoader.loadImage(context, imgUrl, this, options);
	}
	public void loadFitImage(String imgUrl, RequestOptions options) {
		ImageLoader.loadFitCenter(context, imgUrl, this, options);
	}

	/**
	 * TODO 自行判断是否需要回收
	 */
	public void recycleBitmap() {
		// Acts only when the current drawable is a BitmapDrawable holding a bitmap that is not yet
		// recycled. Because of the isRecycled check, a second call does nothing.
		Drawable d = this.getDrawable();

		if (d != null && d instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable)d).getBitmap();

			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
