/*
 * Drives the wallet screens against a live server, with account state set up straight through the
 * REST API: a withdrawal filed, a payment method saved, a booking made and then confirmed or
 * rejected by the owner. The helpers here wrap those API calls, and the tests then read the
 * screens through the shared `Screens` actions. Results pass from screen to screen through the
 * started intents: the transfer request intent is kept so its result can later be handed back to
 * the wallet. The assertions pin down that pending withdrawals reduce the shown balance and that a
 * send with no payment method first opens the method screen.
 */
package com.galdero.booking.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdero.booking.R;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.wallet.TransferRequestActivty;
import com.galdero.booking.activity.wallet.WalletActivity;
import com.galdero.booking.activity.wallet.WalletDetailActivity;
import com.galdero.booking.model.Registration;
import com.galdero.booking.util.AppPref;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Issue 12: the wallet's balance and history, the payment method, the withdrawal request. */
public class WalletTest extends Screens {

    /**
     * Multipart form values for the `bookFarm` and `walletDetail` calls are sent as plain-text
     * request bodies.
     */
    private static RequestBody part(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** A one-day booking of the Green Valley farm (the owner's) on a weekday; returns its id. */
    private static int book(String gateway) throws Exception {
        // The booking day starts a week ahead and is moved off the weekend; for example, if that
        // day is a Saturday, two steps of the loop move it to Monday.
        LocalDate day = LocalDate.now().plusDays(7);
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) day = day.plusDays(1);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("user_id", part("2"));
        map.put("farm_id", part("1"));
        map.put("start_date", part(day + " 09:00:00"));
        map.put("end_date", part(day + " 20:00:00"));
        map.put("total_adult", part("2"));
        map.put("total_childern", part("0"));
        map.put("total_person", part("2"));
        map.put("comment", part(""));
        map.put("payment_gateway", part(gateway));
        // If the server refuses the booking, the chain through `body()` throws, so the calling
        // test fails at this point rather than later.
        return api().bookFarm(map).execute().body().data.booking.id;
    }

    /** The owner answers the booking: 1 confirms it, 2 rejects it. */
    private static void ownerAnswers(int booking, int status) throws Exception {
        // Only the HTTP call is made; the response is not checked, so a refused answer shows up
        // only in the assertions that follow.
        api().AcceptRejectRequest(String.valueOf(booking), "1", String.valueOf(status), "").execute();
    }

    private static int color(int id) {
        // This resolves a color resource to the int that `getCurrentTextColor()` returns, so a
        // row's status color can be compared directly.
        return context().getResources().getColor(id);
    }

    private static int rows(Activity wallet) {
        // This counts the adapter's items rather than laid-out rows, so unlike `row()` it needs no
        // looper idle first.
        return ((RecyclerView) wallet.findViewById(R.id.rv_wallet)).getAdapter().getItemCount();
    }

    /** Taps Request Transfer and builds the screen it opens; `request` gets its intent. */
    private static TransferRequestActivty transfer(WalletActivity wallet, Intent[] request) {
        click(wallet, R.id.btn_request);
        // Peeking, unlike the `getNextStartedActivity` in `started()`, leaves the intent on the
        // list; the copy kept here is what `answer()` later needs to route the transfer's result
        // back to the wallet.
        request[0] = shadowOf(wallet).peekNextStartedActivity();
        return next(wallet, TransferRequestActivty.class);
    }

    @Test
    public void walletShowsTheBalanceAndTheHistory() throws Exception {
        // A pending 1500 withdrawal for user 2 is filed before sign-in, so the wallet shows 10000
        // opening minus 1500 pending, which is 8500, across two rows.
        api().walletRequest("2", "", "1500").execute();
        MainActivity main = signedIn(USER_PHONE, USER_PASSWORD);
        // the Account tab offline caches nothing, so the wallet asks the server itself
        online(false);
        click(main, R.id.ly_account);
        online(true);
        assertEquals("", pref().getString(pref().wallet));
        click(main, R.id.ly_wallet);
        WalletActivity wallet = next(main, WalletActivity.class);
        waitFor("the wallet", () -> text(wallet, R.id.txt_balance).equals("\u20b9 8500"));
        assertFalse(shown(wallet, R.id.txt_no_data));
        assertEquals(2, rows(wallet));
        View request = row(wallet, R.id.rv_wallet, 0), opening = row(wallet, R.id.rv_wallet, 1);
        assertEquals("Withdrawal request", text(request, R.id.txt_name));
        assertEquals("\u20b9 1500", text(request, R.id.txt_amount));
        assertTrue(text(request, R.id.txt_id).matches("Transaction id: \\d+"));
        assertEquals("pending", text(request, R.id.txt_status));
        // A pending entry's status is drawn in fb_blue, while the opening balance below it is
        // drawn in green.
        assertEquals(color(R.color.fb_blue), ((TextView) request.findViewById(R.id.txt_status)).getCurrentTextColor());
        assertEquals("Opening balance", text(opening, R.id.txt_name));
        assertEquals("2025-01-01 10:00:00", text(opening, R.id.txt_date));
        assertEquals("\u20b9 10000", text(opening, R.id.txt_amount));
        // The opening balance row has no transaction id line.
        assertEquals(View.GONE, opening.findViewById(R.id.txt_id).getVisibility());
        assertEquals(color(R.color.green), ((TextView) opening.findViewById(R.id.txt_status)).getCurrentTextColor());

        // opened again after the server's balance changed: it asks the server again
        api().walletRequest("2", "", "500").execute();
        click(main, R.id.ly_wallet);
        WalletActivity again = next(main, WalletActivity.class);
        waitFor("the fresh wallet", () -> text(again, R.id.txt_balance).equals("\u20b9 8000"));
        assertEquals(3, rows(again));
    }

    @Test
    public void paymentMethodChecksSavesAndComesBackFilled() throws Exception {
        signedIn(USER_PHONE, USER_PASSWORD);
        // The wallet is built on its own, without `MainActivity`; it depends only on the prefs
        // that `signedIn` stored.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        click(wallet, R.id.btn_payment_method);
        WalletDetailActivity detail = next(wallet, WalletDetailActivity.class);
        assertTrue(shown(detail, R.id.ly_paytm));
        assertFalse(shown(detail, R.id.ly_bank));
        click(detail, R.id.btn_send);
        assertEquals("Required", error(detail, R.id.edt_paytm_number));
        // Nine digits are not empty, so the field's error changes from Required to the length
        // message.
        type(detail, R.id.edt_paytm_number, "987654321");
        click(detail, R.id.btn_send);
        assertEquals(detail.getString(R.string.paytm_number_error), error(detail, R.id.edt_paytm_number));

        type(detail, R.id.edt_paytm_number, "");
        click(detail, R.id.rd_bank);
        assertTrue(shown(detail, R.id.ly_bank));
        assertFalse(shown(detail, R.id.ly_paytm));
        int[] fields = {R.id.edt_person_name, R.id.edt_name, R.id.edt_bank_number, R.id.edt_bank_ac_type, R.id.edt_bank_ifsc};
        String[] values = {"Meera Shah", "State Bank", "123456789012", "Savings", "SBIN0001234"};
        // Each send reports Required on the first empty field only, in this order, so each field
        // must be filled before the next one can be checked.
        for (int i = 0; i < fields.length; i++) {
            click(detail, R.id.btn_send);
            assertEquals("Required", error(detail, fields[i]));
            type(detail, fields[i], values[i]);
        }
        click(detail, R.id.btn_send);
        waitFor("add_payment_method", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("Payment method saved", toast());
        AppPref p = pref();
        assertEquals("bank", p.getString(p.paymenttype));
        assertEquals("123456789012", p.getString(p.bank_number));
        assertEquals("SBIN0001234", p.getString(p.bank_ifsc));
        // A fresh login reads back what the server stored, confirming that all five bank fields
        // were sent and not only kept in the prefs.
        Registration.Data stored = login(USER_PHONE, USER_PASSWORD).data;
        assertEquals("Meera Shah|State Bank|123456789012|Savings|SBIN0001234", stored.bank_ac_name + "|" + stored.bank_name
                + "|" + stored.bank_ac_no + "|" + stored.bank_ac_type + "|" + stored.bank_ifsc);

        // opened again: the bank details as saved; then Paytm instead
        click(wallet, R.id.btn_payment_method);
        WalletDetailActivity again = next(wallet, WalletDetailActivity.class);
        assertTrue(shown(again, R.id.ly_bank));
        assertEquals("State Bank", text(again, R.id.edt_name));
        click(again, R.id.rd_paytm);
        type(again, R.id.edt_paytm_number, "9876543210");
        click(again, R.id.btn_send);
        waitFor("add_payment_method", again::isFinishing);
        assertEquals("paytm", p.getString(p.paymenttype));
        assertEquals("9876543210", login(USER_PHONE, USER_PASSWORD).data.paytm_number);
    }

    @Test
    public void withdrawalAsksForAPaymentMethodFirstThenReloadsTheWallet() throws Exception {
        MainActivity main = signedIn(OWNER_PHONE, OWNER_PASSWORD);
        click(main, R.id.ly_account);
        waitFor("the balance", () -> text(main, R.id.txt_balance).equals("\u20b9 0"));
        click(main, R.id.ly_wallet);
        WalletActivity wallet = next(main, WalletActivity.class);
        assertTrue(shown(wallet, R.id.txt_no_data));

        // meanwhile he confirms a booking, which credits his share
        ownerAnswers(book("office"), 1);
        // The owner's balance on the server is now nonzero, while the wallet screen is still
        // showing the 0 it loaded earlier.
        String credited = api().walletHistory("1").execute().body().balance;
        assertNotEquals("0", credited);

        Intent[] request = new Intent[1];
        TransferRequestActivty transfer = transfer(wallet, request);
        // The transfer screen shows the wallet's earlier 0, not the newly credited balance.
        assertEquals("\u20b9 0", text(transfer, R.id.txt_balance));
        assertFalse(shown(transfer, R.id.edt_comment));
        type(transfer, R.id.edt_amount, "100");
        click(transfer, R.id.btn_send);
        // With no payment method saved, the send opens the method screen, tagged `from=request`,
        // instead of sending the request.
        Intent method = shadowOf(transfer).peekNextStartedActivity();
        assertEquals("request", method.getStringExtra("from"));
        WalletDetailActivity detail = next(transfer, WalletDetailActivity.class);
        type(detail, R.id.edt_paytm_number, "9876500001");
        click(detail, R.id.btn_send);
        answer(transfer, method, detail);
        // When the method screen is opened from a request, its save message is not the latest
        // toast.
        assertNotEquals("Payment method saved", toast());

        // the send goes once the method is back, and the wallet reloads: the list, no empty view
        answer(wallet, request[0], transfer);
        assertEquals("Withdrawal request sent", toast());
        // The expected balance is the credited amount less the 100 just requested, for example
        // 2000 becomes 1900.
        int left = Integer.parseInt(credited) - 100;
        waitFor("the reload", () -> text(wallet, R.id.txt_balance).equals("\u20b9 " + left));
        assertEquals(2, rows(wallet));
        assertFalse(shown(wallet, R.id.txt_no_data));
        assertEquals(Activity.RESULT_OK, shadowOf(wallet).getResultCode());
    }

    @Test
    public void balanceRuleAndTheAmountCheck() throws Exception {
        // A Paytm method is saved for user 2 first, so the sends below reach the amount checks
        // without opening the method screen.
        Map<String, RequestBody> paytm = new HashMap<>();
        paytm.put("user_id", part("2"));
        paytm.put("paytm_number", part("9876500002"));
        api().walletDetail(paytm).execute();
        int paid = book("wallet");
        signedIn(USER_PHONE, USER_PASSWORD);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The 5500 shown here reflects the wallet-paid booking.
        waitFor("the wallet", () -> text(wallet, R.id.txt_balance).equals("\u20b9 5500"));

        Intent[] request = new Intent[1];
        TransferRequestActivty transfer = transfer(wallet, request);
        click(transfer, R.id.btn_send);
        // The transfer screen's empty-field error is the lowercase "required", unlike the method
        // screen's Required.
        assertEquals("required", error(transfer, R.id.edt_amount));
        type(transfer, R.id.edt_amount, "10000");
        click(transfer, R.id.btn_send);
        waitFor("refused", () -> "Your wallet balance is less than 10000".equals(toast()));
        // A refused amount keeps the screen open, so the same screen can send again.
        assertFalse(transfer.isFinishing());

        // the owner rejects the booking: the wallet payment comes back, and the whole balance can go
        ownerAnswers(paid, 2);
        // The amount field still holds 10000; after the refund that amount passes, and the reload
        // shows 0.
        click(transfer, R.id.btn_send);
        answer(wallet, request[0], transfer);
        waitFor("the reload", () -> text(wallet, R.id.txt_balance).equals("\u20b9 0"));
        assertEquals(4, rows(wallet));
        assertEquals("Withdrawal request", text(row(wallet, R.id.rv_wallet, 0), R.id.txt_name));

        // a pending request counts against the balance
        TransferRequestActivty more = transfer(wallet, request);
        type(more, R.id.edt_amount, "1");
        click(more, R.id.btn_send);
        // The pending 10000 request already takes up the whole balance, so even an amount of 1 is
        // refused.
        waitFor("refused", () -> "Your wallet balance is less than 1".equals(toast()));
        assertFalse(more.isFinishing());
    }
}
