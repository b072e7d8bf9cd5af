/*
 * Connects a game to Huawei Mobile Services (HMS) for sign-in, in-app purchase, play-time events
 * and real-name status, and forwards every outcome through ChannelResultRouter.dispatch. Login runs silent
 * sign-in, then the interactive sign-in screen if needed, then fetches the game player and logs
 * into the game's own account system through jjCoreMgr. Payment places an order through jjCoreMgr,
 * turns the returned PayInfo into an IAP purchase intent, and sends purchase data back through
 * jjCoreMgr before consuming it. Requests that open Huawei screens come back through
 * onActivityResult, keyed by request code. The activity, player, transactionId and payInfoTemp
 * fields carry state between these asynchronous callbacks.
 */
package cn.jj.channel.separate.merged;

import sdk.channel.core.base.ChannelBase;
import sdk.channel.core.utils.ChannelErrorMapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;

import cn.jj.channel.broadcast.ShutdownBroadcastReceiver;
import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.ChannelResultRouter;
import cn.jj.sdkcomcore.utils.ParamValidator;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.GeneralTimer;
import cn.jj.sdkcomtools.utils.Interface.TimerCallback;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle hooks from ChannelBase start the HMS pieces: attachBaseContext loads the AGC config,
 * initInApplication and initInSplashActivity initialise HMS, and channelLogin and doPay need an
 * Activity that later callbacks reuse through the activity field.
 */
public class TKMergedChannelHuaWei extends ChannelBase {
	public static final String TAG = "TKMergedChannelHuaWei";
	/**
	 * Stays 0 unless the manifest meta-data supplies a value in onCreate; it is sent as PartnerID
	 * in the login JSON.
	 */
	public int partnerId = 0;
	public int productId = 0;
	/**
	 * Set by channelLogin and doPay, and read later by getCurrentPlayer, handlePayResult and the
	 * PAY_INTENT_RETRY branch; it stays null until one of those two methods has run.
	 */
	public Activity activity;
	/**
	 * Set only after getGamePlayer succeeds; submitPlayerEvent does nothing while it is null.
	 */
	public Player currentPlayer;
	public PlayersClient playerClient;
	/**
	 * Taken from the last successful submitPlayerEvent response; GAMEEND sends it as the uid and
	 * getPlayerExtraInfo passes it to HMS.
	 */
	public String transactionId;
	/**
	 * Holds the PayInfo string of the current order so the PAY_INTENT_RETRY path can rebuild the
	 * same purchase; failure paths clear it.
	 */
	public String payInfoTemp = "";
	/**
	 * Fallback for the int extras read from result intents, so a missing extra can never equal the
	 * 0 success code.
	 */
	public static final int DEFAULT_VALUE = -1; 
	/**
	 * These request codes must stay distinct because onActivityResult uses them alone to route a
	 * result to sign-in, payment or payment retry.
	 */
	public static final int SIGN_IN_INTENT = 3000;
	public static final int PAY_INTENT = 3001;
	public static final String ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
	public static final int PAY_INTENT_RETRY = 3002;
	public ShutdownBroadcastReceiver shutdownBroadcastReceiver;
	public Task<Void> initTask;

	public long playerDuration = 0;
	/**
	 * Static, so these two timers are shared by every instance and outlive any one of them;
	 * getGameOnlineTime stops an existing timer before it starts it again.
	 */
	public static GeneralTimer timer;
	public static GeneralTimer overtimeTimer;
	/**
	 * Set true by either outcome of getPlayerExtraInfo; the overtime timer checks it to decide
	 * whether the query never answered.
	 */
	public boolean getPlayerExtraInfoBack = false;

	public JosAppsClient appsClient = null;
	public AppParams appParams = new AppParams();
	/**
	 * Given to the ShutdownBroadcastReceiver that initInSplashActivity registers; it ignores both
	 * arguments and closes the play session with GAMEEND.
	 */
	public ITKChannelCallback shutDownCallback = new ITKChannelCallback() {

		@Override
		public void onMsgResp(int result, String strInfo) {
			// game end
			submitPlayerEvent("GAMEEND");
		}
	};
	
	/**
	 * Run by the static timer that getGameOnlineTime starts, so each tick asks HMS for real-name
	 * status and play duration.
	 */
	public TimerCallback getGameOnlineCallback = new TimerCallback() {

		@Override
		public void doRepeat() {
			getPlayerExtraInfo();
		}
	};

	/**
	 * The base method runs first; then the AGC config is overlaid with the assets file, so HMS
	 * reads the app's own settings.
	 */
	@Override
	public void attachBaseContext(Application app) {
		super.attachBaseContext(app);
		// 从assets读取AGC配置文件
		AGConnectServicesConfig.fromContext(app).overlayWith(new LazyInputStream(app) {
			@Override
			public InputStream get(Context context) {
				// The stream is opened only when the config asks for it; an IOException yields
				// null instead of being thrown out of the callback.
				try {
					return context.getAssets().open("agconnect-services.json");
				} catch (IOException e) {
					return null;
				}
			}
		});
	}

