/*
 * Holds a flat set of named tuning and configuration entries, each a ConstantValue that pairs an
 * id string with a value string. The class has no constructor logic and never assigns its fields,
 * so each entry stays null until set from outside, and calling a getter on an unset entry throws
 * NullPointerException. Values are kept as text and parsed only when getAsInt, getAsFloat or
 * getAsLong is called, so a malformed value shows up at read time, not when it is stored.
 */
package com.mitetro.game.data;

public class GameParameter {
	/**
	 * Every field is public, mutable and of the same ConstantValue type, so the class enforces no
	 * relation between entries; nothing checks, for example, that a MIN is at most its MAX or that
	 * an SD is non-negative.
	 */
	public ConstantValue CLAIM_CHURN_PREMIUM_COIN;
	public ConstantValue TRIGGER_NEW_EXPANSION;
	
	/**
	 * Three parallel entries for the A, B and C packages, each parsed on its own; a decimal value
	 * such as 2.5 has to be read with getAsFloat, because getAsInt throws NumberFormatException on
	 * it.
	 */
	public ConstantValue SEEKER_PACKAGE_A_COST;
	public ConstantValue SEEKER_PACKAGE_B_COST;
	public ConstantValue SEEKER_PACKAGE_C_COST;
	
	/**
	 * Each NPC group has MEAN, SD, MIN and MAX entries, but the SUPPLY group lists them as MAX,
	 * MEAN, MIN, SD; field access goes by name, so source order has no effect.
	 */
	public ConstantValue NPC_CROP_MEAN;
	public ConstantValue NPC_CROP_SD;
	public ConstantValue NPC_CROP_MIN;
	public ConstantValue NPC_CROP_MAX;
	public ConstantValue NPC_PRODUCT_MEAN;
	public ConstantValue NPC_PRODUCT_SD;
	public ConstantValue NPC_PRODUCT_MIN;
	public ConstantValue NPC_PRODUCT_MAX;
	public ConstantValue NPC_RAW_PRODUCT_MEAN;
	public ConstantValue NPC_RAW_PRODUCT_SD;
	public ConstantValue NPC_RAW_PRODUCT_MIN;
	public ConstantValue NPC_RAW_PRODUCT_MAX;
	public ConstantValue NPC_SUPPLY_MAX;
	public ConstantValue NPC_SUPPLY_MEAN;
	public ConstantValue NPC_SUPPLY_MIN;
	public ConstantValue NPC_SUPPLY_SD;
	
	/**
	 * The PRODUCT, RAW_PRODUCT, CROP, FRUIT, RAW_MATERIAL and METAL blocks each repeat one
	 * eight-entry pattern: an XP quadruple and a DISCOUNT quadruple of MEAN, SD, MIN and MAX.
	 */
	public ConstantValue PRODUCT_XP_MEAN;
	public ConstantValue PRODUCT_XP_SD;
	public ConstantValue PRODUCT_XP_MIN;
	public ConstantValue PRODUCT_XP_MAX;
	public ConstantValue PRODUCT_DISCOUNT_MEAN;
	public ConstantValue PRODUCT_DISCOUNT_SD;
	public ConstantValue PRODUCT_DISCOUNT_MIN;
	public ConstantValue PRODUCT_DISCOUNT_MAX;
	
	public ConstantValue RAW_PRODUCT_XP_MEAN;
	public ConstantValue RAW_PRODUCT_XP_SD;
	public ConstantValue RAW_PRODUCT_XP_MIN;
	public ConstantValue RAW_PRODUCT_XP_MAX;
	public ConstantValue RAW_PRODUCT_DISCOUNT_MEAN;
	public ConstantValue RAW_PRODUCT_DISCOUNT_SD;
	public ConstantValue RAW_PRODUCT_DISCOUNT_MIN;
	public ConstantValue RAW_PRODUCT_DISCOUNT_MAX;
	
	public ConstantValue CROP_XP_MEAN;
	public ConstantValue CROP_XP_SD;
	public ConstantValue CROP_XP_MIN;
	public ConstantValue CROP_XP_MAX;
	public ConstantValue CROP_DISCOUNT_MEAN;
	public ConstantValue CROP_DISCOUNT_SD;
	public ConstantValue CROP_DISCOUNT_MIN;
	public ConstantValue CROP_DISCOUNT_MAX;
	
