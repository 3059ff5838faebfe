package stubserver;

import com.google.gson.Gson;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the REST server stand-in (see StubServer): its data, loaded from seed.json and kept in memory, with the rules and the JSON
 * shapes that several endpoints share. Field names follow the JSON keys of the seed and the app.
 */
class State {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Statuses that hold a booking's dates: pending, confirmed, cancel requested, cancel rejected. */
    static final Set<Integer> HOLDING = new HashSet<>(Arrays.asList(0, 1, 3, 5));

    static class User {
        int id;
        String name, email, phone, password, type, image, adhar_front, adhar_back, firebase_token;
        String social_type, social_id;
        String bank_ac_name, bank_name, bank_ac_no, bank_ac_type, bank_ifsc, paytm_number;
        String created_at, updated_at;
    }

    static class Farm {
        int id, user_id, status;
        String name, area, address, latitude, longitude, description, price_type, farm_size, swimming_pool_size;
        String checkin, checkout, checkin_1, checkout_1, created_at, updated_at;
        int mon_fri_day, mon_fri_night, sat_sun_day, sat_sun_night, night_stay_person, price_extra_person;
        int bedroom_total, kitchen_total, bathroom_total, total_khatal, total_gadla;
        /** Amounts off each rate: "mon_fri_day" etc. for the guest, "owner_mon_fri_day" etc. off the owner's share. */
        Map<String, Integer> discount = new HashMap<>();
        List<String> facility = new ArrayList<>(), rules_guidlines = new ArrayList<>(),
                other_guidlines = new ArrayList<>(), cancellation_policy = new ArrayList<>(),
                images = new ArrayList<>();
    }

    static class Booking {
        int id, user_id, farm_id, status, total_adult, total_childern, total_person;
        String start_date, end_date, comment, contact_number, contact_name, payment_gateway;
        String adhar_front, adhar_back, status_note, cancel_reason, cancel_requested_on, created_at, updated_at;
        double price, paid, owner_credit;
        List<Map<String, Object>> days;
        Map<String, String> paytm;
    }

    static class Review {
        int id, farm_id, user_id;
        String booking_id, review, star, created_at, updated_at;
    }

    static class Note {
        int id, user_id;
        String title, type, time;
    }

    /** A wallet entry: amount is signed (credits positive); entries with status "reject" do not count. */
    static class Entry {
        int id, user_id;
        String title, type, status, time, comment;
        double amount;
    }

    static class Area {
        int id;
        String name, iframe;
    }

    static class Facility {
        String name, icon;
    }

    static class Seed {
        String app_version, paytm_merchant_key;
        List<Area> areas = new ArrayList<>();
        List<Facility> facilities = new ArrayList<>();
        List<String> rules_guidlines = new ArrayList<>(), other_guidlines = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Farm> farms = new ArrayList<>();
        List<Entry> wallet = new ArrayList<>();
    }

    final Seed seed;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Farm> farms = new LinkedHashMap<>();
    final Map<Integer, Booking> bookings = new LinkedHashMap<>();
    final Map<Integer, Review> reviews = new LinkedHashMap<>();
    final Map<Integer, Note> notes = new LinkedHashMap<>();
    final Map<Integer, Entry> entries = new LinkedHashMap<>();
    /** user id -> ids of the farms he marked as favourite */
    final Map<Integer, Set<Integer>> favourites = new HashMap<>();
    private int nextId = 1000;
    private final StubServer server;

    State(String seedJson, StubServer server) {
        this.server = server;
        seed = new Gson().fromJson(seedJson, Seed.class);
        for (User u : seed.users) users.put(u.id, u);
        for (Farm f : seed.farms) farms.put(f.id, f);
        for (Entry e : seed.wallet) {
            e.id = nextId();
            entries.put(e.id, e);
        }
    }

