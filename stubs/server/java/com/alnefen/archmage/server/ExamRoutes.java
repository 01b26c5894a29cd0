/*
 * Part of the replacement backend (see BackendServer): the exam bank from exam.json (papers of type "1" past
 * papers or "2" practice sets, each naming its questions in order) and each user's collected questions, kept per
 * paper type.
 */
package com.alnefen.archmage.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.alnefen.archmage.server.BackendServer.status;

final class ExamRoutes {

    static final class Paper {
        int id;
        String type;
        String title;
        String year;
        int difficulty;
        String questionBankIds;
    }

    static final class Question {
        int id;
        String type;
        String context;
        List<String> options;
        String answer;
        String description;
    }

    static final class Seed {
        List<Paper> papers;
        List<Question> questions;
    }

    private final Seed seed;
    /** Per user, "paper type:question id" of each collected question, in the order collected. */
    private final Map<Integer, Set<String>> collections = new HashMap<>();

    ExamRoutes(BackendServer server) {
        seed = server.data("exam.json", Seed.class);
        seed.papers.sort((a, b) -> a.year.equals(b.year) ? a.id - b.id : b.year.compareTo(a.year));

        server.register("question/findQuestionYear", request -> {
            Set<String> years = new LinkedHashSet<>();
            for (Paper paper : seed.papers) {
                if (paper.type.equals("1")) {
                    years.add(paper.year);
                }
            }
            return years;
        });
        server.register("question/findQuestion", request -> {
            List<Paper> found = new ArrayList<>();
            for (Paper paper : seed.papers) {
                if (request.get("type") == null || request.get("type").equals(paper.type)) {
                    found.add(paper);
                }
            }
            return BackendServer.page(found, 1, request.getInt("limit", 0));
        });
        server.register("questionBank/findQuestionBanByQuestionId", request -> {
            // The token is optional here: with it each question says whether the user collected it.
            Integer user = server.userOf(request);
            Set<String> collected = user != null && String.valueOf(user).equals(request.get("userId")) ? collected(user) : null;
            List<Map<String, Object>> questions = new ArrayList<>();
            for (Paper paper : seed.papers) {
                if (String.valueOf(paper.id).equals(request.get("questionId"))) {
                    for (String id : paper.questionBankIds.split(",")) {
                        Question question = question(id.trim());
                        if (question != null) {
                            String flag = collected == null ? "" : collected.contains(paper.type + ":" + question.id) ? "1" : "0";
                            questions.add(reply(question, flag));
                        }
                    }
                }
            }
            return questions;
        });
        server.register("questionBank/questionBanIsCollection", request -> {
            Set<String> collected = collected(server.auth(request, "userId"));
            Question question = question(request.get("questionBankId"));
            String type = request.get("type");
            if (question == null || !"1".equals(type) && !"2".equals(type)) {
                return status("error", "试题不存在");
            }
            if ("0".equals(request.get("operation"))) {
                collected.add(type + ":" + question.id);
                return status("success", "收藏成功");
            }
            if ("1".equals(request.get("operation"))) {
                collected.remove(type + ":" + question.id);
                return status("success", "取消收藏");
            }
            return status("error", "操作不存在");
        });
        server.register("questionBank/questionBanByCollected", request -> {
            List<Map<String, Object>> questions = new ArrayList<>();
            for (String key : collected(server.auth(request, "userId"))) {
                if (key.startsWith(request.get("type") + ":")) {
                    questions.add(reply(question(key.substring(key.indexOf(':') + 1)), "1"));
                }
            }
            return questions;
        });
        server.register("questionBank/questionBanByCollectedCount", request -> {
            int papers = 0;
            int exercises = 0;
            for (String key : collected(server.auth(request, "userId"))) {
                if (key.startsWith("1:")) {
                    papers++;
                } else {
                    exercises++;
                }
            }
            List<Map<String, Object>> counts = new ArrayList<>();
            counts.add(count("历年真题", papers));
            counts.add(count("模拟练习题", exercises));
            return counts;
        });
    }

    private Set<String> collected(int user) {
        Set<String> collected = collections.get(user);
        if (collected == null) {
            collected = new LinkedHashSet<>();
            collections.put(user, collected);
        }
        return collected;
    }

    private Question question(String id) {
        for (Question question : seed.questions) {
            if (String.valueOf(question.id).equals(id)) {
                return question;
            }
        }
        return null;
    }

    private static Map<String, Object> reply(Question question, String collection) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", question.id);
        item.put("type", question.type);
        item.put("context", question.context);
        item.put("answerOptions", String.join("\r\n\r\n", question.options));
        item.put("answer", question.answer);
        item.put("description", question.description);
        item.put("collection", collection);
        return item;
    }

    private static Map<String, Object> count(String key, int value) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("key", key);
        item.put("value", value);
        return item;
    }
}
