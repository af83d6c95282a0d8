/*
 * Runs a camera capture screen that opens camera 0 whenever the fragment resumes, with a second
 * opening path scheduled after lazy loading, and stacks a CameraPreview and an OverCameraView
 * focus overlay in mPreviewLayout. Focus starts from accelerometer events, from touches forwarded
 * by MainActivity, and from confirmed single taps. Each path shares isFoucing, which is cleared
 * either by the autofocus callback or by a delayed reset runnable on mHandler. Taking a picture
 * writes the JPEG under DCIM/Camera, and picking an album image resolves a file path instead. In
 * both cases the path then goes to ResultActivity or OCRPhotoImageActivity, depending on whether a
 * "token" value is stored. isTakePhoto blocks focusing and a second capture from the shutter press
 * until the screen is reset.
 */
package com.valnotia.aminer.activity.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valnotia.aminer.R;
import com.valnotia.aminer.activity.base.BaseFragment;
import com.valnotia.aminer.activity.details.ResultActivity;
import com.valnotia.aminer.view.CameraPreview;
import com.valnotia.aminer.view.OverCameraView;
import com.valnotia.aminer.view.PictureUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements SensorEventListener so that onResume can register it for accelerometer updates and
 * onPause can unregister it.
 */
public class PersonFragment extends BaseFragment implements SensorEventListener {
    /**
     * 过度动画
     */
    TranslateAnimation mAnimation;
    /**
     * Scan line that mAnimation moves. After a capture it is hidden and its animation cleared, and
     * every path back to shooting restores both.
     */
    @BindView(R.id.scan_line)
    ImageView mQrLineView;
    /**
     * Runs the delayed focus-reset runnables. autoFocusCallback removes the pending one when focus
     * finishes first.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the shooting controls, shown while shooting and hidden while mConfirmLayout is shown
     * after a capture.
     */
    @BindView(R.id.ll_photo_layout)
    RelativeLayout mPhotoLayout;
    @BindView(R.id.cancle_button)
    ImageView mCancleButton;
    @BindView(R.id.flash_button)
    ImageView mFlashButton;
    @BindView(R.id.camera_preview_layout)
    FrameLayout mPreviewLayout;
    @BindView(R.id.ll_confirm_layout)
    RelativeLayout mConfirmLayout;
    @BindView(R.id.save_button)
    ImageView mSaveButton;
    @BindView(R.id.cancle_save_button)
    ImageView mCancleSaveButton;
    @BindView(R.id.mask_img)
    ImageView mMaskImage;

    /**
     * 护照出入境
     */
    @BindView(R.id.passport_entry_and_exit_img)
    ImageView mPassportEntryAndExitImage;

    @BindView(R.id.take_photo_button)
    ImageView mPhotoButton;
    @BindView(R.id.cancle_why)
    ImageView cancleWhy;
    @BindView(R.id.lin_tuku)
    LinearLayout linTuku;
    @BindView(R.id.lin_why)
    LinearLayout linWhy;
    /**
     * Opened in onResume or through mHandler1, then released and set to null in onPause; the focus
     * paths check it for null so they do nothing while it is closed.
     */
    private Camera mCamera;
    /**
     * Recreated each time the camera opens, so only the overlay attached to the current preview is
     * referenced here.
     */
    private OverCameraView mOverCameraView;
    /**
     * 蒙版图层类型
     */
    private MaskLayerType mMaskLayerType;


    /**
     * True from the start of a focus request until autoFocusCallback or the reset runnable clears
     * it, so a new request cannot start over a pending one.
     */
    private boolean isFoucing;
    /**
     * Holds only the most recent reset runnable; each focus start overwrites it, and
     * autoFocusCallback cancels whichever one it holds.
     */
    private Runnable mRunnable;
    private boolean isFlashing;
    /**
     * Set when a capture starts and cleared by cancleSavePhoto, by a successful save, or by
     * returning from the album.
     */
    private boolean isTakePhoto;
    /**
     * JPEG bytes delivered by the takePicture callback, which savePhoto writes to disk;
     * cancleSavePhoto sets it back to null.
     */
    private byte[] imageData;

