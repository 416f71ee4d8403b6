// Stand-in (stubs/): the library server's data and rules.
package and.zealtech.ntcb.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the library's data and rules behind its server: catalogue, members and sessions,
 * loans, reservation queues, e-shelves, reviews, news with reactions and comments. Seeded from
 * server-data/*.json (seed dates are days from today) and changed by the calls.
 */
class Library {

    static final String SESSION = "Session time out : Do not find this token. Please try again later.";
    static final int SHELF_MAX = 5;
    private static final DateTimeFormatter NEWS_DAY = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US);

    /** Ends a call with status "fail" and these messages. */
    static class Fail extends RuntimeException {
        final String th;

        Fail(String en, String th) {
            super(en);
            this.th = th;
        }
    }

    static class Item {
        String parent_aid, type, main, title, author, description, publisher_name, publish_date;
        int created;
        List<String> category_list;
        List<Double> reviews;
        JsonArray biblio;
        List<String> pages = new ArrayList<>();
        List<Copy> copies;
    }

    static class Copy {
        String aid, title, barcode, location, ebook, concurrence;
        JsonArray playlist = new JsonArray();
        transient Item item;
        transient List<Hold> queue = new ArrayList<>();
    }

    static class Member {
        String aid, email, password, first_name, last_name, avatar = "files/avatars/member.png";
    }

    static class Hold {
        Member m;
        Copy copy;
        LocalDate date;
        String code;
    }

    static class Loan {
        Member m;
        Copy copy;
        LocalDate borrowed, due;
    }

    static class Shelf {
        Member m;
        Copy copy;
        LocalDate date;
        int total;
    }

    static class News {
        String aid, title, first_name_th, last_name_th, description, avatar, cover, ref_link;
        int publish_date, end_date, total_view;
        Map<String, String> reactions;
        List<Comment> comments;
    }

    static class Comment {
        String aid, full_name_th, avatar, comment;
        List<String> wows;
    }

    private final Gson gson = new Gson();
    private final LocalDate today = LocalDate.now();
    private final JsonObject site = read("site.json");
    private final JsonArray categories;
    private final List<Item> items;
    private final Map<String, Copy> copies = new HashMap<>();
    private final List<Member> members;
    private final Map<String, Member> tokens = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final List<Loan> loans = new ArrayList<>();
    private final List<Shelf> shelves = new ArrayList<>();
    private final List<JsonObject> past = new ArrayList<>();
    private final List<News> news;
    private int commentSeq = 100, memberSeq = 5000;

    Library() {
        JsonObject catalog = read("catalog.json");
        categories = catalog.getAsJsonArray("categories");
        items = gson.fromJson(catalog.get("products"), new TypeToken<List<Item>>() { }.getType());
        for (Item it : items) {
            for (Copy c : it.copies) {
                c.item = it;
                copies.put(c.aid, c);
            }
        }
        JsonObject people = read("members.json");
        members = gson.fromJson(people.get("members"), new TypeToken<List<Member>>() { }.getType());
        for (JsonElement e : people.getAsJsonArray("loans")) {
            JsonObject o = e.getAsJsonObject();
            Loan l = new Loan();
            l.m = member(o.get("member").getAsString());
            l.copy = copies.get(o.get("copy").getAsString());
            l.borrowed = day(o, "borrowed");
            l.due = day(o, "due");
            loans.add(l);
        }
        for (JsonElement e : people.getAsJsonArray("holds")) {
            JsonObject o = e.getAsJsonObject();
            hold(member(o.get("member").getAsString()), copies.get(o.get("copy").getAsString()), day(o, "reserved"), o.get("code").getAsString());
        }
        for (JsonElement e : people.getAsJsonArray("shelf")) {
            JsonObject o = e.getAsJsonObject();
            Shelf s = new Shelf();
            s.m = member(o.get("member").getAsString());
            s.copy = copies.get(o.get("copy").getAsString());
            s.date = day(o, "borrowed");
            s.total = o.get("total_borrow").getAsInt();
            shelves.add(s);
        }
        for (JsonElement e : people.getAsJsonArray("history")) past.add(e.getAsJsonObject());
        news = gson.fromJson(read("news.json").get("news"), new TypeToken<List<News>>() { }.getType());
    }

    private static JsonObject read(String name) {
        return JsonParser.parseReader(new InputStreamReader(Library.class.getResourceAsStream("/server-data/" + name),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private LocalDate day(JsonObject o, String key) {
        return today.plusDays(o.get(key).getAsInt());
    }

    private static String text(LocalDate d) {
        return d == null ? "" : d.toString();
    }

    private Member member(String aid) {
        for (Member m : members) if (m.aid.equals(aid)) return m;
        return null;
    }

    /** The reply to a call: null for an unknown path. */
    JsonObject reply(String path, Map<String, String> f, String root) {
        JsonObject reply = new JsonObject();
        try {
            JsonElement result = route(path, f, root);
            if (result == null) return null;
            reply.addProperty("status", "success");
            reply.addProperty("msg", "Success");
            reply.addProperty("msg_th", "สำเร็จ");
            reply.add("result", result);
        } catch (Fail e) {
            reply.addProperty("status", "fail");
            reply.addProperty("msg", e.getMessage());
            reply.addProperty("msg_th", e.th);
        }
        return reply;
    }

    private JsonElement route(String path, Map<String, String> f, String root) {
        switch (path) {
            case "api/login": return login(f);
            case "api/register": return register(f);
            case "api/push/register": return push(f);
            case "api/help": return help(root);
            case "api/department": session(f, false); return site.get("departments");
            case "api/banner": session(f, false); return banners(root);
            case "api/product/main": session(f, false); return categories(root);
            case "api/product/list": session(f, false); return products(f, root);
            case "api/product/detail": return detail(session(f, false), item(f.get("parent_aid")), root);
            case "api/review/add": return review(f);
            case "api/news/list": return newsList(session(f, false), root);
            case "api/news/detail": return newsDetail(session(f, false), news(f.get("news_aid")), root);
            case "api/news/comments": return comments(session(f, false), news(f.get("news_aid")), root);
            case "api/reserve/check": return reservations(session(f, true), null, root);
            case "api/reserve/list": return reservations(session(f, true), eMain(f.getOrDefault("product_type", "")), root);
            case "api/reserve/borrow-return": return reserveAndBorrow(session(f, true), f, root);
            case "api/borrow": return borrowed(session(f, true), root);
            case "api/history": return history(session(f, true), root);
            case "api/reserve/book": return reserve(session(f, true), copy(f.get("copy_aid")), root);
            case "api/reserve/cancel":
            case "api/reserve/cancel-book": return cancel(session(f, true), copy(f.get("copy_aid")));
            case "api/reserve/confirm": return confirm(session(f, true), copy(f.get("copy_aid")), f.getOrDefault("confirm_code", ""), root);
            case "api/renew": return renew(session(f, true), copy(f.get("copy_aid")));
            case "api/shelf/add": return addShelf(session(f, true), f, root);
            case "api/news/comment/add": return addComment(session(f, true), news(f.get("news_aid")), f.getOrDefault("comment", ""));
            case "api/news/wow": return react(session(f, true), news(f.get("news_aid")), "wow", f.get("status"));
            case "api/news/cheer": return react(session(f, true), news(f.get("news_aid")), "cheer", f.get("status"));
            case "api/news/thanks": return react(session(f, true), news(f.get("news_aid")), "thanks", f.get("status"));
            case "api/news/comment/wow": return wowComment(session(f, true), f.get("comment_aid"), f.get("status"));
            default: return null;
        }
    }

    /** The e-reservation list's product_main_aid: "book" eBook, "magazine" eMagazine; else none. */
    private static String eMain(String productType) {
        return productType.equals("magazine") ? "4" : productType.equals("book") ? "3" : "";
    }

    /** The caller's member: none for an empty token (a guest), a fail for an unknown one. */
    private Member session(Map<String, String> f, boolean required) {
        String token = f.getOrDefault("token", "");
        if (token.isEmpty()) {
            if (required) throw new Fail("Please sign in first.", "กรุณาเข้าสู่ระบบก่อน");
            return null;
        }
        Member m = tokens.get(token);
        if (m == null) throw new Fail(SESSION, "หมดเวลาการใช้งาน : ไม่พบ token นี้ กรุณาลองใหม่อีกครั้ง");
        return m;
    }

    // members

    private JsonElement login(Map<String, String> f) {
        for (Member m : members) {
            if (m.email.equalsIgnoreCase(f.getOrDefault("email", "")) && m.password.equals(f.get("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, m);
                JsonObject o = new JsonObject();
                o.addProperty("token", token);
                o.addProperty("aid", m.aid);
                o.addProperty("first_name", m.first_name);
                o.addProperty("last_name", m.last_name);
                return o;
            }
        }
        throw new Fail("Incorrect e-mail or password.", "อีเมลหรือรหัสผ่านไม่ถูกต้อง");
    }

    private JsonElement register(Map<String, String> f) {
        String email = f.getOrDefault("email", "").trim();
        if (email.isEmpty() || f.getOrDefault("password", "").isEmpty() || f.getOrDefault("firstname", "").isEmpty()
                || f.getOrDefault("lastname", "").isEmpty()) {
            throw new Fail("Please fill in every field.", "กรุณากรอกข้อมูลให้ครบ");
        }
        for (Member m : members) {
            if (m.email.equalsIgnoreCase(email)) throw new Fail("This e-mail is already registered.", "อีเมลนี้ลงทะเบียนแล้ว");
        }
        Member m = new Member();
        m.aid = String.valueOf(++memberSeq);
        m.email = email;
        m.password = f.get("password");
        m.first_name = f.get("firstname");
        m.last_name = f.get("lastname");
        members.add(m);
        return JsonNull.INSTANCE;
    }

    private JsonElement push(Map<String, String> f) {
        if (f.getOrDefault("device_id", "").isEmpty() || f.getOrDefault("firebase_token", "").isEmpty()) {
            throw new Fail("No device token to register.", "ไม่พบ token ของอุปกรณ์");
        }
        JsonObject o = new JsonObject();
        o.addProperty("aid", f.getOrDefault("aid", ""));
        o.addProperty("firebase_token", f.get("firebase_token"));
        devices.put(f.get("device_id"), o);
        return JsonNull.INSTANCE;
    }

    /** The push registration ({aid, firebase_token}) of a device, or null. */
    JsonObject device(String deviceId) {
        return devices.get(deviceId);
    }

    // site

    private JsonElement help(String root) {
        JsonArray a = new JsonArray();
        for (JsonElement e : site.getAsJsonArray("help")) {
            JsonObject o = new JsonObject();
            o.addProperty("cover_image", root + e.getAsString());
            a.add(o);
        }
        return a;
    }

    private JsonElement banners(String root) {
        JsonArray a = new JsonArray();
        for (JsonElement e : site.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("aid", b.get("aid").getAsString());
            o.addProperty("cid", b.get("cid").getAsString());
            o.addProperty("title", b.get("title").getAsString());
            o.addProperty("cover_image_actual", root + b.get("image").getAsString());
            o.addProperty("cover_image_thumb", root + b.get("image").getAsString());
            a.add(o);
        }
        return a;
    }

    // catalogue

    private JsonElement categories(String root) {
        JsonArray a = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("cover_image", root + "files/covers/cat" + o.get("aid").getAsString() + ".png");
            a.add(o);
        }
        return a;
    }

    /** q: title or author contains it (any case); a: product_main_aid; sort "new": newest first. */
    private JsonElement products(Map<String, String> f, String root) {
        String q = f.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT), a = f.getOrDefault("a", "");
        List<Item> found = new ArrayList<>();
        for (Item it : items) {
            if (!a.isEmpty() && !a.equals(it.main)) continue;
            if (!q.isEmpty() && !it.title.toLowerCase(Locale.ROOT).contains(q) && !it.author.toLowerCase(Locale.ROOT).contains(q)) continue;
            found.add(it);
        }
        String sort = f.getOrDefault("sort", "");
        if (sort.equals("new") || sort.equals("created_date_desc")) found.sort(Comparator.comparingInt((Item it) -> -it.created));
        int offset = number(f.get("offset"), 0), limit = number(f.get("limit"), found.size());
        JsonArray rows = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            Item it = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("aid", it.parent_aid);
            o.addProperty("parent_aid", it.parent_aid);
            o.addProperty("type", it.type);
            o.addProperty("title", it.title);
            o.addProperty("author", it.author);
            o.addProperty("cover_image", cover(it, root));
            rows.add(o);
        }
        return rows;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    private static String cover(Item it, String root) {
        return root + "files/covers/" + it.parent_aid + ".png";
    }

    private Item item(String parentAid) {
        for (Item it : items) if (it.parent_aid.equals(parentAid)) return it;
        throw new Fail("This item was not found.", "ไม่พบรายการนี้");
    }

    private Copy copy(String aid) {
        Copy c = aid == null ? null : copies.get(aid);
        if (c == null) throw new Fail("This copy was not found.", "ไม่พบฉบับนี้");
        return c;
    }

    private JsonElement detail(Member m, Item it, String root) {
        JsonObject o = new JsonObject();
        o.addProperty("parent_aid", it.parent_aid);
        o.addProperty("type", it.type);
        o.addProperty("product_main_aid", it.main);
        o.addProperty("title", it.title);
        o.addProperty("author", it.author);
        o.addProperty("description", it.description);
        o.addProperty("cover_image", cover(it, root));
        o.addProperty("publisher_name", it.publisher_name);
        o.addProperty("publish_date", it.publish_date);
        o.add("category_list", gson.toJsonTree(it.category_list));
        o.addProperty("review_point", reviewPoint(it));
        int mine = 0;
        JsonArray list = new JsonArray();
        for (Copy c : it.copies) {
            int onShelf = shelf(m, c) != null ? 1 : 0, queue = position(c, m);
            mine |= onShelf;
            Loan loan = loan(c);
            JsonObject s = new JsonObject();
            s.addProperty("is_on_myshelf", onShelf);
            s.addProperty("remain", remain(c, queue));
            s.addProperty("is_available", available(c, queue) ? 1 : 0);
            s.addProperty("description", m != null && onShelf == 0 && c.ebook.equals("1") && shelfCount(m) >= SHELF_MAX
                    ? "Your circulating book shelf is max." : "");
            s.addProperty("my_queue", queue);
            JsonObject r = new JsonObject();
            r.addProperty("copy_aid", c.aid);
            r.addProperty("parent_aid", it.parent_aid);
            r.addProperty("copy_title", c.title);
            r.addProperty("copy_barcode", c.barcode);
            r.addProperty("copy_shelf_location_name", c.location);
            r.addProperty("copy_is_ebook", c.ebook);
            r.addProperty("copy_ebook_concurrence", c.concurrence);
            r.addProperty("my_queue", queue);
            r.addProperty("due_date", loan != null && loan.m == m ? text(loan.due) : "");
            r.add("shelf_available", s);
            r.add("playlist", c.playlist);
            list.add(r);
        }
        o.addProperty("is_on_myshelf", mine);
        o.add("copy_list", list);
        JsonArray biblio = new JsonArray();
        for (JsonElement e : it.biblio) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("field_data", b.get("field_data").getAsString().replace("{root}", root));
            biblio.add(b);
        }
        o.add("biblio_field_result", biblio);
        return o;
    }

    private static String reviewPoint(Item it) {
        double sum = 0;
        for (double p : it.reviews) sum += p;
        return String.format(Locale.US, "%.1f", it.reviews.isEmpty() ? 0 : sum / it.reviews.size());
    }

    private JsonElement review(Map<String, String> f) {
        Item it = item(f.get("parent_aid"));
        double point;
        try {
            point = Double.parseDouble(f.getOrDefault("point", ""));
        } catch (NumberFormatException e) {
            point = 0;
        }
        if (point < 1 || point > 5) throw new Fail("Please give a rating of 1 to 5 stars.", "กรุณาให้คะแนน 1 ถึง 5 ดาว");
        it.reviews.add(point);
        JsonObject o = new JsonObject();
        o.addProperty("review_point", reviewPoint(it));
        return o;
    }

    // copies: printed ones are lent, e-copies (copy_is_ebook "1") go on shelves, up to copy_ebook_concurrence at once ("" or "0": no limit)

    private static boolean unlimited(Copy c) {
        return c.concurrence.isEmpty() || c.concurrence.equals("0");
    }

    private int free(Copy c) {
        if (unlimited(c)) return Integer.MAX_VALUE;
        int held = 0;
        for (Shelf s : shelves) if (s.copy == c) held++;
        return Integer.parseInt(c.concurrence) - held;
    }

    private Loan loan(Copy c) {
        for (Loan l : loans) if (l.copy == c) return l;
        return null;
    }

    /** An e-copy is free for a member at place pos in its queue (0: not in it) as api/shelf/add rules. */
    private boolean available(Copy c, int pos) {
        if (!c.ebook.equals("1")) return loan(c) == null && c.queue.isEmpty();
        return pos > 0 ? pos <= free(c) : c.queue.size() < free(c);
    }

    private String remain(Copy c, int pos) {
        if (c.ebook.equals("1")) return unlimited(c) ? "" : available(c, pos) ? free(c) + ".0" : "0.0";
        return available(c, pos) ? "1.0" : "0.0";
    }

    private static int position(Copy c, Member m) {
        for (int i = 0; i < c.queue.size(); i++) if (c.queue.get(i).m == m) return i + 1;
        return 0;
    }

    /** An e-reservation is ready (status 1) while it is within the copy's free licences. */
    private boolean ready(Hold h) {
        return h.copy.ebook.equals("1") && h.copy.queue.indexOf(h) < free(h.copy);
    }

    private Shelf shelf(Member m, Copy c) {
        for (Shelf s : shelves) if (s.m == m && s.copy == c) return s;
        return null;
    }

    private int shelfCount(Member m) {
        int n = 0;
        for (Shelf s : shelves) if (s.m == m) n++;
        return n;
    }

    private Hold hold(Member m, Copy c, LocalDate date, String code) {
        Hold h = new Hold();
        h.m = m;
        h.copy = c;
        h.date = date;
        h.code = code;
        c.queue.add(h);
        return h;
    }

    private Hold holdOf(Member m, Copy c) {
        for (Hold h : c.queue) if (h.m == m) return h;
        throw new Fail("You have no reservation for this copy.", "คุณไม่ได้จองฉบับนี้");
    }

    private JsonElement reserve(Member m, Copy c, String root) {
        if (position(c, m) > 0) throw new Fail("You have already reserved this copy.", "คุณจองฉบับนี้แล้ว");
        Loan loan = loan(c);
        if (shelf(m, c) != null || loan != null && loan.m == m) throw new Fail("You already have this copy.", "คุณมีฉบับนี้อยู่แล้ว");
        return holdRow(hold(m, c, today, String.valueOf(100000 + (int) (Math.random() * 900000))), root);
    }

    private JsonElement cancel(Member m, Copy c) {
        c.queue.remove(holdOf(m, c));
        return JsonNull.INSTANCE;
    }

    private JsonElement confirm(Member m, Copy c, String code, String root) {
        Hold h = holdOf(m, c);
        if (!ready(h)) throw new Fail("This reservation is not ready yet.", "การจองนี้ยังไม่ถึงคิว");
        if (!h.code.equals(code)) throw new Fail("The confirm code is not right.", "รหัสยืนยันไม่ถูกต้อง");
        return putOnShelf(m, c, root);
    }

    private JsonElement renew(Member m, Copy c) {
        Loan l = loan(c);
        if (l == null || l.m != m) throw new Fail("You have not borrowed this copy.", "คุณไม่ได้ยืมฉบับนี้");
        l.due = l.due.plusDays(7);
        JsonObject o = new JsonObject();
        o.addProperty("due_date", text(l.due));
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** Puts an e-copy on the member's shelf; replies with its page images. */
    private JsonElement addShelf(Member m, Map<String, String> f, String root) {
        Item it = item(f.get("parent_aid"));
        Copy c = null;
        for (Copy x : it.copies) if (x.aid.equals(f.get("copy_aid"))) c = x;
        if (c == null) throw new Fail("This copy was not found.", "ไม่พบฉบับนี้");
        if (!c.ebook.equals("1")) throw new Fail("This copy can only be borrowed at the library.", "ฉบับนี้ยืมได้ที่ห้องสมุดเท่านั้น");
        if (shelf(m, c) != null) return pages(it, root);
        if (shelfCount(m) >= SHELF_MAX) throw new Fail("Your circulating book shelf is max.", "ชั้นหนังสือของคุณเต็มแล้ว");
        if (!available(c, position(c, m))) {
            throw new Fail("No copy is free now. Please reserve it.", "ขณะนี้ไม่มีฉบับว่าง กรุณาจอง");
        }
        return putOnShelf(m, c, root);
    }

    private JsonElement putOnShelf(Member m, Copy c, String root) {
        c.queue.removeIf(h -> h.m == m);
        Shelf s = new Shelf();
        s.m = m;
        s.copy = c;
        s.date = today;
        s.total = 1;
        shelves.add(s);
        return pages(c.item, root);
    }

    private static JsonElement pages(Item it, String root) {
        JsonArray a = new JsonArray();
        for (String p : it.pages) a.add(root + p);
        JsonObject o = new JsonObject();
        o.add("pages", a);
        return o;
    }

    // lists

    private JsonObject row(Item it, String root) {
        JsonObject o = new JsonObject();
        o.addProperty("parent_aid", it.parent_aid);
        o.addProperty("type", it.type);
        o.addProperty("title", it.title);
        o.addProperty("cover_image", cover(it, root));
        return o;
    }

    /** status 0 waiting in the queue, 1 ready to confirm (e-copies), 2 on loan. */
    private JsonObject holdRow(Hold h, String root) {
        JsonObject o = row(h.copy.item, root);
        boolean ready = ready(h);
        o.addProperty("copy_aid", h.copy.aid);
        o.addProperty("confirm_code", h.code);
        o.addProperty("product_type_aid", h.copy.item.main);
        o.addProperty("status", ready ? 1 : 0);
        o.addProperty("status_txt", ready ? "Ready: confirm to put it on your shelf" : "Waiting in queue: " + position(h.copy, h.m));
        o.addProperty("reserve_date", text(h.date));
        o.addProperty("expire_date", ready ? text(today.plusDays(2)) : "");
        o.addProperty("due_date", "");
        return o;
    }

    private JsonElement reservations(Member m, String main, String root) {
        JsonArray a = new JsonArray();
        for (Item it : items) {
            if (main != null && !it.main.equals(main)) continue;
            for (Copy c : it.copies) for (Hold h : c.queue) if (h.m == m) a.add(holdRow(h, root));
        }
        return a;
    }

    /** The printed reservations and loans of product_main_aid show_option ("1" book, "2" magazine). */
    private JsonElement reserveAndBorrow(Member m, Map<String, String> f, String root) {
        String main = f.getOrDefault("show_option", "");
        if (main.isEmpty()) main = "magazine".equals(f.get("product_type")) ? "2" : "1";
        JsonArray a = (JsonArray) reservations(m, main, root);
        for (Loan l : loans) {
            if (l.m != m || !l.copy.item.main.equals(main)) continue;
            JsonObject o = row(l.copy.item, root);
            o.addProperty("copy_aid", l.copy.aid);
            o.addProperty("confirm_code", "");
            o.addProperty("product_type_aid", main);
            o.addProperty("status", 2);
            o.addProperty("status_txt", "Borrowed, due " + text(l.due));
            o.addProperty("reserve_date", "");
            o.addProperty("expire_date", "");
            o.addProperty("due_date", text(l.due));
            a.add(o);
        }
        return a;
    }

    private JsonObject loanRow(Loan l, String root) {
        JsonObject o = row(l.copy.item, root);
        o.addProperty("copy_aid", l.copy.aid);
        o.addProperty("cover_image_cover", "");
        o.addProperty("borrowing_date", text(l.borrowed));
        o.addProperty("due_date", text(l.due));
        o.addProperty("returning_date", "");
        return o;
    }

    private JsonElement borrowed(Member m, String root) {
        JsonArray a = new JsonArray();
        for (Loan l : loans) if (l.m == m) a.add(loanRow(l, root));
        return a;
    }

    /** Past rows ("return", or dates only), current loans, then the e-shelf ("on shelf"). */
    private JsonElement history(Member m, String root) {
        JsonArray a = new JsonArray();
        for (JsonObject p : past) {
            if (!p.get("member").getAsString().equals(m.aid)) continue;
            JsonObject o = row(item(p.get("parent_aid").getAsString()), root);
            o.addProperty("cover_image_cover", "");
            if (p.has("status")) {
                o.addProperty("status", p.get("status").getAsString());
                o.addProperty("return", text(day(p, "return")));
            } else {
                o.addProperty("borrowing_date", text(day(p, "borrowing_date")));
                o.addProperty("due_date", text(day(p, "due_date")));
                o.addProperty("returning_date", text(day(p, "returning_date")));
            }
            a.add(o);
        }
        for (Loan l : loans) if (l.m == m) a.add(loanRow(l, root));
        for (Shelf s : shelves) {
            if (s.m != m) continue;
            JsonObject o = row(s.copy.item, root);
            o.addProperty("cover_image_cover", "");
            o.addProperty("status", "on shelf");
            o.addProperty("total_borrow", String.valueOf(s.total));
            o.addProperty("borrow", text(s.date));
            a.add(o);
        }
        return a;
    }

    // news

    private News news(String aid) {
        for (News n : news) if (n.aid.equals(aid)) return n;
        throw new Fail("This news was not found.", "ไม่พบข่าวนี้");
    }

    private JsonElement newsList(Member m, String root) {
        JsonArray a = new JsonArray();
        for (News n : news) a.add(newsRow(n, m, root));
        return a;
    }

    private JsonElement newsDetail(Member m, News n, String root) {
        n.total_view++;
        return newsRow(n, m, root);
    }

    private JsonObject newsRow(News n, Member m, String root) {
        String mine = m == null ? null : n.reactions.get(m.aid);
        JsonObject o = new JsonObject();
        o.addProperty("aid", n.aid);
        o.addProperty("title", n.title);
        o.addProperty("first_name_th", n.first_name_th);
        o.addProperty("last_name_th", n.last_name_th);
        o.addProperty("publish_date_txt", today.plusDays(n.publish_date).format(NEWS_DAY));
        o.addProperty("end_date_txt", today.plusDays(n.end_date).format(NEWS_DAY));
        o.addProperty("description", n.description);
        o.addProperty("avatar_mini_path", root + n.avatar);
        o.addProperty("cover_image_actual", n.cover);
        for (String kind : new String[]{"wow", "cheer", "thanks"}) {
            int count = 0;
            for (String r : n.reactions.values()) if (r.equals(kind)) count++;
            o.addProperty("total_" + kind, String.valueOf(count));
        }
        o.addProperty("has_wowed", String.valueOf("wow".equals(mine)));
        o.addProperty("has_cheered", String.valueOf("cheer".equals(mine)));
        o.addProperty("has_thanked", String.valueOf("thanks".equals(mine)));
        o.addProperty("total_comment", String.valueOf(n.comments.size()));
        o.addProperty("ref_link", n.ref_link);
        o.addProperty("total_view", String.valueOf(n.total_view));
        return o;
    }

    /** One reaction per member and news: status "1" sets this kind (replacing another), "0" clears it. */
    private JsonElement react(Member m, News n, String kind, String status) {
        if ("1".equals(status)) n.reactions.put(m.aid, kind);
        else n.reactions.remove(m.aid, kind);
        JsonObject o = newsRow(n, m, "");
        JsonObject counts = new JsonObject();
        for (String k : new String[]{"total_wow", "total_cheer", "total_thanks"}) counts.add(k, o.get(k));
        return counts;
    }

    private JsonElement comments(Member m, News n, String root) {
        JsonArray a = new JsonArray();
        for (Comment c : n.comments) {
            JsonObject o = new JsonObject();
            o.addProperty("aid", c.aid);
            o.addProperty("parent_comment_aid", c.aid);
            o.addProperty("full_name_th", c.full_name_th);
            o.addProperty("comment", c.comment);
            o.addProperty("image", root + c.avatar);
            o.addProperty("total_wow", String.valueOf(c.wows.size()));
            o.addProperty("is_wowed_by_me", String.valueOf(m != null && c.wows.contains(m.aid)));
            a.add(o);
        }
        return a;
    }

    private JsonElement addComment(Member m, News n, String text) {
        if (text.trim().isEmpty()) throw new Fail("Please write a comment.", "กรุณาเขียนความคิดเห็น");
        Comment c = new Comment();
        c.aid = String.valueOf(++commentSeq);
        c.full_name_th = m.first_name + " " + m.last_name;
        c.avatar = m.avatar;
        c.comment = text;
        c.wows = new ArrayList<>();
        n.comments.add(c);
        JsonObject o = new JsonObject();
        o.addProperty("aid", c.aid);
        return o;
    }

    /** status "1" adds the member's wow to the comment, "0" takes it back. */
    private JsonElement wowComment(Member m, String aid, String status) {
        for (News n : news) {
            for (Comment c : n.comments) {
                if (!c.aid.equals(aid)) continue;
                c.wows.remove(m.aid);
                if ("1".equals(status)) c.wows.add(m.aid);
                JsonObject o = new JsonObject();
                o.addProperty("total_wow", String.valueOf(c.wows.size()));
                return o;
            }
        }
        throw new Fail("This comment was not found.", "ไม่พบความคิดเห็นนี้");
    }
}
