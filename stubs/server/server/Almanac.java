package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

/**
 * Part of the server stand-in (see StandInServer): the almanac of a date, computed with
 * cn.6tail:lunar, in the fields of the app's HuangLIModel and HuangLiTimeModel.
 */
class Almanac {

    static void fill(LocalDate date, LocalDateTime now, JsonObject data) {
        Solar solar = Solar.fromYmd(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        Lunar lunar = solar.getLunar();
        data.addProperty("GanZhi", lunar.getYearInGanZhi() + "年 " + lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi() + "日");
        data.addProperty("NongLi", "农历" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese());
        data.addProperty("XingZuo", solar.getXingZuo() + "座");
        data.addProperty("XingZuoImg", "http://{host}/img/xingzuo_" + Integer.toHexString(solar.getXingZuo().hashCode()) + ".png");
        data.addProperty("CurrentTime", date.getYear() + "年" + date.getMonthValue() + "月" + date.getDayOfMonth() + "日 星期" + solar.getWeekInChinese());
        data.addProperty("Yi", join(lunar.getDayYi()));
        data.addProperty("Ji", join(lunar.getDayJi()));
        data.addProperty("CaiShen", lunar.getDayPositionCaiDesc());
        data.addProperty("XiShen", lunar.getDayPositionXiDesc());
        data.addProperty("TaiShen", lunar.getDayPositionTai());
        data.addProperty("JiShen", join(lunar.getDayJiShen()));
        data.addProperty("ChongSha", join(lunar.getDayXiongSha()));
        data.addProperty("PengZu", lunar.getPengZuGan() + " " + lunar.getPengZuZhi());
        data.addProperty("ShiErShen", lunar.getZhiXing());
        // The twelve double hours from 子 (23-1 h); the list's thirteenth entry, the late 子 hour, is left out.
        int currentZhi = date.equals(now.toLocalDate()) ? (now.getHour() + 1) / 2 % 12 : -1;
        JsonArray times = new JsonArray();
        for (LunarTime time : lunar.getTimes().subList(0, 12)) {
            JsonObject o = new JsonObject();
            o.addProperty("ShiZhu", time.getGanZhi());
            o.addProperty("XiongJi", time.getTianShenLuck());
            o.addProperty("IsCurrent", time.getZhiIndex() == currentZhi ? "1" : "0");
            times.add(o);
        }
        data.add("HuangLiTimeList", times);
    }

    private static String join(List<String> items) {
        return String.join(" ", items);
    }
}
