package stubserver;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.State.Booking;
import stubserver.State.Farm;
import stubserver.State.Review;
import stubserver.State.User;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;
import stubserver.StubServer.Upload;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.fieldError;
import static stubserver.StubServer.ok;

/** Part of the REST server stand-in (see StubServer): farm search and lists, detail, favourites, price calculation, reviews, and the owner's farm edits. */
class Farms {

    static final int PAGE_SIZE = 10;
    private final StubServer server;

    private Farms(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server, Map<String, Handler> routes) {
        Farms f = new Farms(server);
        routes.put("farm/list", f::list);
        routes.put("farm/detail", f::detail);
        routes.put("favorite/add_remove", f::favorite);
        routes.put("price_calc", f::priceCalc);
        routes.put("review/add", f::review);
        routes.put("farm/create", f::create);
        routes.put("farm/update/", f::update);
        routes.put("farm/delete", f::delete);
    }

    private State st() {
        return server.state;
    }

    /** One page (1-based) of the items under the key, with total_page. */
    static Map<String, Object> page(List<?> all, int page, String key) {
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * PAGE_SIZE);
        Map<String, Object> m = ok("List");
        m.put("total_page", pages);
        m.put(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
        return m;
    }

    /**
     * Three forms: favorite_user_id (that user's favourites), user_id (that owner's farms of any
     * status), or a search of the approved farms with optional filters and sort_by.
     */
    private Object list(Req r) {
        List<Farm> found = new ArrayList<>();
        int viewer;
        if (r.get("favorite_user_id") != null) {
            viewer = r.num("favorite_user_id");
            Set<Integer> fav = st().favourites.get(viewer);
            for (Farm f : st().farms.values()) if (fav != null && fav.contains(f.id)) found.add(f);
        } else if (r.get("user_id") != null) {
            viewer = r.num("user_id");
            for (Farm f : st().farms.values()) if (f.user_id == viewer) found.add(f);
        } else {
            viewer = r.num("is_favorite_by");
            LocalDate start = State.date(r.get("start_date")), end = State.date(r.get("end_date"));
            String name = r.str("name").toLowerCase(), area = r.str("area");
            double rate = r.dbl("rate"), min = r.dbl("min_price"), max = r.dbl("max_price");
            for (Farm f : st().farms.values()) {
                if (f.status != 1) continue;
                if (!name.isEmpty() && (f.name == null || !f.name.toLowerCase().contains(name))) continue;
                if (!area.isEmpty() && !area.equalsIgnoreCase(f.area)) continue;
                if (rate > 0 && st().avgRating(f.id) < rate) continue;
                if (r.get("min_price") != null && State.cardPrice(f) < min) continue;
                if (r.get("max_price") != null && State.cardPrice(f) > max) continue;
                if (start != null && !free(f, start, end == null ? start : end)) continue;
                found.add(f);
            }
            if ("low_to_high".equals(r.str("sort_by")) || "high_to_low".equals(r.str("sort_by"))) {
                Collections.sort(found, (a, b) -> Integer.compare(State.cardPrice(a), State.cardPrice(b)));
                if ("high_to_low".equals(r.str("sort_by"))) Collections.reverse(found);
            }
        }
        List<Map<String, Object>> farms = new ArrayList<>();
        for (Farm f : found) farms.add(st().farmJson(f, viewer, r.dbl("latitude"), r.dbl("longitude")));
        return page(farms, r.num("page"), "farms");
    }

