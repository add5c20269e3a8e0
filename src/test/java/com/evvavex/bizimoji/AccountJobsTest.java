/*
 * Drives the account flows through the real screens under Robolectric. The private helpers reach
 * the service by running the app's own AuthTask, GetUserInfoTask, UpgradeTask and
 * SaveProfileInfoTask and polling until their listeners fill a one-element array. Results are read
 * back from prefs(), chiefly login_mode, where the tests expect 1 for a guest, 0 for a member and
 * -1 after logout, and p, which they compare with the personal ID a login returns. Mail is
 * captured by redirecting System.out around an action, and a registration is completed by fetching
 * the confirm_mail link found in that output. Dialogs are found by their message text and closed
 * by their positive button.
 */
package com.evvavex.bizimoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.evvavex.bizimoji.tasks.AuthTask;
import com.evvavex.bizimoji.tasks.GetUserInfoTask;
import com.evvavex.bizimoji.tasks.SaveProfileInfoTask;
import com.evvavex.bizimoji.tasks.UpgradeTask;
import com.evvavex.bizimoji.ui.AboutUpgradeActivity;
import com.evvavex.bizimoji.ui.AboutWithdrawalActivity;
import com.evvavex.bizimoji.ui.FontTermsOfServiceActivity;
import com.evvavex.bizimoji.ui.HomeActivity;
import com.evvavex.bizimoji.ui.InfoWebActivity;
import com.evvavex.bizimoji.ui.LoginActivity;
import com.evvavex.bizimoji.ui.ResendUpgradeConfirmMailActivity;
import com.evvavex.bizimoji.ui.SelectLoginActivity;
import com.evvavex.bizimoji.ui.SettingActivity;
import com.evvavex.bizimoji.ui.UpgradeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Use without registration, login, logout/withdrawal, membership, resend mail, settings, deletion. */
public class AccountJobsTest extends AppTestSupport {

    /**
     * Shared password for every account the tests create, so signIn can check later whether the
     * account still exists.
     */
    private static final String PASSWORD = "secret01";

    @Test
    public void unregisteredUseStoresTheGuestAndComesBackThroughSplashToHome() {
        SelectLoginActivity select = next(splash(), SelectLoginActivity.class);
        select.findViewById(R.id.bt_login_unregisterd).performClick();
        // The click starts the guest sign-up; the selection screen finishing marks that it
        // completed.
        waitFor("auth_user", select::isFinishing);

        // The stored guest ID must be non-empty, and index 3 of the user info reply must carry the
        // fixed guest value.
        assertEquals(1, prefs().getInt("login_mode", -1));
        assertFalse(prefs().getString("unregist_bizicard_id", "").isEmpty());
        assertEquals("BiziCard_WithoutRegistration", userInfo(prefs().getString("p", ""))[3]);
        // A second pass through splash must now reach Home, since a guest is stored.
        HomeActivity home = throughSplash(select);
        // The upgrade entry is the guest marker; other tests check that it is hidden for pending
        // and full members.
        waitFor("the upgrade entry", () -> visible(home, R.id.add_user_button));
    }

    @Test
    public void loginWithIdAndPasswordReachesHomeAfterAWrongPasswordShowedTheLoginError() {
        SelectLoginActivity select = next(splash(), SelectLoginActivity.class);
        select.findViewById(R.id.llbt_login_bizicard_id).performClick();
        LoginActivity login = next(select, LoginActivity.class);
        type(login, R.id.etxt_bizicard_id, "member01");
        type(login, R.id.etxt_password, "password02");
        login.findViewById(R.id.bt_login).performClick();
        // A wrong password shows the login error, keeps the screen open and stores no login mode.
        press(shown(R.string.dialog_message_login_error));
        assertFalse(login.isFinishing());
        assertEquals(-1, prefs().getInt("login_mode", -1));

        type(login, R.id.etxt_password, "password01");
        login.findViewById(R.id.bt_login).performClick();
        waitFor("login", login::isFinishing);
        assertEquals(0, prefs().getInt("login_mode", -1));
        // The stored p must equal what a separate login with the same ID and password returns.
        assertEquals(signIn("member01", "password01"), prefs().getString("p", ""));
        throughSplash(login);
    }

    @Test
    public void headerButtonLogsAMemberOutToLoginSelection() {
        // Seeds a logged-in member straight into prefs instead of going through the login screen.
        prefs().edit().putString("p", signIn("member01", "password01")).putInt("login_mode", 0).commit();
        HomeActivity home = home();
        home.findViewById(R.id.button_header_logout).performClick();
        press(shown(R.string.dialog_message_comfirm_logout));

        next(home, SelectLoginActivity.class);
        assertTrue(home.isFinishing());
        // The defaults are 0 and null, so these pass only if logout actually wrote -1 and an empty
        // p rather than removing the keys.
        assertEquals(-1, prefs().getInt("login_mode", 0));
        assertEquals("", prefs().getString("p", null));
    }

