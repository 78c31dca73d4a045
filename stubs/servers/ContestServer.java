/*
 * Stand-in for the coin contest's game server, which is not rebuilt: it keeps users, coins,
 * transactions, redemptions, spins, scores and power snakes in memory and answers each POST
 * /apif1/<path> that contest/utils/NodeApiRef sends, in the JSON that the client reads
 * ("error": false on success). It also draws the power snakes' cover images
 * (GET /Snakes/<key>_cover.webp, a PNG in the snake's own colour). Run: ContestServer PORT
 */
package servers;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ContestServer {
    static final int JOIN_BONUS = 20;
    static final int TIME_BONUS = 50;
    static final long TIME_BONUS_WAIT = 60 * 60 * 1000L;
    static final int FREE_SPINS = 20;
    static final long FREE_SPIN_WINDOW = 6 * 60 * 60 * 1000L;
    static final long AD_SPIN_WINDOW = 15 * 60 * 1000L;
    static final int SPIN_PRICE = 10;
    /** A game's score earns the coins of the highest step that it reaches, as the rules screen shows them. */
    static final int[] SCORE_STEPS = {1000, 700, 600, 500, 400, 300, 200, 120};
    static final int[] STEP_COINS = {500, 300, 250, 200, 100, 50, 20, 10};

    static class User {
        String id, name, photo, email;
        long coins, highscore, timeBonusExpire, spinsExpire, adsExpire;
        int spinsLeft = FREE_SPINS, adsPlayed;
        final Map<String, Long> earned = new HashMap<>();
        final List<long[]> redeems = new ArrayList<>();
        final List<Object[]> stats = new ArrayList<>();
        final Set<String> snakes = new LinkedHashSet<>();
        final List<Long> scores = new ArrayList<>();

        void add(long coin, String key, long now) {
            coins += coin;
            stats.add(new Object[]{coin, now, coins, key});
        }

        String player() {
            return "{\"userId\":" + quote(id) + ",\"userName\":" + quote(name) + ",\"highscore\":" + highscore
                    + ",\"userPhoto\":" + quote(photo) + ",\"userEmail\":" + quote(email) + "}";
        }
    }

    private final HttpServer server;
    private final Map<String, User> users = new LinkedHashMap<>();

    /** Listens on this machine at the port (0 for any free one). */
    public ContestServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apif1/", exchange -> {
            Map<String, String> request = parse(Exchanges.readBody(exchange));
            String path = exchange.getRequestURI().getPath().substring("/apif1/".length());
            String answer;
            synchronized (users) {
                answer = answer(path, request, System.currentTimeMillis());
            }
            Exchanges.send(exchange, answer == null ? 404 : 200, "application/json",
                    (answer == null ? "{\"error\":true}" : answer).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/Snakes/", exchange -> {
            String key = exchange.getRequestURI().getPath().replaceAll(".*/", "").replace("_cover.webp", "");
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.7f, 0.8f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            Exchanges.send(exchange, 200, "image/png", png.toByteArray());
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The user's coins as the server keeps them; -1 for no such user. */
    public long getCoins(String userId) {
        synchronized (users) {
            User user = users.get(userId);
            return user == null ? -1 : user.coins;
        }
    }

    /** The game scores that the user sent, oldest first. */
    public List<Long> getScores(String userId) {
        synchronized (users) {
            User user = users.get(userId);
            return user == null ? new ArrayList<>() : new ArrayList<>(user.scores);
        }
    }

    /** The answer to one request, or null for an unknown path. */
    String answer(String path, Map<String, String> q, long now) {
        String id = q.get("userId");
        if (id == null || id.isEmpty()) return "{\"error\":true,\"message\":\"no user\"}";
        User user = users.get(id);
        if (user == null && !path.equals("getpostuser")) return "{\"error\":true,\"message\":\"unknown user\"}";
        StringBuilder out = new StringBuilder("{\"error\":false");
        switch (path) {
            case "getpostuser": {
                boolean isNew = user == null;
                if (isNew) {
                    user = new User();
                    user.id = id;
                    users.put(id, user);
                    user.add(JOIN_BONUS, "joining_bonus", now);
                }
                user.name = q.getOrDefault("userName", "");
                user.photo = q.getOrDefault("userPhoto", "");
                user.email = q.getOrDefault("userEmail", "");
                out.append(",\"isNewUser\":").append(isNew).append(",\"userCoin\":").append(user.coins)
                        .append(",\"highscore\":").append(user.highscore).append(",\"contest_earn\":{");
                String sep = "";
                for (String key : new String[]{"daily_checkin", "enable_lock_screen", "user_search", "boost_phone", "set_a_theme", "set_default"}) {
                    out.append(sep).append(quote(key)).append(":{\"earned\":").append(isEarned(user, key, now)).append("}");
                    sep = ",";
                }
                out.append("},\"timeBonus\":{\"expireTime\":").append(user.timeBonusExpire).append("},\"currenttime\":").append(now);
                break;
            }
            case "contestearn": {
                String key = q.getOrDefault("key", "");
                boolean update = !isEarned(user, key, now);
                if (update) {
                    user.earned.put(key, now);
                    user.add(number(q, "coin"), key, now);
                }
                out.append(",\"updatedcoins\":").append(update);
                break;
            }
            case "timebonus":
                if (now < user.timeBonusExpire) return "{\"error\":true,\"message\":\"wait\"}";
                user.timeBonusExpire = now + TIME_BONUS_WAIT;
                user.add(TIME_BONUS, "time_bonus", now);
                out.append(",\"timenode\":{\"time\":").append(now).append(",\"expireTime\":").append(user.timeBonusExpire).append("}");
                break;
            case "scoreupdate": {
                long score = number(q, "score"), reward = 0;
                user.scores.add(score);
                user.highscore = Math.max(user.highscore, score);
                for (int i = SCORE_STEPS.length - 1; i >= 0 && score >= SCORE_STEPS[i]; i--) reward = STEP_COINS[i];
                if (reward > 0) user.add(reward, "score", now);
                out.append(",\"coinreward\":").append(reward).append(",\"highscore\":").append(user.highscore);
                break;
            }
            case "redeme": {
                long price = number(q, "coin");
                if (price <= 0 || user.coins < price) return "{\"error\":true,\"message\":\"not enough coins\"}";
                long expire = Math.max(now, latestExpire(user)) + number(q, "timeexpiration");
                user.redeems.add(new long[]{price, now, expire});
                user.add(-price, "Redeem", now);
                out.append(",\"stime\":").append(now).append(",\"expireTime\":").append(expire).append(",\"tCoin\":").append(user.coins);
                break;
            }
            case "getredeme":
                out.append(",\"redeem\":{");
                for (int i = 0; i < user.redeems.size(); i++) {
                    long[] r = user.redeems.get(i);
                    out.append(i == 0 ? "" : ",").append("\"r").append(i).append("\":{\"coins\":").append(r[0])
                            .append(",\"time\":").append(r[1]).append(",\"expireTime\":").append(r[2]).append("}");
                }
                out.append("}");
                break;
            case "latestredeme":
                if (!user.redeems.isEmpty()) {
                    long[] r = user.redeems.get(user.redeems.size() - 1);
                    out.append(",\"Redeem\":{\"coins\":").append(r[0]).append(",\"time\":").append(r[1])
                            .append(",\"expireTime\":").append(r[2]).append("}");
                }
                break;
            case "highscoremodified":
            case "getdailytopscorer": {
                List<User> ranked = ranked();
                int top = (int) Math.min(ranked.size(), number(q, "topno") > 0 ? number(q, "topno") : ranked.size());
                boolean daily = path.equals("getdailytopscorer");
                out.append(daily ? ",\"resData\":[" : ",\"highScores\":[");
                for (int i = 0; i < top; i++) {
                    User u = ranked.get(i);
                    out.append(i == 0 ? "" : ",").append(daily ? "{\"userDayHighScore\":" + u.highscore + "," : "{")
                            .append("\"User\":").append(u.player()).append("}");
                }
                out.append("]");
                if (daily) out.append(",\"userRank\":").append(ranked.indexOf(user) + 1);
                break;
            }
            case "getcurrentrank": {
                List<User> ranked = ranked();
                int rank = ranked.indexOf(user);
                if (rank < 0) return "{\"error\":true,\"message\":\"no score\"}";
                out.append(",\"userrank\":").append(rank + 1).append(",\"succeder\":{\"User\":")
                        .append(ranked.get(Math.max(0, rank - 1)).player()).append("}");
                break;
            }
            case "allcoinstats":
                out.append(",\"coin_stats_node\":{");
                for (int i = 0; i < user.stats.size(); i++) {
                    Object[] s = user.stats.get(i);
                    out.append(i == 0 ? "" : ",").append("\"s").append(i).append("\":{\"coin\":").append(s[0])
                            .append(",\"time\":").append(s[1]).append(",\"totalCoin\":").append(s[2]).append(",\"key\":").append(quote((String) s[3])).append("}");
                }
                out.append("}");
                break;
            case "spinwithcoin":
                if (user.coins < SPIN_PRICE) return "{\"error\":true,\"message\":\"not enough coins\"}";
                user.add(-SPIN_PRICE, "spins_play", now);
                out.append(",\"reminingcoin\":").append(user.coins);
                break;
            case "spin":
                renewSpins(user, now);
                user.spinsLeft = Math.max(0, user.spinsLeft - 1);
                out.append(",\"spinleft\":").append(user.spinsLeft).append(",\"expireTime\":").append(user.spinsExpire);
                break;
            case "getluckyspin":
                renewSpins(user, now);
                if (now >= user.adsExpire) user.adsPlayed = 0;
                out.append(",\"stime\":").append(now).append(",\"lucky_spin_node\":{\"spins\":{\"expireTime\":").append(user.spinsExpire)
                        .append(",\"remainingspin\":").append(user.spinsLeft).append("},\"spins_ads\":{\"expireTime\":")
                        .append(user.adsExpire).append(",\"playedad\":").append(user.adsPlayed).append("}}");
                break;
            case "addcoinonspin":
                user.add(number(q, "coin"), "spins_earns", now);
                out.append(",\"coins\":").append(user.coins);
                break;
            case "spinads":
                if (now >= user.adsExpire) {
                    user.adsPlayed = 0;
                    user.adsExpire = now + AD_SPIN_WINDOW;
                }
                user.adsPlayed++;
                out.append(",\"adplayed\":").append(user.adsPlayed).append(",\"expireTime\":").append(user.adsExpire).append(",\"stime\":").append(now);
                break;
            case "getsnakes": {
                out.append(",\"snakes\":{");
                int i = 0;
                for (String key : user.snakes) out.append(i == 0 ? "" : ",").append("\"k").append(i++).append("\":{\"key\":").append(quote(key)).append("}");
                out.append("}");
                break;
            }
            case "buysnake": {
                long price = number(q, "coin");
                if (user.coins < price) return "{\"error\":true,\"message\":\"not enough coins\"}";
                user.snakes.add(q.getOrDefault("snake_key", ""));
                user.add(-price, "snake_game_score", now);
                out.append(",\"reminingcoin\":").append(user.coins);
                break;
            }
            default:
                return null;
        }
        return out.append("}").toString();
    }

    /** The daily check-in counts once a calendar day (UTC); the other tasks once. */
    private static boolean isEarned(User user, String key, long now) {
        Long at = user.earned.get(key);
        if (at == null) return false;
        return !key.equals("daily_checkin") || at / 86400000L == now / 86400000L;
    }

    private static long latestExpire(User user) {
        return user.redeems.isEmpty() ? 0 : user.redeems.get(user.redeems.size() - 1)[2];
    }

    private static void renewSpins(User user, long now) {
        if (now >= user.spinsExpire) {
            user.spinsLeft = FREE_SPINS;
            user.spinsExpire = now + FREE_SPIN_WINDOW;
        }
    }

    /** The users with a score, best first. */
    private List<User> ranked() {
        List<User> ranked = new ArrayList<>();
        for (User u : users.values()) if (u.highscore > 0) ranked.add(u);
        ranked.sort((a, b) -> Long.compare(b.highscore, a.highscore));
        return ranked;
    }

    private static long number(Map<String, String> q, String key) {
        try {
            return Long.parseLong(q.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|-?[\\d.]+|true|false|null)");

    /** The fields of a flat JSON object, as the client's requests are. */
    static Map<String, String> parse(String json) {
        Map<String, String> fields = new HashMap<>();
        Matcher m = FIELD.matcher(json);
        while (m.find()) {
            fields.put(m.group(1), m.group(3) != null ? m.group(3).replace("\\/", "/").replace("\\\"", "\"") : m.group(2));
        }
        return fields;
    }

    static String quote(String s) {
        return s == null ? "\"\"" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        ContestServer server = new ContestServer(Integer.parseInt(args[0]));
        System.out.println("contest server at " + server.getUrl());
    }
}