    private boolean free(Farm f, LocalDate start, LocalDate end) {
        Set<String> held = st().heldDates(f.id, 0);
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) if (held.contains(d.toString())) return false;
        return true;
    }

    private Object detail(Req r) {
        Farm f = st().farms.get(r.num("farm_id"));
        if (f == null || (f.status != 1 && f.user_id != r.num("user_id"))) return fail("Farm not found");
        Map<String, Object> m = ok("Farm detail");
        m.put("farm", st().farmJson(f, r.num("user_id"), 0, 0));
        m.put("owner", st().personJson(st().users.get(f.user_id)));
        List<Map<String, Object>> reviews = new ArrayList<>();
        for (Review rv : st().reviews.values()) {
            if (rv.farm_id != f.id) continue;
            User u = st().users.get(rv.user_id);
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("id", rv.id);
            one.put("farm_id", String.valueOf(rv.farm_id));
            one.put("user_id", String.valueOf(rv.user_id));
            one.put("booking_id", rv.booking_id);
            one.put("name", u == null ? "" : u.name);
            one.put("image", server.fileUrl(u == null ? null : u.image));
            one.put("review", rv.review);
            one.put("star", rv.star);
            one.put("created_at", rv.created_at);
            one.put("updated_at", rv.updated_at);
            reviews.add(one);
        }
        m.put("reviews", reviews);
        List<String> booked = new ArrayList<>(st().heldDates(f.id, 0));
        Collections.sort(booked);
        m.put("booked_dates", booked);
        return m;
    }

    private Object favorite(Req r) {
        int userId = r.num("user_id");
        Farm f = st().farms.get(r.num("farm_id"));
        if (!st().users.containsKey(userId) || f == null) return fail("User or farm not found");
        Set<Integer> fav = st().favourites.get(userId);
        if (fav == null) st().favourites.put(userId, fav = new HashSet<>());
        if (fav.remove(f.id)) return ok("Removed from favourites");
        fav.add(f.id);
        return ok("Added to favourites");
    }

    private Object priceCalc(Req r) {
        Farm f = st().farms.get(r.num("farm_id"));
        LocalDate start = State.date(r.get("start_date")), end = State.date(r.get("end_date"));
        if (f == null) return fail("Farm not found");
        if (start == null || end == null || end.isBefore(start)) return fail("Invalid dates");
        List<Map<String, Object>> days = st().priceDays(f, start, end, r.num("total_person"), st().heldDates(f.id, 0));
        boolean all = true;
        for (Map<String, Object> d : days) all &= (Boolean) d.get("available");
        Map<String, Object> m = ok("Price");
        m.put("price", State.sum(days, "value"));
        m.put("all_available", all);
        m.put("dates", days);
        return m;
    }

    /** Adds or edits the user's review of farm_id, or without it of the booking's farm, kept under booking_id. */
    private Object review(Req r) {
        int userId = r.num("user_id");
        User u = st().users.get(userId);
        if (u == null) return fail("User not found");
        if (r.str("review").isEmpty()) return fieldError("review", "The review field is required.");
        double star = r.dbl("star");
        if (star < 1 || star > 5) return fail("The star must be between 1 and 5.");
        // With farm_id the booking_id is the app's own record of an inquiry, not a server booking.
        Booking b = r.get("farm_id") != null ? null : st().bookings.get(r.num("booking_id"));
        if (b != null && b.user_id != userId) return fail("This booking is not yours");
        Farm f = st().farms.get(b != null ? b.farm_id : r.num("farm_id"));
        if (f == null) return fail("Booking not found");
        Review rv = null;
        for (Review each : st().reviews.values()) {
            if (each.user_id == userId && each.farm_id == f.id && each.booking_id.equals(r.str("booking_id"))) rv = each;
        }
        boolean added = rv == null;
        if (added) {
            rv = new Review();
            rv.id = st().nextId();
            rv.user_id = userId;
            rv.farm_id = f.id;
            rv.booking_id = r.str("booking_id");
            rv.created_at = State.now();
            st().reviews.put(rv.id, rv);
        }
        rv.review = r.str("review");
        rv.star = String.valueOf(star);
        rv.updated_at = State.now();
        st().notify(f.user_id, "review", u.name + " reviewed " + f.name);
        return ok(added ? "Review added" : "Review updated");
    }

    private Object create(Req r) throws IOException {
        User u = st().users.get(r.num("user_id"));
        if (u == null || !State.isOwner(u)) return fail("Only an owner can add a farm");
        if (r.str("name").isEmpty()) return fail("The name field is required.");
        Farm f = new Farm();
        f.id = st().nextId();
        f.user_id = u.id;
        f.status = 0;
        f.created_at = State.now();
        f.price_type = "mon_fri";
        fill(f, r);
        for (Upload up : filesOf(r)) f.images.add(server.store(up));
        st().farms.put(f.id, f);
        return farmAnswer("Farm added, awaiting approval", f);
    }

    private Object update(Req r) throws IOException {
        Farm f = st().farms.get(State.toInt(r.pathArg, 0));
        if (f == null) return fail("Farm not found");
        if (f.user_id != r.num("user_id")) return fail("Only the farm's owner can edit it");
        List<String> images = new ArrayList<>();
        for (String old : r.all("old_images[]")) {
            String name = old.substring(old.lastIndexOf('/') + 1);
            if (f.images.contains(name)) images.add(name);
        }
        for (Upload up : filesOf(r)) images.add(server.store(up));
        f.images = images;
        fill(f, r);
        f.updated_at = State.now();
        return farmAnswer("Farm updated", f);
    }

    private static List<Upload> filesOf(Req r) {
        List<Upload> files = new ArrayList<>();
        for (Upload up : r.files.containsKey("images[]") ? r.files.get("images[]") : new ArrayList<Upload>()) {
            if (up.data.length > 0) files.add(up);
        }
        return files;
    }

    private Map<String, Object> farmAnswer(String message, Farm f) {
        Map<String, Object> m = ok(message);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("farm", st().farmJson(f, f.user_id, 0, 0));
        m.put("data", data);
        return m;
    }

    /** Copies the fields that were sent, as AddNewFarmPolicy sends them, onto the farm. */
    private static void fill(Farm f, Req r) {
        if (r.get("name") != null) f.name = r.str("name");
        if (r.get("description") != null) f.description = r.str("description");
        if (r.get("address") != null) f.address = r.str("address");
        if (r.get("area") != null) f.area = r.str("area");
        if (r.get("latitude") != null) f.latitude = r.str("latitude");
        if (r.get("longitude") != null) f.longitude = r.str("longitude");
        if (r.get("farm_size") != null) f.farm_size = r.str("farm_size");
        if (r.get("swimming_pool_size") != null) f.swimming_pool_size = r.str("swimming_pool_size");
        if (r.get("checkin") != null) f.checkin = seconds(r.str("checkin"));
        if (r.get("checkout") != null) f.checkout = seconds(r.str("checkout"));
        if (r.get("facility") != null) f.facility = State.split(r.str("facility"));
        if (r.get("rules_guidlines") != null) f.rules_guidlines = State.split(r.str("rules_guidlines"));
        if (r.get("other_guidlines") != null) f.other_guidlines = State.split(r.str("other_guidlines"));
        if (r.get("cancellation_policy") != null) f.cancellation_policy = State.split(r.str("cancellation_policy"));
        if (r.get("night_stay_person") != null) f.night_stay_person = r.num("night_stay_person");
        if (r.get("price_extra_person") != null) f.price_extra_person = r.num("price_extra_person");
        if (r.get("bedroom_total") != null) f.bedroom_total = r.num("bedroom_total");
        if (r.get("kitchen_total") != null) f.kitchen_total = r.num("kitchen_total");
        if (r.get("bathroom_total") != null) f.bathroom_total = r.num("bathroom_total");
        if (r.get("total_khatal") != null) f.total_khatal = r.num("total_khatal");
        if (r.get("total_gadla") != null) f.total_gadla = r.num("total_gadla");
        if (r.get("mon_fri_day") != null) f.mon_fri_day = r.num("mon_fri_day");
        if (r.get("mon_fri_night") != null) f.mon_fri_night = r.num("mon_fri_night");
        if (r.get("sat_sun_day") != null) f.sat_sun_day = r.num("sat_sun_day");
        if (r.get("sat_sun_night") != null) f.sat_sun_night = r.num("sat_sun_night");
    }

    /** "09:00" -> "09:00:00": the app appends check-in/out times to dates and parses them with seconds. */
    private static String seconds(String time) {
        return time.length() == 5 ? time + ":00" : time;
    }

    private Object delete(Req r) {
        Farm f = st().farms.get(r.num("id"));
        if (f == null) return fail("Farm not found");
        if (f.user_id != r.num("user_id")) return fail("Only the farm's owner can delete it");
        st().farms.remove(f.id);
        for (Set<Integer> fav : st().favourites.values()) fav.remove(f.id);
        return ok("Farm deleted");
    }
}
