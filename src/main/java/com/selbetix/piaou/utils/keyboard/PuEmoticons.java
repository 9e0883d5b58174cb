/*
 * Defines a fixed table of bracketed emoticon tokens and links each one both to a drawable image
 * and to a regex that finds it in text. The string constants are the single source of the token
 * text. sEmojiArray pairs each constant with the generated drawable id that has the same numeric
 * suffix. The static block compiles each constant into a literal Pattern keyed to its name as
 * text. Both structures cover the same 101 constants, each once, and both are built during class
 * initialization, so nothing has to be called before they are read.
 */
package com.selbetix.piaou.utils.keyboard;

import com.selbetix.piaou.R;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Holds only static data and has no instance members or methods, so creating an instance gains
 * nothing.
 */
public class PuEmoticons {

	/**
	 * Every token starts with '[' and ends with ']', and neither bracket appears anywhere inside a
	 * token, so one token can never occur inside another. For example, "[emoji_1]" is not found
	 * within "[emoji_10]" because the ']' right after the 1 is required. All the token strings are
	 * distinct.
	 */
	private final static String ee_10 = "[:(]";
	private final static String ee_11 = "[:'(]";
	private final static String ee_12 = "[:|]";
	/**
	 * Many tokens contain regex metacharacters such as '(', ')', '|', '*', '+', '^' and '$'. They
	 * reach Pattern only through Pattern.quote in the static block, so these characters are
	 * matched literally and never act as groups, alternation or quantifiers.
	 */
	private final static String ee_13 = "[(a)]";
	private final static String ee_14 = "[8o|]";
	private final static String ee_15 = "[8-|]";
	private final static String ee_16 = "[+o(]";
	private final static String ee_17 = "[<o)]";
	private final static String ee_18 = "[|-)]";
	private final static String ee_19 = "[*-)]";

	/**
	 * Field suffixes do not follow the token text: ee_2 holds "[:D]" while ee_10 holds "[:(]". The
	 * numeric order of the names says nothing about which symbol a field holds, so look the text
	 * up here rather than inferring it.
	 */
	private final static String ee_2 = "[:D]";
	private final static String ee_20 = "[:-#]";
	private final static String ee_21 = "[:-*]";
	private final static String ee_22 = "[^o)]";
	private final static String ee_23 = "[8-)]";
	private final static String ee_24 = "[(|)]";
	private final static String ee_25 = "[(u)]";
	private final static String ee_26 = "[(S)]";
	private final static String ee_27 = "[(*)]";
	private final static String ee_28 = "[(#)]";
	private final static String ee_29 = "[(R)]";

	private final static String ee_3 = "[;)]";
	private final static String ee_30 = "[({)]";
	private final static String ee_31 = "[(})]";
	private final static String ee_32 = "[(k)]";
	private final static String ee_33 = "[(F)]";
	private final static String ee_34 = "[(W)]";
	private final static String ee_35 = "[(D)]";

	/**
	 * From ee_36 onward the tokens are text labels rather than symbols, and the label number is
	 * always the field suffix minus 35. For example, ee_36 holds "[emoji_1]", ee_65 holds
	 * "[emoji_30]" and ee_103 holds "[emoji_68]".
	 */
	private final static String ee_36 = "[emoji_1]";
	private final static String ee_37 = "[emoji_2]";
	private final static String ee_38 = "[emoji_3]";
	private final static String ee_39 = "[emoji_4]";
	/**
	 * Declaration order among these constants has no effect. The array and the map refer to them
	 * by name, so ee_4 can sit between label tokens without changing either structure.
	 */
	private final static String ee_4 = "[:-o]";
	private final static String ee_40 = "[emoji_5]";
	private final static String ee_41 = "[emoji_6]";
	private final static String ee_42 = "[emoji_7]";
	private final static String ee_43 = "[emoji_8]";
	private final static String ee_45 = "[emoji_10]";
	private final static String ee_46 = "[emoji_11]";
	private final static String ee_47 = "[emoji_12]";
	private final static String ee_48 = "[emoji_13]";
	private final static String ee_49 = "[emoji_14]";

