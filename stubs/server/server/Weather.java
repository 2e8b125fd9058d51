package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Locale;

/**
 * Part of the server stand-in (see StandInServer): the weather of a city from data/weather.json,
 * laid out over the days from the date, in the fields the app's weather beans read.
 */
class Weather {
    private static final String[] LEVELS = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private final JsonObject names;
    private final JsonArray cities;

    Weather(JsonObject data) {
        names = data.getAsJsonObject("weathers");
        cities = data.getAsJsonArray("cities");
    }

    /**
     * The city with this China Weather id; for a place of the city table that has no data of its
     * own, the listed city that shares most of its id (the id runs province, city, district), at
     * least the province; else null.
     */
    JsonObject city(String id) {
        JsonObject best = null;
        int bestShared = 4;
        for (JsonElement element : cities) {
            String other = element.getAsJsonObject().get("id").getAsString();
            int shared = 0;
            while (id != null && shared < Math.min(id.length(), other.length()) && id.charAt(shared) == other.charAt(shared)) {
                shared++;
            }
            if (shared > bestShared) {
                bestShared = shared;
                best = element.getAsJsonObject();
            }
        }
        return best;
    }

    JsonObject nearest(double lat, double lng) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement element : cities) {
            JsonObject city = element.getAsJsonObject();
            double dLat = city.get("lat").getAsDouble() - lat;
            double dLng = (city.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLng * dLng < bestDistance) {
                bestDistance = dLat * dLat + dLng * dLng;
                best = city;
            }
        }
        return best;
    }

    /** One day of a city: the weather code of the cycle, temperatures, humidity, AQI and sun times. */
    private static class Day {
        String code;
        int hi, lo, hum, aqi;
        String windPower;
        double sunrise, sunset;
    }

    private static Day day(JsonObject city, LocalDate date) {
        Day day = new Day();
        long epochDay = date.toEpochDay();
        JsonArray codes = city.getAsJsonArray("codes");
        day.code = codes.get(Math.floorMod(epochDay, codes.size())).getAsString();
        boolean rain = isRain(day.code);
        int wobble = (int) Math.floorMod(epochDay * 7 + city.get("id").getAsString().hashCode(), 5L) - 2;
        // The season: warmest in mid-July, coldest in mid-January, more so the further north.
        double lat = city.get("lat").getAsDouble();
        int season = (int) Math.round((lat - 15) * 0.55 * Math.cos(2 * Math.PI * (date.getDayOfYear() - 197) / 365.0));
        int shift = season + (rain ? -3 : "00".equals(day.code) ? 1 : 0);
        day.hi = city.get("hi").getAsInt() + shift + wobble;
        day.lo = city.get("lo").getAsInt() + shift + wobble / 2;
        if (rain && day.hi <= 3) {
            day.code = "14";
        }
        day.hum = Math.min(95, city.get("hum").getAsInt() + (rain ? 20 : 0) + wobble * 2);
        int aqi = city.get("aqi").getAsInt();
        day.aqi = rain ? aqi * 6 / 10 : aqi + wobble * 10 + ("53".equals(day.code) ? 120 : 0);
        day.windPower = rain ? "4级" : (Math.floorMod(epochDay, 3L) + 2) + "级";
        // Sun times in Beijing time from the declination, without the equation of time.
        double declination = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + date.getDayOfYear()) / 365.0);
        double cosHour = -Math.tan(Math.toRadians(lat)) * Math.tan(declination);
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHour)))) / 15;
        double noon = 12 + (120 - city.get("lng").getAsDouble()) / 15;
        day.sunrise = noon - halfDay;
        day.sunset = noon + halfDay;
        return day;
    }

    /** Rain or snow (China Weather codes 03 to 17). */
    private static boolean isRain(String code) {
        return code.compareTo("03") >= 0 && code.compareTo("17") <= 0;
    }

    /** Fills RealWeatherInfo, Hour24WeatherInfo, Day15WeatherList, Day2WeatherList and VoiceDayWeather. */
    void fill(JsonObject city, LocalDateTime now, JsonObject data) {
        LocalDate today = now.toLocalDate();
        JsonArray days = new JsonArray();
        for (int i = 0; i < 15; i++) {
            days.add(dayJson(city, today.plusDays(i), i));
        }
        JsonArray two = new JsonArray();
        two.add(days.get(0));
        two.add(days.get(1));
        Day first = day(city, today);
        JsonObject current = hour(city, now);
        current.addProperty("Humidity", first.hum + "%");
        current.addProperty("UvRays", uv(first.code));
        current.addProperty("SunBegin", time(first.sunrise));
        current.addProperty("SunEnd", time(first.sunset));
        current.addProperty("AqiTitle", "空气质量");
        current.addProperty("AqiCode", String.valueOf(first.aqi));
        current.add("AqiDetailList", aqiDetails(first.aqi));
        current.addProperty("ClothesTitle", clothes(current.get("Temperature").getAsInt()));
        current.addProperty("TemperatureTime", String.format(Locale.ROOT, "%02d:00更新", now.getHour()));
        JsonArray hours = new JsonArray();
        for (int i = 0; i < 24; i++) {
            hours.add(hour(city, now.plusHours(i)));
        }
        JsonObject hour24 = new JsonObject();
        hour24.addProperty("SunBegin", time(first.sunrise));
        hour24.addProperty("SunEnd", time(first.sunset));
        hour24.add("HourWeatherList", hours);
        data.add("RealWeatherInfo", current);
        data.add("Hour24WeatherInfo", hour24);
        data.add("Day15WeatherList", days);
        data.add("Day2WeatherList", two);
        data.addProperty("VoiceDayWeather", city.get("name").getAsString() + "今天" + text(first.code) + "，气温"
                + first.lo + "到" + first.hi + "度，" + city.get("wind").getAsString() + first.windPower);
    }

    private JsonObject dayJson(JsonObject city, LocalDate date, int index) {
        Day day = day(city, date);
        JsonObject o = new JsonObject();
        o.addProperty("DayName", index == 0 ? "今天" : index == 1 ? "明天" : WEEK[date.getDayOfWeek().getValue() - 1]);
        o.addProperty("DayTitle", String.format(Locale.ROOT, "%02d/%02d", date.getMonthValue(), date.getDayOfMonth()));
        o.addProperty("DayWeather", text(day.code));
        o.addProperty("DayWeatherCode", day.code);
        o.addProperty("NightWeather", text(day.code));
        o.addProperty("NightWeatherCode", day.code);
        o.addProperty("DayAirTemperature", String.valueOf(day.hi));
        o.addProperty("NightAirTemperature", String.valueOf(day.lo));
        o.addProperty("DayWindDirection", city.get("wind").getAsString());
        o.addProperty("DayWindPower", day.windPower);
        o.addProperty("Humidity", day.hum + "%");
        o.addProperty("UvRays", uv(day.code));
        o.addProperty("SunBegin", time(day.sunrise));
        o.addProperty("SunEnd", time(day.sunset));
        o.addProperty("WeatherDailyType", "day");
        o.addProperty("QualityType", String.valueOf(level(day.aqi)));
        o.addProperty("Quality", LEVELS[level(day.aqi) - 1]);
        o.add("LifeIndexList", lifeIndex(day));
        return o;
    }

    /** The weather at a full hour: the day's code, a temperature between low (2 h) and high (14 h). */
    private JsonObject hour(JsonObject city, LocalDateTime at) {
        Day day = day(city, at.toLocalDate());
        int hour = at.getHour();
        int temperature = (int) Math.round(day.lo + (day.hi - day.lo) * (1 + Math.cos(Math.PI * (hour - 14) / 12)) / 2);
        JsonObject o = new JsonObject();
        o.addProperty("Hour", String.format(Locale.ROOT, "%02d:00", hour));
        o.addProperty("Temperature", String.valueOf(temperature));
        o.addProperty("Weather", text(day.code));
        o.addProperty("WeatherCode", day.code);
        o.addProperty("WeatherType", names.getAsJsonArray(day.code).get(1).getAsString());
        o.addProperty("WeatherDailyType", hour >= day.sunrise && hour < day.sunset ? "day" : "night");
        o.addProperty("WindDirection", city.get("wind").getAsString());
        o.addProperty("WindPower", day.windPower);
        o.addProperty("QualityType", String.valueOf(level(day.aqi)));
        o.addProperty("Quality", LEVELS[level(day.aqi) - 1]);
        return o;
    }

    private JsonArray aqiDetails(int aqi) {
        String[][] parts = {{"PM2.5", "细颗粒物", "0.7"}, {"PM10", "可吸入颗粒物", "1.1"}, {"O₃", "臭氧", "0.9"}, {"NO₂", "二氧化氮", "0.4"}};
        JsonArray list = new JsonArray();
        for (String[] part : parts) {
            int value = (int) Math.round(aqi * Double.parseDouble(part[2]));
            JsonObject o = new JsonObject();
            o.addProperty("AqiName", part[0]);
            o.addProperty("AqiTitle", part[1]);
            o.addProperty("AqiValue", String.valueOf(value));
            o.addProperty("AqiType", String.valueOf(level(value)));
            list.add(o);
        }
        return list;
    }

    private JsonArray lifeIndex(Day day) {
        boolean rain = isRain(day.code);
        String[][] items = {
                {"穿衣", "chuanyi", day.hi >= 28 ? "炎热" : day.hi >= 20 ? "舒适" : day.hi >= 10 ? "较冷" : "寒冷"},
                {"紫外线", "ziwaixian", uv(day.code)},
                {"运动", "yundong", rain || day.aqi > 150 ? "较不宜" : "适宜"},
                {"洗车", "xiche", rain ? "不宜" : "适宜"},
                {"感冒", "ganmao", day.hi - day.lo >= 10 ? "较易发" : "少发"},
                {"晾晒", "liangshai", rain ? "不宜" : "00".equals(day.code) ? "适宜" : "基本适宜"}};
        JsonArray list = new JsonArray();
        for (String[] item : items) {
            JsonObject o = new JsonObject();
            o.addProperty("Title", item[0]);
            o.addProperty("ImgCode", item[1]);
            o.addProperty("Name", item[2]);
            list.add(o);
        }
        return list;
    }

    private String text(String code) {
        return names.getAsJsonArray(code).get(0).getAsString();
    }

    private static String uv(String code) {
        return "00".equals(code) ? "强" : "01".equals(code) ? "中等" : "弱";
    }

    private static String clothes(int temperature) {
        if (temperature >= 28) {
            return "天气炎热，建议着短衫、短裙等清凉夏季服装。";
        } else if (temperature >= 20) {
            return "天气舒适，建议着长袖T恤、衬衫加单裤等服装。";
        } else if (temperature >= 10) {
            return "天气较凉，建议着夹克、风衣加毛衣等服装。";
        }
        return "天气寒冷，建议着厚羽绒服、棉衣等冬季服装。";
    }

    /** AQI level 1 (优) to 6 (严重污染). */
    private static int level(int aqi) {
        return aqi <= 50 ? 1 : aqi <= 100 ? 2 : aqi <= 150 ? 3 : aqi <= 200 ? 4 : aqi <= 300 ? 5 : 6;
    }

    private static String time(double hours) {
        int minutes = (int) Math.round(hours * 60);
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