	public ConstantValue FRUIT_XP_MEAN;
	public ConstantValue FRUIT_XP_SD;
	public ConstantValue FRUIT_XP_MIN;
	public ConstantValue FRUIT_XP_MAX;
	public ConstantValue FRUIT_DISCOUNT_MEAN;
	public ConstantValue FRUIT_DISCOUNT_SD;
	public ConstantValue FRUIT_DISCOUNT_MIN;
	public ConstantValue FRUIT_DISCOUNT_MAX;
	
	public ConstantValue RAW_MATERIAL_XP_MEAN;
	public ConstantValue RAW_MATERIAL_XP_SD;
	public ConstantValue RAW_MATERIAL_XP_MIN;
	public ConstantValue RAW_MATERIAL_XP_MAX;
	public ConstantValue RAW_MATERIAL_DISCOUNT_MEAN;
	public ConstantValue RAW_MATERIAL_DISCOUNT_SD;
	public ConstantValue RAW_MATERIAL_DISCOUNT_MIN;
	public ConstantValue RAW_MATERIAL_DISCOUNT_MAX;
	
	public ConstantValue METAL_XP_MEAN;
	public ConstantValue METAL_XP_SD;
	public ConstantValue METAL_XP_MIN;
	public ConstantValue METAL_XP_MAX;
	public ConstantValue METAL_DISCOUNT_MEAN;
	public ConstantValue METAL_DISCOUNT_SD;
	public ConstantValue METAL_DISCOUNT_MIN;
	public ConstantValue METAL_DISCOUNT_MAX;
	
	/**
	 * ONE_TYPE has CROP, PRODUCT, RAW_PRODUCT and FRUIT quantity ranges but no OTHER range, which
	 * TWO_TYPE and later tiers add; its LOGNORMAL set includes a MEDIAN, while its METAL_LOGNORMAL
	 * set has none.
	 */
	public ConstantValue ONE_TYPE_CROP_QUANTITY_MIN;
	public ConstantValue ONE_TYPE_CROP_QUANTITY_MAX;
	public ConstantValue ONE_TYPE_PRODUCT_QUANTITY_MIN;
	public ConstantValue ONE_TYPE_PRODUCT_QUANTITY_MAX;
	public ConstantValue ONE_TYPE_RAW_PRODUCT_QUANTITY_MIN;
	public ConstantValue ONE_TYPE_RAW_PRODUCT_QUANTITY_MAX;
	public ConstantValue ONE_TYPE_FRUIT_QUANTITY_MIN;
	public ConstantValue ONE_TYPE_FRUIT_QUANTITY_MAX;
	public ConstantValue ONE_TYPE_LOGNORMAL_MEAN;
	public ConstantValue ONE_TYPE_LOGNORMAL_MEDIAN;
	public ConstantValue ONE_TYPE_LOGNORMAL_SD;
	public ConstantValue ONE_TYPE_LOGNORMAL_MIN;
	public ConstantValue ONE_TYPE_LOGNORMAL_MAX;
	public ConstantValue ONE_TYPE_METAL_LOGNORMAL_MEAN;
	public ConstantValue ONE_TYPE_METAL_LOGNORMAL_SD;
	public ConstantValue ONE_TYPE_METAL_LOGNORMAL_MIN;
	public ConstantValue ONE_TYPE_METAL_LOGNORMAL_MAX;
	public ConstantValue ONE_TYPE_UNLOCK_LEVEL;
	