	private final static String ee_5 = "[:p]";
	private final static String ee_50 = "[emoji_15]";
	private final static String ee_51 = "[emoji_16]";
	private final static String ee_52 = "[emoji_17]";
	private final static String ee_53 = "[emoji_18]";
	private final static String ee_54 = "[emoji_19]";
	private final static String ee_55 = "[emoji_20]";
	private final static String ee_56 = "[emoji_21]";
	private final static String ee_57 = "[emoji_22]";
	private final static String ee_58 = "[emoji_23]";
	private final static String ee_59 = "[emoji_24]";
	/**
	 * ee_6 holds "[(H)]". Because the map uses quoted patterns, matching is case-sensitive and
	 * exact: "[(h)]" does not match this token.
	 */
	private final static String ee_6 = "[(H)]";
	private final static String ee_60 = "[emoji_25]";
	private final static String ee_61 = "[emoji_26]";
	private final static String ee_62 = "[emoji_27]";
	private final static String ee_63 = "[emoji_28]";

	private final static String ee_65 = "[emoji_30]";
	private final static String ee_66 = "[emoji_31]";
	private final static String ee_67 = "[emoji_32]";
	private final static String ee_68 = "[emoji_33]";
	private final static String ee_69 = "[emoji_34]";
	private final static String ee_7 = "[:@]";
	private final static String ee_70 = "[emoji_35]";
	private final static String ee_71 = "[emoji_36]";
	private final static String ee_72 = "[emoji_37]";
	private final static String ee_73 = "[emoji_38]";
	private final static String ee_74 = "[emoji_39]";
	private final static String ee_75 = "[emoji_40]";
	private final static String ee_76 = "[emoji_41]";
	private final static String ee_77 = "[emoji_42]";
	private final static String ee_78 = "[emoji_43]";
	private final static String ee_79 = "[emoji_44]";
	private final static String ee_8 = "[:s]";
	private final static String ee_80 = "[emoji_45]";
	private final static String ee_81 = "[emoji_46]";
	private final static String ee_82 = "[emoji_47]";
	private final static String ee_83 = "[emoji_48]";
	private final static String ee_84 = "[emoji_49]";
	private final static String ee_85 = "[emoji_50]";
	private final static String ee_86 = "[emoji_51]";
	private final static String ee_87 = "[emoji_52]";
	private final static String ee_88 = "[emoji_53]";
	private final static String ee_89 = "[emoji_54]";
	/**
	 * "[:$]" contains '$', which would be an end-of-input anchor in an unquoted regex. Quoting
	 * keeps it a plain character, so the pattern matches the four characters literally.
	 */
	private final static String ee_9 = "[:$]";
	private final static String ee_90 = "[emoji_55]";
	private final static String ee_91 = "[emoji_56]";
	private final static String ee_92 = "[emoji_57]";
	private final static String ee_93 = "[emoji_58]";
	private final static String ee_94 = "[emoji_59]";
	private final static String ee_95 = "[emoji_60]";
	private final static String ee_96 = "[emoji_61]";
	private final static String ee_97 = "[emoji_62]";
	private final static String ee_98 = "[emoji_63]";
	private final static String ee_99 = "[emoji_64]";
	private final static String ee_100 = "[emoji_65]";
	private final static String ee_101 = "[emoji_66]";
	private final static String ee_102 = "[emoji_67]";
	private final static String ee_103 = "[emoji_68]";
	/**
	 * ee_1 holds "[):]". It is declared after the other constants but before sEmojiArray and the
	 * map. Because it is a constant variable initialized with a literal, its value is fixed when
	 * the class is compiled.
	 */
	private final static String ee_1 = "[):]";
	/**
	 * Pairs each token with the drawable resource whose name has the same suffix, for example
	 * R.drawable.ee_36 with "[emoji_1]". Entries are listed in a grouped order, not by suffix: the
	 * first seven are ee_1, ee_4, ee_7, ee_10, ee_13, ee_16 and ee_19, so an entry's index cannot
	 * be computed from its suffix. The array holds 101 entries, each constant once. Here final
	 * fixes only the array reference, not its elements.
	 */
	static final EmojiBean[] sEmojiArray = new EmojiBean[] {
			new EmojiBean(R.drawable.ee_1, ee_1),
			new EmojiBean(R.drawable.ee_4, ee_4),
			new EmojiBean(R.drawable.ee_7, ee_7),

			new EmojiBean(R.drawable.ee_10, ee_10),
			new EmojiBean(R.drawable.ee_13, ee_13),
			new EmojiBean(R.drawable.ee_16, ee_16),
			new EmojiBean(R.drawable.ee_19, ee_19),

			new EmojiBean(R.drawable.ee_2, ee_2),
			new EmojiBean(R.drawable.ee_5, ee_5),
			new EmojiBean(R.drawable.ee_8, ee_8),

			new EmojiBean(R.drawable.ee_11, ee_11),
			new EmojiBean(R.drawable.ee_14, ee_14),
			new EmojiBean(R.drawable.ee_17, ee_17),
			new EmojiBean(R.drawable.ee_20, ee_20),

			new EmojiBean(R.drawable.ee_3, ee_3),
			new EmojiBean(R.drawable.ee_6, ee_6),
			new EmojiBean(R.drawable.ee_9, ee_9),

			new EmojiBean(R.drawable.ee_12, ee_12),
			new EmojiBean(R.drawable.ee_15, ee_15),
			new EmojiBean(R.drawable.ee_18, ee_18),
			new EmojiBean(R.drawable.ee_21, ee_21),

			new EmojiBean(R.drawable.ee_24, ee_24),
			new EmojiBean(R.drawable.ee_27, ee_27),
			new EmojiBean(R.drawable.ee_30, ee_30),
			new EmojiBean(R.drawable.ee_33, ee_33),
			new EmojiBean(R.drawable.ee_36, ee_36),
			new EmojiBean(R.drawable.ee_39, ee_39),

			new EmojiBean(R.drawable.ee_22, ee_22),
			new EmojiBean(R.drawable.ee_25, ee_25),
			new EmojiBean(R.drawable.ee_28, ee_28),
			new EmojiBean(R.drawable.ee_31, ee_31),
			new EmojiBean(R.drawable.ee_34, ee_34),
			new EmojiBean(R.drawable.ee_35, ee_35),
			new EmojiBean(R.drawable.ee_38, ee_38),
			new EmojiBean(R.drawable.ee_41, ee_41),

			new EmojiBean(R.drawable.ee_23, ee_23),
			new EmojiBean(R.drawable.ee_26, ee_26),
			new EmojiBean(R.drawable.ee_29, ee_29),
			new EmojiBean(R.drawable.ee_32, ee_32),

			new EmojiBean(R.drawable.ee_37, ee_37),
			new EmojiBean(R.drawable.ee_40, ee_40),
			new EmojiBean(R.drawable.ee_42, ee_42),
			new EmojiBean(R.drawable.ee_46, ee_46),
			new EmojiBean(R.drawable.ee_49, ee_49),
			new EmojiBean(R.drawable.ee_52, ee_52),
			new EmojiBean(R.drawable.ee_55, ee_55),
			new EmojiBean(R.drawable.ee_58, ee_58),
			new EmojiBean(R.drawable.ee_61, ee_61),

			new EmojiBean(R.drawable.ee_43, ee_43),
			new EmojiBean(R.drawable.ee_47, ee_47),
			new EmojiBean(R.drawable.ee_50, ee_50),
			new EmojiBean(R.drawable.ee_53, ee_53),
			new EmojiBean(R.drawable.ee_56, ee_56),
			new EmojiBean(R.drawable.ee_59, ee_59),
			new EmojiBean(R.drawable.ee_62, ee_62),

			new EmojiBean(R.drawable.ee_45, ee_45),
			new EmojiBean(R.drawable.ee_48, ee_48),
			new EmojiBean(R.drawable.ee_51, ee_51),
			new EmojiBean(R.drawable.ee_54, ee_54),
			new EmojiBean(R.drawable.ee_57, ee_57),
			new EmojiBean(R.drawable.ee_60, ee_60),
			new EmojiBean(R.drawable.ee_63, ee_63),

			new EmojiBean(R.drawable.ee_67, ee_67),
			new EmojiBean(R.drawable.ee_70, ee_70),
			new EmojiBean(R.drawable.ee_73, ee_73),
			new EmojiBean(R.drawable.ee_76, ee_76),
			new EmojiBean(R.drawable.ee_79, ee_79),
			new EmojiBean(R.drawable.ee_82, ee_82),

			new EmojiBean(R.drawable.ee_65, ee_65),
			new EmojiBean(R.drawable.ee_68, ee_68),
			new EmojiBean(R.drawable.ee_71, ee_71),
			new EmojiBean(R.drawable.ee_74, ee_74),
			new EmojiBean(R.drawable.ee_77, ee_77),
			new EmojiBean(R.drawable.ee_80, ee_80),
			new EmojiBean(R.drawable.ee_83, ee_83),

			new EmojiBean(R.drawable.ee_66, ee_66),
			new EmojiBean(R.drawable.ee_69, ee_69),
			new EmojiBean(R.drawable.ee_72, ee_72),
			new EmojiBean(R.drawable.ee_75, ee_75),
			new EmojiBean(R.drawable.ee_78, ee_78),
			new EmojiBean(R.drawable.ee_81, ee_81),

			new EmojiBean(R.drawable.ee_84, ee_84),
			new EmojiBean(R.drawable.ee_87, ee_87),
			new EmojiBean(R.drawable.ee_90, ee_90),
			new EmojiBean(R.drawable.ee_93, ee_93),
			new EmojiBean(R.drawable.ee_96, ee_96),
			new EmojiBean(R.drawable.ee_99, ee_99),
			new EmojiBean(R.drawable.ee_102, ee_102),

			new EmojiBean(R.drawable.ee_85, ee_85),
			new EmojiBean(R.drawable.ee_88, ee_88),
			new EmojiBean(R.drawable.ee_91, ee_91),
			new EmojiBean(R.drawable.ee_94, ee_94),
			new EmojiBean(R.drawable.ee_97, ee_97),
			new EmojiBean(R.drawable.ee_100, ee_100),
			new EmojiBean(R.drawable.ee_103, ee_103),

			new EmojiBean(R.drawable.ee_86, ee_86),
			new EmojiBean(R.drawable.ee_89, ee_89),
			new EmojiBean(R.drawable.ee_92, ee_92),
			new EmojiBean(R.drawable.ee_95, ee_95),
			new EmojiBean(R.drawable.ee_98, ee_98),
			new EmojiBean(R.drawable.ee_101, ee_101) };

