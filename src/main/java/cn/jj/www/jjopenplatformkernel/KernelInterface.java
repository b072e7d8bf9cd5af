/*
 * Declares the Java side of a native SDK kernel. Every method is native, and the class has no
 * instance fields, so any session, login or chat state the calls share lives in the native
 * library. The calls cover the SDK lifecycle and configuration of keys, paths, servers and
 * timeouts. They also cover account and real-name operations, chat rooms and messages, and
 * payment. Most requests pass their fields as one packed byte array and report an int result,
 * while queries return byte arrays. A callback object reaches native code through
 * setSDKNotifyInterface.
 */
package cn.jj.www.jjopenplatformkernel;

public class KernelInterface {

   	public static final String TAG = "KernelInterface" ;

	/**
	 * Option codes are not contiguous: 3 and 4 have no constant, so a check of only the range 0 to
	 * 6 would also accept values with no name here.
	 */
	final public static int OPTION_0 = 0 ;
	final public static int OPTION_1 = 1 ;
	final public static int OPTION_2 = 2 ;
	final public static int OPTION_5 = 5 ;
	final public static int OPTION_6 = 6 ;

	/**
	 * State codes skip 5 and 6, so compare against these constants rather than assuming a
	 * continuous range.
	 */
	final public static int STATE_1 = 1 ;
	final public static int STATE_2 = 2 ;
	final public static int STATE_3 = 3 ;
	final public static int STATE_4 = 4 ;
	final public static int STATE_7 = 7 ;

	/**
	 * Type codes run without gaps from 0 to 15.
	 */
	final public static int TYPE_0 = 0 ;
	final public static int TYPE_1 = 1 ;
	final public static int TYPE_2 = 2 ;
	final public static int TYPE_3 = 3 ;
	final public static int TYPE_4 = 4 ;
	final public static int TYPE_5 = 5 ;
	final public static int TYPE_6 = 6 ;
	final public static int TYPE_7 = 7 ;
	final public static int TYPE_8 = 8 ;
	final public static int TYPE_9 = 9 ;
	final public static int TYPE_10 = 10 ;
	final public static int TYPE_11 = 11 ;
	final public static int TYPE_12 = 12 ;
	final public static int TYPE_13 = 13 ;
	final public static int TYPE_14 = 14 ;
	final public static int TYPE_15 = 15 ;
	
	//开启SDK
	public native int open() ;
	//关闭SDK
	public native void close() ;
	//判断当前SDK是否开启
	public native boolean isOpen() ;
	
	//SDK初始化操作
	public native int init() ;
	//SDK去初始化操作
	public native void uninit() ;
	
	// 设置AppKey
	public native int setAppKey(String appKey) ;

	// 设置本地信息存放的路径
	public native int setLocalInfoSavePath(String path);

	/**
	 * The argument is a single signed byte, so only values from -128 to 127 can be passed.
	 */
	public native int setSvrInfo(byte ip);

	/**
	 * Java short is signed, so a port above 32767 must be passed as its wrapped value; for
	 * example, (short) 40000 is -25536, and native code receives those same 16 bits.
	 */
	public native int setSasAddrInfo(String ip, short port);

	public native int setNoBlockModeConnectTimeout(int timeout);

	public native int getTicket();
	
	public native int setReconnectionNum(int num);

	/**
	 * Sets two timeouts in one call, a general one and a read timeout.
	 */
	public native int setTimeoutInfo(int timeout, int readTimeout);
	
	/**
	 * isHaveSpcialCode only reports a flag, while setSpcialCode stores a string and returns an int
	 * status.
	 */
	public native boolean isHaveSpcialCode();
	public native int setSpcialCode(String specialCode);

    /**
     * The parameter type is KernelEventCallback, not KernelNotifyListener, so only an object
     * implementing KernelEventCallback can be handed to native code here.
     */
    public native int setSDKNotifyInterface(KernelEventCallback callback);
    
	/**
	 * Account requests like this take their fields already packed into one byte array; Java does
	 * not check the layout, which the native side defines.
	 */
	public native int register(byte[] info);
	
	public native int upgradeRegister(byte[] info);
	
	public native int modifyNickname(byte[] bNickBuf);
	
	/**
	 * The login kind travels as a separate signed byte next to the packed login data.
	 */
	public native int login(byte logType, byte[] login);
	
	public native int modifyFigureID(byte[] name);
	
	public native int loginWithRecentUserID(int mUserId);
	
	public native int autoLogin();
	
	// 登陆之后获取用户信息
	public native byte[] getCurrentUserLoginInfo();
	
