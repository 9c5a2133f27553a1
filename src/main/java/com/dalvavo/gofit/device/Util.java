/*
 * Holds the app's shared string constants in one class with no methods: storage key names, named
 * action and extra key strings, image path fragments, server addresses and the preferences file
 * name, plus two mutable static fields for connection state. Nearly every key's text is its own
 * field name, so two keys clash only if two fields share a name. The keys whose text differs from
 * their name are USER_FACEBOOK_PROFILE_PICTURE_URL, KEY_To_STEPS, DEVICE_NAME and DEVICE_MACADDR.
 * WelcomeActivity reads shar_gofit, str_BandMacAdress_key and str_OneUserInfo_Set_key, and passes
 * DEVICE_MACADDR to the next screen.
 */
package com.dalvavo.gofit.device;

public class Util {


    /**
     * Public, static and not final, so the process holds a single value that any class may
     * overwrite at any time.
     */
    public static boolean bool_Connection = false;//判斷手環是否為連線狀態
    /**
     * Also public, static and non-final; it starts as an empty string rather than null, so reading
     * it before any assignment gives "".
     */
    public static String str_Connected = "";

    /**
     * A static final String literal is a compile-time constant, so other classes may have its text
     * inlined, and changing it means rebuilding them too.
     */
    public static final String API_KEY = "YOUR_API_KEY";
    /**
     * These path fragments are not final and can be reassigned at runtime. Each starts with a
     * slash, so they chain by plain concatenation: WelcomeActivity joins this with strwelcome_png
     * into /17Gofit/welcome.png, looks that up first and falls back to a bundled drawable.
     */
    public static String strfrodername = "/17Gofit";
    /**
     * Built the same way as the welcome image path: appended to strfrodername it gives
     * /17Gofit/logo.png.
     */
    public static String strlogo_png = "/logo.png";
    public static String strwelcome_png = "/welcome.png";
    /**
     * Ends in a slash, so appending a bare file name gives a full image address; not final, like
     * the path fragments above.
     */
    public static String strImagespath = "http://fitband.example/system/image/";
    public static final String str_Adduser_API = " http://fitband.example/system/api/addUser";

    /**
     * Preferences file name; WelcomeActivity opens it with MODE_PRIVATE, so the keys it reads live
     * in one file private to this app.
     */
    public static final String shar_gofit = "shar_gofit";

    /**
     * The id, name and email keys have distinct text, so all three can be stored side by side
     * without one overwriting another.
     */
    public static final String str_RETURN_Facebook_ID_KEY = "str_RETURN_Facebook_ID_KEY";
    public static final String str_RETURN_Facebook_NAME_KEY = "str_RETURN_Facebook_NAME_KEY";
    public static final String str_RETURN_Facebook_EMAIL_KEY = "str_RETURN_Facebook_EMAIL_KEY";

    /**
     * Unlike its neighbours, the text is not the field name, so any lookup by literal must use
     * UserFacebookProfilePictureUrl.
     */
    public static final String USER_FACEBOOK_PROFILE_PICTURE_URL = "UserFacebookProfilePictureUrl";

    /*==========================================*/
    public static final String str_UserID_key = "str_UserID_key";
    public static final String str_UserNumeber_key = "str_UserNumeber_key";
    public static final String str_UserName_key = "str_UserName_key";

    /*====================初次登入===========================*/
    public static final String str_OneWelcome_key = "str_OneWelcome_key";
    /**
     * WelcomeActivity reads this as a boolean with default false; until true is stored, the splash
     * opens OneUserInfoSetActivity instead of DeviceActivity.
     */
    public static final String str_OneUserInfo_Set_key = "str_OneUserInfo_Set_key";

    public static final String str_CompanyId_key = "str_CompanyId_key";
    public static final String str_OpenStoreAccount_key = "str_OpenStoreAccount_key";

    /*====================手環基本設定===========================*/
    public static final String str_BandMacAdress_key = "str_BandMacAdress_key";
    /**
     * Goes with the MAC address key above, which WelcomeActivity reads with an empty default; an
     * empty address starts DeviceActivity without a DEVICE_MACADDR extra.
     */
    public static final String str_BandMacName_key = "str_BandMacName_key";
    public static final String str_BindStatus_key = "str_BindStatus_key";
    public static final String str_SetLanguage_key = "str_SetLanguage_key";//系統語系
    public static final String str_SetTime_key = "str_SetTime_key";//預設時間格式
    public static final String str_Toband_key = "str_Toband_key";//手環連線中或離線中