	/**
	 * TWO_TYPE and THREE_TYPE share one layout: five quantity ranges, a LOGNORMAL set with MEDIAN,
	 * a METAL_LOGNORMAL set and an UNLOCK_LEVEL.
	 */
	public ConstantValue TWO_TYPE_CROP_QUANTITY_MIN;
	public ConstantValue TWO_TYPE_CROP_QUANTITY_MAX;
	public ConstantValue TWO_TYPE_PRODUCT_QUANTITY_MIN;
	public ConstantValue TWO_TYPE_PRODUCT_QUANTITY_MAX;
	public ConstantValue TWO_TYPE_RAW_PRODUCT_QUANTITY_MIN;
	public ConstantValue TWO_TYPE_RAW_PRODUCT_QUANTITY_MAX;
	public ConstantValue TWO_TYPE_FRUIT_QUANTITY_MIN;
	public ConstantValue TWO_TYPE_FRUIT_QUANTITY_MAX;
	public ConstantValue TWO_TYPE_OTHER_QUANTITY_MIN;
	public ConstantValue TWO_TYPE_OTHER_QUANTITY_MAX;
	public ConstantValue TWO_TYPE_LOGNORMAL_MEAN;
	public ConstantValue TWO_TYPE_LOGNORMAL_MEDIAN;
	public ConstantValue TWO_TYPE_LOGNORMAL_SD;
	public ConstantValue TWO_TYPE_LOGNORMAL_MIN;
	public ConstantValue TWO_TYPE_LOGNORMAL_MAX;
	public ConstantValue TWO_TYPE_METAL_LOGNORMAL_MEAN;
	public ConstantValue TWO_TYPE_METAL_LOGNORMAL_SD;
	public ConstantValue TWO_TYPE_METAL_LOGNORMAL_MIN;
	public ConstantValue TWO_TYPE_METAL_LOGNORMAL_MAX;
	public ConstantValue TWO_TYPE_UNLOCK_LEVEL;
	
	public ConstantValue THREE_TYPE_CROP_QUANTITY_MIN;
	public ConstantValue THREE_TYPE_CROP_QUANTITY_MAX;
	public ConstantValue THREE_TYPE_PRODUCT_QUANTITY_MIN;
	public ConstantValue THREE_TYPE_PRODUCT_QUANTITY_MAX;
	public ConstantValue THREE_TYPE_RAW_PRODUCT_QUANTITY_MIN;
	public ConstantValue THREE_TYPE_RAW_PRODUCT_QUANTITY_MAX;
	public ConstantValue THREE_TYPE_FRUIT_QUANTITY_MIN;
	public ConstantValue THREE_TYPE_FRUIT_QUANTITY_MAX;
	public ConstantValue THREE_TYPE_OTHER_QUANTITY_MIN;
	public ConstantValue THREE_TYPE_OTHER_QUANTITY_MAX;
	public ConstantValue THREE_TYPE_LOGNORMAL_MEAN;
	public ConstantValue THREE_TYPE_LOGNORMAL_MEDIAN;
	public ConstantValue THREE_TYPE_LOGNORMAL_SD;
	public ConstantValue THREE_TYPE_LOGNORMAL_MIN;
	public ConstantValue THREE_TYPE_LOGNORMAL_MAX;
	public ConstantValue THREE_TYPE_METAL_LOGNORMAL_MEAN;
	public ConstantValue THREE_TYPE_METAL_LOGNORMAL_SD;
	public ConstantValue THREE_TYPE_METAL_LOGNORMAL_MIN;
	public ConstantValue THREE_TYPE_METAL_LOGNORMAL_MAX;
	public ConstantValue THREE_TYPE_UNLOCK_LEVEL;
	
	/**
	 * FOUR_TYPE and FIVE_TYPE keep the five quantity ranges and the LOGNORMAL set but have no
	 * METAL_LOGNORMAL entries, so a lookup of a METAL_LOGNORMAL name for these two tiers finds no
	 * field.
	 */
	public ConstantValue FOUR_TYPE_CROP_QUANTITY_MIN;
	public ConstantValue FOUR_TYPE_CROP_QUANTITY_MAX;
	public ConstantValue FOUR_TYPE_PRODUCT_QUANTITY_MIN;
	public ConstantValue FOUR_TYPE_PRODUCT_QUANTITY_MAX;
	public ConstantValue FOUR_TYPE_RAW_PRODUCT_QUANTITY_MIN;
	public ConstantValue FOUR_TYPE_RAW_PRODUCT_QUANTITY_MAX;
	public ConstantValue FOUR_TYPE_FRUIT_QUANTITY_MIN;
	public ConstantValue FOUR_TYPE_FRUIT_QUANTITY_MAX;
	public ConstantValue FOUR_TYPE_OTHER_QUANTITY_MIN;
	public ConstantValue FOUR_TYPE_OTHER_QUANTITY_MAX;
	public ConstantValue FOUR_TYPE_LOGNORMAL_MEAN;
	public ConstantValue FOUR_TYPE_LOGNORMAL_MEDIAN;
	public ConstantValue FOUR_TYPE_LOGNORMAL_SD;
	public ConstantValue FOUR_TYPE_LOGNORMAL_MIN;
	public ConstantValue FOUR_TYPE_LOGNORMAL_MAX;
	public ConstantValue FOUR_TYPE_UNLOCK_LEVEL;
	
