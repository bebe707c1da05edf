/*
 * Robolectric tests that drive Util's static jobs the way the game script would. They check values
 * read back, shadow package and permission state, started activities and broadcasts, the process
 * kill, and scripts logged under the bridge's tag. Setup starts whatever activity the manifest's
 * launch intent names, so Util.context and the channel get a live activity. A reflective reset of
 * MiInstance's agreement state keeps each test's login path independent of earlier tests.
 */
package com.dorsabex.quadraticelement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;

import com.dorsabex.quadraticelement.mi.MiInstance;
import com.dorsabex.util.XLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** Each job as the game's script calls it, with AppActivity started from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private Application app;
    private Activity activity;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Building from the launcher intent rather than from AppActivity.class checks that the
        // manifest points at it. setup() drives the activity through onCreate to resume.
        activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The channel's agreement state is static and outlives a test.
        Field status = MiInstance.class.getDeclaredField("statusSdkInit");
        status.setAccessible(true);
        // A null target works only because the field is static. Writing 0 lets a login asked
        // before agreement see the waiting path again, even after another test agreed.
        status.setInt(null, 0);
    }

    /** The last script that reached the bridge within the time given, or null. */
    private static String script(String prefix, long waitMs) throws InterruptedException {
        // The deadline is fixed once. With waitMs 0 the do-while still scans the log one time, so
        // work that runs at once needs no wait.
        long end = System.currentTimeMillis() + waitMs;
        do {
            // Entries are scanned in logged order, and the first one matching the prefix is
            // returned.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
                if (item.msg.startsWith(prefix)) {
                    return item.msg;
                }
            }
            // The pause lets work on other threads log before the next scan; a waitMs of 3000
            // allows at most about 150 passes.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    @Test
    public void startGivesTheLauncherActivityToUtilAndChannel() throws Exception {
        assertTrue(activity instanceof AppActivity);
        assertSame(activity, Util.context);
        // mActivity is read with a null target, so it must be a static field of MiInstance.
        Field held = MiInstance.class.getDeclaredField("mActivity");
        held.setAccessible(true);
        assertSame(activity, held.get(null));
    }

    @Test
    public void appFacts() {
        assertEquals(app.getString(com.dorsabex.quadraticelement.mi.R.string.app_name), Util.getGameName());
        // These expectations pin the test build's version and package; changing the build's
        // version or application id breaks them.
        assertEquals(1, Util.getVersionCode());
        assertEquals("1.0", Util.getVersionName());
        assertEquals("com.dorsabex.quadraticelement.mi", Util.getPKGName());
        assertEquals("MI_APP", Util.getChannel());
    }

    @Test
    public void installedAppsShowOnceInstalled() {
        // The shadow package manager starts without either package, so both report 0.
        assertEquals(0, Util.getWXCanShow());
        assertEquals(0, Util.getQQCanShow());
        for (String name : new String[] {"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Registering a PackageInfo with the shadow is enough for a lookup by that name to
            // succeed.
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        assertEquals(1, Util.getWXCanShow());
        assertEquals(1, Util.getQQCanShow());
    }

    @Test
    public void shareIdsComeFromManifest() {
        // The expected texts must match the manifest meta-data exactly.
        assertEquals("wx0000000000000000", Util.getWxAppId());
        assertEquals("0000000000", Util.getQqAppId());
        assertEquals("REPLACE_QQ_APP_SECRET", Util.getQqSecret());
    }

    @Test
    public void loginAskedBeforeAgreementWaitsThenGoesOn() throws Exception {
        Util.sdkAccountLogin("");
        // No login script within 500 ms shows the request is held while agreement is missing.
        assertNull(script("Platform.login", 500));
        Util.onUserAgreeAgreement();
        // After agreement the held login completes as a success within 3 s.
        assertNotNull(script("Platform.loginSuccess(", 3000));
    }

    @Test
    public void loginEndsInLoginSuccessOrLoginFail() throws Exception {
        Util.onUserAgreeAgreement();
        Util.sdkAccountLogin("");
        String call = script("Platform.loginSuccess(", 3000);
        // The pattern needs non-empty account and session values without quotes, in that key
        // order.
        assertTrue(call, call.matches("Platform\\.loginSuccess\\(\\{\"account\":\"[^\"]+\",\"session\":\"[^\"]+\"\\}\\)"));
        // The channel answers a non-zero code when it was not told that the player agreed.
        Field agreed = MiCommplatform.class.getDeclaredField("agreed");
        agreed.setAccessible(true);
        // Clearing the stub's private flag makes the next miLogin answer with its not-agreed code.
        agreed.setBoolean(MiCommplatform.getInstance(), false);
        Util.sdkAccountLogin("");
        // A failed login carries only the channel name.
        assertEquals("Platform.loginFail({\"channel\":\"MI_APP\"})", script("Platform.loginFail(", 3000));
    }

    @Test
    public void exitLoginSendsExitLogin() throws Exception {
        Util.exitLogin();
        // A zero wait gives a single scan, so exitLogin must log its script before it returns.
        assertEquals("Platform.exitLogin()", script("Platform.exitLogin", 0));
    }

    @Test
    public void payEndsInPayCallbackWithTheOrderAndResult() throws Exception {
        // price is sent as text, and the reply must show it as the number 600.
        Util.pay("{\"orderId\":\"o1\",\"price\":\"600\",\"itemId\":\"gem\",\"extraData\":\"x\"}");
        String call = script("Platform.payCallback(", 0);
        assertTrue(call, call.startsWith("Platform.payCallback({\"orderId\":\"o1\",\"userId\":\"\",\"price\":600,\"itemId\":\"gem\""));
        // extraData must not be echoed back, and resultCode must be a non-zero integer; the stub
        // billing answers -1 for unpaid.
        assertTrue(call, !call.contains("extraData") && call.matches(".*\"resultCode\":-?[1-9]\\d*\\}\\)"));
    }

    @Test
    public void payWithMalformedJsonSendsNothing() throws Exception {
        // Truncated JSON fails to parse, and no callback at all is expected, not a failure result.
        Util.pay("{orderId");
        assertNull(script("Platform.payCallback", 0));
    }

    @Test
    public void exitGameEndsTheProcessThroughTheChannel() {
        Util.exitGame();
        // Robolectric's shadow records the kill instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void writePermissionGrantedDeniedOrUnknown() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only WRITE_EXTERNAL_STORAGE is granted, so CAMERA reads 0.
        assertEquals(1, Util.checkIsGrandPermission("WRITE_EXTERNAL_STORAGE"));
        assertEquals(0, Util.checkIsGrandPermission("CAMERA"));
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After the deny, the same name reads 0, so the answer follows the live permission state.
        assertEquals(0, Util.checkIsGrandPermission("WRITE_EXTERNAL_STORAGE"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savePictureRewritesAsPngAndAddsItToTheMediaStore() throws Exception {
        // Native graphics mode makes compress write real JPEG bytes, so the rewrite to PNG can be
        // seen in the file's first bytes.
        File file = File.createTempFile("shot", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Util.savePicture("{\"fileName\":\"shot\",\"filePath\":\"" + file.getAbsolutePath() + "\"}");

        byte[] head = Arrays.copyOf(Files.readAllBytes(file.toPath()), 4);
        // Every PNG begins with byte 0x89 and then the letters PNG; ISO-8859-1 maps each byte to
        // one char.
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
        // The first insert seen by the shadow resolver is the media-store row for this picture.
        ContentValues values = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("shot", values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        // The scanner broadcast must name the same file by its file URI.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());

        File text = File.createTempFile("note", ".png");
        // A file that does not decode as an image must be left byte for byte as it was.
        Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
        Util.savePicture("{\"fileName\":\"note\",\"filePath\":\"" + text.getAbsolutePath() + "\"}");
        assertEquals("not an image", new String(Files.readAllBytes(text.toPath()), "UTF-8"));
    }

    @Test
    public void platformHooksOnlyLogAndAnswerNoPrivilegeStart() {
        // Both hooks only log through XLog. print_log must prefix its message with the test-print
        // marker.
        Util.checkPlatformUpdate();
        Util.enterGame("{\"level\":3}");
        Util.print_log("ready");
        assertFalse(Util.getIsPrivilegeStart());
        String logged = ShadowLog.getLogsForTag(XLog.TAG).toString();
        assertTrue(logged, logged.contains("{\"level\":3}") && logged.contains("[Javascript-Test-Print]=> ready"));
    }

    @Test
    public void deeplinkJumpOpensTheLink() {
        Util.deeplinkJump("https://example.com/event?id=7");
        // deeplinkJump starts the intent from Util.context, which is this activity, so its shadow
        // records it.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/event?id=7", opened.getDataString());
    }
}
