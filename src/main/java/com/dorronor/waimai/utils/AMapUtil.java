package com.dorronor.waimai.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.EditText;

import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AMapUtil {
    /**
     * convert null to "".
     * 
     * @param edittext
     *            view to obtain string from
     * @return string
     */
    public static String checkEditText(EditText edittext) {
        // A null view or null text gives "", otherwise the trimmed text, so blank input also gives
        // "".
        String result = "";
        if (edittext != null && edittext.getText() != null) {
            if (edittext.getText().toString().trim().equals("")) {
                result = "";
            } else {
                result = edittext.getText().toString().trim();
            }
        }
        return result;
    }

    public final static String HtmlBlack = "#000000";
    public final static String HtmlGray = "#808080";

    /**
     * convert string to spanned
     * 
     * @param html
     * @return spanned
     */
    public static Spanned stringToSpan(String html) {
        if (html == null) {
            return null;
        }
        // Newlines become <br /> first because Html.fromHtml would otherwise fold them into
        // spaces. A null input returns null, not an empty span.
        return Html.fromHtml(html.replace("\n", "<br />"));
    }

    /**
     * make html color font.
     * 
     * @param str
     *            string
     * @param color
     *            color wanted
     * @return html color font
     */
    public static String colorFont(String str, String color) {
        StringBuffer strBuffer = new StringBuffer();
        // The color is inserted without quotes: colorFont("5", HtmlGray) gives <font
        // color=#808080>5</font>.
        strBuffer.append("<font color=").append(color).append(">").append(str)
                .append("</font>");
        return strBuffer.toString();
    }

    /**
     * make html space.
     * 
     * @param spaceNum
     *            space num wanted
     * @return html space
     */
    public static String makeHtmlSpace(int spaceNum) {
        StringBuilder space = new StringBuilder();
        // Zero or a negative spaceNum returns "".
        for (int i = 0; i < spaceNum; i++) {
            space.append("&nbsp;");
        }
        return space.toString();
    }

    /**
     * make html new line.
     * 
     * @return html new line
     */
    public static String makeHtmlNewLine() {
        return "<br />";
    }

    /**
     * get friendly distance.
     * 
     * @param meter
     *            distance in meters wanted
     * @return friendly distance string
     */
    public static String getFriendlyLength(int meter) {
        // Above 10 km the kilometres are truncated, not rounded: 12999 gives "12公里".
        if (meter > 10000) // 10 km
        {
            int dis = meter / 1000;
            return dis + "公里";
        }

        // 1001 to 10000 keeps one decimal: 1500 gives "1.5公里". Exactly 1000 falls through to the
        // metre branches and gives "1000米".
        if (meter > 1000) // 1 km
        {
            float dis = (float) meter / 1000;
            DecimalFormat fnum = new DecimalFormat("##0.0");
            return fnum.format(dis) + "公里";
        }

        // Rounds down to a multiple of 50: 237 gives "200米".
        if (meter > 100) {
            int dis = meter / 50 * 50;
            return dis + "米";
        }

        // Rounds down to a multiple of 10: 57 gives "50米". Values 0 to 9 are shown as "10米" rather
        // than 0.
        int dis = meter / 10 * 10;
        if (dis == 0) {
            dis = 10;
        }

        return dis + "米";
    }

    /**
     * whether string is empty. if string is null, it is empty. if string's
     * length is 0, it is empty also.
     * 
     * @param str
     *            string wanted
     * @return whether string is empty
     */
    public static boolean IsEmptyOrNullString(String str) {
        // Whitespace-only strings also count as empty, because the length is taken after trim.
        return (str == null) || (str.trim().length() == 0);
    }

    /**
     * 把long型的时间转化成string型的时间。
     * 
     * @param time
     *            long型的时间
     * @return
     */
    public static String convertToTime(long time) {
        // time is in milliseconds since the epoch, formatted in the device's default time zone. A
        // new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        java.text.DateFormat df = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return df.format(new Date(time));
    }

    /**
     * 根据时间得到友好时间
     * 
     * @param time
     *            时间
     * @return
     */
    public static String getFriendlyTime(Context context, int time) {
        // time is in seconds. Exactly 3600 takes the minute branch and shows 60; 3725 gives hour 1
        // and minute 2, and leftover seconds are dropped.
        if (time > 3600) {
            int hour = time / 3600;
            int minute = (time % 3600) / 60;
            return hour + context.getString(R.string.hour) + minute + context.getString(R.string.minute);
        } else if (time >= 60) {
            int minute = time / 60;
            return minute + context.getString(R.string.minute);
        }
        return time + context.getString(R.string.second);
    }


    public static void getGaoDeMapUri(Context context, String lat, String lon, String name) {
        // lat and lon are appended as given; name is URL-encoded, as it may hold '&' or '#'.
        StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan/?&dlat=");
        stringBuffer.append(lat).append("&dlon=").append(lon)
                .append("&dev=0&dname=").append(Uri.encode(name))
                .append("&t=3");
        Log.e("getGaoDeMapUri", "getGaoDeMapUri: " + stringBuffer.toString());
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        // With a fixed package, startActivity throws ActivityNotFoundException if that app is not
        // installed.
        intent.setPackage(GAODE_PACEKGE);
        context.startActivity(intent);
    }

    public static void getBaiduMapUri(Context context, String lat, String lon, String dlat, String dlon, String name) {
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/direction?origin=name:");
        // The origin is labelled with the current-location string, and both points are written as
        // lat,lon. The route mode is riding.
        stringBuffer.append(MyApplication.getContext().getString(R.string.我的位置)).append("|latlng:").append(lat).append(",").append(lon)
                .append("&destination=name:").append(Uri.encode(name)).append("|latlng:").append(dlat).append(",").append(dlon).append("&mode=riding");
        Log.e("getGaoDeMapUri", "getBaiduMapUri: " + stringBuffer.toString());
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        intent.setPackage(BAIDU_PACEKGE);
        context.startActivity(intent);
    }


    public static final String GAODE_PACEKGE = "com.autonavi.minimap";
    public static final String BAIDU_PACEKGE = "com.baidu.BaiduMap";

    /**
     * 高德坐标系 百度坐标系转换
     */
    public static double[] gaoDeToBaidu(double gg_lon, double gg_lat) {
        // Takes lon first, then lat, and returns [bd_lon, bd_lat] in the same order. x_pi is
        // π·3000/180, about 52.36.
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lon, bd_lat};
    }

    /**
     * 判断安装某个位置app
     *
     * @param packageName 应用包名称
     * @return 返回结果
     */
    public static boolean isInstallByRead(String packageName) {
        // Asks the package manager, since other apps' data folders are hidden from this process.
        // The manifest's <queries> makes the map apps visible to it.
        try {
            MyApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
