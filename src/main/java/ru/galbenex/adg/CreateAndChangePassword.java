/*
 * Hosts an EnterPassword fragment in the create_password layout, with a create_password flag set
 * to true in its arguments.
 */
package ru.galbenex.adg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

// Activity hosting the password creation screen
public class CreateAndChangePassword extends FragmentActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_password);
        Bundle bundle = new Bundle();
        bundle.putBoolean("create_password", true);
        Fragment fragment = new EnterPassword();
        fragment.setRetainInstance(true);
        fragment.setArguments(bundle);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_create_password, fragment, "CreatePassword").commit();
    }

}
