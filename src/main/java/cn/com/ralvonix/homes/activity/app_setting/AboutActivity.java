/*
 * Fills the about screen's two text views, one from a string resource and one from the package
 * manager's version name for this app, and closes the screen when the toolbar's navigation button
 * is pressed.
 */
package cn.com.ralvonix.homes.activity.app_setting;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseToolBarActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        TextView nameTv = (TextView) findViewById(R.id.about_app_name);
        TextView versionTv = (TextView) findViewById(R.id.about_version);
        nameTv.setText(R.string.app_name);
        // If the package lookup throws, version keeps this initial value and the version line is
        // still shown.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // getString formats the about_version resource with the version name as its argument.
        versionTv.setText(getString(R.string.about_version, version));
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.about_title);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }
}