	public ConstantValue FIVE_TYPE_CROP_QUANTITY_MIN;
	public ConstantValue FIVE_TYPE_CROP_QUANTITY_MAX;
	public ConstantValue FIVE_TYPE_PRODUCT_QUANTITY_MIN;
	public ConstantValue FIVE_TYPE_PRODUCT_QUANTITY_MAX;
	public ConstantValue FIVE_TYPE_RAW_PRODUCT_QUANTITY_MIN;
	public ConstantValue FIVE_TYPE_RAW_PRODUCT_QUANTITY_MAX;
	public ConstantValue FIVE_TYPE_FRUIT_QUANTITY_MIN;
	public ConstantValue FIVE_TYPE_FRUIT_QUANTITY_MAX;
	public ConstantValue FIVE_TYPE_OTHER_QUANTITY_MIN;
	public ConstantValue FIVE_TYPE_OTHER_QUANTITY_MAX;
	public ConstantValue FIVE_TYPE_LOGNORMAL_MEAN;
	public ConstantValue FIVE_TYPE_LOGNORMAL_MEDIAN;
	public ConstantValue FIVE_TYPE_LOGNORMAL_SD;
	public ConstantValue FIVE_TYPE_LOGNORMAL_MIN;
	public ConstantValue FIVE_TYPE_LOGNORMAL_MAX;
	public ConstantValue FIVE_TYPE_UNLOCK_LEVEL;

	public ConstantValue LOG_VEDIO_AD_DELAY;
	public ConstantValue VEDIO_AD_SHOW_INTERVAL;
	/**
	 * If this entry holds a number above 2147483647, such as 1500000000000, getAsInt throws
	 * NumberFormatException while getAsLong returns it; SERVER_MAINTAINCE_ENDTIME behaves the same
	 * way.
	 */
	public ConstantValue ACCEPT_GEMMINE_TIMESTAMP;
	public ConstantValue ADCOLONY_ZONE_ID;
	public ConstantValue API_RETRY_CAP;
	/**
	 * There is no boolean getter, so a SWITCH entry is read either as raw value text or through
	 * getAsInt; text such as true makes every numeric getter throw.
	 */
	public ConstantValue SWITCH_FRONTEND_CACHE_STATICDATA;
	public ConstantValue VIDEO_AD_BIGSPENDER;
	public ConstantValue VIDEO_AD_NONSPENDER;
	public ConstantValue VIDEO_AD_UNLOCK_LEVEL;
	
	public ConstantValue GEMMINE_UNLOCK_LEVEL;
	public ConstantValue MINE_RESULT_POINTER_LIMIT;
	/**
	 * Three numbered sets follow, suffixed _1 to _3, each with a QUANTITY MAX and MIN (MAX first)
	 * and RATE entries A, B and C; the numbering exists only in the names, so there is no array to
	 * index by set.
	 */
	public ConstantValue GEMMINE_QUANTITY_MAX_1;
	public ConstantValue GEMMINE_QUANTITY_MIN_1;
	public ConstantValue MINE_RAW_PRODUCT_RATE_A_1;
	public ConstantValue MINE_RAW_PRODUCT_RATE_B_1;
	public ConstantValue MINE_RAW_PRODUCT_RATE_C_1;
	public ConstantValue GEMMINE_QUANTITY_MAX_2;
	public ConstantValue GEMMINE_QUANTITY_MIN_2;
	public ConstantValue MINE_RAW_PRODUCT_RATE_A_2;
	public ConstantValue MINE_RAW_PRODUCT_RATE_B_2;
	public ConstantValue MINE_RAW_PRODUCT_RATE_C_2;
	public ConstantValue GEMMINE_QUANTITY_MAX_3;
	public ConstantValue GEMMINE_QUANTITY_MIN_3;
	public ConstantValue MINE_RAW_PRODUCT_RATE_A_3;
	public ConstantValue MINE_RAW_PRODUCT_RATE_B_3;
	public ConstantValue MINE_RAW_PRODUCT_RATE_C_3;
	
