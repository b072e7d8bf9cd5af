/*
 * Defines the callback contract for kernel notifications, together with numeric status and
 * message-type codes. An implementation receives OnNotifyMsg with an event type, a session number
 * and raw bytes. Separate calls report timeouts, successful connections, exhausted connection
 * retries and disconnects, each identified only by a session number. Nothing here stores sessions,
 * so the implementer must match a session number to its earlier request.
 */
package cn.jj.www.jjopenplatformkernel;

public interface KernelNotifyListener {

	/**
	 * Interface fields are implicitly constants, so every implementer sees the same values.
	 */
	public static final int    STATUS_0 = 0;
	public static final int    STATUS_1 = 1;
	public static final int    STATUS_2 = 2;

	/**
	 * Message-type codes are sparse and grouped: low values up to 57, then 106 to 304, then 59000
	 * to 59005. A switch on nEventType needs one case per listed value, and other numbers have no
	 * constant here.
	 */
	public static final int    MSG_TYPE_0 = 0;
	public static final int    MSG_TYPE_1 = 1;
	public static final int    MSG_TYPE_6 = 6;
	public static final int    MSG_TYPE_7 = 7;
	public static final int    MSG_TYPE_8 = 8;
	public static final int    MSG_TYPE_9 = 9;
	public static final int    MSG_TYPE_10 = 10;
	public static final int    MSG_TYPE_11 = 11;
	public static final int    MSG_TYPE_12 = 12;
	public static final int    MSG_TYPE_13 = 13;
	public static final int    MSG_TYPE_19 = 19;
	public static final int    MSG_TYPE_20 = 20;
	public static final int    MSG_TYPE_21 = 21;
	public static final int    MSG_TYPE_22 = 22;
	public static final int    MSG_TYPE_23 = 23;
	public static final int    MSG_TYPE_24 = 24;
	public static final int    MSG_TYPE_25 = 25;
	public static final int    MSG_TYPE_26 = 26;
	public static final int    MSG_TYPE_27 = 27;
	public static final int    MSG_TYPE_28 = 28;
	public static final int    MSG_TYPE_29 = 29;
	public static final int    MSG_TYPE_30 = 30;
	public static final int    MSG_TYPE_31 = 31;
	public static final int    MSG_TYPE_32 = 32;
	public static final int    MSG_TYPE_33 = 33;
	public static final int    MSG_TYPE_34 = 34;
	public static final int    MSG_TYPE_35 = 35;
	public static final int    MSG_TYPE_36 = 36;
	public static final int    MSG_TYPE_37 = 37;
	public static final int    MSG_TYPE_38 = 38;
	public static final int    MSG_TYPE_39 = 39;
	public static final int    MSG_TYPE_40 = 40;
	public static final int    MSG_TYPE_41 = 41;
	public static final int    MSG_TYPE_44 = 44;
	public static final int    MSG_TYPE_45 = 45;
	public static final int    MSG_TYPE_50 = 50;
	public static final int    MSG_TYPE_51 = 51;
	public static final int    MSG_TYPE_52 = 52;
	public static final int    MSG_TYPE_53 = 53;
	public static final int    MSG_TYPE_54 = 54;
	public static final int    MSG_TYPE_55 = 55;
	public static final int    MSG_TYPE_56 = 56;
	public static final int    MSG_TYPE_57 = 57;
	public static final int    MSG_TYPE_106 = 106;
	public static final int    MSG_TYPE_107 = 107;
	public static final int    MSG_TYPE_156 = 156;
	public static final int    MSG_TYPE_206 = 206;
	public static final int    MSG_TYPE_207 = 207;
	public static final int    MSG_TYPE_208 = 208;
	public static final int    MSG_TYPE_209 = 209;
	public static final int    MSG_TYPE_210 = 210;
	public static final int    MSG_TYPE_211 = 211;
	public static final int    MSG_TYPE_212 = 212;
	public static final int    MSG_TYPE_213 = 213;
	public static final int    MSG_TYPE_214 = 214;
	public static final int    MSG_TYPE_216 = 216;
	public static final int    MSG_TYPE_251 = 251;
	public static final int    MSG_TYPE_252 = 252;
	public static final int    MSG_TYPE_253 = 253;
	public static final int    MSG_TYPE_254 = 254;
	public static final int    MSG_TYPE_300 = 300;
	public static final int    MSG_TYPE_301 = 301;
	public static final int    MSG_TYPE_302 = 302;
	public static final int    MSG_TYPE_303 = 303;
	public static final int    MSG_TYPE_304 = 304;
	/**
	 * A lookup table indexed by event type would need at least 59006 entries to reach these codes,
	 * so a switch or map suits them better.
	 */
	public static final int    MSG_TYPE_59000 = 59000;
	public static final int    MSG_TYPE_59001 = 59001;
	public static final int    MSG_TYPE_59002 = 59002;
	public static final int    MSG_TYPE_59003 = 59003;
	public static final int    MSG_TYPE_59004 = 59004;
	public static final int    MSG_TYPE_59005 = 59005;
	
	/**
	 * nEventType selects among the MSG_TYPE codes, and pUserData carries that event's raw bytes,
	 * which the listener must decode according to the type.
	 */
	void OnNotifyMsg(int nEventType, int nSessionWithoutEs, byte[] pUserData);
	
	/**
	 * Receives only the session number that timed out, with no payload.
	 */
	void OnNotifyTimeout(int nTimeoutSession);

	/**
	 * Like the other connection callbacks, this carries just the session number.
	 */
	void OnNotifyConnectSuccess(int nConnectSession);
	/**
	 * Distinct from OnNotifyTimeout and OnNotifyDisconnect, so a listener can tell an exhausted
	 * retry count apart from those cases.
	 */
	void OnNotifyConnectExceededRetryCount(int nConnectSession);
	void OnNotifyDisconnect(int nSession);
}
