/*
 * Lists the distribution channels, payment, login and ad platforms the SDK knows about, each with
 * a lowercase name and an optional numeric channel ID. Entries built with only a name get channel
 * -1, meaning no ID. equals(String) matches by channel number when the string parses as an int,
 * and otherwise by name ignoring case. getValueOf does the reverse lookup, from a channel number
 * to the first constant with that channel, for any enum implementing Encodable.
 */
package com.branozo.onesdk;

import android.text.TextUtils;

//包含所有支持的channel的枚举类
public enum PlatformEnum implements Encodable {
    /**
     * Null and the other name-only entries carry -1, so equals(int) never matches them, and
     * getValueOf(PlatformEnum.class, -1) returns Null as the first such entry.
     */
    Null("null"),
    Google("google",7),
    MobileMarket("mobilemarket",1),     // mobilemarket 中国移动
    Aiyouxi("aiyouxi",3),               // aiyouxi 爱游戏
    WoStore("wostore",0),               // 沃商店
    Migu("migu",4),                     // 咪咕
    iPayNow("ipaynow",9),               // ipaynow
    Oppo("oppo",22),                    // Oppo
    Vivo("vivo",12),                    // Vivo
    Xiaomi("xiaomi",14),                // 小米
    Huawei("huawei",20),                // 华为
    Jinli("jinli",21),                  // 金立
    Coolpad("coolpad",17),              // 酷派
    UC("uc",15),                        // uc
    LeStore("lestore",16),
    Samsung("samsung",24),              // 三星
    Zhuoyi("zhuoyi",25),                // 卓易
    /**
     * Shares 9 with iPayNow, which is declared earlier, so getValueOf(PlatformEnum.class, 9)
     * returns iPayNow, not Wechat.
     */
    Wechat("wechat",9),                 // 微信
    Alipay("alipay",11),                // 支付宝
    Anzhi("anzhi",13),                  // 安智
    Baidu("baidu",10),                  // 百度
    Letv("letv",23),                    // 乐视
    Ysdk("ysdk",8),                    // 应用宝
    /**
     * Shares 8 with Ysdk, so a lookup of 8 by getValueOf returns Ysdk.
     */
    Msdk("msdk",8),
    Qihoo("qihoo",5),                   // qihoo360
    Meizu("meizu",29),
    Anqu("anqu",28),                    // 安趣
    M4399("m4399",30),                  // 4399
    Sogou("sogou",31),                  // 搜狗
    WifiKey("wifikey",32),
    Netease("netease",33),              // 网易
    Iqiyi("iqiyi",26),                  // 爱奇艺
    NineGame("ninegame",34),            // 9游
    Toutiao("toutiao",35),              // 头条
    SamsungGalaxy("samsunggalaxy",36),  // 三星商店
    XiaomiOversea("xiaomioversea",37),  // 小米海外版
    OneStore("onestore",38),            // SK
    OppoOversea("oppooversea",39),      // Oppo海外版
    HuaweiOversea("huaweioversea",40),  // 华为海外版
    HuaweiIntouch("huaweiintouch",41),  // 华为in touch平台
    Game233("game233",42),              // 233互动
    LeStoreNet("lestorenet",43),
    VivoOversea("vivooversea",44),      // Vivo海外
    LenovoCashPay("lenovocashpay",45),  // 联想 CashPay
    XiaomiNet("xiaominet",46),          // 小米网游平台
    Bilibili("bilibili",47),            // Bilibili
    HaoWan("haowan",48),                // 好玩科技
    QuickSdk("quicksdk",49),            // QuickSdk
    Nubia("nubia",50),                  // 努比亚
    Taptap("taptap",51),                    // taptap
    WechatOrigin("wechatorigin",54),    // 微信小程序
    HelloGame("hellogame",55),          // 嗨快接入
    WechatH5("wechath5",56),            // 微信H5接入
    Momoyu("momoyu",57),                // momoyu接入
    Gbsdk("gbsdk",58),
    Amazon("amazon",66),                // 亚马逊