    public static final String str_UserInfo_Gender_key = "str_UserInfo_Gender_key";//性別
    /**
     * Each profile field has a value key and a separate _Index_ key; they are two entries, so
     * writing one leaves the other unchanged.
     */
    public static final String str_UserInfo_Gender_Index_key = "str_UserInfo_Gender_Index_key";

    public static final String str_UserInfo_Birthday_key = "str_UserInfo_Birthday_key";//生日
    public static final String str_UserInfo_Birthday_Index_key = "str_UserInfo_Birthday_Index_key";

    public static final String str_UserInfo_Height_key = "str_UserInfo_Height_key";//身高
    public static final String str_UserInfo_Height_Index_key = "str_UserInfo_Height_Index_key";

    public static final String str_UserInfo_Weight_key = "str_UserInfo_Weight_key";//體重
    public static final String str_UserInfo_Weight_Index_key = "str_UserInfo_Weight_Index_key";


    /**
     * These totals and latest readings match update-time keys further down by name: steps with
     * str_UpdateTime_key, heart with str_HeartUpdateTime_key, oxygen with str_OxygenTime_key,
     * pressure with str_PressureTime_key, sleep with str_SleepUpdateTim_key.
     */
    public static final String str_Distance_key = "str_Distance_key";//當日總距離
    public static final String str_StepsNum_key = "str_StepsNum_key";//當日總步數
    public static final String str_Calories_key = "str_Calories_key";//當日總卡路里
    public static final String str_DeepSleepNum_key = "str_DeepSleepNum_key";//當日深睡眠時
    public static final String str_LightSleepNum_key = "str_LightSleepNum_key";//當日淺睡眠時
    public static final String str_TotalSleepNum_key = "str_TotalSleepNum_key";//當日總睡眠
    public static final String str_Heart_key = "str_Heart_key";//調整為心跳/血壓/血氧.....當日最新心跳記錄
    public static final String str_Oxygen_key = "str_Oxygen_key";//當日最新血氧記錄
    public static final String str_Pressure_key = "str_Pressure_key";//當日最新血壓記錄

    /*====================手環時間最新更新時間===========================*/
    public static final String str_Total_Steps_key = "str_Total_Steps_key";//當日時間
    public static final String str_UpdateTime_key = "str_UpdateTime_key";//當日步數更新時間
    public static final String str_HeartUpdateTime_key = "str_HeartUpdateTime_key";//心跳更新時間
    public static final String str_OxygenTime_key = "str_OxygenTime_key"; //血氧更新時間
    public static final String str_PressureTime_key = "str_PressureTime_key"; //血壓更新時間
    public static final String str_SleepUpdateTim_key = "str_SleepUpdateTim_key";//睡眠更新時間

    //    =====================步數闊奪設定===========================*//
    public static final String str_Aims_StepsNumber_key = "str_Aims_StepsNumber_key";//總步數
    /**
     * Index key for the step goal above, split from the value key in the same way as the profile
     * fields.
     */
    public static final String str_Aims_StepsNumber_Index_key = "str_Aims_StepsNumber_Index_key";

    /**
     * One version key, one overall setting key and ten per-source keys: calls, SMS and eight
     * messaging apps.
     */
    public static final String str_Messange_Version_key = "str_Messange_Version_key";//通知版本判斷
    public static final String str_Messange_setting_key = "str_Messange_setting_key";//通知設定
    public static final String str_Messange_phone_key = "str_Messange_phone_key";//來電提示
    public static final String str_Messange_messange_key = "str_Messange_messange_key";//簡訊提示
    public static final String str_Messange_skype_key = "str_Messange_skype_key";//skype
    public static final String str_Messange_wechat_key = "str_Messange_wechat_key";//微信
    public static final String str_Messange_twitter_key = "str_Messange_twitter_key";//Twitter
    public static final String str_Messange_facebook_key = "str_Messange_facebook_key";//fb
    public static final String str_Messange_whatsapp_key = "str_Messange_whatsapp_key";//whatsapp
    public static final String str_Messange_line_key = "str_Messange_line_key";//line
    public static final String str_Messange_instagram_key = "str_Messange_instagram_key";//Instagram
    public static final String str_Messange_kakao_key = "str_Messange_kakao_key";//kakao

