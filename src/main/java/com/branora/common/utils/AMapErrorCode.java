/*
 * Maps a numeric location error code to a Chinese hint for the user, using one static switch with
 * no shared state.
 */
package com.branora.common.utils;

/**
 * 定位错误码
 *
 */
public class AMapErrorCode {
    /**
     * 获取定位错误码描述
     * @param errorCode 错误码
     * @return 错误码描述
     */
    public static String getResult(int errorCode) {
        // Codes without a case below, such as 0, 1, 8, 10 or any negative value, keep this retry
        // text.
        String resultText = "请重新尝试。";
        switch (errorCode) {
            // Code 2 gets the same text as the default, so removing this case would not change the
            // result.
            case 2:
                resultText = "请重新尝试。";
                break;
            case 3:
                resultText = "请对所连接网络进行全面检查，请求可能被篡改。";
                break;
            case 4:
                resultText = "请检查设备网络是否通畅。";
                break;
            case 5:
                resultText = "您可以稍后再试，或检查网络链路是否存在异常。";
                break;
            case 6:
                resultText = "定位服务返回定位失败。";
                break;
            case 7:
                resultText = "KEY鉴权失败。";
                break;
            case 9:
                resultText = "请重新启动定位。";
                break;
            case 11:
                resultText = "请检查是否安装SIM卡，设备很有可能连入了伪基站网络。";
                break;
            case 12:
                resultText = "请在设备的设置中开启app的定位权限。";
                break;
            case 13:
                resultText = "建议开启设备的WIFI模块，并将设备中插入一张可以正常工作的SIM卡，或者检查GPS是否开启；如果以上都内容都确认无误，请您检查App是否被授予定位权限。";
                break;
            case 14:
                resultText = "建议持设备到相对开阔的露天场所再次尝试。";
                break;
            case 18:
                resultText = "建议手机关闭飞行模式，并打开WIFI开关。";
                break;
            case 19:
                resultText = "建议手机插上sim卡，打开WIFI开关。";
            default:
                break;
        }

        // Never null, since every path leaves either a case text or the initial default.
        return resultText ;
    }
}
