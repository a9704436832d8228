/*
 * Runs the camera screen. initData registers for events, builds the filter list and the album, and
 * asks for permissions. The GL surface is attached only when request 257 is granted, and its
 * renderer draws the camera through a CameraController. Button clicks arrive in onClick and branch
 * to capture, filter-list toggling, camera switching, the album screen or the flash flag. A
 * capture asks the renderer for a bitmap, saves it through AlbumManager and refreshes the
 * thumbnail. glView, renderer and cameraController stay null until the GL view is built, so
 * lifecycle methods check them before use.
 */
package ixdato.dook.camera.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ixdato.dook.camera.R;
import ixdato.dook.camera.adapter.FilterAdapter;
import ixdato.dook.camera.album.AlbumManager;
import ixdato.dook.camera.event.ClassHolder;
import ixdato.dook.camera.opengl.CameraController;
import ixdato.dook.camera.opengl.CameraRenderer;
import ixdato.dook.camera.opengl.CameraSurfaceView;
import ixdato.dook.camera.opengl.FilterRegistry;
import ixdato.dook.camera.opengl.drawer.PrimitiveDrawer;
import ixdato.dook.camera.util.ToastUtil;
import ixdato.dook.camera.view.base.BaseActivity;
import ixdato.dook.camera.view.dialog.PhotoDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.taobao.sophix.SophixManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity
{
    @BindView(R.id.operation_btn_camera)
    ImageView mBtnCamera;
    @BindView(R.id.operation_btn_filter)
    ImageView mBtnFilter;
    @BindView(R.id.operation_btn_switch)
    ImageView mBtnSwitch;
    @BindView(R.id.main_surfaceview_container)
    RelativeLayout mLayoutContainer;
    @BindView(R.id.operation_btn_flash)
    ImageView mBtnFlash;
    @BindView(R.id.operation_btn_photo)
    ImageView mBtnPhoto;
    @BindView(R.id.operation_rl_filter)
    RecyclerView mFilterListView;

    /**
     * Null until initGlView runs on a device with ES 2.0 support; onPause and onResume skip GL
     * work while it is null.
     */
    CameraSurfaceView glView;
    private FilterRegistry filterManager;
    private FilterAdapter filterAdapter;
    private AlbumManager photoAlbum;
    private CameraRenderer renderer;
    private CameraController cameraController;
    /**
     * Tracks which camera is open. onClick flips it only after renderer.openCamera returns, so a
     * failed switch leaves it unchanged.
     */
    private boolean backCamera = true;
    /**
     * Asked for in initData under request code 257, and checked again in onActivityResult under
     * the same code.
     */
    private String []permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Changed only by the flash button; onClick reads it to decide whether a capture goes through
     * captureWithFlash.
     */
    private boolean flashOn = false;
    /**
     * Bound to the activity's thread. onPause clears every callback on this handler, which drops a
     * GL resume that is still waiting. The flash sequence posts to its own Handler objects, so
     * onPause does not cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onLoadExtras()
    {

    }

    @Override
    protected void onPermissionGranted(int requestCode)
    {
        super.onPermissionGranted(requestCode);
        // Only request 257 builds the GL view; any other code is left to the base class.
        if (requestCode == 257)
        {
            initGlView();
        }
    }

    @Override
    protected void onPermissionNeedRationale(int requestCode)
    {
        super.onPermissionNeedRationale(requestCode);
        // For request 257 the base class's rationale prompt is shown.
        if (requestCode == 257)
        {
            showPermissionRationale(requestCode);
        }
    }

    @Override
    protected void onPermissionDenied(int requestCode)
    {
        super.onPermissionDenied(requestCode);
        // A denial only shows a toast, so glView, renderer and cameraController stay null for this
        // instance.
        if (requestCode == 257)
        {
            showToast("no permission");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // When control returns from another activity under request 257, permissions are checked
        // again and sent to the same granted or denied callbacks. A grant made outside the app
        // therefore still builds the GL view.
        if (requestCode == 257)
        {
            if (checkPermissions(permissions))
            {
                onPermissionGranted(requestCode);
            }
            else
            {
                onPermissionDenied(requestCode);
            }
        }
    }

    private void initFilterList()
    {
        // Starts hidden; toggleFilterList fades it in. Landscape stacks the filters vertically and
        // portrait lines them up horizontally; for any other orientation the layout manager stays
        // null.
        mFilterListView.setVisibility(View.GONE);
        LinearLayoutManager filterLayoutManager = null;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        }
        mFilterListView.setLayoutManager(filterLayoutManager);
        filterAdapter = new FilterAdapter(this, R.layout.item_filter_view);
        // Reads filterManager, so initData must create the registry before calling this method.
        filterAdapter.setItems(filterManager.getFilters());
        mFilterListView.setAdapter(filterAdapter);
    }

    private void initGlView()
    {
        //开启热修复...
        SophixManager.getInstance().queryAndLoadNewPatch();
        ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0 and
        // any higher version also passes.
        boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
        // Request an OpenGL ES 2.0 compatible context.
        if (supportsEs2)
        {
            glView = new CameraSurfaceView(this);
            // The surface is sized to fill the whole container.
            mLayoutContainer.addView(glView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            cameraController = new CameraController(this);
            // Set the Renderer for drawing on the GLSurfaceView
            glView.setEGLContextClientVersion(2);
            // setEGLContextClientVersion must be called before setRenderer, which starts the GL
            // thread. The renderer receives both the controller and the view so it can drive the
            // camera and the surface.
            renderer = new CameraRenderer(this,cameraController, glView);
            glView.setRenderer(renderer);
        }
        else
        {
            ToastUtil.showShort("not support OpenGL ES 2.0 version");
        }
    }

    @Override
    public int getLayoutId()
    {
        // Picks the layout from the current orientation; an orientation that is neither landscape
        // nor portrait returns 0.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            return R.layout.activity_main_landscape;
        }
        else if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            return R.layout.activity_main;
        }
        return 0;
    }

    @Override
    protected void initData()
    {
        // Registered here and unregistered in onDestroy, so filter events reach this instance for
        // its whole lifetime.
        EventBus.getDefault().register(this);
        filterManager = new FilterRegistry();
        // init must run before getInstance. takePicture and updatePhotoThumbnail both use
        // photoAlbum.
        AlbumManager.init(this);
        photoAlbum = AlbumManager.getInstance();

        initFilterList();
        // The permission request comes last, after the filter list exists. The GL view is built
        // from the grant callback, not from here.
        requestPermission(257, permissions);
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        setTitleBarVisible(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (glView != null)
        {
            // A GL resume still waiting from onResume is dropped, so it cannot run while paused.
            handler.removeCallbacksAndMessages(null);
            glView.onPause();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (glView != null)
        {
            // The GL view resumes 200 ms after the activity does. onPause removes this callback if
            // it has not run by then.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    glView.onResume();
                }
            }, 200);
        }
        if (renderer != null)
        {
            // Each resume resets the renderer to PrimitiveDrawer, so a filter chosen before
            // leaving the screen does not carry over.
            renderer.switchDrawer(PrimitiveDrawer.class);
        }
        try
        {
            // Errors from the thumbnail refresh are caught here so they cannot interrupt the
            // resume.
            updatePhotoThumbnail();
        }
        catch (Exception e)
        {

        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // The camera is released on stop, while the renderer is kept until onDestroy releases it.
        if (cameraController != null)
        {
            cameraController.releaseCamera();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (renderer != null)
        {
            renderer.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.operation_btn_camera,
            R.id.operation_btn_filter,
            R.id.operation_btn_switch,
            R.id.operation_btn_photo,
            R.id.operation_btn_flash})
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.operation_btn_camera:
                // With flash on and a camera controller, the shot goes through the torch sequence
                // in captureWithFlash instead of being taken at once.
                if (flashOn && cameraController != null)
                {
                    captureWithFlash();
                }
                else
                {
                    takePicture();
                }
                break;
            case R.id.operation_btn_filter:
                toggleFilterList();
                break;
            case R.id.operation_btn_switch:
                try
                {
                    // openCamera receives the opposite facing. If it throws, including when
                    // renderer is still null before GL setup, the catch shows a toast and
                    // backCamera keeps its value.
                    renderer.openCamera(!backCamera);
                    backCamera = !backCamera;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showToast("can't access camera");
                }
                break;
            case R.id.operation_btn_photo:
                openAlbum();
                break;
            case R.id.operation_btn_flash:
                // The flash is only a flag here; the torch is switched on and off at capture time
                // by captureWithFlash.
                flashOn = !flashOn;
                updateFlashIcon();
                break;
        }
    }

    private void updateFlashIcon()
    {
        if (flashOn)
        {
            mBtnFlash.setImageResource(R.drawable.ic_light_flash_on);
        }
        else
        {
            mBtnFlash.setImageResource(R.drawable.ic_light_flash_off);
        }

    }

    /**
     * Turns the torch on, takes the picture after 800 ms and turns the torch off after 1500 ms, so
     * the shot falls inside the lit window. Both delays are counted from this call, not from each
     * other.
     */
    private void captureWithFlash()
    {
        if (flashOn)
        {
            cameraController.enableTorch();
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    cameraController.disableTorch();
                }
            },1500);

            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    takePicture();
                }
            },800);
        }
    }

    /**
     * Without a renderer, shows a toast and takes nothing. Otherwise the frame comes back through
     * the callback. A non-null path from saveBitmap opens PhotoDialog on that path and reloads the
     * thumbnail; a null path shows a toast.
     */
    private void takePicture()
    {
        if (renderer == null)
        {
            showToast("Error");
            return;
        }
        renderer.takeScreenshot(new CameraRenderer.BitmapCallback()
        {
            @Override
            public void onBitmapReady(Bitmap bitmap)
            {
                String path = photoAlbum.saveBitmap(bitmap);
                if (path != null)
                {
                    new PhotoDialog().setImagePath(path).
                            show(getSupportFragmentManager(), "photo");
                    updatePhotoThumbnail();
                }
                else
                {
                    showToast("fail");
                }
            }
        });
    }

    private void openAlbum()
    {
        startActivity(new Intent(this, PhotoAlbumActivity.class));
    }

    /**
     * Delivered on the main thread; the event's target class becomes the renderer's drawer, when
     * there is one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterItemClick(ClassHolder holder)
    {
        if (renderer != null)
        {
            renderer.switchDrawer(holder.getTargetClass());
        }
    }

    /**
     * Loads the album's first photo path into the photo button, with a one-tenth-size thumbnail
     * shown first. Runs on each resume and after each saved picture.
     */
    public void updatePhotoThumbnail()
    {
        Glide.with(this)
                .load(photoAlbum.getFirstPhotoPath())
                .thumbnail(0.1f)
                .into(mBtnPhoto);
    }

    /**
     * Fades the filter list in or out over 300 ms. Showing sets VISIBLE when the animation starts
     * so the fade can be seen. Hiding sets GONE only when it ends, so the list stays visible while
     * its alpha drops.
     */
    private void toggleFilterList()
    {
        if (mFilterListView.getVisibility() != View.VISIBLE)
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterListView,"alpha",0,1);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    super.onAnimationStart(animation);
                    mFilterListView.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
        else
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterListView,"alpha",1,0);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    mFilterListView.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
    }
}
