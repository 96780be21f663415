/*
 * Stand-in for the LMS web API the app talks to, which can't be had here. A small working server
 * on the JDK's com.sun.net.httpserver: it answers by path, whatever the host (runs and tests point
 * the app at it with http.proxyHost/http.proxyPort), from the data in lms-data.json, and keeps the
 * posted answers and chapter resets in memory. Every answer is computed from those: sign-in
 * checks the password, chapter status and mistakes come from the recorded answers, a reset
 * deletes a chapter's answers. Images are one placeholder, content files one small PDF.
 */
package lmsstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LmsStubServer {

    private static final String NOW = "2026-01-01 00:00:00";

    private final JSONObject data;
    private final byte[] image, pdf;
    private final HttpServer server;
    /** the recorded answers, by "user:question" */
    private final Map<String, JSONObject> answers = new LinkedHashMap<>();
    /** how often a user reset a chapter, by "user:chapter" */
    private final Map<String, Integer> resets = new HashMap<>();
    private int nextAnswerId = 1;

    public LmsStubServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(read("lms-data.json"), StandardCharsets.UTF_8));
        image = read("placeholder.png");
        pdf = read("content.pdf");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        LmsStubServer stub = new LmsStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("LMS stub server on 127.0.0.1:" + stub.port());
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = LmsStubServer.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IOException("missing stub data " + name);
            return in.readAllBytes();
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int status = 200;
        try {
            if (path.matches("/(academic|upload|contentImages)/[^/]+")) {
                body = image;
                type = "image/png";
            } else if (path.startsWith("/contentFiles/") && contentFileExists(path.substring(14))) {
                body = pdf;
                type = "application/pdf";
            } else {
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Object answer = answer(path, request.isEmpty() ? new JSONObject() : new JSONObject(request));
                if (answer == null) {
                    status = 404;
                    answer = new JSONObject().put("code", 404).put("message", "Not found");
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 400;
            body = ("{\"code\":400,\"message\":\"" + e.getMessage().replace('"', '\'') + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, JSONObject request) throws JSONException {
        switch (path) {
            case "/api/user/login.php":
                return login(request.optString("email"), request.optString("password"));
            case "/api/user/load.php":
                return profile(request.getInt("u_id"));
            case "/api/subject/readall.php":
                return subjects(request.getInt("u_id"));
            case "/get_notifications.php":
                return notifications(request.getInt("u_id"));
            case "/api/chapter/readall.php":
                return chapters(request.getInt("subject_id"), request.getInt("u_id"));
            case "/api/question/readall.php":
                return questions(request.getInt("u_id"), request.getInt("chapter_id"), false);
            case "/api/question/readallmistakes.php":
                return questions(request.getInt("u_id"), request.getInt("chapter_id"), true);
            case "/api/question_answers/createsingle.php":
                return recordAnswer(request.getInt("u_id"), request.getInt("q_id"), request.getString("answers"));
            case "/api/chapter_status/reset_chapter.php":
                return reset(request.getInt("uid"), request.getInt("c_id"));
            case "/fake/":
                return contents();
            default:
                return null;
        }
    }

    private static JSONObject ok(Object payload) throws JSONException {
        return new JSONObject().put("code", 200).put("data", payload);
    }

    /** a copy of the record with every field as a string, as the app reads them */
    private static JSONObject strings(JSONObject record, String... names) throws JSONException {
        JSONObject out = new JSONObject();
        for (String name : names) out.put(name, String.valueOf(record.get(name)));
        return out;
    }

    /** the record of the data list (users, chapters, questions) with this id, or null */
    private JSONObject byId(String list, int id) throws JSONException {
        JSONArray records = data.getJSONArray(list);
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getInt("id") == id) return records.getJSONObject(i);
        }
        return null;
    }

    private JSONObject login(String email, String password) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("email").equalsIgnoreCase(email) && user.getString("password").equals(password)) {
                return ok(strings(user, "id", "name"));
            }
        }
        return new JSONObject().put("code", 401).put("message", "Wrong email or password");
    }

    private JSONObject profile(int userId) throws JSONException {
        JSONObject user = byId("users", userId);
        if (user == null) return new JSONObject().put("code", 404).put("message", "Unknown user");
        return ok(strings(user, "id", "name", "title", "mobile", "email", "scfhs", "national_id", "speciality",
                "photo", "organization", "nationality", "city", "profession", "gender", "experience_years"));
    }

    private JSONObject subjects(int userId) throws JSONException {
        JSONObject user = byId("users", userId);
        JSONArray out = new JSONArray();
        JSONArray subjects = data.getJSONArray("subjects");
        for (int i = 0; user != null && i < subjects.length(); i++) {
            JSONObject subject = subjects.getJSONObject(i);
            if (contains(user.getJSONArray("subjects"), subject.getInt("id"))) {
                out.put(strings(subject, "id", "subject_name", "date", "photo"));
            }
        }
        return ok(out);
    }

    private JSONObject notifications(int userId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray notifications = data.getJSONArray("notifications");
        for (int i = 0; i < notifications.length(); i++) {
            JSONObject notification = notifications.getJSONObject(i);
            if (contains(notification.getJSONArray("users"), userId)) {
                out.put(strings(notification, "title", "description"));
            }
        }
        return ok(out);
    }

    private static boolean contains(JSONArray ids, int id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getInt(i) == id) return true;
        }
        return false;
    }

    private JSONObject chapters(int subjectId, int userId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray chapters = data.getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject chapter = chapters.getJSONObject(i);
            if (chapter.getInt("subject_id") != subjectId) continue;
            JSONObject row = strings(chapter, "id", "subject_id", "name", "photo");
            row.put("chapter_status", chapterStatus(userId, subjectId, chapter.getInt("id")));
            out.put(row);
        }
        return ok(out);
    }

    /** repeating counts resets, score the right answers, complete the answered questions; null before either */
    private Object chapterStatus(int userId, int subjectId, int chapterId) throws JSONException {
        int repeating = resets.getOrDefault(userId + ":" + chapterId, 0);
        int score = 0, complete = 0;
        for (JSONObject answer : answers.values()) {
            if (answer.getInt("u_id") == userId && answer.getInt("c_id") == chapterId) {
                complete++;
                if (answer.getBoolean("correct")) score++;
            }
        }
        if (repeating == 0 && complete == 0) return JSONObject.NULL;
        return new JSONObject().put("id", String.valueOf(chapterId)).put("u_id", String.valueOf(userId))
                .put("s_id", String.valueOf(subjectId)).put("c_id", String.valueOf(chapterId))
                .put("repeating", String.valueOf(repeating)).put("score", String.valueOf(score))
                .put("complete", String.valueOf(complete)).put("created_at", NOW).put("updated_at", NOW);
    }

    private JSONObject questions(int userId, int chapterId, boolean mistakesOnly) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray questions = data.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            if (question.getInt("chapter_id") != chapterId) continue;
            JSONObject answer = answers.get(userId + ":" + question.getInt("id"));
            if (mistakesOnly && (answer == null || answer.getBoolean("correct"))) continue;
            JSONObject row = strings(question, "id", "chapter_id", "type", "photo", "photo2", "photo3", "question",
                    "subQuestion", "answer1", "answer2", "answer3", "answer4", "correctAnswer",
                    "correctDescription", "correctPhoto");
            row.put("subject_id", byId("chapters", chapterId).getString("subject_id"));
            row.put("question_status", answer == null ? JSONObject.NULL
                    : strings(answer, "id", "u_id", "q_id", "c_id", "answers", "created_at", "updated_at"));
            out.put(row);
        }
        return ok(out);
    }

    private JSONObject recordAnswer(int userId, int questionId, String chosen) throws JSONException {
        JSONObject question = byId("questions", questionId);
        if (question == null) return new JSONObject().put("code", 404).put("message", "Unknown question");
        JSONObject answer = new JSONObject().put("id", nextAnswerId++).put("u_id", userId).put("q_id", questionId)
                .put("c_id", question.getInt("chapter_id")).put("answers", chosen)
                .put("correct", question.getString("correctAnswer").equalsIgnoreCase(chosen))
                .put("created_at", NOW).put("updated_at", NOW);
        answers.put(userId + ":" + questionId, answer);
        return ok(strings(answer, "id", "answers", "correct"));
    }

    private JSONObject reset(int userId, int chapterId) throws JSONException {
        answers.values().removeIf(answer -> answer.optInt("u_id") == userId && answer.optInt("c_id") == chapterId);
        resets.merge(userId + ":" + chapterId, 1, Integer::sum);
        return ok(new JSONObject().put("c_id", String.valueOf(chapterId)));
    }

    /** every module's contents, in the shape ContentActivity reads: a bare array */
    private JSONArray contents() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray modules = data.getJSONArray("modules");
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.getJSONObject(i);
            JSONObject original = new JSONObject().put("original", module.getJSONArray("contents"));
            out.put(new JSONObject().put("m_id", module.getInt("m_id"))
                    .put("view_states", new JSONObject().put("content", original)));
        }
        return out;
    }

    private boolean contentFileExists(String filename) throws JSONException {
        JSONArray modules = data.getJSONArray("modules");
        for (int i = 0; i < modules.length(); i++) {
            JSONArray contents = modules.getJSONObject(i).getJSONArray("contents");
            for (int j = 0; j < contents.length(); j++) {
                if (contents.getJSONObject(j).getString("filename").equals(filename)) return true;
            }
        }
        return false;
    }
}
