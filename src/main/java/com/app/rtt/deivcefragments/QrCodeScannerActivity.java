/*
 * Shows a full-screen camera preview with a prompt at the top and a cancel button at the bottom,
 * and decodes preview frames until one yields text. The camera is opened in onResume, once the
 * permission exists and no result has been returned, and released in onPause. The preview starts
 * only when the camera is open and the surface exists; whichever of openCamera or surfaceCreated
 * comes second starts it, and the previewing flag stops a double start. Each frame goes to
 * onPreviewFrame, which runs at most one DecodeTask at a time; the first decoded text goes to
 * returnResult, which sets isFinished so that later frames and tasks are ignored. The static
 * decode helpers also work on a Bitmap.
 */
package com.app.rtt.deivcefragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

// Scans a QR code (a tracker link in EditExtLinkActivity, a friend invitation in FriendManageFragment) and
// returns its text: RESULT_OK with the String extra "result". The frames come from the camera preview
// (android.hardware.Camera, NV21) and are decoded with zxing.
public class QrCodeScannerActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String Tag = "QrCodeScannerActivity";
    /**
     * Request code passed to PermissionActivity and matched in onActivityResult.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 1000;

    private SurfaceView surfaceView;
    private TextView messageText;
    private Camera camera;
    /**
     * Index of the opened camera, read again by setDisplayOrientation; it stays 0 when no
     * back-facing camera is found.
     */
    private int cameraId = 0;
    /**
     * Preview frame size in pixels from the camera parameters; it is 0 until read, and frames are
     * not decoded while it is 0.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * True between surfaceCreated and surfaceDestroyed; openCamera starts the preview only when
     * this is set.
     */
    private boolean surfaceReady = false;
    /**
     * Guards startPreview against a second start and lets releaseCamera and surfaceDestroyed call
     * stopPreview only on a running preview.
     */
    private boolean previewing = false;
    /**
     * Kept in the saved state so that a recreated activity does not ask for the camera permission
     * again.
     */
    private boolean permissionAsked = false;
    /**
     * The decode in flight; onPreviewFrame starts a new one only when this is null or FINISHED.
     */
    private DecodeTask decodeTask;
    /**
     * Set once a code is returned; it blocks reopening the camera in onResume, new decodes and a
     * second result.
     */
    private boolean isFinished = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        // Cancelled is the default, so the back key or any finish without a scan reports
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        setContentView(createContentView());

        if (savedInstanceState != null)
            permissionAsked = savedInstanceState.getBoolean("permission_asked", false);
        // onResume opens the camera later, including after returning from PermissionActivity with
        // the permission granted.
        if (!permissionAsked && !CustomTools.check_permission(getApplicationContext(), Manifest.permission.CAMERA)) {
            permissionAsked = PermissionActivity.startForResult(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    private View createContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        messageText = new TextView(this);
        messageText.setTextColor(Color.WHITE);
        messageText.setGravity(Gravity.CENTER);
        messageText.setText(getString(R.string.popup_link_qr));
        // 16 dp in pixels; for example, density 2.0 gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        messageText.setPadding(padding, padding, padding, padding);
        root.addView(messageText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        Button cancelButton = new Button(this);
        cancelButton.setText(com.lgt.updater.R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancelButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinished && CustomTools.check_permission(getApplicationContext(), Manifest.permission.CAMERA))
            openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is given up on every pause, and the pending decode is cancelled so that its
        // onPostExecute does not run.
        releaseCamera();
        if (decodeTask != null) {
            decodeTask.cancel(true);
            decodeTask = null;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("permission_asked", permissionAsked);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when the permission is still missing after the request; when it was
        // granted, onResume opens the camera.
        if (requestCode == CAMERA_PERMISSION_REQUEST
                && !CustomTools.check_permission(getApplicationContext(), Manifest.permission.CAMERA)) {
            // no camera without the permission: nothing to scan
            Logger.i(Tag, "Camera permission denied", false);
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void openCamera() {
        // Already open, so a repeated onResume does nothing.
        if (camera != null) return;
        try {
            int count = Camera.getNumberOfCameras();
            cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Takes the first back-facing camera; for example, with a front camera at 0 and a back
            // camera at 1, camera 1 is opened.
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            // Camera.open() without an id returns null when there is no back-facing camera; the
            // null check below handles that.
            camera = count > 0 ? Camera.open(cameraId) : Camera.open();
        } catch (RuntimeException e) {
            Logger.e(Tag, "Camera open error: " + e.getMessage(), false);
            camera = null;
        }
        // On failure, the prompt becomes an error text and the activity stays open with only the
        // cancel button.
        if (camera == null) {
            messageText.setText(getString(R.string.permission_camera_title) + ": " + getString(R.string.error));
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only where it is supported; a parameter error is logged and
            // scanning goes on with the default focus.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Logger.e(Tag, "Camera parameters error: " + e.getMessage(), false);
        }
        readPreviewSize();
        setDisplayOrientation();
        // Set before the preview starts, so every frame reaches onPreviewFrame.
        camera.setPreviewCallback(this);
        // When the surface does not exist yet, surfaceCreated starts the preview later.
        if (surfaceReady)
            startPreview(surfaceView.getHolder());
    }

    private void readPreviewSize() {
        try {
            // On a null size or an error the old values stay; onPreviewFrame tries again while
            // they are 0.
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                previewWidth = size.width;
                previewHeight = size.height;
            }
        } catch (RuntimeException e) {
            Logger.e(Tag, "Camera preview size error: " + e.getMessage(), false);
        }
    }

    private void setDisplayOrientation() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int degrees = 0;
            switch (getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }
            int result;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // A front camera is mirrored. Example: orientation 270 at ROTATION_90 gives (360 -
                // 360 % 360) % 360 = 0. For a back camera, orientation 90 at ROTATION_270 gives
                // (90 - 270 + 360) % 360 = 180.
                result = (360 - (info.orientation + degrees) % 360) % 360;
            } else {
                result = (info.orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(result);
        } catch (RuntimeException e) {
            Logger.e(Tag, "Camera orientation error: " + e.getMessage(), false);
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null || previewing) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            Logger.e(Tag, "Camera preview error: " + e.getMessage(), false);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stop and release, so no frame is delivered for a
            // released camera.
            camera.setPreviewCallback(null);
            if (previewing)
                camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceReady = true;
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Only the preview stops and the camera stays open; surfaceCreated starts it again with
        // the new holder.
        surfaceReady = false;
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // one frame at a time; frames that come while one is decoded are skipped
        if (data == null || isFinished || (decodeTask != null && decodeTask.getStatus() != AsyncTask.Status.FINISHED))
            return;
        // The size is read lazily here when openCamera could not read it.
        if (previewWidth <= 0 || previewHeight <= 0)
            readPreviewSize();
        // The luminance plane alone needs width*height bytes; for example, 640x480 needs 307200
        // bytes.
        if (previewWidth <= 0 || previewHeight <= 0 || data.length < previewWidth * previewHeight)
            return;
        decodeTask = new DecodeTask(data, previewWidth, previewHeight);
        decodeTask.execute();
    }

    private class DecodeTask extends AsyncTask<Void, Void, String> {
        private final byte[] data;
        private final int width;
        private final int height;

        DecodeTask(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the main thread, so decoding does not block the preview.
            return decodeYuv(data, width, height);
        }

        @Override
        protected void onPostExecute(String text) {
            super.onPostExecute(text);
            // A null result means this frame had no code; the task is FINISHED by now, so the next
            // frame starts a new one.
            if (text != null && !isFinished)
                returnResult(text);
        }
    }

    private void returnResult(String text) {
        Logger.i(Tag, "QR code scanned", false);
        // Set before releasing and finishing, so frames and tasks still pending return nothing
        // more.
        isFinished = true;
        releaseCamera();
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // Text of the QR code in a camera preview frame (NV21 / YUV420: the luminance plane comes first), or null.
    public static String decodeYuv(byte[] data, int width, int height) {
        // Invalid sizes or a short array give null instead of an exception from zxing.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) return null;
        // The crop is the whole frame (left 0, top 0, full width and height), not mirrored.
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    // Text of the QR code in a picture, or null.
    public static String decode(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, read row by row with a stride of width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private static String decode(LuminanceSource source) {
        // Restricts the search to QR codes, spends more effort per image and reads the text as
        // UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        // Both binarizers share one source; the local-threshold HybridBinarizer is tried first and
        // GlobalHistogramBinarizer only when it finds nothing.
        BinaryBitmap[] bitmaps = {
                new BinaryBitmap(new HybridBinarizer(source)),
                new BinaryBitmap(new GlobalHistogramBinarizer(source))
        };
        for (BinaryBitmap binaryBitmap : bitmaps) {
            try {
                Result result = reader.decodeWithState(binaryBitmap);
                // The first attempt that gives non-null text wins.
                if (result != null && result.getText() != null)
                    return result.getText();
            } catch (NotFoundException e) {
                // no code found with this binarizer
            } finally {
                // Clears the reader's state after each attempt, since decodeWithState keeps it
                // between calls.
                reader.reset();
            }
        }
        return null;
    }
}
