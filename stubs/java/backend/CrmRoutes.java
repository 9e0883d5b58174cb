/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The TTY CRM area (piaoyou/crm/*): each user's customers and their status records. crm/search
 * lists customers (type 1) or their records (type 0, history), crm/detail a customer's records,
 * crm/addSta adds one, crm/updateCustomer edits a customer. Customers come from the 天添益 side
 * (addCustomer, stand-in only). Also the plain web pages the app's browsers load in runs
 * (web/{name}). */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrmRoutes implements Routes {

    /** Number of statuses (the app's R.array.status, 0 = 新客户) and of contact ways (R.array.contact_way). */
    static final int STATUS_COUNT = 9;
    static final int CONTACT_WAY_COUNT = 5;

    static class Customer {
        final String id;
        final int owner;
        final long createTime;
        String name;
        int sex;
        String profession = "";
        String phone;
        String secondPhone = "";
        String company = "";
        String addr = "";
        /** Newest last. */
        final List<Record> records = new ArrayList<>();

        Customer(String id, int owner, long createTime) {
            this.id = id;
            this.owner = owner;
            this.createTime = createTime;
        }

        Record latest() {
            return records.isEmpty() ? null : records.get(records.size() - 1);
        }

        int status() {
            return records.isEmpty() ? 0 : latest().status;
        }

        long time() {
            return records.isEmpty() ? createTime : latest().time;
        }
    }

    static class Record {
        final String id;
        final long time;
        final int status;
        final int contactType;
        final String todo;

        Record(String id, long time, int status, int contactType, String todo) {
            this.id = id;
            this.time = time;
            this.status = status;
            this.contactType = contactType;
            this.todo = todo;
        }

        Map<String, Object> toJson() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("time", time);
            json.put("status", status);
            json.put("contactType", contactType);
            json.put("todo", todo);
            return json;
        }
    }

    private final BackendServer server;
    private final Store store;
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, String> pages = new LinkedHashMap<>();

    CrmRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add("piaoyou/crm/search", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return search(store.requireUser(r), r);
            }
        });
        router.add("piaoyou/crm/detail", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                Customer customer = ownCustomer(store.requireUser(r), r.text("id"));
                List<Record> records = new ArrayList<>(customer.records);
                Collections.reverse(records);
                List<Object> list = new ArrayList<>();
                for (Record record : page(records, r)) {
                    list.add(record.toJson());
                }
                return Reply.ok(list);
            }
        });
        router.add("piaoyou/crm/addSta", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                Customer customer = ownCustomer(store.requireUser(r), r.text("id"));
                int status = r.intParam("status", -1);
                int contactType = r.intParam("contactType", -1);
                if (status < 0 || status >= STATUS_COUNT) {
                    throw new ApiException("状态不正确");
                }
                if (contactType < 0 || contactType >= CONTACT_WAY_COUNT) {
                    throw new ApiException("联系方式不正确");
                }
                Record record = new Record(String.valueOf(store.nextId()), store.now(), status, contactType,
                        r.text("todo"));
                customer.records.add(record);
                return Reply.ok(record.toJson());
            }
        });
        router.add("piaoyou/crm/updateCustomer", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                Customer customer = ownCustomer(store.requireUser(r), r.text("id"));
                String name = r.text("name").trim();
                if (name.isEmpty()) {
                    throw new ApiException("姓名不能为空");
                }
                customer.name = name;
                customer.profession = r.text("profession");
                customer.sex = r.intParam("sex", customer.sex);
                customer.secondPhone = r.text("secondPhone");
                customer.company = r.text("company");
                customer.addr = r.text("addr");
                return Reply.ok();
            }
        });
        router.add("web/{name}", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                String html = pages.get(r.pathParam("name"));
                if (html == null) {
                    throw new ApiException("页面不存在");
                }
                return new BinaryReply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /**
     * type 1: the user's customers whose name, company or phones hold the keyword; type 0 (history):
     * their status records whose text holds it, one row each. filter: status indexes "1,3" (of the
     * customer's current status, or of the record); desc 1: the latest tracked first.
     */
    private Reply search(User me, Request r) throws ApiException {
        String keyword = r.text("keywords").trim();
        List<Integer> statuses = new ArrayList<>();
        for (String s : r.text("filter").split(",")) {
            if (!s.trim().isEmpty()) {
                try {
                    statuses.add(Integer.parseInt(s.trim()));
                } catch (NumberFormatException e) {
                    throw new ApiException("筛选条件不正确");
                }
            }
        }
        boolean history = r.intParam("type", 1) == 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Customer c : customers.values()) {
            if (c.owner != me.id) {
                continue;
            }
            if (history) {
                for (Record record : c.records) {
                    if (record.todo.contains(keyword) && (statuses.isEmpty() || statuses.contains(record.status))) {
                        rows.add(row(c, record.time, record.status, record));
                    }
                }
            } else if ((c.name.contains(keyword) || c.company.contains(keyword) || c.phone.contains(keyword)
                    || c.secondPhone.contains(keyword)) && (statuses.isEmpty() || statuses.contains(c.status()))) {
                rows.add(row(c, c.time(), c.status(), c.latest()));
            }
        }
        if (r.intParam("desc", 0) == 1) {
            rows.sort(new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return Long.compare((Long) b.get("time"), (Long) a.get("time"));
                }
            });
        }
        return Reply.ok(page(rows, r));
    }

    private static Map<String, Object> row(Customer c, long time, int status, Record record) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", c.id);
        json.put("name", c.name);
        json.put("sex", c.sex);
        json.put("profession", c.profession);
        json.put("phone", c.phone);
        json.put("secondPhone", c.secondPhone);
        json.put("company", c.company);
        json.put("addr", c.addr);
        json.put("time", time);
        json.put("todo", record == null ? "" : record.todo);
        json.put("historyId", record == null ? "" : record.id);
        json.put("status", status);
        return json;
    }

    private Customer ownCustomer(User me, String id) throws ApiException {
        Customer customer = customers.get(id);
        if (customer == null || customer.owner != me.id) {
            throw new ApiException("客户不存在");
        }
        return customer;
    }

    private static <T> List<T> page(List<T> all, Request r) {
        int page = Math.max(1, r.intParam("page", 1));
        int psize = Math.max(1, r.intParam("psize", 20));
        int from = Math.min(all.size(), (page - 1) * psize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + psize)));
    }

    // ================================================================ stand-in only (tests)

    /** A customer given to the user by the 天添益 side; returns its id. */
    public String addCustomer(int owner, String name, String phone, String company) {
        synchronized (store) {
            Customer customer = new Customer(String.valueOf(store.nextId()), owner, store.now());
            customer.name = name;
            customer.phone = phone;
            customer.company = company;
            customers.put(customer.id, customer);
            return customer.id;
        }
    }

    /** A customer's fields as stored ("name", "secondPhone", ...) and its records' texts, newest last. */
    public Map<String, Object> customer(String id) {
        synchronized (store) {
            Customer c = customers.get(id);
            Map<String, Object> json = row(c, c.time(), c.status(), c.latest());
            List<Object> records = new ArrayList<>();
            for (Record record : c.records) {
                records.add(record.toJson());
            }
            json.put("records", records);
            return json;
        }
    }

    /** A plain web page served at web/{name}; returns its address. */
    public String addPage(String name, String html) {
        synchronized (store) {
            pages.put(name, html);
            return server.url() + "web/" + name;
        }
    }
}
