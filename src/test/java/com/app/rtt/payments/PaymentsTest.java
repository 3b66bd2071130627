/*
 * Exercises the top-up and tariff-change screens against the stub server. Each test creates an
 * account, logs in, opens the activity with Robolectric and waits for it to load its data from the
 * server before acting. Payment methods are picked by their shown title. The browser page the app
 * opens is read from the next started ACTION_VIEW intent and then fetched over HTTP to confirm the
 * session token reached the server. Tariff tests find rows by label, drive the quote and
 * confirmation dialogs, then compare the server's tariff, balance and request log with what the
 * screen showed.
 */
package com.app.rtt.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.AppTest;
import com.app.rtt.Screens;
import com.app.rtt.viewer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

// Top-up (PaymentActivity) and tariff change (TariffChangeActivity), opened as the drawer and the profile
// open them: new Intent(context, PaymentActivity.class) / TariffChangeActivity.class.
public class PaymentsTest extends AppTest {

    /**
     * setup runs create through resume, but the methods are added later, so the helper waits up to
     * 10 s for exactly 3 method views and fails otherwise.
     */
    private PaymentActivity openPayment() {
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(app, PaymentActivity.class)).setup().get();
        ViewGroup methods = pay.findViewById(R.id.payment_fragment);
        assertTrue("payment methods", Screens.runUntil(() -> methods.getChildCount() == 3, 10000));
        Screens.run(50);
        return pay;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // A view of the screen's own layout (the payment method items repeat some of its ids).
    private static View screenView(Activity a, int id) {
        // Searches only the direct children of the layout's root view, so ids repeated inside the
        // payment method items are never matched; a missing id fails the test.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i).getId() == id) return root.getChildAt(i);
        throw new AssertionError("no view " + id);
    }

    // Taps the card of the payment method shown with this title.
    private static void choose(PaymentActivity pay, String title) {
        ViewGroup methods = pay.findViewById(R.id.payment_fragment);
        for (int i = 0; i < methods.getChildCount(); i++) {
            View item = methods.getChildAt(i);
            // Matches the whole title exactly and clicks that item's price_card; the title view
            // uses an id from androidx.media's R.
            if (((TextView) item.findViewById(androidx.media.R.id.title)).getText().toString().equals(title)) {
                item.findViewById(R.id.price_card).performClick();
                Screens.run(50);
                return;
            }
        }
        throw new AssertionError("no method " + title);
    }

