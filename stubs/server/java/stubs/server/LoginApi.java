/*
 * Stand-in: part of the monitoring-server stand-in (see MonitoringServer). It replaces the real
 * server's sign-in service: /mobileNativeLogin (getDomainList, login with local, AD and RADIUS
 * accounts, twoFactorAuth, resendOTP, getConfiguration), the licence reads and the push-token
 * registration (the push settings are PushApi's). Accounts come from data/users.json; sessions, codes
 * and settings live in memory. The real server mails the e-mail codes; here they go to an outbox.
 */
package stubs.server;

import static stubs.server.MonitoringServer.b;
import static stubs.server.MonitoringServer.error;
import static stubs.server.MonitoringServer.list;
import static stubs.server.MonitoringServer.map;
import static stubs.server.MonitoringServer.n;
import static stubs.server.MonitoringServer.obj;
import static stubs.server.MonitoringServer.ok;
import static stubs.server.MonitoringServer.s;

import java.nio.ByteBuffer;
import java.security.spec.MGF1ParameterSpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

final class LoginApi {
    private final MonitoringServer srv;
    /** Pending second steps by authKey. */
    private final Map<String, Map<String, Object>> pending = new HashMap<>();
    /** Wrong one-time passwords in a row, and lock end (millis), per user name. */
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, Long> lockedUntil = new HashMap<>();

    private LoginApi(MonitoringServer srv) {
        this.srv = srv;
    }

    static void register(MonitoringServer srv) {
        LoginApi a = new LoginApi(srv);
        srv.route("/mobileNativeLogin", a::nativeLogin);
        srv.open.add("/mobileNativeLogin");
        srv.route("/api/json/admin/licenseDetails", r -> a.licence());
        srv.route("/api/json/admin/getLicenseInfoDetails", r -> a.licenceUsage());
        srv.route("/api/json/alarm/pnsRegisterDevice", a::registerToken);
        srv.route("/api/json/alarm/pnsDeRegisterDevice", a::deregisterToken);
    }

    private Object nativeLogin(MonitoringServer.Request r) throws Exception {
        switch (r.p("operationName")) {
            case "getDomainList": return domainList();
            case "": return login(r);
            case "twoFactorAuth": return secondStep(r);
            case "resendOTP": return resend(r);
            case "getConfiguration": return configuration(r);
            default: return error(4000, "Unknown operation " + r.p("operationName"));
        }
    }

    private Object domainList() {
        Map<String, Object> auth = obj("isRadiusEnabled", String.valueOf(b(srv.config, "radiusEnabled")),
                "domainNames", srv.config.get("domains"));
        if (srv.config.get("samlDetails") != null) auth.put("samlDetails", srv.config.get("samlDetails"));
        return obj("IphoneAuth", auth, "publicKey", srv.publicKey());
    }

    private Object login(MonitoringServer.Request r) {
        String kind = "RadiusAuthenticator".equals(r.p("authenticator")) ? "radius"
                : "ADAuthenticator".equals(r.p("authenticator")) || "adUserLogin".equals(r.p("method")) ? "ad" : "local";
        Map<String, Object> user = null;
        for (Map<String, Object> u : srv.table("users")) {
            boolean sameKind = kind.equals(s(u, "auth").isEmpty() ? "local" : s(u, "auth"));
            boolean sameDomain = !kind.equals("ad") || s(u, "domain").equalsIgnoreCase(r.p("domainName"));
            if (sameKind && sameDomain && s(u, "userName").equalsIgnoreCase(r.p("userName"))) user = u;
        }
        if (user == null || !passwordMatches(user, r.p("password"))) {
            return obj("IphoneAuth", obj("Details", obj("status", "Failure",
                    "message", "Invalid username or password.", "errorMessage", "Invalid username or password.")));
        }
        Object locked = lockReply(s(user, "userName"));
        if (locked != null) return locked;
        String mode = s(user, "tfa");
        if (mode.isEmpty()) return success(user);
        if (mode.equals("TOTP_AUTHENTICATOR") && s(user, "totpSecret").isEmpty()) {
            return obj("TwoFactorAuth", obj("Details", obj("totpAppNotConfigured", "true")));
        }
        return issue(user);
    }