    /*==================QA問題=======================*/
    public static final String str_QAListType_Key = "str_QAListType_Key";
    public static final String str_QAHome_Sort_Key = "str_QAHome_Sort_Key";
    public static final String str_QAHome_Title_Key = "str_QAHome_Title_Key";
    public static final String str_QAHome_Message_Key = "str_QAHome_Message_Key";

    /**
     * Three alarms with three keys each (flag, time, switch); the digit 1 to 3 in each name is the
     * alarm number, giving nine fields in all.
     */
    public static final String str_Clock_Alarm1_flag_key = "str_Clock_Alarm1_flag_key"; //閏種是否開啟
    public static final String str_Clock_Alarm2_flag_key = "str_Clock_Alarm2_flag_key";
    public static final String str_Clock_Alarm3_flag_key = "str_Clock_Alarm3_flag_key";
    public static final String str_Clock_Alarm1_key = "str_Clock_Alarm1_key";//閏種時間
    public static final String str_Clock_Alarm2_key = "str_Clock_Alarm2_key";
    public static final String str_Clock_Alarm3_key = "str_Clock_Alarm3_key";
    public static final String str_Clock_Switch1_key = "str_Clock_Switch1_key";//閏種打開為1/關閉為0
    public static final String str_Clock_Switch2_key = "str_Clock_Switch2_key";
    public static final String str_Clock_Switch3_key = "str_Clock_Switch3_key";

    //Ble狀態
    public static final String ACTION_To_BandDisconnected = "ACTION_To_BandDisconnected";
    /**
     * ACTION_To_Battery and ACTION_To_RetunBattery further down are separate action strings, so
     * neither one ever matches the other.
     */
    public static final String KEY_To_RetunBattery = "KEY_To_RetunBattery";

    public static final String ACTION_To_STEPS = "ACTION_To_STEPS";//即時訊息
    /**
     * Unlike its neighbours, the text is KEY_To_IMEI, not the field name; anything that uses the
     * literal text must use that value.
     */
    public static final String KEY_To_STEPS = "KEY_To_IMEI";

    public static final String ACTION_To_Battery = "ACTION_To_Battery";//電池資訊
    /**
     * By name, hand-type strings come in three roles: ACTION_To_QueryDominantHand asks,
     * ACTION_To_SendDominantHand with KEY_To_SendDominantHandType sets, and this action with
     * KEY_To_ReturnDominantHandType carries the answer.
     */
    public static final String ACTION_To_ReturnDominantHandType = "ACTION_To_ReturnDominantHandType";//佩戴時使用手為Type
    public static final String KEY_To_ReturnDominantHandType = "KEY_To_ReturnDominantHandType";//佩戴時使用手為Type
    public static final String ACTION_To_RetunBattery = "ACTION_To_RetunBattery";//電池資訊
    public static final String ACTION_To_SLEEPS = "ACTION_To_SLEEPS";//即時訊息
    public static final String KEY_To_SLEEPS = "KEY_To_SLEEPS";//即時訊息
    /**
     * Distinct from ACTION_To_SLEEPS above; the two strings never match each other.
     */
    public static final String ACTION_SEND_SLEEPS = "ACTION_SEND_SLEEPS";

    //    android 發送給Band
    public static final String ACTION_To_QueryDominantHand = "ACTION_To_QueryDominantHand";//查詢佩戴時使用的手
    public static final String ACTION_To_SendDominantHand = "ACTION_To_SendDominantHand";//設定佩戴時使用的手
    public static final String KEY_To_SendDominantHandType = "KEY_To_SendDominantHandType";//佩戴時使用手為Type
    public static final String ACTION_To_SendFindBand = "ACTION_To_SendFindBand";//尋找手環
    public static final String ACTION_To_SendToCamera = "ACTION_To_SendToCamera";//拍照事件發送
    public static final String ACTION_To_SendCamera = "ACTION_To_SendCamera";//拍照退出事件發送

    public static final String KEY_To_OpenStore_NameType = "KEY_To_OpenStore_NameType";
    public static final String KEY_To_OpenStore_PhoneType = "KEY_To_OpenStore_PhoneType";
    public static final String KEY_To_OpenStore_EmailType = "KEY_To_OpenStore_EmailType";

