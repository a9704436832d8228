/*
 * Opens MainActivity as soon as initData runs and then finishes, so this screen does not stay on
 * the back stack.
 */
package ixdato.dook.camera.view.activity;

import android.content.Intent;

import ixdato.dook.camera.view.base.BaseActivity;

public class SplashActivity extends BaseActivity
{
    private void openMainActivity()
    {
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    @Override
    protected void onLoadExtras()
    {

    }

    @Override
    protected void initData()
    {
        openMainActivity();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
