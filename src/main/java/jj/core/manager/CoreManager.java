package jj.core.manager;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import cn.jj.analytics.JJAnalyticsSDK;
import cn.jj.router.IGeneralCallback;
import cn.jj.sdkcomcore.utils.AnalysisUtils;
import cn.jj.sdkcomcore.utils.ChannelUtils;
import cn.jj.sdkcomcore.utils.CipherUtils;
import cn.jj.sdkcomcore.utils.DeviceData;
import cn.jj.sdkcomcore.utils.LegacyDataManager;
import cn.jj.sdkcomcore.utils.MSAUtil;
import cn.jj.sdkcomcore.utils.RequestRecorder;
import cn.jj.sdkcomtools.utils.Container.StringPair;
import cn.jj.sdkcomtools.utils.DeviceUtils;
import cn.jj.sdkcomtools.utils.EmulatorUtils;
import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.RandomUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.www.jjopenplatformkernel.KernelEventCallback;
import cn.jj.www.jjopenplatformkernel.KernelInterface;
import cn.jj.www.jjopenplatformkernel.KernelNotifyHandler;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are public and mutable; release clears the static instance so the next getInstance
 * builds a new manager, while any caller still holding the old object sees a null kernel.
 */
public class CoreManager {
    public static final String LOG_TAG = "JJCoreManager";
    /**
     * Lazily created by getInstance and set back to null by release; getInstance does no locking.
     */
    public static CoreManager instance;
    public Context context = null;
    public KernelInterface kernel = null;
    public KernelEventCallback kernelEventCallback = null;
    public KernelNotifyHandler kernelManager = null;
    /**
     * Receives kernel events through kernelManager; release sets this field to null but leaves
     * kernelManager holding its own reference.
     */
    public NativeEventHandler handler = null;
    /**
     * Becomes true only when init finishes kernel setup with result 0; open refuses to run and
     * release does nothing while it is false.
     */
    public boolean initialized = false;
    /**
     * Set after the first open that finds the kernel closed, whatever that open returned, so
     * legacy data is restored at most once per manager object.
     */
    public boolean localDataLoaded = false;
    /**
     * Last device-info JSON built by buildDeviceInfo; null until initKernel runs, and the OAID
     * listener patches its Extend5 entry in place.
     */
    public JSONObject deviceInfo = null;
    public int appId = 0;
    public int packageId = 0;
    public int promoteId = 0;
    public int siteId = 0;
    public String sdkVersion = "0";
    /**
     * 0 makes isTestServer true; only setServerType changes it, to 1, 2 or 3, and initKernel and
     * init read it, so it must be set before init.
     */
    public int serverType = 0;
    /**
     * initKernel passes this address and sasPort to the kernel only when it is non-empty and
     * serverType is not 0.
     */
    public String sasAddr = "";
    public short sasPort = 0;
    /**
     * Last JSON payload accepted by commonRequest10016, resent unchanged by activateWithPayload.
     */
    public String extraPayload = "";
    /**
     * JSON text with PromoteID and ADChannel, filled only when the channel meta-data flag is on
     * and a channel string exists; otherwise stays empty.
     */
    public String adPackageChannel = "";
    /**
     * Listeners keyed by caller-chosen strings; release sets the map to null and addListener
     * creates a new one on demand.
     */
    public HashMap<String, EventListener> listeners = null;

    static {
        try {
            // Runs once when the class loads, so the native library is in place before the
            // constructor creates KernelInterface.
            System.loadLibrary("JJGameSDK");
        } catch (Exception ex) {
            LogUtils.logE(LOG_TAG, "JJCoreManager loadLibrary(\"JJGameSDK\") Exception:" + ex.toString());
            ex.printStackTrace();
        }
    }

    public CoreManager(Context context) {
        // The first context passed to getInstance is kept for the life of the manager; later
        // getInstance calls ignore their argument.
        this.context = context;
        this.kernel = new KernelInterface();
        this.kernelEventCallback = new KernelEventCallback();
        this.kernelManager = new KernelNotifyHandler(context);
        handler = new NativeEventHandler(context);
        // Attaches the handler now; init later hands kernelManager to kernelEventCallback and
        // initKernel gives that callback to the kernel, completing the notification chain.
        this.kernelManager.setEventHandler(handler);
        CipherUtils.init(this.context);
        // Starts with the test environment off; setServerType turns it on when a value from 1 to 3
        // is accepted.
        CipherUtils.setTestEnvironment(false);
        this.listeners = new HashMap<String, EventListener>();
    }

    public static CoreManager getInstance(Context context) {
        // A null context yields null instead of a manager, so callers must check the result.
        if (null == context) {
            return null;
        }
        // The check and assignment are not synchronized, so two threads racing on the first call
        // could each construct a manager.
        if (null == instance) {
            instance = new CoreManager(context);
        }
        return instance;
    }

    public void release() {
        // Does nothing unless init succeeded, so after a failed init the kernel object and the
        // static instance stay in place.
        if (!initialized) {
            return;
        }
        // Listeners get retCode 1, eventParam 0 and an empty string before the map is cleared and
        // dropped.
        if (null != listeners && !listeners.isEmpty()) {
            notifyListeners(1, 0, "");
            listeners.clear();
            listeners = null;
        }
        // The kernel is closed first and uninitialised second; after that the manager cannot make
        // kernel calls because kernel is null.
        closeKernel();
        kernel.uninit();
        initialized = false;
        handler = null;
        kernelEventCallback = null;
        kernel = null;
        // Clearing instance makes the next getInstance construct a fresh manager with a new
        // kernel, with localDataLoaded false again.
        instance = null;
    }

    public int init(JSONObject configJson) {
        // Return codes: 1 when already initialised, 5 when the config or meta-data is unusable,
        // the mapped kernel code when kernel setup fails, 0 on success.
        if (initialized) {
            return 1;
        }

        if (!loadInitConfig(configJson)) {
            return 5;
        }

        // 第三方数据分析初始化
        JJAnalyticsSDK.init(context, appId, "JJGameSDK_Analysis_Channel");
        // Analytics test mode is opened when isTestServer is false, that is after setServerType
        // accepted 1, 2 or 3.
        if (!isTestServer()) {
            JJAnalyticsSDK.openTestMode();
        }
        // Analytics logging stays on after a successful init and is switched off only on the
        // kernel failure path below.
        AnalysisUtils.setPutLog(true);
        String param = JSONUtils.createJSONString("Moment", "init begain");
        JJAnalyticsSDK.event(context, "jjgamesdk_initsdk", AnalysisUtils.buildEventData(context, param));

        // 初始化MSA
        int msaRet = MSAUtil.getInstance().init(context);
        // Results other than 2 are only logged; getOaid later falls back to the OAID stored on the
        // device.
        LogUtils.logI(LOG_TAG, "init---MSAUtil ret:" + msaRet);
        // 返回2时监听OAID结果
        if (2 == msaRet) {
            listenOaid();
        }

        // Must precede initKernel, which registers kernelEventCallback with the kernel.
        kernelEventCallback.setKernelNotify(kernelManager);

        // 初始化Kernel
        int ret = initKernel();
        // On failure initialized stays false, so a later init call repeats the whole sequence,
        // including the analytics setup and OAID helper init.
        if (0 != ret) {
            LogUtils.logE(LOG_TAG, "init---initKernelInterface ret:" + ret);
            String unInitActionMetaData = JSONUtils.createJSONString(new StringPair("Moment", "init end"),
                    new StringPair("return", String.valueOf(ret)));
            AnalysisUtils.checkGameInit(context, "jjgamesdk_initsdk",
                    AnalysisUtils.buildEventData(context, unInitActionMetaData));
            AnalysisUtils.setPutLog(false);
            return ret;
        }
        // SDK初始化成功后执行其他逻辑
        String metaData = JSONUtils.createJSONString(new StringPair("Moment", "init End"),
                new StringPair("return", "success"));
        AnalysisUtils.checkGameInit(context, "jjgamesdk_initsdk", AnalysisUtils.buildEventData(context, metaData));
        // Only here does the manager become usable by open and release.
        initialized = true;

        return 0;
    }

    private boolean loadInitConfig(JSONObject configJson) {
        // Both keys must be present; their values are read with opt, so a non-numeric init_appID
        // becomes 0 rather than failing.
        if (null == configJson || !configJson.has("init_appID") || !configJson.has("init_sdkVersion")) {
            return false;
        }
        // Without application meta-data init returns 5 and no field below is touched.
        Bundle bundle = PackageUtils.getApplicationMetaData(context);
        if (null == bundle) {
            return false;
        }
        this.appId = configJson.optInt("init_appID");
        this.sdkVersion = configJson.optString("init_sdkVersion");
        // The default is the current field value, which is 0 on a fresh manager, so a manifest
        // without this key leads to the promoteId check failing.
        this.promoteId = bundle.getInt("cn.jj.sdk.promoteid", promoteId);
        this.packageId = bundle.getInt("cn.jj.sdk.packageid", packageId);
        boolean isByteDancePackage = bundle.getBoolean("cn.jj.sdk.bytedancepack", false);
        LogUtils.logI(LOG_TAG, "isByteDancePackage : " + isByteDancePackage);
        // The channel string may replace promoteId before the positive check below.
        if (isByteDancePackage) {
            parseByteDanceChannel();
        }
        // A promoteId of 0 or less, from meta-data or the channel, makes init return 5.
        if (promoteId <= 0) {
            LogUtils.logI(LOG_TAG, "init false, promoteID : " + promoteId);
            return false;
        }
        // siteId always mirrors the final promoteId, including any channel override.
        siteId = promoteId;
        return true;
    }

