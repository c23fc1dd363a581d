// Stand-in for the app's own server (a real service that can't be had here): a plain HTTP server
// on 127.0.0.1 answering JSON. Its state lives in memory and a run or test fills it through the
// public methods below; on login it exchanges a login token that the sign-in stand-in issued for the
// mobile for an access token, and it answers 401 for a missing or unknown token.
package com.netease.bimdesk.stub;

import com.netease.loginapi.stub.SignInServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Paths: POST /api/login (form mobile, ursToken), GET /api/user, GET /api/resources/cared,
 * GET /api/resources/{resId}/labels, DELETE /api/labels/{labelId} (its creator only),
 * GET /api/files/{id} (a file's bytes with their length), GET /api/notices (query limit, time: the
 * newest notices older than time); approvals under /api/projects/{prjId}/approvals/{prsId}: GET (the
 * detail with the caller's part), POST .../approve (form nodeId, agreed, remark), POST .../withdraw,
 * GET .../files; POST /api/users/{userId}/signature keeps the body (a PNG) as that user's signature,
 * for the token's own user only. Every path but login and GET /m/ (the approval progress web page)
 * needs the header "access-token". An error answers {"message": text}.
 */
public class AppServer {
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> caredResources = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> labels = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> notices = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> approvals = new ConcurrentHashMap<>();
    private final Map<String, byte[]> signatures = new ConcurrentHashMap<>();
    private final SignInServer signIn;
    private HttpServer server;

    /** signIn: the sign-in server whose login tokens a login here exchanges. */
    public AppServer(SignInServer signIn) {
        this.signIn = signIn;
    }

    /** Starts on 127.0.0.1 at the port of baseUrl (the app's setting bimdesk.server.url). */
    public void start(String baseUrl) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(baseUrl).getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Adds a user who may log in with mobile; returns the user's account. */
    public String addUser(String mobile, String name) throws Exception {
        String account = "u" + (users.size() + 1);
        users.put(mobile, new JSONObject().put("userId", account).put("account", account).put("name", name).put("trueName", name).put("mobile", mobile));
        caredResources.put(account, new CopyOnWriteArrayList<JSONObject>());
        notices.put(account, new CopyOnWriteArrayList<JSONObject>());
        return account;
    }

    /** Adds a resource that the user of account cares for; returns its id. */
    public String addCaredResource(String account, String prjName, String name) throws Exception {
        List<JSONObject> list = caredResources.get(account);
        String resId = "r" + UUID.randomUUID().toString().substring(0, 8);
        list.add(0, new JSONObject().put("resId", resId).put("prjId", "p-" + prjName)
                .put("prjName", prjName).put("name", name));
        return resId;
    }

    /** Adds a label by the user of account on a resource, naming the users of atAccounts; returns its id. */
    public String addLabel(String resId, String account, String content, String imageUrl, String... atAccounts) throws Exception {
        JSONArray atUsers = new JSONArray();
        for (String at : atAccounts) {
            atUsers.put(userOf(at));
        }
        String labelId = "l" + UUID.randomUUID().toString().substring(0, 8);
        labels.computeIfAbsent(resId, k -> new CopyOnWriteArrayList<JSONObject>())
                .add(new JSONObject().put("labelId", labelId).put("creator", userOf(account))
                        .put("createTime", System.currentTimeMillis()).put("content", content)
                        .put("imageUrl", imageUrl).put("atUsers", atUsers));
        return labelId;
    }

    /** The ids of the labels a resource holds now. */
    public List<String> labelIds(String resId) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JSONObject label : labels.getOrDefault(resId, new ArrayList<JSONObject>())) {
            ids.add(label.getString("labelId"));
        }
        return ids;
    }

    /** Adds a downloadable file; returns its path under the server's address (api/files/{id}). */
    public String addFile(byte[] bytes) {
        String id = UUID.randomUUID().toString().substring(0, 8);
        files.put(id, bytes);
        return "api/files/" + id;
    }

    /** Adds a notice of type (100301: announcement changed) for the user of account, at time. */
    public void addNotice(String account, int type, String operatorName, String target, String announce, long time)
            throws Exception {
        JSONObject content = new JSONObject().put("type", type).put("target", target).put("announce", announce)
                .put("operator", new JSONObject().put("name", operatorName));
        notices.get(account).add(new JSONObject().put("id", "n" + UUID.randomUUID().toString().substring(0, 8))
                .put("time", time).put("status", 0).put("content", content.toString()));
    }

    /**
     * Adds a pending approval of project prjId that the user of creator asks for, to be approved by
     * the approvers' accounts in turn; type 2 asks for a signature. Returns its id.
     */
    public String addApproval(String prjId, String prjName, String name, String creator, int type,
                              String content, String... approvers) throws Exception {
        String prsId = "a" + (approvals.size() + 1);
        JSONArray nodes = new JSONArray();
        for (int i = 0; i < approvers.length; i++) {
            nodes.put(new JSONObject().put("nodeId", prsId + "-n" + (i + 1)).put("approver", approvers[i]).put("status", 0));
        }
        approvals.put(prsId, new JSONObject().put("prjId", prjId).put("prjName", prjName).put("prsId", prsId)
                .put("approveName", name).put("creator", creator).put("type", type).put("applyContent", content)
                .put("createTime", System.currentTimeMillis()).put("status", 0).put("nodes", nodes)
                .put("files", new JSONArray()));
        return prsId;
    }

    /** Attaches a file (a resource of the approval's project) to approval prsId. */
    public void addApprovalFile(String prsId, String fileName) throws Exception {
        JSONObject approval = approvals.get(prsId);
        approval.getJSONArray("files").put(new JSONObject().put("resId", "r" + UUID.randomUUID().toString().substring(0, 8))
                .put("prjId", approval.getString("prjId")).put("prjName", approval.getString("prjName")).put("name", fileName));
    }

    /** The approval's status: 0 pending, 1 approved, 2 rejected, 3 withdrawn. */
    public int approvalStatus(String prsId) throws Exception {
        return approvals.get(prsId).getInt("status");
    }

    /** The signature image that the user of account uploaded, or null. */
    public byte[] signature(String account) {
        return signatures.get(account);
    }

    /** An access token issued for the user of mobile, as a login would give it. */
    public String issueToken(String mobile) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, mobile);
        return token;
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/m/")) {
                progressPage(exchange);
                return;
            }
            if (path.equals("/api/login") && exchange.getRequestMethod().equals("POST")) {
                login(exchange, form(read(exchange)));
                return;
            }
            String mobile = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("access-token")));
            if (mobile == null) {
                error(exchange, 401, "登录已失效，请重新登录");
                return;
            }
            JSONObject user = users.get(mobile);
            if (path.equals("/api/user")) {
                send(exchange, 200, user.toString());
            } else if (path.equals("/api/resources/cared")) {
                send(exchange, 200, new JSONArray(caredResources.get(user.getString("account"))).toString());
            } else if (path.matches("/api/resources/[^/]+/labels")) {
                String resId = path.split("/")[3];
                send(exchange, 200, new JSONArray(labels.getOrDefault(resId, new ArrayList<JSONObject>())).toString());
            } else if (path.startsWith("/api/labels/") && exchange.getRequestMethod().equals("DELETE")) {
                deleteLabel(exchange, path.substring("/api/labels/".length()), user.getString("account"));
            } else if (path.startsWith("/api/files/") && files.containsKey(path.substring(11))) {
                byte[] bytes = files.get(path.substring(11));
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            } else if (path.equals("/api/notices")) {
                send(exchange, 200, noticePage(notices.get(user.getString("account")), query(exchange)).toString());
            } else if (path.matches("/api/users/[^/]+/signature") && exchange.getRequestMethod().equals("POST")) {
                if (!path.split("/")[3].equals(user.getString("account"))) {
                    error(exchange, 403, "只能上传自己的签名");
                    return;
                }
                signatures.put(user.getString("account"), readBytes(exchange));
                send(exchange, 200, "{}");
            } else if (path.startsWith("/api/projects/")) {
                approval(exchange, path.split("/"), user.getString("account"));
            } else {
                error(exchange, 404, "no such path: " + path);
            }
        } catch (Exception e) {
            try {
                error(exchange, 500, String.valueOf(e));
            } catch (Exception ignored) {
                // The client has gone.
            }
        }
    }

    /** parts: "", api, projects, prjId, approvals, prsId[, approve | withdraw | files]. */
    private void approval(HttpExchange exchange, String[] parts, String account) throws Exception {
        JSONObject approval = parts.length >= 6 ? approvals.get(parts[5]) : null;
        if (approval == null || !approval.getString("prjId").equals(parts[3])) {
            error(exchange, 404, "审批不存在");
            return;
        }
        String action = parts.length > 6 ? parts[6] : "";
        boolean post = exchange.getRequestMethod().equals("POST");
        JSONObject node = currentNode(approval);
        if (action.isEmpty() && !post) {
            send(exchange, 200, detail(approval, account).toString());
        } else if (action.equals("files") && !post) {
            JSONArray files = new JSONArray();
            JSONArray attached = approval.getJSONArray("files");
            for (int i = 0; i < attached.length(); i++) {
                files.put(new JSONObject().put("prjInfo", new JSONObject().put("prjId", approval.getString("prjId"))
                        .put("prjName", approval.getString("prjName"))).put("resInfo", attached.get(i))
                        .put("prsInfo", detail(approval, account).get("approveDetail")));
            }
            send(exchange, 200, files.toString());
        } else if (action.equals("approve") && post) {
            Map<String, String> form = form(read(exchange));
            if (node == null || !node.getString("approver").equals(account) || !node.getString("nodeId").equals(form.get("nodeId"))) {
                error(exchange, 403, "无权审批");
                return;
            }
            boolean agreed = Boolean.parseBoolean(form.get("agreed"));
            node.put("status", agreed ? 1 : 2).put("remark", form.get("remark"));
            if (!agreed) {
                approval.put("status", 2);
            } else if (currentNode(approval) == null) {
                approval.put("status", 1);
            }
            send(exchange, 200, "{}");
        } else if (action.equals("withdraw") && post) {
            if (!approval.getString("creator").equals(account) || approval.getInt("status") != 0) {
                error(exchange, 403, "无法撤回");
                return;
            }
            approval.put("status", 3);
            send(exchange, 200, "{}");
        } else {
            error(exchange, 404, "no such path");
        }
    }

    /** The first node still to approve while the approval is pending, else null. */
    private static JSONObject currentNode(JSONObject approval) throws Exception {
        JSONArray nodes = approval.getJSONArray("nodes");
        for (int i = 0; approval.getInt("status") == 0 && i < nodes.length(); i++) {
            if (nodes.getJSONObject(i).getInt("status") == 0) {
                return nodes.getJSONObject(i);
            }
        }
        return null;
    }

    /** The approval as the user of account sees it, with that user's part (myApproveRight). */
    private JSONObject detail(JSONObject approval, String account) throws Exception {
        int status = approval.getInt("status");
        int mine = -1;
        JSONArray nodes = approval.getJSONArray("nodes");
        for (int i = 0; i < nodes.length(); i++) {
            if (nodes.getJSONObject(i).getString("approver").equals(account)) {
                mine = status != 0 && nodes.getJSONObject(i).getInt("status") == 0 ? status : nodes.getJSONObject(i).getInt("status");
            }
        }
        JSONObject node = currentNode(approval);
        JSONObject detail = new JSONObject().put("prjId", approval.getString("prjId")).put("prsId", approval.getString("prsId"))
                .put("approveName", approval.getString("approveName")).put("createTime", approval.getLong("createTime"))
                .put("attachFileNum", approval.getJSONArray("files").length()).put("applyContent", approval.getString("applyContent"))
                .put("status", status).put("createUser", userOf(approval.getString("creator")))
                .put("approveTypeInfo", new JSONObject().put("type", approval.getInt("type")));
        if (node != null) {
            detail.put("currentApproveNode", new JSONObject().put("nodeId", node.getString("nodeId"))
                    .put("approver", userOf(node.getString("approver"))));
        }
        return new JSONObject().put("prjName", approval.getString("prjName")).put("approveDetail", detail)
                .put("myApproveRight", new JSONObject().put("status", mine)
                        .put("canWithdraw", status == 0 && approval.getString("creator").equals(account)));
    }

    private JSONObject userOf(String account) throws Exception {
        for (JSONObject user : users.values()) {
            if (user.getString("account").equals(account)) {
                return user;
            }
        }
        return new JSONObject().put("userId", account);
    }

    /** The approval progress page; the approval's ids come after "#/approveprogress?" in its address. */
    private static void progressPage(HttpExchange exchange) throws Exception {
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>审批进度</title>"
                + "<script src=\"cordova.js\"></script></head><body><h3>审批进度</h3><p id=\"ids\"></p>"
                + "<script>document.getElementById('ids').textContent = location.hash;</script></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void login(HttpExchange exchange, Map<String, String> form) throws Exception {
        JSONObject user = users.get(String.valueOf(form.get("mobile")));
        if (!String.valueOf(form.get("mobile")).equals(signIn.mobileOf(form.get("ursToken")))) {
            error(exchange, 401, "登录失败");
        } else if (user == null) {
            error(exchange, 404, "用户不存在");
        } else {
            String token = issueToken(user.getString("mobile"));
            send(exchange, 200, new JSONObject().put("accessToken", token).put("user", user).toString());
        }
    }

    private void deleteLabel(HttpExchange exchange, String labelId, String account) throws Exception {
        for (List<JSONObject> list : labels.values()) {
            for (JSONObject label : list) {
                if (!label.getString("labelId").equals(labelId)) {
                    continue;
                }
                if (!label.getJSONObject("creator").getString("account").equals(account)) {
                    error(exchange, 403, "只能删除自己的标注");
                } else {
                    list.remove(label);
                    send(exchange, 200, "{}");
                }
                return;
            }
        }
        error(exchange, 404, "标注不存在");
    }

    /** The newest notices older than the query's time (all when it has none), at most limit of them. */
    private static JSONArray noticePage(List<JSONObject> all, Map<String, String> query) {
        List<JSONObject> sorted = new ArrayList<>(all);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("time"), a.optLong("time"));
            }
        });
        long before = query.containsKey("time") ? Long.parseLong(query.get("time")) : Long.MAX_VALUE;
        int limit = Integer.parseInt(query.get("limit"));
        JSONArray page = new JSONArray();
        for (JSONObject notice : sorted) {
            if (notice.optLong("time") < before && page.length() < limit) {
                page.put(notice);
            }
        }
        return page;
    }

    private static Map<String, String> query(HttpExchange exchange) throws Exception {
        String query = exchange.getRequestURI().getRawQuery();
        return form(query == null ? "" : query);
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String read(HttpExchange exchange) throws Exception {
        return new String(readBytes(exchange), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(HttpExchange exchange) throws Exception {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void error(HttpExchange exchange, int status, String message) throws Exception {
        send(exchange, status, new JSONObject().put("message", message).toString());
    }

    private static void send(HttpExchange exchange, int status, String json) throws Exception {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
