/*
 * Part of the replacement backend (see BackendServer): the sentencing estimator, with its tables (charges, statutory
 * ranges, facts with their starting points and amount bands, base circumstances, additional penalties, aggravating
 * and mitigating floats) from sentencing.json, and the state of each token's estimate. getFacts starts that state
 * for a charge; each later step stores or toggles its selections and answers with the whole selection; getAnacrime
 * computes the estimate from them. Every reply has the table shape {status, msg, count, data}, status 1 on success.
 */
package com.alnefen.archmage.server;

import com.alnefen.archmage.server.BackendServer.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SentencingRoutes {

    /** A statutory range of penalty, in months. */
    static final class Range {
        int id;
        String lxRange;
        int lower;
        int upper;
    }

    static final class Crime {
        int id;
        String crime;
        String articles;
        String memo;
        /** "1": the charge is graded by amount, so getFacts asks for one. */
        String economicType;
        String logoUrl;
    }

    /** A cell of the common-charges grid; id 999 is the "more" cell. */
    static final class Cell {
        int id;
        String crime;
        int crimeId;
        String logoUrl;
    }

    /** A fact with its range and starting point (months); amount-based facts carry their band and step. */
    static final class Fact {
        int id;
        int crimeId;
        int lxrangeId;
        String description;
        Integer penaltyLower;
        Integer penaltyUpper;
        Integer step;
        int punishTime;
        String fine;
        String remark;
    }

    /** A base circumstance; with a unit the user gives a quantity (baseNumber) within baseKind..upperValue. */
    static final class Base {
        int id;
        int crimeId;
        String addCrime;
        String headTxt;
        String unit;
        Integer lxBase;
        Integer baseKind;
        Integer upperValue;
        Integer divisor;
        double raiseNumber;
        String yiju;
        Integer baseNumber;
    }

    /** An additional penalty: addSign "1" lengthens the term by addTime months, "0" adds addPenalty to the verdict. */
    static final class AddPunish {
        int id;
        int crimeId;
        String addCrime;
        String addPenalty;
        String addSign;
        int addTime;
        String remark;
    }

    static final class FloatType {
        int id;
        String name;
    }

    /** An aggravating (general) or mitigating (guilt) circumstance that moves the term by its ratio. */
    static final class FloatItem {
        int id;
        int subtypeId;
        String name;
        String ratio;
        boolean heavy;
        boolean leniently;
        boolean reduce;
        boolean exemption;
        String lawBasis;
        String remark;
    }

    static final class Seed {
        Map<String, String> logos;
        List<Cell> common;
        List<Range> ranges;
        List<Crime> crimes;
        List<Fact> facts;
        List<Base> bases;
        List<AddPunish> addpunish;
        List<FloatType> generalTypes;
        List<FloatItem> generalFloats;
        List<FloatType> guiltTypes;
        List<FloatItem> guiltFloats;
    }

    /** One token's estimate; floats are kept by subtype, one per subtype. */
    static final class State {
        final Crime crime;
        Fact fact;
        int amount;
        boolean baseEntered;
        final Map<Integer, Base> base = new LinkedHashMap<>();
        final Map<Integer, AddPunish> addpunish = new LinkedHashMap<>();
        final Map<Integer, FloatItem> general = new LinkedHashMap<>();
        final Map<Integer, FloatItem> guilt = new LinkedHashMap<>();

        State(Crime crime) {
            this.crime = crime;
        }

        /** Clears the base step and every later one. */
        void clearBase() {
            baseEntered = false;
            base.clear();
            clearAddPunish();
        }

        void clearAddPunish() {
            addpunish.clear();
            general.clear();
            guilt.clear();
        }
    }

    private static final String DIGITS = "零一二三四五六七八九";

    private final BackendServer server;
    private final Seed seed;
    private final List<Cell> grid = new ArrayList<>();
    private final Map<String, State> states = new LinkedHashMap<>();

    SentencingRoutes(BackendServer server) {
        this.server = server;
        seed = server.data("sentencing.json", Seed.class);
        for (Map.Entry<String, String> logo : seed.logos.entrySet()) {
            server.putFile(logo.getKey(), BackendServer.png(64, 64, Integer.parseInt(logo.getValue(), 16)));
        }
        for (Cell cell : seed.common) {
            Crime crime = crime(cell.crimeId);
            if (crime != null) {
                cell.crime = crime.crime;
                cell.logoUrl = crime.logoUrl;
            }
            grid.add(cell);
        }

        server.register("infocrimeSort/getCrime", request -> table(1, "", grid));
        server.register("infocrime/getCrimeBycrime", request -> {
            server.auth(request, null);
            String text = request.get("crime") == null ? "" : request.get("crime").replace(" ", "");
            List<Crime> found = new ArrayList<>();
            for (Crime crime : seed.crimes) {
                if (crime.crime.contains(text)) {
                    found.add(crime);
                }
            }
            return table(1, found.isEmpty() ? "没有找到相关的罪名" : "", found);
        });
        // current is the 1-based page (0 when not sent: the first); state is sent but nothing tells what it
        // filters, so every charge is listed. count is the number of all charges.
        server.register("infocrime/getCrimeList", request -> {
            server.auth(request, null);
            Map<String, Object> page = BackendServer.page(seed.crimes, Math.max(1, request.getInt("current", 1)), 10);
            Map<String, Object> reply = table(1, "", (List<?>) page.get("list"));
            reply.put("count", seed.crimes.size());
            return reply;
        });

        server.register("infostapunishtime/getFacts", request -> {
            server.auth(request, null);
            Crime crime = crime(request.getInt("crimeId", -1));
            if (crime == null) {
                return table(0, "罪名不存在", Collections.emptyList());
            }
            states.put(request.get("access_token"), new State(crime));
            return table(1, amountBased(crime) ? "1" : "0", factsOf(crime));
        });
        server.register("infostapunishtime/getPunishTime", request -> {
            State state = state(request);
            if (state == null) {
                return table(0, "请先选择罪名", Collections.emptyList());
            }
            Fact tapped = null;
            for (Fact fact : factsOf(state.crime)) {
                if (fact.id == request.getInt("id", -1)) {
                    tapped = fact;
                }
            }
            if (tapped == null) {
                return table(0, "该情节不属于所选罪名", selectedFact(state));
            }
            // An amount picks the fact whose band holds it: the tapped one when it does, else its sibling.
            Fact chosen = tapped;
            int amount = amountBased(state.crime) ? request.getInt("penalty", 0) : 0;
            if (amountBased(state.crime) && !holds(tapped, amount)) {
                chosen = null;
                for (Fact fact : factsOf(state.crime)) {
                    if (holds(fact, amount)) {
                        chosen = fact;
                    }
                }
                if (chosen == null) {
                    return table(0, "金额" + amount + "元不在任何量刑幅度内", selectedFact(state));
                }
            }
            state.clearBase();
            if (chosen == tapped && chosen == state.fact) {
                state.fact = null;
                state.amount = 0;
            } else {
                state.fact = chosen;
                state.amount = amount;
            }
            return table(1, "", selectedFact(state));
        });
        server.register("infostapunishtime/getISBase", request -> {
            State state = state(request);
            boolean has = state != null && state.fact != null && !basesOf(state.crime).isEmpty();
            return table(has ? 1 : 0, has ? "" : "没有可选的基准刑情节", Collections.emptyList());
        });
        // Goes back one step: from the base step (once entered) it clears the base choices and all later ones,
        // else the fact and amount. The reply is what stays chosen.
        server.register("infostapunishtime/getUpper", request -> {
            State state = state(request);
            if (state == null) {
                return table(0, "请先选择罪名", Collections.emptyList());
            }
            if (!state.baseEntered) {
                state.fact = null;
                state.amount = 0;
            }
            state.clearBase();
            List<Map<String, Object>> upper = new ArrayList<>();
            if (state.fact != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", String.valueOf(state.fact.id));
                row.put("lxRange", range(state.fact).lxRange);
                row.put("penalty", String.valueOf(state.amount));
                upper.add(row);
            }
            return table(1, "", upper);
        });

        server.register("infobase/getBase", request -> {
            State state = state(request);
            if (state == null) {
                return table(0, "请先选择罪名", Collections.emptyList());
            }
            state.clearBase();
            state.baseEntered = true;
            return table(1, "", groups(state, request, "infobase", basesOf(state.crime)));
        });
        server.register("infobase/getanaBase", request -> {
            State state = state(request);
            if (state == null) {
                return table(0, "请先选择罪名", Collections.emptyList());
            }
            Base base = null;
            for (Base item : basesOf(state.crime)) {
                if (String.valueOf(item.id).equals(request.get("id"))) {
                    base = item;
                }
            }
            if (base == null || state.fact == null) {
                return table(0, "该情节不属于所选事实", state.base.values());
            }
            if (state.base.remove(base.id) != null) {
                return table(1, "", state.base.values());
            }
            int number = request.getInt("baseNumber", 0);
            if (base.unit != null) {
                int min = base.baseKind == null ? 1 : base.baseKind;
                Integer max = "元".equals(base.unit) ? null : base.upperValue;
                if (number < min || max != null && number > max) {
                    String bounds = max == null ? "不可小于" + min + base.unit : "应在" + min + "至" + max + base.unit + "之间";
                    return table(0, base.headTxt + bounds, state.base.values());
                }
            }
            Base chosen = server.gson.fromJson(server.gson.toJson(base), Base.class);
            chosen.baseNumber = base.unit == null ? 0 : number;
            state.base.put(base.id, chosen);
            return table(1, "", state.base.values());
        });
        server.register("infobase/getISAddPunish", request -> {
            State state = state(request);
            boolean has = state != null && state.fact != null && !addPunishOf(state.crime).isEmpty();
            return table(has ? 1 : 0, has ? "" : "没有可选的追加刑罚", Collections.emptyList());
        });

        server.register("infoaddpunish/getAddPunish", request -> {
            State state = state(request);
            if (state == null) {
                return table(0, "请先选择罪名", Collections.emptyList());
            }
            state.clearAddPunish();
            return table(1, "", groups(state, request, "infoaddpunish", addPunishOf(state.crime)));
        });
        server.register("infoaddpunish/getAnaAddPunish", request -> {
            State state = state(request);
            if (state == null) {
                return table(0, "请先选择罪名", Collections.emptyList());
            }
            for (AddPunish item : addPunishOf(state.crime)) {
                if (item.id == request.getInt("id", -1) && state.fact != null) {
                    if (state.addpunish.remove(item.id) == null) {
                        state.addpunish.put(item.id, item);
                    }
                    return table(1, "", state.addpunish.values());
                }
            }
            return table(0, "该追加刑罚不属于所选罪名", state.addpunish.values());
        });

        floats("infogeneralfloatsubtype/getGeneralFloat", "infogeneralfloatsubtype/getGeneralFloatList",
                "infogeneralfloatsubtype/getFloat", "generalfloat", seed.generalTypes, seed.generalFloats, true);
        floats("infoguiltfloatsubtype/getGuiltFloat", "infoguiltfloatsubtype/getGuiltFloatList",
                "infoguiltfloatsubtype/getGuiltFloats", "guiltfloat", seed.guiltTypes, seed.guiltFloats, false);

        server.register("anacrime/getAnacrime", request -> {
            State state = state(request);
            if (state == null || state.fact == null) {
                return table(0, "请先选择量刑事实", Collections.emptyList());
            }
            return table(1, "", Collections.singletonList(estimate(state)));
        });
    }

    /**
     * The subtypes (list), a subtype's circumstances (listPath, which also clears that kind's choices, as the
     * screen starts with none marked) and the toggle of one circumstance (pick, at most one per subtype: a new
     * pick replaces the subtype's earlier one). general: aggravating (加刑), else mitigating (减刑).
     */
    private void floats(String list, String listPath, String pick, String key, List<FloatType> types, List<FloatItem> items,
                        boolean general) {
        server.register(list, request -> {
            server.auth(request, null);
            return table(1, "", types);
        });
        server.register(listPath, request -> {
            State state = state(request);
            if (state != null) {
                (general ? state.general : state.guilt).clear();
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (int id : ids(request)) {
                for (FloatType type : types) {
                    if (type.id == id) {
                        List<FloatItem> members = new ArrayList<>();
                        for (FloatItem item : items) {
                            if (item.subtypeId == id) {
                                members.add(item);
                            }
                        }
                        Map<String, Object> group = new LinkedHashMap<>();
                        group.put("id", type.id);
                        group.put("name", type.name);
                        group.put(key, members);
                        groups.add(group);
                    }
                }
            }
            return table(1, "", groups);
        });
        server.register(pick, request -> {
            State state = state(request);
            if (state == null) {
                return table(0, "请先选择罪名", Collections.emptyList());
            }
            Map<Integer, FloatItem> chosen = general ? state.general : state.guilt;
            for (FloatItem item : items) {
                if (String.valueOf(item.id).equals(request.get("id")) && String.valueOf(item.subtypeId).equals(request.get("Typeid"))) {
                    if (chosen.get(item.subtypeId) == item) {
                        chosen.remove(item.subtypeId);
                    } else {
                        chosen.put(item.subtypeId, item);
                    }
                    return table(1, "", chosen.values());
                }
            }
            return table(0, "情节不存在", chosen.values());
        });
    }

    /**
     * The estimate, in months, stage by stage:
     * 1. starting point: the fact's punishTime; for an amount, one more month per full step above the band's
     *    lower end; kept within the fact's range.
     * 2. base sentence: plus each base circumstance, raiseNumber per full divisor of its quantity (once when it
     *    has no unit); at most the range's upper end.
     * 3. plus addTime of each additional penalty with addSign "1"; at most the upper end.
     * 4. floats: each reduce (减轻) ratio multiplies first (times 1 - ratio), then the others add up, aggravating
     *    plus and mitigating minus (times 1 + sum - sum); rounded half up to whole months.
     * 5. final: within the range, whose lower end drops to one month when a reduce float applies; an exemption
     *    float gives no penalty (免予刑事处罚).
     * Under six months, or in a range of at most six, the term is 拘役, else 有期徒刑; the fact's accompanying
     * penalty and the addPenalty of the chosen additional penalties follow it.
     */
    private Map<String, Object> estimate(State state) {
        Fact fact = state.fact;
        Range range = range(fact);
        int start = fact.punishTime;
        if (amountBased(state.crime) && fact.step != null) {
            start += (state.amount - fact.penaltyLower) / fact.step;
        }
        int first = Math.max(range.lower, Math.min(range.upper, start));
        int second = first;
        for (Base base : state.base.values()) {
            double times = base.unit == null ? 1 : base.baseNumber / (base.divisor == null ? 1 : base.divisor);
            second += (int) (times * base.raiseNumber);
        }
        second = Math.min(range.upper, second);
        int third = second;
        Set<String> fines = new LinkedHashSet<>();
        if (fact.fine != null) {
            fines.add(fact.fine);
        }
        for (AddPunish item : state.addpunish.values()) {
            if ("1".equals(item.addSign)) {
                third += item.addTime;
            } else if (item.addPenalty != null) {
                fines.add(item.addPenalty);
            }
        }
        third = Math.min(range.upper, third);
        BigDecimal term = BigDecimal.valueOf(third);
        BigDecimal sum = BigDecimal.ONE;
        boolean reduce = false;
        boolean exemption = false;
        List<FloatItem> floats = new ArrayList<>(state.general.values());
        floats.addAll(state.guilt.values());
        for (FloatItem item : floats) {
            BigDecimal ratio = new BigDecimal(item.ratio);
            if (state.guilt.containsValue(item)) {
                ratio = ratio.negate();
            }
            if (item.reduce) {
                term = term.multiply(BigDecimal.ONE.add(ratio));
                reduce = true;
            } else {
                sum = sum.add(ratio);
            }
            exemption |= item.exemption;
        }
        int fourth = term.multiply(sum.max(BigDecimal.ZERO)).setScale(0, RoundingMode.HALF_UP).intValue();
        int fifth = exemption ? 0 : Math.max(reduce ? 1 : range.lower, Math.min(range.upper, fourth));

        String verdict;
        if (exemption) {
            verdict = "免予刑事处罚";
            fines.clear();
        } else if (fifth < 6 || range.upper <= 6) {
            verdict = "拘役" + chinese(fifth) + "个月";
        } else {
            verdict = "有期徒刑" + (fifth / 12 > 0 ? chinese(fifth / 12) + "年" : "") + (fifth % 12 > 0 ? chinese(fifth % 12) + "个月" : "");
        }
        String fine = String.join("，", fines);
        String reserved = fine.isEmpty() ? verdict : verdict + "，" + fine;

        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("reserved", reserved);
        bean.put("punishTime", fifth);
        bean.put("fine", fine);
        bean.put("crime", state.crime);
        bean.put("infostapunishtime", fact);
        bean.put("firstPunishTime", String.valueOf(first));
        bean.put("secondPunishTime", second);
        bean.put("thirdPunishTime", third);
        bean.put("fourthPunishTime", fourth);
        bean.put("fifthPunishTime", fifth);
        bean.put("result", "量刑起点" + first + "个月，基准刑" + second + "个月，追加后" + third + "个月，调节后" + fourth
                + "个月，宣告刑：" + reserved);
        bean.put("addpunish", new ArrayList<>(state.addpunish.values()));
        bean.put("generalfloat", new ArrayList<>(state.general.values()));
        bean.put("guiltfloat", new ArrayList<>(state.guilt.values()));
        bean.put("infobase", new ArrayList<>(state.base.values()));
        return bean;
    }

    /** 1..99 in Chinese numerals, as verdicts write them (十一, 二十). */
    private static String chinese(int n) {
        String tens = n >= 20 ? DIGITS.charAt(n / 10) + "十" : n >= 10 ? "十" : "";
        return n % 10 == 0 && n >= 10 ? tens : tens + DIGITS.charAt(n % 10);
    }

    /** The table reply the screens read. */
    private static Map<String, Object> table(int status, String msg, Collection<?> data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("msg", msg);
        reply.put("count", data.size());
        reply.put("data", new ArrayList<>(data));
        return reply;
    }

    /** The token's state, or null before getFacts; a missing or unknown token is refused (401). */
    private State state(Request request) {
        server.auth(request, null);
        return states.get(request.get("access_token"));
    }

    /** Per fact id sent that is the chosen fact: {id, description, key: the items}. */
    private List<Map<String, Object>> groups(State state, Request request, String key, List<?> items) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (int id : ids(request)) {
            if (state.fact != null && state.fact.id == id) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("id", id);
                group.put("description", state.fact.description);
                group.put(key, items);
                groups.add(group);
            }
        }
        return groups;
    }

    private static List<Integer> ids(Request request) {
        List<Integer> ids = new ArrayList<>();
        for (String id : (request.get("ids") == null ? "" : request.get("ids")).split(",")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                // not an id: skipped
            }
        }
        return ids;
    }

    private Crime crime(int id) {
        for (Crime crime : seed.crimes) {
            if (crime.id == id) {
                return crime;
            }
        }
        return null;
    }

    private Range range(Fact fact) {
        for (Range range : seed.ranges) {
            if (range.id == fact.lxrangeId) {
                return range;
            }
        }
        throw new IllegalStateException("no range " + fact.lxrangeId);
    }

    private static boolean amountBased(Crime crime) {
        return "1".equals(crime.economicType);
    }

    private static boolean holds(Fact fact, int amount) {
        return fact.penaltyLower != null && amount >= fact.penaltyLower && (fact.penaltyUpper == null || amount <= fact.penaltyUpper);
    }

    private static List<Fact> selectedFact(State state) {
        return state.fact == null ? Collections.emptyList() : Collections.singletonList(state.fact);
    }

    private List<Fact> factsOf(Crime crime) {
        List<Fact> facts = new ArrayList<>();
        for (Fact fact : seed.facts) {
            if (fact.crimeId == crime.id) {
                facts.add(fact);
            }
        }
        return facts;
    }

    private List<Base> basesOf(Crime crime) {
        List<Base> bases = new ArrayList<>();
        for (Base base : seed.bases) {
            if (base.crimeId == crime.id) {
                bases.add(base);
            }
        }
        return bases;
    }

    private List<AddPunish> addPunishOf(Crime crime) {
        List<AddPunish> items = new ArrayList<>();
        for (AddPunish item : seed.addpunish) {
            if (item.crimeId == crime.id) {
                items.add(item);
            }
        }
        return items;
    }
}
