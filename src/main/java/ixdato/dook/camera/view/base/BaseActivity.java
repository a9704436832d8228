/*
 * Gives each screen a fixed start-up order: window set-up, extras, layout and ButterKnife binding
 * when getLayoutId is non-zero, then initData, with the binding undone in onDestroy.
 * requestPermission ends in one of three overridable hooks, either at once or after the system's
 * answer reaches onRequestPermissionsResult.
 */
package ixdato.dook.camera.view.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

import ixdato.dook.camera.util.ToastUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: window set-up, extras, layout and view binding, data, and the permission
 * flow (granted, rationale due, or ask and route the answer).
 */
public abstract class BaseActivity extends FragmentActivity
{
    /**
     * Null when getLayoutId is 0, since binding happens only after a layout is set; onDestroy
     * checks for that.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because window features, such as the one setTitleBarVisible
        // requests, must be set before content is added.
        setupWindow();
        // Read before the layout and initData, so both can use the extras.
        onLoadExtras();
        // 0 means the screen has no layout.
        if (getLayoutId() != 0)
        {
            setContentView(getLayoutId());
            // ButterKnife needs the content view in place to find the views it binds.
            unbinder = ButterKnife.bind(this);
        }
        initData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (unbinder != null)
        {
            unbinder.unbind();
        }
    }

    protected void setupWindow()
    {

    }

    /**
     * Must run before the content view is set, as setupWindow does.
     */
    protected void setTitleBarVisible(boolean visible)
    {
        if (!visible)
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    protected abstract void onLoadExtras();

    public abstract int getLayoutId();

    protected abstract void initData();

    protected void showToast(String message)
    {
        ToastUtil.showShort(message);
    }

    public void onClick(View v)
    {

    }

    protected void requestPermission(int requestCode, String[] permissions)
    {
        // When every permission is already held, the granted hook runs at once with no system
        // dialog; an empty array counts as all held.
        if (checkPermissions(permissions))
        {
            onPermissionGranted(requestCode);
            return;
        }
        for (String permission : permissions)
        {
            // The first permission that wants a rationale stops the flow without requesting
            // anything; the subclass decides what to show, e.g. showPermissionRationale.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
            {
                onPermissionNeedRationale(requestCode);
                return;
            }
        }
        // The answer arrives later in onRequestPermissionsResult with the same requestCode.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    protected boolean checkPermissions(String[] permissions)
    {
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty answer means the request was cancelled.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
        {
            // One refusal makes the whole request denied; e.g. {GRANTED, DENIED} calls
            // onPermissionDenied.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted)
        {
            onPermissionGranted(requestCode);
        }
        else
        {
            onPermissionDenied(requestCode);
        }
    }

    /**
     * Empty hooks, so subclasses override only those they use.
     */
    protected void onPermissionGranted(int requestCode)
    {

    }

    protected void onPermissionNeedRationale(int requestCode)
    {

    }

    protected void onPermissionDenied(int requestCode)
    {

    }

    /**
     * Explains why the permissions are needed and opens the app's settings screen; the result
     * comes back to onActivityResult with the same request code.
     */
    protected void showPermissionRationale(final int requestCode)
    {
        // Only a positive button is set; closing the dialog any other way triggers nothing in this
        // class.
        new AlertDialog.Builder(this)
                .setMessage("The camera and storage permissions are needed to take and keep photos. "
                        + "Please allow them in the app's settings.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        // Reusing requestCode lets the settings round trip be matched to the
                        // permission request that led here.
                        startActivityForResult(intent, requestCode);
                    }
                })
                .show();
    }
}
