/*
 * Drives the Account tab and the screens it opens through Robolectric against the test server,
 * checking both the views and what the server holds afterwards. Most tests sign in as the seeded
 * user, open Settings from the tab, then start each next screen from the intent the previous one
 * launched, so every step uses the intent the app built. Server state such as the balance or a
 * phone number is changed directly through api() to set up a case, and read back through login()
 * or a download. OTP codes come from the newest SendOtp log line.
 */
package com.galdero.booking.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galdero.booking.R;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.changepass.ChangePasswordActivity;
import com.galdero.booking.activity.editprofile.EditDetailActivity;
import com.galdero.booking.activity.editprofile.EditPhoneActivity;
import com.galdero.booking.activity.editprofile.EditProofActivity;
import com.galdero.booking.activity.extra.CancellationRefund;
import com.galdero.booking.activity.extra.ContactUs;
import com.galdero.booking.activity.extra.TermsCondition;
import com.galdero.booking.activity.setting.SettingActivity;
import com.galdero.booking.activity.signin.SignIn;
import com.galdero.booking.activity.signup.SignUp;
import com.galdero.booking.activity.wallet.WalletActivity;
import com.galdero.booking.util.AppPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Issue 5: the Account tab and what it opens: links, settings, name and photo, phone, ID proof, password. */
public class AccountTest extends Screens {
    /**
     * Two contents that differ only in the last byte, so each downloaded file can be matched to
     * the side it was uploaded as.
     */
    private static final byte[] FRONT = {(byte) 0x89, 'P', 'N', 'G', 2}, BACK = {(byte) 0x89, 'P', 'N', 'G', 3};

    /** The user signed in, on Settings as the Account tab opens it; `request` gets its intent. */
    private static SettingActivity settings(MainActivity main, Intent[] request) {
        click(main, R.id.ly_account);
        click(main, R.id.ly_setting);
        // The request is taken from the for-result queue so a test can later hand Settings' result
        // back to main as the answer to that exact request.
        if (request != null) request[0] = shadowOf(main).getNextStartedActivityForResult().intent;
        return next(main, SettingActivity.class);
    }

    private static SettingActivity settings() throws Exception {
        return settings(signedIn(USER_PHONE, USER_PASSWORD), null);
    }

    /**
     * Withdraws straight through the API under user id 2, the id the seeded user has, so the
     * server balance drops without the app being told.
     */
    private static void withdraw(String amount) throws Exception {
        api().walletRequest("2", "", amount).execute();
    }

    /** The OTP dialog once check_mobile has let the number through. */
    private static Dialog otpDialog() throws Exception {
        // Polls the main looper because the dialog only appears after check_mobile answers;
        // requiring edt_otp tells it apart from any earlier dialog.
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edt_otp) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types the code that the SendOTP stand-in wrote to the log, and verifies. */
    private static void verify(Dialog otp) {
        // The code is the last word of the newest line; if no code was sent, the list is empty and
        // the get throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SendOtp");
        String line = logs.get(logs.size() - 1).msg;
        ((EditText) otp.findViewById(R.id.edt_otp)).setText(line.substring(line.lastIndexOf(' ') + 1));
        click(otp.findViewById(R.id.btn_verify));
    }

