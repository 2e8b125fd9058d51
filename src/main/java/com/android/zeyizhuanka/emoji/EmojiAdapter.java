/*
 * Supplies adapter-view cells for a list of EmojiModel, each showing the emoji image loaded from
 * app assets, its value text and its key text. Each cell is inflated from R.layout.face_image once
 * and then reused through a ViewHolder kept in the view's tag. The list is stored by reference, so
 * getCount follows later changes to it.
 */
package com.android.zeyizhuanka.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.EmojiModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 表情适配器 FaceGVAdapter
 */
public class EmojiAdapter extends BaseAdapter {
	private static final String TAG = "FaceGVAdapter";
	private List<EmojiModel> emojis;
	private Context context;

	public EmojiAdapter(List<EmojiModel> emojis, Context context) {
		this.emojis = emojis;
		this.context = context;
	}

	/**
	 * getView reads context for inflation and asset access, so it must not run after this call.
	 */
	public void clearContext() {
		context = null;
	}

	@Override
	public int getCount() {
		return this.emojis.size();
	}

	@Override
	public Object getItem(int position) {
		return emojis.get(position);
	}

	/**
	 * The id is the position itself, so ids shift whenever the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.face_image, null);
			viewHolder.faceImage = (ImageView) convertView
					.findViewById(R.id.face_img);
			viewHolder.faceText = (TextView) convertView
					.findViewById(R.id.face_text);
			viewHolder.faceKey = (TextView) convertView
					.findViewById(R.id.face_key);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		EmojiModel emoji = emojis.get(position);
		// The asset path is "emoji/png/f" plus the key plus ".png". A missing file is only
		// logged, and a recycled view then keeps the previous image. The stream is closed once
		// decoded.
		try (InputStream is = context
				.getAssets()
				.open("emoji/png/f" + emoji.getKey() + ".png")) {
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			viewHolder.faceImage.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		viewHolder.faceText.setText(emoji.getValue());
		viewHolder.faceKey.setText(emoji.getKey());
		return convertView;
	}

	/**
	 * Caches the three child views found once per inflated cell, so recycled cells skip
	 * findViewById.
	 */
	class ViewHolder {
		ImageView faceImage;
		TextView faceText;
		TextView faceKey;
	}

}
