package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.State.Booking;
import stubserver.State.Entry;
import stubserver.State.Farm;
import stubserver.State.Note;
import stubserver.State.User;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/** Part of the REST server stand-in (see StubServer): bookings and their status changes, notifications, the wallet, and the Paytm calls. */
class Bookings {

    private final StubServer server;

    private Bookings(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server, Map<String, Handler> routes) {
        Bookings b = new Bookings(server);
        routes.put("farm/booking", b::book);
        routes.put("booking/request", b::requests);
        routes.put("booking/change_status", b::changeStatus);
        routes.put("booking_cancel", b::cancel);
        routes.put("my_farm_booking", b::ownerHistory);
        routes.put("notification", b::notifications);
        routes.put("notification_delete", b::deleteNotification);
        routes.put("get_withdrawal_request", b::wallet);
        routes.put("withdrawal_request", b::withdraw);
        routes.put("paytm_save_response", b::paytmSave);
        routes.put("paytm/generateChecksum.php", b::checksum);
    }

    private State st() {
        return server.state;
    }

    /**
     * A new booking when every date is free: pending, or confirmed at once when the farm's owner
     * books it himself. A wallet payment is taken from the booker's wallet; ID images sent with it
     * become the booker's stored ones.
     */
    private Object book(Req r) throws IOException {
        User u = st().users.get(r.num("user_id"));
        Farm f = st().farms.get(r.num("farm_id"));
        if (u == null || f == null || f.status != 1) return fail("User or farm not found");
        LocalDate start = State.date(r.get("start_date")), end = State.date(r.get("end_date"));
        if (start == null || end == null || end.isBefore(start)) return fail("Invalid dates");
        if (start.isBefore(LocalDate.now())) return fail("The start date has passed");
        Set<String> held = st().heldDates(f.id, 0);
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            if (held.contains(d.toString())) {
                Map<String, Object> m = fail("Farm is not available on " + d);
                m.put("warning", "Farm is not available on " + d);
                return m;
            }
        }
        int persons = r.get("total_person") != null ? r.num("total_person") : r.num("total_adult");
        List<Map<String, Object>> days = st().priceDays(f, start, end, persons, held);
        int price = State.sum(days, "value");
        boolean ownBooking = u.id == f.user_id;
        boolean wallet = "wallet".equalsIgnoreCase(r.str("payment_gateway"));
        if (wallet && st().balance(u.id) < price) return fail("Your current balance of wallet is insufficient");

        String front = server.store(r.file("adhar_front")), back = server.store(r.file("adhar_back"));
        if (front != null) u.adhar_front = front;
        if (back != null) u.adhar_back = back;
        Booking b = new Booking();
        b.id = st().nextId();
        b.user_id = u.id;
        b.farm_id = f.id;
        b.start_date = r.str("start_date");
        b.end_date = r.str("end_date");
        b.total_adult = r.num("total_adult");
        b.total_childern = r.num("total_childern");
        b.total_person = persons;
        b.comment = r.str("comment");
        b.contact_number = r.get("contact_number");
        b.contact_name = r.get("contact_name");
        b.payment_gateway = r.get("payment_gateway");
        b.adhar_front = u.adhar_front;
        b.adhar_back = u.adhar_back;
        b.days = days;
        b.price = price;
        b.status = ownBooking ? 1 : 0;
        b.created_at = b.updated_at = State.now();
        st().bookings.put(b.id, b);
        if (wallet) {
            b.paid = price;
            st().addEntry(u.id, "payment", "confirm", -price, "Paid for booking #" + b.id + " at " + f.name, "");
        }
        if (!ownBooking) st().notify(f.user_id, "booking_request", "New booking request for " + f.name + " from " + u.name);

