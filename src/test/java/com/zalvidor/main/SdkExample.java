/*
 * Drives the SDK layer through one user session (register, login, role creation, two payment
 * reports and logout) on a main screen that Robolectric has started, then prints what the layer
 * reports. It asserts nothing. Each event goes through the SDKManager singleton with the activity
 * as its context. Afterwards the run prints the report key, the delegates that are imported and
 * initialized, the sub-package channel and the OAID.
 */
package com.zalvidor.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.mobile.game.sdklib.oaid.OaidHelper;
import com.mobile.game.sdklib.subpackage.SubPackageDelegate;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.third.SDKManager;
import com.mobile.game.sdklib.third.SDKManagerExt;
import com.zalvidor.main.acivity.STMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK layer as the game calls it, on the started app (not part of the default test run). The
 * phone-state permission is granted, as on a device where the user allowed it.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws InterruptedException {
        // The grant comes before the activity is built, so any check made during the activity's
        // setup already sees the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // setup() runs create, start, post-create, resume and visible, so the events below reach
        // the SDKs in the state that a finished launch leaves them in.
        STMainActivity activity = Robolectric.buildActivity(STMainActivity.class).setup().get();
        SDKManager sdk = SDKManager.getInstance();

        sdk.onEvent(activity, SDKEvent.REGISTER, "user1");
        sdk.onEvent(activity, SDKEvent.LOGIN, "user1");
        sdk.onEvent(activity, SDKEvent.CREATE_ROLE, "role1");
        sdk.onEvent(activity, SDKEvent.PAY, "30", "order1");
        sdk.onEvent(activity, SDKEvent.PAY_FINISH, "alipay", "30", "user1", "order1", "10");
        sdk.onEvent(activity, SDKEvent.PAY_FINISH_BY_SERVER, "21", "30", "user1", "order1", "10");
        sdk.onEvent(activity, SDKEvent.LOGOUT, "user1");

        System.out.println("== game report key: " + sdk.getGameReportKey());
        // The predicate reads each delegate's isInitSuccess field, so the printed flag covers both
        // being imported and having finished init.
        System.out.println("== checked SDKs imported and initialized: "
                + SDKManagerExt.isFilterKeysImport(delegate -> delegate.isInitSuccess));
        System.out.println("== initialized: " + SDKManagerExt.findKeysByFilter(delegate -> delegate.isInitSuccess));
        // The cast assumes that the delegate under SubPackageDelegate.TAG is a SubPackageDelegate;
        // if no delegate is found, the next line fails on null.
        SubPackageDelegate subPackage = (SubPackageDelegate) sdk.findDelegateByKey(SubPackageDelegate.TAG);
        // The quotes make an empty channel visible, as distinct from a missing one.
        System.out.println("== sub-package channel: '" + subPackage.getSubPackageChannel() + "'");
        System.out.println("== OAID: " + OaidHelper.getOAID());
        // the log lines go out in the background
        Thread.sleep(2000);
    }
}