    public static final String ACTION_To_QueryReturnEffectiveTime = "ACTION_To_QueryReturnEffectiveTime";//更新有效時間
    /**
     * These QueryRetuen keys differ from the KEY_To_ReturnEffective and KEY_To_ReturnDonotdisturb
     * keys below. The texts never match, so the reading side must use the same pair as the writing
     * side.
     */
    public static final String KEY_To_QueryRetuenEffectiveStartTime = "KEY_To_QueryRetuenEffectiveStartTime";
    public static final String KEY_To_QueryRetuenEffectiveEndTime = "KEY_To_QueryRetuenEffectiveEndTime";

    public static final String ACTION_To_QueryEffectiveTime = "ACTION_To_QueryEffectiveTime";//查詢當前有效設定
    public static final String ACTION_To_QueryReturnDonotdisturbTime = "ACTION_To_QueryReturnDonotdisturbTime";//更新勿擾時間
    public static final String KEY_To_ReturnDonotdisturbStartTime = "KEY_To_ReturnDonotdisturbStartTime";
    public static final String KEY_To_ReturnDonotdisturbEndTime = "KEY_To_ReturnDonotdisturbEndTime";

    public static final String KEY_To_QueryRetuenDonotdisturbStartTime = "KEY_To_QueryRetuenDonotdisturbStartTime";
    public static final String KEY_To_QueryRetuenDonotdisturbEndTime = "KEY_To_QueryRetuenDonotdisturbEndTime";

    public static final String ACTION_To_QueryDonotdisturbTime = "ACTION_To_QueryDonotdisturbTime";//查詢當前勿擾設定
    public static final String ACTION_To_QuerySendSedentary = "ACTION_To_QuerySendSedentary";//查詢久坐提醒設定

    public static final String KEY_To_ReturnSendSedentaryType = "KEY_To_ReturnSendSedentaryType";
    /**
     * By name, the sedentary reminder follows the same three roles: ACTION_To_QuerySendSedentary
     * asks, ACTION_To_SendSedentary with KEY_To_SendSedentaryType sets, and this action with
     * KEY_To_ReturnSendSedentaryType returns the setting.
     */
    public static final String ACTION_To_ReturnSendSedentaryType = "ACTION_To_ReturnSendSedentaryType";//回傳久坐提醒設定設定
    public static final String ACTION_To_ReturnEffectiveTime = "ACTION_To_ReturnEffectiveTime";//回傳當前有效設定
    public static final String ACTION_To_ReturnDonotdisturbTime = "ACTION_To_ReturnDonotdisturbTime";//回傳當前勿擾設定

    public static final String KEY_To_ReturnEffectiveStartTime = "KEY_To_ReturnEffectiveStartTime";
    public static final String KEY_To_ReturnEffectiveEndTime = "KEY_To_ReturnEffectiveEndTime";

    //    回報當前時間
    public static final String ACTION_To_ClockTime_2 = "ACTION_To_ClockTime_2";//發送鬧鐘2
    /**
     * These are declared in the order 2, 1, 3, but only the text matters; each
     * ACTION_To_ClockTime_n goes with KEY_To_ClockTime_n by its digit.
     */
    public static final String ACTION_To_ClockTime_1 = "ACTION_To_ClockTime_1";//發送鬧鐘1
    public static final String ACTION_To_ClockTime_3 = "ACTION_To_ClockTime_3"; //發送鬧鐘3
    public static final String KEY_To_ClockTime_1 = "KEY_To_ClockTime_1";
    public static final String KEY_To_ClockTime_2 = "KEY_To_ClockTime_2";
    public static final String KEY_To_ClockTime_3 = "KEY_To_ClockTime_3";

    /**
     * Face type uses three distinct actions: this one, ACTION_To_SendBandFaceType with
     * KEY_To_SendBandFaceType, and ACTION_To_RetuenBandFaceType with KEY_To_RetueBandFaceType.
     */
    public static final String ACTION_To_BandFaceType = "ACTION_To_BandFaceType";
    public static final String KEY_To_SendBandFaceType = "KEY_To_SendBandFaceType";
    public static final String ACTION_To_SendBandFaceType = "ACTION_To_SendBandFaceType";
    public static final String KEY_To_RetueBandFaceType = "KEY_To_RetueBandFaceType";
    public static final String ACTION_To_RetuenBandFaceType = "ACTION_To_RetuenBandFaceType";//面型