    /**
     * No channel ID: these use the one-argument constructor and get -1.
     */
    Facebook("facebook"),
    QQ("qq"),
    Guest("guest"),
    ChinaMobile("chinamobile",96),
    ChinaUnicom("chinaunicom",97),
    ChinaTelecom("chinatelecom",98),
    SMS("sms",99),
    /**
     * Ad network entries take channel IDs from 901 upward.
     */
    UnityAds("unityads",901), // unityads video
    Vungle("vungle",902), // vungle video
    Applovin("applovin",903), // applovin video
    AdColony("adcolony",904), // adcolony
    ChanceAd("chancead",905), // chance
    Admob("admob", 906), //admob
    Inmobi("inmobi", 907), //inmobi
    Mobvista("mobvista", 908),
    Ngad("ngad",909), // NG广告平台用
    Yumiad("yumiad",910), // YumiAd广告平台用
    Oppoad("oppoad",911),
    Mediation("mediation",913), // Mediation广告平台用
    Qihooad("qihooad",914), //360广告平台用
    Kscad("kscad",915), // ksc广告平台用
    Shenqiad("shenqiad",916), // shenqi广告平台用
    Baiduad("baiduad",917), //百度联运平台用
    Vivoad("vivoad",918), //vivo联运平台用
    Tencentad("tencentad",919), // 腾讯广告平台
    Uparpuad("uparpuad",920),   // upar

    Toutiaoad("toutiaoad",922), // toutiao
    Xiaomiad("xiaomiad",923), // xiaomi
    Huaweiad("huaweiad",924), // huawei
    Tapjoy("tapjoy", 925),
    Mopub("mopub",926),
    MeizuAds("meizuads",927); // Meizu

    private String platformName;
    /**
     * Starts at -1; the one-argument constructor also sets -1 explicitly.
     */
    private int channelId=-1;
    private PlatformEnum(String platformName){
        this.platformName = platformName;
        channelId=-1;
    }
    private PlatformEnum(String platformName,int channelId){
        this.platformName = platformName;
        this.channelId=channelId;
    }
    /**
     * Numeric input is tried first. parseInt yields an int, so the call resolves to equals(int):
     * "14" matches Xiaomi, while "-1" or a number no entry has returns false with no fallback to
     * the name. Non-numeric input such as "XIAOMI" makes parseInt throw; the exception is
     * swallowed and the name is compared ignoring case, which matches Xiaomi. Null or empty input
     * skips parsing, and equalsIgnoreCase returns false for null.
     */
    public boolean equals(String _platformName){
        if(!TextUtils.isEmpty(_platformName)){
            try{
                return this.equals(Integer.parseInt(_platformName));
            }catch (Exception ex){
            }
        }
        return this.platformName.equalsIgnoreCase(_platformName);
    }
    /**
     * Negative IDs never match, so entries without a channel (-1) cannot be matched by number.
     */
    public boolean equals(int channelId){
        return (channelId > -1 && this.channelId == channelId);
    }
    /**
     * Every declared name is already lowercase, so this returns the names unchanged.
     */
    public String getPlatform(){
        return platformName.toLowerCase();
    }
    /**
     * Scans the constants of enumType in declaration order and returns the first whose getChannel
     * equals value, or null if none does. For example, getValueOf(PlatformEnum.class, 14) returns
     * Xiaomi, and 21 returns Jinli.
     */
    public static  <T extends Enum<T> & Encodable> T getValueOf(Class<T> enumType, int value) {
        for(T item:enumType.getEnumConstants()){
            if(item.getChannel()==value){
                return item;
            }
        }
        return null;
    }
    /**
     * Implements Encodable with the stored channel ID, which is -1 for entries built without one.
     */
    @Override
    public int getChannel(){
        return channelId;
    }
}
