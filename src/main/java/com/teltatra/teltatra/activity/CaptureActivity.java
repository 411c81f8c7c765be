package com.teltatra.teltatra.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ToastUtil;

import java.io.IOException;
import java.util.List;

/**
 * 扫一扫：相机预览帧中识别二维码，链接在 WebViewActivity 中打开，其他内容直接提示
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, View.OnClickListener {

    private Camera camera;
    /**
     * One reader serves every frame; it is reset after each attempt so no state carries over into
     * the next frame.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.img_back).setOnClickListener(this);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null when the device has no back-facing camera. That case is
            // turned into an exception so the catch below handles it the same way as a failed
            // open.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the device lists it as supported; otherwise the
            // default focus mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // 竖屏显示
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Asks for a single frame only. onPreviewFrame arms this again after every frame in
            // which no code is found.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Any failure here, such as a refused camera permission, releases whatever was opened
            // and leaves the screen.
            releaseCamera();
            ToastUtil.shortToast(this, "无法打开相机，请检查相机权限");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    /**
     * The null check and the reset to null let both onPause and surfaceDestroyed call this;
     * whichever runs second does nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 预览帧为 NV21，亮度平面在前，直接交给 zxing 识别；识别不到则等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame (left 0, top 0, full width and height) and is not
        // mirrored. Only the first width*height bytes of the NV21 buffer are read as luminance,
        // e.g. 640*480 = 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            handleResult(result.getText());
        } catch (ReaderException e) {
            // No code was read from this frame, so another frame is requested. ReaderException
            // covers not-found, checksum and format failures alike.
            camera.setOneShotPreviewCallback(this);
        } finally {
            reader.reset();
        }
    }

    private void handleResult(String text) {
        // Only these two URL schemes open a web page; any other text, including links with other
        // schemes, is only shown in a toast.
        if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("weburl", text);
            startActivity(intent);
        } else {
            ToastUtil.shortToast(this, "扫描结果：" + text);
        }
        finish();
    }
}