        Map<String, Object> booking = new LinkedHashMap<>();
        booking.put("id", b.id);
        booking.put("user_id", b.user_id);
        booking.put("farm_id", b.farm_id);
        booking.put("start_date", b.start_date);
        booking.put("end_date", b.end_date);
        booking.put("total_adult", b.total_adult);
        booking.put("total_childern", b.total_childern);
        booking.put("created_at", b.created_at);
        booking.put("updated_at", b.updated_at);
        booking.put("adhar_front", server.fileUrl(b.adhar_front));
        booking.put("adhar_back", server.fileUrl(b.adhar_back));
        booking.put("mon_fri_day", String.valueOf(f.mon_fri_day));
        booking.put("mon_fri_night", String.valueOf(f.mon_fri_night));
        booking.put("sat_sun_day", String.valueOf(f.sat_sun_day));
        booking.put("sat_sun_night", String.valueOf(f.sat_sun_night));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("booking", booking);
        Map<String, Object> m = ok(ownBooking ? "Booking confirmed" : "Booking request sent");
        m.put("data", data);
        return m;
    }

    /** The owner's pending bookings (status 0) and cancel requests (status 3), oldest first. */
    private Object requests(Req r) {
        int owner = r.num("user_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Booking b : st().bookings.values()) {
            Farm f = st().farms.get(b.farm_id);
            if (f == null || f.user_id != owner || (b.status != 0 && b.status != 3)) continue;
            User u = st().users.get(b.user_id);
            Map<String, Object> m = st().bookingJson(b);
            m.put("farm_name", f.name);
            m.put("farm_address", f.address);
            m.put("farm_price", f.mon_fri_day);
            m.put("farm_bedroom_total", f.bedroom_total);
            m.put("farm_kitchen_total", f.kitchen_total);
            m.put("farm_bathroom_total", f.bathroom_total);
            m.put("farm_facility", String.join(",", f.facility));
            m.put("farm_rules_guidlines", String.join(",", f.rules_guidlines));
            m.put("bookie_id", b.user_id);
            m.put("bookie_name", u == null ? "" : u.name);
            m.put("bookie_phone", u == null ? "" : u.phone);
            m.put("bookie_image", server.fileUrl(u == null ? null : u.image));
            m.put("bookie_firebase_token", u == null || u.firebase_token == null ? "" : u.firebase_token);
            list.add(m);
        }
        Map<String, Object> m = ok("Requests");
        m.put("bookings", list);
        return m;
    }

    /**
     * The farm's owner answers a booking (0 -> 1 confirm | 2 reject) or a cancel request
     * (3 -> 4 confirm | 5 reject). Confirming credits the owner's share; rejecting gives back what
     * was paid through the app; a confirmed cancel refunds the policy's share of the price to the
     * booker and takes the same share of his credit back from the owner.
     */
    private Object changeStatus(Req r) {
        Booking b = st().bookings.get(r.num("booking_id"));
        if (b == null) return fail("Booking not found");
        Farm f = st().farms.get(b.farm_id);
        if (f == null || f.user_id != r.num("user_id")) return fail("Only the farm's owner can change this booking");
        int to = r.num("status");
        boolean allowed = (b.status == 0 && (to == 1 || to == 2)) || (b.status == 3 && (to == 4 || to == 5));
        if (!allowed) return fail("A booking in status " + b.status + " cannot change to " + r.str("status"));
        b.status = to;
        b.updated_at = State.now();
        if (!r.str("note").isEmpty()) b.status_note = r.str("note");
        String message;
        if (to == 1) {
            b.owner_credit = State.sum(b.days, "owner_value");
            st().addEntry(f.user_id, "credit", "confirm", b.owner_credit, "Booking #" + b.id + " at " + f.name + " confirmed", "");
            message = "Your booking at " + f.name + " is confirmed";
            st().notify(b.user_id, "confirm", message);
        } else if (to == 2) {
            if (b.paid > 0) st().addEntry(b.user_id, "refund", "confirm", b.paid, "Refund for rejected booking #" + b.id, "");
            message = "Your booking at " + f.name + " was rejected";
            st().notify(b.user_id, "reject", message);
        } else if (to == 4) {
            LocalDate asked = State.date(b.cancel_requested_on);
            int percent = State.refundPercent(f, asked == null ? LocalDate.now() : asked, State.date(b.start_date));
            double refund = Math.round(b.price * percent / 100.0);
            double takeBack = Math.round(b.owner_credit * percent / 100.0);
            if (refund > 0) st().addEntry(b.user_id, "refund", "confirm", refund, "Refund for cancelled booking #" + b.id, "");
            if (takeBack > 0) st().addEntry(f.user_id, "debit", "confirm", -takeBack, "Refund of cancelled booking #" + b.id, "");
            message = "Your cancellation at " + f.name + " is confirmed, refund " + State.money(refund);
            st().notify(b.user_id, "cancel_confirm", message);
        } else {
            message = "Your cancellation at " + f.name + " was rejected";
            st().notify(b.user_id, "cancel_reject", message);
        }
        return ok("Booking status changed");
    }

    /** The booker asks to cancel (status 3, the owner is told); the owner's own booking cancels at once. */
    private Object cancel(Req r) {
        Booking b = st().bookings.get(r.num("booking_id"));
        if (b == null || b.user_id != r.num("user_id")) return fail("Booking not found");
        if (b.status != 0 && b.status != 1) return fail("This booking cannot be cancelled");
        Farm f = st().farms.get(b.farm_id);
        b.cancel_reason = r.str("cancel_reason");
        b.cancel_requested_on = State.now();
        b.updated_at = State.now();
        if (f == null || f.user_id == b.user_id) {
            b.status = 4;
            return ok("Booking cancelled");
        }
        b.status = 3;
        User u = st().users.get(b.user_id);
        st().notify(f.user_id, "cancel_request", "Cancel request for " + f.name + " from " + (u == null ? "a user" : u.name));
        return ok("Cancel request sent");
    }

    /** Bookings on the owner's farms and his own bookings (without "farm" once it is deleted), newest first, paged. */
    private Object ownerHistory(Req r) {
        int userId = r.num("user_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Booking b : st().bookings.values()) {
            Farm f = st().farms.get(b.farm_id);
            if (b.user_id != userId && (f == null || f.user_id != userId)) continue;
            Map<String, Object> m = st().bookingJson(b);
            if (f != null) m.put("farm", st().farmJson(f, userId, 0, 0));
            m.put("book_by", st().personJson(st().users.get(b.user_id)));
            list.add(m);
        }
        Collections.reverse(list);
        return Farms.page(list, r.num("page"), "farms");
    }

    private Object notifications(Req r) {
        int userId = r.num("user_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Note n : st().notes.values()) {
            if (n.user_id != userId) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", n.id);
            m.put("title", n.title);
            m.put("time", n.time);
            m.put("type", n.type);
            list.add(m);
        }
        Collections.reverse(list);
        Map<String, Object> m = ok("Notifications");
        m.put("data", list);
        return m;
    }

    /** user_id with notification_id (as the Notification screen sends them) deletes that one; without it, all of the user's. */
    private Object deleteNotification(Req r) {
        int userId = r.num("user_id");
        String id = r.str("notification_id");
        if (id.isEmpty()) {
            Iterator<Note> it = st().notes.values().iterator();
            while (it.hasNext()) if (it.next().user_id == userId) it.remove();
            return ok("Notifications deleted");
        }
        Note n = st().notes.get(State.toInt(id, 0));
        if (n == null || n.user_id != userId) return fail("Notification not found");
        st().notes.remove(n.id);
        return ok("Notification deleted");
    }

    /** The balance and the entries, newest first. Its success code is 0, as the app reads it (1 = failure). */
    private Object wallet(Req r) {
        int userId = r.num("user_id");
        Map<String, Object> m = new LinkedHashMap<>();
        if (!st().users.containsKey(userId)) {
            m.put("code", 1);
            m.put("message", "User not found");
            return m;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Entry e : st().entries.values()) {
            if (e.user_id != userId) continue;
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("id", e.id);
            one.put("title", e.title);
            one.put("time", e.time);
            one.put("amount", State.money(Math.abs(e.amount)));
            one.put("status", e.status);
            one.put("type", e.type);
            list.add(one);
        }
        Collections.reverse(list);
        m.put("code", 0);
        m.put("message", "Wallet");
        m.put("balance", State.money(st().balance(userId)));
        m.put("requests", list);
        return m;
    }

    private Object withdraw(Req r) {
        int userId = r.num("user_id");
        if (!st().users.containsKey(userId)) return fail("User not found");
        double amount = r.dbl("amount");
        if (amount <= 0) return fail("Enter a valid amount");
        if (st().balance(userId) < amount) return fail("Your wallet balance is less than " + State.money(amount));
        st().addEntry(userId, "request", "pending", -amount, "Withdrawal request", r.str("comment"));
        return ok("Withdrawal request sent");
    }

    /** Keeps the gateway's answer on the booking; a TXN_SUCCESS marks the amount as paid. */
    private Object paytmSave(Req r) {
        Booking b = st().bookings.get(r.num("booking_id"));
        if (b == null) return fail("Booking not found");
        b.paytm = new LinkedHashMap<>();
        for (String key : r.params.keySet()) b.paytm.put(key, r.str(key));
        if ("TXN_SUCCESS".equals(r.str("STATUS"))) b.paid = r.get("TXNAMOUNT") != null ? r.dbl("TXNAMOUNT") : b.price;
        return ok("Payment saved");
    }

    /** CHECKSUMHASH = Base64 HMAC-SHA256, keyed with the seed's merchant key, of the sorted "key=value" pairs joined by "|". */
    private Object checksum(Req r) {
        Map<String, String> params = new TreeMap<>();
        for (String key : r.params.keySet()) if (!"CHECKSUMHASH".equals(key)) params.put(key, r.str(key));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (text.length() > 0) text.append('|');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        String hash;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(st().seed.paytm_merchant_key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            hash = Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CHECKSUMHASH", hash);
        m.put("ORDER_ID", r.str("ORDER_ID"));
        m.put("payt_STATUS", "1");
        m.put("paramList", params);
        return m;
    }
}