    @Test
    public void headerButtonWithdrawsAnUnregisteredUser() {
        // Index 1 of guest() is kept as the p value for checking the account after withdrawal.
        String p = guest()[1];
        HomeActivity home = home();
        waitFor("the upgrade entry", () -> visible(home, R.id.add_user_button));
        home.findViewById(R.id.button_header_logout).performClick();
        // For a guest the header button withdraws instead of logging out: a retire confirmation
        // comes first, then a completion message.
        press(shown(R.string.dialog_message_comfirm_retire));
        press(shown(R.string.dialog_message_complete_retire));

        assertTrue(home.isFinishing());
        assertEquals(-1, prefs().getInt("login_mode", 0));
        assertEquals("", prefs().getString("p", null));
        // The service answers invalid_access for the old p, so the guest was removed on the
        // service side too.
        assertEquals("invalid_access", userInfo(p)[0]);
    }

    @Test
    public void upgradeFromHomeShowsThePendingStateUntilTheMailIsConfirmed() {
        guest();
        HomeActivity home = home();
        waitFor("the upgrade entry", () -> visible(home, R.id.add_user_button));
        home.findViewById(R.id.add_user_button).performClick();
        AboutUpgradeActivity about = next(home, AboutUpgradeActivity.class);
        about.findViewById(R.id.llbt_upgrade).performClick();
        UpgradeActivity upgrade = next(about, UpgradeActivity.class);
        String id = freshId();
        String mail = id + "@example.com";
        fillUpgrade(upgrade, id, mail, PASSWORD);
        upgrade.findViewById(R.id.bt_login).performClick();
        AlertDialog confirm = shown(R.string.dialog_message_confirm_upgrade);
        // The confirmation mail is printed while the upgrade request runs, so capture spans only
        // the press that sends it.
        String sent = mailed(() -> press(confirm, R.string.dialog_message_confirm_upgrading));
        // Closing the result message moves on to Home in the pending state, with the resend entry
        // shown in place of the upgrade entry.
        press(ShadowAlertDialog.getLatestAlertDialog());

        HomeActivity pending = next(upgrade, HomeActivity.class);
        waitFor("the resend entry", () -> visible(pending, R.id.resend_upgrade_mail_button));
        assertFalse(visible(pending, R.id.add_user_button));
        assertEquals(mail, prefs().getString("user_mail_address", ""));
        settleBackgroundTasks();

        // The mail's link completes the registration; Home then turns to the member state.
        open(sent);
        // A fresh Home is built after the link is opened, so it reads the completed registration.
        HomeActivity member = home();
        waitFor("member mode", () -> prefs().getInt("login_mode", -1) == 0);
        assertFalse(visible(member, R.id.resend_upgrade_mail_button));
        assertFalse(visible(member, R.id.add_user_button));
        // The stored p now matches a login with the chosen ID and password.
        assertEquals(prefs().getString("p", ""), signIn(id, PASSWORD));
    }

    @Test
    public void upgradeInputChecksAndATakenIdShowTheirDialogs() {
        String p = guest()[1];
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // Each row holds an ID, a mail address, a password and the message expected after
        // confirming. A 6-character ID such as abc123 passes while the 5-character abc12 fails on
        // length, and abc_123 fails on its underscore. The last row is valid locally but reuses
        // member01, so the service refuses it as taken.
        Object[][] cases = {
                {"", "a@example.com", PASSWORD, R.string.regist_confirm_error_dialog_id_not_input},
                {"abc12", "a@example.com", PASSWORD, R.string.regist_confirm_error_dialog_id_length},
                {"abc_123", "a@example.com", PASSWORD, R.string.regist_confirm_error_dialog_id_moji},
                {"abc123", "", PASSWORD, R.string.regist_confirm_error_dialog_mail_not_input},
                {"abc123", "a.example.com", PASSWORD, R.string.regist_confirm_error_dialog_mail_type},
                {"abc123", "aあ@example.com", PASSWORD, R.string.regist_confirm_error_dialog_mail_moji},
                {"abc123", "a@example.com", "", R.string.regist_confirm_error_dialog_pw_not_input},
                {"member01", freshId() + "@example.com", PASSWORD, R.string.dialog_message_upgrade_error_already_exist},
        };
        for (Object[] c : cases) {
            fillUpgrade(upgrade, (String) c[0], (String) c[1], (String) c[2]);
            upgrade.findViewById(R.id.bt_login).performClick();
            // The confirmation dialog comes first in every case; the error shows only once it is
            // accepted.
            press(shown(R.string.dialog_message_confirm_upgrade), (int) c[3]);
            // Dismissing the error leaves the form open, and fillUpgrade overwrites all three
            // fields for the next row.
            press(ShadowAlertDialog.getLatestAlertDialog());
        }
        assertFalse(upgrade.isFinishing());
        // Index 5 of the user info still reads unregistered, so no case upgraded the guest.
        assertEquals("unregistered", userInfo(p)[5]);
    }

