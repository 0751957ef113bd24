/*
 * When subscribed, renders a QR code for the fragment's link and emits the bitmap. The encoded
 * matrix is painted as opaque black on a transparent ARGB bitmap. The bitmap is then cropped by
 * the offset of its first dark module, removing the blank border.
 */
package com.calvedor.views;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

import java.io.IOException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import reactive.Emitter;
import reactive.OnSubscribe;

public final class RecruitPosterQrCodeSubscriber implements OnSubscribe {
	
	public final RecruitPosterFragment fragment;
	public final int size;

	public RecruitPosterQrCodeSubscriber(RecruitPosterFragment fragment, int size) {
		this.fragment = fragment;
		this.size = size;
	}

	@Override
	public void subscribe(Emitter callback) throws WriterException {
		String content = fragment.mQRCodeLink;
		QRCodeWriter writer = new QRCodeWriter();
		BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, null);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] allPixels = new int[width * height];
		// Records the first dark module in row-major order, which is the code's top-left corner,
		// and uses its x and y as the left and top margins.
		boolean startXY = false;
		int leftPadding = 0;
		int topPadding = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					if (!startXY) {
						leftPadding = x;
						topPadding = y;
						startXY = true;
					}
					// Pixels that are not set stay 0, which is fully transparent in ARGB_8888.
					allPixels[y * width + x] = 0xff000000;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(allPixels, 0, width, 0, 0, width, height);
		// Crop the empty border around the code
		if (leftPadding > 0 && leftPadding >= 0 && topPadding >= 0) {
			// The crop assumes equal margins on opposite sides. With size 300 and the first dark
			// module at (20, 20), it keeps a 260 by 260 region starting at (20, 20).
			bitmap = Bitmap.createBitmap(bitmap, leftPadding, topPadding, width - 2 * leftPadding, height - 2 * topPadding);
		}
		if (bitmap != null) {
			callback.onNext(bitmap);
		} else {
			callback.onError(new IOException("no bitmap"));
		}
		// Completion is signalled after either the bitmap or the error has been emitted.
		callback.onComplete();
	}
}