	// 获取最近登陆的账号信息
	public native byte[] getRecentUserLoginInfoList(int mSize);
	
	// 删除最近登陆列表项
	public native int removeUserFromRecentList(String userIdInfo); 
	
	/**
	 * Removes a recent-list entry by numeric user id, as an alternative to the String-based
	 * removeUserFromRecentList.
	 */
	public native int removeUserFromRecentListByUid(int uid); 
	
	/**
	 * Returns the built URL directly, as a byte array rather than a String.
	 */
	public native byte[] buildHeadImgUrl(int server);
	
	public native int setDeviceInfo(byte[] info);
	
	public native int getAccountState();
	
	//SDK当前是否已经登录
	public native boolean IsLogin();
	
	public native int logout();
	
	 public native int modifyPassword(byte[] passInfo);
	 
	 public native int checkName(byte[] name);

	public native int resetPassword(byte[] passInfo);

	public native byte[] getPayConfInfo();

	public native int getDigitalSign(byte[] order_info);

	public native int queryEventByTag(byte[] event_info);

	public native int modifyEventByTag(byte[] event_info);
	public native int realnameBindLogin(byte[] user_info);
	public native int realnameBindLoginConfirm(byte[] user_info);
	public native int bindMobile(byte[] user_info);
	public native int getSMSCheckCode(byte[] bind_phone_info);
	public native int changeBindMobile(byte[] user_info);
	public native int queryBindMobile(byte[] user_info);
	public native int openMobileLogin(byte[] user_info);
	public native int getRequestToken(byte[] user_info);
	public native int getAOSToken(byte[] user_info);
	public native int getOidAccToken(byte[] user_info);
	public native int queryNicknameModifyCondition();
	public native int getAdviseNickname(byte[] user_info);
	public native int queryMobileBindInfo(byte[] user_info);
	public native int uploadExcpInfo(byte[] user_info);
	public native int getRealIDInfo(byte[] user_info);
	public native int setRealIDInfo(byte[] user_info);
	public native int queryRealIDFlag(byte[] user_info);
	public native int authRealIDInfo(byte[] user_info);
	public native int unRegBindPartner(byte[] user_info);
	public native int allPartnerUserLogin(byte[] user_info);

	/**
	 * Chat-room calls, like account calls, take packed byte arrays and return an int.
	 */
	public native int getChatRoomProperty(byte[] room_info);
	public native int createTempChatRoom(byte[] mgw_info);
	public native int joinChatRoom(byte[] mgw_info);
	public native int queryMGWInfo(byte[] appInfo);
	public native int goldPay(byte[] for_pay_info);
	public native int regMsgRecv(byte[] inner_msg);
	public native int notifySDKMsgReaded(int notfyId);
	public native int sendChatMsg(byte[] sendChatMsg);
	/**
	 * queryMsg and getChatMsg return byte arrays directly: the first is keyed by a notification
	 * id, the second by a room id and a last message id.
	 */
	public native byte[] queryMsg(int notfyId);
	public native byte[] getChatMsg(int roomId, int lastMsgId);

	public native int sendChatCustomMsg(byte[] sendChatMsg);
	
	public native int deleteMsg(byte[] delChatMsg);
	
	public native int activateDevice(byte[] app_info);

	public native int exitChatRoom(byte[] quit_info);

	public native int setAesKey(byte[] infoBuf);

	public native int commonRequest(byte[] mgw_info);
	/**
	 * Takes a plain int count rather than a packed byte array.
	 */
	public native int setSingleChatRoomCacheMaxCount(int maxCount);

	public native int checkIfNeedRealID(byte[] user_info);
	public native int checkRealIDCondition(byte[] user_info);
	public native int excPayOrderForRealGoods(byte[] order_info);
	public native int excPayOrderForVirtualGoods(byte[] order_info);
	public native byte[] getMchPayConfInfo();
	public native int importOldData(byte[] old_data);
	/**
	 * These boolean checks sit alongside getMchPayConfInfo and getPayConfInfo, which return the
	 * configuration as byte arrays.
	 */
	public native boolean isExistMchPayConfInfo();
	public native boolean isExistPayConfInfo();
	public native int payCommonRequest(byte[] pay_info);
	public native int payNotify(byte[] pay_info);
	public native int queryMchPayConfInfo(byte[] pay_info);
	public native int queryPayConfInfo(byte[] pay_info);
	public native int queryPayOrderInfo(byte[] order_info);
	public native int sendMsgReceipt(byte[] receipt_info);
	public native int virtualPay(byte[] pay_info);
}
