/*
 * Part of the replacement backend (see BackendServer): lawyers and their specialties from lawyers.json, and the
 * record of which user contacted which lawyer.
 */
package com.alnefen.archmage.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.alnefen.archmage.server.BackendServer.status;

final class LawyerRoutes {

    static final class Specialty {
        int id;
        String context;
    }

    static final class Lawyer {
        int id;
        String name;
        String headPath;
        String type;
        String area;
        String workingYears;
        String lawFirmName;
        String telephone;
        String phone;
        String wechat;
        int popularity;
        List<Integer> specialtyIds;
    }

    static final class Seed {
        List<Specialty> specialties;
        List<Lawyer> lawyers;
    }

    private final Seed seed;
    private final List<int[]> contacts = new ArrayList<>();

    LawyerRoutes(BackendServer server) {
        seed = server.data("lawyers.json", Seed.class);
        seed.lawyers.sort((a, b) -> a.popularity != b.popularity ? b.popularity - a.popularity : a.id - b.id);

        server.register("specialtyType/findSpecialtyType", request -> seed.specialties);
        server.register("lawyer/findLayerByCondition", request -> {
            String area = request.get("area");
            List<String> specialties = request.get("specialtyIds") == null ? null : Arrays.asList(request.get("specialtyIds").split(","));
            List<JsonObject> found = new ArrayList<>();
            for (Lawyer lawyer : seed.lawyers) {
                if ((request.get("type") == null || request.get("type").equals(lawyer.type))
                        && (area == null || lawyer.area.contains(area) || area.contains(lawyer.area))
                        && (specialties == null || hasAny(lawyer, specialties))) {
                    found.add(reply(server, lawyer));
                }
            }
            return BackendServer.page(found, request.getInt("page", 1), request.getInt("limit", 10));
        });
        server.register("lawyerUser/addLawyerUser", request -> {
            Integer user = server.userOf(request);
            if (user == null || !String.valueOf(user).equals(request.get("userId"))) {
                return status("error", "请先登录");
            }
            for (Lawyer lawyer : seed.lawyers) {
                if (String.valueOf(lawyer.id).equals(request.get("lawyerId"))) {
                    contacts.add(new int[]{user, lawyer.id});
                    return status("success", "已记录");
                }
            }
            return status("error", "律师不存在");
        });
    }

    /** The ids of the lawyers the user contacted, in order. */
    List<Integer> contacted(int userId) {
        List<Integer> lawyers = new ArrayList<>();
        for (int[] contact : contacts) {
            if (contact[0] == userId) {
                lawyers.add(contact[1]);
            }
        }
        return lawyers;
    }

    private static boolean hasAny(Lawyer lawyer, List<String> specialtyIds) {
        for (Integer id : lawyer.specialtyIds) {
            if (specialtyIds.contains(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    /** The lawyer with its specialties in place of their ids. */
    private JsonObject reply(BackendServer server, Lawyer lawyer) {
        JsonObject item = server.gson.toJsonTree(lawyer).getAsJsonObject();
        item.remove("specialtyIds");
        List<Specialty> specialty = new ArrayList<>();
        for (Specialty each : seed.specialties) {
            if (lawyer.specialtyIds.contains(each.id)) {
                specialty.add(each);
            }
        }
        item.add("specialty", server.gson.toJsonTree(specialty));
        return item;
    }
}
