/*
 * Turns a planar video frame into an ARGB bitmap and shows a mirrored, aspect-cropped copy as a
 * view background. onSetYuvDate converts the frame through yuvI420toARGB into the shared static
 * bmp, which roatePicture reads later, retrying while no frame exists yet.
 */
package com.zalnotra.utils;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.util.ByteBufferUtil;
import com.velmeren.media.entity.TKVideoFrame;

public class VideoDateUtil {

	/**
	 * Retry counter shared by all roatePicture calls; it is not reset here, so once eight attempts
	 * have run, each later wait stops after one.
	 */
	private static int RELOAD;
	public static Bitmap bmp;

	public static void onSetYuvDate(TKVideoFrame tkVideoFrame) {

		byte[] bytes = null;

		byte[] ybyte = ByteBufferUtil.toBytes(tkVideoFrame.yBuffer);
		byte[] vbyte = ByteBufferUtil.toBytes(tkVideoFrame.vBuffer);
		byte[] ubyte = ByteBufferUtil.toBytes(tkVideoFrame.uBuffer);

		bytes = new byte[ybyte.length + vbyte.length + ubyte.length];
		System.arraycopy(ybyte, 0, bytes, 0, ybyte.length);
		// U is copied before V because yuvI420toARGB reads U right after the Y plane and V a
		// quarter frame later.
		System.arraycopy(ubyte, 0, bytes, ybyte.length, ubyte.length);
		System.arraycopy(vbyte, 0, bytes, ybyte.length + ubyte.length, vbyte.length);

		int[] pixels = yuvI420toARGB(bytes, tkVideoFrame.width, tkVideoFrame.height);

		bmp = Bitmap.createBitmap(tkVideoFrame.width, tkVideoFrame.height, Bitmap.Config.ARGB_8888);

		bmp.setPixels(pixels, 0, tkVideoFrame.width, 0, 0, tkVideoFrame.width, tkVideoFrame.height);

	}


	//翻转当前帧并按宽高比裁剪，设为 view 的背景；帧未就绪时延迟重试
	public static void roatePicture(final boolean isLeftOrRight, final View view, final int widRatio, final int hidRatio) {

		if (view == null) {
			return;
		}
		if (bmp == null) {
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					RELOAD = RELOAD + 1;
					if (RELOAD >= 8) {
						return;
					}

					roatePicture(isLeftOrRight, view, widRatio, hidRatio);
				}
			}, 100);
			return;
		}

		Camera camera = new Camera();

		camera.save();

		Matrix matrix = new Matrix();
		if(isLeftOrRight){
			camera.rotateY(180);
		}else{
			camera.rotateX(180);
		}
		camera.getMatrix(matrix);

		camera.restore();

		matrix.preTranslate(bmp.getWidth() >> 1, bmp.getHeight() >> 1);
		matrix.postTranslate((bmp.getWidth()), (bmp.getHeight()));

		Bitmap bitmapCreate = null;

		try {
			// Example for a 640x480 frame: ratio 16:9 keeps width 640 and height 640*9/16 = 360
			// from y = 60; ratio 3:4 keeps height 480 and width 480 from x = 80.
			if (widRatio > hidRatio) {
				bitmapCreate = Bitmap.createBitmap(bmp, 0, (bmp.getHeight() - bmp.getWidth() * hidRatio / widRatio) / 2, bmp.getWidth(), bmp.getWidth() * hidRatio / widRatio, matrix, true);
			} else if (widRatio == hidRatio) {
				bitmapCreate = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

			} else {
				bitmapCreate = Bitmap.createBitmap(bmp, (int) (bmp.getWidth() * (1 - (float) widRatio / hidRatio)) / 2, 0, bmp.getWidth() * widRatio / hidRatio, bmp.getHeight(), matrix, true);
			}
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}

		if (bitmapCreate != null) {
			//Bitmap转换成Drawable
			Drawable drawableStop = new BitmapDrawable(bitmapCreate);
			view.setBackground(drawableStop);
		}

	}


	public static int[] yuvI420toARGB(byte[] yuv, int width, int height) {
		final int frameSize = width * height;

		int[] rgb = new int[frameSize];

		for (int i = 0; i < frameSize; i++) {
			int col = i % width;
			int row = i / width;
			// Each 2x2 block of luma pixels shares one U and one V sample, hence halving row and
			// column.
			int nearRow = row / 2, nearCol = col / 2;

			int y = yuv[i] & 0xff;
			int u = yuv[frameSize + nearRow * (width / 2) + nearCol] & 0xff;
			int v = yuv[frameSize + frameSize / 4 + nearRow * (width / 2) + nearCol] & 0xff;

			int b = (int) (y + 1.8556 * (u - 128));
			int g = (int) (y - (0.1872 * (u - 128) + 0.4681 * (v - 128)));
			int r = (int) (y + 1.5748 * (v - 128));
			if (b > 255) {
				b = 255;
			} else if (b < 0) {
				b = 0;
			}
			if (g > 255) {
				g = 255;
			} else if (g < 0) {
				g = 0;
			}
			if (r > 255) {
				r = 255;
			} else if (r < 0) {
				r = 0;
			}

			// Example: y = 128 with u = v = 128 gives r = g = b = 128 and the pixel 0xFF808080;
			// channels outside 0 to 255 are clamped first.
			rgb[i] = 0xff << 24 | (r << 16) & 0xff0000 | (g << 8) & 0xff00 | b & 0xff;
		}
		return rgb;
	}
}