    /** The password as typed, or RSA-OAEP(SHA-256) under the public key of getDomainList. */
    private boolean passwordMatches(Map<String, Object> user, String given) {
        if (s(user, "password").equals(given)) return true;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/OAEPPadding");
            c.init(Cipher.DECRYPT_MODE, srv.loginKeys.getPrivate(), new OAEPParameterSpec("SHA-256", "MGF1",
                    MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
            byte[] plain = c.doFinal(Base64.getMimeDecoder().decode(given));
            return s(user, "password").equals(new String(plain, "UTF-8"));
        } catch (Exception notEncrypted) {
            return false;
        }
    }

    /** Starts (or restarts) the second step: a new authKey, and for EMAIL a new code by mail. */
    private Object issue(Map<String, Object> user) {
        String authKey = srv.randomHex(16);
        Map<String, Object> step = obj("user", user, "expires",
                System.currentTimeMillis() + 1000 * n(map(srv.config, "otp"), "validSeconds"));
        Map<String, Object> details = obj("authKey", authKey, "tfaMode", s(user, "tfa"));
        if (s(user, "tfa").equals("EMAIL")) {
            String code = String.format("%06d", srv.random.nextInt(1_000_000));
            step.put("code", code);
            srv.outbox.computeIfAbsent(s(user, "userName"), k -> new ArrayList<>()).add(code);
            System.out.println("mail to " + s(user, "email") + ": one-time password " + code);
            details.put("email", s(user, "email"));
        }
        pending.put(authKey, step);
        return obj("TwoFactorAuth", obj("Details", details));
    }

    @SuppressWarnings("unchecked")
    private Object secondStep(MonitoringServer.Request r) throws Exception {
        Map<String, Object> step = pending.get(r.p("authKey"));
        if (step == null || n(step, "expires") < System.currentTimeMillis()) {
            pending.remove(r.p("authKey"));
            return obj("TwoFactorAuth", obj("Details", obj("invalidSession", "true", "status", "Failure")));
        }
        Map<String, Object> user = (Map<String, Object>) step.get("user");
        String name = s(user, "userName");
        Object locked = lockReply(name);
        if (locked != null) return locked;
        boolean right = s(user, "tfa").equals("EMAIL") ? s(step, "code").equals(r.p("otp"))
                : totpMatches(s(user, "totpSecret"), r.p("otp"));
        if (right) {
            pending.remove(r.p("authKey"));
            failures.remove(name);
            return success(user);
        }
        int count = failures.merge(name, 1, Integer::sum);
        Map<String, Object> otp = map(srv.config, "otp");
        if (count >= n(otp, "maxAttempts")) {
            failures.remove(name);
            pending.remove(r.p("authKey"));
            lockedUntil.put(name, System.currentTimeMillis() + 1000 * n(otp, "lockSeconds"));
            return lockReply(name);
        }
        return obj("TwoFactorAuth", obj("Details", obj("status", "Failure",
                "message", "Invalid OTP. " + (n(otp, "maxAttempts") - count) + " attempt(s) left.")));
    }

    @SuppressWarnings("unchecked")
    private Object resend(MonitoringServer.Request r) {
        Map<String, Object> step = pending.remove(r.p("authKey"));
        if (step == null || n(step, "expires") < System.currentTimeMillis()) {
            return obj("TwoFactorAuth", obj("Details", obj("invalidSession", "true", "status", "Failure")));
        }
        Map<String, Object> user = (Map<String, Object>) step.get("user");
        if (!s(user, "tfa").equals("EMAIL")) {
            pending.put(r.p("authKey"), step);
            return obj("TwoFactorAuth", obj("Details", obj("status", "Failure",
                    "message", "Use the code shown in your authenticator app.")));
        }
        return issue(user);
    }

    private Object lockReply(String name) {
        long left = lockedUntil.getOrDefault(name, 0L) - System.currentTimeMillis();
        if (left <= 0) return null;
        return obj("TwoFactorAuth", obj("Details", obj("accountLocked", "true", "status", "Failure",
                "timeLeft", String.valueOf((left + 999) / 1000),
                "message", "Account locked due to invalid login attempts.")));
    }

    private Object configuration(MonitoringServer.Request r) {
        MonitoringServer.Session session = r.session;
        if (session == null && !r.p("token").isEmpty()) {
            Map<String, Object> user = srv.find("users", "ssoToken", r.p("token"));
            if (user != null) return success(user);
        }
        if (session == null) {
            return obj("IphoneAuth", obj("Details", obj("status", "Failure", "errorcode", "AUTHENTICATION_FAILURE",
                    "message", "Specified apiKey is not valid. Authentication failed")));
        }
        return obj("IphoneAuth", obj("Details", details(session)));
    }

    private Object success(Map<String, Object> user) {
        MonitoringServer.Session session = new MonitoringServer.Session(user, srv.randomHex(16), srv.randomHex(32));
        srv.sessions.put(session.apiKey, session);
        return obj("IphoneAuth", obj("Details", details(session)));
    }

    /** What a login (and getConfiguration) tells the app about the user, the server and its modules. */
    private Map<String, Object> details(MonitoringServer.Session session) {
        Map<String, Object> c = srv.config;
        Map<String, Object> d = obj("status", "Success", "apiKey", session.apiKey, "secret", session.secret,
                "BUILD_NUMBER", s(c, "buildNumber"), "productType", s(c, "productType"),
                "productContext", s(c, "productContext"), "userName", s(session.user, "userName"),
                "userId", s(session.user, "userId"), "userRole", s(session.user, "role"),
                "timeZone", s(c, "timeZone"), "timeFormat", s(c, "timeFormat"),
                "notificationEnabled", notificationsOn(session.user),
                "faultSeverityColors", c.get("faultSeverityColors"));
        d.putAll(map(c, "modules"));
        // an account of a central server: its reply names the edition and the central role
        d.putAll(map(session.user, "server"));
        if (session.user.get("permissions") != null) d.put("userPermissions", session.user.get("permissions"));
        return d;
    }

    /** The licence's expiry date (yyyy-MM-dd in the data), or null when the data holds none. */
    private Date expiry() throws Exception {
        String date = s(srv.licence, "expiryDate");
        return date.isEmpty() ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
    }

    /** The expiry date as the app reads it (dd MMM yyyy), "" when there is none. */
    private String expiryText() throws Exception {
        return expiry() == null ? "" : new SimpleDateFormat("dd MMM yyyy", Locale.US).format(expiry());
    }

    /** The licence type, "Expired" once the expiry date has passed. */
    private String licenceType() throws Exception {
        return expiry() != null && expiry().getTime() < System.currentTimeMillis() ? "Expired" : s(srv.licence, "licenseType");
    }

    private Object licence() throws Exception {
        Map<String, Object> l = srv.licence;
        return obj("UserName", s(l, "licensedTo"), "Edition", s(l, "edition"), "LicenseTypeString", licenceType(),
                "EvaluationExpiryDate", expiryText(), "NumberOfDevices", n(l, "devices"), "serverTime", System.currentTimeMillis(),
                "BUILD_NUMBER", s(srv.config, "buildNumber"));
    }

    /** Licensed against used elements: managed devices and interfaces, by bundle. */
    private Object licenceUsage() throws Exception {
        Map<String, Object> l = srv.licence;
        long network = 0, server = 0;
        for (Map<String, Object> d : srv.table("devices")) {
            if (!b(d, "managed")) continue;
            if (s(d, "category").equals("Server")) server++; else network++;
        }
        for (Map<String, Object> i : srv.table("interfaces")) if (b(i, "managed")) network++;
        long used = network + server;
        return obj("expiryDate", expiryText(), "LicenseType", licenceType(),
                "licensedElementsCount", String.valueOf(n(l, "devices")), "UsedElementsCount", String.valueOf(used),
                "ExceededElementsCount", String.valueOf(Math.max(0, used - n(l, "devices"))),
                "NetworkBundleCount", String.valueOf(network), "ServerBundleCount", String.valueOf(server),
                "StorageBundleCount", "0", "AdditionalModules", new ArrayList<Object>());
    }

    private Object registerToken(MonitoringServer.Request r) {
        if (r.p("deviceToken").isEmpty()) return error(7001, "Device token is missing.");
        List<Object> tokens = list(r.session.user, "pushTokens");
        if (!tokens.contains(r.p("deviceToken"))) tokens.add(r.p("deviceToken"));
        return ok("Device registered successfully for push notifications.");
    }

    private Object deregisterToken(MonitoringServer.Request r) {
        List<Object> tokens = list(r.session.user, "pushTokens");
        if (!tokens.remove(r.p("deviceToken"))) return error(7002, "Device is not registered for push notifications.");
        return ok("Device deregistered successfully.");
    }

    private boolean notificationsOn(Map<String, Object> user) {
        return user.containsKey("notificationEnabled") ? b(user, "notificationEnabled") : b(srv.config, "notificationEnabled");
    }

    /** RFC 6238 code (HMAC-SHA1, 30 s step, 6 digits) of a Base32 secret at a time. */
    public static String totp(String base32Secret, long millis) {
        try {
            String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
            ByteBuffer key = ByteBuffer.allocate(base32Secret.length() * 5 / 8 + 1);
            int buffer = 0;
            int bits = 0;
            for (char ch : base32Secret.toUpperCase().replace("=", "").toCharArray()) {
                buffer = (buffer << 5) | alphabet.indexOf(ch);
                bits += 5;
                if (bits >= 8) {
                    key.put((byte) (buffer >> (bits - 8)));
                    bits -= 8;
                }
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.array(), 0, key.position(), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(millis / 30000).array());
            int o = h[h.length - 1] & 0xf;
            int code = ((h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff)) % 1_000_000;
            return String.format("%06d", code);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean totpMatches(String secret, String otp) {
        long now = System.currentTimeMillis();
        for (long step = -1; step <= 1; step++) {
            if (totp(secret, now + step * 30000).equals(otp)) return true;
        }
        return false;
    }
}
