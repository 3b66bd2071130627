/*
 * Exercises the profile screen under Robolectric against the stub server. Each test creates an
 * account, logs in and builds ProfileActivity, then types into fields, clicks buttons and answers
 * dialogs. It checks both the displayed texts and the account record the server keeps. Country and
 * currency choices go through CountryActivity, which is started for a result that the test returns
 * to the profile by hand. Password tests also check the stored preference and the server's login
 * answer, which they get from a direct POST to login.php outside the app. Most checks wait through
 * Screens.runUntil because the profile loads and saves asynchronously.
 */
package com.app.rtt.profile;

import static org.junit.Assert.assertEquals;
import static com.app.rtt.Screens.dialogText;
import static com.app.rtt.Screens.nextDialog;
import static com.app.rtt.Screens.press;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.AppTest;
import com.app.rtt.Screens;
import com.app.rtt.stubserver.Model;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Scanner;

// The profile (ProfileActivity, opened from the drawer header as Activity_Main does): the account with its
// country and currency, password and two-factor authentication, notification channels.
public class ProfileTest extends AppTest {
    /**
     * Logs in before the activity is built so that the profile has an account to load; setup then
     * takes the activity through create, start and resume.
     */
    private ProfileActivity openProfile(String login, String password) {
        login(login, password);
        return Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)).setup().get();
    }

    /**
     * The id must belong to a TextView or a subclass such as EditText, or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    // Waits for a dialog other than before to be shown and returns it.
    // Answer of the platform's login check for these credentials.
    private String loginAnswer(String login, String password) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        StringBuilder hex = new StringBuilder();
        // passmd is the lower-case hex MD5 of the given password, with two digits per byte.
        for (byte b : md.digest(password.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/login.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Neither field is URL-encoded, so the logins and passwords passed here must not
            // contain characters such as &, = or +.
            out.write(("username=" + login + "&passmd=" + hex).getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // Returns the whole body at once, or an empty string when the body is empty, since
            // calling next() on an exhausted scanner would throw.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    // Picks the row value of the CountryActivity the profile started; returns its result.
    private Intent pickInCountryActivity(Activity profile, String title) {
        // Takes the queued start-for-result, which must target CountryActivity. Taking it removes
        // it from the queue, so each call needs a fresh click first.
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(CountryActivity.class.getName(), started.intent.getComponent().getClassName());
        CountryActivity picker = Robolectric.buildActivity(CountryActivity.class, started.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.country_recycle);
        // Waits until the picker's list has at least one row.
        assertTrue(Screens.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000));
        // Scrolls each position into view and clicks the first row whose text1 equals title. Rows
        // still unbound are skipped, and if nothing matches no click happens and the isFinishing
        // check below fails.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.run(20);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && ((TextView) h.itemView.findViewById(android.R.id.text1)).getText().toString().equals(title)) {
                h.itemView.performClick();
                break;
            }
        }
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // Hands the picker's result to the profile as if the picker had returned, then runs the
        // loop so the profile updates its fields.
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, result);
        Screens.run(50);
        return result;
    }

    @Test
    public void accountShowsTariffBalanceCountryAndCurrency() {
        server.addAccount("alice", "secret");
        // Balances are kept in hundredths: 1234 is shown as 12.34, followed by the account's
        // currency.
        server.setBalance("alice", 1234);
        server.setCountry("alice", "ee", "EUR");

        ProfileActivity profile = openProfile("alice", "secret");
        // The other fields are read only after the country name has appeared, which shows the
        // account has loaded.
        assertTrue(Screens.runUntil(() -> text(profile, R.id.country_text).equals("Estonia"), 10000));
        assertEquals("Free", text(profile, R.id.tarif_text));
        assertEquals("12.34 EUR", text(profile, R.id.balance_text));
        assertEquals("EUR", text(profile, R.id.currency_text));
        assertEquals("alice", text(profile, R.id.login_text));
        // Nothing has been changed, so the change button stays disabled.
        assertFalse(profile.findViewById(R.id.change_button).isEnabled());
    }

    @Test
    public void changingTheCountryConvertsTheBalance() {
        server.addAccount("alice", "secret");
        server.setBalance("alice", 123456);   // 1234.56 RUB

        ProfileActivity profile = openProfile("alice", "secret");
        // With no country set on the account, the profile shows Russia.
        assertTrue(Screens.runUntil(() -> text(profile, R.id.country_text).equals("Russia"), 10000));

        click(profile, R.id.country_layout);
        // The picker returns the country code in the value extra, and the name and currency shown
        // follow from it.
        assertEquals("ee", pickInCountryActivity(profile, "Estonia").getStringExtra("value"));
        assertEquals("Estonia", text(profile, R.id.country_text));
        assertEquals("EUR", text(profile, R.id.currency_text));     // the new country's currency
        // A country that differs from the account's enables the change button.
        assertTrue(profile.findViewById(R.id.change_button).isEnabled());

        click(profile, R.id.change_button);
        Dialog ask = nextDialog(null);
        // The change is confirmed first. Then the server quotes the converted balance in a second
        // dialog, and the country on the server stays unchanged until the quote is accepted.
        assertTrue(dialogText(ask).contains("from Russia (RUB) to Estonia (EUR)"));
        press(ask, DialogInterface.BUTTON_POSITIVE);
        Dialog quote = nextDialog(ask);                         // tarif_get_vlt_balance
        assertTrue(dialogText(quote), dialogText(quote).contains("12.35 EUR"));
        assertEquals("ru", server.getAccount("alice").getCountry());
        press(quote, DialogInterface.BUTTON_POSITIVE);           // tarif_set_vlt

        assertTrue(Screens.runUntil(() -> "EUR".equals(server.getAccount("alice").getCurrency()), 5000));
        Model.Account account = server.getAccount("alice");
        assertEquals("ee", account.getCountry());
        // The stored balance was converted: 123456 hundredths of a rouble became 1235 hundredths
        // of a euro, which matches the quoted 12.35 EUR.
        assertEquals(1235, account.getBalance());
        assertTrue(Screens.runUntil(() -> text(profile, R.id.balance_text).equals("12.35 EUR"), 5000));
        assertEquals(app.getString(R.string.country_complete_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countryAndCurrencyChoices() {
        server.addAccount("alice", "secret");
        // The stored currency is not the country's own, so the tests can tell the two sources
        // apart.
        server.setCountry("alice", "gb", "USD");
        ProfileActivity profile = openProfile("alice", "secret");
        assertTrue(Screens.runUntil(() -> text(profile, R.id.country_text).equals("United Kingdom"), 10000));

        // another country brings its own currency; going back to the account's country restores the account's
        click(profile, R.id.country_layout);
        pickInCountryActivity(profile, "Germany");
        assertEquals("EUR", text(profile, R.id.currency_text));
        click(profile, R.id.country_layout);
        pickInCountryActivity(profile, "United Kingdom");
        assertEquals("USD", text(profile, R.id.currency_text));
        // Returning to the account's stored country and currency counts as no change.
        assertFalse(profile.findViewById(R.id.change_button).isEnabled());

        // the currency picker offers the currencies that can be chosen in the picked country; USD is stored
        click(profile, R.id.country_layout);
        pickInCountryActivity(profile, "Germany");
        click(profile, R.id.money_layout);
        // peek leaves the request queued for pickInCountryActivity to take. The request carries
        // mode 2 and the code of the picked country, not the stored one.
        ShadowActivity.IntentForResult started = shadowOf(profile).peekNextStartedActivityForResult();
        assertEquals(2, started.intent.getIntExtra("mode", 0));
        assertEquals("de", started.intent.getStringExtra("current"));
        CountryActivity picker = Robolectric.buildActivity(CountryActivity.class, started.intent).setup().get();
        // A picker is built on the same intent only to read its texts, and RUB, EUR and USD must
        // appear in that order.
        assertTrue(Screens.texts(picker), Screens.texts(picker).matches("(?s).*RUB.*EUR.*USD.*"));
        assertEquals("USD", pickInCountryActivity(profile, "USD").getStringExtra("value"));
        assertEquals("USD", text(profile, R.id.currency_text));
        click(profile, R.id.change_button);
        Dialog ask = nextDialog(null);
        press(ask, DialogInterface.BUTTON_POSITIVE);
        press(nextDialog(ask), DialogInterface.BUTTON_POSITIVE);        // tarif_set_vlt
        assertTrue(Screens.runUntil(() -> "USD".equals(server.getAccount("alice").getCurrency()), 5000));
        // The server accepts a currency that is not the country's own, so Germany is stored with
        // USD.
        assertEquals("de", server.getAccount("alice").getCountry());
    }

    @Test
    public void aProfileOfAPinUserClosesWithAWarning() {
        server.addAccount("alice", "secret");
        // An account with an app PIN gets a warning as soon as the profile opens, and confirming
        // the warning closes the profile.
        server.setAppPass("alice", 1234);
        ProfileActivity profile = openProfile("alice", "secret");
        Dialog warning = nextDialog(null);
        assertTrue(dialogText(warning).contains(app.getString(R.string.option_not_available3)));
        press(warning, DialogInterface.BUTTON_POSITIVE);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void passwordChange() throws Exception {
        server.addAccount("alice", "secret");
        ProfileActivity profile = openProfile("alice", "secret");
        // Lets the account load before the form is filled.
        Screens.run(300);

        type(profile, R.id.old_password_edit, "secret");
        type(profile, R.id.new_password_edit, "better1");
        type(profile, R.id.repeat_password_edit, "better1");
        click(profile, R.id.change_password_button);

        // Success is judged by the server: a login with the new password must get an answer
        // starting with 1000. The quiet variant keeps checked exceptions out of the lambda.
        assertTrue(Screens.runUntil(() -> loginAnswerQuiet("alice", "better1").startsWith("1000"), 5000));
        assertTrue(Screens.runUntil(() -> app.getString(R.string.password_change_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The new password also replaces the one saved in preferences, and the old-password field
        // is cleared.
        assertEquals("better1", prefs.getString("pref_lgt_passwd", ""));
        assertEquals("", text(profile, R.id.old_password_edit));
    }

    /**
     * Any failure becomes an empty string, which only makes the caller's startsWith check false,
     * so runUntil keeps waiting.
     */
    private String loginAnswerQuiet(String login, String password) {
        try {
            return loginAnswer(login, password);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void passwordChangeRefusals() throws Exception {
        server.addAccount("alice", "secret");
        ProfileActivity profile = openProfile("alice", "secret");
        Screens.run(300);
        // Errors are shown on the TextInputLayouts, so the tests read them there rather than from
        // the edit fields.
        TextInputLayout oldLayout = profile.findViewById(R.id.old_password_layout);
        TextInputLayout repeatLayout = profile.findViewById(R.id.repeat_password_layout);

        // checked by the app before any request
        type(profile, R.id.old_password_edit, "wrong");
        type(profile, R.id.new_password_edit, "better1");
        type(profile, R.id.repeat_password_edit, "better1");
        click(profile, R.id.change_password_button);
        assertEquals(app.getString(R.string.login_confirm_answ_1002), String.valueOf(oldLayout.getError()));

        type(profile, R.id.old_password_edit, "secret");
        type(profile, R.id.repeat_password_edit, "better2");
        click(profile, R.id.change_password_button);
        // A new password and a repeat that differ set the error on the repeat layout.
        assertEquals(app.getString(R.string.passwords_not_equal_error), String.valueOf(repeatLayout.getError()));

        type(profile, R.id.new_password_edit, "secret");
        type(profile, R.id.repeat_password_edit, "secret");
        click(profile, R.id.change_password_button);
        // A new password equal to the old one is refused as well.
        assertEquals(app.getString(R.string.passwords_equal_error), String.valueOf(repeatLayout.getError()));
        Screens.run(200);
        // After letting time pass, the request log shows that none of the three refusals sent a
        // setpass request.
        assertFalse(server.getRequestLog().toString().contains("setpass"));

        // refused by the server (too short): an error with the code, the stored password stays
        type(profile, R.id.new_password_edit, "abc");
        type(profile, R.id.repeat_password_edit, "abc");
        click(profile, R.id.change_password_button);
        Dialog error = nextDialog(null);
        // The server's code, 1005 here, appears in the error dialog. Both the preference and the
        // server still hold the old password.
        assertTrue(dialogText(error).contains(app.getString(R.string.password_change_error, "1005")));
        assertEquals("secret", prefs.getString("pref_lgt_passwd", ""));
        assertTrue(loginAnswer("alice", "secret").startsWith("1000"));
    }

    @Test
    public void twoFactorAuthentication() {
        server.addAccount("alice", "secret");
        ProfileActivity profile = openProfile("alice", "secret");
        Button auth2 = profile.findViewById(R.id.auth2_button);
        // The button label shows the state: once the account has loaded with two-factor off, it
        // reads as the enable label.
        assertTrue(Screens.runUntil(() -> auth2.getText().toString().equals(app.getString(R.string.enable_auth2_button)), 5000));

        auth2.performClick();                                        // enable: the server makes a secret
        // Enabling is complete when the server holds a non-empty secret and the settings layout is
        // visible. The key text then shows that secret after an ID: prefix.
        assertTrue(Screens.runUntil(() -> !server.getAccount("alice").getTwoFactorSecret().isEmpty()
                && profile.findViewById(R.id.auth2_layout).getVisibility() == View.VISIBLE, 5000));
        assertEquals("ID: " + server.getAccount("alice").getTwoFactorSecret(), text(profile, R.id.auth2_key_text));
        assertEquals(app.getString(R.string.disable_auth2_button), auth2.getText().toString());

        click(profile, R.id.b1);                                     // key mode
        // Each mode button is stored at once: b1 sets type 1 and b2 sets type 2 on the server.
        assertTrue(Screens.runUntil(() -> server.getAccount("alice").getTwoFactorType() == 1, 5000));
        click(profile, R.id.b2);                                     // one-time password mode
        assertTrue(Screens.runUntil(() -> server.getAccount("alice").getTwoFactorType() == 2, 5000));

        auth2.performClick();                                        // disable, after a warning
        press(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        // Disabling clears the secret on the server and hides the layout again.
        assertTrue(Screens.runUntil(() -> server.getAccount("alice").getTwoFactorSecret().isEmpty()
                && profile.findViewById(R.id.auth2_layout).getVisibility() == View.GONE, 5000));
        assertEquals(app.getString(R.string.enable_auth2_button), auth2.getText().toString());
    }

    @Test
    public void notificationChannels() {
        server.addAccount("alice", "secret");
        ProfileActivity profile = openProfile("alice", "secret");
        // A longer wait here so all the channel fields have loaded.
        Screens.run(500);

        type(profile, R.id.email_edit, "alice@example.org");
        click(profile, R.id.email_button);
        Dialog done = nextDialog(null);
        assertTrue(dialogText(done).contains(app.getString(R.string.email_change_success)));
        // A valid email is stored at once, confirmed by a dialog, and shown in the email text.
        assertEquals("alice@example.org", server.getAccount("alice").getEmail());
        assertTrue(text(profile, R.id.email_text).contains("alice@example.org"));

        // the phone needs the code the platform sends by SMS
        type(profile, R.id.phone_edit, "+79001234567");
        click(profile, R.id.phone_button);
        assertTrue(Screens.runUntil(() -> profile.findViewById(R.id.confirm_layout).getVisibility() == View.VISIBLE, 5000));
        // The phone is not stored until its code has been entered.
        assertEquals("", server.getAccount("alice").getPhone());
        // The code is read from the stub server, which records the code it would have sent.
        type(profile, R.id.code_edit, server.getPhoneConfirmCode("alice"));
        click(profile, R.id.phone_code_button);
        // The phone is stored and shown without its leading plus sign.
        assertTrue(Screens.runUntil(() -> "79001234567".equals(server.getAccount("alice").getPhone()), 5000));
        assertTrue(Screens.runUntil(() -> text(profile, R.id.phone_text).contains("79001234567"), 5000));

        // a messenger channel waits for its bot
        type(profile, R.id.telegram_edit, "alice_tg");
        click(profile, R.id.telegram_button);
        assertTrue(Screens.runUntil(() -> text(profile, R.id.telegram_text).contains("alice_tg"), 5000));
        // The messenger name is shown at once, together with the hint to enable the bot.
        assertEquals(app.getString(R.string.telegram_bot_hint_enable), text(profile, R.id.telegram_hint));
    }

    @Test
    public void channelErrorAnswers() {
        server.addAccount("alice", "secret");
        ProfileActivity profile = openProfile("alice", "secret");
        Screens.run(500);

        type(profile, R.id.email_edit, "alice@nowhere");             // the server refuses it (1029)
        click(profile, R.id.email_button);
        Dialog error = nextDialog(null);
        // The expected text comes from ProfileViewModel.getChannelError, so the check follows the
        // app's own mapping from code to message.
        assertTrue(dialogText(error).contains(ProfileViewModel.getChannelError(app, 1029)));
        assertEquals("", server.getAccount("alice").getEmail());
        press(error, DialogInterface.BUTTON_POSITIVE);

        type(profile, R.id.phone_edit, "+79001234567");
        click(profile, R.id.phone_button);
        assertTrue(Screens.runUntil(() -> profile.findViewById(R.id.confirm_layout).getVisibility() == View.VISIBLE, 5000));
        type(profile, R.id.code_edit, "00000x");                      // wrong code (1028)
        click(profile, R.id.phone_code_button);
        // Passing the earlier dialog makes nextDialog wait for the new one.
        Dialog wrongCode = nextDialog(error);
        assertTrue(dialogText(wrongCode).contains(ProfileViewModel.getChannelError(app, 1028)));
        // A wrong code leaves the phone unset on the server and keeps it off the screen.
        assertEquals("", server.getAccount("alice").getPhone());
        assertFalse(text(profile, R.id.phone_text).contains("79001234567"));
    }
}