    int nextId() {
        return nextId++;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static LocalDate date(String s) {
        if (s == null || s.trim().length() < 10) return null;
        try {
            return LocalDate.parse(s.trim().substring(0, 10));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static int toInt(String s, int def) {
        try {
            return (int) Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ENGLISH, "%.2f", v);
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        if (csv == null) return out;
        for (String s : csv.split(",")) if (s.trim().length() > 0) out.add(s.trim());
        return out;
    }

    static boolean isOwner(User u) {
        return u != null && "owner".equalsIgnoreCase(u.type);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (phone != null && phone.trim().equals(u.phone)) return u;
        return null;
    }

    // ---- notifications and wallet ----

    void notify(int userId, String type, String title) {
        Note n = new Note();
        n.id = nextId();
        n.user_id = userId;
        n.type = type;
        n.title = title;
        n.time = now();
        notes.put(n.id, n);
    }

    Entry addEntry(int userId, String type, String status, double amount, String title, String comment) {
        Entry e = new Entry();
        e.id = nextId();
        e.user_id = userId;
        e.type = type;
        e.status = status;
        e.amount = amount;
        e.title = title;
        e.comment = comment;
        e.time = now();
        entries.put(e.id, e);
        return e;
    }

    double balance(int userId) {
        double sum = 0;
        for (Entry e : entries.values())
            if (e.user_id == userId && !"reject".equalsIgnoreCase(e.status)) sum += e.amount;
        return sum;
    }

    // ---- dates and prices ----

    /** Every date (yyyy-MM-dd) held by a pending or confirmed booking of the farm, other than the one skipped. */
    Set<String> heldDates(int farmId, int skipBookingId) {
        Set<String> held = new HashSet<>();
        for (Booking b : bookings.values()) {
            if (b.farm_id != farmId || b.id == skipBookingId || !HOLDING.contains(b.status)) continue;
            LocalDate s = date(b.start_date), e = date(b.end_date);
            for (LocalDate d = s; d != null && e != null && !d.isAfter(e); d = d.plusDays(1)) held.add(d.toString());
        }
        return held;
    }

    private static boolean weekend(Farm f, LocalDate d) {
        // price_type "mon_sat": Monday to Saturday rates, Sunday alone at the weekend rate
        if ("mon_sat".equalsIgnoreCase(f.price_type)) return d.getDayOfWeek() == DayOfWeek.SUNDAY;
        return d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
    }

    private static int rate(Farm f, String slot) {
        switch (slot) {
            case "mon_fri_day": return f.mon_fri_day;
            case "mon_fri_night": return f.mon_fri_night;
            case "sat_sun_day": return f.sat_sun_day;
            default: return f.sat_sun_night;
        }
    }

    private static int off(Farm f, String key) {
        Integer v = f.discount == null ? null : f.discount.get(key);
        return v == null ? 0 : v;
    }

    /**
     * The price breakdown of a stay from start to end (both inclusive): every date is a "day" entry
     * and every night between two dates a "night" entry, each at its weekday or weekend rate less the
     * discount; owner_value is the rate less the owner's discount. Guests above night_stay_person pay
     * price_extra_person each per night (per day for a stay without nights), as one "extra" entry.
     */
    List<Map<String, Object>> priceDays(Farm f, LocalDate start, LocalDate end, int persons, Set<String> held) {
        DateTimeFormatter title = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.ENGLISH);
        List<Map<String, Object>> days = new ArrayList<>();
        int nights = 0, dayCount = 0;
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            for (String part : d.isBefore(end) ? new String[]{"day", "night"} : new String[]{"day"}) {
                String slot = (weekend(f, d) ? "sat_sun_" : "mon_fri_") + part;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("date", d.toString());
                m.put("type", part);
                m.put("value", rate(f, slot) - off(f, slot));
                m.put("owner_value", rate(f, slot) - off(f, "owner_" + slot));
                m.put("available", !held.contains(d.toString()));
                m.put("title", d.format(title) + ("day".equals(part) ? " Day" : " Night"));
                days.add(m);
                if ("day".equals(part)) dayCount++; else nights++;
            }
        }
        int extraPersons = persons - f.night_stay_person;
        if (extraPersons > 0 && f.price_extra_person > 0) {
            int times = nights > 0 ? nights : dayCount;
            int value = extraPersons * f.price_extra_person * times;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", start.toString());
            m.put("type", "extra");
            m.put("value", value);
            m.put("owner_value", value);
            m.put("available", true);
            m.put("title", "Extra " + extraPersons + " persons x " + f.price_extra_person + " x " + times);
            days.add(m);
        }
        return days;
    }

    static int sum(List<Map<String, Object>> days, String key) {
        int total = 0;
        for (Map<String, Object> m : days) total += (Integer) m.get(key);
        return total;
    }

    /** The refund percentage of the farm's policy [1 day, 3 days, 7 days before check-in]. */
    static int refundPercent(Farm f, LocalDate on, LocalDate checkIn) {
        long days = ChronoUnit.DAYS.between(on, checkIn);
        int idx = days >= 7 ? 2 : days >= 3 ? 1 : days >= 1 ? 0 : -1;
        if (idx < 0 || f == null || f.cancellation_policy.size() <= idx) return 0;
        return toInt(f.cancellation_policy.get(idx), 0);
    }

    double avgRating(int farmId) {
        double sum = 0;
        int n = 0;
        for (Review r : reviews.values()) {
            if (r.farm_id != farmId) continue;
            sum += Double.parseDouble(r.star);
            n++;
        }
        return n == 0 ? 0 : sum / n;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The price shown on a farm's card: the weekday day rate less its discount. */
    static int cardPrice(Farm f) {
        return f.mon_fri_day - off(f, "mon_fri_day");
    }

    // ---- JSON shapes ----

    Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("name", u.name);
        m.put("email", u.email);
        m.put("phone", u.phone);
        m.put("image", server.fileUrl(u.image));
        m.put("type", u.type);
        m.put("adhar_front", server.fileUrl(u.adhar_front));
        m.put("adhar_back", server.fileUrl(u.adhar_back));
        // left out when unset: the app picks the payment type by which of these is present
        m.put("bank_ac_name", u.bank_ac_name);
        m.put("bank_name", u.bank_name);
        m.put("bank_ac_no", u.bank_ac_no);
        m.put("bank_ac_type", u.bank_ac_type);
        m.put("bank_ifsc", u.bank_ifsc);
        m.put("paytm_number", u.paytm_number);
        return m;
    }

    /** DetailFarmData.Owner, also the "book_by" of a booking. */
    Map<String, Object> personJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (u == null) return m;
        m.put("id", u.id);
        m.put("name", u.name);
        m.put("email", u.email);
        m.put("phone", u.phone);
        m.put("type", u.type);
        m.put("firebase_token", u.firebase_token == null ? "" : u.firebase_token);
        m.put("images", server.fileUrl(u.image));
        m.put("created_at", u.created_at);
        m.put("updated_at", u.updated_at == null ? u.created_at : u.updated_at);
        return m;
    }