    private void parseByteDanceChannel() {
        String byteDanceChannel = ChannelUtils.getByteDanceChannel(context);//获取头条参数
        // With no channel string, promoteId and adPackageChannel keep their previous values.
        if (StringUtils.isEmptyString(byteDanceChannel)) {
            LogUtils.logI(LOG_TAG, "ByteDanceChannel is empty ");
            return;
        }
        LogUtils.logI(LOG_TAG, "configed promoteID : " + this.promoteId + ", ByteDanceChannel : " + byteDanceChannel);
        // 字符串格式为 XXX_YYY，XXX为推广渠道号，YYY为广告子渠道
        String adChannel = "";
        // Splits at the first underscore: "123_abc" gives PromoteID "123" and ADChannel "abc";
        // "12_a_b" gives "12" and "a_b"; "_abc" gives PromoteID "abc" and empty ADChannel; "123"
        // with no underscore gives "123" and empty ADChannel.
        int adChannelSeparatorIndex = byteDanceChannel.indexOf("_");
        if (0 <= adChannelSeparatorIndex) {
            if (0 == adChannelSeparatorIndex) {
                byteDanceChannel = byteDanceChannel.substring(1);
            } else {
                String promoteIdStr = byteDanceChannel.substring(0, adChannelSeparatorIndex);
                adChannel = byteDanceChannel.substring(adChannelSeparatorIndex + 1);
                byteDanceChannel = promoteIdStr;
            }
        }
        JSONObject adPackageChannelJson = new JSONObject();
        try {
            // PromoteID is stored as the raw text, not a number, so it appears even when parsing
            // below fails.
            adPackageChannelJson.put("PromoteID", byteDanceChannel);
            adPackageChannelJson.put("ADChannel", adChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.adPackageChannel = adPackageChannelJson.toString();
        LogUtils.logI(LOG_TAG, "adPackageChannel is " + this.adPackageChannel);
        try {
            // Example: "123" sets promoteId to 123; "abc" throws NumberFormatException and
            // promoteId keeps the meta-data value.
            this.promoteId = Integer.valueOf(byteDanceChannel);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            LogUtils.logE(LOG_TAG, "ByteDanceChannel promoteID:" + byteDanceChannel + ", is not Integer");
        }
        LogUtils.logI(LOG_TAG, "used promoteID is " + this.promoteId);
    }

    private void listenOaid() {
        // The listener ignores the type argument and reacts only to the OAID text.
        MSAUtil.getInstance().setOAIDListener(new IGeneralCallback() {
            @Override
            public void onMsgResp(int type, String oaid) {
                // Empty values and values equal to the stored OAID return early, so repeated
                // identical notifications do not resend device info.
                if (StringUtils.isEmptyString(oaid) || oaid.contentEquals(DeviceData.getOAID(context))) {
                    return;
                }
                // Saved before the kernel check, so getOaid can return it from storage even when
                // the kernel is gone.
                DeviceData.saveOAID(context, oaid);

                KernelInterface kerIF = kernel;
                // kernel is null after release, in which case only the stored OAID changes.
                if (null == kerIF) {
                    LogUtils.logE(LOG_TAG, "listenOAIDResult kerIF is null");
                    return;
                }

                // When initKernel has not built device info yet, a full build is sent instead; it
                // reads the new OAID through getOaid and also fills the deviceInfo cache.
                if (null == deviceInfo) {
                    kerIF.setDeviceInfo(buildDeviceInfo());
                    return;
                }

                // Otherwise only Extend5 of the cached object is replaced and the whole object is
                // resent, so the other fields keep the values from the first build.
                boolean genDeviceJsonRet = true;
                try {
                    deviceInfo.put("Extend5", oaid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    genDeviceJsonRet = false;
                }
                if (genDeviceJsonRet) {
                    kerIF.setDeviceInfo(deviceInfo.toString().getBytes());
                }
            }
        });
    }

    private int initKernel() {
        // The init result is kept but every setter below still runs even when it is non-zero; the
        // mapped result is returned only at the end.
        int ret = kernel.init();
        // 设置通知，当底层库工作时可以通过notify函数返回通知事件
        kernel.setSDKNotifyInterface(kernelEventCallback);
        // Reconnect count 3 and the timeout pair 5 and 3 are passed to the kernel as literal
        // values.
        kernel.setReconnectionNum(3);// 重连次数
        kernel.setTimeoutInfo(5, 3);
        // Maps serverType to the kernel's server byte: 1 gives 2, 2 gives 5, 3 gives 6, and 0 or
        // any other value gives 1.
        if (1 == serverType) {
            kernel.setSvrInfo((byte) 2);
        } else if (2 == serverType) {
            kernel.setSvrInfo((byte) 5);
        } else if (3 == serverType) {
            kernel.setSvrInfo((byte) 6);
        } else {
            kernel.setSvrInfo((byte) 1);
        }
        // The access address is applied only when serverType is not 0 and setSasAddr was called
        // with a non-empty address before init.
        if (!isTestServer() && !StringUtils.isEmptyString(sasAddr)) {
            LogUtils.logI(LOG_TAG, "initKernelInterface mServerType:" + serverType + ", setSasAddrInfo sasAddr:" + sasAddr + ", port:" + sasPort);
            kernel.setSasAddrInfo(sasAddr, sasPort);
        }
        // The folder lives under the app's private data directory; a failed create is only logged
        // and the path is passed to the kernel regardless.
        String savePath = context.getApplicationInfo().dataDir + "/jj_kernel_data";
        if (!FileUtils.checkIfExist(savePath)) {
            LogUtils.logE(LOG_TAG, "savePath create ret:" + FileUtils.createFolder(savePath));
        }
        kernel.setLocalInfoSavePath(savePath);
        // Building device info also stores it in deviceInfo, which the OAID listener later reads.
        byte[] deviceInfo = buildDeviceInfo();
        kernel.setDeviceInfo(deviceInfo);
        byte[] aesKeyInfo = buildAesKeyPayload();
        kernel.setAesKey(aesKeyInfo);
        // Example: a raw init result of 4 is returned as 2, and 0 as 0.
        return mapKernelResult(ret);
    }

    private byte[] buildAesKeyPayload() {
        // A new 16-character key is made on every init; the JSON holds both the plain key and its
        // CipherUtils-encrypted form, encoded with the platform default charset.
        String aesKey = RandomUtils.getRandomNumbersAndLetters(16);
        String encryptedAesKey = CipherUtils.encrypt(aesKey);
        LogUtils.logI(LOG_TAG, "initKernelInterface setAesKey, genAESKeyBytes");
        return JSONUtils.createJSONString(new StringPair("OriginalAesKey", aesKey),
                new StringPair("EncryptedAesKey", encryptedAesKey)).getBytes();
    }

    private synchronized byte[] buildDeviceInfo() {
        // Declared synchronized on the manager, so a build triggered by the OAID listener and one
        // from initKernel cannot interleave their writes to deviceInfo.
        JSONObject deviceInfoObj = new JSONObject();
        String macAddrInfo = DeviceUtils.getMacAddress(context);
        String imeiInfo = DeviceUtils.getIMEI(context);
        // The soft device key and UUID are read or created and persisted before the JSON is
        // filled.
        String extend3 = resolveDeviceKey(imeiInfo, macAddrInfo);
        String extend4 = getOrCreateUuid();
        try {
            deviceInfoObj.put("OSType", getOsType());
            deviceInfoObj.put("NetworkType", getNetworkType());
            deviceInfoObj.put("LanIP", DeviceUtils.getLanIPAddress());
            deviceInfoObj.put("MacAddr", macAddrInfo);
            deviceInfoObj.put("AppID", this.appId);
            deviceInfoObj.put("PackageID", this.packageId);
            // PlatID is fixed at 9, and the Keychain, IDFA, IDFV and TVBoxDeviceID entries are
            // always empty strings.
            deviceInfoObj.put("PlatID", 9);
            deviceInfoObj.put("SDKVersion", this.sdkVersion);
            deviceInfoObj.put("ClientVersion", PackageUtils.getCurrentPackageVersion(context));
            deviceInfoObj.put("IMEI", imeiInfo);
            deviceInfoObj.put("IMSI", DeviceUtils.getIMSI(context));
            deviceInfoObj.put("PromoteID", this.promoteId);
            deviceInfoObj.put("SiteID", this.siteId);
            deviceInfoObj.put("TCompany", DeviceUtils.getManufacturer());
            deviceInfoObj.put("TUnitType", DeviceUtils.getModel());
            deviceInfoObj.put("OSVersion", DeviceUtils.getOSVersion());
            deviceInfoObj.put("SerialNumber", DeviceUtils.getSerialNO());
            // org.json's put drops the key when the value is null, so a missing Android id leaves
            // Extend1 out of the JSON.
            deviceInfoObj.put("Extend1", getAndroidId(context));
            deviceInfoObj.put("Extend3", extend3);
            deviceInfoObj.put("Extend4", extend4);
            deviceInfoObj.put("Extend5", getOaid());
            deviceInfoObj.put("Keychain", "");
            deviceInfoObj.put("IDFA", "");
            deviceInfoObj.put("IDFV", "");
            deviceInfoObj.put("TVBoxDeviceID", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deviceInfo = deviceInfoObj;
        return deviceInfoObj.toString().getBytes();
    }

    /**
     * 读取或生成并保存 soft IMEI
     */
    private String resolveDeviceKey(String imei, String macAddr) {
        // A saved key is reused for as long as the app data keeps it, so Extend3 stays stable
        // across launches.
        String savedDeviceKey = DeviceData.getSoftIMEI(context);
        if (!StringUtils.isEmptyString(savedDeviceKey)) {
            // On Android 10 and later a saved bare "l10_", which the branch below stores on older
            // versions when the IMEI is empty, is rewritten as "ge10_ni_" and saved again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && savedDeviceKey.equals("l10_")) {
                savedDeviceKey = "ge10_ni_";
                if (DeviceData.saveSoftIMEI(context, savedDeviceKey)) {
                    LogUtils.logE(LOG_TAG, "DeviceData saveSoftIMEI failed");
                }
            }
            return savedDeviceKey;
        }
        // Examples with IMEI "A1" and MAC "M1": below Android 10 gives "l10_A1"; Android 10 and
        // later gives "ge10_im_A1", or "ge10_ma_M1" with no IMEI, or "ge10_ni_" with neither.
        StringBuilder softIMEI = new StringBuilder();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {// 安卓10以下
            // 以“l10_”开头
            softIMEI.append("l10_");
            softIMEI.append(imei);
        } else {// 安卓10及以上
            // 以"ge10_"格式开头
            softIMEI.append("ge10_");
            if (!StringUtils.isEmptyString(imei)) {
                // 获取IMEI使用im_拼接的IMEI
                softIMEI.append("im_");
                softIMEI.append(imei);
            } else if (!StringUtils.isEmptyString(macAddr)) {
                // 获取IMEI为空，则获取mac地址使用ma_拼接的mac地址
                softIMEI.append("ma_");
                softIMEI.append(macAddr);
            } else {
                // imei和mac都获取为空，则使用ni_
                softIMEI.append("ni_");
            }
        }
        // The new key is saved so later builds take the early return above instead of recomputing.
        String softIMEIStr = softIMEI.toString();
        if (DeviceData.saveSoftIMEI(context, softIMEIStr)) {
            LogUtils.logE(LOG_TAG, "DeviceData saveSoftIMEI failed");
        }
        return softIMEIStr;
    }

    private String getOrCreateUuid() {
        // A random UUID is created only on the first build and persisted, so Extend4 stays the
        // same on later builds.
        String uuid = DeviceData.getUUID(context);
        if (StringUtils.isEmptyString(uuid)) {
            uuid = UUID.randomUUID().toString();
            if (DeviceData.saveUUID(context, uuid)) {
                LogUtils.logE(LOG_TAG, "DeviceData saveUUID failed");
            }
        }
        return uuid;
    }

    private int getNetworkType() {
        int networkType = 0;
        // Maps the helper's network class: 1 stays 1, 3 stays 3, 4 becomes 2, and every other
        // value, including 2, becomes 0.
        switch (DeviceUtils.getNetworkClass(context)) {
            case 1:
                networkType = 1;
                break;
            case 3:
                networkType = 3;
                break;
            case 4:
                networkType = 2;
                break;
            default:
                networkType = 0;
                break;
        }
        return networkType;
    }

    private int getOsType() {
        // 2 is the default and 6 is used when the emulator check reports true.
        int osType = 2;
        if (EmulatorUtils.isYeShenEmulator()) {
            osType = 6;
        }
        return osType;
    }

    private String getOaid() {
        // The live OAID from the helper wins; the stored one covers the time before the helper has
        // a value.
        String oaid = MSAUtil.getInstance().getOAID();
        if (StringUtils.isEmptyString(oaid)) {
            oaid = DeviceData.getOAID(context);
        }
        return oaid;
    }

    public static String getAndroidId(Context context) {
        // Reads the "android_id" entry through Settings.System using the context's content
        // resolver; the result may be null.
        return Settings.System.getString(context.getContentResolver(), "android_id");
    }

    private int getUserId() {
        String curLoginInfo = getCurrentUserLogin();
        // Takes UserID from the current login JSON, with 0 as the default passed for a missing
        // value.
        return JSONUtils.getInt(curLoginInfo, "UserID", 0);
    }

    private void restoreLocalData() {
        // 导入旧版本本地数据
        String oldDataStr = LegacyDataManager.getInstance(context).getOldData();
        if (!StringUtils.isEmptyString(oldDataStr)) {
            int ret = this.kernel.importOldData(oldDataStr.getBytes());
            LogUtils.logI(LOG_TAG, "init--import old data:" + oldDataStr);
            LogUtils.logI(LOG_TAG, "init--import old data ret:" + ret);
        }
        // 底层库没有特殊码时，从本地数据设置
        if (!kernel.isHaveSpcialCode()) {
            String specialCode = LegacyDataManager.getInstance(context).getSpecialCode();
            int ret = kernel.setSpcialCode(specialCode);
            LogUtils.logI(LOG_TAG, "init--isHaveSpcialCode false---setSPC ret:" + ret);
        }
    }

    public boolean isTestServer() {
        // True for the default serverType 0, before any successful setServerType call.
        return serverType == 0;
    }

    public int getServerType() {
        return this.serverType;
    }

    public void setServerType(int serverType) {
        // Values outside 1 to 3 are ignored and keep the previous type; an accepted value also
        // switches CipherUtils to its test environment.
        if (1 == serverType || 2 == serverType || 3 == serverType) {
            this.serverType = serverType;
            CipherUtils.setTestEnvironment(true);
        }
    }

    public int getAppId() {
        return appId;
    }

    public int getPromoteId() {
        return this.promoteId;
    }

    public String getAppKey() {
        String appKey = "YOUR_APP_KEY_OTHER_SERVER";
        // Checks the shared instance rather than this object; after release that call creates a
        // new manager whose serverType is 0.
        if (CoreManager.getInstance(context).isTestServer()) {
            appKey = "YOUR_APP_KEY_DEFAULT_SERVER";
        }
        return appKey;
    }

    public String getAdPackageChannel() {
        return adPackageChannel;
    }

    /**
     * 获取已经登录过的账号列表
     *
     * @param getAmount 获取数量
     * @return 账号列表，json格式
     */
    public String getRecentUserLogin(int getAmount) {
        // Amounts below 1 return an empty string without calling the kernel.
        if (1 > getAmount) {
            return "";
        }
        String retInfo = "";
        byte[] userList = kernel.getRecentUserLoginInfoList(getAmount);
        // A null or zero-length kernel result yields an empty string.
        if (null != userList && 0 != userList.length) {
            retInfo = new String(userList);
        }
        return retInfo;
    }

    /**
     * 从最近登录列表中按用户ID移除
     *
     * @param userId 用户ID
     * @return 错误码
     */
    public int removeRecentUserById(int userId) {
        // Ids of 0 or less return 5 without calling the kernel.
        if (userId <= 0) {
            return 5;
        }
        int ret = kernel.removeUserFromRecentListByUid(userId);
        return mapKernelResult(ret);
    }

    /**
     * 从最近登录列表中移除
     *
     * @param loginName
     * @return 错误码
     */
    public int removeRecentUser(String loginName) {
        // An empty login name returns 5 without calling the kernel.
        if (StringUtils.isEmptyString(loginName)) {
            return 5;
        }
        int ret = kernel.removeUserFromRecentList(loginName);
        return mapKernelResult(ret);
    }

    /**
     * 获取当前登录用户信息
     *
     * @return 当前登录用户信息，json格式
     */
    public String getCurrentUserLogin() {
        String retInfo = "";
        // A null or zero-length result yields an empty string, which JSON parsers in this class
        // treat as invalid.
        byte[] curUserByte = kernel.getCurrentUserLoginInfo();
        if (null != curUserByte && 0 != curUserByte.length) {
            retInfo = new String(curUserByte);
        }
        return retInfo;
    }

    /**
     * 查询消息
     *
     * @param queryType 查询类型，取值1~3
     * @return 消息列表
     */
    public String queryMsg(int queryType) {
        // Only query types 1, 2 and 3 reach the kernel; others log and return an empty string.
        if (!(1 <= queryType && queryType <= 3)) {
            LogUtils.logE(LOG_TAG, "queryMsg queryType error!");
            return "";
        }
        String retInfo = "";
        byte[] readedMsgByte = kernel.queryMsg(queryType);
        // A zero-length array is not filtered and also becomes an empty string.
        if (null == readedMsgByte) {
            return retInfo;
        }
        retInfo = new String(readedMsgByte);
        return retInfo;
    }

    /**
     * 通知消息已读
     *
     * @param msgId
     * @return 错误码
     */
    public int notifyMsgRead(int msgId) {
        // msgId is not validated and connectivity is not checked before the kernel call.
        int ret = kernel.notifySDKMsgReaded(msgId);
        return mapKernelResult(ret);
    }

    /**
     * 注册消息
     *
     * @param msgRegParam 消息注册参数，为空时全量注册
     * @return 错误码
     */
    public int registerForMsg(String msgRegParam) {
        // Connectivity is checked before the parameter, so an offline call returns 3 even for bad
        // input.
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        String sendMsgParam = "";
        // The default registration uses fixed values with GameSection set to the app id from init.
        if (StringUtils.isEmptyString(msgRegParam)) {// 全量注册
            try {
                JSONObject msgRegObj = new JSONObject();
                msgRegObj.put("ShowEnd", 6);
                msgRegObj.put("VarietyClass", 1000);
                msgRegObj.put("Collection", 1100);
                msgRegObj.put("GameSection", this.appId);
                msgRegObj.put("ProductSection", 0);
                msgRegObj.put("Channel", 0);
                msgRegObj.put("DeviceType", 1);
                sendMsgParam = msgRegObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                sendMsgParam = "";
            }
        } else {// 指定条件注册
            try {
                JSONObject msgRegObj = new JSONObject(msgRegParam);
                // All six keys must exist, but their values are not checked.
                if (!(msgRegObj.has("ShowEnd")
                        && msgRegObj.has("VarietyClass")
                        && msgRegObj.has("Collection")
                        && msgRegObj.has("GameSection")
                        && msgRegObj.has("ProductSection")
                        && msgRegObj.has("Channel"))) {
                    LogUtils.logE(LOG_TAG, "registerForMsg--msgRegParam need all keys");
                    return 5;
                }
                // DeviceType is always forced to 1, overwriting any value the caller supplied.
                msgRegObj.put("DeviceType", 1);
                sendMsgParam = msgRegObj.toString();
            } catch (JSONException e) {
                // Malformed JSON leaves sendMsgParam empty, which returns 5 below.
                e.printStackTrace();
                sendMsgParam = "";
            }
        }
        // The parameter is logged only when serverType is not 0.
        if (!isTestServer()) {
            LogUtils.logE(LOG_TAG, "registerForMsg--param:" + sendMsgParam);
        }
        if (StringUtils.isEmptyString(sendMsgParam)) {
            return 5;
        }
        int ret = kernel.regMsgRecv(sendMsgParam.getBytes());
        // The operation name is recorded only when the raw kernel result is 0.
        cacheLoginName(ret, "RegisterForMsg");
        return mapKernelResult(ret);
    }

    /**
     * 发送消息回执
     *
     * @param msgReceiptParam 需包含MsgID，以及ReadR或OperR
     * @return 错误码
     */
    public int sendMsgReceipt(String msgReceiptParam) {
        // Here the empty check comes before connectivity, so an empty offline call returns 5, not
        // 3.
        if (StringUtils.isEmptyString(msgReceiptParam)) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        String sendMsgParam = "";
        try {
            JSONObject msgRegObj = new JSONObject(msgReceiptParam);
            // MsgID is required together with at least one of ReadR or OperR.
            if (!msgRegObj.has("MsgID") || (
                    !msgRegObj.has("ReadR") && !msgRegObj.has("OperR"))) {
                LogUtils.logE(LOG_TAG, "sendMsgReceipt--msgRegParam need all keys");
                return 5;
            }
            // The kernel receives the re-serialised parsed object, not the caller's original text.
            sendMsgParam = msgRegObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            sendMsgParam = "";
        }
        if (StringUtils.isEmptyString(sendMsgParam)) {
            return 5;
        }
        int ret = kernel.sendMsgReceipt(sendMsgParam.getBytes());
        return mapKernelResult(ret);
    }

    /**
     * 删除全部消息
     *
     * @return 错误码
     */
    public int deleteAllMsg() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // Delete-all sends {"DeleteType":1,"MsgIDList":[]}.
        String msgParam = buildDeleteMsgJson(1, "");
        if (StringUtils.isEmptyString(msgParam)) {
            return 5;
        }
        int ret = kernel.deleteMsg(msgParam.getBytes());
        return mapKernelResult(ret);
    }

    /**
     * 删除消息
     *
     * @param msgIDList [“AA”,“BB”,“CC”]形式的字符串
     * @return 错误码
     */
    public int deleteMsgByIds(String msgIDList) {
        if (StringUtils.isEmptyString(msgIDList)) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // msgIDList must be JSON array text with at least one element, as checked in
        // buildDeleteMsgJson.
        String msgParam = buildDeleteMsgJson(2, msgIDList);
        if (StringUtils.isEmptyString(msgParam)) {
            return 5;
        }
        int ret = kernel.deleteMsg(msgParam.getBytes());
        return mapKernelResult(ret);
    }

    public int sendSourceData(String sourceDataObjParam) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        try {
            JSONObject paramObj = new JSONObject(sourceDataObjParam);
            // Only the presence of SID and SourceData is checked; the caller's original string is
            // forwarded as Payload.
            if (!(paramObj.has("SID") && paramObj.has("SourceData"))) {
                LogUtils.logE(LOG_TAG, "sendSourceData required param miss!");
                return 5;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 5;
        }
        JSONObject sourceDataObj = new JSONObject();
        try {
            // FuncID 10004 with IsNeedLogin true; Payload is the caller's JSON as a string value,
            // so it reaches the kernel escaped inside the outer JSON.
            sourceDataObj.put("FuncID", 10004);
            sourceDataObj.put("IsNeedLogin", true);
            sourceDataObj.put("Payload", sourceDataObjParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.commonRequest(sourceDataObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    /**
     * 通用请求，FuncID 10001
     *
     * @return 错误码
     */
    public int commonRequest10001() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        JSONObject paramObj = new JSONObject();
        try {
            // Sends only FuncID 10001, without IsNeedLogin, unlike commonRequest10002.
            paramObj.put("FuncID", 10001);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.commonRequest(paramObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    /**
     * 通用请求，FuncID 10002，需登录
     *
     * @return 错误码
     */
    public int commonRequest10002() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        JSONObject paramObj = new JSONObject();
        try {
            // Same shape as 10001 plus IsNeedLogin true.
            paramObj.put("FuncID", 10002);
            paramObj.put("IsNeedLogin", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.commonRequest(paramObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    /**
     * 通用请求，FuncID 10003，payload作为AppBiz发送
     *
     * @return 错误码
     */
    public int commonRequest10003(String payloadString) {
        // The length cap is 1048576 UTF-16 characters and is checked before connectivity.
        if (StringUtils.isEmptyString(payloadString)
                || payloadString.length() > 1048576) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        try {
            // Parsing only validates that the text is a JSON object; array text or malformed text
            // returns 5.
            new JSONObject(payloadString);
        } catch (JSONException e) {
            e.printStackTrace();
            return 5;
        }
        JSONObject paramObj = new JSONObject();
        try {
            // The payload is wrapped twice: {"a":1} becomes
            // {"FuncID":10003,"Payload":"{\"AppBiz\":\"{\\\"a\\\":1}\"}"}.
            JSONObject payloadObj = new JSONObject();
            payloadObj.put("AppBiz", payloadString);

            paramObj.put("FuncID", 10003);
            paramObj.put("Payload", payloadObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.commonRequest(paramObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    /**
     * 通用请求，FuncID 10006，需登录
     *
     * @return 错误码
     */
    public int commonRequest10006() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        JSONObject paramObj = new JSONObject();
        try {
            // Same shape as commonRequest10002 with FuncID 10006.
            paramObj.put("FuncID", 10006);
            paramObj.put("IsNeedLogin", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.commonRequest(paramObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    /**
     * 获取联运登录参数
     *
     * @param partnerId 联运ID
     * @param version   版本号
     * @param tag       标志
     * @return 错误码
     */
    public int getPartnerLoginParam(int partnerId, String version, String tag) {
        // Only version is required; partnerId and tag are sent as given, and a null tag is dropped
        // by put.
        if (StringUtils.isEmptyString(version)) {
            LogUtils.logE(LOG_TAG, "GetPartnerLoginParam version is empty!");
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        JSONObject paramObj = new JSONObject();
        try {
            JSONObject contentObj = new JSONObject();
            contentObj.put("partnerid", partnerId);

            JSONObject appBizObj = new JSONObject();
            // The inner request uses method 12001, the package id from meta-data and a timestamp
            // in whole seconds, so 123456789 ms becomes 123456.
            appBizObj.put("method", 12001);
            appBizObj.put("version", version);
            appBizObj.put("package_id", packageId);
            appBizObj.put("timestamp", System.currentTimeMillis() / 1000);
            appBizObj.put("tag", tag);
            appBizObj.put("content", contentObj);

            JSONObject payloadObj = new JSONObject();
            payloadObj.put("AppBiz", appBizObj.toString());

            // Sent as FuncID 10008 with the inner object serialised into AppBiz and then into
            // Payload, the same double wrapping as commonRequest10003.
            paramObj.put("FuncID", 10008);
            paramObj.put("Payload", payloadObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logI(LOG_TAG, "GetPartnerLoginParam paramObj:" + paramObj);
        int ret = kernel.commonRequest(paramObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    /**
     * 保存sas接入地址
     *
     * @param addr sas 地址
     * @param port 端口
     */
    public void setSasAddr(String addr, short port) {
        // An empty address is ignored; this must be called before init because only initKernel
        // reads the address.
        if (StringUtils.isEmptyString(addr)) {
            return;
        }
        this.sasAddr = addr;
        this.sasPort = port;
    }

    /**
     * 上传异常信息
     *
     * @param excpInfoParam 异常信息
     * @return 错误码
     */
    public int uploadExceptionInfo(String excpInfoParam) {
        // An empty input returns 5 without a kernel call.
        if (StringUtils.isEmptyString(excpInfoParam)) {
            return 5;
        }
        // The text is wrapped as {"ExcpInfo": text}; if the helper returns an empty string the
        // method returns 1, not 5.
        String excpInfoJson = JSONUtils.createJSONString("ExcpInfo", excpInfoParam);
        if (StringUtils.isEmptyString(excpInfoJson)) {
            return 1;
        }
        int ret = kernel.uploadExcpInfo(excpInfoJson.getBytes());
        return mapKernelResult(ret);
    }

    /**
     * 开启Kernel
     *
     * @return 错误码
     */
    public int open() {
        // Before a successful init this returns 1; when the kernel is already open it returns 0
        // and skips the local data step.
        if (!initialized) {
            return 1;
        }
        if (kernel.isOpen()) {
            return 0;
        }
        int ret = kernel.open();
        // Runs after kernel.open regardless of its result, and only once per manager.
        initLocalDataOnce();
        return mapKernelResult(ret);
    }

    /**
     * 关闭Kernel
     */
    public void closeKernel() {
        // release relies on this to close the kernel before uninit.
        if (kernel.isOpen()) {
            kernel.close();
        }
    }

    /**
     * 判断Kernel是否已开启
     *
     * @return 是否已开启
     */
    public boolean isOpen() {
        return kernel.isOpen();
    }

    /**
     * 判断是否登录
     *
     * @return 是否登陆
     */
    public boolean isLogin() {
        // Delegates to the kernel's own IsLogin method.
        return kernel.IsLogin();
    }

    private void initLocalDataOnce() {
        if (localDataLoaded) {
            return;
        }
        // init 要在 open以后
        restoreLocalData();
        // The flag is set only after restoreLocalData returns, so an exception inside it leaves
        // the flag false and the next open tries again.
        localDataLoaded = true;
    }

    /**
     * 自动登录
     *
     * @return 错误码
     */
    public int autoLogin() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // The login start mark is set only after the connectivity check passes, just before the
        // kernel call.
        AnalysisUtils.markLoginStart();
        int ret = kernel.autoLogin();
        cacheLoginName(ret, "AutoLogin");
        return mapKernelResult(ret);
    }

    /**
     * 历史用户登陆
     *
     * @param lastLoginUserId 历史用户ID
     * @return 错误码
     */
    public int historyLogin(int lastLoginUserId) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // Connectivity is checked before the id, so an offline call with a bad id returns 3.
        if (lastLoginUserId <= 0) {
            return 5;
        }
        AnalysisUtils.markLoginStart();
        int ret = kernel.loginWithRecentUserID(lastLoginUserId);
        cacheLoginName(ret, "HistoryLogin");
        return mapKernelResult(ret);
    }

    /**
     * 游客登陆
     *
     * @return 错误码
     */
    public int guestLogin() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        AnalysisUtils.markLoginStart();
        String loginData = "";
        // Guest login is login type 1 with an empty byte array.
        int ret = kernel.login((byte) 1, loginData.getBytes());// 游客登陆
        cacheLoginName(ret, "GuestLogin");
        return mapKernelResult(ret);
    }

    /**
     * 手机登陆
     *
     * @param mobile 手机号
     * @param code   验证码
     * @return 错误码
     */
    public int smsLogin(String mobile, String code) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // Both fields must be non-empty and the mobile must pass the number check.
        if (StringUtils.isEmptyString(code)
                || StringUtils.isEmptyString(mobile)
                || !StringUtils.isMobileNumber(mobile)) {
            return 5;
        }
        AnalysisUtils.markLoginStart();
        JSONObject loginDataObj = buildSmsLoginParams(mobile, code);
        // SMS login is login type 4.
        int ret = kernel.login((byte) 4, loginDataObj.toString().getBytes());
        cacheLoginName(ret, "SMSLogin");
        return mapKernelResult(ret);
    }

    /**
     * 账号登陆
     *
     * @param LoginName 登录名
     * @return 错误码
     */
    public int passwordLogin(String LoginName) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (StringUtils.isEmptyString(LoginName)) {
            return 5;
        }
        AnalysisUtils.markLoginStart();
        JSONObject loginDataObj = new JSONObject();
        try {
            // This variant sends only LoginName with login type 2; passwordLoginWithCode uses the
            // same type and adds the encrypted password.
            loginDataObj.put("LoginName", LoginName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.login((byte) 2, loginDataObj.toString().getBytes());
        cacheLoginName(ret, "PasswordLogin");
        return mapKernelResult(ret);
    }

    /**
     * 单点登陆
     *
     * @param ssoLoginUserId
     * @param tokenType
     * @param ssoToken
     * @param bizSrc
     * @return 错误码
     */
    public int ssoLogin(int ssoLoginUserId, int tokenType, String ssoToken, int bizSrc) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // User id 0 is accepted and only negatives are rejected; tokenType must be 1 to 3; bizSrc
        // is not checked.
        if (ssoLoginUserId < 0 || StringUtils.isEmptyString(ssoToken)
                || tokenType < 1
                || tokenType > 3) {
            return 5;
        }
        AnalysisUtils.markLoginStart();
        JSONObject loginDataObj = buildSsoLoginParams(ssoLoginUserId, tokenType, ssoToken, bizSrc);
        // SSO login is login type 3.
        int ret = kernel.login((byte) 3, loginDataObj.toString().getBytes());
        cacheLoginName(ret, "SSOLogin");
        return mapKernelResult(ret);
    }

    /**
     * 一键登录
     *
     * @param oneKeyAuthParam 一键登录鉴权参数
     * @return 错误码
     */
    public int oneKeyLogin(JSONObject oneKeyAuthParam) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (null == oneKeyAuthParam) {
            return 5;
        }
        AnalysisUtils.markLoginStart();
        try {
            // These puts change the caller's object, adding or overwriting ReqID, ProID, OSType,
            // COperator, Md5 and Version; ReqID is a new 32-character id on every call.
            oneKeyAuthParam.put("ReqID", generateRequestId());
            oneKeyAuthParam.put("ProID", 1);
            oneKeyAuthParam.put("OSType", 1);
            oneKeyAuthParam.put("COperator", DeviceUtils.getSimNetworkOperator(context));
            oneKeyAuthParam.put("Md5", PackageUtils.getSignMD5(context));
            oneKeyAuthParam.put("Version", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One-key login is login type 7.
        int ret = kernel.login((byte) 7, oneKeyAuthParam.toString().getBytes());
        LogUtils.logI(LOG_TAG, "loginWithOneKeyAuth ret:" + ret);
        cacheLoginName(ret, "OneKeyLogin");
        return mapKernelResult(ret);
    }

    /**
     * 登出
     *
     * @param test
     * @return 错误码
     */
    public int logout(int test) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        int ret = kernel.logout();
        return mapKernelResult(ret);
    }

    /**
     * 手机绑定
     *
     * @param mobile
     * @param code
     * @param pwd
     * @return 错误码
     */
    public int bindMobile(String mobile, String code, String pwd) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // mobile and code are required; pwd is not checked before it is encrypted.
        if (StringUtils.isEmptyString(mobile) || StringUtils.isEmptyString(code)) {
            return 5;
        }
        if (!StringUtils.isMobileNumber(mobile)) {
            return 5;
        }
        JSONObject bindDataObj = buildBindMobileParams(mobile, code, pwd);
        // The operation name is recorded only when the raw kernel result is 0.
        int ret = kernel.bindMobile(bindDataObj.toString().getBytes());
        cacheLoginName(ret, "BindPhoneNumber");
        return mapKernelResult(ret);
    }

    /*
     * 查询手机绑定状态
     */
    public int queryBindMobileDefault() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // Sends an empty LoginName, while queryBindMobile rejects an empty name.
        JSONObject bindDataObj = buildLoginNameObject("");
        int ret = this.kernel.queryBindMobile(bindDataObj.toString().getBytes());
        cacheLoginName(ret, "QueryBindMobile");
        return mapKernelResult(ret);
    }

    /**
     * 查询手机绑定状态
     *
     * @param loginName
     * @return 错误码
     */
    public int queryBindMobile(String loginName) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (StringUtils.isEmptyString(loginName)) {
            return 5;
        }
        // Wraps the name as {"LoginName": name}.
        JSONObject bindDataObj = buildLoginNameObject(loginName);
        int ret = this.kernel.queryBindMobile(bindDataObj.toString().getBytes());
        cacheLoginName(ret, "QueryBindMobile");
        return mapKernelResult(ret);
    }

    /**
     * 更换绑定手机
     *
     * @param mobile
     * @param code
     * @param pwd
     * @return 错误码
     */
    public int changeBoundPhone(String mobile, String code, String pwd) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (StringUtils.isEmptyString(mobile) || StringUtils.isEmptyString(code)) {
            return 5;
        }
        if (!StringUtils.isMobileNumber(mobile)) {
            return 5;
        }

        // The login name comes from the current login JSON when available.
        String loginName = "";
        try {
            // An empty current login string cannot be parsed, so the catch leaves loginName empty
            // and the request still goes out.
            JSONObject loginNameObj = new JSONObject(getCurrentUserLogin());
            int curLoginType = loginNameObj.optInt("LoginType", 0);
            // Login types 0, 1 and 3 return 1 without any request; types 2 and 4 supply LoginName;
            // any other type sends an empty name.
            if (1 == curLoginType || 3 == curLoginType || 0 == curLoginType) {
                return 1;
            }
            if (2 == curLoginType || 4 == curLoginType) {
                loginName = loginNameObj.optString("LoginName");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loginName = "";
        }

        JSONObject bindDataObj = buildChangeBindParams(mobile, code, pwd, loginName);
        int ret = this.kernel.changeBindMobile(bindDataObj.toString().getBytes());
        cacheLoginName(ret, "ChangeBoundPhoneNumber");
        return mapKernelResult(ret);
    }

    /**
     * 用手机号查询手机绑定信息
     *
     * @param phone
     * @param isRegister
     * @return 错误码
     */
    public int queryMobileBindInfoByPhone(String phone, boolean isRegister) {
        // The phone must be non-empty and valid; the query uses type 1.
        if (StringUtils.isEmptyString(phone) || !StringUtils.isMobileNumber(phone)) {
            return 5;
        }
        return queryMobileBindInfo(1, phone, isRegister);
    }

    /**
     * 查询手机绑定信息，类型3
     *
     * @return 错误码
     */
    public int queryMobileBindStatus3() {
        // Type 3 query with an empty Param.
        return queryMobileBindInfo(3, "", false);
    }

    /**
     * 查询手机绑定信息，类型2
     *
     * @return 错误码
     */
    public int queryMobileBindStatus2() {
        // Type 2 query with an empty Param.
        return queryMobileBindInfo(2, "", false);
    }

    /**
     * 开启手机号登录
     *
     * @param password
     * @return 错误码
     */
    public int openMobileLogin(String password) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }

        JSONObject paramObj = new JSONObject();
        try {
            // The password is stored encrypted by CipherUtils.
            paramObj.put("Password", CipherUtils.encrypt(password));
            paramObj.optString("LoginName", new JSONObject(getCurrentUserLogin())
                    .optString("LoginName", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.openMobileLogin(paramObj.toString().getBytes());
        return mapKernelResult(ret);
    }

    /**
     * 实名绑定登录确认
     *
     * @param mobile
     * @param code
     * @param bizSrc
     * @return 错误码
     */
    public int realnameConfirm(String mobile, String code, String bizSrc) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // mobile and bizSrc are required; code is not checked.
        if (StringUtils.isEmptyString(mobile)
                || StringUtils.isEmptyString(bizSrc)) {
            return 5;
        }

        JSONObject bindDataObj = new JSONObject();
        try {
            // The fields go out as Session, PassThrough and GameInfo.
            bindDataObj.put("Session", mobile);
            bindDataObj.put("PassThrough", code);
            bindDataObj.put("GameInfo", bizSrc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AnalysisUtils.markLoginStart();
        int ret = kernel.realnameBindLoginConfirm(bindDataObj.toString().getBytes());
        cacheLoginName(ret, "RealnameBindLoginConfirm");
        return mapKernelResult(ret);
    }

    /**
     * 用户名合规检查
     *
     * @param loginName
     * @return 错误码
     */
    public int checkName(String loginName) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (StringUtils.isEmptyString(loginName)) {
            return 5;
        }
        JSONObject bindDataObj = new JSONObject();
        try {
            // Name checks always use CheckNameType 2.
            bindDataObj.put("CheckNameType", 2);
            bindDataObj.put("Name", loginName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.checkName(bindDataObj.toString().getBytes());
        return mapKernelResult(ret);
    }

    /*
     * 手机号注册
     */
    public int register(String mobile, String pwd, String code, String loginName) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // Checked in order: mobile format, password of at least 6 characters, then code; the first
        // failure returns 5.
        if (StringUtils.isEmptyString(mobile) || !StringUtils.isMobileNumber(mobile)) {
            return 5;
        }
        if (!isPasswordValid(pwd)) {
            return 5;
        }
        if (StringUtils.isEmptyString(code)) {
            return 5;
        }

        JSONObject bindDataObj = buildRegisterParams(mobile, pwd, code, loginName);
        // Registration sends the phone as LoginName with AccStyle 2 and, when given, the name as
        // Nickname.
        int ret = this.kernel.register(bindDataObj.toString().getBytes());
        cacheLoginName(ret, "Register");
        return mapKernelResult(ret);
    }

    /**
     * 游客升级
     *
     * @return 错误码
     */
    public int upgradeGuest(String mobile, String pwd, String code, String loginName) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // Guest upgrade checks the code first, then mobile, then password.
        if (StringUtils.isEmptyString(code)) {
            return 5;
        }
        if (StringUtils.isEmptyString(mobile) || !StringUtils.isMobileNumber(mobile)) {
            return 5;
        }
        if (!isPasswordValid(pwd)) {
            return 5;
        }
        JSONObject paramObj = buildMobileParams(mobile, pwd, code, loginName);
        // Sends Mobile rather than LoginName, unlike register.
        int ret = this.kernel.upgradeRegister(paramObj.toString().getBytes());
        cacheLoginName(ret, "UpgradeGuest");
        return mapKernelResult(ret);
    }

    /**
     * 添加事件监听器
     *
     * @param key
     * @param listener
     */
    public void addListener(String key, EventListener listener) {
        // Recreates the map after release set it to null.
        if (null == listeners) {
            listeners = new HashMap<String, EventListener>();
        }
        // A repeated key replaces the earlier listener; a null listener is stored but skipped by
        // notifyListeners.
        listeners.put(key, listener);
    }

    /**
     * 通知监听器
     *
     * @param retCode
     * @param eventParam
     * @param eventString
     */
    public void notifyListeners(int retCode, int eventParam, String eventString) {
        if (null == listeners || listeners.isEmpty()) {
            return;
        }
        // Iterates a HashMap, so call order is unspecified, and adding a new key from inside
        // onEvent would make the iteration fail with ConcurrentModificationException.
        for (EventListener listener : listeners.values()) {
            if (null == listener) {
                continue;
            }
            listener.onEvent(retCode, eventParam, eventString);
        }
    }

    private String hashWithSeparator(String idCard, String userName) {
        // The ID card comes first: "X1" and "Y" become the encrypted form of "X1;Y".
        return CipherUtils.encrypt(idCard + ";" + userName);
    }

    /**
     * 获取短信验证码，actionType为7时不需要param
     *
     * @return 错误码
     */
    private int getSmsCheckCode(String param, int actionType, int type) {
        // Action type 7 is the only one allowed an empty param, and it sends no Param key at all.
        if (StringUtils.isEmptyString(param)
                && 7 != actionType) {
            return 5;
        }
        JSONObject paramObj = new JSONObject();
        try {
            if (7 != actionType) {
                paramObj.put("Param", param);
            }
            paramObj.put("SmsActionType", actionType);
            paramObj.put("CheckCodeType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The operation name is recorded only when the raw kernel result is 0.
        int ret = kernel.getSMSCheckCode(paramObj.toString().getBytes());
        cacheLoginName(ret, "GetSMSCode");
        return mapKernelResult(ret);
    }

    public int sendSmsCode(String mobile, int switchValue) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // Only emptiness is checked here; the mobile format is not validated, unlike
        // sendSmsCodeByType.
        if (StringUtils.isEmptyString(mobile)) {
            return 5;
        }
        int phoneCodeType = 1;
        int smsActionType = 0;
        // Maps switchValue 1 to action 3 and 2 to action 4; anything else leaves 0 and returns 5.
        switch (switchValue) {
            case 1:
                smsActionType = 3;
                break;
            case 2:
                smsActionType = 4;
                break;
            default:
                break;
        }
        if (0 == smsActionType) {
            return 5;
        }
        return getSmsCheckCode(mobile, smsActionType, phoneCodeType);
    }

    public int sendSmsCodeByType(String mobile, int switchValue) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (StringUtils.isEmptyString(mobile)
                || !StringUtils.isMobileNumber(mobile)) {
            return 5;
        }
        int smsActionType = 0;
        int checkCodeType = 1;
        // Maps switchValue 1 to 1, 2 to 2, 3 to 5, 4 to 6, 5 to 8 and 6 to 9; other values return
        // 5.
        switch (switchValue) {
            case 1:
                smsActionType = 1;
                break;
            case 2:
                smsActionType = 2;
                break;
            case 3:
                smsActionType = 5;
                break;
            case 4:
                smsActionType = 6;
                break;
            case 5:
                smsActionType = 8;
                break;
            case 6:
                smsActionType = 9;
                break;
            default:
                break;
        }
        if (0 == smsActionType) {
            return 5;
        }
        return getSmsCheckCode(mobile, smsActionType, checkCodeType);
    }

    /**
     * 账号密码登陆
     *
     * @param LoginName 账号
     * @param Password  密码
     * @param code      验证码可为空
     * @return 错误码
     */
    public int passwordLoginWithCode(String LoginName, String Password, String code) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (StringUtils.isEmptyString(LoginName)) {
            return 5;
        }
        // The password must be 1 to 20 characters; this path has no 6-character minimum, unlike
        // isPasswordValid.
        if (StringUtils.isEmptyString(Password) || Password.length() > 20) {
            return 5;
        }
        // The password is encrypted before sending, and an empty encrypted result returns 5.
        String hashPassword = CipherUtils.encrypt(Password);
        if (StringUtils.isEmptyString(hashPassword)) {
            return 5;
        }
        AnalysisUtils.markLoginStart();
        // The code is optional and is added as SmsLongCode only when non-empty.
        JSONObject paramObj = buildPasswordLoginParams(LoginName, hashPassword, code);
        int ret = kernel.login((byte) 2, paramObj.toString().getBytes());
        cacheLoginName(ret, "PasswordLogin");
        return mapKernelResult(ret);
    }

    /**
     * 实名绑定登录
     *
     * @param loginParam
     * @return 错误码
     */
    public int realnameBindLogin(String loginParam) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (StringUtils.isEmptyString(loginParam)) {
            return 5;
        }
        // All six keys must be present; beyond that only Mobile's format is checked, and the
        // caller's raw string is forwarded.
        if (!checkRequiredKeys(loginParam, "realnameBindLogin",
                new String[]{"Mobile", "SmsCode", "RealName", "IDCard", "GameID", "GameInfo"})) {
            return 5;
        }
        String mobile = JSONUtils.getString(loginParam, "Mobile", "");
        if (StringUtils.isEmptyString(mobile) || !StringUtils.isMobileNumber(mobile)) {
            return 5;
        }
        AnalysisUtils.markLoginStart();
        int ret = kernel.realnameBindLogin(loginParam.getBytes());
        cacheLoginName(ret, "RealnameBindLogin");
        return mapKernelResult(ret);
    }

    /**
     * 重置密码
     *
     * @param LoginName
     * @param Password
     * @param code
     * @return
     */
    public int resetPassword(String LoginName, String Password, String code) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (StringUtils.isEmptyString(LoginName)
                || StringUtils.isEmptyString(code)) {
            return 5;
        }
        // Requires at least 6 characters; the password is encrypted in buildResetPasswordParams.
        if (!isPasswordValid(Password)) {
            return 5;
        }
        JSONObject paramObj = buildResetPasswordParams(LoginName, Password, code);
        int ret = kernel.resetPassword(paramObj.toString().getBytes());
        cacheLoginName(ret, "ResetPassword");
        return mapKernelResult(ret);
    }

    /**
     * 请求昵称推荐
     *
     * @param baseNickname
     * @return 错误码
     */
    public int requestNicknameAdvise(String baseNickname) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (StringUtils.isEmptyString(baseNickname)) {
            return 5;
        }
        JSONObject paramObj = new JSONObject();
        try {
            // AdviseType 2 carries a base nickname; requestAdviseType1 sends type 1 without one.
            paramObj.put("AdviseType", 2);
            paramObj.put("Nickname", baseNickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.getAdviseNickname(paramObj.toString().getBytes());
        return mapKernelResult(ret);
    }

    /**
     * 请求推荐，AdviseType 1
     *
     * @return 错误码
     */
    public int requestAdviseType1() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("AdviseType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.getAdviseNickname(paramObj.toString().getBytes());
        return mapKernelResult(ret);
    }

    /**
     * 请求短信验证码
     *
     * @return 错误码
     */
    public int requestSmsCode() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // Action type 7 with check code type 1 and no Param.
        return getSmsCheckCode("", 7, 1);
    }

    /**
     * 查询实名制状态
     *
     * @param queryType
     * @return 错误码
     */
    public int queryRealIdFlag(int queryType) {
        // Only query types 1 and 2 are accepted; the value goes out as BizSrc.
        if (!(1 <= queryType && queryType <= 2)) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("BizSrc", queryType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.queryRealIDFlag(paramObj.toString().getBytes());
        return mapKernelResult(ret);
    }

    /**
     * 判断实名制账号标识
     *
     * @return 错误码
     */
    public int checkIfNeedRealId(int queryType) {
        // Same range and BizSrc field as queryRealIdFlag, but this call records its name on
        // success.
        if (!(1 <= queryType && queryType <= 2)) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        JSONObject realIdObj = new JSONObject();
        try {
            realIdObj.put("BizSrc", queryType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.checkIfNeedRealID(realIdObj.toString().getBytes());
        cacheLoginName(ret, "CheckIfNeedRealID");
        return mapKernelResult(ret);
    }

    /**
     * 修改密码
     *
     * @param user
     * @param password
     * @return 错误码
     */
    public int modifyPassword(String user, String password) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // user is required because buildModifyPasswordParams reads its length.
        if (StringUtils.isEmptyString(user)) {
            return 5;
        }
        if (!isPasswordValid(password)) {
            return 5;
        }
        JSONObject paramObj = buildModifyPasswordParams(user, password);
        int ret = kernel.modifyPassword(paramObj.toString().getBytes());
        cacheLoginName(ret, "ModifyPassword");
        return mapKernelResult(ret);
    }

    /**
     * 获取一键登录服务商参数
     *
     * @param authSpData
     * @param proId
     * @return 错误码
     */
    public int getOneKeyAuthSp(JSONArray authSpData, int proId) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // A null or empty provider array returns 5.
        if (null == authSpData || 0 == authSpData.length()) {
            return 5;
        }
        JSONObject paramObj = new JSONObject();
        try {
            JSONObject authSpObj = new JSONObject();
            authSpObj.put("AuthSP", authSpData);
            authSpObj.put("ProID", proId);
            authSpObj.put("COperator", DeviceUtils.getSimNetworkOperator(context));
            authSpObj.put("ReqID", generateRequestId());
            // Version is the number 1 here, while oneKeyLogin sends the string "1".
            authSpObj.put("Version", 1);

            // FuncID 10013 with the provider object serialised as the Payload string.
            paramObj.put("FuncID", 10013);
            paramObj.put("Payload", authSpObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logI(LOG_TAG, "getOneKeyAuthSP param:" + paramObj.toString());
        int ret = kernel.commonRequest(paramObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    /**
     * 修改形象ID
     *
     * @param figureID
     * @return 错误码
     */
    public int modifyFigureId(int figureID) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }

        JSONObject paramObj = new JSONObject();
        try {
            // figureID is sent without range checks.
            paramObj.put("FigureID", figureID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int ret = kernel.modifyFigureID(paramObj.toString().getBytes());
        cacheLoginName(ret, "ModifyFigureID");
        return mapKernelResult(ret);
    }

    /**
     * 修改昵称
     *
     * @param nickname     新昵称
     * @param nicknameType 昵称类型，取值1~3
     * @param levelId
     * @return 错误码
     */
    public int modifyNickname(String nickname, int nicknameType, int levelId) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (StringUtils.isEmptyString(nickname)) {
            return 5;
        }
        // The nickname type must be 1 to 3.
        if (nicknameType < 1
                || nicknameType > 3) {
            return 5;
        }
        JSONObject paramObj = new JSONObject();
        try {
            // levelId is sent without checks.
            paramObj.put("LevelID", levelId);
            paramObj.put("NewNickNameType", nicknameType);
            paramObj.put("NewNickName", nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.modifyNickname(paramObj.toString().getBytes());
        return mapKernelResult(ret);
    }

    /**
     * 查询账号状态
     *
     * @return 错误码
     */
    public int getAccountStatus() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // The operation name is recorded only when the raw kernel result is 0.
        int ret = kernel.getAccountState();
        cacheLoginName(ret, "QueryAccountStatus");
        return mapKernelResult(ret);
    }

    /**
     * 获取实名资料
     *
     * @param flag
     * @return 错误码
     */
    public int getRealIdInfo(int flag) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        JSONObject paramObj = new JSONObject();
        try {
            // flag is sent as IDCardType without checks.
            paramObj.put("IDCardType", flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.getRealIDInfo(paramObj.toString().getBytes());
        cacheLoginName(ret, "GetRealIDInfo");
        return mapKernelResult(ret);
    }

    /**
     * 查询基础财务信息
     *
     * @param moneyAccType 账户类型 MoneyAccType
     * @return 错误码
     */
    public int queryBaseFinanceInfo(int moneyAccType) {
        // No connectivity check; the request list is fixed and only MoneyAccType comes from the
        // argument.
        String queryItemStr = "";
        try {
            JSONArray queryItemListArray = new JSONArray();
            // Builds nine items in order: QueryType 1 with ItemIDs 1, 2, 4, 8 from 1 shifted by 0
            // to 3, one QueryType 2 item with ItemID 889, then QueryType 3 with 1, 2, 4, 8.
            for (int index = 1; index < 5; index++) {
                JSONObject queryObj = new JSONObject();
                queryObj.put("QueryType", 1);
                queryObj.put("ItemID", 1 << (index - 1));
                queryItemListArray.put(queryObj);
            }

            JSONObject queryItemObj = new JSONObject();
            queryItemObj.put("QueryType", 2);
            queryItemObj.put("ItemID", 889);
            queryItemListArray.put(queryItemObj);

            for (int index = 1; index < 5; index++) {
                JSONObject semiVCoinObj = new JSONObject();
                semiVCoinObj.put("QueryType", 3);
                semiVCoinObj.put("ItemID", 1 << (index - 1));
                queryItemListArray.put(semiVCoinObj);
            }

            JSONObject queryParamObj = new JSONObject();
            queryParamObj.put("Domain", 0);
            queryParamObj.put("MoneyAccType", moneyAccType);
            queryParamObj.put("QueryItemList", queryItemListArray);
            queryItemStr = queryParamObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            queryItemStr = "";
        }
        // Only a JSONException can leave the string empty, which returns 5.
        if (StringUtils.isEmptyString(queryItemStr)) {
            LogUtils.logE(LOG_TAG, "queryBaseFinaceInfo genParam error!");
            return 5;
        }

        int resultValue = kernel.queryMGWInfo(queryItemStr.getBytes());
        cacheLoginName(resultValue, "QueryMGWInfo");
        return mapKernelResult(resultValue);
    }

    /**
     * 查询MGW信息
     *
     * @param payParam
     * @return 错误码
     */
    public int queryMgwInfo(String payParam) {
        // No connectivity check and no JSON validation; the caller's text is sent as is.
        if (StringUtils.isEmptyString(payParam)) {
            return 5;
        }
        int ret = this.kernel.queryMGWInfo(payParam.getBytes());
        cacheLoginName(ret, "QueryMGWInfo");
        return mapKernelResult(ret);
    }

    /**
     * 查询支付配置信息
     *
     * @param marketId
     * @param version 支付版本，5或6
     * @return 错误码
     */
    public int queryPayConfInfo(int marketId, int version) {
        // Only pay versions 5 and 6 are accepted, checked before connectivity.
        if (5 != version && 6 != version) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("PayVersion", version);
            paramObj.put("MarketID", marketId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int resultValue = kernel.queryPayConfInfo(paramObj.toString().getBytes());
        cacheLoginName(resultValue, "QueryPayConf");
        return mapKernelResult(resultValue);
    }

    /**
     * 查询商户支付配置信息
     *
     * @return 错误码
     */
    public int queryMchPayConf(int mchId) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // Merchant queries always use PayVersion 5.
        JSONObject paramObj = buildPayConfParams(mchId);
        int resultValue = kernel.queryMchPayConfInfo(paramObj.toString().getBytes());
        cacheLoginName(resultValue, "QueryMchPayConfInfo");
        return mapKernelResult(resultValue);
    }

    /**
     * 获取支付配置
     *
     * @return 支付配置
     */
    public String getPayConf() {
        // Returns an empty string until the kernel reports that it holds pay config.
        if (!isPayConfExist()) {
            return "";
        }
        byte[] payConfInfo = kernel.getPayConfInfo();
        String payConfStr = new String(payConfInfo);
        try {
            // Returns the PayConf field, or an empty string when that key is missing; text that is
            // not JSON is returned unchanged.
            JSONObject payBackObj = new JSONObject(payConfStr);
            payConfStr = payBackObj.optString("PayConf", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payConfStr;
    }

    /**
     * 判断本地是否有支付配置信息
     *
     * @return 是否有支付配置信息
     */
    public boolean isPayConfExist() {
        return kernel.isExistPayConfInfo();
    }

    /**
     * 虚拟商品下单
     *
     * @param payProductParam
     * @param payVersion 支付版本，5或6
     * @return 错误码
     */
    public int payOrderVirtualGoods(String payProductParam, int payVersion) {
        if (5 != payVersion
                && 6 != payVersion) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // The pay config only gates the order: buildVirtualGoodsOrder returns empty when it is
        // missing, and its contents are not copied into the order.
        String payOrderParam = buildVirtualGoodsOrder(getPayConf(), payProductParam, payVersion);
        if (StringUtils.isEmptyString(payOrderParam)) {
            return 5;
        }
        // The full order parameter is logged only when serverType is not 0.
        if (!isTestServer()) {
            LogUtils.logE(LogUtils.autoTag(LOG_TAG),
                    "excPayOrderForVirtualGoods: param:" + payOrderParam);
        }
        int resultValue = kernel.excPayOrderForVirtualGoods(payOrderParam.getBytes());
        cacheLoginName(resultValue, "PayOrderVirGoods");
        return mapKernelResult(resultValue);
    }

    /**
     * 实物商品下单
     *
     * @param realProductParam
     * @return 错误码
     */
    public int payOrderRealGoods(String realProductParam) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (StringUtils.isEmptyString(realProductParam)) {
            return 5;
        }

        JSONObject realParamObj = null;
        try {
            realParamObj = new JSONObject(realProductParam);
            // PayVersion is forced to 5, overwriting any caller value.
            realParamObj.put("PayVersion", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Text that does not parse leaves realParamObj null and returns 5.
        if (null == realParamObj) {
            return 5;
        }
        if (!isTestServer()) {
            LogUtils.logE(LOG_TAG, "excPayOrderForRealGoods: param: " + realParamObj.toString());
        }
        int resultValue = kernel.excPayOrderForRealGoods(realParamObj.toString().getBytes());
        cacheLoginName(resultValue, "PayOrderRealGoods");
        return mapKernelResult(resultValue);
    }

    /**
     * 获取支付订单信息
     *
     * @param appOrder
     * @param jjOrder
     * @param payVersion 支付版本，5或6
     * @return 错误码
     */
    public int queryPayOrderInfo(String appOrder, String jjOrder, int payVersion) {
        if (5 != payVersion
                && 6 != payVersion) {
            return 5;
        }
        // Both order ids must be non-empty; the pay version must be 5 or 6.
        if (StringUtils.isEmptyString(appOrder) || StringUtils.isEmptyString(jjOrder)) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("PayVersion", payVersion);
            paramObj.put("JJOrderID", jjOrder);
            paramObj.put("AppOrder", appOrder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int resultValue = kernel.queryPayOrderInfo(paramObj.toString().getBytes());
        cacheLoginName(resultValue, "QueryPayOrderInfo");
        return mapKernelResult(resultValue);
    }

    /**
     * 按Tag修改事件信息
     *
     * @param modifyEventJson
     * @return 错误码
     */
    public int modifyEventByTag(String modifyEventJson) {
        if (StringUtils.isEmptyString(modifyEventJson)) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        try {
            JSONObject modifyEventObj = new JSONObject(modifyEventJson);
            // TagID, MPID and EventList must all exist; the caller's original text is forwarded.
            if (!(modifyEventObj.has("TagID") &&
                    modifyEventObj.has("MPID") && modifyEventObj.has("EventList"))) {
                return 5;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 5;
        }
        int ret = kernel.modifyEventByTag(modifyEventJson.getBytes());
        cacheLoginName(ret, "ModifyEvtInfoByTag");
        return mapKernelResult(ret);
    }

    /**
     * 按Tag查询事件信息
     *
     * @param queryEventJson
     * @return 错误码
     */
    public int queryEventByTag(String queryEventJson) {
        if (StringUtils.isEmptyString(queryEventJson)) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        try {
            JSONObject queryEventObj = new JSONObject(queryEventJson);
            // TagID and MPID must exist; the caller's original text is forwarded.
            if (!(queryEventObj.has("TagID") && queryEventObj.has("MPID"))) {
                return 5;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 5;
        }

        int ret = kernel.queryEventByTag(queryEventJson.getBytes());
        cacheLoginName(ret, "QueryEvtInfoByTag");
        return mapKernelResult(ret);
    }

    /*
     * 获取数字签名
     */
    public int getDigitalSign(String digitalSign) {
        if (StringUtils.isEmptyString(digitalSign)) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            // Offline returns 10205 here rather than 3, a value outside the range mapKernelResult
            // produces.
            return 10205;
        }
        int ret = kernel.getDigitalSign(digitalSign.getBytes());
        return mapKernelResult(ret);
    }

    /**
     * 获取用户头像链接
     *
     * @return
     */
    public String getHeadImgUrl(int userId) {
        String retInfo = "";
        // A null result yields an empty string; userId is not validated.
        byte[] headImgUrlByte = kernel.buildHeadImgUrl(userId);
        if (null == headImgUrlByte) {
            return retInfo;
        }
        retInfo = new String(headImgUrlByte);
        return retInfo;
    }

    public int notifyKick(int type, int reason) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        JSONObject paramObj = new JSONObject();
        try {
            JSONObject payload = new JSONObject();
            // Type 2 becomes kick_type 6 and any other type becomes 7; reason is sent unchanged;
            // the request uses FuncID 10012.
            payload.put("kick_type", (type == 2) ? 6 : 7);
            payload.put("kick_result", reason);
            paramObj.put("FuncID", 10012);
            paramObj.put("Payload", payload.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int ret = kernel.commonRequest(paramObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    public int activateDevice() {
        // No connectivity check; the JSON is built before the null-kernel check, and a released
        // manager returns 1.
        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.put("SDKType", 1);
            deviceObj.put("OAID", getOaid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null == kernel) {
            return 1;
        }
        int ret = kernel.activateDevice(deviceObj.toString().getBytes());
        return mapKernelResult(ret);
    }

    /**
     * 用保存的payload重新发送FuncID 10016请求
     *
     * @return
     */
    public int activateWithPayload() {
        // Returns 1 when commonRequest10016 has never accepted a payload; otherwise resends that
        // exact payload.
        if (StringUtils.isEmptyString(extraPayload)) {
            return 1;
        }
        return commonRequest10016(extraPayload);
    }

    /**
     * 通用请求，FuncID 10007，payload作为AppBiz发送
     *
     * @return
     */
    public int commonRequest10007(String payloadString) {
        // Same validation and double AppBiz wrapping as commonRequest10003, with FuncID 10007.
        if (StringUtils.isEmptyString(payloadString)
                || payloadString.length() > 1048576) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        try {
            new JSONObject(payloadString);
        } catch (JSONException e) {
            e.printStackTrace();
            return 5;
        }

        JSONObject paramObj = new JSONObject();
        try {
            JSONObject payloadObj = new JSONObject();
            payloadObj.put("AppBiz", payloadString);

            paramObj.put("FuncID", 10007);
            paramObj.put("Payload", payloadObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.commonRequest(paramObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    /**
     * 通用请求，FuncID 10009，payload作为AppBiz发送
     *
     * @param payloadString
     * @return
     */
    public int commonRequest10009(String payloadString) {
        // Same validation and double AppBiz wrapping as commonRequest10003, with FuncID 10009.
        if (StringUtils.isEmptyString(payloadString)
                || payloadString.length() > 1048576) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        try {
            new JSONObject(payloadString);
        } catch (JSONException e) {
            e.printStackTrace();
            return 5;
        }
        JSONObject paramObj = new JSONObject();
        try {
            JSONObject payloadObj = new JSONObject();
            payloadObj.put("AppBiz", payloadString);

            paramObj.put("FuncID", 10009);
            paramObj.put("Payload", payloadObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.commonRequest(paramObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    /**
     * 上报用户地理位置
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param extra     附加的json参数
     * @return
     */
    public int reportLocation(String longitude, String latitude, String extra) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        JSONObject paramObj = new JSONObject();
        try {
            JSONObject payloadObj;
            // A non-empty extra must be JSON object text; its keys are merged, and longitude and
            // latitude overwrite any same-named entries.
            if (StringUtils.isEmptyString(extra)) {
                payloadObj = new JSONObject();
            } else {
                payloadObj = new JSONObject(extra);
            }

            // A null coordinate is sent as an empty string rather than dropped.
            payloadObj.put("longitude", null == longitude ? "" : longitude);
            payloadObj.put("latitude", null == latitude ? "" : latitude);

            // FuncID 10014 with the merged object serialised once as Payload, without AppBiz.
            paramObj.put("FuncID", 10014);
            paramObj.put("Payload", payloadObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int ret = kernel.commonRequest(paramObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    /**
     * 通用请求，FuncID 10011，需登录
     *
     * @return
     */
    public int commonRequest10011() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }

        JSONObject paramObj = new JSONObject();
        try {
            // Same shape as commonRequest10002 with FuncID 10011.
            paramObj.put("FuncID", 10011);
            paramObj.put("IsNeedLogin", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.commonRequest(paramObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    /**
     * 通用请求，FuncID 10015
     *
     * @return 错误码
     */
    public int commonRequest10015(String to) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }

        // An empty argument returns 5 after the connectivity check.
        if (StringUtils.isEmptyString(to)) {
            return 5;
        }

        JSONObject paramObj = new JSONObject();
        try {
            JSONObject payLoadObj = new JSONObject();
            // The argument goes under the payload key shown, and the payload is serialised once as
            // the Payload string.
            payLoadObj.put("wxappid", to);
            paramObj.put("FuncID", 10015);
            paramObj.put("Payload", payLoadObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.commonRequest(paramObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    public int commonRequest10016(String payloadString) {
        // Unlike commonRequest10003 there is no length cap.
        if (StringUtils.isEmptyString(payloadString)) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        try {
            new JSONObject(payloadString);
        } catch (JSONException e) {
            e.printStackTrace();
            return 5;
        }

        // Stored before sending, so activateWithPayload can replay it even when this send fails.
        extraPayload = payloadString;
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("FuncID", 10016);
            // The payload is the caller's text unchanged, without AppBiz wrapping.
            paramObj.put("Payload", payloadString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.commonRequest(paramObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    /**
     * 获取后台是否实名校验开关
     *
     * @return
     */
    public int checkRealIdCondition() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }

        // Sends an empty byte array as the argument.
        int ret = kernel.checkRealIDCondition("".getBytes());
        return mapKernelResult(ret);
    }

    /**
     * 获取昵称修改条件
     *
     * @return
     */
    public int getNicknameModifyCondition() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }

        // No argument is sent; the kernel call takes none.
        int ret = kernel.queryNicknameModifyCondition();
        return mapKernelResult(ret);
    }

    /**
     * 实名认证实名和身份证信息
     *
     * @param cardType 证件类型
     * @param userName 真实姓名
     * @param idCard   身份证号码
     * @return
     */
    public int authRealIdInfo(int cardType, String userName, String idCard) {
        // Both name and card are required and are checked before connectivity.
        if (StringUtils.isEmptyString(userName)
                || StringUtils.isEmptyString(idCard)) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // The ID card and name travel only inside the combined encrypted value; the separate
        // RealName and IDCard fields are sent empty.
        String combinedHashKey = hashWithSeparator(idCard, userName);
        if (StringUtils.isEmptyString(combinedHashKey)) {
            return 5;
        }

        JSONObject authObj = new JSONObject();
        try {
            authObj.put("RealName", "");
            authObj.put("IDCardType", cardType);
            authObj.put("IDCard", "");
            authObj.put("RealNameAndIDCard", combinedHashKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.authRealIDInfo(authObj.toString().getBytes());
        return mapKernelResult(ret);
    }

    /**
     * 设置实名制资料
     *
     * @param type     证件类型
     * @param userName 真实姓名
     * @param idCard   身份证号码
     * @param bizSrc   使用场景，取值1~5
     * @return
     */
    public int setRealIdInfo(int type, String userName, String idCard, int bizSrc) {
        if (StringUtils.isEmptyString(userName)
                || StringUtils.isEmptyString(idCard)) {
            return 5;
        }
        // bizSrc must be 1 to 5 and is sent as BizSrc alongside the combined encrypted value.
        if (bizSrc < 1
                || bizSrc > 5) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        String userInfo = hashWithSeparator(idCard, userName);
        if (StringUtils.isEmptyString(userInfo)) {
            return 5;
        }
        JSONObject regObj = new JSONObject();
        try {
            regObj.put("RealName", "");
            regObj.put("IDCardType", type);
            regObj.put("IDCard", "");
            regObj.put("BizSrc", bizSrc);
            regObj.put("RealNameAndIDCard", userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.setRealIDInfo(regObj.toString().getBytes());
        cacheLoginName(ret, "SetRealIDInfo");
        return mapKernelResult(ret);
    }

    /**
     * 查询手机绑定信息
     *
     * @param queryType 取值1~3
     * @return
     */
    private int queryMobileBindInfo(int queryType, String param, boolean isRegister) {
        // Connectivity is checked before the type range, so an offline call with a bad type
        // returns 3.
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (!(1 <= queryType && queryType <= 3)) {
            return 5;
        }
        JSONObject paramObj = new JSONObject();
        try {
            // Param is the phone for type 1 and empty for types 2 and 3; IsRegister is sent as a
            // boolean.
            paramObj.put("MobileBindInfoType", queryType);
            paramObj.put("Param", param);
            paramObj.put("IsRegister", isRegister);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = this.kernel.queryMobileBindInfo(paramObj.toString().getBytes());
        cacheLoginName(ret, "QueryMobileBindInfo");
        return mapKernelResult(ret);
    }

    /**
     * 请求OID令牌
     *
     * @param appKey
     * @return
     */
    public int getOidToken(String appKey) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (StringUtils.isEmptyString(appKey)) {
            return 5;
        }
        JSONObject paramObj = new JSONObject();
        try {
            // The key is spelled Appkey here, while getSsoToken sends AppKey to a different kernel
            // call.
            paramObj.put("Appkey", appKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.getAOSToken(paramObj.toString().getBytes());
        cacheLoginName(ret, "GetOIDToken");
        return mapKernelResult(ret);
    }

    /**
     * 获取OID令牌
     *
     * @return
     */
    public int getOidTokenDefault() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // Sends an empty byte array instead of an app key.
        int ret = kernel.getAOSToken("".getBytes());
        cacheLoginName(ret, "GetOIDToken");
        return mapKernelResult(ret);
    }

    /**
     * 直接请求ssotoken
     *
     * @param appKey
     * @return
     */
    public int getSsoToken(String appKey) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // appKey is not validated; a null value is dropped by put.
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("AppKey", appKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.getRequestToken(paramObj.toString().getBytes());
        cacheLoginName(ret, "GetSSOToken");
        return mapKernelResult(ret);
    }

    /**
     * 请求SSO票据，ssoticket
     *
     * @return
     */
    public int getSsoTicket() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        // The operation name is recorded only when the raw kernel result is 0.
        int ret = kernel.getTicket();
        cacheLoginName(ret, "GetSSOTicket");
        return mapKernelResult(ret);
    }

    /**
     * 查询HIS索引
     *
     * @return
     */
    public int queryHisIndex(String param) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        try {
            JSONObject paramObj = new JSONObject(param);
            // HID, Start, Limit and QueryCond must all exist; the caller's text is forwarded as
            // Payload.
            if (!(paramObj.has("HID") && paramObj.has("Start")
                    && paramObj.has("Limit") && paramObj.has("QueryCond"))) {
                LogUtils.logE(LOG_TAG, "queryHISIndex required param miss!");
                return 5;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 5;
        }

        JSONObject hisObj = new JSONObject();
        try {
            // FuncID 10005 with IsNeedLogin true.
            hisObj.put("FuncID", 10005);
            hisObj.put("IsNeedLogin", true);
            hisObj.put("Payload", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.commonRequest(hisObj.toString().getBytes());
        cacheLoginName(ret, "CommonRequest");
        return mapKernelResult(ret);
    }

    /**
     * 支付通用请求，FuncID 10001
     *
     * @param request
     * @return
     */
    public int sendRequest(String request) {
        // Goes through payCommonRequest with FuncID 10001, a separate kernel call from
        // commonRequest10001.
        return payCommonRequest(10001, request);
    }

    /**
     * 支付通用请求，FuncID 10002
     *
     * @param request
     * @return
     */
    public int sendRequestSecond(String request) {
        // Goes through payCommonRequest with FuncID 10002.
        return payCommonRequest(10002, request);
    }

    private int payCommonRequest(int funcId, String payload) {
        // Order of checks: empty payload returns 5, offline returns 3, then text that is not a
        // JSON object returns 5.
        if (StringUtils.isEmptyString(payload)) {
            return 5;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        try {
            new JSONObject(payload);
        } catch (JSONException e) {
            e.printStackTrace();
            return 5;
        }
        JSONObject paramObj = new JSONObject();
        try {
            // The app id from init is added, and the caller's payload is sent unchanged as a
            // string.
            paramObj.put("AppID", appId);
            paramObj.put("FuncID", funcId);
            paramObj.put("Payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = kernel.payCommonRequest(paramObj.toString().getBytes());
        cacheLoginName(ret, "PayCommonRequest");
        return mapKernelResult(ret);
    }

    /**
     * 联运用户登录
     *
     * @param partnerUserParam 联运用户参数
     * @return
     */
    public int loginWithPartnerUser(String partnerUserParam) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            return 3;
        }
        if (StringUtils.isEmptyString(partnerUserParam)) {
            return 5;
        }
        AnalysisUtils.markLoginStart();
        // The caller's raw text is forwarded without JSON validation.
        int ret = kernel.allPartnerUserLogin(partnerUserParam.getBytes());
        LogUtils.logI(LOG_TAG, "loginWithPartnerUser ret:" + ret);
        cacheLoginName(ret, "PartnerLogin");
        return mapKernelResult(ret);
    }

    private boolean isPasswordValid(String password) {
        if (StringUtils.isEmptyString(password)) {
            return false;
        }
        // Only a minimum of 6 characters is enforced, with no maximum or character rules.
        return password.length() >= 6;
    }

    private JSONObject buildPasswordLoginParams(String loginName, String encryptedPassword, String code) {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("LoginName", loginName);
            // Callers pass an already encrypted password, so this builder does not encrypt again.
            paramObj.put("Password", encryptedPassword);
            if (!StringUtils.isEmptyString(code)) {
                paramObj.put("SmsLongCode", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    private JSONObject buildSmsLoginParams(String phone, String smsCode) {
        JSONObject bindDataObj = new JSONObject();
        try {
            bindDataObj.put("Mobile", phone);
            bindDataObj.put("SmsLongCode", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bindDataObj;
    }

    private JSONObject buildSsoLoginParams(int ssoLoginUserId, int tokenType,
                                           String ssoToken, int bizSrc) {
        JSONObject bindDataObj = new JSONObject();
        try {
            bindDataObj.put("UserID", ssoLoginUserId);
            bindDataObj.put("TokenType", tokenType);
            bindDataObj.put("Token", ssoToken);
            bindDataObj.put("BizSrc", bizSrc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bindDataObj;
    }

    private JSONObject buildResetPasswordParams(String LoginName, String Password, String Code) {
        JSONObject bindDataObj = new JSONObject();
        try {
            // Unlike buildPasswordLoginParams, this builder encrypts the password itself.
            bindDataObj.put("Password", CipherUtils.encrypt(Password));
            bindDataObj.put("LoginName", LoginName);
            bindDataObj.put("SmsLongCode", Code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bindDataObj;
    }

    private JSONObject buildModifyPasswordParams(String LoginName, String Password) {
        JSONObject paramObj = new JSONObject();
        StringBuilder userPassword = new StringBuilder();
        // Prefixes the login name with its length as two digits: "bob" gives "03bob" followed by
        // the password, a 12-character name gives "12" and the name; names of 100 or more
        // characters give three digits.
        int loginNameLen = LoginName.length();
        if (loginNameLen < 10) {
            userPassword.append("0");
        }
        userPassword.append(loginNameLen);
        userPassword.append(LoginName);
        userPassword.append(Password);

        try {
            // Both fields are derived from the same password argument, one from the composed
            // string and one from the plain password.
            paramObj.put("Password", CipherUtils.encrypt(userPassword.toString()));
            paramObj.put("NewPassword", CipherUtils.encrypt(Password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    private JSONObject buildBindMobileParams(String mobile, String code, String pwd) {
        JSONObject bindDataObj = new JSONObject();
        try {
            bindDataObj.put("Mobile", mobile);
            bindDataObj.put("SmsLongCode", code);
            // FuncVersion is fixed at 1 for mobile binding.
            bindDataObj.put("FuncVersion", 1);
            bindDataObj.put("Password", CipherUtils.encrypt(pwd));
            bindDataObj.optString("LoginName", new JSONObject(getCurrentUserLogin()).optString("LoginName", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bindDataObj;
    }

    private JSONObject buildChangeBindParams(String mobile, String code, String pwd, String loginName) {
        JSONObject bindDataObj = new JSONObject();
        try {
            bindDataObj.put("Mobile", mobile);
            bindDataObj.put("SmsLongCode", code);
            bindDataObj.put("Password", CipherUtils.encrypt(pwd));
            bindDataObj.optString("LoginName", loginName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bindDataObj;
    }

    private JSONObject buildPayConfParams(int mchId) {
        JSONObject paramObj = new JSONObject();
        try {
            // PayVersion is fixed at 5 for merchant pay config.
            paramObj.put("PayVersion", 5);
            paramObj.put("MchID", mchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    private JSONObject buildMobileParams(String phone, String pwd, String code, String loginName) {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("Mobile", phone);
            paramObj.put("Password", CipherUtils.encrypt(pwd));
            paramObj.put("SmsLongCode", code);
            // Nickname is added only when a login name was given.
            if (!StringUtils.isEmptyString(loginName)) {
                paramObj.put("Nickname", loginName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    private JSONObject buildRegisterParams(String phone, String pwd, String code, String loginName) {
        JSONObject bindDataObj = new JSONObject();
        try {
            // The phone is sent as LoginName with AccStyle 2.
            bindDataObj.put("LoginName", phone);
            bindDataObj.put("Password", CipherUtils.encrypt(pwd));
            bindDataObj.put("AccStyle", 2);
            bindDataObj.put("SmsLongCode", code);
            if (!StringUtils.isEmptyString(loginName)) {
                bindDataObj.put("Nickname", loginName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bindDataObj;
    }

    private JSONObject buildLoginNameObject(String loginName) {
        JSONObject bindDataObj = new JSONObject();
        try {
            // An empty name is sent as an empty string, as queryBindMobileDefault does.
            bindDataObj.put("LoginName", loginName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bindDataObj;
    }

    private void cacheLoginName(int resultCode, String keyString) {
        // Records the operation name with RequestRecorder only when the raw kernel result is 0;
        // mapped results are not consulted.
        if (resultCode != 0) {
            return;
        }
        if (StringUtils.isEmptyString(keyString)) {
            return;
        }
        RequestRecorder.getInstance(context).record(keyString);
    }

    private boolean checkRequiredKeys(String paramStr, String logTag, String[] requiredKeys) {
        if (StringUtils.isEmptyString(paramStr)) {
            LogUtils.logE(LOG_TAG, logTag + ", param is empty!");
            return false;
        }
        try {
            JSONObject paramObj = new JSONObject(paramStr);
            // A null or empty key list passes once the text parses as a JSON object; the first
            // missing key is logged and fails the check.
            if (null != requiredKeys && 0 < requiredKeys.length) {
                for (String key : requiredKeys) {
                    if (!paramObj.has(key)) {
                        LogUtils.logE(LOG_TAG, logTag + ", param need key : " + key + " !");
                        return false;
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(LOG_TAG, logTag + ", param is not JsonObject!");
            return false;
        }
    }

    private String buildVirtualGoodsOrder(String payConf, String productParam, int paramVersion) {
        // An empty pay config or product string gives an empty result, which the caller turns into
        // 5.
        if (StringUtils.isEmptyString(payConf) || StringUtils.isEmptyString(productParam)) {
            return "";
        }
        String orderParam = "";
        try {
            JSONObject priceObj = new JSONObject(productParam);
            // A missing or non-integer MoneyRate, MoneyAmount or PayChannelID throws, leaving
            // orderParam empty.
            int rate = priceObj.getInt("MoneyRate");
            int payValue = priceObj.getInt("MoneyAmount");
            // Integer arithmetic truncates: amount 600 at rate 100 gives 600, and amount 5 at rate
            // 33 gives 165 divided by 100, which is 1.
            int coinAmount = payValue * rate / 100;
            priceObj.put("CoinAmount", coinAmount);
            String paramChannelId = priceObj.getString("PayChannelID");
            // The channel id arrives as text and is sent as an int converted by StringUtils.
            priceObj.put("PayChannelID", StringUtils.convertToInt(paramChannelId));
            // The fixed fields overwrite any caller values, so ProductName and ProductID are
            // always empty strings.
            priceObj.put("PayOrderForVirtualGoodsType", 2);
            priceObj.put("PayVersion", paramVersion);
            priceObj.put("ECASchemeIDEx", 0);
            priceObj.put("ProductName", "");
            priceObj.put("ProductID", "");
            // These are read again from the original string with defaults; VirtualMoneyType
            // defaults to 10 and PartnerSdkType to 0.
            priceObj.put("PartnerUserID", JSONUtils.getString(productParam, "PartnerUserID", ""));
            priceObj.put("CardType", 0);
            priceObj.put("CardSerialNO", "");
            priceObj.put("CardPassword", "");
            priceObj.put("CardAmount", 0);
            priceObj.put("PartnerSdkType", JSONUtils.getInt(productParam,
                    "PartnerSdkType", 0));
            priceObj.put("AppExtendData", JSONUtils.getString(productParam, "AppExtendData", ""));
            priceObj.put("VirtualMoneyType", JSONUtils.getInt(productParam,
                    "VirtualMoneyType", 10));
            orderParam = priceObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderParam;
    }

    /**
     * 映射Kernel的错误码，该错误码将被Java层处理
     *
     * @param resultCode
     * @return
     */
    private int mapKernelResult(int resultCode) {
        // Maps raw kernel codes: 0 to 0, 4 to 2, 8 to 4, 9 to 5, 11 and 12 to 6, 13 to 7, and any
        // other value to 1; for example raw 12 gives 6 and raw 3 gives 1.
        int parseRet = 1;
        switch (resultCode) {
            case 0:
                parseRet = 0;
                break;
            case 4:
                parseRet = 2;
                break;
            case 8:
                parseRet = 4;
                break;
            case 9:
                parseRet = 5;
                break;
            case 11:
            case 12:
                parseRet = 6;
                break;
            case 13:
                parseRet = 7;
                break;
            default:
                break;
        }
        // Every non-zero raw code is logged before mapping.
        if (0 != resultCode) {
            LogUtils.logE(LOG_TAG, "Kernel ret:" + resultCode);
        }
        return parseRet;
    }

    /**
     * 生成请求ID
     *
     * @return
     */
    private String generateRequestId() {
        // A random UUID with its dashes removed, giving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 生成删除消息的json数据，使得格式为{"DeleteType":1,"MsgIDList":["AA","BB","CC"]}
     *
     * @return
     */
    private String buildDeleteMsgJson(int deleteType, String idList) {
        // Only delete types 1 and 2 are accepted, and type 2 needs a non-empty list.
        if ((2 != deleteType)
                && (1 != deleteType)) {
            return "";
        }
        if (2 == deleteType
                && StringUtils.isEmptyString(idList)) {
            return "";
        }

        String deleteMsgJson = "";
        try {
            JSONObject deleteMsgObj = new JSONObject();
            deleteMsgObj.put("DeleteType", deleteType);

            if (1 == deleteType) {
                deleteMsgObj.put("MsgIDList", new JSONArray());
            } else {
                // List text that is not a JSON array throws and returns an empty string; an empty
                // array also returns an empty string, so type 2 always sends at least one id.
                JSONArray msgIDArray = new JSONArray(idList);
                if (0 == msgIDArray.length()) {
                    LogUtils.logE(LOG_TAG, "deleteMsg--msgIDArray is empty");
                    return "";
                }
                deleteMsgObj.put("MsgIDList", msgIDArray);
            }
            deleteMsgJson = deleteMsgObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deleteMsgJson;
    }
}
