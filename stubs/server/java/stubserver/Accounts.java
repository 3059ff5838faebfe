package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.State.User;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.fieldError;
import static stubserver.StubServer.ok;

/** Part of the REST server stand-in (see StubServer): sign-up, sign-in, profile, push token, payment method, and the seed's lists (version, rules, areas). */
class Accounts {

    private final StubServer server;

    private Accounts(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server, Map<String, Handler> routes) {
        Accounts a = new Accounts(server);
        routes.put("register", a::register);
        routes.put("check_mobile", a::checkMobile);
        routes.put("login", a::login);
        routes.put("social_login", a::socialLogin);
        routes.put("forget_password", a::forgetPassword);
        routes.put("user/update_profile", a::updateProfile);
        routes.put("firebase_token", a::firebaseToken);
        routes.put("add_payment_method", a::addPaymentMethod);
        routes.put("app_version", a::appVersion);
        routes.put("farm_data", a::farmData);
        routes.put("get_area", a::areas);
    }

    private State st() {
        return server.state;
    }

    private Map<String, Object> withUser(String message, User u) {
        Map<String, Object> m = ok(message);
        m.put("data", st().userJson(u));
        return m;
    }

    private User newUser(String name, String phone, String type) {
        User u = new User();
        u.id = st().nextId();
        u.name = name;
        u.phone = phone;
        u.type = type.toLowerCase();
        u.created_at = State.now();
        st().users.put(u.id, u);
        return u;
    }

    private Object register(Req r) {
        if (r.str("name").isEmpty()) return fail("The name field is required.");
        if (r.str("phone").isEmpty()) return fieldError("phone", "The phone field is required.");
        if (st().userByPhone(r.str("phone")) != null) return fieldError("phone", "The phone has already been taken.");
        if (r.str("password").isEmpty()) return fieldError("password", "The password field is required.");
        User u = newUser(r.str("name"), r.str("phone"), r.str("type").isEmpty() ? "user" : r.str("type"));
        u.password = r.str("password");
        return withUser("Registered successfully", u);
    }

    /** code 0 when a user has the phone, 1 when not: SignUp and SignIn read it that way round. */
    private Object checkMobile(Req r) {
        return st().userByPhone(r.str("phone")) != null ? fail("Phone number already registered")
                : ok("Phone number not registered");
    }

    private Object login(Req r) {
        User u = st().userByPhone(r.str("phone"));
        if (u == null || u.password == null || !u.password.equals(r.str("password"))) {
            return fail("Invalid phone number or password");
        }
        return withUser("Login successful", u);
    }

    private Object socialLogin(Req r) throws IOException {
        String socialType = r.str("social_type"), socialId = r.str("social_id");
        if (socialId.isEmpty()) return fail("The social_id field is required.");
        User u = null;
        for (User each : st().users.values()) {
            if (socialId.equals(each.social_id) && socialType.equalsIgnoreCase(each.social_type)) u = each;
        }
        if (u == null) {
            // an unknown account: the app asks for the phone and type, then sends them
            if (r.str("phone").isEmpty() || r.str("type").isEmpty()) {
                return fieldError("phone", "The phone field is required.");
            }
            u = st().userByPhone(r.str("phone"));
            if (u == null) u = newUser(r.str("name"), r.str("phone"), r.str("type"));
            u.social_type = socialType;
            u.social_id = socialId;
        }
        String image = server.store(r.file("image"));
        if (image != null && (u.image == null || u.image.isEmpty())) u.image = image;
        return withUser("Login successful", u);
    }

    private Object forgetPassword(Req r) {
        User u = st().userByPhone(r.str("phone"));
        if (u == null) return fail("Phone number not registered");
        if (r.str("password").isEmpty()) return fieldError("password", "The password field is required.");
        u.password = r.str("password");
        u.updated_at = State.now();
        return ok("Password changed successfully");
    }

    private Object updateProfile(Req r) throws IOException {
        User u = st().users.get(r.num("user_id"));
        if (u == null) return fail("User not found");
        String phone = r.get("phone");
        if (phone != null) {
            User other = st().userByPhone(phone);
            if (phone.isEmpty()) return fieldError("phone", "The phone field is required.");
            if (other != null && other != u) return fieldError("phone", "The phone has already been taken.");
            u.phone = phone;
        }
        if (r.get("name") != null && !r.str("name").isEmpty()) u.name = r.str("name");
        if (r.get("password") != null && !r.str("password").isEmpty()) u.password = r.str("password");
        String image = server.store(r.file("image"));
        if (image != null) u.image = image;
        String front = server.store(r.file("adhar_front"));
        if (front != null) u.adhar_front = front;
        String back = server.store(r.file("adhar_back"));
        if (back != null) u.adhar_back = back;
        u.updated_at = State.now();
        return withUser("Profile updated successfully", u);
    }

    private Object firebaseToken(Req r) {
        User u = st().users.get(r.num("user_id"));
        if (u == null) return fail("User not found");
        u.firebase_token = "0".equals(r.str("firebase_token")) ? "" : r.str("firebase_token");
        return ok("Token saved");
    }

    /** Bank details or a Paytm number; the one sent replaces the other, as the app keeps one method. */
    private Object addPaymentMethod(Req r) {
        User u = st().users.get(r.num("user_id"));
        if (u == null) return fail("User not found");
        if (!r.str("bank_ac_no").isEmpty()) {
            u.bank_ac_name = r.str("bank_ac_name");
            u.bank_name = r.str("bank_name");
            u.bank_ac_no = r.str("bank_ac_no");
            u.bank_ac_type = r.str("bank_ac_type");
            u.bank_ifsc = r.str("bank_ifsc");
            u.paytm_number = null;
        } else if (!r.str("paytm_number").isEmpty()) {
            u.paytm_number = r.str("paytm_number");
            u.bank_ac_name = u.bank_name = u.bank_ac_no = u.bank_ac_type = u.bank_ifsc = null;
        } else {
            return fail("Add bank details or a Paytm number");
        }
        return withUser("Payment method saved", u);
    }

    private Object appVersion(Req r) {
        Map<String, Object> m = ok("App version");
        m.put("version", st().seed.app_version);
        return m;
    }

    private Object farmData(Req r) {
        Map<String, Object> m = ok("Farm data");
        List<Map<String, String>> facilities = new ArrayList<>();
        for (State.Facility f : st().seed.facilities) {
            Map<String, String> one = new LinkedHashMap<>();
            one.put("name", f.name);
            one.put("icon", server.fileUrl(f.icon));
            facilities.add(one);
        }
        m.put("facilities", facilities);
        m.put("rules_guidlines", st().seed.rules_guidlines);
        m.put("other_guidlines", st().seed.other_guidlines);
        return m;
    }

    private Object areas(Req r) {
        Map<String, Object> m = ok("Areas");
        m.put("areas", st().seed.areas);
        return m;
    }
}
