/*
 * Shows a splash screen with a header text and an animated asset in a WebView, then sends the user
 * on when the tick stops. setup starts the tick. tickStopped picks WelcomeActivity when neither a
 * subscriber id nor a user name is stored; otherwise it clears the tip-friend dialog flag and
 * opens ApplicationHomeActivity. Either way the splash finishes itself.
 */
package com.beldelix.app.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldelix.app.R;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;

public class SplashActivity extends AbstractActivity {
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        TextView message = (TextView) findViewById(R.id.headertextView);
        message.setTypeface(IcaApplication.getLightTypeFace(this));
            message.setText("Välkommen \ntill en ny sorts ICA");

        webView = (WebView) findViewById(R.id.webView);
        // Colour 0 is fully transparent, so the layout background shows behind the animation.
        webView.setBackgroundColor(0);
        webView.loadUrl("file:///android_asset/loading-final.gif");
    }

    @Override
    public void setup() {
        // The routing decision is made in tickStopped once this tick ends.
        startTick(3);
    }

    @Override
    public void tearDown() {
    }

    @Override
    protected void tickStarted() {
        super.tickStarted();
    }

    @Override
    protected void tickStopped() {
        super.tickStopped();
        // Both values must be null for the user to count as new. Either one being present sends
        // the user to the home screen.
        if(AppUtil.getSubscriberId(SplashActivity.this)==null && AppUtil.getUserName(SplashActivity.this)==null)
            launchActivity(WelcomeActivity.class);
        else {
            // The flag is reset to false on every launch by a known user.
            AppUtil.setTipFriendDialog(SplashActivity.this,false);
            launchActivity(ApplicationHomeActivity.class);
        }
        // Finishing removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }
}