    /**
     * Registers a second account with that phone directly on the server, so the number becomes
     * taken without the app knowing.
     */
    private static void registerWithPhone(String phone) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("name", "Kiran Desai");
        map.put("phone", phone);
        map.put("password", "kiran1");
        map.put("type", "user");
        api().registration(map).execute();
    }

    @Test
    public void accountTabShowsTheProfileAndTheBalance() throws Exception {
        // A fresh MainActivity with nobody signed in shows the guest panel and hides every
        // signed-in row.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(guest, R.id.ly_account);
        assertTrue(shown(guest, R.id.ly_guest));
        for (int id : new int[]{R.id.ly_login, R.id.ly_wallet, R.id.ly_setting, R.id.ly_logout}) assertFalse(shown(guest, id));
        click(guest, R.id.txt_signin);
        assertEquals(SignIn.class.getName(), started(guest));
        click(guest, R.id.txt_signup);
        assertEquals(SignUp.class.getName(), started(guest));

        // Withdrawn before sign-in, so the first load must already show 9000, that is the seeded
        // balance less 1000.
        withdraw("1000");
        MainActivity main = signedIn(USER_PHONE, USER_PASSWORD);
        click(main, R.id.ly_account);
        waitFor("the balance", () -> text(main, R.id.txt_balance).equals("\u20b9 9000"));
        assertEquals("Meera Shah", text(main, R.id.txt_username));
        assertEquals(USER_PHONE, text(main, R.id.txt_phone));
        assertEquals("Version 3.2 (32)", text(main, R.id.version));
        for (int id : new int[]{R.id.ly_login, R.id.ly_wallet, R.id.ly_setting, R.id.ly_logout}) assertTrue(shown(main, id));
        assertFalse(shown(main, R.id.ly_guest));
        // The tab also caches the wallet JSON in prefs; the offline check at the end reads that
        // copy.
        assertTrue(pref().getString(pref().wallet).contains("\"balance\":\"9000\""));

        // a push reloads it
        withdraw("500");
        // The 500 taken above only shows because this broadcast makes the tab reload: 9000 - 500 =
        // 8500.
        context().sendBroadcast(new Intent("REFRESH_VIEW"));
        waitFor("the balance after a push", () -> text(main, R.id.txt_balance).equals("\u20b9 8500"));

        // back from the wallet: reloaded only when the wallet says RESULT_OK
        withdraw("500");
        // Returning CANCELED must leave 8500 in place; the second pass settles and checks that
        // before returning OK. Only the OK result may reload and show the 500 withdrawn before the
        // loop, giving 8000.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            settle();
            assertEquals("\u20b9 8500", text(main, R.id.txt_balance));
            click(main, R.id.ly_wallet);
            Intent wallet = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(WalletActivity.class.getName(), wallet.getComponent().getClassName());
            shadowOf(main).receiveResult(wallet, result, null);
        }
        waitFor("the balance after the wallet", () -> text(main, R.id.txt_balance).equals("\u20b9 8000"));

        // offline: the balance last cached
        withdraw("1000");
        // The server now holds 7000, so the 8000 shown offline can only come from the cached
        // wallet.
        online(false);
        click(main, R.id.ly_account);
        assertEquals("\u20b9 8000", text(main, R.id.txt_balance));
        assertEquals("Network Problem. Check Your Network", toast());
        online(true);
    }

    @Test
    public void inviteRateContactTermsAndRefundOpenWhatTheyAskFor() throws Exception {
        // Nobody signs in here: the invite, rate, terms, policy and contact rows all work for a
        // guest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ly_account);
        click(main, R.id.ly_invite);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.galdero.booking"));
        click(main, R.id.ly_rate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.galdero.booking", rate.getDataString());

        click(main, R.id.ly_terms);
        TermsCondition terms = next(main, TermsCondition.class);
        click(terms, R.id.btn_back);
        assertTrue(terms.isFinishing());
        click(main, R.id.ly_policy);
        CancellationRefund refund = next(main, CancellationRefund.class);
        click(refund, R.id.btn_back);
        assertTrue(refund.isFinishing());

        click(main, R.id.ly_contact);
        ContactUs contact = next(main, ContactUs.class);
        // With no app that handles the chat link, the screen toasts and starts nothing.
        click(contact, R.id.ly_whatsapp);
        assertEquals("No whatsapp installed.", toast());
        assertNull(shadowOf(contact).getNextStartedActivity());
        String chat = "https://api.whatsapp.com/send?phone=91" + contact.getString(R.string.contact_number_withoutspace);
        // After the first pass only the business app handles the link and must be picked. After
        // the second both do and the plain app is expected, so the plain app wins when both are
        // present.
        for (String app : new String[]{"com.whatsapp.w4b", "com.whatsapp"}) {
            ComponentName cn = new ComponentName(app, app + ".Main");
            shadowOf(contact.getPackageManager()).addActivityIfNotPresent(cn);
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("https");
            shadowOf(contact.getPackageManager()).addIntentFilterForActivity(cn, filter);
            click(contact, R.id.ly_whatsapp);
            Intent opened = shadowOf(contact).getNextStartedActivity();
            assertEquals(app, opened.getPackage());
            assertEquals(chat, opened.getDataString());
        }
        click(contact, R.id.ly_email);
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + contact.getString(R.string.contact_email), mail.getDataString());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        click(contact, R.id.ly_insta);
        assertEquals(contact.getString(R.string.instagram_url), shadowOf(contact).getNextStartedActivity().getDataString());
        click(contact, R.id.ly_facebook);
        assertEquals("https://www.facebook.com/examplepage/", shadowOf(contact).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsOpensItsRowsAndPassesAnEditBackToAccount() throws Exception {
        MainActivity main = signedIn(USER_PHONE, USER_PASSWORD);
        // Filled by settings() with the request main made, so Settings' result can be returned to
        // main later.
        Intent[] request = new Intent[1];
        SettingActivity settings = settings(main, request);
        click(settings, R.id.ly_change_pwd);
        Intent pwd = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), pwd.getComponent().getClassName());
        assertEquals("account", pwd.getStringExtra("from"));
        click(settings, R.id.ly_change_phone);
        assertEquals(EditPhoneActivity.class.getName(), started(settings));
        click(settings, R.id.ly_change_proof);
        assertEquals(EditProofActivity.class.getName(), started(settings));

        click(settings, R.id.ly_change_profile);
        // Peeked, not taken, so next() can still start EditDetailActivity from this same intent.
        Intent editRequest = shadowOf(settings).peekNextStartedActivity();
        EditDetailActivity edit = next(settings, EditDetailActivity.class);
        type(edit, R.id.edt_name, "Meera R. Shah");
        click(edit, R.id.btn_update);
        // The edit's result goes to Settings first. main's name changes only when Settings' own
        // result reaches main, as the two asserts around the next answer show.
        answer(settings, editRequest, edit);
        click(settings, R.id.btn_back);
        assertTrue(settings.isFinishing());
        assertEquals("Meera Shah", text(main, R.id.txt_username));
        answer(main, request[0], settings);
        assertEquals("Meera R. Shah", text(main, R.id.txt_username));
    }

    @Test
    public void editNameAndPhotoAfterTheStoragePermission() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.ly_change_profile);
        EditDetailActivity edit = next(settings, EditDetailActivity.class);
        assertEquals("Meera Shah", text(edit, R.id.edt_name));

        click(edit, R.id.txt_change_picture);
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        // The screen asks for write storage with request code 9. The denied answer must toast, and
        // the granted one is replayed only after the permission is really granted.
        assertEquals(9, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        edit.onRequestPermissionsResult(9, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Read storage permission required to open gallery", toast());
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.onRequestPermissionsResult(9, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs whatever the granted callback posted before a picture is picked.
        shadowOf(Looper.getMainLooper()).idle();
        // a picture from the app's own resources: ImageView shows it without the platform's image decoder
        Uri photo = Uri.parse("android.resource://com.galdero.booking/" + R.drawable.profile1);
        pick(edit, photo);

        type(edit, R.id.edt_name, "Meera R. Shah");
        click(edit, R.id.btn_update);
        waitFor("the update", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Profile updated successfully", toast());
        AppPref p = pref();
        assertEquals("Meera R. Shah", p.getString(p.USER_Name));
        // The image saved in prefs must equal what the server now returns at login, and its bytes
        // must match the picked resource exactly.
        assertEquals(login(USER_PHONE, USER_PASSWORD).data.image, p.getString(p.ProfileImg));
        try (InputStream in = context().getContentResolver().openInputStream(photo)) {
            assertArrayEquals(okio.Okio.buffer(okio.Okio.source(in)).readByteArray(), download(p.getString(p.ProfileImg)));
        }
        assertEquals("Meera R. Shah", login(USER_PHONE, USER_PASSWORD).data.name);
    }

    @Test
    public void changeThePhoneNumberWithTheOtp() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.ly_change_phone);
        EditPhoneActivity phone = next(settings, EditPhoneActivity.class);
        assertEquals(USER_PHONE, text(phone, R.id.edt_phone));
        type(phone, R.id.edt_phone, "9000000009");
        click(phone, R.id.btn_update);
        Dialog otp = otpDialog();
        // The dialog shows the new number with the +91 prefix.
        assertTrue(((TextView) otp.findViewById(R.id.txt_desc)).getText().toString().contains("+919000000009"));
        verify(otp);
        waitFor("the update", phone::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        assertEquals("9000000009", pref().getString(pref().Phone_Number));
        // Signing in with the new number and the unchanged password succeeds only if the server
        // stored the number.
        assertEquals(1, (int) login("9000000009", USER_PASSWORD).code);
    }

    @Test
    public void uploadTheIdProofFrontAndBack() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.ly_change_proof);
        EditProofActivity proof = next(settings, EditProofActivity.class);
        // Granted before any tap, so no permission answer has to be replayed on this screen.
        shadowOf(proof.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no image, then with only the front, Update stops at its own toast before any
        // upload.
        click(proof, R.id.btn_update);
        assertEquals("Please Upload Front Image of ID Proof", toast());
        click(proof, R.id.btn_front_view);
        pick(proof, file("front.png", FRONT));
        click(proof, R.id.btn_update);
        assertEquals("Please Upload Back Image", toast());
        click(proof, R.id.back_img_view);
        pick(proof, file("back.png", BACK));
        click(proof, R.id.btn_update);
        waitFor("the upload", proof::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(proof).getResultCode());
        AppPref p = pref();
        assertArrayEquals(FRONT, download(p.getString(p.AdharFrontImg)));
        assertArrayEquals(BACK, download(p.getString(p.AdharBackImg)));
        // Besides the bytes, the saved back image name must match what login returns.
        assertEquals(login(USER_PHONE, USER_PASSWORD).data.adhar_back, p.getString(p.AdharBackImg));
    }

    @Test
    public void changeThePassword() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.ly_change_pwd);
        ChangePasswordActivity pwd = next(settings, ChangePasswordActivity.class);
        type(pwd, R.id.edt_old, USER_PASSWORD);
        type(pwd, R.id.edt_new, "meera9");
        type(pwd, R.id.edt_re_pwd, "meera9");
        click(pwd, R.id.btn_update);
        waitFor("the update", pwd::isFinishing);
        assertTrue(pref().isPassword("meera9"));
        assertEquals(1, (int) login(USER_PHONE, "meera9").code);
        // The old password is now refused, with code 0.
        assertEquals(0, (int) login(USER_PHONE, USER_PASSWORD).code);
    }

    @Test
    public void nameAndPasswordChecks() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.ly_change_profile);
        EditDetailActivity edit = next(settings, EditDetailActivity.class);
        // A name of spaces counts as empty.
        type(edit, R.id.edt_name, "  ");
        click(edit, R.id.btn_update);
        assertEquals("Required", error(edit, R.id.edt_name));
        // settle lets any sent call finish, so the screen still being open means no update went
        // through.
        settle();
        assertFalse(edit.isFinishing());
        // a tap with no network leaves Update working
        type(edit, R.id.edt_name, "Meera Shah");
        tapOfflineThenOnline(edit, R.id.btn_update);
        // Update still works after the offline tap and finishes once the call succeeds.
        waitFor("update_profile", edit::isFinishing);

        click(settings, R.id.ly_change_pwd);
        ChangePasswordActivity pwd = next(settings, ChangePasswordActivity.class);
        type(pwd, R.id.edt_new, "meera9");
        type(pwd, R.id.edt_re_pwd, "meera9");
        click(pwd, R.id.btn_update);
        assertEquals("Required", error(pwd, R.id.edt_old));
        type(pwd, R.id.edt_old, "user999");
        click(pwd, R.id.btn_update);
        // A wrong old password is rejected on the field itself, before the new-password checks
        // run.
        assertEquals("Old Password Wrong", error(pwd, R.id.edt_old));
        type(pwd, R.id.edt_old, USER_PASSWORD);
        type(pwd, R.id.edt_new, "");
        click(pwd, R.id.btn_update);
        assertEquals("Required", error(pwd, R.id.edt_new));
        type(pwd, R.id.edt_new, "meera9");
        type(pwd, R.id.edt_re_pwd, "meera8");
        click(pwd, R.id.btn_update);
        assertEquals("Password not match", error(pwd, R.id.edt_re_pwd));
        // The screen must still be open after in-flight work settles, so none of the failed checks
        // sent a change.
        settle();
        assertFalse(pwd.isFinishing());
        // The name is still the seeded one: the blank attempt saved nothing, and the later update
        // sent that same name.
        assertEquals("Meera Shah", login(USER_PHONE, USER_PASSWORD).data.name);
    }

    /** A tap with no network shows the network toast; the next tap, online, goes through. */
    private static void tapOfflineThenOnline(Activity screen, int id) {
        // Offline, the tap must toast instead of sending; the second tap is made online and is
        // expected to go through.
        online(false);
        click(screen, id);
        assertEquals("Network Problem. Check Your Network", toast());
        online(true);
        click(screen, id);
    }

    @Test
    public void phoneChecksAndATakenPhoneLeaveUpdateWorking() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.ly_change_phone);
        EditPhoneActivity phone = next(settings, EditPhoneActivity.class);
        type(phone, R.id.edt_phone, "");
        click(phone, R.id.btn_update);
        assertEquals("Required", error(phone, R.id.edt_phone));
        // A number too short for the screen's check gets phone_error rather than Required.
        type(phone, R.id.edt_phone, "98765");
        click(phone, R.id.btn_update);
        assertEquals(phone.getString(R.string.phone_error), error(phone, R.id.edt_phone));

        // a number that another user has, then no network: each time Update can be tapped again
        type(phone, R.id.edt_phone, OWNER_PHONE);
        click(phone, R.id.btn_update);
        // check_mobile refuses a number the owner account holds; the empty SendOtp log below shows
        // no code was sent.
        waitFor("check_mobile", () -> "Phone number already register".equals(toast()));
        settle();
        assertTrue(ShadowLog.getLogsForTag("SendOtp").isEmpty());
        type(phone, R.id.edt_phone, "9000000009");
        tapOfflineThenOnline(phone, R.id.btn_update);
        Dialog otp = otpDialog();

        // the number is taken while the code is on its way: update_profile refuses it
        registerWithPhone("9000000009");
        verify(otp);
        waitFor("update_profile", () -> "The phone has already been taken.".equals(toast()));
        assertFalse(phone.isFinishing());
        // The saved phone is unchanged, and the server still signs the user in with the old
        // number.
        assertEquals(USER_PHONE, pref().getString(pref().Phone_Number));
        assertEquals(1, (int) login(USER_PHONE, USER_PASSWORD).code);
    }
}