    /**
     * Registered with MainActivity in finishCreateView and unregistered in onDestroy.
     */
    MainActivity.MyOnTouchListener myOnTouchListener;




    private GestureDetector mGestureDetector;
    private boolean mHasLoadedOnce = false;
    private boolean isPrepared = false;


    private SVCGestureListener mGestureListener = new SVCGestureListener();
    /**
     * onSingleTapConfirmed acts only while state is VISIBLE; it starts as INVISIBLE.
     */
    private enum State{
        VISIBLE,
        ANIMATIONING,
        INVISIBLE
    }
    private State state = State.INVISIBLE;
    @BindView(R.id.camera_tip)
    RelativeLayout rlCameraTip;

    /**
     * Besides naming the layout, this adjusts the host window: a fully transparent status bar
     * drawn over the content on API 21+, or a translucent one on API 19–20.
     */
    @Override
    public int getLayoutResId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //设置系统UI元素可见性
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //一些低于4.4版本android系统版本不做处理
        return R.layout.activity_camre_layout;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // No threshold is applied, so any accelerometer reading starts a new focus as soon as the
        // previous one has finished.
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        if (!isFoucing) {
            isFoucing = true;

            //固定的对焦点
            float touchX = 622.5293f;
            float touchY = 1436.1328f;
            // When the camera is closed or a photo is in progress, the focus call is skipped, but
            // isFoucing is still set and the reset runnable still posted, so the flag is released
            // after the timeout.
            if (mCamera != null && !isTakePhoto) {
                mOverCameraView.setTouchFoucusRect(mCamera, autoFocusCallback, touchX, touchY);
            }
            mRunnable = () -> {
                isFoucing = false;
                mOverCameraView.setFoucuing(false);
                mOverCameraView.disDrawTouchFocusRect();
            };
            // Sensor-driven focus waits 4000 ms before forcing a reset, while touch-driven focus
            // waits 3000 ms.
            mHandler.postDelayed(mRunnable, 4000);
        }
    }

    /**
     * A change in sensor accuracy starts the same fixed-point focus as a sensor reading.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (!isFoucing) {
            isFoucing = true;

            //固定的对焦点
            float touchX = 622.5293f;
            float touchY = 1436.1328f;
            if (mCamera != null && !isTakePhoto) {
                mOverCameraView.setTouchFoucusRect(mCamera, autoFocusCallback, touchX, touchY);
            }
            mRunnable = () -> {
                isFoucing = false;
                mOverCameraView.setFoucuing(false);
                mOverCameraView.disDrawTouchFocusRect();
            };
            mHandler.postDelayed(mRunnable, 4000);
        }
    }
    /**
     * Stops MainActivity from forwarding touches to this fragment once it is destroyed; the host
     * must be a MainActivity or the cast throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity)getActivity()).unregisterMyOnTouchListener(myOnTouchListener);
    }

    /**
     * Every callback returns false or does nothing, except onSingleTapConfirmed.
     */
    public class SVCGestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener{
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Focuses at the tap point only when the state is VISIBLE, the event action is
            // ACTION_DOWN and no focus is pending. The method returns true in every case.
            if(state==State.VISIBLE){
                if (e.getAction()== MotionEvent.ACTION_DOWN){
                    if (!isFoucing) {
                        float touchX = e.getX();
                        float touchY = e.getY();
                        isFoucing = true;
                        if (mCamera != null && !isTakePhoto) {
                            mOverCameraView.setTouchFoucusRect(mCamera, autoFocusCallback, touchX, touchY);
                        }
                        mRunnable = () -> {
                            isFoucing = false;
                            mOverCameraView.setFoucuing(false);
                            mOverCameraView.disDrawTouchFocusRect();
                        };
                        mHandler.postDelayed(mRunnable, 3000);
                    }
                }
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }
    /**
     * lazyLoad runs first but only schedules the camera opening 100 ms later. Touch handling,
     * initView and the scan animation are set up synchronously before that delay ends.
     */
    @Override
    protected void finishCreateView(Bundle savedInstanceState) {
        isPrepared = true;

        lazyLoad();

        mGestureDetector = new GestureDetector(getActivity(), mGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);
        mGestureDetector.setOnDoubleTapListener(mGestureListener);
        // On ACTION_DOWN it focuses at the touch point. Every event, whether or not it is a down
        // event, is then passed to the gesture detector, whose result this listener returns.
        myOnTouchListener = event -> {
            if (event.getAction()==MotionEvent.ACTION_DOWN){
                if (!isFoucing) {
                    float touchX = event.getX();
                    float touchY = event.getY();
                    isFoucing = true;
                    if (mCamera != null && !isTakePhoto) {
                        mOverCameraView.setTouchFoucusRect(mCamera, autoFocusCallback, touchX, touchY);
                    }
                    mRunnable = () -> {
                        isFoucing = false;
                        mOverCameraView.setFoucuing(false);
                        mOverCameraView.disDrawTouchFocusRect();
                    };
                    mHandler.postDelayed(mRunnable, 3000);
                }
            }
            return mGestureDetector.onTouchEvent(event);
        };
        ((MainActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);


        // Depends on mMaskLayerType, which this class never assigns.
        initView();
//        初始化过渡动画
        mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        // Moves the line from the top to 90% of the parent's height in 2500 ms at a constant
        // speed, then jumps back to the top. For example, in a 1000 px parent it travels 0 to 900
        // px.
        mAnimation.setDuration(2500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setInterpolator(new LinearInterpolator());
        mQrLineView.setAnimation(mAnimation);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * When shared value "one" is "1", it is reset to "0" and the delayed camera open is skipped.
     * Otherwise the camera opens 100 ms later through mHandler1, unless onResume has opened it.
     */
    @Override
    protected void lazyLoad() {
        if ("1".equals(getShardValue("one"))){
            saveShardValue("one","0");
        }else {
            // When the stored value is null or anything other than "1", the opening is scheduled;
            // for example "0" leads here.
            mHandler1.postDelayed(mRunnable1,100);
        }
    }

    @Override
    protected void stopLoad() {
        super.stopLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Accelerometer events start focusing while the screen is in front.
        SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        // Opens camera id 0 on every resume and adds a fresh preview and overlay, since onPause
        // removed the previous ones.
        mCamera=Camera.open(0);
        CameraPreview mPreview = new CameraPreview(mContext, mCamera);
        mOverCameraView = new OverCameraView(mContext);
        mPreviewLayout.addView(mPreview);
        mPreviewLayout.addView(mOverCameraView);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        // The camera is released and its views removed while the screen is away; onResume opens
        // and adds them again.
        mPreviewLayout.removeAllViews();
        // Setting the field to null after release lets mHandler1 and the focus paths see that no
        // camera is held.
        mCamera.release();
        mCamera = null;
    }

    /**
     *
     * @param activity
     * @param code  请求码
     */
    public static void startMe(Activity activity, int code) {
        // Starts MainActivity for a result, so the caller receives code back in its
        // onActivityResult.
        Intent intent=new Intent(activity, MainActivity.class);
        activity.startActivityForResult(intent, code);
    }
    /**
     * getMaskImage maps six of the seven constants to mipmaps. For PASSPORT_ENTRY_AND_EXIT or null
     * it returns 0.
     */
    public enum MaskLayerType {
        /**
         * 护照信息页
         */
        PASSPORT_PERSON_INFO,
        /**
         * 护照出入境
         */
        PASSPORT_ENTRY_AND_EXIT,

        /**
         * 身份证正面
         */
        IDCARD_POSITIVE,
        /**
         * 身份证反面
         */
        IDCARD_NEGATIVE,

        /**
         * 港澳台正面
         */
        HK_MACAO_TAIWAN_PASSES_POSITIVE,
        /**
         * 港澳台反面
         */
        HK_MACAO_TAIWAN_PASSES_NEGATIVE,

        /**
         * 银行卡
         */
        BANK_CARD;
    }
    private int getMaskImage() {
        if (mMaskLayerType == MaskLayerType.BANK_CARD) {
            return R.mipmap.bank_card;
        } else if (mMaskLayerType == MaskLayerType.HK_MACAO_TAIWAN_PASSES_POSITIVE) {
            return R.mipmap.hk_macao_taiwan_passes_positive;
        } else if (mMaskLayerType == MaskLayerType.HK_MACAO_TAIWAN_PASSES_NEGATIVE) {
            return R.mipmap.hk_macao_taiwan_passes_negative;
        } else if (mMaskLayerType == MaskLayerType.IDCARD_POSITIVE) {
            return R.mipmap.idcard_positive;
        } else if (mMaskLayerType == MaskLayerType.IDCARD_NEGATIVE) {
            return R.mipmap.idcard_negative;
        } else if (mMaskLayerType == MaskLayerType.PASSPORT_PERSON_INFO) {
            return R.mipmap.passport_person_info;
        }

        return 0;
    }

    /**
     * isTakePhoto is set before takePicture so that focusing and a second shutter press are
     * blocked while the capture is in progress. The fourth argument is the JPEG callback.
     */
    private void takePhoto() {
        isTakePhoto = true;
        mCamera.takePicture(null, null, null, (data, camera) -> {

            mPhotoLayout.setVisibility(View.GONE);
            // The confirm layout stays visible only if saving fails, because a successful
            // savePhoto switches straight back to the shooting controls.
            mConfirmLayout.setVisibility(View.VISIBLE);
            mQrLineView.setVisibility(View.GONE);
            mQrLineView.clearAnimation();
            imageData = data;
            // The preview stays stopped until cancleSavePhoto restarts it or onResume opens a new
            // camera.
            mCamera.stopPreview();
            savePhoto();
        });
    }

    /**
     * 闪光灯开关
     */
    private void switchFlash() {
        // The flag and icon change before the parameters are applied. FLASH_MODE_TORCH keeps the
        // light on continuously, and any exception from the camera shows a toast.
        isFlashing = !isFlashing;
        if (isFlashing) {
            mFlashButton.setImageResource(R.mipmap.flash_open);
        } else {
            mFlashButton.setImageResource(R.mipmap.flash_close);
        }

            try {
                Camera.Parameters parameters = mCamera.getParameters();
                if (isFlashing){
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                mCamera.setParameters(parameters);
            }catch (Exception e){
                showToast("该设备不支持闪光灯");
            }

    }

    /**
     * 取消保存照片，回到拍照界面
     */
    private void cancleSavePhoto() {
        // Restores the shooting UI and restarts the preview, then drops the captured bytes and
        // unblocks focusing and capture.
        mPhotoLayout.setVisibility(View.VISIBLE);
        mConfirmLayout.setVisibility(View.GONE);
        mQrLineView.setVisibility(View.VISIBLE);
        mQrLineView.setAnimation(mAnimation);
        mCamera.startPreview();
        imageData = null;
        isTakePhoto = false;
    }

    private void openAlbum(){
        Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_TYPE);
        startActivityForResult(intent,CHOOSE_PHOTO);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful CHOOSE_PHOTO result on API 19+ is handled; any other result is
        // ignored.
        if (requestCode==CHOOSE_PHOTO&&resultCode==Activity.RESULT_OK){
            //判断手机系统版本号
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                //4.4以上的使用新方法处理图片
                handleImageOnKitKat(data);
            }
        }
    }
    /**
     * Not used: the album picker is started with CHOOSE_PHOTO, which onActivityResult checks.
     */
    public static final int IMAGE_REQUEST_CODE = 258;
    /**
     * Request code that openAlbum uses and onActivityResult matches.
     */
    public static final int CHOOSE_PHOTO = 2;
    private String Token;
    private final String IMAGE_TYPE = "image/*";
    public static final String KEY_IMAGE_PATH = "imagePath";
    ImageView picture;
    /**
     * Path from the last album pick. It stays null when the URI matches no branch or the query
     * finds no row, and null is still passed on.
     */
    String imagePath = null;
    private String mPicImage = null;
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data){
        Uri uri=data.getData();
        if (DocumentsContract.isDocumentUri(mContext,uri)){
            //如果是document 类型的Uri,则通过document id 处理
            String docId=DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())){
                String id=docId.split(":")[1];//解析出数字的id
                String selection= MediaStore.Images.Media._ID+"="+id;
                imagePath=getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,selection);
            }else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())){
                Uri contentUri= ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        }else if ("content".equalsIgnoreCase(uri.getScheme())){
            //如果是content类型的uri,则使用普通方式处理
            imagePath=getImagePath(uri,null);
        }else if ("file".equalsIgnoreCase(uri.getScheme())){
            //如果时file类型的uri,直接获取图片路径
            imagePath=uri.getPath();
        }
        // Resets the screen the same way as after a saved capture, then routes the path exactly as
        // savePhoto does.
        mPhotoLayout.setVisibility(View.VISIBLE);
        mConfirmLayout.setVisibility(View.GONE);
        mQrLineView.setVisibility(View.VISIBLE);
        mQrLineView.setAnimation(mAnimation);
        isTakePhoto = false;

        if (getShardValue("token")==null){
            Bundle bundle1 = new Bundle();
            bundle1.putString("mPicImage",imagePath);
            bundle1.putString("type", "2");
            openActivity(ResultActivity.class,bundle1);
        }else {
            Bundle bundle1 = new Bundle();
            bundle1.putString("mPicImage",imagePath);
            bundle1.putString("type", "2");
            openActivity(OCRPhotoImageActivity.class,bundle1);
        }
    }
    /**
     * Reads the DATA column of the first matching row. It returns null when the cursor is null or
     * empty, and any cursor it gets back is closed.
     */
    private String getImagePath(Uri uri,String selection){
        String path=null;
        //通过Uri和selection 来获取真实的图片路径
        Cursor cursor=getActivity().getContentResolver().query(uri,null,selection,null,null);
        if (cursor!=null){
            if (cursor.moveToFirst()){
                path=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
    /**
     * The shutter press is ignored while isTakePhoto is true; ids without a case do nothing.
     */
    @OnClick({R.id.flash_button, R.id.cancle_save_button, R.id.save_button, R.id.take_photo_button, R.id.lin_tuku, R.id.lin_why})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flash_button:
                switchFlash();
                break;
            case R.id.cancle_save_button:
                cancleSavePhoto();
                break;
            case R.id.take_photo_button:
                if (!isTakePhoto) {
                    takePhoto();
                }
                break;
            case R.id.lin_why:
                openActivity(HelpActivity.class);
                break;
            case R.id.lin_tuku:
                openAlbum();
                break;
            default:
                break;
        }
    }
    /**
     * A null type hides the mask and the tip, while PASSPORT_ENTRY_AND_EXIT hides the mask and the
     * passport image. Other types keep the layout's visibility.
     */
    private void initView() {
        if (mMaskLayerType == null) {
            //		蒙版图层
            mMaskImage.setVisibility(View.GONE);
            rlCameraTip.setVisibility(View.GONE);
        } else {
//			蒙版图层
            if (mMaskLayerType == MaskLayerType.PASSPORT_ENTRY_AND_EXIT) {
//				隐藏蒙版图层
                mMaskImage.setVisibility(View.GONE);
//				隐藏护照出入境图层
                mPassportEntryAndExitImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 将拍摄到的照片存放到相册目录下
     */
    private void savePhoto() {
        SimpleDateFormat format;
        // The folder under external storage is created on demand. Names are "IMG_" plus local time
        // to the second, so two captures within the same second write to the same file.
        String dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DCIM" + File.separator + "Camera";
        File fileDir = new File(dirPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String filePath = fileDir.getAbsolutePath() + File.separator + "IMG_" + format.format(new Date()) + ".jpg";

        File imageFile = new File(filePath);

        FileOutputStream fos = null;
        // Becomes true only after the whole array is written. A failed open or a write of null
        // bytes is caught below and leaves it false.
        boolean written = false;
        try {
            fos = new FileOutputStream(imageFile);
            fos.write(imageData);
            written = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The gallery update, UI reset and next screen run only when the photo was written.
            // An IOException on close sets activity result RESULT_FIRST_USER instead.
            try {
                if (null != fos) {
                    fos.close();
                }
                if (written) {
                    //通知相册更新
                    PictureUtil.galleryAddPic(mContext, filePath);

                    mPhotoLayout.setVisibility(View.VISIBLE);
                    mConfirmLayout.setVisibility(View.GONE);
                    mQrLineView.setVisibility(View.VISIBLE);
                    mQrLineView.setAnimation(mAnimation);
                    isTakePhoto = false;

                    // Without a stored token the photo goes to ResultActivity, otherwise to
                    // OCRPhotoImageActivity. Both receive the file path and type "2".
                    if (getShardValue("token")==null){
                        Bundle bundle = new Bundle();
                        bundle.putString("mPicImage",filePath);
                        bundle.putString("type", "2");
                        openActivity(ResultActivity.class,bundle);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("mPicImage",filePath);
                        bundle.putString("type", "2");
                        openActivity(OCRPhotoImageActivity.class,bundle);
                    }
                }
            } catch (IOException e) {
                getActivity().setResult(Activity.RESULT_FIRST_USER);
                e.printStackTrace();
            }
        }


    }
    /**
     * Drops the first 22 characters and cuts at the first '=' found after index 0. It then
     * subtracts 2 for every full 8 characters: 400 characters give 400 - 50*2 = 300, and 10 give
     * 10 - 1*2 = 8. Input shorter than 22 characters throws.
     */
    public static double base64FileSize(String base64){
        base64 = base64.substring( 22);
        Integer eqTag = base64.indexOf("=");
        base64 = base64.indexOf("=") > 0? base64.substring(0,eqTag) : base64;
        Integer strLength = base64.length();
        Integer fileLength = strLength - (strLength / 8) * 2;
        return Double.valueOf(fileLength);
    }
    /**
     * Built on the thread that creates the fragment. Any message opens camera 0 and attaches a new
     * preview and overlay, unless onResume already holds the camera.
     */
    Handler mHandler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mCamera != null) {
                return;
            }
            mCamera=Camera.open(0);
            CameraPreview mPreview = new CameraPreview(mContext, mCamera);
            mOverCameraView = new OverCameraView(mContext);
            mPreviewLayout.addView(mPreview);
            mPreviewLayout.addView(mOverCameraView);
        }
    };
    /**
     * Only triggers mHandler1, which ignores the message value.
     */
    private Runnable mRunnable1 = new Runnable() {
        @Override
        public void run() {
            mHandler1.sendEmptyMessage(1);
        }
    };
    /**
     * Ends the focus early with the same cleanup as the reset runnable, then cancels that runnable
     * so it cannot clear a later focus.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            isFoucing = false;
            mOverCameraView.setFoucuing(false);
            mOverCameraView.disDrawTouchFocusRect();
            mHandler.removeCallbacks(mRunnable);
        }
    };
}