	public ConstantValue GEMMINE_DISCOUNT_COOLDOWN;
	public ConstantValue GEMMINE_DISCOUNT_DURATION;
	public ConstantValue NET_FISH_PREMIUM_DURATION;
	
	public ConstantValue FISHING_WEIGHT_BRONZE_FACTOR;
	public ConstantValue FISHING_WEIGHT_SILVER_FACTOR;
	public ConstantValue FISHING_WEIGHT_RED_LURES_COST;
	
	public ConstantValue NOTE_PRICING_BASE;
	
	/**
	 * An entry whose value is non-numeric text can only be read through the value field, because
	 * all three getters parse it and throw NumberFormatException.
	 */
	public ConstantValue PROMO_APPLE_APP_STORE_URL;
	public ConstantValue PROMO_GOOGLE_APP_STORE_URL;
	
	/**
	 * The Apple and Google promo lists each have 25 entries with the same language suffixes in the
	 * same order, from EN to VI; the two lists stay parallel only if a suffix added to one is also
	 * added to the other.
	 */
	public ConstantValue PROMO_APPLE_EN;
	public ConstantValue PROMO_APPLE_DE;
	public ConstantValue PROMO_APPLE_FR;
	public ConstantValue PROMO_APPLE_NL;
	public ConstantValue PROMO_APPLE_IT;
	public ConstantValue PROMO_APPLE_ES;
	public ConstantValue PROMO_APPLE_CS;
	public ConstantValue PROMO_APPLE_DA;
	public ConstantValue PROMO_APPLE_HU;
	public ConstantValue PROMO_APPLE_NB;
	public ConstantValue PROMO_APPLE_PL;
	public ConstantValue PROMO_APPLE_PT;
	public ConstantValue PROMO_APPLE_SK;
	public ConstantValue PROMO_APPLE_SV;
	public ConstantValue PROMO_APPLE_TR;
	public ConstantValue PROMO_APPLE_RU;
	public ConstantValue PROMO_APPLE_AR;
	public ConstantValue PROMO_APPLE_JA;
	public ConstantValue PROMO_APPLE_KO;
	public ConstantValue PROMO_APPLE_MS;
	public ConstantValue PROMO_APPLE_ZH_CN;
	public ConstantValue PROMO_APPLE_ZH_TW;
	public ConstantValue PROMO_APPLE_IN;
	public ConstantValue PROMO_APPLE_TH;
	public ConstantValue PROMO_APPLE_VI;
	
	public ConstantValue PROMO_GOOGLE_EN;
	public ConstantValue PROMO_GOOGLE_DE;
	public ConstantValue PROMO_GOOGLE_FR;
	public ConstantValue PROMO_GOOGLE_NL;
	public ConstantValue PROMO_GOOGLE_IT;
	public ConstantValue PROMO_GOOGLE_ES;
	public ConstantValue PROMO_GOOGLE_CS;
	public ConstantValue PROMO_GOOGLE_DA;
	public ConstantValue PROMO_GOOGLE_HU;
	public ConstantValue PROMO_GOOGLE_NB;
	public ConstantValue PROMO_GOOGLE_PL;
	public ConstantValue PROMO_GOOGLE_PT;
	public ConstantValue PROMO_GOOGLE_SK;
	public ConstantValue PROMO_GOOGLE_SV;
	public ConstantValue PROMO_GOOGLE_TR;
	public ConstantValue PROMO_GOOGLE_RU;
	public ConstantValue PROMO_GOOGLE_AR;
	public ConstantValue PROMO_GOOGLE_JA;
	public ConstantValue PROMO_GOOGLE_KO;
	public ConstantValue PROMO_GOOGLE_MS;
	public ConstantValue PROMO_GOOGLE_ZH_CN;
	public ConstantValue PROMO_GOOGLE_ZH_TW;
	public ConstantValue PROMO_GOOGLE_IN;
	public ConstantValue PROMO_GOOGLE_TH;
	public ConstantValue PROMO_GOOGLE_VI;
	
	public ConstantValue UPGRADE_MARKET_SLOT_PREMIUM_COST;
	public ConstantValue TRAIN_INSTANT_FINISH_PREMIUM_COST;

