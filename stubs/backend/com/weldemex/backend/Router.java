package com.weldemex.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Path patterns per method. A pattern is the full path on the server, its parameters in braces:
 * {@code router.get("/api/courses/{courseId}", req -> ...)}; req.path("courseId") reads them. The
 * first registered pattern that matches wins, so register literal paths before patterns that would
 * swallow them. A handler that answers null passes the request on to the next pattern that matches
 * (paths several areas share, e.g. the answering engine's submit_answer).
 */
public class Router {

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }
    }

    private final List<Route> mRoutes = new ArrayList<>();

    public Router get(String pattern, Handler handler) {
        return add("GET", pattern, handler);
    }

    public Router post(String pattern, Handler handler) {
        return add("POST", pattern, handler);
    }

    public Router put(String pattern, Handler handler) {
        return add("PUT", pattern, handler);
    }

    public Router patch(String pattern, Handler handler) {
        return add("PATCH", pattern, handler);
    }

    public Router delete(String pattern, Handler handler) {
        return add("DELETE", pattern, handler);
    }

    public synchronized Router add(String method, String pattern, Handler handler) {
        mRoutes.add(new Route(method, pattern, handler));
        return this;
    }

    /**
     * The handler for the request: it tries the matching patterns in order, each with its path
     * parameters, until one answers; null when no pattern matches.
     */
    synchronized Handler match(Request request) {
        String[] path = split(request.path());
        List<Route> routes = new ArrayList<>();
        List<Map<String, String>> routeParams = new ArrayList<>();
        for (Route route : mRoutes) {
            if (!route.method.equals(request.method()) || route.segments.length != path.length) {
                continue;
            }
            Map<String, String> params = new LinkedHashMap<>();
            boolean matches = true;
            for (int i = 0; i < path.length && matches; i++) {
                String segment = route.segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    params.put(segment.substring(1, segment.length() - 1), path[i]);
                } else {
                    matches = segment.equals(path[i]);
                }
            }
            if (matches) {
                routes.add(route);
                routeParams.add(params);
            }
        }
        if (routes.isEmpty()) {
            return null;
        }
        return req -> {
            for (int i = 0; i < routes.size(); i++) {
                req.setPathParams(routeParams.get(i));
                Response response = routes.get(i).handler.handle(req);
                if (response != null) {
                    return response;
                }
            }
            return Response.error(404, 404, "Not found: " + req.method() + " " + req.path());
        };
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }
}