    @Test
    public void confirmationMailIsSentAgainToTheSameAndToANewAddress() {
        String id = freshId();
        String mail = id + "@example.com";
        String newMail = id + "@example.org";
        // Puts a guest into the pending state through UpgradeTask directly, skipping the upgrade
        // screens.
        pending(id, mail);
        HomeActivity home = home();
        waitFor("the resend entry", () -> visible(home, R.id.resend_upgrade_mail_button));
        home.findViewById(R.id.resend_upgrade_mail_button).performClick();
        ResendUpgradeConfirmMailActivity resend = next(home, ResendUpgradeConfirmMailActivity.class);
        // The resend screen fills in the registered address.
        assertEquals(mail, text(resend, R.id.et_registed_mail_address));
        // The captured output must name the address the mail was sent to.
        assertTrue(resendTo(resend, mail, R.string.dialog_message_resend_mail_ok).contains("mail to " + mail));
        press(ShadowAlertDialog.getLatestAlertDialog());

        // After the OK dialog, the resend screen hands over to a new Home, which still offers the
        // resend entry.
        HomeActivity again = next(resend, HomeActivity.class);
        waitFor("the resend entry", () -> visible(again, R.id.resend_upgrade_mail_button));
        again.findViewById(R.id.resend_upgrade_mail_button).performClick();
        ResendUpgradeConfirmMailActivity change = next(again, ResendUpgradeConfirmMailActivity.class);
        assertTrue(resendTo(change, newMail, R.string.dialog_message_resend_mail_ok).contains("mail to " + newMail));
        press(ShadowAlertDialog.getLatestAlertDialog());
        next(change, HomeActivity.class);
        // The second resend replaces the stored address with the new one.
        waitFor("the new address", () -> newMail.equals(prefs().getString("user_mail_address", "")));
    }

    @Test
    public void resendChecksTheAddressAndRefusesOneUsedByOthers() {
        String id = freshId();
        pending(id, id + "@example.com");
        ResendUpgradeConfirmMailActivity resend =
                Robolectric.buildActivity(ResendUpgradeConfirmMailActivity.class).setup().get();
        Object[][] cases = {
                {"", R.string.regist_confirm_error_dialog_mail_not_input},
                {"a.example.com", R.string.regist_confirm_error_dialog_mail_type},
                {"aあ@example.com", R.string.regist_confirm_error_dialog_mail_moji},
                {"member01@example.com", R.string.dialog_message_resend_mail_error_already_exist},
        };
        for (Object[] c : cases) {
            // An empty capture shows that no mail was sent for any refused address. The last row
            // uses an address already held by another account.
            assertEquals("", resendTo(resend, (String) c[0], (int) c[1]));
            press(ShadowAlertDialog.getLatestAlertDialog());
        }
        assertFalse(resend.isFinishing());
    }