	@Override
	public void onCreate(Activity act) {
		super.onCreate(act);

		// Both ids keep their current values (0 at first) when the meta-data key is missing.
		Bundle fromBundle = PackageUtils.getApplicationMetaData(act);
		partnerId = fromBundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = fromBundle.getInt("cn.jj.channel.sdk.product.id", productId);
	}

	@Override
	public void onDestroy(Activity act) {
		// GAMEEND is sent before the receiver goes away; it returns at once if no player was ever
		// fetched.
		submitPlayerEvent("GAMEEND");
		// The receiver exists only if initInSplashActivity ran. It is removed from the Application
		// because it was registered there, not on the Activity.
		if (shutdownBroadcastReceiver != null) {
			LogUtils.logI(TAG, "unregisterReceiver");
			act.getApplication().unregisterReceiver(shutdownBroadcastReceiver);
		}
	}

	/**
	 * The switch leaves result unchanged, so this returns false for every type, SUPPORT_LOGOUT
	 * included.
	 */
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		boolean result = false;

		switch (type) {
		case SUPPORT_LOGOUT:
			break;
		default:
			break;
		}

		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (SIGN_IN_INTENT == requestCode) {
			LogUtils.logI(TAG, "onActivityResult requestCode：SIGN_IN_INTENT");
			handleSignInResult(data);
		} else if (PAY_INTENT == requestCode) {
			LogUtils.logI(TAG, "onActivityResult requestCode：PAY_INTENT");
			handlePayResult(data);
		} else if (PAY_INTENT_RETRY == requestCode) {
			LogUtils.logI(TAG, "onActivityResult requestCode：PAY_INTENT_RETRY");
			// A null intent, a missing extra (read as -1) or any non-zero code ends the payment
			// with failure. Code 0 starts the purchase again with the saved payInfoTemp and the
			// activity field.
			if (data != null) {
				int returnCode = data.getIntExtra("returnCode", DEFAULT_VALUE);
				LogUtils.logI(TAG, "PAY_INTENT_RETRY returnCode:" + returnCode);
				if (returnCode == 0) {
					getBuyIntentWithPrice(activity, payInfoTemp);
				} else {
					ChannelResultRouter.dispatch(125, 1, "huawei pay failed");
				}
			} else {
				ChannelResultRouter.dispatch(125, 1, "huawei pay failed");
			}
			
		} else {
			LogUtils.logI(TAG, "unknown requestCode in onActivityResult");
		}
	}

	@Override
	public void initInApplication(Application app, String channelId) {
		super.initInApplication(app, channelId);
		// Gives HMS the Application before any HMS client is created in the splash or login steps.
		HuaweiMobileServicesUtil.setApplication(app);
		ChannelResultRouter.dispatch(120, 0, "");
	}
	
	@Override
	public void initInSplashActivity(Activity act) {
		super.initInSplashActivity(act);
		/**
		 * 通过AppParams配置AuthLoginScope
		 */
		appParams.setAuthScope(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
		// Scope and anti-addiction callback must be set on appParams before init, because init
		// reads them; the same appParams is reused for every later re-init.
		appParams.setAntiAddictionCallback(antiAddictionCallback);
		appsClient = JosApps.getJosAppsClient(act);
		// Sets the resource loader's context before appsClient.init runs.
		ResourceLoaderUtil.setmContext(act.getApplicationContext());
		initTask = appsClient.init(appParams);
		initTask.addOnSuccessListener(new OnSuccessListener<Void>() {

			@Override
			public void onSuccess(Void v) {
				LogUtils.logI(TAG, "huawei init success");
				ChannelResultRouter.dispatch(121, 0, "");
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					int statusCode = apiException.getStatusCode();
					LogUtils.logI(TAG, "huawei init failed.statusCode:" + statusCode);
					// For 7400 or 7018 init is started once more. Nothing listens to that retried
					// task, and the failure below is reported anyway.
					if (statusCode == 7400 || statusCode == 7018) {
						// 尝试重新初始化游戏帐号服务
						appsClient.init(appParams);
					}
				}
				// Reached for every failure, including ones that are not ApiException, so the
				// caller always gets code 1 when the first init fails.
				ChannelResultRouter.dispatch(121, 1, "");
			}
		});
		
		// Registered on the Application context so shutdown is caught whatever Activity is in
		// front; onDestroy removes it.
		shutdownBroadcastReceiver = new ShutdownBroadcastReceiver(shutDownCallback);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SHUTDOWN);
		act.getApplication().registerReceiver(shutdownBroadcastReceiver, filter);
		
		// Runs on every splash start; a dialog appears only when HMS reports an upgrade.
		checkUpdate(act);
	}
	
	@Override
	public void onResume(Activity act) {
		// The buoy client is fetched twice; the float window is shown only when the first lookup
		// is non-null, and onPause hides it the same way.
		if (Games.getBuoyClient(act) != null) {
			Games.getBuoyClient(act).showFloatWindow();
		}
	}

	@Override
	public void onPause(Activity act) {
		if (Games.getBuoyClient(act) != null) {
			Games.getBuoyClient(act).hideFloatWindow();
		}
	}

	@Override
	public void channelLogin(final Activity act, int accountType) {
		// Saved for getCurrentPlayer, which runs later from an async callback and needs an
		// Activity for the players client.
		this.activity = act;
		Task<AuthHuaweiId> authHuaweiIdTask;
		HuaweiIdAuthService mAuthService;
		HuaweiIdAuthParams authParams;
		/**
		 * 设置参数
		 */
		authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
				.createParams();
		/**
		 * 创建HuaweiIdAuthService实例，并静默登录
		 */
		mAuthService = HuaweiIdAuthManager.getService(act, authParams);
		// Silent sign-in goes first so a user who already authorised needs no screen; only its
		// failure leads to the interactive screen.
		authHuaweiIdTask = mAuthService.silentSignIn();
		/**
		 * 登录成功
		 */
		authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
			@Override
			public void onSuccess(AuthHuaweiId result) {

				LogUtils.logI(TAG, "signIn success");
				LogUtils.logI(TAG, "display:" + result.getDisplayName());

				getCurrentPlayer();
			}
		});
		authHuaweiIdTask.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				/**
				 * 登录失败
				 */
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					LogUtils.logI(TAG, "signIn failed:" + apiException.getStatusCode());
					LogUtils.logI(TAG, "start getSignInIntent");
					signInNewWay(act);
				}
			}
		});
	}

	/**
	 * Its result comes back in onActivityResult under SIGN_IN_INTENT and is handled by
	 * handleSignInResult.
	 */
	public void signInNewWay(Activity act) {
		HuaweiIdAuthService mAuthService;
		HuaweiIdAuthParams authParams;
		/**
		 * 设置参数
		 */
		authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
				.createParams();
		/**
		 * 创建HuaweiIdAuthService实例，并打开登录界面
		 */
		mAuthService = HuaweiIdAuthManager.getService(act, authParams);
		act.startActivityForResult(mAuthService.getSignInIntent(), SIGN_IN_INTENT);
	}

	/**
	 * Does not sign out of the HMS account; it only reports 231 under 128.
	 */
	@Override
	public void logout(Activity act) {
		ChannelResultRouter.dispatch(128, 231, "");
	}

	@Override
	public void exit(Activity act) {
		// Closes the play session before reporting exit, because currentPlayer and transactionId
		// are still set at this point.
		submitPlayerEvent("GAMEEND");
		ChannelResultRouter.dispatch(129, 2, "");
	}

	@Override
	public void doPay(final Activity activity, String payData, int payType) {
		this.activity = activity;
		// Rejected payData ends the call with code 5 before any order is placed.
		if (!ParamValidator.isValid(payData, new Ref<String>())) {
			ChannelResultRouter.dispatch(125, 5, "param error");
			return;
		}
		String payParam = appendPartnerPayType(payData, 3);
		LogUtils.logI(TAG, "placeOrderParam:" + payParam);
		// A non-zero synchronous result means no async answer will come, so it is mapped through
		// ChannelErrorMapper.mapErrorCode and reported at once.
		int retCode = jjCoreMgr.payOrderVirtualGoods(payParam, 6);
		if (0 == retCode) {
			ChannelResultRouter.registerCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int result, String strInfo) {
					if (0 == result) {
						// 下单成功
						try {
							String payInfo = JSONUtils.getString(strInfo, "PayInfo", "");
							// Saved before the purchase starts so a later PAY_INTENT_RETRY can
							// rebuild this same order.
							payInfoTemp = payInfo;
							LogUtils.logI(TAG, "payInfo:" + payInfo);
							getBuyIntentWithPrice(activity, payInfo);
						} catch (Exception e) {
							e.printStackTrace();
							ChannelResultRouter.dispatch(125, 205, "jj place order exception");
						}
					} else {
						// 下单失败，返回下单错误码
						switch (result) {
						case 2153: {
							ChannelResultRouter.dispatch(125, 211, strInfo);
						}
							break;
						case 2154: {
							ChannelResultRouter.dispatch(125, 212, strInfo);
						}
							break;
						case 2155: {
							ChannelResultRouter.dispatch(125, 213, strInfo);
						}
							break;
						case 2156: {
							ChannelResultRouter.dispatch(125, 214, strInfo);
						}
							break;
						default: {
							ChannelResultRouter.dispatch(125, 205, strInfo);
						}
							break;
						}

					}
				}
			}, true);
		} else {
			ChannelResultRouter.dispatch(125, ChannelErrorMapper.mapErrorCode(retCode), "");
		}

	}

	@Override
	public void getGameOnlineTime(Activity act) {
		LogUtils.logI(TAG, "request getGameOnlineTime start...");
		// A second call stops both running timers and starts them fresh, so only one polling loop
		// and one overtime check run at a time.
		if (null != overtimeTimer) {
			overtimeTimer.stop();
		} else {
			overtimeTimer = new GeneralTimer();
		}
		getPlayerExtraInfoBack = false;
		overtimeTimer.start(10 * 1000, 10 * 1000, new TimerCallback() {
			@Override
			public void doRepeat() {
				// Stops itself on its first run, making this a one-shot check: if
				// getPlayerExtraInfo has not answered by then, "333" is reported as a failure.
				overtimeTimer.stop();
				if (!getPlayerExtraInfoBack) {
					ChannelResultRouter.dispatch(133, 1, "333");
				}
			}
		});
		if (null != timer) {
			timer.stop();
		} else {
			timer = new GeneralTimer();
		}
		// 10 * 60 * 1000 = 600000 ms; the callback polls getPlayerExtraInfo, which stops this
		// timer once the player is a verified adult.
		timer.start(10 * 60 * 1000, 0, getGameOnlineCallback);
		
	}

	/**
	 * Called after login and after unclear payment results, so purchases that were paid but not
	 * yet delivered get synced; the payData argument is not read.
	 */
	private void getHuaweiPurchases(final Activity activity, final String payData) {
		OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
		// Asks only for owned purchases of price type 0, the same type family that consumePurchase
		// later clears.
		ownedPurchasesReq.setPriceType(0);
		Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
		task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
			@Override
			public void onSuccess(OwnedPurchasesResult result) {
				// Judge whether the purchase information is empty.
				if ((null == result) || (null == result.getInAppPurchaseDataList())) {
					return;
				}
				// Sync every purchased item with the server.
				for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
					String purchaseData = result.getInAppPurchaseDataList().get(i);
					// Signatures are read at the same index as the purchase data, so the two lists
					// are expected to line up entry for entry.
					String signature = result.getInAppSignature().get(i);
					try {
						InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(purchaseData);
						// Only entries in state 0 go to the server; an entry whose JSON fails to
						// parse is skipped and the loop goes on.
						if(inAppPurchaseData.getPurchaseState() == 0) {
							notifyBoughtInfo(activity, purchaseData, signature);
						}
					} catch (JSONException e) {
						continue;
					}
				}
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof IapApiException) {
					IapApiException apiException = (IapApiException) e;
					int returnCode = apiException.getStatusCode();
					LogUtils.logI(TAG, "getPurchases failed.returnCode:" + returnCode);
				} else {
					LogUtils.logI(TAG, "getPurchases failed.");
				}
			}
		});
	}

	/**
	 * Consuming frees the product for purchase again. Both outcomes are only logged and nothing is
	 * reported to the caller.
	 */
	private void consumePurchase(Activity act, String purchaseToken) {
		ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
		req.setPurchaseToken(purchaseToken);
		Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(act).consumeOwnedPurchase(req);
		task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
			@Override
			public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
				// 消耗成功
				LogUtils.logI(TAG, "consumePurchase success,consumePurchaseData:" + consumeOwnedPurchaseResult.getConsumePurchaseData());
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				// 消耗失败
				if (e instanceof IapApiException) {
					IapApiException apiException = (IapApiException) e;
					Status status = apiException.getStatus();
					int returnCode = apiException.getStatusCode();
					LogUtils.logI(TAG, "consumePurchase failed,returnCode:" + returnCode);
				} else {
					LogUtils.logI(TAG, "consumePurchase failed");
				}
			}
		});
	}

	private void checkUpdate(final Activity act) {
		JosApps.getAppUpdateClient(act).checkAppUpdate(act, new CheckUpdateCallBack() {

			@Override
			public void onUpdateInfo(Intent intent) {
				// The update dialog appears only when the extra holds an ApkUpgradeInfo; status
				// and failure fields are only logged.
				if (intent != null) {
					int status = intent.getIntExtra("status", DEFAULT_VALUE);
					int rtnCode = intent.getIntExtra("failcause", DEFAULT_VALUE);
					String rtnMessage = intent.getStringExtra("failreason");
					Serializable info = intent.getSerializableExtra("updatesdk_update_info");
					if (info instanceof ApkUpgradeInfo) {
						LogUtils.logI(TAG, "There is a new update");
						JosApps.getAppUpdateClient(act).showUpdateDialog(act, (ApkUpgradeInfo) info, false);
					}

					LogUtils.logI(TAG, "onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: "
							+ rtnMessage);
				}
			}

			// The store and install callbacks are left empty, so those errors pass without any
			// action.
			@Override
			public void onMarketInstallInfo(Intent intent) {
			}

			@Override
			public void onMarketStoreError(int i) {
			}

			@Override
			public void onUpdateStoreError(int i) {
			}
		});
	}

	private void getCurrentPlayer() {
		// Called from async sign-in callbacks; without a saved Activity the login fails with code
		// 1.
		if (activity == null) {
			ChannelResultRouter.dispatch(122, 1, "activity is null when getCurrentPlayer!");
			return;
		}

		playerClient = (PlayersClientImpl) Games.getPlayersClient(activity);
		// The trial process is set before getGamePlayer so its real-name result can reach this
		// client. A passed check starts the online-time polling; a failed one asks for a new login
		// with 101.
		playerClient.setGameTrialProcess(new GameTrialProcess() {

			@Override
			public void onCheckRealNameResult(boolean isPassRealName) {
				if (isPassRealName) {
					getGameOnlineTime(activity);
				} else {
					ChannelResultRouter.dispatch(122, 101, "GameTrial end,need relogin");
				}
			}

			@Override
			public void onTrialTimeout() {
			}
		});

		Task<Player> playerTask = playerClient.getGamePlayer(true);
		playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
			@Override
			public void onSuccess(Player player) {
				String accessToken = player.getAccessToken();
				String display = player.getDisplayName();
				String unionId = player.getUnionId();
				String openId = player.getOpenId();
				String openSign = player.getOpenIdSign();
				String playerId = player.getPlayerId();
				String result = new StringBuilder().append("displayName:")
						.append(display).append("\nunionId:").append(unionId).append("\nopenId:").append(openId)
						.append("\nplayerId:").append(playerId).toString();
				LogUtils.logI(TAG, "getCurrentPlayer success:" + result);
				// Stored before the game-account login, since the GAMEBEGIN event sent after that
				// login needs currentPlayer.
				currentPlayer = player;
				// Passes openId, playerId, accessToken and unionId in that order into the four
				// parameters of checkJJLogin.
				checkJJLogin(openId, playerId, accessToken, unionId);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				/**
				 * 获取玩家信息失败
				 */
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					String result = "rtnCode:" + apiException.getStatusCode();
					LogUtils.logI(TAG, "getCurrentPlayer failed:" + result);
					// 7400 and 7018 also re-run init, but code 2 is still reported, so the caller
					// has to start login again.
					if (7400 == apiException.getStatusCode()
							|| 7018 == apiException.getStatusCode()) {
						// 特定返回码时重新初始化
						if (appsClient != null) {
							appsClient.init(appParams);
						}
					}
					ChannelResultRouter.dispatch(122, 2, "getCurrentPlayer failed: "
							+ result);
				}
			}
		});
	}

	private void handleSignInResult(Intent data) {
		// A null intent reports failure; an empty result string returns with no report at all.
		if (data == null) {
			LogUtils.logI(TAG, "handleSignInResult intent is null");
			ChannelResultRouter.dispatch(122, 1, "signIn intent is null");
			return;
		}
		String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
		if (StringUtils.isEmptyString(jsonSignInResult)) {
			LogUtils.logI(TAG, "SignIn result is empty");
			return;
		}
		try {
			Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
			if (authHuaweiIdTask.isSuccessful()) {
				LogUtils.logI(TAG, "handleSignInResult success");
				getCurrentPlayer();
			} else {
				// Any exception here, such as a failed cast, falls to the catch below and is
				// reported as a parse failure.
				ApiException apiException = (ApiException) authHuaweiIdTask.getException();
				int errCode = apiException.getStatusCode();
				LogUtils.logI(TAG, "handleSignInResult failed.errCode:" + errCode);
				// Sign-in error mapping: 2013→103, 2012→102, 2001/2002/2004→101; 7400/7018 re-run
				// init and report 2; anything else, e.g. 2005, reports 1.
				if (2013 == errCode) {
					ChannelResultRouter.dispatch(122, 103, "login is processing");
				} else if (2012 == errCode) {
					ChannelResultRouter.dispatch(122, 102, "cancle login");
				} else if (2001 == errCode || 2002 == errCode || 2004 == errCode) {
					// 此场景需要重新调用登录
					ChannelResultRouter.dispatch(122, 101, "need relogin");
				} else if (7400 == errCode || 7018 == errCode) {
					// 特定返回码时重新初始化
					if (appsClient != null) {
						appsClient.init(appParams);
					}
					ChannelResultRouter.dispatch(122, 2, "huawei init failed: "
							+ errCode);
				} else {
					ChannelResultRouter.dispatch(122, 1, "huawei login failed: " + errCode);
				}
			}
		} catch (Exception e) {
			LogUtils.logI(TAG, "Failed to convert json from signInResult.");
			ChannelResultRouter.dispatch(122, 1, "huawei login failed to convert json from signInResult.");
		}
	}

	private void handlePayResult(Intent data) {
		if (data == null) {
			LogUtils.logI(TAG, "handlePayResult intentData is null");
			ChannelResultRouter.dispatch(125, 1, "handlePayResult data is null");
			return;
		}
		// Uses the activity field that doPay set, so this relies on doPay having run in this
		// instance.
		PurchaseResultInfo buyResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
		if (buyResultInfo != null) {
			int buyResultCode = buyResultInfo.getReturnCode();
			LogUtils.logI(TAG, "buyResultCode: " + buyResultCode);
			switch (buyResultCode) {
			case 0:
				LogUtils.logI(TAG, "onResult: pay success");
				// Success is reported before the server sync below runs, so it does not wait for
				// delivery or consumption.
				ChannelResultRouter.dispatch(125, 0, "支付成功");
				String inAppPurchaseData = buyResultInfo.getInAppPurchaseData();
				String inAppPurchaseDataSignature = buyResultInfo.getInAppDataSignature();
				LogUtils.logI(TAG, "inAppPurchaseData: " + inAppPurchaseData);
				notifyBoughtInfo(activity, inAppPurchaseData, inAppPurchaseDataSignature);
				break;
			case 60000:
				ChannelResultRouter.dispatch(125, 202, "pay cancle");
				break;
			case -1:
			case 60051:
				// For -1 and 60051 the order state is unclear, so the saved order is dropped and
				// owned purchases are synced again instead of paying twice.
				payInfoTemp = "";
				getHuaweiPurchases(activity, "");
				ChannelResultRouter.dispatch(125, 207, "请稍后查看购买情况");
				break;
			default:
				// Unlisted codes go to the caller unchanged, e.g. 60003 is reported as 60003.
				ChannelResultRouter.dispatch(125, buyResultCode, "huawei pay failed!");
				break;
			}
		} else {
			LogUtils.logI(TAG, "handlePayResult buyResultInfo is null");
			ChannelResultRouter.dispatch(125, 1, "buyResultInfo is null");
		}
	}

	/**
	 * 获取支付工单
	 */
	private void getBuyIntentWithPrice(final Activity activity, String param) {
		try {
			// param is a query-style string such as
			// "productId=p1&priceType=0&developerPayload=abc", split on & and then on =.
			final Map<String, String> map = SimpleCmdUtils.parseParams(param, "&", "=");
			if (map == null) {
				ChannelResultRouter.dispatch(125, 1, "please pay again");
				return;
			}
			String productId = map.get("productId");
			// A missing or non-numeric priceType makes parseInt throw; the outer catch clears
			// payInfoTemp and reports an exception.
			int payPriceType = Integer.parseInt(map.get("priceType"));
			String developerPayload = map.get("developerPayload");
			PurchaseIntentReq mPurchaseIntentReq = new PurchaseIntentReq();
			mPurchaseIntentReq.setProductId(productId);
			mPurchaseIntentReq.setPriceType(payPriceType);
			mPurchaseIntentReq.setDeveloperPayload(developerPayload);
			Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(mPurchaseIntentReq);
			task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
				@Override
				public void onSuccess(PurchaseIntentResult result) {
					Status status = result.getStatus();
					if (status.hasResolution()) {
						try {
							// The cashier opens as a resolution; its result comes back to
							// onActivityResult under PAY_INTENT.
							status.startResolutionForResult(activity, PAY_INTENT);
						} catch (IntentSender.SendIntentException exp) {
							ChannelResultRouter.dispatch(125, 1,
									"huawei pay exception");
						}
					} else {
						ChannelResultRouter.dispatch(125, 1,
								"huawei pay failed,no resolution");
					}
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					if (e instanceof IapApiException) {
						IapApiException apiException = (IapApiException) e;
						Status status = apiException.getStatus();
						int id = apiException.getStatusCode();
						LogUtils.logI(TAG, "huawei pay failed.returnCode:" + id);
						// For 60050 and 60055 payInfoTemp is kept, because PAY_INTENT_RETRY
						// rebuilds the order from it. With no resolution, this branch reports
						// nothing.
						if (60050 == id || 60055 == id) {
							if (status.hasResolution()) {
								try {
									status.startResolutionForResult(activity, PAY_INTENT_RETRY);
								} catch (IntentSender.SendIntentException exp) {
									payInfoTemp = "";
									ChannelResultRouter.dispatch(125, 1,
											"huawei pay exception,user need login or not agree agreement");
								}
							}
						} else if (60000 == id) {
							ChannelResultRouter.dispatch(125, 202,
									"支付取消");
						} else if (60051 == id || -1 == id) {
							payInfoTemp = "";
							getHuaweiPurchases(activity, "");
							ChannelResultRouter.dispatch(125, 207,
									"请稍后查看购买情况");
						} else {
							payInfoTemp = "";
							ChannelResultRouter.dispatch(125, 1, "huawei pay failed.pay result code:"+id);
						}
					} else {
						payInfoTemp = "";
						ChannelResultRouter.dispatch(125, 1, "huawei pay failed");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			payInfoTemp = "";
			ChannelResultRouter.dispatch(125, 1, "huawei pay exception");
		}
	}

	/**
	 * Builds the fixed partner-login JSON. Fields the flow does not use are sent as empty strings
	 * or 0, and accessToken goes into PartnerUserID.
	 */
	private String getParamForPartnerLogin(String openId, String accessToken, String strParam1, String strParam2) {

		JSONObject json = new JSONObject();
		try {
			json.put("PartnerUserID", accessToken);
			json.put("PartnerID", partnerId);
			json.put("ProductID", productId);
			json.put("SessionID", "");
			json.put("Timestamp", "");
			json.put("MD5", "");
			json.put("OpenID", openId);
			json.put("Nickname", "");
			json.put("LoginName", "");
			json.put("Password", "");
			json.put("SMSCheckCode", "");
			json.put("SMSLongCode", "");
			json.put("SMSAccID", 0);
			json.put("dwParam1", 1);
			json.put("dwParam2", 0);
			json.put("strParam1", strParam1);
			json.put("strParam2", strParam2);
			json.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private void checkJJLogin(String openId, String accessToken, String strParam1, String strParam2) {
		// This same call also runs when the anti-addiction exit fires.
		jjCoreMgr.logout(0);
		String loginParam = getParamForPartnerLogin(openId, accessToken, strParam1, strParam2);
		LogUtils.logI(TAG, "loginParams openId:" + openId);
		// A non-zero return means the login request was not sent; it is mapped through
		// ChannelErrorMapper.mapErrorCode and no async answer is awaited.
		int retCode = jjCoreMgr.loginWithPartnerUser(loginParam);
		if (0 == retCode) {
			ChannelResultRouter.registerCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errorCode, String extra) {
					LogUtils.logI(TAG, "jj login errCode:" + errorCode + " result:" + extra);
					// Codes 1 and 1306 both reach the caller as 105, e.g. 1306→105; every other
					// code passes through unchanged.
					if (errorCode == 1 || errorCode == 1306) {
						errorCode = 105;
					}

					ChannelResultRouter.dispatch(122, errorCode, extra);
					// Only a successful game login opens the play session and syncs purchases left
					// undelivered from earlier runs.
					if (0 == errorCode) {
						// game begin
						submitPlayerEvent("GAMEBEGIN");
						getHuaweiPurchases(activity, "");
					}
				}

			}, true);
		} else {
			ChannelResultRouter.dispatch(122,
					ChannelErrorMapper.mapErrorCode(retCode),
					"");
		}

	}

	/**
	 * Registered on appParams before init. When HMS ends play, it calls jjCoreMgr.logout(0) and
	 * sends 111 with a JSON of backLogin, tittle and content; the keys must keep their current
	 * spelling.
	 */
	public AntiAddictionCallback antiAddictionCallback = new AntiAddictionCallback() {
		@Override
		public void onExit() {
			jjCoreMgr.logout(0);
			try {
				JSONObject mJsonObj = new JSONObject();
				mJsonObj.put("backLogin", true);
				mJsonObj.put("tittle", "健康时间提醒");
				mJsonObj.put("content", "按照国家防沉迷政策，账号无法继续游戏");
				ChannelResultRouter.dispatch(122, 111, mJsonObj.toString());
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	};

	@Override
	public void authRealName(Activity act) {
		// Calls the base method, then always reports 311 under 132.
		super.authRealName(act);
		ChannelResultRouter.dispatch(132, 311, "channel donot support auth real name!");
	}

	@Override
	public void getRealNameInfo(Activity act) {
		// Always answers 0 with {"isIgnore":false,"backOnlineTime":true}; a JSON error would only
		// be printed.
		JSONObject retInfo = new JSONObject();
		try {
			retInfo.put("isIgnore", false);
			retInfo.put("backOnlineTime", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ChannelResultRouter.dispatch(130, 0, retInfo.toString());
	}

	private void submitPlayerEvent(String opt) {
		// Needs both fields from getCurrentPlayer, so events sent before a player is fetched are
		// dropped.
		if (currentPlayer == null || playerClient == null) {
			return;
		}
		String uid = "";
		// GAMEBEGIN gets a fresh UUID; GAMEEND reuses the transactionId from the last begin. Any
		// other opt leaves uid empty, so the check below returns.
		if ("GAMEBEGIN" == opt) {
			uid = UUID.randomUUID().toString();
		} else if ("GAMEEND" == opt) {
			uid = transactionId;
		}
		// A GAMEEND with no earlier successful begin has a null transactionId and stops here after
		// logging.
		if (StringUtils.isEmptyString(currentPlayer.getPlayerId()) || StringUtils.isEmptyString(uid)) {
			LogUtils.logI(TAG, "submitPlayerEvent->currentPlayer.getPlayerId():" + currentPlayer.getPlayerId() + "\n uid:"
					+ uid);
			return;
		}
		/**
		 * submit player event
		 */
		Task<String> submitPlayerEventTask = playerClient.submitPlayerEvent(currentPlayer.getPlayerId(), uid, opt);
		submitPlayerEventTask.addOnSuccessListener(new OnSuccessListener<String>() {
			@Override
			public void onSuccess(String s) {
				/**
				 * response to success
				 */

				if (s == null) {
					LogUtils.logI(TAG, "submitPlayerEvent jsonRequest is null");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(s);
					// If the response has no transactionId key, getString throws before the
					// assignment, so the old transactionId is kept.
					transactionId = jsonObject.getString("transactionId");
					LogUtils.logI(TAG, "submitPlayerEvent success,transactionId:" + transactionId);
				} catch (JSONException e) {
					LogUtils.logI(TAG, "submitPlayerEvent parse jsonArray meet json exception");
				} catch (Exception e) {
					LogUtils.logI(TAG, "submitPlayerEvent exception");
				}
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					/**
					 * response to failure
					 */
					ApiException apiException = (ApiException) e;
					String result = "rtnCode:" + apiException.getStatusCode();
					LogUtils.logI(TAG, "submitPlayerEvent onFailure,result:" + result);
				}
			}
		});
	}

	/**
	 * get player extra info
	 */
	private void getPlayerExtraInfo() {
		LogUtils.logI(TAG, "start getPlayerExtraInfo...");
		// playerClient comes from getCurrentPlayer; this runs only after the real-name check that
		// creates it has passed.
		Task<PlayerExtraInfo> task = playerClient.getPlayerExtraInfo(transactionId);
		task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {

			@Override
			public void onSuccess(PlayerExtraInfo result) {
				LogUtils.logI(TAG, "getPlayerExtraInfo sucess");
				// Set first so the overtime check sees an answer even if parsing below fails.
				getPlayerExtraInfoBack = true;
				try {
					if (null != result) {
						LogUtils.logI(TAG, "IsRealName: " + result.getIsRealName() + ", IsAdult: "
								+ result.getIsAdult() + ", PlayerId: " + result.getPlayerId() + ", OpenId: "
								+ result.getOpenId() + ", PlayerDuration: " + result.getPlayerDuration());
						boolean isRealName = result.getIsRealName();
						boolean isAdult = result.getIsAdult();
						playerDuration = result.getPlayerDuration();
						
						JSONObject jsonOb = new JSONObject();
						// Status mapping: verified adult→3, which also stops polling; verified
						// minor→2; not verified→1. For example, a minor with 3600 play time sends
						// realInfoStatus 2 and onlineTime "3600".
						if (isRealName) {
							if (isAdult) {
								jsonOb.put("realInfoStatus", 3);
								if (null != timer) {
									timer.stop();
								}
							} else {
								jsonOb.put("realInfoStatus", 2);
							}
						} else {
							jsonOb.put("realInfoStatus", 1);
						}
						
						jsonOb.put("onlineTime", String.valueOf(playerDuration));
						
						ChannelResultRouter.dispatch(133, 0, jsonOb.toString());
					} else {
						LogUtils.logI(TAG, "Player extra info is empty.");
						// The fixed strings "111", "222" and "333" tell apart an empty result, an
						// exception while handling it, and a failed query; the overtime timer also
						// uses "333".
						ChannelResultRouter.dispatch(133, 1, "111");
					}
				} catch (Exception e) {
					LogUtils.logI(TAG, "getPlayerExtraInfo exception:" + e.getMessage());
					e.printStackTrace();
					ChannelResultRouter.dispatch(133, 1, "222");
				}

			}

		}).addOnFailureListener(new OnFailureListener() {

			@Override
			public void onFailure(Exception e) {
				// Set here too, so a failed query stops the overtime timer from reporting a second
				// failure.
				getPlayerExtraInfoBack = true;
				ChannelResultRouter.dispatch(133, 1, "333");
				LogUtils.logI(TAG, "getPlayerExtraInfo failed");
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					int rtnCode = apiException.getStatusCode();
					LogUtils.logI(TAG, "rtnCode:" + rtnCode);
				}
			}

		});
	}

	private void notifyBoughtInfo(final Activity activity, String inAppPurchaseData, String inAppPurchaseDataSignature) {
		// Sends {"page":"huawei_sync","data":{"originData":…,"sign":…}} so the server can check
		// the signature and deliver the item.
		JSONObject syncParam = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("originData", inAppPurchaseData);
			data.put("sign", inAppPurchaseDataSignature);
			syncParam.put("page", "huawei_sync");
			syncParam.put("data", data);
		} catch (JSONException exp) {
			exp.printStackTrace();
		}
		LogUtils.logI(TAG, ".paySISyncCommonInfo params：" + syncParam.toString());
		// A non-zero synchronous result means no async answer will come; it is only logged, and
		// the purchase stays unconsumed until a later owned-purchase sync.
		int ret = jjCoreMgr.sendRequest(syncParam.toString());
		if (ret == 0) {
			ChannelResultRouter.registerCallback(10301, new IGeneralCallback() {

				@Override
				public void onMsgResp(int result, String strInfo) {
					LogUtils.logI(TAG, "paySISyncCommonInfo result：" + result + "  resultInfo:" + strInfo);
					if (result == 0) {
						LogUtils.logI(TAG, "服务端发货成功");
						String info = JSONUtils.getString(strInfo, "info", "");
						// The server's info field is split like a query string, e.g.
						// "purchaseToken=t&needConsume=1" gives token t and needConsume 1.
						Map<String, String> infoMap = SimpleCmdUtils.parseParams(info, "&", "=");
						LogUtils.logI(TAG, "paySISyncInfo:" + JSONUtils.createJSONString(infoMap));
						String purchaseToken = infoMap.get("purchaseToken");
						String developerChallenge = infoMap.get("developerChallenge");
						boolean needConsume = (1 == Integer.parseInt(infoMap.get("needConsume")));
						// The purchase is consumed only after the server reports delivery and asks
						// for it, so a failed delivery leaves the item to be synced again later.
						if (needConsume) {
							consumePurchase(activity, purchaseToken);
						}
					} else {
						LogUtils.logI(TAG, "服务端发货失败");
					}
				}
			}, true);
		} else {
			LogUtils.logI(TAG, "paySISyncCommonInfo 同步返回错误！");
		}
	}

}
