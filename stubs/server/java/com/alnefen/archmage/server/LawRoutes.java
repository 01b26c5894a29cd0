/*
 * Part of the replacement backend (see BackendServer): cases and news (newCase/*) from cases.json, and the
 * statutes (civilLawManage/*) from laws.json, where each law holds its table of contents (up to three levels)
 * with the articles under its nodes.
 */
package com.alnefen.archmage.server;

import com.alnefen.archmage.server.BackendServer.Failure;
import com.alnefen.archmage.server.BackendServer.Request;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LawRoutes {

    static final class Case {
        int id;
        String type;
        String classification;
        String chargeId;
        String title;
        String promulgator;
        String promulgatorTime;
        String coverPath;
        String context;

        /** The case without its body, as the lists give it. */
        Case summary() {
            Case copy = new Case();
            copy.id = id;
            copy.type = type;
            copy.classification = classification;
            copy.chargeId = chargeId;
            copy.title = title;
            copy.promulgator = promulgator;
            copy.promulgatorTime = promulgatorTime;
            copy.coverPath = coverPath;
            return copy;
        }
    }

    /** A law, a node of its table of contents, or an article (which has a context). */
    static final class Node {
        int id;
        int parentId;
        String type;
        String title;
        String abbreviation;
        String context;
        List<Node> children = new ArrayList<>();
        List<Node> articles = new ArrayList<>();
    }

    /** Labels of the classifications "0".."3" in a search, by case type ("0" criminal, "1" civil). */
    private static final String[][] LABELS = {{"热门案例", "刑事动态", "刑事案例", "刑法检索"}, {"热门案例", "新闻热点", "民事案例"}};

    private final List<Case> cases;
    private final List<Node> laws;
    private final Map<Integer, Node> nodes = new LinkedHashMap<>();

    LawRoutes(BackendServer server) {
        cases = server.data("cases.json", new TypeToken<List<Case>>() {}.getType());
        cases.sort(Comparator.comparing((Case c) -> c.promulgatorTime).thenComparing(c -> c.id).reversed());
        laws = server.data("laws.json", new TypeToken<List<Node>>() {}.getType());
        for (Node law : laws) {
            index(law, 0, law.type);
        }

        server.register("newCase/findNewCase", request -> {
            List<Case> found = new ArrayList<>();
            for (Case c : cases) {
                if (matches(request, "type", c.type) && matches(request, "classification", c.classification)
                        && matches(request, "chargeId", c.chargeId)) {
                    found.add(c.summary());
                }
            }
            return BackendServer.page(found, request.getInt("page", 1), request.getInt("limit", 10));
        });
        server.register("newCase/findNewCaseById", request -> {
            for (Case c : cases) {
                if (String.valueOf(c.id).equals(request.get("id"))) {
                    return c;
                }
            }
            throw new Failure(404, "内容不存在");
        });
        server.register("newCase/findNewCaseCondition", request -> {
            String title = request.get("title") == null ? "" : request.get("title").replace(" ", "").toLowerCase();
            List<Map<String, Object>> groups = new ArrayList<>();
            for (int type = 0; type < LABELS.length; type++) {
                for (int classification = 0; classification < LABELS[type].length; classification++) {
                    List<Case> found = new ArrayList<>();
                    for (Case c : cases) {
                        if (c.type.equals(String.valueOf(type)) && c.classification.equals(String.valueOf(classification))
                                && c.title.replace(" ", "").toLowerCase().contains(title) && found.size() < 10) {
                            found.add(c.summary());
                        }
                    }
                    // Every group asked for comes back, an empty one too: the app says "nothing found"
                    // only when groups come and all are empty.
                    if (matches(request, "type", String.valueOf(type))
                            && matches(request, "classification", String.valueOf(classification))) {
                        Map<String, Object> group = new LinkedHashMap<>();
                        group.put("key", LABELS[type][classification]);
                        group.put("value", found);
                        groups.add(group);
                    }
                }
            }
            return groups;
        });

        server.register("civilLawManage/findCivilLawManageRootNode", request -> {
            List<Map<String, Object>> roots = new ArrayList<>();
            for (Node law : laws) {
                if (matches(request, "type", law.type)) {
                    Map<String, Object> root = new LinkedHashMap<>();
                    root.put("id", law.id);
                    root.put("parentId", 0);
                    root.put("title", law.title);
                    root.put("type", law.type);
                    root.put("abbreviation", law.abbreviation);
                    roots.add(root);
                }
            }
            return roots;
        });
        server.register("civilLawManage/findCivilLawManageTree", request -> tree(law(request), 3));
        server.register("civilLawManage/findCivilLawManage", request -> {
            Node scope = request.get("pId") != null ? nodes.get(request.getInt("pId", 0)) : law(request);
            List<Map<String, Object>> found = new ArrayList<>();
            if (scope != null) {
                collectArticles(scope, request.get("context"), found);
            }
            return BackendServer.page(found, request.getInt("page", 0), request.getInt("limit", 0));
        });
    }

    private void index(Node node, int parentId, String type) {
        node.parentId = parentId;
        node.type = type;
        nodes.put(node.id, node);
        for (Node child : node.children) {
            index(child, node.id, type);
        }
        for (Node article : node.articles) {
            article.parentId = node.id;
            article.type = type;
            article.title = article.context.substring(0, article.context.indexOf(' '));
            nodes.put(article.id, article);
        }
    }

    /** The law of the id sent, else the first law of the type sent, else the first civil law ("0"). */
    private Node law(Request request) {
        String type = request.get("type") == null ? "0" : request.get("type");
        for (Node law : laws) {
            if (String.valueOf(law.id).equals(request.get("id"))) {
                return law;
            }
        }
        for (Node law : laws) {
            if (law.type.equals(type)) {
                return law;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> tree(Node node, int levels) {
        List<Map<String, Object>> children = new ArrayList<>();
        if (node != null) {
            for (Node child : node.children) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", child.id);
                item.put("title", child.title);
                item.put("children", levels > 1 ? tree(child, levels - 1) : new ArrayList<>());
                children.add(item);
            }
        }
        return children;
    }

    private static void collectArticles(Node node, String text, List<Map<String, Object>> found) {
        for (Node article : node.articles) {
            if (text == null || article.context.contains(text)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", article.id);
                item.put("title", article.title);
                item.put("context", article.context);
                item.put("pId", article.parentId);
                found.add(item);
            }
        }
        for (Node child : node.children) {
            collectArticles(child, text, found);
        }
    }

    /** True when the field is not sent or equals the value. */
    private static boolean matches(Request request, String field, String value) {
        return request.get(field) == null || request.get(field).equals(value);
    }
}
