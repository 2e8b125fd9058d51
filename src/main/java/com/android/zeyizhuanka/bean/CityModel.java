/*
 * Holds one city entry and keeps the user's chosen cities in SharedPreferences as
 * semicolon-separated strings: a location record under "location_info" and numbered slots
 * "select_city_data_0" upward, bounded by ConstData.SELECT_CITY_MAX_NUM. Writing via
 * changeCityModelToStr and reading via changeStrToCityModel and getLocationCityModel must agree on
 * field order. A normal record is id;name;district;province;temp;weather, and a location record is
 * lat;lng;name;district;province;temp;weather. Readers walk the slots from 0 and stop at the first
 * one that does not parse, and the writers fill slots from 0 upward. A negative index stands for
 * the location record in getCityData and updateCityWeatherInfo.
 */
package com.android.zeyizhuanka.bean;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CityModel extends BaseModel
{
    /**
     * Provinces listed with type 0 by getProvince, placed between the municipalities and the three
     * regions added there.
     */
    private static String[] provinces = { "河北", "山西", "内蒙古", "吉林", "辽宁", "黑龙江",
            "江苏", "安徽", "江西", "广东", "湖北", "湖南", "河南", "云南", "四川", "贵州", "海南",
            "新疆", "浙江", "青海", "西藏", "甘肃", "山东", "广西", "宁夏", "福建", "陕西" };

    /** 城市id */
    private String cityId;
    /** 城市名字 */
    private String cityName;
    /** 城市所在区县行政区域 */
    private String cityDistrict;
    /** 城市所在省份行政区域 */
    private String cityProvcn;
    /**
     * Temperature and weather stay "-1" until set, and changeCityModelToStr writes that value out
     * unchanged.
     */
    private String cityWeather = "-1";
    private String cityTemp = "-1";
    /** 0：表示省份，1：表示直辖市，港澳台 */
    private int cityType = 0;
    /**
     * Latitude and longitude are kept as text and appear only in the location record format.
     */
    private String cityLat;
    private String cityLng;

    public static CityModel changeStrToCityModel(String data)
    {
        return changeStrToCityModel(data, false);
    }

    /**
     * Splits on ";" and fills fields by position. A location record needs all seven fields. A
     * normal record needs four and takes temperature and weather only when exactly six are
     * present. Too few fields raises an index error, which is caught below, so the result is null
     * rather than a partial model. A blank string also gives null. String.split drops trailing
     * empty fields, so a record ending in empty values parses as shorter.
     */
    public static CityModel changeStrToCityModel(String data, boolean isLocation)
    {
        if (StringUtils.isNullOrBlank(data))
        {
            return null;
        }
        try
        {
            String[] array = data.split(";");
            CityModel model = null;
            if (isLocation)
            {
                model = new CityModel();
                // 为Location类型时
                model.setCityLat(array[0]);
                model.setCityLng(array[1]);
                model.setCityName(array[2]);
                model.setCityDistrict(array[3]);
                model.setCityProvcn(array[4]);
                model.setCityTemp(array[5]);
                model.setCityWeather(array[6]);
                // Marks the model as the location city, which isLocation and checkCityIsSelected
                // test for.
                model.setCityId("-1");
            } else
            {
                model = new CityModel(array[0], array[1], array[2], array[3]);
                if (array.length == 6)
                {
                    model.setCityTemp(array[4]);
                    model.setCityWeather(array[5]);
                }
            }
            return model;
        } catch (Exception e)
        {
            return null;
        }
    }

    /** 保存数据到SP */
    public static boolean saveCityData(Context context, CityModel model)
    {
        // Writes into the first blank slot and stores that slot's index plus one as the current
        // position. For example, with slots 0 and 1 filled it writes slot 2 and stores position 3.
        // When every slot is taken, nothing is written and a toast is shown.
        for (int i = 0; i < ConstData.SELECT_CITY_MAX_NUM; i++)
        {
            String str = SharedPrefs.getString(context, "select_city_data_" + i, "");
            if (StringUtils.isNullOrBlank(str))
            {
                SharedPrefs.putInt(context, "select_city_current_position", i + 1);
                SharedPrefs.putString(context, "select_city_data_" + i,
                        model.changeCityModelToStr());
                return true;
            }
        }
        ToastUtils.showToast(context, "最多添加8个城市");
        return false;
    }

    /** 检测该城市是否已经被添加过 */
    public static boolean checkCityIsSelected(Context context, CityModel model)
    {
        if (model.getCityId() == "-1")
        {
            return false;
        }
        // Compares by id only, and the scan ends at the first slot that does not parse.
        for (int i = 0; i < ConstData.SELECT_CITY_MAX_NUM; i++)
        {
            String str = SharedPrefs.getString(context, "select_city_data_" + i, "");
            CityModel temp = changeStrToCityModel(str);
            if (temp == null)
            {
                return false;
            } else
            {
                if (temp.getCityId().equals(model.getCityId()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** 获取被选择的城市列表 */
    public static List<CityModel> getSelectCityList(Context context)
    {
        List<CityModel> tempList = new ArrayList<CityModel>();
        // The location entry always comes first, even when none is saved, so saved slot i sits at
        // list index i + 1.
        tempList.add(getLocationCityModel(context));
        for (int i = 0; i < ConstData.SELECT_CITY_MAX_NUM; i++)
        {
            String data = SharedPrefs.getString(context, "select_city_data_" + i, "");
            CityModel model = changeStrToCityModel(data);
            // An empty or unreadable slot ends the list, and later slots are not read.
            if (model == null)
            {
                return tempList;
            }
            tempList.add(model);
        }
        return tempList;
    }

    /**
     * Rewrites every slot from the list and blanks the rest. With add true, element 0 is skipped,
     * matching the list from getSelectCityList whose first entry is the location. For example, a
     * list of 3 writes elements 1 and 2 to slots 0 and 1 and clears slot 2 onward. With add false,
     * element i goes to slot i. A null list writes nothing.
     */
    public static boolean saveCityListData(Context context, List<CityModel> tempList, boolean add)
    {
        if (tempList == null)
        {
            return false;
        }
        for (int i = 0; i < ConstData.SELECT_CITY_MAX_NUM; i++)
        {
            if (add)
            {
                if (i < tempList.size() - 1)
                {
                    SharedPrefs.putString(context, "select_city_data_" + i, tempList.get(i + 1)
                            .changeCityModelToStr());
                } else
                {
                    SharedPrefs.putString(context, "select_city_data_" + i, "");
                }
            } else
            {
                if (i < tempList.size())
                {
                    SharedPrefs.putString(context, "select_city_data_" + i, tempList.get(i)
                            .changeCityModelToStr());
                } else
                {
                    SharedPrefs.putString(context, "select_city_data_" + i, "");
                }
            }
        }
        return true;
    }

    /** 获取热门城市 */
    public static List<CityModel> getHotCitys()
    {
        ArrayList<CityModel> arrayList = new ArrayList<CityModel>();
        // Each hot city carries an id plus name, district and province, while temperature and
        // weather keep their defaults.
        arrayList.add(new CityModel("101010100", "北京", "北京", "北京"));
        arrayList.add(new CityModel("101020100", "上海", "上海", "上海"));
        arrayList.add(new CityModel("101280101", "广州", "广州", "广东"));
        arrayList.add(new CityModel("101280601", "深圳", "深圳", "广东"));
        arrayList.add(new CityModel("101210101", "杭州", "杭州", "浙江"));
        arrayList.add(new CityModel("101190101", "南京", "南京", "江苏"));
        arrayList.add(new CityModel("101200101", "武汉", "武汉", "湖北"));
        arrayList.add(new CityModel("101040100", "重庆", "重庆", "重庆"));
        return arrayList;
    }

    /** 获取所有的省份以及直辖市，港澳台信息 */
    public static List<CityModel> getProvince()
    {
        ArrayList<CityModel> arrayList = new ArrayList<CityModel>();
        // Entries here have only a name and a type, with no id, district or province.
        arrayList.add(new CityModel("北京", 1));
        arrayList.add(new CityModel("上海", 1));
        arrayList.add(new CityModel("天津", 1));
        arrayList.add(new CityModel("重庆", 1));
        for (String provice : provinces)
        {
            arrayList.add(new CityModel(provice, 0));
        }
        arrayList.add(new CityModel("台湾", 1));
        arrayList.add(new CityModel("香港", 1));
        arrayList.add(new CityModel("澳门", 1));
        return arrayList;
    }

    /** 保存Location信息到SP */
    public static void saveLocationCityInfo(Context context)
    {
        // Writes a fixed five-field location with no temperature or weather, a length
        // getLocationCityModel accepts.
        SharedPrefs.putString(context, "location_info",
                "39.916527;116.397128;天安门广场;东城区;北京市");
    }

    /** 保存Location信息到SP */
    public static void saveLocationCityInfo(Context context, AMapLocation location)
    {
        if (location == null)
        {
            return;
        }
        // Builds the five-field location format from the AMap result, and a null location leaves
        // the stored record unchanged.
        SharedPrefs.putString(
                context,
                "location_info",
                location.getLatitude() + ";" + location.getLongitude() + ";"
                        + location.getStreet() + ";" + location.getDistrict() + ";"
                        + location.getProvince());
    }

    /** 更新城市的实况天气和气温信息 */
    public static void updateCityWeatherInfo(Context context, int currentIndex, String temp,
            String weather)
    {
        // A negative index reads the location record, and an index past the slot range gives null,
        // in which case nothing is saved.
        CityModel model = getCityData(context, currentIndex);
        if (model != null)
        {
            model.setCityTemp(temp);
            model.setCityWeather(weather);
            boolean isLocation = false;
            String key = "select_city_data_" + currentIndex;
            if (currentIndex < 0)
            {
                isLocation = true;
                key = "location_info";
            }
            // The location record is rewritten in the seven-field form, so a five-field record
            // gains temperature and weather here.
            String value = model.changeCityModelToStr(isLocation);
            SharedPrefs.putString(context, key, value);
        }
    }

    /** 获取定位城市信息 */
    public static CityModel getLocationCityModel(Context context)
    {
        String data = SharedPrefs.getString(context, "location_info", "");
        // Always returns a model with id "-1", even when nothing is saved, and its location fields
        // then stay null.
        CityModel model = new CityModel();
        model.setCityId("-1");
        if (!StringUtils.isNullOrBlank(data))
        {
            String[] array = data.split(";");
            // With fewer than five fields, only the id is set. Temperature and weather are read
            // only when exactly seven fields are present, and otherwise keep "-1".
            if (array.length >= 5)
            {
                model.setCityLat(array[0]);
                model.setCityLng(array[1]);
                model.setCityName(array[2]);
                model.setCityDistrict(array[3]);
                model.setCityProvcn(array[4]);
                if (array.length == 7)
                {
                    model.setCityTemp(array[5]);
                    model.setCityWeather(array[6]);
                }
            }
        }
        return model;
    }

    /** 根据position获取SP中存储的城市 */
    public static CityModel getCityData(Context context, int currentIndex)
    {
        if (currentIndex < 0)
        {
            // 获取定位的信息
            return getLocationCityModel(context);
        } else if (currentIndex < ConstData.SELECT_CITY_MAX_NUM)
        {
            // May return null when the slot is empty or does not parse.
            String data = SharedPrefs.getString(context, "select_city_data_" + currentIndex, "");
            return changeStrToCityModel(data);
        }
        return null;
    }

    public CityModel()
    {
    }

    public CityModel(String cityName, int cityType)
    {
        this.cityName = cityName;
        this.cityType = cityType;
    }

    public CityModel(String cityName)
    {
        this.cityName = cityName;
    }

    public CityModel(String cityId, String cityName, String cityDistrict, String cityProvcn)
    {
        this.cityId = cityId;
        this.cityName = cityName;
        this.cityDistrict = cityDistrict;
        this.cityProvcn = cityProvcn;
    }

    public String getCityLat()
    {
        return cityLat;
    }

    public String getCityLng()
    {
        return cityLng;
    }

    public void setCityLat(String cityLat)
    {
        this.cityLat = cityLat;
    }

    public void setCityLng(String cityLng)
    {
        this.cityLng = cityLng;
    }

    public String getCityId()
    {
        return cityId;
    }

    public String getCityName()
    {
        return cityName;
    }

    public String getCityDistrict()
    {
        return cityDistrict;
    }

    public String getCityProvcn()
    {
        return cityProvcn;
    }

    public int getCityType()
    {
        return cityType;
    }

    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    public void setCityDistrict(String cityDistrict)
    {
        this.cityDistrict = cityDistrict;
    }

    public void setCityProvcn(String cityProvcn)
    {
        this.cityProvcn = cityProvcn;
    }

    public void setCityType(int cityType)
    {
        this.cityType = cityType;
    }

    public String getCityWeather()
    {
        return cityWeather;
    }

    public String getCityTemp()
    {
        return cityTemp;
    }

    public void setCityWeather(String cityWeather)
    {
        this.cityWeather = cityWeather;
    }

    public void setCityTemp(String cityTemp)
    {
        this.cityTemp = cityTemp;
    }

    public String changeCityModelToStr()
    {
        return changeCityModelToStr(false);
    }

    /**
     * Field order must match changeStrToCityModel and getLocationCityModel, and a null field is
     * written as the text "null".
     */
    public String changeCityModelToStr(boolean isLocationCity)
    {
        if (isLocationCity)
        {
            return cityLat + ";" + cityLng + ";" + cityName + ";" + cityDistrict + ";" + cityProvcn
                    + ";" + cityTemp + ";" + cityWeather;
        }
        return cityId + ";" + cityName + ";" + cityDistrict + ";" + cityProvcn + ";" + cityTemp
                + ";" + cityWeather;
    }

    /** 是否是定位的城市 */
    public boolean isLocation()
    {
        // Any model with id "-1" counts, including those built by changeStrToCityModel with
        // isLocation true and by getLocationCityModel.
        return "-1".equals(cityId);
    }

    /** 获取城市的标题，当为定位时，会在前面加上区县 */
    public String getCityTitle()
    {
        // A location title puts the district first, so district 东城区 and name 天安门广场 give "东城区
        // 天安门广场".
        if (StringUtils.isNullOrBlank(cityName))
        {
            return "";
        }
        if (isLocation())
        {
            return cityDistrict + " " + cityName;
        }
        return cityName;
    }

}
