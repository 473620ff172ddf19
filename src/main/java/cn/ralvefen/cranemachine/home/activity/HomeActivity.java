/*
 * Hosts the main screen, where a bottom radio group switches tabs and recolors the status bar. The
 * home and mine tabs swap a fresh fragment into R.id.fragment, while the doll tab only shows a
 * toast and leaves the current fragment in place. onCreate shows the home tab and then opens a
 * "Sign" ReactActivity. The back key goes through exit(), which needs two presses within two
 * seconds.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.activity.MineFragment;
import cn.ralvefen.cranemachine.rn.ReactActivity;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    /**
     * Holds the time in milliseconds of the last back press that showed the exit toast; starting
     * at 0 makes the first press always toast.
     */
    private long exittime = 0;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_home_real;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("HomeActivity", "onCreate: ");
        super.onCreate(savedInstanceState);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.radio_home) {
                    setStatusbarColor(Color.parseColor("#ffa9b4"));
                    replaceFragment(new HomeFragment());
                } else if (id == R.id.radio_doll) {
                    Log.e("mm","doll");
                    setStatusbarColor(Color.parseColor("#ff8dac"));
                    showToast(getResources().getString(R.string.will_soon));
                } else if (id == R.id.radio_mine) {
                    setStatusbarColor(getResources().getColor(R.color.common_pink));
                    replaceFragment(new MineFragment());
                }

            }
        });

        // The home state is applied here directly, since the listener runs only on later check
        // changes.
        setStatusbarColor(Color.parseColor("#ffa9b4"));
        replaceFragment(new HomeFragment());

        ReactActivity.open(this, "Sign", "");
    }

    @Override
    protected boolean isTranslucentStatus() {
        return false;
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each call adds a new instance, so tab switches keep no earlier fragment state, and
        // nothing goes on the back stack.
        fragmentTransaction.replace(R.id.fragment, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back always goes to exit() instead of the default behaviour, and other keys are passed
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void exit() {
        // For example, a press at 10000 ms shows the toast and records 10000; a second press at
        // 11500 is within 2000 ms and finishes the activity, but one at 12500 would toast again.
        if (System.currentTimeMillis() - exittime > 2000) {
            showToast(getString(R.string.text49));
            exittime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