    @Test
    public void settingsShowTheProfileChangeTheNicknameAndOpenThePages() {
        guest();
        HomeActivity home = home();
        home.findViewById(R.id.ft_bt_setting).performClick();
        SettingActivity setting = next(home, SettingActivity.class);
        String nothing = app().getString(R.string.setting_item_nickname_nothing);
        // For a guest, the ID, nickname and mail rows all show the setting_item_nickname_nothing
        // text, and the withdrawal entry is hidden.
        waitFor("the profile", () -> nothing.equals(text(setting, R.id.tv_bizicard_id)));
        assertEquals(nothing, text(setting, R.id.tv_handle_name));
        assertEquals(nothing, text(setting, R.id.tv_regist_mail_address));
        assertFalse(visible(setting, R.id.llbt_about_withdrawal));

        // freshId keeps the nickname distinct between calls, so the service does not report it as
        // in use.
        String nickname = "ニック" + freshId();
        changeNickname(setting, nickname);
        waitFor("the new nickname", () -> nickname.equals(text(setting, R.id.tv_handle_name)));
        assertEquals(nickname, prefs().getString("handle_name", ""));

        // Each row holds a banner button, the header title the opened page must show, and the
        // address its WebView must load.
        Object[][] banners = {
                {R.id.ivbt_biziseal_banner, R.string.header_title_promotion_conveni_seal_club, "https://club.cvs-seal.net/"},
                {R.id.ivbt_megaprin_banner, R.string.header_title_promotion_megaprin, "https://cvs-megaprin.net/"},
                {R.id.ivbt_shapprin_banner, R.string.header_title_promotion_shapprin, "https://www.cvs-shapprin.net/"},
        };
        for (Object[] b : banners) {
            setting.findViewById((int) b[0]).performClick();
            InfoWebActivity page = next(setting, InfoWebActivity.class);
            assertEquals(app().getString((int) b[1]), text(page, R.id.tv_header_title_info_web));
            assertEquals(b[2], loaded(page, R.id.webView_manual));
        }
        setting.findViewById(R.id.ll_item_font_license).performClick();
        FontTermsOfServiceActivity licence = next(setting, FontTermsOfServiceActivity.class);
        // The license page requests its URL only after the network check passes, so this also
        // shows the check passing here.
        assertEquals(Const.AccessUriStrs.URL_FONT_TERMS_OF_SERVICE, loaded(licence, R.id.webView_manual));
    }

    @Test
    public void aNicknameInUseShowsItsDialogAndIsNotTaken() {
        String taken = "ニック" + freshId();
        String other = guest()[1];
        String[] saved = new String[1];
        // A first guest claims the nickname through SaveProfileInfoTask; the guest created next
        // then tries the same one.
        new SaveProfileInfoTask((code, status) -> saved[0] = status,
                "https://www.service-host.example/bizimoji/api/sp/save_profile_info").execute(other, "biziseal", taken);
        waitFor("save_profile_info", () -> "ok".equals(saved[0]));

        guest();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String nothing = app().getString(R.string.setting_item_nickname_nothing);
        waitFor("the profile", () -> nothing.equals(text(setting, R.id.tv_handle_name)));
        changeNickname(setting, taken);
        press(shown(R.string.dialog_message_nickname_already_in_use));
        // A refused nickname leaves both the shown nickname and the stored handle_name as they
        // were.
        assertEquals(nothing, text(setting, R.id.tv_handle_name));
        assertEquals("", prefs().getString("handle_name", ""));
        assertFalse(setting.isFinishing());
    }

    @Test
    public void aCompleteMemberDeletesTheAccountOnlyWithTheAgreeBoxTicked() {
        String id = freshId();
        String mail = id + "@example.com";
        // Opening the mailed link completes the registration, and login_mode 0 marks the member
        // locally without a login screen.
        open(pending(id, mail));
        prefs().edit().putInt("login_mode", 0).commit();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor("the member's ID", () -> id.equals(text(setting, R.id.tv_bizicard_id)));
        assertEquals(mail, text(setting, R.id.tv_regist_mail_address));
        assertTrue(visible(setting, R.id.llbt_about_withdrawal));
        setting.findViewById(R.id.llbt_about_withdrawal).performClick();
        AboutWithdrawalActivity about = next(setting, AboutWithdrawalActivity.class);

        View withdraw = about.findViewById(R.id.llbt_withdrawal);
        // Withdraw stays disabled until the agree box is ticked, yet performClick still runs its
        // listener, which answers with the reminder to tick the box.
        assertFalse(withdraw.isEnabled());
        withdraw.performClick();
        press(shown(R.string.dialog_message_alert_check_withdrawal));
        about.findViewById(R.id.checkBoxAgreeWithdrawal).performClick();
        assertTrue(withdraw.isEnabled());
        withdraw.performClick();
        // Withdrawal shows a caution dialog, and accepting it leads to the completion message.
        press(shown(R.string.dialog_message_caution_check_withdrawal), R.string.dialog_message_complete_withdrawal);
        press(ShadowAlertDialog.getLatestAlertDialog());

        next(about, SelectLoginActivity.class);
        assertEquals(-1, prefs().getInt("login_mode", 0));
        assertEquals("", prefs().getString("p", null));
        // signIn returns null once the service refuses the login, so the account is gone.
        assertNull(signIn(id, PASSWORD));
    }

    // ---- screens ----

