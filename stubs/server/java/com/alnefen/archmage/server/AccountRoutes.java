/*
 * Part of the replacement backend (see BackendServer): accounts (user/*) and feedback. Users are seeded from
 * users.json (passwords kept as SHA-256 hashes); SMS codes and tokens are the server's. A phone checked with
 * user/checkCode stays verified for ten minutes, which lets the calls that carry no code (addUser,
 * retrievePassword, updateUserById, addWechatUser) go through once.
 */
package com.alnefen.archmage.server;

import com.alnefen.archmage.server.BackendServer.Failure;
import com.alnefen.archmage.server.BackendServer.Request;
import com.alnefen.archmage.server.BackendServer.Upload;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.alnefen.archmage.server.BackendServer.status;

final class AccountRoutes {

    static final class User {
        int id;
        String username;
        String phone;
        String password;
        String nickName;
        String mail;
        String sex;
        String headPath;
        String type;
        String uid;
    }

    private final BackendServer server;
    private final List<User> users;
    private final Map<String, Long> verified = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private int uploads;

    AccountRoutes(BackendServer server) {
        this.server = server;
        users = server.data("users.json", new TypeToken<List<User>>() {}.getType());
        for (User user : users) {
            user.password = hash(user.password);
        }

        server.register("user/getCode", request -> {
            String phone = request.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return status("error", "请输入正确的手机号");
            }
            server.issueCode(phone);
            return status("success", "验证码发送成功");
        });
        server.register("user/checkCode", request -> {
            String why = server.takeCode(request.get("phone"), request.get("code"));
            if (why != null) {
                return status("error", why);
            }
            verified.put(request.get("phone"), System.currentTimeMillis() + 10 * 60 * 1000);
            return status("success", "验证成功");
        });
        server.register("user/findUserByPhone", request -> byName(request.get("phone")) != null
                ? status("error", "当前用户已注册") : status("success", "该手机号未注册"));
        server.register("user/addUser", request -> {
            Map<String, Object> refused = refuseNewAccount(request);
            if (refused != null) {
                return refused;
            }
            User user = create(request.get("phone"), request.get("password"));
            user.type = request.get("type");
            return status("success", "注册成功");
        });
        server.register("user/addWechatUser", request -> {
            Map<String, Object> refused = refuseNewAccount(request);
            if (refused != null) {
                return refused;
            }
            User user = create(request.get("phone"), request.get("password"));
            user.uid = request.get("uid");
            user.nickName = request.get("nickName");
            user.sex = request.get("sex");
            storeHead(user, request.file("headPortrait"));
            return status("success", "注册成功");
        });
        server.register("user/androidLogin", this::login);
        server.register("user/retrievePassword", request -> {
            User user = byName(request.get("phone"));
            if (user == null) {
                return status("error", "该手机号未注册");
            }
            if (request.get("password") == null) {
                return status("error", "请输入密码");
            }
            if (!takeVerified(request.get("phone"))) {
                return status("error", "请先验证手机号");
            }
            user.password = hash(request.get("password"));
            return status("success", "密码重置成功");
        });
        server.register("user/findUserById", request -> {
            User user = byId(server.auth(request, "id"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", "0");
            reply.put("id", String.valueOf(user.id));
            reply.put("username", user.username);
            reply.put("nickName", orEmpty(user.nickName));
            reply.put("phone", orEmpty(user.phone));
            reply.put("mail", orEmpty(user.mail));
            reply.put("sex", orEmpty(user.sex));
            reply.put("headPath", orEmpty(user.headPath));
            return reply;
        });
        server.register("user/completeUserInfo", request -> {
            User user = byId(server.auth(request, "id"));
            Upload head = request.file("headPortrait");
            if (request.get("nickName") == null && request.get("mail") == null && request.get("sex") == null && head == null) {
                return status("error", "没有要修改的内容");
            }
            if (request.get("nickName") != null) {
                user.nickName = request.get("nickName");
            }
            if (request.get("mail") != null) {
                user.mail = request.get("mail");
            }
            if (request.get("sex") != null) {
                user.sex = request.get("sex");
            }
            storeHead(user, head);
            return status("success", "修改成功");
        });
        // The app reads nothing of this reply but its status code, so a refusal is not a 2xx.
        server.register("user/updateUserById", request -> {
            User user = byId(server.auth(request, "id"));
            String phone = request.get("phone");
            User holder = byName(phone);
            if (phone == null || holder != null && holder != user) {
                throw new Failure(400, phone == null ? "请输入手机号" : "当前用户已注册");
            }
            if (!takeVerified(phone)) {
                throw new Failure(400, "请先验证手机号");
            }
            if (user.username.equals(user.phone)) {
                user.username = phone;
            }
            user.phone = phone;
            return status("success", "修改成功");
        });
        server.register("user/updatePasswordById", request -> {
            User user = byId(server.auth(request, "id"));
            if (request.get("oldPassword") == null || !hash(request.get("oldPassword")).equals(user.password)) {
                return status("error", "原密码错误");
            }
            if (request.get("newPassword") == null) {
                return status("error", "请输入新密码");
            }
            user.password = hash(request.get("newPassword"));
            return status("success", "密码修改成功");
        });
        server.register("user/userLogout", request -> {
            if (request.get("access_token") != null) {
                server.revokeToken(request.get("access_token"));
            }
            return status("success", "退出成功");
        });
        server.register("feedback/addFeedback", request -> {
            server.auth(request, "userId");
            if (request.get("context") == null) {
                return status("error", "请输入意见");
            }
            feedback.add(request.get("context"));
            return status("success", "提交成功");
        });
    }

    /** Logs in with the password, or with the SMS code issued for the phone; a token comes with success. */
    private Object login(Request request) {
        String username = request.get("username");
        User user = byName(username);
        if (user == null) {
            return status("error", "用户不存在");
        }
        if (request.get("code") != null) {
            String why = server.takeCode(username, request.get("code"));
            if (why != null) {
                return status("error", why);
            }
        } else if (request.get("password") == null) {
            return status("error", "请输入密码");
        } else if (!hash(request.get("password")).equals(user.password)) {
            return status("error", "密码错误");
        }
        Map<String, Object> reply = status("success", "登录成功");
        reply.put("access_token", server.issueToken(user.id));
        reply.put("id", String.valueOf(user.id));
        reply.put("username", user.username);
        return reply;
    }

    private Map<String, Object> refuseNewAccount(Request request) {
        if (byName(request.get("phone")) != null) {
            return status("error", "当前用户已注册");
        }
        if (request.get("password") == null) {
            return status("error", "请输入密码");
        }
        return takeVerified(request.get("phone")) ? null : status("error", "请先验证手机号");
    }

    private User create(String phone, String password) {
        User user = new User();
        user.id = users.isEmpty() ? 1 : users.get(users.size() - 1).id + 1;
        user.username = phone;
        user.phone = phone;
        user.password = hash(password);
        users.add(user);
        return user;
    }

    private void storeHead(User user, Upload head) {
        if (head != null) {
            String name = head.filename == null ? "" : head.filename;
            String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png";
            user.headPath = "upload/head/" + user.id + "-" + (++uploads) + extension;
            server.putFile(user.headPath, head.bytes);
        }
    }

    private boolean takeVerified(String phone) {
        Long until = phone == null ? null : verified.remove(phone);
        return until != null && until > System.currentTimeMillis();
    }

    private User byName(String name) {
        for (User user : users) {
            if (name != null && (name.equals(user.username) || name.equals(user.phone))) {
                return user;
            }
        }
        return null;
    }

    private User byId(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        throw new Failure(404, "用户不存在");
    }

    /** The feedback texts received, oldest first. */
    List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
