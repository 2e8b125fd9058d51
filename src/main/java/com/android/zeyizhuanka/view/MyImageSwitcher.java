/*
 * ImageSwitcher that cycles through a list of BannerModel images on a timer. showBanner loads the
 * image at bulletinIndex into the next view, shows it, and schedules message 0 after
 * changeIntervalMs when there is more than one banner. The handler then advances the index and
 * calls showBanner again, which keeps the cycle going while needChange stays true. Attaching to a
 * window calls startAutoChange and detaching calls stopAutoChange. The interval comes from a
 * preference given in seconds.
 */
package com.android.zeyizhuanka.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.util.ImageLoader;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class MyImageSwitcher extends ImageSwitcher {
	private int bulletinIndex=0;
	private int lastIndex=0;
	private List<BannerModel> bannerList;
	private  boolean needChange = true;
	/**
	 * Both constructors replace this with the preference times 1000, so a stored "3" gives 3000
	 * ms. A non-numeric stored value makes Integer.parseInt throw during construction.
	 */
	private int changeIntervalMs = 5000;
	Handler handler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Message 0 is the only message sent. The index wraps to the start: with 3 banners,
			// index 2 becomes 3 and is then reset to 0.
			if(msg.what==0){
				if(needChange){//需要自动切换
					if(bannerList!=null){
						bulletinIndex++;
						if(bulletinIndex==bannerList.size()){
							bulletinIndex=0;
						}
						showBanner();
					}
				}
			}
			return false;
		}
	});
	private Context context;
	

	public MyImageSwitcher(Context context) {
		super(context);
		this.context=context;
		changeIntervalMs = Integer.parseInt(SharedPrefs.getString(context,
                "app_home_header_img_change_second","5")) * 1000;
	}
	public int getBulletinIndex() {
		return bulletinIndex;
	}
	
	public List<BannerModel> getBulletinModles() {
		return bannerList;
	}

	public int getBulletinSize(){
		return bannerList!=null?bannerList.size():0;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// needChange starts as true, so the first attach schedules nothing and the first tick must
		// come from a showBanner call. After stopAutoChange has cleared needChange, attaching
		// again restarts the timer.
		startAutoChange();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAutoChange();
	}

	public void setBulletinIndex(int bulletinIndex){
		this.bulletinIndex=bulletinIndex;
	}

	public void setBulletinModles(List<BannerModel> bannerList){
		this.bannerList=bannerList;
	}

	public void setNeedChange(boolean needChange)
	{
		this.needChange = needChange;
	}

	public void showBanner(){
        try{
            if(bannerList!=null){
                int size=bannerList.size();
                if(size>0){
                    // A negative index, or one above size, turns auto change off without loading
                    // anything.
                    if(bulletinIndex<0||bulletinIndex>size){
                        needChange=false;
                    }else{
                        String imageUrl=bannerList.get(bulletinIndex).getBanner_pic();
                        
                        // A missing next view or a blank URL skips the image, but the next tick is
                        // still scheduled below.
                        if(getNextView()!=null&&!StringUtils.isNullOrBlank(imageUrl)){
                        	if(getNextView() instanceof ImageNetView){
                        		// Fresh options are built on each call, with placeholder, error
                        		// and center-inside scaling.
                        		RequestOptions options= ImageLoader.createOptions(false);
            					options.error(R.mipmap.home_title_qmm_load);
            					options.placeholder(R.mipmap.home_title_qmm_load);
            					options.centerInside();
                        		((ImageNetView)getNextView()).setAdjustViewBounds(true);
                        		((ImageNetView)getNextView()).loadImageNoAnimation(imageUrl, options);
                                showNext();
                        	}else{
                        		// ImageSwitcher.setImageURI puts the image on the next view and
                        		// then shows it.
                        		Uri bulletinImageUri = Uri.parse(imageUrl);
                                ((ImageView)getNextView()).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                setImageURI(bulletinImageUri);
                        	}
                        }
                        if(size>1){
                            // Removing any pending message first keeps at most one tick queued.
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, changeIntervalMs);
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any failure stops the cycle, because no further tick is scheduled.
            needChange=false;
        }
	}

	public void startAutoChange(){
		if(!needChange){
			if(handler!=null){
                // Auto change restarts only when there is more than one banner to cycle through.
                if(bannerList!=null&&bannerList.size()>1){
                    needChange = true;
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, changeIntervalMs);
                }
            }
        }
    }

	public void stopAutoChange(){
		needChange = false;
		if (handler != null) {
			handler.removeMessages(0);
		}
	}
	
	public boolean isNeedChange() {
		return needChange;
	}
	
	public MyImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		changeIntervalMs = Integer.parseInt(SharedPrefs.getString(context,
                "app_home_header_img_change_second","5")) * 1000;
	}
}