    private static boolean visible(Activity a, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * All three fields are written every time, so one case's input never carries into the next.
     */
    private static void fillUpgrade(UpgradeActivity upgrade, String id, String mail, String password) {
        type(upgrade, R.id.etxt_bizicard_id, id);
        type(upgrade, R.id.etxt_mail_address, mail);
        type(upgrade, R.id.etxt_password, password);
    }

    private static void changeNickname(SettingActivity setting, String nickname) {
        setting.findViewById(R.id.ll_handle_name).performClick();
        AlertDialog dialog = shown(R.string.setting_dialog_message_nickname);
        ((EditText) shadowOf(dialog).getView()).setText(nickname);
        press(dialog);
    }

    /** Types the address, confirms the resend and waits for the given dialog; returns what was mailed. */
    private static String resendTo(ResendUpgradeConfirmMailActivity resend, String address, int then) {
        type(resend, R.id.et_input_new_mail_address, address);
        resend.findViewById(R.id.button_confirm_send).performClick();
        AlertDialog confirm = shown(R.string.dialog_message_confirm_resend_mail);
        // Capture spans only the confirming press, the point at which the resend request goes out.
        return mailed(() -> press(confirm, then));
    }

    /** The alert dialog with the given message, once it shows. */
    private static AlertDialog shown(int message) {
        // Waits until the newest dialog is showing with exactly this message, so an earlier dialog
        // with other text does not satisfy it.
        String text = string(message);
        waitFor(text, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a missing message into the text null, which never equals a
            // resource string.
            return d != null && d.isShowing() && text.equals(String.valueOf(shadowOf(d).getMessage()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog) {
        // The assertion proves the positive button really closed the dialog.
        ok(dialog);
        assertFalse(dialog.isShowing());
    }

    /** Presses the dialog's positive button and waits for the dialog with the given message. */
    private static void press(AlertDialog dialog, int then) {
        press(dialog);
        shown(then);
    }

    // ---- the service, through the app's own tasks ----

    private static String freshId() {
        // nanoTime written in base 36 changes between calls and uses only letters and digits. For
        // example, 1234567890 becomes kf12oi, giving acctkf12oi.
        return "acct" + Long.toString(System.nanoTime(), 36);
    }

    /** A guest who asked to become a member with the ID and mail; returns what the service mailed. */
    private static String pending(String id, String mail) {
        // The new ID, the shared password and the mail go to UpgradeTask along with indexes 1 and
        // 2 of a fresh guest; the mail printed meanwhile is returned for open().
        String[] guest = guest();
        String[] status = new String[1];
        return mailed(() -> {
            new UpgradeTask((code, msg) -> status[0] = msg[0], "https://api.example/bizimoji/api/sp/upgrade_user")
                    .execute(guest[1], guest[2], id, PASSWORD, mail);
            waitFor("upgrade_user", () -> "ok".equals(status[0]));
        });
    }

    /** The personal ID the login gives, or null when it is refused. */
    private static String signIn(String id, String password) {
        // The one-element array lets the listener hand its reply back; polling waits until the
        // status slot is filled.
        String[][] reply = new String[1][];
        new AuthTask((code, msg) -> reply[0] = msg, "https://www.app-server.example/api/login").execute(id, password);
        waitFor("login", () -> reply[0] != null && reply[0][0] != null);
        // Index 0 is the status and index 1 the personal ID when the status is ok.
        return reply[0][0].equals("ok") ? reply[0][1] : null;
    }

    private static String[] userInfo(String p) {
        String[][] reply = new String[1][];
        // The whole reply is returned: index 0 is the status, and the tests also read indexes 3
        // and 5.
        new GetUserInfoTask((code, msg) -> reply[0] = msg, p, "https://www.service.example/api/get_userinfo").execute();
        waitFor("get_userinfo", () -> reply[0] != null && reply[0][0] != null);
        return reply[0];
    }

    /** Runs the action and returns what the service stand-in "mailed" (printed) meanwhile. */
    private static String mailed(Runnable action) {
        // Autoflush writes each print straight into the buffer. The finally block restores
        // System.out even when the action throws, so later output is not swallowed.
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return mail.toString(StandardCharsets.UTF_8);
    }

    /** Opens the confirmation link of the mail, as the user does in a browser. */
    private static void open(String mail) {
        // Finds the first https link to confirm_mail with a word-character key; when none is
        // found, the whole mail becomes the failure message.
        Matcher link = Pattern.compile("https://\\S+/confirm_mail\\?key=\\w+").matcher(mail);
        assertTrue(mail, link.find());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(link.group()).openConnection();
            // Only status 200 counts as a completed confirmation.
            assertEquals(200, connection.getResponseCode());
            connection.disconnect();
        } catch (java.io.IOException e) {
            // The checked IOException becomes an AssertionError, so open() needs no throws clause.
            throw new AssertionError(e);
        }
    }
}