	/**
	 * These are numbers stored as text; getAsInt on " 30" throws, because Integer.parseInt rejects
	 * surrounding spaces, while getAsFloat on the same text returns 30.0, because Float.parseFloat
	 * trims them.
	 */
	public ConstantValue GLOBAL_API_TIMEOUT;
	public ConstantValue ACTION_API_TIMEOUT;
	public ConstantValue MARKET_API_SEND_TIME;
	public ConstantValue ACTION_API_RETRY_TIMEOUT;
	public ConstantValue ACTION_RETRY_CAP;
	public ConstantValue ACTION_SEND_TIME;
	
	public ConstantValue SWITCH_LOG_BATCH_DATA;
	public ConstantValue SWITCH_GSON_READ_STRING;
	public ConstantValue SWITCH_REVIVE_REDIS;
	public ConstantValue SWITCH_MARKET_UPDATE_REDIS;
	public ConstantValue SWITCH_PREDICTION_FEATURE;
	public ConstantValue SWITCH_LOG_ACTION_DATA;
	public ConstantValue SWITCH_TRANSITION_REDIS;
	public ConstantValue SWITCH_FACEBOOK_GOOGLE_APPLE;
	public ConstantValue SWITCH_VUNGLE;
	public ConstantValue SWITCH_ADMOB;
	public ConstantValue SWITCH_ADCOLONY;
	public ConstantValue SWITCH_ADCOLONY_V2;
	public ConstantValue ADCOLONY_APP_ID;
	public ConstantValue SWITCH_GEMMINE;
	
	public ConstantValue SWITH_INIT_OFFER;
	public ConstantValue TRANSITION_SEND_TIME;
	/**
	 * If this entry holds text with more than one dot, only value is usable: getAsInt throws at
	 * the first dot and getAsFloat at the second.
	 */
	public ConstantValue TRANSITION_REDIS_IP;
	public ConstantValue TRANSITION_REDIS_PORT;
	public ConstantValue TRANSITION_REDIS_TIMEOUT;
	public ConstantValue ADVERTISEMENT_API_SEND_TIME;
	public ConstantValue ADVENTISEMENT_PREMIUM_COST;
	
	public ConstantValue NPC_EXP_REWARD;
	public ConstantValue RAWPRODUCT11_DURATION;
	public ConstantValue RAWPRODUCT12_DURATION;
	
	public ConstantValue VIDEO_ADVERTISEMENT_PAID_REWARD_POINT_LIMIT;
	public ConstantValue VIDEO_ADVERTISEMENT_UNPAID_REWARD_POINT_LIMIT;
	
	public ConstantValue SERVER_MAINTAINCE_ENDTIME;
	
	public ConstantValue ADMOD_SEQ;
	public ConstantValue VUNGLE_SEQ;
	public ConstantValue FREE_ADVERTISEMENT_DURATION;

	/**
	 * Comparing two version codes numerically needs getAsInt or getAsLong, since comparing the raw
	 * strings orders "9" after "10".
	 */
	public ConstantValue STATICDATA_VERSION_CODE;
	
	/**
	 * Pairs an entry's id with its raw value text; id is stored but never read in this class, and
	 * nothing keeps it equal to the name of the GameParameter field that holds the instance.
	 */
	public static class ConstantValue {
		public String id, value;
		
		/**
		 * Parses value on every call with no caching, so a value changed after loading is seen at
		 * once; "42" gives 42, while "4.2", a number above 2147483647 or a null value throws
		 * NumberFormatException.
		 */
		public int getAsInt () {
			return Integer.parseInt( value );
		}
		
		/**
		 * Accepts decimal and exponent forms, so "4.2" gives 4.2f and "1e3" gives 1000.0f; a null
		 * value throws NullPointerException here rather than NumberFormatException.
		 */
		public float getAsFloat () {
			return Float.parseFloat( value );
		}
		
		/**
		 * Handles whole numbers beyond int range, up to 9223372036854775807; "3000000000" returns
		 * 3000000000L where getAsInt would throw, but a decimal such as "3.0" still throws
		 * NumberFormatException.
		 */
		public long getAsLong () {
			return Long.parseLong( value );
		}
	}
}