	/**
	 * Keys are compiled Patterns, and Pattern does not override equals or hashCode. A lookup with
	 * a newly compiled Pattern therefore finds nothing, and the map is usable only by iterating
	 * its entries. HashMap iteration order is unspecified, so it will not follow the ee_1, ee_2
	 * order of the puts. Values are the constant names as strings, the same names as the drawables
	 * used in sEmojiArray.
	 */
	public static final HashMap<Pattern, String> emoticonHashMapPattern = new HashMap<Pattern, String>();

	static {
		// This field's initializer runs before the block because static initializers run in
		// textual order. If the field were moved below the block, each put would hit a null map.
		// Pattern.quote is required here: unquoted, "[):]" would compile as a character class
		// matching one ')' or ':' character anywhere in the text. Quoted, it matches only those
		// exact four characters.
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_1)), "ee_1");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_2)), "ee_2");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_3)), "ee_3");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_4)), "ee_4");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_5)), "ee_5");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_6)), "ee_6");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_7)), "ee_7");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_8)), "ee_8");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_9)), "ee_9");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_10)), "ee_10");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_11)), "ee_11");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_12)), "ee_12");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_13)), "ee_13");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_14)), "ee_14");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_15)), "ee_15");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_16)), "ee_16");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_17)), "ee_17");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_18)), "ee_18");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_19)), "ee_19");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_20)), "ee_20");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_21)), "ee_21");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_22)), "ee_22");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_23)), "ee_23");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_24)), "ee_24");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_25)), "ee_25");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_26)), "ee_26");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_27)), "ee_27");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_28)), "ee_28");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_29)), "ee_29");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_30)), "ee_30");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_31)), "ee_31");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_32)), "ee_32");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_33)), "ee_33");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_34)), "ee_34");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_35)), "ee_35");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_36)), "ee_36");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_37)), "ee_37");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_38)), "ee_38");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_39)), "ee_39");

		// On every line the key constant and the value string share one suffix. Renumbering a
		// token therefore means changing its field, its drawable reference in sEmojiArray and its
		// value string here, all together.
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_40)), "ee_40");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_41)), "ee_41");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_42)), "ee_42");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_43)), "ee_43");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_45)), "ee_45");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_46)), "ee_46");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_47)), "ee_47");

		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_48)), "ee_48");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_49)), "ee_49");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_50)), "ee_50");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_51)), "ee_51");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_52)), "ee_52");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_53)), "ee_53");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_54)), "ee_54");

		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_55)), "ee_55");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_56)), "ee_56");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_57)), "ee_57");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_58)), "ee_58");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_59)), "ee_59");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_60)), "ee_60");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_61)), "ee_61");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_62)), "ee_62");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_63)), "ee_63");

		// Each put compiles a separate Pattern once, during class initialization. The JVM finishes
		// that initialization before any other thread can use the class, so any reader sees all
		// the entries put by this block.
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_65)), "ee_65");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_66)), "ee_66");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_67)), "ee_67");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_68)), "ee_68");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_69)), "ee_69");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_70)), "ee_70");

		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_71)), "ee_71");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_72)), "ee_72");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_73)), "ee_73");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_74)), "ee_74");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_75)), "ee_75");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_76)), "ee_76");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_77)), "ee_77");

		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_78)), "ee_78");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_79)), "ee_79");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_80)), "ee_80");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_81)), "ee_81");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_82)), "ee_82");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_83)), "ee_83");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_84)), "ee_84");

		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_85)), "ee_85");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_86)), "ee_86");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_87)), "ee_87");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_88)), "ee_88");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_89)), "ee_89");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_90)), "ee_90");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_91)), "ee_91");

		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_92)), "ee_92");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_93)), "ee_93");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_94)), "ee_94");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_95)), "ee_95");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_96)), "ee_96");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_97)), "ee_97");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_98)), "ee_98");

		// ee_100 and above keep the same scheme. Pattern.quote turns "[emoji_65]" into
		// \Q[emoji_65]\E, which matches only that exact text and never "[emoji_6]" or
		// "[emoji_650]".
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_99)), "ee_99");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_100)), "ee_100");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_101)), "ee_101");
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_102)), "ee_102");
		// After this block the map holds 101 entries, one per token, covering the same set as
		// sEmojiArray. Keys compare by identity, so a later put with a freshly compiled pattern
		// for an existing token would add a second entry rather than replace the first.
		emoticonHashMapPattern.put(Pattern.compile(Pattern.quote(ee_103)), "ee_103");

	}

}