    // The page the app opened in the browser.
    private static Uri browserPage(Activity a) {
        // Waits until the activity starts something, then takes that intent off the queue, so a
        // later call sees only newer starts.
        assertTrue("browser", Screens.runUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getData();
    }

    private static String get(Uri page) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(page.toString()).openConnection();
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only the start of input, so next() returns the whole body
            // as one token; an empty body makes it throw.
            return s.useDelimiter("\\A").next();
        }
    }

    private static Dialog nextDialog(Dialog before) {
        // A dialog counts only when it is showing and is not the one passed in, so passing the
        // previous dialog waits for its successor; null accepts any showing dialog.
        assertTrue("no dialog", Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(Dialog d) {
        StringBuilder out = new StringBuilder();
        Screens.collectTexts(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static Button button(Dialog d, int which) {
        // Handles both the platform and the appcompat AlertDialog; any other Dialog type fails the
        // cast.
        return d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which);
    }

    @Test
    public void topUpOpensThePaymentPageWithAToken() throws Exception {
        server.addAccount("alice", "secret");
        // Balances are kept in hundredths, so 500 is shown as "5.0 RUB".
        server.setBalance("alice", 500);
        login("alice", "secret");

        PaymentActivity pay = openPayment();
        assertEquals("Free", text(pay, R.id.tarif_text));
        assertEquals("5.0 RUB", text(pay, R.id.balance_text));
        assertEquals("150", text(pay, R.id.price_edit));      // a month of one tracker on the Simple tariff

        choose(pay, "Bank card");
        Uri page = browserPage(pay);
        // The page must be the server's index.php, with method code sp=1, the chosen sum and the
        // user name as query parameters.
        assertEquals(server.getBaseUrl() + "/index.php", page.getScheme() + "://" + page.getAuthority() + page.getPath());
        assertEquals("1", page.getQueryParameter("sp"));
        assertEquals("150", page.getQueryParameter("paysumm"));
        assertEquals("alice", page.getQueryParameter("username"));
        assertTrue(get(page).contains("Signed in as alice"));   // the token the app set with settoken
    }

    @Test
    public void aHostedPlatformsPaymentPageIsOpenedOverHttps() {
        server.addAccount("alice", "secret");
        login("alice", "secret");
        // With m_platform set, the payment page is built on that host and opened over https with
        // mod=finance, not on the server's base URL.
        prefs.edit().putString("m_platform", "localhost:" + server.getPort()).commit();
        PaymentActivity pay = openPayment();
        choose(pay, "Bank card");
        Uri page = browserPage(pay);
        assertEquals("https://localhost:" + server.getPort() + "/index.php", page.getScheme() + "://" + page.getAuthority() + page.getPath());
        assertEquals("finance", page.getQueryParameter("mod"));
    }

    @Test
    public void voucher() throws Exception {
        server.addAccount("alice", "secret");
        login("alice", "secret");
        PaymentActivity pay = openPayment();

        choose(pay, "Voucher");
        assertEquals(View.VISIBLE, screenView(pay, R.id.sert_card).getVisibility());
        assertEquals(View.GONE, screenView(pay, R.id.price_card).getVisibility());   // the amount card
        // Buying with an empty voucher field only shows sert_empty_error and starts nothing.
        pay.findViewById(R.id.buy_button).performClick();
        assertEquals(app.getString(R.string.sert_empty_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).peekNextStartedActivity());

        ((TextView) pay.findViewById(R.id.sert_edit)).setText("GIFT-2024");
        pay.findViewById(R.id.buy_button).performClick();
        Uri page = browserPage(pay);
        // A voucher payment uses method code 9 and sends the code as the cupon parameter.
        assertEquals("9", page.getQueryParameter("sp"));
        assertEquals("GIFT-2024", page.getQueryParameter("cupon"));
        assertTrue(get(page).contains("Signed in as alice"));
    }

    @Test
    public void calculatorPricesTheChosenTariff() {
        server.addAccount("alice", "secret");
        server.setTariff("alice", 6);
        login("alice", "secret");
        PaymentActivity pay = openPayment();

        Spinner tariff = pay.findViewById(R.id.tarif_spinner);
        assertEquals("Professional", tariff.getSelectedItem());      // the account's tariff
        // 300 is a month of one tracker on Professional, shown both in the amount field and as the
        // calculator's sum.
        assertEquals("300", text(pay, R.id.price_edit));
        assertEquals("300 RUB", text(pay, R.id.sum_text));

        pay.findViewById(R.id.calc_button).performClick();
        tariff.setSelection(0);
        Screens.run(50);
        assertEquals("Simple", tariff.getSelectedItem());
        ((TextView) pay.findViewById(R.id.track_edit)).setText("2");
        ((TextView) pay.findViewById(R.id.period_edit)).setText("3");
        assertEquals("900 RUB", text(pay, R.id.sum_text));
        ((Spinner) pay.findViewById(R.id.period_spinner)).setSelection(2);   // years
        Screens.run(50);
        // In years the same inputs give 2 × 3 × 12 × 150 = 10800 RUB; apply copies the sum into
        // the amount field without the currency.
        assertEquals("10800 RUB", text(pay, R.id.sum_text));
        pay.findViewById(R.id.apply_btn).performClick();
        assertEquals("10800", text(pay, R.id.price_edit));

        pay.findViewById(R.id.calc_button).performClick();
        ((Spinner) pay.findViewById(R.id.period_spinner)).setSelection(0);   // days: 150 * 12 / 365 a day
        Screens.run(50);
        // In days 150 × 12 / 365 is about 4.93 RUB per tracker a day, so 2 trackers for 3 days
        // come to about 29.6, shown as 30 RUB.
        assertEquals("30 RUB", text(pay, R.id.sum_text));
        pay.findViewById(R.id.apply_btn).performClick();
        assertEquals("30", text(pay, R.id.price_edit));
    }

    @Test
    public void restrictedAccountsCannotPay() {
        server.addAccount("alice", "secret");
        server.setRestrictions("alice", "0100");                     // payments denied
        login("alice", "secret");
        openPayment().finish();                                       // the account answer brings the flags

        Robolectric.buildActivity(PaymentActivity.class, new Intent(app, PaymentActivity.class)).setup();
        Dialog deny = nextDialog(null);
        assertTrue(dialogText(deny).contains(app.getString(R.string.pay_deny)));
    }

    // ---------------------------------------------------------------------------------------------------
    // Tariff change

    private TariffChangeActivity openTariffs(int rows) {
        TariffChangeActivity t = Robolectric.buildActivity(TariffChangeActivity.class,
                new Intent(app, TariffChangeActivity.class)).setup().get();
        RecyclerView list = t.findViewById(R.id.tarif_recycler);
        // Waits up to 10 s for the adapter to hold the expected number of rows, a count that
        // includes the terms row as well as the tariffs.
        assertTrue("tariffs", Screens.runUntil(() -> list.getAdapter().getItemCount() == rows, 10000));
        Screens.run(50);
        return t;
    }

    private static View tariffRow(TariffChangeActivity t, String name) {
        RecyclerView list = t.findViewById(R.id.tarif_recycler);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only rows near the visible area, so each position is scrolled to
            // and laid out before its holder is read; an unbound holder would be null.
            list.scrollToPosition(i);
            Screens.run(20);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            assertNotNull(h);
            // Labels have the form "name - price", so matching name plus " - " stops one tariff
            // name from matching a longer one that starts the same way.
            if (((TextView) h.itemView.findViewById(R.id.tarif_label)).getText().toString().startsWith(name + " - "))
                return h.itemView;
        }
        throw new AssertionError("no tariff " + name);
    }

    @Test
    public void changeTariffAfterAQuoteAndConsent() {
        server.addAccount("alice", "secret");
        server.setBalance("alice", 100000);                            // 1000 RUB
        server.addTracker("alice", "100001", "861000000000001", "Car");
        server.addTracker("alice", "100002", "861000000000002", "Van");
        login("alice", "secret");
        TariffChangeActivity t = openTariffs(4);                       // 3 tariffs and the terms
        // owner_text marks the account's current tariff; a new account is on Free.
        assertEquals(View.VISIBLE, tariffRow(t, "Free").findViewById(R.id.owner_text).getVisibility());
        assertTrue(((TextView) tariffRow(t, "Simple").findViewById(R.id.tarif_label)).getText().toString()
                .startsWith("Simple - 150.0 RUB"));

        tariffRow(t, "Simple").findViewById(R.id.set_tarif_button).performClick();   // tarif_get_amount
        Dialog quote = nextDialog(null);
        // Two trackers at 150 RUB make the quoted 300 RUB against a 1000 RUB balance; confirming
        // charges it and leaves 70000.
        assertTrue(dialogText(quote), dialogText(quote).contains(app.getString(R.string.tarif_change_message, "1000 RUB", "300 RUB")));
        assertFalse(button(quote, DialogInterface.BUTTON_POSITIVE).isEnabled());   // needs the consent
        ((CheckBox) quote.findViewById(R.id.check_item)).setChecked(true);
        button(quote, DialogInterface.BUTTON_POSITIVE).performClick();              // tarif_set

        Dialog done = nextDialog(quote);
        assertTrue(dialogText(done).contains(app.getString(R.string.tarif_change_complete, "Simple")));
        assertEquals(5, server.getTariff("alice"));
        assertEquals(70000, server.getBalance("alice"));
        button(done, DialogInterface.BUTTON_POSITIVE).performClick();               // reloads the account
        // After the reload the stored tarid becomes 5 and the list is rebuilt, moving the owner
        // mark from Free to Simple.
        assertTrue(Screens.runUntil(() -> prefs.getInt("tarid", 0) == 5, 5000));
        RecyclerView list = t.findViewById(R.id.tarif_recycler);
        assertTrue(Screens.runUntil(() -> list.getAdapter().getItemCount() == 4, 5000));
        Screens.run(50);
        assertEquals(View.VISIBLE, tariffRow(t, "Simple").findViewById(R.id.owner_text).getVisibility());
        assertEquals(View.INVISIBLE, tariffRow(t, "Free").findViewById(R.id.owner_text).getVisibility());
    }

    @Test
    public void tariffTermsOpenTheTermsPage() throws Exception {
        server.addAccount("alice", "secret");
        login("alice", "secret");
        TariffChangeActivity t = openTariffs(4);
        // The terms button opens the server's terms.php in the browser.
        tariffRow(t, "Simple").findViewById(R.id.law_button).performClick();
        Uri page = browserPage(t);
        assertEquals(server.getBaseUrl() + "/terms.php", page.getScheme() + "://" + page.getAuthority() + page.getPath());
        assertTrue(get(page).contains("Terms of the paid services"));
    }

    @Test
    public void tariffChangeRefusals() {
        server.addAccount("alice", "secret");
        server.setBalance("alice", 10000);                             // 100 RUB
        server.setTariff("alice", 5);
        // Creates trackers 100001 to 100005, with IMEIs ending in 1 to 5, named T1 to T5.
        for (int i = 1; i <= 5; i++) server.addTracker("alice", "10000" + i, "86100000000000" + i, "T" + i);
        login("alice", "secret");
        TariffChangeActivity t = openTariffs(4);

        // not enough money for the new tariff (5 trackers at 300): 1016
        tariffRow(t, "Professional").findViewById(R.id.set_tarif_button).performClick();
        Dialog shortBalance = nextDialog(null);
        // Professional at 300 RUB for 5 trackers needs 1500 RUB, more than the 100 RUB balance.
        assertTrue(dialogText(shortBalance).contains(app.getString(R.string.tarif_error_1016, "1500 RUB")));
        button(shortBalance, DialogInterface.BUTTON_POSITIVE).performClick();

        // more own trackers than the new tariff allows: 1003 with the trackers
        tariffRow(t, "Free").findViewById(R.id.set_tarif_button).performClick();
        Dialog tooMany = nextDialog(shortBalance);
        assertTrue(dialogText(tooMany).contains(app.getString(R.string.tarif_error_1003_device, "T1, T2, T3, T4, T5")));

        // Neither refusal changed the account, and the app never sent tarif_set, so both were
        // stopped at the quote step.
        assertEquals(5, server.getTariff("alice"));
        assertEquals(10000, server.getBalance("alice"));
        assertFalse(server.getRequestLog().toString().contains("tarif_set"));
    }
}
