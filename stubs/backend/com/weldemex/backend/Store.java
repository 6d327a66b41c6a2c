package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The in-memory data of the backend replacement, seeded from JSON files.
 *
 * <p>Seed format: one JSON object. Each top-level member is either
 * <ul>
 *   <li>an array: a collection ("users", "courses", ...) of objects; each object keeps its "id"
 *   (number or string) or gets the next free number;</li>
 *   <li>an object: a section ("site", "settings", "systeminfo", ...), merged member by member into
 *   what earlier files gave;</li>
 *   <li>"include": file names (relative to this file, or absolute) loaded before this file's own
 *   members; a test seed can include the default seed ({@code Backend.seedDir()}/default.json).</li>
 * </ul>
 * Objects are live: a handler that changes one changes the store. Handlers that read-modify-write
 * wrap that in {@code synchronized (store) { ... }}; every Store method locks the same monitor.
 * insert wakes whoever waits on the store, so a test waits for what the app sends with
 * {@code synchronized (store) { store.wait(100); }} in a bounded loop instead of sleeping.
 */
public class Store {

    private final Map<String, JsonObject> mSections = new LinkedHashMap<>();
    private final Map<String, LinkedHashMap<String, JsonObject>> mCollections = new LinkedHashMap<>();
    private final Map<String, Long> mCounters = new HashMap<>();

    /** Loads a seed file and the files it includes. */
    public synchronized void load(File seed) throws IOException {
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        if (root.has("include")) {
            for (JsonElement name : root.getAsJsonArray("include")) {
                File include = new File(name.getAsString());
                load(include.isAbsolute() ? include : new File(seed.getAbsoluteFile().getParentFile(), name.getAsString()));
            }
        }
        merge(root);
    }

    /** Merges seed-format JSON (without includes) into the store. */
    public synchronized void merge(JsonObject seed) {
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getKey().equals("include")) {
                continue;
            }
            if (entry.getValue().isJsonArray()) {
                for (JsonElement item : entry.getValue().getAsJsonArray()) {
                    insert(entry.getKey(), item.getAsJsonObject().deepCopy());
                }
            } else if (entry.getValue().isJsonObject()) {
                JsonObject section = section(entry.getKey());
                for (Map.Entry<String, JsonElement> member : entry.getValue().getAsJsonObject().entrySet()) {
                    section.add(member.getKey(), member.getValue().deepCopy());
                }
            }
        }
    }

    /** A section (created empty when absent); the live object. */
    public synchronized JsonObject section(String name) {
        return mSections.computeIfAbsent(name, k -> new JsonObject());
    }

    /** Every object of a collection, in insertion order (live objects, new list). */
    public synchronized List<JsonObject> all(String collection) {
        return new ArrayList<>(items(collection).values());
    }

    public synchronized List<JsonObject> find(String collection, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items(collection).values()) {
            if (filter.test(item)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The first object matching, or null. */
    public synchronized JsonObject first(String collection, Predicate<JsonObject> filter) {
        List<JsonObject> found = find(collection, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The object with this id (a number or a string; "3" finds id 3), or null. */
    public synchronized JsonObject get(String collection, Object id) {
        return id == null ? null : items(collection).get(String.valueOf(id));
    }

    /**
     * Adds or replaces an object by its "id"; one without an id gets the next number of the
     * collection's counter. Returns the stored object.
     */
    public synchronized JsonObject insert(String collection, JsonObject item) {
        if (!item.has("id") || item.get("id").isJsonNull()) {
            item.addProperty("id", nextId(collection));
        } else {
            JsonElement id = item.get("id");
            if (id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber()) {
                long value = id.getAsLong();
                if (value > mCounters.getOrDefault(collection, 0L)) {
                    mCounters.put(collection, value);
                }
            }
        }
        items(collection).put(item.get("id").getAsString(), item);
        notifyAll();
        return item;
    }

    public synchronized boolean remove(String collection, Object id) {
        return id != null && items(collection).remove(String.valueOf(id)) != null;
    }

    /** Next number of a counter (counters are per collection name, or any name). */
    public synchronized long nextId(String counter) {
        long next = mCounters.getOrDefault(counter, 0L) + 1;
        mCounters.put(counter, next);
        return next;
    }

    /** The user whose "nickname" (or "email" / "verifiedMobile") and "password" match, or null. */
    public synchronized JsonObject login(String account, String password) {
        if (account == null || password == null) {
            return null;
        }
        return first("users", user -> password.equals(string(user, "password"))
                && (account.equals(string(user, "nickname")) || account.equals(string(user, "email"))
                || account.equals(string(user, "verifiedMobile"))));
    }

    /** Issues a new token for the user (collection "tokens": id = token, userId). */
    public synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject row = new JsonObject();
        row.addProperty("id", token);
        row.add("userId", user.get("id"));
        insert("tokens", row);
        return token;
    }

    /** The user a token was issued to (or seeded for), or null. */
    public synchronized JsonObject userByToken(String token) {
        JsonObject row = get("tokens", token);
        return row == null ? null : get("users", row.get("userId").getAsString());
    }

    /** A copy of the user without its password, for answers. */
    public static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    /** A member as string, or null when absent or null. */
    public static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null
                : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A JSON array of the objects, for answers. */
    public static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    private LinkedHashMap<String, JsonObject> items(String collection) {
        return mCollections.computeIfAbsent(collection, k -> new LinkedHashMap<>());
    }
}