    /** One farm in the shape shared by SearchTabFarmData.Farm, DetailFarmData.Farm and AddFarmServerData.Farm. */
    Map<String, Object> farmJson(Farm f, int viewerId, double lat, double lng) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", f.id);
        m.put("user_id", f.user_id);
        m.put("name", f.name);
        m.put("area", f.area);
        m.put("address", f.address);
        m.put("latitude", f.latitude);
        m.put("longitude", f.longitude);
        m.put("description", f.description);
        m.put("price_type", f.price_type);
        m.put("mon_fri_day", String.valueOf(f.mon_fri_day));
        m.put("mon_fri_night", String.valueOf(f.mon_fri_night));
        m.put("sat_sun_day", String.valueOf(f.sat_sun_day));
        m.put("sat_sun_night", String.valueOf(f.sat_sun_night));
        m.put("mon_fri_day_discount", String.valueOf(off(f, "mon_fri_day")));
        Map<String, String> discount = new LinkedHashMap<>();
        for (String k : new String[]{"mon_fri_day", "mon_fri_night", "sat_sun_day", "sat_sun_night"}) {
            discount.put(k, String.valueOf(off(f, k)));
            discount.put("owner_" + k, String.valueOf(off(f, "owner_" + k)));
        }
        m.put("discount", discount);
        m.put("night_stay_person", String.valueOf(f.night_stay_person));
        m.put("price_extra_person", String.valueOf(f.price_extra_person));
        m.put("bedroom_total", f.bedroom_total);
        m.put("kitchen_total", f.kitchen_total);
        m.put("bathroom_total", f.bathroom_total);
        m.put("total_khatal", f.total_khatal);
        m.put("total_gadla", f.total_gadla);
        m.put("farm_size", f.farm_size == null ? "" : f.farm_size);
        m.put("swimming_pool_size", f.swimming_pool_size == null ? "" : f.swimming_pool_size);
        m.put("checkin", f.checkin == null ? "" : f.checkin);
        m.put("checkout", f.checkout == null ? "" : f.checkout);
        m.put("checkin_1", f.checkin_1 == null ? "" : f.checkin_1);
        m.put("checkout_1", f.checkout_1 == null ? "" : f.checkout_1);
        m.put("facility", f.facility);
        m.put("rules_guidlines", f.rules_guidlines);
        m.put("other_guidlines", f.other_guidlines);
        m.put("cancellation_policy", f.cancellation_policy);
        List<String> urls = new ArrayList<>();
        for (String name : f.images) urls.add(server.fileUrl(name));
        m.put("images", urls);
        m.put("orignal_images", f.images);
        m.put("status", f.status);
        m.put("status_text", f.status == 1 ? "Approved" : f.status == 2 ? "Rejected" : "Pending");
        m.put("is_verified", f.status == 1 ? "1" : "0");
        Set<Integer> fav = favourites.get(viewerId);
        m.put("is_favorite", fav != null && fav.contains(f.id) ? "1" : "0");
        m.put("avg_rating", String.format(Locale.ENGLISH, "%.1f", avgRating(f.id)));
        String distance = "";
        if ((lat != 0 || lng != 0) && f.latitude != null && f.longitude != null) {
            try {
                double km = distanceKm(lat, lng, Double.parseDouble(f.latitude), Double.parseDouble(f.longitude));
                distance = String.format(Locale.ENGLISH, "%.1f km", km);
            } catch (NumberFormatException ignored) {
                // a farm without coordinates has no distance
            }
        }
        m.put("distance", distance);
        m.put("owner", personJson(users.get(f.user_id)));
        m.put("created_at", f.created_at);
        m.put("updated_at", f.updated_at == null ? f.created_at : f.updated_at);
        return m;
    }

    static String bookingStatusText(int status) {
        switch (status) {
            case 0: return "Pending";
            case 1: return "Confirm";
            case 2: return "Rejected";
            case 3: return "Pending Cancelled";
            case 4: return "Booking Cancelled";
            default: return "Reject Cancelled";
        }
    }

    /** The fields that RequestFarmData.Booking and MyBookedFarmData.FarmsList share. */
    Map<String, Object> bookingJson(Booking b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.id);
        m.put("user_id", b.user_id);
        m.put("farm_id", b.farm_id);
        m.put("start_date", b.start_date);
        m.put("end_date", b.end_date);
        m.put("total_adult", b.total_adult);
        m.put("total_childern", b.total_childern);
        m.put("comment", b.comment == null ? "" : b.comment);
        m.put("status", String.valueOf(b.status));
        m.put("status_text", bookingStatusText(b.status));
        m.put("status_note", b.status_note);
        m.put("cancel_reason", b.cancel_reason);
        m.put("booking_days", new Gson().toJson(b.days));
        m.put("price", money(b.price));
        m.put("total_price", money(b.price));
        m.put("contact_number", b.contact_number);
        m.put("contact_name", b.contact_name);
        m.put("payment_gateway", b.payment_gateway);
        m.put("adhar_front", server.fileUrl(b.adhar_front));
        m.put("adhar_back", server.fileUrl(b.adhar_back));
        m.put("created_at", b.created_at);
        m.put("updated_at", b.updated_at);
        return m;
    }
}