    public static final String ACTION_To_SendBandVersion = "ACTION_To_SendBandVersion";//發送表帶版版本
    public static final String ACTION_To_QueryReturnWeatherInfo = "ACTION_To_QueryReturnWeatherInfo";//回傳天氣
    /**
     * Temperature and PM2.5 keys that go with ACTION_To_QueryReturnWeatherInfo above.
     */
    public static final String KEY_To_QueryRetuenWeather_Temp = "KEY_To_QueryRetuenWeather_Temp";
    public static final String KEY_To_QueryRetuenWeather_PM25 = "KEY_To_QueryRetuenWeather_PM25";
    public static final String ACTION_To_SendSetLanguage = "ACTION_To_SendSetLanguage";//設定系統固件語系
    public static final String KEY_To_SendSetLanguageType = "KEY_To_SendSetLanguageType";//系統語系為(1,2,3。。。。)

    /**
     * There is one send action for SMS and one for other messages; the two Return keys carry a
     * message type and a package name.
     */
    public static final String ACTION_To_SendSMSMessangeType = "ACTION_To_SendSMSMessangeType";
    public static final String ACTION_To_SendMessangeType = "ACTION_To_SendMessangeType";
    public static final String KEY_To_SendSMSMessangType = "KEY_To_SendSMSMessangType";
    public static final String KEY_To_ReturnMessangeType = "KEY_To_ReturnMessangeType";
    public static final String KEY_To_ReturnPackageNameType = "KEY_To_ReturnPackageNameType";

    public static final String KEY_To_SendGenderType = "KEY_To_SendGenderType";//性別
    public static final String ACTION_To_SendGenderType = "ACTION_To_SendGenderType";//男生女生中性

    public static final String ACTION_To_SendTimeformat = "ACTION_To_SendTimeformat";//顯示景試
    public static final String KEY_To_SendTimeformatType = "KEY_To_SendTimeformatType";//景試


    //    久坐提醒
    public static final String ACTION_To_SendSedentary = "ACTION_To_SendSedentary";//發送設定久坐提醒時段
    public static final String KEY_To_SendSedentaryType = "KEY_To_SendSedentaryType";
    public static final String ACTION_To_ReturnBandconnectedType = "ACTION_To_ReturnBandconnectedType";
    public static final String KEY_To_ReturnBandconnectedType = "KEY_To_ReturnBandconnectedType";


    public static final String ACTION_To_SendCalibration = "ACTION_To_SendCalibration";//校正
    /**
     * Each measurement (heart rate, oxygen, pressure) has a start and a stop action, six in all,
     * plus a return action with its own key, three pairs.
     */
    public static final String ACTION_To_StartHeartType = "ACTION_To_StartHeartType";//開始心率測試
    public static final String ACTION_To_StopHeartType = "ACTION_To_StopHeartType";//結束心率測試

    public static final String ACTION_To_StartOxygenType = "ACTION_To_StartOxygenType";//開始血氧測試
    public static final String ACTION_To_StopOxygenType = "ACTION_To_StopOxygenType";//結束血氧測試

    public static final String ACTION_To_StartPressureType = "ACTION_To_StartPressureType";//開始血壓測試
    public static final String ACTION_To_StopPressureType = "ACTION_To_StopPressureType";//結束血壓測試

    public static final String KEY_To_ReturnHeartRate = "KEY_To_ReturnHeartRate";
    public static final String ACTION_To_ReturnHeartRate = "ACTION_To_ReturnHeartRate";//回傳心率值


    public static final String KEY_To_ReturnOxygen = "KEY_To_ReturnOxygen";
    public static final String ACTION_To_ReturnOxygen = "ACTION_To_ReturnOxygen";//回傳血氧值

    public static final String KEY_To_ReturnPressure = "KEY_To_ReturnPressure";
    public static final String ACTION_To_ReturnPressure = "ACTION_To_ReturnPressure";//回傳血壓值
    public static final String ACTION_To_FINISH = "ACTION_To_FINISH";


    // keys for the device
    public static final String DEVICE_NAME = "device_name";
    /**
     * WelcomeActivity puts the stored band MAC address under this key when it starts
     * DeviceActivity, but only when that address is non-empty. Its text is lowercase and differs
     * from the field name, like DEVICE_NAME above.
     */
    public static final String DEVICE_MACADDR = "device_macaddr";





}
