/*
 * Stand-in for the app's backend (part of StubServer): one method per API endpoint, working on
 * StubServer's in-memory data. Replies are {ReturnCode, ReturnMessage[, ReturnData][, ReturnToken]}.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Application;
import stubserver.StubServer.Campaign;
import stubserver.StubServer.Question;
import stubserver.StubServer.Report;
import stubserver.StubServer.SupportQuery;
import stubserver.StubServer.Upload;
import stubserver.StubServer.User;
import stubserver.StubServer.WalletEntry;

final class StubApi {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    private final StubServer s;
    private final SecureRandom random = new SecureRandom();
    private Map<String, String> in;
    private Map<String, StubHttp.FilePart> files;

    StubApi(StubServer s) {
        this.s = s;
    }

    /** Called with the server's lock held. */
    JSONObject dispatch(String path, String contentType, byte[] body) {
        files = new HashMap<>();
        in = new HashMap<>();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            StubHttp.Form form = StubHttp.multipart(contentType, body);
            in = form.fields;
            files = form.files;
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            try {
                JSONObject j = new JSONObject(text.isEmpty() ? "{}" : text);
                for (Iterator<String> it = j.keys(); it.hasNext(); ) {
                    String k = it.next();
                    Object v = j.opt(k);
                    if (v != null && v != JSONObject.NULL) in.put(k, String.valueOf(v));
                }
            } catch (JSONException e) {
                return withToken(path, fail("Invalid request"));
            }
        }
        JSONObject r;
        switch (path) {
            case "/api/email/check": r = emailCheck(); break;
            case "/api/signup": r = signup(); break;
            case "/api/login": r = login(); break;
            case "/api/forget": r = forget(); break;
            case "/api/updatepassword": r = updatePassword(); break;
            case "/api/user/profile": r = profile(); break;
            case "/api/profile/update": r = profileUpdate(); break;
            case "/api/profile/image": r = profileImage(); break;
            case "/api/campaign/list": r = campaignList(); break;
            case "/api/campaign/similar": r = campaignSimilar(); break;
            case "/api/campaign": r = campaignDetails(); break;
            case "/api/apply": r = apply(); break;
            case "/api/campaign/applied": r = applied(true); break;
            case "/api/campaign/applied1": r = applied(false); break;
            case "/api/account/campaigns": r = account(false); break;
            case "/vs/account/campaigns": r = account(true); break;
            case "/api/summary/reports": r = summaryReports(); break;
            case "/api/report/campaigns": r = reportCampaigns(); break;
            case "/api/report/list": r = reportList(); break;
            case "/api/report/questionanswer": r = questionAnswer(); break;
            case "/api/report/questions": r = questions(); break;
            case "/api/report/submit": r = reportSubmit(); break;
            case "/api/report/images/upload": r = reportImages(); break;
            case "/api/wallet": r = wallet(); break;
            case "/api/support/campaign": r = support("campaign"); break;
            case "/api/support/app": r = support("app"); break;
            case "/vs/support": r = support("viralsena"); break;
            case "/vs/apply/status": r = viralSenaApply(); break;
            case "/brand/campaign/list": r = brandList(); break;
            case "/brand/campaign/submit": r = brandSubmit(); break;
            default: r = fail("Unknown request " + path);
        }
        return withToken(path, r);
    }

    /** ReturnToken: app version, the user's Viral Sena status, or a 0/1 member flag, by endpoint. */
    private JSONObject withToken(String path, JSONObject r) {
        Object token = "";
        if (path.equals("/api/campaign/similar") || path.equals("/brand/campaign/list")
                || path.equals("/api/campaign/list")) {
            token = String.valueOf(s.appVersion);
        } else if (path.equals("/api/campaign/applied")) {
            User u = s.user(id("Uid"));
            token = u == null ? "-1" : u.vStatus;
        } else if (path.equals("/api/account/campaigns")) {
            User u = s.user(id("Uid"));
            token = u != null && "1".equals(u.vStatus) ? 1 : 0;
        }
        if (!r.has("ReturnToken")) put(r, "ReturnToken", token);
        return r;
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject emailCheck() {
        String email = v("Email").trim().toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Enter a valid email address");
        if (s.userByEmail(email) != null) return fail("Email already registered");
        return ok("Email available");
    }

    private JSONObject signup() {
        String email = v("Email").trim().toLowerCase();
        String type = v("UserType");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Enter a valid email address");
        if (v("Password").isEmpty()) return fail("Password is required");
        if (!type.equals("0") && !type.equals("1")) return fail("Unknown user type");
        if (type.equals("0") && v("FirstName").isEmpty()) return fail("First name is required");
        if (type.equals("1") && v("BrandName").isEmpty()) return fail("Brand name is required");
        if (s.userByEmail(email) != null) return fail("Email already registered");
        User u = new User();
        u.id = s.nextId++;
        u.email = email;
        u.password = v("Password");
        u.userType = type;
        u.firstName = v("FirstName");
        u.lastName = v("LastName");
        u.about = v("About");
        u.gender = v("Gender");
        u.phoneNumber = v("PhoneNumber");
        u.city = v("City");
        u.categories = split(v("Category"));
        u.brandName = v("BrandName");
        u.contactPerson = v("ContactPerson");
        u.contactPersonPhone = v("ContactPersonPhone");
        u.website = v("Website");
        s.users.add(u);
        return loginReply(u, "Registration successful");
    }

    private JSONObject login() {
        User u = s.userByEmail(v("Email"));
        if (u == null || !u.password.equals(v("Password"))) return fail("Invalid email or password");
        return loginReply(u, "Login successful");
    }

    private JSONObject loginReply(User u, String message) {
        JSONArray data = new JSONArray();
        data.put(o("Id", u.id, "Email", u.email, "UserType", u.userType));
        return ok(message, data);
    }

    private JSONObject forget() {
        User u = s.userByEmail(v("email"));
        if (u == null) return fail("No account found for this email");
        u.resetCode = String.format("%06d", random.nextInt(1000000));
        return ok("Verification code sent to " + u.email);
    }

    private JSONObject updatePassword() {
        User u = s.userByEmail(v("Email"));
        if (u == null) return fail("No account found for this email");
        if (u.resetCode == null || !u.resetCode.equals(v("Code").trim())) return fail("Invalid code");
        if (v("Password").isEmpty()) return fail("Password is required");
        u.password = v("Password");
        u.resetCode = null;
        return ok("Password updated");
    }

    private JSONObject profile() {
        User u = s.user(id("Id"));
        if (u == null) return fail("User not found");
        int completed = 0;
        for (Application a : s.applications) {
            Campaign c = s.campaign(a.campaignId);
            if (a.userId == u.id && "1".equals(a.status) && c != null && c.endDate.isBefore(today())) completed++;
        }
        JSONArray profile = new JSONArray();
        profile.put(o("FirstName", u.firstName, "LastName", u.lastName, "Image", u.image, "Email", u.email,
                "City", u.city, "CompletedCampaigns", "" + completed, "RepoStatus", u.repoStatus,
                "About", u.about, "Balance", "" + s.balance(u.id), "PhoneNumber", u.phoneNumber,
                "vStatus", u.vStatus));
        JSONArray cats = new JSONArray();
        for (String c : u.categories) cats.put(o("CategoryName", c));
        return ok("Profile", o("Profile", profile, "Categories", cats));
    }

    private JSONObject profileUpdate() {
        User u = s.user(id("Id"));
        if (u == null) return fail("User not found");
        if (v("FirstName").trim().isEmpty()) return fail("First name is required");
        if (v("PhoneNumber").trim().isEmpty()) return fail("Phone number is required");
        u.firstName = v("FirstName").trim();
        u.lastName = v("LastName").trim();
        u.about = v("About").trim();
        u.phoneNumber = v("PhoneNumber").trim();
        u.city = v("City").trim();
        u.categories = split(v("Category"));
        return ok("Profile updated");
    }

    private JSONObject profileImage() {
        User u = s.user(id("Id"));
        if (u == null) return fail("User not found");
        StubHttp.FilePart f = files.get("Image");
        if (f == null || f.data.length == 0) return fail("No image received");
        u.image = store("uploads/profile/" + u.id + "_", f);
        return ok(u.image);
    }

    // ---------------------------------------------------------------- campaigns for influencers

    private JSONObject campaignList() {
        User u = s.user(id("id"));
        if (u == null) return fail("User not found");
        JSONArray list = new JSONArray();
        for (Campaign c : offered(u)) list.put(campaignItem(c));
        return ok("Campaigns", o("Campaigns", list));
    }

    private JSONObject campaignSimilar() {
        User u = s.user(id("id"));
        if (u == null) return fail("User not found");
        List<Campaign> matching = new ArrayList<>(), others = new ArrayList<>();
        for (Campaign c : offered(u)) {
            if (s.application(u.id, c.id) != null) continue;
            if (!Collections.disjoint(lower(c.categories), lower(u.categories))) matching.add(c);
            else others.add(c);
        }
        matching.addAll(others);
        int count = id("Count");
        JSONArray list = new JSONArray();
        for (Campaign c : matching) {
            if (count > 0 && list.length() >= count) break;
            list.put(campaignItem(c));
        }
        return ok("Campaigns", o("Campaigns", list));
    }

    /** Accepted, unexpired campaigns open to this user, newest first. */
    private List<Campaign> offered(User u) {
        List<Campaign> out = new ArrayList<>();
        for (Campaign c : s.campaigns) {
            if ("1".equals(c.status) && !expired(c) && (!c.viralSena || "1".equals(u.vStatus))) out.add(0, c);
        }
        return out;
    }

    private JSONObject campaignDetails() {
        Campaign c = s.campaign(id("Id"));
        int uid = id("Uid");
        Application a = s.application(uid, id("Id"));
        if (c == null || (!"1".equals(c.status) && a == null)) return fail("Campaign not found");
        JSONArray arr = new JSONArray();
        arr.put(o("Title", c.title, "Id", "" + c.id, "StartDate", c.startDate.format(SLASH),
                "RequiredInfluencer", "" + c.requiredInfluencers, "RemainingInfluencer", "" + s.remaining(c),
                "Description", c.description, "AboutCompany", c.aboutCompany, "Link", c.link,
                "ReportStatus", c.reportStatus, "CompanyName", c.companyName,
                "ReportFillStatus", todaysReport(uid, c.id) != null ? "1" : "0",
                "PaymentProcedure", c.paymentProcedure, "Image", c.image, "CompanyLogo", c.companyLogo,
                "Status", a == null ? "-1" : a.status, "WorkingDays", "" + reportCount(uid, c.id),
                "ExpireIn", expireIn(c)));
        JSONArray cats = new JSONArray();
        for (String cat : c.categories) cats.put(o("Category", cat));
        return ok("Campaign", o("Campaign", arr, "Categories", cats));
    }

    private JSONObject apply() {
        User u = s.user(id("UId"));
        Campaign c = s.campaign(id("Cid"));
        if (u == null || !"0".equals(u.userType)) return fail("User not found");
        if (c == null || !"1".equals(c.status)) return fail("Campaign not found");
        if (expired(c)) return fail("Campaign expired");
        if (c.viralSena && !"1".equals(u.vStatus)) return fail("This campaign is only for Viral Sena members");
        if (s.application(u.id, c.id) != null) return fail("You have already applied to this campaign");
        if (s.remaining(c) <= 0) return fail("No positions available");
        Application a = new Application();
        a.userId = u.id;
        a.campaignId = c.id;
        a.followersCheckUrl = v("FollowersCheckUrl").trim();
        a.appliedAt = LocalDateTime.now();
        s.applications.add(a);
        return ok("Applied successfully");
    }

    /** /api/campaign/applied (withPending) and /api/campaign/applied1. */
    private JSONObject applied(boolean withPending) {
        User u = s.user(id("Uid"));
        if (u == null) return fail("User not found");
        String status = in.get("Status");
        int count = id("Count");
        JSONArray all = new JSONArray(), filtered = new JSONArray();
        for (int i = s.applications.size() - 1; i >= 0; i--) {
            Application a = s.applications.get(i);
            Campaign c = s.campaign(a.campaignId);
            if (a.userId != u.id || c == null) continue;
            if (count <= 0 || all.length() < count) all.put(put(campaignItem(c), "Status", a.status));
            if (status == null || status.equals(a.status)) filtered.put(put(campaignItem(c), "Status", a.status));
        }
        JSONObject data = o("Campaigns", filtered);
        if (withPending) put(data, "PendingCampaigns", all);
        return ok("Campaigns", data);
    }

    private JSONObject campaignItem(Campaign c) {
        return o("Id", "" + c.id, "Title", c.title, "CompanyName", c.companyName,
                "RequiredInfluencer", "" + c.requiredInfluencers, "AvaiableInfluencer", "" + s.remaining(c),
                "Image", c.image, "CompanyLogo", c.companyLogo, "CreatedDate", c.createdAt.format(STAMP));
    }

    // ---------------------------------------------------------------- approved campaigns and reports

    /** Campaigns the user is approved for (all, or only Viral Sena / only normal ones). */
    private List<Campaign> approved(User u, Boolean viralSena) {
        List<Campaign> out = new ArrayList<>();
        for (Application a : s.applications) {
            Campaign c = s.campaign(a.campaignId);
            if (a.userId == u.id && "1".equals(a.status) && c != null
                    && (viralSena == null || viralSena == c.viralSena)) out.add(c);
        }
        return out;
    }

    private JSONObject account(boolean viralSena) {
        User u = s.user(id("Uid"));
        if (u == null) return fail("User not found");
        JSONArray list = new JSONArray();
        for (Campaign c : approved(u, viralSena)) {
            list.put(o("Id", "" + c.id, "CompanyName", c.companyName, "Title", c.title,
                    "Status", dailyStatus(u.id, c), "WorkingDays", "" + reportCount(u.id, c.id),
                    "Image", c.image, "ExpireIn", expireIn(c)));
        }
        return ok("Campaigns", o("Campaigns", list));
    }

    private JSONObject summaryReports() {
        User u = s.user(id("Uid"));
        if (u == null) return fail("User not found");
        int count = id("Count");
        JSONArray list = new JSONArray();
        for (Campaign c : approved(u, null)) {
            if (!running(c) || todaysReport(u.id, c.id) != null) continue;
            if (count > 0 && list.length() >= count) break;
            list.put(o("Id", "" + c.id, "Title", c.title, "DueBy", "Today, " + c.dueBy, "Image", c.image,
                    "CompanyName", c.companyName, "Status", "Pending", "WorkingDays", "" + reportCount(u.id, c.id),
                    "ExpireIn", expireIn(c)));
        }
        return ok("Reports", o("SummaryReports", list));
    }

    private JSONObject reportCampaigns() {
        User u = s.user(id("Uid"));
        if (u == null) return fail("User not found");
        JSONArray list = new JSONArray();
        for (Campaign c : approved(u, null)) {
            list.put(o("Id", "" + c.id, "CompanyName", c.companyName, "Title", c.title,
                    "Status", expired(c) ? "0" : "1", "TotalReports", "" + reportCount(u.id, c.id),
                    "Image", c.image, "EndsIn", expireIn(c)));
        }
        return ok("Campaigns", o("Campaigns", list));
    }

    private JSONObject reportList() {
        int uid = id("Uid");
        Campaign c = s.campaign(id("Cid"));
        if (c == null) return fail("Campaign not found");
        Application a = s.application(uid, c.id);
        if (a == null || !"1".equals(a.status)) return fail("You are not part of this campaign");
        JSONArray list = new JSONArray();
        LocalDate last = c.endDate.isBefore(today()) ? c.endDate : today();
        int number = 0;
        for (LocalDate d = c.startDate; !d.isAfter(last); d = d.plusDays(1)) {
            number++;
            Report r = report(uid, c.id, d);
            if (r == null && !d.isBefore(today())) continue;   // today is not missed yet
            list.put(o("ReportId", r == null ? "0" : "" + r.id, "ReportNumber", "" + number,
                    "ReportDate", d.format(DAY), "ReportStatus", r == null ? "0" : "1"));
        }
        return ok("Reports", o("Reports", list));
    }

    private JSONObject questionAnswer() {
        Report r = null;
        for (Report x : s.reports) {
            if (x.id == id("Rid") && x.userId == id("Uid")) r = x;
        }
        if (r == null) return fail("Report not found");
        Campaign c = s.campaign(r.campaignId);
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, String> e : r.answers.entrySet()) {
            String text = "";
            for (Question q : c.questions) {
                if (q.id == e.getKey()) text = q.question;
            }
            list.put(o("Qid", "" + e.getKey(), "ReportQuestion", text, "Answer", e.getValue()));
        }
        return ok("Report", o("CampaignUserReport", list));
    }

    private JSONObject questions() {
        Campaign c = s.campaign(id("Id"));
        if (c == null) return fail("Campaign not found");
        JSONArray list = new JSONArray();
        for (Question q : c.questions) {
            list.put(o("Id", "" + q.id, "ReportQuestion", q.question, "QuestionHint", q.hint));
        }
        return ok("Questions", o("CampaignQuestions", list));
    }

    private JSONObject reportSubmit() {
        JSONObject data;
        try {
            data = new JSONObject(v("ResponseData"));
        } catch (JSONException e) {
            return fail("Invalid report data");
        }
        int uid = toInt(data.optString("userid"));
        Campaign c = s.campaign(toInt(data.optString("campaignId")));
        if (c == null) return fail("Campaign not found");
        Application a = s.application(uid, c.id);
        if (a == null || !"1".equals(a.status)) return fail("You are not approved for this campaign");
        if (today().isBefore(c.startDate)) return fail("Campaign has not started yet");
        if (expired(c)) return fail("Campaign expired");
        Map<Integer, String> answers = new LinkedHashMap<>();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            if (key.equals("campaignId") || key.equals("userid")) continue;
            String value = data.optString(key);
            int comma = value.lastIndexOf(',');
            int qid = comma < 0 ? -1 : toInt(value.substring(comma + 1).trim());
            Question q = null;
            for (Question x : c.questions) {
                if (x.id == qid) q = x;
            }
            if (q == null) return fail("Invalid report data");
            String answer = value.substring(0, comma).trim();
            if (answer.isEmpty()) return fail("All answers are required");
            answers.put(qid, answer);
        }
        Report r = todaysReport(uid, c.id);
        if (r == null) {
            r = new Report();
            r.id = s.nextId++;
            r.userId = uid;
            r.campaignId = c.id;
            r.date = today();
            s.reports.add(r);
        }
        r.answers = answers;
        for (Iterator<Upload> it = s.pendingUploads.iterator(); it.hasNext(); ) {
            Upload up = it.next();
            if (up.userId == uid && up.date.equals(r.date) && (up.campaignId == 0 || up.campaignId == c.id)) {
                r.images.add(up.path);
                it.remove();
            }
        }
        return ok("Report submitted");
    }

    private JSONObject reportImages() {
        boolean multi = in.containsKey("Uid");
        User u = s.user(id(multi ? "Uid" : "Id"));
        int cid = multi ? id("Cid") : 0;
        if (u == null) return fail("User not found");
        if (multi && s.campaign(cid) == null) return fail("Campaign not found");
        if (files.isEmpty()) return fail("No image received");
        Report target = null;
        for (Report r : s.reports) {
            if (r.userId == u.id && r.date.equals(today()) && (cid == 0 || r.campaignId == cid)) target = r;
        }
        for (StubHttp.FilePart f : files.values()) {
            String path = store("uploads/reports/" + u.id + "_", f);
            if (target != null) {
                target.images.add(path);
            } else {
                Upload up = new Upload();
                up.userId = u.id;
                up.campaignId = cid;
                up.date = today();
                up.path = path;
                s.pendingUploads.add(up);
            }
        }
        return ok("Upload done");
    }

    // ---------------------------------------------------------------- wallet, support, viral sena

    private JSONObject wallet() {
        User u = s.user(id("MId"));
        if (u == null) return fail("User not found");
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        List<WalletEntry> entries = new ArrayList<>(s.walletOf(u.id));
        Collections.reverse(entries);                          // newest first, also within one instant
        entries.sort((x, y) -> y.at.compareTo(x.at));
        for (WalletEntry w : entries) {
            groups.computeIfAbsent(w.at.format(DAY), k -> new JSONArray())
                    .put(o("Amount", "" + w.amount, "PaymentType", w.paymentType));
        }
        JSONObject data = new JSONObject();
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) put(data, e.getKey(), e.getValue());
        return ok("Wallet", data);
    }

    private JSONObject support(String type) {
        User u = s.user(id("Uid"));
        if (u == null) return fail("User not found");
        int cid = 0;
        if (type.equals("campaign")) {
            if (s.campaign(id("Cid")) == null) return fail("Campaign not found");
            cid = id("Cid");
        }
        if (v("Query").trim().isEmpty()) return fail("Please write your query");
        SupportQuery q = new SupportQuery();
        q.type = type;
        q.userId = u.id;
        q.campaignId = cid;
        q.query = v("Query").trim();
        q.at = LocalDateTime.now();
        s.queries.add(q);
        return ok("Query submitted");
    }

    private JSONObject viralSenaApply() {
        User u = s.user(id("Id"));
        if (u == null) return fail("User not found");
        String status = v("vStatus");
        if (status.equals("0")) {
            if ("1".equals(u.vStatus)) return fail("You are already a Viral Sena member");
            if ("2".equals(u.vStatus)) return fail("Your request was declined");
        } else if (!status.equals("-1")) {
            return fail("Invalid status");
        }
        u.vStatus = status;
        return ok(status.equals("0") ? "Request sent" : "You left Viral Sena");
    }

    // ---------------------------------------------------------------- brands

    private JSONObject brandList() {
        User u = s.user(id("Uid"));
        if (u == null) return fail("User not found");
        JSONArray list = new JSONArray();
        for (int i = s.campaigns.size() - 1; i >= 0; i--) {
            Campaign c = s.campaigns.get(i);
            if (c.brandId != u.id) continue;
            list.put(o("Id", "" + c.id, "Title", c.title, "RequiredInfluencers", "" + c.requiredInfluencers,
                    "Status", c.status, "CompanyLogo", c.companyLogo, "CampaignImage", c.image,
                    "_Date", c.createdAt.format(DAY)));
        }
        return ok("Campaigns", o("Compaigns", list));
    }

    private JSONObject brandSubmit() {
        User u = s.user(id("Uid"));
        if (u == null || !"1".equals(u.userType)) return fail("Only brands can submit campaigns");
        for (String k : new String[]{"Title", "Description", "StartDate", "EndDate", "RequiredInfluencers", "ComapnyName"}) {
            if (v(k).trim().isEmpty()) return fail(k + " is required");
        }
        LocalDate start = date(v("StartDate")), end = date(v("EndDate"));
        if (start == null || end == null) return fail("Invalid date");
        if (!end.isAfter(start)) return fail("End date must be after start date");
        int required = toInt(v("RequiredInfluencers").trim());
        if (required <= 0) return fail("Required influencers must be a number");
        StubHttp.FilePart logo = files.get("CompanyLogo"), image = files.get("CampaignImage");
        if (logo == null || image == null || logo.data.length == 0 || image.data.length == 0) {
            return fail("Company logo and campaign image are required");
        }
        Campaign c = new Campaign();
        c.id = s.nextId++;
        c.brandId = u.id;
        c.title = v("Title").trim();
        c.description = v("Description").trim();
        c.startDate = start;
        c.endDate = end;
        c.requiredInfluencers = required;
        c.categories = split(v("Category"));
        c.companyName = v("ComapnyName").trim();
        c.aboutCompany = v("AboutCompany").trim();
        c.link = v("WebLink").trim();
        c.createdAt = LocalDateTime.now().withNano(0);
        c.companyLogo = store("uploads/campaigns/" + c.id + "_logo_", logo);
        c.image = store("uploads/campaigns/" + c.id + "_image_", image);
        s.campaigns.add(c);
        return ok("Campaign submitted for approval");
    }

    // ---------------------------------------------------------------- helpers

    private static LocalDate today() {
        return LocalDate.now();
    }

    private static boolean expired(Campaign c) {
        return c.endDate.isBefore(today());
    }

    private static boolean running(Campaign c) {
        return !today().isBefore(c.startDate) && !expired(c);
    }

    private static String expireIn(Campaign c) {
        long days = ChronoUnit.DAYS.between(today(), c.endDate);
        if (days < 0) return "Expired";
        if (days == 0) return "Ends today";
        return days == 1 ? "1 day" : days + " days";
    }

    private String dailyStatus(int uid, Campaign c) {
        if (expired(c)) return "Completed";
        if (today().isBefore(c.startDate)) return "Starts " + c.startDate.format(SLASH);
        return todaysReport(uid, c.id) != null ? "Up To Date" : "Pending";
    }

    private Report report(int uid, int cid, LocalDate d) {
        for (Report r : s.reports) {
            if (r.userId == uid && r.campaignId == cid && r.date.equals(d)) return r;
        }
        return null;
    }

    private Report todaysReport(int uid, int cid) {
        return report(uid, cid, today());
    }

    private int reportCount(int uid, int cid) {
        int n = 0;
        for (Report r : s.reports) {
            if (r.userId == uid && r.campaignId == cid) n++;
        }
        return n;
    }

    /** Stores an uploaded file under a fresh relative path and returns that path. */
    private String store(String prefix, StubHttp.FilePart f) {
        String path = prefix + (s.nextId++) + StubHttp.extension(f.filename);
        s.files.put(path, f.data);
        return path;
    }

    private static LocalDate date(String text) {
        for (DateTimeFormatter f : new DateTimeFormatter[]{SLASH, DAY}) {
            try {
                return LocalDate.parse(text.trim(), f);
            } catch (DateTimeParseException e) {
                // try next
            }
        }
        return null;
    }

    private static List<String> split(String categories) {
        List<String> out = new ArrayList<>();
        for (String c : categories.split(",")) {
            if (!c.trim().isEmpty() && !out.contains(c.trim())) out.add(c.trim());
        }
        return out;
    }

    private static List<String> lower(List<String> list) {
        List<String> out = new ArrayList<>();
        for (String x : list) out.add(x.toLowerCase());
        return out;
    }

    private String v(String key) {
        String value = in.get(key);
        return value == null ? "" : value;
    }

    private int id(String key) {
        return toInt(v(key).trim());
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static JSONObject ok(String message) {
        return o("ReturnCode", 1, "ReturnMessage", message);
    }

    static JSONObject ok(String message, Object data) {
        return o("ReturnCode", 1, "ReturnMessage", message, "ReturnData", data);
    }

    static JSONObject fail(String message) {
        return o("ReturnCode", 0, "ReturnMessage", message);
    }

    /** A JSONObject from key/value pairs, in order. */
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject put(JSONObject j, String key, Object value) {
        try {
            j.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return j;
    }
}
